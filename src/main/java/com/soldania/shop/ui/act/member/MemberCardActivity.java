/*
 * Issues a membership card to one customer. It reads a phone and a member-card result from the
 * launching intent, shows the member's name, grade and phone, and lists the shop's grades so the
 * operator can pick one. When the result carries a customer relation id, the code row is hidden
 * and that id identifies the customer. Otherwise the operator requests a code, which starts a
 * 60-second resend countdown, and must enter six digits. Confirming sends the request through the
 * presenter, whose callbacks drive the UI, and after success the operator picks a table or
 * finishes.
 */
package com.soldania.shop.ui.act.member;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.soldania.shop.R;
import com.soldania.shop.base.BaseOrderTipActivity;
import com.soldania.shop.event.EventBusHelper;
import com.soldania.shop.models.entity.CommonOrderData;
import com.soldania.shop.models.entity.MemberCardItemResult;
import com.soldania.shop.models.entity.MemberCardResult;
import com.soldania.shop.models.event.EventActivityUpdate;
import com.soldania.shop.models.event.EventMandatoryUpdateApp;
import com.soldania.shop.models.event.EventShowDealFragment;
import com.soldania.shop.models.event.EventTableClickOrder;
import com.soldania.shop.models.provider.SelectTableItemViewBinder;
import com.soldania.shop.ui.adapter.recyclerview.MemberCardAdapter;
import com.soldania.shop.ui.widget.ClearEditText;
import com.soldania.shop.ui.widget.alertview.AlertView;
import com.soldania.shop.ui.widget.alertview.OnDismissListener;
import com.soldania.shop.ui.widget.alertview.OnItemClickListener;
import com.soldania.shop.ui.widget.dialog.DialogChargeFinish;
import com.soldania.shop.ui.widget.dialog.SelectTableDialog;
import com.soldania.shop.ui.widget.recyclerview.MultiItemTypeAdapter;
import com.soldania.shop.ui.widget.recyclerview.SpaceItemDecoration;
import com.soldania.shop.ui.widget.recyclerview.layoutmanager.FullyLinearLayoutManager;
import com.soldania.shop.util.CollectionUtils;
import com.soldania.shop.util.KeyboardUtils;
import com.soldania.shop.util.LogUtil;
import com.soldania.shop.util.ReceiptBuilder;
import com.soldania.shop.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MemberCardActivity extends BaseOrderTipActivity implements View.OnClickListener, MemberCardView, SelectTableItemViewBinder.OnItemClickListener {

    @BindView(R.id.rl_hide_keyboard)
    RelativeLayout mRlHideKeyboard;
    @BindView(R.id.rl_member_info)
    RelativeLayout mRlMemberInfo;
    @BindView(R.id.tv_nickName)
    TextView mTvNickName;
    @BindView(R.id.tv_member_grade)
    TextView mTvMemberGrade;
    @BindView(R.id.tv_phone)
    TextView mTvPhone;
    @BindView(R.id.ll_send_code)
    LinearLayout mLlSendCode;
    @BindView(R.id.et_code)
    ClearEditText mEtCode;
    @BindView(R.id.btn_send)
    Button mBtnSend;
    @BindView(R.id.sv_member_card)
    ScrollView mSvMemberCard;
    @BindView(R.id.ll_member_card)
    LinearLayout mLlMemberCard;
    @BindView(R.id.rv_member_card)
    RecyclerView mRvMemberCard;
    @BindView(R.id.btn_member_card)
    Button mBtnMemberCard;

    /**
     * Created and attached in initListeners and detached in onDestroy; all network work and the
     * results that come back to this view go through it.
     */
    private MemberCardPresenter presenter;
    /**
     * The adapter holds this exact list, so it is always cleared and refilled in place; assigning
     * a new list would leave the adapter showing stale rows.
     */
    private List<MemberCardItemResult> cardItems;
    private MemberCardAdapter adapter;

    private String phone;
    /**
     * Read from the code field only on the path without a relation id, and sent together with
     * phone.
     */
    private String validateCode;
    /**
     * When not blank, this id alone identifies the customer and no verification code is asked for
     * or sent.
     */
    private String customerRelationId;
    /**
     * Reset to null on every bind, so after a refresh a grade must be picked again before issuing.
     */
    private String memberGradeId;
    /**
     * Together with tickInterval this gives the timer 60 * 1000 = 60000 ms in total.
     */
    private int countDownSeconds = 60;// 倒计时秒数
    private int tickInterval = 1000;// 时间间隔
    private MemberCardResult memberCardResult;
    private CountDownTimer countDownTimer;
    private SelectTableDialog selectTableDialog;

    @Override
    public int getLayoutResId() {
        return R.layout.act_member_card;
    }

    @Override
    public String getTitleText() {
        return "发卡";
    }

    /**
     * Only position 0, the single action button, issues the card; any other position, including
     * -1, leaves the dialog without a request.
     */
    private void showIssueCardDialog() {
        new AlertView(R.drawable.icon_alert_prompt, "提示", "是否确认发卡？", "取消", new String[]{"立即发卡"}, null,
                context, AlertView.Style.Alert, new OnItemClickListener() {
            @Override
            public void onItemClick(Object o, int position) {
                if (position != -1) {
                    switch (position) {
                        case 0:
                            CommonOrderData data = new CommonOrderData();
                            // Sends either the relation id or the phone plus code, never both; the
                            // chosen grade id is added on both paths.
                            if(StringUtils.isNotBlank(customerRelationId)) {
                                data.setCustomerRelationId(customerRelationId);
                            }else {
                                data.setPhone(phone);
                                data.setValidateCode(validateCode);
                            }
                            data.setMemberGradeId(memberGradeId);
                            presenter.issueMemberCard(data);
                            break;
                    }
                }
            }
        }).setCancelable(false).setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss(Object o) {
            }
        }).show();
    }

    @Override
    public void showDeniedMessage(String message) {
        showAlertWithButton("提示", message, "我知道了");
    }

    @Override
    public void showErrorMessage(String msg) {
        showMsg(msg);
    }

    @Override
    public void showToast(String msg) {
        showTipDialog(msg);
    }

    @Override
    protected void initViews() {
        phone = getIntent().getStringExtra("phone");
        memberCardResult = (MemberCardResult) getIntent().getSerializableExtra("memberCardResult");
        // Without a result only a message is shown: no texts are set and the grade list stays
        // empty.
        if (memberCardResult != null) {
            customerRelationId = memberCardResult.getCustomerRelationId();
            if(StringUtils.isNotBlank(customerRelationId)) {
                mLlSendCode.setVisibility(View.GONE);
            }else {
                mLlSendCode.setVisibility(View.VISIBLE);
            }
            bindMemberCard(memberCardResult);
        }else {
            showMsg("会员信息不能为空");
        }
    }


    @Override
    public void showNotice(String message) {
        showMsg(message);
    }

    @Override
    protected void initListeners() {
        // Any dismissal of the table dialog finishes this screen, including the dismiss in
        // onItemClick.
        selectTableDialog= new SelectTableDialog(this,this);
        selectTableDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                finish();
            }
        });
        presenter = new MemberCardPresenter(this);
        presenter.attachView(this);
        int space = context.getResources().getDimensionPixelSize(
                R.dimen.recyclerview_space_8);
        mRvMemberCard.setLayoutManager(new FullyLinearLayoutManager(context));
        mRvMemberCard.addItemDecoration(new SpaceItemDecoration(space));
        cardItems = new ArrayList<>();
        adapter = new MemberCardAdapter(context, cardItems);
        mRvMemberCard.setAdapter(adapter);
        // onTick shows whole seconds by integer division, so 59400 ms left shows 59.
        countDownTimer = new CountDownTimer(countDownSeconds * tickInterval, tickInterval) {
            @Override
            public void onFinish() {
                // This undoes the disabled, greyed state set in showSuccessMessage.
                mBtnSend.setText("重新发送");
                mBtnSend.setEnabled(true);
                mBtnSend.setBackgroundResource(R.drawable.shape_blue_bg_6);
            }

            @Override
            public void onTick(long millisUntilFinished) {
                long seconds = millisUntilFinished / tickInterval;
                mBtnSend.setText(String.format("重新发送(%d)", seconds));
            }
        };
    }

    @Override
    protected void onAfterCreate() {
        mRlHideKeyboard.setOnClickListener(this);
        mBtnMemberCard.setOnClickListener(this);
        adapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                // Guards against an index past the list after it was emptied, such as by
                // onEventActivityUpdate; the click is logged and ignored.
                if(position>=cardItems.size()){
                    LogUtil.logMessage("越界了---position---"+position+"---size---"+cardItems.size());
                    return;
                }
                LogUtil.logMessage("position---"+position);
                selectGrade(position);
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                return false;
            }
        });
    }

    @OnClick(R.id.btn_send)
    public void doSendCode(View view) {
        // The result comes back through showSuccessMessage, which locks the button and starts the
        // countdown.
        KeyboardUtils.hideKeyboard(this);
        presenter.requestVerificationCode(phone);
    }

    @Override
    public void loadMandatoryUpdate(String info) {
        EventBusHelper.getInstance().post(new EventMandatoryUpdateApp());
    }

    @Override
    public void onClick(View v) {
        // Taps that ReceiptBuilder reports as rapid repeats are dropped before any view is
        // handled.
        if (ReceiptBuilder.isRapidRepeat()) {
            return;
        }
        switch (v.getId()) {
            case R.id.rl_hide_keyboard:
                KeyboardUtils.hideKeyboard(this);
                break;
            case R.id.btn_member_card:
                // The code is checked only when there is no relation id: a blank code gets one
                // message and anything other than six digits gets another. The grade check below
                // applies on both paths.
                if(!StringUtils.isNotBlank(customerRelationId)) {
                    validateCode = getTrimmedText(mEtCode);
                    if (StringUtils.isBlank(validateCode)) {
                        showMsg("验证码不能为空");
                        return;
                    }
                    if (!StringUtils.isSixDigits(validateCode)) {
                        showMsg("请输入正确的验证码");
                        return;
                    }
                }
                if(StringUtils.isBlank(memberGradeId)) {
                    showMsg("请选择会员等级");
                    return;
                }
                showIssueCardDialog();
                break;
        }
    }

    @Override
    public void onDestroy() {
        // Cancelling stops onTick and onFinish from touching the send button after the screen is
        // gone.
        super.onDestroy();
        if (presenter != null) {
            presenter.detachView();
        }
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }

    /**
     * 事件响应方法
     * 接收消息
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventActivityUpdate(EventActivityUpdate message){
        // The issue button stays hidden and the list empty until queryMemberCard returns;
        // showMemberCard then rebinds and shows the button again if any grades exist.
        mBtnMemberCard.setVisibility(View.GONE);
        if (CollectionUtils.isNotEmpty(cardItems)) {
           cardItems.clear();
        }
        adapter.notifyDataSetChanged();
        presenter.queryMemberCard(phone);
    }

    @Override
    public void onItemClick(String orderId, String tableId, String tableNo) {
        if (ReceiptBuilder.isRapidRepeat()) {
            return;
        }
        EventTableClickOrder event = new EventTableClickOrder();
        event.setOrderId(orderId);
        event.setTableId(tableId);
        event.setTableNo(tableNo);
        event.setPhone(phone);
        EventBusHelper.getInstance().post(event);
        EventBusHelper.getInstance().post(new EventShowDealFragment());
        selectTableDialog.dismiss();
        finish();
    }

    @Override
    public void showSuccess() {
        showChargeFinishDialog("提示","发卡成功");
    }

    @Override
    public void showSuccessMessage(String message) {
        // The button stays disabled and greyed until the countdown's onFinish, so no new code can
        // be requested during the 60 seconds.
        mBtnSend.setBackgroundResource(R.drawable.shape_gainsboro_bg_6);
        mBtnSend.setEnabled(false);
        countDownTimer.start();
        showMsg(message);
    }



    /**
     * Keeps the selection single: every item is unchecked first, then only the tapped one is
     * checked and its id becomes memberGradeId.
     */
    private void selectGrade(int position) {
        for (MemberCardItemResult item:cardItems){
            item.setCheck(false);
        }
        KeyboardUtils.hideKeyboard(this);
        MemberCardItemResult item = cardItems.get(position);
        item.setCheck(true);
        memberGradeId = item.getId();
        LogUtil.logMessage("mSelectGradeId---"+memberGradeId);
        adapter.notifyDataSetChanged();
    }

    /**
     * The two extra keys must match those read in initViews; memberCardResult is read back with
     * getSerializableExtra.
     */
    public static Intent newIntent(Context context,String phone,MemberCardResult memberCardResult) {
        Intent intent = new Intent(context, MemberCardActivity.class);
        intent.putExtra("phone",phone);
        intent.putExtra("memberCardResult",memberCardResult);
        return intent;
    }

    @Override
    public void showMemberCard(MemberCardResult result) {
        // A null result only shows a message; the list and texts already on screen are left as
        // they were.
        if (result == null) {
            showMsg("memberCardResult==null");
            return;
        }
        bindMemberCard(result);
    }

    /**
     * Each text falls back to the same placeholder when blank. The grade list and any selection
     * are cleared before new grades are added unchecked, so nothing stays selected from an earlier
     * bind.
     */
    private void bindMemberCard(MemberCardResult result) {
        // This local shadows the phone field; it is used only for display, and the field sent with
        // requests stays unchanged.
        String phone = result.getPhone();
        String nickName = result.getNickname();
        String memberGrade = result.getMemberGradeName();
        if (StringUtils.isNotBlank(nickName)) {
            mTvNickName.setText(nickName);
        } else {
            mTvNickName.setText("暂无");
        }
        if (StringUtils.isNotBlank(memberGrade)) {
            mTvMemberGrade.setText(memberGrade);
        } else {
            mTvMemberGrade.setText("暂无");
        }
        if (StringUtils.isNotBlank(phone)) {
            mTvPhone.setText(phone);
        } else {
            mTvPhone.setText("暂无");
        }
        if (CollectionUtils.isNotEmpty(cardItems)) {
            cardItems.clear();
        }
        memberGradeId = null;
        List<MemberCardItemResult> items = result.getGrades();
        if (CollectionUtils.isNotEmpty(items)) { // items不为空
            for (MemberCardItemResult item : items) {
                if (item == null) {
                    continue;
                }
                item.setCheck(false);
            }
            // A non-empty grade list shows the issue button; an empty one shows a tip and hides
            // it.
            cardItems.addAll(items);
            mBtnMemberCard.setVisibility(View.VISIBLE);
        } else { // items为空
            showTipDialog("本店还未上线发卡活动");
            mBtnMemberCard.setVisibility(View.GONE);
        }
        adapter.notifyDataSetChanged();
    }


    /**
     * Print opens the table dialog, whose dismissal finishes the screen. Done posts the
     * deal-screen event and finishes directly.
     */
    private void showChargeFinishDialog(String title, String msg) {
        final DialogChargeFinish dialog = new DialogChargeFinish(context, title, msg);
        dialog.setListeners(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.tv_print:
                        selectTableDialog.show();
                        dialog.dismiss();
                        break;
                    case R.id.tv_done:
                        EventBusHelper.getInstance().post(new EventShowDealFragment());
                        finish();
                        dialog.dismiss();
                        break;
                    default:
                        break;
                }
            }
        });
    }
}
