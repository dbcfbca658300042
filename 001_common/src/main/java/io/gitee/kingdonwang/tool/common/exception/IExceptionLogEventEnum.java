package io.gitee.kingdonwang.tool.common.exception;

import io.gitee.kingdonwang.tool.common.enums.IEnum;

/**
 *
 * 异常相关日志事件
 * 
 */
public interface IExceptionLogEventEnum extends IEnum<String> {

}
