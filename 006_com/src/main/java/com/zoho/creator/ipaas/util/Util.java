/*
 * Shared helpers for the integration layer: integer field-type codes with a fixed list of types
 * excluded from lookups, lazily loaded singletons for user and payment metadata, and message
 * lookup across resource bundles with numbered placeholder substitution. It also holds response
 * content-type strings, a search criteria operator enum that carries the quote text to wrap around
 * values, and a link-name cleaner. The link-name cleaner runs four string passes in a fixed order.
 */
package com.zoho.creator.ipaas.util;

import com.google.common.net.MediaType;
import com.zoho.creator.iengine.client.PaymentMetaInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;

public class Util {
	
	private static Logger logger = Logger.getLogger(Util.class.getName());
	
	/**
	 * Integer codes for field types. The set has gaps, such as 16, 17 and 23, and separate high
	 * ranges like 1100 for inline variants, so compare by value and never use a code as an array
	 * index.
	 */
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

	public static final int SUB_FORM_INLINE = 97;
	public static final int SUB_FORM_POPUP = 98;
	public static final int SUB_FORM_GRID = 99;

	public static final int NONE = 0;
	
	/**
	 * Field types listed here are kept out of lookups. The list is filled once in the static block
	 * below.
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
		
		// After this wrapping, any call to add or remove on the list throws
		// UnsupportedOperationException. New excluded types must therefore be added in this block,
		// before this line.
		lookupExcludedFieldsList = Collections.unmodifiableList(lookupExcludedFieldsList);
	}
	
	private static IEClientUserMetaInfo userMetaInfo;
	private static PaymentMetaInfo paymentMetaInfo;
	
	/**
	 * Guava MediaType constants turned into header strings, each with a UTF-8 charset parameter.
	 */
	public interface ResponseContentTypes {
		String APPLICATION_JSON_UTF8 = MediaType.JSON_UTF_8.toString();
	    String TEXT_HTML_UTF8 = MediaType.HTML_UTF_8.toString();
	    String TEXT_XTML_UTF8 = MediaType.XML_UTF_8.toString();
	    String APPLICATION_XML_UTF8 = MediaType.APPLICATION_XML_UTF_8.toString();
	    String TEXT_CSV_UTF8 = MediaType.CSV_UTF_8.toString();
	}
	
	/**
	 * Loads the implementation class by reflection on the first call. If loading fails, the error
	 * is logged and null is returned; the field stays null, so the next call tries again.
	 */
	public static IEClientUserMetaInfo getUserMetaInstance() {
		if(userMetaInfo == null) {
			try {
				userMetaInfo = (IEClientUserMetaInfo) Class.forName("com.zoho.creator.ipaas.clientimpl.IEClientUserMetaInfoImpl").newInstance();
			}
			catch(Exception e) {
				logger.log(Level.SEVERE, "Exception occured while initializing meta info", e);
			}
		}
		
		return userMetaInfo;
	}
	
	public static PaymentMetaInfo getPaymentMetaInstance() {
		if(paymentMetaInfo == null) {
			try {
				paymentMetaInfo = (PaymentMetaInfo) Class.forName("com.zoho.creator.iengine.integrator.zohocheckout.PaymentMetaInfoImpl").newInstance();
			}
			catch(Exception e) {
				logger.log(Level.SEVERE, "Exception occured while initializing meta info", e);
			}
		}
		
		return paymentMetaInfo;
	}
	
	/**
	 * Live messages come from the app bundle and builder messages from the builder bundles. Both
	 * paths end in getMessage(ResourceBundle, ...), so a missing bundle or key gives back the key
	 * itself.
	 */
	public static String getMessage(Locale locale, String key, String[] args, boolean isLive) {
		
		String toRet = isLive ? getLiveMessage(locale, key, args) : getBuilderMessage(key, args, locale);

		return toRet;
	}
	
	public static String getMessage(Locale locale, String key, boolean isLive) {
		return getMessage(locale, key, null, isLive);
	}
	
	public static Locale getLocale(HttpServletRequest req) {
		// Without a request there is no Accept-Language to read, so English is used.
		if (req == null) {
			Locale defaultLocale = new Locale("en");
			return defaultLocale;
		} else {
			return req.getLocale();
		}
	}
	
	/**
	 * Tries MessageResources first and BuilderMessages only if that bundle is missing. If both are
	 * missing, rb stays null and the key is returned as is.
	 */
	private static String getBuilderMessage(String key, String[] args, Locale locale) {
		ResourceBundle rb = null;
		try {
			rb = ResourceBundle.getBundle("MessageResources", locale);
		} catch (MissingResourceException mre) {
			try {
				rb = ResourceBundle.getBundle("BuilderMessages", locale);
			} catch (MissingResourceException e) {
				logger.log(Level.SEVERE, "Exception", e);
			}
		}
		return getMessage(rb, key, args);
	}
	
	/**
	 * Never throws for a missing key: it logs and keeps the key as the text. Each non-null args[i]
	 * replaces every "{i}" in the text. For example, "Found {0} of {1}" with args {"3", null}
	 * gives "Found 3 of {1}".
	 */
	public static String getMessage(ResourceBundle rb, String key, String[] args) {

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
					// Plain text replace, not MessageFormat, so quotes and format types such as
					// {0,number} are not interpreted.
					toRet = toRet.replace("{" + i + "}", args[i]);
				}
			}
		}
		return toRet;
	}
	
	/**
	 * Tries AppMessageResources, then MessageResources. A missing bundle is logged at INFO only,
	 * unlike the builder path.
	 */
	private static String getLiveMessage(Locale locale, String key, String[] arguments) {
		
			ResourceBundle rb = null;
			try {
				rb = ResourceBundle.getBundle("AppMessageResources",locale);
			} catch (MissingResourceException e) {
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
		 * Each operator carries a numeric value, a name and the text to put before and after a
		 * criteria value. EQUALS wraps in single quotes, LIKE in '% and %', IN in parentheses, and
		 * STARTS_WITH adds nothing.
		 */
		public enum SearchCriteriaOperator {
		EQUALS(1, "equals", "'", "\'"),
		STARTS_WITH(2, "startsWith", "", ""),
		LIKE(3, "like", "'%", "%\'"),
		IN(4, "in", "(", ")");
		
		private int value;
		private String name;
		private String criteriaEncloserOpening;
		private String criteriaEncloserClosing;
		
		private SearchCriteriaOperator(int value, String name, String criteriaEncloserOpening, String criteriaEncloserClosing)
		{
			this.value = value;
			this.name = name;
			this.criteriaEncloserClosing = criteriaEncloserClosing;
			this.criteriaEncloserOpening = criteriaEncloserOpening;
		}
		
		public int getValue() {
			return value;
		}

		public String getName() {
			return name;
		}
		
		public String getCriteriaEncloserClosing() {
			return criteriaEncloserClosing;
		}

		public String getCriteriaEncloserOpening() {
			return criteriaEncloserOpening;
		}
		
		/**
		 * Linear search over the four constants; an unknown value throws IllegalArgumentException
		 * instead of returning null.
		 */
		public static SearchCriteriaOperator getFromValue(int value) throws IllegalArgumentException
		{
			for(SearchCriteriaOperator criteriaOperator : SearchCriteriaOperator.values())
			{
				if(criteriaOperator.value == value)
					return criteriaOperator;
			}
			throw new IllegalArgumentException("No SearchCriteriaOperator found for the given value : " + value);
		}
		
		/**
		 * Matches the name exactly and case-sensitively, for example "startsWith"; a null name
		 * throws NullPointerException.
		 */
		public static SearchCriteriaOperator getFromValue(String name) throws IllegalArgumentException
		{
			for(SearchCriteriaOperator criteriaOperator : SearchCriteriaOperator.values())
			{
				if(criteriaOperator.name.equals(name))
					return criteriaOperator;
			}
			throw new IllegalArgumentException("No SearchCriteriaOperator found for the given value : " + name);
		}
	};
	
	/**
	 * The order matters. For example, "  9 My-Form!" becomes "My-Form!", then "My_Form_", then
	 * "My_Form". A string with no letter at all, such as "123", passes through the first three
	 * steps unchanged and is emptied by the last one. A null input throws NullPointerException.
	 */
	public static String getValidLinkName(String compLinkName) 
	{
		compLinkName = trimTillAlpha(compLinkName);
		compLinkName = replaceSpace(compLinkName);
		compLinkName = trimEdges(compLinkName);
		compLinkName = trimNumbersAndEdges(compLinkName);
		return compLinkName;
	}
	
	/**
	 * Drops characters from the front until a letter leads. If no letter is found, it returns the
	 * input unchanged, not an empty string.
	 */
	private static String trimTillAlpha(String str) 
	{
		StringBuilder sb = new StringBuilder(str);
		while (sb.length() > 0)
		{
			if (Character.isLetter(sb.charAt(0))) 
			{
				return sb.toString();
			}
			sb.deleteCharAt(0);
		}
		return str;
	}
	
	private static String replaceSpace(String toReplace)
	{
		// Turns each run of one or more characters outside ASCII letters, digits and underscore
		// into a single underscore, so "a - b" becomes "a_b". Non-ASCII letters are replaced too.
		String pattern = "[^a-zA-Z0-9_]{1,}";
		String returnString = toReplace.replaceAll(pattern, "_");
		return returnString;
	}
	
	/**
	 * Removes every leading underscore, then every trailing one, and leaves inner underscores
	 * alone. A string made only of underscores becomes empty.
	 */
	public static String trimEdges(String name) 
	{
		while (name.length() > 0 && name.charAt(0) == '_')
		{
			name = name.substring(1);
		}
		int length = name.length();
		while (name.length() > 0 && name.charAt(length - 1) == '_')
		{
			name = name.substring(0, length - 1);
			length = name.length();
		}
		return name;
	}
	
	/**
	 * Removes leading digits and underscores after trimming whitespace, so that the result starts
	 * with a letter or is empty.
	 */
	private static String trimNumbersAndEdges(String name)
	{
		name = name.trim();
		while (name.length() > 0)
		{
			char ch = name.charAt(0);
			if (Character.isDigit(ch) || ch == '_')
			{
				name = name.substring(1);
			}
			else
			{
				break;
			}
		}
			return name;
	}
	
}
