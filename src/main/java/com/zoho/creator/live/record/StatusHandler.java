/*
 * Base for handlers that turn a LiveUpdateContext into a reply. The constructor runs the
 * subclass's processResponse at once and keeps its Status. sendResponse later either hands back a
 * redirect string or writes the JSON value to the response.
 */
package com.zoho.creator.live.record;

import com.zoho.creator.chain.liveupdate.context.LiveUpdateContext;

import java.io.IOException;
import java.io.PrintWriter;

import javax.servlet.http.HttpServletResponse;

import org.json.JSONArray;
import org.json.JSONObject;

public abstract class StatusHandler {
		Status status;
		protected LiveUpdateContext mainContext;
		
		public StatusHandler (LiveUpdateContext context) throws Exception {
			this.mainContext = context;
			// Runs before any subclass constructor body, so processResponse must not rely on state
			// the subclass sets in its own constructor.
			status = processResponse();
		}
		
		public String sendResponse(HttpServletResponse response) throws IOException {
			switch (status.type) {
			case	SENDREDIRECT:
				// A redirect writes nothing and leaves it to the caller to use the returned
				// string.
				return (String) status.getValue();
			case	SENDJSONARR:
			case	SENDJSONOBJ:
				response.setContentType("application/json;charset=utf-8");  
				response.setHeader("X-Download-Options", "noopen");
				// Both JSON kinds are sent as a downloadable attachment, and the method then
				// returns null.
				response.setHeader("Content-Disposition", "attachment; filename=response.json");
				PrintWriter out = response.getWriter();
				out.print(status.getValue());
			}
			return null;
		}		
		
		protected abstract Status processResponse () throws Exception ;
		
		protected Status sendRedirect (String redirectStr) {
			return new Status(StatusType.SENDREDIRECT, redirectStr);
		}
		
		protected Status sendJSONArray (JSONArray statusArray) {
			return new Status(StatusType.SENDJSONARR, statusArray);
		}
		protected Status sendJSONOject (JSONObject statusObj) {
			return new Status(StatusType.SENDJSONOBJ, statusObj);
		}
		protected enum StatusType {SENDREDIRECT, SENDJSONARR, SENDJSONOBJ};
		
		/**
		 * Pairs a StatusType with its payload: a String for redirects, and a JSONArray or a
		 * JSONObject for the two JSON kinds.
		 */
		class Status {
			StatusType type;
			Object val;
			
			Status (StatusType type, Object val) {
				this.type = type;
				this.val = val;
			}
			
			public StatusType getStatusType () {
				return this.type;
			}
			
			public Object getValue() {
				return this.val;
			}
		}
	}
