/*
 * Packages one application section, with its device type and the ordered, hidden-flagged
 * components it holds, and applies it to a target application during install or sync. generate
 * turns the source section into the JSON string kept in content. fillPatchVariables sets
 * componentName, displayName and deviceType from the component JSON, the unique-component record
 * or the live app. preInstall renames link names, giving deleted sections a "#Deleted" suffix.
 * install adds, updates or deletes the section row, and postInstall reapplies component order and
 * hidden flags from content, whose keys (displayName, linkName, isHidden, deviceType,
 * sectionComponents) tie these steps together.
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
import com.zoho.creator.edit.util.ZohoCreatorUtil;
import com.zoho.creator.entitymodel.appcreator.App_Device_Config;
import com.zoho.creator.entitymodel.appcreator.Application_Section;
import com.zoho.creator.entitymodel.appcreator.Package_Component_Versions;
import com.zoho.creator.entitymodel.appcreator.Page_Component;
import com.zoho.creator.entitymodel.appcreator.Section_Components;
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

import org.json.JSONArray;
import org.json.JSONObject;

public class SectionC5Patch extends Patch {
    private static Logger logger = Logger.getLogger(SectionC5Patch.class.getName());
    /**
     * Set by fillPatchVariables and added to the component JSON by getComponentJson; install's
     * DELETED branch uses it to find the section, while postInstall and updateLinkName read the
     * device type from content instead.
     */
    private Integer deviceType;

    public Integer getDeviceType() {
        return deviceType;
    }

    public void setDeviceType(Integer deviceType) {
        this.deviceType = deviceType;
    }
    /**
     * Fixes the component type to SECTIONC5; getInstance(Long) is the only way to reach this
     * constructor from outside.
     */
    private SectionC5Patch(Long componentId) {
        super(PackageConstants.PackageComponentType.SECTIONC5, componentId);
    }

    public static SectionC5Patch getInstance(Long componentId) {
        return new SectionC5Patch(componentId);
    }

    /**
     * Lets the caller pick the component type while keeping the same section behaviour.
     */
    public SectionC5Patch(PackageConstants.PackageComponentType packageComponentType, Long componentId) {
        super(packageComponentType, componentId);
    }

    public static SectionC5Patch getInstance(PackageConstants.PackageComponentType packageComponentType, Long componentId) {
        return new SectionC5Patch(packageComponentType, componentId);
    }

    /**
     * Reads the section identified by componentId from the source application and stores its JSON
     * in content. Each Section_Components row becomes an entry that carries the page component's
     * name rather than its id, so postInstall can map it to the target app's ids through
     * AppDetails.
     */
    @Override
    public void generate() throws Exception {
        ZCApplication app = mainContext.getZCApplication();
        Application_Section applicationSection = app.getApplicationSectionEntity(componentId);

        JSONObject sectionJson = new JSONObject();

        sectionJson.put("displayName", applicationSection.getSectionName());
        sectionJson.put("linkName", applicationSection.getSectionLinkName());
        sectionJson.put("isHidden", applicationSection.getIsHidden());

        // The device type lives on the section's device config row, not on the section; later
        // steps compare it with 1, 2 and 3 to choose branches.
        App_Device_Config appDeviceConfig = app.getAppDeviceConfigEntity(applicationSection.getAppDeviceConfigId());

        sectionJson.put("deviceType",appDeviceConfig.getDeviceType());

        JSONArray sectionComponents = new JSONArray();

        Iterator<Section_Components> sectionComponentEntites = app.getSectionComponents(applicationSection);

        while (sectionComponentEntites.hasNext()) {
            Section_Components sectionComponentEntity = sectionComponentEntites.next();
            Page_Component pageComponent = app.getPageComponentEntity(sectionComponentEntity.getPageComponentId());

            JSONObject sectionComponent = new JSONObject();
            sectionComponent.put("componentName", pageComponent.getComponentName());
            sectionComponent.put("sequenceNumber", sectionComponentEntity.getSequenceNumber());
            sectionComponent.put("isHidden", sectionComponentEntity.getIsHidden());

            sectionComponents.put(sectionComponent);
        }

        // The key is left out for a section with no components; postInstall checks for it and then
        // sends an empty order map.
        if (sectionComponents.length() > 0) {
            sectionJson.put("sectionComponents", sectionComponents);
        }

        content = sectionJson.toString();
    }

    /**
     * Only deleted sections get the inherited in-package reference check; other statuses pass
     * without checks.
     */
    @Override
    public void validate() throws Exception {
        if (status.equals(PackageConstants.PackageComponentStatus.DELETED)) {
            validateInPackageReference();
        }
    }

    /**
     * Section patches add no referenced patches.
     */
    @Override
    public void fillRefPatches() throws Exception {

    }

    /**
     * For install and sync only deleted sections are filled here. On inter-DC sync the values come
     * from componentJson, and only when it has componentName; otherwise nothing is set. Outside
     * inter-DC sync they come from the Unique_Components moreInformation JSON, where the name is
     * stored under "linkName". For other actions a non-deleted section takes its display name and
     * device type from the live app, and componentName is left untouched.
     */
    @Override
    public void fillPatchVariables() throws Exception {
        if (mainContext.getAction().equals(PackageConstants.Action.INSTALL) || mainContext.getAction().equals(PackageConstants.Action.SYNCSERVICE)) {
            if (getPackageComponentStatus().equals(PackageConstants.PackageComponentStatus.DELETED)) {
                if(PackageConstants.isInterDCSync.get()){
                    if(componentJson.has("componentName")) {
                        componentName = componentJson.getString("componentName");
                        displayName = componentJson.getString("displayName");
                        deviceType = componentJson.getInt("deviceType");
                    }
                }
                else{
                    ZCUniqueComponents zcuniqueComponents = mainContext.getZCUniqueComponents();
                    Unique_Components uniqueComponent = zcuniqueComponents.getUniqueComponentsEntity(getComponentId(),getPackageComponentType().getIntValue());
                    JSONObject jsonObj = new JSONObject(uniqueComponent.getMoreInformation());
                    componentName=(String)jsonObj.get("linkName");
                    displayName = (String)jsonObj.get("displayName");
                    deviceType = jsonObj.getInt("deviceType");
                }
            }

        } else if (!getPackageComponentStatus().equals(PackageConstants.PackageComponentStatus.DELETED)) {
            ZCApplication zcapp = mainContext.getZCApplication();
            Application_Section applicationSection = zcapp.getApplicationSectionEntity(componentId);

            displayName = applicationSection.getSectionName();
            App_Device_Config appDeviceConfig = zcapp.getAppDeviceConfigEntity(applicationSection.getAppDeviceConfigId());
            setDeviceType(appDeviceConfig.getDeviceType());
        }
    }

    /**
     * A deleted patch is queued on the context as a lazy patch before any renaming. When
     * updateLinkName performs a rename and content's device type is 1, the old-to-new pair is also
     * recorded in the context's section link names; componentName then follows the new name.
     */
    @Override
    public void preInstall() throws Exception {
        if(status.equals(PackageConstants.PackageComponentStatus.DELETED)){
            mainContext.addLazyPatch(this);
        }
        boolean isLinkNameUpdated = updateLinkName();
        if(isLinkNameUpdated) {
            JSONObject sectionJson = new JSONObject(content);
            if(sectionJson.getInt("deviceType")==1){
                mainContext.addSectionLinkNames(oldLinkName,newLinkName);
            }
            componentName= newLinkName;
        }
        // For a deleted section, the name to rename from is the link name stored for the previous
        // package version when one exists and differs from componentName; otherwise it is
        // componentName. The section is then renamed to componentName + "#Deleted", e.g. "home"
        // becomes "home#Deleted", and componentName follows, so install's DELETED branch looks it
        // up under the suffixed name.
        if(status.equals(PackageConstants.PackageComponentStatus.DELETED)) {
            if (mainContext.getPreviousVersionId() != null) {
                ZCPackage zcpackage = mainContext.getZCPackage();
                ZCUniqueComponents zcuniqueComponents = mainContext.getZCUniqueComponents();
                Unique_Components uniqueComponent = zcuniqueComponents.getUniqueComponentsEntity(componentId, getPackageComponentType().getIntValue());
                Package_Component_Versions packageComponentVersion = zcpackage.getPackageComponentVersionEntity(zcpackage.getPackageComponentId(uniqueComponent.getUniqueComponentId()), mainContext.getPreviousVersionId());
                if (!packageComponentVersion.getLinkName().equals(componentName)) {
                    oldLinkName = packageComponentVersion.getLinkName();

                } else {
                    oldLinkName = componentName;
                }
            } else {
                oldLinkName = componentName;
            }
            newLinkName = componentName + "#Deleted";
            updateLinkName();
            mainContext.addSectionLinkNames(oldLinkName,newLinkName);
            componentName = newLinkName;

        }

    }

    /**
     * Adds deviceType under the same key that fillPatchVariables reads from componentJson on the
     * inter-DC sync path.
     */
    @Override
    public JSONObject getComponentJson() throws Exception {

        return super.getComponentJson()
                .put("deviceType", deviceType);
    }


    /**
     * Branches on status; statuses other than added, modified and deleted do nothing.
     */
    @Override
    public void install() throws Exception {
        AppDetails appDetails = mainContext.getAppDetails();
        if (status.equals(PackageConstants.PackageComponentStatus.ADDED)) {
            ZCApplication app = MetaManagerBeanImpl.getInstance().getApplication(appDetails.getAppId());
            // Added: the section is created through PopulationBean and its new id is stored in
            // both newComponentId and componentId, and in AppDetails under "deviceType#linkName",
            // e.g. "2#home".
            JSONObject sectionJson = new JSONObject(content);
            DataObject dobj=ZohoCreatorUtil.getDeviceSectionDO(app.getApplicationId(),sectionJson.getInt("deviceType")); //Checking device specific section
            // Computed before addSection runs, so it is true only when the app had no section of
            // this device type before this one was created.
            boolean populateSectionComp = (dobj == null || dobj.isEmpty() || dobj.getRow("Application_Section") == null);
            PopulationBean populatePageDetails= (PopulationBean) BeanUtil.lookup("PopulationBean");
            Row pageRow = populatePageDetails.addSection(app, sectionJson.get("displayName").toString(), sectionJson.get("linkName").toString(),sectionJson.getInt("deviceType"));
            newComponentId = (Long)pageRow.get("SECTION_ID");
            componentId = (Long)pageRow.get("SECTION_ID");
            appDetails.addSection(sectionJson.getInt("deviceType")+"#"+sectionJson.get("linkName").toString(),newComponentId);
            // For device types 2 and 3, when no such section existed before, every page component
            // of the app is copied into the new section with its own sequence number and its
            // page's hidden flag, then all rows are written in one update of dobj.
            if((sectionJson.getInt("deviceType")==2||sectionJson.getInt("deviceType")==3)&&populateSectionComp){
                Iterator<Page_Component> pageComponentItr = app.getPageComponents();
                while (pageComponentItr.hasNext()) {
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
        else if(status.equals(PackageConstants.PackageComponentStatus.MODIFIED)) {
            // Modified: the section is found by link name and device type; pageId stays null when
            // none matches and is passed on as is. The same link name goes in as both old and new
            // name, since any rename was done in preInstall.
            JSONObject sectionJson = new JSONObject(content);
            Long pageId = null;
            ApplicationBean appBean = new ApplicationBean();
            appBean.setAppLinkName(appDetails.getAppLinkName());
            appBean.setOwnerZUID(mainContext.getAdminUser().getZuid());
            ZCApplication app = MetaManagerBeanImpl.getInstance().getApplication(appDetails.getAppId());
            PopulationBean populatePageDetails= (PopulationBean) BeanUtil.lookup("PopulationBean");
            Application_Section appSection = app.getApplicationSectionDeviceEntity(sectionJson.get("linkName").toString(), sectionJson.getInt("deviceType"));
            if (appSection != null) {
                pageId = appSection.getSectionId();
                // Only on inter-DC sync does the found section id become newComponentId.
                if(PackageConstants.isInterDCSync.get()) {
                    newComponentId = pageId;
                }
            }
            populatePageDetails.updateSectionDetails(appBean, pageId, sectionJson.get("displayName").toString(), sectionJson.get("linkName").toString(),sectionJson.get("linkName").toString(),sectionJson.getInt("deviceType"));
        }
        else if(status.equals(PackageConstants.PackageComponentStatus.DELETED)) {
            // Deleted: componentName here is the suffixed name set in preInstall and deviceType is
            // the field filled by fillPatchVariables. A section that cannot be found is skipped;
            // otherwise its id is kept in oldComponentId before it is deleted.
            ApplicationBean appBean = new ApplicationBean();
            appBean.setAppLinkName(appDetails.getAppLinkName());
            appBean.setOwnerZUID(mainContext.getAdminUser().getZuid());
            ZCApplication app = MetaManagerBeanImpl.getInstance().getApplication(appDetails.getAppId());
            Long sectionId= null;
            Application_Section appSection = app.getApplicationSectionDeviceEntity(componentName,deviceType);
            if(appSection!=null) {
                sectionId=appSection.getSectionId();
                oldComponentId=sectionId;
                PopulationBean populatePageDetails= (PopulationBean) BeanUtil.lookup("PopulationBean");
                populatePageDetails.deleteSection(appBean,sectionId,app.getApplicationId());
            }
        }

    }

    /**
     * For added or modified sections, each componentName in sectionComponents is translated to the
     * target app's page component id through AppDetails; names missing from that map are dropped.
     * Order is applied to all mapped components, hidden ones are then marked hidden one at a time,
     * and order is applied again to only the visible ones. Example: A at 1 and hidden B at 2 give
     * {A:1, B:2}, then B hidden, then {A:1}.
     */
    @Override
    public void postInstall() throws Exception {
        if(status.equals(PackageConstants.PackageComponentStatus.MODIFIED)|| status.equals(PackageConstants.PackageComponentStatus.ADDED)) {
            JSONObject sectionJson = new JSONObject(content);
            AppDetails appDetails = mainContext.getAppDetails();
            ZCApplication app = MetaManagerBeanImpl.getInstance().getApplication(appDetails.getAppId());
            ApplicationBean appBean= new ApplicationBean();
            appBean.setAppLinkName(appDetails.getAppLinkName());
            // The owner set here is the account's space id, whereas install sets the admin user's
            // id.
            appBean.setOwnerZUID(MetaManagerBeanImpl.getInstance().getAccount().getZohoSpaceId());

            Map<Long,Integer>pageCompIdVsSeqNo= new HashMap<>();
            Set<Long> hiddenComponents = new HashSet<>();
            if(sectionJson.has("sectionComponents")) {
                JSONArray pageCompVsSeq = new JSONArray(String.valueOf(sectionJson.get("sectionComponents")));
                for (int i = 0; i < pageCompVsSeq.length(); i++) {
                    JSONObject sectionComponent = pageCompVsSeq.getJSONObject(i);
                    int seqNo = sectionComponent.getInt("sequenceNumber");
                    if (appDetails.getPageComponentsMap().keySet().contains(String.valueOf(sectionComponent.get("componentName")))) {
                        Long pageCompId = appDetails.getPageComponentId(String.valueOf(sectionComponent.get("componentName")));
                        pageCompIdVsSeqNo.put(pageCompId, seqNo);
                        if (sectionComponent.getBoolean("isHidden")){
                            hiddenComponents.add(pageCompId);
                        }
                    }
                }
            }

            int deviceType = sectionJson.getInt("deviceType");
            // componentName may already be the new link name set in preInstall, so the lookup uses
            // the renamed section.
            Long sectionId = app.getApplicationSectionDeviceEntity(componentName,deviceType).getSectionId();

            PopulationBean populatePageDetails= (PopulationBean) BeanUtil.lookup("PopulationBean");
            populatePageDetails.updateSectionPageComponentsOrder(appBean,sectionId,pageCompIdVsSeqNo,deviceType);

            for (Long pageCompId : hiddenComponents){
                populatePageDetails.updateSectionCompVisibility(app,appBean,sectionId,pageCompId,true,deviceType);
            }

            pageCompIdVsSeqNo = pageCompIdVsSeqNo.entrySet().stream().filter(map->!hiddenComponents.contains(map.getKey())).collect(Collectors.toMap(Map.Entry::getKey, Map.Entry::getValue));
            populatePageDetails.updateSectionPageComponentsOrder(appBean,sectionId,pageCompIdVsSeqNo,deviceType);
        }
    }
    /**
     * Computed once and cached in displayName. Deleted sections get it from PackageUtil using the
     * application id, component id and type; others read the live section's name.
     */
    @Override
    public String getDisplayName() throws Exception{
        if(displayName == null) {
            if(getPackageComponentStatus().equals(PackageConstants.PackageComponentStatus.DELETED)) {
                displayName = PackageUtil.getDisplayNameForDeletedPatches(mainContext.getZCApplication().getApplicationId(),componentId,getComponentType());
            }
            else {
                displayName = mainContext.getZCApplication().getApplicationSectionEntity(componentId).getSectionName();
            }
        }
        return displayName;
    }

    /**
     * Acts only for modified or deleted patches whose old and new link names are both set and
     * differ, returning true after renaming and false otherwise; preInstall uses the result to
     * decide whether to record the rename.
     */
    public boolean updateLinkName() throws Exception {
        if((status.equals(PackageConstants.PackageComponentStatus.MODIFIED) || status.equals(PackageConstants.PackageComponentStatus.DELETED)) && oldLinkName!=null && newLinkName!=null) {
            if (!oldLinkName.equals(newLinkName)) {
                logger.log(Level.SEVERE, "SECTIONC5PATCH Old link name ::{0} New link name :: {1} Status :: {2}", new Object[]{oldLinkName, newLinkName, status});
                ZCApplication app = MetaManagerBeanImpl.getInstance().getApplication(mainContext.getAppDetails().getAppId());
                JSONObject sectionJson;
                // Empty content is the case for patches with no generated section JSON, so the
                // device type is read from the Unique_Components moreInformation JSON instead.
                if(content.equals("")){
                    ZCUniqueComponents zcuniqueComponents= mainContext.getZCUniqueComponents();
                    Unique_Components uniqueComponents=zcuniqueComponents.getUniqueComponentsEntity(componentId,getComponentType());
                    sectionJson= new JSONObject(uniqueComponents.getMoreInformation());
                }else{
                    sectionJson= new JSONObject(content);
                }
                int deviceType= sectionJson.getInt("deviceType");
                // For device type 1 the Application_Page row is renamed too, found by the old link
                // name before any update, and AppDetails' section entry is moved from the old name
                // to the new one with that page id.
                if(deviceType==1){
                    Long pageId = app.getApplicationPageEntity(oldLinkName).getPageId();
                    UpdateQuery updateQuery = new UpdateQueryImpl("Application_Page");
                    updateQuery.setCriteria(new Criteria(new Column("Application_Page", "PAGE_ID"), pageId, 0));
                    updateQuery.setUpdateColumn("PAGE_LINK_NAME", newLinkName);
                    ZohoCreatorUtil.getPersistence().update(updateQuery);
                    mainContext.getAppDetails().deleteSection(oldLinkName);
                    mainContext.getAppDetails().addSection(newLinkName, pageId);
                }
                logger.info("Updating Application_Section linkName in Section Patch.. ");
                // The section must still be found under its old link name and device type, since
                // its SECTION_LINK_NAME is changed only by the update below.
                Long sectionId = app.getApplicationSectionDeviceEntity(oldLinkName, deviceType).getSectionId();

                UpdateQuery updateQuery = new UpdateQueryImpl("Application_Section");
                updateQuery.setCriteria(new Criteria(new Column("Application_Section", "SECTION_ID"), sectionId, 0));
                updateQuery.setUpdateColumn("SECTION_LINK_NAME", newLinkName);
                ZohoCreatorUtil.getPersistence().update(updateQuery);

                if (logger.isLoggable(Level.INFO)) {
                    logger.info("Old LinkName is " + oldLinkName + " ... New LinkName is " + newLinkName + " ... Query is " + System.lineSeparator() + updateQuery.toString());
                }
                return true;
            }
        }
        return false;
    }
}
