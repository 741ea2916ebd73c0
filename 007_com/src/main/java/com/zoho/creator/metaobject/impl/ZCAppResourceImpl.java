/*
 * Answers user, role, profile and group questions for one application, whose id is passed to
 * getInstance. User questions go through the access permission that AppUsersMetaBean returns for
 * this application and user. The concrete kind of that permission (Administrator, AppOwner,
 * AppDeveloper, Maintainer or AppMember) decides the role, profile and admin answers. Profile,
 * role and group questions filter entity iterators from ZCAppResource with bean predicates, then
 * compare stored names such as "Administrator" or "Member". Profile permission objects are built
 * on first request and cached for the life of the instance, and a separate timestamp records when
 * app users were last marked as updated.
 */
package com.zoho.creator.metaobject.impl;

import com.adventnet.appcreator.util.AppScriptUtil;
import com.adventnet.appcreator.util.ProfileConstants;
import com.adventnet.ds.query.QueryConstructionException;
import com.adventnet.persistence.DataAccessException;
import com.zoho.creator.config.util.PropertiesUtil;
import com.zoho.creator.entitymodel.BeanPredicate;
import com.zoho.creator.entitymodel.Entity;
import com.zoho.creator.entitymodel.appcreator.Application_Owner;
import com.zoho.creator.entitymodel.appcreator.MyAppGroup;
import com.zoho.creator.entitymodel.appcreator.Profiles;
import com.zoho.creator.entitymodel.appcreator.Roles;
import com.zoho.creator.metaobject.MetaException;
import com.zoho.creator.metaobject.ZCAppResource;
import com.zoho.creator.metaobject.profiles.ZCPermission;
import com.zoho.creator.metaobject.zcaccount.ZCAccountUsers;
import com.zoho.creator.metaobject.zcaccount.appaccess.Administrator;
import com.zoho.creator.metaobject.zcaccount.appaccess.AppAccessPermission;
import com.zoho.creator.metaobject.zcaccount.appaccess.AppDeveloper;
import com.zoho.creator.metaobject.zcaccount.appaccess.AppMember;
import com.zoho.creator.metaobject.zcaccount.appaccess.AppOwner;
import com.zoho.creator.metaobject.zcaccount.appaccess.Maintainer;
import com.zoho.creator.metaobject.zcaccount.bean.AppUsersMetaBean;

import java.io.ByteArrayInputStream;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import org.apache.commons.collections.IteratorUtils;

public class ZCAppResourceImpl extends ZCAppResource {

    /**
     * Builds a new instance on every call, so the permission cache and the timestamp belong only
     * to the returned object.
     */
    public static ZCAppResource getInstance(Long applicationId){
        return new ZCAppResourceImpl(applicationId);
    }
    
    /**
     * Permission objects keyed by profile id, filled only by getProfilePermissions. Entries are
     * never removed, and the map is private, so an entry lives as long as this object.
     */
    private Map<Long, ZCPermission> profilePermissionsMap = new ConcurrentHashMap<Long, ZCPermission>();
    /**
     * Epoch milliseconds of the last updateMyAppUsersUpdatedTime call, or 0 until that method is
     * first called.
     */
    private Long myAppUsersUpdatedTime = 0l;

    private ZCAppResourceImpl(Long applicationId){
        super(applicationId);
    }
    
    @Override
    public Set<Long> getProfileUsers(Long profileId) {
        // Returns the same empty immutable set for every profile id, including null.
        return Collections.emptySet();
    }
    

    @Override
    public Set<Long> getRoleUsers(Long roleId) {
        // Checked query-construction and SQL errors are rethrown as RuntimeException, so callers
        // such as getSubordinatesUsers need no catch for them.
        try {
            return AppUsersMetaBean.getInstance().getUsersInRole(roleId);
        } catch (QueryConstructionException | SQLException ex) {
            throw new RuntimeException(ex);
        }
    }

    @Override
    public Boolean isUserPresent(Long userId) {
        try {
            // A user counts as present when any access permission exists for this application,
            // whatever its kind.
            return AppUsersMetaBean.getInstance().getAppAccessPermission(getApplicationId(), userId).isPresent();
        } catch (DataAccessException ex) {
            throw new RuntimeException(ex);
        }
    }

    @Override
    public ZCPermission getProfilePermissions(Long profileId) throws DataAccessException {
        // A null profile id returns null and does not touch the cache.
        if (profileId != null) {
            // Cached ids are answered by the first check without taking the lock. The second check
            // inside the lock stops two threads that both missed from each building a
            // ZCPermissionImpl and storing two objects for the same id.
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
            // On a platform server, a user whose account entity reports the zuid -100 gets no
            // role. This test runs before any permission lookup.
            if (PropertiesUtil.ZCProperties.isPlatformServer() && ZCAccountUsers.getInstance().getMyUserEntity(userId).getZuid().equals(-100l)) {
                return null;
            }
            Optional<AppAccessPermission> appAccessPermission = AppUsersMetaBean.getInstance().getAppAccessPermission(getApplicationId(), userId);
            if (!appAccessPermission.isPresent()) {
                return null;
            }
            // A Maintainer has no role of its own, so it gets the primary role, which is the first
            // role with no parent. An AppMember reports its stored role id. Any other kind, such
            // as Administrator or AppOwner, throws IllegalArgumentException, which the catch below
            // does not wrap.
            if (appAccessPermission.get() instanceof Maintainer) {
                return getPrimaryRole().getRoleId();
            }
            else if (appAccessPermission.get() instanceof AppMember) {
                return ((AppMember) appAccessPermission.get()).getRoleId();
            }
            else {
                throw new IllegalArgumentException();
            }
        } catch (DataAccessException ex) {
            throw new RuntimeException(ex);
        }
    }

    @Override
    public Long getProfileId(Long userId){
        try {
            if (PropertiesUtil.ZCProperties.isPlatformServer() && ZCAccountUsers.getInstance().getMyUserEntity(userId).getZuid().equals(-100l)) {
                return null;
            }
            Optional<AppAccessPermission> appAccessPermission = AppUsersMetaBean.getInstance().getAppAccessPermission(getApplicationId(), userId);
            // A missing permission, or one that is not an AppMember, has no profile. Apps using
            // the permission model throw IllegalArgumentException in that case, and other apps
            // return null. A MetaException from ZCApplicationImpl is wrapped in the same way as a
            // data-access error.
            if (!appAccessPermission.isPresent() || !(appAccessPermission.get() instanceof AppMember)) {
                if(ZCApplicationImpl.getInstance(getApplicationId()).isPermissionModelApp()){
                    throw new IllegalArgumentException();
                }
                else{
                    return null;
                }
            }
            return ((AppMember)appAccessPermission.get()).getProfileId();
        } catch (DataAccessException | MetaException e) {
            throw new RuntimeException(e);
        }
    }

    @Override
    public Boolean isUserActive(Long userId) {
        try {
            // Because of short-circuit evaluation, get() on the second lookup only runs after
            // isUserPresent has found a permission. The lookup is done again rather than reused.
            return isUserPresent(userId) && AppUsersMetaBean.getInstance().getAppAccessPermission(getApplicationId(), userId).get().isActive();
        } catch (DataAccessException ex) {
            throw new RuntimeException(ex);
        }
    }

    @Override
    public boolean isAdministrator(Long userId) throws DataAccessException {
        Optional<AppAccessPermission> appAccessPermission = AppUsersMetaBean.getInstance().getAppAccessPermission(getApplicationId(), userId);
        // AppOwner counts as an administrator here. Developer, Maintainer and Member permissions
        // do not, and neither does a missing permission.
        return appAccessPermission.isPresent() && (appAccessPermission.get() instanceof Administrator || appAccessPermission.get() instanceof AppOwner);
    }

    @Override
    public boolean isProfileAdministrator(Long profileId) throws DataAccessException {
        // Compares the stored profile name, case-sensitively, with the fixed name "Administrator".
        // A missing profile gives false.
        if (getProfileEntity(profileId) != null) {
            return "Administrator".equals(getProfileEntity(profileId).getName());
        }
        return false;
    }

    @Override
    public boolean isProfileDeveloper(Long profileId) throws DataAccessException {
        if (getProfileEntity(profileId) != null) {
            return "Developer".equals(getProfileEntity(profileId).getName());
        }
        return false;
    }

    @Override
    public Boolean isProfileActive(Long profileId) throws DataAccessException {
        Profiles profile = getProfileEntity(profileId);
        if (profile != null) {
            // A missing profile counts as inactive. Any status other than exactly "Active" also
            // gives false.
            return profile.getStatus().equals("Active");
        }
        return false;
    }

    @Override
    public boolean isUser(Long userId) throws DataAccessException {
        // Gives false at once for a user with no permission. For a present user, the profile id
        // comes from getProfileId, which only yields an id when the permission is an AppMember.
        return isUserPresent(userId) && "User".equals(getProfileEntity(getProfileId(userId)).getName());
    }

    @Override
    public boolean isMember(Long userId) throws DataAccessException {
        return isUserPresent(userId) && "Member".equals(getProfileEntity(getProfileId(userId)).getName());
    }

    @Override
    public boolean isDeveloper(Long userId) throws DataAccessException {
        Optional<AppAccessPermission> appAccessPermission = AppUsersMetaBean.getInstance().getAppAccessPermission(getApplicationId(), userId);
        return appAccessPermission.isPresent() && appAccessPermission.get() instanceof AppDeveloper;
    }

    @Override
    public boolean isAdministratorOrDeveloper(Long userId) throws DataAccessException {
        Optional<AppAccessPermission> appAccessPermission = AppUsersMetaBean.getInstance().getAppAccessPermission(getApplicationId(), userId);
        // Holds when the permission is Administrator, AppOwner or AppDeveloper, so it is true
        // whenever isAdministrator or isDeveloper is true.
        return appAccessPermission.isPresent() && (appAccessPermission.get() instanceof Administrator || appAccessPermission.get() instanceof AppOwner || appAccessPermission.get() instanceof AppDeveloper);
    }

    @Override
    public boolean isUserInProfiles(Long userId, List<String> profiles) throws DataAccessException {
        // A Member or User profile whose permission object reports a profile component never
        // matches, even when its name is in the list. For example, with profiles ["Member"], a
        // Member user with a component gives false. Any failure in that check is wrapped in
        // RuntimeException. Otherwise the result is a plain list membership test on the name, and
        // a user with no profile name gives false.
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
        }
        return Boolean.FALSE;
    }

    @Override
    public String getProfileName(Long userId) throws DataAccessException {
        // Null only for users with no access permission. Present users resolve their profile
        // through getProfileId.
        return isUserPresent(userId) ? getProfileEntity(getProfileId(userId)).getName() : null;
    }

    @Override
    public String getProfileDescription(Long profileId) throws DataAccessException {
        // A missing profile gives an empty string. The stored description is read as a byte stream
        // and decoded, then double quotes and newlines are escaped with backslashes. For example,
        // say "hi" followed by a newline becomes say \"hi\"\n.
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

    @Override
    public boolean isChatpermitted(Long profileId) throws DataAccessException {
        Profiles profile = getProfileEntity(profileId);
        if (profile != null) {
            // An Administrator profile always passes. Other profiles store their permissions as a
            // hexadecimal string, and only the lowest bit decides. For example, "3" parses to 3,
            // and 3 & 1 = 1, so it passes, while "2" gives 0 and fails.
            if ("Administrator".equals(profile.getName())) {
                return true;
            } else if ((Integer.parseInt(profile.getPermissions(), 16) & 1) == 1) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean isUserInProfile(Long currentProfileId, String profileName) throws DataAccessException {
        Profiles profile = getProfileEntity(currentProfileId);
        if (profile != null) {
            // profileName must not be null, because equals is called on it. A missing profile
            // gives false.
            return profileName.equals(profile.getName());
        }
        return false;
    }

    @Override
    public Profiles getProfileForGroupId(Long groupId) throws DataAccessException {
        MyAppGroup appgroup = getMyAppGroupEntity(groupId);
        if (appgroup != null) {
            return appgroup.getProfileIdBean();
        }
        return null;
    }

    @Override
    public Long getActiveUserProfileId(Long userId) {
        return isUserActive(userId) ? getProfileId(userId) : null;
    }

    @Override
    public Iterator<MyAppGroup> getMyAppGroupsEntities(Long appId) throws DataAccessException {
        // Only this resource's own application id yields groups. Any other id gives an empty
        // iterator, not an error.
        if (appId.equals(getApplicationId())) {
            return getMyAppGroupEntities();
        }
        return Collections.emptyIterator();
    }

    @Override
    public List<MyAppGroup> getMyAppGroupsEntity(Long profileId) throws DataAccessException {
        Iterator<MyAppGroup> iterator = getMyAppGroupEntitiesForProfileId(profileId);
        // Returns null rather than an empty list when the profile has no groups, so callers must
        // check for null.
        if (iterator.hasNext()) {
            return IteratorUtils.toList(iterator);
        }
        return null;
    }

    @Override
    public List<MyAppGroup> getMyAppGroupEntitiesList() {
        return IteratorUtils.toList(getMyAppGroupEntities());
    }

    @Override
    public Profiles getProfileEntity(String profileName, int type) throws DataAccessException {
        // Both predicates must hold. When several profiles match, the first one the iterator
        // yields is returned.
        BeanPredicate[] predicates = {Profiles.typeEqual(type), Profiles.nameEqual(profileName)};
        Iterator<Profiles> iterator = getProfileEntities(BeanPredicate.allPredicate(predicates));
        if (iterator.hasNext()) {
            return iterator.next();
        }
        return null;
    }

    @Override
    public Iterator<Profiles> getActiveProfileEntities() throws DataAccessException {
        return getProfileEntities(Profiles.statusEqual("Active"));
    }

    @Override
    public List<Profiles> getActiveProfileEntitiesList() throws DataAccessException {
        return IteratorUtils.toList(getActiveProfileEntities());
    }

    @Override
    public Iterator<Profiles> getUserProfileEntities() throws DataAccessException {
        // Selects profiles whose type equals 1. The two methods below select types 2 and 3 in the
        // same way.
        return getProfileEntities(Profiles.typeEqual(Integer.valueOf(1)));
    }

    @Override
    public Iterator<Profiles> getCustomerProfileEntities() throws DataAccessException {
        return getProfileEntities(Profiles.typeEqual(Integer.valueOf(2)));
    }

    @Override
    public Profiles getDeveloperProfileEntity() throws DataAccessException {
        // Precondition: at least one profile of type 3 exists, because next() is called without
        // checking hasNext().
        return getProfileEntities(Profiles.typeEqual(Integer.valueOf(3))).next();
    }

    @Override
    public Iterator<Profiles> getDeveloperProfileEntities() throws DataAccessException {
        return getProfileEntities(Profiles.typeEqual(Integer.valueOf(3)));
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

        // The primary role is the first role with no parent id, in iteration order. The result is
        // null when there are no roles or every role has a parent.
        Iterator<Roles> iterator = getRoleEntities();
        while (iterator.hasNext()) {
            Roles roles = iterator.next();
            if (roles.getParentRoleId() == null) {
                return roles;
            }
        }
        return null;
    }

    @Override
    public Iterator<Roles> getChildRoles(Roles role) {

        List<Roles> rolesList = new ArrayList<Roles>();
        // Rows that point at this role through PARENT_ROLE_ID come back as generic entities. Only
        // those whose table is Roles are kept and cast. This gives direct children only, not
        // grandchildren.
        Iterator<Entity> entities = role.getChildEntities("Roles", new String[]{"PARENT_ROLE_ID"});
        while (entities.hasNext()) {
            Entity e = entities.next();
            if (e.getTableNameInDataBase().equals("Roles")) {
                rolesList.add((Roles) e);
            }
        }
        return rolesList.iterator();

    }

    @Override
    public Long getRoleId(String roleName) {
        Roles role = getRoleEntity(roleName);
        if (role != null) {
            return role.getRoleId();
        }
        return null;
    }

    @Override
    public Roles getRoleEntityByLevel(String level) {
        Iterator<Roles> iterator = getRoleEntities(Roles.levelEqual(level));

        // First role at the given level, or null when none has it.
        return iterator.hasNext() ? iterator.next() : null;
    }

    @Override
    public List<Roles> getRoleEntitiesList() throws DataAccessException {
        return IteratorUtils.toList(getRoleEntities());
    }

    @Override
    public boolean hasPredefinedProfiles() {
        // Predefined profiles are detected only by the presence of a profile named
        // "Administrator".
        return getProfileEntities(Profiles.nameEqual("Administrator")).hasNext();
    }

    @Override
    public boolean hasPredefinedRoles() {
        // Predefined roles are detected only by the presence of a role at level "1".
        return getRoleEntities(Roles.levelEqual("1")).hasNext();
    }

    @Override
    public Boolean isCustomProfile(Long profileId) throws DataAccessException {
        Profiles profile = getProfileEntity(profileId);
        // Only Write, Read and Administrator count as non-custom. Any other name, including Member
        // and User, returns true, and so does a missing profile.
        if (profile != null && (profile.getName().equals("Write") || profile.getName().equals("Read") || profile.getName().equals("Administrator"))) {
            return false;
        }
        return true;
    }

    @Override
    public Boolean getIsPreDefined(Long profileId) throws DataAccessException {
        Profiles profile = getProfileEntity(profileId);
        if (profile != null) {
            try {
                // A Member or User profile with profile components is never predefined. Otherwise
                // the name must be in preDefinedProfiles and no CUSTOM_PROFILE bit may be set in
                // the hex permission value. Any exception from the component check is wrapped in
                // RuntimeException.
                if ((profile.getName().equals("Member") || profile.getName().equals("User"))
                        && getProfilePermissions(profileId).isProfileComponentExist()) {
                    return false;
                }
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
            return ProfileConstants.preDefinedProfiles.contains(profile.getName()) && (Integer.parseInt(profile.getPermissions(), 16) & ProfileConstants.CUSTOM_PROFILE.intValue()) != ProfileConstants.CUSTOM_PROFILE.intValue();
        }
        return false;
    }

    @Override
    public List<Long> getSuperiorRoleIds(Long roleId) throws DataAccessException {
        List<Long> superiorRoleIds = new ArrayList<>();
        Roles r = getRoleEntity(roleId);
        if (r != null) {
            Roles parentRole = r.getParentRoleIdBean();
            // Walks parent links upward, nearest first. For role C under B under A, the result is
            // [B id, A id]. A root role or a missing role gives an empty list.
            while (parentRole != null) {
                superiorRoleIds.add(parentRole.getRoleId());
                parentRole = parentRole.getParentRoleIdBean();
            }
        }
        return superiorRoleIds;
    }

    @Override
    public String getRoleName(Long roleId) {
        Roles role = getRoleEntity(roleId);
        if (role != null) {
            return role.getName();
        }
        // A missing role gives an empty string, not null.
        return "";
    }

    @Override
    public Set<Long> getSubordinatesUsers(Long roleId) throws DataAccessException {
        Roles role = getRoleEntity(roleId);
        Set<Long> userIds = new HashSet<>();
        if (role != null) {
            // Collects descendants at every depth. The role itself is added only when its
            // peer-role flag is on. For example, A with child B and grandchild C and the flag off
            // yields the users of B and C. With the flag on, the users of A are included too.
            Set<Long> rolesIds = getAllDesendingRoleIds(roleId);
            if (role.getIspeerroledsenabled()) {
                rolesIds.add(roleId);
            }
            for (Long subOrdinateRoleId : rolesIds) {
                userIds.addAll(getRoleUsers(subOrdinateRoleId));
            }
        }
        return userIds;
    }

    @Override
    public Set<Long> getAllDesendingRoleIds(Long roleId) throws DataAccessException {
        // Recurses depth-first through each direct child. The set drops duplicate ids, and a
        // missing role gives an empty set.
        Set<Long> desendingRoleIds = new HashSet<>();
        Roles parentRole = getRoleEntity(roleId);
        if (parentRole != null) {
            Iterator<Roles> iter = parentRole.getChildEntities("Roles", new String[]{"PARENT_ROLE_ID"});
            while (iter.hasNext()) {
                Roles childRole = iter.next();
                desendingRoleIds.add(childRole.getRoleId());
                desendingRoleIds.addAll(getAllDesendingRoleIds(childRole.getRoleId()));
            }
        }
        return desendingRoleIds;
    }

    @Override
    public String getRoleDescription(Long roleId) {
        String description = "";
        Object value = null;
        Roles role = getRoleEntity(roleId);
        if (role != null) {
            value = role.getDescription();
            // A null description gives an empty string. Unlike getProfileDescription, quotes and
            // newlines are not escaped.
            if (value != null) {
                description = AppScriptUtil.byteToStringUTFSupport((ByteArrayInputStream) value);
            } else {
                description = "";
            }
        }

        return description;
    }

    @Override
    public String getRoleLevel(Long roleId) {
        Roles role = getRoleEntity(roleId);
        if (role != null) {
            return role.getLevel();
        }
        return "";
    }

    @Override
    public Profiles getMyAppGroupProfileEntity(Long groupId) {
        Profiles profileEntity = null;
        MyAppGroup group = getMyAppGroupEntity(groupId);
        if (group != null) {
            // The profile is looked up by the group's stored profile id. A missing group gives
            // null.
            profileEntity = getProfileEntity(group.getProfileId());
        }
        return profileEntity;
    }

    @Override
    public MyAppGroup getMyAppGroupEntity(Long groupId) {
        // A group is matched by its group id. When several rows match, the first one is returned.
        Iterator<MyAppGroup> iterator = getMyAppGroupEntities(MyAppGroup.zcGroupIdEqual(groupId));
        return iterator.hasNext() ? iterator.next() : null;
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
        // A read-only view over the live cache, so profiles cached later still show through it,
        // but callers cannot add or remove entries.
        return Collections.unmodifiableMap(profilePermissionsMap);
    }

    @Override
    public Long getMyAppUsersUpdatedTime() {
        return myAppUsersUpdatedTime;
    }

    @Override
    public void updateMyAppUsersUpdatedTime() {
        // Stamps the current wall-clock time. Only this method changes the value.
        myAppUsersUpdatedTime = System.currentTimeMillis();
    }
}
