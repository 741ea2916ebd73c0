/*
 * Applies package changes to an application's sections and reports on them. It lists a device
 * type's section IDs, creates sections, reorders sections and their pages, reorders the components
 * inside sections, renames and deletes sections, and renders before/after script text for a diff.
 * The write methods read the target application from the JSON they receive and hand the actual
 * change to PopulationBean or SectionUtil. getComponentsList and getMetaData walk the same
 * sections with the same filter, so their results line up. getDiffContent calls getCompArray to
 * list a section's visible components in sequence order, once for the current app and once for the
 * published counterpart in the target app.
 */
package com.zoho.creator.packages.v2.sandboxoperations;

import com.adventnet.appcreator.util.SecurityUtil;
import com.adventnet.appcreator.util.SpaceUtil;
import com.adventnet.mfw.bean.BeanUtil;
import com.adventnet.persistence.DataAccessException;
import com.zoho.creator.deluge.util.GenerateScript;
import com.zoho.creator.edit.application.bean.ApplicationBean;
import com.zoho.creator.edit.bean.PopulationBean;
import com.zoho.creator.edit.util.SectionUtil;
import com.zoho.creator.entitymodel.appcreator.Application_Page;
import com.zoho.creator.entitymodel.appcreator.Application_Section;
import com.zoho.creator.entitymodel.appcreator.Page_Component;
import com.zoho.creator.entitymodel.appcreator.Published_Component;
import com.zoho.creator.entitymodel.appcreator.Section_Components;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.packages.v2.util.PackageConstants;
import com.zoho.creator.packages.v2.util.PackageConstants.DeviceType;
import com.zoho.creator.packages.v2.util.PackageConstants.PackageComponentTypes;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SectionOperation extends PatchOperations{
	
	/**
	 * Used only by setSectionComponentOrder, which logs a failure and then rethrows it.
	 */
	private static Logger logger = Logger.getLogger(SectionOperation.class.getName());

	@Override
	public List<Long> getComponentsList(PackageComponentTypes packageComponentType,ZCApplication app) throws DataAccessException {
		List<Long> componentIdList=new ArrayList<Long>();
		// The package component type decides which device's sections are walked.
		Iterator<Application_Section> sections=app.getApplicationSectionItr(PackageConstants.getDeviceType(packageComponentType).getIntValue());
		while(sections.hasNext()){
			Application_Section sec=sections.next();
			// A hidden section is dropped only when its link name is one of these three; every
			// other hidden section, and every visible one, is listed.
			if(sec.getIsHidden())
			{
				if(sec.getSectionLinkName().equals("SharedAnalytics_Section")
						||sec.getSectionLinkName().equals("Blueprint_Components")
						||sec.getSectionLinkName().equals("Integration_Components"))
					continue;
			}
			componentIdList.add(sec.getSectionId());			
		}
		return componentIdList;
	}
	
	/**
	 * Expects targetAppID, deviceType as a DeviceType name string, displayName, linkName and
	 * isHidden; PopulationBean creates the section.
	 */
	public void addSection(JSONObject sectionObject) throws Exception
	{
		PopulationBean populatePageBean = (PopulationBean)BeanUtil.lookup("PopulationBean");
		ZCApplication zcapp = MetaManagerBeanImpl.getInstance().getApplication(sectionObject.getLong("targetAppID"));
		DeviceType deviceType=DeviceType.valueOf(sectionObject.getString("deviceType"));
		populatePageBean.addSection(zcapp, sectionObject.getString("displayName"), sectionObject.getString("linkName"), deviceType.getIntValue(), sectionObject.getBoolean("isHidden"));	
	}

	/**
	 * Expects sectionOrderObj shaped as device name to (section link name to sequence number),
	 * e.g. {"WEB": {"Home": 1, "Reports": 2}}. Each device key gets its own section update, and
	 * for WEB a matching page update.
	 */
	@SuppressWarnings("rawtypes")
	public void sectionOrder(JSONObject orderOperationObj) throws Exception, JSONException {
		JSONObject sectionOrderObj = orderOperationObj.getJSONObject("sectionOrderObj");
		Iterator jsonObjKeys = sectionOrderObj.keys();
		ZCApplication zcapp = MetaManagerBeanImpl.getInstance().getApplication(orderOperationObj.getLong("targetAppID"));
		HashMap<Long, Integer> sectionIDvsSequenceNo;
		HashMap<Long, Integer> pageIDvsSequenceNo;
		Long sectionId=null;
		String sectionLinkName="";
		while(jsonObjKeys.hasNext()){
			// Both maps are rebuilt for each device key, so one device's sequence numbers never
			// reach another device's update.
			sectionIDvsSequenceNo = new HashMap<Long, Integer>();
			pageIDvsSequenceNo = new HashMap<Long, Integer>();
			String deviceTypeString = (String) jsonObjKeys.next();
			DeviceType deviceType = DeviceType.valueOf(deviceTypeString);
			JSONObject deviceSection = sectionOrderObj.getJSONObject(deviceTypeString);
			Iterator sectionKeys = deviceSection.keys();
			HashMap<String,Long>sectionNameVsSectionId=new HashMap<String,Long>();
			// A link-name-to-ID lookup is built once per device from that device's existing
			// sections, so each requested link name costs one map lookup.
			Iterator<Application_Section> sectionIterator=zcapp.getApplicationSectionItr(deviceType.getIntValue());
			while(sectionIterator.hasNext())
			{
				Application_Section appSec=sectionIterator.next();
				sectionNameVsSectionId.put(appSec.getSectionLinkName(),appSec.getSectionId());
			}
			while(sectionKeys.hasNext()){
				sectionLinkName = (String) sectionKeys.next();
				int sequenceId = (int) deviceSection.getInt(sectionLinkName);
				sectionId = sectionNameVsSectionId.get(sectionLinkName);
				sectionIDvsSequenceNo.put(sectionId, sequenceId);
				// For the web device, each section link name is also looked up as a page, and the
				// page gets the same sequence number as its section.
				if(deviceType.equals(DeviceType.WEB)){
					Application_Page appPage=zcapp.getApplicationPageEntity(sectionLinkName);
					pageIDvsSequenceNo.put(appPage.getPageId(),sequenceId);
				}
			}
			// A device object with no entries leads to no update call.
			if(sectionIDvsSequenceNo.size() > 0)
			{
				ApplicationBean appBean = new ApplicationBean();
				appBean.setAppLinkName(zcapp.getApplicationLinkName());
				appBean.setOwnerZUID(orderOperationObj.getLong("zuid"));
				PopulationBean populateSectionDetails = (PopulationBean)BeanUtil.lookup("PopulationBean");
				populateSectionDetails.updateSectionOrder(appBean, sectionIDvsSequenceNo, deviceType.getIntValue());
				if(pageIDvsSequenceNo.size() > 0)
				{
					populateSectionDetails.updatePageOrder(appBean, pageIDvsSequenceNo);
				}
			}
		}
	}

	/**
	 * Expects sectionComponentOrder as an array of section objects, each with linkName, an int
	 * deviceType and sectionComponents entries {componentName, sequenceNumber}. Each section is
	 * saved by its own SectionUtil call, so a failure partway leaves the earlier sections already
	 * reordered.
	 */
	public void setSectionComponentOrder(JSONObject componentOrderJson) throws JSONException,Exception {
		try{
			JSONArray sectionComponentArray = componentOrderJson.getJSONArray("sectionComponentOrder");
			ZCApplication zcapp = MetaManagerBeanImpl.getInstance().getApplication(componentOrderJson.getLong("targetAppID"));
			String appLinkName = zcapp.getApplicationLinkName();
			for(int index=0;index<sectionComponentArray.length();index++){
				JSONObject oneSectionObject = sectionComponentArray.optJSONObject(index);
				// Empty section objects are skipped without error.
				if(oneSectionObject.length()==0){
					continue;
				}
				JSONArray eachComponentArray =oneSectionObject.getJSONArray("sectionComponents");
				HashMap<Long,Integer> pageComponentIdVsSequenceNumber = new HashMap<Long,Integer>();
				for(int componentIndex=0;componentIndex<eachComponentArray.length();componentIndex++)
				{
					JSONObject componentJson = eachComponentArray.getJSONObject(componentIndex);
					Page_Component pageComponent = zcapp.getPageComponentEntity(componentJson.getString("componentName"));
					// A component name is resolved to its page-component ID; e.g. {componentName:
					// "Orders", sequenceNumber: 3} becomes that component's ID mapped to 3.
					pageComponentIdVsSequenceNumber.put(pageComponent.getPageComponentId(),componentJson.getInt("sequenceNumber"));
				}
				SectionUtil.updateSectionPageComponentsOrder(componentOrderJson.getLong("zuid"),appLinkName,oneSectionObject.getString("linkName"),pageComponentIdVsSequenceNumber,oneSectionObject.getInt("deviceType"));
			}
		}catch(JSONException ex){
			logger.log(Level.SEVERE, "Error thrown at JSON Exception SectionComponentOrder method in SectionOperation");
			throw ex;
		}catch(Exception ex){
			logger.log(Level.SEVERE, "Error thrown at Exception SectionComponentOrder method in SectionOperation");
			throw ex;
		}
	}

	/**
	 * Here deviceType must be a DeviceType object stored in the JSON rather than a name string,
	 * and zuid is read as a string and parsed to Long.
	 */
	@Override
	public void rename(JSONObject jsonObj) throws Exception {
		SectionUtil.updateSectionDetails(Long.valueOf(jsonObj.getString("zuid")), jsonObj.getLong("targetAppID"), jsonObj.getString("newLinkName"), jsonObj.getString("oldLinkName"),((DeviceType) jsonObj.get("deviceType")).getIntValue());
		
	}

	/**
	 * The device comes from the inherited pType, not from the JSON, so an instance only deletes
	 * sections of its own device type.
	 */
	@Override
	public void delete(JSONObject jsonObj) throws Exception {
		ZCApplication zcapp=MetaManagerBeanImpl.getInstance().getApplication(jsonObj.getLong("targetAppID"));
		DeviceType deviceType=PackageConstants.getDeviceType(pType);
		SectionUtil.deleteSection(jsonObj.getLong("zuid"), zcapp.getApplicationId(), jsonObj.getString("linkName"), deviceType.getIntValue());
		
	}
	
	/**
	 * Applies the same hidden-section filter as getComponentsList and copies each kept section's
	 * ID, creator, modifier and modification time into a TrackingMetaObject.
	 */
	@Override
	public List<TrackingMetaObject> getMetaData(PackageComponentTypes packageComponentType, ZCApplication app) throws Exception
	{
		List<TrackingMetaObject> componentsList=new ArrayList<TrackingMetaObject>();
		Iterator<Application_Section> sections=app.getApplicationSectionItr(PackageConstants.getDeviceType(packageComponentType).getIntValue());
		while(sections.hasNext()){
			Application_Section sec=sections.next();
			if(sec.getIsHidden())
			{
				if(sec.getSectionLinkName().equals("SharedAnalytics_Section")
						||sec.getSectionLinkName().equals("Blueprint_Components")
						||sec.getSectionLinkName().equals("Integration_Components"))
					continue;
			}
			TrackingMetaObject trackingObject=new TrackingMetaObject();
			trackingObject.setComponentID(sec.getSectionId());
			trackingObject.setCreatedBy(sec.getCreatedBy());
			trackingObject.setModifiedBy(sec.getModifiedBy());
			trackingObject.setModifiedTime(sec.getModifiedDatetime());
			componentsList.add(trackingObject);		
		}
		return componentsList;
	}

	/**
	 * Renders the section in the current app as newContent and its published counterpart in the
	 * target app as oldContent. When there is no published entry, oldContent stays the empty
	 * string. Both strings are written into the inherited content map, which is then returned.
	 */
	@Override
	public Map<String, String> getDiffContent(JSONObject json) throws Exception {
		String newContent = "";
		String oldContent = "";
		Long id = (Long)json.get("componentID");
		Long currentAppID = (Long) json.get("currentAppID");
		Long targetAppID = (Long) json.get("targetAppID");
		ZCApplication currentApp = MetaManagerBeanImpl.getInstance().getApplication(currentAppID);
		ZCApplication targetApp = MetaManagerBeanImpl.getInstance().getApplication(targetAppID);

		Application_Section section = currentApp.getApplicationSectionEntity(id);
		List<Map<String,Object>> compArray = getCompArray(currentApp, section);

		// The current space's ID and screen name seed the script values for both renderings.
		Long sharedBy = SecurityUtil.getCurrentSpaceId();
		String sharedByName = SpaceUtil.getScreenNameFromZid(sharedBy);
		HashMap<String, Object> valuesForNewContent = GenerateScript.loadInitialValues(sharedByName, sharedBy, currentApp);

		valuesForNewContent.put("applicationSection", section);
		valuesForNewContent.put("type", pType.getIntValue());
		valuesForNewContent.put("isDefinition", true);
		valuesForNewContent.put("compArray", compArray);
		valuesForNewContent.put("tab", "");

		newContent = GenerateScript.getADLMDiff(valuesForNewContent);

		HashMap<String, Object> valuesForOldContent = GenerateScript.loadInitialValues(sharedByName, sharedBy, targetApp);
		// The published entry is found among the current app's published components by section ID
		// and type; its link name then locates the matching section in the target app.
		Published_Component pub = MetaManagerBeanImpl.getInstance().getPublishedComponents(currentAppID).getPublishedComponentEntity(id, pType.getIntValue());
		if(pub != null)
		{
		String linkName = pub.getLinkName();
		
		// The SECTION type uses the web-section lookup; other types look the section up by link
		// name and the device of that type.
		if(pType.equals(PackageComponentTypes.SECTION)){
			section = targetApp.getApplicationSectionWebEntity(linkName);
		}else{
			section=targetApp.getApplicationSectionDeviceEntity(linkName,PackageConstants.getDeviceType(pType).getIntValue());
		}
		valuesForOldContent.put("applicationSection", section);
		valuesForOldContent.put("type", pType.getIntValue());
		valuesForOldContent.put("isDefinition", true);
		compArray = getCompArray(targetApp, section);
		valuesForOldContent.put("compArray", compArray);
		valuesForOldContent.put("tab", "");
		oldContent = GenerateScript.getADLMDiff(valuesForOldContent);
		}
		content.put("newContent", newContent);
		content.put("oldContent", oldContent);
		return content;
	}

	/**
	 * Returns the section's visible components as maps with comp_name, comp_link_name and
	 * sequence, sorted ascending by sequence. Rows whose page component is not found are skipped,
	 * and hidden rows are built but not added.
	 */
	public static List<Map<String, Object>> getCompArray(ZCApplication app,Application_Section section) throws DataAccessException {
		Iterator<Section_Components> sectionCompItr = app.getSectionComponents(section);
		List<Map<String, Object>> compArray = new ArrayList<Map<String, Object>>();
		while (sectionCompItr.hasNext()) {
			Map<String, Object> sectionCompMap =new HashMap<String, Object>();
			Section_Components sectionCompRow = sectionCompItr.next();
			Page_Component pageComponentEntity = app.getPageComponentEntity(sectionCompRow.getPageComponentId());
			if(pageComponentEntity!=null ){
				sectionCompMap.put("comp_name", pageComponentEntity.getDisplayName());
				sectionCompMap.put("comp_link_name", pageComponentEntity.getComponentName());
				sectionCompMap.put("sequence", sectionCompRow.getSequenceNumber());
				if(!sectionCompRow.getIsHidden())
				compArray.add(sectionCompMap);
			}
		}
		if(compArray.size()>1)
		{
			Collections.sort(compArray, new Comparator<Map<String, Object>>() {
				@Override
				public int compare(Map<String, Object> o1, Map<String, Object> o2) 
				{
					// Orders by the difference of the parsed sequence numbers; e.g. sequences 3
					// and 1 give 2, so the component with sequence 1 comes first.
					return Integer.parseInt(o1.get("sequence").toString()) - Integer.parseInt(o2.get("sequence").toString());
				}
			});	
		}
		return compArray;
	}

}
