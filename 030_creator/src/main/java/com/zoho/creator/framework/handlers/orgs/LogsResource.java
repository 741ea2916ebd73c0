/*
 * Returns one page of logs for the application named in the URI. It configures the AppLogProcessor
 * from optional query filters and returns the processor's JSON content. An invalid log type is
 * reported as an unsupported operation with a localized message; other failures become a general
 * error.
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

public class LogsResource extends ICRESTResourceHandler {
	
	private static final Logger LOGGER = Logger.getLogger(LogsResource.class.getName());

	@Override
	public ResourceObject fetch(ICRESTUri restURI, String identifer) throws ICRESTException {
		Locale locale                             = SecurityUtil.getCurrentRequest().getLocale();
		// The bundle is loaded before the try block, so a missing BuilderMessages bundle surfaces
		// as MissingResourceException rather than an ICRESTException; the same locale is handed to
		// the processor.
		ResourceBundle resourceBundle  = ResourceBundle.getBundle("BuilderMessages", locale);
		try {
			MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
			ZCApplication app = (ZCApplication)mmb.getApplication(identifer);
			// Filter defaults are log type AllLogs, period -1, no next key and timezone type 0; a
			// non-numeric period, key or timezone value throws NumberFormatException and ends in
			// GENERAL_ERROR.
			String logType = restURI.filter("filter_type") != null ? (String)restURI.filter("filter_type") : "AllLogs";
			int logPeriod =  restURI.filter("filter_period") != null ? Integer.parseInt((String)restURI.filter("filter_period")) : -1;
			Long nextStartKey = restURI.filter("filter_next_key") != null ? Long.parseLong((String)restURI.filter("filter_next_key")) : null;
			int timeZoneType = restURI.filter("filter_timezone_type") != null ? Integer.parseInt((String)restURI.filter("filter_timezone_type")) : 0;	
			AppLogProcessor appLog = AppLogProcessor.getInstance();
			appLog.setApp(app);
			appLog.setLogType(logType);
			appLog.setPeriod(logPeriod);
        	appLog.setNextStartKey(nextStartKey);
        	appLog.setLocale(locale);
        	appLog.setTimeZoneType(timeZoneType);
			// A next key switches the processor to the "next" operation so that reading continues
			// from that key.
			if (nextStartKey != null) {
	        	appLog.setOperation("next");
	        }
			// Each call asks the processor for at most 16 log entries.
			appLog.setLogLimit(16);
			JSONObject logsData  = appLog.getLogContent();	
			ResourceObject response=new DefaultResourceObject(logsData);
			return response;
		} catch(Exception e) {
			LOGGER.log(Level.SEVERE,"Exception in application logs fetch",e);
			// An invalid log type is recognised only by this message prefix and is mapped to
			// UNSUPPORTED_OPERATION with custom code 411; every other failure becomes
			// GENERAL_ERROR.
			if(e.getMessage() != null && e.getMessage().startsWith("Invalid LogType: ")) {
				ICRESTException icrestException = new ICRESTException(ICRESTErrorCode.UNSUPPORTED_OPERATION);
				icrestException.setCustomErrorCode("411");
				icrestException.setCustomErrorMessage(resourceBundle.getString("zc.settings.builder.logs.invalidtype"));
				throw icrestException;
			}
			throw new ICRESTException(ICRESTErrorCode.GENERAL_ERROR);
		}
	}

}
