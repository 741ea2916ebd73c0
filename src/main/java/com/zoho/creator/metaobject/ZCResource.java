/*
 * Loads one application's access-control metadata (profiles, roles, the owner row, the
 * edit-support row and group links for qualifying account groups) into one in-memory entity data
 * set at construction, and answers user, profile and role questions from it. Per-user facts such
 * as presence, status, profile id and role id are fetched from AppUsersMetaBean on every call
 * rather than cached. Most is* checks then join those facts with cached Profiles rows by id.
 * Profile permission objects are built on first request and memoized per profile id, and role
 * hierarchy queries follow PARENT_ROLE_ID links between cached Roles entities.
 */
package com.zoho.creator.metaobject;

import com.adventnet.appcreator.util.AppScriptUtil;
import com.adventnet.appcreator.util.ProfileConstants;
import com.adventnet.db.api.RelationalAPI;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.DataSet;
import com.adventnet.ds.query.QueryConstructionException;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.persistence.DataAccessException;
import com.zoho.creator.cda.access.db.CDACriteria;
import com.zoho.creator.entitymodel.BeanPredicate;
import com.zoho.creator.entitymodel.Entity;
import com.zoho.creator.entitymodel.EntityDataSet;
import com.zoho.creator.entitymodel.EntityKey;
import com.zoho.creator.entitymodel.appcreator.Application_Owner;
import com.zoho.creator.entitymodel.appcreator.Edit_Support_Application;
import com.zoho.creator.entitymodel.appcreator.Groups;
import com.zoho.creator.entitymodel.appcreator.MyAppGroup;
import com.zoho.creator.entitymodel.appcreator.MyAppUsers;
import com.zoho.creator.entitymodel.appcreator.Profiles;
import com.zoho.creator.entitymodel.appcreator.Roles;
import com.zoho.creator.metaobject.profiles.ZCProfilePermissions;
import com.zoho.creator.metaobject.zcaccount.ZCAccountUsers;
import com.zoho.creator.metaobject.zcaccount.bean.AppUsersMetaBean;
import com.zoho.creator.tempuserdetails.TempAppUserDetails;

import java.io.ByteArrayInputStream;
import java.sql.Connection;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import org.apache.commons.collections.IteratorUtils;

public class ZCResource {
	/**
	 * Scopes every metadata query and every per-user lookup made through AppUsersMetaBean.
	 */
	private Long applicationId;
	/**
	 * Set eagerly by the constructor; getEntityDataSet rebuilds it only if it is null, so the null
	 * checks in the lookup methods only guard an unset field.
	 */
	private EntityDataSet eds;
	private static final Long NUMERIC_NULL_CONSTANT = Long.valueOf(-999L);
	/**
	 * Keyed by profile id and filled lazily by getProfilePermissions; a ConcurrentHashMap so
	 * lock-free reads can run beside the synchronized insert.
	 */
	private Map<Long, ZCProfilePermissions> profilePermissionsMap = new ConcurrentHashMap<>();

	private Object getValue(SelectQuery selectquery) {
		return getValue(selectquery, Boolean.FALSE);
	}

	/**
	 * Runs the query on a fresh connection and returns either the first column of the first row,
	 * or, when collection is true, the distinct first-column values of all rows. Every exception
	 * is wrapped unchecked, and the data set and connection are closed in finally on both paths.
	 */
	private Object getValue(SelectQuery query, Boolean collection) {

		Connection conn = null;
		DataSet dataSet = null;
		try {
			conn = RelationalAPI.getInstance().getConnection();
			dataSet = RelationalAPI.getInstance().executeQuery(query, conn);
			if (collection.booleanValue()) {
				Set<Object> returnSet = new HashSet<Object>();
				while (dataSet.next()) {
					returnSet.add(dataSet.getValue(1));
				}
				// Null column values would otherwise end up as one null element in the returned
				// set.
				returnSet.remove(null);
				return returnSet;
			}
			if (dataSet.next()) {
				return dataSet.getValue(1);
			}
			return null;
		} catch (Exception e) {
			throw new RuntimeException(e);
		} finally {
			TempAppUserDetails.safeClose(dataSet, conn);
		}

	}

	public Set<Long> getProfileUsers(Long profileId) {
		return Collections.emptySet();

	}

	/**
	 * Checked query and SQL exceptions are wrapped unchecked, so getSubordinatesUsers can call
	 * this in a loop without declaring them.
	 */
	public Set<Long> getRoleUsers(Long roleId) {
		try {
			return AppUsersMetaBean.getInstance().getUsersInRole(roleId);
		} catch (QueryConstructionException | SQLException ex) {
			throw new RuntimeException(ex);
		}
	}

	/**
	 * Double-checked creation: the unlocked containsKey serves the common cached case, and the
	 * second check inside the lock stops two threads from both building the same profile's
	 * permissions. A null id returns null without touching the map.
	 */
	public ZCProfilePermissions getProfilePermissions(Long profileId) throws DataAccessException {
		if (profileId != null) {
			if (!profilePermissionsMap.containsKey(profileId)) {
				synchronized (profilePermissionsMap) {
					if (!profilePermissionsMap.containsKey(profileId)) {
						ZCProfilePermissions tempProfilePermissions = ZCProfilePermissions.getInstance(applicationId,
								profileId);
						profilePermissionsMap.put(profileId, tempProfilePermissions);
					}
				}
			}
			return profilePermissionsMap.get(profileId);
		}
		return null;
	}

	/**
	 * Looked up live on each call; getRoleId, getProfileId and isUserActive call this first and
	 * then fetch the same entity again to read its fields.
	 */
	public Boolean isUserPresent(Long userId) {
		try {
			return AppUsersMetaBean.getInstance().getMyAppUsersEntity(applicationId, userId).isPresent();
		} catch (DataAccessException ex) {
			throw new RuntimeException(ex);
		}
	}

	public Long getRoleId(Long userId) {
		try {
			// The presence check guards get(), so an unknown user yields null instead of an
			// exception.
			return isUserPresent(userId)
					? (AppUsersMetaBean.getInstance().getMyAppUsersEntity(applicationId, userId).get()).getRoleId()
					: null;
		} catch (DataAccessException ex) {
			throw new RuntimeException(ex);
		}
	}

	public Long getProfileId(Long userId) {
		try {
			return isUserPresent(userId)
					? (AppUsersMetaBean.getInstance().getMyAppUsersEntity(applicationId, userId).get()).getProfileId()
					: null;
		} catch (DataAccessException ex) {
			throw new RuntimeException(ex);
		}
	}

	public Boolean isUserActive(Long userId) {
		try {
			// The short-circuit && keeps get() from running for an absent user; the status must
			// equal "Active" exactly, with case counting.
			return isUserPresent(userId) && (AppUsersMetaBean.getInstance().getMyAppUsersEntity(applicationId, userId)
					.get()).getStatus().equals("Active");
		} catch (DataAccessException ex) {
			throw new RuntimeException(ex);
		}
	}

	/**
	 * Lazy build guarded by double-checked locking on this instance; DataAccessException passes
	 * through unchanged and any other exception is wrapped in one, so callers handle a single
	 * exception type.
	 */
	private EntityDataSet getEntityDataSet() throws DataAccessException {
		if (eds == null) {
			synchronized (this) {
				if (eds == null) {
					try {
						eds = fetchAllQueries(applicationId);
					} catch (DataAccessException e) {
						throw e;
					} catch (Exception e) {
						throw new DataAccessException(e);
					}
				}
			}
		}
		return eds;
	}

	/**
	 * First gathers the account's groups of type 3 or 4. If any exist, it adds a MyAppGroup query
	 * limited to this application and those group ids. Queries for Profiles, Roles,
	 * Application_Owner and Edit_Support_Application, each limited to this application, are always
	 * added, and fill loads them all into one data set.
	 */
	private static EntityDataSet fetchAllQueries(Long applicationId) throws MissingMetaObjectException, Exception {
		EntityDataSet eds = new EntityDataSet();
		List<SelectQuery> selectQueryList = new ArrayList<>();
		List<Groups> groupsList = MetaManagerBeanImpl.getInstance().getAccount().getGroupsEntities();
		List<Long> groupIds = new ArrayList<>();
		for (Groups group : groupsList) {
			if (group.getType().equals(3) || group.getType().equals(4)) {
				groupIds.add(group.getGroupId());
			}
		}
		// With no qualifying groups the MyAppGroup query is left out, so every MyAppGroup lookup
		// on this instance finds nothing.
		if (!groupIds.isEmpty()) {
			Criteria criteria = new Criteria(new Column("MyAppGroup", "APPLICATION_ID"), applicationId, 0);
			criteria = criteria
					.and(new Criteria(new Column("MyAppGroup", "GROUP_ID"), groupIds.toArray(), 8));
			SelectQuery selectQuery = new SelectQueryImpl(new Table("MyAppGroup"));
			selectQuery.addSelectColumn(new Column("MyAppGroup", "*"));
			selectQuery.setCriteria(criteria);
			selectQueryList.add(selectQuery);
		}
		SelectQuery selectQuery = new SelectQueryImpl((Table) new Table("Profiles"));
		selectQuery.addSelectColumn(new Column("Profiles", "*"));
		selectQuery.setCriteria(CDACriteria.get(new Column("Profiles", "APPLICATION_ID"), applicationId, 0));
		selectQueryList.add(selectQuery);

		selectQuery = new SelectQueryImpl((Table) new Table("Roles"));
		selectQuery.addSelectColumn(new Column("Roles", "*"));
		selectQuery.setCriteria(CDACriteria.get(new Column("Roles", "APPLICATION_ID"), applicationId, 0));
		selectQueryList.add(selectQuery);

		selectQuery = new SelectQueryImpl((Table) new Table("Application_Owner"));
		selectQuery.addSelectColumn(new Column("Application_Owner", "*"));
		selectQuery
				.setCriteria(CDACriteria.get(new Column("Application_Owner", "APPLICATION_ID"), applicationId, 0));
		selectQueryList.add(selectQuery);

		selectQuery = new SelectQueryImpl((Table) new Table("Edit_Support_Application"));
		selectQuery.addSelectColumn(new Column("Edit_Support_Application", "*"));
		selectQuery
				.setCriteria(CDACriteria.get(new Column("Edit_Support_Application", "APPLICATION_ID"), applicationId, 0));
		selectQueryList.add(selectQuery);

		eds.fill(selectQueryList);

		return eds;
	}

	public Long getApplicationId() {
		return applicationId;
	}

	/**
	 * Returns a new instance on every call, so each call runs the metadata queries again.
	 */
	protected static ZCResource getInstance(Long applicationId) throws MissingMetaObjectException, Exception {
		return new ZCResource(applicationId);
	}

	/**
	 * Loads eagerly, so any query failure surfaces here and not on the first lookup.
	 */
	protected ZCResource(Long applicationId) throws MissingMetaObjectException, Exception {
		this.applicationId = applicationId;
		this.eds = fetchAllQueries(applicationId);
	}

	/**
	 * True only when the user is active and the profile status is not exactly "InActive"; for
	 * example, an Active user whose profile status is "Active" gets true, and one whose profile
	 * status is "InActive" gets false.
	 */
	public boolean isAppUser(Long userId) throws DataAccessException {
		return isUserActive(userId)
				&& !"InActive".equals(getProfileEntity(getProfileId(userId)).getStatus()) ? true : false;
	}

	/**
	 * Administrator status comes from the profile name alone, not from the profile type or its
	 * permission bits.
	 */
	public boolean isAdministrator(Long userId) throws DataAccessException {
		return (isUserPresent(userId)
				&& "Administrator".equals(getProfileEntity(getProfileId(userId)).getName())) ? true : false;
	}

	/**
	 * Unknown or null profile ids give false; the profile is looked up twice, once for the null
	 * check and once for its name.
	 */
	public boolean isProfileAdministrator(Long profileId) throws DataAccessException {
		if (getProfileEntity(profileId) != null) {
			return "Administrator".equals(getProfileEntity(profileId).getName()) ? true : false;
		}
		return false;
	}

	public boolean isProfileDeveloper(Long profileId) throws DataAccessException {
		if (getProfileEntity(profileId) != null) {
			return "Developer".equals(getProfileEntity(profileId).getName()) ? true : false;
		}
		return false;
	}

	/**
	 * Only an exact "Active" status counts; a missing profile gives false.
	 */
	public Boolean isProfileActive(Long profileId) throws DataAccessException {
		Profiles profile = getProfileEntity(profileId);
		if (profile != null) {
			return profile.getStatus().equals("Active");
		}
		return false;
	}

	/**
	 * Same pattern as isAdministrator, matching the profile name "User"; isMember and isDeveloper
	 * below differ only in the name compared.
	 */
	public boolean isUser(Long userId) throws DataAccessException {
		return (isUserPresent(userId)
				&& "User".equals(getProfileEntity(getProfileId(userId)).getName())) ? true : false;
	}

	public boolean isMember(Long userId) throws DataAccessException {
		return (isUserPresent(userId)
				&& "Member".equals(getProfileEntity(getProfileId(userId)).getName())) ? true : false;
	}

	public boolean isDeveloper(Long userId) throws DataAccessException {

		return (isUserPresent(userId)
				&& "Developer".equals(getProfileEntity(getProfileId(userId)).getName())) ? true : false;
	}

	/**
	 * True when the user's profile name is either "Administrator" or "Developer"; the profile is
	 * looked up again for each comparison.
	 */
	public boolean isAdministratorOrDeveloper(Long userId) throws DataAccessException {
		return (isUserPresent(userId)
				&& ("Administrator".equals(getProfileEntity(getProfileId(userId)).getName())
						|| "Developer".equals(getProfileEntity(getProfileId(userId)).getName())))
								? true : false;
	}

	/**
	 * Member and User profiles that have profile components give false whatever the list holds;
	 * any other profile matches by exact name. Example: a "Member" user whose profile has
	 * components, checked against ["Member"], gives false. An unknown user also gives false.
	 */
	public boolean isUserInProfiles(Long userId, List<String> profiles) throws DataAccessException {
		String profileName = getProfileName(userId);
		if (profileName != null) {
			try {
				if (profileName.equals("Member") || profileName.equals("User")) {
					Long profileId = getProfileId(userId);
					if (getProfilePermissions(profileId).isProfileComponentExist()) {
						return false;
					}
				}
			} catch (Exception ex) {
				throw new RuntimeException(ex);
			}
			return profiles.contains(profileName);
		} else {
			return Boolean.FALSE;
		}
	}

	public String getProfileName(Long userId) throws DataAccessException {
		return (isUserPresent(userId)) ? (getProfileEntity(getProfileId(userId))).getName() : null;
	}

	/**
	 * The stored description is a byte stream decoded to a string, then double quotes and newlines
	 * are backslash-escaped; for example, the text say "hi" on two lines becomes say \"hi\" with
	 * \n between the lines. A missing profile gives an empty string.
	 */
	public String getProfileDescription(Long profileId) throws DataAccessException {
		String description = "";
		Object value = null;
		Profiles profile = getProfileEntity(profileId);
		if (profile != null) {
			value = profile.getDescription();
			description = AppScriptUtil.byteToStringUTFSupport((ByteArrayInputStream) value);
			if (description != null) {
				description = description.replace("\"", "\\\"");
				description = description.replace("\n", "\\n");
			}
		}
		return description;
	}

	/**
	 * Administrator profiles always pass. For other profiles the permissions string is parsed as
	 * hex and only its lowest bit decides: "1F" is 31, 31 & 1 = 1, so true; "10" is 16, 16 & 1 =
	 * 0, so false. A string that is not hex throws NumberFormatException.
	 */
	public boolean isChatpermitted(Long profileId) throws DataAccessException {
		Profiles profile = getProfileEntity(profileId);
		if (profile != null) {
			if ("Administrator".equals(profile.getName())) {
				return true;
			}
			if (((Integer.parseInt(profile.getPermissions(), 16)) & 1) == 1) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Exact, case-sensitive name match; an unknown profile id gives false.
	 */
	public boolean isUserInProfile(Long currentProfileId, String profileName) throws DataAccessException {
		Profiles profile = getProfileEntity(currentProfileId);
		if (profile != null) {
			return (profileName.equals(profile.getName()));
		}
		return false;
	}

	/**
	 * Resolves the profile through the MyAppGroup entity's profile reference, not through a
	 * separate Profiles lookup.
	 */
	public Profiles getProfileForGroupId(Long groupId) throws DataAccessException {
		MyAppGroup appgroup = getMyAppGroupEntity(groupId);
		if (appgroup != null) {
			return appgroup.getProfileIdBean();
		}
		return null;
	}

	/**
	 * Null for users who are absent or not exactly "Active".
	 */
	public Long getActiveUserProfileId(Long userId) {
		return (isUserActive(userId)) ? getProfileId(userId) : null;
	}

	/**
	 * Filters by the passed application id, although the data set only holds MyAppGroup rows for
	 * this instance's application and qualifying groups.
	 */
	public Iterator<MyAppGroup> getMyAppGroupsEntities(Long appId) throws DataAccessException {
		if (getEntityDataSet() != null) {
			return getEntityDataSet().getEntities(MyAppGroup.applicationIdEqual(appId));
		}
		return Collections.emptyIterator();
	}

	/**
	 * Returns null rather than an empty list when no group uses the profile, so callers must check
	 * for null.
	 */
	public List<MyAppGroup> getMyAppGroupsEntity(Long profileId) throws DataAccessException {
		if (getEntityDataSet() != null) {
			List<MyAppGroup> groupsList = IteratorUtils
					.toList(getEntityDataSet().getEntities(MyAppGroup.profileIdEqual(profileId)));
			if (groupsList.size() > 0) {
				return groupsList;
			}
		}
		return null;
	}

	/**
	 * All cached MyAppGroup rows, with DataAccessException turned unchecked.
	 */
	public List<MyAppGroup> getMyAppGroupEntities() {
		try {
			if (getEntityDataSet() != null) {
				return IteratorUtils.toList(getEntityDataSet().getEntities("MyAppGroup"));
			}
			return null;
		} catch (DataAccessException e) {
			throw new RuntimeException(e);
		}
	}

	public MyAppGroup getMyAppGroupEntity(Long groupId) throws DataAccessException {
		if (getEntityDataSet() != null) {
			MyAppGroup group = (MyAppGroup) getEntityDataSet().getEntity(MyAppGroup.groupIdEqual(groupId));
			return group;
		}
		return null;
	}

	/**
	 * Primary-key lookup with a one-element EntityKey; a null id short-circuits before the data
	 * set is touched.
	 */
	public Profiles getProfileEntity(Long profileId) throws DataAccessException {
		if (profileId != null && getEntityDataSet() != null) {
			return (Profiles) getEntityDataSet().getEntity("Profiles",
					new EntityKey(new Object[] { profileId }));
		}
		return null;
	}

	/**
	 * Both the type and the name must match.
	 */
	public Profiles getProfileEntity(String profileName, int type) throws DataAccessException {
		BeanPredicate[] predicates = {Profiles.typeEqual(Integer.valueOf(type)),
				Profiles.nameEqual(profileName)};
		if (getEntityDataSet() != null) {
			return (Profiles) getEntityDataSet().getEntity(BeanPredicate.allPredicate(predicates));
		}
		return null;
	}

	/**
	 * Matches by name only; the profile type is ignored.
	 */
	public Profiles getProfileEntity(String profileName) throws DataAccessException {
		if (getEntityDataSet() != null) {
			return (Profiles) getEntityDataSet().getEntity(Profiles.nameEqual(profileName));
		}
		return null;
	}

	public Iterator<Profiles> getProfileEntities() throws DataAccessException {
		if (getEntityDataSet() != null) {
			return getEntityDataSet().getEntities("Profiles");
		}
		return Collections.emptyIterator();
	}

	/**
	 * Only profiles whose status is exactly "Active".
	 */
	public Iterator<Profiles> getActiveProfileEntities() throws DataAccessException {
		if (getEntityDataSet() != null) {
			return getEntityDataSet().getEntities(Profiles.statusEqual("Active"));
		}
		return Collections.emptyIterator();
	}

	public List<Profiles> getActiveProfileEntitiesList() throws DataAccessException {
		return IteratorUtils.toList(getActiveProfileEntities());
	}

	/**
	 * This method and the next two select profiles whose type column is 1, 2 or 3 respectively.
	 */
	public Iterator<Profiles> getUserProfileEntities() throws DataAccessException {
		if (getEntityDataSet() != null) {
			return getEntityDataSet().getEntities(Profiles.typeEqual(Integer.valueOf(1)));
		}
		return Collections.emptyIterator();
	}

	public Iterator<Profiles> getCustomerProfileEntities() throws DataAccessException {
		if (getEntityDataSet() != null) {
			return getEntityDataSet().getEntities(Profiles.typeEqual(Integer.valueOf(2)));
		}
		return Collections.emptyIterator();
	}

	public Iterator<Profiles> getDeveloperProfileEntities() throws DataAccessException {
		if (getEntityDataSet() != null) {
			return getEntityDataSet().getEntities(Profiles.typeEqual(Integer.valueOf(3)));
		}
		return Collections.emptyIterator();
	}

	/**
	 * These list helpers copy the iterators above into new lists.
	 */
	public List<Profiles> getProfileEntitiesList() throws DataAccessException {
		return (List<Profiles>) IteratorUtils.toList(getProfileEntities());
	}

	public List<Profiles> getUserProfileEntitiesList() throws DataAccessException {
		return (List<Profiles>) IteratorUtils.toList(getUserProfileEntities());
	}

	public List<Profiles> getCustomerProfileEntitiesList() throws DataAccessException {
		return (List<Profiles>) IteratorUtils.toList(getCustomerProfileEntities());
	}

	public List<Profiles> getDeveloperProfileEntitiesList() throws DataAccessException {
		return (List<Profiles>) IteratorUtils.toList(getDeveloperProfileEntities());
	}

	public Iterator<Roles> getRoleEntities() throws DataAccessException {
		if (getEntityDataSet() != null) {
			return getEntityDataSet().getEntities("Roles");
		}
		return Collections.emptyIterator();
	}

	/**
	 * The primary role is the first role met with no parent role id, so if several are parentless,
	 * iteration order decides.
	 */
	public Roles getPrimaryRole() throws DataAccessException {
		if (getEntityDataSet() != null) {
			Iterator<Roles> roleEntities = getRoleEntities();
			while (roleEntities.hasNext()) {
				Roles roleEntity = roleEntities.next();
				if (roleEntity.getParentRoleId() == null) {
					return roleEntity;
				}
			}
		}

		return null;
	}

	/**
	 * Collects entities that point at this role through PARENT_ROLE_ID and keeps only those whose
	 * table is Roles, returning an iterator over a new list.
	 */
	public Iterator<Roles> getChildRoles(Roles role) {
		try {
			if (getEntityDataSet() != null) {
				List<Roles> rolesList = new ArrayList<Roles>();
				Iterator<Entity> entities = role.getChildEntities("Roles",
						new String[] { "PARENT_ROLE_ID" });
				while (entities.hasNext()) {
					Entity e = entities.next();
					if (e.getTableNameInDataBase().equals("Roles")) {
						rolesList.add((Roles) e);
					}
				}
				return rolesList.iterator();
			}
		} catch (DataAccessException e) {
			throw new RuntimeException(e);
		}
		return Collections.emptyIterator();
	}

	/**
	 * Exact-name lookup; DataAccessException is turned unchecked.
	 */
	public Roles getRoleEntity(String roleName) {
		try {
			if (getEntityDataSet() != null) {
				return (Roles) getEntityDataSet().getEntity(Roles.nameEqual(roleName));
			}
			return null;
		} catch (DataAccessException e) {
			throw new RuntimeException(e);
		}
	}

	/**
	 * Primary-key lookup; a null id gives null without a lookup.
	 */
	public Roles getRoleEntity(Long roleId) {
		try {
			if (roleId != null && getEntityDataSet() != null) {
				return (Roles) getEntityDataSet().getEntity("Roles",
						new EntityKey(new Object[] { roleId }));
			}
			return null;
		} catch (DataAccessException e) {
			throw new RuntimeException(e);
		}
	}

	/**
	 * Null when no role has that name.
	 */
	public Long getRoleId(String roleName) {
		Roles role = getRoleEntity(roleName);
		if (role != null) {
			return role.getRoleId();
		}

		return null;
	}

	/**
	 * Levels are compared as strings, for example "1".
	 */
	public Roles getRoleEntityByLevel(String level) {
		try {
			if (getEntityDataSet() != null) {
				return (Roles) getEntityDataSet().getEntity(Roles.levelEqual(level));
			}
			return null;
		} catch (DataAccessException e) {
			throw new RuntimeException(e);
		}
	}

	public List<Roles> getRoleEntitiesList() throws DataAccessException {
		return (List<Roles>) IteratorUtils.toList(getRoleEntities());
	}

	/**
	 * True when any cached profile is named "Administrator".
	 */
	public boolean hasPredefinedProfiles() {
		try {
			if (getEntityDataSet() != null) {
				Iterator<Profiles> predefinedProfiles = getEntityDataSet()
						.getEntities(Profiles.nameEqual("Administrator"));
				return predefinedProfiles.hasNext();
			}
			return false;
		} catch (DataAccessException e) {
			throw new RuntimeException(e);
		}
	}

	/**
	 * True when any cached role has level "1".
	 */
	public boolean hasPredefinedRoles() {
		try {
			if (getEntityDataSet() != null) {
				Iterator<Roles> predefinedRoles = getEntityDataSet().getEntities(Roles.levelEqual("1"));
				return predefinedRoles.hasNext();
			}
			return false;
		} catch (DataAccessException e) {
			throw new RuntimeException(e);
		}
	}

	/**
	 * Every profile except those named Write, Read or Administrator counts as custom, and an
	 * unknown id also gives true.
	 */
	public Boolean isCustomProfile(Long profileId) throws DataAccessException {
		Profiles profile = getProfileEntity(profileId);
		if (profile != null && (profile.getName().equals("Write") || profile.getName().equals("Read")
				|| profile.getName().equals("Administrator"))) {
			return false;
		}
		return true;
	}

	/**
	 * Member and User profiles with profile components give false. Otherwise the name must be in
	 * ProfileConstants.preDefinedProfiles and the hex permissions must not contain every bit of
	 * CUSTOM_PROFILE; a profile with a predefined name that has all those bits set counts as not
	 * predefined. An unknown id gives false.
	 */
	public Boolean getIsPreDefined(Long profileId) throws DataAccessException {
		Profiles profile = getProfileEntity(profileId);
		if (profile != null) {
			try {
				if ((profile.getName().equals("Member") || profile.getName().equals("User"))
						&& getProfilePermissions(profileId).isProfileComponentExist()) {
					return false;
				}
			} catch (Exception e) {
				throw new RuntimeException(e);
			}
			return ProfileConstants.preDefinedProfiles.contains(profile.getName())
					&& (Integer.parseInt(profile.getPermissions(), 16) & ProfileConstants.CUSTOM_PROFILE.intValue())
							!= ProfileConstants.CUSTOM_PROFILE.intValue();
		}
		return Boolean.valueOf(false);
	}

	/**
	 * Each flag runs its own lookups, so one call fetches the user's entity several times.
	 */
	public Map<String, Object> getResourceDetailsMap(Long userId) throws DataAccessException {
		Map<String, Object> resourceDetailsMap = new HashMap<String, Object>();
		resourceDetailsMap.put("IS_APP_USER", isAppUser(userId));
		resourceDetailsMap.put("IS_ADMIN_OR_DEV", isAdministratorOrDeveloper(userId));
		resourceDetailsMap.put("IS_ADMIN", isAdministrator(userId));
		resourceDetailsMap.put("IS_DEV", isDeveloper(userId));

		return resourceDetailsMap;
	}

	/**
	 * Follows parent references upward, nearest first and excluding the role itself; for roles C
	 * under B under A, asking for C gives [B, A].
	 */
	public List<Long> getSuperiorRoleIds(Long roleId) throws DataAccessException {
		List<Long> superiorRoleIds = new ArrayList<>();
		if (getEntityDataSet() != null) {
			Roles r = getRoleEntity(roleId);
			if (r != null) {
				for (Roles parentRole = r.getParentRoleIdBean(); parentRole != null; parentRole = parentRole
						.getParentRoleIdBean()) {
					superiorRoleIds.add(parentRole.getRoleId());
				}
			}
		}
		return superiorRoleIds;
	}

	/**
	 * Maps the account-level zuid to a user id, then reads that user's role in this application.
	 */
	public Long getRoleIdForZuid(Long zuid)
			throws DataAccessException, MissingMetaObjectException, Exception {
		return getRoleId(ZCAccountUsers.getInstance().getUserIdFromZuid(zuid));
	}

	/**
	 * Empty string, not null, for an unknown role.
	 */
	public String getRoleName(Long roleId) {
		Roles role = getRoleEntity(roleId);
		if (role != null) {
			return role.getName();
		}
		return "";
	}

	/**
	 * Gathers every role below the given one, adds the role itself when its peer flag is set, and
	 * unions their users. Example: A with children B and C gives the users of A, B and C with the
	 * flag set, otherwise only those of B and C.
	 */
	public Set<Long> getSubordinatesUsers(Long roleId) throws DataAccessException {
		Roles role = getRoleEntity(roleId);
		Set<Long> userIds = new HashSet<>();
		if (role != null) {
			Set<Long> rolesIds = getAllDesendingRoleIds(roleId);
			if (role.getIspeerroledsenabled().booleanValue()) {
				rolesIds.add(roleId);
			}
			for (Long subOrdinateRoleId : rolesIds) {
				userIds.addAll(getRoleUsers(subOrdinateRoleId));
			}
		}
		return userIds;
	}

	/**
	 * Depth-first recursion: each child adds its own id and then all of its descendants, and the
	 * set removes repeats. For A with child B, B with child D, and A with child C, asking for A
	 * gives {B, C, D}.
	 */
	public Set<Long> getAllDesendingRoleIds(Long roleId) throws DataAccessException {
		Set<Long> desendingRoleIds = new HashSet<>();
		if (getEntityDataSet() != null) {
			Roles parentRole = getRoleEntity(roleId);
			if (parentRole != null) {
				Iterator<Roles> iter = parentRole
						.getChildEntities("Roles", new String[] { "PARENT_ROLE_ID" });
				while (iter.hasNext()) {
					Roles childRole = iter.next();
					desendingRoleIds.add(childRole.getRoleId());
					desendingRoleIds.addAll(getAllDesendingRoleIds(childRole.getRoleId()));
				}
			}
		}
		return desendingRoleIds;
	}

	/**
	 * A null description gives an empty string; unlike getProfileDescription, no escaping is
	 * applied.
	 */
	public String getRoleDescription(Long roleId) {
		String description = "";
		Object value = null;
		Roles role = getRoleEntity(roleId);
		if (role != null) {
			value = role.getDescription();
			if (value != null) {
				description = AppScriptUtil.byteToStringUTFSupport((ByteArrayInputStream) value);
			} else {
				description = "";
			}
		}
		return description;
	}

	/**
	 * Empty string for an unknown role.
	 */
	public String getRoleLevel(Long roleId) {
		Roles role = getRoleEntity(roleId);
		if (role != null) {
			return role.getLevel();
		}
		return "";
	}

	/**
	 * Goes from the group to its profile id to the cached profile; null if either the group or the
	 * profile is missing.
	 */
	public Profiles getMyAppGroupProfileEntity(Long groupId) {
		try {
			Profiles profileEntity = null;
			MyAppGroup group = getMyAppGroupEntity(groupId);
			if (group != null) {
				profileEntity = getProfileEntity(group.getProfileId());
			}
			return profileEntity;
		} catch (DataAccessException e) {
			throw new RuntimeException(e);
		}
	}

	/**
	 * Existence test on the cached MyAppGroup rows only.
	 */
	public boolean isMyAppGroupExists(Long groupId) throws Exception {
		MyAppGroup group = getMyAppGroupEntity(groupId);
		if (group != null) {
			return true;
		}
		return false;
	}

	/**
	 * Returns the first Application_Owner row for this application, or null when there is none.
	 */
	public Application_Owner getApplicationOwner() throws DataAccessException {
		if (getEntityDataSet() != null) {
			Iterator<Application_Owner> appOwner = getEntityDataSet()
					.getEntities(Application_Owner.applicationIdEqual(applicationId));
			if (appOwner.hasNext()) {
				return appOwner.next();
			}
		}
		return null;
	}

	/**
	 * Edit access counts as enabled when any Edit_Support_Application row exists for this
	 * application.
	 */
	public boolean isEditAccessEnabled() throws DataAccessException {
		if (getEntityDataSet() != null) {
			return getEntityDataSet().getEntities(Edit_Support_Application.applicationIdEqual(applicationId))
					.hasNext();
		}
		return Boolean.FALSE.booleanValue();
	}

	/**
	 * Returns the live map, not a copy, so changes made by callers change the cache that
	 * getProfilePermissions reads.
	 */
	public Map<Long, ZCProfilePermissions> getProfilePermissionsMap() {
		return profilePermissionsMap;
	}
}
