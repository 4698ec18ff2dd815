/*
 * Lists what the promoter grade screen is told: the grade list, the rule for one grade, that no
 * grade was found, and separate error texts for the list and the rule.
 */
package com.soldania.shop.ui.act.member;

import com.soldania.shop.base.BaseView;
import com.soldania.shop.models.entity.PromoterGrade;
import com.soldania.shop.models.entity.PromoterGradeResult;

import java.util.List;

/**
 * @description 会员升级视图接口
 */
interface PromoterGradeView extends BaseView {
    void showGradeNotFound();

    void showGradeError(String message);

    void showGradeList(List<PromoterGrade> list);

    void showGradeRule(PromoterGradeResult message);

    void showRuleError(String message);
}
