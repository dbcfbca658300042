/*
 * Declares one operation: build the reachable area around a longitude and latitude.
 */
package io.gitee.kingdonwang.tool.geom.reachablecircle;

import io.gitee.kingdonwang.tool.geom.reachablecircle.model.GenerationResult;

public interface ReachableCircleGenerator {

    GenerationResult generate(double reachDistance, double longitude, double latitude, int precision);
}
