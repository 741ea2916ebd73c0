package com.zoho.creator.deluge.validate;

import com.zoho.creator.approval.ApprovalBuilderForm;
import com.zoho.creator.approval.ApprovalBuilderStep;
import com.zoho.creator.bean.workflow.AppWorkflowBean;
import com.zoho.creator.deluge.syntaxes.AppSyntax;
import com.zoho.creator.edit.form.bean.FormBean;
import com.zoho.creator.edit.form.bean.PaymentBean;
import com.zoho.creator.edit.util.Fields;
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

	/**
	 * Strips one pair of quotes, and only when both ends are quotes: "\"ab\"" gives ab, while a
	 * lone quote or "\"ab" is returned unchanged. A null text throws.
	 */
	public static String trimDoubleQuotes(String text) {
		int textLength = text.length();
		if(textLength < 2) {
			return(text);
		}
		if(text.charAt(0) == '"' && text.charAt(textLength - 1) == '"') {
			return(text.substring(1, textLength - 1));
		}
		return(text);
	}
	
	/**
	 * Parsing the rule syntax tree and build the Rule bean
	 * .
	 * @param ruleTree
	 * @param formBean 
	 * @return RuleBuilderForm
	 */
	public static RuleBuilderForm getRuleBuilderForm(CommonTree ruleTree, FormBean formBean) throws Exception {
		RuleBuilderForm ruleBuilderForm = new RuleBuilderForm();
		String executeon = null;
	
		ruleBuilderForm.setLinkName(removeQuotesAndEscapeChars(ruleTree.getText()));
		ruleBuilderForm.setName(removeQuotesAndEscapeChars((ruleTree.getFirstChildWithType(110).getChild(0).getText())));
	
		if (ruleTree.getFirstChildWithType(544) != null) {
			ruleBuilderForm.setDescription(StringEscapeUtils.unescapeJava(removeQuotes(((CommonTree) ruleTree.getFirstChildWithType(544).getChild(0)).getText())));
		}
		
		if (ruleTree.getFirstChildWithType(341) != null) {
			ruleBuilderForm.setCriteriaTree((CommonTree) ruleTree.getFirstChildWithType(341).getChild(0));
		}
	
		executeon = ruleTree.getFirstChildWithType(342).getChild(0).getText();
		// Anything other than add or update, in any case, maps to "3", so an unknown keyword is
		// not rejected here.
		executeon = (executeon.equalsIgnoreCase("add")) ? "1" : (executeon.equalsIgnoreCase("update")) ? "2" : "3";
		ruleBuilderForm.setExecuteon(executeon);
	
		CommonTree tasksTree = (CommonTree) ruleTree.getFirstChildWithType(200);
		String tasks = "";
		for (int i = 0; i < tasksTree.getChildCount(); i++) {
			// Child texts are joined with commas, so children a, b, c give "a,b,c"; with no
			// children the result is the empty string.
			tasks = (i == 0) ? tasksTree.getChild(i).getText() : tasks + "," + tasksTree.getChild(i).getText();
		}
		ruleBuilderForm.setTasks(tasks);
	
		if (ruleTree.getFirstChildWithType(362) != null) {
			// Status is left at the bean's default when the node is absent; any value other than
			// enable sets it to false.
			ruleBuilderForm.setStatus(((CommonTree) ruleTree.getFirstChildWithType(362).getChild(0)).getText()
					.equalsIgnoreCase("enable") ? true : false);
		}
	
		return ruleBuilderForm;
	}
	
	public static RuleBuilderForm getGroupBuilderForm(CommonTree groupTree, FormBean formBean,AppWorkflowBean appWorkflowInstance) throws Exception {
		
		RuleBuilderForm ruleBuilderForm = new RuleBuilderForm();
		ruleBuilderForm.setLinkName(removeQuotesAndEscapeChars(((CommonTree)groupTree.getChild(0)).getText()));
		// Children of other types are ignored. If several name nodes appear, the last one wins.
		for(Object eachChildObj : groupTree.getChildren()){
			CommonTree eachChildTree = (CommonTree) eachChildObj;
			if(eachChildTree.getType() == 110){
				ruleBuilderForm.setName(removeQuotesAndEscapeChars(eachChildTree.getChild(0).getText()));
			}else if(eachChildTree.getType() ==  53) {
				for(int eachPropTreeindex = 0;eachPropTreeindex <eachChildTree.getChildCount();eachPropTreeindex++) {
					CommonTree eachPropTree = (CommonTree)eachChildTree.getChild(eachPropTreeindex);
					HashMap<String, Object> attribute = AppSyntax.convertAttributeTree(eachPropTree);
					// An attribute without a LABEL entry throws here; only the condition attribute
					// is kept and the others are skipped.
					String contentLabel = (String)attribute.get("LABEL");
					if(contentLabel.equals(AppSyntax.APPWORKFLOW.CONDITION.getLabel())) {
						ruleBuilderForm.setCriteriaTree((CommonTree)attribute.get("LABELCONTENT"));
					}

				}
			}else if(eachChildTree.getType() == 592) {
				for(Object eachActionsObj : eachChildTree.getChildren()) {
					CommonTree eacActionTree = (CommonTree) eachActionsObj;
					// Actions are appended in tree order.
					TaskBuilderForm actionInstance = getTaskBuilderForm(eacActionTree, formBean, appWorkflowInstance);
					ruleBuilderForm.addToActionList(actionInstance);
				}
			}
		}
		return ruleBuilderForm;
	}
	
	/**
	 * Parsing the Approval Syntax tree and build the Approval Builder bean
	 * 
	 * @param approvalTree
	 * @param formBean
	 * @return ApprovalBuilderForm
	 */
	public static ApprovalBuilderForm getApprovalBuilderForm(CommonTree approvalTree, FormBean formBean) {
		ApprovalBuilderForm approvalBuilderForm = new ApprovalBuilderForm();

		approvalBuilderForm.setLinkName(removeQuotesAndEscapeChars(approvalTree.getText()));
		
		approvalBuilderForm.setName(removeQuotesAndEscapeChars(approvalTree.getFirstChildWithType(110).getChild(0).getText()));

		// Only the exact, case-sensitive text "inactive" disables the approval. This status node
		// is required, unlike in the rule form.
		approvalBuilderForm.setApprovalStatus("inactive".equals(removeQuotesAndEscapeChars(approvalTree.getFirstChildWithType(362).getChild(0).getText())) ? Boolean.FALSE : Boolean.TRUE);

		if (approvalTree.getFirstChildWithType(341) != null) {
			approvalBuilderForm.setCriteriaTree((CommonTree) approvalTree.getFirstChildWithType(341).getChild(0));
		}
		
		// Only the presence of this node matters; its content is never read.
		if (approvalTree.getFirstChildWithType(381) != null) {
			approvalBuilderForm.setRecordStatu(Fields.RECORD_STATUS.LOCK_CONST.ADMIN_ONLY.getIntValue());
		} else {
			approvalBuilderForm.setRecordStatu(Fields.RECORD_STATUS.LOCK_CONST.UNLOCKED.getIntValue());
		}

		if (approvalTree.getFirstChildWithType(383) != null) {
			approvalBuilderForm.setRecall_BName(approvalTree.getFirstChildWithType(383).getChild(0).getText());
		}

		CommonTree approvalStepsTree = (CommonTree) approvalTree.getFirstChildWithType(203);
		List<ApprovalBuilderStep> apStepList = new ArrayList<ApprovalBuilderStep>();
		for (int i = 0; i < approvalStepsTree.getChildCount(); i++) {
			CommonTree approvalStepTree = (CommonTree) approvalStepsTree.getChild(i);
			ApprovalBuilderStep tempStep = new ApprovalBuilderStep(approvalStepTree);
			apStepList.add(tempStep);
		}
		approvalBuilderForm.setApprovalStep(apStepList);
		return approvalBuilderForm;
	}
	
	private PaymentBean validatePaymentConfig(CommonTree paymentTree, FormBean frmBean) throws Exception {
		PaymentBean payBean = new PaymentBean();
		int enableType  = paymentTree.getChild(0).getType();

		boolean isEnable = false;
		// The account check takes priority: on those accounts payment is never enabled, whatever
		// the first child says.
		if(ZohoCreatorUtil.isAccountCreator5() ){
			isEnable = false;
		}else{
			isEnable = (enableType == 617 ? true : false);
		}		
		payBean.setEnable(isEnable);
		payBean.setFormBean(frmBean);

		CommonTree attrTree = (CommonTree) paymentTree.getFirstChildWithType(53);

		// When an attribute type repeats, the later value overwrites the earlier one.
		for (int attrInd = 0; attrInd < attrTree.getChildCount(); attrInd++) {
			CommonTree eachAttr = (CommonTree) attrTree.getChild(attrInd);

			int attrType = eachAttr.getType();
			String attrValue = eachAttr.getChild(0).getText();

			if (attrType == 582) {
				// Only the payment type is lower-cased before lookup; the environment and currency
				// values are passed as written.
				attrValue = attrValue.toLowerCase();
				payBean.setPaymentType(PaymentsUtil.getPaymentType(attrValue));
			}
			else if (attrType == 537) {
				payBean.setPayPalEmailID(removeQuotes(attrValue));
			}
			else if (attrType == 538) {
				payBean.setEnvironement(PaymentsUtil.getEnvironmentInt(attrValue));
			}
			else if (attrType == 497) {
				ZCDBFormField.CurrencyTypes cur = ZCDBFormField.CurrencyTypes.fromScriptValue(attrValue);
				payBean.setCurrency(cur.getIntValue().toString());
			}
			else if (attrType == 540) {
				boolean isPaymentAddr = false;
				// Only "yes", in any case, turns on the shipping address; every other value turns
				// it off.
				if (attrValue.toLowerCase().equals("yes")) {
					isPaymentAddr = true;
				}
				payBean.setNeedShippingAddr(isPaymentAddr);
			}
			else if (attrType == 541) {
				payBean.setLangunage(attrValue);
			}
			else if (attrType == 542) {
				// the recurring value is a count whose child names the period unit
				CommonTree recPeriodTree = (CommonTree) eachAttr.getChild(0);
				int recTime = Integer.valueOf(recPeriodTree.getText());
				// The count and the unit's first letter, upper-cased, make the duration: a count
				// of 3 with unit "months" gives "3-M". A non-numeric count throws
				// NumberFormatException.
				String recPeriod = recPeriodTree.getChild(0).getText().toUpperCase().substring(0, 1);
				String recurring = recTime + "-" + recPeriod;
				payBean.setRecurring(Boolean.TRUE);
				payBean.setRecurringDuration(recurring);
			}
			else if (attrType == 543) {
				payBean.setAmtLabelName(attrValue);
			}
			else if (attrType == 544) {
				payBean.setItemLabelName(attrValue);
			}
			else if (attrType == 545) {
				payBean.setQuantityLabelName(attrValue);
			}
		}
		
		return payBean;
	}
}
