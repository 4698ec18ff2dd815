/*
 * Binds ScanTarget to NewGiftsView and adds no methods of its own.
 */
package com.soldania.shop.ui.act.member;

import com.soldania.shop.base.ScanTarget;

interface NewGiftsPresenterContract extends ScanTarget<NewGiftsView> {
}
