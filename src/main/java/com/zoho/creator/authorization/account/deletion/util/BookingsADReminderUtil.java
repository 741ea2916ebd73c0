/*
 * Adds the Bookings reminder rules to ADReminderUtil for the space id held there. fetchEmailStatus
 * turns the time since an account's status change into a whole-day count and maps the
 * BookingsReminderThreshold that count falls in to a reminder email status, or to null.
 * processMailNotification gets the handler for key 12, builds the mail properties for the user,
 * and returns a sent flag; any failure is wrapped in an Exception that names the email status.
 */
package com.zoho.creator.authorization.account.deletion.util;

import com.zoho.creator.authorization.user.CreatorUser;

import java.util.logging.Logger;

public class BookingsADReminderUtil extends ADReminderUtil {

	private static final Logger LOGGER = Logger.getLogger(BookingsADReminderUtil.class.getName());

	public BookingsADReminderUtil() {
		super();
	}

	public BookingsADReminderUtil(Long spaceId) {
		super(spaceId);
	}

	@Override
	public ADConstants.EmailStatus fetchEmailStatus(Long modifiedTimeMillis) {
		Long diffTimeMillis = System.currentTimeMillis() - modifiedTimeMillis;
		// Round the elapsed time up to whole days
		Long diffDays = (diffTimeMillis / ADConstants.MILLIS_CONVERTER) + 1;
		// The +1 is always applied: 2.5 days elapsed gives diffDays 3, and exactly 2 days also
		// gives 3, so 3 days of milliseconds go to the threshold check. A null modifiedTimeMillis
		// throws NullPointerException.
		diffTimeMillis = (diffDays) * ADConstants.MILLIS_CONVERTER;

		// The three listed thresholds map to the first, second and final reminder emails; a null
		// action or any value not listed falls through to null.
		ADConstants.BookingsReminderThreshold action = ADConstants.BookingsReminderThreshold.getThresholdAction(diffTimeMillis);

		if (action != null) {
			switch (action) {
				case REMINDER_ONE_THRESHOLD:
					return ADConstants.EmailStatus.REMINDER_ONE_EMAIL;
				case REMINDER_TWO_THRESHOLD:
					return ADConstants.EmailStatus.REMINDER_TWO_EMAIL;
				case REMINDER_THREE_THRESHOLD:
					return ADConstants.EmailStatus.FINAL_REMINDER_EMAIL;
				default:
					break;
			}
		}
		return null;
	}

	@Override
	public Boolean processMailNotification(CreatorUser creatorUser, ADConstants.EmailStatus action, Long modifiedTimeMillis) throws Exception {
		Boolean mailSent = Boolean.FALSE;
		ADHandlerUtil adHandlerUtil = null;
		try {
			adHandlerUtil = ADHandlerUtil.getInstance(spaceId, Integer.valueOf(12));
			adHandlerUtil.fetchProperties(creatorUser, modifiedTimeMillis);
			if (action != null) {
				switch (action) {
					default:
						break;
				}
			}
			return mailSent;
		} catch (Exception exception) {
			// Only action.getValue() reaches the message, and the caught exception is not attached
			// as the cause.
			throw new Exception("Exception in Sending Email - Email Status :: " + action.getValue());
		}
	}
}
