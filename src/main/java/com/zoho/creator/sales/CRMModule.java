/*
 * Base for CRM module handlers: the constructor takes the lead and logger from the given
 * CRMAccount and gets an API wrapper for this module. Subclasses supply the module name,
 * field-name mappings, the attribute list and the search, add and update steps. ModuleAttribute
 * carries one field's display name, API name and value.
 */
package com.zoho.creator.sales;

import java.util.Iterator;
import java.util.logging.Logger;

public abstract class CRMModule {

	private static final Logger LOGGER = Logger.getLogger(CRMModule.class.getName());

	protected Lead lead = null;

	protected CRMAccount crmAccount = null;

	CRMLogger crmLogger = null;

	protected CRMAPIWrapper api;

	protected CRMAPIWrapper v1Api;

	protected Boolean isNewCodeflowEnabled;

	public CRMModule(CRMAccount crmAccount) {
		this.crmAccount = crmAccount;
		this.lead = crmAccount.getLead();
		crmLogger = crmAccount.crmLogger;
		// Passes this before the subclass constructor body and field initializers have run, so
		// subclass fields such as operation are still null at this point.
		this.api =  CRMApiV2.getInstance(this, crmAccount);
	}

	abstract protected void searchData();

	abstract protected void addData();

	abstract protected void updateData(String recordId);

	protected abstract String getModuleName();

	protected abstract String getAssociatedModuleFieldName(String fieldName);

	protected abstract String getAssociatedModuleFieldApiName(String fieldName);

	protected abstract Iterator<ModuleAttribute> getModuleAttributes();

	protected class ModuleAttribute {

		private String name;
		private String apiName;
		private Object value;
		private boolean isCData;

		ModuleAttribute(String name, String apiName, Object value) {
			this.name = name;
			this.apiName = apiName;
			this.value = value;
			this.isCData = false;
		}

		ModuleAttribute(String name, String apiName, Object value, boolean isCData) {
			this.name = name;
			this.apiName = apiName;
			this.value = value;
			this.isCData = isCData;
		}

		public String getName() {
			return name;
		}

		public Object getValue() {
			return value;
		}

		public String getApiName() {
			return apiName;
		}

		/**
		 * Wraps the value in a CDATA section only when flagged: "a<b" becomes "<![CDATA[a<b]]>",
		 * and a null value becomes the text "<![CDATA[null]]>" through string concatenation.
		 */
		public Object getCData() {
			if (isCData) {
				return "<![CDATA[" + value + "]]>";
			} else {
				return value;
			}
		}

		public boolean isCData() {
			return isCData;
		}

	}

}
