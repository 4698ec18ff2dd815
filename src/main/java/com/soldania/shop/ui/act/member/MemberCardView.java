package com.soldania.shop.ui.act.member;

import com.soldania.shop.base.BaseView;
import com.soldania.shop.models.entity.MemberCardResult;

/**
 * Callbacks for showing a member card result, its absence, and several kinds of error.
 */
interface MemberCardView extends BaseView {

    void showMemberCard(MemberCardResult memberCardResult);

    void showMemberCardError(String toastMessage);

    void showLoadError(String toastMessage);

    void showMessage(String message);

    void onMemberCardEmpty();

    void showRequestError(String toastMessage);

    void showOperationError(String toastMessage);
}
