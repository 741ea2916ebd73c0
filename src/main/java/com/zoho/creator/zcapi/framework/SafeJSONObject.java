/*
 * Parses a JSON object text character by character, passing a depth counter down through nested
 * objects, arrays, keys and values. parseObject reads key/value pairs into this instance, and
 * parseValue dispatches on the first character of each value. Nested objects are built as new
 * instances at a deeper level through the private constructor. Every step calls updateMaxDepth
 * first, so an over-deep input fails with an APIV2Exception before the nested text is read.
 */
package com.zoho.creator.zcapi.framework;

import com.zoho.creator.zcapi.errorhandler.exception.APIV2Exception;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * Parses a JSON object while tracking its depth, and throws an exception
 * if the depth exceeds MAX_ALLOWED_DEPTH.
 */
public class SafeJSONObject extends JSONObject {

    private static final int MAX_ALLOWED_DEPTH = 200;

    private int maxDepth = 0;

    public SafeJSONObject(JSONTokener x) throws JSONException,APIV2Exception {
        // The top-level object counts as depth 1.
        this.parseObject(x, 1);
    }

    private SafeJSONObject(JSONTokener x, int depth) throws JSONException,APIV2Exception {
        this.parseObject(x, depth);
    }

    private void updateMaxDepth(int depth) throws APIV2Exception {
        if(depth > maxDepth) {
            maxDepth = depth;
        }
        // Depth above 200 throws. For {"a":{"b":1}} the inner object is at depth 2, and an object
        // inside an array in the top object reaches 4, because the array and its elements each add
        // a level.
        if(depth > MAX_ALLOWED_DEPTH) {
            throw new APIV2Exception(APIV2Exception.ApiV2ErrorCodes.CUSTOM_API_INPUT_JSON_DEPTH_ERROR);
        }
    }

    private void parseObject(JSONTokener x, int depth) throws JSONException, APIV2Exception{
        char c;
        String key;

        updateMaxDepth(depth);

        if (x.nextClean() != '{') {
            throw x.syntaxError("A JSONObject text must begin with '{'");
        }
        for (;;) {
            c = x.nextClean();
            switch (c) {
                // A 0 character means the tokener ran out of input before the closing brace.
                case 0:
                    throw x.syntaxError("A JSONObject text must end with '}'");
                case '}':
                    return;
                default:
                    x.back();
                    key = parseKey(x, depth);
            }

            // The key is followed by ':'.

            c = x.nextClean();
            if (c != ':') {
                throw x.syntaxError("Expected a ':' after a key");
            }
            Object value = parseValue(x, depth);
            // putOnce rejects a key already present with a JSONException, so duplicate keys fail
            // the parse.
            this.putOnce(key, value);

            // Pairs are separated by ','.

            switch (x.nextClean()) {
                case ',':
                    break;
                case '}':
                    return;
                default:
                    throw x.syntaxError("Expected ',' or '}'");
            }
        }
    }

    private Object parseValue(JSONTokener x, int depth) throws JSONException, APIV2Exception {
        updateMaxDepth(depth);
        char c = x.nextClean();
        switch (c) {
            case '{':
                x.back();
                // A nested object is built as a separate instance one level deeper, reading from
                // the same tokener.
                return new SafeJSONObject(x, depth + 1);
            case '[':
                x.back();
                return parseArray(x, depth + 1);
            case '\"':
            case '\'':
                return x.nextString(c);
        }
        StringBuilder sb = new StringBuilder();
        // Unquoted tokens are read until a delimiter or control character. stringToValue then
        // turns text such as true, null or 42 into a Boolean, the null marker or a number, and
        // anything else into a string.
        while (c >= ' ' && ",:]}/\\\"[{;=#".indexOf(c) < 0) {
            sb.append(c);
            c = x.next();
        }
        // Steps back so that the delimiter which stopped the token is left for the caller.
        x.back();

        String s = sb.toString().trim();
        if ("".equals(s)) {
            throw x.syntaxError("Missing value");
        }
        return JSONObject.stringToValue(s);
    }

    private JSONArray parseArray(JSONTokener x, int depth) throws JSONException, APIV2Exception {
        updateMaxDepth(depth);

        if (x.nextClean() != '[') {
            throw x.syntaxError("A JSONArray text must start with '['");
        }

        JSONArray result = new JSONArray();
        char c = x.nextClean();
        if (c == ']') {
            return result;
        }
        x.back();

        for (;;) {
            // Elements sit one level below the array itself.
            Object value = parseValue(x, depth + 1);
            result.put(value);

            c = x.nextClean();
            switch (c) {
                case ']':
                    return result;
                case ',':
                    c = x.nextClean();
                    // A trailing comma is accepted, so [1,] yields a one-element array.
                    if (c == ']') {
                        return result;
                    }
                    x.back();
                    break;
                default:
                    throw x.syntaxError("Expected ',' or ']'");
            }
        }
    }

    private String parseKey(JSONTokener x,int depth) throws JSONException, APIV2Exception {
        updateMaxDepth(depth);

        char c = x.nextClean();
        if (c != '"' && c != '\'') {
            throw x.syntaxError("Keys must be strings (double or single quoted)");
        }
        return x.nextString(c);
    }

}
