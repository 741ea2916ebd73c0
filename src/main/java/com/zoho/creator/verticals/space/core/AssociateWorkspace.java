/*
 * Signs up or maps the client workspace, depending on the action type. Creation signs up the
 * context's reserve-space service under the super-admin ZUID at the context's plan, then stores
 * the returned scope ID for the later commands. Mapping signs up the associate service for the
 * client's ZUID against an existing scope. Other action types do nothing, and the command always
 * returns false.
 */
package com.zoho.creator.verticals.space.core;

import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.signup.implementation.OtherServiceSignupImpl;
import com.zoho.creator.signup.interfaces.OtherServiceSignupBean;
import com.zoho.creator.signup.util.SignupInfo;
import com.zoho.creator.verticals.space.DataSpaceInfo;
import com.zoho.creator.verticals.space.context.ClientSpaceContext;

import org.apache.commons.chain.Command;
import org.apache.commons.chain.Context;

public class AssociateWorkspace implements Command
{
    @Override
    public boolean execute(Context dataSpaceContext) throws Exception
    {
        ClientSpaceContext spaceContext = (ClientSpaceContext)dataSpaceContext;
        DataSpaceInfo spaceInfo = spaceContext.getSpaceInfo();
        switch (spaceInfo.getActionType())
        {
            case  CREATE_CREATOR_SOLUTIONS_CLIENT_WORKSPACE :
                long zuid = MetaManagerBeanImpl.getInstance().getSuperAdminZuid();
                SignupInfo signupInfo = new SignupInfo(spaceContext.getReserveSpaceService());
                signupInfo.setAdminZuid(zuid);
                signupInfo.setPlan(String.valueOf(spaceContext.getPlanNo()));
                OtherServiceSignupBean oss = new OtherServiceSignupImpl();
                long clientScope = oss.doSignup(signupInfo);
                // ImportApp and HandleDeveloperSpace read this scope ID later in the same chain,
                // so this command must run before them.
                spaceInfo.setClientScopeId(clientScope);
                break;
            case MAP_CREATOR_SOLUTIONS_CLIENT_WORKSPACE :
                signupInfo = new SignupInfo(spaceContext.getAssociateSpaceService());
                signupInfo.setAdminZuid(spaceInfo.getClientZuid());
                // This relies on the client scope ID already being present in the space info
                // before the chain runs.
                signupInfo.setSpaceId(spaceInfo.getClientScopeId());
                oss = new OtherServiceSignupImpl();
                oss.doSignup(signupInfo);
        }
        return false;
    }
}
