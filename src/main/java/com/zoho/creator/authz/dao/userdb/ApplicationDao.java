/*
 * Exposes application and portal lookups from the user database through one lazily created shared
 * instance. getInstance hands the holder an ApplicationDaoImpl constructor reference, so callers
 * depend only on these abstract query methods and never on ApplicationDaoImpl directly.
 */
package com.zoho.creator.authz.dao.userdb;

import com.zoho.commons.Singleton;
import com.zoho.commons.SingletonEncapsulate;
import com.zoho.commons.exception.sql.ZCLSQLException;
import com.zoho.creator.authz.internal.dao.userdb.ApplicationDaoImpl;

import java.util.List;
import java.util.Set;

public abstract class ApplicationDao implements Singleton {

    private static final SingletonEncapsulate<ApplicationDao> SINGLETON_ENCAPSULATE = SingletonEncapsulate.newInstance();

    public static ApplicationDao getInstance() {
        return SINGLETON_ENCAPSULATE.initializeIfNotAndGet(ApplicationDaoImpl::new);
    }

    public abstract List<String> getPortalIdsWithZohoFedLogin() throws ZCLSQLException;
    public abstract Set<Long> getUserCreatedApplications();
    public abstract Set<Long> getPublishableEnvironmentApps();
}
