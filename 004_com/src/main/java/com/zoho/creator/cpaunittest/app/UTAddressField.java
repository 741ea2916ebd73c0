/*
 * Finds the component ids of an address field's sub-fields once the base field has been set up.
 * init runs the superclass init first, then fetchFormComponentIds looks up this field's composite
 * group on the form and sorts each sub-field into one of eight slots by the prefix of its label
 * name. The getters return those ids. A slot whose prefix matches no sub-field stays null.
 */
package com.zoho.creator.cpaunittest.app;

import com.zoho.creator.cpaunittest.WriteTestFormHelper;
import com.zoho.creator.metaobject.instance.ZCForm;
import com.zoho.creator.metaobject.instance.ZCFormField;

public class UTAddressField extends UTFormField {
	
	
	private Long addressLine1Id;
	private Long addressLine2Id;
	private Long addressCityId;
	private Long addressStateId;
	private Long addressCountryId;
	private Long addressPostalId;
	private Long addressLatitudeId;
	private Long addressLongitudeId;	

	
	public UTAddressField(String linkName) {
		super(linkName);
	}
	
	@Override
	public void init(ZCForm form) throws Exception{
		super.init(form);
		// This runs after the superclass init because the lookup below reads the inherited id to
		// find the composite field on the form.
		fetchFormComponentIds(form);
	}
	
	private void fetchFormComponentIds(ZCForm form) throws Exception {
		WriteTestFormHelper helper = WriteTestFormHelper.INSTANCE;
		ZCFormField addressField = form.getFormField(this.id);
		// Prefix matching is case-sensitive and the first matching branch wins. If two sub-fields
		// share a prefix, the one iterated later overwrites the stored id. Sub-fields whose labels
		// match none of the prefixes are ignored.
		for(ZCFormField zcFormField : addressField.getCompositeGroupFields().values()){
			if(zcFormField.getLabelName().startsWith("address_line_1")){
				this.addressLine1Id = zcFormField.getFormComponentId();
			} else if(zcFormField.getLabelName().startsWith("address_line_2")){
				this.addressLine2Id = zcFormField.getFormComponentId();
			} else if(zcFormField.getLabelName().startsWith("state_province")){
				this.addressStateId = zcFormField.getFormComponentId();
			} else if(zcFormField.getLabelName().startsWith("postal_Code")){
				this.addressPostalId = zcFormField.getFormComponentId();
			} else if(zcFormField.getLabelName().startsWith("country")){
				this.addressCountryId = zcFormField.getFormComponentId();
			} else if(zcFormField.getLabelName().startsWith("district_city")){
				this.addressCityId = zcFormField.getFormComponentId();
			} else if(zcFormField.getLabelName().startsWith("latitude")) {
				this.addressLatitudeId = zcFormField.getFormComponentId();
			} else if(zcFormField.getLabelName().startsWith("longitude")) {
				this.addressLongitudeId = zcFormField.getFormComponentId();
			}
		}
	}
	
	public Long getAddressLine1() {
		return this.addressLine1Id;
	}
	public Long getAddressLine2() {
		return this.addressLine2Id;
	}
	public Long getAddressCity() {
		return this.addressCityId;
	}
	public Long getAddressState() {
		return this.addressStateId;
	}
	public Long getAddressCountry() {
		return this.addressCountryId;
	}
	public Long getAddressPostal() {
		return this.addressPostalId;
	}
	public Long getAddressLatitude() {
		return this.addressLatitudeId;
	}
	public Long getAddressLongitude() {
		return this.addressLongitudeId;
	}	
}
