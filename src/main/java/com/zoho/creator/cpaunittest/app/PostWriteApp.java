/*
 * Builds one wrapper on first use for the OrderForm form of the app cpapostwriteapp. The wrapper
 * holds the form, its Order_Id field and a composite shipping address field wrapped in
 * UTAddressField. All lookups run in the private constructor, so a failure leaves instance null
 * and the next getInstance call tries again.
 */
package com.zoho.creator.cpaunittest.app;

import com.zoho.creator.metaobject.MetaManagerBean;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.metaobject.instance.ZCForm;

public class PostWriteApp {
	private static final String APP_NAME= "cpapostwriteapp";

	private PostWriteApp() throws Exception {
		throw new Exception("Constructor to this class is forbidden");
	}

	private static ZCApplication getZCApplication() throws Exception {
		MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
		return mmb.getApplication(APP_NAME);
	}

	public static class OrderForm {
		private static OrderForm instance;
		
		public UTForm form;
		
		public UTFormField orderId;
		public UTAddressField orderShippingAddress;
		
		/**
		 * The form is looked up and initialised before the field wrappers are created. Both fields
		 * are then initialised with that one ZCForm.
		 */
		private OrderForm() throws Exception {
			form = new UTForm("OrderForm");
			ZCApplication app = PostWriteApp.getZCApplication();
			ZCForm writeForm = app.getForm(form.getLinkName());
			form.init(app);
			
			orderId = new UTFormField("Order_Id");
			orderShippingAddress = new UTAddressField("Order_Shipping_Address_Composite");

			orderId.init(writeForm);
			orderShippingAddress.init(writeForm);
		}

		public static OrderForm getInstance() throws Exception {
			if(instance == null) {
				instance = new OrderForm();
			}
			return instance;
		}
	}
}
