/*
 * Returns one page of an application's logs over REST. fetch reads type, period, paging key, time
 * zone type and page size from the URI filters. It applies them to the AppLogProcessor instance
 * through its setters and returns the JSON that getLogContent builds. An unknown log type becomes
 * an unsupported-operation error with code 411 and a localized message; every other failure
 * becomes a general error.
 */
package com.zoho.creator.framework.handlers.orgs;

import com.adventnet.iam.security.SecurityUtil;
import com.zoho.creator.metaobject.MetaManagerBean;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.operation.applog.AppLogProcessor;
import com.zoho.iam.rest.ICRESTResourceHandler;
import com.zoho.iam.rest.ICRESTUri;
import com.zoho.iam.rest.exception.ICRESTErrorCode;
import com.zoho.iam.rest.exception.ICRESTException;
import com.zoho.iam.rest.representation.DefaultResourceObject;
import com.zoho.iam.rest.representation.ResourceObject;

import java.util.Locale;
import java.util.ResourceBundle;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.JSONObject;

public class LogsResource extends ICRESTResourceHandler{
	private static final Logger LOGGER = Logger.getLogger(LogsResource.class.getName());
		
	@SuppressWarnings("null")
	@Override
	public ResourceObject fetch(ICRESTUri restURI, String identifer) throws ICRESTException {
		// The locale and bundle are resolved before the try so the catch can build the localized
		// message; a failure here is not caught by that block.
		Locale locale = SecurityUtil.getCurrentRequest().getLocale();
		ResourceBundle resourceBundle = ResourceBundle.getBundle("BuilderMessages", locale);
		
		try {
			MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
			ZCApplication app = mmb.getApplication(identifer);
			
			// Defaults for absent filters are type AllLogs, period -1, no next key, time zone type
			// 0 and a limit of 14.
			String logType = restURI.filter("filter_type") != null ? restURI.filter("filter_type") : "AllLogs";
			int logPeriod = restURI.filter("filter_period") != null ? Integer.parseInt(restURI.filter("filter_period")) : -1;
			Long nextStartKey = restURI.filter("filter_next_key") != null ? Long.parseLong(restURI.filter("filter_next_key")) : null;
			int TimeZoneType = restURI.filter("filter_timezone_type") != null ? Integer.parseInt(restURI.filter("filter_timezone_type")) : 0;
			// A given count is raised by one, so filter_count=20 sets a limit of 21, while the
			// default 14 is used as is.
			int logCount = restURI.filter("filter_count") != null ? Integer.parseInt(restURI.filter("filter_count")) + 1 : 14;
			AppLogProcessor appLog = AppLogProcessor.getInstance();
			appLog.setApp(app);
			appLog.setLogType(logType);
			appLog.setPeriod(logPeriod);
			appLog.setNextStartKey(nextStartKey);
			appLog.setLocale(locale);
			appLog.setTimeZoneType(TimeZoneType);
			// setOperation("next") is called only when a next key was supplied.
			if(nextStartKey != null) {
				appLog.setOperation("next");
			}
			appLog.setLogLimit(logCount);
			JSONObject logsData = appLog.getLogContent();
			ResourceObject response = new DefaultResourceObject(logsData);
			return response;
		} catch(Exception e){
			LOGGER.log(Level.SEVERE, "Exception in application logs fetch", e);
			// The error is classified by the message prefix "Invalid LogType: ". A null message, a
			// bad numeric filter or an unknown application all fall through to the general error.
			if(e.getMessage() != null && e.getMessage().startsWith("Invalid LogType: ")) {
				ICRESTException icrestException = new ICRESTException(ICRESTErrorCode.UNSUPPORTED_OPERATION);
				icrestException.setCustomErrorCode("411");
				icrestException.setCustomErrorMessage(resourceBundle.getString("zc.settings.builder.logs.invalidtype"));
				throw icrestException;
			} else {
				ICRESTException icrestException = new ICRESTException(ICRESTErrorCode.GENERAL_ERROR);
				throw icrestException;
			}
        }
	}
}
