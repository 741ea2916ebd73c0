/*
 * Produces JSON for a whole form. getAllProperties covers form-level settings, getFieldDetails and
 * getSystemFieldDetails describe fields through FieldJSONResponse, and fillButtonDetails adds a
 * buttons object to JSON the caller passes in. The form's type and category, read once in the
 * constructor, decide which settings appear. Normal stateless forms skip the add/edit titles,
 * success message, draft, record owner and the time and geo-fence restrictions. Tracking and the
 * per-user, per-IP and entry-count limits appear only for normal stateful forms. Each method
 * builds a fresh object from the bean, so they can be called in any order.
 */
package com.zoho.creator.form.aiservice.json;

import com.zoho.creator.edit.form.FormEnums;
import com.zoho.creator.edit.form.bean.ButtonComponentBean;
import com.zoho.creator.edit.form.bean.FormComponentBean;
import com.zoho.creator.edit.form.deluge.DelugeFormBean;
import com.zoho.creator.edit.form.deluge.DelugeFormComponentBean;

import java.util.Objects;

import org.apache.commons.lang.StringUtils;
import org.json.JSONObject;

public class FormJSONResponse {

    private final DelugeFormBean formBean;
    
    /**
     * When the category is not normal, both flags are false: the non-stateless settings are
     * written but none of the stateful-only ones.
     */
    private boolean isNormalStatefulForm;
    
    private boolean isNormalStatelessForm;

    public FormJSONResponse(DelugeFormBean formBean) {
        this.formBean = formBean;
        isNormalStatefulForm = FormEnums.Form_Type.isStateFulForm(formBean.getFormType()) && FormEnums.FormCategory.isNormalForm(formBean.getFormCategory());
        isNormalStatelessForm = FormEnums.Form_Type.isStateLessForm(formBean.getFormType()) && FormEnums.FormCategory.isNormalForm(formBean.getFormCategory());
    }

    public JSONObject getAllProperties() throws Exception {
        JSONObject res = new JSONObject();
        // The key is written only when the data-source link name has non-whitespace text, so null,
        // "" or "  " leave it out.
        if (StringUtils.isNotBlank(formBean.getDataSourceLinkName())) {
            res.put("datasource_link_name", formBean.getDataSourceLinkName());
        }
        res.put("link_name", formBean.getFormLinkName());
        res.put("enable_captcha", formBean.isCaptchaEnabled());
        res.put("prevent_enter_submit", formBean.isPreventEnterSubmitEnabled());
        // The focus-navigation boolean is boxed and mapped to its Field_Navigation value.
        res.put("field_navigation", FormEnums.Field_Navigation.getPropFromFieldNavigationBool(Boolean.valueOf(formBean.isFocusNavigationEnabled())).getFieldNavigation());
        fillLabelWidthJSON(res);
        fillRestrictionProperties(res);

        JSONObject dispObj = new JSONObject();
        dispObj.put("display_name", formBean.getFormDisplayName());
        // The check is negated, so any form that is not normal stateless, including forms of other
        // categories, gets these keys.
        if (!isNormalStatelessForm) {
            dispObj.put("on_add_display_name", formBean.getFormAddTitle());
            dispObj.put("on_edit_display_name", formBean.getFormEditTitle());
            res.put("success_message", formBean.getSuccessMsg());
            res.put("enable_draft", formBean.isSaveAsDraftEnabled());
            res.put("record_owner", formBean.getRecordOwner());
        }
        // title is always added; for stateless forms it holds only display_name.
        res.put("title", dispObj);
        if (isNormalStatefulForm) {
            res.put("allow_geolocation_tracking", formBean.isGeoLocationEnabled());
            
            JSONObject ipAddressProp = new JSONObject();
            ipAddressProp.put("enable", formBean.isIpAddressTrackingEnabled());
            ipAddressProp.put("encrypt", formBean.isEncryptIP());
            res.put("ipaddress_tracking", ipAddressProp);
        }

        return res;
    }
    
    /**
     * Each helper adds its own key to restrictionsObj. For a normal stateless form none of them
     * run, the object stays empty and no restrictions key is written.
     */
    private void fillRestrictionProperties(JSONObject res) throws Exception {
        JSONObject restrictionsObj = new JSONObject();
        if (!isNormalStatelessForm) {
            fillStartTimeConfig(restrictionsObj);
            fillEndTimeConfig(restrictionsObj);
            fillGeoFenceProperties(restrictionsObj);
        }
        if (isNormalStatefulForm) {
            fillOneEntryPerUserConfig(restrictionsObj);
            fillOneEntryPerIPConfig(restrictionsObj);
            fillAllowedEntriesConfig(restrictionsObj);
        }
        
        if (!restrictionsObj.isEmpty()) {
            res.put("restrictions", restrictionsObj);
        }
    }

    private void fillStartTimeConfig(JSONObject res) throws Exception{
        JSONObject startTimeObj = new JSONObject();
        // A null start time means the restriction is off; the time and message are added only when
        // a start time is set. The end-time and allowed-entries helpers follow the same pattern.
        boolean isStartTimeEnabled = formBean.getFormStartTime() != null;
        startTimeObj.put("enable", isStartTimeEnabled);
        if(isStartTimeEnabled) {
            startTimeObj.put("allowed_start_time", formBean.getFormStartTime());
            startTimeObj.put("restriction_msg", formBean.getFormStartMsg());
        }
        res.put("start_time", startTimeObj);
    }
    
    private void fillEndTimeConfig(JSONObject res) throws Exception{
        JSONObject endTimeObj = new JSONObject();
        boolean isEndTimeEnabled = formBean.getFormEndTime() != null;
        endTimeObj.put("enable", isEndTimeEnabled);
        if(isEndTimeEnabled) {
            endTimeObj.put("allowed_end_time", formBean.getFormEndTime());
            endTimeObj.put("restriction_msg", formBean.getFormEndMsg());
        }
        res.put("end_time", endTimeObj);
    }
    
    private void fillOneEntryPerUserConfig(JSONObject res) throws Exception{
        JSONObject oneEntryPerUserObj = new JSONObject();
        oneEntryPerUserObj.put("enable", formBean.isOneEntryPerUser());
        // The message is included only when the restriction is enabled.
        if(formBean.isOneEntryPerUser()) {
            oneEntryPerUserObj.put("restriction_msg", formBean.getOneEntryPerUserMsg());
        }
        res.put("one_entry_per_user", oneEntryPerUserObj);
    }
    
    private void fillOneEntryPerIPConfig(JSONObject res) throws Exception{
        JSONObject oneEntryPerIPObj = new JSONObject();
        oneEntryPerIPObj.put("enable", formBean.isOneEntryPerIP());
        if(formBean.isOneEntryPerIP()) {
            oneEntryPerIPObj.put("restriction_msg", formBean.getOneEntryPerIPMsg());
        }
        res.put("one_entry_per_ip", oneEntryPerIPObj);
    }
    
    private void fillAllowedEntriesConfig(JSONObject res) throws Exception{
        JSONObject allowedEntriesObj = new JSONObject();
        // A null count disables the limit; a count of 10 gives enable true, count 10 and the
        // restriction message.
        allowedEntriesObj.put("enable", formBean.getNoOfAllowedEntries() != null);
        if(formBean.getNoOfAllowedEntries() != null) {
            allowedEntriesObj.put("count", formBean.getNoOfAllowedEntries());
            allowedEntriesObj.put("restriction_msg", formBean.getAllowedEntriesMsg());
        }
        res.put("allowed_entries", allowedEntriesObj);
    }
    
    private void fillGeoFenceProperties(JSONObject res) throws Exception{
        JSONObject geoFenceObj = new JSONObject();
        geoFenceObj.put("enable", formBean.isGeoFencingEnabled());
        if(formBean.isGeoFencingEnabled()) {
            geoFenceObj.put("latitude", formBean.getLatitude());
            geoFenceObj.put("longitude", formBean.getLongitude());
            geoFenceObj.put("radius", formBean.getRadius());
            // The unit code is mapped to its Geo_Fence_Unit value; the location, radius, unit and
            // message appear only while geo-fencing is on.
            geoFenceObj.put("unit", FormEnums.Geo_Fence_Unit.getPropFromGeoFencingUnitType(formBean.getUnit()).getGeoFenceUnitValue());
            geoFenceObj.put("restriction_msg", formBean.getGeoFencingEnabledMsg());
        }
        
        res.put("geo_fence", geoFenceObj);
    }

    public JSONObject getFieldDetails() throws Exception {
    	JSONObject fieldsObj = new JSONObject();
    	
        // The output is keyed by label name, so two components that share a label keep only the
        // one seen last.
        for (FormComponentBean fieldBean : this.formBean.getFormComponents()
        																									.values()) {
        	// Only fields with a positive sequence number are included; buttons are skipped.
            if (fieldBean.getSequenceNumber().intValue() > 0 && !(fieldBean instanceof ButtonComponentBean)) {
            	// Each bean is cast to DelugeFormComponentBean and dispatched through getInstance,
            	// so Zia-typed fields come out through the AI wrapper.
            	JSONObject fieldDetailsObj = FieldJSONResponse.getInstance((DelugeFormComponentBean) fieldBean).getAllProperties();
            	fieldsObj.put(fieldBean.getLabelName(), fieldDetailsObj);
            }
        }
        
        return fieldsObj;
    }
    
    public JSONObject getUserFieldDetails() throws Exception {
        // Returns the same result as getFieldDetails.
        return getFieldDetails();
    }

    /**
     * System fields of the form (added user, added time ...), keyed by label name like the user
     * fields.
     */
    public JSONObject getSystemFieldDetails() throws Exception {
        JSONObject fieldsObj = new JSONObject();
        // Unlike getFieldDetails, this loop applies no sequence-number or button filter.
        for (FormComponentBean fieldBean : this.formBean.getSystemComponents(false)) {
            JSONObject fieldDetailsObj = FieldJSONResponse.getInstance((DelugeFormComponentBean) fieldBean).getAllProperties();
            fieldsObj.put(fieldBean.getLabelName(), fieldDetailsObj);
        }
        return fieldsObj;
    }

    public void fillButtonDetails(JSONObject res) throws Exception {
    	JSONObject buttonsObj = new JSONObject();
    	for (ButtonComponentBean buttonCompBean : formBean.getButtonComps()
    																								.values()) {
    		JSONObject buttonDetailsObj = new FormButtonJSONResponse(buttonCompBean).getAllProperties();
        	buttonsObj.put(buttonCompBean.getLabelName(), buttonDetailsObj);
        }
    	
    	// The buttons key is written even when the form has no buttons, in which case it holds an
    	// empty object.
    	res.put("buttons", buttonsObj);
    }
    
    private void fillLabelWidthJSON(JSONObject res) throws Exception {
        JSONObject labelWidthJSON = new JSONObject();
        // A null label width reports only the AUTO type. Otherwise the FIXED type comes with a
        // value and a unit name, and the label width unit must be non-null because intValue is
        // called on it.
        if(Objects.isNull(formBean.getLabelWidth())) {
            labelWidthJSON.put("type", FormEnums.Label_Width.AUTO.getLabelWidthType());
        } else {
            labelWidthJSON.put("type", FormEnums.Label_Width.FIXED.getLabelWidthType());
            labelWidthJSON.put("value", formBean.getLabelWidth());
            labelWidthJSON.put("unit", FormEnums.Label_Width_Unit.getPropFromLabelWidthUnitType(formBean.getLabelWidthUnit().intValue()).getLabelWidthUnitValue());
        }
        res.put("label_width", labelWidthJSON);
    }
}
