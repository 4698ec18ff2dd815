/*
 * Shows a reservation dialog with name, phone and remark fields, a table label, a reserve button
 * and a close icon. Views are looked up with findViewById in initView, called from the constructor
 * before setListener, which needs the close icon. Callers preload a customer through
 * setReserveUser and set the table through setTableId and setTableNo. They read input through the
 * getters and handle the reserve button through setListener(View.OnClickListener). Closing the
 * dialog clears all three text fields.
 */
package com.soldania.shop.ui.widget.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.soldania.shop.R;
import com.soldania.shop.base.ScaledDialog;
import com.soldania.shop.util.KeyboardUtils;
import com.soldania.shop.models.entity.ReserveUserResult;

public class ReserveInputDialog extends ScaledDialog implements View.OnClickListener {

    private ImageView iv_close_dialog;
    private EditText mEtPhone, mEtName,mEtRemark;
    private LinearLayout ll_reserve_table;
    private Button mBtnReserve;
    private TextView mTvTableNo;
    /**
     * mTableId is returned by getTableId and stays null until setTableId is called. mTableNo is
     * kept alongside the label text.
     */
    private String mTableId, mTableNo;
    private ReserveUserResult reserveUser;

    public ReserveInputDialog(Context context) {
        super(context, R.style.CommonDialogStyle, R.layout.dialog_reserve,1f,1f);
        // The keyboard starts hidden, and the window resizes when it appears.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN|WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        // initView must run before setListener, because setListener reads iv_close_dialog.
        initView();
        initData();
        setListener();
    }

    /**
     * The lookup runs only if the field is still null after initView. Otherwise the view already
     * found there is returned.
     */
    public EditText getEtName() {
        if (mEtName == null) {
            mEtName = findViewById(R.id.et_name);
        }
        return mEtName;
    }

    public EditText getEtPhone() {
        if (mEtPhone == null) {
            mEtPhone = findViewById(R.id.et_phone);
        }
        return mEtPhone;
    }

    public EditText getEtRemark() {
        if (mEtRemark == null) {
            mEtRemark = findViewById(R.id.et_remark);
        }
        return mEtRemark;
    }

    /**
     * Returns the customer last passed to setReserveUser, including null.
     */
    public ReserveUserResult getReserveUser() {
        return reserveUser;
    }

    public String getTableId() {
        return mTableId;
    }

    @Override
    protected void initView() {
        // Without ButterKnife, every view is found here by id. Each one stays null if the layout
        // lacks that id.
        ll_reserve_table = findViewById(R.id.ll_reserve_table);
        iv_close_dialog = findViewById(R.id.iv_close_dialog);
        mTvTableNo = findViewById(R.id.tv_reserve_table);
        mEtName = findViewById(R.id.et_name);
        mEtPhone = findViewById(R.id.et_phone);
        mEtRemark = findViewById(R.id.et_remark);
        mBtnReserve = findViewById(R.id.btn_reserve);
    }

    @Override
    protected void initData() {

    }

    @Override
    public void onClick(View v) {
        // Only the close icon routes here. The three fields are cleared so the next opening starts
        // blank.
        if (v.getId() == R.id.iv_close_dialog) {
            KeyboardUtils.hideKeyboard(this);
            mEtName.setText("");
            mEtPhone.setText("");
            mEtRemark.setText("");
            dismiss();
        }
    }

    @Override
    protected void setListener() {
        iv_close_dialog.setOnClickListener(this);
    }

    @Override
    public void setOnDismissListener(@Nullable DialogInterface.OnDismissListener listener) {
        // The listener is stored first, then the keyboard is hidden and the fields cleared, all at
        // registration time.
        super.setOnDismissListener(listener);
        KeyboardUtils.hideKeyboard(this);
        mEtName.setText("");
        mEtPhone.setText("");
        mEtRemark.setText("");
    }

    /**
     * A null customer leaves the text fields as they are, but it is still stored, so
     * getReserveUser then returns null.
     */
    public void setReserveUser(ReserveUserResult reserveUser) {
        if (reserveUser != null){
            String name = reserveUser.getName();
            String phone = reserveUser.getPhone();
            String additional = reserveUser.getAdditional();
            mEtName.setText(name);
            mEtPhone.setText(phone);
            mEtRemark.setText(additional);
        }
        this.reserveUser = reserveUser;
    }

    public void setTableId(String tableId) {
        this.mTableId = tableId;
    }

    /**
     * Stores the number and shows it in the table label at once.
     */
    public void setTableNo(String tableNo) {
        this.mTableNo = tableNo;
        this.mTvTableNo.setText(tableNo);
    }

    /**
     * Distinct from the no-argument setListener. This one attaches the caller's handler to the
     * reserve button.
     */
    public void setListener(View.OnClickListener listener) {
        mBtnReserve.setOnClickListener(listener);
    }
}
