/*
 * A span with a type, a start and end range and string attributes; spanObject is transient, so
 * serializers that honor that modifier leave it out.
 */
package com.welnelia.artwork.bean;

import java.util.Map;

public class ArtworkTextSpanBean {
    public int type;
    public int start;
    public int end;
    public Map<String,String> attrs;
    public transient Object spanObject;

    public Object getSpanObject() {
        return spanObject;
    }
}
