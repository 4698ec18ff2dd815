/*
 * Stand-in for the Sunmi scanner SDK's decoded code (com.sunmi.scan), a device SDK that no
 * registry serves. Called members only.
 */
package com.sunmi.scan;

public class Symbol {

    private final String result;

    Symbol(String result) {
        this.result = result;
    }

    public String getResult() {
        return result;
    }
}
