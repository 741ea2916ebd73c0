/*
 * Handles the return from a hosted payment page. It loads the callback details saved for the
 * session under the current scope and finds the form's initiated payment-history row joined to the
 * record. The creator bean then checks and updates the transaction status, and the payment
 * workflow runs when that status is 1 or 2. When a matching row is found, the JSON response
 * carries the workflow responses and the redirect URL; otherwise it is an empty object.
 */
package com.zoho.creator.zcapi;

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
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.instance.ZCForm;
import com.zoho.creator.zcapi.v2.actions.ApiActionBean;

import java.io.OutputStream;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.JSONObject;

public class PaymentAction extends ApiActionBean {
	private static Logger logger=Logger.getLogger(PaymentAction.class.getName());
	
	public void handlePaymentCallBack() throws Exception {
		JSONObject respObj = new JSONObject();
		String encryptedHostedPageId = request.getParameter("hostedpageid");
		String sessionId = request.getParameter("sessionid");
		CassandraOperations cassandraOPObj = CassandraOperations.getInstance();
		// Callback data is keyed by the current request's scope id and the sessionid parameter.
		// Each value below is read only if its key is present, so a missing key leaves the
		// matching local null.
		Map<String, Object> paymentMap = cassandraOPObj.getPaymentCallbackMap(((Variables) AuthUtil.variables.get()).getScope().getScopeId(), sessionId);
		Long pmtConfigId = paymentMap.containsKey("payment_config_id") ? (Long)paymentMap.get("payment_config_id") : null;
		Long recLinkId = paymentMap.containsKey("record_id") ? (Long)paymentMap.get("record_id") : null;
		Long formId = paymentMap.containsKey("form_id") ? (Long)paymentMap.get("form_id") : null;
		String redirectUrl = paymentMap.containsKey("redirect_url") ? (String)paymentMap.get("redirect_url") : null;
		logger.log(Level.SEVERE, "ZOHOCHECKOUT PAYMENT CALLBACK ::: HOSTED PAGE ID "+encryptedHostedPageId);
		logger.log(Level.SEVERE, "ZOHOCHECKOUT PAYMENT CALLBACK ::: PMT CONFIG ID "+ pmtConfigId +" ::: REC LINK ID ::: "+recLinkId);
		// Without both a form id and a record link id, nothing is queried and the response is just
		// {}.
		if(formId != null && recLinkId != null) {
			ZCForm form = (ZCForm) (Object) MetaManagerBeanImpl.getInstance().getForm(formId);
			String phTableName = form.getPaymentHistoryTable();
			String tTableName = form.getTableName();
			// The query selects both primary keys from the form's payment-history table joined to
			// its main table on equal primary keys. It is filtered to the given record link id and
			// to history rows still in the INITIATED status.
			SelectQuery phTableQuery = new SelectQueryImpl(new Table(phTableName));
			phTableQuery.addSelectColumn(new Column(phTableName, phTableName+"_PK"));
			phTableQuery.addSelectColumn(new Column(tTableName, tTableName+"_PK"));
			Criteria criteria = ZCCriteria.get(new Column(tTableName, "RECORD_LINK_ID"), recLinkId, 0);
			criteria = criteria.and(ZCCriteria.get(new Column(phTableName, "STATUS"), PaymentConstants.HostedPageStatusVsDisplayStatus.INITIATED.getKey(), 0));
			phTableQuery.setCriteria(criteria);
			phTableQuery.addJoin(new Join(phTableName, tTableName, new String[] {phTableName+"_PK"}, new String[] {tTableName+"_PK"}, 2));
			DataObject phTableObj = ZohoCreatorUtil.getPersistence().get(phTableQuery);
			// Only the row returned by getRow is processed. When it is null, the response gets no
			// redirect URL.
			Row phTableRow = phTableObj.getRow(phTableName);
			if(phTableRow != null) {
				Long phTablePK = (Long)phTableRow.get(phTableName+"_PK");
				ZohoCreatorBean zcBean = (ZohoCreatorBean) BeanUtil.lookup("ZohoCreatorNT");
				// The hosted page id is passed on exactly as received from the request. The
				// returned status decides whether the workflow runs, and only the values 1 and 2
				// trigger it.
				int workflowStatus = zcBean.checkAndUpdateTransactionStatus(phTablePK, formId, pmtConfigId, encryptedHostedPageId);
				if(workflowStatus == 1 || workflowStatus == 2) {
					// The workflow bean is obtained from AppCreatorUtil rather than from the
					// ZohoCreatorNT lookup used for the status check.
					ZohoCreatorBean creatorBean = AppCreatorUtil.getZohoCreatorBean();
					try {
						JSONObject workflowResp = creatorBean.executePaymentWorkflow(phTablePK, formId, pmtConfigId, workflowStatus, null);
						respObj.put("wfRespArray", workflowResp.optJSONArray("wfRespArray"));
					} catch (WorkflowExecutionFailure executionFailure) {
						respObj.put("wfRespArray", executionFailure.getResponseArray());
						logger.log(Level.SEVERE, "Error while executing payment workflow from immediate callback", executionFailure);
					}
				}
				// The redirect URL is added whenever a history row was found, even if no workflow
				// ran or the workflow failed.
				respObj.put("redirectUrl", redirectUrl);
			}
		}
		
		printop(respObj);
	}

	/**
	 * Serialises the JSON object with toString in the platform default charset and closes the
	 * stream afterwards. Write errors are logged, not rethrown, so the callback itself does not
	 * fail at this step.
	 */
	public void printop(Object outResp) {
		try {
			OutputStream outstream;
			outstream = response.getOutputStream();
			response.setContentType("application/json");
			outstream.write(outResp.toString().getBytes());
			outstream.close();
		} catch (Exception e) {
			logger.log(Level.SEVERE, "Error Printing Resp", e);
		}
	}
}
