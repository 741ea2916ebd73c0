/*
 * Handles HTTP API calls that either add one JSON message to a task queue (produce) or ask for
 * earlier messages to be retried over a time window (retry), and always writes a JSON reply with a
 * code and a message. Both entry points first run validateRequest, which resolves the queue from
 * the request's link name and fills the shared fields taskQueueId, taskQueueMeta and type that
 * later steps read. Next they parse their own input, then switch public-key callers to the public
 * user before handing off to a producer. Any TQException becomes its own code and HTTP status; any
 * other exception becomes code 9430 with status 500.
 */
package com.zoho.creator.taskqueue.action;

import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.AppScriptUtil;
import com.adventnet.appcreator.util.DataModelConstants;
import com.adventnet.appcreator.util.SpaceUtil;
import com.datastax.oss.driver.api.core.uuid.Uuids;
import com.google.common.base.Preconditions;
import com.opensymphony.xwork2.ActionSupport;
import com.zoho.commons.bean.MangoBean;
import com.zoho.commons.db.rdbms.enums.TransactionType;
import com.zoho.commons.function.LuckyLambdas;
import com.zoho.creator.cehelper.CEEndPoint;
import com.zoho.creator.chain.context.BaseContext;
import com.zoho.creator.config.util.PropertiesUtil;
import com.zoho.creator.entitymodel.appcreator.Task_Queue_Function;
import com.zoho.creator.metaobject.MetaManagerBean;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.taskqueue.TaskQueueMeta;
import com.zoho.creator.metaobject.zcaccount.ZCAccountUsers;
import com.zoho.creator.taskqueue.TQAccessAPI;
import com.zoho.creator.taskqueue.exception.TQException;
import com.zoho.creator.taskqueue.exception.TQException.TQErrorCode;
import com.zoho.creator.taskqueue.message.TQFIFOMessage;
import com.zoho.creator.taskqueue.message.TQStandardMessage;
import com.zoho.creator.taskqueue.producer.TQMessageProducerImpl;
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

  /**
   * 30 × 24 × 60 × 60 × 1000 = 2,592,000,000 ms; the trailing L makes the product long.
   */
  private static final long THIRTY_DAYS_IN_MILLIS = 30 * 24 * 60 * 60 * 1000L;

  private HttpServletRequest request;
  private HttpServletResponse response;

  /**
   * Filled in the finally blocks of produce and retry, then serialized by writeToStream; success
   * replies keep the response's default status.
   */
  private final JSONObject responseJSON = new JSONObject();

  // Instance variables for produce
  private JSONObject message;
  /**
   * Stays null when the request body has no group_id, which is what validateStandardQueue requires
   * and validateFIFOQueue rejects.
   */
  private String messageGroupId = null;
  private final MetaManagerBean metaManagerBean = MetaManagerBeanImpl.getInstance();

  private String taskQueueLinkName;
  private Long taskQueueId;
  private TaskQueueMeta.Type type;
  private TaskQueueMeta taskQueueMeta;

  @Override
  public void withServletRequest(HttpServletRequest httpServletRequest) {
    this.request = httpServletRequest;
  }

  @Override
  public void withServletResponse(HttpServletResponse httpServletResponse) {
    this.response = httpServletResponse;
  }

  /**
   * Order matters: validateRequest sets the queue id, meta and type that parsing, validation and
   * message building read, and assignPublicUser runs after the OAuth2 check so that check sees the
   * real caller.
   */
  public void produce() throws Exception {
    taskQueueLinkName = (String) Preconditions.checkNotNull(request.getAttribute("taskQueueLinkName"), "Task Queue Link Name is missing").toString();
    Integer code = null;
    String responseMessage = null;
    try {
      validateRequest();
      parseProduceRequestBody();
      validateProduceRequest();
      assignPublicUser();
      // Picks the message model by the same flag: the queue's message manager takes a STANDARD or
      // FIFO message, otherwise the older producer takes a TQMessage.
      if (TQUtil.isTaskQueue2Enabled()) {
        TQAccessAPI.getTaskQueueManager().getMessageManager(taskQueueId).produce(constructTQMessageForPhase2());
      } else {
        TQMessageProducerImpl.getInstance().produce(constructTQMessage());
      }
      code = 3000;
      responseMessage = "The event has been successfully added to the pipeline.";
    } catch (TQException exception) {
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
      // Runs on success and on failure alike, so the client always gets a code and a message; code
      // and message stay null only if an Error escapes both catch blocks.
      responseJSON.put("code", code);
      responseJSON.put("message", responseMessage);
      writeToStream();
    }
  }

  /**
   * Follows the same validate-then-respond shape as produce, but reads its window from query
   * parameters instead of a body.
   */
  public void retry() throws Exception {
    taskQueueLinkName = (String) Preconditions.checkNotNull(request.getAttribute("taskQueueLinkName"), "Task Queue Link Name is missing").toString();
    Integer code = null;
    String responseMessage = null;
    try {
      validateRequest();
      TQRetryRequest retryRequest = parseRetryRequest();
      validateRetryTimeInput(retryRequest);

      // Set the login user zuid to -100 if it is public key request
      assignPublicUser();

      // The retry call runs through a transaction helper keyed by the current space id with the
      // REQUIRES_NEW transaction type.
      MangoBean.newBiter(AppCreatorUtil.getZohoSpaceId().toString(), TransactionType._REQUIRES_NEW)
          .bite(LuckyLambdas.rethrow((LuckyLambdas.ThrowingSupplier) () -> TQMessageProducerImpl.getInstance().retry(retryRequest)));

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

  /**
   * The message id is a time-based UUID, and the produced time is read back from that same UUID,
   * so both always agree.
   */
  private TQMessage constructTQMessage() throws Exception {
    UUID messageId = Uuids.timeBased();
    return new TQMessage.Builder()
        .setTaskQueueId(this.taskQueueId)
        .setMessageContent(this.message.toString())
        .setType(this.type)
        .setLoginUserId(ZCAccountUsers.getInstance().getUserIdFromZuid(getLoginUserZuid()))
        .setMessageId(messageId)
        .setProducedTime(Uuids.unixTimestamp(messageId))
        .setRetryCount(0)
        .setMessageGroupId(messageGroupId)
        .build();
  }

  /**
   * Only STANDARD and FIFO are handled; a FIFO message also carries the group id that
   * validateFIFOQueue already required to be non-blank.
   */
  private com.zoho.creator.taskqueue.message.TQMessage constructTQMessageForPhase2() {
    switch (this.type) {
      case STANDARD:
        return new TQStandardMessage.Builder()
            .setTaskQueueId(this.taskQueueId)
            .setMessageContent(this.message.toString())
            .build();
      case FIFO:
        return new TQFIFOMessage.Builder()
            .setTaskQueueId(this.taskQueueId)
            .setMessageContent(this.message.toString())
            .setMessageGroupId(messageGroupId)
            .build();
      default:
        throw new IllegalStateException("Unexpected value: " + this.type);
    }
  }

  /**
   * A body of unknown length makes getContentLength return -1, so it is treated as missing just
   * like an empty one.
   */
  private void parseProduceRequestBody() throws Exception {
    try {
      if (request.getContentLength() > 0) {
        try (ServletInputStream is = request.getInputStream()) {
          String contentType = request.getHeader("Content-Type");
          // Drops any parameters after the first semicolon, e.g. "application/json; charset=UTF-8"
          // becomes "application/json"; the comparison that follows is exact and case-sensitive.
          contentType = (contentType != null && contentType.contains(";")) ? contentType.split(";")[0] : contentType;
          // With no Content-Type header, requireNonNull throws NullPointerException, which is not
          // a TQException, so produce reports it as code 9430 with status 500.
          if (!Objects.requireNonNull(contentType).equals("application/json")) {
            throw new TQException(TQErrorCode.INVALID_CONTENT_TYPE);
          }

          JSONObject requestBodyJson = new JSONObject(new JSONTokener(is));
          // optJSONObject yields null when "data" is absent or not an object, and
          // validateProduceRequest then rejects the request.
          message = requestBodyJson.optJSONObject("data");
          messageGroupId = requestBodyJson.optString("group_id", null);
        }
      } else {
        throw new TQException(TQErrorCode.REQUEST_BODY_MISSING);
      }
    } catch (Exception exception) {
      LOGGER.log(Level.SEVERE, exception.getMessage(), exception);
      throw exception;
    }
  }

  /**
   * Compares the stored integer type with STANDARD's value; any other type value takes the FIFO
   * rules.
   */
  private void validateProduceRequest() throws Exception {
    if (message == null || message.isEmpty()) {
      throw new TQException(TQErrorCode.INVALID_DATA_JSON_OBJECT);
    } else if (taskQueueMeta.getTaskQueueEntity().getType().equals(TaskQueueMeta.Type.STANDARD.getIntValue())) {
      validateStandardQueue();
    } else {
      validateFIFOQueue();
    }
  }

  private void validateRequest() throws Exception {
    // The feature flag is checked first; a request is also refused here while the 2.0 flag is on.
    if (!TQUtil.isTaskQueuePropertyEnabled()) {
      throw new TQException(TQErrorCode.FEATURE_NOT_ENABLED);
    } else if (TQUtil.isTaskQueue2Enabled()) {
      throw new TQException(TQErrorCode.NOT_SUPPORTED_IN_2_POINT_0);
    }

    // Outside a dev setup, requests must reach a host whose name contains "zohoapis"; the error
    // message names the expected host.
    if (!request.getServerName().contains("zohoapis") && !PropertiesUtil.StaticResource.getIsDevSetup()) {
      throw new TQException(TQErrorCode.INVALID_SERVER_NAME, String.format(TQErrorCode.INVALID_SERVER_NAME.getMessageTemplate(), "www." + CEEndPoint.ZOHOAPIS.getDomainValue()));
    }

    // An unknown link name yields a null id and a NOT_FOUND error that echoes the link name.
    taskQueueId = metaManagerBean.getAccount().getTaskQueueIdFromLinkName(taskQueueLinkName);
    if (taskQueueId == null) {
      throw new TQException(TQErrorCode.NOT_FOUND, String.format(TQErrorCode.NOT_FOUND.getMessageTemplate(), taskQueueLinkName));
    }
    taskQueueMeta = metaManagerBean.getTaskQueueMeta(taskQueueId);
    type = TaskQueueMeta.Type.fromIntValue(taskQueueMeta.getTaskQueueEntity().getType());
    TaskQueueMeta.ActionType actionType = TaskQueueMeta.ActionType.fromIntValue(taskQueueMeta.getTaskQueueActionEntity().getActionType());

    // A FUNCTION action needs its function entity; other action types skip this check.
    if (actionType == TaskQueueMeta.ActionType.FUNCTION) {
      Task_Queue_Function taskQueueFunction = taskQueueMeta.getTaskQueueFunctionEntity();
      if (taskQueueFunction == null) {
        throw new TQException(TQErrorCode.FUNCTION_NOT_FOUND);
      }
    }

    TaskQueueMeta.Status status = TaskQueueMeta.Status.fromIntValue(taskQueueMeta.getTaskQueueEntity().getStatus());
    if (status != TaskQueueMeta.Status.ENABLED) {
      throw new TQException(TQErrorCode.STATUS_NOT_ENABLED);
    }

    TaskQueueMeta.AuthType authType = TaskQueueMeta.AuthType.fromIntValue(taskQueueMeta.getTaskQueueAuthenticationEntity().getAuthenticationType());
    // OAuth2 queues refuse the public user (zuid -100) and callers not authorized on the queue;
    // public-key queues need the "publickey" query parameter to equal the stored key exactly.
    if (authType == TaskQueueMeta.AuthType.OAUTH2) {
      Long loginUserZuid = getLoginUserZuid();
      // -100 is the zuid of the public user
      if (loginUserZuid.equals(-100L)) {
        throw new TQException(TQErrorCode.INVALID_AUTHENTICATION);
      }
      if (! taskQueueMeta.isUserAuthorizedViaOAuth2(ZCAccountUsers.getInstance().getUserIdFromZuid(loginUserZuid))) {
        throw new TQException(TQErrorCode.UNAUTHORIZED_USER);
      }
    } else if (authType == TaskQueueMeta.AuthType.PUBLIC_KEY) {
      String publicKey = taskQueueMeta.getDecryptedApiPublicKey();
      if (!publicKey.equals(request.getParameter("publickey"))) {
        throw new TQException(TQErrorCode.PUBLIC_KEY_MISMATCH);
      }
    }
  }

  private void validateStandardQueue() throws Exception {
    // Any group id, even a blank one, is rejected for a standard queue.
    if (messageGroupId != null) {
      throw new TQException(TQErrorCode.STANDARD_MESSAGE_GROUP_ID_NOT_ALLOWED);
    }
  }

  private void validateFIFOQueue() throws Exception {
    // A FIFO group id that is null, empty or only whitespace is rejected.
    if (messageGroupId == null || messageGroupId.trim().isEmpty()) {
      throw new TQException(TQErrorCode.FIFO_INVALID_GROUP_ID);
    }
  }

  /**
   * Checks run in a fixed order, so the reported error is the first that fails: older than 30
   * days, then later than now, then from after to.
   */
  private void validateRetryTimeInput(TQRetryRequest retryRequest) throws Exception {
    if (isBefore30Days(retryRequest.getFromTimeMillis()) || isBefore30Days(retryRequest.getToTimeMillis())) {
      throw new TQException(TQErrorCode.SHOULD_BE_WITHIN_30_DAYS);
    }

    Long currentMillis = System.currentTimeMillis();
    if (retryRequest.getFromTimeMillis() > currentMillis  || retryRequest.getToTimeMillis() > currentMillis) {
      throw new TQException(TQErrorCode.GREATER_THAN_CURRENT_TIME);
    }

    if (retryRequest.getFromTimeMillis() > retryRequest.getToTimeMillis()) {
      throw new TQException(TQErrorCode.FROM_TIME_GREATER_THAN_TO_TIME);
    }
  }

  /**
   * A missing fromtime or totime reaches ZonedDateTime.parse as null, which throws
   * NullPointerException rather than DateTimeParseException, so retry reports it as the generic
   * 9430 error.
   */
  private TQRetryRequest parseRetryRequest() throws Exception {
    String fromTime = request.getParameter("fromtime");
    String toTime = request.getParameter("totime");

    ZoneId zoneId = getZoneId();

    // Boolean.parseBoolean is case-insensitive, so "TRUE" counts, while any value other than
    // "true" means false.
    boolean includeRetryFailed = (request.getParameter("include-retry-failed") != null) && Boolean.parseBoolean(request.getParameter("include-retry-failed"));

    return new TQRetryRequest.Builder().setFromTimeMillis(convertToMillis(fromTime, zoneId))
        .setToTimeMillis(convertToMillis(toTime, zoneId))
        .setIncludeRetryFailed(includeRetryFailed)
        .setTaskQueueId(taskQueueId)
        .build();
  }

  /**
   * Uses the "timezone" query parameter when given and otherwise the time zone of the space's
   * admin user; a bad or unknown zone id is reported as INVALID_ZONE_ID with the raw parameter
   * value, which may be null.
   */
  private ZoneId getZoneId() throws Exception {
    String zoneId = request.getParameter("timezone");
    try {
      return ZoneId.of(zoneId != null ? zoneId : getSuperAdminTimeZone());
    } catch (DateTimeException e) {
      LOGGER.log(Level.SEVERE, "[TQ_RETRY_REQUEST] Exception while parsing Zone Id", e);
      throw new TQException(TQErrorCode.INVALID_ZONE_ID, String.format(TQErrorCode.INVALID_ZONE_ID.getMessageTemplate(), zoneId));
    }
  }

  // If request is with public key set the login user to -100
  private void assignPublicUser() {
    Long loginUserZuid = getLoginUserZuid();
    // Replaces the login user only when the queue uses public-key auth and the current user is not
    // already -100, so a repeated call changes nothing.
    if (TaskQueueMeta.AuthType.fromIntValue(taskQueueMeta.getTaskQueueAuthenticationEntity().getAuthenticationType()) == TaskQueueMeta.AuthType.PUBLIC_KEY
        && loginUserZuid.longValue() != -100L) {
      BaseContext.ZCUser loginUser = getBaseContext().new ZCUser(-100L, "Public", DataModelConstants.PUBLIC_USER_EMAILID);
      getBaseContext().setLoginUser(loginUser);
    }
  }

  private String getSuperAdminTimeZone() throws Exception {
    return AppScriptUtil.getUserTimeZoneFromIAM(Long.toString(SpaceUtil.getAdminZuidForSpaceId(AppCreatorUtil.getZohoSpaceId())));
  }

  private Long convertToMillis(String time, ZoneId zoneId) throws TQException {
    try{
      // The text must be a local date-time with no offset, date and time joined by 'T'; it is read
      // as wall-clock time in zoneId, so the same text gives different epoch millis in different
      // zones.
      ZonedDateTime zonedDateTime = ZonedDateTime.parse(time, DateTimeFormatter.ISO_LOCAL_DATE_TIME.withZone(zoneId));
      return zonedDateTime.toInstant().toEpochMilli();
    } catch (DateTimeParseException e) {
      // This same conversion is used for totime too, and the error names whichever value failed to
      // parse.
      LOGGER.log(Level.SEVERE, "[TQ_RETRY_REQUEST] Exception while parsing From Time", e);
      throw new TQException(TQErrorCode.INVALID_TIME_FORMAT, String.format(TQErrorCode.INVALID_TIME_FORMAT.getMessageTemplate(), time));
    }
  }

  /**
   *
   * @return true if given time is greater than 30 days from current time and false otherwise
   */
  public static boolean isBefore30Days(long milliseconds) {
    long currentTime = System.currentTimeMillis();
    // A future time gives a negative difference and so returns false.
    long timeDifference = currentTime - milliseconds;
    // Strictly greater, so a time exactly 2,592,000,000 ms ago returns false, and one millisecond
    // earlier returns true.
    return timeDifference > THIRTY_DAYS_IN_MILLIS;
  }

  private Long getLoginUserZuid() {
    // Reads the zuid from the request's base context, so after assignPublicUser it returns -100
    // for public-key requests.
    return Long.valueOf(getBaseContext().getLoginUserZuid());
  }

  private BaseContext getBaseContext() {
    // The base context is expected under the "baseContext" request attribute.
    return (BaseContext) request.getAttribute("baseContext");
  }

  private void writeToStream() throws Exception{
    // Sends the reply as a JSON attachment named event-pipeline.json, written straight to the
    // response writer.
    response.setHeader("Content-Disposition", "attachment; filename=event-pipeline.json");
    response.setContentType("application/json");
    responseJSON.write(response.getWriter());
  }
}
