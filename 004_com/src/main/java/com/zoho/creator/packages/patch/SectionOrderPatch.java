/*
 * Records the order of an application's pages and, for apps that pass the isCreator5App check, the
 * order of its sections on each device, then reapplies that order to the installed application.
 * generate reads the source application's tab layouts and per-device section lists into a JSON
 * string kept in content. postInstall parses that string and maps page and section link names to
 * the target app's ids. It then passes the resulting id-to-sequence maps to the PopulationBean to
 * update page and section order. validate requires every section of the application to be present
 * as its own patch in the same context, and preInstall only defers the patch, so all the
 * reordering happens in postInstall.
 */
package com.zoho.creator.packages.patch;

import com.adventnet.appcreator.util.DataModelConstants;
import com.adventnet.mfw.bean.BeanUtil;
import com.zoho.creator.edit.application.bean.ApplicationBean;
import com.zoho.creator.edit.bean.PopulationBean;
import com.zoho.creator.edit.util.ZohoCreatorUtil;
import com.zoho.creator.entitymodel.appcreator.Application_Page;
import com.zoho.creator.entitymodel.appcreator.Application_Section;
import com.zoho.creator.entitymodel.appcreator.Tab_Layout;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.packages.error.PatchException;
import com.zoho.creator.packages.util.AppDetails;
import com.zoho.creator.packages.util.PackageConstants;
import com.zoho.creator.packages.util.PackageUtil;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.JSONArray;
import org.json.JSONObject;

public class SectionOrderPatch extends Patch {

    private static Logger logger = Logger.getLogger(SectionOrderPatch.class.getName());

    /**
     * Private so that instances are made only through getInstance, which tags them with the
     * SECTIONORDER component type.
     */
    private SectionOrderPatch(Long componentId) {
        super(PackageConstants.PackageComponentType.SECTIONORDER, componentId);
    }

    protected static SectionOrderPatch getInstance(Long componentId) {
        return new SectionOrderPatch(componentId);
    }

    @Override
    public void generate() throws Exception {
        JSONObject appJSON = new JSONObject();
        ZCApplication app = mainContext.getZCApplication();
        Iterator<Tab_Layout> appTabLayouts = app.getOrderedTabLayouts();
        // Keyed by page link name, so if two tab layouts point at the same page, the later one's
        // sequence number replaces the earlier one.
        JSONObject pageNameVsSeqNo = new JSONObject();
        while (appTabLayouts.hasNext()) {
            Tab_Layout tabLayout = appTabLayouts.next();
            Application_Page appPage = app.getApplicationPageEntity(tabLayout.getPageId());
            pageNameVsSeqNo.put(appPage.getPageLinkName(), tabLayout.getSequenceNumber());
        }
        appJSON.put("pageNameVsSeqNo", pageNameVsSeqNo);
        // appSections is written only for Creator 5 source apps. postInstall reads it only
        // when the key is present.
        if (ZohoCreatorUtil.isCreator5App(app)) {
            JSONArray appSections = new JSONArray();
            // Every device in DEVICELIST gets an entry, even one with no sections, whose sections
            // array is then empty.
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
        // This string is the only data postInstall works from, so any key renamed here must also
        // be renamed where postInstall reads it.
        content = appJSON.toString();
    }

    @Override
    public String getDisplayName() throws Exception {
        // The name is computed once and cached in displayName, which fillPatchVariables may
        // already have set.
        if (displayName == null) {
            if (getPackageComponentStatus().equals(PackageConstants.PackageComponentStatus.DELETED)) {
                displayName = PackageUtil.getDisplayNameForDeletedPatches(mainContext.getZCApplication().getApplicationId(), componentId, getComponentType());
            } else {
                displayName = mainContext.getZCApplication().getApplicationName();
            }
        }
        return displayName;
    }

    @Override
    public void fillPatchVariables() throws Exception {
        // For INSTALL and SYNCSERVICE the display name is left untouched here, and getDisplayName
        // works it out later.
        if (!mainContext.getAction().equals(PackageConstants.Action.INSTALL) && !mainContext.getAction().equals(PackageConstants.Action.SYNCSERVICE)) {
            ZCApplication zcapp = mainContext.getZCApplication();
            displayName = zcapp.getApplicationName();
        }
    }

    @Override
    public void validate() throws Exception {
        if (ZohoCreatorUtil.isCreator5App(mainContext.getZCApplication())) {
            // The application is looked up by this patch's own component id, so that id is used as
            // the application id.
            ZCApplication app = MetaManagerBeanImpl.getInstance().getApplication(getComponentId());
            for (Integer deviceType : DataModelConstants.DEVICELIST) {
                List<Application_Section> appSection = app.getApplicationSectionList(deviceType);
                // Section patches are keyed by a device-specific component type, so the same
                // section id is checked separately for each device.
                PackageConstants.PackageComponentType packageComponentType = PackageUtil.getPackageComponentTypeForDevice(deviceType);
                for (Application_Section section : appSection) {
                    if (!mainContext.hasPatchKey(packageComponentType.getIntValue(), section.getSectionId())) {
                        // The error names the patch that pulled this one in, if there is one, so
                        // the report points at the component the user actually selected.
                        Long includedBy = componentId;
                        Integer includedByType = getComponentType();
                        PackageConstants.PackageComponentStatus includedByStatus = status;
                        if (includedByPatch != null) {
                            includedBy = includedByPatch.componentId;
                            includedByType = includedByPatch.getComponentType();
                            includedByStatus = includedByPatch.status;
                        }
                        throw new PatchException(PatchException.ErrorCode.DEPENDENT_COMPONENT_NOT_FOUND).setComponentType(packageComponentType.getIntValue()).setComponentId(section.getSectionId()).setIncludedBy(includedBy).setIncludedByType(includedByType).setIncludedByStatus(includedByStatus);
                    }
                }
            }
        }
    }

    @Override
    public void fillRefPatches() throws Exception {

    }

    @Override
    public void preInstall() throws Exception {
        // Nothing is written at install time, since install is empty. The context holds this patch
        // as lazy, and the ordering is applied in postInstall.
        mainContext.addLazyPatch(this);
    }

    @Override
    public void install() throws Exception {

    }

    @Override
    public void postInstall() throws Exception {
        AppDetails appDetails = mainContext.getAppDetails();
        Map<Long, Integer> pageIdVsSeqNo = new HashMap<>();
        // Throws if content is not valid JSON.
        JSONObject appJson = new JSONObject(content);
        if (appJson.has("pageNameVsSeqNo")) {
            logger.log(Level.INFO, "Application Patch:::" + appJson);
            // Tracks the highest sequence number in the patch, counting pages that have no match
            // in the target app, so appended pages always sort after every recorded one.
            int maxVal = 0;
            Object js = appJson.get("pageNameVsSeqNo");
            if (js instanceof JSONObject) {
                JSONObject pageVsSeqNumJSON = (JSONObject) js;
                Iterator iter = pageVsSeqNumJSON.keys();
                while (iter.hasNext()) {
                    String key = ((String) iter.next()).trim();
                    Integer value = pageVsSeqNumJSON.getInt(key);
                    if (value > maxVal) {
                        maxVal = value;
                    }
                    // getSectionMap maps page link names to page ids in the target app. Names it
                    // does not know are dropped.
                    if (appDetails.getSectionMap().get(key) != null) {
                        pageIdVsSeqNo.put((Long) appDetails.getSectionMap().get(key), value);
                    }
                }
            } else {
                // Value stored as a map string of the form {name=seq, name=seq}
                String pageVsSeqNum = js.toString();
                // Strips the surrounding braces. For example, {home=1, report=2} becomes home=1,
                // report=2, which is split into home=1 and report=2, with keys trimmed and parsed
                // values 1 and 2. An empty {} gives an empty string and is skipped.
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
            ZCApplication app = MetaManagerBeanImpl.getInstance().getApplication(appDetails.getAppId());
            Iterator<Application_Page> applicationPages = app.getApplicationPage();
            // Pages not present in the patch are appended after the highest sequence number
            while (applicationPages.hasNext()) {
                Application_Page applicationPage = applicationPages.next();
                if (!pageIdVsSeqNo.containsKey(applicationPage.getPageId())) {
                    Long pageId = applicationPage.getPageId();
                    maxVal++;
                    pageIdVsSeqNo.put(pageId, maxVal);
                }
            }
            ApplicationBean appBean = new ApplicationBean();
            appBean.setAppLinkName(appDetails.getAppLinkName());
            // The owner id comes from the sharing user's id string; parseLong throws if it is not
            // numeric.
            appBean.setOwnerZUID(Long.parseLong(mainContext.getSharedBy()));
            logger.log(Level.INFO, "Application Patch pageIdVsSeqNo :::" + pageIdVsSeqNo);
            PopulationBean populatePageDetails = (PopulationBean) BeanUtil.lookup("PopulationBean");
            // Skips the update when no page in the patch resolved and the target app had no pages
            // left to append.
            if (!pageIdVsSeqNo.isEmpty()) {
                populatePageDetails.updatePageOrder(appBean, pageIdVsSeqNo);
            }
        }
        // Both conditions must hold: the target app must pass the check, and the source must have
        // written appSections. A patch from a source app that failed the check therefore leaves
        // section order unchanged.
        if (ZohoCreatorUtil.isCreator5App(appDetails.getAppId()) && appJson.has("appSections")) {
            ZCApplication app = MetaManagerBeanImpl.getInstance().getApplication(appDetails.getAppId());
            JSONArray appSections = appJson.getJSONArray("appSections");
            for (int i = 0; i < appSections.length(); i++) {
                JSONObject deviceSectionObj = appSections.getJSONObject(i);
                Integer deviceType = deviceSectionObj.getInt("deviceType");
                JSONArray deviceSections = deviceSectionObj.getJSONArray("sections");
                Map<Long, Integer> sectionIdVsSeqNumber = new HashMap<>();
                for (int index = 0; index < deviceSections.length(); index++) {
                    JSONObject sectionJson = deviceSections.getJSONObject(index);
                    // Sections are matched by link name within the same device type, since section
                    // ids differ between the source and the target app.
                    Application_Section section = app.getApplicationSectionDeviceEntity(sectionJson.get("sectionLinkName").toString(), deviceType.intValue());
                    if (section == null) {
                        // Sections missing from the target are logged and skipped, so the rest of
                        // that device's sections still get reordered.
                        logger.log(Level.SEVERE, "Application section null in postinstall :::  sectionJson   :::: {0}  ,  with Device type :: {1}", new Object[]{sectionJson, deviceType});
                    } else {
                        sectionIdVsSeqNumber.put(section.getSectionId(), sectionJson.getInt("sequenceNumber"));
                    }
                }
                // Each device is updated on its own, and only when at least one of its sections
                // resolved.
                if (sectionIdVsSeqNumber.size() > 0) {
                    ApplicationBean appBean = new ApplicationBean();
                    appBean.setAppLinkName(appDetails.getAppLinkName());
                    appBean.setOwnerZUID(Long.parseLong(mainContext.getSharedBy()));
                    PopulationBean populatePageDetails = (PopulationBean) BeanUtil.lookup("PopulationBean");
                    populatePageDetails.updateSectionOrder(appBean, sectionIdVsSeqNumber, deviceType);
                }
            }
        }
    }
}
