package com.zoho.creator.designstudio.face.templates.editor.portal;

import com.zoho.creator.designstudio.util.I18N;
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
 * Renders the portal content container. It writes one wrapper per section of the "content"
 * property, then the shared element, style and plugin output. A render never throws; errors become
 * text in the returned string.
 */
public class portal_container implements FaceTemplate{
	/**
	 * Fixed text pieces and JSON keys for the generated markup and CSS. The whitespace, quotes and
	 * brace fragments are exact, because neighbouring pieces are concatenated around element ids
	 * and style values.
	 */
	private static final String $portal_menu25 = "background";
	private static final String $portal_menu26 = "color";
	private static final String $portal_menu27 = "image";
	private static final String $portal_menu28 = "builder_src";
	private static final String $portal_menu29 = "zc-portal-submenu-transparent";
	private static final String $portal_element_style40 = "\"] .zc-ds-form-title,\n        [data-element-id=\"";
	private static final String $portal_element_style42 = "\n                ";
	private static final String $portal_element_style41 = "\"] .welcome_txt_big {\n            ";
	private static final String $portal_element_style44 = ";\n                ";
	private static final String $portal_element_style43 = "\n                    font-family: ";
	private static final String $portal_element_style35 = "\n            font-family: ";
	private static final String $portal_element_style34 = "\"] .welcome_txt #succEmailId a:hover {\n        ";
	private static final String $portal_element_style37 = "link";
	private static final String $portal_element_style36 = ";\n        ";
	private static final String $portal_element_style39 = "\n    }\n\n    ";
	private static final String $portal_element_style38 = "text";
	private static final String $ds_canvas13 = "elements";
	private static final String $ds_canvas14 = "\n</div>\n\n";
	private static final String $ds_canvas11 = "\n    ";
	private static final String $ds_canvas12 = "\n\n    ";
	private static final String $ds_canvas10 = "\n                }\n            </style>\n        ";
	private static final String $portal_element_style31 = "\"] a,\n    [data-element-id=\"";
	private static final String $portal_element_style30 = "\n    }\n\n    [data-element-id=\"";
	private static final String $portal_element_style33 = "\"] .welcome_txt #succEmailId a,\n    [data-element-id=\"";
	private static final String $portal_element_style32 = "\"] a:hover,\n    [data-element-id=\"";
	private static final String $portal_element_style24 = "font";
	private static final String $ds_flex_element18 = "element-style";
	private static final String $portal_element_style23 = "typography";
	private static final String $ds_flex_element17 = "\"] {\n                    ";
	private static final String $portal_element_style26 = "\n                font-family: ";
	private static final String $portal_element_style25 = "family";
	private static final String $ds_flex_element19 = "idle";
	private static final String $portal_element_style28 = "body";
	private static final String $portal_element_style27 = ";\n            ";
	private static final String $portal_element_style29 = "color";
	private static final String $ds_flex_element10 = "  \n        class=\"zc-flex ";
	private static final String $ds_flex_element12 = "\"\n    ";
	private static final String $ds_flex_element11 = " ";
	private static final String $ds_flex_element14 = "\n        draggable=\"true\"\n    ";
	private static final String $ds_flex_element13 = "canvas";
	private static final String $ds_flex_element16 = "\n            <style type=\"text/css\">\n                [data-element-id=\"";
	private static final String $ds_flex_element15 = "\n>\n\n    ";
	private static final String $portal_element_style60 = "button";
	private static final String $portal_element_style62 = "\n        }\n\n        .intl-tel-input .selected-flag .iti-arrow {\n            ";
	private static final String $portal_element_style61 = "\n        }\n\n        .zc-phone-country-field-container .intl-tel-input .country-list {\n            ";
	private static final String $portal_signin20 = "type";
	private static final String $portal_element_style64 = "\n        }\n\n        .intl-tel-input .selected-flag .iti-arrow.up {\n            ";
	private static final String $portal_element_style63 = "border-top-color";
	private static final String $portal_element_style66 = "\n\n";
	private static final String $portal_element_style65 = "border-bottom-color";
	private static final String $portal_element_style57 = "\"] .btn:hover,\n        [data-element-id=\"";
	private static final String $ds_plugin_box_shadow2 = " \n    box-shadow: none;\n";
	private static final String $portal_signin25 = "\n\t\t\t\t\t";
	private static final String $portal_element_style56 = "\"] .btn,\n        [data-element-id=\"";
	private static final String $ds_plugin_box_shadow3 =  "x_offset";
	private static final String $portal_signin26 = "font";
	private static final String $portal_element_style59 = "\"] .btn.blue:focus {\n            ";
	private static final String $ds_heading39 = "\n\n</div>\n\n";
	private static final String $ds_plugin_box_shadow0 = "preset";
	private static final String $portal_signin27 = "family";
	private static final String $portal_element_style58 = "\"] .btn.blue:hover,\n        [data-element-id=\"";
	private static final String $ds_plugin_box_shadow1 = "";
	private static final String $portal_signin28 = "\n\t\t\t\t\t\tfont-family: ";
	private static final String $ds_heading37 = "\n        </div>\n    ";
	private static final String $portal_signin21 = "\n\t\t\t}\n\t\t\t[data-element-id=\"";
	private static final String $ds_heading38 = "\n        <div class=\"zc-portal-text\">\n            ";
	private static final String $portal_signin22 = "\"] .zc-ds-form-title {\n\t\t\t\t";
	private static final String $ds_heading35 = "\n            ";
	private static final String $portal_signin23 = "style";
	private static final String $ds_heading36 = "content";
	private static final String $portal_signin24 = "typography";
	private static final String $ds_heading33 = "value";
	private static final String $ds_heading34 = "\n                ";
	private static final String $ds_heading31 = "\n\n    ";
	private static final String $ds_heading32 = "\n        <div class=\"zc-portal-text\" data-editor=\"true\">\n            ";
	private static final String $portal_signin29 = ";\n\t\t\t\t\t";
	private static final String $ds_heading30 = "\n                }\n            </style>\n        ";
	private static final String $portal_element_style51 = "label";
	private static final String $ds_plugin_box_shadow8 = "\n    box-shadow: ";
	private static final String $portal_element_style50 = "\"] label {\n            ";
	private static final String $ds_plugin_box_shadow9 = "px ";
	private static final String $portal_element_style53 = "placeholder";
	private static final String $ds_plugin_box_shadow6 = "scale";	
	private static final String $plugin_iam_color4 = "\n";
	private static final String $portal_element_style52 = "\"] input::placeholder {\n            ";
	private static final String $ds_plugin_box_shadow7 = "color";
	private static final String $plugin_iam_color3 = ";\n";
	private static final String $portal_element_style55 = "\"] button:hover,\n        [data-element-id=\"";
	private static final String $ds_plugin_box_shadow4 = "y_offset";
	private static final String $plugin_iam_color2 = ": ";
	private static final String $portal_element_style54 = "\"] button,\n        [data-element-id=\"";
	private static final String $ds_plugin_box_shadow5 = "blur";
	private static final String $plugin_iam_color1 = "\n    ";
	private static final String $portal_element_style46 = "\n        }\n\n        [data-element-id=\"";
	private static final String $portal_signin14 = "\n\t\t<style type=\"text/css\">\n\t\t\t[data-element-id=\"";
	private static final String $portal_element_style45 = "heading";
	private static final String $portal_signin15 = "\"] {\n\t\t\t\t";
	private static final String $portal_element_style48 = "\"] .intl-tel-input.separate-dial-code .selected-flag {\n            ";
	private static final String $ds_plugin_margin0 = "is_even";
	private static final String $portal_signin16 = "element-style";
	private static final String $portal_element_style47 = "\"] input,\n        [data-element-id=\"";
	private static final String $ds_plugin_margin1 = "\n    ";
	private static final String $portal_signin17 = "idle";
	private static final String $ds_plugin_margin2 = "value";
	private static final String $portal_signin10 = "live";
	private static final String $portal_element_style49 = "field";
	private static final String $ds_plugin_margin3 = "";
	private static final String $portal_signin11 = "\n\n\t<div id=\"signinPage\" class=\"\">\n\t\t<div class=\"portaliframe\">\n\t\t\t<iframe class=\"siginiframe\" id=\"signinFrame\" name=\"zohoiam\" frameborder=\"0\" src=\"$signInFrameURL\"></iframe>\n\t\t</div>\n\t\t<!-- <div class=\"portalloginborder\"></div> -->\n\t\t<div class=\"btn-link\">\n\t\t\t<a href=\"$resetURL\">$forgotPasswordMessage</a>\n\t\t</div>\n\t\t$showSignUpMessage\n\t</div>\n\n";
	private static final String $ds_plugin_margin4 = "unit";
	private static final String $portal_signin12 = "\n\n";
	private static final String $ds_plugin_margin5 = "\n        margin:";
	private static final String $portal_signin13 = "\n\t";
	private static final String $ds_plugin_margin6 = ";\n    ";
	private static final String $ds_plugin_margin7= "\n";
	private static final String $ds_plugin_margin8 = "top";
	private static final String $ds_plugin_margin9 = "\n        margin-block-start:";
	private static final String $portal_signin18 = "\n\t\t\t\t";
	private static final String $portal_signin19 = "layout";
	private static final String $ds_heading2 = "\n<div data-element-id=\"";
	private static final String $portal_signup1 = "\n";
	private static final String $ds_heading3 = "\" \n    data-element-type=\"heading\" \n    id=\"zc-ds-custom-element\"\n    class=\"";
	private static final String $portal_signup2 = "\n<div data-element-id=\"";
	private static final String $ds_heading4 = " ";
	private static final String $ds_heading5 = "style";
	private static final String $portal_signup0 = "\n    ";
	private static final String $portal_signup5 = "\"\n    ";
	private static final String $portal_signup6 = "canvas";
	private static final String $ds_heading0 = "\n";
	private static final String $portal_signup3 = "\" \n    data-element-type=\"signup\"\n    class=\"";
	private static final String $ds_heading1 = "\n    ";
	private static final String $portal_signup4 = " ";
	private static final String $portal_signin40 = "\"] button:hover {\n\t\t\t\t";
	private static final String $portal_signin41 = "button";
	private static final String $portal_signin42 = "\"] .zc-portal-subtext {\n\t\t\t\t";
	private static final String $ds_heading19 = "\"\n        data-text-meta='";
	private static final String $portal_signin47 = "text";
	private static final String $plugin_iam_color0 = "color";
	private static final String $portal_signin48 = "\n\t\t\t}\n\t\t</style>\n\t";
	private static final String $ds_heading17 = "\n        config=\"";
	private static final String $portal_signin49 = "\n\n</div>\n";
	private static final String $ds_heading18 = "config";
	private static final String $ds_heading15 = "\n        draggable=\"true\"\n    ";
	private static final String $portal_signin43 = "body";
	private static final String $ds_heading16 = "events";
	private static final String $portal_signin44 = "\"] a,\n\t\t\t[data-element-id=\"";
	private static final String $ds_heading13 = "\" ";
	private static final String $portal_signin45 = "\"] a:hover,\n\t\t\t.bluetext_action {\n\t\t\t\t";
	private static final String $ds_heading14 = "canvas";
	private static final String $portal_signin46 = "link";
	private static final String $ds_heading11 = "";
	private static final String $portal_signup9 = "\n>\n    ";
	private static final String $ds_heading12 = "data-component-id=\"";
	private static final String $portal_signup7 = "\n        draggable=\"true\"\n    ";
	private static final String $ds_heading10 = "component_id";
	private static final String $portal_signup8 = "events";
	private static final String $portal_element_style71 = "\"] a.zc-portal-menuitem-text:hover {\n            ";
	private static final String $portal_element_style70 = "\n        li[data-element-id=\"";
	private static final String $portal_element_style73 = "\n";
	private static final String $portal_signin30 = "heading";
	private static final String $portal_element_style72 = "hover";
	private static final String $portal_signin31 = "color";
	private static final String $portal_element_style75 = "active";
	private static final String $portal_element_style74 = "\"] a.zc-portal-menuitem-text.active {\n            ";
	private static final String $portal_element_style68 = "\"] .addpwd-title p {\n        ";
	private static final String $portal_signin36 = ";\n\t\t\t\t";
	private static final String $portal_element_style67 = "create_password";
	private static final String $portal_signin37 = "\"] input::placeholder {\n\t\t\t\t";
	private static final String $ds_heading28 = "layout";
	private static final String $portal_signin38 = "placeholder";
	private static final String $portal_element_style69 = "\n    }\n";
	private static final String $ds_heading29 = "type";
	private static final String $portal_signin39 = "\"] button,\n\t\t\t[data-element-id=\"";
	private static final String $ds_heading26 = "idle";
	private static final String $portal_signin32 = "\n\t\t\t}\n\n\t\t\t[data-element-id=\"";
	private static final String $ds_heading27 = "\n                    ";
	private static final String $portal_signin33 = "\"] input {\n\t\t\t\t";
	private static final String $ds_heading24 = "\"] {\n                    ";
	private static final String $portal_signin34 = "field";
	private static final String $ds_heading25 = "element-style";
	private static final String $portal_signin35 = "\n\t\t\t\t\tfont-family: ";
	private static final String $ds_heading22 = "\n        ";
	private static final String $ds_plugin_padding15 = "\n        padding-inline-start:";
	private static final String $ds_heading23 = "\n            <style type=\"text/css\">\n                [data-element-id=\"";
	private static final String $ds_plugin_padding14 = "left";
	private static final String $ds_heading20 = "'\n    ";
	private static final String $ds_heading21 = "\n>\n\n    ";
	private static final String $ds_plugin_padding11 = "\n        padding-inline-end:";
	private static final String $ds_plugin_padding10 = "right";
	private static final String $ds_plugin_padding13 = "\n        padding-block-end:";
	private static final String $ds_plugin_padding12 = "bottom";
	private static final String $ds_list27 = "\n                    }\n                </style>\n            ";
	private static final String $portal_menu2 = "\n    <nav  aria-label=\"Menu Navigation\"  data-element-id=\"";
	private static final String $ds_list26 = "layout";
	private static final String $portal_element9 = "menu";
	private static final String $portal_menu3 = "\" data-element-type=\"menu\" data-menu-direction=\"";
	private static final String $ds_list25 = "\n                        ";
	private static final String $portal_menu4 = "style";
	private static final String $ds_list24 = "idle";
	private static final String $portal_menu5 = "flex";
	private static final String $ds_list23 = "element-style";
	private static final String $portal_element6 = "\n        ";
	private static final String $ds_list22 = "\"] {\n                        ";
	private static final String $portal_element5 = "element";
	private static final String $ds_list21 = "\n                <style type=\"text/css\">\n                    [data-element-id=\"";
	private static final String $portal_element8 = "type";
	private static final String $portal_menu0 = "\n    ";
	private static final String $ds_list20 = "\n\n        \n        <li class=\"zc-portal-menuitem-container zc-flex zc-portal-more-menu\" data-more-menuitem style=\"display:none\"> \n            <p class=\"zc-portal-text\" data-more-element > More </p>\n            <ul class=\"zc-portal-submenu-container\"></ul>\n        </li>\n\n        \n        ";
	private static final String $portal_element7 = "\n\n\n    ";
	private static final String $portal_menu1 = "\n";
	private static final String $portal_element2 = "\n    ";
	private static final String $portal_element1 = "elements";
	private static final String $portal_element4 = "\n\n    ";
	private static final String $portal_element3 = "";
	private static final String $portal_menu6 = "direction";
	private static final String $portal_menu7 = "\"\n          class=\"zc-portal-menu-container zc-flex zc-row-nowrap\n          ";
	private static final String $portal_element0 = "\n  \t";
	private static final String $portal_menu8 = "\n          ";
	private static final String $portal_menu9 = "data";
	private static final String $ds_list28 = "\n        \n    </ul>\n";
	private static final String $ds_list16 = "\n            draggable=\"true\"\n        ";
	private static final String $ds_list15 = "canvas";
	private static final String $ds_list14 = "\"\n        ";
	private static final String $ds_list13 = " submenu ";
	private static final String $ds_list12 = "show_more";
	private static final String $ds_list11 = "data";
	private static final String $ds_list10 = " active ";
	private static final String $ds_heading6 = "is_active";
	private static final String $ds_heading7 = " active";
	private static final String $ds_list19 = "\n            ";
	private static final String $ds_heading8 = "\"\n    ";
	private static final String $ds_list18 = "elements";
	private static final String $ds_heading9 = "data";
	private static final String $ds_list17 = "\n    >\n\n        ";
	private static final String $portal_element_style1 = "\n    ";
	private static final String $portal_element_style2 = "\n        [data-element-id=\"";
	private static final String $portal_element_style0 = "menu";
	private static final String $portal_element_style5 = "idle";
	private static final String $portal_element_style6 = "\n        }\n    ";
	private static final String $portal_element_style3 = "\"].zc-portal-menu-container .zc-portal-menu-list-container{\n            ";
	private static final String $portal_element_style4 = "element-style";
	private static final String $portal_element_style9 = "layout";
	private static final String $portal_element_style7 = "\n    [data-element-id=\"";
	private static final String $portal_element_style8 = "\"].zc-portal-menu-container  { \n        ";
	private static final Logger $LOGGER = Logger.getLogger(portal_container.class.getName());
	
	private static final int $MAX_DEPTH = 50;
	/**
	 * Names this template in the iteration limit exception and in the error text written on
	 * failure.
	 */
	String $currentFile = "portal_container";
	int $includeDepth = 0;
	
	FaceValue mobile_view;
	FaceValue rendering_mode;
	FaceValue content;
	I18N i18n;
	
	/**
	 * Uses an empty resource map, so i18n is null for templates built this way.
	 */
	public portal_container(Map properties){
		this (properties, new HashMap());
	}  

	/**
	 * Each property is wrapped as a FaceValue once here, so the render reads through FaceValue
	 * even when a key is absent. The i18n resource is cast without a check, so a resource of
	 * another type fails at construction.
	 */
	public portal_container(Map properties, Map resources){
		this.mobile_view = new FaceValue(properties.get("mobile_view")); 
		this.rendering_mode = new FaceValue(properties.get("rendering_mode")); 
		this.content = new FaceValue(properties.get("content")); 
		this.i18n = (I18N) resources.get("i18n");
	}  
	
	public String execute(Map params){
		StringBuilder out = new StringBuilder();
		StringBuilder macroString = new StringBuilder();
		
		try {
			
			FaceValue section = new FaceValue();
			FaceValue loopdata = new FaceValue(new HashMap());
			Map scope = new HashMap();
			
			// The container class is built from the content type. A type of "portal" gives
			// "zpcontent-container portal-container".
			out.append("<div class=\"zpcontent-container ");
			out.append(new FaceValue(content.get("type")));
			out.append("-container\">\n    ");



			// Length is set to 0 before the list check, so loopdata reports an empty loop when
			// "sections" is missing or not a list.
			loopdata.put("length", 0);
			if(new FaceValue(content.get("sections")).isList()) {
				List outerloop_0_list = new FaceValue(content.get("sections")).toList();

				int outerloop_0_index0 = 0;
				// This works out to the plain list size: 5 sections give (5 - 0 + 1 - 1) / 1 = 5.
				// All loop counters below are derived from it.
				int outerloop_0_length = (outerloop_0_list.size() - 0 + 1 - 1) / 1;


				for(Object outerloop_0_item : outerloop_0_list) {
					// The limit check runs inside the loop, so an empty or non-list "sections"
					// never throws, while a list of more than 2000 items throws before its first
					// section is written. The exception is caught below, so the caller gets the
					// opening container markup followed by the error text, not an exception.
					if(outerloop_0_length > 2000) {
						throw new ExceededMaxIterationsException("content", outerloop_0_length, $currentFile);
					}
					loopdata.put("length", outerloop_0_length);


					// The zero-based index and rindex are set before the increment, and the
					// one-based index and rindex0 after it. For 3 sections, the first pass gives
					// index0 0, rindex 3, index 1, rindex0 2, first true and last false. The last
					// pass gives index0 2, rindex 1, index 3, rindex0 0 and last true.
					loopdata.put("index0", outerloop_0_index0);
					loopdata.put("rindex", outerloop_0_length - outerloop_0_index0);


					outerloop_0_index0++;
					loopdata.put("index", outerloop_0_index0);


					loopdata.put("rindex0", outerloop_0_length - outerloop_0_index0);


					loopdata.put("first", outerloop_0_index0 == 1);


					loopdata.put("last", outerloop_0_index0 == outerloop_0_length);


					// Odd and even follow the one-based index, so the first section counts as odd.
					loopdata.put("odd", outerloop_0_index0 % 2 != 0);


					loopdata.put("even", outerloop_0_index0 % 2 == 0);


					// After the loop, section keeps the last item, or the empty value from above
					// when there were no sections. That value, not a per-section one, is what
					// every include below receives.
					section = new FaceValue(outerloop_0_item);
					out.append("\n      ");
					out.append(elementMacro( section, content ));
					out.append("\n\n    ");


				}


			}


			// The loop data is reset once the loop ends, so nothing after it sees counters from
			// the last section.
			loopdata = new FaceValue(new HashMap());
			out.append("\n    ");
			// The hidden preview container is written only when rendering_mode equals "canvas".
			// Every other mode, including a missing one, gets just the dynamic content container.
			if(new FaceFilters(rendering_mode).equalExp(new FaceValue("canvas"))) {
				out.append("\n        <div id=\"preview-container\" style=\"visibility: hidden;\"></div>\n    ");
			}
			out.append("\n    <div id=\"dynamic-content-container\"></div>\n</div>\n\n");
			
			// The includes always render with moduleName "portal", unless one of them rebinds it
			// in scope.
			FaceValue moduleName = new FaceValue("portal");
			out.append("\n");
			// Each include gets the shared scope and may rebind or remove moduleName and section.
			// The values are put back before every call and read back after it, so each include
			// sees what the previous one left. A removed key is replaced with an empty value
			// rather than null. Keep the includes in this order, since later ones read what
			// earlier ones left in scope.
			scope.put("moduleName",moduleName);
			scope.put("section",section);
			out.append($inc_$_ds_element_style(scope));
			// The read-back uses containsKey rather than a null check. A key the include removed
			// becomes an empty value, so later puts never store null.
			moduleName = (scope.containsKey("moduleName") ? (FaceValue) scope.get("moduleName")  : new FaceValue());
			section = (scope.containsKey("section") ? (FaceValue) scope.get("section")  : new FaceValue());
			out.append("\n");
			scope.put("moduleName",moduleName);
			scope.put("section",section);
			out.append($inc_$_ds_base_element(scope));
			moduleName = (scope.containsKey("moduleName") ? (FaceValue) scope.get("moduleName")  : new FaceValue());
			section = (scope.containsKey("section") ? (FaceValue) scope.get("section")  : new FaceValue());
			out.append("\n");
			scope.put("moduleName",moduleName);
			scope.put("section",section);
			out.append($inc_$_ds_base_plugin(scope));
			moduleName = (scope.containsKey("moduleName") ? (FaceValue) scope.get("moduleName")  : new FaceValue());
			section = (scope.containsKey("section") ? (FaceValue) scope.get("section")  : new FaceValue());
			out.append("\n");
			scope.put("moduleName",moduleName);
			scope.put("section",section);
			out.append($inc_$_portal_element(scope));
			moduleName = (scope.containsKey("moduleName") ? (FaceValue) scope.get("moduleName")  : new FaceValue());
			section = (scope.containsKey("section") ? (FaceValue) scope.get("section")  : new FaceValue());
			out.append("\n");
			scope.put("moduleName",moduleName);
			scope.put("section",section);
			out.append($inc_$_portal_plugin(scope));
			moduleName = (scope.containsKey("moduleName") ? (FaceValue) scope.get("moduleName")  : new FaceValue());
			section = (scope.containsKey("section") ? (FaceValue) scope.get("section")  : new FaceValue());
			out.append("\n\n");
			

			out.append("\n");
		} catch (Exception e) {
			$LOGGER.log(Level.SEVERE,"Exception occured in generating content",e);
			out.append("Error occured in generating content");
			// The file name is appended only when set. An empty name gives the bare message.
			if(!$currentFile.isEmpty()){
				out.append(" in " ).append($currentFile);
			}
		}
		return out.toString();
	}
	/**
	 * Parses a JSON string into a FaceValue. Text that fails to parse gives an empty JSON object
	 * instead of an exception, so callers can read keys from the result without checking for
	 * failure first.
	 */
	private FaceValue $parseJSON(String json){
			try {
				return new FaceValue((Object) (new JSONParser().parse(json)));
			} catch (ParseException e) {
				return new FaceValue(new JSONObject());
			}
		}

	
}
