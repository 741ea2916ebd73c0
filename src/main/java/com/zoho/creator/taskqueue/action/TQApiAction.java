/*
 * Implements two HTTP endpoints for a task queue whose link name arrives as the request attribute
 * "taskQueueLinkName". produce adds a JSON event to the queue, and retry re-submits messages from
 * a time window. Both call validateRequest first, because it fills the shared fields taskQueueId,
 * taskQueueMeta and type that every later step reads. Each TQException is turned into its own code
 * and HTTP status, and any other exception becomes code 9430 with status 500. In both cases the
 * finally block writes a JSON body holding code and message.
 */
package com.zoho.creator.taskqueue.action;

import static com.adventnet.appcreator.util.DataModelConstants.PUBLIC_USER_EMAILID;
import static com.zoho.creator.cehelper.CEEndPoint.ZOHOAPIS;

import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.AppScriptUtil;
import com.adventnet.appcreator.util.SpaceUtil;
import com.datastax.driver.core.utils.UUIDs;
import com.google.common.base.Preconditions;
import com.opensymphony.xwork2.ActionSupport;
import com.zoho.commons.bean.MangoBean;
import com.zoho.commons.db.rdbms.enums.TransactionType;
import com.zoho.commons.function.LuckyLambdas;
import com.zoho.creator.chain.context.BaseContext;
import com.zoho.creator.chain.context.BaseContext.ZCUser;
import com.zoho.creator.config.util.PropertiesUtil.StaticResource;
import com.zoho.creator.entitymodel.appcreator.Task_Queue_Function;
import com.zoho.creator.metaobject.MetaManagerBean;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.taskqueue.TaskQueueMeta;
import com.zoho.creator.metaobject.taskqueue.TaskQueueMeta.Type;
import com.zoho.creator.metaobject.zcaccount.ZCAccountUsers;
import com.zoho.creator.taskqueue.exception.TQException;
import com.zoho.creator.taskqueue.exception.TQException.TQErrorCode;
import com.zoho.creator.taskqueue.producer.TQMessageProducerImpl;
import com.zoho.creator.taskqueue.util.TQConstants;
import com.zoho.creator.taskqueue.util.TQConstants.ActionType;
import com.zoho.creator.taskqueue.util.TQConstants.AuthType;
import com.zoho.creator.taskqueue.util.TQMessage;
import com.zoho.creator.taskqueue.util.TQRetryRequest;
import com.zoho.creator.taskqueue.util.TQUtil;

import java.time.DateTimeException;
import java.time.ZoneId;
import java.time.ZonedDateTime;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;
import java.time.zone.ZoneRulesException;
import java.util.Objects;
import java.util.UUID;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.ServletInputStream;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts2.action.ServletRequestAware;
import org.apache.struts2.action.ServletResponseAware;
import org.json.JSONObject;
import org.json.JSONTokener;

public class TQApiAction extends ActionSupport implements ServletRequestAware, ServletResponseAware {

	private static final Logger LOGGER = Logger.getLogger(TQApiAction.class.getName());

	private HttpServletRequest request;
	private HttpServletResponse response;
	/**
	 * Filled only in the finally blocks of produce and retry, then serialized by writeToStream.
	 */
	private final JSONObject responseJSON = new JSONObject();

	/**
	 * Set by parseProduceRequestBody from the body's "data" key; it stays null when that key is
	 * absent or is not a JSON object.
	 */
	private JSONObject message;
	/**
	 * Stays null unless the body has "group_id"; standard queues reject any non-null value.
	 */
	private String messageGroupId = null;

	private final MetaManagerBean metaManagerBean = MetaManagerBeanImpl.getInstance();
	private String taskQueueLinkName;
	/**
	 * taskQueueId, type and taskQueueMeta are set by validateRequest and are null until it has
	 * run.
	 */
	private Long taskQueueId;
	private Type type;
	private TaskQueueMeta taskQueueMeta;

	public void withServletRequest(HttpServletRequest httpServletRequest) {
		this.request = httpServletRequest;
	}

	public void withServletResponse(HttpServletResponse httpServletResponse) {
		this.response = httpServletResponse;
	}

	public void produce() throws Exception {
		// This check runs before the try block, so a missing attribute throws out of the method
		// without writing a JSON body.
		taskQueueLinkName = Preconditions.checkNotNull(request.getAttribute("taskQueueLinkName"), "Task Queue Link Name is missing").toString();
		Integer code = null;
		String responseMessage = null;
		try {
			validateRequest();
			parseProduceRequestBody();
			validateProduceRequest();
			// Runs after validation, so the OAuth2 check in validateRequest still sees the real
			// caller, while constructTQMessage sees the public user on public-key queues.
			assignPublicUser();
			TQMessageProducerImpl.getInstance().produce(constructTQMessage());
			// 3000 is the success code and leaves the response status at its default.
			code = 3000;
			responseMessage = "The event has been successfully added to the pipeline.";
		} catch (TQException exception) {
			// The error code supplies both the API code in the body and the HTTP status.
			code = exception.getErrorCode().getCode();
			responseMessage = exception.getMessage();
			response.setStatus(exception.getErrorCode().getStatusCode());
			LOGGER.log(Level.SEVERE, exception.getMessage(), exception);
		} catch (Exception exception) {
			code = 9430;
			responseMessage = "There is an error while adding event in pipeline.";
			LOGGER.log(Level.SEVERE, "[TQApiAction] Error occurred while producing message in task queue ", exception);
			response.setStatus(500);
		} finally {
			responseJSON.put("code", code);
			responseJSON.put("message", responseMessage);
			writeToStream();
		}
	}

	public void retry() throws Exception {
		taskQueueLinkName = Preconditions.checkNotNull(request.getAttribute("taskQueueLinkName"), "Task Queue Link Name is missing").toString();
		Integer code = null;
		String responseMessage = null;
		try {
			validateRequest();
			TQRetryRequest retryRequest = parseRetryRequest();
			validateRetryTimeInput(retryRequest);
			assignPublicUser();

			// The producer's retry runs through MangoBean's biter for the current Zoho space id
			// with TransactionType._REQUIRES_NEW, and LuckyLambdas.rethrow wraps the supplier that
			// makes the call.
			MangoBean.newBiter(AppCreatorUtil.getZohoSpaceId().toString(), TransactionType._REQUIRES_NEW).bite(LuckyLambdas.rethrow((LuckyLambdas.ThrowingSupplier) () -> TQMessageProducerImpl.getInstance().retry(retryRequest)));

			code = 3000;
			responseMessage = "The retry has been initiated for this pipeline.";
		} catch (TQException exception) {
			code = exception.getErrorCode().getCode();
			responseMessage = exception.getMessage();
			response.setStatus(exception.getErrorCode().getStatusCode());
			LOGGER.log(Level.SEVERE, exception.getMessage(), exception);
		} catch (Exception exception) {
			code = 9430;
			responseMessage = "There is an error while retrying in pipeline.";
			response.setStatus(500);
			LOGGER.log(Level.SEVERE, "[TQApiAction] Error occurred while retrying message in task queue ", exception);
		} finally {
			responseJSON.put("code", code);
			responseJSON.put("message", responseMessage);
			writeToStream();
		}
	}

	private TQMessage constructTQMessage() throws Exception {
		// A time-based UUID is used so that UUIDs.unixTimestamp can read the produced time back
		// out of the id, keeping the two consistent.
		UUID messageId = UUIDs.timeBased();
		return new TQMessage.Builder()
				.setTaskQueueId(taskQueueId)
				.setMessageContent(message.toString())
				.setType(type)
				.setLoginUserId(ZCAccountUsers.getInstance().getUserIdFromZuid(getLoginUserZuid()))
				.setMessageId(messageId)
				.setProducedTime(UUIDs.unixTimestamp(messageId))
				.setRetryCount(0)
				.setMessageGroupId(messageGroupId)
				.build();
	}

	private void parseProduceRequestBody() throws Exception {
		try {
			// getContentLength returns -1 when the length is unknown, so a body sent without a
			// declared length is rejected here along with an empty one.
			if (request.getContentLength() <= 0) {
				throw new TQException(TQErrorCode.REQUEST_BODY_MISSING);
			}

			String contentType;

			try (ServletInputStream is = request.getInputStream()) {
				contentType = request.getHeader("Content-Type");
				// Header parameters are dropped, so "application/json; charset=UTF-8" becomes
				// "application/json" and then passes the exact, case-sensitive match below.
				contentType = contentType != null && contentType.contains(";") ? contentType.split(";")[0] : contentType;
				if (!Objects.requireNonNull(contentType).equals("application/json")) {
					throw new TQException(TQErrorCode.INVALID_CONTENT_TYPE);
				}
				//convert stream to json
				JSONObject requestBodyJson = new JSONObject(new JSONTokener(is));
				message = requestBodyJson.optJSONObject("data");
				// getString throws if "group_id" is present but is not a string.
				messageGroupId = requestBodyJson.has("group_id") ? requestBodyJson.getString("group_id") : null;
			}
		} catch (Exception exception) {
			// Logs and rethrows unchanged, so produce still maps TQException to its own code.
			LOGGER.log(Level.SEVERE, exception.getMessage(), exception);
			throw exception;

		}
	}

	private void validateProduceRequest() throws Exception {
		// An empty "data" object is rejected the same way as a missing one.
		if (message == null || message.isEmpty()) {
			throw new TQException(TQErrorCode.INVALID_DATA_JSON_OBJECT);
		}

		// Only standard queues are restricted here; other types accept a group id.
		if (taskQueueMeta.getTaskQueueEntity().getType().intValue() == Type.STANDARD.getValue()) {
			validateStandardQueue();
		}
	}

	private void validateRequest() throws Exception {
		if (!TQUtil.isTaskQueuePropertyEnabled()) {
			throw new TQException(TQErrorCode.FEATURE_NOT_ENABLED);
		}

		// Outside a dev setup, the host must contain "zohoapis"; the error message names the
		// expected www host.
		if (!request.getServerName().contains("zohoapis") && !StaticResource.getIsDevSetup()) {
			throw new TQException(TQErrorCode.INVALID_SERVER_NAME, String.format(TQErrorCode.INVALID_SERVER_NAME.getMessageTemplate(), "www." + ZOHOAPIS.getDomainValue()));
		}

		// A null id means no queue with this link name exists in the account.
		taskQueueId = metaManagerBean.getAccount().getTaskQueueIdFromLinkName(taskQueueLinkName);
		if (taskQueueId == null) {
			throw new TQException(TQErrorCode.NOT_FOUND, String.format(TQErrorCode.NOT_FOUND.getMessageTemplate(), taskQueueLinkName));
		}

		taskQueueMeta = metaManagerBean.getTaskQueueMeta(taskQueueId);
		type = TaskQueueMeta.Type.fromIntValue(taskQueueMeta.getTaskQueueEntity().getType());

		ActionType actionType = TQConstants.ActionType.fromIntValue(taskQueueMeta.getTaskQueueActionEntity().getActionType());
		// A function action needs its function entity loaded; other action types skip this check.
		if (actionType == ActionType.FUNCTION) {
			Task_Queue_Function taskQueueFunction = taskQueueMeta.getTaskQueueFunctionEntity();
			if (taskQueueFunction == null) {
				throw new TQException(TQErrorCode.FUNCTION_NOT_FOUND);
			}
		}

		TQConstants.Status status = TQConstants.Status.fromInt(taskQueueMeta.getTaskQueueEntity().getStatus());
		if (status != TQConstants.Status.ENABLED) {
			throw new TQException(TQErrorCode.STATUS_NOT_ENABLED);
		}

		AuthType authType = TQConstants.AuthType.fromInt(taskQueueMeta.getTaskQueueAuthenticationEntity().getAuthenticationType());
		if (authType == AuthType.OAUTH2) {
			Long loginUserZuid = getLoginUserZuid();
			// -100 is the zuid that assignPublicUser gives the public user, so OAuth2 queues
			// reject unauthenticated callers here.
			if (loginUserZuid.equals(-100L)) {
				throw new TQException(TQErrorCode.INVALID_AUTHENTICATION);
			}

			if (!taskQueueMeta.isUserAuthorizedViaOAuth2(ZCAccountUsers.getInstance().getUserIdFromZuid(loginUserZuid))) {
				throw new TQException(TQErrorCode.UNAUTHORIZED_USER);
			}
		} else if (authType == AuthType.PUBLIC_KEY) {
			String publicKey = taskQueueMeta.getDecryptedApiPublicKey();
			if (!publicKey.equals(request.getParameter("publickey"))) {
				throw new TQException(TQErrorCode.PUBLIC_KEY_MISMATCH);
			}
		}
	}

	private void validateStandardQueue() throws Exception {
		if (messageGroupId != null) {
			throw new TQException(TQException.TQErrorCode.STANDARD_MESSAGE_GROUP_ID_NOT_ALLOWED);
		}
	}

	private void validateRetryTimeInput(TQRetryRequest retryRequest) throws Exception {
		// The checks run in order: more than 30 days old, then in the future, then from after to.
		// A fromtime 31 days ago fails the first check even if totime is valid.
		if (isBefore30Days(retryRequest.getFromTimeMillis()) || isBefore30Days(retryRequest.getToTimeMillis())) {
			throw new TQException(TQException.TQErrorCode.SHOULD_BE_WITHIN_30_DAYS);
		}

		Long currentMillis = System.currentTimeMillis();

		if (retryRequest.getFromTimeMillis() > currentMillis || retryRequest.getToTimeMillis() > currentMillis) {
			throw new TQException(TQException.TQErrorCode.GREATER_THAN_CURRENT_TIME);
		}

		if (retryRequest.getFromTimeMillis() > retryRequest.getToTimeMillis()) {
			throw new TQException(TQException.TQErrorCode.FROM_TIME_GREATER_THAN_TO_TIME);
		}
	}

	private TQRetryRequest parseRetryRequest() throws Exception {
		String fromTime = request.getParameter("fromtime");
		String toTime = request.getParameter("totime");
		ZoneId zoneId = getZoneId();
		// Only a value that Boolean.parseBoolean accepts as "true", in any letter case, turns this
		// on.
		boolean includeRetryFailed = request.getParameter("include-retry-failed") != null && Boolean.parseBoolean(request.getParameter("include-retry-failed"));

		return new TQRetryRequest.Builder()
				.setFromTimeMillis(convertToMillis(fromTime, zoneId))
				.setToTimeMillis(convertToMillis(toTime, zoneId))
				.setIncludeRetryFailed(includeRetryFailed)
				.setTaskQueueId(taskQueueId)
				.build();
	}

	private ZoneId getZoneId() throws Exception {
		// Read outside the try so the error message can quote the raw value, which may be null.
		String zoneId = request.getParameter("timezone");
		try {
			// Without a "timezone" parameter, the IAM time zone of the space's admin is used. An
			// unknown or malformed zone id maps to INVALID_ZONE_ID.
			return ZoneId.of(zoneId != null ? zoneId : getSuperAdminTimeZone());
		} catch (DateTimeException e) {
			LOGGER.log(Level.SEVERE, "[TQ_RETRY_REQUEST] Exception while parsing Zone Id", e);
			throw new TQException(TQErrorCode.INVALID_ZONE_ID, String.format(TQErrorCode.INVALID_ZONE_ID.getMessageTemplate(), zoneId));
		}
	}

	private void assignPublicUser() {
		Long loginUserZuid = getLoginUserZuid();
		// Applies only to public-key queues and only when the caller is not already the public
		// user with zuid -100.
		if (TQConstants.AuthType.fromInt(taskQueueMeta.getTaskQueueAuthenticationEntity().getAuthenticationType()) == AuthType.PUBLIC_KEY &&
				loginUserZuid != -100L) {
			ZCUser loginUser = getBaseContext().new ZCUser(-100L, "Public", PUBLIC_USER_EMAILID);
			getBaseContext().setLoginUser(loginUser);
		}
	}

	private String getSuperAdminTimeZone() throws Exception {
		// The admin zuid of the current space is looked up, and that user's time zone is read from
		// IAM.
		return AppScriptUtil.getUserTimeZoneFromIAM(Long.toString(SpaceUtil.getAdminZuidForSpaceId(AppCreatorUtil.getZohoSpaceId())));
	}

	private Long convertToMillis(String time, ZoneId zoneId) throws TQException {
		try {
			// Times are local date-times without an offset, such as yyyy-MM-ddTHH:mm:ss, read in
			// the given zone; one local time gives different epoch millis for different zones.
			ZonedDateTime zonedDateTime = ZonedDateTime.parse(time, DateTimeFormatter.ISO_LOCAL_DATE_TIME.withZone(zoneId));
			return zonedDateTime.toInstant().toEpochMilli();
		} catch (DateTimeParseException e) {
			LOGGER.log(Level.SEVERE, "[TQ_RETRY_REQUEST] Exception while parsing From Time", e);
			// The message quotes the rejected string, and this path is used for both fromtime and
			// totime.
			throw new TQException(TQErrorCode.INVALID_TIME_FORMAT, String.format(TQErrorCode.INVALID_TIME_FORMAT.getMessageTemplate(), time));
		}
	}

	/**
	 * 30*24*60*60 = 2,592,000 fits in an int, and multiplying by 1000L makes the result the long
	 * 2,592,000,000, which is above Integer.MAX_VALUE.
	 */
	private static final long THIRTY_DAYS_IN_MILLIS = 30 * 24 * 60 * 60 * 1000L;

	public static boolean isBefore30Days(long milliseconds) {
		// The test is strict, so a time exactly 30 days before now still passes; future times give
		// a negative difference and also pass.
		return System.currentTimeMillis() - milliseconds > THIRTY_DAYS_IN_MILLIS;
	}

	private Long getLoginUserZuid() {
		// Read from the BaseContext stored in the request attribute "baseContext", so that
		// attribute must be set before either endpoint runs.
		return Long.valueOf(getBaseContext().getLoginUserZuid());
	}

	private BaseContext getBaseContext() {
		return (BaseContext) request.getAttribute("baseContext");
	}

	private void writeToStream() throws Exception {
		// Marks the response as an attachment named event-pipeline.json for both success and error
		// bodies.
		response.setHeader("Content-Disposition", "attachment; filename=event-pipeline.json");
		response.setContentType("application/json");
		responseJSON.write(response.getWriter());
	}
}
