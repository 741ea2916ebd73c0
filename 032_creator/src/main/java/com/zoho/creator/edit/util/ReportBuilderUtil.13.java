package com.zoho.creator.edit.util;
import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.persistence.ActionInfo;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.OperationInfo;
import com.adventnet.persistence.Row;
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;
import com.zoho.creator.canvas.CanvasUtil;
import com.zoho.creator.edit.view.View;
import com.zoho.creator.edit.view.bean.ViewBean;
import com.zoho.creator.edit.view.layout.DataBlock;
import com.zoho.creator.edit.view.layout.ViewBlock;
import com.zoho.creator.entitymodel.appcreator.AppCreator_Views;
import com.zoho.creator.entitymodel.appcreator.App_Device_Section_Component;
import com.zoho.creator.entitymodel.appcreator.Section_Components;
import com.zoho.creator.entitymodel.appcreator.ZC_Report_Device_Config;
import com.zoho.creator.iengine.constants.Connections;
import com.zoho.creator.iengine.dao.connection.ZCConnection;
import com.zoho.creator.metaobject.MetaManagerBean;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.MissingMetaObjectException;
import com.zoho.creator.metaobject.ZCAnalyticsReport;
import com.zoho.creator.metaobject.ZCAnalyticsTableField;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.metaobject.ZCView;
import com.zoho.creator.metaobject.ZCViewField;
import com.zoho.creator.metaobject.ZCViewTemplate;
import com.zoho.creator.metaobject.instance.ZCFormField;
import com.zoho.creator.packages.util.AppUpdateManager;
import com.zoho.creator.themes.CustomThemeUtil;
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
import org.json.JSONObject;

public class ReportBuilderUtil
{

	private static final Logger LOGGER = Logger.getLogger(ReportBuilderUtil.class.getName());

	public static void changeLayoutWhileRecordSummaryMapping(ZCView zcView, View view, int deviceConfigId) throws Exception {
		Integer templateType = 2;
		ZCViewTemplate zcReportTemplate = zcView.getReportTemplate(deviceConfigId, templateType);
		ViewBlock detailViewBlock = zcReportTemplate.getViewBlock();
		// Nothing changes, and nothing is committed, unless the detail layout type is 2.
		if (detailViewBlock.getLayoutType().intValue() == 2) {
			Long layoutTemplateId = detailViewBlock.getLayoutTemplateId();
			List<DataBlock> detailViewDataBlocks = new ArrayList<DataBlock>();
			// Runs while the template still holds its old data blocks, before they are replaced
			// below.
			CanvasUtil.compareAndDeleteUnUsedRelatedLists(zcView.getViewId(), zcView, view, zcReportTemplate);
			// Every existing data block is replaced by this single "Overview" fields block named
			// "datablock1".
			DataBlock dataBlock = ViewBlockUtil.getDataBlock("datablock1", templateType, -2, ViewConstants.FIELDSBLOCK, "Overview", false);
			detailViewDataBlocks.add(dataBlock);
			detailViewBlock.setDataBlocks(detailViewDataBlocks);
			view.updateLayoutTemplate(templateType, 1, layoutTemplateId, ViewBlockUtil.getAbstractZmlForViewBlock(detailViewBlock));
			view.commitToDB();
		}
	}
	
	/**
	 * Report fields with no view field are left out, so the list can be shorter than the report's
	 * field count.
	 */
	public static List<Long> getReportFieldViewCompIdList(ZCAnalyticsReport zcAnalyticsReportReport) throws Exception {
   		List<Long> viewCompIdList = new ArrayList<>();
        Collection<ZCAnalyticsTableField> reportFields = zcAnalyticsReportReport.getReportTable().getFields();
        for(ZCAnalyticsTableField reportField:reportFields) {
        	ZCViewField zcViewField = reportField.getViewField();
        	if(zcViewField != null) {
        		viewCompIdList.add(zcViewField.getViewComponentId());
        	}
        }
   		
   		return viewCompIdList;
	}
	
    public static List<ZCViewField> getCompositeDisplaySubFieldsInPivot(ZCViewField zcViewField, List<Long> reportFieldsViewCompIdList) throws Exception {
    	List<ZCViewField> compSubFieldList = zcViewField.getSubViewCompsMergeFields();
    	// Puts the parent field first so it leads the result, ahead of its merge sub fields. This
    	// inserts into the list returned by getSubViewCompsMergeFields.
    	compSubFieldList.add(0, zcViewField);
    	// Only fields whose view component id is among the report's fields survive, and they keep
    	// the parent-first order.
    	List<ZCViewField> displayFieldList = compSubFieldList.stream().filter(subField -> reportFieldsViewCompIdList.contains(subField.getViewComponentId())).collect(Collectors.toList());

        ZCFormField zcFormField = zcViewField.getFormField();
        if(zcFormField.isCompositeComponent()) {
            ZCView zcView = zcViewField.getView();
            Long subViewId = zcViewField.getSubviewID();
            ZCFormField groupField = zcFormField.getGroupField();
            SortedMap<Integer, ZCFormField> allSubFieldsMap = groupField.getCompositeGroupFields();
            // Composite sub fields missing from the merge list are appended after the filtered
            // ones. The contains check keeps each field in the result only once.
            allSubFieldsMap.values().stream().forEach(subField -> {
            	Long viewCompId = subField.getViewCompIdForSubViewId(subViewId);
            	if(viewCompId != null) {
                    try {
						ZCViewField viewField = zcView.getField(viewCompId);
						if(!displayFieldList.contains(viewField) && reportFieldsViewCompIdList.contains(viewField.getViewComponentId())) {
							displayFieldList.add(viewField);
							LOGGER.log(Level.SEVERE, "Merge field missed case handling :::: {0}", viewField.getViewComponentId().toString());
						}
					} catch (DataAccessException | MissingMetaObjectException e) {
						LOGGER.log(Level.INFO,"Exception occurred when fetching view field");
					}
            	}
            });
        }
    	return displayFieldList;
    }
    
	public static void suggestReportIcon(ZCApplication app, String sharedBy, ViewBean viewBean) {
        LOGGER.log(Level.SEVERE,"SuggestReportIcon :: Called");
        try
        {
            Long sharedById = Long.parseLong(sharedBy);
            
            // Icons are suggested only when the application has at least one theme. Otherwise the
            // method does nothing.
            if(app.getThemes().hasNext())
            {
                ZCApplication zcApp = MetaManagerBeanImpl.getInstance().getApplication(app.getApplicationId());
                CustomThemeUtil.setDefaultIconInConfig(sharedById, zcApp, viewBean.getViewID());
                // The application is reloaded after each icon config change, so later steps read
                // the updated metadata.
                zcApp = MetaManagerBeanImpl.getInstance().getApplication(zcApp.getApplicationId());
                
                // Section icons and name-based suggestions apply only to Creator 5 apps.
                if(ZohoCreatorUtil.isCreator5App(app)) {
                    CustomThemeUtil.setDefaultSectionIconConfig(sharedById, zcApp, viewBean.getSectionID(), viewBean.getPageID(), "");
                    zcApp = MetaManagerBeanImpl.getInstance().getApplication(app.getApplicationId());
                    String sectionName = "";
                    sectionName = zcApp.getAppLayoutDetails().isAppMenuEnabled() ?  zcApp.getAppDeviceSpaceSectionEntity(viewBean.getSectionID()).getLinkName() : 
                        zcApp.getApplicationSectionWebEntity(viewBean.getSectionID()).getSectionName();

                            int numberOfSecComps = 0;
                            if (zcApp.getAppLayoutDetails().isAppMenuEnabled()) {
                                sectionName =
                                        zcApp.getAppDeviceSpaceSectionEntity(viewBean.getSectionID())
                                        .getDisplayName();
                                Iterator<App_Device_Section_Component> secIter =
                                        zcApp.getAppDeviceSectionComponentEntities(viewBean
                                        .getSectionID());
                                while (secIter.hasNext()) {
                                    numberOfSecComps++;
                                    secIter.next();
                                }
                            } else {
                                sectionName =
                                        zcApp.getApplicationSectionWebEntity(viewBean
                                        .getSectionID()).getSectionName();
                                Iterator<Section_Components> secIter =
                                        zcApp.getSectionPageComponents(viewBean.getSectionID());
                                while (secIter.hasNext()) {
                                    numberOfSecComps++;
                                    secIter.next();
                                }
                            }

                            //names used to suggest icons
                    List<String> namesList = new ArrayList<String>();
                    Map<Long, String> namesMap = new HashMap<Long, String>();

                    namesList.add(viewBean.getViewDisplayName());
                    namesMap.put(viewBean.getViewID(), viewBean.getViewDisplayName());

                    // The section name is used as a hint only when the section holds at most one
                    // component, such as just this report.
                    if(numberOfSecComps <= 1){
                        namesList.add(sectionName);
                        namesMap.put(viewBean.getSectionID(), sectionName);
                    }
                    LOGGER.log(Level.SEVERE,"SuggestReportIcon :: Called namesList {0} ",namesList);
                    LOGGER.log(Level.SEVERE,"SuggestReportIcon :: Called namesMap {0} ",namesMap);
                    CustomThemeUtil.setSuggestedIcon(zcApp,sharedById, namesList, namesMap);
                }
            }
           
        }
        catch(Exception e) {
        	LOGGER.log(Level.SEVERE,"Exception while setting default icon :: "+e.getMessage(),e);
        }
    }

	/**
	 * Deletes the Layout_Templates rows for every View_Template_Config row in the operation's data
	 * object.
	 */
	public static void deleteLayoutTemplateRow(OperationInfo opInfo) throws DataAccessException {
		List actionInfoList = opInfo.getDataObject().getOperations();
		List<Long> templateIdList = new ArrayList<Long>();
		Iterator itr = actionInfoList.iterator();
		while(itr.hasNext()) {
			ActionInfo actionInfo = (ActionInfo)itr.next();
			Row actionRow = actionInfo.getValue();
			// The table name is matched case-insensitively.
			if(actionRow.getTableName().equalsIgnoreCase("View_Template_Config")) {
				templateIdList.add((Long)actionRow.get("TEMPLATE_ID"));
			}
		}
		 // No delete is issued when the operation has no template config rows.
		 if(!(templateIdList.isEmpty()))
		 {
		    Criteria templateIdCrit = ZCCriteria.get(new Column("Layout_Templates", "TEMPLATE_ID"),templateIdList.toArray(),8);
			AppCreatorUtil.getPersistence().delete(templateIdCrit);	 
		 }
	}
	
	/**
	 * Super admins are always allowed. Other users are allowed only when the live report system
	 * connection exists and has non-empty auth details.
	 */
	public static boolean isCreatePivotPermitted() throws Exception {
		boolean isSuperAdmin = ZohoCreatorUtil.isSuperAdmin();
		if(!isSuperAdmin) {
			ZCConnection systemConnection = ZCConnection.getInstance(Connections.SystemService.LIVE_REPORT);
			if(systemConnection != null) {
				JSONObject authInfo = systemConnection.getAuthDetails();
				return authInfo != null && authInfo.length() > 0;
			}
			return false;
		}
		return true;
	}
	
   /**
    * The match is exact and case-sensitive on the component name, and the method returns on the
    * first match. A null pageComponentName throws.
    */
   public static boolean isView(String appLinkName, String pageComponentName) throws Exception 
    {
        MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
        ZCApplication app = mmb.getApplication(appLinkName);
        
        Iterator<AppCreator_Views> viewEntitiesItr = app.getAppComponentsDetails().getViewEntities();
        while (viewEntitiesItr.hasNext()) 
        {
            AppCreator_Views appView = viewEntitiesItr.next();

            if (pageComponentName.equals(appView.getViewIdBean().getComponentName())) 
            {   
                return true;
            }
    
        }

        return false;
    }
   
    /**
     * Each report is marked deleted under the form. Its mobile and tablet configs are then marked
     * deleted under the report id.
     */
    public static void updateDeletedTrackingForViewBasedReport(List<Long> reportIDs, Long formId, Long appID) throws Exception
    {
        AppUpdateManager appUpdateManager = AppUpdateManager.getInstance(appID);
                                
        for (Long reportID : reportIDs) {
            appUpdateManager.updateDeletedComponents(com.zoho.creator.packages.v2.util.PackageConstants.CreatorComponentType.REPORT, reportID, formId);
            
            ZCAnalyticsReport report = MetaManagerBeanImpl.getInstance().getAnalyticsReport(reportID);
            // 2 = mobile, 3 = tablet
            ZC_Report_Device_Config mob_Device = report.getZCReportDeviceConfig(2);
            ZC_Report_Device_Config tab_Device = report.getZCReportDeviceConfig(3);
            
            // Device configs the report does not have are skipped.
            if(mob_Device != null)
            {
                appUpdateManager.updateDeletedComponents(com.zoho.creator.packages.v2.util.PackageConstants.CreatorComponentType.REPORTMOBILECONFIGURATION, mob_Device.getZcReportDeviceConfigId(),reportID);
            }
            
            if(tab_Device != null)
            {
                appUpdateManager.updateDeletedComponents(com.zoho.creator.packages.v2.util.PackageConstants.CreatorComponentType.REPORTTABLETCONFIGURATION, tab_Device.getZcReportDeviceConfigId(),reportID);
            }
        }
    }
   
	/**
	 * Returns null when no related list matches the view, device type and form component.
	 */
	public static Long getRelListID(Long formCompId, Long viewId, int deviceType) throws Exception {
		Row relListRow = getTemplateConfRelatedListRow(formCompId, viewId, deviceType);
		if(relListRow != null)
		{
			return (Long) relListRow.get("RELATED_LIST_ID");
		}
		return null;
	}
   
	/**
	 * Returns null when the joined query finds no Template_Config_Related_List row.
	 */
	public static Row getTemplateConfRelatedListRow(Long formCompId, Long viewId, int deviceType) throws Exception {
		DataObject relListDO = getRelatedListDO(formCompId, viewId, deviceType);
		Row relListRow = relListDO.getRow("Template_Config_Related_List");
		if(relListRow != null)
		{
			return relListRow;
		}
		return null;
	}
	
	/**
	 * Returns null when the joined query finds no Internal_Related_List row.
	 */
	public static Row getInternalRelatedListRow(Long formCompId, Long viewId, int deviceType) throws Exception {
		DataObject relListDO = getRelatedListDO(formCompId, viewId, deviceType);
		Row relListRow = relListDO.getRow("Internal_Related_List");
		if(relListRow != null)
		{
			return relListRow;
		}
		return null;
	}
	
	/**
	 * Rows are always restricted to the given view and device type.
	 */
	public static DataObject getRelatedListDO(Long formCompId, Long viewId, int deviceType) throws Exception {
		SelectQuery relListQuery = new SelectQueryImpl(new Table("Internal_Related_List"));
		relListQuery.addSelectColumn(new Column("Internal_Related_List", "RELATED_LIST_ID"));
		relListQuery.addSelectColumn(new Column("Internal_Related_List", "AUTO_VIEW_ID"));
		relListQuery.addSelectColumn(new Column("Template_Config_Related_List", "RELATED_LIST_ID"));
		relListQuery.addSelectColumn(new Column("Template_Config_Related_List", "IDENTIFIER"));
		relListQuery.addSelectColumn(new Column("Template_Config_Related_List", "VIEW_TEMPLATE_CONFIG_ID"));
		relListQuery.addSelectColumn(new Column("View_Template_Config", "VIEW_DEVICE_CONFIG_ID"));
		relListQuery.addSelectColumn(new Column("View_Template_Config", "VIEW_TEMPLATE_CONFIG_ID"));
		relListQuery.addSelectColumn(new Column("View_Device_Config", "VIEW_DEVICE_CONFIG_ID"));
		relListQuery.addJoin(new Join("Internal_Related_List", "Template_Config_Related_List",
				new String[]{"RELATED_LIST_ID"}, new String[]{"RELATED_LIST_ID"}, 2));
		relListQuery.addJoin(new Join("Template_Config_Related_List", "View_Template_Config",
				new String[]{"VIEW_TEMPLATE_CONFIG_ID"}, new String[]{"VIEW_TEMPLATE_CONFIG_ID"}, 2));
		relListQuery.addJoin(new Join("View_Template_Config", "View_Device_Config",
				new String[]{"VIEW_DEVICE_CONFIG_ID"}, new String[]{"VIEW_DEVICE_CONFIG_ID"}, 2));

		Criteria cri = ZCCriteria.get(new Column("View_Device_Config", "VIEW_ID"), viewId, 0);
		cri = cri.and(ZCCriteria.get(new Column("View_Device_Config", "DEVICE_TYPE"), Integer.valueOf(deviceType), 0));
		// With a null formCompId the form component filter is dropped, so related lists for every
		// form component of the view are returned.
		if (formCompId != null) {
			cri = cri.and(ZCCriteria.get(new Column("Internal_Related_List", "FORM_COMPONENT_ID"), formCompId, 0));
		}
		
		relListQuery.setCriteria(cri);
		return AppCreatorUtil.getPersistence().get(relListQuery);
	}
	
	/**
	 * Looks up by related list id alone, with no view or device restriction. Returns null when the
	 * id is unknown.
	 */
	public static Row getInternalRelatedListRow(Long relListId) throws Exception
	{
		SelectQuery relListQuery = new SelectQueryImpl(new Table("Internal_Related_List"));
		relListQuery.addSelectColumn(new Column("Internal_Related_List", "RELATED_LIST_ID"));
		relListQuery.addSelectColumn(new Column("Internal_Related_List", "AUTO_VIEW_ID"));
		relListQuery.addSelectColumn(new Column("Internal_Related_List", "FORM_COMPONENT_ID"));
		relListQuery.setCriteria(ZCCriteria.get(new Column("Internal_Related_List", "RELATED_LIST_ID"),relListId,0));
		DataObject relListDO = AppCreatorUtil.getPersistence().get(relListQuery);
		Row relListRow = relListDO.getRow("Internal_Related_List");
		if(relListRow != null)
		{
			return relListRow;
		}
		return null;
	}
	
	/**
	 * Returns null when no template config row has this related list id.
	 */
	public static Row getTemplateConfRelatedListRow(Long relListId) throws Exception
	{
		SelectQuery relListQuery = new SelectQueryImpl(new Table("Template_Config_Related_List"));
		relListQuery.addSelectColumn(new Column("Template_Config_Related_List", "RELATED_LIST_ID"));
		relListQuery.addSelectColumn(new Column("Template_Config_Related_List", "IDENTIFIER"));
		relListQuery.addSelectColumn(new Column("Template_Config_Related_List", "VIEW_TEMPLATE_CONFIG_ID"));
		relListQuery.setCriteria(ZCCriteria.get(new Column("Template_Config_Related_List", "RELATED_LIST_ID"),relListId,0));
		DataObject relListDO = AppCreatorUtil.getPersistence().get(relListQuery);
		Row relListRow = relListDO.getRow("Template_Config_Related_List");
		if(relListRow != null)
		{
			return relListRow;
		}
		return null;
	}

   /**
    * Returns null, not "datablock1", when the template config has no related list rows. Callers
    * must handle that case themselves.
    */
   public static String getLastRelatedListIdentifier(Long viewTemplateConfigId) throws DataAccessException
	{
		String identifier = "datablock";
		SelectQuery tempConfQuery = new SelectQueryImpl(new Table("Template_Config_Related_List"));
		tempConfQuery.addSelectColumn(new Column("Template_Config_Related_List", "RELATED_LIST_ID"));
		tempConfQuery.addSelectColumn(new Column("Template_Config_Related_List", "IDENTIFIER"));
		tempConfQuery.addSelectColumn(new Column("Template_Config_Related_List", "VIEW_TEMPLATE_CONFIG_ID"));
		Criteria criteria = ZCCriteria.get(new Column("Template_Config_Related_List", "VIEW_TEMPLATE_CONFIG_ID"),viewTemplateConfigId,0);
		tempConfQuery.setCriteria(criteria);
		DataObject tempConfDO = AppCreatorUtil.getPersistence().get(tempConfQuery);
		if(!tempConfDO.isEmpty())
		{
			Integer seqNo = 0;
			Iterator<Row> relatedListItr = tempConfDO.getRows("Template_Config_Related_List");
			while(relatedListItr.hasNext())
			{
				Row relatedListRow = relatedListItr.next();
				String datablockIdentifier = relatedListRow.getString("IDENTIFIER");
				// identifiers look like "datablock<n>"; take the number after the prefix
				Integer curSeqNo = Integer.parseInt(datablockIdentifier.substring(9));
				if(curSeqNo > seqNo)
				{
					seqNo = curSeqNo;
				}
			}
			// The next identifier is one past the highest suffix, not past the row count. For
			// example, rows datablock1 and datablock4 give "datablock5". Since seqNo starts at 0,
			// the result is at least "datablock1".
			return identifier+(seqNo+1);
		}
		return null;
	}
}
