package com.zoho.creator.designstudio.face.templates.editor.portal;

import com.zoho.face.exceptions.ExceededMaxIterationsException;
import com.zoho.face.runtime.FaceFilters;
import com.zoho.face.runtime.FaceTemplate;
import com.zoho.face.runtime.FaceValue;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Renders portal templates to strings. Each $inc_ method acts as an included template. It reads
 * its variables from the scope map, and any missing one becomes an empty FaceValue. Before
 * returning it writes them back, so the caller sees assignments made inside. $includeDepth and
 * $currentFile are instance fields shared by every include, so concurrent renders on one instance
 * would corrupt each other.
 */
public class portal_container implements FaceTemplate
{
	String $currentFile = "portal_container";
	int $includeDepth = 0;
	FaceValue rendering_mode,content;

/**
 * Emits CSS for one portal element. Rules are scoped by [data-element-id] selectors and chosen by
 * elementType.
 */
private String $inc_$_portal_element_style(Map<String, FaceValue> $scopevars)
	{
		FaceValue elementId = ( $scopevars.containsKey( "elementId" ) ) ? $scopevars.get( "elementId" ) : new FaceValue(  );
		FaceValue idleStyle = ( $scopevars.containsKey( "idleStyle" ) ) ? $scopevars.get( "idleStyle" ) : new FaceValue(  );
		FaceValue moduleStyleHandled = ( $scopevars.containsKey( "moduleStyleHandled" ) ) ? $scopevars.get( "moduleStyleHandled" ) : new FaceValue(  );
		FaceValue activeStyle = ( $scopevars.containsKey( "activeStyle" ) ) ? $scopevars.get( "activeStyle" ) : new FaceValue(  );
		FaceValue hoverStyle = ( $scopevars.containsKey( "hoverStyle" ) ) ? $scopevars.get( "hoverStyle" ) : new FaceValue(  );
		FaceValue elemData = ( $scopevars.containsKey( "elemData" ) ) ? $scopevars.get( "elemData" ) : new FaceValue(  );
		FaceValue model = ( $scopevars.containsKey( "model" ) ) ? $scopevars.get( "model" ) : new FaceValue(  );
		FaceValue elementType = ( $scopevars.containsKey( "elementType" ) ) ? $scopevars.get( "elementType" ) : new FaceValue(  );
		FaceValue parentModel = ( $scopevars.containsKey( "parentModel" ) ) ? $scopevars.get( "parentModel" ) : new FaceValue(  );
		FaceValue elemLayout = ( $scopevars.containsKey( "elemLayout" ) ) ? $scopevars.get( "elemLayout" ) : new FaceValue(  );
		// $currentFile is overwritten, not stacked. After any include returns it is "", not the
		// caller's file name.
		this.$currentFile = "/designstudio/modules/portal/face/live/portal_element_style";
		// The counter goes up before the limit check, so the 51st nested include is refused. The
		// error path decrements again to keep the counter balanced. It returns the message as
		// ordinary output rather than throwing, and it skips the scope write-back.
		this.$includeDepth++;
		if(this.$includeDepth > 50)
		{
			String error = this.$currentFile;
			this.$currentFile = "";
			this.$includeDepth--;
			return "Error... Include Depth Exceeded in "+error;
		}
		StringBuilder builder=new StringBuilder();
		StringBuilder captureBuilder=new StringBuilder();
		FaceValue temp = new FaceValue(new HashMap());
		// Only menu, menu_item, signin, signup and create_password produce rules. Any other type
		// leaves moduleStyleHandled as passed in and adds only whitespace.
		if((new FaceFilters(elementType).equalExp(new FaceValue("menu"))))
		{
			builder.append("\n    ");
			// This flag matters because it is written back to $scopevars at the end. The caller
			// then sees true for the types handled here.
			moduleStyleHandled = new FaceValue( true );
			builder.append("\n    ");
			if(idleStyle.parseBooleanValue())
			{
				builder.append("\n        [data-element-id=\"");
				builder.append(elementId);
				builder.append("\"].zc-portal-menu-container .zc-portal-menu-list-container{\n            ");
				builder.append(this.pluginElementStateStyleMacro(new FaceValue("element-style"),model,new FaceValue("idle"),parentModel));
				builder.append("\n        }\n    ");
			}
			builder.append("\n    [data-element-id=\"");
			builder.append(elementId);
			builder.append("\"].zc-portal-menu-container  { \n        ");
			builder.append(this.pluginLayoutMacro(elemLayout,new FaceValue("layout"),elementType,parentModel));
			builder.append("\n    }\n    [data-element-id=\"");
			builder.append(elementId);
			builder.append("\"].zc-portal-menu-container .zc-portal-more-text .ui-2-menu-34 {\n        font-size:18px;\n    } \n\n");
		}
		else if((new FaceFilters(elementType).equalExp(new FaceValue("menu_item"))))
		{
			builder.append("\n    ");
			moduleStyleHandled = new FaceValue( true );
			builder.append("\n    li[data-element-id=\"");
			builder.append(elementId);
			builder.append("\"] a.zc-portal-menuitem-text {\n        ");
			if(idleStyle.parseBooleanValue())
			{
				builder.append("\n            ");
				builder.append(this.pluginElementStateStyleMacro(new FaceValue("element-style"),model,new FaceValue("idle"),parentModel));
				builder.append("\n        ");
			}
			builder.append("\n        ");
			builder.append(this.pluginLayoutMacro(elemLayout,new FaceValue("layout"),elementType,parentModel));
			builder.append("\n    }\n\n");
		}
		else if(((((new FaceFilters(elementType).equalExp(new FaceValue("signin"))))) || (((new FaceFilters(elementType).equalExp(new FaceValue("signup"))))) ) )
		{
			builder.append("\n    ");
			moduleStyleHandled = new FaceValue( true );
			builder.append("\n    [data-element-id=\"");
			builder.append(elementId);
			builder.append("\"] {\n        ");
			if(idleStyle.parseBooleanValue())
			{
				builder.append("\n            ");
				builder.append(this.pluginElementStateStyleMacro(new FaceValue("element-style"),model,new FaceValue("idle"),parentModel));
				builder.append("\n        ");
			}
			builder.append("\n        ");
			// Sign-in and sign-up take their layout from the "layout" entry of elemData, not from
			// elemLayout as the menu branches do.
			builder.append(this.pluginLayoutMacro(new FaceValue(elemData.get("layout")),new FaceValue("layout"),elementType,parentModel));
			builder.append("\n    }\n    [data-element-id=\"");
			builder.append(elementId);
			builder.append("\"] .zc-portal-subtext,\n    [data-element-id=\"");
			builder.append(elementId);
			builder.append("\"] .welcome_txt {\n        ");
			// Each nested read checks its parent first: typography, then font, then family. A
			// missing level skips the rule instead of emitting an empty font-family.
			if(new FaceValue(idleStyle.get("typography")).parseBooleanValue())
			{
				builder.append("\n            ");
				if(((new FaceValue(idleStyle.get("typography").get("font")).parseBooleanValue()) && (new FaceValue(idleStyle.get("typography").get("font").get("family")).parseBooleanValue()) ) )
				{
					builder.append("\n                font-family: ");
					builder.append(new FaceValue(idleStyle.get("typography").get("font").get("family")));
					builder.append(";\n            ");
				}
				builder.append("\n            ");
				builder.append(this.pluginIAMStyleMacro(new FaceValue(idleStyle.get("typography").get("body")),new FaceValue("color"),new FaceValue("color")));
				builder.append("\n        ");
			}
			builder.append("\n    }\n\n    [data-element-id=\"");
			builder.append(elementId);
			builder.append("\"] a,\n    [data-element-id=\"");
			builder.append(elementId);
			builder.append("\"] a:hover,\n    [data-element-id=\"");
			builder.append(elementId);
			builder.append("\"] .welcome_txt #succEmailId a,\n    [data-element-id=\"");
			builder.append(elementId);
			builder.append("\"] .welcome_txt #succEmailId a:hover {\n        ");
			if(((new FaceValue(idleStyle.get("typography")).parseBooleanValue()) && (new FaceValue(idleStyle.get("typography").get("font")).parseBooleanValue()) ) )
			{
				if(new FaceValue(idleStyle.get("typography").get("font").get("family")).parseBooleanValue())
				{
					builder.append("\n            font-family: ");
					builder.append(new FaceValue(idleStyle.get("typography").get("font").get("family")));
					builder.append(";\n        ");
				}
			}
			builder.append("\n        ");
			if(new FaceValue(idleStyle.get("link")).parseBooleanValue())
			{
				builder.append("\n            ");
				builder.append(this.pluginIAMStyleMacro(new FaceValue(idleStyle.get("link").get("text")),new FaceValue("color"),new FaceValue("color")));
				builder.append("\n        ");
			}
			builder.append("\n    }\n\n    ");
			// Sign-up also styles its title, inputs, labels, placeholders, buttons and phone
			// field. Font-family is repeated in each block because each selector group is a
			// separate rule.
			if((new FaceFilters(elementType).equalExp(new FaceValue("signup"))))
			{
				builder.append("\n        [data-element-id=\"");
				builder.append(elementId);
				builder.append("\"] .zc-ds-form-title,\n        [data-element-id=\"");
				builder.append(elementId);
				builder.append("\"] .welcome_txt_big {\n            ");
				if(new FaceValue(idleStyle.get("typography")).parseBooleanValue())
				{
					builder.append("\n                ");
					if(((new FaceValue(idleStyle.get("typography").get("font")).parseBooleanValue()) && (new FaceValue(idleStyle.get("typography").get("font").get("family")).parseBooleanValue()) ) )
					{
						builder.append("\n                    font-family: ");
						builder.append(new FaceValue(idleStyle.get("typography").get("font").get("family")));
						builder.append(";\n                ");
					}
					builder.append("\n                ");
					builder.append(this.pluginIAMStyleMacro(new FaceValue(idleStyle.get("typography").get("heading")),new FaceValue("color"),new FaceValue("color")));
					builder.append("\n            ");
				}
				builder.append("\n        }\n\n        [data-element-id=\"");
				builder.append(elementId);
				builder.append("\"] input,\n        [data-element-id=\"");
				builder.append(elementId);
				builder.append("\"] .intl-tel-input.separate-dial-code .selected-flag {\n            ");
				builder.append(this.pluginIAMStyleMacro(new FaceValue(idleStyle.get("field")),new FaceValue("field")));
				builder.append("\n            ");
				if(((new FaceValue(idleStyle.get("typography").get("font")).parseBooleanValue()) && (new FaceValue(idleStyle.get("typography").get("font").get("family")).parseBooleanValue()) ) )
				{
					builder.append("\n                font-family: ");
					builder.append(new FaceValue(idleStyle.get("typography").get("font").get("family")));
					builder.append(";\n            ");
				}
				builder.append("\n        }\n\n        [data-element-id=\"");
				builder.append(elementId);
				builder.append("\"] label {\n            ");
				if(new FaceValue(idleStyle.get("field")).parseBooleanValue())
				{
					builder.append("\n                ");
					builder.append(this.pluginIAMStyleMacro(new FaceValue(idleStyle.get("field").get("label")),new FaceValue("color"),new FaceValue("color")));
					builder.append("\n            ");
				}
				builder.append("\n            ");
				if(((new FaceValue(idleStyle.get("typography").get("font")).parseBooleanValue()) && (new FaceValue(idleStyle.get("typography").get("font").get("family")).parseBooleanValue()) ) )
				{
					builder.append("\n                font-family: ");
					builder.append(new FaceValue(idleStyle.get("typography").get("font").get("family")));
					builder.append(";\n            ");
				}
				builder.append("\n        }\n\n        [data-element-id=\"");
				builder.append(elementId);
				builder.append("\"] input::placeholder {\n            ");
				if(new FaceValue(idleStyle.get("field")).parseBooleanValue())
				{
					builder.append("\n                ");
					builder.append(this.pluginIAMStyleMacro(new FaceValue(idleStyle.get("field").get("placeholder")),new FaceValue("color"),new FaceValue("color")));
					builder.append("\n            ");
				}
				builder.append("\n            ");
				if(((new FaceValue(idleStyle.get("typography").get("font")).parseBooleanValue()) && (new FaceValue(idleStyle.get("typography").get("font").get("family")).parseBooleanValue()) ) )
				{
					builder.append("\n                font-family: ");
					builder.append(new FaceValue(idleStyle.get("typography").get("font").get("family")));
					builder.append(";\n            ");
				}
				builder.append("\n        }\n\n        [data-element-id=\"");
				builder.append(elementId);
				builder.append("\"] button,\n        [data-element-id=\"");
				builder.append(elementId);
				builder.append("\"] button:hover,\n        [data-element-id=\"");
				builder.append(elementId);
				builder.append("\"] .btn,\n        [data-element-id=\"");
				builder.append(elementId);
				builder.append("\"] .btn:hover,\n        [data-element-id=\"");
				builder.append(elementId);
				builder.append("\"] .btn.blue:hover,\n        [data-element-id=\"");
				builder.append(elementId);
				builder.append("\"] .btn.blue:focus {\n            ");
				builder.append(this.pluginIAMStyleMacro(new FaceValue(idleStyle.get("button")),new FaceValue("button")));
				builder.append("\n            ");
				if(((new FaceValue(idleStyle.get("typography").get("font")).parseBooleanValue()) && (new FaceValue(idleStyle.get("typography").get("font").get("family")).parseBooleanValue()) ) )
				{
					builder.append("\n                font-family: ");
					builder.append(new FaceValue(idleStyle.get("typography").get("font").get("family")));
					builder.append(";\n            ");
				}
				// These phone-field selectors carry no data-element-id. They match every such
				// phone field on the page, not only this element.
				builder.append("\n        }\n\n        .zc-phone-country-field-container .intl-tel-input .country-list {\n            ");
				builder.append(this.pluginIAMStyleMacro(new FaceValue(idleStyle.get("field")),new FaceValue("field")));
				builder.append("\n            ");
				if(((new FaceValue(idleStyle.get("typography").get("font")).parseBooleanValue()) && (new FaceValue(idleStyle.get("typography").get("font").get("family")).parseBooleanValue()) ) )
				{
					builder.append("\n                font-family: ");
					builder.append(new FaceValue(idleStyle.get("typography").get("font").get("family")));
					builder.append(";\n            ");
				}
				builder.append("\n        }\n\n        .intl-tel-input .selected-flag .iti-arrow {\n            ");
				if(new FaceValue(idleStyle.get("field")).parseBooleanValue())
				{
					builder.append("\n                ");
					// The arrow colour comes from the placeholder colour and is written as a
					// border colour. The up arrow below uses border-bottom-color instead.
					builder.append(this.pluginIAMStyleMacro(new FaceValue(idleStyle.get("field").get("placeholder")),new FaceValue("color"),new FaceValue("border-top-color")));
					builder.append("\n            ");
				}
				builder.append("\n        }\n\n        .intl-tel-input .selected-flag .iti-arrow.up {\n            ");
				if(new FaceValue(idleStyle.get("field")).parseBooleanValue())
				{
					builder.append("\n                ");
					builder.append(this.pluginIAMStyleMacro(new FaceValue(idleStyle.get("field").get("placeholder")),new FaceValue("color"),new FaceValue("border-bottom-color")));
					builder.append("\n            ");
				}
				builder.append("\n        }\n    ");
			}
			builder.append("\n\n");
		}
		else if((new FaceFilters(elementType).equalExp(new FaceValue("create_password"))))
		{
			builder.append("\n    ");
			moduleStyleHandled = new FaceValue( true );
			builder.append("\n    [data-element-id=\"");
			builder.append(elementId);
			builder.append("\"] {\n        ");
			if(idleStyle.parseBooleanValue())
			{
				builder.append("\n            ");
				builder.append(this.pluginElementStateStyleMacro(new FaceValue("element-style"),model,new FaceValue("idle"),parentModel));
				builder.append("\n        ");
			}
			builder.append("\n        ");
			builder.append(this.pluginLayoutMacro(new FaceValue(elemData.get("layout")),new FaceValue("layout"),elementType,parentModel));
			builder.append("\n    }\n    [data-element-id=\"");
			builder.append(elementId);
			builder.append("\"] .addpwd-title p {\n        ");
			if(new FaceValue(idleStyle.get("typography")).parseBooleanValue())
			{
				builder.append("\n            ");
				if(((new FaceValue(idleStyle.get("typography").get("font")).parseBooleanValue()) && (new FaceValue(idleStyle.get("typography").get("font").get("family")).parseBooleanValue()) ) )
				{
					builder.append("\n                font-family: ");
					builder.append(new FaceValue(idleStyle.get("typography").get("font").get("family")));
					builder.append(";\n            ");
				}
				builder.append("\n            ");
				builder.append(this.pluginIAMStyleMacro(new FaceValue(idleStyle.get("typography").get("heading")),new FaceValue("color"),new FaceValue("color")));
				builder.append("\n        ");
			}
			builder.append("\n    }\n");
		}
		builder.append("\n\n");
		// Hover and active rules exist only for menu_item. For other types these blocks add
		// whitespace only.
		if(hoverStyle.parseBooleanValue())
		{
			builder.append("\n    ");
			if((new FaceFilters(elementType).equalExp(new FaceValue("menu_item"))))
			{
				builder.append("\n        li[data-element-id=\"");
				builder.append(elementId);
				builder.append("\"] a.zc-portal-menuitem-text:hover {\n            ");
				builder.append(this.pluginElementStateStyleMacro(new FaceValue("element-style"),model,new FaceValue("hover"),parentModel));
				builder.append("\n        }\n    ");
			}
			builder.append("\n");
		}
		builder.append("\n\n");
		if(activeStyle.parseBooleanValue())
		{
			builder.append("\n    ");
			if((new FaceFilters(elementType).equalExp(new FaceValue("menu_item"))))
			{
				builder.append("\n        li[data-element-id=\"");
				builder.append(elementId);
				builder.append("\"] a.zc-portal-menuitem-text.active {\n            ");
				builder.append(this.pluginElementStateStyleMacro(new FaceValue("element-style"),model,new FaceValue("active"),parentModel));
				builder.append("\n        }\n    ");
			}
			builder.append("\n");
		}
		this.$currentFile = "";
		// Every local is written back, including ones never reassigned. Afterwards the caller's
		// map holds all of these keys, even those that were missing on entry.
		$scopevars.put("elementId",elementId);
		$scopevars.put("idleStyle",idleStyle);
		$scopevars.put("moduleStyleHandled",moduleStyleHandled);
		$scopevars.put("activeStyle",activeStyle);
		$scopevars.put("hoverStyle",hoverStyle);
		$scopevars.put("elemData",elemData);
		$scopevars.put("model",model);
		$scopevars.put("elementType",elementType);
		$scopevars.put("parentModel",parentModel);
		$scopevars.put("elemLayout",elemLayout);
		this.$includeDepth--;
		return builder.toString();
	}
/**
 * Renders a canvas container div. Its inline style is added only in canvas mode. Each child from
 * model's "elements" is then rendered through elementMacro with content and parentModel.
 */
private String $inc_$_ds_canvas(Map<String, FaceValue> $scopevars)
{
	FaceValue elementId = ( $scopevars.containsKey( "elementId" ) ) ? $scopevars.get( "elementId" ) : new FaceValue(  );
	// The scope key is "ElementCSS" while the local is elementCss. The write-back at the end uses
	// the same key.
	FaceValue elementCss = ( $scopevars.containsKey( "ElementCSS" ) ) ? $scopevars.get( "ElementCSS" ) : new FaceValue(  );
	FaceValue model = ( $scopevars.containsKey( "model" ) ) ? $scopevars.get( "model" ) : new FaceValue(  );
	FaceValue parentModel = ( $scopevars.containsKey( "parentModel" ) ) ? $scopevars.get( "parentModel" ) : new FaceValue(  );
	FaceValue element = ( $scopevars.containsKey( "element" ) ) ? $scopevars.get( "element" ) : new FaceValue(  );
	this.$currentFile = "/designstudio/core/face/ds_canvas";
	this.$includeDepth++;
	if(this.$includeDepth > 50)
	{
		String error = this.$currentFile;
		this.$currentFile = "";
		this.$includeDepth--;
		return "Error... Include Depth Exceeded in "+error;
	}
	StringBuilder builder=new StringBuilder();
	StringBuilder captureBuilder=new StringBuilder();
	FaceValue loop = new FaceValue(new HashMap());
	builder.append("<div data-element-id=\"");
	builder.append(elementId);
	builder.append("\" data-element-type=\"canvas\" class=\"zc-canvas-container\">\n    \n     ");
	FaceFilters raw = new FaceFilters(rendering_mode);
	// The element-specific style block is emitted only when rendering_mode is "canvas". Otherwise
	// the container gets no inline CSS here.
	if(raw.equalExp(new FaceValue("canvas")))
	{
		builder.append("\n        ");
		// Capture the style block into a separate buffer, then restore the main one
		StringBuilder savedBuilder = builder;
		captureBuilder=new StringBuilder();
		captureBuilder.append("\n            <style type=\"text/css\">\n                [data-element-id=\"");
		captureBuilder.append( elementId );
		captureBuilder.append("\"] {\n                    ");
		captureBuilder.append( (this.pluginLayoutMacro(new FaceValue(element.get("layout")),new FaceValue("layout"),new FaceValue("canvas"))) );
		captureBuilder.append( "\n                    " );
		captureBuilder.append( (this.pluginElementStateStyleMacro(new FaceValue("element-style"),model,new FaceValue("idle"))) );
		captureBuilder.append( "\n                }\n            </style>\n        ");
		// The captured CSS is kept in elementCss as well as appended, so it reaches the scope as
		// "ElementCSS".
		elementCss = new FaceValue(captureBuilder.toString());
		builder = savedBuilder;
		builder.append("\n        ");
		builder.append( (this.trimContent(elementCss)) );
		builder.append("\n    ");
	}
	builder.append("\n\n    ");
	// If model has no list under "elements", nothing is rendered and loop.length stays 0.
	FaceValue elements = new FaceValue(model.get("elements"));
	int loopIndex;
	List forlist;
	forlist = null;
	loop.put("length",0);
	if(elements.isList())
	{
		forlist = elements.toList();
		loopIndex=0;
		int startvalue = 0;
		int loopsize = (forlist.size() - 0 + 1 -1) / 1;
		for(FaceValue item = null;   loopIndex<forlist.size();   loopIndex++)
		{
			// The limit is checked inside the loop. An empty list never throws, and a list of more
			// than 2000 items throws before its first element is rendered.
			if(loopsize > 2000)
			{
				throw new ExceededMaxIterationsException( "model", loopsize, this.$currentFile );
			}
			// Worked values for a 3-item list. At loopIndex 0: index0 0, index 1, rindex 3,
			// rindex0 2, first true, last false, odd true. At loopIndex 2: index 3, rindex 1,
			// rindex0 0, last true.
			loop.put("length",loopsize);
			loop.put("index0",(loopIndex + startvalue));
			loop.put("rindex",(loopsize-(loopIndex + startvalue)));
			loop.put("index",(loopIndex + startvalue + 1));
			loop.put("rindex0",(loopsize-(loopIndex + startvalue + 1)));
			loop.put("first",((loopIndex + startvalue +1) == (startvalue + 1)));
			loop.put("last",((loopIndex + startvalue +1) == loopsize));
			loop.put("odd",((loopIndex + startvalue +1) % 2 != 0));
			loop.put("even",((loopIndex + startvalue +1) % 2 == 0));
			item = new FaceValue(forlist.get(loopIndex));
			// element is reassigned for each item. After the loop, the scope's "element" holds the
			// last child rendered, not the value passed in.
			element = item;
			builder.append("\n        ");
			builder.append( (this.elementMacro(element,content,parentModel)) );
			builder.append("\n    ");
		}
	}
	// loop is reset so its per-item values do not outlive the for-block.
	loop = new FaceValue(new HashMap());
	builder.append("\n</div>\n\n");
	this.$currentFile = "";
	$scopevars.put("elementId",elementId);
	$scopevars.put("ElementCSS",elementCss);
	$scopevars.put("model",model);
	$scopevars.put("parentModel",parentModel);
	$scopevars.put("element",element);
	this.$includeDepth--;
	return builder.toString();
}
/**
 * Emits gap and flex declarations for one state style map.
 */
private String $inc_$_ds_plugin_flex_properties(Map<String, FaceValue> $scopevars)
{
	FaceValue stateStyle = ( $scopevars.containsKey( "stateStyle" ) ) ? $scopevars.get( "stateStyle" ) : new FaceValue(  );
	this.$currentFile = "/designstudio/core/face/utils/ds_plugin_flex_properties";
	this.$includeDepth++;
	if(this.$includeDepth > 50)
	{
		String error = this.$currentFile;
		this.$currentFile = "";
		this.$includeDepth--;
		return "Error... Include Depth Exceeded in "+error;
	}
	StringBuilder builder = new StringBuilder();
	StringBuilder captureBuilder = new StringBuilder();
	FaceValue temp = new FaceValue(new HashMap());
	// Output is produced only for direction "row" or "column". Any other direction, including a
	// missing one, yields blank lines only.
	if(((new FaceFilters(new FaceValue(stateStyle.get("direction"))).equalExp(new FaceValue("row"))) || (new FaceFilters(new FaceValue(stateStyle.get("direction"))).equalExp(new FaceValue("column"))) ) )
	{
		builder.append("\n    ");
		// The gap must be truthy and also not the empty string. Example: direction "column" with
		// gap 12 gives "gap: var(--row-gap); --row-gap: 12px;".
		if(((new FaceValue(stateStyle.get("gap")).parseBooleanValue()) && (new FaceFilters(new FaceValue(stateStyle.get("gap"))).notEqualExp(new FaceValue(""))) ) )
		{
			builder.append("\n        ");
			// A column stacks items vertically, so the space between them is the row gap. Row
			// direction sets --column-gap instead.
			if(new FaceFilters(new FaceValue(stateStyle.get("direction"))).equalExp(new FaceValue("column"))){
				builder.append("\n            gap: var(--row-gap);\n            --row-gap: ");
				builder.append(new FaceValue(stateStyle.get("gap")));
				builder.append("px;\n        ");
			}
			else
			{
				builder.append("\n            gap: var(--column-gap);\n            --column-gap: ");
				builder.append(new FaceValue(stateStyle.get("gap")));
				builder.append("px;\n        ");
			}
			builder.append("\n    ");
		}
		builder.append("\n    ");
		// generateFlexProperties runs for every row or column direction, whether or not a gap was
		// emitted.
		builder.append( (this.generateFlexProperties(stateStyle)) );
		builder.append("\n");
	}
	builder.append("\n\n");
	builder.append("\n\n");
	builder.append("\n\n");
	builder.append("\n");
	this.$currentFile = "";
	$scopevars.put("stateStyle",stateStyle);
	this.$includeDepth--;
	return builder.toString();
}

}
