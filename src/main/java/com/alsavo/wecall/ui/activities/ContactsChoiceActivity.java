package com.alsavo.wecall.ui.activities;

import android.content.Intent;

import com.alsavo.wecall.R;
import com.alsavo.wecall.base.BaseActivity;
import com.alsavo.wecall.base.BasePresenter;
import com.alsavo.wecall.model.MessageEvent;
import com.alsavo.wecall.ui.fragments.Contacts_Fragment;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Picks a contact number for a speed-dial slot: the contact list in choice mode (its own title bar
 * has the back arrow). A tapped number comes back as the result extras "name" and "number".
 */
public class ContactsChoiceActivity extends BaseActivity {

    @Override
    protected int getLayoutId() {
        return R.layout.activity_contacts_choice;
    }

    @Override
    protected BasePresenter createPresenter() {
        return null;
    }

    @Override
    protected void initView() {
        // replace, not add: a list brought back after a recreate would have lost choice mode.
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.frame_layout, new Contacts_Fragment(true))
                .commit();
    }

    @Override
    protected void initData() {
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onChoice(MessageEvent event) {
        if ("oneKey".equals(event.getMessage())) {
            Intent data = new Intent();
            data.putExtra("number", event.getMessage2());
            data.putExtra("name", event.getMessage3());
            setResult(RESULT_OK, data);
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
