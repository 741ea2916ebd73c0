package com.adventnet.appcreator.util;
import com.adventnet.appcreator.wel.execute.ClientInterfaceImpl;
import com.adventnet.db.persistence.metadata.MetaDataException;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.SortColumn;
import com.adventnet.ds.query.Table;
import com.adventnet.persistence.DataAccess;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Persistence;
import com.adventnet.persistence.Row;
import com.adventnet.workengine.error.exception.WorkEngineException;
import com.adventnet.workengine.util.WorkEngineUtil;
import com.zoho.creator.authorization.util.AuthUtil;
import com.zoho.creator.connections.ConnectionInterfaceImpl;
import com.zoho.creator.deluge.execute.DelugeCriteria;
import com.zoho.creator.edit.util.ClientPortalUtil;
import com.zoho.creator.edit.util.PopulationUtil;
import com.zoho.creator.metaobject.MetaManagerBean;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.MissingMetaObjectException;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.metaobject.ZCView;
import com.zoho.creator.metaobject.ZCViewField;
import com.zoho.creator.metaobject.instance.ZCForm;
import com.zoho.creator.metaobject.instance.ZCFormField;
import com.zoho.creator.metaobject.zcaccount.ZCAccountUsers;
import com.zoho.creator.pricing.util.FeatureStatusUtil;
import com.zoho.deluge.execute.ExecutionReferencer;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;

public class ViewUtil
{
    private static Logger logger = Logger.getLogger(ViewUtil.class.getName());
    public static Criteria getCustomFilterCriteria(ZCApplication app,ZCView view,Long criteriaExprID)throws DataAccessException,WorkEngineException,MetaDataException,MissingMetaObjectException,Exception
    {
        Long criteriaExpressionId       = view.getCustFilterCritExpressionId(criteriaExprID);
        boolean hasLiveVariable         = view.hasLiveVariableForCutmFilter(criteriaExprID);
        Long sharedBy               = AppCreatorUtil.getZohoSpaceId();
        ClientInterfaceImpl clientObject    = new ClientInterfaceImpl(app.getApplicationId(),null,sharedBy,null);
        clientObject.setViewDetails(true, view.getViewId());

        boolean isNewlivePDF = FeatureStatusUtil.isNewLiveUser(sharedBy.toString()) && AuthUtil.variables.get() != null && AuthUtil.variables.get().isInternalPDF();

        Hashtable workflowTempHash = isNewlivePDF ? getWorkflowTempHashForPDF(app) : getWorkflowTempHash(app);

        boolean isNewPopulation = BusinessUtil.isNewPopulation();

        if(isNewPopulation){

            logger.log(Level.INFO,"NewPopulation workflowTempHash "+workflowTempHash+" :criteriaFileID: "+criteriaExprID);
            ZCForm zcForm=view.getBaseForm();

            if(zcForm==null){
                DataObject Dobj= PopulationUtil.getPersistence().get("Saved_Views", new Criteria(Column.getColumn("Saved_Views", "CHILD_VIEW_ID"), view.getViewId(), 0));
                if(Dobj.containsTable("Saved_Views")){

                    Long parentViewId=   (Long)Dobj.getFirstValue("Saved_Views", "PARENT_VIEW_ID");
                    zcForm=app.getView(parentViewId).getBaseForm();

                }
                logger.log(Level.INFO,"NewPopulation Criteria For Saved View "+view.getViewId());
            }

            return DelugeCriteria.getCriteriaWithRenderScript(criteriaExprID, app,zcForm,workflowTempHash);

        }
        else
        {
            logger.log(Level.INFO,"OldPopulation workflowTempHash "+workflowTempHash+" :criteriaExpressionId: "+criteriaExpressionId);
            return WorkEngineUtil.getCachedCriteriaForBooleanExp(criteriaExpressionId,workflowTempHash,clientObject,hasLiveVariable,new ConnectionInterfaceImpl(clientObject.getAppId()));

        }

    }
    public static Criteria getCustomActionCriteria(ZCApplication app,ZCView view,Long criteriaExprID)throws DataAccessException,WorkEngineException,MetaDataException,MissingMetaObjectException,Exception
    {
        Long sharedBy               = AppCreatorUtil.getZohoSpaceId();

        Hashtable workflowTempHash  =    getWorkflowTempHash(app) ;

        boolean isNewPopulation = BusinessUtil.isNewPopulation();

        if(isNewPopulation){
            logger.log(Level.INFO,"NewPopulation workflowTempHash "+workflowTempHash+" :criteriaFileID: "+criteriaExprID);
            ZCForm zcForm=view.getBaseForm();


            if(zcForm==null){

                DataObject Dobj= PopulationUtil.getPersistence().get("Saved_Views", new Criteria(Column.getColumn("Saved_Views", "CHILD_VIEW_ID"), view.getViewId(), 0));
                if(Dobj.containsTable("Saved_Views")){

                    Long parentViewId=   (Long)Dobj.getFirstValue("Saved_Views", "PARENT_VIEW_ID");
                    zcForm=app.getView(parentViewId).getBaseForm();

                }
                logger.log(Level.INFO,"NewPopulation Criteria For Saved View "+view.getViewId());
            }

            return DelugeCriteria.getCriteriaWithRenderScript(criteriaExprID, app,zcForm,workflowTempHash);

        }
        else
        {

            logger.log(Level.INFO,"OldPopulation workflowTempHash "+workflowTempHash+" :criteriaExpressionId: "+criteriaExprID);

            boolean hasLiveVariable         = view.hasLiveVariableForCutmAction(criteriaExprID);
            ClientInterfaceImpl clientObject    = new ClientInterfaceImpl(app.getApplicationId(),null,sharedBy,null);
            clientObject.setViewDetails(true, view.getViewId());
            return WorkEngineUtil.getCachedCriteriaForBooleanExp(criteriaExprID,workflowTempHash,clientObject,hasLiveVariable,new ConnectionInterfaceImpl(clientObject.getAppId()));
        }

    }
    public static Criteria getCondFormattingCriteria(ZCApplication app,ZCView view,Long criteriaExprID)throws Exception
    {
        return getCondFormattingCriteria(app, view, criteriaExprID, null);
    }
     public static Criteria getCondFormattingCriteria(ZCApplication app,ZCView view,Long criteriaExprID,ExecutionReferencer referencer)throws Exception
    {

        boolean hasLiveVariable         = view.hasLiveVariableForConFormatting(criteriaExprID);
        Long sharedBy               = AppCreatorUtil.getZohoSpaceId();
        ClientInterfaceImpl clientObject    = new ClientInterfaceImpl(app.getApplicationId(),null,sharedBy,null);
        clientObject.setViewDetails(true, view.getViewId());
        boolean isNewlivePDF = FeatureStatusUtil.isNewLiveUser(sharedBy.toString()) && AuthUtil.variables.get() != null && AuthUtil.variables.get().isInternalPDF();
        Hashtable workflowTempHash = isNewlivePDF
                            ? getWorkflowTempHashForPDF(app) : getWorkflowTempHash(app);
        boolean isNewPopulation = BusinessUtil.isNewPopulation();

        if(isNewPopulation){
            logger.log(Level.INFO,"NewPopulation workflowTempHash "+workflowTempHash+" :criteriaFileID: "+criteriaExprID);
            ZCForm zcForm=view.getBaseForm();


            if(zcForm==null){

                DataObject Dobj= PopulationUtil.getPersistence().get("Saved_Views", new Criteria(Column.getColumn("Saved_Views", "CHILD_VIEW_ID"), view.getViewId(), 0));
                if(Dobj.containsTable("Saved_Views")){

                    Long parentViewId=   (Long)Dobj.getFirstValue("Saved_Views", "PARENT_VIEW_ID");
                    zcForm=app.getView(parentViewId).getBaseForm();

                }
                logger.log(Level.INFO,"NewPopulation Criteria For Saved View "+view.getViewId());
            }
            if(referencer != null){
                return DelugeCriteria.getCriteriaWithRenderScript(criteriaExprID, sharedBy, zcForm,referencer);
            }
            return DelugeCriteria.getCriteriaWithRenderScript(criteriaExprID, app,zcForm,workflowTempHash);

        }
        else
        {
            logger.log(Level.INFO,"OldPopulation workflowTempHash "+workflowTempHash+" :criteriaExpressionId: "+criteriaExprID);

            return WorkEngineUtil.getCachedCriteriaForBooleanExp(criteriaExprID,workflowTempHash,clientObject,hasLiveVariable,new ConnectionInterfaceImpl(clientObject.getAppId()));

        }
    }
    public static Hashtable getWorkflowTempHashForPDF(ZCApplication app){
        Hashtable<String,String> workflowTempHash = new Hashtable<String,String>();
        String loginMailId ="";
        try
        {
            Long ownerZuid          = AppCreatorUtil.getZohoSpaceId();
            String adminUserName    = AuthUtil.variables.get().getScope().getScopeName();
            String adminMailId      = AppCreatorUtil.getEmailFromZuid(ownerZuid);
            Long loginZuid          = AuthUtil.variables.get().getLogin().getLoginZuid();
            String loginUserName    = AuthUtil.variables.get().getLogin().getLoginName();
            loginMailId    = AuthUtil.variables.get().getLogin().getLoginEmail();
             String ipAddress           = "";
            HttpServletRequest currentRequest = com.adventnet.iam.security.SecurityUtil.getCurrentRequest();
            if(currentRequest != null && Boolean.parseBoolean(currentRequest.getParameter("isSchedulePDF")))
            {
                loginZuid = AppCreatorUtil.getOwnerZuid();
                ZCAccountUsers zcAccountUser = ZCAccountUsers.getInstance();
                Long loginUserId = zcAccountUser.getUserIdFromZuid(loginZuid);
                loginUserName = zcAccountUser.getUserName(loginUserId);
                loginMailId =   zcAccountUser.getEmailFromZuid(loginZuid);
            }
            if(currentRequest!=null)
            ipAddress = currentRequest.getRemoteAddr();
            if(adminUserName != null){
                workflowTempHash.put("MICKEY_ADMIN",adminUserName);
            }
            if(adminMailId != null){
                workflowTempHash.put("MICKEY_ADMINMAILID",adminMailId);
            }
            if(loginUserName != null){
                workflowTempHash.put("MICKEY_USER",loginUserName);
            }
            if(loginZuid != null){
                workflowTempHash.put("System.loginZUID",""+loginZuid);
            }
            if(adminMailId != null){
                workflowTempHash.put("MICKEY_ADMINMAILID",adminMailId);
            }
            if(loginMailId != null){
                 workflowTempHash.put("MICKEY_USERMAILID",loginMailId);
            }
            workflowTempHash.put("System.appname",app.getApplicationLinkName());
            workflowTempHash.put("System.adminZUID",""+ownerZuid);
            workflowTempHash.put("CURRENT_IP_ADDRESS",ipAddress);
            workflowTempHash.put("sharedBy",""+ownerZuid);
        }
        catch (Exception ex) {
            logger.log(Level.INFO,"PDF Generation WorkFlowTemplHash Exception ::::{0}",ex);
        }

        return workflowTempHash;

    }
     public static Hashtable getWorkflowTempHash(ZCApplication app) throws DataAccessException,MissingMetaObjectException{
        Hashtable<String,String> workflowTempHash = new Hashtable<String,String>();
        Long ownerZuid          = AppCreatorUtil.getZohoSpaceId();
        String adminUserName    = AppCreatorUtil.getScreenNameFromZuid(ownerZuid);
        String adminMailId      = AppCreatorUtil.getEmailFromZuid(ownerZuid);
        String loginUserZuid    = AppCreatorUtil.getLoginUserZuid();
        String loginUserName    = "";
        String loginMailId    = "";
        String ipAddress = "";
        Boolean isPortal = false;
        Boolean isOrg = false;
        HttpServletRequest currentRequest = com.adventnet.iam.security.SecurityUtil.getCurrentRequest();
        if(currentRequest != null){
            isPortal = currentRequest.getAttribute("isPortal")!=null?(Boolean)currentRequest.getAttribute("isPortal"):false;
            isOrg = currentRequest.getAttribute("isOrg") != null ? (Boolean)currentRequest.getAttribute("isOrg"): false;
            ipAddress = currentRequest.getRemoteAddr();
            if(Boolean.parseBoolean(currentRequest.getParameter("isPortal"))){
                isPortal = true;
            }
        }
        if(isPortal)
        {
            HashMap<String,String> userDetails = ClientPortalUtil.getUserDetails(""+ownerZuid, Long.parseLong(loginUserZuid));
            loginUserName = userDetails.get("userName");
            loginMailId = userDetails.get("emailId");
        }
        else
        {
            ZCAccountUsers accountUsers = ZCAccountUsers.getInstance();
            loginMailId = accountUsers.getEmailFromZuid(Long.parseLong(loginUserZuid));
            if(isOrg){
                try{
                    MetaManagerBean mmbi = MetaManagerBeanImpl.getInstance();
                    mmbi.getAccount();
                    loginUserName = accountUsers.getScreenName(loginMailId);
                }
                catch(Exception e){
                    logger.log(Level.INFO,e.getMessage());
                }
            }
            else{
                loginUserName = AppCreatorUtil.getLoginUserName();
            }
        }

        if(currentRequest == null && AuthUtil.variables.get() != null && AuthUtil.variables.get().isReportAttachment())
        {
                Long loginZuid = AppCreatorUtil.getOwnerZuid();
                ZCAccountUsers zcAccountUser = ZCAccountUsers.getInstance();
                Long loginUserId = zcAccountUser.getUserIdFromZuid(loginZuid);
                loginUserName = zcAccountUser.getUserName(loginUserId);
                loginMailId =   zcAccountUser.getEmailFromZuid(loginZuid);
                loginUserZuid  = loginZuid+"";
        }

        if(adminUserName != null){
            workflowTempHash.put("MICKEY_ADMIN",adminUserName);
        }
        if(adminMailId != null){
            workflowTempHash.put("MICKEY_ADMINMAILID",adminMailId);
        }
        if(loginUserName != null){
            workflowTempHash.put("MICKEY_USER",loginUserName);
        }
        if(loginUserZuid != null){
            workflowTempHash.put("System.loginZUID",loginUserZuid);
        }

        if(loginMailId != null){
            workflowTempHash.put("MICKEY_USERMAILID",loginMailId);
        }

        workflowTempHash.put("System.appname",app.getApplicationLinkName());
        workflowTempHash.put("System.adminZUID",""+ownerZuid);
        workflowTempHash.put("CURRENT_IP_ADDRESS",ipAddress);
        workflowTempHash.put("sharedBy",""+ownerZuid);
        return workflowTempHash;

    }

    public static String getMatchingDataTypes (List argfcTypeList,List argfcLabelNameList,List argcolDataTypeList,List argfcIDList,String dataType,String fromComponentId)
    {
        String fcOption = "";
        for(int op=0;op<argfcLabelNameList.size();op++)
        {
            Integer.parseInt("" + argfcTypeList.get(op));
            String functionDataType  = (String)argcolDataTypeList.get(op);
            if(functionDataType.equalsIgnoreCase(dataType))
            {
                Long argumentFormCompId = (Long)argfcIDList.get(op);
                String selected = "";
                if(fromComponentId != null)
                {
                    selected = argumentFormCompId.longValue() == Long.parseLong(fromComponentId)?"selected":"";
                }
                fcOption = fcOption + "<option type='1' "+selected+" value=" +  argumentFormCompId+ "-"+argcolDataTypeList.get(op)+ ">" + argfcLabelNameList.get(op) + "</option>";
            }
        }
        return fcOption;
    }
    public static HashMap getFieldDetailsFromViewCompId(Long viewCompId, Long viewId) throws Exception
    {
        HashMap fieldDetails = new HashMap();

        MetaManagerBean mmbi = MetaManagerBeanImpl.getInstance();
        ZCView view = mmbi.getView(viewId);
        Map<Long, ZCViewField> viewFieldMap = mmbi.getViewFieldsMap(viewId);

        ZCViewField zcViewField = viewFieldMap.get(viewCompId);

        ZCFormField zcFormField = view.getFormFieldFromViewCompID(zcViewField.getViewComponentId());

        int fieldType = zcFormField.getComponentType().toValue();//No I18N
        int selectType = zcFormField.getSelectType();
        int displayType = zcFormField.getDisplayType();
        String columnDataType = (zcFormField.getComponentType().getIntValue() == 15 ? zcFormField.getFormulaCharDisplayType() : "");
        boolean isLocalSubView = zcViewField.isInLocalSubView();
        if(zcFormField.isCompositeComponent())
        {
            ZCFormField parentField = zcFormField.getParentGroupField();
            fieldType = parentField.getComponentType().toValue();
            fieldDetails.put("parentDisplayName", parentField.getDisplayName());
            fieldDetails.put("parentDelugeName", parentField.getDelugeName());
            fieldDetails.put("ISCOORDINATEFRMT",hasCoordinateFormat(zcFormField, view));

        }
        String delugeName = zcFormField.getLabelName();
        if(zcFormField.isCompositeComponent())
        {
            delugeName = zcFormField.getParentGroupField().getDelugeName()+"."+delugeName;
        }
        if(!isLocalSubView)
        {
            ZCViewField viewFieldFromComp = zcViewField;
            viewFieldFromComp.getMappingSelectField();
            delugeName = viewFieldFromComp.getMappingSelectField().getLabelName()+"."+delugeName;
        }
        fieldDetails.put("delugeName", delugeName);
        fieldDetails.put("fieldType", fieldType);
        fieldDetails.put("selectType", selectType);
        fieldDetails.put("displayType", displayType);
        fieldDetails.put("columnDataType", columnDataType);
        return fieldDetails;
    }
    public static void addWorkflowPageParam(Long workflowPageID,String param) throws Exception
    {
        modifyWorkflowPageParams(workflowPageID, new String[]{param}, true);
    }

  public static void modifyWorkflowPageParams(Long workflowPageID,String[] param, boolean isAppend) throws Exception {

        Persistence per = PopulationUtil.getPersistence();
        DataObject dataObject = DataAccess.constructDataObject();
        Iterator<Row> paramsRows;
        SelectQueryImpl sel = new SelectQueryImpl(Table.getTable("Workflow_Page"));//No I18N
        sel.addSelectColumns(Arrays.asList(Column.getColumn("Workflow_Page", "*"), Column.getColumn("ParameterList", "*")));//No I18N
        sel.addJoin(new Join("Workflow_Page", "ParameterList", new String[]{"PARAM_LIST_ID"}, new String[]{"PARAM_LIST_ID"}, 1));//No I18N
        sel.addJoin(new Join("ParameterList", "ParameterListValue", new String[]{"PARAM_LIST_ID"}, new String[]{"PARAM_LIST_ID"}, 1));//No I18N
        sel.addJoin(new Join("ParameterListValue", "Parameter", new String[]{"PARAM_ID"}, new String[]{"PARAM_ID"}, 1));//No I18N

        sel.setCriteria(new Criteria(new Column("Workflow_Page", "WORKFLOW_PAGE_ID"), workflowPageID, 0));
        sel.addSortColumn(new SortColumn(Column.getColumn("ParameterListValue", "SEQUENCE_NO"), true));

        dataObject = per.get(sel);
        Row workflowPageRow = dataObject.getRow("Workflow_Page");//No I18N
        Object paramListID = workflowPageRow.get("PARAM_LIST_ID");//No I18N

        if((param == null || param.length == 0) && paramListID != null && isAppend == false){

            //Delete
            dataObject.deleteRow(dataObject.getRow("ParameterList", new Criteria(new Column("ParameterList", "PARAM_LIST_ID"), paramListID, 0)));
        }
        else{

            if(paramListID == null){
                Row paramListRow = new Row("ParameterList");
                paramListID = paramListRow.get("PARAM_LIST_ID");//No I18N
                dataObject.addRow(paramListRow);
                workflowPageRow.set("PARAM_LIST_ID", paramListID);//No I18N
                dataObject.updateRow(workflowPageRow);
            }
            int seqNo = 0;
            paramsRows = (Iterator<Row>) dataObject.getRows("Parameter");//No I18N
            if(paramsRows != null && isAppend == false){
                while(paramsRows.hasNext()){
                    Row eachRow = paramsRows.next();
                    eachRow.set("PARAM_NAME", param[seqNo++]);//No I18N
                    eachRow.set("PARAM_TYPE", "STRING");//No I18N
                    dataObject.updateRow(eachRow);
                }

            }
            while(seqNo < param.length){
                Row paramRow = new Row("Parameter");//No I18N
                paramRow.set("PARAM_NAME", param[seqNo++]);//No I18N
                paramRow.set("PARAM_TYPE", "STRING");//No I18N
                dataObject.addRow(paramRow);
                Row paramListValRow = new Row("ParameterListValue");//No I18N
                paramListValRow.set("PARAM_ID", paramRow.get("PARAM_ID"));//No I18N
                paramListValRow.set("PARAM_LIST_ID", paramListID);//No I18N
                paramListValRow.set("SEQUENCE_NO",seqNo);//No I18N
                dataObject.addRow(paramListValRow);
            }

        }
        per.update(dataObject);
    }

}
