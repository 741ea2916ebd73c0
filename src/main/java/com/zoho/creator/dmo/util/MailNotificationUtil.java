/*
 * Builds and sends an HTML notification mail when an app backup fails. The public entry point
 * picks the opening text, maps the failure exception to a pair of reason and resolution messages,
 * fills a map of template values, and renders that map through a FreeMarker template for each
 * recipient. All text comes from message keys resolved in English, so every mail is in English
 * whatever the recipient's locale. When someone other than the app owner started the backup, the
 * same map is reused for a second mail and only its greeting and main content are overwritten.
 */
package com.zoho.creator.dmo.util;

import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.ConfigUtil;
import com.adventnet.appcreator.util.DataModelConstants;
import com.adventnet.appcreator.util.SendMailUtil;
import com.zoho.commons.ds.collection.Pair;
import com.zoho.creator.dmo.backup.BackupLimitException;
import com.zoho.creator.dmo.backup.BackupRestrictionException;
import com.zoho.creator.dmo.exception.BRICErrorCode;
import com.zoho.creator.dmo.exception.BRICException;
import com.zoho.creator.recordsummary.util.ContentGenerationUtil;

import java.io.File;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;

public class MailNotificationUtil {
	
	/**
	 * Sender address for every mail this class sends, taken from the shared data-model constants.
	 */
	private static final String FROM_MAIL_ID = DataModelConstants.mailApiEmailKey;
	
	private static final Locale DEFAULT_LOCALE = Locale.ENGLISH;
	/**
	 * Must match the template file's name on disk exactly; it is looked up in the directory that
	 * sendMail builds.
	 */
	private static final String TEMPLATE_NAME = "backupFailiureMailTemplate.ftl";
	private static final String SUPPORT_EMAIL_ID = DataModelConstants.SUPPORT_EMAILID;
	
	public static void sendBackupFailureNotificationMail(String appOwnerMailId, String backupInitiatorMailId, BackupFailureMailInfo backupFailureMailInfo) throws Exception {
		
		// The comparison is case-sensitive String equality, so "a@x" and "A@x" count as different
		// people and get two mails. A null initiator always means one mail. A null owner with a
		// non-null initiator counts as different.
		boolean isDifferentInitiator = Objects.nonNull(backupInitiatorMailId) && 
										!Objects.equals(appOwnerMailId, backupInitiatorMailId);
		
		
		String mainContent = buildMainContent(backupFailureMailInfo, isDifferentInitiator);
		// Any backup type other than MANUAL is labelled as scheduled.
		String backupTypeKey = backupFailureMailInfo.getBackupType().equals(AppBackupRestoreEnums.BackupType.MANUAL) ? "zc.backup.mail.backuptype.manual" : "zc.backup.mail.backuptype.scheduled";
		Pair<String, String> reasonResolve = resolveReasonAndFix(backupFailureMailInfo.getException());
		Map<String, Object> valuesMap = buildValuesMap(backupFailureMailInfo, mainContent, backupTypeKey, reasonResolve);
		// The owner's mail must be sent before the map is changed below. Otherwise the owner would
		// get the initiator's greeting and the shortened main content.
		sendMail(appOwnerMailId, backupFailureMailInfo.getAppName(), valuesMap);
		
		if(isDifferentInitiator) {
			// The greeting now addresses the initiator, and main_content is reset to the first
			// line alone. This drops the "initiated by" sentence that only the owner needs to see.
			valuesMap.put("hai_msg", AppCreatorUtil.getMessage(DEFAULT_LOCALE, "zc.backup.mail.hi", new String[] { backupFailureMailInfo.getBackupInitiator() }));
			valuesMap.put("main_content", AppCreatorUtil.getMessage(DEFAULT_LOCALE, "zc.backup.mail.firstline", new String[] { backupFailureMailInfo.getAppName() }));
			sendMail(backupInitiatorMailId, backupFailureMailInfo.getAppName(), valuesMap);			
		}
		
	}

	/**
	 * With a different initiator, the first line naming the app and the second line naming the
	 * initiator are joined by one space. Otherwise only the first line is returned.
	 */
	private static String buildMainContent(BackupFailureMailInfo backupFailureMailInfo, boolean differentInitiator) {
		
		if(differentInitiator) {
			return AppCreatorUtil.getMessage(
					DEFAULT_LOCALE, 
					"zc.backup.mail.firstline", 
					new String[] { backupFailureMailInfo.getAppName() }
			)+" "+
					AppCreatorUtil.getMessage(
						DEFAULT_LOCALE, 
						"zc.backup.mail.secondline",
						new String[] {backupFailureMailInfo.getBackupInitiator()}
					);
		}

		return AppCreatorUtil.getMessage(DEFAULT_LOCALE, "zc.backup.mail.firstline", new String[] { backupFailureMailInfo.getAppName() });
	}

	/**
	 * The checks run in this order, so an exception matching more than one type takes the first
	 * match. A null exception fails every instanceof test and gets the general pair.
	 */
	private static Pair<String, String> resolveReasonAndFix(Exception exception) {
		
		if(exception instanceof BackupLimitException) {
			BackupLimitException backupLimitException = (BackupLimitException) exception;
			return resolveLimitReason(backupLimitException);
		}
		
		if(exception instanceof BackupRestrictionException) {
			BackupRestrictionException backupRestrictionException = (BackupRestrictionException) exception;
			return resolveRestrictionReason(backupRestrictionException);
		}
		
		if(exception instanceof BRICException) {
			return resolveBRICReason((BRICException) exception);
		}
		
		return defaultReasonResolve();
	}
	
	private static Pair<String, String> resolveBRICReason(BRICException bricException) {
		// The constant is the receiver of equals, so a null error code falls through to the
		// general pair without an exception. Only this one BRIC code has its own wording.
		if(BRICErrorCode.META_MODIFIED_AFTER_FULL_BACKUP.equals(bricException.getErrorCode())) {
			String reason = AppCreatorUtil.getMessage(DEFAULT_LOCALE, "zc.backup.mail.scenario.incremental.reason");
			String resolve = AppCreatorUtil.getMessage(DEFAULT_LOCALE, "zc.backup.mail.scenario.incremental.resolve");
			return new Pair<String, String>(reason, resolve);
		}
		
		return defaultReasonResolve();
	}
	
	

	/**
	 * Each size-limit category gives three parts: a content-type phrase, the limit as text, and a
	 * resolution phrase. These are inserted into one shared reason template and one shared
	 * resolution template. SYNC_DATA instead returns the same text as the general pair, which
	 * buildValuesMap then treats as the general case.
	 */
	private static Pair<String, String> resolveLimitReason(BackupLimitException ble) {
		
		AppBackupRestoreEnums.BackupContentSizeLimit limit = ble.getErrorCode().getBackupContentSizeLimit();
		
		String contentType,backupSize, resolveContent;
		
		switch(limit) {
		
			case SYNC_DATA :
				String reason = AppCreatorUtil.getMessage(DEFAULT_LOCALE, "zc.backup.mail.scenario.general.reason");
				String resolve = AppCreatorUtil.getMessage(
									DEFAULT_LOCALE, 
									"zc.backup.mail.scenario.general.resolve", 
									new String[] {SUPPORT_EMAIL_ID, SUPPORT_EMAIL_ID}
								);
											
				return new Pair<String, String>(reason, resolve);
				
			case META_WITH_WIDGETS :
				contentType = AppCreatorUtil.getMessage(DEFAULT_LOCALE, "zc.backup.mail.scenario.size.reason.widgets");
				// Metadata limits are shown in megabytes and data limits in gigabytes. Each is
				// divided by the matching byte constant, and the unit is added as literal text.
				backupSize = limit.getMaxLimit()/AppBackupRestoreConstants.MEGABYTE_IN_BYTES+" MB";
				resolveContent = AppCreatorUtil.getMessage(DEFAULT_LOCALE, "zc.backup.mail.scenario.size.resolve.schema");
				break;
				
			case META :
				contentType = AppCreatorUtil.getMessage(DEFAULT_LOCALE, "zc.backup.mail.scenario.size.reason.scheme");
				backupSize = limit.getMaxLimit()/AppBackupRestoreConstants.MEGABYTE_IN_BYTES+" MB";
				resolveContent = AppCreatorUtil.getMessage(DEFAULT_LOCALE, "zc.backup.mail.scenario.size.resolve.schema");
				break;
				
			case DATA :
				contentType = AppCreatorUtil.getMessage(DEFAULT_LOCALE, "zc.backup.mail.scenario.size.reason.data");
				backupSize = limit.getMaxLimit()/AppBackupRestoreConstants.GIGABYTE_IN_BYTES+" GB";
				resolveContent = AppCreatorUtil.getMessage(DEFAULT_LOCALE, "zc.backup.mail.scenario.size.resolve.appdata");
				break;

			// Any other limit category is described as file data, with its limit shown in
			// gigabytes.
			default :
				contentType = AppCreatorUtil.getMessage(DEFAULT_LOCALE, "zc.backup.mail.scenario.size.reason.filedata");
				backupSize = limit.getMaxLimit()/AppBackupRestoreConstants.GIGABYTE_IN_BYTES+" GB";
				resolveContent = AppCreatorUtil.getMessage(DEFAULT_LOCALE, "zc.backup.mail.scenario.size.resolve.filedata");
				break;
		}
		
		String reason = AppCreatorUtil.getMessage(DEFAULT_LOCALE, "zc.backup.mail.scenario.size.reason", new String[] { contentType, backupSize });
		String resolve = AppCreatorUtil.getMessage(DEFAULT_LOCALE, "zc.backup.mail.scenario.size.resolve", new String[] { resolveContent });
		return new Pair<String, String>(reason, resolve);
	}

	/**
	 * Only the encryption-lock and publishing codes have their own wording. Every other code gets
	 * the general pair.
	 */
	private static Pair<String, String> resolveRestrictionReason(BackupRestrictionException bre) {
		
		switch(bre.getErrorCode()) {
		
			case APP_LOCKED_FOR_ENCRYPTION :
				String reason = AppCreatorUtil.getMessage(DEFAULT_LOCALE, "zc.backup.mail.scenario.locked.reason");
				String resolve = AppCreatorUtil.getMessage(DEFAULT_LOCALE, "zc.backup.mail.scenario.locked.resolve");
				return new Pair<String, String>(reason, resolve);
				
			case APP_BEING_PUBLISHED :
				reason = AppCreatorUtil.getMessage(DEFAULT_LOCALE, "zc.backup.mail.scenario.publish.reason");
				resolve = AppCreatorUtil.getMessage(DEFAULT_LOCALE, "zc.backup.mail.scenario.publish.resolve");
				return new Pair<String, String>(reason, resolve);

			default :	
				return defaultReasonResolve();
		}
				
	}

	
	/**
	 * Fallback pair used whenever no specific scenario matches. The support address fills both
	 * placeholders of the resolution message.
	 */
	private static Pair<String, String> defaultReasonResolve() {
		String reason;
		String resolve;
		
		reason = AppCreatorUtil.getMessage(DEFAULT_LOCALE, "zc.backup.mail.scenario.general.reason");
		resolve = AppCreatorUtil.getMessage(
					DEFAULT_LOCALE, 
					"zc.backup.mail.scenario.general.resolve",
					new String[] {SUPPORT_EMAIL_ID, SUPPORT_EMAIL_ID}
				);
		return new Pair<String, String>(reason, resolve);
	}

	/**
	 * Every key put here is a placeholder name in the FreeMarker template, so renaming a key means
	 * editing the template as well.
	 */
	private static Map<String, Object> buildValuesMap(BackupFailureMailInfo backupFailureMailInfo, String mainContent, String backupTypeKey, Pair<String, String> reasonResolve) {
		Map<String, Object> valuesMap = new HashMap<>();
		
		//hai_msg, main_content
		
		valuesMap.put("hai_msg", AppCreatorUtil.getMessage(DEFAULT_LOCALE, "zc.backup.mail.hi",new String[] {backupFailureMailInfo.getAppOwner()}));
		valuesMap.put("main_content", mainContent);
		
		valuesMap.put("backup_type", AppCreatorUtil.getMessage(DEFAULT_LOCALE, "zc.backup.mail.backuptype"));
		valuesMap.put("backup_actual_type", AppCreatorUtil.getMessage(DEFAULT_LOCALE, "zc.backup.mail.backuptype.type",new String[] {AppCreatorUtil.getMessage(DEFAULT_LOCALE, backupTypeKey)}));
		
		// Without a frequency the backup is reported as one-time
		String freqKey;
		// A switch on a null enum throws NullPointerException, so a missing frequency is handled
		// before the switch. It is then reported as one-time, like any value not listed.
		if (backupFailureMailInfo.getFrequency() != null) {
		    switch (backupFailureMailInfo.getFrequency()) {
		        case DAILY:
		            freqKey = "zc.backup.mail.frequency.daily";
		            break;
		        case WEEKLY:
		            freqKey = "zc.backup.mail.frequency.weekly";
		            break;
		        case MONTHLY:
		            freqKey = "zc.backup.mail.frequency.monthly";
		            break;
		        default:
		            freqKey = "zc.backup.mail.frequency.one";
		    }
		} 
		else {
		    freqKey = "zc.backup.mail.frequency.one";
		}
	
		valuesMap.put("backup_frequency", AppCreatorUtil.getMessage(DEFAULT_LOCALE, "zc.backup.mail.frequency"));
		valuesMap.put("backup_actual_frequency", AppCreatorUtil.getMessage(DEFAULT_LOCALE, "zc.backup.mail.frequency.type",new String[] {AppCreatorUtil.getMessage(DEFAULT_LOCALE, freqKey)}));
		
		// is_incremental is always set, but the label and value below exist only when it is true.
		// The template therefore has to test the flag before using them.
		valuesMap.put("is_incremental", backupFailureMailInfo.isIncrementalBackup());
		if(backupFailureMailInfo.isIncrementalBackup()) {
			// The result is null when the interval is null or not positive. That null is still
			// passed as the message argument.
			String intervalDisplay = formatIncrementalInterval(backupFailureMailInfo.getIntervalInMinutes());
			valuesMap.put("incremental_label", AppCreatorUtil.getMessage(DEFAULT_LOCALE, "zc.backup.mail.incremental"));
			valuesMap.put(
				"incremental_value", 
				AppCreatorUtil.getMessage(
					DEFAULT_LOCALE, 
					"zc.backup.mail.incremental.enabled", 
					new String[] {intervalDisplay}
				)
				
			);
		}
		valuesMap.put("init_time", AppCreatorUtil.getMessage(DEFAULT_LOCALE, "zc.backup.mail.initiatedtime"));
		valuesMap.put("backup_actual_init_time", AppCreatorUtil.getMessage(DEFAULT_LOCALE, "zc.backup.mail.initiatedtime.hrs",new String[] {backupFailureMailInfo.getInitiatedTime()}));
		
		String contentTypeValue;
		// DATA reuses the text of the size-limit data phrase as its component label. Any content
		// type not listed is labelled as schema, data and files.
		switch(backupFailureMailInfo.getBackupContentType()) {
			case SCHEMA :
				contentTypeValue = "zc.backup.mail.components.schema"; 
				break;
			case SCHEMA_DATA :
				contentTypeValue = "zc.backup.mail.components.schemadata";
				break;
			case DATA :
				contentTypeValue = "zc.backup.mail.scenario.size.reason.data";
				break;
			default :
				contentTypeValue = "zc.backup.mail.components.schemadatafiles";
				break;
		}
		valuesMap.put("component", AppCreatorUtil.getMessage(DEFAULT_LOCALE, "zc.backup.mail.components"));
	    valuesMap.put("component_value", AppCreatorUtil.getMessage(DEFAULT_LOCALE, contentTypeValue));
	    
	    valuesMap.put("reason_heading", AppCreatorUtil.getMessage(DEFAULT_LOCALE, "zc.backup.mail.reason"));
	    valuesMap.put("actual_reason", reasonResolve.getLeft());
	    
	    valuesMap.put("resolve_heading", AppCreatorUtil.getMessage(DEFAULT_LOCALE, "zc.backup.mail.howto"));
	    valuesMap.put("actual_resolve", reasonResolve.getRight());
	    
	    String finalLineMsg;
	    // The final line is chosen by comparing the resolved reason text with the general reason
	    // text. Any path that ended in the general pair gets the general closing line: an unknown
	    // exception, SYNC_DATA, or an unmatched restriction or BRIC code. Every specific scenario
	    // gets the line with the support address.
	    if(reasonResolve.getLeft().equals(AppCreatorUtil.getMessage(DEFAULT_LOCALE, "zc.backup.mail.scenario.general.reason"))) {
	    	finalLineMsg = AppCreatorUtil.getMessage(DEFAULT_LOCALE, "zc.backup.mail.finalline.generalcase");
	    }
	    else {
	    	finalLineMsg = AppCreatorUtil.getMessage(DEFAULT_LOCALE, "zc.backup.mail.finalline", new String[] {SUPPORT_EMAIL_ID, SUPPORT_EMAIL_ID});
	    }	    
	    
		valuesMap.put("final_line", finalLineMsg);
		valuesMap.put("regards", AppCreatorUtil.getMessage(DEFAULT_LOCALE, "zc.backup.mail.regards"));
		valuesMap.put("regards_name", AppCreatorUtil.getMessage(DEFAULT_LOCALE, "zc.backup.mail.creatorteam"));
		return valuesMap;
	}
	


	/**
	 * Renders the shared template with the given values and sends the result to one recipient. The
	 * subject line names the app.
	 */
	private static void sendMail(String toMailId, String appName, Map<String, Object> valuesMap) throws Exception {

		// Template directory is classes/template/backup under the context home, joined with the
		// platform's separator.
		String filePath = ConfigUtil.getContextHome() + File.separator + "classes" + File.separator + "template" + File.separator + "backup";
		
		String body = ContentGenerationUtil.processFreeMarkerTemplate(filePath, TEMPLATE_NAME, valuesMap);
		
		// The body is sent as HTML in the Notification category. Any exception from rendering or
		// sending reaches the caller through the throws clause.
		SendMailUtil.sendUserNotificationMails(
			FROM_MAIL_ID, 
			toMailId, 
			AppCreatorUtil.getMessage(DEFAULT_LOCALE, "zc.backup.mail.sub", new String[] { appName }), 
			body, 
			null, 
			null, 
			"HTML", 
			"Notification", 
			null, 
			null, 
			null, 
			false
		);		
	}

	/**
	 * Splits the minutes into whole hours and leftover minutes and uses singular or plural units.
	 * For example, 90 gives "1 hour 30 minutes", 120 gives "2 hours" and 1 gives "1 minute".
	 */
	private static String formatIncrementalInterval(Integer intervalInMinutes) {
	    if (intervalInMinutes == null || intervalInMinutes <= 0) {
	        return null;
	    }

	    int hours = intervalInMinutes / 60;
	    int minutes = intervalInMinutes % 60;

	    StringBuilder sb = new StringBuilder();
	    if (hours > 0) {
	        sb.append(hours).append(hours == 1 ? " hour" : " hours");
	    }
	    if (minutes > 0) {
	        // A space is added only when an hours part is already present, so a minutes-only value
	        // has no leading space.
	        if (sb.length() > 0) sb.append(" ");
	        sb.append(minutes).append(minutes == 1 ? " minute" : " minutes");
	    }
	    return sb.toString();
	}
}
