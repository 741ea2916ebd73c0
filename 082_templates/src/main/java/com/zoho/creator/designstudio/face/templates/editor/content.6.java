package com.zoho.creator.designstudio.face.templates.editor;
import com.zoho.face.compiler.exceptions.ExceededMaxIterationsException;
import com.zoho.face.runtime.FaceFilters;
import com.zoho.face.runtime.FaceTemplate;
import com.zoho.face.runtime.FaceValue;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class content implements FaceTemplate {
    String $currentFile = "content";
    int $includeDepth = 0;
    FaceValue rendering_mode;
    FaceValue content;

    private String $inc_$_contentxycoordinates_zs__7(Map<String, FaceValue> __macroArgs) {
// param mapping 
FaceValue elementId = __macroArgs.containsKey("elementId") ? __macroArgs.get("elementId") : new FaceValue();
FaceValue ElementCSS = __macroArgs.containsKey("ElementCSS") ? __macroArgs.get("ElementCSS") : new FaceValue();
FaceValue boxElement = __macroArgs.containsKey("boxElement") ? __macroArgs.get("boxElement") : new FaceValue();
FaceValue context = __macroArgs.containsKey("context") ? __macroArgs.get("context") : new FaceValue();
FaceValue model = __macroArgs.containsKey("model") ? __macroArgs.get("model") : new FaceValue();
FaceValue element = __macroArgs.containsKey("element") ? __macroArgs.get("element") : new FaceValue();

		$currentFile =  "content-xycoordinates";
		$includeDepth++;
		if($includeDepth > 50){
			String errFile = $currentFile;
			$currentFile = "";
			$includeDepth--;
			return "Error... Include Depth Exceeded in "+errFile;
		}
    StringBuilder __buf = new StringBuilder();
    StringBuilder __buf2 = new StringBuilder();

    Map<String, FaceValue> __ctx = new HashMap<String, FaceValue>();
    FaceValue __zforloop = new FaceValue(__ctx);
__buf.append("\n");
__buf.append("<div data-element-id=\"");
__buf.append(elementId);
__buf.append("\" \n  data-element-type=\"xycoordinates\" \n  class=\"zc-portal-canvas-container\"\n  ");
if(new FaceFilters(rendering_mode).equalExp(new FaceValue("canvas"))){
__buf.append("\n        draggable=\"true\"\n  ");
}
__buf.append("\n  ");
__buf.append(eventsMacro(new FaceValue(element.get("events")),rendering_mode));
__buf.append("\n>\n    ");
if(new FaceFilters(rendering_mode).equalExp(new FaceValue("canvas"))){
__buf.append("\n        ");
__buf2 = __buf;
__buf = new StringBuilder();
__buf.append("\n            <style type=\"text/css\">\n                [data-element-id=\"");
__buf.append(elementId);
__buf.append("\"] {\n                    ");
__buf.append(pluginElementStateStyleMacro(new FaceValue(element.get("style")),new FaceValue("element-style"),new FaceValue(model.get("type"))));
__buf.append("\n                    ");
__buf.append(pluginLayoutMacro(new FaceValue(element.get("layout")),new FaceValue("layout"),new FaceValue(model.get("type"))));
__buf.append("\n                }\n            </style>\n        ");
ElementCSS = new FaceValue(__buf.toString());
__buf = __buf2;
__buf.append("\n        ");
__buf.append(trimContent(ElementCSS));
__buf.append("\n    ");
}
__buf.append("\n    \n    ");
__zforloop.put("length", 0);
if(new FaceValue(model.get("elements")).isList())
{
    List __zforlist = new FaceValue(model.get("elements")). toList();
	int __zforCount = 0;
    int __zforlistsize = __zforlist.size() ;
    int __zforstart = 0;
    int __zforend = __zforlistsize;
    int __zforNav = (__zforend - __zforstart + 1 - 1) / 1; 
    for(int __zi = __zforstart; __zi < __zforlist.size(); __zi++){
    	if(__zforNav > 2000){
    		throw(new ExceededMaxIterationsException("model",__zforNav,$currentFile));
    	}
    	__zforloop.put("length", __zforNav);
    	__zforloop.put("index0",__zforCount);
    	__zforloop.put("rindex",__zforNav - __zforCount);
    	__zforloop.put("index",++__zforCount);
    	__zforloop.put("rindex0",__zforNav - __zforCount);
    	__zforloop.put("first",__zforCount == 1);
    	__zforloop.put("last",__zforCount == __zforNav);
    	__zforloop.put("odd",__zforCount%2 != 0);
    	__zforloop.put("even",__zforCount%2 == 0);
    	boxElement = new FaceValue(__zforlist.get(__zi));
__buf.append("\n      ");
__buf.append(contentMacro(boxElement,content,context));
__buf.append("\n    ");
}	
}
    Map<String, FaceValue> __zmacroctx = new HashMap<String, FaceValue>();
    FaceValue  __zmacroloop = new FaceValue( __zmacroctx);
__buf.append("\n</div>\n");
		$currentFile = "";
__macroArgs.put("elementId",elementId);
__macroArgs.put("ElementCSS",ElementCSS);
__macroArgs.put("boxElement",boxElement);
__macroArgs.put("context",context);
__macroArgs.put("model",model);
__macroArgs.put("element",element);
$includeDepth--;
return __buf.toString();
    }
private String $inc_$_contentimage_zs__7(Map<String, FaceValue> __macroArgs) {
// param mapping 
FaceValue elementId = __macroArgs.containsKey("elementId") ? __macroArgs.get("elementId") : new FaceValue();
FaceValue ElementCSS = __macroArgs.containsKey("ElementCSS") ? __macroArgs.get("ElementCSS") : new FaceValue();
FaceValue model = __macroArgs.containsKey("model") ? __macroArgs.get("model") : new FaceValue();
FaceValue element = __macroArgs.containsKey("element") ? __macroArgs.get("element") : new FaceValue();

		$currentFile =  "content-image";
		$includeDepth++;
		if($includeDepth > 50){
			String errFile = $currentFile;
			$currentFile = "";
			$includeDepth--;
			return "Error... Include Depth Exceeded in "+errFile;
		}
    StringBuilder __buf = new StringBuilder();
    StringBuilder __buf2 = new StringBuilder();

    Map<String, FaceValue> __ctx = new HashMap<String, FaceValue>();
    FaceValue __zforloop = new FaceValue(__ctx);
__buf.append("<div data-element-id=\"");
__buf.append(elementId);
__buf.append("\"  \n    data-element-type=\"image\"\n    ");
if(new FaceFilters(rendering_mode).equalExp(new FaceValue("canvas"))){
__buf.append("\n        draggable=\"true\"\n    ");
}
__buf.append("\n    ");
__buf.append(eventsMacro(new FaceValue(element.get("events")),rendering_mode));
__buf.append("\n>\n    \n        <img class=\"zc-portal-img-elem\" src=\"");
if(new FaceFilters(rendering_mode).equalExp(new FaceValue("canvas"))){
__buf.append(new FaceValue(element.get("data").get("builder_src")));
}
else {
__buf.append(new FaceValue(element.get("data").get("src")));
}
__buf.append("\" />\n\n    ");
if(new FaceFilters(rendering_mode).equalExp(new FaceValue("canvas"))){
__buf.append("\n        ");
__buf2 = __buf;
__buf = new StringBuilder();
__buf.append("\n            <style type=\"text/css\">\n                [data-element-id=\"");
__buf.append(elementId);
__buf.append("\"] {\n                    ");
__buf.append(pluginLayoutMacro(new FaceValue(element.get("layout")),new FaceValue("layout"),new FaceValue(model.get("type"))));
__buf.append("\n                }\n\n                [data-element-id=\"");
__buf.append(elementId);
__buf.append("\"] .zc-portal-img-elem {\n                    ");
__buf.append(pluginElementStateStyleMacro(new FaceValue(element.get("style")),new FaceValue("element-style"),new FaceValue(model.get("type")),new FaceValue("idle")));
__buf.append("\n                    ");
__buf.append(pluginStyleMacro(new FaceValue(element.get("style").get("image")),new FaceValue("image-properties"),new FaceValue(model.get("type"))));
__buf.append("\n                }\n            </style>\n        ");
ElementCSS = new FaceValue(__buf.toString());
__buf = __buf2;
__buf.append("\n        ");
__buf.append(trimContent(ElementCSS));
__buf.append("\n    ");
}
__buf.append("\n\n</div>\n");
		$currentFile = "";
__macroArgs.put("elementId",elementId);
__macroArgs.put("ElementCSS",ElementCSS);
__macroArgs.put("model",model);
__macroArgs.put("element",element);
$includeDepth--;
return __buf.toString();
    }
private String $inc_$_contentmenuitem_zs__7(Map<String, FaceValue> __macroArgs) {
// param mapping 
FaceValue elementId = __macroArgs.containsKey("elementId") ? __macroArgs.get("elementId") : new FaceValue();
FaceValue renderingMode = __macroArgs.containsKey("renderingMode") ? __macroArgs.get("renderingMode") : new FaceValue();
FaceValue model = __macroArgs.containsKey("model") ? __macroArgs.get("model") : new FaceValue();
FaceValue elementType = __macroArgs.containsKey("elementType") ? __macroArgs.get("elementType") : new FaceValue();
FaceValue element = __macroArgs.containsKey("element") ? __macroArgs.get("element") : new FaceValue();

		$currentFile =  "content-menuitem";
		$includeDepth++;
		if($includeDepth > 50){
			String errFile = $currentFile;
			$currentFile = "";
			$includeDepth--;
			return "Error... Include Depth Exceeded in "+errFile;
		}
    StringBuilder __buf = new StringBuilder();
    StringBuilder __buf2 = new StringBuilder();

    Map<String, FaceValue> __ctx = new HashMap<String, FaceValue>();
    FaceValue __zforloop = new FaceValue(__ctx);
renderingMode = rendering_mode;
__buf.append("\n");
elementType = new FaceValue(model.get("type"));
__buf.append("\n\n<li class=\"zc-portal-menuitem-container zc-flex\" data-element-id=\"");
__buf.append(elementId);
__buf.append("\" data-element-type=\"");
__buf.append(elementType);
__buf.append("\"\n   >\n\n    <a data-element-url=\"");
__buf.append(new FaceValue(element.get("data").get("link_url")));
__buf.append("\" data-component-id=\"");
__buf.append(new FaceValue(element.get("data").get("component_id")));
__buf.append("\"\n        class=\"zc-portal-menuitem-text ");
if(new FaceValue(element.get("style").get("is_active")).parseBooleanValue()){
__buf.append(" active ");
}
__buf.append(" \" ");
if(new FaceFilters(rendering_mode).equalExp(new FaceValue("canvas"))){
__buf.append(" onclick=\"return false;\" ");
}
__buf.append(" \n        ");
if(new FaceFilters(new FaceValue(element.get("data").get("link_url"))).equalExp(new FaceValue("/"))){
__buf.append(" href=\"/\" ");
}
else {
__buf.append(" href=\"/");
__buf.append(new FaceValue(element.get("data").get("link_url")));
__buf.append("\" ");
}
__buf.append(" tabindex=\"1\">\n\n        ");
if(new FaceFilters(rendering_mode).equalExp(new FaceValue("canvas"))){
__buf.append("\n            ");
__buf.append(generateCSSForListElement(new FaceValue(element.get("style")),new FaceValue(element.get("layout")),elementId,new FaceValue(model.get("type"))));
__buf.append("\n            ");
__buf.append(generateCSSForListElement(new FaceValue(element.get("style").get("hover")),new FaceValue(""),elementId,new FaceValue(model.get("type")),new FaceValue("hover")));
__buf.append("\n            ");
__buf.append(generateCSSForListElement(new FaceValue(element.get("style").get("active")),new FaceValue(""),elementId,new FaceValue(model.get("type")),new FaceValue("active")));
__buf.append("\n        ");
}
__buf.append("\n\n            ");
if(new FaceValue(element.get("data").get("has_icon")).parseBooleanValue()){
__buf.append("\n                <span><i></i></span>\n            ");
}
__buf.append("\n            <span ");
if(new FaceFilters(renderingMode).equalExp(new FaceValue("canvas"))){
__buf.append(" data-editor=\"true\" ");
}
__buf.append(" > \n                ");
__buf.append(new FaceValue(element.get("data").get("display_name")));
__buf.append(" \n            </span>\n    </a>\n</li>\n    \n\n");
__buf.append("\n");
		$currentFile = "";
__macroArgs.put("elementId",elementId);
__macroArgs.put("renderingMode",renderingMode);
__macroArgs.put("model",model);
__macroArgs.put("elementType",elementType);
__macroArgs.put("element",element);
$includeDepth--;
return __buf.toString();
    }
private String $inc_$_contentpluginborderradius_zs__7_14_21(Map<String, FaceValue> __macroArgs) {
// param mapping 
FaceValue model = __macroArgs.containsKey("model") ? __macroArgs.get("model") : new FaceValue();

		$currentFile =  "content-plugin-border-radius";
		$includeDepth++;
		if($includeDepth > 50){
			String errFile = $currentFile;
			$currentFile = "";
			$includeDepth--;
			return "Error... Include Depth Exceeded in "+errFile;
		}
    StringBuilder __buf = new StringBuilder();
    StringBuilder __buf2 = new StringBuilder();

    Map<String, FaceValue> __ctx = new HashMap<String, FaceValue>();
    FaceValue __zforloop = new FaceValue(__ctx);
if(model.parseBooleanValue() && new FaceFilters(new FaceValue(model.get("value"))).notEqualExp(new FaceValue("")) && new FaceFilters(new FaceValue(model.get("value"))).notEqualExp(new FaceValue("0px")))
{
__buf.append("\n\tborder-radius: ");
__buf.append(new FaceValue(model.get("value")));
__buf.append(";\n");
}
		$currentFile = "";
__macroArgs.put("model",model);
$includeDepth--;
return __buf.toString();
    }
private String $inc_$_contentheading_zs__7(Map<String, FaceValue> __macroArgs) {
// param mapping 
FaceValue elementId = __macroArgs.containsKey("elementId") ? __macroArgs.get("elementId") : new FaceValue();
FaceValue ElementCSS = __macroArgs.containsKey("ElementCSS") ? __macroArgs.get("ElementCSS") : new FaceValue();
FaceValue model = __macroArgs.containsKey("model") ? __macroArgs.get("model") : new FaceValue();
FaceValue element = __macroArgs.containsKey("element") ? __macroArgs.get("element") : new FaceValue();

		$currentFile =  "content-heading";
		$includeDepth++;
		if($includeDepth > 50){
			String errFile = $currentFile;
			$currentFile = "";
			$includeDepth--;
			return "Error... Include Depth Exceeded in "+errFile;
		}
    StringBuilder __buf = new StringBuilder();
    StringBuilder __buf2 = new StringBuilder();

    Map<String, FaceValue> __ctx = new HashMap<String, FaceValue>();
    FaceValue __zforloop = new FaceValue(__ctx);
__buf.append("\n<div data-element-id=\"");
__buf.append(elementId);
__buf.append("\" \n    data-element-type=\"heading\" \n    ");
if(new FaceValue(element.get("data").get("component_id")).parseBooleanValue() && new FaceFilters(new FaceValue(element.get("data").get("component_id"))).notEqualExp(new FaceValue(""))){
__buf.append("data-component-id=\"");
__buf.append(new FaceValue(element.get("data").get("component_id")));
__buf.append("\" ");
}
__buf.append("\n    ");
if(new FaceValue(element.get("style").get("is_active")).parseBooleanValue()){
__buf.append("class=\"active\"");
}
__buf.append(" \n    ");
if(new FaceFilters(rendering_mode).equalExp(new FaceValue("canvas"))){
__buf.append("\n        draggable=\"true\"\n    ");
}
__buf.append("\n    ");
__buf.append(eventsMacro(new FaceValue(element.get("events")),rendering_mode));
__buf.append(" \n>\n\n    ");
if(new FaceFilters(rendering_mode).equalExp(new FaceValue("canvas"))){
__buf.append("\n        ");
__buf2 = __buf;
__buf = new StringBuilder();
__buf.append("\n            <style type=\"text/css\">\n                [data-element-id=\"");
__buf.append(elementId);
__buf.append("\"] {\n                    ");
__buf.append(pluginElementStateStyleMacro(new FaceValue(element.get("style")),new FaceValue("element-style"),new FaceValue(model.get("type")),new FaceValue("idle")));
__buf.append("\n                    ");
__buf.append(pluginLayoutMacro(new FaceValue(element.get("layout")),new FaceValue("layout"),new FaceValue(model.get("type"))));
__buf.append("\n                }\n            </style>\n        ");
ElementCSS = new FaceValue(__buf.toString());
__buf = __buf2;
__buf.append("\n        ");
__buf.append(trimContent(ElementCSS));
__buf.append("\n    ");
}
__buf.append("\n  \n    <p class=\"zc-portal-text\"\n        ");
if(new FaceFilters(rendering_mode).equalExp(new FaceValue("canvas"))){
__buf.append("\n            data-editor=\"true\"\n        ");
}
__buf.append("\n    >\n        ");
__buf.append(new FaceValue(element.get("content")));
__buf.append("\n    </p>\n</div>\n\n");
		$currentFile = "";
__macroArgs.put("elementId",elementId);
__macroArgs.put("ElementCSS",ElementCSS);
__macroArgs.put("model",model);
__macroArgs.put("element",element);
$includeDepth--;
return __buf.toString();
    }
private String $inc_$_contentmenu_zs__7(Map<String, FaceValue> __macroArgs) {
// param mapping 
FaceValue elementId = __macroArgs.containsKey("elementId") ? __macroArgs.get("elementId") : new FaceValue();
FaceValue renderingMode = __macroArgs.containsKey("renderingMode") ? __macroArgs.get("renderingMode") : new FaceValue();
FaceValue boxElement = __macroArgs.containsKey("boxElement") ? __macroArgs.get("boxElement") : new FaceValue();
FaceValue listElementClassName = __macroArgs.containsKey("listElementClassName") ? __macroArgs.get("listElementClassName") : new FaceValue();
FaceValue context = __macroArgs.containsKey("context") ? __macroArgs.get("context") : new FaceValue();
FaceValue model = __macroArgs.containsKey("model") ? __macroArgs.get("model") : new FaceValue();
FaceValue elementType = __macroArgs.containsKey("elementType") ? __macroArgs.get("elementType") : new FaceValue();
FaceValue element = __macroArgs.containsKey("element") ? __macroArgs.get("element") : new FaceValue();

		$currentFile =  "content-menu";
		$includeDepth++;
		if($includeDepth > 50){
			String errFile = $currentFile;
			$currentFile = "";
			$includeDepth--;
			return "Error... Include Depth Exceeded in "+errFile;
		}
    StringBuilder __buf = new StringBuilder();
    StringBuilder __buf2 = new StringBuilder();

    Map<String, FaceValue> __ctx = new HashMap<String, FaceValue>();
    FaceValue __zforloop = new FaceValue(__ctx);
renderingMode = rendering_mode;
__buf.append("\n");
elementType = new FaceValue(model.get("type"));
__buf.append("\n\n    <nav  aria-label=\"Menu Navigation\"  data-element-id=\"");
__buf.append(elementId);
__buf.append("\" data-element-type=\"");
__buf.append(elementType);
__buf.append("\"\n          class=\"zc-portal-menu-container zc-flex zc-row-nowrap\n          ");
if(new FaceValue(element.get("data").get("show_more")).parseBooleanValue()){
__buf.append(" submenu ");
}
__buf.append("\" \n          ");
if(new FaceFilters(rendering_mode).equalExp(new FaceValue("canvas"))){
__buf.append(" draggable=\"true\" ");
}
__buf.append(" >\n\n             ");
if(new FaceFilters(rendering_mode).equalExp(new FaceValue("canvas"))){
__buf.append("\n                ");
__buf.append(generateCSSForListElement(new FaceValue(element.get("style")),new FaceValue(element.get("layout")),listElementClassName,elementId,new FaceValue(model.get("type")),new FaceValue("")));
__buf.append("\n            ");
}
__buf.append("\n            <ul class=\"zc-portal-menu-list-container\">\n            ");
__zforloop.put("length", 0);
if(new FaceValue(model.get("elements")).isList())
{
    List __zforlist = new FaceValue(model.get("elements")). toList();
	int __zforCount = 0;
    int __zforlistsize = __zforlist.size() ;
    int __zforstart = 0;
    int __zforend = __zforlistsize;
    int __zforNav = (__zforend - __zforstart + 1 - 1) / 1; 
    for(int __zi = __zforstart; __zi < __zforlist.size(); __zi++){
    	if(__zforNav > 2000){
    		throw(new ExceededMaxIterationsException("model",__zforNav,$currentFile));
    	}
    	__zforloop.put("length", __zforNav);
    	__zforloop.put("index0",__zforCount);
    	__zforloop.put("rindex",__zforNav - __zforCount);
    	__zforloop.put("index",++__zforCount);
    	__zforloop.put("rindex0",__zforNav - __zforCount);
    	__zforloop.put("first",__zforCount == 1);
    	__zforloop.put("last",__zforCount == __zforNav);
    	__zforloop.put("odd",__zforCount%2 != 0);
    	__zforloop.put("even",__zforCount%2 == 0);
    	boxElement = new FaceValue(__zforlist.get(__zi));
__buf.append("\n                ");
__buf.append(contentMacro(boxElement,content,context));
__buf.append("\n            ");
}	
}
    Map<String, FaceValue> __zmacroctx = new HashMap<String, FaceValue>();
    FaceValue  __zmacroloop = new FaceValue( __zmacroctx);
__buf.append("\n            <li class=\"zc-portal-menuitem-container zc-flex zc-portal-more-menu\" data-more-menuitem style=\"display:none\"> \n                <span class=\"zc-portal-text\" data-more-element > More </span>\n                <ul class=\"zc-portal-submenu-container\"></ul>\n            </li>\n        </ul> \n    </nav>\n\n");
__buf.append("\n");
		$currentFile = "";
__macroArgs.put("elementId",elementId);
__macroArgs.put("renderingMode",renderingMode);
__macroArgs.put("boxElement",boxElement);
__macroArgs.put("listElementClassName",listElementClassName);
__macroArgs.put("context",context);
__macroArgs.put("model",model);
__macroArgs.put("elementType",elementType);
__macroArgs.put("element",element);
$includeDepth--;
return __buf.toString();
    }
}
