/*
 * Holds shared service-layer constants. Mail ids and domain names are read once from
 * BusinessUtil.getRebrandValForKey when the class loads, next to fixed keys and status codes, and
 * a static initializer fills the default email subjects, HTML bodies and placeholder field groups
 * for each email template. Static fields initialize in textual order and the static block runs
 * after the fields above it, so every list and map is filled before class initialization finishes.
 * The nested enums pair each constant with stored codes, and their static lookups that search
 * values() throw IllegalArgumentException when nothing matches. EmailTemplateType's string value
 * is the key of DEFAULT_SUBJECT_MAP, DEFAULT_CONTENT_MAP and REPLACEABLE_FIELD_MAP, and
 * ServiceSubscriptionMode values map to a template type and to a payment handler name.
 */
package com.zoho.creator.service.util;

import com.adventnet.appcreator.util.BusinessUtil;
import com.adventnet.appcreator.util.DataModelConstants;
import com.zoho.creator.pricing.Limit;
import com.zoho.creator.pricing.meta.CreatorPlan;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.stream.Collectors;
import java.util.stream.Stream;

/**
 * Declares no constructor, so Java supplies a public no-argument one; every member is static or a
 * nested enum, and nothing here needs an instance.
 */
public class ServiceConstants {

	/**
	 * Only getDefaultCurrencyTypeForSetup in this class writes to this logger, when a setup name
	 * cannot be resolved to a currency.
	 */
	public static final Logger LOGGER= Logger.getLogger(ServiceConstants.class.getName());

	/**
	 * Each getRebrandValForKey field is evaluated exactly once, during class initialization, so a
	 * configuration value that changes later is not seen until the class is loaded again. If such
	 * a call throws, class initialization fails and every later use of ServiceConstants fails with
	 * it.
	 */
	public static final String ZCP_TEAM_EMAILID = BusinessUtil.getRebrandValForKey("platformMailId");
	public static final String ZCP_ERROR_EMAILID = BusinessUtil.getRebrandValForKey("platformErrorMailId");
	public static final String BOOKINGS_EM_EMAILID = BusinessUtil.getRebrandValForKey("bookingsEMMailId");
	public static final String PARTNER_SUPPORT_EMAILID = BusinessUtil.getRebrandValForKey("partnerSupportMailId");
	public static final String REVIEW_EMAILID = BusinessUtil.getRebrandValForKey("platformReviewMailId");
	/**
	 * Computed once at load from the setup name: true only for the four setups "dev", "local",
	 * "us" and "jp", false for any other, such as "eu" or "in". Calling equals on ZC_SETUPNAME
	 * means a null setup name would throw here and abort class loading.
	 */
	public static final boolean ISSERVICECREATIONALLOWED = (DataModelConstants.ZC_SETUPNAME.equals("dev") || DataModelConstants.ZC_SETUPNAME.equals("local") || DataModelConstants.ZC_SETUPNAME.equals("us") || DataModelConstants.ZC_SETUPNAME.equals("jp"));
	public static final String BOOKINGS_NOREPLY_EMAILID = BusinessUtil.getRebrandValForKey("bookingsNoReplyMailId");
	
	/**
	 * Base of the three derived domain names below; it must be declared first, because static
	 * fields are initialized in source order and the two concatenations read it.
	 */
	public static final String CREATOR_PLATFORM_DOMAIN = BusinessUtil.getRebrandValForKey("creatorPlatformDomain");
	/**
	 * Prefixes the base domain with "pre": a base of "abc" gives "preabc". Java string
	 * concatenation turns a null base into the text "prenull" rather than throwing.
	 */
	public static final String PRE_CREATOR_PLATFORM_DOMAIN = "pre" + CREATOR_PLATFORM_DOMAIN;
	/**
	 * Appends "stage" to the base domain, so "abc" becomes "abcstage"; the suffix is joined with
	 * no separator.
	 */
	public static final String CREATOR_PLATFORM_STAGE_DOMAIN = CREATOR_PLATFORM_DOMAIN + "stage";
	/**
	 * The part of the configured platform url before its first dot.
	 */
	public static final String CREATOR_PLATFORM_DEVZONE_DOMAIN = BusinessUtil.getRebrandValForKey("creatorplatformurl").split("\\.")[0];
	/**
	 * Arrays.asList gives a fixed-size list in the order base, pre, stage; set works on it, but
	 * add and remove throw UnsupportedOperationException. It copies the three values at load time,
	 * so it reflects the strings computed just above.
	 */
	public static final List<String> CREATOR_PLATFORM_DOMAINS = Arrays.asList(CREATOR_PLATFORM_DOMAIN, PRE_CREATOR_PLATFORM_DOMAIN, CREATOR_PLATFORM_STAGE_DOMAIN);
	public static final String BOOKINGS_DEVELOPER_SCOPEID = BusinessUtil.getRebrandValForKey("bookingsDeveloperScopeId");
	public static final String BOOKINGS_SUB_DOMAIN = BusinessUtil.getRebrandValForKey("bookingssubdomain");
	/**
	 * Lowercase extensions without the leading dot.
	 */
	public static final java.util.Set<String> STATIC_RESOURCE_EXTENSIONS = new java.util.HashSet<>(
			Arrays.asList("css", "js", "png", "svg", "ico", "jpg", "ttf", "woff", "woff2", "eot"));

	/**
	 * Read the same way as the other rebranded mail ids above; unlike the keys below, its value
	 * comes from configuration rather than a literal.
	 */
	public static final String REVIEW_CREATOR_APP_EMAIL_ID = BusinessUtil.getRebrandValForKey("reviewCreatorAppMailId");
	
	/**
	 * Each key has a counterpart formed by appending "_del" to it, so "zcp_name" pairs with
	 * "zcp_name_del"; the same pattern holds for the link and email keys.
	 */
	public static final String ZCP_NAME = "zcp_name";
	public static final String ZCP_NAME_DELETED_SPACE = "zcp_name_del";
	public static final String ZCP_LINK = "zcp_link";
	public static final String ZCP_LINK_DELETED_SPACE = "zcp_link_del";
	public static final String ZCP_EMAIL = "zcp_email";
	public static final String ZCP_EMAIL_DELETED_SPACE = "zcp_email_del";
	
	/**
	 * Five consecutive result codes from 101 to 105; they are plain ints, so nothing ties a stored
	 * value back to one of these names, and a value outside the range matches none.
	 */
	public static final int REVIEW_SUCCESS = 101;
	public static final int REVIEW_ADD_CLIENT_BLOCKED = 102;
	public static final int REVIEW_REQUIRE_CHANGES = 103;
	public static final int REVIEW_SENT = 104;
	public static final int REVIEW_ACCOUNT_ERROR = 105;
	
	/**
	 * The lowercase values are short service keys, while the three ZOHO_SERVICE_NAME_* values
	 * below are distinct display-style names; comparing one kind against the other never matches.
	 */
	public static final String ZOHO_SERVICE_BOOKINGS = "bookings";
	public static final String ZOHO_SERVICE_JEEVES = "jeeves";
	public static final String ZOHO_SERVICE_PRE_BOOKINGS_SUBDOMAIN = "prebookings";
	public static final String ZOHO_SERVICE_BOOKINGS_LAB_SUBDOMAIN = "bookingslab";
	public static final String ZOHO_SERVICE_NAME_JEEVES = "ZohoJeeves";
	public static final String ZOHO_SERVICE_NAME_BOOKINGS = "ZohoBookings";
	public static final String ZOHO_SERVICE_NAME_CREATOR = "ZohoCreator";
	/**
	 * Two fixed string keys that keep the service lists of each kind apart; they differ only in
	 * the "non" prefix and capitalized letter.
	 */
	public static final String ZOHO_SERVICES = "zohoServices";
	public static final String NON_ZOHO_SERVICES = "nonZohoServices";
	/**
	 * Holds 0, which no CreatorPlatformClientStatus constant uses: that enum starts at UNCONFIRMED
	 * with 1, so this value cannot be turned into an enum constant by comparing int values.
	 */
	public static final int OLD_UNCONFIRMED_CLIENT_STATUS = 0;
	public static final int MAX_ATTEMPT_COUNT = 3;
	/**
	 * These two domain strings are repeated as literals at the start of
	 * ZOHO_INTERNAL_EMAIL_DOMAINS instead of being referenced from there, so editing one place
	 * leaves the other unchanged.
	 */
	public static final String ZOHOCORP_MAIL_DOMAIN = "corp-mail.example";
	public static final String ZOHOTEST_MAIL_DOMAIN = "test-mail.example";
	public static final String BOOKINGS_TEAM_MAIL_ID = "bookings-team@corp-mail.example";
	/**
	 * The threshold of 12 is below the limit of 15; the two are independent literals, and nothing
	 * here checks that relationship if one of them is changed.
	 */
	public static final int UNPUBLISHED_COMPONENT_THRESHOLD = 12;
	public static final int UNPUBLISHED_COMPONENT_LIMIT = 15;
	public static final int UNPUBLISHED_VERSION_LIMIT = 10;
	/**
	 * The lists and maps from here down are declared final but are ordinary mutable ArrayList and
	 * HashMap instances. They are created empty and filled only in the static block, and since
	 * they are public, a write by any caller afterwards is visible to every other user of this
	 * class.
	 */
	public static final List<String> ZOHO_INTERNAL_EMAIL_DOMAINS = new ArrayList();
	public static final List<String> LIMITS_TO_SHOW = new ArrayList();
	public static final Map<String,String> DEFAULT_SUBJECT_MAP = new HashMap();
	public static final Map<String,String> DEFAULT_CONTENT_MAP = new HashMap();
	/**
	 * Two-level lookup: the outer key is an EmailTemplateType string value such as "plan_change",
	 * the inner key is a placeholder group such as "Solution" or "Client", and the value is the
	 * array of fields available in that group.
	 */
	public static final Map<String,Map<String,ReplaceableField[]>> REPLACEABLE_FIELD_MAP = new HashMap();
	/**
	 * The same map instances are later stored as values in REPLACEABLE_FIELD_MAP, not copies, so a
	 * change made through either reference shows through the other.
	 */
	public static final Map<String,ReplaceableField[]> INVITE_FIELDS = new HashMap();
	public static final Map<String,ReplaceableField[]> ORG_USER_INVITE_FIELDS = new HashMap();
	public static final Map<String,ReplaceableField[]> RESET_PASSWORD_FIELDS = new HashMap();
	public static final Map<String,ReplaceableField[]> TRIAL_REMINDER_FIELDS = new HashMap();
	public static final Map<String,ReplaceableField[]> TRIAL_EXPIRED_FIELDS = new HashMap();
	public static final Map<String,ReplaceableField[]> PLAN_CHANGE_FIELDS = new HashMap();
	public static final Map<String,ReplaceableField[]> RENEWAL_FAILED_FIELDS = new HashMap();
	public static final Map<String,ReplaceableField[]> SUBSCRIPTION_RENEWED_FIELDS = new HashMap();
	public static final Map<String,ReplaceableField[]> SUBSCRIPTION_EXPIRED_FIELDS = new HashMap();
	public static final Map<String,ReplaceableField[]> CANCEL_SUBSCRIPTION_FIELDS = new HashMap();
	public static final Map<String,ReplaceableField[]> USER_ADDON_PURCHASE_FIELDS = new HashMap();
	public static final Map<String,ReplaceableField[]> USER_ADDON_DOWNGRADE_FIELDS = new HashMap();
	public static final Map<String,ReplaceableField[]> ACCOUNT_DELETION_FIELDS = new HashMap();

	static {
		
		// Seven domains, in insertion order; ArrayList.contains compares whole strings with
		// equals, so a subdomain or a different letter case does not match an entry.
		ZOHO_INTERNAL_EMAIL_DOMAINS.add("corp-mail.example");
		ZOHO_INTERNAL_EMAIL_DOMAINS.add("test-mail.example");
		ZOHO_INTERNAL_EMAIL_DOMAINS.add("door.example");
		ZOHO_INTERNAL_EMAIL_DOMAINS.add("door-cn.example");
		ZOHO_INTERNAL_EMAIL_DOMAINS.add("door-in.example");
		ZOHO_INTERNAL_EMAIL_DOMAINS.add("door-eu.example");
		ZOHO_INTERNAL_EMAIL_DOMAINS.add("door-au.example");
		
		// Holds limit names, not Limit constants, in this fixed order of seven; getLimitName is
		// called at class load, so the list carries whatever names those constants return at that
		// time.
		LIMITS_TO_SHOW.add(Limit.RECORDS.getLimitName());
		LIMITS_TO_SHOW.add(Limit.FILE_ATTACHMENTS.getLimitName());
		LIMITS_TO_SHOW.add(Limit.WORKFLOW_STATEMENTS.getLimitName());
		LIMITS_TO_SHOW.add(Limit.SCHEDULES.getLimitName());
		LIMITS_TO_SHOW.add(Limit.PROFILES.getLimitName());
		LIMITS_TO_SHOW.add(Limit.EMAILS.getLimitName());
		LIMITS_TO_SHOW.add(Limit.ROLES.getLimitName());
		
		// Every one of the fifteen EmailTemplateType constants gets a subject, keyed by its string
		// value. The portal and non-portal variants of invite and of reset password share
		// identical subject text, and no subject contains a placeholder.
		DEFAULT_SUBJECT_MAP.put( EmailTemplateType.INVITE.getStringValue(),"Confirm Your Registration" );
		DEFAULT_SUBJECT_MAP.put( EmailTemplateType.PORTAL_INVITE.getStringValue(),"Confirm Your Registration" );
		DEFAULT_SUBJECT_MAP.put( EmailTemplateType.ORG_USER_INVITE.getStringValue(),"Accept Your Invitation" );
		DEFAULT_SUBJECT_MAP.put( EmailTemplateType.RESET_PASSWORD.getStringValue(),"Reset Password" );
		DEFAULT_SUBJECT_MAP.put( EmailTemplateType.PORTAL_RESET_PASSWORD.getStringValue(),"Reset Password" );
		DEFAULT_SUBJECT_MAP.put( EmailTemplateType.TRIAL_REMINDER.getStringValue(),"Your free trial is about to expire!" );
		DEFAULT_SUBJECT_MAP.put( EmailTemplateType.TRIAL_EXPIRED.getStringValue(),"Your free trial has expired" );
		DEFAULT_SUBJECT_MAP.put( EmailTemplateType.PLAN_CHANGE.getStringValue(),"Your subscription was successful" );
		DEFAULT_SUBJECT_MAP.put( EmailTemplateType.SUBSCRIPTION_RENEWED.getStringValue(),"Your subscription renewal was successful" );
		DEFAULT_SUBJECT_MAP.put( EmailTemplateType.RENEWAL_FAILED.getStringValue(),"Your subscription renewal has failed" );
		DEFAULT_SUBJECT_MAP.put( EmailTemplateType.SUBSCRIPTION_EXPIRED.getStringValue(),"Your subscription has expired" );
		DEFAULT_SUBJECT_MAP.put( EmailTemplateType.CANCEL_SUBSCRIPTION.getStringValue(),"Your subscription has been canceled" );
		DEFAULT_SUBJECT_MAP.put( EmailTemplateType.USER_ADDON_PURCHASE.getStringValue(),"You've purchased user addons" );
		DEFAULT_SUBJECT_MAP.put( EmailTemplateType.USER_ADDON_DOWNGRADE.getStringValue(),"You've downgraded your user addons" );
		DEFAULT_SUBJECT_MAP.put( EmailTemplateType.ACCOUNT_DELETION.getStringValue(),"Your account has been deleted" );
		
		// A complete HTML document, unlike the later body-only fragments. Placeholders take the
		// form ${Group.Key}, and link placeholders add display text after "::" inside the braces.
		// Because of that suffix, ACCEPT_INVITATION_URL's pattern "${Link.ACCEPT_INVITATION}" does
		// not occur verbatim in this body, but its field key "Link.ACCEPT_INVITATION" does.
		DEFAULT_CONTENT_MAP.put( EmailTemplateType.INVITE.getStringValue(),"<!DOCTYPE html><html xmlns=\"http://www.w3.org/1999/xhtml\"><head><meta http-equiv=\"Content-Type\" content=\"text/html; charset=utf-8\"><meta http-equiv=\"Content-Type\" content=\"text/html; charset=UTF-8\"><style type=\"text/css\">span.preheader {display: none !important;text-align: center !important;}@font-face {font-family: 'Open Sans';font-style: normal;font-weight: 400;src: local('Open Sans'), local('OpenSans'),url('http://fonts.gstatic.com/s/opensans/v10/cJZKeOuBrn4kERxqtaUH3bO3LdcAZYWl9Si6vvxL-qU.woff')format('woff');}@media only screen and (max-device-width: 480px) {table[class=\"table\"], td[class=\"cell\"] {width: 300px !important;align: left;}table[class=\"table1\"] {margin: 0px auto 0px !important;width: 300px !important;align: left !important;}.headsmall {font-size: 17px !important;line-height: 24px !important;}.subsmall {font-size: 15px !important;line-height: 20px !important;padding-left: 20px !important;padding-right: 20px !important;}.download-link {font-size: 12px !important;padding: 10px 12px !important;}table[class=\"restable\"] {width: 300px !important;align: left;margin-left: 0px !important;margin-right: 0px !important;margin-top: 20px !important;display: block !important;}table[class=\"tblmrglft\"] {width: 300px !important;align: left;}span[class=\"bordernone\"] {border-right: none !important;}span[class=\"ask\"] {padding: 0 20px !important;}img[class=\"resimg\"] {width: 300px !important;}img[class=\"resimg1\"] {width: 260px !important;}img[class=\"socialimg\"] {width: 250px !important;}}</style></head><body class=\"ze_body\"><div style=\"padding: 30px;font-family: 'Open Sans', 'Helvetica Neue',  Arimo, sans-serif;\"><div style=\"font-size: 18px;font-weight: 600;\"><b>Hey ${Client.Name},</b></div><div><br></div><div style=\"font-size: 16px;line-height: 1.7;\"><div>Thank you for signing up to ${Solution.Name}. </div><div>Please click on the link below to confirm your account registration.</div><div><br></div><style>.invite-link {background: rgb(0, 154, 218);color: white;font-size: 14px;border: none;font-family: inherit;display: inline-block;}.invite-link a {text-decoration: none;color: white;display: inline-block;margin: -10px -20px;padding: 10px 20px}</style><div class=\"invite-link\">${Link.ACCEPT_INVITATION::Confirm your Account}</div><div><br></div><div>Cheers,</div><div style=\"font-weight: 600;\"><b>${Solution.Name}</b></div></div></div></body></html>" );
		// Uses the User, Portal and Link keys FULL_NAME, SUBDOMAIN_NAME, EMAIL_ID, PORTAL_URL,
		// ACCEPT_PORTAL_INVITATION and ADMINISTRATOR, none of which is a ReplaceableField
		// constant, and REPLACEABLE_FIELD_MAP holds no entry for this portal template.
		DEFAULT_CONTENT_MAP.put( EmailTemplateType.PORTAL_INVITE.getStringValue(),"<!DOCTYPE html><html xmlns=\"http://www.w3.org/1999/xhtml\"><head><meta http-equiv=\"Content-Type\" content=\"text/html; charset=utf-8\"><meta http-equiv=\"Content-Type\" content=\"text/html; charset=UTF-8\"><style type=\"text/css\">span.preheader {display: none !important;text-align: center !important;}@font-face {font-family: 'Open Sans';font-style: normal;font-weight: 400;src: local('Open Sans'), local('OpenSans'),url('http://fonts.gstatic.com/s/opensans/v10/cJZKeOuBrn4kERxqtaUH3bO3LdcAZYWl9Si6vvxL-qU.woff')format('woff');}@media only screen and (max-device-width: 480px) {table[class=\"table\"], td[class=\"cell\"] {width: 300px !important;align: left;}table[class=\"table1\"] {margin: 0px auto 0px !important;width: 300px !important;align: left !important;}.headsmall {font-size: 17px !important;line-height: 24px !important;}.subsmall {font-size: 15px !important;line-height: 20px !important;padding-left: 20px !important;padding-right: 20px !important;}.download-link {font-size: 12px !important;padding: 10px 12px !important;}table[class=\"restable\"] {width: 300px !important;align: left;margin-left: 0px !important;margin-right: 0px !important;margin-top: 20px !important;display: block !important;}table[class=\"tblmrglft\"] {width: 300px !important;align: left;}span[class=\"bordernone\"] {border-right: none !important;}span[class=\"ask\"] {padding: 0 20px !important;}img[class=\"resimg\"] {width: 300px !important;}img[class=\"resimg1\"] {width: 260px !important;}img[class=\"socialimg\"] {width: 250px !important;}}</style></head><body style=\"padding-bottom: 0; padding-left: 0; padding-right: 0; padding-top: 0; margin-bottom: 0; margin-left: 0; margin-right: 0; margin-top: 0; font-family: 'Open Sans', Arimo Neue,  Arimo, sans-serif; background: #f5f5f5;\"><div style=\"background: #f5f5f5;\"><span class=\"preheader\" style=\"display: none\"></span><table width=\"660\" border=\"0\" cellspacing=\"0\" cellpadding=\"0\" style=\"margin: 0 auto;\" bgcolor=\"\" class=\"table\"><tbody><tr><td class=\"cell\"><table width=\"100%\" border=\"0\" cellspacing=\"0\" cellpadding=\"0\" class=\"table\" style=\"margin: 0 auto;\"><tbody><tr><td class=\"cell\" style=\"padding: 5px 0 20px; margin: 0;\" align=\"left\"></td></tr></tbody></table><table class=\"table\" width=\"660\" border=\"0\" cellspacing=\"0\" cellpadding=\"0\" style=\"margin: 0 auto 25px; padding: 0px 0 30px 0; background: #FFF;\"><tbody><tr><td class=\"cell\" align=\"left\"><span class=\"subsmall\" style=\"padding: 0px 50px 15px; display: block; font-family: 'Open Sans', Arimo Neue,  Arimo, sans-serif; font-size: 16px; color: #333; line-height: 24px;\"><span style=\"display: block; padding-top: 50px; font-size: 30px; color: #3ab4de;\">Hello ${User.FULL_NAME}</span><span style=\"display: block; padding-top: 40px;\">You are invited to access ${Portal.SUBDOMAIN_NAME}'s ${Link.PORTAL_URL::Customer Self Service Portal}.</span> <span style=\"display: block; padding-top: 25px;\">Your email ID : ${User.EMAIL_ID}</span> <span style=\"display: block; padding-top: 25px;\">Please ${Link.ACCEPT_PORTAL_INVITATION::Click here} to accept invitation.</a></span> </td></tr><tr><td class=\"cell\" align=\"left\"><span style=\"padding:0px 50px 15px; display:block; font-family:'Open Sans', Arimo Neue,  Arimo, sans-serif; font-size: 16px; color:#333; line-height:24px;padding-top: 20px;\"><div><span><span>Regards,</span></span><br></div><div><span><b><span><span>${Portal.ADMINISTRATOR}</span></span></b></span><br></div></span></td></tr></tbody></table></td></tr></tbody></table></div></body></html>" );
		// Same markup and the same ${Link.ACCEPT_INVITATION::...} placeholder as the plain invite
		// body; only the greeting sentences differ, so both resolve against the same Solution,
		// Client and Link field groups.
		DEFAULT_CONTENT_MAP.put( EmailTemplateType.ORG_USER_INVITE.getStringValue(),"<!DOCTYPE html><html xmlns=\"http://www.w3.org/1999/xhtml\"><head><meta http-equiv=\"Content-Type\" content=\"text/html; charset=utf-8\"><meta http-equiv=\"Content-Type\" content=\"text/html; charset=UTF-8\"><style type=\"text/css\">span.preheader {display: none !important;text-align: center !important;}@font-face {font-family: 'Open Sans';font-style: normal;font-weight: 400;src: local('Open Sans'), local('OpenSans'),url('http://fonts.gstatic.com/s/opensans/v10/cJZKeOuBrn4kERxqtaUH3bO3LdcAZYWl9Si6vvxL-qU.woff')format('woff');}@media only screen and (max-device-width: 480px) {table[class=\"table\"], td[class=\"cell\"] {width: 300px !important;align: left;}table[class=\"table1\"] {margin: 0px auto 0px !important;width: 300px !important;align: left !important;}.headsmall {font-size: 17px !important;line-height: 24px !important;}.subsmall {font-size: 15px !important;line-height: 20px !important;padding-left: 20px !important;padding-right: 20px !important;}.download-link {font-size: 12px !important;padding: 10px 12px !important;}table[class=\"restable\"] {width: 300px !important;align: left;margin-left: 0px !important;margin-right: 0px !important;margin-top: 20px !important;display: block !important;}table[class=\"tblmrglft\"] {width: 300px !important;align: left;}span[class=\"bordernone\"] {border-right: none !important;}span[class=\"ask\"] {padding: 0 20px !important;}img[class=\"resimg\"] {width: 300px !important;}img[class=\"resimg1\"] {width: 260px !important;}img[class=\"socialimg\"] {width: 250px !important;}}</style></head><body class=\"ze_body\"><div style=\"padding: 30px;font-family: 'Open Sans', 'Helvetica Neue',  Arimo, sans-serif;\"><div style=\"font-size: 18px;font-weight: 600;\"><b>Hey ${Client.Name},</b></div><div><br></div><div style=\"font-size: 16px;line-height: 1.7;\"><div>You are invited to access ${Solution.Name}. </div><div>Please click on the link below to accept the invite.</div><div><br></div><style>.invite-link {background: rgb(0, 154, 218);color: white;font-size: 14px;border: none;font-family: inherit;display: inline-block;}.invite-link a {text-decoration: none;color: white;display: inline-block;margin: -10px -20px;padding: 10px 20px}</style><div class=\"invite-link\">${Link.ACCEPT_INVITATION::Confirm your Account}</div><div><br></div><div>Cheers,</div><div style=\"font-weight: 600;\"><b>${Solution.Name}</b></div></div></div></body></html>" );
		// Carries the reset link as ${Link.RESET_PASSWORD_URL::Reset Your Password}, whose key
		// part matches ReplaceableField.RESET_PASSWORD_URL's field key "Link.RESET_PASSWORD_URL".
		DEFAULT_CONTENT_MAP.put( EmailTemplateType.RESET_PASSWORD.getStringValue(),"<!DOCTYPE html><html xmlns=\"http://www.w3.org/1999/xhtml\"><head><meta http-equiv=\"Content-Type\" content=\"text/html; charset=utf-8\"><meta http-equiv=\"Content-Type\" content=\"text/html; charset=UTF-8\"><style type=\"text/css\">span.preheader {display: none !important;text-align: center !important;}@font-face {font-family: 'Open Sans';font-style: normal;font-weight: 400;src: local('Open Sans'), local('OpenSans'),url('http://fonts.gstatic.com/s/opensans/v10/cJZKeOuBrn4kERxqtaUH3bO3LdcAZYWl9Si6vvxL-qU.woff')format('woff');}@media only screen and (max-device-width: 480px) {table[class=\"table\"], td[class=\"cell\"] {width: 300px !important;align: left;}table[class=\"table1\"] {margin: 0px auto 0px !important;width: 300px !important;align: left !important;}.headsmall {font-size: 17px !important;line-height: 24px !important;}.subsmall {font-size: 15px !important;line-height: 20px !important;padding-left: 20px !important;padding-right: 20px !important;}.download-link {font-size: 12px !important;padding: 10px 12px !important;}table[class=\"restable\"] {width: 300px !important;align: left;margin-left: 0px !important;margin-right: 0px !important;margin-top: 20px !important;display: block !important;}table[class=\"tblmrglft\"] {width: 300px !important;align: left;}span[class=\"bordernone\"] {border-right: none !important;}span[class=\"ask\"] {padding: 0 20px !important;}img[class=\"resimg\"] {width: 300px !important;}img[class=\"resimg1\"] {width: 260px !important;}img[class=\"socialimg\"] {width: 250px !important;}}</style></head><body class=\"ze_body\"><div style=\"padding: 30px;font-family: 'Open Sans', 'Helvetica Neue',  Arimo, sans-serif;\"><div style=\"font-size: 18px;font-weight: 600;\"><b>Hi ${Client.Name},</b></div><div><br></div><div style=\"font-size: 16px;line-height: 1.7;\"><div>Seems like you forgot your password for ${Solution.Name}.</div><div>If yes, click on the link below to reset your password.</div><div><br></div><style>.invite-link {background: rgb(0, 154, 218);color: white;font-size: 14px;border: none;font-family: inherit;display: inline-block;}.invite-link a {text-decoration: none;color: white;display: inline-block;margin: -10px -20px;padding: 10px 20px}</style><div class=\"invite-link\">${Link.RESET_PASSWORD_URL::Reset Your Password}</div><div style=\"color: gray;font-size: 14px;padding: 15px 0px 0px 0px;\">Please ignore, if you didn't request for password reset.</div><div><br></div><div>Cheers,</div><div style=\"font-weight: 600;\"><b>${Solution.Name}</b></div></div></div></body></html>" );
		// Like the portal invite, it relies on User and Portal placeholders outside the
		// ReplaceableField set; only its ${Link.RESET_PASSWORD_URL::...} key also appears among
		// the non-portal fields.
		DEFAULT_CONTENT_MAP.put( EmailTemplateType.PORTAL_RESET_PASSWORD.getStringValue(),"<!DOCTYPE html><html xmlns=\"http://www.w3.org/1999/xhtml\"><head><meta http-equiv=\"Content-Type\" content=\"text/html; charset=utf-8\"><meta http-equiv=\"Content-Type\" content=\"text/html; charset=UTF-8\"><style type=\"text/css\">span.preheader {display: none !important;text-align: center !important;}@font-face {font-family: 'Open Sans';font-style: normal;font-weight: 400;src: local('Open Sans'), local('OpenSans'),url('http://fonts.gstatic.com/s/opensans/v10/cJZKeOuBrn4kERxqtaUH3bO3LdcAZYWl9Si6vvxL-qU.woff')format('woff');}@media only screen and (max-device-width: 480px) {table[class=\"table\"], td[class=\"cell\"] {width: 300px !important;align: left;}table[class=\"table1\"] {margin: 0px auto 0px !important;width: 300px !important;align: left !important;}.headsmall {font-size: 17px !important;line-height: 24px !important;}.subsmall {font-size: 15px !important;line-height: 20px !important;padding-left: 20px !important;padding-right: 20px !important;}.download-link {font-size: 12px !important;padding: 10px 12px !important;}table[class=\"restable\"] {width: 300px !important;align: left;margin-left: 0px !important;margin-right: 0px !important;margin-top: 20px !important;display: block !important;}table[class=\"tblmrglft\"] {width: 300px !important;align: left;}span[class=\"bordernone\"] {border-right: none !important;}span[class=\"ask\"] {padding: 0 20px !important;}img[class=\"resimg\"] {width: 300px !important;}img[class=\"resimg1\"] {width: 260px !important;}img[class=\"socialimg\"] {width: 250px !important;}}</style></head><body style=\"padding-bottom: 0; padding-left: 0; padding-right: 0; padding-top: 0; margin-bottom: 0; margin-left: 0; margin-right: 0; margin-top: 0; font-family: 'Open Sans', Arimo Neue,  Arimo, sans-serif; background: #f5f5f5;\"><div style=\"background: #f5f5f5;\"><span class=\"preheader\" style=\"display: none\"></span><table width=\"660\" border=\"0\" cellspacing=\"0\" cellpadding=\"0\" style=\"margin: 0 auto;\" bgcolor=\"\" class=\"table\"><tbody><tr><td class=\"cell\"><table width=\"100%\" border=\"0\" cellspacing=\"0\" cellpadding=\"0\" class=\"table\" style=\"margin: 0 auto;\"><tbody><tr><td class=\"cell\" style=\"padding: 5px 0 20px; margin: 0;\" align=\"left\"></td></tr></tbody></table><table class=\"table\" width=\"660\" border=\"0\" cellspacing=\"0\" cellpadding=\"0\" style=\"margin: 0 auto 25px; padding: 0px 0 30px 0; background: #FFF;\"><tbody><tr><td class=\"cell\" align=\"left\"><span class=\"subsmall\" style=\"padding: 0px 50px 15px; display: block; font-family: 'Open Sans', Arimo Neue,  Arimo, sans-serif; font-size: 16px; color: #333; line-height: 24px;\"><span style=\"display: block; padding-top: 50px; font-size: 30px; color: #3ab4de;\">Hello ${User.FULL_NAME}</span><span style=\"display: block; padding-top: 40px;\">${Link.RESET_PASSWORD_URL::Click here} to take you to the create a new password page.</span><span style=\"display: block; padding-top: 10px;\">If you have not made any password reset request, it is likely that another user entered your email address by mistake and you can simply disregard this email.</span></td></tr><tr><td class=\"cell\" align=\"left\"><span style=\"padding:0px 50px 15px; display:block; font-family:'Open Sans', Arimo Neue,  Arimo, sans-serif; font-size: 16px; color:#333; line-height:24px;padding-top: 20px;\"><div><span><span>Regards,</span></span><br></div><div><span><b><span><span>${Portal.ADMINISTRATOR}</span></span></b></span><br></div></span></td></tr></tbody></table></td></tr></tbody></table></div></body></html>" );
		// Needs Client.Name, Solution.Name, Subscription.ExpiryDate, Link.Subscribe and
		// Solution.SupportMailID, and TRIAL_REMINDER_FIELDS registers a field for each of those
		// keys.
		DEFAULT_CONTENT_MAP.put( EmailTemplateType.TRIAL_REMINDER.getStringValue(),"<!DOCTYPE html> <html xmlns=\"http://www.w3.org/1999/xhtml\"> <head> <meta http-equiv=\"Content-Type\" content=\"text/html; charset=utf-8\"> <meta http-equiv=\"Content-Type\" content=\"text/html; charset=UTF-8\"> <style type=\"text/css\">span.preheader {display: none !important;text-align: center !important;}@font-face {font-family: 'Open Sans';font-style: normal;font-weight: 400;src: local('Open Sans'), local('OpenSans'),url('http://fonts.gstatic.com/s/opensans/v10/cJZKeOuBrn4kERxqtaUH3bO3LdcAZYWl9Si6vvxL-qU.woff')format('woff');}@media only screen and (max-device-width: 480px) {table[class=\"table\"], td[class=\"cell\"] {width: 300px !important;align: left;}table[class=\"table1\"] {margin: 0px auto 0px !important;width: 300px !important;align: left !important;}.headsmall {font-size: 17px !important;line-height: 24px !important;}.subsmall {font-size: 15px !important;line-height: 20px !important;padding-left: 20px !important;padding-right: 20px !important;}.download-link {font-size: 12px !important;padding: 10px 12px !important;}table[class=\"restable\"] {width: 300px !important;align: left;margin-left: 0px !important;margin-right: 0px !important;margin-top: 20px !important;display: block !important;}table[class=\"tblmrglft\"] {width: 300px !important;align: left;}span[class=\"bordernone\"] {border-right: none !important;}span[class=\"ask\"] {padding: 0 20px !important;}img[class=\"resimg\"] {width: 300px !important;}img[class=\"resimg1\"] {width: 260px !important;}img[class=\"socialimg\"] {width: 250px !important;}}</style> </head> <body class=\"ze_body\"> <div style=\"padding: 30px;font-family: 'Open Sans', 'Helvetica Neue',  Arimo, sans-serif;\"><div style=\"font-size: 18px;font-weight: 600;\"><b>Dear ${Client.Name},</b></div> <div><br></div> <div style=\"font-size: 16px;line-height: 1.7;\"> <div>Your free trial of ${Solution.Name} is about to end on ${Subscription.ExpiryDate}. We hope you've learned a lot during your trial period. If you'd like to upgrade, click on ${Link.Subscribe::Subscribe}.</div> <div><br></div> <div>You can also email us at ${Solution.SupportMailID} for any clarifications.</div> <div><br></div> <div>Regards,</div> <div style=\"font-weight: 600;\"><b>${Solution.Name} Team</b></div></div></div> </body> </html>" );
		// Adds ${Plan.Name} to the reminder's placeholders, which is why TRIAL_EXPIRED_FIELDS
		// carries a Plan group that the reminder's group map lacks.
		DEFAULT_CONTENT_MAP.put( EmailTemplateType.TRIAL_EXPIRED.getStringValue(),"<!DOCTYPE html> <html xmlns=\"http://www.w3.org/1999/xhtml\"> <head> <meta http-equiv=\"Content-Type\" content=\"text/html; charset=utf-8\"> <meta http-equiv=\"Content-Type\" content=\"text/html; charset=UTF-8\"> <style type=\"text/css\">span.preheader {display: none !important;text-align: center !important;}@font-face {font-family: 'Open Sans';font-style: normal;font-weight: 400;src: local('Open Sans'), local('OpenSans'),url('http://fonts.gstatic.com/s/opensans/v10/cJZKeOuBrn4kERxqtaUH3bO3LdcAZYWl9Si6vvxL-qU.woff')format('woff');}@media only screen and (max-device-width: 480px) {table[class=\"table\"], td[class=\"cell\"] {width: 300px !important;align: left;}table[class=\"table1\"] {margin: 0px auto 0px !important;width: 300px !important;align: left !important;}.headsmall {font-size: 17px !important;line-height: 24px !important;}.subsmall {font-size: 15px !important;line-height: 20px !important;padding-left: 20px !important;padding-right: 20px !important;}.download-link {font-size: 12px !important;padding: 10px 12px !important;}table[class=\"restable\"] {width: 300px !important;align: left;margin-left: 0px !important;margin-right: 0px !important;margin-top: 20px !important;display: block !important;}table[class=\"tblmrglft\"] {width: 300px !important;align: left;}span[class=\"bordernone\"] {border-right: none !important;}span[class=\"ask\"] {padding: 0 20px !important;}img[class=\"resimg\"] {width: 300px !important;}img[class=\"resimg1\"] {width: 260px !important;}img[class=\"socialimg\"] {width: 250px !important;}}</style> </head> <body class=\"ze_body\"> <div style=\"padding: 30px;font-family: 'Open Sans', 'Helvetica Neue',  Arimo, sans-serif;\"><div style=\"font-size: 18px;font-weight: 600;\"><b>Dear ${Client.Name},</b></div> <div><br></div> <div style=\"font-size: 16px;line-height: 1.7;\"> <div>Your free ${Plan.Name} subscription trial expired on ${Subscription.ExpiryDate}. Please upgrade your plan to continue using ${Solution.Name}. Click on the link below to upgrade:</div> <div><br></div>  <div class=\"invite-link\">${Link.Subscribe::Subscribe}</div> <div><br></div> <div>You can also email us at ${Solution.SupportMailID} for any clarifications.</div> <div><br></div><div>Regards,</div> <div style=\"font-weight: 600;\"><b>${Solution.Name} Team</b></div></div></div> </body> </html>" );
		// From here on the defaults are a body element with its style block at the end, not a full
		// document with a head. This body uses every key in PLAN_CHANGE_FIELDS' Subscription group
		// plus Plan.Name, Client.Email and Solution.SupportMailID.
		DEFAULT_CONTENT_MAP.put( EmailTemplateType.PLAN_CHANGE.getStringValue(),"<body contenteditable=\"true\" class=\"ze_body\"><div style=\"padding: 30px;font-family: 'Open Sans', 'Helvetica Neue',  Arimo, sans-serif;margin: auto auto;max-width:800px\"><div style=\"font-size: 16px;font-weight: 600;\"><b>Dear ${Client.Name},</b><br></div><div><br></div><div style=\"font-size: 16px;line-height: 1.7;\"><div>Thank you for subscribing to ${Solution.Name}. Here are your subscription details:<br></div><div><br></div><div style=\"background: #f4f6f9;padding: 25px 30px;\"><div style=\"padding-bottom: 60px;border-bottom: 1px solid #d9e0e6;margin-bottom: 10px;\"><div style=\"display: inline-block;float: left;\">${Plan.Name}<br><div style=\"text-align: left;font-size: 13px;color: #2e445a;font-weight: 400;\">Plan<br></div></div><div style=\"padding-bottom: 10px;float: right;text-align: right;\"><div style=\"color: green;\">${Subscription.Amount}<br></div><div style=\"font-size: 13px;color: #2e445a;font-weight: 400;\">Amount Paid<br></div></div></div><table><tbody><tr><td style=\"padding-right:30px;color: #2e445a;\">Transaction ID</td><td>${Subscription.TransactionID}</td></tr><tr><td style=\"padding-right:30px;color: #2e445a;\">Payment date</td><td>${Subscription.PurchasedDate}</td></tr><tr><td style=\"padding-right:30px;color: #2e445a;\">Plan expiration date</td><td>${Subscription.ExpiryDate}</td></tr><tr><td style=\"padding-right:30px;color: #2e445a;\">Payment frequency</td><td>${Subscription.Frequency}</td></tr><tr><td style=\"padding-right:30px;color: #2e445a;\">No. of user addons</td><td>${Subscription.No_of_User_Addons}</td></tr><tr><td style=\"padding-right:30px;color: #2e445a;\">Email Address</td><td>${Client.Email}</td></tr></tbody></table></div><div><br></div><div>You can also email us at ${Solution.SupportMailID} for any clarifications.<br></div><div><br></div><div>Regards,<br></div><div style=\"font-weight: 600;\"><b>${Solution.Name} Team</b><br></div></div></div><style type=\"text/css\">span.preheader{display:none !important;text-align:center !important}@font-face{font-family:'Open Sans';font-style:normal;font-weight:400;src:local('Open Sans'), local('OpenSans'), url('http://fonts.gstatic.com/s/opensans/v10/cJZKeOuBrn4kERxqtaUH3bO3LdcAZYWl9Si6vvxL-qU.woff')format('woff')}@media only screen and (max-device-width: 480px){table[class=\"table\"],td[class=\"cell\"]{width:300px !important;align:left}table[class=\"table1\"]{margin:0px auto 0px !important;width:300px !important;align:left !important}.headsmall{font-size:17px !important;line-height:24px !important}.subsmall{font-size:15px !important;line-height:20px !important;padding-left:20px !important;padding-right:20px !important}.download-link{font-size:12px !important;padding:10px 12px !important}table[class=\"restable\"]{width:300px !important;align:left;margin-left:0px !important;margin-right:0px !important;margin-top:20px !important;display:block !important}table[class=\"tblmrglft\"]{width:300px !important;align:left}span[class=\"bordernone\"]{border-right:none !important}span[class=\"ask\"]{padding:0 20px !important}img[class=\"resimg\"]{width:300px !important}img[class=\"resimg1\"]{width:260px !important}img[class=\"socialimg\"]{width:250px !important}}</style></body>" );
		// Identical table layout and placeholders to the plan-change body, with only the opening
		// sentence changed, so SUBSCRIPTION_RENEWED_FIELDS lists the same six Subscription fields.
		DEFAULT_CONTENT_MAP.put( EmailTemplateType.SUBSCRIPTION_RENEWED.getStringValue(),"<body contenteditable=\"true\" class=\"ze_body\"><div style=\"padding: 30px;font-family: 'Open Sans', 'Helvetica Neue',  Arimo, sans-serif;margin: auto auto;max-width:800px\"><div style=\"font-size: 16px;font-weight: 600;\"><b>Dear ${Client.Name},</b><br></div><div><br></div><div style=\"font-size: 16px;line-height: 1.7;\"><div>Your subscription has been renewed successfully. Here are your subscription details: <br></div><div><br></div><div style=\"background: #f4f6f9;padding: 25px 30px;\"><div style=\"padding-bottom: 60px;border-bottom: 1px solid #d9e0e6;margin-bottom: 10px;\"><div style=\"display: inline-block;float: left;\">${Plan.Name}<br><div style=\"text-align: left;font-size: 13px;color: #2e445a;font-weight: 400;\">Plan<br></div></div><div style=\"padding-bottom: 10px;float: right;text-align: right;\"><div style=\"color: green;\">${Subscription.Amount}<br></div><div style=\"font-size: 13px;color: #2e445a;font-weight: 400;\">Amount Paid<br></div></div></div><table><tbody><tr><td style=\"padding-right:30px;color: #2e445a;\">Transaction ID</td><td>${Subscription.TransactionID}</td></tr><tr><td style=\"padding-right:30px;color: #2e445a;\">Payment date</td><td>${Subscription.PurchasedDate}</td></tr><tr><td style=\"padding-right:30px;color: #2e445a;\">Plan expiration date</td><td>${Subscription.ExpiryDate}</td></tr><tr><td style=\"padding-right:30px;color: #2e445a;\">Payment frequency</td><td>${Subscription.Frequency}</td></tr><tr><td style=\"padding-right:30px;color: #2e445a;\">No. of user addons</td><td>${Subscription.No_of_User_Addons}</td></tr><tr><td style=\"padding-right:30px;color: #2e445a;\">Email Address</td><td>${Client.Email}</td></tr></tbody></table></div><div><br></div><div>You can also email us at ${Solution.SupportMailID} for any clarifications.<br></div><div><br></div><div>Regards,<br></div><div style=\"font-weight: 600;\"><b>${Solution.Name} Team</b><br></div></div></div><style type=\"text/css\">span.preheader{display:none !important;text-align:center !important}@font-face{font-family:'Open Sans';font-style:normal;font-weight:400;src:local('Open Sans'), local('OpenSans'), url('http://fonts.gstatic.com/s/opensans/v10/cJZKeOuBrn4kERxqtaUH3bO3LdcAZYWl9Si6vvxL-qU.woff')format('woff')}@media only screen and (max-device-width: 480px){table[class=\"table\"],td[class=\"cell\"]{width:300px !important;align:left}table[class=\"table1\"]{margin:0px auto 0px !important;width:300px !important;align:left !important}.headsmall{font-size:17px !important;line-height:24px !important}.subsmall{font-size:15px !important;line-height:20px !important;padding-left:20px !important;padding-right:20px !important}.download-link{font-size:12px !important;padding:10px 12px !important}table[class=\"restable\"]{width:300px !important;align:left;margin-left:0px !important;margin-right:0px !important;margin-top:20px !important;display:block !important}table[class=\"tblmrglft\"]{width:300px !important;align:left}span[class=\"bordernone\"]{border-right:none !important}span[class=\"ask\"]{padding:0 20px !important}img[class=\"resimg\"]{width:300px !important}img[class=\"resimg1\"]{width:260px !important}img[class=\"socialimg\"]{width:250px !important}}</style></body>" );
		// Uses ${Subscription.RenewalDate}, the only default body that does. RENEWAL_FAILED_FIELDS
		// also offers a Link group, although this default body contains no Link placeholder.
		DEFAULT_CONTENT_MAP.put( EmailTemplateType.RENEWAL_FAILED.getStringValue(),"<body contenteditable=\"true\" class=\"ze_body\"><div style=\"padding: 30px;font-family: 'Open Sans', 'Helvetica Neue',  Arimo, sans-serif;margin: auto auto;max-width:800px\"><div style=\"font-size: 16px;font-weight: 600;\"><b>Dear ${Client.Name},</b><br></div><div><br></div><div style=\"font-size: 16px;line-height: 1.7;\"><div>Your next subscription renewal with ${Solution.Name} is overdue, as your default renewal transaction failed.<br></div><div><br></div><div>Please renew your subscription on or before ${Subscription.RenewalDate}. Here are your subscription details:<br></div><div style=\"background: #f4f6f9;padding: 25px 30px;\"><table><tbody><tr><td style=\"padding-right:30px;color: #2e445a;\">Plan</td><td>${Plan.Name}</td></tr><tr><td style=\"padding-right:30px;color: #2e445a;\">Amount</td><td>${Subscription.Amount}</td></tr><tr><td style=\"padding-right:30px;color: #2e445a;\">Frequency</td><td>${Subscription.Frequency}</td></tr></tbody></table></div><div><br></div><div>Regards,<br></div><div style=\"font-weight: 600;\"><b>${Solution.Name} Team</b><br></div></div></div><style type=\"text/css\">span.preheader{display:none !important;text-align:center !important}@font-face{font-family:'Open Sans';font-style:normal;font-weight:400;src:local('Open Sans'), local('OpenSans'), url('http://fonts.gstatic.com/s/opensans/v10/cJZKeOuBrn4kERxqtaUH3bO3LdcAZYWl9Si6vvxL-qU.woff')format('woff')}@media only screen and (max-device-width: 480px){table[class=\"table\"],td[class=\"cell\"]{width:300px !important;align:left}table[class=\"table1\"]{margin:0px auto 0px !important;width:300px !important;align:left !important}.headsmall{font-size:17px !important;line-height:24px !important}.subsmall{font-size:15px !important;line-height:20px !important;padding-left:20px !important;padding-right:20px !important}.download-link{font-size:12px !important;padding:10px 12px !important}table[class=\"restable\"]{width:300px !important;align:left;margin-left:0px !important;margin-right:0px !important;margin-top:20px !important;display:block !important}table[class=\"tblmrglft\"]{width:300px !important;align:left}span[class=\"bordernone\"]{border-right:none !important}span[class=\"ask\"]{padding:0 20px !important}img[class=\"resimg\"]{width:300px !important}img[class=\"resimg1\"]{width:260px !important}img[class=\"socialimg\"]{width:250px !important}}</style></body>" );
		// Needs only Plan.Name and Subscription.ExpiryDate from the billing groups, along with
		// Link.Subscribe and the Solution and Client keys.
		DEFAULT_CONTENT_MAP.put( EmailTemplateType.SUBSCRIPTION_EXPIRED.getStringValue(),"<body contenteditable=\"true\" class=\"ze_body\"><div style=\"padding: 30px;font-family: 'Open Sans', 'Helvetica Neue',  Arimo, sans-serif;margin: auto auto;max-width:800px\"><div style=\"font-size: 16px;font-weight: 600;\"><b>Dear ${Client.Name},</b><br></div><div><br></div><div style=\"font-size: 16px;line-height: 1.7;\"><div>Your subscription has expired. Please check the details below:<br></div><div><br></div><div style=\"background: #f4f6f9;padding: 25px 30px;\"><table><tbody><tr><td style=\"padding-right:30px;color: #2e445a;\">Plan</td><td>${Plan.Name}</td></tr><tr><td style=\"padding-right:30px;color: #2e445a;\">Plan Expired Date</td><td>${Subscription.ExpiryDate}</td></tr></tbody></table></div><div><br></div><div>To resubscribe, click on ${Link.Subscribe::Subscribe}. You can also email us at ${Solution.SupportMailID} for any clarifications.<br></div><div><br></div><div>Regards,<br></div><div style=\"font-weight: 600;\"><b>${Solution.Name} Team</b><br></div></div></div><style type=\"text/css\">span.preheader{display:none !important;text-align:center !important}@font-face{font-family:'Open Sans';font-style:normal;font-weight:400;src:local('Open Sans'), local('OpenSans'), url('http://fonts.gstatic.com/s/opensans/v10/cJZKeOuBrn4kERxqtaUH3bO3LdcAZYWl9Si6vvxL-qU.woff')format('woff')}@media only screen and (max-device-width: 480px){table[class=\"table\"],td[class=\"cell\"]{width:300px !important;align:left}table[class=\"table1\"]{margin:0px auto 0px !important;width:300px !important;align:left !important}.headsmall{font-size:17px !important;line-height:24px !important}.subsmall{font-size:15px !important;line-height:20px !important;padding-left:20px !important;padding-right:20px !important}.download-link{font-size:12px !important;padding:10px 12px !important}table[class=\"restable\"]{width:300px !important;align:left;margin-left:0px !important;margin-right:0px !important;margin-top:20px !important;display:block !important}table[class=\"tblmrglft\"]{width:300px !important;align:left}span[class=\"bordernone\"]{border-right:none !important}span[class=\"ask\"]{padding:0 20px !important}img[class=\"resimg\"]{width:300px !important}img[class=\"resimg1\"]{width:260px !important}img[class=\"socialimg\"]{width:250px !important}}</style></body>" );
		// Places ${Client.Name} in both the greeting and the Company row, so one substituted value
		// appears twice; no Subscription placeholder is used.
		DEFAULT_CONTENT_MAP.put( EmailTemplateType.CANCEL_SUBSCRIPTION.getStringValue(),"<body contenteditable=\"true\" class=\"ze_body\"><div style=\"padding: 30px;font-family: 'Open Sans', 'Helvetica Neue',  Arimo, sans-serif;margin: auto auto;max-width:800px\"><div style=\"font-size: 16px;font-weight: 600;\"><b>Dear ${Client.Name},</b><br></div><div><br></div><div style=\"font-size: 16px;line-height: 1.7;\"><div>Your subscription has been canceled as per your request. Following are the details of your canceled subscription:<br></div><div><br></div><div style=\"background: #f4f6f9;padding: 25px 30px;\"><table><tbody><tr><td style=\"padding-right:30px;color: #2e445a;\">Plan</td><td>${Plan.Name}</td></tr><tr><td style=\"padding-right:30px;color: #2e445a;\">Company</td><td>${Client.Name}</td></tr><tr><td style=\"padding-right:30px;color: #2e445a;\">Email Address</td><td>${Client.Email}</td></tr></tbody></table></div><div><br></div><div>Thank you for using ${Solution.Name}. Please contact ${Solution.SupportMailID} for a refund.<br></div><div><br></div><div>Regards,<br></div><div style=\"font-weight: 600;\"><b>${Solution.Name} Team</b><br></div></div></div><style type=\"text/css\">span.preheader{display:none !important;text-align:center !important}@font-face{font-family:'Open Sans';font-style:normal;font-weight:400;src:local('Open Sans'), local('OpenSans'), url('http://fonts.gstatic.com/s/opensans/v10/cJZKeOuBrn4kERxqtaUH3bO3LdcAZYWl9Si6vvxL-qU.woff')format('woff')}@media only screen and (max-device-width: 480px){table[class=\"table\"],td[class=\"cell\"]{width:300px !important;align:left}table[class=\"table1\"]{margin:0px auto 0px !important;width:300px !important;align:left !important}.headsmall{font-size:17px !important;line-height:24px !important}.subsmall{font-size:15px !important;line-height:20px !important;padding-left:20px !important;padding-right:20px !important}.download-link{font-size:12px !important;padding:10px 12px !important}table[class=\"restable\"]{width:300px !important;align:left;margin-left:0px !important;margin-right:0px !important;margin-top:20px !important;display:block !important}table[class=\"tblmrglft\"]{width:300px !important;align:left}span[class=\"bordernone\"]{border-right:none !important}span[class=\"ask\"]{padding:0 20px !important}img[class=\"resimg\"]{width:300px !important}img[class=\"resimg1\"]{width:260px !important}img[class=\"socialimg\"]{width:250px !important}}</style></body>" );
		// Reports the purchased count through ${Subscription.No_of_User_Addons}, the same key the
		// plan-change body uses for its addon row.
		DEFAULT_CONTENT_MAP.put( EmailTemplateType.USER_ADDON_PURCHASE.getStringValue(),"<body contenteditable=\"true\" class=\"ze_body\"><div style=\"padding: 30px;font-family: 'Open Sans', 'Helvetica Neue',  Arimo, sans-serif;margin: auto auto;max-width:800px\"><div style=\"font-size: 16px;font-weight: 600;\"><b>Dear ${Client.Name},</b><br></div><div><br></div><div style=\"font-size: 16px;line-height: 1.7;\"><div>Your user addons purchase was successful. Here are the details:<br></div><div><br></div><div style=\"background: #f4f6f9;padding: 25px 30px;\"><div style=\"padding-bottom: 60px;border-bottom: 1px solid #d9e0e6;margin-bottom: 10px;\"><div style=\"display: inline-block;float: left;\">${Plan.Name}<br><div style=\"text-align: left;font-size: 13px;color: #2e445a;font-weight: 400;\">Plan<br></div></div><div style=\"padding-bottom: 10px;float: right;text-align: right;\"><div style=\"color: green;\">${Subscription.Amount}<br></div><div style=\"font-size: 13px;color: #2e445a;font-weight: 400;\">Amount Paid<br></div></div></div><table><tbody><tr><td style=\"padding-right:30px;color: #2e445a;\">Transaction ID</td><td>${Subscription.TransactionID}</td></tr><tr><td style=\"padding-right:30px;color: #2e445a;\">No. of users purchased</td><td>${Subscription.No_of_User_Addons}</td></tr><tr><td style=\"padding-right:30px;color: #2e445a;\">Email Address</td><td>${Client.Email}</td></tr></tbody></table></div><div><br></div><div>Regards,<br></div><div style=\"font-weight: 600;\"><b>${Solution.Name} Team</b><br></div></div></div><style type=\"text/css\">span.preheader{display:none !important;text-align:center !important}@font-face{font-family:'Open Sans';font-style:normal;font-weight:400;src:local('Open Sans'), local('OpenSans'), url('http://fonts.gstatic.com/s/opensans/v10/cJZKeOuBrn4kERxqtaUH3bO3LdcAZYWl9Si6vvxL-qU.woff')format('woff')}@media only screen and (max-device-width: 480px){table[class=\"table\"],td[class=\"cell\"]{width:300px !important;align:left}table[class=\"table1\"]{margin:0px auto 0px !important;width:300px !important;align:left !important}.headsmall{font-size:17px !important;line-height:24px !important}.subsmall{font-size:15px !important;line-height:20px !important;padding-left:20px !important;padding-right:20px !important}.download-link{font-size:12px !important;padding:10px 12px !important}table[class=\"restable\"]{width:300px !important;align:left;margin-left:0px !important;margin-right:0px !important;margin-top:20px !important;display:block !important}table[class=\"tblmrglft\"]{width:300px !important;align:left}span[class=\"bordernone\"]{border-right:none !important}span[class=\"ask\"]{padding:0 20px !important}img[class=\"resimg\"]{width:300px !important}img[class=\"resimg1\"]{width:260px !important}img[class=\"socialimg\"]{width:250px !important}}</style></body>" );
		// Uses the separate key Subscription.No_of_User_Addons_Downgraded, which belongs to
		// NO_OF_USER_ADDONS_DOWNGRADED rather than the purchased-count field.
		DEFAULT_CONTENT_MAP.put( EmailTemplateType.USER_ADDON_DOWNGRADE.getStringValue(),"<body contenteditable=\"true\" class=\"ze_body\"><div style=\"padding: 30px;font-family: 'Open Sans', 'Helvetica Neue',  Arimo, sans-serif;margin: auto auto;max-width:800px\"><div style=\"font-size: 16px;font-weight: 600;\"><b>Dear ${Client.Name},</b><br></div><div><br></div><div style=\"font-size: 16px;line-height: 1.7;\"><div>As requested, the following addons have been downgraded:<br></div><div><br></div><div style=\"background: #f4f6f9;padding: 25px 30px;\"><table><tbody><tr><td style=\"padding-right:30px;color: #2e445a;\">Plan Name</td><td>${Plan.Name}</td></tr><tr><td style=\"padding-right:30px;color: #2e445a;\">No. of users downgraded</td><td>${Subscription.No_of_User_Addons_Downgraded}</td></tr></tbody></table></div><div><br></div><div>Regards,<br></div><div style=\"font-weight: 600;\"><b>${Solution.Name} Team</b><br></div></div></div><style type=\"text/css\">span.preheader{display:none !important;text-align:center !important}@font-face{font-family:'Open Sans';font-style:normal;font-weight:400;src:local('Open Sans'), local('OpenSans'), url('http://fonts.gstatic.com/s/opensans/v10/cJZKeOuBrn4kERxqtaUH3bO3LdcAZYWl9Si6vvxL-qU.woff')format('woff')}@media only screen and (max-device-width: 480px){table[class=\"table\"],td[class=\"cell\"]{width:300px !important;align:left}table[class=\"table1\"]{margin:0px auto 0px !important;width:300px !important;align:left !important}.headsmall{font-size:17px !important;line-height:24px !important}.subsmall{font-size:15px !important;line-height:20px !important;padding-left:20px !important;padding-right:20px !important}.download-link{font-size:12px !important;padding:10px 12px !important}table[class=\"restable\"]{width:300px !important;align:left;margin-left:0px !important;margin-right:0px !important;margin-top:20px !important;display:block !important}table[class=\"tblmrglft\"]{width:300px !important;align:left}span[class=\"bordernone\"]{border-right:none !important}span[class=\"ask\"]{padding:0 20px !important}img[class=\"resimg\"]{width:300px !important}img[class=\"resimg1\"]{width:260px !important}img[class=\"socialimg\"]{width:250px !important}}</style></body>" );
		// The shortest body, with only Client.Name and Solution.Name placeholders, matching
		// ACCOUNT_DELETION_FIELDS, which has just those two groups.
		DEFAULT_CONTENT_MAP.put( EmailTemplateType.ACCOUNT_DELETION.getStringValue(),"<body contenteditable=\"true\" class=\"ze_body\"><div style=\"padding: 30px;font-family: 'Open Sans', 'Helvetica Neue',  Arimo, sans-serif;margin: auto auto;max-width:800px\"><div style=\"font-size: 16px;font-weight: 600;\"><b>Dear ${Client.Name},</b><br></div><div><br></div><div style=\"font-size: 16px;line-height: 1.7;\"><div>This is to notify that your account has been deleted. In effect, access to your account has been revoked and the data associated with it are permanently deleted.<br></div><div><br></div><div>Regards,<br></div><div style=\"font-weight: 600;\"><b>${Solution.Name} Team</b><br></div></div></div><style type=\"text/css\">span.preheader{display:none !important;text-align:center !important}@font-face{font-family:'Open Sans';font-style:normal;font-weight:400;src:local('Open Sans'), local('OpenSans'), url('http://fonts.gstatic.com/s/opensans/v10/cJZKeOuBrn4kERxqtaUH3bO3LdcAZYWl9Si6vvxL-qU.woff')format('woff')}@media only screen and (max-device-width: 480px){table[class=\"table\"],td[class=\"cell\"]{width:300px !important;align:left}table[class=\"table1\"]{margin:0px auto 0px !important;width:300px !important;align:left !important}.headsmall{font-size:17px !important;line-height:24px !important}.subsmall{font-size:15px !important;line-height:20px !important;padding-left:20px !important;padding-right:20px !important}.download-link{font-size:12px !important;padding:10px 12px !important}table[class=\"restable\"]{width:300px !important;align:left;margin-left:0px !important;margin-right:0px !important;margin-top:20px !important;display:block !important}table[class=\"tblmrglft\"]{width:300px !important;align:left}span[class=\"bordernone\"]{border-right:none !important}span[class=\"ask\"]{padding:0 20px !important}img[class=\"resimg\"]{width:300px !important}img[class=\"resimg1\"]{width:260px !important}img[class=\"socialimg\"]{width:250px !important}}</style></body>" );
		
		// These two array objects are shared by every group map below that lists Solution or
		// Client fields. Writing an element through any one map changes what all the templates
		// see.
		ReplaceableField[] solutionReplaceableFields = new ReplaceableField []{ReplaceableField.SOLUTION_NAME, ReplaceableField.SOLUTION_URL, ReplaceableField.SOLUTION_LOGO, ReplaceableField.SOLUTION_SUPPORT_EMAIL};
		ReplaceableField[] clientReplaceableFields = new ReplaceableField []{ReplaceableField.CLIENT_NAME, ReplaceableField.CLIENT_EMAIL};
		
		// The group names "Solution", "Client" and "Link" are the text before the dot inside a
		// placeholder, for example "Client" in ${Client.Name}.
		INVITE_FIELDS.put("Solution", solutionReplaceableFields);
		INVITE_FIELDS.put("Client", clientReplaceableFields);
		// Each Link group gets a new one-element array, unlike the shared Solution and Client
		// arrays, so these arrays are not shared between templates.
		INVITE_FIELDS.put("Link", new ReplaceableField[] {ReplaceableField.ACCEPT_INVITATION_URL});
		
		// Registers the same three groups as the plain invite and the same link field, matching a
		// body that differs only in wording.
		ORG_USER_INVITE_FIELDS.put("Solution", solutionReplaceableFields);
		ORG_USER_INVITE_FIELDS.put("Client", clientReplaceableFields);
		ORG_USER_INVITE_FIELDS.put("Link", new ReplaceableField[] {ReplaceableField.ACCEPT_INVITATION_URL});

		// The Link group holds RESET_PASSWORD_URL, the key that the reset body's link placeholder
		// starts with.
		RESET_PASSWORD_FIELDS.put("Solution", solutionReplaceableFields);
		RESET_PASSWORD_FIELDS.put("Client", clientReplaceableFields);
		RESET_PASSWORD_FIELDS.put("Link", new ReplaceableField[] {ReplaceableField.RESET_PASSWORD_URL});

		// Insertion order does not matter here: HashMap keeps no order, so iterating these groups
		// may not follow the order of the put calls.
		TRIAL_REMINDER_FIELDS.put("Solution", solutionReplaceableFields);
		TRIAL_REMINDER_FIELDS.put("Subscription", new ReplaceableField[] {ReplaceableField.SUBSCRIPTION_EXPIRATION_DATE});
		TRIAL_REMINDER_FIELDS.put("Link", new ReplaceableField[] {ReplaceableField.SUBSCRIPTION_PAGE_LINK});
		TRIAL_REMINDER_FIELDS.put("Client", clientReplaceableFields);

		// Adds a Plan group holding PLAN_NAME, for the ${Plan.Name} placeholder in the
		// trial-expired body.
		TRIAL_EXPIRED_FIELDS.put("Solution", solutionReplaceableFields);
		TRIAL_EXPIRED_FIELDS.put("Subscription", new ReplaceableField[] {ReplaceableField.SUBSCRIPTION_EXPIRATION_DATE});
		TRIAL_EXPIRED_FIELDS.put("Link", new ReplaceableField[] {ReplaceableField.SUBSCRIPTION_PAGE_LINK});
		TRIAL_EXPIRED_FIELDS.put("Plan", new ReplaceableField[] {ReplaceableField.PLAN_NAME});
		TRIAL_EXPIRED_FIELDS.put("Client", clientReplaceableFields);

		PLAN_CHANGE_FIELDS.put("Solution", solutionReplaceableFields);
		// Six Subscription fields, exactly the billing keys the plan-change table prints: amount,
		// transaction id, purchase date, expiry date, frequency and addon count.
		PLAN_CHANGE_FIELDS.put("Subscription", new ReplaceableField[] {ReplaceableField.SUBSCRIPTION_EXPIRATION_DATE, ReplaceableField.TRANSACTION_ID, ReplaceableField.SUBSCRIPTION_FREQUENCY, ReplaceableField.SUBSCRIPTION_PAYMENT_DATE, ReplaceableField.NO_OF_USER_ADDONS_PURCHASED, ReplaceableField.SUBSCRIPTION_AMOUNT});
		PLAN_CHANGE_FIELDS.put("Plan", new ReplaceableField[] {ReplaceableField.PLAN_NAME});
		PLAN_CHANGE_FIELDS.put("Client", clientReplaceableFields);

		// Same groups and the same six Subscription fields as plan change, listed in a different
		// array order, which does not change which keys are available.
		SUBSCRIPTION_RENEWED_FIELDS.put("Solution", solutionReplaceableFields);
		SUBSCRIPTION_RENEWED_FIELDS.put("Client", clientReplaceableFields);
		SUBSCRIPTION_RENEWED_FIELDS.put("Subscription", new ReplaceableField[] {ReplaceableField.SUBSCRIPTION_EXPIRATION_DATE, ReplaceableField.SUBSCRIPTION_FREQUENCY, ReplaceableField.SUBSCRIPTION_PAYMENT_DATE, ReplaceableField.NO_OF_USER_ADDONS_PURCHASED, ReplaceableField.SUBSCRIPTION_AMOUNT, ReplaceableField.TRANSACTION_ID});
		SUBSCRIPTION_RENEWED_FIELDS.put("Plan", new ReplaceableField[] {ReplaceableField.PLAN_NAME});

		// Its Subscription group includes SUBSCRIPTION_RENEWAL_DATE and omits the expiration date,
		// matching the renewal-failed body.
		RENEWAL_FAILED_FIELDS.put("Solution", solutionReplaceableFields);
		RENEWAL_FAILED_FIELDS.put("Plan", new ReplaceableField[] {ReplaceableField.PLAN_NAME});
		RENEWAL_FAILED_FIELDS.put("Subscription", new ReplaceableField[] {ReplaceableField.SUBSCRIPTION_FREQUENCY, ReplaceableField.SUBSCRIPTION_RENEWAL_DATE, ReplaceableField.SUBSCRIPTION_AMOUNT});
		RENEWAL_FAILED_FIELDS.put("Client", clientReplaceableFields);
		RENEWAL_FAILED_FIELDS.put("Link", new ReplaceableField[] {ReplaceableField.SUBSCRIPTION_PAGE_LINK});

		// Offers just one Subscription field, the expiry date, plus the Link group for the
		// resubscribe placeholder.
		SUBSCRIPTION_EXPIRED_FIELDS.put("Solution", solutionReplaceableFields);
		SUBSCRIPTION_EXPIRED_FIELDS.put("Subscription", new ReplaceableField[] {ReplaceableField.SUBSCRIPTION_EXPIRATION_DATE});
		SUBSCRIPTION_EXPIRED_FIELDS.put("Plan", new ReplaceableField[] {ReplaceableField.PLAN_NAME});
		SUBSCRIPTION_EXPIRED_FIELDS.put("Client", clientReplaceableFields);
		SUBSCRIPTION_EXPIRED_FIELDS.put("Link", new ReplaceableField[] {ReplaceableField.SUBSCRIPTION_PAGE_LINK});

		// No Subscription or Link group: the cancellation body shows only the plan, client and
		// solution values.
		CANCEL_SUBSCRIPTION_FIELDS.put("Solution", solutionReplaceableFields);
		CANCEL_SUBSCRIPTION_FIELDS.put("Plan", new ReplaceableField[] {ReplaceableField.PLAN_NAME});
		CANCEL_SUBSCRIPTION_FIELDS.put("Client", clientReplaceableFields);

		// Three Subscription fields: addon count, amount and transaction id, with no dates or
		// frequency.
		USER_ADDON_PURCHASE_FIELDS.put("Solution", solutionReplaceableFields);
		USER_ADDON_PURCHASE_FIELDS.put("Subscription", new ReplaceableField[] {ReplaceableField.NO_OF_USER_ADDONS_PURCHASED, ReplaceableField.SUBSCRIPTION_AMOUNT, ReplaceableField.TRANSACTION_ID});
		USER_ADDON_PURCHASE_FIELDS.put("Plan", new ReplaceableField[] {ReplaceableField.PLAN_NAME});
		USER_ADDON_PURCHASE_FIELDS.put("Client", clientReplaceableFields);

		// The single Subscription field is NO_OF_USER_ADDONS_DOWNGRADED, kept apart from the
		// purchased-addon field used by the other billing templates.
		USER_ADDON_DOWNGRADE_FIELDS.put("Solution", solutionReplaceableFields);
		USER_ADDON_DOWNGRADE_FIELDS.put("Subscription", new ReplaceableField[] {ReplaceableField.NO_OF_USER_ADDONS_DOWNGRADED});
		USER_ADDON_DOWNGRADE_FIELDS.put("Plan", new ReplaceableField[] {ReplaceableField.PLAN_NAME});
		USER_ADDON_DOWNGRADE_FIELDS.put("Client", clientReplaceableFields);
		
		// Only the shared Solution and Client arrays, matching the two placeholders in the
		// deletion body.
		ACCOUNT_DELETION_FIELDS.put("Solution", solutionReplaceableFields);
		ACCOUNT_DELETION_FIELDS.put("Client", clientReplaceableFields);
		
		// Thirteen entries, one for each template whose isPortal flag is false. PORTAL_INVITE and
		// PORTAL_RESET_PASSWORD are never put, so HashMap.get returns null for their keys even
		// though both have a default subject and body.
		REPLACEABLE_FIELD_MAP.put(EmailTemplateType.INVITE.getStringValue(),INVITE_FIELDS);
		REPLACEABLE_FIELD_MAP.put(EmailTemplateType.ORG_USER_INVITE.getStringValue(),ORG_USER_INVITE_FIELDS);
		REPLACEABLE_FIELD_MAP.put(EmailTemplateType.RESET_PASSWORD.getStringValue(),RESET_PASSWORD_FIELDS);
		REPLACEABLE_FIELD_MAP.put(EmailTemplateType.TRIAL_REMINDER.getStringValue(),TRIAL_REMINDER_FIELDS);
		REPLACEABLE_FIELD_MAP.put(EmailTemplateType.TRIAL_EXPIRED.getStringValue(),TRIAL_EXPIRED_FIELDS);
		REPLACEABLE_FIELD_MAP.put(EmailTemplateType.PLAN_CHANGE.getStringValue(),PLAN_CHANGE_FIELDS);
		REPLACEABLE_FIELD_MAP.put(EmailTemplateType.SUBSCRIPTION_RENEWED.getStringValue(),SUBSCRIPTION_RENEWED_FIELDS);
		REPLACEABLE_FIELD_MAP.put(EmailTemplateType.RENEWAL_FAILED.getStringValue(),RENEWAL_FAILED_FIELDS);
		REPLACEABLE_FIELD_MAP.put(EmailTemplateType.SUBSCRIPTION_EXPIRED.getStringValue(),SUBSCRIPTION_EXPIRED_FIELDS);
		REPLACEABLE_FIELD_MAP.put(EmailTemplateType.CANCEL_SUBSCRIPTION.getStringValue(),CANCEL_SUBSCRIPTION_FIELDS);
		REPLACEABLE_FIELD_MAP.put(EmailTemplateType.USER_ADDON_PURCHASE.getStringValue(),USER_ADDON_PURCHASE_FIELDS);
		REPLACEABLE_FIELD_MAP.put(EmailTemplateType.USER_ADDON_DOWNGRADE.getStringValue(),USER_ADDON_DOWNGRADE_FIELDS);
		REPLACEABLE_FIELD_MAP.put(EmailTemplateType.ACCOUNT_DELETION.getStringValue(),ACCOUNT_DELETION_FIELDS);
		
	}

		/**
		 * Each status carries a stored int from 1 to 6 and a display string. There is no lookup
		 * from either value here, and valueOf needs the constant name, so "Re-Invite" or
		 * "InActive" would throw.
		 */
		public enum CreatorPlatformClientStatus {

			UNCONFIRMED(1,"UnConfirmed"),
			CONFIRMED(2,"Confirmed"),
			DELETED(3,"Deleted"),
			INACTIVE(4,"InActive"),
			REINVITED(5,"Re-Invite"),
			SIGNUP_REQUEST(6,"Signup_Request");

			private final Integer intValue;
			private final String stringValue;

			private CreatorPlatformClientStatus(Integer paramInt, String paramString) {
				intValue = paramInt;
				stringValue = paramString;
			}

			/**
			 * Unboxes the stored Integer to int; the field is always set from a literal, so the
			 * unboxing never meets null.
			 */
			public int getIntValue() { return intValue; }
			public String getStringValue() { return stringValue; }
		}

		/**
		 * Codes run from 1 to 3; as with the client status enum, the only way back from a string
		 * is valueOf with the exact constant name, such as "PUBLIC", not the display text
		 * "Public".
		 */
		public enum CreatorPlatformSignUpType {

			PUBLIC(1,"Public"),
			PRIVATE(2,"Private"),
			RESTRICTED(3,"Restricted");

			private final Integer intValue;
			private final String stringValue;

			private CreatorPlatformSignUpType(Integer paramInt, String paramString) {
				intValue = paramInt;
				stringValue = paramString;
			}

			public int getIntValue() { return intValue; }
			public String getStringValue() { return stringValue; }
		}

		/**
		 * Ties each base plan to an int code, a display name and a CreatorPlan constant, with four
		 * lookups, one for each way of identifying a plan. The codes 2, 5, 10 and 0 are not
		 * consecutive, so they cannot be used as ordinals or array indexes.
		 */
		public enum CreatorBasePlanType {

			BASIC(2, "Basic", CreatorPlan.PLATFORM_BASIC_EDITION),
			PREMIUM(5, "Premium", CreatorPlan.PLATFORM_PREMIUM_EDITION),
			ULTIMATE(10, "Ultimate", CreatorPlan.PLATFORM_ULTIMATE_EDITION),
			PLATFORM_EDITION(0, "Platform Edition", CreatorPlan.PLATFORM_EDITION);

			private final Integer intValue;
			private final String stringValue;
			private final CreatorPlan planConfigValue;

			private CreatorBasePlanType(Integer paramInt, String paramString, CreatorPlan paramPlan) {
				intValue = paramInt;
				stringValue = paramString;
				planConfigValue = paramPlan;
			}

			public int getIntValue() { return intValue; }
			public String getStringValue() { return stringValue; }
			public CreatorPlan getPlanConfigValue() { return planConfigValue; }

			/**
			 * Linear scan comparing the stored Integer with the int argument, which unboxes the
			 * field: 5 returns PREMIUM, 0 returns PLATFORM_EDITION, and 3 throws
			 * IllegalArgumentException.
			 */
			public static CreatorBasePlanType fromValue(int value) {
				for (CreatorBasePlanType creatorBasePlanType : CreatorBasePlanType.values()) {
					if (creatorBasePlanType.intValue == value) {
						return creatorBasePlanType;
					}
				}
				throw new IllegalArgumentException("Invalid CreatorBasePlanType: " + value);
			}

			/**
			 * Exact, case-sensitive comparison with the display name: "Ultimate" returns ULTIMATE,
			 * "ultimate" throws, and "Platform Edition" needs its inner space. A null argument
			 * never matches, because equals is called on the stored name, so it throws
			 * IllegalArgumentException.
			 */
			public static CreatorBasePlanType fromValue(String value) {
				for (CreatorBasePlanType creatorBasePlanType : CreatorBasePlanType.values()) {
					if (creatorBasePlanType.stringValue.equals(value)) {
						return creatorBasePlanType;
					}
				}
				throw new IllegalArgumentException("Invalid CreatorBasePlanType: " + value);
			}

			/**
			 * Converts the PlanConfig's plan id with CreatorPlan.getPlanDetails and passes the
			 * result to the CreatorPlan overload, so it throws the same IllegalArgumentException
			 * when that plan is not one of the four. A null PlanConfig throws NullPointerException
			 * at getCreatorPlanId.
			 */
			public static CreatorBasePlanType fromValue(com.zoho.creator.pricing.PlanConfig value) {
				return fromValue(CreatorPlan.getPlanDetails(value.getCreatorPlanId()));
			}

			/**
			 * Compares references with ==, so a match needs the very CreatorPlan instance stored
			 * in a constant, not an equal copy.
			 */
			public static CreatorBasePlanType fromValue(CreatorPlan value) {
				for (CreatorBasePlanType creatorBasePlanType : CreatorBasePlanType.values()) {
					if (creatorBasePlanType.planConfigValue == value) {
						return creatorBasePlanType;
					}
				}
				throw new IllegalArgumentException("Invalid CreatorBasePlanType: " + value);
			}
		}

		/**
		 * The stored count is 3 for INITIAL_SPACE and 1 for the other three kinds;
		 * getNoSpacesToCreate returns it unboxed. Since the counts repeat, a count cannot identify
		 * a creation type.
		 */
		public enum SpaceCreationType {

			INITIAL_SPACE(3, "Initial Space"),
			CREATE_AND_MAP_SPACE(1, "Create and Map Space"),
			ADD_SPACE(1, "Add Space"),
			REPLACEMENT_SPACE(1, "Replacement Space");

			private final Integer spaceCountValue;
			private final String stringValue;

			private SpaceCreationType(Integer paramInt, String paramString) {
				spaceCountValue = paramInt;
				stringValue = paramString;
			}

			public int getNoSpacesToCreate() { return spaceCountValue; }
			public String getStringValue() { return stringValue; }
		}

		/**
		 * Codes run from 1 to 7 without gaps. APPROVE_NONZOHO_SIGNUP_REQUEST and
		 * APPROVE_ZOHO_SIGNUP_REQUEST share the description "Signup Approve", so only the int code
		 * tells them apart.
		 */
		public enum SpaceMappingType {

			SEND_CONFIRMATION_MAIL(1, "Send Confirmation Mail"),
			SIGNUP_REQUEST(2, "Signup Request"),
			ZOHO_MAP_SPACE(3, "Zoho Service Map Space"),
			NON_ZOHO_MAP_SPACE(4, "NonZoho Service Map Space"),
			APPROVE_NONZOHO_SIGNUP_REQUEST(5, "Signup Approve"),
			RE_INVITE(6, "Re-Invite"),
			APPROVE_ZOHO_SIGNUP_REQUEST(7, "Signup Approve");

			private final Integer intValue;
			private final String descString;

			private SpaceMappingType(Integer paramInt, String paramString) {
				intValue = paramInt;
				descString = paramString;
			}

			public int getIntValue() { return intValue; }
			public String getDescString() { return descString; }

			/**
			 * Streams values() and compares the stored Integer with the autoboxed argument using
			 * equals, so 7 gives APPROVE_ZOHO_SIGNUP_REQUEST. No match turns the null from orElse
			 * into an IllegalArgumentException, so callers never receive null.
			 */
			public static SpaceMappingType fromValue(int value) {
				SpaceMappingType spaceMapType = Stream.of(SpaceMappingType.values())
						.filter(mappingType -> mappingType.intValue.equals(value)).findFirst().orElse(null);
				
				if(spaceMapType != null) {
					return spaceMapType;
				}
				throw new IllegalArgumentException("Invalid SpaceMappingType: " + value);
			}
		}

		/**
		 * Each currency stores a symbol string and a double constant. Both fields are private and
		 * set only in the constructor, so they stay fixed even though they are not declared final.
		 */
		public enum CurrencyType {

			USD("$",1.0),
			EURO("\u00e2\u0082\u00ac",1.0),
			GBP("Â£",0.8),
			INR("\u00e2\u0082\u00b9",70.0),
			CNY("Â¥",7.00),
			AUD("A$",1.41);

			private String symbol;
			private double conversionConstant;

			private CurrencyType(String paramString, double paramDouble) {
				symbol = paramString;
				conversionConstant = paramDouble;
			}

			public String getSymbol() { return symbol; }
			public double getConversionConstant() { return conversionConstant; }

			/**
			 * String.equals against the stored symbol, so the argument must contain exactly the
			 * same characters: "A$" returns AUD and "$" returns USD, while anything else throws
			 * IllegalArgumentException.
			 */
			public static CurrencyType fromSymbol(String symbol) {
				for (CurrencyType currencyType : CurrencyType.values()) {
					if (currencyType.symbol.equals(symbol)) {
						return currencyType;
					}
				}
				throw new IllegalArgumentException("Invalid CurrencyType: " + symbol);
			}
			
			/**
			 * Matches the constant name, not the symbol: "INR" returns INR, but "EUR" throws
			 * because the constant is named EURO, and lowercase "usd" throws too.
			 */
			public static CurrencyType fromStringValue(String stringValue) {
				for (CurrencyType currencyType : CurrencyType.values()) {
					if (currencyType.name().equals(stringValue)) {
						return currencyType;
					}
				}
				throw new IllegalArgumentException("Invalid CurrencyType: " + stringValue);
			}

			/**
			 * Returns a new fixed-size list for each call; "eu" gives two entries with EURO first,
			 * and every other known setup gives one. A setup missing from the cases, such as "jp",
			 * throws IllegalArgumentException, and a null setup throws NullPointerException
			 * because a switch on a null String does.
			 */
			public static List<CurrencyType> getSupportedCurrencyTypesBySetup(String setup) {
				switch (setup)
				{
					case "dev":
					case "local":
					case "us":
						return Arrays.asList(USD);
					case "eu":
						return Arrays.asList(EURO, GBP);
					case "in":
						return Arrays.asList(INR);
					case "cn":
						return Arrays.asList(CNY);
					case "au":
						return Arrays.asList(AUD);
					default:
						throw new IllegalArgumentException("Invalid setup name: " + setup);
				}
			}
			
			/**
			 * Takes the first supported currency, so "eu" yields EURO and "in" yields INR. Any
			 * exception, including the ones for unknown or null setups, is caught and logged as
			 * two SEVERE records, and the method then returns null, which callers must handle.
			 */
			public static CurrencyType getDefaultCurrencyTypeForSetup(String setup) {
				CurrencyType currencyType = null;
				try {
					currencyType = getSupportedCurrencyTypesBySetup(setup).get(0);
				} catch (Exception exception) {
					LOGGER.log(Level.SEVERE,"[ZCP][ERROR] setup :: {0}",setup);
					LOGGER.log(Level.SEVERE,"[ZCP][ERROR]",exception);
				}
				return currencyType;
			}
		}

		/**
		 * DELETED uses -1 while the other codes are 0 to 2, so the codes do not follow declaration
		 * order. Unlike most enums here, getIntValue returns the boxed Integer.
		 */
		public enum PlanStatus {

			INACTIVE(0, "INACTIVE"),
			ENABLED(1, "ENABLED"),
			DISABLED(2, "DISABLED"),
			DELETED(-1, "DELETED");
			
			private final Integer intValue;
			private final String stringValue;
			
			PlanStatus(Integer intDefinition, String stringDefinition) {
				this.intValue = intDefinition;
				this.stringValue = stringDefinition;
			}

			public Integer getIntValue() { return this.intValue; }
			public String getStringValue() { return this.stringValue; }

			/**
			 * getIntValue() == value unboxes the Integer before comparing, so the test compares
			 * numbers rather than references: -1 returns DELETED and 3 throws.
			 */
			public static PlanStatus fromValue(int value) {
				for (PlanStatus planStatus : PlanStatus.values()) {
					if (planStatus.getIntValue() == value) {
						return planStatus;
					}
				}
				throw new IllegalArgumentException("Invalid CreatorBasePlanType: " + value);
			}
		}

		/**
		 * Codes 0 to 5 happen to equal the declaration ordinals, but fromValue reads the stored
		 * field, so reordering the constants does not change what a stored code resolves to.
		 */
		public enum SubscriptionStatus {

			TRIAL(0, "Trial"),
			TRIAL_EXPIRED(1, "Trial expired"),
			PAID_SUBSCRIPTION(2, "Paid subscription"),
			SUBSCRIPTION_CANCELLED(3, "Subscription Cancelled"),
			SUBSCRIPTION_EXPIRED(4, "Subscription expired"),
			EXTEND_TRIAL_DURATION(5, "Extended trial duration");

			private final Integer intValue;
			private final String stringValue;
			
			SubscriptionStatus(Integer intDefinition, String stringDefinition) {
				this.intValue = intDefinition;
				this.stringValue = stringDefinition;
			}

			public Integer getIntValue() { return this.intValue; }
			public String getStringValue() { return this.stringValue; }

			/**
			 * Unboxes getIntValue() for the comparison: 2 returns PAID_SUBSCRIPTION, and 6 or -1
			 * throws IllegalArgumentException.
			 */
			public static SubscriptionStatus fromValue(int value) {
				for (SubscriptionStatus subscriptionStatus : SubscriptionStatus.values()) {
					if (subscriptionStatus.getIntValue() == value) {
						return subscriptionStatus;
					}
				}
				throw new IllegalArgumentException("Invalid SubscriptionStatus: " + value);
			}
		}

		/**
		 * Plain constants with no stored values; the two static methods in EmailTemplateType and
		 * here translate a mode into a template type or a handler name.
		 */
		public enum ServiceSubscriptionMode {
			ADD_TRIAL,
			CANCEL_TRIAL,
			ADD_SUBSCRIPTION,
			CHANGE_PLAN,
			ADDON_UPGRADE,
			ADDON_DOWNGRADE,
			CANCEL_SUBSCRIPTION,
			RENEWAL_SUCCESS,
			RENEWAL_FAILURE,
			SUBSCRIPTION_EXPIRED,
			MONTHLY_TO_YEARLY
			;
			
			/**
			 * Several modes share a name: ADD_SUBSCRIPTION and CHANGE_PLAN both give
			 * "plan_change", and CANCEL_SUBSCRIPTION and SUBSCRIPTION_EXPIRED both give
			 * "cancellation". ADD_TRIAL, CANCEL_TRIAL and RENEWAL_FAILURE fall to default and
			 * return null, and a null mode throws NullPointerException at the switch.
			 */
			public static String getPaymentHandlerType(ServiceSubscriptionMode serviceSubscriptionMode) {

				switch (serviceSubscriptionMode) {
					case ADD_SUBSCRIPTION:
					case CHANGE_PLAN:
						return "plan_change";
					case RENEWAL_SUCCESS:
						return "renewal";
					case ADDON_UPGRADE:
						return "user_upgrade";
					case ADDON_DOWNGRADE:
						return "user_downgrade";
					case CANCEL_SUBSCRIPTION:
						return "cancellation";
					case MONTHLY_TO_YEARLY:
						return "frequency_change";
					case SUBSCRIPTION_EXPIRED:
						return "cancellation";
					case CANCEL_TRIAL:
					default:
						return null;
				}
			}
		}

		/**
		 * Each template carries its map key, a display name, a portal flag and a description.
		 * Exactly two constants, PORTAL_INVITE and PORTAL_RESET_PASSWORD, have the flag set, and
		 * the flag decides which of the lists below a template lands in.
		 */
		public enum EmailTemplateType {

			INVITE("invite", "Client Invite/Signup", false, "When a client subscribes to the solution"),
			ORG_USER_INVITE("org_user_invite", "User Invite by Client", false, "When a client invites a user"),
			PORTAL_INVITE("portal_invite", "Portal Invite", true, "When a client invites a portal user"),
			RESET_PASSWORD("reset_password", "Reset Password", false, "When a client initiates password reset"),
			PORTAL_RESET_PASSWORD("portal_reset_password", "Reset Password", true, "When a portal client initiates password reset"),
			TRIAL_REMINDER("trial_reminder", "Trial Reminder", false, "When the free trial for a client is about to expire in 3 days"),
			TRIAL_EXPIRED("trial_expired", "Trial Expired", false, "When the free trial for a client expires"),
			PLAN_CHANGE("plan_change", "Plan Purchase & Change", false, "When the client switches subscription plans"),
			SUBSCRIPTION_RENEWED("subscription_renewed", "Subscription Renewed", false, "When automatic plan renewal succeeds"),
			RENEWAL_FAILED("renewal_failed", "Renewal Failed", false, "When automatic plan renewal fails"),
			SUBSCRIPTION_EXPIRED("subscription_expired", "Subscription Expired", false, "When subscription for a client account expires"),
			CANCEL_SUBSCRIPTION("cancel_subscription", "Cancel Subscription", false, "When a client cancels the subscription"),
			USER_ADDON_PURCHASE("user_addon_purchase", "User Addon Purchase", false, "When a client purchases user addons"),
			USER_ADDON_DOWNGRADE("user_addon_downgrade", "User Addon Downgrade", false, "When a client downgrades user addons"),
			ACCOUNT_DELETION("account_deletion", "Account Deletion", false, "When a client deletes the account");

			private final String stringValue;
			private final String prettyName;
			private final boolean isPortal;
			private final String description;

			EmailTemplateType(String stringDefinition, String prettyNameDefinition, boolean isPortal,
					String description) {
				this.stringValue = stringDefinition;
				this.prettyName = prettyNameDefinition;
				this.isPortal = isPortal;
				this.description = description;
			}

			public String getStringValue() {
				return this.stringValue;
			}

			public String getPrettyName() {
				return this.prettyName;
			}

			public boolean getIsPortal() {
				return this.isPortal;
			}

			public String getDescription() {
				return this.description;
			}

			/**
			 * Case-sensitive match on the key used in the three default maps: "plan_change"
			 * returns PLAN_CHANGE, while "Plan_Change" or the display name "Plan Purchase &
			 * Change" throws.
			 */
			public static EmailTemplateType fromValue(String value) {
				for (EmailTemplateType emailTemplateType : EmailTemplateType.values()) {
					if (emailTemplateType.stringValue.equals(value)) {
						return emailTemplateType;
					}
				}
				throw new IllegalArgumentException("Invalid EmailTemplateType: " + value);
			}

			/**
			 * Filters in declaration order: true returns the two portal templates, and false
			 * returns the other thirteen, starting with INVITE and ORG_USER_INVITE.
			 */
			public static List<EmailTemplateType> getEmailTemplateList(boolean isPortal) {
				return Stream.of(EmailTemplateType.values()).filter(templateType -> templateType.isPortal == isPortal)
						.collect(Collectors.toList());
			}

			/**
			 * Keeps templates whose portal flag equals isPortal, in declaration order. When
			 * isZohoService is true, only RESET_PASSWORD is dropped and PORTAL_RESET_PASSWORD stays.
			 */
			public static List<EmailTemplateType> getEmailTemplateList(boolean isZohoService, boolean isPortal) {
				// Worked cases: (true, false) returns twelve templates, because RESET_PASSWORD is
				// filtered out before the portal test; (false, false) returns all thirteen
				// non-portal ones; and (true, true) gives the same two as the one-argument form.
				return Stream.of(values())
						.filter(templateType -> {
							if(isZohoService && templateType == RESET_PASSWORD) {
								return false;
							}
							return templateType.isPortal == isPortal;
						}).collect(Collectors.toList());
			}

			/**
			 * Differs from getPaymentHandlerType for some modes: CANCEL_TRIAL maps to
			 * TRIAL_EXPIRED and RENEWAL_FAILURE to RENEWAL_FAILED even though both have no handler
			 * name, while ADD_TRIAL returns null. MONTHLY_TO_YEARLY shares PLAN_CHANGE with the
			 * two plan modes.
			 */
			public static EmailTemplateType getEmailTemplateFromSubType(ServiceSubscriptionMode serviceSubscriptionMode) {
				switch (serviceSubscriptionMode) {
					case CHANGE_PLAN:
					case ADD_SUBSCRIPTION:
					case MONTHLY_TO_YEARLY:
						return EmailTemplateType.PLAN_CHANGE;
					case RENEWAL_SUCCESS:
						return EmailTemplateType.SUBSCRIPTION_RENEWED;
					case ADDON_UPGRADE:
						return EmailTemplateType.USER_ADDON_PURCHASE;
					case ADDON_DOWNGRADE:
						return EmailTemplateType.USER_ADDON_DOWNGRADE;
					case CANCEL_SUBSCRIPTION:
						return EmailTemplateType.CANCEL_SUBSCRIPTION;
					case SUBSCRIPTION_EXPIRED:
						return EmailTemplateType.SUBSCRIPTION_EXPIRED;
					case RENEWAL_FAILURE:
						return EmailTemplateType.RENEWAL_FAILED;
					case CANCEL_TRIAL:
						return EmailTemplateType.TRIAL_EXPIRED;
					default:
						return null;
				}
			}

			/**
			 * Nine of the fifteen templates count as payment templates. The invite, reset-password
			 * and deletion templates return false, and so does null, because the fixed list holds
			 * no null element. The list is rebuilt on each call.
			 */
			public static boolean isPaymentTemplate(EmailTemplateType emailTemplateType) {
				return Arrays
						.asList(PLAN_CHANGE, TRIAL_REMINDER, TRIAL_EXPIRED, RENEWAL_FAILED, SUBSCRIPTION_EXPIRED,
								CANCEL_SUBSCRIPTION, USER_ADDON_DOWNGRADE, USER_ADDON_PURCHASE, SUBSCRIPTION_RENEWED)
						.contains(emailTemplateType);
			}
		}

		/**
		 * Pairs a display label with the exact placeholder text. Labels repeat across groups
		 * ("Name" three times, "Amount" twice), so only the pattern string identifies a field
		 * uniquely.
		 */
		public enum ReplaceableField {

			SOLUTION_NAME("Name", "${Solution.Name}"),
			SOLUTION_URL("Url", "${Solution.Url}"),
			SOLUTION_LOGO("Logo", "${Solution.LogoUrl}"),
			SOLUTION_SUPPORT_EMAIL("Support Email", "${Solution.SupportMailID}"),

			CLIENT_EMAIL("Email", "${Client.Email}"),
			CLIENT_USER_NAME("User Name", "${Client.UserName}"),
			CLIENT_NAME("Name", "${Client.Name}"),

			ACCEPT_INVITATION_URL("Accept Invitation URL", "${Link.ACCEPT_INVITATION}"),
			RESET_PASSWORD_URL("Reset Password URL", "${Link.RESET_PASSWORD_URL}"),
			SUBSCRIPTION_PAGE_LINK("Subscription Link", "${Link.Subscribe}"),

			PLAN_NAME("Name", "${Plan.Name}"),
			PLAN_AMOUNT("Amount", "${Plan.Amount}"),

			SUBSCRIPTION_ID("ID", "${Subscription.ID}"),
			TRANSACTION_ID("Transaction ID", "${Subscription.TransactionID}"),
			SUBSCRIPTION_PAYMENT_DATE("Payment date", "${Subscription.PurchasedDate}"),
			SUBSCRIPTION_EXPIRATION_DATE("Expiration Date", "${Subscription.ExpiryDate}"),
			SUBSCRIPTION_RENEWAL_DATE("Renewal Date", "${Subscription.RenewalDate}"),
			SUBSCRIPTION_FREQUENCY("Frequency", "${Subscription.Frequency}"),
			SUBSCRIPTION_AMOUNT("Amount", "${Subscription.Amount}"),
			NO_OF_USER_ADDONS_PURCHASED("No. of User Addons Purchased", "${Subscription.No_of_User_Addons}"),
			NO_OF_USER_ADDONS_DOWNGRADED("No. of User Addons Downgraded", "${Subscription.No_of_User_Addons_Downgraded}");

			private final String stringValue;
			private final String patternString;

			ReplaceableField(String stringDefinition, String patternDefinition) {
				this.stringValue = stringDefinition;
				this.patternString = patternDefinition;
			}

			public String getstringValue() { return this.stringValue; }
			/**
			 * Worked case for the key form below: "${Plan.Name}" has 12 characters, so
			 * substring(2, 11) yields "Plan.Name". Every pattern here begins with "${" and ends
			 * with "}", which the fixed offsets rely on.
			 */
			public String getpatternString() { return this.patternString; }
			// pattern without the surrounding "${" and "}"
			public String getFieldKey() { return this.patternString.substring(2, patternString.length() - 1); }

			/**
			 * Returns the first constant in declaration order whose label matches: "Name" always
			 * gives SOLUTION_NAME, never CLIENT_NAME or PLAN_NAME, and "Amount" gives PLAN_AMOUNT,
			 * not SUBSCRIPTION_AMOUNT.
			 */
			public static ReplaceableField fromValue(String value) {
				for (ReplaceableField replaceableField : ReplaceableField.values()) {
					if (replaceableField.stringValue.equals(value)) {
						return replaceableField;
					}
				}
				throw new IllegalArgumentException("Invalid ReplaceableField: " + value);
			}
		}
		
		/**
		 * Keys 1 to 4 with uppercase method names; the fields have no setters, so each constant
		 * keeps its constructor values.
		 */
		public enum ApiMethodType{
			POST(1,"POST"),
			GET(2,"GET"),
			PUT(3,"PUT"),
			DELETE(4,"DELETE");
			
			private int typeKey;
			private String typeValue;
			
			public int getTypeKey() {
				return typeKey;
			}
			
			public String getTypeValue() {
				return typeValue;
			}

			ApiMethodType(int type, String value) {
				this.typeKey = type;
				this.typeValue = value;
			}
			
			/**
			 * Linear scan on the int key: 3 returns PUT, and 0 or 5 throws
			 * IllegalArgumentException.
			 */
			public static ApiMethodType fromKey(int type) {
				for (ApiMethodType val : ApiMethodType.values()) {
					if (val.typeKey == type) {
						return val;
					}
				}
				throw new IllegalArgumentException("Invalid extensionStatus: " + type);
			}
			
			/**
			 * Case-sensitive: "DELETE" returns DELETE while "delete" throws; a null argument
			 * throws IllegalArgumentException, because equals is called on the stored value.
			 */
			public static ApiMethodType fromString(String stringValue) {
				for (ApiMethodType val : ApiMethodType.values()) {
					if (val.typeValue.equals(stringValue)) {
						return val;
					}
				}
				throw new IllegalArgumentException("Invalid extensionStatus: " + stringValue);
			}
		}
		
		/**
		 * Maps an int key to a lowercase format name; it offers no lookup by name.
		 */
		public enum responseFormatType{
			JSON(1,"json"),
			XML(2,"xml");
			
			private int typeKey;
			private String typeValue;
			
			responseFormatType(int type, String value) {
				this.typeKey = type;
				this.typeValue = value;
			}
			
			/**
			 * Returns the format string itself, not the constant: 1 gives "json" and 2 gives
			 * "xml", while any other key throws IllegalArgumentException.
			 */
			public static String fromKey(int type) {
				for (responseFormatType val : responseFormatType.values()) {
					if (val.typeKey == type) {
						return val.typeValue;
					}
				}
				throw new IllegalArgumentException("Invalid extensionStatus: " + type);
			}
		}

	/**
	 * Direction of a keyed page of client accounts: before or after the given account id.
	 */
	public enum FetchType {
		/**
		 * valueOf needs the constant name, "PREVIOUS" or "NEXT"; the lowercase string values are
		 * not accepted by it, and this enum offers no reverse lookup.
		 */
		PREVIOUS(-1, "previous"),
		NEXT(1, "next");
		private final int intValue;
		private final String stringValue;

		FetchType(int intValue, String stringValue) {
			this.intValue = intValue;
			this.stringValue = stringValue;
		}

		public String getStringValue() {
			return stringValue;
		}
		public int getIntValue() {
			return intValue;
		}
	}

	/**
	 * STATUS of a Service_Account_Contact row: 0 while the client user is invited, 1 once the
	 * invitation is accepted (the active contact).
	 */
	public enum ClientUserInviteStatus {
		/**
		 * asInt returns the stored status rather than the ordinal; the two happen to agree (0 and
		 * 1), but only the stored field is the value to persist.
		 */
		INVITED(0),
		INVITE_ACCEPTED(1);
		private final int status;

		ClientUserInviteStatus(int status) {
			this.status = status;
		}

		public int asInt() {
			return status;
		}
	}
}
