/*
 * Turns a JSON array of record-summary layout entries, each with a "type" string and an "element"
 * object, into type-specific element objects and their output. The two rewrite methods walk the
 * array and hand each entry's "element" object to a fresh element of the matching type, for
 * data-source import or for template extraction. The two-argument constructor builds the element
 * list in input order, and getHtmlTemplate later wraps each element's HTML in a div. The element
 * list is filled only by that constructor, so getHtmlTemplate relies on it having run. Type names
 * match case-insensitively, except "fieldsetlayout", which only the constructor recognises.
 */
package com.zoho.creator.recordsummary.elements;

import com.zoho.creator.metaobject.instance.ZCForm;

import java.util.ArrayList;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Elements {

	private static Logger logger = Logger.getLogger("Elements");
	
	/**
	 * Replaced with a new buffer on every getHtmlTemplate call, so earlier output never leaks into
	 * a later result.
	 */
	StringBuffer htmlLayout = new StringBuffer();
	JSONArray elementsArray;
	ArrayList<BaseElement> elements;
	Map<String, Object> contextMap;
	
	public Elements(){

	}
	
	/**
	 * Returns a new array holding the input's own entry objects, which are changed in place rather
	 * than copied. A null input array gives an empty array, and any exception is logged and turns
	 * the whole result into null.
	 */
	public JSONArray getJSONFromDSImport(JSONArray elementsJSONArray , ZCForm form){

		JSONArray newElementsJSONArray = new JSONArray();
		try{
			if(elementsJSONArray != null)
			{
				for(int i = 0; i < elementsJSONArray.length (); i++)
				{
					JSONObject elemJsonObj = elementsJSONArray.getJSONObject(i);
					String type = String.valueOf(elemJsonObj.get ("type"));
					BaseElement element = null;

					if(type.equalsIgnoreCase ("text")){
						element = new TextElement ();
					}
					else if(type.equalsIgnoreCase ("image")){
						element = new ImageElement ();
					}
					else if(type.equalsIgnoreCase ("columns")){
						element = new ColumnElement ();
					}
					else if(type.equalsIgnoreCase ("newcolumns")){
						element = new SectionElement ();
					}
					else if(type.equalsIgnoreCase ("spacer")){
						element = new SpacerElement ();
					}
					else if(type.equalsIgnoreCase ("divider")){
						element = new DividerElement ();
					}
					else if(type.equalsIgnoreCase ("icon")){
						element = new IconElement ();
					}
					else if(type.equalsIgnoreCase ("fields")){
						element = new FormFieldElement ();
					}
					else if(type.equalsIgnoreCase ("lookupfields")){
						element = new LookUPFieldElement ();
					}
					// The element object is created with no arguments, so it works only on the
					// passed JSON and the form.
					JSONObject jsonObj = element.getJSONFromDSImport (elemJsonObj.getJSONObject ("element"),form);
					if(jsonObj != null)
					{
						// A null result keeps the entry's original element JSON, so the entry
						// still appears in the output.
						elemJsonObj.put ("element",jsonObj);
					}						
					newElementsJSONArray.put (elemJsonObj);
				}
			}
			return newElementsJSONArray;
		}catch (Exception e) {
			logger.log (Level.SEVERE, "Error Occured in the ds import",e);
			return null;
		}
	}

	/**
	 * Unlike the import, entries are dropped when no type matches or the element returns null. For
	 * example, three entries whose second has type "unknown" give a two-entry array.
	 */
	public JSONArray getDSTemplate(JSONArray elementsJSONArray,JSONArray selFieldsObj){
		JSONArray newElementsJSONArray = new JSONArray();
		try{
			if(elementsJSONArray != null)
			{
				for(int i = 0; i < elementsJSONArray.length (); i++)
				{
					JSONObject elemJsonObj = elementsJSONArray.getJSONObject(i);
					String type = String.valueOf(elemJsonObj.get ("type"));
					BaseElement element = null;

					if(type.equalsIgnoreCase ("text")){
						element = new TextElement ();
					}
					else if(type.equalsIgnoreCase ("image")){
						element = new ImageElement ();
					}
					else if(type.equalsIgnoreCase ("columns")){
						element = new ColumnElement ();
					}
					else if(type.equalsIgnoreCase ("newcolumns")){
						element = new SectionElement ();
					}
					else if(type.equalsIgnoreCase ("spacer")){
						element = new SpacerElement ();
					}
					else if(type.equalsIgnoreCase ("divider")){
						element = new DividerElement ();
					}
					else if(type.equalsIgnoreCase ("icon")){
						element = new IconElement ();
					}
					else if(type.equalsIgnoreCase ("fields")){
						element = new FormFieldElement ();
					}
					else if(type.equalsIgnoreCase ("lookupfields")){
						element = new LookUPFieldElement ();
					}
					JSONObject jsonObj = element != null ? element.getDSTemplate (elemJsonObj.getJSONObject ("element"),selFieldsObj) : null;
					if(jsonObj != null)
					{
						elemJsonObj.put ("element",jsonObj);
						newElementsJSONArray.put (elemJsonObj);
					}
				}
			}
			return newElementsJSONArray;
		}catch (Exception e) {
			logger.log (Level.SEVERE, "Error Occured in the ds extraction",e);
			return null;
		}
	}

	/**
	 * Reads each entry's "element" object and passes contextMap to most element types. A null
	 * array leaves the element list null, and the list keeps the same order and length as the
	 * input array.
	 */
	public Elements(JSONArray elemJsonArray, Map<String, Object> contextMap) throws JSONException{
		elementsArray = elemJsonArray;
		this.contextMap = contextMap;
		if(elementsArray != null){
			elements = new ArrayList<BaseElement>(); 
			for(int i = 0; i < elementsArray.length (); i++){
				JSONObject elemJsonObj = elementsArray.getJSONObject(i);
				String type = String.valueOf(elemJsonObj.get ("type"));
				BaseElement element = null;

				if(type.equalsIgnoreCase ("text")){
					element = new TextElement (elemJsonObj.getJSONObject ("element"), contextMap);
				}
				else if(type.equalsIgnoreCase ("image")){
					element = new ImageElement (elemJsonObj.getJSONObject ("element"), contextMap);
				}
				else if(type.equalsIgnoreCase ("columns")){
					element = new ColumnElement (elemJsonObj.getJSONObject ("element"), contextMap);
				}
				else if(type.equalsIgnoreCase ("newcolumns")){
					element = new SectionElement (elemJsonObj.getJSONObject ("element"), contextMap);
				}
				else if(type.equalsIgnoreCase ("spacer")){
					element = new SpacerElement (elemJsonObj.getJSONObject ("element"), contextMap);
				}
				else if(type.equalsIgnoreCase ("divider")){
					element = new DividerElement (elemJsonObj.getJSONObject ("element"), contextMap);
				}
				else if(type.equalsIgnoreCase ("icon")){
					element = new IconElement (elemJsonObj.getJSONObject ("element"), contextMap);
				}
				else if(type.equalsIgnoreCase ("fields")){
					// Only the key's presence matters, not its value. Field elements and lookup
					// elements never receive the context map.
					if(contextMap.containsKey ("isEditRecSum")){
						element = new FormFieldElement (elemJsonObj.getJSONObject ("element"), true);
					}else{
						element = new FormFieldElement (elemJsonObj.getJSONObject ("element"));
					}
				}
				else if(type.equalsIgnoreCase ("lookupfields")){
					element = new LookUPFieldElement (elemJsonObj.getJSONObject ("element"));
				}
				else if(type.equals("fieldsetlayout")) {
					element = new FieldSetLayout(elemJsonObj.getJSONObject ("element"));
				}
				elements.add (element);
			}
		}
	}

	/**
	 * Elements whose HTML is null produce no wrapper div. Only the id is escaped, so an id of a'b
	 * renders as id='a&#39;b', while the class name and element type are inserted as they are.
	 */
	public String getHtmlTemplate(JSONArray selFieldsObj) {
		htmlLayout = new StringBuffer();
		for(BaseElement element: elements){
			String elementsContentHtml = element.getHtmlTemplate (selFieldsObj);

			if(elementsContentHtml == null){
				continue;
			}
			htmlLayout.append ("<div class = '"+ element.getClassName () +"' eltype='"+ element.getElType () +"' gptype='html' id='"+ escapeAttribute (element.getId ()) +"' style=''>");
			htmlLayout.append (elementsContentHtml);
			htmlLayout.append ("</div>");
		}

		return htmlLayout.toString ();
	}

	/**
	 * Covers the five characters that could end the single-quoted attribute or start markup. A
	 * null id stays null, and the string concatenation then writes it as the text "null".
	 */
	private static String escapeAttribute(String value) {
		if(value == null){
			return null;
		}
		StringBuilder sb = new StringBuilder(value.length());
		for (int i = 0; i < value.length(); i++) {
			char c = value.charAt(i);
			switch (c) {
				case '&': sb.append("&amp;"); break;
				case '<': sb.append("&lt;"); break;
				case '>': sb.append("&gt;"); break;
				case '"': sb.append("&quot;"); break;
				case '\'': sb.append("&#39;"); break;
				default: sb.append(c);
			}
		}
		return sb.toString();
	}

	
	}
