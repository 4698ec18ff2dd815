package com.soldania.shop.base;

/**
 * Presenter side of a screen, parameterized by the screen's BaseView subtype. Presenters take
 * their view either by attachView/detachView or by setView/detach (some end with release); each
 * overrides the pair it uses and its screen calls that pair.
 */
public interface ScanTarget<T extends BaseView> {

    default void attachView(T view) {
    }

    default void detachView() {
    }

    default void setView(T view) {
    }

    default void detach() {
    }

    default void release() {
    }
}
