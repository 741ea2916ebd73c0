/*
 * Reads a JSON array of layout entries, each with a "type" string and an "element" object, and
 * picks an element class by that type, ignoring case. The no-argument constructor serves the two
 * JSON methods, which rewrite the array for import or template extraction and pass each element a
 * form or a selected-field list. The two-argument constructor builds the element list once with a
 * context map. getHtmlTemplate then renders that list, so it needs an instance built that way.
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

public class Elements
{
	/**
	 * Both JSON methods log failures here at SEVERE and return null instead of throwing.
	 */
	private static Logger logger = Logger.getLogger("Elements");
	StringBuffer htmlLayout = new StringBuffer();
	JSONArray elementsArray;
	/**
	 * Filled only by the two-argument constructor, in the same order as the JSON array; it stays
	 * null after the no-argument constructor or a null array.
	 */
	ArrayList<BaseElement> elements;
	Map<String, Object> contextMap;
	
	public Elements()
	{
		super();
	}
	
	/**
	 * Returns a new array holding the same entry objects, with each "element" replaced by what the
	 * matching element returns for the given form. A null result keeps the original element. Input
	 * entries are changed in place, a null input gives an empty array and any exception gives
	 * null.
	 */
	public JSONArray getJSONFromDSImport(JSONArray elementsJSONArray,ZCForm form,JSONArray usedFields)
	{
		JSONArray newElementsJSONArray = new JSONArray();
		try
		{
			if(elementsJSONArray != null)
			{
				for(int i=0; i<elementsJSONArray.length(); i++)
				{
					JSONObject elemJsonObj = elementsJSONArray.getJSONObject(i);
					// String.valueOf lets a type value that is not a string still be compared as
					// text.
					String type = String.valueOf(elemJsonObj.get("type"));
					BaseElement element = null;
					if(type.equalsIgnoreCase("text")) {
						element = new TextElement();
					} else if(type.equalsIgnoreCase("image")) {
						element = new ImageElement();
					} else if(type.equalsIgnoreCase("columns")) {
						element = new ColumnElement();
					} else if(type.equalsIgnoreCase("newcolumns")) {
						element = new SectionElement();
					} else if(type.equalsIgnoreCase("spacer")) {
						element = new SpacerElement();
					} else if(type.equalsIgnoreCase("divider")) {
						element = new DividerElement();
					} else if(type.equalsIgnoreCase("fields")) {
						element = new FormFieldElement();
					} else if(type.equalsIgnoreCase("lookupfields")){
						element = new LookUPFieldElement();
					}
					JSONObject jsonObj = element.getJSONFromDSImport(elemJsonObj.getJSONObject("element"),form,usedFields);
					if(jsonObj != null)
					{
						elemJsonObj.put("element", jsonObj);
					}
					// The entry is added even when the element returned null, so the output has as
					// many entries as the input.
					newElementsJSONArray.put(elemJsonObj);
				}
			}
			return newElementsJSONArray;
		}
		catch(Exception e)
		{
			logger.log(Level.SEVERE,"Error Occured in the ds import",e);
			return null;
		}
	}
	/**
	 * Works like the import pass, but leaves out entries whose element returns null or whose type
	 * matches none of the eight. For example, three entries where one element returns null give a
	 * two-entry array.
	 */
	public JSONArray getDSTemplate(JSONArray elementsJSONArray,JSONArray selFieldsObj)
	{
		JSONArray newElementsJSONArray = new JSONArray();
		try
		{
			if(elementsJSONArray != null)
			{
				for(int i=0; i<elementsJSONArray.length(); i++)
				{
					JSONObject elemJsonObj = elementsJSONArray.getJSONObject(i);
					String type = String.valueOf(elemJsonObj.get("type"));
					BaseElement element = null;
					if(type.equalsIgnoreCase("text")) {
						element = new TextElement();
					} else if(type.equalsIgnoreCase("image")) {
						element = new ImageElement();
					} else if(type.equalsIgnoreCase("columns")) {
						element = new ColumnElement();
					} else if(type.equalsIgnoreCase("newcolumns")) {
						element = new SectionElement();
					} else if(type.equalsIgnoreCase("spacer")) {
						element = new SpacerElement();
					} else if(type.equalsIgnoreCase("divider")) {
						element = new DividerElement();
					} else if(type.equalsIgnoreCase("fields")) {
						element = new FormFieldElement();
					} else if(type.equalsIgnoreCase("lookupfields")){
						element = new LookUPFieldElement();
					}
					JSONObject jsonObj = element != null ? element.getDSTemplate(elemJsonObj.getJSONObject("element"),selFieldsObj) : null;
					if(jsonObj != null)
					{
						elemJsonObj.put("element", jsonObj);
						newElementsJSONArray.put(elemJsonObj);
					}
				}
			}
			return newElementsJSONArray;
		}
		catch(Exception e)
		{
			logger.log(Level.SEVERE,"Error Occured in the ds extraction",e);
			return null;
		}
	}
	
	/**
	 * Throws JSONException if an entry lacks "type" or "element"; every element receives the same
	 * context map.
	 */
	public Elements(JSONArray elemJsonArray, Map<String, Object> contextMap) throws JSONException
	{
		this.elementsArray = elemJsonArray;
		this.contextMap = contextMap;
		if(this.elementsArray != null)
		{
			elements = new ArrayList<BaseElement>();
			for(int i=0; i<this.elementsArray.length(); i++)
			{
				JSONObject elemJsonObj = this.elementsArray.getJSONObject(i);
				String type = String.valueOf(elemJsonObj.get("type"));
				BaseElement element = null;
				if(type.equalsIgnoreCase("text")) {
					element = new TextElement(elemJsonObj.getJSONObject("element"),this.contextMap);
				} else if(type.equalsIgnoreCase("image")) {
					element = new ImageElement(elemJsonObj.getJSONObject("element"),this.contextMap);
				} else if(type.equalsIgnoreCase("columns")) {
					element = new ColumnElement(elemJsonObj.getJSONObject("element"),this.contextMap);
				} else if(type.equalsIgnoreCase("newcolumns")) {
					element = new SectionElement(elemJsonObj.getJSONObject("element"),this.contextMap);
				} else if(type.equalsIgnoreCase("spacer")) {
					element = new SpacerElement(elemJsonObj.getJSONObject("element"),this.contextMap);
				} else if(type.equalsIgnoreCase("divider")) {
					element = new DividerElement(elemJsonObj.getJSONObject("element"),this.contextMap);
				} else if(type.equalsIgnoreCase("fields")) {
					element = new FormFieldElement(elemJsonObj.getJSONObject("element"),this.contextMap);
				} else if(type.equalsIgnoreCase("lookupfields")){
					element = new LookUPFieldElement(elemJsonObj.getJSONObject("element"),this.contextMap);
				}
				// Elements are added in JSON order; a type that matches no branch adds null.
				elements.add(element);
			}
		}	
	}
	
	public String getHtmlTemplate(JSONArray selFieldsObj)
	{
		// Reset on each call, so HTML from an earlier call does not carry over.
		htmlLayout = new StringBuffer();
		String elementsContentHtml ;
		
		for(BaseElement element : elements)
		{
			elementsContentHtml = element.getHtmlTemplate(selFieldsObj);
			// Skipping here means an element with no HTML leaves no empty wrapper div behind.
			if(elementsContentHtml == null)
			{
				continue;
			}
			// The wrapper carries the element's class name, element type, a fixed gptype of html
			// and its id, in that order.
			htmlLayout.append("<div class = '"+element.getClassName()+"' eltype='"+element.getElType()+"' gptype='html' id='"+element.getId()+"' style=''>");
			htmlLayout.append(elementsContentHtml);
			htmlLayout.append("</div>");
		}
		
		return htmlLayout.toString();
	}
}
