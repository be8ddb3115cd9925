/*
 * Ids for the cut modes the cut layout switches between.
 */
package com.tencent.qcloud.ugckit.module.cut;

public interface IVideoCutConstant {

    int CUT_MODE_LEFT_RIGHT = 0;
    int CUT_MODE_ARBITRAILY = 1;
    int CUT_MODE_SPLIT = 2;
}
