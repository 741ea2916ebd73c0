/*
 * Sandbox CRM account for a lead. It uses the domain in CRM_DOMAINKEY, names ZohoCRM as its
 * service, and returns empty zgid, record owner and notifier key values.
 */
package com.zoho.creator.sales;

class SandboxSalesAccount extends CRMAccount {

	public SandboxSalesAccount(Lead lead) {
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
		return "";
	}
	
	@Override
	public String getRecordOwnerZuid() {
		return "";
	}
	
	@Override
	public String getNotifierKey() {
		return "";
	}

	@Override
	public boolean isSandboxAccount() {
		return true;
	}
}
