/*
 * Answers per-application questions about users: whether a user is a developer, administrator,
 * either, or active, and which developer profile and primary role an app has. Every public method
 * except the last loads the app's resource through the meta manager and asks it. The lookup of
 * apps where a user is admin or developer goes to the app-users processor instead. Collaborators
 * are fetched once as singletons in the private constructor, and the class is itself a singleton,
 * so every caller shares one instance and one set of collaborators.
 */
package com.zoho.creator.authz.internal.helper;

import com.adventnet.persistence.DataAccessException;
import com.zoho.creator.authz.helper.AppUserHelper;
import com.zoho.creator.authz.internal.processor.MyAppUsersProcessorImpl;
import com.zoho.creator.authz.processor.MyAppUsersProcessor;
import com.zoho.creator.entitymodel.appcreator.MyAppUsers;
import com.zoho.creator.entitymodel.appcreator.Profiles;
import com.zoho.creator.entitymodel.appcreator.Roles;
import com.zoho.creator.metaobject.MetaException;
import com.zoho.creator.metaobject.MetaManagerBean;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCAppResource;
import com.zoho.creator.metaobject.zcaccount.bean.AppUsersMetaBean;
import com.zoho.creator.metaobject.zcaccount.bean.AppUsersMetaBeanImpl;

import java.util.Optional;
import java.util.Set;

public class AppUserHelperImpl implements AppUserHelper {

    private static final AppUserHelper INSTANCE = new AppUserHelperImpl();
    private final AppUsersMetaBean appUsersMetaBean;
    private final MetaManagerBean metaManagerBean;
    private final MyAppUsersProcessor myAppUsersProcessor;

    /**
     * Binds the three collaborators when the static INSTANCE is created, that is, when the class
     * is initialized.
     */
    private AppUserHelperImpl() {
        this.appUsersMetaBean =   AppUsersMetaBeanImpl.getInstance();
        this.metaManagerBean    =   MetaManagerBeanImpl.getInstance();
        this.myAppUsersProcessor    =
                                    MyAppUsersProcessorImpl.getInstance();
    }

    public static AppUserHelper getInstance() {
        return INSTANCE;
    }

    @Override
    public boolean isDeveloper(Long applicationId, Long userId) throws DataAccessException, MetaException {
        // Resolves the app through the meta manager, then asks its resource. The same two-step
        // lookup repeats in each of the role checks below.
        ZCAppResource zcAppResource     =   metaManagerBean.getApplication(applicationId).getResource();
        return zcAppResource.isDeveloper(userId);
    }

    @Override
    public boolean isAdministrator(Long applicationId, Long userId) throws DataAccessException, MetaException {
        ZCAppResource zcAppResource     =   metaManagerBean.getApplication(applicationId).getResource();
        return zcAppResource.isAdministrator(userId);
    }

    @Override
    public boolean isAdministratorOrDeveloper(Long applicationId, Long userId) throws DataAccessException, MetaException {
        ZCAppResource zcAppResource     =   metaManagerBean.getApplication(applicationId).getResource();
        return zcAppResource.isAdministratorOrDeveloper(userId);
    }

    @Override
    public boolean isActiveAppUser(Long applicationId, Long userId) throws MetaException {
        // Declares only MetaException, unlike the other role checks, which also declare
        // DataAccessException.
        ZCAppResource zcAppResource     =   metaManagerBean.getApplication(applicationId).getResource();
        return zcAppResource.isUserActive(userId);
    }

    /**
     * Turns an absent MyAppUsers row into null rather than keeping the Optional, so getProfileId
     * can test it with a plain null check.
     */
    private MyAppUsers getMyAppUsersEntity(Long applicationId, Long userId) throws DataAccessException {
        Optional<MyAppUsers> myAppUsersOptional     =   appUsersMetaBean.getMyAppUsersEntity(
                                                            applicationId, userId);
        return myAppUsersOptional.orElse(null);
    }

    /**
     * Returns null when no MyAppUsers row exists for this app and user; otherwise returns that
     * row's profile id.
     */
    private Long getProfileId(Long applicationId, Long userId) throws DataAccessException {
        MyAppUsers myAppUsers   =   getMyAppUsersEntity(applicationId, userId);
        if(myAppUsers != null) {
            return myAppUsers.getProfileId();
        }
        return null;
    }


    @Override
    public Long getDeveloperProfileId(Long applicationId) throws DataAccessException, MetaException {
        ZCAppResource zcAppResource     =   metaManagerBean.getApplication(applicationId).getResource();
        // The id comes from the developer profile entity held by the app's resource, not from any
        // user's row.
        Profiles profiles   =   zcAppResource.getDeveloperProfileEntity();
        return profiles.getProfileId();
    }

    @Override
    public Long getPrimaryRoleId(Long applicationId) throws DataAccessException, MetaException {
        ZCAppResource zcAppResource     =   metaManagerBean.getApplication(applicationId).getResource();
        Roles roles     =   zcAppResource.getPrimaryRole();
        // The role id is read from the app's primary role entity as the resource returns it.
        return roles.getRoleId();
    }

    /**
     * Passes straight to MyAppUsersProcessor without touching the meta manager, so no per-app
     * resource is loaded here.
     */
    @Override
    public Set<Long> getApplicationsAsAdminOrDeveloper(Long userId) throws DataAccessException {
        return myAppUsersProcessor.getApplicationsAsAdminOrDeveloper(userId);
    }
}
