/*
 * Saves a form's payment settings from a PaymentBean into a DataObject as a set of linked
 * configuration rows. The constructor picks the DataObject (the caller's or a new one). For an
 * update, it also merges in the form's stored payment configuration and reads its PMT_CONFIG_ID.
 * process then writes the rows in dependency order: Pmt_Config first, PayPal rows only for service
 * type 1, then form, item, basic and attribute rows. Row helpers branch on the shared isUpdate
 * flag, building new rows when creating and reusing merged rows when updating, and the caller
 * collects the result through getPaymentDataObject.
 */
package com.zoho.creator.edit.form;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.persistence.DataAccess;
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

public class Payments {
	private PaymentBean paymentBean = null;

	private DataObject paymentDataObject = null;

	private boolean isUpdate = false;

	private boolean isCommit = false;

	/**
	 * Set only on update, from the form's Pmt_Form_Config row; it stays null when creating, and
	 * getRow never reads it then.
	 */
	private Long paymentID = null;

	private FormBean formBean = null;

	public Payments(PaymentBean paymentBean, DataObject dobj) throws DataAccessException {
		this.paymentBean = paymentBean;
		this.isUpdate = paymentBean.isUpdate();
		this.formBean = paymentBean.getFormBean();

		if (dobj == null) {
			isCommit = true;
			paymentDataObject = DataAccess.constructDataObject();
		}
		else {
			paymentDataObject = dobj;
		}
		// On update the existing rows must be in paymentDataObject before process runs, because
		// getRow looks them up there rather than in the store. For example, form 42 whose
		// Pmt_Form_Config row holds PMT_CONFIG_ID 7 gives paymentID 7, which later selects the
		// Pmt_Config, Pmt_Form_Config, Pmt_Item_Config and PayPal rows.
		if (isUpdate) {
			paymentDataObject.merge(getPaymentConfigDO(paymentBean.getFormBean().getFormID()));
			Row pmtFormConfig = paymentDataObject.getRow("Pmt_Form_Config", new Criteria(new Column("Pmt_Form_Config", "FORM_ID"), paymentBean.getFormBean().getFormID(), 0));
			paymentID = (Long) pmtFormConfig.get("PMT_CONFIG_ID");
		}

	}

	/**
	 * The order is required: each later row copies PMT_CONFIG_ID from the Pmt_Config row returned
	 * first, and the basic and attribute rows copy ITEM_CONFIG_ID from the item config row.
	 */
	public void process() throws DataAccessException {
		Row paymentConfigRow = updatePayConfig();
		// service type 1: PayPal
		if (this.paymentBean.getServiceType() == 1) {
			Row payPalAccountRow = updatePayPalAccount();
			updatePayPalConfig(paymentConfigRow, payPalAccountRow);
		}

		updatePayFormConfig(paymentConfigRow);
		
		Row pmtItemConfigRow = updatePayItemConfig(paymentConfigRow);
		updatePayBasicConfig(pmtItemConfigRow);
		updateItemAttributes(pmtItemConfigRow);
	}

	private void updateItemAttributes(Row payItemConfigRow) throws DataAccessException {
		if (isUpdate) {
			// Old attribute rows are removed both from the store and from paymentDataObject, so
			// the merged copies are not kept next to the new ones; attributes are rebuilt rather
			// than updated in place.
			PopulationUtil.getPersistence().delete(new Criteria(new Column("Pmt_Item_Attr_Config", "ITEM_CONFIG_ID"), payItemConfigRow.get("ITEM_CONFIG_ID"), 0));
			paymentDataObject.deleteRows("Pmt_Item_Attr_Config", new Criteria(new Column("Pmt_Item_Attr_Config", "ITEM_CONFIG_ID"), payItemConfigRow.get("ITEM_CONFIG_ID"), 0));
		}

		// Each label set in the bean yields one attribute row, named amount, description or
		// quantity, pointing at the matching form component; a null label adds nothing.
		if (paymentBean.getAmtLabelName() != null) {
			updatePayItemAttrConfig(payItemConfigRow, "amount", this.formBean.getFormComponentBean(paymentBean.getAmtLabelName()));
		}
		if (paymentBean.getItemLabelName() != null) {
			updatePayItemAttrConfig(payItemConfigRow, "description", this.formBean.getFormComponentBean(paymentBean.getItemLabelName()));
		}
		if (paymentBean.getQuantityLabelName() != null) {
			updatePayItemAttrConfig(payItemConfigRow, "quantity", this.formBean.getFormComponentBean(paymentBean.getQuantityLabelName()));
		}
	}

	/**
	 * Creating adds the row; updating marks a row that getRow took from paymentDataObject as
	 * changed.
	 */
	private void addOrUpdateRow(Row row) throws DataAccessException {
		if (isUpdate) {
			paymentDataObject.updateRow(row);
		}
		else {
			paymentDataObject.addRow(row);
		}
	}

	private Row updatePayPalConfig(Row paymentConfigRow, Row payPalAcc) throws DataAccessException {

		Row paypalPaymentRow = getRow("Paypal_WPS_Pmt_Config", "PMT_CONFIG_ID", paymentID);

		paypalPaymentRow.set("PMT_CONFIG_ID", paymentConfigRow.get("PMT_CONFIG_ID"));
		paypalPaymentRow.set("PAYPAL_ACCOUNT_ID", payPalAcc.get("PAYPAL_ACCOUNT_ID"));
		paypalPaymentRow.set("ENVIRONMENT", this.paymentBean.getEnvironement());
		paypalPaymentRow.set("CURRENCY", this.paymentBean.getCurrency());
		paypalPaymentRow.set("NEED_SHIPPING_ADDR", this.paymentBean.isNeedShippingAddr());
		paypalPaymentRow.set("LANGUAGE", this.paymentBean.getLangunage());

		addOrUpdateRow(paypalPaymentRow);

		return paypalPaymentRow;
	}

	private Row updatePayFormConfig(Row paymentConfigRow) throws DataAccessException {
		// Found by paymentID on update, then re-linked to the Pmt_Config row and to this bean's
		// form.
		Row paymentFormConfigRow = getRow("Pmt_Form_Config", "PMT_CONFIG_ID", paymentID);
		paymentFormConfigRow.set("PMT_CONFIG_ID", paymentConfigRow.get("PMT_CONFIG_ID"));
		paymentFormConfigRow.set("FORM_ID", paymentBean.getFormBean().getFormID());
		paymentFormConfigRow.set("ITEM_SOLD_TYPE", 3);
		addOrUpdateRow(paymentFormConfigRow);

		return paymentFormConfigRow;
	}

	private Row updatePayItemConfig(Row paymentConfigRow) throws DataAccessException {
		Row paymentItemConfigRow = getRow("Pmt_Item_Config", "PMT_CONFIG_ID", paymentID);

		paymentItemConfigRow.set("PMT_CONFIG_ID", paymentConfigRow.get("PMT_CONFIG_ID"));
		addOrUpdateRow(paymentItemConfigRow);

		return paymentItemConfigRow;
	}

	private Row updatePayConfig() throws DataAccessException {
		Row paymentConfig = getRow("Pmt_Config", "PMT_CONFIG_ID", paymentID);

		paymentConfig.set("PMT_SERVICE_TYPE", this.paymentBean.getServiceType());
		paymentConfig.set("PMT_FLOW_TYPE", 1);
		paymentConfig.set("IS_ENABLED", this.paymentBean.isEnable());
		addOrUpdateRow(paymentConfig);
		return paymentConfig;
	}

	/**
	 * An account with the same email is reused as read from the store and not added to
	 * paymentDataObject; only a missing one is added, with addRow even during an update.
	 */
	private Row updatePayPalAccount() throws DataAccessException {
		Row payPalAccountRow = getPayPalAccountRow(paymentBean.getPayPalEmailID());
		if (payPalAccountRow == null) {
			payPalAccountRow = new Row("Paypal_Account_Config");
			payPalAccountRow.set("PAYPAL_ACCOUNT_EMAIL", paymentBean.getPayPalEmailID());
			paymentDataObject.addRow(payPalAccountRow);
		}
		return payPalAccountRow;
	}

	private Row updatePayBasicConfig(Row payItemConfig) throws DataAccessException {
		// Looked up by the item config row's ITEM_CONFIG_ID rather than by paymentID.
		Row paymentBasicConfig = getRow("Pmt_Basic_Config", "ITEM_CONFIG_ID", payItemConfig.get("ITEM_CONFIG_ID"));

		paymentBasicConfig.set("ITEM_CONFIG_ID", payItemConfig.get("ITEM_CONFIG_ID"));
		paymentBasicConfig.set("BASIC_PMT_TYPE", this.paymentBean.getPaymentType());
		paymentBasicConfig.set("RECUR_DURATION", this.paymentBean.getRecurringDuration());
		addOrUpdateRow(paymentBasicConfig);
		return paymentBasicConfig;
	}

	private Row updatePayItemAttrConfig(Row payItemConfig, String attrName, FormComponentBean formComponentBean) throws DataAccessException {
		// Always a new row, since updateItemAttributes has already removed the old ones on update.
		Row paymentItemAttrConfig = new Row("Pmt_Item_Attr_Config");

		paymentItemAttrConfig.set("ITEM_CONFIG_ID", payItemConfig.get("ITEM_CONFIG_ID"));
		paymentItemAttrConfig.set("ATTR_FORM_COMPONENT", formComponentBean.getFormComponentId());
		paymentItemAttrConfig.set("SERVICE_ATTR_NAME", attrName);
		paymentDataObject.addRow(paymentItemAttrConfig);
		return paymentItemAttrConfig;
	}

	private Row addToPayTrackingFormConfig(Row paymentFormRow, int formType) throws Exception {
		Row payTrackingFormConfig = new Row("Pmt_Tracking_Form_Config");
		payTrackingFormConfig.set("TRACKING_FORM_ID", formType);
		payTrackingFormConfig.set("TRACKING_FORM_ID", paymentFormRow.get("FORM_ID"));
		addOrUpdateRow(payTrackingFormConfig);
		return payTrackingFormConfig;
	}

	/**
	 * Loads through the Pmt_Config_Pers personality the rows tied to the form's Pmt_Form_Config
	 * entry, so the constructor can merge them in one step.
	 */
	private DataObject getPaymentConfigDO(Long formID) throws DataAccessException {
		Criteria formIdCr = new Criteria(new Column("Pmt_Form_Config", "FORM_ID"), formID, 0);
		SelectQuery paymentConfigQry = QueryConstructor.getForPersonality("Pmt_Config_Pers", formIdCr);
		DataObject paymentConfigDetails = ZohoCreatorUtil.getPersistence().get(paymentConfigQry);

		return paymentConfigDetails;
	}

	private Row getPayPalAccountRow(String emailID) throws DataAccessException {
		Persistence pers = PopulationUtil.getPersistence();
		DataObject dobj = pers.get("Paypal_Account_Config", new Criteria(new Column("Paypal_Account_Config", "PAYPAL_ACCOUNT_EMAIL"), emailID, 0));

		// Returns the first matching account row; the caller treats null as no account for this
		// email.
		return dobj.getRow("Paypal_Account_Config");
	}

	private Row getRow(String tableName, String colName, Object value) throws DataAccessException {
		Criteria paymentCrit = new Criteria(new Column(tableName, colName), value, 0);
		return getRow(tableName, paymentCrit);
	}

	/**
	 * On create this returns an empty row of the table and ignores the criteria; on update it
	 * searches only paymentDataObject, not the store.
	 */
	private Row getRow(String tableName, Criteria criteria) throws DataAccessException {
		if (!isUpdate) {
			return new Row(tableName);
		}
		else {
			return paymentDataObject.getRow(tableName, criteria);
		}
	}

	/**
	 * Rows built by process live only in this object; apart from the attribute delete, nothing
	 * here writes them to the store, so the caller must persist it.
	 */
	public DataObject getPaymentDataObject() {
		return paymentDataObject;
	}

}
