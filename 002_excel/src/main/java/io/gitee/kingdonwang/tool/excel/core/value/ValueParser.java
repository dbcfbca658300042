/*
 * Converts one value of type T into the String used for the export.
 */
package io.gitee.kingdonwang.tool.excel.core.value;

/**
 * 值转换工具接口
 *
 */
public interface ValueParser<T> {

    String parse(T data);
}
