/*
 * Declares a user-database query that returns portal IDs as strings, and hands out one shared
 * instance obtained from SingletonEncapsulate with ApplicationDaoImpl::new as its supplier.
 */
package com.zoho.creator.authz.dao.userdb;

import com.zoho.commons.Singleton;
import com.zoho.commons.SingletonEncapsulate;
import com.zoho.commons.exception.sql.ZCLSQLException;
import com.zoho.creator.authz.internal.dao.userdb.ApplicationDaoImpl;

import java.util.List;

public abstract class ApplicationDao implements Singleton {
    private static final SingletonEncapsulate<ApplicationDao> SINGLETON_ENCAPSULATE = SingletonEncapsulate.newInstance();
    public static ApplicationDao getInstance(){
        return SINGLETON_ENCAPSULATE.initializeIfNotAndGet(ApplicationDaoImpl::new);
    }

    /**
     * Query failures surface as the checked ZCLSQLException, so every caller must catch or declare
     * it.
     */
    public abstract List<String> getPortalIdsWithZohoFedLogin() throws ZCLSQLException;
}
