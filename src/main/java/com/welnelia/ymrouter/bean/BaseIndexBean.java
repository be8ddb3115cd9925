/*
 * Serializable base for items with a chainable tag; getSuspensionTag returns the same tag as
 * getBaseIndexTag, and the tag is always shown.
 */
package com.welnelia.ymrouter.bean;

import com.welnelia.ymrouter.Suspension;

import java.io.Serializable;

public abstract class BaseIndexBean implements Suspension, Serializable {

    private String baseIndexTag;

    public String getBaseIndexTag() {
        return baseIndexTag;
    }

    @Override
    public String getSuspensionTag() {
        return baseIndexTag;
    }

    public BaseIndexBean setBaseIndexTag(String baseIndexTag) {
        this.baseIndexTag = baseIndexTag;
        return this;
    }

    @Override
    public boolean isShowSuspension() {
        return true;
    }
}
