/*
 * Mutable holder for one button: the form it belongs to, its component status and its sequence
 * number, created through getInstance and filled through setters.
 */
package com.zoho.creator.edit.form.detailsholder;

import com.zoho.creator.deluge.dszip.ComponentMetadataConstants;

public class ButtonDetails {
	private ComponentMetadataConstants.ComponentStatus componentStatus;
	private FormDetails formDetails;
	private Integer sequenceNumber;
	
	public static ButtonDetails getInstance() {
		return new ButtonDetails();
	}
	

	public FormDetails getFormDetails() {
		return formDetails;
	}

	public void setFormDetails(FormDetails formDetails) {
		this.formDetails = formDetails;
	}
	
	public void setComponentStatus(ComponentMetadataConstants.ComponentStatus componentStatus) {
		this.componentStatus = componentStatus;
	}

	public ComponentMetadataConstants.ComponentStatus getComponentStatus() {
		return componentStatus;
	}
	
	public Integer getSequenceNumber() {
		return sequenceNumber;
	}

	public void setSequenceNumber(Integer sequenceNumber) {
		this.sequenceNumber = sequenceNumber;
	}
}
