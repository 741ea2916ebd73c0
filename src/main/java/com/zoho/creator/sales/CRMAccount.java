/*
 * Represents the CRM sales account a lead is pushed to, and drives that push. getAccount picks a
 * concrete subclass from the lead's account type, and each subclass supplies the domain, token
 * keys, record owner and sandbox flag that CRMApiV2 uses to build and authenticate requests.
 * pushLead first finds, creates or updates the contact. Only when that yields a contact ID does it
 * do the same for the potential, storing the contact ID on the lead in between. The shared
 * property constants are read once, when the class loads.
 */
package com.zoho.creator.sales;

import com.adventnet.appcreator.util.ServerSettings;
import com.zoho.creator.config.util.PropertiesUtil;

import java.util.logging.Level;
import java.util.logging.Logger;

import org.apache.commons.lang.StringUtils;

public abstract class CRMAccount {
	
	private static final Logger LOGGER = Logger.getLogger(CRMAccount.class.getName());
	
	public static final int NATIVE_ACCOUNT = 1;

	public static final int SANDBOX_ACCOUNT = 2;

	public static final int USSALES_ACCOUNT = 3;

	public static final int USSANDBOX_ACCOUNT = 4;

	private Lead lead = null;

	/**
	 * Read once at class load from the service URL and Creator properties, and protected so
	 * subclasses can use them.
	 */
	protected static final String CRM_DOMAINKEY = PropertiesUtil.ZCProperties.getHttpsServiceUrl("crmUrl");

	protected static final String CRM_ACCOUNTZGID = ServerSettings.getCreatorProperty("crmAccountZgid");

	protected static final String CRM_NOTIFIERKEY = ServerSettings.getCreatorProperty("crmNotifierKey");

	protected static final String CRM_RECORDOWNER = PropertiesUtil.ZCProperties.get("crmSalesRecordOwner");
	
	CRMLogger crmLogger = null;

	/**
	 * The logger is built here and reused by CRMApiV2, so every request made for this account logs
	 * against the same lead.
	 */
	CRMAccount(Lead lead) {
		this.lead = lead;
		crmLogger = new CRMLogger(this, lead);
	}

	/**
	 * Types 1 to 4 match the constants above; any other value falls back to the native account.
	 */
	public static CRMAccount getAccount(Lead lead) {
		switch (lead.getAccountType()) {
		case 1:
			return new NativeSalesAccount(lead);
		case 2:
			return new SandboxSalesAccount(lead);
		case 3:
			return new USSalesAccount(lead);
		case 4:
			return new USSandboxSalesAccount(lead);
		default:
			return new NativeSalesAccount(lead);
		}
	}

	public Lead getLead() {
		return lead;
	}

	/**
	 * Pushes Leads Details to Sales CRM
	 */
	public void pushLead() {
		// Every exception below is caught and only logged, so callers cannot tell whether the push
		// succeeded.
		try {
			LOGGER.log(Level.SEVERE,"[CRM TRACKING SETUP] pushLead:: ");

			if (lead.isSandboxPushEnabled()) {
				LOGGER.log(Level.SEVERE,"[CRM TRACKING SETUP] Sandbox Push - Email :: {0,e}",lead.getEmail());
			}

			CRMContact contact = new CRMContact(this);
			contact.searchData();

			String contactID = contact.getContactID();
			String miZuId = contact.getMIZUID();

			// For add, a missing contact is created and its new ID read back, while an existing
			// one is updated only when its MIZUID is empty or the literal string null. For update,
			// the contact is updated only when Contacts is in the module list and the contact
			// exists. Any other action changes nothing, yet a found ID still leads on to the
			// potential step.
			if ("add".equals(getLead().getCRMAction())) {
				if (StringUtils.isEmpty(contactID)) {
					contact.addData();
					contactID = contact.getContactID();
				} else if (StringUtils.isNotEmpty(contactID)
						&& (StringUtils.isEmpty(miZuId) || miZuId.equals("null"))) {
					contact.updateData(contactID);
				}
			} else if ("update".equals(getLead().getCRMAction())
					&& getLead().getCRMModuleList().contains("Contacts")) {
				if (StringUtils.isNotEmpty(contactID)) {
					contact.updateData(contactID);
				}
			}
			
			crmLogger.severeLogger("[CRM TRACKING SETUP] - [CONTACTS] - OPERATION :: " + contact.getOperation() + ", ID :: " + contactID);

			// The potential step runs only when a contact ID exists, whether found or newly
			// created, and that ID is set on the lead before CRMPotentials is built.
			if (StringUtils.isNotEmpty(contactID)) {
				lead.setContactID(contactID);
				CRMPotentials potential = new CRMPotentials(this);
				potential.searchData();

				String potentialID = potential.getPotentialID();
				String orgId = potential.getORGID();

				// Same add and update rules as for the contact, keyed on the potential's ORGID and
				// on Potentials being in the module list.
				if ("add".equals(getLead().getCRMAction())) {
					if (StringUtils.isEmpty(potentialID)) {
						potential.addData();
						potentialID = potential.getPotentialID();
					} else if (StringUtils.isNotEmpty(potentialID)
							&& (StringUtils.isEmpty(orgId) || orgId.equals("null"))) {
						potential.updateData(potentialID);
					}
				} else if ("update".equals(getLead().getCRMAction())
						&& getLead().getCRMModuleList().contains("Potentials")) {
					if (StringUtils.isNotEmpty(potentialID)) {
						potential.updateData(potentialID);
					}
				}
				crmLogger.severeLogger("[CRM TRACKING SETUP] - [POTENTIALS] - OPERATION :: " + potential.getOperation() + ", ID :: " + potentialID);
			}

		} catch (Exception ex) {
			LOGGER.log(Level.SEVERE, "Error Message [CRM TRACKING SETUP] - Error while pushLead :: \n{0,e} {1}",new Object[] { lead.toString(), ex });
		}

	}

	public abstract String getCRMDomain();

	public abstract String getServiceName();

	public abstract String getNotifierKey();

	public abstract String getZgid();

	public abstract String getRecordOwnerZuid();

	public abstract boolean isSandboxAccount();
}
