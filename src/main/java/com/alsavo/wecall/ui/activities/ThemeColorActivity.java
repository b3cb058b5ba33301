/*
 * Shows a three-column grid of fifteen theme colors, each paired with a name in Chinese or
 * English. initView builds the title bar and attaches a ThemeColorAdapter to the RecyclerView.
 * initData then fills the list that was passed to that adapter and asks the adapter to redraw.
 */
package com.alsavo.wecall.ui.activities;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.alsavo.wecall.R;
import com.alsavo.wecall.adapter.ThemeColorAdapter;
import com.alsavo.wecall.base.BaseActivity;
import com.alsavo.wecall.base.BasePresenter;
import com.alsavo.wecall.model.ColorModel;
import com.alsavo.wecall.uitls.MyUtils;
import com.alsavo.wecall.views.TitleBuilder;

import java.util.ArrayList;

public class ThemeColorActivity extends BaseActivity {
    @BindView(R.id.rc_theme_color)
    RecyclerView rcThemeColor;
    /**
     * Backing list passed to the adapter in initView and filled later in initData. It starts
     * empty, so the grid has no items until initData runs.
     */
    private ArrayList<ColorModel> list =new ArrayList<>();
    private Context context;
    private ThemeColorAdapter adapter;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_theme_color;
    }

    @Override
    protected void initView() {
        context= this;

        new TitleBuilder(this).setTitle(getResources().getText(R.string.theme_color).toString())
            .setTitleColor(R.color.text_33)
            .setImageLeftRes(R.mipmap.icon24_fh_w)
            .setLeftListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
        // Three columns laid out in vertical rows; fifteen colors give five rows.
        GridLayoutManager layout = new GridLayoutManager(context,3,GridLayoutManager.VERTICAL,false);
        rcThemeColor.setLayoutManager(layout);
        adapter =  new ThemeColorAdapter(list,context);
        rcThemeColor.setAdapter(adapter);
    }

    @Override
    protected BasePresenter createPresenter() {
        return null;
    }

    @Override
    protected void initData() {
        // The three arrays are parallel: index i of colors pairs with index i of each name array.
        // The loop's bound of 15 requires each array to hold at least fifteen entries.
        String[] colors ={"#0DA3FF", "#F55581", "#F2869C", "#F65555", "#F57A53", "#F0AF2A", "#FFB300", "#3BCD2A", "#46CD8A","#7FD026","#65C4B4", "#81C9D5", "#A9CCA7", "#C2CCA7", "#CDA8B6"};
        String[] stringsZH = {"默认:清透","多情","温柔","华丽","生机","热情","欢乐","怀念","新鲜","温和","知性","纯净","冷静","时尚","依赖"};
        String[] stringsEN = {"Default","Sentimental","Soft","Gorgeous","Life","Passionate","Joy","Miss","Fresh","Moderate","Intellectuality","Pure","Cool","Fashion","Dependency"};
        for (int i = 0; i < 15; i++) {

            // Only a stored value equal to "ZH" selects the Chinese names; any other value selects
            // the English ones. The check repeats on each pass.
            if(MyUtils.getInfo("lau").equals("ZH")){
                ColorModel colorModel = new ColorModel(colors[i],stringsZH[i]);
                list.add(colorModel);
            }else {
                ColorModel colorModel = new ColorModel(colors[i],stringsEN[i]);
                list.add(colorModel);
            }
        }
        // Needed because the items were added after the adapter was set on the RecyclerView.
        adapter.notifyDataSetChanged();
    }
}
