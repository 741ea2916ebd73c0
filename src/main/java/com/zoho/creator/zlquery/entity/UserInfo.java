/*
 * Exposes a user's two numeric ids, user name, name, email and phone through read-only getters.
 */
package com.zoho.creator.zlquery.entity;

public interface UserInfo {

    Long getZuid();

    Long getRegistryId();

    String getUserName();

    String getName();

    String getEmail();

    String getPhone();
}
