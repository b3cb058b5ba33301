/*
 * Shows one row per SMS conversation group in a RecyclerView. onCreateViewHolder inflates the row
 * layout, and onBindViewHolder fills it from the SmsGroupBean at that position: an avatar letter
 * and a title taken from the name or nick, the message count, and the status, time and text of the
 * group's last message. A tap on a row is passed as its position to the OnItemClickListener given
 * through setOnItemClickListener. Item ids are simply the positions.
 */
package com.alsavo.wecall.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.alsavo.wecall.R;
import com.alsavo.wecall.bean.Contact;
import com.alsavo.wecall.bean.SmsGroupBean;
import com.alsavo.wecall.views.CircleImageView;

import java.util.List;

public class SmsContactAdapter extends RecyclerView.Adapter<SmsContactAdapter.ViewHolder> {

    /**
     * Backing list, read on every bind and size query; the constructor stores the caller's
     * reference, so changes made to that list must be followed by a notify call to show up.
     */
    List<SmsGroupBean> list;
    Context context;
    private List<Contact> contacts;
    boolean isNext = true;
    private OnItemClickListener mOnItemClickListener;


    public void setIsNext(boolean isNext) {
        this.isNext = isNext;

    }


    public SmsContactAdapter(List<SmsGroupBean> list, Context context, List<Contact> contacts) {
        this.list = list;
        this.context = context;
        this.contacts = contacts;
    }

    @NonNull
    @Override
    public SmsContactAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_sms_contact_layout, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull SmsContactAdapter.ViewHolder holder, int position) {

        // Title precedence: a non-empty name wins, then a non-empty nick, then a fixed placeholder
        // letter with an empty title. The avatar text is the first char of the chosen text, e.g.
        // name "Alice" gives "A". The emptiness checks come first so charAt(0) never sees an empty
        // string.
        if (list.get(position).getName() != null&& !list.get(position).getName().isEmpty()) {
            holder.sms_photo_name.setText(list.get(position).getName().charAt(0) + "");
            //设置名称
            holder.sms_name.setText(list.get(position).getName());

        }else{
            if (list.get(position).getNick() != null && !list.get(position).getNick().isEmpty()) {
                holder.sms_photo_name.setText(list.get(position).getNick().charAt(0) + "");
                //设置名称
                holder.sms_name.setText(list.get(position).getNick());

            }else{
                // Fallback avatar text, used only when both name and nick are null or empty.
                holder.sms_photo_name.setText("\u4f5a");
                holder.sms_name.setText("");
            }

        }


        //设置数量
        holder.sms_num.setText("(" + list.get(position).getCount() + ")");
        //设置状态
        if (list.get(position).getLast().getStatus() == 0) {
            // Status of the last message maps to a label and color: 0 sent, 1 read, 3 failed, and
            // 4 and 5 both show the waiting label. Any other code, such as 2, sets neither text
            // nor color, so the view keeps whatever it showed before.
            holder.sms_status.setText(context.getResources().getString(R.string.sms_status_sent));
            holder.sms_status.setTextColor(context.getResources().getColor(R.color.text_bb));
        } else if (list.get(position).getLast().getStatus() == 1) {
            holder.sms_status.setText(context.getResources().getString(R.string.sms_status_read));
            holder.sms_status.setTextColor(context.getResources().getColor(R.color.text_3ac630));
        } else if (list.get(position).getLast().getStatus() == 3) {
            holder.sms_status.setText(context.getResources().getString(R.string.sms_status_fail));
            holder.sms_status.setTextColor(context.getResources().getColor(R.color.text_ff3636));
        } else if (list.get(position).getLast().getStatus() == 4) {
            holder.sms_status.setText(context.getResources().getString(R.string.sms_status_waiit));
            holder.sms_status.setTextColor(context.getResources().getColor(R.color.text_ff3636));
        } else if (list.get(position).getLast().getStatus() == 5) {
            holder.sms_status.setText(context.getResources().getString(R.string.sms_status_waiit));
            holder.sms_status.setTextColor(context.getResources().getColor(R.color.text_ff3636));
        }
        //设置时间
        holder.sms_date.setText(list.get(position).getLast().getCreate_time());
        //设置聊天记录
        holder.sms_content.setText(list.get(position).getLast().getContent());


        // The listener is set again on every bind and reports the position captured at bind time.
        // setOnItemClickListener must be called before the first tap, because the listener is
        // called here without a null check.
        holder.rl_item_sms.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mOnItemClickListener.onItemClick(position);
            }
        });


    }

    @Override
    public int getItemCount() {
        // One row per group in the backing list.
        return list.size();
    }

    @Override
    public int getItemViewType(int position) {

        // All rows share the default view type, so only one layout is ever inflated.
        return super.getItemViewType(position);
    }

    /**
     * Holds the row's views, looked up once when the row is inflated, so that binding needs no
     * findViewById calls.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        RelativeLayout rl_item_sms;
        TextView sms_photo_name;
        TextView sms_name, sms_num, sms_status, sms_date, sms_content;

        private CircleImageView ci_header;

        public ViewHolder(View view) {
            super(view);
            rl_item_sms = view.findViewById(R.id.rl_item_sms);
            ci_header = view.findViewById(R.id.ci_header);
            sms_photo_name = view.findViewById(R.id.sms_photo_name);
            sms_name = view.findViewById(R.id.sms_name);
            sms_num = view.findViewById(R.id.sms_num);
            sms_status = view.findViewById(R.id.sms_status);
            sms_date = view.findViewById(R.id.sms_date);
            sms_content = view.findViewById(R.id.sms_content);
        }
    }


    /**
     * Receives the position of the tapped row.
     */
    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {

        this.mOnItemClickListener = listener;
    }

    /**
     * 获取id
     */
    @Override
    public long getItemId(int position) {
        // The position is used as the id, so a row's id changes whenever rows are inserted or
        // removed before it.
        return position;
    }
}
