/*
 * Lets the user build a list of call background pictures, shown in a three-column grid. The list
 * lives in WeweApplication.dataSave under the key callBgData. initData loads it into listPic, and
 * each image picked from the gallery is appended and the whole list is saved back. The adapter
 * holds the same listPic instance, so the grid refreshes when the list changes and
 * notifyDataSetChanged is called.
 */
package com.alsavo.wecall.ui.activities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.luck.picture.lib.basic.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.SelectMimeType;
import com.luck.picture.lib.config.SelectModeConfig;
import com.luck.picture.lib.entity.LocalMedia;
import com.alsavo.wecall.R;
import com.alsavo.wecall.WeweApplication;
import com.alsavo.wecall.adapter.BackgroundAdapter;
import com.alsavo.wecall.base.BaseActivity;
import com.alsavo.wecall.base.BasePresenter;
import com.alsavo.wecall.model.PictureModel;
import com.alsavo.wecall.uitls.GlideEngine;
import com.alsavo.wecall.uitls.LoggerUtil;
import com.alsavo.wecall.views.TitleBuilder;

import java.util.ArrayList;
import java.util.List;

public class CallBgActivity extends BaseActivity {
    @BindView(R.id.recyclerView_bg)
    RecyclerView recyclerViewBg;
    private Context context;
    /**
     * Shared with the adapter by reference; it must be changed in place, not replaced, for the
     * grid to see the changes.
     */
    private List<PictureModel> listPic = new ArrayList<>();
    private BackgroundAdapter adapter;
    /**
     * Opens the gallery for exactly one still image, with no camera entry and with GIF, WebP and
     * BMP excluded. The choice comes back through onActivityResult under
     * PictureConfig.CHOOSE_REQUEST.
     */
    private BackgroundAdapter.onAddPicClickListener addPicClickListener =
            new BackgroundAdapter.onAddPicClickListener() {
                @Override
                public void onAddPicClick() {

                    PictureSelector.create(CallBgActivity.this)
                            .openGallery(SelectMimeType.ofImage())
                            .isDisplayCamera(false)
                            .setSelectionMode(SelectModeConfig.SINGLE)
                            .setMaxSelectNum(1)
                            .setImageEngine(GlideEngine.createGlideEngine())
                            .isGif(false)
                            .isWebp(false)
                            .isBmp(false)
                            .forResult(PictureConfig.CHOOSE_REQUEST);
                }
            };

    @Override
    protected BasePresenter createPresenter() {
        return null;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_call_bg;
    }

    @Override
    protected void initData() {
        // Appends the saved pictures to listPic and refreshes, so it relies on initView having
        // already created the adapter.
        List<PictureModel> list = WeweApplication.dataSave.getDataList("callBgData", PictureModel.class);
        LoggerUtil.I("callBgData=" + list.size());
        listPic.addAll(list);
        adapter.notifyDataSetChanged();
    }

    @Override
    protected void initView() {
        this.context = this;
        TitleBuilder titleBuilder = new TitleBuilder(this);
        titleBuilder.setTitle(getResources().getText(R.string.call_bg).toString())
                .setTitleColor(R.color.text_33)
                .setImageLeftRes(R.mipmap.icon24_fh_w)
                .setLeftListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        finish();
                    }
                });
        final GridLayoutManager gridLayoutManager =
                new GridLayoutManager(context, 3, RecyclerView.VERTICAL, false);
        recyclerViewBg.setLayoutManager(gridLayoutManager);

        adapter = new BackgroundAdapter(context, listPic, addPicClickListener, WeweApplication.dataSave);
        recyclerViewBg.setAdapter(adapter);

    }

    public Activity getContext() {
        return this;
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful CHOOSE_REQUEST with at least one selection is handled; a cancelled
        // pick changes nothing.
        if (resultCode == RESULT_OK) {
            if (requestCode == PictureConfig.CHOOSE_REQUEST) {
                List<LocalMedia> selectList = PictureSelector.obtainSelectorList(data);
                if (selectList.size() > 0) {
                    String imagePath = "file://" + selectList.get(0).getRealPath();
                    LoggerUtil.I("图片名字：" + imagePath);
                    PictureModel model = new PictureModel(imagePath, false);
                    listPic.add(model);
                    WeweApplication.dataSave.setDataList("callBgData", listPic);
                    adapter.notifyDataSetChanged();
                }
            }
        }
    }
}
