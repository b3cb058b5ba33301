/*
 * Shows theme colors as square swatches, each a third of the screen width on a side, with a check
 * mark on the swatch whose index is stored under "colorPrimary" in the default preferences. A tap
 * moves the check mark to the tapped swatch, saves its position and posts a "changeTheme"
 * MessageEvent on the default EventBus.
 */
package com.alsavo.wecall.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alsavo.wecall.R;
import com.alsavo.wecall.WeweApplication;
import com.alsavo.wecall.model.ColorModel;
import com.alsavo.wecall.model.MessageEvent;
import com.alsavo.wecall.uitls.DensityUtil;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class ThemeColorAdapter extends RecyclerView.Adapter<ThemeColorAdapter.ViewHolder> {

    private List<ColorModel> list;
    private Context context;
    /**
     * Index of the checked swatch, read once when the adapter is built, 0 if nothing is stored. It
     * is a list position, so reordering the list changes which color appears checked.
     */
    private int checkedPotion = WeweApplication.getSpfDafault().getInt("colorPrimary", 0);
    
    public ThemeColorAdapter(List<ColorModel> list, Context context) {
        this.list = list;
        this.context = context;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.color_item, parent, false);
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        // Width and height both use the same third, e.g. a 1080 px wide screen gives items of 360
        // by 360 px.
        layoutParams.width = getScreenWidth(context) / 3;
        layoutParams.height = getScreenWidth(context) / 3;
        view.setLayoutParams(layoutParams);
        return new ViewHolder(view);
    }

    private int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, final int position) {

        ColorModel colorModel = list.get(position);
        holder.tvName.setText(colorModel.getName());
        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setCornerRadius(DensityUtil.dip2px(context, 6.0F));
        // Color.parseColor throws IllegalArgumentException for a string it cannot parse.
        gradientDrawable.setColor(Color.parseColor(colorModel.getColor()));
        holder.viewColor.setBackground(gradientDrawable);

        if (position == checkedPotion) {
            holder.ivIsChecked.setVisibility(View.VISIBLE);
        } else {
            // INVISIBLE rather than GONE keeps the mark's space, so the layout does not shift when
            // the check moves.
            holder.ivIsChecked.setVisibility(View.INVISIBLE);
        }

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The old row is queued for redraw before the index changes, then the new row;
                // both rebinds compare against the updated checkedPotion, so only the new row
                // shows the mark.
                notifyItemChanged(checkedPotion);
                checkedPotion = holder.getAdapterPosition();
                notifyItemChanged(position);
                // apply() writes the preference in the background, and the theme-change event is
                // posted right after.
                WeweApplication.getSpfDafault().edit().putInt("colorPrimary", position).apply();
                EventBus.getDefault().post(new MessageEvent("changeTheme"));
            }
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.view_color)
        View viewColor;
        @BindView(R.id.tv_name)
        TextView tvName;
        @BindView(R.id.iv_is_checked)
        ImageView ivIsChecked;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            // ButterKnife fills the @BindView fields from itemView through the matching
            // ViewBinding class.
            ButterKnife.bind(this,itemView);
        }
    }
}
