/*
 * Serves the script text of an application, or of one of its forms, reports, workflows, pages or
 * functions, to the editor through the inherited request and response. Most methods seed a values
 * map with GenerateScript.loadInitialValues, add entries for the part requested and render it
 * through GenerateScript; when BusinessUtil.isNewPopulation is false, the legacy
 * GenerateApplication, GenerateForm and GenerateView builders produce the text instead. The result
 * goes out as a file download, an XML pane, a JSON object with a "script" key, or HTML. Parts that
 * PackageUtil reports as managed get a plain "MANAGED COMPONENT" body instead. Exceptions inside
 * each method's try are logged and not rethrown.
 */
package com.zoho.creator.edit.deluge.action;

import com.adventnet.appcreator.gensrc.GenerateApplication;
import com.adventnet.appcreator.gensrc.GenerateForm;
import com.adventnet.appcreator.gensrc.GenerateView;
import com.adventnet.appcreator.util.ApplicationProperties;
import com.adventnet.appcreator.util.BusinessUtil;
import com.adventnet.appcreator.util.CreatorExceptionTag;
import com.adventnet.iam.xss.IAMEncoder;
import com.zoho.creator.authorization.util.AuthUtil;
import com.zoho.creator.chain.liveupdate.util.CommonUtil;
import com.zoho.creator.deluge.dszip.AppDSOperations;
import com.zoho.creator.deluge.util.DSUtil;
import com.zoho.creator.deluge.util.DelugePopulationUtil;
import com.zoho.creator.deluge.util.GenerateScript;
import com.zoho.creator.edit.action.ApplicationEditBean;
import com.zoho.creator.edit.blueprint.util.BlueprintUtil;
import com.zoho.creator.edit.util.ShareUtil;
import com.zoho.creator.edit.util.ZohoCreatorUtil;
import com.zoho.creator.ipaas.creatorutil.ConnectorDSUtil;
import com.zoho.creator.ipaas.reference.ConnectionReferenceUtil;
import com.zoho.creator.ipaas.reference.DatasourceReferenceUtil;
import com.zoho.creator.metaobject.MetaManagerBean;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.metaobject.instance.ZCForm;
import com.zoho.creator.metaobject.ZCView;
import com.zoho.creator.packages.util.PackageConstants;
import com.zoho.creator.packages.util.PackageUtil;
import com.zoho.creator.page.content.PageDelugeContent;
import com.zoho.creator.platform.metaobject.ZCService;
import com.zoho.creator.themes.CustomThemeUtil;

import java.io.BufferedWriter;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.function.Consumer;
import java.util.logging.Level;

import org.apache.commons.io.IOUtils;
import org.json.JSONArray;
import org.json.JSONObject;

public class ExportScript extends ApplicationEditBean {

	private static final long serialVersionUID = -1596883958071064531L;
	/**
	 * Joined with the export file name by DSUtil.trimStratusFileKey to form the key under which
	 * the full application export is staged before it is streamed to the client.
	 */
	private static final String DSEXPORT_FILETAG = "dsexport";
	
	/**
	 * Streams the whole application script as a download named after the application, with the
	 * extension taken from the fileType parameter.
	 */
	public void getAppDefinition(){
		logger.log(Level.INFO, "ExportScript SHARED BY :::" + request.getAttribute("sharedBy"));
		try(OutputStream respStream = response.getOutputStream()) {
			// A managed application returns here with nothing written, so the client gets an empty
			// response with no download headers.
			if(getCurrentAppInstance().isManagedApp()) {
				logger.log(Level.SEVERE, "MANAGED APP RETURN");
				return;
			}
			String content="";
			// An absent fileType falls back to ".ds", so the download is named like "<encoded app
			// name>.ds".
			String fileType = request.getParameter("fileType")==null ? ".ds":request.getParameter("fileType");
			String fileName = DSUtil.getFileName(getCurrentAppInstance().getApplicationName());
			CommonUtil.triggerAutomationMigration(request, getSharedBy(), getCurrentAppInstance()
					.getApplicationLinkName(), "EXPORTSCRIPT");
			// Header setup is deferred into this consumer and run only after the script exists, so
			// a generation failure never leaves a download header on the response.
			Consumer<Void> initResponseHeader = ignored -> {
				response.setContentType("text/Deluge-script");
				String usragnt = request.getHeader("user-agent");
				// User agents containing "Firefox" but not "Firefox/8.0" get the extended
				// filename* form of the disposition parameter; all others get the plain filename
				// form.
				if(usragnt!=null && usragnt.indexOf("Firefox")!=-1 && usragnt.indexOf("Firefox/8.0")==-1){
					response.setHeader("Content-Disposition", "attachment;filename*=\"" + DSUtil.encodeExportFileName(fileName) + fileType + "\"");
				}else{
					response.setHeader("Content-Disposition", "attachment;filename=\"" + DSUtil.encodeExportFileName(fileName) + fileType + "\"");
				}
				response.setCharacterEncoding("UTF-8");
			};
			
			if(BusinessUtil.isNewPopulation()){
				// Export mode: version "1.0", isDefinition false and the app-export context tell
				// the template to emit the full application rather than one component's
				// definition.
				HashMap<String,Object> values = GenerateScript.loadInitialValues(getSharedByDisp(), getSharedByZUID(), getCurrentAppInstance());
				values.put("version","1.0");
				values.put("isDefinition",false);
				String is24HrFormat=ApplicationProperties.getAppProperty(getSharedByZUID(),getCurrentAppInstance().getApplicationId() , 18) ;
				// A missing application property 18 leaves the timeFormat entry at TRUE; otherwise
				// the stored string is parsed as a boolean.
				values.put("timeFormat", is24HrFormat != null ? Boolean.valueOf(is24HrFormat) : Boolean.TRUE);
				values.putAll(ShareUtil.getShareData(getCurrentAppInstance()));
				values.putAll(GenerateScript.getSignInProperty(getCurrentAppInstance().getApplicationId()));
				values.putAll(CustomThemeUtil.getCustomThemeData(getCurrentAppInstance(), getSharedByZUID(), getLoginUserZuid()));
				values.put("dsExportContext", AppDSOperations.DSExportContext.APP_EXPORT);
				List<Long> connectionIds = ConnectionReferenceUtil.getConnectionIdsReferencedInApplication(getCurrentAppInstance().getApplicationId());
				if(connectionIds != null && connectionIds.size() > 0) {
					// Connection ids are stored as an iterator, and the connector lookup gets its
					// own fresh iterator from the list, so walking one does not drain the other.
					values.put("connectionIds", connectionIds.iterator());
					
					Iterator<Long> connectorsIterator = ConnectorDSUtil.getCustomConnectorIdsForConnectionIds(connectionIds.iterator());
					// The connectorIds and datasourceIds keys are added only when their iterators
					// have at least one element, so an absent key is how the template sees that
					// none exist.
					if(connectorsIterator != null && connectorsIterator.hasNext()) {
						values.put("connectorIds", connectorsIterator);
					}
				}
				Iterator<Long> datasourceIterator = DatasourceReferenceUtil.getDatasourceIdsReferencedInApplication(getCurrentAppInstance().getApplicationId());
				if(datasourceIterator != null && datasourceIterator.hasNext()) {
					values.put("datasourceIds", datasourceIterator);
				}
				// Handler functions are looked up only on the platform and only for a service
				// whose isZohoBookings check passes; otherwise hasHandlerFunction and
				// service_handlers are never put in the map.
				if (AuthUtil.isPlatform()) {
					ZCService zcService = MetaManagerBeanImpl.getInstance().getService(getCurrentAppInstance().getApplicationId());
					Boolean hasHandlerFunction = false;
					if (zcService != null && zcService.isZohoBookings()) {
						hasHandlerFunction = zcService.getZCServiceHandlers().hasHandlerFunctions();
						values.put("hasHandlerFunction", hasHandlerFunction);
						// The trailing tab argument is passed as the indentation string for the
						// handler functions listed, ordered by component type.
						values.put("service_handlers", zcService.getZCServiceHandlers().getHandlerFunctionsListOrderByComType(getSharedByZUID(), getCurrentAppInstance().getApplicationId(), "\t"));
					}
				}
				
				// Start time in milliseconds; the end log subtracts it, so that line reports
				// elapsed milliseconds while the start line reports the absolute clock value.
				Long started = System.currentTimeMillis();
				logger.log(Level.SEVERE, "DS EXPORT CALL STARTED:: {0} at " , new String[] {fileName, System.currentTimeMillis()+ ""});

				if(!ZohoCreatorUtil.IS_ONPREMISE) {
					// Off-premise, the script is written to a stored file and then read back and
					// copied to the response, rather than built as one string in memory.
					String stratusFileKey = DSUtil.trimStratusFileKey(DSEXPORT_FILETAG, fileName);
					// The writer's try block must close before the read below, so that the
					// buffered UTF-8 text is flushed into the stored file before it is fetched.
					try(BufferedWriter bfWr = new BufferedWriter(new OutputStreamWriter(DSUtil.putFileIntoStratus(stratusFileKey), StandardCharsets.UTF_8))) {
						GenerateScript.generateAndWriteAppDefinitionIntoStreamWriter(bfWr, values);
					}
					try (InputStream sObjectStream = DSUtil.getFileFromStratus(stratusFileKey)) {
						initResponseHeader.accept(null);
						IOUtils.copy(sObjectStream, respStream);
					}
				} else {
					// On-premise, the whole definition is built as one string and then written as
					// UTF-8 bytes.
					content = GenerateScript.getAppDefinitionStr(values);
					initResponseHeader.accept(null);
					respStream.write(content.getBytes(StandardCharsets.UTF_8));
				}
				logger.log(Level.SEVERE, "DS EXPORT CALL ENDED:: {0} at " , new String[] {fileName, System.currentTimeMillis()- started + ""});
			} else {
				// Legacy path: the script is read from the "genAppScript" entry of the map that
				// GenerateApplication returns.
				HashMap returnMap = GenerateApplication.getApplicationString(getCurrentAppInstance().getApplicationId(),false,getSharedByZUID().toString(),false);
				content = (String)returnMap.get("genAppScript");
				initResponseHeader.accept(null);
				respStream.write(content.getBytes(StandardCharsets.UTF_8));
			}
		}catch (Exception ex) {
			// Building the message calls getCurrentAppInstance again, which yields null when the
			// lookup fails; this inner try keeps such a failure from escaping and falls back to
			// logging only the original message.
			try {
				String errorMessage = "AppOwner: ";
				errorMessage += getSharedBy();
				errorMessage += " \n ApplicationID: " + getCurrentAppInstance().getApplicationId();
				errorMessage += " \n Application linkName : " + getCurrentAppInstance().getApplicationLinkName();
				logger.log(Level.SEVERE, CreatorExceptionTag.APP_DEFINITION_LOAD_ISSUE.toString()+" :: FILE: Error while exporting application "+ errorMessage, ex);
			}catch (Exception e) {
				logger.log(Level.INFO,"Error while loading app definition"+ex.getMessage());
			}
			logger.log(Level.SEVERE, "Exception",ex);
		}
	}

	/**
	 * Returns one form's definition wrapped in the XML pane the editor reads, with the script
	 * inside CDATA.
	 */
	public void getFormDefinition(){
		try{
			String formLinkName = request.getParameter("formLinkName");
            ZCApplication app = getCurrentAppInstance();
            HashMap<String,Object> values = GenerateScript.loadInitialValues(getSharedByDisp(), getSharedByZUID(), app);
			ZCForm form = app.getForm(formLinkName);
			// This managed check uses the form id, so it runs only after the form has been
			// resolved from formLinkName.
			boolean isManangedComponent = PackageUtil.isManagedComponent(PackageConstants.PackageComponentType.FORM,form.getFormId(), app.getApplicationId());
			if (isManangedComponent) {
				response.setCharacterEncoding("UTF-8");
				response.setContentType("text/html");
				PrintWriter out = response.getWriter();
				out.write("MANAGED COMPONENT");
				out.close();
				return;
			}
			values.put("form",form);
			values.put("isDefinition",true);
			// isFormDuplication is false because this renders the existing form as it is.
			values.put("isFormDuplication",false);
			HashMap hideShowProp=new HashMap();
			// The hideShowProperty map switches payment off for the template.
			hideShowProp.put("payment", false);
			values.put("hideShowProperty", hideShowProp);
			String content = GenerateScript.getFormDefinitionStr(values);
			// actionType is empty and actionTypeInt and buttonID are -1 in this pane, while pageID
			// and seqno come from the form's page component.
			String xmlString = "<rightpane><script><![CDATA["+content+"]]></script><actionType><![CDATA[]]></actionType><actionTypeInt><![CDATA[-1]]></actionTypeInt><pageID><![CDATA["+form.getPageId()+"]]></pageID><seqno><![CDATA["+form.getPageComponentEntity().getSequenceNumber()+"]]></seqno><buttonID><![CDATA[-1]]></buttonID></rightpane>";
			response.setContentType("text/xml");
			response.setCharacterEncoding("UTF-8");
			PrintWriter out = response.getWriter();
			out.write(xmlString);
			out.close();
		} 
		catch (Exception ex) {
			try {
				String errorMessage = "AppOwner: ";
				errorMessage += getSharedBy();
				errorMessage += " \n ApplicationID: " + getCurrentAppInstance().getApplicationId();
				errorMessage += " \n Application linkName : " + getCurrentAppInstance().getApplicationLinkName();
				errorMessage += " \n form linkName : "+request.getParameter("formLinkName");
				logger.log(Level.SEVERE, CreatorExceptionTag.FORM_DEFINITION_LOAD_ISSUE.toString()+" :: FILE: Error while loading form defintion" + errorMessage, ex);
			}	catch(Exception e) {
				logger.log(Level.INFO,"Error while loading form definition"+ex.getMessage());
			}
		}
	}

	/**
	 * Returns one form's script as JSON {"script": ...} for the IDE, using the template or the
	 * legacy GenerateForm depending on the population mode.
	 */
	public void getFormDefinitionIDE(){
	    try{
	        boolean isNewPopulation = BusinessUtil.isNewPopulation();
	        String formLinkName = request.getParameter("formLinkName");
	        ZCApplication app = getCurrentAppInstance();
	        ZCForm form = app.getForm(formLinkName);
	        String content = "";
	        // Unlike getFormDefinition, managed status is checked by application and form link
	        // names, before the form itself is used.
	        boolean isManangedComponent = PackageUtil.isManagedComponent(PackageConstants.PackageComponentType.FORM, getAppLinkName(), formLinkName, null);
	        if (isManangedComponent) {
	            response.setCharacterEncoding("UTF-8");
	            response.setContentType("text/html");
	            PrintWriter out = response.getWriter();
	            out.write("MANAGED COMPONENT");
	            out.close();
	            return;
	        }
	        // A blueprint job form returns without writing anything, so the response body stays
	        // empty.
	        if (form != null && BlueprintUtil.isBlueprintJobForm(form.getFormId())) {
	        		return;
	        }
	        if (isNewPopulation) {
	        		HashMap<String,Object> values = GenerateScript.loadInitialValues(getSharedByDisp(), getSharedByZUID(), app);
	    			values.put("form",form);
	    			values.put("isDefinition",true);
	    			HashMap hideShowProp=new HashMap();
	    			hideShowProp.put("payment", false);
	    			values.put("hideShowProperty", hideShowProp);
	    			content = GenerateScript.getFormDefinitionStr(values);
	        } else {
	            JSONObject configJSON=null;
    				String iconType="";
	    			// Starts empty so that, when the app has no theme, the icon lookup below
	    			// yields null and iconType stays "".
	    			Map<Long, String> componentIcons = Collections.emptyMap();
    				if(app.getUsedThemeEntity()!=null) 
	    					{
		    					Long sharedBy = Long.valueOf(getSharedBy());
		    					Long loginZuid = 1l;
		    					configJSON=CustomThemeUtil.getOrMigrateGetAppthemeConfig(sharedBy, loginZuid,app.getUsedThemeEntity());
		    					List<Map<Long, String>> themeMaps = CustomThemeUtil.computeCustomThemeMap(configJSON);
		    					// Index 1 of the computed theme maps holds the icons keyed by
		    					// component id, which is why the form id is used to look one up
		    					// below.
		    					componentIcons = themeMaps.get(1);
		    					// A theme config without an iconType key falls back to
		    					// "zc-li-outline".
		    					iconType=configJSON.has("iconType")?configJSON.get("iconType").toString():"zc-li-outline";
	    					}
	            
		    		GenerateForm gf = new GenerateForm(form.getFormId());
		            // The legacy builder shows the header but hides form actions and per-field
		            // actions in the script it produces.
		            gf.setHeaderShow(true);
		            gf.setFormActionShow(false);
		            gf.setFormCompActionShow(false);
		            gf.setAppDateFormat(app.getDateFormat());
		            gf.setAppTimeZone(app.getTimeZone());
		            gf.setAppLinkName(app.getApplicationLinkName());
		            gf.setLocale(request.getLocale());
		            gf.setFormIconType(iconType);
		            gf.setFormIcon(componentIcons.get(form.getFormId()));
		            content=gf.getFormString();
	        }
	        JSONObject scriptObj = new JSONObject();
	        scriptObj.put("script", content);
	        response.setContentType("application/json");
	        response.setCharacterEncoding("UTF-8");
	        PrintWriter out = response.getWriter();
	        out.write(scriptObj.toString());
	        out.close();
	    }
	    catch (Exception ex) {
	        try {
	            String errorMessage = "AppOwner: ";
	            errorMessage += getSharedBy();
	            errorMessage += " \n ApplicationID: " + getCurrentAppInstance().getApplicationId();
	            errorMessage += " \n Application linkName : " + getCurrentAppInstance().getApplicationLinkName();
	            errorMessage += " \n form linkName : "+request.getParameter("formLinkName");
	            logger.log(Level.SEVERE, CreatorExceptionTag.FORM_DEFINITION_LOAD_ISSUE.toString()+" :: FILE: Error while loading form defintion" + errorMessage, ex);
	        }	catch(Exception e) {
	            logger.log(Level.INFO,"Error while loading form definition"+ex.getMessage());
	        }
	    }
	}

	/**
	 * Returns one report's definition in the same XML pane shape as getFormDefinition, with the
	 * script in CDATA.
	 */
	public void getViewDefinition(){
		try{
			String viewLinkName = request.getParameter("viewLinkName");
			ZCApplication app = getCurrentAppInstance();
			ZCView view = app.getView(viewLinkName);
			HashMap<String,Object> hashMap = GenerateScript.loadInitialValues(getSharedByDisp(), getSharedByZUID(), app);
			hashMap.put("view",view);
			String content = GenerateScript.getViewDefinitionStr(hashMap);
			// No page context applies to a report here, so actionType, actionTypeInt, pageID and
			// buttonID are fixed at -1 and seqno at 0.
			String xmlString = "<rightpane><script><![CDATA["+content+"]]></script><actionType><![CDATA[-1]]></actionType><actionTypeInt><![CDATA[-1]]></actionTypeInt><pageID><![CDATA[-1]]></pageID><seqno><![CDATA[0]]></seqno><buttonID><![CDATA[-1]]></buttonID></rightpane>";
			response.setContentType("text/xml");
			response.setCharacterEncoding("UTF-8");
			PrintWriter out = response.getWriter();
			out.write(xmlString);
			out.close();
		} 
		catch (Exception ex) {
			try {
				String errorMessage = "AppOwner: ";
				errorMessage += getSharedBy();
				errorMessage += " \n ApplicationID: " + getCurrentAppInstance().getApplicationId();
				errorMessage += " \n Application linkName : " + getCurrentAppInstance().getApplicationLinkName();
				errorMessage += " \n view linkName : "+request.getParameter("viewLinkName");
				logger.log(Level.SEVERE, CreatorExceptionTag.VIEW_DEFINITION_LOAD_ISSUE.toString()+" :: FILE: Error while loading view defintion "+ errorMessage, ex);
			} catch(Exception e) {
				logger.log(Level.INFO,"Error while loading app definition"+ex.getMessage());
			}
		}
	}
	
	/**
	 * Returns one workflow's script as JSON for the IDE; the wfType parameter chooses which kind
	 * of workflow the template renders.
	 */
	public void getWorkflowDefinitionIDE() {
		try{
			String content = "";
			// Both link names are HTML-encoded before they are used as map values and for the
			// workflow lookup below.
			String workFlowLinkName = IAMEncoder.encodeHTML(request.getParameter("workflowLinkName"));
			ZCApplication app = getCurrentAppInstance();   
			HashMap<String,Object> hashMap = GenerateScript.loadInitialValues(getSharedByDisp(), getSharedByZUID(), app);
			String formLinkName = IAMEncoder.encodeHTML(request.getParameter("formLinkName"));
			String wfType = request.getParameter("wfType");
			// "approval" maps to 2 only when a form link name is present; "payment" maps to 7;
			// anything else, including approval with no form, maps to 1.
			if("approval".equals(wfType) && formLinkName != null) {
				hashMap.put("formLinkName",formLinkName);
				hashMap.put("wfType", 2);
			} else if("payment".equals(wfType)){
				hashMap.put("wfType", 7);
			} else {
				hashMap.put("wfType", 1);
			}
			hashMap.put("zcworkflowname",workFlowLinkName);
			hashMap.put("isDefinition", true);
			// Only type 1 looks up the workflow, and the sub-event setting is added only when it
			// is a new form workflow; the check compares the stored boxed Integer with 1.
			if(hashMap.get("wfType").equals(1)&& app.getWorkflow(workFlowLinkName).isNewFormWorkflow()){
				hashMap.put("workflowSubAction", app.getWorkflow(workFlowLinkName).getWorkflowExecuteforSubEvent());
			}
			content = GenerateScript.getAppWFDefinition(hashMap);
			JSONObject scriptObj = new JSONObject();
			scriptObj.put("script", content);
			response.setContentType("application/json");
			response.setCharacterEncoding("UTF-8");
			PrintWriter out = response.getWriter();
			out.write(scriptObj.toString());
			out.close();
		}catch (Exception e) {
			logger.log(Level.SEVERE,e.getMessage(),e);
		}
	}
	
	/**
	 * Returns a page's script as JSON, resolving the page link name to its page component id
	 * first.
	 */
	public void getPageDefinitionIDE() {
		try{
			String content = "";
			JSONObject scriptObj = new JSONObject();
			String pageLinkName = request.getParameter("pageLinkName");
			ZCApplication app = getCurrentAppInstance();
			content = PageDelugeContent.getDSString(app.getPageComponentEntity(pageLinkName).getPageComponentId(),"");
			scriptObj.put("script", content);
			response.setContentType("application/json");
			response.setCharacterEncoding("UTF-8");
			PrintWriter out = response.getWriter();
			out.write(scriptObj.toString());
			out.close();
		}catch (Exception e) {
			logger.log(Level.SEVERE,e.getMessage(),e);
		}
		
	}
	
	/**
	 * Returns a report's script as JSON for the IDE; the report is named by the reportLinkName
	 * parameter.
	 */
	public void getViewDefinitionIDE(){
		try{
			String viewLinkName = request.getParameter("reportLinkName");
			ZCApplication app = getCurrentAppInstance();
			ZCView view = app.getView(viewLinkName);
			boolean isNewPopulation = BusinessUtil.isNewPopulation();
			String content = "";
			if (isNewPopulation) {
				HashMap<String, Object> hashMap = GenerateScript.loadInitialValues(getSharedByDisp(), getSharedByZUID(), app);
				hashMap.put("view",view);
				hashMap.put("isDefinition",true);
				// The new-population path sets isDefinition true, which getViewDefinition leaves
				// out of its map.
				content = GenerateScript.getViewDefinitionStr(hashMap);
			} else {
				JSONObject configJSON = null;
				String iconType = "";
				Map<Long, String> componentIcons = Collections.emptyMap();
				if (app.getUsedThemeEntity() != null) {
					Long sharedBy = Long.valueOf(getSharedBy());
					Long loginZuid = 1l;
					configJSON = CustomThemeUtil.getOrMigrateGetAppthemeConfig(sharedBy, loginZuid,
							app.getUsedThemeEntity());
					List<Map<Long, String>> themeMaps = CustomThemeUtil.computeCustomThemeMap(configJSON);
					// Index 1 holds the component icons keyed by id, the same as in
					// getFormDefinitionIDE; without a theme the lookup yields null and iconType
					// stays "".
					componentIcons = themeMaps.get(1);
					iconType = configJSON.has("iconType") ? configJSON.get("iconType").toString() : "zc-li-outline";
				}
				GenerateView gv = new GenerateView(view.getViewId());
				gv.setViewIcon(componentIcons.get(view.getViewId()));
				gv.setViewIconType(iconType);
				content = gv.getViewString();
			}
			JSONObject scriptObj = new JSONObject();
			scriptObj.put("script", content);
			response.setContentType("application/json");
			response.setCharacterEncoding("UTF-8");
			PrintWriter out = response.getWriter();
			out.write(scriptObj.toString());
			out.close();
		} catch (Exception ex) {
			try {
				String errorMessage = "AppOwner: ";
				errorMessage += getSharedBy();
				errorMessage += " \n ApplicationID: " + getCurrentAppInstance().getApplicationId();
				errorMessage += " \n Application linkName : " + getCurrentAppInstance().getApplicationLinkName();
				errorMessage += " \n view linkName : "+request.getParameter("reportLinkName");
				logger.log(Level.SEVERE, CreatorExceptionTag.VIEW_DEFINITION_LOAD_ISSUE.toString()+" :: FILE: Error while loading view defintion "+ errorMessage, ex);
			}	catch(Exception e) {
				logger.log(Level.INFO,"Error while loading app definition"+ex.getMessage());
			}
		}
	}
	
	/**
	 * Returns a custom function's script as JSON, splitting the qualified name into namespace and
	 * function name for the lookup.
	 */
	public void getCustomFunctionDefinitionIDE(){
		try{
			String completeFunctionName = request.getParameter("custom_functionsLinkName");	
			String functionName = "";
			String nameSpace = "";
			// Splits at the last dot: "ns.sub.calc" gives namespace "ns.sub" and function "calc",
			// while "Default.calc" gives namespace "" because "Default" matches in any case.
			if(completeFunctionName.contains(".")){
				functionName = completeFunctionName.substring(completeFunctionName.lastIndexOf(".")+1);	
				nameSpace = completeFunctionName.substring(0, completeFunctionName.lastIndexOf("."));
				nameSpace = nameSpace.equalsIgnoreCase("Default") ? "" : nameSpace;
			}else{
				// A name with no dot is used whole, with the empty namespace.
				functionName = completeFunctionName;
			}
			ZCApplication app = getCurrentAppInstance();
			// Language 0 is passed through unchanged to the script generator.
			int language = 0; 
			String content = GenerateScript.getWorkflowStringForFuncId(getSharedByZUID(), app.getApplicationId(),app.getFunctionRow(functionName,nameSpace).getFunctionId(),language,"",false);
			JSONObject scriptObj = new JSONObject();
			scriptObj.put("script", content);
			response.setContentType("application/json");
			response.setCharacterEncoding("UTF-8");
			PrintWriter out = response.getWriter();
			out.write(scriptObj.toString());
			out.close();
		} 
		catch (Exception ex) {
			try {
				String errorMessage = "AppOwner: ";
				errorMessage += getSharedBy();
				errorMessage += " \n ApplicationID: " + getCurrentAppInstance().getApplicationId();
				errorMessage += " \n Application linkName : " + getCurrentAppInstance().getApplicationLinkName();
				errorMessage += " \n Function ID : "+request.getParameter("function_id");
				logger.log(Level.SEVERE, CreatorExceptionTag.VIEW_DEFINITION_LOAD_ISSUE.toString()+" :: FILE: Error while loading view defintion "+ errorMessage, ex);
			} catch(Exception e) {
				logger.log(Level.INFO,"Error while loading app definition"+ex.getMessage());
			}
		}
	}
	
	/**
	 * Looks the application up by link name on every call, so each method that calls it several
	 * times repeats the lookup; on failure it logs and returns null.
	 */
	private ZCApplication getCurrentAppInstance() {
		ZCApplication app = null;
		try {
			MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
			app = mmb.getApplication(getAppLinkName());
		} catch (Exception ex) {
			logger.log(Level.SEVERE, "Error while loading app instance " + ex.getMessage());
		}
		return app;
	}
	
	/**
	 * Returns the builder task list for a form-related workflow as HTML, choosing the lookup from
	 * whichever ids the request carries.
	 */
	public void getBuilderContent(){
		String formLinkName = request.getParameter("formLinkName");
		// These parameters are parsed before the try, so a missing or non-numeric actionType or id
		// throws out of the method without reaching the catch log; absent ids default to -1.
		int actionType = Integer.valueOf(request.getParameter("actionType"));
		String formCompLinkName = request.getParameter("formCompLinkName");
		Long sf_fcid = request.getParameter("subform_fcid")!=null?Long.valueOf(request.getParameter("subform_fcid")):-1l;
		Long eventID = request.getParameter("eventid")!=null?Long.valueOf(request.getParameter("eventid")):-1l;
		Long buttonID = request.getParameter("buttonid")!=null?Long.valueOf(request.getParameter("buttonid")):-1l;
		try {
			// The action type decides which managed check applies: form-level types check the
			// form, while field, subform field and button types check formCompLinkName within that
			// form; a null or unmatched type is never treated as managed.
			PackageConstants.PackageComponentType packageComponentType = PackageConstants.PackageComponentType.fromDeluegActionType(actionType);
			boolean isManangedComponent = false;
			if (packageComponentType != null) {
				if (PackageConstants.packageComponentFormWorkflowType.contains(packageComponentType.getIntValue())) {
					isManangedComponent = PackageUtil.isManagedComponent(packageComponentType,
							getAppLinkName(), formLinkName, null);
				} else if (PackageConstants.packageComponentFormFieldWorkflowType
						.contains(packageComponentType.getIntValue())
						||
						PackageConstants.packageComponentFormSubFormFieldWorkflowType.contains(packageComponentType.getIntValue())
						||
				PackageConstants.packageComponentFormButtonWorkflowType
						.contains(packageComponentType.getIntValue())) {
					isManangedComponent = PackageUtil.isManagedComponent(packageComponentType,
							getAppLinkName(), formCompLinkName, formLinkName);
				}
	        }
			if (isManangedComponent) {
				response.setCharacterEncoding("UTF-8");
				response.setContentType("text/html");
				PrintWriter out = response.getWriter();
				out.write("MANAGED COMPONENT");
				out.close();
				return;
			}
		JSONArray jsonArray = null;
		// Branches are tried in this order, so with eventid=5 and buttonid=9 the schedule lookup
		// wins and the button id is ignored.
		if(eventID>0) {
			jsonArray = DelugePopulationUtil.getBuilderContentForSchedule(getSharedByZUID(), getAppLinkName(), formLinkName, eventID);
		}
		else if(sf_fcid > 0) {
			// A subform field id above zero takes priority over the plain field lookup, though
			// both pass formCompLinkName.
			jsonArray = DelugePopulationUtil.getBuilderContent(getSharedByZUID(), getAppLinkName(), formLinkName, formCompLinkName, sf_fcid, actionType);
		}
		else if(formCompLinkName!=null) {
			jsonArray = DelugePopulationUtil.getBuilderContent(getSharedByZUID(), getAppLinkName(), formLinkName, formCompLinkName, actionType);
		}
		else if(buttonID > 0) {
			jsonArray = DelugePopulationUtil.getBuilderContent(getSharedByZUID(), getAppLinkName(), formLinkName, buttonID, actionType);
		}
		else {
			jsonArray = DelugePopulationUtil.getBuilderContent(getSharedByZUID(), getAppLinkName(), formLinkName, actionType);
		}
		HashMap<String,Object> values = GenerateScript.loadInitialValues(getSharedByDisp(), getSharedByZUID(), getCurrentAppInstance());
		values.put("taskList",jsonArray);
		values.put("isHtmlView",false);
		String content = "";
		// A null or empty task list leaves content as "", so the response is an empty HTML body
		// rather than an error.
		if(jsonArray != null && jsonArray.length() > 0) {
			content = GenerateScript.getBuilderContentStr(values);
		}
		response.setCharacterEncoding("UTF-8");
		response.setContentType("text/html");
			PrintWriter out = response.getWriter();
		out.write(content);
		out.close();
		} 
		catch (Exception ex) {
			try {
				String errorMessage = "AppOwner: ";
				errorMessage += getSharedBy();
				errorMessage += " \n ApplicationID: " + getCurrentAppInstance().getApplicationId();
				errorMessage += " \n Application linkName : " + getCurrentAppInstance().getApplicationLinkName();
				errorMessage += " \n form linkName : "+formLinkName;
				errorMessage += " \n action Type : "+actionType;
				errorMessage += " \n formCompLinkName : "+formCompLinkName;
				errorMessage += " \n subFormCompID : "+sf_fcid;
				errorMessage += " \n eventID : "+eventID;
				errorMessage += " \n buttonID : "+buttonID;
				logger.log(Level.SEVERE, CreatorExceptionTag.BUILDER_CONTENT_LOAD_ISSUE.toString()+" :: FILE: Error while loading builder content "+ errorMessage, ex);
			} catch(Exception e) {
				logger.log(Level.INFO,"Error while loading app definition"+ex.getMessage());
			}
		}
	}
	
	
	
	/**
	 * Returns the builder task list for a function, or for a custom schedule when isSchedule is
	 * true, as HTML.
	 */
	public void getUFBuilderContent(){
		// workflowid is parsed before the try, so a missing or non-numeric value throws out of the
		// method without being logged; both flags default to false when absent.
		Long workflowid = Long.valueOf(request.getParameter("workflowid"));
		boolean isHtmlView = request.getParameter("isHtmlView") != null ? Boolean.valueOf(request.getParameter("isHtmlView")) : false ;
		boolean isScheudle = request.getParameter("isSchedule")!=null?Boolean.valueOf(request.getParameter("isSchedule")):false;
		try {
			
			JSONArray jsonArray = null;
			PackageConstants.PackageComponentType packageComponentType = PackageConstants.PackageComponentType.FUNCTION;
			boolean isManangedComponent = false;
			// The managed check treats the workflow id as a function component of this
			// application.
			isManangedComponent = PackageUtil.isManagedComponent(packageComponentType, workflowid, getAppLinkName());
			if (isManangedComponent) {
				response.setCharacterEncoding("UTF-8");
				response.setContentType("text/html");
				PrintWriter out = response.getWriter();
				out.write("MANAGED COMPONENT");
				out.close();
				return;
			}
			if(isScheudle) {
				jsonArray = DelugePopulationUtil.getBuilderContentForCSchedule(getSharedByZUID(), getAppLinkName(), workflowid);
			}
			else {
				// isHtmlView is passed both to the lookup and into the template values, so the two
				// stay consistent.
				jsonArray = DelugePopulationUtil.getBuilderContent(getSharedByZUID(), getAppLinkName(), workflowid, isHtmlView);
			}
			HashMap<String,Object> values = GenerateScript.loadInitialValues(getSharedByDisp(), getSharedByZUID(), getCurrentAppInstance());
			values.put("taskList",jsonArray);
			values.put("isHtmlView",isHtmlView);
			// Localized click-to-add text is supplied for the template to use in the HTML view.
			values.put("clicktoadd", getText("zc.htmlview.clicktoadd"));
			String content = "";
			// As in getBuilderContent, an empty or null task list produces an empty HTML body.
			if(jsonArray != null && jsonArray.length() > 0){
				content = GenerateScript.getBuilderContentStr(values); 
			}
			response.setCharacterEncoding("UTF-8");
			response.setContentType("text/html");
				PrintWriter out = response.getWriter();
			out.write(content);
			out.close();
		} catch (Exception ex) 
		{
			try {
				String errorMessage = "AppOwner: ";
				errorMessage += getSharedBy();
				errorMessage += " \n ApplicationID: " + getCurrentAppInstance().getApplicationId();
				errorMessage += " \n Application linkName : " + getCurrentAppInstance().getApplicationLinkName();
				errorMessage += " \n workflowid : "+workflowid;
				errorMessage += " \n isHtmlView : "+isHtmlView;
				errorMessage += " \n isSchedule : "+isScheudle;
				logger.log(Level.SEVERE, CreatorExceptionTag.USER_DEFINED_BUILDER_CONTENT_LOAD_ISSUE.toString()+" :: FILE: Error while loading user defined builder content "+ errorMessage, ex);
			} catch(Exception e) {
				logger.log(Level.INFO,"Error while loading app definition"+ex.getMessage());
			}
		}
	}
}
