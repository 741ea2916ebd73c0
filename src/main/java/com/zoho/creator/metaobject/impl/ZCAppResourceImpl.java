/*
 * Answers per-application questions about users, profiles, roles and groups by reading entity
 * beans. User membership, role and profile ids come from AppUsersMetaBean. Profile, role and group
 * entities come from lookup methods inherited from ZCAppResource. Most user checks call
 * isUserPresent first and then fetch the same MyAppUsers entity again, so a single check can run
 * the lookup several times. Permission objects are built lazily and cached per profile id for the
 * life of the instance. The user lookups wrap checked failures in RuntimeException.
 */
package com.zoho.creator.metaobject.impl;

import com.adventnet.appcreator.util.AppScriptUtil;
import com.adventnet.appcreator.util.ProfileConstants;
import com.adventnet.ds.query.QueryConstructionException;
import com.adventnet.persistence.DataAccessException;
import com.zoho.creator.entitymodel.BeanPredicate;
import com.zoho.creator.entitymodel.Entity;
import com.zoho.creator.entitymodel.appcreator.Application_Owner;
import com.zoho.creator.entitymodel.appcreator.MyAppGroup;
import com.zoho.creator.entitymodel.appcreator.MyAppUsers;
import com.zoho.creator.entitymodel.appcreator.Profiles;
import com.zoho.creator.entitymodel.appcreator.Roles;
import com.zoho.creator.metaobject.MissingMetaObjectException;
import com.zoho.creator.metaobject.ZCAppResource;
import com.zoho.creator.metaobject.profiles.ZCPermission;
import com.zoho.creator.metaobject.zcaccount.ZCAccountUsers;
import com.zoho.creator.metaobject.zcaccount.bean.AppUsersMetaBean;

import java.io.ByteArrayInputStream;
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

/**
 * The constructor is private, so instances come only from getInstance; each call builds a new
 * object, and the permission cache is therefore not shared between instances.
 */
public class ZCAppResourceImpl extends ZCAppResource {
	/**
	 * Holds one ZCPermissionImpl per profile id. getProfilePermissions fills it and
	 * getProfilePermissionsMap exposes it read-only.
	 */
	private  Map<Long, ZCPermission> profilePermissionsMap = new ConcurrentHashMap<Long, ZCPermission>();
	/**
	 * Millisecond timestamp set by updateMyAppUsersUpdatedTime; it stays 0 until that method is
	 * first called.
	 */
	private Long myAppUsersUpdatedTime = 0L;
	public static ZCAppResource getInstance(Long applicationId) {
		return new ZCAppResourceImpl(applicationId);
	}

	private ZCAppResourceImpl(Long applicationId) {
		super(applicationId);
	}

	/**
	 * Returns the same empty set for every profileId, including null.
	 */
	@Override
	public Set<Long> getProfileUsers(Long profileId) {
		return Collections.emptySet();
	}

	@Override
	public Set<Long> getRoleUsers(Long roleId) {
		try {
			// Looks up members by role id alone, without the application id; query-construction
			// and SQL failures are rethrown unchecked.
			return AppUsersMetaBean.getInstance().getUsersInRole(roleId);
		} catch (QueryConstructionException | SQLException e) {
			throw new RuntimeException(e);
		}
	}

	@Override
	public Boolean isUserPresent(Long userId) {
		try {
			// Presence means a MyAppUsers record exists for this application and user; the lookup
			// result is tested with isPresent rather than for null.
			return AppUsersMetaBean.getInstance().getMyAppUsersEntity(getApplicationId(), userId).isPresent();
		} catch (DataAccessException e) {
			throw new RuntimeException(e);
		}
	}

	@Override
	public ZCPermission getProfilePermissions(Long profileId) throws DataAccessException {
		// A null id returns null without touching the cache, which matters because
		// ConcurrentHashMap rejects null keys.
		if(profileId != null)
		{
		// The unlocked check skips synchronization once an id is cached. The second check under
		// the lock stops two threads from both building and storing a ZCPermissionImpl for the
		// same id.
		if (!profilePermissionsMap.containsKey(profileId)) {
			synchronized (profilePermissionsMap) {
				if (!profilePermissionsMap.containsKey(profileId)) {
					ZCPermission tempProfilePermissions = new ZCPermissionImpl(profileId);
					profilePermissionsMap.put(profileId, tempProfilePermissions);
				}
			}
		}
		return profilePermissionsMap.get(profileId);
		}
		return null;
	}

	@Override
	public Long getRoleId(Long userId) {
		try {
			// Checking presence first means get() only runs when a record exists; an unknown user
			// yields null instead of an exception.
			return isUserPresent(userId) ? AppUsersMetaBean.getInstance()
					.getMyAppUsersEntity(getApplicationId(), userId).get()
					.getRoleId() : null;
		} catch (DataAccessException e) {
			throw new RuntimeException(e);
		}
	}

	@Override
	public Long getProfileId(Long userId) {
		try {
			return isUserPresent(userId) ? AppUsersMetaBean.getInstance()
					.getMyAppUsersEntity(getApplicationId(), userId).get()
					.getProfileId() : null;
		} catch (DataAccessException e) {
			throw new RuntimeException(e);
		}
	}

	@Override
	public Boolean isUserActive(Long userId) {
		try {
			// The status must equal "Active" exactly. An absent user short-circuits to false
			// before get() is reached.
			return isUserPresent(userId) && AppUsersMetaBean.getInstance()
					.getMyAppUsersEntity(getApplicationId(), userId).get()
					.getStatus().equals("Active");
		} catch (DataAccessException e) {
			throw new RuntimeException(e);
		}
	}
	@Override
	public boolean isAppUser(Long userId) throws DataAccessException {
		// Needs an active user whose profile status is anything other than "InActive", so an
		// unusual or null profile status still counts as an app user.
		return isUserActive(userId) && !"InActive".equals(getProfileEntity(getProfileId(userId)).getStatus());
	}
	
	@Override
	public boolean isAdministrator(Long userId) throws DataAccessException {
		// Administrator rights are decided by the profile's name, not by its permission bits.
		return isUserPresent(userId) && "Administrator".equals(getProfileEntity(getProfileId(userId)).getName());
	}

	@Override
	public boolean isProfileAdministrator(Long profileId) throws DataAccessException {
		// getProfileEntity runs twice here: once for the null test and again to read the name.
		if (getProfileEntity(profileId) != null)
		{
			return "Administrator".equals(getProfileEntity(profileId).getName());
		}
		return false;
	}

	@Override
	public boolean isProfileDeveloper(Long profileId) throws DataAccessException {
		if (getProfileEntity(profileId) != null)
		{
			return "Developer".equals(getProfileEntity(profileId).getName());
		}
		return false;
	}

	/**
	 * 
	 * This method is used to get whether the ProfileId is active or not.
	 * 
	 * @return
	 * 		whether the profile with the given profileId is active
	 *  
	 */
	@Override
	public Boolean isProfileActive(Long profileId) throws DataAccessException {
		// A profile id with no matching profile is reported as inactive instead of failing.
		Profiles profile = getProfileEntity(profileId);
		if (profile != null)
		{
			return profile.getStatus().equals("Active");
		}
		return false;
	}

	@Override
	public boolean isUser(Long userId) throws DataAccessException {
		return isUserPresent(userId) && "User".equals(getProfileEntity(getProfileId(userId)).getName());
	}
	
	@Override
	public  boolean isMember(Long userId) throws DataAccessException {
		return isUserPresent(userId) && "Member".equals(getProfileEntity(getProfileId(userId)).getName());
	}

	@Override
	public  boolean isDeveloper(Long userId) throws DataAccessException {
		return isUserPresent(userId) && "Developer".equals(getProfileEntity(getProfileId(userId)).getName());
	}

	@Override
	public boolean isAdministratorOrDeveloper(Long userId) throws DataAccessException {
		// When the name is not "Administrator", the profile is fetched a second time to compare it
		// with "Developer".
		return isUserPresent(userId)  
				&& ( "Administrator"
						.equals(getProfileEntity(getProfileId(userId))
								.getName()) || "Developer"
						.equals(getProfileEntity(getProfileId(userId))
								.getName()));
	}

	@Override
	public boolean isUserInProfiles(Long userId, List<String> profiles) throws DataAccessException {
		// getProfileName returns null for a user absent from this application, which leads to
		// FALSE.
		String profileName = getProfileName(userId);
		if (profileName != null)
		{
			try 
			{
				// A Member or User profile that has profile components never matches, even when
				// its name is in the list. For example, profiles ["User"] with such a profile
				// gives false. Any exception from the permission lookup is wrapped.
				if (profileName.equals("Member") || profileName.equals("User"))
				{
					Long profileId = getProfileId(userId);
					if (getProfilePermissions(profileId).isProfileComponentExist())
					{
						return false;
					}
				}
			} catch (Exception e)
			{
				throw new RuntimeException(e);
			}
			return profiles.contains(profileName);
		}
		return Boolean.FALSE;
	}

	@Override
	public String getProfileName(Long userId) throws DataAccessException {
		// Returns null for an absent user, so callers must handle null.
		return isUserPresent(userId) ? getProfileEntity(
				getProfileId(userId)).getName() : null;
	}
	
	@Override
	public String getProfileDescription(Long profileId) throws DataAccessException {
		// An empty string is returned when no profile matches. The stored description is read as a
		// byte stream and decoded.
		String description = "";
		Object value = null;
		Profiles profile = getProfileEntity(profileId);
		if (profile != null) 
		{
			value = profile.getDescription();
			description = AppScriptUtil.byteToStringUTFSupport((ByteArrayInputStream)value);
			if (description != null)
			{
				// Quotes and newlines are escaped so the text can sit inside a quoted string
				// literal. For example, the text a"b followed by a newline and c becomes a\"b\nc.
				description = description.replace("\"", "\\\"");
				description = description.replace("\n", "\\n");
			}
		}
		return description;
	}

	@Override
	public  boolean isChatpermitted(Long profileId) throws DataAccessException {

		Profiles profile = getProfileEntity(profileId);
		if (profile != null) {
			// Administrators are always permitted, whatever their permission bits.
			if ("Administrator".equals(profile.getName()))
			{
				return true;
			}
			// Permissions are stored as a hex string and only the lowest bit is tested. "3" gives
			// 3 & 1 = 1, so true; "a" gives 10 & 1 = 0, so false. A non-hex string throws
			// NumberFormatException.
			if ((Integer.parseInt(profile.getPermissions(), 16) & 0x0001) == 1)
			{
				return true;
			}
		}
		return false;
	}
	@Override
	public  boolean isUserInProfile(Long currentProfileId, String profileName) throws DataAccessException {
		Profiles profile = getProfileEntity(currentProfileId);
		if (profile != null)
		{
			// profileName must be non-null whenever the profile exists, because equals is called
			// on it.
			return profileName.equals(profile.getName());
		}
		return false;
	}
	
	@Override
	public  Profiles getProfileForGroupId(Long groupId) throws DataAccessException {
		MyAppGroup appgroup = getMyAppGroupEntity(groupId);
		if (appgroup != null) 
		{
			// Returns the profile bean linked from the group record, not a separate profile
			// lookup.
			return appgroup.getProfileIdBean();
		}
		return null;
	}

	@Override
	public Long getActiveUserProfileId(Long userId){
		// Returns the profile id only for active users; absent or inactive users give null.
		return isUserActive(userId) ? getProfileId(userId) : null;
	}
	
	@Override
   	public  Iterator<MyAppGroup> getMyAppGroupsEntities(Long appId) throws DataAccessException {
       	// Only this resource's own application id returns groups; any other id gives an empty
       	// iterator. A null appId throws here.
       	if (appId.equals(getApplicationId()))
       	{
       		return getMyAppGroupEntities();
       	}
       	return Collections.emptyIterator();
	}
	
	@Override
	public  List<MyAppGroup> getMyAppGroupsEntity(Long profileId) throws DataAccessException {
		// Returns null rather than an empty list when the profile has no groups.
		Iterator<MyAppGroup> iterator = getMyAppGroupEntitiesForProfileId(profileId);
		if(iterator.hasNext())
		{
			return IteratorUtils.toList(iterator);
		}
		return null;
	}

	@Override
	public List<MyAppGroup> getMyAppGroupEntitiesList() {
		return IteratorUtils.toList(getMyAppGroupEntities());
	}

	@Override
	public Profiles getProfileEntity(String profileName, int type)
			throws DataAccessException {
		// Both type and name must match; when several profiles match, the first one the iterator
		// yields is returned.
		BeanPredicate[] predicates = {Profiles.typeEqual(type) ,Profiles.nameEqual(profileName)};
		Iterator<Profiles> iterator = getProfileEntities(BeanPredicate.allPredicate(predicates));
		if (iterator.hasNext()) {
			return iterator.next();
		}
		return null;
	}
	
	@Override
	public Iterator<Profiles> getActiveProfileEntities()
			throws DataAccessException {
		return getProfileEntities(Profiles.statusEqual("Active"));
	}
	
	@Override
	public List<Profiles> getActiveProfileEntitiesList()
			throws DataAccessException {
		return IteratorUtils.toList(getActiveProfileEntities());
	}
	
	@Override
	public Iterator<Profiles> getUserProfileEntities()
			throws DataAccessException {
		// Selects profiles whose type equals 1.
		return getProfileEntities(Profiles.typeEqual(1));
	}
	
	@Override
	public Iterator<Profiles> getCustomerProfileEntities()
			throws DataAccessException {
		// Selects profiles whose type equals 2.
		return getProfileEntities(Profiles.typeEqual(2));
	}
	
	@Override
	public Profiles getDeveloperProfileEntity()
			throws DataAccessException {
		// Assumes at least one type-3 profile exists; otherwise next() throws
		// NoSuchElementException.
		return getProfileEntities(Profiles.typeEqual(3)).next();
	}
	
	@Override
	public Iterator<Profiles> getDeveloperProfileEntities()
			throws DataAccessException {
		return getProfileEntities(Profiles.typeEqual(3));
	}
	
	@Override
	public List<Profiles> getProfileEntitiesList() throws DataAccessException {
		return IteratorUtils.toList(getProfileEntities());
	}
	
	@Override
	public List<Profiles> getUserProfileEntitiesList() throws DataAccessException {
		return IteratorUtils.toList(getUserProfileEntities());
	}
	
	@Override
	public List<Profiles> getCustomerProfileEntitiesList() throws DataAccessException {
		return IteratorUtils.toList(getCustomerProfileEntities());
	}
	
	@Override
	public List<Profiles> getDeveloperProfileEntitiesList() throws DataAccessException {
		return IteratorUtils.toList(getDeveloperProfileEntities());
	}
	
	@Override
	public Roles getPrimaryRole() throws DataAccessException {
		// The primary role is the first one the iterator yields with no parent role id.
		Iterator<Roles> iterator = getRoleEntities();
	while (iterator.hasNext()) {
	   Roles roles = iterator.next();
	   if(roles.getParentRoleId() == null) {
	     return roles;
	   }
	}
	return null;
}
	
	@Override
	public Iterator<Roles> getChildRoles(Roles role) {

		List<Roles> rolesList = new ArrayList<Roles>();
		// Fetches entities linked through PARENT_ROLE_ID. Only those whose table name is "Roles"
		// are kept and cast.
		Iterator<Entity> entities = role.getChildEntities("Roles",new String[] {"PARENT_ROLE_ID"});
		while (entities.hasNext()) {
			Entity  e = (Entity)entities.next();
		
			if (e.getTableNameInDataBase().equals("Roles")) {
				rolesList.add((Roles)e);
			}
		}
		return rolesList.iterator();

	}
	
	@Override
	public Long getRoleId(String roleName) {
		Roles role = getRoleEntity(roleName);
		if(role != null)
		{
			return role.getRoleId();
		}
		return null;
	}

	@Override
	public Roles getRoleEntityByLevel(String level) {
		// Returns the first role whose level string matches, or null.
		Iterator<Roles> iterator = getRoleEntities(Roles.levelEqual(level));
		return iterator.hasNext() ? iterator.next() : null;
	}

	@Override
	public List<Roles> getRoleEntitiesList() throws DataAccessException {
		return IteratorUtils.toList(getRoleEntities());
	}
	
	@Override
	public boolean hasPredefinedProfiles() {
		// Predefined profiles are taken to exist when a profile named "Administrator" is present.
		return getProfileEntities(Profiles.nameEqual("Administrator")).hasNext();
	}

	@Override
	public boolean hasPredefinedRoles() {
		// Predefined roles are taken to exist when a role with level "1" is present.
		return getRoleEntities(Roles.levelEqual("1")).hasNext();
	}

	@Override
	public Boolean isCustomProfile(Long profileId) throws DataAccessException
	{
		Profiles profile = getProfileEntity(profileId);
		// Only profiles named Write, Read or Administrator count as non-custom. A missing profile
		// is reported as custom.
		if(profile != null && (profile.getName().equals("Write") || profile.getName().equals("Read") || profile.getName().equals("Administrator")))
		{
			return false;
		}
		return true;
	}

	@Override
	public Boolean getIsPreDefined(Long profileId)
			throws DataAccessException {
		Profiles profile = getProfileEntity(profileId);
		if (profile != null) 
		{
			try 
			{
				// Uses the same Member/User rule as isUserInProfiles: a profile with components is
				// never predefined.
				if((profile.getName().equals("Member") || profile.getName().equals("User")) && getProfilePermissions(profileId).isProfileComponentExist())
				{
					return false;
				}
			}
			catch (Exception e)
			{
				throw new RuntimeException(e);
			}
			// Besides being in the predefined name list, a profile counts only when not all of the
			// CUSTOM_PROFILE bits are set in its hex permission value.
			return ProfileConstants.preDefinedProfiles.contains(profile.getName()) &&
					(Integer.parseInt(profile.getPermissions(), 16) &  ProfileConstants.CUSTOM_PROFILE) != ProfileConstants.CUSTOM_PROFILE;
		} 
		return false;
	}
	
	@Override
	public  Map<String, Object> getResourceDetailsMap(Long userId) throws DataAccessException 
	{
		// Each flag runs its own lookups, so one call queries the same user several times.
		Map<String, Object> resourceDetailsMap = new HashMap<String, Object>();
		resourceDetailsMap.put ("IS_APP_USER", isAppUser(userId));
		resourceDetailsMap.put ("IS_ADMIN_OR_DEV", isAdministratorOrDeveloper(userId));
		resourceDetailsMap.put ("IS_ADMIN", isAdministrator(userId));
		resourceDetailsMap.put ("IS_DEV", isDeveloper(userId));
		return resourceDetailsMap;
	}
	
	@Override
	public List<Long> getSuperiorRoleIds(Long roleId)
			throws DataAccessException {
		// Walks up the parent chain from the nearest parent, and the role itself is left out. For
		// example, role C under B under A yields [B, A]. An unknown role id gives an empty list.
		List<Long> superiorRoleIds = new ArrayList<Long>();
		Roles r = getRoleEntity(roleId);
		if(r != null)
		{
			Roles parentRole = r.getParentRoleIdBean();
			while (parentRole != null) {
				superiorRoleIds.add(parentRole.getRoleId());
				parentRole = parentRole.getParentRoleIdBean();
			}
		}
		return superiorRoleIds;
	}

	@Override
	public Long getRoleIdForZuid(Long zuid) throws DataAccessException, MissingMetaObjectException, Exception {
		// Converts the zuid to a user id through ZCAccountUsers, then resolves that user's role in
		// this application.
		return getRoleId(ZCAccountUsers.getInstance().getUserIdFromZuid(zuid));
	}
	
	@Override
	public String getRoleName(Long roleId) {
		// An unknown role id gives an empty string, not null.
		Roles role = getRoleEntity(roleId);
		if (role != null) {
			return role.getName();
		}
		return "";
	}
	
	@Override
	public Set<Long> getSubordinatesUsers(Long roleId) throws DataAccessException {
		Roles role = getRoleEntity(roleId);
		Set<Long> userIds = new HashSet<Long>();
		if (role != null) {
			// The role's own id is added only when its peer-role flag is set, so its own members
			// are included only in that case.
			Set<Long> rolesIds = getAllDesendingRoleIds(roleId);
			if (role.getIspeerroledsenabled()) {
				rolesIds.add(roleId);
			}
			for (Long subOrdinateRoleId : rolesIds) {
				// The HashSet removes duplicates, so a user found under several roles appears
				// once.
				userIds.addAll(getRoleUsers(subOrdinateRoleId));
			}
		}
		return userIds;
	}

	@Override
	public Set<Long> getAllDesendingRoleIds(Long roleId)
			throws DataAccessException {
		// Works depth-first: each child id is added, then all of that child's descendants. The
		// starting role itself is not included.
		Set<Long> desendingRoleIds = new HashSet<Long>();
		Roles parentRole = getRoleEntity(roleId);
		if(parentRole != null)
		{
			Iterator<Roles> iter = parentRole.getChildEntities("Roles",new String[]{"PARENT_ROLE_ID"});
			while (iter.hasNext()) {
				Roles childRole = (Roles) iter.next();
				desendingRoleIds.add(childRole.getRoleId());
				desendingRoleIds.addAll(getAllDesendingRoleIds(childRole
						.getRoleId()));
			}
		}
		return desendingRoleIds;
	}

	@Override
	public  String getRoleDescription(Long roleId) {
		// A missing role or a null stored description both give an empty string.
		String description = "";
		Object value = null;
		Roles role = getRoleEntity(roleId);
		if(role != null)
		{
			value = role.getDescription();
			if(value != null)
			{
				description = AppScriptUtil
						.byteToStringUTFSupport((ByteArrayInputStream) value);
			}
			else
			{
				description = "";
			}
		}
		return description;
	}
	
	@Override
	public String getRoleLevel(Long roleId) {
		 
		// An unknown role id gives an empty string instead of null.
		Roles role = getRoleEntity(roleId);
		if(role!= null)
			return role.getLevel();
		
		return "";
	}

	@Override
	public Profiles getMyAppGroupProfileEntity(Long groupId) {
		Profiles profileEntity = null;
			MyAppGroup group = getMyAppGroupEntity(groupId);
			if (group != null)
			{
				// The profile is looked up by the group's profile id; it stays null when the group
				// is missing.
				profileEntity = getProfileEntity(group.getProfileId());
			}
		return profileEntity;
	}
	
	@Override
	public  MyAppGroup getMyAppGroupEntity(Long groupId) {

		// Matches on the group's ZC group id and returns the first match, or null.
		Iterator<MyAppGroup> iterator = getMyAppGroupEntities(MyAppGroup.zcGroupIdEqual(groupId));
		if (iterator.hasNext()) {
			return iterator.next();	
		}
		return null;
	}
	@Override
	public Iterator<MyAppGroup> getMyAppGroupEntitiesForProfileId(Long profileId) {
		return getMyAppGroupEntities(MyAppGroup.profileIdEqual(profileId));
	}

	@Override
	public boolean isMyAppGroupExists(Long groupId) throws Exception {
	 
		MyAppGroup group = getMyAppGroupEntity(groupId);
		if (group != null) {
			return true;
		}
		return false;
	}
	
	@Override
	public Application_Owner getApplicationOwner() throws DataAccessException {
		return getApplicationOwnerEntity();
	}
	
	@Override
	public boolean isEditAccessEnabled() throws DataAccessException {
		return getEditSupportApplicationEntity() != null;
	}
	
	@Override
	public Map<Long, ZCPermission> getProfilePermissionsMap() {
		// Collections.unmodifiableMap returns a read-only view of the live map, so profiles cached
		// later still appear through it.
		return Collections.unmodifiableMap(profilePermissionsMap);
	}
	
	@Override
	public Long getMyAppUsersUpdatedTime() {
		return myAppUsersUpdatedTime;
	}

	@Override
	public void updateMyAppUsersUpdatedTime() {
		// Records wall-clock milliseconds; getMyAppUsersUpdatedTime returns this value.
		myAppUsersUpdatedTime = System.currentTimeMillis();
	}
}
