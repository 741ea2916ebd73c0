package com.zoho.creator.designstudio.face.templates.editor.portal;
import com.zoho.face.runtime.FaceFilters;
import com.zoho.face.runtime.FaceTemplate;
import com.zoho.face.runtime.FaceValue;

import java.util.HashMap;
import java.util.Map;

public class portal_container implements FaceTemplate{
	String $currentFile = "portal_container"; //No I18N
	int $includeDepth = 0;
	FaceValue rendering_mode;
	FaceValue mobile_view;

	private String $inc_$_ds_plugin_constraints(Map<String, FaceValue> $valueMap)
	{

		FaceValue topValueWithUnit = $valueMap.containsKey("topValueWithUnit") ? $valueMap.get("topValueWithUnit") : new FaceValue(); //No I18N
		FaceValue rightValueWithUnit = $valueMap.containsKey("rightValueWithUnit") ? $valueMap.get("rightValueWithUnit") : new FaceValue(); //No I18N
		FaceValue leftValueWithUnit = $valueMap.containsKey("leftValueWithUnit") ? $valueMap.get("leftValueWithUnit") : new FaceValue(); //No I18N
		FaceValue bottomValueWithUnit = $valueMap.containsKey("bottomValueWithUnit") ? $valueMap.get("bottomValueWithUnit") : new FaceValue(); //No I18N
		FaceValue layoutStyle = $valueMap.containsKey("layoutStyle") ? $valueMap.get("layoutStyle") : new FaceValue(); //No I18N
		//variable declaration end
		$currentFile = "/designstudio/core/face/utils/ds_plugin_constraints"; //No I18N
		$includeDepth++;
		if($includeDepth > 50)
		{
			String oldFile = $currentFile;
			$currentFile = "";
			$includeDepth--;
			return "Error... Include Depth Exceeded in "+oldFile; //No I18N
		}
		StringBuilder $writer = new StringBuilder();
		StringBuilder $temp = new StringBuilder();

		FaceValue positionStyle = new FaceValue(new HashMap()); //No I18N

		if(new FaceValue(layoutStyle.get("position")).parseBooleanValue())
		{
			$writer.append("\n    ");

			if(mobile_view.parseBooleanValue())
			{
				$writer.append("\n        position: relative;\n    ");
			}
			else 
			{
				$writer.append("\n        position: ");
				$writer.append(new FaceValue(layoutStyle.get("position"))); //No I18N
				$writer.append(";\n    ");
			}

			$writer.append("\n     \n    ");

			if(!mobile_view.parseBooleanValue())
			{
				$writer.append("\n    ");

				if(new FaceFilters(new FaceValue(layoutStyle.get("position"))).equalExp(new FaceValue("absolute"))) //No I18N
				{
					$writer.append("\n        ");

					if(!new FaceValue(layoutStyle.get("left").get("is_enabled")).parseBooleanValue() && !new FaceValue(layoutStyle.get("right").get("is_enabled")).parseBooleanValue() && !new FaceValue(layoutStyle.get("top").get("is_enabled")).parseBooleanValue() && !new FaceValue(layoutStyle.get("bottom").get("is_enabled")).parseBooleanValue()) //No I18N
					{
						$writer.append(" \n            left: 50%;\n            top: 50%;\n            transform: translate(-50%, -50%);\n        ");
					}
					else if(!new FaceValue(layoutStyle.get("left").get("is_enabled")).parseBooleanValue() && !new FaceValue(layoutStyle.get("right").get("is_enabled")).parseBooleanValue()) //No I18N
					{
						$writer.append("\n            left: 50%;\n            transform: translateX(-50%);\n        ");
					}
					else if(!new FaceValue(layoutStyle.get("top").get("is_enabled")).parseBooleanValue() && !new FaceValue(layoutStyle.get("bottom").get("is_enabled")).parseBooleanValue()) //No I18N
					{
						$writer.append("\n            top: 50%;\n            transform: translateY(-50%);\n        ");
					}

					$writer.append("\n    ");
				}

				$writer.append("\n\n    ");

				if(new FaceValue(layoutStyle.get("left").get("is_enabled")).parseBooleanValue() && new FaceValue(layoutStyle.get("left")).parseBooleanValue()) //No I18N
				{
					$writer.append("\n        ");
					leftValueWithUnit = new FaceFilters(new FaceValue(layoutStyle.get("left").get("value"))).plus(new FaceValue[]{new FaceValue(layoutStyle.get("left").get("unit"))}).toFaceValue(); //No I18N
					$writer.append("\n        ");

					if(leftValueWithUnit.parseBooleanValue() && new FaceFilters(leftValueWithUnit).notEqualExp(new FaceValue("px")) && new FaceFilters(leftValueWithUnit).notEqualExp(new FaceValue("%"))) //No I18N
					{
						$writer.append("\n            left: ");
						$writer.append(leftValueWithUnit);
						$writer.append(";\n        ");
					}

					$writer.append("\n    ");
				}

				$writer.append("\n    \n    ");

				if(new FaceValue(layoutStyle.get("right").get("is_enabled")).parseBooleanValue() && new FaceValue(layoutStyle.get("right")).parseBooleanValue()) //No I18N
				{
					$writer.append("\n        ");
					rightValueWithUnit = new FaceFilters(new FaceValue(layoutStyle.get("right").get("value"))).plus(new FaceValue[]{new FaceValue(layoutStyle.get("right").get("unit"))}).toFaceValue(); //No I18N
					$writer.append("\n        ");

					if(rightValueWithUnit.parseBooleanValue() && new FaceFilters(rightValueWithUnit).notEqualExp(new FaceValue("px")) && new FaceFilters(rightValueWithUnit).notEqualExp(new FaceValue("%"))) //No I18N
					{
						$writer.append("\n            right: ");
						$writer.append(rightValueWithUnit);
						$writer.append(";\n        ");
					}

					$writer.append("\n    ");
				}

				$writer.append("\n\n    ");

				if(new FaceValue(layoutStyle.get("top").get("is_enabled")).parseBooleanValue() && new FaceValue(layoutStyle.get("top")).parseBooleanValue()) //No I18N
				{
					$writer.append("\n        ");
					topValueWithUnit = new FaceFilters(new FaceValue(layoutStyle.get("top").get("value"))).plus(new FaceValue[]{new FaceValue(layoutStyle.get("top").get("unit"))}).toFaceValue(); //No I18N
					$writer.append("\n        ");

					if(topValueWithUnit.parseBooleanValue() && new FaceFilters(topValueWithUnit).notEqualExp(new FaceValue("px")) && new FaceFilters(topValueWithUnit).notEqualExp(new FaceValue("%"))) //No I18N
					{
						$writer.append("\n            top: ");
						$writer.append(topValueWithUnit);
						$writer.append(";\n        ");
					}

					$writer.append("\n    ");
				}

				$writer.append("\n\n    ");

				if(new FaceValue(layoutStyle.get("bottom").get("is_enabled")).parseBooleanValue() && new FaceValue(layoutStyle.get("bottom")).parseBooleanValue()) //No I18N
				{
					$writer.append("\n        ");
					bottomValueWithUnit = new FaceFilters(new FaceValue(layoutStyle.get("bottom").get("value"))).plus(new FaceValue[]{new FaceValue(layoutStyle.get("bottom").get("unit"))}).toFaceValue(); //No I18N
					$writer.append("\n        ");

					if(bottomValueWithUnit.parseBooleanValue() && new FaceFilters(bottomValueWithUnit).notEqualExp(new FaceValue("px")) && new FaceFilters(bottomValueWithUnit).notEqualExp(new FaceValue("%"))) //No I18N
					{
						$writer.append("\n            bottom: ");
						$writer.append(bottomValueWithUnit);
						$writer.append(";\n        ");
					}

					$writer.append("\n    ");
				}

				$writer.append("\n    ");
			}

			$writer.append("\n\n");
		}

		$writer.append("\n");
		$currentFile = "";
		$valueMap.put("topValueWithUnit", topValueWithUnit); //No I18N
		$valueMap.put("rightValueWithUnit", rightValueWithUnit); //No I18N
		$valueMap.put("leftValueWithUnit", leftValueWithUnit); //No I18N
		$valueMap.put("bottomValueWithUnit", bottomValueWithUnit); //No I18N
		$valueMap.put("layoutStyle", layoutStyle); //No I18N

		$includeDepth--;
		return $writer.toString();
	}

	private String $inc_$_ds_image(Map<String, FaceValue> $valueMap)
	{

		FaceValue fillProperyClass = $valueMap.containsKey("fillProperyClass") ? $valueMap.get("fillProperyClass") : new FaceValue(); //No I18N
		FaceValue elementId = $valueMap.containsKey("elementId") ? $valueMap.get("elementId") : new FaceValue(); //No I18N
		FaceValue ElementCSS = $valueMap.containsKey("ElementCSS") ? $valueMap.get("ElementCSS") : new FaceValue(); //No I18N
		FaceValue mobileResponsiveClasses = $valueMap.containsKey("mobileResponsiveClasses") ? $valueMap.get("mobileResponsiveClasses") : new FaceValue(); //No I18N
		FaceValue model = $valueMap.containsKey("model") ? $valueMap.get("model") : new FaceValue(); //No I18N
		FaceValue parentModel = $valueMap.containsKey("parentModel") ? $valueMap.get("parentModel") : new FaceValue(); //No I18N
		FaceValue element = $valueMap.containsKey("element") ? $valueMap.get("element") : new FaceValue(); //No I18N
		//variable declaration end
		$currentFile = "/designstudio/core/face/ds_image"; //No I18N
		$includeDepth++;
		if($includeDepth > 50)
		{
			String oldFile = $currentFile;
			$currentFile = "";
			$includeDepth--;
			return "Error... Include Depth Exceeded in "+oldFile; //No I18N
		}
		StringBuilder $writer = new StringBuilder();
		StringBuilder $temp = new StringBuilder();

		FaceValue positionStyle = new FaceValue(new HashMap()); //No I18N

		StringBuilder $seg0_mobileResponsiveClasses = new StringBuilder();
		$seg0_mobileResponsiveClasses.append("\n    ");
		$seg0_mobileResponsiveClasses.append(generateMobileResponsiveClassesForElement(parentModel, rendering_mode));
		$seg0_mobileResponsiveClasses.append("\n");

		mobileResponsiveClasses = new FaceValue($seg0_mobileResponsiveClasses.toString());
		$writer.append("\n");
		FaceValue fillPropertyClass;

		StringBuilder $seg1_fillPropertyClass = new StringBuilder();
		$seg1_fillPropertyClass.append("\n    ");
		$seg1_fillPropertyClass.append(generateFillPropertyClassesForFlexElements(element, parentModel));
		$seg1_fillPropertyClass.append("\n");

		fillPropertyClass = new FaceValue($seg1_fillPropertyClass.toString());
		//FragmentBegin
		$writer.append("\n<div data-element-id=\""); //No I18N
		$writer.append(escapeHtmlAttribute(elementId));
		$writer.append("\"  \n    data-element-type=\"image\"\n    class = \""); //No I18N
		$writer.append(trimContent(fillPropertyClass));
		$writer.append(" ");
		$writer.append(trimContent(mobileResponsiveClasses));
		$writer.append("\"\n    ");

		if(new FaceFilters(rendering_mode).equalExp(new FaceValue("canvas"))) //No I18N
		{
			$writer.append("\n        draggable=\"true\"\n    ");
		}

		$writer.append("\n    ");
		$writer.append(eventsMacro(new FaceValue(element.get("events")), rendering_mode)); //No I18N
		$writer.append("\n>\n    \n    ");

		if(new FaceFilters(new FaceValue(element.get("data").get("image_source"))).equalExp(new FaceValue("web_link"))) //No I18N
		{
			$writer.append("\n        <img class=\"zc-portal-img-elem\" src=\"");
			$writer.append(escapeHtmlAttribute(new FaceValue(element.get("data").get("web_url")))); //No I18N
			$writer.append("\" />\n    ");
		}
		else if(new FaceFilters(new FaceValue(element.get("data").get("image_source"))).equalExp(new FaceValue("profile_picture"))) //No I18N
		{
			$writer.append("\n        <img class=\"zc-portal-img-elem zc-portal-img-profile\" data-image-source=\"profile_picture\" />\n    ");
		}
		else
		{
			$writer.append("\n        <img class=\"zc-portal-img-elem\" src=\"");

			if(new FaceFilters(rendering_mode).equalExp(new FaceValue("canvas"))) //No I18N
			{
				$writer.append(escapeHtmlAttribute(new FaceValue(element.get("data").get("builder_src")))); //No I18N
			}
			else
			{
				$writer.append(escapeHtmlAttribute(new FaceValue(element.get("data").get("src")))); //No I18N
			}

			$writer.append("\" />\n    ");
		}

		$writer.append("\n\n    ");

		if(new FaceFilters(rendering_mode).equalExp(new FaceValue("canvas"))) //No I18N
		{
			$writer.append("\n        ");
			StringBuilder $seg2_ElementCSS = new StringBuilder();
			$seg2_ElementCSS.append("\n            <style type=\"text/css\">\n                [data-element-id=\""); //No I18N
			$seg2_ElementCSS.append(elementId);
			$seg2_ElementCSS.append("\"] {\n                    ");
			$seg2_ElementCSS.append(pluginLayoutMacro(new FaceValue(element.get("layout")), new FaceValue("layout"), new FaceValue(model.get("type")), parentModel)); //No I18N
			$seg2_ElementCSS.append("\n                }\n\n                [data-element-id=\""); //No I18N
			$seg2_ElementCSS.append(elementId);
			$seg2_ElementCSS.append("\"] .zc-portal-img-elem {\n                    ");
			$seg2_ElementCSS.append(pluginElementStateStyleMacro(new FaceValue("element-style"), model, new FaceValue("idle"), parentModel)); //No I18N
			$seg2_ElementCSS.append("\n                    ");
			$seg2_ElementCSS.append(pluginStyleMacro(new FaceValue(element.get("style").get("image")), new FaceValue("image-properties"), new FaceValue(model.get("type")))); //No I18N
			$seg2_ElementCSS.append("\n                }\n            </style>\n        "); //No I18N
			ElementCSS = new FaceValue($seg2_ElementCSS.toString());
			$writer.append("\n        ");
			$writer.append(trimContent(ElementCSS));
			$writer.append("\n    ");
		}

		$writer.append("\n\n</div>\n");
		//FragmentEnd
		$currentFile = "";
		$valueMap.put("fillProperyClass", fillPropertyClass); //No I18N
		$valueMap.put("elementId", elementId); //No I18N
		$valueMap.put("ElementCSS", ElementCSS); //No I18N
		$valueMap.put("mobileResponsiveClasses", mobileResponsiveClasses); //No I18N
		$valueMap.put("model", model); //No I18N
		$valueMap.put("parentModel", parentModel); //No I18N
		$valueMap.put("element", element); //No I18N

		$includeDepth--;
		return $writer.toString();
	}

	private String $inc_$_portal_element(Map<String, FaceValue> $valueMap)
	{

		$currentFile = "/designstudio/modules/portal/face/utils/portal_element"; //No I18N
		$includeDepth++;
		if($includeDepth > 50)
		{
			String oldFile = $currentFile;
			$currentFile = "";
			$includeDepth--;
			return "Error... Include Depth Exceeded in "+oldFile; //No I18N
		}
		StringBuilder $writer = new StringBuilder();
		StringBuilder $temp = new StringBuilder();

		FaceValue positionStyle = new FaceValue(new HashMap()); //No I18N
		$writer.append("\n");
		$currentFile = "";

		$includeDepth--;
		return $writer.toString();
	}

	private String $inc_$_ds_events(Map<String, FaceValue> $valueMap)
	{

		$currentFile = "/designstudio/core/face/utils/ds_events"; //No I18N
		$includeDepth++;
		if($includeDepth > 50)
		{
			String oldFile = $currentFile;
			$currentFile = "";
			$includeDepth--;
			return "Error... Include Depth Exceeded in "+oldFile; //No I18N
		}
		StringBuilder $writer = new StringBuilder();
		StringBuilder $temp = new StringBuilder();

		FaceValue positionStyle = new FaceValue(new HashMap()); //No I18N
		$writer.append("\n\n");
		$currentFile = "";

		$includeDepth--;
		return $writer.toString();
	}

	private String $inc_$_portal_forgot_password(Map<String, FaceValue> $valueMap)
	{

		FaceValue fillProperyClass = $valueMap.containsKey("fillProperyClass") ? $valueMap.get("fillProperyClass") : new FaceValue(); //No I18N
		FaceValue elementId = $valueMap.containsKey("elementId") ? $valueMap.get("elementId") : new FaceValue(); //No I18N
		FaceValue ElementCSS = $valueMap.containsKey("ElementCSS") ? $valueMap.get("ElementCSS") : new FaceValue(); //No I18N
		FaceValue mobileResponsiveClasses = $valueMap.containsKey("mobileResponsiveClasses") ? $valueMap.get("mobileResponsiveClasses") : new FaceValue(); //No I18N
		FaceValue model = $valueMap.containsKey("model") ? $valueMap.get("model") : new FaceValue(); //No I18N
		FaceValue parentModel = $valueMap.containsKey("parentModel") ? $valueMap.get("parentModel") : new FaceValue(); //No I18N
		FaceValue element = $valueMap.containsKey("element") ? $valueMap.get("element") : new FaceValue(); //No I18N
		//variable declaration end
		$currentFile = "/designstudio/modules/portal/face/portal_forgot_password"; //No I18N
		$includeDepth++;
		if($includeDepth > 50)
		{
			String oldFile = $currentFile;
			$currentFile = "";
			$includeDepth--;
			return "Error... Include Depth Exceeded in "+oldFile; //No I18N
		}
		StringBuilder $writer = new StringBuilder();
		StringBuilder $temp = new StringBuilder();

		FaceValue positionStyle = new FaceValue(new HashMap()); //No I18N

		StringBuilder $seg0_mobileResponsiveClasses = new StringBuilder();
		$seg0_mobileResponsiveClasses.append("\n    ");
		$seg0_mobileResponsiveClasses.append(generateMobileResponsiveClassesForElement(parentModel, rendering_mode));
		$seg0_mobileResponsiveClasses.append("\n");

		mobileResponsiveClasses = new FaceValue($seg0_mobileResponsiveClasses.toString());
		$writer.append("\n");
		FaceValue fillPropertyClass;

		StringBuilder $seg1_fillPropertyClass = new StringBuilder();
		$seg1_fillPropertyClass.append("\n    ");
		$seg1_fillPropertyClass.append(generateFillPropertyClassesForFlexElements(element, parentModel));
		$seg1_fillPropertyClass.append("\n");

		fillPropertyClass = new FaceValue($seg1_fillPropertyClass.toString());
		//FragmentBegin
		$writer.append("\n<div data-element-id=\""); //No I18N
		$writer.append(escapeHtmlAttribute(elementId));
		$writer.append("\" \n    data-element-type=\"forgot_password\" \n    class=\""); //No I18N
		$writer.append(trimContent(fillPropertyClass));
		$writer.append(" ");
		$writer.append(trimContent(mobileResponsiveClasses));
		$writer.append("\"\n    ");

		if(new FaceFilters(rendering_mode).equalExp(new FaceValue("canvas"))) //No I18N
		{
			$writer.append("\n        draggable=\"true\"\n    ");
		}

		$writer.append("\n>\n    ");

		if(new FaceFilters(rendering_mode).equalExp(new FaceValue("canvas"))) //No I18N
		{
			$writer.append("\n    <div class=\"zc-dem-signin-container\">\n        <div class=\"zc-dem-portal-form-wrap\">\n            <div class=\"\">\n                <div>\n                    <p id=\"headtitle\" class=\"zc-ds-form-title zc-mb-30\" style=\"font-family: ");
			$writer.append(escapeHtmlAttribute(new FaceValue(element.get("typography").get("font").get("family")))); //No I18N
			$writer.append("; color: ");
			$writer.append(escapeHtmlAttribute(new FaceValue(element.get("typography").get("font").get("title_text_color")))); //No I18N
			$writer.append("\">Reset Password</p>\n                </div>\n                <p class=\"head_info\">Enter your registered email address to change your account password.</p>\n                <form class=\"zc-dem-sign-form-wrap\">\n                    <input type=\"email\" class=\"zc-dem-signin-mail zc-ds-input-elem\" placeholder=\"Email Address\" id=\"login_id\"/>\n                    <span class=\"error-message\">This field cannot be left empty</span>  \n                    <button type=\"submit\" class=\"btn\" disabled>Next</button>\n                </form>\n                <a style=\"display:none;\" href=\"#\"></a>\n            </div>\n            <div style=\"display: none;\">\n                <a\n                    class=\"zc-dem-forgotlink zc-portal-form-link-text-color-selector zc-portal-form-link-underline-selector\"></a>\n            </div>\n        </form>\n    </div>\n</div>\n    ");
		}
		else if(new FaceFilters(rendering_mode).equalExp(new FaceValue("live"))) //No I18N
		{
			$writer.append("\n        <div id=\"resetpwPage\" class=\"\">\n            <div class=\"portaliframe\"><iframe class=\"resetiframe\" id=\"resetpwdFrame\" name=\"zohoiam\" frameborder=\"0\" scrolling=\"no\" src=\"$forgotPassURL\"></iframe></div>\n            <div class=\"btn-link\"><a href=\"$loginURL\" class=\"portalbacktologin\">$backToSignInMessage</a></div>\n        </div>\n    ");
		}

		$writer.append("\n\n    ");

		if(new FaceFilters(rendering_mode).equalExp(new FaceValue("canvas"))) //No I18N
		{
			$writer.append("\n        ");
			StringBuilder $seg2_ElementCSS = new StringBuilder();
			$seg2_ElementCSS.append("\n            <style type=\"text/css\">\n                [data-element-id=\""); //No I18N
			$seg2_ElementCSS.append(elementId);
			$seg2_ElementCSS.append("\"] {\n                    ");
			$seg2_ElementCSS.append(pluginElementStateStyleMacro(new FaceValue("element-style"), model, new FaceValue("idle"), parentModel)); //No I18N
			$seg2_ElementCSS.append("\n                    ");
			$seg2_ElementCSS.append(pluginLayoutMacro(new FaceValue(element.get("layout")), new FaceValue("layout"), new FaceValue(model.get("type")), parentModel)); //No I18N
			$seg2_ElementCSS.append("\n                }\n\n                [data-element-id=\""); //No I18N
			$seg2_ElementCSS.append(elementId);
			$seg2_ElementCSS.append("\"] .zc-ds-form-title {\n                    ");

			if(new FaceValue(element.get("style").get("typography")).parseBooleanValue())
			{
				$seg2_ElementCSS.append("\n                        ");

				if(new FaceValue(element.get("style").get("typography").get("font")).parseBooleanValue() && new FaceValue(element.get("style").get("typography").get("font").get("family")).parseBooleanValue())
				{
					$seg2_ElementCSS.append("\n                            font-family: ");
					$seg2_ElementCSS.append(new FaceValue(element.get("style").get("typography").get("font").get("family"))); //No I18N
					$seg2_ElementCSS.append(";\n                        ");
				}

				$seg2_ElementCSS.append("\n                        ");
				$seg2_ElementCSS.append(pluginIAMStyleMacro(new FaceValue(element.get("style").get("typography").get("heading")), new FaceValue("color"), new FaceValue("color"))); //No I18N
				$seg2_ElementCSS.append("\n                    ");
			}

			$seg2_ElementCSS.append("\n                }\n\n                [data-element-id=\""); //No I18N
			$seg2_ElementCSS.append(elementId);
			$seg2_ElementCSS.append("\"] .head_info {\n                    ");

			if(new FaceValue(element.get("style").get("typography")).parseBooleanValue())
			{
				$seg2_ElementCSS.append("\n                        ");

				if(new FaceValue(element.get("style").get("typography").get("font")).parseBooleanValue() && new FaceValue(element.get("style").get("typography").get("font").get("family")).parseBooleanValue())
				{
					$seg2_ElementCSS.append("\n                            font-family: ");
					$seg2_ElementCSS.append(new FaceValue(element.get("style").get("typography").get("font").get("family"))); //No I18N
					$seg2_ElementCSS.append(";\n                        ");
				}

				$seg2_ElementCSS.append("\n                        ");
				$seg2_ElementCSS.append(pluginIAMStyleMacro(new FaceValue(element.get("style").get("typography").get("body")), new FaceValue("color"), new FaceValue("color"))); //No I18N
				$seg2_ElementCSS.append("\n                    ");
			}

			$seg2_ElementCSS.append("\n                }\n\n                [data-element-id=\""); //No I18N
			$seg2_ElementCSS.append(elementId);
			$seg2_ElementCSS.append("\"] input {\n                    ");
			$seg2_ElementCSS.append(pluginIAMStyleMacro(new FaceValue(element.get("style").get("field")), new FaceValue("field"))); //No I18N
			$seg2_ElementCSS.append("\n                }\n\n                [data-element-id=\""); //No I18N
			$seg2_ElementCSS.append(elementId);
			$seg2_ElementCSS.append("\"] input::placeholder {\n                    ");

			if(new FaceValue(element.get("style").get("field")).parseBooleanValue())
			{
				$seg2_ElementCSS.append("\n                        ");
				$seg2_ElementCSS.append(pluginIAMStyleMacro(new FaceValue(element.get("style").get("field").get("placeholder")), new FaceValue("color"), new FaceValue("color"))); //No I18N
				$seg2_ElementCSS.append("\n                    ");
			}

			$seg2_ElementCSS.append("\n                }\n\n                [data-element-id=\""); //No I18N
			$seg2_ElementCSS.append(elementId);
			$seg2_ElementCSS.append("\"] button,\n                [data-element-id=\""); //No I18N
			$seg2_ElementCSS.append(elementId);
			$seg2_ElementCSS.append("\"] button:hover {\n                    ");
			$seg2_ElementCSS.append(pluginIAMStyleMacro(new FaceValue(element.get("style").get("button")), new FaceValue("button"))); //No I18N
			$seg2_ElementCSS.append("\n                }\n            </style>\n        "); //No I18N
			ElementCSS = new FaceValue($seg2_ElementCSS.toString());
			$writer.append("\n        ");
			$writer.append(trimContent(ElementCSS));
			$writer.append("\n    ");
		}

		$writer.append("\n\n</div>\n\n");
		//FragmentEnd
		$currentFile = "";
		$valueMap.put("fillProperyClass", fillPropertyClass); //No I18N
		$valueMap.put("elementId", elementId); //No I18N
		$valueMap.put("ElementCSS", ElementCSS); //No I18N
		$valueMap.put("mobileResponsiveClasses", mobileResponsiveClasses); //No I18N
		$valueMap.put("model", model); //No I18N
		$valueMap.put("parentModel", parentModel); //No I18N
		$valueMap.put("element", element); //No I18N

		$includeDepth--;
		return $writer.toString();
	}

	private static String escapeHtmlAttribute(Object value)
	{
		String text = String.valueOf(value);
		StringBuilder out = new StringBuilder(text.length());
		for(int i = 0; i < text.length(); i++)
		{
			char c = text.charAt(i);
			switch(c)
			{
				case '&': out.append("&amp;"); break; //No I18N
				case '<': out.append("&lt;"); break; //No I18N
				case '>': out.append("&gt;"); break; //No I18N
				case '"': out.append("&quot;"); break; //No I18N
				case '\'': out.append("&#39;"); break; //No I18N
				default: out.append(c);
			}
		}
		return out.toString();
	}

}
