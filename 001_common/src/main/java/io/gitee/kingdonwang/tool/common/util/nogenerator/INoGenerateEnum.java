package io.gitee.kingdonwang.tool.common.util.nogenerator;

import io.gitee.kingdonwang.tool.common.enums.IEnum;

/**
 * 编号生成枚举
 *
 */
public interface INoGenerateEnum extends IEnum<String> {

    /**
     * 获取业务编号前缀
     *
     * @return 业务编号前缀
     */
    String getNoPrefix();

    /**
     * 获取系统编号位数
     *
     * @return 系统编号位数
     */
    int getNoSuffixLength();
}
