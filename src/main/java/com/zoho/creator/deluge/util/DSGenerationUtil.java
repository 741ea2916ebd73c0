/*
 * Chooses which parts of an application go into a generated script export, and gathers the values
 * and streams that export needs. Most public methods take a DSExportContext and an untyped obj. In
 * PATCH_META_EXPORT they narrow the result to the components named by a patch-meta object:
 * DeviceConfigMeta, AppMeta, FormPatch, WorkflowDsMeta or PermissionDsMeta. Every other context
 * returns the application's full set. Section and section-component lookups run in a fixed order:
 * getSectionsList supplies the section ids that getSectionCompList later receives. In app-menu
 * mode those ids are device space-section ids rather than application section ids. The only shared
 * state is the logger and the static getLinkName function, so the static methods keep nothing
 * between calls.
 */
package com.zoho.creator.deluge.util;

import com.adventnet.appcreator.util.ApplicationProperties;
import com.adventnet.appcreator.util.DataModelConstants;
import com.adventnet.appcreator.util.SpaceUtil;
import com.adventnet.persistence.Row;
import com.google.common.collect.Lists;
import com.zoho.creator.canvas.CanvasUtil;
import com.zoho.creator.deluge.ds.api.backup.DSExportAPI;
import com.zoho.creator.deluge.dszip.AppDSOperations;
import com.zoho.creator.edit.application.deluge.AppVariableUtil;
import com.zoho.creator.edit.application.deluge.DelugeAppBean;
import com.zoho.creator.edit.batchprocess.meta.ZCBatchProcess;
import com.zoho.creator.edit.batchprocess.util.BatchProcessUtil;
import com.zoho.creator.edit.blueprint.util.BlueprintUtil;
import com.zoho.creator.edit.customMessages.CustomMessagesObj;
import com.zoho.creator.edit.form.bean.FormBean;
import com.zoho.creator.edit.form.deluge.DelugeFormBean;
import com.zoho.creator.edit.util.CustomMessagesUtil;
import com.zoho.creator.edit.util.ShareUtil;
import com.zoho.creator.edit.util.WidgetsUtil;
import com.zoho.creator.edit.util.WorkflowUtil;
import com.zoho.creator.edit.util.ZohoCreatorUtil;
import com.zoho.creator.edit.view.bean.ViewBean;
import com.zoho.creator.entitymodel.appcreator.App_Device_Icon_Properties;
import com.zoho.creator.entitymodel.appcreator.App_Device_Section_Component;
import com.zoho.creator.entitymodel.appcreator.App_Device_Space;
import com.zoho.creator.entitymodel.appcreator.App_Device_Space_Section;
import com.zoho.creator.entitymodel.appcreator.App_Workflows;
import com.zoho.creator.entitymodel.appcreator.Application_Functions;
import com.zoho.creator.entitymodel.appcreator.Application_Section;
import com.zoho.creator.entitymodel.appcreator.Blueprint;
import com.zoho.creator.entitymodel.appcreator.Custom_Messages;
import com.zoho.creator.entitymodel.appcreator.Form_Button;
import com.zoho.creator.entitymodel.appcreator.Message_Report_Mapping;
import com.zoho.creator.entitymodel.appcreator.Section_Components;
import com.zoho.creator.entitymodel.appcreator.Section_Page_Component;
import com.zoho.creator.entitymodel.appcreator.Template_Config;
import com.zoho.creator.entitymodel.appcreator.ZCPages;
import com.zoho.creator.ipaas.creatorutil.ConnectorDSUtil;
import com.zoho.creator.ipaas.reference.ConnectionReferenceUtil;
import com.zoho.creator.ipaas.reference.DatasourceReferenceUtil;
import com.zoho.creator.live.blueprint.metaWrapper.ZCBlueprint;
import com.zoho.creator.metaobject.MetaManagerBean;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCAnalyticsReport;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.metaobject.ZCView;
import com.zoho.creator.metaobject.application.AppWorkflowMeta;
import com.zoho.creator.metaobject.approval.ZCApproval;
import com.zoho.creator.metaobject.form.FormCustomMessageMeta;
import com.zoho.creator.metaobject.instance.ZCForm;
import com.zoho.creator.metaobject.instance.ZCFormField;
import com.zoho.creator.packages.v2.patchMeta.AppMeta;
import com.zoho.creator.packages.v2.patchMeta.DeviceConfigMeta;
import com.zoho.creator.packages.v2.patchMeta.PermissionDsMeta;
import com.zoho.creator.packages.v2.patchMeta.WorkflowDsMeta;
import com.zoho.creator.packages.v2.patchObjects.ApprovalWorkflowPatch;
import com.zoho.creator.packages.v2.patchObjects.ContextualMessagePatch;
import com.zoho.creator.packages.v2.patchObjects.FormFieldPatch;
import com.zoho.creator.packages.v2.patchObjects.FormPatch;
import com.zoho.creator.packages.v2.patchObjects.PagePatch;
import com.zoho.creator.packages.v2.patchObjects.Patch;
import com.zoho.creator.packages.v2.patchObjects.ReportPatch;
import com.zoho.creator.packages.v2.patchObjects.SectionComponentsPatch;
import com.zoho.creator.packages.v2.patchObjects.SectionPatch;
import com.zoho.creator.packages.v2.patchObjects.ViewPatch;
import com.zoho.creator.packages.v2.util.PackageConstants;
import com.zoho.creator.page.util.PagePresetUtil;
import com.zoho.creator.platform.metaobject.ZCService;
import com.zoho.creator.service.util.ServiceCreatorUtils;
import com.zoho.creator.themes.CustomThemeUtil;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Function;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.stream.Collectors;

import org.apache.commons.collections.IteratorUtils;
import org.json.JSONObject;

/**
 * Every member is static except exportSectionDsFromAppMenu, which needs an instance even though it
 * reads no instance fields.
 */
public class DSGenerationUtil {
    private static final java.util.logging.Logger LOGGER = Logger.getLogger(DSGenerationUtil.class.getName());
    /**
     * Wraps the checked exception from Patch.getLinkName in a RuntimeException so the call can be
     * passed to Stream.map; getFormPrintTemplateList and getWorkflowList use it this way, and any
     * failure surfaces as an unchecked exception.
     */
    public static Function<Patch, String> getLinkName = patch -> {
        try {
            return patch.getLinkName();
        }catch (Exception e){ throw new RuntimeException(e); }
    };

    /* Forms List For Script Gen */
    public static List<ZCForm> getFormList(ZCApplication app, AppDSOperations.DSExportContext context, Object obj) throws Exception {
        // The list starts empty, so a patch export whose obj is not a DeviceConfigMeta yields no
        // forms, while any other context yields every form in the app.
        List<ZCForm> appFormList = new ArrayList<ZCForm>();
        switch (context){
            case PATCH_META_EXPORT:
                if(obj!=null && obj instanceof DeviceConfigMeta) {
                    DeviceConfigMeta deviceConfigMeta = (DeviceConfigMeta) obj;
                    if (deviceConfigMeta != null) {
                        // Reads only the non-deleted sections, whereas the view, report and page
                        // collectors below read getSectionsList.
                        Collection<Patch> sectionsList = deviceConfigMeta.getNonDeletedSections();
                        for (Patch sectionsListPatch : sectionsList) {
                            SectionPatch section = (SectionPatch) sectionsListPatch;
                            List<Patch> sectionCompsList = section.getSectionComponentsList();
                            // Device type 1 picks FORM, 2 picks FORMMOBILECONFIGURATION, and any
                            // other value, such as 3, picks FORMTABLETCONFIGURATION; the filter
                            // below keeps only section components of that one type.
                            PackageConstants.CreatorComponentType type = deviceConfigMeta.getDeviceType().getIntValue()==1?
                                    PackageConstants.CreatorComponentType.FORM:deviceConfigMeta.getDeviceType().getIntValue()
                                    ==2?PackageConstants.CreatorComponentType.FORMMOBILECONFIGURATION:
                                    PackageConstants.CreatorComponentType.FORMTABLETCONFIGURATION;
                            // A section holds forms, views, reports and pages together; this pass
                            // keeps the form patches only, and the sibling methods pick the other
                            // kinds out of the same sections.
                            List<Patch> formsList = sectionCompsList.stream().filter(patch -> patch.getComponentType().equals(type.getIntValue())).collect(Collectors.toList());
                            for (Patch formsListPatch : formsList) {
                                FormPatch formPatch = (FormPatch) formsListPatch;
                                // Each form is resolved by the patch's page component id, so
                                // results come in section order and then in component order within
                                // each section; a form placed in two sections would be added
                                // twice.
                                appFormList.add(app.getForm(formPatch.getPageComponentId()));
                            }
                        }
                    }
                }
                break;
            default:
                /* For regular Flow */
                appFormList = IteratorUtils.toList(app.getForms()) ;
                List<Long> visibleThirdPartyForms = app.getVisibleThirdPartyFormIds();
                // Visible third-party forms come after the app's own forms, and nothing checks
                // whether one is already in the list.
                for(Long visibleThirdPartyForm : visibleThirdPartyForms){
                    appFormList.add(app.getForm(visibleThirdPartyForm));
                }
                break;
        }
        return appFormList;
    }

    /**
     * Same pattern as getFormList, but it collects views through ViewPatch page component ids; a
     * patch export with an obj that is not a DeviceConfigMeta returns an empty list.
     */
    public static List<ZCView> getViewList( ZCApplication app, AppDSOperations.DSExportContext context, Object obj ) throws Exception{
        List<ZCView> appViewList = new ArrayList<ZCView>();
        switch (context){
            case PATCH_META_EXPORT:
                if(obj!=null && obj instanceof DeviceConfigMeta) {
                    DeviceConfigMeta deviceConfigMeta = (DeviceConfigMeta) obj;
                    if (deviceConfigMeta != null) {
                        Collection<Patch> sectionsList = deviceConfigMeta.getSectionsList();
                        for (Patch sectionsListPatch : sectionsList) {
                            SectionPatch section = (SectionPatch) sectionsListPatch;
                            List<Patch> sectionCompsList = section.getSectionComponentsList();
                            // Device type 1 maps to VIEW, 2 to VIEWMOBILECONFIGURATION and any
                            // other value to VIEWTABLETCONFIGURATION.
                            PackageConstants.CreatorComponentType type = deviceConfigMeta.getDeviceType().getIntValue() == 1 ?
                                    PackageConstants.CreatorComponentType.VIEW : deviceConfigMeta.getDeviceType().getIntValue() == 2 ? PackageConstants.CreatorComponentType.VIEWMOBILECONFIGURATION :
                                    PackageConstants.CreatorComponentType.VIEWTABLETCONFIGURATION;
                            List<Patch> viewPatches = sectionCompsList.stream().filter(patch ->
                                    patch.getComponentType().equals(type.getIntValue())).collect(Collectors.toList());
                            for (Patch patch : viewPatches) {
                                ViewPatch viewPatch = (ViewPatch) patch;
                                // Views are looked up by page component id, so the order follows
                                // the sections and then the components within each section.
                                appViewList.add(app.getView(viewPatch.getPageComponentId()));
                            }

                        }
                    }
                }
                break;
            default: /* For Regular Flow */
                // Outside patch export every view of the app is returned, with no filtering by
                // device type.
                appViewList = IteratorUtils.toList(app.getViews());
                break;
        }
        return appViewList;
    }

    /**
     * Collects analytics reports in the same way as views, resolving each ReportPatch page
     * component id through app.getReport.
     */
    public static List<ZCAnalyticsReport> getReportList( ZCApplication app, AppDSOperations.DSExportContext context, Object obj) throws Exception {
        List<ZCAnalyticsReport> appReportList = new ArrayList<ZCAnalyticsReport>();
        switch (context) {
            case PATCH_META_EXPORT:
                if(obj!=null && obj instanceof DeviceConfigMeta) {
                    DeviceConfigMeta deviceConfigMeta = (DeviceConfigMeta) obj;
                    if (deviceConfigMeta != null) {
                        Collection<Patch> sectionsList = deviceConfigMeta.getSectionsList();
                        for (Patch sectionsListPatch : sectionsList) {
                            SectionPatch section = (SectionPatch) sectionsListPatch;
                            List<Patch> sectionCompsList = section.getSectionComponentsList();
                            // Device type 1 maps to REPORT, 2 to REPORTMOBILECONFIGURATION and any
                            // other value to REPORTTABLETCONFIGURATION.
                            PackageConstants.CreatorComponentType type = deviceConfigMeta.getDeviceType().getIntValue() == 1 ?
                                    PackageConstants.CreatorComponentType.REPORT : deviceConfigMeta.getDeviceType().getIntValue() == 2 ? PackageConstants.CreatorComponentType.REPORTMOBILECONFIGURATION :
                                    PackageConstants.CreatorComponentType.REPORTTABLETCONFIGURATION;
                            List<Patch> reportPatches = sectionCompsList.stream().filter(patch ->
                                    patch.getComponentType().equals(type.getIntValue())).collect(Collectors.toList());
                            for (Patch patch : reportPatches) {
                                ReportPatch reportPatch = (ReportPatch) patch;
                                appReportList.add(app.getReport(reportPatch.getPageComponentId()));
                            }

                        }
                    }
                }
                break;
            default:/* For regular Flow */
                // This default branch is the last in the switch, so it ends without a break and
                // returns every report of the app.
                appReportList = IteratorUtils.toList(app.getReports());
        }

        return appReportList;
    }
    /**
     * Collects ZCPages rows, either for the page patches of a device's sections or for the whole
     * app.
     */
    public static List<ZCPages> getZCPageList( ZCApplication app, AppDSOperations.DSExportContext context, Object obj ) throws Exception {
        List<ZCPages> appZCPageList = new ArrayList<ZCPages>();
        switch (context) {
            case PATCH_META_EXPORT:
                if(obj!=null && obj instanceof DeviceConfigMeta) {
                    DeviceConfigMeta deviceConfigMeta = (DeviceConfigMeta) obj;
                    if (deviceConfigMeta != null) {
                        Collection<Patch> sectionsList = deviceConfigMeta.getSectionsList();
                        for (Patch sectionsListPatch : sectionsList) {
                            SectionPatch section = (SectionPatch) sectionsListPatch;
                            List<Patch> sectionCompsList = section.getSectionComponentsList();
                            // Device type 1 maps to PAGE, 2 to PAGEMOBILECONFIGURATION and any
                            // other value to PAGETABLETCONFIGURATION.
                            PackageConstants.CreatorComponentType type = deviceConfigMeta.getDeviceType().getIntValue() == 1 ?
                                    PackageConstants.CreatorComponentType.PAGE : deviceConfigMeta.getDeviceType().getIntValue() == 2 ? PackageConstants.CreatorComponentType.PAGEMOBILECONFIGURATION :
                                    PackageConstants.CreatorComponentType.PAGETABLETCONFIGURATION;
                            List<Patch> pagePatches = sectionCompsList.stream().filter(patch ->
                                    patch.getComponentType().equals(type.getIntValue())).collect(Collectors.toList());
                            for (Patch patch : pagePatches) {
                                PagePatch pagePatch = (PagePatch) patch;
                                // A page patch holds only the page component id, so the ZCPages
                                // row is reached through that component entity's ZCPages child
                                // rows, and the first one is taken.
                                appZCPageList.add((ZCPages)app.getPageComponentEntity(pagePatch.getPageComponentId()).getChildEntities("ZCPages", new String[]{"ZCPAGES_ID"}).next());
                            }

                        }
                    }
                }
                break;
            default:/* For Regular Flow */
                appZCPageList = IteratorUtils.toList(app.getZCPagesEntities());
                break;
        }
        return appZCPageList;
    }

    /* App Menu On Methods */
    public static List<App_Device_Space> getAppDeviceSpaceList(ZCApplication app, int deviceType, AppDSOperations.DSExportContext context, Object obj) throws Exception {
        List<App_Device_Space> appDeviceSpaces = new ArrayList<App_Device_Space>();
        switch (context) {
            case PATCH_META_EXPORT:
                if(obj!=null && obj instanceof AppMeta) {
                    /* forApplicationMeta */
                    AppMeta appMeta = (AppMeta) obj;
                    // The AppMeta's device-config map is read with deviceType as the key, so that
                    // key must be present.
                    if(((DeviceConfigMeta) appMeta.getDeivceConfigMetas().get(deviceType)).isAppMenuPatchPresentForDeviceType()) // check for app menu patch for the device type
                        appDeviceSpaces = IteratorUtils.toList(app.getAppDeviceVisibleSpaceEntities(app.getAppDeviceConfigEntity(deviceType).getAppDeviceConfigId()));
                }
                break;
            default:
                appDeviceSpaces = IteratorUtils.toList(app.getAppDeviceVisibleSpaceEntities(app.getAppDeviceConfigEntity(deviceType).getAppDeviceConfigId()));
                break; /* For regular flow */
        }
        return appDeviceSpaces;
    }

    /**
     * Lists the sections of one device space, as held by the app's layout entities.
     */
    public static List<App_Device_Space_Section> getAppDeviceSectionList(ZCApplication app, Long appDeviceSpaceId) throws Exception {
        return IteratorUtils.toList(app.getAppDeviceSpaceSectionEntities(appDeviceSpaceId));
    }

    /**
     * Lists the components placed in one device space section.
     */
    public static List<App_Device_Section_Component> getAppDeviceSectionComponentList(ZCApplication app, Long appDeviceSectionId) throws Exception {
        return IteratorUtils.toList(app.getAppDeviceSectionComponentEntities(appDeviceSectionId));
    }

    /**
     * Starts from every component of the given device section; in patch export it removes each
     * form, view, report or page that was added in the app but left unselected in the patch, so
     * what stays is the set the export may keep.
     */
    public static List<App_Device_Section_Component> getUnusedSectionComponentList(ZCApplication app, int deviceType, AppDSOperations.DSExportContext context, Object obj, Long appDeviceSectionId) throws Exception {
        List<App_Device_Section_Component> appDeviceSectionComps = IteratorUtils.toList(app.getAppDeviceSectionComponentEntities(appDeviceSectionId));
        switch (context) {
            case PATCH_META_EXPORT:
                if(obj!=null && obj instanceof AppMeta) {
                AppMeta appMeta = (AppMeta) obj;
                // Each entry has the form componentType#componentId#statusCode; for example T#42#S
                // splits into component type T, component id 42 and status code S, which
                // PatchStatus.fromValue turns into a status.
                List<String> unselectedCompPatches = appMeta.unSelectedPatches;
                Long appDeviceConfigId = app.getAppDeviceConfigEntity(deviceType).getAppDeviceConfigId();
                for (String unselectedCompPatch : unselectedCompPatches) {
                    String key[] = unselectedCompPatch.split("#");
                    Integer componentType = Integer.parseInt(key[0]);
                    Long componentId = Long.parseLong(key[1]);
                    PackageConstants.PatchStatus status = PackageConstants.PatchStatus.fromValue(Integer.parseInt(key[2]));
                    // Only the four top-level component kinds with status ADDED are removed;
                    // unselected patches of any other kind or status leave the list unchanged.
                    if ((componentType == PackageConstants.CreatorComponentType.FORM.getIntValue() ||
                            componentType == PackageConstants.CreatorComponentType.VIEW.getIntValue() ||
                            componentType == PackageConstants.CreatorComponentType.REPORT.getIntValue() ||
                            componentType == PackageConstants.CreatorComponentType.PAGE.getIntValue()) &&
                            (status.equals(PackageConstants.PatchStatus.ADDED))) {
                        // Maps the component id to its section-component row inside this device
                        // configuration, then loads the full section-component entity so it can be
                        // matched against the list.
                        Long sectionComponentId = app.getAppDeviceSectionPageComponentEntity(appDeviceConfigId, componentId).getSectionComponentId();
                        App_Device_Section_Component appDeviceSectionComponent = app.getAppDeviceSectionComponentEntity(sectionComponentId);
                        // Removal relies on the entity's equals, and a component that sits in
                        // another section is not in this list and is skipped.
                        if (appDeviceSectionComps.contains(appDeviceSectionComponent))
                            appDeviceSectionComps.remove(appDeviceSectionComponent);
                    }
                }
            }
                break;
            default:
                break; /* For regular flow */
        }
        return appDeviceSectionComps;
    }

    /* Device Sections List */
    public static List<Application_Section> getSectionsList(ZCApplication app, int deviceType, AppDSOperations.DSExportContext context, Object obj, Boolean isSectionDSGenFromAppMenu) throws Exception {
        List<Application_Section> appSections = new ArrayList<Application_Section>();
        switch (context) {
            case PATCH_META_EXPORT: {
                // A non-null obj of another type returns an empty list; a null obj also ends up
                // empty, because the null check below skips the body.
                if(obj!=null && !(obj instanceof DeviceConfigMeta)) return appSections;
                DeviceConfigMeta deviceConfigMeta = (DeviceConfigMeta) obj;
                if (deviceConfigMeta!=null && !deviceConfigMeta.getSections().isEmpty()) {
                    Set<Long> sectionIDs = deviceConfigMeta.getSections().keySet();
                    // When the patch holds the blank section id, the result is a single hidden
                    // placeholder section and any other section ids in the patch are ignored.
                    if (deviceConfigMeta.getSections().containsKey(PackageConstants.BLANKSECTIONID)) {
                        Application_Section dummySection = new Application_Section();
                        dummySection.setSectionLinkName("ZC_Hidden_Section");
                        dummySection.setSectionName("ZC_Hidden_Section");
                        dummySection.setSectionId(PackageConstants.BLANKSECTIONID);
                        dummySection.setIsHidden(true);
                        appSections.add(dummySection);
                    }
                    else {
                        // Otherwise the app's sections for the device are kept only when their id
                        // is a key in the patch's section map, in the app's own order.
                        appSections = app.getApplicationSectionList(deviceType);
                        appSections = appSections.stream().filter(each -> sectionIDs.contains(each.getSectionId())).collect(Collectors.toList());
                    }
                }
            }
            break;
            default: {
                // isSectionDSGenFromAppMenu is unboxed here, so it must not be null in any context
                // other than patch export.
                if(!isSectionDSGenFromAppMenu) appSections = app.getApplicationSectionList(deviceType); /* regular flow */
                else { /* app menu */
                    List<App_Device_Space> appDeviceSpaces = IteratorUtils.toList(app.getAppDeviceVisibleSpaceEntities(app.getAppDeviceConfigEntity(deviceType).getAppDeviceConfigId()));
                    int spaceMappedSectionCount = 0;
                    for (App_Device_Space appDeviceSpace : appDeviceSpaces) {
                        List<App_Device_Space_Section> appDeviceSpaceSections = IteratorUtils.toList(app.getAppDeviceSpaceSectionEntities(appDeviceSpace.getAppDeviceSpaceId()));
                        for (App_Device_Space_Section appDeviceSpaceSection : appDeviceSpaceSections) {
                            // Space sections of type 3 produce no section entry at all.
                            if (appDeviceSpaceSection.getType() == 3) { /* sections of type 3 are skipped */
                                continue;
                            } else {
                                Application_Section section = new Application_Section();
                                // The section id is the space-section id, not an application
                                // section id, which is why getSectionCompList looks the id up as a
                                // space section in app-menu mode.
                                section.setSectionId(appDeviceSpaceSection.getAppDeviceSpaceSectionId());
                                String sectionLinkName = appDeviceSpaceSection.getLinkName();
                                String sectionDisplayName = appDeviceSpaceSection.getDisplayName();
                                // Reserved link names are rewritten so the exported names stay
                                // distinct from the originals.
                                if (sectionLinkName.equals("ZC_Approvals")) sectionLinkName = "Section_Approvals";
                                else if (sectionLinkName.equals("ZC_App_Preferences")) sectionLinkName = "Section_App_Preferences";
                                else if (sectionLinkName.equals("ZC_Space_Mapped_Section")) {
                                    // The counter runs across all spaces, so three space-mapped
                                    // sections in any mix of spaces become
                                    // Single_Component_Section1, Single_Component_Section2 and
                                    // Single_Component_Section3, all with the same display name.
                                    spaceMappedSectionCount++; /* for renaming duplicate link name */
                                    sectionLinkName = "Single_Component_Section" + spaceMappedSectionCount;
                                    sectionDisplayName = "Single Component Section";
                                }
                                section.setSectionLinkName(sectionLinkName);
                                section.setSectionName(sectionDisplayName);
                                section.setIsHidden(false);
                                appSections.add(section);
                            }
                        }
                    }
                    // add default hidden section at last as per seq order
                    if (!appDeviceSpaces.isEmpty()) {
                        Application_Section section = new Application_Section();
                        section.setSectionId(app.getAppDeviceSpaceSectionEntity(app.getAppDeviceConfigEntity(deviceType).getAppDeviceConfigId(), "Unused_Page_Components_Hidden_Section").getAppDeviceSpaceSectionId());
                        section.setSectionLinkName("Hidden_Components_Section");
                        section.setSectionName("Hidden Components Section");
                        // The section itself is marked visible; getSectionCompList instead marks
                        // each component of this section hidden, by checking its link name.
                        section.setIsHidden(false);
                        appSections.add(section);
                    }
                }
            }
            break;
        }
        return appSections;
    }

    /* Section Component Details */
    public static List<Section_Components> getSectionCompList(ZCApplication app, Long sectionId, AppDSOperations.DSExportContext context, Object obj, Boolean isSectionDSGenFromAppMenu) throws Exception {
        List<Section_Components> secComponents = new LinkedList<Section_Components>();
        // The app's section iterator is fetched at once but read only in the default, non-app-menu
        // branch.
        Iterator<Section_Components> itr = app.getSectionPageComponents(sectionId);

        switch (context) {
            case PATCH_META_EXPORT:
                if (obj!=null && obj instanceof DeviceConfigMeta) {
                    DeviceConfigMeta deviceConfigMeta = (DeviceConfigMeta) obj;
                    SectionPatch sectionPatch = (SectionPatch) deviceConfigMeta.getSectionPatch(sectionId);

                    if (sectionPatch != null) {
                        // Hashtable iteration order is unspecified, so inside each bucket below
                        // the components may come out in any order; only the order of the four
                        // buckets is fixed.
                        Hashtable<Long, Patch> patches = sectionPatch.getSectionComponents();
                        // A section patch with no component patches returns an empty list straight
                        // away.
                        if (patches.isEmpty()) return secComponents;
                        List<Section_Components> formComp = new ArrayList<Section_Components>();
                        List<Section_Components> viewComp = new ArrayList<Section_Components>();
                        List<Section_Components> newPageComp = new ArrayList<Section_Components>();
                        List<Section_Components> analyticsReportComp = new ArrayList<Section_Components>();
                        // Sends each patch to the bucket for its component kind, treating web,
                        // mobile and tablet variants alike; it returns null for a missing or other
                        // type.
                        Function <SectionComponentsPatch,List<Section_Components>> getCompTypeList =  patch ->{
                            if (patch != null && patch.getCreatorComponentType() != null) {
                                switch (patch.getCreatorComponentType()) {
                                    case FORM:
                                    case FORMMOBILECONFIGURATION:
                                    case FORMTABLETCONFIGURATION:
                                        return formComp;
                                    case VIEW:
                                    case VIEWMOBILECONFIGURATION:
                                    case VIEWTABLETCONFIGURATION:
                                        return viewComp;
                                    case REPORT:
                                    case REPORTMOBILECONFIGURATION:
                                    case REPORTTABLETCONFIGURATION:
                                        return analyticsReportComp;
                                    case PAGE:
                                    case PAGEMOBILECONFIGURATION:
                                    case PAGETABLETCONFIGURATION:
                                        return newPageComp;
                                }
                            }
                            return null;
                        };
                        // For the blank section no layout rows are read: each patch becomes a
                        // hidden placeholder component, with the blank section id and the patch's
                        // page component id.
                        if (PackageConstants.BLANKSECTIONID.equals(sectionId)) {
                            for (Patch eachPatchObj : patches.values()) {
                                SectionComponentsPatch eachPatch = (SectionComponentsPatch) eachPatchObj;
                                Section_Components dummyPageCompInstance = new Section_Components();
                                dummyPageCompInstance.setSectionId(PackageConstants.BLANKSECTIONID);
                                dummyPageCompInstance.setIsHidden(true);
                                dummyPageCompInstance.setPageComponentId(eachPatch.getPageComponentId());
                                getCompTypeList.apply(eachPatch).add(dummyPageCompInstance);
                            }
                        }
                        else {
                            for (Patch eachPatchObj : patches.values()) {
                                SectionComponentsPatch eachPatch = (SectionComponentsPatch) eachPatchObj;
                                // For a real section the layout row is looked up by page component
                                // id and the first match is used; a patch with no layout row is
                                // skipped.
                                Iterator<Section_Components> secComIter = app.getAppLayoutDetails().getSectionComponentsEntities(eachPatch.getPageComponentId());
                                Section_Components secComp = secComIter.hasNext()?secComIter.next():null;
                                if (secComp!=null) getCompTypeList.apply(eachPatch).add(secComp);
                            }
                        }
                        // Concatenating the buckets in this order gives forms, then views, then
                        // reports, then pages, whatever order the patches had.
                        secComponents.addAll(formComp);
                        secComponents.addAll(viewComp);
                        secComponents.addAll(analyticsReportComp);
                        secComponents.addAll(newPageComp);
                    }
                }
                break;
            default:{
                if(!isSectionDSGenFromAppMenu)secComponents = IteratorUtils.toList(itr);
                else {
                    // In app-menu mode sectionId names a space section, and its components are
                    // read from the device section-component table.
                    App_Device_Space_Section appDeviceSpaceSection = app.getAppDeviceSpaceSectionEntity(sectionId);
                    // Components of the unused-components section are all flagged hidden, while
                    // every other space section gives visible components.
                    boolean isHiddenSection = appDeviceSpaceSection.getLinkName().equals("Unused_Page_Components_Hidden_Section");
                    List<App_Device_Section_Component> appDeviceSectionComponents = IteratorUtils.toList(app.getAppDeviceSectionComponentEntities(sectionId));
                    for (App_Device_Section_Component appDeviceSectionComponent : appDeviceSectionComponents) {
                        Long appDeviceSectionComponentId = appDeviceSectionComponent.getSectionComponentId();
                        int componentType = appDeviceSectionComponent.getComponentType();
                        // Only components of type 1 are exported; each one is turned into a
                        // Section_Components that carries just its page component id and the
                        // hidden flag.
                        if (componentType == 1) {
                            Section_Page_Component appDevicePageComponent = app.getAppDeviceSectionPageComponentEntity(appDeviceSectionComponentId);
                            Section_Components sectionComponents = new Section_Components();
                            sectionComponents.setIsHidden(isHiddenSection);
                            sectionComponents.setPageComponentId(appDevicePageComponent.getPageComponentId());
                            secComponents.add(sectionComponents);
                        }
                    }
                }
            }
        }
        return secComponents;
    }

    /**
     * Returns an insertion-ordered map keyed by field label, with every value null, so it works as
     * an ordered set of labels; two fields with the same label give one entry.
     */
    public static Map<String, String> getFormFieldList(ZCForm form, AppDSOperations.DSExportContext context, Object obj) throws Exception {
        HashMap<String, String> fieldsList = new LinkedHashMap<String,String>();
        switch(context) {
            case PATCH_META_EXPORT:
                if (obj!=null && obj instanceof FormPatch) {
                    FormPatch formPatch = (FormPatch) obj;
                    if(formPatch .getFormFields()!=null) {
                        ArrayList<Patch> fieldPatches = formPatch.getFormFields();
                        for (Patch each : fieldPatches) {
                            // Deleted field patches are skipped, and each remaining label is
                            // looked up on the form by the patch's component id, so the order
                            // follows the patch list.
                            if (each.isDeletedPatch() == false) {
                                Long compID = each.getComponentId();
                                fieldsList.put((form.getFormField(compID)).getLabelName(), null);
                            }
                        }
                    }
                }
                break;
            default:/* Regular Flow */
                // Creator 5 apps export every field in sequence order; other apps export only the
                // fields of column 1, in sequence order.
                if (ZohoCreatorUtil.isCreator5App(form.getApplicationMetaId())) {
                    form.getFormFieldsSortBySeqNoAsList().stream().map(each -> each.getLabelName()).forEach(each -> fieldsList.put(each, null));
                } else {
                    (form.getColumnFormFieldSortBySeqNo(1)).stream().map(each -> each.getLabelName()).forEach(each -> fieldsList.put(each, null));
                }
                break;
        }
        return fieldsList;
    }

    /**
     * Returns the fields of the form that a sub-form field refers to, all of them by default;
     * patch export returns them only when the patch marks this field as a sub-form base field, and
     * returns an empty list otherwise.
     */
    public static List<ZCFormField> getSubFormFieldsList(ZCFormField subFormField, AppDSOperations.DSExportContext context, Object obj) throws Exception {
        List<ZCFormField> fieldsList = new ArrayList<ZCFormField>();
        switch (context) {
            case PATCH_META_EXPORT:
                if (obj != null && obj instanceof FormPatch) {
                    FormPatch formPatch = (FormPatch) obj;
                    // The sub-form field's patch is found in the form patch's field map by the
                    // field's form component id.
                    FormFieldPatch subFormFieldPatch = (FormFieldPatch)formPatch.getFormFieldsMap().get(subFormField.getFormComponentId());
                    LOGGER.log(Level.SEVERE, "{0}#subFormFieldPatch#{1}#{2}",new Object[]{subFormField.getFormComponentId(),formPatch.getFormFieldsMap(),subFormFieldPatch });
                    if(subFormFieldPatch.is_SubForm_BaseField()){
                        fieldsList = IteratorUtils.toList(subFormField.getRefForm().getFormFieldsSortBySeqNo()) ;
                        // Keeps the referenced form's fields in their own sequence order, and
                        // filters them to the component ids listed as the patch's sub-form
                        // sub-fields.
                        List<Long> fieldPatches = (subFormFieldPatch.get_Subform_Sub_Fields().stream().map(each -> each.getComponentId()).collect(Collectors.toList()));
                        fieldsList = fieldsList.stream().
                                filter(each ->fieldPatches.contains(each.getFormComponentId()))
                                .collect(Collectors.toList());
                    }
                }
                break;
            default :
                fieldsList = IteratorUtils.toList(subFormField.getRefForm().getFormFieldsSortBySeqNo()) ;
                break;
        }
        return  fieldsList;
    }

    /* Form Button List */
    public static Map<String, List<Form_Button>> getFormButtonList( ZCForm form, AppDSOperations.DSExportContext context, Object obj ) throws Exception {
        Map<String, List<Form_Button>> btnList = new LinkedHashMap<String,List<Form_Button>>();
        switch (context){
            case PATCH_META_EXPORT:
                if(obj!=null && obj instanceof  FormPatch) {
                    FormPatch currentFormPatch = (FormPatch) obj;
                    if (currentFormPatch.getFormButtons()!=null && !currentFormPatch.getFormButtons().isEmpty()) {
                        // Only buttons whose id appears among the patch's button component ids are
                        // exported.
                        List<Long> compIDs = (currentFormPatch.getFormButtons().stream().map(each -> each.getComponentId()).collect(Collectors.toList()));
                        form.getButtonsList().stream().
                                filter(eachBtn -> compIDs.contains(eachBtn.getButtonId()))
                                .forEach(eachBtn -> {
                                    String type = "STATELESS_BUTTON";
                                    if (!form.isStatelessForm()) {
                                        // For a form that is not stateless the key is the decimal
                                        // action type; for example, buttons with action types 1, 1
                                        // and 2 give keys "1" and "2" holding two buttons and one
                                        // button.
                                        type = "" + eachBtn.getActionType();
                                    }
                                    // An existing group is reused and put back under the same key,
                                    // which leaves its place in the LinkedHashMap unchanged.
                                    List<Form_Button> li = (btnList.containsKey(type) ? btnList.get(type) : new ArrayList<>());
                                    li.add(eachBtn);
                                    btnList.put(type, li);
                                });
                    }
                }
                break;
            default:/* Regular Flow */
                if(!form.isStatelessForm()) {
                    // The full export always writes the add-button group first and the edit-button
                    // group second, keyed by the string form of each constant.
                    btnList.put(new Integer(DataModelConstants.BUTTON_ON_ADD).toString(), form.getButtons(DataModelConstants.BUTTON_ON_ADD)  );
                    btnList.put(new Integer(DataModelConstants.BUTTON_ON_EDIT).toString(), form.getButtons(DataModelConstants.BUTTON_ON_EDIT)  );
                }else  btnList.put("STATELESS_BUTTON",form.getButtonsList());
                break;
        }
        return  btnList;
    }

    /* Form Print Template List */
    public static List<Template_Config> getFormPrintTemplateList(ZCForm form, AppDSOperations.DSExportContext context, Object obj) throws Exception {
        List<Template_Config> printTemplateList = new ArrayList<Template_Config>();
        switch (context) {
            case PATCH_META_EXPORT:
                if (obj!=null && obj instanceof FormPatch) {
                    FormPatch currentFormPatch = (FormPatch) obj;
                    if (currentFormPatch.getFormRecordSummaries()!=null && !currentFormPatch.getFormRecordSummaries().isEmpty()) {
                        // getLinkName rethrows any lookup failure unchecked, so one bad patch
                        // aborts the whole list.
                        List<String> templateListinPatch = currentFormPatch.getFormRecordSummaries().stream().map(getLinkName).collect(Collectors.toList());
                        printTemplateList = IteratorUtils.toList(form.getPrintTemplates());
                        printTemplateList = printTemplateList.stream().filter(each -> templateListinPatch.contains(each.getLinkName())).collect(Collectors.toList());
                    }
                }
                break;
            default:/* Default Regular Flow */
                // Templates are read only when the form reports it has any, so a form without them
                // returns the empty list.
                if(form.hasPrintTemplates()) printTemplateList = IteratorUtils.toList(form.getPrintTemplates());
                break;
        }
        return printTemplateList;
    }

    /* Application Workflow List */
    public static boolean hasAppWorkflows(ZCApplication app, AppDSOperations.DSExportContext context, Object obj) throws Exception {
        boolean toRet = false;
        switch (context) {
            case PATCH_META_EXPORT:
                if(obj!=null && obj instanceof WorkflowDsMeta){
                    WorkflowDsMeta workflowDsMeta = (WorkflowDsMeta) obj;
                    // True when any one of the seven patch lists is non-empty; each getter must
                    // return a non-null list, since isEmpty is called on it directly, and
                    // app-function patches are not counted.
                    if (!(workflowDsMeta.getApprovalWorkflows().isEmpty()) || !(workflowDsMeta.getFormWorkflows().isEmpty()) || !(workflowDsMeta.getPaymentWorkflows().isEmpty()) || !(workflowDsMeta.getScheduleWorkflows().isEmpty()) || !(workflowDsMeta.getReportWorkflows().isEmpty()) || !(workflowDsMeta.getBlueprints().isEmpty()) || !(workflowDsMeta.getBatchWorkflows().isEmpty()))
                        toRet = true;
                }
                break;
            default: /* Regular Flow */
                // Outside patch export it is true when the app has any workflow of types 1 to 8,
                // or any blueprint, or any batch workflow; the || stops at the first true check.
                toRet = app.getWorkflows(Arrays.asList(Integer.valueOf(1), Integer.valueOf(3), Integer.valueOf(4), Integer.valueOf(5), Integer.valueOf(6), Integer.valueOf(8), Integer.valueOf(7), Integer.valueOf(2))).hasNext()
                        || BlueprintUtil.hasBlueprintInApp(app.getApplicationId()) || BatchProcessUtil.hasBatchWorkflowInApp(app);
                break;
        }
        return toRet;
    }

    /**
     * Maps up to four group keys to workflow link names, in the fixed order FormWf, ScheduledWf,
     * PaymentWf, CustomFunction, and adds a key only when its group is non-empty.
     */
    public static Map<String, List<String>> getWorkflowList(ZCApplication app, AppDSOperations.DSExportContext context, Object obj) throws Exception {
        Map<String, List<String>> wfList = new LinkedHashMap<String, List<String>>();
        switch (context) {
            case PATCH_META_EXPORT:
                if(obj!=null && obj instanceof WorkflowDsMeta){
                    WorkflowDsMeta worklowDSMeta = (WorkflowDsMeta) obj;
                    if(worklowDSMeta!=null) {
                        List<Patch> frmWfPatches = worklowDSMeta.getFormWorkflows();
                        List<Patch> scheduleWfPatches = worklowDSMeta.getScheduleWorkflows();
                        List<Patch> paymentWfPatches = worklowDSMeta.getPaymentWorkflows();
                        List<Patch> reportWfPatches = worklowDSMeta.getReportWorkflows();
                        if (!frmWfPatches.isEmpty()) {
                            List<String> wfName = (frmWfPatches.stream().map(getLinkName).collect(Collectors.toList()));
                            wfList.put("FormWf", wfName);
                        }
                        if (!scheduleWfPatches.isEmpty()) {
                            List<String> wfName = (scheduleWfPatches.stream().map(getLinkName).collect(Collectors.toList()));
                            wfList.put("ScheduledWf", wfName);
                        }
                        if (!paymentWfPatches.isEmpty()) {
                            List<String> wfName = (paymentWfPatches.stream().map(getLinkName).collect(Collectors.toList()));
                            wfList.put("PaymentWf", wfName);
                        }
                        if (!reportWfPatches.isEmpty()) {
                            List<String> wfName = (reportWfPatches.stream().map(getLinkName).collect(Collectors.toList()));
                            // Report workflow patches are stored under CustomFunction, the same
                            // key that the full export uses for workflow type 5.
                            wfList.put("CustomFunction", wfName);
                        }
                    }
                }
                break;
            default:/* Regular Flow */
                // The whole workflow listing is gated on GenerateScript.hasAppWorkflows, so it
                // stays empty when that check reports none.
                if(GenerateScript.hasAppWorkflows(app)){
                    // Types 1, 6 and 8 together form the FormWf group, types 3 and 4 form
                    // ScheduledWf, type 7 forms PaymentWf and type 5 forms CustomFunction.
                    Iterator<App_Workflows> formWf = app.getWorkflows(Arrays.asList(Integer.valueOf(1), Integer.valueOf(6), Integer.valueOf(8)));
                    if(formWf.hasNext()){
                        List<String> wfName = new ArrayList<String>();
                        formWf.forEachRemaining(each -> wfName.add(each.getLinkName()));
                        wfList.put("FormWf", wfName);
                    }
                    Iterator<App_Workflows> scheWf = app.getWorkflows(Arrays.asList(Integer.valueOf(3), Integer.valueOf(4)));
                    if(scheWf.hasNext()){
                        List<String> wfName = new ArrayList<String>();
                        scheWf.forEachRemaining(each -> wfName.add(each.getLinkName()));
                        wfList.put("ScheduledWf", wfName);
                    }
                    Iterator<App_Workflows> paymentWf = app.getWorkflows(Arrays.asList(Integer.valueOf(7)));
                    if(paymentWf.hasNext()){
                        List<String> wfName = new ArrayList<String>();
                        paymentWf.forEachRemaining(each -> wfName.add(each.getLinkName()));
                        wfList.put("PaymentWf", wfName);
                    }
                    Iterator<App_Workflows> btnWf = app.getWorkflows(Arrays.asList(Integer.valueOf(5)));
                    if(btnWf.hasNext()){
                        List<String> wfName = new ArrayList<String>();
                        btnWf.forEachRemaining(each -> wfName.add(each.getLinkName()));
                        wfList.put("CustomFunction", wfName);
                    }
                }
                break;
        }
        return wfList;
    }

    /**
     * Collects approval objects; each approval patch is resolved through its form's link name and
     * then the approval's own link name on that form.
     */
    public static List<ZCApproval> getAprrovalObjList(ZCApplication app, AppDSOperations.DSExportContext context, Object obj) throws Exception {
        List<ZCApproval> toRet = new LinkedList<>();
        switch (context) {
            case PATCH_META_EXPORT:
                if(obj!=null && obj instanceof WorkflowDsMeta){
                    WorkflowDsMeta worklowDSMeta = (WorkflowDsMeta) obj;
                    List<Patch> approvalPatches = worklowDSMeta.getApprovalWorkflows();
                    if(approvalPatches!=null && !approvalPatches.isEmpty()){
                        for(Patch eachPatch:approvalPatches){
                            ApprovalWorkflowPatch approvalPatch = (ApprovalWorkflowPatch)eachPatch;
                            ZCForm zcform = app.getForm(approvalPatch.getFormLinkName());
                            ZCApproval zcApprovalObjs = zcform.getApproval(approvalPatch.getLinkName());
                            toRet.add(zcApprovalObjs);
                        }
                    }
                }
                break;
            default:/* Regular Flow */
                // The full export takes every approval of every form that the app lists as an
                // approval form.
                Set<String> approvalForms = app.getApprovalForms();
                if(!approvalForms.isEmpty()){
                    for(String eachForm:approvalForms){
                        ZCForm zcform = app.getForm(eachForm);
                        List<ZCApproval> approvalObjs = zcform.getAllZCApproval();
                        toRet.addAll(approvalObjs);
                    }
                }
                break;
        }
        return toRet;
    }

    /**
     * Builds blueprint objects; patch export skips deleted patches and loads the rest by component
     * id.
     */
    public static List<ZCBlueprint> getBlueprints(ZCApplication app, AppDSOperations.DSExportContext context, Object obj) throws Exception {
        List<ZCBlueprint> toRet = new LinkedList<>();
        switch (context) {
            case PATCH_META_EXPORT:
                if(obj!=null && obj instanceof WorkflowDsMeta) {
                    WorkflowDsMeta worklowDSMeta = (WorkflowDsMeta) obj;
                    List<Patch> blueprintPatches = worklowDSMeta.getBlueprints();
                    if (blueprintPatches != null && !blueprintPatches.isEmpty()) {
                        for (Patch eachPatch : blueprintPatches) {
                            if(!eachPatch.isDeletedPatch()){
                                ZCBlueprint zcBlueprint = ZCBlueprint.getInstance(eachPatch.getComponentId());
                                toRet.add(zcBlueprint);
                            }
                        }
                    }
                }
                break;
            default:/* Regular Flow */
                // The full export visits each form that has a blueprint and adds all of that
                // form's blueprints in iterator order.
                Set<Long> bluerpintForms = BlueprintUtil.getFormsWithBlueprintInApp(app.getApplicationId());
                for (Long formId : bluerpintForms) {
                    ZCForm form = app.getForm(formId);
                    Iterator<Blueprint> blueprints = form.getFormBlueprintDetails().getBlueprints();
                    while (blueprints.hasNext()) {
                        Blueprint blueprint =  blueprints.next();
                        ZCBlueprint zcBlueprint = ZCBlueprint.getInstance(blueprint.getBlueprintId());
                        toRet.add(zcBlueprint);
                    }
                }
                break;
        }
        return toRet;
    }

    /**
     * Builds batch-process objects; patch export skips deleted patches and loads the rest by
     * component id.
     */
    public static List<ZCBatchProcess> getBatchWorkflows(ZCApplication app, AppDSOperations.DSExportContext context, Object obj) throws Exception {
        List<ZCBatchProcess> toRet = new LinkedList<>();
        switch (context) {
            case PATCH_META_EXPORT:
                if(obj!=null && obj instanceof WorkflowDsMeta) {
                    WorkflowDsMeta worklowDSMeta = (WorkflowDsMeta) obj;
                    List<Patch> batchWorkflowPatches = worklowDSMeta.getBatchWorkflows();
                    if (batchWorkflowPatches != null && !batchWorkflowPatches.isEmpty()) {
                        for (Patch eachPatch : batchWorkflowPatches) {
                            if (!eachPatch.isDeletedPatch()) {
                                ZCBatchProcess zcBatchProcess = ZCBatchProcess.getInstance(eachPatch.getComponentId());
                                toRet.add(zcBatchProcess);
                            }
                        }
                    }
                }
                break;
            default:/* Regular Flow */
                Iterator<Row> batchWorkflows = BatchProcessUtil.getAllBatchProcessInApp(app.getApplicationId());
                while(batchWorkflows.hasNext()){
                    // Each batch-process row of the app is turned into an object through its
                    // BATCH_PROCESS_ID column.
                    ZCBatchProcess zcBatchProcess = ZCBatchProcess.getInstance(batchWorkflows.next().getLong("BATCH_PROCESS_ID"));
                    toRet.add(zcBatchProcess);
                }
                break;
        }
        return toRet;
    }

    /**
     * Gathers function ids and hands them to WorkflowUtil.getSortedFunctionsList, which builds the
     * returned map.
     */
    public static HashMap<Integer, Object> getFunctionsList(ZCApplication app, AppDSOperations.DSExportContext context, Object obj) throws Exception {
        List<Application_Functions> funcList = new LinkedList<>();
        Iterator<Application_Functions> toRet = null;
        switch (context) {
            case PATCH_META_EXPORT:
                if(obj!=null && obj instanceof WorkflowDsMeta){
                WorkflowDsMeta worklowDSMeta = (WorkflowDsMeta) obj;
                List<Patch> functionPatches = worklowDSMeta.getAppFunctions();
                if(functionPatches!=null && !functionPatches.isEmpty()){
                    AppWorkflowMeta appWfMeta = app.getAppWorkflowDetails();
                    // Each function patch is resolved through the app's workflow details by
                    // component id, keeping the patch order.
                    functionPatches.stream().map(each -> appWfMeta.getFunction(each.getComponentId())).forEach(funcList ::add);
                }
                toRet = funcList.iterator();
                }else{
                    // A patch export with the wrong obj type returns an empty map at once and
                    // never calls the sorter.
                    return new HashMap<>();
                }
                break;
            default: /* Regular Flow */
                // When the app has no functions the iterator stays null, so the sorter is called
                // with an empty id list.
                if(app.getAppWorkflowDetails().hasFunctions()) toRet = app.getAppWorkflowDetails().getFunctions();
                break;
        }
        ArrayList<Long> functionIdList = new ArrayList<Long>();
        while (toRet != null && toRet.hasNext()) {
            functionIdList.add(toRet.next().getFunctionIdBean().getFunctionId());
        }
        return WorkflowUtil.getSortedFunctionsList(functionIdList);
    }

    /**
     * Returns a map whose two keys, profiles and roles, are always present; roles is null in patch
     * export.
     */
    public static Map<String, Object> getProfilesRoles( Map<String, Object> shareSettingHash, AppDSOperations.DSExportContext context,PermissionDsMeta permissionDSobj) throws Exception {
        // Collects the display names of the patches into a set; a failure to read one name is
        // rethrown unchecked.
        Function <List<Patch>, Set<String>> getCompNames = arr -> arr.stream().map(each -> {
            try { return each.getDisplayName();
            }catch (Exception e){ throw new RuntimeException(e); }
        }).collect(Collectors.toSet());
        // The profiles map is iterated below without a null check, so shareSettingHash must
        // contain it in every context.
        Map<String, Object> profileObj =  (Map)shareSettingHash.getOrDefault("profiles", null);
        Map<String, Object> profileToRet = new HashMap<>();
        Map<String, Object> rolesToRet;
        Set<String> profileNamesInPatches = new HashSet<String>();
        switch (context) {
            case PATCH_META_EXPORT:
                // Patch export keeps only the profiles whose key equals a user-profile patch's
                // display name; with no profile patches none are kept.
                if (permissionDSobj.getUserProfiles() != null) profileNamesInPatches = getCompNames.apply(permissionDSobj.getUserProfiles());
                rolesToRet = null;
                break;
            default:/* Regular Flow */
                // The full export uses every profile name, so every profile is copied, and the
                // roles map is passed through unchanged.
                profileNamesInPatches = (profileObj.keySet());
                rolesToRet = (Map)shareSettingHash.get("roles");
                break;
        }
        for (Map.Entry<String,Object> eachProfile: profileObj.entrySet()){
            if(profileNamesInPatches .contains(eachProfile.getKey())) profileToRet.put(eachProfile.getKey(),eachProfile.getValue());
        }
        // Built as an anonymous HashMap subclass, so the returned object's runtime class is that
        // subclass rather than plain HashMap.
        Map<String, Object> toRet = new HashMap<String, Object>(){{
            put("profiles", profileToRet);
            put("roles",rolesToRet);
        }};
        return toRet;
    }

    /**
     * Maps form link names to that form's converted custom messages, in insertion order.
     */
    public static Map<String, List<CustomMessagesObj>> getCustomMessagesMap( ZCApplication app, AppDSOperations.DSExportContext context, Object obj) throws Exception {
        Map<String, List<CustomMessagesObj>> appMessages = new LinkedHashMap<String, List<CustomMessagesObj>>();
        Iterator<Custom_Messages> custMessageItr = null;

        switch (context) {
            case PATCH_META_EXPORT:
                if(obj !=null && obj instanceof AppMeta) {
                    AppMeta appMeta = (AppMeta) obj;
                    if (!appMeta.getContextualMessages().isEmpty()) {
                        // Each entry pairs a form id with the message patches for that form.
                        Map<Long, List<Patch>> patchMap = appMeta.getContextualMessages();
                        Iterator<Map.Entry<Long, List<Patch>>> iterator = patchMap.entrySet().iterator();
                        while (iterator.hasNext()) {
                            Map.Entry<Long, List<Patch>> formCustomMessageMap = iterator.next();
                            Long formId = formCustomMessageMap.getKey();
                            ZCForm form = app.getForm(formId);
                            List<Custom_Messages> list = new LinkedList<Custom_Messages>();
                            for (Patch patchObj : formCustomMessageMap.getValue()) {
                                Long msgCompId = ((ContextualMessagePatch) patchObj).getComponentId();
                                // Each message is fetched from the form's custom message details
                                // by the patch's component id.
                                Custom_Messages message = app.getForm(formId).getFormCustomMessageDetails().getCustomMessage(msgCompId);
                                list.add(message);
                            }
                            custMessageItr = list.iterator();
                            // The entry is written even when a form's patch list is empty, giving
                            // an empty message list for that form.
                            appMessages.put(form.getLinkName(), getListOfCustomMessages(form, custMessageItr));
                        }
                    }
                }
                break;
            default:
                for (Long formId : app.getFormIds()) {
                    ZCForm form = app.getForm(formId);
                    FormCustomMessageMeta customMessageMeta = form.getFormCustomMessageDetails();
                    if(customMessageMeta != null) {
                        custMessageItr = customMessageMeta.getAllCustomMessages();
                        List<CustomMessagesObj> listOfCustomMessages = getListOfCustomMessages(form, custMessageItr);
                        // The full export adds a form only when it has at least one custom
                        // message.
                        if (listOfCustomMessages.size() > 0) appMessages.put(form.getLinkName(), listOfCustomMessages);
                    }
                }
                break;
        }
        return appMessages;
    }

    /**
     * Turns stored messages into export objects; a null iterator gives an empty list.
     */
    private static List<CustomMessagesObj> getListOfCustomMessages(ZCForm form, Iterator<Custom_Messages> custMessageItr) throws Exception{
        List<CustomMessagesObj> listOfCustomMessages  = new LinkedList<>();
        while (custMessageItr !=null && custMessageItr.hasNext()) {
            Custom_Messages customMessage = custMessageItr.next();
            CustomMessagesObj customMessagesObj = new CustomMessagesObj();
            customMessagesObj.setFormId(customMessage.getFormId());
            boolean isApplyToAllReports = customMessage.getApplyToAllReports();
            customMessagesObj.setIsAllReports(isApplyToAllReports);
            Long messageId = customMessage.getMessageId();
            customMessagesObj.setLinkName(customMessage.getLinkName());
            // The message content is loaded per language by message id, through
            // CustomMessagesUtil.
            customMessagesObj.setMessageContent(CustomMessagesUtil.getContentMapPerLanguage(messageId));
            List<Long> reportList = new LinkedList<Long>();
            // A message applied to all reports keeps an empty report list; otherwise the list
            // holds the ids of its mapped reports, in mapping order.
            if(!isApplyToAllReports) {
                Iterator<Message_Report_Mapping> reportsItr = form.getFormCustomMessageDetails().getMessageReportMappings(messageId);
                while (reportsItr.hasNext()) {
                    Message_Report_Mapping report = reportsItr.next();
                    reportList.add(report.getReportId());
                }
            }
            customMessagesObj.setReports(reportList);
            listOfCustomMessages.add(customMessagesObj);
        }
        return listOfCustomMessages;
    }
    /**
     * Returns page preset ids, taken from the AppMeta's preset patches in patch export, or from
     * every preset in the app otherwise.
     */
    public static List<Long> getPanelPresetsList( ZCApplication app, AppDSOperations.DSExportContext context, Object obj) throws Exception {
        List<Long> toRet = new ArrayList<>();
        switch (context) {
            case PATCH_META_EXPORT:
                if(obj!=null && obj instanceof AppMeta) {
                    AppMeta appMeta = (AppMeta) obj;
                    List<Patch> presetsPatch = appMeta.getPagePresets();
                    if (presetsPatch != null && !presetsPatch.isEmpty()) {
                        for (Patch eachPresetPatch : presetsPatch) {
                            toRet.add(eachPresetPatch.getComponentId());
                        }
                    }
                }
                break;
            default:/* Regular Flow */
                toRet.addAll(PagePresetUtil.getListOfPresetsInApp(app.getApplicationId()));
                break;
        }
        return toRet;
    }

    /**
     * Returns connection ids, taken from the AppMeta's connection patches or from the connections
     * referenced in the app; the result is never null.
     */
    public static List<Long> getConnectionIDS( ZCApplication app, AppDSOperations.DSExportContext context, Object obj ) throws Exception {
        List<Long> connectionIds = new ArrayList<Long>();
        switch (context){
            case PATCH_META_EXPORT:
                if(obj!=null && obj instanceof AppMeta) {
                    /* forApplicationMeta */
                    AppMeta appMeta = (AppMeta) obj;
                    List<Patch> connectionsPatch = appMeta.getConnections();
                    if(connectionsPatch!=null && !connectionsPatch.isEmpty()){
                        for(Patch connectionPatch:connectionsPatch){
                            connectionIds.add(connectionPatch.componentId);
                        }
                    }
                }
                break;
            default:
                connectionIds = ConnectionReferenceUtil.getConnectionIdsReferencedInApplication(app.getApplicationId());
                break;
        }
        // A null result from the reference lookup becomes an empty list.
        return connectionIds != null ? connectionIds : new ArrayList<Long>();
    }

    /**
     * Finds the connection ids the same way as getConnectionIDS, then maps them to custom
     * connector ids.
     */
    public static List<Long> getConnectorIDS( ZCApplication app, AppDSOperations.DSExportContext context, Object obj ) throws Exception {
        List<Long> connectorIds = new ArrayList<Long>();
        List<Long> connectionsIds = new ArrayList<Long>();
        switch (context){
            case PATCH_META_EXPORT:
                if(obj!=null && obj instanceof AppMeta) {
                    AppMeta appMeta = (AppMeta) obj;
                    List<Patch> connectionsPatch = appMeta.getConnections();
                    if(connectionsPatch!=null && !connectionsPatch.isEmpty()){
                        for(Patch connectionPatch:connectionsPatch){
                            connectionsIds.add(connectionPatch.componentId);
                        }
                    }
                }
                break;
            default:
                connectionsIds = ConnectionReferenceUtil.getConnectionIdsReferencedInApplication(app.getApplicationId());
                break;
        }
        if(connectionsIds!=null && !connectionsIds.isEmpty()){
            // No connector lookup runs when there are no connections, and an empty or null
            // connector iterator leaves the result empty.
            Iterator<Long> connectorItr = ConnectorDSUtil.getCustomConnectorIdsForConnectionIds(connectionsIds.iterator());
            if (connectorItr !=null && connectorItr.hasNext())connectorIds = Lists.newArrayList(connectorItr);
        }
        return connectorIds;
    }

    /**
     * The switch has only a default branch, so context and obj are ignored and the app's
     * referenced data sources are always returned.
     */
    public static List<Long> getDatasourceIDs(ZCApplication app, AppDSOperations.DSExportContext context, Object obj) throws Exception {
        List<Long> dataSource = new ArrayList<>();
        switch (context){
            default:
                Iterator<Long> datasourceItr = DatasourceReferenceUtil.getDatasourceIdsReferencedInApplication(app.getApplicationId());
                if(datasourceItr!=null && datasourceItr.hasNext()){
                    dataSource = IteratorUtils.toList(datasourceItr);
                }
                return dataSource;
        }
    }

    /**
     * Loads the application by link name through the meta-manager singleton.
     */
    public static ZCApplication getCurrentAppInstance(String appLinkName) throws Exception {
        MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
        return mmb.getApplication(appLinkName);
    }

    /**
     * Builds the value map for a full app export; later putAll calls overwrite any keys that the
     * earlier steps set.
     */
    public static HashMap<String, Object> prepareAppDSExportEntities(String appLinkName, String sharedByDisp, Long sharedBy, Long loginUserZuid) throws Exception {
        ZCApplication appInstance = getCurrentAppInstance(appLinkName);
        HashMap<String, Object> values = GenerateScript.loadInitialValues(sharedByDisp, sharedBy, appInstance);
        values.put("version", "1.0");
        values.put("isDefinition", false);
        // App property 18 holds the time format; Boolean.valueOf gives true only for "true" in any
        // letter case, and a missing property defaults to true.
        String is24HrFormat = ApplicationProperties.getAppProperty(sharedBy, appInstance.getApplicationId(), 18);
        values.put("timeFormat", is24HrFormat != null ? Boolean.valueOf(is24HrFormat) : Boolean.TRUE);
        values.putAll(ShareUtil.getShareData(appInstance));
        values.putAll(GenerateScript.getSignInProperty(appInstance.getApplicationId()));
        values.putAll(CustomThemeUtil.getCustomThemeData(appInstance, sharedBy, loginUserZuid));
        // The context is stored as APP_EXPORT, so the map is always marked as a full app export.
        values.put("dsExportContext", AppDSOperations.DSExportContext.APP_EXPORT);
        values.put("appVariablesMap",AppVariableUtil.getAppVariables(appInstance.getApplicationId(), AppVariableUtil.Data.DEFINED_VALUES));
        // Service handler data is added only for a custom solution whose service passes the check
        // below; otherwise neither handler key is written.
        if(ServiceCreatorUtils.isCustomSolution(appInstance)) {
            ZCService zcService = MetaManagerBeanImpl.getInstance().getService(appInstance.getApplicationId());
            Boolean hasHandlerFunction = false;
            if(zcService!=null && zcService.isZohoBookings()) {
                hasHandlerFunction = zcService.getZCServiceHandlers().hasHandlerFunctions();
                values.put("hasHandlerFunction", hasHandlerFunction);
                values.put("service_handlers", zcService.getZCServiceHandlers().getHandlerFunctionsListOrderByComType(sharedBy, appInstance.getApplicationId(), "\t"));
            }
        }
        return values;
    }

    /**
     * Returns a link name to content stream for each widget flagged true; the streams are left
     * open for the caller to read and close.
     */
    public static HashMap<String, InputStream> getWidgetMap(ZCApplication app) throws Exception {
        HashMap<String, InputStream> widgetMap = new HashMap<String, InputStream>();
        Map<String,Boolean> widgetsTypeMap =  WidgetsUtil.getWidgetsForTheApp(app.getApplicationId());
        Iterator<String>widgetListItr = widgetsTypeMap.keySet().iterator();
        while(widgetListItr.hasNext()){
            String widgetLinkName = widgetListItr.next();
            if(widgetsTypeMap.get(widgetLinkName)){
                // The content is fetched by widget link name together with the app's web
                // application link name.
                InputStream in = WidgetsUtil.getWidgetContent(widgetLinkName,app.getWebApplicationEntity().getLinkName());
                widgetMap.put(widgetLinkName, in);
            }
        }
        return widgetMap;
    }

    /**
     * Maps each report's link name to its canvas streams, keyed by canvas name; the streams are
     * left open for the caller.
     */
    public static HashMap<String, HashMap<String, InputStream>> getReportCanvasMap(ZCApplication zcApp) throws Exception {
        HashMap<Long, List<Long>> canvasTemplateMap = CanvasUtil.getAllSelectedCanvasTemplates(zcApp.getApplicationId());
        HashMap<String, HashMap<String, InputStream>> reportCanvasMap = new HashMap<String, HashMap<String, InputStream>>();
        if(!canvasTemplateMap.isEmpty()) {
            for (Map.Entry<Long, List<Long>> reportMap: canvasTemplateMap.entrySet()) {
                Long viewID = reportMap.getKey();
                // The link-name map for the view is loaded once and passed to each getCanvasName
                // call for that view.
                LinkedHashMap<Long, String> canvasLinkNameMap = CanvasUtil.getCanvasLinkNames(viewID);
                Iterator<Long> canvasIDList = reportMap.getValue().iterator();
                HashMap<String, InputStream> canvasMap = new HashMap<String,InputStream>();
                while(canvasIDList.hasNext()) {
                    Long canvasID = canvasIDList.next();
                    // The inner map is a HashMap, so a canvas whose name repeats an earlier one
                    // replaces it.
                    canvasMap.put(CanvasUtil.getCanvasName(viewID, canvasID, true, canvasLinkNameMap), CanvasUtil.getCanvasStream(canvasID, viewID));
                }
                reportCanvasMap.put(zcApp.getView(viewID).getViewLinkName(), canvasMap);
            }
        }
        return reportCanvasMap;
    }

    /**
     * Joins the enabled icon levels in the fixed order space, section, component; for example,
     * space and component enabled give "space,component", and none enabled gives an empty string.
     */
    public static String getMenuIconEnabledString(App_Device_Icon_Properties iconProperties) throws Exception {
        String enabledIconStr = "";
        if(iconProperties.getIsSpaceIconEnabled()) {
            enabledIconStr += "space";
        }
        if(iconProperties.getIsSectionIconEnabled()) {
            if(!enabledIconStr.equals("")) {
                enabledIconStr += ",";
            }
            enabledIconStr += "section";
        }
        if(iconProperties.getIsComponentIconEnabled()) {
            if(!enabledIconStr.equals("")) {
                enabledIconStr += ",";
            }
            enabledIconStr += "component";
        }
        return enabledIconStr;
    }
    /* Exports the section DS generated from the app menu */
    public InputStream exportSectionDsFromAppMenu(Long scopeID, String appLinkName, Boolean isSectionDSGenFromAppMenu) throws Exception {
        DSExportAPI exportAPI = DSUtil.getDSExportAPIObj(DSExportAPI.DSFileType.PLAIN_FILE);
        exportAPI.initExportParam(scopeID, SpaceUtil.getAdminZuidForSpaceId(scopeID), appLinkName)
                .setSharedByDisp(SpaceUtil.getScreenNameFromZid(scopeID))
                .setDsName(appLinkName)
                .setOutFilename(appLinkName)
                .setSectionDSGenFromAppMenu(isSectionDSGenFromAppMenu);
        return exportAPI.execute();
    }

    /**
     * Patch export returns an empty map; otherwise it returns a new HashMap of the bean's forms
     * with system components filtered out.
     */
    public static HashMap<String, FormBean> getFormsMapFromAppBean(DelugeAppBean appBean, AppDSOperations.DSExportContext context, Object obj) {
        HashMap<String, FormBean> formBeanHashMap;

        switch (context) {
            case PATCH_META_EXPORT:
                formBeanHashMap = new HashMap<>();
                break;
            default:
                formBeanHashMap = (HashMap) appBean.getFormsList().entrySet()
                        .stream()
                        .filter(entry -> !((FormBean) entry.getValue()).isSystemComponent())
                        .collect(Collectors.toMap(Map.Entry::getKey, Map.Entry::getValue, (e1, e2) -> e1, HashMap::new));
        }
        return formBeanHashMap;
    }

    /**
     * Patch export returns an empty map; otherwise it returns the bean's views map as given, with
     * no filtering, unlike the forms variant.
     */
    public static Map<String, ViewBean> getReportsMapFromAppBean(DelugeAppBean appBean, AppDSOperations.DSExportContext context, Object obj) {
        Map<String, ViewBean> viewBeanHashMap;

        switch (context) {
            case PATCH_META_EXPORT:
                viewBeanHashMap = new HashMap<>();
                break;
            default:
                viewBeanHashMap =  appBean.getViewsLists();
        }

        return viewBeanHashMap;

    }

    /**
     * The form bean's app bean must be a DelugeAppBean, because it is cast before the menu flag is
     * read.
     */
    public static Boolean isAppMenuEnabled(DelugeFormBean formBean){
        return ((DelugeAppBean)formBean.getAppBean()).isAppMenuEnabledForApp();
    }

    /**
     * Reads the LAYOUT and variant entries of device bean 1's customize table; both entries must
     * be present, since toString is called on each.
     */
    public static JSONObject getLayoutAndVariantFromAppBean(DelugeAppBean appBean){
        JSONObject layoutAndVariant = new JSONObject();
        Hashtable<String, Object> customizeKeyValue = appBean.getAppDeviceBean(1).customizeKeyValue;
        layoutAndVariant.put("theme",customizeKeyValue.get("LAYOUT").toString());
        layoutAndVariant.put("variant",customizeKeyValue.get("variant").toString());
        return layoutAndVariant;
    }

    /**
     * Reads presetColor from device bean 1's customize table; the entry must be present.
     */
    public static String getColorFromAppBean(DelugeAppBean appBean) {
        return appBean.getAppDeviceBean(1).customizeKeyValue.get("presetColor").toString();
    }

    // Link names of the forms in the bean that carry a change status (added, modified or deleted)
    public static List<String> getModifiedForms(DelugeAppBean appBean) {
        // A null forms map gives an empty list.
        List<String> modified = new ArrayList<>();
        if (appBean.getFormsList() != null) {
            for (Map.Entry<String, FormBean> entry : appBean.getFormsList().entrySet()) {
                if (isChangedStatus(entry.getValue().getComponentStatus())) {
                    modified.add(entry.getKey());
                }
            }
        }
        return modified;
    }

    // Link names of the views and reports in the bean that carry a change status
    public static List<String> getModifiedReports(DelugeAppBean appBean) {
        // Views are listed before reports, so a name present in both maps appears twice.
        List<String> modified = new ArrayList<>();
        if (appBean.getViewsLists() != null) {
            for (Map.Entry<String, ViewBean> entry : appBean.getViewsLists().entrySet()) {
                if (isChangedStatus(entry.getValue().getComponentStatus())) {
                    modified.add(entry.getKey());
                }
            }
        }
        if (appBean.getReports() != null) {
            for (Map.Entry<String, com.zoho.creator.edit.view.bean.ReportBean> entry : appBean.getReports().entrySet()) {
                if (isChangedStatus(entry.getValue().getComponentStatus())) {
                    modified.add(entry.getKey());
                }
            }
        }
        return modified;
    }

    // Link names of the pages in the bean that carry a change status
    public static List<String> getModifiedPages(DelugeAppBean appBean) {
        // A null pages map gives an empty list.
        List<String> modified = new ArrayList<>();
        if (appBean.getNewPagesList() != null) {
            for (Map.Entry<String, com.zoho.creator.page.bean.PageDSBean> entry : appBean.getNewPagesList().entrySet()) {
                if (isChangedStatus(entry.getValue().getComponentStatus())) {
                    modified.add(entry.getKey());
                }
            }
        }
        return modified;
    }

    /**
     * Only ADDED, MODIFIED and DELETED count as changed; any other status, and null, give false.
     */
    private static boolean isChangedStatus(com.zoho.creator.deluge.dszip.ComponentMetadataConstants.ComponentStatus status) {
        return status == com.zoho.creator.deluge.dszip.ComponentMetadataConstants.ComponentStatus.ADDED
                || status == com.zoho.creator.deluge.dszip.ComponentMetadataConstants.ComponentStatus.MODIFIED
                || status == com.zoho.creator.deluge.dszip.ComponentMetadataConstants.ComponentStatus.DELETED;
    }
}
