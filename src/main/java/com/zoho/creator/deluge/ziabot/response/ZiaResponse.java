/*
 * Builds fixed JSON error payloads. Each nests a "data" object holding status 500, type "error"
 * and a user-facing message. Two of the three also add the exception's message under their own
 * key.
 */
package com.zoho.creator.deluge.ziabot.response;

import com.zoho.commons.exception.sql.ZCLSQLException;

import java.util.logging.Logger;

import org.json.JSONObject;

public class ZiaResponse {

    protected static final Logger LOGGER = Logger.getLogger(ZiaResponse.class.getName());

    public static JSONObject getFeatureNotEnabledResponse() {

        return new JSONObject()
                .put("data", new JSONObject()
                        .put("status", 500)
                        .put("type", "error")
                        .put("message", "Feature not enabled")
                );

    }

    /**
     * The message reports a missing key, and the SQL exception's message is attached as
     * "zclsql_exception".
     */
    public static JSONObject getNoKeyError(ZCLSQLException ex) {

        return new JSONObject()
                .put("data", new JSONObject()
                        .put("status", 500)
                        .put("type", "error")
                        .put("zclsql_exception", ex.getMessage())
                        .put("message", "Openai Key not found")
                );

    }

    /**
     * Any exception's message is attached as "unexpected_exception" next to a generic retry
     * message.
     */
    public static JSONObject getUnknownError(Exception ex) {

        return new JSONObject()
                .put("data", new JSONObject()
                        .put("status", 500)
                        .put("type", "error")
                        .put("unexpected_exception", ex.getMessage())
                        .put("message", "Error occured, please Try again")
                );

    }

}
