/*
 * Keeps a payment workflow's hosted checkout page in step with the workflow. It builds page
 * titles, creates or updates the page through PaymentPageIntegrator and stores a new page's id in
 * the Payment_Config row. It also renames, deactivates, reactivates or deletes the page, and
 * creates or drops the workflow form's payment history table. Methods given an app and workflow id
 * resolve the workflow through MetaManagerBeanImpl and read the page id from its payment config
 * entity. Titles follow one of two schemes: with feature 940 enabled or in an environment app they
 * end in ' | ' plus digits, otherwise they are appLinkName_workflowName, the form the deactivate
 * and reactivate renames work with.
 */
package com.zoho.creator.edit.util;

import com.adventnet.appcreator.util.AppScriptUtil;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.mfw.bean.BeanUtil;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;
import com.zoho.creator.edit.bean.PopulationBean;
import com.zoho.creator.entitymodel.appcreator.App_Workflows;
import com.zoho.creator.iengine.dto.payment.PaymentPageInfo;
import com.zoho.creator.iengine.handler.ResponseHandler;
import com.zoho.creator.iengine.integrator.zohocheckout.PaymentPageIntegrator;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.metaobject.instance.ZCForm;
import com.zoho.creator.metaobject.ZCWorkflows;
import com.zoho.creator.pricing.util.FeatureUtil;

import java.util.Iterator;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.JSONArray;
import org.json.JSONObject;

public class PaymentWorkflowUtil {

	private static final Logger LOGGER = Logger.getLogger(PaymentWorkflowUtil.class.getName());

	/**
	 * Return codes of populatePaymentPageId, which returns -1 when the config row is missing or
	 * the integrator call does not succeed.
	 */
	public static final int PAYMENT_PAGE_CREATED = 1;
	public static final int PAYMENT_PAGE_UPDATED = 2;
	
	/**
	 * Return codes of inactivePaymentPageOnWFDelete; they reuse the values 1 and 2 of the codes
	 * above, so the number only has meaning together with the method that produced it, and -1
	 * there means nothing was inactivated.
	 */
	public static final int PAYMENT_PAGE_INACTIVATED = 1;
	public static final int PAYMENT_PAGE_INACTIVATED_AND_RENAMED = 2;
	
	/**
	 * Keys of the JSON objects built by getPaymentPageTitleObj and updatePaymentPageTitle.
	 */
	public static final String NEW_PAYMENT_PAGE_TITLE = "new_title";
	public static final String OLD_PAYMENT_PAGE_TITLE = "old_title";
	public static final String PAYMENT_PAGE_ID = "page_id";

	/**
	 * With no page id there is no old title to read, so in the suffixed scheme a fresh timestamp
	 * becomes the suffix.
	 */
	public static String getPaymentPageTitle(String appLinkName, String workflowDispName) throws Exception{
		return getPaymentPageTitle(appLinkName, workflowDispName, null);
	}
	
	public static String getPaymentPageTitle(String appLinkName, String workflowDispName, Long paymentPageId) throws Exception {
		return getPaymentPageTitleObj(appLinkName, workflowDispName, paymentPageId).getString(NEW_PAYMENT_PAGE_TITLE);
	}
	
	/**
	 * old_title stays empty when paymentPageId is null; otherwise it comes from a remote lookup of
	 * the page details.
	 */
	public static JSONObject getPaymentPageTitleObj(String appLinkName, String workflowDispName, Long paymentPageId) throws Exception {
		
		JSONObject titleObj = new JSONObject();
		String paymentPageTitleNew = "";
		String paymentPageTitleOld = "";
		
		if(paymentPageId != null) {
			PaymentPageInfo paymentPageInfo = PaymentPageIntegrator.getInstance().getPaymentPageDetails(paymentPageId+"");
			paymentPageTitleOld = paymentPageInfo.getPaymentPageTitle();
		}
		
		// The suffixed scheme is the display name, then ' | ' plus the environment's string value
		// for STAGE or DEVELOPMENT only, then ' | ' plus a number.
		if(FeatureUtil.isFeatureEnabled(940) || EnvironmentUtil.isEnvironmentApp(appLinkName)) {
			paymentPageTitleNew = workflowDispName;
			EnvironmentUtil.EnvironmentType environmentType = EnvironmentUtil.getEnvironmentType(appLinkName);
			if(environmentType == EnvironmentUtil.EnvironmentType.STAGE || environmentType == EnvironmentUtil.EnvironmentType.DEVELOPMENT) {
				paymentPageTitleNew = paymentPageTitleNew + " | "+environmentType.getStringValue();
			}
			// Reuse the timestamp suffix of the existing title so the title stays stable across updates
			String timeInMs = System.currentTimeMillis()+"";
			// The +2 skips the bar and its following space. Example: old title 'Pay | 12345' has
			// its last bar at index 4; 6 < 11, and the tail '12345' is all digits, so it becomes
			// the suffix. For display name 'Pay' with no environment part, this rebuilds 'Pay |
			// 12345'. A non-numeric tail falls back to the current time.
			if(paymentPageId != null && paymentPageTitleOld.lastIndexOf("|") != -1 && 
					(paymentPageTitleOld.lastIndexOf("|")+2) < paymentPageTitleOld.length()) {
				String subStr = paymentPageTitleOld.substring(paymentPageTitleOld.lastIndexOf("|")+2);
				if(subStr.matches("^[0-9]+$")) {
					timeInMs = subStr;
				}
			}
			paymentPageTitleNew = paymentPageTitleNew + " | " +timeInMs;
		}
		else {
			// The plain scheme has no suffix, so repeated calls give the same title and the old
			// title plays no part in it.
			paymentPageTitleNew = appLinkName + "_" +workflowDispName;	
		}
		
		titleObj.put(NEW_PAYMENT_PAGE_TITLE, paymentPageTitleNew);
		titleObj.put(OLD_PAYMENT_PAGE_TITLE, paymentPageTitleOld);
		
		return titleObj;
	}
	
	/**
	 * Shortens the name and appends a millisecond suffix. A name of 35 characters or fewer is kept
	 * whole. A longer one drops '_'+workflowDispName; if that still exceeds 35, the original is
	 * cut to its first 35 characters instead. Example: 'inventory_management_app_Order Payment
	 * Flow' (43) with workflow 'Order Payment Flow' becomes 'inventory_management_app' (24), then
	 * gets '_' plus the current time.
	 */
	public static String getDeactivePaymentPageTitle(String pageName, String workflowDispName) {
		
		pageName = pageName.length() > 35 ? (pageName.replace("_"+workflowDispName, "").length() > 35 ? pageName.substring(0, 35) : pageName.replace("_"+workflowDispName, "")) : pageName;
		pageName = pageName + "_" + System.currentTimeMillis();
		
		return pageName;
	}
	
	/**
	 * The status codes are discarded, but an exception for any workflow ends the loop.
	 */
	public static void createPaymentPagesForApp(Iterator<App_Workflows> paymentWorkflows) throws Exception {
		
		LOGGER.log(Level.SEVERE, "ADLM CREATE ENVIRONMENT :: PAYMENT PAGE CREATE START");
		
		while(paymentWorkflows.hasNext()) {
			App_Workflows paymentWorkflow = paymentWorkflows.next();
			populatePaymentPageId(paymentWorkflow.getApplicationId(), paymentWorkflow.getWorkflowId());
		}
	}
	
	/**
	 * Sends a freshly computed title to create the page when the config has no page id, or to
	 * update the existing one. Only the create path writes back: the new page id is set on the
	 * Payment_Config row and persisted, so a later call takes the update path.
	 */
	public static int populatePaymentPageId(Long appId, Long workflowId) throws Exception {
		
		ZCApplication zcApp = MetaManagerBeanImpl.getInstance().getApplication(appId); 
		ZCWorkflows paymentWorkflow = zcApp.getWorkflow(workflowId);
		Long paymentConfigId = paymentWorkflow.getPaymentConfigEntity().getPaymentConfigId();
		Long paymentPageId =  paymentWorkflow.getPaymentConfigEntity().getCheckoutPaymentPageId(); 
		
		DataObject paymentConfigObj = getPaymentConfigObj(paymentConfigId);
		// The config row is re-read from the database by id; if none matches, the integrator is
		// never called and -1 is returned.
		Row paymentConfigRow = paymentConfigObj.getRow("Payment_Config");
		if(paymentConfigRow != null) {
			
			String paymentPageIdStr = paymentPageId != null ? paymentPageId+"" : null; 
			PaymentPageInfo paymentPageInfo = new PaymentPageInfo();
			paymentPageInfo.setPaymentPageTitle(getPaymentPageTitle(zcApp.getApplicationLinkName(), paymentWorkflow.getDisplayName(),paymentPageId));
			paymentPageInfo = PaymentPageIntegrator.getInstance().createUpdatePaymentPage(paymentPageInfo,paymentPageIdStr);	
			
			if (paymentPageInfo.getResponseStatus() == ResponseHandler.ResponseStatus.SUCCESS) {
				if(paymentPageId == null) {
					paymentConfigRow.set("CHECKOUT_PAYMENT_PAGE_ID", paymentPageInfo.getPaymentPageId());
					paymentConfigObj.updateRow(paymentConfigRow);
					ZohoCreatorUtil.getPersistence().update(paymentConfigObj);
					return PAYMENT_PAGE_CREATED;
				}else {
					return PAYMENT_PAGE_UPDATED;
				}
			}
			else {
				return -1;
			}
		}
		return -1;
	}
	
	/**
	 * Renames an existing page to the title computed now. On success it returns page_id and the
	 * previous title; it returns null when the workflow has no page or the rename fails.
	 */
	public static JSONObject updatePaymentPageTitle(Long appId, Long workflowId) throws Exception {
		
		JSONObject paymentPageObj = new JSONObject() ;
		
		ZCApplication zcApp = MetaManagerBeanImpl.getInstance().getApplication(appId); 
		ZCWorkflows paymentWorkflow = zcApp.getWorkflow(workflowId);
		Long paymentPageId =  paymentWorkflow.getPaymentConfigEntity().getCheckoutPaymentPageId();
		
		if(paymentPageId != null) {
		
		JSONObject titleObj = getPaymentPageTitleObj(zcApp.getApplicationLinkName(), paymentWorkflow.getDisplayName(),paymentPageId);
		String newTitle = titleObj.getString(NEW_PAYMENT_PAGE_TITLE);
		String oldTtile = titleObj.getString(OLD_PAYMENT_PAGE_TITLE);
		boolean isRenamed = PaymentPageIntegrator.getInstance().renamePaymentPage(paymentPageId+"",newTitle);
		
		if(isRenamed) {
			paymentPageObj.put(PAYMENT_PAGE_ID, paymentPageId);
			paymentPageObj.put(OLD_PAYMENT_PAGE_TITLE, oldTtile);
			return paymentPageObj;
		}
		}
		return null;
	}
	
	/**
	 * Returns the form's payment history table name, or null when PopulationBean reports the
	 * creation failed; deletePHTable accepts either result.
	 */
	public static String createPHTable(Long appId, Long workflowId) throws Exception{
		ZCApplication zcApp = MetaManagerBeanImpl.getInstance().getApplication(appId);
		ZCWorkflows paymentWorkflow = zcApp.getWorkflow(workflowId);
		ZCForm form = paymentWorkflow.getForm();
	    PopulationBean populationBean = (PopulationBean) BeanUtil.lookup("PopulationBean");
	    if(populationBean.createPaymentHistoryTable(form)) {
	    	return form.getPaymentHistoryTable();
	    }
	    return null;
	}
	
	public static void deletePHTable(String phTableName) throws Exception {
		if(phTableName != null) {
			AppScriptUtil.dropTableST(phTableName);
		}
	}
	
	/**
	 * False covers both a workflow without a page id and an unsuccessful delete.
	 */
	public static boolean deleteCheckoutPaymentPage(Long appId, Long workflowId) throws Exception{
		
		ZCApplication zcApp = MetaManagerBeanImpl.getInstance().getApplication(appId); 
		ZCWorkflows paymentWorkflow = zcApp.getWorkflow(workflowId);
		Long paymentPageId =  paymentWorkflow.getPaymentConfigEntity().getCheckoutPaymentPageId();
		if(paymentPageId != null) { 
			LOGGER.log(Level.SEVERE, "Before Payment page delete ::  Workflow Id :: {0} ::: Application Id ::{1}",new Object[]{workflowId, appId});
			return PaymentPageIntegrator.getInstance().deletePaymentPage(paymentPageId+"");
		}
		return false;
	}

	/**
	 * Marks the page inactive, then renames it with getDeactivePaymentPageTitle, but only in the
	 * plain title scheme. Returns -1 if nothing was inactivated, 1 if inactivated but not renamed,
	 * and 2 if both. A failed details lookup or rename still leaves 1.
	 */
	public static int inactivePaymentPageOnWFDelete(Long appId, Long paymentPageId, String workflowDispName) throws Exception{
		
		int status = -1;
		PaymentPageIntegrator paymentPageIntegrator = PaymentPageIntegrator.getInstance();
		
		if(paymentPageId != null) {
			boolean isInactivated = paymentPageIntegrator.markPaymentPageInactive(paymentPageId+"");
			if(isInactivated) {
				status = PAYMENT_PAGE_INACTIVATED;
				// This environment check is given the app id, whereas title building passes the
				// link name.
				if(!FeatureUtil.isFeatureEnabled(940) && !EnvironmentUtil.isEnvironmentApp(appId)) {
					PaymentPageInfo paymentPageInfo = paymentPageIntegrator.getPaymentPageDetails(paymentPageId+"");
					if(paymentPageInfo.getResponseStatus() == ResponseHandler.ResponseStatus.SUCCESS) {
					String newPaymentPageName = getDeactivePaymentPageTitle(paymentPageInfo.getPaymentPageTitle(), workflowDispName);
					boolean isRenamed = paymentPageIntegrator.renamePaymentPage(paymentPageId+"", newPaymentPageName);
					if(isRenamed) {
						status = PAYMENT_PAGE_INACTIVATED_AND_RENAMED;
					}	
					}
				}
			}
		}
		return status;
	}
	
	/**
	 * Marks the page live, then, in the plain scheme and given a display name, restores the
	 * appLinkName_workflowName title built by getPaymentPageTitleObj's plain branch. The rename is
	 * attempted whatever the live call returns.
	 */
	public static void markPaymentPageActiveAndRename(Long appId, Long paymentPageId, String workflowDispName) throws Exception{
		if(paymentPageId != null) {
		    PaymentPageIntegrator paymentPageIntegrator = PaymentPageIntegrator.getInstance();
		    paymentPageIntegrator.markPaymentPageLive(paymentPageId+"");
		    if(workflowDispName != null && (!FeatureUtil.isFeatureEnabled(940) && !EnvironmentUtil.isEnvironmentApp(appId)) ) {
		    	ZCApplication zcApp = MetaManagerBeanImpl.getInstance().getApplication(appId);
		    	paymentPageIntegrator.renamePaymentPage(paymentPageId+"", zcApp.getApplicationLinkName()+"_"+workflowDispName);
		    }
		}
	}
	
	/**
	 * Collects the WORKFLOW_ID of every Payment_Config row in the order the DataObject yields
	 * them; a workflow with several config rows appears once per row.
	 */
	public static JSONArray getAllPaymentWorkflowIds() throws Exception {
		
		JSONArray paymentWorkflowArray = new JSONArray();
		
		SelectQuery paymentConfigQuery = new SelectQueryImpl(new Table("Payment_Config"));
		paymentConfigQuery.addSelectColumn(new Column("Payment_Config", "PAYMENT_CONFIG_ID"));
		paymentConfigQuery.addSelectColumn(new Column("Payment_Config", "WORKFLOW_ID"));
		DataObject paymentConfigObj = ZohoCreatorUtil.getPersistence().get(paymentConfigQuery);
		
		Iterator<Row> paymentWfRows = paymentConfigObj.getRows("Payment_Config");
		
		while(paymentWfRows.hasNext()) {
			
			Row paymentWfRow = paymentWfRows.next();
			Long paymentWfId = (Long) paymentWfRow.get("WORKFLOW_ID");
			paymentWorkflowArray.put(paymentWfId);
			
		}

		return paymentWorkflowArray;
	}
	
	/**
	 * Selects only the id and CHECKOUT_PAYMENT_PAGE_ID columns; populatePaymentPageId sets the
	 * latter on this object and persists it.
	 */
	private static DataObject getPaymentConfigObj(Long paymentConfigId) throws DataAccessException {
		
		SelectQuery paymentConfigQuery = new SelectQueryImpl(new Table("Payment_Config"));
		paymentConfigQuery.addSelectColumn(new Column("Payment_Config", "PAYMENT_CONFIG_ID"));
		paymentConfigQuery.addSelectColumn(new Column("Payment_Config", "CHECKOUT_PAYMENT_PAGE_ID"));
		paymentConfigQuery.setCriteria(ZCCriteria.get(new Column("Payment_Config", "PAYMENT_CONFIG_ID"),paymentConfigId, 0));
		
		DataObject paymentConfigObj = ZohoCreatorUtil.getPersistence().get(paymentConfigQuery);
		
		return paymentConfigObj;
	}
}
