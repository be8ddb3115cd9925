// Stand-in for the TUIKit demo's CustomMessage: base of the JSON payloads sent as custom IM messages.
package com.tencent.qcloud.tim.demo.helper;

public class CustomMessage {
}
