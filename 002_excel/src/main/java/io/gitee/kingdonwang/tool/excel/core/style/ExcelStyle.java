package io.gitee.kingdonwang.tool.excel.core.style;

import io.gitee.kingdonwang.tool.excel.core.title.ExcelTitleInfo;

import org.apache.poi.xssf.streaming.SXSSFWorkbook;
import org.apache.poi.xssf.usermodel.XSSFCellStyle;

/**
 * Excel样式
 */
public interface ExcelStyle {

    /**
     * 初始化样式
     * @param workbook 工作簿
     */
    void init(SXSSFWorkbook workbook);

    /**
     * 获取标题样式
     * @param level 标题层级
     * @return 标题样式
     */
    XSSFCellStyle getTitleStyle(int level);

    /**
     * 获取内容样式
     * @param rowIndex 行索引
     * @param titleInfo 标题信息
     * @return 内容样式
     */
    XSSFCellStyle getContentStyle(int rowIndex, ExcelTitleInfo titleInfo);

}
