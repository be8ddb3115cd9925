/*
 * Declares one form-encoded POST to api/index that sends a string map as form fields and emits the
 * converted HttpResultBase as an RxJava Observable.
 */
package com.welnelia.mediaeditor.api;

import com.fenriza.commoncore.bean.http.HttpResultBase;

import io.reactivex.Observable;

import java.util.Map;

import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface ApiService {

    String FUN_CODE = "0886";

    @FormUrlEncoded
    @POST("api/index")
    Observable<HttpResultBase> postIndex(@FieldMap Map<String, String> paramMap);


}
