/*
 * Records one edited component, identified by a type and an id, with its modification flags and a
 * tree of child components, and turns it into JSON. getComponentDetailsJSON gives the flat details
 * of this node alone. getJSONString adds the children, grouped by type and then by id, each
 * serialised recursively to a string. Children are added with addChild before serialising. A
 * childs object given through setChildsJson, or kept from an earlier getJSONString call, is merged
 * with them, and a child already marked unmodified there stays unmodified.
 */
package com.zoho.creator.edit.util;

import java.util.ArrayList;
import java.util.List;
import java.util.logging.Logger;

import org.json.JSONException;
import org.json.JSONObject;

public class ModifiedComponent {
	
	private static final Logger LOGGER = Logger.getLogger( ModifiedComponent.class.getName() );
		
	private Integer componentType;
	private Long componentId;
	private String componentName;	
	private String status;
	private String modifiedTime;
	private String formLinkName;

	public ModifiedComponent(Integer componentType, Long componentId,Boolean isModified) {
		this.componentType = componentType;
		this.componentId = componentId;
		this.isModified = isModified;
	}
	
	public ModifiedComponent(Integer componentType, Long componentId,Boolean isModified,String formLinkName) {
		this.componentType = componentType;
		this.componentId = componentId;
		this.isModified = isModified;
		this.formLinkName = formLinkName;
	}
	public ModifiedComponent() {}

	public void setComponentType(Integer componentType) {
		this.componentType = componentType;
	}

	public Integer getComponentType() {
		return this.componentType;
	}
	
	public void setComponentId(Long componentId) {
		this.componentId = componentId;
	}
	
	public Long getComponentId() {
		return this.componentId;
	}
	
	public void setComponentName(String componentName) {
		this.componentName = componentName;
	}
	
	public String getComponentName() {
		return this.componentName;
	}
	
	public void setModifiedTime(String modifiedTime) {
		this.modifiedTime = modifiedTime;
	}
	
	public String getModifiedTime() {
		return this.modifiedTime;
	}
	
	public void setFormLinkName(String formLinkName) {
		this.formLinkName = formLinkName;
	}
	
	public String getFormLinkName() {
		return this.formLinkName;
	}
	
	/**
	 * Writes isModified only when it has been set, and the two field flags only when true.
	 * lastModifiedTime is the current epoch milliseconds as a string, so two calls can give
	 * different output.
	 */
	public JSONObject getComponentDetailsJSON() throws JSONException {
		JSONObject componentDetailsJson = new JSONObject();
		if(isModified != null){
			componentDetailsJson.put("isModified", isModified);
		}
		componentDetailsJson.put("lastModifiedTime", ""+System.currentTimeMillis());
		if(formLinkName != null) {
			componentDetailsJson.put("formLinkName", formLinkName);
		}
		if(isFormulaField){
			componentDetailsJson.put("isFormulaField", true);
		}
		if(isLookupField){
			componentDetailsJson.put("isLookupField", true);
		}
		return componentDetailsJson;
	}

	/**
	 * Writes the same keys as getComponentDetailsJSON plus childs. Because the built childs object
	 * is kept in childsJson, a second call takes the merge branch and reuses it instead of
	 * rebuilding.
	 */
	public String getJSONString() throws JSONException {
		JSONObject jsonObj = new JSONObject();
		if(isModified != null){
			jsonObj.put("isModified", isModified);
		}
		jsonObj.put("lastModifiedTime", ""+System.currentTimeMillis());
		if(formLinkName != null) {
			jsonObj.put("formLinkName", formLinkName);
		}
		if(isFormulaField){
			jsonObj.put("isFormulaField", true);
		}
		if(isLookupField){
			jsonObj.put("isLookupField", true);
		}
		// With no children, a childs object from setChildsJson is written as it is; with children,
		// the merged object is written again below.
		if(this.childsJson != null){
			jsonObj.put("childs", this.childsJson);
		}
		if(this.hasChild()){
			if(this.childsJson == null){
				JSONObject childsJson = new JSONObject();
				for(ModifiedComponent child : childs) {
					// A child of type 3 and id 42 lands at childs."3"."42". The value is the
					// child's JSON string rather than a nested object, and a later child with the
					// same type and id overwrites it.
					JSONObject json1 = childsJson.has(child.getComponentType().toString()) ? childsJson.getJSONObject(child.getComponentType().toString()) : new JSONObject();
					json1.put(child.getComponentId().toString(), child.getJSONString());
					childsJson.put(child.getComponentType().toString(), json1);
				}
				this.childsJson = childsJson;
			}else{
				for(ModifiedComponent child : childs) {
					JSONObject json1 = new JSONObject();
					if(this.childsJson.has(child.getComponentType().toString())){
						json1 = this.childsJson.getJSONObject(child.getComponentType().toString());
					}
					if(json1.has(child.getComponentId().toString())){
						Object childValue = json1.get(child.getComponentId().toString());
						// Entries written by this method are strings, so they are parsed back
						// here; entries supplied through setChildsJson may already be objects.
						JSONObject json2 = childValue instanceof JSONObject ? (JSONObject) childValue : new JSONObject(childValue.toString());
						// An explicit false in the earlier entry wins: the child's own flag is
						// cleared before it is serialised again, so this call changes the child
						// itself.
						if(json2.has("isModified") && !json2.getBoolean("isModified")){
							child.isModified = false;
						}
					}
					
					json1.put(child.getComponentId().toString(), child.getJSONString());
					this.childsJson.put(child.getComponentType().toString(), json1);
				}
			}
			jsonObj.put("childs", this.childsJson);
		}
		return jsonObj.toString();
	}
	
	/**
	 * Null means not known: the key is left out of the JSON, and getIsModified reports false.
	 */
	private Boolean isModified = null;
		
	public void setIsModified(boolean isModified) {
		this.isModified = isModified;
		
	}
	
	public boolean getIsModified() {
		return this.isModified != null && this.isModified;
		
	}
	
	private boolean isChildModified = false;
	
	public void setIsChildModified(boolean isChildModified) {
		this.isChildModified = isChildModified;
		
	}
	
	public boolean getIsChildModified() {
		return this.isChildModified;
		
	}

	private Long pageComponentId;
	private Long formComponentId;
	
	public void setPageComponentId(Long pageComponentId) {
		this.pageComponentId = pageComponentId;
	}
	
	public Long getPageComponentId() {
		return this.pageComponentId;
	}

	public void setFormComponentId(Long formComponentId) {
		this.formComponentId = formComponentId;
	}
	
	public Long getFormComponentId() {
		return this.formComponentId;
	}
	
	private boolean isFormulaField;
	private boolean isLookupField;
	
	public void setIsFormulaField(boolean isFormulaField) {
		this.isFormulaField = isFormulaField;
	}
	
	public void setIsLookupField(boolean isLookupField) {
		this.isLookupField = isLookupField;
	}
	

	/**
	 * Children in insertion order; serialising walks them in this order, so among children with
	 * the same type and id the last one's JSON is kept.
	 */
	private List<ModifiedComponent> childs = new ArrayList<ModifiedComponent>();
	/**
	 * Map from type to id to serialised child; it is either set from outside or filled by the
	 * first getJSONString call on a node that has children.
	 */
	private JSONObject childsJson;
	
	public void addChild(ModifiedComponent  modifiedComponent) {
		childs.add(modifiedComponent);
	}
	
	public boolean hasChild() {
		return !childs.isEmpty();
	}

	public void setChildsJson(JSONObject childsJson){
		this.childsJson = childsJson;
	}
}
