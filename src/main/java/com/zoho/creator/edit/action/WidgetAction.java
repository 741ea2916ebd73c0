/*
 * Handles the builder's widget requests: adding, updating, deleting and downloading widgets, and
 * building a widget from a design link. Each handler reads request parameters, writes a plain-text
 * or JSON reply, and closes the writer in its finally block, so each call answers once. Internally
 * hosted widgets arrive as an uploaded ZIP and go to the private-app service, whose JSON reply
 * Gson turns into a WidgetBean that WidgetsUtil stores. Externally hosted widgets skip the upload
 * and are stored from parameters alone. Callers refer to widgets by a proxy id, which WidgetsUtil
 * maps to and from the stored widget id.
 */
package com.zoho.creator.edit.action;

import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.ConfigUtil;
import com.adventnet.iam.security.UploadedFileItem;
import com.google.gson.Gson;
import com.zoho.creator.edit.bean.WidgetBean;
import com.zoho.creator.edit.references.ReferenceConstants;
import com.zoho.creator.edit.references.ReferencesCheckUtil;
import com.zoho.creator.edit.util.PopulationUtil;
import com.zoho.creator.edit.util.WidgetsUtil;
import com.zoho.creator.figma.ZCFigmaException;
import com.zoho.creator.figma.ZCFigmaOperations;
import com.zoho.creator.integration.internal.ZohoApps;
import com.zoho.creator.ipaas.util.EncryptUtil;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.pricing.Limit;
import com.zoho.creator.pricing.usagelimit.adlm.ADLMLimit;
import com.zoho.creator.widget.CreatorWidget;
import com.zoho.creator.widget.WidgetFactory;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.List;
import java.util.ResourceBundle;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.json.JSONObject;

/**
 * request, response and getAppLinkName are not declared here, so they come from
 * ApplicationEditBean; every handler depends on them.
 */
public class WidgetAction extends ApplicationEditBean{
	
	private static final long serialVersionUID = -5968083302720295907L;
	private static final Logger LOGGER = Logger.getLogger(WidgetAction.class.getName());

	/**
	 * Creates a widget. The reply is its proxy id, or a JSON object with widgetId and hasConfig
	 * when isPageOrigin is present, "limitError" when the app's widget limit is reached, or
	 * "error" on failure.
	 */
	public void addWidget() throws Exception
	{
		PrintWriter out = response.getWriter();
		try 
		{
			// Returns with no reply unless the multipart attribute is set. The external-hosting
			// branch below reads no file but still needs this attribute.
			if(request.getAttribute("MULTIPART_FORM_REQUEST") == null)
			{
				return;
			}
			ZCApplication app = MetaManagerBeanImpl.getInstance().getApplication(getAppLinkName());
			// A missing or non-numeric type throws NumberFormatException, and the catch turns that
			// into "error".
			int widgetType = Integer.parseInt(request.getParameter("type"));
			String widgetName =  request.getParameter("name");
			String indexPage =  request.getParameter("indexPage");

			// The limit is checked before any upload, so a refused request never reaches the
			// private-app service.
			if (!ADLMLimit.isCreationAllowed(app.getApplicationId(), Limit.WIDGETS)) {
				out.write("limitError");
				return;
			}
			else if("Internal".equalsIgnoreCase(request.getParameter("hosting")))
			{
				@SuppressWarnings("unchecked")
				List<UploadedFileItem> filesList = (List<UploadedFileItem>) request.getAttribute("MULTIPART_FORM_REQUEST");
				// Only the first uploaded item is used. An empty list makes get(0) throw, which
				// ends in "error".
				UploadedFileItem zipFileItem = filesList.get(0);
				File zipFile = zipFileItem.getUploadedFile();
				if(zipFile == null)
				{
					out.print("Error in uploading file. Please try again later!");
					return;	
				}
				CreatorWidget creatorWidget=WidgetFactory.getCreatorWidget(widgetType);
				String workspaceName=creatorWidget.getWorkspace();
				if(workspaceName.isEmpty()) {
					out.write("error");
				}
				// The ZIP is accepted only when the configuration check returns an empty result.
				// Any non-empty result writes "error".
				if(WidgetsUtil.isValidConfigurationAddition(zipFile).isEmpty() )
				{
					String createAppURL=creatorWidget.getAddWidgetURL(widgetName, workspaceName, request);
					JSONObject appResponse = ZohoApps.createPrivateApp(zipFile, createAppURL);
					// A "message" key in the service reply marks failure. A successful reply
					// carries the widget under "widgetBean".
					if(appResponse.has("message")) {
						out.write("error");
						return;
					}
					JSONObject widgetJson = appResponse.getJSONObject("widgetBean");
					Gson gson = new Gson();
					WidgetBean widget = gson.fromJson(widgetJson.toString(), WidgetBean.class);
					if(widget != null)
					{
						widget.setIndexPage(indexPage);
						// Request type 7 is stored as type 2 and every other type as 1.
						// updateWidget applies the same mapping.
						widget.setType((widgetType == 7 )? 2 : 1);
						widget.setWidgetZIPSize(zipFileItem.getFileSize());
						widget.setSourceFileName(zipFileItem.getFileName());
						// addWidgetInfo stores the bean, and its result is mapped through
						// getProxyWidgetId into the id that is sent back.
						Long proxyWidgetId = WidgetsUtil.getProxyWidgetId(WidgetsUtil.addWidgetInfo(widget,app.getApplicationId()), app.getApplicationId());
						if(request.getParameter("isPageOrigin") != null)
						{
							JSONObject result = new JSONObject();
							result.put("widgetId", String.valueOf(proxyWidgetId));
							// hasConfig reports whether the newly stored widget carries
							// configuration, looked up by its proxy id.
							result.put("hasConfig", WidgetsUtil.hasWidgetConfiguration(proxyWidgetId));
							out.write(result.toString());
						}
						else {
							out.write(String.valueOf(proxyWidgetId));
						}
						return;
					}
					out.write("error");
				}
				else {
					out.write("error");
				}
			}
			else
			{
				// External hosting stores the widget from its name, index page and type, with an
				// empty string as the third argument. No file is read, and hasConfig is reported
				// as false.
				Long proxyWidgetId = WidgetsUtil.getProxyWidgetId(WidgetsUtil.addWidgetInfo(app.getApplicationId(),widgetName,"",indexPage,widgetType), app.getApplicationId());
				if(request.getParameter("isPageOrigin") != null)
				{
					JSONObject result = new JSONObject();
					result.put("widgetId", String.valueOf(proxyWidgetId));
					result.put("hasConfig", false);
					out.write(result.toString());
					return;
				}
				out.write(String.valueOf(proxyWidgetId));
			}
		} 
		catch (Exception e) 
		{
			LOGGER.log(Level.SEVERE,"| WIDGET LOGGER | ADD WIDGET | EXCEPTION OCCURRED | EXCEPTION : ", e);
			out.write("error");
		}finally 
		{
			out.close();
		}
	}
	/**
	 * Updates the widget named by the widgetId proxy id and replies with that same id or "error".
	 * It does nothing unless the multipart attribute is set, and it makes no limit check.
	 */
	public void updateWidget() throws Exception 
	{
		PrintWriter out = response.getWriter();
		try 
		{
			JSONObject appResponse = new JSONObject();
			if(request.getAttribute("MULTIPART_FORM_REQUEST") != null)
			{
				int widgetType = Integer.parseInt(request.getParameter("type"));
				String widgetName = request.getParameter("name");
				String indexPage =  request.getParameter("indexPage");
				// A missing or non-numeric widgetId throws here and ends in "error" through the
				// catch.
				Long proxyWidgetId = Long.parseLong(request.getParameter("widgetId"));
				if("Internal".equalsIgnoreCase(request.getParameter("hosting"))){
					@SuppressWarnings("unchecked")
					List<UploadedFileItem> filesList = (List<UploadedFileItem>) request.getAttribute("MULTIPART_FORM_REQUEST");
					File zipFile = null;
					UploadedFileItem zipFileItem = null;
					// The stored record is read first. Its app UUID decides between creating and
					// updating a private app, and its hosting flag decides whether a missing file
					// is allowed.
					WidgetBean widgetBean = WidgetsUtil.getWidgetInfoFromProxyWidgetId(proxyWidgetId);
					// With a file present, a null uploaded file is rejected. With no file, an
					// internally hosted widget keeps its package and only its metadata changes,
					// while an externally hosted one gets "error".
					if(!filesList.isEmpty())
					{
						zipFileItem = filesList.get(0);
						zipFile = zipFileItem.getUploadedFile();
						if(zipFile == null)
						{
							out.print("error");
							return;	
						}
					}
					else
					{
						if(widgetBean.isExternalHosting() && filesList.isEmpty()){
							out.print("error");
							return;
						}
					}

					CreatorWidget creatorWidget=WidgetFactory.getCreatorWidget(widgetType);
					// The manifest URL is taken from the stored bean before widgetBean may be
					// replaced by the service reply.
					String manifestURL= creatorWidget.getWidgetDetailsAPIFromSigma(widgetBean);
					String workspaceName=creatorWidget.getWorkspace();
					if(workspaceName.isEmpty()) 
					{
						out.write("error");
						return;
					}
					if(zipFile!=null)
					{
						// An empty app UUID means no private app exists yet, so one is created
						// under the same empty-result validation as addWidget. Otherwise the
						// existing app is updated, but only after isValidConfigurationUpdate
						// passes for the manifest URL and the new ZIP.
						if(widgetBean.getAppUUID().isEmpty())
						{
							if(!WidgetsUtil.isValidConfigurationAddition(zipFile).isEmpty())
							{
								out.write("error");
								return;
							}
							String createAppURL=creatorWidget.getAddWidgetURL(widgetName, workspaceName, request);
							appResponse = ZohoApps.createPrivateApp(zipFile, createAppURL);
						}
						else
						{	if(!WidgetsUtil.isValidConfigurationUpdate(manifestURL,zipFile))
						{
							out.write("error");
							return;
						}
						String updateAppURL=creatorWidget.getUpdateWidgetURL(widgetBean.getAppUUID(), workspaceName);		
						// The widget name is URL-encoded and appended as app_name, so "My Widget"
						// is sent as My+Widget.
						updateAppURL += "&app_name="+ URLEncoder.encode(widgetName);
						appResponse = ZohoApps.updatePrivateApp(zipFile, updateAppURL);

						}
						if(appResponse.has("message")) 
						{
							out.write("error");
							return;
						}

						JSONObject widgetJson = appResponse.getJSONObject("widgetBean");
						Gson gson = new Gson();
						// widgetBean now holds the service's reply rather than the stored record.
						// Only the fields set below are carried onto it before saving.
						widgetBean = gson.fromJson(widgetJson.toString(), WidgetBean.class);
						if(widgetBean == null || filesList.isEmpty())
						{
							out.write("error");
							return;
						}
						widgetBean.setSourceFileName(zipFileItem.getFileName());
						widgetBean.setWidgetZIPSize(zipFileItem.getFileSize());
					} 
					// The widget id comes from the proxy id so that updateWidgetInfo targets the
					// existing record, whichever bean is being saved.
					widgetBean.setWidgetId(WidgetsUtil.getWidgetIdFromProxyWidgetId(proxyWidgetId));
					widgetBean.setIndexPage(indexPage);
					widgetBean.setType((widgetType == 7 ) ? 2 : 1);
					widgetBean.setAppName(widgetName);
					WidgetsUtil.updateWidgetInfo(widgetBean);
					out.write(String.valueOf(proxyWidgetId));
				}
				else
				{
					// External hosting updates the record from the parameters and the stored bean
					// without contacting the private-app service.
					WidgetBean widgetBean = WidgetsUtil.getWidgetInfoFromProxyWidgetId(proxyWidgetId);
					WidgetsUtil.updateWidgetInfo(proxyWidgetId,widgetName,widgetBean,indexPage,widgetType);
					out.write(String.valueOf(proxyWidgetId));
				}
			}
		} 
		catch (Exception e) 
		{
			out.write("error");
			LOGGER.log(Level.SEVERE,"| WIDGET LOGGER | UPDATE WIDGET | EXCEPTION OCCURRED | EXCEPTION : ", e);
		}
		finally 
		{
			out.close();
		}
	}

	/**
	 * Deletes a widget only when nothing references it. With checkOnlyReferences present, it only
	 * reports. Replies are "success", "error", a bare "References:" when a check finds nothing, or
	 * "References:" followed by an HTML warning and the reference list.
	 */
	public void deleteWidget() throws Exception 
	{
		JSONObject appResponse = new JSONObject();
		PrintWriter out = response.getWriter();
		try 
		{
			Long proxyWidgetId = Long.parseLong(request.getParameter("widgetId"));
			WidgetBean widgetBean =  WidgetsUtil.getWidgetInfoFromProxyWidgetId(proxyWidgetId);

			ResourceBundle rb = ResourceBundle.getBundle("MessageResources", AppCreatorUtil.getLocale(request));
			String msg = null;
			HashMap<String, Object> dataMap = new HashMap<String, Object>();
			ZCApplication app = (ZCApplication) MetaManagerBeanImpl.getInstance().getApplication(getAppLinkName());

			dataMap.put("widgetID", proxyWidgetId);
			dataMap.put("app", app);
			dataMap.put("resource_bundle", rb);
			dataMap.put("reference_category", ReferenceConstants.References_Category.WIDGETDELETETION);
			dataMap.put("reference_template", ReferenceConstants.REFERENCE_TEMPLATE_TYPE.C5BUILDER);
			// An empty string from the reference check means the widget is unused. A null result
			// would throw at isEmpty and end in "error".
			String errorMsg = (String) ReferencesCheckUtil.getReferences(dataMap);
			if(!errorMsg.isEmpty())
			{
				String headerMsg = "";
				// Uses the localized warning header when the bundle is present and an English
				// fallback otherwise.
				if(rb != null)
				{
					headerMsg = "<div class='zc-dem-field-del-refer-warn zc-dem-clearfix'><i class='zc-li-outline ui-3-alert'></i><p>"+PopulationUtil.getMessage(rb, "zc.settings.builder.widgets.widgetused", null)+"</p></div>";
				}
				else
				{
					headerMsg = "<div class='zc-dem-field-del-refer-warn zc-dem-clearfix'><i class='zc-li-outline ui-3-alert'></i><p>This widget is used in the following places. Remove each occurrence and then proceed to delete.</p></div>";
				}
				msg = headerMsg + errorMsg;
			}

			if(errorMsg.equals("") && request.getParameter("checkOnlyReferences") == null){
				// The widget id is resolved from the proxy id before deletion so that deleteWidget
				// acts on the stored record.
				widgetBean.setWidgetId(WidgetsUtil.getWidgetIdFromProxyWidgetId(proxyWidgetId));
				if(!widgetBean.isExternalHosting())
				{
					// Internally hosted widgets are first removed from the private-app service.
					// The local record is deleted only when the reply's message equals "true", and
					// getString throws if the key is absent.
					appResponse = ZohoApps.deletePrivateApp(widgetBean.getAppUUID());
					String message = appResponse.getString("message");
					if (message.equals("true")) {
						WidgetsUtil.deleteWidget(widgetBean);
						out.write("success");
					} else {
						out.write("error");
					}
				}
				else
				{
					out.write("success");
					WidgetsUtil.deleteWidget(widgetBean);
				}
			}
			else if(errorMsg.equals("") && request.getParameter("checkOnlyReferences") != null) {
				out.write("References:");
			}
			else
			{
				out.write("References:"+msg);
			}

		} 
		catch (Exception e) 
		{
			LOGGER.log(Level.SEVERE,"| WIDGET LOGGER | DELETE WIDGET | EXCEPTION OCCURRED | EXCEPTION : ", e);
			out.write("error");
		} finally 
		{
			out.close();
		}

	}
	/**
	 * Streams the stored source ZIP as an attachment named after the recorded source file name.
	 * The request's type overrides the stored type before the download call, and a missing
	 * widgetId or type throws into the catch.
	 */
	public void downloadWidget() throws Exception 
	{
		InputStream widgetSourceFile = null; 
		OutputStream outstream = null;
		try 
		{
			WidgetBean widgetBean = WidgetsUtil.getWidgetInfoFromProxyWidgetId(Long.parseLong(request.getParameter("widgetId")));
			widgetBean.setType(Integer.parseInt(request.getParameter("type")));
			widgetSourceFile = ZohoApps.downloadPrivateApp(widgetBean);
			response.addHeader("Cache-Control", "max-age=0");
			response.setContentType("application/octet-stream");
			response.setHeader("Content-disposition", "attachment;filename=\""+widgetBean.getSourceFileName()+"\"");
			response.setCharacterEncoding("UTF-8");
			response.setHeader("Pragma", "public");
			outstream = response.getOutputStream();
			// The whole source is read into one byte array before it is written.
			outstream.write(AppCreatorUtil.getByteArray(widgetSourceFile));		
		}
		catch (Exception e) 
		{
			LOGGER.log(Level.SEVERE,"| WIDGET LOGGER | DOWNLOAD WIDGET | EXCEPTION OCCURRED | EXCEPTION : ", e);
			// A servlet response cannot use both its writer and its output stream. So "error" goes
			// to the writer if no stream was obtained, and otherwise as bytes to the stream
			// already in use.
			if(outstream == null)
			{
				response.getWriter().write("error");
			}
			else
			{
				outstream.write("error".getBytes("UTF-8"));
			}
		}finally 
		{
			// Closes both resources on every path; either may still be null here.
			AppCreatorUtil.closeResource(widgetSourceFile,outstream);
		}
	}
	
	/**
	 * Builds a widget ZIP from a design link and access token and uploads it as a new private app
	 * of type 1. It stores the widget with index page /zcFigma.html. Replies match addWidget,
	 * except that hasConfig is false and a ZCFigmaException gives status 400 with its message.
	 */
	public void addFigmaWidget() throws Exception {
		PrintWriter out = response.getWriter();
		File widgetZip = null;
		try {
			ZCApplication app = MetaManagerBeanImpl.getInstance().getApplication(getAppLinkName());
			if (!ADLMLimit.isCreationAllowed(app.getApplicationId(), Limit.WIDGETS)) {
				out.write("limitError");
				return;
			}
			String widgetName = request.getParameter("name");
			String figmaURL = request.getParameter("figmaURL");
			String figmaToken = request.getParameter("figmaToken");
			
			JSONObject figmaAPIObj = new JSONObject();
			// The link and token are Base64-encoded into a JSON object and passed through
			// getDecryptedDataJson, and the values read back replace the raw parameters. optString
			// yields an empty string for any key missing from the result.
			figmaAPIObj.put("figmaURL", EncryptUtil.getBase64EncodedData(figmaURL));
			figmaAPIObj.put("figmaToken", EncryptUtil.getBase64EncodedData(figmaToken));
			
			figmaAPIObj = EncryptUtil.getDecryptedDataJson(figmaAPIObj);
			
			figmaURL = figmaAPIObj.optString("figmaURL");
			figmaToken = figmaAPIObj.optString("figmaToken");
			
			// The ZIP is named after the widget, so "Sales" becomes temp/Sales.zip under the
			// server home directory. mkdir creates temp when it is absent and does nothing when it
			// exists.
			String zipFileName = widgetName + ".zip";
			new File(ConfigUtil.getCatalinaHome() + '/'+"temp" + '/').mkdir();
			widgetZip = new File(ConfigUtil.getCatalinaHome() + File.separator+"temp"+File.separator+zipFileName);
			// Names with path segments such as "../x" resolve outside temp under getCanonicalPath
			// and receive "error" instead of a file.
			if(widgetZip.getCanonicalPath().startsWith(ConfigUtil.getCatalinaHome() + '/'+"temp")){
				ZipOutputStream zipout = new ZipOutputStream(new FileOutputStream(widgetZip));
				try {
					ZCFigmaOperations zcFigmaOperations = new ZCFigmaOperations(figmaURL, figmaToken);
					// ZCFigmaOperations writes the design-derived entries into the open archive
					// before the fixed entries below are added.
					zcFigmaOperations.writeFigmaFiles(zipout);
				} catch (ZCFigmaException e) {
					response.setStatus(400);
					out.write(e.getMessage());
					return;
				}
				// Two fixed entries follow the design files: an empty JSON translation file, and a
				// plugin manifest for the CREATOR service with an empty connect-src list.
				ZipEntry fileEntry = new ZipEntry("app/translation/en.json");
				zipout.putNextEntry(fileEntry);
				StringBuilder enjsonContent = new StringBuilder();
				enjsonContent.append("{}");
				byte[] data = enjsonContent.toString().getBytes();
				zipout.write(data, 0, data.length);
				zipout.closeEntry();
				
				fileEntry = new ZipEntry("plugin-manifest.json");
				zipout.putNextEntry(fileEntry);
				StringBuilder manifestContent = new StringBuilder();
				manifestContent.append("{\n" + 
						"  \"service\": \"CREATOR\",\n" + 
						"  \"cspDomains\": {\n" + 
						"    \"connect-src\": []\n" + 
						"  }\n" + 
						"}\n");
				data = manifestContent.toString().getBytes();
				zipout.write(data, 0, data.length);
				zipout.closeEntry();
				// Closing the stream writes the ZIP's central directory, so the file is complete
				// only after this, before the upload reads it.
				zipout.close();
				
				// Widget type 1 is fixed here rather than read from the request.
				CreatorWidget creatorWidget=WidgetFactory.getCreatorWidget(1);
				String workspaceName=creatorWidget.getWorkspace();
				if(workspaceName.isEmpty()) {
					out.write("error");
				}
				String createAppURL=creatorWidget.getAddWidgetURL(widgetName, workspaceName, request);
				JSONObject appResponse = ZohoApps.createPrivateApp(widgetZip, createAppURL);
				if(appResponse.has("message")) {
					out.write("error");
				}
				else {
					JSONObject widgetJson = appResponse.getJSONObject("widgetBean");
					Gson gson = new Gson();
					WidgetBean widget = gson.fromJson(widgetJson.toString(), WidgetBean.class);
					if(widget != null)
					{
						widget.setIndexPage("/zcFigma.html");
						widget.setType(1);
						// The recorded size is the on-disk length of the ZIP built above.
						widget.setWidgetZIPSize(widgetZip.length());
						widget.setSourceFileName(widgetZip.getName());
						Long proxyWidgetId = WidgetsUtil.getProxyWidgetId(WidgetsUtil.addWidgetInfo(widget,app.getApplicationId()), app.getApplicationId());
						if(request.getParameter("isPageOrigin") != null) {
							JSONObject result = new JSONObject();
							result.put("widgetId", String.valueOf(proxyWidgetId));
							result.put("hasConfig", false);
							out.write(result.toString());
						}
						else {
							out.write(String.valueOf(proxyWidgetId));
						}
					}
					else {
						out.write("error");
					}
				}
			}
			else {
				out.write("error");
			}
		}catch (Exception e) 
		{
			LOGGER.log(Level.SEVERE,"| WIDGET LOGGER | ADD WIDGET | EXCEPTION OCCURRED | EXCEPTION : ", e);
			out.write("error");
		}finally 
		{
			// Deletion of the temporary ZIP is attempted on every exit after the file was created,
			// including the 400 reply, once its canonical path is confirmed under the server home.
			if (widgetZip != null && widgetZip.exists() && widgetZip.getCanonicalPath().startsWith(ConfigUtil.getCatalinaHome()))
			{
				widgetZip.delete();
			}
			out.close();
		}	
	}

}
