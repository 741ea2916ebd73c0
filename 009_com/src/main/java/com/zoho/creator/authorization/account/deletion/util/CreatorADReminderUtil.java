/*
 * Creator reminder helpers: maps the time elapsed since a given modified time to a Creator
 * reminder number, and loads the Creator entry of ADEmailTemplate.json for a user. Neither method
 * calls the other; processMailNotification reads the inherited spaceId only for the screen name
 * and the missing-entry log.
 */
package com.zoho.creator.authorization.account.deletion.util;

import com.adventnet.appcreator.user.CreatorUser;
import com.adventnet.appcreator.util.BusinessUtil;
import com.adventnet.appcreator.util.ConfigUtil;
import com.adventnet.appcreator.util.SpaceUtil;

import java.io.File;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.apache.commons.io.FileUtils;
import org.json.JSONObject;

public class CreatorADReminderUtil extends ADReminderUtil {

	private static final Logger LOGGER = Logger.getLogger(CreatorADReminderUtil.class.getName());

	public CreatorADReminderUtil() {

	}

	public CreatorADReminderUtil(Long spaceId) {
		super(spaceId);
	}

	@Override
	public Integer fetchReminderCount(Long modifiedTimeMillis) {
		Long diffTimeMillis = System.currentTimeMillis() - modifiedTimeMillis;
		// Round the elapsed time up to the next whole MILLIS_CONVERTER unit before matching thresholds
		Long diffDays = (diffTimeMillis / ADConstants.MILLIS_CONVERTER) + 1;
		// The truncated quotient plus one means an exact 2 units and 2.5 units both map to 3
		// units, and an elapsed time just below zero maps to 1 unit; a null modifiedTimeMillis
		// fails on unboxing above.
		diffTimeMillis = diffDays * ADConstants.MILLIS_CONVERTER;
		ADConstants.CreatorReminderThreshold action = ADConstants.CreatorReminderThreshold.getThresholdAction(diffTimeMillis);
		// No matching action, or any action other than the three thresholds, gives null.
		if (action != null) {
			switch(action) {
			case REMINDER_ONE_THRESHOLD:
				return ADConstants.CreatorReminderNumber.REMINDER_ONE.getValue();
			case REMINDER_TWO_THRESHOLD:
				return ADConstants.CreatorReminderNumber.REMINDER_TWO.getValue();
			case REMINDER_THREE_THRESHOLD:
				return ADConstants.CreatorReminderNumber.REMINDER_THREE.getValue();
			default:
				return null;
			}
		}
		return null;
	}

	@Override
	public Boolean processMailNotification(CreatorUser creatorUser, Integer reminderCount, Long modifiedTimeMillis) throws Exception {
		Boolean mailSent = Boolean.FALSE;
		try {
			// The template file is read and parsed again on every call, and the account type
			// string selects the top-level entry used.
			String accountType = BusinessUtil.getAccountTypeString(1);
			String filePath = ConfigUtil.getConfigDirPath() + File.separator + "appcreator" + File.separator + "templates" + File.separator + "ADEmailTemplate.json";
			JSONObject jsonObject = new JSONObject(FileUtils.readFileToString(new File(filePath)));
			if (jsonObject.has(accountType)) {
				String fullName = creatorUser.getFullName();
				String primaryEmail = creatorUser.getPrimaryEmail();
				String screenName = SpaceUtil.getScreenNameFromZid(spaceId);
				// org.json's get throws on a missing key and each cast throws on a mismatched
				// type, so every field read below must be present with that type.
				JSONObject mailTemplate = (JSONObject) (jsonObject.get(accountType));
				String from = (String) mailTemplate.get("from");
				String cc = (String) mailTemplate.get("cc");
				String replyTo = (String) mailTemplate.get("reply-to");
				String subject = (String) mailTemplate.get("subject");
				String contentType = (String) mailTemplate.get("content-type");
				String tag = (String) mailTemplate.get("tag");
				Boolean needFooter = (Boolean) mailTemplate.get("need-footer");
				String s = (String) mailTemplate.get("body-content");
			} 
			else {
				LOGGER.log(Level.SEVERE, "[ACCOUNT DELETION] - ACCOUNT TYPE NOT FOUND - SPACEID :: {0}, ACCOUNT TYPE :: {1}", new Object[] { spaceId, accountType });
			}
		} 
		catch (Exception exception) {
			// Every failure in the try becomes a plain Exception whose message holds the reminder
			// count, or 0 when it is null.
			throw new Exception("Exception in Sending Email - Reminder Count :: "  + (reminderCount != null ? reminderCount : 0));
		}
		// FALSE on every returning path, whether or not the template entry exists.
		return mailSent;
	}
}
