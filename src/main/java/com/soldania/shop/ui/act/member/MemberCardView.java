package com.soldania.shop.ui.act.member;

import com.soldania.shop.base.BaseView;
import com.soldania.shop.models.entity.MemberCardResult;

/**
 * Callbacks for the member card screen: the card data, the code sent, the card issued, and
 * several kinds of error.
 */
interface MemberCardView extends BaseView {

    void showMemberCard(MemberCardResult memberCardResult);

    void showToast(String toastMessage);

    void showErrorMessage(String toastMessage);

    void showNotice(String message);

    void showSuccess();

    void showSuccessMessage(String toastMessage);

    void showDeniedMessage(String toastMessage);
}
