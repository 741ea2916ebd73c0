package com.zoho.creator.designstudio.face.templates.editor.portal;

import com.zoho.face.runtime.FaceFilters;
import com.zoho.face.runtime.FaceTemplate;
import com.zoho.face.runtime.FaceValue;

import java.util.HashMap;
import java.util.Map;

/*
 * Private include helpers that build CSS and markup fragments for portal elements,
 * such as buttons, fields, padding, box shadows, icons and menu items.
 */
public class portal_container implements FaceTemplate {
   String $currentFile = "portal_container";
   int $includeDepth = 0;
   FaceValue rendering_mode;

   private String $inc_$_plugin_iam_button(Map<String, FaceValue> $context) {

         FaceValue element_style = $context.containsKey("elementStyle") ? $context.get("elementStyle") : new FaceValue();
         $currentFile = "/designstudio/modules/portal/face/utils/plugin_iam_button";
         if(++$includeDepth > 50){
            String file = $currentFile;
            $currentFile = "";
            --$includeDepth;
            return "Error... Include Depth Exceeded in " + file;
         }
         StringBuilder $scriptlet = new StringBuilder();

         StringBuilder $temp = new StringBuilder();
         FaceValue value_container = new FaceValue(new HashMap());

         value_container = new FaceValue(element_style.get("text"));
         $scriptlet.append(pluginIAMStyleMacro(value_container, new FaceValue("color"), new FaceValue("color")));
         $scriptlet.append("\n");
         if((new FaceValue(element_style.get("background")).parseBooleanValue()) && new FaceValue(element_style.get("background").get("color")).parseBooleanValue())
         {
            $scriptlet.append("\n    ");
            value_container = new FaceValue(element_style.get("background"));
            $scriptlet.append(pluginIAMStyleMacro(value_container, new FaceValue("color"), new FaceValue("background-color")));
            $scriptlet.append("\n");
         }
         else
         {
            $scriptlet.append("\n    background-color:transparent;\n");
         }
         $scriptlet.append("\n");
         if(new FaceValue(element_style.get("border")).parseBooleanValue() && new FaceValue(element_style.get("border").get("color")).parseBooleanValue())
         {
            $scriptlet.append("\n    ");
            value_container = new FaceValue(element_style.get("border"));
            $scriptlet.append(pluginIAMStyleMacro(value_container, new FaceValue("color"), new FaceValue("border-color")));
            $scriptlet.append("\n");
         }
         else
         {
            $scriptlet.append("\n    background-color:transparent;\n");
         }
         $scriptlet.append("\n\n");

         $currentFile = "";
         $context.put("elementStyle", element_style);
         --$includeDepth;
         return $scriptlet.toString();
   }

   private String $inc_$_plugin_iam_color(Map<String, FaceValue> $context) {

         FaceValue styleProperty = $context.containsKey("styleProperty") ? $context.get("styleProperty") : new FaceValue();
         FaceValue element_style = $context.containsKey("elementStyle") ? $context.get("elementStyle") : new FaceValue();
         $currentFile = "/designstudio/modules/portal/face/utils/plugin_iam_color";
         if(++$includeDepth > 50){
            String file = $currentFile;
            $currentFile = "";
            --$includeDepth;
            return "Error... Include Depth Exceeded in " + file;
         }
         StringBuilder $scriptlet = new StringBuilder();

         StringBuilder $temp = new StringBuilder();
         FaceValue value_container = new FaceValue(new HashMap());

         if(new FaceValue(element_style.get("color")).parseBooleanValue() && styleProperty.parseBooleanValue()){
            $scriptlet.append("\n    ");
            $scriptlet.append(styleProperty);
            $scriptlet.append(": ");
            $scriptlet.append(new FaceValue(element_style.get("color")));
            $scriptlet.append(";");
            $scriptlet.append("\n");
         }
         $scriptlet.append("\n");

         $currentFile = "";
         $context.put("styleProperty", styleProperty);
         $context.put("elementStyle", element_style);
         --$includeDepth;
         return $scriptlet.toString();
   }

   private String $inc_$_plugin_iam_field(Map<String, FaceValue> $context) {

         FaceValue element_style = $context.containsKey("elementStyle") ? $context.get("elementStyle") : new FaceValue();
         $currentFile = "/designstudio/modules/portal/face/utils/plugin_iam_field";
         if(++$includeDepth > 50){
            String file = $currentFile;
            $currentFile = "";
            --$includeDepth;
            return "Error... Include Depth Exceeded in " + file;
         }
         StringBuilder $scriptlet = new StringBuilder();

         StringBuilder $temp = new StringBuilder();
         FaceValue value_container = new FaceValue(new HashMap());

         if((new FaceValue(element_style.get("background")).parseBooleanValue()) && new FaceValue(element_style.get("background").get("color")).parseBooleanValue())
         {
            $scriptlet.append("\n    ");
            value_container = new FaceValue(element_style.get("background"));
            $scriptlet.append(pluginIAMStyleMacro(value_container, new FaceValue("color"), new FaceValue("background-color")));
            $scriptlet.append("\n");
         }
         else
         {
            $scriptlet.append("\n    background-color:transparent;\n");
         }
         $scriptlet.append("\n");
         if(new FaceValue(element_style.get("border")).parseBooleanValue() && new FaceValue(element_style.get("border").get("color")).parseBooleanValue())
         {
            $scriptlet.append("\n    ");
            value_container = new FaceValue(element_style.get("border"));
            $scriptlet.append(pluginIAMStyleMacro(value_container, new FaceValue("color"), new FaceValue("border-color")));
            $scriptlet.append("\n");
         }
         else
         {
            $scriptlet.append("\n    background-color:transparent;\n");
         }
         $scriptlet.append("\n");
         if(new FaceValue(element_style.get("value")).parseBooleanValue()&& new FaceValue(element_style.get("value").get("color")).parseBooleanValue())
         {
            $scriptlet.append("\n    ");
            value_container = new FaceValue(element_style.get("value"));
            $scriptlet.append(pluginIAMStyleMacro(value_container, new FaceValue("color"), new FaceValue("color")));
            $scriptlet.append("\n");
         }
         $scriptlet.append("\n");

         $currentFile = "";
         $context.put("elementStyle", element_style);
         --$includeDepth;
         return $scriptlet.toString();
   }

   private String $inc_$_ds_plugin_padding(Map<String, FaceValue> $context) {

         FaceValue state_style = $context.containsKey("stateStyle") ? $context.get("stateStyle") : new FaceValue();
         $currentFile = "/designstudio/core/face/utils/ds_plugin_padding";
         if(++$includeDepth > 50){
            String file = $currentFile;
            $currentFile = "";
            --$includeDepth;
            return "Error... Include Depth Exceeded in " + file;
         }
         StringBuilder $scriptlet = new StringBuilder();

         StringBuilder $temp = new StringBuilder();
         FaceValue value_container = new FaceValue(new HashMap());

         if(new FaceValue(state_style.get("is_even")).parseBooleanValue()){
            $scriptlet.append("\n    ");
            if((new FaceValue(state_style.get("value")).parseBooleanValue()) && new FaceFilters(new FaceValue(state_style.get("value"))).notEqualExp(new FaceValue("")) && (new FaceValue(state_style.get("unit")).parseBooleanValue()) && new FaceFilters(new FaceValue(state_style.get("unit"))).notEqualExp(new FaceValue("")))
            {
               $scriptlet.append("\n        padding:");
               $scriptlet.append(new FaceValue(state_style.get("value")));
               $scriptlet.append(new FaceValue(state_style.get("unit")));
               $scriptlet.append(";\n    ");
            }
            $scriptlet.append("\n");
         }
         else{
            $scriptlet.append("\n    ");
            if((new FaceValue(state_style.get("top").get("value")).parseBooleanValue()) && new FaceFilters(new FaceValue(state_style.get("top").get("value"))).notEqualExp(new FaceValue("")) && (new FaceValue(state_style.get("top").get("unit")).parseBooleanValue()) && new FaceFilters(new FaceValue(state_style.get("top").get("unit"))).notEqualExp(new FaceValue("")))
            {
               $scriptlet.append("\n        padding-block-start:");
               $scriptlet.append(new FaceValue(state_style.get("top").get("value")));
               $scriptlet.append(new FaceValue(state_style.get("top").get("unit")));
               $scriptlet.append(";\n    ");
            }
            $scriptlet.append("\n    ");
            if((new FaceValue(state_style.get("right").get("value")).parseBooleanValue()) && new FaceFilters(new FaceValue(state_style.get("right").get("value"))).notEqualExp(new FaceValue("")) && (new FaceValue(state_style.get("right").get("unit")).parseBooleanValue()) && new FaceFilters(new FaceValue(state_style.get("right").get("unit"))).notEqualExp(new FaceValue("")))
            {
               $scriptlet.append("\n        padding-inline-end:");
               $scriptlet.append(new FaceValue(state_style.get("right").get("value")));
               $scriptlet.append(new FaceValue(state_style.get("right").get("unit")));
               $scriptlet.append(";\n    ");
            }
            $scriptlet.append("\n    ");
            if((new FaceValue(state_style.get("bottom").get("value")).parseBooleanValue()) && new FaceFilters(new FaceValue(state_style.get("bottom").get("value"))).notEqualExp(new FaceValue("")) && (new FaceValue(state_style.get("bottom").get("unit")).parseBooleanValue()) && new FaceFilters(new FaceValue(state_style.get("bottom").get("unit"))).notEqualExp(new FaceValue("")))
            {
               $scriptlet.append("\n        padding-block-end:");
               $scriptlet.append(new FaceValue(state_style.get("bottom").get("value")));
               $scriptlet.append(new FaceValue(state_style.get("bottom").get("unit")));
               $scriptlet.append(";\n    ");
            }
            $scriptlet.append("\n    ");
            if((new FaceValue(state_style.get("left").get("value")).parseBooleanValue()) && new FaceFilters(new FaceValue(state_style.get("left").get("value"))).notEqualExp(new FaceValue("")) && (new FaceValue(state_style.get("left").get("unit")).parseBooleanValue()) && new FaceFilters(new FaceValue(state_style.get("left").get("unit"))).notEqualExp(new FaceValue("")))
            {
               $scriptlet.append("\n        padding-inline-start:");
               $scriptlet.append(new FaceValue(state_style.get("left").get("value")));
               $scriptlet.append(new FaceValue(state_style.get("left").get("unit")));
               $scriptlet.append(";\n    ");
            }
            $scriptlet.append("\n");
         }

         $currentFile = "";
         $context.put("stateStyle", state_style);
         --$includeDepth;
         return $scriptlet.toString();
   }

   private String $inc_$_ds_plugin_box_shadow(Map<String, FaceValue> $context) {

         FaceValue state_style = $context.containsKey("stateStyle") ? $context.get("stateStyle") : new FaceValue();
         $currentFile = "/designstudio/core/face/utils/ds_plugin_box_shadow";
         if(++$includeDepth > 50){
            String file = $currentFile;
            $currentFile = "";
            --$includeDepth;
            return "Error... Include Depth Exceeded in " + file;
         }
         StringBuilder $scriptlet = new StringBuilder();

         StringBuilder $temp = new StringBuilder();
         FaceValue value_container = new FaceValue(new HashMap());

         if(new FaceFilters(new FaceValue(state_style.get("preset"))).equalExp(new FaceValue("")))
         {
            $scriptlet.append(" \n    box-shadow: none;\n");
         }
         else if(new FaceValue(state_style.get("x_offset")).parseBooleanValue() && new FaceValue(state_style.get("y_offset")).parseBooleanValue() && new FaceValue(state_style.get("blur")).parseBooleanValue() && new FaceValue(state_style.get("scale")).parseBooleanValue() && new FaceValue(state_style.get("color")).parseBooleanValue())
         {
            $scriptlet.append("\n    box-shadow: ");
            $scriptlet.append(new FaceValue(state_style.get("x_offset")));
            $scriptlet.append("px ");
            $scriptlet.append(new FaceValue(state_style.get("y_offset")));
            $scriptlet.append("px ");
            $scriptlet.append(new FaceValue(state_style.get("blur")));
            $scriptlet.append("px ");
            $scriptlet.append(new FaceValue(state_style.get("scale")));
            $scriptlet.append("px ");
            $scriptlet.append(new FaceValue(state_style.get("color")));
            $scriptlet.append(";\n");
         }

         $currentFile = "";
         $context.put("stateStyle", state_style);
         --$includeDepth;
         return $scriptlet.toString();
   }

   private String $inc_$_ds_icon(Map<String, FaceValue> $context) {

         FaceValue fillProperyClass = $context.containsKey("fillProperyClass") ? $context.get("fillProperyClass") : new FaceValue();
         FaceValue elementId = $context.containsKey("elementId") ? $context.get("elementId") : new FaceValue();
         FaceValue ElementCSS = $context.containsKey("ElementCSS") ? $context.get("ElementCSS") : new FaceValue();
         FaceValue mobileResponsiveClasses = $context.containsKey("mobileResponsiveClasses") ? $context.get("mobileResponsiveClasses") : new FaceValue();
         FaceValue model = $context.containsKey("model") ? $context.get("model") : new FaceValue();
         FaceValue parentModel = $context.containsKey("parentModel") ? $context.get("parentModel") : new FaceValue();
         FaceValue element = $context.containsKey("element") ? $context.get("element") : new FaceValue();
         $currentFile = "/designstudio/core/face/ds_icon";
         if(++$includeDepth > 50){
            String file = $currentFile;
            $currentFile = "";
            --$includeDepth;
            return "Error... Include Depth Exceeded in " + file;
         }
         StringBuilder $scriptlet = new StringBuilder();

         StringBuilder $temp = new StringBuilder();
         FaceValue value_container = new FaceValue(new HashMap());

         $temp = new StringBuilder();
         $temp.append("\n    ");
         $temp.append(generateMobileResponsiveClassesForElement(parentModel, rendering_mode));
         $temp.append("\n");
         value_container = new FaceValue($temp.toString());
         mobileResponsiveClasses = value_container;
         $scriptlet.append("\n");
         $temp = new StringBuilder();
         $temp.append("\n    ");
         $temp.append(generateFillPropertyClassesForFlexElements(element, parentModel));
         $temp.append("\n");
         value_container = new FaceValue($temp.toString());
         fillProperyClass = value_container;
         $scriptlet.append("\n<div data-element-id=\"");
         $scriptlet.append(elementId);
         $scriptlet.append("\" \n  data-element-type=\"icon\" \n  class=\"zc-flex ");
         $scriptlet.append(trimContent(fillProperyClass));
         $scriptlet.append(" ");
         $scriptlet.append(trimContent(mobileResponsiveClasses));
         $scriptlet.append(" ");
         if(new FaceValue(element.get("style").get("is_active")).parseBooleanValue())
         {
            $scriptlet.append(" active");
         }
         $scriptlet.append("\"\n  ");
         if(new FaceFilters(rendering_mode).equalExp(new FaceValue("canvas")))
         {
            $scriptlet.append("\n        draggable=\"true\"\n  ");
         }
         $scriptlet.append("\n  ");
         $scriptlet.append(eventsMacro(new FaceValue(element.get("events")), rendering_mode));
         $scriptlet.append("\n>\n    ");
         if(new FaceFilters(rendering_mode).equalExp(new FaceValue("canvas")))
         {
            $scriptlet.append("\n        ");
            $temp = new StringBuilder();
            $temp.append("\n            <style type=\"text/css\">\n                [data-element-id=\"");
            $temp.append(elementId);
            $temp.append("\"] {\n                    ");
            $temp.append(pluginElementStateStyleMacro(new FaceValue("element-style"), model, new FaceValue("idle"), parentModel));
            $temp.append("\n                    ");
            $temp.append(pluginLayoutMacro(new FaceValue(element.get("layout")), new FaceValue("layout"), new FaceValue(model.get("type")), parentModel));
            $temp.append("\n                }\n            </style>\n        ");
            value_container = new FaceValue($temp.toString());
            ElementCSS = value_container;
            $scriptlet.append("\n        ");
            $scriptlet.append(trimContent(ElementCSS));
            $scriptlet.append("\n    ");
         }
         $scriptlet.append("\n\n    <i class=\"");
         if(new FaceValue(element.get("style").get("font").get("awesome")).parseBooleanValue() && new FaceFilters(new FaceValue(element.get("style").get("font").get("awesome"))).equalExp(new FaceValue("solid")))
         {
            $scriptlet.append(" zc-li-solid ");
         }
         else
         {
            $scriptlet.append(" zc-li-outline ");
         }
         $scriptlet.append(" ");
         value_container = new FaceFilters(new FaceValue(element.get("data").get("content"))).escHtml(new FaceValue[0]).toFaceValue();
         $scriptlet.append(value_container);
         $scriptlet.append(" \"></i>\n</div>\n");

         $currentFile = "";
         $context.put("fillProperyClass", fillProperyClass);
         $context.put("elementId", elementId);
         $context.put("ElementCSS", ElementCSS);
         $context.put("mobileResponsiveClasses", mobileResponsiveClasses);
         $context.put("model", model);
         $context.put("parentModel", parentModel);
         $context.put("element", element);
         --$includeDepth;
         return $scriptlet.toString();
   }

   private String $inc_$_ds_base_element(Map<String, FaceValue> $context) {

         $currentFile = "/designstudio/core/face/ds_base_element";
         if(++$includeDepth > 50){
            String file = $currentFile;
            $currentFile = "";
            --$includeDepth;
            return "Error... Include Depth Exceeded in " + file;
         }
         StringBuilder $scriptlet = new StringBuilder();

         StringBuilder $temp = new StringBuilder();
         FaceValue value_container = new FaceValue(new HashMap());

         $currentFile = "";
         --$includeDepth;
         return $scriptlet.toString();
   }

   private String $inc_$_portal_menuitem(Map<String, FaceValue> $context) {

         FaceValue elementId = $context.containsKey("elementId") ? $context.get("elementId") : new FaceValue();
         FaceValue ElementCSS = $context.containsKey("ElementCSS") ? $context.get("ElementCSS") : new FaceValue();
         FaceValue model = $context.containsKey("model") ? $context.get("model") : new FaceValue();
         FaceValue parentModel = $context.containsKey("parentModel") ? $context.get("parentModel") : new FaceValue();
         FaceValue element = $context.containsKey("element") ? $context.get("element") : new FaceValue();
         $currentFile = "/designstudio/modules/portal/face/portal_menuitem";
         if(++$includeDepth > 50){
            String file = $currentFile;
            $currentFile = "";
            --$includeDepth;
            return "Error... Include Depth Exceeded in " + file;
         }
         StringBuilder $scriptlet = new StringBuilder();

         StringBuilder $temp = new StringBuilder();
         FaceValue value_container = new FaceValue(new HashMap());

         $scriptlet.append("<li class=\"zc-portal-menuitem-container zc-flex\" data-element-id=\"");
         $scriptlet.append(elementId);
         $scriptlet.append("\" data-element-type=\"menu_item\"\n   >\n\n    <a data-element-url=\"");
         $scriptlet.append(new FaceFilters(new FaceValue(element.get("data").get("link_url"))).escHtml(new FaceValue[0]).toFaceValue());
         $scriptlet.append("\" data-component-id=\"");
         $scriptlet.append(new FaceValue(element.get("data").get("component_id")));
         $scriptlet.append("\"\n        class=\"zc-portal-menuitem-text ");
         if(new FaceValue(element.get("style").get("is_active")).parseBooleanValue())
         {
            $scriptlet.append(" active ");
         }
         $scriptlet.append(" \" ");
         if(new FaceFilters(rendering_mode).equalExp(new FaceValue("canvas")))
         {
            $scriptlet.append(" onclick=\"return false;\" ");
         }
         $scriptlet.append(" \n        ");
         if(new FaceFilters(new FaceValue(element.get("data").get("link_url"))).equalExp(new FaceValue("/")))
         {
            $scriptlet.append(" href=\"/\" ");
         }
         else
         {
            $scriptlet.append(" href=\"/");
            $scriptlet.append(new FaceFilters(new FaceValue(element.get("data").get("link_url"))).escHtml(new FaceValue[0]).toFaceValue());
            $scriptlet.append("\" ");
         }
         $scriptlet.append(" tabindex=\"1\">\n\n        ");
         if(new FaceFilters(rendering_mode).equalExp(new FaceValue("canvas")))
         {
            $scriptlet.append("\n            \n            <style type=\"text/css\">\n                ");
            $temp = new StringBuilder();
            $temp.append("\n                    ");
            $temp.append(generateCSSForListElement(new FaceValue(element.get("layout")), model, elementId, new FaceValue(model.get("type")), new FaceValue("idle")));
            $temp.append("\n                    ");
            $temp.append(generateCSSForListElement(new FaceValue(""), model, elementId, new FaceValue(model.get("type")), new FaceValue("hover")));
            $temp.append("\n                    ");
            $temp.append(generateCSSForListElement(new FaceValue(""), model, elementId, new FaceValue(model.get("type")), new FaceValue("active")));
            $temp.append("\n                    li[data-element-id=\"");
            $temp.append(elementId);
            $temp.append("\"] {\n                        ");
            $temp.append(pluginLayoutMacro(new FaceValue(element.get("layout")), new FaceValue("layout"), new FaceValue(model.get("type")), parentModel));
            $temp.append("\n                    }\n                ");
            value_container = new FaceValue($temp.toString());
            ElementCSS = value_container;
            $scriptlet.append("\n                ");
            $scriptlet.append(trimContent(ElementCSS));
            $scriptlet.append("\n            </style>\n            \n        ");
         }
         $scriptlet.append("\n\n            ");
         if(new FaceValue(element.get("data").get("has_icon")).parseBooleanValue())
         {
            $scriptlet.append("\n                <span><i></i></span>\n            ");
         }
         $scriptlet.append("\n            <span ");
         if(new FaceFilters(rendering_mode).equalExp(new FaceValue("canvas")))
         {
            $scriptlet.append(" data-editor=\"true\" ");
         }
         $scriptlet.append(" > \n                ");
         value_container = new FaceFilters(new FaceValue(element.get("data").get("display_name"))).escHtml(new FaceValue[0]).toFaceValue();
         $scriptlet.append(value_container);
         $scriptlet.append(" \n            </span>\n    </a>\n</li>\n    \n");
         $scriptlet.append("\n");

         $currentFile = "";
         $context.put("elementId", elementId);
         $context.put("ElementCSS", ElementCSS);
         $context.put("model", model);
         $context.put("parentModel", parentModel);
         $context.put("element", element);
         --$includeDepth;
         return $scriptlet.toString();
   }

}
