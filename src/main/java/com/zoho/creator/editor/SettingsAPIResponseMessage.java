/*
 * Fixed outcomes for fetching and updating editor settings, each turned by getStatusResponse into
 * a JSON object with a success or failure status, the message text and a numeric code.
 */
package com.zoho.creator.editor;

import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.JSONObject;

public enum SettingsAPIResponseMessage {
	/**
	 * Success and failure of one operation share the action number, 6000 for fetch and 6002 for
	 * update, and differ in flag, code and text.
	 */
	GET_SETTINGS_UI_SUCCESS(6000, true, 2348, "settings fetched successfully"),//No I18n
	GET_SETTINGS_UI_FAILURE(6000, false, 2349, "settings fetched failed"),//No I18n
	UPDATE_SETTINGS_UI_SUCCESS(6002, true, 2352, "settings updated successfully"),//No I18n
	UPDATE_SETTINGS_UI_FAILURE(6002, false, 2353, "settings updation failed"),;//No I18n

	public static Logger logger = Logger.getLogger(SettingsAPIResponseMessage.class.getName());

	int action;
	int statusCode;
	boolean status;
	String statusMessage;

	/**
	 * The constructor takes status before statusCode, so in GET_SETTINGS_UI_SUCCESS true is the
	 * flag and 2348 the code.
	 */
	SettingsAPIResponseMessage(int action, boolean status, int statusCode, String statusMessage) {
		this.action = action;
		this.status = status;
		this.statusCode = statusCode;
		this.statusMessage = statusMessage;
	}

	public  JSONObject getStatusResponse() {

		JSONObject statusResposne = new JSONObject();
		try {
			statusResposne.put(ResponseConstants.STATUS, status ? ResponseConstants.SUCCESS : ResponseConstants.FAILURE);
			statusResposne.put(ResponseConstants.MESSAGE, statusMessage);
			statusResposne.put(ResponseConstants.CODE, statusCode);

		} catch (Exception ex) {
			logger.log(Level.SEVERE, "Error occoured while constructing the status response object", ex);
		}
		return statusResposne;
	}

}
