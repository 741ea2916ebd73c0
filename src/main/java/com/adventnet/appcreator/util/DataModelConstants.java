// The data-model constants that the project's code reads (values taken from the callers where they show them; hosts come from settings).
package com.adventnet.appcreator.util;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Pattern;

/**
 * Every static final below that calls setting, settingFlag, settingInt, settingList, host, url or
 * mail is resolved once, when the class is first initialised, in declaration order. Setting a
 * system property after that changes none of these fields. Only getE2EEncryptionMap and
 * formTemplate read their settings again on each call.
 */
public class DataModelConstants {

	/** Reads a setting: system property first, then the environment (dots to underscores, upper case), then the default. */
	static String setting(String key, String def) {
		// A system property wins over the environment, so a -D option overrides an exported
		// variable for the same setting.
		String v = System.getProperty(key);
		if (v == null) {
			// The environment name turns both '.' and '-' into '_' and upper-cases the key with
			// Locale.ROOT, so zc.base.domain is looked up as ZC_BASE_DOMAIN whatever the default
			// locale is. The property lookup above still uses the original dotted key.
			v = System.getenv(key.replace('.', '_').replace('-', '_').toUpperCase(Locale.ROOT));
		}
		// An empty system property is not null, so the environment is never consulted for it, and
		// the empty value then gives way to def. def may itself be null; formTemplate relies on
		// that to detect an absent key.
		return v != null && !v.isEmpty() ? v : def;
	}

	static boolean settingFlag(String key, boolean def) {
		// Boolean.parseBoolean is true only for the text true in any case, so yes, 1 or on read as
		// false even when def is true. The default goes through String.valueOf, so an unset flag
		// parses back to def.
		return Boolean.parseBoolean(setting(key, String.valueOf(def)));
	}

	static int settingInt(String key, int def) {
		try {
			// The value is trimmed before parsing, so " 30 " gives 30. Anything that is not a
			// plain int, such as 30m or a number beyond the int range, falls back to def instead
			// of throwing.
			return Integer.parseInt(setting(key, String.valueOf(def)).trim());
		} catch (NumberFormatException e) {
			return def;
		}
	}

	static List<String> settingList(String key, String def) {
		List<String> out = new ArrayList<>();
		// Splits on commas, trims each part and drops blank parts, so "a, ,b," gives [a, b]. An
		// empty default splits to one empty part, which is dropped, giving an empty list rather
		// than a list holding "".
		for (String s : setting(key, def).split(",")) {
			if (!s.trim().isEmpty()) {
				out.add(s.trim());
			}
		}
		// The list is unmodifiable, so the public list fields built from it cannot be changed by
		// callers; add or set throws UnsupportedOperationException.
		return Collections.unmodifiableList(out);
	}

	/** Base host of this installation; every other host defaults to a name under it. */
	static final String BASE_DOMAIN = setting("zc.base.domain", "localhost");
	/**
	 * BASE_DOMAIN and SCHEME must stay declared above every field that calls host, url or mail.
	 * Static fields initialise in textual order, so a field placed earlier would read them while
	 * still null and bake the text null into its value.
	 */
	static final String SCHEME = setting("zc.scheme", "http");

	static String host(String key, String prefix) {
		// The default is the prefix, a dot, then BASE_DOMAIN, so host("zc.app.livedomain", "app")
		// gives app. plus BASE_DOMAIN. A set key replaces the whole host, not only the prefix, and
		// carries no scheme.
		return setting(key, prefix + "." + BASE_DOMAIN);
	}

	static String url(String key, String prefix) {
		// Like host, but with SCHEME and :// in front of the default. A set key replaces the whole
		// value, so it has to include its own scheme; SCHEME shapes only the default.
		return setting(key, SCHEME + "://" + prefix + "." + BASE_DOMAIN);
	}

	// ---------------------------------------------------------------- setup

	public static final String ZC_SETUPNAME = setting("zc.setupname", "local");
	/**
	 * These flags parse through settingFlag. IS_DEV_SETUP is the one here that defaults to true,
	 * and any value other than true, such as false or no, turns it off.
	 */
	public static final boolean IS_DEV_SETUP = settingFlag("zc.devsetup", true);
	public static final boolean IS_ME_PRODUCT = settingFlag("zc.me.product", false);
	public static final boolean IS_PLATFORM_SERVER = settingFlag("zc.platform.server", false);
	public static final boolean MANDATORY_MARKETING_FORM_ENABLED = settingFlag("zc.mandatory.marketing.form", false);
	public static final boolean SHARE_MIGRATION_CONSOLE_ENABLED = settingFlag("zc.share.migration.console", false);
	public static final boolean ZR_DELAY_BULK_SYNC = settingFlag("zc.reports.delay.bulk.sync", false);
	/**
	 * Falls back to 30 when the setting is unset, empty or not an int.
	 */
	public static final int ZR_BULK_SYNC_DELAY_MINS = settingInt("zc.reports.bulk.sync.delay.mins", 30);
	public static final String SERVICENAME = setting("zc.servicename", "creator");
	public static final String PRODUCT_NAME = setting("zc.product.name", "Creator");
	public static final String DEFAULTTIMEZONE = setting("zc.default.timezone", "GMT");
	public static final String DEFAULT_LOCALE = setting("zc.default.locale", "en_US");
	public static final String MICS_CREATOR_SERVICE_ID = setting("zc.mics.service.id", "creator");
	public static final String UD_SERVER_SERVICE_KEY = setting("zc.ud.service.key", "creator");
	public static final String SEND_MAIL_SERVER = setting("zc.mail.server", "localhost");
	public static final String SEND_MAIL_PORT = setting("zc.mail.port", "25");
	public static final String Z1_GALLERY_APP_DEVELOPER_SCOPE = setting("zc.gallery.developer.scope", "gallery");
	/**
	 * Parsed by parseLongs below; an empty setting gives an empty list.
	 */
	public static final List<Long> ZC_ZUIDS = parseLongs(setting("zc.internal.zuids", ""));
	public static final List<String> ZC_EMAIL_IDS = settingList("zc.internal.emailids", "");
	public static final List<String> ALL_DEMO_ACC_NAMES = settingList("zc.demo.accounts", "");
	public static final List<String> DEFAULT_DOMAIN_RESTRICTED_ACCOUNTS_LIST = settingList("zc.default.domain.restricted.accounts", "");
	public static final List<String> WORKAPP_LINKNAMES = settingList("zc.workapp.linknames", "");

	/**
	 * Uses the same split, trim and drop-blanks rule as settingList, but each part goes through
	 * Long.valueOf. A part that is not a whole number throws NumberFormatException during class
	 * initialisation, so the class fails to initialise rather than skipping the entry.
	 */
	private static List<Long> parseLongs(String csv) {
		List<Long> out = new ArrayList<>();
		for (String s : csv.split(",")) {
			if (!s.trim().isEmpty()) {
				out.add(Long.valueOf(s.trim()));
			}
		}
		return Collections.unmodifiableList(out);
	}

	// ---------------------------------------------------------------- hosts and urls

	public static final String CREATORURL = url("zc.url", "creator");
	/**
	 * Fields built with url carry SCHEME and ://, while fields built with host are bare host
	 * names. The two helpers are not interchangeable for an existing field, because they give
	 * differently shaped text.
	 */
	public static final String CREATORPLUS_URL = url("zc.plus.url", "plus");
	public static final String CREATOR_APP_LIVEDOMAIN = host("zc.app.livedomain", "app");
	public static final String CREATOR_NEWLIVEDOMAIN = host("zc.newlivedomain", "live");
	public static final String CREATOR_OLDLIVEDOMAIN = host("zc.oldlivedomain", "oldlive");
	public static final String CREATOR_PUBLIC_DOMAIN = host("zc.public.domain", "public");
	public static final String CREATOR_NEW_PUBLIC_DOMAIN = host("zc.new.public.domain", "newpublic");
	public static final String CREATOR_NEWLIVE_PUBLIC_DOMAIN = host("zc.newlive.public.domain", "livepublic");
	public static final String CRMDOMAIN = url("zc.crm.url", "crm");
	public static final String IAM_PORTAL_CONTEXT = setting("zc.iam.portal.context", "/portal");
	public static final String IAM_PORTAL_URL_WITH_FRONT_SLASH = setting("zc.iam.portal.path", "/portal");
	public static final String INTEGRATIONCALENDARURL = url("zc.calendar.url", "calendar");
	public static final String INTEGRATIONGADGETSURL = url("zc.gadgets.url", "gadgets");
	public static final String INTEGRATIONINVOICEURL = url("zc.invoice.url", "invoice");
	public static final String INTEGRATIONMEETINGSURL = url("zc.meetings.url", "meeting");
	public static final String INTEGRATIONPEOPLEURL = url("zc.people.url", "people");
	public static final String INTEGRATIONSHEET2APP_DOMAIN = host("zc.sheet2app.domain", "sheet2app");
	/**
	 * Has no setting of its own: it puts SCHEME and :// before the already resolved
	 * INTEGRATIONSHEET2APP_DOMAIN. Overriding zc.sheet2app.domain therefore changes both fields,
	 * and the domain field must stay declared above this one.
	 */
	public static final String INTEGRATIONSHEET2APP_SCHEMEDOMAIN = SCHEME + "://" + INTEGRATIONSHEET2APP_DOMAIN;
	public static final String INTEGRATION_SIGMA_URL = url("zc.sigma.url", "sigma");
	public static final String INTEGRATION_ZAPPS_HOST_URL = host("zc.zapps.host", "zapps");
	public static final String IP_LOCATION_URL = url("zc.iplocation.url", "iplocation");
	public static final String MARKETPLACEURL = url("zc.marketplace.url", "marketplace");
	/**
	 * The default is built from MARKETPLACEURL after its own override, so setting
	 * zc.marketplace.url also moves both derived urls unless they are set themselves. These two
	 * lines need MARKETPLACEURL to be declared above them.
	 */
	public static final String MARKETPLACE_CUSTOM_APPS_URL = setting("zc.marketplace.customapps.url", MARKETPLACEURL + "/app/");
	public static final String MARKETPLACE_GET_EXTENSION_URL = setting("zc.marketplace.extension.url", MARKETPLACEURL + "/getextension");
	public static final String MDM_SERVICE_API_URL = url("zc.mdm.url", "mdm");
	public static final String MICS_TIPENGINE_URL = url("zc.mics.tipengine.url", "tips");
	public static final String PREVIEW_ENGINE_URL = url("zc.preview.url", "preview");
	public static final String PREVIEW_ENGINE_PUBLIC_URL = url("zc.preview.public.url", "previewpublic");
	/**
	 * Same pattern on CREATORURL. PRICINGLINK and PRICING_URL default to the same text but read
	 * separate keys, so they can differ once one key is set.
	 */
	public static final String PRICINGLINK = setting("zc.pricing.link", CREATORURL + "/pricing");
	public static final String PRICING_URL = setting("zc.pricing.url", CREATORURL + "/pricing");
	/**
	 * The path suffix is appended after the setting is resolved, so an override such as
	 * zc.render.image.url supplies only the base and /image is still added. A value that already
	 * ends in /image would come out ending in /image/image. Several render APIs share the render
	 * prefix, but each reads its own key.
	 */
	public static final String PUPPETEER_IMAGE_API = url("zc.render.image.url", "render") + "/image";
	public static final String PUPPETEER_IMAGE_EDGE_API = url("zc.render.image.edge.url", "renderedge") + "/image";
	public static final String PUPPETEER_PDF_API_NEW = url("zc.render.pdf.url", "render") + "/pdf";
	public static final String PUPPETEER_REPORTS_PDF_API = url("zc.render.reports.url", "render") + "/reportpdf";
	public static final String PUPPETEER_OLD_REPORTS_PDF_API = url("zc.render.oldreports.url", "render") + "/oldreportpdf";
	public static final String REPORT_PDF_API = url("zc.report.pdf.url", "reportpdf");
	public static final String STOREURL = url("zc.store.url", "store");
	public static final String UD_SERVER_DOMAIN = url("zc.ud.url", "download");
	public static final String UD_SERVER_PUBLIC_DOMAIN = url("zc.ud.public.url", "publicdownload");
	public static final String ZEPTOMAIL_EXTERNAL_DOMAIN = url("zc.mailservice.url", "mailservice");
	public static final String ZMAPS_URL = host("zc.maps.host", "maps");
	public static final String ZOHO_DIRECTORY_URL = url("zc.directory.url", "directory");
	/**
	 * Defaults to a one-element list holding BASE_DOMAIN; a comma-separated setting gives several
	 * entries.
	 */
	public static final List<String> ZOHOINTRANET_DOMAINS = settingList("zc.intranet.domains", BASE_DOMAIN);
	public static final List<String> ZOHO_SYSADMIN_EU_DOMAINS = settingList("zc.sysadmin.eu.domains", BASE_DOMAIN);

	/**
	 * A separate holder class, initialised on its first use. Reading any of its fields first
	 * resolves HELP from zc.help.url, and every link below is HELP plus a fixed path, so one
	 * override moves them all.
	 */
	public static final class HelpUrlConstants {
		private HelpUrlConstants() {
		}
		/**
		 * Package-private base shared by the public links; HELPLINKURL is exactly this string.
		 */
		static final String HELP = url("zc.help.url", "help");
		public static final String HELPLINKURL = HELP;
		public static final String API_DOC = HELP + "/api";
		public static final String CXPORTAL_UPGRADE_SCREEN_HELPLINK = HELP + "/portal-upgrade";
		public static final String DEVELOPERZONEURL = HELP + "/developer";
		public static final String FORMEMBEDBACKLINKURL = HELP + "/embed-form";
		public static final String VIEWEMBEDBACKLINKURL = HELP + "/embed-report";
		public static final String REFERRALURL = HELP + "/referral";
		public static final String RELEASENOTESURL = HELP + "/release-notes";
		public static final String UNDERSTAND_SAML = HELP + "/saml";
		public static final String WEBINARURL = HELP + "/webinars";
	}

	public static final class IntegrationUrls {
		private IntegrationUrls() {
		}
		public static final String INTEGRTATIONZOHOAPIURL = url("zc.integration.api.url", "api");
		public static final String INTEGRATIONSPEECHPROURL = url("zc.integration.speech.url", "speech");
	}

	public static final class StoreUrls {
		private StoreUrls() {
		}
		/**
		 * Defaults to the empty string, so an absent or empty setting gives "" rather than null;
		 * the work app pair below behaves the same way.
		 */
		public static final String APPSTOREURL = setting("zc.mobile.appstore.url", "");
		public static final String PLAYSTOREURL = setting("zc.mobile.playstore.url", "");
	}

	public static final class WorkAppStoreUrls {
		private WorkAppStoreUrls() {
		}
		public static final String APPSTOREURL = setting("zc.workapp.appstore.url", "");
		public static final String PLAYSTOREURL = setting("zc.workapp.playstore.url", "");
	}

	public static final class ZohoInternalDomains {
		private ZohoInternalDomains() {
		}
		/** Host name part that marks the suite's own services in a url. */
		public static final String ZOHOSERVICENAME = setting("zc.internal.servicename", BASE_DOMAIN);
	}

	public static final class reportsUrlConstants {
		private reportsUrlConstants() {
		}
		public static final String REPURLHTTPS = url("zc.reports.url", "reports");
	}

	// ---------------------------------------------------------------- mail ids

	static String mail(String key, String local) {
		// The default address is the local part, then @, then BASE_DOMAIN, and a set key replaces
		// the whole address. Like host and url, this needs BASE_DOMAIN initialised first, which
		// holds because every mail field sits below it.
		return setting(key, local + "@" + BASE_DOMAIN);
	}

	/** Marker e-mail id of the public (not signed in) user row in MyUsers. */
	public static final String PUBLIC_USER_EMAILID = mail("zc.public.user.email", "public");
	public static final String APP_USER_EMAILID = mail("zc.app.user.email", "appuser");
	public static final String APP_CUSTOMER_MAILID = mail("zc.app.customer.email", "appcustomer");
	public static final String DOMAIN_USER_EMAILID = mail("zc.domain.user.email", "domainuser");
	public static final String EDIT_SUPPORT_ADMIN_EMAILID = mail("zc.edit.support.admin.email", "editsupportadmin");
	public static final String EDIT_SUPPORT_EMAILID = mail("zc.edit.support.email", "editsupport");
	public static final String COMMUNITYMANAGER_FROM_EMAIL = mail("zc.community.email", "community");
	public static final String CREATORPAYMENTS_MAILID = mail("zc.payments.email", "payments");
	public static final String CREATORTEAM_MAILID = mail("zc.team.email", "team");
	public static final String CREATOR_FORMS_MAILID_PUBLISH = mail("zc.publish.email", "publish");
	public static final String EXCEPTION_MAILID = mail("zc.exception.email", "exceptions");
	public static final String EXCP_MAIL_FROM_ADDR = mail("zc.exception.from.email", "noreply");
	public static final String INTERNAL_SUPPORT_EMAILID = mail("zc.internal.support.email", "internalsupport");
	/**
	 * Must stay above the mutable mailApiEmailKey, which copies this resolved value when the class
	 * initialises. This final field keeps the configured default even after the mutable one is
	 * reassigned.
	 */
	public static final String MAILAPIEMAIL_KEY = mail("zc.mailapi.email", "notifications");
	/** Sender address for mails sent through the mail service; replaced when the SMTP settings are loaded. */
	public static String mailApiEmailKey = MAILAPIEMAIL_KEY;
	public static final String PARTNER_SUPPORT_MAIL_ID = mail("zc.partner.support.email", "partnersupport");
	/**
	 * PRESALES_CC_EMAILS and PRE_SALES_EMAILID share the default local part presales but read
	 * different keys, so they give the same address until one key is set. REPLYTO_ADDR and
	 * EXCP_MAIL_FROM_ADDR likewise both default to noreply.
	 */
	public static final String PRESALES_CC_EMAILS = mail("zc.presales.cc.email", "presales");
	public static final String PRE_SALES_EMAILID = mail("zc.presales.email", "presales");
	public static final String REPLYTO_ADDR = mail("zc.replyto.email", "noreply");
	public static final String REVIEW_MARKETPLACE_EMAILID = mail("zc.marketplace.review.email", "marketplacereview");
	public static final String SALES_EMAILID = mail("zc.sales.email", "sales");
	public static final String SUPPORT_EMAILID = mail("zc.support.email", "support");
	public static final String SUPPORT_NOREPLY_EMAILID = mail("zc.support.noreply.email", "support-noreply");
	public static final String PRIORITY_SUPPORT_TRACKING = mail("zc.priority.support.tracking.email", "prioritysupport");
	public static final String ULTIMATE_USER_TRACKING = mail("zc.ultimate.user.tracking.email", "ultimateusers");

	// ---------------------------------------------------------------- system columns, labels and display names

	public static final String COLUMN_ADDEDUSER = "ADDED_USER";
	public static final String COLUMN_ADDEDUSER_ID = "ADDED_USER_ID";
	public static final String COLUMN_ADDEDTIME = "ADDED_TIME";
	public static final String COLUMN_MODIFIEDUSER = "MODIFIED_USER";
	public static final String COLUMN_MODIFIEDUSER_ID = "MODIFIED_USER_ID";
	public static final String COLUMN_MODIFIEDTIME = "MODIFIED_TIME";
	public static final String COLUMN_RECORDLINKID = "RECORD_LINK_ID";
	public static final String COLUMN_SEQUENCE_NUMBER = "SEQUENCE_NUMBER";

	/**
	 * LABEL_ values match VALID_LINK_NAME_PATTERN: they start with a letter and then use only
	 * letters, digits and underscores. The DISPLAY_ values below contain spaces and would not
	 * match, and the COLUMN_ values above are the upper-case forms.
	 */
	public static final String LABEL_ADDEDUSER = "Added_User";
	public static final String LABEL_ADDEDTIME = "Added_Time";
	public static final String LABEL_MODIFIEDUSER = "Modified_User";
	public static final String LABEL_MODIFIEDTIME = "Modified_Time";
	public static final String LABEL_ADDED_IP_ADDRESS = "Added_User_IP_Address";
	public static final String LABEL_MODIFIED_IP_ADDRESS = "Modified_User_IP_Address";
	public static final String LABEL_RECORDLINKID = "ID";
	public static final String LABEL_ZC_PAYMENT = "ZC_Payment";

	public static final String DISPLAY_ADDEDUSER = "Added User";
	public static final String DISPLAY_ADDEDTIME = "Added Time";
	public static final String DISPLAY_ADDED_IP_ADDRESS = "Added User IP Address";
	public static final String DISPLAY_MODIFIED_IP_ADDRESS = "Modified User IP Address";
	public static final String DISPLAY_RECORDLINKID = "ID";
	public static final String DISPLAY_ZC_PAYMENT = "Payment";

	public static final String FIELD_VALUES = "Field Values";
	public static final String ROW_NVIEW_VARIABLE = "row";
	public static final String API_CONSTANT = "API";

	/**
	 * Upper-case column names of composite field parts: the first eight run through the address
	 * parts to LATITUDE and LONGITUDE, and the last four are the name parts.
	 */
	public static final List<String> COMPOSITE_COMPONENT_COLUMN_NAMES = Collections.unmodifiableList(Arrays.asList(
			"ADDRESS_LINE_1", "ADDRESS_LINE_2", "DISTRICT_CITY", "STATE_PROVINCE", "POSTAL_CODE", "COUNTRY",
			"LATITUDE", "LONGITUDE", "PREFIX", "FIRST_NAME", "LAST_NAME", "SUFFIX"));
	/**
	 * These entries are lower case, so they equal the LATITUDE and LONGITUDE entries of the list
	 * above only under a case-insensitive comparison.
	 */
	public static final List<String> ADDRESS_COORDINATES_FIELDS = Collections.unmodifiableList(Arrays.asList("latitude", "longitude"));

	// ---------------------------------------------------------------- data types

	/** Generic (script side) data types, the names that getGenericType and getDataType give. */
	public static final String STRING_TYPE = "string";
	/**
	 * The generic names are not Java type names: a whole number is "long", a decimal "float" and a
	 * date or date-time "date". Each list type is list_ followed by its element type.
	 */
	public static final String NUMBER_TYPE = "long";
	public static final String DECIMAL_TYPE = "float";
	public static final String DATETIME_TYPE = "date";
	public static final String BOOLEAN_TYPE = "bool";
	public static final String SUB_FORM_TYPE = "subform";
	public static final String STRING_LIST_TYPE = "list_string";
	public static final String NUMBER_LIST_TYPE = "list_long";
	public static final String DECIMAL_LIST_TYPE = "list_float";
	public static final String DATETIME_LIST_TYPE = "list_date";
	public static final String BOOLEAN_LIST_TYPE = "list_bool";
	public static final String XML_LIST_TYPE = "list_xml";

	/** Maps an expression (database) data type such as BIGINT or TIMESTAMP to the generic type; anything else is a string. */
	public static String getDataType(String expDataType) {
		// A switch on a null String throws NullPointerException, so null is handled first and
		// mapped to string, like any unknown type.
		if (expDataType == null) {
			return STRING_TYPE;
		}
		switch (expDataType.trim().toUpperCase(Locale.ROOT)) {
		case "BIGINT":
		case "INTEGER":
		case "INT":
		case "LONG":
		case "NUMBER":
			return NUMBER_TYPE;
		case "DECIMAL":
		case "DOUBLE":
		case "FLOAT":
			return DECIMAL_TYPE;
		case "TIMESTAMP":
		case "DATETIME":
		case "DATE":
			return DATETIME_TYPE;
		case "BOOLEAN":
		case "BOOL":
			return BOOLEAN_TYPE;
		// Both STRINGLIST and a bare LIST give list_string. Types such as VARCHAR or TEXT fall to
		// the default and give string.
		case "STRINGLIST":
		case "LIST":
			return STRING_LIST_TYPE;
		case "BIGINTLIST":
			return NUMBER_LIST_TYPE;
		case "DECIMALLIST":
			return DECIMAL_LIST_TYPE;
		case "TIMESTAMPLIST":
			return DATETIME_LIST_TYPE;
		case "BOOLLIST":
			return BOOLEAN_LIST_TYPE;
		default:
			return STRING_TYPE;
		}
	}

	/** Maps a generic type back to the population (database) type name. */
	public static String getPopulationDataType(String genericType) {
		// This is not an exact inverse of getDataType. getDataType maps INT, LONG and NUMBER to
		// long, and this method maps long back only to BIGINT, so INT comes back as BIGINT. The
		// switch is case-sensitive and has no case for subform or list_xml, so those, "LONG" and
		// any unknown text give STRING.
		if (genericType == null) {
			return "STRING";
		}
		switch (genericType) {
		case NUMBER_TYPE:
			return "BIGINT";
		case DECIMAL_TYPE:
			return "DECIMAL";
		case DATETIME_TYPE:
			return "TIMESTAMP";
		case BOOLEAN_TYPE:
			return "BOOLEAN";
		case STRING_LIST_TYPE:
			return "STRINGLIST";
		case NUMBER_LIST_TYPE:
			return "BIGINTLIST";
		case DECIMAL_LIST_TYPE:
			return "DECIMALLIST";
		case DATETIME_LIST_TYPE:
			return "TIMESTAMPLIST";
		case BOOLEAN_LIST_TYPE:
			return "BOOLLIST";
		default:
			return "STRING";
		}
	}

	/** Currency components (field type 6) hold money values. */
	public static boolean isCurrencyType(Integer componentType) {
		// A null component type is not currency. Only code 6 passes, although getGenericType also
		// treats percent (7) and decimal (19) as float.
		return componentType != null && componentType.intValue() == 6;
	}

	/**
	 * Generic type of a form component type. Number (5) and auto number (31) are long (float with
	 * decimals), currency (6), percent (7) and decimal (19) are float, date (10) and date-time (22)
	 * are date, decision box (9) is bool, everything else (email 4, phone 8 ...) is string.
	 */
	public static String getGenericType(Integer componentType, int decimalPlace) {
		// A null component type gives string without looking at decimalPlace.
		if (componentType == null) {
			return STRING_TYPE;
		}
		switch (componentType.intValue()) {
		case 5:
		case 31:
			// Only the number and auto number types look at decimalPlace: (5, 2) gives float, and
			// (5, 0) gives long. Any negative count also gives long, including the -1 the Integer
			// overload passes for null. Currency stays float even with 0 decimals.
			return decimalPlace > 0 ? DECIMAL_TYPE : NUMBER_TYPE;
		case 6:
		case 7:
		case 19:
			return DECIMAL_TYPE;
		case 10:
		case 22:
			return DATETIME_TYPE;
		case 9:
			return BOOLEAN_TYPE;
		default:
			return STRING_TYPE;
		}
	}

	public static String getGenericType(Integer componentType, Integer decimalPlace) {
		// A missing decimal count becomes -1, which the branch above treats as no decimals, so
		// getGenericType(5, (Integer) null) gives long.
		return getGenericType(componentType, decimalPlace == null ? -1 : decimalPlace.intValue());
	}

	public static String getGenericType(int componentType, int decimalPlace) {
		// Boxes the type and passes decimalPlace as an int, which selects the (Integer, int)
		// overload rather than calling itself.
		return getGenericType(Integer.valueOf(componentType), decimalPlace);
	}

	/**
	 * Filled once by the static block below and afterwards only read through getCompTypeString. It
	 * is private, so no caller can add to it.
	 */
	private static final Map<Integer, String> COMPONENT_TYPE_NAMES = new HashMap<>();
	static {
		// codes of ZCDBFormField.ComponentType
		String[][] names = { { "1", "Single Line" }, { "2", "Password" }, { "3", "Multi Line" }, { "4", "Email" },
				{ "5", "Number" }, { "6", "Currency" }, { "7", "Percent" }, { "8", "Phone" }, { "9", "Decision Box" },
				{ "10", "Date" }, { "11", "Time" }, { "12", "Drop Down" }, { "13", "Multi Select" }, { "14", "Add Notes" },
				{ "15", "Formula" }, { "18", "File Upload" }, { "19", "Decimal" }, { "20", "Image" }, { "21", "Url" },
				{ "22", "Date-Time" }, { "23", "Subform" }, { "24", "Rich Text" }, { "29", "Radio" }, { "30", "Users" },
				{ "31", "Auto Number" }, { "32", "Lookup" }, { "33", "Name" }, { "34", "Address" }, { "35", "Section" },
				{ "36", "Signature" }, { "37", "Integration" }, { "42", "Barcode" }, { "137", "Audio" }, { "138", "Video" } };
		// Codes absent from the table, for example 16, 17 or 25, get no entry and fall back to
		// their digits in getCompTypeString.
		for (String[] n : names) {
			COMPONENT_TYPE_NAMES.put(Integer.valueOf(n[0]), n[1]);
		}
	}

	/** Readable name of a form component type, or the number itself when it is not listed. */
	public static String getCompTypeString(Integer componentType) {
		// A null type gives the empty string rather than the text null.
		if (componentType == null) {
			return "";
		}
		String name = COMPONENT_TYPE_NAMES.get(componentType);
		// An unlisted code comes back as its digits, so getCompTypeString(16) is "16".
		return name != null ? name : String.valueOf(componentType);
	}

	public static String getCompTypeString(int componentType) {
		return getCompTypeString(Integer.valueOf(componentType));
	}

	// ---------------------------------------------------------------- field groups

	public static final List<Integer> MEDIA_FIELDS = Collections.unmodifiableList(Arrays.asList(18, 20, 36, 137, 138));
	/**
	 * Both lists hold the same five codes, which COMPONENT_TYPE_NAMES names File Upload, Image,
	 * Signature, Audio and Video. They are separate objects, so editing the codes of one line does
	 * not change the other.
	 */
	public static final List<Integer> DOWNLOADABLE_FIELDS = Collections.unmodifiableList(Arrays.asList(18, 20, 36, 137, 138));
	/**
	 * By the component table these codes are Multi Line, Add Notes, File Upload, Image, Rich Text,
	 * Section, Signature, Audio and Video.
	 */
	public static final List<Integer> GROUPSORTDEPRECATEDFIELDS = Collections.unmodifiableList(Arrays.asList(3, 14, 18, 20, 24, 35, 36, 137, 138));
	/**
	 * By the component table these codes are Decision Box, Drop Down, Radio and Lookup.
	 */
	public static final List<Integer> EQUALOPERATORFIELDS = Collections.unmodifiableList(Arrays.asList(9, 12, 29, 32));

	/** Display types of multi select fields (Form_Multi_Select.DISPLAY_TYPE) that are shown as a subform. */
	private static final List<Integer> SUBFORM_DISPLAY_TYPES = Collections.unmodifiableList(Arrays.asList(5, 6));

	/**
	 * Returns the shared unmodifiable list itself, not a copy.
	 */
	public static List<Integer> getSubFormDisplayType() {
		return SUBFORM_DISPLAY_TYPES;
	}

	/** Same display types as an array for an IN criteria. */
	public static Integer[] getMulSelSubFormTypeList() {
		// toArray builds a new array on every call, so a caller may change it without touching
		// SUBFORM_DISPLAY_TYPES. With the list (5, 6), the result is {5, 6}.
		return SUBFORM_DISPLAY_TYPES.toArray(new Integer[0]);
	}

	public static final int SYSTEM_USERS_FIELD = 1;
	public static final int SYSTEM_CUSTOMERS_FIELD = 2;

	// ---------------------------------------------------------------- roles

	public static final Integer[] ELIGIBLE_USER_ROLES = { 1, 3, 4 }; // the super admin, developers and users, as AccountUsersMetaBean lists them
	public static final Integer[] NON_ADMIN_USER_ROLES = { 2, 3 };
	public static final Integer[] PORTAL_RELATED_USER_ROLES = { 4, 5 };

	// ---------------------------------------------------------------- search, context, buttons

	public static final int DISABLE_SEARCH = 0;
	public static final int ENABLE_SEARCH = 1;
	public static final int ADVANCED_SEARCH = 2;
	public static final int AUTO_SEARCH = 3;

	/**
	 * These are Integer objects rather than int. Compare them with equals or intValue, because ==
	 * between two Integer objects tests identity.
	 */
	public static final Integer CONTEXT_ADD = 1;
	public static final Integer CONTEXT_UPDATE = 2;
	public static final Integer CONTEXT_DELETE = 3;

	public static final int BUTTON_ON_ADD = 1;
	public static final int BUTTON_ON_EDIT = 2;

	/**
	 * Index 0 is an empty placeholder, so a button type code can index the array directly; code 3
	 * reads "update".
	 */
	private static final String[] BUTTON_TYPES = { "", "submit", "reset", "update", "cancel", "custom" };

	/** Name of a form button type (1 submit, 2 reset, 3 update, 4 cancel, 5 custom). */
	public static String getStringforButtonType(Integer buttonType) {
		// The unboxing comparisons run only after the null check. Code 0, negatives and anything
		// from 6 up return "" instead of throwing ArrayIndexOutOfBoundsException.
		if (buttonType == null || buttonType < 1 || buttonType >= BUTTON_TYPES.length) {
			return "";
		}
		return BUTTON_TYPES[buttonType];
	}

	public static String getButtonTypeStrForLiveMode(Integer buttonType) {
		// Upper-cases the same name with Locale.ROOT, so 5 gives CUSTOM and an out-of-range code
		// still gives "".
		return getStringforButtonType(buttonType).toUpperCase(Locale.ROOT);
	}

	/**
	 * Same placeholder-at-0 layout: event 4 reads "on validate" and event 7 "on click", while 8
	 * and above are out of range.
	 */
	private static final String[] FORM_ACTIONS = { "", "on add", "on edit", "on delete", "on validate", "on success",
			"on load", "on click" };

	public static String getFormActionString(Integer event) {
		// The bound is the array length, so adding a name to FORM_ACTIONS widens the accepted
		// range with no other change.
		if (event == null || event < 1 || event >= FORM_ACTIONS.length) {
			return "";
		}
		return FORM_ACTIONS[event];
	}

	/**
	 * Component actions use their own numbering, separate from form actions: 2 here is "on
	 * update", while 2 in FORM_ACTIONS is "on edit".
	 */
	private static final String[] FORM_COMP_ACTIONS = { "", "on user input", "on update", "on add row", "on delete row" };

	public static String getFormCompActionString(Integer type) {
		if (type == null || type < 1 || type >= FORM_COMP_ACTIONS.length) {
			return "";
		}
		return FORM_COMP_ACTIONS[type];
	}

	// ---------------------------------------------------------------- calendar

	public static final int MONTH = 1;
	public static final int WEEK = 2;
	public static final int DAY = 3;
	public static final int timelineWeek = 4;
	public static final String MONTH_STR = "month";
	public static final String WEEK_STR = "week";
	public static final String DAY_STR = "day";

	/**
	 * The array order carries the 0-is-Sunday numbering, so reordering it would shift every day
	 * name.
	 */
	private static final String[] DAYS = { "Sunday", "Monday", "Tuesday", "Wednesday", "Thursday", "Friday", "Saturday" };

	/** Week day name, 0 (or 7) being Sunday. */
	public static String getDayString(Integer day) {
		if (day == null) {
			return "";
		}
		// floorMod keeps the index in 0..6 even for negatives: 7 and 0 give Sunday, 8 gives Monday
		// and -1 gives Saturday. The % operator would give -1 there and throw.
		return DAYS[Math.floorMod(day.intValue(), 7)];
	}

	// ---------------------------------------------------------------- widths, units, layout

	public static final int WIDTH_IN_PIXELS = 1;
	public static final int WIDTH_IN_PERCENTAGE = 2;

	public static String getUnitOfWidthStr(Integer unit) {
		if (unit == null) {
			return "";
		}
		// Only code 2 gives "%". Code 1 and every other non-null code, including unknown ones,
		// give "px".
		return unit.intValue() == WIDTH_IN_PERCENTAGE ? "%" : "px";
	}

	/** Geofencing distance units as stored on a form: M mile, K kilometre, N nautical mile. */
	public static final Character GEOFENCING_UNIT_MILE = 'M';
	public static final Character GEOFENCING_UNIT_KILOMETER = 'K';
	public static final Character GEOFENCING_UNIT_NAUTICALMILE = 'N';

	/**
	 * Layout codes are set explicitly rather than taken from ordinal(), so reordering the
	 * constants keeps the stored values.
	 */
	public enum FORM_LAYOUT {
		AUTO(0), LEFT(1), TOP_BOTTOM(2);

		private final int value;

		FORM_LAYOUT(int value) {
			this.value = value;
		}

		public int getValue() {
			return value;
		}

		/** Layout code of a layout name (auto, left, top_bottom); -1 when unknown. */
		public static int getLayoutValue(String name) {
			// Matches the constant identifier ignoring case, so "top_bottom" gives 2, while
			// "top-bottom" or "Top Bottom" give -1. A null name never matches, since
			// equalsIgnoreCase(null) is false.
			for (FORM_LAYOUT l : values()) {
				if (l.name().equalsIgnoreCase(name)) {
					return l.value;
				}
			}
			return -1;
		}
	}

	/**
	 * Here the field called name is the lower-case label, distinct from the inherited name()
	 * method, which returns the constant identifier; the lookups below use both.
	 */
	public enum APP_THEME_LAYOUT {
		TABABR(1, "tab"), ONECOULMN(2, "onecolumn"), BOTTOMBAR(3, "bottombar");

		private final int value;
		private final String name;

		APP_THEME_LAYOUT(int value, String name) {
			this.value = value;
			this.name = name;
		}

		public int getValue() {
			return value;
		}

		public static int getLayoutValue(String name) {
			for (APP_THEME_LAYOUT l : values()) {
				// Accepts either the label or the constant identifier: "tab" and "TABABR" both
				// give 1, and "onecolumn" gives 2. A null or unknown name gives -1.
				if (l.name.equalsIgnoreCase(name) || l.name().equalsIgnoreCase(name)) {
					return l.value;
				}
			}
			return -1;
		}

		/**
		 * The reverse lookup returns the label, so getLayoutName(1) is "tab". An unknown code
		 * returns null, not a default.
		 */
		public static String getLayoutName(int value) {
			for (APP_THEME_LAYOUT l : values()) {
				if (l.value == value) {
					return l.name;
				}
			}
			return null;
		}
	}

	public enum APP_THEME_COLOUR {
		BLUE(1, "blue"), GREEN(2, "green"), RED(3, "red"), ORANGE(4, "orange"), PURPLE(5, "purple"),
		DARKGREY(6, "darkgrey"), BROWN(7, "brown"), PINK(8, "pink"), TEAL(9, "teal");

		private final int value;
		private final String name;

		APP_THEME_COLOUR(int value, String name) {
			this.value = value;
			this.name = name;
		}

		public int getValue() {
			return value;
		}

		/**
		 * Matches only the label field, but ignoring case, so "BLUE" and "blue" both give 1. A
		 * null or unknown name gives -1, and getColourName of an unknown code gives null.
		 */
		public static int getColourValue(String name) {
			for (APP_THEME_COLOUR c : values()) {
				if (c.name.equalsIgnoreCase(name)) {
					return c.value;
				}
			}
			return -1;
		}

		public static String getColourName(int value) {
			for (APP_THEME_COLOUR c : values()) {
				if (c.value == value) {
					return c.name;
				}
			}
			return null;
		}
	}

	/**
	 * Unlike the theme enums, both lookups here fall back to LEFT instead of returning -1 or null.
	 */
	public enum LogoPlacement {
		LEFT(1, "left"), CENTER(2, "center"), RIGHT(3, "right");

		private final int code;
		private final String placement;

		LogoPlacement(int code, String placement) {
			this.code = code;
			this.placement = placement;
		}

		public String getPlacement() {
			return placement;
		}

		public static String getPlacement(int code) {
			for (LogoPlacement p : values()) {
				if (p.code == code) {
					return p.placement;
				}
			}
			// An unknown code, such as 0 or 4, gives "left".
			return LEFT.placement;
		}

		public static int getPositionCode(String placement) {
			for (LogoPlacement p : values()) {
				if (p.placement.equalsIgnoreCase(placement)) {
					return p.code;
				}
			}
			// A null or unknown placement text gives code 1.
			return LEFT.code;
		}
	}

	/**
	 * Falls back to NONE both ways: an unknown code gives "none", and a null or unknown name gives
	 * 0. Matching on the preference text ignores case.
	 */
	public enum LogoPreference {
		NONE(0, "none"), COMPANY_LOGO(1, "company_logo"), APP_LOGO(2, "app_logo");

		private final int logoCode;
		private final String preference;

		LogoPreference(int logoCode, String preference) {
			this.logoCode = logoCode;
			this.preference = preference;
		}

		public int getLogoCode() {
			return logoCode;
		}

		public String getPreference() {
			return preference;
		}

		public static String getPreference(int logoCode) {
			for (LogoPreference p : values()) {
				if (p.logoCode == logoCode) {
					return p.preference;
				}
			}
			return NONE.preference;
		}

		public static int getLogoCode(String preference) {
			for (LogoPreference p : values()) {
				if (p.preference.equalsIgnoreCase(preference)) {
					return p.logoCode;
				}
			}
			return NONE.logoCode;
		}
	}

	public enum WebApplicationFontName {
		SYSTEMFONT(0, "System Font"), OPENSANS(1, "Open Sans"), LATO(2, "Lato"), ROBOTO(3, "Roboto"),
		SANFRANSISCO(4, "San Francisco");

		private final int fontCode;
		private final String fontName;

		WebApplicationFontName(int fontCode, String fontName) {
			this.fontCode = fontCode;
			this.fontName = fontName;
		}

		public int getFontCode() {
			return fontCode;
		}

		public String getFontName() {
			return fontName;
		}

		/**
		 * An unknown code gives null here, while getFontCode gives -1 for an unknown name.
		 */
		public static String getFontName(int fontCode) {
			for (WebApplicationFontName f : values()) {
				if (f.fontCode == fontCode) {
					return f.fontName;
				}
			}
			return null;
		}

		public static int getFontCode(String fontName) {
			for (WebApplicationFontName f : values()) {
				// Accepts the shown name or the identifier, ignoring case, so "open sans",
				// "OPENSANS" and "OpenSans" all give 1. Both "San Francisco" and "SANFRANSISCO"
				// give 4.
				if (f.fontName.equalsIgnoreCase(fontName) || f.name().equalsIgnoreCase(fontName)) {
					return f.fontCode;
				}
			}
			return -1;
		}
	}

	// ---------------------------------------------------------------- application status and buckets

	public enum WebApplicationStatus {
		/**
		 * Stored codes are the explicit intValues 1 to 14, not ordinals; ENABLE has ordinal 0 but
		 * is stored as 1.
		 */
		ENABLE(1), DISABLE(2), DELETED(3), LOCKED(4), SYSTEM_DISABLE(5), DEVELOPER_BLOCKED(6), IDLE(7),
		SETUP_REQUIRED(8), ENVIRONMENT_SETUP_REQUIRED(9), ENVIRONMENT_SETUP_IN_PROGRESS(10),
		APP_RESTORE_IN_PROGRESS(11), APP_STATUS_ENCRYPTING(12), APP_STATUS_MAINTENANCE_MODE(13),
		PRIVATEPUBLISH_CLONED_APP(14);

		private final int intValue;

		WebApplicationStatus(int intValue) {
			this.intValue = intValue;
		}

		public int getIntValue() {
			return intValue;
		}

		/** Status of a stored value; null when the value is unknown. */
		public static WebApplicationStatus fromIntValue(Integer value) {
			// A null input gives null instead of an unboxing NullPointerException.
			if (value == null) {
				return null;
			}
			// Scans all 14 constants. A code outside 1..14, such as 0, also gives null, so callers
			// have to handle null on both paths.
			for (WebApplicationStatus s : values()) {
				if (s.intValue == value.intValue()) {
					return s;
				}
			}
			return null;
		}
	}

	public enum UsageBucket {
		PRODUCTION(1), PREPRODUCTION(2);

		private final int intValue;

		UsageBucket(int intValue) {
			this.intValue = intValue;
		}

		public int getIntValue() {
			return intValue;
		}
	}

	public enum DomainConfiguredFor {
		ORG_CUSTOM_DOMAIN(1), CUSTOMER_PORTAL(2);

		private final int value;

		DomainConfiguredFor(int value) {
			this.value = value;
		}

		public int getValue() {
			return value;
		}
	}

	/**
	 * ENABLED is declared first, with ordinal 0 but value 1, and DISABLED has ordinal 1 but value
	 * 0. Storing ordinal() instead of getValue() would swap the two.
	 */
	public enum DomainStatus {
		ENABLED(1), DISABLED(0);

		private final int value;

		DomainStatus(int value) {
			this.value = value;
		}

		public int getValue() {
			return value;
		}
	}

	public enum DomainType {
		INHOUSE(1), CUSTOM(2);

		private final int value;

		DomainType(int value) {
			this.value = value;
		}

		public int getValue() {
			return value;
		}
	}

	public enum DomainVerificationStatus {
		YET_TO_VERIFY(0), CNAME_VERIFIED(1), SSL_VERIFIED(2);

		private final int value;

		DomainVerificationStatus(int value) {
			this.value = value;
		}

		public int getValue() {
			return value;
		}
	}

	public static final List<String> CUSTOM_DOMAIN_PROPERTIES = Collections.unmodifiableList(Arrays.asList(
			"domainName", "status", "type", "configuredFor"));

	// ---------------------------------------------------------------- devices and agents

	public static final List<Integer> DEVICELIST = Collections.unmodifiableList(Arrays.asList(1, 2, 3));

	/**
	 * The device codes 1 to 3 are the same values DEVICELIST holds.
	 */
	public enum SYSTEM_DEVICE_TYPE {
		WEB(1, "web"), TABLET(2, "tablet"), PHONE(3, "phone");

		private final int type;
		private final String deviceName;

		SYSTEM_DEVICE_TYPE(int type, String deviceName) {
			this.type = type;
			this.deviceName = deviceName;
		}

		public String getDeviceName() {
			return deviceName;
		}

		public int getType() {
			return type;
		}

		public static String getDeviceName(int type) {
			for (SYSTEM_DEVICE_TYPE d : values()) {
				if (d.type == type) {
					return d.deviceName;
				}
			}
			// An unknown code, such as 0 or 4, falls back to "web" rather than null.
			return WEB.deviceName;
		}

		/** Device of a device name; web when the name is unknown. */
		public static SYSTEM_DEVICE_TYPE getDeviceTypeObj(String deviceName) {
			// The name match ignores case, so "Phone" gives PHONE. A null or unknown name gives
			// WEB.
			for (SYSTEM_DEVICE_TYPE d : values()) {
				if (d.deviceName.equalsIgnoreCase(deviceName)) {
					return d;
				}
			}
			return WEB;
		}
	}

	/**
	 * A null type is treated as web too. Each path returns the name of a constant, so the result
	 * is not null.
	 */
	public static String getDeviceNameString(Integer deviceType) {
		return deviceType == null ? SYSTEM_DEVICE_TYPE.WEB.getDeviceName() : SYSTEM_DEVICE_TYPE.getDeviceName(deviceType.intValue());
	}

	public static final class CreatorAgentsUserAgent {
		private CreatorAgentsUserAgent() {
		}
		/**
		 * The entries are upper case; the checks below upper-case the incoming agent type before
		 * calling contains.
		 */
		public static final List<String> V1USERAGENTS = Collections.unmodifiableList(Arrays.asList("CREATORMOBILEANDROID", "CREATORMOBILEIOS"));
		/**
		 * Includes the work app and bookings agents, which isCreatorMobileApp then excludes by
		 * prefix.
		 */
		public static final List<String> USERAGENTS = Collections.unmodifiableList(Arrays.asList(
				"CREATORMOBILEANDROID", "CREATORMOBILEIOS", "ANDROID", "IOS", "IPHONE", "WORKAPPANDROID", "WORKAPPIOS",
				"BOOKINGSANDROID", "BOOKINGSIOS"));
		public static final List<String> APIUSERAGENTS = Collections.unmodifiableList(Arrays.asList("ANDROID", "IOS", "IPHONE"));
		public static final List<String> PORTALDELETEUSERAGENTS = Collections.unmodifiableList(Arrays.asList("ANDROID", "IOS"));
	}

	public static final class INTERNALSERVICEUSERAGENTS {
		private INTERNALSERVICEUSERAGENTS() {
		}
		/**
		 * Each list defaults to a single entry when the setting is empty; a comma-separated
		 * setting gives several.
		 */
		public static final List<String> INTERNALUSERAGENTS = settingList("zc.internal.useragents", "CREATORINTERNAL");
		public static final List<String> MICROSERVICEUSERAGENT = settingList("zc.microservice.useragents", "CREATORMICROSERVICE");
	}

	/**
	 * A prefix test, so any agent type starting with WORKAPP in any case counts, whether listed or
	 * not; null gives false.
	 */
	public static boolean isWorkAppMobileApp(String agentType) {
		return agentType != null && agentType.toUpperCase(Locale.ROOT).startsWith("WORKAPP");
	}

	public static boolean isBookingsMobileApp(String agentType) {
		return agentType != null && agentType.toUpperCase(Locale.ROOT).startsWith("BOOKINGS");
	}

	/**
	 * Three checks run in order: upper-cased membership in USERAGENTS, then not a work app, then
	 * not a bookings app. "android" and "CreatorMobileIOS" give true, and "workappandroid" is
	 * listed but excluded, so it gives false. Null stops at the first test and gives false.
	 */
	public static boolean isCreatorMobileApp(String agentType) {
		return agentType != null && CreatorAgentsUserAgent.USERAGENTS.contains(agentType.toUpperCase(Locale.ROOT))
				&& !isWorkAppMobileApp(agentType) && !isBookingsMobileApp(agentType);
	}

	/**
	 * A request comes from the mobile app when its agent type says so, or when a portal or code signed app sends
	 * device details with a mobile user agent.
	 */
	public static boolean isCreatorMobileApp(String agentType, String userAgent, boolean isPortal, boolean isCodeSignedApp,
			Map<String, String> deviceInfo) {
		// A matching agent type decides on its own; the remaining arguments are looked at only
		// when it does not match.
		if (isCreatorMobileApp(agentType)) {
			return true;
		}
		// The user agent fallback needs all of these: a portal or code-signed app, a non-null and
		// non-empty deviceInfo, and a non-null userAgent. With an empty deviceInfo the answer is
		// false whatever the user agent says.
		if ((isPortal || isCodeSignedApp) && deviceInfo != null && !deviceInfo.isEmpty() && userAgent != null) {
			// Lower-casing makes the substring test ignore case, so a user agent containing
			// "iPhone" or "iPad" matches. ipad counts here even though no agent list names it.
			String ua = userAgent.toLowerCase(Locale.ROOT);
			return ua.contains("android") || ua.contains("iphone") || ua.contains("ipad");
		}
		return false;
	}

	public enum CODESIGN_ERROR_ENUM {
		GENERAL(0, "Unable to sign the app. Please try again."),
		CERTIFICATE(1, "The signing certificate is not valid."),
		PROVISIONING(2, "The provisioning profile is not valid."),
		KEYSTORE(3, "The keystore or its password is not valid.");

		private final int type;
		private final String errorMsg;

		CODESIGN_ERROR_ENUM(int type, String errorMsg) {
			this.type = type;
			this.errorMsg = errorMsg;
		}

		/**
		 * An unknown type falls back to the general message, so the result is always one of the
		 * four texts.
		 */
		public static String getErrorMsg(int type) {
			for (CODESIGN_ERROR_ENUM e : values()) {
				if (e.type == type) {
					return e.errorMsg;
				}
			}
			return GENERAL.errorMsg;
		}
	}

	// ---------------------------------------------------------------- files

	public static final long DS_SIZE_LIMIT_DEFAULT = 50L * 1024 * 1024;
	/**
	 * Entries are lower case with no leading dot; FileExtensions below reuses this list for its
	 * image group.
	 */
	public static final List<String> imageFileExtensionsList = Collections.unmodifiableList(Arrays.asList(
			"jpg", "jpeg", "png", "gif", "bmp", "tif", "tiff", "webp", "svg", "ico", "heic"));
	/**
	 * A subset of the image list: gif, svg, ico and heic are left out.
	 */
	public static final List<String> ocrImageFileExtensionsList = Collections.unmodifiableList(Arrays.asList(
			"jpg", "jpeg", "png", "bmp", "tif", "tiff", "webp"));
	/** Characters not allowed in stored file names (a regex class); callers replace them with '_'. */
	public static final String zfsExcludedParamList = "[\\\\/:*?\"<>|]";
	/**
	 * The anchors make the pattern cover the whole string even with find(). "a_1" passes, while
	 * "1a", "_a", "a-b" and the empty string fail.
	 */
	public static final Pattern VALID_LINK_NAME_PATTERN = Pattern.compile("^[A-Za-z][A-Za-z0-9_]*$");

	/**
	 * Groups are searched in declaration order and the first list holding the extension wins. No
	 * extension appears in two groups at present, so the order matters only if a list gains an
	 * entry another already has.
	 */
	public enum FileExtensions {
		IMAGE_EXTENSIONS("image", imageFileExtensionsList),
		AUDIO_EXTENSIONS("audio", Arrays.asList("mp3", "wav", "ogg", "m4a", "aac", "flac", "wma")),
		VIDEO_EXTENSIONS("video", Arrays.asList("mp4", "mov", "avi", "mkv", "webm", "wmv", "flv", "m4v", "3gp")),
		DOCUMENT_EXTENSIONS("document", Arrays.asList("pdf", "doc", "docx", "xls", "xlsx", "ppt", "pptx", "txt", "csv", "odt", "ods", "odp", "rtf"));

		private final String fileType;
		private final List<String> fileExtensions;

		FileExtensions(String fileType, List<String> fileExtensions) {
			this.fileType = fileType;
			// Each list is wrapped as unmodifiable. Arrays.asList lists are already fixed-size,
			// and the wrapper also blocks set.
			this.fileExtensions = Collections.unmodifiableList(fileExtensions);
		}

		public List<String> getFileExtensions() {
			return fileExtensions;
		}

		/** Kind of file of an extension (image, audio, video, document); "other" when not listed. */
		public static String getFileType(String extension) {
			if (extension != null) {
				// Only the case is normalised, not a leading dot, so "JPG" gives image but ".jpg"
				// gives other.
				String ext = extension.toLowerCase(Locale.ROOT);
				for (FileExtensions f : values()) {
					if (f.fileExtensions.contains(ext)) {
						return f.fileType;
					}
				}
			}
			return "other";
		}
	}

	public enum FILE_UPLOAD_TYPES {
		IMAGE("image"), PDF("pdf");

		private final String fileTypeKey;

		FILE_UPLOAD_TYPES(String fileTypeKey) {
			this.fileTypeKey = fileTypeKey;
		}

		public String getFileTypeKey() {
			return fileTypeKey;
		}
	}

	/**
	 * Lower-case extensions without a dot; these are what getFileExtension returns for service ids
	 * 1 to 5.
	 */
	public static final String VIEW_ATTACHMENT_PDF = "pdf";
	public static final String VIEW_ATTACHMENT_CSV = "csv";
	public static final String VIEW_ATTACHMENT_XLS = "xls";
	public static final String VIEW_ATTACHMENT_TSV = "tsv";
	public static final String VIEW_ATTACHMENT_JSON = "json";

	/** File extension of an export service id: 1 pdf, 2 csv, 3 xls, 4 tsv, 5 json. */
	public static String getFileExtension(int serviceId) {
		// A service id outside 1..5, such as 0, gives the empty string.
		switch (serviceId) {
		case 1:
			return VIEW_ATTACHMENT_PDF;
		case 2:
			return VIEW_ATTACHMENT_CSV;
		case 3:
			return VIEW_ATTACHMENT_XLS;
		case 4:
			return VIEW_ATTACHMENT_TSV;
		case 5:
			return VIEW_ATTACHMENT_JSON;
		default:
			return "";
		}
	}

	// ---------------------------------------------------------------- reports and charts

	private static final String[] REPORT_TYPES = { "", "list", "calendar", "summary", "grid", "spreadsheet", "timeline",
			"kanban", "map", "pivot", "chart" };

	public static String getStringforReportTypeInt(int reportType) {
		// Index 0 holds an empty placeholder and is excluded by the > 0 test. So 0, negatives and
		// 11 or more give "", while 1 gives list and 10 gives chart.
		return reportType > 0 && reportType < REPORT_TYPES.length ? REPORT_TYPES[reportType] : "";
	}

	/** Report type name as the script (deluge) syntax writes it. */
	public static String getStringforReportTypeIntDs(Integer reportType) {
		// Uses the same table as getStringforReportTypeInt; a null code gives "".
		return reportType == null ? "" : getStringforReportTypeInt(reportType.intValue());
	}

	private static final String[] CHART_TYPES = { "", "bar", "column", "line", "area", "pie", "doughnut", "scatter",
			"stackedbar", "stackedcolumn", "stackedarea", "bubble", "funnel" };

	/** Chart type code of a chart type name; 0 when unknown. */
	public static int getChartTypeInt(String chartType) {
		// The loop starts at 1, skipping the empty placeholder, so an empty or unknown name falls
		// through to 0. The match ignores case: "Pie" gives 5 and "stackedBar" gives 8. Null never
		// matches.
		for (int i = 1; i < CHART_TYPES.length; i++) {
			if (CHART_TYPES[i].equalsIgnoreCase(chartType)) {
				return i;
			}
		}
		return 0;
	}

	public static final Map<Integer, String> dimensionMap;
	static {
		// LinkedHashMap keeps insertion order, which dimensionValues depends on; the wrapped map
		// is unmodifiable.
		Map<Integer, String> m = new LinkedHashMap<>();
		m.put(1, "1:1");
		m.put(2, "4:3");
		m.put(3, "3:4");
		m.put(4, "16:9");
		m.put(5, "9:16");
		m.put(6, "3:2");
		m.put(7, "2:3");
		dimensionMap = Collections.unmodifiableMap(m);
	}
	/**
	 * Must stay below the static block that fills dimensionMap. It joins the values in order as
	 * "1:1, 4:3, 3:4, 16:9, 9:16, 3:2, 2:3".
	 */
	public static final String dimensionValues = String.join(", ", dimensionMap.values());

	// ---------------------------------------------------------------- rich text and fonts

	public static final Map<Integer, String> richTextProperties;
	private static final Map<Integer, String> FONT_FAMILIES;
	private static final Map<Integer, String> FONT_SIZES;
	static {
		// Rich text options get codes 1 to 17 in array order: bold is 1, fontfamily 5 and redo 17.
		Map<Integer, String> r = new LinkedHashMap<>();
		String[] opts = { "bold", "italic", "underline", "strikethrough", "fontfamily", "fontsize", "fontcolor",
				"backgroundcolor", "alignment", "list", "indent", "link", "image", "table", "clearformat", "undo", "redo" };
		for (int i = 0; i < opts.length; i++) {
			r.put(i + 1, opts[i]);
		}
		richTextProperties = Collections.unmodifiableMap(r);

		// Font families are numbered from 101 (Arial) to 110 (Roboto) and sizes from 201. The
		// three tables use separate code ranges, so a code alone shows which table it belongs to.
		Map<Integer, String> f = new LinkedHashMap<>();
		String[] fams = { "Arial", "Courier New", "Georgia", "Tahoma", "Times New Roman", "Trebuchet MS", "Verdana",
				"Lato", "Open Sans", "Roboto" };
		for (int i = 0; i < fams.length; i++) {
			f.put(101 + i, fams[i]);
		}
		FONT_FAMILIES = Collections.unmodifiableMap(f);

		Map<Integer, String> s = new LinkedHashMap<>();
		int[] sizes = { 8, 10, 12, 14, 16, 18, 24, 36 };
		for (int i = 0; i < sizes.length; i++) {
			// Each size is stored with its px unit: 201 is "8px", 203 is "12px" and 208 is "36px".
			s.put(201 + i, sizes[i] + "px");
		}
		FONT_SIZES = Collections.unmodifiableMap(s);
	}

	/**
	 * A null or unknown code gives null; getRichTextOption(5) is "fontfamily".
	 */
	public static String getRichTextOption(Integer code) {
		return code == null ? null : richTextProperties.get(code);
	}

	/**
	 * True only for the codes 101 to 110.
	 */
	public static boolean isFontFamily(Integer code) {
		return code != null && FONT_FAMILIES.containsKey(code);
	}

	/**
	 * A null code or one outside 101..110 gives null; 103 gives "Georgia".
	 */
	public static String getFontFamily(Integer code) {
		return code == null ? null : FONT_FAMILIES.get(code);
	}

	/** Code of a font family name; -1 when unknown. */
	public static int getFontFamily_Num(String name) {
		for (Map.Entry<Integer, String> e : FONT_FAMILIES.entrySet()) {
			// The name is trimmed and matched ignoring case, so " arial " gives 101. A null name
			// is compared as null, which never matches, so it gives -1.
			if (e.getValue().equalsIgnoreCase(name == null ? null : name.trim())) {
				return e.getKey();
			}
		}
		return -1;
	}

	/**
	 * A null code or one outside 201..208 gives null.
	 */
	public static String getFontSize(Integer code) {
		return code == null ? null : FONT_SIZES.get(code);
	}

	/** Code of a font size ("12" or "12px"); -1 when unknown. */
	public static int getFontSize_Num(String size) {
		if (size == null) {
			return -1;
		}
		// Normalises to the stored form: " 12PX " and "12" both become "12px" and give 203.
		String s = size.trim().toLowerCase(Locale.ROOT);
		if (!s.endsWith("px")) {
			s = s + "px";
		}
		// The match is exact after normalising, so a size not in the table, such as 13, or "12 px"
		// with a space, gives -1.
		for (Map.Entry<Integer, String> e : FONT_SIZES.entrySet()) {
			if (e.getValue().equals(s)) {
				return e.getKey();
			}
		}
		return -1;
	}

	/**
	 * The boolean records whether a display type keeps decimal places; NUMBER is the only one that
	 * does not.
	 */
	public enum NumberFieldDisplayType {
		NUMBER(1, false), DECIMAL(2, true), PERCENT(3, true), CURRENCY(4, true);

		private final int value;
		private final boolean decimal;

		NumberFieldDisplayType(int value, boolean decimal) {
			this.value = value;
			this.decimal = decimal;
		}

		/** Whether a number field shown with this display type keeps decimal places. */
		public static boolean hasDecimalLength(Integer displayType) {
			if (displayType == null) {
				return false;
			}
			// Matches the stored code: 1 gives false, 2 to 4 give true, and null or an unknown
			// code gives false.
			for (NumberFieldDisplayType t : values()) {
				if (t.value == displayType.intValue()) {
					return t.decimal;
				}
			}
			return false;
		}

		/** Same check for the display type name a number field bean keeps ("DECIMAL", "PERCENTAGE", ...). */
		public static boolean hasDecimalLength(String displayType) {
			if (displayType == null) {
				return false;
			}
			String name = displayType.trim().toUpperCase();
			// The bean name PERCENTAGE differs from the constant name PERCENT, so it is rewritten
			// first. "percentage" then gives true, "number" gives false, and an unknown name gives
			// false.
			if ("PERCENTAGE".equals(name)) {
				name = PERCENT.name();
			}
			for (NumberFieldDisplayType t : values()) {
				if (t.name().equals(name)) {
					return t.decimal;
				}
			}
			return false;
		}
	}

	/**
	 * The type numbers follow this enum's own list and do not line up with COMPONENT_TYPE_NAMES;
	 * for example, 3 is EMAIL here but Multi Line there.
	 */
	public enum fieldIcons {
		SINGLE_LINE(1, "icon-singleline"), MULTI_LINE(2, "icon-multiline"), EMAIL(3, "icon-email"),
		RICH_TEXT(4, "icon-richtext"), NUMBER(5, "icon-number"), PERCENT(6, "icon-percent"),
		DECIMAL(7, "icon-decimal"), CURRENCY(8, "icon-currency"), DECISION_BOX(9, "icon-decisionbox"),
		DATE(10, "icon-date"), DROPDOWN(11, "icon-dropdown"), RADIO(12, "icon-radio"),
		MULTI_SELECT(13, "icon-multiselect"), CHECKBOX(14, "icon-checkbox"), FORMULA(15, "icon-formula"),
		URL(17, "icon-url"), IMAGE(18, "icon-image"), FILE_UPLOAD(20, "icon-fileupload"),
		DATE_TIME(22, "icon-datetime"), USERS(23, "icon-users"), TIME(25, "icon-time"), PHONE(26, "icon-phone"),
		NAME(27, "icon-name"), AUTO_NUMBER(28, "icon-autonumber"), SIGNATURE(29, "icon-signature"),
		ADDRESS(30, "icon-address"), SUBFORM(31, "icon-subform"), AUDIO(32, "icon-audio"), VIDEO(33, "icon-video");

		private final int type;
		private final String iconName;

		fieldIcons(int type, String iconName) {
			this.type = type;
			this.iconName = iconName;
		}

		/**
		 * An unknown type, such as 16, gives the generic "icon-field".
		 */
		public static String getIconName(int type) {
			for (fieldIcons f : values()) {
				if (f.type == type) {
					return f.iconName;
				}
			}
			return "icon-field";
		}
	}

	// ---------------------------------------------------------------- widgets, webhooks, api groups

	public enum WidgetConfigurationType {
		INTEGER(1), STRING(2), BOOLEAN(3), FLOAT(4), APPLICATION(5), FORM(6), REPORT(7), FIELD(8), PAGE(9), VARIABLE(10);

		private final int dataType;

		WidgetConfigurationType(int dataType) {
			this.dataType = dataType;
		}

		public int getDataType() {
			return dataType;
		}

		/** Configuration type of a stored data type; null when unknown. */
		public static WidgetConfigurationType getConfig(int dataType) {
			// Scans the constants in order; an unknown data type gives null.
			for (WidgetConfigurationType t : values()) {
				if (t.dataType == dataType) {
					return t;
				}
			}
			return null;
		}
	}

	public enum WEBHOOK_SERVICE_TYPE {
		/**
		 * The constant ZAPPIER carries the service text ZAPIER, and lookups match the text. So
		 * "zapier" gives ZAPPIER, while "ZAPPIER" matches no service text and falls back to
		 * CUSTOM.
		 */
		ZAPPIER(1, "ZAPIER"), CUSTOM(2, "CUSTOM");

		private final int type;
		private final String service;

		WEBHOOK_SERVICE_TYPE(int type, String service) {
			this.type = type;
			this.service = service;
		}

		public int getType() {
			return type;
		}

		public String getService() {
			return service;
		}

		/** Webhook service of a service name; CUSTOM when the name is unknown. */
		public static WEBHOOK_SERVICE_TYPE getService(String serviceName) {
			// This static getService(String) returns the enum constant, while the instance
			// getService() returns its text. A null or unknown name gives CUSTOM.
			for (WEBHOOK_SERVICE_TYPE t : values()) {
				if (t.service.equalsIgnoreCase(serviceName)) {
					return t;
				}
			}
			return CUSTOM;
		}
	}

	public static final class V2ApiGroupNames {
		private V2ApiGroupNames() {
		}
		public static final List<String> V2APIGROUP = Collections.unmodifiableList(Arrays.asList(
				"data", "meta", "publish", "bulk", "custom"));
	}

	public static final List<String> API_PACKAGES = Collections.unmodifiableList(Arrays.asList("api_package", "v2api_package"));
	/**
	 * An empty list unless the setting lists urls.
	 */
	public static final List<String> CRM_RELATED_LIST_URLS = settingList("zc.crm.relatedlist.urls", "");
	public static final String DYNAMIC_CRM = "DYNAMIC_CRM";

	// ---------------------------------------------------------------- spaces, languages, formats

	public static final String[] RESERVED_SPACENAMES = { "admin", "administrator", "api", "app", "apps", "support",
			"help", "login", "logout", "signin", "signup", "static", "public", "portal", "settings", "www" };

	/**
	 * Entries are exact strings that use underscores; "en-US" with a hyphen is not among them,
	 * though getLanguageClassName accepts either separator.
	 */
	public static final List<String> SUPORTED_LANGUAGE = Collections.unmodifiableList(Arrays.asList(
			"en", "en_US", "de", "de_DE", "es", "es_ES", "fr", "fr_FR", "it", "it_IT", "ja", "ja_JP", "nl", "nl_NL",
			"pt", "pt_BR", "ru", "ru_RU", "zh", "zh_CN", "zh_TW", "ko", "ko_KR", "sv", "pl", "tr", "ar"));

	public static final List<String> DATEPICKER_SUPORTED_FORMATS = Collections.unmodifiableList(Arrays.asList(
			"dd-MMM-yyyy", "MMM-dd-yyyy", "yyyy-MMM-dd", "dd-MMM-yy", "dd MMM yyyy", "MMM dd, yyyy"));

	/** Css class that picks the fonts of a locale's script. */
	public static String getLanguageClassName(String locale) {
		if (locale == null) {
			return "lang-default";
		}
		// Takes the part before the first '_' or '-', so "zh_TW" gives lang-cjk, "he-IL" gives
		// lang-rtl, and "en" or "" gives lang-default.
		String lang = locale.split("[_-]")[0].toLowerCase(Locale.ROOT);
		switch (lang) {
		case "ja":
		case "zh":
		case "ko":
			return "lang-cjk";
		case "ar":
		case "he":
			return "lang-rtl";
		default:
			return "lang-default";
		}
	}

	// ---------------------------------------------------------------- filters

	/** Escape tokens used in filter values carried in urls; each one is put in place of its character. */
	public static final String FILTER_AMPERSAND_CONSTANT = "ZC_AMP_ZC";
	/**
	 * FILTER_COLON_CONSTANT and ZC_COLON_CONSTANT hold the same token, so a value encoded with
	 * either decodes with the other.
	 */
	public static final String FILTER_COLON_CONSTANT = "ZC_COLON_ZC";
	public static final String FILTER_COMMA_CONSTANT = "ZC_COMMA_ZC";
	public static final String FILTER_QUOTS_CONSTANT = "ZC_QUOT_ZC";
	public static final String FILTER_SEMICOLON_CONSTANT = "ZC_SEMICOLON_ZC";
	public static final String FILTER_SLASH_CONSTANT = "ZC_SLASH_ZC";
	public static final String ZC_COLON_CONSTANT = "ZC_COLON_ZC";

	// ---------------------------------------------------------------- phone numbers

	public static final class PhoneNumberUtil {
		private PhoneNumberUtil() {
		}

		/** Code points allowed in a phone number besides digits and '+'. */
		public static final List<Integer> ALLOWEDSYMBOLS = Collections.unmodifiableList(Arrays.asList(
				(int) ' ', (int) '-', (int) '(', (int) ')', (int) '.'));

		/** Removes the digits, '+' and the allowed symbols; what is left are the characters not allowed. */
		public static String removeAllValidCharacters(String value) {
			// A null input gives null.
			if (value == null) {
				return null;
			}
			// Walks code points rather than chars, so a character outside the basic plane is kept
			// whole in the result.
			StringBuilder sb = new StringBuilder();
			value.codePoints().forEach(cp -> {
				// Character.isDigit accepts digits of any script, not just 0-9, and
				// ALLOWEDSYMBOLS.contains boxes cp and compares by value. For "+1 (234) 567-890
				// ext", every digit, '+', space, parenthesis and '-' is dropped and "ext" is left.
				// An input made only of allowed characters leaves "".
				if (!Character.isDigit(cp) && cp != '+' && !ALLOWEDSYMBOLS.contains(cp)) {
					sb.appendCodePoint(cp);
				}
			});
			return sb.toString();
		}
	}

	// ---------------------------------------------------------------- encryption

	/** End to end encryption settings that the client is told about. */
	public static Map<String, String> getE2EEncryptionMap() {
		// Built afresh on every call from the current settings, unlike the static fields, so a
		// changed system property shows up on the next call. The map is mutable, ordered enabled,
		// algorithm, keySize, and holds every value as text.
		Map<String, String> m = new LinkedHashMap<>();
		m.put("enabled", String.valueOf(settingFlag("zc.e2e.enabled", false)));
		m.put("algorithm", setting("zc.e2e.algorithm", "RSA-OAEP"));
		// A keysize that is not a whole number falls back to 2048 through settingInt.
		m.put("keySize", String.valueOf(settingInt("zc.e2e.keysize", 2048)));
		return m;
	}

	// ---------------------------------------------------------------- form templates

	/** The script of form template templId, from setting zc.form.template.<id>; an unknown template throws. */
	public static String getFormTemplString(int templId, javax.servlet.http.HttpServletRequest request) {
		// Template 3 reads the system property zc.form.template.3 or the environment variable
		// ZC_FORM_TEMPLATE_3.
		return formTemplate("zc.form.template.", templId);
	}

	/** The script of the dummy (no data) form template templId, from setting zc.form.template.dummy.<id>. */
	public static String getDummyFormTemplString(int templId, javax.servlet.http.HttpServletRequest request) {
		// For id 3 the key is zc.form.template.dummy.3, or ZC_FORM_TEMPLATE_DUMMY_3 in the
		// environment. The dummy part comes before the id, so the two families do not share a key.
		return formTemplate("zc.form.template.dummy.", templId);
	}

	static String formTemplate(String prefix, int templId) {
		// def is null here, so setting returns null both when the key is absent and when it is set
		// to an empty value. The empty case therefore throws below as well.
		String script = setting(prefix + templId, null);
		if (script == null) {
			// The message names the id, so a missing template fails at this call rather than later
			// with a null script.
			throw new IllegalArgumentException("No form template " + templId);
		}
		return script;
	}
}
