/*
 * Base class for per-user permission rows in the user database. It declares upserts, updates and
 * deletes, a list of users with setup permission as (ID, string) pairs, and counts by permission,
 * activity and total. UserPermissionBean carries the row's user ID, permission and creator and
 * modifier IDs into those writes. insertWithAllPermissions is the only concrete write, and it
 * simply delegates to upsertWithAllPermissions. The shared instance is built as
 * UserPermissionDaoImpl through SingletonEncapsulate.
 */
package com.zoho.creator.authz.dao.userdb;

import com.adventnet.ds.query.QueryConstructionException;
import com.adventnet.persistence.DataAccessException;
import com.zoho.commons.Singleton;
import com.zoho.commons.SingletonEncapsulate;
import com.zoho.commons.exception.sql.ZCLSQLException;
import com.zoho.creator.authz.internal.dao.userdb.UserPermissionDaoImpl;
import com.zoho.creator.authz.user.OrgUser;
import com.zoho.creator.metaobject.zcaccount.ZCAccountUsers;

import java.sql.SQLException;
import java.util.List;
import java.util.Objects;

import org.apache.commons.math3.util.Pair;

public abstract class UserPermissionDao implements Singleton {
    private static final SingletonEncapsulate<UserPermissionDao> SINGLETON_ENCAPSULATE = SingletonEncapsulate.newInstance();
    /**
     * This field is protected and not final, so subclasses may replace the ZCAccountUsers instance
     * obtained when the field is initialized.
     */
    protected ZCAccountUsers zcAccountUsers = ZCAccountUsers.getInstance();

    public static UserPermissionDao getInstance(){
        return SINGLETON_ENCAPSULATE.initializeIfNotAndGet(UserPermissionDaoImpl::new);
    }

    public abstract void upsert(UserPermissionBean userPermissionBean) throws ZCLSQLException;
    public abstract void upsertWithAllPermissions(UserPermissionBean userPermissionBean) throws DataAccessException, ZCLSQLException;
    /**
     * Stores the user's row with every permission; an existing row for the user is overwritten.
     */
    public void insertWithAllPermissions(UserPermissionBean userPermissionBean) throws DataAccessException {
        // The insert gets its overwrite behaviour from the upsert call, because it adds no check
        // of its own.
        upsertWithAllPermissions(userPermissionBean);
    }
    public abstract void update(UserPermissionBean userPermissionBean) throws DataAccessException;
    public abstract void delete(long zcAccountUserId) throws DataAccessException;
    /**
     * Each pair holds a Long as its first value and a String as its second, one pair per user with
     * setup permission.
     */
    public abstract List<Pair<Long, String>> getUsersWithSetupPermission() throws DataAccessException, ZCLSQLException;
    /**
     * The count methods throw QueryConstructionException and SQLException rather than
     * DataAccessException, so callers need different catch clauses than for the write methods.
     */
    public abstract int getUsersWithSetupPermissionCount() throws QueryConstructionException, SQLException;
    public abstract int getUsersWithAdministratorPermissionCount() throws QueryConstructionException, SQLException;
    public abstract int getActiveUsersCount() throws QueryConstructionException, SQLException;
    public abstract int getUsersCount() throws QueryConstructionException, SQLException;

    /**
     * userId is fixed at construction. permission is null when the one-argument constructor is
     * used, and both user-ID audit fields default to 0 until their setters run.
     */
    public final static class UserPermissionBean {
        private final long userId;
        private OrgUser.Permission permission;
        private long createdByUserId;
        private long modifiedByUserId;

        public UserPermissionBean(long userId){
            this.userId = userId;
        }

        public UserPermissionBean(long userId, OrgUser.Permission permission) {
            this.userId = userId;
            this.permission = permission;
        }

        public long getUserId() {
            return userId;
        }

        public OrgUser.Permission getPermission() {
            return permission;
        }

        public long getCreatedByUserId() {
            return createdByUserId;
        }

        /**
         * The setter returns this, so calls can be chained, for example new UserPermissionBean(5,
         * p).setCreatedByUserId(7).setModifiedByUserId(7).
         */
        public UserPermissionBean setCreatedByUserId(long createdByUserId) {
            this.createdByUserId = createdByUserId;
            return this;
        }

        public long getModifiedByUserId() {
            return modifiedByUserId;
        }

        public UserPermissionBean setModifiedByUserId(long modifiedByUserId) {
            this.modifiedByUserId = modifiedByUserId;
            return this;
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) {
                return true;
            }

            if (o == null || getClass() != o.getClass()) {
                return false;
            }

            UserPermissionBean that = (UserPermissionBean) o;
            // Two beans are equal only when all four fields match, so beans for the same user but
            // with different audit IDs are not equal.
            return userId == that.userId && permission == that.permission && this.createdByUserId == that.createdByUserId
                && this.modifiedByUserId == that.modifiedByUserId;
        }

        @Override
        public int hashCode() {
            // The hash uses the same four fields as equals, which keeps hashing consistent with
            // equality in hash-based collections.
            return Objects.hash(userId, permission, createdByUserId, modifiedByUserId);
        }

        @Override
        public String toString() {
            return "UserPermissionsDao{" + "userId=" + userId + ", permission=" + permission + ", createdByUserId=" + createdByUserId
                + ", modifiedByUserId=" + modifiedByUserId + '}';
        }
    }
}
