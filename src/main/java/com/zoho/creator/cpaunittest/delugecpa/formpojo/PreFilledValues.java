/*
 * A plain data holder with no logic of its own: one private field per combination of form field
 * type (email, phone, single line, number, date, time, date-time, multi-select, checkbox, decision
 * box, percent, currency, decimal) and a variant such as CustomValue, NullValue, EmptyValue,
 * CurrentDate or LoginUserId, each read and written through its own getter and setter. Nothing is
 * set on construction and no setter checks or converts its argument, so every field holds exactly
 * what the last setter call stored, or null if none was made.
 */
package com.zoho.creator.cpaunittest.delugecpa.formpojo;

import com.zoho.commons.db.rdbms.datatype.Time;

import java.util.Date;
import java.util.List;

public class PreFilledValues 
{ 

	/**
	 * All fields are reference types, including the wrapped Long, Double and Boolean, so any field
	 * whose setter was never called reads back as null rather than as zero or false.
	 */
	private String emailLoginUserId;
	private String emailAdminUserId;
	private String emailCustomValue;
	private String emailNullValue;
	private String phoneNumberCustomValue;
	private String phoneNumberNullValue;
	private String singleLineLoginUserId;
	private String singleLineLoginUser;
	private String singleLineAdminUserId;
	private String singleLineAdminUser;
	/**
	 * The current date and time in the single-line variants are plain String values, not Date;
	 * this class never parses or formats them, so their text layout is whatever the caller stores.
	 */
	private String singleLineCurrentDate;
	private String singleLineCurrentTime;
	private String singleLineIPAddress;
	private String singleLineAppName;
	private String singleLineAppURI;
	private String singleLineCustomValue;
	private String singleLineNullValue;
	/**
	 * Number values are whole Longs, while percent, currency and decimal values below are Doubles,
	 * so fractional input only fits those three.
	 */
	private Long numberCustomValue;
	private Long numberNullValue;
	/**
	 * java.util.Date is mutable and is stored by reference, so changing a Date after passing it to
	 * a setter also changes what the matching getter returns.
	 */
	private Date dateCurrentDate;
	private Date dateCustomValue;
	private Date dateNullValue;
	/**
	 * Time is the commons rdbms datatype imported above, not java.sql.Time, so callers must build
	 * that type.
	 */
	private Time timeCurrentTime;
	private Time timeCustomValue;
	private Time timeNullValue;
	/**
	 * The Empty and Null list variants are handled identically here; whether a list is actually
	 * empty or null depends only on what the caller passes in.
	 */
	private List<String> multiSelectCustomValue;
	private List<String> multiSelectEmptyValue;
	private List<String> checkBoxCustomValue;
	private List<String> checkBoxEmptyValue;
	private List<String> multiSelectNullValue;
	private List<String> checkBoxNullValue;
	/**
	 * As a wrapped Boolean each decision box value can be true, false or null, and unboxing it
	 * into a plain boolean throws NullPointerException when it is null.
	 */
	private Boolean decisionBoxChecked;
	private Boolean decisionBoxUnchecked;
	private Double percentCustomValue;
	private Double percentNullValue;
	private Double currencyCustomValue;
	private Double currencyNullValue;
	private Double decimalCustomValue;
	private Double decimalNullValue;
	/**
	 * Both date-time "current" variants use the same Date type, and this class treats them
	 * identically, keeping whatever instant each setter is given.
	 */
	private Date dateTimeCurrentDate;
	private Date dateTimeCurrentTime;
	private Date dateTimeCustomValue;
	private Date dateTimeNullValue;
	/**
	 * Every accessor pair below follows one pattern: the getter returns the field as is and the
	 * setter assigns its argument, with no null check or copy.
	 */
	public String getEmailLoginUserId() {
		return emailLoginUserId;
	}
	public void setEmailLoginUserId(String emailLoginUserId) {
		this.emailLoginUserId = emailLoginUserId;
	}
	public String getEmailAdminUserId() {
		return emailAdminUserId;
	}
	public void setEmailAdminUserId(String emailAdminUserId) {
		this.emailAdminUserId = emailAdminUserId;
	}
	public String getEmailCustomValue() {
		return emailCustomValue;
	}
	public void setEmailCustomValue(String emailCustomValue) {
		this.emailCustomValue = emailCustomValue;
	}
	public String getEmailNullValue() {
		return emailNullValue;
	}
	public void setEmailNullValue(String emailNullValue) {
		this.emailNullValue = emailNullValue;
	}
	public String getSingleLineLoginUserId() {
		return singleLineLoginUserId;
	}
	public void setSingleLineLoginUserId(String singleLineLoginUserId) {
		this.singleLineLoginUserId = singleLineLoginUserId;
	}
	public String getSingleLineLoginUser() {
		return singleLineLoginUser;
	}
	public void setSingleLineLoginUser(String singleLineLoginUser) {
		this.singleLineLoginUser = singleLineLoginUser;
	}
	public String getSingleLineAdminUserId() {
		return singleLineAdminUserId;
	}
	public void setSingleLineAdminUserId(String singleLineAdminUserId) {
		this.singleLineAdminUserId = singleLineAdminUserId;
	}
	public String getSingleLineAdminUser() {
		return singleLineAdminUser;
	}
	public void setSingleLineAdminUser(String singleLineAdminUser) {
		this.singleLineAdminUser = singleLineAdminUser;
	}
	public String getSingleLineCurrentDate() {
		return singleLineCurrentDate;
	}
	public void setSingleLineCurrentDate(String singleLineCurrentDate) {
		this.singleLineCurrentDate = singleLineCurrentDate;
	}
	public String getSingleLineCurrentTime() {
		return singleLineCurrentTime;
	}
	public void setSingleLineCurrentTime(String singleLineCurrentTime) {
		this.singleLineCurrentTime = singleLineCurrentTime;
	}
	public String getSingleLineIPAddress() {
		return singleLineIPAddress;
	}
	public void setSingleLineIPAddress(String singleLineIPAddress) {
		this.singleLineIPAddress = singleLineIPAddress;
	}
	public String getSingleLineAppName() {
		return singleLineAppName;
	}
	public void setSingleLineAppName(String singleLineAppName) {
		this.singleLineAppName = singleLineAppName;
	}
	public String getSingleLineAppURI() {
		return singleLineAppURI;
	}
	public void setSingleLineAppURI(String singleLineAppURI) {
		this.singleLineAppURI = singleLineAppURI;
	}
	public String getSingleLineCustomValue() {
		return singleLineCustomValue;
	}
	public void setSingleLineCustomValue(String singleLineCustomValue) {
		this.singleLineCustomValue = singleLineCustomValue;
	}
	public String getSingleLineNullValue() {
		return singleLineNullValue;
	}
	public void setSingleLineNullValue(String singleLineNullValue) {
		this.singleLineNullValue = singleLineNullValue;
	}
	
	/**
	 * The Date getters return the stored instance itself, so a caller that mutates it changes this
	 * object's state as well.
	 */
	public Date getDateCurrentDate() {
		return dateCurrentDate;
	}
	public void setDateCurrentDate(Date dateCurrentDate) {
		this.dateCurrentDate = dateCurrentDate;
	}
	public Date getDateCustomValue() {
		return dateCustomValue;
	}
	public void setDateCustomValue(Date dateCustomValue) {
		this.dateCustomValue = dateCustomValue;
	}
	public Date getDateNullValue() {
		return dateNullValue;
	}
	public void setDateNullValue(Date dateNullValue) {
		this.dateNullValue = dateNullValue;
	}
	public Time getTimeCurrentTime() {
		return timeCurrentTime;
	}
	public void setTimeCurrentTime(Time timeCurrentTime) {
		this.timeCurrentTime = timeCurrentTime;
	}
	public Time getTimeCustomValue() {
		return timeCustomValue;
	}
	public void setTimeCustomValue(Time timeCustomValue) {
		this.timeCustomValue = timeCustomValue;
	}
	public Time getTimeNullValue() {
		return timeNullValue;
	}
	public void setTimeNullValue(Time timeNullValue) {
		this.timeNullValue = timeNullValue;
	}
	
	public Date getDateTimeCurrentDate() {
		return dateTimeCurrentDate;
	}
	public void setDateTimeCurrentDate(Date dateTimeCurrentDate) {
		this.dateTimeCurrentDate = dateTimeCurrentDate;
	}
	public Date getDateTimeCurrentTime() {
		return dateTimeCurrentTime;
	}
	public void setDateTimeCurrentTime(Date dateTimeCurrentTime) {
		this.dateTimeCurrentTime = dateTimeCurrentTime;
	}
	public Date getDateTimeCustomValue() {
		return dateTimeCustomValue;
	}
	public void setDateTimeCustomValue(Date dateTimeCustomValue) {
		this.dateTimeCustomValue = dateTimeCustomValue;
	}
	public Date getDateTimeNullValue() {
		return dateTimeNullValue;
	}
	public void setDateTimeNullValue(Date dateTimeNullValue) {
		this.dateTimeNullValue = dateTimeNullValue;
	}
	

	/**
	 * The decision box getters end in "Value" while their setters do not, so any code that pairs
	 * getters and setters by name sees different property names for reading and writing.
	 */
	public Boolean getDecisionBoxCheckedValue() 
	{
		return decisionBoxChecked;
	}
	public void setDecisionBoxChecked(Boolean decisionBoxChecked) 
	{
		this.decisionBoxChecked = decisionBoxChecked;
	}
	public Boolean getDecisionBoxUncheckedValue() 
	{
		return decisionBoxUnchecked;
	}
	public void setDecisionBoxUnchecked(Boolean decisionBoxUnchecked) 
	{
		this.decisionBoxUnchecked = decisionBoxUnchecked;
	}
	public Long getNumberCustomValue() {
		return numberCustomValue;
	}
	public void setNumberCustomValue(Long numberCustomValue) {
		this.numberCustomValue = numberCustomValue;
	}
	public Long getNumberNullValue() {
		return numberNullValue;
	}
	public void setNumberNullValue(Long numberNullValue) {
		this.numberNullValue = numberNullValue;
	}
	public Double getPercentCustomValue() {
		return percentCustomValue;
	}
	public void setPercentCustomValue(Double percentCustomValue) {
		this.percentCustomValue = percentCustomValue;
	}
	public Double getPercentNullValue() {
		return percentNullValue;
	}
	public void setPercentNullValue(Double percentNullValue) {
		this.percentNullValue = percentNullValue;
	}
	public Double getCurrencyCustomValue() {
		return currencyCustomValue;
	}
	public void setCurrencyCustomValue(Double currencyCustomValue) {
		this.currencyCustomValue = currencyCustomValue;
	}
	public Double getCurrencyNullValue() {
		return currencyNullValue;
	}
	public void setCurrencyNullValue(Double currencyNullValue) {
		this.currencyNullValue = currencyNullValue;
	}
	public void setDecimalCustomValue(Double decimalCustomValue)
	{
		this.decimalCustomValue = decimalCustomValue;		
	}
	public Double getDecimalCustomValue()
	{
		return decimalCustomValue;		
	}
	public void setDecimalNullValue(Double decimalNullValue)
	{
		this.decimalNullValue = decimalNullValue;		
	}
	public Double getDecimalNullValue()
	{
		return decimalNullValue;		
	}
	public String getPhoneNumberCustomValue() {
		return phoneNumberCustomValue;
	}
	public void setPhoneNumberCustomValue(String phoneNumberCustomValue) {
		this.phoneNumberCustomValue = phoneNumberCustomValue;
	}
	public String getPhoneNumberNullValue() {
		return phoneNumberNullValue;
	}
	public void setPhoneNumberNullValue(String phoneNumberNullValue) {
		this.phoneNumberNullValue = phoneNumberNullValue;
	}
	
	/**
	 * The list getters return the stored list itself, so adding or removing items through the
	 * returned reference changes what this object holds.
	 */
	public List<String> getMultiSelectCustomValue() {
		return multiSelectCustomValue;
	}
	public void setMultiSelectCustomValue(List<String> multiSelectCustomValue) {
		this.multiSelectCustomValue = multiSelectCustomValue;
	}
	public List<String> getMultiSelectEmptyValue() {
		return multiSelectEmptyValue;
	}
	public void setMultiSelectEmptyValue(List<String> multiSelectEmptyValue) {
		this.multiSelectEmptyValue = multiSelectEmptyValue;
	}
	public List<String> getCheckBoxCustomValue() {
		return checkBoxCustomValue;
	}
	public void setCheckBoxCustomValue(List<String> checkBoxCustomValue) {
		this.checkBoxCustomValue = checkBoxCustomValue;
	}
	public List<String> getCheckBoxEmptyValue() {
		return checkBoxEmptyValue;
	}
	public void setCheckBoxEmptyValue(List<String> checkBoxEmptyValue) {
		this.checkBoxEmptyValue = checkBoxEmptyValue;
	}
	public List<String> getMultiSelectNullValue() {
		return multiSelectNullValue;
	}
	public void setMultiSelectNullValue(List<String> multiSelectNullValue) {
		this.multiSelectNullValue = multiSelectNullValue;
	}
	public List<String> getCheckBoxNullValue() {
		return checkBoxNullValue;
	}
	public void setCheckBoxNullValue(List<String> checkBoxNullValue) {
		this.checkBoxNullValue = checkBoxNullValue;
	}

}
