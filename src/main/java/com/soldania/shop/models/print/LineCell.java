/*
 * Describes one printed line as left text, optional right text, an int alignment code, a text size
 * and a bold flag, plus a path that turns such cells into PrintItemObj items. The int constants
 * are the alignment codes; onTestPrint switches over them to pick which text to print and which
 * PrintItemObj.ALIGN to use. For LEFT_RIGHT it joins both texts through TextLayout.formatRow, and
 * it builds each item with printText at the width TextPadding.getFontWidth gives for the cell's
 * size. main builds one LEFT_RIGHT cell with empty texts and size 24 and passes it to onTestPrint.
 */
package com.soldania.shop.models.print;

import com.soldania.shop.print3.TextPadding;
import com.soldania.shop.printer.TextLayout;
import com.soldania.shop.util.CollectionUtils;
import com.lkl.cloudpos.aidl.printer.PrintItemObj;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class LineCell implements Serializable {

    /**
     * A fixed serialVersionUID keeps serialized cells readable by later builds as long as the
     * fields stay compatible.
     */
    private static final long serialVersionUID = 2891206495268856300L;
    /**
     向左对齐
     **/
    public static final  int LEFT=17;
    /**向中对齐**/
    public static final  int CENTER=16;
    /**
     左右对齐
     **/
    public static final  int LEFT_RIGHT=18;

    /**
     * The codes 16 to 23 are all distinct, so each selects its own case in onTestPrint;
     * DASHED_SINGLE_LINE, DASHED_DOUBLE_LINE, SPRILT_LINE and FULL_LINE share one branch that
     * prints the left text as is, left aligned.
     */
    public static final int SPRILT_LINE=21;

    public static final int DASHED_SINGLE_LINE=19;

    public static final int DASHED_DOUBLE_LINE=20;
    public static final int FULL_LINE=22;

    /**
     * Under FEED_LINE onTestPrint keeps its empty default text, so any left text set on the cell
     * is not printed.
     */
    public static final int FEED_LINE=23;

    /**行的具体内容**/
    private String left;
    /**
     * Read only for LEFT_RIGHT; it stays null when a single-text constructor or the (align,
     * textSize) one is used.
     */
    private String right;
    /**
     * Should be one of the constants above; any other value matches no case in onTestPrint, which
     * then adds an empty, left-aligned item.
     */
    private int align;
    /**
     * Not handed to the printer directly; onTestPrint turns it into a font width through
     * TextPadding.getFontWidth.
     */
    private int textSize;
    private boolean blod;

    /**
     *
     * @param left 内容
     * @param align 对其方式
     * @param textSize 字体大小
     * @see #CENTER
     * @see #LEFT
     * @see #LEFT_RIGHT
     * @see #SPRILT_LINE
     * @see #FEED_LINE
     */
    public LineCell(String left, int align, int textSize) {
        this.align = align;
        this.left = left;
        this.textSize = textSize;
        this.blod=false;
    }

    /**
     *
     * @param left 内容
     * @param align 对其方式
     * @param textSize 字体大小
     * @param blod 是否加粗
     * @see #CENTER
     * @see #LEFT
     * @see #LEFT_RIGHT
     * @see #SPRILT_LINE
     * @see #FEED_LINE
     */
    public LineCell(String left, int align, int textSize, boolean blod) {
        this.align = align;
        this.left = left;
        this.textSize = textSize;
        this.blod = blod;
    }
    /**
     *
     * @param left 内容左边
     * @param right 内容右边
     * @param align 对其方式
     * @param textSize 字体大小
     * @see #CENTER
     * @see #LEFT
     * @see #LEFT_RIGHT
     * @see #SPRILT_LINE
     * @see #FEED_LINE
     */
    public LineCell(String left,String right, int align, int textSize) {
        this.align = align;
        this.left = left;
        this.right = right;
        this.textSize = textSize;
        this.blod=false;
    }
    /**
     *
     * @param left 内容左边
     * @param right 内容右边
     * @param align 对其方式
     * @param textSize 字体大小
     * @param blod 是否加粗
     * @see #CENTER
     * @see #LEFT
     * @see #LEFT_RIGHT
     * @see #SPRILT_LINE
     * @see #FEED_LINE
     */
    public LineCell(String left,String right, int align, int textSize, boolean blod) {
        this.align = align;
        this.left = left;
        this.right = right;
        this.textSize = textSize;
        this.blod=blod;
    }
    /**
     *
     * @param align 对齐方式
     * @param textSize 字体大小
     * @see #FEED_LINE
     */
    public LineCell(int align, int textSize) {
        // left and right stay null and blod false; under FEED_LINE onTestPrint never reads the
        // text, but under LEFT or CENTER the null left would be passed to printText.
        this.align = align;
        this.textSize = textSize;
    }

    public int getAlign() {
        return align;
    }

    public String getLeft() {
        return left;
    }

    public String getRight() {
        return right;
    }

    public int getTextSize() {
        return textSize;
    }

    public boolean isBlod() {
        return blod;
    }

    public void setAlign(int align) {
        this.align = align;
    }

    public void setBlod(boolean blod) {
        this.blod = blod;
    }

    public void setLeft(String left) {
        this.left = left;
    }

    public void setRight(String right) {
        this.right = right;
    }

    public void setTextSize(int textSize) {
        this.textSize = textSize;
    }

    public static void main(String[] args) {
        List<LineCell> cells = new ArrayList<>();
        // Empty left and right with LEFT_RIGHT send the cell down the formatRow path, and 24 goes
        // through TextPadding.getFontWidth.
        cells.add(new LineCell("", "", LineCell.LEFT_RIGHT, 24));
        onTestPrint(cells);
    }

    public static void onTestPrint(List<LineCell> cells){
        List<PrintItemObj> data = new ArrayList<>();
        // A null or empty list builds nothing, and null entries inside a list are skipped one at a
        // time.
        if (CollectionUtils.isNotEmpty(cells)) {
            for (LineCell cell : cells) {
                if (cell == null) {
                    continue;
                }
                // These defaults, empty text and left alignment, are what a cell with an unknown
                // align code ends up printing.
                PrintItemObj.ALIGN align = PrintItemObj.ALIGN.LEFT;
                String text = "";
                switch (cell.getAlign()) {
                    case LEFT:
                        text = cell.getLeft();
                        align = PrintItemObj.ALIGN.LEFT;
                        break;
                    case CENTER:
                        text = cell.getLeft();
                        align = PrintItemObj.ALIGN.CENTER;
                        break;
                    case LEFT_RIGHT:
                        // Both texts become one string from TextLayout.formatRow printed left
                        // aligned, so the gap between them comes from formatRow, not from the
                        // printer.
                        text = TextLayout.formatRow(cell.getLeft(), cell.getRight());
                        align = PrintItemObj.ALIGN.LEFT;
                        break;
                    case DASHED_SINGLE_LINE:
                    case DASHED_DOUBLE_LINE:
                    case SPRILT_LINE:
                    case FULL_LINE:
                        text = cell.getLeft();
                        align =PrintItemObj.ALIGN.LEFT;
                        break;
                    case FEED_LINE:
                        align =PrintItemObj.ALIGN.LEFT;
                        break;
                }
                // The size passed on is the width TextPadding.getFontWidth derives from textSize,
                // e.g. from 24 in main, not textSize itself; blod is not passed.
                data .add(printText(text, align, TextPadding.getFontWidth(cell.getTextSize())));
            }

        }
    }

    /**
     * Wraps the content into a PrintItemObj with the given size and alignment; the three boolean
     * arguments are fixed as false, false and true for every item built here.
     */
    public static PrintItemObj printText(String content, PrintItemObj.ALIGN align, int fontSize){
        return new PrintItemObj(content, fontSize,false, align, false,true);
    }
}
