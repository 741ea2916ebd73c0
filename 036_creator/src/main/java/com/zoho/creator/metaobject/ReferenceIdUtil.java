/*
 * Builds reference ids for apps, page, form and view components, profiles, roles and portal pages.
 * Every kind is produced the same way, as a hash of the given name plus the current time.
 */
package com.zoho.creator.metaobject;

import com.google.common.hash.Hashing;
import com.zoho.commons.util.CCommon;

import java.nio.charset.StandardCharsets;

public class ReferenceIdUtil {
    /**
     * Keeps the name and time apart, so name "a1" at time 23 hashes "a1#23" while "a12" at time 3
     * hashes "a12#3"; without the separator both would hash "a123".
     */
    private static final String SEPARATOR = "#";

    public static String getAppReferenceId(String linkName) {
        return getHash(linkName);
    }

    public static String getPageComponentReferenceId(String pageComponentLinkName) {
        return getHash(pageComponentLinkName);
    }

    public static String getFormComponentReferenceId(String formLabelName) {
        return getHash(formLabelName);
    }

    public static String getViewComponentReferenceId(String viewLabelName) {
        return getHash(viewLabelName);
    }

    public static String getProfileReferenceId(String profileName) {
        return getHash(profileName);
    }

    public static String getRoleReferenceId(String roleName) {
        return getHash(roleName);
    }

    public static String getPortalPageReferenceId(String portalPageLinkName) {
        return getHash(portalPageLinkName);
    }

    // Murmur3 hash of the name joined with the current time in millis
    private static String getHash(final String linkName) {
        // Guava's HashCode.toString gives 32 lowercase hex characters. Because the time is mixed
        // in, an id can't be recomputed from the name later. The same name called within one
        // millisecond gives the same id.
        return Hashing.murmur3_128().hashString(CCommon.concatenate(new String[]{linkName, SEPARATOR, String.valueOf(System.currentTimeMillis())}), StandardCharsets.UTF_8).toString();
    }
}
