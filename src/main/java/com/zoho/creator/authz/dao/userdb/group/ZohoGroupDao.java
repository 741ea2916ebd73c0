/*
 * Gives access to personal group ids in the user database, read in ranges bounded by startLimit
 * and endLimit. Access goes through one lazily created shared instance whose ZohoGroupDaoImpl is
 * built by constructor reference.
 */
package com.zoho.creator.authz.dao.userdb.group;

import com.zoho.commons.Singleton;
import com.zoho.commons.SingletonEncapsulate;
import com.zoho.commons.exception.sql.ZCLSQLException;
import com.zoho.creator.authz.internal.dao.userdb.group.ZohoGroupDaoImpl;

import java.util.List;

public abstract class ZohoGroupDao implements Singleton {

    private static final SingletonEncapsulate<ZohoGroupDao> SINGLETON_ENCAPSULATE = SingletonEncapsulate.newInstance();

    public static ZohoGroupDao getInstance() {
        return SINGLETON_ENCAPSULATE.initializeIfNotAndGet(ZohoGroupDaoImpl::new);
    }

    public abstract List<Long> getPersonalGroupIds(int startLimit, int endLimit) throws ZCLSQLException;
}
