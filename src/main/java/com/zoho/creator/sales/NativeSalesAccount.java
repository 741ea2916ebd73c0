/*
 * CRMAccount for the non-sandbox case: it returns CRMAccount constants for the domain, zgid,
 * record owner and notifier key, gives "ZohoCRM" as the service name, and always reports false for
 * sandbox.
 */
package com.zoho.creator.sales;

class NativeSalesAccount extends CRMAccount {

	public NativeSalesAccount(Lead lead) {
		super(lead);
	}

	@Override
	public String getCRMDomain() {
		return CRM_DOMAINKEY;
	}

	@Override
	public String getServiceName() {
		return "ZohoCRM";
	}

	@Override
	public String getZgid() {
		return CRM_ACCOUNTZGID;
	}

	@Override
	public String getRecordOwnerZuid() {
		return CRM_RECORDOWNER;
	}

	@Override
	public String getNotifierKey() {
		return CRM_NOTIFIERKEY;
	}

	@Override
	public boolean isSandboxAccount() {
		return false;
	}

}
