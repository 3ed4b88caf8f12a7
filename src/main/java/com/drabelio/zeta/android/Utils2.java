/*
 * Static helpers shared by the capture flow: color and version lookups, URL-safe Base64, text
 * forms of sizes and float arrays, and JSON conversion. Objects become JSON by reflecting over
 * their public fields, with putFieldJson turning Map and ArrayList values into JSON objects and
 * arrays. objectToStringMap instead reads declared fields into strings. applyDocConfig and
 * applyFaceConfig parse a JSON string and overwrite only the config fields whose keys are present.
 * They use jsonToMap and jsonArrayToList for nested values.
 */
package com.drabelio.zeta.android;

import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.hardware.Camera;
import android.text.TextUtils;
import android.util.Base64;

import com.drabelio.zeta.api.ZetaDocConfig;
import com.drabelio.zeta.api.ZetaFaceConfig;
import com.drabelio.zeta.api.ZetaResolutionEnum;

import java.lang.reflect.Field;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class Utils2
{
    /**
     * Names skipped by objectToJsonAll; objectToJson takes its own list instead.
     */
    public static List<String> excludedFields = Arrays.asList( "license" );

    private Utils2() {}

    /**
     * Returns defaultColor for null or empty text and for any string that Color.parseColor
     * rejects, such as "blue-ish".
     */
    public static int parseColorOr( String colorStr, int defaultColor )
    {
        if(TextUtils.isEmpty(colorStr)) return defaultColor;
        try
        {
            return Color.parseColor(colorStr);
        }
        catch( Throwable e )
        {
            return defaultColor;
        }
    }

    /**
     * Returns "" when the package manager cannot find this app's own package.
     */
    public static String getAppVersionName( Context context )
    {
        try
        {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0 ).versionName;
        }
        catch( PackageManager.NameNotFoundException e )
        {
            Logger2.logThrowable(e);
        }
        return "";
    }

    /**
     * Non-String values throw ClassCastException; only null maps to null.
     */
    public static String castToString( Object obj )
    {
        if(obj==null) return null;
        return (String) obj;
    }

    /**
     * Each size becomes width*height followed by a semicolon, e.g. "640*480;800*600;".
     * MessageFormat formats the numbers in the default locale, so a width of 1920 shows a grouping
     * separator, as "1,920" in English.
     */
    public static String sizesToString( List<Camera.Size> sizes )
    {
        StringBuilder previewSizeStr = new StringBuilder();
        for( Camera.Size s : sizes )
        {
            previewSizeStr.append(MessageFormat.format("{0}*{1}", s.width, s.height)).append(";");
        }
        return previewSizeStr.toString();
    }

    /**
     * URL_SAFE swaps + and / for - and _, and NO_WRAP leaves out line breaks; padding is kept.
     * decodeBase64 uses the same flags, so the two round-trip.
     */
    public static String encodeBase64( byte[] bytes )
    {
        return Base64.encodeToString(bytes, Base64.NO_WRAP | Base64.URL_SAFE);
    }

    /**
     * Each value is followed by a comma, so {1.5f, 2f} yields "1.5,2.0,"; a null array gives an
     * empty string.
     */
    public static String floatsToString( float[] arr )
    {
        if( arr == null )
        {
            return "";
        }
        StringBuilder sb = new StringBuilder();
        for( float i : arr )
        {
            sb.append(i).append(",");
        }
        return sb.toString();
    }

    /**
     * Elements become text through String.valueOf, so 3 turns into "3" and a nested object into
     * its JSON text. An element that fails is printed and skipped.
     */
    public static ArrayList<String> jsonArrayToList( JSONArray arr )
    {
        ArrayList<String> list = new ArrayList<String>();
        for( int i = 0; i < arr.length(); i++ )
        {
            try
            {
                list.add(String.valueOf(arr.get(i)));
            }
            catch( JSONException e )
            {
                e.printStackTrace();
            }
        }
        return list;
    }

    /**
     * A null object yields an empty map. Values keep their org.json types, so a nested object
     * stays a JSONObject.
     */
    private static Map<String, Object> jsonToMap( JSONObject json ) throws Exception
    {
        Map<String, Object> retMap = new HashMap<String, Object>();
        if( json != null )
        {
            Iterator<String> keys = json.keys();
            while( keys.hasNext() )
            {
                String key = keys.next();
                Object value = json.get(key);
                retMap.put(key, value);
            }
        }
        return retMap;
    }

    /**
     * Only public fields are read, inherited ones included. A field is skipped when its name is in
     * excludedFields, and a null list keeps every field.
     */
    public static JSONObject objectToJson( Object object, List<String> excludedFields )
    {
        JSONObject json = new JSONObject();
        if( object != null )
        {
            Field[] fields = object.getClass().getFields();
            if( fields == null || fields.length == 0 )
            {
                fields = object.getClass().getFields();
            }
            for( Field f : fields )
            {
                f.setAccessible(true);
                if( excludedFields == null || !excludedFields.contains(f.getName()) )
                {
                    Utils2.putFieldJson(object, json, f);
                }
            }
        }
        return json;
    }

    /**
     * Returns without change for null or empty text. Keys are applied in order, so if a later
     * value throws, the fields set before it keep their new values and the rest keep their old
     * ones; the error is only printed.
     */
    public static void applyDocConfig( ZetaDocConfig zetaDocConfig, String configJson )
    {
        if( TextUtils.isEmpty(configJson) )
        {
            return;
        }
        JSONObject jsonObject;
        try
        {
            jsonObject = new JSONObject(configJson);
            // A key is applied only when opt finds it, so absent keys leave the config's current
            // value in place.
            if( null != jsonObject.opt("imageCompressRate") )
            {
                zetaDocConfig.imageCompressRate = (float) (jsonObject.optDouble("imageCompressRate"));
            }
            if( null != jsonObject.opt("captureMode") )
            {
                zetaDocConfig.captureMode = jsonObject.optInt("captureMode");
            }
            if( null != jsonObject.opt("uiType") )
            {
                zetaDocConfig.uiType = jsonObject.optString("uiType");
            }
            if( null != jsonObject.opt("page") )
            {
                zetaDocConfig.page = jsonObject.optInt("page");
            }
            if( null != jsonObject.opt("frameLocation") )
            {
                zetaDocConfig.frameLocation = (float) (jsonObject.optDouble("frameLocation"));
            }
            if( null != jsonObject.opt("extInfo") )
            {
                // When extInfo is not a JSON object, optJSONObject gives null and the config gets
                // an empty map.
                zetaDocConfig.extInfo = jsonToMap(jsonObject.optJSONObject("extInfo"));
            }
            if( null != jsonObject.opt("needShowBrand") )
            {
                zetaDocConfig.needShowBrand = jsonObject.optBoolean("needShowBrand");
            }
        }
        catch( JSONException e )
        {
            e.printStackTrace();
        }
        catch( Exception e )
        {
            e.printStackTrace();
        }
    }

    public static void applyFaceConfig( ZetaFaceConfig zetaFaceConfig, String configJson )
    {
        if( TextUtils.isEmpty(configJson) )
        {
            return;
        }
        JSONObject jsonObject;
        try
        {
            jsonObject = new JSONObject(configJson);

            if( null != jsonObject.opt("imageResolution") )
            {
                // The value is cast to String, and a non-string throws, which stops the remaining
                // keys. When getEnum returns null, the current resolution is kept.
                ZetaResolutionEnum resolutionEnum = ZetaResolutionEnum.getEnum((String) jsonObject.opt("imageResolution"));
                if( resolutionEnum != null )
                {
                    zetaFaceConfig.imageResolution = resolutionEnum;
                }
            }
            if( null != jsonObject.opt("imageCompressRate") )
            {
                zetaFaceConfig.imageCompressRate = (float) (jsonObject.optDouble("imageCompressRate"));
            }
            if( null != jsonObject.opt("attemptLimits") )
            {
                zetaFaceConfig.attemptLimits = jsonObject.optInt("attemptLimits");
            }
            if( null != jsonObject.opt("colorLivenessShowTime") )
            {
                zetaFaceConfig.colorLivenessShowTime = jsonObject.optInt("colorLivenessShowTime");
            }
            if( null != jsonObject.opt("timeOutSeconds") )
            {
                zetaFaceConfig.timeOutSeconds = jsonObject.optInt("timeOutSeconds");
            }
            if( null != jsonObject.opt("enableAntiInjectionAttack") )
            {
                zetaFaceConfig.enableAntiInjectionAttack =
                        jsonObject.optBoolean("enableAntiInjectionAttack");
            }
            if( null != jsonObject.opt("extInfo") )
            {
                zetaFaceConfig.extInfo = jsonToMap(jsonObject.optJSONObject("extInfo"));
            }
            if( null != jsonObject.opt("needShowBrand") )
            {
                zetaFaceConfig.needShowBrand = jsonObject.optBoolean("needShowBrand");
            }
            if( null != jsonObject.opt("isMotionLivenessRandom") )
            {
                zetaFaceConfig.isMotionLivenessRandom = jsonObject.optBoolean("isMotionLivenessRandom");
            }
            if( null != jsonObject.opt("motionLivenessList") )
            {
                // Each element is turned into text, so numbers in the list become strings.
                zetaFaceConfig.motionLivenessList = jsonArrayToList(jsonObject.optJSONArray("motionLivenessList"));
            }
        }
        catch( JSONException e )
        {
            e.printStackTrace();
        }
        catch( Exception e )
        {
            e.printStackTrace();
        }
    }

    /**
     * Map values become a JSON object of their entries, and ArrayList values a JSON array whose
     * elements are cast to String; other List types and everything else are stored as the field
     * value itself. A field tags holding [a, b] adds "tags":["a","b"]. Errors are printed and the
     * field is left out.
     */
    private static void putFieldJson( Object object, JSONObject json, Field f )
    {
        try
        {
            Object o;
            if( f.get(object) instanceof Map )
            {
                JSONObject mapJson = new JSONObject();
                o = mapJson;
                for( Map.Entry<String, Object> entry : ((Map<String, Object>) f.get(object)).entrySet() )
                {
                    mapJson.put(entry.getKey(), entry.getValue());
                }
            }
            else if( f.get(object) instanceof ArrayList )
            {
                JSONArray array = new JSONArray();
                for( String string : ((List<String>) f.get(object)) )
                {
                    array.put(string);
                }
                o = array;
            }
            else
            {
                json.put(f.getName(), f.get(object));
                return;
            }
            json.put(f.getName(), o);
        }
        catch( JSONException e )
        {
            e.printStackTrace();
        }
        catch( IllegalAccessException e )
        {
            e.printStackTrace();
        }
    }

    public static byte[] decodeBase64( String str )
    {
        return Base64.decode(str, Base64.NO_WRAP | Base64.URL_SAFE);
    }

    /**
     * Uses the first underscore and the first dot, so "a_b_c.d.jpg" gives "b_c". With no
     * underscore, start is -1 and the result begins at index 0. A dot must follow that point or
     * substring throws.
     */
    public static String extractNameSegment( String fileName )
    {
// "img_A.jpg" → 返回 "A"

        // 获取两个切割点的位置
        int start = fileName.indexOf("_");
        int end = fileName.indexOf(".");

        // 提取出两个点中间的字符串，不包括两个点
        String name = fileName.substring(start + 1, end);

        return name;
    }

    public static String encodeBase64OrEmpty( byte[] bytes )
    {
        // 如果 bytes 是 null, 则返回空字符串 "", 否则调用 encodeBase64 方法
        return bytes != null ? encodeBase64(bytes) : "";
    }

    /**
     * A null list and an empty list both give an empty array.
     */
    public static JSONArray toJsonArray( List<String> list )
    {
        final JSONArray jsonArray = new JSONArray();
        if( list == null || list.isEmpty() )
        {
            return jsonArray;
        }
        for( String s : list )
        {
            jsonArray.put(s);
        }
        return jsonArray;
    }

    /**
     * Same reflection as objectToJson, but it always skips the names in the shared excludedFields
     * list, so a public license field never appears.
     */
    public static JSONObject objectToJsonAll( Object object )
    {
        JSONObject json = new JSONObject();
        if( object != null )
        {
            Field[] fields = object.getClass().getFields();
            if( fields == null || fields.length == 0 )
            {
                fields = object.getClass().getFields();
            }
            for( Field f : fields )
            {
                f.setAccessible(true);
                if( !excludedFields.contains(f.getName()) )
                {
                    putFieldJson(object, json, f);
                }
            }
        }
        return json;
    }

    /**
     * Unlike objectToJson, this reads declared fields, private ones included but not inherited
     * ones. It falls back to public fields only when the class declares none, and returns null for
     * a null object.
     */
    private static Map<String, Object> declaredFieldsToMap( Object object ) throws Exception
    {
        if( object == null )
        {
            return null;
        }
        Map<String, Object> retMap = new HashMap<String, Object>();
        Field[] fields = object.getClass().getDeclaredFields();
        if( fields == null || fields.length == 0 )
        {
            fields = object.getClass().getFields();
        }
        for( Field f : fields )
        {
            f.setAccessible(true);
            retMap.put(f.getName(), f.get(object));
        }
        return retMap;
    }

    /**
     * Values are joined to an empty string, so null fields become "null". Any failure is logged,
     * and the entries gathered so far are returned.
     */
    public static HashMap<String, String> objectToStringMap( Object object )
    {
        HashMap<String, String> result = new HashMap<String, String>();
        try
        {
            Map<String, Object> attributesMap = declaredFieldsToMap(object);
            if( attributesMap == null )
            {
                return result;
            }
            if( attributesMap.isEmpty() )
            {
                return result;
            }
            Set<Map.Entry<String, Object>> entries = attributesMap.entrySet();
            for( Map.Entry<String, Object> entry : entries )
            {
                result.put(entry.getKey(), "" + entry.getValue());
            }
        }
        catch( Throwable value )
        {
            Logger2.logThrowable(value);
        }

        return result;
    }
}
