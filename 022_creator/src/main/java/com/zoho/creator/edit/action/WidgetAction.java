/*
 * Handles the widget add, update, delete and download requests for the application named by
 * getAppLinkName(), replying with short text tokens such as "success", "error" or a widget id. For
 * add and update, a hosting value other than "Internal" only stores the name, index page and type
 * through WidgetsUtil. An "Internal" request sends the first uploaded zip to the ZohoApps
 * private-app service, reads the returned "widgetBean" JSON with Gson, overlays the request
 * values, and then stores the result. Delete checks references before anything is removed, and
 * download streams the stored source file back.
 */
package com.zoho.creator.edit.action;

import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.iam.security.UploadedFileItem;
import com.adventnet.iam.xss.IAMEncoder;
import com.google.gson.Gson;
import com.zoho.creator.edit.bean.WidgetBean;
import com.zoho.creator.edit.util.PopulationUtil;
import com.zoho.creator.edit.util.ReferencesCheckUtil;
import com.zoho.creator.edit.util.WidgetsUtil;
import com.zoho.creator.integration.internal.ZohoApps;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.pricing.Limit;
import com.zoho.creator.pricing.usagelimit.adlm.ADLMLimit;

import java.io.Closeable;
import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.util.HashMap;
import java.util.List;
import java.util.ResourceBundle;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.JSONObject;

public class WidgetAction extends ApplicationEditBean
{	
	private static final long serialVersionUID = -5968083302720295907L;
	private static final Logger LOGGER = Logger.getLogger(WidgetAction.class.getName());
	
	/**
	 * Ends without writing a body when no multipart attribute is present. A missing or non-numeric
	 * "type" fails parseInt and is answered with "error" by the catch block. The widget limit is
	 * checked before anything is stored, and "limitError" is written when it is reached. The
	 * finally block closes the writer on every exit, including the early returns.
	 */
	public void addWidget() throws Exception
	{
		PrintWriter out = response.getWriter();
		try
		{
			JSONObject appMeta = new JSONObject();
			if(request.getAttribute("MULTIPART_FORM_REQUEST") == null)
			{
				return;
			}
			
			ZCApplication app = MetaManagerBeanImpl.getInstance().getApplication(getAppLinkName());
			int widgetType = Integer.parseInt(request.getParameter("type"));
			String widgetName = request.getParameter("name");
			String indexPage = request.getParameter("indexPage");
			boolean isPageOrigin = Boolean.valueOf(request.getParameter("isPageOrigin"));
				
			if(!ADLMLimit.isCreationAllowed(app.getApplicationId(), Limit.WIDGETS)){
				out.write("limitError");
				return;
			}
			// "Internal".equalsIgnoreCase(null) is false, so a missing hosting parameter takes
			// this external path. That path stores only metadata and never reads the upload.
			if(!"Internal".equalsIgnoreCase(request.getParameter("hosting"))){
				Long widgetId =  WidgetsUtil.addWidgetInfo(app.getApplicationId(), widgetName, indexPage, widgetType); 
				if(isPageOrigin)
				{
					out.write(String.valueOf(widgetId));
					return;
				}
				else
				{
					out.write("success");
					return;
				}
			}
			List<UploadedFileItem> filesList = (List<UploadedFileItem>)request.getAttribute("MULTIPART_FORM_REQUEST");
			// Only the first uploaded item is used. An empty list throws IndexOutOfBoundsException
			// here, which ends in "error".
			UploadedFileItem zipFileItem = filesList.get(0);
			File zipFile = zipFileItem.getUploadedFile();
			if(zipFile!=null)
			{
				appMeta.put("appZip", zipFile);
				appMeta.put("appName", widgetName);
			}
			else
			{
				out.print("Error in uploading file. Please try again later!");
				return;
			} 
			JSONObject appResponse = ZohoApps.createPrivateApp(appMeta);
			// Any "message" key in the service reply counts as a failure, whatever its value.
			if(appResponse.has("message")) //error
			{
				out.write("error");
				return;
			}
			JSONObject widgetJson = appResponse.getJSONObject("widgetBean");
			Gson gson = new Gson();
			WidgetBean widget = gson.fromJson(widgetJson.toString(), WidgetBean.class);
			if(widget!=null)
			{
				// The request's index page and type replace whatever the service returned. The
				// stored source file name is the name of the uploaded file.
				widget.setIndexPage(indexPage);
				widget.setType(widgetType);
				widget.setSourceFileName(zipFileItem.getFileName());
				Long widgetId = WidgetsUtil.addWidgetInfo(widget,app.getApplicationId()); 
				if(isPageOrigin)
				{
					out.write(String.valueOf(widgetId));
					return;
				}
				else
				{
					out.write("success");
					return;
				}
			}
			else
			{
				out.write("error");
				return;
			}			
		}
		catch (Exception e)
		{
			LOGGER.log(Level.SEVERE, "| WIDGET LOGGER | ADD WIDGET | EXCEPTION OCCURRED | EXCEPTION : ", e);
			out.write("error");
			return;
		}
		finally
		{
			out.close();
		}
	}
	
	/**
	 * Writes no body when the multipart attribute is missing, and "widgetId" must parse as a long
	 * or the catch block writes "error". In the internal path the zip is optional, and the reply
	 * is JSON text holding the stored name, index file and type.
	 */
	public void updateWidget() throws Exception
	{
		PrintWriter out = response.getWriter();
		try
		{
			JSONObject appMeta = new JSONObject();
			JSONObject appResponse = new JSONObject();
			
			if(request.getAttribute("MULTIPART_FORM_REQUEST") == null)
			{
				return;
			}
			
			ZCApplication app = MetaManagerBeanImpl.getInstance().getApplication(getAppLinkName());
			int widgetType = Integer.parseInt(request.getParameter("type"));
			String widgetName = request.getParameter("name");
			String indexPage = request.getParameter("indexPage");
			Long widgetId = Long.parseLong(request.getParameter("widgetId"));
			if("Internal".equalsIgnoreCase(request.getParameter("hosting")))
			{
				List<UploadedFileItem> filesList = (List<UploadedFileItem>)request.getAttribute("MULTIPART_FORM_REQUEST");
				File zipFile = null;
				UploadedFileItem zipFileItem = null;
				WidgetBean widgetBean = null;
				
				appMeta.put("appName", request.getParameter("name"));
				appMeta.put("serviceName", "ZohoCreator");
				appMeta.put("widgetId", request.getParameter("widgetId"));
				
				// With no upload, "appZip" is left out of the request to the service. The source
				// file name then comes from the "appZipFileName" parameter further down.
				if(!filesList.isEmpty())
				{
					zipFileItem = filesList.get(0);
					zipFile = zipFileItem.getUploadedFile();
					appMeta.put("appZip", zipFile);
					
					if(zipFile==null)
					{
						out.print("Error in uploading file. Please try again later!");
						return;
					}
				}
				
				appResponse = ZohoApps.updatePrivateApp(appMeta);
				
				if(appResponse.has("message")) //error
				{
					out.write("error");
					return;
				}
				
				JSONObject widgetJson = appResponse.getJSONObject("widgetBean");
				Gson gson = new Gson();
				widgetBean = gson.fromJson(widgetJson.toString(), WidgetBean.class);
				if(widgetBean!=null)
				{
					if(!filesList.isEmpty())
					{
						widgetBean.setSourceFileName(zipFileItem.getFileName());
					}
					else
					{
						widgetBean.setSourceFileName(request.getParameter("appZipFileName"));
					}
					// Identity and display fields are taken from the request, not from the service
					// reply, so they match what the user submitted.
					widgetBean.setWidgetId(widgetId);
					widgetBean.setIndexPage(indexPage);
					widgetBean.setType(widgetType);
					widgetBean.setAppName(widgetName);
					WidgetsUtil.updateWidgetInfo(widgetBean,request,null);
					
					JSONObject resp = new JSONObject();
					resp.put("appName", IAMEncoder.encodeHTML(widgetBean.getAppName()));
					resp.put("indexFile", IAMEncoder.encodeHTML(widgetBean.getIndexPage()));
					resp.put("type", widgetBean.getType());
					// The JSON values were already HTML-encoded, and the whole JSON string is
					// encoded again, so the client gets encoded text rather than raw JSON.
					out.write(IAMEncoder.encodeHTML(resp.toString()));
					return;
				}
				else
				{
					out.write("error");
					return;
				}			
			}
			else
			{
				// Non-internal widgets have no hosted package, so only the stored metadata
				// changes.
				WidgetsUtil.updateWidgetInfo(widgetId, widgetName, indexPage, widgetType);	
			}
		}
		catch (Exception e)
		{
			out.write("error");
			LOGGER.log(Level.SEVERE, "| WIDGET LOGGER | UPDATE WIDGET | EXCEPTION OCCURRED | EXCEPTION : ", e);
			return;
		}
		finally
		{
			out.close();
		}
	}
	
	/**
	 * Three outcomes. "References:" followed by HTML means the widget is still used; a bare
	 * "References:" answers a check-only request for an unused widget; otherwise the widget is
	 * deleted and "success" or "error" is written.
	 */
	public void deleteWidget() throws Exception
	{
		JSONObject appResponse=new JSONObject();
		PrintWriter out = response.getWriter();
		try
		{
			Long widgetID = Long.parseLong(request.getParameter("widgetId"));
			WidgetBean widgetBean = WidgetsUtil.getWidgetInfo(widgetID);			
			
			ResourceBundle rb = ResourceBundle.getBundle("MessageResources", AppCreatorUtil.getLocale(request));

			String errorMsg, msg=null;
			
			HashMap<String, Object> dataMap = new HashMap<String, Object>();
			ZCApplication app = MetaManagerBeanImpl.getInstance().getApplication(getAppLinkName());
			dataMap.put("widgetID", widgetID);
			dataMap.put("app", app);
			dataMap.put("resrcBundle", rb);
			dataMap.put("references", ReferencesCheckUtil.References.WIDGETDELETETION);

			// An empty string means nothing refers to the widget; any other text is the HTML list
			// of places that use it.
			errorMsg = (String)ReferencesCheckUtil.getReferences(dataMap);
			
			if(!errorMsg.isEmpty())
			{
				String headerMsg = "";
				// Without a resource bundle the header falls back to fixed English text.
				if(rb != null)
				{
					headerMsg = "<div class='zc-dem-field-del-refer-warn zc-dem-clearfix'><i class='zc-li-outline ui-3-alert'></i><p>" + PopulationUtil.getMessage(rb, "zc.settings.builder.widgets.widgetused", null) + "</p></div>";
				}
				else
				{
					headerMsg = "<div class='zc-dem-field-del-refer-warn zc-dem-clearfix'><i class='zc-li-outline ui-3-alert'></i><p>This widget is used in the following places. Remove each occurrence and then proceed to delete.</p></div>";
				}
				msg = headerMsg + errorMsg;
			}
			
			// The "checkOnlyReferences" parameter only has to be present; its value is ignored.
			if(errorMsg.equals("") && request.getParameter("checkOnlyReferences") == null)
			{
				// For hosted widgets the remote app is deleted first, and the local record is
				// removed only when the service's "message" is exactly "true". On any other answer
				// the record stays and "error" is written.
				if(!widgetBean.isExternalHosting())	
				{
					appResponse = ZohoApps.deletePrivateApp(widgetBean.getAppUUID());
					String message = appResponse.getString("message");
					if(message.equals("true"))
					{
						WidgetsUtil.deleteWidget(widgetBean);
						out.write("success");
					}
					else
					{
						out.write("error");
					}
				}
				else
				{
					out.write("success");
					WidgetsUtil.deleteWidget(widgetBean);
				}
			}
			else if(errorMsg.equals("") && request.getParameter("checkOnlyReferences") != null)
			{
				out.write("References:");
			}
			else
			{
				out.write("References:" + msg);
			}
		}
		catch (Exception e)
		{
			LOGGER.log(Level.SEVERE, "| WIDGET LOGGER | DELETE WIDGET | EXCEPTION OCCURRED | EXCEPTION : ", e);
			out.write("error");
			return;
		}
		finally
		{
			out.close();
		}
	}
	
	/**
	 * All response headers are set before the output stream is taken. The source is read fully
	 * into a byte array before it is written out.
	 */
	public void downloadWidget() throws Exception
	{
		InputStream widgetSourceFile = null;
		OutputStream outstream = null;
		try
		{
			WidgetBean widgetBean = WidgetsUtil.getWidgetInfo(Long.parseLong(request.getParameter("widgetId")));
			widgetSourceFile = ZohoApps.downloadPrivateApp(widgetBean);
			response.addHeader("Cache-Control", "max-age=0");
			response.setContentType("application/octet-stream");
			response.setHeader("Content-disposition", "attachment;filename=\"" + widgetBean.getSourceFileName() + "\"");
			response.setCharacterEncoding("UTF-8");
			response.setHeader("Pragma", "public");
			outstream = response.getOutputStream();
			outstream.write(AppCreatorUtil.getByteArray(widgetSourceFile));
		}
		catch (Exception e)
		{
			LOGGER.log(Level.SEVERE, "| WIDGET LOGGER | DOWNLOAD WIDGET | EXCEPTION OCCURRED | EXCEPTION : ", e);
			// If the output stream was never obtained, the writer can still be used. Once
			// getOutputStream has been called, the servlet API forbids getWriter, so "error" is
			// written as bytes instead.
			if(outstream == null)
			{
				response.getWriter().write("error");
			}
			else
			{
				outstream.write("error".getBytes("UTF-8"));
			}
			return;
		}
		finally
		{
			AppCreatorUtil.closeResource(new Closeable[]{widgetSourceFile, outstream});
		}
	}
}
