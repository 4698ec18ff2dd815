package com.soldania.shop.ui.act.member;

import com.soldania.shop.base.ScanTarget;

/**
 * Declares no members of its own. Everything comes from ScanTarget<MemberCardView>.
 */
interface MemberView extends ScanTarget<MemberCardView> {}
