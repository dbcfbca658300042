package io.gitee.kingdonwang.tool.excel.core.helper;

import org.apache.poi.ss.util.CellRangeAddress;
import org.apache.poi.xssf.streaming.SXSSFCell;
import org.apache.poi.xssf.streaming.SXSSFRow;
import org.apache.poi.xssf.streaming.SXSSFSheet;
import org.apache.poi.xssf.usermodel.XSSFCellStyle;

/**
 * Excel表格辅助工具
 */
public class ExcelSheetHelper {

    /**
     * Returns the row at index, creating it only when absent.
     */
    public static SXSSFRow getRow(SXSSFSheet sheet, int index) {
        SXSSFRow row = sheet.getRow(index);
        if (null == row) {
            row = sheet.createRow(index);
        }
        return row;
    }

    /**
     * 创建单元格
     * @param row 行对象
     * @param index 列索引
     * @param cellStyle 单元格样式
     * @param cellValue 单元格值 {@link Double}表示数值， {@link String}表示文本
     */
    public static void createCell(SXSSFRow row, int index, XSSFCellStyle cellStyle, Object cellValue) {
        // Reuses an existing cell but always replaces its style. Non-Double values are cast to
        // String, so other types throw; null takes the String path.
        SXSSFCell cell = row.getCell(index);
        if (null == cell) {
            cell = row.createCell(index);
        }
        cell.setCellStyle(cellStyle);
        if (cellValue instanceof Double) {
            cell.setCellValue((Double) cellValue);
        } else {
            cell.setCellValue((String) cellValue);
        }
    }

    /**
     * 在给定区域内补充空单元格并合并该区域
     * @param sheet 表格
     * @param firstRow 起始行索引
     * @param lastRow 末尾行索引
     * @param firstCol 起始列索引
     * @param lastCol 末尾列索引
     */
    public static void mergeRegion(SXSSFSheet sheet, int firstRow, int lastRow, int firstCol, int lastCol) {
        // POI rejects merged regions of fewer than two cells.
        if (firstRow == lastRow && firstCol == lastCol) {
            // 单格无需合并
            return;
        }
        // 获取样式
        XSSFCellStyle style = parseCellStyle(sheet, firstRow, lastRow, firstCol, lastCol);
        // 补充空单元格
        for (int i = firstRow; i <= lastRow; i++) {
            // The style was read before any filler existed; fillers take it so borders span the
            // whole merged area.
            final SXSSFRow row = ExcelSheetHelper.getRow(sheet, i);
            for (int j = firstCol; j <= lastCol; j++) {
                final SXSSFCell cell = row.getCell(j);
                if (null == cell) {
                    ExcelSheetHelper.createCell(row, j, style, null);
                }
            }
        }
        // 添加合并区域
        CellRangeAddress cellAddresses = new CellRangeAddress(firstRow, lastRow, firstCol, lastCol);
        sheet.addMergedRegion(cellAddresses);
    }

    /**
     * 在给定区域内获取单元格样式
     * @param sheet 表格
     * @param firstRow 起始行索引
     * @param lastRow 末尾行索引
     * @param firstCol 起始列索引
     * @param lastCol 末尾列索引
     * @return 单元格样式
     */
    private static XSSFCellStyle parseCellStyle(SXSSFSheet sheet, int firstRow, int lastRow, int firstCol, int lastCol) {
        for (int i = firstRow; i <= lastRow; i++) {
            // Uses sheet.getRow, not the helper, so scanning creates no rows; the first styled
            // cell, row by row, wins, else null.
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
