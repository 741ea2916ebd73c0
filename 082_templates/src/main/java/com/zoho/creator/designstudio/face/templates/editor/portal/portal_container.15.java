package com.zoho.creator.designstudio.face.templates.editor.portal;

import com.zoho.face.exceptions.ExceededMaxIterationsException;
import com.zoho.face.runtime.FaceFilters;
import com.zoho.face.runtime.FaceTemplate;
import com.zoho.face.runtime.FaceValue;

import java.util.HashMap;
import java.util.List;

public class portal_container implements FaceTemplate
{
	String $currentFile="portal_container";
	
	public String generateFlexProperties(FaceValue... values)
	{
		//variable declarations
		FaceValue flexSettings=new FaceValue(new HashMap());
		HashMap flexList = new HashMap<>();
		FaceValue properties=new FaceValue();
		StringBuilder stringBuilder=new StringBuilder();
		StringBuilder values_rtn = new StringBuilder();
		//default assignments
		if(values.length>0)
		{
			properties=values[0];
		}
		stringBuilder.append("\n    ");
		// Direction, alignment and wrap are written in that order, each on its own indented line.
		stringBuilder.append(addStylePropertyIfExists(new FaceValue("flex-direction"),new FaceValue(properties.get("direction"))));
		stringBuilder.append("\n    ");
		stringBuilder.append(generateAlignAndJustifyProperty(properties));
		stringBuilder.append("\n    ");
		stringBuilder.append(addStylePropertyIfExists(new FaceValue("flex-wrap"),new FaceValue(properties.get("wrap"))));
		stringBuilder.append("\n");
		values_rtn.append(stringBuilder);
		return values_rtn.toString();
	}
	
	public String pluginElementStateStyleMacro(FaceValue... values)
	{
		//variable declarations
		FaceValue loop_settings=new FaceValue(new HashMap());
		HashMap loop_array = new HashMap<>();
		FaceValue defaultStyle=new FaceValue();
		FaceValue springWallEventArg=new FaceValue();
		FaceValue topSearchPanelText=new FaceValue();
		FaceValue defaultStyleElements=new FaceValue();
		FaceValue updatedStyleElements=new FaceValue();
		FaceValue pluginSettings=new FaceValue();
		FaceValue elementState=new FaceValue();
		FaceValue elementType=new FaceValue();
		StringBuilder stringBuilder = new StringBuilder();
		StringBuilder values_rtn = new StringBuilder();
		//default assignments
		if(values.length>0)
		{
			// Arguments are positional; any left out keep the empty defaults above.
			pluginSettings=values[0];
		}
		if(values.length>1)
		{
			defaultStyle=values[1];
		}
		if(values.length>2)
		{
			elementState=values[2];
		}
		if(values.length>3)
		{
			elementType=values[3];
		}
		if(values.length>4)
		{
			defaultStyleElements=values[4];
		}
		stringBuilder.append("\n    ");
		FaceValue styles=new FaceValue(defaultStyle.get("element").get("style"));
		stringBuilder.append("\n    ");
		FaceValue hover=new FaceValue(styles.get("hover"));
		stringBuilder.append("\n    ");
		FaceValue active=new FaceValue(styles.get("active"));
		stringBuilder.append("\n\n    ");
		FaceValue type=new FaceValue(defaultStyle.get("type"));
		stringBuilder.append("\n    ");
		FaceValue elements=new FaceValue(defaultStyle.get("elements"));
		stringBuilder.append("\n    ");
		FaceValue updated_elements=new FaceValue(defaultStyleElements.get("elements"));
		stringBuilder.append("\n\n    ");
		// Only the idle state adds type-specific rules; those rules come before the plugin styles
		// for the base style.
		if(new FaceFilters(elementState).equalExp(new FaceValue("idle")))
		{
			stringBuilder.append("\n        ");
			if(new FaceFilters(type).equalExp(new FaceValue("heading")))
			{
				stringBuilder.append("\n            display:flex;\n        ");
			}
			else if(new FaceFilters(type).equalExp(new FaceValue("image")))
			{
				stringBuilder.append("\n            overflow:hidden;\n        ");
			}
			else if(new FaceFilters(type).equalExp(new FaceValue("icon")))
			{
				stringBuilder.append("\n            justify-content:center;\n            align-items:center;\n        ");
			}
			else if(new FaceFilters(type).equalExp(new FaceValue("horizontal_flex"))||new FaceFilters(type).equalExp(new FaceValue("vertical_flex")))
			{
				stringBuilder.append("\n            \n            ");
				// Overflow starts as auto and a menu child clears it; it is never set back, so one
				// menu child among any number turns it off.
				FaceValue overflow=new FaceValue(Boolean.TRUE);
				stringBuilder.append("\n            ");
				loop_settings.put("length",0);
				if(elements.isList())
				{
					List loop_items = elements.toList();
					int loopindex = 0, $loop_size = loop_items.size(), index = 0;
					// For a list this equals its size, so 5 items give a length of 5.
					loopindex = (($loop_size - 0 + 1) - 1)/  1;
					for(int $foreach_index1=0,loop_key;$foreach_index1<loop_items.size();$foreach_index1++)
					{
						// The check runs inside the loop, so an empty list never throws, and a
						// list over 2000 items throws before its first child is read.
						if(loopindex > 2000)
						{
							throw new ExceededMaxIterationsException("childElements",loopindex,$currentFile);
						}
						// Set before index is incremented, so rindex counts down from the size and
						// index0 starts at 0; with 3 items the first pass gives rindex 3, index 1,
						// rindex0 2.
						loop_settings.put("length",loopindex);
						loop_settings.put("index0",index);
						loop_settings.put("rindex",loopindex-index);
						index++;
						loop_settings.put("index",index);
						loop_settings.put("rindex0",loopindex-index);
						loop_settings.put("first",index == 1);
						// True only on the pass where index reaches the list size.
						loop_settings.put("last",index == loopindex);
						loop_settings.put("odd",index%2!=0);
						loop_settings.put("even",index%2==0);
						loop_key = $foreach_index1;
						FaceValue childElement = new FaceValue(loop_items.get(loop_key));
						stringBuilder.append("\n                ");
						// Each child's entry in the updated elements is looked up by the child
						// value itself.
						FaceValue childElementState=new FaceValue(updated_elements.get(childElement));
						stringBuilder.append("\n                ");
						// a menu child needs its overflow visible
						if(new FaceFilters(new FaceValue(childElementState.get("type"))).equalExp(new FaceValue("menu")))
						{
							stringBuilder.append("\n                    ");
							overflow=new FaceValue(Boolean.FALSE);
							stringBuilder.append("\n                ");
						}
						stringBuilder.append("\n            ");
					}
				}
				// Cleared so the loop variables do not carry past the loop.
				loop_settings=new FaceValue(new HashMap());
				stringBuilder.append("\n\n            ");
				if(overflow.parseBooleanValue())
				{
					stringBuilder.append("\n                overflow:auto;\n            ");
				}
				stringBuilder.append("\n            \n        ");
			}
			stringBuilder.append("\n        ");
			stringBuilder.append(pluginStyleMacro(styles,pluginSettings,type));
			stringBuilder.append("\n    ");
		}
		else if(new FaceFilters(elementState).equalExp(new FaceValue("hover")) && hover.parseBooleanValue())
		{
			stringBuilder.append("\n        ");
			stringBuilder.append(pluginStyleMacro(hover,pluginSettings,type));
			stringBuilder.append("\n    ");
		}
		else if(new FaceFilters(elementState).equalExp(new FaceValue("active")) && active.parseBooleanValue())
		{
			stringBuilder.append("\n        ");
			stringBuilder.append(pluginStyleMacro(active,pluginSettings,type));
			stringBuilder.append("\n    ");
		}
		stringBuilder.append("\n\n");
		values_rtn.append(stringBuilder);
		return values_rtn.toString();
	}
	
	public String elementMacro(FaceValue... values)
	{
		//variable declarations
		FaceValue loop_settings=new FaceValue(new HashMap());
		HashMap loop_array = new HashMap<>();
		FaceValue item=new FaceValue();
		FaceValue element_state = new FaceValue();
		FaceValue platform = new FaceValue();
		StringBuilder stringBuilder = new StringBuilder();
		StringBuilder values_rtn = new StringBuilder();
		//default assignments
		if(values.length>0)
		{
			item=values[0];
		}
		if(values.length>1)
		{
			platform=values[1];
		}
		if(values.length>2)
		{
			element_state=values[2];
		}
		stringBuilder.append("\n    ");
		// Core element output always comes before portal element output.
		stringBuilder.append(coreElementMacro(item,platform,element_state));
		stringBuilder.append("\n    ");
		stringBuilder.append(portalElementMacro(item,platform,element_state));
		stringBuilder.append("\n");
		values_rtn.append(stringBuilder);
		return values_rtn.toString();
	}
	
}
