/*
 * Converts Java maps keyed by Long, String or Integer to and from the matching protobuf map
 * messages, whose values hold one of an int, a long or a string. Decoding parses the bytes, then
 * unwraps each value by whichever field is set. Encoding wraps each Java value according to its
 * runtime type. The generic Value type is an unchecked cast, so a wrong type argument shows up as
 * ClassCastException only when the caller reads an entry.
 */
package com.zoho.creator.dmo.util;

import com.google.common.base.Preconditions;
import com.zoho.creator.dmo.protobuf.MapProto;

import java.util.HashMap;
import java.util.Map;

public class MapProtoUtil {

    /**
     * parseFrom throws on malformed bytes; a single map may mix Integer, Long and String values,
     * and the returned HashMap has no defined order.
     */
    public static  <Value> Map<Long, Value> convertToLongMap(byte[] bytes) throws Exception {
        MapProto.LongMap longProtoMap = MapProto.LongMap.parseFrom(bytes);
        Map<Long, Value> longMap = new HashMap<>();
        for (Map.Entry<Long, MapProto.Value> entry : longProtoMap.getEntryMap().entrySet()) {
            longMap.put(entry.getKey(), (Value) getPrimitiveValue(entry.getValue()));
        }
        return longMap;
    }

    public static <Value> Map<String, Value> convertToStringMap(byte[] bytes) throws Exception {
        MapProto.StringMap stringProtoMap = MapProto.StringMap.parseFrom(bytes);
        Map<String, Value> stringMap = new HashMap<>();
        for (Map.Entry<String, MapProto.Value> entry : stringProtoMap.getEntryMap().entrySet()) {
            stringMap.put(entry.getKey(), (Value) getPrimitiveValue(entry.getValue()));
        }
        return stringMap;
    }

    public static <Value> Map<Integer, Value> convertToIntMap(byte[] bytes) throws Exception {
        MapProto.IntegerMap intProtoMap = MapProto.IntegerMap.parseFrom(bytes);
        Map<Integer, Value> intMap = new HashMap<>();
        for (Map.Entry<Integer, MapProto.Value> entry : intProtoMap.getEntryMap().entrySet()) {
            intMap.put(entry.getKey(), (Value) getPrimitiveValue(entry.getValue()));
        }
        return intMap;
    }

    /**
     * Every value must be a String, Long or Integer, otherwise buildValueProto rejects the whole
     * map.
     */
    public static <Value> MapProto.IntegerMap buildIntMapProto(Map<Integer, Value> intMap) {
        MapProto.IntegerMap.Builder intMapBuilder = MapProto.IntegerMap.newBuilder();
        for(Map.Entry<Integer, Value> entry : intMap.entrySet()) {
            intMapBuilder.putEntry(entry.getKey(), buildValueProto(entry.getValue()));
        }
        return intMapBuilder.build();
    }

    public static <Value> MapProto.LongMap buildLongMapProto(Map<Long, Value> longMap) {
        MapProto.LongMap.Builder longMapBuilder = MapProto.LongMap.newBuilder();
        for(Map.Entry<Long, Value> entry : longMap.entrySet()) {
            longMapBuilder.putEntry(entry.getKey(), buildValueProto(entry.getValue()));
        }
        return longMapBuilder.build();
    }

    public static <Value> MapProto.StringMap buildStringMapProto(Map<String, Value> stringMap) {
        MapProto.StringMap.Builder stringMapBuilder = MapProto.StringMap.newBuilder();
        for(Map.Entry<String, Value> entry : stringMap.entrySet()) {
            stringMapBuilder.putEntry(entry.getKey(), buildValueProto(entry.getValue()));
        }
        return stringMapBuilder.build();
    }

    /**
     * Type tests run String, then Long, then Integer; a null value throws NullPointerException
     * through checkNotNull, and any other type such as Short or Double throws
     * IllegalArgumentException.
     */
    private static MapProto.Value buildValueProto(Object value) {
        Preconditions.checkNotNull(value, "Value in the Map proto cannot be null");
        MapProto.Value.Builder dataBuilder = MapProto.Value.newBuilder();
        if (value instanceof String) {
            dataBuilder.setStringVal(value.toString());
        } else if (value instanceof Long) {
            dataBuilder.setLongVal((Long) value);
        } else if (value instanceof Integer) {
            dataBuilder.setIntVal((Integer) value);
        } else {
            throw new IllegalArgumentException("Invalid type of value present in the Proto Map");
        }
        return dataBuilder.build();
    }

    /**
     * getValueCase reports which field is set; a value with none set reaches the default branch,
     * and results are returned boxed as Integer, Long or String.
     */
    private static Object getPrimitiveValue(MapProto.Value data) throws Exception {
        switch (data.getValueCase()) {
            case INTVAL:
                return data.getIntVal();
            case LONGVAL:
                return data.getLongVal();
            case STRINGVAL:
                return data.getStringVal();
            default:
                throw new Exception("No value is set in this data instance");
        }
    }

}
