/*
 * Decides which inactivity reminder email is due for an account and sends the matching
 * notification. fetchEmailStatus maps the time elapsed since modifiedTimeMillis to one of three
 * reminder statuses through ADConstants.CreatorReminderThreshold. processMailNotification builds
 * the subject and HTML body for a status and mails them to the user's primary email from the
 * support address. The spaceId given to the constructor goes to the parent class and is used when
 * fetching the template properties.
 */
package com.zoho.creator.authorization.account.deletion.util;

import com.zoho.creator.authorization.user.CreatorUser;
import com.zoho.creator.authz.internal.iam.IAMHelperImpl;
import com.adventnet.appcreator.util.BusinessUtil;
import com.adventnet.appcreator.util.DataModelConstants;
import com.adventnet.appcreator.util.SendMailUtil;
import com.zoho.creator.pricing.MailTemplate;

import java.util.List;
import java.util.Properties;
import java.util.Vector;
import java.util.logging.Logger;

public class CreatorADReminderUtil extends ADReminderUtil {
	private static final Logger LOGGER = Logger.getLogger(CreatorADReminderUtil.class.getName());

	public CreatorADReminderUtil(){};

	/**
	 * Passes spaceId to ADReminderUtil; processMailNotification later uses it to get the
	 * ADHandlerUtil instance.
	 */
	public CreatorADReminderUtil(Long spaceId){
		super(spaceId);
	}

	@Override
	public ADConstants.EmailStatus fetchEmailStatus(Long modifiedTimeMillis) {
		ADConstants.CreatorReminderThreshold action = null;		
		Long diffTimeMillis = System.currentTimeMillis() - modifiedTimeMillis;
		// Integer division floors the elapsed time to whole MILLIS_CONVERTER units and then adds
		// one. An elapsed 2.5 units becomes 3 units, and exactly 2 units also becomes 3, so the
		// lookup below sees this bumped-up value rather than the raw gap.
		Long diffDays = (diffTimeMillis /ADConstants.MILLIS_CONVERTER) + 1;
		diffTimeMillis = diffDays * ADConstants.MILLIS_CONVERTER;
		action = ADConstants.CreatorReminderThreshold.getThresholdAction(diffTimeMillis);
		// A gap that matches no threshold yields null, meaning no reminder is due. The third
		// threshold maps to the final reminder rather than to a third numbered one.
		if(action != null) {
			switch (action) {
				case REMINDER_ONE_THRESHOLD:
					return ADConstants.EmailStatus.REMINDER_ONE_EMAIL;
				case REMINDER_TWO_THRESHOLD:
					return ADConstants.EmailStatus.REMINDER_TWO_EMAIL;
				case REMINDER_THREE_THRESHOLD:
					return ADConstants.EmailStatus.FINAL_REMINDER_EMAIL;
				default:
					return null;
			}
		}
		return null;
	}

	@Override
	public Boolean processMailNotification(CreatorUser creatorUser, ADConstants.EmailStatus action, Long modifiedTimeMillis) throws Exception {
		Boolean mailSent = false;
		try {
			ADHandlerUtil adHandlerUtil = ADHandlerUtil.getInstance(spaceId, 1);
			// The template properties are fetched before the action check, so they are fetched
			// even when action is null and no mail goes out.
			Properties properties = adHandlerUtil.fetchProperties(IAMHelperImpl.getInstance().getCreatorUser(creatorUser.getZuid()), modifiedTimeMillis);
			if(action != null) {
				String threeWMailSubject = null;
				String threeWMailMessage = null;
				String superAdminZuid = String.valueOf(creatorUser.getZuid());
				List<String> emailId = SendMailUtil.getListFromString(creatorUser.getPrimaryEmail());
				// Each status pairs a subject from ADConstants.EMAIL_SUBJECT with the mail
				// template of the same key, then fills the template's placeholders from
				// properties.
				switch (action) {
					case INITIAL_EMAIL:
					{
						threeWMailSubject = ADConstants.EMAIL_SUBJECT.get("Inactive_AD_Initial_Mail_Content");
						threeWMailMessage = MailTemplate.getMailTempContent("Inactive_AD_Initial_Mail_Content");
						threeWMailMessage = BusinessUtil.replacePropsInHtml(threeWMailMessage, properties);
						break;
					}
					case REMINDER_ONE_EMAIL:
					{
						threeWMailSubject = ADConstants.EMAIL_SUBJECT.get("Inactive_AD_Reminder_One_Mail_Content");
						threeWMailMessage = MailTemplate.getMailTempContent("Inactive_AD_Reminder_One_Mail_Content");
						threeWMailMessage = BusinessUtil.replacePropsInHtml(threeWMailMessage, properties);
						break;
					}
					case REMINDER_TWO_EMAIL:
					{
						threeWMailSubject = ADConstants.EMAIL_SUBJECT.get("Inactive_AD_Reminder_Two_Mail_Content");
						threeWMailMessage = MailTemplate.getMailTempContent("Inactive_AD_Reminder_Two_Mail_Content");
						threeWMailMessage = BusinessUtil.replacePropsInHtml(threeWMailMessage, properties);
						break;
					}
					case FINAL_REMINDER_EMAIL:
					{
						threeWMailSubject = ADConstants.EMAIL_SUBJECT.get("Inactive_AD_Final_Reminder_Mail_Content");
						threeWMailMessage = MailTemplate.getMailTempContent("Inactive_AD_Final_Reminder_Mail_Content");
						threeWMailMessage = BusinessUtil.replacePropsInHtml(threeWMailMessage, properties);
						break;
					}
					case ACTIVATION_SUCCESS_EMAIL:
					{
						threeWMailSubject = ADConstants.EMAIL_SUBJECT.get("Inactive_AD_Reactivation_Mail_Content");
						threeWMailMessage = MailTemplate.getMailTempContent("Inactive_AD_Reactivation_Mail_Content");
						threeWMailMessage = BusinessUtil.replacePropsInHtml(threeWMailMessage, properties);
						break;
					}
					case DELETION_SUCCESS_EMAIL:
					{
						threeWMailSubject = ADConstants.EMAIL_SUBJECT.get("Inactive_AD_Success_Mail_Content");
						threeWMailMessage = MailTemplate.getMailTempContent("Inactive_AD_Success_Mail_Content");
						threeWMailMessage = BusinessUtil.replacePropsInHtml(threeWMailMessage, properties);
						break;
					}
					// Any other status leaves both subject and message null, and the send below
					// still runs with them.
					default:
						break;
				}
				// Sends an HTML mail from DataModelConstants.SUPPORT_EMAILID, which also fills a
				// later argument, to the list parsed from the primary email, passing the user's
				// ZUID as a string.
				mailSent = SendMailUtil.sendUserNotificationMails(DataModelConstants.SUPPORT_EMAILID, emailId, threeWMailSubject, threeWMailMessage, null, DataModelConstants.SUPPORT_EMAILID, "HTML", "Notification", null, superAdminZuid, null, true, new Vector());
			}
		} catch (Exception exception) {
			// Any failure while fetching properties, building the content or sending is rethrown
			// as a new Exception whose message carries the status value.
			throw new Exception("Exception in Sending Email - Email Status :: "+ action.getValue());
		}
		return mailSent;
	}
}
