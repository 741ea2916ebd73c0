/*
 * Carries the payment settings of a form as plain properties: whether payment is on, the payee
 * email, currency, payment type, recurring terms, the need for a shipping address, language, the
 * labels of the amount, item and quantity fields, and links to the form and its owner. It has no
 * behaviour beyond getters and setters, so nothing here checks that the values agree, for example
 * that duration and unit are set when isRecurring is true.
 */
package com.zoho.creator.edit.form.bean;

import com.zoho.creator.edit.util.PaymentsUtil;

public class PaymentBean {
	
	/**
	 * The accessors drop the 'is' prefix of this field and of isEnable, so JavaBeans tools see the
	 * properties as 'update' and 'enable'.
	 */
	private boolean isUpdate = false;
	private boolean isEnable = false;
	private String payPalEmailID = null;
	private String currency = null;
	private int serviceType = 1;
	private int environement = 1;
	/**
	 * Defaults to the simple type named in PaymentsUtil, while serviceType and environement start
	 * at 1 with no named constant.
	 */
	private int paymentType = PaymentsUtil.SIMPLE_PAYMENT_TYPE;
	private boolean isRecurring = false;
	private boolean needShippingAddr = false;
	/**
	 * The field and its accessors share this spelling, so the bean property is 'langunage' and
	 * callers must use it; the same holds for environement.
	 */
	private String langunage = null;
	/**
	 * Kept as strings together with recurringUnit, so no parsing or range check happens here.
	 */
	private String recurringDuration = null;
	private String recurringUnit = null;
	private String amtLabelName = null;
	private String itemLabelName = null;
	private String quantityLabelName = null;
	/**
	 * Stored apart from formBean and never derived from it, so the two can disagree if only one is
	 * set.
	 */
	private String formLinkName = null;
	private FormBean formBean = null;
	/**
	 * Boxed so it stays null until set.
	 */
	private Long ownerZUID = null;
	
	public boolean isEnable()
	{
		return isEnable;
	}
	
	public void setEnable(boolean isEnable)
	{
		this.isEnable = isEnable;
	}
	
	public String getPayPalEmailID()
	{
		return payPalEmailID;
	}
	
	public void setPayPalEmailID(String payPalEmailID)
	{
		this.payPalEmailID = payPalEmailID;
	}
	
	public String getCurrency()
	{
		return currency;
	}
	
	public void setCurrency(String currency)
	{
		this.currency = currency;
	}
	
	public int getPaymentType()
	{
		return paymentType;
	}
	
	public void setPaymentType(int paymentType)
	{
		this.paymentType = paymentType;
	}
	
	public boolean isRecurring()
	{
		return isRecurring;
	}
	
	public void setRecurring(boolean isRecurring)
	{
		this.isRecurring = isRecurring;
	}
	
	public boolean isNeedShippingAddr()
	{
		return needShippingAddr;
	}
	
	public void setNeedShippingAddr(boolean needShippingAddr)
	{
		this.needShippingAddr = needShippingAddr;
	}
	
	public String getLangunage()
	{
		return langunage;
	}
	
	public void setLangunage(String langunage)
	{
		this.langunage = langunage;
	}
	
	public String getRecurringDuration()
	{
		return recurringDuration;
	}
	
	public void setRecurringDuration(String recurringDuration)
	{
		this.recurringDuration = recurringDuration;
	}
	
	public String getRecurringUnit()
	{
		return recurringUnit;
	}
	
	public void setRecurringUnit(String recurringUnit)
	{
		this.recurringUnit = recurringUnit;
	}
	
	public String getAmtLabelName()
	{
		return amtLabelName;
	}
	
	public void setAmtLabelName(String amtLabelName)
	{
		this.amtLabelName = amtLabelName;
	}
	
	public String getItemLabelName()
	{
		return itemLabelName;
	}
	
	public void setItemLabelName(String itemLabelName)
	{
		this.itemLabelName = itemLabelName;
	}
	
	public String getQuantityLabelName()
	{
		return quantityLabelName;
	}
	
	public void setQuantityLabelName(String quantityLabelName)
	{
		this.quantityLabelName = quantityLabelName;
	}
	
	public String getFormLinkName()
	{
		return formLinkName;
	}
	
	public void setFormLinkName(String formLinkName)
	{
		this.formLinkName = formLinkName;
	}
	
	public FormBean getFormBean()
	{
		return formBean;
	}
	
	public void setFormBean(FormBean formBean)
	{
		this.formBean = formBean;
	}

	public Long getOwnerZUID() {
		return ownerZUID;
	}

	public void setOwnerZUID(Long ownerZUID) {
		this.ownerZUID = ownerZUID;
	}

	public boolean isUpdate() {
		return isUpdate;
	}

	public void setUpdate(boolean isUpdate) {
		this.isUpdate = isUpdate;
	}

	public int getServiceType() {
		return serviceType;
	}

	public void setServiceType(int serviceType) {
		this.serviceType = serviceType;
	}

	public int getEnvironement() {
		return environement;
	}

	public void setEnvironement(int environement) {
		this.environement = environement;
	}
	
}
