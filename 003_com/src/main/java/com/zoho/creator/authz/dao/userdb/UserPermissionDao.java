/*
 * Abstract singleton DAO for per-user permission records, bound to UserPermissionDaoImpl through a
 * static SingletonEncapsulate holder. Writes carry a UserPermissionBean that holds a creator user
 * id, an OrgUser.Permission and audit user ids, while delete needs only the creator user id. The
 * read side returns users with setup permission as pairs, plus counts of setup, administrator and
 * active users. The write and list methods throw DataAccessException, and the count methods throw
 * QueryConstructionException and SQLException instead.
 */
package com.zoho.creator.authz.dao.userdb;

import com.adventnet.ds.query.QueryConstructionException;
import com.adventnet.persistence.DataAccessException;
import com.zoho.commons.Singleton;
import com.zoho.commons.SingletonEncapsulate;
import com.zoho.commons.exception.sql.ZCLSQLException;
import com.zoho.creator.authz.user.OrgUser;
import com.zoho.creator.authz.internal.dao.userdb.UserPermissionDaoImpl;
import com.zoho.creator.metaobject.zcaccount.ZCAccountUsers;

import java.sql.SQLException;
import java.util.List;
import java.util.Objects;

import org.apache.commons.math3.util.Pair;

public abstract class UserPermissionDao implements Singleton {

    public static UserPermissionDao getInstance() {
        return SINGLETON_ENCAPSULATE.initializeIfNotAndGet(UserPermissionDaoImpl::new);
    }

    private static final SingletonEncapsulate<UserPermissionDao> SINGLETON_ENCAPSULATE = SingletonEncapsulate.newInstance();

    /**
     * Set once per DAO instance at construction and protected, so implementations share this
     * ZCAccountUsers handle rather than fetching their own.
     */
    protected ZCAccountUsers zcAccountUsers = ZCAccountUsers.getInstance();

    public abstract void insert(UserPermissionBean userPermissionBean) throws DataAccessException;

    public abstract void insertWithAllPermissions(UserPermissionBean userPermissionBean) throws DataAccessException;

    public abstract void update(UserPermissionBean userPermissionBean) throws DataAccessException;

    public abstract void delete(long creatorUserId) throws DataAccessException;

    /**
     * Each Pair holds a Long first and a String second, one per user found.
     */
    public abstract List<Pair<Long, String>> getUsersWithSetupPermission() throws DataAccessException, ZCLSQLException;;

    /**
     * This method and the two counts below report numbers only, with no user details.
     */
    public abstract int getUsersWithSetupPermissionCount() throws QueryConstructionException, SQLException;

    public abstract int getUsersWithAdministratorPermissionCount() throws QueryConstructionException, SQLException;

    public abstract int getActiveUsersCount() throws QueryConstructionException, SQLException;

    /**
     * Value object for one permission row. creatorUserId is fixed at construction. permission
     * stays null when the one-argument constructor is used, and the two audit ids stay 0 until
     * their setters run.
     */
    public static final class UserPermissionBean {

        private final long creatorUserId;

        private OrgUser.Permission permission;
        private long createdByUserId;
        private long modifiedByUserId;

        public UserPermissionBean(long creatorUserId) {
            this.creatorUserId = creatorUserId;
        }

        public UserPermissionBean(long creatorUserId, OrgUser.Permission permission) {
            this.creatorUserId = creatorUserId;
            this.permission = permission;
        }

        /**
         * Returns creatorUserId; the getter and the toString key use the name userId.
         */
        public long getUserId() {
            return creatorUserId;
        }

        public OrgUser.Permission getPermission() {
            return permission;
        }

        public long getCreatedByUserId() {
            return createdByUserId;
        }

        /**
         * Returns this so audit ids can be chained, e.g. new UserPermissionBean(id,
         * p).setCreatedByUserId(a).setModifiedByUserId(a).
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

        /**
         * Equal only when all four fields match. permission is compared by reference, and two
         * beans that both have a null permission count as equal on that field.
         */
        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;
            UserPermissionBean that = (UserPermissionBean) o;
            return creatorUserId == that.creatorUserId &&
                    permission == that.permission &&
                    createdByUserId == that.createdByUserId &&
                    modifiedByUserId == that.modifiedByUserId;
        }

        @Override
        public int hashCode() {
            // Hashes the same four fields that equals compares, so equal beans give equal hashes.
            return Objects.hash(creatorUserId, permission, createdByUserId, modifiedByUserId);
        }

        @Override
        public String toString() {
            // Prints every field, with creatorUserId shown under the key userId.
            return "UserPermissionsDao{" +
                    "userId=" + creatorUserId +
                    ", permission=" + permission +
                    ", createdByUserId=" + createdByUserId +
                    ", modifiedByUserId=" + modifiedByUserId +
                    '}';
        }
    }

}
