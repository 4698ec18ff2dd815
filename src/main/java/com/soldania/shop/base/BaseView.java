/*
 * Declares the display callbacks a screen offers: cancelable or fixed progress dialogs, hiding
 * them, and several kinds of message.
 */
package com.soldania.shop.base;

public interface BaseView {

    void showProgressDialog(String msg);

    void showProgressDialogNoCancel(String msg);

    void hideProgressDialog();

    void loadTokenIllegal(String msg);

    void loadActivitiedCodeIllegal(String msg);

    void loadMandatoryUpdate(String msg);

    void showMsg(String msg);
}
