/*
 * Declares the data-access contract for storing each user's organization permission and for
 * counting users by permission or activity, with one implementation reached through getInstance.
 * Callers build a UserPermissionBean holding the user id, the permission and the ids of the users
 * who created and last modified the entry, then pass it to insert, insertWithAllPermissions or
 * update. delete needs only the user id. The count and list queries take no arguments, so the
 * implementation decides which users they cover.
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

public abstract class UserPermissionDao implements Singleton
{
	/**
	 * Holder that getInstance asks for the instance, passing UserPermissionDaoImpl's constructor
	 * as the factory.
	 */
	private static final SingletonEncapsulate<UserPermissionDao> SINGLETON_ENCAPSULATE = SingletonEncapsulate.newInstance();

	/**
	 * Account-users accessor fetched when each DAO object is created and left protected for
	 * subclasses.
	 */
	protected ZCAccountUsers zcAccountUsers = ZCAccountUsers.getInstance();

	public static UserPermissionDao getInstance()
	{
		return SINGLETON_ENCAPSULATE.initializeIfNotAndGet(UserPermissionDaoImpl::new);
	}
	
	public abstract void insert(UserPermissionBean bean) throws DataAccessException;

	public abstract void insertWithAllPermissions(UserPermissionBean bean) throws DataAccessException;

	public abstract void update(UserPermissionBean bean) throws DataAccessException;

	public abstract void delete(long userId) throws DataAccessException;

	/**
	 * Unlike the count methods, reports failure as DataAccessException or ZCLSQLException rather
	 * than QueryConstructionException or SQLException.
	 */
	public abstract List<Pair<Long, String>> getUsersWithSetupPermission() throws DataAccessException, ZCLSQLException;

	public abstract int getUsersWithSetupPermissionCount() throws QueryConstructionException, SQLException;

	public abstract int getUsersWithAdministratorPermissionCount() throws QueryConstructionException, SQLException;

	public abstract int getActiveUsersCount() throws QueryConstructionException, SQLException;

	/*
	 * Maps a user to the permission they have in the organization.
	 */
	public final static class UserPermissionBean
	{
		/**
		 * The only field fixed at construction; with the one-argument constructor, permission
		 * stays null and both audit ids stay 0 until set.
		 */
		private final long userId;
		private OrgUser.Permission permission;
		private long createdByUserId;
		private long modifiedByUserId;

		public UserPermissionBean(long userId)
		{
			this.userId = userId;
		}

		public UserPermissionBean(long userId, OrgUser.Permission permission)
		{
			this.userId = userId;
			this.permission = permission;
		}

		public long getUserId()
		{
			return userId;
		}

		public OrgUser.Permission getPermission()
		{
			return permission;
		}

		public long getCreatedByUserId()
		{
			return createdByUserId;
		}

		/**
		 * Returns this so the audit ids can be chained after construction, e.g. new
		 * UserPermissionBean(5, p).setCreatedByUserId(1).setModifiedByUserId(1).
		 */
		public UserPermissionBean setCreatedByUserId(long createdByUserId)
		{
			this.createdByUserId = createdByUserId;
			return this;
		}

		public long getModifiedByUserId()
		{
			return modifiedByUserId;
		}

		public UserPermissionBean setModifiedByUserId(long modifiedByUserId)
		{
			this.modifiedByUserId = modifiedByUserId;
			return this;
		}

		@Override
		public boolean equals(Object o)
		{
			if (this == o)
			{
				return true;
			}
			if (o == null || getClass() != o.getClass())
			{
				return false;
			}
			UserPermissionBean that = (UserPermissionBean) o;
			// Beans are equal only when id, permission and both audit ids all match, so two
			// entries that differ only in who modified them are distinct; hashCode uses the same
			// four fields to stay consistent.
			return userId == that.userId && permission == that.permission && createdByUserId == that.createdByUserId &&
				modifiedByUserId == that.modifiedByUserId;
		}

		@Override
		public int hashCode()
		{
			return Objects.hash(userId, permission, createdByUserId, modifiedByUserId);
		}

		@Override
		public String toString()
		{
			return "UserPermissionsDao{" +
				"userId=" + userId +
				", permission=" + permission +
				", createdByUserId=" + createdByUserId +
				", modifiedByUserId=" + modifiedByUserId +
				'}';
		}
	}

}
