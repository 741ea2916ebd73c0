/*
 * Static helpers that read, rename, reorder, hide, delete and repair an application's layout
 * sections for each device type, and the page components placed in them. Web sections (device type
 * 1) have a matching Application_Page row with the same link name, so several methods change the
 * Application_Section or Section_Components rows first and then, for device 1 only, the matching
 * Application_Page, Tab_Layout or Page_Component rows. Reads go through the ZCApplication meta
 * object. Writes fetch rows with a SelectQuery joined from WebApplication, change them in the
 * DataObject and save it with update. Before a section is deleted, its components can be moved
 * into a hidden section and hidden page named Hidden_Application_Page_Section; the remaining
 * sections are then renumbered.
 */
package com.zoho.creator.edit.util;

import com.adventnet.appcreator.bean.ZohoCreatorBean;
import com.adventnet.appcreator.security.AppCreatorAuthUtil;
import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.AppScriptUtil;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.Range;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.SortColumn;
import com.adventnet.ds.query.Table;
import com.adventnet.iam.xss.IAMEncoder;
import com.adventnet.mfw.bean.BeanUtil;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Persistence;
import com.adventnet.persistence.Row;
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;
import com.zoho.creator.entitymodel.appcreator.App_Device_Config;
import com.zoho.creator.entitymodel.appcreator.App_Device_Layout_Color_Palette;
import com.zoho.creator.entitymodel.appcreator.Application_Page;
import com.zoho.creator.entitymodel.appcreator.Application_Section;
import com.zoho.creator.entitymodel.appcreator.Page_Component;
import com.zoho.creator.entitymodel.appcreator.Section_Components;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.MissingMetaObjectException;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.metaobject.application.AppLayoutMeta;
import com.zoho.creator.metaobject.instance.ZCForm;
import com.zoho.creator.packages.util.AppUpdateManager;
import com.zoho.creator.packages.util.PackageConstants;
import com.zoho.creator.packages.util.PackageUtil;
import com.zoho.creator.packages.v2.util.DependencyHolder;
import com.zoho.creator.pricing.util.FeatureStatusUtil;

import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.function.Function;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.stream.Collectors;

import org.apache.commons.collections.IteratorUtils;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Holds only static members and no instance state; every method takes the owner, application and
 * device type it works on as arguments.
 */
public class SectionUtil
{
    private static final Logger LOGGER=Logger.getLogger(SectionUtil.class.getName()); 
	   
    /**
     * Used in two ways: as the second argument to replaceDelugeKeywords when cleaning a link name,
     * and as the link name used when the cleaned name is blank.
     */
    public static final String SECTION_LINK_NAME = "page";
    /**
     * Link name, and also display name, of the hidden page and hidden sections that receive
     * components from a section being deleted; the migration below treats a page with this link
     * name as a store of orphan components, not as a section.
     */
    public static final String HIDDENAPPLICATIONPAGENAME = "Hidden_Application_Page_Section";
    /**
     * Returned by both deleteSection overloads when the section and, on the web, its page were
     * removed.
     */
    protected static final String SUCCESS = "success";
    /**
     * Returned by both deleteSection overloads when the section or page still holds components, in
     * which case nothing is deleted.
     */
    protected static final String ERROR = "error";

    /**
     * Method to migrate the in-completely migrated AppLayout data 
     * for the given application 
     * @param app
     */
    public static void migMissingSectAndPageCompToCFive(ZCApplication app) {
		// The whole pass runs inside one try block. Any exception is logged and swallowed, and
		// because deviceDO is saved only at the end, rows added before the failure are never
		// stored.
		try {
			boolean isUpdated = false;
			// New Section_Components rows from every branch below are added to this one
			// DataObject, and it is saved with a single update at the end, and only if isUpdated
			// was set.
			DataObject deviceDO = ZohoCreatorUtil.addDeviceConfiguration(app.getApplicationId());
			// Counts the pages visited in sequence order. The hidden page hits continue before the
			// increment, so a page gets its position among the non-hidden pages. For example, with
			// pages A, hidden, B, page B gets sequenceNo 1.
			int sequenceNo = 0;
			LOGGER.log(Level.INFO, "SECTION MISMATCH :: Checking For Migration!!!");
			Iterator<Application_Page> appPages = app.getApplicationPageSortedBySequenceNumber();
			// Sections of device type 1; web pages are matched to these by link name.
			List<Application_Section> secList = app.getApplicationSectionList(1);
			List<Long> missingHiddenSecList = new ArrayList<Long>();
			// Keyed by section link name. Collectors.toMap throws IllegalStateException on a
			// duplicate key, so two web sections with the same link name end the pass in the catch
			// block.
			Map<String,Application_Section> appSecLnkNmMap = 
					secList.stream().collect(Collectors.toMap(Application_Section::getSectionLinkName,Function.identity()));
			while(appPages.hasNext()) {
				Application_Page appPage = appPages.next();
				String pageName = appPage.getPageName();
				Long pageId = appPage.getPageId();
				String pageLinkName = appPage.getPageLinkName();
				// Components of the hidden page are not sectioned by page. Any of them with no
				// device-1 section is collected here and attached to the first section after the
				// loop.
				if(HIDDENAPPLICATIONPAGENAME.equalsIgnoreCase(pageLinkName)) {
					List<Long> pcIds = app.getPageComponentIdsList(pageId);
					for (Long pcId : pcIds) {
						Long sectionId = app.getPageCompSectionId(pcId, 1);
						if(sectionId == null) {
							missingHiddenSecList.add(pcId);
						}
					}
					continue;
				}
				// A page with no web section of the same link name gets a new section holding all
				// of its components.
				if(!appSecLnkNmMap.containsKey(pageLinkName)) {
					LOGGER.log(Level.INFO, "SECTION MISMATCH :: Adding Complete Section - Starts!!!");
					migrateSecPageCompToCreatorFive(app, deviceDO, pageId, pageName, pageLinkName, sequenceNo, appPage.getIsHidden());
					isUpdated = true;
					LOGGER.log(Level.INFO, "SECTION MISMATCH :: Adding Complete Section - Ends!!!");
					LOGGER.severe("SECTION MISMATCH :: Adding Complete Section for --> "+pageId+"\n");
				}
				else if(pageId > 0){
					Application_Section appSection = appSecLnkNmMap.get(pageLinkName);
					List<Long> pcIds = app.getPageComponentIdsList(pageId);
					Iterator<Section_Components> secListIter = app.getSectionComponents(appSection);
					if(secListIter != null && pcIds != null && pcIds.size() > 0){
						// The second argument is only an initial size estimate; every row the
						// iterator yields ends up in the list.
						List<Section_Components> sectionComps = IteratorUtils.toList(secListIter,pcIds.size());
						// Keyed by page component id, so a component listed twice in one section
						// throws IllegalStateException and ends the pass.
						Map<Long,Section_Components> secCompsMap = 
								sectionComps.stream().collect(Collectors.toMap(Section_Components::getPageComponentId,Function.identity()));
						// Only a count is compared. If the section holds at least as many rows as
						// the page has components, no missing component is searched for.
						if(sectionComps.size() < pcIds.size()) {
							LOGGER.log(Level.INFO, "SECTION MISMATCH :: Adding Missing Section Components - Starts!!!");
							// seqNo is the component's index in pcIds and advances for every
							// component, present or not. populateSectionComponents pre-increments
							// it, so with pcIds [10, 11, 12] and 11 missing, the new row gets
							// SEQUENCE_NUMBER 2.
							int seqNo = 0;
							for (Long pcId : pcIds) {
								if(!secCompsMap.containsKey(pcId)) {
									LOGGER.severe("SECTION MISMATCH :: Adding Section Component --> "+pcId+" :: for pageId --> "+pageId);
									HashMap<String,Object> pageCompMap = new HashMap<String, Object>();
									pageCompMap.put("formid", pcId);
									// Components added to the SharedAnalytics_Section page's
									// section are always visible; every other page passes its own
									// hidden flag on to the new row.
									boolean isHidden = appPage.getPageLinkName().equals("SharedAnalytics_Section") ? false : appPage.getIsHidden();
									populateSectionComponents(appSection.getSectionId(), pageCompMap, isHidden , deviceDO, seqNo);
									isUpdated = true;
								}
								seqNo++;
							}
							LOGGER.log(Level.INFO, "SECTION MISMATCH :: Adding Missing Section Components - Ends!!!");
						}
					}
				}
				sequenceNo++;
			}
			
			// Orphan components are attached, hidden, to secList.get(0). When there are no web
			// sections at all, they are left unattached.
			if(missingHiddenSecList.size() > 0) {
				HashMap<String,Long> missingHiddenSecMap = new HashMap<String, Long>();
				if(secList.size() > 0) {
					Object sectionId = secList.get(0).getSectionId();
					for (Long pcId : missingHiddenSecList) {
						missingHiddenSecMap = new HashMap<String, Long>();
						missingHiddenSecMap.put("formid", pcId);
						// The four-argument overload places each row after the highest sequence
						// number stored for that section. Rows added only to deviceDO are not
						// stored yet.
						SectionUtil.populateSectionComponents(sectionId, missingHiddenSecMap , true , deviceDO);
						isUpdated = true;
					}
				}
			}
			
			// One save covers all three kinds of repair: whole sections, missing components and
			// orphan components.
			if(isUpdated) {
				AppCreatorUtil.getPersistence().update(deviceDO);
				LOGGER.severe("SECTION MISMATCH :: Added the Missing Section(s)/Section Component(s)!!");
			}
		}
		catch (Exception dae) {
			LOGGER.log(Level.SEVERE, "SECTION MISMATCH :: Exception in Missing Section Migration :: " + dae.getMessage(), dae);
		}
	}
    

    /**
     * Method to migrate AppLayout Data to 
     * CreatorFive for the section and its components
     * @param app
     * @param deviceDO  
     * @param pageId
     * @param pageName
     * @param pageLinkName
     * @param sequenceNo
     * @param isHidden 
     * @throws DataAccessException
     */
    private static void migrateSecPageCompToCreatorFive(ZCApplication app, DataObject deviceDO, Long pageId, String pageName,
    		String pageLinkName, int sequenceNo, Boolean isHidden) throws DataAccessException {
    	// pageCompMap is rebuilt per component inside the loop.
    	HashMap<String, Object> pageCompMap;
		// Creates the device-1 section for the page, at position sequenceNo and with the page's
		// hidden flag. The returned id is the SECTION_ID for every component row added below.
		Object webSectionId =
		ZohoCreatorUtil.createDefaultSection(
			app.getApplicationId(), 
			AppCreatorUtil.getLoginUserZuid(),
			pageName, 
			1, 
			new HashMap(), isHidden.booleanValue(), deviceDO, pageLinkName , sequenceNo);
		//Add All Page Components to Section_Components Table
		List<Long> pcIds = app.getPageComponentIdsList(pageId);
		if(pcIds != null && pcIds.size() > 0){
			pageCompMap = new HashMap<String, Object>();
			Long pcId = pcIds.get(0);
			pageCompMap.put("formid", pcId);
			isHidden = app.getPageComponentEntity(pcId).getPageIdBean().getIsHidden();
		
			// Each component takes its hidden flag from its own page entity. Its
			// Section_Components number is its Page_Component SEQUENCE_NUMBER minus one, which
			// populateSectionComponents increments back. So a component at page position 3 is
			// stored at section position 3.
			for(int i = 0; i < pcIds.size() ; i ++) {
				pcId = pcIds.get(i);
				pageCompMap = new HashMap<String, Object>();
				isHidden = app.getPageComponentEntity(pcId).getPageIdBean().getIsHidden();
				int seqNo = app.getPageComponentEntity(pcId).getSequenceNumber() - 1;
				pageCompMap.put("formid", pcId);
				SectionUtil.populateSectionComponents(webSectionId, pageCompMap, isHidden , deviceDO, seqNo);
			}
		}
	}


	/**
	 * Bundles the two views of a device layout that the methods below build separately.
	 */
	public static Map<String, Object> getSectionDetails(ZCApplication app, int deviceType)
			throws MissingMetaObjectException, Exception
	{
		// DeviceComponentDetails is the JSON layout from getDeviceComponentDetails, and
		// ApplicationSectionInfo is the map from getApplicationSectionDetails.
		Map<String, Object> properties = new HashMap<String, Object>();
		properties.put("DeviceComponentDetails", SectionUtil.getDeviceComponentDetails(app, deviceType));
		properties.put("ApplicationSectionInfo", SectionUtil.getApplicationSectionDetails(app, deviceType));
		return properties;
	}

	/**
	 * Builds a list of section maps, each with its visible and hidden components split into two
	 * lists, for the requested device or for a fallback device that has sections.
	 */
	public static Map<String, Object> getApplicationSectionDetails(ZCApplication app, int device) throws MissingMetaObjectException, Exception
	{
		HashMap<String, Object> appSectionDetails = new HashMap<String, Object>();
		List<HashMap<String, Object>> appSectionInfo = new ArrayList<HashMap<String, Object>>();
		// Set when any component of any section is hidden, so it describes the whole device
		// layout, not one section.
		boolean isHiddenPresent = false;
		Iterator<Application_Section> sections = app.getApplicationSectionItr(device);
		// fall back to the other mobile device, then to web, when the device has no sections
		if(!sections.hasNext()) {
			// Only types 2 and 3 are swapped; any other type keeps its value and is then checked
			// again. For example, device 2 with no sections tries 3, and if 3 has none too, device
			// 1 is used without a further check.
			switch(device) {
				case 2 :
					device = 3;
					break;
				case 3 : 
					device = 2;
					break;
			}
			sections = app.getApplicationSectionItr(device);
			if(!sections.hasNext()) {
				device = 1;
			}
		}
		// A fresh iterator is taken for the device chosen above; the loop reads all of its
		// sections.
		Iterator<Application_Section> applectionSectionItr = app.getApplicationSectionItr(device);
		while (applectionSectionItr.hasNext()) {
			HashMap<String, Object> sectionMap = new HashMap<String, Object>(); 
			Application_Section appsectionrow = (Application_Section) applectionSectionItr.next();
			sectionMap.put("section_id", appsectionrow.getSectionId());
			sectionMap.put("section_name", appsectionrow.getSectionName());
			sectionMap.put("section_linkname", appsectionrow.getSectionLinkName());
			// Two keys carry the same IS_HIDDEN value; getDeviceComponentDetails reads the
			// section_ishiddden spelling from the maps it is given.
			sectionMap.put("section_ishiddden", appsectionrow.getIsHidden());
			sectionMap.put("modified_by", appsectionrow.getModifiedBy());
			sectionMap.put("modified_time", appsectionrow.getModifiedDatetime());
			sectionMap.put("sequence", appsectionrow.getSequenceNumber());
			sectionMap.put("isHidden", appsectionrow.getIsHidden());

			Iterator<Section_Components> sectionCompItr = app.getSectionComponents(appsectionrow);
			List<Map<String, Object>> compArray = new ArrayList<Map<String, Object>>();
			List<Map<String, Object>> hiddenCompArray = new ArrayList<Map<String, Object>>();
			// Never changed below, so every section map carries isThirdParty false.
			boolean isThirdParty = false;
			while (sectionCompItr.hasNext()) {
				Map<String, Object> sectionCompMap = new HashMap<String, Object>();
				Section_Components sectionCompRow = (Section_Components) sectionCompItr.next();
				Page_Component pageComponentEntity = app.getPageComponentEntity(sectionCompRow.getPageComponentId());
				// A Section_Components row whose page component no longer exists in the meta
				// object is skipped entirely.
				if (pageComponentEntity != null) {
					sectionCompMap.put("comp_id", sectionCompRow.getPageComponentId());
					sectionCompMap.put("comp_name", pageComponentEntity.getDisplayName());
					sectionCompMap.put("comp_link_name", pageComponentEntity.getComponentName());
					sectionCompMap.put("comp_id", sectionCompRow.getPageComponentId());
					sectionCompMap.put("sequence", sectionCompRow.getSequenceNumber());
					sectionCompMap.put("isHidden", sectionCompRow.getIsHidden());
					sectionCompMap.put("type", app.getPageComponentType(sectionCompRow.getPageComponentId()));
					sectionCompMap.put("comp_type", app.getPageComponentTypeName(sectionCompRow.getPageComponentId()));

					// Visible components go to section_components and hidden ones to
					// hidden_section_components.
					if (!sectionCompRow.getIsHidden()) {
						compArray.add(sectionCompMap);
					} else {
						isHiddenPresent = true;
						hiddenCompArray.add(sectionCompMap);
					}
				}
			}
			// Only the visible list is sorted, ascending by sequence; hidden components keep the
			// order the iterator returned.
			if (compArray.size() > 1) {
				Collections.sort(compArray, new Comparator<Map<String, Object>>() {
					public int compare(Map<String, Object> o1, Map<String, Object> o2) {
						// The sequence values are converted through toString and parseInt, so any
						// numeric type works; a null sequence would throw here.
						return Integer.parseInt(o1.get("sequence").toString()) - Integer.parseInt(o2.get("sequence").toString());
					}
				});
			}
			sectionMap.put("isThirdParty", isThirdParty);
			sectionMap.put("section_components", compArray);
			sectionMap.put("hidden_section_components", hiddenCompArray);
			appSectionInfo.add(sectionMap);
		}
		// Sections are returned in ascending sequence order, whatever order the iterator produced.
		if (appSectionInfo.size() > 1) {
			Collections.sort(appSectionInfo, new Comparator<Map<String, Object>>() {
				public int compare(Map<String, Object> o1, Map<String, Object> o2) {
					return Integer.parseInt(o1.get("sequence").toString()) - Integer.parseInt(o2.get("sequence").toString());
				}
			});
		}
		appSectionDetails.put("appSectionInfo", appSectionInfo);
		appSectionDetails.put("isHiddenPresent", isHiddenPresent);
		return appSectionDetails;
	}

	/**
	 * Produces the AppLayout JSON for one device: the layout type, an icon flag and every
	 * displayable section with all of its components.
	 */
	public static JSONObject getDeviceComponentDetails(ZCApplication app, int device) throws MissingMetaObjectException, Exception
	{
		JSONObject deviceComp = new JSONObject();
		// Defaults to 1 when the device has no configuration. Otherwise the value from
		// getDeviceLayout is replaced by the colour palette entity's layout type whenever that
		// entity exists.
		int layoutType = 1;
		if(app.getAppDeviceConfigEntity(device) != null) {
			Long deviceConfigId = app.getAppDeviceConfigEntity(device).getAppDeviceConfigId();
			layoutType = ZohoCreatorUtil.getDeviceLayout(deviceConfigId);
			AppLayoutMeta appLayoutMeta = MetaManagerBeanImpl.getInstance().getApplication(app.getApplicationId()).getAppLayoutDetails();
			App_Device_Layout_Color_Palette appDeviceLayoutColorPalette = appLayoutMeta.getAppDeviceLayoutColorPaletteEntity(deviceConfigId);
			layoutType = appDeviceLayoutColorPalette != null ? appDeviceLayoutColorPalette.getLayoutType() : layoutType;
		}
		deviceComp.put("layout_type", layoutType);
		// icon only reports whether the application has a theme entity in use.
		if (app.getUsedThemeEntity() != null)
		{
			deviceComp.put("icon", true);
		}
		else
		{
			deviceComp.put("icon", false);
		}
		

		JSONArray sectionArr = new JSONArray();
		// Unlike getApplicationSectionDetails, there is no fallback to another device here; a
		// device with no sections gives an empty sections array.
		List<HashMap<String ,Object>> sectionCompArrList = app.getApplicationSection(device);
		if (sectionCompArrList.size() > 0)
		{
			for (HashMap<String ,Object> sectionCompArr : sectionCompArrList)
			{
				JSONArray compArr = new JSONArray();
				JSONObject sectionJson = new JSONObject();
				// Section and component names are HTML-encoded. A null name becomes the text
				// "null" through the string concatenation.
				sectionJson.put("section_name", IAMEncoder.encodeHTML(sectionCompArr.get("section_name")+""));
				sectionJson.put("section_id", String.valueOf(sectionCompArr.get("section_id")));
				sectionJson.put("section_linkname", sectionCompArr.get("section_linkname"));
				sectionJson.put("section_ishiddden", sectionCompArr.get("section_ishiddden"));
				sectionJson.put("modified_by", sectionCompArr.get("modified_by"));
				sectionJson.put("modified_time", sectionCompArr.get("modified_time"));
				sectionJson.put("sequence",sectionCompArr.get("sequence"));

				boolean isSectionAvailable = true;
				
				// A hidden section is dropped from the output only when its link name is
				// Blueprint_Components, Integration_Components or SharedAnalytics_Section; other
				// hidden sections are still listed. A null hidden flag would throw on unboxing.
				if((Boolean)sectionCompArr.get("section_ishiddden")){
					if("Blueprint_Components".equals(sectionCompArr.get("section_linkname")) 
								|| "Integration_Components".equals(sectionCompArr.get("section_linkname"))
								|| "SharedAnalytics_Section".equals(sectionCompArr.get("section_linkname")))
					{
						isSectionAvailable = false;
					}
				}
				
				if(isSectionAvailable)
				{
				
						// Visible components come first with is_hidden "false", then hidden ones
						// with is_hidden "true", all in one components array. The output key type
						// takes the input's comp_type, and comp_type takes the input's type.
						List<Map<String , Object>> compArray = (List) sectionCompArr.get("section_components");
					for (Map<String ,Object> Sectioncomp: compArray)
					{
						JSONObject comp = new JSONObject();
						comp.put("display_name",IAMEncoder.encodeHTML(Sectioncomp.get("comp_name")+""));
						comp.put("type", Sectioncomp.get("comp_type"));
						comp.put("link_name", Sectioncomp.get("comp_link_name"));
						comp.put("component_id", String.valueOf(Sectioncomp.get("comp_id")));
						comp.put("is_hidden", "false");
						comp.put("comp_type", Sectioncomp.get("type"));
						compArr.put(comp);
					}
					compArray = (ArrayList) sectionCompArr.get("hidden_section_components");
					for (Map<String ,Object> Sectioncomp: compArray)
					{
						JSONObject comp = new JSONObject();
						comp.put("display_name", IAMEncoder.encodeHTML(Sectioncomp.get("comp_name")+""));
						comp.put("type", Sectioncomp.get("comp_type"));
						comp.put("link_name", Sectioncomp.get("comp_link_name"));
						comp.put("component_id", String.valueOf(Sectioncomp.get("comp_id")));
						comp.put("is_hidden", "true");
						comp.put("comp_type", Sectioncomp.get("type"));
						compArr.put(comp);
					}
					sectionJson.put("components", compArr);
					sectionArr.put(sectionJson);
				}
			}
		}
		deviceComp.put("sections", sectionArr);
		JSONObject layout = new JSONObject();
		// The whole result is nested under a single AppLayout key.
		layout.put("AppLayout", deviceComp);
		return layout;	
	}

	/***
	 * Renames an existing section.
	 ******/
	public static DataObject renameAppLicationSection(Long ownerZuid, String appLinkName, Long sectionId, String sectionName,String sectionLinkName,
			 String oldSectionLinkName, int deviceType , boolean includeAppLicationPage)  throws Exception {

		// The application is resolved through the owner's bean by its link name, so appLinkName
		// must belong to ownerZuid.
		ZohoCreatorBean zohoCreatorBean = (ZohoCreatorBean) BeanUtil.lookup("ZohoCreatorBeanST", ownerZuid.toString());
		ZCApplication app = zohoCreatorBean.getApplication(appLinkName);
		Persistence pers = PopulationUtil.getPersistence(ownerZuid);
		// During a package publish or an ADLM publish, the given link name is stored unchanged.
		// Otherwise it is cleaned and made unique: among the app's page link names for device 1,
		// and among section link names in the same device configuration for other devices.
		if (!(Boolean) AppScriptUtil.isPackagePublish.get() && !((Boolean) AppScriptUtil.isADLMPublish.get()))
		{
		    sectionLinkName = AppCreatorUtil.replaceDelugeKeywords(sectionLinkName, SECTION_LINK_NAME);
		    if (deviceType == 1)
			{
		    	sectionLinkName = getUniquePageLinkName(app.getApplicationId(), sectionLinkName);
			}
		    else
		    {
		    	sectionLinkName = getUniqueAppSectionLinkName(app.getApplicationId(), sectionLinkName, deviceType);
		    }
		}
		// Starts at WebApplication so that the app's link name can filter the section. Both joins
		// must match for the section row to be returned.
		SelectQueryImpl appSectionQuery = new SelectQueryImpl(new Table("WebApplication"));
		appSectionQuery.addSelectColumn(new Column("Application_Section", "*"));
		Criteria criteria = ZCCriteria.get(new Column("WebApplication", "LINK_NAME"), appLinkName, 0);
		criteria = criteria.and(ZCCriteria.get(new Column("Application_Section", "SECTION_ID"), sectionId,
				0));
		appSectionQuery.setCriteria(criteria);
		
		Join join = new Join("WebApplication", "App_Device_Config", new String[] { "APPLICATION_ID" },
				new String[] { "APPLICATION_ID" }, 2);
		appSectionQuery.addJoin(join);
		
		join = new Join("App_Device_Config", "Application_Section", new String[] { "APP_DEVICE_CONFIG_ID" },
				new String[] { "APP_DEVICE_CONFIG_ID" }, 2);
		appSectionQuery.addJoin(join);
		
		DataObject dobj = pers.get(appSectionQuery);
		// Returns null, and changes nothing, when the section id is not found under this app.
		Row applicationSectionRow = dobj.getRow("Application_Section");
		if (applicationSectionRow != null) {
			applicationSectionRow.set("SECTION_NAME", sectionName);
			applicationSectionRow.set("SECTION_LINK_NAME", sectionLinkName);
			// When the login user id string equals "-100", the current user is looked up with
			// null; otherwise the login id is parsed as a long. A non-numeric id other than "-100"
			// would throw NumberFormatException.
			Long modifiedBy = AppCreatorUtil.getLoginUserZuid().equals("-100") ? AppCreatorUtil.getCurrentUserId(null) : AppCreatorUtil.getCurrentUserId(Long.parseLong(AppCreatorUtil.getLoginUserZuid()));
			applicationSectionRow.set("MODIFIED_BY", modifiedBy);
			applicationSectionRow.set("MODIFIED_DATETIME", System.currentTimeMillis());

			// Only the in-memory DataObject is changed; updateSectionDetails is what saves it.
			dobj.updateRow(applicationSectionRow);
			if (!includeAppLicationPage)
			    return dobj;
			
			// The page is looked up by the old link name, because the page row has not been
			// renamed yet; a lookup by the new name would not find it.
			SelectQueryImpl applicationPage = new SelectQueryImpl(new Table("WebApplication"));
			applicationPage.addSelectColumn(new Column("Application_Page", "*"));
			Criteria criteria1 = ZCCriteria.get(new Column("WebApplication", "LINK_NAME"), appLinkName, 0);
			criteria1 = criteria1.and(ZCCriteria.get(new Column("Application_Page", "PAGE_LINK_NAME"), oldSectionLinkName, 0));
			
			applicationPage.setCriteria(criteria1);
			
			Join join1 = new Join("WebApplication", "Tab_Layout", new String[] { "LAYOUT_ID" },
					new String[] { "LAYOUT_ID" }, 2);
			applicationPage.addJoin(join1);
			join1 = new Join("Tab_Layout", "Application_Page", new String[] { "PAGE_ID" },
					new String[] { "PAGE_ID" }, 2);
			applicationPage.addJoin(join1);
			
			DataObject applicationPageDO = pers.get(applicationPage);
			Row applicationPageRow = applicationPageDO.getRow("Application_Page");
			// The page takes the same name and link name as the section, and is merged into dobj
			// so that one update saves both. If no page has the old link name, null is returned
			// and updateSectionDetails saves nothing.
			if (applicationPageRow != null) {
				applicationPageRow.set("PAGE_NAME", sectionName);
				applicationPageRow.set("PAGE_LINK_NAME", sectionLinkName);
				applicationPageRow.set("MODIFICATION_DATE", new Timestamp(System.currentTimeMillis()));
				applicationPageDO.updateRow(applicationPageRow);
				dobj.merge(applicationPageDO);	
				return dobj;
			}
		}
		return null;
	}

	/**
	 * Changes IS_HIDDEN of one section in the returned DataObject; the caller must save it.
	 */
	public static DataObject updateSectionHiddenProperty(Long ownerZuid, String appLinkName, Long sectionId, boolean isHidden) throws Exception {
			
		SelectQueryImpl selectQuery = new SelectQueryImpl(new Table("Application_Section"));
		selectQuery.addSelectColumn(new Column("Application_Section", "*"));
		Criteria criteria = ZCCriteria.get(new Column("Application_Section", "SECTION_ID"), sectionId,
				0);
		selectQuery.setCriteria(criteria);
		
		Persistence pers = PopulationUtil.getPersistence(ownerZuid);
		DataObject appDetails = pers.get(selectQuery);

		Row applicationSectionRow = appDetails.getRow("Application_Section");
		if (applicationSectionRow != null){
			// A section is changed only while it is currently hidden. A visible section stays as
			// it is whatever isHidden says, so this method can unhide a section but cannot hide
			// one.
			if((Boolean) applicationSectionRow.get("IS_HIDDEN")) {
				applicationSectionRow.set("IS_HIDDEN", isHidden);
				Long modifiedBy = AppCreatorUtil.getLoginUserZuid().equals("-100") ? AppCreatorUtil.getCurrentUserId(null) : AppCreatorUtil.getCurrentUserId(Long.parseLong(AppCreatorUtil.getLoginUserZuid()));
				applicationSectionRow.set("MODIFIED_BY", modifiedBy);
				applicationSectionRow.set("MODIFIED_DATETIME", System.currentTimeMillis());
				appDetails.updateRow(applicationSectionRow);
			}
		}
		return appDetails;
	}

	/**
	 * Looks up a section's id by its link name within the given device configuration of the named
	 * app.
	 */
	public static Long getApplicationSectionId(Long ownerZuid, String appLinkName, String sectionLinkName, int deviceType) throws Exception {
		
		ZohoCreatorBean zohoCreatorBean = (ZohoCreatorBean) BeanUtil.lookup("ZohoCreatorBeanST", ownerZuid.toString());
		ZCApplication app = zohoCreatorBean.getApplication(appLinkName);
		
		SelectQueryImpl selectQuery = new SelectQueryImpl(new Table("WebApplication"));
		selectQuery.addSelectColumn(new Column("Application_Section", "*"));
		Join join = new Join("WebApplication", "App_Device_Config", new String[] { "APPLICATION_ID" }, new String[] { "APPLICATION_ID" }, 2);
		selectQuery.addJoin(join);
		join = new Join("App_Device_Config", "Application_Section", new String[] { "APP_DEVICE_CONFIG_ID" }, new String[] { "APP_DEVICE_CONFIG_ID" }, 2);
		selectQuery.addJoin(join);
		
		Criteria criteria = ZCCriteria.get(new Column("WebApplication", "LINK_NAME"), appLinkName, 0);
		// The device configuration id is read without a null check, so the app must have a
		// configuration for deviceType.
		criteria = criteria.and(ZCCriteria.get(new Column("Application_Section", "APP_DEVICE_CONFIG_ID"), app.getAppDeviceConfigEntity(deviceType).getAppDeviceConfigId(), 0));
		selectQuery.setCriteria(criteria.and(ZCCriteria.get(new Column("Application_Section", "SECTION_LINK_NAME"), sectionLinkName, 0)));

		Persistence pers = PopulationUtil.getPersistence(ownerZuid);
		DataObject dobj = pers.get(selectQuery);
		Row applicationSectionRow = dobj.getRow("Application_Section");

		// Returns null when no section in that device configuration has the link name.
		if (applicationSectionRow != null)
		return (Long) applicationSectionRow.get("SECTION_ID");
		return null;
	}
	
	/**
	 * Renames only the link name: the section is found by the old link name and keeps its current
	 * display name.
	 */
	public static boolean updateSectionDetails(Long ownerZuid, Long appId, String newSectionLinkName, String oldSectionLinkName, Integer deviceType) throws Exception {

		ZCApplication app = MetaManagerBeanImpl.getInstance().getApplication(appId);
		String appLinkName = app.getApplicationLinkName();
		Long sectionId = SectionUtil.getApplicationSectionId(ownerZuid, appLinkName, oldSectionLinkName, deviceType);
		return updateSectionDetails(ownerZuid, appLinkName, sectionId, app.getApplicationSectionDeviceEntity(sectionId, deviceType.intValue()).getSectionName(), newSectionLinkName, oldSectionLinkName, deviceType);
	}

	/**
	 * Saves the rename and records it for package updates. Returns false when
	 * renameAppLicationSection found nothing to change.
	 */
	public static boolean updateSectionDetails(Long ownerZuid, String appLinkName, Long sectionId, String sectionName, String sectionLinkName, String oldSectionLinkName, Integer deviceType)  throws Exception {
		
		ZohoCreatorBean zohoCreatorBean = (ZohoCreatorBean) BeanUtil.lookup("ZohoCreatorBeanST", ownerZuid.toString());
		ZCApplication app = zohoCreatorBean.getApplication(appLinkName);
		Persistence pers = PopulationUtil.getPersistence(ownerZuid);
		boolean includeApplicationPage = false;
		// Only web sections rename their matching Application_Page as well.
		if (deviceType.intValue() == 1) {
			includeApplicationPage = true;
		}
		DataObject appSectionDO = renameAppLicationSection(ownerZuid, appLinkName, sectionId, sectionName, sectionLinkName, oldSectionLinkName, deviceType, includeApplicationPage);
		if (appSectionDO != null) {
			pers.update(appSectionDO);
			// Creator 5 apps record the section id under the device's package component type.
			// Other apps record the page id under SECTION, which happens only when a page row was
			// merged, that is, on the web.
			if (ZohoCreatorUtil.isCreator5App(app)) {
				Row applicationSectionRow = appSectionDO.getFirstRow("Application_Section");
				if(applicationSectionRow != null){
					AppUpdateManager.getInstance().updateModifiedTime(
							PackageUtil.getPackageComponentTypeForDevice(deviceType.intValue()), 
							(Long)applicationSectionRow.get("SECTION_ID"), 
							PackageConstants.PackageComponentStatus.MODIFIED.getStringValue(), 
							null, 
							null);
				}
			} else {
				Row applicationPageRow = appSectionDO.getFirstRow("Application_Page");
				if(applicationPageRow != null){
					Long pageId =  (Long)applicationPageRow.get("PAGE_ID");
					AppUpdateManager.getInstance().updateModifiedTime(PackageConstants.PackageComponentType.SECTION, 
							pageId, 
							PackageConstants.PackageComponentStatus.MODIFIED.getStringValue(), 
							null, 
							null);
				}
			}
			return true;
		}
		return false;
	}

	/**
	 * Takes a JSON map of section link name to sequence number and converts it to section id to
	 * sequence number before saving. getInt throws when a value is not an integer.
	 */
	public static void updateSectionOrder(Long ownerZuid, Long appId, JSONObject sectionLinkNameVsSeqNo , int deviceType) throws Exception {

		ZCApplication app = MetaManagerBeanImpl.getInstance().getApplication(appId);
		Map<Long, Integer> pageIdVsSeqNo = new HashMap<Long, Integer>();
		for (String key : sectionLinkNameVsSeqNo.keySet()) {
			LOGGER.log(Level.SEVERE, "Reorder - Section Link Name :: {0}", key);
			// A link name with no section on this device makes getApplicationSectionDeviceEntity
			// return nothing usable, and the reorder stops here.
			pageIdVsSeqNo.put(app.getApplicationSectionDeviceEntity(key, deviceType).getSectionId(), sectionLinkNameVsSeqNo.getInt(key));
		}
		updateSectionOrder(ownerZuid, app.getApplicationLinkName(), pageIdVsSeqNo , deviceType);
	}

	/**
	 * The map is keyed by section id despite its name. Sections are renumbered first, and on the
	 * web the Tab_Layout rows of pages with the same link names are renumbered to match.
	 */
	public static void updateSectionOrder(Long ownerZuid, String appLinkName, Map<Long, Integer> pageIdVsSeqNo, int deviceType)
			throws Exception {

		Map<String, Integer> componentLinkNameVsSeqNo = new HashMap<String, Integer>();
		Map<Long, Integer> applicationPageIdvsSeqNo = new HashMap<Long, Integer>();
	
		SelectQueryImpl selectQuery = new SelectQueryImpl(new Table("WebApplication"));
		selectQuery.addSelectColumn(new Column("Application_Section", "*"));
		
		Criteria criteria = ZCCriteria.get(new Column("WebApplication", "LINK_NAME"), appLinkName, 0);
		// Only the listed sections of this app and device are fetched; every other section keeps
		// its number.
		criteria = criteria.and(ZCCriteria.get(new Column("Application_Section", "SECTION_ID"), pageIdVsSeqNo.keySet().toArray(),8));
		criteria = criteria.and(ZCCriteria.get(new Column("App_Device_Config", "DEVICE_TYPE"), Integer.valueOf(deviceType),0));
		selectQuery.setCriteria(criteria);
		
		Join join = new Join("WebApplication", "App_Device_Config", new String[] {"APPLICATION_ID"},
				new String[] { "APPLICATION_ID" }, 2);
		selectQuery.addJoin(join);
		
		join = new Join("App_Device_Config", "Application_Section", new String[] { "APP_DEVICE_CONFIG_ID" },
				new String[] { "APP_DEVICE_CONFIG_ID" }, 2);
		selectQuery.addJoin(join);
		
		Persistence pers = PopulationUtil.getPersistence(ownerZuid);
		DataObject appDetails = pers.get(selectQuery);
		Iterator<Row> rows = appDetails.getRows("Application_Section");
		while (rows.hasNext()) {
			Row row = rows.next();
			Integer seqNo = pageIdVsSeqNo.get(row.get("SECTION_ID"));
			row.set("SEQUENCE_NUMBER", seqNo);
			Long modifiedBy = AppCreatorUtil.getLoginUserZuid().equals("-100") ? AppCreatorUtil.getCurrentUserId(null) : AppCreatorUtil.getCurrentUserId(Long.parseLong(AppCreatorUtil.getLoginUserZuid()));
			// Records link name to new number, so that pages, which are linked to sections only by
			// link name, can be matched below.
			componentLinkNameVsSeqNo.put((String) row.get("SECTION_LINK_NAME"), seqNo);
			row.set("MODIFIED_BY", modifiedBy);
			row.set("MODIFIED_DATETIME", System.currentTimeMillis());
			appDetails.updateRow(row);
		}
		pers.update(appDetails);
		// Only for the web: each page whose link name matches a reordered section gets that number
		// on its Tab_Layout row.
		if (deviceType == 1) {
			SelectQueryImpl selectQuery1 = new SelectQueryImpl(new Table("WebApplication"));
			selectQuery1.addSelectColumn(new Column("Tab_Layout", "*"));
			selectQuery1.addSelectColumn(new Column("Application_Page", "*"));
			
			Criteria criteria1 = ZCCriteria.get(new Column("WebApplication", "LINK_NAME"), appLinkName, 0);
			selectQuery1.setCriteria(criteria1);
			
			Join join1 = new Join("WebApplication", "Tab_Layout", new String[] { "LAYOUT_ID" },
					new String[] { "LAYOUT_ID" }, 2);
			selectQuery1.addJoin(join1);
			join1 = new Join("Tab_Layout", "Application_Page", new String[] { "PAGE_ID" },
					new String[] { "PAGE_ID" }, 2);
			selectQuery1.addJoin(join1);
			
			DataObject appDetails1 = pers.get(selectQuery1);
			rows = appDetails1.getRows("Application_Page");
			while (rows.hasNext()) {
				Row row = rows.next();
				// Pages with no matching section map to null, and their Tab_Layout rows keep their
				// current number.
				Integer seqNumber = componentLinkNameVsSeqNo.get(row.get("PAGE_LINK_NAME"));
				applicationPageIdvsSeqNo.put((Long) row.get("PAGE_ID"), seqNumber);
			}
			rows = appDetails1.getRows("Tab_Layout");
			while (rows.hasNext()) {
				Row row = rows.next();
				Integer seqNum = applicationPageIdvsSeqNo.get(row.get("PAGE_ID"));
				// Every Tab_Layout row is passed to updateRow, but only the ones with a new number
				// are changed.
				if (seqNum != null)
				{
					row.set("SEQUENCE_NUMBER", seqNum);
				}
				appDetails1.updateRow(row);
			}
			pers.update(appDetails1);
		}
	}

	/**
	 * Resolves the target section by link name and delegates. A missing section gives a null
	 * section id.
	 */
	public static void updateSectionPageComponentsOrder(Long ownerZuid, String appLinkName, String sectionLinkName, Map<Long, Integer> pageCompIdVsSeqNo, int deviceType)
			throws Exception {
		updateSectionPageComponentsOrder(ownerZuid, appLinkName, getApplicationSectionId(ownerZuid, appLinkName, sectionLinkName, deviceType), pageCompIdVsSeqNo, deviceType);
	}

	/**
	 * Moves the listed components into one section, makes them visible and sets their order. On
	 * the web it also moves them onto the section's page and carries sharing information across
	 * when a component changed page.
	 */
	public static void updateSectionPageComponentsOrder(Long ownerZuid, String appLinkName, Long sectionId, Map<Long, Integer> pageCompIdVsSeqNo, int deviceType) throws Exception {

		SelectQueryImpl selectQuery = new SelectQueryImpl(new Table("WebApplication"));
		selectQuery.addSelectColumn(new Column("Section_Components", "*"));
		selectQuery.addSelectColumn(new Column("App_Device_Config", "*"));
		// Runs first, so that every listed component has a Section_Components row on this device
		// before the query below. A component that was in no section would otherwise not be found,
		// and so never placed.
		createSectionComponentEntry(ownerZuid, appLinkName, sectionId, pageCompIdVsSeqNo.keySet().toArray(), deviceType);
		
		Criteria criteria = ZCCriteria.get(new Column("WebApplication", "LINK_NAME"), appLinkName, 0);
		// Matches the listed components in any section of this app's configuration for this device
		// type, so components coming from other sections are found too.
		criteria = criteria.and(ZCCriteria.get(new Column("Section_Components", "PAGE_COMPONENT_ID"), pageCompIdVsSeqNo.keySet().toArray(),8));
		criteria = criteria.and(ZCCriteria.get(new Column("App_Device_Config", "DEVICE_TYPE"), Integer.valueOf(deviceType),0));
		selectQuery.setCriteria(criteria);
		
		Join join = new Join("WebApplication", "App_Device_Config", new String[] {"APPLICATION_ID"},
				new String[] { "APPLICATION_ID" }, 2);
		selectQuery.addJoin(join);
		
		join = new Join("App_Device_Config", "Application_Section", new String[] { "APP_DEVICE_CONFIG_ID" },
				new String[] { "APP_DEVICE_CONFIG_ID" }, 2);
		selectQuery.addJoin(join);
		
		join = new Join("Application_Section", "Section_Components", new String[] { "SECTION_ID" },
				new String[] { "SECTION_ID" }, 2);
		selectQuery.addJoin(join);
		
		Persistence pers = PopulationUtil.getPersistence(ownerZuid);

		Long sourcePageId = null;
		Long movedPageCompId = null;
		DataObject appDetails = pers.get(selectQuery);
		Iterator<Row> rows = appDetails.getRows("Section_Components");
		while (rows.hasNext()) {
			Row row = rows.next();
			Long pageCompId = (Long) row.get("PAGE_COMPONENT_ID");
			Long tempPageId = (Long) row.get("SECTION_ID");
			// A row in another section is a move. Only the last moved component and its source
			// section are kept; with several moves, only that one is passed on to
			// updateSharingInfo.
			if (!tempPageId.equals(sectionId)) {
				sourcePageId = tempPageId;
				movedPageCompId = pageCompId;
			}
			row.set("SECTION_ID", sectionId);
			// Every listed component becomes visible, whatever its previous flag.
			row.set("IS_HIDDEN", false);
			// Stored Section_Components numbers are one more than the incoming values, so position
			// 0 is stored as 1. The Page_Component update below stores the incoming value
			// unchanged.
			row.set("SEQUENCE_NUMBER", pageCompIdVsSeqNo.get(pageCompId)+1);
			appDetails.updateRow(row);
		}
		pers.update(appDetails);
		// The target section's modified-by and modified-time fields are updated in a separate
		// fetch and save.
		selectQuery = new SelectQueryImpl(new Table("Application_Section"));
		selectQuery.addSelectColumn(new Column("Application_Section", "*"));
		criteria = ZCCriteria.get(new Column("Application_Section", "SECTION_ID"), sectionId, 0);
		selectQuery.setCriteria(criteria);
		
		appDetails = pers.get(selectQuery);
		rows = appDetails.getRows("Application_Section");
		while (rows.hasNext()) {
			Row applicationSectionRow = rows.next();
			Long modifiedBy = AppCreatorUtil.getLoginUserZuid().equals("-100") ? AppCreatorUtil.getCurrentUserId(null) : AppCreatorUtil.getCurrentUserId(Long.parseLong(AppCreatorUtil.getLoginUserZuid()));
			applicationSectionRow.set("MODIFIED_BY", modifiedBy);
			applicationSectionRow.set("MODIFIED_DATETIME", System.currentTimeMillis());
			appDetails.updateRow(applicationSectionRow);
		}
		pers.update(appDetails);

		// The web page for a section is the Application_Page with the same link name as the
		// section.
		String pageLinkName = ZohoCreatorUtil.getSectionLinkName(sectionId);
		if (deviceType == 1) {
			SelectQueryImpl selectQuery1 = new SelectQueryImpl(new Table("WebApplication"));
			selectQuery1.addSelectColumn(new Column("Page_Component", "*"));
			selectQuery1.addSelectColumn(new Column("Application_Page", "*"));
			
			criteria = ZCCriteria.get(new Column("WebApplication", "LINK_NAME"), appLinkName, 0);
			// Finds the listed components on any page of the app, so components on other pages are
			// found and moved.
			criteria = criteria.and(ZCCriteria.get(new Column("Page_Component", "PAGE_COMPONENT_ID"), pageCompIdVsSeqNo.keySet().toArray(),8));
			selectQuery1.setCriteria(criteria);
			
			join = new Join("WebApplication", "Tab_Layout", new String[] { "LAYOUT_ID" },
					new String[] { "LAYOUT_ID" }, 2);
			selectQuery1.addJoin(join);
			join = new Join("Tab_Layout", "Application_Page", new String[] { "PAGE_ID" },
					new String[] { "PAGE_ID" }, 2);
			selectQuery1.addJoin(join);
			join = new Join("Application_Page", "Page_Component", new String[] { "PAGE_ID" },
					new String[] { "PAGE_ID" }, 2);
			selectQuery1.addJoin(join);
			
			appDetails = pers.get(selectQuery1);
			// When no page has the section's link name, the error is logged and processing
			// continues with a null pageId.
			Long pageId = getApplicationPageId(ownerZuid, appLinkName, pageLinkName);
			if (pageId == null) {
				LOGGER.log(Level.SEVERE, "PageId is null for Section_Link_Name :: {0}", pageLinkName);
			}
			rows = appDetails.getRows("Page_Component");
			while (rows.hasNext()) {
				Row row = rows.next();
				Long pageCompId = (Long) row.get("PAGE_COMPONENT_ID");
				Long tempPageId = (Long) row.get("PAGE_ID");
				if (!tempPageId.equals(pageId)) {
					sourcePageId = tempPageId;
					movedPageCompId = pageCompId;
				}
				// Each component is moved to the section's page, with the incoming order value as
				// its page sequence.
				row.set("PAGE_ID", pageId);
				row.set("SEQUENCE_NUMBER", pageCompIdVsSeqNo.get(pageCompId));
				appDetails.updateRow(row);
			}
			pers.update(appDetails);
			// movedPageCompId can still hold the value set in the section loop when no component
			// changed page. Off the web, updateSharingInfo is never called.
			if(movedPageCompId != null){
				AppCreatorUtil.updateSharingInfo(movedPageCompId, sourcePageId, pageId, appLinkName);
			}
		}
	}

	/**
	 * Deletes a section, and on the web its page, only when both are already empty. Otherwise it
	 * returns ERROR and changes nothing.
	 */
	public static String deleteSection(Long ownerZuid, String appLinkName, Long sectionId, Long applicationId) throws Exception {

		ZohoCreatorBean zohoCreatorBean = (ZohoCreatorBean) BeanUtil.lookup("ZohoCreatorBeanST", ownerZuid.toString());
		ZCApplication app = zohoCreatorBean.getApplication(appLinkName);
		// The page id is looked up from the section's link name for every device, but it is used
		// only for web sections.
		String sectionLinkName = ZohoCreatorUtil.getSectionLinkName(sectionId);
		Long pageId = getApplicationPageId(ownerZuid, appLinkName, sectionLinkName);
		boolean isWebSectionDelete = false;
		Integer deviceType = 1;
		Application_Page appPage = app.getApplicationPageEntity(pageId);
		Application_Section appSection = app.getApplicationSectionEntity(sectionId);
		int seqNo = appSection.getSequenceNumber().intValue();
		App_Device_Config appDevConfig = appSection.getAppDeviceConfigIdBean();
		// The device type comes from the section's own device configuration, not from an argument.
		deviceType = appDevConfig.getDeviceType();
		if(deviceType.intValue() == 1){
			isWebSectionDelete = true ;
		}
		List<Long> idList = new ArrayList<Long>();
		idList.add(sectionId);
		if(isWebSectionDelete) {
		   idList.add(pageId);
		}
		// On the web, the page must exist and have no components. On other devices only the
		// section must be empty, which the next line checks for every device.
		boolean isContinue = isWebSectionDelete ? appPage != null && !app.getPageComponents(appPage).hasNext() : true;
		if (isContinue && appSection != null && !app.getSectionComponents(appSection).hasNext()) {
			// Shared-user data for the section, and on the web for the page, is removed first. A
			// failure there is logged and the deletion still goes ahead.
			DataObject userList = AppCreatorAuthUtil.getSharedUsers(idList);
			try {
				AppCreatorAuthUtil.deleteSharingInfoInCassandra(userList , applicationId);
			} catch (Exception ee){
			    LOGGER.log(Level.SEVERE, "Exception", ee);
			}
			Criteria delCrit = ZCCriteria.get(new Column("Application_Section", "SECTION_ID"), sectionId, 0);
			PopulationUtil.getPersistence(ownerZuid).delete(delCrit);
			
			SelectQueryImpl selectQuery  = new SelectQueryImpl(new Table("WebApplication"));
			selectQuery.addSelectColumn(new Column("Application_Section", "*"));
			Criteria criteria = ZCCriteria.get(new Column("WebApplication", "LINK_NAME"), appLinkName, 0);
			criteria = criteria.and(ZCCriteria.get(new Column("Application_Section", "APP_DEVICE_CONFIG_ID"), appSection.getAppDeviceConfigId(), 0));
			// The rows this criteria selects, sorted ascending, are renumbered one after another
			// starting at the deleted section's number. If the deleted section held 3 and the rows
			// returned hold 4 and 5, they become 3 and 4.
			selectQuery.setCriteria(criteria.and(ZCCriteria.get(new Column("Application_Section", "SEQUENCE_NUMBER"), Integer.valueOf(seqNo), 5)));
			selectQuery.addSortColumn(new SortColumn("Application_Section", "SEQUENCE_NUMBER", true));
			
			Join join = new Join("WebApplication", "App_Device_Config", new String[] { "APPLICATION_ID" },
					new String[] { "APPLICATION_ID" }, 2);
			selectQuery.addJoin(join);
			
			join = new Join("App_Device_Config", "Application_Section", new String[] { "APP_DEVICE_CONFIG_ID" },
					new String[] { "APP_DEVICE_CONFIG_ID" }, 2);
			selectQuery.addJoin(join);
			
			Persistence pers = PopulationUtil.getPersistence(ownerZuid);
			DataObject appDetails =  pers.get(selectQuery);
			Iterator<Row> rows = appDetails.getRows("Application_Section"); 
			while(rows.hasNext()){
				Row row = rows.next();
				if (row.get("SECTION_ID") != sectionId) {
					row.set("SEQUENCE_NUMBER", seqNo++);
					appDetails.updateRow(row);
				}
			}
			pers.update(appDetails);
			// The page row is removed after the section and its renumbering have been saved.
			if(isWebSectionDelete){
				delCrit = ZCCriteria.get(new Column("Application_Page", "PAGE_ID"), pageId, 0);
				PopulationUtil.getPersistence(ownerZuid).delete(delCrit);
			}
			// For apps that are not Creator 5, the deletion is recorded under SECTION with the
			// page id, using the page's names on the web and the section's names elsewhere.
			if (!ZohoCreatorUtil.isCreator5App(app)) {
				AppUpdateManager appUpdateManager = AppUpdateManager.getInstance();
				if (appUpdateManager.getIsUpdateNeeded())
				{
					JSONObject moreInfo = new JSONObject();
					moreInfo.put("displayName", isWebSectionDelete ? appPage.getPageName() : appSection.getSectionName());
					moreInfo.put("linkName", isWebSectionDelete ? appPage.getPageLinkName(): appSection.getSectionLinkName());
					appUpdateManager.updateModifiedTime(PackageConstants.PackageComponentType.SECTION, 
						pageId, 
						PackageConstants.PackageComponentStatus.DELETED.getStringValue(), 
						null, 
						moreInfo.toString());
				}
			}
			return SUCCESS;
		} else {
			return ERROR;
		}
	}

	// the components of the section (and, for the web, of its page) are moved to the hidden section (and hidden page),
	// the same way deleteSection moves them before removing a section
	public static void moveCompsHiddenTemporarily(Long ownerZuid, Application_Section appSection, Application_Page appPage, int deviceType, ZCApplication app) throws Exception
	{
		String appLinkName = app.getApplicationLinkName();
		Persistence pers = PopulationUtil.getPersistence(ownerZuid);
		// Page components are moved only on the web, and only when the page still has some.
		boolean isWebSectionDelete = deviceType == 1;
		if(isWebSectionDelete && appPage != null && app.getPageComponents(appPage).hasNext()) {
			
			String pageLinkName = HIDDENAPPLICATIONPAGENAME; 
			SelectQuery selectQuery = new  SelectQueryImpl(new Table("WebApplication"));
			selectQuery.addSelectColumn(new Column("Application_Page","*"));
			Criteria criteria = ZCCriteria.get(new Column("WebApplication","LINK_NAME"),appLinkName, 0);
			criteria =  criteria.and(ZCCriteria.get(new Column("Application_Page","PAGE_LINK_NAME"), pageLinkName, 0));
			
			selectQuery.setCriteria(criteria);
			Join join = new Join("WebApplication", "Tab_Layout", new String[] { "LAYOUT_ID" },
					new String[] { "LAYOUT_ID" }, 2);
			selectQuery.addJoin(join);
			
			join = new Join("Tab_Layout", "Application_Page", new String[] { "PAGE_ID" },
					new String[] { "PAGE_ID" }, 2);
			selectQuery.addJoin(join);
			
			DataObject appDetails = pers.get(selectQuery);
			Row applicationPage = appDetails.getRow("Application_Page");

			Object hiddenApplicationPageId ;
			// When the hidden page is missing, it is created with the next page link id, a new
			// Layout row and a Tab_Layout row. The Tab_Layout row places it after the app's
			// existing pages, and all three rows are saved with one add.
			if (applicationPage == null) {
				Long lastPageLinkId = PopulationUtil.getLastPageLinkID();
				Row pageRow = new Row("Application_Page");
				pageRow.set("PAGE_NAME", pageLinkName);
				pageRow.set("DESCRIPTION", pageLinkName);
				pageRow.set("PAGE_LINK_ID", ++lastPageLinkId);
				pageRow.set("PAGE_LINK_NAME", pageLinkName);
				pageRow.set("IS_HIDDEN", true);
				pageRow.set("CREATION_DATE", new Timestamp(System.currentTimeMillis()));
				
				appDetails.addRow(pageRow);
				// The id is read from the row after addRow and before the add call. The null check
				// below stops the move if no id is present at that point.
				hiddenApplicationPageId = pageRow.get("PAGE_ID");
				
				Row layoutRow = new Row("Layout");
				appDetails.addRow(layoutRow);

				Row tabLayoutRow = new Row("Tab_Layout");
				tabLayoutRow.set("LAYOUT_ID", app.getWebApplicationEntity().getLayoutId());
				tabLayoutRow.set("PAGE_ID", pageRow.get("PAGE_ID"));
				// One more than the current number of pages; with 4 pages the hidden page gets 5.
				tabLayoutRow.set("SEQUENCE_NUMBER", IteratorUtils.toList(app.getApplicationPage()).size() + 1);
				tabLayoutRow.set("SUB_LAYOUT_ID", layoutRow.get("LAYOUT_ID"));
				appDetails.addRow(tabLayoutRow);
				appDetails = ZohoCreatorUtil.getPersistenceLite().add(appDetails);
				
				if (!ZohoCreatorUtil.isCreator5App(app)) {
					AppUpdateManager.getInstance().updateModifiedTime(
										Integer.valueOf(PackageConstants.PackageComponentType.SECTION.getIntValue()), 
										(Long) pageRow.get("PAGE_ID"), 
										false);
				}
			} else{
				hiddenApplicationPageId = applicationPage.get("PAGE_ID");
			}
			
			if(hiddenApplicationPageId == null){
				throw new Exception("Hidden Application Page Id is null");
			}
			
			// Each component is fetched, moved and saved with its own query. The iterator comes
			// from the meta object and is not affected by these updates.
			Iterator<Page_Component> pageComponentsItr = app.getPageComponents(appPage)  ;
			while (pageComponentsItr.hasNext()) {

				Page_Component pageComp  = pageComponentsItr.next();
				selectQuery  = new SelectQueryImpl(new Table("WebApplication"));
				selectQuery.addSelectColumn(new Column("Page_Component", "*"));
				
				criteria = ZCCriteria.get(new Column("WebApplication", "LINK_NAME"), appLinkName, 0);
				criteria = criteria.and(ZCCriteria.get(new Column("Page_Component", "PAGE_COMPONENT_ID"), pageComp.getPageComponentId(), 0));
				selectQuery.setCriteria(criteria);
				
				join = new Join("WebApplication", "Tab_Layout", new String[] { "LAYOUT_ID" },
						new String[] { "LAYOUT_ID" }, 2);
				selectQuery.addJoin(join);
				
				join = new Join("Tab_Layout", "Application_Page", new String[] { "PAGE_ID" },
						new String[] { "PAGE_ID" }, 2);
				selectQuery.addJoin(join);
				
				join = new Join("Application_Page", "Page_Component", new String[] { "PAGE_ID" },
						new String[] { "PAGE_ID" }, 2);
				selectQuery.addJoin(join);
				
				appDetails = pers.get(selectQuery);
				Row pageComponent = appDetails.getRow("Page_Component"); 
				if(pageComponent != null)	{
					pageComponent.set("PAGE_ID", hiddenApplicationPageId);
					appDetails.updateRow(pageComponent); 
				}
				pers.update(appDetails);
			}
		}

		// Section components are moved for every device, into the hidden section of the same
		// device configuration.
		if(appSection != null && app.getSectionComponents(appSection).hasNext()) {

			String hiddenSectionLinkName = HIDDENAPPLICATIONPAGENAME;
			SelectQuery selectQuery  = new SelectQueryImpl(new Table("WebApplication"));
			selectQuery.addSelectColumn(new Column("Application_Section", "*"));
			Criteria criteria = ZCCriteria.get(new Column("WebApplication", "LINK_NAME"), appLinkName, 0);
			criteria = criteria.and(ZCCriteria.get(new Column("Application_Section", "SECTION_LINK_NAME"), hiddenSectionLinkName, 0));
			criteria = criteria.and(ZCCriteria.get(new Column("Application_Section", "APP_DEVICE_CONFIG_ID"), appSection.getAppDeviceConfigId(), 0));
			selectQuery.setCriteria(criteria);
			
			Join join = new Join("WebApplication", "App_Device_Config", new String[] { "APPLICATION_ID" },
					new String[] { "APPLICATION_ID" }, 2);
			selectQuery.addJoin(join);
			
			join = new Join("App_Device_Config", "Application_Section", new String[] { "APP_DEVICE_CONFIG_ID" },
					new String[] { "APP_DEVICE_CONFIG_ID" }, 2);
			selectQuery.addJoin(join);

			DataObject appDetails = pers.get(selectQuery);
			Row applicationSection = appDetails.getRow("Application_Section");

			Object hiddenApplicationSectionId ;
			if (applicationSection == null) {
				// A new hidden section is placed one after the highest section sequence number in
				// this device configuration.
				Integer lastSectionLinkId = ZohoCreatorUtil.getLastSequenceNumber(ZohoCreatorUtil.getDeviceConfigId(app.getApplicationId(), deviceType));
				Long currentUserMyUsersId = AppCreatorUtil.getLoginUserZuid().equals("-100") ? AppCreatorUtil.getCurrentUserId(null) : AppCreatorUtil.getCurrentUserId(Long.parseLong(AppCreatorUtil.getLoginUserZuid()));
				String sectionDesc = "";

				Row sectionRow = new Row("Application_Section");
				sectionRow.set("SECTION_NAME", HIDDENAPPLICATIONPAGENAME);
				sectionRow.set("DESCRIPTION", sectionDesc);
				sectionRow.set("SECTION_LINK_NAME", HIDDENAPPLICATIONPAGENAME);
				sectionRow.set("SEQUENCE_NUMBER", ++lastSectionLinkId);
				sectionRow.set("CREATED_DATETIME", System.currentTimeMillis());
				sectionRow.set("MODIFIED_DATETIME", System.currentTimeMillis());
				sectionRow.set("CREATED_BY", currentUserMyUsersId);
				sectionRow.set("MODIFIED_BY", currentUserMyUsersId);
				sectionRow.set("IS_HIDDEN", true);
				sectionRow.set("APP_DEVICE_CONFIG_ID", appSection.getAppDeviceConfigId());
				
				appDetails.addRow(sectionRow);
				hiddenApplicationSectionId = sectionRow.get("SECTION_ID");
				appDetails = ZohoCreatorUtil.getPersistenceLite().add(appDetails);
			} else {
				hiddenApplicationSectionId = applicationSection.get("SECTION_ID");
			}

			if(hiddenApplicationSectionId == null){
				throw new Exception("Hidden Application Section Id is null");
			}
			
			Iterator<Section_Components> sectionComponentsItr = app.getSectionComponents(appSection)  ;
			// Each row moves to the hidden section and keeps its SEQUENCE_NUMBER and IS_HIDDEN
			// values.
			while (sectionComponentsItr.hasNext()) 	{
				Section_Components sectionComp  = sectionComponentsItr.next();
				selectQuery  = new SelectQueryImpl(new Table("WebApplication"));
				selectQuery.addSelectColumn(new Column("Section_Components", "*"));
				criteria = ZCCriteria.get(new Column("WebApplication", "LINK_NAME"), appLinkName, 0);
				criteria = criteria.and(ZCCriteria.get(new Column("Section_Components", "SECTION_ID"), sectionComp.getSectionId(), 0));
				criteria = criteria.and(ZCCriteria.get(new Column("Section_Components", "PAGE_COMPONENT_ID"), sectionComp.getPageComponentId(), 0));
				selectQuery.setCriteria(criteria);
				
				join = new Join("WebApplication", "App_Device_Config", new String[] { "APPLICATION_ID" },
						new String[] { "APPLICATION_ID" }, 2);
				selectQuery.addJoin(join);
				
				join = new Join("App_Device_Config", "Application_Section", new String[] { "APP_DEVICE_CONFIG_ID" },
						new String[] { "APP_DEVICE_CONFIG_ID" }, 2);
				selectQuery.addJoin(join);
				
				join = new Join("Application_Section", "Section_Components", new String[] { "SECTION_ID" },
						new String[] { "SECTION_ID" }, 2);
				selectQuery.addJoin(join);
				appDetails = pers.get(selectQuery);
				Row sectionComponent = appDetails.getRow("Section_Components"); 		
				if(sectionComponent != null) {
					sectionComponent.set("SECTION_ID", hiddenApplicationSectionId);
					appDetails.updateRow(sectionComponent); 
				}
				pers.update(appDetails);
			}
		}
	}

	// components of the deleted section (and web page) are moved to the hidden section (and hidden page) before it is removed
	public static String deleteSection(Long ownerZuid, Long applicationId, String sectionLinkName, int deviceType) throws Exception
	{
		// Unlike the other overload, components are moved to the hidden section and page before
		// the emptiness check, so a section that still holds components can be deleted.
		ZCApplication app = MetaManagerBeanImpl.getInstance().getApplication(applicationId);
		String appLinkName = app.getApplicationLinkName();
		// The section is found by link name on the given device, and the page by the same link
		// name regardless of device.
		Long sectionId = getApplicationSectionId(ownerZuid, appLinkName, sectionLinkName, deviceType);
		
		Persistence pers = PopulationUtil.getPersistence(ownerZuid);
		Long pageId  = getApplicationPageId(ownerZuid, appLinkName, sectionLinkName);
		boolean isWebSectionDelete = deviceType == 1;
		Application_Page appPage = app.getApplicationPageEntity(pageId);
		Application_Section appSection = app.getApplicationSectionEntity(sectionId);
		int seqNo = appSection.getSequenceNumber().intValue();
		List<Long> idList = new ArrayList<Long>();
		idList.add(sectionId);
		
		// The page id is added to the sharing cleanup only for the web, the only device where the
		// page is deleted as well.
		if(isWebSectionDelete) {
			idList.add(pageId);
		}
		// Same hidden-page creation and component move as moveCompsHiddenTemporarily.
		if(isWebSectionDelete && appPage != null && app.getPageComponents(appPage).hasNext()) {
			
			String pageLinkName = HIDDENAPPLICATIONPAGENAME; 
			SelectQuery selectQuery = new  SelectQueryImpl(new Table("WebApplication"));
			selectQuery.addSelectColumn(new Column("Application_Page","*"));
			Criteria criteria = ZCCriteria.get(new Column("WebApplication","LINK_NAME"),appLinkName, 0);
			criteria =  criteria.and(ZCCriteria.get(new Column("Application_Page","PAGE_LINK_NAME"), pageLinkName, 0));
			
			selectQuery.setCriteria(criteria);
			Join join = new Join("WebApplication", "Tab_Layout", new String[] { "LAYOUT_ID" },
					new String[] { "LAYOUT_ID" }, 2);
			selectQuery.addJoin(join);
			
			join = new Join("Tab_Layout", "Application_Page", new String[] { "PAGE_ID" },
					new String[] { "PAGE_ID" }, 2);
			selectQuery.addJoin(join);
			
			DataObject appDetails = pers.get(selectQuery);
			Row applicationPage = appDetails.getRow("Application_Page");

			Object hiddenApplicationPageId ;
			if (applicationPage == null) {
				Long lastPageLinkId = PopulationUtil.getLastPageLinkID();
				Row pageRow = new Row("Application_Page");
				pageRow.set("PAGE_NAME", pageLinkName);
				pageRow.set("DESCRIPTION", pageLinkName);
				pageRow.set("PAGE_LINK_ID", ++lastPageLinkId);
				pageRow.set("PAGE_LINK_NAME", pageLinkName);
				pageRow.set("IS_HIDDEN", true);
				pageRow.set("CREATION_DATE", new Timestamp(System.currentTimeMillis()));
				
				appDetails.addRow(pageRow);
				hiddenApplicationPageId = pageRow.get("PAGE_ID");
				
				Row layoutRow = new Row("Layout");
				appDetails.addRow(layoutRow);

				Row tabLayoutRow = new Row("Tab_Layout");
				tabLayoutRow.set("LAYOUT_ID", app.getWebApplicationEntity().getLayoutId());
				tabLayoutRow.set("PAGE_ID", pageRow.get("PAGE_ID"));
				tabLayoutRow.set("SEQUENCE_NUMBER", IteratorUtils.toList(app.getApplicationPage()).size() + 1);
				tabLayoutRow.set("SUB_LAYOUT_ID", layoutRow.get("LAYOUT_ID"));
				appDetails.addRow(tabLayoutRow);
				appDetails = ZohoCreatorUtil.getPersistenceLite().add(appDetails);
				
				if (!ZohoCreatorUtil.isCreator5App(app)) {
					AppUpdateManager.getInstance().updateModifiedTime(
										Integer.valueOf(PackageConstants.PackageComponentType.SECTION.getIntValue()), 
										(Long) pageRow.get("PAGE_ID"), 
										false);
				}
			} else{
				hiddenApplicationPageId = applicationPage.get("PAGE_ID");
			}
			
			if(hiddenApplicationPageId == null){
				throw new Exception("Hidden Application Page Id is null");
			}
			
			Iterator<Page_Component> pageComponentsItr = app.getPageComponents(appPage)  ;
			while (pageComponentsItr.hasNext()) {

				Page_Component pageComp  = pageComponentsItr.next();
				selectQuery  = new SelectQueryImpl(new Table("WebApplication"));
				selectQuery.addSelectColumn(new Column("Page_Component", "*"));
				
				criteria = ZCCriteria.get(new Column("WebApplication", "LINK_NAME"), appLinkName, 0);
				criteria = criteria.and(ZCCriteria.get(new Column("Page_Component", "PAGE_COMPONENT_ID"), pageComp.getPageComponentId(), 0));
				selectQuery.setCriteria(criteria);
				
				join = new Join("WebApplication", "Tab_Layout", new String[] { "LAYOUT_ID" },
						new String[] { "LAYOUT_ID" }, 2);
				selectQuery.addJoin(join);
				
				join = new Join("Tab_Layout", "Application_Page", new String[] { "PAGE_ID" },
						new String[] { "PAGE_ID" }, 2);
				selectQuery.addJoin(join);
				
				join = new Join("Application_Page", "Page_Component", new String[] { "PAGE_ID" },
						new String[] { "PAGE_ID" }, 2);
				selectQuery.addJoin(join);
				
				appDetails = pers.get(selectQuery);
				Row pageComponent = appDetails.getRow("Page_Component"); 
				if(pageComponent != null)	{
					pageComponent.set("PAGE_ID", hiddenApplicationPageId);
					appDetails.updateRow(pageComponent); 
				}
				pers.update(appDetails);
			}
		}

		// Same hidden-section creation and component move as moveCompsHiddenTemporarily.
		if(appSection != null && app.getSectionComponents(appSection).hasNext()) {

			String hiddenSectionLinkName = HIDDENAPPLICATIONPAGENAME;
			SelectQuery selectQuery  = new SelectQueryImpl(new Table("WebApplication"));
			selectQuery.addSelectColumn(new Column("Application_Section", "*"));
			Criteria criteria = ZCCriteria.get(new Column("WebApplication", "LINK_NAME"), appLinkName, 0);
			criteria = criteria.and(ZCCriteria.get(new Column("Application_Section", "SECTION_LINK_NAME"), hiddenSectionLinkName, 0));
			criteria = criteria.and(ZCCriteria.get(new Column("Application_Section", "APP_DEVICE_CONFIG_ID"), appSection.getAppDeviceConfigId(), 0));
			selectQuery.setCriteria(criteria);
			
			Join join = new Join("WebApplication", "App_Device_Config", new String[] { "APPLICATION_ID" },
					new String[] { "APPLICATION_ID" }, 2);
			selectQuery.addJoin(join);
			
			join = new Join("App_Device_Config", "Application_Section", new String[] { "APP_DEVICE_CONFIG_ID" },
					new String[] { "APP_DEVICE_CONFIG_ID" }, 2);
			selectQuery.addJoin(join);

			DataObject appDetails = pers.get(selectQuery);
			Row applicationSection = appDetails.getRow("Application_Section");

			Object hiddenApplicationSectionId ;
			if (applicationSection == null) {
				Integer lastSectionLinkId = ZohoCreatorUtil.getLastSequenceNumber(ZohoCreatorUtil.getDeviceConfigId(app.getApplicationId(), deviceType));
				Long currentUserMyUsersId = AppCreatorUtil.getLoginUserZuid().equals("-100") ? AppCreatorUtil.getCurrentUserId(null) : AppCreatorUtil.getCurrentUserId(Long.parseLong(AppCreatorUtil.getLoginUserZuid()));
				String sectionDesc = "";

				Row sectionRow = new Row("Application_Section");
				sectionRow.set("SECTION_NAME", HIDDENAPPLICATIONPAGENAME);
				sectionRow.set("DESCRIPTION", sectionDesc);
				sectionRow.set("SECTION_LINK_NAME", HIDDENAPPLICATIONPAGENAME);
				sectionRow.set("SEQUENCE_NUMBER", ++lastSectionLinkId);
				sectionRow.set("CREATED_DATETIME", System.currentTimeMillis());
				sectionRow.set("MODIFIED_DATETIME", System.currentTimeMillis());
				sectionRow.set("CREATED_BY", currentUserMyUsersId);
				sectionRow.set("MODIFIED_BY", currentUserMyUsersId);
				sectionRow.set("IS_HIDDEN", true);
				sectionRow.set("APP_DEVICE_CONFIG_ID", appSection.getAppDeviceConfigId());
				
				appDetails.addRow(sectionRow);
				hiddenApplicationSectionId = sectionRow.get("SECTION_ID");
				appDetails = ZohoCreatorUtil.getPersistenceLite().add(appDetails);
			} else {
				hiddenApplicationSectionId = applicationSection.get("SECTION_ID");
			}

			if(hiddenApplicationSectionId == null){
				throw new Exception("Hidden Application Section Id is null");
			}
			
			Iterator<Section_Components> sectionComponentsItr = app.getSectionComponents(appSection)  ;
			while (sectionComponentsItr.hasNext()) 	{
				Section_Components sectionComp  = sectionComponentsItr.next();
				selectQuery  = new SelectQueryImpl(new Table("WebApplication"));
				selectQuery.addSelectColumn(new Column("Section_Components", "*"));
				criteria = ZCCriteria.get(new Column("WebApplication", "LINK_NAME"), appLinkName, 0);
				criteria = criteria.and(ZCCriteria.get(new Column("Section_Components", "SECTION_ID"), sectionComp.getSectionId(), 0));
				criteria = criteria.and(ZCCriteria.get(new Column("Section_Components", "PAGE_COMPONENT_ID"), sectionComp.getPageComponentId(), 0));
				selectQuery.setCriteria(criteria);
				
				join = new Join("WebApplication", "App_Device_Config", new String[] { "APPLICATION_ID" },
						new String[] { "APPLICATION_ID" }, 2);
				selectQuery.addJoin(join);
				
				join = new Join("App_Device_Config", "Application_Section", new String[] { "APP_DEVICE_CONFIG_ID" },
						new String[] { "APP_DEVICE_CONFIG_ID" }, 2);
				selectQuery.addJoin(join);
				
				join = new Join("Application_Section", "Section_Components", new String[] { "SECTION_ID" },
						new String[] { "SECTION_ID" }, 2);
				selectQuery.addJoin(join);
				appDetails = pers.get(selectQuery);
				Row sectionComponent = appDetails.getRow("Section_Components"); 		
				if(sectionComponent != null) {
					sectionComponent.set("SECTION_ID", hiddenApplicationSectionId);
					appDetails.updateRow(sectionComponent); 
				}
				pers.update(appDetails);
			}
		}
		
		// refresh app object to refreshing the state of web section & page, if hidden page and section are added 
		app = MetaManagerBeanImpl.getInstance().getApplication(applicationId);
		// The emptiness check runs on the reloaded application, so the moves above are seen. If
		// anything was left behind, ERROR is returned and nothing is deleted.
		boolean isContinue = isWebSectionDelete ? appPage != null && !app.getPageComponents(appPage).hasNext() : true;
		if (isContinue && appSection != null && !app.getSectionComponents(appSection).hasNext())
		{
			DataObject userList = AppCreatorAuthUtil.getSharedUsers(idList);
			try {
				AppCreatorAuthUtil.deleteSharingInfoInCassandra(userList , applicationId);
			} catch (Exception ee){
			    LOGGER.log(Level.SEVERE, "Exception", ee);
			}
			Criteria delCrit = ZCCriteria.get(new Column("Application_Section", "SECTION_ID"), sectionId, 0);
			PopulationUtil.getPersistence(ownerZuid).delete(delCrit);
			
			SelectQueryImpl selectQuery = new SelectQueryImpl(new Table("WebApplication"));
			selectQuery.addSelectColumn(new Column("Application_Section", "*"));
			Criteria criteria = ZCCriteria.get(new Column("WebApplication", "LINK_NAME"), appLinkName, 0);
			criteria = criteria.and(ZCCriteria.get(new Column("Application_Section", "APP_DEVICE_CONFIG_ID"), appSection.getAppDeviceConfigId(), 0));
			// Renumbering works as in the other overload: the selected rows, sorted ascending, are
			// numbered on from the deleted section's position.
			selectQuery.setCriteria(criteria.and(ZCCriteria.get(new Column("Application_Section", "SEQUENCE_NUMBER"), Integer.valueOf(seqNo), 5)));
			selectQuery.addSortColumn(new SortColumn("Application_Section", "SEQUENCE_NUMBER", true));
			
			Join join = new Join("WebApplication", "App_Device_Config", new String[] { "APPLICATION_ID" },
					new String[] { "APPLICATION_ID" }, 2);
			selectQuery.addJoin(join);
			
			join = new Join("App_Device_Config", "Application_Section", new String[] { "APP_DEVICE_CONFIG_ID" },
					new String[] { "APP_DEVICE_CONFIG_ID" }, 2);
			selectQuery.addJoin(join);

			DataObject appDetails = pers.get(selectQuery);

			Iterator<Row> rows = appDetails.getRows("Application_Section");
			while (rows.hasNext()) {
				Row row = rows.next();
				if (row.get("SECTION_ID") != sectionId) {
					row.set("SEQUENCE_NUMBER", seqNo++);
					appDetails.updateRow(row);
				}
			}
			pers.update(appDetails);
			if(isWebSectionDelete) {
				delCrit = ZCCriteria.get(new Column("Application_Page", "PAGE_ID"), pageId, 0);
				PopulationUtil.getPersistence(ownerZuid).delete(delCrit);
			}
			// The deletion is recorded as in the other overload, under SECTION with the page id,
			// for apps that are not Creator 5.
			if (!ZohoCreatorUtil.isCreator5App(app)) {
				AppUpdateManager appUpdateManager = AppUpdateManager.getInstance();
				if (appUpdateManager.getIsUpdateNeeded())
				{
					JSONObject moreInfo = new JSONObject();
					moreInfo.put("displayName", isWebSectionDelete ? appPage.getPageName() : appSection.getSectionName());
					moreInfo.put("linkName", isWebSectionDelete ? appPage.getPageLinkName() : appSection.getSectionLinkName());
					appUpdateManager.updateModifiedTime(PackageConstants.PackageComponentType.SECTION, 
							pageId, 
							PackageConstants.PackageComponentStatus.DELETED.getStringValue(),
							null, 
							moreInfo.toString());
				}
			}
			return SUCCESS;
		} 
		else
		{
			return ERROR;
		}
	}

	/**
	 * Returns the id of the first of the app's pages that has this link name, or null when there
	 * is none.
	 */
	public static Long getApplicationPageId(Long ownerZuid, String appLinkName, String pageLinkName) throws DataAccessException {

		Persistence pers = PopulationUtil.getPersistence(ownerZuid);
		SelectQueryImpl selectQuery1 = new SelectQueryImpl(new Table("WebApplication"));
		selectQuery1.addSelectColumn(new Column("Application_Page", "*"));
		
		Criteria criteria1 = ZCCriteria.get(new Column("WebApplication", "LINK_NAME"), appLinkName, 0);
		criteria1 = criteria1.and(ZCCriteria.get(new Column("Application_Page", "PAGE_LINK_NAME"), pageLinkName, 0));
		selectQuery1.setCriteria(criteria1);
		
		Join join1 = new Join("WebApplication", "Tab_Layout", new String[] { "LAYOUT_ID" },
				new String[] { "LAYOUT_ID" }, 2);
		selectQuery1.addJoin(join1);

		join1 = new Join("Tab_Layout", "Application_Page", new String[] { "PAGE_ID" }, new String[] { "PAGE_ID" },
				2);
		selectQuery1.addJoin(join1);

		DataObject appDetails1 = pers.get(selectQuery1);
		Iterator<Row> rows = appDetails1.getRows("Application_Page");
		if (rows.hasNext()) {
			Row row = rows.next();
			return (Long) row.get("PAGE_ID");
		}
		return null;
	}

	/**
	 * Places the new rows after the highest number stored for the section. Rows added to dobj but
	 * not saved yet are not counted.
	 */
	public static void populateSectionComponents(Object sectionId, HashMap pageCompMap, boolean isHidden, DataObject dobj)
			throws DataAccessException {
		Integer lastSecSeqNo = lastSectionSequenceNumber(sectionId);
		SectionUtil.populateSectionComponents(sectionId, pageCompMap, isHidden, dobj, lastSecSeqNo);
		
	}
	
	/**
	 * Adds up to two rows: formid first, then viewid, each taking the next number. With
	 * lastSecSeqNo 4 and both keys present, they get 5 and 6. A missing or null key adds no row,
	 * and only dobj is changed.
	 */
	public static void populateSectionComponents(Object sectionId, HashMap pageCompMap, boolean isHidden, DataObject dobj, int lastSecSeqNo)
			throws DataAccessException {
		if (pageCompMap.containsKey("formid") && pageCompMap.get("formid") != null) {
			Row formRow = new Row("Section_Components");
			formRow.set("SECTION_ID", sectionId);
			formRow.set("SEQUENCE_NUMBER", ++lastSecSeqNo);
			formRow.set("PAGE_COMPONENT_ID", pageCompMap.get("formid"));
			formRow.set("IS_HIDDEN", isHidden);
			dobj.addRow(formRow);
		}
		if (pageCompMap.containsKey("viewid") && pageCompMap.get("viewid") != null) {
			Row viewRow = new Row("Section_Components");
			viewRow.set("SECTION_ID", sectionId);
			viewRow.set("SEQUENCE_NUMBER", ++lastSecSeqNo);
			viewRow.set("PAGE_COMPONENT_ID", pageCompMap.get("viewid"));
			viewRow.set("IS_HIDDEN", isHidden);
			dobj.addRow(viewRow);
		}
	}

	/**
	 * Sorts the section's components by sequence, descending, and returns the first row's number,
	 * which is the highest. Returns 0 when the section has no components or when the query fails;
	 * a failure is logged.
	 */
	public static Integer lastSectionSequenceNumber(Object sectionId) {
		Table table = new Table("Section_Components");
		SelectQueryImpl selectQuery = new SelectQueryImpl(table);
		selectQuery.addSelectColumn(new Column("Section_Components", "*"));
		selectQuery.addSortColumn(new SortColumn("Section_Components", "SEQUENCE_NUMBER", false));
		Criteria crit = ZCCriteria.get(new Column("Section_Components", "SECTION_ID"), sectionId, 0);
		selectQuery.setCriteria(crit);
		selectQuery.setRange(new Range(1, 1));
		DataObject dobj = null;
		try {
			dobj = ZohoCreatorUtil.getCachedPer().get(selectQuery);
			Iterator iter = dobj.getRows("Section_Components");
			if (iter.hasNext()) {
				Row row = (Row) iter.next();
				return (Integer) row.get("SEQUENCE_NUMBER");
			}
		} catch (DataAccessException dae) {
			LOGGER.log(Level.SEVERE,dae.getMessage(),dae);
		}
		return 0;
	}
	
	/**
	 * Only sets the modified fields on the matching row of the given DataObject; nothing happens
	 * when the section is not in it, and the caller saves.
	 */
	public static void updateSectionAsModified(Object sectionId, DataObject dobj) throws DataAccessException {
		Row applicationSectionRow = dobj.getRow("Application_Section", ZCCriteria.get(new Column("Application_Section", "SECTION_ID"), sectionId,0));
		if (applicationSectionRow != null) {
			Long modifiedBy = AppCreatorUtil.getLoginUserZuid().equals("-100") ? AppCreatorUtil.getCurrentUserId(null) : AppCreatorUtil.getCurrentUserId(Long.parseLong(AppCreatorUtil.getLoginUserZuid()));
			applicationSectionRow.set("MODIFIED_BY", modifiedBy);
			applicationSectionRow.set("MODIFIED_DATETIME", System.currentTimeMillis());
			dobj.updateRow(applicationSectionRow);
		}
	}
		
	/**
	 * All three keys must be present for anything to be marked. The web id is used unchecked,
	 * while phone and tablet ids are skipped when null. The update runs either way.
	 */
	public static void updateSectionAsModified(Long appId,HashMap<String,Object> secIdMap) throws MissingMetaObjectException, DataAccessException, Exception {
		DataObject dobj = ZohoCreatorUtil.getAppSectionDO(appId);
		if(secIdMap != null && secIdMap.containsKey("webSectionId") && secIdMap.containsKey("phoneSectionId") && secIdMap.containsKey("tabSectionId")) {
			Object websectionId = secIdMap.get("webSectionId");
			SectionUtil.updateSectionAsModified(websectionId, dobj);
			Object phoneSectionId = secIdMap.get("phoneSectionId");
			if(phoneSectionId != null) {
				SectionUtil.updateSectionAsModified(phoneSectionId, dobj);
			}
			Object tabletSectionId = secIdMap.get("tabSectionId");
			if(tabletSectionId != null) {
				SectionUtil.updateSectionAsModified(tabletSectionId, dobj);
			}
		}
		AppCreatorUtil.getPersistence().update(dobj);
	}	

	/**
	 * Goes from a page id to its link name, then marks the section with that link name on each of
	 * device types 1, 2 and 3 where one exists.
	 */
	public static void updateSectionAsModifiedUsingPageId(Long appId,Long pageId) throws MissingMetaObjectException, DataAccessException, Exception {
		DataObject dobj = ZohoCreatorUtil.getAppSectionDO(appId);
		DataObject pageDobj = AppCreatorUtil.getAllPageDetails(appId);
		// The page row is read without a null check, so pageId must belong to the app.
		Row row = pageDobj.getRow("Application_Page",ZCCriteria.get(new Column("Application_Page", "PAGE_ID"),pageId,0));
		String pageLinkName = (String)row.get("PAGE_LINK_NAME");
		DataObject webDobj = ZohoCreatorUtil.getDeviceSectionDO(appId,1);
		row = webDobj.getRow("Application_Section",ZCCriteria.get(new Column("Application_Section", "SECTION_LINK_NAME"),pageLinkName,0));
		if(row != null) {
			Object webSectionId = row.get("SECTION_ID");
			SectionUtil.updateSectionAsModified(webSectionId, dobj);
		}
		DataObject phoneDobj = ZohoCreatorUtil.getDeviceSectionDO(appId,2);
		row = phoneDobj.getRow("Application_Section",ZCCriteria.get(new Column("Application_Section", "SECTION_LINK_NAME"),pageLinkName,0));
		if(row != null) {
			Object phoneSectionId = row.get("SECTION_ID");
			SectionUtil.updateSectionAsModified(phoneSectionId, dobj);
		}
		DataObject tabDobj = ZohoCreatorUtil.getDeviceSectionDO(appId,3);
		row = tabDobj.getRow("Application_Section",ZCCriteria.get(new Column("Application_Section", "SECTION_LINK_NAME"),pageLinkName,0));
		if(row != null) {
			Object tabletSectionId = row.get("SECTION_ID");
			SectionUtil.updateSectionAsModified(tabletSectionId, dobj);
		}
		AppCreatorUtil.getPersistence().update(dobj);
	}
	
	/**
	 * Marks the given web section, then the phone and tablet sections that share its link name.
	 */
	public static void updateSectionAsModifiedUsingWebSectionId(Long appId,Long websectionId) throws MissingMetaObjectException, DataAccessException, Exception {
		DataObject dobj = ZohoCreatorUtil.getAppSectionDO(appId);
		SectionUtil.updateSectionAsModified(websectionId, dobj);
		// Reads the link name from the same DataObject, so websectionId must be among the app's
		// sections.
		Row row = dobj.getRow("Application_Section",ZCCriteria.get(new Column("Application_Section", "SECTION_ID"),websectionId,0));
		String sectionLinkName = (String)row.get("SECTION_LINK_NAME");
		DataObject phoneDobj = ZohoCreatorUtil.getDeviceSectionDO(appId,2);
		row = phoneDobj.getRow("Application_Section",ZCCriteria.get(new Column("Application_Section", "SECTION_LINK_NAME"),sectionLinkName,0));
		if(row != null) {
			Object phoneSectioId = row.get("SECTION_ID");
			SectionUtil.updateSectionAsModified(phoneSectioId, dobj);
		}
		DataObject tabDobj = ZohoCreatorUtil.getDeviceSectionDO(appId,3);
		row = tabDobj.getRow("Application_Section",ZCCriteria.get(new Column("Application_Section", "SECTION_LINK_NAME"),sectionLinkName,0));
		if(row != null) {
			Object tabletSectioId = row.get("SECTION_ID");
			SectionUtil.updateSectionAsModified(tabletSectioId, dobj);
		}
		AppCreatorUtil.getPersistence().update(dobj);
	}

	/**
	 * Only for device types 2 and 3: when that device has no section rows, they are generated.
	 * Each new section and the section order are then recorded as modified. Returns true only when
	 * sections were generated.
	 */
	public static Boolean populateDefaultDeviceSectionPageComps(ZCApplication app, int deviceType)
			throws MissingMetaObjectException, Exception
	{
		Boolean sectionRefresh = false;
		if (deviceType == 2 || deviceType == 3)
		{
			DataObject dobj = ZohoCreatorUtil.getDeviceSectionDO(app.getApplicationId(), deviceType);
			if (dobj == null || dobj.isEmpty() || dobj.getRow("Application_Section") == null) {
				ZohoCreatorUtil.populateDeviceSectionAndPageComp(app, deviceType);
				sectionRefresh = true;
				// The application is reloaded so that the sections just generated are visible.
				app = MetaManagerBeanImpl.getInstance().getApplication(app.getApplicationId());
				List<Application_Section> appSections = MetaManagerBeanImpl.getInstance().getApplication(app.getApplicationLinkName()).getApplicationSectionList(deviceType);
				for (Application_Section section : appSections)
				{
					AppUpdateManager.getInstance().updateModifiedTime(Integer.valueOf(PackageUtil.getPackageComponentTypeForDevice(deviceType).getIntValue()), section.getSectionId(), false);
				}
				AppUpdateManager.getInstance().updateModifiedTime(PackageConstants.PackageComponentType.SECTIONORDER, 
														MetaManagerBeanImpl.getInstance().getApplication(app.getApplicationLinkName()).getApplicationId(), 
														PackageConstants.PackageComponentStatus.MODIFIED.getStringValue(), 
														null, 
														null);
			}
		}
		return sectionRefresh;
	}

	/**
	 * Runs after a component is removed from a section. A section that still exists has its
	 * component numbers adjusted; a removed section is recorded as deleted.
	 */
	public static void handleSectionDeletion(Long sectionId, ZCApplication app, int deviceType) throws Exception
	{
		AppUpdateManager appUpdateManager = AppUpdateManager.getInstance();
		// The entity is read before the removal check, so its name is available even after the
		// section is gone.
		Application_Section app_Section = app.getApplicationSectionEntity(sectionId);
		JSONObject sectionDeletionInfo = new JSONObject();
		boolean isApplicatioSectionRemoved = ZohoCreatorUtil.isApplicationSectionRemoved(sectionId, app);
		// The deletion details are only filled in when package updates are needed, which is also
		// the only case where they are used below.
		if (appUpdateManager.getIsUpdateNeeded())
		{
			sectionDeletionInfo.put("displayName", app_Section.getSectionName());
			sectionDeletionInfo.put("linkName", app_Section.getSectionLinkName());
			sectionDeletionInfo.put("deviceType", deviceType);
		}

		if (!isApplicatioSectionRemoved)
		{
			ZohoCreatorUtil.adjustSectionComponentSequenceNumber(sectionId);
		}
		else
		{
			// The deletion is recorded here only for Creator 5 apps; other apps record it in
			// handleAppMenuDisabledSectionDeletion.
			if (appUpdateManager.getIsUpdateNeeded() && ZohoCreatorUtil.isCreator5App(app))
			{
				appUpdateManager.updateModifiedTime(	
									PackageUtil.getPackageComponentTypeForDevice(deviceType),
									sectionId, 
									PackageConstants.PackageComponentStatus.DELETED.getStringValue(),
									null, 
									sectionDeletionInfo.toString());
			}
		}
		// Independently of the recording above, a removed section of an IDE app with the new
		// sandbox enabled is also listed as a deleted component, under the device-specific section
		// type.
		if(isApplicatioSectionRemoved && FeatureStatusUtil.isNewSandboxEnabled() && 
				EnvironmentUtil.isIdeApp(app.getApplicationId()))
		{
			AppUpdateManager.getInstance(app.getApplicationId())
				.updateDeletedComponents(
						com.zoho.creator.packages.v2.util.PackageConstants.getPackageComponentTypeForDeviceSection(deviceType), 
						sectionId, 
						null);
		}
	}
	
	/**
	 * Section cleanup after a form's page component is removed in an app without app menu. The
	 * mobile and tablet ids may be null. Creator 5 apps skip it while an ADLM publish runs; other
	 * apps record the removed section of the form's page.
	 */
	public static void handleAppMenuDisabledSectionDeletion(ZCApplication app, ZCForm form, Long webSectionId, Long mobileSectionId, Long tabletSectionId) throws Exception
	{
		if (ZohoCreatorUtil.isCreator5App(app))
		{
			// Nothing is done while an ADLM publish runs. Otherwise each non-null section id is
			// handled with device type 1 for web, 2 for mobile and 3 for tablet.
			if (!(Boolean) AppScriptUtil.isADLMPublish.get())
			{
				if (webSectionId != null)
				{
					handleSectionDeletion(webSectionId, app, 1);
				}
				if (mobileSectionId != null)
				{
					handleSectionDeletion(mobileSectionId, app, 2);
				}
				if (tabletSectionId != null)
				{
					handleSectionDeletion(tabletSectionId, app, 3);
				}
			}
		}
		else if (webSectionId != null && form.getPageId() != null && form.getPageId() != 0 && ZohoCreatorUtil.isApplicationSectionRemoved(webSectionId, app) && AppUpdateManager.getInstance().getIsUpdateNeeded())
		{
			Application_Page page = app.getApplicationPageEntity(form.getPageId());
			JSONObject sectionDeletionInfo = new JSONObject();
			sectionDeletionInfo.put("displayName", page.getPageName());
			sectionDeletionInfo.put("linkName", page.getPageLinkName());
			AppUpdateManager.getInstance().updateModifiedTime(PackageConstants.PackageComponentType.SECTION, form.getPageId(), PackageConstants.PackageComponentStatus.DELETED.getStringValue(), null, sectionDeletionInfo.toString());
		}
	}

	/**
	 * One reference entry per component still placed in the section.
	 */
	public static List<HashMap<String, Object>> getSectionComponents(Long sectionId, ZCApplication app) throws Exception
	{
		List<HashMap<String, Object>> compRefList = new ArrayList<>();
		// A null id, or an id with no section, gives an empty list. Components whose page
		// component is gone are skipped.
		Application_Section appSection = sectionId == null ? null : app.getApplicationSectionEntity(sectionId);
		if (appSection != null)
		{
			Iterator<Section_Components> sectionComponents = app.getSectionComponents(appSection);
			while (sectionComponents.hasNext())
			{
				Page_Component pageComponent = app.getPageComponentEntity(sectionComponents.next().getPageComponentId());
				if (pageComponent != null)
				{
					// Entries are tagged section_component_reference so that callers can tell them
					// apart from page references.
					compRefList.add(getComponentRefMap(app, pageComponent, "section_component_reference"));
				}
			}
		}
		return compRefList;
	}

	/**
	 * One reference entry per component still placed on the application page.
	 */
	public static List<HashMap<String, Object>> getAppPageComponents(Long appPageId, ZCApplication app) throws Exception
	{
		List<HashMap<String, Object>> compRefList = new ArrayList<>();
		Application_Page appPage = appPageId == null ? null : app.getApplicationPageEntity(appPageId);
		if (appPage != null)
		{
			Iterator<Page_Component> pageComponents = app.getPageComponents(appPage);
			while (pageComponents.hasNext())
			{
				// Every component on the page is included and tagged page_component_reference.
				compRefList.add(getComponentRefMap(app, pageComponents.next(), "page_component_reference"));
			}
		}
		return compRefList;
	}

	/**
	 * Names are HTML-encoded, while component and application ids are stored as they are.
	 */
	private static HashMap<String, Object> getComponentRefMap(ZCApplication app, Page_Component pageComponent, String referenceType)
	{
		HashMap<String, Object> refMap = new HashMap<>();
		refMap.put("reference_type", referenceType);
		refMap.put("component_id", pageComponent.getPageComponentId());
		refMap.put("component_link_name", IAMEncoder.encodeHTML(pageComponent.getComponentName()));
		refMap.put("component_display_name", IAMEncoder.encodeHTML(pageComponent.getDisplayName()));
		refMap.put("app_display_name", IAMEncoder.encodeHTML(app.getApplicationName()));
		refMap.put("app_link_name", IAMEncoder.encodeHTML(app.getApplicationLinkName()));
		refMap.put("app_id", app.getApplicationId());
		return refMap;
	}

	public static String getUniquePageLinkName(Long appID, String pageLinkName) throws DataAccessException
	{
		DataObject appPageDO = AppCreatorUtil.getAppPages(appID);
		// The name is cleaned and keywords are replaced, and a blank result becomes "page". Digits
		// 1, 2, 3 and so on are then appended to that base until no page uses the name. If
		// "orders" and "orders1" exist, "orders2" is returned.
		pageLinkName = NameUtil.getValidDelugeLinkName(pageLinkName);
		pageLinkName = AppCreatorUtil.replaceDelugeKeywords(pageLinkName, SECTION_LINK_NAME);
		if (pageLinkName.trim().length() == 0)
			{ pageLinkName = SECTION_LINK_NAME; }
		int pageCount = 0;
		Criteria pageLinkCri = ZCCriteria.get(new Column("Application_Page", "PAGE_LINK_NAME"), pageLinkName, 0);
		String tempPageLinkName = pageLinkName;
		Row pageRow = appPageDO.getRow("Application_Page", pageLinkCri);
		while (pageRow != null)
		{
			// The counter is appended to the cleaned base each time, so suffixes never pile up, as
			// in "orders12".
			tempPageLinkName = pageLinkName + (++pageCount);
			pageLinkCri = ZCCriteria.get(new Column("Application_Page", "PAGE_LINK_NAME"), tempPageLinkName, 0);
			pageRow = appPageDO.getRow("Application_Page", pageLinkCri);
		}
		return tempPageLinkName;
	}
	
	/**
	 * Same cleaning and numbering as getUniquePageLinkName, but uniqueness is checked only among
	 * sections of the given device's configuration.
	 */
	public static String getUniqueAppSectionLinkName(Long appID, String sectionLinkName, int device) throws DataAccessException
	{
		DataObject appSecDO = ZohoCreatorUtil.getAppSectionDO(appID);
		Long appDeviceConfId = ZohoCreatorUtil.getDeviceConfigId(appID, device);
		sectionLinkName = NameUtil.getValidDelugeLinkName(sectionLinkName);
		sectionLinkName = AppCreatorUtil.replaceDelugeKeywords(sectionLinkName, SECTION_LINK_NAME);
		if (sectionLinkName.trim().length() == 0)
			{ sectionLinkName = SECTION_LINK_NAME; }
		int sectionCount = 0;
		String tempSectionLinkName = sectionLinkName;
		Criteria sectionLinkCri = ZCCriteria.get(new Column("Application_Section", "SECTION_LINK_NAME"), sectionLinkName, 0);
		sectionLinkCri = sectionLinkCri.and(ZCCriteria.get(new Column("Application_Section", "APP_DEVICE_CONFIG_ID"), appDeviceConfId, 0));
		Row sectionRow = appSecDO.getRow("Application_Section", sectionLinkCri);
		while (sectionRow != null)
		{
			tempSectionLinkName = sectionLinkName + (++sectionCount);
			sectionLinkCri = ZCCriteria.get(new Column("Application_Section", "SECTION_LINK_NAME"), tempSectionLinkName, 0);
			sectionLinkCri = sectionLinkCri.and(ZCCriteria.get(new Column("Application_Section", "APP_DEVICE_CONFIG_ID"), appDeviceConfId, 0));
			sectionRow = appSecDO.getRow("Application_Section", sectionLinkCri);
		}
		return tempSectionLinkName;
	}

	/**
	 * For each id, in array order, this looks for a Section_Components row of that component in
	 * any section of this app on this device type. When none exists, a visible row is appended to
	 * sectionId with the next number and saved at once.
	 */
	private static void createSectionComponentEntry(Long ownerZuid, String appLinkName, Long sectionId, Object[] compIds, int deviceType) throws DataAccessException {

		int compIdsSize = compIds.length;
		SelectQueryImpl selectQuery = new SelectQueryImpl(new Table("WebApplication"));
		selectQuery.addSelectColumn(new Column("App_Device_Config", "DEVICE_TYPE"));
		selectQuery.addSelectColumn(new Column("Section_Components", "*"));
		Join join = new Join("WebApplication", "App_Device_Config", new String[] { "APPLICATION_ID" },
				new String[] { "APPLICATION_ID" }, 2);
		selectQuery.addJoin(join);
		
		join = new Join("App_Device_Config", "Application_Section", new String[] { "APP_DEVICE_CONFIG_ID" },
				new String[] { "APP_DEVICE_CONFIG_ID" }, 2);
		selectQuery.addJoin(join);

		join = new Join("Application_Section", "Section_Components", new String[] { "SECTION_ID" },
				new String[] { "SECTION_ID" }, 2);
		selectQuery.addJoin(join);

		Persistence pers = PopulationUtil.getPersistence(ownerZuid);
		// Counts down from the array length, so compIds.length - compIdsSize walks the indexes 0,
		// 1, 2 and so on in order.
		for (; compIdsSize != 0; compIdsSize--) {
			Long pageComponentId = (Long) compIds[compIds.length - compIdsSize];

			Criteria criteria = ZCCriteria.get(new Column("WebApplication", "LINK_NAME"), appLinkName, 0);
			criteria = criteria.and(ZCCriteria.get(new Column("App_Device_Config", "DEVICE_TYPE"), Integer.valueOf(deviceType), 0));
			criteria = criteria.and(ZCCriteria.get(new Column("Section_Components", "PAGE_COMPONENT_ID"), pageComponentId, 0));
			// The same query object is reused; only its criteria change for each component.
			selectQuery.setCriteria(criteria);

			DataObject appDetails = pers.get(selectQuery);

			Row row = appDetails.getRow("Section_Components");
			if (row == null) {
				Integer lastSecSeqNo = lastSectionSequenceNumber(sectionId);
				row = new Row("Section_Components");
				row.set("SECTION_ID", sectionId);
				row.set("SEQUENCE_NUMBER", ++lastSecSeqNo);
				row.set("PAGE_COMPONENT_ID", pageComponentId);
				row.set("IS_HIDDEN", false);

				appDetails.addRow(row);
				pers.update(appDetails);
			}
		}
	}
	
	/**
	 * Maps section id, as a string, to sequence number for the visible sections of the device;
	 * hidden sections are left out.
	 */
	public static JSONObject getSectionIdsWithSeqNumber(Long appId, int deviceType) throws Exception 
	{
		JSONObject jobj  = new JSONObject();
		ZCApplication app = MetaManagerBeanImpl.getInstance().getApplication(appId);
		Iterator<Application_Section> appSectionItr = app.getApplicationSectionItr(deviceType);
		while (appSectionItr.hasNext())
		{
			Application_Section appSection = appSectionItr.next();
			if(appSection.getIsHidden())
			{
				continue;
			}
			jobj.put(appSection.getSectionId().toString(), appSection.getSequenceNumber());
		}
		return jobj;
	}
	
	/**
	 * Same as getSectionIdsWithSeqNumber but keyed by link name; a later section with a repeated
	 * link name overwrites the earlier one.
	 */
	public static JSONObject getSectionNamesWithSeqNumber(Long appId, int deviceType) throws Exception 
	{
		JSONObject jobj  = new JSONObject();
		ZCApplication app = MetaManagerBeanImpl.getInstance().getApplication(appId);
		Iterator<Application_Section> appSectionItr = app.getApplicationSectionItr(deviceType);
		while (appSectionItr.hasNext())
		{
			Application_Section appSection = appSectionItr.next();
			if(appSection.getIsHidden())
			{
				continue;
			}
			jobj.put(appSection.getSectionLinkName(), appSection.getSequenceNumber());
		}
		return jobj;
	}
	
	/**
	 * Describes every section of the device, hidden ones included, with its components. Component
	 * numbers are one less than stored, the form that updateSectionPageCompDetails takes back in.
	 */
	public static JSONArray getSectionPageCompDetails(Long appId, int deviceType) throws Exception
	{
		JSONArray resultJson  = new JSONArray();
		ZCApplication app = MetaManagerBeanImpl.getInstance().getApplication(appId);
		Iterator<Application_Section> appSectionItr = app.getApplicationSectionItr(deviceType);
		while (appSectionItr.hasNext())
		{
			Application_Section appSection = appSectionItr.next();
			JSONObject sectionPageCompDetails = new JSONObject();
			Iterator<Section_Components> secComponentsItr = app.getSectionPageComponents(appSection.getSectionId());
			JSONArray sectionComponentsArray = new JSONArray();
			while (secComponentsItr.hasNext())
			{
				Section_Components secComp = secComponentsItr.next();
				Page_Component pageComponent = app.getPageComponentEntity(secComp.getPageComponentId());
				JSONObject sectionComponentsDetails  = new JSONObject();
				// A component stored at 3 is written as 2; updateSectionPageComponentsOrder adds
				// the one back when the value is saved.
				sectionComponentsDetails.put("sequenceNumber", secComp.getSequenceNumber()-1);
				sectionComponentsDetails.put("componentName", pageComponent.getComponentName());
				sectionComponentsDetails.put("isHidden", secComp.getIsHidden());
				sectionComponentsArray.put(sectionComponentsDetails);
			}
			sectionPageCompDetails.put("isHidden", appSection.getIsHidden());
			sectionPageCompDetails.put("displayName", appSection.getSectionName());
			sectionPageCompDetails.put("linkName", appSection.getSectionLinkName());
			sectionPageCompDetails.put("deviceType", deviceType);
			sectionPageCompDetails.put("sectionComponents", sectionComponentsArray);
			resultJson.put(sectionPageCompDetails);
		}
		return resultJson;
	}
	
	/**
	 * Single-section form of the method above, with the same output shape.
	 */
	public static JSONObject getSectionPageCompDetails(Long appId, Long sectionId, int deviceType) throws Exception
	{
		ZCApplication app = MetaManagerBeanImpl.getInstance().getApplication(appId);
		Application_Section appSection = app.getApplicationSectionDeviceEntity(sectionId, deviceType);
		JSONObject sectionPageCompDetails = new JSONObject();
		Iterator<Section_Components> secComponentsItr = app.getSectionPageComponents(sectionId);
		JSONArray sectionComponentsArray = new JSONArray();
		while (secComponentsItr.hasNext())
		{
			Section_Components secComp = secComponentsItr.next();
			Page_Component pageComponent = app.getPageComponentEntity(secComp.getPageComponentId());
			JSONObject sectionComponentsDetails  = new JSONObject();
			sectionComponentsDetails.put("sequenceNumber", secComp.getSequenceNumber()-1);
			sectionComponentsDetails.put("componentName", pageComponent.getComponentName());
			sectionComponentsDetails.put("isHidden", secComp.getIsHidden());
			sectionComponentsArray.put(sectionComponentsDetails);
		}
		sectionPageCompDetails.put("isHidden", appSection.getIsHidden());
		sectionPageCompDetails.put("displayName", appSection.getSectionName());
		sectionPageCompDetails.put("linkName", appSection.getSectionLinkName());
		sectionPageCompDetails.put("deviceType", deviceType);
		sectionPageCompDetails.put("sectionComponents", sectionComponentsArray);
		return sectionPageCompDetails;
	}
	
	/**
	 * Applies section layouts in the shape produced by getSectionPageCompDetails. Components are
	 * given by name and converted to ids, each section is reordered, and then each component's
	 * hidden flag is restored.
	 */
	public static void updateSectionPageCompDetails(Long ownerZuid, Long appId, JSONArray sectionPageCompArray) throws Exception 
	{
		ZCApplication app = MetaManagerBeanImpl.getInstance().getApplication(appId);
		String appLinkName = app.getApplicationLinkName();
		for (int index = 0; index < sectionPageCompArray.length(); index++)
		{
			JSONObject oneSectionObject  = sectionPageCompArray.optJSONObject(index);
			// Empty objects are skipped; any other entry must have deviceType, linkName and
			// sectionComponents.
			if(oneSectionObject.length() == 0)
			{
				continue;
			}
			int deviceType = oneSectionObject.getInt("deviceType");
			String sectionLinkName = oneSectionObject.getString("linkName");
			JSONArray eachComponentArray = oneSectionObject.getJSONArray("sectionComponents");
			HashMap<Long, Integer> pageComponentIdVsSequenceNumber = new HashMap<Long, Integer>();
			HashMap<Long, Boolean> pageComponentIdVsIsHidden = new HashMap<Long, Boolean>();
			for (int componentIndex = 0; componentIndex < eachComponentArray.length(); componentIndex++)
			{
				JSONObject componentJson = eachComponentArray.getJSONObject(componentIndex);
				Page_Component pageComponent = app.getPageComponentEntity(componentJson.getString("componentName"));
				pageComponentIdVsSequenceNumber.put(pageComponent.getPageComponentId(), componentJson.getInt("sequenceNumber"));
				pageComponentIdVsIsHidden.put(pageComponent.getPageComponentId(), componentJson.getBoolean("isHidden"));
			}
			// The reorder sets every listed component visible, which is why the IS_HIDDEN values
			// are applied afterwards and not before.
			updateSectionPageComponentsOrder(ownerZuid, appLinkName, sectionLinkName, pageComponentIdVsSequenceNumber, deviceType);
			
			// The section id is looked up again by link name, because the reorder only returns
			// after it has placed the components.
			Long sectionId = getApplicationSectionId(ownerZuid, appLinkName, sectionLinkName, deviceType);
			
			SelectQueryImpl selectQuery = new SelectQueryImpl(new Table("Section_Components"));
			selectQuery.addSelectColumn(new Column("Section_Components", "SECTION_ID"));
			selectQuery.addSelectColumn(new Column("Section_Components", "PAGE_COMPONENT_ID"));
			selectQuery.addSelectColumn(new Column("Section_Components", "IS_HIDDEN"));
			selectQuery.addSelectColumn(new Column("Section_Components", "SEQUENCE_NUMBER"));
			Criteria crit = ZCCriteria.get(new Column("Section_Components", "SECTION_ID"), sectionId, 0)
					.and(ZCCriteria.get(new Column("Section_Components", "PAGE_COMPONENT_ID"), pageComponentIdVsIsHidden.keySet().toArray(), 8));
			selectQuery.setCriteria(crit);
			DataObject dobj = AppCreatorUtil.getPersistence().get(selectQuery);
			Iterator<Row> rows = dobj.getRows("Section_Components");
			while (rows.hasNext())
			{
				Row eachRow = rows.next();
				eachRow.set("IS_HIDDEN", pageComponentIdVsIsHidden.get(eachRow.get("PAGE_COMPONENT_ID")));
				dobj.updateRow(eachRow);
			}
			ZohoCreatorUtil.getPersistence().update(dobj);
		}
	}
	
	/**
	 * Ids of every section on the device, hidden ones included, in the order the meta object
	 * returns them.
	 */
	public static List<Long>  getSectiontIdList(Long appId, int deviceType) throws Exception
	{
		ZCApplication app = MetaManagerBeanImpl.getInstance().getApplication(appId);
		List<Long> sectionIdList = new ArrayList<Long>();
		Iterator<Application_Section> appSectionItr = app.getApplicationSectionItr(deviceType);
		while (appSectionItr.hasNext())
		{
				Application_Section appSection = appSectionItr.next();
				sectionIdList.add(appSection.getSectionId());
		}
		return sectionIdList;
	}
	
	/**
	 * Maps each given page component id to its section id on the device. A value can be null, the
	 * case the migration above checks for.
	 */
	public static Map<Long,Long> getSectionPageComponentIdMap(Long appId,List<Long> pageCompIdList, int deviceType) throws Exception
	{
		ZCApplication  app = MetaManagerBeanImpl.getInstance().getApplication(appId);
	    Map<Long,Long> sectionPageCompMap = new HashMap<Long, Long>();
		Iterator<Long> pageCompIdsItr = pageCompIdList.iterator();
		while (pageCompIdsItr.hasNext())
		{
			Long pageCompId = pageCompIdsItr.next();
			sectionPageCompMap.put(pageCompId,app.getPageCompSectionId(pageCompId, deviceType));
		}
		return sectionPageCompMap;
	}
	
	/**
	 * Registers every component placed in the given section as a dependency of that section's
	 * package component.
	 */
	public static void fillDependency(DependencyHolder dependencyHolderObj) throws Exception
	{
		Long appId = dependencyHolderObj.getAppId();
        Long sectionId = dependencyHolderObj.getComponentId();
        int deviceType = dependencyHolderObj.getDeviceType();
        ZCApplication app = MetaManagerBeanImpl.getInstance().getApplication(appId);
        Application_Section appSection = app.getApplicationSectionDeviceEntity(sectionId, deviceType);
		// A section id that is not found on the device adds nothing.
		if (appSection != null)
		{
			Iterator<Section_Components> sectionCompItr = app.getSectionComponents(appSection);
			while (sectionCompItr.hasNext())
			{
				Section_Components sectionCompRow = sectionCompItr.next();
				Page_Component pageComponentEntity = app.getPageComponentEntity(sectionCompRow.getPageComponentId());
				if(pageComponentEntity != null)
				{
					Long pageCompId = sectionCompRow.getPageComponentId();
					// The types are tested in order: form, page, report, view. The first match
					// decides the type, and a component that matches none of them is not
					// registered.
					if(app.getAppComponentsDetails().isForm(pageCompId)){
						dependencyHolderObj.addUnReflectiveComponent(appId, com.zoho.creator.packages.v2.util.PackageConstants.CreatorComponentType.FORM, pageCompId);
					}else if(app.getAppComponentsDetails().isPage(pageCompId)){
						dependencyHolderObj.addUnReflectiveComponent(appId, com.zoho.creator.packages.v2.util.PackageConstants.CreatorComponentType.PAGE, pageCompId);
					}else if(app.getAppComponentsDetails().isReport(pageCompId)){
						dependencyHolderObj.addUnReflectiveComponent(appId, com.zoho.creator.packages.v2.util.PackageConstants.CreatorComponentType.REPORT, pageCompId);
					}else if(app.getAppComponentsDetails().isView(pageCompId)){
						dependencyHolderObj.addUnReflectiveComponent(appId, com.zoho.creator.packages.v2.util.PackageConstants.CreatorComponentType.VIEW, pageCompId);
					}
				}
			}
		}
	}

}
