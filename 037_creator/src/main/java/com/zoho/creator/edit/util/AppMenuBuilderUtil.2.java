package com.zoho.creator.edit.util;

import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.db.api.RelationalAPI;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.DataSet;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.SortColumn;
import com.adventnet.ds.query.Table;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Persistence;
import com.adventnet.persistence.Row;
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;
import java.sql.Connection;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;
import org.json.JSONObject;

/**
 * Builds App_Device_Space_* rows for one device config from the Application_Section and
 * Section_Components data.
 */
public class AppMenuBuilderUtil 
{
	private static final Logger LOGGER = Logger.getLogger(AppMenuBuilderUtil.class.getName());

	/**
	 * Rows are only added to appDeviceSpaceDO; nothing is written through pers in this method.
	 */
	public static void migrateAppSectionsAndComponents(Long applicationId, int deviceType, DataObject appDeviceSpaceDO) throws Exception
	{
		Persistence pers = AppCreatorUtil.getPersistence();
		Map<String, Object> iconsMap = AppMenuBuilderUtil.getAppIconDetails(applicationId);
		
		int sectionSeqNo = 0, inventorySpaceSectionSeqNo = 0, hiddenCompSeqNo = 0;
		
		boolean isSharedAnalyticsCreated = false;
		
		Row appDeviceSectionRow = null;
		DataObject dobj = null;
		Iterator<Row> itr = null;
		// Both lookups differ only in the comparator passed to ZCCriteria.get. If either finds no
		// row, the chained get throws, so appDeviceSpaceDO must already hold the space rows.
		Object inventorySpaceId = appDeviceSpaceDO.getRow("App_Device_Space", ZCCriteria.get(new Column("App_Device_Space", "LINK_NAME"), "ZC_Inventory_Space", 0)).get("APP_DEVICE_SPACE_ID"), defaultSpaceId = appDeviceSpaceDO.getRow("App_Device_Space", ZCCriteria.get(new Column("App_Device_Space", "LINK_NAME"), "ZC_Inventory_Space", 1)).get("APP_DEVICE_SPACE_ID");
		
		Long appDeviceConfigId = ZohoCreatorUtil.getDeviceConfigId(applicationId, deviceType);
		
		// Add hidden section for unused page components in Inventory Space
		appDeviceSectionRow = new Row("App_Device_Space_Section");
		appDeviceSectionRow.set("APP_DEVICE_SPACE_ID", inventorySpaceId);
		appDeviceSectionRow.set("APP_DEVICE_CONFIG_ID", appDeviceConfigId);
		inventorySpaceSectionSeqNo++;
		appDeviceSectionRow.set("SEQUENCE_NUMBER", inventorySpaceSectionSeqNo);
		appDeviceSectionRow.set("DISPLAY_NAME", "Unused_Page_Components_Hidden_Section");
		appDeviceSectionRow.set("LINK_NAME", "Unused_Page_Components_Hidden_Section");
		appDeviceSectionRow.set("TYPE", 1);
		appDeviceSpaceDO.addRow(appDeviceSectionRow);
		
		// loop through the all the Application_Sections inorder to create App_Device_Space_Section
		SelectQueryImpl sectionQuery = new SelectQueryImpl(new Table("Application_Section"));
		sectionQuery.addSelectColumn(new Column("Application_Section", "*"));
		sectionQuery.setCriteria(ZCCriteria.get(new Column("Application_Section", "APP_DEVICE_CONFIG_ID"), appDeviceConfigId, 0));
		// Ascending order keeps the legacy order in the new sequence numbers and sets which
		// section wins a shared component.
		sectionQuery.addSortColumn(new SortColumn(new Column("Application_Section", "SEQUENCE_NUMBER"), true));
		DataObject appSectionObj = pers.get(sectionQuery);
		Row sectionRow = null;
		itr = appSectionObj.getRows("Application_Section");
		
		List<Long> mappedPageComponentIds = new ArrayList();
		List<Long> unmappedPageComponentIds = new ArrayList();
		List<Long> mappablePageComponentIdsInApp = new ArrayList();
		SelectQueryImpl pageCompQuery;
		pageCompQuery = new SelectQueryImpl(new Table("Page_Component"));
		pageCompQuery.addSelectColumn(new Column("Page_Component", "*"));
		// System components are left out, so they are never placed in the hidden section.
		pageCompQuery.setCriteria(ZCCriteria.get(new Column("Page_Component", "APPLICATION_ID"), applicationId, 0).and(ZCCriteria.get(new Column("Page_Component", "IS_SYSTEM_COMPONENT"), false, 0)));
		DataObject compsObj = pers.get(pageCompQuery);
		Row pageCompRow;
		Iterator<Row> pageCompRows = compsObj.getRows("Page_Component");
		while(pageCompRows.hasNext())
		{
			pageCompRow = pageCompRows.next();
			mappablePageComponentIdsInApp.add(pageCompRow.getLong("PAGE_COMPONENT_ID"));
		}
		
		while(itr.hasNext())
		{
			sectionRow = itr.next();
			
			Long sectionId = sectionRow.getLong("SECTION_ID");
			String actualSectionLinkName, sectionLinkName;
			actualSectionLinkName = sectionRow.getString("SECTION_LINK_NAME");
			sectionLinkName = actualSectionLinkName;
			// Validate SectionLinkName with App_Device_Space_Section
			Criteria linkNameCri;
			Row existingSectionRow;
			// Makes LINK_NAME unique within appDeviceSpaceDO by appending a counter. If "Reports"
			// and "Reports1" are taken, the section becomes "Reports2". The hidden section is
			// added before this loop, so a legacy section with that name gets a suffix too.
			int nameCount = 0;
			while(true)
			{
				linkNameCri = ZCCriteria.get(new Column("App_Device_Space_Section", "LINK_NAME"), sectionLinkName, 0);
				existingSectionRow = appDeviceSpaceDO.getRow("App_Device_Space_Section", linkNameCri);
				if(existingSectionRow != null)
				{
					nameCount++;
					sectionLinkName = actualSectionLinkName + nameCount;
				}
				else
				{
					break;
				}
			}
		
			int sectionType = 1;
			// define the section type
			if(sectionLinkName.equals("SharedAnalytics_Section"))
			{
				// SharedAnalytics Section
				sectionType = 3;
				isSharedAnalyticsCreated = true;
			}
			// These sections get no row and their components are not walked. sectionSeqNo is not
			// advanced, so numbering has no gaps. Their components stay in
			// mappablePageComponentIdsInApp and end in the hidden section.
			if(sectionLinkName.equals("Integration_Components") || sectionLinkName.equals("Blueprint_Components"))
			{
				// ignore system generated sections
				continue;
			}
			
			appDeviceSectionRow = new Row("App_Device_Space_Section");
			// The section keeps its old SECTION_ID, so components below refer to it through the
			// same id.
			appDeviceSectionRow.set("APP_DEVICE_SPACE_SECTION_ID", sectionRow.getLong("SECTION_ID")); // retaining the old section id
			appDeviceSectionRow.set("APP_DEVICE_SPACE_ID", defaultSpaceId);
			appDeviceSectionRow.set("APP_DEVICE_CONFIG_ID", appDeviceConfigId);
			sectionSeqNo++;
			appDeviceSectionRow.set("SEQUENCE_NUMBER", sectionSeqNo);
			appDeviceSectionRow.set("DISPLAY_NAME", sectionRow.getString("SECTION_NAME"));
			appDeviceSectionRow.set("LINK_NAME", sectionLinkName);
			appDeviceSectionRow.set("TYPE", sectionType);
			if(iconsMap.containsKey("sectionIcons") && ((JSONObject) iconsMap.get("sectionIcons")).has(Long.toString(sectionId)))
			{
				appDeviceSectionRow.set("ICON", ((JSONObject) iconsMap.get("sectionIcons")).get(Long.toString(sectionId)));
			}
			appDeviceSpaceDO.addRow(appDeviceSectionRow);
			
			// Use Join
			// get all Components and Pages inside this section
			SelectQueryImpl selectQuery = new SelectQueryImpl(new Table("Application_Section"));
			selectQuery.addSelectColumn(new Column("Application_Section","*"));
            selectQuery.addSelectColumn(new Column("Section_Components","*"));
            Join join = new Join("Application_Section", "Section_Components", new String[] {"SECTION_ID"}, new String[]{"SECTION_ID"},Join.INNER_JOIN);
            selectQuery.addJoin(join);
            Criteria criteria = ZCCriteria.get(new Column("Application_Section","SECTION_ID"),sectionId, 0);
            selectQuery.setCriteria(criteria);
            selectQuery.addSortColumn(new SortColumn(new Column("Section_Components", "SEQUENCE_NUMBER"), true));
            dobj = pers.get(selectQuery);
           
            Iterator<Row> sectionComps = dobj.getRows("Section_Components");
           	Row sectionComp, deviceSectionCompRow, sectioPageCompsRow;
           	int compSeqNo = 0 ;
           	while(sectionComps.hasNext())
			{
           		sectionComp = sectionComps.next();
           		Long pageComponentId = sectionComp.getLong("PAGE_COMPONENT_ID");
           		// The original link name is passed, not the de-duplicated one, because the check
           		// compares page link names with Application_Section link names, which never carry
           		// the numeric suffix.
           		if(isPageComponentMappingValid(applicationId, deviceType, pageComponentId, actualSectionLinkName, appDeviceSpaceDO))
           		{
           			deviceSectionCompRow = new Row("App_Device_Section_Component");
					sectioPageCompsRow = new Row("Section_Page_Component");
           			// Hidden components are moved to the hidden section with one counter shared by
           			// all sections. In the shared analytics section they stay where they are.
           			if(sectionComp.getBoolean("IS_HIDDEN") && sectionType != 3)
           			{
           				deviceSectionCompRow.set("APP_DEVICE_SPACE_SECTION_ID", appDeviceSpaceDO.getRow("App_Device_Space_Section", ZCCriteria.get(new Column("App_Device_Space_Section", "LINK_NAME"), "Unused_Page_Components_Hidden_Section", 0)).get("APP_DEVICE_SPACE_SECTION_ID") );
           				hiddenCompSeqNo++;
           				deviceSectionCompRow.set("SEQUENCE_NUMBER", hiddenCompSeqNo );
           			}
           			else
           			{
           				deviceSectionCompRow.set("APP_DEVICE_SPACE_SECTION_ID", appDeviceSectionRow.get("APP_DEVICE_SPACE_SECTION_ID"));
           				compSeqNo++;
           				deviceSectionCompRow.set("SEQUENCE_NUMBER", compSeqNo);
           			}
           			deviceSectionCompRow.set("COMPONENT_TYPE", 1); // pageComponent
           			appDeviceSpaceDO.addRow(deviceSectionCompRow);
           			
           			sectioPageCompsRow.set("SECTION_COMPONENT_ID", deviceSectionCompRow.get("SECTION_COMPONENT_ID") );
           			sectioPageCompsRow.set("APP_DEVICE_CONFIG_ID", appDeviceConfigId );
           			sectioPageCompsRow.set("PAGE_COMPONENT_ID", pageComponentId );

           			// deviceType 1 reads componentIcons, 2 reads mobileIcons and any other value
           			// reads tabletIcons. A missing entry falls back to the default icon.
           			String iconType = "componentIcons";
           			if(deviceType != 1)
           			{
           				iconType = deviceType == 2 ? "mobileIcons" : "tabletIcons";
           			}
           			
       				if(iconsMap.containsKey(iconType) && ((JSONObject) iconsMap.get(iconType)).has(Long.toString(pageComponentId)))
           			{
           				sectioPageCompsRow.set("PAGE_COMPONENT_ICON", ((JSONObject) iconsMap.get(iconType)).get(Long.toString(pageComponentId)));
           			}
           			else
           			{
           				sectioPageCompsRow.set("PAGE_COMPONENT_ICON", getDefaultComponentIcon(applicationId, pageComponentId));
           			}
           			
           			appDeviceSpaceDO.addRow(sectioPageCompsRow);
           			
           			mappedPageComponentIds.add(pageComponentId);
           			if(mappablePageComponentIdsInApp.contains(pageComponentId))
           			{
						// pageComponentId is a Long, so remove(Object) is chosen and the value is
						// removed, not an index.
						mappablePageComponentIdsInApp.remove(pageComponentId);
					}
           			if(unmappedPageComponentIds.contains(pageComponentId))
           			{
						unmappedPageComponentIds.remove(pageComponentId);
					}
           		}
           		else
           		{
           			// A component rejected here is kept as unmapped only until a later section
           			// maps it, and then it is removed from that list.
           			if(!mappedPageComponentIds.contains(pageComponentId))
           			{
						unmappedPageComponentIds.add(pageComponentId);
					}
           		}
			}
		}
		
		// Thrown after rows were already added, so appDeviceSpaceDO is left partly filled when
		// this fails.
		if(unmappedPageComponentIds.size() > 0)
		{
			throw new Exception("Some components are unmapped to sections");
		}
		// Map the remaining page components into the hidden section
		if(mappablePageComponentIdsInApp.size() > 0)
		{
			Row deviceSectionCompRow, sectionPageCompsRow;
			 for (Long pageComponentId : mappablePageComponentIdsInApp) 
			 {
				deviceSectionCompRow = new Row("App_Device_Section_Component");
				sectionPageCompsRow = new Row("Section_Page_Component");
				deviceSectionCompRow.set("APP_DEVICE_SPACE_SECTION_ID", appDeviceSpaceDO.getRow("App_Device_Space_Section", ZCCriteria.get(new Column("App_Device_Space_Section", "LINK_NAME"), "Unused_Page_Components_Hidden_Section", 0)).get("APP_DEVICE_SPACE_SECTION_ID") );
				hiddenCompSeqNo++;
				deviceSectionCompRow.set("SEQUENCE_NUMBER", hiddenCompSeqNo );
				deviceSectionCompRow.set("COMPONENT_TYPE", 1); // pageComponent
				appDeviceSpaceDO.addRow(deviceSectionCompRow);
				
				sectionPageCompsRow.set("SECTION_COMPONENT_ID", deviceSectionCompRow.get("SECTION_COMPONENT_ID") );
				sectionPageCompsRow.set("APP_DEVICE_CONFIG_ID", appDeviceConfigId );
				sectionPageCompsRow.set("PAGE_COMPONENT_ID", pageComponentId );
				
				String iconType = "componentIcons";
       			if(deviceType != 1)
       			{
       				iconType = deviceType == 2 ? "mobileIcons" : "tabletIcons";
       			}
       			
       			if(iconsMap.containsKey(iconType) && ((JSONObject) iconsMap.get(iconType)).has(Long.toString(pageComponentId)))
   				{
   					sectionPageCompsRow.set("PAGE_COMPONENT_ICON", ((JSONObject) iconsMap.get(iconType)).get(Long.toString(pageComponentId)));
       			}
       			else
       			{
       				sectionPageCompsRow.set("PAGE_COMPONENT_ICON", getDefaultComponentIcon(applicationId, pageComponentId));
       			}
				
				appDeviceSpaceDO.addRow(sectionPageCompsRow);
			}
		}
		
		// Migrate icon properties
		migrateDeviceIconProps(appDeviceConfigId, deviceType, appDeviceSpaceDO, iconsMap);
		
		// Create App Preferences section
		sectionSeqNo++;
		appDeviceSectionRow = createNewAppDeviceSpaceSection(appDeviceConfigId, defaultSpaceId, "App Preferences", "ZC_App_Preferences", 1, sectionSeqNo, "design-app");
		appDeviceSpaceDO.addRow(appDeviceSectionRow);
		migrateSystemComp(applicationId, deviceType, 1, appDeviceSectionRow.get("APP_DEVICE_SPACE_SECTION_ID"), appDeviceSpaceDO);
		
		// Create Approvals section
		sectionSeqNo++;
		appDeviceSectionRow = createNewAppDeviceSpaceSection(appDeviceConfigId, defaultSpaceId, "Approvals", "ZC_Approvals", 1, sectionSeqNo, "ui-2-hourglass");
        appDeviceSpaceDO.addRow(appDeviceSectionRow);
	    migrateSystemComp(applicationId, deviceType, 2, appDeviceSectionRow.get("APP_DEVICE_SPACE_SECTION_ID"), appDeviceSpaceDO);
	    
		// A new shared analytics section is added only when no legacy section had that link name.
		// It takes the next sequence number after Approvals.
		if(!isSharedAnalyticsCreated)
		{
	 		 // create new Shared Analytics Section
	          appDeviceSectionRow = createSharedAnalyticsSectionForSpace(applicationId, deviceType, defaultSpaceId, 3, ++sectionSeqNo);
	          appDeviceSpaceDO.addRow(appDeviceSectionRow);
		}
	}
	
	/**
	 * Decides whether the component may be placed in the section named currentSectionLinkName. It
	 * throws when no mapping exists or the hosting page is missing.
	 */
	private static boolean isPageComponentMappingValid( Long applicationId, int deviceType, Long pageComponentId, String currentSectionLinkName, DataObject appDeviceSpaceDO) throws Exception 
	{
		Long appDeviceConfigId = ZohoCreatorUtil.getDeviceConfigId(applicationId, deviceType);
		
		Persistence pers = AppCreatorUtil.getPersistence();
		
        SelectQueryImpl selQuery = new SelectQueryImpl( new Table("Application_Section") );
        selQuery.addSelectColumn(new Column("Application_Section", "*"));
		selQuery.addSelectColumn(new Column("Section_Components", "*"));
    	
        Criteria criteria = ZCCriteria.get(new Column("Application_Section","APP_DEVICE_CONFIG_ID"), appDeviceConfigId, 0);
        criteria = criteria.and(ZCCriteria.get(new Column("Section_Components","PAGE_COMPONENT_ID"), pageComponentId, 0));
        selQuery.setCriteria(criteria);
        Join join = new Join("Application_Section", "Section_Components", new String[] {"SECTION_ID"}, new String[]{"SECTION_ID"},Join.INNER_JOIN);
        selQuery.addJoin(join);
        DataObject dobj = pers.get( selQuery );
        
        // pageComponentMappingCount adds a COUNT column to selQuery itself, so it has to run after
        // pers.get. Moved earlier, dobj would come from the grouped count query instead of the
        // plain joined rows.
        int pageComponentMappingCount = pageComponentMappingCount(selQuery);
        if(pageComponentMappingCount != -1)
        {
        	// The count is how many sections of this device config hold the component. A count of
        	// 1 is always valid; above 1, only one of those sections may take it.
        	if(pageComponentMappingCount == 1)
        	{
        		// Happy case
        		return true;
        	}
        	else if(pageComponentMappingCount > 1)
        	{
        		// component is mapped to more than one section
        		if(deviceType == 2)
        		{
        			// Mobile
        			Row pageCompRow = appDeviceSpaceDO.getRow("Section_Page_Component", ZCCriteria.get(new Column("Section_Page_Component", "PAGE_COMPONENT_ID"), pageComponentId, 0));
        			if(pageCompRow == null)
        			{
        				return true;
        			}
        			return false;
        		}
        		else if(deviceType == 3)
        		{
        			// Tablet
        			Row pageCompRow = appDeviceSpaceDO.getRow("Section_Page_Component", ZCCriteria.get(new Column("Section_Page_Component", "PAGE_COMPONENT_ID"), pageComponentId, 0));
        			if(pageCompRow == null)
        			{
        				return true;
        			}
        			return false;
        		}
        		
        		// On other device types the page that hosts the component decides, found through
        		// WebApplication, Tab_Layout and Application_Page.
        		SelectQueryImpl pageCompQuery = new SelectQueryImpl(new Table("WebApplication"));
        		pageCompQuery.addSelectColumn(new Column("Page_Component", "*"));
        		pageCompQuery.addSelectColumn(new Column("Application_Page", "*"));
            	
                criteria = ZCCriteria.get(new Column("WebApplication","APPLICATION_ID"),applicationId, 0);
            	criteria = criteria.and(ZCCriteria.get(new Column("Page_Component","PAGE_COMPONENT_ID"), pageComponentId, 0));
            	pageCompQuery.setCriteria(criteria);
            	
				join = new Join("WebApplication", "Tab_Layout", new String[] {"LAYOUT_ID"}, new String[]{"LAYOUT_ID"},Join.INNER_JOIN);
				pageCompQuery.addJoin(join);
				
				join = new Join("Tab_Layout", "Application_Page", new String[] {"PAGE_ID"}, new String[]{"PAGE_ID"},Join.INNER_JOIN);
				pageCompQuery.addJoin(join);
				
				join = new Join("Application_Page", "Page_Component", new String[] {"PAGE_ID"}, new String[]{"PAGE_ID"},Join.INNER_JOIN);
				pageCompQuery.addJoin(join);
				
				DataObject pageCompDO = pers.get( pageCompQuery );
				
				// No hosting page row means the component has no reachable page, and this is
				// treated as corrupt data.
				Row pageRow = pageCompDO.getRow("Application_Page");
				if(pageRow != null)
				{
					String pageLinkName = pageRow.getString("PAGE_LINK_NAME");
					
					// Components on the hidden application page never match a section by name, so
					// they fall back to the first-section-wins rule.
					boolean isHiddenApplicationPage = pageLinkName.equals("Hidden_Application_Page_Section"), isSectionAndPageLinkNameMatched = false;
					String sectionLinkName;
					Row sectionRow;
					Iterator<Row> sectionRows = dobj.getRows("Application_Section");
					
					if(!isHiddenApplicationPage)
					{
						while(sectionRows.hasNext())
						{
							sectionRow = sectionRows.next();
							sectionLinkName = sectionRow.getString("SECTION_LINK_NAME");
							if(pageLinkName.equals(sectionLinkName))
							{
								isSectionAndPageLinkNameMatched = true;
								break;
							}
						}
					}
					
					if(isSectionAndPageLinkNameMatched)
					{
						// If some section shares the page's link name, the component is valid only
						// in that section.
						return pageLinkName.equals(currentSectionLinkName);
					}
					else
					{
						// Check whether the row is already present in Section_Page_Component
						Row pageCompRow = appDeviceSpaceDO.getRow("Section_Page_Component", ZCCriteria.get(new Column("Section_Page_Component", "PAGE_COMPONENT_ID"), pageComponentId, 0));
						if(pageCompRow == null)
						{
							return true;
						}
						else
						{
							return false;
						}
					}
				}
				else
				{
					throw new Exception("PageId 0 corruption for Page_Component_Id : "+ pageComponentId );
				}
        	}
        }
        
        // Reached when the count is 0 or no result row came back (-1). In both cases the component
        // has no section mapping.
        throw new Exception("Component Mapping not found");
	}
	
	/**
	 * Returns the COUNT of the first result row, or -1 when there is none.
	 */
	private static int pageComponentMappingCount(SelectQuery selQuery) throws Exception
    {
        Connection con = null;
        DataSet ds = null;
        try
        {
            RelationalAPI relapi = RelationalAPI.getInstance();
            con = relapi.getConnection();
            Column countCol = new Column("Application_Section", "SECTION_ID").count();
            countCol.setColumnAlias( "col_count");
            selQuery.addSelectColumn( countCol );
            ds = relapi.executeQuery( selQuery, con );
            if (ds.next())
            {
                return (Integer)ds.getValue("col_count");
            }
            return -1;
        }
        finally
        {
            // The DataSet is closed only when a connection was obtained. Close failures are
            // logged, not rethrown.
            if (con != null)
            {
            	try {
                    if (ds != null) {
                        ds.close();
                    }
                    con.close();
                } catch (Exception e) {
                	LOGGER.log(Level.SEVERE, e.getMessage(), e);
                }
            }
        }
    }
	
	public static void migrateDeviceIconProps(Long appDeviceConfigId, int deviceType, DataObject appDeviceSpaceDO, Map<String, Object> iconsMap) throws Exception 
	{
		// "solid" maps to 2, any other value or no entry maps to 1.
		int iconType = iconsMap.containsKey("webIconType") ? ( iconsMap.get("webIconType").equals("solid") ? 2 : 1 ) : 1;
		Boolean iconEnabled = iconsMap.containsKey("isThemeUsed") ? (Boolean) iconsMap.get("isThemeUsed") : false;
		
		Row iconPropertiesRow = new Row("App_Device_Icon_Properties");
		
		iconPropertiesRow.set("APP_DEVICE_CONFIG_ID", appDeviceConfigId);
		// Only device type 1 uses the stored icon type; the others always get 1.
		iconPropertiesRow.set("ICON_TYPE", (deviceType == 1 ? iconType : 1));
		iconPropertiesRow.set("IS_SPACE_ICON_ENABLED", false);
		// Section icons follow isThemeUsed only for device type 1, while component icons follow it
		// for every device type.
		if(deviceType == 1)
		{
			iconPropertiesRow.set("IS_SECTION_ICON_ENABLED", iconEnabled);
		}
		else
		{
			iconPropertiesRow.set("IS_SECTION_ICON_ENABLED", false);
		}
		iconPropertiesRow.set("IS_COMPONENT_ICON_ENABLED", iconEnabled);
		appDeviceSpaceDO.addRow(iconPropertiesRow);
	}
	
	public static void addDeviceIconProps(Long applicationId, int deviceType, DataObject appDeviceSpaceDO) throws Exception 
	{
		addDeviceIconProps(applicationId, deviceType, appDeviceSpaceDO, null);
	}
}
