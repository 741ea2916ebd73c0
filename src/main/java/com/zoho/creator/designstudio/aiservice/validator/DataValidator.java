/*
 * Builds the "data" block of one element from the element's own fields. mapToFrameworkKeys reuses
 * the element's existing data node, or creates a new one, and fills it by element type. Image and
 * icon values are copied out of the "style" block, menus get fixed entries, and headings have
 * their top-level "content" rewritten by normalizeHeadingData. validate and applyDefaults leave
 * the node untouched, so the mapped node is the final result.
 */
package com.zoho.creator.designstudio.aiservice.validator;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.JsonNodeFactory;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.zoho.creator.designstudio.constants.DSConstants;

import java.util.HashMap;

import org.json.simple.JSONArray;
import org.json.simple.JSONObject;
import org.json.simple.parser.JSONParser;
import org.json.simple.parser.ParseException;

/**
 * Data validator implementing the three-step contract.
 *
 * Fills the data block for image, icon and menu elements and
 * converts heading content into rich text.
 */
public class DataValidator implements DSJsonSchemaValidator
{

    @Override
    public ObjectNode mapToFrameworkKeys(String elementType,ObjectNode element, HashMap elementMeta)
            throws ParseException
    {
    	ObjectNode ds = null;
    	JSONObject parentJson = (JSONObject) elementMeta.get("parentJson");
    	boolean hasFormaAsChild = (boolean) elementMeta.get("hasFormAsChild");
    	
    	if (element.has("data"))
		{
    		// The existing data node is reused, so the puts below edit the element's own data
    		// object.
    		ds = ((ObjectNode) element.get("data"));
		}else
		{
			ds = JsonNodeFactory.instance.objectNode();
		}
    	
    	JsonNode styleObject = element.get("style");
    	ObjectNode styleNode = JsonNodeFactory.instance.objectNode();
    	if (styleObject != null && styleObject.isObject())
		{
	    		styleNode = (ObjectNode) styleObject;
    	}
    	
    	if(elementType.equals(DSConstants.ElementType.IMAGE.getValue())) {
    		// Missing style keys become empty strings; for example, a style holding only src
    		// yields resolution "" together with that src.
    		ds.put("resolution", styleNode.has("resolution") ? styleNode.get("resolution").asText() : "");
    		ds.put("src",styleNode.has("src") ? styleNode.get("src").asText() : "");
    	}
    	if(elementType.equals(DSConstants.ElementType.ICON.getValue())) {
    		ds.put("content", styleNode.has("content") ? styleNode.get("content").asText() : "");
    	}
    	if(elementType.equals(DSConstants.ElementType.HEADING.getValue())){
    		normalizeHeadingData(element);
    	}
    	if(elementType.equals(DSConstants.ElementType.MENU.getValue()))
		{	
			// reordered_list is stored as the text "[]", not as a JSON array.
			ds.put("reordered_list", "[]");
			ds.put("mapped_component", "portalpages");
		}
    	
    	return ds;
    }

    @Override
    public ObjectNode validate(ObjectNode node)
    {
        // The node is returned as-is.
        return node;
    }

    @Override
    public void applyDefaults(ObjectNode node)
    {
        // no-op
    }

    /**
     * Works on the element's top-level "content"; the data node is used only to drop a "content"
     * key from an existing data block at the end.
     */
    public static void normalizeHeadingData(ObjectNode elementObject) throws ParseException
	{		
		ObjectNode ds = null;
		if (elementObject.has("data"))
		{
			ds = ((ObjectNode) elementObject.get("data"));
		}else
		{
			ds = JsonNodeFactory.instance.objectNode();
		}
		
		if(elementObject.has("content"))
		{
			String content = elementObject.get("content").asText();
			
			// A JSON array of text segments is turned into rich text with inline styles
			if(content.startsWith("[") && content.endsWith("]")) 
			{										
				JSONParser parser = new JSONParser();
				// Content that starts with "[" and ends with "]" but is not valid JSON makes the
				// parser throw ParseException to the caller.
				JSONArray array = (JSONArray)parser.parse(content);
				StringBuilder richContent = new StringBuilder();
				// An empty array leaves content unchanged; a single segment gives its plain text
				// with no styling, and a missing or empty text gives "".
				if(!array.isEmpty()) {
					if(array.size()==1) 
					{
						JSONObject textObject = (JSONObject) array.get(0);
						String text = (String) textObject.get("text");
						if(text==null || text.equals("")) {}else {
							richContent.append(text);
						}
					}else {
						for (Object object : array) {
							JSONObject textObject = (JSONObject) object;
							String text = (String) textObject.get("text");
							String color = (String) textObject.get("color");
							String bgColor = (String) textObject.get("background");
							// "background" falls back to "background-color" when it is null or
							// empty.
							if(bgColor==null || bgColor.isEmpty()) 
							{
								bgColor = (String) textObject.get("background-color");
							}
							String fontStyle = (String) textObject.get("font-style");
							String fontSize = (String) textObject.get("font-size");
							
							// Font style and size are written only inside a span, which needs a
							// color or background; a segment with neither is appended as bare
							// text. For example, [{"text":"Hi","color":"red"},{"text":"there"}]
							// becomes ` <span style="color:red;">Hi </span>there`.
							if(color==null && bgColor==null) {
								richContent.append(text);
							}else {
								richContent.append(" <span style=\"");
								if(color!=null) {
									richContent.append("color:").append(color).append(";");
								}
								if(bgColor!=null) {
									richContent.append("background-color:").append(bgColor).append(";");
								}
								if(fontStyle!=null) {
									richContent.append("font-style:").append(fontStyle).append(";");
								}
								if(fontSize!=null) {
									richContent.append("font-size:").append(fontSize).append(";");
								}
								richContent.append("\">").append(text).append(" </span>");
							}
						}
					}
					elementObject.set("content", JsonNodeFactory.instance.textNode(richContent.toString()));
				}								
			}else
			{
				// Non-array content is stored back as text, so a numeric or boolean value becomes
				// its string form.
				elementObject.put("content", content);
			}
		}
		ds.remove("content");
	}
}
