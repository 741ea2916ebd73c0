/*
 * Builds one wrapper object on first use for each of two forms, WriteForm and ReadForm, of the app
 * cpaconversationtestapp. Each wrapper holds its form and its Records and ID fields. All lookups
 * run inside the private constructor, so a failure leaves instance null and the next getInstance
 * call tries again.
 */
package com.zoho.creator.cpaunittest.app;

import com.zoho.creator.metaobject.MetaManagerBean;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.metaobject.instance.ZCForm;

public class ConversationApp {
	private static final String APP_NAME= "cpaconversationtestapp";

	private ConversationApp() throws Exception {
		throw new Exception("Constructor to this class is forbidden");
	}

	private static ZCApplication getZCApplication() throws Exception {
		MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
		return mmb.getApplication(APP_NAME);
	}

	/**
	 * The form is looked up before any field wrapper exists. Each field wrapper is then given that
	 * ZCForm right after it is created.
	 */
	public static class WriteForm {
		private static WriteForm instance;
		
		public UTForm form;
		public UTFormField records;
		public UTFormField recordLinkId;
		
		private WriteForm() throws Exception {
			form = new UTForm("WriteForm");
			ZCApplication app = ConversationApp.getZCApplication();
			ZCForm writeForm = app.getForm(form.getLinkName());
			form.init(app);
			records = new UTFormField("Records");
			records.init(writeForm);
			recordLinkId = new UTFormField("ID");
			recordLinkId.init(writeForm);
		}

		/**
		 * A constructor that throws leaves instance null, so the next call repeats the whole
		 * lookup.
		 */
		public static WriteForm getInstance() throws Exception {
			if(instance == null) {
				instance = new WriteForm();
			}
			return instance;
		}
	}

	/**
	 * Built exactly like WriteForm, against the form whose link name is ReadForm.
	 */
	public static class ReadForm {
		private static ReadForm instance;
		
		public UTForm form;
		public UTFormField records;
		public UTFormField recordLinkId;
		
		private ReadForm() throws Exception {
			form = new UTForm("ReadForm");
			ZCApplication app = ConversationApp.getZCApplication();
			ZCForm readForm = app.getForm(form.getLinkName());
			form.init(app);
			records = new UTFormField("Records");
			records.init(readForm);
			recordLinkId = new UTFormField("ID");
			recordLinkId.init(readForm);
		}

		public static ReadForm getInstance() throws Exception {
			if(instance == null) {
				instance = new ReadForm();
			}
			return instance;
		}
	}
}
