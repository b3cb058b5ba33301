/*
 * Shows the stored call backgrounds as a grid and keeps one checked choice persisted through
 * DataSave. The list passed in is what gets drawn, and a tap writes that same list back over the
 * stored one, so the caller must fill it from the store for the two to match. The constructor only
 * seeds the store and never touches the list. onBindViewHolder tells picture cells from the
 * trailing add cell by position, and the add cell hands control to the listener, which has to add
 * the picture and refresh the adapter itself.
 */
package com.alsavo.wecall.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.alsavo.wecall.R;
import com.alsavo.wecall.model.PictureModel;
import com.alsavo.wecall.uitls.DataSave;

import java.util.ArrayList;
import java.util.List;

/**
 * Grid of call backgrounds stored under "callBgData", followed by an "add" cell. Entry 0 is the
 * default background (empty path, no picture); the adapter stores it, checked, when nothing is
 * stored yet. Tapping a background checks it alone and stores the list; tapping the last cell asks
 * the listener for a new picture.
 */
public class BackgroundAdapter extends RecyclerView.Adapter<BackgroundAdapter.ViewHolder> {

    /**
     * Key of the list inside the DataSave store; it is the same string WeweApplication uses as its
     * DataSave file name.
     */
    private static final String KEY = "callBgData";
    private final Context context;
    private final List<PictureModel> list;
    private final onAddPicClickListener listener;
    private final DataSave dataSave;

    public interface onAddPicClickListener {
        void onAddPicClick();
    }

    public BackgroundAdapter(Context context, List<PictureModel> list, onAddPicClickListener listener, DataSave dataSave) {
        this.context = context;
        this.list = list;
        this.listener = listener;
        this.dataSave = dataSave;
        // Seeds only an empty store, so a selection saved earlier survives each new adapter. The
        // seeded default entry is not added to list, so it is drawn only if the caller loads the
        // store into list.
        if (dataSave.getDataList(KEY, PictureModel.class).isEmpty()) {
            List<PictureModel> initial = new ArrayList<>();
            initial.add(new PictureModel("", true));
            dataSave.setDataList(KEY, initial);
        }
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_call_bg, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // Position list.size() is the extra cell that getItemCount counts. With 3 pictures,
        // positions 0 to 2 are pictures and 3 is the add cell.
        if (position == list.size()) {
            holder.ivAdd.setVisibility(View.VISIBLE);
            holder.tvDefault.setVisibility(View.GONE);
            holder.ivChecked.setVisibility(View.GONE);
            // Clears any image a recycled holder still shows, since the add cell uses the same
            // layout as the picture cells.
            Glide.with(context).clear(holder.ivImg);
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onAddPicClick();
                }
            });
            return;
        }
        PictureModel model = list.get(position);
        holder.ivAdd.setVisibility(View.GONE);
        holder.ivChecked.setVisibility(model.isChecked() ? View.VISIBLE : View.GONE);
        // An empty path marks the default background, which shows the default label instead of an
        // image.
        if (TextUtils.isEmpty(model.getPath())) {
            holder.tvDefault.setVisibility(View.VISIBLE);
            Glide.with(context).clear(holder.ivImg);
        } else {
            holder.tvDefault.setVisibility(View.GONE);
            Glide.with(context).load(model.getPath()).into(holder.ivImg);
        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads the position at tap time instead of capturing position, because the holder
                // may have been rebound or moved since it was bound.
                int checked = holder.getAdapterPosition();
                // Unchecks every entry except the tapped one, so exactly one stays checked. The
                // whole list is then stored so the choice persists, and every cell is redrawn to
                // move the check mark.
                for (int i = 0; i < list.size(); i++) {
                    list.get(i).setChecked(i == checked);
                }
                dataSave.setDataList(KEY, list);
                notifyDataSetChanged();
            }
        });
    }

    @Override
    public int getItemCount() {
        // One more than the pictures, for the trailing add cell; with an empty list only the add
        // cell shows.
        return list.size() + 1;
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final ImageView ivImg;
        final TextView tvDefault;
        final ImageView ivAdd;
        final ImageView ivChecked;

        ViewHolder(View itemView) {
            super(itemView);
            ivImg = itemView.findViewById(R.id.iv_img);
            tvDefault = itemView.findViewById(R.id.tv_text);
            ivAdd = itemView.findViewById(R.id.iv_item_add);
            ivChecked = itemView.findViewById(R.id.iv_is_checked);
        }
    }
}
