/*
 * Holds a section's enabled flag as a boxed Boolean that starts false; the setter accepts null,
 * which isEnabled then returns.
 */
package com.zoho.creator.edit.form.bean;

import com.zoho.creator.edit.form.deluge.DelugeFormComponentBean;

public class SectionComponentBean extends DelugeFormComponentBean {

	
	public SectionComponentBean(String defaultDisplayName,String defaultLabelName) {
		super(defaultDisplayName,defaultLabelName);
	}
	
	
	private Boolean isEnabled = false;
	
	public Boolean isEnabled() {
		return isEnabled;
	}
	
	public void setIsEnabled(Boolean isEnabled) {
		this.isEnabled = isEnabled;
	}

}
