/*
 * Static helpers convert between JSON text and Java values. Gson maps a whole string onto a class,
 * while the org.json helpers read one field, turn an array into a list of strings, or turn a list
 * or map back into JSON text. Each field reader parses the whole string again on every call. On a
 * JSONException they print the stack trace and return a fallback instead of throwing.
 */
package com.rallabex.sdk.base.utils;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * json 数据的处理及操作
 */
public class JsonUtils {

    /**
     * json转类
     * @param classOfT
     * @param <T>
     * @return
     */
    public static <T> T  jsonToClass(String jsonInfo,Class<T> classOfT){
        Gson gson =new Gson();
        // Gson returns null for a null input string, and it ignores JSON fields that have no
        // matching member in classOfT.
        return gson.fromJson(jsonInfo,classOfT);
    }

    /**
     * 获取字段的值
     * @param jsonInfo
     * @param key
     * @return
     */
    public static String getStringValue(String jsonInfo,String key){
        try {
            JSONObject object =new JSONObject(jsonInfo);
            return object.getString(key);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Reached when parsing fails or the key is missing, so null means either case and callers
        // can't tell the two apart.
        return null;
    }

    /**
     * 获取字段的值
     * @param jsonInfo
     * @param key
     * @return
     */
    public static int getIntValue(String jsonInfo,String key){
        try {
            JSONObject object =new JSONObject(jsonInfo);
            return object.getInt(key);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // A stored value of -1 looks the same as a failed parse or a missing key.
        return -1;
    }

    /**
     * 获取字段的值
     * @param jsonInfo
     * @param key
     * @return
     */
    public static boolean getBooleanValue(String jsonInfo,String key){
        try {
            JSONObject object =new JSONObject(jsonInfo);
            return object.getBoolean(key);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // A failure gives false, the same as a stored false.
        return false;
    }

    /**
     * jsonArray 转字符串列表
     * @param jsonArrayObj
     * @return
     */
    public static List<String> jsonArrayToStringList(String jsonArrayObj){
        try{
            JSONArray array = new JSONArray(jsonArrayObj);
            // An empty array gives null rather than an empty list, the same result as a parse
            // failure.
            if(array.length()==0)
                return null;
            List<String> list = new ArrayList<>();
            for (int i=0;i<array.length();i++){
                list.add(array.getString(i));
            }
            return list;
        }catch (JSONException e){
            e.printStackTrace();
        }

        return null;
    }

    /**
     * list 转 json字符串
     * @param list
     * @return
     */
    public static String stringListToJsonString(List<String> list){
        // A null list gives an empty string, not "[]".
        if(list==null)
            return "";
        JSONArray array = new JSONArray(list);
        return array.toString();
    }

    /**
     * map转 json 字符串
     * @param map
     * @return
     */
    public static String mapToJsonString(Map map){
        return new JSONObject(map).toString();
    }

}
