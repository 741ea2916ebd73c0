/*
 * Logs every retrieve query run while serving a live HTTP request whose action rule has a
 * url_group attribute, or while running a job from the user schedule queue, together with its SQL
 * and the calling frame, as a query to replace with metadata. The schedule queue is checked only
 * when there is no current HTTP request. logMetaQueries catches all exceptions, so tracking never
 * fails the persistence operation. IS_META_QUERY_TRACKER_ENABLED is true only on the dev setup.
 */
package com.zoho.creator.datachangetracker;

import com.adventnet.appcreator.util.DataModelConstants;
import com.adventnet.db.api.RelationalAPI;
import com.adventnet.ds.query.QueryConstructionException;
import com.adventnet.iam.security.ActionRule;
import com.adventnet.iam.security.SecurityRequestWrapper;
import com.adventnet.iam.security.SecurityUtil;
import com.adventnet.persistence.interceptor.PersistenceRequest;
import com.adventnet.persistence.interceptor.RetrievePersistenceRequest;
import com.zoho.creator.scheduler.ScheduleUtil;

import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;

public class MetaQueryTracker {
	private static final Logger LOGGER = Logger.getLogger(MetaQueryTracker.class.getName());
	private static final String URL_GROUP = "url_group";
	private static final String USER_SCHEDULE_QUEUE = "com.zoho.creator.userschedule";
	private static final String LIVE = "live";
	private static final String API = "api";
	private static final String COM_SUN_PACKAGE = "com.sun";
	/**
	 * Evaluated once when the class loads.
	 */
	static final Boolean IS_META_QUERY_TRACKER_ENABLED = DataModelConstants.ZC_SETUPNAME.equals("dev");

	static void logMetaQueries(PersistenceRequest persistenceRequest){
		try {
			Boolean isLiveHttpRequest = false;
			Boolean isUserSchedule = false;
			HttpServletRequest httpServletRequest = SecurityUtil.getCurrentRequest();
			ActionRule actionRule = null;
			String urlGroup = null;
			if(httpServletRequest != null){
				SecurityRequestWrapper securityRequestWrapper = SecurityRequestWrapper.getInstance(httpServletRequest);
				if(securityRequestWrapper != null) {
					actionRule = securityRequestWrapper.getURLActionRule();
					if (actionRule != null) {
						urlGroup = actionRule.getCustomAttribute(URL_GROUP);
						if (urlGroup != null) {
							isLiveHttpRequest = true;
						}
					}
				}
			}
			else {
				String queueName = ScheduleUtil.getQueueNameForCurrentJob();
				isUserSchedule = (queueName != null) && queueName.equals(USER_SCHEDULE_QUEUE);
			}

			if((isLiveHttpRequest) || (isUserSchedule)){
				// Only operation type 603 (retrieve) is logged; every other type falls through the
				// switch without output.
				switch (persistenceRequest.getOperationType()){
					// retrieve operation
					case 603 : {
						RetrievePersistenceRequest  retrievePersistenceRequest = (RetrievePersistenceRequest)persistenceRequest;
						String selectSQL = RelationalAPI.getInstance().getSelectSQL(retrievePersistenceRequest.getQuery());
						// A live request always implies a non-null actionRule here, because the
						// flag is set only after that null check.
						if(isLiveHttpRequest){
							LOGGER.log(Level.SEVERE, "#DMTI#RP#HTTP# Replace this query with Meta. Url Path : {0} , URL_GROUP : {1} Queried From : {2} Select SQL : {3}, ",new Object[]{actionRule.getPath(), urlGroup, geStackTraceElementString(), selectSQL});
						}
						else{
							LOGGER.log(Level.SEVERE, "#DMTI#RP#USCH# Replace this query with Meta. Schedule Id : {0} , Class name : {1} Queried From : {2} Select SQL : {3}, ",new Object[]{ScheduleUtil.getScheduleIdForCurrentJob().toString(), ScheduleUtil.getClassNameForCurrentJob(), geStackTraceElementString(), selectSQL});
						}
						break;
					}
				}
			}
		} catch(QueryConstructionException e){
			LOGGER.log(Level.SEVERE, "#DMTI#QCEXCEP# Exception occurred while constructing query", e);
		} catch(Exception e){
			LOGGER.log(Level.SEVERE, "#DMTI#EXCEP# Exception occurred while logging queries in DMTI", e);
		}
	}

	/**
	 * The trace starts at this method (index 0), so index 10 is a fixed number of calls above it
	 * along the persistence call path.
	 */
	private static String geStackTraceElementString(){
		StackTraceElement[] traceElements = new Exception().getStackTrace();
		// fixed frame depth of the caller; a com.sun frame there is skipped by one
		StackTraceElement elt = traceElements[10];
		String stackTraceElementString = elt.toString();
		if(!stackTraceElementString.startsWith(COM_SUN_PACKAGE)){
			return stackTraceElementString;
		}
		else {
			elt = traceElements[11];
			return elt.toString();
		}
	}
}
