package com.alsavo.wecall.views;

import android.content.Context;
import android.text.InputType;
import android.util.AttributeSet;
import android.widget.EditText;
import android.widget.ListView;

/**
 * Number field of the dial pad. It is filled by the pad's keys, so it never brings up the soft
 * keyboard; the cursor still shows and can be moved. Once given the list of matches, it brings
 * that list back to its first row whenever the number changes.
 */
public class AddressText extends EditText {
    private ListView listView;

    public AddressText(Context context) {
        this(context, null);
    }

    public AddressText(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.editTextStyle);
    }

    public AddressText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setRawInputType(InputType.TYPE_NULL);
        setShowSoftInputOnFocus(false);
        setCursorVisible(true);
    }

    public void setListView(ListView listView) {
        this.listView = listView;
    }

    @Override
    protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
        super.onTextChanged(text, start, lengthBefore, lengthAfter);
        if (listView != null) {
            listView.setSelection(0);
        }
    }
}
