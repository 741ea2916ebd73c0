package com.zoho.creator.api;

import com.adventnet.appcreator.integration.util.ZohoIntegrationUtil;
import com.adventnet.appcreator.util.CreatorInstrumentManager;
import com.adventnet.appcreator.util.DataModelConstants;
import com.adventnet.appcreator.util.ProfileConstants;
import com.adventnet.appcreator.util.ZuidVsPlanNew;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.iam.IAMUtil;
import com.adventnet.iam.security.IAMSecurityException;
import com.adventnet.iam.security.SecurityUtil;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.workengine.executionlimit.ExecutionLimit;
import com.adventnet.workengine.executionlimit.TaskDetails;
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;
import com.zoho.creator.authorization.Variables;
import com.zoho.creator.authorization.model.AuthModel;
import com.zoho.creator.authorization.model.AuthModelContext;
import com.zoho.creator.authorization.util.AuthUtil;
import com.zoho.creator.deluge.execute.CreatorUserExecutionDetailsImpl;
import com.zoho.creator.edit.util.ZohoCreatorUtil;
import com.zoho.creator.functionbean.util.FunctionBeanConfig;
import com.zoho.creator.metaobject.MetaManagerBean;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.PublicUserMetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCAppResource;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.metaobject.ZCUsers;
import com.zoho.creator.metaobject.instance.ZCFormField;
import com.zoho.creator.metaobject.zcaccount.ZCAccountUsers;
import com.zoho.creator.pricing.Limit;
import com.zoho.creator.pricing.util.FeatureUtil;
import com.zoho.deluge.limitation.UserExecutionDetails;
import com.zoho.security.threadlocal.ZSecThreadLocal;
import java.io.StringWriter;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.xml.parsers.DocumentBuilder;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;
import org.apache.commons.lang3.StringUtils;
import org.json.JSONArray;
import org.json.JSONObject;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class ApiUtil {
    private static Logger logger = Logger.getLogger(ApiUtil.class.getName());
    public static final ThreadLocal<String> CURRENT_FORM_LINK_NAME = new ZSecThreadLocal();
    private static List<String> urlList;

    public static String extAPIURLFromRecordID(String userTicket, int serviceType, int moduleType, String colName) {
        switch (serviceType) {
            case 1: {
                String linkName = ZohoIntegrationUtil.getCRMLinkName(moduleType);
                String urlString;
                // module type 18 lists the active users instead of a single record
                if (moduleType == 18) {
                    urlString = ZohoIntegrationUtil.ZOHOCRM_URL + "/crm/internal/xml/Users/getActiveUsers?scope=crmapi&authtoken=" + userTicket;//NON-NLS-1
                } else {
                    urlString = ZohoIntegrationUtil.ZOHOCRM_URL + "/crm/internal/xml/" + linkName + "/getRecordById?scope=crmapi&authtoken=" + userTicket + "&id=" + colName;//NON-NLS-1
                }
                return urlString;
            }
            case 3: {
                String urlString = ZohoIntegrationUtil.SDPOD_URL;
                return urlString;
            }
            default:
                return "";
        }
    }

    public static String handleIAMSecurityException(HttpServletRequest request, HttpServletResponse response, String errorMsg) throws Exception {
        String format = request.getParameter("type") != null ? request.getParameter("type") : "json";//NON-NLS-1
        IAMSecurityException ex = (IAMSecurityException) request.getAttribute(IAMSecurityException.class.getName());
        String apiUrl = ex.getUri();
        if ("/showCsv.do".equals(apiUrl)) {//NON-NLS-1
            format = "csv";//NON-NLS-1
        }
        if ("/showXml.do".equals(apiUrl)) {//NON-NLS-1
            format = "xml";//NON-NLS-1
        }
        if (request.getAttribute("Portal_is_InActive") != null) {//NON-NLS-1
            errorMsg = "Portal is down for maintenance.";
        }
        String responseString = "";
        if ("xml".equals(format)) {//NON-NLS-1
            response.setCharacterEncoding("UTF-8");//NON-NLS-1
            response.setContentType("text/xml");//NON-NLS-1
            DocumentBuilder documentBuilder = SecurityUtil.getDocumentBuilder();
            Document document = documentBuilder.newDocument();
            Element rootElement = document.createElement("response");//NON-NLS-1
            document.appendChild(rootElement);
            Element code = document.createElement("code");//NON-NLS-1
            code.appendChild(document.createTextNode(Integer.toString(2945)));
            rootElement.appendChild(code);
            Element message = document.createElement("message");//NON-NLS-1
            message.appendChild(document.createTextNode(errorMsg));
            rootElement.appendChild(message);
            TransformerFactory transformerFactory = TransformerFactory.newInstance();
            transformerFactory.setAttribute("http://javax.xml.XMLConstants/property/accessExternalDTD", "");//NON-NLS-1
            transformerFactory.setAttribute("http://javax.xml.XMLConstants/property/accessExternalStylesheet", "");//NON-NLS-1
            Transformer transformer = transformerFactory.newTransformer();
            DOMSource domSource = new DOMSource(document);
            StringWriter responseStr = new StringWriter();
            transformer.transform(domSource, new StreamResult(responseStr));
            responseString = responseStr.toString();
        } else if ("csv".equals(format)) {//NON-NLS-1
            responseString = "code,message\n2945," + errorMsg;//NON-NLS-1
            response.setContentType("text");//NON-NLS-1
        } else {
            response.setContentType("text");//NON-NLS-1
            JSONObject responseObj = new JSONObject();
            responseObj.put("code", 2945);//NON-NLS-1
            responseObj.put("message", errorMsg);//NON-NLS-1
            responseString = responseObj.toString();
        }
        return responseString;
    }

    public static boolean isDeveloperAPILimitReached(HttpServletRequest request) {
        boolean flag = false;
        UserExecutionDetails userExecutionDetails = new CreatorUserExecutionDetailsImpl();
        try {
            if (getDeveloperAPIs().contains(request.getRequestURI())) {
                Long scopeID = Long.valueOf((String) request.getAttribute("sharedBy"));//NON-NLS-1
                CreatorInstrumentManager.getInstance().setCustomFields(request, scopeID, null, null);
                ZuidVsPlanNew zuidVsPlanNew = ZuidVsPlanNew.getInstanceForSpaceId(scopeID);
                ZCUsers scopeUser = PublicUserMetaManagerBeanImpl.getInstance().getZCUsersByZuid(scopeID);
                if (!zuidVsPlanNew.isPresent() && scopeUser.isCreatorAccount()) {
                    boolean isCreatorAgentRequest = DataModelConstants.CreatorAgentsUserAgent.USERAGENTS.contains(request.getHeader("User-Agent")) || DataModelConstants.CreatorAgentsUserAgent.USERAGENTS.contains(request.getHeader("AGENT-TYPE")) || "sheetapp".equals(request.getHeader("User-Agent"));//NON-NLS-1
                    if (!isCreatorAgentRequest) {
                        ExecutionLimit developerAPILimit = new ExecutionLimit(Integer.valueOf(1));
                        flag = developerAPILimit.checkAndIncrementTaskLimit(userExecutionDetails, Limit.DEVELOPER_API.getLimitId());
                        developerAPILimit.persistTaskExecLimit();
                        if (flag) {
                            String appNameORID = null;
                            JSONObject appJSON = ZohoCreatorUtil.getAppLinkNameOrID(request);
                            if (appJSON.has("applicationID")) {//NON-NLS-1
                                appNameORID = ((Long) appJSON.get("applicationID")).toString();//NON-NLS-1
                            } else if (appJSON.has("appLinkName")) {//NON-NLS-1
                                appNameORID = appJSON.getString("appLinkName");//NON-NLS-1
                            }
                            TaskDetails taskDetails = developerAPILimit.getTaskDetails(userExecutionDetails, Limit.DEVELOPER_API.getLimitId());
                            logger.log(Level.SEVERE, "[Developer API USAGE Limit] - SCOPEID : {0} MAX-LIMIT : {1} OVER-COUNT : {2}  : APP_LINKNAME_OR_ID : {3}", new Object[]{scopeID, taskDetails.getMaxCount(), taskDetails.getOvrCount(), appNameORID});
                        }
                    }
                }
            }
        } catch (Exception ex) {
            logger.log(Level.SEVERE, "Exception while increasing limit  for Creator API :: " + request.getRequestURI(), ex);
        }
        return flag;
    }

    private static boolean isVisibleSection(ZCFormField sectionField, ZCAppResource zcAppResource, Long userId) {
        boolean visible = true;
        if (sectionField.getPosition() != null) {
            try {
                List<ZCFormField> rowFields = sectionField.getForm().getRowFieldsList(sectionField.getPosition().getRow());
                for (ZCFormField rowField : rowFields) {
                    int componentType = rowField.getComponentType().getIntValue();
                    if (componentType == 31) {
                        visible = false;
                        continue;
                    } else if (componentType == 15) {
                        visible = false;
                        if (rowField.isFormulaVisible()) {
                            if (zcAppResource.getProfilePermissions(zcAppResource.getProfileId(userId)).isFieldPermitted(rowField.getFormComponentId(), ProfileConstants.FIELD_VISIBILITY)) {
                                return true;
                            }
                        }
                        continue;
                    } else if (componentType == 14 || zcAppResource.getProfilePermissions(zcAppResource.getProfileId(userId)).isFieldPermitted(rowField.getFormComponentId(), ProfileConstants.FIELD_VISIBILITY)) {
                        return true;
                    } else {
                        visible = false;
                    }
                }
            } catch (Exception e) {
                logger.log(Level.SEVERE, e.getMessage(), e);
                visible = true;
            }
        }
        return visible;
    }

    public static JSONArray getDynamicLookupComponents(ZCFormField field, Boolean isNewPopulation) throws Exception {
        return getDynamicLookupComponents(field, isNewPopulation, false);
    }

    public static JSONArray getDynamicLookupComponents(ZCFormField field, Boolean isNewPopulation,Boolean isOffline) throws Exception {
        JSONArray lookupFields = new JSONArray();
        SelectQuery query = null;
        if(isNewPopulation){
            query = new SelectQueryImpl(new Table("Form_Select_Criteria_Workflow"));
            query.addJoin(new Join("Form_Select_Criteria_Workflow", "WF_In_File_ModuleComp", new String[]{"FILE_ID"}, new String[]{"FILE_ID"}, 1));//NON-NLS-1
            query.addJoin(new Join("WF_In_File_ModuleComp", "Form_Component", new String[]{"MODULE_COMPONENT_ID"}, new String[]{"FORM_COMPONENT_ID"}, 1));//NON-NLS-1
            Criteria crit = new Criteria(new Column("Form_Select_Criteria_Workflow", "FORM_COMPONENT_ID"), field.getFormComponentId().toString(), 0);
            if (isOffline) {
                crit = crit.and(ZCCriteria.get(new Column("Form_Component", "FORM_ID"), field.getForm().getFormId(), 1));
            } else {
                crit = crit.and(new Criteria(new Column("Form_Component", "FORM_ID"), field.getForm().getFormId(), 0));
            }
            query.setCriteria(crit);
        }else{
            query = new SelectQueryImpl(new Table("Form_Select_Workflow"));//NON-NLS-1
            query.addJoin(new Join("Form_Select_Workflow", "Workflow_FormComponents", new String[]{"WORKFLOW_ID"}, new String[]{"WORKFLOW_ID"}, 1));//NON-NLS-1
            query.addJoin(new Join("Workflow_FormComponents", "Form_Component", new String[]{"FORM_COMPONENT_ID"}, new String[]{"FORM_COMPONENT_ID"}, 1));//NON-NLS-1
            Criteria crit = new Criteria(new Column("Form_Select_Workflow", "FORM_COMPONENT_ID"), field.getFormComponentId().toString(), 0);//NON-NLS-1
            crit = crit.and(new Criteria(new Column("Form_Component", "FORM_ID"), field.getForm().getFormId(), 0));//NON-NLS-1
            query.setCriteria(crit);
        }
        query.addSelectColumn(new Column("Form_Component", "FORM_COMPONENT_ID"));
        query.addSelectColumn(new Column("Form_Component", "LABEL_NAME"));
        DataObject data = MetaManagerBeanImpl.getCachePersistence().get(query);
        Iterator<Row> rows =data.getRows("Form_Component");//NON-NLS-1
        if(isOffline){
            while(rows.hasNext()){
                Row row = rows.next();
                Long formcompid = (Long)row.get("FORM_COMPONENT_ID");//NON-NLS-1
                lookupFields.put(formcompid);
            }
        }else {
            while (rows.hasNext()) {
                Row row = rows.next();
                String labelName = (String) row.get("LABEL_NAME");//NON-NLS-1
                lookupFields.put(labelName);
            }
        }
        return lookupFields;
    }
    public static boolean applyV1ApiRestriction(){
        return ! FeatureUtil.isFeatureEnabled(938);
    }

    public static boolean isPageComponentShared(Long pageCompId,String loginUserZuid,Long appID) {
        try {
            MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
            ZCAccountUsers zcAccountUser = ZCAccountUsers.getInstance();
            Long loginUserId = zcAccountUser.getUserIdFromZuid(Long.parseLong(loginUserZuid));
            String loginEmailId = zcAccountUser.getEmailFromZuid(Long.parseLong(loginUserZuid));
            AuthModelContext authModelContext = new AuthModelContext(loginUserId,Long.valueOf(Long.parseLong(loginUserZuid)),loginEmailId);
            AuthModel authModel = AuthModel.getInstance(appID,authModelContext);
            ZCApplication app = mmb.getApplication(appID);
            if(app.getAppComponentsDetails().isForm(pageCompId)){
                return authModel.isFormAccessible(pageCompId);
            }else if(app.getAppComponentsDetails().isView(pageCompId) || app.getAppComponentsDetails().isReport(pageCompId)){
                return authModel.isViewRecordAllowed(pageCompId);
            }else if(app.getAppComponentsDetails().isPage(pageCompId)){
                return authModel.isPageAccessible(pageCompId);
            }else{
                return false;
            }
        }catch (Exception ex){
            logger.log(Level.INFO,ex.getMessage(),ex);
            return false;
        }
    }
    public static boolean isAllowedVersionApp(Map<String, String> device_info, IAMUtil.TokenType tokenType) {
        if (device_info != null && !device_info.isEmpty()) {
            int os = Integer.parseInt(device_info.get("os"));
            if(os == 1 || os ==  2){
                return false;
            }
        }
        return true;
    }
    public static int versionCompare(String v1, String v2) {
        int v1Len = StringUtils.countMatches(v1,".");//NO I18N
        int v2Len = StringUtils.countMatches(v2,".");//NO I18N
        if(v1Len != v2Len) {
            int count = Math.abs(v1Len - v2Len);
            if (v1Len > v2Len) {
                for (int i = 1; i <= count; i++) {
                    v2 = v2 + ".0";//NO I18N
                }
            } else {
                for (int i = 1; i <= count; i++) {
                    v1 = v1 + ".0";//NO I18N
                }
            }
        }
        if (v1.equals(v2)) {
            return 0;
        }
        String[] v1Str = StringUtils.split(v1, ".");//NO I18N
        String[] v2Str = StringUtils.split(v2, ".");//NO I18N
        int length = v1Str.length;
        for(int i = 0; i < length; i++) {
            int num1 = Integer.parseInt(v1Str[i]);
            int num2 = Integer.parseInt(v2Str[i]);
            if(num1 != num2) {
                if(num1 > num2) {
                    return 1;
                }
                else {
                    return 2;
                }
            }
        }
        return -1;
    }

    public static boolean isApiAccessDisabled(HttpServletRequest request) {
        boolean flag = false;
        if(request.getAttribute("privateLink") == null && request.getParameter("privateKey") == null) {
            try {
                if (getDeveloperAPIs().contains(request.getRequestURI())) {
                    Long scopeID = Long.valueOf((String) request.getAttribute("sharedBy"));
                    CreatorInstrumentManager.getInstance().setCustomFields(request, scopeID, null, null);
                    ZuidVsPlanNew zuidVsPlanNew = ZuidVsPlanNew.getInstanceForSpaceId(scopeID);
                    ZCUsers scopeUser = PublicUserMetaManagerBeanImpl.getInstance().getZCUsersByZuid(scopeID);
                    if (!zuidVsPlanNew.isPresent()) {
                        if (scopeUser.isCreatorAccount()) {
                            boolean isCreatorAgentRequest = DataModelConstants.CreatorAgentsUserAgent.USERAGENTS.contains(request.getHeader("User-Agent")) || DataModelConstants.CreatorAgentsUserAgent.USERAGENTS.contains(request.getHeader("AGENT-TYPE")) || "sheetapp".equals(request.getHeader("User-Agent")) || DataModelConstants.INTERNALSERVICEUSERAGENTS.INTERNALUSERAGENTS.contains(request.getHeader("AGENT-TYPE"));
                            if (!isCreatorAgentRequest) {
                                String appLinkName = request.getParameter("applinkname") != null ? request.getParameter("applinkname") : request.getParameter("appLinkName");
                                if (appLinkName != null) {
                                    Long loginUserId = (Long) request.getAttribute("loginUserID");
                                    Long loginUserZuid = Long.parseLong((String) request.getAttribute("loginUser"));
                                    String loginEmailId = String.valueOf(request.getAttribute("loginUserEmailID"));
                                    AuthModelContext authModelContext = new AuthModelContext(loginUserId, loginUserZuid, loginEmailId);
                                    AuthModel authModel = AuthModel.getInstance(MetaManagerBeanImpl.getInstance().getApplication(appLinkName).getApplicationId(), authModelContext);
                                    if (!authModel.isAPIAccessEnabled()) {
                                        flag = true;
                                        logger.log(Level.SEVERE, "::: API_ACCESS_DISABLED ::: loginuserziud :::{0}", loginUserZuid);
                                    }
                                } else {
                                    request.setAttribute("isExternalUser", true);
                                }
                            }
                        }
                    }
                }
            } catch (Exception ex) {
                logger.log(Level.SEVERE, "Exception while checking Access for Creator API :: ex :: {0}", ex);
            }
        }
        return flag;
    }

    public static boolean isV2Request(String requestUri) {
        return  requestUri.startsWith("/api/v") || requestUri.startsWith("/internalapi/v2/") || requestUri.startsWith("/publishapi/v2/") ||  requestUri.startsWith("/api/bulk/v2/");
    }

    public static boolean isV1Api() {
        return SecurityUtil.getCurrentRequest() != null ? urlList.contains(SecurityUtil.getCurrentRequest().getRequestURI()) : false;
    }

    public static boolean isInternalAgent(String userAgent) {
        return DataModelConstants.INTERNALSERVICEUSERAGENTS.INTERNALUSERAGENTS.contains(userAgent);
    }

    public static Map<String, Object> getApiChainMap() {
        HttpServletRequest request = SecurityUtil.getCurrentRequest();
        try {
            if(request != null) {
                if (AuthUtil.variables.get() != null) {
                    Map<String,Object> apiMap = (Map) request.getAttribute("api_chaining_details");
                    Variables.Application app = AuthUtil.variables.get().getApplication();
                    Long formId = app.getFormId() != null ? app.getFormId() : app.getReportId() != null ? MetaManagerBeanImpl.getInstance().getView(app.getReportId()).getBaseFormId() : null;
                    if(apiMap == null) {
                        Map<String,Object> countMap = new HashMap<String,Object>();
                        countMap.put("app_id",app.getAppId());
                        countMap.put("form_id",formId);
                        countMap.put("same_form_count",0);
                        countMap.put("other_form_count",0);
                        return countMap;
                    } else {
                        apiMap.put("app_id",app.getAppId());
                        apiMap.put("form_id",formId);
                        return apiMap;
                    }
                } else if(FunctionBeanConfig.CURRENT_APP_LINK_NAME.get() != null && ApiUtil.CURRENT_FORM_LINK_NAME.get() != null){
                    Map<String,Object> countMap = new HashMap<String,Object>();
                    ZCApplication app = MetaManagerBeanImpl.getInstance().getApplication((String) FunctionBeanConfig.CURRENT_APP_LINK_NAME.get());
                    countMap.put("app_id",app.getApplicationId());
                    countMap.put("form_id",app.getForm(ApiUtil.CURRENT_FORM_LINK_NAME.get()).getFormId());
                    countMap.put("same_form_count",0);
                    countMap.put("other_form_count",0);
                    return countMap;
                } else {
                    logger.log(Level.SEVERE,"::: APPLINKNAME ::: {0} ::: FORMLINKNAME ::: {1}",new Object[]{FunctionBeanConfig.CURRENT_APP_LINK_NAME.get(),ApiUtil.CURRENT_FORM_LINK_NAME.get()});
                }
            } else {
                logger.log(Level.SEVERE,"::: request is null :::");
            }
        }catch(Exception ex) {
            logger.log(Level.SEVERE, " ::: Exception Occurred while getting API chain map ::: ex ::: {0} ::: request ::: {1}", new Object[]{ex, request});
        }
        return null;
    }

}
