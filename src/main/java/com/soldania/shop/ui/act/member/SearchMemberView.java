/*
 * Declares what a member-search screen displays beyond BaseView: a search result or an
 * update-phone result. It also has separate message channels for not-found, search, card, phone
 * and warning cases, so a presenter can route each outcome to its own method.
 */
package com.soldania.shop.ui.act.member;

import com.soldania.shop.base.BaseView;
import com.soldania.shop.models.entity.SearchResult;
import com.soldania.shop.models.entity.UpdatePhoneResult;

/**
 * 会员搜索View接口
 */

interface SearchMemberView extends BaseView {

    void showSearchResult(SearchResult searchResult);

    void showNotFound(String msg);

    void showSearchError(String msg);

    void showCardError(String msg);

    void showPhoneError(String msg);

    void showWarningMessage(String msg);

    void showUpdatePhoneResult(UpdatePhoneResult updatePhoneResult);
}
