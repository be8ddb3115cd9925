/*
 * Static helpers that work out which result type a callback subclass declares, and that convert
 * between JSON text, Gson-mapped objects and org.json objects.
 */
package com.welnelia.localfile.fileexplorer.upload.k.d.f.b;

import com.google.gson.Gson;
import com.welnelia.localfile.fileexplorer.upload.okhttplib.internal.error.CommonError;

import org.json.JSONException;
import org.json.JSONObject;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

/**
 * 回调结果类型的解析与 json 转换
 */
public class ArtworkJsonParser {

    /**
     * 取回调类上声明的结果类型，例如 new ObjectCallback<Foo>(){} 得到 Foo；没有声明时按字符串处理。
     */
    public static Type resolveType(Class<?> callbackClass) {
        Type type = callbackClass.getGenericSuperclass();
        // Plain, non-generic classes up the chain are skipped, so a subclass of an anonymous
        // ObjectCallback<Foo> still reaches the parameterized ancestor and yields Foo.
        while (type instanceof Class && type != Object.class) {
            type = ((Class<?>) type).getGenericSuperclass();
        }
        if (type instanceof ParameterizedType) {
            Type argument = ((ParameterizedType) type).getActualTypeArguments()[0];
            // A type variable or wildcard argument, as in a generic subclass left open, falls
            // through to String.
            if (argument instanceof Class || argument instanceof ParameterizedType) {
                return argument;
            }
        }
        return String.class;
    }

    /**
     * 结果类型为字符串时原样返回响应内容
     */
    @SuppressWarnings("unchecked")
    public static <T> T fromJson(Gson gson, String json, Type type) {
        if (type == String.class) {
            return (T) json;
        }
        return gson.fromJson(json, type);
    }

    public static JSONObject toJson(Object obj) {
        try {
            // If Gson emits an array or a bare value instead of an object, JSONObject rejects it,
            // and the JSONException becomes a CommonError with code 3.
            return new JSONObject(new Gson().toJson(obj));
        } catch (JSONException e) {
            throw new CommonError(3, e.getMessage());
        }
    }
}
