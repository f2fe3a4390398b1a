/*
 * Wraps one shared Gson instance that turns JSON text or trees into objects and objects back into
 * JSON text. Each method catches any exception and returns null instead, so callers must check for
 * null. Failures in parseJson and toJson are printed to stderr, while json2Bean logs them at info
 * level together with the input.
 */
package com.jaldanix.mylibrary.json;

import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.lang.reflect.Type;

public class JsonUtil {
    /**
     * 序列化时忽略FooAnnotation
     */
    private static Gson gson = new GsonBuilder()
            .addSerializationExclusionStrategy(new FooAnnotationExclusionStrategy())
            .create();

    /**
     * 解析json，出现异常时返回null
     */
    public static <T> T parseJson(String json, Class<T> clazz) {
        T t = null;
        try {
            // The exclusion strategy is registered for serialization only, so fields marked with
            // FooAnnotation are still filled in when parsing.
            t = gson.fromJson(json, clazz);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return t;
    }

    /**
     * 解析json，出现异常时返回null
     */
    public static <T> T parseJson(JsonObject jsonObject, Class<T> clazz) {
        T t = null;
        try {
            t = gson.fromJson(jsonObject, clazz);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return t;
    }


    /**
     * 将json对象转化为Java对象
     * 实体类，请在混淆文件中添加适当的混淆过滤方式
     */
    public static <T> T json2Bean(String json, Type type) {
        T t = null;
        try {
            // Taking a Type rather than a Class lets callers ask for generic types, such as a list
            // of some bean type.
            t = gson.fromJson(json, type);
        } catch (Exception e) {
            Log.i("JsonUtil", "解析json数据时出现异常\njson = " + json, e);
        }
        return t;
    }

    /**
     * 将json对象转化为Java对象
     * 实体类，请在混淆文件中添加适当的混淆过滤方式
     */
    public static <T> T json2Bean(JsonElement json, Type type) {
        T t = null;
        try {
            t = gson.fromJson(json, type);
        } catch (Exception e) {
            Log.i("JsonUtil", "解析json数据时出现异常\njson = " + json, e);
        }
        return t;
    }

    /**
     * 将Java对象转化为json字符串
     */
    public static String toJson(Object o) {
        String result = null;
        try {
            // Fields marked with FooAnnotation are left out of the output here.
            result = gson.toJson(o);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }
}
