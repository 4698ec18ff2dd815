package com.soldania.shop.ui.act.member;

import com.soldania.shop.base.ScanTarget;

/**
 * 更新电话号码Presenter接口
 */

interface UpdatePhonePresenter extends ScanTarget<MemberCardView2> {

}
