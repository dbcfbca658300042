package io.gitee.kingdonwang.tool.location.core.reachablecircle;

import io.gitee.kingdonwang.tool.location.core.reachablecircle.draw.DrawContext;
import io.gitee.kingdonwang.tool.location.core.reachablecircle.model.GenerationBaseCondition;
import io.gitee.kingdonwang.tool.location.core.reachablecircle.model.GenerationResult;

/**
 * 可达圈（等时圈）生成器
 *
 */
public interface ReachableCircleGenerator<T extends GenerationBaseCondition> {

    /**
     * 生成可达圈
     *
     * @param condition 生成条件
     * @return GenerationResult
     */
    GenerationResult<T> generate(T condition);

    /**
     * 生成可达圈-演示模式
     *
     * @param condition   生成条件
     * @param drawContext 绘图上下文
     * @return GenerationResult
     */
    GenerationResult<T> demonstrate(T condition, DrawContext drawContext);
}
