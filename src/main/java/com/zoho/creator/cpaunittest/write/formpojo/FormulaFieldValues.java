/*
 * Holds the formula results of one record as a plain mutable bean. Each private field is read by a
 * getter that returns it and written by a setter that replaces it. No method converts, validates
 * or touches another field, so properties can be filled in any order and each is independent.
 */
package com.zoho.creator.cpaunittest.write.formpojo;

import java.util.Date;

/**
 * Values of the formula fields of one record of the formula field test form, one property per
 * formula (named after the kind of operands it uses), so expected and actual values can be
 * compared property by property.
 */
public class FormulaFieldValues {

	/**
	 * Every field is a String or a wrapper type, so each starts as null and a property that was
	 * never set reads back as null.
	 */
	private String adminUserIdZVOperandFF;
	private String adminUserZVOperandFF;
	private String appNameZVOperandFF;
	private String appURIZVOperandFF;
	private String complexOperandFF;
	/**
	 * The two date-valued results are held as java.util.Date, while the date-combined results
	 * further down are kept as String.
	 */
	private Date currentDateZVOperandFF;
	private Date currentTimeZVOperandFF;
	private String dateZVAndNumericConstOperandFF;
	private String dateZVAndNumericFieldOperandFF;
	private String dateZVAndTextConstOperandFF;
	private String dateZVAndTextFieldOperandFF;
	private String ipAddressZVOperandFF;
	private String loginUserIdZVOperandFF;
	private String loginUserZVOperandFF;
	/**
	 * Only these three fields are numeric. The combined and field-operand results are Double and
	 * the constant-operand result is Long, while mixed number-and-text results stay String.
	 */
	private Double numericCombinedOperandFF;
	private Long numericConstantOperandFF;
	private String numericFieldAndTextConstOperandFF;
	private Double numericFieldOperandFF;
	private String textConstantOperandFF;
	private String textFieldAndNumericConstOperandFF;
	private String textFieldAndTextConstOperandFF;
	private String textFieldOperandFF;
	private String textZVAndNumericConstOperandFF;
	private String textZVAndNumericFieldOperandFF;
	private String textZVAndTextConstOperandFF;
	private String textZVAndTextFieldOperandFF;

	public String getAdminUserIdZVOperandFF() {
		return adminUserIdZVOperandFF;
	}

	/**
	 * Like every setter in the class, this stores the argument exactly as given, including null,
	 * without trimming or checking it.
	 */
	public void setAdminUserIdZVOperandFF(String adminUserIdZVOperandFF) {
		this.adminUserIdZVOperandFF = adminUserIdZVOperandFF;
	}

	public String getAdminUserZVOperandFF() {
		return adminUserZVOperandFF;
	}

	public void setAdminUserZVOperandFF(String adminUserZVOperandFF) {
		this.adminUserZVOperandFF = adminUserZVOperandFF;
	}

	public String getAppNameZVOperandFF() {
		return appNameZVOperandFF;
	}

	public void setAppNameZVOperandFF(String appNameZVOperandFF) {
		this.appNameZVOperandFF = appNameZVOperandFF;
	}

	public String getAppURIZVOperandFF() {
		return appURIZVOperandFF;
	}

	public void setAppURIZVOperandFF(String appURIZVOperandFF) {
		this.appURIZVOperandFF = appURIZVOperandFF;
	}

	public String getComplexOperandFF() {
		return complexOperandFF;
	}

	public void setComplexOperandFF(String complexOperandFF) {
		this.complexOperandFF = complexOperandFF;
	}

	/**
	 * Returns the stored Date object itself, not a copy. A caller that changes it also changes the
	 * value held here.
	 */
	public Date getCurrentDateZVOperandFF() {
		return currentDateZVOperandFF;
	}

	/**
	 * Keeps the caller's Date reference, so later changes to that object show up through the
	 * getter.
	 */
	public void setCurrentDateZVOperandFF(Date currentDateZVOperandFF) {
		this.currentDateZVOperandFF = currentDateZVOperandFF;
	}

	public Date getCurrentTimeZVOperandFF() {
		return currentTimeZVOperandFF;
	}

	public void setCurrentTimeZVOperandFF(Date currentTimeZVOperandFF) {
		this.currentTimeZVOperandFF = currentTimeZVOperandFF;
	}

	public String getDateZVAndNumericConstOperandFF() {
		return dateZVAndNumericConstOperandFF;
	}

	public void setDateZVAndNumericConstOperandFF(String dateZVAndNumericConstOperandFF) {
		this.dateZVAndNumericConstOperandFF = dateZVAndNumericConstOperandFF;
	}

	public String getDateZVAndNumericFieldOperandFF() {
		return dateZVAndNumericFieldOperandFF;
	}

	public void setDateZVAndNumericFieldOperandFF(String dateZVAndNumericFieldOperandFF) {
		this.dateZVAndNumericFieldOperandFF = dateZVAndNumericFieldOperandFF;
	}

	public String getDateZVAndTextConstOperandFF() {
		return dateZVAndTextConstOperandFF;
	}

	public void setDateZVAndTextConstOperandFF(String dateZVAndTextConstOperandFF) {
		this.dateZVAndTextConstOperandFF = dateZVAndTextConstOperandFF;
	}

	public String getDateZVAndTextFieldOperandFF() {
		return dateZVAndTextFieldOperandFF;
	}

	public void setDateZVAndTextFieldOperandFF(String dateZVAndTextFieldOperandFF) {
		this.dateZVAndTextFieldOperandFF = dateZVAndTextFieldOperandFF;
	}

	public String getIpAddressZVOperandFF() {
		return ipAddressZVOperandFF;
	}

	public void setIpAddressZVOperandFF(String ipAddressZVOperandFF) {
		this.ipAddressZVOperandFF = ipAddressZVOperandFF;
	}

	public String getLoginUserIdZVOperandFF() {
		return loginUserIdZVOperandFF;
	}

	public void setLoginUserIdZVOperandFF(String loginUserIdZVOperandFF) {
		this.loginUserIdZVOperandFF = loginUserIdZVOperandFF;
	}

	public String getLoginUserZVOperandFF() {
		return loginUserZVOperandFF;
	}

	public void setLoginUserZVOperandFF(String loginUserZVOperandFF) {
		this.loginUserZVOperandFF = loginUserZVOperandFF;
	}

	/**
	 * A Double that was never set comes back as null. Unboxing it into a primitive double throws
	 * NullPointerException.
	 */
	public Double getNumericCombinedOperandFF() {
		return numericCombinedOperandFF;
	}

	public void setNumericCombinedOperandFF(Double numericCombinedOperandFF) {
		this.numericCombinedOperandFF = numericCombinedOperandFF;
	}

	/**
	 * The result is a boxed Long. Compare two of them with equals, because == compares references
	 * and can differ for equal values outside the small cached range.
	 */
	public Long getNumericConstantOperandFF() {
		return numericConstantOperandFF;
	}

	public void setNumericConstantOperandFF(Long numericConstantOperandFF) {
		this.numericConstantOperandFF = numericConstantOperandFF;
	}

	public String getNumericFieldAndTextConstOperandFF() {
		return numericFieldAndTextConstOperandFF;
	}

	public void setNumericFieldAndTextConstOperandFF(String numericFieldAndTextConstOperandFF) {
		this.numericFieldAndTextConstOperandFF = numericFieldAndTextConstOperandFF;
	}

	/**
	 * Same null rule as the other Double property: unset means null, not zero.
	 */
	public Double getNumericFieldOperandFF() {
		return numericFieldOperandFF;
	}

	public void setNumericFieldOperandFF(Double numericFieldOperandFF) {
		this.numericFieldOperandFF = numericFieldOperandFF;
	}

	public String getTextConstantOperandFF() {
		return textConstantOperandFF;
	}

	public void setTextConstantOperandFF(String textConstantOperandFF) {
		this.textConstantOperandFF = textConstantOperandFF;
	}

	public String getTextFieldAndNumericConstOperandFF() {
		return textFieldAndNumericConstOperandFF;
	}

	public void setTextFieldAndNumericConstOperandFF(String textFieldAndNumericConstOperandFF) {
		this.textFieldAndNumericConstOperandFF = textFieldAndNumericConstOperandFF;
	}

	public String getTextFieldAndTextConstOperandFF() {
		return textFieldAndTextConstOperandFF;
	}

	public void setTextFieldAndTextConstOperandFF(String textFieldAndTextConstOperandFF) {
		this.textFieldAndTextConstOperandFF = textFieldAndTextConstOperandFF;
	}

	public String getTextFieldOperandFF() {
		return textFieldOperandFF;
	}

	public void setTextFieldOperandFF(String textFieldOperandFF) {
		this.textFieldOperandFF = textFieldOperandFF;
	}

	public String getTextZVAndNumericConstOperandFF() {
		return textZVAndNumericConstOperandFF;
	}

	public void setTextZVAndNumericConstOperandFF(String textZVAndNumericConstOperandFF) {
		this.textZVAndNumericConstOperandFF = textZVAndNumericConstOperandFF;
	}

	public String getTextZVAndNumericFieldOperandFF() {
		return textZVAndNumericFieldOperandFF;
	}

	public void setTextZVAndNumericFieldOperandFF(String textZVAndNumericFieldOperandFF) {
		this.textZVAndNumericFieldOperandFF = textZVAndNumericFieldOperandFF;
	}

	public String getTextZVAndTextConstOperandFF() {
		return textZVAndTextConstOperandFF;
	}

	public void setTextZVAndTextConstOperandFF(String textZVAndTextConstOperandFF) {
		this.textZVAndTextConstOperandFF = textZVAndTextConstOperandFF;
	}

	public String getTextZVAndTextFieldOperandFF() {
		return textZVAndTextFieldOperandFF;
	}

	/**
	 * This is the last property. A new formula result would follow the same pattern of a private
	 * field with a plain getter and setter.
	 */
	public void setTextZVAndTextFieldOperandFF(String textZVAndTextFieldOperandFF) {
		this.textZVAndTextFieldOperandFF = textZVAndTextFieldOperandFF;
	}
}
