/*
 * Displays contact search results in a RecyclerView, coloring the matched part of a name or number
 * and showing a bracketed location label worked out from the number's prefix. onBindViewHolder
 * takes each contact from the shared list and colors the range given by its highlight bounds. It
 * then resolves the label through HandlerUtil's lookup helpers or the bundled countryCode.txt
 * asset. The flag given at construction decides whether the info icon is shown. It also decides
 * what a row tap does: post "oneKey" MessageEvents from the in-memory numbers, or query phones
 * from the database.
 */
package com.alsavo.wecall.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.alsavo.wecall.R;
import com.alsavo.wecall.bean.Contact;
import com.alsavo.wecall.bean.DialogItem;
import com.alsavo.wecall.bean.PhoneInfo;
import com.alsavo.wecall.bean.TitleItem;
import com.alsavo.wecall.bean.command.ICommand;
import com.alsavo.wecall.model.MessageEvent;
import com.alsavo.wecall.ui.activities.ContactOrCallDetailActivity;
import com.alsavo.wecall.uitls.DialogUtil;
import com.alsavo.wecall.uitls.HandlerUtil;
import com.alsavo.wecall.uitls.Log;
import com.alsavo.wecall.uitls.MyUtils;
import com.alsavo.wecall.views.CircleImageView;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.util.EncodingUtils;
import org.greenrobot.eventbus.EventBus;

public class ContactsSearchAdapter extends RecyclerView.Adapter<ContactsSearchAdapter.ViewHolder> {
    private final LayoutInflater mInflater;
    /**
     * Held by reference, not copied; getItemCount and onBindViewHolder read it directly, so
     * whoever changes it must call the adapter's notify methods.
     */
    private final ArrayList<Contact> contactLists;
    private Context mContext;
    /**
     * One span instance serves every highlighted row; it is attached afresh to the cleared builder
     * on each bind.
     */
    private final ForegroundColorSpan blueSpan;
    private char lastChar = 0;
    private int DisplayIndex = 0;
    /**
     * True hides the info icon and makes a row tap post "oneKey" events; false shows the icon and
     * makes a tap query the phones database.
     */
    private boolean flag;

    public ContactsSearchAdapter(Context context, ArrayList<Contact> contactLists, boolean flag) {
        this.mContext = context;
        this.mInflater = LayoutInflater.from(context);
        this.contactLists = contactLists;
        blueSpan = new ForegroundColorSpan(Color.parseColor("#0094ff"));
        this.flag = flag;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        long startTime = System.currentTimeMillis();
        View view = mInflater.inflate(R.layout.item_phone_contact1, parent, false);
        // Logs the inflate time in milliseconds under tag 1111 through the app's Log wrapper.
        Log.e("1111", "" + (System.currentTimeMillis() - startTime));
        return new ViewHolder(view);
    }

    /**
     * A single builder is shared by all binds; each highlighting branch clears it before
     * appending, so text from an earlier row does not carry over.
     */
    SpannableStringBuilder textBuild = new SpannableStringBuilder();

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        final Contact contactsBean = contactLists.get(position);

        String number = "";
        // Match type 1 means the name matched and 2 means a number matched; any other value shows
        // both without highlight.
        if (contactsBean.getMatchType() != 1) {
            if (contactsBean.getMatchType() != 2) {
                //text
                if (contactsBean.getNumberList().size() > 0) {
                    // getMatchIndex picks which of the contact's numbers to show and must lie
                    // within the number list.
                    number = contactsBean.getNumberList().get(contactsBean.getMatchIndex());
                    holder.tvNumber.setText(number);
                } else {
                    holder.tvNumber.setText("");
                }
                holder.tvContactName.setText(contactsBean.getName() + "");
            } else {
                //number
                textBuild.clear();
                // A number match is expected to carry a non-empty list, since the entry at
                // getMatchIndex is read here without a size check.
                number = contactsBean.getNumberList().get(contactsBean.getMatchIndex());
                textBuild.append(number);
                // Highlight bounds are character offsets into the number exactly as stored; for
                // "138 0013" with start 0 and end 3, "138" turns blue.
                textBuild.setSpan(blueSpan, contactsBean.getHighlightedStart(), contactsBean.getHighlightedEnd(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                holder.tvNumber.setText(textBuild);

                holder.tvContactName.setText(contactsBean.getName());
            }
        } else {
            // name
            textBuild.clear();
            textBuild.append(contactsBean.getName());
            // Same offsets rule applied to the name: start 0 and end 2 on "Alice" colors "Al".
            textBuild.setSpan(blueSpan, contactsBean.getHighlightedStart(), contactsBean.getHighlightedEnd(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            if (contactsBean.getNumberList().size() > 0) {
                number = contactsBean.getNumberList().get(contactsBean.getMatchIndex());
                holder.tvNumber.setText(number);
            } else {
                holder.tvNumber.setText("");
            }
            holder.tvContactName.setText(textBuild);
        }

        // Spaces are removed before the prefix tests, so "0755 1234567" is checked as
        // "07551234567".
        String finalNumber = number.replaceAll(" ", "");
        String h_area_of_phone = "";
        // A "00" start goes to the country file, "0" to the area lookup, "1" to the mobile lookup;
        // any other start, such as "+", leaves the label empty until the fallback below.
        if (finalNumber.startsWith("00")) {
            h_area_of_phone = searchCountry(finalNumber);
        } else if (finalNumber.startsWith("0")){
            // Numbers of five characters or fewer get no area lookup.
            if (finalNumber.length()<=5){
                h_area_of_phone = "";
            }else{
                // Tries a three-character prefix first and, when the lookup returns the
                // chat_user_isnull string, a four-character one; "07551234567" queries "075" then
                // "0755".
                h_area_of_phone = HandlerUtil.locationDbUtil.getAreaOfPhone(finalNumber.substring(0, 3));
                if (mContext.getString(R.string.chat_user_isnull).equals(h_area_of_phone)) {
                    h_area_of_phone = HandlerUtil.locationDbUtil.getAreaOfPhone(finalNumber.substring(0, 4));
                }
                if (mContext.getString(R.string.chat_user_isnull).equals(h_area_of_phone)) {
                    h_area_of_phone = "未知归属地";
                }
            }
        }else if (finalNumber.startsWith("1")){
            // Only exactly eleven characters get the mobile lookup, keyed on the first seven.
            if (finalNumber.length()==11){
                h_area_of_phone = HandlerUtil.locationDbUtil.getLocationOfPhone(finalNumber.substring(0, 7));
            }else{
                h_area_of_phone="";
            }
            if (mContext.getString(R.string.chat_user_isnull).equals(h_area_of_phone)) {
                h_area_of_phone="未知归属地";
            }
        }

        // Collapses an empty result, "[]" and the other not-found value shown here into one fixed
        // label, so the view always shows text inside the brackets.
        if (h_area_of_phone.equals("") || h_area_of_phone.equals("[]") || h_area_of_phone.equals("未知")) {
            h_area_of_phone = "未知归属地";
        }
        holder.tv_number_location.setText("[" + h_area_of_phone + "]");

        // With a portrait, Glide loads it and the letter view is hidden; otherwise the first
        // character of the name is shown over the circle background, which needs a non-empty name.
        if (contactsBean.getPortrait() != null) {
            holder.photoName.setVisibility(View.GONE);
            Glide.with(mContext).load(contactsBean.getPortrait()).into(holder.ci_header);
        } else {
            holder.photoName.setText(contactsBean.getName().charAt(0) + "");
            holder.photoName.setVisibility(View.VISIBLE);
            holder.ci_header.setImageDrawable(mContext.getResources().getDrawable(R.drawable.bg_circleimg));

        }
        if (flag) {
            holder.iv_info.setVisibility(View.INVISIBLE);
        } else {
            holder.iv_info.setVisibility(View.VISIBLE);
            // A new listener is set on each bind so it captures the contact now at this position.
            holder.iv_info.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!MyUtils.isFastClick()) {
                        Intent intent = new Intent(mContext, ContactOrCallDetailActivity.class);
                        intent.putExtra("contact_id", contactsBean.getContactId());
                        intent.putExtra("come_page", 2);
                        // "searchOff" is posted before the detail screen starts, which receives
                        // the contact id and come_page 2.
                        EventBus.getDefault().post(new MessageEvent("searchOff"));
                        mContext.startActivity(intent);
                    }
                }
            });
        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (!MyUtils.isFastClick()) {
                    if (flag) {
                        ArrayList<String> numberList = contactsBean.getNumberList();
                        if (numberList.size() > 0) {
                            if (numberList.size() == 1) {
                                // A single number is sent at once with the contact's name; more
                                // numbers open a choice dialog.
                                EventBus.getDefault().post(new MessageEvent("oneKey", numberList.get(0), contactsBean.getName()));
                            } else {
                                List<DialogItem> itemList = new ArrayList<>();
                                // Runs one step past the end so the final pass adds the cancel
                                // item with a null command; two numbers give three dialog items.
                                for (int i = 0; i <= numberList.size(); i++) {
                                    if (i == numberList.size()) {
                                        itemList.add(new DialogItem(mContext.getString(R.string.cancle), null));
                                    } else {
                                        final String phoneNumber = numberList.get(i);
                                        itemList.add(new DialogItem(phoneNumber, new ICommand() {
                                            @Override
                                            public void excute() {
                                                EventBus.getDefault().post(new MessageEvent("oneKey", phoneNumber, contactsBean.getName()));
                                            }
                                        }));
                                    }
                                }
                                DialogUtil.createCustomDialog(mContext, new TitleItem(mContext.getString(R.string.contact_detail_choice_text)), itemList);
                            }
                        } else {
                            Toast.makeText(mContext, R.string.no_number_notice, Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        // Non-flag taps read phones from HandlerUtil.dbUtil by contact id rather
                        // than from the in-memory list; exactly one phone opens no dialog.
                        List<PhoneInfo> phonesOfContactId = HandlerUtil.dbUtil.getPhonesOfContactId(String.valueOf(contactsBean.getContactId()), mContext);
                        if (phonesOfContactId != null && phonesOfContactId.size() > 0) {
                            if (phonesOfContactId.size() != 1) {
                                List<DialogItem> itemList = new ArrayList<>();
                                for (int i = 0; i <= phonesOfContactId.size(); i++) {
                                    if (i == phonesOfContactId.size()) {
                                        itemList.add(new DialogItem(mContext.getString(R.string.cancle), null));
                                    } else {
                                        final String phoneNumber = phonesOfContactId.get(i).getPhone();
                                        itemList.add(new DialogItem(phoneNumber, new ICommand() {
                                            @Override
                                            public void excute() {
                                            }
                                        }));
                                    }
                                }
                                DialogUtil.createCustomDialog(mContext, new TitleItem(mContext.getString(R.string.contact_detail_choice_text)), itemList);
                            }
                        } else if (TextUtils.isEmpty(contactsBean.getNumber())) {
                            Toast.makeText(mContext, "联系人电话号码为空！", Toast.LENGTH_SHORT).show();
                        }
                    }
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return contactLists.size();
    }

    /**
     * Caches the row's views once per inflated row, so binds skip findViewById.
     */
    class ViewHolder extends RecyclerView.ViewHolder {

        private TextView tvNumber, tvContactName;
        private ImageView iv_info;
        private CircleImageView ci_header;
        private TextView photoName;
        private TextView tv_number_location;
        private View diviView;

        public ViewHolder(View view) {
            super(view);
            tvContactName = view.findViewById(R.id.contact_name);
            tvNumber = view.findViewById(R.id.tv_number);
            diviView = view.findViewById(R.id.vw_divisition);
            photoName = view.findViewById(R.id.contact_photo_name);
            ci_header = view.findViewById(R.id.ci_header);
            tv_number_location = view.findViewById(R.id.tv_number_location);
            iv_info = view.findViewById(R.id.iv_info);
        }
    }

    //根据国家区号查询国家
    public String searchCountry(String phoneNumber) {
        // 根据phoneNumber查找国家，简单查找
        String country = "";
        // Reads the whole countryCode.txt asset, removes newlines and splits it into ';'-separated
        // entries whose comma fields are read by index; an entry "a,12,b" matches any number
        // starting "0012" and yields "b".
        try (InputStream inputStream = mContext.getResources().getAssets()
                .open("countryCode.txt")) {// 编码为UTF-8
            int len = inputStream.available();
            byte[] buffer = new byte[len];
            inputStream.read(buffer);
            String code = EncodingUtils.getString(buffer, "UTF-8");
            code = code.replaceAll("\n", "");
            String[] countryList = code.split(";");
            // The loop does not stop at a match, so when several codes match, the last matching
            // entry in the file decides the result.
            for (int i = 0; i < countryList.length; i++) {
                if (phoneNumber.startsWith("00" + countryList[i].split(",")[1])) {
                    country = countryList[i].split(",")[2];

                }
            }
        } catch (Exception e) {
            // Any read or parse failure, including an entry with fewer than three fields, is
            // printed and the value set so far is returned, "" if nothing matched.
            e.printStackTrace();
        }
        return country;
    }
}
