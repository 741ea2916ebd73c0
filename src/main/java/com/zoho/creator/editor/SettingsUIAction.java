/*
 * Struts action that serves the editor settings. The framework sets the request and response
 * through the setters and fills settingsBean through getModel before
 * getOrCreateOrEditOrDeleteSettings runs. That method sends a GET to a read of the settings and
 * every other method to an update built from the bean. Each path hands its result, or its
 * exception, to SettingsUIAPIResponse, which builds the JSON and writes it directly to the
 * response.
 */
package com.zoho.creator.editor;

import com.opensymphony.xwork2.ActionSupport;
import com.opensymphony.xwork2.ModelDriven;
import com.zoho.creator.deluge.httpclient.DoHttpRequest;

import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts2.interceptor.ServletRequestAware;
import org.apache.struts2.interceptor.ServletResponseAware;
import org.json.JSONObject;

public class SettingsUIAction  extends ActionSupport implements ServletRequestAware,ServletResponseAware, ModelDriven<SettingsBean>
{
	private static final Logger LOGGER = Logger.getLogger(SettingsUIAction.class.getName());
	/**
	 * Returned by getModel, so the model-driven binding fills these fields from the request before
	 * the action method runs.
	 */
	SettingsBean settingsBean = new SettingsBean();
	
	protected HttpServletRequest request;  
	protected HttpServletResponse response;
	
	@Override
	public SettingsBean getModel() {
		
		return settingsBean;
	}
	
	/**
	 * Returns nothing; the outcome goes only into the servlet response. Any method other than GET,
	 * including POST, PUT or DELETE, is treated as an update.
	 */
	public void getOrCreateOrEditOrDeleteSettings()
	{
		// Exact, case-sensitive compare against the enum's string form.
		if( request.getMethod().equals(DoHttpRequest.HttpMethod.GET.toString()) )
		{
			getSettings();
		}
		else
		{
			updateSettings();
		}
	}
	
	private void getSettings()
	{
		try
		{
			JSONObject settingsJSON = SettingsLayer.getSettings();
			
			SettingsUIAPIResponse.fillResponseObject(SettingsUIAPIResponse.getResponseObject(SettingsUIAPIResponse.GET_SETTINGS_UI, true, settingsJSON,response),response);
		}
		catch (Exception e) 
		{
			LOGGER.log(Level.SEVERE, "::SettingsUIAction getFunctionsSettings exception::");
			// The exception itself is passed as the payload; its details reach the client only if
			// it is an EditorException.
			SettingsUIAPIResponse.fillResponseObject(SettingsUIAPIResponse.getResponseObject(SettingsUIAPIResponse.GET_SETTINGS_UI, false, e,response),response);
		}
	}
	
	private void updateSettings()
	{
		try
		{
			// Nine bean values are passed by position, so this order must match the parameter
			// order of SettingsLayer.updateSettings.
			JSONObject responseJSON = SettingsLayer.updateSettings(settingsBean.getColorTheme(),settingsBean.getSyntaxAssist(),settingsBean.getPlainMode(),
										settingsBean.getLineNumber(),settingsBean.getWordWrap(),settingsBean.getFontFamily(),settingsBean.getFontSize(),
										settingsBean.getKeyboardShortcuts(),settingsBean.getCampaignLowCode());
			
			SettingsUIAPIResponse.fillResponseObject(SettingsUIAPIResponse.getResponseObject(SettingsUIAPIResponse.UPDATE_SETTINGS_UI, true, responseJSON,response),response);
		}
		catch (Exception e) 
		{
			LOGGER.log(Level.SEVERE, "::SettingsUIAction updateSettings exception::");
			SettingsUIAPIResponse.fillResponseObject(SettingsUIAPIResponse.getResponseObject(SettingsUIAPIResponse.UPDATE_SETTINGS_UI, false, e,response),response);
		}
	}
	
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

}
