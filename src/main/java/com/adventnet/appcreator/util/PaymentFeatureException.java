/*
 * Carries a payment failure as an integer category code, plus a key/value context map and an
 * optional display message. Callers create it with a message and code, may attach context through
 * addValue, and may call a constructDisplayMessage overload to set the text that getDisplayMessage
 * returns. Until then getDisplayMessage falls back to the exception message. toString gives a
 * category prefix followed by the message, and adds the context map only when the
 * extendedPaymentErrorLogging server setting is exactly "true".
 */
package com.adventnet.appcreator.util;

import java.text.MessageFormat;
import java.util.HashMap;
import java.util.Locale;

import javax.servlet.http.HttpServletRequest;

public class PaymentFeatureException extends Exception
{
	/**
	 * Error categories read by getSystemMessage and getUserMessage; a code outside 0 to 8 reaches
	 * the default branch and is labelled as generic.
	 */
	public static final int ERR_GENERIC_ERROR 			= 0;
	public static final int ERR_INVALID_PAYMENT_CONFIG	= 1;
	public static final int ERR_INVALID_FORM			= 2;
	public static final int ERR_INVALID_FORM_COMPONENT	= 3;
	public static final int ERR_STATELESS_FORM			= 4;
	public static final int ERR_INVALID_EMAIL_ADDRESS	= 5;
	public static final int ERR_INVALID_RECLINKID		= 6;
	public static final int ERR_ADDING_TRACKING_RECORD	= 7;
	public static final int ERR_INVALID_RECURRING_DURATION = 8;
	
	
	

	private int errorCode;
	/**
	 * A HashMap accepts null keys and values, and a repeated key replaces the earlier value.
	 */
	private HashMap contextMap = new HashMap();
	/**
	 * Stays null until a constructDisplayMessage overload runs, and getDisplayMessage tests for
	 * that null.
	 */
	private String displayMessage;

	public PaymentFeatureException(String exceptionMsg, int errorCode)
	{
		super(exceptionMsg);
		this.errorCode = errorCode;
	}

	public void addValue(Object key, Object value)
	{
		this.contextMap.put(key,value);
	}

	public Object getValue(Object key)
	{
		return this.contextMap.get(key);
	}

	public int getErrorCode()
	{
		return this.errorCode;
	}

	private String getSystemMessage()
	{
		String systemMessage="";
		// Only the exact string "true" turns this on; any other value, including null, leaves it
		// off.
		boolean extendedErrorLogging  = "true".equals(ServerSettings.getProperty("extendedPaymentErrorLogging"));
		switch(this.errorCode)
		{
			case ERR_GENERIC_ERROR				: 	systemMessage = "Generic Exception - ";
													break;

			case ERR_INVALID_PAYMENT_CONFIG		:	systemMessage = "Invalid Payment Config - ";
													break;

			case ERR_INVALID_FORM				:	systemMessage = "Invalid Form - ";
													break;

			case ERR_INVALID_FORM_COMPONENT		:	systemMessage = "Invalid Form Component - ";
			 										break;

			case ERR_STATELESS_FORM				:	systemMessage = "Payment not allowed for Stateless Form - ";
			 										break;

			case ERR_INVALID_EMAIL_ADDRESS		:	systemMessage = "Invalid email Id - ";
														break;

			case ERR_INVALID_RECLINKID			:	systemMessage = "Invalid RecLinkId - ";
														break;

			case ERR_ADDING_TRACKING_RECORD		:	systemMessage = "Error Adding Tracking Record - ";
														break;

			case ERR_INVALID_RECURRING_DURATION	:	systemMessage = "Invalid Recurring Duration - ";
														break;

			default 							:		systemMessage = "Generic Exception - ";
		}

		if (extendedErrorLogging)
		{
			// Appends the map's toString, so code 5 with message "bad" and context key to=x gives
			// "Invalid email Id - bad{to=x}".
			systemMessage += (this.getMessage() + this.contextMap);
		}
		else
		{
			systemMessage += (this.getMessage());
		}
		return systemMessage;

	}

	public void constructDisplayMessage(HttpServletRequest request, String templateKey,Object ... localeKeys)
	{
		// With no request the key itself is used as the pattern, so literal text can be passed in
		// place of a resource key.
		String templateStr = templateKey;
		if (request!=null)
		{
			templateStr = AppCreatorUtil.getMessage(request,templateKey);
		}
		// Each argument goes through the same lookup as the template when a request is present,
		// and is otherwise only converted to a string.
		String[] localeStr = new String[localeKeys.length];
		for(int i=0;i<localeKeys.length;i++)
		{
			if (request !=null)
			{
				localeStr[i] =  AppCreatorUtil.getMessage(request,localeKeys[i].toString());
			}
			else
			{
				localeStr[i] = localeKeys[i].toString();
			}
		}
		// MessageFormat fills {0}, {1} and so on in order, so the template "Pay {0} by {1}" with
		// "card" and "today" gives "Pay card by today"; single quotes in the pattern act as
		// quoting.
		this.displayMessage = MessageFormat.format(templateStr,(Object[]) localeStr);

	}

	public void constructDisplayMessage(HttpServletRequest request, String templateKey)
	{
		if (request!=null)
		{
			this.displayMessage = AppCreatorUtil.getMessage(request,templateKey);
		}
		else
		{
			this.displayMessage = templateKey;
		}
	}

	public String getDisplayMessage()
	{
		if (this.displayMessage != null)
		{
			return this.displayMessage;
		}
		else
		{
			return this.getMessage();
		}
	}

	public String getUserMessage(Locale locale)
	{
		String userMessage="";
		// Only ERR_INVALID_PAYMENT_CONFIG yields text; every other code, including unknown ones,
		// returns an empty string.
		switch(this.errorCode)
		{
			case ERR_INVALID_PAYMENT_CONFIG			: 	userMessage = "Invalid Payment Config";
														break;

			case ERR_GENERIC_ERROR					:   userMessage = "";
														break;

			case ERR_INVALID_FORM					:   userMessage = "";
														break;

			case ERR_INVALID_FORM_COMPONENT			:   userMessage = "";
														break;

			case ERR_STATELESS_FORM					:	userMessage = "";
														break;

			case ERR_INVALID_EMAIL_ADDRESS			:	userMessage = "";
														break;

			case ERR_INVALID_RECLINKID				:	userMessage = "";
														break;

			case ERR_ADDING_TRACKING_RECORD			:	userMessage = "";
														break;

			default									:	userMessage = "";
		}
		return userMessage;

	}



	@Override
	public String toString()
	{
		// Log output therefore shows the category prefix and message in place of the class name.
		return this.getSystemMessage();


	}

}
