/*
 * Builds or edits the payment setup of a form as a set of linked rows in one DataObject, which the
 * caller reads through getPaymentDataObject. The constructor picks create or edit mode from the
 * bean. In edit mode it also loads the form's existing payment rows and its config id. process
 * then writes the config row first and passes it down, so each child row copies its PMT_CONFIG_ID.
 * The item config row in turn passes ITEM_CONFIG_ID to the basic config and attribute rows.
 */
package com.zoho.creator.edit.form;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Persistence;
import com.adventnet.persistence.QueryConstructor;
import com.adventnet.persistence.Row;
import com.zoho.creator.edit.form.bean.FormBean;
import com.zoho.creator.edit.form.bean.FormComponentBean;
import com.zoho.creator.edit.form.bean.PaymentBean;
import com.zoho.creator.edit.util.PopulationUtil;
import com.zoho.creator.edit.util.ZohoCreatorUtil;

public class Payments
{
	private PaymentBean paymentBean = null;
	private DataObject paymentDataObject = null;
	/**
	 * Set once from the bean, this flag switches every getRow and addOrUpdateRow call between
	 * creating new rows and editing loaded ones.
	 */
	private boolean isUpdate = false;
	private boolean isCommit = false;
	/**
	 * Set only in edit mode, from the loaded Pmt_Form_Config row. It stays null on create, where
	 * getRow never reads it.
	 */
	private Long paymentID = null;
	private FormBean formBean = null;
	
	/**
	 * Constructor that will be using from full initial step. 
	 * @param paymentBean Paymentbean object.
	 * @param dobj The DataObject which will contain all payment releated values.
	 * @throws DataAccessException If something goes wrong while executing the steps.
	 */
	public Payments(PaymentBean paymentBean,DataObject dobj) throws DataAccessException
	{
		this.paymentBean = paymentBean;
		isUpdate = paymentBean.isUpdate();
		formBean = paymentBean.getFormBean();
		// When no DataObject is passed in, a fresh one is built from the owner's persistence and
		// isCommit is set. Otherwise rows go into the caller's DataObject.
		if (dobj == null) {
			isCommit = true;
			paymentDataObject = PopulationUtil.getPersistence(paymentBean.getOwnerZUID()).constructDataObject();
		} else {
			this.paymentDataObject = dobj;
		}
		
		if (isUpdate)
		{
			// Merging the form's stored payment rows here is what lets getRow find them later in
			// edit mode.
			paymentDataObject.merge(getPaymentConfigDO(paymentBean.getFormBean().getFormID()));
			Row pmtFormConfig = paymentDataObject.getRow("Pmt_Form_Config",new Criteria(new Column("Pmt_Form_Config","FORM_ID"),paymentBean.getFormBean().getFormID(),0));
			paymentID = (Long)pmtFormConfig.get("PMT_CONFIG_ID");
		}
	}
	
	/**
	 * Fills the paymentDataObject with the payment configuration rows.
	 * @throws DataAccessException If reading or deleting the payment details fails.
	 */
	public void process() throws DataAccessException {
		// This must run first because the returned row's PMT_CONFIG_ID is copied into the PayPal,
		// form and item config rows.
		Row pmtConfigRow = updatePayConfig();
		// service type 1 is PayPal
		if (paymentBean.getServiceType() == 1) {
			Row paypalAccRow = updatePayPalAccount();
			updatePayPalConfig(pmtConfigRow, paypalAccRow);
		}
		updatePayFormConfig(pmtConfigRow);
		// The item config row must come before the basic config and attribute rows, which both
		// take its ITEM_CONFIG_ID.
		Row pmtItemConfigRow = updatePayItemConfig(pmtConfigRow);
		updatePayBasicConfig(pmtItemConfigRow);
		updateItemAttributes(pmtItemConfigRow);
	}

	private void updateItemAttributes(Row pmtItemConfigRow) throws DataAccessException {
		
		// In edit mode, old attribute rows are removed both from storage and from the in-memory
		// DataObject, so the rows added below replace them instead of piling up. The storage
		// delete takes effect now, not when the DataObject is saved.
		if (isUpdate) {
			PopulationUtil.getPersistence().delete(new Criteria(new Column("Pmt_Item_Attr_Config","ITEM_CONFIG_ID"),pmtItemConfigRow.get("ITEM_CONFIG_ID"), 0));
			paymentDataObject.deleteRows("Pmt_Item_Attr_Config",new Criteria(new Column("Pmt_Item_Attr_Config","ITEM_CONFIG_ID"),pmtItemConfigRow.get("ITEM_CONFIG_ID"), 0));
		}
		
		// Each label name that is set adds one row mapping a service attribute to that form
		// component. A null label adds nothing, so this yields zero to three rows.
		if (paymentBean.getAmtLabelName() != null) {
			updatePayItemAttrConfig(pmtItemConfigRow, "amount", formBean.getFormComponentBean(paymentBean.getAmtLabelName()));
		}
		
		if (paymentBean.getItemLabelName() != null) {
			updatePayItemAttrConfig(pmtItemConfigRow, "description", formBean.getFormComponentBean(paymentBean.getItemLabelName()));
		}
		
		if (paymentBean.getQuantityLabelName() != null) {
			updatePayItemAttrConfig(pmtItemConfigRow, "quantity", formBean.getFormComponentBean(paymentBean.getQuantityLabelName()));
		}
	}

	/**
	 * Rows from getRow are blank on create and already held by the DataObject on edit, which is
	 * why the mode decides between add and update.
	 */
	private void addOrUpdateRow(Row payRow) throws DataAccessException {
		if (isUpdate) {
			paymentDataObject.updateRow(payRow);
		} else {
			paymentDataObject.addRow(payRow);
		}
	}

	private Row updatePayPalConfig(Row pmtConfigRow, Row paypalAccRow) throws DataAccessException {
		Row paypalPaymentRow = getRow("Paypal_WPS_Pmt_Config", "PMT_CONFIG_ID",paymentID);
		paypalPaymentRow.set("PMT_CONFIG_ID", pmtConfigRow.get("PMT_CONFIG_ID"));
		paypalPaymentRow.set("PAYPAL_ACCOUNT_ID", paypalAccRow.get("PAYPAL_ACCOUNT_ID"));
		paypalPaymentRow.set("ENVIRONMENT", paymentBean.getEnvironement());
		paypalPaymentRow.set("CURRENCY", paymentBean.getCurrency());
		paypalPaymentRow.set("NEED_SHIPPING_ADDR", paymentBean.isNeedShippingAddr());
		paypalPaymentRow.set("LANGUAGE", paymentBean.getLangunage());
		addOrUpdateRow(paypalPaymentRow);
		return paypalPaymentRow;
	}

	private Row updatePayFormConfig(Row pmtConfigRow) throws DataAccessException {
		Row paymentFormConfigRow =  getRow("Pmt_Form_Config", "PMT_CONFIG_ID",paymentID);
		paymentFormConfigRow.set("PMT_CONFIG_ID", pmtConfigRow.get("PMT_CONFIG_ID"));
		paymentFormConfigRow.set("FORM_ID", paymentBean.getFormBean().getFormID());
		paymentFormConfigRow.set("ITEM_SOLD_TYPE", 3);
		addOrUpdateRow(paymentFormConfigRow);
		return paymentFormConfigRow;
	}
	
	private Row updatePayItemConfig(Row pmtConfigRow) throws DataAccessException {
		Row paymentItemConfigRow = getRow("Pmt_Item_Config", "PMT_CONFIG_ID",paymentID);
		paymentItemConfigRow.set("PMT_CONFIG_ID", pmtConfigRow.get("PMT_CONFIG_ID"));
		addOrUpdateRow(paymentItemConfigRow);
		return paymentItemConfigRow;
	}

	private Row updatePayConfig() throws DataAccessException {
		 Row paymentConfig = getRow("Pmt_Config", "PMT_CONFIG_ID",paymentID);
		 paymentConfig.set("PMT_SERVICE_TYPE", paymentBean.getServiceType());
		 paymentConfig.set("PMT_FLOW_TYPE", 1);
		 paymentConfig.set("IS_ENABLED", paymentBean.isEnable());
		 addOrUpdateRow(paymentConfig);
		 return paymentConfig;
	}
	
	/**
	 * The email is looked up first so that a stored account with that email is reused. Only when
	 * none is found is a new row added to paymentDataObject.
	 */
	private Row updatePayPalAccount() throws DataAccessException {
		Row paypalAccRow = getPayPalAccountRow(paymentBean.getPayPalEmailID());
		if (paypalAccRow == null) {
			paypalAccRow = new Row("Paypal_Account_Config");
			paypalAccRow.set("PAYPAL_ACCOUNT_EMAIL", paymentBean.getPayPalEmailID());
		    paymentDataObject.addRow(paypalAccRow);
		}
		return paypalAccRow;
	}

	private Row updatePayBasicConfig(Row payItemConfig) throws DataAccessException {
		// This row is keyed by ITEM_CONFIG_ID rather than paymentID, because the table hangs off
		// the item config row.
		Row paymentBasicConfig = getRow("Pmt_Basic_Config", "ITEM_CONFIG_ID",payItemConfig.get("ITEM_CONFIG_ID"));
		paymentBasicConfig.set("ITEM_CONFIG_ID", payItemConfig.get("ITEM_CONFIG_ID"));
		paymentBasicConfig.set("BASIC_PMT_TYPE", paymentBean.getPaymentType());
		paymentBasicConfig.set("RECUR_DURATION", paymentBean.getRecurringDuration());
		addOrUpdateRow(paymentBasicConfig);
		return paymentBasicConfig;
	}
	
	/**
	 * This always creates and adds a new row, even in edit mode, relying on updateItemAttributes
	 * having already deleted the old ones.
	 */
	private Row updatePayItemAttrConfig(Row payItemConfig,String payAttrName,FormComponentBean formComponentBean) throws DataAccessException {
		Row paymentItemAttrConfig = new Row("Pmt_Item_Attr_Config");
		paymentItemAttrConfig.set("ITEM_CONFIG_ID", payItemConfig.get("ITEM_CONFIG_ID"));
		paymentItemAttrConfig.set("ATTR_FORM_COMPONENT", formComponentBean.getFormComponentId());
		paymentItemAttrConfig.set("SERVICE_ATTR_NAME", payAttrName);
		paymentDataObject.addRow(paymentItemAttrConfig);
		return paymentItemAttrConfig;
	}

	private Row addToPayTrackingFormConfig(Row paymentFormRow, int formType) throws Exception {
		Row payTrackingFormConfig = new Row("Pmt_Tracking_Form_Config");
		payTrackingFormConfig.set("TRACKING_FORM_ID",formType );
		payTrackingFormConfig.set("TRACKING_FORM_ID",paymentFormRow.get("FORM_ID"));
		addOrUpdateRow(payTrackingFormConfig);
		return payTrackingFormConfig;
	}

	/**
	 * Fetches, in one DataObject, every table of the Pmt_Config_Pers personality that is reachable
	 * from the form's Pmt_Form_Config row.
	 */
	private DataObject getPaymentConfigDO(Long formID) throws DataAccessException {
		Criteria formIdCr = new Criteria(new Column("Pmt_Form_Config","FORM_ID"),formID,0);
		SelectQuery paymentConfigQry = QueryConstructor.getForPersonality("Pmt_Config_Pers", formIdCr);
		DataObject paymentConfigDetails = ZohoCreatorUtil.getPersistence().get(paymentConfigQry);
		return paymentConfigDetails;
	}
	
	private Row getPayPalAccountRow(String paypalEmailID) throws DataAccessException {
		Persistence pers = PopulationUtil.getPersistence();
		DataObject dobj = pers.get("Paypal_Account_Config", new Criteria(new Column("Paypal_Account_Config","PAYPAL_ACCOUNT_EMAIL"),paypalEmailID,0));
		return dobj.getRow("Paypal_Account_Config");
	}
	
	private Row getRow(String tableName,String colName,Object value) throws DataAccessException {
		Criteria paymentCrit = new Criteria(new Column(tableName,colName),value,0);
		return getRow(tableName,paymentCrit);
	}
	
	/**
	 * On create the criteria is ignored and a blank row of the table is returned. On edit the row
	 * is searched for only in paymentDataObject, never in storage.
	 */
	private Row getRow(String tableName,Criteria paymentCrit) throws DataAccessException {
		if (isUpdate == false) {
			return new Row(tableName);
		}
		return paymentDataObject.getRow(tableName,paymentCrit);
	}

	public DataObject getPaymentDataObject() {
		return this.paymentDataObject;
	}
}
