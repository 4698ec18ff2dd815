/*
 * Declares the callbacks a promoter-card screen receives: a loading state, a loaded promoter card
 * result and a text message.
 */
package com.soldania.shop.ui.act.member;

import com.soldania.shop.base.BaseView;
import com.soldania.shop.models.entity.PromoterCardResult;

interface PromoterCardView extends BaseView
{
    void showLoading();

    void showPromoterCard( PromoterCardResult promoterCardResult );

    void showMessage( String message );
}
