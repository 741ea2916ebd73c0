/*
 * Exposes notification-center operations as request handlers that take servlet parameters and
 * answer with a JSON body. The framework injects the request and response through the two
 * with-callbacks, and these must run before any handler, since every handler reads those fields.
 * Each handler builds a JSONObject, parses its parameters, calls the NotificationCenter singleton,
 * and sets "status" to "success" along with an optional payload key. Parse errors and errors from
 * the center are caught, logged, and reported as status "error". Getting the response writer and
 * writing to it happen outside the try block, so failures there propagate to the caller.
 */
package com.zoho.creator.notificationcenter.action;

import com.opensymphony.xwork2.ActionSupport;
import com.zoho.creator.notificationcenter.NotificationCenter;

import java.io.PrintWriter;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts2.action.ServletRequestAware;
import org.apache.struts2.action.ServletResponseAware;
import org.json.JSONArray;
import org.json.JSONObject;

public class NotificationHandler extends ActionSupport implements ServletRequestAware, ServletResponseAware {
    
    /**
     * Set per request by withServletResponse; every handler uses it only after its try block, so
     * it must be non-null by then or the handler throws instead of answering.
     */
    public HttpServletResponse response;
    /**
     * Set per request by withServletRequest and read only inside each handler's try block, so a
     * missing parameter ends up as a logged status "error" rather than an exception.
     */
    public HttpServletRequest request;

    private static final Logger LOGGER = Logger.getLogger(NotificationHandler.class.getName());
    
    @Override
    public void withServletResponse(final HttpServletResponse response) {
        this.response = response;
    }

    @Override
    public void withServletRequest(final HttpServletRequest request) {
        this.request = request;
    }
    
    public void getNotifications() throws Exception {
        JSONObject responseJson = new JSONObject();
        try {
            JSONObject requestJSON = new JSONObject();
            // Filters are added only when both parameters are present; if only one is sent,
            // neither is added. For example, filter_type "2" with filter_value "x" gives
            // {"filter_type":2,"filter_value":"x"}, while filter_type "abc" throws
            // NumberFormatException and yields status "error".
            if (request.getParameter("filter_type") != null && request.getParameter("filter_value") != null) {
                requestJSON.put("filter_type", Integer.parseInt(request.getParameter("filter_type")));
                requestJSON.put("filter_value", request.getParameter("filter_value"));
            }
            // Passed along as the raw string without parsing, so the center receives whatever text
            // the client sent.
            if(request.getParameter("last_notification_id") != null) {
                requestJSON.put("last_notification_id",request.getParameter("last_notification_id"));
            }
            // The channel parameter is required here: when it is absent, Integer.parseInt(null)
            // throws NumberFormatException, and the response becomes {"status":"error"} with no
            // notification_list key.
            requestJSON.put("channel", Integer.parseInt(request.getParameter("channel")));
            NotificationCenter notificationCenter = NotificationCenter.getInstance();
            JSONArray notificationList = notificationCenter.getNotifications(requestJSON);
            responseJson.put("status", "success");
            responseJson.put("notification_list", notificationList);
        } catch (Exception e) {
            // On failure the error status is the only key, because the list is put only after the
            // center call succeeds.
            responseJson.put("status", "error");
            LOGGER.log(Level.SEVERE, "Error while getting notifications :::: {0}", e);
        }
        // Runs whether or not the try block succeeded, so the client always gets a body unless the
        // writer itself fails.
        PrintWriter out = response.getWriter();
        responseJson.write(out);
    }
    
    public void getActionDetails() throws Exception {
        JSONObject responseJson = new JSONObject();
        try {
            String notificationId = request.getParameter("notification_id");
            int channelType = Integer.parseInt(request.getParameter("channel"));
            NotificationCenter notificationCenter = NotificationCenter.getInstance();
            // The third argument is passed as null, as in the other channel-based calls in this
            // class.
            JSONObject actionDetails = notificationCenter.getActionDetails(notificationId, channelType, null);
            responseJson.put("status", "success");
            responseJson.put("action_details", actionDetails);
        } catch (Exception e) {
            responseJson.put("status", "error");
            LOGGER.log(Level.SEVERE, "Error while getting notification details :::: {0}", e);
        }
        PrintWriter out = response.getWriter();
        responseJson.write(out);
    }
    
    public void updateReadStatus() throws Exception {
        JSONObject responseJson = new JSONObject();
        try {
            String notificationId = request.getParameter("notification_id");
            // Boolean.parseBoolean returns true only for "true" in any letter case, so a missing
            // or misspelled is_read is treated as false instead of producing an error.
            boolean isRead = Boolean.parseBoolean(request.getParameter("is_read"));
            int channelType = Integer.parseInt(request.getParameter("channel"));
            NotificationCenter notificationCenter = NotificationCenter.getInstance();
            notificationCenter.updateReadStatus(notificationId, channelType, isRead, null);
            responseJson.put("status", "success");
        } catch (Exception e) {
            responseJson.put("status", "error");
            LOGGER.log(Level.SEVERE, "Error while updating read status :::: {0}", e);
        }
        PrintWriter out = response.getWriter();
        responseJson.write(out);
    }
    
    public void markAllAsRead() throws Exception {
        JSONObject responseJson = new JSONObject();
        try {
            NotificationCenter notificationCenter = NotificationCenter.getInstance();
            // Reads no request parameters; the center is called with a null argument.
            notificationCenter.markAllRead(null);
            responseJson.put("status", "success");
        } catch (Exception e) {
            responseJson.put("status", "error");
            LOGGER.log(Level.SEVERE, "Error while updating mark all as read :::: {0}", e);
        }
        PrintWriter out = response.getWriter();
        responseJson.write(out);
    }
    
    public void deleteNotification() throws Exception {
        JSONObject responseJson = new JSONObject();
        try {
            String notificationId = request.getParameter("notification_id");
            int channelType = Integer.parseInt(request.getParameter("channel"));
            NotificationCenter notificationCenter = NotificationCenter.getInstance();
            // Like the other id-based handlers, notification_id is not checked, so a null id
            // reaches the center and any resulting failure is reported as status "error".
            notificationCenter.deleteNotification(notificationId, channelType, null);
            responseJson.put("status", "success");
        } catch (Exception e) {
            responseJson.put("status", "error");
            LOGGER.log(Level.SEVERE, "Error while deleting notification :::: {0}", e);
        }
        PrintWriter out = response.getWriter();
        responseJson.write(out);
    }
    
    public void getNotifiedApps() throws Exception {
        JSONObject responseJson = new JSONObject();
        try {
            // app_id is optional. When absent, null is passed through; "12" becomes 12L, and
            // non-numeric text throws NumberFormatException, which leads to status "error".
            Long lastAppId = request.getParameter("app_id") != null ? Long.parseLong(request.getParameter("app_id")) : null;
            NotificationCenter notificationCenter = NotificationCenter.getInstance();
            JSONArray notifiedAppArr = notificationCenter.getNotifiedApps(lastAppId);
            responseJson.put("status", "success");
            responseJson.put("notified_apps", notifiedAppArr);
        } catch (Exception e) {
            responseJson.put("status", "error");
            LOGGER.log(Level.SEVERE, "Error while getting notified apps :::: {0}", e);
        }
        PrintWriter out = response.getWriter();
        responseJson.write(out);
    }
    
    public void getCount() throws Exception {
        JSONObject responseJson = new JSONObject();
        try {
            int channelType = Integer.parseInt(request.getParameter("channel"));
            NotificationCenter notificationCenter = NotificationCenter.getInstance();
            // Success is recorded before getCount runs. If that call throws, the catch block's put
            // replaces "status" with "error" and "count" is never set.
            responseJson.put("status", "success");
            responseJson.put("count", notificationCenter.getCount(channelType,null));
        } catch (Exception e) {
            responseJson.put("status", "error");
            LOGGER.log(Level.SEVERE, "Error while getting count :::: {0}", e);
        }
        PrintWriter out = response.getWriter();
        responseJson.write(out);
    }
    
    public void updateCount() throws Exception {
        JSONObject responseJson = new JSONObject();
        try {
            NotificationCenter notificationCenter = NotificationCenter.getInstance();
            // Takes no parameters and returns no payload; the response carries only the status.
            notificationCenter.refreshCount(null);
            responseJson.put("status", "success");
        } catch (Exception e) {
            responseJson.put("status", "error");
            LOGGER.log(Level.SEVERE, "Error while refreshing count :::: {0}", e);
        }
        PrintWriter out = response.getWriter();
        responseJson.write(out);
    }
    
    public void saveNotificationPreference() throws Exception {
        JSONObject responseJson = new JSONObject();
        try {
            // The parameter must hold JSON object text. Missing or malformed text makes the
            // JSONObject constructor throw, so nothing is saved and status "error" is returned.
            JSONObject notificationPreferenceJson = new JSONObject(request.getParameter("notificationPreferenceJson"));
            NotificationCenter notificationCenter = NotificationCenter.getInstance();
            notificationCenter.saveNotificationPreference(notificationPreferenceJson);
            responseJson.put("status", "success");
        } catch (Exception e) {
            responseJson.put("status", "error");
            LOGGER.log(Level.SEVERE, "Error while updating notification status :::: {0}", e);
        }
        PrintWriter out = response.getWriter();
        responseJson.write(out);
    }
    
    public void getNotificationPreference() throws Exception {
        JSONObject responseJson = new JSONObject();
        try {
            NotificationCenter notificationCenter = NotificationCenter.getInstance();
            // Follows the same order as getCount: "success" is written first and overwritten with
            // "error" if reading the preferences throws, in which case notification_preferences is
            // left out.
            responseJson.put("status", "success");
            responseJson.put("notification_preferences", notificationCenter.getNotificationPreference());
        } catch (Exception e) {
            responseJson.put("status", "error");
            LOGGER.log(Level.SEVERE, "Error while reading notification status :::: {0}", e);
        }
        PrintWriter out = response.getWriter();
        responseJson.write(out);
    }
    
}
