/*
 * Sandbox CRM account for a lead. It uses the same crm.zoho.com domain as the production US
 * account but returns empty zgid, record owner and notifier key values.
 */
package com.zoho.creator.sales;

class USSandboxSalesAccount extends CRMAccount {
	  
	public USSandboxSalesAccount(Lead lead) {
		super(lead);
	}

	@Override
	public String getCRMDomain() {
		return "https://crm.zoho.com";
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
