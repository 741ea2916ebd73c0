/*
 * Defines the two resource handlers an admin API supplier exposes: one for users and one for
 * importing users.
 */
package com.zoho.creator.authz.adminapi;

import com.zoho.creator.authz.internal.adminapi.resources.ImportUsersResourceHandler;
import com.zoho.creator.authz.internal.adminapi.resources.UsersResourceHandler;

public interface AdminApi {

    /**
     * Delegates to AdminAPIFactory, so the implementation depends on the current org's type.
     */
    public static AdminApi getInstance() {
        return AdminAPIFactory.getInstance();
    }

    /**
     * Provides users resource handler :)
     */
    public UsersResourceHandler getUserResourceHandler();

    /**
     * Provides import users resources handler
     */
    public ImportUsersResourceHandler getImportUserResourceHandler();
}
