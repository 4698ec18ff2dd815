/*
 * Loads promoter grades, and one grade's rule by promoter and grade id, for an attached
 * PromoterGradeView.
 */
package com.soldania.shop.ui.act.member;

import com.soldania.shop.base.ScanTarget;

/**
 * 优惠券规则协议
 */

interface CouponRuleContract extends ScanTarget<PromoterGradeView> {
    void loadPromoterGrades();

    void loadPromoterGradeRule(String promoterId, String gradeId);
    void attachView(PromoterGradeView view);
    void detachView();
}
