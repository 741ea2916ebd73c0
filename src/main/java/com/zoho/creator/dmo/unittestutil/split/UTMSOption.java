/*
 * Holds an option's sequence number and its choice text.
 */
package com.zoho.creator.dmo.unittestutil.split;

public class UTMSOption {
	
	private Long sequenceNumber;
	private String choiceValue;
	
	public UTMSOption(Long sequenceNumber, String choiceValue) {
		
		this.sequenceNumber = sequenceNumber;
		this.choiceValue = choiceValue;
	}
	
	public Long getSequenceNumber() {
		
		return this.sequenceNumber;
	}
	
	public String getChoice() {
		
		return this.choiceValue;
	}
	
	/**
	 * Returns a new array ordered sequence number, then choice; for example, option (2, "Red")
	 * gives {2L, "Red"}.
	 */
	public Object[] getDatum() {
		
		return new Object[] {this.sequenceNumber, this.choiceValue};
	}
}
