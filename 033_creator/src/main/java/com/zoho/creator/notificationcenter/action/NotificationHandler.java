/*
 * Serves notification-center requests as Struts action methods. Each one reads its inputs from the
 * HTTP request, calls the NotificationCenter singleton and writes a JSON object to the response
 * writer, with a "status" of "success" or "error" plus any result. Struts fills the request and
 * response fields through the two setters before an action method runs, and every action method
 * depends on them. Any exception inside an action's try block, including a failed parse of a
 * request parameter, is logged and becomes status "error" instead of propagating.
 */
package com.zoho.creator.notificationcenter.action;

import com.opensymphony.xwork2.ActionSupport;
import com.zoho.creator.notificationcenter.NotificationCenter;

import java.io.PrintWriter;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts2.interceptor.ServletRequestAware;
import org.apache.struts2.interceptor.ServletResponseAware;
import org.json.JSONArray;
import org.json.JSONObject;

public class NotificationHandler extends ActionSupport implements ServletRequestAware, ServletResponseAware
{
	public HttpServletResponse response; 
	public HttpServletRequest request; 
	private static final Logger  LOGGER = Logger.getLogger(NotificationHandler.class.getName());
	
	@Override
	public void setServletResponse(HttpServletResponse response) 
	{
		this.response = response; 
	}
	
	@Override
	public void setServletRequest(HttpServletRequest request) 
	{
		this.request = request; 
	}
	
	/**
	 * Builds a filter object from optional request parameters plus the required "channel", and
	 * returns the matching notifications under "notification_list".
	 */
	public void getNotifications() throws Exception
	{
		JSONObject responseJson = new JSONObject();
		
		try 
		{
			JSONObject requestJSON = new JSONObject();
			// Both filter parameters must be present for either to be added; with only one, no
			// filter is sent. A non-integer filter_type makes the parse throw and the reply is
			// status "error". Example: filter_type=2, filter_value=x, channel=1 gives
			// {"filter_type":2,"filter_value":"x","channel":1}.
			if(request.getParameter("filter_type") != null && request.getParameter("filter_value") != null)
			{
				requestJSON.put("filter_type", Integer.parseInt(request.getParameter("filter_type")));
				requestJSON.put("filter_value", request.getParameter("filter_value"));
			}
			if(request.getParameter("last_notification_id") != null) {
				requestJSON.put("last_notification_id", request.getParameter("last_notification_id"));
			}

			// A missing or non-numeric channel makes Integer.parseInt throw NumberFormatException,
			// so the reply is status "error" with no list.
			requestJSON.put("channel", Integer.parseInt(request.getParameter("channel")));
			NotificationCenter notificationCenter = NotificationCenter.getInstance();
			JSONArray notificationList = notificationCenter.getNotifications(requestJSON);
			responseJson.put("status", "success");
			responseJson.put("notification_list", notificationList);
		} 
		catch (Exception e) 
		{
			responseJson.put("status", "error");
			// The exception is passed as the {0} parameter, so the log line carries its toString
			// text and not a stack trace.
			LOGGER.log(Level.SEVERE, "Error while getting notifications :::: {0}", e);
		}
		
		// Written outside the try block, so a reply goes out on both paths; an I/O failure from
		// getWriter or write is not caught and leaves the method as a thrown exception.
		PrintWriter out = response.getWriter();
		responseJson.write(out);
	}
	
	public void getActionDetails() throws Exception
	{
		JSONObject responseJson = new JSONObject();
		
		try 
		{
			String notificationId = request.getParameter("notification_id");
			int channelType = Integer.parseInt(request.getParameter("channel"));
			NotificationCenter notificationCenter = NotificationCenter.getInstance();
			// notification_id is passed on as the raw parameter string; only channel is parsed
			// here.
			JSONObject actionDetails = notificationCenter.getActionDetails(notificationId, channelType, null);
			responseJson.put("status", "success");
			responseJson.put("action_details", actionDetails);
		} 
		catch (Exception e) 
		{
			responseJson.put("status", "error");
			LOGGER.log(Level.SEVERE, "Error while getting notification details :::: {0}", e);
		}
		
		PrintWriter out = response.getWriter();
		responseJson.write(out);
	}
	
	public void updateReadStatus() throws Exception
	{
		JSONObject responseJson = new JSONObject();
		
		try 
		{
			String notificationId = request.getParameter("notification_id");
			// Boolean.parseBoolean yields true only for "true" in any letter case, so a missing or
			// other value passes false.
			boolean isRead = Boolean.parseBoolean(request.getParameter("is_read"));
			int channelType = Integer.parseInt(request.getParameter("channel"));
			NotificationCenter notificationCenter = NotificationCenter.getInstance();
			notificationCenter.updateReadStatus(notificationId, channelType, isRead, null);
			responseJson.put("status", "success");
		} 
		catch (Exception e) 
		{
			responseJson.put("status", "error");
			LOGGER.log(Level.SEVERE, "Error while updating read status :::: {0}", e);
		}
		
		PrintWriter out = response.getWriter();
		responseJson.write(out);
	}
	
	public void markAllAsRead() throws Exception
	{
		JSONObject responseJson = new JSONObject();
		
		try 
		{
			NotificationCenter notificationCenter = NotificationCenter.getInstance();
			notificationCenter.markAllRead(null);
			responseJson.put("status", "success");
		} 
		catch (Exception e) 
		{
			responseJson.put("status", "error");
			LOGGER.log(Level.SEVERE, "Error while updating mark all as read :::: {0}", e);
		}
		
		PrintWriter out = response.getWriter();
		responseJson.write(out);
	}
	
	public void deleteNotification() throws Exception
	{
		JSONObject responseJson = new JSONObject();
		
		try
		{
			String notificationId = request.getParameter("notification_id");
			int channelType = Integer.parseInt(request.getParameter("channel"));
			NotificationCenter notificationCenter = NotificationCenter.getInstance();
			notificationCenter.deleteNotification(notificationId, channelType, null);
			responseJson.put("status", "success");
		}
		catch (Exception e) 
		{
			responseJson.put("status", "error");
			LOGGER.log(Level.SEVERE, "Error while deleting notification :::: {0}", e);
		}
		
		PrintWriter out = response.getWriter();
		responseJson.write(out);
	}
	
	public void getNotifiedApps() throws Exception
	{
		JSONObject responseJson = new JSONObject();
		
		try 
		{
			// app_id is optional; when absent, null is passed on, and a non-numeric value makes
			// parseLong throw and the reply becomes status "error".
			Long lastAppId = request.getParameter("app_id") != null ? Long.parseLong(request.getParameter("app_id")):null;
			NotificationCenter notificationCenter = NotificationCenter.getInstance();
			JSONArray notifiedAppArr = notificationCenter.getNotifiedApps(lastAppId);
			responseJson.put("status", "success");
			responseJson.put("notified_apps", notifiedAppArr);
		} 
		catch (Exception e) 
		{
			responseJson.put("status", "error");
			LOGGER.log(Level.SEVERE, "Error while getting notified apps :::: {0}", e);
		}
		
		PrintWriter out = response.getWriter();
		responseJson.write(out);
	}
	
	public void getCount() throws Exception
	{
		JSONObject responseJson = new JSONObject();
		
		try 
		{
			int channelType = Integer.parseInt(request.getParameter("channel"));
			NotificationCenter notificationCenter = NotificationCenter.getInstance();
			// Status is put before getCount runs; if getCount throws, the catch block's put
			// replaces "success" with "error" and no "count" key is written.
			responseJson.put("status", "success");
			responseJson.put("count", notificationCenter.getCount(channelType, null));
		} 
		catch (Exception e) 
		{
			responseJson.put("status", "error");
			LOGGER.log(Level.SEVERE, "Error while getting count :::: {0}", e);
		}
		
		PrintWriter out = response.getWriter();
		responseJson.write(out);
	}
	
	public void updateCount() throws Exception
	{
		JSONObject responseJson = new JSONObject();
		
		try 
		{
			NotificationCenter notificationCenter = NotificationCenter.getInstance();
			notificationCenter.refreshCount(null);
			responseJson.put("status", "success");
		} 
		catch (Exception e) 
		{
			responseJson.put("status", "error");
			LOGGER.log(Level.SEVERE, "Error while refreshing count :::: {0}", e);
		}
		
		PrintWriter out = response.getWriter();
		responseJson.write(out);
	}
	

	public void saveNotificationPreference() throws Exception
	{
		JSONObject responseJson = new JSONObject();
		
		try 
		{
			// The whole preference object arrives as JSON text in one parameter; text that does
			// not parse as a JSON object throws here and nothing is saved.
			JSONObject notificationPreferenceJson = new JSONObject(request.getParameter("notificationPreferenceJson"));
			NotificationCenter notificationCenter = NotificationCenter.getInstance();
			notificationCenter.saveNotificationPreference(notificationPreferenceJson);
			responseJson.put("status", "success");
		} 
		catch (Exception e) 
		{
			responseJson.put("status", "error");
			LOGGER.log(Level.SEVERE, "Error while updating notification status :::: {0}", e);
		}
		
		PrintWriter out = response.getWriter();
		responseJson.write(out);
	}
	
	public void getNotificationPreference() throws Exception
	{
		JSONObject responseJson = new JSONObject();
		
		try 
		{
			NotificationCenter notificationCenter = NotificationCenter.getInstance();
			// As in getCount, "success" is overwritten with "error" if reading the preferences
			// throws.
			responseJson.put("status", "success");
			responseJson.put("notification_preferences", notificationCenter.getNotificationPreference());
		} 
		catch (Exception e) 
		{
			responseJson.put("status", "error");
			LOGGER.log(Level.SEVERE, "Error while reading notification status :::: {0}", e);
		}
		
		PrintWriter out = response.getWriter();
		responseJson.write(out);
	}
}
