/*
 * Text style settings held in public fields: typeface name, integer font size, colors as strings,
 * boolean decorations and line spacing.
 */
package com.welnelia.artwork.bean;

public class ArtworkTextStyleBean {
    public String typeface;
    public int fontSize;
    public String fontColor;//字体颜色
    public boolean isUnderline;//是否有下划线
    public boolean isStrikethrough;//是否有删除线
    public boolean isBold;//是否加粗
    public boolean isItalics;//是否斜体
    public String bgColor;//背景颜色
    public int lineSpace;//行间距
    public boolean isHighelight;
}
