/*
 * Built-in title types, each pairing a String value and a description with a column width. NUMERIC
 * is the narrowest at 4000 and LONG_TEXT the widest at 24000, while NORMAL, at 5000, is the type
 * ExcelTitleInfo.builder sets by default.
 */
package io.gitee.kingdonwang.tool.excel.core.title;

/**
 * 标题类型
 *
 */
public enum StandardExcelTitleTypeEnum implements IExcelTitleTypeEnum {

    /** 普通 */
    NORMAL("normal", "普通", 5000),

    /** 数值 */
    NUMERIC("numeric", "数值", 4000),

    /** 日期 */
    DATE("date","时间",  6000),

    /** 短文本 */
    SHORT_TEXT("shortText", "短文本", 12000),

    /** 长文本 */
    LONG_TEXT("longText", "长文本", 24000);

    private String value;

    private String desc;

    private Integer excelWidth;

    @Override
    public String getValue() {
        return value;
    }

    public String getDesc() {
        return desc;
    }

    @Override
    public Integer getExcelWidth() {
        return excelWidth;
    }

    StandardExcelTitleTypeEnum(final String value, final String desc, final Integer excelWidth){
        this.value = value;
        this.desc = desc;
        this.excelWidth = excelWidth;
    }
}
