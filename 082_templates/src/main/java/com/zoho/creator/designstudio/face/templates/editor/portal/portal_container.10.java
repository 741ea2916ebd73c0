package com.zoho.creator.designstudio.face.templates.editor.portal;

import com.zoho.face.runtime.FaceFilters;
import com.zoho.face.runtime.FaceTemplate;
import com.zoho.face.runtime.FaceValue;

import java.util.HashMap;
import java.util.Map;

public class portal_container implements FaceTemplate{
	String $currentFile = "portal_container";
	int $includeDepth = 0;
	
	FaceValue rendering_mode;
	
	private String $inc_$_ds_plugin_margin(Map<String, FaceValue> map) {
		
		$currentFile = "/designstudio/core/face/utils/ds_plugin_margin";
		
		$includeDepth++;
		
		if($includeDepth > 50) {
			String temp = $currentFile;
			$currentFile = "";
			$includeDepth--;
			return "Error... Include Depth Exceeded in " + temp;
		}
		
		StringBuilder result = new StringBuilder();
		FaceValue stateStyle = map.containsKey("stateStyle") ? map.get("stateStyle") : new FaceValue();
		
		FaceValue _empty = new FaceValue("");
		
		FaceValue findval = new FaceValue(new HashMap());
		
		{
			findval =new FaceValue(stateStyle.get("is_even"));
			if(findval.parseBooleanValue())
			{
				result.append("\n    ");
				{
					findval =new FaceValue(stateStyle.get("value"));
					if(findval.parseBooleanValue())
					{
						findval =new FaceValue(stateStyle.get("value"));
						if(new FaceFilters(findval).notEqualExp(_empty))
						{
							findval =new FaceValue(stateStyle.get("unit"));
							if(findval.parseBooleanValue())
							{
								findval =new FaceValue(stateStyle.get("unit"));
								if(new FaceFilters(findval).notEqualExp(_empty))
								{
									result.append("\n        margin:");
									findval =new FaceValue(stateStyle.get("value"));
									result.append(findval);
									findval =new FaceValue(stateStyle.get("unit"));
									result.append(findval);
									result.append(";\n    ");
								}
							}
						}
					}
				}
				result.append("\n");
			}
			else
			{
				result.append("\n    ");
				{
					findval =new FaceValue(stateStyle.get("top").get("value"));
					if(findval.parseBooleanValue())
					{
						findval =new FaceValue(stateStyle.get("top").get("value"));
						if(new FaceFilters(findval).notEqualExp(_empty))
						{
							findval =new FaceValue(stateStyle.get("top").get("unit"));
							if(findval.parseBooleanValue())
							{
								findval =new FaceValue(stateStyle.get("top").get("unit"));
								if(new FaceFilters(findval).notEqualExp(_empty))
								{
									result.append("\n        margin-block-start:");
									findval =new FaceValue(stateStyle.get("top").get("value"));
									result.append(findval);
									findval =new FaceValue(stateStyle.get("top").get("unit"));
									result.append(findval);
									result.append(";\n    ");
								}
							}
						}
					}
				}
				result.append("\n    ");
				{
					findval =new FaceValue(stateStyle.get("right").get("value"));
					if(findval.parseBooleanValue())
					{
						findval =new FaceValue(stateStyle.get("right").get("value"));
						if(new FaceFilters(findval).notEqualExp(_empty))
						{
							findval =new FaceValue(stateStyle.get("right").get("unit"));
							if(findval.parseBooleanValue())
							{
								findval =new FaceValue(stateStyle.get("right").get("unit"));
								if(new FaceFilters(findval).notEqualExp(_empty))
								{
									result.append("\n        margin-inline-end:");
									findval =new FaceValue(stateStyle.get("right").get("value"));
									result.append(findval);
									findval =new FaceValue(stateStyle.get("right").get("unit"));
									result.append(findval);
									result.append(";\n    ");
								}
							}
						}
					}
				}
				result.append("\n    ");
				{
					findval =new FaceValue(stateStyle.get("bottom").get("value"));
					if(findval.parseBooleanValue())
					{
						findval =new FaceValue(stateStyle.get("bottom").get("value"));
						if(new FaceFilters(findval).notEqualExp(_empty))
						{
							findval =new FaceValue(stateStyle.get("bottom").get("unit"));
							if(findval.parseBooleanValue())
							{
								findval =new FaceValue(stateStyle.get("bottom").get("unit"));
								if(new FaceFilters(findval).notEqualExp(_empty))
								{
									result.append("\n        margin-block-end:");
									findval =new FaceValue(stateStyle.get("bottom").get("value"));
									result.append(findval);
									findval =new FaceValue(stateStyle.get("bottom").get("unit"));
									result.append(findval);
									result.append(";\n    ");
								}
							}
						}
					}
				}
				result.append("\n    ");
				{
					findval =new FaceValue(stateStyle.get("left").get("value"));
					if(findval.parseBooleanValue())
					{
						findval =new FaceValue(stateStyle.get("left").get("value"));
						if(new FaceFilters(findval).notEqualExp(_empty))
						{
							findval =new FaceValue(stateStyle.get("left").get("unit"));
							if(findval.parseBooleanValue())
							{
								findval =new FaceValue(stateStyle.get("left").get("unit"));
								if(new FaceFilters(findval).notEqualExp(_empty))
								{
									result.append("\n        margin-inline-start:");
									findval =new FaceValue(stateStyle.get("left").get("value"));
									result.append(findval);
									findval =new FaceValue(stateStyle.get("left").get("unit"));
									result.append(findval);
									result.append(";\n    ");
								}
							}
						}
					}
				}
				result.append("\n");
			}
		}
		
		$currentFile = "";
		
		map.put("stateStyle", stateStyle);
		
		$includeDepth--;
		return result.toString();
	}
	
	private String $inc_$_ds_heading(Map<String, FaceValue> map) {
		
		FaceValue fillProperyClass = map.containsKey("fillProperyClass") ? map.get("fillProperyClass") : new FaceValue();
		FaceValue elementId = map.containsKey("elementId") ? map.get("elementId") : new FaceValue();
		FaceValue ElementCSS = map.containsKey("ElementCSS") ? map.get("ElementCSS") : new FaceValue();
		FaceValue mobileResponsiveClasses = map.containsKey("mobileResponsiveClasses") ? map.get("mobileResponsiveClasses") : new FaceValue();
		FaceValue pageMeta = map.containsKey("pageMeta") ? map.get("pageMeta") : new FaceValue();
		FaceValue meta = map.containsKey("meta") ? map.get("meta") : new FaceValue();
		FaceValue model = map.containsKey("model") ? map.get("model") : new FaceValue();
		FaceValue parentModel = map.containsKey("parentModel") ? map.get("parentModel") : new FaceValue();
		FaceValue element = map.containsKey("element") ? map.get("element") : new FaceValue();
		
		$currentFile = "/designstudio/core/face/ds_heading";
		
		$includeDepth++;
		
		if($includeDepth > 50) {
			String temp = $currentFile;
			$currentFile = "";
			$includeDepth--;
			return "Error... Include Depth Exceeded in " + temp;
		}
		
		StringBuilder result = new StringBuilder();
		FaceValue _empty = new FaceValue("");
		StringBuilder forLoop_temp_1;
		StringBuilder function_data_1;
		
		FaceValue findval = new FaceValue(new HashMap());
		
		result.append("\n");
		function_data_1 = new StringBuilder();
		function_data_1.append("\n    ");
		function_data_1.append(generateMobileResponsiveClassesForElement(new FaceValue[]{
											parentModel,
											rendering_mode
										}));
		function_data_1.append("\n");
		mobileResponsiveClasses = new FaceValue(function_data_1.toString());
		result.append("\n");
		function_data_1 = new StringBuilder();
		function_data_1.append("\n    ");
		function_data_1.append(generateFillPropertyClassesForFlexElements(new FaceValue[]{
											element,
											parentModel
										}));
		function_data_1.append("\n");
		fillProperyClass = new FaceValue(function_data_1.toString());
		// the rest of the markup is written straight into the result
		function_data_1 = result;
		function_data_1.append("\n");
		findval =new FaceValue(pageMeta.get(elementId));
		if(findval.parseBooleanValue())
		{
			function_data_1.append("\n    ");
			meta = new FaceValue(pageMeta.get(elementId));
			function_data_1.append("\n");
		}
		function_data_1.append("\n<div data-element-id=\"");
		function_data_1.append(new FaceFilters(elementId).escHtml(new FaceValue[0]).toFaceValue());
		function_data_1.append("\" \n    data-element-type=\"heading\" \n    id=\"zc-ds-custom-element\"\n    class=\"");
		function_data_1.append(trimContent(fillProperyClass));
		function_data_1.append(" ");
		function_data_1.append(trimContent(mobileResponsiveClasses));
		findval =new FaceValue(element.get("style").get("is_active"));
		if(findval.parseBooleanValue())
		{
			function_data_1.append(" active");
		}
		function_data_1.append("\"\n    ");
		findval =new FaceValue(element.get("data").get("component_id"));
		if(findval.parseBooleanValue() && new FaceFilters(new FaceValue(element.get("data").get("component_id"))).notEqualExp(_empty))
		{
			function_data_1.append("data-component-id=\"");
			findval =new FaceValue(element.get("data").get("component_id"));
			function_data_1.append(new FaceFilters(findval).escHtml(new FaceValue[0]).toFaceValue());
			function_data_1.append("\" ");
		}
		function_data_1.append("\n    ");
		if(new FaceFilters(rendering_mode).equalExp(new FaceValue("canvas")))
		{
			function_data_1.append("\n        draggable=\"true\"\n    ");
		}
		function_data_1.append("\n    ");
		function_data_1.append(eventsMacro( new FaceValue[]{
				new FaceValue(element.get("events")),
				rendering_mode
			}));
		function_data_1.append("\n    ");
		if(meta.parseBooleanValue())
		{
			function_data_1.append("\n        config=\"");
			findval =new FaceValue(meta.get("config"));
			function_data_1.append(new FaceFilters(findval).escHtml(new FaceValue[0]).toFaceValue());
			function_data_1.append("\"\n        data-text-meta='");
			FaceFilters meta_22 = new FaceFilters(meta);
			function_data_1.append(meta_22.toJSONString(new FaceValue[0]).escHtml(new FaceValue[0]).toFaceValue());
			function_data_1.append("'\n    ");
		}
		function_data_1.append("\n>\n\n    ");
		if(new FaceFilters(rendering_mode).equalExp(new FaceValue("canvas")))
		{
			function_data_1.append("\n        ");
			forLoop_temp_1 = function_data_1;
			function_data_1 = new StringBuilder();
			function_data_1.append("\n            <style type=\"text/css\">\n                [data-element-id=\"");
			function_data_1.append(elementId);
			function_data_1.append("\"] {\n                    ");
			function_data_1.append(pluginElementStateStyleMacro( new FaceValue[]{
								new FaceValue("element-style"),
								model,
								new FaceValue("idle"),
								parentModel
							}));
			function_data_1.append("\n                    ");
			function_data_1.append(pluginLayoutMacro( new FaceValue[]{
								new FaceValue(element.get("layout")),
								new FaceValue("layout"),
								new FaceValue(model.get("type")),
								parentModel
							}));
			function_data_1.append("\n                }\n            </style>\n        ");
			ElementCSS = new FaceValue(function_data_1.toString());
			function_data_1 = forLoop_temp_1;
			function_data_1.append("\n        ");
			function_data_1.append(trimContent(ElementCSS));
			function_data_1.append("\n    ");
		}
		function_data_1.append("\n\n    ");
		if(new FaceFilters(rendering_mode).equalExp(new FaceValue("canvas")))
		{
			function_data_1.append("\n        <div class=\"zc-portal-text\" data-editor=\"true\">\n            ");
			if(meta.parseBooleanValue() && new FaceValue(meta.get("value")).parseBooleanValue())
			{
				function_data_1.append("\n                ");
				findval =new FaceValue(meta.get("value"));
				function_data_1.append(findval);
				function_data_1.append("\n            ");
			}
			else
			{
				function_data_1.append("\n                ");
				findval =new FaceValue(element.get("content"));
				function_data_1.append(findval);
				function_data_1.append("\n            ");
			}
			function_data_1.append("\n        </div>\n    ");
		}
		else
		{
			function_data_1.append("\n        <div class=\"zc-portal-text\">\n            ");
			if(meta.parseBooleanValue() && new FaceValue(meta.get("value")).parseBooleanValue())
			{
				function_data_1.append("\n                ");
				findval =new FaceValue(meta.get("value"));
				function_data_1.append(findval);
				function_data_1.append("\n            ");
			}
			else
			{
				function_data_1.append("\n                ");
				findval =new FaceValue(element.get("content"));
				function_data_1.append(findval);
				function_data_1.append("\n            ");
			}
			function_data_1.append("\n        </div>\n    ");
		}
		function_data_1.append("\n\n</div>\n\n");
		$currentFile = "";
		
		map.put("fillProperyClass", fillProperyClass);
		map.put("elementId", elementId);
		map.put("ElementCSS", ElementCSS);
		map.put("mobileResponsiveClasses", mobileResponsiveClasses);
		map.put("pageMeta", pageMeta);
		map.put("meta", meta);
		map.put("model", model);
		map.put("parentModel", parentModel);
		map.put("element", element);
		
		$includeDepth--;
		return result.toString();
	}
	
	private String $inc_$_ds_plugin_border(Map<String, FaceValue> map) {
		
		$currentFile = "/designstudio/core/face/utils/ds_plugin_border";
		
		$includeDepth++;
		
		if($includeDepth > 50) {
			String temp = $currentFile;
			$currentFile = "";
			$includeDepth--;
			return "Error... Include Depth Exceeded in " + temp;
		}
		
		StringBuilder result = new StringBuilder();
		FaceValue stateStyle = map.containsKey("stateStyle") ? map.get("stateStyle") : new FaceValue();
		
		FaceValue findval = new FaceValue(new HashMap());
		
		{
			findval =new FaceValue(stateStyle.get("thickness"));
			if(findval.parseBooleanValue())
			{
				result.append("\n\tborder-style:solid;\n\tborder-width:");
				findval =new FaceValue(stateStyle.get("thickness"));
				result.append(findval);
				result.append("px;\n\t");
				findval =new FaceValue(stateStyle.get("color"));
				if(findval.parseBooleanValue())
				{
					result.append("\n\t\tborder-color:");
					findval =new FaceValue(stateStyle.get("color"));
					result.append(findval);
					result.append(";\n\t");
				}
				else
				{
					result.append("\n\t\tborder-color:transparent;\n\t");
				}
				result.append("\n");
			}
			else
			{
				result.append("\n\tborder-width:0px;\n");
			}
		}
		
		$currentFile = "";
		
		map.put("stateStyle", stateStyle);
		
		$includeDepth--;
		return result.toString();
	}
	
	private String $inc_$_portal_plugin(Map<String, FaceValue> map) {
		
		$currentFile = "/designstudio/modules/portal/face/utils/portal_plugin";
		
		$includeDepth++;
		
		if($includeDepth > 50) {
			String temp = $currentFile;
			$currentFile = "";
			$includeDepth--;
			return "Error... Include Depth Exceeded in " + temp;
		}
		
		// this include renders no markup
		StringBuilder result = new StringBuilder();
		
		$currentFile = "";
		
		$includeDepth--;
		return result.toString();
	}
	
	private String $inc_$_portal_create_password(Map<String, FaceValue> map) {
		
		FaceValue fillProperyClass = map.containsKey("fillProperyClass") ? map.get("fillProperyClass") : new FaceValue();
		FaceValue elementId = map.containsKey("elementId") ? map.get("elementId") : new FaceValue();
		FaceValue ElementCSS = map.containsKey("ElementCSS") ? map.get("ElementCSS") : new FaceValue();
		FaceValue mobileResponsiveClasses = map.containsKey("mobileResponsiveClasses") ? map.get("mobileResponsiveClasses") : new FaceValue();
		FaceValue model = map.containsKey("model") ? map.get("model") : new FaceValue();
		FaceValue parentModel = map.containsKey("parentModel") ? map.get("parentModel") : new FaceValue();
		FaceValue element = map.containsKey("element") ? map.get("element") : new FaceValue();
		
		$currentFile = "/designstudio/modules/portal/face/portal_create_password";
		
		$includeDepth++;
		
		if($includeDepth > 50) {
			String temp = $currentFile;
			$currentFile = "";
			$includeDepth--;
			return "Error... Include Depth Exceeded in " + temp;
		}
		
		StringBuilder result = new StringBuilder();
		StringBuilder forLoop_temp_1;
		StringBuilder function_data_1;
		
		FaceValue findval = new FaceValue(new HashMap());
		
		function_data_1 = new StringBuilder();
		function_data_1.append("\n    ");
		function_data_1.append(generateMobileResponsiveClassesForElement(new FaceValue[]{
											parentModel,
											rendering_mode
										}));
		function_data_1.append("\n");
		mobileResponsiveClasses = new FaceValue(function_data_1.toString());
		result.append("\n");
		function_data_1 = new StringBuilder();
		function_data_1.append("\n    ");
		function_data_1.append(generateFillPropertyClassesForFlexElements(new FaceValue[]{
											element,
											parentModel
										}));
		function_data_1.append("\n");
		fillProperyClass = new FaceValue(function_data_1.toString());
		// the rest of the markup is written straight into the result
		function_data_1 = result;
		function_data_1.append("\n<div data-element-id=\"");
		function_data_1.append(new FaceFilters(elementId).escHtml(new FaceValue[0]).toFaceValue());
		function_data_1.append("\" \n    data-element-type=\"create_password\"\n    class=\"");
		function_data_1.append(trimContent(fillProperyClass));
		function_data_1.append(" ");
		function_data_1.append(trimContent(mobileResponsiveClasses));
		function_data_1.append("\"\n    ");
		if(new FaceFilters(rendering_mode).equalExp(new FaceValue("canvas")))
		{
			function_data_1.append("\n        draggable=\"true\"\n    ");
		}
		function_data_1.append("\n>\n\n");
		if(new FaceFilters(rendering_mode).equalExp(new FaceValue("canvas")))
		{
			function_data_1.append("\n\n\n<div class=\"zc-dem-createpassword-conainer zc-dem-portal-form-wrap\">\n        \n        <div>\n            <h5 class=\"zc-ds-form-title zc-mb-30\">Create Password</h5>\n        </div>\n\n        <div class=\"\">\n        <form>\n            <div class=\"zc-dem-field-wrap\">\n                <label for=\"createpassword\" class=\"zc-portal-label\">Enter your password</label>\n                <div class=\"zc-dem-input-wrap\">\n                    <input\n                        class=\"zc-ds-input-elem\"\n                        type=\"password\" name=\"createpassword\" id=\"createpassword\"\n                        placeholder=\"Enter your password\" tabindex=\"1\"/>\n                    <span class=\"zc-dem-show-password\">\n                        <i class=\"zc-pt zc-pt-eye\"></i>\n                    </span>\n                </div>\n            </div>\n            <div class=\"zc-dem-field-wrap\">\n                <label for=\"confirmpassword\"  class=\"zc-portal-label\">Confirm Password</label>\n                <div class=\"zc-dem-input-wrap\">\n                    <input\n                        class=\"zc-ds-input-elem\"  \n                        type=\"password\" name=\"confirmpassword\" id=\"confirmpassword\"\n                        placeholder=\"Re-enter to confirm password\" tabindex=\"1\"/>\n                    <span class=\"zc-dem-show-password\">\n                        <i class=\"zc-pt zc-pt-eye\"></i>\n                    </span>\n                </div>\n            </div>\n            <div class=\"zc-dem-confirm-btn\">\n                <button id=\"nextbtn\" tabindex=\"1\" class=\"btn\" name=\"submit\" disabled>Confirm</button>\n            </div>\n            <div style=\"display: none;\">\n                <a\n                    class=\"zc-dem-forgotlink zc-portal-form-link-text-color-selector zc-portal-form-link-underline-selector\"></a>\n            </div>\n        </form>\n    </div>\n</div>\n\n");
		}
		else if(new FaceFilters(rendering_mode).equalExp(new FaceValue("live")))
		{
			function_data_1.append("\n\n<div id=\"confirmPwdPage\">\n    <div>\n    <div class=\"addpwd-title\">\n                <p>$createPasswordTitle</p>\n    </div>\n    <div class=\"form-container\">\n                <iframe name=\"zohoiam\" id=\"confirmpwdFrame\" class=\"zc-confirm-psw-container\" frameborder=\"0\" scrolling=\"no\"\n                    src=\"$confirmPassUrl\"></iframe><br>\n            </div>\n    </div>\n</div>\n\n");
		}
		function_data_1.append("\n\n");
		if(new FaceFilters(rendering_mode).equalExp(new FaceValue("canvas")))
		{
			function_data_1.append("\n    ");
			forLoop_temp_1 = function_data_1;
			function_data_1 = new StringBuilder();
			function_data_1.append("\n        <style type=\"text/css\">\n            [data-element-id=\"");
			function_data_1.append(elementId);
			function_data_1.append("\"] {\n                ");
			function_data_1.append(pluginElementStateStyleMacro( new FaceValue[]{
								new FaceValue("element-style"),
								model,
								new FaceValue("idle"),
								parentModel
							}));
			function_data_1.append("\n                ");
			function_data_1.append(pluginLayoutMacro( new FaceValue[]{
								new FaceValue(element.get("layout")),
								new FaceValue("layout"),
								new FaceValue(model.get("type")),
								parentModel
							}));
			function_data_1.append("\n            }\n\n            [data-element-id=\"");
			function_data_1.append(elementId);
			function_data_1.append("\"] .zc-ds-form-title {\n                ");
			findval =new FaceValue(element.get("style").get("typography"));
			if(findval.parseBooleanValue())
			{
				function_data_1.append("\n                    ");
				findval =new FaceValue(element.get("style").get("typography").get("font"));
				if(findval.parseBooleanValue() && new FaceValue(element.get("style").get("typography").get("font").get("family")).parseBooleanValue())
				{
					function_data_1.append("\n                        font-family: ");
					findval =new FaceValue(element.get("style").get("typography").get("font").get("family"));
					function_data_1.append(findval);
					function_data_1.append(";\n                    ");
				}
				function_data_1.append("\n                    ");
				function_data_1.append(pluginIAMStyleMacro( new FaceValue[]{
								new FaceValue(element.get("style").get("typography").get("heading")),
								new FaceValue("color"),
								new FaceValue("color")
							}));
				function_data_1.append("\n                ");
			}
			function_data_1.append("\n\t\t\t}\n\n\t\t\t[data-element-id=\"");
			function_data_1.append(elementId);
			function_data_1.append("\"] input {\n\t\t\t\t");
			function_data_1.append(pluginIAMStyleMacro( new FaceValue[]{
								new FaceValue(element.get("style").get("field")),
								new FaceValue("field")
							}));
			function_data_1.append("\n\t\t\t}\n\n            [data-element-id=\"");
			function_data_1.append(elementId);
			function_data_1.append("\"] label {\n                ");
			findval =new FaceValue(element.get("style").get("field"));
			if(findval.parseBooleanValue())
			{
				function_data_1.append("\n\t\t\t\t    ");
				function_data_1.append(pluginIAMStyleMacro( new FaceValue[]{
								new FaceValue(element.get("style").get("field").get("label")),
								new FaceValue("color"),
								new FaceValue("color")
							}));
				function_data_1.append("\n                ");
			}
			function_data_1.append("\n\t\t\t}\n\n\t\t\t[data-element-id=\"");
			function_data_1.append(elementId);
			function_data_1.append("\"] input::placeholder {\n                ");
			findval =new FaceValue(element.get("style").get("field"));
			if(findval.parseBooleanValue())
			{
				function_data_1.append("\n\t\t\t\t    ");
				function_data_1.append(pluginIAMStyleMacro( new FaceValue[]{
								new FaceValue(element.get("style").get("field").get("placeholder")),
								new FaceValue("color"),
								new FaceValue("color")
							}));
				function_data_1.append("\n                ");
			}
			function_data_1.append("\n\t\t\t}\n\n\t\t\t[data-element-id=\"");
			function_data_1.append(elementId);
			function_data_1.append("\"] button,\n            [data-element-id=\"");
			function_data_1.append(elementId);
			function_data_1.append("\"] button:hover {\n\t\t\t\t");
			function_data_1.append(pluginIAMStyleMacro( new FaceValue[]{
								new FaceValue(element.get("style").get("button")),
								new FaceValue("button")
							}));
			function_data_1.append("\n\t\t\t}\n        </style>\n    ");
			ElementCSS = new FaceValue(function_data_1.toString());
			function_data_1 = forLoop_temp_1;
			function_data_1.append("\n    ");
			function_data_1.append(trimContent(ElementCSS));
			function_data_1.append("\n");
		}
		function_data_1.append("\n\n</div>\n");
		$currentFile = "";
		
		map.put("fillProperyClass", fillProperyClass);
		map.put("elementId", elementId);
		map.put("ElementCSS", ElementCSS);
		map.put("mobileResponsiveClasses", mobileResponsiveClasses);
		map.put("model", model);
		map.put("parentModel", parentModel);
		map.put("element", element);
		
		$includeDepth--;
		return result.toString();
	}
}
