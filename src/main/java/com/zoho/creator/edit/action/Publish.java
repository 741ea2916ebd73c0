/*
 * Serves the publish screens and actions for an application's forms, reports and pages. Each
 * public method reads request parameters and delegates to PublishUtil. It then either pushes
 * fields of the returned JSON onto the value stack and returns a result name, or writes JSON or
 * plain text straight to the response. publishComponent, unpublishComponent and
 * showCustomAppearence parse pageCompId outside their try blocks, so a missing or non-numeric
 * value propagates as a NumberFormatException instead of being logged.
 */
package com.zoho.creator.edit.action;

import com.zoho.creator.edit.util.PublishUtil;

import java.io.PrintWriter;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.JSONObject;

public class Publish extends ApplicationEditBean
{

	private static Logger logger = Logger.getLogger(Publish.class.getName());
	
	public String showPublishDetails()
	{
		JSONObject publishObject = new JSONObject();
		try
		{
			// The returned object replaces the empty one. Each key is read with get, which throws
			// when the key is absent, so any missing key ends in the logged "error" result.
			publishObject = PublishUtil.showPublishDetails(getSharedBy(), getAppLinkName());
			
			addToValueStack("forms", publishObject.get("forms"));
			addToValueStack("reports", publishObject.get("reports"));
			addToValueStack("pages", publishObject.get("pages"));
			addToValueStack("COMP_EXISTS", publishObject.get("COMP_EXISTS"));
			addToValueStack("pageCompExists", publishObject.get("pageCompExists"));
			addToValueStack("ZCAPP", publishObject.get("ZCAPP"));
			addToValueStack("PUBLISHCOMP", publishObject.get("PUBLISHCOMP"));
			return "success";
		}
		catch(Exception e)
		{
			logger.log(Level.SEVERE, "[PUBLISH] :: Exception in showing publish :: ",e.getMessage());
		}
		return "error";
	}
	
	public String publishComponent()
	{
		JSONObject returnObj = new JSONObject();
		Long pageCompID = Long.parseLong(request.getParameter("pageCompId"));
		String compType = request.getParameter("compType").toString();
		try
		{
			// The isOrg attribute defaults to false when the request does not set it; otherwise it
			// is cast to Boolean.
			boolean isOrg = (Boolean) (request.getAttribute("isOrg") == null ? false : request.getAttribute("isOrg"));
			JSONObject config = new JSONObject();
			// Only form, report and zreport carry a config parameter; any other type, such as
			// "page", passes an empty config.
			if (compType.equals("form"))
			{
				config = new JSONObject(request.getParameter("formConfig"));
			}
			else if (compType.equals("report") || compType.equals("zreport"))
			{
				config = new JSONObject(request.getParameter("reportConfig"));
			}
			returnObj = PublishUtil.publishComponent(request, getSharedBy(), getAppLinkName(), pageCompID, config, compType, isOrg);
			// With ERROR, getError rewrites the message inside returnObj, which is then printed
			// below. With returnMsg, that string becomes the result name and nothing is printed;
			// for "relatedCompsSuccess" the published count is also exposed.
			if (returnObj.has("ERROR"))
			{
				getError(compType, returnObj);
			}
			else if(returnObj.has("returnMsg"))
			{
				addToValueStack("relatedPageCompDtls", returnObj.get("relatedPageCompDtls"));
				if(returnObj.getString("returnMsg").equals("relatedCompsSuccess")){
					addToValueStack("noOfRelatedCompPublished", returnObj.get("noOfRelatedCompPublished"));
				}
				return returnObj.getString("returnMsg");
			}
			printResults(returnObj);
		}
		catch(Exception e)
		{
			logger.log(Level.SEVERE, "[PUBLISH] :: Exception in publishing a component :: ", e);
			JSONObject failure = new JSONObject();
			failure.put("status", "failure");
			printResults(failure);
		}
		// A null result means the response body was already written.
		return null;
	}

	public void unpublishComponent()
	{
		Long pageCompID = Long.parseLong(request.getParameter("pageCompId"));
		JSONObject results = new JSONObject();
		try
		{
			results = PublishUtil.unpublishPageComponent(request.getParameter("compType").toString(), pageCompID);
		}
		catch (Exception e)
		{
			// If the util call throws, results is still the initial empty object, so the client
			// receives {"status":"failure"}.
			results.put("status", "failure");
			logger.log(Level.SEVERE, "[PUBLISH] :: Exception in unpublishing a component :: ",e.getMessage());
		}
		printResults(results);
	}

	public void changePublishKey()
	{
		PrintWriter out = null;
		String pageCompId = request.getParameter("pageCompId");
		try
		{
			out = response.getWriter();
			JSONObject privateKey = PublishUtil.changePublishKey(pageCompId);
			// A publish-key change counts as successful only when a non-empty privateLink comes
			// back; every other outcome prints "error".
			if(privateKey.has("privateLink")&& privateKey.getString("privateLink").length() >0)
			{
				out.print("success");
				return;
			}
		}
		catch (Exception exep)
		{
			logger.log(Level.SEVERE, "[PUBLISH] Exception in changing Publish Key for Comp :: " + pageCompId, exep);
		}
		out.print("error");
	}
	
	public String showCustomAppearence()
	{
		String compType=request.getParameter("compType");
		Long pageCompId=Long.parseLong(request.getParameter("pageCompId"));
		try
		{
			JSONObject customObject = new JSONObject();
			customObject = PublishUtil.showCustomAppearence(getAppLinkName(), compType, pageCompId);
			// IS_STATELESS_FORM is read only for forms. The result name is the compType itself,
			// returned even after a logged exception.
			if(compType.equals("form"))
			{
				addToValueStack("IS_STATELESS_FORM",customObject.getBoolean("IS_STATELESS_FORM"));
			}
			addToValueStack("ZCAPP", customObject.get("ZCAPP"));
			addToValueStack("CONFIG", customObject.getJSONObject("CONFIG"));
		}
		catch(Exception exep)
		{
			logger.log(Level.SEVERE, "[APPLICATION_SETTINGS] :: [PUBLISH] Exception in showing publish preview :: " + pageCompId, exep);
		}
		return compType;
	}
	
	private void printResults(JSONObject object)
	{
		try
		{
			// Content type and encoding are set before getWriter, because the writer's encoding is
			// fixed once it is obtained.
			response.setContentType("application/json");
			response.setCharacterEncoding("UTF-8");
			PrintWriter out = response.getWriter();
			out.print(object);
		}
		catch (Exception e)
		{
			logger.log(Level.SEVERE, e.getMessage(), e);
		}
	}

	private JSONObject getError(String compType, JSONObject results)
	{
		String errorString = results.getString("ERROR");
		// Messages containing "/" pass through unchanged. Others are treated as resource keys and
		// formatted with a component label, so compType "zreport" fills in "Report". An
		// unrecognised type stores the key unchanged.
		if (!errorString.contains("/"))
		{
			if (compType.equals("form"))
			{
				errorString = getText(errorString, new String[] { "Form" });
			}
			else if (compType.equals("report") || compType.equals("zreport"))
			{
				errorString = getText(errorString, new String[] { "Report" });
			}
			else if (compType.equals("page"))
			{
				errorString = getText(errorString, new String[] { "Page" });
			}
			results.put("ERROR", errorString);
		}
		return results;
	}
}
