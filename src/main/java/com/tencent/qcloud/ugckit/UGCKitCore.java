/*
 * Declares an empty class with no fields or methods.
 */
package com.tencent.qcloud.ugckit;

public class UGCKitCore {

}
