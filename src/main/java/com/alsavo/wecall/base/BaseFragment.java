/*
 * Fragment counterpart of BaseActivity: onCreateView inflates the subclass layout, binds it with
 * ButterKnife, takes the current activity as context, creates the loading dialog and presenter,
 * then runs initView and initData. onDestroyView unbinds and detaches the presenter, so both are
 * built again whenever the view is recreated.
 */
package com.alsavo.wecall.base;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.alsavo.wecall.R;
import com.alsavo.wecall.views.CustomProgressDialog;
import com.yechaoa.yutils.ActivityUtil;

public abstract class BaseFragment<P extends BasePresenter> extends Fragment implements BaseView {

    protected P presenter;
    /**
     * Kept only so that onDestroyView can release the bindings.
     */
    private Unbinder unbinder;
    /**
     * Taken from ActivityUtil.getCurrentActivity() rather than from the hosting activity; it backs
     * the loading dialog and goActivity.
     */
    protected Context mContext;

    private CustomProgressDialog progressDialog;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to container
        // itself.
        View view = inflater.inflate(getLayoutId(), container,false);
        unbinder = ButterKnife.bind(this, view);
        mContext = ActivityUtil.getCurrentActivity();
        progressDialog = new CustomProgressDialog(mContext);
        // A new presenter is made on each view creation, matching the detachView call in
        // onDestroyView.
        presenter = createPresenter();
        initView();
        initData();
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        initListener();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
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
    private void initListener() {

    }

    /**
     * 初始化数据
     */
    protected abstract void initData();


    /**
     * 创建Presenter
     */
    protected abstract P createPresenter();

    public void goActivity(Class<?> cls){
        Intent intent=new Intent();
        intent.setClass(mContext,cls);
        this.startActivity(intent);
    }


    @Override
    public void onErrorCode(int code, String msg) {
    }

    /**
     * The fragment must be attached when this runs, since the theme is read through getActivity().
     */
    public int getColorBackground() {
        TypedValue typedValue = new TypedValue();
        getActivity().getTheme().resolveAttribute(R.attr.myPrimary, typedValue, true);
        return typedValue.data;
    }
    public void LogE(String msg) {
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
}
