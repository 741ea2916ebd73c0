package com.zoho.creator.deluge.validate;

import com.zoho.creator.approval.ApprovalBuilderForm;
import com.zoho.creator.approval.ApprovalBuilderStep;
import com.zoho.creator.bean.workflow.AppWorkflowBean;
import com.zoho.creator.deluge.syntaxes.AppSyntax;
import com.zoho.creator.edit.form.bean.FormBean;
import com.zoho.creator.edit.form.bean.PaymentBean;
import com.zoho.creator.edit.util.PaymentsUtil;
import com.zoho.creator.edit.util.ZohoCreatorUtil;
import com.zoho.creator.metaobject.ZCDBFormField;
import com.zoho.creator.rulebuilder.RuleBuilderForm;
import com.zoho.creator.taskbuilder.TaskBuilderForm;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import org.antlr.runtime.tree.CommonTree;
import org.apache.commons.lang.StringEscapeUtils;

public class ValidateTree {

	public static String trimDoubleQuotes(String text) {
		int textLength = text.length();
		// Strips only a matching pair of quotes at both ends, so "\"ab\"" gives "ab" while a lone
		// "\"" or "\"ab" is returned unchanged. A null text throws.
		if ( (textLength >= 2) && (text.charAt(0) == '"') && (text.charAt(textLength-1) == '"')) {
			return text.substring(1, textLength -1);
		}
		else {
			return text;
		}
	}

	public static RuleBuilderForm getRuleBuilderForm(CommonTree ruleTree, FormBean formBean) throws Exception {
		RuleBuilderForm ruleBuilderForm = new RuleBuilderForm();
		ruleBuilderForm.setLinkName(removeQuotesAndEscapeChars(ruleTree.getText()));
		// The type-111 child is mandatory here; without it this line throws a
		// NullPointerException.
		ruleBuilderForm.setName(removeQuotesAndEscapeChars(ruleTree.getFirstChildWithType(111).getChild(0).getText()));
		if (ruleTree.getFirstChildWithType(562) != null) {
			// Quotes are removed first and Java escape sequences are unescaped afterwards.
			ruleBuilderForm.setDescription(StringEscapeUtils.unescapeJava(removeQuotes(((CommonTree)ruleTree.getFirstChildWithType(562).getChild(0)).getText())));
		}
		if (ruleTree.getFirstChildWithType(345) != null) {
			ruleBuilderForm.setCriteriaTree((CommonTree)ruleTree.getFirstChildWithType(345).getChild(0));
		}
		String executeon = ruleTree.getFirstChildWithType(346).getChild(0).getText();
		// Matched case-insensitively: "add" maps to "1", "update" to "2", and any other word, not
		// only a third keyword, falls through to "3".
		executeon = executeon.equalsIgnoreCase("add") ? "1" : (executeon.equalsIgnoreCase("update") ? "2" : "3");
		ruleBuilderForm.setExecuteon(executeon);
		CommonTree tasksTree = (CommonTree) ruleTree.getFirstChildWithType(202);
		String tasks = "";
		for (int i=0; i<tasksTree.getChildCount(); i++) {
			// Joins child texts with commas and no trailing separator, e.g. children A, B, C give
			// "A,B,C"; no children leave the empty string.
			tasks = (i == 0) ? tasksTree.getChild(i).getText() : (tasks + "," + tasksTree.getChild(i).getText());
		}
		ruleBuilderForm.setTasks(tasks);
		if (ruleTree.getFirstChildWithType(366) != null) {
			// Status is set only when the type-366 child exists; "enable" is matched
			// case-insensitively and every other word means false.
			ruleBuilderForm.setStatus((((CommonTree)ruleTree.getFirstChildWithType(366).getChild(0)).getText().equalsIgnoreCase("enable")));
		}
		return ruleBuilderForm;
	}
	
	public static RuleBuilderForm getGroupBuilderForm(CommonTree groupTree, FormBean formBean, AppWorkflowBean appWorkflowInstance) throws Exception {
		RuleBuilderForm ruleBuilderForm;
		ruleBuilderForm = new RuleBuilderForm();
		ruleBuilderForm.setLinkName(removeQuotesAndEscapeChars(((CommonTree) groupTree.getChild(0)).getText()));
		// Children are read in tree order, so a later type-111 child overrides the name and
		// actions are appended in script order.
		for (Object eachChildObj : groupTree.getChildren()) {
			CommonTree eachChildTree = (CommonTree) eachChildObj;
			if(eachChildTree.getType() == 111) {
				ruleBuilderForm.setName(removeQuotesAndEscapeChars(eachChildTree.getChild(0).getText()));
			}
			else if (eachChildTree.getType() == 54) {
				for(int eachPropTreeindex = 0; eachPropTreeindex < eachChildTree.getChildCount(); eachPropTreeindex++) {
					CommonTree eachPropTree = (CommonTree) eachChildTree.getChild(eachPropTreeindex);
					HashMap<String, Object> attribute = AppSyntax.convertAttributeTree(eachPropTree);
					String contentLabel = (String)attribute.get("LABEL");
					if(contentLabel.equals(AppSyntax.APPWORKFLOW.CONDITION.getLabel())) {
						ruleBuilderForm.setCriteriaTree((CommonTree)attribute.get("LABELCONTENT"));
					} 
				}
			}
			else if (eachChildTree.getType() == 610) {
				for(Object eachActionsObj : eachChildTree.getChildren()) {
					CommonTree eacActionTree = (CommonTree) eachActionsObj;
					TaskBuilderForm actionInstance = getTaskBuilderForm(eacActionTree, formBean, appWorkflowInstance);
					ruleBuilderForm.addToActionList(actionInstance);
				}
			}
		}
		return ruleBuilderForm;
	}
	
	public static ApprovalBuilderForm getApprovalBuilderForm(CommonTree approvalTree, FormBean formBean) {
		
		ApprovalBuilderForm approvalBuilderForm = new ApprovalBuilderForm();
		approvalBuilderForm.setLinkName(removeQuotesAndEscapeChars(approvalTree.getText()));
		approvalBuilderForm.setName(removeQuotesAndEscapeChars(approvalTree.getFirstChildWithType(111).getChild(0).getText()));
		// Exact, case-sensitive match: only "inactive" disables the approval; any other value,
		// including "Inactive", counts as active.
		approvalBuilderForm.setApprovalStatus("inactive".equals(removeQuotesAndEscapeChars(approvalTree.getFirstChildWithType(366).getChild(0).getText())) ? Boolean.FALSE : Boolean.TRUE);
		if (approvalTree.getFirstChildWithType(345) != null) {
			approvalBuilderForm.setCriteriaTree((CommonTree)approvalTree.getFirstChildWithType(345).getChild(0));
		}
		if (approvalTree.getFirstChildWithType(387) != null) {
			approvalBuilderForm.setRecall_BName((approvalTree.getFirstChildWithType(387).getChild(0)).getText());
		}
		CommonTree approvalStepsTree = (CommonTree) approvalTree.getFirstChildWithType(205);
		List<ApprovalBuilderStep> apStepList = new ArrayList<ApprovalBuilderStep>();
		// Steps are kept in the order they appear in the script.
		for (int i=0; i<approvalStepsTree.getChildCount(); i++) {
			CommonTree approvalStepTree = (CommonTree) approvalStepsTree.getChild(i);
			ApprovalBuilderStep tempStep =  new ApprovalBuilderStep(approvalStepTree);
			apStepList.add(tempStep);
		}
		approvalBuilderForm.setApprovalStep(apStepList);
		return approvalBuilderForm;
	}
	
	private PaymentBean validatePaymentConfig(CommonTree paymentTree, FormBean frmBean) throws Exception {
		PaymentBean payBean = new PaymentBean();
		int enableType = paymentTree.getChild(0).getType();
		// On this account type payments are always disabled, whatever the script's enable token
		// says.
		boolean isEnable = (ZohoCreatorUtil.isAccountCreator5()) ? false: (enableType == 635) ? true : false;
		payBean.setEnable(isEnable);
		payBean.setFormBean(frmBean);
		CommonTree attrTree = (CommonTree)paymentTree.getFirstChildWithType(54);
		
		for(int attrInd=0;attrInd<attrTree.getChildCount();attrInd++) {
			CommonTree eachAttr = (CommonTree)attrTree.getChild(attrInd);
			int attrType = eachAttr.getType();
			String attrValue = eachAttr.getChild(0).getText();
			if(attrType == 600) {
				attrValue = attrValue.toLowerCase();
				payBean.setPaymentType(PaymentsUtil.getPaymentType(attrValue));
			} else if(attrType == 555) {
				payBean.setPayPalEmailID(removeQuotes(attrValue));
			} else if(attrType == 556) {
				payBean.setEnvironement(PaymentsUtil.getEnvironmentInt(attrValue));
			} else if(attrType == 514) {
				ZCDBFormField.CurrencyTypes cur = ZCDBFormField.CurrencyTypes.fromScriptValue(attrValue);
				payBean.setCurrency(cur.getIntValue().toString());
			} else if(attrType == 558) {
				boolean isPaymentAddr = false;
				// Only "yes", in any case, requests a shipping address; every other value means
				// no.
				if(attrValue.toLowerCase().equals("yes")) {
					isPaymentAddr = true;
				}
				payBean.setNeedShippingAddr(isPaymentAddr);
			} else if(attrType == 559) {
				payBean.setLangunage(attrValue);
			} else if(attrType == 560) {
				// recurring period is written as "<count>-<first letter of unit>"
				CommonTree recPeriodTree = (CommonTree)eachAttr.getChild(0);
				// Integer.valueOf throws on non-numeric text, and the round trip drops leading
				// zeros, so "03" is stored as 3.
				int recTime = Integer.valueOf(recPeriodTree.getText());
				// Keeps only the unit's first letter, upper-cased, e.g. count "3" with unit
				// "months" gives "3-M"; an empty unit text throws.
				String recPeriod = recPeriodTree.getChild(0).getText().toUpperCase().substring(0,1);
				String recurring = recTime+"-"+recPeriod;
				payBean.setRecurring(Boolean.TRUE);
				payBean.setRecurringDuration(recurring);
			} else if(attrType == 561) {
				payBean.setAmtLabelName(attrValue);
			} else if(attrType == 562) {
				payBean.setItemLabelName(attrValue);
			} else if(attrType == 563) {
				payBean.setQuantityLabelName(attrValue);
			}
		}
		
		return payBean;
	}
}
