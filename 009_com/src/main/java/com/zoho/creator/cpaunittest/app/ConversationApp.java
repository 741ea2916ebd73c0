/*
 * Holds cached handles on two forms, WriteForm and ReadForm, of the application named by APP_NAME.
 * Each getInstance builds its object once. The constructor looks up the application, resolves the
 * form by link name, initialises the UTForm and binds a Records field and an ID field to that
 * form.
 */
package com.zoho.creator.cpaunittest.app;

import com.zoho.creator.metaobject.MetaManagerBean;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.metaobject.instance.ZCForm;

public class ConversationApp
{

	private static final String APP_NAME = "cpaconversationtestapp";
	
	private ConversationApp() throws Exception
	{
		throw new Exception("Constructor to this class is forbidden");
	}
	
	private static ZCApplication getZCApplication() throws Exception 
	{
		MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
		ZCApplication app = mmb.getApplication(APP_NAME);
		return app;
	}
	
	public static class WriteForm
	{
		private static WriteForm instance;
		
		public UTForm form = new UTForm("WriteForm");
		public UTFormField records;
		public UTFormField recordLinkId;
		
		private WriteForm() throws Exception
		{
			ZCApplication app = ConversationApp.getZCApplication();
			ZCForm writeForm = app.getForm(form.getLinkName());
			form.init(app);
			
			// Both nested classes create their own Records and ID wrappers with identical link
			// names, but each pair is bound to its own form, so ReadForm handles never refer to
			// WriteForm fields.
			records = new UTFormField("Records");
			records.init(writeForm);
			recordLinkId = new UTFormField("ID");
			recordLinkId.init(writeForm);
		}
		
		public static WriteForm getInstance() throws Exception
		{
			if(instance == null)
			{
				// Assigned only after the constructor finishes, so a failed lookup leaves instance
				// null and the next call retries.
				instance = new WriteForm();
			}
			return instance;
		}
	}
	
	public static class ReadForm
	{
		private static ReadForm instance;
		
		public UTForm form = new UTForm("ReadForm");
		public UTFormField records;
		public UTFormField recordLinkId;
		
		private ReadForm() throws Exception
		{
			ZCApplication app = ConversationApp.getZCApplication();
			ZCForm readForm = app.getForm(form.getLinkName());
			form.init(app);
			
			records = new UTFormField("Records");
			records.init(readForm);
			recordLinkId = new UTFormField("ID");
			recordLinkId.init(readForm);
		}
		
		public static ReadForm getInstance() throws Exception
		{
			if(instance == null)
			{
				instance = new ReadForm();
			}
			return instance;
		}
	}
}
