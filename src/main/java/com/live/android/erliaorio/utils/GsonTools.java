/*
 * Converts between JSON text and Java objects through one shared Gson instance. Both fromJson
 * overloads catch JsonSyntaxException, print it, report it with CrashReport.postCatchedException
 * and then return null, so callers must handle a null result. toList goes through the Type
 * overload. toJsonWithExposeAnnotation builds a separate Gson on each call, so the shared instance
 * keeps its default behaviour.
 */
package com.live.android.erliaorio.utils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonSyntaxException;
import com.tencent.bugly.crashreport.CrashReport;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class GsonTools {
    private static Gson gson = new Gson();

    public static <T> T fromJson(String json, Class<T> classOfT) {
        T result = null;
        try {
            result = gson.fromJson(json, classOfT);
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
            CrashReport.postCatchedException(e);
        }
        return result;
    }

    public static <T> T fromJson(String json, Type typeOfT){
        T result = null;
        try {
            result = gson.fromJson(json, typeOfT);
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
            CrashReport.postCatchedException(e);
        }
        return result;
    }

    public static String toJson(Object src){
        return gson.toJson(src);
    }

    public static String toJsonWithExposeAnnotation(Object src){
        return new GsonBuilder()
                    .excludeFieldsWithoutExposeAnnotation() // 不导出实体中没有用@Expose注解的属性
                    .create()
                    .toJson(src);
    }

    /**
     * Generic T is erased at runtime, so this anonymous ParameterizedType spells out
     * ArrayList<classOfT> for Gson; a null owner marks a top-level type. For example, toList("[{},
     * {}]", Foo.class) yields an ArrayList of two Foo, or null on malformed JSON.
     */
    public static <T> List<T> toList(String json, final Class<T> classOfT){
        return fromJson(json, new ParameterizedType() {
            public Type getOwnerType() {
                return null;
            }

            public Type getRawType() {
                return ArrayList.class;
            }

            public Type[] getActualTypeArguments() {
                return new Type[]{classOfT};
            }
        });

    }
}
