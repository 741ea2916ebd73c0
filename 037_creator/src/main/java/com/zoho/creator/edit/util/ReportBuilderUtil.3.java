package com.zoho.creator.edit.util;

import com.adventnet.appcreator.bean.ZohoCreatorBean;
import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.DataModelConstants;
import com.adventnet.appcreator.util.JSONUtil;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.iam.xss.IAMEncoder;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.zoho.creator.authorization.Variables;
import com.zoho.creator.authorization.util.AuthUtil;
import com.zoho.creator.edit.application.bean.ApplicationBean;
import com.zoho.creator.edit.application.deluge.DelugeAppBean;
import com.zoho.creator.edit.form.bean.FormBean;
import com.zoho.creator.edit.view.View;
import com.zoho.creator.edit.view.bean.ViewBean;
import com.zoho.creator.edit.view.bean.ViewComponentBean;
import com.zoho.creator.edit.view.layout.LayoutConstants;
import com.zoho.creator.edit.view.util.ReportIntegClient;
import com.zoho.creator.entitymodel.appcreator.AppCreator_Reports;
import com.zoho.creator.entitymodel.appcreator.Application_Page;
import com.zoho.creator.entitymodel.appcreator.Section_Components;
import com.zoho.creator.entitymodel.appcreator.Template_Config_Fields;
import com.zoho.creator.entitymodel.appcreator.View_Device_Config;
import com.zoho.creator.iengine.exception.ReportsException;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.MissingMetaObjectException;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.metaobject.instance.ZCForm;
import com.zoho.creator.metaobject.instance.ZCFormField;
import com.zoho.creator.metaobject.ZCView;
import com.zoho.creator.metaobject.ZCViewField;
import com.zoho.creator.metaobject.ZCViewTemplate;
import com.zoho.creator.pricing.meta.Feature;
import com.zoho.creator.pricing.wrapper.ZCPlanMeta;
import com.zoho.creator.themes.CustomThemeUtil;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;
import org.json.JSONArray;
import org.json.JSONObject;

public class ReportBuilderUtil
{

	private static final Logger LOGGER = Logger.getLogger(ReportBuilderUtil.class.getName());

	/**
	 * This returns a JSONObject with a "value" code when the report is rejected: duplicate name, a
	 * view without columns, or a form without fields. Otherwise it returns the value stack map.
	 */
	public static Object addPivotReport(int deviceType, ZCApplication app, ZCForm form, Long zcPageId, ViewBean viewBean, String reportLinkName, HttpServletRequest request) throws Exception
	{
		Integer zcReportType = viewBean.getViewType();
		String zcReportName = viewBean.getViewDisplayName();
		Long formId=form.getFormId();
		SelectQuery reportsQuery = new SelectQueryImpl(new Table("WebApplication"));
		reportsQuery.addSelectColumn(new Column(null,"*"));
		reportsQuery.addJoin(new Join("WebApplication","Tab_Layout",new String[]{"LAYOUT_ID"},new String[]{"LAYOUT_ID"},2));
		reportsQuery.addJoin(new Join("Tab_Layout","Page_Component",new String[]{"PAGE_ID"},new String[]{"PAGE_ID"},2));
		reportsQuery.addJoin(new Join("Page_Component","AppCreator_Reports",new String[]{"PAGE_COMPONENT_ID"},new String[]{"ZC_REPORT_ID"},2));
		reportsQuery.setCriteria(new Criteria(new Column("WebApplication","APPLICATION_ID"),app.getApplicationId(),0));			
		DataObject zcReportDO = PopulationUtil.getPersistence().get(reportsQuery);
		// Duplicates are found by an exact display name match among the reports joined to this
		// application.
		Criteria repPageCompCri = new Criteria(new Column("Page_Component","DISPLAY_NAME"),zcReportName,0);
		if(zcReportDO.getRow("Page_Component",repPageCompCri)!=null){
			JSONObject returnMsg=new JSONObject();
			returnMsg.put("value", "duplicateReport");
			returnMsg.put("reportName", IAMEncoder.encodeHTML(zcReportName));
			return returnMsg;
		}			
		Boolean isBasedOnView=false;			
		DataObject dobj=null;
		Long zcReportParentID = null;
		String zcRepParentLinkName = null;						
		// A link name of "1" is handled like null, so the report is based on the form.
		if(reportLinkName!=null && !("1".equals(reportLinkName))){
			ZCView view=app.getView(reportLinkName);
			if(view.getViewFields().isEmpty()){
				JSONObject returnMsg=new JSONObject();
				returnMsg.put("value", "noColumns");
				return returnMsg;
			}
			zcReportParentID=view.getViewId();
			zcRepParentLinkName=view.getLinkName();
			isBasedOnView=true;									
		} else {						
			if(!form.getFormFieldsSortBySeqNo().hasNext()){
				JSONObject returnMsg=new JSONObject();
				returnMsg.put("value", "noFields");
				return returnMsg;
			}
			SelectQuery selectQuery=new  SelectQueryImpl(new Table("Page_Component"));	
			selectQuery.addSelectColumn(new Column(null, "*"));
			selectQuery.addJoin(new Join("Page_Component","Form_To_View",new String[] {"PAGE_COMPONENT_ID"}, new String[] {"VIEW_ID"},2));
			Criteria ctr=new Criteria(new Column("Form_To_View", "FORM_ID"), formId, 0);
			// The form's Page_Component with PAGE_ID 0 is reused as the report parent. When there
			// is none, one is created below.
			ctr=ctr.and(new Criteria(new Column("Page_Component", "PAGE_ID"), 0L, 0));
			selectQuery.setCriteria(ctr);				
			dobj=ZohoCreatorUtil.getCachedPer().get(selectQuery);
			Row pageCompRow=dobj.getRow("Page_Component");
			if(pageCompRow!=null){
				zcReportParentID     = (Long)pageCompRow.get("PAGE_COMPONENT_ID");
				zcRepParentLinkName  = (String)pageCompRow.get("COMPONENT_NAME");
			} 
		}			
		if(zcReportParentID==null){
			// The auto view gets page 0 so that the same PAGE_ID 0 query repeated after the commit
			// finds it as the parent.
			viewBean.setPageID(0L);
			long curMillsec=System.currentTimeMillis();
			// The name is cut to 48 characters before spaces, numbers and edges are trimmed.
			// "Autoview_" plus 13 millisecond digits plus "_" uses 23 characters, so at most 25
			// characters of the form link name survive.
			String autoviewname="Autoview_"+curMillsec+"_"+viewBean.getFormLinkName();
			if(autoviewname.length()>48){
				autoviewname=autoviewname.substring(0, 48);
			}
			autoviewname= AppCreatorUtil.replaceSpace(autoviewname);
			autoviewname=AppCreatorUtil.trimNumbers(autoviewname);
			autoviewname=AppCreatorUtil.trimEdges(autoviewname);
			viewBean.setViewDisplayName(autoviewname);
			viewBean.setViewLinkName(viewBean.getViewDisplayName().replace(" ", "_"));
			viewBean.setViewLinkID(PopulationUtil.getLastViewLinkId()+1L);
			viewBean.setViewType(1);
			View view=new View(viewBean);
			view.addOrModifyViewProps();
			view.setPermissionsAndDisplayOpt();
			view.addAutoView();
			view.addView();
			view.addDefaultViewComp(viewBean,form,true,new ArrayList<>(),app,false);									 
			// The commit must happen before the re-query, because the parent ID and link name are
			// read back from the stored row.
			view.commitToDB();						
			SelectQuery selectQuery = new SelectQueryImpl(new Table("Page_Component"));	
			selectQuery.addSelectColumn(new Column(null, "*"));
			selectQuery.addJoin(new Join("Page_Component","Form_To_View",new String[] {"PAGE_COMPONENT_ID"}, new String[] {"VIEW_ID"},2));
			Criteria ctr = new Criteria(new Column("Form_To_View", "FORM_ID"), formId, 0);
			ctr = ctr.and(new Criteria(new Column("Page_Component", "PAGE_ID"), 0L, 0));
			selectQuery.setCriteria(ctr);				
			DataObject dobj1=ZohoCreatorUtil.getCachedPer().get(selectQuery);
			Row pageCompRow=dobj1.getRow("Page_Component");
			// This relies on the commit having stored the row. If the row is missing, this line
			// throws a NullPointerException.
			zcReportParentID     = (Long)pageCompRow.get("PAGE_COMPONENT_ID");
			zcRepParentLinkName  = (String)pageCompRow.get("COMPONENT_NAME");			
		}						
		// The scope comes from the thread-local auth variables, which must be set for the current
		// request thread. Its ID serves as both the zuid and the email lookup key.
		String scopeName = ((Variables)AuthUtil.variables.get()).getScope().getScopeName();
		HashMap<String, String> userDetailMap = new HashMap<String, String>();		
		userDetailMap.put("sharedByDisp", scopeName);		
		userDetailMap.put("sharedByEmailID", ZohoCreatorUtil.getEmailFromUserName(((Variables)AuthUtil.variables.get()).getScope().getScopeId() + ""));		
		userDetailMap.put("loginUserDisp",(String)request.getAttribute("loginUserDisp"));		
		userDetailMap.put("loginUserEmailID", (String)request.getAttribute("loginUserEmailID"));		
		userDetailMap.put("loginUserIPAddress",ZohoCreatorUtil.getIPAddress(request));		
		Long zuid = ((Variables)AuthUtil.variables.get()).getScope().getScopeId();						
		String zrEditorUrl = ReportIntegClient.createZCReport(app,zcReportParentID,zcRepParentLinkName,zcReportType,userDetailMap,request,zuid,isBasedOnView,true);
		ZohoCreatorBean zcBean = AppCreatorUtil.getZohoCreatorBean();		
		// A page ID of 1 requests a new page named after viewBean's page name. The application is
		// fetched again so the new page and its section can be looked up.
		if (zcPageId.longValue() == 1L) {
			zcPageId = (Long) zcBean.createPage(viewBean.getPageName(), viewBean.getPageName(), app.getApplicationId());
			app = MetaManagerBeanImpl.getInstance().getApplication(app.getApplicationLinkName());
			Application_Page page = app.getApplicationPageEntity(zcPageId);			
			Long sectionId = app.getApplicationSectionWebEntity(page.getPageLinkName()).getSectionId();						
			viewBean.setSectionID(sectionId);
			viewBean.setPageID(zcPageId);
		}				
		// Types 8 and 7 are mapped to 1 and 2 only for the returned value stack. createZCReport
		// above already received the unmapped type.
		if(zcReportType.intValue()==8){
			zcReportType=1;
		}else if(zcReportType.intValue()==7){
			zcReportType=2;
		}		
		Map<String, Object> valueStack = new HashMap<String, Object>();
		valueStack.put("ZCAPP",app);
		valueStack.put("ZREDITORURL",zrEditorUrl);
		valueStack.put("ZCREPORTNAME",zcReportName);
		valueStack.put("ZCREPORTTYPE",zcReportType);
		valueStack.put("ZCREPORTPARENTID",zcReportParentID);
		valueStack.put("ZCREPORTPAGEID",zcPageId);
		valueStack.put("ZCREPORTSECTIONID",viewBean.getSectionID());
		valueStack.put("ZCREPORTSTATUS", true);
		valueStack.put("ZCREPOEREXPORTOPTION",false);
		valueStack.put("ZCREPORTUNDERLYING", false);
		// The Zia insights key is present only when the plan enables that feature.
		if(ZCPlanMeta.getInstance().isFeatureEnabled(Feature.ZIA_INSIGHT)) {
			valueStack.put("ZCREPORTZIAINSIGHTS", false);
		}
		valueStack.put("ZCFORMID",formId);
		valueStack.put("ISNEWREPORT", true);
		valueStack.put("sharedByDisp", scopeName);
		valueStack.put("DEVICETYPE",deviceType);
		// a sequence number of -1 marks a report added as hidden
		boolean isHiddenReport = viewBean.getSeqNo() == -1;
		// Hidden reports are not mapped into a section.
		if(!isHiddenReport) {
			ZohoCreatorUtil.mapSectionCompToSection(app.getApplicationId(), viewBean.getViewID(), viewBean.getSectionID(), viewBean.getSectionIdMap());
		}
		return valueStack ;
	}

	/**
	 * This never throws. The result holds ZCSTATUS SUCCESS or FAILED, and report service errors
	 * put their error code in ZRERRMSG while other exceptions are logged and put in ZCERRMSG.
	 */
	public static JSONArray saveReport(ViewBean viewBean, View view, ZCApplication app, Long sharedBy)
	{
		String errorMsg = null;
		JSONArray respJSONArr=new JSONArray();
		try{
			AppCreator_Reports appCreatorReport=null;		
			Long zcReportPageID = viewBean.getPageID();
			Long zcReportParentID = viewBean.getZcReportParentID();
			Long zcReportID=null;						
			Integer zcReportType = viewBean.getViewType();
			String zcReportName = viewBean.getViewDisplayName();
			String zrConfigXML = viewBean.getZrConfigXML();
			String viewLinkName=viewBean.getViewLinkName();					
			// A report already found under this link name is saved as an update. Otherwise
			// zcReportID stays null and a new report is created.
			if(viewLinkName!=null){
				appCreatorReport=app.getAppCreatorReport(viewLinkName);
				if(appCreatorReport!=null){
					zcReportID=appCreatorReport.getZcReportId();
				}				
			}				
			String zcReportLinkName = ReportIntegClient.saveZCReport(app,zcReportPageID,zcReportParentID,zcReportID,zcReportType,zcReportName,zrConfigXML);
			boolean isOrg = true;
			Long compId = 0L;
			// A fresh application is fetched so that a report just created under the returned link
			// name can be resolved to its ID.
			ZCApplication zcApp	= MetaManagerBeanImpl.getInstance().getApplication(app.getApplicationLinkName());
			if(zcReportID==null){
				compId = zcApp.getAppCreatorReport(zcReportLinkName).getZcReportId();
			} else {
				compId = zcReportID;
			}
			// isOrg is always true here, so only new reports get visibility 1.
			if (isOrg && zcReportID==null) {
				viewBean.setVisibilityTo(1);
				view.updateVisibility(compId);
			}				
			JSONUtil.setInJSONArr(respJSONArr,"ZCSTATUS","SUCCESS");					
			if(appCreatorReport!=null){
				JSONUtil.setInJSONArr(respJSONArr,"EXISTREPORT","TRUE");
			} else {
				viewBean.setViewID(compId);
				ZohoCreatorUtil.mapSectionCompToSection(app.getApplicationId(), compId, viewBean.getSectionID(), viewBean.getSectionIdMap());
				// Icon failures are only logged and do not change the SUCCESS status already set.
				try {
					if (app.getThemes().hasNext()) {
						CustomThemeUtil.setDefaultIconInConfig(sharedBy, zcApp, compId);
						// The application is reloaded after each icon config change so the next
						// step reads the updated state.
						zcApp = MetaManagerBeanImpl.getInstance().getApplication(zcApp.getApplicationId());
						if (ZohoCreatorUtil.isCreator5App(app)) {
							CustomThemeUtil.setDefaultSectionIconConfig(sharedBy, zcApp, viewBean.getSectionID(), viewBean.getPageID(),"");
							zcApp = MetaManagerBeanImpl.getInstance().getApplication(zcApp.getApplicationId());
							String sectionName = zcApp.getApplicationSectionWebEntity(viewBean.getSectionID()).getSectionName();
							int numberOfSecComps = 0;
							Iterator<Section_Components> secIter = zcApp.getSectionPageComponents(viewBean.getSectionID());
						    while (secIter.hasNext()) {
						    	numberOfSecComps++;
						    	secIter.next();
						    }
							List<String> namesList = new ArrayList<String>();
							Map<Long, String> namesMap = new HashMap<Long, String>();
							namesList.add(viewBean.getViewDisplayName());
							namesMap.put(viewBean.getViewID(), viewBean.getViewDisplayName());
							// When the section holds at most one component, the new report alone,
							// the section name is also offered for icon suggestion.
							if (numberOfSecComps <= 1) {
								namesList.add(sectionName);
							    namesMap.put(viewBean.getSectionID(), sectionName);
							}
							CustomThemeUtil.setSuggestedIcon(zcApp, sharedBy, namesList, namesMap);
						}
					}
				} catch (Exception e) {
					LOGGER.log(Level.SEVERE, "Exception while setting default icon :: " + e.getMessage(), e);
				}					
				JSONUtil.setInJSONArr(respJSONArr,"EXISTREPORT","FALSE");
				JSONUtil.setInJSONArr(respJSONArr,"REPORTLINKNAME",zcReportLinkName);
			}
		} catch (ReportsException serverExcp) {
			JSONUtil.setInJSONArr(respJSONArr,"ZCSTATUS","FAILED");
			JSONUtil.setInJSONArr(respJSONArr,"ZRERRMSG",serverExcp.getErrorCode()+". "+serverExcp.getMessage());
		} catch (Exception exp) {
			LOGGER.log(Level.SEVERE, exp.getMessage(), exp);
			errorMsg = exp.getMessage();
			JSONUtil.setInJSONArr(respJSONArr,"ZCSTATUS","FAILED");
			JSONUtil.setInJSONArr(respJSONArr,"ZCERRMSG",errorMsg);
		}
		return respJSONArr;
	}


	/**
	 * This returns a bean for the primary field as soon as one sibling in its composite group is
	 * missing from the view. It returns null when all siblings are present or the group is empty.
	 * The form field must have a parent group field.
	 */
	public static ViewComponentBean checkCompSubFields(ZCView zcView, ZCViewField primaryViewField) throws DataAccessException, MissingMetaObjectException, Exception {
		ZCFormField formField=primaryViewField.getFormField();
		ZCFormField parentField = formField.getParentGroupField();					
		
		Iterator<ZCFormField> gropuFieldsItr=parentField.getCompositeGroupFields().values().iterator();

		while(gropuFieldsItr.hasNext()){
			ZCFormField groupField=gropuFieldsItr.next();
			ZCViewField zcViewField=zcView.getViewField(groupField.getFormComponentId());
			if(zcViewField==null){
				ViewComponentBean existingPrimaryViewCompBean=new ViewComponentBean();
				existingPrimaryViewCompBean.setViewComponentID(primaryViewField.getViewComponentId());
				existingPrimaryViewCompBean.setSubViewId(primaryViewField.getSubviewID());
				return existingPrimaryViewCompBean;
			}
		}
		return null;
	}
	public static void setPrimaryFieldDetails(ZCViewField zcViewField,HashMap<Long, List<String>> deviceSpecificPrimaryFieldIdentifiers) throws Exception{
		ZCView zcView=zcViewField.getView();
		List<Integer> deviceList=DataModelConstants.DEVICELIST;
		// Only devices that have a view config are visited, and each of them contributes both the
		// regular and the alternate template type.
		for(int deviceIndex=0;deviceIndex<deviceList.size();deviceIndex++){
			Integer deviceType=deviceList.get(deviceIndex);
			View_Device_Config viewDeviceConfig=zcView.getViewDeviceConfig(deviceType);
			if(viewDeviceConfig!=null){
				addPrimaryFieldIdentifiers(zcView,deviceType,zcViewField.getViewComponentId(),LayoutConstants.getTemplateType(deviceType, false),deviceSpecificPrimaryFieldIdentifiers);
				addPrimaryFieldIdentifiers(zcView,deviceType,zcViewField.getViewComponentId(),LayoutConstants.getTemplateType(deviceType, true),deviceSpecificPrimaryFieldIdentifiers);
			}
		}
	}

	/**
	 * The entry is keyed by the template config ID, so a later call for the same template replaces
	 * the list. An empty list is still stored.
	 */
	public static void addPrimaryFieldIdentifiers(ZCView viewObj,Integer deviceType,Long viewComponentId,Integer templateType,HashMap<Long, List<String>> deviceSpecificPrimaryFieldIdentifiers) throws Exception {
		ZCViewTemplate zcReportTemplate=viewObj.getReportTemplate(deviceType, templateType);
		Long templateConfigId=zcReportTemplate.getViewTemplateConfigEntity().getViewTemplateConfigId();
		List<Template_Config_Fields> templateConfigFields=zcReportTemplate.getTempConfigFieldViewCompList(viewComponentId);
		List<String> fIdentifier=new ArrayList<String>();
		for(int fIndex=0;fIndex<templateConfigFields.size();fIndex++){
			fIdentifier.add(templateConfigFields.get(fIndex).getFieldIdentifier());
		}
		deviceSpecificPrimaryFieldIdentifiers.put(templateConfigId, fIdentifier);
	}
	

	
	public static void initCommonParams(ViewBean viewBean, ZCForm form, Long sharedBy,String appLinkName) {
		ApplicationBean appBean = new DelugeAppBean(sharedBy, appLinkName);
		viewBean.setAppBean(appBean);		
		// Without a form, only the application bean is set on the view bean.
		if(form !=null) {
			FormBean formBean = new FormBean();
			formBean.setFormLinkName(form.getFormLinkName());
			formBean.setFormID(form.getFormId());
			formBean.setFormDisplayName(form.getDisplayName());
			formBean.setAppBean(appBean);
			viewBean.setFormBean(formBean);
		}	
	}	
}
