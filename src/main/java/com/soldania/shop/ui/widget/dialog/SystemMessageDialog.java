/*
 * Message dialog built on CommDialog that exposes its title and message text views so callers can
 * fill them before showing. The constructor passes two size fractions, five sixths and two sixths,
 * to the base class.
 */
package com.soldania.shop.ui.widget.dialog;

import com.soldania.shop.R;
import android.content.Context;
import android.widget.TextView;

public class SystemMessageDialog extends CommDialog {
    private TextView mTvTitle;
    private TextView mTvMessage;

    public SystemMessageDialog(Context context) {
        super(context, 5.0 / 6, 2.0 / 6);
        initView();
        initData();
        setListener();
    }


    public TextView getTitleTextView() {
        return mTvTitle;
    }

    public TextView getMessageTextView() {
        return mTvMessage;
    }

    @Override
    protected void initView() {
        // super.initView runs first so the base class's views are bound before this class looks up
        // its own.
        super.initView();
        mTvTitle = findViewById(R.id.tv_system_message_title);
        mTvMessage = findViewById(R.id.tv_system_message_text);
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void setListener() {
    }


}
