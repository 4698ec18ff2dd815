/*
 * Filters edits to an amount field so the text stays digits with one decimal point, at most two
 * decimals, and no value above 50000. Returning "" drops the typed text, returning
 * dest.subSequence(dstart, dend) keeps the text being replaced, and returning input accepts the
 * edit.
 */
package com.soldania.shop.util.input;

import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 用于交易金额的输入控制<br/>
 * 小数点后只保留两位<br/>
 * 交易不能超过5W元
 * */
public class AmountInputFilter implements InputFilter {
    Pattern           digitPattern = Pattern.compile("([0-9]|\\.)*");

    @Override
    public CharSequence filter(CharSequence source, int start, int end,Spanned dest, int dstart, int dend) {
        String input = source.toString();
        String tmpStr = dest.toString();
        // Deletions arrive with an empty source, so returning "" lets them through.
        if (TextUtils.isEmpty(input)) {
            return "";
        }

        if (".".equals(input) && tmpStr.length() == 0) {
            return "0.";
        }
        Matcher matcher = digitPattern.matcher(source);
        if(tmpStr.contains(".")){
            if (!matcher.matches()) {
                return "";
            } else {
                if (".".equals(input)) {
                    return "";
                }
                // With dest "12.34" and the cursor at the end, dend 5 minus the point's index 2 is
                // 3, so a third decimal is refused; "12.3" gives 2 and is allowed.
                if ((dend - tmpStr.indexOf(".")) > 2) {
                    return dest.subSequence(dstart, dend);
                }
            }
        } else {
            if (!matcher.matches()) {
                return "";
            } else {
                if (".".equals(source) && TextUtils.isEmpty(tmpStr)) {
                    return "";
                }
            }
        }
        double value = 0.00d;
        try {
        	// Checks the text as it reads with the input in place of dest[dstart, dend).
        	// Unparsable text drops the input.
        	value = Double.parseDouble(tmpStr.substring(0, dstart) + input + tmpStr.substring(dend));
        } catch (Exception e) {
        	return dest.subSequence(dstart, dend);
        }
        
        // For example, "5000" plus "1" at the end reads 50001 and is refused; 50000 itself passes.
        if(value > 50000d){
        	return dest.subSequence(dstart, dend);
        }
        return input;
    }

}
