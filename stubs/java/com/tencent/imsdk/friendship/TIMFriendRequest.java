// Stand-in for the Tencent IM SDK's TIMFriendRequest: whom an add-friend request is for.
package com.tencent.imsdk.friendship;

public class TIMFriendRequest {

    private final String identifier;

    public TIMFriendRequest(String identifier) {
        this.identifier = identifier;
    }

    public String getIdentifier() {
        return identifier;
    }
}
