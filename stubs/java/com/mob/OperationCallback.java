// Stand-in for MobTech's MobSDK callback (not on Maven Central).
package com.mob;

public abstract class OperationCallback<T> {

    public abstract void onComplete(T result);

    public abstract void onFailure(Throwable throwable);
}
