/*
 * Binds SMSVerify_Activity's code input, phone label and resend button, and sends resend clicks to
 * the activity's no-argument onViewClicked. The button is also kept in a private field so unbind
 * can remove its listener; unbind clears all three activity fields and throws if it is called
 * twice.
 */
package com.alsavo.wecall.ui.activities;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.alsavo.wecall.R;
import com.alsavo.wecall.views.PasswordInputView;

public class SMSVerify_Activity_ViewBinding implements Unbinder {
  private SMSVerify_Activity target;

  private View view2131231540;

  public SMSVerify_Activity_ViewBinding(SMSVerify_Activity target) {
    this(target, target.getWindow().getDecorView());
  }

  public SMSVerify_Activity_ViewBinding(final SMSVerify_Activity target, View source) {
    this.target = target;

    View view;
    target.passwordInputView = Utils.findRequiredViewAsType(source, R.id.passwordInputView, "field 'passwordInputView'", PasswordInputView.class);
    target.phone = Utils.findRequiredViewAsType(source, R.id.phone, "field 'phone'", TextView.class);
    view = Utils.findRequiredView(source, R.id.reGetCode, "field 'reGetCode' and method 'onViewClicked'");
    target.reGetCode = Utils.castView(view, R.id.reGetCode, "field 'reGetCode'", Button.class);
    view2131231540 = view;
    // Debouncing drops rapid repeat taps before they reach onViewClicked.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
  }

  @Override
  public void unbind() {
    SMSVerify_Activity target = this.target;
    // target is cleared first, so a second unbind fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.passwordInputView = null;
    target.phone = null;
    target.reGetCode = null;

    view2131231540.setOnClickListener(null);
    view2131231540 = null;
  }
}
