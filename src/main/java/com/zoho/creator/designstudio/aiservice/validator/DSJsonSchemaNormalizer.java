/*
 * Rewrites a page-content JSON so that each entry under "elements" carries framework-shaped
 * layout, data, style and events blocks. sanitizeResult copies the json-simple input into a
 * Jackson tree and walks each element entry. For each one it looks up the parent, and whether any
 * child has the sign-in type, in the original input. It passes that context to the three
 * validators, and each runs the same map, validate and apply-defaults sequence. Canvas elements
 * are stripped down to a layout block, and the edited tree is parsed back into json-simple and
 * returned wrapped under "page_content".
 */
package com.zoho.creator.designstudio.aiservice.validator;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.zoho.creator.designstudio.constants.DSConstants;
import com.zoho.creator.designstudio.registry.DefaultRegistry;
import com.zoho.creator.designstudio.util.DSEditorUtil;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.simple.JSONObject;
import org.json.simple.parser.JSONParser;
import org.json.simple.parser.ParseException;

public class DSJsonSchemaNormalizer
{
    private final StyleValidator styleValidator = new StyleValidator();
    private final LayoutValidator layoutValidator = new LayoutValidator();
    private final DataValidator dataValidator = new DataValidator();
    
    public JSONObject sanitizeResult(JSONObject pageContentJSON) throws Exception
    {
    	// An empty input returns an empty object, not one wrapped under "page_content" as on the
    	// normal path.
    	if(pageContentJSON.isEmpty()) {return new JSONObject();}
    	
    	ObjectMapper mapper = new ObjectMapper();  
		// The json-simple object is serialized and reparsed so that elements can be edited as
		// Jackson nodes; edits below change this tree, not pageContentJSON.
		JsonNode root = mapper.readTree(pageContentJSON.toString());
		ObjectNode rootObject = (ObjectNode) root;
		JsonNode elements = root.get("elements");
		if (elements != null && elements.isObject())
		{
		    Iterator<Map.Entry<String, JsonNode>> fields = elements.fields();
			while (fields.hasNext())
		    {
				
				Map.Entry<String, JsonNode> entry = fields.next();
		        ObjectNode elementNode = (ObjectNode) entry.getValue();
		        
		        String elementType = elementNode.get("type").asText();
		        String elementId = elementNode.get("elementId").asText();
		        ObjectNode elementObject = (ObjectNode) elementNode.get("element");
		        
		        if(elementType!=null) {
		        	
		        	// Parent and children are looked up in the original input, so they reflect the
		        	// element as received and not edits made earlier in this loop.
		        	JSONObject parentJson = DSEditorUtil.findParentElement(pageContentJSON, elementId);
		        	HashMap elementMeta = new HashMap();
		        	elementMeta.put("parentJson", parentJson);
		        	
		        	List<JSONObject> childElements = DSEditorUtil.getChildElements(pageContentJSON,elementId);
		        	boolean hasFormAsChild = checkForFormElement(childElements);
		    		elementMeta.put("hasFormAsChild", hasFormAsChild);
		        	
		        	if(elementObject != null && elementObject.isObject())
		        	{
		        		if(elementType.equals(DSConstants.ElementType.CANVAS.getValue())) {
		        			
			        		validateCanvas(elementObject, elementMeta);
		        		}else
			        	{
			        		// Data runs before style because DataValidator reads the incoming
			        		// "style" block (image src, icon content), which normalizeStyle then
			        		// replaces.
			        		normalizeLayout(elementType,elementObject, elementMeta);
							normalizeData(elementType,elementObject, elementMeta);
							normalizeStyle(elementType,elementObject ,elementMeta);
							normalizeEvents(elementType,elementObject );
			        	}
					}
					
		        	if(elementType.equals(DSConstants.ElementType.HEADING.getValue()) 
							|| elementType.equals(DSConstants.ElementType.ICON.getValue())
							|| elementType.equals(DSConstants.ElementType.IMAGE.getValue())
							|| elementType.equals(DSConstants.ElementType.SIGN_IN.getValue()))
		        	{
		        		// "elements" is removed from the entry itself, not from the inner element
		        		// object, so these leaf types carry no nested children.
		        		elementNode.remove("elements");
		        	}
		        	
		        	elementNode.set("element", elementObject);
		        }
		    }
		}
		rootObject.set("elements", elements);
		JSONParser parser = new JSONParser();
		// Serializing the Jackson tree and parsing it with JSONParser turns it back into
		// json-simple types for the caller.
		JSONObject updatedContentJSON = (JSONObject) parser.parse(rootObject.toString());
		
		JSONObject page_contentJSON = new JSONObject();
		page_contentJSON.put("page_content", updatedContentJSON);
    	return page_contentJSON;
    }
    
    /**
     * A canvas keeps only a layout block: styling, data, events and hover/active states are
     * dropped before layout is normalized.
     */
    public void validateCanvas(ObjectNode elementObj, HashMap elementMeta)
	{
		elementObj.remove("style");
		elementObj.remove("data");
		elementObj.remove("events");
		elementObj.remove("hover");
		elementObj.remove("active");
		normalizeLayout(DSConstants.ElementType.CANVAS.getValue(),elementObj, elementMeta);
	}
    
    /**
     * The return value of validate is discarded here and in the layout and data steps, so a
     * validator's changes reach the element only if made in place on the mapped node.
     */
    private void normalizeStyle(String elementType, ObjectNode element , HashMap elementMeta) {
    	ObjectNode styleNode = styleValidator.mapToFrameworkKeys(elementType, element, elementMeta);
        styleValidator.validate(styleNode);
        styleValidator.applyDefaults(styleNode);

        element.put("style", styleNode);
    }

    private void normalizeLayout(String elementType, ObjectNode element, HashMap elementMeta) {
    	ObjectNode layoutNode = layoutValidator.mapToFrameworkKeys(elementType, element, elementMeta);
    	layoutValidator.validate(layoutNode);
    	layoutValidator.applyDefaults(layoutNode);

    	element.put("layout", layoutNode);
    }

    private void normalizeData(String elementType,ObjectNode element, HashMap elementMeta) throws ParseException {
    	ObjectNode dataNode = dataValidator.mapToFrameworkKeys(elementType, element, elementMeta);
        dataValidator.validate(dataNode);
        dataValidator.applyDefaults(dataNode);

        element.put("data", dataNode);
    }

    private void normalizeEvents(String elementType,ObjectNode element) {
        ObjectNode eventsNode = DefaultRegistry.getDefaultEvents();
        // Sign-up elements keep whatever events they arrived with; every other type gets the
        // registry's default events.
        if(!elementType.equals(DSConstants.ElementType.SIGN_UP.getValue()))
		{
		    element.put("events", eventsNode);
		}
    }
    /**
     * Returns true at the first child whose type equals the sign-in type value; a null or empty
     * list gives false, and null children are skipped.
     */
    private boolean checkForFormElement(List<JSONObject> childElements)
	{
		if(childElements != null && !childElements.isEmpty())
		{
			for (JSONObject child : childElements)
			{
			    if (child != null)
			    {
			    	Object typeObj = child.get("type");
        			String type = typeObj != null ? String.valueOf(typeObj) : null;
        			if (DSConstants.ElementType.SIGN_IN.getValue().equals(type))
					{
						return true;
					}
			    }
			}
		}
		return false;
	}
}
