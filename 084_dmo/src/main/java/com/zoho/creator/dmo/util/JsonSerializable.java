package com.zoho.creator.dmo.util;

import com.google.gson.Gson;

/**
 * Provides a default Gson based <code>toJson</code> method.
 */
public interface JsonSerializable {
    /**
     * Serializes the runtime class's fields and builds a new Gson on each call.
     */
    default String toJson() {
        return new Gson().toJson(this);
    }
}
