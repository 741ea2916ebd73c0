/*
 * Gives tests handles to a test application and two of its forms with named fields, resolving them
 * from application metadata by link name. Each nested form class is a lazy singleton: getInstance
 * builds it once, runs init to look up the application and form and bind each field, and then
 * caches it.
 */
package com.zoho.creator.cpaunittest.app;

import com.zoho.creator.metaobject.MetaManagerBean;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.metaobject.instance.ZCForm;

public class SanitizeTestApp {
	public static final String APP_NAME = "cpasanitizetestapp";
	
	
	
	/**
	 * Throwing from the private constructor means no instance can be made, even through
	 * reflection; all access is static.
	 */
	private SanitizeTestApp() throws Exception {
		throw new Exception("Constructor to this class is forbidden");
	}
	
	/**
	 * The application is looked up by APP_NAME on every call; nothing is cached at this level.
	 */
	private static ZCApplication getZCApplication() throws Exception {
		MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
		return mmb.getApplication(APP_NAME);
	}
	
	public static Long getApplicationId() throws Exception {
		return getZCApplication().getApplicationId();
	}	
	
	public static class SanitizerBaseForm {
		
		private static SanitizerBaseForm INSTANCE;
		
		public UTForm form = new UTForm("SanitizerBaseForm");
		
		public UTFormField singleLineField = new UTFormField("Base_Single_Line");
		public UTFormField numberField = new UTFormField("Base_Number");
		public UTFormField decimalField = new UTFormField("Base_Decimal");
		public UTFormField percentField = new UTFormField("Base_Percent");
		public UTFormField currencyField = new UTFormField("Base_Currency");
		public UTFormField dateField = new UTFormField("Base_Date");
		public UTFormField dateTimeField = new UTFormField("Base_Date_Time");
		public UTFormField emailField = new UTFormField("Baase_Email");
		public UTFormField richTextField = new UTFormField("Base_Rich_Text");
		public UTNameField nameField = new UTNameField("Base_Name_Composite");
		
		public UTFormField baseRefSSLookup = new UTFormField("Base_Ref_SS_Lookup");
		public UTFormField baseRefMSLookup = new UTFormField("Base_Ref_MS_Lookup");		
				
		private SanitizerBaseForm(){
			
		}
		
		/**
		 * INSTANCE is set only after init returns, so if init throws, nothing is cached and the
		 * next call tries again.
		 */
		public static SanitizerBaseForm getInstance() throws Exception {
			if(INSTANCE == null) {
				SanitizerBaseForm instance = new SanitizerBaseForm();
				instance.init();
				INSTANCE = instance;
			}
			return INSTANCE;
		}
		
		/**
		 * The form is looked up by its link name once, and that same ZCForm is passed to every
		 * field's init, while the form handle itself is bound through the application.
		 */
		public void init() throws Exception {
			ZCApplication app = getZCApplication();
			ZCForm baseForm = app.getForm(form.getLinkName());
			form.init(app);
			singleLineField.init(baseForm);
			numberField.init(baseForm);
			decimalField.init(baseForm);
			percentField.init(baseForm);
			currencyField.init(baseForm);
			dateField.init(baseForm);
			dateTimeField.init(baseForm);
			emailField.init(baseForm);
			richTextField.init(baseForm);
			nameField.init(baseForm);
			baseRefSSLookup.init(baseForm);			
			baseRefMSLookup.init(baseForm);
		}
		
	}
	
	public static class SanitizerRefForm{
		
		private static SanitizerRefForm INSTANCE;
		
		public UTForm form = new UTForm("SanitizerRefForm");
		
		public UTFormField singleLineField = new UTFormField("Ref_Single_Line");
		
		private SanitizerRefForm(){
			
		}
		
		public static SanitizerRefForm getInstance() throws Exception {
			if(INSTANCE == null) {
				SanitizerRefForm instance = new SanitizerRefForm();
				instance.init();
				INSTANCE = instance;
			}
			return INSTANCE;
		}
		
		/**
		 * Same steps as the base form, with a single field.
		 */
		public void init() throws Exception {
			ZCApplication app = getZCApplication();
			ZCForm baseForm = app.getForm(form.getLinkName());
			form.init(app);
			singleLineField.init(baseForm);
		}
	}

}
