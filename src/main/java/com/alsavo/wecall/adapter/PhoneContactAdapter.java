/*
 * Lists contacts in a RecyclerView with sticky headers grouped by getPinyinFirst, so the list is
 * expected to be ordered by that key. Each row shows the portrait, or the first character of the
 * name on a circle. When flag is true, a tap looks up the contact's numbers and posts a "oneKey"
 * MessageEvent: directly for one number, through a chooser dialog for several, and a toast is
 * shown for none. When flag is false, a tap opens the detail screen. Header ids come from state
 * that getHeaderId keeps between calls.
 */
package com.alsavo.wecall.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.SpannableStringBuilder;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.alsavo.wecall.R;
import com.alsavo.wecall.bean.Contact;
import com.alsavo.wecall.bean.DialogItem;
import com.alsavo.wecall.bean.TitleItem;
import com.alsavo.wecall.bean.command.ICommand;
import com.alsavo.wecall.model.MessageEvent;
import com.alsavo.wecall.ui.activities.ContactOrCallDetailActivity;
import com.alsavo.wecall.uitls.DialogUtil;
import com.alsavo.wecall.uitls.MyUtils;
import com.alsavo.wecall.uitls.Util;
import com.alsavo.wecall.views.CircleImageView;
import com.alsavo.wecall.views.StickyHeaderAdapter;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class PhoneContactAdapter extends RecyclerView.Adapter<PhoneContactAdapter.ViewHolder> implements StickyHeaderAdapter<PhoneContactAdapter.HeaderHolder> {

    /**
     * lastChar and DisplayIndex hold state between getHeaderId calls; they are not reset when the
     * list changes.
     */
    private char lastChar = '\0';

    private int DisplayIndex = 0;
    private final LayoutInflater mInflater;
    private Context context;
    private final ArrayList<Contact> contactLists;
    private boolean flag;

    public PhoneContactAdapter(Context con, ArrayList<Contact> contactLists, boolean flag) {
        this.context = con;
        mInflater = LayoutInflater.from(con);
        this.contactLists = contactLists;
        this.flag = flag;
    }


    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = mInflater.inflate(R.layout.item_phone_contact, parent, false);
        return new ViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        final Contact contactsBean = contactLists.get(position);
        holder.contact_name.setText(contactsBean.getName() + "");

        if (contactsBean.getPortrait() != null) {
            holder.photoName.setVisibility(View.GONE);
            Glide.with(context).load(contactsBean.getPortrait()).into(holder.ci_header);
        } else {
            if (contactsBean.getName() == null) {
                // A fixed placeholder character stands in for a missing name.
                holder.photoName.setText("佚");
            } else {
                holder.photoName.setText(contactsBean.getName().charAt(0) + "");
            }
            holder.photoName.setVisibility(View.VISIBLE);
            holder.ci_header.setImageDrawable(context.getResources().getDrawable(R.drawable.bg_circleimg));
        }


        // The divider is hidden on the first row and on the first row of each new pinyin group, so
        // it shows only between rows of the same group.
        if (position == 0) {
            holder.diviView.setVisibility(View.INVISIBLE);
        } else {
            Contact contact = contactLists.get(position);
            Contact prevContact = contactLists.get(position - 1);
            if (!contact.getPinyinFirst().equals(prevContact.getPinyinFirst())) {
                holder.diviView.setVisibility(View.INVISIBLE);
            } else {
                holder.diviView.setVisibility(View.VISIBLE);
            }
        }


        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // isFastClick drops taps that come too quickly after one another.
                if (!MyUtils.isFastClick()) {
                    if (flag) {
                        Contact contactWithNumbers = Util.getPhoneNumberByContactId(context, contactsBean);
                        ArrayList<String> list = contactWithNumbers.getNumberList();

                        if (list.size() > 0) {
                            if (list.size() == 1) {
                                EventBus.getDefault().post(new MessageEvent("oneKey", list.get(0), contactsBean.getName()));
                            } else {
                                List<DialogItem> items = new ArrayList<>();
                                // Runs list.size()+1 times so the last entry is the cancel item,
                                // which has no command. For example, two numbers give: number 0,
                                // number 1, cancel.
                                for (int i = 0; i <= list.size(); i++) {
                                    if (i == list.size()) {
                                        items.add(new DialogItem(context.getString(R.string.cancle), null));

                                    } else {
                                        // A final copy for each loop pass, so each dialog item
                                        // posts its own number.
                                        final String phoneNumber = list.get(i);
                                        items.add(new DialogItem(phoneNumber, new ICommand() {
                                            @Override
                                            public void excute() {
                                                EventBus.getDefault().post(new MessageEvent("oneKey", phoneNumber, contactsBean.getName()));
                                            }
                                        }));
                                    }
                                }
                                DialogUtil.createCustomDialog(context, new TitleItem(context.getString(R.string.contact_detail_choice_text)), items);
                            }
                        } else {
                            Toast.makeText(context, R.string.no_number_notice, Toast.LENGTH_SHORT).show();
                        }

                    } else {
                        // The contact id is passed instead of a number, with a come_page value of
                        // 2.
                        Intent intent = new Intent(context, ContactOrCallDetailActivity.class);
                        intent.putExtra("contact_id", contactsBean.getContactId());
                        intent.putExtra("come_page", 2);
                        context.startActivity(intent);
                    }

                }
            }
        });
    }


    @Override
    public int getItemCount() {
        return contactLists.size();
    }


    @Override
    public long getHeaderId(int position) {
        // A null entry returns the current index without changing the state.
        if(contactLists.get(position)==null){
            return DisplayIndex;
        }

        // DisplayIndex goes up each time the first character differs from the one seen on the
        // previous call, so ids match groups only when positions are queried in list order. For
        // example, first letters A, A, B give 0, 0, 1. A '\0' first character leaves the state
        // unchanged.
        if(!(contactLists.get(position).getPinyinFirst().charAt(0) == '\0')){
            char curChar = contactLists.get(position).getPinyinFirst().charAt(0);

            if (lastChar != '\0') {
                if (lastChar == curChar) {
                    ;
                } else {
                    lastChar = curChar;
                    DisplayIndex++;
                }
            } else {
                lastChar = curChar;
            }
        }
        return DisplayIndex;
    }

    @Override
    public HeaderHolder onCreateHeaderViewHolder(ViewGroup parent) {
        View itemView = mInflater.inflate(R.layout.item_contacts_head, parent,false);
        return new HeaderHolder(itemView);
    }

    @Override
    public void onBindHeaderViewHolder(HeaderHolder viewholder, int position) {
        // Entries whose pinyin key starts with '\0' go under a "#" header.
        if(contactLists.get(position).getPinyinFirst().charAt(0) == '\0'){
            viewholder.header.setText("#");
        }else {
            viewholder.header.setText(contactLists.get(position).getPinyinFirst()+"");
        }
    }

    /**
     * Linear scan that returns the first position whose pinyin key starts with c, or -1 if there
     * is none.
     */
    public int getPositionForSection(char c) {
        for (int i = 0; i < getItemCount(); i++) {
            if (contactLists.get(i).getPinyinFirst().charAt(0) == c) {
                return i;
            }
        }
        return -1;
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        private TextView photoName;
        private TextView contact_name;
        private View diviView;
        private CircleImageView ci_header;

        public ViewHolder(View itemView) {
            super(itemView);
            photoName = itemView.findViewById(R.id.contact_photo_name);
            contact_name = itemView.findViewById(R.id.contact_name);
            diviView = itemView.findViewById(R.id.vw_divisition);
            ci_header = itemView.findViewById(R.id.ci_header);

        }
    }
    public static class HeaderHolder extends RecyclerView.ViewHolder {
        public TextView header;

        public HeaderHolder(View itemView) {
            super(itemView);
            // The root view of item_contacts_head must be a TextView for this cast to succeed.
            header = (TextView) itemView;
        }
    }
    SpannableStringBuilder textBuild = new SpannableStringBuilder();


}
