/*
 * Builds a daily number string made of the enum's prefix, today's date in
 * DateTimeUtils.YEAR_MONTH_DAY_PATTERN with dashes removed, and a counter left-padded with zeros
 * to the enum's suffix length. Subclasses supply the counter through getNoIndex, and
 * generateReportNo rejects any counter that does not fit in that many digits.
 */
package io.gitee.kingdonwang.tool.common.util.nogenerator;

import io.gitee.kingdonwang.tool.common.util.DateTimeUtils;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 报告编号生成器
 *
 */
public abstract class AbstractNoGenerator {

    /**
     * 生成报告编号
     *
     * @return 报告编号
     */
    public String generateReportNo(INoGenerateEnum noGenerateEnum) {
        String prefix = noGenerateEnum.getNoPrefix();
        int length = noGenerateEnum.getNoSuffixLength();

        Long index = getNoIndex(noGenerateEnum);
        int countLimit = calculateCountLimit(length);
        // With length 3 the limit is 1000, so index 999 is the last one accepted and 1000 throws.
        if (index >= countLimit) {
            throw new RuntimeException("超出每日可创建的最大条目数：" + countLimit);
        }

        StringBuilder sb = new StringBuilder(index.toString());
        // Zeros are inserted at the front until the width is reached, so index 7 with length 3
        // becomes "007".
        for (int i = sb.length(); i < length; i++) {
            sb.insert(0, "0");
        }
        String indexStr = sb.toString();
        return String.format("%s%s%s", prefix, getToday(), indexStr);
    }

    private int calculateCountLimit(int len) {
        //长度最大为9
        int countLimit = 1;
        // Computes 10 to the power len, so len 0 gives 1.
        for (int i = 0; i < len; i++) {
            countLimit *= 10;
        }
        return countLimit;
    }

    private String getToday() {
        SimpleDateFormat format = new SimpleDateFormat(DateTimeUtils.YEAR_MONTH_DAY_PATTERN);
        return format.format(new Date()).replace("-", "");
    }

    /**
     * 获取当日编号
     *
     * @param noGenerateEnum 编号类型枚举
     * @return 当日编号
     */
    protected abstract Long getNoIndex(INoGenerateEnum noGenerateEnum);
}
