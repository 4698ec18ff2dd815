/*
 * Declares the member presenter's calls: search by member code, attach view, detach view.
 */
package com.soldania.shop.ui.act.record;

import com.soldania.shop.base.ScanTarget;

interface MemberPresenterContract extends ScanTarget<MemberView> {
    void searchMember(String memberCode);
    void setView(MemberView view);
    void detachView();
}
