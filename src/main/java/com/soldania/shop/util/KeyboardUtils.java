/*
 * Every public entry ends in hideKeyboard(Context, View), which asks the InputMethodManager to
 * hide the soft input for that view's window token. The Activity and Dialog forms first pick a
 * view from their window. The hideSoftInput, hideSoftInputs and hideSoftKeyboard methods are plain
 * aliases of these, and showSoftInput is an alias of showKeyboard. A null argument makes each
 * method do nothing.
 */
package com.soldania.shop.util;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import java.util.List;

/**
 * Shows and hides the soft keyboard for an activity, a dialog or a single view.
 */
public class KeyboardUtils {

    public static void hideKeyboard(Activity activity) {
        if (activity != null) {
            hideKeyboard(activity, activity.getWindow());
        }
    }

    public static void hideKeyboard(Dialog dialog) {
        if (dialog != null) {
            hideKeyboard(dialog.getContext(), dialog.getWindow());
        }
    }

    /**
     * Only the view's window token is used, so any view attached to the same window hides that
     * window's keyboard.
     */
    public static void hideKeyboard(Context context, View view) {
        if (context == null || view == null) {
            return;
        }
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /**
     * Hides the keyboard of the window's focused view, or of its decor view when nothing has
     * focus.
     */
    private static void hideKeyboard(Context context, Window window) {
        if (window == null) {
            return;
        }
        View view = window.getCurrentFocus();
        if (view == null) {
            view = window.getDecorView();
        }
        hideKeyboard(context, view);
    }

    public static void hideSoftInput(Activity activity) {
        hideKeyboard(activity);
    }

    public static void hideSoftInput(Dialog dialog) {
        hideKeyboard(dialog);
    }

    public static void hideSoftInput(Context context, View view) {
        hideKeyboard(context, view);
    }

    /**
     * A null list is ignored, and each view gets its own hide request, so views in different
     * windows are each handled.
     */
    public static void hideSoftInputs(Context context, List<? extends View> views) {
        if (views != null) {
            for (View view : views) {
                hideKeyboard(context, view);
            }
        }
    }

    public static void hideSoftKeyboard(Activity activity) {
        hideKeyboard(activity);
    }

    public static void hideSoftKeyboard(Dialog dialog) {
        hideKeyboard(dialog);
    }

    public static void showKeyboard(Context context, EditText editText) {
        if (context == null || editText == null) {
            return;
        }
        // requestFocus has no effect on a view that is not focusable, so focusability is set
        // before asking for focus and then for the keyboard.
        editText.setFocusable(true);
        editText.setFocusableInTouchMode(true);
        editText.requestFocus();
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            // SHOW_IMPLICIT marks the request as not explicitly made by the user, so the system
            // may decline to show the keyboard.
            imm.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
        }
    }

    public static void showSoftInput(Context context, EditText editText) {
        showKeyboard(context, editText);
    }
}
