package com.zoho.creator.edit.util;

import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.DataModelConstants;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;
import com.zoho.creator.edit.appdevice.bean.AppDeviceSectionBean;
import com.zoho.creator.edit.appdevice.bean.AppDeviceSpaceBean;
import com.zoho.creator.edit.form.deluge.DelugeFormBean;
import com.zoho.creator.entitymodel.appcreator.AppCreator_Views;
import com.zoho.creator.entitymodel.appcreator.App_Device_Space;
import com.zoho.creator.entitymodel.appcreator.App_Device_Space_Section;
import com.zoho.creator.entitymodel.appcreator.ZCPages;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.metaobject.instance.ZCForm;
import com.zoho.creator.ml.consumer.vertical.Zia;
import com.zoho.creator.packages.util.AppUpdateManager;
import com.zoho.creator.pricing.util.FeatureStatusUtil;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.apache.commons.collections.IteratorUtils;
import org.json.JSONArray;
import org.json.JSONObject;

public class AppMenuBuilderUtil {

	private static final Logger LOGGER = java.util.logging.Logger
			.getLogger(AppMenuBuilderUtil.class.getName());

	/**
	 * Adds a page component to the menu next to its parent component. This happens only when the
	 * device config has a primary spaces row.
	 */
	public static void mapPageCompToParentCompSection(Long appId,int deviceType,Long parentPageComponentId,Long pageComponentId,String componentName) throws Exception 
	{
		Long appDeviceConfigId = ZohoCreatorUtil.getDeviceConfigId(appId, deviceType);

		DataObject dataObject = getPrimarySpacesDO(appDeviceConfigId);

		Row primarySpacesRow = dataObject.getRow("App_Device_Primary_Spaces");
		if (primarySpacesRow != null) 
		{
			Long appDeviceSpaceSectionId = getAppDeviceSectionIdForPageComponent(appDeviceConfigId, parentPageComponentId);
			SelectQuery sq = getAppDeviceSectionSqUsingSectionId(appDeviceSpaceSectionId);
			DataObject sectionObj = AppCreatorUtil.getPersistence().get(sq);

			Row sectionRow = sectionObj.getRow("App_Device_Space_Section");

			int sectionType = sectionRow.getInt("TYPE");
			// A type 1 parent section takes the new component directly, with an icon taken from
			// the recommender. A type 2 parent makes a fresh type 2 section for it instead. Any
			// other type maps nothing, but the modified time below is still updated.
			if (sectionType == 1)
			{
				String iconName = null;
				List<String> list = new ArrayList<String>();
				list.add(componentName);

				Map<String,List<String>> iconRecommendationMap = Zia.getComponentIconRecommender().getIconRecommendation(list);
				// Only the first recommended icon is used. If the recommender returns an empty
				// map, iconName stays null and the component is mapped without an icon.
				if(!iconRecommendationMap.isEmpty() && iconRecommendationMap.get(componentName).size() > 0)
				{
					iconName = iconRecommendationMap.get(componentName).get(0);
				}

				mapPageCompToAppDeviceSection(appId, deviceType, appDeviceSpaceSectionId, pageComponentId, iconName);
			}
			else if(sectionType == 2)
			{
				mapPageCompToCreatedSection(appId, deviceType, pageComponentId, componentName, 2);
			}

			// The modified time is bumped only for IDE apps with the new sandbox enabled, and only
			// after the mapping is written.
			if (FeatureStatusUtil.isNewSandboxEnabled() && EnvironmentUtil.isIdeApp(appId)) {
				AppUpdateManager.getInstance(appId).updateModifiedTime(com.zoho.creator.packages.v2.util.PackageConstants.getPackageComponentTypeForAppMenu(deviceType), appId);
			}
		}
	}

	/**
	 * Creates a new section in the default space, named after the component, and maps the
	 * component into it with the icon the new section was given.
	 */
	public static void mapPageCompToCreatedSection(Long appId,int deviceType,Long pageComponentId,String componentName,int sectionType) throws Exception 
	{
		Long appDeviceConfigId = ZohoCreatorUtil.getDeviceConfigId(appId, deviceType);

		Long appDeviceSectionId = null;

		DataObject dataObject = getPrimarySpacesDO(appDeviceConfigId);

		Row primarySpacesRow = dataObject.getRow("App_Device_Primary_Spaces");
		if (primarySpacesRow != null) 
		{
			Long defaultSpaceId = primarySpacesRow.getLong("APP_DEVICE_DEFAULT_SPACE_ID");
			// The new section goes at the end of the default space. For example, if the last
			// sequence number is 4, the new one is 5.
			JSONObject sectionObj = createNewAppDeviceSpaceSection(appId, deviceType, defaultSpaceId, componentName, sectionType, getLastDeviceSectionSeqNo(defaultSpaceId)+1);

			// The section id comes back as a string in the JSON, so it is parsed into a Long here.
			appDeviceSectionId = Long.parseLong(sectionObj.getString("appDeviceSectionId"));

			mapPageCompToAppDeviceSection(appId, deviceType, appDeviceSectionId, pageComponentId, sectionObj.getString("icon"));

			if (FeatureStatusUtil.isNewSandboxEnabled() && EnvironmentUtil.isIdeApp(appId)) {
				AppUpdateManager.getInstance(appId).updateModifiedTime(com.zoho.creator.packages.v2.util.PackageConstants.getPackageComponentTypeForAppMenu(deviceType), appId);
			}
		}

	}

	/**
	 * Maps the component into the inventory space section for every device type in DEVICELIST.
	 */
	public static void mapPageCompToSection(Long appId,Long pageComponentId, String componentIcon) throws Exception 
	{

		for(Integer deviceType :  DataModelConstants.DEVICELIST){
			Long appDeviceConfigId = ZohoCreatorUtil.getDeviceConfigId(appId, deviceType);
			mapPageCompToInventorySpaceSection(appDeviceConfigId, pageComponentId);
		}

	}

	/**
	 * Returns null when the component has no section mapping in this config.
	 */
	public static Long getAppDeviceSectionIdForPageComponent(Long appDeviceConfigId,Long compId) throws Exception
	{

		Long appDeviceSpaceSectionId = null;

		SelectQuery sq = getSectionPageComponentQuery(appDeviceConfigId , compId);   

		DataObject sectionCompDO = AppCreatorUtil.getPersistence().get(sq);
		Row sectionCompRow = sectionCompDO.getRow("App_Device_Section_Component");
		if(sectionCompRow != null)
		{
			appDeviceSpaceSectionId = sectionCompRow.getLong("APP_DEVICE_SPACE_SECTION_ID");
		}
		return appDeviceSpaceSectionId;
	}


	/**
	 * The web section (config 1) is always filled. Mobile (2) and tablet (3) are filled only when
	 * that config has an inventory space. The bean is marked present in every case.
	 */
	public static void fillAppDeviceSectionBeanForForm(ZCApplication app, DelugeFormBean formBean) throws Exception {

		Long formId = formBean.getFormID();
		// Throws if the form has no section mapping for this config, because the lookup chain is
		// not null-checked.
		Long appDeviceConfigId = app.getAppDeviceConfigEntity(1).getAppDeviceConfigId();
		Long compId = formId;
		Long appDeviceSectionId = app.getAppDeviceSectionComponentEntity(app.getAppDeviceSectionPageComponentEntity(appDeviceConfigId, compId).getSectionComponentId()).getAppDeviceSpaceSectionId();
		formBean.setAppDeviceWebSectionBean(fillAppDeviceSectionBean(app, appDeviceSectionId));

		appDeviceConfigId = app.getAppDeviceConfigEntity(2).getAppDeviceConfigId();

		App_Device_Space appDeviceSpace = app.getAppDeviceInventorySpaceEntity(appDeviceConfigId);

		if (appDeviceSpace != null) {
			appDeviceSectionId = app.getAppDeviceSectionComponentEntity(app.getAppDeviceSectionPageComponentEntity(appDeviceConfigId, compId).getSectionComponentId()).getAppDeviceSpaceSectionId();
			formBean.setAppDeviceMobileSectionBean(fillAppDeviceSectionBean(app, appDeviceSectionId));
		}

		appDeviceConfigId = app.getAppDeviceConfigEntity(3).getAppDeviceConfigId();

		appDeviceSpace = app.getAppDeviceInventorySpaceEntity(appDeviceConfigId);

		if (appDeviceSpace != null) {
			appDeviceSectionId = app.getAppDeviceSectionComponentEntity(app.getAppDeviceSectionPageComponentEntity(appDeviceConfigId, compId).getSectionComponentId()).getAppDeviceSpaceSectionId();
			formBean.setAppDeviceTabletSectionBean(fillAppDeviceSectionBean(app, appDeviceSectionId));
		}

		formBean.setAppDeviceSectionBeanPresent(true);
	}


	/**
	 * Builds a section bean with a nested bean for its space, both from the entities held by app.
	 */
	public static AppDeviceSectionBean fillAppDeviceSectionBean(ZCApplication app, Long appDeviceSectionId) throws Exception {
		App_Device_Space_Section appDeviceSpaceSection = app.getAppDeviceSpaceSectionEntity(appDeviceSectionId);
		AppDeviceSectionBean appDeviceSectionBean = new AppDeviceSectionBean();
		appDeviceSectionBean.setAppDeviceSectionDisplayName(appDeviceSpaceSection.getDisplayName());
		appDeviceSectionBean.setAppDeviceSectionLinkName(appDeviceSpaceSection.getLinkName());
		appDeviceSectionBean.setAppDeviceSpaceSectionId(appDeviceSectionId);
		appDeviceSectionBean.setAppDeviceSpaceId(appDeviceSpaceSection.getAppDeviceSpaceId());
		appDeviceSectionBean.setAppDeviceSectionIcon(appDeviceSpaceSection.getIcon());

		App_Device_Space appDeviceSpace = app.getAppDeviceSpaceEntity(appDeviceSpaceSection.getAppDeviceSpaceId());
		AppDeviceSpaceBean appDeviceSpaceBean = new AppDeviceSpaceBean();
		appDeviceSpaceBean.setAppDeviceSpaceDisplayName(appDeviceSpace.getDisplayName());
		appDeviceSpaceBean.setAppDeviceSpaceLinkName(appDeviceSpace.getLinkName());
		appDeviceSpaceBean.setAppDeviceSpaceId(appDeviceSpace.getAppDeviceSpaceId());
		appDeviceSpaceBean.setAppDeviceSpaceIcon(appDeviceSpace.getIcon());
		appDeviceSectionBean.setAppDeviceSpaceBean(appDeviceSpaceBean);

		return appDeviceSectionBean;
	}

	/**
	 * Picks a menu section for a new report. The search order is: the form's own section, then the
	 * sections of its views in list order, then the sections of pivot reports built on those
	 * views. A section qualifies only if it is type 1 and lies outside the inventory space.
	 * Returns null when the device config has no default space.
	 */
	public static Long chooseAppDeviceSectionForReport(ZCApplication app,Long formId,String formName,int deviceType) throws Exception 
	{
		Long appDeviceConfigId = ZohoCreatorUtil.getDeviceConfigId(app.getApplicationId(), deviceType); 

		Long sectionComponentId = null;
		Long appDeviceSectionId = null;

		if (app.getAppDeviceDefaultSpaceEntity(appDeviceConfigId) != null) 
		{
			Long defaultSpaceId = app.getAppDeviceDefaultSpaceEntity(appDeviceConfigId).getAppDeviceSpaceId();

			sectionComponentId = app.getAppDeviceSectionPageComponentEntity(appDeviceConfigId, formId).getSectionComponentId();
			appDeviceSectionId = app.getAppDeviceSectionComponentEntity(sectionComponentId).getAppDeviceSpaceSectionId();
			Long inventorySpaceId = app.getAppDeviceInventorySpaceEntity(appDeviceConfigId).getAppDeviceSpaceId();

			App_Device_Space_Section appDeviceSectionEntity = app.getAppDeviceSpaceSectionEntity(appDeviceSectionId);

			// Reuse the form's section when it lies outside the inventory space and is of type 1
			if(!inventorySpaceId.equals(appDeviceSectionEntity.getAppDeviceSpaceId()) && appDeviceSectionEntity.getType().intValue() == 1)
			{
				return appDeviceSectionId;
			}

			ZCForm form = app.getForm(formId);
			List<AppCreator_Views> views = form.getViews();

			for(int viewIndex=0;viewIndex < views.size();viewIndex++)
			{
				AppCreator_Views appView = views.get(viewIndex);
				if(appView!=null)
				{
					Long viewid = appView.getViewId();
					sectionComponentId = app.getAppDeviceSectionPageComponentEntity(appDeviceConfigId, viewid).getSectionComponentId();
					appDeviceSectionId = app.getAppDeviceSectionComponentEntity(sectionComponentId).getAppDeviceSpaceSectionId();
					appDeviceSectionEntity = app.getAppDeviceSpaceSectionEntity(appDeviceSectionId);
					if(!inventorySpaceId.equals(appDeviceSectionEntity.getAppDeviceSpaceId()) && appDeviceSectionEntity.getType().intValue() == 1)
					{
						return appDeviceSectionId;
					}
				}
			}

			// A set is used so that repeated view ids are looked up only once.
			Set<Long> viewIds =new HashSet<Long>(IteratorUtils.toList(form.getViewIds()));
			DataObject reportsDO = ReportBuilderUtil.getAllPivotReportsDO(viewIds);
			if(!reportsDO.isEmpty())
			{
				Iterator compVsReportsItr = reportsDO.getRows("ZCComp_Vs_ReportsTable");
				while(compVsReportsItr.hasNext())
				{
					Row zcCompVsReportsRow = (Row) compVsReportsItr.next();
					// Only reports whose BASED_ON matches this row's ZC_TABLE_ID are examined for
					// this row.
					Criteria criteria = ZCCriteria.get(new Column("AppCreator_Reports","BASED_ON"),	zcCompVsReportsRow.getLong("ZC_TABLE_ID"),0);
					Iterator appCreatorItr = reportsDO.getRows("AppCreator_Reports", criteria);
					while(appCreatorItr.hasNext())
					{
						Row appCreatorReportsRow = (Row) appCreatorItr.next();
						Long reportId = appCreatorReportsRow.getLong("ZC_REPORT_ID");
						sectionComponentId = app.getAppDeviceSectionPageComponentEntity(appDeviceConfigId, reportId).getSectionComponentId();
						appDeviceSectionId = app.getAppDeviceSectionComponentEntity(sectionComponentId).getAppDeviceSpaceSectionId();
						appDeviceSectionEntity = app.getAppDeviceSpaceSectionEntity(appDeviceSectionId);
						if(!inventorySpaceId.equals(appDeviceSectionEntity.getAppDeviceSpaceId()) && appDeviceSectionEntity.getType().intValue() == 1)
						{
							return appDeviceSectionId;
						}
					}
				}
			}

			// No suitable section found: create a new one at the end of the default space
			return Long.parseLong(createNewAppDeviceSpaceSection(app.getApplicationId(), deviceType, defaultSpaceId, formName, 1,(getLastDeviceSectionSeqNo(defaultSpaceId)+1)).getString("appDeviceSectionId"));

		}
		return null;
	}

	/**
	 * Returns the section of the first page, in the app's iteration order, that is type 1 and
	 * outside the inventory space. If none qualifies, it creates a new type 1 section at the end
	 * of the default space. The result is a Long, or null when there is no default space.
	 */
	public static Object chooseAppDeviceSectionForZCPage(ZCApplication app,String zcPageLinkName,int deviceType) throws Exception 
	{
		Long appDeviceConfigId = ZohoCreatorUtil.getDeviceConfigId(app.getApplicationId(), deviceType);

		Long sectionComponentId = null;
		Long appDeviceSectionId = null;

		if (app.getAppDeviceDefaultSpaceEntity(appDeviceConfigId) != null) 
		{
			Long defaultSpaceId = app.getAppDeviceDefaultSpaceEntity(appDeviceConfigId).getAppDeviceSpaceId();

			Long inventorySpaceId = app.getAppDeviceInventorySpaceEntity(appDeviceConfigId).getAppDeviceSpaceId();
			App_Device_Space_Section appDeviceSectionEntity = null;

			Iterator<ZCPages> zcPageItr= app.getZCPagesEntities();
			while(zcPageItr.hasNext())
			{
				ZCPages zcPage = zcPageItr.next();
				sectionComponentId = app.getAppDeviceSectionPageComponentEntity(appDeviceConfigId, zcPage.getZcpagesId()).getSectionComponentId();
				appDeviceSectionId = app.getAppDeviceSectionComponentEntity(sectionComponentId).getAppDeviceSpaceSectionId();
				appDeviceSectionEntity = app.getAppDeviceSpaceSectionEntity(appDeviceSectionId);

				if(!inventorySpaceId.equals(appDeviceSectionEntity.getAppDeviceSpaceId()) && appDeviceSectionEntity.getType().intValue() == 1)
				{
					return appDeviceSectionId;
				}
			}

			return Long.parseLong(createNewAppDeviceSpaceSection(app.getApplicationId(), deviceType, defaultSpaceId, zcPageLinkName, 1,(getLastDeviceSectionSeqNo(defaultSpaceId)+1)).getString("appDeviceSectionId"));

		}
		return null;
	}

	/**
	 * Tries the given component's own section first. If that section does not qualify, it falls
	 * back to scanning every page of the app.
	 */
	public static Object chooseAppDeviceSectionForZCPage(ZCApplication app,String zcPageLinkName,Long pageComponentId,int deviceType) throws Exception 
	{
		Long appDeviceConfigId = ZohoCreatorUtil.getDeviceConfigId(app.getApplicationId(), deviceType);

		Long sectionComponentId = null;
		Long appDeviceSectionId = null;

		if (app.getAppDeviceDefaultSpaceEntity(appDeviceConfigId) != null) 
		{
			sectionComponentId = app.getAppDeviceSectionPageComponentEntity(appDeviceConfigId, pageComponentId).getSectionComponentId();
			appDeviceSectionId = app.getAppDeviceSectionComponentEntity(sectionComponentId).getAppDeviceSpaceSectionId();

			Long inventorySpaceId = app.getAppDeviceInventorySpaceEntity(appDeviceConfigId).getAppDeviceSpaceId();

			App_Device_Space_Section appDeviceSectionEntity = app.getAppDeviceSpaceSectionEntity(appDeviceSectionId);

			if(!inventorySpaceId.equals(appDeviceSectionEntity.getAppDeviceSpaceId()) && appDeviceSectionEntity.getType().intValue() == 1)
			{
				return appDeviceSectionId;
			}

			return chooseAppDeviceSectionForZCPage(app, zcPageLinkName, deviceType);

		}
		return null;
	}

	public static JSONObject getMobileJSON(ZCApplication app, int deviceType) throws Exception 
	{
		// This starting value is always replaced by the layout_type from the menu configuration.
		int layoutType = 1;

		JSONObject deviceComp= new JSONObject();
		JSONObject layout=new JSONObject();

		JSONObject appMenustruture = generateMenuStructure(app, deviceType, true).getJSONObject("app_menu_components");
		JSONArray spaceArray = appMenustruture.getJSONArray("spaces");
		JSONObject configurations = appMenustruture.getJSONObject("configurations"); 
		layoutType = configurations.getInt("layout_type");

		deviceComp.put("configurations",configurations);
		deviceComp.put("spaces",spaceArray);

		layout.put("AppLayout",deviceComp);
		// deviceComp is already inside layout, so this later put still shows up in the returned
		// JSON, because org.json stores the object itself rather than a copy.
		deviceComp.put("layout_type", layoutType);

		// Which source lists the unused components depends on whether the app menu is enabled.
		if(app.getAppLayoutDetails().isAppMenuEnabled()){
			deviceComp.put("unused_components", getUnusedComponents(app.getApplicationId(), deviceType, false));
		}
		else{
			deviceComp.put("unused_components", getUnusedComponentsForApplicationSection(app,deviceType));	
		}

		return layout;
	}


	public static void deleteAppMenuComponentMapping(Long appId,Long componentId) throws Exception
	{
		// Mappings are removed only when the menu is enabled for device type 1. Both the section
		// mapping and the favourites mapping are deleted.
		if(AppMenuCommonUtil.isMenuEnabledForApp(appId, 1)) {
			deleteSectionPageComponent(componentId);
			deleteFavPageComponent(componentId);
		}
	}

	/**
	 * Logs at SEVERE so that every deletion is traced. It either returns true or throws, and never
	 * returns false.
	 */
	public static boolean deleteSectionPageComponent(Long componentId) throws Exception 
	{
		LOGGER.log(Level.SEVERE, "APPMENU TRACKING :: DELETING APP MENU COMPONENT MAPPING FOR COMPONENT :: {0}",new Object[]{componentId.toString()});
		SelectQuery selectQuery = new SelectQueryImpl(new Table("App_Device_Section_Component"));
		selectQuery.addSelectColumn(new Column("App_Device_Section_Component", "*"));
		selectQuery.addSelectColumn(new Column("Section_Page_Component", "*"));
		selectQuery.addSelectColumn(new Column("Page_Component", "*"));
		selectQuery.setCriteria(ZCCriteria.get(new Column("Section_Page_Component", "PAGE_COMPONENT_ID"),	componentId, 0));
		selectQuery.addJoin(new Join("App_Device_Section_Component","Section_Page_Component", new String[]{"SECTION_COMPONENT_ID"},new String[]{"SECTION_COMPONENT_ID"}, 2));
		selectQuery.addJoin(new Join("Section_Page_Component","Page_Component", new String[]{"PAGE_COMPONENT_ID"},new String[]{"PAGE_COMPONENT_ID"}, 2));
		DataObject sectionCompDO = AppCreatorUtil.getPersistence().get(selectQuery);
		deleteSectionComponentMapping(sectionCompDO);
		// Re-read to verify that the mapping is gone
		sectionCompDO = AppCreatorUtil.getPersistence().get(selectQuery);
		// Any section component row still present after the delete is treated as a failure and
		// raised as an exception.
		if (sectionCompDO.containsTable("App_Device_Section_Component")) 
		{
			throw new Exception("APPMENU TRACKING :: Failure on deleting section component for Page_Component :: "+componentId);
		}
		return true;
	}

}
