/*
 * Sends share-invitation emails about one application, identified by the id given to the
 * constructor. The sender details come from the logged-in user, and the message links to the app
 * through the current request's sharedByDisp and loginUserDisp attributes. Each address is mailed
 * in turn as plain text, and any exception ends the run and is logged.
 */
package com.zoho.creator.edit.action;

import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.DataModelConstants;
import com.adventnet.appcreator.util.SendMailUtil;
import com.adventnet.iam.IAMUtil;
import com.adventnet.iam.security.SecurityUtil;
import com.zoho.creator.metaobject.MetaManagerBean;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.metaobject.ZCShare;

import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;

public class ShareHandler 
{
	private Long appId;
	private ZCShare zcshare = null;
	private boolean isAdvanceShareEnabled;
	protected static Logger logger = Logger.getLogger(ShareHandler.class.getName());
	
	public ShareHandler(Long appId, ZCShare zcShare) throws Exception
	{
		this.appId = appId;
		this.zcshare = zcShare;
	}
	
	public void sendEmailsToUsers(List<String> emailIds)
	{
		try
		{
			HttpServletRequest request = SecurityUtil.getCurrentRequest();
			MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
			ZCApplication zcApp = mmb.getApplication(appId);
			// The subject, body and sender identity are built once and reused for every recipient.
			String sub = AppCreatorUtil.getLoginUserName() + " shared " + zcApp.getApplicationName() + " with you";
			String msg = getShareInvitationHtml(request, zcApp);
			String curZUID = AppCreatorUtil.getLoginUserZuid();
			String curUserTicket = IAMUtil.getCurrentTicket();
			String from = AppCreatorUtil.getLoginUserEmail();
			for(String emailId : emailIds)
			{
				// Skips null entries and strings whose "@" is missing or comes first, for example
				// "@x.com".
				if(emailId == null || emailId.indexOf("@") <= 0)
				{
					continue;
				}
				String comments = msg, toAddress = emailId;
				// Addresses in ZC_EMAIL_IDS are skipped and receive no mail.
				if(!DataModelConstants.ZC_EMAIL_IDS.contains(toAddress))
				{
					SendMailUtil.sendUserNotificationMails(from,toAddress,sub,comments,"TEXT","Notification",request,curZUID,curUserTicket,true);
				}
			}
		}
		catch(Exception e)
		{
			logger.log(Level.SEVERE, e.getMessage() , e);
		}
	}

	/**
	 * Builds a plain-text body, which is sent with the "TEXT" format, whose link is the base URL,
	 * the sharer display attribute and the app link name.
	 */
	private String getShareInvitationHtml(HttpServletRequest request,ZCApplication zcApp)
	{
		String appName = zcApp.getApplicationName();
		String appLinkName = zcApp.getApplicationLinkName();
		String msg = "Hi,"
			+ "\n\n"
			+ "Here is an application I have created -- "
			+ appName
			+ " Click the link and check it out. \n\n"
		 	+ DataModelConstants.CREATORURL 
			+ "/" + request.getAttribute("sharedByDisp") + "/" + appLinkName
			+ "\n"	
			+ "\n"
			+ "Regards,"
			+ "\n"
			+ request.getAttribute("loginUserDisp");
		return msg;
	}
}
