/*
 * Lists the single messages of one conversation. Each row shows the message's status label, time
 * and text; a message with voice content also gets a bubble showing its duration. Tapping a bubble
 * runs a play/stop toggle kept in adapter-wide fields (isPlaying, playPosition, countDownTimer). A
 * start calls the listener with the position and true, switches the bubble to its playing look and
 * counts the seconds down; a second tap on the same bubble, or the end of the countdown, restores
 * the idle look. The adapter itself plays no audio: the listener call is its only sign of
 * playback.
 */
package com.alsavo.wecall.adapter;

import android.content.Context;
import android.os.CountDownTimer;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alsavo.wecall.R;
import com.alsavo.wecall.bean.SmsInfoBean;
import com.alsavo.wecall.bean.VoiceContent;
import com.alsavo.wecall.uitls.MyUtils;

import java.util.List;

public class SmsDetailAdapter extends RecyclerView.Adapter<SmsDetailAdapter.ViewHolder> {

    List<SmsInfoBean> list;
    Context context;
    boolean isNext = true;
    private OnItemClickListener mOnItemClickListener;
    /**
     * Countdown of the bubble last started; it is replaced on each start and cancelled only by a
     * second tap on the same position.
     */
    private CountDownTimer countDownTimer;
    /**
     * True from a start tap until the countdown finishes or the same bubble is tapped again. While
     * it is true, taps on other bubbles do nothing.
     */
    boolean isPlaying = false;
    /**
     * Position of the last started bubble, -1 before any start; it is not reset when playback
     * ends.
     */
    int playPosition = -1;

    public void setIsNext(boolean isNext) {
        this.isNext = isNext;

    }

    public SmsDetailAdapter(List<SmsInfoBean> list, Context context) {
        this.list = list;
        this.context = context;
    }


    @NonNull
    @Override
    public SmsDetailAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_sms_detail_layout, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull SmsDetailAdapter.ViewHolder holder, int position) {
        // Same status mapping as the conversation list: 0 sent, 1 read, 3 failed, and 4 and 5
        // waiting. Other codes leave the label unchanged.
        if (list.get(position).getStatus() == 0) {
            holder.tv_item_sms_status.setText(context.getResources().getString(R.string.sms_status_sent));
            holder.tv_item_sms_status.setTextColor(context.getResources().getColor(R.color.text_bb));
        } else if (list.get(position).getStatus() == 1) {
            holder.tv_item_sms_status.setText(context.getResources().getString(R.string.sms_status_read));
            holder.tv_item_sms_status.setTextColor(context.getResources().getColor(R.color.text_3ac630));
        } else if (list.get(position).getStatus() == 3) {
            holder.tv_item_sms_status.setText(context.getResources().getString(R.string.sms_status_fail));
            holder.tv_item_sms_status.setTextColor(context.getResources().getColor(R.color.text_ff3636));
        } else if (list.get(position).getStatus() == 4) {
            holder.tv_item_sms_status.setText(context.getResources().getString(R.string.sms_status_waiit));
            holder.tv_item_sms_status.setTextColor(context.getResources().getColor(R.color.text_ff3636));
        } else if (list.get(position).getStatus() == 5) {
            holder.tv_item_sms_status.setText(context.getResources().getString(R.string.sms_status_waiit));
            holder.tv_item_sms_status.setTextColor(context.getResources().getColor(R.color.text_ff3636));
        }
        //设置时间
        holder.tv_item_sms_date.setText(list.get(position).getCreate_time());
        //设置聊天记录
        holder.tv_item_sms_content.setText(list.get(position).getContent());

        // A voice row is one with non-empty voice_content, which holds JSON parsed into a
        // VoiceContent. If parsing or binding throws, the exception is printed and the bubble is
        // neither shown nor given a click handler.
        if (!list.get(position).getVoice_content().isEmpty()) {
            try {
                final VoiceContent bean = JSON.parseObject(list.get(position).getVoice_content(), VoiceContent.class);
                //设置聊天里的时间
                holder.iv_item_sms_voice_time.setText(MyUtils.getVoiceTime(bean.getTime()));

                // The bubble is made visible only once the voice JSON has parsed.
                holder.rl_item_sms_voice.setVisibility(View.VISIBLE);
                holder.rl_item_sms_voice.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Start only when nothing is playing. While something plays, a tap acts
                        // only on the bubble that started it.
                        if (!isPlaying) {
                            isPlaying = true;
                            playPosition = position;
                            // The listener is told to start before the bubble changes its look.
                            mOnItemClickListener.onItemClick(playPosition, isPlaying);

                            holder.rl_item_sms_voice.setBackground(context.getResources().getDrawable(R.drawable.bg_radius20_frame_21b6ff));
                            holder.iv_item_sms_voice.setBackground(context.getResources().getDrawable(R.color.bluePrimary));
                            holder.iv_item_sms_voice.setImageResource(R.mipmap.icon15_yy2);
                            holder.iv_item_sms_voice_time.setTextColor(context.getResources().getColor(R.color.bluePrimary));


                            // The duration in seconds becomes milliseconds, with one tick per
                            // second; e.g. time 5 gives a 5000 ms countdown. Each tick shows the
                            // remaining whole seconds, so 3200 ms left shows 3 seconds.
                            countDownTimer = new CountDownTimer(bean.getTime() * 1000, 1000) {
                                @Override
                                public void onTick(long millisUntilFinished) {
                                    //设置聊天里的时间
                                    holder.iv_item_sms_voice_time.setText(MyUtils.getVoiceTime((int) (millisUntilFinished / 1000)));

                                }

                                @Override
                                public void onFinish() {
                                    // On natural finish the flag is cleared and the idle look and
                                    // full duration come back. The listener is not called here,
                                    // and playPosition keeps its value.
                                    isPlaying = false;
                                    holder.rl_item_sms_voice.setBackground(context.getResources().getDrawable(R.drawable.bg_radius20_21b6ff));
                                    holder.iv_item_sms_voice.setBackground(context.getResources().getDrawable(R.color.transparent));
                                    holder.iv_item_sms_voice.setImageResource(R.mipmap.icon15_yy1);
                                    holder.iv_item_sms_voice_time.setTextColor(context.getResources().getColor(R.color.white));
                                    //设置聊天里的时间
                                    holder.iv_item_sms_voice_time.setText(MyUtils.getVoiceTime(bean.getTime()));
                                }
                            }.start();
                        } else {
                            // A stop needs the same position that started playback. It reports
                            // false to the listener, cancels the countdown and restores the idle
                            // look and full duration.
                            if (playPosition == position) {
                                isPlaying = false;
                                mOnItemClickListener.onItemClick(playPosition, isPlaying);
                                countDownTimer.cancel();
                                holder.rl_item_sms_voice.setBackground(context.getResources().getDrawable(R.drawable.bg_radius20_21b6ff));
                                holder.iv_item_sms_voice.setBackground(context.getResources().getDrawable(R.color.transparent));
                                holder.iv_item_sms_voice.setImageResource(R.mipmap.icon15_yy1);
                                holder.iv_item_sms_voice_time.setTextColor(context.getResources().getColor(R.color.white));
                                //设置聊天里的时间
                                holder.iv_item_sms_voice_time.setText(MyUtils.getVoiceTime(bean.getTime()));
                            }
                        }

                    }
                });


            } catch (Exception e) {
                // Failures are printed only; the row keeps its text fields and gets no voice
                // bubble.
                e.printStackTrace();
            }
        }


    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    @Override
    public int getItemViewType(int position) {

        // Single view type for every message row.
        return super.getItemViewType(position);
    }

    /**
     * Holds the status, date and content views plus the voice bubble, its icon and its duration
     * text.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        TextView tv_item_sms_status;
        TextView tv_item_sms_date, tv_item_sms_content;
        RelativeLayout rl_item_sms_voice;
        ImageView iv_item_sms_voice;
        TextView iv_item_sms_voice_time;

        public ViewHolder(View view) {
            super(view);
            tv_item_sms_status = view.findViewById(R.id.tv_item_sms_status);
            tv_item_sms_date = view.findViewById(R.id.tv_item_sms_date);
            tv_item_sms_content = view.findViewById(R.id.tv_item_sms_content);
            rl_item_sms_voice = view.findViewById(R.id.rl_item_sms_voice);
            iv_item_sms_voice = view.findViewById(R.id.iv_item_sms_voice);
            iv_item_sms_voice_time = view.findViewById(R.id.iv_item_sms_voice_time);
        }
    }

    /**
     * isPlaying is true on a start tap and false on a manual stop; a countdown that ends by itself
     * makes no call.
     */
    public interface OnItemClickListener {
        void onItemClick(int position, boolean isPlaying);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {

        this.mOnItemClickListener = listener;
    }

    /**
     * 获取id
     */
    @Override
    public long getItemId(int position) {
        // Positions serve as item ids, so ids shift when messages are inserted or removed before a
        // row.
        return position;
    }
}
