package com.zoho.creator.ds.aiservice;

import com.zoho.creator.edit.view.bean.ViewBean;
import com.zoho.creator.settings.aiservice.property.SettingsConstants.SettingsPropertyType;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class AIAppPopulationSupportBean {
    private JSONObject formFieldPositionJSON;
    /**
     * Set to true once any form or subform position is recorded and never reset afterwards.
     */
    private Boolean isPositionChanged=false;
    /**
     * EnumMap keyed by property type. The presence of a key, not its value, marks the type as
     * changed, so an entry stored with a null value still counts.
     */
    private final Map<SettingsPropertyType,JSONObject> settingsPropertyMap = new EnumMap<>(SettingsPropertyType.class);
    private Boolean isAIImport = false;
    private List<ViewBean> autoViewsGeneratedDuringAIImport = new ArrayList<>();
    private JSONObject subformFormFieldPositionJSON;
    
    public Boolean getAIImport() {
        return isAIImport;
    }
    public void setAIImport(Boolean isAIImport) {
        this.isAIImport = isAIImport;
    }
    
    public void addAutoViewGeneratedDuringAIImport(ViewBean autoViewBean) {
        autoViewsGeneratedDuringAIImport.add(autoViewBean);
    }
    
    public List<ViewBean> getAutoViewsGeneratedDuringAIImport() {
        return autoViewsGeneratedDuringAIImport;
    }
    /**
     * Builds {formLinkName: {fieldID: position}} lazily, creating the outer and per-form objects
     * on first use; a repeated fieldID overwrites its earlier position.
     */
    public void setFormFieldPositionJSON(String formLinkName, String fieldID, String position) {
        if (formFieldPositionJSON==null) {
            formFieldPositionJSON = new JSONObject();
        }
        JSONObject formFields = formFieldPositionJSON.optJSONObject(formLinkName);
        if (formFields==null) {
            formFields=new JSONObject();
            formFieldPositionJSON.put(formLinkName, formFields);
        }
        formFields.put(fieldID, position);
        isPositionChanged=true;
    }

    /**
     * Same as setFormFieldPositionJSON one level deeper, giving {form: {subform: {fieldID:
     * position}}}, and it also sets the position-changed flag.
     */
    public void setSubFormFieldPositionJSON(String formLinkName, String subFormLinkName , String fieldID, String position) {
        if (subformFormFieldPositionJSON==null) {
        	subformFormFieldPositionJSON = new JSONObject();
        }
        JSONObject formFields = subformFormFieldPositionJSON.optJSONObject(formLinkName);
        if (formFields==null) {
            formFields=new JSONObject();
            subformFormFieldPositionJSON.put(formLinkName, formFields);
        }
        
        JSONObject subFormFields = formFields.optJSONObject(subFormLinkName);
        if (subFormFields==null) {
            subFormFields=new JSONObject();
            formFields.put(subFormLinkName, subFormFields);
        }
         
        subFormFields.put(fieldID, position);
        isPositionChanged=true;
    }

    
    /**
     * Returns null when nothing was recorded. Otherwise one form field gives {Order_Base_Json:
     * {Form_Field_Order: {form: {F: {id: pos}}}}}, and a subform key is added only when subform
     * positions exist.
     */
    public JSONObject generateReorderJSON() {
        if(formFieldPositionJSON==null && subformFormFieldPositionJSON==null) { return null; }
        JSONObject orderJSON = new JSONObject();
        if(formFieldPositionJSON!=null) {
            orderJSON.put("form", formFieldPositionJSON);
        }
        if(subformFormFieldPositionJSON!=null) {
            orderJSON.put("subform", subformFormFieldPositionJSON);
        }
        JSONObject orderBaseJson = new JSONObject().put("Form_Field_Order", orderJSON);
        JSONObject reOrderJSON= new JSONObject().put("Order_Base_Json", orderBaseJson);
        return reOrderJSON;
    }
    
    public Boolean isPositionChanged() {
        return isPositionChanged;
    }
    
    public void setSettingsProperty(SettingsPropertyType type,JSONObject jsonObject) {
        settingsPropertyMap.put(type,jsonObject);
    }
    
    public JSONObject getSettingsProperty(SettingsPropertyType type) {
        return settingsPropertyMap.get(type);
    }
    
    public boolean isSettingsPropertyChanged(SettingsPropertyType type) {
        return settingsPropertyMap.containsKey(type);
    }
    
    /**
     * Answers from the APP_PROPERTIES entry. APP_DISPLAY_NAME is true when it has appDisplayName,
     * and APP_TIMEZONE_PROPERTIES when it has dateFormat, is24HourFormat or timeZone. Any other
     * type, or a missing entry, gives false; e.g. {timeZone: X} makes only APP_TIMEZONE_PROPERTIES
     * true.
     */
    public boolean isAppSettingsPropertyChanged(SettingsPropertyType type) {
        if(isSettingsPropertyChanged(SettingsPropertyType.APP_PROPERTIES)) {
            JSONObject appPropertyJSON = getSettingsProperty(SettingsPropertyType.APP_PROPERTIES);
            if(appPropertyJSON!=null) {
                if(type.equals(SettingsPropertyType.APP_DISPLAY_NAME) && appPropertyJSON.has("appDisplayName")) {
                    return true;
                } else if(type.equals(SettingsPropertyType.APP_TIMEZONE_PROPERTIES) &&(appPropertyJSON.has("dateFormat") || appPropertyJSON.has("is24HourFormat") || appPropertyJSON.has("timeZone"))) {
                    return true;
                }
            }
        }
        return false;
    }
}
