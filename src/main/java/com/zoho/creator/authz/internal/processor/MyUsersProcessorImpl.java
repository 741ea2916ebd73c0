/*
 * Reads and writes rows of the MyUsers table and converts them to and from UserBean objects.
 * Writes go through the persistence layer from AppCreatorUtil, either as a data object or as
 * update and delete queries. Most reads build a SelectQuery and walk a ZCDataSet from
 * CreatorDataAccess, which try-with-resources closes. Many org-user queries share one filter: ROLE
 * must be in the set from UserSetupHandler.getOrgUserRolesInDB, often together with STATUS not
 * being Deleted. Lookups that find nothing return null, an empty collection or zero, depending on
 * the method, and SQL failures are rethrown wrapped in UserException.
 */
package com.zoho.creator.authz.internal.processor;

import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.DataModelConstants;
import com.adventnet.appcreator.util.ShareUtil;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.DeleteQuery;
import com.adventnet.ds.query.DeleteQueryImpl;
import com.adventnet.ds.query.QueryConstants;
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
import com.zoho.commons.db.rdbms.UpdateStatement;
import com.zoho.commons.db.rdbms.ZCDataSet;
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;
import com.zoho.commons.db.rdbms.enums.BasicDataType;
import com.zoho.commons.exception.sql.ZCLSQLException;
import com.zoho.commons.function.LuckyLambdas;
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
import com.zoho.creator.edit.util.ClientPortalUtil;
import com.zoho.creator.edit.util.ZohoCreatorUtil;
import com.zoho.creator.entitymodel.appcreator.Edit_Mode_User;
import com.zoho.creator.entitymodel.appcreator.MyAppUsers;
import com.zoho.creator.entitymodel.appcreator.User_Permissions;
import com.zoho.creator.metaobject.MissingMetaObjectException;
import com.zoho.creator.metaobject.account.AccountMeta;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.apache.commons.lang3.tuple.Pair;

public class MyUsersProcessorImpl implements MyUsersProcessor {

	/**
	 * Shared helper used only by getUsers, to tell whether an application has environments and to
	 * find its development, stage and production app ids.
	 */
	private static final AppHelper appHelper = AppHelperImpl.getInstance();
	/**
	 * Built eagerly at class load. LOGGER is declared after this field, so it is still null while
	 * this constructor runs, and the constructor must not log.
	 */
	private static final MyUsersProcessor INSTANCE = new MyUsersProcessorImpl();
	/**
	 * Supplies the role sets (org-user roles and org-developer roles) that most queries here use
	 * to filter ROLE.
	 */
	private final UserSetupHandler userSetupHandler = UserSetupHandler.getInstance();
	/**
	 * Used only by insert, to derive a NAME from the email id when the bean gives none.
	 */
	private final ScreenNameGenerator screenNameGenerator = ScreenNameGeneratorImpl.getInstance();
	protected static Logger LOGGER = Logger.getLogger(MyUsersProcessorImpl.class.getName());

	/**
	 * Private, so the only instance is INSTANCE, reached through getInstance.
	 */
	private MyUsersProcessorImpl() {
	}

	public static MyUsersProcessor getInstance() {
		return INSTANCE;
	}

	/**
	 * Inserts one MyUsers row built from the bean and returns its USER_ID. Status strings are
	 * stored twice: as given in STATUS and CONFIRMATION_STATUS, and as int codes in USER_STATUS
	 * and USER_CONFIRMATION_STATUS. The int codes come from passing the same strings through the
	 * ActivityStatus and InvitationStatus fromStringValue methods, so the bean's strings must be
	 * ones those enums accept.
	 */
	@Override
	public Long insert(UserBean userBean) throws DataAccessException {
		DataObject dataObject = DataAccess.constructDataObject();
		Row myUserRow = new Row("MyUsers");
		myUserRow.set("FIRST_NAME", userBean.getFirstName());
		myUserRow.set("LAST_NAME", userBean.getLastName());
		myUserRow.set("USER_NAME", userBean.getUsername());
		String name = userBean.getName();
		// Only a null name triggers the generator. Any non-null name from the bean is stored as it
		// is.
		if (name == null) {
			name = screenNameGenerator.generatePersonalizedUserName(userBean.getEmailId());
		}
		myUserRow.set("NAME", name);
		myUserRow.set("EMAIL_ID", userBean.getEmailId());
		// ZUID never stays null: a bean without a zuid stores 0 here, while IAM_ZUID on the next
		// line keeps the null. Example: zuid null gives ZUID 0 and IAM_ZUID null, and zuid 123
		// gives 123 in both. Several queries below compare ZUID with 0, and markActive follows the
		// same 0/null split.
		myUserRow.set("ZUID", userBean.getZuid() != null ? userBean.getZuid() : 0);
		myUserRow.set("IAM_ZUID", userBean.getZuid());
		myUserRow.set("ROLE", userBean.getRole());
		myUserRow.set("STATUS", userBean.getStatus());
		myUserRow.set("USER_STATUS", User.ActivityStatus.fromStringValue(userBean.getStatus()).getIntStatus());
		myUserRow.set("CURRENT_STATUS", userBean.getCurrentStatus());
		myUserRow.set("ZC_ACCOUNT_ID", userBean.getZcAccountId());
		myUserRow.set("CONFIRMATION_STATUS", userBean.getInvitationStatus());
		myUserRow.set("USER_CONFIRMATION_STATUS", User.InvitationStatus.fromStringValue(userBean.getInvitationStatus()).getIntStatus());
		myUserRow.set("REGISTRY_ID", userBean.getRegistryId());
		myUserRow.set("CREATED_DATETIME", System.currentTimeMillis());
		myUserRow.set("MODIFIED_DATETIME", System.currentTimeMillis());
		dataObject.addRow(myUserRow);
		// The persistence update writes the new row. The USER_ID returned below is read from this
		// same Row object afterwards, so that read has to stay after this call.
		AppCreatorUtil.getPersistence().update(dataObject);
		LOGGER.log(Level.SEVERE,"MyUser :: Row :: {0}",new Object[] {myUserRow});
		return (Long) myUserRow.get("USER_ID");
	}

	/**
	 * Partial update of one user, chosen by USER_ID. Any bean field that is null leaves its column
	 * unchanged, and MODIFIED_DATETIME is always written. Only the columns named below can change;
	 * the int status columns, IAM_ZUID and REGISTRY_ID that insert sets are left as they are.
	 */
	@Override
	public void update(Long userId, UserBean userBean) throws DataAccessException {
		UpdateQuery updateQuery = new UpdateQueryImpl("MyUsers");
		updateQuery.setCriteria(ZCCriteria.get(new Column("MyUsers", "USER_ID"), userId, QueryConstants.EQUAL));
		if (userBean.getUsername() != null) {
			updateQuery.setUpdateColumn("USER_NAME", userBean.getUsername());
		}
		if (userBean.getFirstName() != null) {
			updateQuery.setUpdateColumn("FIRST_NAME", userBean.getFirstName());
		}
		if (userBean.getLastName() != null) {
			updateQuery.setUpdateColumn("LAST_NAME", userBean.getLastName());
		}
		if (userBean.getEmailId() != null) {
			updateQuery.setUpdateColumn("EMAIL_ID", userBean.getEmailId());
		}
		if (userBean.getName() != null) {
			updateQuery.setUpdateColumn("NAME", userBean.getName());
		}
		if (userBean.getStatus() != null) {
			updateQuery.setUpdateColumn("STATUS", userBean.getStatus());
		}
		if (userBean.getZuid() != null) {
			updateQuery.setUpdateColumn("ZUID", userBean.getZuid());
		}
		if (userBean.getInvitationStatus() != null) {
			updateQuery.setUpdateColumn("CONFIRMATION_STATUS", userBean.getInvitationStatus());
		}
		if (userBean.getCurrentStatus() != null) {
			updateQuery.setUpdateColumn("CURRENT_STATUS", userBean.getCurrentStatus());
		}
		if (userBean.getRole() != null) {
			updateQuery.setUpdateColumn("ROLE", userBean.getRole());
		}
		// Even a bean with every field null still runs the update, which then changes only
		// MODIFIED_DATETIME.
		updateQuery.setUpdateColumn("MODIFIED_DATETIME", System.currentTimeMillis());
		AppCreatorUtil.getPersistence().update(updateQuery);
	}

	/**
	 * Looks up one user by primary key and returns null when no row matches, as getUserBean does
	 * on an empty result.
	 */
	@Override
	public UserBean getUserBeanByUserId(Long userId) throws UserException {
		SelectQuery selectQuery = new SelectQueryImpl(Table.getTable("MyUsers"));
		selectQuery.addSelectColumn(new Column("MyUsers", "*"));
		Criteria criteria = ZCCriteria.get(new Column("MyUsers", "USER_ID"), userId, QueryConstants.EQUAL);
		selectQuery.setCriteria(criteria);
		return getUserBean(selectQuery);
	}

	/**
	 * Matches on ZUID across all roles and statuses. getUserBean maps only the first row, so when
	 * several rows share a ZUID (for example many rows holding 0), which one comes back depends on
	 * the database's row order.
	 */
	@Override
	public UserBean getUserBeanByZuid(Long zuid) throws UserException {
		SelectQuery selectQuery = new SelectQueryImpl(Table.getTable("MyUsers"));
		selectQuery.addSelectColumn(new Column("MyUsers", "*"));
		Criteria criteria = ZCCriteria.get(new Column("MyUsers", "ZUID"), zuid, QueryConstants.EQUAL);
		selectQuery.setCriteria(criteria);
		return getUserBean(selectQuery);
	}

	/**
	 * Exact email match with no role or status filter. As with the ZUID lookup, only the first
	 * matching row is mapped.
	 */
	@Override
	public UserBean getUserBeanByEmail(String emailId) throws UserException {
		SelectQuery selectQuery = new SelectQueryImpl(Table.getTable("MyUsers"));
		selectQuery.addSelectColumn(new Column("MyUsers", "*"));
		Criteria criteria = ZCCriteria.get(new Column("MyUsers", "EMAIL_ID"), emailId, QueryConstants.EQUAL);
		selectQuery.setCriteria(criteria);
		return getUserBean(selectQuery);
	}

	/**
	 * Tries the ZUID first and falls back to the email only when no row has that ZUID. A null from
	 * both means the user has no MyUsers row under either key.
	 */
	@Override
	public UserBean getUserBeanByUser(User user) throws UserException {
		UserBean userBean = getUserBeanByZuid(user.getZuid());
		return userBean != null ? userBean : getUserBeanByEmail(user.getEmailId());
	}

	/**
	 * Email lookup narrowed by a second criterion on ROLE, whose value and operator are given as
	 * literals in the call.
	 */
	@Override
	public UserBean getCreatorUserBeanByEmail(String emailId) throws UserException {
		SelectQuery selectQuery = new SelectQueryImpl(Table.getTable("MyUsers"));
		selectQuery.addSelectColumn(new Column("MyUsers", "*"));
		Criteria criteria = ZCCriteria.get(new Column("MyUsers", "EMAIL_ID"), emailId, QueryConstants.EQUAL).and(ZCCriteria.get(new Column("MyUsers", "ROLE"), "4", 6));
		selectQuery.setCriteria(criteria);
		return getUserBean(selectQuery);
	}

	/**
	 * Batch lookup by primary keys. getUserBeans returns null, not an empty list, when nothing
	 * matches, so callers must check for null before iterating. No sort column is set, so the list
	 * follows whatever order the database returns.
	 */
	@Override
	public List<UserBean> getUserBeanByUserIds(Long[] userIds) throws UserException {
		SelectQuery selectQuery = new SelectQueryImpl(Table.getTable("MyUsers"));
		selectQuery.addSelectColumn(new Column("MyUsers", "*"));
		Criteria criteria = ZCCriteria.get(new Column("MyUsers", "USER_ID"), userIds, QueryConstants.IN);
		selectQuery.setCriteria(criteria);
		return getUserBeans(selectQuery);
	}

	/**
	 * Like the id batch, but also limited to org-user roles, so ZUIDs that belong to users with
	 * other roles are left out of the result. Deleted users are not excluded.
	 */
	@Override
	public List<UserBean> getUserBeanByZuids(Long[] zuids) throws UserException {
		SelectQuery selectQuery = new SelectQueryImpl(Table.getTable("MyUsers"));
		selectQuery.addSelectColumn(new Column("MyUsers", "*"));
		Criteria criteria = ZCCriteria.get(new Column("MyUsers", "ZUID"), zuids, QueryConstants.IN).and(ZCCriteria.get(new Column("MyUsers", "ROLE"), userSetupHandler.getOrgUserRolesInDB(), QueryConstants.IN));
		selectQuery.setCriteria(criteria);
		return getUserBeans(selectQuery);
	}

	/**
	 * Email batch with the same org-user role limit. Deleted users are not excluded, and a null
	 * comes back when no email matches.
	 */
	@Override
	public List<UserBean> getUserBeanByEmails(String[] emailIds) throws UserException {
		SelectQuery selectQuery = new SelectQueryImpl(Table.getTable("MyUsers"));
		selectQuery.addSelectColumn(new Column("MyUsers", "*"));
		Criteria criteria = ZCCriteria.get(new Column("MyUsers", "EMAIL_ID"), emailIds, QueryConstants.IN).and(ZCCriteria.get(new Column("MyUsers", "ROLE"), userSetupHandler.getOrgUserRolesInDB(), QueryConstants.IN));
		selectQuery.setCriteria(criteria);
		return getUserBeans(selectQuery);
	}

	/**
	 * Removes the row itself by USER_ID, unlike markDelete, which keeps the row and only flags it.
	 * DataAccessException from the persistence call is wrapped in UserException.
	 */
	@Override
	public void deleteUser(Long userId) throws UserException {
		DeleteQuery deleteQuery = new DeleteQueryImpl(new Table("MyUsers"));
		Criteria criteria = ZCCriteria.get(new Column("MyUsers", "USER_ID"), userId, QueryConstants.EQUAL);
		deleteQuery.setCriteria(criteria);
		try {
			AppCreatorUtil.getPersistence().delete(deleteQuery);
		} catch (DataAccessException dataAccessException) {
			throw new UserException(dataAccessException);
		}
	}

	/**
	 * Returns one page of org users split by invitation state. ACCEPTED maps to ZUIDs turned into
	 * strings, and every other confirmation value is grouped under INVITED as email ids. A key
	 * appears only when at least one row lands in it, so an empty page gives an empty map. The
	 * base filter keeps rows that are not deleted, whose ZUID passes a comparison with 0, and
	 * whose ROLE is among the org-user roles.
	 */
	@Override
	public Map<User.InvitationStatus, List<String>> getUsers(OrgUser.CoreFilter coreFilter, int pageNumber, int perPageCount) throws UserException {
		try {
			SelectQuery selectQuery = new SelectQueryImpl(new Table("MyUsers"));
			selectQuery.addSelectColumn(new Column("MyUsers", "CONFIRMATION_STATUS"));
			selectQuery.addSelectColumn(new Column("MyUsers", "ZUID"));
			selectQuery.addSelectColumn(new Column("MyUsers", "EMAIL_ID"));
			Criteria criteria = ZCCriteria.get(Column.getColumn("MyUsers", "STATUS"), User.ActivityStatus.DELETED.getValue(), QueryConstants.NOT_EQUAL);
			criteria = criteria.and(ZCCriteria.get(Column.getColumn("MyUsers", "ZUID"), 0, 4));
			criteria = criteria.and(ZCCriteria.get(Column.getColumn("MyUsers", "ROLE"), userSetupHandler.getOrgUserRolesInDB(), QueryConstants.IN));
			// A null filter returns the base set without further conditions, still sorted and
			// paged.
			if (coreFilter != null) {

				User.ActivityStatus activityStatus = coreFilter.getActivityStatusFilterValue();
				// Only ACTIVE and INACTIVE narrow the query; any other activity status adds no
				// condition.
				if (activityStatus != null) {
					if (activityStatus.equals(User.ActivityStatus.ACTIVE)) {
						Criteria statusCriteria = ZCCriteria.get(Column.getColumn("MyUsers", "STATUS"), User.ActivityStatus.ACTIVE.getValue(), QueryConstants.EQUAL);
						criteria = criteria.and(statusCriteria);
					} else if (activityStatus.equals(User.ActivityStatus.INACTIVE)) {
						Criteria statusCriteria = ZCCriteria.get(Column.getColumn("MyUsers", "STATUS"), User.ActivityStatus.INACTIVE.getValue(), QueryConstants.EQUAL);
						criteria = criteria.and(statusCriteria);
					}
				}
				User.InvitationStatus invitationStatus = coreFilter.getInvitationStatusFilterValue();
				// Likewise, only INVITED and ACCEPTED add a condition on CONFIRMATION_STATUS;
				// other values are ignored.
				if (invitationStatus != null) {
					if (invitationStatus.equals(User.InvitationStatus.INVITED)) {
						Criteria invitationStatusCriteria = ZCCriteria.get(Column.getColumn("MyUsers", "CONFIRMATION_STATUS"), User.InvitationStatus.INVITED.getValue(), QueryConstants.EQUAL);
						criteria = criteria.and(invitationStatusCriteria);
					} else if (invitationStatus.equals(User.InvitationStatus.ACCEPTED)) {
						Criteria invitationStatusCriteria = ZCCriteria.get(Column.getColumn("MyUsers", "CONFIRMATION_STATUS"), User.InvitationStatus.ACCEPTED.getValue(), QueryConstants.EQUAL);
						criteria = criteria.and(invitationStatusCriteria);
					}
				}
				String emailContainsString = coreFilter.getEmailContainsFilterValue();
				if (emailContainsString != null) {
					Criteria queryCriteria = ZCCriteria.get(Column.getColumn("MyUsers", "EMAIL_ID"), emailContainsString, 12);
					criteria = criteria.and(queryCriteria);
				}
				// The role and application filters exclude each other: when a role is given, the
				// application filter is not applied at all.
				OrgUser.Role role = coreFilter.getRoleFilterValue();
				Long applicationFilterValue = coreFilter.getApplicationFilterValue();
				if (role != null) {
					switch (role) {
						case SUPER_ADMIN:
							Criteria superAdminCriteria = ZCCriteria.get(Column.getColumn("MyUsers", "ROLE"), User.RoleInDB.SUPER_ADMIN.getIntValue(), QueryConstants.EQUAL);
							criteria = criteria.and(superAdminCriteria);
							break;
						// ADMIN is not matched on ROLE. It is matched through the User_Permissions
						// join on the user id and a condition on that table's PERMISSIONS column.
						case ADMIN:
							selectQuery.addJoin(User_Permissions.getUserIdJoin(2));
							Criteria adminCriteria = ZCCriteria.get(Column.getColumn("User_Permissions", "PERMISSIONS"), "f", QueryConstants.EQUAL);
							criteria = criteria.and(adminCriteria);
							break;
						// Any role other than SUPER_ADMIN and ADMIN throws
						// IllegalArgumentException. This exception is not caught below, so it
						// reaches the caller unwrapped.
						default:
							throw new IllegalArgumentException("Type yet to be configured: " + role);
					}
				} else if (applicationFilterValue != null) {
					// For environment-enabled apps, a user matches through edit access to the
					// development or stage app, or through membership of the production app. Both
					// joins are left joins, and the OR below combines their conditions. Rows are made
					// distinct per user, since a user may have several links.
					if (appHelper.isEnvironmentEnabled(applicationFilterValue)) {
						Map<String, Long> environmentApps = appHelper.getEnvironmentAppIds(applicationFilterValue);
						Long devApplicationId = environmentApps.get(AccountMeta.EnvironmentType.DEVELOPMENT.getLinkName());
						Long stageApplicationId = environmentApps.get(AccountMeta.EnvironmentType.STAGE.getLinkName());
						Long prodApplicationId = environmentApps.get(AccountMeta.EnvironmentType.PRODUCTION.getLinkName());

						// The development and stage ids go into one IN list, matched against
						// Edit_Mode_User.APPLICATION_ID.
						Long[] sandboxApps = {devApplicationId, stageApplicationId};
						selectQuery.addSelectColumn(new Column("MyUsers", "USER_ID"));
						selectQuery.setDistinct(true);
						selectQuery.addJoin(Edit_Mode_User.getUserIdJoin(QueryConstants.LEFT_JOIN));
						Criteria editModeUserCriteria = ZCCriteria.get(new Column("Edit_Mode_User", "APPLICATION_ID"), sandboxApps, QueryConstants.IN);

						selectQuery.addJoin(MyAppUsers.getUserIdJoin(QueryConstants.LEFT_JOIN));
						Criteria prodAppUserCriteria = ZCCriteria.get(new Column("MyAppUsers", "APPLICATION_ID"), prodApplicationId, QueryConstants.EQUAL);

						criteria = criteria.and(editModeUserCriteria.or(prodAppUserCriteria));
					} else {
						// Without environments, only production membership recorded in MyAppUsers
						// counts, through a join on the user id.
						selectQuery.addJoin(MyAppUsers.getUserIdJoin(2));
						Criteria prodAppUserCriteria = ZCCriteria.get(new Column("MyAppUsers", "APPLICATION_ID"), applicationFilterValue, QueryConstants.EQUAL);
						criteria = criteria.and(prodAppUserCriteria);
					}
				}
			}
			// Sorting by USER_ID ascending gives a fixed order, so consecutive pages neither
			// overlap nor skip rows while the table is unchanged.
			selectQuery.setCriteria(criteria);
			selectQuery.addSortColumn(new SortColumn(new Column("MyUsers", "USER_ID"), true));
			// The range start is one-based. Page 1 with perPageCount 20 starts at 1, and page 3
			// starts at (3-1)*20+1 = 41 and takes up to 20 rows. A pageNumber of 0 or less gives a
			// start below 1.
			int startIndex = (pageNumber - 1) * perPageCount + 1;
			selectQuery.setRange(new Range(startIndex, perPageCount));
			Map<User.InvitationStatus, List<String>> map = new HashMap<>();
			try (ZCDataSet zcDataSet = CreatorDataAccess.getDBAccess().getDataSet(selectQuery)) {
				while (zcDataSet.next()) {
					// Values are read by position in select order: 1 is CONFIRMATION_STATUS, 2 is
					// ZUID and 3 is EMAIL_ID. The environment branch appends USER_ID after these,
					// so positions 1 to 3 keep their meaning; adding a select column before them
					// would shift every read.
					User.InvitationStatus invitationStatus = User.InvitationStatus.fromStringValue((String) zcDataSet.getValue(1));
					Long zuid = (Long) zcDataSet.getValue(2);
					String email = (String) zcDataSet.getValue(3);
					if (invitationStatus == User.InvitationStatus.ACCEPTED) {
						List<String> zuids = map.computeIfAbsent(User.InvitationStatus.ACCEPTED, k -> new ArrayList<>());
						zuids.add(zuid.toString());
					} else {
						List<String> emailIds = map.computeIfAbsent(User.InvitationStatus.INVITED, k -> new ArrayList<>());
						emailIds.add(email);
					}
				}
			}
			return map;
		} catch (MissingMetaObjectException | ZCLSQLException e) {
			throw new UserException(e);
		}
	}

	/**
	 * Returns the USER_ID of the non-deleted org user with exactly this email, or null when there
	 * is none. If several rows match, only the first row read is used.
	 */
	@Override
	public Long getUserIdForOrgUser(String emailId) throws UserException {
		SelectQuery selectQuery = new SelectQueryImpl(new Table("MyUsers"));
		selectQuery.addSelectColumn(new Column("MyUsers", "USER_ID"));
		Criteria criteria = ZCCriteria.get(Column.getColumn("MyUsers", "STATUS"), User.ActivityStatus.DELETED.getValue(), QueryConstants.NOT_EQUAL);
		criteria = criteria.and(ZCCriteria.get(Column.getColumn("MyUsers", "ROLE"), userSetupHandler.getOrgUserRolesInDB(), QueryConstants.IN));
		criteria = criteria.and(ZCCriteria.get(new Column("MyUsers", "EMAIL_ID"), emailId, QueryConstants.EQUAL));
		selectQuery.setCriteria(criteria);
		try {
			try (ZCDataSet zcDataSet = CreatorDataAccess.getDBAccess().getDataSet(selectQuery)) {
				if (!zcDataSet.next()) {
					return null;
				}
				return (Long) zcDataSet.getValue(1);
			}
		} catch (ZCLSQLException e) {
			throw new UserException(e);
		}
	}

	/**
	 * Resolves many emails with one IN query under the same filters as the single-email version.
	 * Emails with no matching row add nothing, so the result can be smaller than the input. An
	 * empty result is the immutable Set.of(), while a non-empty one is a HashSet, so callers must
	 * not add to it.
	 */
	@Override
	public Set<Long> getUserIdForOrgUsers(Set<String> emailIds) throws UserException {
		SelectQuery selectQuery = new SelectQueryImpl(new Table("MyUsers"));
		selectQuery.addSelectColumn(new Column("MyUsers", "USER_ID"));
		Criteria criteria = ZCCriteria.get(Column.getColumn("MyUsers", "STATUS"), User.ActivityStatus.DELETED.getValue(), QueryConstants.NOT_EQUAL);
		criteria = criteria.and(ZCCriteria.get(Column.getColumn("MyUsers", "ROLE"), userSetupHandler.getOrgUserRolesInDB(), QueryConstants.IN));
		criteria = criteria.and(ZCCriteria.get(new Column("MyUsers", "EMAIL_ID"), emailIds.toArray(new String[0]), QueryConstants.IN));
		selectQuery.setCriteria(criteria);
		try {
			try (ZCDataSet zcDataSet = CreatorDataAccess.getDBAccess().getDataSet(selectQuery)) {
				if (!zcDataSet.next()) {
					return Set.of();
				}

				Set<Long> userIds = new HashSet<>();
				// The emptiness check above has already advanced to the first row, so a do-while
				// is needed here; a plain while loop would skip that row.
				do {
					userIds.add((Long) zcDataSet.getValue(1));
				} while (zcDataSet.next());
				return userIds;
			}
		} catch (ZCLSQLException e) {
			throw new UserException(e);
		}
	}

	/**
	 * Reactivates a user by writing the string and int activity status together and enabling
	 * CURRENT_STATUS. A null zuid leaves ZUID and IAM_ZUID unchanged. A zuid of 0 writes ZUID 0
	 * and IAM_ZUID null, the same split insert uses, and any other value is written to both.
	 */
	@Override
	public void markActive(Long userId, Long zuid) throws DataAccessException {
		UpdateQuery updateQuery = new UpdateQueryImpl("MyUsers");
		updateQuery.setUpdateColumn("STATUS", User.ActivityStatus.ACTIVE.getValue());
		updateQuery.setUpdateColumn("USER_STATUS", User.ActivityStatus.ACTIVE.getIntStatus());
		updateQuery.setUpdateColumn("CURRENT_STATUS", User.SubscriptionStatus.ENABLE.getValue());
		if (zuid != null) {
			updateQuery.setUpdateColumn("ZUID", zuid);
			updateQuery.setUpdateColumn("IAM_ZUID", zuid != 0 ? zuid : null);
		}
		updateQuery.setUpdateColumn("MODIFIED_DATETIME", System.currentTimeMillis());
		Criteria criteria = ZCCriteria.get(new Column("MyUsers", "USER_ID"), userId, QueryConstants.EQUAL);
		updateQuery.setCriteria(criteria);
		AppCreatorUtil.getPersistence().update(updateQuery);
	}

	/**
	 * Mirrors markActive on the status columns, switching them to inactive and disabled, and
	 * leaves the ZUID columns untouched.
	 */
	@Override
	public void markInactive(Long userId) throws DataAccessException {
		UpdateQuery updateQuery = new UpdateQueryImpl("MyUsers");
		updateQuery.setUpdateColumn("STATUS", User.ActivityStatus.INACTIVE.getValue());
		updateQuery.setUpdateColumn("USER_STATUS", User.ActivityStatus.INACTIVE.getIntStatus());
		updateQuery.setUpdateColumn("CURRENT_STATUS", User.SubscriptionStatus.DISABLE.getValue());
		updateQuery.setUpdateColumn("MODIFIED_DATETIME", System.currentTimeMillis());
		Criteria criteria = ZCCriteria.get(new Column("MyUsers", "USER_ID"), userId, QueryConstants.EQUAL);
		updateQuery.setCriteria(criteria);
		AppCreatorUtil.getPersistence().update(updateQuery);
	}

	/**
	 * Soft delete: the row stays, STATUS becomes Deleted, and the invitation is reset to INVITED
	 * in both the string and the int column. The lookups here that exclude deleted users test
	 * STATUS, so they stop returning this row.
	 */
	@Override
	public void markDelete(Long userId) throws DataAccessException {
		UpdateQuery updateQuery = new UpdateQueryImpl("MyUsers");
		updateQuery.setUpdateColumn("STATUS", User.ActivityStatus.DELETED.getValue());
		updateQuery.setUpdateColumn("USER_STATUS", User.ActivityStatus.DELETED.getIntStatus());
		updateQuery.setUpdateColumn("CONFIRMATION_STATUS", User.InvitationStatus.INVITED.getValue());
		updateQuery.setUpdateColumn("USER_CONFIRMATION_STATUS", User.InvitationStatus.INVITED.getIntStatus());
		updateQuery.setUpdateColumn("MODIFIED_DATETIME", System.currentTimeMillis());
		Criteria criteria = ZCCriteria.get(new Column("MyUsers", "USER_ID"), userId, QueryConstants.EQUAL);
		updateQuery.setCriteria(criteria);
		AppCreatorUtil.getPersistence().update(updateQuery);
	}

	/**
	 * Guava's checkNotNull throws NullPointerException with the given message before any query is
	 * built. This update goes through getPersistenceLite rather than getPersistence.
	 */
	@Override
	public void updateUserName(long userId, String userName) throws DataAccessException {
		Preconditions.checkNotNull(userName, "UserName argument cannot be null.");
		UpdateQuery updateQuery = new UpdateQueryImpl("MyUsers");
		updateQuery.setUpdateColumn("USER_NAME", userName);
		updateQuery.setUpdateColumn("MODIFIED_DATETIME", System.currentTimeMillis());
		Criteria criteria = ZCCriteria.get(Column.getColumn("MyUsers", "USER_ID"), userId, QueryConstants.EQUAL);
		updateQuery.setCriteria(criteria);
		AppCreatorUtil.getPersistenceLite().update(updateQuery);
	}

	/**
	 * Stores the enum's int value in ROLE, the same form that the role filters in this class
	 * compare against.
	 */
	@Override
	public void updateRole(long userId, User.RoleInDB role) throws DataAccessException {
		Preconditions.checkNotNull(role, "UserRole argument cannot be null.");
		UpdateQuery updateQuery = new UpdateQueryImpl("MyUsers");
		updateQuery.setUpdateColumn("ROLE", role.getIntValue());
		updateQuery.setUpdateColumn("MODIFIED_DATETIME", System.currentTimeMillis());
		Criteria criteria = ZCCriteria.get(Column.getColumn("MyUsers", "USER_ID"), userId, QueryConstants.EQUAL);
		updateQuery.setCriteria(criteria);
		AppCreatorUtil.getPersistenceLite().update(updateQuery);
	}

	/**
	 * Writes only the string CONFIRMATION_STATUS. No other column changes, MODIFIED_DATETIME
	 * included.
	 */
	@Override
	public void markConfirmed(Long userId) throws DataAccessException {
		UpdateQuery updateQuery = new UpdateQueryImpl("MyUsers");
		updateQuery.setUpdateColumn("CONFIRMATION_STATUS", User.InvitationStatus.ACCEPTED.getValue());
		Criteria criteria = ZCCriteria.get(Column.getColumn("MyUsers", "USER_ID"), userId, QueryConstants.EQUAL);
		updateQuery.setCriteria(criteria);
		AppCreatorUtil.getPersistenceLite().update(updateQuery);
	}

	/**
	 * Renames many users in one batched prepared statement keyed by ZUID. Placeholder 1 belongs to
	 * the USER_NAME update column and placeholder 2 to the ZUID criterion, so each pair supplies
	 * its right side as the name and its left side as the ZUID. Try-with-resources closes the
	 * statement even when the batch fails.
	 */
	@Override
	public void updateUserNames(List<Pair<Long, String>> zuidUserNameMapping) throws UserException {
		UpdateQuery updateQuery = new UpdateQueryImpl("MyUsers");
		updateQuery.setUpdateColumn("USER_NAME", QueryConstants.PREPARED_STMT_CONST);
		Criteria criteria = ZCCriteria.get(Column.getColumn("MyUsers", "ZUID"), QueryConstants.PREPARED_STMT_CONST, QueryConstants.EQUAL);
		updateQuery.setCriteria(criteria);

		try (UpdateStatement updateStatement = CreatorDataAccess.getDBAccess().getUpdateStatement(updateQuery)) {
			zuidUserNameMapping.forEach(LuckyLambdas.rethrow(zuidUserName -> {
				updateStatement.setValue(1, BasicDataType.BIGINT, zuidUserName.getRight());
				updateStatement.setValue(2, BasicDataType.BIGINT, zuidUserName.getLeft());
				updateStatement.addBatch();
			}));
			// Every queued pair runs in a single executeBatch after the loop. An empty list queues
			// nothing before this call.
			updateStatement.executeBatch();
		} catch (ZCLSQLException exception) {
			throw new UserException(exception);
		}
	}

	/**
	 * Returns the first row with the SUPER_ADMIN role value, or null when there is none. No status
	 * filter is applied.
	 */
	@Override
	public UserBean getSuperAdminUserBean() throws UserException {
		SelectQuery selectQuery = new SelectQueryImpl(Table.getTable("MyUsers"));
		selectQuery.addSelectColumn(new Column("MyUsers", "*"));
		Criteria criteria = ZCCriteria.get(new Column("MyUsers", "ROLE"), User.RoleInDB.SUPER_ADMIN.getIntValue(), QueryConstants.EQUAL);
		selectQuery.setCriteria(criteria);
		return getUserBean(selectQuery);
	}

	/**
	 * Counts the active org users among the given ZUIDs with COUNT on USER_ID. count() returns the
	 * column that is reassigned here, and the type is set on that counted column, which is then
	 * read back as a Long.
	 */
	@Override
	public Long getActiveExistingUsersCount(Long[] zuids) throws UserException {
		SelectQuery selectQuery = new SelectQueryImpl(Table.getTable("MyUsers"));
		Column column = new Column("MyUsers", "USER_ID");
		column = column.count();
		column.setType(-5);
		selectQuery.addSelectColumn(column);
		Criteria criteria = ZCCriteria.get(new Column("MyUsers", "ROLE"), userSetupHandler.getOrgUserRolesInDB(), QueryConstants.IN).and(new Column("MyUsers", "STATUS"), User.ActivityStatus.ACTIVE.getValue(), QueryConstants.EQUAL).and(new Column("MyUsers", "ZUID"), zuids, QueryConstants.IN);
		selectQuery.setCriteria(criteria);
		// Stays 0 when the data set yields no row.
		Long currentActiveCount = 0L;
		try {
			try (ZCDataSet zcDataSet = CreatorDataAccess.getDBAccess().getDataSet(selectQuery)) {
				if (zcDataSet.next()) {
					currentActiveCount = (Long) zcDataSet.getValue(1);
				}
			}
			return currentActiveCount;
		} catch (ZCLSQLException exception) {
			throw new UserException(exception);
		}
	}

	/**
	 * Same count pattern, but over the org-developer roles, matched by email, and with an extra
	 * comparison of ZUID against 0.
	 */
	@Override
	public Long getActiveExistingDevelopersCount(String[] emailIds) throws UserException {
		SelectQuery selectQuery = new SelectQueryImpl(Table.getTable("MyUsers"));
		Column column = new Column("MyUsers", "USER_ID");
		column = column.count();
		column.setType(-5);
		selectQuery.addSelectColumn(column);
		Criteria criteria = ZCCriteria.get(new Column("MyUsers", "ROLE"), userSetupHandler.getOrgDeveloperRolesInDB(), QueryConstants.IN).and(new Column("MyUsers", "STATUS"), User.ActivityStatus.ACTIVE.getValue(), QueryConstants.EQUAL).and(new Column("MyUsers", "EMAIL_ID"), emailIds, QueryConstants.IN).and(new Column("MyUsers", "ZUID"), 0, 4);
		selectQuery.setCriteria(criteria);
		Long currentActiveCount = 0L;
		try {
			try (ZCDataSet zcDataSet = CreatorDataAccess.getDBAccess().getDataSet(selectQuery)) {
				if (zcDataSet.next()) {
					currentActiveCount = (Long) zcDataSet.getValue(1);
				}
			}
			return currentActiveCount;
		} catch (ZCLSQLException exception) {
			throw new UserException(exception);
		}
	}

	/**
	 * Email counterpart of the ZUID-based count. It uses the org-user roles and the same ZUID
	 * comparison with 0 as the developer count.
	 */
	@Override
	public Long getActiveExistingUsersCount(String[] emailIds) throws UserException {
		SelectQuery selectQuery = new SelectQueryImpl(Table.getTable("MyUsers"));
		Column column = new Column("MyUsers", "USER_ID");
		column = column.count();
		column.setType(-5);
		selectQuery.addSelectColumn(column);
		Criteria criteria = ZCCriteria.get(new Column("MyUsers", "ROLE"), userSetupHandler.getOrgUserRolesInDB(), QueryConstants.IN).and(new Column("MyUsers", "STATUS"), User.ActivityStatus.ACTIVE.getValue(), QueryConstants.EQUAL).and(new Column("MyUsers", "EMAIL_ID"), emailIds, QueryConstants.IN).and(new Column("MyUsers", "ZUID"), 0, 4);
		selectQuery.setCriteria(criteria);
		Long currentActiveCount = 0L;
		try {
			try (ZCDataSet zcDataSet = CreatorDataAccess.getDBAccess().getDataSet(selectQuery)) {
				if (zcDataSet.next()) {
					currentActiveCount = (Long) zcDataSet.getValue(1);
				}
			}
			return currentActiveCount;
		} catch (ZCLSQLException exception) {
			throw new UserException(exception);
		}
	}

	/**
	 * Returns which of the given emails belong to inactive org users. Emails not found, or found
	 * with another status, are left out. An empty result is the immutable Set.of(); otherwise a
	 * HashSet is returned.
	 */
	@Override
	public Set<String> getInactiveUsers(String[] emailIds) throws UserException {
		SelectQuery selectQuery = new SelectQueryImpl(new Table("MyUsers"));
		selectQuery.addSelectColumn(new Column("MyUsers", "EMAIL_ID"));
		Criteria criteria = ZCCriteria.get(new Column("MyUsers", "ROLE"), userSetupHandler.getOrgUserRolesInDB(), QueryConstants.IN);
		criteria = criteria.and(ZCCriteria.get(new Column("MyUsers", "EMAIL_ID"), emailIds, QueryConstants.IN));
		criteria = criteria.and(ZCCriteria.get(new Column("MyUsers", "STATUS"), User.ActivityStatus.INACTIVE.getValue(), QueryConstants.EQUAL));
		selectQuery.setCriteria(criteria);
		try (ZCDataSet zcDataSet = CreatorDataAccess.getDBAccess().getDataSet(selectQuery)) {
			if (!zcDataSet.next()) {
				return Set.of();
			}
			Set<String> inactiveEmails = new HashSet<>();
			do {
				inactiveEmails.add((String) zcDataSet.getValue(1));
			} while (zcDataSet.next());
			return inactiveEmails;
		} catch (ZCLSQLException exception) {
			throw new UserException(exception);
		}
	}

	/**
	 * Sorts the given emails by their stored STATUS. Keys appear only when at least one email has
	 * that status, emails with no row are in neither set, and an empty match gives an empty map.
	 */
	@Override
	public Map<User.ActivityStatus, Set<String>> getActiveAndInactiveUsers(Set<String> emailIds) throws UserException {
		SelectQuery selectQuery = new SelectQueryImpl(new Table("MyUsers"));
		selectQuery.addSelectColumn(new Column("MyUsers", "EMAIL_ID"));
		selectQuery.addSelectColumn(new Column("MyUsers", "STATUS"));
		Criteria criteria = ZCCriteria.get(new Column("MyUsers", "ROLE"), userSetupHandler.getOrgUserRolesInDB(), QueryConstants.IN);
		criteria = criteria.and(ZCCriteria.get(new Column("MyUsers", "EMAIL_ID"), emailIds, QueryConstants.IN));
		selectQuery.setCriteria(criteria);
		Map<User.ActivityStatus, Set<String>> activityStatusBasedEmails = new HashMap<>();
		try (ZCDataSet zcDataSet = CreatorDataAccess.getDBAccess().getDataSet(selectQuery)) {
			if (zcDataSet.next()) {
				do {
					String emailId = (String) zcDataSet.getValue(1);
					User.ActivityStatus activityStatus = User.ActivityStatus.fromStringValue((String) zcDataSet.getValue(2));
					switch (activityStatus) {
						case ACTIVE:
						case INACTIVE:
							Set<String> emailSet = activityStatusBasedEmails.computeIfAbsent(activityStatus, k -> new HashSet<>());
							emailSet.add(emailId);
							break;
						// Deleted rows are skipped on purpose. Any other parsed value throws
						// IllegalArgumentException, which is not caught below.
						case DELETED:
							break;
						default:
							throw new IllegalArgumentException("Invalid activity status" + activityStatus);
					}
				} while (zcDataSet.next());
			}
			return activityStatusBasedEmails;
		} catch (ZCLSQLException zclsqlException) {
			throw new UserException(zclsqlException);
		}
	}

	/**
	 * Returns one batch of emails for invited, non-deleted rows whose ROLE is exactly ORG_USER,
	 * with ZUID compared against 0. Offset is a one-based batch number, not a row offset: offset 2
	 * with batchLimit 100 starts at (2-1)*100+1 = 101.
	 */
	@Override
	public List<String> getPendingOrgUserEmailIds(int offset, int batchLimit) throws UserException {
		SelectQuery selectQuery = new SelectQueryImpl(Table.getTable("MyUsers"));
		selectQuery.addSelectColumn(Column.getColumn("MyUsers", "EMAIL_ID"));
		selectQuery.addSortColumn(new SortColumn(Column.getColumn("MyUsers", "USER_ID"), true));
		Criteria criteria = ZCCriteria.get(Column.getColumn("MyUsers", "ZUID"), 0, 4)
				.and(ZCCriteria.get(Column.getColumn("MyUsers", "ROLE"), User.RoleInDB.ORG_USER.getIntValue(), QueryConstants.EQUAL))
				.and(ZCCriteria.get(Column.getColumn("MyUsers", "STATUS"), User.ActivityStatus.DELETED.getValue(), QueryConstants.NOT_EQUAL))
				.and(ZCCriteria.get(Column.getColumn("MyUsers", "CONFIRMATION_STATUS"), User.InvitationStatus.INVITED.getValue(), QueryConstants.EQUAL));
		selectQuery.setCriteria(criteria);
		int startIndex = (offset - 1) * batchLimit + 1;
		selectQuery.setRange(new Range(startIndex, batchLimit));

		List<String> orgUserEmailIds = new ArrayList<>();
		try (ZCDataSet zcDataSet = CreatorDataAccess.getDBAccess().getDataSet(selectQuery)) {
			while (zcDataSet.next()) {
				// Reads by column name, unlike getUsers, which reads by position.
				orgUserEmailIds.add((String) zcDataSet.getValue("EMAIL_ID"));
			}
		} catch (ZCLSQLException exception) {
			throw new UserException(exception);
		}

		return orgUserEmailIds;
	}

	/**
	 * Returns one batch of ZUIDs for accepted, non-deleted SUPER_ADMIN or ORG_USER rows, sorted by
	 * USER_ID and paged like getPendingOrgUserEmailIds. Its ZUID comparison against 0 uses a
	 * different operator code from that method.
	 */
	@Override
	public List<Long> getConfirmedOrgUserZuids(int offset, int batchLimit) throws UserException {
		SelectQuery selectQuery = new SelectQueryImpl(Table.getTable("MyUsers"));
		selectQuery.addSelectColumn(Column.getColumn("MyUsers", "ZUID"));
		selectQuery.addSortColumn(new SortColumn(Column.getColumn("MyUsers", "USER_ID"), true));
		// The OR is built inside the and() argument, so it groups only the two ROLE conditions and
		// does not loosen the status or confirmation conditions.
		Criteria criteria = ZCCriteria.get(Column.getColumn("MyUsers", "ZUID"), 0, 5)
				.and(ZCCriteria.get(Column.getColumn("MyUsers", "ROLE"), User.RoleInDB.SUPER_ADMIN.getIntValue(), QueryConstants.EQUAL).or(ZCCriteria.get(Column.getColumn("MyUsers", "ROLE"), User.RoleInDB.ORG_USER.getIntValue(), QueryConstants.EQUAL)))
				.and(ZCCriteria.get(Column.getColumn("MyUsers", "STATUS"), User.ActivityStatus.DELETED.getValue(), QueryConstants.NOT_EQUAL))
				.and(ZCCriteria.get(Column.getColumn("MyUsers", "CONFIRMATION_STATUS"), User.InvitationStatus.ACCEPTED.getValue(), QueryConstants.EQUAL));
		selectQuery.setCriteria(criteria);
		int startIndex = (offset - 1) * batchLimit + 1;
		selectQuery.setRange(new Range(startIndex, batchLimit));

		List<Long> orgUserZuids = new ArrayList<>();
		try (ZCDataSet zcDataSet = CreatorDataAccess.getDBAccess().getDataSet(selectQuery)) {
			while (zcDataSet.next()) {
				orgUserZuids.add((Long) zcDataSet.getValue("ZUID"));
			}
		} catch (ZCLSQLException exception) {
			throw new UserException(exception);
		}

		return orgUserZuids;
	}

	/**
	 * Same users and batches as getConfirmedOrgUserZuids, each paired with its USER_NAME.
	 */
	@Override
	public List<Pair<Long, String>> getConfirmedOrgUserZuidAndUserNamePairs(int offset, int batchLimit) throws UserException {
		// The criteria, sort and range match getConfirmedOrgUserZuids. They must change together
		// for a batch number to mean the same rows in both methods.
		SelectQuery selectQuery = new SelectQueryImpl(Table.getTable("MyUsers"));
		selectQuery.addSelectColumn(Column.getColumn("MyUsers", "ZUID"));
		selectQuery.addSelectColumn(Column.getColumn("MyUsers", "USER_NAME"));
		selectQuery.addSortColumn(new SortColumn(Column.getColumn("MyUsers", "USER_ID"), true));
		Criteria criteria = ZCCriteria.get(Column.getColumn("MyUsers", "ZUID"), 0, 5)
				.and(ZCCriteria.get(Column.getColumn("MyUsers", "ROLE"), User.RoleInDB.SUPER_ADMIN.getIntValue(), QueryConstants.EQUAL).or(ZCCriteria.get(Column.getColumn("MyUsers", "ROLE"), User.RoleInDB.ORG_USER.getIntValue(), QueryConstants.EQUAL)))
				.and(ZCCriteria.get(Column.getColumn("MyUsers", "STATUS"), User.ActivityStatus.DELETED.getValue(), QueryConstants.NOT_EQUAL))
				.and(ZCCriteria.get(Column.getColumn("MyUsers", "CONFIRMATION_STATUS"), User.InvitationStatus.ACCEPTED.getValue(), QueryConstants.EQUAL));
		selectQuery.setCriteria(criteria);
		int startIndex = (offset - 1) * batchLimit + 1;
		selectQuery.setRange(new Range(startIndex, batchLimit));

		List<Pair<Long, String>> zuidAndUserNamePairs = new ArrayList<>();
		try (ZCDataSet zcDataSet = CreatorDataAccess.getDBAccess().getDataSet(selectQuery)) {
			while (zcDataSet.next()) {
				zuidAndUserNamePairs.add(Pair.of((Long) zcDataSet.getValue("ZUID"), (String) zcDataSet.getValue("USER_NAME")));
			}
		} catch (ZCLSQLException exception) {
			throw new UserException(exception);
		}

		return zuidAndUserNamePairs;
	}

	/**
	 * Maps the first row of the result to a UserBean, or returns null on an empty result. Columns
	 * are read by name, so the query must select every one of them, as the callers do with
	 * MyUsers.*. USER_STATUS, USER_CONFIRMATION_STATUS, IAM_ZUID and the timestamps are not
	 * mapped.
	 */
	private UserBean getUserBean(SelectQuery selectQuery) throws UserException {
		try {
			try (ZCDataSet zcDataSet = CreatorDataAccess.getDBAccess().getDataSet(selectQuery)) {
				if (!zcDataSet.next()) {
					return null;
				}
				UserBean userBean = new UserBean();
				userBean.setUserId((Long) zcDataSet.getValue("USER_ID"));
				userBean.setUsername((String) zcDataSet.getValue("USER_NAME"));
				userBean.setFirstName((String) zcDataSet.getValue("FIRST_NAME"));
				userBean.setLastName((String) zcDataSet.getValue("LAST_NAME"));
				userBean.setName((String) zcDataSet.getValue("NAME"));
				userBean.setEmailId((String) zcDataSet.getValue("EMAIL_ID"));
				// The casts fix the expected column types: ROLE and CURRENT_STATUS as Integer, and
				// USER_ID, ZUID and REGISTRY_ID as Long. A different stored type raises
				// ClassCastException here.
				userBean.setRole((Integer) zcDataSet.getValue("ROLE"));
				userBean.setZuid((Long) zcDataSet.getValue("ZUID"));
				userBean.setInvitationStatus((String) zcDataSet.getValue("CONFIRMATION_STATUS"));
				userBean.setStatus((String) zcDataSet.getValue("STATUS"));
				userBean.setCurrentStatus((Integer) zcDataSet.getValue("CURRENT_STATUS"));
				userBean.setRegistryId((Long) zcDataSet.getValue("REGISTRY_ID"));
				return userBean;
			}
		} catch (ZCLSQLException e) {
			throw new UserException(e);
		}
	}

	/**
	 * Multi-row counterpart of getUserBean, with the same mapping copied. It returns null, not an
	 * empty list, when nothing matches, and a new column has to be added to both mappings.
	 */
	private List<UserBean> getUserBeans(SelectQuery selectQuery) throws UserException {
		try {
			try (ZCDataSet zcDataSet = CreatorDataAccess.getDBAccess().getDataSet(selectQuery)) {
				if (!zcDataSet.next()) {
					return null;
				}
				List<UserBean> userBeanList = new ArrayList<>();
				do {
					UserBean userBean = new UserBean();
					userBean.setUserId((Long) zcDataSet.getValue("USER_ID"));
					userBean.setUsername((String) zcDataSet.getValue("USER_NAME"));
					userBean.setFirstName((String) zcDataSet.getValue("FIRST_NAME"));
					userBean.setLastName((String) zcDataSet.getValue("LAST_NAME"));
					userBean.setName((String) zcDataSet.getValue("NAME"));
					userBean.setEmailId((String) zcDataSet.getValue("EMAIL_ID"));
					userBean.setRole((Integer) zcDataSet.getValue("ROLE"));
					userBean.setZuid((Long) zcDataSet.getValue("ZUID"));
					userBean.setInvitationStatus((String) zcDataSet.getValue("CONFIRMATION_STATUS"));
					userBean.setStatus((String) zcDataSet.getValue("STATUS"));
					userBean.setCurrentStatus((Integer) zcDataSet.getValue("CURRENT_STATUS"));
					userBean.setRegistryId((Long) zcDataSet.getValue("REGISTRY_ID"));

					userBeanList.add(userBean);
				} while (zcDataSet.next());
				return userBeanList;
			}
		} catch (ZCLSQLException e) {
			throw new UserException(e);
		}
	}

	/**
	 * Collects the distinct email domains of non-deleted users whose ROLE is in
	 * ELIGIBLE_USER_ROLES. EMAIL_ID is compared against ZC_EMAIL_IDS with a literal operator code.
	 * Rows are read through a DataObject from ZohoCreatorUtil instead of a ZCDataSet.
	 */
	@Override
	public List<String> getUserEmailDomainsList() throws DataAccessException {
		List<String> domains = new ArrayList<>();
		Criteria criteria = ZCCriteria.get(new Column("MyUsers", "ROLE"), DataModelConstants.ELIGIBLE_USER_ROLES, QueryConstants.IN);
		criteria = criteria.and(ZCCriteria.get(new Column("MyUsers", "STATUS"), "Deleted", QueryConstants.NOT_EQUAL));
		criteria = criteria.and(ZCCriteria.get(new Column("MyUsers", "EMAIL_ID"), DataModelConstants.ZC_EMAIL_IDS.toArray(), 9));
		SelectQuery usersQry = new SelectQueryImpl(new Table("MyUsers"));
		usersQry.setCriteria(criteria);
		usersQry.addSelectColumn(new Column("MyUsers", "USER_ID"));
		usersQry.addSelectColumn(new Column("MyUsers", "EMAIL_ID"));
		DataObject usersdobj = ZohoCreatorUtil.getPersistence().get(usersQry);
		Iterator rows = usersdobj.getRows("MyUsers");
		while (rows.hasNext()) {
			Row row1 = (Row) rows.next();
			String mail = (String) row1.get("EMAIL_ID");
			String domain = ShareUtil.getDomainName(mail);
			// The List.contains check keeps domains in first-seen order without duplicates, at a
			// linear cost per row. Any domain listed in ClientPortalUtil.publicDomains is dropped.
			if (!domains.contains(domain) && !ClientPortalUtil.publicDomains.contains(domain)) {
				domains.add(domain);
			}
		}
		return domains;
	}

	/**
	 * Any row with exactly this USER_NAME counts, whatever its role or status. The count is cast
	 * to int here, while the other counts in this class set the column type and read a Long, so
	 * changing this column's type would break the cast.
	 */
	@Override
	public boolean isUserNamePresent(String userName) throws ZCLSQLException {
		SelectQuery query = new SelectQueryImpl(new Table("MyUsers"));
		Criteria criteria = ZCCriteria.get(new Column("MyUsers", "USER_NAME"), userName, QueryConstants.EQUAL);
		query.addSelectColumn(new Column("MyUsers", "USER_ID").count());
		query.setCriteria(criteria);
		try (ZCDataSet dataSet = CreatorDataAccess.getDBAccess().getDataSet(query)) {
			if (dataSet.next() && (int) dataSet.getValue(1) > 0) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Guava's checkArgument rejects zero and negative ids with IllegalArgumentException before
	 * querying. Returns true only when the id exists, its STATUS is not Deleted, and its ROLE is
	 * an org-user role.
	 */
	@Override
	public boolean isExistingOrgUser(long userId) throws ZCLSQLException {
		Preconditions.checkArgument(userId > 0);
		SelectQuery query = new SelectQueryImpl(new Table("MyUsers"));
		Criteria criteria = ZCCriteria.get(new Column("MyUsers", "USER_ID"), userId, QueryConstants.EQUAL)
				.and(ZCCriteria.get(new Column("MyUsers", "STATUS"), "Deleted", QueryConstants.NOT_EQUAL))
				.and(ZCCriteria.get(new Column("MyUsers", "ROLE"), userSetupHandler.getOrgUserRolesInDB(), QueryConstants.IN));
		query.addSelectColumn(new Column("MyUsers", "USER_ID").count());
		query.setCriteria(criteria);
		query.setRange(new Range(0, 1));
		try (ZCDataSet dataSet = CreatorDataAccess.getDBAccess().getDataSet(query)) {
			// a count query always yields one row, so the count itself decides
			return dataSet.next() && (int) dataSet.getValue(1) > 0;
		}
	}
}
