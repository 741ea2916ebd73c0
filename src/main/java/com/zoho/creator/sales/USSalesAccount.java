/*
 * Production CRM account for a lead on crm.zoho.com. It supplies the zgid, record owner and
 * notifier key from the CRM_ACCOUNTZGID, CRM_RECORDOWNER and CRM_NOTIFIERKEY constants and reports
 * itself as a non-sandbox account.
 */
package com.zoho.creator.sales;

class USSalesAccount extends CRMAccount {

	public USSalesAccount(Lead lead) {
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
