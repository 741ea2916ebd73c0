/*
 * Defines the key names, action names, element types and component types that describe app menu
 * edit operations. It also builds read-only lookup tables once, when the class loads.
 * COMPONENT_TYPE_MAP and SECTION_TYPE_MAP turn numeric codes into type names, two sets group the
 * page and system component types, and SYSTEM_COMP_LINK_NAME_TO_TYPE turns fixed system component
 * link names into their types. Each collection is filled in a static block and then wrapped as
 * unmodifiable, so callers can read it but cannot change it.
 */
package com.zoho.creator.settings.aiservice.property;

import com.zoho.creator.edit.util.AppMenuCommonUtil;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class AppMenuConstants {
    public static final String ACTION_KEY = "action";
    public static final String OPERATIONS = "operations";
    public static final String ELEMENT_TYPE = "elementType";
    public static final String LINK_NAME = "linkName";
    public static final String DISPLAY_NAME = "displayName";
    public static final String ICON_NAME = "iconName";
    public static final String DESIGN_TYPE = "designType";
    public static final String SECTION_TYPE = "sectionType";
    public static final String PLACEMENT = "placement";
    /**
     * The four PLACE_* strings that follow are the only place values this class defines.
     */
    public static final String PLACE = "place";
    public static final String PLACE_BEFORE = "before";
    public static final String PLACE_AFTER = "after";
    public static final String PLACE_START = "start";
    public static final String PLACE_END = "end";
    public static final String RELATIVE_TO = "relativeTo";
    
    public static final String TARGET = "target";
    public static final String TARGET_TYPE = "targetType";
    public static final String TARGET_LINK_NAME = "targetLinkName";

    // Operation action names
    public static final String ACTION_ADD_SPACE = "add_space";
    public static final String ACTION_REORDER_SPACE = "reorder_space";
    public static final String ACTION_DELETE_SPACE = "delete_space";

    public static final String ACTION_ADD_SECTION = "add_section";
    public static final String ACTION_REORDER_SECTION = "reorder_section";
    public static final String ACTION_DELETE_SECTION = "delete_section";

    public static final String ACTION_ADD_PAGE_COMPONENT = "add_page_component";
    public static final String ACTION_REORDER_COMPONENT = "reorder_component";
    public static final String ACTION_HIDE_COMPONENT = "hide_component";
    public static final String ACTION_UNHIDE_COMPONENT = "unhide_component";

    public static final String ACTION_ADD_DESIGN_COMPONENT = "add_design_component";
    public static final String ACTION_DELETE_DESIGN_COMPONENT = "delete_design_component";

    // Element types
    public static final String SPACE = "space";
    public static final String SECTION = "section";
    public static final String PAGE_COMPONENT = "page_component";
    public static final String SYSTEM_COMPONENT = "system_component";
    public static final String DESIGN_COMPONENT = "design_component";

    // Section type constants
    public static final String SECTION_TYPE_USER_CREATED = "user_created";
    public static final String SECTION_TYPE_SPACE_MAPPED = "space_mapped";
    public static final String SECTION_TYPE_SHARED_ANALYTICS = "shared_analytics";
    /**
     * Holds the same string as SettingsConstants.COMPONENT_TYPE, so both constants name the same
     * key.
     */
    public static final String COMPONENT_TYPE_KEY = "componentType";

    // Component types
    public static final String COMP_TYPE_FORM = "form";// No I18N
    public static final String COMP_TYPE_REPORT = "report";// No I18N
    public static final String COMP_TYPE_PAGE = "page";// No I18N
    public static final String COMP_TYPE_CHATAGENT = "chatAgent";// No I18N
    public static final String COMP_TYPE_LANGUAGE_SELECTION = "language_selection";
    public static final String COMP_TYPE_CONNECTION = "connection";
    public static final String COMP_TYPE_APPROVAL_PENDING = "approval_pending";
    public static final String COMP_TYPE_APPROVAL_COMPLETED = "approval_completed";    // No I18N

    /**
     * These four are read from enum labels during class initialization, so unlike the literals
     * above they are not compile-time constants: the compiler does not inline them into other
     * classes, and they cannot be used as switch case labels.
     */
    public static final String COMP_TYPE_BREAK = AppMenuCommonUtil.DESIGN_COMPONENTS.BLANK_SEPARATOR.getLabel();
    public static final String COMP_TYPE_TITLE = AppMenuCommonUtil.DESIGN_COMPONENTS.BLANK_SEPARATOR_WITH_TEXT.getLabel();
    public static final String COMP_TYPE_LINE = AppMenuCommonUtil.DESIGN_COMPONENTS.LINE_SEPARATOR.getLabel();
    public static final String COMP_TYPE_TITLE_WITH_LINE = AppMenuCommonUtil.DESIGN_COMPONENTS.LINE_SEPARATOR_WITH_TEXT.getLabel();

    public static final String PAGE_COMP_LINK_NAMES = "pageCompLinkNames";

    public static final String SYSTEM_COMP_LINK_NAMES = "systemCompLinkNames";

    public static final String ALL_COMP_LINK_NAMES = "allCompLinkNames";

    /**
     * Codes are grouped by tens: 11 to 14 are the four page component types, 21 to 24 the four
     * system component types and 31 to 34 the four separator types. For example get(22) yields
     * "connection", while any code outside these twelve, such as 15, yields null.
     */
    public static final Map<Integer, String> COMPONENT_TYPE_MAP;
    static {
        Map<Integer, String> compMap = new HashMap<>();
        compMap.put(11, COMP_TYPE_FORM);
        compMap.put(12, COMP_TYPE_REPORT);
        compMap.put(13, COMP_TYPE_PAGE);
        compMap.put(14, COMP_TYPE_CHATAGENT);
        compMap.put(21, COMP_TYPE_LANGUAGE_SELECTION);
        compMap.put(22, COMP_TYPE_CONNECTION);
        compMap.put(23, COMP_TYPE_APPROVAL_PENDING);
        compMap.put(24, COMP_TYPE_APPROVAL_COMPLETED);
        compMap.put(31, COMP_TYPE_BREAK);
        compMap.put(32, COMP_TYPE_TITLE);
        compMap.put(33, COMP_TYPE_LINE);
        compMap.put(34, COMP_TYPE_TITLE_WITH_LINE);
        // Only the unmodifiable view is published and compMap is kept nowhere else, so a put or
        // remove on COMPONENT_TYPE_MAP throws UnsupportedOperationException.
        COMPONENT_TYPE_MAP = Collections.unmodifiableMap(compMap);
    }

    /**
     * Codes 1 to 3 map to the three section types above; any other code, such as 0 or 4, yields
     * null.
     */
    public static final Map<Integer, String> SECTION_TYPE_MAP;
    static {
        Map<Integer, String> secMap = new HashMap<>();
        secMap.put(1, SECTION_TYPE_USER_CREATED);
        secMap.put(2, SECTION_TYPE_SPACE_MAPPED);
        secMap.put(3, SECTION_TYPE_SHARED_ANALYTICS);
        SECTION_TYPE_MAP = Collections.unmodifiableMap(secMap);
    }

    // Supported component types
    public static final Set<String> SUPPORTED_PAGE_COMPONENTS;
    static {
        // Holds the same four types as codes 11 to 14 of COMPONENT_TYPE_MAP. As a HashSet it has
        // no fixed iteration order, so use it for contains checks rather than for ordering.
        SUPPORTED_PAGE_COMPONENTS = Collections.unmodifiableSet(new HashSet<>(
                Arrays.asList(COMP_TYPE_FORM, COMP_TYPE_REPORT, COMP_TYPE_PAGE, COMP_TYPE_CHATAGENT)
        ));
    }

    public static final Set<String> SUPPORTED_SYSTEM_COMPONENTS;
    static {
        // Holds the same four types as codes 21 to 24 of COMPONENT_TYPE_MAP.
        SUPPORTED_SYSTEM_COMPONENTS = Collections.unmodifiableSet(new HashSet<>(
                Arrays.asList(COMP_TYPE_LANGUAGE_SELECTION, COMP_TYPE_CONNECTION, COMP_TYPE_APPROVAL_PENDING, COMP_TYPE_APPROVAL_COMPLETED)
        ));
    }

    /**
     * Keys are matched exactly and case-sensitively, so "Connection" yields "connection" while
     * "connection" yields null. Every value here is a member of SUPPORTED_SYSTEM_COMPONENTS.
     */
    public static final Map<String, String> SYSTEM_COMP_LINK_NAME_TO_TYPE;
    static {
        Map<String, String> sysCompLinkNameMap = new HashMap<>();
        sysCompLinkNameMap.put("Language_Selection", COMP_TYPE_LANGUAGE_SELECTION);
        sysCompLinkNameMap.put("Connection", COMP_TYPE_CONNECTION);
        sysCompLinkNameMap.put("Pending", COMP_TYPE_APPROVAL_PENDING);
        sysCompLinkNameMap.put("Completed", COMP_TYPE_APPROVAL_COMPLETED);
        SYSTEM_COMP_LINK_NAME_TO_TYPE = Collections.unmodifiableMap(sysCompLinkNameMap);
    }

    public static final String PROPERTY_UPDATES = "propertyUpdates";
    public static final String ELEMENT_PROPERTY_UPDATES = "elementPropertyUpdates";

    public static final String ICON_PROPERTIES = "iconProperties";
    public static final String ICON_STYLE = "iconStyle";
    public static final String SPACE_ICON_ENABLED = "spaceIconEnabled";
    public static final String SECTION_ICON_ENABLED = "sectionIconEnabled";

    public static final String COMPONENT_ICON_ENABLED = "componentIconEnabled";
    
    public static final String APP_MENU_STRUCTURE = "appMenuStructure";

    public static final String UNUSED_COMPONENTS = "unusedComponents";
    
    public static final String COMPONENT_TYPE_APP_MENU = "appMenu";

    /**
     * ICON_TYPE_OUTLINE and ICON_TYPE_SOLID are the two icon style values this class defines.
     */
    public static final String ICON_TYPE_OUTLINE = "outline";

    public static final String ICON_TYPE_SOLID = "solid";
}
