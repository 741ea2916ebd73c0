/*
 * Turns one application section into JSON package content, then replays that content into a target
 * application. It handles both the app-menu layout (App_Device_Space_Section) and the classic
 * layout (Application_Section), and which branch runs depends on isAppMenuEnabled for the
 * application being read at that moment. generate fills the content field from the source app, and
 * fillPatchVariables fills the display name, component name and device type. preInstall renames
 * link names, and install then creates, updates or deletes the section. postInstall reorders and
 * hides the section's page components. The content string, componentName and the old and new link
 * names are shared state, so later phases depend on what earlier ones stored.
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
import com.zoho.creator.entitymodel.appcreator.Unique_Components;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.metaobject.ZCPackage;
import com.zoho.creator.metaobject.ZCUniqueComponents;
import com.zoho.creator.packages.patch.Patch;
import com.zoho.creator.packages.util.AppDetails;
import com.zoho.creator.packages.util.PackageConstants;
import com.zoho.creator.packages.util.PackageUtil;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.stream.Collectors;

import org.apache.commons.math3.util.Pair;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Patch for a single section; getInstance(Long) fixes the type to SECTIONC5, while the
 * two-argument factory lets callers pass another component type.
 */
public class SectionC5Patch extends Patch{
	/**
	 * Device type of the section. It is set by fillPatchVariables and written by getComponentJson,
	 * and install uses it to find a section to delete; the code tests the values 1, 2 and 3.
	 */
	private Integer deviceType;
	private static Logger logger = Logger.getLogger(SectionC5Patch.class.getName());
	
	public Integer getDeviceType() {
		return deviceType;
	}

	public void setDeviceType(Integer deviceType) {
		this.deviceType = deviceType;
	}

	private SectionC5Patch(Long componentId) {
		super(PackageConstants.PackageComponentType.SECTIONC5, componentId);
	}

	public static SectionC5Patch getInstance(Long componentId) {
		return new SectionC5Patch(componentId);
	}
	
	public SectionC5Patch(PackageConstants.PackageComponentType packageComponentType,Long componentId) {
		super(packageComponentType, componentId);
	}
	
	public static SectionC5Patch getInstance(PackageConstants.PackageComponentType packageComponentType,Long componentId) {
		return new SectionC5Patch(packageComponentType,componentId);
	}

	/**
	 * componentId is read as an App_Device_Space_Section id when app menu is enabled and as an
	 * Application_Section id otherwise, so the same patch id means different rows in the two
	 * layouts.
	 */
	@Override
	public void generate() throws Exception {
		ZCApplication app=mainContext.getZCApplication();
		JSONObject sectionJson = new JSONObject();
		if(app.getAppLayoutDetails().isAppMenuEnabled()) {
			App_Device_Space_Section applicationSection = app.getAppDeviceSpaceSectionEntity(componentId);
			sectionJson.put("displayName",applicationSection.getDisplayName());
			sectionJson.put("linkName",applicationSection.getLinkName());
			sectionJson.put("spaceSectionSeqNumber",applicationSection.getSequenceNumber());
			sectionJson.put("spaceSectionType",applicationSection.getType());
			App_Device_Config appDeviceConfig =app.getAppDeviceConfigEntity(applicationSection.getAppDeviceConfigId());
			sectionJson.put("deviceType",appDeviceConfig.getDeviceType());
			JSONArray sectionComponents = new JSONArray();
			// Only components of type 1 are exported; any other type is skipped with no error.
			Iterator<App_Device_Section_Component> sectionComponentEntites = app.getAppDeviceSectionComponentEntities(componentId);
			while (sectionComponentEntites.hasNext()) {
				App_Device_Section_Component sectionComponentEntity = sectionComponentEntites.next();
				if(sectionComponentEntity.getComponentType() == 1) {
					Section_Page_Component sectionPageComponent = app.getAppDeviceSectionPageComponentEntity(sectionComponentEntity.getSectionComponentId());
					Page_Component pageComponent = app.getPageComponentEntity(sectionPageComponent.getPageComponentId());
					String compLinkName = null;
					// A missing page component entity falls back to the raw row, where a system
					// component still yields its COMPONENT_NAME; any other missing component
					// aborts the whole generate call.
					if(pageComponent == null){
						logger.log(Level.SEVERE,"APPMENU TRACKING :: Page Component is Null in {0}",new Object[] {applicationSection});
						Row pageComponentRow = ZohoCreatorUtil.getPageComponentRow(sectionPageComponent.getPageComponentId());
						if(pageComponentRow.getBoolean("IS_SYSTEM_COMPONENT")) {
							compLinkName = (String)pageComponentRow.getString("COMPONENT_NAME");
						}
						else {
							throw new Exception("Page Component is Null");
						}
					}
					else {
						compLinkName =pageComponent.getComponentName();
					}
					// Components are matched by name, not id, because postInstall maps
					// componentName back to target ids through AppDetails.
					JSONObject sectionComponent = new JSONObject();
					sectionComponent.put("componentName",compLinkName);
					sectionComponent.put("sequenceNumber",sectionComponentEntity.getSequenceNumber());
					sectionComponent.put("componentType",sectionComponentEntity.getComponentType());
					sectionComponent.put("componentIcon",sectionPageComponent.getPageComponentIcon());
				
					sectionComponents.put(sectionComponent);
				}
				
			}
			// The key is left out for an empty section, and postInstall checks
			// has("sectionComponents"), so an empty section skips reordering entirely.
			if(sectionComponents.length()>0) {
				sectionJson.put("sectionComponents", sectionComponents);
			}
		}
		else {
			// The classic layout exports isHidden flags instead of icon, type and space-section
			// fields, and it exports every section component without a type filter.
			Application_Section applicationSection = app.getApplicationSectionEntity(componentId);
			sectionJson.put("displayName",applicationSection.getSectionName());
			sectionJson.put("linkName",applicationSection.getSectionLinkName());
			sectionJson.put("isHidden",applicationSection.getIsHidden());
			App_Device_Config appDeviceConfig =app.getAppDeviceConfigEntity(applicationSection.getAppDeviceConfigId());
			sectionJson.put("deviceType",appDeviceConfig.getDeviceType());
			JSONArray sectionComponents = new JSONArray();
			Iterator<Section_Components> sectionComponentEntites = app.getSectionComponents(applicationSection);
			while (sectionComponentEntites.hasNext()) {
				Section_Components sectionComponentEntity = sectionComponentEntites.next();
					Page_Component pageComponent = app.getPageComponentEntity(sectionComponentEntity.getPageComponentId());
					String compLinkName = null;
					if(pageComponent == null){
						logger.log(Level.SEVERE,"APPMENU TRACKING :: Page Component is Null in {0}",new Object[] {applicationSection});
						Row pageComponentRow = ZohoCreatorUtil.getPageComponentRow(sectionComponentEntity.getPageComponentId());
						if(pageComponentRow.getBoolean("IS_SYSTEM_COMPONENT")) {
							compLinkName = (String)pageComponentRow.getString("COMPONENT_NAME");
						}
						else {
							throw new Exception("Page Component is Null");
						}
					}
					else {
						compLinkName = pageComponent.getComponentName();
					}
					JSONObject sectionComponent = new JSONObject();
					sectionComponent.put("componentName",compLinkName);
					sectionComponent.put("sequenceNumber",sectionComponentEntity.getSequenceNumber());
					sectionComponent.put("isHidden",sectionComponentEntity.getIsHidden());
					sectionComponents.put(sectionComponent);
			}
		
		    if(sectionComponents.length()>0) {
		    	sectionJson.put("sectionComponents", sectionComponents);
		    }
		}
		    // Content is stored as a string, and preInstall, install, postInstall and
		    // updateLinkName each parse it again.
		    this.content = sectionJson.toString();
	}
	
	@Override
	public void validate() throws Exception {
		// Only a deleted section needs its references inside the package checked.
		if(status.equals(PackageConstants.PackageComponentStatus.DELETED)) {
			validateInPackageReference();
		}
	}

	@Override
	public void fillRefPatches() throws Exception {
		
	}
	
	/**
	 * For actions other than INSTALL and SYNCSERVICE, values for non-deleted sections come from
	 * the live source app. For install and sync, only deleted sections are filled here, because
	 * their content holds no section.
	 */
	@Override
	public void fillPatchVariables() throws Exception {
		if(!mainContext.getAction().equals(PackageConstants.Action.INSTALL) && !mainContext.getAction().equals(PackageConstants.Action.SYNCSERVICE)) {
		if(!getPackageComponentStatus().equals(PackageConstants.PackageComponentStatus.DELETED)) {
			ZCApplication zcapp = mainContext.getZCApplication();
			if(zcapp.getAppLayoutDetails().isAppMenuEnabled()) {
				App_Device_Space_Section applicationSection = zcapp.getAppDeviceSpaceSectionEntity(componentId);
				this.displayName = applicationSection.getDisplayName();
				App_Device_Config appDeviceConfig =zcapp.getAppDeviceConfigEntity(applicationSection.getAppDeviceConfigId());
				setDeviceType(appDeviceConfig.getDeviceType());
			}
			else {
				Application_Section applicationSection = zcapp.getApplicationSectionEntity(componentId);
				this.displayName = applicationSection.getSectionName();
				App_Device_Config appDeviceConfig =zcapp.getAppDeviceConfigEntity(applicationSection.getAppDeviceConfigId());
				setDeviceType(appDeviceConfig.getDeviceType());
			}
		 }
		}
		else {
			if(getPackageComponentStatus().equals(PackageConstants.PackageComponentStatus.DELETED)) {
					// During inter-DC sync the values come from the incoming component JSON; if
					// that JSON lacks componentName, all three fields stay unset.
					if(PackageConstants.isInterDCSync.get()) {
						if(componentJson.has("componentName")){
							this.componentName = componentJson.getString("componentName");
							this.displayName = componentJson.getString("displayName");
							this.deviceType = componentJson.getInt("deviceType");
						}
					}
					else {
						// Otherwise the stored Unique_Components more-information JSON supplies
						// linkName, displayName and deviceType, and getInt throws when deviceType
						// is absent.
						ZCUniqueComponents zcuniqueComponents = this.mainContext.getZCUniqueComponents();
						Unique_Components uniqueComponent = zcuniqueComponents.getUniqueComponentsEntity(this.getComponentId(), this.getPackageComponentType().getIntValue());
						JSONObject   jsonObj = new JSONObject(uniqueComponent.getMoreInformation());
						this.componentName = (String)jsonObj.get("linkName");
						this.displayName = (String)jsonObj.get("displayName");
						this.deviceType =jsonObj.getInt("deviceType");
					}
			}
		}
	}
	@Override
	public void preInstall() throws Exception {
		if(status.equals(PackageConstants.PackageComponentStatus.DELETED)) {
			// Deleted sections are queued as lazy patches on the context in addition to being
			// renamed below.
			mainContext.addLazyPatch(this);
		}
		// updateLinkName returns false unless the status is MODIFIED or DELETED and oldLinkName
		// and newLinkName are both set and differ.
		boolean isLinkNameUpdated = updateLinkName();
		if(isLinkNameUpdated) {
			JSONObject sectionJson = new JSONObject(this.content);
			// Only device type 1 registers the old-to-new link name pair with the context after a
			// rename.
			if(sectionJson.getInt("deviceType")==(int)1) {
			this.mainContext.addSectionLinkNames(this.oldLinkName, this.newLinkName);
			}
			this.componentName = this.newLinkName;
		}
		// A deleted section is renamed to free its link name. Example: componentName "orders"
		// gives newLinkName "orders#Deleted".
		if(status.equals(PackageConstants.PackageComponentStatus.DELETED)) {
			if(mainContext.getPreviousVersionId()!=null) {
				ZCPackage zcpackage = mainContext.getZCPackage();
				ZCUniqueComponents zcuniqueComponents = mainContext.getZCUniqueComponents();
				Unique_Components uniqueComponent =zcuniqueComponents.getUniqueComponentsEntity(this.componentId,this.getPackageComponentType().getIntValue());
				Package_Component_Versions packageComponentVersion = zcpackage.getPackageComponentVersionEntity(zcpackage.getPackageComponentId(uniqueComponent.getUniqueComponentId()), mainContext.getPreviousVersionId());
				// If the previous package version stored another link name, the target section
				// still carries that name, so it becomes the old name that updateLinkName searches
				// for.
				if(!packageComponentVersion.getLinkName().equals(this.componentName)) {
					this.oldLinkName = packageComponentVersion.getLinkName();
				}
				else {
					this.oldLinkName=this.componentName;
				}
			}
			else {
				this.oldLinkName=this.componentName;
			}
			this.newLinkName=this.componentName+"#Deleted";
			// The boolean is ignored here; status is DELETED, so the rename proceeds whenever the
			// old name differs from the suffixed one.
			updateLinkName();
			this.mainContext.addSectionLinkNames(this.oldLinkName, this.newLinkName);
			// install's DELETED branch looks the section up by componentName, so it now searches
			// for the suffixed name.
			this.componentName = this.newLinkName;
		}
	}
	@Override
	public JSONObject getComponentJson() throws Exception {
		// Adds deviceType to the base component JSON; put returns that same object, so the result
		// is the extended JSON.
		return super.getComponentJson().put("deviceType", this.deviceType);
	}
	
	@Override
	public void install() throws Exception {
		AppDetails appDetails = this.mainContext.getAppDetails();
		if(this.status.equals(PackageConstants.PackageComponentStatus.ADDED)) {
			// The application is loaded again by the target app id instead of reusing
			// mainContext's application.
			ZCApplication app =MetaManagerBeanImpl.getInstance().getApplication(appDetails.getAppId());
			JSONObject sectionJson = new JSONObject(this.content);
			if(app.getAppLayoutDetails().isAppMenuEnabled()) {
				int deviceType = sectionJson.getInt("deviceType");
				// Content generated from a classic-layout app has no space-section keys, so both
				// fall back to 1.
				int spaceSectionType = (sectionJson.has("spaceSectionType"))?sectionJson.getInt("spaceSectionType"):1;
				int spaceSectionSeqNumber = (sectionJson.has("spaceSectionSeqNumber"))?sectionJson.getInt("spaceSectionSeqNumber"):1;
				// The pair's key is the space that receives the section. When its flag is false
				// and the device type is 2 or 3, existing page components are copied into the new
				// section.
				Pair<Long, Boolean> spacePair = AppMenuBuilderUtil.checkAndGetDefaultSpaceId(app,deviceType);
				Long appDeviceSpaceId = spacePair.getKey();
				Long spaceSectionId = AppMenuBuilderUtil.createNewAppDeviceSpaceSection(app.getApplicationId(), deviceType, appDeviceSpaceId, sectionJson.getString("displayName"), sectionJson.getString("linkName"), spaceSectionType, spaceSectionSeqNumber, null);
				// AppDetails registers the section under "deviceType#linkName", for example
				// "2#orders" for device 2 and link name orders.
				appDetails.addSection(sectionJson.getInt("deviceType")+"#"+sectionJson.get("linkName").toString(), spaceSectionId);
				//Populate Page components To New Device
				if(!spacePair.getValue() && (deviceType == 2L || deviceType ==3L)) {
					AppMenuBuilderUtil.populateSectionComponentsToNewDevice(spaceSectionId, app, ZohoCreatorUtil.getDeviceConfigId(app.getApplicationId(),deviceType));
				}
			}
			else {
				// The device's section data is read before addSection runs, so populateSectionComp
				// records whether that device had any Application_Section before this one was
				// added.
				DataObject dobj = ZohoCreatorUtil.getDeviceSectionDO(app.getApplicationId(), sectionJson.getInt("deviceType"));
		    	boolean populateSectionComp = (dobj == null || dobj.isEmpty() || dobj.getRow("Application_Section") == null);
				PopulationBean populatePageDetails   = (PopulationBean)BeanUtil.lookup("PopulationBean");
				Row pageRow = populatePageDetails.addSection(app,sectionJson.get("displayName").toString(), sectionJson.get("linkName").toString(),sectionJson.getInt("deviceType"));
				// Both ids are switched to the new target SECTION_ID, so later phases and the
				// caller see the installed row.
				newComponentId = (Long) pageRow.get("SECTION_ID");
				this.componentId = (Long) pageRow.get("SECTION_ID");
				appDetails.addSection(sectionJson.getInt("deviceType")+"#"+sectionJson.get("linkName").toString(), newComponentId);
				// For a device type 2 or 3 with no earlier section, every page component becomes a
				// Section_Components row. Each row copies the component's sequence and hidden
				// flag, and all rows are saved in one update.
				if((sectionJson.getInt("deviceType") == (int)2 || sectionJson.getInt("deviceType") == (int)3) && populateSectionComp) {
				Iterator <Page_Component> pageComponentItr = app.getPageComponents();
			    while(pageComponentItr.hasNext())
			    {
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
		else if(this.status.equals(PackageConstants.PackageComponentStatus.MODIFIED)) {
			JSONObject sectionJson = new JSONObject(this.content);
			Long pageId=null;
			ApplicationBean appBean   = new ApplicationBean(); 
			appBean.setAppLinkName(appDetails.getAppLinkName());
			appBean.setOwnerZUID(mainContext.getAdminUser().getZuid());	
			ZCApplication app =MetaManagerBeanImpl.getInstance().getApplication(appDetails.getAppId());
			if(app.getAppLayoutDetails().isAppMenuEnabled()) {
				// The app-menu section is found by device config and link name, and only
				// DISPLAY_NAME is changed; link name changes are made in preInstall.
				App_Device_Space_Section appDeviceSpaceSection = app.getAppDeviceSpaceSectionEntity(ZohoCreatorUtil.getDeviceConfigId(app.getApplicationId(), sectionJson.getInt("deviceType")), sectionJson.get("linkName").toString());
				Long sectionId = appDeviceSpaceSection.getAppDeviceSpaceSectionId();
				UpdateQuery updateQuery = new UpdateQueryImpl("App_Device_Space_Section");
				updateQuery.setCriteria(new Criteria(new Column("App_Device_Space_Section","APP_DEVICE_SPACE_SECTION_ID"),sectionId,0));
				updateQuery.setUpdateColumn("DISPLAY_NAME", sectionJson.getString("displayName"));
				ZohoCreatorUtil.getPersistence().update(updateQuery);	
			}
			else {
				PopulationBean populatePageDetails   = (PopulationBean)BeanUtil.lookup("PopulationBean");
				// pageId stays null when no classic section matches the link name and device type;
				// under inter-DC sync a found id is recorded as newComponentId.
				Application_Section appSection = app.getApplicationSectionDeviceEntity(sectionJson.get("linkName").toString(),sectionJson.getInt("deviceType"));
				if(appSection!=null)
				{
					pageId = appSection.getSectionId();
					if(PackageConstants.isInterDCSync.get()) {
						newComponentId = pageId;
					}
				}
				populatePageDetails.updateSectionDetails(appBean, pageId,sectionJson.get("displayName").toString(),sectionJson.get("linkName").toString(),sectionJson.get("linkName").toString(),sectionJson.getInt("deviceType"));
			}
		}
		else if(this.status.equals(PackageConstants.PackageComponentStatus.DELETED)) {
			ApplicationBean appBean   = new ApplicationBean(); 
			appBean.setAppLinkName(appDetails.getAppLinkName());
			appBean.setOwnerZUID(mainContext.getAdminUser().getZuid());	
			ZCApplication app =MetaManagerBeanImpl.getInstance().getApplication(appDetails.getAppId());
			Long sectionId = null;
			// componentName here is the "#Deleted" name set in preInstall, and deviceType comes
			// from fillPatchVariables; if no section matches, nothing is deleted.
			Application_Section appSection = app.getApplicationSectionDeviceEntity(this.componentName,this.deviceType);
			if(appSection != null) {
				sectionId = appSection.getSectionId();
				// Records the removed section's id as oldComponentId before deletion.
				this.oldComponentId =sectionId;
				PopulationBean populatePageDetails   = (PopulationBean)BeanUtil.lookup("PopulationBean");
				String responseMessage = populatePageDetails.deleteSection(appBean, sectionId, app.getApplicationId());
				// An "error" reply is logged and turned into a RuntimeException so the install
				// fails instead of going on silently.
				if(responseMessage.equals("error")) {
					logger.log(Level.SEVERE,"Error Occurred While Deleting Section :: {0}::{1}::{2}",new Object[] {sectionId,this.getComponentType(),this.componentName});
					throw new RuntimeException();
				}
			}
		}
	}
	
	@Override
	public void postInstall() throws Exception {
		// Deleted sections have no components to place, so only ADDED and MODIFIED are processed.
		if( this.status.equals(PackageConstants.PackageComponentStatus.MODIFIED)||this.status.equals(PackageConstants.PackageComponentStatus.ADDED)) {
			JSONObject sectionJson = new JSONObject(this.content);
			AppDetails appDetails = this.mainContext.getAppDetails();
			ZCApplication app =MetaManagerBeanImpl.getInstance().getApplication(appDetails.getAppId());
			ApplicationBean appBean   = new ApplicationBean(); 
			appBean.setAppLinkName(appDetails.getAppLinkName());
			// The owner here is the account's space id, whereas install sets the admin user's
			// zuid.
			appBean.setOwnerZUID(MetaManagerBeanImpl.getInstance().getAccount().getZohoSpaceId());
			Map<Long,Integer> pageCompIdVsSeqNo = new HashMap<Long,Integer>();
			Set<Long> hiddenComponents = new HashSet<Long>();
			if(!app.getAppLayoutDetails().isAppMenuEnabled()) {
				if(sectionJson.has("sectionComponents")) {
					// The array is rebuilt from its string form, so this loop works on a copy of
					// the stored components.
					JSONArray pageCompVsSeq = new JSONArray(String.valueOf(sectionJson.get("sectionComponents")));
					for(int i=0; i< pageCompVsSeq.length(); i++) {
						JSONObject sectionComponent = pageCompVsSeq.getJSONObject(i);
						int seqNo = sectionComponent.getInt("sequenceNumber");
						// Components whose name is not in the target's page component map are
						// skipped, so they get neither order nor visibility changes.
						if(appDetails.getPageComponentsMap().keySet().contains(String.valueOf(sectionComponent.get("componentName")))){
							Long pageCompId = appDetails.getPageComponentId(String.valueOf(sectionComponent.get("componentName")));
							pageCompIdVsSeqNo.put(pageCompId, seqNo);
							if(sectionComponent.getBoolean("isHidden")) {
								hiddenComponents.add(pageCompId);
							}
						}
					}

					int deviceType = sectionJson.getInt("deviceType");
					// Looks the section up by componentName, which preInstall may have changed to
					// the new link name.
					Long sectionId = app.getApplicationSectionDeviceEntity(this.componentName,deviceType).getSectionId();
					
					PopulationBean populatePageDetails   = (PopulationBean)BeanUtil.lookup("PopulationBean");
			        //updating sequence no
					populatePageDetails.updateSectionPageComponentsOrder(appBean, sectionId, pageCompIdVsSeqNo,deviceType);
					
					for(Long pageCompId :hiddenComponents) {
						populatePageDetails.updateSectionCompVisibility(app,appBean, sectionId, pageCompId, true, deviceType);
					}
					
					pageCompIdVsSeqNo = pageCompIdVsSeqNo.entrySet().stream().filter(map -> !hiddenComponents.contains(map.getKey())).collect(Collectors.toMap(Map.Entry::getKey, Map.Entry::getValue));
					populatePageDetails.updateSectionPageComponentsOrder(appBean, sectionId, pageCompIdVsSeqNo,deviceType);
					
				}
			}
			else {
				int deviceType = sectionJson.getInt("deviceType");
				int spaceSectionType = (sectionJson.has("spaceSectionType"))?sectionJson.getInt("spaceSectionType"):1;
				// Each component is moved with reorderComponent. Target type 1 goes with a space
				// id and target type 2 with a space-section id, as the branch below shows.
				if(sectionJson.has("sectionComponents")) {
					JSONArray pageCompVsSeq = new JSONArray(String.valueOf(sectionJson.get("sectionComponents")));
					int seqNo;
					Long deviceConfigId = ZohoCreatorUtil.getDeviceConfigId(app.getApplicationId(), deviceType);
					for(int i=0; i< pageCompVsSeq.length(); i++) {
						JSONObject sectionComponent = pageCompVsSeq.getJSONObject(i);
						// The page component id is fetched before the map check, and the hidden
						// branch below uses it without that check.
						Long pageCompId = appDetails.getPageComponentId(String.valueOf(sectionComponent.get("componentName")));
						seqNo = sectionComponent.getInt("sequenceNumber");
						
						// Hidden components go into the device's
						// "Unused_Page_Components_Hidden_Section" at their exported sequence
						// number instead of into this section.
						if(sectionComponent.has("isHidden")&& sectionComponent.getBoolean("isHidden")) {
							Long hiddenSection = app.getAppDeviceSpaceSectionEntity(deviceConfigId,"Unused_Page_Components_Hidden_Section").getAppDeviceSpaceSectionId();
							AppMenuBuilderUtil.reorderComponent(app.getApplicationId(), deviceType, 1, pageCompId, 2, hiddenSection, seqNo);

							
						}
						else {
							if(appDetails.getPageComponentsMap().keySet().contains(String.valueOf(sectionComponent.get("componentName")))){
								Section_Page_Component sectionPageComponent = app.getAppDeviceSectionPageComponentEntity(deviceConfigId,pageCompId);
								App_Device_Section_Component appDeviceSectionComponent = app.getAppDeviceSectionComponentEntity(sectionPageComponent.getSectionComponentId());
								Long oldSectionId = appDeviceSectionComponent.getAppDeviceSpaceSectionId();
								String oldLinkName = app.getAppDeviceSpaceSectionEntity(oldSectionId).getLinkName();
								// A component already in this section is only reordered there;
								// otherwise it is moved into this section.
								if(oldLinkName.equals(this.componentName)) {
									AppMenuBuilderUtil.reorderComponent(app.getApplicationId(), deviceType, 1, pageCompId, 2, appDeviceSectionComponent.getAppDeviceSpaceSectionId(), seqNo);
								}
								else {
									Long targetId = app.getAppDeviceDefaultSpaceEntity(deviceConfigId).getAppDeviceSpaceId();
									int targetType = 1;
									// When spaceSectionType is 2, the target stays the device's
									// default space with type 1; otherwise it is this section,
									// found by componentName, with type 2.
									if(spaceSectionType != 2) {
										targetId = app.getAppDeviceSpaceSectionEntity(deviceConfigId,this.componentName).getAppDeviceSpaceSectionId();
										targetType = 2;
									}

									AppMenuBuilderUtil.reorderComponent(app.getApplicationId(), deviceType, 1, pageCompId, targetType, targetId, seqNo);
								}
							}
						}
		
					}
					
				}
			}
		}
	}
	

	@Override
	public String getDisplayName() throws Exception {
		// The display name is cached after the first lookup; deleted sections get it from
		// PackageUtil because the source row may be gone.
		if(this.displayName==null) {
			if(getPackageComponentStatus().equals(PackageConstants.PackageComponentStatus.DELETED)) {
				this.displayName=PackageUtil.getDisplayNameForDeletedPatches(mainContext.getZCApplication().getApplicationId(),this.componentId,getComponentType());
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
		return this.displayName;
	}
	
	/**
	 * Renames the target section from oldLinkName to newLinkName and returns true only when a
	 * rename was written. The device type comes from content, or from Unique_Components more
	 * information when content is the empty string.
	 */
	public boolean updateLinkName()  throws Exception{
		if(!(status.equals(PackageConstants.PackageComponentStatus.MODIFIED)|| status.equals(PackageConstants.PackageComponentStatus.DELETED))) {
			return false;
		}
		if(oldLinkName == null || newLinkName == null || oldLinkName.equals(newLinkName)) {
			return false;
		}
		logger.log(Level.SEVERE,"SECTIONC5PATCH Old link name ::{0} New link name :: {1} Status :: {2}",new Object[] {oldLinkName,newLinkName,status});

		ZCApplication app =MetaManagerBeanImpl.getInstance().getApplication(mainContext.getAppDetails().getAppId());
		JSONObject sectionJson = null;
		if(content.equals("")) {
			ZCUniqueComponents zcuniqueComponents = mainContext.getZCUniqueComponents();
			Unique_Components uniqueComponents =zcuniqueComponents.getUniqueComponentsEntity(this.componentId,this.getComponentType());
			sectionJson = new JSONObject(uniqueComponents.getMoreInformation());
		}
		else {
			sectionJson = new JSONObject(this.content);
		}
		int deviceType = sectionJson.getInt("deviceType");
		// In the app-menu layout only App_Device_Space_Section.LINK_NAME is renamed.
		if(app.getAppLayoutDetails().isAppMenuEnabled()) {
			Long sectionId = app.getAppDeviceSpaceSectionEntity(ZohoCreatorUtil.getDeviceConfigId(app.getApplicationId(), deviceType), oldLinkName).getAppDeviceSpaceSectionId();
			UpdateQuery updateQuery = new UpdateQueryImpl("App_Device_Space_Section");
			updateQuery.setCriteria(new Criteria(new Column("App_Device_Space_Section","APP_DEVICE_SPACE_SECTION_ID"),sectionId,0));
			updateQuery.setUpdateColumn("LINK_NAME", newLinkName);
			ZohoCreatorUtil.getPersistence().update(updateQuery);
			if(logger.isLoggable(Level.INFO)) {
				logger.info("Old LinkName is "+oldLinkName+" ... New LinkName is "+newLinkName+" ... Query is "+System.lineSeparator()+updateQuery.toString());
			}
		}
		else {
			// For device type 1 the Application_Page link name is renamed too, and AppDetails is
			// re-keyed by the bare link name, without the "deviceType#" prefix that install uses.
			if(deviceType == (int)1) {
			Long pageId = app.getApplicationPageEntity(oldLinkName).getPageId();
			UpdateQuery updateQuery = new UpdateQueryImpl("Application_Page");
			updateQuery.setCriteria(new Criteria(new Column("Application_Page","PAGE_ID"),pageId,0));
			updateQuery.setUpdateColumn("PAGE_LINK_NAME", newLinkName);
			ZohoCreatorUtil.getPersistence().update(updateQuery);
			this.mainContext.getAppDetails().deleteSection(oldLinkName);
			this.mainContext.getAppDetails().addSection(newLinkName,pageId);
			}
			logger.info("Updating Application_Section linkName in Section Patch.. ");
			// In the classic layout the Application_Section row for the same device is renamed for
			// every device type.
			Long sectionId = app.getApplicationSectionDeviceEntity(oldLinkName,deviceType).getSectionId();
			UpdateQuery updateQuery = new UpdateQueryImpl("Application_Section");
			updateQuery.setCriteria(new Criteria(new Column("Application_Section","SECTION_ID"),sectionId,0));
			updateQuery.setUpdateColumn("SECTION_LINK_NAME", newLinkName);
			ZohoCreatorUtil.getPersistence().update(updateQuery);
			if(logger.isLoggable(Level.INFO)) {
				logger.info("Old LinkName is "+oldLinkName+" ... New LinkName is "+newLinkName+" ... Query is "+System.lineSeparator()+updateQuery.toString());
			}
		}
		return true;
}

}
