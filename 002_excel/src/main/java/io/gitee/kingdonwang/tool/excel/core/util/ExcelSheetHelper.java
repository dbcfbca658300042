/*
 * Writes into a streaming POI sheet by fetching rows and cells and creating them only when they
 * are absent. mergeRegion picks a style from the range through parseCellStyle, fills every empty
 * cell with that style through getRow and createCell, and only then registers the merged region.
 */
package io.gitee.kingdonwang.tool.excel.core.util;

import org.apache.poi.ss.util.CellRangeAddress;
import org.apache.poi.xssf.streaming.SXSSFCell;
import org.apache.poi.xssf.streaming.SXSSFRow;
import org.apache.poi.xssf.streaming.SXSSFSheet;
import org.apache.poi.xssf.usermodel.XSSFCellStyle;

public class ExcelSheetHelper {

    /**
     * Returns the existing row at index, or else creates one, so callers get a row instead of
     * null.
     */
    public static SXSSFRow getRow(SXSSFSheet sheet, int index) {
        SXSSFRow row = sheet.getRow(index);

        if (null == row) {
            row = sheet.createRow(index);
        }

        return row;
    }

    public static void createCell(SXSSFRow row,
                                  int index,
                                  XSSFCellStyle cellStyle, Object cellValue) {

        SXSSFCell cell = row.getCell(index);

        if (null == cell) {
            cell = row.createCell(index);
        }

        cell.setCellStyle(cellStyle);

        // Only Double values are written as numbers. Any other value is cast to String, so null
        // takes the String path and any other type throws ClassCastException.
        if (cellValue instanceof Double) {
            cell.setCellValue((Double) cellValue);
        } else {
            cell.setCellValue((String) cellValue);
        }

    }

    public static void mergeRegion(SXSSFSheet sheet,
                                   int firstRow,
                                   int lastRow,
                                   int firstCol,
                                   int lastCol) {

        // 坐标都相等，说明没有跨单元格
        if (firstRow == lastRow && firstCol == lastCol) {
            return;
        }

        // Filling the gaps with one style lets blank cells in the merge share its look, while
        // existing cells keep their own style. For example, rows 2-3 and cols 0-1 with only (2,0)
        // styled give (2,1), (3,0) and (3,1) that style.
        XSSFCellStyle style = parseCellStyle(sheet, firstRow, lastRow, firstCol, lastCol);
        for (int i = firstRow; i <= lastRow; i++) {
            SXSSFRow row = getRow(sheet, i);
            for (int j = firstCol; j <= lastCol; j++) {
                SXSSFCell cell = row.getCell(j);
                if (null == cell) {
                    createCell(row, j, style, null);
                }
            }
        }

        CellRangeAddress cellAddresses = new CellRangeAddress(firstRow, lastRow, firstCol, lastCol);
        sheet.addMergedRegion(cellAddresses);
    }

    /**
     * Scans the range row by row and left to right, skipping absent rows without creating them.
     * Returns the first cell style it finds, or null when no cell in the range has one.
     */
    private static XSSFCellStyle parseCellStyle(SXSSFSheet sheet, int firstRow, int lastRow, int firstCol, int lastCol) {
        for (int i = firstRow; i <= lastRow; i++) {
            SXSSFRow row = sheet.getRow(i);

            if (null == row) {
                continue;
            }

            for (int j = firstCol; j <= lastCol; j++) {
                SXSSFCell cell = row.getCell(j);
                if (null != cell && null != cell.getCellStyle()) {
                    return (XSSFCellStyle) cell.getCellStyle();
                }
            }
        }

        return null;
    }

}
