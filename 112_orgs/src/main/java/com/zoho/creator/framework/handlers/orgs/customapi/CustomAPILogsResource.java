/*
 * Serves a paged list of call logs for one custom API, found by the link name in the "customapi"
 * path segment. Optional request filters are turned into a CustomApiLogFilter, and one page of 20
 * logs is read through the log API. Each log is mapped to a JSON resource, and pagination flags
 * are written onto the response representation. Any exception is logged and answered with an empty
 * list and both page flags false, not with an error.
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
import com.zoho.creator.cframework.zlquery.customapi.StatusFilter;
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

    @Override
    public List<ResourceObject> fetchAll(ICRESTUri uri) throws ICRESTException {
        try {
            // The link name is resolved to the numeric custom API id through the account's custom
            // API metadata.
            String customApiLinkName = (String) uri.getResourceIdentifer("customapi");
            AccountCustomApiMeta customApiMeta = MetaManagerBeanImpl.getInstance().getAccount().getAccountCustomApiMeta();
            Long customApiId = customApiMeta.getCustomApiIdFromLinkName(customApiLinkName);
            int page = uri.getPage();

            // Defaults are no API status filter, -1 meaning no HTTP code filter, LAST_60_DAYS and
            // an empty email meaning all users. A non-numeric status code throws
            // NumberFormatException here, which ends in the empty-list fallback.
            String apiStatus = uri.filter("filter_api_status") != null ? uri.filter("filter_api_status") : null;
            int httpStatusCode = uri.filter("filter_http_status_code") != null ? Integer.parseInt(uri.filter("filter_http_status_code")) : -1;
            String logPeriod = uri.filter("filter_period") != null ? uri.filter("filter_period") : "LAST_60_DAYS";
            String emailId = uri.filter("filter_email_id") != null ? uri.filter("filter_email_id") : "";

            CustomApiLogApi log = CustomApiLogApiImpl.getInstance();
            // The page size of 20 must match the 20 used for is_next_page below, or the flag will
            // disagree with the pages actually returned.
            CustomApiLogFilter filter = new CustomApiLogFilter(customApiId, page, 20);
            // A given email is turned into a login user id so the filter matches by user id, not
            // by email text.
            if (!"".equals(emailId)) {
                ZCAccountUsers accUsers = ZCAccountUsers.getInstance();
                filter.setLoginUserId(accUsers.getUserIdFromEmailid(emailId));
            }
            if (logPeriod != null) {
                // The period text must exactly match a DateCriteria.Operator constant name, or
                // valueOf throws IllegalArgumentException and the request falls back to an empty
                // list.
                filter.setDateCriteria(new DateCriteria(DateCriteria.Operator.valueOf(logPeriod)));
            }
            // Only one status filter is set, and an HTTP code wins over an API status. Any API
            // status other than "SUCCESS" selects FAILURE.
            if (httpStatusCode != -1) {
                filter.setStatusFilter(new StatusCode(httpStatusCode));
            }
            else if (apiStatus != null) {
                filter.setStatusFilter("SUCCESS".equals(apiStatus) ? (StatusFilter) ApiStatus.SUCCESS : (StatusFilter) ApiStatus.FAILURE);
            }
            List<ResourceObject> resultObjList = new ArrayList<>();
            CustomApiLogResultSet resultSet = log.read(filter);
            Iterator<CustomApiLog> logsItr = resultSet.getLogIterator();
            while (logsItr.hasNext()) {
                CustomApiLog logs = logsItr.next();
                JSONObject logsObj = new JSONObject();
                // Logs by the public user id show as "public". Other users are shown by email, and
                // an empty lookup result becomes "Invalid User".
                String userEmail = logs.getLoginUserId().toString().equals(ZCAccountUsers.getInstance().getPublicUserId().toString())
                                        ? "public" : ZCAccountUsers.getInstance().getEmailId(logs.getLoginUserId());
                userEmail = "".equals(userEmail) ? "Invalid User" : userEmail;
                logsObj.put("user_id", userEmail);
                logsObj.put("time", PublishUtil.getDateInAccountsFormat(logs.getTimeMillis(), ""));
                int statusCode = logs.getHttpStatusCode();
                logsObj.put("http_status_code", statusCode);
                // The status is derived from the code, not stored: 204 gives SUCCESS, 302 or 500
                // give FAILURE.
                logsObj.put("api_status", (statusCode >= 200 && statusCode < 300) ? "SUCCESS" : "FAILURE");
                // Info and error trace are parsed as JSON arrays and the response as a JSON
                // object. Malformed text throws and drops the whole page to the empty fallback.
                logsObj.put("info_list", (logs.getInfo() != null) ? new JSONArray(logs.getInfo()) : null);
                logsObj.put("error_response", (logs.getResponse() != null) ? new JSONObject(logs.getResponse()) : null);
                logsObj.put("stacktrace", (logs.getErrorTrace() != null) ? new JSONArray(logs.getErrorTrace()) : null);
                resultObjList.add(new DefaultResourceObject(logsObj));
            }
            // Any page other than 1 is reported as having a previous page.
            uri.getRESTRepresentation().addCustomProperty("is_prev_page", page != 1);
            // With 45 logs in total, page 2 gives 45 - 40 = 5 > 0, so true. Page 3 gives 45 - 60 <
            // 0, so false.
            uri.getRESTRepresentation().addCustomProperty("is_next_page", (resultSet.getTotalLogCount() - (page * 20)) > 0);
            uri.getRESTRepresentation().addCustomProperty("page", page);
            return resultObjList;
        }
        catch (Exception e) {
            LOGGER.log(Level.SEVERE, "Exception in application logs fetch", e);
            uri.getRESTRepresentation().addCustomProperty("is_prev_page", false);
            uri.getRESTRepresentation().addCustomProperty("is_next_page", false);
            uri.getRESTRepresentation().addCustomProperty("page", uri.getPage());
            List<ResourceObject> resultObjList = new ArrayList<>();
            return resultObjList;
        }
    }
}
