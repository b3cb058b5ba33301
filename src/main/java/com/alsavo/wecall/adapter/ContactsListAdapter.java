/*
 * Lists contacts as rows with a name, an avatar, and a letter header on the first row of each
 * alphabet section. getView asks the AlphabetSectionIndexer for section starts and loads any
 * stored photo for each contact through Glide. setIndexer must be called before the first getView.
 * setContacts swaps the list and redraws. Tapping a row opens the contact's detail screen.
 */
package com.alsavo.wecall.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.alsavo.wecall.R;
import com.alsavo.wecall.bean.Contact;
import com.alsavo.wecall.ui.activities.ContactOrCallDetailActivity;
import com.alsavo.wecall.uitls.HandlerUtil;
import com.alsavo.wecall.views.CircleImageView;
import com.alsavo.wecall.weight.AlphabetSectionIndexer;

import java.util.List;

public class ContactsListAdapter extends BaseAdapter {
    private Context mContext;
    private LayoutInflater mInflater;
    /**
     * This field stays null until setIndexer is called, and getView reads it on every row.
     */
    private AlphabetSectionIndexer mIndexer;

    private List<Contact> mContacts;

    public ContactsListAdapter(Context context, List<Contact> contactList) {
        mContext = context;
        mContacts = contactList;
        mInflater = LayoutInflater.from(context);
    }

    public int getCount() {
        return mContacts.size();
    }

    public Object getItem(int position) {
        return mContacts.get(position);
    }

    public long getItemId(int position) {
        return position;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.contact_item, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        final Contact contact = mContacts.get(position);
        String name = contact.getName();
        // An empty or missing name is replaced with "1", so the avatar initial taken with
        // charAt(0) below always has a character.
        if (name == null || name.equals("")) {
            name = "1";
        }
        holder.contactName.setText(name);

        // A header shows only when this row is the first position of its section. The contact's
        // sort key must be non-empty for charAt(0).
        int section = mIndexer.getSectionForPosition(position);
        if (position == mIndexer.getPositionForSection(section)) {
            holder.sortKey.setText(contact.getSortKey().charAt(0) + "");
            holder.rlSortKey.setVisibility(View.VISIBLE);
        } else {
            holder.rlSortKey.setVisibility(View.GONE);
        }

        // The photo bytes are fetched from the database on every bind, keyed by the contact id as
        // a string.
        byte[] img = HandlerUtil.dbUtil.getPhotoByContactId(contact.getId() + "", mContext);
        if (img != null) {
            holder.contactPhotoName.setVisibility(View.GONE);
            Glide.with(mContext)
                    .load(img)
                    .into(holder.ciHeader);
        } else {
            // With no photo, the name's first character is drawn over the default circle
            // background.
            holder.contactPhotoName.setText(name.charAt(0) + "");
            holder.contactPhotoName.setVisibility(View.VISIBLE);
            Glide.with(mContext).clear(holder.ciHeader); // a load for the row's earlier contact
            holder.ciHeader.setImageDrawable(mContext.getResources().getDrawable(R.drawable.bg_circleimg));
        }
        // The listener is replaced on each bind and captures this row's contact, so a recycled
        // view opens the right detail screen.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, ContactOrCallDetailActivity.class);
                intent.putExtra("come_page", 2);//2 通讯录
                intent.putExtra("contact_id", contact.getId());
                mContext.startActivity(intent);

            }
        });

        return convertView;
    }

    public void setIndexer(AlphabetSectionIndexer indexer) {
        mIndexer = indexer;
    }

    /**
     * Only the list is swapped, and mIndexer stays as last set. Section headers therefore follow
     * that indexer's positions.
     */
    public void setContacts(List<Contact> contacts) {
        mContacts = contacts;

        notifyDataSetChanged();
    }

    /**
     * One holder per inflated row, kept as the row's tag and filled by ButterKnife.bind.
     */
    static class ViewHolder {
        @BindView(R.id.sort_key)
        TextView sortKey;
        @BindView(R.id.contact_photo_name)
        TextView contactPhotoName;
        @BindView(R.id.contact_name)
        TextView contactName;
        @BindView(R.id.ci_header)
        CircleImageView ciHeader;
        @BindView(R.id.rl_sort_key)
        RelativeLayout rlSortKey;

        public ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
