/*
 * Abstract per-application view of users, profiles, roles and app groups, layered on
 * AppResourceMetaImpl and constructed with an application id that goes straight to the superclass.
 * It holds no state and only declares operations that subclasses implement: membership and
 * privilege checks, profile and role lookups, walks of the role hierarchy, app group entities and
 * permission maps. Every method except the last two is marked deprecated.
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
	 * Protected, so only subclasses or classes in this package can invoke it, and the abstract
	 * class still needs a concrete subclass.
	 */
	protected ZCAppResource(Long applicationId)
	{
		super(applicationId);
	}
	
	/**
	 * Set results hold each user id at most once, even where a user could be reached more than one
	 * way.
	 */
	@Deprecated
	abstract public Set<Long> getProfileUsers(Long profileId);
	@Deprecated
	abstract public Set<Long> getRoleUsers(Long roleId);
	/**
	 * Returns a boxed Boolean while isAppUser and similar checks return primitives; a null result
	 * here throws NullPointerException when unboxed in a condition.
	 */
	@Deprecated
	abstract public Boolean isUserPresent(Long userId);
	@Deprecated
	abstract public ZCPermission getProfilePermissions(Long profileId) throws DataAccessException;

	/**
	 * Overloaded with getRoleId(String level) further down, so a bare null argument does not
	 * compile without a cast.
	 */
	@Deprecated
	abstract public Long getRoleId(Long profileId);
	@Deprecated
	abstract public Long getProfileId(Long userId);
	@Deprecated
	abstract public Boolean isUserActive(Long userId);
	@Deprecated
	abstract public boolean isAppUser(Long userId) throws DataAccessException;
	@Deprecated
	abstract public boolean isAdministrator(Long userId) throws DataAccessException;
	@Deprecated
	abstract public boolean isProfileAdministrator(Long profileID) throws DataAccessException;
	@Deprecated
	abstract public boolean isProfileDeveloper(Long profileID) throws DataAccessException;
	@Deprecated
	abstract public Boolean isProfileActive(Long profileID) throws DataAccessException;
	@Deprecated
	abstract public boolean isUser(Long userId) throws DataAccessException;
	@Deprecated
	abstract public boolean isMember(Long userId) throws DataAccessException;
	@Deprecated
	abstract public boolean isDeveloper(Long userId) throws DataAccessException;
	@Deprecated
	abstract public boolean isAdministratorOrDeveloper(Long userId) throws DataAccessException;
	/**
	 * Matches against profile names, not ids, so a list of ids converted to strings will not
	 * match.
	 */
	@Deprecated
	abstract public boolean isUserInProfiles(Long userId , List<String> profileNames) throws DataAccessException;
	@Deprecated
	abstract public String getProfileName(Long profileId) throws DataAccessException;
	@Deprecated
	abstract public String getProfileDescription(Long profileId) throws DataAccessException;
	@Deprecated
	abstract public boolean isChatpermitted(Long userId) throws DataAccessException;
	@Deprecated
	abstract public boolean isUserInProfile(Long userId, String string) throws DataAccessException;
	
	@Deprecated
	abstract public Profiles getProfileForGroupId(Long groupId) throws DataAccessException;
	@Deprecated
	abstract public Long getActiveUserProfileId(Long accountId);
	/**
	 * Iterator and List variants of the app group lookup; the Iterator is single-pass, the List
	 * can be reread.
	 */
	@Deprecated
	abstract public Iterator<MyAppGroup> getMyAppGroupsEntities(Long profileId) throws DataAccessException;
	
	@Deprecated
	abstract public List<MyAppGroup> getMyAppGroupsEntity(Long profileId) throws DataAccessException;
	@Deprecated
	abstract public List<MyAppGroup> getMyAppGroupEntitiesList();
	
	/**
	 * Looks up a profile by name together with an int type code, so the same name may resolve
	 * differently for another code.
	 */
	@Deprecated
	abstract public Profiles getProfileEntity(String profileName, int zcType) throws DataAccessException;
	@Deprecated
	abstract public Iterator<Profiles> getActiveProfileEntities() throws DataAccessException;
	@Deprecated
	abstract public List<Profiles> getActiveProfileEntitiesList() throws DataAccessException;
	@Deprecated
	abstract public Iterator<Profiles> getUserProfileEntities() throws DataAccessException;
	@Deprecated
	abstract public Iterator<Profiles> getCustomerProfileEntities() throws DataAccessException;
	@Deprecated
	abstract public Profiles getDeveloperProfileEntity() throws DataAccessException;
	@Deprecated
	abstract public Iterator<Profiles> getDeveloperProfileEntities() throws DataAccessException;
	@Deprecated
	abstract public List<Profiles> getProfileEntitiesList() throws DataAccessException;
	@Deprecated
	abstract public List<Profiles> getUserProfileEntitiesList() throws DataAccessException;
	@Deprecated
	abstract public List<Profiles> getCustomerProfileEntitiesList() throws DataAccessException;
	@Deprecated
	abstract public List<Profiles> getDeveloperProfileEntitiesList() throws DataAccessException;

	@Deprecated
	abstract public Roles getPrimaryRole() throws DataAccessException;
	/**
	 * Takes a Roles entity rather than a role id and declares no checked exception, unlike
	 * getPrimaryRole above.
	 */
	@Deprecated
	abstract public Iterator<Roles> getChildRoles(Roles roleEntity) ;
	@Deprecated
	abstract public Long getRoleId(String level);
	
	@Deprecated
	abstract public Roles getRoleEntityByLevel(String level);
	@Deprecated
	abstract public List<Roles> getRoleEntitiesList() throws DataAccessException;
	@Deprecated
	abstract public boolean hasPredefinedProfiles();
	@Deprecated
	abstract public  boolean hasPredefinedRoles();
	@Deprecated
	abstract public Boolean isCustomProfile(Long profileId) throws DataAccessException;
	@Deprecated
	abstract public Boolean getIsPreDefined(Long profileId) throws DataAccessException;
	
	@Deprecated
	abstract public Map<String, Object> getResourceDetailsMap(Long id) throws DataAccessException;
	@Deprecated
	abstract public List<Long> getSuperiorRoleIds(Long roleID) throws DataAccessException;
	/**
	 * Because it also declares Exception, callers must catch Exception anyway, which covers the
	 * two narrower types.
	 */
	@Deprecated
	abstract public Long getRoleIdForZuid(Long zuid) throws DataAccessException, MissingMetaObjectException, Exception;
	@Deprecated
	abstract public String getRoleName(Long roleId);
	@Deprecated
	abstract public Set<Long> getSubordinatesUsers(Long roleId) throws DataAccessException;
	/**
	 * The method name is used as it stands; it returns role ids as a Set.
	 */
	@Deprecated
	abstract public Set<Long> getAllDesendingRoleIds(Long roleId) throws DataAccessException;
	@Deprecated
	abstract public String getRoleDescription(Long roleId);
	@Deprecated
	abstract public String getRoleLevel(Long roleId);
	@Deprecated
	abstract public MyAppGroup getMyAppGroupEntity(Long groupId);
	@Deprecated
	abstract public Iterator<MyAppGroup> getMyAppGroupEntitiesForProfileId(Long profileId);
	@Deprecated
	abstract public Profiles getMyAppGroupProfileEntity(Long profileId);
	@Deprecated
	abstract public boolean isMyAppGroupExists(Long profileId) throws Exception;
	@Deprecated
	abstract public Application_Owner getApplicationOwner() throws DataAccessException;

	@Deprecated
	abstract public boolean isEditAccessEnabled() throws DataAccessException;
	@Deprecated
	abstract public Map<Long, ZCPermission> getProfilePermissionsMap();
	/**
	 * Timestamp pair for the app's user list: the getter returns a Long, and the updater takes no
	 * argument, so the implementation picks the new value itself.
	 */
	abstract public Long getMyAppUsersUpdatedTime();
	abstract public void updateMyAppUsersUpdatedTime();
	
}
