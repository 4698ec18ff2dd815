/*
 * Marks a member presenter as a ScanTarget of MemberBenefitUseView, adding nothing else.
 */
package com.soldania.shop.ui.act.member;

import com.soldania.shop.base.ScanTarget;

interface MemberPresenterContract extends ScanTarget<MemberBenefitUseView> {

}
