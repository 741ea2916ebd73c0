/*
 * Wraps one app account, identified by its zaaid, behind IAMAppAccount. The constructor fetches an
 * AppAccountVOAPI from IAMProxy once. Each method forwards to that API with the org type read from
 * ServiceConfigSupplier at call time.
 */
package com.zoho.creator.authz.internal.integrator.iam;

import com.adventnet.iam.AppAccountVOAPI;
import com.adventnet.iam.IAMException;
import com.adventnet.iam.IAMProxy;
import com.google.common.base.Preconditions;
import com.zoho.accounts.AccountsUtil;
import com.zoho.creator.ServiceConfigSupplier;
import com.zoho.creator.authz.iam.IAMAppAccount;
import com.zoho.resource.ResourceException;

public class IAMAppAccountImpl implements IAMAppAccount {
    private final Long zaaid;
    private final AppAccountVOAPI appAccountVOAPI;
    private final ServiceConfigSupplier serviceConfigSupplier = ServiceConfigSupplier.getInstance();

    public IAMAppAccountImpl(Long zaaid) {
        // Fails with NullPointerException before zaaid.toString() is reached with a null id.
        Preconditions.checkNotNull(zaaid);
        this.zaaid = zaaid;
        this.appAccountVOAPI = IAMProxy.getInstance().getAppAccountVOAPI(zaaid.toString());
    }

    @Override
    public Long getZaid() throws IAMException {
        return Long.valueOf(appAccountVOAPI.getZaid(serviceConfigSupplier.getIAMOrgType().getType(), zaaid.toString()));
    }

    @Override
    public void addMember(long zuid) throws IAMException {
        appAccountVOAPI.addMember(
                serviceConfigSupplier.getIAMOrgType().getType(),
                zaaid, zuid, AccountsUtil.getZARID("User"));
    }

    @Override
    public void deleteMember(long zuid) throws ResourceException {
        appAccountVOAPI.deleteMember(serviceConfigSupplier.getIAMOrgType().getType(), zaaid, zuid);
    }
}
