/*
 * Turns the current payment log entry into HTML-encoded display lines for the short detail view
 * and the full view, and picks the header to show. Blank fields are left out. Successful payments
 * list the form, workflow, customer email and amount. A failure in the SEND_MAIL subcategory
 * instead shows an email-notification error header and the log message.
 */
package com.zoho.creator.operation.applog;

import com.adventnet.iam.xss.IAMEncoder;

import org.apache.commons.lang3.StringUtils;
import org.json.JSONArray;
import org.json.JSONObject;

public class PaymentLogs extends AppLogs {

	@Override
	protected JSONArray getLogDetail() throws Exception {
		JSONArray detailArray = new JSONArray();
		String error = getCurrentLogObj().optString("Error Message");
		String paymentForm = getCurrentLogObj().optString("Payment Form");
		String paymentWorkflow = getCurrentLogObj().optString("Payment Workflow");
		if(StringUtils.isNotBlank(paymentForm)){
			detailArray.put(IAMEncoder.encodeHTML(paymentForm));
		}
		if(StringUtils.isNotBlank(paymentWorkflow)){
			detailArray.put(IAMEncoder.encodeHTML(paymentWorkflow));
		}
		if(StringUtils.isNotBlank(error)){
			detailArray.put("Error Message : "+IAMEncoder.encodeHTML(error));
		}
		return detailArray;
	}

	@Override
	protected JSONObject getFullLog() throws Exception {
		JSONObject fullLogObj = new JSONObject();
		JSONArray fullLogArray = new JSONArray();
		// Compared case-sensitively here, while getHeaderMsg ignores case, so a status of
		// "Success" gets the success header but an empty full log.
		if("success".equals(getLogStatus())){
			String paymentForm = getCurrentLogObj().optString("Payment Form");
			String paymentWorkflow = getCurrentLogObj().optString("Payment Workflow");
			String customerEmail = getCurrentLogObj().optString("Customer Email");
			String amount = getCurrentLogObj().optString("Amount");
			if(StringUtils.isNotBlank(paymentForm)){
				fullLogArray.put("Payment Form : "+IAMEncoder.encodeHTML(paymentForm));
			}
			if(StringUtils.isNotBlank(paymentWorkflow)){
				fullLogArray.put("Payment Workflow : "+IAMEncoder.encodeHTML(paymentWorkflow));
			}
			if(StringUtils.isNotBlank(customerEmail)){
				fullLogArray.put("Customer Email : "+IAMEncoder.encodeHTML(customerEmail));
			}
			if(StringUtils.isNotBlank(amount)){
				fullLogArray.put("Amount : "+IAMEncoder.encodeHTML(amount));
			}
		}else if(getCurrentLogObj().optString("logSubcategory").equals("SEND_MAIL")){
			String headerMsg = "Error in executing <b>Send email notification</b> action";
			// The header is stored before getHeaderMsg reads getFailureHeader for the same
			// subcategory.
			setFailureHeader(headerMsg);
			fullLogArray.put(headerMsg);
			// isNull is true for a missing key as well as a JSON null, so no empty message line is
			// added.
			if(!getCurrentLogObj().isNull("logMessage")){
				fullLogArray.put(replaceBoldTag(getCurrentLogObj().optString("logMessage")));
			}
		}
		fullLogObj.put("full_log", fullLogArray);
		return fullLogObj;
	}

	@Override
	protected String getHeaderMsg() {
		// Stays empty for failures outside SEND_MAIL.
		String headerMsg = "";
		if("success".equalsIgnoreCase(getLogStatus())){
			headerMsg = getSuccessHeader();
		}else if(getCurrentLogObj().optString("logSubcategory").equals("SEND_MAIL")){
			headerMsg = getFailureHeader();
		}
		return headerMsg;
	}

}
