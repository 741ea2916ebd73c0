/*
 * Serves Deluge script text for a whole application, a single form, view, workflow, page or custom
 * function, or a block of builder tasks, by writing the generated text straight into the HTTP
 * response. Each public method reads its inputs from request parameters, resolves the current
 * application through getCurrentAppInstance, and returns output that depends on the flow: a file
 * download, an XML envelope, a JSON object with a "script" key, or raw HTML. Most generators fill
 * a HashMap seeded by GenerateScript.loadInitialValues with extra keys and pass it to a
 * GenerateScript method. When BusinessUtil.isNewPopulation() is false, the form, view and
 * application paths use the GenerateForm, GenerateView and GenerateApplication classes instead.
 * Components reported as managed by PackageUtil get a plain "MANAGED COMPONENT" marker instead of
 * script. Most failures are caught and logged, not rethrown.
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
import com.zoho.creator.ipaas.util.ConnectionReferenceUtil;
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

import java.io.OutputStream;
import java.io.PrintWriter;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Action bean whose methods each write one complete response; request, response, logger and the
 * shared-by and link-name getters are inherited, since none are declared here.
 */
public class ExportScript extends ApplicationEditBean {
    
    
	private static final long serialVersionUID = -1596883958071064531L;

	/**
	 * Sends the whole application as a downloadable script file, or writes nothing at all for a
	 * managed app.
	 */
	public void getAppDefinition(){
        // Logs the "sharedBy" request attribute on entry, before any lookup can fail.
        logger.log(Level.INFO, "ExportScript SHARED BY :::" + request.getAttribute("sharedBy")); 
        try {
            // Managed apps return with no body and no headers set, so the caller gets an empty
            // response rather than a file.
            if (getCurrentAppInstance().isManagedApp()) {
                return;
            }
            String content = "";
            String fileType = request.getParameter("fileType");
            // The extension defaults to ".ds" when the client sends no fileType; any other value
            // is appended to the file name unchanged.
            fileType = (fileType == null)?".ds":fileType;
            String fileName = DSUtil.getFileName(getCurrentAppInstance().getApplicationName());
            // The automation migration is triggered on both the new and the legacy generation
            // path, because it runs before the branch.
            CommonUtil.triggerAutomationMigration(request, getSharedBy(), getCurrentAppInstance().getApplicationLinkName(), "EXPORTSCRIPT");
            if (BusinessUtil.isNewPopulation()) {
                // New-population path: the template map gets version, time format, share, sign-in,
                // theme and export-context entries layered on top of the initial values before
                // rendering.
                HashMap<String, Object> values = GenerateScript.loadInitialValues(this.getSharedByDisp(), this.getSharedByZUID(), this.getCurrentAppInstance());
                values.put("version","1.0");
                values.put("isDefinition", false);
                
                // 18 is the application's time format property
                String is24HrFormat = ApplicationProperties.getAppProperty(getSharedByZUID(),  getCurrentAppInstance().getApplicationId(), 18);
                // A missing property counts as 24-hour format (true); otherwise the stored string
                // is parsed, so "false" yields false and any other text also yields false.
                values.put("timeFormat", (is24HrFormat != null)? Boolean.valueOf(is24HrFormat): true);
                // putAll lets the share, sign-in and theme maps overwrite keys of the same name
                // set earlier, so their insertion order matters.
                values.putAll(ShareUtil.getShareData(getCurrentAppInstance()));
                values.putAll(GenerateScript.getSignInProperty(getCurrentAppInstance().getApplicationId()));
                values.putAll(CustomThemeUtil.getCustomThemeData(getCurrentAppInstance(), getSharedByZUID(), getLoginUserZuid()));
                values.put("dsExportContext", AppDSOperations.DSExportContext.APP_EXPORT);
                // The connection and datasource iterators are stored only when they have at least
                // one element, so a renderer sees the key absent rather than an empty iterator.
                Iterator<Long> connectionIterator = ConnectionReferenceUtil.getConnectionIdsReferencedInApplication(getCurrentAppInstance().getApplicationId());
                if (connectionIterator != null && connectionIterator.hasNext()) {
                    values.put("connectionIds", connectionIterator); 
                }
                Iterator<Long> datasourceIterator = DatasourceReferenceUtil.getDatasourceIdsReferencedInApplication(getCurrentAppInstance().getApplicationId());
                if (datasourceIterator != null && datasourceIterator.hasNext()) {
                    values.put("datasourceIds", datasourceIterator);
                }
                // Service handler data is added only on the platform build and only for a Bookings
                // service; otherwise neither "hasHandlerFunction" nor "service_handlers" is
                // present.
                if (AuthUtil.isPlatform()) {
                    ZCService zcService = MetaManagerBeanImpl.getInstance().getService(getCurrentAppInstance().getApplicationId());
                    Boolean hasHandlerFunction = false;
                    if (zcService != null && zcService.isZohoBookings()) {
                        hasHandlerFunction = zcService.getZCServiceHandlers().hasHandlerFunctions();
                        values.put("hasHandlerFunction", hasHandlerFunction);
                        values.put("service_handlers", zcService.getZCServiceHandlers().getHandlerFunctionsListOrderByComType(getSharedByZUID(), getCurrentAppInstance().getApplicationId(), "\t"));
                    }
                }
                content = GenerateScript.getAppDefinitionStr(values);
                 
            }
            else {
                // Legacy path: the generator returns a map whose "genAppScript" entry holds the
                // full script.
                HashMap returnMap = GenerateApplication.getApplicationString(getCurrentAppInstance().getApplicationId(), false, getSharedByZUID().toString(), false);
                content = (String) returnMap.get("genAppScript");
            } 
            response.setContentType("text/Deluge-script");
            String usragnt = request.getHeader("user-agent");
            // User agents containing "Firefox" but not "Firefox/8.0" get the RFC 5987-style
            // filename* parameter; all others get the plain filename parameter, both with the
            // encoded name plus extension.
            if(usragnt!=null && ( usragnt.indexOf("Firefox") != -1 && usragnt.indexOf("Firefox/8.0") == -1)){
                response.setHeader("Content-Disposition", "attachment;filename*=\""+DSUtil.encodeExportFileName(fileName)+fileType+"\"");
            }else{
                response.setHeader("Content-Disposition", "attachment;filename=\""+DSUtil.encodeExportFileName(fileName)+fileType+"\"");
            }
            response.setCharacterEncoding("UTF-8");
            OutputStream outstream = response.getOutputStream();
            // Bytes are encoded explicitly as UTF-8 and written to the raw output stream, so the
            // declared character encoding and the payload agree.
            outstream.write(content.getBytes(StandardCharsets.UTF_8));
        } catch (Exception ex) {
            // The inner try builds a context message; if that itself throws, for example because
            // the app lookup returned null, only the short INFO line is logged.
            try {
                String errorMessage = "AppOwner: ";
                errorMessage += getSharedBy();
                errorMessage += " \n ApplicationID: " + getCurrentAppInstance().getApplicationId();
                errorMessage += " \n Application linkName : " + getCurrentAppInstance().getApplicationLinkName();

                logger.log(Level.SEVERE, CreatorExceptionTag.APP_DEFINITION_LOAD_ISSUE.toString() + " :: FILE: Error while exporting application " + errorMessage, ex);

            } catch (Exception e) {
                logger.log(Level.INFO, "Error while loading app definition" + ex.getMessage());
            }
            // Runs whether or not the inner block succeeded, so the exception is always logged at
            // SEVERE at least once.
            logger.log(Level.SEVERE, "Exception", ex);
        }
    }
    
    /**
     * Returns one form's script wrapped in a "rightpane" XML envelope for the editor, identified
     * by the formLinkName parameter.
     */
    public void getFormDefinition() {
        try {
            String formLinkName = request.getParameter("formLinkName");
            ZCApplication app = getCurrentAppInstance();
            HashMap<String, Object> values = GenerateScript.loadInitialValues(this.getSharedByDisp(), this.getSharedByZUID(), app);
            ZCForm form = app.getForm(formLinkName);
            // The managed check here uses the form id and application id, whereas
            // getFormDefinitionIDE checks by link names.
            boolean isManangedComponent = PackageUtil.isManagedComponent(PackageConstants.PackageComponentType.FORM, form.getFormId(),app.getApplicationId());
            // A managed form gets the plain marker as text/html and returns early, so no script or
            // XML is produced.
            if (isManangedComponent) {
                response.setCharacterEncoding("UTF-8");
                response.setContentType("text/html");
                PrintWriter out = response.getWriter();
                out.write("MANAGED COMPONENT");
                out.close();
                return;
            }
            values.put("form", form);
            values.put("isDefinition", true);
            // Explicitly marks this as not a duplication and hides the payment property before
            // rendering.
            values.put("isFormDuplication",false);
            HashMap hideShowProp = new HashMap();
            hideShowProp.put("payment", false);
            values.put("hideShowProperty", hideShowProp);
            String content = GenerateScript.getFormDefinitionStr(values);
            // Each XML child is CDATA-wrapped; actionType is empty, actionTypeInt and buttonID are
            // fixed at -1, and pageID and seqno come from the form's page component.
            String xmlString = "<rightpane><script><![CDATA[" + content + "]]></script><actionType><![CDATA[]]></actionType><actionTypeInt><![CDATA[-1]]></actionTypeInt><pageID><![CDATA[" + form.getPageId() + "]]></pageID><seqno><![CDATA[" + form.getPageComponentEntity().getSequenceNumber() + "]]></seqno><buttonID><![CDATA[-1]]></buttonID></rightpane>";
            response.setContentType("text/xml");
            response.setCharacterEncoding("UTF-8");
            PrintWriter out = response.getWriter();
            out.write(xmlString);
            out.close();
        } catch (Exception ex) {
            try {
                String errorMessage = "AppOwner: ";
                errorMessage += getSharedBy();
                errorMessage += " \n ApplicationID: " + getCurrentAppInstance().getApplicationId();
                errorMessage += " \n Application linkName : " + getCurrentAppInstance().getApplicationLinkName();
                errorMessage += " \n form linkName : " + request.getParameter("formLinkName");
                
                logger.log(Level.SEVERE, CreatorExceptionTag.FORM_DEFINITION_LOAD_ISSUE.toString() + " :: FILE: Error while loading form defintion" + errorMessage, ex);
                
                
            } catch (Exception e) {
                logger.log(Level.INFO, "Error while loading form definition" + ex.getMessage());
                
            }

        }
    }

    /**
     * Returns one form's script as JSON {"script": ...} for the IDE, choosing the generator by
     * population mode.
     */
    public void getFormDefinitionIDE() {
        try {
            boolean isNewPopulation = BusinessUtil.isNewPopulation();
            String formLinkName = request.getParameter("formLinkName");
            ZCApplication app = getCurrentAppInstance();
            ZCForm form = app.getForm(formLinkName);
            String content = "";
            
            // Managed status is checked before the blueprint test, so a managed blueprint form
            // still gets the marker.
            boolean isManangedComponent = PackageUtil.isManagedComponent(PackageConstants.PackageComponentType.FORM, getAppLinkName(), formLinkName, null);
            if (isManangedComponent) {
                response.setCharacterEncoding("UTF-8");
                response.setContentType("text/html");
                PrintWriter out = response.getWriter();
                out.write("MANAGED COMPONENT");
                out.close();
                return;
            }
            
            // Blueprint job forms return with no body at all; a form that is not found (null)
            // skips this test and continues.
            if (form != null && BlueprintUtil.isBlueprintJobForm(form.getFormId())) {
                return;
            }
            
            if (isNewPopulation) {
                HashMap<String, Object> values = GenerateScript.loadInitialValues(getSharedByDisp(), getSharedByZUID(), app);
                values.put("form", form);
                values.put("isDefinition", true);
                HashMap hideShowProp = new HashMap();
                hideShowProp.put("payment", false);
                values.put("hideShowProperty", hideShowProp);
                
                content = GenerateScript.getFormDefinitionStr(values);
            } else {
                // Legacy path: theme data only supplies the icon map and icon type passed to
                // GenerateForm.
                JSONObject configJSON = null;
                String iconType = "";
                Map<Long,String> componentIcons = Collections.emptyMap();
                
                if(app.getUsedThemeEntity() != null){
                    Long sharedBy = Long.valueOf(getSharedBy());
                    // The login ZUID passed to the theme lookup is the fixed value 1 here, not the
                    // current user.
                    Long loginZuid = 1L;
                    configJSON = CustomThemeUtil.getOrMigrateGetAppthemeConfig(sharedBy, loginZuid, app.getUsedThemeEntity());
                    // The icon map is the second element (index 1) of the list computed from the
                    // theme config.
                    List<Map<Long,String>> l = CustomThemeUtil.computeCustomThemeMap(configJSON);
                    componentIcons = l.get(1);
                    // When the config has no "iconType" key the type falls back to
                    // "zc-li-outline"; with no theme at all it stays the empty string.
                    iconType = configJSON.has("iconType") ? configJSON.get("iconType").toString() : "zc-li-outline";
                }
                GenerateForm gf = new GenerateForm(form.getFormId());
                // The legacy form string is rendered with the header shown and both form and field
                // action sections hidden, using the app's date format, time zone and the request
                // locale.
                gf.setHeaderShow(true);
                gf.setFormActionShow(false);
                gf.setFormCompActionShow(false);
                gf.setAppDateFormat(app.getDateFormat());
                gf.setAppTimeZone(app.getTimeZone());
                gf.setAppLinkName(app.getApplicationLinkName());
                gf.setLocale(request.getLocale());
                gf.setFormIconType(iconType);
                // With no theme the icon map is empty, so the form icon is set to null.
                gf.setFormIcon(componentIcons.get(form.getFormId()));
                content = gf.getFormString();
            }
            
            JSONObject scriptObj = new JSONObject();
            // JSONObject escapes the script text, so quotes and newlines inside it survive
            // transport in the JSON response.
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
                errorMessage += " \n form linkName : " + request.getParameter("formLinkName");
                
                logger.log(Level.SEVERE, CreatorExceptionTag.FORM_DEFINITION_LOAD_ISSUE.toString() + " :: FILE: Error while loading form defintion" + errorMessage, ex);
                
                
            } catch (Exception e) {
                logger.log(Level.INFO, "Error while loading form definition" + ex.getMessage());
                
            }

        }
    }

    
    /**
     * Returns one report's script in the same "rightpane" XML envelope as forms, but with fixed
     * pageID -1 and seqno 0.
     */
    public void getViewDefinition() {
        try {
            String viewLinkName = request.getParameter("viewLinkName");
            ZCApplication app = getCurrentAppInstance();
            ZCView view = app.getView(viewLinkName);
            HashMap<String, Object> hashMap = GenerateScript.loadInitialValues(this.getSharedByDisp(), this.getSharedByZUID(), app);
            hashMap.put("view", view);
            
            // Unlike getViewDefinitionIDE, the map carries no "isDefinition" flag here.
            String content = GenerateScript.getViewDefinitionStr(hashMap);

            String xmlString = "<rightpane><script><![CDATA[" + content + "]]></script><actionType><![CDATA[-1]]></actionType><actionTypeInt><![CDATA[-1]]></actionTypeInt><pageID><![CDATA[-1]]></pageID><seqno><![CDATA[0]]></seqno><buttonID><![CDATA[-1]]></buttonID></rightpane>";
            response.setContentType("text/xml");
            response.setCharacterEncoding("UTF-8");
            PrintWriter out = response.getWriter();
            out.write(xmlString);
            out.close();
        } catch (Exception ex) {
            try {
                String errorMessage = "AppOwner: ";                
                errorMessage += getSharedBy();                
                errorMessage += " \n ApplicationID: " + getCurrentAppInstance().getApplicationId();                
                errorMessage += " \n Application linkName : " + getCurrentAppInstance().getApplicationLinkName();                
                // The context message repeats the viewLinkName parameter so the failing report can
                // be identified from the log.
                errorMessage += " \n view linkName : " + request.getParameter("viewLinkName");                                
                logger.log(Level.SEVERE, CreatorExceptionTag.VIEW_DEFINITION_LOAD_ISSUE.toString() + " :: FILE: Error while loading view defintion " + errorMessage, ex);
            } catch (Exception e) {
                logger.log(Level.INFO, "Error while loading app definition" + ex.getMessage());
            }
        }
    }


    /**
     * Returns a workflow's script as JSON for the IDE, selecting the workflow kind from the wfType
     * parameter.
     */
    public void getWorkflowDefinitionIDE() {
        try {
            String content ="";
            // The workflow and form link names are HTML-encoded before use, and that encoded value
            // is what gets looked up and placed in the map.
            String workFlowLinkName = IAMEncoder.encodeHTML(request.getParameter("workflowLinkName"));
            ZCApplication app = getCurrentAppInstance();
            HashMap<String, Object> hashMap = GenerateScript.loadInitialValues(this.getSharedByDisp(), this.getSharedByZUID(), app);
            String formLinkName = IAMEncoder.encodeHTML(request.getParameter("formLinkName"));
            String wfType = request.getParameter("wfType");
            // Mapping: "approval" with a form link name gives 2, "payment" gives 7, anything else
            // gives 1; for example wfType="approval" with no formLinkName falls through both tests
            // and gets 1.
            if ("approval".equals(wfType)  &&  formLinkName != null) {
                hashMap.put("formLinkName",formLinkName);
                hashMap.put("wfType", 2);
            } else if ("payment".equals(wfType)) {
                hashMap.put("wfType", 7);
            } else {
                hashMap.put("wfType", 1);
            }
            
            hashMap.put("zcworkflowname", workFlowLinkName);
            hashMap.put("isDefinition", true);
            // The sub-event entry is added only for kind 1 workflows that report themselves as new
            // form workflows.
            if(hashMap.get("wfType").equals(1) && (app.getWorkflow(workFlowLinkName).isNewFormWorkflow())){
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

        } catch (Exception e) {
            logger.log(Level.SEVERE, e.getMessage(), e);
        }
    }

    /**
     * Returns a page's script as JSON by resolving the page component from pageLinkName and
     * passing its id to PageDelugeContent.
     */
    public void getPageDefinitionIDE(){
        try {
           String content = "";
           JSONObject scriptObj = new JSONObject();
           String pageLinkName = request.getParameter("pageLinkName");
           ZCApplication app = getCurrentAppInstance();
           // An unknown page link name makes the component lookup or id access fail inside the
           // try, so the error is logged and no body is written.
           content = PageDelugeContent.getDSString(app.getPageComponentEntity(pageLinkName).getPageComponentId(), "");
           scriptObj.put("script", content);
           response.setContentType("application/json");
           response.setCharacterEncoding("UTF-8");
           PrintWriter out = response.getWriter();
           out.write(scriptObj.toString());
           out.close();
        } catch (Exception e) {
            logger.log(Level.SEVERE, e.getMessage(), e);
        }

    }


    /**
     * Returns a report's script as JSON for the IDE; note the parameter here is reportLinkName,
     * not viewLinkName as in getViewDefinition.
     */
    public void getViewDefinitionIDE() {
        try {
            String viewLinkName = request.getParameter("reportLinkName");
            ZCApplication app = getCurrentAppInstance();
            ZCView view = app.getView(viewLinkName);
            boolean isNewPopulation = BusinessUtil.isNewPopulation();
            String content = "";
            if (isNewPopulation) {
                // New-population path: the same template as getViewDefinition, but with
                // "isDefinition" set to true.
                HashMap<String, Object> hashMap = GenerateScript.loadInitialValues(this.getSharedByDisp(), this.getSharedByZUID(), app);
                hashMap.put("view", view);
                hashMap.put("isDefinition", true);
                
                content = GenerateScript.getViewDefinitionStr(hashMap);
            } else {
                // Legacy path mirrors the form IDE flow: theme icons are resolved the same way and
                // passed to GenerateView.
                JSONObject configJSON = null;
                String iconType = "";
                Map<Long,String> componentIcons = Collections.emptyMap(); 
                if(app.getUsedThemeEntity() != null){
                    Long sharedBy = Long.valueOf(getSharedBy());
                    Long loginZuid = 1L;
                    configJSON = CustomThemeUtil.getOrMigrateGetAppthemeConfig(sharedBy, loginZuid, app.getUsedThemeEntity());
                    List<Map<Long,String>> l = CustomThemeUtil.computeCustomThemeMap(configJSON);
                    componentIcons = l.get(1);
                    iconType = configJSON.has("iconType") ? configJSON.get("iconType").toString() : "zc-li-outline";
                }
                GenerateView gv = new GenerateView(view.getViewId());
                // With no theme the lookup returns null, so the view icon is unset and the icon
                // type is the empty string.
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
                errorMessage += " \n view linkName : " + request.getParameter("reportLinkName");

                logger.log(Level.SEVERE, CreatorExceptionTag.VIEW_DEFINITION_LOAD_ISSUE.toString() + " :: FILE: Error while loading view defintion " + errorMessage, ex);

                
            } catch (Exception e) {
                logger.log(Level.INFO, "Error while loading app definition" + ex.getMessage());
                
            }
        }
    }
 
    /**
     * Returns a custom function's script as JSON, splitting the dotted name into namespace and
     * function name.
     */
    public void getCustomFunctionDefinitionIDE() {
        try {
            String completeFunctionName = request.getParameter("custom_functionsLinkName");
            String functionName = "";
            String nameSpace = "";
            // Splits at the last dot, so "ns.sub.fn" gives namespace "ns.sub" and name "fn"; a
            // namespace of "Default" in any letter case becomes "".
            if (completeFunctionName.contains(".")) {
                functionName = completeFunctionName.substring(completeFunctionName.lastIndexOf(".")+1);
                nameSpace = completeFunctionName.substring(0,completeFunctionName.lastIndexOf("."));
                nameSpace  = nameSpace.equalsIgnoreCase("Default") ? "" : nameSpace;
            } else {
                // A name without a dot is looked up in the empty namespace, the same as
                // "Default.fn".
                functionName = completeFunctionName;
            }
            ZCApplication app = getCurrentAppInstance();
            // Language 0 is passed through unchanged to the workflow string generator, together
            // with an empty string and false.
            int language = 0;
            String content = GenerateScript.getWorkflowStringForFuncId(this.getSharedByZUID(),app.getApplicationId(), app.getFunctionRow(functionName, nameSpace).getFunctionId(),language,"",false);
            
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
                errorMessage += " \n Function ID : " + request.getParameter("function_id");

                logger.log(Level.SEVERE, CreatorExceptionTag.VIEW_DEFINITION_LOAD_ISSUE.toString() + " :: FILE: Error while loading view defintion " + errorMessage, ex);
         
            } catch (Exception e) {
                logger.log(Level.INFO, "Error while loading app definition" + ex.getMessage());
                
            }
        }
    }
    
    /**
     * Looks up the application by the inherited link name; if the lookup throws, the error is
     * logged and null is returned, so callers must cope with a null result.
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
     * Returns rendered builder tasks as HTML for one workflow location of a form, chosen from
     * several optional request parameters.
     */
    public void getBuilderContent() {
        String formLinkName = request.getParameter("formLinkName");
        // These parameters are parsed before the try, so a missing or non-numeric actionType, or a
        // non-numeric id, throws out of the method instead of reaching the logging catch block.
        int actionType = Integer.valueOf(request.getParameter("actionType"));
        String formCompLinkName = request.getParameter("formCompLinkName");
        // Absent optional ids default to -1, which fails every "> 0" test below.
        Long subFormCompID = (request.getParameter("subform_fcid") != null)? Long.valueOf(request.getParameter("subform_fcid")): -1;
        Long eventID = (request.getParameter("eventid") != null)? Long.valueOf(request.getParameter("eventid")): -1;
        Long buttonID = (request.getParameter("buttonid") != null)? Long.valueOf(request.getParameter("buttonid")): -1;

        try {
            // The action type maps to a package component type; when no mapping exists (null), the
            // component is treated as not managed.
            PackageConstants.PackageComponentType packageComponentType = PackageConstants.PackageComponentType.fromDeluegActionType(actionType);
            boolean isManangedComponent = false;
            if (packageComponentType != null) {
                // Form-level workflow types are checked by form link name alone, while field,
                // subform-field and button types are checked by the component link name within the
                // form.
                if (PackageConstants.packageComponentFormWorkflowType.contains(packageComponentType.getIntValue())) {
                    isManangedComponent = PackageUtil.isManagedComponent(packageComponentType, getAppLinkName(), formLinkName, null);
                } else if (PackageConstants.packageComponentFormFieldWorkflowType.contains(packageComponentType.getIntValue()) || PackageConstants.packageComponentFormSubFormFieldWorkflowType.contains(packageComponentType.getIntValue()) || PackageConstants.packageComponentFormButtonWorkflowType.contains(packageComponentType.getIntValue())) {
                    isManangedComponent = PackageUtil.isManagedComponent(packageComponentType, getAppLinkName(), formCompLinkName, formLinkName);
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
            // Branch precedence is event, then subform field, then field, then button, then the
            // form itself; for example eventid=5 with buttonid=9 takes the schedule branch and the
            // button id is ignored.
            if (eventID > 0) {
                jsonArray = DelugePopulationUtil.getBuilderContentForSchedule(getSharedByZUID(),getAppLinkName(), formLinkName, eventID);
            } else if (subFormCompID > 0) {
                jsonArray = DelugePopulationUtil.getBuilderContent(getSharedByZUID(),getAppLinkName(), formLinkName, formCompLinkName, subFormCompID, actionType);
            } else if (formCompLinkName != null) {
                jsonArray = DelugePopulationUtil.getBuilderContent(getSharedByZUID(),getAppLinkName(), formLinkName, formCompLinkName, actionType);
            } else if (buttonID > 0) {
                jsonArray = DelugePopulationUtil.getBuilderContent(getSharedByZUID(),getAppLinkName(), formLinkName, buttonID, actionType);
            } else {
                jsonArray = DelugePopulationUtil.getBuilderContent(getSharedByZUID(),getAppLinkName(), formLinkName, actionType);
            }
            HashMap<String, Object> values = GenerateScript.loadInitialValues(this.getSharedByDisp(), this.getSharedByZUID(), getCurrentAppInstance());
            values.put("taskList", jsonArray);
            values.put("isHtmlView",false);
            String content = "";
            // An empty or null task list produces an empty text/html body rather than an error.
            if (jsonArray != null && jsonArray.length() > 0) {
                content = GenerateScript.getBuilderContentStr(values);
            }
            
            response.setCharacterEncoding("UTF-8");
            response.setContentType("text/html");
            PrintWriter out = response.getWriter();
            out.write(content);
            out.close();
        } catch (Exception ex) {
            try {
                String errorMessage = "AppOwner: ";
                errorMessage += getSharedBy();
                errorMessage += " \n ApplicationID: " + getCurrentAppInstance().getApplicationId();
                errorMessage += " \n Application linkName : " + getCurrentAppInstance().getApplicationLinkName();
                errorMessage += " \n form linkName : " + formLinkName;
                // The parsed request values are logged so the failing branch can be reconstructed.
                errorMessage += " \n action Type : " + actionType;
                errorMessage += " \n formCompLinkName : " + formCompLinkName;
                errorMessage += " \n subFormCompID : " + subFormCompID;
                errorMessage += " \n eventID : " + eventID;
                errorMessage += " \n buttonID : " + buttonID;

                logger.log(Level.SEVERE, CreatorExceptionTag.BUILDER_CONTENT_LOAD_ISSUE.toString() + " :: FILE: Error while loading builder content " + errorMessage, ex);

                
            } catch (Exception e) {
                logger.log(Level.INFO, "Error while loading app definition" + ex.getMessage());
                
            }
        }
    }


    /**
     * Returns rendered builder tasks as HTML for a user-defined function workflow, optionally as a
     * schedule or an HTML view.
     */
    public void getUFBuilderContent() {
        // workflowid is parsed outside the try, so a missing or non-numeric value throws to the
        // caller; the two flags default to false when absent.
        Long workflowid = Long.valueOf(request.getParameter("workflowid"));
        boolean isHtmlView = (request.getParameter("isHtmlView") != null)?Boolean.valueOf(request.getParameter("isHtmlView")):false;
        boolean isScheudle = (request.getParameter("isSchedule") != null)?Boolean.valueOf(request.getParameter("isSchedule")):false;

        try {
            JSONArray jsonArray = null;
            PackageConstants.PackageComponentType packageComponentType = PackageConstants.PackageComponentType.FUNCTION;
            boolean isManangedComponent = false;
            // The managed check always uses the FUNCTION component type with the workflow id.
            isManangedComponent = PackageUtil.isManagedComponent(packageComponentType, workflowid, getAppLinkName());
            if (isManangedComponent) {
                response.setCharacterEncoding("UTF-8");
                response.setContentType("text/html");
                PrintWriter out = response.getWriter();
                out.write("MANAGED COMPONENT");
                out.close();
                return;
            }
            // The schedule flag takes precedence and ignores isHtmlView when fetching tasks,
            // though isHtmlView is still passed to the renderer below.
            if(isScheudle){
                jsonArray = DelugePopulationUtil.getBuilderContentForCSchedule(getSharedByZUID(),getAppLinkName(), workflowid);
            }
            else{
                jsonArray = DelugePopulationUtil.getBuilderContent(getSharedByZUID(),getAppLinkName(), workflowid,isHtmlView);
            }
            HashMap<String, Object> values = GenerateScript.loadInitialValues(this.getSharedByDisp(), this.getSharedByZUID(), getCurrentAppInstance());
            values.put("taskList", jsonArray);
            values.put("isHtmlView",isHtmlView);
            // The localized "click to add" label is supplied to the template alongside the
            // HTML-view flag.
            values.put("clicktoadd", getText("zc.htmlview.clicktoadd"));
            
            String content = "";
            // As in getBuilderContent, an empty task list yields an empty body.
            if (jsonArray != null && jsonArray.length() > 0) {
                content = GenerateScript.getBuilderContentStr(values);
             }
            
            response.setCharacterEncoding("UTF-8");
            response.setContentType("text/html");
            PrintWriter out = response.getWriter();
            out.write(content);
            out.close();
            
        } catch (Exception ex) {
            try {
                String errorMessage = "AppOwner: ";
                errorMessage += getSharedBy();
                errorMessage += " \n ApplicationID: " + getCurrentAppInstance().getApplicationId();
                errorMessage += " \n Application linkName : " + getCurrentAppInstance().getApplicationLinkName();
                errorMessage += " \n workflowid : " + workflowid;
                errorMessage += " \n isHtmlView : " + isHtmlView;
                // Both flags are recorded so it is clear which fetch branch failed.
                errorMessage += " \n isSchedule : " + isScheudle;

                logger.log(Level.SEVERE, CreatorExceptionTag.USER_DEFINED_BUILDER_CONTENT_LOAD_ISSUE.toString() + " :: FILE: Error while loading user defined builder content " + errorMessage, ex);

                
                
            } catch (Exception e) {
                logger.log(Level.INFO, "Error while loading app definition" + ex.getMessage());
                
            }
        }
    }



}
