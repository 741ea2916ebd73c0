/*
 * Applies a JSON description of a form onto a DelugeFormBean. fillValues walks the top-level keys.
 * It delegates "fields" to FormFieldService, adds or looks up each entry under "buttons" and fills
 * it through JSONToFormButtonBeanFiller, and sets "component_status" and "link_name" directly. Any
 * other key must name a known FormProperty and is dispatched in fillBean.
 * processAndSetRestrictions expands the restrictions object and may read "ipaddress_tracking" from
 * the same input. After the loop, for a newly added form that stores data, is not inline and has
 * no "buttons" key, the form's existing buttons are all marked as added.
 */
package com.zoho.creator.form.aiservice.beanfiller;

import com.zoho.creator.deluge.dszip.ComponentMetadataConstants;
import com.zoho.creator.edit.form.FormEnums;
import com.zoho.creator.edit.form.bean.ButtonComponentBean;
import com.zoho.creator.edit.form.deluge.DelugeFormBean;
import com.zoho.creator.form.aiservice.FormFieldService;
import com.zoho.creator.form.aiservice.property.FormProperty;
import com.zoho.creator.metaobject.ZCDBForm;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Objects;

import org.json.JSONObject;

public class JSONToFormBeanFiller {

	public static final String FIELDS = "fields";
	public static final String BUTTONS = "buttons";
	DelugeFormBean formBean;
	JSONObject formPropObj;

	public JSONToFormBeanFiller(DelugeFormBean formBean, JSONObject formPropObj){
		this.formBean = formBean;
		this.formPropObj = formPropObj;
	}

	public void fillValues() throws Exception {
		// JSONObject does not fix key order, so each key is handled on its own; the restriction
		// handling reads ipaddress_tracking from the raw input rather than depending on which key
		// ran first.
		Iterator<String> keys = formPropObj.keys();
		while(keys.hasNext()){
			String propertyIdentifier = keys.next();
			if(FIELDS.equals(propertyIdentifier)){
				JSONObject allFieldsObj = formPropObj.getJSONObject(propertyIdentifier);
				FormFieldService.processFieldsJSON(allFieldsObj, formBean);
				continue;
			}
			if(BUTTONS.equals(propertyIdentifier)) {
				JSONObject buttonsObj = formPropObj.getJSONObject(propertyIdentifier);
				// An empty buttons object is skipped, but it still counts as present for the
				// has(BUTTONS) check after the loop, so existing buttons are not re-marked in that
				// case.
				if(buttonsObj.isEmpty()) {
					continue;
				}
				// Runs before any button is created, so new sequence numbers follow the form's
				// existing buttons; it writes sequence_number into these same input objects, which
				// the button filler then receives.
				handleButtonsSequence(buttonsObj);
				Iterator<String> buttonLinkNames = buttonsObj.keys();
				while(buttonLinkNames.hasNext()){
					String buttonLinkName = buttonLinkNames.next();
					JSONObject curButtonPropObj = buttonsObj.getJSONObject(buttonLinkName);
					ComponentMetadataConstants.ComponentStatus componentStatus = ComponentMetadataConstants.ComponentStatus.fromValue(curButtonPropObj.getString("component_status"));
					if (componentStatus != ComponentMetadataConstants.ComponentStatus.ADDED && componentStatus != ComponentMetadataConstants.ComponentStatus.MODIFIED) {
						throw new Exception("UnSupported ComponentStatus is sent:" + componentStatus);
					}
					boolean isAdd = (componentStatus == ComponentMetadataConstants.ComponentStatus.ADDED);
					ButtonComponentBean buttonCompBean;
					if(isAdd) {
						// The link name is passed as both constructor arguments. The bean is
						// registered on the form before it is filled.
						buttonCompBean = new ButtonComponentBean(buttonLinkName, buttonLinkName);
						buttonCompBean.setFormBean(formBean);
						formBean.addFormComponentBean(buttonCompBean);
						formBean.addButtonComp(buttonCompBean);
					}else if(componentStatus == ComponentMetadataConstants.ComponentStatus.MODIFIED) {
						buttonCompBean = formBean.getButton(buttonLinkName);
					}else{
						throw new Exception("UnSupported ComponentStatus is sent:" + componentStatus);
					}
					fillFormButtonBeanInfo(curButtonPropObj, buttonCompBean, isAdd);
				}
				continue;
			}
			if("component_status".equals(propertyIdentifier)) {
				String status = formPropObj.getString(propertyIdentifier);
				ComponentMetadataConstants.ComponentStatus componentStatus = ComponentMetadataConstants.ComponentStatus.fromValue(status);
				if (componentStatus != ComponentMetadataConstants.ComponentStatus.ADDED && componentStatus != ComponentMetadataConstants.ComponentStatus.MODIFIED) {
					throw new Exception("This componentStatus is not supported for the field:" + status);
				}
				formBean.setComponentStatus(componentStatus);
				continue;
			}
			if("link_name".equals(propertyIdentifier)){
				formBean.setFormLinkName(formPropObj.getString(propertyIdentifier));
				continue;
			}
			// Keys other than the four handled above must exist in FormProperty.PROPERTIES,
			// otherwise the whole fill stops with a RuntimeException.
			FormProperty formProp = (FormProperty) FormProperty.PROPERTIES.get(propertyIdentifier);
			if (Objects.equals(formProp,null)) {
				throw new RuntimeException("Unknown Key is provided:" + propertyIdentifier);
			}
			fillBean(formProp, formPropObj.get(propertyIdentifier));
		}
		// Runs after every key, so it sees the component status whichever position that key had in
		// the input.
		if (formBean.getComponentStatus() == ComponentMetadataConstants.ComponentStatus.ADDED) {
			if (!formBean.isStatelessForm() && !FormEnums.FormCategory.isInlineForm(formBean.getFormCategory())) {
				if (!formPropObj.has(BUTTONS)) {
					for (ButtonComponentBean buttonCompBean : formBean.getButtonComps().values()) {
						buttonCompBean.setAdd(true);
						buttonCompBean.setIsUpdate(false);
						buttonCompBean.setComponentStatus(ComponentMetadataConstants.ComponentStatus.ADDED);
					}
				}
			}
		}
	}

	private void fillBean(FormProperty formProp, Object value) throws Exception {
		// Boolean.valueOf on this string is true only for "true" in any letter case; any other
		// text gives false.
		String valueStr = Objects.equals(value,null) ? null : value.toString();
		switch(formProp.getMethodNameIdentifier()){
			case "component_status" -> {
				ComponentMetadataConstants.ComponentStatus componentStatus = ComponentMetadataConstants.ComponentStatus.fromValue(valueStr);
				if (componentStatus != ComponentMetadataConstants.ComponentStatus.ADDED && componentStatus != ComponentMetadataConstants.ComponentStatus.MODIFIED) {
					throw new Exception("This componentStatus is not supported for the field:" + valueStr);
				}
				formBean.setComponentStatus(componentStatus);
			}
			case "link_name" -> formBean.setFormLinkName(valueStr);
			case "title" -> {
				JSONObject dispObj = (JSONObject) value;
				formBean.setFormDisplayName(dispObj.getString("display_name"));
				if(dispObj.has("on_add_display_name") || dispObj.has("on_edit_display_name")) {
					formBean.setIsFormTitleConfigured(true);
					if(dispObj.has("on_add_display_name")){
						formBean.setFormAddTitle(dispObj.getString("on_add_display_name"));
					}
					if(dispObj.has("on_edit_display_name")){
						formBean.setFormEditTitle(dispObj.getString("on_edit_display_name"));
					}
				}
			}
			case "success_message" -> formBean.setSuccessMsg(valueStr);
			case "field_label_alignment" -> formBean.setLabelAlignment(ZCDBForm.FormAlignment.fromStringValue(valueStr).getIntValue());
			// Inverted: is_data_storage_needed true makes the form not stateless, and false makes
			// it stateless.
			case "is_data_storage_needed" -> formBean.setIsStatelessForm(!Boolean.valueOf(valueStr));
			// A direct cast, so the value must be a JSON boolean; a string such as "true" fails
			// with ClassCastException.
			case "enable_captcha" -> formBean.setEnableCaptcha((Boolean) value);
			case "allow_geolocation_tracking" -> {
				// Each feature case wraps the bean's current feature property, and the enabled or
				// disabled result is written back. Settings from several cases therefore build on
				// one another, and the matching boolean flag is set alongside.
				com.zoho.creator.featureprop.FormProperty geoLocationProp = new com.zoho.creator.featureprop.FormProperty(com.zoho.creator.featureprop.FormProperty.PROPERTY.GEO_LOCATION.getStringValue(), formBean.getFeatureProperty());
				formBean.setFeatureProperty(Boolean.valueOf(valueStr) ? geoLocationProp.enableFeature() : geoLocationProp.disableFeature());
				formBean.setGeoLocationEnabled(Boolean.valueOf(valueStr));
			}
			case "ipaddress_tracking" -> {
				JSONObject ipAddrsObj = (JSONObject) value;
				boolean trackIPAddress = ipAddrsObj.getBoolean("enable");
				com.zoho.creator.featureprop.FormProperty ipAddressProp = new com.zoho.creator.featureprop.FormProperty(com.zoho.creator.featureprop.FormProperty.PROPERTY.IP_ADDRESS_CAPTURE.getStringValue(), formBean.getFeatureProperty());
				formBean.setFeatureProperty(trackIPAddress ? ipAddressProp.enableFeature() : ipAddressProp.disableFeature());
				formBean.setIpAddressTrackingEnabled(trackIPAddress);
			}
			case "enable_draft" -> {
				com.zoho.creator.featureprop.FormProperty saveAsDraftProp = new com.zoho.creator.featureprop.FormProperty(com.zoho.creator.featureprop.FormProperty.PROPERTY.SAVE_DRAFT.getStringValue(), formBean.getFeatureProperty());
				formBean.setFeatureProperty(Boolean.valueOf(valueStr)? saveAsDraftProp.enableFeature() : saveAsDraftProp.disableFeature());
				formBean.setSaveAsDraftEnabled(Boolean.valueOf(valueStr));
			}
			case "prevent_enter_submit" -> {
				com.zoho.creator.featureprop.FormProperty preventEnterSubmitProp = new com.zoho.creator.featureprop.FormProperty(com.zoho.creator.featureprop.FormProperty.PROPERTY.PREVENT_SUBMIT_ON_ENTER_KEY.getStringValue(), formBean.getFeatureProperty());
				formBean.setFeatureProperty(Boolean.valueOf(valueStr) ? preventEnterSubmitProp.enableFeature() : preventEnterSubmitProp.disableFeature());
				formBean.setPreventEnterSubmitEnabled(Boolean.valueOf(valueStr));
			}
			case "field_navigation" -> {
				com.zoho.creator.featureprop.FormProperty focusNavigationProp = new com.zoho.creator.featureprop.FormProperty(com.zoho.creator.featureprop.FormProperty.PROPERTY.FOCUS_NAVIGATION.getStringValue(), formBean.getFeatureProperty());
				// The navigation string's horizontal flag decides enable or disable, and the
				// bean's focus navigation flag is read back from the wrapper afterwards.
				formBean.setFeatureProperty(FormEnums.Field_Navigation.getPropFromFieldNavigationStr(valueStr).getIsHorizontalNavigation() ? focusNavigationProp.enableFeature() : focusNavigationProp.disableFeature());
				formBean.setFocusNavigation(focusNavigationProp.isFeatureEnabled());
			}
			case "label_width" -> {
				JSONObject labelWidthConfigJSON = (JSONObject) value;
				String labelWidthType = labelWidthConfigJSON.getString("type");
				// AUTO clears both width and unit. FIXED requires an integer "value" and a "unit"
				// string. Any other type is rejected.
				if (FormEnums.Label_Width.AUTO.getLabelWidthType().equalsIgnoreCase(labelWidthType)) {
					formBean.setLabelWidth(null);
					formBean.setLabelWidthUnit(null);
				} else if (FormEnums.Label_Width.FIXED.getLabelWidthType().equalsIgnoreCase(labelWidthType)) {
					formBean.setLabelWidth(labelWidthConfigJSON.getInt("value"));
					formBean.setLabelWidthUnit(FormEnums.Label_Width_Unit.getPropFromLabelWidthUnitValue(labelWidthConfigJSON.getString("unit")).getLabelWidthUnitType());
				} else {
					throw new Exception("Label Width Type passed is not supported-" + labelWidthType);
				}
			}
			case "restrictions" -> processAndSetRestrictions((JSONObject) value);
			case "datasource_link_name" -> formBean.setDataSourceLinkName(valueStr);
			case "record_owner" -> formBean.setRecordOwner(valueStr);
			default -> {
				throw new RuntimeException("Unknown MethodIdentifier is provided:" + formProp.getMethodNameIdentifier());
			}
		}
	}
	/**
	 * Each restriction is touched only if its key is present. A disabled time or count limit is
	 * stored as null, and restriction_msg is optional except for geo fence.
	 */
	private void processAndSetRestrictions(JSONObject restrictionsConfig) throws Exception {
		if(restrictionsConfig.has("start_time")){
			JSONObject startTimeConfig = restrictionsConfig.getJSONObject("start_time");
			boolean startTimeRestrictConfigured = startTimeConfig.getBoolean("enable");
			formBean.setFormStartTime(startTimeRestrictConfigured ? startTimeConfig.getString("allowed_start_time") : null);
			formBean.setFormStartMsg(startTimeConfig.has("restriction_msg") ? startTimeConfig.getString("restriction_msg") : null);
		}
		if(restrictionsConfig.has("end_time")){
			JSONObject endTimeConfig = restrictionsConfig.getJSONObject("end_time");
			boolean endTimeRestrictConfigured = endTimeConfig.getBoolean("enable");
			formBean.setFormEndTime(endTimeRestrictConfigured ? endTimeConfig.getString("allowed_end_time") : null);
			formBean.setFormEndMsg(endTimeConfig.has("restriction_msg") ? endTimeConfig.getString("restriction_msg") : null);
		}
		if(restrictionsConfig.has("one_entry_per_user")){
			JSONObject oneEntryPerUserObj = restrictionsConfig.getJSONObject("one_entry_per_user");
			formBean.setOneEntryPerUser(oneEntryPerUserObj.getBoolean("enable"));
			formBean.setOneEntryPerUserMsg(oneEntryPerUserObj.has("restriction_msg") ? oneEntryPerUserObj.getString("restriction_msg") : null);
		}
		if(restrictionsConfig.has("one_entry_per_ip")){
			JSONObject oneEntryPerIPObj = restrictionsConfig.getJSONObject("one_entry_per_ip");
			formBean.setOneEntryPerIP(oneEntryPerIPObj.getBoolean("enable"));
			if(formBean.isOneEntryPerIP()){
				// getJSONObject throws if the input has no ipaddress_tracking object. Enabling one
				// entry per IP therefore needs that key with enable true, and tracking is switched
				// on here if the bean does not have it yet.
				boolean ipAddressTracking = formPropObj.getJSONObject("ipaddress_tracking").getBoolean("enable");
				if(!ipAddressTracking){
					throw new Exception("IPAddress Tracking should be allowed for providing the restriction of One Entry per IPAddress.");
				}else if(!formBean.isIpAddressTrackingEnabled()){
					com.zoho.creator.featureprop.FormProperty ipProp = new com.zoho.creator.featureprop.FormProperty(com.zoho.creator.featureprop.FormProperty.PROPERTY.IP_ADDRESS_CAPTURE.getStringValue(), formBean.getFeatureProperty());
					formBean.setFeatureProperty(ipProp.enableFeature());
					formBean.setIpAddressTrackingEnabled(true);
				}
			}
			formBean.setOneEntryPerIPMsg(oneEntryPerIPObj.has("restriction_msg") ? oneEntryPerIPObj.getString("restriction_msg") : null);
		}
		if(restrictionsConfig.has("allowed_entries")){
			JSONObject allowedEntriesObj = restrictionsConfig.getJSONObject("allowed_entries");
			boolean allowedEntriesConfigured = allowedEntriesObj.getBoolean("enable");
			// getLong autoboxes to Long when the limit is enabled; otherwise null clears the
			// count.
			formBean.setNoOfAllowedEntries(allowedEntriesConfigured ? allowedEntriesObj.getLong("count") : null);
			formBean.setAllowedEntriesMsg(allowedEntriesObj.has("restriction_msg") ? allowedEntriesObj.getString("restriction_msg") : null);
		}
		if(restrictionsConfig.has("geo_fence")){
			JSONObject geoFenceObj = restrictionsConfig.getJSONObject("geo_fence");
			boolean isGeoFenceEnabled = geoFenceObj.getBoolean("enable");
			formBean.setGeoFencingEnabled(isGeoFenceEnabled);
			formBean.setLatitude(isGeoFenceEnabled ? geoFenceObj.getString("latitude") : null);
			formBean.setLongitude(isGeoFenceEnabled ? geoFenceObj.getString("longitude") : null);
			formBean.setRadius(isGeoFenceEnabled ? geoFenceObj.getString("radius") : null);
			formBean.setUnit(isGeoFenceEnabled ? FormEnums.Geo_Fence_Unit.getPropFromGeoFencingUnitValue(geoFenceObj.getString("unit")).getGeoFenceUnitType() : null);
			// When geo fence is enabled, latitude, longitude, radius, unit and restriction_msg are
			// all required strings, and getString throws on any that is missing.
			formBean.setGeoFencingEnabledMsg(isGeoFenceEnabled ? geoFenceObj.getString("restriction_msg") : null);
		}
	}

	/**
	 * Add and update are set as opposites from the component status, before the button's own
	 * properties are filled.
	 */
	private void fillFormButtonBeanInfo(JSONObject buttonPropObj, ButtonComponentBean buttonCompBean, boolean isAdd) throws Exception {
		buttonCompBean.setAdd(isAdd);
		buttonCompBean.setIsUpdate(!isAdd);
		JSONToFormButtonBeanFiller buttonFiller = new JSONToFormButtonBeanFiller(buttonCompBean, buttonPropObj);
		buttonFiller.fillValues();
		((DelugeFormBean) buttonCompBean.getFormBean()).addButtonComp(buttonCompBean);
	}

	/**
	 * Sequence numbers must be present on all incoming buttons or on none; a mix throws. When they
	 * are present on all, they are kept as sent.
	 */
	private void handleButtonsSequence(JSONObject buttonsObj) throws Exception {
		Boolean isSequencePresent = null;
		for(String buttonLinkName : buttonsObj.keySet()) {
			JSONObject buttonPropObj = buttonsObj.getJSONObject(buttonLinkName);
			if(isSequencePresent == null){
				isSequencePresent = buttonPropObj.has("sequence_number");
			}else{
			 	if((buttonPropObj.has("sequence_number") && isSequencePresent) || (!buttonPropObj.has("sequence_number") && !isSequencePresent)){
					//Do Nothing. We assume that the sequence numbers are either present in all or either absent in all.
				}else{
					throw new Exception("This mixed sequence scenario is not supported:");
				}
			}
		}
		// Unboxing here needs at least one button in buttonsObj; fillValues skips empty button
		// objects before calling.
		if(isSequencePresent){
			return;
		}
		HashMap<String, ButtonComponentBean> buttonComps = formBean.getButtonComps();
		// Starts from the highest sequence number among the form's current buttons, or 0 if there
		// are none.
		int lastSeq = 0;
		for (ButtonComponentBean buttonBean : buttonComps.values()) {
			if(buttonBean.getSequenceNumber() > lastSeq) {
				lastSeq = buttonBean.getSequenceNumber();
			}
		}
		for(String buttonLinkName : buttonsObj.keySet()) {

			JSONObject buttonPropObj = buttonsObj.getJSONObject(buttonLinkName);
			ComponentMetadataConstants.ComponentStatus componentStatus = ComponentMetadataConstants.ComponentStatus.fromValue(buttonPropObj.getString("component_status"));
			if (componentStatus != ComponentMetadataConstants.ComponentStatus.ADDED && componentStatus != ComponentMetadataConstants.ComponentStatus.MODIFIED) {
				throw new Exception("UnSupported ComponentStatus is sent:" + componentStatus);
			}
			// Only ADDED buttons get numbers, in keySet order. For example, with existing buttons
			// at 1 and 2, two new buttons get 3 and 4, while MODIFIED buttons keep their current
			// number.
			if(componentStatus == ComponentMetadataConstants.ComponentStatus.ADDED){
				lastSeq++;
				buttonPropObj.put("sequence_number",lastSeq);
			}
		}
	}
}
