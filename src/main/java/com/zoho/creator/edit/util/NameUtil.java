/*
 * Turns free-text names into link names and makes them unique within an application. Each
 * character run outside letters, digits and underscore becomes one underscore, and leading digits
 * and underscores plus trailing underscores are stripped. The public getters then probe the
 * application for a page, section, form or component with the cleaned name. While the probe finds
 * one, they add or bump a numeric suffix. A failed lookup is logged and the candidate reached so
 * far is returned.
 */
package com.zoho.creator.edit.util;

import com.adventnet.persistence.DataAccessException;
import com.zoho.creator.edit.application.bean.ApplicationBean;
import com.zoho.creator.metaobject.ZCApplication;

import java.util.logging.Logger;

public class NameUtil {
	

	private static Logger logger = Logger.getLogger(NameUtil.class.getName());

	/**
	 * Returns the string from its first letter on; with no letter at all the input comes back
	 * unchanged, so "12ab" gives "ab" but "123" gives "123".
	 */
	public static String trimTillAlpha(String str){
		StringBuilder sb = new StringBuilder(str);
		while(sb.length() > 0){
			if(Character.isLetter(sb.charAt(0))){
				return sb.toString();
			}
			sb.deleteCharAt(0);
		}
		return str;
	}
	
	//All non alphanumeric characters other than underscore are replaced with underscore. These characters cannot be used in link name.
	private static String replaceSpace(String toReplace) {
		String pattern = "[^a-zA-Z0-9_]{1,}";
		String returnString = toReplace.replaceAll(pattern, "_");
		return returnString;
    }
	
	private static String trimNumbers(String name) {
		while ((name.length() > 0) && (Character.isDigit(name.charAt(0)))) {
			name = name.substring(1);
		}
		return name;
	}
	
	private static String trimEdges(String name) {
		while ((name.length() > 0) && (name.charAt(0) == '_')) {
			name = name.substring(1);
		}
		int length = name.length();
		// length is refreshed after each cut so charAt always reads the current last character.
		while (name.length() > 0 && name.charAt(length - 1) == '_') {
			name = name.substring(0, length - 1);
			length = name.length();
		}
		return name;
	}
	
	private static String trimNumbersAndEdges(String name) {
		name  = name.trim();
		// Unlike trimNumbers, this also removes underscores left in front after digits are cut, so
		// "1_a" gives "a".
		while (  (name.length() > 0) && ( Character.isDigit(name.charAt(0)) || name.charAt(0) == '_') ) {
			name = name.substring(1);
		}
		return name;
	}
	
	public static String getPageLinkName(ZCApplication app, String pageLinkName) {
		return getPageLinkName(app, pageLinkName, null);
	}

	public static String getPageLinkName(ZCApplication app, String pageLinkName, String oldPageLinkName) {
		pageLinkName = getValidDelugeLinkName(pageLinkName);
		// A name left empty after cleaning, such as "123" or "!!", falls back to "page".
		if(pageLinkName.trim().length() == 0 ) {
			pageLinkName = "page";
		}
		int pageCount = 0;
		String tempPageLinkName = pageLinkName;
		try {
			// Probing stops once the candidate equals oldPageLinkName, so an item keeps its own
			// current name. Otherwise a taken "My_Page" yields "My_Page1", then "My_Page2", and so
			// on.
			while ((app.getApplicationPageEntity(tempPageLinkName) != null) && !tempPageLinkName.equals(oldPageLinkName)) {
				pageCount++;
				tempPageLinkName = pageLinkName + pageCount;
			}
		} catch (DataAccessException e) {
			logger.severe("Exception "+e.getMessage());
		}
		return tempPageLinkName;
	}
	
	public static String getSectionLinkName(ZCApplication app, String pageLinkName,String oldPageLinkName,int deviceType) {
		pageLinkName = getValidDelugeLinkName(pageLinkName);
		if(pageLinkName.trim().length() == 0 ) {
			pageLinkName = "page";
		}
		int pageCount = 0;
		String tempPageLinkName = pageLinkName;
		try {
			// Same probing as for page link names, but existence is checked per deviceType.
			while ((app.getApplicationSectionDeviceEntity(tempPageLinkName,deviceType) != null)  && !tempPageLinkName.equals(oldPageLinkName)) {
				pageCount++;
				tempPageLinkName = pageLinkName + pageCount;
			}
		} catch (DataAccessException e) {
			logger.severe("Exception "+e.getMessage());
		}
		return tempPageLinkName;
	}

	/**
	 * No fallback for an empty cleaned name here; the suffix starts at 1, so a taken "Form" gives
	 * "Form1".
	 */
	public static String getCompLinkName(ApplicationBean appBean, String compLinkName) {
		compLinkName = getValidLinkName(compLinkName);
		int counter = 1;
		String baseCompLinkName = compLinkName;
		while (appBean.hasForm(compLinkName)) {
			compLinkName = baseCompLinkName + counter;
			counter++;
		}
		return compLinkName;
	}
	
	public static String getReportLinkName(ZCApplication app, String compLinkName) {
		compLinkName = getValidLinkName(compLinkName);
		compLinkName = (compLinkName.trim().length() == 0) ? "Report" : compLinkName;
		return getUniqueComponentLinkName(app,compLinkName,1);
	}
	public static String getUniqueComponentLinkName(ZCApplication app, String compLinkName,int counter)
	{
		try {
			if(app.getPageComponentEntity(compLinkName)==null) {
				return compLinkName;
			}
		} catch (DataAccessException e) {
			// A failed lookup returns the candidate reached so far, as for page link names.
			logger.severe("Exception "+e.getMessage());
			return compLinkName;
		}

		// When the taken name ends in digits, that number is incremented, so "Report9" becomes
		// "Report10". Otherwise counter is appended, so "Report" becomes "Report1" and then,
		// through the digit branch, "Report2".
		int length = compLinkName.length() - 1;

		if (length >= 0 && Character.isDigit(compLinkName.charAt(length))) {
			while ((length >= 0) && Character.isDigit(compLinkName.charAt(length))) {
				length--;
			}

			int requiredNumber = Integer.parseInt(compLinkName.substring(length + 1)) + 1;
			return getUniqueComponentLinkName(app, (compLinkName.substring(0, length + 1) + requiredNumber), ++counter);
		} else {

			return getUniqueComponentLinkName(app, compLinkName + counter, ++counter);

		}
	}

	public static String getValidLinkName(String compLinkName) {
		compLinkName = replaceSpace(compLinkName);
		compLinkName = trimNumbers(compLinkName);
		compLinkName = trimEdges(compLinkName);
		return compLinkName;
	}
	
	/**
	 * Steps run in this order: cut to the first letter, replace invalid runs, trim edge
	 * underscores, then strip leading digits and underscores. For example "  9 My page!" becomes
	 * "My page!", then "My_page_", then "My_page".
	 */
	public static String getValidDelugeLinkName(String compLinkName) {
		compLinkName = trimTillAlpha(compLinkName);
		compLinkName = replaceSpace(compLinkName);
		compLinkName = trimEdges(compLinkName);
		compLinkName = trimNumbersAndEdges(compLinkName);
		return compLinkName;
	}
}
