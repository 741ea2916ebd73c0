/*
 * Renders the live mobile-app preview page as one string of HTML with an embedded script, taking
 * all its data from the application and I18NTranslate entries of the map given to the constructor.
 * execute writes its output in a fixed order: script and stylesheet tags for the system file
 * paths, then an inline script that declares the preview's JavaScript variables, then the device
 * frame and side panel markup, whose class names depend on theme properties. Most literal text
 * lives in constants, and each constant closes the previous value's quote or tag and opens the
 * next one, so the appends must stay in the order shown. Any exception stops rendering, and the
 * text built so far is returned with an error message added to the end.
 */
package com.zoho.creator.designstudio.face.templates.live;

import com.zoho.face.exceptions.ExceededMaxIterationsException;
import com.zoho.face.runtime.FaceFilters;
import com.zoho.face.runtime.FaceTemplate;
import com.zoho.face.runtime.FaceValue;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.simple.JSONObject;
import org.json.simple.parser.JSONParser;
import org.json.simple.parser.ParseException;

/**
 * Keeps only the two input values read at construction and never changes its fields in execute, so
 * all working state of a render lives in locals.
 */
public class appmobileview implements FaceTemplate
{
	private static final String SCRIPT_TAG_END = "\"></script>\n";
	private static final String I18N_SUBTITLE_KEY = "zc.live.appmobileview.subtitle";
	private static final String LINK_TAG_START = "\n    <link rel=\"stylesheet\" type=\"text/css\" href=\"";
	private static final String NOTE1_MARKUP_END = "</p>\n\t\t\t            <ul>\n\t\t\t                <li><span class=\"zc-dem-list-red\"></span>";
	private static final String LINK_TAG_END = "\" />\n";
	private static final String I18N_NOTE1_KEY = "zc.live.appmobileview.note1";
	/**
	 * The script constants from here on are pieces of one JavaScript block. Each ends the previous
	 * literal, for example with a closing quote and semicolon, and begins the next declaration, so
	 * the value appended between two of them lands inside that declaration.
	 */
	private static final String APP_LIVE_COMPONENTS_SCRIPT_START = "\n\n<script>\n\tvar appliveComponents = ";
	private static final String NOTE2_MARKUP_END = "</li>\n\t\t\t                <li><span class=\"zc-dem-list-green\"></span>";
	private static final String SOLID_HEADER_CLASS = " zc-dem-solid-header ";
	/**
	 * Closes the class attribute of the device wrapper, emits the static phone frame (header,
	 * loader, content area, action sheet and sliding panel), and then opens the h4 of the
	 * right-hand panel so the translated header follows directly.
	 */
	private static final String DEVICE_MARKUP = "\" deviceel=\"wrapper\">\n\t\t\t\t\t\t\t\t\t\t<div class=\"zc-dem-layout\" deviceel=\"layout\">\n\t\t\t\t\t\t\t\t\t\t\t\n                                            \n\t\t\t\t\t\t\t\t\t\t\t<div class=\"zc-dem-device-live-overlay\"></div>\n\t\t\t\t\t\t\t\t\t\t\t\n                                            \n\t\t\t\t\t\t\t\t\t\t\t<div class=\"zc-dem-overlay\" deviceel=\"deviceOverlay\"></div> \n\t\t\t\t\t\t\t\t\t\t\n                                            \n\t\t\t\t\t\t\t\t\t\t\t<div class=\"zc-dem-phone-header clearfix\" deviceel=\"phoneHeader\">\n                                                \n\t\t\t\t\t\t\t\t\t\t\t\t<div class=\"pull-left zc-dem-device-hamburger\" deviceel=\"hamburger\">\n\t\t\t\t\t\t\t\t\t              \t<i class=\"zc-mobile zc-device-hamburger zc-device-click-animation zc-device-click-animation--effect-radomir\"></i>\n\t\t\t\t\t\t\t\t\t            </div>\n\t\t\t\t\t\t\t\t\t\t\t\t<div class=\"pull-left zc-dem-appname\" deviceel=\"appName\">\t\t\t\t\n\t\t\t\t\t\t\t\t\t\t            \t<span></span>\n\t\t\t\t\t\t\t\t\t\t\t\t</div>\n\t\t\t\t\t\t\t\t\t\t\t\t<div class=\"pull-left zc-dem-device-right-actions hide\" deviceel=\"recordActions\">\t\t\t\t\t\n\t\t\t\t\t\t\t\t\t\t\t\t</div>\n\t\t\t\t\t\t\t\t\t        </div> \n\t\t\t\t\t\t\t\t\t        \n                                            \n\t\t\t         \t\t\t\t\t\t<div deviceel='loader' class='zc-dem-device-loader hide'><span class='fa fa-circle-o-notch fa-spin'></span></div>\n\t\t\t         \t\t\t\t\t\t\n                                            \t\t         \n\t\t\t\t\t\t\t\t\t         <div deviceel=\"overlayContent\"> \n\t\t\t\t\t\t\t\t\t\t        <div class=\"zc-dem-device-content\" deviceel=\"deviceContent\"></div>\n\t\t\t\t\t\t\t\t\t         </div>\n\t\t\t\t\t\t\t\t\t        \n                                            \n\t\t\t\t\t\t\t\t\t        <div class=\"zc-dem-action-sheet\" deviceel=\"actionSheet\">\n\t\t\t\t\t\t\t\t\t\t         <ul>         \t\n\t\t\t\t\t\t\t\t\t\t         </ul> \n\t\t\t\t\t\t\t\t\t\t         <span class=\"zc-dem-action-cancel\" deviceel=\"actionSheetCancel\">Cancel</span> \n\t\t\t\t\t\t\t\t\t        </div>\n\t\t\t\t\t\t\t\t\t        \n\t\t\t\t\t\t\t\t\t\t</div>\n\t\t\t\t\t\t\t\t\t\t\n                                        \n\t\t\t\t\t\t\t\t\t\t<div deviceel=\"slidingPaneBg\" class=\"zc-dem-sliding-panel-bg\">\n\t\t\t\t\t\t\t\t\t\t\t<span></span>\n\t\t\t\t\t\t\t\t\t\t\t<i class=\"zc-li-outline arrows-4-stre-left\" value=\"arrows-4-stre-left\" html=\"arrows-4-stre-left\"></i>\n\t\t\t\t\t\t\t\t\t\t</div>\n\t\t\t\t\t\t\t\t\t\t<div class=\"zc-dem-sliding-panel\" deviceel=\"slidingPane\">\n\t\t\t\t\t\t\t\t\t         <div class=\"zc-dem-sliding-header\">\n\t\t\t\t\t\t\t\t\t         \t<i class=\"zc-li-solid ui-2-grid-45\" value=\"ui-2-grid-45\" html=\"ui-2-grid-45\"></i>\n\t\t\t\t\t\t\t\t\t         \t<span class=\"zc-dem-device-app-name\"></span> \n\t\t\t\t\t\t\t\t\t         </div>\n\t\t\t\t\t\t\t\t\t         <ul class=\"zc-dem-comp-list\" deviceel=\"slidingPaneUL\"></ul>\n\t\t\t\t\t\t\t\t\t\t</div> \n\t\t\t\t\t\t\t\t\t\t\n\t\t\t\t\t\t\t\t\t</div>         \t\n\t\t\t\t            \t</div>\n\t\t\t\t           </div>\n\t\t\t        </div>\n\t    \t\t</div>\t\n\t    \t\t<div class=\"zc-dem-display-cell zc-device-left-bdr zc-dem-mobileview-leftcontent\">\n\t    \t\t\t<div class=\"zc-dem-mobileview-right\">\n\t\t\t\t\t\t<i class=\"zc-mobile-img\"></i>\n\t\t\t            <h4>";
	private static final String I18N_HEADER_KEY = "zc.live.appmobileview.header";
	private static final String SCRIPT_TAG_START = "\n    <script type=\"text/javascript\" src=\"";
	private static final String HEADER_END_MARKUP = "</h4>\n\t\t\t            <div class=\"zc-dem-line\">\n\t\t\t                <span class=\"zc-dem-line-red\"></span>\n\t\t\t                <span class=\"zc-dem-line-green\"></span>\n\t\t\t                <span class=\"zc-dem-line-blue\"></span>\n\t\t\t                <span class=\"zc-dem-line-yellow\"></span>\n\t\t\t            </div>\n\t\t\t            <p class=\"zc-dem-mobileview-subtitle\">";
	private static final String MOBILE_ICON_SELECTION_TYPE_KEY = "mobileIconSelectionType";
	private static final String LIVE_COMPONENTS_KEY = "liveComponents";
	private static final String I18N_NOTE2_KEY = "zc.live.appmobileview.note2";
	/**
	 * Copies appliveComponents into liveComponents only when it is not null, then opens a
	 * double-quoted string for the icon selection type, which is why that value goes through
	 * escapeJsString.
	 */
	private static final String ICON_SELECTION_SCRIPT = "\n\tif(appliveComponents != null) {\n\t\tvar liveComponents = appliveComponents;\n\t} \n\tvar iconSelectionType = \"";
	private static final String ICON_SELECTION_TYPE_KEY = "iconSelectionType";
	private static final String MOBILE_ICON_SELECTION_SCRIPT = "\";\n\tvar mobileIconSelectionType = \"";
	private static final String NOTE3_MARKUP_END = "</li>\n\t\t\t                <li><span class=\"zc-dem-list-blue\"></span>";
	private static final String I18N_NOTE3_KEY = "zc.live.appmobileview.note3";
	private static final String RTL_DEVICE_CLASS = " zc-rtl-device ";
	private static final String FONT_SIZE_CLASS_PREFIX = " zc-dem-theme-fontsize-";
	private static final String SIZE_KEY = "size";
	private static final String FACE_KEY = "face";
	private static final String SPACE = " ";
	private static final String SPACE_CLASS = "zc-dem-space ";
	private static final String DEVICE_BG_CLASS = " zc-dem-device-bg ";
	private static final String IS_RTL_ENABLED_KEY = "isRtlEnabled";
	private static final String DEVICE_WRAPPER_CLASS_START = "\">\n\t\t\t\t            \t<div class=\"zc-dem-screen\">\t\n\t\t\t\t            \t\t<div class=\"zc-dem-device-wrapper ";
	private static final String LAYOUT_COLOR_CLASS = " zc-mobile-layout-color";
	private static final String SOLID_STYLE_KEY = "solidStyle";
	private static final String APP_MENU_COMPONENTS_KEY = "app_menu_components";
	private static final String I18N_SENDLINK_KEY = "zc.live.appmobileview.sendlink";
	private static final String SPACES_KEY = "spaces";
	private static final String MOBILE_VIEW_END_MARKUP = "</a>\n\t\t\t            </div>\n\t\t\t        </div>\n\t    \t\t</div>     \t\t\n    \t\t</div>\n    \t</div>\n    </div>\n </div>";
	private static final String TAB_NEWLINE = "\n\t";
	private static final String SECTIONS_KEY = "sections";
	private static final String ID_KEY = "id";
	private static final String LINE_SEPARATOR = "\n";
	/**
	 * Opens the outer layout and leaves the class attribute of the devicebg div open, so the class
	 * names appended next become part of that attribute.
	 */
	private static final String MOBILE_VIEW_MARKUP_START = "\n<div tabindex=\"0\" class=\"zc-dem-mobileview-outer zc-full-height\">\n    <div class=\"zc-dem-mobileview zc-dem-clearfix zc-full-height\">\n    \t<div class=\"zc-dem-display-table zc-dem-display-layout-fixed zc-full-height\">\n    \t\t<div class=\"zc-dem-display-row\">\n    \t\t\t<div class=\"zc-dem-display-cell zc-dem-mobileview-parent\">\n    \t\t\t\t<div class=\"zc-dem-mobileview-left\">\n\t\t\t\t            <div id=\"devicebg\" class=\"";
	private static final String THEME_PROPERTIES_KEY = "theme_properties";
	private static final String NEW_LAYOUT_PREVIEW_CLASS = "zc-dem-mobile-new-layout-preview ";
	private static final String LAYOUT_TYPE_KEY = "layoutType";
	private static final String LINE_INDENT_4 = "\n    ";
	private static final String COLOR_KEY = "color";
	private static final String LINE_INDENT_8 = "\n        ";
	private static final String DOUBLE_NEWLINE = "\n\n";
	private static final String JS_FILE_PATHS_KEY = "jsFilePaths";
	private static final String CSS_FILE_PATHS_KEY = "cssFilePaths";
	private static final String SYSTEM_FILE_PATHS_KEY = "systemFilePaths";
	private static final String IS_APP_MENU_ENABLED_SCRIPT = "\";\n\tvar isAppMenuEnabled = ";
	private static final String IS_APP_MENU_KEY = "isAppMenu";
	/**
	 * iconConfig and customThemeMeta are declared only inside the branch taken when
	 * isAppMenuEnabled is false. CUSTOM_COLOR_DATA_SCRIPT closes that branch and opens a
	 * single-quoted string.
	 */
	private static final String ICON_CONFIG_SCRIPT = "\n\tif(\t!isAppMenuEnabled ) {\n\t\tvar iconConfig = ";
	private static final String ICON_CONFIG_KEY = "iconConfig";
	private static final String APP_STORE_BUTTON_MARKUP = "\" target=\"_blank\" class=\"zc-live-appstore-btn\"></a>\n\t\t\t                </li>\n\t\t\t                <li>\n\t\t\t\t            ";
	private static final String IS_CN_SETUP_KEY = "isCNSetup";
	private static final String IS_WORK_APP_KEY = "isWorkApp";
	private static final String PLAY_STORE_LINK_START = "\n\t\t\t                    <a href=\"";
	private static final String PLAY_STORE_LINK_KEY = "playStoreLink";
	private static final String APP_GALLERY_BUTTON_MARKUP = "\" target=\"_blank\" class=\"zc-live-appgallery-btn\"></a>\n\t\t\t\t            ";
	private static final String PLAY_STORE_LINK_START_INDENTED = "\n\t\t\t                 \t<a href=\"";
	private static final String PLAY_STORE_BUTTON_MARKUP = "\" target=\"_blank\" class=\"zc-live-playstore-btn\"></a>\n\t\t\t                ";
	private static final String SEND_MAIL_MARKUP_START = "\n\t\t\t                </li>\n\t\t\t            </ul>\n\t\t\t            <div class=\"zc-dem-email-link zc-clearfix\">\n\t\t\t                <input id=\"zc-sendMail\" type=\"email\" placeholder=\"";
	private static final String I18N_SENDMAILADDRESS_KEY = "zc.live.appmobileview.sendmailaddress";
	private static final String SEND_MAIL_CONFIRM_MARKUP = "\" /> <a id=\"zc-sendMailConfirm\" href=\"javascript:;\">";
	private static final String CUSTOM_COLORS_KEY = "CUSTOMCOLORS";
	/**
	 * Closes the single-quoted customColorData string, resets the mobile custom colors, and
	 * applies the brand colour only when that string is not empty. It then opens the double-quoted
	 * fontName, which FONT_NAME_SCRIPT_END passes to changeFont.
	 */
	private static final String FONT_NAME_SCRIPT = "';\n\tvar customColor = new CustomColor();\n\tcustomColor.resetMobileCustomColor();\n\tif(customColorData != \"\"){\n\t\tcustomColor.applyMobileCustomColors(JSON.parse(customColorData).brandColor,true);\n\t}\n\tvar fontName = \"";
	private static final String CUSTOM_FONT_NAME_KEY = "CUSTOMFONTNAME";
	private static final String FONT_NAME_SCRIPT_END = "\";\n\tchangeFont(fontName);\n</script>\n\n";
	private static final String CUSTOM_THEME_META_SCRIPT = ";\n\t\tvar customThemeMeta = ";
	private static final String CUSTOM_THEME_META_KEY = "customThemeMeta";
	private static final String CUSTOM_COLOR_DATA_SCRIPT = ";\n\t}\n\tvar customColorData = '";
	private static final String TABLET_ICON_SELECTION_TYPE_KEY = "tabletIconSelectionType";
	private static final String APP_STORE_LINK_KEY = "appStoreLink";
	/**
	 * Ends the fourth note and its list, then opens the store buttons list with the App Store
	 * href, so the link value is escaped for a quoted attribute.
	 */
	private static final String APP_STORE_LINK_START = "</li>\n\t\t\t            </ul>\n\t\t\t\n\t\t\t            <ul class=\"zc-dem-action-buttons\">  \n\t\t\t                <li>\n\t\t\t                    <a href=\"";
	private static final String TABLET_ICON_SELECTION_SCRIPT = "\";\n\tvar tabletIconSelectionType = \"";
	private static final String I18N_NOTE4_KEY = "zc.live.appmobileview.note4";
	private static final String NOTE4_MARKUP_END = "</li>\n\t\t\t                <li><span class=\"zc-dem-list-yellow\"></span>";
	
	private static final Logger LOGGER = Logger.getLogger(appmobileview.class.getName());
	
	private static final int MAX_DEPTH = 50;

    /**
     * Name reported in ExceededMaxIterationsException and in the error text added when rendering
     * fails.
     */
    String currentFile = "appmobileview";

    int includeDepth = 0;

    /**
     * Value of the application entry; every data key used in execute is looked up in it.
     */
    FaceValue application;
    /**
     * Value of the I18NTranslate entry, queried by key for each translated heading, note and
     * label.
     */
    FaceValue I18NTranslate;

    /**
     * Same as the two-argument constructor, called with an empty configuration map.
     */
    public appmobileview(Map application)
    {
        this(application, new HashMap());
    }

    /**
     * Reads both entries once. A null application map fails here with a NullPointerException, not
     * later in execute.
     */
    public appmobileview(Map application, Map configInfo)
    {
        this.application = new FaceValue(application.get("application"));
        this.I18NTranslate = new FaceValue(application.get("I18NTranslate"));
    }
    
    /**
     * Builds the page in one pass into contentBuilder and returns it. Bare newline appends between
     * steps reproduce the template's whitespace around its logic blocks, so the output keeps that
     * layout.
     */
    @Override
    public String execute(Map configInfo)
    {
    	StringBuilder contentBuilder = new StringBuilder();
        StringBuilder output = new StringBuilder();

        try {
            FaceValue color = new FaceValue();
            FaceValue jsFilePaths = new FaceValue();
            FaceValue cssFilePaths = new FaceValue();
            FaceValue iconConfig = new FaceValue();
            FaceValue isAppMenu = new FaceValue();
            FaceValue isCNSetup = new FaceValue();
            FaceValue isWorkApp = new FaceValue();
            FaceValue isRtlEnabled = new FaceValue();
            FaceValue solidStyle = new FaceValue();
            FaceValue isSpaceDataExist = new FaceValue();
            FaceValue spaces = new FaceValue();
            FaceValue sections = new FaceValue();
            FaceValue $jsFilePathLoop = new FaceValue(new HashMap());
            FaceValue systemFilePaths = new FaceValue(application.get(SYSTEM_FILE_PATHS_KEY));
            contentBuilder.append(LINE_SEPARATOR);
            FaceValue themeProperties = new FaceValue(application.get(THEME_PROPERTIES_KEY));
            contentBuilder.append(LINE_SEPARATOR);
            // Default of 0, kept whenever neither branch below picks a theme colour.
            color = new FaceValue(Integer.valueOf(0));
            contentBuilder.append(LINE_SEPARATOR);
            // Layout type 7 accepts only colours 10 to 15 and maps them to 1 to 6 by taking the
            // remainder after dividing by 9. For example, 12 gives 3, while 9 or 16 leave color at
            // 0.
            if (new FaceFilters(new FaceValue(themeProperties.get(LAYOUT_TYPE_KEY))).equalExp(new FaceValue(Integer.valueOf(7))))
            {
            	contentBuilder.append(LINE_INDENT_4);
            	if (new FaceFilters(new FaceValue(themeProperties.get(COLOR_KEY))).gtEqExp(new FaceValue(Integer.valueOf(10)))
            			&& new FaceFilters(new FaceValue(themeProperties.get(COLOR_KEY))).ltEqExp(new FaceValue(Integer.valueOf(15)))) {
            		contentBuilder.append(LINE_INDENT_8);
            		color = new FaceFilters(new FaceValue(themeProperties.get(COLOR_KEY)))
            				.modulo(new FaceValue[]{new FaceValue(Integer.valueOf(9))}).toFaceValue();
                	contentBuilder.append(LINE_INDENT_4);
            	}
            	contentBuilder.append(LINE_SEPARATOR);
            } else {
                contentBuilder.append(LINE_INDENT_4);
            	// Other layouts copy a colour below 10 as it is, for example 4 stays 4. A value of
            	// 10 or more leaves color at 0.
            	if (new FaceFilters(new FaceValue(themeProperties.get(COLOR_KEY))).ltExp(new FaceValue(Integer.valueOf(10)))) {
            		contentBuilder.append(LINE_INDENT_8);
            		color = new FaceValue(themeProperties.get(COLOR_KEY));
                	contentBuilder.append(LINE_INDENT_4);
            	}
            	contentBuilder.append(LINE_SEPARATOR);
            }
            contentBuilder.append(DOUBLE_NEWLINE);
            jsFilePaths = new FaceValue(systemFilePaths.get(JS_FILE_PATHS_KEY));
            contentBuilder.append(LINE_SEPARATOR);
            cssFilePaths = new FaceValue(systemFilePaths.get(CSS_FILE_PATHS_KEY));
            contentBuilder.append(LINE_SEPARATOR);
            FaceValue jsFilePath;
            $jsFilePathLoop.put("length", 0);
            // When jsFilePaths is not a list, no script tags are written and the loop object keeps
            // length 0.
            if (jsFilePaths.isList()) {
                List iterVar = jsFilePaths.toList();
                int count = 0;
                // Evaluates to the list size. It is fixed before the loop, so a list of more than
                // 2000 entries throws on the first iteration before any tag from that list is
                // written, and the catch below ends the whole render.
                int limit = (iterVar.size() - 0 + 1 - 1) / 1;
                for (int iter = 0; iter < iterVar.size(); iter++) {
                    if (limit > 2000) {
                        throw new ExceededMaxIterationsException("jsFilePaths", limit, currentFile);
                    }
                    $jsFilePathLoop.put("length", limit);
                    $jsFilePathLoop.put("index0", count);
                    // Worked example for three paths, first pass: index0 0, rindex 3, index 1,
                    // rindex0 2, first true, last false. On the third pass, index is 3 and last
                    // becomes true.
                    $jsFilePathLoop.put("rindex", limit - count);
                    count++;
                    $jsFilePathLoop.put("index", count);
                    $jsFilePathLoop.put("rindex0", limit - count);
                    $jsFilePathLoop.put("first", count == 1);
                    $jsFilePathLoop.put("last", count == limit);
                    $jsFilePathLoop.put("odd", count % 2 != 0);
                    $jsFilePathLoop.put("even", count % 2 == 0);
                    jsFilePath = new FaceValue(iterVar.get(iter));
                    contentBuilder.append(SCRIPT_TAG_START);
                    // The path is written as it is, inside a double-quoted src attribute.
                    contentBuilder.append(jsFilePath);
                    contentBuilder.append(SCRIPT_TAG_END);
                }
            }
            FaceValue cssFilePath;
            FaceValue $cssFilePathLoop = new FaceValue(new HashMap());
            contentBuilder.append(LINE_SEPARATOR);
            $cssFilePathLoop.put("length", 0);
            // Same loop pattern and 2000-entry limit as for the script paths, here producing one
            // stylesheet link per entry.
            if (cssFilePaths.isList()) {
                List iterVar = cssFilePaths.toList();
                int count = 0;
                int limit = (iterVar.size() - 0 + 1 - 1) / 1;
                for (int iter = 0; iter < iterVar.size(); iter++) {
                    if (limit > 2000) {
                        throw new ExceededMaxIterationsException("cssFilePaths", limit, currentFile);
                    }
                    $cssFilePathLoop.put("length", limit);
                    $cssFilePathLoop.put("index0", count);
                    $cssFilePathLoop.put("rindex", limit - count);
                    count++;
                    $cssFilePathLoop.put("index", count);
                    $cssFilePathLoop.put("rindex0", limit - count);
                    $cssFilePathLoop.put("first", count == 1);
                    $cssFilePathLoop.put("last", count == limit);
                    $cssFilePathLoop.put("odd", count % 2 != 0);
                    $cssFilePathLoop.put("even", count % 2 == 0);
                    cssFilePath = new FaceValue(iterVar.get(iter));
                    contentBuilder.append(LINK_TAG_START);
                    contentBuilder.append(cssFilePath);
                    contentBuilder.append(LINK_TAG_END);
                }
            }
            FaceValue $space;
            FaceValue $spaceLoop = new FaceValue(new HashMap());
            // liveComponents is inserted as it is, as a JavaScript expression, so its string form
            // must be valid script at that position.
            contentBuilder.append(APP_LIVE_COMPONENTS_SCRIPT_START);
            contentBuilder.append(new FaceValue(application.get(LIVE_COMPONENTS_KEY)));
            contentBuilder.append(ICON_SELECTION_SCRIPT);
            // The three icon selection types sit inside double-quoted JavaScript strings. Escaping
            // keeps a quote, backslash or line break in the value from ending the literal.
            contentBuilder.append(escapeJsString(new FaceValue(application.get(ICON_SELECTION_TYPE_KEY))));
            contentBuilder.append(MOBILE_ICON_SELECTION_SCRIPT);
            contentBuilder.append(escapeJsString(new FaceValue(application.get(MOBILE_ICON_SELECTION_TYPE_KEY))));
            contentBuilder.append(TABLET_ICON_SELECTION_SCRIPT);
            contentBuilder.append(escapeJsString(new FaceValue(application.get(TABLET_ICON_SELECTION_TYPE_KEY))));
            contentBuilder.append(IS_APP_MENU_ENABLED_SCRIPT);
            // isAppMenu is written as the boolean it parses to, as a JavaScript expression.
            contentBuilder.append(new FaceValue(application.get(IS_APP_MENU_KEY)).parseBooleanValue());
            contentBuilder.append(ICON_CONFIG_SCRIPT);
            // iconConfig and customThemeMeta, like liveComponents, are inserted as raw
            // expressions.
            contentBuilder.append(new FaceValue(application.get(ICON_CONFIG_KEY)));
            contentBuilder.append(CUSTOM_THEME_META_SCRIPT);
            contentBuilder.append(new FaceValue(application.get(CUSTOM_THEME_META_KEY)));
            contentBuilder.append(CUSTOM_COLOR_DATA_SCRIPT);
            contentBuilder.append(escapeJsString(new FaceValue(application.get(CUSTOM_COLORS_KEY))));
            contentBuilder.append(FONT_NAME_SCRIPT);
            contentBuilder.append(escapeJsString(new FaceValue(application.get(CUSTOM_FONT_NAME_KEY))));
            contentBuilder.append(FONT_NAME_SCRIPT_END);
            
            FaceValue appMenuComponents = new FaceValue(application.get(APP_MENU_COMPONENTS_KEY));
            contentBuilder.append(LINE_SEPARATOR);
            // Spaces come from the app_menu_components entry; each item may carry an id and a list
            // of sections.
            spaces = new FaceValue(application.get(APP_MENU_COMPONENTS_KEY).get(SPACES_KEY));
            contentBuilder.append(LINE_SEPARATOR);
            $spaceLoop.put("length", 0);
            if (spaces.isList()) {
                List iterVar = spaces.toList();
                int count = 0;
                int limit = (iterVar.size() - 0 + 1 - 1) / 1;
                for (int iter = 0; iter < iterVar.size(); iter++) {
                    if (limit > 2000) {
                        throw new ExceededMaxIterationsException("spaces", limit, currentFile);
                    }
                    $spaceLoop.put("length", limit);
                    $spaceLoop.put("index0", count);
                    $spaceLoop.put("rindex", limit - count);
                    count++;
                    $spaceLoop.put("index", count);
                    $spaceLoop.put("rindex0", limit - count);
                    $spaceLoop.put("first", count == 1);
                    $spaceLoop.put("last", count == limit);
                    $spaceLoop.put("odd", count % 2 != 0);
                    $spaceLoop.put("even", count % 2 == 0);
                    // sections and isSpaceDataExist are overwritten on every pass, so only the
                    // last space decides their values. If spaces is not a list or is empty,
                    // isSpaceDataExist keeps its empty default.
                    $space = new FaceValue(iterVar.get(iter));
                    contentBuilder.append(TAB_NEWLINE);
                    sections = new FaceValue($space.get(SECTIONS_KEY));
                    contentBuilder.append(LINE_INDENT_4);
                    // a space with an id other than -1 marks the device preview as space based
                    isSpaceDataExist = new FaceValue(Boolean.valueOf(new FaceFilters(new FaceValue($space.get(ID_KEY)))
                            .notEqualExp(new FaceValue(Integer.valueOf(-1)))));
                    contentBuilder.append(LINE_SEPARATOR);
                }
            }
            FaceValue $sectionLoop = new FaceValue(new HashMap());
            // Builds the devicebg class list. For layout 7 with size 14 and face roboto, and no
            // space or right-to-left flag, the result is "zc-dem-mobile-new-layout-preview
            // zc-dem-device-bg  zc-dem-theme-fontsize-14 roboto".
            contentBuilder.append(MOBILE_VIEW_MARKUP_START);
            if (new FaceFilters(new FaceValue(themeProperties.get(LAYOUT_TYPE_KEY))).equalExp(new FaceValue(Integer.valueOf(7))))
            {
            	contentBuilder.append(NEW_LAYOUT_PREVIEW_CLASS);
            }
            contentBuilder.append(SPACE);
            if (isSpaceDataExist.parseBooleanValue()) {
            	contentBuilder.append(SPACE_CLASS);
            }
            contentBuilder.append(DEVICE_BG_CLASS);
            if (new FaceValue(application.get(IS_RTL_ENABLED_KEY)).parseBooleanValue()) {
            	contentBuilder.append(RTL_DEVICE_CLASS);
            }
            contentBuilder.append(FONT_SIZE_CLASS_PREFIX);
            // Size and face come from theme data and sit inside a quoted class attribute, so they
            // are HTML-escaped.
            contentBuilder.append(escapeHtml(new FaceValue(themeProperties.get(SIZE_KEY))));
            contentBuilder.append(SPACE);
            contentBuilder.append(escapeHtml(new FaceValue(themeProperties.get(FACE_KEY))));
            contentBuilder.append(DEVICE_WRAPPER_CLASS_START);
            // Adds a class made of the prefix followed directly by the derived colour, for example
            // zc-mobile-layout-color3, only when color parses as true.
            if (color.parseBooleanValue()) {
            	contentBuilder.append(LAYOUT_COLOR_CLASS);
            	contentBuilder.append(color);
            	contentBuilder.append(SPACE);
            }
            contentBuilder.append(SPACE);
            // Uses the raw theme colour rather than the derived one, so a theme colour of 2 gives
            // the solid header in any layout, as does solidStyle 1.
            if (new FaceFilters(new FaceValue(themeProperties.get(SOLID_STYLE_KEY))).equalExp(new FaceValue(Integer.valueOf(1)))
            		|| new FaceFilters(new FaceValue(themeProperties.get(COLOR_KEY))).equalExp(new FaceValue(Integer.valueOf(2)))) {
            	contentBuilder.append(SOLID_HEADER_CLASS);
            }
            contentBuilder.append(DEVICE_MARKUP);
            // Translated header, subtitle and notes are inserted as they are, each between the
            // list markup constants around it.
            contentBuilder.append(new FaceValue(I18NTranslate.get(new FaceValue(I18N_HEADER_KEY))));
            contentBuilder.append(HEADER_END_MARKUP);
            contentBuilder.append(new FaceValue(I18NTranslate.get(new FaceValue(I18N_SUBTITLE_KEY))));
            contentBuilder.append(NOTE1_MARKUP_END);
            contentBuilder.append(new FaceValue(I18NTranslate.get(new FaceValue(I18N_NOTE1_KEY))));
            contentBuilder.append(NOTE2_MARKUP_END);
            contentBuilder.append(new FaceValue(I18NTranslate.get(new FaceValue(I18N_NOTE2_KEY))));
            contentBuilder.append(NOTE3_MARKUP_END);
            contentBuilder.append(new FaceValue(I18NTranslate.get(new FaceValue(I18N_NOTE3_KEY))));
            contentBuilder.append(NOTE4_MARKUP_END);
            contentBuilder.append(new FaceValue(I18NTranslate.get(new FaceValue(I18N_NOTE4_KEY))));
            contentBuilder.append(APP_STORE_LINK_START);
            // The store links go into quoted href attributes, so they are HTML-escaped.
            contentBuilder.append(escapeHtml(new FaceValue(application.get(APP_STORE_LINK_KEY))));
            contentBuilder.append(APP_STORE_BUTTON_MARKUP);
            // Only a CN setup that is not a work app gets the App Gallery button. Both branches
            // take their href from playStoreLink and differ only in the button class and
            // indentation.
            if (new FaceValue(application.get(IS_CN_SETUP_KEY)).parseBooleanValue()
            		&& !new FaceValue(application.get(IS_WORK_APP_KEY)).parseBooleanValue())
            {
            	contentBuilder.append(PLAY_STORE_LINK_START);
				contentBuilder.append(escapeHtml(new FaceValue(application.get(PLAY_STORE_LINK_KEY))));
				contentBuilder.append(APP_GALLERY_BUTTON_MARKUP);
            } else {
				contentBuilder.append(PLAY_STORE_LINK_START_INDENTED);
				contentBuilder.append(escapeHtml(new FaceValue(application.get(PLAY_STORE_LINK_KEY))));
				contentBuilder.append(PLAY_STORE_BUTTON_MARKUP);
            }
            // Closes the store list and writes the email input, whose placeholder and confirm
            // label are translated strings.
            contentBuilder.append(SEND_MAIL_MARKUP_START);
            contentBuilder.append(new FaceValue(I18NTranslate.get(new FaceValue(I18N_SENDMAILADDRESS_KEY))));
            contentBuilder.append(SEND_MAIL_CONFIRM_MARKUP);
            contentBuilder.append(new FaceValue(I18NTranslate.get(new FaceValue(I18N_SENDLINK_KEY))));
            contentBuilder.append(MOBILE_VIEW_END_MARKUP);
        } catch (Exception e) {
            LOGGER.log(Level.SEVERE, "Exception occured in generating content", e);
            contentBuilder.append("Error occured in generating content");

            // With the default name the message ends in " in appmobileview".
            if (!currentFile.isEmpty()) {
                contentBuilder.append(" in ").append(currentFile);
            }
        }
        // Either the full page or the partial page followed by the error message.
        return contentBuilder.toString();
    }
    
    private static String escapeJsString(Object value) {
        String text = String.valueOf(value);
        StringBuilder escaped = new StringBuilder(text.length());
        for (char c : text.toCharArray()) {
            switch (c) {
                case '\\':
                    escaped.append("\\\\");
                    break;
                case '\n':
                    escaped.append("\\n");
                    break;
                case '\r':
                    escaped.append("\\r");
                    break;
                case '"':
                case '\'':
                case '<':
                case '>':
                case '&':
                case '\u2028':
                case '\u2029':
                    escaped.append(String.format("\\u%04x", (int) c));
                    break;
                default:
                    if (c < 0x20) {
                        escaped.append(String.format("\\u%04x", (int) c));
                    } else {
                        escaped.append(c);
                    }
            }
        }
        return escaped.toString();
    }

    /**
     * Escapes the five characters that are special in HTML text and quoted attributes. For
     * example, a&b becomes a&amp;b. Each character is handled once, so no output is escaped twice.
     * A null argument renders as the text null.
     */
    private static String escapeHtml(Object value) {
        String text = String.valueOf(value);
        StringBuilder escaped = new StringBuilder(text.length());
        for (char c : text.toCharArray()) {
            switch (c) {
                case '&': escaped.append("&amp;"); break;
                case '<': escaped.append("&lt;"); break;
                case '>': escaped.append("&gt;"); break;
                case '"': escaped.append("&quot;"); break;
                case '\'': escaped.append("&#39;"); break;
                default: escaped.append(c);
            }
        }
        return escaped.toString();
    }

    private FaceValue parseJSON(String jsonString) {
        try {
            return new FaceValue((Object) new JSONParser().parse(jsonString));
        } catch (ParseException e) {
            return new FaceValue(new JSONObject());
        }
    }
}
