package com.adventnet.appcreator.views;
import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.GetRow;
import com.adventnet.appcreator.util.ViewUtil;
import com.adventnet.db.persistence.metadata.util.MetaDataUtil;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SortColumn;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.zoho.creator.authorization.Variables;
import com.zoho.creator.authorization.model.AuthModel;
import com.zoho.creator.authorization.model.AuthModelContext;
import com.zoho.creator.criteriabuilder.object.CriteriaObject;
import com.zoho.creator.edit.form.FormEnums;
import com.zoho.creator.edit.util.ZohoCreatorUtil;
import com.zoho.creator.form.metawrapper.ZCFormWrapper;
import com.zoho.creator.metaobject.MetaManagerBean;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCAppResource;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.metaobject.ZCDBFormField;
import com.zoho.creator.metaobject.ZCSharedForm;
import com.zoho.creator.metaobject.ZCView;
import com.zoho.creator.metaobject.ZCViewField;
import com.zoho.creator.metaobject.instance.ZCForm;
import com.zoho.creator.metaobject.instance.ZCFormField;
import com.zoho.creator.metaobject.zcaccount.ZCAccountUsers;
import com.zoho.creator.pricing.util.FeatureUtil;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.SortedMap;
import java.util.TreeMap;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;

public class ViewManager {
	
	private static Logger out = Logger.getLogger(ViewManager.class.getName());
	
	/**
	 * Builds the report query of the view with its criteria and sort columns,
	 * and fills viewMetaData with the visible field details when it is needed.
	 */
	
	public static SelectQuery getActualQueryForReport(HttpServletRequest request,boolean isLinkedView, DataObject dataObj, DataObject appDetails,Long basebooleanExprID, Long booleanExprID, Criteria searchCrit, List sortColList, List viewMetaData, List viewCompPropsList, HashMap requestHash,List c5FieldSeqList, boolean isViewMetaDataNeeded) throws DataAccessException, Exception
	{
		String sharedBy = "";
		String appLinkName = "";
		Long viewID = null;
		String viewLinkName = "";
		boolean isLiveViewRecord = false;
		Criteria searchCriteria = null;
		boolean newLivePdfExport = false;
		boolean isSchedulePdfAttachment = false;
		if(request != null){
			sharedBy = (String)request.getAttribute("sharedBy");
			appLinkName = (String)request.getAttribute("appLinkName");
			viewID = (Long)request.getAttribute("viewID");
			viewLinkName=(String)request.getAttribute("viewLinkName");
			MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
			ZCApplication application = mmb.getApplication(appLinkName);
			ZCView zcView = null;
			if (viewID != null) {
				zcView = mmb.getView(viewID);
			} else {
				zcView = application.getView(viewLinkName);
			}
			String url = request.getRequestURI();
			boolean isRecordPrint = request.getAttribute("isRecPrint")!=null?(Boolean)request.getAttribute("isRecPrint"):Boolean.FALSE;
			boolean isOneRecPerPage = request.getAttribute("isOneRecPerPage")!= null ? (Boolean)request.getAttribute("isOneRecPerPage"):Boolean.FALSE.booleanValue();
			boolean zc_Summary = request.getParameter("zc_summary")!=null?Boolean.valueOf(request.getParameter("zc_summary")):Boolean.FALSE;
			boolean showHTMLOnly = request.getParameter("showHTMLOnly")!= null ? Boolean.valueOf(request.getParameter("showHTMLOnly")):Boolean.FALSE;
			if("/showViewRecord.do".equals(url) || isRecordPrint || (showHTMLOnly && zc_Summary)) 
			{
				isLiveViewRecord = true;
			}
			String criteriaString = (String)request.getAttribute("zc_Criteria");
			if ((criteriaString != null) && (!criteriaString.equals(""))) {
				CriteriaObject cObj = new CriteriaObject(criteriaString, zcView.getBaseForm());
				searchCriteria = cObj.getMickeyCriteria();
			}
			
			newLivePdfExport = request.getParameter("zc_Pdf")!=null?Boolean.parseBoolean(request.getParameter("zc_Pdf")):false;
			boolean isNewSchedulePdf = request.getParameter("isNewSchedulePdf")!=null?Boolean.parseBoolean(request.getParameter("isNewSchedulePdf")):false;
			isSchedulePdfAttachment = request.getRequestURI().equals("/viewAsPdfAttachment.do")  || isNewSchedulePdf;
		}
		else if(requestHash != null) {
			sharedBy = (String)requestHash.get("adminUserZuid");
			appLinkName = (String)requestHash.get("appLinkName");
			viewID = (Long)requestHash.get("viewID");
		}
		MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
		ZCApplication application = mmb.getApplication(appLinkName);
		ZCView view = mmb.getView(viewID);
		
		List sortColumnsList = getSortedColumnList(sortColList,viewID,basebooleanExprID, booleanExprID, searchCrit);
 		
		boolean isAllFieldPermitted = true;
		Long appId = application.getApplicationId();
		Long loginZuid= Long.parseLong(AppCreatorUtil.getLoginUserZuid());
		ZCAppResource zcAppResource = mmb.getApplication(appId).getResource();
		
		ZCAccountUsers zcAccountUser = ZCAccountUsers.getInstance();
		Long userID = zcAccountUser.getUserIdFromZuid(loginZuid);
		Long formID = view.getBaseForm().getFormId();
		AuthModelContext authModelContext = new AuthModelContext(userID,loginZuid,zcAccountUser.getEmailId(userID));
		authModelContext.setApplication(new Variables(mmb.getForm(formID).getApplicationMeta().getApplicationLinkName(),mmb.getForm(formID).getLinkName()).getApplication());
		AuthModel authModel = AuthModel.getInstance(appId, authModelContext);
		if(zcAppResource.isUserPresent(userID))
		{
			isAllFieldPermitted = zcAppResource.isUserInProfiles(userID, Arrays.asList(new String[]{"Administrator","Member","User"}));
			if(!isAllFieldPermitted){
				isAllFieldPermitted = authModel.isAllFieldsVisible(formID);
			}
		}
		ZCSharedForm sharedForm = null;
		if(FeatureUtil.isFeatureEnabled(101)) {
	        sharedForm = mmb.getSharedForm(loginZuid, appId, view.getBaseFormId());
		}
		SortedMap viewMetaDataMap = new TreeMap();
		List excludeColumns = new ArrayList();
		if(!isLiveViewRecord)
		{
		Iterator viewCompPropsItr = viewCompPropsList.iterator();
		while(viewCompPropsItr.hasNext()) {
			HashMap viewCompPropsMap = (HashMap)viewCompPropsItr.next();
			Long ViewCompId = (Long)viewCompPropsMap.get("VIEW_COMPONENT_ID");
			
			boolean isHidden = viewCompPropsMap.get("IS_HIDDEN") != null ? (Boolean)viewCompPropsMap.get("IS_HIDDEN"):false;
			boolean isMergeColumn = viewCompPropsMap.get("IS_TO_BE_MERGED") != null ? (Boolean)viewCompPropsMap.get("IS_TO_BE_MERGED"):false;
			boolean isGroupColumn = viewCompPropsMap.get("IS_GROUPED") != null ? (Boolean)viewCompPropsMap.get("IS_GROUPED"):false;
			boolean isHiddenParentComp = viewCompPropsMap.get("IS_HIDDEN_PARENTCOMP")!=null ? (Boolean)viewCompPropsMap.get("IS_HIDDEN_PARENTCOMP"):false;
			boolean isC5DetailViewComp = viewCompPropsMap.get("IS_DETAILVIEW_COMP") != null ? (Boolean)viewCompPropsMap.get("IS_DETAILVIEW_COMP"):false;
			if(((isHidden && !isMergeColumn) && !isGroupColumn) || isHiddenParentComp || (isC5DetailViewComp && !isGroupColumn))
			{
				excludeColumns.add(ViewCompId);
			}
		}
		}
		List includeColumns = new ArrayList();
		for(int sortOrder=0; sortOrder < sortColList.size(); sortOrder++) {
			Hashtable sortVals = (Hashtable)sortColList.get(sortOrder);
			SortColumn sortCol = null;
			String tname = null;
			if(sortVals != null) {
			Long formCId = (Long)sortVals.get("formcompid");
			Row viewCompRow = dataObj.getRow("SubView_Components",new Criteria(new Column("SubView_Components","FORM_COMPONENT_ID"),formCId,0));
			if(viewCompRow != null) {
				includeColumns.add((Long)viewCompRow.get("VIEW_COMPONENT_ID"));
			}
		}
		}
		if(isViewMetaDataNeeded) {
		Iterator<ZCViewField> orderedViewFieldsItr = view.getViewFields().iterator();
		ZCForm baseForm = (ZCForm)MetaManagerBeanImpl.getInstance().getForm(view.getBaseFormId());
		FormEnums.FormCategory category = ZCFormWrapper.getFormCategory(baseForm);
		boolean isInLineSubForm = FormEnums.FormCategory.isInlineForm(category);
		while(orderedViewFieldsItr.hasNext())
		{
			ZCViewField viewField = orderedViewFieldsItr.next();
			if(viewField != null)
			{
				Hashtable hash = new Hashtable();
				if(excludeColumns.contains(viewField.getViewComponentId()) || viewField.isCustomAction())
				{
					continue;
				}
				boolean isFieldPermitted = isAllFieldPermitted;
				if(!isFieldPermitted) {
					isFieldPermitted = ViewUtil.isFieldAccessible(authModel,viewField);
				}
				if(!isFieldPermitted && !isInLineSubForm){
					excludeColumns.add(viewField.getViewComponentId());
					continue;
				}				
				if(viewField.isSubformMergeField() && viewField.isCompositeComponent() ) {
					continue;
				}
				if(!viewField.isInLocalSubView()) {
				ZCFormField baseFromField = viewField.getFormField();
				ZCFormField mappingSelectField = viewField.getMappingSelectField();
				String delugeName = mappingSelectField.getLabelName() + "." + baseFromField.getLabelName();
				int parentCompType = -1;
				Row secLevelRow = GetRow.formComponent(dataObj,mappingSelectField.getFormComponentId());
				if(secLevelRow != null){
					parentCompType = (Integer)secLevelRow.get("COMPONENT_TYPE");
				}
				hash.put("displayname",viewField.getDisplayName());
				hash.put("isSumReq",viewField.isSumEnabled());
				hash.put("delugeName",delugeName);
				hash.put("formCompID",baseFromField.getFormComponentId());
				hash.put("isMergeColumn",viewField.isSubformMergeField());
				if(baseFromField.isSelectField())
				{
					ZCFormField thirdLeaveFromField = mappingSelectField.getRefFormField();
					ZCFormField refFormField = baseFromField.getRefFormField();
					String reltable =mappingSelectField.getFormComponentId() + "_" +baseFromField.getMappingTableName();
					String tablenamealias=mappingSelectField.getFormComponentId()+"_"+baseFromField.getRefFormTableAlias();
					hash.put("colname",refFormField.getColumnName());
					hash.put("labelname",refFormField.getLabelName());
					hash.put("tablename",thirdLeaveFromField.getTableName());
					hash.put("reftablename",refFormField.getTableName());
					hash.put("tablenamealias",tablenamealias);
					hash.put("reltable",reltable);
					hash.put("alTable",mappingSelectField.getRefFormTableAlias());
					hash.put("firstRelTableNameAlias",mappingSelectField.getMappingTableName());
					hash.put("isMapCompSubform",mappingSelectField.isSubForm());
					hash.put("fctype",refFormField.getComponentType().getIntValue());
					hash.put("parentcomptype",baseFromField.getComponentType().getIntValue());
				} 
				else 
				{
					hash.put("colname",baseFromField.getColumnName());
					hash.put("labelname",baseFromField.getLabelName());
					hash.put("fctype",baseFromField.getComponentType().getIntValue());
					hash.put("parentcomptype",parentCompType);
					hash.put("reftablename",baseFromField.getTableName());
					hash.put("tablenamealias",mappingSelectField.getRefFormTableAlias());
					hash.put("reltable",mappingSelectField.getMappingTableName());
				}
				ZCFormField groupField = viewField.getFormField();
				if(groupField.isCompositeComponent())
				{
					ZCFormField parentField = groupField.getForm().getFormField(groupField.getGroupComponentEntity().getFormComponentId());
					// Composite fields are addressed through the parent group field's label
					hash.put("delugeName",viewField.isPrimaryViewField() ? (mappingSelectField.getLabelName() + "." +baseFromField.getParentGroupField().getLabelName()): (mappingSelectField.getLabelName() + "." +baseFromField.getParentGroupField().getLabelName()) + "." + baseFromField.getLabelName());
					hash.put("fctype",parentField.getComponentType().toValue());
					
					String alTableName = AppCreatorUtil.getALTableName(parentField.getComponentType().toValue());
					Long primaryFormCompontId = viewField.getFormField().getFormComponentId();
					if(viewField.isSubformMergeField()) {
						continue;
					}
					String alTableAlias = primaryFormCompontId + "_" +parentField.getFormComponentId() +"_"+ alTableName;
					hash.put("alTableAlias", alTableAlias);
				}	
				}
				else if (viewField.isSelectField())
				{
					ZCFormField baseFromField = viewField.getFormField();
					ZCFormField refFormField = viewField.getFormField().getRefFormField();
					String tablenamealias=baseFromField.getRefFormTableAlias();
					hash.put("displayname",viewField.getDisplayName());
					// For deluge
					hash.put("delugeName",baseFromField.getLabelName());
					hash.put("labelname",baseFromField.getLabelName());
					hash.put("tablenamealias",tablenamealias);
					hash.put("colname",refFormField.getColumnName());
					hash.put("formCompID",baseFromField.getFormComponentId());
					hash.put("reftablename",refFormField.getTableName());
					hash.put("reltable",baseFromField.getMappingTableName());
					hash.put("fctype",refFormField.getComponentType().getIntValue());
					hash.put("parentcomptype",baseFromField.getComponentType().getIntValue());
					hash.put("isMergeColumn",viewField.isSubformMergeField());
					
					int selectType = baseFromField.getSelectType();
					if(selectType == 4 || selectType == 5){
						Long formLinkId = viewField.getFormField().getRefForm().getFormLinkID();
						hash.put("refformlinkid", formLinkId);
					}
				}
				else
				{
					ZCFormField formField = viewField.getFormField();
					String tableAlias = viewField.getTableAlias();
					ZCFormField groupField = viewField.getFormField();
					if(groupField.isCompositeComponent())
					{
						ZCFormField parentField = groupField.getForm().getFormField(groupField.getGroupComponentEntity().getFormComponentId());
						String alTableName = AppCreatorUtil.getALTableName(parentField.getComponentType().toValue());
						tableAlias = (parentField.getFormComponentId() + "_" +alTableName);
					}
					hash.put("displayname",viewField.getDisplayName());    
					hash.put("delugeName",formField.getLabelName());
					hash.put("labelname",formField.getLabelName());
					hash.put("tablenamealias",tableAlias);
					hash.put("colname",formField.getColumnName());
					hash.put("fctype",formField.getComponentType().getIntValue());
					hash.put("formCompID",formField.getFormComponentId());
					hash.put("isMergeColumn",viewField.isSubformMergeField());
					hash.put("isSumReq",viewField.isSumEnabled());
					hash.put("isAvgReq",viewField.isAverageEnabled());
					hash.put("isMinReq",viewField.isMinEnabled());
					hash.put("isMaxReq",viewField.isMaxEnabled());
					if(groupField.isCompositeComponent()) {
						hash.put("fctype",groupField.getParentGroupField().getComponentType().getIntValue());
						hash.put("delugeName",viewField.isPrimaryViewField() ? formField.getParentGroupField().getLabelName() :  formField.getParentGroupField().getLabelName()+ "." + formField.getLabelName());
					}
					
					if(formField.getComponentType().getIntValue() == 15)
					{
						hash.put("columnType",MetaDataUtil.getTableDefinitionByName(viewField.getTableName()).getColumnType(formField.getColumnName()));
					}
				}
				viewMetaDataMap.put(viewField.getSequenceNumber(),hash);
			}
		}
		if(ZohoCreatorUtil.isCreator5App(application) && (c5FieldSeqList.size()>0)){
			
			for(int j=0; j<c5FieldSeqList.size();j++){

				if(c5FieldSeqList.get(j) != null){

					int key = (Integer)c5FieldSeqList.get(j);
				
					if(viewMetaDataMap.get(key) != null){
						
						Object valDetailsMap = viewMetaDataMap.get(key);
						viewMetaData.add(valDetailsMap);
					}
				}
			}
			out.log(Level.SEVERE," ::::: C5 ECPORT AND ATTACHMENT VIEW META DATA ::::: " +viewMetaData);
		}else{
			
			Iterator<Integer> keyItr = viewMetaDataMap.keySet().iterator();
			while(keyItr.hasNext()){
				
				int key = keyItr.next();
				Object valDetailsMap = viewMetaDataMap.get(key);
				viewMetaData.add(valDetailsMap);
			}
		}
		}
        Criteria criteria =null;
		if(basebooleanExprID != null) {
			   Criteria baseCriteria = ViewUtil.getBaseCriteria(application, view);
			   out.log(Level.INFO,"Final baseCriteria " + baseCriteria);
			   criteria = criteria != null ? criteria.and(baseCriteria) : baseCriteria;
	   }
	   if(booleanExprID != null) {
		   Criteria customCriteria = ViewUtil.getCustomFilterCriteria(application,view,booleanExprID);
		   criteria=criteria!=null ? criteria.and(customCriteria) : customCriteria;
	   }
	   if(searchCrit != null) {
	       if(!isLinkedView) {
	           criteria = criteria != null ? criteria.and(searchCrit) : searchCrit;
	       } else {                         
               criteria = searchCrit;
	       }
	   }
	   
	   if(searchCriteria != null) {
           criteria = criteria != null ? criteria.and(searchCriteria) : searchCriteria;
       }
       
       // Subform file downloads skip the shared form's rule criteria
        boolean isDownloadFile = request != null && request.getAttribute("isDownloadFile") != null  ? (Boolean)request.getAttribute("isDownloadFile") : false;
		boolean skipRoleCheck = isDownloadFile && request != null && request.getParameter("subFormLinkedViewId") != null;

	   if(!skipRoleCheck) {
	   		if(sharedForm != null && sharedForm.exists()) {
	   			criteria = criteria != null ? criteria.and(sharedForm.getRuleCriteria(ZCSharedForm.Operation.READ)) : sharedForm.getRuleCriteria(ZCSharedForm.Operation.READ);
	   		}
   		}
	   
	   ZCDBFormField.ComponentType []types =  new ZCDBFormField.ComponentType[]{};
	   SelectQuery viewQuery = null;
	   String requestURI = request!=null?request.getRequestURI() : "";
	   viewQuery = view.getQueryForReport(includeColumns,criteria,true, requestURI.contains("/DownloadFile.do") || requestURI.contains("/DownloadFileFromMig.do"));
		if(criteria != null){
			viewQuery.setCriteria(criteria);
		}
		if(!sortColumnsList.isEmpty())
		{
			viewQuery.addSortColumns(sortColumnsList);
		}
		out.log(Level.INFO,"Final viewQuery" + viewQuery);
		return viewQuery;
	}
	
}
