/*
 * Corrects an amount EditText after each change. Text that reads above 50000 or fails to parse as
 * a number is replaced by the last non-empty text seen before the change, and a leading zero
 * followed by a digit is dropped. Every correction calls setText, which runs these callbacks again
 * on the corrected text.
 */
package com.soldania.shop.util.input;

import android.text.TextUtils;
import android.widget.EditText;

public class AmountTextWatcher extends EmptyTextWatcher {
    private EditText mEtAmount;
    private String befortAmount;
    private static final String ZERO = "0";
    private static final int MAX_VALUE = 50000;
    private static final String POINTER = ".";

    public AmountTextWatcher(EditText etAmount) {
        this.mEtAmount = etAmount;
    }

   @Override
    public void beforeTextChanged(CharSequence s, int start, int count,
            int after) {
        super.beforeTextChanged(s, start, count, after);
        if(!TextUtils.isEmpty(s.toString())) {
            // Empty text is not recorded, so befortAmount holds the latest non-empty text from
            // before an edit.
            befortAmount = s.toString();
        }
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        if(!TextUtils.isEmpty(s.toString())) {
            String tmp = s.toString();
            // Only text of five or more characters is checked, e.g. "60000" or "50000.1". setText here
            // re-enters this method with the restored text.
            if(s.toString().length()  > 4) {//只控制5W以上的控制
                boolean overLimit;
                try {
                    overLimit = Double.parseDouble(tmp) > MAX_VALUE;
                } catch (NumberFormatException e) {
                    overLimit = true;
                }
                if(overLimit) {
                    mEtAmount.setText(befortAmount);
                    mEtAmount.setSelection(mEtAmount.getText().length());
                }
            }
            if(tmp.length() == 2) {
               if(ZERO.equals(Character.toString(tmp.charAt(0)))) {//当第一个值为0时的考虑
                    String tmpAmount = Character.toString(s.charAt(1));
                    // "05" becomes "5" and "00" becomes "0", while "0." stays so decimals can
                    // follow.
                    if(ZERO.equals(tmpAmount) || (!ZERO.equals(tmpAmount) && !POINTER.equals(tmpAmount))) {
                        mEtAmount.setText(tmpAmount);
                        mEtAmount.setSelection(tmpAmount.length());
                    }
                }
            }
        }
    }
}
