/*
 * Shows a short message as a borderless dialog pinned to the top of the screen, closed two seconds
 * after its view is made. getInstance keeps one static tip per FragmentManager and swaps in the
 * newest message. show adds the tip through a transaction that tolerates saved state, or, if the
 * tip is already added, just updates its text. onDestroy disposes any held subscriptions and
 * empties the static slot so the next getInstance builds a fresh tip.
 */
package com.alsavo.wecall.views;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.alsavo.wecall.R;

import io.reactivex.disposables.CompositeDisposable;

public class TipDialog extends DialogFragment {
    /**
     * Shared by the getInstance calls of one screen (its FragmentManager); cleared when the tip is
     * destroyed, so it holds no screen that is gone.
     */
    private static TipDialog instance;
    private CompositeDisposable mCompositeDisposable;

    private FragmentManager manager;
    private TextView message;
    private String msg;

    /** For the FragmentManager, which makes the tip again when its screen is recreated. */
    public TipDialog() {
    }

    private TipDialog(FragmentManager manager, String msg) {
        this.manager = manager;
        this.msg = msg;
    }

    //注意,为实现单例模式,此处使用静态方法
    public static TipDialog getInstance(FragmentManager manager, String msg) {
        // A new tip is built when none is cached or the cached one belongs to another manager;
        // calling twice with the same manager returns the same object.
        if (instance == null || instance.manager != manager) {
            instance = new TipDialog(manager, msg);

        }
        // Set even on a reused tip, so the next show or onViewCreated uses the latest text.
        instance.msg = msg;
        return instance;
    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // DialogFragment creates its dialog before onCreateView, so getDialog() already has a
        // window here.
        getDialog().getWindow().setWindowAnimations(R.style.diyToast);
        View view = inflater.inflate(R.layout.toast_layout, container, false);
        setStyle(STYLE_NORMAL, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        return view;
    }

    public void show() {
        // Always uses the fixed tag "ss" through the override below.
        show(manager, "ss");
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        message = view.findViewById(R.id.message);
        message.setText(msg);
        ImageView imageView = view.findViewById(R.id.image);
        imageView.setImageResource(R.mipmap.icon24_ts_sb);

        // The Handler posts on the looper of the calling thread; dismissAllowingStateLoss keeps
        // the close from throwing if state was saved during the 2000 ms.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                dismissAllowingStateLoss();
            }
        }, 2000);
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        // Adding a fragment that is already added would be rejected, so a repeated show only
        // refreshes the text.
        if (isAdded()) {
            // Still showing: the same tip shows the new message (onViewCreated sets it if no view yet).
            if (message != null) message.setText(msg);
            return;
        }
        FragmentTransaction transaction = manager.beginTransaction();
        transaction.add(this, tag);
        // Lets the tip appear even after the host saved its state, at the cost of the tip not
        // being restored.
        transaction.commitAllowingStateLoss();
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        View contentView = getActivity().getLayoutInflater().inflate(R.layout.toast_layout, null);
        Dialog dialog = new Dialog(getActivity(), R.style.TipDialog);
        dialog.setContentView(contentView);
        dialog.show();
        WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
        // Top-center gravity with y = 0 puts the tip flush against the top edge; the layout below
        // makes it full width and as tall as its content.
        params.gravity = Gravity.TOP | Gravity.CENTER;
        params.y = 0;
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.getWindow().setLayout(android.view.WindowManager.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        return dialog;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        onUnsubscribe();
        // Clears the slot only if it still points here, so destroying an older tip from another
        // manager does not drop the newer cached one.
        if (instance == this) instance = null;
    }

    public void onUnsubscribe() {
        if (mCompositeDisposable != null) {
            mCompositeDisposable.dispose();
        }
    }

}
