/*
 * Resolves the component ids and label names of the address field's eight sub-fields after the
 * base field's init has run. fetchSubfieldDetails looks up the form field by the inherited id and
 * matches each composite group label against fixed prefixes. Matching is case-sensitive, so a
 * label must begin with exactly "postal_Code" or "district_city". Sub-fields with no matching
 * label keep null id and name, and the getters expose ids and label names separately.
 */
package com.zoho.creator.cpaunittest.app;

import com.zoho.creator.metaobject.instance.ZCForm;
import com.zoho.creator.metaobject.instance.ZCFormField;

public class UTAddressField extends UTFormField {
	
	
	private Long addressLine1Id;
	private Long addressLine2Id;
	private Long cityId;
	private Long stateId;
	private Long countryId;
	private Long postalId;
	private Long latitudeId;
	private Long longitudeId;
	private String addressLine1FieldName;
	private String addressLine2FieldName;
	private String cityFieldName;
	private String stateFieldName;
	private String countryFieldName;
	private String postalCodeFieldName;
	private String latitudeFieldName;
	private String longitudeFieldName;

	public UTAddressField(String linkName) {
		super(linkName);
	}

	@Override
	public void init(ZCForm form) throws Exception{
		super.init(form);
		fetchSubfieldDetails(form);
	}
	
	/**
	 * Labels are compared as given, with no lowercasing, so "Country" would not match "country".
	 * Checks run in a fixed order and continue stops at the first match. A later label sharing a
	 * prefix overwrites the earlier values.
	 */
	private void fetchSubfieldDetails(ZCForm form) throws Exception{
		ZCFormField addressField = form.getFormField(id);
		for(ZCFormField zcFormField : addressField.getCompositeGroupFields().values()) {
			if(zcFormField.getLabelName().startsWith("address_line_1")) {
				addressLine1Id = zcFormField.getFormComponentId();
				addressLine1FieldName = zcFormField.getLabelName();
				continue;
			}
			
			if(zcFormField.getLabelName().startsWith("address_line_2")) {
				addressLine2Id = zcFormField.getFormComponentId();
				addressLine2FieldName = zcFormField.getLabelName();
				continue;
			}
			
			// The state id and name come from a label starting with "state_province".
			if(zcFormField.getLabelName().startsWith("state_province")) {
				stateId = zcFormField.getFormComponentId();
				stateFieldName = zcFormField.getLabelName();
				continue;
			}
			
			// The capital C is part of the match: a label starting with "postal_code" leaves
			// postalId and postalCodeFieldName null.
			if(zcFormField.getLabelName().startsWith("postal_Code")) {
				postalId = zcFormField.getFormComponentId();
				postalCodeFieldName = zcFormField.getLabelName();
				continue;
			}
			
			if(zcFormField.getLabelName().startsWith("country")) {
				countryId = zcFormField.getFormComponentId();
				countryFieldName = zcFormField.getLabelName();
				continue;
			}
			
			// The city id and name come from a label starting with "district_city".
			if(zcFormField.getLabelName().startsWith("district_city")) {
				cityId = zcFormField.getFormComponentId();
				cityFieldName = zcFormField.getLabelName();
				continue;
			}
			
			if(zcFormField.getLabelName().startsWith("latitude")) {
				latitudeId = zcFormField.getFormComponentId();
				latitudeFieldName = zcFormField.getLabelName();
				continue;
			}
			
			if(zcFormField.getLabelName().startsWith("longitude")) {
				longitudeId = zcFormField.getFormComponentId();
				longitudeFieldName = zcFormField.getLabelName();
				continue;
			}
		}
	}
	
	/**
	 * These getters return component ids, not labels; the ...FieldName getters return the labels.
	 */
	public Long getAddressLine1() {
		return addressLine1Id;
	}
	
	public Long getAddressLine2() {
		return addressLine2Id;
	}
	
	public Long getAddressCity() {
		return cityId;
	}
	
	public Long getAddressState() {
		return stateId;
	}
	
	public Long getAddressCountry() {
		return countryId;
	}
	
	public Long getAddressPostal() {
		return postalId;
	}
	
	public Long getAddressLatitude() {
		return latitudeId;
	}
	
	public Long getAddressLongitude() {
		return longitudeId;
	}
	
	public String getAddressLine1FieldName() {
		return addressLine1FieldName;
	}
	
	public String getAddressLine2FieldName() {
		return addressLine2FieldName;
	}
	
	public String getCityFieldName() {
		return cityFieldName;
	}
	
	public String getCountryFieldName() {
		return countryFieldName;
	}
	
	public String getPostalCodeFieldName() {
		return postalCodeFieldName;
	}
	
	public String getStateFieldName() {
		return stateFieldName;
	}
	
	public String getLatitudeFieldName() {
		return latitudeFieldName;
	}
	
	public String getLongitudeFieldName() {
		return longitudeFieldName;
	}
	
}
