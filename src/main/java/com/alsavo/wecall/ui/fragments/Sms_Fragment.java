/*
 * Shows the user's message conversations as a paged, pull-to-refresh list, plus an overlay panel
 * listing one conversation's messages, some of which carry voice recordings that can be played.
 * initView reads the account fields from shared preferences, loads the contacts and requests page
 * 1; the list adapter built in initData wraps the same smsGroupBeans instance that each page
 * response appends to, after sender numbers are swapped for matching contact names. Refresh,
 * swipe-delete and the send-success bus event all change that one list and then notify the
 * adapter. isDetail and receivePhone track the open conversation so the send button can prefill
 * its recipient, and one MediaPlayer serves every playback.
 */
package com.alsavo.wecall.ui.fragments;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.alsavo.wecall.R;
import com.alsavo.wecall.WeweApplication;
import com.alsavo.wecall.adapter.SmsContactAdapter;
import com.alsavo.wecall.adapter.SmsDetailAdapter;
import com.alsavo.wecall.base.BaseFragment;
import com.alsavo.wecall.base.BasePresenter;
import com.alsavo.wecall.bean.Contact;
import com.alsavo.wecall.bean.ResultBean;
import com.alsavo.wecall.bean.SmsGroupBean;
import com.alsavo.wecall.bean.SmsInfoBean;
import com.alsavo.wecall.bean.VoiceContent;
import com.alsavo.wecall.common.ApiConstant;
import com.alsavo.wecall.common.GlobalConstant;
import com.alsavo.wecall.model.BusEvent;
import com.alsavo.wecall.ui.activities.SendSmsActivity;
import com.alsavo.wecall.uitls.ContactsUtils;
import com.alsavo.wecall.uitls.MyUtils;
import com.alsavo.wecall.views.TitleBuilder;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.yanzhenjie.recyclerview.OnItemMenuClickListener;
import com.yanzhenjie.recyclerview.SwipeMenu;
import com.yanzhenjie.recyclerview.SwipeMenuBridge;
import com.yanzhenjie.recyclerview.SwipeMenuCreator;
import com.yanzhenjie.recyclerview.SwipeMenuItem;
import com.yanzhenjie.recyclerview.SwipeRecyclerView;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class Sms_Fragment extends BaseFragment {

    private static final String _TAG = "Sms_Fragment";

    @BindView(R.id.sms_refreshLayout)
    SmartRefreshLayout smartRefreshLayout;
    @BindView(R.id.ll_sms_empty)
    LinearLayout ll_sms_empty;
    @BindView(R.id.tv_sms_empty_send)
    TextView tv_sms_empty_send;
    @BindView(R.id.sms_recyclerView)
    SwipeRecyclerView sms_recyclerView;
    @BindView(R.id.rl_sms_send)
    RelativeLayout rl_sms_send;
    @BindView(R.id.ll_sms_detail)
    LinearLayout ll_sms_detail;
    @BindView(R.id.iv_sms_detail_back)
    ImageView iv_sms_detail_back;
    @BindView(R.id.rv_sms_detail)
    RecyclerView rv_sms_detail;
    @BindView(R.id.tv_sms_detail_photo_name)
    TextView tv_sms_detail_photo_name;
    @BindView(R.id.tv_sms_detail_name)
    TextView tv_sms_detail_name;
    @BindView(R.id.tv_title)
    TextView tv_title;
    private TitleBuilder titleBuilder;

    /**
     * One entry per conversation, in server page order; adapter positions from row taps and swipe
     * menus index straight into this list.
     */
    List<SmsGroupBean> smsGroupBeans;
    SmsContactAdapter smsContactAdapter;
    SmsDetailAdapter smsDetailAdapter;
    private SharedPreferences spfModePrivate;
    private String weweId, phone, pwd;

    /**
     * Messages of the currently opened conversation; the same instance is handed to
     * SmsDetailAdapter, and it is cleared and refilled on each open.
     */
    private List<SmsInfoBean> smsInfoBeans;
    /**
     * Device contacts used to turn a conversation's number into a display name.
     */
    private List<Contact> contacts;
    /**
     * Single player reused for every recording; startPlay resets it before each new source.
     */
    public MediaPlayer mMediaPlayer = null;
    /**
     * Detail-list index of the last tapped message, -1 until one is tapped; changeView does not
     * reset it.
     */
    private int selectPosition = -1;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_sms;
    }

    /**
     * pageIndex is 1-based: load-more increments it, refresh and a send-success event set it back
     * to 1.
     */
    int pageIndex = 1, pageSize = 20;
    /**
     * Receive phone of the last message in the opened conversation; stays "" until one is opened.
     */
    String receivePhone = "";
    boolean isDetail = false;//是否查看短信详情

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    protected void initView() {
        tv_title.setText(getResources().getString(R.string.main_sms_title));
        smsInfoBeans = new ArrayList<>();
        smsGroupBeans = new ArrayList<>();
        contacts = new ArrayList<>();
        // Called with null before getSearchContacts is read; the result replaces the empty list
        // created just above.
        ContactsUtils.getInstance().parseT9InputSearchContacts(null);
        contacts = ContactsUtils.getInstance().getSearchContacts();
        // 注册event
        EventBus.getDefault().register(this);
        Log.i(_TAG, "联系人数组" + contacts.size());
        // Missing preferences default to "", and those empty values are then sent as request
        // parameters.
        spfModePrivate = WeweApplication.getSpfModePrivate();
        weweId = spfModePrivate.getString("account_username", "");
        phone = spfModePrivate.getString("local_phone", "");
        pwd = spfModePrivate.getString("account_password", "");
        mMediaPlayer = new MediaPlayer();

        //智能刷新布局，监听
        smartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Rows are cleared and the adapter notified before the request, so the old list
                // disappears at once; finishRefresh runs right away rather than waiting for the
                // response.
                smsGroupBeans.clear();
                smsContactAdapter.notifyDataSetChanged();
                pageIndex = 1;
                getSendViewMsgList(pageIndex, pageSize);
                smartRefreshLayout.finishRefresh();
            }
        });
        smartRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // The page number goes up before the request: after a refresh (page 1) the first
                // load-more asks for page 2 with 20 rows, and the reply is appended.
                pageIndex++;
                getSendViewMsgList(pageIndex, pageSize);
                smartRefreshLayout.finishLoadMore();
            }
        });
        // First load of page 1 when the view is set up.
        getSendViewMsgList(pageIndex, pageSize);
    }

    @Override
    protected void initData() {
        // The adapter holds the smsGroupBeans and contacts instances themselves, so later addAll,
        // remove and clear calls on them show after notifyDataSetChanged.
        smsContactAdapter = new SmsContactAdapter(smsGroupBeans, getContext(), contacts);
        // 1.创建布局管理器
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
        // 2.给RecyclerView设置布局管理器
        sms_recyclerView.setLayoutManager(layoutManager);

        // 设置菜单创建器。
        SwipeMenuCreator mSwipeMenuCreator = new SwipeMenuCreator() {
            @Override
            public void onCreateMenu(SwipeMenu leftMenu, SwipeMenu rightMenu, int position) {
                SwipeMenuItem deleteItem = new SwipeMenuItem(getContext());
                deleteItem.setBackground(getContext().getResources().getDrawable(R.drawable.bg_radius16_ff3636))
                        .setText(getContext().getResources().getString(R.string.delete))
                        .setTextColor(Color.WHITE)
                        .setHeight(300)
                        .setWidth(300);
                rightMenu.addMenuItem(deleteItem);// 在Item右侧添加一个菜单。
            }
        };
        sms_recyclerView.setSwipeMenuCreator(mSwipeMenuCreator);

        smsContactAdapter.setOnItemClickListener(new SmsContactAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                Log.i(_TAG, "点击短信详情");
                // Marks detail mode so the send button passes this conversation's number.
                isDetail = true;
                changeView(position);
            }
        });
        sms_recyclerView.setOnItemMenuClickListener(new OnItemMenuClickListener() {
            @Override
            public void onItemClick(SwipeMenuBridge menuBridge, int adapterPosition) {
                Log.i(_TAG, "点击侧滑删除按钮" + adapterPosition);
                // The menu is closed first; the row itself is only removed once the delete request
                // returns a body.
                menuBridge.closeMenu();
                deleteMsg(adapterPosition);
            }
        });
        sms_recyclerView.setAdapter(smsContactAdapter);
    }

    /**
     * 获取发信信息组
     *
     * @param pageIndex
     * @param pageSize
     */
    private void getSendViewMsgList(int pageIndex, int pageSize) {
        // Fetches one page of conversations; type 0 and the paging values go as query parameters,
        // and tag(this) groups the request under this fragment.
        OkGo.<String>get(ApiConstant.getSendViewMsgGroupList)
                .tag(this)
                .params("userId", weweId)
                .params("phone", phone)
                .params("pwd", pwd)
                .params("type", 0)
                .params("pageIndex", pageIndex)
                .params("pageSize", pageSize)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        String body = response.body();
                        Log.i(_TAG, String.valueOf(body));
                        if (body != null) {
                            // The body is read as a ResultBean whose data field is itself a JSON
                            // array string of SmsGroupBean.
                            ResultBean resultBean = JSON.parseObject(body, ResultBean.class);
                            if (resultBean.getData() != null) {
                                List<SmsGroupBean> pageGroups = JSON.parseArray(resultBean.getData(), SmsGroupBean.class);
                                if (pageGroups != null && pageGroups.size() > 0) {
                                    // Each group's nick is compared with every contact number; on
                                    // an exact match it becomes that contact's name, and a later
                                    // matching contact overwrites an earlier one. Cost is groups
                                    // times contacts.
                                    for (int i = 0; i < pageGroups.size(); i++) {
                                        for (int j = 0; j < contacts.size(); j++) {
                                            if (pageGroups.get(i).getNick() != null
                                                    && pageGroups.get(i).getNick().equals(contacts.get(j).getNumber())) {
                                                pageGroups.get(i).setNick(contacts.get(j).getName());
                                            }
                                        }

                                    }
                                    smsGroupBeans.addAll(pageGroups);
                                }
                                smsContactAdapter.notifyDataSetChanged();
                                // The view can already be unbound when the response arrives, hence
                                // the null check.
                                if (ll_sms_empty != null) {
                                    ll_sms_empty.setVisibility(View.GONE);
                                }
                            }

                        }
                        // Also reached when the body or its data is null, so an empty first page
                        // or a failed parse still shows the empty-state panel.
                        if (smsGroupBeans.size() == 0) {
                            ll_sms_empty.setVisibility(View.VISIBLE);
                        }
                    }


                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                    }


                });
    }

    /**
     * 删除信息
     */
    private void deleteMsg(int position) {

        // Parameters are joined into the URL query by hand; the conversation is identified by the
        // id and receive phone of its last message, with type 0 and delway 1.
        OkGo.<String>post(ApiConstant.deleteViewMsg + "?userId=" + weweId + "&phone=" + phone + "&pwd=" + pwd +
                        "&type=0&delway=1&msgId=" + smsGroupBeans.get(position).getLast().getId() + "&receivePhone=" + smsGroupBeans.get(position).getLast().getReceive_phone()
                )
                .tag(this)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        String body = response.body();
                        Log.i(_TAG, "短信删除结果=" + body);
                        // Any non-null body counts as success; its contents are not inspected
                        // before the row is removed.
                        if (body != null) {
                            // Both branches remove the row; when it was the only one, the list is
                            // now empty, so the empty-state panel is shown too.
                            if (smsGroupBeans.size() > 1) {
                                smsGroupBeans.remove(position);
                                smsContactAdapter.notifyDataSetChanged();
                            } else {
                                smsGroupBeans.remove(position);
                                smsContactAdapter.notifyDataSetChanged();
                                ll_sms_empty.setVisibility(View.VISIBLE);
                            }
                        }
                    }


                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                    }


                });
    }

    /**
     * 切换视图
     *
     * @param position
     */
    private void changeView(int position) {
        // Fills the overlay from the tapped group: nick "Ann" with count 3 gives the title
        // "Ann(3)" and the avatar "A"; a null nick gives a fixed placeholder avatar.
        ll_sms_detail.setVisibility(View.VISIBLE);
        if (smsGroupBeans.get(position).getNick() == null) {
            tv_sms_detail_photo_name.setText("佚");
        } else {
            tv_sms_detail_photo_name.setText(smsGroupBeans.get(position).getNick().charAt(0) + "");
        }
        tv_sms_detail_name.setText(smsGroupBeans.get(position).getNick() + "(" + smsGroupBeans.get(position).getCount() + ")");
        // Clearing before addAll keeps the shared list to this conversation only; a fresh adapter
        // and layout manager are set on each open.
        smsInfoBeans.clear();
        Log.i(_TAG, "短信详情数量" + smsGroupBeans.get(position).getList().size());
        smsInfoBeans.addAll(smsGroupBeans.get(position).getList());
        receivePhone = smsGroupBeans.get(position).getLast().getReceive_phone();
        smsDetailAdapter = new SmsDetailAdapter(smsInfoBeans, getContext());
        // 1.创建布局管理器
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
        // 2.给RecyclerView设置布局管理器
        rv_sms_detail.setLayoutManager(layoutManager);
        rv_sms_detail.setAdapter(smsDetailAdapter);
        smsDetailAdapter.setOnItemClickListener(new SmsDetailAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position, boolean isSmsVoicePlay) {
                if (selectPosition != position) {//点击不同的 直接开始播放
                    selectPosition = position;
                    if (!smsInfoBeans.get(position).getVoice_content().isEmpty()) {
                        VoiceContent voiceContent = JSON.parseObject(smsInfoBeans.get(position).getVoice_content(), VoiceContent.class);
                        Log.i(_TAG,"点击播放录音http://" + WeweApplication.SERVER + "/oss/"+voiceContent.getFilePath());
                        startPlay("http://" + WeweApplication.SERVER + "/oss/"+voiceContent.getFilePath());
                    }
                } else {//点击相同的 才根据播放状态去判断
                    if (isSmsVoicePlay == false) {//停止播放
                        stopPlay();
                    } else {
                        if (!smsInfoBeans.get(position).getVoice_content().isEmpty()) {
                            VoiceContent voiceContent = JSON.parseObject(smsInfoBeans.get(position).getVoice_content(), VoiceContent.class);
                            Log.i(_TAG,"点击播放录音http://" + WeweApplication.SERVER + "/oss/"+voiceContent.getFilePath());
                            startPlay("http://" + WeweApplication.SERVER + "/oss/"+voiceContent.getFilePath());
                        }
                    }
                }
            }
        });
    }

    @OnClick({R.id.rl_sms_send, R.id.tv_sms_empty_send})
    public void onViewClicked(View view) {
        // MyUtils.isFastClick guards both buttons, so a rapid second tap is ignored.
        if (!MyUtils.isFastClick()) {//防止重复点击
            switch (view.getId()) {
                case R.id.tv_sms_empty_send:
                    Log.i(_TAG, "点击新建短信");
                    // The empty-state button always opens a blank compose screen.
                    startActivity(new Intent(getContext(), SendSmsActivity.class));
                    break;
                case R.id.rl_sms_send: {
                    Log.i(_TAG, "点击发送短信");
                    Intent intent = new Intent(getContext(), SendSmsActivity.class);
                    // The recipient is prefilled only while a conversation is open; otherwise the
                    // compose screen starts empty.
                    if (isDetail){
                        intent.putExtra("receivePhone", receivePhone);//传号码至新建页面
                    }
                    startActivity(intent);
                }
                break;
            }
        }

    }

    /**
     * Bound to the same back icon as backClick; the generated binder calls backClick first and
     * then this, so the panel is hidden and any playing recording stopped.
     */
    @OnClick(R.id.iv_sms_detail_back)
    public void backClicked() {
        ll_sms_detail.setVisibility(View.GONE);
        if (mMediaPlayer != null && mMediaPlayer.isPlaying()) {
            mMediaPlayer.stop();//停止播放
        }
    }

    /**
     * Also used by the bus handler; the null check lets it run when the view fields have already
     * been cleared.
     */
    @OnClick(R.id.iv_sms_detail_back)
    public void backClick() {
        isDetail = false;
        if (ll_sms_detail != null) {
            ll_sms_detail.setVisibility(View.GONE);
        }

    }

    /**
     * 触发音频播放
     */
    private void startPlay(String recordPath) {
        mMediaPlayer.reset();
        Log.i(_TAG, "播放文件recordPath=" + recordPath);
        try {
            mMediaPlayer.setDataSource(recordPath);
            mMediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    mp.start();
                }
            });
            mMediaPlayer.prepareAsync();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * 停止播放
     */
    private void stopPlay() {
        // stop is called whatever the player's state is; the next startPlay resets it anyway.
        if (mMediaPlayer != null) {
            mMediaPlayer.stop();
        }
    }

    /**
     * Delivered on the main thread. On a send-success code it leaves detail mode if needed and
     * reloads the list from page 1.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventBusCome(BusEvent bus) {
        if (bus == null) return;
        if (bus.getCode() == GlobalConstant.eventCode.sms_send_success) {
            Log.i(_TAG, "刷新短信列表");
            if (isDetail){
                backClick();
            }
            pageIndex =1;
            smsGroupBeans.clear();
            smsContactAdapter.notifyDataSetChanged();
            getSendViewMsgList(pageIndex, pageSize);
        }
    }

    @Override
    protected BasePresenter createPresenter() {
        return null;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in initView so the bus drops this fragment.
        EventBus.getDefault().unregister(this);
    }
}
