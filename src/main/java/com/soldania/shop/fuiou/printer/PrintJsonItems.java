/*
 * Builds the JSON objects that describe single print items, a text line or a QR code, and offers
 * helpers that repeat a string a fixed number of times for rules or padding. Each builder turns
 * small integer codes into the string values its fields take. It then returns the object, partly
 * filled if a put throws.
 */
package com.soldania.shop.fuiou.printer;

import org.json.JSONException;
import org.json.JSONObject;

public class PrintJsonItems {

    //type 1左对齐,2居中,3右对齐; sizeType: 1 小号字体 , 2 中号字体, 3大号字体
    public static JSONObject buildTextItem(String key, int type, int sizeType, boolean isBold) {
        // Defaults are not bold, left aligned and size "l"; the switches below only override them
        // for the listed codes.
        String inbold = "0";
        String position = "left";
        String size = "l";
        if (isBold) {
            inbold = "1";
        }
        // A type code other than 1, 2 or 3 matches no case and keeps the left default.
        switch (type) {
            case 1:
                position = "left";
                break;
            case 2:
                position = "center";
                break;
            case 3:
                position = "right";
                break;
        }

        // Only codes 1 and 2 change the size, so 3 and every other value keep the "l" default.
        switch (sizeType) {
            case 1:
                size = "s";
                break;
            case 2:
                size = "m";
                break;

        }
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("contenttype", "txt");
            jsonObject.put("content", key);

            jsonObject.put("size", size);

            // left 文本左对齐
            // center 文本居中
            // right 文本右对齐
            jsonObject.put("position", position);

            // Offset, italic and height are the same for every text item; only content, size,
            // position and bold depend on the arguments.
            jsonObject.put("offset", "0");

            jsonObject.put("bold", inbold);// 0: 关闭 1：开启
            jsonObject.put("italic", "0");// 0: 关闭

            jsonObject.put("height", "-1");

        } catch (JSONException e) {
            // A JSONException is only printed, and the object is still returned with the fields
            // put before the failure.
            e.printStackTrace();
        }
        return jsonObject;
    }

    /**
     * Appends param 32 times, so a 1-character rule gives 32 characters; a null param appends the
     * text "null" each time.
     */
    public static String repeat32(String param) {
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < 32; i++) {
            sb.append(param);
        }
        return sb.toString();
    }

    public static String repeat14(String param) {
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < 14; i++) {
            sb.append(param);
        }
        return sb.toString();
    }

    /**
     * General form of the fixed-count helpers: a count of zero or less skips the loop and returns
     * an empty string.
     */
    public static String repeat(String param, int count) {
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < count; i++) {
            sb.append(param);
        }
        return sb.toString();
    }

    public static JSONObject buildQrItem(String key, int type, int size) {
        String position = "left";
        switch (type) {
            case 1:
                position = "left";
                break;
            case 2:
                position = "center";
                break;
            case 3:
                position = "right";
                break;
        }

        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("contenttype", "two-dimension"); // 打印类型
            jsonObject.put("content", key); // 内容
            // Size is put as a number here, unlike the letter codes used for text items.
            jsonObject.put("size", size); // 二维码尺寸
            jsonObject.put("position", position); // 打印位置
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject;
    }
}
