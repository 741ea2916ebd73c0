/*
 * Reads and writes user records in the MyUsers table, exposed as a single shared instance of
 * MyUsersProcessor. Writes either build a DataObject row (insert) or build an UpdateQuery or
 * DeleteQuery keyed on USER_ID, and pass it to the AppCreatorUtil persistence. Reads build
 * SelectQuery objects and walk ZCDataSet results from CreatorDataAccess, closing each data set
 * with try-with-resources. The single-row and multi-row lookups share the private getUserBean and
 * getUserBeans mappers, which copy MyUsers columns into a UserBean. Most org queries filter ROLE
 * against a role list from UserSetupHandler and wrap SQL failures in UserException; getUsers adds
 * optional filters, joins and paging.
 */
package com.zoho.creator.authz.internal.processor;

import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.DeleteQuery;
import com.adventnet.ds.query.DeleteQueryImpl;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.Range;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.SortColumn;
import com.adventnet.ds.query.Table;
import com.adventnet.ds.query.UpdateQuery;
import com.adventnet.ds.query.UpdateQueryImpl;
import com.adventnet.persistence.DataAccess;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.google.common.base.Preconditions;
import com.zoho.commons.db.rdbms.ZCDataSet;
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;
import com.zoho.commons.exception.sql.ZCLSQLException;
import com.zoho.creator.authz.exception.UserException;
import com.zoho.creator.authz.helper.AppHelper;
import com.zoho.creator.authz.helper.ScreenNameGenerator;
import com.zoho.creator.authz.helper.UserSetupHandler;
import com.zoho.creator.authz.internal.helper.AppHelperImpl;
import com.zoho.creator.authz.internal.helper.ScreenNameGeneratorImpl;
import com.zoho.creator.authz.processor.MyUsersProcessor;
import com.zoho.creator.authz.user.OrgUser;
import com.zoho.creator.authz.user.User;
import com.zoho.creator.cda.CreatorDataAccess;
import com.zoho.creator.entitymodel.appcreator.Edit_Mode_User;
import com.zoho.creator.entitymodel.appcreator.MyAppUsers;
import com.zoho.creator.entitymodel.appcreator.User_Permissions;
import com.zoho.creator.metaobject.MissingMetaObjectException;
import com.zoho.creator.metaobject.account.AccountMeta;

import java.sql.Types;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class MyUsersProcessorImpl implements MyUsersProcessor
{
	/**
	 * Static helper used only by getUsers, to resolve environment applications for the application
	 * filter.
	 */
	private static final AppHelper appHelper = AppHelperImpl.getInstance();
	/**
	 * The one shared instance, returned by getInstance; the private constructor forces callers
	 * through it. It is built during class initialization, which also initializes the two instance
	 * fields below.
	 */
	private static final MyUsersProcessor INSTANCE = new MyUsersProcessorImpl();
	/**
	 * Supplies the org user and org developer role lists that most queries here filter ROLE
	 * against.
	 */
	private final UserSetupHandler userSetupHandler = UserSetupHandler.getInstance();
	/**
	 * Used by insert to derive a NAME from the email id when the bean carries none.
	 */
	private final ScreenNameGenerator screenNameGenerator = ScreenNameGeneratorImpl.getInstance();
	
	private MyUsersProcessorImpl()
	{
		
	}
	
	public static MyUsersProcessor getInstance()
	{
		return INSTANCE;
	}
	
	@Override
	public Long insert(UserBean userBean) throws DataAccessException
	{
		// Builds one MyUsers row from the bean and writes it in a DataObject; TEMP_EMAIL_ID starts
		// out equal to EMAIL_ID.
		DataObject dataObject = DataAccess.constructDataObject();
		Row myUserRow = new Row("MyUsers");
		myUserRow.set("FIRST_NAME", userBean.getFirstName());
		myUserRow.set("LAST_NAME", userBean.getLastName());
		myUserRow.set("USER_NAME", userBean.getUsername());
		String name = userBean.getName();
		// Only a null name is replaced by a generated one; an empty string is stored as given.
		if(name == null) {
			name = screenNameGenerator.generateUserName(userBean.getEmailId());
		}
		myUserRow.set("NAME", name);
		myUserRow.set("EMAIL_ID", userBean.getEmailId());
		myUserRow.set("TEMP_EMAIL_ID", userBean.getEmailId());
		// A missing ZUID is stored as 0 rather than null, which matters because getUsers and the
		// email-based counts put a condition on ZUID against 0.
		myUserRow.set("ZUID", userBean.getZuid() != null ? userBean.getZuid() : 0L);
		myUserRow.set("ROLE", userBean.getRole());
		myUserRow.set("STATUS", userBean.getStatus());
		myUserRow.set("CURRENT_STATUS", userBean.getCurrentStatus());
		myUserRow.set("ZC_ACCOUNT_ID", userBean.getZcAccountId());
		myUserRow.set("CONFIRMATION_STATUS", userBean.getInvitationStatus());
		myUserRow.set("REGISTRY_ID", userBean.getRegistryId());
		// Creation time is stored as epoch milliseconds from this server's clock.
		myUserRow.set("CREATED_DATETIME", System.currentTimeMillis());
		dataObject.addRow(myUserRow);

		AppCreatorUtil.getPersistence().update(dataObject);
		// USER_ID is never set above. It is read back from the same Row after the write, so the
		// returned id is whatever the persistence update assigned to that row, and the cast
		// expects a Long.
		return (Long) myUserRow.get("USER_ID");
	}

	@Override
	public void update(Long userId, UserBean userBean) throws DataAccessException
	{
		// Partial update: each bean field is written only when it is non-null, so null means
		// "leave unchanged" and this method cannot clear a column to null. ROLE, ZC_ACCOUNT_ID and
		// REGISTRY_ID are never written here; updateRole changes ROLE.
		UpdateQuery updateQuery = new UpdateQueryImpl("MyUsers");
		updateQuery.setCriteria(ZCCriteria.get(new Column("MyUsers", "USER_ID"), userId, 0));

		if(userBean.getUsername() != null)
		{
			updateQuery.setUpdateColumn("USER_NAME", userBean.getUsername());
		}
		if(userBean.getFirstName() != null)
		{
			updateQuery.setUpdateColumn("FIRST_NAME", userBean.getFirstName());
		}
		if(userBean.getLastName() != null)
		{
			updateQuery.setUpdateColumn("LAST_NAME", userBean.getLastName());
		}
		if(userBean.getEmailId() != null)
		{
			// A new email also overwrites TEMP_EMAIL_ID, keeping both columns equal, as insert
			// does.
			updateQuery.setUpdateColumn("EMAIL_ID", userBean.getEmailId());
			updateQuery.setUpdateColumn("TEMP_EMAIL_ID", userBean.getEmailId());
		}
		if(userBean.getName() != null)
		{
			updateQuery.setUpdateColumn("NAME", userBean.getName());
		}
		if(userBean.getStatus() != null)
		{
			updateQuery.setUpdateColumn("STATUS", userBean.getStatus());
		}
		if(userBean.getZuid() != null)
		{
			updateQuery.setUpdateColumn("ZUID", userBean.getZuid());
		}
		if(userBean.getInvitationStatus() != null)
		{
			updateQuery.setUpdateColumn("CONFIRMATION_STATUS", userBean.getInvitationStatus());
		}
		if(userBean.getCurrentStatus() != null)
		{
			updateQuery.setUpdateColumn("CURRENT_STATUS", userBean.getCurrentStatus());
		}

		// MODIFIED_DATETIME is stamped on every call, so the query has a column to set even when
		// every bean field is null.
		updateQuery.setUpdateColumn("MODIFIED_DATETIME", System.currentTimeMillis());
		AppCreatorUtil.getPersistence().update(updateQuery);
		
	}

	@Override
	public MyUsersProcessor.UserBean getUserBeanByUserId(Long userId) throws UserException {
		// Selects every MyUsers column because getUserBean reads its fields by column name; the
		// result is null when no row has this USER_ID.
		SelectQuery selectQuery = new SelectQueryImpl(Table.getTable("MyUsers"));
		selectQuery.addSelectColumn(new Column("MyUsers", "*"));
		Criteria criteria = ZCCriteria.get(new Column("MyUsers", "USER_ID"), userId, 0);
		selectQuery.setCriteria(criteria);
		return getUserBean(selectQuery);
	}

	@Override
	public MyUsersProcessor.UserBean getUserBeanByZuid(Long zuid) throws UserException {
		SelectQuery selectQuery = new SelectQueryImpl(Table.getTable("MyUsers"));
		selectQuery.addSelectColumn(new Column("MyUsers", "*"));
		// Rows inserted without a ZUID hold 0, so a lookup with 0 can match such rows, and
		// getUserBean maps only the first of them.
		Criteria criteria = ZCCriteria.get(new Column("MyUsers", "ZUID"), zuid, 0);
		selectQuery.setCriteria(criteria);
		return getUserBean(selectQuery);
	}

	@Override
	public MyUsersProcessor.UserBean getUserBeanByEmail(String emailId) throws UserException {
		SelectQuery selectQuery = new SelectQueryImpl(Table.getTable("MyUsers"));
		selectQuery.addSelectColumn(new Column("MyUsers", "*"));
		// If several rows share this email, only the first row returned is mapped; no sort order
		// is set.
		Criteria criteria = ZCCriteria.get(new Column("MyUsers", "EMAIL_ID"), emailId, 0);
		selectQuery.setCriteria(criteria);
		return getUserBean(selectQuery);
	}
	@Override
	public List<MyUsersProcessor.UserBean> getUserBeanByUserIds(Long userIds[]) throws UserException {
		// The batch variants pass the whole array to one criteria and map every row through
		// getUserBeans. Result order follows the database, not the input array. Ids without a row
		// are simply absent, and the result is null when nothing matches at all.
		SelectQuery selectQuery = new SelectQueryImpl(Table.getTable("MyUsers"));
		selectQuery.addSelectColumn(new Column("MyUsers", "*"));
		Criteria criteria = ZCCriteria.get(new Column("MyUsers", "USER_ID"), userIds, 8);
		selectQuery.setCriteria(criteria);
		return getUserBeans(selectQuery);
	}

	@Override
	public List<MyUsersProcessor.UserBean> getUserBeanByZuids(Long zuids[]) throws UserException {
		SelectQuery selectQuery = new SelectQueryImpl(Table.getTable("MyUsers"));
		selectQuery.addSelectColumn(new Column("MyUsers", "*"));
		Criteria criteria = ZCCriteria.get(new Column("MyUsers", "ZUID"), zuids, 8);
		selectQuery.setCriteria(criteria);
		return getUserBeans(selectQuery);
	}

	@Override
	public List<MyUsersProcessor.UserBean> getUserBeanByEmails(String emailIds[]) throws UserException {
		SelectQuery selectQuery = new SelectQueryImpl(Table.getTable("MyUsers"));
		selectQuery.addSelectColumn(new Column("MyUsers", "*"));
		Criteria criteria = ZCCriteria.get(new Column("MyUsers", "EMAIL_ID"), emailIds, 8);
		selectQuery.setCriteria(criteria);
		return getUserBeans(selectQuery);
	}
	@Override
	public void deleteUser(Long userId) throws UserException
	{
		// Removes the row itself, unlike markDelete, which only changes STATUS. A
		// DataAccessException is rethrown wrapped in UserException.
		DeleteQuery deleteQuery = new DeleteQueryImpl(new Table("MyUsers"));
		Criteria criteria = ZCCriteria.get(new Column("MyUsers", "USER_ID"), userId, 0);
		deleteQuery.setCriteria(criteria);
		try
		{
			AppCreatorUtil.getPersistence().delete(deleteQuery);
		}
		catch (DataAccessException dataAccessException)
		{
			throw new UserException(dataAccessException);
		}
	}

	@Override
	public Map<User.InvitationStatus, List<String>> getUsers(OrgUser.CoreFilter coreFilter, int pageNumber, int perPageCount) throws UserException {
		try
		{
			// Returns one page of org users split by invitation status: accepted users as ZUID
			// strings, all others as email ids. The three select columns are read back by position
			// 1 to 3, so their order here must stay.
			SelectQuery selectQuery = new SelectQueryImpl(new Table("MyUsers"));
			selectQuery.addSelectColumn(new Column("MyUsers", "CONFIRMATION_STATUS"));
			selectQuery.addSelectColumn(new Column("MyUsers", "ZUID"));
			selectQuery.addSelectColumn(new Column("MyUsers", "EMAIL_ID"));
			// Base conditions on every call: STATUS against DELETED, ZUID against 0, and ROLE
			// against the org role list.
			Criteria criteria = ZCCriteria.get(Column.getColumn("MyUsers", "STATUS"), User.ActivityStatus.DELETED.getValue(), 1);
			criteria = criteria.and(ZCCriteria.get(Column.getColumn("MyUsers", "ZUID"), 0, 4));
			criteria = criteria.and(ZCCriteria.get(Column.getColumn("MyUsers", "ROLE"), userSetupHandler.getOrgUserRolesInDB(), 8));
			// With a null filter only the base conditions apply.
			if (coreFilter != null)
			{
				User.ActivityStatus activityStatus = coreFilter.getActivityStatusFilterValue();
				if (activityStatus != null)
				{
					// Only ACTIVE and INACTIVE add a status condition; any other activity value
					// adds nothing.
					if (activityStatus.equals(User.ActivityStatus.ACTIVE))
					{
						Criteria statusCriteria = ZCCriteria.get(Column.getColumn("MyUsers", "STATUS"), User.ActivityStatus.ACTIVE.getValue(), 0);
						criteria = criteria.and(statusCriteria);
					}
					else if (activityStatus.equals(User.ActivityStatus.INACTIVE))
					{
						Criteria statusCriteria = ZCCriteria.get(Column.getColumn("MyUsers", "STATUS"), User.ActivityStatus.INACTIVE.getValue(), 0);
						criteria = criteria.and(statusCriteria);
					}
				}

				User.InvitationStatus invitationStatus = coreFilter.getInvitationStatusFilterValue();
				if (invitationStatus != null)
				{
					// Likewise, only INVITED and ACCEPTED narrow CONFIRMATION_STATUS; other values
					// add no condition.
					if (invitationStatus.equals(User.InvitationStatus.INVITED))
					{
						Criteria invitationStatusCriteria = ZCCriteria.get(Column.getColumn("MyUsers", "CONFIRMATION_STATUS"), User.InvitationStatus.INVITED.getValue(), 0);
						criteria = criteria.and(invitationStatusCriteria);
					}
					else if (invitationStatus.equals(User.InvitationStatus.ACCEPTED))
					{
						Criteria invitationStatusCriteria = ZCCriteria.get(Column.getColumn("MyUsers", "CONFIRMATION_STATUS"), User.InvitationStatus.ACCEPTED.getValue(), 0);
						criteria = criteria.and(invitationStatusCriteria);
					}
				}

				String emailContainsString = coreFilter.getEmailContainsFilterValue();
				if (emailContainsString != null)
				{
					// The filter text goes to the criteria exactly as supplied by the caller.
					Criteria queryCriteria = ZCCriteria.get(Column.getColumn("MyUsers", "EMAIL_ID"), emailContainsString, 12);
					criteria = criteria.and(queryCriteria);
				}

				OrgUser.Role role = coreFilter.getRoleFilterValue();
				Long applicationFilterValue = coreFilter.getApplicationFilterValue();
				// A role filter takes precedence: when one is set, the application filter is
				// ignored entirely.
				if (role != null)
				{
					switch (role)
					{
					case SUPER_ADMIN:
						Criteria superAdminCriteria = ZCCriteria.get(Column.getColumn("MyUsers", "ROLE"), User.RoleInDB.SUPER_ADMIN.getIntValue(), 0);
						criteria = criteria.and(superAdminCriteria);
						break;
					case ADMIN:
						// ADMIN joins User_Permissions on user id and matches one fixed
						// PERMISSIONS value.
						selectQuery.addJoin(User_Permissions.getUserIdJoin(2));
						Criteria adminCriteria = ZCCriteria.get(Column.getColumn("User_Permissions", "PERMISSIONS"), "f", 0);
						criteria = criteria.and(adminCriteria);
						break;
					// Other roles throw IllegalArgumentException. The catch below handles only
					// MissingMetaObjectException and ZCLSQLException, so this exception reaches
					// the caller unwrapped.
					default:
						throw new IllegalArgumentException("Type yet to be configured: " + role);
					}
				}
				else if (applicationFilterValue != null)
				{
					// For an environment-enabled app, a user matches if Edit_Mode_User links them
					// to the development or stage app, or MyAppUsers links them to the production
					// app. All three ids are looked up in the map by environment link name.
					if (appHelper.isEnvironmentEnabled(applicationFilterValue))
					{
						Map<String, Long> environmentApps = appHelper.getEnvironmentAppIds(applicationFilterValue);
						Long devApplicationId = environmentApps.get(AccountMeta.EnvironmentType.DEVELOPMENT.getLinkName());
						Long stageApplicationId = environmentApps.get(AccountMeta.EnvironmentType.STAGE.getLinkName());
						Long prodApplicationId = environmentApps.get(AccountMeta.EnvironmentType.PRODUCTION.getLinkName());
						// If the map has no development or stage entry, that slot of the array
						// holds null.
						Long[] sandboxApps = new Long[]
						{ devApplicationId, stageApplicationId };

						// Both joins are added as left joins so that the OR below can use columns from
						// either table. Rows are made distinct per user, since a user may have several links.
						selectQuery.addSelectColumn(new Column("MyUsers", "USER_ID"));
						// USER_ID was added just above as a fourth column, after the three read by
						// position, so the reads at indexes 1 to 3 stay valid.
						selectQuery.setDistinct(true);
						selectQuery.addJoin(Edit_Mode_User.getUserIdJoin(Join.LEFT_JOIN));
						Criteria editModeUserCriteria = ZCCriteria.get(new Column("Edit_Mode_User", "APPLICATION_ID"), sandboxApps, 8);

						selectQuery.addJoin(MyAppUsers.getUserIdJoin(Join.LEFT_JOIN));
						Criteria prodAppUserCriteria = ZCCriteria.get(new Column("MyAppUsers", "APPLICATION_ID"), prodApplicationId, 0);
						criteria = criteria.and(editModeUserCriteria.or(prodAppUserCriteria));
					}
					else
					{
						// Without environments, the given application id is matched directly in
						// MyAppUsers through a join on user id.
						selectQuery.addJoin(MyAppUsers.getUserIdJoin(2));
						Criteria prodAppUserCriteria = ZCCriteria.get(new Column("MyAppUsers", "APPLICATION_ID"), applicationFilterValue, 0);
						criteria = criteria.and(prodAppUserCriteria);
					}
				}
			}

			selectQuery.setCriteria(criteria);
			// Sorting by USER_ID ascending gives the pages a stable order.
			selectQuery.addSortColumn(new SortColumn(new Column("MyUsers", "USER_ID"), true));
			// The range start is 1-based. With 20 per page, page 1 starts at row 1, and page 3
			// starts at (3-1)*20+1 = 41 and returns up to 20 rows.
			int startIndex = (pageNumber - 1) * perPageCount + 1;
			selectQuery.setRange(new Range(startIndex, perPageCount));
			Map<User.InvitationStatus, List<String>> map = new HashMap<>();
			try( ZCDataSet zcDataSet = CreatorDataAccess.getDBAccess().getDataSet(selectQuery))
			{
				while (zcDataSet.next()) {
					// Any status other than ACCEPTED falls to the else branch and is listed by
					// email under INVITED.
					User.InvitationStatus invitationStatus = User.InvitationStatus.fromStringValue((String) zcDataSet.getValue(1));
					Long zuid = (Long) zcDataSet.getValue(2);
					String email = (String) zcDataSet.getValue(3);
					if (invitationStatus == User.InvitationStatus.ACCEPTED) {
						// A bucket exists only once a row lands in it. An empty page therefore
						// returns an empty map, and callers cannot assume both keys are present.
						List<String> zuids = map.computeIfAbsent(User.InvitationStatus.ACCEPTED, k->new ArrayList<>());
						// For accepted rows, the ZUID must be non-null for toString to succeed.
						zuids.add(zuid.toString());
					} else {
						List<String> emailIds = map.computeIfAbsent(User.InvitationStatus.INVITED,k->new ArrayList<>());
						emailIds.add(email);
					}
				}
			}
			return map;
		}
		catch (MissingMetaObjectException | ZCLSQLException exception)
		{
			throw new UserException(exception);
		}
	}

	@Override
	public Long getUserIdForOrgUser(String emailId) throws UserException
	{
		// Returns the USER_ID of the org user with this email, or null when none matches. Only the
		// first row is read, and no sort order is set.
		SelectQuery selectQuery = new SelectQueryImpl(new Table("MyUsers"));
		selectQuery.addSelectColumn(new Column("MyUsers", "USER_ID"));
		Criteria criteria = ZCCriteria.get(Column.getColumn("MyUsers", "STATUS"), User.ActivityStatus.DELETED.getValue(), 1);
		criteria = criteria.and(ZCCriteria.get(Column.getColumn("MyUsers", "ROLE"), userSetupHandler.getOrgUserRolesInDB(), 8));
		criteria = criteria.and(ZCCriteria.get(new Column("MyUsers", "EMAIL_ID"), emailId, 0));
		selectQuery.setCriteria(criteria);
		try(ZCDataSet zcDataSet = CreatorDataAccess.getDBAccess().getDataSet(selectQuery))
		{
			if(!zcDataSet.next())
			{
				return null;
			}
			return (Long) zcDataSet.getValue(1);
		}
		catch (ZCLSQLException exception)
		{
			throw new UserException(exception);
		}
	}

	@Override
	public Set<Long> getUserIdForOrgUsers(Set<String> emailIds) throws UserException {
		SelectQuery selectQuery = new SelectQueryImpl(new Table("MyUsers"));
		selectQuery.addSelectColumn(new Column("MyUsers", "USER_ID"));
		Criteria criteria = ZCCriteria.get(Column.getColumn("MyUsers", "STATUS"), User.ActivityStatus.DELETED.getValue(), 1);
		criteria = criteria.and(ZCCriteria.get(Column.getColumn("MyUsers", "ROLE"), userSetupHandler.getOrgUserRolesInDB(), 8));
		// The set is turned into a String array for one batch criteria; matching ids are collected
		// into a HashSet, so repeated ids appear once.
		criteria = criteria.and(ZCCriteria.get(new Column("MyUsers", "EMAIL_ID"), emailIds.toArray(new String[0]), 8));

		selectQuery.setCriteria(criteria);
		try( ZCDataSet zcDataSet = CreatorDataAccess.getDBAccess().getDataSet(selectQuery))
		{
			// With no matching rows, control falls through to the immutable Set.of() below; a
			// non-empty result is a mutable HashSet.
			if (zcDataSet.next())
			{
				Set<Long> userIds = new HashSet<>();
				do {
					userIds.add((Long) zcDataSet.getValue(1));
				} while (zcDataSet.next());

				return userIds;
			}
		}
		catch (ZCLSQLException exception)
		{
			throw new UserException(exception);
		}

		return Set.of();
	}

	@Override
	public void markActive(Long userId, Long zuid) throws DataAccessException
	{
		UpdateQuery updateQuery = new UpdateQueryImpl("MyUsers");
		// Activation sets STATUS and CURRENT_STATUS together; markInactive sets the opposite pair.
		updateQuery.setUpdateColumn("STATUS", User.ActivityStatus.ACTIVE.getValue());
		updateQuery.setUpdateColumn("CURRENT_STATUS", User.SubscriptionStatus.ENABLE.getValue());
		// A null zuid leaves the stored ZUID as it was, so a user can be reactivated without
		// supplying an account id.
		if (zuid != null)
		{
			updateQuery.setUpdateColumn("ZUID", zuid);
		}
		Criteria criteria = ZCCriteria.get(new Column("MyUsers", "USER_ID"), userId, 0);
		updateQuery.setCriteria(criteria);
		AppCreatorUtil.getPersistence().update(updateQuery);
	}

	@Override
	public void markInactive(Long userId) throws DataAccessException
	{
		UpdateQuery updateQuery = new UpdateQueryImpl("MyUsers");
		// ZUID is left as stored; only the two status columns change.
		updateQuery.setUpdateColumn("STATUS", User.ActivityStatus.INACTIVE.getValue());
		updateQuery.setUpdateColumn("CURRENT_STATUS", User.SubscriptionStatus.DISABLE.getValue());

		Criteria criteria = ZCCriteria.get(new Column("MyUsers", "USER_ID"), userId, 0);
		updateQuery.setCriteria(criteria);
		AppCreatorUtil.getPersistence().update(updateQuery);

	}

	@Override
	public void markDelete(Long userId) throws DataAccessException
	{
		UpdateQuery updateQuery = new UpdateQueryImpl("MyUsers");
		// Soft delete: the row stays, STATUS becomes DELETED and CONFIRMATION_STATUS is reset to
		// INVITED. The org-user queries here put a condition on STATUS against DELETED.
		updateQuery.setUpdateColumn("STATUS", User.ActivityStatus.DELETED.getValue());
		updateQuery.setUpdateColumn("CONFIRMATION_STATUS", User.InvitationStatus.INVITED.getValue());

		Criteria criteria = ZCCriteria.get(new Column("MyUsers", "USER_ID"), userId, 0);
		updateQuery.setCriteria(criteria);
		AppCreatorUtil.getPersistence().update(updateQuery);
	}

	@Override
	public void updateUserName(long userId, String userName) throws DataAccessException
	{
		// A null name fails with NullPointerException before any query is built. This method,
		// updateRole and markConfirmed write through getPersistenceLite instead of getPersistence.
		Preconditions.checkNotNull(userName, "UserName argument cannot be null.");
		UpdateQuery updateQuery = new UpdateQueryImpl("MyUsers");
		updateQuery.setUpdateColumn("USER_NAME", userName);
		Criteria criteria = ZCCriteria.get(Column.getColumn("MyUsers", "USER_ID"), userId, 0);
		updateQuery.setCriteria(criteria);
		AppCreatorUtil.getPersistenceLite().update(updateQuery);
	}

	@Override
	public void updateRole(long userId, User.RoleInDB role) throws DataAccessException
	{
		Preconditions.checkNotNull(role, "UserRole argument cannot be null.");
		UpdateQuery updateQuery = new UpdateQueryImpl("MyUsers");
		// The role is stored as its integer value, the same Integer type that getUserBean reads
		// back from ROLE.
		updateQuery.setUpdateColumn("ROLE", role.getIntValue());
		Criteria criteria = ZCCriteria.get(Column.getColumn("MyUsers", "USER_ID"), userId, 0);
		updateQuery.setCriteria(criteria);
		AppCreatorUtil.getPersistenceLite().update(updateQuery);
	}

	@Override
	public void markConfirmed(Long userId) throws DataAccessException
	{
		UpdateQuery updateQuery = new UpdateQueryImpl("MyUsers");
		// Only CONFIRMATION_STATUS changes; getUsers uses this value to put the user in its ZUID
		// list.
		updateQuery.setUpdateColumn("CONFIRMATION_STATUS", User.InvitationStatus.ACCEPTED.getValue());
		Criteria criteria = ZCCriteria.get(Column.getColumn("MyUsers", "USER_ID"), userId, 0);
		updateQuery.setCriteria(criteria);
		AppCreatorUtil.getPersistenceLite().update(updateQuery);
	}

	@Override
	public Long getActiveExistingUsersCount(Long[] zuids) throws UserException
	{
		SelectQuery selectQuery = new SelectQueryImpl(Table.getTable("MyUsers"));
		// The USER_ID count is typed BIGINT so that the single result cell can be cast to Long.
		Column column = new Column("MyUsers", "USER_ID").count();
		column.setType(Types.BIGINT);
		selectQuery.addSelectColumn(column);

		// Matches org roles, ACTIVE status and the given ZUIDs. Unlike the email overloads, it has
		// no ZUID condition against 0.
		Criteria criteria = ZCCriteria.get(new Column("MyUsers", "ROLE"), userSetupHandler.getOrgUserRolesInDB(), 8).and(new Column("MyUsers", "STATUS"), User.ActivityStatus.ACTIVE.getValue(), 0)
			.and(new Column("MyUsers", "ZUID"), zuids, 8);
		selectQuery.setCriteria(criteria);
		// Stays 0 if the data set yields no row.
		Long currentActiveCount = 0L;

		try(ZCDataSet zcDataSet = CreatorDataAccess.getDBAccess().getDataSet(selectQuery);)
		{
			if (zcDataSet.next())
			{
				currentActiveCount = (Long) zcDataSet.getValue(1);
			}
		}
		catch(ZCLSQLException exception)
		{
			throw new UserException(exception);
		}
		
		return currentActiveCount;
	}

	@Override
	public Long getActiveExistingDevelopersCount(String[] emailIds) throws UserException
	{
		SelectQuery selectQuery = new SelectQueryImpl(Table.getTable("MyUsers"));
		Column column = new Column("MyUsers", "USER_ID").count();
		column.setType(Types.BIGINT);
		selectQuery.addSelectColumn(column);

		// Same shape as the email-based user count, but ROLE is matched against the developer role
		// list from UserSetupHandler.
		Criteria criteria = ZCCriteria.get(new Column("MyUsers", "ROLE"), userSetupHandler.getOrgDeveloperRolesInDB(), 8).and(new Column("MyUsers", "STATUS"), User.ActivityStatus.ACTIVE.getValue(), 0)
				.and(new Column("MyUsers", "EMAIL_ID"), emailIds, 8).and(new Column("MyUsers", "ZUID"), 0, 4);
		selectQuery.setCriteria(criteria);
		Long currentActiveCount = 0L;

		try(ZCDataSet zcDataSet = CreatorDataAccess.getDBAccess().getDataSet(selectQuery))
		{
			if (zcDataSet.next())
			{
				currentActiveCount = (Long) zcDataSet.getValue(1);
			}
		}
		catch (ZCLSQLException exception)
		{
			throw new UserException(exception);
		}
		
		return currentActiveCount;
	}

	@Override
	public Long getActiveExistingUsersCount(String[] emailIds) throws UserException
	{
		SelectQuery selectQuery = new SelectQueryImpl(Table.getTable("MyUsers"));
		Column column = new Column("MyUsers", "USER_ID").count();
		column.setType(Types.BIGINT);
		selectQuery.addSelectColumn(column);

		// Email-based user count; it adds the same ZUID-against-0 condition that getUsers uses.
		Criteria criteria = ZCCriteria.get(new Column("MyUsers", "ROLE"), userSetupHandler.getOrgUserRolesInDB(), 8).and(new Column("MyUsers", "STATUS"), User.ActivityStatus.ACTIVE.getValue(), 0)
				.and(new Column("MyUsers", "EMAIL_ID"), emailIds, 8).and(new Column("MyUsers", "ZUID"), 0, 4);
		selectQuery.setCriteria(criteria);
		Long currentActiveCount = 0L;

		try(ZCDataSet zcDataSet = CreatorDataAccess.getDBAccess().getDataSet(selectQuery))
		{
			if (zcDataSet.next())
			{
				currentActiveCount = (Long) zcDataSet.getValue(1);
			}
		}
		catch (ZCLSQLException exception)
		{
			throw new UserException(exception);
		}
		
		return currentActiveCount;
	}

	@Override
	public Set<String> getInactiveUsers(Set<String> emailIds) throws UserException
	{
		// Returns those given emails that belong to org users whose STATUS is INACTIVE. Emails
		// without a row, or with another status, are left out; an empty result is the immutable
		// Set.of().
		SelectQuery selectQuery = new SelectQueryImpl(new Table("MyUsers"));
		selectQuery.addSelectColumn(new Column("MyUsers", "EMAIL_ID"));
		Criteria criteria = ZCCriteria.get(new Column("MyUsers", "ROLE"), userSetupHandler.getOrgUserRolesInDB(), 8);
		criteria = criteria.and(ZCCriteria.get(new Column("MyUsers", "EMAIL_ID"), emailIds.toArray(), 8));
		criteria = criteria.and(ZCCriteria.get(new Column("MyUsers", "STATUS"), User.ActivityStatus.INACTIVE.getValue(), 0));
		selectQuery.setCriteria(criteria);
		try(ZCDataSet zcDataSet = CreatorDataAccess.getDBAccess().getDataSet(selectQuery))
		{
			if (zcDataSet.next())
			{
				Set<String> inactiveEmails = new HashSet<>();
				do
				{
					inactiveEmails.add((String) zcDataSet.getValue(1));
				} while (zcDataSet.next());
				return inactiveEmails;
			}
		}
		catch (ZCLSQLException exception)
		{
			throw new UserException(exception);
		}

		return Set.of();
	}

	@Override
	public Map<User.ActivityStatus, Set<String>> getActiveAndInactiveUsers(Set<String> emailIds) throws UserException
	{
		// Groups the given emails by activity status in one query. DELETED rows are skipped, so
		// only ACTIVE and INACTIVE keys can appear, and only for statuses that actually occurred.
		SelectQuery selectQuery = new SelectQueryImpl(new Table("MyUsers"));
		selectQuery.addSelectColumn(new Column("MyUsers", "EMAIL_ID"));
		selectQuery.addSelectColumn(new Column("MyUsers", "STATUS"));
		Criteria criteria = ZCCriteria.get(new Column("MyUsers", "ROLE"), userSetupHandler.getOrgUserRolesInDB(), 8);
		criteria = criteria.and(ZCCriteria.get(new Column("MyUsers", "EMAIL_ID"), emailIds, 8));
		selectQuery.setCriteria(criteria);
		Map<User.ActivityStatus, Set<String>> activityStatusBasedEmails = new HashMap<>();
		try(ZCDataSet zcDataSet = CreatorDataAccess.getDBAccess().getDataSet(selectQuery))
		{
			if (zcDataSet.next())
			{
				do
				{
					String emailId = (String) zcDataSet.getValue(1);
					User.ActivityStatus activityStatus = User.ActivityStatus.fromStringValue((String) zcDataSet.getValue(2));
					switch (activityStatus)
					{
					case ACTIVE:
					case INACTIVE:
						Set<String> emailSet = activityStatusBasedEmails.computeIfAbsent(activityStatus, k-> new HashSet<>());
						emailSet.add(emailId);
						break;
					case DELETED:
						break;
					default:
						// Any other status fails the whole call with IllegalArgumentException,
						// which the catch below does not wrap in UserException.
						throw new IllegalArgumentException("Invalid activity status" + activityStatus);
					}
				} while (zcDataSet.next());
			}
		}
		catch (ZCLSQLException zclsqlException)
		{
			throw new UserException(zclsqlException);
		}
		
		return activityStatusBasedEmails;
	}
	/**
	 * Maps only the first row, reading columns by name, and returns null when the query yields
	 * nothing. TEMP_EMAIL_ID, ZC_ACCOUNT_ID and the timestamps are not copied. The casts expect
	 * ROLE and CURRENT_STATUS as Integer, and USER_ID, ZUID and REGISTRY_ID as Long.
	 */
	private MyUsersProcessor.UserBean getUserBean(SelectQuery selectQuery) throws UserException {
		try( ZCDataSet zcDataSet = CreatorDataAccess.getDBAccess().getDataSet(selectQuery))
		{
			if(!zcDataSet.next())
			{
				return null;
			}
			UserBean userBean = new UserBean();
			userBean.setUserId((Long) zcDataSet.getValue("USER_ID"));
			userBean.setUsername((String)zcDataSet.getValue("USER_NAME"));
			userBean.setFirstName((String)zcDataSet.getValue("FIRST_NAME"));
			userBean.setLastName((String)zcDataSet.getValue("LAST_NAME"));
			userBean.setName((String)zcDataSet.getValue("NAME"));
			userBean.setEmailId((String)zcDataSet.getValue("EMAIL_ID"));
			userBean.setRole((Integer)zcDataSet.getValue("ROLE"));
			userBean.setZuid((Long) zcDataSet.getValue("ZUID"));
			userBean.setInvitationStatus((String)zcDataSet.getValue("CONFIRMATION_STATUS"));
			userBean.setStatus((String) zcDataSet.getValue("STATUS"));
			userBean.setCurrentStatus((Integer)zcDataSet.getValue("CURRENT_STATUS"));
			userBean.setRegistryId((Long) zcDataSet.getValue("REGISTRY_ID"));
			return userBean;
		}
		catch (ZCLSQLException e)
		{
			throw new UserException(e);
		}
	
	}
	/**
	 * Uses the same column mapping as getUserBean for every row. It returns null, not an empty
	 * list, when there are no rows, so callers must check for null.
	 */
	private List<MyUsersProcessor.UserBean> getUserBeans(SelectQuery selectQuery) throws UserException {
		try( ZCDataSet zcDataSet = CreatorDataAccess.getDBAccess().getDataSet(selectQuery))
		{
			if(!zcDataSet.next())
			{
				return null;
			}
			List<UserBean> userBeanList = new ArrayList<UserBean>();
			// A do-while loop, because the next() call above has already moved to the first row.
			do {
				UserBean userBean = new UserBean();
				userBean.setUserId((Long) zcDataSet.getValue("USER_ID"));
				userBean.setUsername((String) zcDataSet.getValue("USER_NAME"));
				userBean.setFirstName((String) zcDataSet.getValue("FIRST_NAME"));
				userBean.setLastName((String) zcDataSet.getValue("LAST_NAME"));
				userBean.setName((String) zcDataSet.getValue("NAME"));
				userBean.setEmailId((String) zcDataSet.getValue("EMAIL_ID"));
				userBean.setRole((Integer)zcDataSet.getValue("ROLE"));
				userBean.setZuid((Long) zcDataSet.getValue("ZUID"));
				userBean.setInvitationStatus((String) zcDataSet.getValue("CONFIRMATION_STATUS"));
				userBean.setStatus((String) zcDataSet.getValue("STATUS"));
				userBean.setCurrentStatus((Integer) zcDataSet.getValue("CURRENT_STATUS"));
				userBean.setRegistryId((Long) zcDataSet.getValue("REGISTRY_ID"));
				userBeanList.add(userBean);
			} while (zcDataSet.next());
				return userBeanList;
			}
		catch (ZCLSQLException e)
		{
			throw new UserException(e);
		}
	
	}

}
