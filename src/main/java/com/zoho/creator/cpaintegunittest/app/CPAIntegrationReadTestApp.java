/*
 * Gives tests lazily built, cached handles on four integration forms of one application and on
 * chosen fields of each. Each nested holder's getInstance runs the private constructor, which only
 * wraps link and label names, and then init, which binds those wrappers to live metadata. Binding
 * runs in a fixed order: the application is fetched, the form is initialised against it, the
 * form's metadata is looked up by the form's id, and then each field is initialised against that
 * metadata. The holders share only the application lookup and the link name constant.
 */
package com.zoho.creator.cpaintegunittest.app;

import com.zoho.creator.cpa.util.CPAEnums;
import com.zoho.creator.cpaimpl.util.CPAImplUtil;
import com.zoho.creator.cpaunittest.app.UTForm;
import com.zoho.creator.cpaunittest.app.UTFormField;
import com.zoho.creator.cpaunittest.app.UTIntegrationForm;
import com.zoho.creator.metaobject.MetaManagerBean;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.metaobject.instance.ZCForm;

/**
 * Only a namespace for the constant, the application lookup and the nested form holders.
 */
public class CPAIntegrationReadTestApp {

	/**
	 * Used both to fetch the application and as the application of every integration form, so
	 * forms and application resolve against the same link name.
	 */
	public static final String APP_LINK_NAME = "cpaintegrationreadtestapp";
	public static final String APP_NAME = "CPAIntegrationReadTestApp";

	/**
	 * Throws on every call, so no instance can exist, even one made through reflection.
	 */
	private CPAIntegrationReadTestApp() throws Exception {
		throw new Exception("Constructor to this class is forbidden");
	}

	/**
	 * Asks the metadata manager again on each call; nothing is cached here, and each holder's init
	 * calls it once.
	 */
	private static ZCApplication getZCApplication() throws Exception {
		MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
		ZCApplication application = mmb.getApplication(APP_LINK_NAME);
		return application;
	}

	/**
	 * Fields are public and hold only names until init has bound them, so callers should reach
	 * them through getInstance.
	 */
	public static class CRMAccountForm {
		private static CRMAccountForm instance;
		public UTForm form;

		public UTFormField accountName;
		public UTFormField accountDescription;
		public UTFormField accountNumber;
		public UTFormField accountAnnualRevenue;
		public UTFormField accountAccountType;
		public UTFormField accountIdMasterKey; // Master key
		public UTFormField accountRecordLinkId; // system field

		/**
		 * Builds wrappers without touching metadata; the record link id field takes its label from
		 * the system field enum rather than a fixed string, as in every holder here.
		 */
		private CRMAccountForm() throws Exception {
			form = new UTIntegrationForm(APP_LINK_NAME, "crm_accounts");
			accountName = new UTFormField("account_name");
			accountDescription = new UTFormField("description");
			accountNumber = new UTFormField("account_number");
			accountAnnualRevenue = new UTFormField("annual_revenue");
			accountAccountType = new UTFormField("account_type");
			accountIdMasterKey = new UTFormField("accountid");
			accountRecordLinkId = new UTFormField(CPAEnums.SystemField.RECORD_LINK_ID.getLabelName());
		}

		/**
		 * The instance is stored only after init succeeds. Later calls return that same object and
		 * do not call init again.
		 */
		public static CRMAccountForm getInstance() throws Exception {
			if (instance == null) {
				// If the constructor or init throws, instance stays null, and the next call starts
				// over with a new object.
				CRMAccountForm created = new CRMAccountForm();
				created.init();
				instance = created;
			}
			return instance;
		}

		/**
		 * Order matters: form.init runs before form.getId() is read for the metadata lookup, and
		 * every field is bound only after that lookup.
		 */
		private void init() throws Exception {
			ZCApplication application = getZCApplication();
			form.init(application);
			// The cast expects the metadata manager to return a ZCForm for this id; any other type
			// fails here with ClassCastException.
			ZCForm crmAccountZCForm = (ZCForm) CPAImplUtil.MMB.getForm(form.getId());
			accountName.init(crmAccountZCForm);
			accountDescription.init(crmAccountZCForm);
			accountNumber.init(crmAccountZCForm);
			accountAnnualRevenue.init(crmAccountZCForm);
			accountAccountType.init(crmAccountZCForm);
			accountIdMasterKey.init(crmAccountZCForm);
			accountRecordLinkId.init(crmAccountZCForm);
		}
	}

	/**
	 * Same lifecycle as the account holder: wrappers from names in the constructor, binding in
	 * init, caching in getInstance.
	 */
	public static class CRMContactForm {
		private static CRMContactForm instance;
		public UTForm form;

		public UTFormField contactFirstName;
		public UTFormField contactLastName;
		public UTFormField contactDescription;
		public UTFormField contactEmail;
		public UTFormField contactDateOfBirth;
		public UTFormField contactIdMasterKey; // master key
		public UTFormField contactRecordLinkId; // system field

		private CRMContactForm() throws Exception {
			form = new UTIntegrationForm(APP_LINK_NAME, "crm_contacts");
			contactFirstName = new UTFormField("first_name");
			contactLastName = new UTFormField("last_name");
			contactDescription = new UTFormField("description");
			contactEmail = new UTFormField("email");
			contactDateOfBirth = new UTFormField("date_of_birth");
			contactIdMasterKey = new UTFormField("contactid");
			contactRecordLinkId = new UTFormField(CPAEnums.SystemField.RECORD_LINK_ID.getLabelName());
		}

		/**
		 * A failed init leaves instance null, so a later call retries from a fresh object.
		 */
		public static CRMContactForm getInstance() throws Exception {
			if (instance == null) {
				CRMContactForm created = new CRMContactForm();
				created.init();
				instance = created;
			}
			return instance;
		}

		/**
		 * Application, form, metadata lookup, then fields, in the same order as the account
		 * holder.
		 */
		private void init() throws Exception {
			ZCApplication application = getZCApplication();
			form.init(application);
			ZCForm crmContactZCForm = (ZCForm) CPAImplUtil.MMB.getForm(form.getId());
			contactFirstName.init(crmContactZCForm);
			contactLastName.init(crmContactZCForm);
			contactDescription.init(crmContactZCForm);
			contactEmail.init(crmContactZCForm);
			contactDateOfBirth.init(crmContactZCForm);
			contactIdMasterKey.init(crmContactZCForm);
			contactRecordLinkId.init(crmContactZCForm);
		}
	}

	/**
	 * Unlike the other holders, its field link names are mixed case, for example Product_Name and
	 * PRODUCTID; they are passed on exactly as written.
	 */
	public static class CRMProductForm {
		private static CRMProductForm instance;
		public UTForm form;

		public UTFormField productName;
		public UTFormField productDescription;
		public UTFormField productCategory;
		public UTFormField productStock;
		public UTFormField productTax;
		public UTFormField productIdMasterKey; // Master key
		public UTFormField productRecordLinkId; // system field

		private CRMProductForm() throws Exception {
			form = new UTIntegrationForm(APP_LINK_NAME, "products");
			productName = new UTFormField("Product_Name");
			productDescription = new UTFormField("Description");
			productCategory = new UTFormField("Product_Category");
			productStock = new UTFormField("Quantity_in_Stock");
			productTax = new UTFormField("Tax");
			productIdMasterKey = new UTFormField("PRODUCTID");
			productRecordLinkId = new UTFormField(CPAEnums.SystemField.RECORD_LINK_ID.getLabelName());

		}

		/**
		 * Stores the object only after init returns, so a failure here is retried on the next
		 * call.
		 */
		public static CRMProductForm getInstance() throws Exception {
			if (instance == null) {
				CRMProductForm created = new CRMProductForm();
				created.init();
				instance = created;
			}
			return instance;
		}

		/**
		 * Binds the form before reading its id, then binds all seven fields to the resulting
		 * metadata.
		 */
		private void init() throws Exception {
			ZCApplication application = getZCApplication();
			form.init(application);
			ZCForm crmProductZCForm = (ZCForm) CPAImplUtil.MMB.getForm(form.getId());
			productName.init(crmProductZCForm);
			productDescription.init(crmProductZCForm);
			productCategory.init(crmProductZCForm);
			productStock.init(crmProductZCForm);
			productTax.init(crmProductZCForm);
			productIdMasterKey.init(crmProductZCForm);
			productRecordLinkId.init(crmProductZCForm);
		}
	}

	/**
	 * Holder for the projects task form, following the same construct, bind and cache pattern as
	 * the others.
	 */
	public static class ZohoProjectsTaskForm {
		private static ZohoProjectsTaskForm instance;
		public UTForm form;

		public UTFormField taskName;
		public UTFormField taskDescription;
		public UTFormField taskPriority;
		public UTFormField taskStartDate;
		public UTFormField taskDueDate;
		public UTFormField taskIdMasterKey; // master key
		public UTFormField taskRecordLinkId; // system field

		private ZohoProjectsTaskForm() throws Exception {
			form = new UTIntegrationForm(APP_LINK_NAME, "zohoprojects_task");
			taskName = new UTFormField("task_name");
			taskDescription = new UTFormField("description");
			taskPriority = new UTFormField("priority");
			taskStartDate = new UTFormField("start_date");
			taskDueDate = new UTFormField("due_date");
			// This master key field uses task_id, while the account and contact holders use names
			// without an underscore.
			taskIdMasterKey = new UTFormField("task_id");
			taskRecordLinkId = new UTFormField(CPAEnums.SystemField.RECORD_LINK_ID.getLabelName());
		}

		/**
		 * As with the other forms, the instance is stored only after init succeeds. A later call
		 * returns it without running init again.
		 */
		public static ZohoProjectsTaskForm getInstance() throws Exception {
			if (instance == null) {
				ZohoProjectsTaskForm created = new ZohoProjectsTaskForm();
				created.init();
				instance = created;
			}
			return instance;
		}

		/**
		 * The cast and lookup behave as in the other holders; a missing field makes its init
		 * throw, and getInstance then leaves the instance unset.
		 */
		private void init() throws Exception {
			ZCApplication application = getZCApplication();
			form.init(application);
			ZCForm zohoProjectsTaskZCForm = (ZCForm) CPAImplUtil.MMB.getForm(form.getId());
			taskName.init(zohoProjectsTaskZCForm);
			taskDescription.init(zohoProjectsTaskZCForm);
			taskPriority.init(zohoProjectsTaskZCForm);
			taskStartDate.init(zohoProjectsTaskZCForm);
			taskDueDate.init(zohoProjectsTaskZCForm);
			taskIdMasterKey.init(zohoProjectsTaskZCForm);
			taskRecordLinkId.init(zohoProjectsTaskZCForm);
		}
	}
}
