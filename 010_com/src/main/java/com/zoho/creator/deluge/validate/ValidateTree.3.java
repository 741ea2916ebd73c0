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

// Converts parsed syntax trees into builder forms for rules, groups, approvals and payments.
// Tree node types are compared against the parser's numeric token types.
public class ValidateTree {

	/**
	 * A lone double quote or an unquoted string comes back unchanged, because the length check
	 * needs at least both quotes. Null text throws.
	 */
	public static String trimDoubleQuotes(String text)
	{
		int textLength = text.length();
		if (textLength >= 2 && text.charAt(0) == '"' && text.charAt(textLength - 1) == '"')
		{
			return text.substring(1, textLength - 1);
		}
		return text;
	}

	public static RuleBuilderForm getRuleBuilderForm(CommonTree ruleTree, FormBean formBean) throws Exception
	{
		RuleBuilderForm ruleBuilderForm = new RuleBuilderForm();
		ruleBuilderForm.setLinkName(removeQuotesAndEscapeChars(ruleTree.getText()));
		// The name (111), execute-on (366) and tasks (202) children are required; if one is
		// missing, getFirstChildWithType returns null and this throws.
		ruleBuilderForm.setName(removeQuotesAndEscapeChars(ruleTree.getFirstChildWithType(111).getChild(0).getText()));
		if (ruleTree.getFirstChildWithType(596)!=null)
		{
			// Quotes are removed before unescaping, so escaped quotes inside the description
			// survive as literal quotes.
			ruleBuilderForm.setDescription(StringEscapeUtils.unescapeJava(removeQuotes(((CommonTree)ruleTree.getFirstChildWithType(596).getChild(0)).getText())));
		}
		if (ruleTree.getFirstChildWithType(365)!=null)
		{
			ruleBuilderForm.setCriteriaTree((CommonTree)ruleTree.getFirstChildWithType(365).getChild(0));
		}
		// "add" -> 1, "update" -> 2, anything else -> 3
		String executeon = ruleTree.getFirstChildWithType(366).getChild(0).getText();
		executeon = executeon.equalsIgnoreCase("add")?"1":(executeon.equalsIgnoreCase("update")?"2":"3");
		ruleBuilderForm.setExecuteon(executeon);
		CommonTree tasksTree=(CommonTree)ruleTree.getFirstChildWithType(202);
		String tasks="";
		// Task names are joined in tree order with commas, for example children a and b give
		// "a,b". No children gives an empty string.
		for(int i = 0;i<tasksTree.getChildCount();i++)
		{
			tasks = i==0?tasksTree.getChild(i).getText():tasks+","+tasksTree.getChild(i).getText();
		}
		ruleBuilderForm.setTasks(tasks);
		if(ruleTree.getFirstChildWithType(391)!=null)
		{
			// Any status value other than "enable", in any case, disables the rule. Without a
			// status child the form's status is left untouched.
			ruleBuilderForm.setStatus(((CommonTree)ruleTree.getFirstChildWithType(391).getChild(0)).getText().equalsIgnoreCase("enable")?true:false);
		}
		return ruleBuilderForm;

	}

	public static RuleBuilderForm getGroupBuilderForm(CommonTree groupTree, FormBean formBean, AppWorkflowBean appWorkflowInstance) throws Exception
	{
		RuleBuilderForm ruleBuilderForm = new RuleBuilderForm();
		
		ruleBuilderForm.setLinkName(removeQuotesAndEscapeChars(((CommonTree)groupTree.getChild(0)).getText()));
		// Children are processed in tree order, so actions are added in script order. A later name
		// or condition overwrites an earlier one.
		for(Object eachChildObj:groupTree.getChildren())
		{
			CommonTree eachChildTree =(CommonTree) eachChildObj;
			if(eachChildTree.getType() == 111)
			{
				ruleBuilderForm.setName(removeQuotesAndEscapeChars(eachChildTree.getChild(0).getText()));
			}
			else if(eachChildTree.getType() == 54)
			{
				for (int eachPropTreeindex =0;eachPropTreeindex < eachChildTree.getChildCount();eachPropTreeindex ++)
				{
					CommonTree eachPropTree = (CommonTree)eachChildTree.getChild(eachPropTreeindex);
					HashMap<String, Object> attribute = AppSyntax.convertAttributeTree(eachPropTree);
					String contentLabel = (String) attribute.get("LABEL");
					if(contentLabel.equals(AppSyntax.APPWORKFLOW.CONDITION.getLabel()))
					{
						ruleBuilderForm.setCriteriaTree((CommonTree)attribute.get("LABELCONTENT"));
					}
				}
			}
			else if(eachChildTree.getType() == 644)
			{
				for(Object eachActionsObj:eachChildTree.getChildren())
				{
					CommonTree eacActionTree = (CommonTree)eachActionsObj;	
					TaskBuilderForm actionInstance = getTaskBuilderForm(eacActionTree, formBean, appWorkflowInstance);
					ruleBuilderForm.addToActionList(actionInstance);
					
				}
			}
		}
		return ruleBuilderForm;
	}

	public static ApprovalBuilderForm getApprovalBuilderForm(CommonTree approvalTree, FormBean formBean)
	{
		ApprovalBuilderForm approvalBuilderForm = new ApprovalBuilderForm();
		approvalBuilderForm.setLinkName(removeQuotesAndEscapeChars(approvalTree.getText()));
		approvalBuilderForm.setName(removeQuotesAndEscapeChars(approvalTree.getFirstChildWithType(111).getChild(0).getText()));
		// Only an exact lowercase "inactive" deactivates the approval; any other value leaves it
		// active. The status child (391) is required.
		approvalBuilderForm.setApprovalStatus(("inactive".equals(removeQuotesAndEscapeChars(approvalTree.getFirstChildWithType(391).getChild(0).getText())))?false:true);
		if (approvalTree.getFirstChildWithType(365)!=null)
		{
			approvalBuilderForm.setCriteriaTree((CommonTree)approvalTree.getFirstChildWithType(365).getChild(0));
		}
		if(approvalTree.getFirstChildWithType(412)!=null)
		{
			approvalBuilderForm.setRecall_BName(approvalTree.getFirstChildWithType(412).getChild(0).getText());
		}	
		CommonTree approvalStepsTree=(CommonTree)approvalTree.getFirstChildWithType(205);
		List<ApprovalBuilderStep> apStepList= new ArrayList<ApprovalBuilderStep>();
		// Steps keep their script order in the list.
		for(int i =0;i<approvalStepsTree.getChildCount();i++)
		{
			CommonTree approvalStepTree=(CommonTree)approvalStepsTree.getChild(i);
			ApprovalBuilderStep tempStep = new ApprovalBuilderStep(approvalStepTree);
			apStepList.add(tempStep);	
		}
		approvalBuilderForm.setApprovalStep(apStepList);
		return approvalBuilderForm;
	}

	private PaymentBean validatePaymentConfig(CommonTree paymentTree, FormBean frmBean)
			throws Exception {
		PaymentBean payBean = new PaymentBean();
		
		// The first child's node type decides enabling; only type 669 enables.
		int enableType = paymentTree.getChild(0).getType();
		
		// Payments are never enabled from script for Creator 5 accounts
		boolean isEnable = ZohoCreatorUtil.isAccountCreator5() ? false: enableType == 669;
		
		payBean.setEnable(isEnable);
		payBean.setFormBean(frmBean);
		// The attribute list (54) is required, and every attribute must have a first child,
		// because its text is read before the type is checked.
		CommonTree attrTree = (CommonTree) paymentTree.getFirstChildWithType(54);
		for(int attrInd = 0; attrInd < attrTree.getChildCount(); attrInd++)
		{
			CommonTree eachAttr = (CommonTree) attrTree.getChild(attrInd);
			int attrType = eachAttr.getType();
			String attrValue = eachAttr.getChild(0).getText();
			
			if(attrType == 634)
			{
				// The payment type name is lowercased before lookup, so matching ignores case.
				attrValue = attrValue.toLowerCase();
				payBean.setPaymentType(PaymentsUtil.getPaymentType(attrValue));
			}
			else if(attrType == 589)
			{
				payBean.setPayPalEmailID(removeQuotes(attrValue));
			}
			else if(attrType == 590)
			{
				payBean.setEnvironement(PaymentsUtil.getEnvironmentInt(attrValue));
			}
			else if(attrType == 548)
			{
				ZCDBFormField.CurrencyTypes cur = ZCDBFormField.CurrencyTypes.fromScriptValue(attrValue);
				payBean.setCurrency(cur.getIntValue().toString());
			}
			else if(attrType == 592)
			{
				boolean isPaymentAddr = false;
				// Only "yes", in any case, turns on the shipping address; everything else turns it
				// off.
				if(attrValue.toLowerCase().equals("yes"))
				{
					isPaymentAddr = true;
				}
				payBean.setNeedShippingAddr(isPaymentAddr);
			}
			else if(attrType == 593)
			{
				payBean.setLangunage(attrValue);
			}
			else if(attrType == 594)
			{
				// e.g. a count node with a period child: "3" + "month" -> "3-M"
				CommonTree recPeriodTree = (CommonTree) eachAttr.getChild(0);
				// A non-numeric count throws NumberFormatException, and an empty period text makes
				// substring throw.
				int recTime = Integer.valueOf(recPeriodTree.getText());
				String recPeriod = recPeriodTree.getChild(0).getText().toUpperCase().substring(0, 1);
				String recurring = recTime+"-"+recPeriod;
				payBean.setRecurring(true);
				payBean.setRecurringDuration(recurring);
			}
			else if(attrType == 595)
			{
				payBean.setAmtLabelName(attrValue);
			}
			else if(attrType == 596)
			{
				payBean.setItemLabelName(attrValue);
			}
			else if(attrType == 597)
			{
				payBean.setQuantityLabelName(attrValue);
			}					
		}
		return payBean;
	}
}
