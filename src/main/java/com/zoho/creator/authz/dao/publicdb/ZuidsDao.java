/*
 * Base class for inserting and deleting IAM ZUIDs, with one shared instance obtained through
 * SingletonEncapsulate using ZuidsDaoImpl::new.
 */
package com.zoho.creator.authz.dao.publicdb;

import com.adventnet.persistence.DataAccessException;
import com.zoho.commons.Singleton;
import com.zoho.commons.SingletonEncapsulate;
import com.zoho.creator.authz.internal.dao.publicdb.ZuidsDaoImpl;

public abstract class ZuidsDao implements Singleton {

    private static final SingletonEncapsulate<ZuidsDao> SINGLETON_ENCAPSULATE = SingletonEncapsulate.newInstance();

    public static ZuidsDao getInstance(){
        return SINGLETON_ENCAPSULATE.initializeIfNotAndGet(ZuidsDaoImpl::new);
    }

    /**
     * Both methods take a boxed Long rather than long, so a null ZUID reaches the implementation
     * instead of failing at the call.
     */
    public abstract void insert(Long iamZUID) throws DataAccessException;
    public abstract void delete(Long iamZUID) throws DataAccessException;
}
