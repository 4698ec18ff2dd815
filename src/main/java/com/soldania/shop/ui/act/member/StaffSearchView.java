/*
 * Callbacks a staff search screen implements, on top of BaseView, for member search and detail
 * results and one page of StaffData. Each outcome has its own text or error method, such as login,
 * bind, status, card, save and duplicate failures.
 */
package com.soldania.shop.ui.act.member;

import com.soldania.shop.base.BaseView;
import com.soldania.shop.models.entity.MemberResult;
import com.soldania.shop.models.entity.PageData;
import com.soldania.shop.models.entity.SearchResult;
import com.soldania.shop.models.entity.StaffData;

interface StaffSearchView extends BaseView {
    /**
     * Receives a whole PageData of StaffData at once rather than single staff entries.
     */
    void showStaffPage(PageData<StaffData> data);
    void showStaffSearchResult(SearchResult result);
    void showStaffSearchMatch(SearchResult result);
    void showStaffSearchWarning(String msg);
    void showStaffSearchFailure(String msg);
    void showStaffStatusText(String msg);
    void showStaffSearchEmpty();
    void showStaffDetail(MemberResult result);
    void showStaffLoginError(String msg);
    void showStaffBindError(String msg);
    void showStaffWarning(String msg);
    void showStaffStatusError(String msg);
    void showStaffNotice(String msg);
    void showStaffCardFailure(String msg);
    void showStaffLoadError(String msg);
    void showStaffMember(MemberResult result);
    void showStaffRemark(String msg);
    void showStaffDuplicate(String msg);
    void showStaffSaveError(String msg);
}
