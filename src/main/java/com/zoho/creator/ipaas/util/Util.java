/*
 * Static helpers shared across the module: numeric field-type codes with an unmodifiable list of
 * types excluded from lookups, lazily created meta-info objects loaded by reflection, localized
 * messages with resource-bundle fallbacks and positional placeholders, link-name sanitizing, and
 * structural JSON comparison. The link-name helpers form a fixed pipeline in getValidLinkName, and
 * getMessage overloads all end in the bundle-based variant that does the lookup and substitution.
 */
package com.zoho.creator.ipaas.util;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.google.common.net.MediaType;
import com.zoho.creator.iengine.client.PaymentMetaInfo;
import com.zoho.creator.iengine.factory.IEClientFactory;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;

import org.json.JSONArray;
import org.json.JSONObject;

public class Util {

	private static Logger logger = Logger.getLogger(Util.class.getName());

	/**
	 * NONE is also used by isNotEmpty as the "no keys" length.
	 */
	public static final int NONE = 0;
	public static final int SINGLE_LINE = 1;
	public static final int PASSWORD = 2;
	public static final int MULTI_LINE = 3;
	public static final int EMAIL_ADDRESS = 4;
	public static final int NUMBER = 5;
	public static final int CURRENCY = 6;
	public static final int PERCENTAGE = 7;
	public static final int PHONE_NUMBER = 8;
	public static final int CHECK_BOX = 9;
	public static final int DATE = 10;
	public static final int TIME = 11;
	public static final int SINGLE_SELECT = 12;
	public static final int MULTI_SELECT = 13;
	public static final int PLAIN_TEXT = 14;
	public static final int SCRIPT = 15;
	/**
	 * The codes have gaps, e.g. 16, 17 and 23 are absent, so test types against these constants
	 * rather than numeric ranges.
	 */
	public static final int FILE_UPLOAD = 18;
	public static final int DECIMAL = 19;
	public static final int IMAGE = 20;
	public static final int URL = 21;
	public static final int DATE_TIME = 22;
	public static final int RICH_TEXT_AREA = 24;
	public static final int EXTERNAL_FIELD = 25;
	public static final int EXTERNAL_LINK_FIELD = 26;
	public static final int INLINE_SINGLE_SELECT = 29;
	public static final int SYSTEM_LOOKUP = 30;
	public static final int AUTO_NUMBER = 31;
	public static final int LOOKUP = 32;
	public static final int NAME = 33;
	public static final int ADDRESS = 34;
	public static final int SECTION = 35;
	public static final int SIGNATURE = 36;
	public static final int INTEGRATION = 37;
	public static final int ENCRYPTION = 38;
	public static final int LINK_FIELD = 39;
	public static final int ANNOTATION = 40;
	public static final int AUDIO = 137;
	public static final int VIDEO = 138;
	public static final int PREDICTION = 201;
	public static final int KEYWORD_EXTRACTOR = 202;
	public static final int SENTIMENT_ANALYSER = 203;
	public static final int OCR = 204;
	public static final int OBJECT_DETECTION = 205;
	public static final int ZIA_TEXT = 210;
	public static final int ZIA_MULTILINE = 211;
	public static final int AR = 221;

	public static final int POPUP_SINGLE = 95;
	public static final int PICK_LIST = 100;
	public static final int RADIO = 101;
	public static final int LIST = 102;
	public static final int CHECK_BOXES = 103;

	public static final int INLINE_PICK_LIST = 1100;
	public static final int INLINE_RADIO = 1101;
	
	public static final int SUB_FORM_INLINE = 97; //No I18N
	public static final int SUB_FORM_POPUP = 98; //No I18N
	public static final int SUB_FORM_GRID = 99; //No I18N

	/**
	 * Filled in the static block below and then replaced by an unmodifiable view, so any add after
	 * class initialization throws UnsupportedOperationException.
	 */
	public static List<Integer> lookupExcludedFieldsList = new ArrayList<Integer>();
	
	static {
		lookupExcludedFieldsList.add(PICK_LIST);
		lookupExcludedFieldsList.add(RADIO);
		lookupExcludedFieldsList.add(INLINE_RADIO);
		lookupExcludedFieldsList.add(CHECK_BOXES);
		lookupExcludedFieldsList.add(LIST);
		lookupExcludedFieldsList.add(SUB_FORM_GRID);
		lookupExcludedFieldsList.add(SUB_FORM_INLINE);
		lookupExcludedFieldsList.add(SUB_FORM_POPUP);
		lookupExcludedFieldsList.add(SECTION);
		lookupExcludedFieldsList.add(SINGLE_SELECT);
		lookupExcludedFieldsList.add(MULTI_SELECT);
		lookupExcludedFieldsList.add(CHECK_BOX);
		lookupExcludedFieldsList.add(FILE_UPLOAD);
		lookupExcludedFieldsList.add(IMAGE);
		lookupExcludedFieldsList.add(AUDIO);
		lookupExcludedFieldsList.add(VIDEO);
		lookupExcludedFieldsList.add(MULTI_LINE);
		lookupExcludedFieldsList.add(RICH_TEXT_AREA);
		lookupExcludedFieldsList.add(URL);
		lookupExcludedFieldsList.add(EXTERNAL_FIELD);
		lookupExcludedFieldsList.add(PLAIN_TEXT);
		lookupExcludedFieldsList.add(EXTERNAL_LINK_FIELD);
		lookupExcludedFieldsList.add(SIGNATURE);
		lookupExcludedFieldsList.add(ANNOTATION);
		lookupExcludedFieldsList.add(LINK_FIELD);
		
		lookupExcludedFieldsList = Collections.unmodifiableList(lookupExcludedFieldsList);
	}

	/**
	 * Created on the first call to the matching getter and reused afterwards.
	 */
	private static IEClientUserMetaInfo userMetaInfo;
	private static PaymentMetaInfo paymentMetaInfo;
	
	public static enum ResourceType {

        EXTENSION(1),
        APPLICATION(2);
		
		private int value;

        private ResourceType(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
        
        /**
         * Linear search over the two constants, e.g. 2 gives APPLICATION; any other value throws
         * IllegalArgumentException.
         */
        public static ResourceType fromValue(int value) {
            for (ResourceType type : ResourceType.values()) {
                if (type.getValue() == value) {
                    return type;
                }
            }
            throw new IllegalArgumentException("Invalid ResourceType: " + value);
        }
	}
	
	public static interface ResponseContentTypes {
		/**
		 * Guava renders these with a charset parameter, e.g. "application/json; charset=utf-8".
		 */
		public static final String APPLICATION_JSON_UTF8 = MediaType.JSON_UTF_8.toString();
		public static final String TEXT_HTML_UTF8 = MediaType.HTML_UTF_8.toString();
		public static final String TEXT_XTML_UTF8 = MediaType.XML_UTF_8.toString();
		public static final String APPLICATION_XML_UTF8 = MediaType.APPLICATION_XML_UTF_8.toString();
		public static final String TEXT_CSV_UTF8 = MediaType.CSV_UTF_8.toString();
	}

	public static IEClientUserMetaInfo getUserMetaInstance() {
		// If reflection fails, the error is logged and null is returned; the field stays null, so
		// the next call tries again.
		if (userMetaInfo == null) {
			try {
				userMetaInfo = (IEClientUserMetaInfo) Class.forName("com.zoho.creator.ipaas.clientimpl.IEClientUserMetaInfoImpl").newInstance();
			} catch (Exception e) {
				logger.log(Level.SEVERE, "Exception occured while initializing meta info", e);
			}
		}
		return userMetaInfo;
	}
	
	public static PaymentMetaInfo getPaymentMetaInstance() {
		// Same lazy pattern as getUserMetaInstance: a failed load returns null and is retried on
		// the next call.
		if(paymentMetaInfo == null){
			try {
				paymentMetaInfo = (PaymentMetaInfo) Class.forName("com.zoho.creator.iengine.integrator.zohocheckout.PaymentMetaInfoImpl").newInstance();
			}
			catch (Exception e) {
				logger.log(Level.SEVERE, "Exception occured while initializing payment meta info", e);
			}
		}
		return paymentMetaInfo;
	}

	public static String getMessage(Locale locale, String key, String[] args, boolean isLive) {
		// Live messages look in AppMessageResources then MessageResources; builder messages look
		// in MessageResources then BuilderMessages.
		return isLive ? Util.getLiveMessage(locale, key, args) : Util.getBuilderMessage(key, args, locale);
	}

	public static String getMessage(Locale locale, String key, boolean isLive) {
		return Util.getMessage(locale, key, (String[]) null, isLive);
	}

	public static Locale getLocale(HttpServletRequest request) {
		if (request == null) {
			// Without a request the locale falls back to English.
			return new Locale("en"); //No I18N
		}
		return request.getLocale();
	}

	private static String getBuilderMessage(String key, String[] args, Locale locale) {
		ResourceBundle rb = null;
		try {
			// getBundle throws only when no bundle exists for the base name at all, so the second
			// name is tried only in that case.
			rb = ResourceBundle.getBundle("MessageResources", locale);
		} catch (MissingResourceException mre) {
			try {
				rb = ResourceBundle.getBundle("BuilderMessages", locale);
			} catch (MissingResourceException e) {
				logger.log(Level.SEVERE, "Exception", e);
			}
		}
		return Util.getMessage(rb, key, args);
	}

	public static String getMessage(ResourceBundle rb, String key, String[] args) {
		// The key itself is the fallback result, returned when the bundle is null or lacks the
		// key.
		String toRet = key;
		if (rb == null) {
			return toRet;
		}
		try {
			toRet = rb.getString(key);
		} catch (MissingResourceException mre) {
			logger.log(Level.SEVERE, "Exception", mre);
		}
		if (args != null) {
			for (int i = 0; i < args.length; i++) {
				if (args[i] != null) {
					// Plain text replacement rather than MessageFormat: every "{i}" becomes
					// args[i], e.g. "Field {0} of {1}" with ["a","b"] gives "Field a of b"; a null
					// argument leaves its placeholder in place.
					toRet = toRet.replace("{" + i + "}", args[i]); //No	I18N
				}
			}
		}
		return toRet;
	}

	private static String getLiveMessage(Locale locale, String key, String[] arguments) {
		ResourceBundle rb = null;
		try {
			rb = ResourceBundle.getBundle("AppMessageResources", locale);
		} catch (MissingResourceException e) {
			// A missing live bundle is logged at INFO level only, since the next bundle may still
			// supply the message.
			logger.log(Level.INFO, e.getMessage());
			try {
				rb = ResourceBundle.getBundle("MessageResources", locale);
			} catch (MissingResourceException ex) {
				logger.log(Level.INFO, ex.getMessage());
			}
		}
		return Util.getMessage(rb, key, arguments);
	}
	
	/**
	 * Order matters: a non-ASCII letter survives trimTillAlpha but becomes "_" in replaceSpace, so
	 * "é1a" becomes "_1a", then "1a", then "a"; an all-digit input such as "123" ends as an empty
	 * string.
	 */
	public static String getValidLinkName(String compLinkName) {
		compLinkName = Util.trimTillAlpha(compLinkName);
		compLinkName = Util.replaceSpace(compLinkName);
		compLinkName = Util.trimEdges(compLinkName);
		compLinkName = Util.trimNumbersAndEdges(compLinkName);
		return compLinkName;
	}

	/**
	 * Drops leading characters up to the first letter; when the string holds no letter, the
	 * original is returned unchanged rather than emptied.
	 */
	public static String trimTillAlpha(String str) {
		StringBuilder sb = new StringBuilder(str);
		while (sb.length() > 0) {
			if (Character.isLetter(sb.charAt(0))) {
				return sb.toString();
			}
			sb.deleteCharAt(0);
		}
		return str;
	}

	private static String replaceSpace(String toReplace) {
		// Each run of characters outside ASCII letters, digits and underscore becomes a single
		// "_", e.g. "Form - Name!" gives "Form_Name_".
		String pattern = "[^a-zA-Z0-9_]{1,}"; //No	I18N
		String returnString = toReplace.replaceAll(pattern, "_"); //No	I18N
		return returnString;
	}

	public static String trimEdges(String name) {
		while ((name.length() > 0) && (name.charAt(0) == '_')) {
			name = name.substring(1);
		}
		int length = name.length();

		// The length is captured before the loop and re-read after each cut, so charAt always
		// checks the current last character.
		while ((name.length() > 0) && (name.charAt(length - 1) == '_')) {
			name = name.substring(0, length - 1);
			length = name.length();
		}
		return name;
	}

	public static String trimNumbersAndEdges(String name) {
		// Surrounding whitespace is trimmed first, then leading digits and underscores are
		// removed, so a link name never starts with either.
		name = name.trim();
		while ((name.length() > 0) && (Character.isDigit(name.charAt(0)) || (name.charAt(0) == '_'))) {
			name = name.substring(1);
		}
		return name;
	}
	
	public static List<Integer> getTypeFieldsExcludedForIntegrationField() {
		return IEClientFactory.getInstance().getClientServiceInfo().getTypeFieldsExcludedForIntegrationField();
	}
	
	public static boolean compareJson(JSONArray source, JSONArray destination) {
		// Two nulls count as equal and one null as unequal; otherwise the arrays are compared as
		// serialized JSON.
		if (!(source == null && destination == null)) { // not both null
			if (source == null || destination == null) { // one is null
				return false;
			}
			
			return compareJson (source.toString (), destination.toString ());
		}
		return true;	//both are null.
	}

	public static boolean compareJson(String source, String destination) {
		
		if (!(source == null && destination == null)) { // not both null
			if (source == null || destination == null) { // one is null
				return false;
			}
			// Comparison is on Jackson trees, so object key order is ignored while array element
			// order still matters.
			ObjectMapper objectMapper = new ObjectMapper();
			
			try {
				JsonNode sourceNode = objectMapper.readTree(source);
				JsonNode destinationNode = objectMapper.readTree(destination);
				return sourceNode.equals(destinationNode);
			} catch (JsonProcessingException e) {
				// Malformed JSON on either side makes the result false instead of throwing.
				logger.log(Level.SEVERE, "Exception occured while checking config params :: ", e);
			}
			return false;
		}
		return true;	//both are null.
	}

	public static boolean isNotEmpty (JSONObject json) {
		// False for null and for an object with no keys.
		return json != null && json.length () != NONE;
	}

}
