// Stand-in for the Tencent IM SDK's V2TIMUserFullInfo: the profile fields a setSelfInfo call changes (unset ones stay null).
package com.tencent.imsdk.v2;

public class V2TIMUserFullInfo {

    String nickname;
    String faceUrl;
    String selfSignature;

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setFaceUrl(String faceUrl) {
        this.faceUrl = faceUrl;
    }

    public void setSelfSignature(String selfSignature) {
        this.selfSignature = selfSignature;
    }
}
