/*
 * Exports and re-applies the ordering of an application's pages and sections as one package patch
 * component. generate reads the application in the shared mainContext and stores the orders as a
 * JSON string in content. The output holds either tab-layout page numbers plus per-device section
 * lists, or, when the app menu is enabled, each device's default-space sections plus where the
 * shared analytics section sits. validate requires the related section components to already be
 * patch keys in mainContext. On install, preInstall only queues the patch as lazy and install is
 * empty, so postInstall parses content, resolves link names to ids in the target application and
 * reorders through the population bean or the app-menu utilities.
 */
package com.zoho.creator.packages.patch;

import com.adventnet.appcreator.util.DataModelConstants;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.mfw.bean.BeanUtil;
import com.adventnet.persistence.DataAccess;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;
import com.zoho.creator.edit.application.bean.ApplicationBean;
import com.zoho.creator.edit.bean.PopulationBean;
import com.zoho.creator.edit.util.AppMenuBuilderUtil;
import com.zoho.creator.edit.util.ZohoCreatorUtil;
import com.zoho.creator.entitymodel.appcreator.App_Device_Space;
import com.zoho.creator.entitymodel.appcreator.App_Device_Space_Section;
import com.zoho.creator.entitymodel.appcreator.Application_Page;
import com.zoho.creator.entitymodel.appcreator.Application_Section;
import com.zoho.creator.entitymodel.appcreator.Package_Versions;
import com.zoho.creator.entitymodel.appcreator.Tab_Layout;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.packages.error.PatchException;
import com.zoho.creator.packages.util.AppDetails;
import com.zoho.creator.packages.util.PackageConstants;
import com.zoho.creator.packages.util.PackageUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Patch for the SECTIONORDER component type whose whole serialized state is the JSON in content;
 * the private constructor means instances come only from getInstance.
 */
public class SectionOrderPatch extends Patch {
    private static Logger logger = Logger.getLogger(SectionOrderPatch.class.getName());


    private SectionOrderPatch(Long componentId) {
        super(PackageConstants.PackageComponentType.SECTIONORDER, componentId);
    }

    /**
     * Returns a new patch for the given component id on each call. validate loads that id as an
     * application, so it is an application id.
     */
    protected static SectionOrderPatch getInstance(Long componentId) {
        return new SectionOrderPatch(componentId);
    }

    /**
     * Builds content in one of two shapes. Without the app menu, it holds pageNameVsSeqNo and,
     * when the isCreator5App check passes, appSections. With the app menu, only applications
     * passing that check get appSections and isPublishFromAppMenuEnabledAccount; any other
     * application produces an empty JSON object.
     */
    @Override
    public void generate() throws Exception {
        JSONObject appJSON = new JSONObject();
        ZCApplication app = mainContext.getZCApplication();
        if(!app.getAppLayoutDetails().isAppMenuEnabled()) {
            Iterator<Tab_Layout> appTabLayouts = app.getOrderedTabLayouts();
            // Keys are page link names rather than ids, so postInstall can resolve them in the
            // target application's section map; a link name seen twice keeps the later tab's
            // number.
            JSONObject pageNameVsSeqNo=new JSONObject();
            while (appTabLayouts.hasNext()) {
                Tab_Layout tabLayout = appTabLayouts.next();
                Application_Page appPage = app.getApplicationPageEntity(tabLayout.getPageId());
                pageNameVsSeqNo.put(appPage.getPageLinkName(), tabLayout.getSequenceNumber());
            }
            appJSON.put("pageNameVsSeqNo", pageNameVsSeqNo);
            if(ZohoCreatorUtil.isCreator5App(app)) {
                JSONArray appSections = new JSONArray();
                // Every device type in DEVICELIST gets an entry, even one with no sections, which
                // then carries an empty sections array.
                for (Integer deviceType : DataModelConstants.DEVICELIST) {
                    JSONArray sections = new JSONArray();
                    List<Application_Section> applicationSections = app.getApplicationSectionList(deviceType);
                    for (Application_Section section : applicationSections) {
                        JSONObject sectionObj = new JSONObject();
                        sectionObj.put("sectionLinkName", section.getSectionLinkName());
                        sectionObj.put("sequenceNumber", section.getSequenceNumber());
                        sections.put(sectionObj);
                    }
                    JSONObject deviceSections = new JSONObject();
                    deviceSections.put("deviceType", deviceType);
                    deviceSections.put("sections", sections);
                    appSections.put(deviceSections);
                }
                appJSON.put("appSections", appSections);
            }
        }
        else {
            if(ZohoCreatorUtil.isCreator5App(app)) {
                JSONArray appSections = new JSONArray();
                // These holders are reassigned for every section and device, so each object
                // appended to an array is a new instance.
                JSONObject responseJobject = null;
                JSONArray sections = null;
                JSONObject deviceSections = null;
                for (Integer deviceType : DataModelConstants.DEVICELIST) {
                    Long appDeviceConfigId = ZohoCreatorUtil.getDeviceConfigId(app.getApplicationId(), deviceType);
                    App_Device_Space appDeviceDefaultSpace = app.getAppDeviceDefaultSpaceEntity(appDeviceConfigId);
                    // Devices with no default space are left out of appSections entirely, unlike
                    // the non-menu branch above.
                    if (appDeviceDefaultSpace != null) {
                        sections = new JSONArray();
                        Iterator<App_Device_Space_Section> appDeviceSpaceSectionItr = app.getAppDeviceSpaceSectionEntities(appDeviceDefaultSpace.getAppDeviceSpaceId());
                        while (appDeviceSpaceSectionItr.hasNext()) {
                            App_Device_Space_Section appDeviceSpaceSection = appDeviceSpaceSectionItr.next();
                            // The hidden section of unused page components is not exported
                            if (!appDeviceSpaceSection.getLinkName().equals("Unused_Page_Components_Hidden_Section")) {
                                responseJobject = new JSONObject();
                                responseJobject.put("sectionLinkName", appDeviceSpaceSection.getLinkName());
                                responseJobject.put("sequenceNumber", appDeviceSpaceSection.getSequenceNumber());
                                sections.put(responseJobject);
                            }
                        }
                        // Records whether SharedAnalytics_Section currently belongs to the
                        // inventory space by comparing space ids, so postInstall can put it back
                        // in the matching space. Both lookups are dereferenced directly, so any
                        // device that has a default space must also have an inventory space and
                        // this section.
                        App_Device_Space appDeviceInventorySpace = app.getAppDeviceInventorySpaceEntity(appDeviceConfigId);
                        App_Device_Space_Section sharedAnalyticSection = app.getAppDeviceSpaceSectionEntity(appDeviceConfigId, "SharedAnalytics_Section");
                        deviceSections = new JSONObject();
                        deviceSections.put("isSharedAnalyticsSectionMappedToInventorySpace", sharedAnalyticSection.getAppDeviceSpaceId().equals(appDeviceInventorySpace.getAppDeviceSpaceId()) ? Boolean.TRUE : Boolean.FALSE);
                        deviceSections.put("deviceType", deviceType);
                        deviceSections.put("sections", sections);
                        appSections.put(deviceSections);
                    }
                }
                appJSON.put("appSections", appSections);
                // Marks content as coming from an app-menu application; postInstall then skips
                // renumbering and does not append the system sections.
                appJSON.put("isPublishFromAppMenuEnabledAccount", Boolean.TRUE);
            }
        }
        this.content = appJSON.toString();

    }

    /**
     * Computed once and cached in displayName. A DELETED component takes the name PackageUtil
     * records for deleted patches; any other uses the application's name.
     */
    @Override
    public String getDisplayName() throws Exception {
        if (displayName == null) {
            if (this.getPackageComponentStatus().equals(PackageConstants.PackageComponentStatus.DELETED)) {
                this.displayName = PackageUtil.getDisplayNameForDeletedPatches(mainContext.getZCApplication().getApplicationId(), componentId, this.getComponentType());
            } else {
                displayName = mainContext.getZCApplication().getApplicationName();
            }
        }
        return displayName;
    }

    /**
     * Sets displayName for every action except INSTALL and SYNCSERVICE; during those two it is
     * left to getDisplayName to fill lazily.
     */
    @Override
    public void fillPatchVariables() throws Exception {
        if((!mainContext.getAction().equals(PackageConstants.Action.INSTALL)) && (!mainContext.getAction().equals(PackageConstants.Action.SYNCSERVICE))) {
            ZCApplication zcapp = mainContext.getZCApplication();
            this.displayName = zcapp.getApplicationName();
        }
    }

    /**
     * Runs checks only when the isCreator5App check passes. Every section the layout holds must
     * already be a patch key under its device's component type in mainContext. The first missing
     * one throws DEPENDENT_COMPONENT_NOT_FOUND, so at most one error is reported per call.
     */
    @Override
    public void validate() throws Exception {
        if(ZohoCreatorUtil.isCreator5App(mainContext.getZCApplication())) {
            ZCApplication app = MetaManagerBeanImpl.getInstance().getApplication(this.getComponentId());
            // With the app menu, sections are taken from all device space sections of the config
            // id, not just the default space. The default space only gates whether the device is
            // checked at all.
            if(app.getAppLayoutDetails().isAppMenuEnabled()) {
                for (Integer deviceType : DataModelConstants.DEVICELIST) {
                    Long appDeviceConfigId = ZohoCreatorUtil.getDeviceConfigId(app.getApplicationId(), deviceType);
                    // The component type depends on the device, so the same section id is looked
                    // up under that device's own type.
                    int packageComponentType = PackageUtil.getPackageComponentTypeForDevice(deviceType).getIntValue();
                    App_Device_Space appDeviceDefaultSpace = app.getAppDeviceDefaultSpaceEntity(appDeviceConfigId);
                    if (appDeviceDefaultSpace != null) {
                        Iterator<App_Device_Space_Section> appDeviceSpaceSectionItr = app.getAppLayoutDetails().getAppDeviceSpaceSectionEntitiesByConfigId(appDeviceConfigId);
                        while (appDeviceSpaceSectionItr.hasNext()) {
                            App_Device_Space_Section appDeviceSpaceSection = appDeviceSpaceSectionItr.next();
                            Long appDeviceSapceSectionId = appDeviceSpaceSection.getAppDeviceSpaceSectionId();
                            if (!mainContext.hasPatchKey(packageComponentType, appDeviceSapceSectionId)) {
                                // The error is attributed to the patch that included this one when
                                // there is one, otherwise to this patch; the same attribution
                                // block repeats in all three checks.
                                Long includedBy = this.componentId;
                                Integer includedByType = this.getComponentType();
                                PackageConstants.PackageComponentStatus includedByStatus = this.status;
                                if (includedByPatch != null) {
                                    includedBy = this.includedByPatch.componentId;
                                    includedByType = this.includedByPatch.getComponentType();
                                    includedByStatus = this.includedByPatch.status;
                                }
                                throw new PatchException(PatchException.ErrorCode.DEPENDENT_COMPONENT_NOT_FOUND).setComponentType(packageComponentType).setComponentId(appDeviceSapceSectionId)
                                        .setIncludedBy(includedBy).setIncludedByType(includedByType).setIncludedByStatus(includedByStatus);
                            }
                        }
                    }
                }

                // Sections deleted in the latest package version must also be part of the package
                getDeletedSectionComponents()
                        .forEach((sectionComponentType, sectionList) ->  sectionList.forEach(sectionId ->{
                            // Throwing inside this forEach lambda compiles only because
                            // PatchException is unchecked; it escapes validate and stops both
                            // loops at the first missing deleted section.
                            if (!mainContext.hasPatchKey(sectionComponentType, sectionId)) {
                                Long includedBy = this.componentId;
                                Integer includedByType = this.getComponentType();
                                PackageConstants.PackageComponentStatus includedByStatus = this.status;
                                if (includedByPatch != null) {
                                    includedBy = this.includedByPatch.componentId;
                                    includedByType = this.includedByPatch.getComponentType();
                                    includedByStatus = this.includedByPatch.status;
                                }
                                throw new PatchException(PatchException.ErrorCode.DEPENDENT_COMPONENT_NOT_FOUND).setComponentType(sectionComponentType).setComponentId(sectionId)
                                        .setIncludedBy(includedBy).setIncludedByType(includedByType).setIncludedByStatus(includedByStatus);
                            }
                        })
                );
            }
            else {
                // Without the app menu, each device's Application_Section list is checked instead,
                // and deleted sections are not checked.
                for (Integer deviceType : DataModelConstants.DEVICELIST) {
                    List<Application_Section> appSection = app.getApplicationSectionList(deviceType);
                    PackageConstants.PackageComponentType packageComponentType = PackageUtil.getPackageComponentTypeForDevice(deviceType);
                    for (Application_Section section : appSection) {
                        if (!mainContext.hasPatchKey(packageComponentType.getIntValue(), section.getSectionId())) {
                            Long includedBy = this.componentId;
                            Integer includedByType = this.getComponentType();
                            PackageConstants.PackageComponentStatus includedByStatus = this.status;
                            if (includedByPatch != null) {
                                includedBy = this.includedByPatch.componentId;
                                includedByType = this.includedByPatch.getComponentType();
                                includedByStatus = this.includedByPatch.status;
                            }
                            throw new PatchException(PatchException.ErrorCode.DEPENDENT_COMPONENT_NOT_FOUND).setComponentType(packageComponentType.getIntValue()).setComponentId(section.getSectionId())
                                    .setIncludedBy(includedBy).setIncludedByType(includedByType).setIncludedByStatus(includedByStatus);
                        }
                    }
                }
            }

        }
    }

    /**
     * Adds no referenced patches; the dependency on section components is enforced only by
     * validate.
     */
    @Override
    public void fillRefPatches() throws Exception {
    }

    /**
     * Queues this patch as lazy with mainContext and does nothing else; with install empty, all
     * ordering changes happen in postInstall.
     */
    @Override
    public void preInstall() throws Exception {
        mainContext.addLazyPatch(this);
    }

    @Override
    public void install() throws Exception {
    }

    /**
     * Parses content and applies it to the installed application from appDetails. The branch
     * depends on the target application's app-menu setting, not on the shape of content. Content
     * built without the app menu and installed into a menu application therefore reaches the menu
     * branch without isPublishFromAppMenuEnabledAccount and gets renumbered there.
     */
    @Override
    public void postInstall() throws Exception {
        AppDetails appDetails = mainContext.getAppDetails();
        Long applicationId = appDetails.getAppId();
        JSONObject appJson = new JSONObject(this.content);
        ZCApplication app = MetaManagerBeanImpl.getInstance().getApplication(applicationId);
        if(!app.getAppLayoutDetails().isAppMenuEnabled()) {
            // Maps target page ids to sequence numbers. maxVal tracks the highest imported number
            // so pages missing from content can be placed after it.
            Map<Long, Integer> pageIdVsSeqNo = new HashMap<Long, Integer>();
            if (appJson.has("pageNameVsSeqNo")) {
                logger.log(Level.INFO, "Application Patch:::" + appJson);
                int maxVal = 0;
                Object js = appJson.get("pageNameVsSeqNo");
                // The value is handled either as a JSONObject or through its string form of
                // name=number pairs inside braces.
                if (js instanceof JSONObject) {
                    JSONObject pageVsSeqNumJSON = (JSONObject) js;
                    Iterator iter = pageVsSeqNumJSON.keys();
                    String key;
                    Integer value;
                    while (iter.hasNext()) {
                        key = ((String) iter.next()).trim();
                        value = pageVsSeqNumJSON.getInt(key);
                        if (value > maxVal) {
                            maxVal = value;
                        }
                        // Names absent from the section map are skipped but still raise maxVal.
                        if (appDetails.getSectionMap().get(key) != null) {
                            pageIdVsSeqNo.put((Long) appDetails.getSectionMap().get(key), value);
                        }
                    }
                } else {
                    String pageVsSeqNum = js.toString();
                    // Strips the braces and splits pairs; e.g. {Home=1, Orders=2} gives "Home=1"
                    // and " Orders=2", and the trimmed names Home and Orders map to 1 and 2.
                    String pageVsSeqString = pageVsSeqNum.substring(1, pageVsSeqNum.length() - 1).trim();
                    if (pageVsSeqString != null && !pageVsSeqString.equals("")) {
                        String[] pagepairs = pageVsSeqString.split(",");
                        for (int i = 0; i < pagepairs.length; i++) {
                            String pagepair = pagepairs[i];
                            String[] pageSplit = pagepair.split("=");
                            Integer value = Integer.parseInt(pageSplit[1]);
                            if (value > maxVal) {
                                maxVal = value;
                            }
                            if (appDetails.getSectionMap().get(pageSplit[0].trim()) != null) {
                                pageIdVsSeqNo.put((Long) appDetails.getSectionMap().get(pageSplit[0].trim()), value);
                            }
                        }
                    }
                }

                // Every page of the freshly fetched application that is not yet mapped is numbered
                // after maxVal in iteration order; e.g. imported values 1 and 3 plus two new pages
                // give those pages 4 and 5.
                app = MetaManagerBeanImpl.getInstance().getApplication(appDetails.getAppId());
                Iterator<Application_Page> applicationPages = app.getApplicationPage();
                while (applicationPages.hasNext()) {
                    Application_Page applicationPage = applicationPages.next();
                    if (!pageIdVsSeqNo.containsKey(applicationPage.getPageId())) {
                        Long pageId = applicationPage.getPageId();
                        maxVal = maxVal + 1;
                        pageIdVsSeqNo.put(pageId, maxVal);
                    }
                }
                ApplicationBean appBean = new ApplicationBean();
                appBean.setAppLinkName(appDetails.getAppLinkName());
                // The owner comes from mainContext.getSharedBy, which must parse as a long, or
                // NumberFormatException aborts postInstall.
                appBean.setOwnerZUID(Long.parseLong(this.mainContext.getSharedBy()));
                logger.log(Level.INFO, "Application Patch pageIdVsSeqNo :::" + pageIdVsSeqNo);
                PopulationBean populatePageDetails = (PopulationBean) BeanUtil.lookup("PopulationBean");
                // updatePageOrder runs only when at least one page id was mapped.
                if (!pageIdVsSeqNo.isEmpty()) {
                    populatePageDetails.updatePageOrder(appBean, pageIdVsSeqNo);
                }
            }
            // Applies section order per device entry. Link names are resolved for that device
            // type, and unresolved names are logged and skipped rather than failing the install.
            if(ZohoCreatorUtil.isCreator5App(applicationId) && appJson.has("appSections")) {
                app = MetaManagerBeanImpl.getInstance().getApplication(appDetails.getAppId());
                JSONArray appSections = appJson.getJSONArray("appSections");
                for (int i = 0; i < appSections.length(); i++) {
                    JSONObject deviceSectionObj = appSections.getJSONObject(i);
                    Integer deviceType = deviceSectionObj.getInt("deviceType");
                    JSONArray deviceSections = deviceSectionObj.getJSONArray("sections");
                    Map<Long,Integer> sectionIdVsSeqNumber = new HashMap<>();
                    for (int index = 0; index < deviceSections.length(); index++) {
                        JSONObject sectionJson = deviceSections.getJSONObject(index);
                        Application_Section section = app.getApplicationSectionDeviceEntity(sectionJson.get("sectionLinkName").toString(),deviceType.intValue());
                        if(section == null){
                            logger.log(Level.SEVERE,"Application section null in postinstall :::  sectionJson   :::: {0}  ,  with Device type :: {1}",new Object[]{sectionJson,deviceType});
                        }
                        else {
                            sectionIdVsSeqNumber.put(section.getSectionId(), sectionJson.getInt("sequenceNumber"));
                        }
                    }
                    // A device whose sections all failed to resolve triggers no update.
                    if(sectionIdVsSeqNumber.size()>0) {
                        ApplicationBean appBean = new ApplicationBean();
                        appBean.setAppLinkName(appDetails.getAppLinkName());
                        appBean.setOwnerZUID(Long.parseLong(this.mainContext.getSharedBy()));
                        PopulationBean populatePageDetails = (PopulationBean) BeanUtil.lookup("PopulationBean");
                        populatePageDetails.updateSectionOrder(appBean, sectionIdVsSeqNumber, deviceType);
                    }
                }
            }
        }
        else {
            // Uses the application loaded at the start of postInstall; a device entry is applied
            // only when the target has a default space for that device.
            if(ZohoCreatorUtil.isCreator5App(applicationId) && appJson.has("appSections")) {
                JSONArray appMenuSections = appJson.getJSONArray("appSections");
                for (int i = 0; i < appMenuSections.length(); i++) {
                    JSONObject deviceSectionObj = appMenuSections.getJSONObject(i);
                    Integer deviceType = deviceSectionObj.getInt("deviceType");
                    JSONArray deviceSections = deviceSectionObj.getJSONArray("sections");
                    Long appDeviceConfigId = ZohoCreatorUtil.getDeviceConfigId(applicationId, deviceType);
                    App_Device_Space appDeviceSpace = app.getAppDeviceDefaultSpaceEntity(appDeviceConfigId);
                    if (appDeviceSpace != null) {
                        Long defaultSpaceId = appDeviceSpace.getAppDeviceSpaceId();
                        // Only content generated from an app-menu application carries this flag.
                        // SharedAnalytics_Section is moved to match the source, after the target
                        // space's last sequence number.
                        if (deviceSectionObj.has("isSharedAnalyticsSectionMappedToInventorySpace")) {
                            boolean isReOrderRequired = false;
                            Long targetSpaceId = null;
                            App_Device_Space appDeviceInventorySpace = app.getAppDeviceInventorySpaceEntity(appDeviceConfigId);
                            Long inventorySpaceId = appDeviceInventorySpace.getAppDeviceSpaceId();
                            App_Device_Space_Section sharedAnalyticSection = app.getAppDeviceSpaceSectionEntity(appDeviceConfigId, "SharedAnalytics_Section");
                            Long sharedAnalyticSectionSpaceId = sharedAnalyticSection.getAppDeviceSpaceId();
                            // E.g. flag true while the section sits in the default space: the
                            // target becomes the inventory space, and the section lands at that
                            // space's last number plus one. Nothing moves when the section is
                            // already in the matching space.
                            if (deviceSectionObj.getBoolean("isSharedAnalyticsSectionMappedToInventorySpace") && !inventorySpaceId.equals(sharedAnalyticSectionSpaceId)) {
                                isReOrderRequired = true;
                                targetSpaceId = inventorySpaceId;
                            } else if (!deviceSectionObj.getBoolean("isSharedAnalyticsSectionMappedToInventorySpace") && !defaultSpaceId.equals(sharedAnalyticSectionSpaceId)) {
                                isReOrderRequired = true;
                                targetSpaceId = defaultSpaceId;
                            }
                            if (isReOrderRequired) {
                                AppMenuBuilderUtil.reorderAppDeviceSection(applicationId, deviceType, sharedAnalyticSection.getAppDeviceSpaceSectionId(), targetSpaceId, AppMenuBuilderUtil.getLastDeviceSectionSeqNo(targetSpaceId) + 1);
                            }
                        }
                        // Content without the app-menu marker is renormalised.
                        // Integration_Components is dropped, the rest are sorted by sequenceNumber
                        // and renumbered from 1, then three system sections are appended. E.g.
                        // A(5), Integration_Components(2), B(3) become B=1, A=2,
                        // ZC_App_Preferences=3, ZC_Approvals=4, SharedAnalytics_Section=5.
                        if (!appJson.has("isPublishFromAppMenuEnabledAccount")) {
                            JSONArray validSortedSections = new JSONArray();
                            // An AtomicInteger is used because lambdas can capture only
                            // effectively final locals; the same counter keeps counting for the
                            // system sections appended after the stream.
                            AtomicInteger newSeq = new AtomicInteger(1);
                            // toList turns each section into a Map, hence the cast back into a
                            // JSONObject.
                            deviceSections.toList().stream()
                                    .map(obj -> new JSONObject((Map<String, Object>) obj))
                                    .filter(obj -> {
                                        if ("Integration_Components".equals(obj.optString("sectionLinkName"))) {
                                            logger.log(Level.SEVERE, "APP_MENU_OPERATION :: Removed section {0} for device type :: {1}", new Object[]{"Integration_Components", deviceType});
                                            return false;
                                        }
                                        return true;
                                    }).sorted(Comparator.comparingInt(o -> o.getInt("sequenceNumber")))
                                    .forEach(obj -> {
                                        obj.put("sequenceNumber", newSeq.getAndIncrement());
                                        validSortedSections.put(obj);
                                    });
                            // Checked before the system sections are added, so a device whose only
                            // section was Integration_Components, or that had none, fails the
                            // whole postInstall.
                            if (validSortedSections.isEmpty()) {
                                throw new Exception("APP_MENU_OPERATION DeviceSections is empty, unable to assign sequence for System Component Sections");
                            }
                            JSONObject sectionObj = new JSONObject();
                            sectionObj.put("sectionLinkName", "ZC_App_Preferences");
                            sectionObj.put("sequenceNumber", newSeq.getAndIncrement());
                            validSortedSections.put(sectionObj);

                            sectionObj = new JSONObject();
                            sectionObj.put("sectionLinkName", "ZC_Approvals");
                            sectionObj.put("sequenceNumber", newSeq.getAndIncrement());
                            validSortedSections.put(sectionObj);

                            sectionObj = new JSONObject();
                            sectionObj.put("sectionLinkName", "SharedAnalytics_Section");
                            sectionObj.put("sequenceNumber", newSeq.getAndIncrement());
                            validSortedSections.put(sectionObj);

                            deviceSections = validSortedSections;
                        }
                        // Both paths end here: the default space is reordered with either the
                        // exported sections or the renormalised list.
                        AppMenuBuilderUtil.reorderSectionWithinSpace(defaultSpaceId, deviceSections);
                    }
                }
            }
        }
    }

    /**
     * Returns, grouped by component type, the ids of section components recorded against the
     * package's latest version with DELETED status. validate uses this map; an empty map means
     * nothing extra is checked.
     */
    public Map<Integer,List<Long>> getDeletedSectionComponents() throws Exception{
        // The latest version of the package in mainContext bounds the search to components
        // recorded against that version.
        String latestVersion = mainContext.getZCPackage().getLatestVersion();
        Package_Versions latestpkgVersion = mainContext.getZCPackage().getPackageVersionEntity(latestVersion);
        Long latestpackageVersionId = latestpkgVersion.getPackageVersionId();

        Map<Integer, List<Long>> deletedComponentsMap = new LinkedHashMap<>();
        SelectQuery selectQuery = new SelectQueryImpl(new Table("Unique_Components"));
        selectQuery.addSelectColumn(new Column("Unique_Components", "UNIQUE_COMPONENT_ID"));
        selectQuery.addSelectColumn(new Column("Unique_Components", "TYPE"));
        selectQuery.addSelectColumn(new Column("Unique_Components", "COMPONENT_ID"));
        selectQuery.addSelectColumn(new Column("Package_Components", "PACKAGE_COMPONENT_ID"));
        selectQuery.addSelectColumn(new Column("Package_Component_Versions", "PACKAGE_COMPONENT_ID"));

        // The two joins reach Package_Component_Versions so the version criterion below can be
        // applied.
        selectQuery.addJoin(new Join("Unique_Components", "Package_Components", new String[]{"UNIQUE_COMPONENT_ID"}, new String[]{"UNIQUE_COMPONENT_ID"}, 2));
        selectQuery.addJoin(new Join("Package_Components", "Package_Component_Versions", new String[]{"PACKAGE_COMPONENT_ID"}, new String[]{"PACKAGE_COMPONENT_ID"}, 2));

        // Criteria cover TYPE against the SECTIONC5, MOBILE_SECTION and TABLET_SECTION values,
        // APPLICATION_ID, STATUS against DELETED, and PACKAGE_VERSION_ID against the latest
        // version's id.
        Criteria criteria  = ZCCriteria.get(new Column("Unique_Components", "TYPE"), Arrays.asList(PackageConstants.PackageComponentType.SECTIONC5.getIntValue(),PackageConstants.PackageComponentType.MOBILE_SECTION.getIntValue(),PackageConstants.PackageComponentType.TABLET_SECTION.getIntValue()).toArray(), 8);
        criteria = criteria.and(ZCCriteria.get(new Column("Unique_Components", "APPLICATION_ID"), mainContext.getApplicationId(), 0));
        criteria = criteria.and(ZCCriteria.get(new Column("Unique_Components", "STATUS"), PackageConstants.PackageComponentStatus.DELETED.getStringValue(), 0));
        criteria = criteria.and(ZCCriteria.get(new Column("Package_Component_Versions", "PACKAGE_VERSION_ID"), latestpackageVersionId, 0));
        selectQuery.setCriteria(criteria);


        DataObject dataObject = DataAccess.get(selectQuery);

        // Only Unique_Components rows are read; the joined tables serve the criteria.
        Iterator rowIterator = dataObject.getRows("Unique_Components");

        while (rowIterator.hasNext()) {
            Row row = (Row)rowIterator.next();
            Long compID = row.getLong("COMPONENT_ID");
            Integer compType = row.getInt("TYPE");
            // computeIfAbsent creates each type's list on first use. E.g. rows (MOBILE_SECTION,
            // 7), (SECTIONC5, 4), (MOBILE_SECTION, 9) give MOBILE_SECTION to [7, 9] and SECTIONC5
            // to [4], with types in first-seen order.
            deletedComponentsMap.computeIfAbsent(compType, k -> new ArrayList<>()).add(compID);
        }

        return deletedComponentsMap;
    }
}
