/*
 * Yields null for any argument: null is passed back, anything else becomes null.
 */
package com.welnelia.artwork.dialog.action;

public class NullSafeUtil {

    /**
     * 仅在对象为空时返回该对象，否则返回 null
     * */
    public static Object ifNull(Object object){
        if(null == object){
            return object;
        } else {
            return null;
        }
    }
}
