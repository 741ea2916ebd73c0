package com.zoho.creator.edit.util;
import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.persistence.ActionInfo;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.OperationInfo;
import com.adventnet.persistence.Row;
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;
import com.zoho.creator.edit.view.View;
import com.zoho.creator.edit.view.action.ReportEdit;
import com.zoho.creator.edit.view.bean.ViewBean;
import com.zoho.creator.edit.view.bean.ViewComponentBean;
import com.zoho.creator.edit.view.layout.DataBlock;
import com.zoho.creator.edit.view.layout.ViewBlock;
import com.zoho.creator.entitymodel.appcreator.Section_Components;
import com.zoho.creator.entitymodel.appcreator.ZC_Report_Device_Config;
import com.zoho.creator.iengine.constants.Connections;
import com.zoho.creator.iengine.dao.connection.ZCConnection;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.MissingMetaObjectException;
import com.zoho.creator.metaobject.ZCAnalyticsReport;
import com.zoho.creator.metaobject.ZCAnalyticsTableField;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.metaobject.instance.ZCFormField;
import com.zoho.creator.metaobject.ZCView;
import com.zoho.creator.metaobject.ZCViewField;
import com.zoho.creator.metaobject.ZCViewTemplate;
import com.zoho.creator.packages.util.AppUpdateManager;
import com.zoho.creator.themes.CustomThemeUtil;

import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.SortedMap;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.stream.Collectors;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import org.json.JSONObject;

public class ReportBuilderUtil {
    private static final Logger LOGGER = Logger.getLogger(ReportBuilderUtil.class.getName());
    
    public static void saveEncryptionProperties(HttpServletRequest request,ViewBean viewBean,HttpServletResponse response,ZCApplication app,ZCView viewObj,Long sharedBy)
    {
    	PrintWriter out = null;
    	try
    	{
        	out = response.getWriter();
    		viewBean.setViewID(viewObj.getViewId());
        	Long viewComponentId = Long.parseLong(request.getParameter("viewCompId"));

        	ZCViewField viewFieldObj = viewObj.getField(viewComponentId);
        	initCommonParams(viewBean, viewObj.getBaseForm(), sharedBy, app.getApplicationName());
			View view = new View(viewBean);

			int property = Integer.parseInt(request.getParameter("property"));

			// When property 20 (display type) is itself being saved, any property 19 value is
			// cleared. Any other property clears the old display type and stores the request's
			// "displaytype" in its place.
			if(property == 20){//property value = 20 for displaytype
    			view.deleteViewComponentProperties(viewFieldObj.getViewComponentId(), 19);
    		}
			else {
    			view.deleteViewComponentProperties(viewFieldObj.getViewComponentId(), 20);
    			ViewComponentBean vc = new ViewComponentBean();
    			vc.setViewComponentID(viewFieldObj.getViewComponentId());
    			vc.setSubViewComponentID(viewFieldObj.getSubViewComponentId());
    			int displayType = Integer.parseInt(request.getParameter("displaytype"));
    			vc.setProperty(displayType);
    			view.addToViewComponentProperties(vc, 20, displayType);//property value = 20 for displaytype
			}
			ViewComponentBean viewComponent = new ViewComponentBean();
			viewComponent.setViewComponentID(viewFieldObj.getViewComponentId());
			viewComponent.setSubViewComponentID(viewFieldObj.getSubViewComponentId());
			viewComponent.setProperty(property);
			String value=request.getParameter("value");
			
			// The old value is deleted before the new one is added, so each property keeps only
			// one value per view component. Repeating a save replaces the value instead of adding
			// another.
			view.deleteViewComponentProperties(viewFieldObj.getViewComponentId(), property);
			view.addToViewComponentProperties(viewComponent, property, value);
			// Tracking info is updated only for reports that are not shared analytics reports.
			if(!viewObj.isSharedAnalyticsReport())
			{
				view.updateTrackingInfo();
			}
    		
			view.commitToDB();
			out.print("success");
    	}
    	catch(Exception exp)
    	{
    		LOGGER.log(Level.SEVERE, exp.getMessage(), exp);
    		out.print("error");
    	}
		
    	
    }
    
	/**
	 * Acts only on the template of type 2 whose view block has layout type 2. It removes the
	 * related lists, then replaces every data block with a single "Overview" fields block and
	 * writes the new layout.
	 */
	public static void changeLayoutWhileRecordSummaryMapping(ZCView zcView,View view,int deviceType) throws Exception{
    	Integer templateType = 2;
    	ZCViewTemplate zcReportTemplate = zcView.getReportTemplate(deviceType, templateType);
    	ViewBlock detailViewBlock = zcReportTemplate.getViewBlock();
    	if(detailViewBlock.getLayoutType().intValue() == 2){
			Long layoutTemplateId = detailViewBlock.getLayoutTemplateId();
			List<DataBlock> detailViewDataBlocks = new ArrayList<DataBlock>();
			
			view.deleteRelatedList(null,ReportEdit.isPresentedRelatedBlockInfo(deviceType,zcView,false,null));
			DataBlock dataBlock = ViewBlockUtil.getDataBlock("datablock1", templateType, -2, ViewConstants.FIELDSBLOCK, "Overview", false);
			detailViewDataBlocks.add(dataBlock);
			detailViewBlock.setDataBlocks(detailViewDataBlocks);
			view.updateLayoutTemplate(templateType, 1, layoutTemplateId, ViewBlockUtil.getAbstractZmlForViewBlock(detailViewBlock));
			view.commitToDB();
		}
    }

	/**
	 * Report fields without a view field are skipped, so the list can be shorter than the field
	 * collection. Order follows getFields().
	 */
	public static List<Long> getReportFieldViewCompIdList(ZCAnalyticsReport zcAnalyticsReportReport) throws Exception {
		List<Long> viewCompIdList = new ArrayList<>();
		Collection<ZCAnalyticsTableField> reportFields = zcAnalyticsReportReport.getReportTable().getFields();
		for (ZCAnalyticsTableField reportField : reportFields) {
			ZCViewField zcViewField = reportField.getViewField();
			if (zcViewField != null) {
				viewCompIdList.add(zcViewField.getViewComponentId());
			}
		}
		return viewCompIdList;
	}

	/**
	 * Returns the field itself first, then its merge sub-fields. Only fields whose view component
	 * id is in reportFieldsViewCompIdList are kept.
	 */
	public static List<ZCViewField> getCompositeDisplaySubFieldsInPivot(ZCViewField zcViewField, List<Long> reportFieldsViewCompIdList) throws Exception {
		List<ZCViewField> compSubFieldList = zcViewField.getSubViewCompsMergeFields();
		// The parent field is inserted at index 0 so it leads the result whenever it is part of
		// the report.
		compSubFieldList.add(0, zcViewField);
		List<ZCViewField> displayFieldList = compSubFieldList.stream().filter(subField -> reportFieldsViewCompIdList.contains(subField.getViewComponentId())).collect(Collectors.toList());
		ZCFormField zcFormField = zcViewField.getFormField();
		if (zcFormField.isCompositeComponent()) {
			ZCView zcView = zcViewField.getView();
			Long subViewId = zcViewField.getSubviewID();
			ZCFormField groupField = zcFormField.getGroupField();
			SortedMap<Integer, ZCFormField> allSubFieldsMap = groupField.getCompositeGroupFields();
			// For composite fields, group sub-fields that are in the report but missing from the
			// merge list are appended after the rest. A sub-field that cannot be loaded is logged
			// and skipped, and the others are still processed.
			allSubFieldsMap.values().stream().forEach(subField -> {
				Long viewCompId = subField.getViewCompIdForSubViewId(subViewId);
				if (viewCompId != null) {
					try {
						ZCViewField viewField = zcView.getField(viewCompId);
						if(!displayFieldList.contains(viewField) && reportFieldsViewCompIdList.contains(viewField.getViewComponentId())) {
							displayFieldList.add(viewField);
							LOGGER.log(Level.SEVERE, "Merge field missed case handling :::: {0}", viewField.getViewComponentId().toString());
						}
					} catch (DataAccessException | MissingMetaObjectException e) {
						LOGGER.log(Level.INFO, "Exception occurred when fetching view field");
					}
				}
			});
		}
		return displayFieldList;
	}

	/**
	 * Does nothing when the application has no themes. All failures, including a non-numeric
	 * sharedBy, are logged and not rethrown.
	 */
	public static void suggestReportIcon(ZCApplication app,String sharedBy,ViewBean viewBean) {
		LOGGER.log(Level.SEVERE, "SuggestReportIcon :: Called");
		try {
			Long sharedById = Long.parseLong(sharedBy);
			if(app.getThemes().hasNext()) {
				// The application is reloaded after each icon config change so the next step reads
				// the updated metadata.
				ZCApplication zcApp = MetaManagerBeanImpl.getInstance().getApplication(app.getApplicationId());
				CustomThemeUtil.setDefaultIconInConfig(sharedById,zcApp,viewBean.getViewID());
				zcApp = MetaManagerBeanImpl.getInstance().getApplication(zcApp.getApplicationId());
				if(ZohoCreatorUtil.isCreator5App(app)) {
					CustomThemeUtil.setDefaultSectionIconConfig(sharedById, zcApp, viewBean.getSectionID(), viewBean.getPageID(), "");
					zcApp = MetaManagerBeanImpl.getInstance().getApplication(app.getApplicationId());
					String sectionName = zcApp.getApplicationSectionWebEntity(viewBean.getSectionID()).getSectionName();
					int numberOfSecComps = 0;
					Iterator<Section_Components> secIter = zcApp.getSectionPageComponents(viewBean.getSectionID());
					while (secIter.hasNext()) {
						numberOfSecComps++;
						secIter.next();
					}
					List<String> namesList = new ArrayList<>();
					Map<Long, String> namesMap = new HashMap<>();
					namesList.add(viewBean.getViewDisplayName());
					namesMap.put(viewBean.getViewID(), viewBean.getViewDisplayName());
					// The section name is offered as a candidate only when the section holds at
					// most one component.
					if (numberOfSecComps <= 1) {
						namesList.add(sectionName);
						namesMap.put(viewBean.getSectionID(), sectionName);
					}
					LOGGER.log(Level.SEVERE, "SuggestReportIcon :: Called namesList {0} ", namesList);
					LOGGER.log(Level.SEVERE, "SuggestReportIcon :: Called namesMap {0} ", namesMap);
					CustomThemeUtil.setSuggestedIcon(zcApp, sharedById, namesList, namesMap);
				}
			}
		}catch(Exception e) {
			LOGGER.log(Level.SEVERE, "Exception while setting default icon :: "+e.getMessage(), e);
		}
	}
	
	/**
	 * Collects TEMPLATE_ID from every View_Template_Config row in the operation's data object and
	 * deletes the Layout_Templates rows with those ids.
	 */
	public static void deleteLayoutTemplateRow(OperationInfo opInfo) throws DataAccessException {
		List actionInfoList = opInfo.getDataObject().getOperations();
		List<Long> templateIdList = new ArrayList<Long>();
		for (Iterator itr = actionInfoList.iterator(); itr.hasNext();) {
			ActionInfo actionInfo = (ActionInfo) itr.next();
			Row actionRow = actionInfo.getValue();
			if (actionRow.getTableName().equalsIgnoreCase("View_Template_Config")) {
				templateIdList.add((Long)actionRow.get("TEMPLATE_ID"));
			}
		}
		// The delete is skipped when no template rows were found, so no criteria with an empty
		// value list is built.
		if (!templateIdList.isEmpty()) {
			Criteria templateIdCrit = ZCCriteria.get(new Column("Layout_Templates", "TEMPLATE_ID"), templateIdList.toArray(), 8);
			AppCreatorUtil.getPersistence().delete(templateIdCrit);
		}
	}
	
	/**
	 * Super admins are always permitted. Other users need the LIVE_REPORT system connection to
	 * exist and have non-empty auth details.
	 */
	public static boolean isCreatePivotPermitted() throws Exception {
		boolean isSuperAdmin = ZohoCreatorUtil.isSuperAdmin();
		if(!isSuperAdmin) {
			ZCConnection systemConnection = ZCConnection.getInstance(Connections.SystemService.LIVE_REPORT);
			if(systemConnection !=null) {
				JSONObject authInfo = systemConnection.getAuthDetails();
				return authInfo !=null && authInfo.length() > 0;
			}
			return false;
		}
		return true;
	}
	
	/**
	 * Each report is recorded as deleted under formId. Its device configs 2 and 3, when present,
	 * are recorded under the report id.
	 */
	public static void updateDeletedTrackingForViewBasedReport(List<Long> reportIDs,Long formId,Long appID) throws Exception {
		AppUpdateManager appUpdateManager = AppUpdateManager.getInstance(appID);
		for(Long reportID : reportIDs) {
			appUpdateManager.updateDeletedComponents(com.zoho.creator.packages.v2.util.PackageConstants.CreatorComponentType.REPORT, reportID,formId);
			ZCAnalyticsReport report = MetaManagerBeanImpl.getInstance().getAnalyticsReport(reportID);
			ZC_Report_Device_Config mob_Device = report.getZCReportDeviceConfig(2);
			ZC_Report_Device_Config tab_Device = report.getZCReportDeviceConfig(3);
			if (mob_Device != null) {
				appUpdateManager.updateDeletedComponents(com.zoho.creator.packages.v2.util.PackageConstants.CreatorComponentType.REPORTMOBILECONFIGURATION, mob_Device.getZcReportDeviceConfigId(),reportID);
			}
			if (tab_Device != null) {
				appUpdateManager.updateDeletedComponents(com.zoho.creator.packages.v2.util.PackageConstants.CreatorComponentType.REPORTTABLETCONFIGURATION, tab_Device.getZcReportDeviceConfigId(),reportID);
			}
		}
	}
	
}
