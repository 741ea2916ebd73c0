/*
 * Converts between Java maps or sets and protobuf messages whose entries are Value messages
 * holding an int, a long or a string. The build methods pass each value through buildValueProto,
 * which accepts only String, Long and Integer. The read methods parse bytes and unwrap each Value
 * with getPrimitiveValue, which returns the boxed type matching the field that is set. Results are
 * cast unchecked to the caller's type parameter, so a type mismatch appears only where the caller
 * uses an element. An Integer written comes back as an Integer, not a Long.
 */
package com.zoho.creator.dmo.util;

import com.google.common.base.Preconditions;
import com.zoho.creator.dmo.protobuf.MapProto;
import com.zoho.creator.dmo.protobuf.MapProto.IntegerMap;
import com.zoho.creator.dmo.protobuf.MapProto.LongMap;
import com.zoho.creator.dmo.protobuf.MapProto.StringMap;
import com.zoho.creator.dmo.protobuf.MapProto.ValueList;

import java.util.HashMap;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;

public class MapProtoUtil {

    /*
     * Converts the proto bytes into a Long Map
     */
    public static <Value> Map<Long, Value> convertToLongMap(byte[] dmoBytes) throws Exception{
        
        // parseFrom throws InvalidProtocolBufferException on malformed bytes. An empty array
        // parses as an empty message and gives an empty map.
        LongMap proto = LongMap.parseFrom(dmoBytes);
        
        Map<Long, Value> dataMap = new HashMap<>();
        
        for(Entry<Long, MapProto.Value> entry : proto.getEntryMap().entrySet() ) {
            // Because of erasure this cast checks nothing: a map declared Map<Long, String> can
            // still hold Integers read from the bytes.
            dataMap.put(entry.getKey(), (Value) getPrimitiveValue(entry.getValue()));
        }

        return dataMap;
    }
    
    /*
     * Converts the proto bytes into a String Map
     */
    public static <Value> Map<String, Value> convertToStringMap(byte[] dmoBytes) throws Exception{
        
        StringMap proto = StringMap.parseFrom(dmoBytes);
        
        Map<String, Value> dataMap = new HashMap<>();
        
        for(Entry<String, MapProto.Value> entry : proto.getEntryMap().entrySet() ) {
            dataMap.put(entry.getKey(), (Value) getPrimitiveValue(entry.getValue()));
        }
        return dataMap;
    }
    
    /*
     * Converts the proto bytes into a Integer Map
     */
    public static <Value> Map<Integer, Value> convertToIntMap(byte[] dmoBytes) throws Exception{
        
        IntegerMap proto = IntegerMap.parseFrom(dmoBytes);
        Map<Integer, Value> dataMap = new HashMap<>();
        
        for(Entry<Integer, MapProto.Value> entry : proto.getEntryMap().entrySet() ) {
            dataMap.put(entry.getKey(), (Value) getPrimitiveValue(entry.getValue()));
        }

        return dataMap;
    }
    
    /*
     * Converts Integer Map into a Proto
     */
    public static <Value> IntegerMap buildIntMapProto(Map<Integer, Value> map) {
        
        IntegerMap.Builder builder = IntegerMap.newBuilder();
        
        // The first null or unsupported value throws and aborts the build, so no partial message
        // is returned.
        for(Entry<Integer, ?> entry : map.entrySet()) {
            builder.putEntry(entry.getKey(), buildValueProto(entry.getValue()));
        }
        
        return builder.build();
    }
    
    /*
     * Converts Long Map into a Proto
     */
    public static <Value> LongMap buildLongMapProto(Map<Long, Value> map) {
        
        LongMap.Builder builder = LongMap.newBuilder();
        
        for(Entry<Long, ?> entry : map.entrySet()) {
            builder.putEntry(entry.getKey(), buildValueProto(entry.getValue()));
        }
        
        return builder.build();
    }
    
    /*
     * Converts String Map into a Proto
     */
    public static <Value> StringMap buildStringMapProto(Map<String, Value> map) {
        
        StringMap.Builder builder = StringMap.newBuilder();
        
        for(Entry<String, ?> entry : map.entrySet()) {
            builder.putEntry(entry.getKey(), buildValueProto(entry.getValue()));
        }
        
        return builder.build();
    }
    
    /*
     * Converts Value Set into a Proto of ValueList
     * Only common Primitive values supported
     */
    public static <Value> ValueList buildValueListProto(Set<Value> set) {
        
        ValueList.Builder builder = ValueList.newBuilder();
        
        // List order follows the set's iteration order, which a HashSet leaves undefined.
        for(Value value : set) {
            builder.addEntry(buildValueProto(value));
        }
        
        return builder.build();
    }
    
    /*
     * Fills the passed set from a ValueList proto fetched from byte
     * Only common Primitive values supported
     */
    public static <Value> void fillValuesSet(byte[] dmoBytes, Set<Value> set) throws Exception{
    
        // Adds into the caller's set without clearing it first. Duplicates collapse, so a list of
        // [1, 1, 2] adds only 1 and 2.
        ValueList valueList = ValueList.parseFrom(dmoBytes);
        
        for(MapProto.Value value : valueList.getEntryList() ) {
            set.add((Value) getPrimitiveValue(value));
        }
    }
    
    /*
     * This method builds a Proto Value out of the passed java value Object
     */
    private static MapProto.Value buildValueProto(Object value) {
        
        // Throws NullPointerException with this message, so a null value in any map or set aborts
        // the conversion.
        Preconditions.checkNotNull(value, "Value in the Map proto cannot be null");
        
        MapProto.Value.Builder builder = MapProto.Value.newBuilder();
        
        // Only these three exact boxed types are accepted: 5 becomes intVal and 5L becomes
        // longVal, while a Short or Double reaches the else branch.
        if(value instanceof String) {
            
            builder.setStringVal(value.toString());
            
        }else if(value instanceof Long) {
            
            builder.setLongVal((Long) value);
            
        }else if(value instanceof Integer) {
            
            builder.setIntVal((Integer) value);
            
        }else {
            throw new IllegalArgumentException("Invalid type of value present in the Proto Map");            
        }
        
        return builder.build();
    }
    
    /*
     * This method fetches out the primitive value identical to the object type 
     * set in the proto data model
     */
    private static Object getPrimitiveValue(MapProto.Value data) throws Exception {
        
        // Switches on the protobuf oneof case. A Value with none of the three fields set reaches
        // default, and the thrown exception aborts the whole conversion.
        switch(data.getValueCase()) {
        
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
