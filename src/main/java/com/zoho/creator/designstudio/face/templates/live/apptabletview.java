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
 * Renders the tablet preview page. It writes script and stylesheet tags, a script block of app
 * settings, the device frame and the side panel of translated notes and store links.
 */
public class apptabletview implements FaceTemplate 
{
	private static final Logger LOGGER = Logger.getLogger(apptabletview.class.getName());
	private static final String $apptabletview70 = "zc.live.appmobileview.sendmailaddress"; //No I18N
	private static final String $apptabletview72 = "zc.live.appmobileview.sendlink"; //No I18N
	private static final String $apptabletview71 = "\" /> <a id=\"zc-sendMailConfirm\" href=\"javascript:;\">"; //No I18N
	private static final String $apptabletview30 = "';\n\tvar customColor = new CustomColor();\n\tcustomColor.resetMobileCustomColor();\n\tif(customColorData != \"\"){\n\t\tcustomColor.applyMobileCustomColors(JSON.parse(customColorData).brandColor,true);\n\t}\n\tvar fontName = \""; //No I18N
	private static final String $apptabletview73 = "</a>\n\t\t\t            </div>\n\t\t\t        </div>\n    \t\t\t</div>\n    \t\t</div>\n    \t</div>\n        \n    </div>\n</div>"; //No I18N
	private static final String $apptabletview32 = "\";\n\tchangeFont(fontName);\n</script>\n\n"; //No I18N
	private static final String $apptabletview31 = "CUSTOMFONTNAME"; //No I18N
	private static final String $apptabletview34 = "spaces"; //No I18N
	private static final String $apptabletview33 = "app_menu_components"; //No I18N
	private static final String $apptabletview36 = "\n<div class=\"zc-dem-mobileview-outer zc-dem-tabeview-outer zc-full-height\">\n    <div class=\"zc-dem-mobileview zc-dem-tabview zc-dem-clearfix zc-full-height\">\n    \t<div class=\"zc-dem-display-table zc-dem-display-layout-fixed zc-full-height zc-tab-bot-margin\">\n    \t\t<div class=\"zc-dem-display-row\">\n    \t\t\t<div class=\"zc-dem-display-cell\">\n    \t\t\t\t<div class=\"zc-dem-mobileview-left\">\n\t\t\t            <div id=\"devicebg\" class='"; //No I18N
	private static final String $apptabletview35 = "id"; //No I18N
	private static final String $apptabletview38 = " zc-dem-device-bg zc-dem-device-ipad "; //No I18N
	private static final String $apptabletview37 = " zc-dem-space "; //No I18N
	private static final String $apptabletview39 = "isRtlEnabled"; //No I18N
	/**
	 * The fragment ending a tag mid-attribute (class=' here, href=" in the link fragments) must be
	 * followed by a value and then a fragment that closes the quote. Values appended between them
	 * go through escapeHtmlAttribute.
	 */
	private static final String $apptabletview61 = "</li>\n\t\t\t            </ul>\n\t\t\t\n\t\t\t            <ul class=\"zc-dem-action-buttons\">  \n\t\t\t                <li>\n\t\t\t                    <a href=\"<%=appStoreLink %>\" target=\"_blank\" class=\"zc-live-appstore-btn\"></a>\n\t\t\t                </li>\n\t\t\t                <li>\n\t\t\t                "; //No I18N
	private static final String $apptabletview60 = "zc.live.appmobileview.note4"; //No I18N
	private static final String $apptabletview63 = "isWorkApp"; //No I18N
	private static final String $apptabletview62 = "isCNSetup"; //No I18N
	private static final String $apptabletview21 = "tabletIconSelectionType"; //No I18N
	private static final String $apptabletview65 = "playStoreLink"; //No I18N
	private static final String $apptabletview20 = "\";\n\tvar tabletIconSelectionType = \""; //No I18N
	private static final String $apptabletview64 = "\n\t\t\t                    <a href=\""; //No I18N
	private static final String $apptabletview23 = "isAppMenu"; //No I18N
	private static final String $apptabletview67 = "\n\t\t\t                 \t<a href=\""; //No I18N
	private static final String $apptabletview22 = "\";\n\tvar isAppMenuEnabled = "; //No I18N
	private static final String $apptabletview66 = "\" target=\"_blank\" class=\"zc-live-appgallery-btn\"></a>\n\t\t\t\t            "; //No I18N
	private static final String $apptabletview25 = "iconConfig"; //No I18N
	private static final String $apptabletview69 = "\n\t\t\t                </li>\n\t\t\t            </ul>\n\t\t\t            <div class=\"zc-dem-email-link zc-clearfix\">\n\t\t\t                <input id=\"zc-sendMail\" type=\"email\" placeholder=\""; //No I18N
	private static final String $apptabletview24 = "\n\tif(\t!isAppMenuEnabled ) {\n\t\tvar iconConfig = "; //No I18N
	private static final String $apptabletview68 = "\" target=\"_blank\" class=\"zc-live-playstore-btn\"></a>\n\t\t\t                "; //No I18N
	private static final String $apptabletview27 = "customThemeMeta"; //No I18N
	private static final String $apptabletview26 = ";\n\t\tvar customThemeMeta = "; //No I18N
	private static final String $apptabletview29 = "CUSTOMCOLORS"; //No I18N
	private static final String $apptabletview28 = ";\n\t}\n\tvar customColorData = '"; //No I18N
	private static final String $apptabletview50 = "zc.live.apptabletview.header"; //No I18N
	private static final String $apptabletview52 = "zc.live.appmobileview.subtitle"; //No I18N
	private static final String $apptabletview51 = "</h4>\n\t\t\t            <div class=\"zc-dem-line\">\n\t\t\t                <span class=\"zc-dem-line-red\"></span>\n\t\t\t                <span class=\"zc-dem-line-green\"></span>\n\t\t\t                <span class=\"zc-dem-line-blue\"></span>\n\t\t\t                <span class=\"zc-dem-line-yellow\"></span>\n\t\t\t            </div>\n\t\t\t            <p class=\"zc-dem-mobileview-subtitle\">"; //No I18N
	private static final String $apptabletview10 = "\n    <script type=\"text/javascript\" src=\""; //No I18N
	private static final String $apptabletview54 = "zc.live.appmobileview.note1"; //No I18N
	private static final String $apptabletview53 = "</p>\n\t\t\t            <ul>\n\t\t\t                <li><span class=\"zc-dem-list-red\"></span>"; //No I18N
	private static final String $apptabletview12 = "\n    <link rel=\"stylesheet\" type=\"text/css\" href=\""; //No I18N
	private static final String $apptabletview56 = "zc.live.appmobileview.note2"; //No I18N
	private static final String $apptabletview11 = "\"></script>\n"; //No I18N
	private static final String $apptabletview55 = "</li>\n\t\t\t                <li><span class=\"zc-dem-list-green\"></span>"; //No I18N
	private static final String $apptabletview14 = "\n\n<script>\n    var appliveComponents = "; //No I18N
	private static final String $apptabletview58 = "zc.live.appmobileview.note3"; //No I18N
	private static final String $apptabletview13 = "\" />\n"; //No I18N
	private static final String $apptabletview57 = "</li>\n\t\t\t                <li><span class=\"zc-dem-list-blue\"></span>"; //No I18N
	private static final String $apptabletview16 = "\n\tif(appliveComponents != null) {\n\t\tvar liveComponents = appliveComponents;\n\t} \n\tvar iconSelectionType = \""; //No I18N
	private static final String $apptabletview15 = "liveComponents"; //No I18N
	private static final String $apptabletview59 = "</li>\n\t\t\t                <li><span class=\"zc-dem-list-yellow\"></span>"; //No I18N
	private static final String $apptabletview18 = "\";\n\tvar mobileIconSelectionType = \""; //No I18N
	private static final String $apptabletview17 = "iconSelectionType"; //No I18N
	private static final String $apptabletview19 = "mobileIconSelectionType"; //No I18N
	private static final String $apptabletview5 = "color"; //No I18N
	private static final String $apptabletview4 = "\n    "; //No I18N
	private static final String $apptabletview7 = "\n\n"; //No I18N
	private static final String $apptabletview6 = "\n        "; //No I18N
	private static final String $apptabletview1 = "\n"; //No I18N
	private static final String $apptabletview41 = " zc-dem-theme-fontsize-"; //No I18N
	private static final String $apptabletview0 = "systemFilePaths"; //No I18N
	private static final String $apptabletview40 = " zc-rtl-device "; //No I18N
	private static final String $apptabletview3 = "layoutType"; //No I18N
	private static final String $apptabletview43 = " "; //No I18N
	private static final String $apptabletview2 = "theme_properties"; //No I18N
	private static final String $apptabletview42 = "size"; //No I18N
	private static final String $apptabletview45 = "'>\n\t\t\t\t            \t<div class=\"zc-dem-screen\">\t\n\t\t\t\t            \t\t<div class=\"zc-dem-device-wrapper "; //No I18N
	private static final String $apptabletview44 = "face"; //No I18N
	private static final String $apptabletview47 = "solidStyle"; //No I18N
	private static final String $apptabletview46 = " zc-mobile-layout-color"; //No I18N
	private static final String $apptabletview49 = "\" deviceel=\"wrapper\">\n\t\t\t\t\t\t\t\t\t\t<div class=\"zc-dem-layout\" deviceel=\"layout\">\n\t\t\t\t\t\t\t\t\t\t\t\n\t\t\t\t\t\t\t\t\t\t\t\n\t\t\t\t\t\t\t\t\t\t\t<div class='zc-dem-device-live-overlay'></div>\n\t\t\t\t\t\t\t\t\t\t\t\n\t\t\t\t\t\t\t\t\t\t\t\n\t\t\t\t\t\t\t\t\t\t\t<div class=\"zc-dem-overlay\" deviceel=\"deviceOverlay\"></div> \n\t\t\t\t\t\t\t\t\t\t\n\t\t\t\t\t\t\t\t\t\t\t\n\t\t\t\t\t\t\t\t\t\t\t<div class=\"zc-dem-phone-header clearfix\" deviceel=\"phoneHeader\">\n\t\t\t\t\t\t\t\t\t\t\t\t<!-- Hamburger Icon -->\n\t\t\t\t\t\t\t\t\t\t\t\t<div class=\"pull-left zc-dem-device-hamburger\" deviceel=\"hamburger\">\n\t\t\t\t\t\t\t\t\t              \t<i class=\"zc-mobile zc-device-hamburger zc-device-click-animation zc-device-click-animation--effect-radomir\"></i>\n\t\t\t\t\t\t\t\t\t            </div>\n\t\t\t\t\t\t\t\t\t\t\t\t<div class=\"pull-left zc-dem-appname\" deviceel=\"appName\">\t\t\t\t\n\t\t\t\t\t\t\t\t\t\t            \t<span></span>\n\t\t\t\t\t\t\t\t\t\t\t\t</div>\n\t\t\t\t\t\t\t\t\t\t\t\t<div class=\"pull-left zc-dem-device-right-actions hide\" deviceel=\"recordActions\">\t\t\t\t\t\n\t\t\t\t\t\t\t\t\t\t\t\t</div>\n\t\t\t\t\t\t\t\t\t        </div> \n\t\t\t\t\t\t\t\t\t        \n\t\t\t\t\t\t\t\t\t        \n\t\t\t         \t\t\t\t\t\t<div deviceel='loader' class='zc-dem-device-loader hide'><span class='fa fa-circle-o-notch fa-spin'></span></div>\n\t\t\t         \t\t\t\t\t\t\n\t\t\t         \t\t\t\t\t\t\t         \n\t\t\t\t\t\t\t\t\t         <div deviceel=\"overlayContent\">\n\t\t\t\t\t\t\t\t\t\t        <div class=\"zc-dem-device-content\" deviceel=\"deviceContent\"></div>\n\t\t\t\t\t\t\t\t\t         </div>\n\t\t\t\t\t\t\t\t\t        \n\t\t\t\t\t\t\t\t\t        \n\t\t\t\t\t\t\t\t\t        <div class=\"zc-dem-action-sheet\" deviceel=\"actionSheet\">\n\t\t\t\t\t\t\t\t\t\t         <ul>         \t\n\t\t\t\t\t\t\t\t\t\t         </ul> \n\t\t\t\t\t\t\t\t\t\t         <span class=\"zc-dem-action-cancel\" deviceel=\"actionSheetCancel\">Cancel</span> <%-- No I18n --%>\n\t\t\t\t\t\t\t\t\t        </div>\n\t\t\t\t\t\t\t\t\t        \n\t\t\t\t\t\t\t\t\t\t</div>\n\t\t\t\t\t\t\t\t\t\t\n\t\t\t\t\t\t\t\t\t\t\n\t\t\t\t\t\t\t\t\t\t<div deviceel=\"slidingPaneBg\" class=\"zc-dem-sliding-panel-bg\">\n\t\t\t\t\t\t\t\t\t\t\t<span></span>\n\t\t\t\t\t\t\t\t\t\t\t<i class=\"zc-li-outline arrows-4-stre-left\" value=\"arrows-4-stre-left\" html=\"arrows-4-stre-left\"></i>\n\t\t\t\t\t\t\t\t\t\t</div>\n\t\t\t\t\t\t\t\t\t\t<div class=\"zc-dem-sliding-panel\" deviceel=\"slidingPane\">\n\t\t\t\t\t\t\t\t\t         <div class=\"zc-dem-sliding-header\">\n\t\t\t\t\t\t\t\t\t         \t<i class=\"zc-li-solid ui-2-grid-45\" value=\"ui-2-grid-45\" html=\"ui-2-grid-45\"></i>\n\t\t\t\t\t\t\t\t\t         \t<span class=\"zc-dem-device-app-name\"></span> \n\t\t\t\t\t\t\t\t\t         </div>\n\t\t\t\t\t\t\t\t\t         <ul class=\"zc-dem-comp-list\" deviceel=\"slidingPaneUL\"></ul>\n\t\t\t\t\t\t\t\t\t\t</div> \n\t\t\t\t\t\t\t\t\t\t\n\t\t\t\t\t\t\t\t\t</div>            \t\n\t\t\t\t            \t</div>\n\t\t\t\t           </div>\n\t\t\t        </div>\n    \t\t\t</div>\n    \t\t\t<div class=\"zc-dem-display-cell zc-device-left-bdr\">\n    \t\t\t\t<div class=\"zc-dem-mobileview-right\">\n\t\t\t\t\t\t<i class=\"zc-mobile-img\"></i>\n\t\t\t            <h4>"; //No I18N
	private static final String $apptabletview48 = " zc-dem-solid-header "; //No I18N
	private static final String $apptabletview9 = "cssFilePaths"; //No I18N
	private static final String $apptabletview8 = "jsFilePaths"; //No I18N
	private static final int MAX_DEPTH = 50;
	String currentFile = "apptabletview"; //No I18N
	int includeDepth = 0;

	FaceValue application;
	FaceValue I18NTranslate;

	/**
	 * Delegates with an empty parameter map. The two-argument constructor reads only the
	 * application and I18NTranslate entries of vars.
	 */
	public apptabletview(java.util.Map vars) {
		this(vars, new java.util.HashMap());
	}

	/**
	 * The parameters map is accepted but not read. A missing application or I18NTranslate entry is
	 * wrapped as given, and execute's lookups then run on that wrapped value.
	 */
	public apptabletview(java.util.Map vars,java.util.Map parameters) {
		application = new com.zoho.face.runtime.FaceValue(vars.get("application")); //No I18N
		I18NTranslate = new com.zoho.face.runtime.FaceValue(vars.get("I18NTranslate")); //No I18N
	}

	/**
	 * Builds the whole page in one buffer in document order. Every value read from application is
	 * looked up again at the point of use, except the theme and path maps captured at the start.
	 * Any exception stops rendering and appends the error note to whatever text came before it.
	 */
	public String execute(java.util.Map vars) {
		StringBuilder buffer = new StringBuilder();
		StringBuilder out = new StringBuilder();
		try{

			FaceValue systemFilePaths = new FaceValue();
			FaceValue jsFilePaths = new FaceValue();
			FaceValue cssFilePaths = new FaceValue();
			FaceValue iconConfig = new FaceValue();
			FaceValue customThemeMeta = new FaceValue();
			FaceValue themeProperties = new FaceValue();
			FaceValue size = new FaceValue();
			FaceValue colorValue = new FaceValue();
			FaceValue color = new FaceValue();
			FaceValue loopCount = new FaceValue();
			FaceValue loopVar = new FaceValue();
			FaceValue spaces = new FaceValue();
			FaceValue app_menu_components = new FaceValue();
			FaceValue space = new FaceValue();
			FaceValue hasSpaceId = new FaceValue();
			FaceValue layoutType = new FaceValue();
			// Loop metadata for the js path loop. Its length is reset to 0 before the loop, so a
			// missing or non-list jsFilePaths leaves length 0.
			FaceValue jsLoopData = new FaceValue(new HashMap<String, Object>());



			systemFilePaths = new FaceValue((application.get("systemFilePaths"))); //No I18N
			buffer.append($apptabletview1); //No I18N
			themeProperties = new FaceValue((application.get("theme_properties"))); //No I18N
			buffer.append($apptabletview1); //No I18N
			colorValue = new FaceValue(0); //No I18N
			buffer.append($apptabletview1); //No I18N
			// colorValue stays 0 unless one of these branches assigns it. For layoutType 7, colors
			// 10 to 15 fold to 1 to 6 by modulo 9 (10 gives 1, 15 gives 6) and any other color
			// keeps 0. For other layouts only colors below 10 are used as they are.
			if(new FaceFilters(new FaceValue((themeProperties.get("layoutType")))).equalExp(new FaceValue(7))) { //No I18N
				buffer.append($apptabletview4); //No I18N
				if(new FaceFilters(new FaceValue((themeProperties.get("color")))).gtEqExp(new FaceValue(10)) && new FaceFilters(new FaceValue((themeProperties.get("color")))).ltEqExp(new FaceValue(15))) { //No I18N
					buffer.append($apptabletview6); //No I18N
					colorValue = new FaceFilters (new FaceValue((themeProperties.get("color")))).modulo(new FaceValue(9)).toFaceValue(); //No I18N
					buffer.append($apptabletview4); //No I18N
				} //No I18N
				buffer.append($apptabletview1); //No I18N
			} else { //No I18N
				buffer.append($apptabletview4); //No I18N
				if(new FaceFilters(new FaceValue((themeProperties.get("color")))).ltExp(new FaceValue(10))) { //No I18N
					buffer.append($apptabletview6); //No I18N
					colorValue = new FaceValue((themeProperties.get("color"))); //No I18N
					buffer.append($apptabletview4); //No I18N
				} //No I18N
				buffer.append($apptabletview1); //No I18N
			} //No I18N
			buffer.append($apptabletview7); //No I18N
			jsFilePaths = new FaceValue((systemFilePaths.get("jsFilePaths"))); //No I18N
			buffer.append($apptabletview1); //No I18N
			cssFilePaths = new FaceValue((systemFilePaths.get("cssFilePaths"))); //No I18N
			buffer.append($apptabletview1); //No I18N
			jsLoopData.put("length",0); //No I18N
			// A missing or non-list value skips the loop and writes no script tags.
			if(jsFilePaths.isList()) { //No I18N
				List jsFilePaths_list = jsFilePaths.toList(); //No I18N
				int jsFilePaths_index = 0; //No I18N
				int jsFilePaths_length = jsFilePaths_list.size(); //No I18N
				// The expression reduces to the list length; 3 paths give 3.
				int jsFilePaths_size = (jsFilePaths_length - 0 + 1 - 1)/1; //No I18N
				for(int jsFilePaths_ii = 0; jsFilePaths_ii < jsFilePaths_length; jsFilePaths_ii++) { //No I18N
					// The size check sits inside the loop, so an empty list never throws. A list
					// of more than 2000 entries throws on the first pass, before any tag is
					// appended. The exception is caught in execute, so the page ends with the
					// error note.
					if(jsFilePaths_size > 2000) { //No I18N
						throw new ExceededMaxIterationsException("jsFilePaths",jsFilePaths_size,currentFile); //No I18N
					} //No I18N
					// For 3 entries, the second pass records index0 1, index 2, rindex 2 and
					// rindex0 1, with first and last both false and even true.
					jsLoopData.put("length",jsFilePaths_size); //No I18N
					jsLoopData.put("index0",jsFilePaths_index); //No I18N
					jsLoopData.put("rindex",jsFilePaths_size - jsFilePaths_index); //No I18N
					jsLoopData.put("rindex0",jsFilePaths_size - (jsFilePaths_index+1));
					jsFilePaths_index++; //No I18N
					jsLoopData.put("index",jsFilePaths_index); //No I18N
					jsLoopData.put("first",jsFilePaths_index==1);
					jsLoopData.put("last",jsFilePaths_index==jsFilePaths_size); //No I18N
					jsLoopData.put("odd", jsFilePaths_index % 2 != 0); //No I18N
					jsLoopData.put("even", jsFilePaths_index % 2 == 0); //No I18N
					Object jsFilePaths_entry = jsFilePaths_list.get(jsFilePaths_ii); //No I18N
					FaceValue jsFilePath = new FaceValue(jsFilePaths_entry); //No I18N
					buffer.append($apptabletview10 ); //No I18N
					buffer.append(jsFilePath); //No I18N
					buffer.append($apptabletview11 ); //No I18N
				} //No I18N
			} //No I18N
			FaceValue cssFilePaths_loop_var = new FaceValue(new HashMap<String,Object>()); //No I18N
			buffer.append($apptabletview1); //No I18N
			cssFilePaths_loop_var.put("length",0); //No I18N
			// As with the js paths, a non-list value writes no link tags.
			if(cssFilePaths.isList()) { //No I18N
				List cssFilePaths_list = cssFilePaths.toList(); //No I18N
				int cssFilePaths_index = 0; //No I18N
				int cssFilePaths_length = cssFilePaths_list.size(); //No I18N
				int cssFilePaths_size = (cssFilePaths_length - 0 + 1 - 1)/1; //No I18N
				for(int cssFilePaths_ii = 0; cssFilePaths_ii < cssFilePaths_length; cssFilePaths_ii++) { //No I18N
					if(cssFilePaths_size > 2000) { //No I18N
						throw new ExceededMaxIterationsException("cssFilePaths",cssFilePaths_size,currentFile); //No I18N
					} //No I18N
					cssFilePaths_loop_var.put("length",cssFilePaths_size); //No I18N
					cssFilePaths_loop_var.put("index0",cssFilePaths_index); //No I18N
					cssFilePaths_loop_var.put("rindex",cssFilePaths_size - cssFilePaths_index); //No I18N
					cssFilePaths_loop_var.put("rindex0",cssFilePaths_size - (cssFilePaths_index+1));
					cssFilePaths_index++; //No I18N
					cssFilePaths_loop_var.put("index",cssFilePaths_index); //No I18N
					cssFilePaths_loop_var.put("first",cssFilePaths_index==1);
					cssFilePaths_loop_var.put("last",cssFilePaths_index==cssFilePaths_size); //No I18N
					cssFilePaths_loop_var.put("odd", cssFilePaths_index % 2 != 0); //No I18N
					cssFilePaths_loop_var.put("even", cssFilePaths_index % 2 == 0); //No I18N
					Object cssFilePaths_entry = cssFilePaths_list.get(cssFilePaths_ii); //No I18N
					FaceValue cssFilePath = new FaceValue(cssFilePaths_entry); //No I18N
					buffer.append($apptabletview12 ); //No I18N
					buffer.append(cssFilePath); //No I18N
					buffer.append($apptabletview13 ); //No I18N
				} //No I18N
			} //No I18N
			FaceValue spaces_loop_var = new FaceValue(new HashMap<String,Object>()); //No I18N
			buffer.append($apptabletview14 ); //No I18N
			// Raw JSON goes in as a JS expression, so its quotes and backslashes must be kept as
			// they are. Only characters that could end the script block are escaped.
			buffer.append(escapeScriptJson(new FaceValue((application.get("liveComponents"))))); //No I18N
			buffer.append($apptabletview16 ); //No I18N
			buffer.append(escapeJsString(new FaceValue((application.get("iconSelectionType"))))); //No I18N
			buffer.append($apptabletview18 ); //No I18N
			buffer.append(escapeJsString(new FaceValue((application.get("mobileIconSelectionType"))))); //No I18N
			buffer.append($apptabletview20 ); //No I18N
			buffer.append(escapeJsString(new FaceValue((application.get("tabletIconSelectionType"))))); //No I18N
			buffer.append($apptabletview22 ); //No I18N
			// Unlike the other values, this one is written with no quotes, as the boolean it
			// parses to, so only true or false becomes part of the JS condition.
			buffer.append(new FaceValue((application.get("isAppMenu"))).parseBooleanValue()); //No I18N
			buffer.append($apptabletview24 ); //No I18N
			buffer.append(escapeScriptJson(new FaceValue((application.get("iconConfig"))))); //No I18N
			buffer.append($apptabletview26 ); //No I18N
			buffer.append(escapeScriptJson(new FaceValue((application.get("customThemeMeta"))))); //No I18N
			buffer.append($apptabletview28 ); //No I18N
			buffer.append(escapeJsString(new FaceValue((application.get("CUSTOMCOLORS"))))); //No I18N
			buffer.append($apptabletview30 ); //No I18N
			buffer.append(escapeJsString(new FaceValue((application.get("CUSTOMFONTNAME"))))); //No I18N
			buffer.append($apptabletview32 ); //No I18N
			app_menu_components = new FaceValue((application.get("app_menu_components"))); //No I18N
			buffer.append($apptabletview1); //No I18N
			spaces = new FaceValue((application.get("app_menu_components").get("spaces"))); //No I18N
			buffer.append($apptabletview1); //No I18N
			spaces_loop_var.put("length",0); //No I18N
			// A non-list spaces value skips the loop, and hasSpaceId keeps its initial value.
			if(spaces.isList()) { //No I18N
				List spaces_list = spaces.toList(); //No I18N
				int spaces_index = 0; //No I18N
				int spaces_length = spaces_list.size(); //No I18N
				int spaces_size = (spaces_length - 0 + 1 - 1)/1; //No I18N
				for(int spaces_ii = 0; spaces_ii < spaces_length; spaces_ii++) { //No I18N
					if(spaces_size > 2000) { //No I18N
						throw new ExceededMaxIterationsException("spaces",spaces_size,currentFile); //No I18N
					} //No I18N
					spaces_loop_var.put("length",spaces_size); //No I18N
					spaces_loop_var.put("index0",spaces_index); //No I18N
					spaces_loop_var.put("rindex",spaces_size - spaces_index); //No I18N
					spaces_loop_var.put("rindex0",spaces_size - (spaces_index+1));
					spaces_index++; //No I18N
					spaces_loop_var.put("index",spaces_index); //No I18N
					spaces_loop_var.put("first",spaces_index==1);
					spaces_loop_var.put("last",spaces_index==spaces_size); //No I18N
					spaces_loop_var.put("odd", spaces_index % 2 != 0); //No I18N
					spaces_loop_var.put("even", spaces_index % 2 == 0); //No I18N
					Object spaces_entry = spaces_list.get(spaces_ii); //No I18N
					space = new FaceValue(spaces_entry); //No I18N
					buffer.append($apptabletview4); //No I18N
					// This is reassigned on every pass, so only the last space's id decides it. If
					// spaces is empty or not a list it keeps its initial empty value.
					hasSpaceId = new FaceValue(new FaceFilters(new FaceValue((space.get("id")))).notEqualExp(new FaceValue(-1))); //No I18N
					buffer.append($apptabletview1); //No I18N
				} //No I18N
			} //No I18N
			FaceValue layoutType_loop_var = new FaceValue(new HashMap<String,Object>()); //No I18N
			buffer.append($apptabletview36 ); //No I18N
			// This reads the value left by the spaces loop above, so the loop must run before this
			// markup is written.
			if(hasSpaceId.parseBooleanValue()) { //No I18N
				buffer.append($apptabletview37 ); //No I18N
			} //No I18N
			buffer.append($apptabletview38 ); //No I18N
			if(new FaceValue((application.get("isRtlEnabled"))).parseBooleanValue()) { //No I18N
				buffer.append($apptabletview40 ); //No I18N
			} //No I18N
			buffer.append($apptabletview41 ); //No I18N
			// size and face go into the class attribute, so escaping keeps quotes in them from
			// ending the attribute.
			buffer.append(escapeHtmlAttribute(new FaceValue((themeProperties.get("size"))))); //No I18N
			buffer.append($apptabletview43 ); //No I18N
			buffer.append(escapeHtmlAttribute(new FaceValue((themeProperties.get("face"))))); //No I18N
			buffer.append($apptabletview45 ); //No I18N
			// The colour class is added only when colorValue parses as true, so the 0 left by an
			// out-of-range color produces no class at all.
			if(colorValue.parseBooleanValue()) { //No I18N
				buffer.append($apptabletview46 ); //No I18N
				buffer.append(colorValue); //No I18N
				buffer.append($apptabletview43 ); //No I18N
			} //No I18N
			buffer.append($apptabletview43 ); //No I18N
			// The solid header class is added when either condition holds, so color 2 forces it
			// even without solidStyle 1.
			if(new FaceFilters(new FaceValue((themeProperties.get("solidStyle")))).equalExp(new FaceValue(1)) || new FaceFilters(new FaceValue((themeProperties.get("color")))).equalExp(new FaceValue(2))) { //No I18N
				buffer.append($apptabletview48 ); //No I18N
			} //No I18N
			buffer.append($apptabletview49 ); //No I18N
			// Translated text is appended as returned by I18NTranslate, with no escaping here.
			buffer.append(new FaceValue(I18NTranslate.get(new FaceValue("zc.live.apptabletview.header")))); //No I18N
			buffer.append($apptabletview51 ); //No I18N
			buffer.append(new FaceValue(I18NTranslate.get(new FaceValue("zc.live.appmobileview.subtitle")))); //No I18N
			buffer.append($apptabletview53 ); //No I18N
			buffer.append(new FaceValue(I18NTranslate.get(new FaceValue("zc.live.appmobileview.note1")))); //No I18N
			buffer.append($apptabletview55 ); //No I18N
			buffer.append(new FaceValue(I18NTranslate.get(new FaceValue("zc.live.appmobileview.note2")))); //No I18N
			buffer.append($apptabletview57 ); //No I18N
			buffer.append(new FaceValue(I18NTranslate.get(new FaceValue("zc.live.appmobileview.note3")))); //No I18N
			buffer.append($apptabletview59 ); //No I18N
			buffer.append(new FaceValue(I18NTranslate.get(new FaceValue("zc.live.appmobileview.note4")))); //No I18N
			buffer.append($apptabletview61 ); //No I18N
			// Both branches link playStoreLink; only the button class differs, app gallery for a
			// CN setup that is not a work app and Play Store otherwise.
			if(new FaceValue((application.get("isCNSetup"))).parseBooleanValue()  &&  !new FaceValue((application.get("isWorkApp"))).parseBooleanValue()) { //No I18N
				buffer.append($apptabletview64 ); //No I18N
				buffer.append(escapeHtmlAttribute(new FaceValue((application.get("playStoreLink"))))); //No I18N
				buffer.append($apptabletview66 ); //No I18N
			} else { //No I18N
				buffer.append($apptabletview67 ); //No I18N
				buffer.append(escapeHtmlAttribute(new FaceValue((application.get("playStoreLink"))))); //No I18N
				buffer.append($apptabletview68 ); //No I18N
			} //No I18N
			buffer.append($apptabletview69 ); //No I18N
			buffer.append(new FaceValue(I18NTranslate.get(new FaceValue("zc.live.appmobileview.sendmailaddress")))); //No I18N
			buffer.append($apptabletview71 ); //No I18N
			buffer.append(new FaceValue(I18NTranslate.get(new FaceValue("zc.live.appmobileview.sendlink")))); //No I18N
			buffer.append($apptabletview73 ); //No I18N
		}catch (Exception e) { //No I18N
			// Exceptions from the loops and lookups above all end here, including
			// ExceededMaxIterationsException.
			LOGGER.log(Level.SEVERE,  "Exception occured in generating content", e); //No I18N
			// the error note follows whatever was rendered before the failure
			buffer.append("Error occured in generating content"); //No I18N
			// currentFile is set when the object is created, so the note names this template
			// unless the field is changed.
			if(!currentFile.isEmpty()) { //No I18N
				buffer.append(" in ").append(currentFile); //No I18N
			}
		}
		return buffer.toString();

	}

	private static String escapeJsString(Object value) {
		String s = String.valueOf(value);
		StringBuilder sb = new StringBuilder(s.length());
		for (int i = 0; i < s.length(); i++) {
			char c = s.charAt(i);
			if (c == '\\') {
				sb.append("\\\\"); //No I18N
			} else if (c == '"' || c == '\'' || c == '<' || c == '>' || c == '&' || c == '\n' || c == '\r' || c == 0x2028 || c == 0x2029) {
				sb.append(String.format("\\u%04x", (int) c)); //No I18N
			} else {
				sb.append(c);
			}
		}
		return sb.toString();
	}

	private static String escapeScriptJson(Object value) {
		String s = String.valueOf(value);
		StringBuilder sb = new StringBuilder(s.length());
		for (int i = 0; i < s.length(); i++) {
			char c = s.charAt(i);
			if (c == '<' || c == '>' || c == '&' || c == 0x2028 || c == 0x2029) {
				sb.append(String.format("\\u%04x", (int) c)); //No I18N
			} else {
				sb.append(c);
			}
		}
		return sb.toString();
	}

	/**
	 * Escapes a value for a quoted HTML attribute. The single quote is escaped too, because the
	 * devicebg class attribute is single-quoted. Each character is handled once, so the ampersands
	 * produced here are never escaped a second time.
	 */
	private static String escapeHtmlAttribute(Object value) {
		String s = String.valueOf(value);
		StringBuilder sb = new StringBuilder(s.length());
		for (int i = 0; i < s.length(); i++) {
			char c = s.charAt(i);
			switch (c) {
				case '&': sb.append("&amp;"); break; //No I18N
				case '<': sb.append("&lt;"); break; //No I18N
				case '>': sb.append("&gt;"); break; //No I18N
				case '"': sb.append("&quot;"); break; //No I18N
				case '\'': sb.append("&#39;"); break; //No I18N
				default: sb.append(c);
			}
		}
		return sb.toString();
	}

	/**
	 * Unparseable input gives an empty JSON object instead of an exception, so callers always get
	 * a FaceValue.
	 */
	private FaceValue parseJSON(String s) {
		try {
			return new FaceValue((Object) new JSONParser().parse(s));
		} catch (ParseException e) {
			return new FaceValue(new JSONObject());
		}
	}
}
