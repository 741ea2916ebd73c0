/*
 * Plain mutable holder of display and link names for a component, its parent and its form. It also
 * holds a component type, record link ID, workflow ID, form ID and a JSON object of extra data.
 * Each field has a getter and setter, and no value is validated.
 */
package com.zoho.creator.deluge.execute;

import org.json.JSONObject;

public class TriggerComponentMetaInfo {
    /**
     * String fields start empty rather than null, so their getters return "" until set.
     */
    private String component_display_name = "";
    private String component_link_name = "";
    private String parent_component_display_name = "";
    private String parent_component_link_name = "";
    private String form_display_name = "";
    private String form_link_name = "";
    private int component_type = 0;
    /**
     * ID fields start at -1 rather than null, though the setters accept null.
     */
    private Long record_link_id = -1l;
    private Long workflowID = -1l;
    private Long formId = -1l;
    /**
     * The only field defaulting to null, so callers of getAdditionalInfo must handle null.
     */
    private JSONObject additional_info = null;

    public TriggerComponentMetaInfo(){

    }

    public void setComponentDisplayName(String displayName){
        component_display_name = displayName;
    }   

    public String getComponentDisplayName(){
        return component_display_name;
    }

    public void setComponentLinkName(String linkName){
        component_link_name = linkName;
    }   

    public String getComponentLinkName(){
        return component_link_name;
    }

    public void setParentComponentDisplayName(String parentDisplayName){
        parent_component_display_name = parentDisplayName;
    }

    public String getParentComponentDisplayName(){
        return parent_component_display_name;
    }

    public void setParentComponentLinkName(String parentLinkName){
        parent_component_link_name = parentLinkName;
    }

    public String getParentComponentLinkName(){
        return parent_component_link_name;
    }

    public void setFormDisplayName(String formDisplayName){
        form_display_name = formDisplayName;
    }

    public String getFormDisplayName(){
        return form_display_name;
    }

    public void setFormLinkName(String formLinkName){
        form_link_name = formLinkName;
    }

    public String getFormLinkName(){
        return form_link_name;
    }

    public void setComponentType(int componentType){
        component_type = componentType;
    }

    public int getComponentType(){
        return component_type; 
    }

    public void setRecordLinkID(Long recordLinkID){
        record_link_id = recordLinkID;
    }    

    public Long getRecordLinkID(){
        return record_link_id;
    }

    public void setAdditionalInfo(JSONObject additionalInfo){
        additional_info = additionalInfo;
    }

    public JSONObject getAdditionalInfo(){
        return additional_info;
    }

    public Long getWorkflowID(){
        return workflowID;
    }

    public void setWorkflowID(Long workflowID){
        this.workflowID = workflowID;
    }

    public Long getFormId() {
        return formId;
    }

    public void setFormId(Long formId) {
        this.formId = formId;
    }
}
