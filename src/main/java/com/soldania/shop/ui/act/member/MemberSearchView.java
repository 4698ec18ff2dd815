/*
 * Callbacks a member search screen implements, on top of BaseView, for search results, matches and
 * member details. Each failure kind has its own method, such as showBindError, showDuplicateError
 * or showPointError, so the screen can react to each case separately.
 */
package com.soldania.shop.ui.act.member;

import com.soldania.shop.base.BaseView;
import com.soldania.shop.models.entity.MemberResult;
import com.soldania.shop.models.entity.SearchResult;

interface MemberSearchView extends BaseView {
    void showSearchResult(SearchResult result);
    void showSearchMatch(SearchResult result);
    void showSearchWarning(String msg);
    void showSearchFailure(String msg);
    void showStaffError(String msg);
    void showSearchEmpty();
    void showMemberDetail(MemberResult result);
    void showLoginError(String msg);
    void showBindError(String msg);
    void showWarningText(String msg);
    void showStatusError(String msg);
    void showNoticeText(String msg);
    void showCardFailure(String msg);
    void showPointError(String msg);
    void showMemberError(String msg);
    void showMemberResult(MemberResult result);
    void showDuplicateError(String msg);
}
