/*
 * Turns the link settings of page elements (buttons and links that open a form, report, page,
 * function, web URL or report action) into the forms each stage needs, and builds image, profile
 * and action URLs for rendering. getLinkData and getLinkDataIds resolve link names from saved
 * markup into ids, recording each referenced component with the draft DAO.
 * getLinkDataFromInlineMeta rebuilds a config JSON from stored element params. updateLinkData,
 * updateLinkDataEdit and updateLinkDataInParamMap turn ids back into link names, editor fields or
 * a render map. Most methods read a shared context map (request, application, view id, draft DAO)
 * and the Variables held by AuthUtil.
 */
package com.zoho.creator.page.util;

import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.BusinessUtil;
import com.adventnet.appcreator.util.DataModelConstants;
import com.adventnet.appcreator.util.DomainUtil;
import com.adventnet.appcreator.util.EncryptionUtil;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.zoho.creator.authorization.Variables;
import com.zoho.creator.authorization.util.AuthUtil;
import com.zoho.creator.authz.integrator.IAMIntegrator;
import com.zoho.creator.config.util.PropertiesUtil;
import com.zoho.creator.edit.application.deluge.DelugeAppBean;
import com.zoho.creator.edit.util.ClientPortalUtil;
import com.zoho.creator.edit.util.EnvironmentUtil;
import com.zoho.creator.edit.util.ReportBuilderUtil;
import com.zoho.creator.edit.util.ZohoCreatorUtil;
import com.zoho.creator.edit.view.layout.Actions;
import com.zoho.creator.entitymodel.appcreator.Custom_Workflow;
import com.zoho.creator.entitymodel.appcreator.Customer_Portals;
import com.zoho.creator.live.util.LiveUtil;
import com.zoho.creator.metaobject.MetaManagerBean;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.metaobject.ZCPage;
import com.zoho.creator.metaobject.ZCView;
import com.zoho.creator.metaobject.instance.ZCForm;
import com.zoho.creator.metaobject.instance.ZCFormField;
import com.zoho.creator.metaobject.zcaccount.ZCAccountUsers;
import com.zoho.creator.page.dao.PageDraftDAO;
import com.zoho.creator.page.dataconnector.ElementsImpl;
import com.zoho.creator.page.draft.util.ComponentDraftUtil;
import com.zoho.creator.page.draft.util.ElementValidator;
import com.zoho.creator.page.object.PageDataManager;
import com.zoho.creator.staticresource.util.StaticResourceUtil;
import com.zoho.dashboard.common.element.PageBaseLiveElement;
import com.zoho.dashboard.common.params.ElementParam;
import com.zoho.dashboard.element.util.PageElementUtil;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;

import org.json.JSONArray;
import org.json.JSONObject;
import org.w3c.dom.Element;

/**
 * Holds only static helpers with no instance state; everything a call needs comes from its
 * arguments, the context map or AuthUtil.variables.
 */
public class DataUtil {
    
    /**
     * Records lookup failures that the URL and link helpers catch and then continue past, keeping
     * their fallback values.
     */
    private static Logger logger = Logger.getLogger(DataUtil.class.getName());
    
    /**
     * Builds one of three image URL shapes: an absolute private-link URL when a privatelink
     * parameter is present, an absolute PDF-render URL with a freshly generated encrypted authKey
     * when the isPagePdf attribute is set, and otherwise a server-relative pageImage path.
     */
    public static Object getImageUrlForLive(Object req,String fileName) throws Exception {
                
        HttpServletRequest request = (HttpServletRequest) req;
        String imgUrl = "";
        // The private-link URL uses the raw ZC-AppLinkName parameter, so no production-name
        // mapping is applied on this path.
        if(request.getParameter("privatelink")!=null) {
            imgUrl = PagesUtil.getServerPrefix(request)+"/app/"+request.getAttribute("sharedByDisp")+"/"+request.getParameter("ZC-AppLinkName")+"/"+request.getParameter("ZC-ComponentName") +"/pageImage/"+request.getParameter("privatelink")+"?fileName="+fileName+"&isCompressed=false";
        } else {
            String appLinkName = request.getParameter("ZC-AppLinkName");
            // If the environment lookup fails, the error is logged and the request's own app link
            // name is kept, so the URL is still built.
            try {
                appLinkName = EnvironmentUtil.getProductionAppLinkName(appLinkName);
            } catch (Exception ex) {
                logger.log(Level.SEVERE, ex.getMessage(), ex);
            }
            if (request.getAttribute("isPagePdf") != null) {
                // The PDF renderer fetches images outside the browser session, so it gets a full
                // scheme-and-host URL and an authKey instead of the relative path.
                imgUrl = PagesUtil.getScheme(request)+"://"+DomainUtil.getRebrandDomainForKey("creatorappservername")+"/"+ request.getAttribute("sharedByDisp") + LiveUtil.getEnvironmentUrlFragment(appLinkName) + "/" + request.getParameter("ZC-ComponentName") + "/template-pdf-image?fileName=" + fileName + "&isCompressed=false&authKey="+(new EncryptionUtil()).generateEncryptedKey();
            } 
            else {
                // For example, owner "acme", component "home" and file "a.png" give "/acme" + the
                // environment fragment + "/home/pageImage?fileName=a.png&isCompressed=false".
                imgUrl = "/"+request.getAttribute("sharedByDisp")+ LiveUtil.getEnvironmentUrlFragment(appLinkName) + "/"+ request.getParameter("ZC-ComponentName") +"/pageImage?fileName="+fileName+"&isCompressed=false";
            }
        }
        return imgUrl;
    }
    
    /**
     * Builder-side counterpart of getImageUrlForLive: always returns an absolute /appbuilder/ URL,
     * built from the request's appLinkName attribute after mapping it to its production name.
     */
    public static Object getImageUrl(Map<String, Object> contextMap, String fileName) {
        
        HttpServletRequest request = (HttpServletRequest) contextMap.get("request");
        String appLinkName = (String)request.getAttribute("appLinkName");
        try {
            appLinkName = EnvironmentUtil.getProductionAppLinkName(appLinkName);
        } catch (Exception ex) {
            logger.log(Level.SEVERE, ex.getMessage(), ex);
        }
        String imgUrl = AppCreatorUtil.getServerPrefix(request)+"/appbuilder/"+request.getAttribute("sharedByDisp")+"/"+appLinkName+"/pageImage?fileName="+fileName+"&isCompressed=false";
        return imgUrl;
    }
    
    /**
     * Returns the thumbnail URL for the logged-in user's profile picture, or an empty string for
     * portal users who have no usable image.
     */
    public static Object getUserProfileImageUrl(Map<String, Object> contextMap) throws Exception {
        HttpServletRequest request=(HttpServletRequest) contextMap.get("request");
        Variables variables = (Variables) AuthUtil.variables.get();
        String url;
        // A private-link view has no logged-in user, so the id becomes -1. Otherwise the login
        // user id string must parse as a long, or NumberFormatException is thrown.
        long loginZuid=!contextMap.containsKey("privatelink")?Long.parseLong(AppCreatorUtil.getLoginUserZuid()):-1;
        
        // Portal users take their image from the portal's own profile endpoint, keyed by the
        // portal id rather than by the user id.
        if(variables != null && variables.isCustomerPortal()){
            ZCApplication app=(ZCApplication) contextMap.get("zcapp");
            Customer_Portals portal=app.getCustomerPortalEntity();
            // Returns an empty string when the application has no portal entity or the user is a
            // mobile portal user, so callers must handle an empty URL.
            if(portal == null || ClientPortalUtil.isMobilePortalUser(loginZuid)) {
                return "";
            }else {
                String clientZAID = String.valueOf(portal.getIamPortalId());
                String imageUrl=DataModelConstants.IAM_PORTAL_CONTEXT+"/profile/client/" + clientZAID + "/file";
                // Only on-premise setups add the thumbnail, user id and nps=404 query to the
                // portal image path.
                if(ZohoCreatorUtil.IS_ONPREMISE) {
                    imageUrl+="?fs=thumbnail&ID="+loginZuid+"&nps=404";
                }
                return imageUrl;
            }
        }
        
        // On-premise installs serve profile files under an extra "/static" segment of the profile
        // server URL.
        url=IAMIntegrator.getProfileServerURL()+(ZohoCreatorUtil.IS_ONPREMISE?"/static":""); //$NON-NLS-1$ //$NON-NLS-2$
        url += "/file?fs=thumb&ID="+loginZuid;
      
        return url;

    }
    
    /**
     * Fills linkConfig in place with link names resolved from the stored ids, and returns the same
     * object. A missing or unrecognised componenttype leaves it unchanged.
     */
    public static JSONObject updateLinkData(JSONObject linkConfig) throws Exception {
                
        MetaManagerBean mmb=MetaManagerBeanImpl.getInstance();
        
        
        if(linkConfig.has("componenttype")) {
            switch(linkConfig.getString("componenttype")) {
                case "form" : 
                    // For a form, formid alone locates the component and its owning application,
                    // so appId is not read.
                    ZCForm form=(ZCForm)(Object)mmb.getForm(linkConfig.getLong("formid"));
                    linkConfig.put("formLinkName", form.getLinkName());
                    linkConfig.put("appname", form.getApplication().getApplicationLinkName());
                    break;
                case "report" : 
                    ZCApplication zcapp=mmb.getApplication(linkConfig.getLong("appId"));
                    // Reports are found through the application named by appId, with formid used
                    // as the page component id.
                    linkConfig.put("reportLinkName", zcapp.getPageComponentName(linkConfig.getLong("formid")));
                    linkConfig.put("appname", zcapp.getApplicationLinkName());
                    break;
                case "page" : 
                    ZCPage page=mmb.getZCPage(linkConfig.getLong("formid"));
                    linkConfig.put("pageLinkName", page.getLinkName());
                    linkConfig.put("appname", page.getApplication().getApplicationLinkName());
                    break;
                // A stored function name "ns.fn" becomes nameSpace "ns" and functionName "fn".
                // Only the first two dot-separated segments are used.
                case "customAction" :
                    
                    Long appid=linkConfig.getLong("appId");
                    String wholeFunctionName= mmb.getApplication(appid).getCompleteFunctionName(linkConfig.getLong("functionId"));
                    String functionName="";
                    if(wholeFunctionName.contains("."))
                    {
                        String[] valueData = wholeFunctionName.split("\\.");
						
                        String nameSpace=valueData[0];
                        functionName=valueData[1];
                        linkConfig.put("nameSpace", nameSpace);
                    }
                    else
                    {
                        linkConfig.put("nameSpace", "Default");
                    }
                    linkConfig.put("functionName", functionName);
                    linkConfig.put("appname", mmb.getApplication(appid).getApplicationLinkName());
                    break;
            }
        }
        return linkConfig;
    }
    
    /**
     * Converts a stored link config into the editor's shape in place: ids move to actionAppId and
     * actionCompId, and fields the editor does not use are removed. componenttype is always
     * dropped at the end.
     */
    public static JSONObject updateLinkDataEdit(JSONObject linkConfig,Map<String, Object> contextMap) throws Exception {
        
        MetaManagerBean mmb=MetaManagerBeanImpl.getInstance();
        
        if(linkConfig.has("componenttype")) {
            switch(linkConfig.getString("componenttype")) {
                case "form" : 
                case "report" : 
                case "page" :
                    // Form, report and page links share one editor shape, so their ids are copied
                    // under neutral keys before the original keys and window are removed.
                    linkConfig.put("actionAppId", linkConfig.getLong("appId"));
                    linkConfig.put("actionCompId", linkConfig.getLong("formid"));
                    
                    linkConfig.remove("formid");
                    linkConfig.remove("appId");
                    linkConfig.remove("window");
                    break;
                
                case "customAction":
                    Long appid=linkConfig.getLong("appId");
                    // A failed function lookup is logged and skipped. actionAppId and the
                    // parameter rows are still written.
                    try{
                        String wholeFunctionName =mmb.getApplication(appid).getCompleteFunctionName(linkConfig.getLong("functionId"));
                        String functionName="";
                        if(wholeFunctionName.contains("."))
                        {
                            String[] valueData = wholeFunctionName.split("\\.");

                            String nameSpace=valueData[0];
                            functionName=valueData[1];
                            linkConfig.put("nameSpace", nameSpace);
                        }
                        else
                        {
                            linkConfig.put("nameSpace", "Default");
                        }
                    }catch(Exception ex){
                    logger.log(Level.SEVERE,ex.getMessage(),ex);
                    }
                    linkConfig.put("actionAppId", ""+appid);
                    JSONArray paramRow=new JSONArray();
                    // "parameters" must already hold a JSONArray. This cast sits outside the try,
                    // so any other type stops the conversion.
                    JSONArray params=(JSONArray)linkConfig.get("parameters");
                    PageDataManager pageObj =new PageDataManager();
                    try{
                    // If the argument lookup throws, paramRow stays empty and an empty parameters
                    // array is written.
                    Map<String, Object> parameterMap = pageObj.getFunctionArg(linkConfig.getLong("functionId"),appid);
                    
                        if(parameterMap.containsKey("args"))
                        {
                            JSONArray functionParams=(JSONArray)parameterMap.get("args");

                             // Pairs each declared function argument with the stored value at the
                             // same index, giving rows like ["varName","value"]. Surplus stored
                             // values are dropped.
                             for(int i=0;i<functionParams.length();i++)
                            {
                                JSONArray temp=new JSONArray();
                                temp.put(functionParams.optJSONObject(i).opt("varName"));
                                String param=params.optString(i);
                                if(param==null) {
                                    temp.put("");	
                                } 
                                else {
                                    // Removes the quotes around a wrapped placeholder, so
                                    // "'${name}'" becomes "${name}" in the editor row.
                                    if(param.startsWith("'${")) {
                                        param=param.replace("'${", "${").replace("}'", "}");
                                    }
                                    temp.put(param);
                                }
                                paramRow.put(temp);
                            }
                        }
                    }catch(Exception ex){
                    logger.log(Level.SEVERE,ex.getMessage(),ex);
                    }
                    linkConfig.put("parameters", paramRow);
                    linkConfig.remove("appId");
                    
                    break;
                    
                case "reportAction":
                    // A custom report action that no longer exists on the view empties the whole
                    // config, which tells the caller the link is gone.
                    if(linkConfig.getString("actionName").equalsIgnoreCase("CustomAction")) {
                        Actions customAction = mmb.getView(Long.valueOf(contextMap.get("viewId").toString())).getCustomActionForActionId(Long.valueOf(linkConfig.get("actionId").toString()));
                        if(customAction == null) {
                            linkConfig.clear();
                        }
                    }
                    
                    linkConfig.remove("actionName");
                    
                    break;
               
                    
            }
            linkConfig.remove("componenttype");
        }
        return linkConfig;
    }
    
    /**
     * Builds a separate render map (link names, function name or URL) without modifying
     * linkConfig. An empty action yields an empty map.
     */
    public static Map<String, Object> updateLinkDataInParamMap(ElementParam elemParam,Map<String, Object> contextMap) throws Exception {
        Map<String, Object> paramMap = new HashMap<>();
        
        if(!((String)elemParam.getParam("action")).isEmpty()) {
            // Buttons keep their link settings under "config" and other element types under
            // "linkConfig". Both are expected to be JSONObjects.
            JSONObject linkConfig = ((String)elemParam.getParam("eltype")).equalsIgnoreCase("button")?(JSONObject)elemParam.getParam("config"):(JSONObject)elemParam.getParam("linkConfig");
            if(linkConfig.has("componenttype")) {
                MetaManagerBean mmb=MetaManagerBeanImpl.getInstance();
                
                switch(linkConfig.getString("componenttype")) {
                    case "form" :
                        ZCForm form=(ZCForm)(Object)mmb.getForm(linkConfig.getLong("formid"));
                        paramMap.put("componentLinkName", form.getLinkName());
                        paramMap.put("appLinkName", form.getApplication().getApplicationLinkName());
                        break;
                    case "report" :
                        ZCApplication zcapp=mmb.getApplication(linkConfig.getLong("appId"));
                        // In an eDiscovery context, a link to a report is disabled both in the
                        // returned map and on the element param, and the map is returned at once.
                        if(contextMap.containsKey("isViaEdiscovery") && zcapp.getAppComponentsDetails().isReport(Long.valueOf("" + linkConfig.get("formid")))) {
                            paramMap.put("action","");
                            elemParam.updateParam("action", "");
                            return paramMap;
                        }
                        // formid is read through its string form, so it may be stored either as a
                        // number or as a numeric string.
                        paramMap.put("componentLinkName", zcapp.getPageComponentName(Long.valueOf("" + linkConfig.get("formid"))));
                        paramMap.put("appLinkName", zcapp.getApplicationLinkName());
                        break;
                    case "page" :
                        ZCPage page=mmb.getZCPage(linkConfig.getLong("formid"));
                        paramMap.put("componentLinkName", page.getLinkName());
                        paramMap.put("appLinkName", page.getApplication().getApplicationLinkName());
                        break;
                    case "customAction":
                        Long appid=linkConfig.getLong("appId");
                        String wholeFunctionName= mmb.getApplication(appid).getCompleteFunctionName(linkConfig.getLong("functionId"));
                        // Unlike the editor conversion, the full function name including its
                        // namespace is passed on here.
                        paramMap.put("functionName", wholeFunctionName);
                        paramMap.put("appLinkName", mmb.getApplication(appid).getApplicationLinkName());
                        break;
                    case "weburl":
                        paramMap.put("url", linkConfig.getString("url"));
                        break;
                    case "reportAction":
                        
                        if(linkConfig.getString("actionName").equalsIgnoreCase("CustomAction")) {
                            
                            // Matches the view's custom actions by comparing workflowId and
                            // actionId as strings, so 42 and "42" are equal. When a match is
                            // found, its displayName becomes actionName.
                            boolean actionExists = mmb.getView(Long.valueOf(contextMap.get("viewId").toString())).getCustomActions().stream().map(obj -> (JSONObject)obj).filter(action -> action.has("workflowId") && action.get("workflowId").toString().equals(linkConfig.get("actionId").toString())).findFirst().map(action -> {
                                paramMap.put("actionName", action.getString("displayName"));
                                return true;
                            }).orElse(false);
                            
                            // A vanished action blanks "action" in the render map only. The
                            // element param itself is left unchanged.
                            if(!actionExists) {
                                paramMap.put("action","");
                            }
                        }
                        
                        break;
                    
                }
            }
        }
        return paramMap;
    }
    
    
    /**
     * Reads a link from markup attributes into config and registers each referenced form, report,
     * page or function with the draft DAO passed in config under "draftDao".
     */
    public static JSONObject getLinkData(Element element, JSONObject config) throws Exception {
        MetaManagerBean mmb=MetaManagerBeanImpl.getInstance();
        
        String type= element.getAttribute("action");
        config.put("componenttype", PageElementUtil.getBtnType(type));
        PageDraftDAO dao=(PageDraftDAO) config.get("draftDao");
        
        if(type.equalsIgnoreCase("link")) {
            // DOM getAttribute returns an empty string for an absent attribute, so a link without
            // a url stores "".
            config.put("url", element.getAttribute("url"));
        } else if(type.equalsIgnoreCase("form") || type.equalsIgnoreCase("report") || type.equalsIgnoreCase("page")) {
            
            
            String appLinkName=""+element.getAttribute("appLinkName");
            String FormLinKName=""+element.getAttribute("componentLinkName");
            
            ZCApplication app=mmb.getApplication(appLinkName);
            
            config.put("appname", app.getApplicationLinkName());
            // "parameters" takes precedence. The legacy "params" attribute is read only when
            // "parameters" is absent.
            config.put("parameters", element.hasAttribute("parameters")?element.getAttribute("parameters"):element.getAttribute("params"));
            if(type.equalsIgnoreCase("form")) {
                ZCForm form=app.getForm(FormLinKName);
                config.put("formid", ""+form.getFormId());
                dao.updatePageComps(form.getFormId());
                config.put("formLinkName", form.getFormLinkName());
            }
            else if(type.equalsIgnoreCase("report")) {
                ZCView view=app.getView(FormLinKName);
                config.put("formid", ""+view.getViewId());
                dao.updatePageComps(view.getViewId());
                config.put("reportLinkName", view.getViewLinkName());
            }
            else  {
                ZCPage page=app.getZCPage(FormLinKName);
                // A page's id is its page component id, not a form or view id, and that id is both
                // registered and stored as formid.
                dao.updatePageComps(page.getPageComponentTable().getPageComponentId());
                config.put("formid", ""+page.getPageComponentTable().getPageComponentId());
                config.put("pageLinkName", page.getLinkName());

            }
        }
        else if (type.equalsIgnoreCase("Function")){
            String appLinkName=""+element.getAttribute("appLinkName");
            String functionName=""+element.getAttribute("functionName");
            // Validates the function before any config is written, so a failure here leaves config
            // without function details.
            ElementValidator.isValidFunction(appLinkName, functionName);
            
            String parametersString = element.hasAttribute("parameters")?element.getAttribute("parameters"):element.getAttribute("params");
            // The attribute holds comma-separated JSON values, so wrapping it in brackets parses
            // them as one array: "a",1 becomes ["a",1].
            JSONArray params = new JSONArray("[" + parametersString + "]");
            
            ZCApplication app=mmb.getApplication(appLinkName);
            
            config.put("appname", app.getApplicationLinkName());
            config.put("parameters", params);
            String nameSpace="";
            if(functionName.contains("."))
            {
                String[] valueData = functionName.split("\\.");
                
                nameSpace=valueData[0];
                functionName=valueData[1];
                config.put("nameSpace", nameSpace);
            }
            else
            {
                config.put("nameSpace", "Default");
            }
            config.put("functionName", functionName);
            Long workflowid=null;
            Custom_Workflow custWf=app.getFunctionRow(functionName, nameSpace);
            workflowid=custWf.getFunctionId();
            // Records the function id as used by the draft, in the same way updatePageComps does
            // for components.
            dao.updateFuncComps(workflowid);
            config.put("functionId", ""+workflowid);
            config.put("appId", ""+app.getApplicationId());
            
            config.put("successMsg", element.getAttribute("successMsg"));
            
        }
        
        // Removes the DAO so that only JSON data stays in the returned config.
        config.remove("draftDao");
        return config;
    }
    
    /**
     * Rebuilds a link config from stored element params, roughly the reverse of
     * updateLinkDataEdit. Which keys are written depends on the button type derived from "action".
     */
    public static JSONObject getLinkDataFromInlineMeta(ElementParam elemParam) throws Exception {
        JSONObject config = new JSONObject();
        String type = (String)elemParam.getParam("action");
        String compType = PageElementUtil.getBtnType(type);
        config.put("componenttype", compType);
        
        // Window and popup settings are stored for every navigating action. They are skipped for
        // "none" and for report actions, which run in place.
        if(!type.equalsIgnoreCase("none") && !compType.equalsIgnoreCase("reportAction")) {
            String target = (String)elemParam.getParam("target");
            config.put("window",target);
            // "target" must be non-null here. Popup size is stored only when the target is
            // "popup", compared without regard to case.
            if(target.equalsIgnoreCase("popup")) {
                config.put("popupWidth", (Object)elemParam.getParam("popupWidth"));
                config.put("popupHeight", (Object)elemParam.getParam("popupHeight"));
            }
        }
        if(compType.equalsIgnoreCase("weburl")) {
            config.put("url", (Object)elemParam.getParam("url"));
        } else if(compType.equalsIgnoreCase("form") || compType.equalsIgnoreCase("report") || compType.equalsIgnoreCase("page")) {
            
            config.put("appId", (Object)elemParam.getParam("actionAppId") );
            config.put("formid", (Object)elemParam.getParam("actionCompId") );
            config.put("parameters", elemParam.getParam("parameters") != null ? (Object)elemParam.getParam("parameters") : (Object)elemParam.getParam("params"));
        }
        else if(compType.equalsIgnoreCase("customAction")) {
            String parametersString = elemParam.getParam("parameters") != null ? (String)elemParam.getParam("parameters") : (String)elemParam.getParam("params");
            // Parameters are split on every comma, so "a,b" gives ["a","b"]. A value that itself
            // contains a comma is split as well.
            JSONArray parameters = new JSONArray(Arrays.asList(parametersString.split(",")));
            config.put("parameters", parameters);
            config.put("functionId", (Object)elemParam.getParam("functionId"));
            config.put("appId",(Object)elemParam.getParam("actionAppId"));
            config.put("successMsg", (Object)elemParam.getParam("successMsg"));
            String executeActionWorkflow = (String) elemParam.getParam("executeWorkflow");
            config.put("executeWorkflow", executeActionWorkflow);
            // Any mode other than "atOnce" shows a confirmation, so its message and button labels
            // are copied. "executeWorkflow" must be non-null.
            if(!executeActionWorkflow.equalsIgnoreCase("atOnce")) {
                config.put("confirmationMsg", (Object)elemParam.getParam("confirmationMsg"));
                config.put("confirmButtonText", (Object)elemParam.getParam("confirmButtonText"));
                config.put("cancelButtonText", (Object)elemParam.getParam("cancelButtonText"));
            }
            
        }
        else if(compType.equalsIgnoreCase("reportAction")) {
            // For report actions, actionName keeps the raw action such as "CustomAction". Only
            // custom actions also need an actionId.
            config.put("actionName", (Object)elemParam.getParam("action"));
            
            if(type.equalsIgnoreCase("CustomAction")) {
                config.put("actionId", (Object)elemParam.getParam("actionId"));
            }
        }
        return config;
    }
    
    /**
     * Parses "12.34" into {12, 34} and "12" into {12}. Segments after the second are ignored,
     * "5.5" yields a single id, and non-numeric parts throw NumberFormatException.
     */
    public static Set<Long> getFieldIdFromString(String fieldIdStr) {
        Set<Long> field = new HashSet<>();
        if(fieldIdStr.contains(".")){
            String[] fields=fieldIdStr.split("\\.");
            field.add(Long.parseLong(fields[0]));
            field.add(Long.parseLong(fields[1]));
        }
        else{
            field.add(Long.parseLong(fieldIdStr));
        }
        return field;
    }
    
    /**
     * Records the component, function or layout field that an element's link refers to, using the
     * DAO stored in the context map under "drafDao".
     */
    public static void addLinkData(Map<String, Object> contextMap, ElementParam elemParam) throws Exception {
        PageDraftDAO dao=(PageDraftDAO) contextMap.get("drafDao");
        
        if(!((String)elemParam.getParam("action")).isEmpty()) {
            switch(PageElementUtil.getBtnType((String)elemParam.getParam("action"))) {
                case "form" : 
                case "report" : 
                case "page":
                    // The ids must be Long values. An id of 0 means no component was chosen, so
                    // nothing is recorded.
                    Long compId=(Long)elemParam.getParam("actionCompId");
                    if(!compId.equals(0L)) {
                        dao.updatePageComps(compId);
                        dao.updatePageCompUsage(compId, "Panel");
                    }
                    break;
                case "customAction":
                Long functionId=(Long)elemParam.getParam("functionId");
                if(!functionId.equals(0L)) {
                    dao.updateFuncComps(functionId);
                }
                break;
                case "reportAction":
                Long reportActionId=(Long)elemParam.getParam("actionId");
                // Custom report actions are stored as layout fields of the view, not as page
                // components, so they go through updateLayoutFieldArray.
                if(reportActionId!=null && !reportActionId.equals(0L)){
                    updateLayoutFieldArray(reportActionId.toString(), "customAction", contextMap);
                }
                break;
            }
        }
    }
    
    /**
     * Returns the href for an element's action. Types other than web URL, form, report and page
     * get an empty string.
     */
    public static String generateURLForAction(JSONObject config,Map<String, Object> contextMap, String elementId) throws Exception {
                
        String urlString = "";
        String type = config.getString("componenttype");
        
        if(type.equalsIgnoreCase("weburl")) {
            urlString = config.getString("url").trim();
            // Page parameters are substituted before the scheme check, so a placeholder can supply
            // the host or the whole URL.
            urlString = PageElementUtil.prepareTextWithParam(""+urlString, (Map<String, Object>) contextMap.get("pageParams"));
            Boolean isMailTo = urlString.contains("mailto:");
            Boolean isTel = urlString.contains("tel:");
            
            if(!urlString.startsWith("http") && !urlString.startsWith("#") && !isMailTo && !isTel){
                urlString = "http://"+urlString;
            }
            urlString = LiveUtil.replaceWithCreatorAppDomain(urlString);
                                          
        } else if(type.equalsIgnoreCase("form") || type.equalsIgnoreCase("report") || type.equalsIgnoreCase("page")) {
            
            ZCApplication app = (ZCApplication)contextMap.get("zcapp");
            Variables var = (Variables) AuthUtil.variables.get();
            
            // Permalink and embedded views need their own URL format. The boolean passed on tells
            // the builder whether the target lies in the current application.
            if(var.isPerma() || var.isEmbed()) {
                urlString = PagesUtil.getURLStringForPerma(config, app.getApplicationLinkName().equals(config.getString("appname")));
            } else {
                urlString = PagesUtil.getURLStringForCompId(config, app.getApplicationLinkName().equals(config.getString("appname")));                
            }
        } else{
                return "";
        }
        
                        
        return urlString;
    }
    /**
     * Adds the predefined system variables (admin and login user, app URI, current date and time,
     * app name and client IP) to paramMap, and returns the same map.
     */
    public static Map<String, Object> prepareZohoVariables(Map<String, Object> contextMap,Map<String, Object> paramMap) throws Exception {
        ZCApplication application = (ZCApplication) contextMap.get("zcapp");
        String applinkName = application.getApplicationLinkName();
        MetaManagerBeanImpl.getInstance();
        Variables variables = (Variables) AuthUtil.variables.get();
        paramMap.put("zoho.adminuserid", ZCAccountUsers.getInstance().getSuperAdminEmail());
        paramMap.put("zoho.adminuser", variables.getScope().getScopeName());
        paramMap.put("zoho.loginuserid", AppCreatorUtil.getLoginUserEmail());
        paramMap.put("zoho.loginuser", variables.getLogin().getLoginName());
        paramMap.put("zoho.loginuser.name", variables.getLogin().getName());
        
        // The app URI is built from the admin scope name put just above, giving "/<scope>/<app>/".
        // That entry must therefore be filled before this line runs.
        String appUri="/"+paramMap.get("zoho.adminuser")+"/"+applinkName+"/";
		paramMap.put("zoho.appuri", appUri);
        // Both formatters use the application's time zone, not the server's. The time pattern is
        // the app's date pattern plus " HH:mm:ss", so a "dd-MM-yyyy" app yields "dd-MM-yyyy
        // HH:mm:ss".
        SimpleDateFormat DateFormat=new SimpleDateFormat(application.getDateFormat());
		DateFormat.setTimeZone(TimeZone.getTimeZone(application.getTimeZone()));

		SimpleDateFormat TimeFormat=new SimpleDateFormat(application.getDateFormat()+" HH:mm:ss");
		TimeFormat.setTimeZone(TimeZone.getTimeZone(application.getTimeZone()));
        paramMap.put("zoho.currentdate", DateFormat.format(new Date()));
        paramMap.put("zoho.currenttime", TimeFormat.format(new Date()));
        paramMap.put("zoho.appname", applinkName);
        HttpServletRequest request=(HttpServletRequest) contextMap.get("request");
        paramMap.put("zoho.ipaddress", request.getRemoteAddr());
        
        return paramMap;
    }
    /**
     * Turns link names on an element into ids, writing each id both to the returned map and back
     * onto elemParam so the saved element keeps them.
     */
    public static Map<String, String> getLinkDataIds(ElementParam elemParam,Map<String, Object> contextMap) throws Exception {
        Map<String, String> attrMap = new HashMap<>();
        
        String type = (String)elemParam.getParam("action");

        if(!type.isEmpty()) {
            
            if(type.equalsIgnoreCase("CustomAction")) {
                
                String actionName = (String) elemParam.getParam("actionName");
                Object customActionId = null;
                // During import the view is not persisted yet, so its actions are found by
                // scanning the View_Actions rows of the imported data object. The first row with a
                // matching ACTION_NAME wins.
                if(contextMap.containsKey("isImport")) {
                    Iterator<Row> viewActions = ((DataObject)contextMap.get("viewDataObj")).getRows("View_Actions");
                    while(viewActions.hasNext()) {
                        Row viewAction = viewActions.next();
                        if(actionName.equals(viewAction.get("ACTION_NAME"))) {
                            customActionId = viewAction.get("ACTION_ID");
                            break;
                        }
                    }
                } else {
                    Actions customAction = ReportBuilderUtil.getCustomAction(actionName, "ACTION_NAME",(Long) contextMap.get("viewId"));
                    customActionId = customAction.getActionId();
                }
                
                // If no action matches, customActionId stays null and this toString throws.
                elemParam.updateParam("actionId", customActionId.toString());
                attrMap.put("actionId", customActionId.toString());
                
            } else if(!type.equalsIgnoreCase("openurl") && !type.equalsIgnoreCase("share") && !type.matches("EditRecord|DeleteRecord|DuplicateRecord")) {

                String appLinkName=""+elemParam.getParam("appLinkName");
                // The app link name is first mapped to the current environment, and that mapped
                // name is what gets stored and used for the lookups below.
                appLinkName = ElementsImpl.getAppLinkNameForEnvironment(appLinkName, contextMap);
                
                attrMap.put("appLinkName", appLinkName);
                elemParam.updateParam("appLinkName", appLinkName);
                ComponentDraftUtil CDUObj=(ComponentDraftUtil) contextMap.get("componentDraftUtilObj");
                
                DelugeAppBean app=CDUObj.getAppBean(appLinkName);
                String actionAppId=""+app.getAppID();
                attrMap.put("actionAppId", actionAppId);
                elemParam.updateParam("actionAppId", actionAppId);
                
                if(type.equalsIgnoreCase("executefunction")){
                    
                    String functionName=""+elemParam.getParam("functionName");
                    String nameSpace="";
                    // Splits "ns.fn" into namespace and name. Without a dot, the lookup uses an
                    // empty namespace.
                    if(functionName.contains("."))
                    {
                        String[] valueData = functionName.split("\\.");

                        nameSpace=valueData[0];
                        functionName=valueData[1];
                    }
                    String workflowid=null;
                    
                    Hashtable<String,Object> custWf=app.getFunction(functionName,nameSpace);
                    if(custWf==null){
                        throw new Exception("Function does not exist - "+functionName);
                    }
                    // The function entry may carry its id as functionID or as workflowID, and
                    // functionID is preferred when both are present.
                    if(custWf.containsKey("functionID")){
                        workflowid=""+custWf.get("functionID");
                    }
                    else{
                        workflowid=""+custWf.get("workflowID");
                    }
                    attrMap.put("functionId", workflowid);
                    elemParam.updateParam("functionId", workflowid);
                    
                }
                else{
                    String compLinKName=""+elemParam.getParam("componentLinkName");
                    String actionCompId="";
                    // Types other than openform, openreport and openpage leave actionCompId as an
                    // empty string.
                    if(type.equalsIgnoreCase("openform")) {
                        actionCompId = ""+CDUObj.getPageComponentId("form",compLinKName,appLinkName);
                    }
                    else if(type.equalsIgnoreCase("openreport")) {
                        actionCompId = ""+CDUObj.getPageComponentId("report",compLinKName,appLinkName);
                    }	
                    else if(type.equalsIgnoreCase("openpage")) {
                        actionCompId = ""+CDUObj.getPageComponentId("page",compLinKName,appLinkName);
                    }
                    attrMap.put("actionCompId", actionCompId);
                    elemParam.updateParam("actionCompId", actionCompId);
                }
            }
        }
        
        return attrMap;
    }
    
    /**
     * Renders the mobile error template for an element that failed to load, filling its param map
     * with the localized message, the type's image and an admin hint.
     */
    public static StringBuilder getErrorContent(PageBaseLiveElement element,String eltype) throws Exception {
        Map<String, Object> paramMap = element.getElementParamMap();
        
        Locale locale=AppCreatorUtil.getLocale((HttpServletRequest) element.contextMap.get("request"));
        paramMap.put("text1", AppCreatorUtil.getMessage(locale,"zcpage.live." + eltype + ".errormsg"));
        
        // Development setups load images from the rebranded live server, and other setups from the
        // configured static image server.
        String imageServerPrefix = PropertiesUtil.StaticResource.getIsDevSetup()?("https://" + BusinessUtil.getRebrandValForKey("creatorliveserver") + "/creator"):("https://" + PropertiesUtil.StaticResource.getImageServer()+"/creator");
        // Spaces in the element type become underscores in the image name, so "bar chart" resolves
        // "images/pages/bar_chart.png".
        String type=paramMap.get("type").toString().replace(' ', '_');
        String imgURL=StaticResourceUtil.getResolvedFilePath("images/pages/"+type+".png", imageServerPrefix);

        paramMap.put("imgURL", imgURL);
        
        // Only users who are not super admins are told to contact the admin. Super admins get an
        // empty second line.
        if(!((Variables) AuthUtil.variables.get()).isSuperAdmin()) {
            paramMap.put("text2", AppCreatorUtil.getMessage(locale,"zcpage.live.contactadminerrormsg"));
        }
        else{
            paramMap.put("text2", "");
        }
        
        StringBuilder zml = element.processClientResource(new String[]{"mobileZml", "error.ftl"});
        
        return zml;
    }

    /**
     * Builds one layout-field record describing a form field or a view custom action and saves it
     * through the "drafDao" DAO. Unresolvable ids return early without saving.
     */
    public static void updateLayoutFieldArray(String layoutCompId,String layoutCompType,Map<String, Object> contextMap) throws Exception{
        JSONObject layoutCompObj = new JSONObject();
        switch(layoutCompType){
            case "formField":
                
                // An id like "101.202" refers to field 202 reached through mapping field 101. A
                // leading dot fails the > 0 test, so no split is made for it.
                if(layoutCompId.indexOf(".")>0){
                    String[] Ids=layoutCompId.split("\\.");
                    layoutCompId=Ids[1];
                    String mappingFormCompId = Ids[0];
                    layoutCompObj.put("mappingFormCompId",Ids[0]);
                    ZCFormField mappingField = ComponentDraftUtil.getField(Long.valueOf(mappingFormCompId));
                    // A missing mapping field ends the call before the DAO is reached, so no
                    // partial record is saved.
                    if(mappingField==null){
                        return;
                    }
                    layoutCompObj.put("mappingCompLinkName", mappingField.getLabelName());
                }
                
                Long formComponentId=Long.valueOf(layoutCompId);
                if(formComponentId.equals(0L)) {
                    return;
                }
                ZCFormField field = ComponentDraftUtil.getField(formComponentId);
                if(field==null){
                    return;
                }
                
                // For a subform field, the field's own id replaces any mapping id set above, and
                // its label name is stored as the subform mapping name.
                if(field.isSubForm()){
                    layoutCompObj.put("mappingFormCompId",formComponentId);
                    layoutCompObj.put("sfMappingCompLinkName", field.getLabelName());
                }
                layoutCompObj.put("link_name", field.getLabelName());
                layoutCompObj.put("display_name", field.getDisplayName());
                layoutCompObj.put("formComponentId", formComponentId);
             break;
            case "customAction":
                Actions action = ReportBuilderUtil.getCustomAction(layoutCompId,"ACTION_ID",Long.valueOf(contextMap.get("viewId").toString())); 
                // A custom action with no id is treated as absent, and nothing is saved.
                if(action.getActionId()==null){
                    return;
                }
                layoutCompObj.put("link_name", "");
                layoutCompObj.put("display_name", action.getName());
                layoutCompObj.put("actionId", layoutCompId);
                if(action.getViewCompBean() != null) {
                    layoutCompObj.put("viewcompid", (Object)action.getViewCompBean().getViewComponentID());
                }
                break;
        }
        // Any other layoutCompType reaches this point with an empty object, which is still passed
        // to the DAO.
        PageDraftDAO dao=(PageDraftDAO) contextMap.get("drafDao");
        dao.updateLayoutFields(layoutCompObj);
    }

  
}
