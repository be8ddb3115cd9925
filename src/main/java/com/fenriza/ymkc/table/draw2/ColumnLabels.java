/*
 * Turns a zero-based column index into a spreadsheet-style letter label: 0 gives A, 25 gives Z, 26
 * gives AA and 52 gives BA. Only one or two letters are produced, so indexes above 701 (ZZ) or
 * below 0 throw from charAt.
 */
package com.fenriza.ymkc.table.draw2;

public class ColumnLabels {
    public static String toColumnLabel(int columnNumber) {
        String label = "";
        if(columnNumber >= 26){
            // 两位列名从AA开始
            int left = columnNumber / 26 - 1;
            int right = columnNumber % 26;
            label += ("ABCDEFGHIJKLMNOPQRSTUVWXYZ".charAt(left));
            label += ("ABCDEFGHIJKLMNOPQRSTUVWXYZ".charAt(right));
        }else{
            label += "ABCDEFGHIJKLMNOPQRSTUVWXYZ".charAt(columnNumber);
        }
        return label;
    }
}
