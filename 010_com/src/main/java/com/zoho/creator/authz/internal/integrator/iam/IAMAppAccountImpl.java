/*
 * Wraps the app-account API for one account id, adding and removing members under the org type
 * from the shared service configuration. The constructor checks the id and fetches the API handle
 * once, so each instance stays bound to that single account.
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
		// Guava rejects a null id with NullPointerException before the handle lookup calls
		// toString on it.
		Preconditions.checkNotNull(zaaid);
		this.zaaid = zaaid;
		this.appAccountVOAPI = IAMProxy.getInstance().getAppAccountVOAPI(zaaid.toString());
	}

	@Override
	public void addMember(long zuid) throws IAMException {
		// New members always get the role id that AccountsUtil returns for "User"; this method
		// offers no other role.
		appAccountVOAPI.addMember(serviceConfigSupplier.getIAMOrgType().getType(), zaaid, zuid, AccountsUtil.getZARID("User"));
	}

	@Override
	public void deleteMember(long zuid) throws ResourceException {
		appAccountVOAPI.deleteMember(serviceConfigSupplier.getIAMOrgType().getType(), zaaid, zuid);
	}

}
