/*
 * Turns one parsed design node into the attribute map used to render it, keyed by attribute name.
 * The node's name carries the settings after a component-type prefix, as key=value pairs joined by
 * '&'. getCreatorSyntaxMap parses these pairs into a map, and getFromCreatorSyntaxMap reads each
 * needed key from it, supplying defaults or failing when a required key is absent. getAttributeMap
 * picks keys by component type, and it adds a flattened style string from ZCFigmaStyleGenerator
 * when the node has a state or is an image/vector element.
 */
package com.zoho.creator.figma;

import com.zoho.creator.edit.util.PopulationUtil;
import com.zoho.creator.figma.ZCFigmaConstants.CreatorComponentType;
import com.zoho.creator.figma.ZCFigmaConstants.FigmaElementType;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.ResourceBundle;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.JSONObject;

public class ZCFigmaAttributeGenerator {

	private static Logger logger = Logger.getLogger(ZCFigmaOperations.class.getName());
	/**
	 * Loaded once when the class initialises; the message keys used for parse errors are read from
	 * this bundle.
	 */
	private static ResourceBundle resourceBundle = ResourceBundle.getBundle("BuilderMessages");
	
	
	/**
	 * Builds attributes only for nodes with a creator component type; any other node gets at most
	 * the styleMap entry, and only when figmaElementType is an image/vector.
	 */
	public static Map<String, String> getAttributeMap(JSONObject child, JSONObject parent, 
			FigmaElementType figmaElementType, CreatorComponentType creatorComponentType, String selectContainerLinkName, 
			String tabLinkName, String inputType, String optionInputValue, String optionInputId, List<String> fontsList) throws ZCFigmaException
	{
		Map<String, String> attributesMap = new HashMap<String, String>();

		Boolean isCreatorComponent = creatorComponentType != null;
		
		Map<String, String> creatorSyntaxMap = new HashMap<String, String>();
		if(isCreatorComponent) 
		{
			attributesMap.put("creatortag", creatorComponentType.toString());
			// child must have a "name" string, since getString throws JSONException when it is
			// absent.
			creatorSyntaxMap = getCreatorSyntaxMap(child.getString("name"), creatorComponentType);

			switch(creatorComponentType) 
			{
			case INPUT:
				attributesMap.put("linkname", getFromCreatorSyntaxMap(child, creatorSyntaxMap, figmaElementType, creatorComponentType, "linkname"));
				attributesMap.put("placeholder", child.optString("characters"));
				break;
			case TAB_CONTAINER:
				attributesMap.put("name", getFromCreatorSyntaxMap(child, creatorSyntaxMap, figmaElementType, creatorComponentType, "name"));
				break;
			case TAB:
				if( child.has("layoutMode") )
				{
					attributesMap.put("isflex", "true");
				}
				
				// The id must parse as an integer; a missing id throws ZCFigmaException, and a
				// non-numeric id throws NumberFormatException. Only the tab with id 1 is marked
				// selected.
				Integer tabId = Integer.valueOf(getFromCreatorSyntaxMap(child, creatorSyntaxMap, figmaElementType, creatorComponentType, "id"));
				if(tabId == 1) 
				{
					attributesMap.put("isselected", "true");
				}
				
				// The tab's name comes from the caller's tabLinkName, not from the node's own
				// syntax.
				attributesMap.put("name", tabLinkName);
				attributesMap.put("id", getFromCreatorSyntaxMap(child, creatorSyntaxMap, figmaElementType, creatorComponentType, "id"));
				break;
			case FORM_CONTAINER:
				attributesMap.put("formlinkname", getFromCreatorSyntaxMap(child, creatorSyntaxMap, figmaElementType, creatorComponentType, "formlinkname"));
				break;
			case BUTTON:
				// action is required for every button, so a button named without it throws
				// ZCFigmaException.
				String action = getFromCreatorSyntaxMap(child, creatorSyntaxMap, figmaElementType, creatorComponentType, "action");
				attributesMap.put("action", action);
				if(action.equalsIgnoreCase("submit")) 
				{
					attributesMap.put("formlinkname", getFromCreatorSyntaxMap(child, creatorSyntaxMap, figmaElementType, creatorComponentType, "formlinkname"));
					attributesMap.put("onclick", "zcFigmaFormSubmit(this);");
				}
				else if(action.equalsIgnoreCase("openurl")) 
				{
					attributesMap.put("url", getFromCreatorSyntaxMap(child, creatorSyntaxMap, figmaElementType, creatorComponentType, "url"));
					attributesMap.put("onclick", "zcFigmaOpenUrl(this);");
				}
				else if(action.equalsIgnoreCase("switchtab")) 
				{
					Integer tabIndex = Integer.valueOf(getFromCreatorSyntaxMap(child, creatorSyntaxMap, figmaElementType, creatorComponentType, "id"));

					if(tabIndex == 1) 
					{
						// Adding a state here makes the block after the switch emit a state
						// attribute and a style string for the first tab's button, even when its
						// name gave no state; an explicit state is kept.
						if(!creatorSyntaxMap.containsKey("state")) 
						{
							creatorSyntaxMap.put("state", "selected");
						}

						attributesMap.put("isselected", "true");
					}
					attributesMap.put("name", getFromCreatorSyntaxMap(child, creatorSyntaxMap, figmaElementType, creatorComponentType, "name"));
					attributesMap.put("id", tabIndex+"");
					attributesMap.put("onclick", "zcFigmaTabOnClick(this);");
				}
				break;
			case SELECTED_VALUE:
				attributesMap.put("linkname", getFromCreatorSyntaxMap(child, creatorSyntaxMap, figmaElementType, creatorComponentType, "linkname"));
				attributesMap.put("onclick", "zcFigmaSelectValueOnClick(this);");
				attributesMap.put("defaulttext", child.optString("characters"));
				break;
			case SELECT_OPTION:
				// The for, name and onclick values come from the caller's enclosing input;
				// inputType must not be null here, since equals is called on it.
				attributesMap.put("for", optionInputId);
				attributesMap.put("value", getFromCreatorSyntaxMap(child, creatorSyntaxMap, figmaElementType, creatorComponentType, "value"));
				attributesMap.put("name", selectContainerLinkName);
				
				if(inputType.equals("dropdown") || inputType.equals("multiselect")) 
				{
					attributesMap.put("onclick", "zcFigmaSelectListOptionOnClick(this);");
				}
				break;
			case SELECT_CONTAINER:
				
				if( child.has("layoutMode") )
				{
					attributesMap.put("isflex", "true");
				}
				
				attributesMap.put("linkname", getFromCreatorSyntaxMap(child, creatorSyntaxMap, figmaElementType, creatorComponentType, "linkname"));
				attributesMap.put("type", getFromCreatorSyntaxMap(child, creatorSyntaxMap, figmaElementType, creatorComponentType, "type"));
				break;
			case CHECKBOX:
			case RADIO:
				// Radio and checkbox nodes have no syntax map, so all their values come from the
				// caller's parameters.
				attributesMap.put("onclick", "zcFigmaInputOptionOnClick(this);");
				attributesMap.put("value", optionInputValue);
				attributesMap.put("id", optionInputId);
				attributesMap.put("type", inputType);
				attributesMap.put("name", selectContainerLinkName);
				break;
			case SLIDER:
				// Builds a class from the node id with ':' and ';' replaced: id "12:34;5:6" gives
				// "zc_slider_12_34_5_6".
				attributesMap.put("class","zc_slider_" + child.getString("id").replace(":", "_").replace(";", "_"));
				attributesMap.put("linkname", getFromCreatorSyntaxMap(child, creatorSyntaxMap, figmaElementType, creatorComponentType, "linkname"));
				// With no from, to or interval given, a slider gets min 0, max 100, step 1 and a
				// starting value equal to min.
				attributesMap.put("min", getFromCreatorSyntaxMap(child, creatorSyntaxMap, figmaElementType, creatorComponentType, "from"));
				attributesMap.put("max", getFromCreatorSyntaxMap(child, creatorSyntaxMap, figmaElementType, creatorComponentType, "to"));
				attributesMap.put("step", getFromCreatorSyntaxMap(child, creatorSyntaxMap, figmaElementType, creatorComponentType, "interval"));
				attributesMap.put("value", getFromCreatorSyntaxMap(child, creatorSyntaxMap, figmaElementType, creatorComponentType, "from"));
				break;
			case RATING_OPTION:
				attributesMap.put("value", getFromCreatorSyntaxMap(child, creatorSyntaxMap, figmaElementType, creatorComponentType, "value"));
				attributesMap.put("onclick", "zcFigmaRatingOptionOnClick(this);");
				break;
			case RATING_CONTAINER:
				attributesMap.put("linkname", getFromCreatorSyntaxMap(child, creatorSyntaxMap, figmaElementType, creatorComponentType, "linkname"));
				break;
				
			case LOADER:
				attributesMap.put("class", "figmaloader");
				break;
			case FREEZER:
				attributesMap.put("class", "figmafreezer");
				break;
			case TOAST:
				attributesMap.put("class", "figmatoast");
				break;
			default: break;
			}
		}
		
		// Styles are computed only for stateful or image/vector nodes, and the state key read
		// below may be the one added for a first switch-tab button.
		if(creatorSyntaxMap.containsKey("state") || FigmaElementType.isImgVector(figmaElementType))
		{									
			if(creatorSyntaxMap.containsKey("state")) 						 
			{
				attributesMap.put("state", getFromCreatorSyntaxMap(child, creatorSyntaxMap, figmaElementType, creatorComponentType, "state"));
			}
			
			Map<String, String> styleMap = ZCFigmaStyleGenerator.getStyleMap(child, parent, figmaElementType, creatorComponentType, inputType, true, fontsList);
			
			String styleStr = "";
			for(String style:styleMap.keySet()) 
			{
				styleStr += style+":"+styleMap.get(style)+"; ";
			}
			
			if(styleStr.length() > 0) 
			{
				// Drops the trailing "; " left by the loop: {width=10px, color=red} becomes
				// "width:10px; color:red", in HashMap iteration order.
				styleStr = styleStr.substring(0, styleStr.length()-2);
			}

			attributesMap.put("styleMap", styleStr);
		}

		return attributesMap;
	}
	
	

	/**
	 * Lookup order: the parsed value when the key is present (null for a bare key with no '='),
	 * then null for missing linkname or state, then fixed defaults for the slider keys, and
	 * otherwise a logged error and an exception.
	 */
	private static String getFromCreatorSyntaxMap(JSONObject child, Map<String, String> creatorSyntaxMap, FigmaElementType figmaElementType, 
												  CreatorComponentType creatorComponentType, String key) throws ZCFigmaException
	{
		if(creatorSyntaxMap.containsKey(key)) 
		{
			return creatorSyntaxMap.get(key);
		}
		else if(!(key.equals("linkname") || key.equals("state"))) 
		{
			if(key.equals("interval")) 
			{
				return "1";
			}
			else if(key.equals("from")) 
			{
				return "0";
			}
			else if(key.equals("to")) 
			{
				return "100";
			}

			// The exception message is taken from the bundle and filled with the missing key and
			// the element type and name.
			logger.log(Level.SEVERE, "FIGMA PARSING ERROR: param '"+key+"' is missing in "+figmaElementType+"'"+child.getString("name")+"'");

			throw new ZCFigmaException(PopulationUtil.getMessage(resourceBundle, "zc.widgets.import.figma.parammissing.errormsg",
					new String[] {key,figmaElementType+"'"+child.getString("name")+"'"}));
		}
		return null;
	}
	
	/**
	 * Returns an empty map for radio, checkbox and internal components. For others it drops the
	 * type prefix plus one separator character and splits the rest on '&' and then '='. If
	 * toString() gives "input", the name "input:linkname=email&state=hover" yields
	 * {linkname=email, state=hover}.
	 */
	public static Map<String, String> getCreatorSyntaxMap(String childName, CreatorComponentType creatorComponentType)
	{
		Map<String, String> creatorSyntaxMap = new HashMap<String, String>();
		// RADIO, CHECKBOX and internal components carry no key=value syntax in their name
		if(creatorComponentType != CreatorComponentType.RADIO && creatorComponentType != CreatorComponentType.CHECKBOX 
				&& !CreatorComponentType.isInternalComponent(creatorComponentType))
		{
			childName = childName.substring(creatorComponentType.toString().length()+1, childName.length());
			String[] creatorAttrKeyValuePairArray = childName.split("&");
			
			for(String creatorAttrKeyValuePair : creatorAttrKeyValuePairArray) 
			{
				String[] currKeyValuePairArray = creatorAttrKeyValuePair.split("=");
				// When a key repeats, the first value is kept; for "a=b=c" only "b" is stored.
				if(!creatorSyntaxMap.containsKey(currKeyValuePairArray[0])) 
				{
					if(creatorComponentType == CreatorComponentType.BUTTON && currKeyValuePairArray[0].equals("url"))
					{
						// A button's url takes everything after the first "url=" to the end of the
						// name, so '&' and '=' inside it survive, and any pairs after it are not
						// parsed.
						creatorSyntaxMap.put(currKeyValuePairArray[0], childName.substring(childName.indexOf("url=")+4, childName.length())); // url can contain special characters
						break;
					}
					else if(currKeyValuePairArray.length > 1) 
					{
						creatorSyntaxMap.put(currKeyValuePairArray[0], currKeyValuePairArray[1]);
					}
					else if(currKeyValuePairArray.length == 1)
					{
						// A key with no '=' is stored with a null value, which
						// getFromCreatorSyntaxMap returns as null rather than treating it as
						// missing.
						creatorSyntaxMap.put(currKeyValuePairArray[0], null);
					}
				}
			}
		}
		
		return creatorSyntaxMap;
	}
}
