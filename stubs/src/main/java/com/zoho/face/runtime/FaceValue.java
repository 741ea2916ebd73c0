package com.zoho.face.runtime;

// Stand-in for the template runtime's value wrapper: wraps one value (text, number, boolean, map, list or JSON)
// and answers the lookups, truth tests and text form that compiled templates use.

import java.lang.reflect.Array;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FaceValue<T> {

    private Object value;

    public FaceValue() {
        this.value = null;
    }

    public FaceValue(T value) {
        Object v = value;
        while (v instanceof FaceValue) {
            v = ((FaceValue<?>) v).value;
        }
        this.value = v;
    }

    @SuppressWarnings("unchecked")
    public T toObject() {
        return (T) value;
    }

    public FaceValue get(String key) {
        return new FaceValue(lookup(key));
    }

    public FaceValue get(FaceValue key) {
        if (key == null) {
            return new FaceValue(null);
        }
        Object k = key.value;
        if (k instanceof Number && isList()) {
            List<Object> list = toList();
            int i = ((Number) k).intValue();
            return new FaceValue(i >= 0 && i < list.size() ? list.get(i) : null);
        }
        return get(key.toString());
    }

    private Object lookup(String key) {
        if (value == null || key == null) {
            return null;
        }
        if (value instanceof Map) {
            return ((Map<?, ?>) value).get(key);
        }
        if (value instanceof org.json.JSONObject) {
            Object o = ((org.json.JSONObject) value).opt(key);
            return o == org.json.JSONObject.NULL ? null : o;
        }
        if (isList()) {
            try {
                int i = Integer.parseInt(key);
                List<Object> list = toList();
                return i >= 0 && i < list.size() ? list.get(i) : null;
            } catch (NumberFormatException e) {
                return null;
            }
        }
        return null;
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    public void put(String key, Object val) {
        while (val instanceof FaceValue) {
            val = ((FaceValue) val).value;
        }
        if (value == null) {
            value = new HashMap<String, Object>();
        }
        if (value instanceof Map) {
            ((Map) value).put(key, val);
        } else if (value instanceof org.json.JSONObject) {
            ((org.json.JSONObject) value).put(key, val);
        } else {
            throw new IllegalStateException("Cannot put a key into a value of type " + value.getClass().getName());
        }
    }

    public boolean isList() {
        return value instanceof List || value instanceof org.json.JSONArray || (value != null && value.getClass().isArray());
    }

    @SuppressWarnings("unchecked")
    public Map<Object, Object> toMap() {
        if (value instanceof Map) {
            return new java.util.LinkedHashMap<Object, Object>((Map<Object, Object>) value);
        }
        if (value instanceof org.json.JSONObject) {
            return new java.util.LinkedHashMap<Object, Object>(((org.json.JSONObject) value).toMap());
        }
        return new java.util.LinkedHashMap<Object, Object>();
    }

    public boolean isMap() {
        return value instanceof Map || value instanceof org.json.JSONObject;
    }

    public List<Object> toList() {
        if (value instanceof List) {
            return new ArrayList<Object>((List<?>) value);
        }
        if (value instanceof org.json.JSONArray) {
            return new ArrayList<Object>(((org.json.JSONArray) value).toList());
        }
        if (value != null && value.getClass().isArray()) {
            int n = Array.getLength(value);
            List<Object> list = new ArrayList<Object>(n);
            for (int i = 0; i < n; i++) {
                list.add(Array.get(value, i));
            }
            return list;
        }
        if (value instanceof Collection) {
            return new ArrayList<Object>((Collection<?>) value);
        }
        return value == null ? new ArrayList<Object>() : new ArrayList<Object>(Arrays.asList(value));
    }

    /** Template truth: null, false, zero, empty text and empty collections are false. */
    public boolean parseBooleanValue() {
        if (value == null) {
            return false;
        }
        if (value instanceof Boolean) {
            return (Boolean) value;
        }
        if (value instanceof Number) {
            return ((Number) value).doubleValue() != 0;
        }
        if (value instanceof CharSequence) {
            return ((CharSequence) value).length() > 0;
        }
        if (value instanceof Map) {
            return !((Map<?, ?>) value).isEmpty();
        }
        if (value instanceof Collection) {
            return !((Collection<?>) value).isEmpty();
        }
        if (value instanceof org.json.JSONObject) {
            return ((org.json.JSONObject) value).length() > 0;
        }
        if (value instanceof org.json.JSONArray) {
            return ((org.json.JSONArray) value).length() > 0;
        }
        if (value.getClass().isArray()) {
            return Array.getLength(value) > 0;
        }
        return true;
    }

    public boolean isNull() {
        return value == null;
    }

    @Override
    public String toString() {
        if (value == null) {
            return "";
        }
        if (value instanceof Map || value instanceof List) {
            return org.json.simple.JSONValue.toJSONString(value);
        }
        if (value instanceof Double || value instanceof Float) {
            double d = ((Number) value).doubleValue();
            if (d == Math.rint(d) && !Double.isInfinite(d)) {
                return Long.toString((long) d);
            }
        }
        return String.valueOf(value);
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof FaceValue)) {
            return false;
        }
        Object other = ((FaceValue<?>) o).value;
        return value == null ? other == null : value.equals(other);
    }

    @Override
    public int hashCode() {
        return value == null ? 0 : value.hashCode();
    }
}
