/*
 * Turns the result of an editor settings action into a JSON body and writes it out.
 * getResponseObject picks a success or failure template from SettingsAPIResponseMessage by action
 * code and status, attaches the payload or error JSON and sets the HTTP status. fillResponseObject
 * then writes that object's string form as UTF-8 text/json and closes the writer. Both methods log
 * exceptions and do not rethrow them.
 */
package com.zoho.creator.editor;

import java.io.PrintWriter;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletResponse;

import org.json.JSONObject;

public class SettingsUIAPIResponse 
{
	public static final Logger LOGGER = Logger.getLogger(SettingsUIAPIResponse.class.getName());
	public static final String JSONFORMAT = "text/json";
	public static final String UTF_8 = "UTF-8";

	/**
	 * getResponseObject has cases only for GET_SETTINGS_UI and UPDATE_SETTINGS_UI; any other code
	 * returns an empty JSONObject and leaves the status untouched.
	 */
	public static final int GET_SETTINGS_UI=6000;
	public static final int ADD_SETTINGS_UI=6001;
	public static final int UPDATE_SETTINGS_UI=6002;
	public static final int DELETE_SETTINGS_UI=6003;
	public static final int RESEND_EMAIL_UI=6004;
	
	public static void fillResponseObject(Object responseContent, HttpServletResponse response ) 
	{
		try
		{
			response.setContentType(JSONFORMAT);
			response.setCharacterEncoding(UTF_8);
			// Closing the writer ends the body, so nothing can be written to this response
			// afterwards.
			PrintWriter pw = response.getWriter();
			pw.write(responseContent.toString());
			pw.close();
		}
		catch (Exception e) 
		{
			LOGGER.log(Level.SEVERE, "DRE Logs :: Error occured while writing a file to response", e);
		}
	}
	
	public static Object getResponseObject(int action , boolean status ,Object actionResponse, HttpServletResponse response)
	{
		JSONObject responseContent=new JSONObject();
		try
		{
			switch(action)
			{
				case GET_SETTINGS_UI:
					
					if(status)
					{
						responseContent = SettingsAPIResponseMessage.GET_SETTINGS_UI_SUCCESS.getStatusResponse();
						responseContent.put("settings",actionResponse);
						response.setStatus(HttpServletResponse.SC_OK);
					}
					else
					{
						responseContent = SettingsAPIResponseMessage.GET_SETTINGS_UI_FAILURE.getStatusResponse();
						// Only an EditorException adds an error entry; any other exception gets
						// the failure template alone.
						if(actionResponse instanceof EditorException)
						{
							responseContent.put("error", ((EditorException)actionResponse).getErrorJSON());
						}
						// A failure is still sent as 200; the outcome is carried in the JSON body,
						// not the status code.
						response.setStatus(HttpServletResponse.SC_OK);
					}
					
					break;
					
				
				case UPDATE_SETTINGS_UI:
					
					if(status)
					{
						responseContent = SettingsAPIResponseMessage.UPDATE_SETTINGS_UI_SUCCESS.getStatusResponse();
						responseContent.put("settings",actionResponse);
						response.setStatus(HttpServletResponse.SC_OK);

					}
					else
					{
						responseContent = SettingsAPIResponseMessage.UPDATE_SETTINGS_UI_FAILURE.getStatusResponse();
						if(actionResponse instanceof EditorException)
						{
							responseContent.put("error", ((EditorException)actionResponse).getErrorJSON());
						}
						response.setStatus(HttpServletResponse.SC_OK);
					}
					
					break;
			}
		}
		catch (Exception e) 
		{
			// If put fails after a template was chosen, the partly filled template is still
			// returned.
			LOGGER.log(Level.SEVERE, "Error occured while creating the response", e);
		}
		
		return responseContent;
	}
}
