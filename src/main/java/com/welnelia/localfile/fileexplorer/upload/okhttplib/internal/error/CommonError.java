package com.welnelia.localfile.fileexplorer.upload.okhttplib.internal.error;

/**
 * 请求错误：code 为 http 状态码，或解析错误（3 json 格式错误，5 其它）
 */
public class CommonError extends RuntimeException {

    private final int code;

    public CommonError(int code, String message) {
        super(message);
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
