/*
 * Handles clicks on dialog buttons by running the given command and then dismissing the dialog.
 * The dialog reference is cleared after the first dismissal, so later clicks only run the command
 * again.
 */
package com.alsavo.wecall.uitls;

import android.app.Dialog;
import android.content.Context;
import android.view.View;

import com.alsavo.wecall.bean.command.ICommand;

public class CustomDialogListener implements View.OnClickListener {

    private ICommand mCommand;
    private Dialog mDialog;
    private Context mContext;

    public CustomDialogListener(Context context, Dialog dialog, ICommand command) {
        mDialog = dialog;
        mCommand = command;
        mContext = context;
    }

    @Override
    public void onClick(View v) {
       
        if (mCommand != null){
            mCommand.excute();
        }
        if (mDialog != null){
            mDialog.dismiss();
            mDialog = null;
        }
    }
}
