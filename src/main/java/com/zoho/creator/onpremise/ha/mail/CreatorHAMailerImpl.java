/*
 * Sends HA notification mail through the application's shared mail utility. The base class renders
 * the HTML template and supplies the recipients and subject, and this class hands them to a single
 * send call. Any exception along the way, including a failed super admin lookup, is logged and
 * turned into a false return.
 */
package com.zoho.creator.onpremise.ha.mail;

import com.adventnet.appcreator.util.DataModelConstants;
import com.adventnet.appcreator.util.SendMailUtil;
import com.adventnet.persistence.DataAccessException;
import com.zoho.creator.metaobject.zcaccount.ZCAccountUsers;

import java.util.Properties;
import java.util.logging.Level;

public class CreatorHAMailerImpl extends HAMailer {

	@Override
	public boolean sendEmailNotification(HAMailType haMailType, Properties mailContentVariables) {
		try {
			String htmlContent = getMailHtmlContent(haMailType, mailContentVariables);
			SendMailUtil.sendUserNotificationMails(DataModelConstants.mailApiEmailKey, getToAddresses(), getSubject(haMailType), htmlContent, getCCAddresses(), getReplyToAddresses(), "HTML", "Notification", null, "", "", true);
			return true;
		}
		catch (Exception e) {
			LOGGER.log(Level.SEVERE, "[HA] Failed to send notification email for " + haMailType, e);
		}
		return false;
	}

	@Override
	String getSuperAdminEmail() throws DataAccessException {
		// Serves as the fallback To address when the HA properties have no mail.list entry.
		return ZCAccountUsers.getInstance().getSuperAdminEmail();
	}

}
