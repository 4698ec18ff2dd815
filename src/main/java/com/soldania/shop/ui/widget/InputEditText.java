/*
 * Wraps one ClearEditText that is created in code and fills the width of the row. The field is
 * reached only through getEditText. The XML attributes passed in are applied to the FrameLayout,
 * not to the field.
 */
package com.soldania.shop.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * Input row holding one ClearEditText; screens set its hint, text and filters through
 * getEditText().
 */
public class InputEditText extends FrameLayout {

    private ClearEditText mEditText;

    public InputEditText(Context context) {
        this(context, null);
    }

    public InputEditText(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public InputEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mEditText = new ClearEditText(context);
        // Keeps the field to one row, which matches the WRAP_CONTENT height it gets when added
        // below.
        mEditText.setSingleLine(true);
        addView(mEditText, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    public ClearEditText getEditText() {
        return mEditText;
    }
}
