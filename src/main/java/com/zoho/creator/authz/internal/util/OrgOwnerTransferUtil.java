/*
 * Builds and sends an HTML notification mail about an organization owner transfer. processMail
 * renders a FreeMarker template, chosen by the EmailTemplate, into a body and fills it from a map
 * of HTML-encoded placeholder values. It then sends the mail from the support address to the
 * proposed user's primary email. Any failure while rendering the template or looking up the
 * account is rethrown as AuthorizationRuntimeException.
 */
package com.zoho.creator.authz.internal.util;

import com.adventnet.appcreator.util.DataModelConstants;
import com.adventnet.appcreator.util.SendMailUtil;
import com.adventnet.appcreator.util.SpaceUtil;
import com.adventnet.iam.User;
import com.adventnet.iam.xss.IAMEncoder;
import com.zoho.creator.authz.exception.AuthorizationRuntimeException;
import com.zoho.creator.authz.util.AuthConstants;
import com.zoho.creator.recordsummary.util.ContentGenerationUtil;

import java.time.DateTimeException;
import java.time.ZoneId;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Vector;

public class OrgOwnerTransferUtil { 
	
	private static final String HTML = "HTML";
	private static final String NOTIFICATION = "Notification";
	
	private static final String DATE = "date";
	private static final String FULL_NAME = "full_name";
	private static final String EMAIL_ADDRESS = "email_address";
	private static final String INITIATOR_EMAIL_ADDRESS = "initiator_email_address";
	private static final String PROPOSED_EMAIL_ADDRESS = "proposed_email_address";
	private static final String WORKSPACE_NAME = "workspace_name";
	private static final String SUPPORT_EMAIL_ADDRESS = "support_email_address";
	private static final String ROLE_CONTENT = "role_content";

	public static void processMail(AuthConstants.EmailTemplate emailTemplate, String appName, User proposedCreatorUser, User initiatorCreatorUser, User ownerCreatorUser) {
		String mailBody = getEmailContent(emailTemplate, appName, proposedCreatorUser, initiatorCreatorUser, ownerCreatorUser);
		// There is a single recipient, and the proposed user's zuid is passed as a string
		// alongside it; the subject comes from the template enum.
		SendMailUtil.sendUserNotificationMails(AuthConstants.SUPPORT_EMAIL_ID, List.of(proposedCreatorUser.getPrimaryEmail()), emailTemplate.getSubject(), mailBody, null, null, HTML, NOTIFICATION, null, String.valueOf(proposedCreatorUser.getZuid()), null, true, new Vector<>(), true);
	}

	private static String getEmailContent(AuthConstants.EmailTemplate emailTemplate, String appName, User proposedCreatorUser, User initiatorCreatorUser, User ownerCreatorUser) {
		try {
			return ContentGenerationUtil.processFreeMarkerTemplate(AuthConstants.EMAIL_TEMPLATE_DIR, emailTemplate.getFileName(), getPlaceHolderMap(appName, proposedCreatorUser, initiatorCreatorUser, ownerCreatorUser));
		} catch (Exception exception) {
			throw new AuthorizationRuntimeException(exception.getMessage(), exception);
		}
	}

	/**
	 * Every value is HTML-encoded before it reaches the template, so names and addresses render as
	 * text. Map.of rejects null values, so a null result from any encoder call makes this throw
	 * NullPointerException.
	 */
	private static Map<String, Object> getPlaceHolderMap(String appName, User proposedCreatorUser, User initiatorCreatorUser, User ownerCreatorUser) {
		
		// The date placeholder holds today's date in the proposed user's time zone, written as
		// year-month-day by LocalDate.toString.
		Map<String, Object> contentMap = Map.of(
			      WORKSPACE_NAME, IAMEncoder.encodeHTML(appName), 
			      FULL_NAME, IAMEncoder.encodeHTML(proposedCreatorUser.getFullName()), 
			      EMAIL_ADDRESS, IAMEncoder.encodeHTML(proposedCreatorUser.getPrimaryEmail()), 
			      INITIATOR_EMAIL_ADDRESS, IAMEncoder.encodeHTML(initiatorCreatorUser.getPrimaryEmail()), 
			      PROPOSED_EMAIL_ADDRESS, IAMEncoder.encodeHTML(ownerCreatorUser.getPrimaryEmail()), 
			      SUPPORT_EMAIL_ADDRESS, IAMEncoder.encodeHTML(DataModelConstants.SUPPORT_EMAILID), 
			      ROLE_CONTENT, IAMEncoder.encodeHTML(getRoleContent(appName).toString()), 
			      DATE, IAMEncoder.encodeHTML(new Date(System.currentTimeMillis()).toInstant().atZone(getZoneId(proposedCreatorUser.getTimezone())).toLocalDate().toString())
			      );
		return contentMap;
	}

	private static Object getRoleContent(String appName) {
		try {
			// The wording depends on whether the space found from the screen name counts as a C6
			// account according to SpaceUtil.
			return SpaceUtil.isC6Account(SpaceUtil.getZidFromScreenName(appName)) ? "Subsequently, your role has been updated to Administrator in that organization." : "Subsequently, your role has now been updated to include account setup permissions within the organization.";
		} catch (Exception exception) {
			throw new AuthorizationRuntimeException(exception.getMessage(), exception);
		}
	}

	private static ZoneId getZoneId(String timezone) {
		try {
			// ZoneId.SHORT_IDS lets abbreviations resolve, for example "EST" to a fixed -05:00
			// offset and "IST" to Asia/Kolkata. Null or blank input uses the default zone. An
			// unknown id such as "Mars/Base" throws DateTimeException and falls back to the same
			// default.
			if(null == timezone || timezone.isBlank()) {
				return ZoneId.of(DataModelConstants.DEFAULTTIMEZONE, ZoneId.SHORT_IDS);
			} else {
				return ZoneId.of(timezone, ZoneId.SHORT_IDS);
			}
		} catch(DateTimeException dteException) {
			return ZoneId.of(DataModelConstants.DEFAULTTIMEZONE, ZoneId.SHORT_IDS);
		}
	}
}
