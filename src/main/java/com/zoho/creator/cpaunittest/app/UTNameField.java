/*
 * Finds the component ids and label names of a name field's sub-fields once the base field has
 * been set up. init runs the superclass init, then fetchFormComponentIds walks the field's
 * composite group and stores each sub-field's id and original label by the prefix it matches. The
 * getters return these values, and a part with no matching sub-field stays null.
 */
package com.zoho.creator.cpaunittest.app;

import com.zoho.creator.metaobject.instance.ZCForm;
import com.zoho.creator.metaobject.instance.ZCFormField;

public class UTNameField extends UTFormField {
	
	private Long firstNameId;
	private Long lastNameId;
	private Long prefixId;
	private Long suffixId;
	
	private String firstNameFieldName;
	private String lastNameFieldName;
	private String prefixFieldName;
	private String suffixFieldName;

	
	public UTNameField(String linkName) {
		super(linkName);
	}
	
	@Override
	public void init(ZCForm form) throws Exception{
		super.init(form);
		// This runs after the superclass init because the lookup reads the inherited id.
		fetchFormComponentIds(form);
	}
	
	private void fetchFormComponentIds(ZCForm form) throws Exception {
		ZCFormField nameField = form.getFormField(this.id);
		for(ZCFormField zcFormField : nameField.getCompositeGroupFields().values()){
			// Labels are lower-cased only for the comparison, so "First_Name1" matches. The stored
			// field name keeps the original casing.
			if(zcFormField.getLabelName().toLowerCase().startsWith("first_name")){
				this.firstNameId = zcFormField.getFormComponentId();
				this.firstNameFieldName = zcFormField.getLabelName();
			} else if(zcFormField.getLabelName().toLowerCase().startsWith("last_name")){
				this.lastNameId = zcFormField.getFormComponentId();
				this.lastNameFieldName = zcFormField.getLabelName();
			} else if(zcFormField.getLabelName().toLowerCase().startsWith("prefix")){
				this.prefixId = zcFormField.getFormComponentId();
				this.prefixFieldName = zcFormField.getLabelName();
			} else if(zcFormField.getLabelName().toLowerCase().startsWith("suffix")){
				this.suffixId = zcFormField.getFormComponentId();
				// If two sub-fields share a prefix, the later one in iteration order overwrites
				// the earlier id and name.
				this.suffixFieldName = zcFormField.getLabelName();
			}
		}
	}
	
	public Long getFirstNameId() {
		return this.firstNameId;
	}
	public Long getLastNameId() {
		return this.lastNameId;
	}
	public Long getPrefixId() {
		return this.prefixId;
	}
	public Long getSuffixId() {
		return this.suffixId;
	}
	
	public String getFirstNameFieldName(){
		return this.firstNameFieldName;
	}
	
	public String getLastNameFieldName(){
		return this.lastNameFieldName;
	}
	
	public String getPrefixFieldName(){
		return this.prefixFieldName;
	}
	
	public String getSuffixFieldName(){
		return this.suffixFieldName;
	}
}
