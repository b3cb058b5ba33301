/*
 * Lets the user pick one of eleven ring choices ("none" plus ten sounds), shows a check mark on
 * the current pick and plays a preview of it. initData loads the ten raw sounds into a SoundPool
 * through initTone and creates a ToneGenerator on the music stream. initView reads the shared
 * GlobalConstant.testMusic to decide which check mark starts visible. Each row's click handler
 * writes the new name to that global, posts it on the EventBus, saves it to private shared
 * preferences under "testMusic", previews it through playtone and play, and then moves the check
 * mark. onDestroy releases the SoundPool and the ToneGenerator.
 */
package com.alsavo.wecall.ui.activities;

import android.media.AudioManager;
import android.media.SoundPool;
import android.media.ToneGenerator;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alsavo.wecall.R;
import com.alsavo.wecall.WeweApplication;
import com.alsavo.wecall.base.BaseActivity;
import com.alsavo.wecall.base.BasePresenter;
import com.alsavo.wecall.common.GlobalConstant;
import com.alsavo.wecall.model.BusEvent;
import com.alsavo.wecall.uitls.Log;
import com.alsavo.wecall.views.TitleBuilder;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

/**
 * Screen for choosing a ring. Each row pairs a layout id ll_ringN with a check icon iv_ring_iconN
 * and one fixed ring name, and the same pairing is repeated in initView, the click handlers,
 * playtone and initTone, so a change to one row must be made in all five places.
 */
public class RingSettingActivity extends BaseActivity {

    /**
     * Relative volume handed to the ToneGenerator constructor, on that class's 0 to 100 scale.
     */
    private static final int TONE_RELATIVE_VOLUME = 80;

    /**
     * Stream used both to build the ToneGenerator and as this window's volume control stream, so
     * the hardware volume keys adjust the music stream while the screen is in front.
     */
    private static final int DIAL_TONE_STREAM_TYPE = AudioManager.STREAM_MUSIC;
    private ToneGenerator mToneGenerator;

    /**
     * Guards creation of mToneGenerator in initData and its release in onDestroy, so one block
     * cannot see the field half set by the other.
     */
    private Object mToneGeneratorLock = new Object();

    @Override
    protected void initView() {
        // Title bar with the ring label and a back icon; tapping the left icon only finishes the
        // activity and leaves the chosen ring as it is.
        new TitleBuilder(this).setTitle(getResources().getText(R.string.btn_ring).toString()).setTitleColor(R.color.text_33).setImageLeftRes(R.mipmap.icon24_fh_w).setLeftListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Shows the check mark for the ring currently in GlobalConstant.testMusic, with the same
        // name-to-icon mapping as the click handlers.
        if (GlobalConstant.testMusic.equals("none")) {
            // GlobalConstant.testMusic must be non-null here because equals is called on it. A
            // value that matches none of the eleven names runs no branch, and every icon keeps the
            // visibility the layout gave it.
            iv_ring_icon.setVisibility(View.VISIBLE);
            iv_ring_icon1.setVisibility(View.GONE);
            iv_ring_icon2.setVisibility(View.GONE);
            iv_ring_icon3.setVisibility(View.GONE);
            iv_ring_icon4.setVisibility(View.GONE);
            iv_ring_icon5.setVisibility(View.GONE);
            iv_ring_icon6.setVisibility(View.GONE);
            iv_ring_icon7.setVisibility(View.GONE);
            iv_ring_icon8.setVisibility(View.GONE);
            iv_ring_icon9.setVisibility(View.GONE);
            iv_ring_icon10.setVisibility(View.GONE);
        } else if (GlobalConstant.testMusic.equals("metal")) {
            iv_ring_icon.setVisibility(View.GONE);
            iv_ring_icon1.setVisibility(View.VISIBLE);
            iv_ring_icon2.setVisibility(View.GONE);
            iv_ring_icon3.setVisibility(View.GONE);
            iv_ring_icon4.setVisibility(View.GONE);
            iv_ring_icon5.setVisibility(View.GONE);
            iv_ring_icon6.setVisibility(View.GONE);
            iv_ring_icon7.setVisibility(View.GONE);
            iv_ring_icon8.setVisibility(View.GONE);
            iv_ring_icon9.setVisibility(View.GONE);
            iv_ring_icon10.setVisibility(View.GONE);
        } else if (GlobalConstant.testMusic.equals("dingdong")) {
            iv_ring_icon.setVisibility(View.GONE);
            iv_ring_icon1.setVisibility(View.GONE);
            iv_ring_icon2.setVisibility(View.VISIBLE);
            iv_ring_icon3.setVisibility(View.GONE);
            iv_ring_icon4.setVisibility(View.GONE);
            iv_ring_icon5.setVisibility(View.GONE);
            iv_ring_icon6.setVisibility(View.GONE);
            iv_ring_icon7.setVisibility(View.GONE);
            iv_ring_icon8.setVisibility(View.GONE);
            iv_ring_icon9.setVisibility(View.GONE);
            iv_ring_icon10.setVisibility(View.GONE);
        } else if (GlobalConstant.testMusic.equals("dog")) {
            iv_ring_icon.setVisibility(View.GONE);
            iv_ring_icon1.setVisibility(View.GONE);
            iv_ring_icon2.setVisibility(View.GONE);
            iv_ring_icon3.setVisibility(View.VISIBLE);
            iv_ring_icon4.setVisibility(View.GONE);
            iv_ring_icon5.setVisibility(View.GONE);
            iv_ring_icon6.setVisibility(View.GONE);
            iv_ring_icon7.setVisibility(View.GONE);
            iv_ring_icon8.setVisibility(View.GONE);
            iv_ring_icon9.setVisibility(View.GONE);
            iv_ring_icon10.setVisibility(View.GONE);
        } else if (GlobalConstant.testMusic.equals("spring")) {
            iv_ring_icon.setVisibility(View.GONE);
            iv_ring_icon1.setVisibility(View.GONE);
            iv_ring_icon2.setVisibility(View.GONE);
            iv_ring_icon3.setVisibility(View.GONE);
            iv_ring_icon4.setVisibility(View.VISIBLE);
            iv_ring_icon5.setVisibility(View.GONE);
            iv_ring_icon6.setVisibility(View.GONE);
            iv_ring_icon7.setVisibility(View.GONE);
            iv_ring_icon8.setVisibility(View.GONE);
            iv_ring_icon9.setVisibility(View.GONE);
            iv_ring_icon10.setVisibility(View.GONE);
        } else if (GlobalConstant.testMusic.equals("game")) {
            iv_ring_icon.setVisibility(View.GONE);
            iv_ring_icon1.setVisibility(View.GONE);
            iv_ring_icon2.setVisibility(View.GONE);
            iv_ring_icon3.setVisibility(View.GONE);
            iv_ring_icon4.setVisibility(View.GONE);
            iv_ring_icon5.setVisibility(View.VISIBLE);
            iv_ring_icon6.setVisibility(View.GONE);
            iv_ring_icon7.setVisibility(View.GONE);
            iv_ring_icon8.setVisibility(View.GONE);
            iv_ring_icon9.setVisibility(View.GONE);
            iv_ring_icon10.setVisibility(View.GONE);
        } else if (GlobalConstant.testMusic.equals("pig")) {
            iv_ring_icon.setVisibility(View.GONE);
            iv_ring_icon1.setVisibility(View.GONE);
            iv_ring_icon2.setVisibility(View.GONE);
            iv_ring_icon3.setVisibility(View.GONE);
            iv_ring_icon4.setVisibility(View.GONE);
            iv_ring_icon5.setVisibility(View.GONE);
            iv_ring_icon6.setVisibility(View.VISIBLE);
            iv_ring_icon7.setVisibility(View.GONE);
            iv_ring_icon8.setVisibility(View.GONE);
            iv_ring_icon9.setVisibility(View.GONE);
            iv_ring_icon10.setVisibility(View.GONE);
        } else if (GlobalConstant.testMusic.equals("clang")) {
            iv_ring_icon.setVisibility(View.GONE);
            iv_ring_icon1.setVisibility(View.GONE);
            iv_ring_icon2.setVisibility(View.GONE);
            iv_ring_icon3.setVisibility(View.GONE);
            iv_ring_icon4.setVisibility(View.GONE);
            iv_ring_icon5.setVisibility(View.GONE);
            iv_ring_icon6.setVisibility(View.GONE);
            iv_ring_icon7.setVisibility(View.VISIBLE);
            iv_ring_icon8.setVisibility(View.GONE);
            iv_ring_icon9.setVisibility(View.GONE);
            iv_ring_icon10.setVisibility(View.GONE);
        } else if (GlobalConstant.testMusic.equals("duck")) {
            iv_ring_icon.setVisibility(View.GONE);
            iv_ring_icon1.setVisibility(View.GONE);
            iv_ring_icon2.setVisibility(View.GONE);
            iv_ring_icon3.setVisibility(View.GONE);
            iv_ring_icon4.setVisibility(View.GONE);
            iv_ring_icon5.setVisibility(View.GONE);
            iv_ring_icon6.setVisibility(View.GONE);
            iv_ring_icon7.setVisibility(View.GONE);
            iv_ring_icon8.setVisibility(View.VISIBLE);
            iv_ring_icon9.setVisibility(View.GONE);
            iv_ring_icon10.setVisibility(View.GONE);
        } else if (GlobalConstant.testMusic.equals("wind")) {
            iv_ring_icon.setVisibility(View.GONE);
            iv_ring_icon1.setVisibility(View.GONE);
            iv_ring_icon2.setVisibility(View.GONE);
            iv_ring_icon3.setVisibility(View.GONE);
            iv_ring_icon4.setVisibility(View.GONE);
            iv_ring_icon5.setVisibility(View.GONE);
            iv_ring_icon6.setVisibility(View.GONE);
            iv_ring_icon7.setVisibility(View.GONE);
            iv_ring_icon8.setVisibility(View.GONE);
            iv_ring_icon9.setVisibility(View.VISIBLE);
            iv_ring_icon10.setVisibility(View.GONE);
        } else if (GlobalConstant.testMusic.equals("shutter")) {
            iv_ring_icon.setVisibility(View.GONE);
            iv_ring_icon1.setVisibility(View.GONE);
            iv_ring_icon2.setVisibility(View.GONE);
            iv_ring_icon3.setVisibility(View.GONE);
            iv_ring_icon4.setVisibility(View.GONE);
            iv_ring_icon5.setVisibility(View.GONE);
            iv_ring_icon6.setVisibility(View.GONE);
            iv_ring_icon7.setVisibility(View.GONE);
            iv_ring_icon8.setVisibility(View.GONE);
            iv_ring_icon9.setVisibility(View.GONE);
            iv_ring_icon10.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void initData() {
        // Loads the SoundPool samples first. play depends on am, spool and soundMap, all of which
        // are set only by initTone.
        initTone();
        // The lock and the null check mean a second call reuses the existing generator instead of
        // creating another one.
        synchronized (mToneGeneratorLock) {
            if (mToneGenerator == null) {
                try {
                    // The constructor can throw a RuntimeException when the platform cannot set up
                    // a tone generator. The catch below leaves the field null, and onDestroy's
                    // null check then skips the release.
                    mToneGenerator = new ToneGenerator(
                            DIAL_TONE_STREAM_TYPE, TONE_RELATIVE_VOLUME);
                    // Runs only when the generator was created, because the throw skips this line.
                    setVolumeControlStream(DIAL_TONE_STREAM_TYPE);
                } catch (RuntimeException e) {
                    // Keeps the field null after a failed construction, so later code sees the
                    // same state as before the try.
                    mToneGenerator = null;
                }
            }
        }
    }

    /**
     * Adds nothing beyond the base class; the view setup comes through the initView and initData
     * overrides.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected BasePresenter createPresenter() {
        // This screen has no presenter, so null is returned.
        return null;
    }

    @Override
    protected int getLayoutId() {
        // The layout must define ll_ring to ll_ring10 and iv_ring_icon to iv_ring_icon10, because
        // every @BindView and @OnClick in this class refers to those ids.
        return R.layout.activity_ring_setting;
    }

    /**
     * Check mark for the "none" row.
     */
    @BindView(R.id.iv_ring_icon)
    ImageView iv_ring_icon;

    /**
     * Selects "none". playtone matches no branch for that name, so this row plays no preview, but
     * the event, the preference and the check mark are still updated.
     */
    @OnClick(R.id.ll_ring)
    public void onClickedRing() {
        // The global is set before posting, so subscribers that read GlobalConstant.testMusic see
        // the same value the event carries.
        GlobalConstant.testMusic = "none";
        // Subscribers get the event code change_ring with the ring name as its String payload.
        EventBus.getDefault().post(new BusEvent<String>(GlobalConstant.eventCode.change_ring, GlobalConstant.testMusic));
        // Stores the name under the "testMusic" key. apply writes in the background, so the call
        // does not block the click.
        WeweApplication.getSpfModePrivate().edit().putString("testMusic", GlobalConstant.testMusic).apply();
        playtone(GlobalConstant.testMusic);
        // Exactly one icon is set VISIBLE and the other ten GONE, so only one check mark shows at
        // a time.
        iv_ring_icon.setVisibility(View.VISIBLE);
        iv_ring_icon1.setVisibility(View.GONE);
        iv_ring_icon2.setVisibility(View.GONE);
        iv_ring_icon3.setVisibility(View.GONE);
        iv_ring_icon4.setVisibility(View.GONE);
        iv_ring_icon5.setVisibility(View.GONE);
        iv_ring_icon6.setVisibility(View.GONE);
        iv_ring_icon7.setVisibility(View.GONE);
        iv_ring_icon8.setVisibility(View.GONE);
        iv_ring_icon9.setVisibility(View.GONE);
        iv_ring_icon10.setVisibility(View.GONE);
    }

    @BindView(R.id.iv_ring_icon1)
    ImageView iv_ring_icon1;

    /**
     * Selects "metal". Trace: playtone("metal") calls play(1, true), which calls soundMap.get(1)
     * to get the sample id that initTone loaded from R.raw.metal.
     */
    @OnClick(R.id.ll_ring1)
    public void onClickedRing1() {
        // The other handlers below repeat this sequence: set the global, post the event, save the
        // preference, preview the sound, move the check mark. Only the name and the visible icon
        // change from one handler to the next.
        GlobalConstant.testMusic = "metal";
        EventBus.getDefault().post(new BusEvent<String>(GlobalConstant.eventCode.change_ring, GlobalConstant.testMusic));
        WeweApplication.getSpfModePrivate().edit().putString("testMusic", GlobalConstant.testMusic).apply();
        playtone(GlobalConstant.testMusic);
        iv_ring_icon.setVisibility(View.GONE);
        iv_ring_icon1.setVisibility(View.VISIBLE);
        iv_ring_icon2.setVisibility(View.GONE);
        iv_ring_icon3.setVisibility(View.GONE);
        iv_ring_icon4.setVisibility(View.GONE);
        iv_ring_icon5.setVisibility(View.GONE);
        iv_ring_icon6.setVisibility(View.GONE);
        iv_ring_icon7.setVisibility(View.GONE);
        iv_ring_icon8.setVisibility(View.GONE);
        iv_ring_icon9.setVisibility(View.GONE);
        iv_ring_icon10.setVisibility(View.GONE);
    }

    @BindView(R.id.iv_ring_icon2)
    ImageView iv_ring_icon2;

    @OnClick(R.id.ll_ring2)
    public void onClickedRing2() {
        // Selects "dingdong", key 2 in playtone and soundMap.
        GlobalConstant.testMusic = "dingdong";
        EventBus.getDefault().post(new BusEvent<String>(GlobalConstant.eventCode.change_ring, GlobalConstant.testMusic));
        WeweApplication.getSpfModePrivate().edit().putString("testMusic", GlobalConstant.testMusic).apply();
        playtone(GlobalConstant.testMusic);
        iv_ring_icon.setVisibility(View.GONE);
        iv_ring_icon1.setVisibility(View.GONE);
        iv_ring_icon2.setVisibility(View.VISIBLE);
        iv_ring_icon3.setVisibility(View.GONE);
        iv_ring_icon4.setVisibility(View.GONE);
        iv_ring_icon5.setVisibility(View.GONE);
        iv_ring_icon6.setVisibility(View.GONE);
        iv_ring_icon7.setVisibility(View.GONE);
        iv_ring_icon8.setVisibility(View.GONE);
        iv_ring_icon9.setVisibility(View.GONE);
        iv_ring_icon10.setVisibility(View.GONE);
    }

    @BindView(R.id.iv_ring_icon3)
    ImageView iv_ring_icon3;

    @OnClick(R.id.ll_ring3)
    public void onClickedRing3() {
        // Selects "dog", key 3.
        GlobalConstant.testMusic = "dog";
        EventBus.getDefault().post(new BusEvent<String>(GlobalConstant.eventCode.change_ring, GlobalConstant.testMusic));
            WeweApplication.getSpfModePrivate().edit().putString("testMusic", GlobalConstant.testMusic).apply();
        playtone(GlobalConstant.testMusic);
        iv_ring_icon.setVisibility(View.GONE);
        iv_ring_icon1.setVisibility(View.GONE);
        iv_ring_icon2.setVisibility(View.GONE);
        iv_ring_icon3.setVisibility(View.VISIBLE);
        iv_ring_icon4.setVisibility(View.GONE);
        iv_ring_icon5.setVisibility(View.GONE);
        iv_ring_icon6.setVisibility(View.GONE);
        iv_ring_icon7.setVisibility(View.GONE);
        iv_ring_icon8.setVisibility(View.GONE);
        iv_ring_icon9.setVisibility(View.GONE);
        iv_ring_icon10.setVisibility(View.GONE);
    }

    @BindView(R.id.iv_ring_icon4)
    ImageView iv_ring_icon4;

    @OnClick(R.id.ll_ring4)
    public void onClickedRing4() {
        // Selects "spring", key 4.
        GlobalConstant.testMusic = "spring";
        EventBus.getDefault().post(new BusEvent<String>(GlobalConstant.eventCode.change_ring, GlobalConstant.testMusic));
        WeweApplication.getSpfModePrivate().edit().putString("testMusic", GlobalConstant.testMusic).apply();
        playtone(GlobalConstant.testMusic);
        iv_ring_icon.setVisibility(View.GONE);
        iv_ring_icon1.setVisibility(View.GONE);
        iv_ring_icon2.setVisibility(View.GONE);
        iv_ring_icon3.setVisibility(View.GONE);
        iv_ring_icon4.setVisibility(View.VISIBLE);
        iv_ring_icon5.setVisibility(View.GONE);
        iv_ring_icon6.setVisibility(View.GONE);
        iv_ring_icon7.setVisibility(View.GONE);
        iv_ring_icon8.setVisibility(View.GONE);
        iv_ring_icon9.setVisibility(View.GONE);
        iv_ring_icon10.setVisibility(View.GONE);
    }

    @BindView(R.id.iv_ring_icon5)
    ImageView iv_ring_icon5;

    @OnClick(R.id.ll_ring5)
    public void onClickedRing5() {
        // Selects "game", key 5.
        GlobalConstant.testMusic = "game";
        EventBus.getDefault().post(new BusEvent<String>(GlobalConstant.eventCode.change_ring, GlobalConstant.testMusic));
        WeweApplication.getSpfModePrivate().edit().putString("testMusic", GlobalConstant.testMusic).apply();
        playtone(GlobalConstant.testMusic);
        iv_ring_icon.setVisibility(View.GONE);
        iv_ring_icon1.setVisibility(View.GONE);
        iv_ring_icon2.setVisibility(View.GONE);
        iv_ring_icon3.setVisibility(View.GONE);
        iv_ring_icon4.setVisibility(View.GONE);
        iv_ring_icon5.setVisibility(View.VISIBLE);
        iv_ring_icon6.setVisibility(View.GONE);
        iv_ring_icon7.setVisibility(View.GONE);
        iv_ring_icon8.setVisibility(View.GONE);
        iv_ring_icon9.setVisibility(View.GONE);
        iv_ring_icon10.setVisibility(View.GONE);
    }

    @BindView(R.id.iv_ring_icon6)
    ImageView iv_ring_icon6;

    @OnClick(R.id.ll_ring6)
    public void onClickedRing6() {
        // Selects "pig", key 6.
        GlobalConstant.testMusic = "pig";
        EventBus.getDefault().post(new BusEvent<String>(GlobalConstant.eventCode.change_ring, GlobalConstant.testMusic));
        WeweApplication.getSpfModePrivate().edit().putString("testMusic", GlobalConstant.testMusic).apply();
        playtone(GlobalConstant.testMusic);
        iv_ring_icon.setVisibility(View.GONE);
        iv_ring_icon1.setVisibility(View.GONE);
        iv_ring_icon2.setVisibility(View.GONE);
        iv_ring_icon3.setVisibility(View.GONE);
        iv_ring_icon4.setVisibility(View.GONE);
        iv_ring_icon5.setVisibility(View.GONE);
        iv_ring_icon6.setVisibility(View.VISIBLE);
        iv_ring_icon7.setVisibility(View.GONE);
        iv_ring_icon8.setVisibility(View.GONE);
        iv_ring_icon9.setVisibility(View.GONE);
        iv_ring_icon10.setVisibility(View.GONE);
    }

    @BindView(R.id.iv_ring_icon7)
    ImageView iv_ring_icon7;

    @OnClick(R.id.ll_ring7)
    public void onClickedRing7() {
        // Selects "clang", key 7.
        GlobalConstant.testMusic = "clang";
        EventBus.getDefault().post(new BusEvent<String>(GlobalConstant.eventCode.change_ring, GlobalConstant.testMusic));
        WeweApplication.getSpfModePrivate().edit().putString("testMusic", GlobalConstant.testMusic).apply();
        playtone(GlobalConstant.testMusic);
        iv_ring_icon.setVisibility(View.GONE);
        iv_ring_icon1.setVisibility(View.GONE);
        iv_ring_icon2.setVisibility(View.GONE);
        iv_ring_icon3.setVisibility(View.GONE);
        iv_ring_icon4.setVisibility(View.GONE);
        iv_ring_icon5.setVisibility(View.GONE);
        iv_ring_icon6.setVisibility(View.GONE);
        iv_ring_icon7.setVisibility(View.VISIBLE);
        iv_ring_icon8.setVisibility(View.GONE);
        iv_ring_icon9.setVisibility(View.GONE);
        iv_ring_icon10.setVisibility(View.GONE);
    }

    @BindView(R.id.iv_ring_icon8)
    ImageView iv_ring_icon8;

    @OnClick(R.id.ll_ring8)
    public void onClickedRing8() {
        // Selects "duck", key 8.
        GlobalConstant.testMusic = "duck";
        EventBus.getDefault().post(new BusEvent<String>(GlobalConstant.eventCode.change_ring, GlobalConstant.testMusic));
        WeweApplication.getSpfModePrivate().edit().putString("testMusic", GlobalConstant.testMusic).apply();
        playtone(GlobalConstant.testMusic);
        iv_ring_icon.setVisibility(View.GONE);
        iv_ring_icon1.setVisibility(View.GONE);
        iv_ring_icon2.setVisibility(View.GONE);
        iv_ring_icon3.setVisibility(View.GONE);
        iv_ring_icon4.setVisibility(View.GONE);
        iv_ring_icon5.setVisibility(View.GONE);
        iv_ring_icon6.setVisibility(View.GONE);
        iv_ring_icon7.setVisibility(View.GONE);
        iv_ring_icon8.setVisibility(View.VISIBLE);
        iv_ring_icon9.setVisibility(View.GONE);
        iv_ring_icon10.setVisibility(View.GONE);
    }

    @BindView(R.id.iv_ring_icon9)
    ImageView iv_ring_icon9;

    @OnClick(R.id.ll_ring9)
    public void onClickedRing9() {
        // Selects "wind", key 9.
        GlobalConstant.testMusic = "wind";
        EventBus.getDefault().post(new BusEvent<String>(GlobalConstant.eventCode.change_ring, GlobalConstant.testMusic));
        WeweApplication.getSpfModePrivate().edit().putString("testMusic", GlobalConstant.testMusic).apply();
        playtone(GlobalConstant.testMusic);
        iv_ring_icon.setVisibility(View.GONE);
        iv_ring_icon1.setVisibility(View.GONE);
        iv_ring_icon2.setVisibility(View.GONE);
        iv_ring_icon3.setVisibility(View.GONE);
        iv_ring_icon4.setVisibility(View.GONE);
        iv_ring_icon5.setVisibility(View.GONE);
        iv_ring_icon6.setVisibility(View.GONE);
        iv_ring_icon7.setVisibility(View.GONE);
        iv_ring_icon8.setVisibility(View.GONE);
        iv_ring_icon9.setVisibility(View.VISIBLE);
        iv_ring_icon10.setVisibility(View.GONE);
    }

    @BindView(R.id.iv_ring_icon10)
    ImageView iv_ring_icon10;

    @OnClick(R.id.ll_ring10)
    public void onClickedRing10() {
        // Selects "shutter", key 10, the last key loaded by initTone.
        GlobalConstant.testMusic = "shutter";
        EventBus.getDefault().post(new BusEvent<String>(GlobalConstant.eventCode.change_ring, GlobalConstant.testMusic));
        WeweApplication.getSpfModePrivate().edit().putString("testMusic", GlobalConstant.testMusic).apply();
        playtone(GlobalConstant.testMusic);
        iv_ring_icon.setVisibility(View.GONE);
        iv_ring_icon1.setVisibility(View.GONE);
        iv_ring_icon2.setVisibility(View.GONE);
        iv_ring_icon3.setVisibility(View.GONE);
        iv_ring_icon4.setVisibility(View.GONE);
        iv_ring_icon5.setVisibility(View.GONE);
        iv_ring_icon6.setVisibility(View.GONE);
        iv_ring_icon7.setVisibility(View.GONE);
        iv_ring_icon8.setVisibility(View.GONE);
        iv_ring_icon9.setVisibility(View.GONE);
        iv_ring_icon10.setVisibility(View.VISIBLE);
    }


    /**
     * Set in initTone and read only in play, to get the music stream's current and maximum volume.
     */
    private AudioManager am;

    /**
     * Pool that holds the ten preview samples. It is created in initTone and released in
     * onDestroy.
     */
    private SoundPool spool;

    /**
     * Maps the keys 1 to 10 used by playtone to the sample ids returned by SoundPool.load.
     */
    private Map<Integer, Integer> soundMap = new HashMap<Integer, Integer>();


    private void initTone() {
        // 初始化声音
        am = (AudioManager) getSystemService(AUDIO_SERVICE);
        // Up to 10 streams at once on the system stream; the third argument is the sample-rate
        // converter quality.
        spool = new SoundPool(10, AudioManager.STREAM_SYSTEM, 80);
        // load returns a sample id at once but decodes in the background. A tap that comes before
        // decoding finishes makes SoundPool.play return 0, and no sound plays.
        soundMap.put(1, spool.load(this, R.raw.metal, 0));
        soundMap.put(2, spool.load(this, R.raw.dingdong, 0));
        soundMap.put(3, spool.load(this, R.raw.dog, 0));
        soundMap.put(4, spool.load(this, R.raw.spring, 0));
        soundMap.put(5, spool.load(this, R.raw.game, 0));
        soundMap.put(6, spool.load(this, R.raw.pig, 0));
        soundMap.put(7, spool.load(this, R.raw.clang, 0));
        soundMap.put(8, spool.load(this, R.raw.duck, 0));
        soundMap.put(9, spool.load(this, R.raw.wind, 0));
        soundMap.put(10, spool.load(this, R.raw.shutter, 0));
    }


    private int playPos = 1;

    /**
     * Plays the sample stored under key at a volume that follows the music stream's level. When
     * isTouch is false nothing happens; playtone always passes true.
     */
    private void play(int key, boolean isTouch) {
        if (isTouch) {
            // 获取设置
            float audioMaxVolumn = am.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
            float volumnCurrent = am.getStreamVolume(AudioManager.STREAM_MUSIC);
            // The level is read from STREAM_MUSIC even though the pool plays on STREAM_SYSTEM.
            float volumnRatio = 1.0f / audioMaxVolumn * volumnCurrent;
            // key must be 1 to 10. Any other key makes soundMap.get return null, and unboxing that
            // null throws a NullPointerException. The arguments are priority 0, loop 0 (play once)
            // and rate 1.0 (normal speed).
            int streamID = spool.play(
                    soundMap.get(key),
                    volumnRatio, // 左耳道
                    volumnRatio, // 右耳道
                    0, // 播放优先级
                    0, // 循环次数
                    1.0f); // 回放
            // Applies the same ratio again to the returned stream. When play failed and returned
            // 0, no stream has that id.
            spool.setVolume(streamID, volumnRatio, volumnRatio);
        }
    }

    /**
     * Maps a ring name to its soundMap key, using the same names and order as the
     * ll_ring1..ll_ring10 handlers and initTone. "none" and any unknown name play nothing.
     */
    public synchronized void playtone(String ringName) {
        // Logs every requested name, including "none", before any branch is taken.
        Log.i("Dial_Fragment", ringName);
        // ringName must be non-null because equals is called on it. Every shown caller passes the
        // non-null value just written to GlobalConstant.testMusic.
        if (ringName.equals("metal")) {
            play(1, true);
        } else if (ringName.equals("dingdong")) {
            play(2, true);
        } else if (ringName.equals("dog")) {
            play(3, true);
        } else if (ringName.equals("spring")) {
            play(4, true);
        } else if (ringName.equals("game")) {
            play(5, true);
        } else if (ringName.equals("pig")) {
            play(6, true);
        } else if (ringName.equals("clang")) {
            play(7, true);
        } else if (ringName.equals("duck")) {
            play(8, true);
        } else if (ringName.equals("wind")) {
            play(9, true);
        } else if (ringName.equals("shutter")) {
            play(10, true);
        }

    }

    /**
     * Releases the audio resources after the base class teardown.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // spool is non-null only when initData has run, because initTone is the only place that
        // assigns it.
        spool.release();
        // Takes the same lock as initData. Setting the field to null after release means a repeat
        // pass finds nothing left to release.
        synchronized (mToneGeneratorLock) {
            if (mToneGenerator != null) {
                mToneGenerator.release();
                mToneGenerator = null;
            }
        }
    }
}
