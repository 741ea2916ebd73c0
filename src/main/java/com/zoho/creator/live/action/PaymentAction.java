/*
 * Serves the payment steps of a form in a live application: notification, the callback page,
 * status polling, the hosted-page callback and the checkout webhook. Most actions take the
 * application and scope from the thread-bound Variables held by AuthUtil and resolve the form from
 * the form link name inherited from Form. The paymentCallBack and handlePaymentCallBack actions
 * both read the payment map stored in Cassandra under the current scope id and the request's
 * sessionId. The webhook instead identifies its scope through a scopeId request parameter and
 * works from the hosted page id in the posted JSON.
 */
package com.zoho.creator.live.action;

import com.adventnet.appcreator.bean.ZohoCreatorBean;
import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.mfw.bean.BeanUtil;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;
import com.zoho.creator.authorization.Variables;
import com.zoho.creator.authorization.util.AuthUtil;
import com.zoho.creator.cassandra.common.CassandraOperations;
import com.zoho.creator.chain.workflow.command.task.WorkflowExecutionFailure;
import com.zoho.creator.edit.util.ZohoCreatorUtil;
import com.zoho.creator.iengine.constants.PaymentConstants;
import com.zoho.creator.live.form.PaymentForm;
import com.zoho.creator.live.util.LiveUtil;
import com.zoho.creator.metaobject.MetaManagerBean;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.metaobject.instance.ZCForm;

import java.io.OutputStream;
import java.io.PrintWriter;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.apache.commons.lang3.StringUtils;
import org.json.JSONObject;

public class PaymentAction extends Form {
	private static final long serialVersionUID = 1652774683128122312L;
	private static Logger logger = Logger.getLogger(PaymentAction.class.getName());
	/**
	 * Forwarded to the payment properties as zc_paymentEnv in notification.
	 */
	private int environment;
	/**
	 * Passed to PaymentForm.callback to shape the callback result.
	 */
	private String returnType;
	/**
	 * Used by PaymentForm.getParameterAsProp when building the notification properties.
	 */
	private String loginUserId;
	/**
	 * First path segment of the poll and action URLs built in callback.
	 */
	private String scopeName;

	public int getEnvironment() {
		return environment;
	}

	public void setEnvironment(int environment) {
		this.environment = environment;
	}

	public String getReturnType() {
		return returnType;
	}

	public void setReturnType(String returnType) {
		this.returnType = returnType;
	}

	public String getLoginUserId() {
		return loginUserId;
	}

	public void setLoginUserId(String loginUserId) {
		this.loginUserId = loginUserId;
	}

	public String getScopeName() {
		return scopeName;
	}

	public void setScopeName(String scopeName) {
		this.scopeName = scopeName;
	}

	/**
	 * Collects the request's payment parameters for the form, adds the environment and record link
	 * id, and hands them to PaymentForm.notify; nothing is written to the response here.
	 */
	public void notification() throws Exception {
		MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
		ZCApplication app = mmb.getApplication(((Variables) AuthUtil.variables.get()).getApplication().getAppId());
		ZCForm form = app.getForm(getFormLinkName());
		request.setAttribute("isPortal", ((Variables) AuthUtil.variables.get()).isCustomerPortal());
		Properties paymentProp = PaymentForm.getParameterAsProp(request, form.getFormId(), getLoginUserId());
		paymentProp.put("zc_paymentEnv", getEnvironment());
		paymentProp.put("zc_recLinkId", getRecLinkId());
		PaymentForm.notify(form, paymentProp);
	}

	public String callback() throws Exception {
		MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
		ZCApplication app = mmb.getApplication(((Variables) AuthUtil.variables.get()).getApplication().getAppId());
		ZCForm form = app.getForm(getFormLinkName());
		Variables variables = (Variables) AuthUtil.variables.get();
		String privatelink = variables.getPrivateKey();
		HashMap<String, Object> paymentCallbackMap = PaymentForm.callback(form, request.getParameter("txn_id"),
				getReturnType(), getRecLinkId());
		// Perma takes precedence over embed: a perma request gives "form-perma" even if it is also
		// embedded, an embed-only request gives "form-embed", anything else gives "form".
		String urlFiller = variables.isPerma() ? "form-perma" : (variables.isEmbed() ? "form-embed" : "form");
		// For scope s1, app a1 and form f1 on a normal request this yields prefix +
		// "/s1/a1/form/f1/payment/poll", and with private key k it gains "?privatelink=k".
		String pollURL = LiveUtil.getServerPrefix(request) + "/" + getScopeName() + "/" + app.getApplicationLinkName()
				+ "/" + urlFiller + "/" + getFormLinkName() + "/payment/poll";// Action Mapping
		if (privatelink != null) {
			pollURL = pollURL + "?privatelink=" + privatelink;
		}
		paymentCallbackMap.put("pollURL", pollURL);
		// A non-external request gets the application root, e.g. "/s1/a1/"; a perma request
		// becomes "/s1/a1/form-perma/f1", with the private key appended as a path segment rather
		// than a query parameter.
		String actionURL = "/" + getScopeName() + "/" + app.getApplicationLinkName() + "/";
		if (variables.isPerma() || variables.isEmbed()) {
			actionURL = "/" + getScopeName() + "/" + app.getApplicationLinkName() + "/" + urlFiller + "/"
					+ getFormLinkName();
			if (privatelink != null) {
				actionURL = actionURL + "/" + privatelink;
			}
		}
		paymentCallbackMap.put("actionURL", actionURL);
		paymentCallbackMap.put("isExternal", variables.isPerma() || variables.isEmbed());
		// The callback result and the rebrand properties for the current scope are both pushed so
		// the "success" view can read them.
		addToValueStack(paymentCallbackMap);
		addToValueStack(LiveUtil.getRebrandProperties(request,
				((Variables) AuthUtil.variables.get()).getScope().getScopeId().toString()));
		return "success";
	}

	public void poll() throws Exception {
		MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
		ZCApplication app = mmb.getApplication(((Variables) AuthUtil.variables.get()).getApplication().getAppId());
		ZCForm form = app.getForm(getFormLinkName());
		// A missing or non-numeric recLinkId throws NumberFormatException before any lookup.
		Long recLinkId = Long.parseLong(request.getParameter("recLinkId"));
		String transactionId = request.getParameter("transactionId");
		JSONObject pollresult = PaymentForm.poll(form, recLinkId, transactionId);
		PrintWriter out = response.getWriter();
		// The poll result is printed as JSON text; no content type is set here.
		out.print(pollresult);
	}
	
	public String paymentCallBack() throws Exception {
		String hostedPageId = request.getParameter("hostedpage_id");
		String sessionId = request.getParameter("sessionId");
		boolean isMobile = false;
		CassandraOperations cassandraOPObj = CassandraOperations.getInstance();
		Map<String, Object> paymentMap = cassandraOPObj
				.getPaymentCallbackMap(((Variables) AuthUtil.variables.get()).getScope().getScopeId(), sessionId);
		// isMobile stays false when the stored map has no is_mobile entry.
		if (paymentMap.containsKey("is_mobile")) {
			isMobile = (Boolean)paymentMap.get("is_mobile");
		}
		logger.log(Level.SEVERE,"PAYMENT CALLBACK CHECKOUT TO CREATOR ::: HOSTED_PAGE_ID {0,e} ::: IS_MOBILE {1}",  new Object[] {hostedPageId, isMobile});
		// These values are exposed to the rendered page so it can carry the session and hosted
		// page ids onward.
		addToValueStack("isMobile", isMobile);
		addToValueStack("sessionId", sessionId);
		addToValueStack("hostedpage_id", hostedPageId);
		return "success";
	}
	
	public void handlePaymentCallBack() throws Exception {
		response.setContentType(ZohoCreatorUtil.ResponseContentTypes.APPLICATION_JSON_UTF8);
		PrintWriter out = response.getWriter();
		JSONObject respObj = new JSONObject();
		String encryptedHostedPageId = request.getParameter("hostedpage_id");
		String sessionId = request.getParameter("sessionId");
		CassandraOperations cassandraOPObj = CassandraOperations.getInstance();
		Map<String, Object> paymentMap = cassandraOPObj
				.getPaymentCallbackMap(((Variables) AuthUtil.variables.get()).getScope().getScopeId(), sessionId);
		// Each value falls back to null when its key is absent from the stored map.
		Long pmtConfigId = paymentMap.containsKey("payment_config_id") ? (Long) paymentMap.get("payment_config_id")
				: null;
		Long recLinkId = paymentMap.containsKey("record_id") ? (Long) paymentMap.get("record_id") : null;
		Long formId = paymentMap.containsKey("form_id") ? (Long) paymentMap.get("form_id") : null;
		String redirectUrl = paymentMap.containsKey("redirect_url") ? (String) paymentMap.get("redirect_url") : null;

		logger.log(Level.SEVERE, "ZOHOCHECKOUT PAYMENT CALLBACK ::: ENCRYPTED HOSTED PAGE ID " + encryptedHostedPageId);
		logger.log(Level.SEVERE, "ZOHOCHECKOUT PAYMENT CALLBACK ::: PMT CONFIG ID " + pmtConfigId
				+ " ::: REC LINK ID ::: " + recLinkId);

		// Without a form id or record id the response is just "{}".
		if (formId != null && recLinkId != null) {
			ZCForm form = (ZCForm) MetaManagerBeanImpl.getInstance().getForm(formId);
			String phTableName = form.getPaymentHistoryTable();
			String tTableName = form.getTableName();
			// Selects the payment history key and the form record key, joined on equal primary
			// keys, for the given record link id whose payment status is still INITIATED.
			SelectQuery phTableQuery = new SelectQueryImpl(new Table(phTableName));
			phTableQuery.addSelectColumn(new Column(phTableName, phTableName + "_PK"));
			phTableQuery.addSelectColumn(new Column(tTableName, tTableName + "_PK"));
			Criteria criteria = ZCCriteria.get(new Column(tTableName, "RECORD_LINK_ID"), recLinkId, 0);
			criteria = criteria.and(ZCCriteria.get(new Column(phTableName, "STATUS"),
					PaymentConstants.HostedPageStatusVsDisplayStatus.INITIATED.getKey(), 0));
			phTableQuery.setCriteria(criteria);
			phTableQuery.addJoin(new Join(phTableName, tTableName, new String[] { phTableName + "_PK" },
					new String[] { tTableName + "_PK" }, 2));
			DataObject phTableObj = ZohoCreatorUtil.getPersistence().get(phTableQuery);
			Row phTableRow = phTableObj.getRow(phTableName);
			// When no initiated payment matches, the row is null and the response stays empty,
			// with no redirectUrl.
			if (phTableRow != null) {
				Long phTablePK = (Long) phTableRow.get(phTableName + "_PK");
				ZohoCreatorBean zcBean = (ZohoCreatorBean) BeanUtil.lookup("ZohoCreatorNT");
				// The returned status decides whether workflows run: only 1 and 2 trigger them,
				// and the same value is passed on to executePaymentWorkflow.
				int workflowStatus = zcBean.checkAndUpdateTransactionStatus(phTablePK, formId, pmtConfigId,
						encryptedHostedPageId);
				if (workflowStatus == 1 || workflowStatus == 2) {

					ZohoCreatorBean creatorBean = AppCreatorUtil.getZohoCreatorBean();
					JSONObject workflowResp = new JSONObject();
					// A WorkflowExecutionFailure still yields its response array to the client and
					// is logged; any other exception propagates out of this method.
					try {
						workflowResp = creatorBean.executePaymentWorkflow(phTablePK, formId, pmtConfigId, workflowStatus,
								null);
						respObj.put("wfRespArray", workflowResp.optJSONArray("wfRespArray"));
					} catch (WorkflowExecutionFailure executionFailure) {
						respObj.put("wfRespArray", executionFailure.getResponseArray());
						logger.log(Level.SEVERE, "Error while executing payment workflow from immediate callback",
								executionFailure);
					}
					logger.log(Level.SEVERE, "PAYMENT WORKFLOW EXECUTED FROM IMMEDIATE CALLBACK");

				}
				// Set whether or not workflows ran; if the map had no redirect_url, the null value
				// leaves the key out of the JSON object.
				respObj.put("redirectUrl", redirectUrl);
			}
		}
		out.print(respObj);

	}

	public void handleCheckoutWebhook() throws Exception {
		JSONObject respObj = new JSONObject();
		String userAgent = request.getHeader("User-Agent");
		String scopeId = request.getParameter("scopeId");
		String jsonStr = request.getParameter("JSONString");
		// Without JSONString the response carries an ERROR message; getString throws if the parsed
		// JSON has no "payment" string.
		if (jsonStr != null) {
			JSONObject jsonObject = new JSONObject(jsonStr);
			JSONObject paymentObj = new JSONObject(jsonObject.getString("payment"));
			if (paymentObj != null) {
				// optLong returns 0 when form_id is missing, so 0 is treated as absent in the
				// check below.
				Long checkoutFormId = paymentObj.optLong("form_id");
				String paymentMode = paymentObj.optString("payment_mode");
				JSONObject invoiceJson = paymentObj.optJSONObject("invoice");
				// A payment with no invoice object leaves respObj empty, so "{}" is returned.
				if (invoiceJson != null) {
					String decryptedHostedPageId = invoiceJson.optString("hosted_page_id");
					if (StringUtils.isNotEmpty(decryptedHostedPageId) && checkoutFormId != 0L) {
						// The bean is obtained for the scope named in the request parameter, not
						// from the thread-bound Variables.
						ZohoCreatorBean creatorSTBean = AppCreatorUtil.getZohoCreatorBeanST(scopeId);
						respObj = creatorSTBean.handleCheckoutWebhook(userAgent, scopeId, decryptedHostedPageId,
								checkoutFormId, paymentMode);
					} else {
						respObj.put("ERROR", "Invalid hosted page id or payment page id");
					}
				}
			}
		} else {
			respObj.put("ERROR", "Payment data not found");
		}
		OutputStream outstream = response.getOutputStream();
		response.setContentType("application/json");
		// getBytes() encodes with the platform default charset; the stream is closed after this
		// single write.
		outstream.write(respObj.toString().getBytes());
		outstream.close();

	}
}
