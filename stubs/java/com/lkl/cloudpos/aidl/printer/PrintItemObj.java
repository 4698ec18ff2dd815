/*
 * Stand-in for the Lakala printer's text line (com.lkl.cloudpos.aidl.printer), a device SDK that
 * no registry serves. Called members only; the stand-in printer keeps the text alone.
 */
package com.lkl.cloudpos.aidl.printer;

public class PrintItemObj {

    public enum ALIGN {
        LEFT, CENTER
    }

    private final String text;

    public PrintItemObj(String text, int fontSize, boolean bold, ALIGN align, boolean underline, boolean wordWrap) {
        this.text = text;
    }

    public PrintItemObj(String text, int fontSize, boolean bold, ALIGN align, boolean underline, boolean wordWrap, int lineHeight) {
        this.text = text;
    }

    public String getText() {
        return text;
    }
}
