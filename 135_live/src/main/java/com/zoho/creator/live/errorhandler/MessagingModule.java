/*
 * Builds localized error text for an ErrorBean from the ErrorMessages resource bundle, picking the
 * most specific key that has a value and falling back to the generic exception key. The
 * package-level addErrorDetails(ErrorBean) reads the exception, role and locale from the bean and
 * passes them to the private worker, which writes the message and description back into the same
 * bean. Custom exceptions may choose an admin or user variant of a key by role, and their {n}
 * placeholders are filled from the exception's arguments. getErrorMessage does a single keyed
 * lookup with the same placeholder filling and returns an empty string on any failure.
 */
package com.zoho.creator.live.errorhandler;

import com.zoho.creator.edit.util.ClientPortalUtil;
import com.zoho.creator.live.exception.general.CreatorLiveException;
import com.zoho.creator.live.exception.report.IntegReportException;

import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.apache.commons.lang.StringUtils;
import org.apache.commons.lang.exception.ExceptionUtils;

public class MessagingModule  {

	private static final String ADMIN = "admin";
	private static final String USER = "user";
	/**
	 * Suffix of the description key paired with each message key, so key X has its description
	 * under X_desc.
	 */
	private static final String _DESC = "_desc";
	private static Logger logger = Logger.getLogger(MessagingModule.class.getName());

	/**
	 * Works on the bean in place and returns it. Any key read with getString that the bundle lacks
	 * throws MissingResourceException, which the catch below logs at INFO, leaving the bean's
	 * message and description as they were.
	 */
	private static ErrorBean addErrorDetails(ErrorBean bean,Exception ex, int userType,Locale locale){
		String errorMessage = "";
		String errorDescription = "";
		String exceptionName = ex.getClass().getSimpleName();
		String fullKey = exceptionName;
		CreatorLiveException cle = null;
		try{
			ResourceBundle  errorResource = ResourceBundle.getBundle("ErrorMessages",locale);

			Boolean isUserSpecific = Boolean.FALSE;
			// For custom exceptions no message is read in this branch, so the lookup further down
			// always runs; a user-specific one with userType 2 turns key X into X.admin, and with
			// userType 7 into X.user.
			if(bean.isCustomException()){
				// The cast relies on the bean's custom flag matching the exception's type; cle
				// stays null for every other exception.
				cle = (CreatorLiveException) ex;
				if(cle.isUserSpecific()){
					isUserSpecific = Boolean.TRUE;
					fullKey = fullKey + "." + getRoleString(userType);
				}
			}
			else{
				if(errorResource.containsKey(fullKey)){
					errorMessage = errorResource.getString(fullKey);
				}
				// A missing or empty entry for a plain exception switches to the generic key
				// before the lookup below.
				if(StringUtils.isEmpty(errorMessage)) {
					fullKey = ExceptionConstants.EXCEPTION_SIMPLE_NAME;
				}
			}
			if(StringUtils.isEmpty(errorMessage)){
				// Customer portals that are restricted and have no active users get the
				// not-approved text, whatever the exception.
				if (bean.isCustomerPortal() && bean.isRestrictedPortal() && !bean.isActiveUsers()) {
					errorMessage =  ClientPortalUtil.getTranslatedValue("Miscellaneouszc.settings.portal.signup.notapproved", bean.getOriginalRequest(), "zc.settings.portal.signup.notapproved");
				} else {
					errorMessage = errorResource.getString(fullKey);
				}
				if(StringUtils.isEmpty(errorMessage) ){
					// Fallback order for an empty value: the plain class-name key, tried only for
					// user-specific exceptions and only if present, then the generic key.
					if(isUserSpecific){
						if(errorResource.containsKey(exceptionName)){
							errorMessage = errorResource.getString(exceptionName);
							fullKey = exceptionName;
						}
					}
					if(StringUtils.isEmpty(errorMessage)){
						errorMessage = errorResource.getString(ExceptionConstants.EXCEPTION_SIMPLE_NAME);
						fullKey=ExceptionConstants.EXCEPTION_SIMPLE_NAME;
					}
				}

			}
			// The description follows the message key only when its _desc entry exists; otherwise
			// the generic description is used, even if a specific message was found.
			if(!errorResource.containsKey(fullKey+MessagingModule._DESC)){
				fullKey=ExceptionConstants.EXCEPTION_SIMPLE_NAME;
			}

			if (bean.isCustomerPortal() && bean.isRestrictedPortal() && !bean.isActiveUsers()) {
				errorDescription =  ClientPortalUtil.getTranslatedValue("Miscellaneouszc.settings.portal.signup.notapproved.desc",bean.getOriginalRequest(), "zc.settings.portal.signup.notapproved.desc");
			} else {
				// IntegReportException supplies its own description instead of a bundle value.
				if(ex instanceof IntegReportException) {
					errorDescription = ((IntegReportException) ex).getCustomErrorDescription();
				} else {
					errorDescription = errorResource.getString(fullKey+MessagingModule._DESC);
				}
			}
			// Placeholders are filled only after both texts are final; cle is always set when this
			// flag is true.
			if(bean.isCustomException()){
				errorDescription = fillDynamicParamsInValue(errorDescription,cle.getErrorDescriptionArgs());
				errorMessage = fillDynamicParamsInValue(errorMessage,cle.getErrorMessageArgs()); 

			}
			bean.setErrorMessage(errorMessage);
			bean.setErrorDescription(errorDescription);
		}
		catch (MissingResourceException missingResource) {
			logger.log(Level.INFO, "Exception occured" + missingResource.getMessage(), missingResource);			
		}
		return bean;
	}
	// Replaces {0}, {1}, ... placeholders with the given arguments
	private static String fillDynamicParamsInValue(String valueString,String[] arguments){
		// A null array returns the text unchanged and a null entry leaves its placeholder, so "Row
		// {0} of {1}" with {"3", null} gives "Row 3 of {1}".
		if(arguments != null){
			for(int i = 0; i < arguments.length ; i++){
				if(arguments[i] != null) {
					valueString = valueString.replace("{"+i+"}",arguments[i]);
				}
			}
		}
		return valueString;
	}
	
	static ErrorBean addErrorDetails(ErrorBean bean){
		return MessagingModule.addErrorDetails(bean, bean.getException(),bean.getUserRole(),bean.getOriginalRequest().getLocale());
	}

	static String getErrorMessage(String key, String[] arguments, Locale locale) {
		try {
			ResourceBundle errorResource = ResourceBundle.getBundle("ErrorMessages", locale);
			// An absent key gives an empty string instead of the exception getString would throw.
			if (errorResource == null || !errorResource.containsKey(key)) {
				return "";
			}
			return fillDynamicParamsInValue(errorResource.getString(key), arguments);
		} catch (Exception e) {
			logger.log(Level.SEVERE,"Exception in loading Resource bundle in live Messaging Module :  "+ExceptionUtils.getFullStackTrace(e));
			return "";
		}

	}
	/**
	 * Ids 1, 2 and 3 map to admin; every other id, including zero or negative ones, maps to user.
	 */
	private static String getRoleString(int userType){
		return ADMIN_ROLES.contains(userType) ? ADMIN : USER;
	}
	// User role ids whose messages use the admin variant
	private static final List<Integer> ADMIN_ROLES = Arrays.asList(Integer.valueOf(1), Integer.valueOf(3), Integer.valueOf(2));

}
