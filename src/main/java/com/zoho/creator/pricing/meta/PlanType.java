package com.zoho.creator.pricing.meta;

/**
 * Plan categories, each pairing an int code with the string value that string-typed plan fields
 * are compared against.
 */
public enum PlanType {
	FREE(0,"free"),
	TRIAL(1,"trial"),
	PAID(2,"paid"),
	FREE_EDITION(3,"freeEdition");
	
	private int planType;
	private String value;
	
	PlanType(int type,String value) {
		this.planType=type;
		this.value=value;
	}
	public int getType() {
		return this.planType;
	}
	public String getValue(){
		return this.value;
	}
}
