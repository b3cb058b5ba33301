/*
 * Shows a contact's phone numbers as list rows. Each row has the formatted number, a bracketed
 * place name worked out from the number's prefix, and an expandable panel of actions. openPosition
 * names the one row whose panel getView draws expanded. Tapping another row's toggle moves
 * openPosition there and redraws the list, while tapping the open row's toggle flips its panel in
 * place. The actions start calls through LinphoneManager, creating it first when absent. They also
 * open SMS or web screens, copy the number, and log analytics events.
 */
package com.alsavo.wecall.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.ClipboardManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alsavo.wecall.R;
import com.alsavo.wecall.WeweApplication;
import com.alsavo.wecall.bean.PhoneInfo;
import com.alsavo.wecall.common.GlobalConstant;
import com.alsavo.wecall.ui.activities.SendSmsActivity;
import com.alsavo.wecall.ui.activities.WebActivity;
import com.alsavo.wecall.uitls.HandlerUtil;
import com.alsavo.wecall.uitls.LinphoneManager;
import com.alsavo.wecall.uitls.Log;
import com.alsavo.wecall.uitls.MyUtils;
import com.alsavo.wecall.uitls.StringUtills;
import com.alsavo.wecall.uitls.ToastUtils;
import com.umeng.analytics.MobclickAgent;

import java.io.InputStream;
import java.util.List;

import org.apache.http.util.EncodingUtils;

public class ContactPhoneAdapter extends BaseAdapter {

    private Context context;
    private LayoutInflater inflater;
    private List<PhoneInfo> list;
    /**
     * Starts at 0, so the first row opens expanded. Collapsing the open row in place does not
     * change this value, so the next getView for that row draws it expanded again.
     */
    private int openPosition = 0;

    public ContactPhoneAdapter(Context context, List<PhoneInfo> list) {

        inflater = LayoutInflater.from(context);
        this.list = list;
        this.context = context;

    }

    @Override
    public int getCount() {
        // The list is used as passed, so the row count follows whatever the caller's list holds.
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_contact_detial, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // The shown text is formatted from the raw value, and the spaces are stripped only
        // afterwards for the prefix lookups and the call buttons.
        String phone = list.get(position).getPhone();
        holder.contactNum.setText(StringUtills.splitPhone(phone));

        // Every branch overwrites this single space, except the mobile branch when mobileLocation
        // matches the not-found text.
        String location = " ";
        String mobileLocation = "";
        phone = phone.replaceAll(" ", "");
        // A number starting "00" is matched against the country codes in the asset file by
        // searchCountry.
        if (phone.startsWith("00")) {
            location = searchCountry(phone);
        } else if (phone.startsWith("0")) {
            // Tries a 3-digit area prefix first and falls back to 4 digits when the first gives
            // the not-found text. For example, "0101234567" looks up "010" and then "0101". The
            // length check keeps both substring calls in range.
            if (phone.length() > 5) {
                location = HandlerUtil.locationDbUtil.getAreaOfPhone(phone.substring(0, 3));
                if (context.getString(R.string.chat_user_isnull).equals(location)) {
                    location = HandlerUtil.locationDbUtil.getAreaOfPhone(phone.substring(0, 4));
                }
                if (context.getString(R.string.chat_user_isnull).equals(location)) {
                    location = "";
                }
            } else {
                location = "";
            }

        } else if (phone.startsWith("1")) {
            // Only 11-digit numbers are looked up, by their first 7 digits. For example,
            // "13812345678" uses "1381234". Any other length leaves mobileLocation empty.
            if (phone.length() == 11) {
                mobileLocation = HandlerUtil.locationDbUtil.getLocationOfPhone(phone.substring(0, 7));
            }
            if (!context.getString(R.string.chat_user_isnull).equals(mobileLocation)) {
                location = mobileLocation;
            }
        } else {
            location = "";
        }
        // A found name is shown as "[name]", and an empty one clears the text so a recycled row
        // drops its old label.
        if (!StringUtills.isNULL(location)) {
            holder.phoneLocation.setText("[" + location + "]");
        } else {
            holder.phoneLocation.setText("");
        }


        // The expanded state and its icon are set on every bind, because a recycled view may carry
        // another row's state.
        if (position == openPosition) {
            holder.detailLayout.setVisibility(View.VISIBLE);
            holder.toggleImg.setImageResource(R.mipmap.icon16_xq_zk);
        } else {
            holder.detailLayout.setVisibility(View.GONE);
            holder.toggleImg.setImageResource(R.mipmap.icon16_xq_sq);
        }
        // position, finalHolder and finalPhone are captured per bind. The listeners below are set
        // again on each call, so a recycled view acts for its current row.
        final ViewHolder finalHolder = holder;
        holder.toggleImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Switching rows only moves openPosition. The redraw then collapses the row that
                // was open before and expands this one.
                if (position != openPosition) {
                    openPosition = position;
                    notifyDataSetChanged();
                    return;
                }

                // The open row's toggle reads the panel's current visibility and flips it without
                // touching openPosition.
                boolean isOpen = finalHolder.detailLayout.getVisibility() == View.VISIBLE;
                if (isOpen) {
                    finalHolder.detailLayout.setVisibility(View.GONE);
                    finalHolder.toggleImg.setImageResource(R.mipmap.icon16_xq_sq);
                } else {
                    finalHolder.detailLayout.setVisibility(View.VISIBLE);
                    finalHolder.toggleImg.setImageResource(R.mipmap.icon16_xq_zk);
                }
            }
        });
        // The call buttons dial this space-stripped number, while SMS and copy read the raw list
        // value.
        final String finalPhone = phone;
        holder.detailCallOnline.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The two panel call buttons differ only in the mode argument passed to
                // newOutgoingCall (1 here, 2 below) and in the event they log.
                if (LinphoneManager.getInstance() == null)
                    LinphoneManager.createAndStart(context);
                MobclickAgent.onEvent(context, "privatenetworkdial");
                MyUtils.appStatistic("privatenetworkdial", "ContactPhoneAdapter", "个人资料网络拨打", "privatenetworkdial");
                LinphoneManager.getInstance().newOutgoingCall(finalPhone, context, 1);
            }
        });

        holder.detailCallBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (LinphoneManager.getInstance() == null)
                    LinphoneManager.createAndStart(context);
                MobclickAgent.onEvent(context, "callbackdialprivate");
                MyUtils.appStatistic("callbackdialprivate", "ContactPhoneAdapter", "个人资料专线拨打", "callbackdialprivate");
                LinphoneManager.getInstance().newOutgoingCall(finalPhone, context, 2);
            }
        });

        holder.detailSendSMS.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, SendSmsActivity.class);
                intent.putExtra("receivePhone", list.get(position).getPhone());
                context.startActivity(intent);
            }
        });

        holder.detailCopy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //复制
                ClipboardManager cmb = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
                cmb.setText(list.get(position).getPhone());
                MobclickAgent.onEvent(context, "privatecopy");
                MyUtils.appStatistic("privatecopy", "ContactPhoneAdapter", "拷贝", "privatecopy");
                ToastUtils.showToast(context, context.getResources().getString(R.string.successcopy));

            }
        });

        holder.detailInvite.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //邀请好友
                MobclickAgent.onEvent(context, "privateinvitefriends");
                MyUtils.appStatistic("privateinvitefriends", "ContactPhoneAdapter", "个人资料邀请好友", "privateinvitefriends");
                // An empty saved URL means no invitation link is stored, so a failure toast is
                // shown instead of opening the web screen.
                String saveJsonUrl = WeweApplication.getSpfModePrivate().getString("invitationUrl", "");
                if (saveJsonUrl.equals("")) {
                    ToastUtils.showToast(context, context.getString(R.string.fail_text));
                } else {
                    Intent intent1 = new Intent(context, WebActivity.class);
                    intent1.putExtra("URL", saveJsonUrl + GlobalConstant.H5_params());
                    intent1.putExtra("TITLE", "");
                    context.startActivity(intent1);
                }
            }
        });
        // The round call icon uses the two-argument newOutgoingCall and logs no analytics event.
        holder.callImge.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.e("newweweslog", "call: " + finalPhone);
                if (LinphoneManager.getInstance() == null)
                    LinphoneManager.createAndStart(context);
                LinphoneManager.getInstance().newOutgoingCall(finalPhone,
                        context);
            }
        });
        return convertView;
    }

    /**
     * Reads the countryCode.txt asset whole, removes newlines, and splits it into ';'-separated
     * entries of ','-separated fields. Field 1 is compared as the code after "00" and field 2 is
     * returned. The loop never breaks, so the last matching entry in the file wins when codes
     * overlap. A missing asset or an entry with fewer than three fields throws. That exception is
     * caught, and the name matched before it, or "", is returned.
     */
    public String searchCountry(String phone) {
        String country = "";
        try (InputStream in = context.getResources().getAssets().open("countryCode.txt")) {
            int length = in.available();
            byte[] buffer = new byte[length];

            in.read(buffer);
            String str = EncodingUtils.getString(buffer, "UTF-8");
            String[] country_list = str.replaceAll("\n", "").split(";");

            for (int i = 0; i < country_list.length; i++) {
                if (phone.startsWith("00" + country_list[i].split(",")[1])) {
                    country = country_list[i].split(",")[2];
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return country;
    }

    /**
     * One holder is made per inflated row, stored as the row's tag, and its fields are filled by
     * ButterKnife.bind.
     */
    static class ViewHolder {
        @BindView(R.id.phoneLocation)
        TextView phoneLocation;
        @BindView(R.id.contactNum)
        TextView contactNum;
        @BindView(R.id.toggleImg)
        ImageView toggleImg;
        @BindView(R.id.callImge)
        ImageView callImge;
        @BindView(R.id.detail_callOnline)
        LinearLayout detailCallOnline;
        @BindView(R.id.detail_callBack)
        LinearLayout detailCallBack;
        @BindView(R.id.detail_sendSMS)
        LinearLayout detailSendSMS;
        @BindView(R.id.detail_copy)
        LinearLayout detailCopy;
        @BindView(R.id.detail_invite)
        LinearLayout detailInvite;
        @BindView(R.id.detailLayout)
        LinearLayout detailLayout;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);

        }
    }
}
