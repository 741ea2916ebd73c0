package com.zoho.creator.dmo.util;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

public interface JsonSerializable {

    default String toJson(){
        return new Gson().toJson(this);
    }

    /** The JSON text of this object, as stored in the log and job tables. */
    default String getAsString(){
        return toJson();
    }

    static <T> T fillFromJson(String json, Class<T> clazz){
        return new Gson().fromJson(json,clazz);
    }

    /**
     * dateType is registered as the Gson adapter for dateClass. It must be a type Gson accepts
     * there, or create throws IllegalArgumentException.
     */
    static <T,A> T fillFromJson(String json, Class<T> clazz,Class<A> dateClass,Object dateType){
        Gson gson = new GsonBuilder().registerTypeAdapter(dateClass,dateType).create();
        return gson.fromJson(json, clazz);
    }
    
}
