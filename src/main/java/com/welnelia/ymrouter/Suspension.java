/*
 * Contract for items that expose a tag string and whether that tag is shown.
 */
package com.welnelia.ymrouter;

public interface Suspension {
    String getSuspensionTag();

    boolean isShowSuspension();
}
