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

public class ValidateTree
{
	
	public static String trimDoubleQuotes(String text) 
	{
		int textLength = text.length();
		// Only one pair of enclosing quotes is stripped, so "\"ab\"" gives "ab". A single '"'
		// character is returned unchanged.
		if (textLength >= 2 && text.charAt(0) == '"' && text.charAt(textLength - 1) == '"') return text.substring(1, textLength - 1);
		   return text;
		}


	/**
	 * Children of types 110, 343 and 201 must be present. Types 547, 342 and 363 are optional and
	 * leave the form's defaults when absent.
	 */
	public static RuleBuilderForm getRuleBuilderForm(CommonTree ruleTree, FormBean formBean) throws Exception
	{
		RuleBuilderForm ruleBuilderForm = new RuleBuilderForm();
		ruleBuilderForm.setLinkName(ValidateTree.removeQuotesAndEscapeChars(ruleTree.getText()));
		ruleBuilderForm.setName(ValidateTree.removeQuotesAndEscapeChars(ruleTree.getFirstChildWithType(110).getChild(0).getText()));
		if(ruleTree.getFirstChildWithType(547) != null)
		{
			ruleBuilderForm.setDescription(StringEscapeUtils.unescapeJava(ValidateTree.removeQuotes(((CommonTree)ruleTree.getFirstChildWithType(547).getChild(0)).getText())));
		}
		if(ruleTree.getFirstChildWithType(342) != null)
		{
			ruleBuilderForm.setCriteriaTree((CommonTree)ruleTree.getFirstChildWithType(342).getChild(0));
		}
		String executeon = ruleTree.getFirstChildWithType(343).getChild(0).getText();
		// The match is case-insensitive, and anything other than add or update maps to "3". For
		// example "Update" gives "2" and "both" gives "3".
		executeon = executeon.equalsIgnoreCase("add") ? "1" : executeon.equalsIgnoreCase("update") ? "2" : "3";  
		ruleBuilderForm.setExecuteon(executeon);
		CommonTree tasksTree = (CommonTree)ruleTree.getFirstChildWithType(201);
		String tasks = "";
		for(int i=0;i<tasksTree.getChildCount();i++)
		{
			// Task names are joined with commas in tree order, so children a and b give "a,b".
			// With no children the result is "".
			tasks = i == 0 ? tasksTree.getChild(i).getText() : tasks + "," + tasksTree.getChild(i).getText();
		}
		ruleBuilderForm.setTasks(tasks);
		if(ruleTree.getFirstChildWithType(363) != null)
		{
			ruleBuilderForm.setStatus(((CommonTree)ruleTree.getFirstChildWithType(363).getChild(0)).getText().equalsIgnoreCase("enable"));
		}
		return ruleBuilderForm;
	}

	
	public static RuleBuilderForm getGroupBuilderForm(CommonTree groupTree, FormBean formBean, AppWorkflowBean appWorkflowInstance) throws Exception
	{
		RuleBuilderForm ruleBuilderForm = new RuleBuilderForm();
		ruleBuilderForm.setLinkName(removeQuotesAndEscapeChars(((CommonTree) groupTree.getChild(0)).getText()));
		// This loop also visits the first child used for the link name. Children of types other
		// than 110, 53 and 595 are ignored. A later condition attribute replaces an earlier one.
		for (Object eachChildObj : groupTree.getChildren())
		{
			CommonTree eachChildTree = (CommonTree) eachChildObj;
			if(eachChildTree.getType()==110)
				ruleBuilderForm.setName(removeQuotesAndEscapeChars(eachChildTree.getChild(0).getText()));
			else if(eachChildTree.getType()==53)
			{
				
				for (int eachPropTreeindex = 0;eachPropTreeindex < eachChildTree.getChildCount();eachPropTreeindex++)
				{
					CommonTree eachPropTree = (CommonTree) eachChildTree.getChild(eachPropTreeindex);
					HashMap<String, Object> attribute = AppSyntax.convertAttributeTree(eachPropTree);
					 String contentLabel = (String)attribute.get("LABEL");
					 if(contentLabel.equals(AppSyntax.APPWORKFLOW.CONDITION.getLabel()))
					 {
						 ruleBuilderForm.setCriteriaTree((CommonTree)attribute.get("LABELCONTENT"));
					 }
				}
			}
			else if(eachChildTree.getType()==595)
			{
				for (Object eachActionsObj : eachChildTree.getChildren())
				{
					CommonTree eacActionTree = (CommonTree) eachActionsObj;
					TaskBuilderForm actionInstance = getTaskBuilderForm(eacActionTree, formBean, appWorkflowInstance);
					ruleBuilderForm.addToActionList(actionInstance);
				}
			}
		}
		return ruleBuilderForm;
	}
	
	
	public static ApprovalBuilderForm getApprovalBuilderForm(CommonTree approvalTree, FormBean  formBean)
	{
		ApprovalBuilderForm approvalBuilderForm = new ApprovalBuilderForm();
		approvalBuilderForm.setLinkName(ValidateTree.removeQuotesAndEscapeChars(approvalTree.getText()));
		approvalBuilderForm.setName(ValidateTree.removeQuotesAndEscapeChars(approvalTree.getFirstChildWithType(110).getChild(0).getText()));
		// The status is inactive only for the exact, case-sensitive text "inactive" after quote
		// removal. Any other value counts as active.
		approvalBuilderForm.setApprovalStatus("inactive".equals(ValidateTree.removeQuotesAndEscapeChars(approvalTree.getFirstChildWithType(363).getChild(0).getText())) ?false:true);
		if(approvalTree.getFirstChildWithType(342) != null)
			approvalBuilderForm.setCriteriaTree((CommonTree)approvalTree.getFirstChildWithType(342).getChild(0));
		// The presence of a type 382 child, not its content, decides between the admin-only lock
		// and unlocked.
		if(approvalTree.getFirstChildWithType(382) != null)
			approvalBuilderForm.setRecordStatu(Fields.RECORD_STATUS.LOCK_CONST.ADMIN_ONLY.getIntValue());
		else
			approvalBuilderForm.setRecordStatu(Fields.RECORD_STATUS.LOCK_CONST.UNLOCKED.getIntValue());
		//Approval Recall Start
		if(approvalTree.getFirstChildWithType(384) != null)
			approvalBuilderForm.setRecall_BName(approvalTree.getFirstChildWithType(384).getChild(0).getText());
		//Approval Recall End
		
		CommonTree approvalStepsTree = (CommonTree)approvalTree.getFirstChildWithType(204);
		List<ApprovalBuilderStep> apStepList = new ArrayList<>();
		// Steps keep their tree order.
		for(int i=0;i<approvalStepsTree.getChildCount();i++)
		{			
			CommonTree approvalStepTree = (CommonTree)approvalStepsTree.getChild(i);
			ApprovalBuilderStep tempStep = new ApprovalBuilderStep(approvalStepTree);
			apStepList.add(tempStep);			
		}	
		approvalBuilderForm.setApprovalStep(apStepList);
		return approvalBuilderForm;
	}

	private PaymentBean validatePaymentConfig(CommonTree paymentTree,FormBean frmBean) throws Exception {
		PaymentBean payBean = new PaymentBean();
		int enableType = paymentTree.getChild(0).getType();
		// On a Creator5 account payment is always disabled, whatever the first child's type.
		// Otherwise it is enabled only when that type is 620.
		boolean isEnable = ZohoCreatorUtil.isAccountCreator5() ? false : enableType == 620;
		payBean.setEnable(isEnable);
		payBean.setFormBean(frmBean);
		
		CommonTree attrTree = (CommonTree)paymentTree.getFirstChildWithType(53);
		// Unrecognised attribute types are skipped, and a repeated attribute overwrites the
		// earlier value.
		for (int attrInd = 0; attrInd < attrTree.getChildCount(); attrInd++)
		{
			CommonTree eachAttr = (CommonTree) attrTree.getChild(attrInd);
			int attrType = eachAttr.getType();
			String attrValue = eachAttr.getChild(0).getText();
			if(attrType == 585)
			{
				// The type is lowercased before lookup, so the script value's case does not
				// matter.
				attrValue = attrValue.toLowerCase();
				payBean.setPaymentType(PaymentsUtil.getPaymentType(attrValue));
			}
			else if(attrType == 540) 	
			{
				payBean.setPayPalEmailID(removeQuotes(attrValue));
			}
			else if(attrType == 541)
			{
				payBean.setEnvironement(PaymentsUtil.getEnvironmentInt(attrValue));
			}
			else if(attrType == 499) 
			{
				ZCDBFormField.CurrencyTypes cur = ZCDBFormField.CurrencyTypes.fromScriptValue(attrValue);
				payBean.setCurrency(cur.getIntValue().toString());
			}
			else if(attrType == 543) 
			{
				boolean isPaymentAddr = false;
				// Only "yes", in any case, requests a shipping address. Any other value leaves it
				// off.
				if(attrValue.toLowerCase().equals("yes"))
					isPaymentAddr = true;
				payBean.setNeedShippingAddr(isPaymentAddr);
			}
			else if (attrType == 544)
			{
				payBean.setLangunage(attrValue);
			}
			else if(attrType == 545) 
			{
				// recurring period is "<count>-<first letter of unit>", e.g. "3-M"
				CommonTree recPeriodTree = (CommonTree)eachAttr.getChild(0);
				// Non-numeric count text throws NumberFormatException, and empty unit text makes
				// substring throw.
				int recTime = Integer.valueOf(recPeriodTree.getText());
				String recPeriod = recPeriodTree.getChild(0).getText().toUpperCase().substring(0, 1);
				String recurring = recTime + "-" + recPeriod;
				payBean.setRecurring(Boolean.TRUE);
				payBean.setRecurringDuration(recurring);
			}
			else if(attrType == 546) 	
			{
				payBean.setAmtLabelName(attrValue);
			}
			else if(attrType == 547) 	
			{
				payBean.setItemLabelName(attrValue);
			}
			else if(attrType == 548) 	
			{
				payBean.setQuantityLabelName(attrValue);
			}
		}
		return payBean;
	}
}
