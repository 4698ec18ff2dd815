package com.soldania.shop.ui.act.more;

import com.soldania.shop.base.BaseView;
import com.soldania.shop.models.entity.PicResult;
import com.soldania.shop.models.entity.WalletResult;

/**
 * Callbacks for picture upload and wallet loading, each with separate success and fail paths and
 * an empty path for the wallet.
 */
public interface UploadView extends BaseView {

    void showPicFail(String msg);

    void showPicUpload(PicResult picResult);

    void showUploadFail(String msg);

    void showPicResult(PicResult picResult);

    void showWalletEmpty(String msg);

    void showWalletFail(String msg);

    void showWalletResult(WalletResult walletResult);

    void onWalletLoaded();
}
