/*
 * Describes one column title of an exported sheet and is built only through the nested builder.
 * builder(title) creates the instance with DefaultValueParser and the NORMAL type, and each
 * builder setter overwrites a field of that same instance. A title with sub-titles forms a tree of
 * header rows, and a title without them is an index title.
 */
package io.gitee.kingdonwang.tool.excel.core.title;

import io.gitee.kingdonwang.tool.excel.core.value.ValueParser;
import io.gitee.kingdonwang.tool.excel.core.value.impl.DefaultValueParser;

import java.util.List;

import org.springframework.util.CollectionUtils;

/**
 * 导出Excel列标题信息
 *
 */
public class ExcelTitleInfo {

    /** 标题 */
    private String title;

    /** 下标 */
    private String index;

    /** 类型，不同类型的标题宽度不同 */
    private IExcelTitleTypeEnum titleType;

    /** 值转换工具，标题等于索引标题时使用 */
    private Class<? extends ValueParser<?>> valueParser;

    /** 子标题集合，标题大于1行时使用 */
    private List<ExcelTitleInfo> subTitleList;

    private ExcelTitleInfo(){}

    public boolean isIndexTitle(){
        // True for a null or empty sub-title list, so a title built without calling subTitleList
        // counts as an index title.
        return CollectionUtils.isEmpty(subTitleList);
    }

    public static ExcelTitleInfoBuilder builder(String title){
        ExcelTitleInfoBuilder builder = new ExcelTitleInfoBuilder();
        builder.excelTitleInfo = new ExcelTitleInfo();
        builder.excelTitleInfo.title = title;
        // DefaultValueParser is typed Object, so ValueParserManager.parse applies it only to data
        // of exactly class Object. Any other data still goes to the global parser for its own
        // class.
        builder.excelTitleInfo.valueParser = DefaultValueParser.class;
        builder.excelTitleInfo.titleType = StandardExcelTitleTypeEnum.NORMAL;
        return builder;
    }

    public String getTitle() {
        return title;
    }

    public String getIndex() {
        return index;
    }

    public IExcelTitleTypeEnum getTitleType() {
        return titleType;
    }

    public Class<? extends ValueParser<?>> getValueParser() {
        return valueParser;
    }

    public List<ExcelTitleInfo> getSubTitleList() {
        return subTitleList;
    }



    public static class ExcelTitleInfoBuilder{

        private ExcelTitleInfo excelTitleInfo;

        private ExcelTitleInfoBuilder(){}

        public ExcelTitleInfoBuilder index(String index){
            excelTitleInfo.index = index;
            return this;
        }

        public ExcelTitleInfoBuilder titleType(IExcelTitleTypeEnum titleType){
            excelTitleInfo.titleType = titleType;
            return this;
        }

        public ExcelTitleInfoBuilder valueParser(Class<? extends ValueParser<?>> valueParser){
            excelTitleInfo.valueParser = valueParser;
            return this;
        }

        public ExcelTitleInfoBuilder subTitleList(List<ExcelTitleInfo> subTitleList){
            excelTitleInfo.subTitleList = subTitleList;
            return this;
        }

        public ExcelTitleInfo build(){
            // Returns the same instance the builder has been changing, not a copy, so calling
            // setters after build still alters the built title.
            return excelTitleInfo;
        }


    }


}
