package com.soldania.shop.ui.act.more;

import com.soldania.shop.base.BaseView;
import com.soldania.shop.models.entity.PicResult;
import com.soldania.shop.models.entity.WalletResult;

/**
 * Callbacks for loading and submitting the wallet and for uploading its ID card and bank card
 * pictures, each with separate success and fail paths.
 */
public interface UploadView extends BaseView {

    void showWalletLoadFail(String msg);

    void showIdCardUploaded(PicResult picResult);

    void showSubmitFail(String msg);

    void showBankCardUploaded(PicResult picResult);

    void showIdCardUploadFail(String msg);

    void showBankCardUploadFail(String msg);

    void showWalletResult(WalletResult walletResult);

    void onWalletSubmitted();
}
