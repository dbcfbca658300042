/*
 * Streams a list of beans into an .xlsx workbook under a tree of column titles. Each appendData
 * call first makes sure a sheet exists, drawing the title tree into its top rows. It then writes
 * one row per item, reading each column through the bean getter named by the title's index and an
 * optional ValueParser. The active sheet and currentRowNum form a shared cursor, so calls belong
 * on one thread in this order: construct, optionally setExcelStyle, appendData as often as needed,
 * then write.
 */
package io.gitee.kingdonwang.tool.excel.core;

import io.gitee.kingdonwang.tool.common.context.SpringContextHolder;
import io.gitee.kingdonwang.tool.common.util.StringHelper;
import io.gitee.kingdonwang.tool.excel.core.helper.ExcelSheetHelper;
import io.gitee.kingdonwang.tool.excel.core.style.ExcelStyle;
import io.gitee.kingdonwang.tool.excel.core.style.StandardExcelStyle;
import io.gitee.kingdonwang.tool.excel.core.style.standard.BlankExcelStyle;
import io.gitee.kingdonwang.tool.excel.core.title.ExcelTitleInfo;
import io.gitee.kingdonwang.tool.excel.core.title.StandardExcelTitleTypeEnum;
import io.gitee.kingdonwang.tool.excel.core.value.ValueParser;
import io.gitee.kingdonwang.tool.excel.core.value.ValueParserManager;

import java.beans.BeanInfo;
import java.beans.FeatureDescriptor;
import java.beans.Introspector;
import java.beans.PropertyDescriptor;
import java.io.IOException;
import java.io.OutputStream;
import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.lang.StringUtils;
import org.apache.poi.xssf.streaming.SXSSFRow;
import org.apache.poi.xssf.streaming.SXSSFSheet;
import org.apache.poi.xssf.streaming.SXSSFWorkbook;
import org.apache.poi.xssf.usermodel.XSSFCellStyle;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Excel生成器
 */
public class ExcelGenerator<T> {

    private final static Logger log = LoggerFactory.getLogger(ExcelGenerator.class);

    /**
     * The check runs once per appendData call, so a sheet can reach row index 1,000,000 + 39,999 =
     * 1,039,999, which is still under the 1,048,576 rows of an xlsx sheet.
     */
    private static final int MAX_ROW_NUM = 1000000;

    private static final int MAX_APPEND_NUM = 40000;

    private SXSSFWorkbook workbook;
    private ExcelStyle excelStyle;
    private SXSSFSheet activeSheet;
    private ValueParserManager valueParserManager;
    private List<ExcelTitleInfo> titleInfoList;
    /**
     * Built from the class of the first non-null item and reused for all later items, keyed by
     * property name.
     */
    private Map<String, PropertyDescriptor> descriptorMap;
    private Map<Class<? extends ValueParser<?>>, ValueParser<?>> valueParserMap;
    private int nextSheetIndex;
    /**
     * Index of the next data row on the active sheet; the rows above it hold the titles.
     */
    private int currentRowNum;

    public ExcelGenerator(List<ExcelTitleInfo> titleInfoList) {
        // When this yields null, parseStringValue falls back to parser instances kept in
        // valueParserMap, one per parser class.
        this.valueParserManager = SpringContextHolder.getBean(ValueParserManager.class);
        this.workbook = new SXSSFWorkbook(new XSSFWorkbook());
        this.nextSheetIndex = 0;
        this.titleInfoList = titleInfoList;
        this.excelStyle = BlankExcelStyle.BORDER_ALL_PAINT_NONE.copy();
        this.excelStyle.init(workbook);
        this.valueParserMap = new HashMap<>(16);
    }

    /**
     * Styles are read while titles and rows are rendered. A style set after the first append
     * applies only to cells written from then on. A StandardExcelStyle, such as a shared preset, is
     * copied, so that other exports with it keep the styles of their own workbook.
     */
    public void setExcelStyle(ExcelStyle excelStyle) {
        try {
            this.excelStyle = excelStyle instanceof StandardExcelStyle ? ((StandardExcelStyle) excelStyle).copy() : excelStyle;
            this.excelStyle.init(workbook);
        } catch (Throwable e) {
            throw new RuntimeException(e);
        }
    }

    private void flushActiveSheet() {
        // A sheet is made on the first call and after the row limit is passed; its titles take the
        // style in force at that moment.
        if (null != this.activeSheet && currentRowNum <= MAX_ROW_NUM) {
            return;
        }
        this.activeSheet = workbook.createSheet("data_" + nextSheetIndex++);
        int maxTitleLevel = maxTitleLevelDetection(titleInfoList);
        this.currentRowNum = maxTitleLevel;
        this.renderTitle(titleInfoList, 0, maxTitleLevel, 0);
    }

    public void appendData(List<T> dataList) {
        // Runs before the null and size checks, so a null or oversized list still leaves a titled
        // sheet behind.
        flushActiveSheet();
        if (null == dataList) {
            return;
        }
        if (dataList.size() > MAX_APPEND_NUM) {
            throw new IllegalArgumentException("数据超过最大限制，请分批处理，单次处理最大条目数:" + MAX_APPEND_NUM);
        }
        for (T data : dataList) {
            this.renderRow(currentRowNum++, 0, data, titleInfoList);
        }
    }

    /**
     * Depth of the title tree: an empty list counts 0 and each level adds 1, so A plus B with
     * children B1 and B2 gives 2.
     */
    private int maxTitleLevelDetection(List<ExcelTitleInfo> titleInfoList) {
        if (CollectionUtils.isEmpty(titleInfoList)) {
            return 0;
        }

        int level = 0;
        for (ExcelTitleInfo titleInfo : titleInfoList) {
            level = Math.max(maxTitleLevelDetection(titleInfo.getSubTitleList()), level);
        }

        return level + 1;
    }

    /**
     * Returns the number of leaf columns used from startLeaf on. With A and B(B1, B2) and maxLevel
     * 2, A goes to column 0 and is merged over rows 0–1. B goes to row 0, column 1, and its
     * children fill row 1, columns 1–2. B is then merged across columns 1–2, and 3 is returned.
     */
    private int renderTitle(List<ExcelTitleInfo> titleInfoList, int level, int maxLevel, int startLeaf) {
        SXSSFRow row = ExcelSheetHelper.getRow(activeSheet, level);
        // POI row heights are in twentieths of a point, so 800 is 40 points.
        row.setHeight((short) 800);
        int leafCount = 0;
        for (int i = 0; i < titleInfoList.size(); i++) {
            XSSFCellStyle titleStyle = excelStyle.getTitleStyle(level);
            ExcelTitleInfo titleInfo = titleInfoList.get(i);
            List<ExcelTitleInfo> subTitleList = titleInfo.getSubTitleList();

            if (CollectionUtils.isEmpty(subTitleList)) {
                int index = startLeaf + leafCount;
                ExcelSheetHelper.createCell(row, index, titleStyle, titleInfo.getTitle());
                activeSheet.setColumnWidth(index, titleInfo.getTitleType().getExcelWidth());
                leafCount++;
                // A leaf spans down to the last title row, so every column's header ends on the
                // same row.
                ExcelSheetHelper.mergeRegion(activeSheet, level, maxLevel - 1, index, index);

            } else {
                int index = startLeaf + leafCount;
                ExcelSheetHelper.createCell(row, index, titleStyle, titleInfo.getTitle());
                leafCount += renderTitle(titleInfo.getSubTitleList(), level + 1, maxLevel, startLeaf + leafCount);
                // Merged only after the recursion, because the parent's last leaf column is known
                // only then.
                ExcelSheetHelper.mergeRegion(activeSheet, level, level, index, startLeaf + leafCount - 1);

            }
        }
        return leafCount;
    }

    /**
     * Places cells in depth-first order of the title tree: each index title takes the next column,
     * and any other title recurses from where the previous ones ended. The returned count shifts
     * the caller's column offset.
     */
    private int renderRow(int rowIndex, int colIndex, T data, List<ExcelTitleInfo> titleInfoList) {
        SXSSFRow row = ExcelSheetHelper.getRow(activeSheet, rowIndex);
        int colCount = 0;
        for (ExcelTitleInfo titleInfo : titleInfoList) {
            if (titleInfo.isIndexTitle()) {
                XSSFCellStyle cellStyle = excelStyle.getContentStyle(rowIndex, titleInfo);
                Object value = parseValue(data, titleInfo);
                ExcelSheetHelper.createCell(row, colIndex + colCount, cellStyle, value);
                colCount++;
            } else {
                colCount += renderRow(rowIndex, colIndex + colCount, data, titleInfo.getSubTitleList());
            }
        }
        return colCount;
    }

    private Object parseValue(T data, ExcelTitleInfo titleInfo) {
        String value = parseStringValue(data, titleInfo);
        // A blank value becomes 0 in a numeric column, and so does a value that is not a number,
        // which is logged like any other failed field.
        if (titleInfo.getTitleType() == StandardExcelTitleTypeEnum.NUMERIC) {
            double numericValue = 0D;
            if (StringUtils.isNotBlank(value)) {
                try {
                    numericValue = Double.parseDouble(value);
                } catch (NumberFormatException e) {
                    log.warn("Parse value failed:", e);
                }
            }
            return numericValue;

        } else {
            return value;
        }
    }

    /**
     * Each failure path yields an empty string: a null item, no such property or getter, a null
     * field, or anything the getter or a parser throws, which is logged.
     */
    private String parseStringValue(T data, ExcelTitleInfo titleInfo) {
        if (null == data) {
            return "";
        }
        try {
            Method readMethod = getReadMethod(data, titleInfo.getIndex());
            if (null == readMethod) {
                return "";
            }
            Object fieldValue = readMethod.invoke(data);
            if (null == fieldValue) {
                return "";
            }
            Class<? extends ValueParser<?>> valueParserClazz = titleInfo.getValueParser();
            // With a manager, every field goes to it, even when the parser class is null; without
            // one, fields go to StringHelper or to a cached local parser.
            if (null == valueParserManager) {
                if (null == valueParserClazz) {
                    return StringHelper.toString(fieldValue);
                } else {
                    ValueParser valueParser = getLocalValueParser(valueParserClazz);
                    return valueParser.parse(fieldValue);
                }
            } else {
                return valueParserManager.parse(fieldValue, valueParserClazz);
            }

        } catch (Throwable e) {
            log.warn("Parse value failed:", e);
            return "";
        }
    }

    /**
     * The parser is built through its no-argument constructor on first use; later calls return
     * that instance.
     */
    private ValueParser<?> getLocalValueParser(Class<? extends ValueParser<?>> valueParserClazz) throws InstantiationException, IllegalAccessException {
        ValueParser<?> valueParser = valueParserMap.get(valueParserClazz);
        if (null == valueParser) {
            valueParserMap.put(valueParserClazz, valueParserClazz.newInstance());
        }
        return valueParserMap.get(valueParserClazz);
    }

    private Method getReadMethod(T data, String index) {
        try {
            // Items of a class other than the first one's are looked up by the first class's
            // property names. If introspection throws, the map stays null and is tried again on
            // the next call.
            if (null == descriptorMap) {

                BeanInfo beanInfo = Introspector.getBeanInfo(data.getClass());
                PropertyDescriptor[] descriptors = beanInfo.getPropertyDescriptors();
                descriptorMap = Arrays.stream(descriptors).collect(Collectors.toMap(FeatureDescriptor::getName, e -> e));

            }
            // index is a bean property name, so "name" finds getName.
            PropertyDescriptor propertyDescriptor = descriptorMap.get(index);
            if (null == propertyDescriptor) {
                return null;
            }
            return propertyDescriptor.getReadMethod();

        } catch (Throwable e) {
            log.error("Get readMethod failed:", e);
            return null;
        }
    }


    /**
     * Closing the stream is left to the caller.
     */
    public void write(OutputStream outputStream) throws IOException {
        this.workbook.write(outputStream);
    }

    public SXSSFWorkbook getWorkbook() {
        return workbook;
    }
}
