/*
 * Serves the record summary of one record in a report. It resolves the application and view from
 * request attributes and refuses print or export when the view does not allow exporting records.
 * It then picks the print template or the selected template and either streams a PDF through
 * ContentGenerationUtil or renders the live HTML template into the response. Print and export
 * actions are audited, any exception becomes a JSON error, and the stream is closed at the end.
 */
package com.zoho.creator.zcapi;

import com.adventnet.appcreator.util.DataModelConstants;
import com.zoho.creator.edit.util.ZohoCreatorUtil;
import com.zoho.creator.live.request.CreatorAttribute;
import com.zoho.creator.live.request.ViewAttribute;
import com.zoho.creator.metaobject.MetaManagerBean;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.metaobject.ZCRecordTemplate;
import com.zoho.creator.metaobject.ZCView;
import com.zoho.creator.metaobject.ua.UAView;
import com.zoho.creator.recordsummary.util.ContentGenerationUtil;
import com.zoho.creator.recordsummary.util.TemplatesUtil;
import com.zoho.creator.zcapi.util.ApiUtil;
import com.zoho.creator.zcapi.v2.actions.ApiActionBean;

import java.io.OutputStream;
import java.util.Hashtable;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.JSONObject;

public class GetRecordSummary extends ApiActionBean{

	/**
	 * Shared by all requests; it logs failures with the exception attached.
	 */
	private static Logger logger = Logger.getLogger(GetCrmValues.class.getName());
	
	public void getRecordSummary() throws Exception
	{
		// Obtained before the try block so the catch can still write its error JSON and the final
		// close runs on both paths.
		OutputStream outstream = response.getOutputStream();
		String template ="";
		try
		{
			JSONObject outResp = new JSONObject();
			String sharedBy = (String) request.getAttribute("sharedBy");
			String appLinkName = (String) request.getAttribute("appLinkName");
			String viewLinkName = (String) request.getAttribute("viewLinkName");
			String recLinkId = (String) request.getAttribute("recLinkId");
			// Boolean.parseBoolean yields false when the parameter is absent, so a missing flag
			// means HTML output rather than PDF.
			boolean isPDFDownload = Boolean.parseBoolean(request.getParameter("isPDFDownload"));
			String action = request.getParameter("actiontype");
			String sharedByDisp = (String) request.getAttribute("sharedByDisp");
			MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
			ZCApplication app = mmb.getApplication(appLinkName);
			ZCView view = app.getView(viewLinkName);
			
			// True means no custom summary template is selected for this view and sharer, which
			// ends in the "Error" response below.
			Boolean isDefaultTemplate = TemplatesUtil.getInstance().isDefaultTemplate(view.getViewId(), sharedBy);
			
			boolean isPrintTemplate = Boolean.parseBoolean(request.getParameter("isPrintTemplate"));
			
			boolean isPrintAllowed = true;
			
			// Only "print" and "export" trigger the UAView permission lookup; any other action
			// type is allowed through.
			if(("print".equals(action) || "export".equals(action))  && !UAView.getInstance(view.getViewId(),app.getApplicationId()).isExportRecordAllowed()){
				isPrintAllowed = false;
			}
			if(!isPrintAllowed){
				outResp.put("Error", "You do not have permission to export/print this report. Please check with the application admin.");
				outstream.write(outResp.toString().getBytes());
			}else{
				
				// For such apps, a print-template request replaces the earlier answer: a null
				// selected print template gives true and so the error response.
				if(ZohoCreatorUtil.isCreator5App(app) && isPrintTemplate){
					isDefaultTemplate = (view.getSelectedPrintTemplate() == null) ? true: false;
					
				}
				
				if(isDefaultTemplate)
				{
					outResp.put("Error", "No Record Summary Remplate Available");
					outstream.write(outResp.toString().getBytes());
				}
				else
				{
					template ="";
					ZCRecordTemplate zcTemplate =isPrintTemplate == true?view.getSelectedPrintTemplate():view.getSelectedTemplate();
					if(isPDFDownload){ 
						ViewAttribute viewAttr = CreatorAttribute.getViewAttribute(request,view);
						// Uses the configured file name when it is non-empty, otherwise the view's
						// display name.
						String fileName = viewAttr.getZCFileName().length() > 0 ? viewAttr.getZCFileName().trim() : view.getDisplayName().trim();
						 
						Map<String, Object> paramMap = new Hashtable();
						paramMap.put("templateObj", zcTemplate);
						// recLinkId must be numeric; a null or non-numeric value throws and ends
						// in the catch's error JSON.
						paramMap.put("recLinkId", Long.parseLong(recLinkId));
						paramMap.put("fileName", fileName);
						paramMap.put("response", response);
						// The response object is handed over, so the PDF is written by
						// getPDFContent and nothing is written to outstream in this branch.
						ContentGenerationUtil.getPDFContent(paramMap);
					}
					else 
					{
						Map<String, Object> contextMap = new Hashtable();
						contextMap.put("serverURL", request.getScheme()+"://"+request.getServerName());
						contextMap.put("sharedBy", sharedByDisp);
						contextMap.put("sharedByZUID", sharedBy);
						contextMap.put("viewLinkName", viewLinkName);
						contextMap.put("templateLinkName", zcTemplate.getLinkName());
						contextMap.put("recordLinkId", recLinkId);
						contextMap.put("locale", request.getLocale());
						
						// Anonymous viewers fall back to the public-user email constant.
						contextMap.put("loginuserid", request.getAttribute("loginUserEmailID") != null ? request.getAttribute("loginUserEmailID") : DataModelConstants.PUBLIC_USER_EMAILID);
						contextMap.put("appLinkName", appLinkName);
						
						contextMap.put("ipaddress", request.getRemoteAddr());
						
						// Only a zcversion of exactly "2.1" adds the V2 download and
						// print-template flags.
						if(request.getParameter("zcversion") != null && "2.1".equals(request.getParameter("zcversion")))
						{
							contextMap.put("isV2Download", Boolean.TRUE);
							contextMap.put("isPrintTemplate", isPrintTemplate);
						}
						contextMap.put("isLiveTemplate", Boolean.TRUE);
						
						template = zcTemplate.getLiveHTMLTemplate(Long.parseLong(recLinkId), contextMap);
						template= ContentGenerationUtil.getLiveTemplateContent(template);
						outResp.put("recordSummary",template.trim().replaceAll("\\s+",""));
						// Headers are set before the template bytes are written so the client sees
						// the body as the JSON attachment recordsummary.json.
						response.setHeader("Content-Disposition", "attachment; filename=recordsummary.json");
						response.setContentType("application/json");
						outstream.write(template.getBytes());
					}
					
					// Each print or export writes one audit entry carrying the template's HIPAA
					// data; export also passes "pdf".
					if("print".equals(action))
					{
						ApiUtil.writeToAudit(view, action, "1", null, null,zcTemplate.getHipaaData());
					}
					else if("export".equals(action))
					{
						ApiUtil.writeToAudit(view, action, "1", "pdf", null,zcTemplate.getHipaaData());
					}
				}
			}
		}
		catch (Exception e)
		{
			logger.log(Level.SEVERE, "Ex-Html template"+e.getMessage(),e);
			JSONObject outResp = new JSONObject();
			// This path uses the lowercase "error" key, while the permission and template errors
			// above use "Error".
			outResp.put("error", "Exception in getting HTML Template");
			outstream.write(outResp.toString().getBytes());
		}
		outstream.close();
	}

}
