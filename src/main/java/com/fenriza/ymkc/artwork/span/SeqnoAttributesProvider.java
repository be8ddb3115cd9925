/*
 * Spans implementing this export their state as string key-value pairs.
 */
package com.fenriza.ymkc.artwork.span;

import java.util.Map;

public interface SeqnoAttributesProvider {
    /**
     * 转换为保存的结构
     */
    Map<String, String> toAttributes();
}
