/*
 * An IEnum with a String value that also supplies a column width.
 */
package io.gitee.kingdonwang.tool.excel.core.title;

import io.gitee.kingdonwang.tool.common.enums.IEnum;

/**
 * 标题类型接口
 *
 */
public interface IExcelTitleTypeEnum extends IEnum<String> {

    public Integer getExcelWidth();
}
