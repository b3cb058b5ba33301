/*
 * Base for the app's screens: it fixes portrait orientation, applies a colour theme and language
 * stored in the default preferences, inflates the subclass layout, binds views, builds the
 * presenter and then calls the subclass hooks. onCreate runs setThemeColor, layout inflation,
 * ButterKnife binding, createPresenter, initView and initData in that order, so each hook can rely
 * on the steps before it. The activity is tracked in ActivityManager and registered on EventBus
 * from creation until onDestroy, and a "changeTheme" event recreates it so the new theme is read.
 * getResources is overridden so every resource lookup carries the saved font scale and locale.
 */
package com.alsavo.wecall.base;

import android.Manifest;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.ButterKnife;

import com.gyf.barlibrary.ImmersionBar;
import com.qw.soul.permission.SoulPermission;
import com.qw.soul.permission.bean.Permission;
import com.qw.soul.permission.bean.Permissions;
import com.alsavo.wecall.R;
import com.alsavo.wecall.WeweApplication;
import com.alsavo.wecall.adapter.CheckPermissionsWithRationaleAdapter;
import com.alsavo.wecall.model.MessageEvent;
import com.alsavo.wecall.ui.activities.InitActivity;
import com.alsavo.wecall.uitls.ActivityManager;
import com.alsavo.wecall.views.CustomProgressDialog;

import java.util.Locale;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * P is the presenter type the subclass returns from createPresenter; implementing BaseView lets
 * presenters and BaseObserver report errors and toggle the loading dialog through this activity.
 */
public abstract class BaseActivity<P extends BasePresenter> extends AppCompatActivity implements BaseView {

    /**
     * Null until createPresenter runs in onCreate; onDestroy detaches it only when it is non-null.
     */
    protected P presenter;

    /**
     * Created in onCreate, so showLoading, hideLoading and loadingIsShowing must not be called
     * before onCreate has run.
     */
    private CustomProgressDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);  //禁止手动改变横竖屏状态
        // The theme has to be set before the layout is inflated on the next line, otherwise the
        // views would be styled by the manifest theme.
        setThemeColor();
        View contentView = LayoutInflater.from(this).inflate(getLayoutId(), null);
        setContentView(contentView);
        progressDialog = new CustomProgressDialog(this);
        ActivityManager.getInstance().add(this);
        // Binding must follow setContentView, since ButterKnife looks up the annotated views in
        // the content that was just set.
        ButterKnife.bind(this);
        // Created after binding so that the presenter and the following initView and initData
        // calls can use the bound views.
        presenter = createPresenter();
        // The default status bar is white with dark icons; subclasses may call setTopbarColor
        // again or override statusBarFont.
        setTopbarColor(R.color.white,true);
        Log.i("BaseActivity","=======================onCreate:");
        initView();
        initData();
        // EventBus rejects registering the same subscriber twice, hence the check; changeTheme
        // below supplies the @Subscribe method that registration requires.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    private void requestGroupPermissions(){
        SoulPermission

                .getInstance()

                .checkAndRequestPermissions(

                        Permissions.build(

                                Manifest.permission.READ_EXTERNAL_STORAGE

                        ),

                        //带理由示意的申请适配器

                        new CheckPermissionsWithRationaleAdapter(

                                getResources().getString(R.string.permission_phone_state),

                                new Runnable() {

                                    @Override

                                    public void run() {

                                        //重新申请权限

                                        requestGroupPermissions();

                                    }

                                }, new Runnable() {

                            @Override

                            public void run() {

                                //取消申请权限

                                finish();

                            }

                        })



                {

                    @Override

                    public void onAllPermissionOk(Permission[] allPermissions) {

                        Intent intent = new Intent(getBaseContext(), InitActivity.class);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        startActivity(intent);

                    }

                });

    }

    /**
     * Maps the saved "colorPrimary" index to a style: 0 or a missing key gives BlueTheme, 1 to 14
     * give style1 to style14 (for example 3 gives style3), and any other value calls no setTheme,
     * so the activity keeps its manifest theme.
     */
    private void setThemeColor(){
        int currentColor = WeweApplication.getSpfDafault().getInt("colorPrimary", 0);
        if(currentColor==0) {
            setTheme(R.style.BlueTheme);
        }
        else if(currentColor==1){
            setTheme(R.style.style1);
        }
        else if(currentColor==2){
            setTheme(R.style.style2);
        }
        else if(currentColor==3){
            setTheme(R.style.style3);
        }
        else if(currentColor==4){
            setTheme(R.style.style4);
        }
        else if(currentColor==5){
            setTheme(R.style.style5);
        }
        else if(currentColor==6){
            setTheme(R.style.style6);
        }
        else if(currentColor==7){
            setTheme(R.style.style7);
        }
        else if(currentColor==8){
            setTheme(R.style.style8);
        }
        else if(currentColor==9){
            setTheme(R.style.style9);
        }
        else if(currentColor==10){
            setTheme(R.style.style10);
        }
        else if(currentColor==11){
            setTheme(R.style.style11);
        }
        else if(currentColor==12){
            setTheme(R.style.style12);
        }
        else if(currentColor==13){
            setTheme(R.style.style13);
        }
        else if(currentColor==14){
            setTheme(R.style.style14);
        }
    }

    /**
     * Delivered on the main thread; only the message "changeTheme" acts, recreating the activity
     * so onCreate runs setThemeColor again with the newly saved index, while other messages of
     * this type are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void changeTheme(MessageEvent message) {
        if (message.getMessage().equals("changeTheme")) {
            recreate();
        }

    }

    //设置通知栏颜色
    public void setTopbarColor(int colorId, boolean fitsSystemWindows) {
        // colorId is a colour resource id, as the R.color.white call in onCreate shows;
        // fitsSystemWindows is handed to ImmersionBar to decide whether content is laid out below
        // the status bar.
        ImmersionBar.with(this)
                .statusBarColor(colorId)
                .statusBarDarkFont(statusBarFont())
                .fitsSystemWindows(fitsSystemWindows)
                .init();

    }

    /**
     * Override to return false for light status bar icons; the value is read each time
     * setTopbarColor builds the bar.
     */
    public boolean statusBarFont() {
        return true;
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, not just once, so listener setup in subclasses repeats each time
        // the screen returns to the foreground.
        initListener();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Undoes what onCreate set up: the ActivityManager entry, the EventBus subscription and
        // the presenter's view reference.
        ActivityManager.getInstance().removeActivity(this);
        EventBus.getDefault().unregister(this);
        if (presenter != null) {
            presenter.detachView();
        }
    }


    /**
     * 返回布局ID
     */
    protected abstract int getLayoutId();

    /**
     * 初始化View
     */
    protected abstract void initView();

    /**
     * 初始化事件
     */
    protected void initListener() {

    }

    /**
     * 初始化数据
     */
    protected abstract void initData();


    /**
     * 创建Presenter
     */
    protected abstract P createPresenter();


    /**
     * Starts cls without finishing this activity; startActivity(Class, boolean) below does the
     * same and can also finish it.
     */
    public void goActivity(Class<?> cls) {
        Intent intent = new Intent();
        intent.setClass(this, cls);
        this.startActivity(intent);
    }


    @Override
    public void showLoading() {
        progressDialog.show();
    }

    public void showLoading(String info) {
        progressDialog.show(info);
    }

    @Override
    public void hideLoading() {
        progressDialog.dismiss();
    }
    public boolean loadingIsShowing(){
        return progressDialog.isShowing();
    }


    /**
     * Does nothing here; BaseObserver calls it for BaseException errors when a view is set, so
     * subclasses override it to react to error codes.
     */
    @Override
    public void onErrorCode(int code, String msg) {
    }

    public void startActivity(Class<?> cls, boolean finish) {
        Intent intent = new Intent(this, cls);
        startActivity(intent);
        if (finish) {
            finish();
        }
    }

    @Override
    public Resources getResources() {
        // Called for every resource lookup, including getString in this class, so the saved font
        // scale and language apply everywhere; the shared Configuration is changed in place and
        // pushed back with updateConfiguration.
        Resources resources = super.getResources();
        Configuration configuration = resources.getConfiguration();
        configuration.fontScale = WeweApplication.getInstance().getFontScale();
        // A languageid of 0 gives Locale.CHINA and 1 gives Locale.ENGLISH; a missing key (-1)
        // follows the system, where "en" gives English and anything else, such as "fr", gives
        // Chinese; any other stored value leaves the locale unchanged.
        int currentLanguage = WeweApplication.getSpfDafault().getInt("languageid", -1);
        if (currentLanguage == 0) {
            configuration.locale = Locale.CHINA;
        } else if (currentLanguage == 1) {
            configuration.locale = Locale.ENGLISH;
        } else if (currentLanguage == -1) {
            String defaultLanguage = Locale.getDefault().getLanguage();
            if (defaultLanguage.equals("en")) {
                configuration.locale = Locale.ENGLISH;
            } else {
                configuration.locale = Locale.CHINA;
            }
        }
        resources.updateConfiguration(configuration,
                resources.getDisplayMetrics());
        return resources;
    }

    /**
     * Resolves the theme attribute myPrimary, following references, and returns its data, which
     * for a colour attribute is the colour of the currently applied theme.
     */
    public int getColorBackground() {
        TypedValue typedValue = new TypedValue();
        getTheme().resolveAttribute(R.attr.myPrimary, typedValue, true);
        return typedValue.data;
    }
    public void LogE(String msg) {
    }
}
