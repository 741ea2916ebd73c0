package com.zoho.creator.designstudio.face.templates.editor.portal;
import com.zoho.face.exceptions.ExceededMaxIterationsException;
import com.zoho.face.runtime.FaceFilters;
import com.zoho.face.runtime.FaceTemplate;
import com.zoho.face.runtime.FaceValue;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Renders the portal container template. Each $inc_$_ds_* method renders one included template
 * into a string and writes its final local values back into the caller's argument map.
 */
public class portal_container implements FaceTemplate{

	/**
	 * $currentFile and $includeDepth are instance state shared by every include method, so one
	 * instance must not render on two threads at once.
	 */
	String $currentFile = "portal_container";
	int $includeDepth = 0;


	/**
	 * When rendering_mode equals "canvas", editor-only output is added: draggable attributes and
	 * inline style blocks. content is passed unchanged to every child elementMacro call.
	 */
	FaceValue rendering_mode,content;


	/**
	 * Renders one menu item as an li holding a link, and renders each entry of model.elements
	 * inside that link.
	 */
	private String $inc_$_ds_listitem(Map<String,FaceValue> vmMacroArgsMapValues){


		// A missing key falls back to an empty FaceValue. The key "ElementCSS" is capitalised
		// unlike the others, and it must match here and in the write-back below.
		FaceValue elementId = vmMacroArgsMapValues.containsKey("elementId") ? vmMacroArgsMapValues.get("elementId") : new FaceValue();
		FaceValue renderingMode = vmMacroArgsMapValues.containsKey("renderingMode") ? vmMacroArgsMapValues.get("renderingMode") : new FaceValue();
		FaceValue elementCss = vmMacroArgsMapValues.containsKey("ElementCSS") ? vmMacroArgsMapValues.get("ElementCSS") : new FaceValue();
		FaceValue boxele = vmMacroArgsMapValues.containsKey("boxElement") ? vmMacroArgsMapValues.get("boxElement") : new FaceValue();
		FaceValue listElementClassName = vmMacroArgsMapValues.containsKey("listElementClassName") ? vmMacroArgsMapValues.get("listElementClassName") : new FaceValue();
		FaceValue model = vmMacroArgsMapValues.containsKey("model") ? vmMacroArgsMapValues.get("model") : new FaceValue();
		FaceValue elementType = vmMacroArgsMapValues.containsKey("elementType") ? vmMacroArgsMapValues.get("elementType") : new FaceValue();
		FaceValue parentModel = vmMacroArgsMapValues.containsKey("parentModel") ? vmMacroArgsMapValues.get("parentModel") : new FaceValue();
		FaceValue element = vmMacroArgsMapValues.containsKey("element") ? vmMacroArgsMapValues.get("element") : new FaceValue();
		// The path is set before the depth check so the error text names this include.
		$currentFile = "/designstudio/core/face/ds_listitem";
		$includeDepth++;

		// Past 50 nested includes, the error text is returned in place of markup. Nothing is
		// thrown.
		if($includeDepth>50)
		{
			String error= "Error... Include Depth Exceeded in "+$currentFile;
			$currentFile = "";
			// Decrementing on the early return keeps the counter balanced for the caller.
			$includeDepth--;
			return error;
		}

		StringBuilder out_b = new StringBuilder();
		StringBuilder temp_b = new StringBuilder();
		FaceValue temp = new FaceValue(new HashMap());
		FaceValue rendering_mode = this.rendering_mode;
		out_b.append("\n");
		// Any elementType passed in is ignored and replaced by model.type.
		elementType = new FaceValue(model.get("type"));
		out_b.append("\n\n");
		listElementClassName = new FaceValue("zc-portal-menuitem-container zc-flex");
		out_b.append("\n\n<li data-element-id=\"");
		out_b.append(elementId);
		out_b.append("\" \n    data-element-type=\"");
		out_b.append(elementType);
		out_b.append("\"\n    class=\"");
		out_b.append(listElementClassName);
		out_b.append("\n    ");
		// The " active " class is added inside the open class attribute, so the surrounding
		// whitespace keeps it separate from the fixed classes.
		if(new FaceValue(element.get("style").get("is_active")).parseBooleanValue())
		{
			out_b.append(" active ");
		}
		out_b.append("\"\n    data-element-url=\"");
		out_b.append(new FaceValue(element.get("data").get("link_url")));
		out_b.append("\"\n    data-component-id=\"");
		out_b.append(new FaceValue(element.get("data").get("component_id")));
		out_b.append("\"\n    style=\"display:inline-block\"\n>\n    <a ");
		// A link_url of exactly "/" is emitted as is. Any other value gets a leading slash, so
		// "about" becomes href="/about".
		if(new FaceFilters(new FaceValue(element.get("data").get("link_url"))).equalExp(new FaceValue("/")))
		{
			out_b.append(" href=\"/\" ");
		}
		else
		{
			out_b.append("\n        href=\"/");
			out_b.append(new FaceValue(element.get("data").get("link_url")));
			out_b.append("\"\n        ");
		}
		out_b.append(">\n        ");
		// length is preset to 0 so it reads 0 when elements is absent, not a list, or empty.
		temp.put("length", 0);
		if(new FaceValue(model.get("elements")).isList())
		{
			List list_3 = new FaceValue(model.get("elements")).toList();
			int index_4 = 0;
			// This reduces to the list size. With 3 elements, end_5 is 3 both here and after the
			// division by step 1.
			int end_5 = list_3.size()-0+1-1;
			int step_2 = 1;


			end_5=(end_5-0)/step_2;

			for(int i = 0; i < list_3.size();){
				// The limit is checked inside the loop, so an empty list never throws. A list of
				// 2001 entries throws before any child is rendered.
				if(end_5>2000){
					throw new ExceededMaxIterationsException("model",end_5,$currentFile);
				}
				temp.put("length", end_5);
				temp.put("index0", index_4);
				// For 3 elements on the second pass: index0=1, rindex=2, index=2, rindex0=1,
				// first=false, last=false, odd=false, even=true.
				temp.put("rindex", end_5 - index_4);
				index_4=index_4+1;
				temp.put("index", index_4);
				temp.put("rindex0", end_5 - index_4);
				temp.put("first", index_4 == 1);
				temp.put("last", index_4 == end_5);
				temp.put("odd", (index_4 % 2 != 0));
				temp.put("even", (index_4 % 2 == 0));
				// After the loop, boxele holds the last entry, and that entry is what gets written
				// back as "boxElement".
				boxele = new FaceValue(list_3.get(i));
				out_b.append("\n            ");
				out_b.append(elementMacro(boxele,content,model));
				out_b.append("\n        ");
				i=i+step_2;
			}
		}
		// Loop metadata is cleared so nothing after the loop sees the last iteration's values.
		temp = new FaceValue(new HashMap());
		out_b.append("\n    </a>\n    \n    ");
		if(new FaceFilters(this.rendering_mode).equalExp(new FaceValue("canvas")))
		{
			out_b.append("\n        ");
			elementCss=new FaceValue();
			// The outer buffer is parked in temp_b first. The style block is built in a fresh
			// buffer, captured as elementCss, and then the outer buffer is restored. Reversing
			// this order would lose the markup already written.
			temp_b=out_b;
			out_b = new StringBuilder();;
			out_b.append("\n            <style type=\"text/css\">\n                [data-element-id=\"");
			out_b.append(elementId);
			out_b.append("\"] {\n                    ");
			out_b.append(pluginElementStateStyleMacro(new FaceValue("element-style"),model,new FaceValue("idle"),parentModel));
			out_b.append("\n                    ");
			out_b.append(pluginLayoutMacro(new FaceValue(element.get("layout")),new FaceValue("layout"),new FaceValue(model.get("type")),parentModel));
			out_b.append("\n                }\n            </style>\n        ");
			elementCss=new FaceValue(out_b.toString());
			out_b=temp_b;
			out_b.append("\n        ");
			out_b.append(trimContent(elementCss));
			out_b.append("\n    ");
		}
		out_b.append("\n</li>\n");
		$currentFile = "";

		// The caller's map gets the final values, including the derived elementType, class name
		// and CSS.
		vmMacroArgsMapValues.put("elementId", elementId);
		// This is written from the rendering_mode field, not from the renderingMode argument, so
		// the caller's value is replaced.
		vmMacroArgsMapValues.put("renderingMode", rendering_mode);
		vmMacroArgsMapValues.put("ElementCSS", elementCss);
		vmMacroArgsMapValues.put("boxElement", boxele);
		vmMacroArgsMapValues.put("listElementClassName", listElementClassName);
		vmMacroArgsMapValues.put("model", model);
		vmMacroArgsMapValues.put("elementType", elementType);
		vmMacroArgsMapValues.put("parentModel", parentModel);
		vmMacroArgsMapValues.put("element", element);
		// This runs only on a normal return. An exception from the loop leaves the counter raised.
		$includeDepth--;
		return out_b.toString();

	}

	/**
	 * Renders the menu as a ul. It holds one rendered child per entry of model.elements plus a
	 * hidden "More" item.
	 */
	private String $inc_$_ds_list(Map<String,FaceValue> vmMacroArgsMapValues){


		FaceValue fillProperyClass = vmMacroArgsMapValues.containsKey("fillProperyClass") ? vmMacroArgsMapValues.get("fillProperyClass") : new FaceValue();
		FaceValue elementId = vmMacroArgsMapValues.containsKey("elementId") ? vmMacroArgsMapValues.get("elementId") : new FaceValue();
		FaceValue elementCss = vmMacroArgsMapValues.containsKey("ElementCSS") ? vmMacroArgsMapValues.get("ElementCSS") : new FaceValue();
		FaceValue boxele = vmMacroArgsMapValues.containsKey("boxElement") ? vmMacroArgsMapValues.get("boxElement") : new FaceValue();
		FaceValue renderingMode = vmMacroArgsMapValues.containsKey("renderingMode") ? vmMacroArgsMapValues.get("renderingMode") : new FaceValue();
		FaceValue mobileResponsiveClasses = vmMacroArgsMapValues.containsKey("mobileResponsiveClasses") ? vmMacroArgsMapValues.get("mobileResponsiveClasses") : new FaceValue();
		FaceValue listElementClassName = vmMacroArgsMapValues.containsKey("listElementClassName") ? vmMacroArgsMapValues.get("listElementClassName") : new FaceValue();
		FaceValue model = vmMacroArgsMapValues.containsKey("model") ? vmMacroArgsMapValues.get("model") : new FaceValue();
		FaceValue elementType = vmMacroArgsMapValues.containsKey("elementType") ? vmMacroArgsMapValues.get("elementType") : new FaceValue();
		FaceValue parentModel = vmMacroArgsMapValues.containsKey("parentModel") ? vmMacroArgsMapValues.get("parentModel") : new FaceValue();
		FaceValue element = vmMacroArgsMapValues.containsKey("element") ? vmMacroArgsMapValues.get("element") : new FaceValue();
		$currentFile = "/designstudio/core/face/ds_list";
		$includeDepth++;

		if($includeDepth>50)
		{
			String error= "Error... Include Depth Exceeded in "+$currentFile;
			$currentFile = "";
			$includeDepth--;
			return error;
		}

		StringBuilder out_b = new StringBuilder();
		StringBuilder temp_b = new StringBuilder();
		FaceValue temp = new FaceValue(new HashMap());
		FaceValue rendering_mode = this.rendering_mode;
		out_b.append("\n");
		elementType = new FaceValue(model.get("type"));
		out_b.append("\n");
		// The responsive classes are rendered into a separate buffer, then trimmed and placed
		// inside the class attribute below.
		temp_b=out_b;
		out_b = new StringBuilder();;
		out_b.append("\n    ");
		out_b.append(generateMobileResponsiveClassesForElement(parentModel,this.rendering_mode));
		out_b.append("\n");
		mobileResponsiveClasses=new FaceValue(out_b.toString());
		out_b=temp_b;
		out_b.append("\n");
		// The fill-property classes are captured the same way as the responsive classes above.
		temp_b=out_b;
		out_b = new StringBuilder();;
		out_b.append("\n    ");
		out_b.append(generateFillPropertyClassesForFlexElements(element,parentModel));
		out_b.append("\n");
		fillProperyClass=new FaceValue(out_b.toString());
		out_b=temp_b;
		out_b.append("\n");
		listElementClassName = new FaceValue("zc-portal-menu-container zc-flex zc-row-nowrap");
		out_b.append("\n\n    <ul data-element-id=\"");
		out_b.append(elementId);
		out_b.append("\" \n        data-element-type=\"");
		out_b.append(elementType);
		out_b.append("\"\n        class=\"");
		out_b.append(listElementClassName);
		out_b.append("\n        ");
		out_b.append(trimContent(fillProperyClass));
		out_b.append("\n        ");
		out_b.append(trimContent(mobileResponsiveClasses));
		out_b.append("\n        ");
		if(new FaceValue(element.get("style").get("is_active")).parseBooleanValue())
		{
			out_b.append(" active ");
		}
		out_b.append("\n        ");
		// A truthy data.show_more adds the " submenu " class.
		if(new FaceValue(element.get("data").get("show_more")).parseBooleanValue())
		{
			out_b.append(" submenu ");
		}
		out_b.append("\"\n        ");
		if(new FaceFilters(this.rendering_mode).equalExp(new FaceValue("canvas")))
		{
			out_b.append("\n            draggable=\"true\"\n        ");
		}
		out_b.append("\n    >\n\n        ");
		temp.put("length", 0);
		if(new FaceValue(model.get("elements")).isList())
		{
			List list_3 = new FaceValue(model.get("elements")).toList();
			int index_4 = 0;
			int end_5 = list_3.size()-0+1-1;
			int step_2 = 1;


			end_5=(end_5-0)/step_2;

			for(int i = 0; i < list_3.size();){
				if(end_5>2000){
					throw new ExceededMaxIterationsException("model",end_5,$currentFile);
				}
				temp.put("length", end_5);
				temp.put("index0", index_4);
				temp.put("rindex", end_5 - index_4);
				index_4=index_4+1;
				temp.put("index", index_4);
				temp.put("rindex0", end_5 - index_4);
				temp.put("first", index_4 == 1);
				temp.put("last", index_4 == end_5);
				temp.put("odd", (index_4 % 2 != 0));
				temp.put("even", (index_4 % 2 == 0));
				boxele = new FaceValue(list_3.get(i));
				out_b.append("\n            ");
				out_b.append(elementMacro(boxele,content,model));
				out_b.append("\n        ");
				i=i+step_2;
			}
		}
		temp = new FaceValue(new HashMap());
		// The "More" item is always emitted with display:none, after all child entries.
		out_b.append("\n\n        \n        <li class=\"zc-portal-menuitem-container zc-flex zc-portal-more-menu\" data-more-menuitem style=\"display:none\"> \n            <p class=\"zc-portal-text\" data-more-element > More </p>\n            <ul class=\"zc-portal-submenu-container\"></ul>\n        </li>\n\n        \n        ");
		if(new FaceFilters(this.rendering_mode).equalExp(new FaceValue("canvas")))
		{
			out_b.append("\n            ");
			elementCss=new FaceValue();
			temp_b=out_b;
			out_b = new StringBuilder();;
			out_b.append("\n                <style type=\"text/css\">\n                    [data-element-id=\"");
			out_b.append(elementId);
			out_b.append("\"] {\n                        ");
			out_b.append(pluginElementStateStyleMacro(new FaceValue("element-style"),model,new FaceValue("idle"),parentModel));
			out_b.append("\n                        ");
			out_b.append(pluginLayoutMacro(new FaceValue(element.get("layout")),new FaceValue("layout"),new FaceValue(model.get("type")),parentModel));
			out_b.append("\n                    }\n                </style>\n            ");
			elementCss=new FaceValue(out_b.toString());
			out_b=temp_b;
			out_b.append("\n            ");
			out_b.append(trimContent(elementCss));
			out_b.append("\n        ");
		}
		out_b.append("\n        \n    </ul>\n");
		$currentFile = "";

		// The write-back here follows the same rules as in ds_listitem.
		vmMacroArgsMapValues.put("fillProperyClass", fillProperyClass);
		vmMacroArgsMapValues.put("elementId", elementId);
		vmMacroArgsMapValues.put("ElementCSS", elementCss);
		vmMacroArgsMapValues.put("boxElement", boxele);
		vmMacroArgsMapValues.put("renderingMode", rendering_mode);
		vmMacroArgsMapValues.put("mobileResponsiveClasses", mobileResponsiveClasses);
		vmMacroArgsMapValues.put("listElementClassName", listElementClassName);
		vmMacroArgsMapValues.put("model", model);
		vmMacroArgsMapValues.put("elementType", elementType);
		vmMacroArgsMapValues.put("parentModel", parentModel);
		vmMacroArgsMapValues.put("element", element);
		$includeDepth--;
		return out_b.toString();

	}

	/**
	 * Renders a flex container div with optional event attributes, canvas-only style, and each
	 * entry of model.elements.
	 */
	private String $inc_$_ds_flex_element(Map<String,FaceValue> vmMacroArgsMapValues){


		FaceValue fillProperyClass = vmMacroArgsMapValues.containsKey("fillProperyClass") ? vmMacroArgsMapValues.get("fillProperyClass") : new FaceValue();
		FaceValue elementId = vmMacroArgsMapValues.containsKey("elementId") ? vmMacroArgsMapValues.get("elementId") : new FaceValue();
		FaceValue renderingMode = vmMacroArgsMapValues.containsKey("renderingMode") ? vmMacroArgsMapValues.get("renderingMode") : new FaceValue();
		FaceValue elementCss = vmMacroArgsMapValues.containsKey("ElementCSS") ? vmMacroArgsMapValues.get("ElementCSS") : new FaceValue();
		FaceValue mobileResponsiveClasses = vmMacroArgsMapValues.containsKey("mobileResponsiveClasses") ? vmMacroArgsMapValues.get("mobileResponsiveClasses") : new FaceValue();
		FaceValue boxele = vmMacroArgsMapValues.containsKey("boxElement") ? vmMacroArgsMapValues.get("boxElement") : new FaceValue();
		FaceValue model = vmMacroArgsMapValues.containsKey("model") ? vmMacroArgsMapValues.get("model") : new FaceValue();
		FaceValue elementType = vmMacroArgsMapValues.containsKey("elementType") ? vmMacroArgsMapValues.get("elementType") : new FaceValue();
		FaceValue parentModel = vmMacroArgsMapValues.containsKey("parentModel") ? vmMacroArgsMapValues.get("parentModel") : new FaceValue();
		FaceValue element = vmMacroArgsMapValues.containsKey("element") ? vmMacroArgsMapValues.get("element") : new FaceValue();
		$currentFile = "/designstudio/core/face/ds_flex_element";
		$includeDepth++;

		if($includeDepth>50)
		{
			String error= "Error... Include Depth Exceeded in "+$currentFile;
			$currentFile = "";
			$includeDepth--;
			return error;
		}

		StringBuilder out_b = new StringBuilder();
		StringBuilder temp_b = new StringBuilder();
		FaceValue temp = new FaceValue(new HashMap());
		FaceValue rendering_mode = this.rendering_mode;
		out_b.append("\n");
		elementType = new FaceValue(model.get("type"));
		out_b.append("\n");
		temp_b=out_b;
		out_b = new StringBuilder();;
		out_b.append("\n    ");
		// Responsive classes are generated only when style is truthy and style.flex is truthy.
		// Otherwise mobileResponsiveClasses holds only whitespace, which trimContent strips from
		// the class list.
		if(new FaceValue(element.get("style")).parseBooleanValue() && new FaceValue(element.get("style").get("flex")).parseBooleanValue())
		{
			out_b.append("\n        ");
			out_b.append(generateMobileResponsiveClassesForElement(parentModel,this.rendering_mode));
			out_b.append("\n    ");
		}
		out_b.append("\n");
		mobileResponsiveClasses=new FaceValue(out_b.toString());
		out_b=temp_b;
		out_b.append("\n");
		temp_b=out_b;
		out_b = new StringBuilder();;
		out_b.append("\n    ");
		out_b.append(generateFillPropertyClassesForFlexElements(element,parentModel));
		out_b.append("\n");
		fillProperyClass=new FaceValue(out_b.toString());
		out_b=temp_b;
		out_b.append("\n\n\n<div data-element-id=\"");
		out_b.append(elementId);
		out_b.append("\" data-element-type=\"");
		out_b.append(elementType);
		out_b.append("\" \n    ");
		// The event markup is placed inside the opening div tag, before the class attribute.
		out_b.append(eventsMacro(new FaceValue(element.get("events")),this.rendering_mode));
		out_b.append("  \n        class=\"zc-flex ");
		out_b.append(trimContent(fillProperyClass));
		out_b.append(" ");
		out_b.append(trimContent(mobileResponsiveClasses));
		out_b.append("\"\n    ");
		if(new FaceFilters(this.rendering_mode).equalExp(new FaceValue("canvas")))
		{
			out_b.append("\n        draggable=\"true\"\n    ");
		}
		out_b.append("\n>\n\n    ");
		if(new FaceFilters(this.rendering_mode).equalExp(new FaceValue("canvas")))
		{
			out_b.append("\n        ");
			elementCss=new FaceValue();
			temp_b=out_b;
			out_b = new StringBuilder();;
			out_b.append("\n            <style type=\"text/css\">\n                [data-element-id=\"");
			out_b.append(elementId);
			out_b.append("\"] {\n                    ");
			// Unlike the list templates, content is passed here as a fifth argument.
			out_b.append(pluginElementStateStyleMacro(new FaceValue("element-style"),model,new FaceValue("idle"),parentModel,content));
			out_b.append("\n                    ");
			out_b.append(pluginLayoutMacro(new FaceValue(element.get("layout")),new FaceValue("layout"),new FaceValue(model.get("type")),parentModel));
			out_b.append("\n                }\n            </style>\n        ");
			elementCss=new FaceValue(out_b.toString());
			out_b=temp_b;
			out_b.append("\n        ");
			out_b.append(trimContent(elementCss));
			out_b.append("\n    ");
		}
		out_b.append("\n    \n    ");
		temp.put("length", 0);
		if(new FaceValue(model.get("elements")).isList())
		{
			List list_3 = new FaceValue(model.get("elements")).toList();
			int index_4 = 0;
			int end_5 = list_3.size()-0+1-1;
			int step_2 = 1;


			end_5=(end_5-0)/step_2;

			for(int i = 0; i < list_3.size();){
				if(end_5>2000){
					throw new ExceededMaxIterationsException("model",end_5,$currentFile);
				}
				temp.put("length", end_5);
				temp.put("index0", index_4);
				temp.put("rindex", end_5 - index_4);
				index_4=index_4+1;
				temp.put("index", index_4);
				temp.put("rindex0", end_5 - index_4);
				temp.put("first", index_4 == 1);
				temp.put("last", index_4 == end_5);
				temp.put("odd", (index_4 % 2 != 0));
				temp.put("even", (index_4 % 2 == 0));
				boxele = new FaceValue(list_3.get(i));
				out_b.append("\n        ");
				out_b.append(elementMacro(boxele,content,model));
				out_b.append("\n    ");
				i=i+step_2;
			}
		}
		temp = new FaceValue(new HashMap());
		out_b.append("\n</div>\n\n");
		$currentFile = "";

		vmMacroArgsMapValues.put("fillProperyClass", fillProperyClass);
		vmMacroArgsMapValues.put("elementId", elementId);
		vmMacroArgsMapValues.put("renderingMode", rendering_mode);
		vmMacroArgsMapValues.put("ElementCSS", elementCss);
		vmMacroArgsMapValues.put("mobileResponsiveClasses", mobileResponsiveClasses);
		vmMacroArgsMapValues.put("boxElement", boxele);
		vmMacroArgsMapValues.put("model", model);
		vmMacroArgsMapValues.put("elementType", elementType);
		vmMacroArgsMapValues.put("parentModel", parentModel);
		vmMacroArgsMapValues.put("element", element);
		$includeDepth--;
		return out_b.toString();

	}

	/**
	 * Emits CSS object-position and object-fit declarations from stateStyle.size and
	 * stateStyle.position.
	 */
	private String $inc_$_ds_plugin_image_properties(Map<String,FaceValue> vmMacroArgsMapValues){


		FaceValue stateStyle = vmMacroArgsMapValues.containsKey("stateStyle") ? vmMacroArgsMapValues.get("stateStyle") : new FaceValue();
		$currentFile = "/designstudio/core/face/utils/ds_plugin_image_properties";
		$includeDepth++;

		if($includeDepth>50)
		{
			String error= "Error... Include Depth Exceeded in "+$currentFile;
			$currentFile = "";
			$includeDepth--;
			return error;
		}

		StringBuilder out_b = new StringBuilder();
		StringBuilder temp_b = new StringBuilder();
		FaceValue temp = new FaceValue(new HashMap());
		// An empty size emits no declarations at all, even when a position is set.
		if(new FaceFilters(new FaceValue(stateStyle.get("size"))).notEqualExp(new FaceValue("")))
		{
			out_b.append("\n    ");
			// Position is skipped for "stretch" and when position is empty.
			if(new FaceFilters(new FaceValue(stateStyle.get("size"))).notEqualExp(new FaceValue("stretch")) && new FaceFilters(new FaceValue(stateStyle.get("position"))).notEqualExp(new FaceValue("")))
			{
				out_b.append("\n        object-position: ");
				out_b.append(new FaceValue(stateStyle.get("position")));
				out_b.append(";\n    ");
			}
			out_b.append("\n    ");
			// fill maps to cover, fit to contain and stretch to unset. Any other non-empty size
			// emits only the position, if one applies.
			if(new FaceFilters(new FaceValue(stateStyle.get("size"))).equalExp(new FaceValue("fill")))
			{
				out_b.append("\n        object-fit: cover;\n    ");
			}
			else if(new FaceFilters(new FaceValue(stateStyle.get("size"))).equalExp(new FaceValue("fit")))
			{
				out_b.append("\n        object-fit: contain;\n    ");
			}
			else if(new FaceFilters(new FaceValue(stateStyle.get("size"))).equalExp(new FaceValue("stretch")))
			{
				out_b.append("\n        object-fit: unset;\n    ");
			}
			out_b.append("\n");
		}
		out_b.append("\n");
		$currentFile = "";

		vmMacroArgsMapValues.put("stateStyle", stateStyle);
		$includeDepth--;
		return out_b.toString();

	}

}
