/*
 * Holds singleton wrappers for three forms of the application named by APP_NAME: a write form, a
 * read form and an employee form. On first request, each wrapper fetches the application and
 * resolves its ZCForm by link name. It then initialises the UTForm, followed by each field wrapper
 * against that ZCForm. Instances stay cached in static fields once built.
 */
package com.zoho.creator.cpaunittest.app;

import com.zoho.creator.metaobject.MetaManagerBean;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.metaobject.instance.ZCForm;

public class ConversationApp {

	private static final String APP_NAME = "cpaconversationtestapp";

	private ConversationApp() throws Exception {
		throw new Exception("Constructor to this class is forbidden");
	}

	private static ZCApplication getZCApplication() throws Exception {
		MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
		ZCApplication app = mmb.getApplication(APP_NAME);
		return app;
	}


	public static class WriteForm {

		private static WriteForm instance;

		public UTForm form;
		public UTFormField records;
		public UTFormField recordLinkId;


		/**
		 * WriteForm and ReadForm use the same field link names, Records and ID. Each wrapper binds
		 * them to its own ZCForm, so the two sets of UTFormField objects are separate.
		 */
		private WriteForm() throws Exception {
			this.form = new UTForm("WriteForm");
			ZCApplication app = ConversationApp.getZCApplication();
			ZCForm writeForm = app.getForm(this.form.getLinkName());
			this.form.init(app);
			this.records = new UTFormField("Records");
			this.records.init(writeForm);
			this.recordLinkId = new UTFormField("ID");
			this.recordLinkId.init(writeForm);

		}

		/**
		 * Construction finishes before the assignment, so an exception leaves instance null and a
		 * later call rebuilds the wrapper.
		 */
		public static WriteForm getInstance() throws Exception {
			if (WriteForm.instance == null) {
				WriteForm.instance = new WriteForm();
			}
			return WriteForm.instance;
		}
	}

	public static class ReadForm {

		private static ReadForm instance;

		public UTForm form;
		public UTFormField records;
		public UTFormField recordLinkId;

		private ReadForm() throws Exception {
			this.form = new UTForm("ReadForm");
			ZCApplication app = ConversationApp.getZCApplication();
			ZCForm readForm = app.getForm(this.form.getLinkName());
			this.form.init(app);
			this.records = new UTFormField("Records");
			this.records.init(readForm);
			this.recordLinkId = new UTFormField("ID");
			this.recordLinkId.init(readForm);
		}

		public static ReadForm getInstance() throws Exception {
			if (ReadForm.instance == null) {
				ReadForm.instance = new ReadForm();
			}
			return ReadForm.instance;
		}
	}

	public static class EmployeeForm {

		private static EmployeeForm instance;

		public UTForm form;
		public UTFormField empId;
		public UTFormField empManagerSelfLookup;
		public UTFormField recordLinkId;

		/**
		 * Besides ID, this wrapper adds Emp_Id and the Emp_Manager_Self_Lookup field; all three
		 * are initialised against the same empForm.
		 */
		private EmployeeForm() throws Exception {
			this.form = new UTForm("EmployeeForm");
			ZCApplication app = ConversationApp.getZCApplication();
			ZCForm empForm = app.getForm(this.form.getLinkName());
			this.form.init(app);
			this.empId = new UTFormField("Emp_Id");
			this.empId.init(empForm);
			this.empManagerSelfLookup = new UTFormField("Emp_Manager_Self_Lookup");
			this.empManagerSelfLookup.init(empForm);
			this.recordLinkId = new UTFormField("ID");
			this.recordLinkId.init(empForm);
		}

		public static EmployeeForm getInstance() throws Exception {
			if (EmployeeForm.instance == null) {
				EmployeeForm.instance = new EmployeeForm();
			}
			return EmployeeForm.instance;
		}
	}
}
