/*
 * Declares the callbacks a promoter share-card presenter drives on its screen: card lists, paged
 * results tagged with a page number, errors, messages and hiding loading.
 */
package com.soldania.shop.ui.act.member;

import com.soldania.shop.base.BaseView;
import com.soldania.shop.models.entity.PromoterShareCard;
import com.soldania.shop.models.entity.PromoterShareCardResult;

import java.util.List;

interface PromoterShareCardView extends BaseView {
    void showShareCardError(String error);
    void showShareCardList(List<PromoterShareCard> cardList);
    void showShareCardResult(int page, PromoterShareCardResult cardResult);
    void showMessage(String message);

    void hideLoading();
}
