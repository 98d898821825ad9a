/*
 * Lenient conversions of config and JSON values: numbers, numeric text and booleans. The *Def
 * forms return the given default where a value is missing or does not parse; the plain forms use
 * 0, false or "" instead. toPlainValue turns org.json values into plain maps and lists.
 */
package app.common;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;

public class ConvertUtil {

    /**
     * Every value goes through String.valueOf, so a Double 3.0 gives "3.0" and only null gives ""
     * (or def in ObjectToStringDef).
     */
    public static String ObjectToString(Object value) {
        return ObjectToStringDef(value, "");
    }

    public static String ObjectToStringDef(Object value, String def) {
        return value == null ? def : String.valueOf(value);
    }

    public static int ObjectToInt(Object value) {
        return ObjectToIntDef(value, 0);
    }

    /**
     * A Number is cast directly, so 12.9 gives 12. Anything else goes through its text, so "12.9"
     * also gives 12, while "abc" or null gives def.
     */
    public static int ObjectToIntDef(Object value, int def) {
        if (value instanceof Number) {
            return ((Number) value).intValue();
        }
        Double d = parse(value);
        return d == null ? def : d.intValue();
    }

    public static long ObjectToLong(Object value) {
        return ObjectToLongDef(value, 0L);
    }

    /**
     * Long.parseLong is tried first so whole-number text keeps every digit. "9007199254740993"
     * comes back exact, which a trip through double would not manage. Text such as "12.7" fails
     * that parse and falls back to the double path, giving 12.
     */
    public static long ObjectToLongDef(Object value, long def) {
        if (value instanceof Number) {
            return ((Number) value).longValue();
        }
        if (value != null) {
            try {
                return Long.parseLong(value.toString().trim());
            } catch (NumberFormatException ignored) {
            }
        }
        Double d = parse(value);
        return d == null ? def : d.longValue();
    }

    public static float ObjectToFloat(Object value) {
        return ObjectToFloatDef(value, 0f);
    }

    /**
     * Numbers are widened to Double so that both branches meet in one null check against the
     * default.
     */
    public static float ObjectToFloatDef(Object value, float def) {
        Double d = value instanceof Number ? Double.valueOf(((Number) value).doubleValue()) : parse(value);
        return d == null ? def : d.floatValue();
    }

    public static double ObjectToDouble(Object value) {
        return ObjectToDoubleDef(value, 0d);
    }

    public static double ObjectToDoubleDef(Object value, double def) {
        Double d = value instanceof Number ? Double.valueOf(((Number) value).doubleValue()) : parse(value);
        return d == null ? def : d;
    }

    public static boolean ObjectToBoolean(Object value) {
        return ObjectToBooleanDef(value, false);
    }

    /**
     * A Number counts as true when its int part is non-zero, so 0.5 gives false. Text accepts
     * "true"/"false" in any case and "1"/"0", after trimming. Anything else, null included, gives
     * def.
     */
    public static boolean ObjectToBooleanDef(Object value, boolean def) {
        if (value instanceof Boolean) {
            return (Boolean) value;
        }
        if (value instanceof Number) {
            return ((Number) value).intValue() != 0;
        }
        String text = value == null ? "" : value.toString().trim();
        if ("true".equalsIgnoreCase(text) || "1".equals(text)) {
            return true;
        }
        if ("false".equalsIgnoreCase(text) || "0".equals(text)) {
            return false;
        }
        return def;
    }

    /**
     * The shared text parser returns null rather than throwing, which the callers read as "use the
     * default". Surrounding spaces are trimmed first, so " 3 " parses as 3.0.
     */
    private static Double parse(Object value) {
        if (value == null) {
            return null;
        }
        try {
            return Double.parseDouble(value.toString().trim());
        } catch (NumberFormatException e) {
            return null;
        }
    }

    /** A JSON value as plain Java: objects as maps, arrays as lists, JSON null as null. */
    public static Object toPlainValue(Object value) throws JSONException {
        // JSON objects are rebuilt as HashMaps, one key at a time, so the key order of the JSON
        // text is not kept. Nested values go through the same method recursively.
        if (value instanceof JSONObject) {
            JSONObject object = (JSONObject) value;
            HashMap<String, Object> map = new HashMap<>();
            Iterator<String> keys = object.keys();
            while (keys.hasNext()) {
                String k = keys.next();
                map.put(k, toPlainValue(object.get(k)));
            }
            return map;
        }
        if (value instanceof JSONArray) {
            JSONArray array = (JSONArray) value;
            ArrayList<Object> list = new ArrayList<>();
            for (int i = 0; i < array.length(); i++) {
                list.add(toPlainValue(array.get(i)));
            }
            return list;
        }
        // JSONObject.NULL is the library's marker for JSON null, so it is turned into a real null
        // here. Strings, numbers and booleans pass through unchanged.
        return value == JSONObject.NULL ? null : value;
    }

    public static class TimeFormat {
        /**
         * A new formatter is made on each call, so no SimpleDateFormat instance is shared between
         * threads.
         */
        public static String DateTimeToStr(Date date) {
            return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH).format(date);
        }
    }
}
