/*
 * Stand-in for the Sunmi scanner SDK's camera frame (com.sunmi.scan), a device SDK that no
 * registry serves. Called members only: a "Y800" frame is one grey byte per pixel.
 */
package com.sunmi.scan;

public class Image {

    final int width;
    final int height;
    int cropTop;
    int cropLeft;
    int cropHeight;
    int cropWidth;
    byte[] data;

    public Image(int width, int height, String format) {
        this.width = width;
        this.height = height;
        setCrop(0, 0, height, width);
    }

    /** The order is top, left, height, width. */
    public void setCrop(int top, int left, int height, int width) {
        cropTop = top;
        cropLeft = left;
        cropHeight = height;
        cropWidth = width;
    }

    public void setData(byte[] data) {
        this.data = data;
    }
}
