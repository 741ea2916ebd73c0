/*
 * Serves a paged list of stored execution logs for one custom API, named by its link name in the
 * request URI. fetchAll reads optional filters from the URI, builds a log filter of 20 entries per
 * page, reads the matching logs and turns each into a JSON resource with user details, status,
 * info lines, error response and stack trace. Private helpers parse the stored JSON text fields.
 * Paging properties are set on the response representation on both the success and the failure
 * path.
 */
package com.zoho.creator.framework.handlers.orgs.customapi;

import com.zoho.creator.cframework.zlquery.customapi.ApiStatus;
import com.zoho.creator.cframework.zlquery.customapi.CustomApiLog;
import com.zoho.creator.cframework.zlquery.customapi.CustomApiLogApi;
import com.zoho.creator.cframework.zlquery.customapi.CustomApiLogApiImpl;
import com.zoho.creator.cframework.zlquery.customapi.CustomApiLogFilter;
import com.zoho.creator.cframework.zlquery.customapi.CustomApiLogResultSet;
import com.zoho.creator.cframework.zlquery.customapi.DateCriteria;
import com.zoho.creator.cframework.zlquery.customapi.StatusCode;
import com.zoho.creator.edit.util.PublishUtil;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.account.customapi.AccountCustomApiMeta;
import com.zoho.creator.metaobject.zcaccount.ZCAccountUsers;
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

public class CustomAPILogsResource extends ICRESTResourceHandler {

  private static final Logger LOGGER = Logger.getLogger(CustomAPILogsResource.class.getName());

  /**
   * Any exception is logged and ends in an empty list with both paging flags false, rather than
   * propagating. This covers a non-numeric filter, an unknown period name or a failed read.
   */
  public List<ResourceObject> fetchAll(ICRESTUri restURI) throws ICRESTException {
    try {
      String customApiLinkName = ((String) restURI.getResourceIdentifer("customapi"));

      AccountCustomApiMeta customApiMeta = MetaManagerBeanImpl.getInstance().getAccount().getAccountCustomApiMeta();
      Long customApiId = customApiMeta.getCustomApiIdFromLinkName(customApiLinkName);

      int page = restURI.getPage();
      String apiStatus = restURI.filter("filter_api_status") != null ? restURI.filter("filter_api_status") : null;
      // -1 marks an absent code filter; a non-numeric value throws NumberFormatException and falls
      // to the outer catch.
      int httpStatusCode = restURI.filter("filter_http_status_code") != null ? Integer.parseInt(restURI.filter("filter_http_status_code")) : -1;
      // The period must match a DateCriteria.Operator constant name exactly, since valueOf throws
      // otherwise.
      String logPeriod = restURI.filter("filter_period") != null ? restURI.filter("filter_period") : "LAST_60_DAYS";
      // 0 marks an absent user filter and is tested below.
      Long userId = restURI.filter("filter_user_id") != null ? Long.parseLong(restURI.filter("filter_user_id")) : 0L;

      CustomApiLogApi logsInstance = CustomApiLogApiImpl.getInstance();

      // The page size of 20 must stay equal to the 20 used when computing is_next_page.
      CustomApiLogFilter filter = new CustomApiLogFilter(customApiId, page, 20);
      if (userId != 0L) {
        filter.setLoginUserId(userId);
      }
      if (logPeriod != null) {
        filter.setDateCriteria(new DateCriteria(DateCriteria.Operator.valueOf(logPeriod)));
      }
      // An HTTP code filter wins over the API status filter. Any status text other than "SUCCESS"
      // selects FAILURE.
      if (httpStatusCode != -1) {
        filter.setStatusFilter(new StatusCode(httpStatusCode));
      } else if (apiStatus != null) {
        filter.setStatusFilter("SUCCESS".equals(apiStatus) ? ApiStatus.SUCCESS : ApiStatus.FAILURE);
      }

      List<ResourceObject> resultObjList = new ArrayList<>();
      CustomApiLogResultSet resultSet = logsInstance.read(filter);
      Iterator<CustomApiLog> logsItr = resultSet.getLogIterator();
      while(logsItr.hasNext()) {
        CustomApiLog log = logsItr.next();
        JSONObject logsObj = new JSONObject();
        String userEmail = "";
        String userType = "";
        try {
          ZCAccountUsers accUsers = ZCAccountUsers.getInstance();
          // Ids are compared through their string forms. A null id throws here, and the entry is
          // then labelled Unknown User.
          if (log.getLoginUserId().toString().equals(accUsers.getPublicUserId().toString())) {
            userEmail = "public";
            userType = "Anonymous User";
          } else {
            userEmail = accUsers.getEmailId(log.getLoginUserId());
            userType = accUsers.isPortalUser(log.getLoginUserId()) ? "Portal User" : "User";
          }
        } catch (Exception ex) {
          LOGGER.log(Level.SEVERE, "Exception when finding user {0}", new Object[]{ex});
          userEmail = "Unknown User";
          userType = "Unknown User";
        }
        // Only the email gets this fallback; userType keeps the value set above.
        userEmail = "".equals(userEmail) ? "Invalid User" : userEmail;
        logsObj.put("user_id", log.getLoginUserId());
        logsObj.put("user_email", userEmail);
        logsObj.put("user_type", userType);
        logsObj.put("time", PublishUtil.getDateInAccountsFormat(log.getTimeMillis(), ""));

        int statusCode = log.getHttpStatusCode();
        logsObj.put("http_status_code", statusCode); 
        // Derived from the code alone, so 204 gives SUCCESS while 302 or 404 give FAILURE.
        logsObj.put("api_status", (statusCode >= 200 && statusCode < 300) ? "SUCCESS" : "FAILURE");
        logsObj.put("info_list", getLogInfoArray(log.getInfo()));
        // A stored response that does not parse as a JSON object is left out.
        logsObj.put("error_response", getErrorResponse(log.getResponse()));
        logsObj.put("stacktrace", getStackTraceArray(log.getErrorTrace()));
        resultObjList.add(new DefaultResourceObject(logsObj));
      }
      // Every page other than 1 reports a previous page, even one past the last.
      restURI.getRESTRepresentation().addCustomProperty("is_prev_page", (page != 1));
      // With 45 logs, page 2 gives 45 - 40 = 5 > 0, so true; page 3 gives 45 - 60 < 0, so false.
      restURI.getRESTRepresentation().addCustomProperty("is_next_page", (resultSet.getTotalLogCount() - page * 20) > 0);
      restURI.getRESTRepresentation().addCustomProperty("page", page);
      return resultObjList;
    } catch (Exception e) {
      LOGGER.log(Level.SEVERE, "Exception in application logs fetch", e);
    }
    restURI.getRESTRepresentation().addCustomProperty("is_prev_page", false);
    restURI.getRESTRepresentation().addCustomProperty("is_next_page", false);
    restURI.getRESTRepresentation().addCustomProperty("page", restURI.getPage());
    List<ResourceObject> resultObjList = new ArrayList<>();
    return resultObjList;
  }

  /**
   * Returns the parsed JSON object, or null when the input is null or does not parse.
   */
  private Object getErrorResponse(String response) {
    if (response == null) {
      return null;
    }
    try {
      return new JSONObject(response);
    } catch (Exception ex) {
      return null;
    }
  }

  /**
   * Null text gives null. Text that does not parse as a JSON array is replaced by a one-message
   * array rather than dropped.
   */
  private JSONArray getLogInfoArray(String logInfo) {
    if (logInfo != null) {
      try {
        return new JSONArray(logInfo);
      } catch (Exception ex) {
        JSONArray arr = new JSONArray();
        arr.put("The combined value of the info statements in the associated function exceeds the maximum limit of 5000 characters. Conform to this limit and try again");
        return arr;
      }
    }
    return null;
  }

  /**
   * Same pattern as the info parser: null gives null, and unparseable text gives a one-message
   * array.
   */
  private JSONArray getStackTraceArray(String stackTrace) {
    if (stackTrace != null) {
      try {
        return new JSONArray(stackTrace);
      } catch (Exception ex) {
        JSONArray arr = new JSONArray();
        arr.put("Stacktrace exceeded more than 5000 characters.");
        return arr;
      }
    }
    return null;
  }
  
}
