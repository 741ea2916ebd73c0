/*
 * Exposes two HTTP endpoints for a named task queue: one enqueues a JSON event and one starts a
 * retry over a time window. Both read the queue link name from a request attribute, then parse
 * input, then validate, then hand off to the producer or retrier singleton. The shared validation
 * step looks up the queue, stores its id, metadata and type in fields that later checks and the
 * message builder read, and enforces the queue's authentication mode. Every outcome, success or
 * failure, ends with a JSON object holding a numeric code and message written to the response.
 */
package com.zoho.creator.taskqueue.action;

import static com.zoho.creator.taskqueue.exception.TQException.TQErrorCode.FROM_TIME_GREATER_THAN_TO_TIME;
import static com.zoho.creator.taskqueue.exception.TQException.TQErrorCode.FUNCTION_NOT_FOUND;
import static com.zoho.creator.taskqueue.exception.TQException.TQErrorCode.GREATER_THAN_CURRENT_TIME;
import static com.zoho.creator.taskqueue.exception.TQException.TQErrorCode.INVALID_DATA_JSON_OBJECT;
import static com.zoho.creator.taskqueue.exception.TQException.TQErrorCode.INVALID_SERVER_NAME;
import static com.zoho.creator.taskqueue.exception.TQException.TQErrorCode.REQUEST_BODY_MISSING;
import static com.zoho.creator.taskqueue.exception.TQException.TQErrorCode.SHOULD_WITHIN_30_DAYS;
import static com.zoho.creator.taskqueue.exception.TQException.TQErrorCode.STATUS_NOT_ENABLED;

import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.AppScriptUtil;
import com.adventnet.appcreator.util.DataModelConstants;
import com.adventnet.appcreator.util.SpaceUtil;
import com.datastax.driver.core.utils.UUIDs;
import com.google.common.base.Preconditions;
import com.opensymphony.xwork2.ActionSupport;
import com.zoho.creator.cehelper.CEEndPoint;
import com.zoho.creator.chain.context.BaseContext;
import com.zoho.creator.config.util.PropertiesUtil;
import com.zoho.creator.entitymodel.appcreator.Task_Queue_Function;
import com.zoho.creator.metaobject.MetaManagerBean;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.taskqueue.TaskQueueMeta;
import com.zoho.creator.metaobject.zcaccount.ZCAccountUsers;
import com.zoho.creator.taskqueue.exception.TQException;
import com.zoho.creator.taskqueue.exception.TQException.TQErrorCode;
import com.zoho.creator.taskqueue.producer.TQMessageProducerImpl;
import com.zoho.creator.taskqueue.retrier.TQRetrierBeanImpl;
import com.zoho.creator.taskqueue.util.TQConstants;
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
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.ServletInputStream;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts2.action.ServletRequestAware;
import org.apache.struts2.action.ServletResponseAware;
import org.json.JSONObject;
import org.json.JSONTokener;

public class TQApiAction extends ActionSupport implements ServletRequestAware,
    ServletResponseAware {

  private static final Logger LOGGER = Logger.getLogger(TQApiAction.class.getName());
  /**
   * 30 days as milliseconds: 30 * 24 * 60 * 60 * 1000 = 2,592,000,000, held in a long.
   */
  private static final long THIRTY_DAYS_IN_MILLIS = 30L * 24 * 60 * 60 * 1000;

  private HttpServletRequest request;
  private HttpServletResponse response;
  /**
   * Filled once per call in the finally block of produce or retry and then serialized by
   * writeToStream.
   */
  private final JSONObject responseJSON = new JSONObject();
  private JSONObject message;
  private String messageGroupId = null;

  private final MetaManagerBean metaManagerBean = MetaManagerBeanImpl.getInstance();
  private String taskQueueLinkName;
  private Long taskQueueId;
  private TQConstants.Type type;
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
   * The link-name check sits outside the try, so a missing attribute propagates as an exception
   * and no JSON body is written. Inside the try, a TQException supplies its own code and HTTP
   * status; any other exception maps to code 9430 with status 500. On success the status is left
   * untouched and the code is 3000.
   */
  public void produce() throws Exception {
    taskQueueLinkName =
        Preconditions.checkNotNull(request.getAttribute("taskQueueLinkName"),
            "Task Queue Link Name is missing").toString();
    Integer code = null;
    String responseMessage = null;
    try {
      // Parsing must come first so that message and messageGroupId are set before
      // validateProduceRequest checks them.
      parseProduceRequestBody();
      validateProduceRequest();
      TQMessageProducerImpl.getInstance().produceMessage(constructTQInitialMessage());
      code = 3000;
      responseMessage = "The event has been successfully added to the pipeline.";
    }
    catch (TQException exception) {
      code = exception.getErrorCode().getCode();
      responseMessage = exception.getMessage();
      response.setStatus(exception.getErrorCode().getStatusCode());
      LOGGER.log(Level.SEVERE, exception.getMessage(), exception);
    }
    catch (Exception exception) {
      code = 9430;
      responseMessage = "There is an error while adding event in pipeline.";
      LOGGER.log(Level.SEVERE,
          "[TQApiAction] Error occurred while producing message in task queue ", exception);
      response.setStatus(500);
    }
    finally {
      responseJSON.put("code", code);
      responseJSON.put("message", responseMessage);
      writeToStream();
    }
  }

  /**
   * Follows the same response contract as produce. Here parsing runs before validation, so a bad
   * timezone or time string is reported before authentication is checked.
   */
  public void retry() throws Exception {
    taskQueueLinkName =
        Preconditions.checkNotNull(request.getAttribute("taskQueueLinkName"),
            "Task Queue Link Name is missing").toString();
    Integer code = null;
    String responseMessage = null;
    try {
      TQRetryRequest retryRequest = parseRetryRequest();
      validateRetryRequest(retryRequest);
      TQRetrierBeanImpl.getBean().retryTaskQueue(taskQueueMeta,retryRequest);
      code = 3000;
      responseMessage = "The retry has been initiated for this pipeline.";
    }
    catch (TQException exception) {
      code = exception.getErrorCode().getCode();
      responseMessage = exception.getMessage();
      response.setStatus(exception.getErrorCode().getStatusCode());
      LOGGER.log(Level.SEVERE, exception.getMessage(), exception);
    }
    catch (Exception exception) {
      code = 9430;
      responseMessage = "There is an error while retrying in pipeline.";
      response.setStatus(500);
      LOGGER.log(Level.SEVERE,
          "[TQApiAction] Error occurred while retrying message in task queue ", exception);
    }
    finally {
      responseJSON.put("code", code);
      responseJSON.put("message", responseMessage);
      writeToStream();
    }
  }

  /**
   * The login user is read at build time, after validateRequest may have swapped in the public
   * user, so public-key queues record the public user's id.
   */
  private TQMessage constructTQInitialMessage() throws Exception {
    return new TQMessage.Builder()
        .setTaskQueueId(taskQueueId)
        .setMessage(message.toString())
        .setType(type)
        .setLoginUserId(ZCAccountUsers.getInstance().getUserIdFromZuid(getLoginUserZuid()))
        .setMessageId(UUIDs.timeBased())
        .setProducedTime(System.currentTimeMillis())
        .setIsRetry(false)
        .setGroupId(messageGroupId)
        .build();
  }

  private void parseProduceRequestBody() throws Exception {
    try {
      // getContentLength returns -1 when the length is unknown, so bodies without a declared
      // length are rejected here too.
      if (request.getContentLength() <= 0) {
        throw new TQException(REQUEST_BODY_MISSING);
      }
      try (ServletInputStream is = request.getInputStream()) {
        String contentType = request.getHeader("Content-Type");
        // Drops parameters after the media type: "application/json; charset=UTF-8" becomes
        // "application/json".
        contentType = contentType != null && contentType.contains(";") ? contentType.split(";")[0] : contentType ;
        // A missing Content-Type header makes requireNonNull throw a NullPointerException, which
        // produce reports as the generic 9430 error rather than INVALID_CONTENT_TYPE.
        if (!Objects.requireNonNull(contentType).equals("application/json")) {
          throw new TQException(TQErrorCode.INVALID_CONTENT_TYPE);
        }
        JSONObject requestBodyJson = new JSONObject(new JSONTokener(is));
        // optJSONObject yields null when "data" is absent or not an object; validateProduceRequest
        // turns that into INVALID_DATA_JSON_OBJECT.
        this.message = requestBodyJson.optJSONObject("data");
        this.messageGroupId = requestBodyJson.has("group_id") ? requestBodyJson.getString("group_id") : null;
      }
    }
    catch (Exception exception) {
      LOGGER.log(Level.SEVERE, exception.getMessage(), exception);
      throw exception;
    }

  }

  /**
   * validateRequest must run first because it sets taskQueueId, taskQueueMeta and type, which
   * every later check and constructTQInitialMessage read.
   */
  private void validateProduceRequest() throws Exception {
    validateRequest();
    checkStatus();
    checkFunctionExists();
    // Only standard queues reject a group id; for other types a group id passes through to the
    // message.
    if(taskQueueMeta.getTaskQueueEntity().getType().intValue() == TQConstants.Type.STANDARD.getIntValue()) {
      validateStandardQueue();
    }
    if (message == null || message.isEmpty()) {
      throw new TQException(INVALID_DATA_JSON_OBJECT);
    }
  }

  /**
   * The time window is checked after authentication, but it was already parsed by
   * parseRetryRequest.
   */
  private void validateRetryRequest(TQRetryRequest retryRequest) throws Exception {
    validateRequest();
    checkStatus();
    validateRetryTimeInput(retryRequest);
    checkFunctionExists();
  }

  private void checkStatus() throws Exception {
    TQConstants.Status status = TQConstants.Status.fromInt(taskQueueMeta.getTaskQueueEntity().getStatus());
    if(status != TQConstants.Status.ENABLED) {
      throw new TQException(STATUS_NOT_ENABLED);
    }
  }

  /**
   * Checks run in order: feature flag, host name, queue lookup, then authentication. The first
   * failure throws, so later fields stay unset.
   */
  private void validateRequest() throws Exception {
    if (!TQUtil.isTaskQueuePropertyEnabled()) {
      throw new TQException(TQErrorCode.FEATURE_NOT_ENABLED);
    }

    // Outside a dev setup, the server name must contain the API host fragment, and the error
    // message suggests the expected host.
    if (!request.getServerName().contains("zohoapis") && !PropertiesUtil.StaticResource.getIsDevSetup()) {
      throw new TQException(INVALID_SERVER_NAME,
          String.format(INVALID_SERVER_NAME.getMessageTemplate(), "www."+ CEEndPoint.ZOHOAPIS.getDomainValue()));
    }

    taskQueueId = metaManagerBean.getAccount().getTaskQueueIdFromLinkName(taskQueueLinkName);
    if (taskQueueId == null) {
      throw new TQException(TQErrorCode.NOT_FOUND,
          String.format(TQErrorCode.NOT_FOUND.getMessageTemplate(), taskQueueLinkName));
    }

    taskQueueMeta = metaManagerBean.getTaskQueueMeta(taskQueueId);
    type = TQConstants.Type.fromInt(taskQueueMeta.getTaskQueueEntity().getType());

    TQConstants.AuthType authType = TQConstants.AuthType.fromInt(
        taskQueueMeta.getTaskQueueAuthenticationEntity().getAuthenticationType());

    Long loginUserZuid = getLoginUserZuid();
    // -100 is the zuid of the public (anonymous) user
    if(authType == TQConstants.AuthType.PUBLIC_KEY && loginUserZuid.longValue() != -100) {
      BaseContext.ZCUser loginUser =
          getBaseContext().new ZCUser(-100L, "Public", DataModelConstants.PUBLIC_USER_EMAILID);
      getBaseContext().setLoginUser(loginUser);
    }

    if (authType == TQConstants.AuthType.OAUTH2) {
      // OAuth2 queues reject anonymous callers outright before the per-user authorization lookup.
      if (loginUserZuid.equals(-100L)) {
        throw new TQException(TQErrorCode.INVALID_AUTHENTICATION);
      }
      if (!(taskQueueMeta.isTaskQueueAuthorizedForUserViaOAuth2(
          ZCAccountUsers.getInstance().getUserIdFromZuid(loginUserZuid)))) {
        throw new TQException(TQErrorCode.UNAUTHORIZED_USER);
      }
    }
    else if (authType == TQConstants.AuthType.PUBLIC_KEY){
      String publicKey = taskQueueMeta.getDecryptedTaskQueueApiPublicKey();
      // A missing "publickey" parameter gives null, which never equals the stored key, so it fails
      // as a mismatch.
      if (!publicKey.equals(request.getParameter("publickey"))) {
        throw new TQException(TQErrorCode.PUBLIC_KEY_MISMATCH);
      }
    }
  }

  /**
   * Only function-type actions need a linked function entity; other action types pass without a
   * check.
   */
  private void checkFunctionExists() throws Exception {
    TQConstants.ActionType actionType =
        TQConstants.ActionType.fromIntValue(taskQueueMeta.getTaskQueueActionEntity().getActionType());
    if (actionType == TQConstants.ActionType.FUNCTION) {
      Task_Queue_Function taskQueueFunction = taskQueueMeta.getTaskQueueFunctionEntity();
      if (taskQueueFunction == null) {
        throw new TQException(FUNCTION_NOT_FOUND);
      }
    }
  }

  private void validateStandardQueue() throws Exception {
    if(messageGroupId != null) {
      throw new TQException(TQErrorCode.STANDARD_MESSAGE_GROUP_ID_NOT_ALLOWED);
    }
  }

  /**
   * Checks run in order: age, then future, then ordering. With from at 31 days ago, isBefore30Days
   * is true and SHOULD_WITHIN_30_DAYS is thrown even if to is later than now.
   */
  private void validateRetryTimeInput(TQRetryRequest retryRequest) throws Exception {
    if (isBefore30Days(retryRequest.getFromTimeMillis()) || isBefore30Days(retryRequest.getToTimeMillis())) {
      throw new TQException(SHOULD_WITHIN_30_DAYS);
    }
    Long currentMillis = System.currentTimeMillis();
    if (retryRequest.getFromTimeMillis() > currentMillis || retryRequest.getToTimeMillis() > currentMillis) {
      throw new TQException(GREATER_THAN_CURRENT_TIME);
    }
    // Equal from and to values are accepted, giving a zero-length window.
    if (retryRequest.getFromTimeMillis() > retryRequest.getToTimeMillis()) {
      throw new TQException(FROM_TIME_GREATER_THAN_TO_TIME);
    }
  }

  /**
   * Parses the context's zuid as a Long; the public user yields -100.
   */
  private Long getLoginUserZuid() {
    return Long.valueOf(getBaseContext().getLoginUserZuid());
  }

  private BaseContext getBaseContext() {
    return (BaseContext) request.getAttribute("baseContext");
  }

  /**
   * Marks the body as a downloadable JSON attachment named event-pipeline.json.
   */
  private void writeToStream() throws Exception {
    response.setHeader("Content-Disposition", "attachment; filename=event-pipeline.json");
    response.setContentType("application/json");
    responseJSON.write(response.getWriter());
  }

  /**
   * Resolves the admin zuid of the current space and returns that user's timezone string as stored
   * in IAM.
   */
  private String getSuperAdminTimeZone() throws Exception {
    return AppScriptUtil.getUserTimeZoneFromIAM(
        Long.toString(SpaceUtil.getAdminZuidForSpaceId(AppCreatorUtil.getZohoSpaceId())));
  }

  private TQRetryRequest parseRetryRequest() throws Exception {
    String fromTime = request.getParameter("fromtime");
    String toTime = request.getParameter("totime");
    ZoneId zoneId = getZoneId();
    // Any value other than a case-insensitive "true" leaves failed retries excluded.
    boolean includeRetryFailed =  request.getParameter("include-retry-failed") != null ?
        Boolean.parseBoolean(request.getParameter("include-retry-failed")) : false;
    return new TQRetryRequest.Builder()
        .setFromTimeMillis(convertToMillis(fromTime, zoneId))
        .setToTimeMillis(convertToMillis(toTime, zoneId))
        .setIncludeRetryFailed(includeRetryFailed)
        .build();
  }

  /**
   * An explicit "timezone" parameter wins, otherwise the space admin's timezone is used.
   * ZoneRulesException is a DateTimeException, so unknown region ids are also reported as
   * INVALID_ZONE_ID.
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

  /**
   * The input must be a local date-time without offset, such as yyyy-MM-ddTHH:mm:ss, and it is
   * interpreted in zoneId. A null time makes parse throw NullPointerException, which escapes this
   * catch and becomes the generic 9430 error.
   */
  private Long convertToMillis(String time, ZoneId zoneId) throws TQException {
    try {
      ZonedDateTime zonedDateTime =
          ZonedDateTime.parse(time, DateTimeFormatter.ISO_LOCAL_DATE_TIME.withZone(zoneId));
      return zonedDateTime.toInstant().toEpochMilli();
    } catch (DateTimeParseException e) {
      LOGGER.log(Level.SEVERE, "[TQ_RETRY_REQUEST] Exception while parsing From Time", e);
      throw new TQException(TQErrorCode.INVALID_TIME_FORMAT, String.format(TQErrorCode.INVALID_TIME_FORMAT.getMessageTemplate(), time));
    }
  }

  /**
   * The comparison is strict, so a time exactly 30 days old is still accepted. A future time gives
   * a negative difference and returns false; validateRetryTimeInput checks future times
   * separately.
   */
  public static boolean isBefore30Days(long milliseconds) {
    long currentTime = System.currentTimeMillis();
    return (currentTime - milliseconds) > THIRTY_DAYS_IN_MILLIS;
  }

}
