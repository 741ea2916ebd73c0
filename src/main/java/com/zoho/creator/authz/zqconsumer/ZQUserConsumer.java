/*
 * Single callback that takes a user id and that user's raw JSON data to consume.
 */
package com.zoho.creator.authz.zqconsumer;

import org.json.JSONObject;

public interface ZQUserConsumer {
    void consumeUserData(long userId, JSONObject userData);
}
