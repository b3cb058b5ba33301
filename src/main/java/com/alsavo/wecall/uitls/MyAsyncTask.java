/*
 * Wraps AsyncTask so a BaseActivity or BaseFragment host shows its loading indicator before the
 * task runs and hides it afterwards, when the flag is true. Subclasses supply doInBackground,
 * while these pre and post steps handle the indicator.
 */
package com.alsavo.wecall.uitls;

import android.app.Activity;
import android.os.AsyncTask;

import androidx.fragment.app.Fragment;

import com.alsavo.wecall.base.BaseActivity;
import com.alsavo.wecall.base.BaseFragment;

/**
 * @描述：异步封装类
 * Result is bounded by String so that raw subclasses still override onPostExecute(String).
 */
public class MyAsyncTask<Params, Result extends String> extends AsyncTask<Params, Integer, Result>
{
    private BaseActivity activity;
    private BaseFragment fragment;

    private Boolean isShowProgress ;

    public MyAsyncTask(Activity activity, Boolean flag)
    {
        // A host that is not a BaseActivity (or BaseFragment below) fails the cast with
        // ClassCastException.
        this.activity= (BaseActivity) activity;
        this.isShowProgress = flag;
    }

    public MyAsyncTask(Fragment fragment, Boolean flag)
    {
        this.fragment= (BaseFragment) fragment;
        this.isShowProgress = flag;
    }

    public MyAsyncTask()
    {

    }

    @Override
    protected void onCancelled()
    {
        super.onCancelled();
    }

    public void finish()
    {

    }

    @Override
    protected void onPostExecute(Result result)
    {
        // The host null check comes first, so with the no-argument constructor the null Boolean
        // flag is never unboxed.
        if (activity != null && isShowProgress && activity.loadingIsShowing())
        {
            activity.hideLoading();
        }

        if (fragment != null && isShowProgress && fragment.loadingIsShowing())
        {
            fragment.hideLoading();
        }
    }

    @Override
    protected void onPreExecute()
    {
        if (activity != null && isShowProgress)
        {
            activity.showLoading();
        }

        if(fragment != null && isShowProgress){
            fragment.showLoading();
        }

    }

    @Override
    protected Result doInBackground(Params... params)
    {

        // Default result is null; onPostExecute still runs and hides the indicator.
        return null;
    }

    @Override
    protected void onProgressUpdate(Integer... values)
    {
        // Only the first value is forwarded, so an empty values array throws
        // ArrayIndexOutOfBoundsException.
        super.onProgressUpdate(values[0]);
    }
}
