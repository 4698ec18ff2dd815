package com.soldania.shop.ui.act.member;

import com.soldania.shop.base.ScanTarget;

/**
 * 会员权益使用Presenter接口
 */
interface BenefitPresenterContract extends ScanTarget<MemberBenefitView> {
}
