/*
 * Mutable holder for the subject details and alternative names of a certificate signing request;
 * it only stores the values and does no validation or encoding.
 */
package com.zoho.creator.cert;

public class CertificateSigningRequest {

	/**
	 * Every field is null until its setter runs.
	 */
	private String commonName;
	/**
	 * The array is stored and returned as the same reference, so changes a caller makes to it
	 * after setting or getting show up here.
	 */
	private String[] subjectAlternativeNames;
	private String organization;
	private String organizationUnit;
	private String city;
	private String state;
	private String country;

	public String getCommonName() {
		return commonName;
	}

	public void setCommonName(String commonName) {
		this.commonName = commonName;
	}

	public String[] getSubjectAlternativeNames() {
		return subjectAlternativeNames;
	}

	public void setSubjectAlternativeNames(String[] subjectAlternativeNames) {
		this.subjectAlternativeNames = subjectAlternativeNames;
	}

	public String getOrganization() {
		return organization;
	}

	public void setOrganization(String organization) {
		this.organization = organization;
	}

	public String getOrganizationUnit() {
		return organizationUnit;
	}

	public void setOrganizationUnit(String organizationUnit) {
		this.organizationUnit = organizationUnit;
	}

	public String getCity() {
		return city;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public String getState() {
		return state;
	}

	public void setState(String state) {
		this.state = state;
	}

	public String getCountry() {
		return country;
	}

	public void setCountry(String country) {
		this.country = country;
	}
}
