package com.zoho.creator.edit.util;

import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.SortColumn;
import com.adventnet.ds.query.Table;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Persistence;
import com.adventnet.persistence.Row;
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;
import com.zoho.creator.entitymodel.appcreator.AppCreator_Views;
import com.zoho.creator.entitymodel.appcreator.App_Device_Space_Section;
import com.zoho.creator.entitymodel.appcreator.ZCPages;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.metaobject.instance.ZCForm;
import com.zoho.creator.packages.util.AppUpdateManager;
import com.zoho.creator.packages.util.PackageConstants;
import com.zoho.creator.pricing.util.FeatureStatusUtil;
import java.util.Iterator;
import java.util.List;
import org.json.JSONArray;
import org.json.JSONObject;

public class AppMenuBuilderUtil {

	/**
	 * Adds the page component to a new section at the end of the device's default space. If no
	 * primary-spaces row exists, the method does nothing and reports nothing.
	 */
	public static void mapPageCompToCreatedSection(Long appId, int deviceTypeToCheck, Long pageCompId, String pageCompName) throws Exception {
		Long appDeviceConfigId = ZohoCreatorUtil.getDeviceConfigId(appId, deviceTypeToCheck);
	    Row primarySpacesRow = getPrimarySpacesDO(appDeviceConfigId).getRow("App_Device_Primary_Spaces");
	    if(primarySpacesRow != null) {
	    	Long defaultSpaceId = primarySpacesRow.getLong("APP_DEVICE_DEFAULT_SPACE_ID");
	    	// The new section goes after the last one. For example, if the last sequence number is
	    	// 4, the new section gets 5.
	    	JSONObject sectionObj = AppMenuBuilderUtil.createNewAppDeviceSpaceSection(appId, deviceTypeToCheck, defaultSpaceId, pageCompName, 1, AppMenuBuilderUtil.getLastDeviceSectionSeqNo(defaultSpaceId) + 1);
	    	// The new section's id comes back as a string in the JSON, so it is parsed here. A
	    	// non-numeric value throws NumberFormatException.
	    	Long appDeviceSpaceSectionId = Long.parseLong(sectionObj.getString("appDeviceSectionId"));
            AppMenuBuilderUtil.mapPageCompToAppDeviceSection(appId, deviceTypeToCheck, appDeviceSpaceSectionId, pageCompId, sectionObj.getString("icon"));
            // The package modified time is touched only when the new sandbox feature is on and the
            // app is an IDE app. Both checks must pass.
            if(FeatureStatusUtil.isNewSandboxEnabled() && EnvironmentUtil.isIdeApp(appId)) {
            	AppUpdateManager.getInstance(appId).updateModifiedTime(com.zoho.creator.packages.v2.util.PackageConstants.getPackageComponentTypeForAppMenu(deviceTypeToCheck), appId);
            }
	    }
	}
	
	/**
	 * Returns null when the page component has no section mapping under this device config. If
	 * several rows match, only the first row's section is returned.
	 */
	public static Long getAppDeviceSectionIdForPageComponent(Long appDeviceConfigId, Long compId) throws Exception {
        Long appDeviceSpaceSectionId = null;
        SelectQuery sq = getSectionPageComponentQuery(appDeviceConfigId, compId);
        DataObject sectionCompDO = AppCreatorUtil.getPersistence().get(sq);
        Row sectionCompRow = sectionCompDO.getRow("App_Device_Section_Component");
        if (sectionCompRow != null) {
            appDeviceSpaceSectionId = sectionCompRow.getLong("APP_DEVICE_SPACE_SECTION_ID");
        }
        return appDeviceSpaceSectionId;
    }
	    
    /**
     * Returns null when the device config has no default space. Otherwise it always returns a
     * section id, creating a section if none qualifies.
     */
    public static Long chooseAppDeviceSectionForReport(ZCApplication app, Long formId, String formName, int deviceTypeToCheck) throws Exception{
	    	
    	Long appDeviceConfigId = ZohoCreatorUtil.getDeviceConfigId(app.getApplicationId(), deviceTypeToCheck);
		if(app.getAppDeviceDefaultSpaceEntity(appDeviceConfigId)!=null){
			
			Long defaultSpaceId = app.getAppDeviceDefaultSpaceEntity(appDeviceConfigId).getAppDeviceSpaceId();
			Long sectionComponentId = app.getAppDeviceSectionPageComponentEntity(appDeviceConfigId, formId).getSectionComponentId();
			Long appDeviceSectionId = app.getAppDeviceSectionComponentEntity(sectionComponentId).getAppDeviceSpaceSectionId();
			
			Long inventorySpaceId = app.getAppDeviceInventorySpaceEntity(appDeviceConfigId).getAppDeviceSpaceId();			
			App_Device_Space_Section appDeviceSectionEntity = app.getAppDeviceSpaceSectionEntity(appDeviceSectionId);
			
			// A section is reused only if it lies outside the inventory space and has type 1. Any
			// other section causes the form's views to be tried.
			if(!inventorySpaceId.equals(appDeviceSectionEntity.getAppDeviceSpaceId()) && appDeviceSectionEntity.getType().intValue() == 1)
				return appDeviceSectionId;
			
			else{
				
				ZCForm form = app.getForm(formId);
				List<AppCreator_Views> views = form.getViews();
				// Views are checked in list order, and the first qualifying section wins. Null
				// entries in the list are skipped.
				for(int viewIndex = 0; viewIndex<views.size(); viewIndex++){
					AppCreator_Views appView = views.get(viewIndex);
					if(appView != null){
						
						Long viewid = appView.getViewId();
						sectionComponentId = app.getAppDeviceSectionPageComponentEntity(appDeviceConfigId, viewid).getSectionComponentId();
						appDeviceSectionId = app.getAppDeviceSectionComponentEntity(sectionComponentId).getAppDeviceSpaceSectionId();
						
						appDeviceSectionEntity = app.getAppDeviceSpaceSectionEntity(appDeviceSectionId);
						if(!inventorySpaceId.equals(appDeviceSectionEntity.getAppDeviceSpaceId()) && appDeviceSectionEntity.getType().intValue() == 1)
							return appDeviceSectionId;
						
					}
				}

			}
			// No form or view section qualified, so a section named after the form is appended at
			// the end of the default space.
			JSONObject sectionJson = createNewAppDeviceSpaceSection(app.getApplicationId(), deviceTypeToCheck, defaultSpaceId, formName, 1, (getLastDeviceSectionSeqNo(defaultSpaceId)+1));
			return Long.parseLong(sectionJson.getString("appDeviceSectionId"));
		
		}		
		return null;
	}
    
    /**
     * The declared return type is Object, but the value is always a Long section id or null. Null
     * is returned only when there is no default space.
     */
    public static Object chooseAppDeviceSectionForZCPage(ZCApplication app, String zcPageLinkName, int deviceTypeToCheck) throws Exception{
    	
    	Long appDeviceConfigId = ZohoCreatorUtil.getDeviceConfigId(app.getApplicationId(), deviceTypeToCheck);
		if(app.getAppDeviceDefaultSpaceEntity(appDeviceConfigId)!=null){
			
			Long defaultSpaceId = app.getAppDeviceDefaultSpaceEntity(appDeviceConfigId).getAppDeviceSpaceId();
			Long inventorySpaceId = app.getAppDeviceInventorySpaceEntity(appDeviceConfigId).getAppDeviceSpaceId();
			
			// Pages are scanned in iterator order. The first page whose section qualifies gives
			// the result, so it may belong to a different page than zcPageLinkName.
			Iterator<ZCPages> zcPageItr = app.getZCPagesEntities();
			while(zcPageItr.hasNext()){
				ZCPages zcPage = zcPageItr.next();
				Long sectionComponentId = app.getAppDeviceSectionPageComponentEntity(appDeviceConfigId, zcPage.getZcpagesId()).getSectionComponentId();
				Long appDeviceSectionId = app.getAppDeviceSectionComponentEntity(sectionComponentId).getAppDeviceSpaceSectionId();
				
				App_Device_Space_Section appDeviceSectionEntity = app.getAppDeviceSpaceSectionEntity(appDeviceSectionId);
				if(!inventorySpaceId.equals(appDeviceSectionEntity.getAppDeviceSpaceId()) && appDeviceSectionEntity.getType().intValue() == 1)
					return appDeviceSectionId;
				
			}
			// No page section qualified, so a new section named zcPageLinkName is appended to the
			// default space.
			JSONObject sectionJson = createNewAppDeviceSpaceSection(app.getApplicationId(), deviceTypeToCheck, defaultSpaceId, zcPageLinkName, 1, (getLastDeviceSectionSeqNo(defaultSpaceId)+1));
			return Long.parseLong(sectionJson.getString("appDeviceSectionId"));
			}		
		return null;
	}
    
    /**
     * Tries the given page component's own section first. Only when that fails does it fall back
     * to scanning every page, which may reuse another page's section or create a new one.
     */
    public static Object chooseAppDeviceSectionForZCPage(ZCApplication app, String zcPageLinkName, Long pageComponentId, int deviceTypeToCheck) throws Exception{
		Long appDeviceConfigId = ZohoCreatorUtil.getDeviceConfigId(app.getApplicationId(), deviceTypeToCheck);
		if(app.getAppDeviceDefaultSpaceEntity(appDeviceConfigId)!=null) {
			Long sectionComponentId = app.getAppDeviceSectionPageComponentEntity(appDeviceConfigId, pageComponentId).getSectionComponentId();
			Long appDeviceSectionId = app.getAppDeviceSectionComponentEntity(sectionComponentId).getAppDeviceSpaceSectionId();
			
			Long inventorySpaceId = app.getAppDeviceInventorySpaceEntity(appDeviceConfigId).getAppDeviceSpaceId();
			App_Device_Space_Section appDeviceSectionEntity = app.getAppDeviceSpaceSectionEntity(appDeviceSectionId);
			if(!inventorySpaceId.equals(appDeviceSectionEntity.getAppDeviceSpaceId()) && appDeviceSectionEntity.getType().intValue() == 1)
				return appDeviceSectionId;
			
			return chooseAppDeviceSectionForZCPage(app, zcPageLinkName, deviceTypeToCheck);
		}		
		return null;
	}
    
    public static JSONObject getMobileJSON(ZCApplication app, int deviceTypeToCheck) throws Exception {
		int layout_type = 1;
		JSONObject deviceComp = new JSONObject(); 
		JSONObject layout = new JSONObject();
		JSONObject appMenustruture = AppMenuBuilderUtil.generateMenuStructure(app, deviceTypeToCheck, true).getJSONObject("app_menu_components"); 
		JSONArray spaceArray  = appMenustruture.getJSONArray("spaces");
		JSONObject configurations = appMenustruture.getJSONObject("configurations");
		// The initial value 1 is always overwritten. getInt throws JSONException if configurations
		// has no layout_type.
		layout_type = configurations.getInt("layout_type");
		
		deviceComp.put("configurations",configurations);
        deviceComp.put("spaces",spaceArray);
        // deviceComp is stored in layout by reference, so the layout_type and unused_components
        // entries added afterwards still appear in the returned JSON.
        layout.put("AppLayout",deviceComp);
        deviceComp.put("layout_type",layout_type);
		// The source of the unused component list depends on whether the app menu is enabled.
		if(app.getAppLayoutDetails().isAppMenuEnabled()) {
			deviceComp.put("unused_components",AppMenuBuilderUtil.getUnusedComponents(app.getApplicationId(), deviceTypeToCheck, false));
		}else {
			deviceComp.put("unused_components",getUnusedComponentsForApplicationSection(app, deviceTypeToCheck));
		}
		return layout;
	}
    
    public static void deleteAppMenuComponentMapping(Long appId, Long compoId) throws Exception {
    	// Mappings are removed only when isMenuEnabledForApp(appId, 1) holds. Otherwise the call
    	// changes nothing.
    	if(AppMenuCommonUtil.isMenuEnabledForApp(appId, 1)) {
    		AppMenuBuilderUtil.deleteSectionPageComponent(compoId);
            AppMenuBuilderUtil.deleteFavPageComponent(compoId);
    	}
    }
	
	public static boolean deleteSectionPageComponent(Long pageComponentId) throws Exception {
		SelectQuery selectQuery = new SelectQueryImpl(new Table("App_Device_Section_Component"));
        selectQuery.addSelectColumn(new Column("App_Device_Section_Component", "*"));
        selectQuery.addSelectColumn(new Column("Section_Page_Component", "*"));
        selectQuery.addSelectColumn(new Column("Page_Component", "*"));
        selectQuery.setCriteria(ZCCriteria.get(new Column("Section_Page_Component", "PAGE_COMPONENT_ID"), pageComponentId, 0));
        selectQuery.addJoin(new Join("App_Device_Section_Component", "Section_Page_Component", new String[]{"SECTION_COMPONENT_ID"}, new String[]{"SECTION_COMPONENT_ID"}, 2));
        selectQuery.addJoin(new Join("Section_Page_Component", "Page_Component", new String[]{"PAGE_COMPONENT_ID"}, new String[]{"PAGE_COMPONENT_ID"}, 2));
        // With &&, favourites are cleared only if the section step returns true. That step returns
        // true whenever it does not throw, so favourites are cleared unless an exception occurs.
        return deleteSectionComponentMapping(AppCreatorUtil.getPersistence().get(selectQuery)) && deleteFavPageComponent(pageComponentId);
	}
	
	private static boolean deleteSectionComponentMapping(DataObject sectionCompDO) throws Exception {
		Persistence pers = AppCreatorUtil.getPersistence();
		// Rows are read from a clone. Deleting them from sectionCompDO inside the loop therefore
		// cannot disturb this iterator.
		DataObject sectionCompDOForIteration = (DataObject) sectionCompDO.clone();
		Iterator<Row> sectionCompRows = sectionCompDOForIteration.getRows("App_Device_Section_Component");
        while (sectionCompRows.hasNext()) {
        	Row sectionCompRow = sectionCompRows.next();
        	Long appDeviceSectionId = sectionCompRow.getLong("APP_DEVICE_SPACE_SECTION_ID");
        	int currentSeqNo = sectionCompRow.getInt("SEQUENCE_NUMBER");
        	SelectQuery sectionSq = getAppDeviceSectionSqUsingSectionId(appDeviceSectionId);
        	DataObject dobj = pers.get(sectionSq);
        	Long appDeviceConfigId = dobj.getRow("App_Device_Space_Section").getLong("APP_DEVICE_CONFIG_ID");
        	Long applicationId = ZohoCreatorUtil.getAppIdForAppDeviceConfig(appDeviceConfigId);
        	int deviceType = ZohoCreatorUtil.getDeviceTypeForAppDeviceConfig(appDeviceConfigId);
        	SelectQuery sq = getAppDeviceSectionSqUsingSectionId(appDeviceSectionId);
        	DataObject sectionDO = pers.get(sq);
        	Row sectionRow = sectionDO.getRow("App_Device_Space_Section");
        	int sectionType = sectionRow.getInt("TYPE");
        	int sectionSeqNo = sectionRow.getInt("SEQUENCE_NUMBER");
        	Long sectionSpaceId = sectionRow.getLong("APP_DEVICE_SPACE_ID");
        	
        	// A type 2 section is deleted as a whole. Its sibling sections in the same space that
        	// match the sequence criteria are then renumbered by one.
        	if(sectionType == 2){
        		sectionDO.deleteRow(sectionRow);
       	     	pers.update(sectionDO);
       	     	
       	     	SelectQuery selectQuery = AppMenuBuilderUtil.getAppDeviceSpaceSectionSq(sectionSpaceId);
       	     	selectQuery.addSortColumn(new SortColumn(new Column("App_Device_Space_Section", "SEQUENCE_NUMBER"), true));
       	     	DataObject appDeviceSectionDO = AppCreatorUtil.getPersistence().get(selectQuery);
       	     	// Each row picked by this criteria, relative to the deleted section's sequence
       	     	// number, is decremented by one.
       	     	Criteria criteria = ZCCriteria.get(new Column("App_Device_Space_Section", "SEQUENCE_NUMBER"), sectionSeqNo, 4);                     	 			 
       	     	Iterator<Row> appDeviceSectionRows = appDeviceSectionDO.getRows("App_Device_Space_Section", criteria);
       	     	 
       	     	while(appDeviceSectionRows.hasNext()) {
       	     		Row appDeviceSectionRow = appDeviceSectionRows.next();
       	     		int seqNo = appDeviceSectionRow.getInt("SEQUENCE_NUMBER");
       	     		seqNo = seqNo - 1;
       	     		appDeviceSectionRow.set("SEQUENCE_NUMBER", seqNo);
       	     		appDeviceSectionDO.updateRow(appDeviceSectionRow);
       	     	}
       	     	pers.update(appDeviceSectionDO); 
        		
        	}else{
        		// sectionCompDO collects deletions across iterations. Each update persists
        		// everything deleted so far, including rows removed in earlier passes.
        		sectionCompDO.deleteRow(sectionCompRow);
        		pers.update(sectionCompDO);
        		
        		SelectQuery compQuery = AppMenuBuilderUtil.getSectionComponentsDO(appDeviceSectionId);
        		compQuery.addSortColumn(new SortColumn(new Column("App_Device_Section_Component", "SEQUENCE_NUMBER"), true));
        		DataObject sectionComponentsDO = pers.get(compQuery);
        		// A null first row means the section has no components left.
        		Row sectionComponentFirstRow = sectionComponentsDO.getRow("App_Device_Section_Component");
        		 	 
        		// An empty section is deleted unless it has type 3. Type 3 sections are kept even
        		// when empty.
        		if(sectionComponentFirstRow == null && sectionType != 3){
        		 	deleteEmptyAppDeviceSection(applicationId, deviceType, appDeviceSectionId);
        		 	
        	 	}else{
        	 		 // Remaining components picked by this criteria, relative to the removed
        	 		 // component's sequence number, are each decremented by one.
        	 		 Criteria criteria = ZCCriteria.get(new Column("App_Device_Section_Component", "SEQUENCE_NUMBER"), currentSeqNo, 4);                     	 			 
        	 	     Iterator<Row> sectionComponentRows = sectionComponentsDO.getRows("App_Device_Section_Component", criteria);
        	 	     while(sectionComponentRows.hasNext()) {
        	 	    	 Row sectionComponentRow = sectionComponentRows.next();
        	 	    	int seqNo = sectionComponentRow.getInt("SEQUENCE_NUMBER");
        	 	    	seqNo = seqNo - 1;
        	 	    	sectionComponentRow.set("SEQUENCE_NUMBER", seqNo);
        	 	    	sectionComponentsDO.updateRow(sectionComponentRow);
        	 	     } 
        	 	    pers.update(sectionComponentsDO); 
        	 	}
        	}
        	// The modified time is updated once per mapping row removed, and only under the same
        	// sandbox and IDE-app conditions used above.
        	if(FeatureStatusUtil.isNewSandboxEnabled() && EnvironmentUtil.isIdeApp(applicationId)) {
        		AppUpdateManager.getInstance(applicationId).updateModifiedTime(com.zoho.creator.packages.v2.util.PackageConstants.getPackageComponentTypeForAppMenu(deviceType), applicationId);
        	}
        }
        return true;
	}
	
	public static boolean deleteFavPageComponent(Long pageComponentId) throws Exception {
		SelectQuery selectQuery = new SelectQueryImpl(new Table("User_Favourite_Components"));
        selectQuery.addSelectColumn(new Column("User_Favourite_Components", "*"));
        selectQuery.addSelectColumn(new Column("Favourite_Page_Component", "*"));
        selectQuery.setCriteria(ZCCriteria.get(new Column("Favourite_Page_Component", "PAGE_COMPONENT_ID"), pageComponentId, 0));
        selectQuery.addJoin(new Join("User_Favourite_Components", "Favourite_Page_Component", new String[]{"FAVOURITE_COMPONENT_ID"}, new String[]{"FAVOURITE_COMPONENT_ID"}, 2));
		return deleteFavComponentMapping(AppCreatorUtil.getPersistence().get(selectQuery));
	}
	
	/**
	 * Works like deleteFavPageComponent, but matches favourites that point to a system component
	 * instead of a page component.
	 */
	public static boolean deleteFavSystemComponent(Long systemComponentId) throws Exception {
		SelectQuery selectQuery = new SelectQueryImpl(new Table("User_Favourite_Components"));
        selectQuery.addSelectColumn(new Column("User_Favourite_Components", "*"));
        selectQuery.addSelectColumn(new Column("Favourite_System_Component", "*"));
        selectQuery.setCriteria(ZCCriteria.get(new Column("Favourite_System_Component", "SYSTEM_COMPONENT_ID"), systemComponentId, 0));
        selectQuery.addJoin(new Join("User_Favourite_Components", "Favourite_System_Component", new String[]{"FAVOURITE_COMPONENT_ID"}, new String[]{"FAVOURITE_COMPONENT_ID"}, 2));
		return deleteFavComponentMapping(AppCreatorUtil.getPersistence().get(selectQuery));
	}
	
	/**
	 * Always returns true. Any failure surfaces as an exception instead.
	 */
	private static boolean deleteFavComponentMapping(DataObject favCompDO) throws Exception {
		Persistence pers = AppCreatorUtil.getPersistence();
		Iterator<Row> favCompRows = favCompDO.getRows("User_Favourite_Components");
		while(favCompRows.hasNext()) {
			Row favCompRow = favCompRows.next();
			Long userId = favCompRow.getLong("USER_ID");
			int currentSeqNo = favCompRow.getInt("SEQUENCE_NUMBER");
			favCompDO.deleteRow(favCompRow);
			pers.update(favCompDO);
			
			// This query has no criteria, so every user's favourites are loaded. They are filtered
			// in memory by the criteria below.
			SelectQuery favCompQuery = new SelectQueryImpl(new Table("User_Favourite_Components"));
			favCompQuery.addSelectColumn(new Column("User_Favourite_Components", "*"));
			favCompQuery.addSortColumn(new SortColumn(new Column("User_Favourite_Components", "SEQUENCE_NUMBER"), true));
			DataObject favComponentsDO = pers.get(favCompQuery);
			// only the same user's later favourites are shifted up
			Criteria criteria = ZCCriteria.get(new Column("User_Favourite_Components", "SEQUENCE_NUMBER"), currentSeqNo, 4).and(ZCCriteria.get(new Column("User_Favourite_Components", "USER_ID"), userId, 0));                     	 			 
       	 	Iterator<Row> favComponentRows = favComponentsDO.getRows("User_Favourite_Components", criteria);
       	 	while(favComponentRows.hasNext()) {
       	 		Row favComponentRow = favComponentRows.next();
       	 		// Each matching favourite moves down by one, so that user's sequence numbers stay
       	 		// contiguous.
       	 		int seqNo = favComponentRow.getInt("SEQUENCE_NUMBER");
       	 		seqNo = seqNo - 1;
       	 		favComponentRow.set("SEQUENCE_NUMBER", seqNo);
       	 		favComponentsDO.updateRow(favComponentRow);
       	 	} 
       	 	pers.update(favComponentsDO);
       	}
		return true;
	}
	
}
