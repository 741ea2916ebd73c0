package com.zoho.creator.edit.view.action;

import com.adventnet.appcreator.util.BusinessUtil;
import com.adventnet.appcreator.util.JSONUtil;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.SortColumn;
import com.adventnet.ds.query.Table;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.persistence.internal.UniqueValueHolder;
import com.opensymphony.xwork2.ModelDriven;
import com.zoho.creator.criteriabuilder.form.CriteriaBuilderForm;
import com.zoho.creator.deluge.util.DelugePopulationUtil;
import com.zoho.creator.edit.action.ApplicationEditBean;
import com.zoho.creator.edit.application.bean.ApplicationBean;
import com.zoho.creator.edit.form.bean.FormBean;
import com.zoho.creator.edit.form.bean.FormComponentBean;
import com.zoho.creator.edit.util.BeanCreationUtil;
import com.zoho.creator.edit.util.PopulationUtil;
import com.zoho.creator.edit.util.ZohoCreatorUtil;
import com.zoho.creator.edit.view.View;
import com.zoho.creator.edit.view.bean.ViewBean;
import com.zoho.creator.edit.view.bean.ViewComponentBean;
import com.zoho.creator.entitymodel.appcreator.View_To_BaseCriteria_Workflow;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.metaobject.instance.ZCForm;
import com.zoho.creator.metaobject.instance.ZCFormField;
import com.zoho.creator.metaobject.ZCView;
import com.zoho.workengine.parser.exception.PopulateException;
import java.io.PrintWriter;
import java.lang.reflect.InvocationTargetException;
import java.text.CharacterIterator;
import java.text.StringCharacterIterator;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.logging.Level;

import org.apache.commons.beanutils.BeanUtils;
import org.apache.commons.collections.CollectionUtils;
import org.json.JSONArray;

public class ReportEdit extends ApplicationEditBean implements ModelDriven<ViewBean>
{
	ViewBean viewBean = new ViewBean();
	
	String formLinkName = null;
	String formCompLinkName = null;
	
	private JSONArray updateCriteria(ViewBean viewBean,ZCApplication app, ZCView viewObj) {
		boolean isAddCriteria = Boolean.valueOf( request.getParameter("criteriaOption") );
		Long criteriaId = ( request.getParameter("criteriaId") != null && request.getParameter("criteriaId").length() > 0 ) ? Long.valueOf(Long.parseLong(request.getParameter("criteriaId"))) : null;
		boolean isNewPopulation = BusinessUtil.isNewPopulation();
		JSONArray respJSONArr = new JSONArray();
		if(isNewPopulation)
		{
			try {
				viewBean.setViewID(viewObj.getViewId());
		
				ApplicationBean appBean = new ApplicationBean();  
				appBean.setOwnerZUID(this.getSharedByZUID());
				appBean.setAppLinkName(app.getApplicationLinkName());
				viewBean.setAppBean(appBean);
				
				FormBean formBean = null;
				if(viewObj.getPageId().longValue() == 0){//ie., no page id
					formBean = BeanCreationUtil.getFormBean(getSharedBy(), app.getApplicationLinkName(), viewObj.getBaseForm().getFormId(),null,true); 
				}else{
					formBean = BeanCreationUtil.getFormBean(getSharedBy(), app.getApplicationLinkName(), viewObj.getBaseForm().getFormLinkName(),null, true);	
				}
				viewBean.setFormBean(formBean);
				
				CriteriaBuilderForm criteriaBuilderForm = new CriteriaBuilderForm();
				BeanUtils.populate(criteriaBuilderForm,request.getParameterMap());
				
				View view = new View(viewBean);
				View_To_BaseCriteria_Workflow baseCriWF = viewObj.getBaseCriteriaWorkflowEntity();
				Long fileID = null;
				if(baseCriWF != null){
					fileID = baseCriWF.getFileId();
				}
				
				if(isAddCriteria)
				{	
					String criteria = criteriaBuilderForm.getCriteriaString();
					if(criteria != null && !criteria.isEmpty())
					{
						HashMap<String, Object> criteriaDetails = DelugePopulationUtil.populateBooleanExpressionToFile(criteria,viewBean.getFormBean());
						if(fileID != null){
							view.deleteViewBaseCriteriaWorkflow(fileID);
						}
						
						view.addToViewBaseCriteriaWorkflow(criteriaDetails.get("fileID"), (Boolean)criteriaDetails.get("hasLiveVariable"));
						view.commitToDB();
						ZCView newviewObj = MetaManagerBeanImpl.getInstance().getView(viewObj.getViewId());
						
						JSONUtil.setInJSONArr(respJSONArr, "STATUS", "success");
						if(viewObj.getPageId().longValue() == 0){//ie., no page id
							JSONUtil.setInJSONArr(respJSONArr, "VALUE", newviewObj.getCriteriaStringForSavedView((Long)criteriaDetails.get("fileID"),app.getApplicationId(),viewObj.getBaseForm()));
						}else{
							JSONUtil.setInJSONArr(respJSONArr, "VALUE", newviewObj.getBaseCriteiraString());
						}
					}
					else
					{
						if(fileID != null){
							view.deleteViewBaseCriteriaWorkflow(fileID);
						}
						JSONUtil.setInJSONArr(respJSONArr, "STATUS", "NoCriteria");
					}
				}
				else
				{
					view.deleteViewBaseCriteriaWorkflow(fileID);
					JSONUtil.setInJSONArr(respJSONArr, "STATUS", "NoCriteria");
				} 
			}catch (PopulateException pe) {
				JSONUtil.setInJSONArr(respJSONArr, "STATUS", "error");
				JSONUtil.setInJSONArr(respJSONArr, "VALUE", pe.getExceptionMessage());
			}catch (Exception e) {
				logger.log(Level.SEVERE, e.getMessage(), e);
			}
		}
		else
		{
			try {
				viewBean.setViewID(viewObj.getViewId());
		
				ApplicationBean appBean = new ApplicationBean();  
				appBean.setOwnerZUID(this.getSharedByZUID());
				appBean.setAppLinkName(app.getApplicationLinkName());
				viewBean.setAppBean(appBean);
				
				FormBean formBean = BeanCreationUtil.getFormBean(getSharedBy(), app.getApplicationLinkName(), viewObj.getBaseForm().getFormLinkName(),null, true);
				viewBean.setFormBean(formBean);
				
				CriteriaBuilderForm criteriaBuilderForm = new CriteriaBuilderForm();
				BeanUtils.populate(criteriaBuilderForm,request.getParameterMap());
				
				View view = new View(viewBean);
				if(isAddCriteria)
				{	
					String criteria = criteriaBuilderForm.getCriteriaString();
					if(criteria != null && !criteria.isEmpty())
					{
						HashMap<String, Object> criteriaDetails = DelugePopulationUtil.populateBooleanExpression(criteria,viewBean.getFormBean());
						if(criteriaId != null){
							view.deleteViewBaseCriteria();
						}
						view.addToViewBaseCriteria(criteriaDetails);
						view.commitToDB();
						ZCView newviewObj = MetaManagerBeanImpl.getInstance().getView(viewObj.getViewId());
						
						JSONUtil.setInJSONArr(respJSONArr, "STATUS", "success");
						JSONUtil.setInJSONArr(respJSONArr, "VALUE", newviewObj.getBaseCriteiraString());
					}
					else
					{
						if(criteriaId != null){
							view.deleteViewBaseCriteria();
						}
						JSONUtil.setInJSONArr(respJSONArr, "STATUS", "NoCriteria");
					}
				}
				else
				{
					view.deleteViewBaseCriteria();
					JSONUtil.setInJSONArr(respJSONArr, "STATUS", "NoCriteria");
				}
			}catch (PopulateException pe) {
				JSONUtil.setInJSONArr(respJSONArr, "STATUS", "error");
				JSONUtil.setInJSONArr(respJSONArr, "VALUE", pe.getExceptionMessage());
			}catch (Exception e) {
				logger.log(Level.SEVERE, e.getMessage(), e);
			}
		} 
		return respJSONArr;
	}
	
	public void addThirdpartyReport() throws Exception {
		PrintWriter out = response.getWriter();
		try{
			String viewLinkName = ZohoCreatorUtil.generateIntegrationReport( getAppLinkName(), getSharedBy(), formLinkName, viewBean.getViewDisplayName() );
			out.println(viewLinkName+"-ZCSUCCESSMSG");
		}catch (Exception e) { 
			logger.log(Level.SEVERE," :::: Error while creating integration report ::: ",e);
		}
	}
	
	public Object addFieldForAutoView(ViewBean viewBean,ZCApplication app, ZCView viewObj,ZCForm form){
		try{
			BeanUtils.populate(viewBean,request.getParameterMap());
		}catch (IllegalAccessException e1) {
			logger.log(Level.SEVERE,e1.getMessage(),e1);
		}catch (InvocationTargetException e1) {
            logger.log(Level.SEVERE,e1.getMessage(),e1);
		}
		PrintWriter out = null;
		try{
			response.setContentType("text/html");
			response.setCharacterEncoding("UTF-8");
			out = response.getWriter();
					
			Iterator keySet = viewBean.getColIdVsPropsMap().keySet().iterator();
			List KeyList=new ArrayList();
			CollectionUtils.addAll(KeyList, keySet);
			Collections.sort(KeyList);
			List list = new ArrayList();
			Object primaryViewCompId = null;
			boolean isSubFormFieldAdd = Boolean.parseBoolean(request.getParameter("isSubFormFieldAdd"));
			String subform_MappingFormCompId = request.getParameter("mappingFormCompID");
			if(isSubFormFieldAdd){
				PopulationUtil.removeAllSubformMergeFields(Long.parseLong(subform_MappingFormCompId), viewObj.getSubViewId());
			}
				
			String subFormCompLinkName = request.getParameter("subFormCompLinkName");
			if(subFormCompLinkName != null){
				ZCFormField subFormField = form.getFormField(subFormCompLinkName);
				form = subFormField.getRefForm();
			}
			
			Object thisSubviewId = viewObj.getSubViewId();
			viewBean.setViewID(viewObj.getViewId());
			viewBean.setSubViewID(thisSubviewId);
			
			initCommonParams(viewBean, form);
			
			View view = new View(viewBean);
			Row subViewCompRow = null;
			for(int i=0;i<KeyList.size();i++){
				
			Long viewComponentId = Long.parseLong((String) KeyList.get(i));
			if(viewComponentId <= 200L){
				ViewBean newViewBean = viewBean.getColIdVsProps(viewComponentId.toString());
				HashMap viewCompMap = newViewBean.getColPropsMap();
				
				String viewCompDispName = (String) viewCompMap.get("viewDispName");
				Integer viewCompSeqNo = Integer.parseInt((String) viewCompMap.get("seqNo"));
				
				String formCompLinkName = (String) viewCompMap.get("formCompLinkName");
				String mappingFormCompID = (String) viewCompMap.get("mappingFormCompId");
				String mappingCompLinkName = (String) viewCompMap.get("mappingCompLinkName");
				if(mappingCompLinkName != null){
					ZCFormField externalField = form.getFormField(mappingCompLinkName);
					form  = externalField.getRefForm();
				}
				Boolean isMergeField = Boolean.parseBoolean((String) viewCompMap.get("isMergeField")) ;
		
				String  groupComp[] = null;
				if(formCompLinkName != null && formCompLinkName.indexOf(".") != -1){
					groupComp = formCompLinkName.split("\\.");
					formCompLinkName=groupComp[0];
				}
				ZCFormField field = form.getFormField(formCompLinkName);
				if(field.isSubForm()){
					if(field.getFirstRelatedField().isCompositeField()){
						field = field.getRefForm().getFormField("ID");
					}else{
						field = field.getFirstRelatedField();
					}
				}
				
				if(field.isCompositeField() && groupComp != null){
					field = field.getForm().getFormField(groupComp[1]);
				}
							
				ViewComponentBean viewComponent= new ViewComponentBean();
				viewComponent.setComponentLinkName(field.getLabelName());
				viewComponent.setComponentDisplayName(viewCompDispName);
				viewComponent.setSeqNo(viewCompSeqNo+1);
				FormComponentBean frmComponentBean =new FormComponentBean(null, null);
				frmComponentBean.setFormComponentId(field.getFormComponentId());
				viewComponent.setFormComponentBean(frmComponentBean);
				
				mappingFormCompID = (isSubFormFieldAdd) ? subform_MappingFormCompId : mappingFormCompID; 
				if(mappingFormCompID != null && i==0){
					Long mapFormCompID = Long.parseLong(mappingFormCompID);
					
					SelectQuery subViewQuery = new SelectQueryImpl(new Table("Sub_View"));
					subViewQuery.addSelectColumn(new Column(null, "*"));
					subViewQuery.addJoin(new Join("Sub_View","SubView_Path",new String[]{"SUBVIEW_ID"},new String[]{"LOCAL_SUBVIEW_ID"},1));
					subViewQuery.setCriteria(new Criteria(new Column("Sub_View","VIEW_ID"),viewObj.getViewId(),0));
					subViewQuery.addSortColumn(new SortColumn(new Column("Sub_View", "VIEW_ORDER"), false));
					DataObject subviewDO = ZohoCreatorUtil.getPersistence().get(subViewQuery);
				
					//get the max viewOrder Value
					Row firstRow = subviewDO.getFirstRow("Sub_View");
					Integer lastViewOrder = (Integer)firstRow.get("VIEW_ORDER");
					
					Row subViewPathRow = subviewDO.getRow("SubView_Path", new Criteria(new Column("SubView_Path", "MAPPING_SELECT_COMPONENT"), mapFormCompID, 0));
					if(subViewPathRow  == null){
						field.getFormComponentId();
						
						SelectQuery formCompQuery = new SelectQueryImpl(new Table("Form_Component"));
						formCompQuery.addSelectColumn(new Column(null, "*"));
						formCompQuery.addJoin(new Join("Form_Component","Form_Select_Option",new String[]{"FORM_COMPONENT_ID"},new String[]{"FORM_COMPONENT_ID"},1));
						formCompQuery.setCriteria(new Criteria(new Column("Form_Select_Option","FORM_COMPONENT_ID"),mappingFormCompID,0));
						DataObject formCompDO = ZohoCreatorUtil.getPersistence().get(formCompQuery);
						
						Row formSelOptionRow = formCompDO.getRow("Form_Select_Option");
						Long refFormCompID = null;
						if(formSelOptionRow != null)
						{
							refFormCompID = (Long)formSelOptionRow.get("REF_FORM_COMPONENT_ID");
							
							SelectQuery formCompQuery1 = new SelectQueryImpl(new Table("Form_Component"));
							formCompQuery1.addSelectColumn(new Column(null, "*"));
							formCompQuery1.setCriteria(new Criteria(new Column("Form_Component","FORM_COMPONENT_ID"),refFormCompID,0));
						
							DataObject formCompDO1 = ZohoCreatorUtil.getPersistence().get(formCompQuery1);
							Row formCompRow = formCompDO1.getRow("Form_Component");
							
							Row subViewRow = view.addToSubView((Long)formCompRow.get("FORM_ID"),lastViewOrder+1);
							thisSubviewId = subViewRow.get("SUBVIEW_ID");
							view.addToSubViewPath(thisSubviewId,mapFormCompID);
						}
					}else{
						thisSubviewId = subViewPathRow.get("REFERENCE_SUBVIEW_ID");
					}
				}
				
				if(field.isCompositeField()){
					int mergeOrder = 1;
					int index = 0;
					viewCompSeqNo = viewCompSeqNo + 1;
					Object groupPrimaryViewCompId = primaryViewCompId;
					for(Iterator<ZCFormField> fieldsItr = field.getGroupFieldsByPrimaryField().values().iterator();fieldsItr.hasNext();){
						ZCFormField groupField = fieldsItr.next();
						
						viewComponent = new ViewComponentBean();
						viewComponent.setComponentLinkName(groupField.getLabelName());
						String groupDisplayName = (index != 0) ? field.getDisplayName()+"."+groupField.getDisplayName() : field.getDisplayName();
						viewComponent.setComponentDisplayName(groupDisplayName);
						viewComponent.setSeqNo(viewCompSeqNo);
						FormComponentBean groupFormCompBean =new FormComponentBean(null, null);
						
						groupFormCompBean.setFormComponentId(groupField.getFormComponentId());
						viewComponent.setFormComponentBean(groupFormCompBean);
						
						Row groupSubviewCompRow = view.addToViewComponent(viewComponent,thisSubviewId);
						Object groupViewCompId =  groupSubviewCompRow.get("VIEW_COMPONENT_ID");
						
						if(index != 0){
							viewComponent.setPrimarayViewComponentId(groupPrimaryViewCompId);
							viewComponent.setMergeViewComponentId(groupViewCompId);
							viewComponent.setTrailingSpace(1);
							viewComponent.setSeparator("");
							viewComponent.setMergeCompDisplayOrder(mergeOrder);
							view.addViewComponentMerge(viewComponent);
							mergeOrder++;
						}else{
							if(viewComponentId.longValue() == 1L){
								primaryViewCompId = groupViewCompId;
							}
							groupPrimaryViewCompId = groupViewCompId;
						}
						viewCompSeqNo = viewCompSeqNo + 1;
						index++;
					}
				}else{
					subViewCompRow = view.addToViewComponent(viewComponent,thisSubviewId);
					Object viewCompId = subViewCompRow.get("VIEW_COMPONENT_ID");
					
					if(getParam("linkedToCompId") != null && i == 0){
						Long linkedToCompId = Long.parseLong(getParam("linkedToCompId"));
						if(form.getPageId().longValue() == 0){
							linkedToCompId = view.blankSubformLink(this.getSharedBy(), form, linkedToCompId,thisSubviewId);
						}
						if(linkedToCompId !=1){
							viewComponent.setViewComponentID(viewCompId);
							viewComponent.setSubViewComponentID(subViewCompRow.get("SUBVIEW_COMPONENT_ID"));
							viewComponent.setLinkedTo(linkedToCompId);
							view.addToLinkedViewComponents(viewComponent);
						}
					}
					
					if(viewComponentId.longValue() == 1L){
						primaryViewCompId = viewCompId;
					}
					if(isMergeField){
						String separator = (String) viewCompMap.get("separator");
						int mergeOrder = Integer.parseInt((String) viewCompMap.get("mergeOrder"));
						int trailingSpaceCount = 0;
						viewComponent.setPrimarayViewComponentId(primaryViewCompId);
						viewComponent.setMergeViewComponentId(viewCompId);
						
						// count the trailing spaces of the separator and store them apart
						StringCharacterIterator seperatorItr = new StringCharacterIterator(separator);
						for(char sep = seperatorItr.last(); sep != CharacterIterator.DONE; sep = seperatorItr.previous())
						{
							if(sep == ' '){
								trailingSpaceCount++;
							}else{
								break;
							}
						}
						separator = separator.substring(0,separator.length() - trailingSpaceCount);	
						viewComponent.setTrailingSpace(trailingSpaceCount);
							
						viewComponent.setSeparator(separator);
						viewComponent.setMergeCompDisplayOrder(mergeOrder);
						view.addViewComponentMerge(viewComponent);
					}
				}
			}
		}
			
			if(request.getParameter("filtersFormComponentId") != null){
				String filtersFormComponents = request.getParameter("filtersFormComponentId");
				String filtersFormComponentsArray[] = filtersFormComponents.split(",");
				view.deleteViewAutoCriteria();
				Integer seqNo = 1;
				for(String formCompId : filtersFormComponentsArray){				
					
					if(formCompId.length() > 0){
							view.addToViewAutoCriteria(Long.parseLong(formCompId), seqNo);
							seqNo++;
					}
				}
			}
			
			if(request.getParameter("changedColumnName") != null){
				String changedColumnNames = request.getParameter("changedColumnName");
				String changedColumnNamesArray[] = changedColumnNames.split("zc-sep-comma");
				for(String changeColumnArray : changedColumnNamesArray){				
					if(changeColumnArray.length() > 0){
						String[] columnNames = changeColumnArray.split("zc-sep");
						String columnName = columnNames[1];
						String viewComponentId = columnNames[0];
						ViewComponentBean viewComponent = new ViewComponentBean();
						viewComponent.setViewComponentID(viewComponentId);
						viewComponent.setComponentDisplayName(columnName);
						view.updateViewCompDisplayName(viewComponent);
					}
				}
			}
			view.commitToDB();
			if(request.getParameter("deletedViewComponentId") != null){
				String deleteViewComponents = request.getParameter("deletedViewComponentId");
				String deleteViewComponentsArray[] = deleteViewComponents.split(",");
				for(String viewComponetId : deleteViewComponentsArray){				
					if(viewComponetId.length() > 0){
						ViewComponentBean viewComponent = new ViewComponentBean();
						viewComponent.setViewComponentID(viewComponetId);
						view.deleteViewComponents(viewComponent);
					}
				}
			}
			
			view.saveAllComponents();
			view.doTranslation(app, this.getSharedBy());
		
			return primaryViewCompId != null ? ((UniqueValueHolder) primaryViewCompId).getValue() : "1";
		}catch(Exception e){
			logger.log(Level.SEVERE,e.getMessage(),e);
		}
		return "-1";	
	}
}
