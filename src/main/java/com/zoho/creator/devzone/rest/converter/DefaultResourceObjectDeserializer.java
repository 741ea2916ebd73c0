/*
 * Jackson deserializer that reads a JSON value into a JSONObject, using the json-org datatype
 * module's shared deserializer, and wraps the result in DefaultResourceObject. The single shared
 * instance comes from getInstance, although the public constructor also allows separate instances,
 * for example for registration in a module.
 */
package com.zoho.creator.devzone.rest.converter;

import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.databind.DeserializationContext;
import com.fasterxml.jackson.databind.deser.std.StdDeserializer;
import com.fasterxml.jackson.databind.type.LogicalType;
import com.fasterxml.jackson.datatype.jsonorg.JSONObjectDeserializer;
import com.zoho.iam.rest.representation.DefaultResourceObject;

import java.io.IOException;

public class DefaultResourceObjectDeserializer extends StdDeserializer<DefaultResourceObject> {

    private static final DefaultResourceObjectDeserializer INSTANCE = new DefaultResourceObjectDeserializer();

    public DefaultResourceObjectDeserializer() {
        super(DefaultResourceObject.class);
    }

    public static DefaultResourceObjectDeserializer getInstance() {
        return INSTANCE;
    }

    @Override
    public LogicalType logicalType() {
        // Reports the target as Untyped, not as a specific kind such as a POJO, because the
        // content is free-form JSON.
        return LogicalType.Untyped;
    }

    @Override
    public DefaultResourceObject deserialize(JsonParser p, DeserializationContext ctxt)
            throws IOException {
        // All parsing is handed to JSONObjectDeserializer, and this method only wraps the parsed
        // object.
        return new DefaultResourceObject(JSONObjectDeserializer.instance.deserialize(p, ctxt));
    }

}
