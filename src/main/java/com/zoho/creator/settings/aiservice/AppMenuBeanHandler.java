/*
 * Builds the menu layout of an app's device bean for device type 1 from a JSON settings object:
 * ordered spaces holding ordered sections, and components placed into those sections.
 * fillAppMenuBean drives every step. It clears any earlier spaces and seeds two mutable lists of
 * expected page and system component link names. Each placement removes its name from those lists.
 * After the visible spaces, the unused components and the icon preferences are filled, a
 * reconciliation pass moves leftover names and newly added components into a hidden inventory
 * space or new sections, and throws if anything still cannot be placed.
 */
package com.zoho.creator.settings.aiservice;

import com.zoho.creator.deluge.dszip.ComponentBeanStatus;
import com.zoho.creator.deluge.dszip.ComponentMetadataConstants;
import com.zoho.creator.deluge.validate.ValidateTree;
import com.zoho.creator.edit.appdevice.bean.AppDeviceSectionBean;
import com.zoho.creator.edit.appdevice.bean.AppDeviceSpaceBean;
import com.zoho.creator.edit.application.deluge.DelugeAppBean;
import com.zoho.creator.edit.designcomponent.bean.SeparatorBean;
import com.zoho.creator.edit.device.bean.AppDeviceBean;
import com.zoho.creator.edit.form.bean.FormBean;
import com.zoho.creator.edit.form.deluge.DelugeFormBean;
import com.zoho.creator.edit.systemcomponent.bean.ApprovalBean;
import com.zoho.creator.edit.systemcomponent.bean.ConnectionBean;
import com.zoho.creator.edit.systemcomponent.bean.LocalizationBean;
import com.zoho.creator.edit.systemcomponent.bean.SystemComponentBean;
import com.zoho.creator.edit.util.BeanCreationUtil;
import com.zoho.creator.edit.util.ZohoCreatorUtil;
import com.zoho.creator.edit.view.bean.ReportBean;
import com.zoho.creator.edit.view.bean.ViewBean;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.ml.consumer.vertical.Zia;
import com.zoho.creator.page.bean.PageDSBean;
import com.zoho.creator.settings.aiservice.property.AppMenuConstants;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.stream.Collectors;
import java.util.stream.IntStream;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Holds only static methods. All working state is passed in as arguments or lives on the beans
 * they change.
 */
public class AppMenuBeanHandler {

    /**
     * Every message logged here shares one prefix and uses SEVERE level, including messages that
     * report a successful placement.
     */
    private static final Logger LOGGER = Logger.getLogger(AppMenuBeanHandler.class.getName());

    // ── Entry Point ───────────────────────────────────────────────────────────

    public static void fillAppMenuBean(DelugeAppBean appBean, JSONObject settings) throws Exception {

        // Device type 1 is fixed here. An existing device bean is reused when the app has one, so
        // the clear on the next line drops spaces left from an earlier fill before the rebuild.
        AppDeviceBean appDeviceBean = getOrCreateAppDeviceBean(appBean, 1);
        appDeviceBean.appDeviceSpaceMap.clear();

        // The menu layout comes from appMenuStructure, while the list of components the app is
        // expected to show comes from allCompLinkNames in the same settings object.
        JSONObject appMenuStructure = settings.optJSONObject("appMenuStructure");

        // Track all unmapped components; empty list == all fully mapped
        JSONObject allCompLinkNames     = settings.optJSONObject("allCompLinkNames");
        JSONArray  pageCompLinkNames    = allCompLinkNames.optJSONArray("pageCompLinkNames");
        JSONArray  systemCompLinkNames  = allCompLinkNames.optJSONArray("systemCompLinkNames");
        
        // Both name arrays are copied into mutable ArrayLists because every placement step removes
        // names from them. Whatever remains at the end is what nothing placed. For example, with
        // names [A, B, C] and a layout that places A and C, only [B] reaches reconciliation.
        List<String> unmappedPageComponents = IntStream.range(0, pageCompLinkNames.length())
        		.mapToObj(pageCompLinkNames::getString)
        		.collect(Collectors.toCollection(ArrayList::new));
        
        List<String> unmappedSystemComponents = IntStream.range(0, systemCompLinkNames.length())
        		.mapToObj(systemCompLinkNames::getString)
        		.collect(Collectors.toCollection(ArrayList::new));
        // 1. spaces → sections → components (updates unmapped lists internally)
        JSONArray spacesJSON = appMenuStructure.optJSONArray("spaces");
        // Spaces must be filled before the unused and reconciliation steps, because those steps
        // read the space map to find the primary space, form sections and section link names
        // already taken.
        fillVisibleSpaces(appBean, appDeviceBean, spacesJSON, unmappedPageComponents, unmappedSystemComponents);

        // 2. unused components
        JSONObject unusedComponentsJSON = appMenuStructure.optJSONObject("unusedComponents");
        // The unused step is skipped when the object is absent or all four of its arrays are
        // empty. The inventory space is still created later, because reconciliation always asks
        // for the hidden section.
        if (hasUnusedComponents(unusedComponentsJSON)) {
            fillUnusedComponents(appBean, appDeviceBean, unusedComponentsJSON, unmappedPageComponents, unmappedSystemComponents);
        }

        // 3. icon properties
        fillIconProperties(appDeviceBean, settings.getJSONObject("iconProperties"));

        // 4. validate & map whatever the AI missed
        validateAndMapMissingComponents(appBean, appDeviceBean, unmappedPageComponents, unmappedSystemComponents);

        // Reached only when reconciliation did not throw. On failure the device bean is not
        // registered here and the menu flag is left unchanged.
        appBean.addAppDeviceBean(appDeviceBean);
        appBean.setAppMenuEnabledForApp(true);
    }

    // ── Spaces ────────────────────────────────────────────────────────────────

    private static void fillVisibleSpaces(DelugeAppBean appBean, AppDeviceBean appDeviceBean, JSONArray spacesJSON, 
    		List<String> unmappedPageComponents, List<String> unmappedSystemComponents) throws Exception {
        // Mutable counter shared across spaces so "space_mapped" section names are globally unique
        AtomicInteger spaceMappedSectionCounter = new AtomicInteger(0);

        // Space sequence numbers follow array order starting at 1. The first listed space gets the
        // lowest number among visible spaces, which is what getPrimarySpace later looks for.
        for (int i = 0; i < spacesJSON.length(); i++) {
            JSONObject spaceJSON = spacesJSON.getJSONObject(i);
            AppDeviceSpaceBean space = createSpaceBean(appDeviceBean, spaceJSON, i + 1);
            fillSections(appBean, space, spaceJSON.optJSONArray("sections"), unmappedPageComponents, unmappedSystemComponents, spaceMappedSectionCounter );
            // The space is added to the device bean only after all its sections and components
            // have been filled.
            appDeviceBean.addAppDeviceSpace(space);
        }
    }

    // ── Sections ──────────────────────────────────────────────────────────────

    private static void fillSections(DelugeAppBean appBean, AppDeviceSpaceBean space, JSONArray sectionsJSON, 
    		List<String> unmappedPageComponents, List<String> unmappedSystemComponents, AtomicInteger spaceMappedSectionCounter) throws Exception {
        // A space without a sections array is still added by the caller, just with no sections.
        if (sectionsJSON == null) return;
        for (int i = 0; i < sectionsJSON.length(); i++) {
            JSONObject sectionJSON  = sectionsJSON.getJSONObject(i);

            boolean isSpaceMapped = "space_mapped".equals(sectionJSON.optString("type"));
            if (isSpaceMapped) {
                // The counter is incremented before it is read, so numbering starts at 1 and runs
                // across all spaces. For example, sections [normal, space_mapped, space_mapped] in
                // space one and [space_mapped] in space two get link names
                // ZC_Space_Mapped_Section1, 2 and 3. Their sequence numbers are 2, 3 and then 1,
                // because sequence restarts in each space.
                spaceMappedSectionCounter.incrementAndGet();
            }

            // createSectionBean generates the correct link name for space_mapped sections
            AppDeviceSectionBean section = createSectionBean(space, sectionJSON, i + 1, isSpaceMapped ? spaceMappedSectionCounter.get() : -1 );
            
            // Components keep their array order in the section's component list. A missing
            // components array leaves an empty section, which is still added to the space.
            JSONArray componentsJSON = sectionJSON.optJSONArray("components");
            if (componentsJSON != null) {
                for (int j = 0; j < componentsJSON.length(); j++) {
                    addComponentToSection(appBean, section, componentsJSON.getJSONObject(j), unmappedPageComponents, unmappedSystemComponents);
                }
            }

            space.addAppDeviceSection(section);
        }
    }

    // ── Unused Components ─────────────────────────────────────────────────────

    private static void fillUnusedComponents(DelugeAppBean appBean, AppDeviceBean appDeviceBean, JSONObject unusedComponentsJSON, 
    		List<String> unmappedPageComponents, List<String> unmappedSystemComponents) throws Exception {
    	
        // Creating the hidden section first guarantees the inventory space exists, so the map
        // lookup on the next line never returns null.
        AppDeviceSectionBean hiddenSection = getOrCreateInventoryHiddenSection(appDeviceBean);
        AppDeviceSpaceBean inventorySpace = appDeviceBean.appDeviceSpaceMap.get("ZC_Inventory_Space");

        // user_components / app_preference / approvals — no section structure
        addUnusedComponents(appBean, hiddenSection, unusedComponentsJSON.optJSONArray("user_components"), unmappedPageComponents, unmappedSystemComponents);
        addUnusedComponents(appBean, hiddenSection, unusedComponentsJSON.optJSONArray("app_preference"), unmappedPageComponents, unmappedSystemComponents);
        addUnusedComponents(appBean, hiddenSection, unusedComponentsJSON.optJSONArray("approvals"), unmappedPageComponents, unmappedSystemComponents);

        // system_section — only the first shared_analytics section is added to the inventory space
        JSONArray systemSectionsJSON = unusedComponentsJSON.optJSONArray("system_section");
        if (systemSectionsJSON != null) {
            for (int i = 0; i < systemSectionsJSON.length(); i++) {
                JSONObject sectionJSON = systemSectionsJSON.getJSONObject(i);
                String type = sectionJSON.optString("type");
                // Only a section whose type is shared_analytics is used, and the break keeps just
                // the first one. Other entries are ignored, and the section's own components are
                // not read. Sequence 2 places it after the hidden section, which uses 1.
                if ("shared_analytics".equals(type)) {
                    AppDeviceSectionBean analyticsSection = createSectionBean(inventorySpace, sectionJSON, 2, -1);
                    inventorySpace.addAppDeviceSection(analyticsSection);
                    break;
                }
            }
        }
    }

    /**
     * Returns the app's device bean for the given type, or a new instance. A config id is assigned
     * only when the bean has none and the app has an ID, so a new app without an ID leaves the id
     * null, and spaces created later copy that null.
     */
    public static AppDeviceBean getOrCreateAppDeviceBean(DelugeAppBean appBean, int a_iDeviceType) throws Exception {
        AppDeviceBean lo_appDeviceBean = appBean.getAppDeviceBean(a_iDeviceType);
        if (lo_appDeviceBean == null) {
        	lo_appDeviceBean = AppDeviceBean.getInstance(a_iDeviceType, appBean);
        }
        if (lo_appDeviceBean.appDeviceConfigID == null && appBean.getAppID() != null) {
            lo_appDeviceBean.appDeviceConfigID = ZohoCreatorUtil.getDeviceConfigId(appBean.getAppID(), a_iDeviceType);
        }
        return lo_appDeviceBean;
    }

    // ── Bean Creators ─────────────────────────────────────────────────────────

    private static AppDeviceSpaceBean createSpaceBean(AppDeviceBean appDeviceBean, JSONObject spaceJSON, int sequenceNumber) {
        AppDeviceSpaceBean space = AppDeviceSpaceBean.getInstance(appDeviceBean);
        space.setAppDeviceConfigId(appDeviceBean.appDeviceConfigID);
        // getString throws when display_name or link_name is missing, which aborts the whole fill.
        // The icon alone falls back to a default.
        space.setAppDeviceSpaceDisplayName(spaceJSON.getString("display_name"));
        space.setAppDeviceSpaceLinkName(spaceJSON.getString("link_name"));
        space.setAppDeviceSpaceIcon(spaceJSON.optString("icon_name", "objects-spaceship"));
        space.setSequenceNumber(sequenceNumber);
        return space;
    }

    
    /**
     * The type must be known to getSectionType, or an exception is thrown. For the space-mapped
     * type, only the counter-based link name is set, and display name and icon stay unset. Every
     * other type requires display_name and link_name in the JSON.
     */
    private static AppDeviceSectionBean createSectionBean(AppDeviceSpaceBean spaceBean, JSONObject sectionJSON, int sequenceNumber, int spaceMappedCounter)
            throws Exception {

        AppDeviceSectionBean section = AppDeviceSectionBean.getInstance(spaceBean);
        int sectionType = getSectionType(sectionJSON.getString("type"));
      
        if (sectionType == 2) { // space_mapped
            section.setAppDeviceSectionLinkName("ZC_Space_Mapped_Section" + spaceMappedCounter);
        } else {
            section.setAppDeviceSectionDisplayName(sectionJSON.getString("display_name"));
            section.setAppDeviceSectionLinkName(sectionJSON.getString("link_name"));
            section.setAppDeviceSectionIcon(sectionJSON.optString("icon_name", "tech-desktop"));
        }

        section.setAppDeviceSectionType(sectionType);
        section.setSequenceNumber(sequenceNumber);
        return section;
    }

    // ── Component Filling ─────────────────────────────────────────────────────

    private static void addUnusedComponents(DelugeAppBean appBean, AppDeviceSectionBean sectionBean,
    		JSONArray componentsJSON, List<String> unmappedPageComponents, List<String> unmappedSystemComponents) throws Exception {
        // A null array means the key was absent, and nothing is added.
        if (componentsJSON == null) return;
        for (int i = 0; i < componentsJSON.length(); i++) {
            addComponentToSection(appBean, sectionBean, componentsJSON.getJSONObject(i), unmappedPageComponents, unmappedSystemComponents);
        }
    }

    /**
     * Adds a component to a section based on its type.
     */
    private static void addComponentToSection(DelugeAppBean appBean, AppDeviceSectionBean sectionBean, JSONObject componentJSON, 
    		List<String> unmappedPageComponents, List<String> unmappedSystemComponents) throws Exception {

        // The type must resolve through the component type map, and link_name is required for
        // every type, separators included. icon_name may be null. Forms, views, reports and pages
        // receive that null icon as is, while system components substitute a default.
        int compType = getComponentType(componentJSON.getString("type"));
        String linkName = componentJSON.getString("link_name");
        String iconName = componentJSON.optString("icon_name", null);

        switch (compType) {

            // Takes the app's existing form bean for the link name, sets its icon and adds that
            // same bean to the section.
            case 11: {
                DelugeFormBean formBean = appBean.getNView(linkName);
                formBean.setIcon(iconName);
                sectionBean.addToCompList(formBean);
                unmappedPageComponents.remove(linkName);
                break;
            }

            // The looked-up object may be a ViewBean or a ReportBean. The icon is set on whichever
            // it is, and the object is added unchanged.
            case 12: {
            	Object viewOrReportBean = appBean.getViewOrReportBean(linkName);
                if (viewOrReportBean instanceof ViewBean) {
                    ((ViewBean) viewOrReportBean).setIcon(iconName);
                } else if (viewOrReportBean instanceof ReportBean) {
                    ((ReportBean) viewOrReportBean).setIcon(iconName);
                }
                sectionBean.addToCompList(viewOrReportBean);
                unmappedPageComponents.remove(linkName);
                break;
            }

            // Reuses the app's page bean when one exists. Otherwise it builds one and registers it
            // with the app, so later steps that read the app's page list see it. The app bean
            // reference is attached again either way.
            case 13: {
            	PageDSBean pageBean = appBean.getNewPagesBean(linkName);
        		if (pageBean == null) {
        			pageBean = BeanCreationUtil.getPageDSBean(appBean.getAppLinkName(), linkName);
        			appBean.addNewPages(pageBean);
        		}
        		pageBean.setAppBean(appBean);
                pageBean.setPageIcon(iconName);
                sectionBean.addToCompList(pageBean);
                unmappedPageComponents.remove(linkName);
                break;
            }

            // This type only removes its name from the unmapped page list. No bean is added to the
            // section.
            case 14: {
                // Nothing is added to the section; only consume it from the unmapped list
                unmappedPageComponents.remove(linkName);
                break;
            }

            // Cases 21 to 24 each make sure the app holds a system component bean of type 1 to 4
            // with the given display and link names. Each then adds a fresh menu bean of the
            // matching kind to the section, using a default icon when none was given.
            case 21: {
            	fillSystemComponentBeanIfNotPresent(appBean, 1, componentJSON.optString("display_name"), linkName);
                LocalizationBean locBean = LocalizationBean.getInstance(sectionBean);
                locBean.setIcon(iconName != null ? iconName : "education-language");
                sectionBean.addToCompList(locBean);
                unmappedSystemComponents.remove(linkName);
                break;
            }

            case 22: {
            	fillSystemComponentBeanIfNotPresent(appBean, 2, componentJSON.optString("display_name"), linkName);
                ConnectionBean connBean = ConnectionBean.getInstance(sectionBean);
                connBean.setIcon(iconName != null ? iconName : "tech-2-connection");
                sectionBean.addToCompList(connBean);
                unmappedSystemComponents.remove(linkName);
                break;
            }

            case 23: {
            	fillSystemComponentBeanIfNotPresent(appBean, 3, componentJSON.optString("display_name"), linkName);
                ApprovalBean approvalBean = ApprovalBean.getInstance(sectionBean);
                // Cases 23 and 24 differ only in the approval type set here (3 or 4) and in their
                // default icon.
                approvalBean.setApprovalType(3);
                approvalBean.setIcon(iconName != null ? iconName : "ui-2-hourglass");
                sectionBean.addToCompList(approvalBean);
                unmappedSystemComponents.remove(linkName);
                break;
            }

            case 24: {
            	fillSystemComponentBeanIfNotPresent(appBean, 4, componentJSON.optString("display_name"), linkName);
                ApprovalBean approvalBean = ApprovalBean.getInstance(sectionBean);
                approvalBean.setApprovalType(4);
                approvalBean.setIcon(iconName != null ? iconName : "design-todo");
                sectionBean.addToCompList(approvalBean);
                unmappedSystemComponents.remove(linkName);
                break;
            }

            // Separators have no effect on the unmapped lists.
            case 31:
            case 32:
            case 33:
            case 34: {
                SeparatorBean separatorBean = SeparatorBean.getInstance(sectionBean);
                // Component codes 31 to 34 map to separator types 1 to 4 in the same order.
                separatorBean.setSeparatorType(getSeparatorType(compType));

                // Only separator codes 32 and 34 carry text, with escape characters replaced
                // before the text is stored. A missing text key yields an empty string.
                if (compType == 32 || compType == 34) {
                    separatorBean.setSeparatorText(ValidateTree.replaceEscapeCharacters(componentJSON.optString("text")));
                }

                sectionBean.addToCompList(separatorBean);
                break;
            }

            default:
                // Reached only for a code the type map knows but that has no case here, because
                // unknown type strings already throw in getComponentType. The exception aborts the
                // whole fill.
                throw new Exception("APPMENU AI TRACKING :: Unsupported app menu component type: " + compType);
        }
    }

    /**
     * Creates a system component bean only when the app has none of this type. In both cases the
     * display and link names are overwritten, so when several components of one type are placed,
     * the last one wins. A missing display_name is stored as an empty string.
     */
    private static void fillSystemComponentBeanIfNotPresent(DelugeAppBean appBean, int systemCompType, String dispName, String linkName) {

        SystemComponentBean systemComponentBean = appBean.getSystemComponentBeans().get(systemCompType);

        if (systemComponentBean == null) {
            systemComponentBean = SystemComponentBean.getInstance(appBean);
            systemComponentBean.setType(systemCompType);
            appBean.addSystemComponentBean(systemComponentBean);
        }

        systemComponentBean.setDisplayName(dispName);
        systemComponentBean.setLinkName(linkName);
    }

    // ── Icon Properties ───────────────────────────────────────────────────────

    private static void fillIconProperties(AppDeviceBean appDeviceBean, JSONObject iconPropertiesJSON) {
    	
        // Only the exact string "solid" gives icon type 2. Any other value, including a different
        // letter case, gives 1. iconStyle and all three boolean flags are required, and getString
        // and getBoolean throw when a key is missing.
        int iconType = "solid".equals(iconPropertiesJSON.getString("iconStyle")) ? 2 : 1;
        appDeviceBean.setIconType(iconType);
        appDeviceBean.setSpaceIconEnabled(iconPropertiesJSON.getBoolean("spaceIconEnabled"));
        appDeviceBean.setSectionIconEnabled(iconPropertiesJSON.getBoolean("sectionIconEnabled"));
        appDeviceBean.setComponentIconEnabled(iconPropertiesJSON.getBoolean("componentIconEnabled"));
        appDeviceBean.setHasIconPreference(true);
    }

    // ── Type Mappings ─────────────────────────────────────────────────────────

    public static int getSectionType(String a_sSectionType) throws Exception {
        return getKeyByValue(AppMenuConstants.SECTION_TYPE_MAP, a_sSectionType);
    }

    public static int getComponentType(String a_sSectionType) throws Exception {
        return getKeyByValue(AppMenuConstants.COMPONENT_TYPE_MAP, a_sSectionType);
    }

    private static int getSeparatorType(int compType) {
        switch (compType) {
            case 31: return 1;
            case 32: return 2;
            case 33: return 3;
            case 34: return 4;
            default: throw new IllegalArgumentException("Unsupported separator type : " + compType);
        }
    }

    /**
     * Scans the map entries in order and returns the first key whose value equals the string. With
     * duplicate values, iteration order decides which key wins. A null value matches nothing, so
     * it ends in the thrown exception.
     */
    private static int getKeyByValue(Map<Integer, String> map, String value) throws Exception {
    	
        for (Map.Entry<Integer, String> entry : map.entrySet()) {
            if (entry.getValue().equals(value)) {
                return entry.getKey();
            }
        }
        
        throw new Exception("APPMENU AI TRACKING :: Unknown type value: " + value);
    }

    // ── Helpers ───────────────────────────────────────────────────────────────

    private static boolean hasUnusedComponents(JSONObject unusedComponentsJSON) {
        if (unusedComponentsJSON == null) {return false;}
        // True when at least one of the four keys holds a non-empty array. A key holding a
        // non-array value counts as absent, because optJSONArray returns null for it.
        return hasJSONArrayContent(unusedComponentsJSON, "user_components")
            || hasJSONArrayContent(unusedComponentsJSON, "app_preference")
            || hasJSONArrayContent(unusedComponentsJSON, "approvals")
            || hasJSONArrayContent(unusedComponentsJSON, "system_section");
    }

    private static boolean hasJSONArrayContent(JSONObject json, String key) {
        JSONArray arr = json.optJSONArray(key);
        return arr != null && !arr.isEmpty();
    }
          
    /**
     * The steps run in a fixed order. First, bean maps place known leftovers and newly added
     * components. Then system names are resolved. Then application metadata handles page names no
     * map listed. Finally, any name still left makes the method throw.
     */
    private static void validateAndMapMissingComponents(DelugeAppBean appBean, AppDeviceBean appDeviceBean, List<String> unmappedPageComponents, 
    		List<String> unmappedSystemComponents) throws Exception {

        // 1. Append unmapped page components
    	AppDeviceSectionBean hiddenSection = getOrCreateInventoryHiddenSection(appDeviceBean);
        // Views and reports both use the report label and are told apart by instanceof inside.
        // Besides leftover names, these passes also place components whose status is ADDED but
        // which are not yet in the menu.
        addUnmappedPageComponents(appBean.getFormsList(), unmappedPageComponents, "form", appDeviceBean);
        addUnmappedPageComponents(appBean.getViewsLists(), unmappedPageComponents, "report", appDeviceBean);
        addUnmappedPageComponents(appBean.getReports(), unmappedPageComponents, "report", appDeviceBean);
        addUnmappedPageComponents(appBean.getNewPagesList(), unmappedPageComponents, "page", appDeviceBean);
        
        // 2. resolve if systemcomponent is not added in app menu
        resolveUnmappedSystemComponents(appBean, unmappedSystemComponents, hiddenSection);

        // 3. Fallback for any remaining unmapped page components not yet resolved
        if (!unmappedPageComponents.isEmpty()) {
        	// Handles page names that no bean map contained, by looking up their type through
        	// application metadata.
        	resolveRemainingPageComponents(appBean, unmappedPageComponents, hiddenSection);
        }

        // 4. Abort if resolution itself failed
        StringBuilder errorMsg = new StringBuilder();
        if (!unmappedPageComponents.isEmpty()) {
            LOGGER.log(Level.SEVERE, "APPMENU AI TRACKING :: Unresolvable unmapped page components (no matching bean in appBean): {0}", new Object[] {unmappedPageComponents});
            errorMsg.append("Unresolvable unmapped page components (no matching bean in appBean): ").append(unmappedPageComponents);
        }
        if (!unmappedSystemComponents.isEmpty()) {
            LOGGER.log(Level.SEVERE, "APPMENU AI TRACKING :: Unresolvable unmapped system components (no matching bean in appBean): {0}", new Object[] {unmappedSystemComponents});
            if (errorMsg.length() > 0) errorMsg.append("; ");
            errorMsg.append("Unresolvable unmapped system components (no matching bean in appBean): ").append(unmappedSystemComponents);
        }
        // Both lists are logged separately and then reported together in one exception, joined by
        // a semicolon when both are non-empty.
        if (errorMsg.length() > 0) {
            throw new Exception("APPMENU AI TRACKING :: " + errorMsg);
        }
    }

    private static void resolveRemainingPageComponents(DelugeAppBean appBean, List<String> unmappedPageComponents,
            AppDeviceSectionBean hiddenSection) {

        List<String> resolved = new ArrayList<>();

        // Resolved names are collected and removed after the loop. Removing from the list during
        // the for-each would throw ConcurrentModificationException.
        for (String linkName : unmappedPageComponents) {
            try {
                // The application is fetched inside the try for each name, so a failure for one
                // name is logged and the loop continues with the rest.
                ZCApplication app           = MetaManagerBeanImpl.getInstance().getApplication(appBean.getAppLinkName());
                // These type codes come from application metadata and form a different set from
                // the codes returned by getComponentType.
                int componentType = app.getPageComponentType(linkName);

                Object bean = null;

                switch (componentType) {
                    case 2: // Form
                        bean = appBean.getNView(linkName);
                        break;
                    case 5: // View or report
                    case 3:
                        bean = appBean.getViewOrReportBean(linkName);
                        break;
                    case 4: // Page
                    case 14:
                        PageDSBean pageBean = appBean.getNewPagesBean(linkName);
                		if (pageBean == null) {
                			pageBean = BeanCreationUtil.getPageDSBean(appBean.getAppLinkName(), linkName);
                			appBean.addNewPages(pageBean);
                		}
                		pageBean.setAppBean(appBean);
                		bean = pageBean;
                		break;
                    default:
                        LOGGER.log(Level.SEVERE, "APPMENU AI TRACKING :: Unknown page component type {0} for linkName ''{1}''", new Object[] {componentType, linkName});
                        break;
                }

                // A name is marked resolved only when a bean was found. A null bean or an unknown
                // type leaves the name in the list, which leads to the final exception.
                if (bean != null) {
                    hiddenSection.addToCompList(bean);
                    resolved.add(linkName);
                    LOGGER.log(Level.SEVERE, "APPMENU AI TRACKING :: Resolved unmapped page component ''{0}'' added to inventory space", new Object[] {linkName});
                }

            } catch (Exception e) {
                LOGGER.log(Level.SEVERE, "APPMENU AI TRACKING :: Error resolving unmapped page component '" + linkName + "'", e);
            }
        }

        unmappedPageComponents.removeAll(resolved);
    }
    
    private static void resolveUnmappedSystemComponents(DelugeAppBean appBean, List<String> unmappedSystemComponents, AppDeviceSectionBean hiddenSection) {
    	
    	List<String> resolvedSystemComps = new ArrayList<>();

        for (String linkName : unmappedSystemComponents) {
            try {
                // Maps the link name to a type string through the constants map, then to a
                // component code. An unknown link name yields null, getComponentType throws, and
                // the catch below logs it while the name stays unmapped.
                String compTypeStr = AppMenuConstants.SYSTEM_COMP_LINK_NAME_TO_TYPE.get(linkName);
                int compType    = getComponentType(compTypeStr);
                SystemComponentBean sysComp = appBean.getSystemComponentBean(compType);

                // The component is placed only when the app already holds a system component bean
                // for that code. A fresh menu bean of the matching kind then goes into the hidden
                // section.
                if (sysComp != null) {
                    addSystemComponentToSection(hiddenSection, sysComp);
                    resolvedSystemComps.add(linkName);
                    LOGGER.log(Level.SEVERE, "APPMENU AI TRACKING :: Unmapped system component ''{0}'' added to inventory space", new Object[] {linkName});
                }
            } catch (Exception e) {
                LOGGER.log(Level.SEVERE, "APPMENU AI TRACKING :: Error resolving unmapped system component '" + linkName + "'", e);
            }
        }

        unmappedSystemComponents.removeAll(resolvedSystemComps);
    }

    /**
     * Called once per bean map. The hidden section and primary space are looked up on each call,
     * and new sections are added to the same device bean that later calls and lookups scan.
     */
    private static void addUnmappedPageComponents(Map<String, ?> componentMap, List<String> unmappedComponents, String label, AppDeviceBean appDeviceBean) {

        DelugeAppBean appBean = appDeviceBean.appBean;
        AppDeviceSectionBean hiddenSection = getOrCreateInventoryHiddenSection(appDeviceBean);
        AppDeviceSpaceBean primarySpace = getPrimarySpace(appDeviceBean);

        for (Map.Entry<String, ?> entry : componentMap.entrySet()) {
            String  linkName = entry.getKey();
            boolean isUnmapped = unmappedComponents.contains(linkName);
            // The cast requires every value in the map to implement ComponentBeanStatus.
            boolean isAdded = ComponentMetadataConstants.ComponentStatus.ADDED == ((ComponentBeanStatus) entry.getValue()).getComponentStatus();

            // Components that are neither leftover names nor newly added are left alone.
            if (!isUnmapped && !isAdded) continue;
            // An added component already present in any section is skipped. This also skips a name
            // that is both unmapped and already placed, leaving it in the list for the later
            // fallback steps.
            if (isAdded && isComponentAlreadyPlaced(linkName, appDeviceBean)) continue;

            switch (label) {

                case "form" -> {
                    FormBean formBean = (FormBean) entry.getValue();

                    // Leftover forms go to the hidden section. A newly added form gets its own
                    // section in the primary space, or the hidden section when no visible space
                    // exists.
                    if (isUnmapped || primarySpace == null) {
                        hiddenSection.addToCompList(formBean);
                        LOGGER.log(Level.SEVERE, "APPMENU AI TRACKING :: Unmapped form ''{0}'' added to inventory space", new Object[] {linkName});
                    } else {
                        formBean.setIcon(resolveIcon(formBean.getFormDisplayName()));
                        AppDeviceSectionBean newSection = buildNewSection(primarySpace, linkName, formBean.getFormDisplayName(), 1);
                        newSection.addToCompList(formBean);
                        primarySpace.addAppDeviceSection(newSection);
                        LOGGER.log(Level.SEVERE, "APPMENU AI TRACKING :: Newly added form ''{0}'' added to new section in primary space", new Object[] {linkName});
                    }
                }

                case "report" -> {
                    // A newly added view goes into the section that already holds its form. If
                    // there is none, it goes into a new section in the primary space, and
                    // otherwise into the hidden section.
                    if (entry.getValue() instanceof ViewBean viewBean) {
                        if (isUnmapped) {
                            hiddenSection.addToCompList(viewBean);
                            LOGGER.log(Level.SEVERE, "APPMENU AI TRACKING :: Unmapped view ''{0}'' added to inventory space", new Object[] {linkName});
                        } else {
                            viewBean.setIcon(resolveIcon(viewBean.getViewDisplayName()));
                            AppDeviceSectionBean targetSection = findFormSection(viewBean.getFormBean(), appDeviceBean);
                            if (targetSection == null && primarySpace != null) {
                                targetSection = buildNewSection(primarySpace, linkName, viewBean.getViewDisplayName(), 1);
                                primarySpace.addAppDeviceSection(targetSection);
                            }
                            if (targetSection != null) {
                                targetSection.addToCompList(viewBean);
                                LOGGER.log(Level.SEVERE, "APPMENU AI TRACKING :: Newly added view ''{0}'' mapped to forms section", new Object[] {linkName});
                            } else {
                                hiddenSection.addToCompList(viewBean);
                                LOGGER.log(Level.SEVERE, "APPMENU AI TRACKING :: Newly added view ''{0}'' could not be mapped to any section, added to inventory space", new Object[] {linkName});
                            }
                        }
                    } else if (entry.getValue() instanceof ReportBean reportBean) {
                        if (isUnmapped) {
                            hiddenSection.addToCompList(reportBean);
                            LOGGER.log(Level.SEVERE, "APPMENU AI TRACKING :: Unmapped report ''{0}'' added to inventory space", new Object[] {linkName});
                        } else {
                            reportBean.setIcon(resolveIcon(reportBean.getReportDisplayName()));
                            // The report's form is reached through its inner view. With no inner
                            // view, the form is null, findFormSection returns null, and the
                            // new-section or hidden fallbacks apply.
                            ViewBean innerView = reportBean.getViewBean();
                            FormBean formBean = (innerView != null) ? innerView.getFormBean() : null;
                            AppDeviceSectionBean targetSection = findFormSection(formBean, appDeviceBean);
                            if (targetSection == null && primarySpace != null) {
                                targetSection = buildNewSection(primarySpace, linkName, reportBean.getReportDisplayName(), 1);
                                primarySpace.addAppDeviceSection(targetSection);
                            }
                            if (targetSection != null) {
                                targetSection.addToCompList(reportBean);
                                LOGGER.log(Level.SEVERE, "APPMENU AI TRACKING :: Newly added report ''{0}'' mapped to form''s section", new Object[] {linkName});
                            } else {
                                hiddenSection.addToCompList(reportBean);
                                LOGGER.log(Level.SEVERE, "APPMENU AI TRACKING :: Newly added report ''{0}'' could not be mapped to any section, added to inventory space", new Object[] {linkName});
                            }
                        }
                    }
                }

                case "page" -> {
                    PageDSBean pageBean = (PageDSBean) entry.getValue();
                    // The app bean reference is attached before either placement, so leftover and
                    // newly added pages are both linked to the app.
                    pageBean.setAppBean(appBean);

                    if (isUnmapped || primarySpace == null) {
                        hiddenSection.addToCompList(pageBean);
                        LOGGER.log(Level.SEVERE, "APPMENU AI TRACKING :: Unmapped page ''{0}'' added to inventory space", new Object[] {linkName});
                    } else {
                        pageBean.setIcon(resolveIcon(pageBean.getDisplayName()));
                        // New page sections use section type 2, while new form, view and report
                        // sections use type 1.
                        AppDeviceSectionBean newSection = buildNewSection(primarySpace, linkName, pageBean.getDisplayName(), 2);
                        newSection.addToCompList(pageBean);
                        primarySpace.addAppDeviceSection(newSection);
                        LOGGER.log(Level.SEVERE, "APPMENU AI TRACKING :: Newly added page ''{0}'' placed in new space-mapped section in primary space", new Object[] {linkName});
                    }
                }
            }

            // Only leftover names are removed. Newly added components were never in the list.
            if (isUnmapped) unmappedComponents.remove(linkName);
        }
    }

    /**
     * The inventory space is skipped because its sequence number of -1 would otherwise always win.
     * The strict comparison keeps the first space seen on a tie. Returns null when only the
     * inventory space exists.
     */
    private static AppDeviceSpaceBean getPrimarySpace(AppDeviceBean appDeviceBean) {
        AppDeviceSpaceBean primary = null;
        for (Map.Entry<String, AppDeviceSpaceBean> entry : appDeviceBean.appDeviceSpaceMap.entrySet()) {
            if ("ZC_Inventory_Space".equals(entry.getKey())) continue;
            AppDeviceSpaceBean space = entry.getValue();
            if (primary == null || space.getSequenceNumber() < primary.getSequenceNumber()) {
                primary = space;
            }
        }
        return primary;
    }

    /**
     * Searches every space, the inventory space included, and returns the first section in map
     * iteration order whose components include a form with the same link name. Returns null for a
     * null form or when there is no match.
     */
    public static AppDeviceSectionBean findFormSection(FormBean formBean, AppDeviceBean appDeviceBean) {
        if (formBean == null) return null;
        for (Map.Entry<String, AppDeviceSpaceBean> spaceEntry : appDeviceBean.appDeviceSpaceMap.entrySet()) {
            for (AppDeviceSectionBean section : spaceEntry.getValue().getAppDeviceSectionList()) {
                for (Object comp : section.getCompList()) {
                    if (comp instanceof FormBean fb && formBean.getFormLinkName().equals(fb.getFormLinkName())) {
                        return section;
                    }
                }
            }
        }
        return null;
    }

    /**
     * Only form, view, report and page beans are compared by link name. System component and
     * separator beans never match.
     */
    private static boolean isComponentAlreadyPlaced(String linkName, AppDeviceBean appDeviceBean) {
        for (AppDeviceSpaceBean space : appDeviceBean.appDeviceSpaceMap.values()) {
            for (AppDeviceSectionBean section : space.getAppDeviceSectionList()) {
                for (Object comp : section.getCompList()) {
                    if      (comp instanceof FormBean     fb && linkName.equals(fb.getFormLinkName()))    return true;
                    else if (comp instanceof ViewBean     vb && linkName.equals(vb.getViewLinkName()))    return true;
                    else if (comp instanceof ReportBean   rb && linkName.equals(rb.getReportLinkName()))  return true;
                    else if (comp instanceof PageDSBean  nb && linkName.equals(nb.getPageLinkName()))    return true;
                }
            }
        }
        return false;
    }

    /**
     * Asks the component icon recommender for a single display name. A null or empty result, or
     * any exception, falls back to "tech-desktop", so this method never throws.
     */
    private static String resolveIcon(String displayName) {
        try {
            Map<String, String> icons = Zia.getComponentIconRecommender().getIcons(Collections.singletonList(displayName));
            String icon = icons.get(displayName);
            return (icon != null && !icon.isEmpty()) ? icon : "tech-desktop";
        } catch (Exception e) {
            LOGGER.log(Level.SEVERE, "APPMENU AI TRACKING :: Icon resolution failed for '" + displayName + "', using default", e);
            return "tech-desktop";
        }
    }
    
    /**
     * The link name must be unique across every space's sections. For example, "Orders" first
     * tries Orders_Section, then Orders_Section1, Orders_Section2 and so on, until a name is free.
     */
    private static AppDeviceSectionBean buildNewSection(AppDeviceSpaceBean space, String componentLinkName, String displayName, int sectionType) {
        String baseLinkName = componentLinkName + "_Section";
        String uniqueLinkName = baseLinkName;
        int          counter = 0;
        while (isLinkNameExistsInAnySpace(space.appDeviceBean, uniqueLinkName)) {
            uniqueLinkName = baseLinkName + (++counter);
        }
        AppDeviceSectionBean section = AppDeviceSectionBean.getInstance(space);
        section.setAppDeviceSectionDisplayName(displayName);
        section.setAppDeviceSectionLinkName(uniqueLinkName);
        section.setAppDeviceSectionIcon(resolveIcon(displayName));
        section.setAppDeviceSectionType(sectionType);
        // The sequence number is one past the space's current section count, computed before the
        // caller adds the section. A space with 3 sections gives the new section sequence 4.
        section.setSequenceNumber(space.appDeviceSectionMap.size() + 1);
        return section;
    }
    
    private static boolean isLinkNameExistsInAnySpace(AppDeviceBean appDeviceBean, String linkName) {
        for (AppDeviceSpaceBean eachSpace : appDeviceBean.appDeviceSpaceMap.values()) {
            if (eachSpace.appDeviceSectionMap.containsKey(linkName)) return true;
        }
        return false;
    }

    /**
     * Creates the inventory space (sequence -1) and its hidden section (sequence 1) only when they
     * are missing. Repeated calls therefore return the same hidden section and never add
     * duplicates.
     */
    public static AppDeviceSectionBean getOrCreateInventoryHiddenSection(AppDeviceBean appDeviceBean) {
        AppDeviceSpaceBean hiddenSpace = appDeviceBean.appDeviceSpaceMap.get("ZC_Inventory_Space");
        if (hiddenSpace == null) {
        	hiddenSpace = AppDeviceSpaceBean.getInstance(appDeviceBean);
        	hiddenSpace.setAppDeviceConfigId(appDeviceBean.appDeviceConfigID);
        	hiddenSpace.setAppDeviceSpaceDisplayName("ZC_Inventory_Space");
        	hiddenSpace.setAppDeviceSpaceLinkName("ZC_Inventory_Space");
        	hiddenSpace.setAppDeviceSpaceIcon("objects-spaceship");
        	hiddenSpace.setSequenceNumber(-1);
        	appDeviceBean.addAppDeviceSpace(hiddenSpace);
        }
        if (hiddenSpace.appDeviceSectionMap.containsKey("Unused_Page_Components_Hidden_Section")) {
            return hiddenSpace.getAppDeviceSection("Unused_Page_Components_Hidden_Section");
        }
        AppDeviceSectionBean hiddenSection = AppDeviceSectionBean.getInstance(hiddenSpace);
        hiddenSection.setAppDeviceSectionDisplayName("Unused_Page_Components_Hidden_Section");
        hiddenSection.setAppDeviceSectionLinkName("Unused_Page_Components_Hidden_Section");
        hiddenSection.setAppDeviceSectionIcon("tech-desktop");
        hiddenSection.setAppDeviceSectionType(1);
        hiddenSection.setSequenceNumber(1);
        hiddenSpace.addAppDeviceSection(hiddenSection);
        return hiddenSection;
    }
    
    /**
     * The default icons match those addComponentToSection uses when no icon is given. An unknown
     * type is logged and nothing is added.
     */
    private static void addSystemComponentToSection(AppDeviceSectionBean sectionBean, SystemComponentBean sysComp) {
        switch (sysComp.getType()) {
            case 1 -> {
                LocalizationBean locBean = LocalizationBean.getInstance(sectionBean);
                locBean.setIcon("education-language");
                sectionBean.addToCompList(locBean);
            }
            case 2 -> {
                ConnectionBean connBean = ConnectionBean.getInstance(sectionBean);
                connBean.setIcon("tech-2-connection");
                sectionBean.addToCompList(connBean);
            }
            case 3 -> {
                ApprovalBean pendingBean = ApprovalBean.getInstance(sectionBean);
                pendingBean.setApprovalType(3);
                pendingBean.setIcon("ui-2-hourglass");
                sectionBean.addToCompList(pendingBean);
            }
            case 4 -> {
                ApprovalBean completedBean = ApprovalBean.getInstance(sectionBean);
                completedBean.setApprovalType(4);
                completedBean.setIcon("design-todo");
                sectionBean.addToCompList(completedBean);
            }
            default -> LOGGER.log(Level.SEVERE, "APPMENU AI TRACKING :: Unknown system component type: " + sysComp.getType());
        }
    }
}
