/*
 * Holds the settings of a payment-driven workflow: the form, criteria, payment page, amount field,
 * connection details, and two kinds of action groups that run on success or on failure.
 * getInstance fixes the workflow type at 7 and the execute-on list at the single value 1, so
 * callers only set the remaining fields. Groups have to be added through addSuccessPaymentGroup or
 * addSuccessFailureGroup, which put each group both in the inherited groupList and in a typed
 * list, because the inherited addGroup is blocked. getPaymentBean turns the stored amount field
 * into a fresh PaymentPageInfo.
 */
package com.zoho.creator.bean.workflow;

import com.zoho.creator.iengine.dto.connection.ConnectionInfo;
import com.zoho.creator.iengine.dto.payment.PaymentPageInfo;
import com.zoho.workengine.parser.symbolTable.SymbolTable;

import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;

public class PaymentWorkflowBean extends AppWorkflowBean {
	private Long formID = null;
	private Long criteriaID = null;
	private Long formComponentID = null;
	private Long checkOutPaymentPageID = null;
	private String formLinkName = null;
	private String paymentConfig = null;
	private String paymentConnection = null;
	private ConnectionInfo connectionInfo = null;
	/**
	 * These are typed views of groups that are also held in groupList. Both start empty and are
	 * filled only by the two add methods below, so each group added there appears once in
	 * groupList and once in its own list.
	 */
	private List<PaymentFailure> paymentFailureList = new LinkedList<PaymentFailure>();
	private List<PaymentSuccess> paymentSuccessList = new LinkedList<PaymentSuccess>();
	private String paymentField = null;
	private boolean isWorkflowUpdate  = false;

	public static PaymentWorkflowBean getInstance(SymbolTable appBean) {
		PaymentWorkflowBean paymentWf = new PaymentWorkflowBean();
		paymentWf.setType(7);
		paymentWf.setAppBean(appBean);
		// Arrays.asList returns a fixed-size list, so code that tries to add to this exact list
		// would throw UnsupportedOperationException.
		paymentWf.setExecuteon(Arrays.asList(1));

		return paymentWf;
	}

	@Override
	public void setFormLinkName(String formLinkName) {
		this.formLinkName = formLinkName;
	}

	@Override
	public String getFormLinkName() {
		return formLinkName;
	}
	public String getPaymentField(){
		return paymentField;
	}
	public void setPaymentField(String paymentField){
		this.paymentField = paymentField;
	}
	public void setFormID(Long formID) {
		this.formID = formID;
	}

	public Long getFormID() {
		return formID;
	}

	public void setFormComponentID(Long formComponentID) {
		this.formComponentID = formComponentID;
	}

	public Long getFormComponentID() {
		return formComponentID;
	}

	public void setCriteriaID(Long criteriaID) {
		this.criteriaID = criteriaID;
	}

	public Long getCriteriaID() {
		return criteriaID;
	}

	public void setCheckOutPaymentPageID(Long checkOutPaymentPageID) {
		this.checkOutPaymentPageID = checkOutPaymentPageID;
	}

	public Long getCheckOutPaymentPageID() {
		return checkOutPaymentPageID;
	}
	
	public void setPaymentConfig(String paymentConfig)
	{
		this.paymentConfig = paymentConfig;
	}
	
	public String getPaymentConfig()
	{
		return this.paymentConfig;
	}

	public String getPaymentConnection() {
		return paymentConnection;
	}

	public void setPaymentConnection(String paymentConnection) {
		this.paymentConnection = paymentConnection;
	}

	public ConnectionInfo getConnectionInfo() {
		return connectionInfo;
	}

	public void setConnectionInfo(ConnectionInfo connectionInfo) {
		this.connectionInfo = connectionInfo;
	}

	public boolean isWorkflowUpdate() {
		return isWorkflowUpdate;
	}

	public void setWorkflowUpdate(boolean isWorkflowUpdate) {
		this.isWorkflowUpdate = isWorkflowUpdate;
	}

	@Override
	public AppWorkflowBean.AppWorkflowGroupBean addGroup() {
		throw new IllegalStateException("Payment workflow group should not be created by this method");
	}

	/**
	 * Creates a group of type 1, registers it in groupList and then in paymentSuccessList, and
	 * returns it for the caller to fill.
	 */
	public PaymentSuccess addSuccessPaymentGroup() {
		PaymentSuccess paymentSuccess = new PaymentSuccess(this);
		paymentSuccess.setGroupType(1);
		groupList.add(paymentSuccess);
		paymentSuccessList.add(paymentSuccess);
		return paymentSuccess;
	}
	
	/**
	 * Follows the same steps as the success case, but with group type 2, and registers the group
	 * in paymentFailureList.
	 */
	public PaymentFailure addSuccessFailureGroup(){
		PaymentFailure paymentFailure = new PaymentFailure(this);
		paymentFailure.setGroupType(2);
		groupList.add(paymentFailure);
		paymentFailureList.add(paymentFailure);
		return paymentFailure;
	}

	public List<PaymentSuccess> getPaymentSuccessGroups() {
		return paymentSuccessList;
	}
	
	public List<PaymentFailure> getPaymentFailureGroups() {
		return paymentFailureList;
	}

	/**
	 * A non-static inner class, so each instance also keeps a reference to the enclosing
	 * PaymentWorkflowBean besides the bean passed to super.
	 */
	public class PaymentSuccess extends AppWorkflowBean.AppWorkflowGroupBean {

		public PaymentSuccess(AppWorkflowBean appWorkflowBean) {
			super(appWorkflowBean);
		}

	}
	
	public class PaymentFailure extends AppWorkflowBean.AppWorkflowGroupBean{
		public PaymentFailure(AppWorkflowBean appWorkflowBean) {
			super(appWorkflowBean);
		}
	}
	
	/**
	 * Builds a new PaymentPageInfo on every call, copying only the amount field from paymentField.
	 * A null paymentField is passed through as it is.
	 */
	public PaymentPageInfo getPaymentBean(){
		PaymentPageInfo paymentPageInfo = new PaymentPageInfo();
		paymentPageInfo.setAmountField(this.getPaymentField());
		return paymentPageInfo;
	}

}
