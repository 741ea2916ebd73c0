/*
 * Serves editor settings over HTTP as a Struts action: a GET returns the stored settings and any
 * other method saves the values bound into the settings bean. Both paths call SettingsLayer and
 * hand the outcome, or the caught exception with a false flag, to SettingsUIAPIResponse, which
 * writes it to the servlet response. The request and response must be injected through the with...
 * methods before the dispatch method runs.
 */
package com.zoho.creator.editor;

import com.opensymphony.xwork2.ActionSupport;
import com.opensymphony.xwork2.ModelDriven;
import com.zoho.workengine.services.integration.DoHttpRequest;

import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts2.action.ServletRequestAware;
import org.apache.struts2.action.ServletResponseAware;
import org.json.JSONObject;

public class SettingsUIAction extends ActionSupport implements ServletRequestAware, ServletResponseAware, ModelDriven<SettingsBean>
{
	private static final Logger LOGGER = Logger.getLogger(SettingsUIAction.class.getName());
	/**
	 * As the ModelDriven model, Struts fills this bean from request parameters before
	 * updateSettings reads its getters.
	 */
	SettingsBean settingsBean = new SettingsBean();
	protected HttpServletRequest request;
	protected HttpServletResponse response;

	@Override
	public SettingsBean getModel()
	{
		return settingsBean;
	}

	public void getOrCreateOrEditOrDeleteSettings()
	{
		// Only an exact GET match reads; POST, PUT, DELETE and every other method fall through to
		// the update path.
		if(request.getMethod().equals(DoHttpRequest.HttpMethod.GET.toString()))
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
			SettingsUIAPIResponse.fillResponseObject(SettingsUIAPIResponse.getResponseObject(6000, true, settingsJSON,response),response);
		}
		catch(Exception ex)
		{
			// Exceptions are not rethrown; the failure is reported in the response body instead,
			// and the exception itself is not attached to this log entry.
			LOGGER.log(Level.SEVERE,"::SettingsUIAction getFunctionsSettings exception::");
			SettingsUIAPIResponse.fillResponseObject(SettingsUIAPIResponse.getResponseObject(6000, false, ex,response),response);
		}
	}

	private void updateSettings()
	{
		try
		{
			JSONObject responseJSON = SettingsLayer.updateSettings(
											settingsBean.getColorTheme(),
											settingsBean.getSyntaxAssist(),
											settingsBean.getPlainMode(),
											settingsBean.getLineNumber(),
											settingsBean.getWordWrap(),
											settingsBean.getFontFamily(),
											settingsBean.getFontSize(),
											settingsBean.getKeyboardShortcuts(),
											settingsBean.getCampaignLowCode());
			SettingsUIAPIResponse.fillResponseObject(SettingsUIAPIResponse.getResponseObject(6002, true, responseJSON,response),response);
		}
		catch(Exception ex)
		{
			LOGGER.log(Level.SEVERE,"::SettingsUIAction updateSettings exception::");
			SettingsUIAPIResponse.fillResponseObject(SettingsUIAPIResponse.getResponseObject(6002, false, ex,response),response);
		}
	}

	public void withServletResponse(HttpServletResponse response)
	{
		this.response = response;
	}

	public void withServletRequest(HttpServletRequest request)
	{
		this.request = request;
	}
}
