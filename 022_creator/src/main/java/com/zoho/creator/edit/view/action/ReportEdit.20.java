package com.zoho.creator.edit.view.action;

import com.adventnet.appcreator.bean.ZohoCreatorBean;
import com.adventnet.appcreator.util.BusinessUtil;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.mfw.bean.BeanUtil;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.workengine.util.WorkEngineUtil;
import com.google.common.collect.Iterators;
import com.opensymphony.xwork2.ModelDriven;
import com.zoho.creator.criteriabuilder.form.CriteriaBuilderForm;
import com.zoho.creator.deluge.populate.FilePopulation;
import com.zoho.creator.deluge.util.DelugePopulationUtil;
import com.zoho.creator.edit.action.ApplicationEditBean;
import com.zoho.creator.edit.form.bean.FormBean;
import com.zoho.creator.edit.form.deluge.DelugeFormBean;
import com.zoho.creator.edit.util.BeanCreationUtil;
import com.zoho.creator.edit.util.PopulationUtil;
import com.zoho.creator.edit.util.ReportBuilderUtil;
import com.zoho.creator.edit.util.ZohoCreatorUtil;
import com.zoho.creator.edit.view.View;
import com.zoho.creator.edit.view.bean.ViewBean;
import com.zoho.creator.edit.view.bean.ViewComponentBean;
import com.zoho.creator.iengine.constants.Connections;
import com.zoho.creator.iengine.dao.connection.ZCConnection;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.metaobject.instance.ZCForm;
import com.zoho.creator.metaobject.ZCView;
import com.zoho.creator.metaobject.ZCViewField;
import com.zoho.creator.packages.util.AppUpdateManager;
import com.zoho.creator.packages.util.PackageConstants;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.apache.commons.beanutils.BeanUtils;
import org.json.JSONArray;
import org.json.JSONObject;

public class ReportEdit extends ApplicationEditBean implements ModelDriven<ViewBean> {

		  private static final Logger LOGGER = Logger.getLogger(ReportEdit.class.getName());

	ViewBean viewBean = new ViewBean();


    public void modifyCompositeProperties() {
		try {	
			Long primaryViewComponentId =Long.parseLong(getParam("primaryViewCompId"));
			JSONArray enabledFormCompIdsJSON=new JSONArray(getParam("enabledFormCompIds"));
			String displayName =getParam("displayName");
			List<Long> enabledFormCompIds =new ArrayList<Long>();
			for(int i=0;i < enabledFormCompIdsJSON.length(); i++){
				enabledFormCompIds.add(enabledFormCompIdsJSON.getLong(i));
			}
			ZohoCreatorBean zohoCreatorBean = (ZohoCreatorBean) BeanUtil.lookup("ZohoCreatorBeanST", getSharedBy());
			ZCApplication app = zohoCreatorBean.getApplication(getAppLinkName());
			
			ZCViewField zcViewField = MetaManagerBeanImpl.getInstance().getViewField(primaryViewComponentId);
			ZCView zcView=zcViewField.getView();
			viewBean.setViewID(zcView.getViewId());
			//zcViewField,display value and enabled Form filed List
			ReportBuilderUtil.saveCompositeDisplayValues(app, getSharedByZUID(), response, viewBean,primaryViewComponentId, displayName, enabledFormCompIds);

			ReportBuilderUtil.updateTrackingInfo(zcView.getViewId());
			ZCView zcParentView=app.getView(viewBean.getViewLinkName());
			Long parentViewId = zcParentView.getViewId();
			if(!parentViewId.equals(viewBean.getViewID())){
				ReportBuilderUtil.updateTrackingInfo(parentViewId);
			}
		} catch (Exception exp) {
			logger.log(Level.SEVERE, exp.getMessage(), exp);
		}

	}
    public void saveDisplayFormatting() {
    	PrintWriter out = null;
    	try {
    		out = response.getWriter();
      	  	ZohoCreatorBean zohoCreatorBean = (ZohoCreatorBean) BeanUtil.lookup("ZohoCreatorBeanST", getSharedBy());
    	  	
    	  	ZCApplication app = zohoCreatorBean.getApplication(getAppLinkName());
    	  	ZCView viewObj = app.getView(viewBean.getViewLinkName());
    	  	viewBean.setViewID(viewObj.getViewId());
 		  	Long viewComponentId = Long.parseLong(getParam("viewCompId"));
		  	
		  	ZCViewField viewFieldObj = viewObj.getField(viewComponentId);
    	  	
			initCommonParams(viewBean, null);
			View view = new View(viewBean);
			
			int property = Integer.parseInt(getParam("property"));
			ViewComponentBean viewComponent = new ViewComponentBean();
	        viewComponent.setViewComponentID(viewFieldObj.getViewComponentId());
	        viewComponent.setSubViewComponentID(viewFieldObj.getSubViewComponentId());
	        viewComponent.setProperty(property);
	        String value = getParam("value");

        	view.deleteViewComponentProperties(viewFieldObj.getViewComponentId(), 14);
        	view.addToViewComponentProperties(viewComponent, property, value);
	  		view.commitToDB();

	  		out.print("success");
    	}
    	catch (Exception exp) {
    		logger.log(Level.SEVERE, exp.getMessage(), exp);
      	  	out.print("error");
      	}  
    }
    public void saveViewFieldProperty() {
    	try {
    		ZohoCreatorBean zohoCreatorBean = (ZohoCreatorBean) BeanUtil.lookup("ZohoCreatorBeanST", getSharedBy());
    		ZCApplication app = zohoCreatorBean.getApplication(getAppLinkName());
    		Long viewComponentId =Long.parseLong(getParam("viewCompId"));
    		int property = Integer.parseInt(getParam("property"));
    		String value = getParam("value");
    		ZCViewField zcViewField=MetaManagerBeanImpl.getInstance().getViewField(viewComponentId);
			ZCView zcView=zcViewField.getView();
    		ReportBuilderUtil.saveCompositeFieldProperty(zcView,zcViewField, property, value, response, viewBean, app, getSharedByZUID());
    		
    		ReportBuilderUtil.updateTrackingInfo(zcView.getViewId());
			ZCView zcParentView=app.getView(viewBean.getViewLinkName());
			Long parentViewId = zcParentView.getViewId();
			if(!parentViewId.equals(viewBean.getViewID())){
				ReportBuilderUtil.updateTrackingInfo(parentViewId);
			}
			if(AppUpdateManager.getInstance().getIsUpdateNeeded()){
				AppUpdateManager.getInstance().updateModifiedTime(PackageConstants.PackageComponentType.REPORT, viewBean.getViewID(), PackageConstants.PackageComponentStatus.MODIFIED.getStringValue());
			}
    	}
    	catch (Exception exp) {
    		logger.log(Level.SEVERE, exp.getMessage(), exp);
    	}
	}
    public void removeTextOverflowProperty() {
    	PrintWriter out = null;
    	try {
    		response.setContentType("text/html");
    		out = response.getWriter();
      	  	ZohoCreatorBean zohoCreatorBean = (ZohoCreatorBean) BeanUtil.lookup("ZohoCreatorBeanST", getSharedBy());
    	  	
    	  	ZCApplication app = zohoCreatorBean.getApplication(getAppLinkName());
    	  	ZCView viewObj = app.getView(viewBean.getViewLinkName());
    	  	viewBean.setViewID(viewObj.getViewId());
 		  	Long viewComponentId = Long.parseLong(getParam("viewCompId"));
		  	ZCViewField viewFieldObj = viewObj.getField(viewComponentId);
		  	
			initCommonParams(viewBean, null);
			View view = new View(viewBean);

        	view.deleteViewComponentProperties(viewFieldObj.getViewComponentId(), 16);
	  		view.commitToDB();
	  		out.print("success");
    	}
    	catch (Exception exp) {
    		logger.log(Level.SEVERE, exp.getMessage(), exp);
      	  	out.print("error");
      	}
	}
    public void removeDisplayFormatting() {
    	PrintWriter out = null;
    	try {
    		out = response.getWriter();
      	  	ZohoCreatorBean zohoCreatorBean = (ZohoCreatorBean) BeanUtil.lookup("ZohoCreatorBeanST", getSharedBy());
    	  	
    	  	ZCApplication app = zohoCreatorBean.getApplication(getAppLinkName());
    	  	ZCView viewObj = app.getView(viewBean.getViewLinkName());
    	  	viewBean.setViewID(viewObj.getViewId());
 		  	Long viewComponentId = Long.parseLong(getParam("viewCompId"));
		  	ZCViewField viewFieldObj = viewObj.getField(viewComponentId);
		  	
			initCommonParams(viewBean, null);

			View view = new View(viewBean);

        	view.deleteViewComponentProperties(viewFieldObj.getViewComponentId(), 14);
	  		view.commitToDB();

	  		out.print("success");
    	}
    	catch (Exception exp) {
    		logger.log(Level.SEVERE, exp.getMessage(), exp);
      	  	out.print("error");
      	}
    }
    public void checkReportDetails() {
		PrintWriter out = null;
        try {
          out = response.getWriter();
          ZohoCreatorBean zohoCreatorBean = (ZohoCreatorBean) BeanUtil.lookup("ZohoCreatorBeanST", getSharedBy());  
    	  	DataObject zcAccConfigDO = BusinessUtil.getZCAccountConfigDO(true);
    		Row zcAccountRow = zcAccConfigDO.getRow("ZC_Account");
    		Row zcAccountZUIDRow = zcAccConfigDO.getRow("ZC_Account_ZUID",zcAccountRow);
    		
    		Integer serviceId = 1;
    		Criteria zrcriteria = new Criteria(new Column("ZC_Account_ISC_Config", "SERVICE_ID"), serviceId, 0);
    		Row zcAccISCConfigRow = zcAccConfigDO.getRow("ZC_Account_ISC_Config",zrcriteria);
    		
    		LOGGER.log(Level.SEVERE,"ReportEdit :: checkReportDetails :: ZC_ACCOUNT_ISC_CONFIG tracking :: serviceId :: {0}",serviceId);
            JSONObject authInfo=null;	
    		ZCConnection systemConnection = ZCConnection.getInstance(Connections.SystemService.LIVE_REPORT);
			if(systemConnection != null){
				authInfo = systemConnection.getAuthDetails();
			}
			if (!request.getAttribute("userRole").equals("1") && ( zcAccountRow == null || zcAccountZUIDRow == null || zcAccISCConfigRow == null ) && (authInfo==null || authInfo.length()==0) ) {
				out.print("usagedenied");
				return;
			}
          
    	}
        catch (Exception exp) {
			logger.log(Level.SEVERE, exp.getMessage(), exp);
        }
        out.print("error");
    }
	
    public String getColumnWidth() {
		PrintWriter out = null;
		try {
			out = response.getWriter();
			ZCApplication app = MetaManagerBeanImpl.getInstance().getApplication(getAppLinkName());
			ZCView viewObj = app.getView(viewBean.getViewLinkName());
			
	
			addToValueStack("ZCAPP", app);
	   		addToValueStack("ZCVIEW", viewObj);
       		return "success";
		}
		catch (Exception exp) {
			logger.log(Level.SEVERE, exp.getMessage(), exp);
      }
      return "error";
	}
    private void adjustSequenceNumber(ZCView viewObj) throws Exception {
		Iterator<ZCViewField> viewComps = viewObj.getViewFields().iterator();
		HashMap colVsPropsMap=new HashMap();
		while (viewComps.hasNext()) {
			ZCViewField viewField = viewComps.next();
			ViewBean updateViewBean = (ViewBean)viewBean.getColIdVsPropsMap().get(viewField.getViewComponentId()+"");
			//is composite Display Value ZCViewField
			if(updateViewBean!=null && viewField.getFormField().isCompositeComponent()){
				
				//ZCViewField with seqno
				Integer viewComponentSeqNo=Integer.parseInt( updateViewBean.getColProps("seqNo"));
				
				int groupCount = 1;
				List<List>  mergeFieldsItr= viewField.getSubViewCompsMergeFileds();
				Iterator<List> mergeFields = mergeFieldsItr.iterator();
				while(mergeFields.hasNext()){//sister fields get the sequence numbers following the composite field
					List mergeFieldList = mergeFields.next();
					
					ViewBean mergeBean =new ViewBean();
					int mergeSeqNo =viewComponentSeqNo + groupCount;
					mergeBean.setColProps("seqNo", mergeSeqNo+"");
					
					//overwrite seqno of sisterFields
					colVsPropsMap.put(((ZCViewField)mergeFieldList.get(0)).getViewComponentId()+"", mergeBean);
					groupCount++;
				}
			}
		}
		viewBean.getColIdVsPropsMap().putAll(colVsPropsMap);
		

	}
    public void createConditionalFormatting() {
  	  	PrintWriter out = null;
        try {
            out = response.getWriter();
            
    		ZCApplication app = MetaManagerBeanImpl.getInstance().getApplication(getAppLinkName());
    		ZCView viewObj = app.getView(viewBean.getViewLinkName());
    		ZCForm form = viewObj.getBaseForm();
 		  	viewBean.setViewID(viewObj.getViewId());
		  	initCommonParams(viewBean, form);
            View view = new View(viewBean);
                       
    		addToValueStack("ZCAPP", app);
    		addToValueStack("ZCVIEW", view);
    		addToValueStack("ZCFORM", form);
    		
    		String criteriaOption = request.getParameter("criteriaOption");
    		String criteria = null;
    		
    		if(criteriaOption.equals("restricted")){
    			CriteriaBuilderForm criteriaBuilderForm = new CriteriaBuilderForm();
	        	BeanUtils.populate(criteriaBuilderForm, request.getParameterMap());
	            criteria = criteriaBuilderForm.getCriteriaString();	
    		}
    		HashMap<String,Object> criteriaDetails =null;		
    		if(criteria != null && !criteria.isEmpty()){
    			try {
    				FormBean formBean = BeanCreationUtil.getFormBean(getSharedBy(), getAppLinkName(), viewBean.getFormLinkName(), null, true);
    				viewBean.setFormBean(formBean);
    				if(ZohoCreatorUtil.isCreator5App(app)) {
    					criteriaDetails = DelugePopulationUtil.populateBooleanExpressionToFile(criteria,viewBean.getFormBean());
    				} else {
    					criteriaDetails = DelugePopulationUtil.populateBooleanExpression(criteria, (DelugeFormBean)(Object)formBean,27);
    				}
    			} catch (com.zoho.workengine.parser.exception.PopulateException pe) {
    				out.print(pe.getExceptionMessage());
    				return;
    			}
    		}
    		view.createConditionalFormatting(criteriaDetails);
    		AppUpdateManager.getInstance().updateModifiedTime(PackageConstants.PackageComponentType.REPORT, viewObj.getViewId(), PackageConstants.PackageComponentStatus.MODIFIED.getStringValue(), null, null);
    		view.updateTrackingInfo();
    		view.commitToDB();
    		
    		addToValueStack("ZCAPP", app);
    		addToValueStack("ZCVIEW", view);
    		addToValueStack("ZCFORM", form);
			out.print("success");
        }
        catch (Exception e) {
        	logger.log(Level.SEVERE, e.getMessage(), e);
            out.print("error");
        }
	}
    public void updateConditionalFormatting() {
  	  	PrintWriter out = null;
        try {
            out = response.getWriter();
            
    		ZCApplication app = MetaManagerBeanImpl.getInstance().getApplication(getAppLinkName());
    		ZCView viewObj = app.getView(viewBean.getViewLinkName());
    		ZCForm form = viewObj.getBaseForm();
		  	viewBean.setViewID(viewObj.getViewId());
		  	initCommonParams(viewBean, form);
            View view = new View(viewBean);
                       
    		addToValueStack("ZCAPP", app);
    		addToValueStack("ZCVIEW", view);
    		addToValueStack("ZCFORM", form);
    		
    		String criteriaOption = request.getParameter("criteriaOption");
    		String criteria = null;
			HashMap<String,Object> criteriaDetails =null;		
    		if(criteriaOption.equals("restricted")){
    			CriteriaBuilderForm criteriaBuilderForm = new CriteriaBuilderForm();
	        	BeanUtils.populate(criteriaBuilderForm, request.getParameterMap());
	            criteria = criteriaBuilderForm.getCriteriaString();	
    		}
			
    		if(criteria != null && !criteria.isEmpty()){
       			try {
    				FormBean formBean = BeanCreationUtil.getFormBean(getSharedBy(), getAppLinkName(), viewBean.getFormLinkName(), null, true);
    				viewBean.setFormBean(formBean);
    				if(ZohoCreatorUtil.isCreator5App(app)) {
    					criteriaDetails = DelugePopulationUtil.populateBooleanExpressionToFile(criteria,viewBean.getFormBean());
    				} else {
    					criteriaDetails = DelugePopulationUtil.populateBooleanExpression(criteria, (DelugeFormBean)(Object)formBean,27);
    				}
    			} catch (com.zoho.workengine.parser.exception.PopulateException pe) {
    				out.print(pe.getExceptionMessage());
    				return;
    			}
    		}
    		view.updateConditionalFormatting(criteriaDetails,request);
    		view.updateTrackingInfo();
    		AppUpdateManager.getInstance().updateModifiedTime(PackageConstants.PackageComponentType.REPORT, viewObj.getViewId(), PackageConstants.PackageComponentStatus.MODIFIED.getStringValue(), null, null);
    		view.commitToDB();
			out.print("success");
	    }
	    catch (Exception e) {
	    	logger.log(Level.SEVERE, e.getMessage(), e);
	    	out.print("error");
	    }
	}
    public void deleteConditionalFormatting() {
  	  	PrintWriter out = null;
        try {
            out = response.getWriter();
            ZCApplication app = MetaManagerBeanImpl.getInstance().getApplication(getAppLinkName());
    		ZCView viewObj = app.getView(viewBean.getViewLinkName());
    		ZCForm form = viewObj.getBaseForm();
		  	viewBean.setViewID(viewObj.getViewId());
		  	Long ruleId =viewBean.getRuleId();
		  	Long criteriaExpId=viewBean.getCriteriaExpId();
			Criteria conForRuleRowCriteria = new Criteria(new Column("Conditional_Formatting_Rule", "RULE_ID"), ruleId, 0);
			SelectQuery conForRuleQuery =   new SelectQueryImpl(new Table("Conditional_Formatting_Rule"));
	    	conForRuleQuery.addSelectColumn(new Column(null, "*")); 
	    	conForRuleQuery.addJoin(new Join("Conditional_Formatting_Rule", "Conditional_Formatting",new String[]{"RULE_ID"},new String[]{"RULE_ID"},1));
	    	conForRuleQuery.setCriteria(conForRuleRowCriteria);
        	DataObject conditionalFormattingRuleDO = PopulationUtil.getPersistence().get(conForRuleQuery);
        	boolean isExistingFormattingRule=false;
					if(!conditionalFormattingRuleDO.isEmpty()){
						isExistingFormattingRule=Iterators.size(conditionalFormattingRuleDO.getRows("Conditional_Formatting"))>1;
					}
			
			if(isExistingFormattingRule && getParam("viewCompId") !=null ){
				Long viewCompId=Long.parseLong(getParam("viewCompId"));
				Criteria criteria=new Criteria(new Column("Conditional_Formatting", "VIEW_COMPONENT_ID"), viewCompId, 0);
				criteria=criteria.and(new Criteria(new Column("Conditional_Formatting", "RULE_ID"), ruleId, 0));
	            PopulationUtil.getPersistence().delete(criteria);
	            	    	         
		    }
			else{
	        	PopulationUtil.getPersistence().delete(new Criteria(new Column("Conditional_Formatting_Rule", "RULE_ID"), ruleId, 0));
	        	if(criteriaExpId!=null){
					if(BusinessUtil.isNewPopulation()){ 
						FilePopulation.deleteWorkflowRows(criteriaExpId);
					}else{
						WorkEngineUtil.deleteExpression(criteriaExpId);
					}
				}
			}
			ReportBuilderUtil.updateTrackingInfo(viewObj.getViewId());
			AppUpdateManager.getInstance().updateModifiedTime(PackageConstants.PackageComponentType.REPORT, viewObj.getViewId(), PackageConstants.PackageComponentStatus.MODIFIED.getStringValue(), null, null);
    		
            addToValueStack("ZCAPP", app);
            addToValueStack("ZCVIEW", viewObj);
            addToValueStack("ZCFORM", form);
            out.print("success");
        }
        catch (Exception e) {
        	logger.log(Level.SEVERE, e.getMessage(), e);
            out.print("error");
        }
	}
    public String editConditionalFormatting() {
        try {
            ZCApplication app = MetaManagerBeanImpl.getInstance().getApplication(getAppLinkName());
            ZCView view = app.getView(viewBean.getViewLinkName());
            Long ruleId = Long.parseLong(getParam("ruleId")), criteriaId = null;
            JSONObject conditionalFormattingForRule = view.getConditionalFormattingForRule(ruleId);
            if (!conditionalFormattingForRule.get("criteriaExpressionId").equals("")) {
            	criteriaId = (Long) conditionalFormattingForRule.get("criteriaExpressionId");
            }
            addToValueStack("ZCAPP", app);
            addToValueStack("ZCVIEW", view);
            addToValueStack("ZCFORM", view.getBaseForm());
            addToValueStack("conditionalFormattingVal", conditionalFormattingForRule);
            AppUpdateManager.getInstance().updateModifiedTime(PackageConstants.PackageComponentType.REPORT, view.getViewId(), PackageConstants.PackageComponentStatus.MODIFIED.getStringValue(), null, null);
            if (criteriaId != null) {
                addToValueStack("criteria", view.getCriteriaString(criteriaId));
                addToValueStack("criteriaId", criteriaId);
            }
        	return "editconformatting";
        }
        catch (Exception e) {
       		logger.log(Level.SEVERE, e.getMessage(), e);
        	return "error";
        }
    }
}
