package com.zoho.creator.edit.util;
import com.adventnet.appcreator.forms.CompositeData;
import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.AppScriptUtil;
import com.adventnet.appcreator.util.BusinessUtil;
import com.adventnet.appcreator.util.ProfileConstants;
import com.adventnet.appcreator.wel.execute.ClientInterfaceImpl;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.workengine.join.JoinDetail;
import com.adventnet.workengine.join.JoinUtil;
import com.adventnet.workengine.util.WorkEngineUtil;
import com.zoho.creator.chain.liveupdate.util.CommonUtil;
import com.zoho.creator.connections.ConnectionInterfaceImpl;
import com.zoho.creator.deluge.execute.ExecutionUtil;
import com.zoho.creator.deluge.populate.FilePopulationUtil;
import com.zoho.creator.entitymodel.appcreator.App_Workflows;
import com.zoho.creator.entitymodel.appcreator.Application_Owner;
import com.zoho.creator.entitymodel.appcreator.MyUsers;
import com.zoho.creator.iengine.dao.connection.ZCConnection;
import com.zoho.creator.iengine.dto.IntegResponseInfo;
import com.zoho.creator.iengine.module.manager.ModuleManager;
import com.zoho.creator.iengine.query.ServiceModuleQuery;
import com.zoho.creator.ipaas.creatorutil.ModuleQueryUtil;
import com.zoho.creator.ipaas.util.ConnectionUtil;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.MissingMetaObjectException;
import com.zoho.creator.metaobject.PublicUserMetaManagerBean;
import com.zoho.creator.metaobject.PublicUserMetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCAppResource;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.metaobject.instance.ZCForm;
import com.zoho.creator.metaobject.instance.ZCFormField;
import com.zoho.creator.metaobject.ZCUsers;
import com.zoho.creator.metaobject.ZCView;
import com.zoho.creator.metaobject.ZCWorkflows;
import com.zoho.creator.metaobject.zcaccount.ZCAccountUsers;
import com.zoho.deluge.execute.EvalExpression;
import com.zoho.deluge.execute.ExecutionReferencer;
import java.sql.Date;
import java.sql.Timestamp;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.apache.commons.lang.StringEscapeUtils;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Helpers that run integration actions, check record permissions, collect
 * workflows used by a form field, build system properties, and classify
 * workflow states.
 */
public class WorkflowUtil {
    private static final Logger LOGGER = Logger.getLogger(WorkflowUtil.class.getName());


    /**
     * Sends one add-record call to the integration module, built from the action config with form
     * values filled in. Any lookup or execution error other than the id lookup propagates to the
     * caller.
     */
    public static void executeIntegrationAction(ZCForm form, ZCWorkflows workflow, JSONObject serviceMeta, Map<String,Object> ivMap, JSONObject actionZmlJSON, String loginUserZUID) throws Exception
    {
        JSONArray jsonArray = serviceMeta.getJSONArray("FIELDS");
        ZCConnection connection = null;
        // The connection is looked up by id first. A failure there is logged and swallowed so the
        // name lookup still gets a chance. The name is used only when ConnectionUtil reports it
        // available.
        if(serviceMeta.has("connectionId")) {
            Long connectionId = serviceMeta.optLong("connectionId");
            try {
                connection = ZCConnection.getInstance(connectionId,workflow.getAppId());
            } catch (Exception ex) {
                LOGGER.log(Level.SEVERE, "Exception occurred while fetching connection instance with Connection Id : {0}", connectionId);
            }
        }
        if(connection == null && serviceMeta.has("connectionName")) {
            String connectionLinkName = serviceMeta.optString("connectionName");
            if(ConnectionUtil.isConnectionAvailable(connectionLinkName)){
                connection = ZCConnection.getInstance(connectionLinkName,workflow.getAppId());
            }
        }
        // With neither an id nor a usable name, the action stops here, before any module query is
        // built or sent.
        if(connection == null) {
            LOGGER.log(Level.SEVERE, "Connection Instance not available for provided input");
            LOGGER.log(Level.SEVERE, "Service Meta provided for execution : {0}", serviceMeta);
            throw new RuntimeException("Connection reference is not available, Unable to complete the process.");
        }
        String moduleApiLinkName = serviceMeta.optString("moduleName");
        ServiceModuleQuery moduleQuery = new ServiceModuleQuery();
        moduleQuery.setConnection(connection);
        moduleQuery.setModuleApiLinkName(moduleApiLinkName);
        moduleQuery.setLogNeeded(true);
        moduleQuery.setApplicationId(workflow.getAppId());
        JSONObject componentDetails = ModuleQueryUtil.getComponentDetailsJSON(ModuleQueryUtil.QueryComponentType.WORKFLOW, workflow);
        componentDetails.put("loginUserId",loginUserZUID);
        moduleQuery.setComponentDetails(componentDetails);

        moduleQuery.setContext(16);
        String taskZMLStrs = actionZmlJSON.toString();
        // replace each field id placeholder in the task config with the escaped field value
        for(int i=0;i<jsonArray.length();i++){
            // FIELDS entries are parsed as longs, so a non-numeric entry throws
            // NumberFormatException and aborts the whole action.
            ZCFormField formComp = form.getFormField(Long.valueOf(Long.parseLong(jsonArray.get(i).toString())));
            String fieldVal ="";
            // A field inside a composite group is read from the group's CompositeData record map,
            // keyed by the field's label. If the group value is not CompositeData, the field's own
            // label is looked up at top level. A missing top-level value becomes an empty string.
            if(formComp.isCompositeComponent()) {

                Object value = ivMap.get(formComp.getParentGroupField().getLabelName());
                if(value instanceof CompositeData) {
                    CompositeData compositeData = (CompositeData) value;

                    fieldVal = (String) compositeData.getRecordMap().get(formComp.getLabelName());
                } else {

                    fieldVal = (ivMap.get(formComp.getLabelName()) != null) ? ivMap.get(formComp.getLabelName()).toString() : "";
                }
            } else {
                fieldVal = (ivMap.get(formComp.getLabelName()) != null) ? ivMap.get(formComp.getLabelName()).toString() : "";
            }
            // Each FIELDS entry is a field id that also appears as text in the task config. Every
            // occurrence is replaced by the field's value, escaped with Java string rules so
            // quotes and backslashes in user input keep the rebuilt text parseable by the
            // JSONObject constructor below. For example, a value of say "hi" is inserted as say
            // \"hi\".
            taskZMLStrs = taskZMLStrs.replace(jsonArray.get(i).toString(), StringEscapeUtils.escapeJava(fieldVal));
        }
        JSONObject params = new JSONObject(taskZMLStrs);
        LOGGER.log(Level.SEVERE, "Executing Integration Task :::  params ::: {0}", params.toString());
        // The API-link-name-to-label mapping is built from the substituted params, so it must come
        // after the replacement loop.
        moduleQuery.setApiLinkNameVsLabelName(ModuleQueryUtil.getApiLinkNameForLabelName(ModuleQueryUtil.QueryComponentType.WORKFLOW, new Object[]{params, connection, moduleApiLinkName}));
        ModuleManager moduleManager = ModuleManager.getInstance(moduleQuery);

        IntegResponseInfo integLog = moduleManager.addRecord(params);
        LOGGER.log(Level.SEVERE, "Executing Integration Task :::  log ::: {0}", integLog.getData());
    }

    /**
     * Decides whether the user identified by userID may see the record with linkID through the
     * given view. Any exception is logged and yields false.
     */
    public static boolean isRecordPermited(ZCForm form, Long viewID, Long linkID, Long userID, String loginUserMailID, String userIP) {
        boolean isPermitied = false; 
        boolean userPerm = true; 
        try {
            ZCApplication application = form.getApplication();
            ZCView viewVo = application.getView(viewID);
            ZCAppResource resource = MetaManagerBeanImpl.getInstance().getResource(application.getApplicationId());
            ZCAccountUsers users = ZCAccountUsers.getInstance();
            MyUsers tousersEO = users.getMyUserEntity(userID);
            Long userid = users.getUserIdFromEmailid(loginUserMailID);
            if (userid == null) {
                userid = CommonUtil.getPortalUserObj(MetaManagerBeanImpl.getInstance().getAccount(), resource,loginUserMailID).getUserId();
            }
            MyUsers loginUserEO = users.getMyUserEntity(userid);
            String sharedByZuid = AppCreatorUtil.getZohoSpaceId().toString(); 
			String superAdminMail = users.getSuperAdminEmail();
            PublicUserMetaManagerBean pMmbi  = PublicUserMetaManagerBeanImpl.getInstance();
            ZCUsers pUser = pMmbi.getZCUsersByZuid(Long.parseLong(sharedByZuid));
			// Starts as shared only when the target user is the space owner.
			boolean isShared = sharedByZuid.equals(tousersEO.getZuid().toString());
            if (pUser.getIsOrg()) {
                SelectQuery orgAppUser = new SelectQueryImpl(new Table("MyUsers"));
                orgAppUser.addSelectColumn(new Column(null, "*"));
                orgAppUser.addJoin(new Join("MyUsers", "MyAppUsers", new String[]{"USER_ID"}, new String[]{"USER_ID"}, 1));
                orgAppUser.setCriteria(new Criteria(new Column("MyUsers", "ZUID"), tousersEO.getZuid(), 0).and(new Criteria(new Column("MyAppUsers", "APPLICATION_ID"), application.getApplicationId(), 0)));
                DataObject dobj = AppCreatorUtil.getCachedPer().get(orgAppUser);
                Row row = dobj.getRow("MyAppUsers");
                Application_Owner appOwner = MetaManagerBeanImpl.getInstance().getResource(application.getApplicationId()).getApplicationOwner();
                boolean appOwnerCase = appOwner == null ? false : tousersEO.getUserId().equals(appOwner.getUserId());
                // In an org account, a MyAppUsers row for this app makes the user's profile
                // decide. VIEW_ALL_RECORD sets userPerm, and ACCESS_RECORD replaces the
                // owner-based result. The app owner counts as shared either way.
                if (row != null) {
                    int pageComponentType = application.getPageComponentType(viewVo.getViewLinkName());
                    long pageComponentId = application.getBaseFormId(viewVo.getViewId(), pageComponentType);
                    userPerm = resource.getProfilePermissions((Long) row.get("PROFILE_ID")).isPermitted(pageComponentId, ProfileConstants.VIEW_ALL_RECORD);
                    isShared = resource.getProfilePermissions((Long) row.get("PROFILE_ID")).isPermitted(pageComponentId, ProfileConstants.ACCESS_RECORD);
                }
                isShared = isShared ? isShared : appOwnerCase;
            }
			if (!isShared) {
                // The developer check uses the logged-in user, while the page-component share
                // check uses the target user's ZUID.
                boolean isDeveloper = resource.isDeveloper(loginUserEO.getUserId());
                isShared = isDeveloper ? true : CommonUtil.isPageComponentShared(viewVo.getViewId(), tousersEO.getZuid().toString(), loginUserEO.getEmailId(), superAdminMail, application.getApplicationId(), sharedByZuid);
            }
            if (isShared) {
                String appTableName = form.getTableName();
                SelectQuery sQuery = new SelectQueryImpl(new Table(appTableName));
                Criteria criteria = new Criteria(new Column(appTableName, "RECORD_LINK_ID"), linkID, 0);
                // Without view-all permission, only records added by the target user can match.
                if (!userPerm) {
                    Criteria uPerm = new Criteria(new Column(appTableName, "ADDED_USER_ID"), tousersEO.getUserId(), 0);
                    criteria = criteria.and(uPerm);
                }
                // The criteria id comes from a different view property depending on the population
                // mode.
                Long criteriaExpressionID = BusinessUtil.isNewPopulation() ? viewVo.getBaseCriteriaFileID() : viewVo.getCriteriaExpressionId();
                Criteria cri = null;
                if (criteriaExpressionID != null) {
                    List joinList = new ArrayList();
                    Hashtable workflowTempHash = new Hashtable();
                    // View criteria are evaluated with the super admin as admin and the target
                    // user, not the mail-identified login user, as the login user.
                    AppScriptUtil.setWEDirectAdminAndLoginDetails(workflowTempHash,users.getMyUserEntity(users.getUserIdFromZuid(users.getSuperAdminZuid())).getUserName(), superAdminMail, tousersEO.getUserName(), tousersEO.getEmailId(), userIP);
                    if(BusinessUtil.isNewPopulation()){
                        workflowTempHash.put("System.appname", form.getApplication().getApplicationLinkName());
                        workflowTempHash.put("System.adminZUID", sharedByZuid);
                        workflowTempHash.put("System.loginZUID",tousersEO.getZuid());
                        ExecutionReferencer referencer = ExecutionUtil.getReferencerBasedApp(sharedByZuid,form.getApplication().getApplicationLinkName(),ExecutionUtil.getSystemPropertiesMap(workflowTempHash));
                        EvalExpression evalExpr = EvalExpression.getInstance(referencer);
                        String criteriaString = FilePopulationUtil.generateFileContent(criteriaExpressionID, Long.valueOf(sharedByZuid),true,true);
                        HashMap criteriaDetails =evalExpr.getCriteriaAndJoinDetails(form.getFormLinkName(),criteriaString);
                        cri = (Criteria) criteriaDetails.get("criteria");
                        joinList = criteriaDetails.get("joindetails") != null ? (List) criteriaDetails.get("joindetails") : joinList;
                    } else {
                        ClientInterfaceImpl clientObject = new ClientInterfaceImpl(form.getApplicationId(), null, new Long(sharedByZuid));
                        clientObject.setViewDetails(true, viewVo.getViewId());
                        clientObject.setUserTimeZone(form.getWebApplicationEntity().getTimeZone());

                        HashMap criteriaDetails = WorkEngineUtil.getCriteriaAndJoinDetails(criteriaExpressionID, workflowTempHash, clientObject, new ConnectionInterfaceImpl());
                        JoinDetail joinDetail = (JoinDetail) criteriaDetails.get("joindetails");
                        HashMap joinMap = JoinUtil.addJoinDetails(null, form.getFormId().toString(), joinDetail);
                        cri = (Criteria) criteriaDetails.get("criteria");
                        joinList = (List) joinMap.get("joinlist");
                    }
                    for (int i = 0; i < joinList.size(); i++) {
                        Join join = (Join) joinList.get(i);
                        sQuery.addJoin(join);
                    }
                }
                // The view's own criteria are ANDed with the record id, so the record must also
                // pass the view filter to be permitted.
                criteria = cri != null ? criteria.and(cri) : criteria;
                sQuery.addSelectColumn(new Column(null, "*"));
                sQuery.setCriteria(criteria);
                DataObject dObj = AppCreatorUtil.getPersistence().get(sQuery);
                // Permitted only when at least one row matches.
                isPermitied = dObj.getRow(appTableName) != null;
            }
        } catch (Exception ex) {
            LOGGER.log(Level.SEVERE, ex.getMessage(), ex);
        }
       return isPermitied;
    }

    /**
     * Lists are concatenated without removing duplicates. A workflow that uses the field in both
     * action and criteria appears twice. Schedule workflows are included only when isNewWorkflow()
     * returns true.
     */
    public static Iterator<App_Workflows> getUsedWorkflows(Long formCompId) throws Exception {
        ZCFormField zcFormField = MetaManagerBeanImpl.getInstance().getFormField(formCompId);
        List allWorkflows = new ArrayList();
        allWorkflows.addAll(zcFormField.getWorkflowsWithFieldInAction());
        allWorkflows.addAll(zcFormField.getWorkflowsWithFieldInCriteria());
        allWorkflows.addAll(zcFormField.getWorkflowsWithFieldInPayment());
        if (isNewWorkflow()) {
            allWorkflows.addAll(zcFormField.getWorkflowsWithFieldInSchedule());
        }
        return allWorkflows.iterator();
    }

    /**
     * Builds system variables keyed by lowercased names. The login email and the current date and
     * time are added only when non-null. The time pattern appends " HH:mm:ss" to dateFormat, so
     * "dd-MM-yyyy" becomes "dd-MM-yyyy HH:mm:ss".
     */
    public static HashMap<String,Object> getSystemProps(String dateFormat, Long appOwnerId, Long logInUserId, String adminUserName, String adminEmailID, String userName, String emailID, String appLinkName, String userIP) throws DataAccessException, MissingMetaObjectException {
        HashMap<String,Object> systemHash = new HashMap<String, Object>();		
        // to put the hash details in HashMap
        systemHash.put("System.adminZUID".toLowerCase(), appOwnerId);
        systemHash.put("System.loginZUID".toLowerCase(), logInUserId);	
        systemHash.put("ZOHO.adminuser".toLowerCase(), adminUserName);
        systemHash.put("ZOHO.adminuserid".toLowerCase(), adminEmailID);
        systemHash.put("ZOHO.loginuser".toLowerCase(), userName);
        if (emailID != null) {
            systemHash.put("ZOHO.loginuserid".toLowerCase(), emailID);
        }
        if (dateFormat != null) {
            SimpleDateFormat dateformat = new SimpleDateFormat(dateFormat);
            SimpleDateFormat timeformat = new SimpleDateFormat(dateFormat + " HH:mm:ss");
            systemHash.put("ZOHO.currentdate".toLowerCase(), dateformat.format(new Date(System.currentTimeMillis())));
            systemHash.put("ZOHO.currenttime".toLowerCase(), timeformat.format(new Timestamp(System.currentTimeMillis())));
        }
        systemHash.put("ZOHO.appname".toLowerCase(), appLinkName);
        systemHash.put("ZOHO.ipaddress".toLowerCase(), userIP);
        // For admin user "admin" and app "sales", this gives "/admin/sales/".
        String uri = "/" + adminUserName + "/" + appLinkName + "/";
        systemHash.put("ZOHO.appuri".toLowerCase(), uri);
        return systemHash;
    }

    /**
     * Returns the first group, in the order added below, that contains scriptType. The group list
     * itself is returned, so changes made by a caller affect that group. An unmatched type gets a
     * new single-element list.
     */
    public static List getScriptTypes(int scriptType){
        List<List> delugeScriptTypes=new ArrayList<List>(); 
        delugeScriptTypes.add(ZohoCreatorUtil.onLoadScriptTypes);
        delugeScriptTypes.add(ZohoCreatorUtil.onValidateScriptTypes);
        delugeScriptTypes.add(ZohoCreatorUtil.onSuccessScriptTypes);
        delugeScriptTypes.add(ZohoCreatorUtil.onUserInputScriptTypes);
        delugeScriptTypes.add(ZohoCreatorUtil.onSubformUserInputScriptTypes);
        delugeScriptTypes.add(ZohoCreatorUtil.onSubformAddRowScriptTypes);
        delugeScriptTypes.add(ZohoCreatorUtil.onSubformDeleteRowScriptTypes);
        for(List delugeScriptType:delugeScriptTypes){
            if(delugeScriptType.contains(scriptType)){
                return  delugeScriptType;
            }
        }
        List scriptTypes=new ArrayList();
        scriptTypes.add(Integer.valueOf(scriptType));
        return scriptTypes;
    }

    /**
     * Checks run in this order, so a workflow that is both a form and a date workflow reports
     * FormWf. A null workflow, or one matching none of the checks, reports CustomFunction.
     */
    public static String getWorkflowState(ZCWorkflows workflow) {
        String wfState = "CustomFunction";
        if (workflow != null) {
            if (workflow.isFormWorkflow() || workflow.isStatelessButtonWorkflow()) {
                wfState = "FormWf";
            } else if (workflow.isDateWorkflow()) {
                wfState = "ScheduledWf";
            } else if (workflow.isCustomActionWorkflow()) {
                wfState = "ButtonWf";
            } else if (workflow.isPaymentWorkflow()) {
                wfState = "PaymentWf";
            }
        }
        return wfState;
    }
}
