/*
 * Serves one page of execution logs for a task queue. The queue is resolved from the "taskqueue"
 * URI segment through the account's link-name lookup and its meta. A TaskQueueLogQuery is then
 * built with a fixed page size, the requested page, an enqueued-time range and an optional
 * process-end range and status. Each returned log becomes a JSON object, and paging flags are
 * written as custom properties on the REST representation. Any exception is logged and answered
 * with an empty list and both paging flags false, rather than with an error.
 */
package com.zoho.creator.framework.handlers.orgs.taskqueue;

import com.adventnet.iam.xss.IAMEncoder;
import com.zoho.creator.cframework.zlquery.customapi.DateCriteria;
import com.zoho.creator.cframework.zlquery.taskqueue.TaskQueueLog;
import com.zoho.creator.cframework.zlquery.taskqueue.TaskQueueLogApiImpl;
import com.zoho.creator.cframework.zlquery.taskqueue.TaskQueueLogQuery;
import com.zoho.creator.cframework.zlquery.taskqueue.TaskQueueLogQueryImpl;
import com.zoho.creator.cframework.zlquery.taskqueue.TaskQueueLogResultSet;
import com.zoho.creator.edit.util.PublishUtil;
import com.zoho.creator.metaobject.MetaManagerBean;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.taskqueue.TaskQueueMeta;
import com.zoho.iam.rest.ICRESTResourceHandler;
import com.zoho.iam.rest.ICRESTUri;
import com.zoho.iam.rest.exception.ICRESTException;
import com.zoho.iam.rest.representation.DefaultResourceObject;
import com.zoho.iam.rest.representation.ResourceObject;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.JSONArray;
import org.json.JSONObject;

public class LogsResource extends ICRESTResourceHandler
{
	private static final Logger LOGGER=Logger.getLogger(LogsResource.class.getName());
	/**
	 * Each page holds at most 20 logs; whether another page exists comes from the result set, not
	 * from this count.
	 */
	private static final int PAGE_SIZE = 20;

	@Override
	public List<ResourceObject> fetchAll(ICRESTUri restURI) throws ICRESTException
	{
		try
		{
			MetaManagerBean metaManagerBean = MetaManagerBeanImpl.getInstance();
			String taskQueueLinkName = (String) restURI.getResourceIdentifer("taskqueue");
			TaskQueueMeta taskQueueMeta = metaManagerBean.getTaskQueueMeta(
					metaManagerBean.getAccount().getTaskQueueIdFromLinkName(taskQueueLinkName));
			Long taskQueueId = taskQueueMeta.getTaskQueueEntity().getTaskQueueId();
			int pageNo = restURI.getPage();
			boolean toStartFromConsumer = false;
			
			// Filter values must be DateCriteria.Operator constant names; an unknown name makes
			// valueOf throw, and the request falls into the catch, returning an empty page.
			String producerLogPeriod = restURI.filter("filter_period") != null ? restURI.filter("filter_period") : "LAST_60_DAYS";
			String status = restURI.filter("filter_status") != null ? restURI.filter("filter_status") : null;
			String consumerLogPeriod = restURI.filter("filter_completed_time") != null ? restURI.filter("filter_completed_time") : null;
			
			// A status or completed-time filter also restricts the query by process end time
			if(consumerLogPeriod != null || status != null) {
				toStartFromConsumer = true;
				// Example: filter_status=SUCCESS alone adds a LAST_60_DAYS process-end range on
				// top of the enqueued range.
				if(consumerLogPeriod == null) {
					consumerLogPeriod = "LAST_60_DAYS";
				}
			}
			
			
			TaskQueueLogQuery query = new TaskQueueLogQueryImpl();
			query.setTaskQueueId(taskQueueId);
			query.setPageSize(PAGE_SIZE);
			query.setPageNumber(pageNo);
			
			// The enqueued-time range is always applied, so with consumer filters both ranges must
			// match.
			DateCriteria dateCriteria = new DateCriteria(DateCriteria.Operator.valueOf(producerLogPeriod));
			query.setFromEnqueuedTime(dateCriteria.getStartDateTime());
			query.setToEnqueuedTime(dateCriteria.getEndDateTime());
			
			if(toStartFromConsumer) {
				dateCriteria = new DateCriteria(DateCriteria.Operator.valueOf(consumerLogPeriod));
				query.setFromProcessEndTime(dateCriteria.getStartDateTime());
				query.setToProcessEndTime(dateCriteria.getEndDateTime());
				if(status != null) {
					// Any status other than "success" in any case, such as "failure" or "queued",
					// is queried as FAILED.
					query.setStatus(status.equalsIgnoreCase("SUCCESS") ? TaskQueueLog.Status.SUCCESS : TaskQueueLog.Status.FAILED);
				}
			}
			
			List<ResourceObject> resultObjList = new ArrayList<ResourceObject>();			
					
			TaskQueueLogResultSet resultSet = TaskQueueLogApiImpl.getInstance().read(query);
			
			Iterator<TaskQueueLog> itr = resultSet.getTaskQueueLogIterator();	
			
			while(itr.hasNext()) {
				TaskQueueLog log = itr.next();
				JSONObject logsObj = new JSONObject();
				// The identifier joins the message id and the enqueued time with an underscore.
				logsObj.put("identifier", log.getMessageId().toString() + "_" + log.getEnqueuedTime());
				logsObj.put("added_time", PublishUtil.getDateInAccountsFormat(log.getEnqueuedTime(),""));
				// FAILED is reported as "FAILURE"; every other status is reported by its enum
				// name.
				logsObj.put("status", log.getStatus() == TaskQueueLog.Status.FAILED ? "FAILURE" : log.getStatus().name());
				// A null retry count is treated as not a retry.
				logsObj.put("isRetry", log.getRetryCount()!=null && log.getRetryCount() > 0 );
				// The message is HTML-encoded before it is placed in the response.
				logsObj.put("parameters", IAMEncoder.encodeHTML(log.getMessage()));
				// Queued logs have no end time, so the completion, duration and trace fields are
				// added only for other statuses.
				if(log.getStatus() != TaskQueueLog.Status.QUEUED) {
					logsObj.put("completed_time", PublishUtil.getDateInAccountsFormat(log.getProcessEndTime(),""));
					// Example: 1500 ms becomes "1 Sec" by integer division, and 2999 ms becomes "2
					// Sec"; exactly 1000 ms stays "1000 ms" because the test is strictly greater.
					logsObj.put("duration", log.getDurationInMillis() > (1000) ? (log.getDurationInMillis()/1000) + " Sec" : log.getDurationInMillis() + " ms");
					if(log.getInfoLogs() != null) {
						logsObj.put("info_list", new JSONArray(log.getInfoLogs()));
					}
					if(log.getExceptionTrace() != null) {
						logsObj.put("stacktrace", new JSONArray(log.getExceptionTrace()));
					}
				}
				
				resultObjList.add(new DefaultResourceObject(logsObj));
			}
			
			
			// Any page number other than 1 is treated as having a previous page.
			restURI.getRESTRepresentation().addCustomProperty("is_prev_page", pageNo != 1);
			restURI.getRESTRepresentation().addCustomProperty("is_next_page", resultSet.hasMorePage());
			restURI.getRESTRepresentation().addCustomProperty("page", pageNo);
			return resultObjList;
		}
		catch (Exception e)
		{
			LOGGER.log(Level.SEVERE, "[TQLogs] Exception in application logs fetch", e);
			// On failure, the flags are set to false and the page echoes the requested number, so
			// a client sees a final empty page.
			restURI.getRESTRepresentation().addCustomProperty("is_prev_page", false);
			restURI.getRESTRepresentation().addCustomProperty("is_next_page", false);
			restURI.getRESTRepresentation().addCustomProperty("page", restURI.getPage());
			return new ArrayList<ResourceObject>();
		}
	}
}
