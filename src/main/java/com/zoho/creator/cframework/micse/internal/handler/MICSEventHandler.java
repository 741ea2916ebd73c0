/*
 * Builds one analytics event for the current request and sends it through MICSEventManager. The
 * access log from LogContext supplies the event name (via the config), group ID (app ID) and user
 * ID (ZUID). Each configured property is read from the request and access log, and view types are
 * relabelled. Any failure is logged and rethrown wrapped in MICSException.
 */
package com.zoho.creator.cframework.micse.internal.handler;

import com.adventnet.iam.security.SecurityUtil;
import com.zoho.creator.cframework.zlquery.logs.context.LogContext;
import com.zoho.creator.mics.api.entity.MICSFeatureProperty;
import com.zoho.creator.mics.exception.MICSException;
import com.zoho.creator.urlgoverning.resource.micse.event.MICSEventConfig;
import com.zoho.creator.zlquery.entity.accesslog.AccessLog;
import com.zoho.instrument.ma.Event;
import com.zoho.instrument.ma.MICSEventManager;

import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;

public class MICSEventHandler {
	
	public static final Logger LOGGER = Logger.getLogger(MICSEventHandler.class.getName());
	
	private static final MICSEventHandler INSTANCE = new MICSEventHandler();
	
	public static MICSEventHandler getInstance() {
		return INSTANCE;
	}

	public void handle(MICSEventConfig micsEventConfig) throws MICSException {

		try {

			AccessLog accessLog = LogContext.getAccessLog();			

			// With skip-API set, only MOBILE_API traffic goes on; every other subcategory returns
			// without sending anything.
			if(micsEventConfig.isSkipApi()) {
				if(accessLog.getSubCategory() != AccessLog.SubCategory.MOBILE_API) {
					return;
				}
			}

			HttpServletRequest request = SecurityUtil.getCurrentRequest();			
			Event event = new Event();
			event.setName(micsEventConfig.resolveName(accessLog).toString());
			event.setGroupID(accessLog.getAppId());
			event.setUserID(accessLog.getUserInfo().getZuid());

			micsEventConfig.getProperties().forEach(property -> {

				final MICSFeatureProperty.PropertyName propertyName = property.getPropertyName();

				Object valueToSend = property.getValue(request, accessLog);
				// View-type values are mapped to display labels, e.g. "grid" becomes "Spreadsheet
				// View". A null value here would throw NullPointerException in the switch.
				if (MICSFeatureProperty.PropertyName.VIEW_TYPE.equals(propertyName)) {
					valueToSend = convertViewType((String) valueToSend);
				}

				// Event properties accept only String or Long values; any other type fails the
				// whole event rather than being dropped.
				if(valueToSend instanceof String) {
					event.setProperty(propertyName.getName(), (String) valueToSend);
				} else if(valueToSend instanceof Long) {
					event.setProperty(propertyName.getName(), (Long) valueToSend);
				} else {
					throw new IllegalArgumentException("Unsupported type: "+valueToSend.getClass());
				}

			});

			MICSEventManager eventManager = MICSEventManager.getMICSEInstance();
			eventManager.sendEvent(event);
			LOGGER.log(Level.INFO,"Event sent for feature :: {0}",event.getName());
		}catch(Throwable t){
			LOGGER.log(Level.SEVERE,"Error occurred while sending MICSEvent: ",t);
			throw new MICSException(t);	
		}
		
	}

	private String convertViewType(String viewType) {
		switch (viewType) {
			case "calendar": {
				return "Calendar View";
			}
			case "grid":
			case "spreadsheet": {
				return "Spreadsheet View";
			}
			case "list":
			case "summary": {
				return "List View";
			}
			case "kanban": {
				return "Kanban View";
			}
			case "map": {
				return "Map View";
			}
			case "timeline": {
				return "Timeline View";
			}
			// Unknown view types pass through unchanged.
			default: {
				return viewType;
			}
		}
	}

}
