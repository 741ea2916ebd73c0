/*
 * Supplies the single, eagerly created instance returned by RegistryAccessApi.getInstance. Every
 * operation returns at once without side effects, and each method declared with a result returns
 * null, so callers receive a null UserAccess, PaginationInfo, RegistryPage or RegistryAccessLog.
 */
package com.zoho.creator.cassandra.registryaccess;

import com.zoho.creator.cpa.assist.AccessToken;

public class RegistryAccessApiImpl implements RegistryAccessApi {

    /**
     * Created when the class is initialised, so all callers share one instance and need no locking
     * to obtain it.
     */
    private static final RegistryAccessApiImpl INSTANCE = new RegistryAccessApiImpl();

    public static RegistryAccessApiImpl getInstance() {
        return INSTANCE;
    }

    @Override
    public void logUserAccess(RegistryUser registryUser) throws Exception {
        return;
    }

    @Override
    public UserAccess readRegistryUser(RegistryUser registryUser, UserStatus status) throws Exception {
        return null;
    }

    @Override
    public void updateUserStatus(RegistryUser registryUser, UserStatus status) throws Exception {
        return;
    }

    @Override
    public void deleteRegistryUser(RegistryUser registryUser) throws Exception {
        return;
    }

    @Override
    public void deleteRegistry(Long creatorSpaceId, Long registryId) throws Exception {
        return;
    }

    @Override
    public PaginationInfo getPaginationInfo(RegistryAccessFilter registryAccessFilter, AccessToken accessToken, Integer zuidsPerPage) throws Exception {
        return null;
    }

    @Override
    public RegistryPage getPage(PageParams pageParams, int pageNo, AccessToken accessToken) throws Exception { return null; }

    @Override
    public RegistryAccessLog getFilteredRegistryUsers(RegistryAccessFilter registryAccessFilter) throws Exception {
        return null;
    }
}
