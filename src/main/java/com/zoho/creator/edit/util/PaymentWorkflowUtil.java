/*
 * Keeps each payment workflow linked to a checkout payment page on the external payment service,
 * and keeps the related Payment_Config, App_Workflows and Application_Connection rows in step. The
 * title helpers build page names that populatePaymentPageId and updatePaymentPageTitle send
 * through the PaymentPageIntegrator singleton. populatePaymentPageId writes a newly created page
 * id back into Payment_Config, so later calls for the same workflow take the update path. The
 * delete, inactivate and reactivate helpers act on that stored id. doPaymentWFEnableValidation
 * combines the integration check, the currency check and page creation into one JSON response. The
 * remaining methods build deprecation messages for the active gateway and run bulk queries on the
 * payment tables.
 */
package com.zoho.creator.edit.util;

import com.adventnet.appcreator.util.AppScriptUtil;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.DeleteQuery;
import com.adventnet.ds.query.DeleteQueryImpl;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.ds.query.UpdateQuery;
import com.adventnet.ds.query.UpdateQueryImpl;
import com.adventnet.iam.IAMUtil;
import com.adventnet.mfw.bean.BeanUtil;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;
import com.zoho.creator.edit.bean.PopulationBean;
import com.zoho.creator.entitymodel.appcreator.App_Workflows;
import com.zoho.creator.entitymodel.appcreator.Payment_Config;
import com.zoho.creator.hybriddeployment.HDUtil;
import com.zoho.creator.iengine.constants.ConnectionConstants;
import com.zoho.creator.iengine.constants.Connections;
import com.zoho.creator.iengine.dao.connection.ZCConnection;
import com.zoho.creator.iengine.dao.connector.ZCConnector;
import com.zoho.creator.iengine.dao.service.ZCIntegService;
import com.zoho.creator.iengine.dto.payment.PaymentPageInfo;
import com.zoho.creator.iengine.handler.ResponseHandler;
import com.zoho.creator.iengine.integrator.zohocheckout.PaymentPageIntegrator;
import com.zoho.creator.ipaas.creatorutil.SystemIntegrationUtil;
import com.zoho.creator.ipaas.processor.zohocheckout.ZohoCheckoutProcessor;
import com.zoho.creator.ipaas.util.ConnectionUtil;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.metaobject.ZCDBFormField;
import com.zoho.creator.metaobject.ZCWorkflows;
import com.zoho.creator.metaobject.instance.ZCForm;
import com.zoho.creator.metaobject.instance.ZCFormField;
import com.zoho.creator.pricing.util.FeatureUtil;

import java.util.Iterator;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.JSONArray;
import org.json.JSONObject;

public class PaymentWorkflowUtil {
	private static final Logger LOGGER = Logger.getLogger(PaymentWorkflowUtil.class.getName());

	/**
	 * Status codes returned by populatePaymentPageId, which returns -1 when the config row is
	 * missing or the remote call fails.
	 */
	public static final int PAYMENT_PAGE_CREATED = 1;
	public static final int PAYMENT_PAGE_UPDATED = 2;
	
	/**
	 * Status codes returned by inactivePaymentPageOnWFDelete. They reuse the values 1 and 2 of the
	 * creation codes, so a caller must know which method produced the int.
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
	 * With no page id there is no old title to read, so any numeric suffix is a fresh millisecond
	 * timestamp.
	 */
	public static String getPaymentPageTitle(String appLinkName, String workflowDispName) throws Exception {
		return getPaymentPageTitle(appLinkName, workflowDispName, null);
	}

	public static String getPaymentPageTitle(String appLinkName, String workflowDispName, Long paymentPageId) throws Exception {
		return getPaymentPageTitleObj(appLinkName, workflowDispName, paymentPageId).getString(NEW_PAYMENT_PAGE_TITLE);
	}
	
	/**
	 * Returns the new title and the page's current title, which stays empty when paymentPageId is
	 * null. Example of the first scheme: app "sales" with workflow "Pay" gives "sales_Pay". In the
	 * other scheme, an old title "Pay | 1234" has its last "|" at index 4, and 6 < 10, so "1234"
	 * is reused and the result is "Pay | 1234".
	 */
	public static JSONObject getPaymentPageTitleObj(String appLinkName, String workflowDispName, Long paymentPageId) throws Exception {
		JSONObject titleObj = new JSONObject();
		String paymentPageTitleNew = "";
		String paymentPageTitleOld = "";
		if (paymentPageId != null) {
			// A remote lookup runs for every non-null id, even when the first naming scheme below
			// never reads the old title.
			PaymentPageInfo paymentPageInfo = PaymentPageIntegrator.getInstance().getPaymentPageDetails("" + paymentPageId);
			paymentPageTitleOld = paymentPageInfo.getPaymentPageTitle();
		}
		
		// The app-prefixed title is used only when feature 940 is off and the app is not an
		// environment app. Every other case takes the pipe-separated form.
		if (!FeatureUtil.isFeatureEnabled(940) && !EnvironmentUtil.isEnvironmentApp(appLinkName)) {
			paymentPageTitleNew = appLinkName + "_" + workflowDispName;
		} else {
			paymentPageTitleNew = workflowDispName;
			EnvironmentUtil.EnvironmentType environmentType = EnvironmentUtil.getEnvironmentType(appLinkName);
			// Only STAGE and DEVELOPMENT add an environment label. Other environment types get
			// only the numeric suffix.
			if (environmentType == EnvironmentUtil.EnvironmentType.STAGE || environmentType == EnvironmentUtil.EnvironmentType.DEVELOPMENT) {
				paymentPageTitleNew = paymentPageTitleNew + " | " + environmentType.getStringValue();
			}
			
			// Reuse the numeric suffix of the existing title so the page keeps its unique name
			String timeInMs = "" + System.currentTimeMillis();
			// The +2 skips the "| " separator, and the length test makes sure at least one
			// character follows it. For "Pay |" the index 6 is not below length 5, so a new
			// timestamp is used. Because lastIndexOf is used, "Pay | Development | 55" still
			// yields "55".
			if (paymentPageId != null && paymentPageTitleOld.lastIndexOf("|") != -1 && (paymentPageTitleOld.lastIndexOf("|") + 2) < paymentPageTitleOld.length()) {
				String subStr = paymentPageTitleOld.substring(paymentPageTitleOld.lastIndexOf("|") + 2);
				if (subStr.matches("^[0-9]+$")) {
					timeInMs = subStr;
				}
			}
			paymentPageTitleNew = paymentPageTitleNew + " | " + timeInMs;
		}

		titleObj.put(NEW_PAYMENT_PAGE_TITLE, paymentPageTitleNew);
		titleObj.put(OLD_PAYMENT_PAGE_TITLE, paymentPageTitleOld);
		return titleObj;
	}

	/**
	 * Keeps a name of up to 35 characters unchanged. A longer name first has every "_" +
	 * workflowDispName removed. If that is still over 35, the first 35 characters of the
	 * unstripped name are kept. Example: "myapp_Pay" stays as is and becomes "myapp_Pay_" followed
	 * by the current milliseconds.
	 */
	public static String getDeactivePaymentPageTitle(String pageName, String workflowDispName) {

		pageName = pageName.length() > 35 ? pageName.replace("_" + workflowDispName, "").length() > 35 ? pageName.substring(0, 35)
				: pageName.replace("_" + workflowDispName, "") : pageName;
		pageName = pageName + "_" + System.currentTimeMillis();
		return pageName;

	}
	/**
	 * Pages are created or updated one workflow at a time and the status codes are discarded. An
	 * exception from any workflow stops the loop, and the workflows after it are not processed.
	 */
	public static void createPaymentPagesForApp(Iterator<App_Workflows> paymentWorkflows) throws Exception {
		LOGGER.log(Level.SEVERE,"ADLM CREATE ENVIRONMENT :: PAYMENT PAGE CREATE START");
		while (paymentWorkflows.hasNext()) {
			App_Workflows paymentWorkflow = paymentWorkflows.next();
			populatePaymentPageId(paymentWorkflow.getApplicationId(), paymentWorkflow.getWorkflowId());
		}
	}
	/**
	 * Sends the stored page id, or null when the workflow has none, to createUpdatePaymentPage.
	 * Only a newly stored id is written to the database. An update leaves Payment_Config
	 * untouched.
	 */
	public static int populatePaymentPageId(Long appId, Long workflowId) throws Exception {
		ZCApplication zcApp = MetaManagerBeanImpl.getInstance().getApplication(appId);
		ZCWorkflows paymentWorkflow = zcApp.getWorkflow(workflowId);
		Long paymentConfigId = paymentWorkflow.getPaymentConfigEntity().getPaymentConfigId();
		Long paymentPageId = paymentWorkflow.getPaymentConfigEntity().getCheckoutPaymentPageId();
		DataObject paymentConfigObj = getPaymentConfigObj(paymentConfigId);
		Row paymentConfigRow = paymentConfigObj.getRow("Payment_Config");
		// A missing config row returns -1 before any remote call is made.
		if (paymentConfigRow != null) {
			String paymentPageIdStr = paymentPageId != null ? "" + paymentPageId : null;
			PaymentPageInfo paymentPageInfo = new PaymentPageInfo();
			paymentPageInfo.setPaymentPageTitle(getPaymentPageTitle(zcApp.getApplicationLinkName(), paymentWorkflow.getDisplayName(), paymentPageId));
			// The returned info replaces the local object, so the status and id read next come
			// from the service response.
			paymentPageInfo = PaymentPageIntegrator.getInstance().createUpdatePaymentPage(paymentPageInfo, paymentPageIdStr);
			if (paymentPageInfo.getResponseStatus() == ResponseHandler.ResponseStatus.SUCCESS) {
				if (paymentPageId == null) {
					// Storing the new id makes the next call for this workflow pass a non-null id
					// and return PAYMENT_PAGE_UPDATED.
					paymentConfigRow.set("CHECKOUT_PAYMENT_PAGE_ID", paymentPageInfo.getPaymentPageId());
					paymentConfigObj.updateRow(paymentConfigRow);
					ZohoCreatorUtil.getPersistence().update(paymentConfigObj);
					return PAYMENT_PAGE_CREATED;
				} else {
					return PAYMENT_PAGE_UPDATED;
				}
			}
		}
		return -1;
	}
	
	/**
	 * Returns the page id and the title it had before the rename, but not the new title. Returns
	 * null when the workflow has no page or the rename fails.
	 */
	public static JSONObject updatePaymentPageTitle(Long appId, Long workflowId) throws Exception {
		JSONObject paymentPageObj = new JSONObject();
		ZCApplication zcApp = MetaManagerBeanImpl.getInstance().getApplication(appId);
		ZCWorkflows paymentWorkflow = zcApp.getWorkflow(workflowId);
		Long paymentPageId = paymentWorkflow.getPaymentConfigEntity().getCheckoutPaymentPageId();
		if (paymentPageId != null) {
			JSONObject titleObj = getPaymentPageTitleObj(zcApp.getApplicationLinkName(), paymentWorkflow.getDisplayName(), paymentPageId);
			String newTitle = titleObj.getString(NEW_PAYMENT_PAGE_TITLE);
			String oldTtile = titleObj.getString(OLD_PAYMENT_PAGE_TITLE);
			boolean isRenamed = PaymentPageIntegrator.getInstance().renamePaymentPage("" + paymentPageId, newTitle);
			if (isRenamed) {
				paymentPageObj.put(PAYMENT_PAGE_ID, paymentPageId);
				paymentPageObj.put(OLD_PAYMENT_PAGE_TITLE, oldTtile);
				return paymentPageObj;
			}
		}
		return null;
	}

	/**
	 * Returns the payment history table name only when the bean reports that it created the table,
	 * and null otherwise. deletePHTable skips null, so this result can be passed to it directly.
	 */
	public static String createPHTable(Long appId, Long workflowId) throws Exception {
		ZCApplication zcApp = MetaManagerBeanImpl.getInstance().getApplication(appId);
		ZCWorkflows paymentWorkflow = zcApp.getWorkflow(workflowId);
		ZCForm form = paymentWorkflow.getForm();
		PopulationBean populationBean = (PopulationBean) BeanUtil.lookup("PopulationBean");
		if (populationBean.createPaymentHistoryTable(form)) {
			return form.getPaymentHistoryTable();
		}
		return null;
	}

	public static void deletePHTable(String phTableName) throws Exception {
		if (phTableName != null) {
			AppScriptUtil.dropTableST(phTableName);
		}
	}

	/**
	 * Returns false without a remote call when no page id is stored. Otherwise it returns the
	 * integrator's delete result. The stored id in Payment_Config is not cleared here.
	 */
	public static boolean deleteCheckoutPaymentPage(Long appId, Long workflowId) throws Exception {
		ZCApplication zcApp = MetaManagerBeanImpl.getInstance().getApplication(appId);
		ZCWorkflows paymentWorkflow = zcApp.getWorkflow(workflowId);
		Long paymentPageId = paymentWorkflow.getPaymentConfigEntity().getCheckoutPaymentPageId();
		if (paymentPageId != null) {
			LOGGER.log(Level.SEVERE,"Before Payment page delete ::  Workflow Id :: {0} ::: Application Id ::{1}", new Object[] { workflowId,
					appId });
			return PaymentPageIntegrator.getInstance().deletePaymentPage("" + paymentPageId);
		}
		return false;
	}

	/**
	 * Returns -1 when the id is null or marking the page inactive fails. The rename only runs
	 * under the same condition that selects the app-prefixed title, and here isEnvironmentApp is
	 * passed the app id instead of the link name. A failed details fetch or rename leaves the
	 * status at PAYMENT_PAGE_INACTIVATED.
	 */
	public static int inactivePaymentPageOnWFDelete(Long appId, Long paymentPageId, String workflowDispName) throws Exception {
		int status = -1;
		PaymentPageIntegrator paymentPageIntegrator = PaymentPageIntegrator.getInstance();
		if (paymentPageId != null && paymentPageIntegrator.markPaymentPageInactive("" + paymentPageId)) {
			status = PAYMENT_PAGE_INACTIVATED;
			if (!FeatureUtil.isFeatureEnabled(940) && !EnvironmentUtil.isEnvironmentApp(appId)) {
				PaymentPageInfo paymentPageInfo = paymentPageIntegrator.getPaymentPageDetails("" + paymentPageId);
				if (paymentPageInfo.getResponseStatus() == ResponseHandler.ResponseStatus.SUCCESS) {
					String newPaymentPageName = getDeactivePaymentPageTitle(paymentPageInfo.getPaymentPageTitle(), workflowDispName);
					boolean isRenamed = paymentPageIntegrator.renamePaymentPage("" + paymentPageId, newPaymentPageName);
					if (isRenamed) {
						status = PAYMENT_PAGE_INACTIVATED_AND_RENAMED;
					}
				}
			}
		}
		return status;
	}

	/**
	 * The result of markPaymentPageLive is ignored. The rename restores the
	 * "<appLinkName>_<workflowDispName>" form that getPaymentPageTitleObj builds in that scheme. A
	 * null display name skips the rename.
	 */
	public static void markPaymentPageActiveAndRename(Long appId, Long paymentPageId, String workflowDispName) throws Exception {
		if (paymentPageId != null) {
			PaymentPageIntegrator paymentPageIntegrator = PaymentPageIntegrator.getInstance();
			paymentPageIntegrator.markPaymentPageLive("" + paymentPageId);
			if (workflowDispName != null && (!FeatureUtil.isFeatureEnabled(940) && !EnvironmentUtil.isEnvironmentApp(appId))) {
				ZCApplication zcApp = MetaManagerBeanImpl.getInstance().getApplication(appId);
				paymentPageIntegrator.renamePaymentPage("" + paymentPageId, zcApp.getApplicationLinkName() + "_" + workflowDispName);
			}
		}
	}

	/**
	 * When the workflow already has a page, an empty object with no status key is returned. A
	 * newly created page with a connected gateway also returns an empty object. Callers therefore
	 * treat a missing status as success.
	 */
	public static JSONObject doPaymentWFEnableValidation(ZCWorkflows workflow) throws Exception {
		JSONObject responseJson = new JSONObject();

		Payment_Config paymentConfig = workflow.getPaymentConfigEntity();
		Long checkoutPaymentPageId = paymentConfig.getCheckoutPaymentPageId();
		if (checkoutPaymentPageId == null) {
			ZCApplication app = workflow.getApplication();
			int pageCreationStatus = -1;

			if (SystemIntegrationUtil.isSystemIntegrationEnabled(Connections.SystemService.ZOHOCHECKOUT)) {
				ZCForm form = app.getForm(workflow.getFormName());
				ZCFormField paymentCurrencyField = form.getFormField(paymentConfig.getFormComponentId());
				// A currency mismatch fails before any page is created, so no orphan page is left
				// on the service.
				if (!validateCurrencyField(paymentCurrencyField)) {
					responseJson.put("status", "failure");
					responseJson.put("statusMsg",
							PopulationUtil.getBuilderMessage("zc.payment.workflow.currencymismatch", null, IAMUtil.getCurrentRequest().getLocale()));
					return responseJson;
				}

				pageCreationStatus = populatePaymentPageId(app.getApplicationId(), workflow.getWorkflowId());
				// A new page with no connected gateway is reported as success together with the
				// integration details, so the caller can prompt for gateway setup. The page id has
				// already been persisted at this point.
				if (pageCreationStatus == PAYMENT_PAGE_CREATED && !ZohoCheckoutProcessor.getInstance().hasConnectedGateway()) {

					responseJson = SystemIntegrationUtil.fetchSystemIntegration(Connections.SystemIntegration.ZOHOCHECKOUT, true,
							app.getApplicationLinkName());

					responseJson.put("status", "success");
					responseJson.put("statusMsg", "NO_PAYMENT_GATEWAY_ERROR");
					return responseJson;
				}
				// Any result other than a new page, including -1 from a missing row or a failed
				// remote call, is reported as a generic failure.
				if (pageCreationStatus != PAYMENT_PAGE_CREATED) {
					responseJson.put("status", "failure");
					responseJson.put("statusMsg", "failure");
				}

			} else {
				// When the checkout integration is disabled, the integration details are returned
				// with an access-error message and nothing is created.
				responseJson = SystemIntegrationUtil.fetchSystemIntegration(Connections.SystemIntegration.ZOHOCHECKOUT, true,
						app.getApplicationLinkName());
				responseJson.put("status", "failure");
				responseJson.put("statusMsg", "SYSINTEG_ACCESS_ERROR");
			}
		}
		return responseJson;
	}

	/**
	 * Fields that are not currency fields always pass. For a currency field, the checkout
	 * connection's currency code is mapped through CurrencyTypes.fromScriptValue and compared with
	 * the field's currency type. A missing connection or missing config params falls back to an
	 * empty code.
	 */
	public static boolean validateCurrencyField(ZCFormField field) throws Exception {
		if (field.getComponentType() == ZCDBFormField.ComponentType.CURRENCY) {
			ZCConnection systemConnection = ZCConnection.getInstance(Connections.SystemService.ZOHOCHECKOUT);
			JSONObject confParam = systemConnection != null ? systemConnection.getConfigParams() : null;
			String baseCurrency = confParam != null ? confParam.optString(ConnectionConstants.ConfigParam.CURRENCY_CODE.getKey()) : "";
			int checkoutCurrency = ZCDBFormField.CurrencyTypes.fromScriptValue(baseCurrency).getIntValue();
			if (checkoutCurrency != field.getFormCurrencyEntity().getCurrencyType()) {
				return false;
			}
		}
		return true;
	}

	/**
	 * Collects WORKFLOW_ID from every Payment_Config row in the order the DataObject returns them.
	 * Duplicates are kept.
	 */
	public static JSONArray getAllPaymentWorkflowIds() throws Exception {
		JSONArray paymentWorkflowArray = new JSONArray();
		SelectQuery paymentConfigQuery = new SelectQueryImpl(new Table("Payment_Config"));
		paymentConfigQuery.addSelectColumn(new Column("Payment_Config", "PAYMENT_CONFIG_ID"));
		paymentConfigQuery.addSelectColumn(new Column("Payment_Config", "WORKFLOW_ID"));
		DataObject paymentConfigObj = ZohoCreatorUtil.getPersistence().get(paymentConfigQuery);
		Iterator<Row> paymentWfRows = paymentConfigObj.getRows("Payment_Config");
		while (paymentWfRows.hasNext()) {
			Row paymentWfRow = paymentWfRows.next();
			Long paymentWfId = (Long) paymentWfRow.get("WORKFLOW_ID");
			paymentWorkflowArray.put(paymentWfId);
		}
		return paymentWorkflowArray;
	}

	/**
	 * Returns false when there is no deprecated active gateway. Otherwise it compares
	 * deprecation_type with the hard-deprecation value. The nested connector and deprecation
	 * objects are read without null checks.
	 */
	public static boolean isActiveGatewayHardDeprecated() throws Exception {
		org.json.JSONObject deprecatedGatewayJson = ConnectionUtil.getActiveGatewayDeprecatedJSON();
		if (deprecatedGatewayJson != null) {
			org.json.JSONObject connectorObj = deprecatedGatewayJson.optJSONObject("connector");
			org.json.JSONObject deprecationObj = connectorObj.optJSONObject("deprecation");
			return deprecationObj.optInt("deprecation_type") == ZCConnector.DeprecationType.HARD_DEPRECATION.getValue();
		}
		return false;
	}

	public static org.json.JSONObject getDeprecatedPaymentConnectionInfo() throws Exception {
		return getDeprecatedPaymentConnectionInfo(false);
	}

	/**
	 * Message keys are chosen from the connector's deprecation type and whether it has a
	 * replacement. isWorkflowAdd switches the description key between "create" and "edit". Soft
	 * deprecation sets only the banner key and leaves the popup keys empty, but all three lookups
	 * still run. Each lookup receives the connector name, the connection name and the deprecation
	 * time.
	 */
	public static org.json.JSONObject getDeprecatedPaymentConnectionInfo(boolean isWorkflowAdd) throws Exception {
		org.json.JSONObject deprecationInfo = new org.json.JSONObject();
		org.json.JSONObject deprecatedGatewayJson = ConnectionUtil.getActiveGatewayDeprecatedJSON();

		if (deprecatedGatewayJson != null) {
			org.json.JSONObject connectorObj = deprecatedGatewayJson.optJSONObject("connector");
			String linkName = connectorObj.optString("link_name");
			String displayName = connectorObj.optString("display_name");
			String deprecationTime, bannerMessagekey, popupTitleKey, popupDescKey;

			// The deprecation type and replacement flag come from this PUBLIC connector lookup,
			// not from the gateway JSON.
			ZCConnector connector = ZCConnector.getInstance(ZCIntegService.ProvisionType.PUBLIC, linkName);
			deprecationTime = connector.getDeprecationTime();
			String workflowType = isWorkflowAdd ? "create" : "edit";
			bannerMessagekey = popupTitleKey = popupDescKey = "";

			if (connector.getDeprecationType() == ZCConnector.DeprecationType.HARD_DEPRECATION && connector.hasReplacementConnector()) {
				bannerMessagekey = "zc.paymentworkflow.stickybanner.hard.deprecated.replacement.message";
				popupTitleKey = "zc.paymentworkflow.deprecatedpopup.hard.title";
				popupDescKey = "zc.paymentworkflow." + workflowType + ".deprecatedpopup.hard.desc";
			} else if (connector.getDeprecationType() == ZCConnector.DeprecationType.HARD_DEPRECATION && !connector.hasReplacementConnector()) {
				bannerMessagekey = "zc.paymentworkflow.stickybanner.hard.deprecated.message";
				popupTitleKey = "zc.paymentworkflow.deprecatedpopup.hard.title";
				popupDescKey = "zc.paymentworkflow." + workflowType + ".deprecatedpopup.retired.desc";
			} else if (connector.getDeprecationType() == ZCConnector.DeprecationType.SOFT_DEPRECATION) {
				bannerMessagekey = connector.hasReplacementConnector() ? "zc.paymentworkflow.stickybanner.soft.deprecated.replacement.message"
						: "zc.paymentworkflow.stickybanner.soft.deprecated.message";
			}

			// getString throws when display_name is absent, unlike the opt reads above.
			String connectionDisplayName = deprecatedGatewayJson.getString("display_name");
			String deprecationBannerMessage = PopulationUtil.getBuilderMessage(bannerMessagekey, new String[] { displayName, connectionDisplayName, deprecationTime },
					IAMUtil.getCurrentRequest().getLocale());
			String deprecationPopupTitle = PopulationUtil.getBuilderMessage(popupTitleKey, new String[] { displayName, connectionDisplayName, deprecationTime },
					IAMUtil.getCurrentRequest().getLocale());
			String deprecationPopupDesc = PopulationUtil.getBuilderMessage(popupDescKey, new String[] { displayName, connectionDisplayName, deprecationTime },
					IAMUtil.getCurrentRequest().getLocale());

			deprecationInfo.put("deprecation_banner_message", deprecationBannerMessage);
			deprecationInfo.put("deprecation_popup_title", deprecationPopupTitle);
			deprecationInfo.put("deprecation_popup_desc", deprecationPopupDesc);
			deprecationInfo.put("connection_link_name", deprecatedGatewayJson.opt("link_name"));
			deprecationInfo.put("connector_link_name", connector.getLinkName());
			deprecationInfo.put("has_replacement", connector.hasReplacementConnector());
		}

		return deprecationInfo;
	}

	/**
	 * Selects only the id and page-id columns. The returned DataObject may hold no Payment_Config
	 * row, which populatePaymentPageId checks for.
	 */
	private static DataObject getPaymentConfigObj(Long paymentConfigId) throws DataAccessException {
		SelectQuery paymentConfigQuery = new SelectQueryImpl(new Table("Payment_Config"));
		paymentConfigQuery.addSelectColumn(new Column("Payment_Config", "PAYMENT_CONFIG_ID"));
		paymentConfigQuery.addSelectColumn(new Column("Payment_Config", "CHECKOUT_PAYMENT_PAGE_ID"));
		paymentConfigQuery.setCriteria(ZCCriteria.get(new Column("Payment_Config", "PAYMENT_CONFIG_ID"), paymentConfigId, 0));
		DataObject paymentConfigObj = ZohoCreatorUtil.getPersistence().get(paymentConfigQuery);
		return paymentConfigObj;
	}

	/**
	 * Payments count as restricted when the checkout service is disabled or the app uses hybrid
	 * deployment.
	 */
	public static boolean isPaymentsRestricted(Long applicationId) throws Exception {
		return !SystemIntegrationUtil.isSystemServiceEnabled(Connections.SystemService.ZOHOCHECKOUT)
				|| HDUtil.isAppHybridDeploymentEnabled(new Long[] { applicationId });
	}
	
	/**
	 * Sets PAYMENT_CONNECTION_ID on every Payment_Config row whose workflow belongs to the app,
	 * reached by joining on WORKFLOW_ID. It does nothing if either argument is null.
	 */
	public static void updatePaymentWfConnectionId(Long appId, Long checkoutConnectionId) throws Exception {
		if (appId != null && checkoutConnectionId != null) {
			UpdateQuery updateQuery = new UpdateQueryImpl("Payment_Config");
			updateQuery.addJoin(new Join("Payment_Config", "App_Workflows", new String[] { "WORKFLOW_ID" },
					new String[] { "WORKFLOW_ID" }, 2));
			Criteria criteria = ZCCriteria.get(new Column("App_Workflows", "APPLICATION_ID"), appId, 0);
			updateQuery.setCriteria(criteria);
			updateQuery.setUpdateColumn("PAYMENT_CONNECTION_ID", checkoutConnectionId);
			ZohoCreatorUtil.getPersistence().update(updateQuery);
		}
	}

	/**
	 * Deletes the app's Application_Connection rows filtered by the given connection ids. An empty
	 * list does nothing, and a null list throws.
	 */
	public static void dropOtherPaymentConnectionRows(Long applicationId, List<Long> paymentConnectionIds) throws Exception {
		if (applicationId != null && paymentConnectionIds.size() > 0) {
			DeleteQuery deleteQuery = new DeleteQueryImpl("Application_Connection");
			Criteria criteria = ZCCriteria.get(new Column("Application_Connection", "APPLICATION_ID"), applicationId, 0);
			criteria = criteria
					.and(ZCCriteria.get(new Column("Application_Connection", "CONNENCTION_ID"), paymentConnectionIds.toArray(), 8));
			deleteQuery.setCriteria(criteria);
			ZohoCreatorUtil.getPersistence().delete(deleteQuery);
		}
	}

	/**
	 * Neither update is filtered by application. The first sets STATUS 0 on every App_Workflows
	 * row of TYPE 7. The second clears the page id on every Payment_Config row, so a later
	 * populatePaymentPageId call creates a new page instead of updating one.
	 */
	public static void doPaymentWfHandlingOnSysIntegRemove() throws DataAccessException {
		UpdateQuery updateQuery = new UpdateQueryImpl("App_Workflows");
		Criteria criteria = ZCCriteria.get(new Column("App_Workflows", "TYPE"), Integer.valueOf(7), 0);
		updateQuery.setCriteria(criteria);
		updateQuery.setUpdateColumn("STATUS", 0);
		ZohoCreatorUtil.getPersistence().update(updateQuery);
		
		UpdateQuery paymentUpdateQuery = new UpdateQueryImpl("Payment_Config");
		paymentUpdateQuery.setUpdateColumn("CHECKOUT_PAYMENT_PAGE_ID", null);
		ZohoCreatorUtil.getPersistence().update(paymentUpdateQuery);
	}
}
