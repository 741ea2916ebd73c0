/*
 * String constants naming the Administrator and Developer profiles.
 */
package com.zoho.creator.authz.app.profile;

public class ProfileConstants {

    public static final String PROFILE_ADMINISTRATOR = "Administrator";
    public static final String PROFILE_DEVELOPER = "Developer";
}
