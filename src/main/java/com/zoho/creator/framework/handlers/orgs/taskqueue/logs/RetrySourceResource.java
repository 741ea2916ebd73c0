/*
 * Returns, for one task-queue message, the log entry that a retry started from, as a single
 * resource object. The queue is found by its link name in the "taskqueue" path segment. The parent
 * identifier carries the message UUID and its enqueue time in epoch milliseconds. Any parse or
 * lookup failure becomes a general REST error.
 */
package com.zoho.creator.framework.handlers.orgs.taskqueue.logs;

import com.zoho.creator.cframework.zlquery.taskqueue.TaskQueueLog;
import com.zoho.creator.cframework.zlquery.taskqueue.TaskQueueLogApiImpl;
import com.zoho.creator.edit.util.PublishUtil;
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
import java.util.List;
import java.util.UUID;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.JSONObject;

public class RetrySourceResource extends ICRESTResourceHandler {

	private static final Logger LOGGER = Logger.getLogger(RetrySourceResource.class.getName());

	@Override
	public List<ResourceObject> fetchAll(ICRESTUri uri) throws ICRESTException {
		List<ResourceObject> resultObjList = new ArrayList<>();
		try {
			String taskQueueLinkName = (String) uri.getResourceIdentifer("taskqueue");
			// The link name is mapped to a task-queue id through the account, and the queue id
			// used in the lookup is then read from the loaded metadata.
			TaskQueueMeta taskQueueMeta = MetaManagerBeanImpl.getInstance()
					.getTaskQueueMeta(ZCAccountImpl.getInstance().getTaskQueueIdFromLinkName(taskQueueLinkName));
			Long taskQueueId = taskQueueMeta.getTaskQueueEntity().getTaskQueueId();

			// The parent id must have the form "<uuid>_<millis>". A missing part or a bad UUID or
			// number throws and ends in GENERAL_ERROR.
			String[] idParts = uri.getParentIdentifier().toString().split("_");
			UUID messageId = UUID.fromString(idParts[0]);
			long enqueuedTime = Long.parseLong(idParts[1]);
			// The enqueue time is converted to a LocalDateTime in the server's default time zone
			// before the lookup.
			TaskQueueLog log = TaskQueueLogApiImpl.getInstance().getRetrySource(taskQueueId, messageId,
					Instant.ofEpochMilli(enqueuedTime).atZone(ZoneId.systemDefault()).toLocalDateTime());

			resultObjList.add(new DefaultResourceObject(convertToJSON(log)));

			return resultObjList;
		} catch (Exception exception) {
			LOGGER.log(Level.SEVERE, "[TQLogs] Exception in application Retry Source logs fetch", exception);
			throw new ICRESTException(ICRESTErrorCode.GENERAL_ERROR);
		}
	}

	/**
	 * Wraps the log under "source_log", or puts a fixed message under that key when no retry
	 * source was found.
	 */
	private JSONObject convertToJSON(TaskQueueLog log) throws Exception {
		if (log == null) {
			return new JSONObject().put("source_log", "No Retry Source Log Found");
		}
		JSONObject logObj = new JSONObject();
		logObj.put("Added Time", PublishUtil.getDateInAccountsFormat(log.getEnqueuedTime(), ""));
		logObj.put("Status", log.getStatus().name());
		Long retryCount = log.getRetryCount();
		// Retried is true only when the retry count is present and above zero.
		logObj.put("Retried", retryCount != null && retryCount > 0);
		logObj.put("Completed Time", PublishUtil.getDateInAccountsFormat(log.getProcessEndTime(), ""));
		// Durations above 1000 ms are divided by 1000 and shown with " Sec"; 1000 or less stays in
		// ms, so exactly 1000 gives "1000 ms".
		logObj.put("Duration", log.getDurationInMillis() > 1000 ? log.getDurationInMillis() / 1000 + " Sec"
				: log.getDurationInMillis() + " ms");
		return new JSONObject().put("source_log", logObj);
	}
}
