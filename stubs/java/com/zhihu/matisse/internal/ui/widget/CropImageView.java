/*
 * Stand-in for the crop fork of Matisse, com.zhihu.matisse.internal.ui.widget.CropImageView (not
 * served by any registry). The app names only its crop shape; MatisseActivity crops the chosen image
 * itself, to a rectangle of the asked output size.
 */
package com.zhihu.matisse.internal.ui.widget;

public class CropImageView {
    public enum Style {
        RECTANGLE
    }
}
