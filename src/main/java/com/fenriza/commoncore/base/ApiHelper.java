/*
 * Supplies shared request pieces: an OkHttp interceptor that stamps each request with the login
 * token, and getParamMap, which wraps a plain request body in encrypted form using the key and
 * public key held by CommonCore.
 */
package com.fenriza.commoncore.base;

import com.fenriza.commoncore.CommonCore;
import com.fenriza.commoncore.util.AesUtil;
import com.fenriza.commoncore.util.LogUtils;
import com.fenriza.commoncore.util.Md5Utils;
import com.fenriza.commoncore.util.RsaUtils;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Interceptor;
import okhttp3.Response;

/** http请求基础参数配置 */
public class ApiHelper {

  public static final String FUN_CODE = "funCode";

  public static final String API_BASE = "api";
  public static final String API_INDEX = "api/index";
  /**
   * 为请求添加 Token 与 Accept-Encoding 请求头
   */
  protected static Interceptor mRequestHeaderInterceptor =
      new Interceptor() {
        @Override
        public Response intercept(Chain chain) throws IOException {
            String token = CommonCore.getInstance().getLoginToken();
          // A missing token still sends the Token header, with an empty value.
          if (token == null||"".equals(token)) {
            token = "";
          }
          // identity asks the server not to compress the response body.
          return chain.proceed(
              chain
                  .request()
                  .newBuilder()
                  .addHeader("Token", token)
                  .addHeader("Accept-Encoding", "identity")
                  .build());
        }
      };


  public static Map<String, String> getParamMap(String value){
      // One session key encrypts the body and is itself RSA-encrypted for the receiver; sign
      // covers req followed by key, so it must be computed after both.
      String encryptKey = CommonCore.getInstance().getEncryptKey();

      //密文
      String req = AesUtil.encryptToBase64(encryptKey,value);

      //用接口公钥加密的key
      String key = RsaUtils.rsaEncrypt(encryptKey,CommonCore.getInstance().getInterfacePublicKey());

      //签名
      String sign = Md5Utils.md5(req + key);

      Map<String,String> paramsMap = new HashMap<>(3);

      paramsMap.put("req",req);
      paramsMap.put("key",key);
      paramsMap.put("sign",sign);
      LogUtils.log("OkHttp","http param:"+value);
      return paramsMap;
  }

}
