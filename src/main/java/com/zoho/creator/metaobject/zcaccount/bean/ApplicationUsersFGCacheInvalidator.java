/*
 * Maps a table name to its shared invalidator, and raises IllegalArgumentException for any other
 * name, including null.
 */
package com.zoho.creator.metaobject.zcaccount.bean;

import com.zoho.creator.cache.invalidation.CacheInvalidatorImpl;

public abstract class ApplicationUsersFGCacheInvalidator extends CacheInvalidatorImpl {

    /**
     * Package-private, so subclasses can only live in this package.
     */
    ApplicationUsersFGCacheInvalidator() {
    }

    public static ApplicationUsersFGCacheInvalidator getInstance(String tableName) {
        if ("MyAppUsers".equals(tableName)) {
            return MyAppUsersFGCacheInvalidator.getInstance();
        }
        if ("Application_Admins".equals(tableName)) {
            return ApplicationAdminFGCacheInvalidator.getInstance();
        }
        throw new IllegalArgumentException("No handler found for table: " + tableName);
    }
}
