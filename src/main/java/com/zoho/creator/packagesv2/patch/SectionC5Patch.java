/*
 * Packages one application section as a patch and recreates it in a target application. The code
 * handles two layouts, chosen by whether the app menu is enabled: app-device space sections, which
 * hold page or system components, and classic application sections, which hold page components.
 * generate writes the section and its ordered components to content as JSON. The install-side
 * methods read that JSON back, together with the inherited state (status, componentName,
 * oldLinkName, newLinkName, componentId) and deviceType, to rename, create, update or delete the
 * target section. postInstall then reapplies component order and visibility from the same JSON.
 */
package com.zoho.creator.packagesv2.patch;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.UpdateQuery;
import com.adventnet.ds.query.UpdateQueryImpl;
import com.adventnet.mfw.bean.BeanUtil;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.zoho.creator.edit.application.bean.ApplicationBean;
import com.zoho.creator.edit.bean.PopulationBean;
import com.zoho.creator.edit.util.AppMenuBuilderUtil;
import com.zoho.creator.edit.util.ZohoCreatorUtil;
import com.zoho.creator.entitymodel.appcreator.App_Device_Config;
import com.zoho.creator.entitymodel.appcreator.App_Device_Section_Component;
import com.zoho.creator.entitymodel.appcreator.App_Device_Space_Section;
import com.zoho.creator.entitymodel.appcreator.Application_Section;
import com.zoho.creator.entitymodel.appcreator.Package_Component_Versions;
import com.zoho.creator.entitymodel.appcreator.Page_Component;
import com.zoho.creator.entitymodel.appcreator.Section_Components;
import com.zoho.creator.entitymodel.appcreator.Section_Page_Component;
import com.zoho.creator.entitymodel.appcreator.Section_System_Component;
import com.zoho.creator.entitymodel.appcreator.System_Component;
import com.zoho.creator.entitymodel.appcreator.Unique_Components;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.metaobject.ZCPackage;
import com.zoho.creator.metaobject.ZCUniqueComponents;
import com.zoho.creator.packages.patch.Patch;
import com.zoho.creator.packages.util.AppDetails;
import com.zoho.creator.packages.util.PackageConstants;
import com.zoho.creator.packages.util.PackageUtil;

import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.stream.Collectors;

import org.apache.commons.math3.util.Pair;
import org.json.JSONArray;
import org.json.JSONObject;

public class SectionC5Patch extends Patch {

	private static Logger logger = Logger.getLogger(SectionC5Patch.class.getName());

	/**
	 * Device type of the section. fillPatchVariables sets it from the incoming component JSON,
	 * from unique-component information or from the source device config. The delete branch of
	 * install unboxes it, so it must be set before a deleted section installs.
	 */
	private Integer deviceType;
	
	public Integer getDeviceType() {
		return deviceType;
	}

	public void setDeviceType(Integer deviceType) {
		this.deviceType = deviceType;
	}
	/**
	 * Fixes the component type to SECTIONC5. Only getInstance(Long) calls this constructor.
	 */
	private SectionC5Patch(Long componentId) {
		super(PackageConstants.PackageComponentType.SECTIONC5, componentId);
	}

	public static SectionC5Patch getInstance(Long componentId) {
		return new SectionC5Patch(componentId);
	}
	
	/**
	 * Lets a caller run this section logic under a different package component type.
	 */
	public SectionC5Patch(PackageConstants.PackageComponentType packageComponentType, Long componentId) {
		super(packageComponentType, componentId);
	}
	
	public static SectionC5Patch getInstance(PackageConstants.PackageComponentType packageComponentType, Long componentId) {
		return new SectionC5Patch(packageComponentType, componentId);
	}

	/**
	 * Builds the section JSON from the source app and stores it in content. The keys depend on the
	 * layout. App-menu output adds spaceSectionIcon and spaceSectionType, and gives each component
	 * a componentType and an icon. Classic output adds isHidden to the section and to each
	 * component. isPublishFromAppMenuEnabledAccount records which branch wrote the JSON, and
	 * install reads it back.
	 */
	@Override
	public void generate() throws Exception {
		
		ZCApplication app = mainContext.getZCApplication();
		
		JSONObject sectionJson = new JSONObject();
		
		if(app.getAppLayoutDetails().isAppMenuEnabled()) {
			
			App_Device_Space_Section applicationSection = app.getAppDeviceSpaceSectionEntity(componentId);
			
			sectionJson.put("displayName", applicationSection.getDisplayName());
			sectionJson.put("linkName", applicationSection.getLinkName());
			sectionJson.put("spaceSectionIcon",applicationSection.getIcon());
			sectionJson.put("spaceSectionType", applicationSection.getType());
			sectionJson.put("isPublishFromAppMenuEnabledAccount", Boolean.TRUE);
			
			App_Device_Config appDeviceConfig = app.getAppDeviceConfigEntity(applicationSection.getAppDeviceConfigId());
			// deviceType comes from the device config that owns the section, not from the section
			// row itself.
			sectionJson.put("deviceType", appDeviceConfig.getDeviceType());
			
			JSONArray sectionComponents = new JSONArray();
			
			Iterator<App_Device_Section_Component> sectionComponentEntites = app.getAppDeviceSectionComponentEntities(componentId);
			
			JSONObject sectionComponent = null;
			
			// Each section component becomes one JSON entry with sequenceNumber and componentType.
			// A type other than 1 or 2 keeps only those two keys.
			while(sectionComponentEntites.hasNext()) {
				
				App_Device_Section_Component sectionComponentEntity = sectionComponentEntites.next();
				
				sectionComponent = new JSONObject();
				sectionComponent.put("sequenceNumber", sectionComponentEntity.getSequenceNumber());
				sectionComponent.put("componentType", sectionComponentEntity.getComponentType());
				
				int componentType = sectionComponentEntity.getComponentType();
				
				Long appDeviceSectionComponentId = sectionComponentEntity.getSectionComponentId();
				
				// Type 1 goes from the section page component to its page component to get the
				// link name.
				if(componentType == 1){
					
					Section_Page_Component sectionPageComponent = app.getAppDeviceSectionPageComponentEntity(appDeviceSectionComponentId);
					
					Page_Component pageComponent = app.getPageComponentEntity(sectionPageComponent.getPageComponentId());
					
					String compLinkName = null;
					
					// When the page component is missing from app metadata, the code falls back to
					// the raw row. Only a row flagged IS_SYSTEM_COMPONENT is accepted; any other
					// missing page stops generation with an exception.
					if(pageComponent == null) {
						
						logger.log(Level.SEVERE, "APPMENU TRACKING :: Page Component is Null in {0}", new Object[] {applicationSection});
						
						Row pageComponentRow = ZohoCreatorUtil.getPageComponentRow(sectionPageComponent.getPageComponentId());
						
						if(!pageComponentRow.getBoolean("IS_SYSTEM_COMPONENT")) {	
							throw new Exception("Page Component is Null");
						}
						
						compLinkName = (String) pageComponentRow.getString("COMPONENT_NAME");
					}
					else {
						compLinkName = pageComponent.getComponentName();
					}
					
					sectionComponent.put("componentName", compLinkName);
					sectionComponent.put("componentIcon", sectionPageComponent.getPageComponentIcon());
				}
				else if(componentType == 2){
					
					// Type 2 goes from the section system component to the system component, which
					// supplies both the link name and the display name.
					Section_System_Component sectionSystemComponent = app.getAppDeviceSectionSystemComponentEntity(appDeviceSectionComponentId);
					
					System_Component systemComponent = app.getAppDeviceSystemComponentEntity(sectionSystemComponent.getSystemComponentId());
					
					sectionComponent.put("componentName", systemComponent.getLinkName());
					sectionComponent.put("displayName", systemComponent.getDisplayName());
					sectionComponent.put("componentIcon", sectionSystemComponent.getSystemComponentIcon());
				}
				
				sectionComponents.put(sectionComponent);
			}
			
			// sectionComponents is written only when at least one component exists, so readers
			// check has before using it.
			if(sectionComponents.length() > 0) {
				sectionJson.put("sectionComponents", sectionComponents);
			}
		}
		else {
			
			// Classic layout: the section is the Application_Section row keyed by componentId.
			Application_Section applicationSection = app.getApplicationSectionEntity(componentId);
			
			sectionJson.put("displayName", applicationSection.getSectionName());
			sectionJson.put("linkName", applicationSection.getSectionLinkName());
			sectionJson.put("isHidden", applicationSection.getIsHidden());
			
			App_Device_Config appDeviceConfig = app.getAppDeviceConfigEntity(applicationSection.getAppDeviceConfigId());
			sectionJson.put("deviceType", appDeviceConfig.getDeviceType());
			sectionJson.put("isPublishFromAppMenuEnabledAccount", Boolean.FALSE);	
			
			JSONArray sectionComponents = new JSONArray();
			
			Iterator<Section_Components> sectionComponentEntites = app.getSectionComponents(applicationSection);
			
			while(sectionComponentEntites.hasNext()) {
				
				Section_Components sectionComponentEntity = sectionComponentEntites.next();
				
				Page_Component pageComponent = app.getPageComponentEntity(sectionComponentEntity.getPageComponentId());
				
				String compLinkName = null;
				
				// Same fallback as in the app-menu branch: a missing page component is allowed
				// only when its raw row is a system component.
				if(pageComponent == null) {
					
					logger.log(Level.SEVERE, "APPMENU TRACKING :: Page Component is Null in {0}", new Object[] {applicationSection});
					
					Row pageComponentRow = ZohoCreatorUtil.getPageComponentRow(sectionComponentEntity.getPageComponentId());
					
					if(!pageComponentRow.getBoolean("IS_SYSTEM_COMPONENT")) {	
						throw new Exception("Page Component is Null");
					}
					
					compLinkName = (String) pageComponentRow.getString("COMPONENT_NAME");
				}
				else {
					compLinkName = pageComponent.getComponentName();
				}
				
				JSONObject sectionComponent = new JSONObject();
				sectionComponent.put("componentName", compLinkName);
				sectionComponent.put("sequenceNumber", sectionComponentEntity.getSequenceNumber());
				sectionComponent.put("isHidden", sectionComponentEntity.getIsHidden());

				sectionComponents.put(sectionComponent);
			}
			
			if(sectionComponents.length() > 0) {
				sectionJson.put("sectionComponents", sectionComponents);
			}
		}
		
		// Later phases parse this string, for example
		// {"displayName":"Orders","linkName":"orders","deviceType":2,"isHidden":false,"isPublishFromAppMenuEnabledAccount":false,"sectionComponents":[...]}.
		content = sectionJson.toString();
	}

	/**
	 * Only deleted sections are checked, for references to them elsewhere in the package.
	 */
	@Override
	public void validate() throws Exception {
		
		if(status.equals(PackageConstants.PackageComponentStatus.DELETED)) {
			validateInPackageReference();
		}
	}

	/**
	 * No referenced patches are collected for a section.
	 */
	@Override
	public void fillRefPatches() throws Exception {
	}

	/**
	 * For INSTALL and SYNCSERVICE, only deleted patches are filled here, because they carry no
	 * generated content. For other actions, non-deleted patches read the live source section to
	 * get the display name and device type.
	 */
	@Override
	public void fillPatchVariables() throws Exception {
		
		if(mainContext.getAction().equals(PackageConstants.Action.INSTALL) || mainContext.getAction().equals(PackageConstants.Action.SYNCSERVICE)) {
			
			if(getPackageComponentStatus().equals(PackageConstants.PackageComponentStatus.DELETED)) {
				
				// During inter-DC sync the values come from the incoming componentJson, whose
				// deviceType getComponentJson wrote. If componentName is absent, none of the three
				// fields is set.
				if(PackageConstants.isInterDCSync.get()==true) {
					if(this.componentJson.has("componentName")) {
						this.componentName = this.componentJson.getString("componentName");
						this.displayName = componentJson.getString("displayName");
						this.deviceType = this.componentJson.getInt("deviceType");
						
					}
				}
				else {
					ZCUniqueComponents zcuniqueComponents = mainContext.getZCUniqueComponents();
					
					Unique_Components uniqueComponent = zcuniqueComponents.getUniqueComponentsEntity(getComponentId(), getPackageComponentType().getIntValue());
				
					// The stored more-information JSON must hold linkName, displayName and
					// deviceType. get and getInt throw a JSONException when a key is missing.
					JSONObject jsonObj = new JSONObject(uniqueComponent.getMoreInformation());
					componentName = (String) jsonObj.get("linkName");
					displayName = (String) jsonObj.get("displayName");
					deviceType = jsonObj.getInt("deviceType");
				}
			}
		}
		else {
		
			if(!getPackageComponentStatus().equals(PackageConstants.PackageComponentStatus.DELETED)) {
				
				ZCApplication zcapp = mainContext.getZCApplication();
				
				
				// Uses the same layout switch as generate: a space section when the app menu is
				// enabled, otherwise an application section.
				if(zcapp.getAppLayoutDetails().isAppMenuEnabled()) {
					
					App_Device_Space_Section applicationSection = zcapp.getAppDeviceSpaceSectionEntity(componentId);
					displayName = applicationSection.getDisplayName();
					
					App_Device_Config appDeviceConfig = zcapp.getAppDeviceConfigEntity(applicationSection.getAppDeviceConfigId());
					setDeviceType(appDeviceConfig.getDeviceType());
				}
				else {
					Application_Section applicationSection = zcapp.getApplicationSectionEntity(componentId);
					displayName = applicationSection.getSectionName();
					
					App_Device_Config appDeviceConfig = zcapp.getAppDeviceConfigEntity(applicationSection.getAppDeviceConfigId());
					setDeviceType(appDeviceConfig.getDeviceType());
				}
			}
		}
	}

	/**
	 * A deleted patch is queued as a lazy patch first, but the renaming below still runs in this
	 * call.
	 */
	@Override
	public void preInstall() throws Exception {
		
		if(status.equals(PackageConstants.PackageComponentStatus.DELETED)) {
			mainContext.addLazyPatch(this);
		}		
		
		// updateLinkName writes the new link name to the target and returns true only for a
		// modified or deleted patch whose old and new link names are both non-null and different.
		boolean isLinkNameUpdated = this.updateLinkName();
		
		if(isLinkNameUpdated) {
			
			JSONObject sectionJson = new JSONObject(content);
			
			// Only device type 1 renames are recorded in the context's section link-name map at
			// this point.
			if(sectionJson.getInt("deviceType") == 1) {
				mainContext.addSectionLinkNames(oldLinkName, newLinkName);
			}
			
			componentName = newLinkName;
		}
		
		// A deleted section is renamed to componentName plus "#Deleted", so "orders" becomes
		// "orders#Deleted". oldLinkName must be the name the target currently carries, because
		// updateLinkName looks the section up by it.
		if(status.equals(PackageConstants.PackageComponentStatus.DELETED)) {

			// When a previous package version exists, its recorded link name is used as the old
			// name if it differs from componentName. Otherwise, and when there is no previous
			// version, componentName is the old name.
			if(mainContext.getPreviousVersionId() != null) {

				ZCPackage zcpackage = mainContext.getZCPackage();
				ZCUniqueComponents zcuniqueComponents = mainContext.getZCUniqueComponents();

				Unique_Components uniqueComponent = zcuniqueComponents.getUniqueComponentsEntity(componentId, getPackageComponentType().getIntValue());

				Package_Component_Versions packageComponentVersion = zcpackage.getPackageComponentVersionEntity(zcpackage.getPackageComponentId( uniqueComponent.getUniqueComponentId()), mainContext.getPreviousVersionId()); 

				if(!packageComponentVersion.getLinkName().equals(componentName)) {
					oldLinkName = packageComponentVersion.getLinkName();
				}
				else {
					oldLinkName = componentName;
				}
			}
			else {
				oldLinkName = componentName;
			}

			newLinkName = componentName+"#Deleted";
			
			// This second updateLinkName call applies the "#Deleted" rename, and its result is not
			// used. componentName then switches to the new name, so the delete branch of install
			// finds the renamed section.
			this.updateLinkName();
			mainContext.addSectionLinkNames(oldLinkName, newLinkName);
			componentName = newLinkName;	
		}
	}
	
	/**
	 * Adds deviceType to the base component JSON so that fillPatchVariables can recover it during
	 * inter-DC sync.
	 */
	@Override
	public JSONObject getComponentJson() throws Exception {
		JSONObject componentJson = super.getComponentJson();
		componentJson.put("deviceType", deviceType);
		return componentJson;
	}

	/**
	 * Applies content to the target app, branching on status: ADDED creates the section, MODIFIED
	 * updates it in place, and DELETED removes the section that preInstall renamed.
	 */
	@Override
	public void install() throws Exception {
		
		AppDetails appDetails = mainContext.getAppDetails();
		if(status.equals(PackageConstants.PackageComponentStatus.ADDED)) {
			ZCApplication app = MetaManagerBeanImpl.getInstance().getApplication(appDetails.getAppId());
			JSONObject sectionJson = new JSONObject(content);
			Long newSectionId;
			// App-menu target: the section is created in the space returned by
			// checkAndGetDefaultSpaceId. A missing spaceSectionType defaults to 1, a missing icon
			// to null and a missing publish flag to false, so JSON written by the classic branch
			// still installs.
			if(app.getAppLayoutDetails().isAppMenuEnabled()) {
				// A section with this link name is not created, and nothing is registered in
				// appDetails for it.
				if(!sectionJson.getString("linkName").equals("Unused_Page_Components_Hidden_Section")) {
					int deviceType = sectionJson.getInt("deviceType");
					int spaceSectionType = sectionJson.has("spaceSectionType")?sectionJson.getInt("spaceSectionType"):1;
					String appDeviceSectionIcon = sectionJson.has("spaceSectionIcon")?sectionJson.getString("spaceSectionIcon"):null;
					boolean isPublishFromAppMenuEnabledAccount = sectionJson.has("isPublishFromAppMenuEnabledAccount")?sectionJson.getBoolean("isPublishFromAppMenuEnabledAccount"):Boolean.FALSE;
					Pair<Long,Boolean> spacePair = AppMenuBuilderUtil.checkAndGetDefaultSpaceId(app, deviceType, isPublishFromAppMenuEnabledAccount);
			
					Long appDeviceSpaceId = spacePair.getKey();
					// The new section takes the next sequence number in its space; if the last one
					// is 4, it gets 5.
					newSectionId = AppMenuBuilderUtil.createNewAppDeviceSpaceSection(app.getApplicationId(), deviceType, appDeviceSpaceId, sectionJson.getString("displayName"), sectionJson.getString("linkName"), spaceSectionType, AppMenuBuilderUtil.getLastDeviceSectionSeqNo(appDeviceSpaceId)+1, appDeviceSectionIcon);					
					// The section is registered under "deviceType#linkName", for example
					// "2#orders", to map it to its new id.
					appDetails.addSection(sectionJson.getInt("deviceType")+"#"+sectionJson.get("linkName").toString(), newSectionId);
					
					// Components are copied into the new section only for device types 2 and 3,
					// and only when the Boolean in spacePair is false.
					if(!spacePair.getValue() && (deviceType == 2 || deviceType == 3)) {
						AppMenuBuilderUtil.populateSectionComponentsToNewDevice(app, ZohoCreatorUtil.getDeviceConfigId(app.getApplicationId(), deviceType), newSectionId, isPublishFromAppMenuEnabledAccount);
					}	
				}
			}
			else {
				// Checks, before the section is added, whether this device already has an
				// Application_Section row. Page components are copied in only when it had none.
				DataObject dobj = ZohoCreatorUtil.getDeviceSectionDO(app.getApplicationId(), sectionJson.getInt("deviceType"));
				boolean populateSectionComp = dobj==null || dobj.isEmpty() || dobj.getRow("Application_Section") == null;
				PopulationBean populatePageDetails = (PopulationBean) BeanUtil.lookup("PopulationBean");
				Row pageRow = populatePageDetails.addSection(app, sectionJson.get("displayName").toString(), sectionJson.get("linkName").toString(), sectionJson.getInt("deviceType"));
				// Both newComponentId and componentId switch to the new target section id, so
				// later phases use the target id.
				newComponentId = (Long) pageRow.get("SECTION_ID");
				componentId = (Long) pageRow.get("SECTION_ID");
				appDetails.addSection(sectionJson.getInt("deviceType")+"#"+sectionJson.get("linkName").toString(), newComponentId);
				
				if((sectionJson.getInt("deviceType") == 2 || sectionJson.getInt("deviceType") == 3) && populateSectionComp) {
					// Each page component of the app gets one Section_Components row with its own
					// sequence number and hidden flag. All rows are added to dobj and saved in a
					// single persistence update.
					Iterator<Page_Component> pageComponentItr = app.getPageComponents();
					while(pageComponentItr.hasNext()) {
						Page_Component pageComp = pageComponentItr.next();
						Row sectionCompRow = new Row("Section_Components");
						sectionCompRow.set("SECTION_ID", newComponentId);
						sectionCompRow.set("SEQUENCE_NUMBER", pageComp.getSequenceNumber());
						sectionCompRow.set("PAGE_COMPONENT_ID", pageComp.getPageComponentId());
						sectionCompRow.set("IS_HIDDEN", pageComp.getPageIdBean().getIsHidden());
						dobj.addRow(sectionCompRow);
					}
					ZohoCreatorUtil.getPersistence().update(dobj);
				}
				
			}
		}
		else if(status.equals(PackageConstants.PackageComponentStatus.MODIFIED)) {

			// Only section details change here. Link-name renames happen in preInstall and
			// component order in postInstall.
			JSONObject sectionJson = new JSONObject(content);
			
			Long pageId = null;
			
			ApplicationBean appBean = new ApplicationBean();
			appBean.setAppLinkName(appDetails.getAppLinkName());
			appBean.setOwnerZUID(mainContext.getAdminUser().getZuid());
		
			ZCApplication app = MetaManagerBeanImpl.getInstance().getApplication(appDetails.getAppId());
		
			if(app.getAppLayoutDetails().isAppMenuEnabled()) {
				
				// The target section is found by the device config for this deviceType together
				// with the link name from content.
				App_Device_Space_Section appDeviceSpaceSection = app.getAppDeviceSpaceSectionEntity(ZohoCreatorUtil.getDeviceConfigId(app.getApplicationId(), sectionJson.getInt("deviceType")), sectionJson.get("linkName").toString());
				Long sectionId = appDeviceSpaceSection.getAppDeviceSpaceSectionId();
				
				UpdateQuery updateQuery = new UpdateQueryImpl("App_Device_Space_Section");
				updateQuery.setCriteria(new Criteria(new Column("App_Device_Space_Section", "APP_DEVICE_SPACE_SECTION_ID"), sectionId, 0));
				updateQuery.setUpdateColumn("DISPLAY_NAME", sectionJson.getString("displayName"));
				
				ZohoCreatorUtil.getPersistence().update(updateQuery);
			}
			else {
				PopulationBean populatePageDetails = (PopulationBean) BeanUtil.lookup("PopulationBean");				
				// Classic layout: during inter-DC sync, the id of the matched section becomes
				// newComponentId.
				Application_Section appSection = app.getApplicationSectionDeviceEntity(sectionJson.get("linkName").toString(), sectionJson.getInt("deviceType"));
				if(appSection!=null)
				{
					pageId = appSection.getSectionId();
					if(PackageConstants.isInterDCSync.get()==true)
						newComponentId = pageId;
				}
				
				// The same link name from content is passed in both link-name arguments.
				populatePageDetails.updateSectionDetails(appBean, pageId, 
					sectionJson.get("displayName").toString(), sectionJson.get("linkName").toString(), sectionJson.get("linkName").toString(), sectionJson.getInt("deviceType"));
			}
		}
		else if(status.equals(PackageConstants.PackageComponentStatus.DELETED)) {

			// Deletes the section found by componentName, which preInstall set to the "#Deleted"
			// name, and deviceType from fillPatchVariables. If no section is found, nothing
			// happens. A failed deletion is logged and ends in a RuntimeException.
			ApplicationBean appBean = new ApplicationBean();
			appBean.setAppLinkName(appDetails.getAppLinkName());
			appBean.setOwnerZUID(mainContext.getAdminUser().getZuid());
		
			ZCApplication app = MetaManagerBeanImpl.getInstance().getApplication(appDetails.getAppId());
			
			Long sectionId = null;
			if(app.getAppLayoutDetails().isAppMenuEnabled()) {
				App_Device_Space_Section appDeviceSpaceSection = app.getAppDeviceSpaceSectionEntity(ZohoCreatorUtil.getDeviceConfigId(app.getApplicationId(), deviceType.intValue()), componentName);
				if(appDeviceSpaceSection != null) {
					if(!AppMenuBuilderUtil.deleteAppDeviceSectionForSandbox(app.getApplicationId(), deviceType, appDeviceSpaceSection.getAppDeviceSpaceSectionId())) {
						logger.log(Level.SEVERE, "Error Occurred While Deleting Section :: {0}::{1}::{2}", new Object[]{appDeviceSpaceSection.getAppDeviceSpaceSectionId(),getComponentType(),componentName});
						throw new RuntimeException();
					}
				}
				
			} 
			else {
				Application_Section appSection = app.getApplicationSectionDeviceEntity(componentName, deviceType.intValue());
				if(appSection!=null)
				{
					sectionId = appSection.getSectionId();
					// oldComponentId records the id of the removed section.
					oldComponentId = sectionId;
					PopulationBean populatePageDetails = (PopulationBean) BeanUtil.lookup("PopulationBean");
					String responseMessage = populatePageDetails.deleteSection(appBean, sectionId, app.getApplicationId());
					if(responseMessage.equals("error")) {
						logger.log(Level.SEVERE, "Error Occurred While Deleting Section :: {0}::{1}::{2}", new Object[]{sectionId,getComponentType(),componentName});
						throw new RuntimeException();
					}
				}
			}
			
		}
	
	}

	/**
	 * Only added and modified sections are handled. Components are matched by name against the
	 * target's page component map, so names the target lacks are dropped before the order is
	 * written.
	 */
	@Override
	public void postInstall() throws Exception {
		if(status.equals(PackageConstants.PackageComponentStatus.MODIFIED) || status.equals(PackageConstants.PackageComponentStatus.ADDED)) {

			JSONObject sectionJson = new JSONObject(content);
			AppDetails appDetails = mainContext.getAppDetails();
			ZCApplication app = MetaManagerBeanImpl.getInstance().getApplication(appDetails.getAppId());
			ApplicationBean appBean = new ApplicationBean();
			appBean.setAppLinkName(appDetails.getAppLinkName());
			appBean.setOwnerZUID(MetaManagerBeanImpl.getInstance().getAccount().getZohoSpaceId());
		
			Map<Long,Integer> pageCompIdVsSeqNo = new HashMap<>();
			Set<Long> hiddenComponents = new HashSet<>(); 
			// Classic layout: builds a map from page component id to sequence number, plus the set
			// of hidden ids.
			if(!app.getAppLayoutDetails().isAppMenuEnabled()) {
			if(sectionJson.has("sectionComponents")) {
				// The array is parsed again from its string form.
				JSONArray pageCompVsSeq = new JSONArray (String.valueOf(sectionJson.get("sectionComponents")));
				for(int i=0;i<pageCompVsSeq.length();i++) {
					JSONObject sectionComponent = pageCompVsSeq.getJSONObject(i);
					int seqNo = sectionComponent.getInt("sequenceNumber");
					// An entry whose componentName is not a page component in the target is
					// skipped.
					if(appDetails.getPageComponentsMap().keySet().contains(String.valueOf(sectionComponent.get("componentName")))) {	
						Long pageCompId= appDetails.getPageComponentId(String.valueOf(sectionComponent.get("componentName")));
						pageCompIdVsSeqNo.put(pageCompId, seqNo);
						if(sectionComponent.getBoolean("isHidden")) {
							hiddenComponents.add(pageCompId);
						}
					}	
				}
				int deviceType = sectionJson.getInt("deviceType");
					// The section is looked up by componentName, which preInstall may have
					// renamed.
					Long sectionId = app.getApplicationSectionDeviceEntity(componentName, deviceType).getSectionId();
				
				PopulationBean populatePageDetails = (PopulationBean) BeanUtil.lookup("PopulationBean");
				// The full order is applied first. Then each hidden component is flagged, and the
				// visible subset is ordered again below.
				populatePageDetails.updateSectionPageComponentsOrder(appBean, sectionId, pageCompIdVsSeqNo, deviceType);
				for(Long pageCompId : hiddenComponents) {
					populatePageDetails.updateSectionCompVisibility(app, appBean, sectionId, pageCompId, true, deviceType);
				}
				// reorder the remaining visible components once the hidden ones are set
				pageCompIdVsSeqNo = pageCompIdVsSeqNo.entrySet().stream()
					    .filter(map -> !hiddenComponents.contains(map.getKey()))
					    .collect(Collectors.toMap(Map.Entry::getKey, Map.Entry::getValue));
				populatePageDetails.updateSectionPageComponentsOrder(appBean, sectionId, pageCompIdVsSeqNo, deviceType);
			}
			}
			else {
				// App-menu layout: builds a cleaned list of components and sends it to the space
				// section in one call.
				int deviceType = sectionJson.getInt("deviceType");
				if(sectionJson.has("sectionComponents")) {
					JSONArray pageCompVsSeq = new JSONArray (String.valueOf(sectionJson.get("sectionComponents")));
					// The counter is an AtomicInteger because a lambda can only capture
					// effectively final locals, and the renumbering needs a mutable count.
					AtomicInteger newSeq = new AtomicInteger(1);
					Set<String> pageCompsSet = appDetails.getPageComponentsMap().keySet();
					// keep page components that exist in the app, then renumber visible ones from 1 and hidden ones as 0
					List<JSONObject> validSectionComps = pageCompVsSeq.toList()
							.stream()
							.map(obj -> new JSONObject((Map) obj))
							.filter(obj -> {
								// A missing componentType is treated as 1. Type 1 entries are kept
								// only if the target has that page component; all other types are
								// kept.
								int type = obj.optInt("componentType",1);
								if(type == 1) {
									return pageCompsSet.contains(String.valueOf(obj.get("componentName")));
								}
								return true;
							})
							.sorted((Comparator.comparingInt(o1 -> o1.getInt("sequenceNumber"))))
							.map(obj -> {
								if(obj.has("isHidden") && obj.getBoolean("isHidden")) {
									obj.put("sequenceNumber", 0);
								}
								else {
									obj.put("sequenceNumber", String.valueOf(newSeq.getAndIncrement()));
								}
								return obj;
							})
							.collect(Collectors.toList());
					
					Long deviceConfigId = ZohoCreatorUtil.getDeviceConfigId(app.getApplicationId(), deviceType);
					
					// The space section is found by componentName under this device config, and
					// the list is wrapped in a JSONArray for the update.
					AppMenuBuilderUtil.updatesForSectionComponents(deviceConfigId, app.getAppDeviceSpaceSectionEntity(deviceConfigId, componentName).getAppDeviceSpaceSectionId(), new JSONArray(validSectionComps));
				}
			}
		}		
	}

	/**
	 * The value is cached in displayName, so it is computed only on the first call or when it was
	 * not already set.
	 */
	@Override
	public String getDisplayName() throws Exception {
		
		if(displayName==null)
		{
			if(getPackageComponentStatus().equals(PackageConstants.PackageComponentStatus.DELETED))
			{
				// A deleted section is no longer in app metadata, so the name comes from a
				// PackageUtil helper using the app id, component id and component type.
				displayName = PackageUtil.getDisplayNameForDeletedPatches(mainContext.getZCApplication().getApplicationId(), componentId, getComponentType());
			}
			else {
				ZCApplication app = mainContext.getZCApplication();
				if(!app.getAppLayoutDetails().isAppMenuEnabled()) {
					displayName = app.getApplicationSectionEntity(componentId).getSectionName();
				}
				else {
					displayName = app.getAppDeviceSpaceSectionEntity(componentId).getDisplayName();
				}
			}
		}
		
		return displayName;
	}
	
	/**
	 * Renames the target section from oldLinkName to newLinkName. deviceType is read from content
	 * or, when content is empty, from the unique component's more information. A missing section
	 * lookup throws, because its id is read directly.
	 */
	public boolean updateLinkName() throws Exception {
		
		if((status.equals(PackageConstants.PackageComponentStatus.MODIFIED) || status.equals(PackageConstants.PackageComponentStatus.DELETED)) && oldLinkName != null && newLinkName != null && !oldLinkName.equals(newLinkName)) {
			
			logger.log(Level.SEVERE, "SECTIONC5PATCH Old link name ::{0} New link name :: {1} Status :: {2}",new Object[]{oldLinkName, newLinkName, status});	
			
			ZCApplication app = MetaManagerBeanImpl.getInstance().getApplication(mainContext.getAppDetails().getAppId());
			
			JSONObject sectionJson;
			if(content.equals("")) {
				
				ZCUniqueComponents zcuniqueComponents = mainContext.getZCUniqueComponents();
				
				Unique_Components uniqueComponents = zcuniqueComponents.getUniqueComponentsEntity(componentId, getComponentType());
				
				sectionJson = new JSONObject(uniqueComponents.getMoreInformation());	
			}
			else {
				sectionJson = new JSONObject(this.content);
			}
			
			int deviceType = sectionJson.getInt("deviceType");
			
			if(app.getAppLayoutDetails().isAppMenuEnabled()) {
				// App-menu layout: one LINK_NAME update on the App_Device_Space_Section row found
				// by the old name.
				App_Device_Space_Section appDeviceSpaceSection = app.getAppDeviceSpaceSectionEntity(ZohoCreatorUtil.getDeviceConfigId(app.getApplicationId(), deviceType), oldLinkName);
				Long sectionId = appDeviceSpaceSection.getAppDeviceSpaceSectionId();				
				UpdateQuery updateQuery = new UpdateQueryImpl("App_Device_Space_Section");
				updateQuery.setCriteria(new Criteria(new Column("App_Device_Space_Section", "APP_DEVICE_SPACE_SECTION_ID"), sectionId, 0));
				updateQuery.setUpdateColumn("LINK_NAME", newLinkName);
				ZohoCreatorUtil.getPersistence().update(updateQuery);
				
				if(logger.isLoggable(Level.INFO)) {
					logger.info("Old LinkName is "+oldLinkName+" ... New LinkName is "+newLinkName+" ... Query is "+System.lineSeparator()+updateQuery.toString());
				}
			}
			else {
				
				// Classic layout, device type 1: the Application_Page with the old link name is
				// also renamed. appDetails re-registers it under the bare link name, with no
				// device prefix.
				if(deviceType == 1) {
					
					Long pageId = app.getApplicationPageEntity(oldLinkName).getPageId();
				
					UpdateQuery updateQuery = new UpdateQueryImpl("Application_Page");
					updateQuery.setCriteria(new Criteria(new Column("Application_Page", "PAGE_ID"), pageId, 0));
					updateQuery.setUpdateColumn("PAGE_LINK_NAME", newLinkName);
					ZohoCreatorUtil.getPersistence().update(updateQuery);
					
					mainContext.getAppDetails().deleteSection(oldLinkName);
					mainContext.getAppDetails().addSection(newLinkName, pageId);
				}
				
				logger.info("Updating Application_Section linkName in Section Patch.. ");
				// For every device type, the Application_Section row matched by the old name and
				// device type gets the new link name.
				Long sectionId = app.getApplicationSectionDeviceEntity(oldLinkName, deviceType).getSectionId();
				
				UpdateQuery updateQuery = new UpdateQueryImpl("Application_Section");
				updateQuery.setCriteria(new Criteria(new Column("Application_Section", "SECTION_ID"), sectionId, 0));
				updateQuery.setUpdateColumn("SECTION_LINK_NAME", newLinkName);
				ZohoCreatorUtil.getPersistence().update(updateQuery);
				
				if(logger.isLoggable(Level.INFO)) {
					logger.info("Old LinkName is "+oldLinkName+" ... New LinkName is "+newLinkName+" ... Query is "+System.lineSeparator()+updateQuery.toString());
				}
			}
			
			// true tells preInstall that a rename was written, so it can record the link names and
			// switch componentName.
			return true;
		}
		
		return false;
	}
}
