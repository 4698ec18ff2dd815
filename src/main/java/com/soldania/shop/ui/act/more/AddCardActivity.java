/*
 * Collects a cardholder's name, phone, ID number, bank card number and bank name, plus photos of
 * the ID card and the bank card, and submits them through WalletPresenterImpl. Each photo goes
 * from the Matisse picker through Luban compression to a multipart upload, and only the URL
 * returned in the presenter callback is kept. Submission is refused until both URLs are set. When
 * the intent carries a card number, the saved wallet is loaded and fills every field and both
 * photos. The two URL fields are shared state: upload, load, delete and failure callbacks write
 * them, and the click handlers and validation read them.
 */
package com.soldania.shop.ui.act.more;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.soldania.shop.R;
import com.soldania.shop.app.ActivityStack;
import com.soldania.shop.base.BaseOrderTipActivity;
import com.soldania.shop.event.EventBusHelper;
import com.soldania.shop.image.GlideImageEngine;
import com.soldania.shop.image.ImageSizeFilter;
import com.soldania.shop.models.entity.PicResult;
import com.soldania.shop.models.entity.WalletData;
import com.soldania.shop.models.entity.WalletResult;
import com.soldania.shop.models.event.EvenSubmitWalletSuccess;
import com.soldania.shop.models.event.EventMandatoryUpdateApp;
import com.soldania.shop.ui.widget.dialog.DialogCommon;
import com.soldania.shop.util.CollectionUtils;
import com.soldania.shop.util.LogUtil;
import com.soldania.shop.util.StringUtils;
import com.zhihu.matisse.Matisse;
import com.zhihu.matisse.MimeType;
import com.zhihu.matisse.internal.entity.CaptureStrategy;
import com.zhihu.matisse.internal.ui.widget.CropImageView;

import java.io.File;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import top.zibin.luban.Luban;
import top.zibin.luban.OnCompressListener;

/**
 * Serves as the presenter's UploadView, so each presenter result arrives in one of the show*, on*
 * or load* overrides below.
 */
public class AddCardActivity extends BaseOrderTipActivity implements UploadView {

    @BindView(R.id.et_name)
    EditText mEtName;
    @BindView(R.id.et_phone)
    EditText mEtPhone;
    @BindView(R.id.et_id_card_no)
    EditText mEtIdCardNo;
    @BindView(R.id.iv_id_card)
    ImageView mIvIdCard;
    @BindView(R.id.iv_delete_id_card)
    ImageView mIvDeleteIdCard;
    @BindView(R.id.et_bank_card_no)
    EditText mEtBankCardNo;
    @BindView(R.id.et_bank_name)
    EditText mEtBankName;
    @BindView(R.id.iv_bank_card)
    ImageView mIvBankCard;
    @BindView(R.id.iv_delete_bank_card)
    ImageView mIvDeleteBankCard;
    @BindView(R.id.btn_confirm)
    Button mBtnConfirm;

    private WalletPresenterImpl presenter;
    private RequestOptions requestOptions;
    /**
     * Holds the intent's card number until doSubmitData replaces it; showWalletResult uses a local
     * of the same name and leaves this field unchanged.
     */
    private String cardNo;
    private DialogCommon confirmDialog;
    /**
     * Local file paths of the last picked images, used only for logging and compression; the URL
     * fields decide what is shown and submitted.
     */
    private String idCardPicPath;
    private String bankCardPicPath;

    // 身份证图片url
    private String idCardPicUrl;
    // 银行卡图片url
    private String bankCardPicUrl;

    /**
     * A non-blank cardNo makes initViews load the saved wallet for editing, while a null or blank
     * one leaves the form empty.
     */
    public static Intent createIntent(Context context, String cardNo) {
        Intent intent = new Intent(context, AddCardActivity.class);
        intent.putExtra("cardNo", cardNo);
        return intent;
    }

    @Override
    public int getLayoutResId() {
        return R.layout.activity_add_card;
    }

    @Override
    protected void onAfterCreate() {

    }

    @Override
    protected void initViews() {
        cardNo = getIntent().getStringExtra("cardNo");
        // A blank or missing extra skips loading, so every field and photo slot stays as the
        // layout defines it.
        if (StringUtils.isNotBlank(cardNo)) {
            presenter.loadWallet();
        }
    }
    /**
     * 初始化presenter、图片加载配置和确认对话框
     * */
    @Override
    protected void initListeners() {
        presenter = new WalletPresenterImpl(context);
        presenter.attachView(this);
        // Used for freshly uploaded photos: with no disk cache the image comes from the returned
        // URL rather than from a stored copy.
        requestOptions = new RequestOptions()
                .diskCacheStrategy(DiskCacheStrategy.NONE);
        // A single dialog is reused for every submit; doSubmitData installs fresh listeners on it
        // each time.
        confirmDialog = new DialogCommon(context, "提示", "是否提交？",  "取消", "立即提交");
    }

    /**
     * 删除银行卡照片
     * */
    @OnClick(R.id.iv_delete_bank_card)
    public void doDeleteBankCard(View view) {
        // Clearing the URL is what marks the photo as missing: validation then fails, and the next
        // tap on the image opens the picker instead of the viewer.
        bankCardPicUrl = null;
        mIvBankCard.setImageResource(R.drawable.default_header);
        mIvDeleteBankCard.setVisibility(View.GONE);
    }
    /**
     * 删除身份证照片
     * */
    @OnClick(R.id.iv_delete_id_card)
    public void doDeleteIdCard(View view) {
        // As with the bank card, the null URL blocks submit and switches the image tap back to
        // picking.
        idCardPicUrl = null;
        mIvIdCard.setImageResource(R.drawable.default_header);
        mIvDeleteIdCard.setVisibility(View.GONE);
    }

    /**
     * 查看或选择银行卡照片
     * */
    @OnClick(R.id.iv_bank_card)
    public void doSelectBankCard(View view) {
        // With a URL present the tap only previews it, so replacing a photo requires deleting it
        // first.
        if (StringUtils.isNotBlank(bankCardPicUrl)) {
            startActivity(PhotoViewActivity.newIntent(context, bankCardPicUrl));
        } else {
            // Request code 17 must match the bank card branch in onActivityResult.
            pickImage(17);
        }
    }

    /**
     * 查看或选择身份证照片
     * */
    @OnClick(R.id.iv_id_card)
    public void doSelectIdCard(View view) {
        if (StringUtils.isNotBlank(idCardPicUrl)) {
            startActivity(PhotoViewActivity.newIntent(context, idCardPicUrl));
        } else {
            // Request code 16 routes the result to the ID card branch in onActivityResult.
            pickImage(16);
        }
    }

    /**
     * 提交
     * */
    @OnClick(R.id.btn_confirm)
    public void doSubmitData(View view) {
        final String name = getTrimmedText(mEtName);
        String phone = getTrimmedText(mEtPhone);
        String identityNo = getTrimmedText(mEtIdCardNo);
        // Overwrites the field with the typed number, so onWalletSubmitted builds its last-four
        // digits from what was submitted, not from the intent extra.
        cardNo = getTrimmedText(mEtBankCardNo);
        final String bankName = getTrimmedText(mEtBankName);
        // Checks run in form order and stop at the first failure, showing a message and focusing
        // that field; the photo checks have no field to focus. Example: a one-character name fails
        // here before the phone is examined.
        if (StringUtils.isBlank(name) || name.length() < 2) {
            showMsg("姓名不能少于2位");
            mEtName.requestFocus();
            return;
        }
        if (StringUtils.isBlank(phone)) {
            showMsg("请填写手机号码");
            mEtPhone.requestFocus();
            return;
        }
        // A 14-character ID number is rejected and 15 or more passes; the content is not checked.
        if (StringUtils.isBlank(identityNo) || identityNo.length() < 15) {
            showMsg("身份证号不能少于15位");
            mEtIdCardNo.requestFocus();
            return;
        }
        // Requires an uploaded URL, not merely a picked file, so a photo whose upload failed or
        // has not finished blocks submit.
        if (StringUtils.isBlank(idCardPicUrl)) {
            showMsg("请上传身份证照片");
            return;
        }
        if (StringUtils.isBlank(cardNo)) {
            showMsg("请填写银行卡号");
            mEtBankCardNo.requestFocus();
            return;
        }
        if (StringUtils.isBlank(bankName)) {
            showMsg("请填写开户行");
            mEtBankName.requestFocus();
            return;
        }
        if (StringUtils.isBlank(bankCardPicUrl)) {
            showMsg("请上传银行卡照片");
            return;
        }
        // The dialog listener captures this object, so edits made after the dialog opens are not
        // included unless the user taps confirm again.
        final WalletData walletData =new WalletData();
        walletData.setName(name);
        walletData.setPhone(phone);
        walletData.setIdentityNo(identityNo);
        walletData.setIdentityPicUrl(idCardPicUrl);
        walletData.setCardNo(cardNo);
        walletData.setBankName(bankName);
        walletData.setCardPicUrl(bankCardPicUrl);
        // Replacing the listener each time ties the right button to this walletData; btn_left only
        // dismisses.
        confirmDialog.setListeners(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                switch (view.getId()) {
                    case R.id.btn_left:
                        confirmDialog.dismiss();
                        break;
                    case R.id.btn_right:
                        confirmDialog.dismiss();
                        // The outcome returns through onWalletSubmitted or showSubmitFail.
                        presenter.submitWallet(walletData);
                        break;
                }
            }
        });
        confirmDialog.show();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick changes nothing, so the current photo and URL stay as they were.
        if (resultCode == Activity.RESULT_OK) {
            // Only the first path is used, which matches the single selection allowed by
            // pickImage.
            List<String> pathArray = Matisse.obtainPathResult(data);
            switch (requestCode) {
                // 身份证照片
                case 16:
                    if(CollectionUtils.isNotEmpty(pathArray)) {
                        idCardPicPath = pathArray.get(0);
                        LogUtil.logMessage("AddCardActivity", "onActivityResult", "mIdCardPic---" + idCardPicPath);
                        if(StringUtils.isNotBlank(idCardPicPath)) {
                            File file = new File(idCardPicPath);
                            // Compression runs in the background, so this method returns before
                            // the upload starts; idCardPicUrl is set later, in showIdCardUploaded.
                            Luban.Builder builder = Luban.with(this);
                            builder.load(file);
                            // Sets Luban's size threshold; a file below it is passed through
                            // without being compressed.
                            builder.ignoreBy(100);
                            builder.setCompressListener(new OnCompressListener() {
                                        @Override
                                        public void onStart() {}

                                        @Override
                                        public void onSuccess(File file) {
                                            // Sends the compressed file as the multipart field
                                            // "file", named after the compressed file.
                                            RequestBody requestBody = RequestBody.create(MediaType.parse("image/png"), file);
                                            MultipartBody.Part part = MultipartBody.Part.createFormData("file", file.getName(), requestBody);
                                            presenter.uploadIdCard(part);
                                        }

                                        @Override
                                        public void onError(Throwable e) {
                                            // On a compression failure nothing is uploaded and the
                                            // slot keeps its previous state.
                                            showMsg("图片压缩失败");
                                        }
                                    });
                            builder.launch();
                        }
                    }
                    break;
                // 银行卡照片
                case 17:
                    // Works like the ID card branch, but uploads through uploadBankCard, so the
                    // result lands in the bank card callbacks.
                    if(CollectionUtils.isNotEmpty(pathArray)) {
                        bankCardPicPath = pathArray.get(0);
                        LogUtil.logMessage("AddCardActivity", "onActivityResult", "mBankCardPic---" + bankCardPicPath);
                        if(StringUtils.isNotBlank(bankCardPicPath)) {
                            File file = new File(bankCardPicPath);
                            Luban.Builder builder = Luban.with(this);
                            builder.load(file);
                            builder.ignoreBy(100);
                            builder.setCompressListener(new OnCompressListener() {
                                        @Override
                                        public void onStart() {}

                                        @Override
                                        public void onSuccess(File file) {
                                            RequestBody requestBody = RequestBody.create(MediaType.parse("image/png"), file);
                                            MultipartBody.Part part = MultipartBody.Part.createFormData("file", file.getName(), requestBody);
                                            presenter.uploadBankCard(part);
                                        }

                                        @Override
                                        public void onError(Throwable e) {
                                            showMsg("图片压缩失败");
                                        }
                                    });
                            builder.launch();
                        }
                    }
                    break;
            }

        }
    }

    @Override
    protected void onDestroy() {
        // Detaches this view from the presenter before the base teardown runs; the null check
        // covers a destroy that happens before initListeners created the presenter.
        if (presenter != null) {
            presenter.detachView();
        }
        super.onDestroy();
    }

    @Override
    public String getTitleText() {
        return "添加银行卡";
    }

    @Override
    public void onWalletSubmitted() {
        // Posts the last four characters of the submitted number, then removes this screen from
        // ActivityStack. Example: "6222021234567890" posts "7890".
        if (StringUtils.isNotBlank(cardNo)) {
            String last4 = cardNo.substring(cardNo.length() - 4);
            EventBusHelper.getInstance().post(new EvenSubmitWalletSuccess(last4));
        }
        ActivityStack.getInstance().removeActivity(this);
    }

    @Override
    public void showWalletResult(WalletResult walletResult) {
        // A null result is only logged, leaving the form untouched.
        if (walletResult == null) {
            LogUtil.logMessage("AddCardActivity", "loadWalletSuccess", "walletResult==null");
            return;
        }
        String name = walletResult.getName();
        String phone = walletResult.getPhone();
        String identityNo = walletResult.getIdentityNo();
        // Loaded URLs go straight into the fields, so a prefilled form can be submitted without
        // uploading again.
        idCardPicUrl = walletResult.getIdentityPicUrl();
        // This local shadows the field, which keeps its earlier value.
        String cardNo = walletResult.getCardNo();
        String bankName = walletResult.getBankName();
        bankCardPicUrl = walletResult.getCardPicUrl();
        // Skips both the memory and disk caches so the image is fetched again from its URL, with
        // default_header shown while loading and on error.
        RequestOptions placeholder = new RequestOptions()
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .error(R.drawable.default_header)
                .placeholder(R.drawable.default_header)
                .skipMemoryCache(true);
        mEtName.setText(name);
        mEtPhone.setText(phone);
        mEtIdCardNo.setText(identityNo);
        RequestBuilder<Drawable> idCardBuilder = Glide.with(context).load(idCardPicUrl);
        idCardBuilder.apply(placeholder);
        idCardBuilder.into(mIvIdCard);
        // The delete icons are made visible even when a loaded URL is blank.
        mIvDeleteIdCard.setVisibility(View.VISIBLE);
        mEtBankCardNo.setText(cardNo);
        mEtBankName.setText(bankName);
        RequestBuilder<Drawable> bankCardBuilder = Glide.with(context).load(bankCardPicUrl);
        bankCardBuilder.apply(placeholder);
        bankCardBuilder.into(mIvBankCard);
        mIvDeleteBankCard.setVisibility(View.VISIBLE);
    }

    @Override
    public void showBankCardUploadFail(String msg) {
        // Resets the slot the way doDeleteBankCard does, then shows the server message, or a
        // default one when the message is blank.
        bankCardPicUrl = null;
        mIvBankCard.setImageResource(R.drawable.default_header);
        mIvDeleteBankCard.setVisibility(View.GONE);
        showTipDialog(StringUtils.isBlank(msg) ? "银行卡上传失败" : msg);
    }

    @Override
    public void showIdCardUploadFail(String msg) {
        // Resets the ID slot as a delete would, so no URL remains to be submitted.
        idCardPicUrl = null;
        mIvIdCard.setImageResource(R.drawable.default_header);
        mIvDeleteIdCard.setVisibility(View.GONE);
        showTipDialog(StringUtils.isBlank(msg) ? "身份证上传失败" : msg);
    }

    /**
     * 打开图库
     * */
    private void pickImage(int requestCode) {
        // Opens the picker for exactly one image, also allowing a camera shot saved through the
        // given FileProvider authority. The image is cropped to a 1200 by 800 rectangle and
        // returned to onActivityResult with requestCode.
        Matisse.from(activity)
                .choose(MimeType.ofImage())
                .theme(R.style.Matisse_Dracula)
                .countable(true)
                .showSingleMediaType(true)
                .capture(true)
                .captureStrategy(
                        new CaptureStrategy(true, "com.soldania.shop.fileProvider"))
                .maxSelectable(1)
                .isCrop(true)
                .cropOutPutX(1200)
                .cropOutPutY(800)
                .cropStyle(CropImageView.Style.RECTANGLE)
                .addFilter(new ImageSizeFilter(320, 320, 5242880))
                .gridExpectedSize(getResources().getDimensionPixelSize(
                        R.dimen.grid_expected_size))
                .restrictOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)
                .thumbnailScale(0.85f)
                .imageEngine(new GlideImageEngine())
                .originalEnable(true)
                .maxOriginalSize(1)
                .forResult(requestCode);
    }

    @Override
    public void showWalletLoadFail(String msg) {
        // Load failures only show a dialog; the form stays editable and empty.
        showTipDialog(StringUtils.isBlank(msg) ? "身份证和卡号信息获取失败" : msg);
    }

    @Override
    public void showBankCardUploaded(PicResult picResult) {
        if (picResult == null) {
            LogUtil.logMessage("AddCardActivity", "loadBankCardPicSuccess", "result == null");
            return;
        }
        // This callback handles the bank card upload and showIdCardUploaded handles the ID card. A null
        // result keeps the previous photo and URL.
        bankCardPicUrl = picResult.getUrl();
        // Uses requestOptions from initListeners, which, unlike the wallet-load path, keeps the
        // memory cache.
        RequestBuilder<Drawable> requestBuilder = Glide.with(context).load(bankCardPicUrl);
        requestBuilder.apply(requestOptions);
        requestBuilder.into(mIvBankCard);
        mIvDeleteBankCard.setVisibility(View.VISIBLE);
        showMsg("银行卡上传成功");
    }

    @Override
    public void showSubmitFail(String msg) {
        showTipDialog(StringUtils.isBlank(msg) ? "信息提交失败" : msg);
    }

    @Override
    public void loadMandatoryUpdate(String url) {
        // The url argument is not used; only the event is posted.
        EventBusHelper.getInstance().post(new EventMandatoryUpdateApp());
    }

    @Override
    public void showIdCardUploaded(PicResult picResult) {
        if (picResult == null) {
            LogUtil.logMessage("AddCardActivity", "loadIdCardPicSuccess", "result == null");
            return;
        }
        // Only a non-null result reaches this point, where it replaces the URL and shows the
        // delete icon.
        idCardPicUrl = picResult.getUrl();
        RequestBuilder<Drawable> requestBuilder = Glide.with(context).load(idCardPicUrl);
        requestBuilder.apply(requestOptions);
        requestBuilder.into(mIvIdCard);
        mIvDeleteIdCard.setVisibility(View.VISIBLE);
        showMsg("身份证上传成功");
    }
}
