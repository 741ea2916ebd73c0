/*
 * Base class for storing and removing creator users in the public database. It hands out one
 * shared instance built as CreatorUserDaoImpl and gives subclasses a PublicUserHelper.
 */
package com.zoho.creator.authz.dao.publicdb;

import com.adventnet.iam.User;
import com.adventnet.persistence.DataAccessException;
import com.zoho.commons.Singleton;
import com.zoho.commons.SingletonEncapsulate;
import com.zoho.creator.authz.helper.PublicUserHelper;
import com.zoho.creator.authz.internal.dao.publicdb.CreatorUserDaoImpl;
import com.zoho.creator.authz.internal.helper.PublicUserHelperImpl;

public abstract class CreatorUserDao implements Singleton {

    private static final SingletonEncapsulate<CreatorUserDao> SINGLETON_ENCAPSULATE = SingletonEncapsulate.newInstance();
    /**
     * This helper is fetched once per CreatorUserDao instance, when the field is initialized, and
     * subclasses share it.
     */
    protected final PublicUserHelper publicUserHelper = PublicUserHelperImpl.getInstance();

    public static CreatorUserDao getInstance(){
        return SINGLETON_ENCAPSULATE.initializeIfNotAndGet(CreatorUserDaoImpl::new);
    }

    /**
     * Insert takes the full IAM User, but delete needs only the IAM user ID. The result is a boxed
     * Long and insert may throw any Exception.
     */
    public abstract Long insert(User user) throws Exception;
    public abstract void delete(long iamUserId) throws DataAccessException;
}
