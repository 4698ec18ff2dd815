/*
 * Binds ScanTarget to PermissionView2 and declares no methods of its own.
 */
package com.soldania.shop.ui.act.member;

import com.soldania.shop.base.ScanTarget;

interface PermissionPresenterContract extends ScanTarget<PermissionView2> {
}
