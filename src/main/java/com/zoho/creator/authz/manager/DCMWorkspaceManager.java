/*
 * Abstract manager that sets up and cleans up a workspace for an organization, with one
 * implementation per account type chosen in getInstance: Creator, Connect, or a mock publish
 * variant of Creator. initializeWorkspace receives the org id, the workspace id and an
 * AccountInfo; cleanupWorkspace needs only the two ids. Implementations share IAM and SAS
 * integrators, a public user helper and validator, a screen name generator, and two signup beans.
 */
package com.zoho.creator.authz.manager;

import com.zoho.commons.Singleton;
import com.zoho.commons.SingletonEncapsulate;
import com.zoho.creator.authz.accountdeletion.integrator.SASIntegrator;
import com.zoho.creator.authz.helper.PublicUserHelper;
import com.zoho.creator.authz.helper.ScreenNameGenerator;
import com.zoho.creator.authz.integrator.IAMIntegrator;
import com.zoho.creator.authz.internal.helper.PublicUserHelperImpl;
import com.zoho.creator.authz.internal.helper.ScreenNameGeneratorImpl;
import com.zoho.creator.authz.internal.manager.ConnectDCMWorkspaceManagerImpl;
import com.zoho.creator.authz.internal.manager.CreatorDCMWorkspaceManagerImpl;
import com.zoho.creator.authz.internal.manager.CreatorMockDCMWorkspaceManagerImpl;
import com.zoho.creator.authz.validator.org.user.PublicUserValidator;
import com.zoho.creator.authz.workspace.Workspace;
import com.zoho.creator.dmo.dcm.info.AccountInfo;
import com.zoho.creator.signup.implementation.CreatorSignupImpl;
import com.zoho.creator.signup.implementation.OtherServiceSignupImpl;
import com.zoho.creator.signup.interfaces.CreatorSignupBean;
import com.zoho.creator.signup.interfaces.OtherServiceSignupBean;

public abstract class DCMWorkspaceManager implements Singleton {

    /**
     * One holder per account type, so each of the three implementations is kept in its own slot
     * and never returned for another type.
     */
    private static final SingletonEncapsulate<DCMWorkspaceManager> CREATOR_DCM_WORKSPACE_MANAGER_SINGLETON_ENCAPSULATE = SingletonEncapsulate.newInstance();
    private static final SingletonEncapsulate<DCMWorkspaceManager> CONNECT_DCM_WORKSPACE_MANAGER_SINGLETON_ENCAPSULATE = SingletonEncapsulate.newInstance();
    private static final SingletonEncapsulate<DCMWorkspaceManager> CREATOR_MOCK_DCM_WORKSPACE_MANAGER_SINGLETON_ENCAPSULATE = SingletonEncapsulate.newInstance();

    /**
     * A null account type throws NullPointerException from the enum switch. Any type other than
     * the three listed ends in IllegalArgumentException with the type in its message. For example,
     * CREATOR_DCM_MOCK_PUBLISH yields CreatorMockDCMWorkspaceManagerImpl, not the regular Creator
     * implementation.
     */
    public static DCMWorkspaceManager getInstance(Workspace.AccountType accountType) {
        switch (accountType) {
            case CREATOR: return CREATOR_DCM_WORKSPACE_MANAGER_SINGLETON_ENCAPSULATE.initializeIfNotAndGet(CreatorDCMWorkspaceManagerImpl::new);
            case CONNECT: return CONNECT_DCM_WORKSPACE_MANAGER_SINGLETON_ENCAPSULATE.initializeIfNotAndGet(ConnectDCMWorkspaceManagerImpl::new);
            case CREATOR_DCM_MOCK_PUBLISH: return CREATOR_MOCK_DCM_WORKSPACE_MANAGER_SINGLETON_ENCAPSULATE.initializeIfNotAndGet(CreatorMockDCMWorkspaceManagerImpl::new);
            default: throw new IllegalArgumentException("Invalid Workspace - Account Type: " + accountType);
        }
    }
    
    /**
     * Name fragments shared with implementations, both ending in an underscore: a prefix for
     * hidden Connect workspace names and a suffix for workspaces marked for deletion.
     */
    protected static final String CONNECT_HIDDEN_WORKSPACE_NAME_PREFIX = "zs_connect_";
    protected static final String WORKSPACE_MARKED_FOR_DELETION_SUFFIX = "_dcm_deleted_";

    /**
     * Resolved once when an implementation is constructed, before its own constructor body runs.
     */
    protected final IAMIntegrator iamIntegrator = IAMIntegrator.getInstance();
    protected final SASIntegrator sasIntegrator = SASIntegrator.getInstance();
    protected final PublicUserHelper publicUserHelper = PublicUserHelperImpl.getInstance();
    protected final PublicUserValidator publicUserValidator = PublicUserValidator.getInstance();
    protected final ScreenNameGenerator screenNameGenerator = ScreenNameGeneratorImpl.getInstance();
    protected final CreatorSignupBean creatorSignupBean = CreatorSignupImpl.getInstance();
    protected final OtherServiceSignupBean otherServiceSignupBean = OtherServiceSignupImpl.getInstance();
    
    public abstract void initializeWorkspace(long orgId, long workspaceId, AccountInfo accountInfo) throws Exception;
    
    public abstract void cleanupWorkspace(long orgId, long workspaceId) throws Exception;
    
}
