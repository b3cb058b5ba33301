/*
 * Lists call recordings stored as .wav files in the app's recordings directory and lets the user
 * play or delete them. initView creates the players and AudioAdapter. loadData posts
 * getAllRecords, which turns each file name into a WeWeAudioRecords entry held in audioRecords,
 * and the adapter draws one row per entry. Playback goes through audioPlayer, and the isPlaying
 * and isCanPlay flags on each entry drive the row icons and the title text. The title bar's right
 * button switches a manage mode, in which rows show a delete control that removes the file and
 * rescans. A second adapter renders CallRecordInfo entries from cList with contact, duration, date
 * and location lookups.
 */
package com.alsavo.wecall.ui.activities;

import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.OnClick;

import com.alsavo.wecall.R;
import com.alsavo.wecall.WeweApplication;
import com.alsavo.wecall.base.BaseActivity;
import com.alsavo.wecall.base.BasePresenter;
import com.alsavo.wecall.bean.CallRecordInfo;
import com.alsavo.wecall.model.WeWeAudioRecords;
import com.alsavo.wecall.uitls.CopyAndZipFileFromRaw;
import com.alsavo.wecall.uitls.FileUtils;
import com.alsavo.wecall.uitls.HandlerUtil;
import com.alsavo.wecall.uitls.Log;
import com.alsavo.wecall.uitls.ToastUtils;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;

import org.apache.http.util.EncodingUtils;

public class CallRecordsActivity extends BaseActivity {


    @BindView(R.id.emptyView)
    LinearLayout emptyView;
    @BindView(R.id.call_record_list)
    ListView list;
    @BindView(R.id.titlebar_iv_left)
    ImageView titlebarIvLeft;
    @BindView(R.id.titlebar_tv)
    TextView titlebarTv;
    @BindView(R.id.titlebar_tv_right)
    TextView titlebarTvRight;

    /**
     * There are two players. MyAdapter rows play through mMediaPlayer and AudioAdapter rows
     * through audioPlayer; initView creates both.
     */
    AudioManager audioManager;
    public MediaPlayer mMediaPlayer = null;
    public MediaPlayer audioPlayer = null;
    /**
     * The handler is created when the activity object is built on the main thread, so posted work
     * runs on the main looper after the current step finishes.
     */
    Handler mHandler = new Handler();
    private Context mContext;
    private MyAdapter myAdapter;
    private AudioAdapter audioAdapter;
    /**
     * True while rows show delete controls instead of play controls. onViewClicked flips it
     * together with the adapter's own copy.
     */
    private boolean isManage = false;

    /**
     * Entries shown by MyAdapter; its click handlers index them by row position.
     */
    ArrayList<CallRecordInfo> cList = new ArrayList<>();

    @Override
    protected int getLayoutId() {
        return R.layout.activity_call_record;
    }

    @Override
    protected BasePresenter createPresenter() {
        return null;
    }
    /**
     * Each time the activity comes forward, this resets the title bar to the normal title and the
     * edit label. It reads mContext, which initView assigns, so initView must have run first.
     */
    @Override
    protected void onResume() {
        super.onResume();
        titlebarTv.setText(R.string.record_title1);
        titlebarIvLeft.setImageResource(R.mipmap.icon24_fh_w);
        titlebarTvRight.setText(R.string.edit);
        titlebarTvRight.setVisibility(View.VISIBLE);
        titlebarTvRight.setTextColor(ContextCompat.getColor(mContext, R.color.text_99));
        titlebarIvLeft.setVisibility(View.VISIBLE);
    }

    @Override
    protected void initView() {
        // Holds the activity so the adapters and onResume can resolve colours and show toasts.
        mContext = this;
        audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        mMediaPlayer = new MediaPlayer();
        audioPlayer = new MediaPlayer();

        audioAdapter = new AudioAdapter(this);

        // The ListView shows emptyView whenever the adapter reports zero rows, for example when no
        // matching files are found.
        list.setEmptyView(emptyView);
        loadData();
        list.setAdapter(audioAdapter);
    }

    @Override
    protected void initData() {

    }

    /**
     * Posted to the main-thread handler, so it runs after initView has attached the adapter. The
     * list is replaced by a new one, and the adapter reads the audioRecords field on every call, so
     * it sees the new list.
     */
    public void loadData() {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                audioRecords = getAllRecords();
                audioAdapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * loadData replaces this list rather than changing it. Row click handlers read it by position
     * when the click happens, so a rescan between drawing and clicking changes which entry a
     * position names.
     */
    ArrayList<WeWeAudioRecords> audioRecords = new ArrayList<>();

    /**
     * Gets the recordings directory from FileUtils.createSDDir and creates it with mkdir if it is
     * missing. Any exception is only logged, and the method still returns what it had at that
     * point.
     */
    private File makeDataFile() {
        File file_root = null;
        try {
            //取得录音目录
            file_root = FileUtils.createSDDir(this, WeweApplication.WEWE_RECORDS_DIR);
            if (!file_root.exists()) {
                file_root.mkdir();//不存在就创建
            }
        } catch (Exception e) {
            Log.i("error:", e + "");
        }
        return file_root;
    }

    /**
     * Scans the recordings directory and builds one entry for each plain file whose name ends in
     * "wav". The name is split on underscores: the first part is the time and the second the
     * number, so "123_456_.wav" gives time "123" and number "456". Entries start playable and not
     * playing. A null listing gives an empty list.
     */
    public ArrayList<WeWeAudioRecords> getAllRecords() {
        String dir = makeDataFile().getPath();
        Log.i("CallRecordsActivity", "录音文件路径=" + dir);
        ArrayList<String> records = new ArrayList<>();
        ArrayList<WeWeAudioRecords> rs = new ArrayList<>();
        File file = new File(dir);
        File[] files = file.listFiles();//文件夹中的文件
        if (files != null) {
            for (int i = 0; i < files.length; i++) {
                File f = files[i];
                if (files[i].isFile()) {
                    String filename = f.getName();
                    if (filename.endsWith("wav")) {
                        String[] info = filename.split("_");
                        String time = info[0];
                        String number = info[1];
                        // Both parts must be non-empty. A name that begins with an underscore,
                        // such as "_456_.wav", has an empty time and is skipped.
                        if (!TextUtils.isEmpty(time) && !TextUtils.isEmpty(number)) {
                            // Only the first file seen for each time value is kept; later files
                            // with the same time are dropped even if their number differs. records
                            // holds the times already taken.
                            if (!records.contains(time)) {
                                records.add(time);
                                WeWeAudioRecords r = new WeWeAudioRecords();
                                r.setTime(time);
                                r.setCanPlay(true);
                                r.setPlaying(false);
                                r.setNumber(number);
                                rs.add(r);
                            }
                        }
                    }
                }
            }
        }
        // Reverses the order in which listFiles returned the files. The File API promises no
        // particular order, so this is not a sort.
        Collections.reverse(rs);
        return rs;
    }

    /**
     * Linear scan that returns true at the first record whose file path equals path under
     * String.equals, which is case-sensitive. An empty list gives false.
     */
    public boolean findFile(ArrayList<CallRecordInfo> tosearch, String path) {

        for (CallRecordInfo callRecordInfo : tosearch) {
            if (callRecordInfo.getFilePath().equals(path)) {
                return true;
            }
        }
        return false;
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Stops and frees the AudioAdapter player when the activity ends, so a recording does not
        // keep playing after the screen is gone.
        audioPlayer.stop();
        audioPlayer.release();
    }


    /**
     * Turns seconds into text. For example, 3725 gives 1 hour 2 minutes 5 seconds.
     */
    public String convertDate(int second) {
        // The hour form applies only above 3600 seconds, and (second / 60) % 60 keeps the minutes
        // under an hour. For example, 4000 gives 1 hour 6 minutes 40 seconds.
        if (second > 3600) {
            return second / 3600 + getString(R.string.hour) + (second / 60) % 60 + getString(R.string.minute) + second % 60 + getString(R.string.second);
        }
        // Below that threshold the minutes are not capped: 125 gives 2 minutes 5 seconds.
        return (second / 60) + getString(R.string.minute) + (second % 60) + getString(R.string.second);
    }

    @OnClick({R.id.titlebar_iv_left, R.id.titlebar_tv_right})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.titlebar_iv_left:
                onBackPressed();
                break;
            case R.id.titlebar_tv_right:
                // Leaving manage mode only restores the labels, because the playback flags were
                // already cleared on entry.
                if (isManage) {
                    titlebarTvRight.setText(R.string.edit);
                    titlebarTv.setText(R.string.record_title1);
                } else {

                    // Entering manage mode stops any playing recording and marks every entry
                    // playable and idle, since play controls are hidden while delete controls
                    // show.
                    audioPlayer.stop();
                    audioPlayer.reset();
                    titlebarTv.setText(R.string.record_title1);

                    for (int i = 0; i < audioRecords.size(); i++) {
                        audioRecords.get(i).setCanPlay(true);
                        audioRecords.get(i).setPlaying(false);
                    }
                    titlebarTvRight.setText(R.string.done);
                    titlebarTv.setText(R.string.record_title3);
                }

                // The adapter gets the new value before the field flips, so both hold the same
                // state. The redraw then shows either delete or play controls on every row.
                audioAdapter.setIsManage(!isManage);
                isManage = !isManage;
                audioAdapter.notifyDataSetChanged();

                break;
        }
    }

    /**
     * Adapter over cList for call records that carry a contact name, phone, duration, date and
     * file path. It plays files through mMediaPlayer and deletes records through
     * HandlerUtil.dbUtil.
     */
    private class MyAdapter extends BaseAdapter {
        private Context context;
        private boolean isManage = false;

        public MyAdapter(Context c) {
            this.context = c;
        }

        public void setIsManage(boolean data) {
            this.isManage = data;
        }

        @Override
        public int getCount() {
            return cList.size();
        }

        @Override
        public Object getItem(int i) {
            return cList.get(i);
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(final int i, View convertView, ViewGroup viewGroup) {
            final ViewHolder holder;
            if (convertView == null) {
                // A new row is inflated only when the list offers none to reuse. The ViewHolder
                // stored as the tag saves repeated findViewById calls on reused rows.
                convertView = LayoutInflater.from(context).inflate(R.layout.item_call_record, null);
                holder = new ViewHolder();
                holder.name = convertView.findViewById(R.id.name);
                holder.phone = convertView.findViewById(R.id.phone);
                holder.location = convertView.findViewById(R.id.location);
                holder.duration = convertView.findViewById(R.id.duration);
                holder.date = convertView.findViewById(R.id.date);
                holder.deleteLayout = convertView.findViewById(R.id.deleteLayout);
                holder.playLayout = convertView.findViewById(R.id.playLayout);
                holder.playIcon = convertView.findViewById(R.id.playIcon);
                holder.share = convertView.findViewById(R.id.iv_share);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            final CallRecordInfo info = cList.get(i);
            holder.name.setText(info.getContactName());
            // A playing entry shows its name in the getColorBackground colour with the pause icon;
            // any other entry uses the default text colour and the play icon.
            if (info.isPlaying()) {
                holder.name.setTextColor(getColorBackground());
                holder.playIcon.setImageResource(R.mipmap.icon26_dhly_zt);
            } else {
                holder.name.setTextColor(ContextCompat.getColor(context, R.color.text_33));
                holder.playIcon.setImageResource(R.mipmap.icon26_dhly_bf);
            }
            holder.share.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Uri uri = Uri.parse(info.getFilePath());
                    Intent intent = new Intent();
                    intent.setAction(Intent.ACTION_SEND);
                    intent.putExtra(Intent.EXTRA_STREAM, uri);
                    intent.setType("audio/*");
                   context.startActivity(Intent.createChooser(intent, "分享到"));
                }
            });
            holder.phone.setText(info.getContactPhone());
            holder.duration.setText(convertDate(info.getDuration()));

            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm");
            // The date column joins the getDates label, which is a day word or a formatted date,
            // with the time of day in HH:mm, for example the yesterday string followed by "14:30".
            holder.date.setText(getDates(format, new Date(info.getRecordDate())) + " " + new SimpleDateFormat("HH:mm").format(new Date(info.getRecordDate())));

            if (isManage) {
                holder.deleteLayout.setVisibility(View.VISIBLE);
                holder.playLayout.setVisibility(View.GONE);

                for (CallRecordInfo callRecordInfo : cList) {
                    callRecordInfo.setCanPlay(true);
                }

            } else {

                holder.deleteLayout.setVisibility(View.GONE);
                holder.playLayout.setVisibility(View.VISIBLE);
            }
            // The icon background shows whether the entry may currently be played.
            if (info.isCanPlay()) {
                holder.playIcon.setBackgroundColor(getColorBackground());
            } else {
                holder.playIcon.setBackgroundColor(ContextCompat.getColor(context, R.color.text_99));
            }
            // The location database helper shared through HandlerUtil is opened on first use, and
            // opened again if it is null or closed, so the lookups below work on an open helper.
            if (HandlerUtil.locationDbUtil == null || !HandlerUtil.locationDbUtil.isOpen()) {
                HandlerUtil.locationDbUtil = new CopyAndZipFileFromRaw(mContext);
                HandlerUtil.locationDbUtil.open();
            }
            String location = "";
            // Spaces are removed before the prefix checks. Numbers starting with "00" go to
            // searchCountry. Other numbers starting with "0" and longer than five characters try a
            // three-character area prefix, then a four-character one if the first returns the
            // not-found string chat_user_isnull. For example, "0123 456789" becomes "0123456789"
            // and tries "012", then "0123".
            String phone =info.getContactPhone();
            phone = phone.replaceAll(" ", "");
            if (phone.startsWith("00")) {
                location = searchCountry(phone);
            } else if (phone.startsWith("0")) {
                if (phone.length() > 5) {
                    location = HandlerUtil.locationDbUtil.getAreaOfPhone(phone.substring(0, 3));
                    if (getString(R.string.chat_user_isnull).equals(location)) {
                        location = HandlerUtil.locationDbUtil.getAreaOfPhone(phone.substring(0, 4));
                    }
                    if (getString(R.string.chat_user_isnull).equals(location)) {
                        location = "";
                    }
                } else {
                    location = "";
                }
            } else if (phone.startsWith("1")) {
                // Only an eleven-character number starting with "1" is looked up, by its first
                // seven characters; other lengths get an empty location. A not-found result here
                // becomes a single space rather than an empty string.
                if (phone.length() == 11) {
                    location = HandlerUtil.locationDbUtil.getLocationOfPhone(phone.substring(0, 7));
                } else {
                    location = "";
                }
                if (getString(R.string.chat_user_isnull).equals(location)) {
                    location = " ";
                }
            }


            // The brackets are always shown, so a number with no location displays "[]".
            holder.location.setText("[" + location + "]");

            holder.deleteLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Deletes the record by id through dbUtil and calls loadData only when the
                    // delete reports success.
                    if (HandlerUtil.dbUtil.deleteCallRecord(info.getId())) {

                        loadData();
                    }

                }
            });
            holder.playLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Clicks on entries marked not playable are ignored. Stopping resets the
                    // player, restores the row and re-enables every other entry. Starting resets
                    // the player, sets the record's path as the source, prepares synchronously and
                    // starts. It then marks every other entry not playable until playback stops or
                    // completes.
                    if (cList.get(i).isCanPlay()) {
                        if (cList.get(i).isPlaying()) {
                            mMediaPlayer.stop();
                            mMediaPlayer.reset();
                            titlebarTv.setText(R.string.record_title1);

                            holder.name.setTextColor(ContextCompat.getColor(context, R.color.text_33));
                            holder.playIcon.setImageResource(R.mipmap.icon26_dhly_bf);
                            cList.get(i).setPlaying(false);

                            for (int k = 0; k < cList.size(); k++) {
                                if (k != i) {
                                    cList.get(k).setCanPlay(true);
                                }
                            }

                        } else {
                            try {

                                mMediaPlayer.reset();
                                Log.e("eee", info.getFilePath());
                                mMediaPlayer.setDataSource(info.getFilePath());
                                mMediaPlayer.prepare();
                                mMediaPlayer.start();
                                // On completion the row returns to idle, the other entries become
                                // playable again, and the list redraws. holder and i are the ones
                                // captured when this row was drawn.
                                mMediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                                    @Override
                                    public void onCompletion(MediaPlayer mediaPlayer) {

                                        mMediaPlayer.reset();
                                        titlebarTv.setText(R.string.record_title1);

                                        holder.name.setTextColor(ContextCompat.getColor(context, R.color.text_33));
                                        holder.playIcon.setImageResource(R.mipmap.icon26_dhly_bf);
                                        cList.get(i).setPlaying(false);
                                        for (int k = 0; k < cList.size(); k++) {
                                            if (k != i) {
                                                cList.get(k).setCanPlay(true);
                                            }
                                        }
                                        notifyDataSetChanged();
                                    }
                                });


                            } catch (IOException e) {

                            }
                            mMediaPlayer.start();
                            titlebarTv.setText(R.string.record_title2);


                            holder.name.setTextColor(getColorBackground());
                            holder.playIcon.setImageResource(R.mipmap.icon26_dhly_zt);
                            cList.get(i).setPlaying(true);

                            for (int j = 0; j < cList.size(); j++) {
                                if (j != i) {
                                    cList.get(j).setCanPlay(false);
                                }
                            }
                        }
                        notifyDataSetChanged();
                    }
                }
            });
            return convertView;
        }

        class ViewHolder {
            TextView name, phone, location, duration, date;
            RelativeLayout deleteLayout, playLayout;
            ImageView playIcon, share;

        }
    }


    /**
     * The adapter the list actually shows, with rows taken from audioRecords. Both playback and
     * deletion rebuild the file path from an entry's time and number.
     */
    private class AudioAdapter extends BaseAdapter {

        private Context context;
        private boolean isManage = false;

        public AudioAdapter(Context c) {
            this.context = c;
        }

        public void setIsManage(boolean data) {
            this.isManage = data;
        }

        @Override
        public int getCount() {
            return audioRecords.size();
        }

        @Override
        public Object getItem(int i) {
            return audioRecords.get(i);
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        /**
         * 删除文件
         *
         * @param filePath
         * @param fileName
         */
        boolean deleteFile(String filePath, String fileName) {
            File destFile = new File(filePath);
            if (!destFile.exists()) {
                return false;
            }

            File files = new File(filePath + "/" + fileName);
            if (files.delete()) {
                return true;
            } else {
                return false;
            }
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup viewGroup) {
            final ViewHolder holder;
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.item_call_record1, null);
                holder = new ViewHolder();
                holder.name = convertView.findViewById(R.id.name);
                holder.time = convertView.findViewById(R.id.time);
                holder.playLayout = convertView.findViewById(R.id.playLayout);
                holder.playIcon = convertView.findViewById(R.id.playIcon);
                holder.deleteLayout = convertView.findViewById(R.id.deleteLayout);
                convertView.setTag(holder);

            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            String time = audioRecords.get(position).getTime();

            // The time part must be a decimal millisecond count. Long.parseLong throws
            // NumberFormatException for anything else, such as a part that contains letters.
            Date date = new Date(Long.parseLong(time));
            holder.time.setText(format.format(date));

            String number = audioRecords.get(position).getNumber();
            holder.name.setText(String.format("与%s通话录音", number));
            if (audioRecords.get(position).isPlaying()) {
                holder.name.setTextColor(getColorBackground());
                holder.playIcon.setImageResource(R.mipmap.icon26_dhly_zt);
            } else {
                holder.name.setTextColor(ContextCompat.getColor(context, R.color.text_33));
                holder.playIcon.setImageResource(R.mipmap.icon26_dhly_bf);
            }

            holder.playLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Clicks on entries marked not playable do nothing. A second click on the
                    // playing entry takes the stop branch.
                    if (audioRecords.get(position).isCanPlay()) {
                        if (audioRecords.get(position).isPlaying()) {
                            audioPlayer.stop();
                            audioPlayer.reset();
                            titlebarTv.setText(R.string.record_title1);
                            holder.name.setTextColor(ContextCompat.getColor(context, R.color.text_33));
                            holder.playIcon.setImageResource(R.mipmap.icon26_dhly_bf);
                            audioRecords.get(position).setPlaying(false);

                            for (int i = 0; i < audioRecords.size(); i++) {
                                if (i != position) {
                                    audioRecords.get(i).setCanPlay(true);
                                }
                            }

                        } else {
                            try {

                                // MediaPlayer accepts a new data source only after reset. Because
                                // the player is shared, the reset also stops whatever row was
                                // playing before.
                                audioPlayer.reset();
                                File file_root = FileUtils.createSDDir(CallRecordsActivity.this, WeweApplication.WEWE_RECORDS_DIR);
                                // The path is the directory, "/", time, "_", number and "_.wav".
                                // For example, time "123" and number "456" give 123_456_.wav, so
                                // only files named exactly in that form are found. prepare is
                                // synchronous and blocks until the file is ready.
                                String recordPath = file_root.getPath()+"/"+time+"_"+number+"_.wav";
                                Log.i("CallRecordsActivity", "播放文件recordPath=" + recordPath);
                                audioPlayer.setDataSource(recordPath);
                                audioPlayer.prepare();
                                audioPlayer.start();

                                // Each start registers a new completion listener that replaces the
                                // old one. On completion it resets the player, restores this row,
                                // re-enables the other entries and redraws.
                                audioPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                                    @Override
                                    public void onCompletion(MediaPlayer mediaPlayer) {

                                        audioPlayer.reset();
                                        titlebarTv.setText(R.string.record_title1);

                                        holder.name.setTextColor(ContextCompat.getColor(context, R.color.text_33));
                                        holder.playIcon.setImageResource(R.mipmap.icon26_dhly_bf);
                                        audioRecords.get(position).setPlaying(false);
                                        for (int k = 0; k < audioRecords.size(); k++) {
                                            if (k != position) {
                                                audioRecords.get(k).setCanPlay(true);
                                            }
                                        }
                                        notifyDataSetChanged();
                                    }
                                });


                            } catch (IOException e) {
                                // Nothing plays: the reset above stopped any other row, so no row
                                // is left marked as playing.
                                ToastUtils.showToast(mContext, getString(R.string.fail_text));
                                titlebarTv.setText(R.string.record_title1);
                                for (WeWeAudioRecords r : audioRecords) {
                                    r.setPlaying(false);
                                }
                                notifyDataSetChanged();
                                return;
                            }
                            // Reached only when prepare and start succeeded, because the catch
                            // block returns.
                            titlebarTv.setText(R.string.record_title2);
                            holder.name.setTextColor(getColorBackground());
                            holder.playIcon.setImageResource(R.mipmap.icon26_dhly_zt);
                            audioRecords.get(position).setPlaying(true);

                            // Every other entry is cleared to playable and idle, since the shared
                            // player now plays only this one.
                            for (int j = 0; j < audioRecords.size(); j++) {
                                if (j != position) {
                                    audioRecords.get(j).setCanPlay(true);
                                    audioRecords.get(j).setPlaying(false);
                                }
                            }
                        }
                        // Redraws so other rows drop their pause icon and highlighted name.
                        notifyDataSetChanged();
                    }
                }
            });

            // In manage mode the play control is hidden and every entry is marked playable, so
            // rows are in a plain state when the mode ends.
            if (isManage) {
                holder.deleteLayout.setVisibility(View.VISIBLE);
                holder.playLayout.setVisibility(View.GONE);

                for (WeWeAudioRecords r : audioRecords) {
                    r.setCanPlay(true);
                }

            } else {

                holder.deleteLayout.setVisibility(View.GONE);
                holder.playLayout.setVisibility(View.VISIBLE);
            }

            holder.deleteLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Rebuilds the same time_number_.wav name, deletes that file and rescans only
                    // on success. On failure the list stays as it was.
                    File file_root = FileUtils.createSDDir(CallRecordsActivity.this, WeweApplication.WEWE_RECORDS_DIR);
                    String recordPath = file_root.getPath();
                    WeWeAudioRecords r = audioRecords.get(position);
                    String filename = r.getTime()+"_"+r.getNumber()+"_.wav";
                    if (deleteFile(recordPath, filename)) {
                        loadData();
                    }
                }
            });
            return convertView;
        }

        class ViewHolder {
            TextView name, time;
            RelativeLayout deleteLayout, playLayout;
            ImageView playIcon;
        }

    }

    /**
     * 根据国际区号查找国家名称
     *
     * @param phone
     * @return
     */
    public String searchCountry(String phone) {
        String area = "";
        try {
            InputStream is = getResources().getAssets().open("countryCode.txt");

            int length = is.available();
            byte[] buffer = new byte[length];
            is.read(buffer);
            String text = EncodingUtils.getString(buffer, "UTF-8").replaceAll("\n", "");
            String[] countrys = text.split(";");
            String countryCode = "";
            for (int i = 0; i < countrys.length; i++) {
                countryCode = countrys[i].split(",")[1];
                if (phone.startsWith("00" + countryCode)) {
                    area = countrys[i].split(",")[2];
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return area;
    }

    /**
     * Picks a label for a date by comparing its calendar fields with now. An earlier year gives
     * "yyyy-MM-dd" and an earlier month "MM-dd". Otherwise only the day of the month counts: more
     * than two days back gives "MM-dd", exactly two the beforeyesterday string, one the yesterday
     * string, and anything else the today string. With today being day 10, day 8 gives
     * beforeyesterday and day 7 a month-day date.
     */
    public String getDates(DateFormat fmt, Date publishDate) {
        Calendar calTarget = Calendar.getInstance();
        Calendar calNow = Calendar.getInstance();
        calTarget.setTime(publishDate);
        calNow.setTime(calNow.getTime());
        int publishYear = calTarget.get(Calendar.YEAR);
        int publishMonth = calTarget.get(Calendar.MONTH);
        int publishDay = calTarget.get(Calendar.DAY_OF_MONTH);
        int currentYear = calNow.get(Calendar.YEAR);
        int currentMonth = calNow.get(Calendar.MONTH);
        int currentDay = calNow.get(Calendar.DAY_OF_MONTH);
        if (publishYear < currentYear) {
            fmt = new SimpleDateFormat("yyyy-MM-dd");
        } else if (publishMonth < currentMonth) {
            fmt = new SimpleDateFormat("MM-dd");
        } else if (publishDay < (currentDay - 2)) {
            fmt = new SimpleDateFormat("MM-dd");
        } else if (publishDay == (currentDay - 2)) {
            return getString(R.string.beforeyesterday);
        } else if (publishDay == (currentDay - 1)) {
            return getString(R.string.yesterday);
        } else {
            return getString(R.string.today);
        }
        // Reached only through the three branches that chose a format; the day-word branches
        // return their strings directly.
        return fmt.format(publishDate);
    }
}
