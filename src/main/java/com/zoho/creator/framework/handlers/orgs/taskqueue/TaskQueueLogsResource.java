/*
 * Serves the execution logs of one task queue as REST resources, with the queue chosen by the link
 * name in the "taskqueue" URI identifier. fetchAll turns the URI's filter parameters into a paged
 * TaskQueueLogQuery, reads one page and maps each log to a JSON resource object, then sets paging
 * flags on the response representation. fetch splits an identifier into a message id and an
 * enqueued time in epoch millis, looks up the retry source log for that message, and formats it
 * through convertToJSON.
 */
package com.zoho.creator.framework.handlers.orgs.taskqueue;

import com.zoho.creator.cframework.zlquery.customapi.DateCriteria;
import com.zoho.creator.cframework.zlquery.taskqueue.TaskQueueLog;
import com.zoho.creator.cframework.zlquery.taskqueue.TaskQueueLogApiImpl;
import com.zoho.creator.cframework.zlquery.taskqueue.TaskQueueLogQuery;
import com.zoho.creator.cframework.zlquery.taskqueue.TaskQueueLogQueryImpl;
import com.zoho.creator.cframework.zlquery.taskqueue.TaskQueueLogResultSet;
import com.zoho.creator.edit.util.PublishUtil;
import com.zoho.creator.metaobject.MetaManagerBean;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.impl.ZCAccountImpl;
import com.zoho.creator.metaobject.taskqueue.TaskQueueMeta;
import com.zoho.iam.rest.ICRESTResourceHandler;
import com.zoho.iam.rest.ICRESTUri;
import com.zoho.iam.rest.exception.ICRESTErrorCode;
import com.zoho.iam.rest.exception.ICRESTException;
import com.zoho.iam.rest.representation.DefaultResourceObject;
import com.zoho.iam.rest.representation.ResourceObject;

import java.time.Instant;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.UUID;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.JSONArray;
import org.json.JSONObject;

public class TaskQueueLogsResource extends ICRESTResourceHandler {

    private static final Logger LOGGER = Logger.getLogger(TaskQueueLogsResource.class.getName());
	/**
	 * Upper bound on logs per page; the read result's hasMorePage decides whether a next page is
	 * reported.
	 */
	private static final int PAGE_SIZE = 20;
	
	@Override
	public List<ResourceObject> fetchAll(ICRESTUri restURI) throws ICRESTException {
		try
		{
			MetaManagerBean metaManagerBean = MetaManagerBeanImpl.getInstance();
			String taskQueueLinkName = (String) restURI.getResourceIdentifer("taskqueue");
			TaskQueueMeta taskQueueMeta = metaManagerBean.getTaskQueueMeta(metaManagerBean.getAccount().getTaskQueueIdFromLinkName(taskQueueLinkName));
			Long taskQueueId = taskQueueMeta.getTaskQueueEntity().getTaskQueueId();
			// is_prev_page is later derived as pageNo != 1, so page numbering is taken to start at
			// 1.
			int pageNo =  ((int) restURI.getPage());
			
	        boolean toStartFromConsumer = false;
			// The enqueued-time window is always applied and defaults to the last 60 days; every
			// period string must exactly match a DateCriteria.Operator constant name, or valueOf
			// throws and the catch below returns an empty list.
			String producerLogPeriod = restURI.filter("filter_period")!=null?(String)restURI.filter("filter_period"):"LAST_60_DAYS";
			String status = restURI.filter("filter_status")!=null?(String)restURI.filter("filter_status"):null;
	        String consumerLogPeriod = restURI.filter("filter_completed_time")!=null?(String)restURI.filter("filter_completed_time"):null;
	        
	        // A status or completion-time filter also restricts the query by process end time
	        if(consumerLogPeriod != null || status != null)
	        {
	            toStartFromConsumer = true;
	            if(consumerLogPeriod == null)
	            {
	                // A status filter without a completion period still bounds process end time,
	                // using the same 60-day default.
	                consumerLogPeriod = "LAST_60_DAYS";
	            }
	        }
			
			TaskQueueLogQuery query = new TaskQueueLogQueryImpl();
			query.setTaskQueueId(taskQueueId);
			query.setPageSize(PAGE_SIZE);
			query.setPageNumber(pageNo);
			
            DateCriteria dateCriteria = new DateCriteria(DateCriteria.Operator.valueOf(producerLogPeriod));
			query.setFromEnqueuedTime(dateCriteria.getStartDateTime());
			query.setToEnqueuedTime(dateCriteria.getEndDateTime());
            
            if(toStartFromConsumer)
            {
                dateCriteria = new DateCriteria(DateCriteria.Operator.valueOf(consumerLogPeriod));
    			query.setFromProcessEndTime(dateCriteria.getStartDateTime());
    			query.setToProcessEndTime(dateCriteria.getEndDateTime());

                if(status != null)
                {
                    // Only a case-insensitive "SUCCESS" selects successful logs; any other status
                    // text, such as "queued", filters for FAILED.
                    query.setStatus(status.equalsIgnoreCase(TaskQueueLog.Status.SUCCESS.name())?TaskQueueLog.Status.SUCCESS:TaskQueueLog.Status.FAILED);
                }
            }

			List<ResourceObject> resultObjList = new ArrayList();
			TaskQueueLogResultSet resultSet = TaskQueueLogApiImpl.getInstance().read(query);
			Iterator<TaskQueueLog> logsItr = resultSet.getTaskQueueLogIterator();
			
			while(logsItr.hasNext())
			{
				TaskQueueLog log = logsItr.next();
				JSONObject logsObj = new JSONObject();
				
				// fetch splits this identifier on "_" to find the log's message id and enqueued
				// time.
				logsObj.put("identifier", (log.getMessageId().toString() + "_" + log.getEnqueuedTime()) );
				logsObj.put("added_time", PublishUtil.getDateInAccountsFormat(log.getEnqueuedTime(),""));
				// FAILED is shown as "FAILURE"; every other status is shown by its enum name.
				logsObj.put("status", (log.getStatus() == TaskQueueLog.Status.FAILED ? "FAILURE" : log.getStatus().name()) );
				logsObj.put("isRetry", (log.getRetryCount() != null && log.getRetryCount() > 0));
				logsObj.put("parameters", log.getMessage() );
				// Completion fields are written only for logs that have left the QUEUED state.
				if(log.getStatus() != TaskQueueLog.Status.QUEUED){
					logsObj.put("completed_time",  PublishUtil.getDateInAccountsFormat(log.getProcessEndTime(),""));
					// Durations above 1000 are divided by 1000 and shown as seconds; exactly 1000
					// stays "1000 ms".
					logsObj.put("duration", log.getDurationInMillis() > 1000 ? (log.getDurationInMillis()/1000 + " Sec") : log.getDurationInMillis() + " ms");
					if(log.getInfoLogs() != null){
						logsObj.put("info_list", new JSONArray(log.getInfoLogs()));
					}
					if(log.getExceptionTrace() != null){
						logsObj.put("stacktrace", new JSONArray(log.getExceptionTrace()));
                    }
				}

				resultObjList.add(new DefaultResourceObject( logsObj ));
			}
			
			// Paging metadata travels as custom properties on the representation, not inside the
			// returned list.
			restURI.getRESTRepresentation().addCustomProperty("is_prev_page", (pageNo != 1) );
			restURI.getRESTRepresentation().addCustomProperty("is_next_page", resultSet.hasMorePage() );
			restURI.getRESTRepresentation().addCustomProperty("page", pageNo );
			return resultObjList;

		}catch(Exception e){
            LOGGER.log(Level.SEVERE, "[TQLogs] Exception in application logs fetch", e);
			restURI.getRESTRepresentation().addCustomProperty("is_prev_page", false);
			restURI.getRESTRepresentation().addCustomProperty("is_next_page", false);
			restURI.getRESTRepresentation().addCustomProperty("page", restURI.getPage());
			return new ArrayList<ResourceObject>();
		}
	}
	
	
    @Override
	public ResourceObject fetch(ICRESTUri uri, String identifier) throws ICRESTException {
        LOGGER.log(Level.SEVERE,"Reached Resource");
		try {
			
			String taskQueueLinkName = (String) uri.getResourceIdentifer("taskqueue");
			// Resolves the queue id through ZCAccountImpl's instance, while fetchAll uses the
			// account returned by the meta manager.
			TaskQueueMeta taskQueueMeta = MetaManagerBeanImpl.getInstance().getTaskQueueMeta(ZCAccountImpl.getInstance().getTaskQueueIdFromLinkName(taskQueueLinkName));
			Long taskQueueId = taskQueueMeta.getTaskQueueEntity().getTaskQueueId();
			
			// Identifier format: <messageId>_<enqueuedTimeMillis>
			String[] idParts = identifier.split("_");

			// UUID text contains hyphens but no underscores, so the first part is the whole
			// message id; a missing second part or an unparsable value ends in the catch and
			// becomes GENERAL_ERROR.
			UUID messageId = UUID.fromString(idParts[0]);
			long enqueuedTime = Long.parseLong(idParts[1]);
			   
			// The epoch millis are turned into a LocalDateTime in the server's default zone; for
			// example, 0 in a UTC zone becomes 1970-01-01T00:00.
			TaskQueueLog log = TaskQueueLogApiImpl.getInstance().getRetrySource(taskQueueId, messageId, Instant.ofEpochMilli(enqueuedTime).atZone(ZoneId.systemDefault()).toLocalDateTime());
			return new DefaultResourceObject(convertToJSON(log));
		
		} catch (Exception exception) {
            LOGGER.log(Level.SEVERE, "[TQLogs] Exception in application Retry Source logs fetch", exception);
            // The specific cause is only logged; callers receive a generic error code.
            ICRESTException icrestException = new ICRESTException(ICRESTErrorCode.GENERAL_ERROR);
            throw icrestException;
        }
	}
	
	/**
	 * Wraps the log under "source_log", using display-style keys and the raw status name, and a
	 * null log becomes a message string under that key; unlike fetchAll, the completion time is
	 * written whatever the status.
	 */
	private JSONObject convertToJSON( TaskQueueLog log ) throws Exception {
		
		if(log == null) 
			return new JSONObject().put("source_log", "No Retry Source Log Found");
		
		JSONObject logObj = new JSONObject();
		
		logObj.put("Added Time", PublishUtil.getDateInAccountsFormat(log.getEnqueuedTime(),""));
		logObj.put("Status", log.getStatus().name());
		logObj.put("Retried", log.getRetryCount() != null && log.getRetryCount() > 0);
		logObj.put("Completed Time",  PublishUtil.getDateInAccountsFormat(log.getProcessEndTime(),""));
		logObj.put("Duration", log.getDurationInMillis() > 1000 ? (log.getDurationInMillis()/1000 + " Sec") : log.getDurationInMillis() + " ms");
		
		return new JSONObject().put("source_log", logObj);
		
	}

}
