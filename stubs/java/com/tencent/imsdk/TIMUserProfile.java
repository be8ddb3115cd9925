// Stand-in for the Tencent IM SDK's TIMUserProfile: a snapshot of a user's profile from the in-memory IM (LocalImServer).
package com.tencent.imsdk;

import java.util.Map;

public class TIMUserProfile {

    private final Map<String, byte[]> customInfo;

    TIMUserProfile(LocalImServer.Account account) {
        this.customInfo = account.customInfo;
    }

    /** Custom fields under their short keys (without the Tag_Profile_Custom_ prefix). */
    public Map<String, byte[]> getCustomInfo() {
        return customInfo;
    }
}
