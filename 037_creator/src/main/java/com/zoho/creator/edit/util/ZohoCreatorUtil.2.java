package com.zoho.creator.edit.util;

import com.adventnet.appcreator.user.CreatorUser;
import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.BusinessUtil;
import com.adventnet.appcreator.util.CreatorIAMUtil;
import com.adventnet.appcreator.util.SendMailUtil;
import com.adventnet.appcreator.util.ServerSettings;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Persistence;
import com.adventnet.persistence.ReadOnlyPersistence;
import com.adventnet.persistence.Row;
import com.google.common.net.MediaType;
import com.zoho.creator.metaobject.instance.ZCFormField;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Currency;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.regex.Pattern;
import javax.servlet.http.HttpServletRequest;
import org.apache.commons.lang.StringUtils;
import org.apache.commons.lang.math.NumberUtils;

public class ZohoCreatorUtil {

	private static Logger out = Logger.getLogger(ZohoCreatorUtil.class.getName());

	/**
	 * Guava renders each as a full media type with its charset parameter, e.g. "application/json;
	 * charset=utf-8".
	 */
	public interface ResponseContentTypes {
		public static final String APPLICATION_JSON_UTF8 = MediaType.JSON_UTF_8.toString();
		public static final String TEXT_HTML_UTF8 = MediaType.HTML_UTF_8.toString();
		public static final String TEXT_XTML_UTF8 = MediaType.XML_UTF_8.toString();
		public static final String APPLICATION_XML_UTF8 = MediaType.APPLICATION_XML_UTF_8.toString();
		public static final String TEXT_CSV_UTF8 = MediaType.CSV_UTF_8.toString();
	}

	public enum FunctionLanguage {
		DELUGE_FUNCION("Deluge", 0), NODEJS_FUNCTION("NodeJs", 1), JAVA_FUNCTION("Java", 2), PYTHON_FUNCTION("Python", 3), GOLANG_FUNCTION("Golang", 4);

		String languageName;
		int languageType;

		public String getLanguageName() {
			return this.languageName;
		}

		public int getLanguageType() {
			return this.languageType;
		}

		FunctionLanguage(String languageName, int languageType) {
			this.languageName = languageName;
			this.languageType = languageType;
		}

		/**
		 * Returns null when no language has that type.
		 */
		public static String getFunctionLanguageName(int languageType) {
			for (FunctionLanguage eachLanguage : FunctionLanguage.values()) {
				if (eachLanguage.getLanguageType() == languageType) {
					return eachLanguage.getLanguageName();
				}
			}
			return null;
		}
	}

	public enum AppWorkFlowType {
		/**
		 * Values and strings are not one-to-one. FORM_SCHEDULE_EVENT and RECORD_SCHEDULE_EVENT
		 * both hold "schedule" and 3, CUSTOM_SCHEDULE_EVENT holds "schedule" with 4, and 6 shares
		 * "form" with 1. Both lookups return the first match in declaration order, so reordering
		 * constants changes their results.
		 */
		FORM_EVENT("form", 1), APPROVAL_EVENT("approval", 2), FORM_SCHEDULE_EVENT("schedule", 3), RECORD_SCHEDULE_EVENT("schedule", 3), CUSTOM_SCHEDULE_EVENT("schedule", 4), FORM_PRE_ACTION("presuccess", 8), STATELESS_BUTTON_EVENT("form", 6), PAYMENT_WF("payment", 7), CUSTOM_ACTION_EVENT("functions", 5), BLUEPRINT("Blueprint", 10);

		String typeString;
		int typeValue;

		public String getTypeString() {
			return this.typeString;
		}

		public int getTypeValue() {
			return this.typeValue;
		}

		AppWorkFlowType(String typeString, int typeValue) {
			this.typeString = typeString;
			this.typeValue = typeValue;
		}

		/**
		 * Returns null for an unknown value.
		 */
		public static String getWorkFlowTypeString(int typeVal) {
			for (AppWorkFlowType eachType : AppWorkFlowType.values()) {
				if (eachType.getTypeValue() == typeVal) {
					return eachType.getTypeString();
				}
			}
			return null;
		}

		/**
		 * The match ignores case. "schedule" gives 3 and "form" gives 1 because those constants
		 * come first. An unknown or null string gives -1.
		 */
		public static int getWorkFlowTypeValue(String typeString) {
			for (AppWorkFlowType eachType : AppWorkFlowType.values()) {
				if (eachType.getTypeString().equalsIgnoreCase(typeString)) {
					return eachType.getTypeValue();
				}
			}
			return -1;
		}
	}

	public static class UploadFieldAttributes {
		public static final String SHAREDBY = "sharedBy";
		public static final String FILEPATH = "filepath";
		public static final String DOWNALOAD = "download";
		public static final String PRIVATELINK = "privateLink";
		public static final String APPLINKNAME = "appLinkName";
		public static final String RECLINKID = "recLinkID";
		public static final String VIEWLINKNAME = "viewLinkName";
		public static final String FIELDLINKNAME = "fieldLinkName";
		public static final String IMAGEDOWNLOAD = "image-download";
		public static final String PDFIMAGEDOWNLOAD = "image-download-pdf";
		public static final String APIFILEDOWNLOADURL = "/DownloadFileFromMig.do";
		public static final String IMAGEFILEPATH = "/sharedBy/appLinkName/viewLinkName/fieldName/image";
		/**
		 * Template length plus one, here 50 + 1 = 51. Editing IMAGEFILEPATH changes it.
		 */
		public static final int LENGTH = IMAGEFILEPATH.length() + 1;
	}

	public static Persistence getPersistence() {
		return AppCreatorUtil.getPersistence();
	}

	public static Persistence getPersistenceLite() {
		return AppCreatorUtil.getPersistenceLite();
	}

	@Deprecated
	public static Persistence getPersistence(String scope) {
		return AppCreatorUtil.getPersistence(scope);
	}

	@Deprecated
	public static Persistence getPersistenceLite(String scope) {
		return AppCreatorUtil.getPersistenceLite(scope);
	}

	@Deprecated
	public static ReadOnlyPersistence getCachedPer(String scope) {
		return AppCreatorUtil.getCachedPer(scope);
	}

	@Deprecated
	public static ReadOnlyPersistence getCachedPer() {
		return AppCreatorUtil.getCachedPer();
	}

	public static String getLoginUserZuid() {
		return AppCreatorUtil.getLoginUserZuid();
	}
	
	public static Long getCurrentZuid() {
        // Returns -100 when there is no current user.
        Long loginUserZuid=-100L;
        CreatorUser user=CreatorIAMUtil.getCurrentUser();
        if(user!=null) {
        		loginUserZuid =user.getZUID();
        }
        return loginUserZuid;
	}

	public static String getLoginUserEmail() {
		return AppCreatorUtil.getLoginUserEmail();
	}

	public static String getLoginUserName() {
		return AppCreatorUtil.getLoginUserName();
	}

	public static String getScreenNameFromZuid(Long zuid) {
		return AppCreatorUtil.getScreenNameFromZuid(zuid);
	}

	public static Long getZuidFromScreenName(String screenName) {
		return AppCreatorUtil.getZuidFromScreenName(screenName);
	}

	public static String getEmailFromUserName(String zuid) {
		return AppCreatorUtil.getEmailFromUserName(zuid);
	}

	public static String getPropertyValue(String propName) {
		return ServerSettings.getProperty(propName);
	}

	public static String replaceAppName(String appname) {
		return AppCreatorUtil.replaceAppName(appname);
	}

	public static String replaceSpace(String toReplace) {
		return AppCreatorUtil.replaceSpace(toReplace);
	}

	public static String removeSpace(String toReplace) {
		return AppCreatorUtil.removeSpace(toReplace);
	}

	public static String findReplace(String str, String find, String replace) {
		return AppCreatorUtil.findReplace(str, find, replace);
	}

	public static String getCurrencyDisplay(int currency) {
		return AppCreatorUtil.getCurrencyDisplay(currency);
	}

	/**
	 * Fills the given map in place under "zr_thousand_sep" and "zr_decimal_sep". Formats outside 3
	 * to 5 get the same codes as 0 to 2.
	 */
	public static void getZohoReportsValueSeparators(int formatType, HashMap<String, Integer> currencyFormatMap) {
		switch(formatType) {
			case 0:	 // "1234567.890"
			case 1:	 // "1,234,567.890"
			case 2:	 // "12,34,567.890"
				currencyFormatMap.put("zr_thousand_sep", 1);
				currencyFormatMap.put("zr_decimal_sep", 0);
				break;

			case 3:	 
				currencyFormatMap.put("zr_thousand_sep", 3);
				currencyFormatMap.put("zr_decimal_sep", 1);
				break;

			case 4:
				currencyFormatMap.put("zr_thousand_sep", 2);
				currencyFormatMap.put("zr_decimal_sep", 1);
				break;

			case 5:
				currencyFormatMap.put("zr_thousand_sep", 4);
				currencyFormatMap.put("zr_decimal_sep", 0);
				break;

			default:
				currencyFormatMap.put("zr_thousand_sep", 1);
				currencyFormatMap.put("zr_decimal_sep", 0);
		}

	}

	/**
	 * Returns [thousand separator, decimal separator] for formats 0 to 5, or null for any other
	 * format. Format 0 has an empty thousand separator. The map and lists are built on every call,
	 * so each caller gets its own mutable list.
	 */
	public static ArrayList<String> getCurrencySeparatorsForFormat(int formatType) {
		HashMap<Integer, ArrayList<String>> currencyFormatMap = new HashMap<Integer, ArrayList<String>>();
		currencyFormatMap.put(0, new ArrayList<String>(Arrays.asList(new String[] {"", "."})));
		currencyFormatMap.put(1, new ArrayList<String>(Arrays.asList(new String[] {",", "."})));
		currencyFormatMap.put(2, new ArrayList<String>(Arrays.asList(new String[] {",", "."})));
		currencyFormatMap.put(3, new ArrayList<String>(Arrays.asList(new String[] {" ", ","})));
		currencyFormatMap.put(4, new ArrayList<String>(Arrays.asList(new String[] {".", ","})));
		currencyFormatMap.put(5, new ArrayList<String>(Arrays.asList(new String[] {"'", "."})));
		return currencyFormatMap.get(formatType);
	}

	/**
	 * Returns null for formats outside 0 to 5. Every separator is optional, so a plain "1234.56"
	 * also matches formats 1, 2 and 5, and a bare digit string matches all six.
	 */
	public static String getRegexForCurrencyFormat(int formatType) {
		switch(formatType) {
			case 0:	// "123456.789"
				return "^(\\+|-)?[0-9]*(\\.?[0-9]+)*$";

			case 1:	// "1,234.56"
			case 2:	// "12,34,567.89"
				return "^(\\+|-)?[0-9]*(,?[0-9]+)*(\\.?[0-9]+)*$";

			case 3:	// "1 234,56"
				return "^(\\+|-)?[0-9]*(\\s?[0-9]+)*(,?[0-9]+)*$";

			case 4:	// "1.234,56"
				return "^(\\+|-)?[0-9]*(\\.?[0-9]+)*(,?[0-9]+)*$";

			case 5:	
				return "^(\\+|-)?[0-9]*('?[0-9]+)*(\\.?[0-9]+)*$";
		}
		return null;
	}

	/**
	 * Derives the format by rendering 1234567.89 in the currency's locale and reading its
	 * separators. Any failure falls back to format 0.
	 */
	public static int getFormatFromCurrencyType(int currencyType) {
		try {
			//find locale for creator currency type
			Locale loc = AppCreatorUtil.getCurrencyLocale(currencyType);

			//format the number in that locale
			String val = AppCreatorUtil.currencyFormatByLocaleWithoutSymbol(loc, "1234567.89");
			//replace "non-breaking space" whitespace character with normal space
			val = val.replace('\u00A0', ' ');

			//find format for this value
			int formatTypeFinal = FormFieldPropertiesUtil.SeparatorFormats.getFormatTypeFromDisplayValue(val);
			return formatTypeFinal;
		} catch(Exception e) {
			//any exception found assigning default format i.e. locale independent format
			out.log(Level.SEVERE, "Exception occurred in finding the format", e);
			return 0;
		}
	}

	public static String getRawFormatFromFormattedValue(String formattedValue, int formatType) throws Exception {
		try {
			// Null or empty input is returned as is.
			if(StringUtils.isEmpty(formattedValue)) {
				return formattedValue;
			}

			// The list is [thousand, decimal]. Thousand separators must be removed before the
			// decimal one becomes ".", because format 4 uses "." for thousands: "1.234,56" becomes
			// "1234,56" and then "1234.56". The thousand separator gets a backslash because
			// replaceAll takes a regex, where "." would match any character.
			ArrayList<String> separatorsList = getCurrencySeparatorsForFormat(formatType);
			// Format 0 and values not in the format's shape are returned untouched. An unknown
			// format gives a null regex, so matches throws and the catch returns the original
			// value.
			if(formatType!=0 && formattedValue.matches(ZohoCreatorUtil.getRegexForCurrencyFormat(formatType))) {
			
				//remove thousand separator from value		
				formattedValue = formattedValue.replaceAll("\\"+separatorsList.get(0).toString(), "");

				//replace the decimal separator for the processing of scripts
				formattedValue = formattedValue.replace(separatorsList.get(1).toString(), ".");
			}
		} catch(Exception e) {
			String msg = "Exception occurred while converting to raw format for value ->" + formattedValue + "::formatType ->" + formatType;
			out.log(Level.SEVERE, msg, e);
		}

		return formattedValue;
	}
	
	public static String getFormattedCurrency(String value,int formatType)
	{
		StringBuilder res = new StringBuilder();
		try
		{
			// Null, empty or whitespace-only input is returned unchanged.
			if(StringUtils.isBlank(value))
			{
				return value;
			}
			// An unknown formatType gives a null list, so the next line throws and the catch
			// leaves an empty result.
			ArrayList<String> separatorsList = getCurrencySeparatorsForFormat(formatType);
			String thousandSeparator = separatorsList.get(0);
			String decimalSeparatorForProcessing = separatorsList.get(1);

			// a plain number (format 0) always uses "." as its decimal separator
			if(value.matches(getRegexForCurrencyFormat(0)))
			{
				// So in format 4 an input like "1.234" is read as 1 with fraction 234 and comes
				// back as "1,234".
				decimalSeparatorForProcessing =".";
			}
			else if(!value.matches(getRegexForCurrencyFormat(formatType))) 
			{
				return value;
			}
			
			// Format 0 needs no grouping, and a value starting with the decimal separator, such as
			// ".5", is returned as is. For any other value the integer part is never empty at the
			// sign check below.
			if(formatType==0 || value.indexOf(decimalSeparatorForProcessing)==0)
			{
				return value;
			}
			boolean isPlusorMinus = false;
			String[] valueList = value.split(Pattern.quote(decimalSeparatorForProcessing));
			if(valueList[0].charAt(0)=='+' || valueList[0].charAt(0)=='-')
			{
				valueList[0] = valueList[0].substring(1);
				isPlusorMinus = true;
			}
			if(valueList[0].indexOf(thousandSeparator)!=-1)
			{
				valueList[0] = valueList[0].replace(thousandSeparator,"");
			}
			// digits are grouped on the reversed integer part, then reversed back
			valueList[0] = new StringBuilder(valueList[0]).reverse().toString();
			// Example for format 2 and "1234567.89": the reversed integer "7654321" gives "765,"
			// here, the loop adds "43,21", and reversing back gives "12,34,567" before ".89" is
			// appended. Format 1 gives "1,234,567.89". A separator follows the first group only
			// when more digits remain.
			res.append(((valueList[0].length()<=3)?valueList[0]:valueList[0].substring(0,3)+thousandSeparator));
			// format 2 groups the digits after the first three in pairs
			int separatorCount = (formatType==2)?2:3;
			int count = 0;
			for(int indx = 3;indx<valueList[0].length();indx++)
			{
				res.append(valueList[0].charAt(indx));
				// The indx+1 check keeps a separator from following the last digit, which after
				// the final reverse would come before the number.
				if(++count==separatorCount && indx+1<valueList[0].length())
				{
					res.append(thousandSeparator);
					count = 0;
				}
			}
			if(isPlusorMinus)
			{
				// The sign was stripped before grouping. Appending it to the reversed text puts it
				// back in front after the final reverse.
				res.append(value.charAt(0));
			}
			// Only the first fractional part is kept. It is joined with the format's own decimal
			// separator even when "." was used for splitting, so "1234.5" in format 4 becomes
			// "1.234,5".
			return (valueList.length==1)?res.reverse().toString():(res.reverse().toString()+ separatorsList.get(1).toString() +valueList[1]);
			
		}catch(Exception ex)
		{
			out.log(Level.SEVERE, ex.getMessage(), ex);
		}
		// Reached only after an exception. It returns whatever res holds, which may be empty or
		// partial.
		return res.toString();
	}

	public static String getFormattedCurrencyWithSymbol(String value,int formatType,String currencytype,int decimalLength) throws Exception 
	{
		 // Non-numeric input comes back unformatted and without a symbol.
		 if(!NumberUtils.isNumber(value))
		 {
			return value;
		 }
		 BigDecimal sumVal = new BigDecimal(value);
		 // Rounds half up to decimalLength places before grouping, so "2.345" with 2 becomes
		 // "2.35".
		 value =sumVal.setScale(decimalLength, RoundingMode.HALF_UP).toString(); 
		 String formattedValue = getFormattedCurrency(value,formatType);
		 // For AED and SAR the symbol follows the number inside U+202B (right-to-left embedding)
		 // and U+202C (pop directional formatting). Other currencies get symbol, space, number. A
		 // null currencytype throws here.
		 if(currencytype.equals("AED") || currencytype.equals("SAR"))
		 {
			 formattedValue = formattedValue+"\u202b"+BusinessUtil.ZCCURRENCYHASHCODE .get(currencytype)+" \u202c";
		 } 
		 else
		 {
			 formattedValue = BusinessUtil.ZCCURRENCYHASHCODE.get(currencytype)+" "+formattedValue;
		 }
		 return formattedValue;
 	}
	public static String getServerPrefix(HttpServletRequest request) {
		return AppCreatorUtil.getServerPrefix(request);
	}

	/**
	 * Falls back to the default for the rebrand "editModeLocale" value when scopeID is null, no
	 * currency is found, or anything throws.
	 */
	public static int getCurrencyCode(Long scopeID) {
		try {
			if(scopeID!=null)
			{
				Currency currency = AppCreatorUtil.getCurrencyObj(scopeID);
				if(currency!=null)
				{
				 // A currency code absent from the script map unboxes null here. That throws
				 // inside the try, so it also falls back to the default.
				 return (Integer)ZCFormField.CurrencyTypes.getScriptCurrencyMap().get(currency.getCurrencyCode());
				}
			}
		}catch(Exception e)
		{
			out.log(Level.SEVERE, e.getMessage() , e);
		}
		return (Integer)Fields.defaultCurrencyType.get(BusinessUtil.getRebrandValForKey("editModeLocale"));
	}


	public static Locale getLocale(HttpServletRequest request) {
		return AppCreatorUtil.getLocale(request);
	}

	public static String getMessage(Locale locale, String key, String[] args) {
		return AppCreatorUtil.getMessage(locale, key, args);
	}

	public static String getMessage(HttpServletRequest request, String key) {
		return AppCreatorUtil.getMessage(request, key);
	}

	public static String getMessage(Locale locale, String key) {
		return AppCreatorUtil.getMessage(locale, key);
	}

	public static String parseImageField(Map valtable, String labelName) throws Exception {
		return AppCreatorUtil.parseImageField(valtable, labelName);
	}

	public static String parseUrlField(Map valtable, String labelName) throws Exception {
		return AppCreatorUtil.parseUrlField(valtable, labelName);
	}

	/**
	 * Returns true unconditionally, so the result says nothing about whether mail was sent.
	 */
	public static Boolean sendMail(String fromAddress, String toAddress, String subject, String message, String ccAddress, HttpServletRequest request) {
		SendMailUtil.sendUserNotificationMails(fromAddress, toAddress, subject, message, ccAddress, null, null, "Notification", request, "", "", false);
		return true;
	}

	public static Boolean sendMail(String fromAddress, String toAddress, String subject, String message, String ccAddress, HttpServletRequest request, String contentType) {
		SendMailUtil.sendUserNotificationMails(fromAddress, toAddress, subject, message, ccAddress, null, contentType, "Notification", request, "", "", false);
		return true;
	}

	/**
	 * A null list gives null. A null element throws a NullPointerException on unboxing.
	 */
	public static long[] getPrimitiveLongArray(List<Long> list) {
		if (list == null) {
			return null;
		}
		int len = list.size();
		long[] toRet = new long[len];
		for (int i = 0; i < len; i++) {
			toRet[i] = list.get(i).longValue();
		}
		return toRet;
	}

	/**
	 * Returns null if reading the address throws, including for a null request.
	 */
	public static String getIPAddress(HttpServletRequest request) {
		try {
			String ipaddress = request.getRemoteAddr();
			return ipaddress;
		} catch (Exception e) {
			return null;
		}
	}

	public static String getPrintStackTrace(Throwable exception) {
		StringWriter sw = new StringWriter();
		PrintWriter pw = new PrintWriter(sw);
		exception.printStackTrace(pw);
		// printStackTrace already prints the "Caused by" chain, so each cause's trace appears a
		// second time in the output.
		for (Throwable thro = exception.getCause(); thro != null; thro = thro.getCause()) {
			thro.printStackTrace(pw);
		}
		return sw.toString();
	}

	public static List getLocalPaths(String pageNameKey, String fileTypeKey) {
		return AppCreatorUtil.getLocalPaths(pageNameKey, fileTypeKey);
	}

	/**
	 * Keeps rows in first-seen order without duplicates, and contains makes this quadratic in row
	 * count. A null column value is kept once. Any exception, such as a non-Long value, returns
	 * the list built so far.
	 */
	public static List<Long> getUniqueIDList(DataObject dobj, String tableName, String columnName) {
		List<Long> uniqueIDList = new ArrayList<Long>();
		try {
			Iterator uniqueObjIterator = dobj.getRows(tableName);
			while (uniqueObjIterator.hasNext()) {
				Row row = (Row) uniqueObjIterator.next();
				Long columnValue = (Long) row.get(columnName);
				if (!uniqueIDList.contains(columnValue)) {
					uniqueIDList.add(columnValue);
				}
			}
		} catch (Exception ex) {
			out.log(Level.SEVERE, "Error occured while getting uniqueIDList", ex);
		}
		return uniqueIDList;
	}

	public static List getCompressPaths(String pageNameKey, String fileTypeKey) {
		List compressPathsList = getLocalPaths(pageNameKey, fileTypeKey);
		return compressPathsList;
	}

	public static List getBuilderCompressPaths(String pageNameKey, String fileTypeKey) {
		List compressPathsList = getLocalPaths(pageNameKey, fileTypeKey);
		return compressPathsList;
	}

	/**
	 * Constructor arguments are positional: unique name, display name, class name, install link,
	 * icon name, icon color. New entries must keep that order.
	 */
	public enum galleryApplications{
		APP1( "salesApp",
			 "Sales Management",
			 "sales-mgmnt",
			 "sales-management",
			 "zc-ab-finance1", "color-darkgrey"),
		APP2 ("orderApp",
			"Order Management",
			"order-mgmnt",
			"order-management",
			"zc-ab-sales-and-supp5","color-yellow"),
		APP3 ("employeeApp",
			"Employee Management",
			"employee-mgmnt",
			"employee-management",
			"zc-ab-project-mgmt5","color-blue"),
		APP4 ("itassetApp",
			"IT Asset Tracker",
			"itasset-mgmnt",
			"it-asset-tracker",
			"zc-ab-hr-mgmt6","color-yellow"),
		APP5 ("eventApp",
			"Event Management",
			"event-mgmnt",
			"event-management",
			"zc-ab-project-mgmt6","color-green"),
		APP6 ("courseApp",
			"Course Planner",
			"course-mgmnt",
			"course-planner",
			"zc-ab-project-mgmt9","color-darkgrey"),
		APP7 ("expenseApp",
			"Expenses",
			"expense-mgmnt",
			"expenses",
			"zc-ab-finance3","color-yellow"),
		APP8 ("custApp",
			"Support Desk",
			"cust-mgmnt",
			"support-desk",
			"zc-ab-sales-and-supp8","color-red"),
		APP9 ("projectApp",
			"Project Tracker",
			"project-mgmnt",
			"project-tracker",
			"zc-ab-hr-mgmt7","color-blue"),
		APP10 ("volunteerApp",
			"Volunteer Portal",
			"volunteer-mgmnt",
			"volunteer-portal",
			"zc-ab-project-mgmt5","color-red"),
		APP11 ("hotelApp",
			"Restaurants",
			"hotel-mgmnt",
			"restaurants",
			"zc-ab-hr-mgmt4","color-yellow"),
		APP12 ("fleetApp",
			"Fleet Hub",
			"fleet-mgmnt",
			"fleet-hub",
			"zc-ab-intel-it5","color-darkgrey"),
		APP13 ("realApp",
			"Real Estate Management",
			"real-mgmnt",
			"real-estate-management",
			"zc-ab-sales-and-supp1","color-green"),
		APP14 ("logisticsApp",
			"Logistics Management",
			"logistics-mgmnt",
			"logistics-management",
			"zc-ab-hr-mgmt10", "color-blue"),
		APP15 ("contactApp",
			"Contacts",
			"contact-mgmnt",
			"contacts",
			"zc-ab-sales-and-supp10", "color-darkgrey"),
		APP16 ("visitorApp",
			"Visitor Management",
			"visitor-mgmnt",
			"visitor-management",
			"zc-ab-hr-mgmt8", "color-green"),
		APP17 ("lendingApp",
			"Loaner",
			"lending-articles",
			"loaner",
			"zc-ab-sales-and-supp4","color-blue"),
		APP18 ("educationApp",
			"Education Management",
			"education-mgmnt",
			"generic-application-for-education",
			"zc-ab-project-mgmt8", "color-red"),
		APP19 ("donorApp",
			"Donor Management",
			"donor-mgmnt",
			"donor-management",
			"zc-ab-medical9", "color-amethyst"),
		APP20 ("taskApp",
			"TaskzDone",
			"task-mgmnt",
			"taskzdone",
			"zc-ab-project-mgmt8", "color-turquoise"),
		APP21 ("vendorApp",
			"Vendors",
			"vendor-mgmnt",
			"vendor-management",
			"zc-ab-project-mgmt2", "color-yellow"),
		APP22 ("appointmentApp",
			"Appointment Management",
			"appointment-mgmnt",
			"appointment-management",
			"zc-ab-project-mgmt6", "color-green"),
		APP23 ("timeTrackerApp",
			"Time Tracker",
			"time-tracker",
			"time-tracker",
			"zc-ab-project-mgmt3", "color-red"),
		APP24 ("schoolMgmntApp",
			"Schooling",
			"school-mgmnt",
			"school-management",
			"zc-ab-finance6", "color-darkgrey"),
		APP25 ("attendanceApp",
			"Attendance Management",
			"attendance-tracker-mgmnt",
			"attendance-tracker",
			"zc-ab-hr-mgmt8","color-blue");
    	
    	private final String appUniqueName;
    	private final String applicationName;
    	private final String className;
    	private final String installLink;
    	private final String iconName;
    	private final String iconColor;

    	galleryApplications(String appUniqueName, String applicationName, String className, String installLink, String iconName, String iconColor) {
    		this.appUniqueName = appUniqueName;
    		this.applicationName = applicationName;
    		this.className = className;
    		this.installLink = installLink;
    		this.iconName = iconName;
    		this.iconColor = iconColor;
    	}

    	public String getAppUniqueName() {
    		return this.appUniqueName;
    	}

    	public String getApplicationName() {
    		return this.applicationName;
    	}
    	
    	public String getClassName() {
    		return this.className;
    	}
    	
    	public String getInstallLink() {
    		return this.installLink;
    	}
    	
    	public String getIconName() {
    		return this.iconName;
    	}
    	
    	public String getIconColor() {
    		return this.iconColor;
    	}
	}
}
