package com.adventnet.appcreator.util;

import com.adventnet.appcreator.bean.ZohoCreatorBean;
import com.adventnet.appcreator.integration.util.ZohoIntegrationUtil;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.SortColumn;
import com.adventnet.ds.query.Table;
import com.adventnet.mfw.bean.BeanUtil;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.zoho.creator.authorization.Variables;
import com.zoho.creator.authorization.model.AuthModel;
import com.zoho.creator.authorization.model.AuthModelContext;
import com.zoho.creator.edit.form.FormConstants;
import com.zoho.creator.edit.form.FormEnums;
import com.zoho.creator.edit.util.TranslationUtil;
import com.zoho.creator.edit.util.ZohoCreatorUtil;
import com.zoho.creator.form.metawrapper.ZCFormWrapper;
import com.zoho.creator.metaobject.MetaManagerBean;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCAppResource;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.metaobject.ZCView;
import com.zoho.creator.metaobject.ZCViewField;
import com.zoho.creator.metaobject.instance.ZCForm;
import com.zoho.creator.metaobject.instance.ZCFormField;
import com.zoho.creator.metaobject.zcaccount.ZCAccountUsers;
import com.zoho.creator.pricing.util.FeatureStatusUtil;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.SortedMap;
import java.util.TreeMap;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;

import org.apache.commons.collections.IteratorUtils;
import org.json.JSONArray;

public class ViewUtil {

    private static Logger logger =Logger.getLogger(ViewUtil.class.getName());

    //get the prop list of the view components
    public static List getViewCompPropsList(HttpServletRequest request, DataObject viewDetailsDO, Long viewID, DataObject formDetailsDO, Long formID, List dispNameList, List formCompIDList, List formCompTypeList, List svcIDList, HashMap hiddenColsMap, List groupByIDs, List groupByColIndices, LinkedHashMap autoFilterFieldsMap, HashMap autoFilterOptionMap, HashMap viewPropsMap, HashMap mergeCompMap,HashMap c5DetailViewCompMap,List c5FieldSeq,List c5GroupFieldSeq) throws Exception {
        List hiddenColumns = new ArrayList();
        List visibleColumns = new ArrayList();
        List viewCompPropsList = new ArrayList();
        List compositeViewFields = new ArrayList();
        Integer viewType = (Integer) viewPropsMap.get("viewType");
        Long sharedByID = (Long) request.getAttribute("sharedByID");
        Long loginUserID = (Long) request.getAttribute("loginUserID");
        String appOwner = (String) request.getAttribute("appOwner");
        String sharedBy = (String) request.getAttribute("sharedBy");
        String loginUser = (String) request.getAttribute("loginUser");
        String hiddenColumnsStr = (String) request.getAttribute("hideColumns");
        String visibleColumnsStr = (String) request.getAttribute("showColumns");
        boolean isSaveAsReport = request.getAttribute("saveReport")!=null?((Boolean) request.getAttribute("saveReport")).booleanValue():false;
	boolean isNewPopulation = BusinessUtil.isNewPopulation();
        boolean isOrg = request.getAttribute("isOrg") == null ? false : ((Boolean) request.getAttribute("isOrg")).booleanValue();
        boolean newLivePdfExport = request.getParameter("zc_Pdf")!=null?Boolean.parseBoolean(request.getParameter("zc_Pdf")):false;
        boolean isNewSchedulePdf = request.getParameter("isNewSchedulePdf")!=null?Boolean.parseBoolean(request.getParameter("isNewSchedulePdf")):false;
        boolean isSchedulePdfAttachment = (request.getRequestURI().equals("/viewAsPdfAttachment.do") || isNewSchedulePdf);
        
        // For org apps, the application owner replaces sharedByID. Every later User_View_Comps
        // lookup keyed by sharedByID then reads the owner's rows.
        if(isOrg){
            ZCAppResource resource = MetaManagerBeanImpl.getInstance().getApplication((Long)request.getAttribute("appID")).getResource();
            if(resource.getApplicationOwner()!=null){
                sharedByID = resource.getApplicationOwner().getUserId();
            }
        }
        Boolean isSavedView = (Boolean) request.getAttribute("isSavedView");
        HashMap renameColMap = new HashMap();
        HashMap summationColMap = new HashMap();
        HashMap linkviewColMap = new HashMap();
	ZohoCreatorBean zcBean=(ZohoCreatorBean)BeanUtil.lookup("ZohoCreatorBean",sharedBy);
	boolean isNewReportQuery=zcBean.getIsFeatureEnabled(53);
        // The secLevel attribute must be set; unboxing null throws NullPointerException.
        int secLevel = (Integer)request.getAttribute("secLevel");
        boolean hasUserViewComps = false;
        Criteria hasUserViewCompsCri = new Criteria(new Column("User_View_Comps", "VIEW_ID"), viewID, 0);
        // isSavedView must be set for the same reason. A saved view also counts rows stored under
        // childViewID.
        if(isSavedView){
            hasUserViewCompsCri = hasUserViewCompsCri.or(new Criteria(new Column("User_View_Comps", "VIEW_ID"),(Long) request.getAttribute("childViewID"), 0));
        }
        // Any matching User_View_Comps row switches on the per-user column visibility rules below.
        Row hasUserViewCompsRow = viewDetailsDO.getRow("User_View_Comps",hasUserViewCompsCri);
        if(hasUserViewCompsRow != null){
            hasUserViewComps = true;
        }
        // hideColumns is a semicolon list of deluge names, e.g. "Name;Email" gives [Name, Email].
        // Arrays.asList returns a fixed-size list.
        if (hiddenColumnsStr != null) {
            hiddenColumns = Arrays.asList(hiddenColumnsStr.split(";"));
            request.setAttribute("hiddenColumns", hiddenColumns);
        }
        List c5LayoutFields = new ArrayList();
        MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
        ZCApplication app = ZohoCreatorUtil.getZCAppFromForm((ZCForm) mmb.getForm(formID));
        // Gates the C5 layout ordering and the detail-view marking. This needs a Creator 5 app,
        // the feature check, and either a live PDF export or a scheduled PDF attachment.
        boolean isC5ExportOrAttachment = ZohoCreatorUtil.isCreator5App(app) && isNewReportQuery && (newLivePdfExport || isSchedulePdfAttachment);
        List c5GrpCompList = new ArrayList();
        ZCView view = mmb.getView(viewID);
        // Collects the view component ids of the layout fields, including merged sub-fields of
        // primary non-action, non-composite fields. Field components missing from this list are
        // marked as detail-view components.
        if(isC5ExportOrAttachment){
            Iterator<ZCViewField> qvFieldsItr = view.getViewFieldsBasedOnLayout(Integer.valueOf(1),Integer.valueOf(1));
            while(qvFieldsItr.hasNext()){
                ZCViewField qvField = qvFieldsItr.next();
                c5LayoutFields.add(qvField.getViewComponentId());
                if(!qvField.isCustomAction() && !qvField.isCompositeComponent() && qvField.isPrimaryViewField()){
                    Iterator<ZCViewField> c5MergeFields = qvField.getSubViewCompsMergeFields().iterator();
                    while(c5MergeFields.hasNext()){
                        c5LayoutFields.add(c5MergeFields.next().getViewComponentId());
                    }
                }
            }
            // View types 1 and 6 contribute only the first layout; other types add the second.
            if(view.getType()!=1 && view.getType()!=6){
                Iterator<ZCViewField> dvFieldsItr = view.getViewFieldsBasedOnLayout(Integer.valueOf(1),Integer.valueOf(2));
                while(dvFieldsItr.hasNext()){
                    ZCViewField dvField = dvFieldsItr.next();
                    c5LayoutFields.add(dvField.getViewComponentId());
                    
                }
            }
        }
        if (visibleColumnsStr != null) {
            visibleColumns = Arrays.asList(visibleColumnsStr.split(";"));
            request.setAttribute("visibleColumns", visibleColumns);
        }
        // Entries look like "Name:Full Name" and are split at the first colon, so the new name may
        // itself contain colons. An entry without a colon makes substring(0, -1) throw.
        if(request.getAttribute("renameColumns") != null){
            String renameColumns = (String)request.getAttribute("renameColumns");
            String[] renameColArr = renameColumns.split(";");
            int colonIDX;
            for (int colCount = 0; colCount < renameColArr.length; colCount++) {
                String column = renameColArr[colCount];
                colonIDX = column.indexOf(":");
                String newDispName = column.substring(colonIDX+1);
                String delugeName = column.substring(0,colonIDX);
                renameColMap.put(delugeName, newDispName);
            }
            request.setAttribute("renameColMap", renameColMap);
        }
        // Entries look like "Amount:true". Any value other than "true", case ignored, gives false.
        if(request.getAttribute("summationColumns") != null){
            String summationColumns = (String) request.getAttribute("summationColumns");
            String[] summationColArr = summationColumns.split(";");
            int colonIDX;
            for (int colCount = 0; colCount < summationColArr.length; colCount++) {
                String column = summationColArr[colCount];
                colonIDX = column.indexOf(":");
                Boolean isEnable = Boolean.valueOf(column.substring(colonIDX+1));
                String delugeName = column.substring(0,colonIDX);
                summationColMap.put(delugeName, isEnable);
            }
            request.setAttribute("summationColMap", summationColMap);
        }
        // Entries look like "Name:123". The value must parse as a Long, and -1 later removes the
        // column's link.
        if(request.getAttribute("linkviewColumns") != null){
            String linkviewColumns = (String) request.getAttribute("linkviewColumns");
            String[] linkviewArr = linkviewColumns.split(";");
            int colonIDX;
            for (int colCount = 0; colCount < linkviewArr.length; colCount++) {
                String column = linkviewArr[colCount];
                colonIDX = column.indexOf(":");
                Long linkViewID = Long.valueOf(column.substring(colonIDX+1));
                String delugeName = column.substring(0,colonIDX);
                linkviewColMap.put(delugeName, linkViewID);
            }
            request.setAttribute("linkviewColMap", linkviewColMap);
        }
        // One cached query loads every custom action of this view with its row, group and criteria
        // configuration, sorted by SEQUENCE_ID. The four lists below all read from it.
        Criteria customActionCri = new Criteria(new Column("View_Component", "VIEW_ID"), viewID, 0);
        customActionCri = customActionCri.or(new Criteria(new Column("View_Function", "VIEW_ID"), viewID, 0));
        SelectQuery customActionQuery = new SelectQueryImpl(new Table("View_Function"));
        customActionQuery.addSelectColumn(new Column(null, "*"));
        customActionQuery.addSortColumn(new SortColumn("View_Function", "SEQUENCE_ID", true));
        customActionQuery.addJoin(new Join("View_Function", "View_Component", new String[]{"VIEW_COMPONENT_ID"},new String[]{"VIEW_COMPONENT_ID"}, 1));
        customActionQuery.addJoin(new Join("View_Function", "CustomAction_Row_Config", new String[]{"FUNCTION_ID"},new String[]{"FUNCTION_ID"}, 1));
        customActionQuery.addJoin(new Join("View_Function", "CustomAction_Group_Config", new String[]{"FUNCTION_ID"},new String[]{"FUNCTION_ID"}, 1));
        customActionQuery.addJoin(new Join("View_Function", "CustomAction_Criteria", new String[]{"FUNCTION_ID"},new String[]{"FUNCTION_ID"}, 1));
	customActionQuery.addJoin(new Join("View_Function", "CustomAction_Criteria_Workflow", new String[]{"FUNCTION_ID"},new String[]{"FUNCTION_ID"}, 1));
        customActionQuery.setCriteria(customActionCri);
        DataObject customActionDO = AppCreatorUtil.getCachedPer().get(customActionQuery);
        List custActionList = new ArrayList();
        HashMap custActionConfig = new HashMap();
        Iterator viewFunctionItr = customActionDO.getRows("CustomAction_Group_Config");
        while (viewFunctionItr.hasNext()) {
            Row groupActionRow = (Row) viewFunctionItr.next();
            Long functionId = (Long) groupActionRow.get("FUNCTION_ID");
            Row custActionRow = GetRow.get(customActionDO, "View_Function", "FUNCTION_ID", functionId);
            Row custActionCriterisRow = customActionDO.getRow("CustomAction_Criteria", new Criteria(new Column("CustomAction_Criteria", "FUNCTION_ID"), functionId, 0));
	    Row custActCriFileRow = customActionDO.getRow("CustomAction_Criteria_Workflow", new Criteria(new Column("CustomAction_Criteria_Workflow", "FUNCTION_ID"), functionId, 0));
            int status = (Integer) custActionRow.get("STATUS");
            if (status != 0) {
                continue;
            }
            custActionConfig.put("hasGroupAction", Boolean.TRUE);
            Hashtable custActionHash = new Hashtable();
            custActionHash.put("functionID", custActionRow.get("FUNCTION_ID"));
	    
	    // The new population takes the workflow from CUSTOM_WF_ID and the criteria from the
	    // workflow file row. The old one uses WORKFLOW_ID and CRITERIA_EXPRESSION_ID. Both fall
	    // back to APP_WORKFLOW_ID.
	    if(!isNewPopulation){
		custActionHash.put("isFileBased",Boolean.FALSE);
		custActionHash.put("workflowID", custActionRow.get("WORKFLOW_ID")!= null?custActionRow.get("WORKFLOW_ID"):custActionRow.get("APP_WORKFLOW_ID"));
	    }
	    else{
		custActionHash.put("isFileBased",Boolean.TRUE);
		custActionHash.put("workflowID", custActionRow.get("CUSTOM_WF_ID")!= null?custActionRow.get("CUSTOM_WF_ID"):custActionRow.get("APP_WORKFLOW_ID"));
	    }
            custActionHash.put("displayName", TranslationUtil.getRebrandValue("CustomAction." +  custActionRow.get("FUNCTION_ID") , (String)custActionRow.get("DISPLAY_NAME")));
	    if(!isNewPopulation){
		if (custActionCriterisRow != null) {
		    custActionHash.put("criteriaExpID", custActionCriterisRow.get("CRITERIA_EXPRESSION_ID"));
		}
	    }else{
		if(custActCriFileRow !=null){
		    custActionHash.put("criteriaExpID", custActCriFileRow.get("FILE_ID"));
		}
	    }
            custActionList.add(custActionHash);
        }
        request.setAttribute("custActionList", custActionList);
        List custActionListForSheet = new ArrayList();
        // Record-menu actions for the sheet are built as JSON arrays. The display name is filtered
        // both before and after rebranding.
        Iterator viewFunctionItr1 = customActionDO.getRows("View_Function", new Criteria(new Column("View_Function","SHOW_IN_RECORD_MENU"),true,0));
        while (viewFunctionItr1.hasNext()) {
            Row custActionRow = (Row) viewFunctionItr1.next();
            Row custActionCriterisRow = customActionDO.getRow("CustomAction_Criteria", new Criteria(new Column("CustomAction_Criteria", "FUNCTION_ID"), custActionRow.get("FUNCTION_ID"), 0));
	    Row custActCriWfFileRow = customActionDO.getRow("CustomAction_Criteria_Workflow", new Criteria(new Column("CustomAction_Criteria_Workflow", "FUNCTION_ID"), custActionRow.get("FUNCTION_ID"), 0));
            int status = (Integer) custActionRow.get("STATUS");
            if (status != 0) {
                continue;
            }
	    JSONArray custActionArr = new JSONArray();
            JSONUtil.setInJSONArr(custActionArr,"functionID", custActionRow.get("FUNCTION_ID"));
	    if(!isNewPopulation){
		JSONUtil.setInJSONArr(custActionArr,"workflowID", custActionRow.get("WORKFLOW_ID")!= null?custActionRow.get("WORKFLOW_ID"):custActionRow.get("APP_WORKFLOW_ID"));
	    }
	    else{
		JSONUtil.setInJSONArr(custActionArr,"workflowID", custActionRow.get("CUSTOM_WF_ID")!= null?custActionRow.get("CUSTOM_WF_ID"):custActionRow.get("APP_WORKFLOW_ID"));
	    }
	    String colDispName = (String)custActionRow.get("DISPLAY_NAME");
	    colDispName = AppCreatorUtil.filterXss(colDispName);
            JSONUtil.setInJSONArr(custActionArr,"displayName",AppCreatorUtil.filterXss(TranslationUtil.getRebrandValue("CustomAction." + custActionRow.get("FUNCTION_ID") , colDispName)));
	    if(!isNewPopulation){
		if (custActionCriterisRow != null) {
		    JSONUtil.setInJSONArr(custActionArr,"criteriaExpID", custActionCriterisRow.get("CRITERIA_EXPRESSION_ID"));
		}
	    }else{
		if(custActCriWfFileRow !=null){
		    JSONUtil.setInJSONArr(custActionArr,"criteriaExpID", custActCriWfFileRow.get("FILE_ID"));
		}
	    }
            custActionListForSheet.add(custActionArr);
        }
        request.setAttribute("custActionListForSheet", custActionListForSheet);
        List custRowActionList = new ArrayList();
        // The same record-menu rows again, as Hashtables. Both criteria rows are read regardless
        // of population, and the workflow file id wins when both exist because it is put last.
        Iterator viewFunctionItr2 = customActionDO.getRows("View_Function", new Criteria(new Column("View_Function","SHOW_IN_RECORD_MENU"),true,0));
        while (viewFunctionItr2.hasNext()) {
            Row custActionRow = (Row) viewFunctionItr2.next();
            Row custActionCriterisRow = customActionDO.getRow("CustomAction_Criteria", new Criteria(new Column("CustomAction_Criteria", "FUNCTION_ID"), custActionRow.get("FUNCTION_ID"), 0));
	    Row custActCriFileRow = customActionDO.getRow("CustomAction_Criteria_Workflow", new Criteria(new Column("CustomAction_Criteria_Workflow", "FUNCTION_ID"), custActionRow.get("FUNCTION_ID"), 0));
            int status = (Integer) custActionRow.get("STATUS");
            if (status != 0) {
                continue;
            }
            custActionConfig.put("showInRecordMenu", Boolean.TRUE);
            Hashtable custActionHash = new Hashtable();
            custActionHash.put("functionID", custActionRow.get("FUNCTION_ID"));
	    if(!isNewPopulation){
		custActionHash.put("isFileBased",Boolean.FALSE);
		custActionHash.put("workflowID", custActionRow.get("WORKFLOW_ID")!= null?custActionRow.get("WORKFLOW_ID"):custActionRow.get("APP_WORKFLOW_ID"));
	    }
	    else{
		custActionHash.put("isFileBased",Boolean.TRUE);
		custActionHash.put("workflowID", custActionRow.get("CUSTOM_WF_ID")!= null?custActionRow.get("CUSTOM_WF_ID"):custActionRow.get("APP_WORKFLOW_ID"));
	    }
            custActionHash.put("displayName", custActionRow.get("DISPLAY_NAME"));
            if (custActionCriterisRow != null) {
                custActionHash.put("criteriaExpID", custActionCriterisRow.get("CRITERIA_EXPRESSION_ID"));
            }
	    if(custActCriFileRow !=null){
		custActionHash.put("criteriaExpID", custActCriFileRow.get("FILE_ID"));
	    }
            custRowActionList.add(custActionHash);
        }
        request.setAttribute("custRowActionList", custRowActionList);
        List custActionForEachRowList = new ArrayList();
        // Per-row actions carry no criteria id.
        Iterator viewFunctionItr3 = customActionDO.getRows("CustomAction_Row_Config");
        while (viewFunctionItr3.hasNext()) {
            Row custActionEachRow = (Row) viewFunctionItr3.next();
            Long functionId = (Long) custActionEachRow.get("FUNCTION_ID");
            Row custActionRow = GetRow.get(customActionDO, "View_Function", "FUNCTION_ID", functionId);
            int status = (Integer) custActionRow.get("STATUS");
            if (status != 0) {
                continue;
            }
            custActionConfig.put("showInEachRecord", Boolean.TRUE);
            Hashtable custActionHash = new Hashtable();
            custActionHash.put("functionID", custActionRow.get("FUNCTION_ID"));
	    if(!isNewPopulation){
		custActionHash.put("isFileBased",Boolean.FALSE);
		custActionHash.put("workflowID", custActionRow.get("WORKFLOW_ID")!= null?custActionRow.get("WORKFLOW_ID"):custActionRow.get("APP_WORKFLOW_ID"));
	    }
	    else{
		custActionHash.put("isFileBased",Boolean.TRUE);
		custActionHash.put("workflowID", custActionRow.get("CUSTOM_WF_ID")!= null?custActionRow.get("CUSTOM_WF_ID"):custActionRow.get("APP_WORKFLOW_ID"));
	    }
            custActionHash.put("displayName", custActionRow.get("DISPLAY_NAME"));
            custActionForEachRowList.add(custActionHash);
        }
        request.setAttribute("custActionForEachRowList", custActionForEachRowList);
        // An explicit view link component or show-link flag stored in the view properties takes
        // precedence over the default chosen in the loop.
        Criteria crit = new Criteria(new Column("View_Properties", "VIEW_ID"), viewID, 0);
        Criteria critVl = new Criteria(new Column("View_Properties", "PROPERTY"), Integer.valueOf(14), 0);
        Criteria critSVl = new Criteria(new Column("View_Properties", "PROPERTY"), Integer.valueOf(13), 0);
        Row viewPropRow = viewDetailsDO.getRow("View_Properties",crit.and(critVl));
        if(viewPropRow!=null){
            request.setAttribute("viewLinkCompID", Long.valueOf((String)viewPropRow.get("VALUE")));
        }
        viewPropRow = viewDetailsDO.getRow("View_Properties",crit.and(critSVl));
        if(viewPropRow!=null){
            request.setAttribute("showViewLink", Boolean.valueOf((String)viewPropRow.get("VALUE")));
        }
        SortedMap<Integer,HashMap> viewCompPropDetailMap = new TreeMap<Integer,HashMap>();
        // "key" is put first, so dispNameList entry i+1 lines up with viewCompPropsList entry i.
        // The other parallel lists have no such offset.
        dispNameList.add("key");
        Criteria viewIDCri = new Criteria(new Column("View_Component", "VIEW_ID"), viewID, 0);
        boolean isAllFieldPermitted = true;
        Long appId = (Long)request.getAttribute("appID");
        // The loginUser attribute must hold a numeric ZUID string, or parseLong throws.
        Long loginZuid = Long.parseLong((String) request.getAttribute("loginUser"));
        ZCAppResource zcAppResource = MetaManagerBeanImpl.getInstance().getApplication(appId).getResource();
        ZCAccountUsers zcAccountUser = ZCAccountUsers.getInstance();
        Long userID = zcAccountUser.getUserIdFromZuid(loginZuid);
        AuthModelContext authModelContext = new AuthModelContext(userID, loginZuid, zcAccountUser.getEmailId(userID));
        authModelContext.setApplication(new Variables(mmb.getForm(formID).getApplicationMeta().getApplicationLinkName(), mmb.getForm(formID).getLinkName()).getApplication());
        AuthModel authModel = AuthModel.getInstance(appId, authModelContext);
        // Users not present in the app resource keep full field access. Present users outside the
        // listed profiles fall back to the auth model, and then to the per-field check.
        if (zcAppResource.isUserPresent(userID)){
            isAllFieldPermitted = zcAppResource.isUserInProfiles(userID, Arrays.asList(new String[]{"Administrator", "Member", "User"}));
            if(!isAllFieldPermitted){
                isAllFieldPermitted = authModel.isAllFieldsVisible(formID);
            }
        }
	// Rules with no Conditional_Formatting row apply to the whole view. Here FILE_ID is preferred
	// whenever set, independent of population.
	Iterator conFormRows = viewDetailsDO.getRows("Conditional_Formatting_Rule");
	List conditionalFormattingEventList = new ArrayList();
        boolean isInLineSubForm = FormEnums.FormCategory.isInlineForm(ZCFormWrapper.getFormCategory((ZCForm) mmb.getForm(formID)));
	while (conFormRows.hasNext()) {
	    Row conFormRulwRow = (Row) conFormRows.next();
	    Row conFormRow = viewDetailsDO.getRow("Conditional_Formatting", new Criteria(new Column("Conditional_Formatting", "RULE_ID"), conFormRulwRow.get("RULE_ID"), 0));
	    if (conFormRow == null) {
		HashMap conForHashMap = new HashMap();
		conForHashMap.put("RULE_ID", (Long) conFormRulwRow.get("RULE_ID"));
		conForHashMap.put("RULE_NAME", (String) conFormRulwRow.get("RULE_NAME"));
		conForHashMap.put("SEQUENCE_ID", (Integer) conFormRulwRow.get("SEQUENCE_NUMBER"));
		if(conFormRulwRow.get("FILE_ID") != null){
		    conForHashMap.put("CRITERIA_EXPRESSION_ID", (Long) conFormRulwRow.get("FILE_ID"));
		}
		else{
		    conForHashMap.put("CRITERIA_EXPRESSION_ID", (Long)conFormRulwRow.get("CRITERIA_EXPRESSION_ID"));
		}
		String formattingOptions = "";
		if(conFormRulwRow.get("FORMATTING_STYLE") != null){
		    formattingOptions = (String) conFormRulwRow.get("FORMATTING_STYLE");
		}
		conForHashMap.put("FORMATTING_OPTIONS", formattingOptions);
		conditionalFormattingEventList.add(conForHashMap);
	    }
	}
	request.setAttribute("conditionalFormattingEventList", conditionalFormattingEventList);
        // ignoreList holds merged sub-fields of composite fields so they are not emitted as
        // columns of their own. Only components reached after the composite that listed them are
        // skipped.
        List<Long> ignoreList = new ArrayList<Long>();
        List<Long> viewCompIdList = new ArrayList<Long>();
        List<Integer> viewCompSeqNoList = new ArrayList<Integer>();
            Iterator viewCompItr = viewDetailsDO.getRows("View_Component" ,viewIDCri);
            while(viewCompItr.hasNext()){
                int searchOper = 26;
                HashMap viewCompPropsMap = new HashMap();
                Row viewCompRow = (Row)viewCompItr.next();
                Long viewCompId = (Long) viewCompRow.get("VIEW_COMPONENT_ID");
                Integer colSeqNo = (Integer) viewCompRow.get("SEQUENCE_NUMBER");
                String colDispName =(String) viewCompRow.get("DISPLAY_NAME");
                Integer colWidth = (Integer) viewCompRow.get("COLUMN_WIDTH");
                ZCViewField viewFieldObj = MetaManagerBeanImpl.getInstance().getViewField(viewCompId);
                if (ignoreList.contains(viewCompId)) {
                    continue;
                }
                Row linkedViewCompRow = GetRow.get(viewDetailsDO, "Linked_View_Components", "VIEW_COMPONENT_ID", viewCompId);
                Row colWidthConfigRow = GetRow.get(viewDetailsDO, "View_Column_Width_Config", "VIEW_COMPONENT_ID",viewCompId);
                Row subViewCompRow = viewDetailsDO.getRow("SubView_Components",viewCompRow);
                viewCompPropsMap.put("VIEW_COMP_TYPE",1);
                // A component with no SubView_Components row is treated as a custom action. Its
                // View_Function row must exist, since STATUS is unboxed. Only status 0 is shown,
                // and the action skips all field handling.
                if(subViewCompRow == null){
		    Row custActionRow = customActionDO.getRow("View_Function",viewCompRow);
                    int status = (Integer) custActionRow.get("STATUS");
		    if(status != 0){
			continue;
		    }
		    Long functionId = (Long)custActionRow.get("FUNCTION_ID");
		    viewCompPropsMap.put("VIEW_COMP_TYPE",2);
		    colDispName = AppCreatorUtil.filterXss(colDispName);
		    viewCompPropsMap.put("DISPLAY_NAME",AppCreatorUtil.filterXss(TranslationUtil.getRebrandValue("CustomAction." + functionId, colDispName)));
		    Row groupedCustActRow = GetRow.get(customActionDO, "CustomAction_Group_Config", "FUNCTION_ID", functionId);
		    Row rowCustActRow = GetRow.get(customActionDO, "CustomAction_Row_Config", "FUNCTION_ID", functionId);
		    Row custActionCriterisRow = customActionDO.getRow("CustomAction_Criteria", new Criteria(new Column("CustomAction_Criteria", "FUNCTION_ID"), functionId, 0));
		    Row custActCriFileRow = customActionDO.getRow("CustomAction_Criteria_Workflow", new Criteria(new Column("CustomAction_Criteria_Workflow", "FUNCTION_ID"), functionId, 0));
		    viewCompPropsMap.put("functionID", functionId);
		    if(!isNewPopulation){
                        viewCompPropsMap.put("isFileBased",Boolean.FALSE);
			viewCompPropsMap.put("workflowID",custActionRow.get("WORKFLOW_ID")!= null?custActionRow.get("WORKFLOW_ID"):custActionRow.get("APP_WORKFLOW_ID"));
		    }else{
                        viewCompPropsMap.put("isFileBased",Boolean.TRUE);
			viewCompPropsMap.put("workflowID",custActionRow.get("CUSTOM_WF_ID")!= null?custActionRow.get("CUSTOM_WF_ID"):custActionRow.get("APP_WORKFLOW_ID"));
			
		    }
		    viewCompPropsMap.put("actionName",custActionRow.get("DISPLAY_NAME"));
		    if(!isNewPopulation){
			if (custActionCriterisRow != null) {
			    viewCompPropsMap.put("criteriaExpID", custActionCriterisRow.get("CRITERIA_EXPRESSION_ID"));
			}
		    }else{
			if(custActCriFileRow !=null){
			    viewCompPropsMap.put("criteriaExpID", custActCriFileRow.get("FILE_ID"));
			}
		    }
		    // An action counts as grouped when it has a group config, and also when it has no row
		    // config, so an action with neither is grouped.
		    if (groupedCustActRow != null || rowCustActRow == null) {
			viewCompPropsMap.put("isGrouped", true);
		    }
		    if (rowCustActRow != null) {
			viewCompPropsMap.put("isRowAction", true);
			custActionConfig.put("hasRowAction", Boolean.TRUE);
		    }
		    // Entries are keyed by SEQUENCE_NUMBER. A later component with the same sequence
		    // number replaces the earlier one, and the TreeMap yields ascending sequence order.
		    viewCompPropDetailMap.put(colSeqNo,viewCompPropsMap);
		    continue;
                }
                // Defaults the view link to the first field component reached. This happens before
                // the permission check, so the chosen component may be one that is later skipped.
                if (request.getAttribute("viewLinkCompID") == null) {
                    request.setAttribute("viewLinkCompID",viewCompId);
                }
                Long subViewCompID = (Long) subViewCompRow.get("SUBVIEW_COMPONENT_ID");
                Long formCompID = (Long) subViewCompRow.get("FORM_COMPONENT_ID");
                Row formCompRow = GetRow.formComponent(formDetailsDO, formCompID);

                Integer formCompType = (Integer) formCompRow.get("COMPONENT_TYPE");
                Boolean isEncrypted = (Boolean) formCompRow.get("IS_ENCRYPTED");
                boolean isFieldPermitted = isAllFieldPermitted ? isAllFieldPermitted : isFieldAccessible(authModel, viewFieldObj);
                // Inline subform components are kept even when the field is not permitted.
                if(!isFieldPermitted && !isInLineSubForm){
                    continue;
                }
		boolean hasSubFormViews = Boolean.FALSE;
                boolean isToBeMerged = Boolean.FALSE;
                boolean colSumReqd = Boolean.FALSE;
                boolean colAverageReqd = Boolean.FALSE;
                boolean colMinReqd = Boolean.FALSE;
                boolean colMaxReqd = Boolean.FALSE;
                boolean isHiddenParentComp = Boolean.FALSE;
                // This component is merged into a primary column. mergeCompMap gathers the merged
                // components per primary id, in processing order.
                Criteria mergCrit = new Criteria(new Column("View_Component_Merge", "MERGE_VIEW_COMPONENT_ID"), viewCompId, 0);
                Row viewCompMergeRow = viewDetailsDO.getRow("View_Component_Merge", mergCrit);
                if (viewCompMergeRow != null) {
                    Long primaryVCID = (Long) viewCompMergeRow.get("PRIMARY_VIEW_COMPONENT_ID");
                    String separator = (String) viewCompMergeRow.get("SEPARATOR");
                    int trailSpace = (Integer) viewCompMergeRow.get("TRAILING_SPACE");
                    HashMap eachCompMap = new HashMap();
                    eachCompMap.put("VCID", viewCompId);
                    eachCompMap.put("SEPARATOR", separator);
                    eachCompMap.put("TRAILING_SPACE", trailSpace);
                    if (mergeCompMap.get(primaryVCID) != null) {
                        List mergeCompList = (List) mergeCompMap.get(primaryVCID);
                        mergeCompList.add(eachCompMap);
                    } else {
                        List mergeCompList = new ArrayList();
                        mergeCompList.add(eachCompMap);
                        mergeCompMap.put(primaryVCID, mergeCompList);
                    }
                    isToBeMerged = true;
                    // A merged component is hidden with its primary column. The primary's deluge
                    // name goes through the same showColumns/hideColumns rules as at the
                    // per-column check below. In the saved-view case, the row looked up is for
                    // this merged component itself, not for the primary.
                    if(isNewReportQuery && primaryVCID != null){
			Criteria userViewCompCri = new Criteria(new Column("User_View_Comps", "VIEW_ID"), viewID, 0);
			userViewCompCri = userViewCompCri.and(new Criteria(new Column("User_View_Comps", "VIEW_COMPONENT_ID"), primaryVCID, 0));
                        userViewCompCri = userViewCompCri.and(new Criteria(new Column("User_View_Comps", "USER_ID"),sharedByID, 0));
			Row userViewCompRow = viewDetailsDO.getRow("User_View_Comps",userViewCompCri);
                        if((Boolean)request.getAttribute("isSavedView")){
                            userViewCompCri = new Criteria(new Column("User_View_Comps", "VIEW_ID"),(Long)request.getAttribute("childViewID"), 0);
                            userViewCompCri = userViewCompCri.and(new Criteria(new Column("User_View_Comps", "USER_ID"),loginUserID, 0));
                            if(viewDetailsDO.getRow("User_View_Comps",userViewCompCri) != null){
                                userViewCompCri = userViewCompCri.and(new Criteria(new Column("User_View_Comps", "VIEW_COMPONENT_ID"), viewCompId, 0));
                                userViewCompRow = viewDetailsDO.getRow("User_View_Comps",userViewCompCri);
                            }
                        }
                        Criteria subViewCompCri = new Criteria(new Column("SubView_Components", "VIEW_COMPONENT_ID"), primaryVCID, 0);
                        Row subviewCompRow = viewDetailsDO.getRow("SubView_Components", subViewCompCri);
                        if(subviewCompRow != null){
                            Row FormCompRow = viewDetailsDO.getRow("Form_Component", subviewCompRow);
                            if(FormCompRow != null){
                                String subFromCompdelugeName = getDelugeName(formDetailsDO, viewDetailsDO, FormCompRow, subviewCompRow);
                                if(hasUserViewComps && !visibleColumns.contains(subFromCompdelugeName) && userViewCompRow == null){
                                    isHiddenParentComp = true;
                                }
                                if(hiddenColumns.contains(subFromCompdelugeName)){
                                    isHiddenParentComp = true;
                                }
                            }
                        }
                    }
                }
                viewCompPropsMap.put("IS_HIDDEN_PARENTCOMP", isHiddenParentComp);
                viewCompPropsMap.put("IS_TO_BE_MERGED", isToBeMerged);
                viewCompPropsMap.put("IS_EXTERNAL_FIELD", false);
                // zc_sep sets MS_SEPARATOR, but a property 5 row read below overrides it. A
                // non-numeric value throws NumberFormatException.
                if(request.getParameter("zc_sep") !=null){
                    int separator = Integer.parseInt(request.getParameter("zc_sep"));
                    viewCompPropsMap.put("MS_SEPARATOR", separator);
                }
                Iterator<Row> viewCompPropItr = viewDetailsDO.getRows("View_Component_Properties" ,viewCompRow);
                Boolean showViewLink = Boolean.TRUE;
                String image_width = null;
                String image_height = null;
                String selectedDecision = null;
                String unSelectedDecision = null;
                String encrColDispType = null;
                Integer nVal = 0;
                Boolean onDemVal = false;
                while(viewCompPropItr.hasNext()){
                    Row viewCompPropRow = viewCompPropItr.next();
                    // Properties are read by code: 1, 2, 6 and 7 are the sum/average/min/max
                    // flags, 5 the separator, 8 and 9 the image size, 11 and 12 the decision
                    // texts, 19 N_VAL, 20 the encrypted display type and 21 the on-demand flag.
                    // Unknown codes are ignored and a later duplicate wins.
                    switch ((Integer)viewCompPropRow.get("PROPERTY")) {
                        case 1:
                                                                             colSumReqd = Boolean.valueOf((String) viewCompPropRow.get("VALUE"));
                                                                             break;
                        case 2:
                                                                             colAverageReqd = Boolean.valueOf((String) viewCompPropRow.get("VALUE"));
                                                                             break;
                        case 6:
                                                                             colMinReqd = Boolean.valueOf((String) viewCompPropRow.get("VALUE"));
                                                                             break;
                        case 7:
                                                                             colMaxReqd = Boolean.valueOf((String) viewCompPropRow.get("VALUE"));
                                                                             break;
                        case 5:
                                                                             viewCompPropsMap.put("MS_SEPARATOR", Integer.parseInt((String) viewCompPropRow.get("VALUE")));
                                                                             break;
                        case 8:
                                                                             image_width =  (String) viewCompPropRow.get("VALUE");
                                                                             break;
                        case 9:
                                                                             image_height =  (String) viewCompPropRow.get("VALUE");
                                                                             break;
                        case 11:
                                                                             selectedDecision =  (String) viewCompPropRow.get("VALUE");
                                                                             break;
                        case 12:
                                                                             unSelectedDecision =  (String) viewCompPropRow.get("VALUE");
                                                                             break;
                        case 19:
                                                                             nVal =  Integer.parseInt(viewCompPropRow.get("VALUE").toString());
                                                                             break;
                        case 20:
                                                                             encrColDispType =  (String) viewCompPropRow.get("VALUE");
                                                                             break;
                         case 21:
                                                                             onDemVal =  Boolean.parseBoolean(viewCompPropRow.get("VALUE").toString());
                                                                             break;
                    }
                }
                viewCompPropsMap.put("IMAGE_WIDTH",image_width);
                viewCompPropsMap.put("IMAGE_HEIGHT",image_height);
                viewCompPropsMap.put("SELECT_DECISION",AppCreatorUtil.filterXss(selectedDecision));
                viewCompPropsMap.put("UNSELECT_DECISION",AppCreatorUtil.filterXss(unSelectedDecision));
                viewCompPropsMap.put("ENCR_COL_DISP_TYPE",AppCreatorUtil.filterXss(encrColDispType));
                viewCompPropsMap.put("N_VAL",nVal);
                viewCompPropsMap.put("DISPLAY_ENCRYPTED_VALUE",onDemVal);
                // selectType stays -1 when there is no Form_Select row.
                Row formSelRow = GetRow.formSelect(viewDetailsDO, formCompID);
                Integer selectType =-1;
                if(formSelRow != null){
                    selectType = (Integer) formSelRow.get("SELECT_TYPE");
                }
                viewCompPropsMap.put("ADV_DISPLAY_OPTIONS",Boolean.FALSE);
                viewCompPropsMap.put("LINK_VIEW_OPTION", Boolean.FALSE);
                // Select type 6 skips reference handling. It can only come from an existing row,
                // so formSelRow is non-null where OTHERS_OPTION is read.
                if(formSelRow != null && (selectType.intValue() != 6)){
                    Row formSelOptionRow = viewDetailsDO.getRow("Form_Select_Option",formSelRow);
                    Long refFormCompId = (Long) formSelOptionRow.get("REF_FORM_COMPONENT_ID");
                    Row refFormCompRow = GetRow.formComponent(viewDetailsDO, refFormCompId);
                    int refFormCompType = (Integer)refFormCompRow.get("COMPONENT_TYPE");
                    Long refFormID = (Long)refFormCompRow.get("FORM_ID");
                    String refTableColumnName = (String)refFormCompRow.get("COLUMN_NAME");
                    viewCompPropsMap.put("REF_FORM_ID", refFormID);
		    viewCompPropsMap.put("REF_COLUMN_NAME",refTableColumnName);
                    if (selectType.intValue() == 4 || selectType.intValue() == 5) {
                        viewCompPropsMap.put("LINK_VIEW_LIST",AppCreatorUtil.getViewsListForFormID(refFormID));
                        viewCompPropsMap.put("LINK_VIEW_OPTION", Boolean.TRUE);
                    }
                    // Reference types 5, 6 and 7 take their decimal length from Form_Number_Field,
                    // or 0 without one. Type 6 also gets a currency code made of the first three
                    // characters of the currency display string.
                    if(refFormCompType == 5 || refFormCompType == 6 || refFormCompType == 7){
                        Row refFormNumFieldRow = GetRow.get(formDetailsDO, "Form_Number_Field", "FORM_COMPONENT_ID",refFormCompId);
                        viewCompPropsMap.put("DECIMAL_LENGTH",(refFormNumFieldRow!=null ? ((Integer)refFormNumFieldRow.get("DECIMAL_LENGTH")).intValue() : 0));
                        if(refFormCompType == 6){
                            Row refFormCurFieldRow = GetRow.get(formDetailsDO, "Form_Currency", "FORM_COMPONENT_ID",refFormCompId);
                            int currencyFormat = (refFormNumFieldRow!=null ? ((Integer)refFormNumFieldRow.get("FORMAT")).intValue():0);
                            if(refFormCurFieldRow != null){
                                int Cur = (Integer) refFormCurFieldRow.get("CURRENCY_TYPE");
                                String currencyName = AppCreatorUtil.getCurrencyDisplay(Cur);
                                String curtype = currencyName.substring(0,3);
                                viewCompPropsMap.put("CURRENCY_TYPE",curtype);
                                viewCompPropsMap.put("CURRENCY_TYPE_INT", Cur);
                                viewCompPropsMap.put("NUMBER_FORMAT",currencyFormat);
                            }
                        }
                    }
                    if (formSelOptionRow != null) {
                        // Only the first display field is used. It sets the advanced display
                        // flags, REF_FORM_COMP_ID and the reference type. A second display field
                        // clears the single-option flag, resets the reference type to this
                        // component's own type, and ends the loop.
                        Iterator<Row> formSelFldsItr = viewDetailsDO.getRows("Form_Select_Fields",formSelOptionRow);
                        int i= 0 ;
                        while (formSelFldsItr.hasNext()){
                            Row formSelFldRow = formSelFldsItr.next();
                            Long ado_FromCompId = (Long)formSelFldRow.get("FORM_COMPONENT_ID");
                            Row ado_FormCompRow = GetRow.formComponent(viewDetailsDO,"REF_Form_Component", ado_FromCompId);
                            int ado_FormCompType = (Integer)ado_FormCompRow.get("COMPONENT_TYPE");
                            if(i==1){
                                viewCompPropsMap.put("ADV_DISPLAY_SINGLE_OPTION", Boolean.FALSE);
                                refFormCompType = formCompType;
                                break;
                            }
                            viewCompPropsMap.put("ADV_DISPLAY_OPTIONS",Boolean.TRUE);
                            viewCompPropsMap.put("ADV_DISPLAY_SINGLE_OPTION",Boolean.TRUE);
                            refFormCompType = ado_FormCompType;
                            if(refFormCompType == 6 || refFormCompType == 19|| refFormCompType == 7){
                                Row currencyrow= GetRow.get(formDetailsDO,"Form_Number_Field","FORM_COMPONENT_ID",(Long)ado_FormCompRow.get("FORM_COMPONENT_ID"));
                                if(currencyrow == null){
				    currencyrow= GetRow.get(formDetailsDO,"Form_Number_Field","Rel_FC_FNF","FORM_COMPONENT_ID",(Long)ado_FormCompRow.get("FORM_COMPONENT_ID"));
                                }
                                viewCompPropsMap.put("DECIMAL_LENGTH", currencyrow.get("DECIMAL_LENGTH"));
                            }
                            if(refFormCompType == 15){
                                Row formScriptRow = GetRow.get(formDetailsDO, "Form_Script_Field", "FORM_COMPONENT_ID",(Long)ado_FormCompRow.get("FORM_COMPONENT_ID"));
                                String delugeType = null;
                                if(formScriptRow != null){
                                    delugeType = (String) formScriptRow.get("EXP_DATATYPE");
                                }
                                // Formula results typed BIGINT get 0 decimals and DOUBLE gets 2;
                                // other types set no decimal length.
                                if("BIGINT".equals(delugeType) ||"DOUBLE".equals(delugeType)){
                                    viewCompPropsMap.put("DECIMAL_LENGTH", "BIGINT".equals(delugeType)?0:2);
                                }
                                viewCompPropsMap.put("DELUGE_TYPE", delugeType);
                            }
                            viewCompPropsMap.put("REF_FORM_COMP_ID",ado_FormCompRow.get("FORM_COMPONENT_ID"));
                            i++;
                        }
                    }
                    viewCompPropsMap.put("REF_COMPONENT_TYPE", refFormCompType);
                    Row integrationRow = GetRow.get(viewDetailsDO, "Form_Integration_Field", "FORM_COMPONENT_ID",formCompID);
                    if (integrationRow != null) {
                        Row formSelectFieldsRow = viewDetailsDO.getRow("Form_Select_Fields", formSelOptionRow);
                        Long integFcID = (Long) formSelectFieldsRow.get("FORM_COMPONENT_ID");
                        Row integFcRow = GetRow.formComponent(viewDetailsDO, "REF_Form_Component", integFcID);
                        String fsField = (String) integFcRow.get("LABEL_NAME");
                        viewCompPropsMap.put("FS_FIELD", fsField);
                    }
                    // Service type 1 uses the CRM link name and 3 the SDPOD link name. Either
                    // marks the column as an external field.
                    Row formIntegFieldRow = GetRow.get(viewDetailsDO, "Form_Integ_Field", "FORM_COMPONENT_ID",formSelRow);
                    if(formIntegFieldRow != null){
                        Integer serType = (Integer) formIntegFieldRow.get("SERVICE_TYPE");
                        Integer modType = (Integer) formIntegFieldRow.get("MODULE_TYPE");
                        viewCompPropsMap.put("SER_TYPE", serType);
                        viewCompPropsMap.put("MOD_TYPE", modType);
                        if(serType.intValue()==1 || (serType.intValue()==3 && formSelOptionRow != null)){
                            Row formSelectFieldsRow = viewDetailsDO.getRow("Form_Select_Fields", formSelOptionRow);
                            Long extFcID = (Long) formSelectFieldsRow.get("FORM_COMPONENT_ID");
                            Row extFormCompRow = GetRow.formComponent(viewDetailsDO, "REF_Form_Component", extFcID);
                            String fsField = (String) extFormCompRow.get("LABEL_NAME");
                            viewCompPropsMap.put("FS_FIELD", fsField);
                            if(serType.intValue()==1){
                                viewCompPropsMap.put("ExternalModuleString",ZohoIntegrationUtil.getCRMLinkName(modType));
                            }else if(serType.intValue()==3){
                                viewCompPropsMap.put("ExternalModuleString",ZohoIntegrationUtil.getSDPODLinkName(modType));
                            }
                            viewCompPropsMap.put("IS_EXTERNAL_FIELD",true);
                        }
                    }
                }
                if(selectType.intValue()==6){
                    Object isOtheroptionNeeded =  formSelRow.get("OTHERS_OPTION");
                    viewCompPropsMap.put("isOthersEnabled",isOtheroptionNeeded);
                }
                Iterator subFormViewItr =  viewDetailsDO.getRows("Sub_Form_Views",subViewCompRow);
		if(subFormViewItr.hasNext()){
		    hasSubFormViews = true;
		}
                // Component types 14, 99 and 97 get no entry in viewCompPropDetailMap, so they
                // never reach any of the output lists.
                if(formCompType.intValue() == 14 ||formCompType.intValue() == 99 ||formCompType.intValue() == 97){
                    //do nothing
                }else{
                    Long colFormID = (Long)formCompRow.get("FORM_ID");
                    String colLabelName = (String) formCompRow.get("LABEL_NAME");
                    String columnName = (String) formCompRow.get("COLUMN_NAME");
                    String delugeName = getDelugeName(formDetailsDO, viewDetailsDO, formCompRow, subViewCompRow);
                    Boolean isHidden = FormUtil.getIsHidden(formCompRow, request);
		    int visibilityType = 1;
		    // VISIBILITY_TYPE -1 is treated as 1.
		    if((Integer)formCompRow.get("VISIBILITY_TYPE") != -1){
			visibilityType = (Integer)formCompRow.get("VISIBILITY_TYPE");
		    }
                    Boolean hideForGridView = false;
                    Long subViewID = (Long) subViewCompRow.get("SUBVIEW_ID");
                    Boolean isSum = Boolean.FALSE;
                    Row subViewPathRow = GetRow.get(viewDetailsDO, "SubView_Path", "REFERENCE_SUBVIEW_ID", subViewID);
                    Long mappSelCompID = null;
		    // A composite field is shown under its parent group field's label and component type.
		    // Its merged sub-fields are suppressed, and it is recorded for the group-by index
		    // adjustment.
		    ZCFormField primaryGroupField = viewFieldObj.getFormField();
                    if (primaryGroupField.isCompositeComponent()) {
			ZCFormField parentField = primaryGroupField.getForm().getFormField(primaryGroupField.getGroupComponentEntity().getFormComponentId());
                        viewCompPropsMap.put("ZCFIELD",parentField);
                        viewCompPropsMap.put("ZCVFIELD",viewFieldObj);
                        viewCompPropsMap.put("ADV_DISPLAY_OPTIONS",Boolean.TRUE);
                        compositeViewFields.add(viewCompId);
			colLabelName = parentField.getLabelName();
			formCompType = parentField.getComponentType().toValue();
                        List<List> mergeCompListItr = viewFieldObj.getSubViewCompsMergeFileds();
			for(List mergeCompList : mergeCompListItr){
                            ZCViewField mergeViewField =  (ZCViewField)mergeCompList.get(0);
                            ignoreList.add(mergeViewField.getViewComponentId());
			}
                    }
                    // A subview path means the field is reached through a lookup, so the deluge
                    // name is prefixed. For example, mapping "Customer", group "Address" and field
                    // "City" give "Customer.Address" for the primary field and
                    // "Customer.Address.City" otherwise. Without a path these are "Address" and
                    // "Address.City".
                    if(subViewPathRow != null){
                        mappSelCompID = (Long)subViewPathRow.get("MAPPING_SELECT_COMPONENT");
                        Row mappSelCompRow = GetRow.formComponent(formDetailsDO,mappSelCompID);
                        if(mappSelCompID != null && primaryGroupField.isCompositeComponent()){
                            delugeName =  viewFieldObj.isPrimaryViewField()?(viewFieldObj.getMappingSelectField().getLabelName()+ "."+ primaryGroupField.getParentGroupField().getLabelName()):(viewFieldObj.getMappingSelectField().getLabelName()+ "."+ primaryGroupField.getParentGroupField().getLabelName()+"."+primaryGroupField.getLabelName());
                        }
                        boolean isFormCompSubForm = false;
                        if(mappSelCompRow != null){
                            viewCompPropsMap.put("MAPPING_SELECT_COMPONENT_ID",mappSelCompID);
                            int mctype = (Integer)mappSelCompRow.get("COMPONENT_TYPE");
                            if(mctype == 13){
                                isFormCompSubForm = isFormCompSubForm(mappSelCompID);
                            }
                            viewCompPropsMap.put("ISFORMCOMPSUBFORM", isFormCompSubForm);
                            viewCompPropsMap.put("MAPPING_SELECT_COMPONENT_TYPE", (Integer)mappSelCompRow.get("COMPONENT_TYPE"));
                        }
			// REF_COMPONENT_TYPE exists only for select fields, so -1 here means none. A formula
			// reference inside a subform, not merged, reads its result type from the
			// population-specific table.
			String refCompType = viewCompPropsMap.get("REF_COMPONENT_TYPE") != null ? viewCompPropsMap.get("REF_COMPONENT_TYPE").toString():null;
			int refComponentType = refCompType != null ? Integer.parseInt(refCompType):-1;
			if(refComponentType == 15 && isFormCompSubForm && !isToBeMerged){
			    Row formScriptRow;
			    if(BusinessUtil.isNewPopulation()){
				formScriptRow = formDetailsDO.getRow("Rel_FC_FSCRW",new Criteria(new Column("Rel_FC_FSCRW","FORM_COMPONENT_ID"),viewCompPropsMap.get("REF_FORM_COMP_ID"),0));
			    }
			    else{
				formScriptRow = formDetailsDO.getRow("Rel_FC_FSCRF",new Criteria(new Column("Rel_FC_FSCRF","FORM_COMPONENT_ID"),viewCompPropsMap.get("REF_FORM_COMP_ID"),0));
			    }
			    String delugeType = null;
			    if(formScriptRow != null){
				delugeType = (String) formScriptRow.get("EXP_DATATYPE");
			    }
			    if("BIGINT".equals(delugeType) ||"DOUBLE".equals(delugeType)){
				viewCompPropsMap.put("DECIMAL_LENGTH", "BIGINT".equals(delugeType)?0:2);
			    }
			    viewCompPropsMap.put("DELUGE_TYPE", delugeType);
			}
                        logger.log(Level.INFO,"\n\n\nRef Form COmponent "+ refComponentType + " " +refCompType +" " + viewCompPropsMap +" " + isFormCompSubForm + " "+ isToBeMerged);
                    } else {
			if (primaryGroupField.isCompositeComponent()) {
			    delugeName = viewFieldObj.isPrimaryViewField() ? primaryGroupField.getParentGroupField().getLabelName() : primaryGroupField.getParentGroupField().getLabelName()+"."+primaryGroupField.getLabelName();
			}
                    }
                    // System components link within the current app's link name; others look up
                    // their own app.
                    if(linkedViewCompRow != null){
                        Long linkedTo = (Long)linkedViewCompRow.get("LINKED_TO");
                        Row linkedPageCompRow = GetRow.get(viewDetailsDO, "Page_Component", "PAGE_COMPONENT_ID", linkedTo);
                        boolean isSystemComponent = (Boolean)linkedPageCompRow.get("IS_SYSTEM_COMPONENT");
                        if(!isSystemComponent){
                            String linkedViewAppLinkName = AppCreatorUtil.getAppLinkNameForPageCompId((Long)linkedPageCompRow.get("PAGE_COMPONENT_ID"));
                            viewCompPropsMap.put("LINKED_VIEW_APP_LINK_NAME",linkedViewAppLinkName);
                        }else{
                            viewCompPropsMap.put("LINKED_VIEW_APP_LINK_NAME",request.getAttribute("appLinkName"));
                        }
                        viewCompPropsMap.put("LINKED_VIEW_ID",linkedTo);
                        viewCompPropsMap.put("LINKED_VIEW_NAME",(String)linkedPageCompRow.get("COMPONENT_NAME"));
                    }
                    // The display name is rebranded, then filtered, then special HTML characters
                    // are replaced when stored.
                    colDispName = AppCreatorUtil.filterXss(TranslationUtil.getRebrandValue("ReportField." + viewCompId.toString(),colDispName));
                    viewCompPropsMap.put("IS_HIDDEN",false);
                    viewCompPropsMap.put("IS_DETAILVIEW_COMP", false);
                    viewCompPropsMap.put("IS_GROUPED",false);
                    viewCompPropsMap.put("SUBVIEW_ID",subViewID);
                    viewCompPropsMap.put("COLUMN_WIDTH",colWidth);
                    viewCompPropsMap.put("DELUGE_NAME",delugeName);
                    viewCompPropsMap.put("LABEL_NAME",colLabelName);
                    viewCompPropsMap.put("SEQUENCE_NUMBER",colSeqNo);
                    viewCompPropsMap.put("DISPLAY_NAME",AppCreatorUtil.replaceSpecialHtmlChars(colDispName));
                    viewCompPropsMap.put("IS_SUM_REQUIRED",colSumReqd);
                    viewCompPropsMap.put("IS_AVERAGE_REQUIRED",colAverageReqd);
                    viewCompPropsMap.put("IS_MIN_REQUIRED",colMinReqd);
                    viewCompPropsMap.put("IS_MAX_REQUIRED",colMaxReqd);
                    viewCompPropsMap.put("COMPONENT_TYPE",formCompType);
                    viewCompPropsMap.put("IS_ENCRYPTED",isEncrypted);
                    viewCompPropsMap.put("FORM_COMPONENT_ID",formCompID);
                    viewCompPropsMap.put("SUBVIEW_COMPONENT_ID",subViewCompID);
                    viewCompPropsMap.put("VIEW_COMPONENT_ID",viewCompId);
		    viewCompPropsMap.put("HAS_SUBFORM_VIEWS",hasSubFormViews);
		    viewCompPropsMap.put("COLUMN_NAME",columnName);
                    viewCompPropsMap.put("FORMCOMP_SELECT_TYPE",selectType);
                    // Only field components are recorded here. The C5 path appends those not
                    // already emitted.
                    viewCompIdList.add(viewCompId);
                    viewCompSeqNoList.add(colSeqNo);
                    Criteria userViewCompCri = new Criteria(new Column("User_View_Comps", "VIEW_ID"), viewID, 0);
                    userViewCompCri = userViewCompCri.and(new Criteria(new Column("User_View_Comps", "VIEW_COMPONENT_ID"), viewCompId, 0));
                    // New-live users outside a saved view read the super admin's column choices;
                    // everyone else reads those of sharedByID, which for org apps is the
                    // application owner.
                    if(FeatureStatusUtil.isNewLiveUser(sharedBy) && !(Boolean)request.getAttribute("isSavedView")){
                        Long superAdminZuid = zcAccountUser.getSuperAdminZuid();
                        Long superAdminUserId = zcAccountUser.getUserIdFromZuid(superAdminZuid);
                        userViewCompCri = userViewCompCri.and(new Criteria(new Column("User_View_Comps", "USER_ID"),superAdminUserId, 0));
                    }else{
                        userViewCompCri = userViewCompCri.and(new Criteria(new Column("User_View_Comps", "USER_ID"),sharedByID, 0));
                    }
                    Row userViewCompRow = viewDetailsDO.getRow("User_View_Comps",userViewCompCri);
                    // For saved views, the login user's rows for the child view replace the
                    // lookup, but only if that user has at least one row there. Otherwise the
                    // result above stands.
                    if((Boolean)request.getAttribute("isSavedView")){
                        userViewCompCri = new Criteria(new Column("User_View_Comps", "VIEW_ID"),(Long)request.getAttribute("childViewID"), 0);
                        userViewCompCri = userViewCompCri.and(new Criteria(new Column("User_View_Comps", "USER_ID"),loginUserID, 0));
                        if(viewDetailsDO.getRow("User_View_Comps",userViewCompCri) != null){
                            userViewCompCri = userViewCompCri.and(new Criteria(new Column("User_View_Comps", "VIEW_COMPONENT_ID"), viewCompId, 0));
                            userViewCompRow = viewDetailsDO.getRow("User_View_Comps",userViewCompCri);
                        }
                    }
                    // Once any per-user column configuration exists, a column is hidden unless the
                    // user has a row for it or it is named in showColumns. hideColumns is checked
                    // afterwards and always hides the column, so a name in both lists stays
                    // hidden. Only hideColumns also sets isHidden, which makes the column
                    // non-editable.
                    if(hasUserViewComps && !visibleColumns.contains(delugeName) && userViewCompRow == null){
                        viewCompPropsMap.put("IS_HIDDEN",true);
                        hiddenColsMap.put(delugeName, colDispName);
                    }
                    if(hiddenColumns.contains(delugeName)){
                        viewCompPropsMap.put("IS_HIDDEN",true);
                        hiddenColsMap.put(delugeName, colDispName);
                        isHidden = true;
                    }
		    // In C5 exports, fields outside the layout list go to the detail view.
		    if(ZohoCreatorUtil.isCreator5App(app) && isNewReportQuery && (newLivePdfExport || isSchedulePdfAttachment) && !c5LayoutFields.contains(viewCompId)){
			viewCompPropsMap.put("IS_DETAILVIEW_COMP", true);
			c5DetailViewCompMap.put(delugeName, colDispName);
		    }
                    boolean isGroupByEnabled = Boolean.FALSE;
		    int groupCount = 0;
		    Long compositeViewComp = viewFieldObj.getViewComponentId();
		    Integer compositeSeqNo = viewFieldObj.getSequenceNumber();
                    // Finds the first group-by entry for this field. For a composite field, a
                    // match on any of its merged sub-fields counts and redirects the grouping
                    // lookup to that sub-field. A mapping component id that is present and not -1
                    // must also equal this field's mapping select component. If nothing matches,
                    // the loop ends with isGroupByEnabled false.
                    for(; groupCount < groupByIDs.size(); groupCount++){
                        HashMap groupByDet = (HashMap) groupByIDs.get(groupCount);
                        isGroupByEnabled = ((Long)groupByDet.get("formcompid")).equals(formCompID);
			if (viewFieldObj.getFormField().isCompositeComponent()) {
			    List<List> mergeCompListItr = viewFieldObj.getSubViewCompsMergeFileds();
			    for (List mergeCompList : mergeCompListItr) {
				ZCViewField mergeViewField = (ZCViewField) mergeCompList.get(0);
				if (((Long)groupByDet.get("formcompid")).equals(mergeViewField.getFormField().getFormComponentId())) {
				    compositeViewComp = mergeViewField.getViewComponentId();
				    compositeSeqNo = mergeViewField.getSequenceNumber();
				    isGroupByEnabled = true;
				    break;
				}
			    }
			}
                        if (isGroupByEnabled && groupByDet.get("mappingformcompid") != null && ((Long) groupByDet.get("mappingformcompid")).longValue() != -1L) {
                            isGroupByEnabled = ((Long)groupByDet.get("mappingformcompid")).equals(mappSelCompID);
                        }
                        if (isGroupByEnabled){
                            break;
                        }
                    }
                    if(isGroupByEnabled){
			Long groupByViewCompId = viewFieldObj.getFormField().isCompositeComponent() ? compositeViewComp : viewCompId;
                        Criteria viewGroupingCri = new Criteria(new Column("View_Grouping", "VIEW_ID"), viewID, 0);
                        viewGroupingCri = viewGroupingCri.and(new Criteria(new Column("View_Grouping", "VIEW_COMPONENT_ID"), groupByViewCompId, 0));
                        Row viewSortingRow = viewDetailsDO.getRow("View_Grouping", viewGroupingCri);
                        // In view types 1 and 4, a grouped column is hidden as a separate column
                        // unless it is listed in showColumns or the request saves a report. It is
                        // hidden when either the grouping row or the user column row is missing.
                        if(!visibleColumns.contains(delugeName) && ((viewSortingRow == null || userViewCompRow == null) && (viewType.intValue() == 1 || viewType.intValue() == 4)) && !isSaveAsReport){
                            viewCompPropsMap.put("IS_GROUPED",true);
                            viewCompPropsMap.put("IS_HIDDEN",true);
                            hiddenColsMap.put(delugeName, colDispName);
                        }
			// The group-by column index is the sequence number minus the merge sub-fields of every
			// other composite field processed so far, because those sub-fields are never emitted
			// as columns. For example, sequence 7 with one earlier composite holding 2 merged
			// fields gives index 5. Only composites reached before this component are counted.
			Integer compositeHiddenFields = 0; 
			for(int itr=0; itr <compositeViewFields.size(); itr++){
			    String compositeViewCompId = compositeViewFields.get(itr).toString();
			    if(!compositeViewCompId.equals(viewCompId.toString())){
				ZCViewField zcViewField = MetaManagerBeanImpl.getInstance().getViewField(Long.parseLong(compositeViewCompId));
				compositeHiddenFields += zcViewField.getSubViewCompsMergeFileds().size();
			    }
			}
                        Integer groupBySeqNo = colSeqNo -compositeHiddenFields; 
                        // groupByColIndices must already hold groupByIDs.size() entries; set()
                        // throws IndexOutOfBoundsException on a shorter list. groupCount is the
                        // index of the first matching group-by entry.
                        groupByColIndices.set(groupCount,groupBySeqNo);
			// In C5 exports, grouping columns are remembered for the index pass after the loop.
			// They are flagged grouped only when a View_Grouping row exists.
			if(isC5ExportOrAttachment){
			    c5GrpCompList.add(groupByViewCompId);
			    logger.log(Level.SEVERE,":::::: ISGROUPBY_ENABLED VIEW SORTING ROW ::::::" + viewSortingRow);
                            if(viewSortingRow != null){
				viewCompPropsMap.put("IS_GROUPED",true);
                            }
			}
                    }
                    // appOwner counts as set only when it is non-null and not the literal text
                    // "null".
                    if(!("null".equals(appOwner))&&(appOwner != null)) {
                        hideForGridView=true;
                    }
		    // Role "2" unhides a field unless its visibility type is 3.
		    if((request.isUserInRole("2") && visibilityType != 3) ||(hideForGridView && !isHidden)){
			isHidden=false;
		    }
                    columnName=(columnName==null)?"":columnName;
                    // Non-editable columns include fields from another form, hidden fields,
                    // computed or system types, and audit, id, record-link and IP columns.
                    viewCompPropsMap.put("IS_NON_EDITABLE",(colFormID.longValue() != formID.longValue() || isHidden || formCompType.intValue() == 21||formCompType.intValue() == 24 || formCompType.intValue() == 15||formCompType.intValue() == 20 || formCompType.intValue() == 36 || formCompType.intValue() == 18 || formCompType.intValue() == 31 || columnName.equals(DataModelConstants.COLUMN_ADDEDUSER) || columnName.equals(DataModelConstants.COLUMN_ADDEDTIME) || columnName.equals(DataModelConstants.COLUMN_MODIFIEDUSER) || columnName.equals(DataModelConstants.COLUMN_MODIFIEDTIME) || FormConstants.IP_FIELDS_LIST.contains(colLabelName) || columnName.equals("RECORD_LINK_ID") || columnName.equals(DataModelConstants.COLUMN_ADDEDUSER_ID) || columnName.equals(DataModelConstants.COLUMN_MODIFIEDUSER_ID)));
                    if(formCompType.intValue()==1){
                        Row formTextFieldRow = GetRow.get(formDetailsDO, "Form_Text_Field", "FORM_COMPONENT_ID", formCompID);
                        if (formTextFieldRow != null) {
                            viewCompPropsMap.put("MAX_LENGTH", (Integer) formTextFieldRow.get("MAX_LENGTH"));
                        }
                    }
                    // Numeric types allow sums except for a column displayed exactly as "ID", and
                    // switch the search operator to 18.
                    if(formCompType.intValue()==5 || formCompType.intValue()==6 || formCompType.intValue()==7){
                        if (!"ID".equals(colDispName)) {
                            isSum = Boolean.TRUE;
                        }
                        searchOper = 18;
                        Row formNumFieldRow = GetRow.get(formDetailsDO, "Form_Number_Field", "FORM_COMPONENT_ID",formCompID);
                        viewCompPropsMap.put("DECIMAL_LENGTH",(formNumFieldRow!=null ? ((Integer)formNumFieldRow.get("DECIMAL_LENGTH")).intValue() : 0));
                        if(formCompType.intValue() == 6){
                            Row formCurFieldRow = GetRow.get(formDetailsDO, "Form_Currency", "FORM_COMPONENT_ID",formCompID);
                            int currencyFormat = (formNumFieldRow!=null ? ((Integer)formNumFieldRow.get("FORMAT")).intValue():0);
                            if(formCurFieldRow != null){
                                int Cur = (Integer) formCurFieldRow.get("CURRENCY_TYPE");
                                String currencyName = AppCreatorUtil.getCurrencyDisplay(Cur);
                                String curtype = currencyName.substring(0,3);
                                viewCompPropsMap.put("CURRENCY_TYPE",curtype);
                                viewCompPropsMap.put("CURRENCY_TYPE_INT", Cur);
                                viewCompPropsMap.put("NUMBER_FORMAT",currencyFormat);
                            }
                        }
                        if(formNumFieldRow != null){
                            viewCompPropsMap.put("MAX_LENGTH", (Integer) formNumFieldRow.get("MAX_LENGTH"));
                        }
                    }
		    // External fields expose a companion id column named label plus "_ID", e.g. "Lead"
		    // gives "Lead_ID".
		    if(formCompType.intValue()==25){
                        logger.log(Level.INFO," EXPORT DATA DEBUG formCompID :::::::" + formCompID);
                        Row formExternalRow = GetRow.get(formDetailsDO,	"Form_External_Field","FORM_COMPONENT_ID",formCompID);
                        logger.log(Level.INFO," EXPORT DATA DEBUG formExternalRow :::::::" + formExternalRow);
                        Row formExternalLinkRow = formDetailsDO.getRow("Form_External_Link_Field", formExternalRow);
                        logger.log(Level.INFO," EXPORT DATA DEBUG formExternalLinkRow :::::::" + formExternalLinkRow);
                        Row formExternalLinkFCRow = GetRow.formComponent(formDetailsDO,(Long)formExternalLinkRow.get("FORM_COMPONENT_ID"));
                        logger.log(Level.INFO," EXPORT DATA DEBUG formExternalLinkFCRow :::::::" + formExternalLinkFCRow);
                        String idColName = (String)formExternalLinkFCRow.get("COLUMN_NAME");
                        Long extFcID = (Long)formExternalLinkFCRow.get("FORM_COMPONENT_ID");
                        Integer serviceType = ((Long)formExternalRow.get("EXTERNAL_SERVICE")).intValue();
                        Integer moduleType = ((Long)formExternalRow.get("EXTERNAL_MODULE")).intValue();
                        logger.log(Level.INFO," EXPORT DATA DEBUG VIEW COMP LIST idColName :::::::" + idColName);
                        viewCompPropsMap.put("SERVICE_TYPE",serviceType);
                        viewCompPropsMap.put("MODULE_TYPE",moduleType);
                        viewCompPropsMap.put("IDLABELNAME",idColName);
                        String urlString = ZohoIntegrationUtil.constructExternalURL(serviceType, moduleType, colLabelName, colLabelName+"_ID");
                        viewCompPropsMap.put("EXTERNAL_URL",urlString);
                        if(serviceType.intValue()==1){
                            viewCompPropsMap.put("ExternalModuleString",ZohoIntegrationUtil.getCRMLinkName(moduleType));
                        }else if(serviceType.intValue()==3){
                            viewCompPropsMap.put("ExternalModuleString",ZohoIntegrationUtil.getSDPODLinkName(moduleType));
                        }
                        viewCompPropsMap.put("IDCOMPONENT_TYPE",26);
                        viewCompPropsMap.put("IDFORM_COMPONENT_ID",extFcID);
                        viewCompPropsMap.put("IDLABEL_NAME",colLabelName+"_ID");

                    }
		    else if(formCompType.intValue() == 15){
                        Row formScriptRow = GetRow.get(formDetailsDO, "Form_Script_Field", "FORM_COMPONENT_ID",formCompID);
                        String delugeType=null ;
                        if(formScriptRow != null){
                            // Formula fields without a Form_Script_Field row read their type from
                            // Form_Script_Workflow instead. Numeric results are treated like
                            // number fields.
                            delugeType = (String) formScriptRow.get("EXP_DATATYPE");
                        }else{
                            Row formScriptWorkflowRow = GetRow.get(formDetailsDO, "Form_Script_Workflow", "FORM_COMPONENT_ID",formCompID);
                            delugeType = (String) formScriptWorkflowRow.get("EXP_DATATYPE");
                        }
                        if("BIGINT".equals(delugeType) ||"DOUBLE".equals(delugeType)){
                            viewCompPropsMap.put("DECIMAL_LENGTH", "BIGINT".equals(delugeType)?0:2);
                            searchOper = 18;
                            isSum = Boolean.TRUE;
                        }
                        viewCompPropsMap.put("DELUGE_TYPE", delugeType);
                    }
                    else if(formCompType.intValue() == 9 ){
                        searchOper = -1;
                    }
                    else if(formCompType.intValue() == 8 ) {
                        Row formPhoneNumberRow = formDetailsDO.getRow("Form_Phone_Field",new Criteria(new Column("Form_Phone_Field", "FORM_COMPONENT_ID"), formCompID, 0));
                        if(formPhoneNumberRow != null){
                            String allowedCountries = (String)formPhoneNumberRow.get("ALLOWED_COUNTRIES");
                            String defaultCountry = (String)formPhoneNumberRow.get("DEFAULT_COUNTRY");
                            viewCompPropsMap.put("ALLOWEDCOUNTRIES", allowedCountries);
                            viewCompPropsMap.put("DEFAULTCOUNTRY", defaultCountry);
                        }
                    }else if(formCompType.intValue() == 10||formCompType.intValue() == 22){
                        // Date and date-time fields outside subforms set view-wide flags in
                        // viewPropsMap. hasDateField is overwritten by each such field, false when
                        // it is encrypted.
                        if(viewCompPropsMap.get("ISFORMCOMPSUBFORM")==null || !(boolean)viewCompPropsMap.get("ISFORMCOMPSUBFORM")){
                            if(formCompType.intValue() == 22)
                                viewPropsMap.put("hasDateTimeFieldOnly", true);
                            Boolean hasDateField = isEncrypted?false:true;
                            viewPropsMap.put("hasDateField",hasDateField);
                        }
                    }
                    viewCompPropsMap.put("searchOper",searchOper);
                    viewCompPropsMap.put("showSumProps",isSum);
                    viewCompPropsMap.put("showAutoFilter",(autoFilterFieldsMap.containsKey(delugeName)));
                    // The configured width plus unit replaces the raw COLUMN_WIDTH put earlier.
                    // Without a config both values become empty strings.
                    viewCompPropsMap.put("COLUMN_WIDTH_UNIT", colWidthConfigRow != null ? ""+DataModelConstants.getUnitOfWidthStr(((Integer) colWidthConfigRow.get("UNIT_OF_WIDTH")).intValue()) : "");
                    viewCompPropsMap.put("COLUMN_WIDTH", (colWidthConfigRow != null ? colWidthConfigRow.get("COLUMN_WIDTH") + DataModelConstants.getUnitOfWidthStr(((Integer) colWidthConfigRow.get("UNIT_OF_WIDTH")).intValue()) : ""));
                    // Request-level overrides are applied last, so they win over stored names, sum
                    // flags and links.
                    if(renameColMap.get(delugeName) != null){
                        viewCompPropsMap.put("DISPLAY_NAME",TranslationUtil.getRebrandValue("ReportField."+viewCompId.toString(),(String)renameColMap.get(delugeName)));
                    }
                    if(summationColMap.get(delugeName) != null){
                        viewCompPropsMap.put("IS_SUM_REQUIRED", (Boolean) summationColMap.get(delugeName));
                    }
                    if(linkviewColMap.get(delugeName) != null){
                        Long linkedTo = (Long) linkviewColMap.get(delugeName);
                        // -1 removes the link. An unknown page component leaves any existing link
                        // in place.
                        if(linkedTo.equals(-1L)){
                            viewCompPropsMap.remove("LINKED_VIEW_ID");
                            viewCompPropsMap.remove("LINKED_VIEW_APP_LINK_NAME");
                            viewCompPropsMap.remove("LINKED_VIEW_NAME");
                        }else{
                            DataObject pageCompDObj = AppCreatorUtil.getCachedPer().get("Page_Component", new Criteria(new Column("Page_Component", "PAGE_COMPONENT_ID"), linkedTo, 0));
                            Row linkedPageCompRow = pageCompDObj.getRow("Page_Component");
                            if (linkedPageCompRow != null) {
                                String linkedViewAppLinkName = AppCreatorUtil.getAppLinkNameForPageCompId((Long)linkedPageCompRow.get("PAGE_COMPONENT_ID"));
                                viewCompPropsMap.put("LINKED_VIEW_ID",linkedTo);
                                viewCompPropsMap.put("LINKED_VIEW_APP_LINK_NAME",linkedViewAppLinkName);
                                viewCompPropsMap.put("LINKED_VIEW_NAME",(String)linkedPageCompRow.get("COMPONENT_NAME"));
                            }
                        }
                    }
                    Iterator conFormattingRows = viewDetailsDO.getRows("Conditional_Formatting",new Criteria(new Column("Conditional_Formatting", "VIEW_COMPONENT_ID"), viewCompId, 0));
		    List conditionalFormattingList = new ArrayList();
		    while(conFormattingRows.hasNext()) {
			Row conFormRow = (Row) conFormattingRows.next();
			Row conFormRulwRow = viewDetailsDO.getRow("Conditional_Formatting_Rule", new Criteria(new Column("Conditional_Formatting_Rule", "RULE_ID"), conFormRow.get("RULE_ID"), 0));
			String formattingOptions = "";
			if (conFormRulwRow.get("FORMATTING_STYLE") != null) {
			    formattingOptions = (String) conFormRulwRow.get("FORMATTING_STYLE");
			}
			HashMap conForHashMap = new HashMap();
			conForHashMap.put("RULE_ID",(Long) conFormRulwRow.get("RULE_ID"));
			conForHashMap.put("RULE_NAME",(String) conFormRulwRow.get("RULE_NAME"));
			conForHashMap.put("SEQUENCE_ID",(Integer) conFormRulwRow.get("SEQUENCE_NUMBER"));
			// Per-component rules follow the population switch, unlike the view-level rules above.
			if(isNewPopulation){
			    conForHashMap.put("CRITERIA_EXPRESSION_ID", (Long) conFormRulwRow.get("FILE_ID"));
			}
			else{
			    conForHashMap.put("CRITERIA_EXPRESSION_ID", (Long) conFormRulwRow.get("CRITERIA_EXPRESSION_ID"));
			}
			conForHashMap.put("FORMATTING_OPTIONS",formattingOptions);
			conditionalFormattingList.add(conForHashMap);
		    }
                    viewCompPropsMap.put("CONDITIONAL_FORMATETTING",conditionalFormattingList);
                    // Same key as for custom actions: a duplicate sequence number overwrites the
                    // earlier entry.
                    viewCompPropDetailMap.put(colSeqNo,viewCompPropsMap);
                }
            }
	    // C5 export order: quick-view layout fields first, then group fields, then the remaining
	    // field components in processing order. Components already emitted are removed by sequence
	    // number through c5FieldSeq.
	    if(isC5ExportOrAttachment){
		List c5QuickViewFields = new ArrayList();
		logger.log(Level.SEVERE,"::::::: VIEW ID LIST OF QUICK VIEW FIELDS :::::::"+c5LayoutFields.toString());
                generationOfC5ViewCompPropsList(view,c5LayoutFields,viewCompPropDetailMap,viewCompPropsList,c5QuickViewFields,c5FieldSeq,dispNameList,formCompIDList,formCompTypeList,svcIDList,true);
		List c5GroupFields = IteratorUtils.toList(view.getGroupingCompIds());
		generationOfC5ViewCompPropsList(view,c5GroupFields,viewCompPropDetailMap,viewCompPropsList,c5QuickViewFields,c5FieldSeq,dispNameList,formCompIDList,formCompTypeList,svcIDList,false);
		viewCompSeqNoList.removeAll(c5FieldSeq);
		for(int index = 0; index < viewCompSeqNoList.size(); index++){
		    HashMap viewCompPropMap = viewCompPropDetailMap.get(viewCompSeqNoList.get(index));
		    viewCompPropsList.add(viewCompPropMap);
		    dispNameList.add(viewCompPropMap.get("DISPLAY_NAME"));
		    formCompIDList.add(viewCompPropMap.get("FORM_COMPONENT_ID"));
		    formCompTypeList.add(viewCompPropMap.get("COMPONENT_TYPE"));
		    svcIDList.add(viewCompPropMap.get("SUBVIEW_COMPONENT_ID"));
		}
		logger.log(Level.INFO,":::::: CONSTRUCTED C5 QUICK_GROUP FIELDS  ::::::"+c5QuickViewFields);
		logger.log(Level.INFO,"::::::: C5 GROUP FIELDS  :::::::"+c5GrpCompList.toString());
                int c5QuickViewItr = c5QuickViewFields.size();
                // Walks the group components from last to first. A component outside the
                // quick-view list gets the quick-view count plus the running sum of group
                // positions. A component inside it gets its position in that list. For example,
                // with 3 quick-view fields and group list [a, b], where b is absent and a is at
                // position 0, b gets 3 + 1 = 4 and a gets 0. This relies on c5GrpCompList
                // positions lining up with groupByIDs positions. c5GroupFieldSeq is filled in
                // reverse group order.
                for(int grpIndex = c5GrpCompList.size()-1; grpIndex >= 0; grpIndex--){
		    ZCViewField grpViewField = view.getField(Long.parseLong(c5GrpCompList.get(grpIndex).toString()));
                    if(c5QuickViewFields.indexOf(c5GrpCompList.get(grpIndex)) == -1){
                        c5QuickViewItr += grpIndex;
                        groupByColIndices.set(grpIndex, c5QuickViewItr);
                    }else{
			groupByColIndices.set(grpIndex, c5QuickViewFields.indexOf(c5GrpCompList.get(grpIndex)));
		    }
		    c5GroupFieldSeq.add(Integer.valueOf(grpViewField.getSequenceNumber()));
		}
	    }
	    else{
		// Non-C5 output follows ascending sequence number, with actions and fields interleaved.
		Iterator<Integer> keyItr = viewCompPropDetailMap.keySet().iterator();
		while(keyItr.hasNext()){
		    int key = keyItr.next();
		    HashMap viewCompPropMap = viewCompPropDetailMap.get(key);
		    viewCompPropsList.add(viewCompPropMap);
		    dispNameList.add(viewCompPropMap.get("DISPLAY_NAME"));
		    formCompIDList.add(viewCompPropMap.get("FORM_COMPONENT_ID"));
		    formCompTypeList.add(viewCompPropMap.get("COMPONENT_TYPE"));
		    svcIDList.add(viewCompPropMap.get("SUBVIEW_COMPONENT_ID"));
		}
	    }
	    // Set last so it includes the hasRowAction flag raised while components were processed.
	    request.setAttribute("custActionConfig", custActionConfig);
        return viewCompPropsList;
    }

}
