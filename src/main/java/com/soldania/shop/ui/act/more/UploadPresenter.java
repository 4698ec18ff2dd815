/*
 * Loads and submits wallet data and uploads ID card and bank card pictures, each passed as an
 * OkHttp multipart body part, for an attached UploadView.
 */
package com.soldania.shop.ui.act.more;

import com.soldania.shop.models.entity.WalletData;
import com.soldania.shop.base.ScanTarget;

public interface UploadPresenter extends ScanTarget<UploadView> {
    void loadWallet();
    void uploadBankCard(okhttp3.MultipartBody.Part bankCardPic);
    void uploadIdCard(okhttp3.MultipartBody.Part idCardPic);
    void submitWallet(WalletData walletData);
    void attachView(UploadView view);
    void detachView();
}
