/*
 * Declares, as an abstract subclass of AppResourceMetaImpl bound to one application id, a set of
 * lookups over that application's users, profiles, roles, MyAppGroup entries and owner, every one
 * of them abstract and marked deprecated. No state or method bodies live here; concrete subclasses
 * supply every answer, and callers pick the query by key, passing a user id, profile id, role id,
 * role name or group id. Many of the queries declare DataAccessException, so callers of those must
 * handle that checked exception, while the rest need no handler.
 */
package com.zoho.creator.metaobject;

import com.adventnet.persistence.DataAccessException;
import com.zoho.creator.entitymodel.appcreator.Application_Owner;
import com.zoho.creator.entitymodel.appcreator.MyAppGroup;
import com.zoho.creator.entitymodel.appcreator.Profiles;
import com.zoho.creator.entitymodel.appcreator.Roles;
import com.zoho.creator.metaobject.profiles.ZCPermission;
import com.zoho.creator.metaobject.share.AppResourceMetaImpl;

import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public abstract class ZCAppResource extends AppResourceMetaImpl
{
	/**
	 * Protected, so only subclasses and classes in this package can construct one; the application
	 * id is handed straight to AppResourceMetaImpl and no other setup happens here.
	 */
	protected ZCAppResource(Long appId) 
	{
		super(appId);
	}

	@Deprecated
	public abstract Set<Long> getProfileUsers(Long profileId);
	@Deprecated
	public abstract Set<Long> getRoleUsers(Long roleId);
	/**
	 * The boxed Boolean return type, here and in isUserActive, isProfileActive, isCustomProfile
	 * and getIsPreDefined, lets an implementation return null, so unboxing the result in a
	 * condition can throw NullPointerException; the primitive boolean queries cannot yield null.
	 */
	@Deprecated
	public abstract Boolean isUserPresent(Long userId);
	@Deprecated
	public abstract ZCPermission getProfilePermissions(Long profileId) throws DataAccessException;
	/**
	 * Overloaded with getRoleId(String) further down; Java picks the overload from the argument's
	 * static type, so a bare null argument is ambiguous and does not compile until it is cast to
	 * Long or String.
	 */
	@Deprecated
	public abstract Long getRoleId(Long userId);
	@Deprecated
	public abstract Long getProfileId(Long userId);
	@Deprecated
	public abstract Boolean isUserActive(Long userId);
	@Deprecated
	public abstract boolean isAppUser(Long userId) throws DataAccessException;
	@Deprecated
	public abstract boolean isAdministrator(Long userId) throws DataAccessException;
	@Deprecated
	public abstract boolean isProfileAdministrator(Long profileId) throws DataAccessException;
	@Deprecated
	public abstract boolean isProfileDeveloper(Long profileId) throws DataAccessException;
	@Deprecated
	public abstract Boolean isProfileActive(Long profileId) throws DataAccessException;
	@Deprecated
	public abstract boolean isUser(Long userId) throws DataAccessException;
	@Deprecated
	public abstract boolean isMember(Long userId) throws DataAccessException;
	@Deprecated
	public abstract boolean isDeveloper(Long userId) throws DataAccessException;
	@Deprecated
	public abstract boolean isAdministratorOrDeveloper(Long userId) throws DataAccessException;
	@Deprecated
	public abstract boolean isUserInProfiles(Long userId, List<String> profileNames) throws DataAccessException;
	@Deprecated
	public abstract String getProfileName(Long profileId) throws DataAccessException;
	@Deprecated
	public abstract String getProfileDescription(Long profileId) throws DataAccessException;
	@Deprecated
	public abstract boolean isChatpermitted(Long userId) throws DataAccessException;
	@Deprecated
	public abstract boolean isUserInProfile(Long userId, String profileName) throws DataAccessException;
	@Deprecated
	public abstract Profiles getProfileForGroupId(Long groupId) throws DataAccessException;
	@Deprecated
	public abstract Long getActiveUserProfileId(Long userId);
	@Deprecated
	public abstract Iterator<MyAppGroup> getMyAppGroupsEntities(Long profileId) throws DataAccessException;
	@Deprecated
	public abstract List<MyAppGroup> getMyAppGroupsEntity(Long profileId) throws DataAccessException;
	@Deprecated
	public abstract List<MyAppGroup> getMyAppGroupEntitiesList();
	/**
	 * profileType is a primitive int, so unlike the String name it can never be null.
	 */
	@Deprecated
	public abstract Profiles getProfileEntity(String profileName, int profileType) throws DataAccessException;
	/**
	 * Iterator and List variants come in pairs; an Iterator can be walked only once, so a caller
	 * needing a second pass or a size should use the matching List method such as
	 * getActiveProfileEntitiesList.
	 */
	@Deprecated
	public abstract Iterator<Profiles> getActiveProfileEntities() throws DataAccessException;
	@Deprecated
	public abstract List<Profiles> getActiveProfileEntitiesList() throws DataAccessException;
	@Deprecated
	public abstract Iterator<Profiles> getUserProfileEntities() throws DataAccessException;
	@Deprecated
	public abstract Iterator<Profiles> getCustomerProfileEntities() throws DataAccessException;
	@Deprecated
	public abstract Iterator<Profiles> getDeveloperProfileEntities() throws DataAccessException;
	@Deprecated
	public abstract List<Profiles> getProfileEntitiesList() throws DataAccessException;
	@Deprecated
	public abstract List<Profiles> getUserProfileEntitiesList() throws DataAccessException;
	@Deprecated
	public abstract List<Profiles> getCustomerProfileEntitiesList() throws DataAccessException;
	@Deprecated
	public abstract List<Profiles> getDeveloperProfileEntitiesList() throws DataAccessException;
	@Deprecated
	public abstract Roles getPrimaryRole() throws DataAccessException;
	@Deprecated
	public abstract Iterator<Roles> getChildRoles(Roles parentRole);
	/**
	 * Keyed by role name rather than by user id, unlike the getRoleId(Long) overload above.
	 */
	@Deprecated
	public abstract Long getRoleId(String roleName);
	@Deprecated
	public abstract Roles getRoleEntityByLevel(String level);
	@Deprecated
	public abstract List<Roles> getRoleEntitiesList() throws DataAccessException;
	@Deprecated
	public abstract boolean hasPredefinedProfiles();
	@Deprecated
	public abstract boolean hasPredefinedRoles();
	@Deprecated
	public abstract Boolean isCustomProfile(Long profileId) throws DataAccessException;
	@Deprecated
	public abstract Boolean getIsPreDefined(Long profileId) throws DataAccessException;
	@Deprecated
	public abstract Map<String, Object> getResourceDetailsMap(Long resourceId) throws DataAccessException;
	@Deprecated
	public abstract List<Long> getSuperiorRoleIds(Long roleId) throws DataAccessException;
	/**
	 * Declaring Exception alongside its two narrower checked exceptions means callers must catch
	 * or rethrow Exception itself; the narrower clauses add no compile-time obligation.
	 */
	@Deprecated
	public abstract Long getRoleIdForZuid(Long zuid) throws DataAccessException, MissingMetaObjectException, Exception;
	@Deprecated
	public abstract String getRoleName(Long roleId);
	@Deprecated
	public abstract Set<Long> getSubordinatesUsers(Long roleId) throws DataAccessException;
	@Deprecated
	public abstract Set<Long> getAllDesendingRoleIds(Long roleId) throws DataAccessException;
	@Deprecated
	public abstract String getRoleDescription(Long roleId);
	@Deprecated
	public abstract String getRoleLevel(Long roleId);
	@Deprecated
	public abstract MyAppGroup getMyAppGroupEntity(Long groupId);
	@Deprecated
	public abstract Iterator<MyAppGroup> getMyAppGroupEntitiesForProfileId(Long profileId);
	@Deprecated
	public abstract Profiles getMyAppGroupProfileEntity(Long groupId);
	@Deprecated
	public abstract boolean isMyAppGroupExists(Long groupId) throws Exception;
	@Deprecated
	public abstract Application_Owner getApplicationOwner() throws DataAccessException;
	@Deprecated
	public abstract boolean isEditAccessEnabled() throws DataAccessException;
	/**
	 * Declares no checked exception, unlike getProfilePermissions, so callers need no
	 * DataAccessException handler for this map of Long keys to ZCPermission values.
	 */
	@Deprecated
	public abstract Map<Long, ZCPermission> getProfilePermissionsMap();
}
