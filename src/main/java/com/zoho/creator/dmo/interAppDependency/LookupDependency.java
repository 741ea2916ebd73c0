/*
 * Describes one lookup link between forms: a dependent form and field that refer to a prerequisite
 * form and field, plus an optional display field of the prerequisite. Instances come either from
 * the public constructor or from getInstance followed by chained setter calls, each of which
 * mutates this object and returns it. No validation is done, so any field may stay null.
 */
package com.zoho.creator.dmo.interAppDependency;

public class LookupDependency {

	private String dependentFormLinkName;
	private String prerequisiteFormLinkName;
	private String dependentFieldLabelName;
	private String prerequisiteFieldLabelName;
	private String prerequisiteDisplayFieldLabelName;
	
	
	
	
	/**
	 * Leaves prerequisiteDisplayFieldLabelName null; chain prerequisiteDisplayFieldLabelName(...)
	 * on the result to set it.
	 */
	public LookupDependency(String dependentFormLinkName, String prerequisiteFormLinkName,
			String dependentFieldLabelName, String prerequisiteFieldLabelName) {
		super();
		this.dependentFormLinkName = dependentFormLinkName;
		this.prerequisiteFormLinkName = prerequisiteFormLinkName;
		this.dependentFieldLabelName = dependentFieldLabelName;
		this.prerequisiteFieldLabelName = prerequisiteFieldLabelName;
	}
	
	
	/**
	 * Only reachable through getInstance, which returns an object with all five fields null.
	 */
	private LookupDependency() {
		
	}


	public String getDependentFormLinkName() {
		return dependentFormLinkName;
	}


	public String getPrerequisiteFormLinkName() {
		return prerequisiteFormLinkName;
	}


	public String getDependentFieldLabelName() {
		return dependentFieldLabelName;
	}


	public String getPrerequisiteFieldLabelName() {
		return prerequisiteFieldLabelName;
	}


	public String getPrerequisiteDisplayFieldLabelName() {
		return prerequisiteDisplayFieldLabelName;
	}


	
	public static LookupDependency getInstance() {
		return new LookupDependency();
	}
	

	/**
	 * Builder-style setter on the same instance:
	 * getInstance().dependentFormLinkName("a").prerequisiteFormLinkName("b") sets two fields on
	 * one object and makes no copy.
	 */
	public LookupDependency dependentFormLinkName(String dependentFormLinkName) {
		this.dependentFormLinkName = dependentFormLinkName;
		return this;
	}
	
	
	public LookupDependency prerequisiteFormLinkName(String prerequisiteFormLinkName) {
		this.prerequisiteFormLinkName = prerequisiteFormLinkName;
		return this;
	}
	
	
	public LookupDependency dependentFieldLabelName(String dependentFieldLabelName) {
		this.dependentFieldLabelName = dependentFieldLabelName;
		return this;
	}
	
	
	
	public LookupDependency prerequisiteFieldLabelName(String prerequisiteFieldLabelName) {
		this.prerequisiteFieldLabelName = prerequisiteFieldLabelName;
		return this;
	}
	
	
	
	public LookupDependency prerequisiteDisplayFieldLabelName(String prerequisiteDisplayFieldLabelName) {
		this.prerequisiteDisplayFieldLabelName = prerequisiteDisplayFieldLabelName;
		return this;
	}
	
	
	
	
}
