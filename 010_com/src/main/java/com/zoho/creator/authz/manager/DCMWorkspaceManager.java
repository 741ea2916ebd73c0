/*
 * Chooses a workspace setup and cleanup manager by account type. The Creator, Connect and Creator
 * mock-publish types each map to their own implementation and their own holder.
 * initializeWorkspace and cleanupWorkspace are both performed by the chosen implementation, which
 * works with the identity, account-deletion, screen-name and signup collaborators held here, plus
 * the two name constants.
 */
package com.zoho.creator.authz.manager;

import com.zoho.commons.Singleton;
import com.zoho.commons.SingletonEncapsulate;
import com.zoho.creator.authz.accountdeletion.integrator.SASIntegrator;
import com.zoho.creator.authz.helper.ScreenNameGenerator;
import com.zoho.creator.authz.integrator.IAMIntegrator;
import com.zoho.creator.authz.internal.helper.ScreenNameGeneratorImpl;
import com.zoho.creator.authz.internal.manager.ConnectDCMWorkspaceManagerImpl;
import com.zoho.creator.authz.internal.manager.CreatorDCMWorkspaceManagerImpl;
import com.zoho.creator.authz.internal.manager.CreatorMockDCMWorkspaceManagerImpl;
import com.zoho.creator.authz.workspace.Workspace;
import com.zoho.creator.dmo.dcm.info.AccountInfo;
import com.zoho.creator.signup.implementation.CreatorSignupImpl;
import com.zoho.creator.signup.implementation.OtherServiceSignupImpl;
import com.zoho.creator.signup.interfaces.CreatorSignupBean;
import com.zoho.creator.signup.interfaces.OtherServiceSignupBean;

public abstract class DCMWorkspaceManager implements Singleton {

    private static final SingletonEncapsulate<DCMWorkspaceManager> CREATOR_DCM_WORKSPACE_MANAGER_SINGLETON_ENCAPSULATE =  SingletonEncapsulate.newInstance();
    private static final SingletonEncapsulate<DCMWorkspaceManager> CONNECT_DCM_WORKSPACE_MANAGER_SINGLETON_ENCAPSULATE =  SingletonEncapsulate.newInstance();
    private static final SingletonEncapsulate<DCMWorkspaceManager> CREATOR_MOCK_DCM_WORKSPACE_MANAGER_SINGLETON_ENCAPSULATE = SingletonEncapsulate.newInstance();
    /**
     * Not read anywhere in this class. They are protected so the implementations can use the same
     * fixed prefix and suffix.
     */
    protected static final String HIDDEN_WORKSPACE_NAME_PREFIX = "zs_INTRANET_";
    protected static final String WORKSPACE_MARKED_FOR_DELETION_SUFFIX = "_dcm_deleted_";

    /**
     * Created once per implementation instance and shared by both steps. Being final, they stay
     * fixed for the object's life.
     */
    protected final IAMIntegrator iamIntegrator = IAMIntegrator.getInstance();
    protected final SASIntegrator sasIntegrator = SASIntegrator.getInstance();
    protected final ScreenNameGenerator screenNameGenerator = ScreenNameGeneratorImpl.getInstance();
    protected final CreatorSignupBean creatorSignupBean = CreatorSignupImpl.getInstance();
    protected final OtherServiceSignupBean otherServiceSignupBean = OtherServiceSignupImpl.getInstance();

    public static DCMWorkspaceManager getInstance(Workspace.AccountType accountType) {
        // A null type fails with NullPointerException at the switch. Any constant other than the
        // three handled reaches the default and throws IllegalArgumentException naming the value.
        switch (accountType){
            case CREATOR:
                return CREATOR_DCM_WORKSPACE_MANAGER_SINGLETON_ENCAPSULATE.initializeIfNotAndGet(CreatorDCMWorkspaceManagerImpl::new);
            case CONNECT:
                return CONNECT_DCM_WORKSPACE_MANAGER_SINGLETON_ENCAPSULATE.initializeIfNotAndGet(ConnectDCMWorkspaceManagerImpl::new);
            // The mock-publish type has its own holder, so this branch never returns the ordinary
            // Creator implementation.
            case CREATOR_DCM_MOCK_PUBLISH:
                return CREATOR_MOCK_DCM_WORKSPACE_MANAGER_SINGLETON_ENCAPSULATE.initializeIfNotAndGet(CreatorMockDCMWorkspaceManagerImpl::new);
            default:
                throw new IllegalArgumentException("Invalid Workspace - Account Type: " + accountType);
        }
    }

    /**
     * Takes account details that cleanupWorkspace does not receive. Both methods declare a bare
     * Exception.
     */
    public abstract void initializeWorkspace(long zuid, long clientPortalId, AccountInfo accountInfo) throws Exception;

    public abstract void cleanupWorkspace(long zuid, long clientPortalId) throws Exception;
}
