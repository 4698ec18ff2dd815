/*
 * Looks up a card by number, typed in or scanned, and opens its use screen. The number reaches
 * presenter.loadSalerCard from three places: the search icon, the Enter key in the text field, or
 * a scan result returned to onActivityResult. A non-blank number is required each time. The
 * presenter answers with showSalerCard, which starts SalerCardUseActivity, or with
 * showSalerCardError, which shows a tip dialog.
 */
package com.soldania.shop.ui.act.member;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.cardview.widget.CardView;

import butterknife.BindView;
import butterknife.OnClick;

import com.soldania.shop.R;
import com.soldania.shop.base.BaseOrderTipScanActivity;
import com.soldania.shop.event.EventBusHelper;
import com.soldania.shop.models.entity.SalerCardResult;
import com.soldania.shop.models.event.EventMandatoryUpdateApp;
import com.soldania.shop.ui.widget.ClearEditText;
import com.soldania.shop.util.KeyboardUtils;
import com.soldania.shop.util.ReceiptBuilder;
import com.soldania.shop.util.StringUtils;

public class SalerCardActivity extends BaseOrderTipScanActivity implements SalerCardView {

    @BindView(R.id.cv_saler_card_no)
    CardView cv_saler_card_no;
    @BindView(R.id.et_card_no)
    ClearEditText et_card_no;
    @BindView(R.id.ll_scan_card)
    LinearLayout ll_scan_card;
    @BindView(R.id.iv_search)
    ImageView iv_search;

    /**
     * Created in initListeners; every lookup and the onDestroy detach use it.
     */
    private SalerCardPresenterImpl presenter;

    @Override
    protected void initViews() {

    }

    @Override
    protected void initListeners() {
        presenter = new SalerCardPresenterImpl(this);
        presenter.setView(this);
    }

    @Override
    protected void onAfterCreate() {
        et_card_no.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Acting only on ACTION_UP means one lookup per Enter press. Returning false still
                // lets the field handle the key as usual.
                if ((keyCode == KeyEvent.KEYCODE_ENTER) && (event.getAction() == KeyEvent.ACTION_UP)) {
                    startScanner();
                }
                return false;
            }
        });
    }

    @OnClick(R.id.ll_scan_card)
    public void doScanSalerCard(View view) {
        KeyboardUtils.hideKeyboard(this);
        // Hides the keyboard first so it does not cover the camera flow started after the
        // permission request.
        requestCameraPermission(21);
    }

    @OnClick(R.id.iv_search)
    public void doSearchSalerCard(View view) {
        startScanner();
    }

    /**
     * Despite the name, this starts no scan. It hides the keyboard, checks that the trimmed field
     * text is not blank, and sends it to the presenter.
     */
    private void startScanner() {
        KeyboardUtils.hideKeyboard(this);
        String cardNo = getTrimmedText(et_card_no);
        if (StringUtils.isBlank(cardNo)) {
            showMsg("卡券号不能为空");
            return;
        }
        presenter.loadSalerCard(cardNo);
    }

    @Override
    public String getTitleText() {
        return "验卡";
    }

    @Override
    public int getLayoutResId() {
        return R.layout.activity_saler_card;
    }

    public static Intent newIntent(Context context) {
        return new Intent(context, SalerCardActivity.class);
    }

    @Override
    public void showSalerCard(SalerCardResult salerCardResult) {
        // A null result only shows a message, and no screen opens.
        if (salerCardResult == null) {
            showMsg("salerCardResult is empty");
            return;
        }
        startActivity(SalerCardUseActivity.newIntent(context, salerCardResult));
    }

    @Override
    public void showSalerCardError(String message) {
        showTipDialog(message);
    }

    @Override
    public void loadMandatoryUpdate(String versionName) {
        EventBusHelper.getInstance().post(new EventMandatoryUpdateApp());
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        //处理扫描结果
        if (requestCode == 1) {
            if (resultCode == RESULT_OK) {
                Bundle bundle = data.getExtras();
                if (bundle == null) {
                    showMsg("bundle == null");
                    return;
                }
                String result;
                // The key holding the scan result depends on the device: "return_txt" when
                // isMode1209Printer, and "result" otherwise, including isSunmi.
                if(ReceiptBuilder.isSunmi()){
                    result = bundle.getString("result");
                }else if(ReceiptBuilder.isMode1209Printer()){
                    result = bundle.getString("return_txt");
                }else{
                    result = bundle.getString("result");
                }
                // A blank or missing scan value is rejected with the same message as an empty
                // typed number.
                if (StringUtils.isBlank(result)) {
                    showMsg("卡券号不能为空");
                    return;
                }
                presenter.loadSalerCard(result);
            }
        }
    }

    @OnClick(R.id.ll_keyboard)
    public void onHideKeyBoard(View view) {
        KeyboardUtils.hideKeyboard(this);
    }

    @Override
    protected void onDestroy() {
        // Unlike the share card screen, this detaches after the base teardown.
        super.onDestroy();
        if (presenter != null) {
            presenter.detach();
        }
    }

}
