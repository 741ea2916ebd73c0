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
import com.zoho.creator.metaobject.instance.ZCFormField;
import com.zoho.creator.rulebuilder.RuleBuilderForm;
import com.zoho.creator.taskbuilder.TaskBuilderForm;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import org.antlr.runtime.tree.CommonTree;
import org.apache.commons.lang.StringEscapeUtils;

public class ValidateTree{
	
	public static String trimDoubleQuotes(String text){
		int textLength =text.length();
		// The length check keeps a lone `"` from being taken as both the opening and the closing
		// quote. Text without a quote at both ends is returned unchanged, and null text throws.
		if(textLength >= 2 && text.charAt(0) == '"' && text.charAt(textLength-1) == '"'){
			return text.substring(1, textLength-1);
		}
		return text;
	}
	
	// Numeric arguments below are token types of the Deluge parse tree.
	public static  RuleBuilderForm getRuleBuilderForm(CommonTree ruleTree,  FormBean formBean) throws Exception
	{
		RuleBuilderForm ruleBuilderForm = new RuleBuilderForm();
		ruleBuilderForm.setLinkName(removeQuotesAndEscapeChars(ruleTree.getText()));
		// The 109 and 307 children must be present, or this method throws NullPointerException.
		ruleBuilderForm.setName(removeQuotesAndEscapeChars(ruleTree.getFirstChildWithType(109).getChild(0).getText()));
		if(ruleTree.getFirstChildWithType(497) != null)
		{
			ruleBuilderForm.setDescription(StringEscapeUtils.unescapeJava(removeQuotes(((CommonTree)(ruleTree.getFirstChildWithType(497)).getChild(0)).getText())));
		}
		if(ruleTree.getFirstChildWithType(306)!=null){
			ruleBuilderForm.setCriteriaTree((CommonTree)ruleTree.getFirstChildWithType(306).getChild(0));
		}
		
		// add -> 1, update -> 2, anything else -> 3
		String executeon = ruleTree.getFirstChildWithType(307).getChild(0).getText();
		executeon = executeon.equalsIgnoreCase("add") ? "1" : executeon.equalsIgnoreCase("update") ? "2" : "3" ;
		
		ruleBuilderForm.setExecuteon(executeon);
		
		CommonTree tasksTree = (CommonTree) ruleTree.getFirstChildWithType(188);
		
		// Task names are joined with commas in tree order. An empty tasks child gives "". The 188
		// child itself must exist.
		String tasks = "";
		for(int i=0;i<tasksTree.getChildCount();i++)
		{
			tasks = i == 0 ? tasksTree.getChild(i).getText() : tasks+"," +tasksTree.getChild(i).getText(); 
		}
		ruleBuilderForm.setTasks(tasks);
		if(ruleTree.getFirstChildWithType(325)!=null) {
			// Status is set only when the 325 child exists. Any text other than "enable", in any
			// case, turns the rule off.
			ruleBuilderForm.setStatus(((CommonTree)ruleTree.getFirstChildWithType(325).getChild(0)).getText().equalsIgnoreCase("enable"));
		}
		return ruleBuilderForm;
	}


	public static RuleBuilderForm getGroupBuilderForm(CommonTree ruleTree, FormBean frmBean, AppWorkflowBean appWorkflowInstance)  throws Exception 
	{
		RuleBuilderForm ruleBuilderForm = new RuleBuilderForm();
		ruleBuilderForm.setLinkName(removeQuotesAndEscapeChars(((CommonTree)ruleTree.getChild(0)).getText()));
		
		// Children are read in tree order, so a later name child overrides an earlier one and
		// actions are added in script order.
		for(Object eachChildObj :ruleTree.getChildren()){
			CommonTree eachChildTree = (CommonTree) eachChildObj;
			
			int childType = eachChildTree.getType();
			
			if(childType == 109){
				ruleBuilderForm.setName(removeQuotesAndEscapeChars(eachChildTree.getChild(0).getText()));
				
			}else if(childType == 52 ){
				for(int eachPropTreeindex = 0; eachPropTreeindex < eachChildTree.getChildCount() ; eachPropTreeindex++){
					CommonTree eachPropTree = (CommonTree)eachChildTree.getChild(eachPropTreeindex);
					
					HashMap<String, Object> attribute =  AppSyntax.convertAttributeTree(eachPropTree);
					String contentLabel = (String) attribute.get("LABEL");
					// Every attribute must carry a LABEL, or equals throws NullPointerException.
					if( contentLabel.equals( AppSyntax.APPWORKFLOW.CONDITION.getLabel() )){
						ruleBuilderForm.setCriteriaTree((CommonTree)attribute.get("LABELCONTENT"));
					}
				}
			}else if(childType == 545){
				for (Object eachActionsObj: eachChildTree.getChildren()){
					CommonTree eacActionTree = (CommonTree)eachActionsObj;
					
					TaskBuilderForm actionInstance = getTaskBuilderForm(eacActionTree, frmBean,appWorkflowInstance);
					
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
		approvalBuilderForm.setName(removeQuotesAndEscapeChars(approvalTree.getFirstChildWithType(109).getChild(0).getText()));
		// Only the exact, case-sensitive value "inactive" disables the approval; any other status
		// text leaves it active. The 325 child is required here, unlike in rule parsing.
		approvalBuilderForm.setApprovalStatus("inactive".equals(removeQuotesAndEscapeChars(approvalTree.getFirstChildWithType(325).getChild(0).getText()))?Boolean.FALSE : Boolean.TRUE);
		if(approvalTree.getFirstChildWithType(306)!=null){
			approvalBuilderForm.setCriteriaTree((CommonTree)approvalTree.getFirstChildWithType(306).getChild(0));
		}
		// Only the presence of the 344 child matters, not its value. Without it the record is left
		// unlocked.
		if(approvalTree.getFirstChildWithType(344)!=null) {
			approvalBuilderForm.setRecordStatu(Fields.RECORD_STATUS.LOCK_CONST.ADMIN_ONLY.getIntValue());
		}else {
			approvalBuilderForm.setRecordStatu(Fields.RECORD_STATUS.LOCK_CONST.UNLOCKED.getIntValue());
		}
		if(approvalTree.getFirstChildWithType(346)!=null) {			
			approvalBuilderForm.setRecall_BName(approvalTree.getFirstChildWithType(346).getChild(0).getText());
		}
		CommonTree approvalStepsTree = (CommonTree) approvalTree.getFirstChildWithType(191);
		List<ApprovalBuilderStep> apStepList = new ArrayList<>();
		for(int i=0;i<approvalStepsTree.getChildCount();i++)
		{
			ApprovalBuilderStep tempStep = new ApprovalBuilderStep((CommonTree) approvalStepsTree.getChild(i));
			apStepList.add(tempStep);
		}
		approvalBuilderForm.setApprovalStep(apStepList);
		
		return approvalBuilderForm;
	}
	
	private PaymentBean validatePaymentConfig(CommonTree paymentTree, FormBean frmBean) throws Exception {
		PaymentBean payBean = new PaymentBean();
		int enableType =  paymentTree.getChild(0).getType();
		// An account for which isAccountCreator5() is true always gets payments disabled, whatever
		// the enable token in the tree says.
		boolean isEnable = ZohoCreatorUtil.isAccountCreator5() ? false : (enableType == 570);
		payBean.setEnable(isEnable);
		payBean.setFormBean(frmBean);
		
		
		CommonTree attrTree = (CommonTree) paymentTree.getFirstChildWithType(52) ;
		for(int attrInd=0;attrInd<attrTree.getChildCount();attrInd++) {
			CommonTree eachAttr = (CommonTree) attrTree.getChild(attrInd);
			int attrType = eachAttr.getType();
			// Every attribute is expected to have at least one child, since its text is read
			// before the type is checked.
			String attrValue = eachAttr.getChild(0).getText();
			
			if(attrType == 535) {
				attrValue =	attrValue.toLowerCase();
				payBean.setPaymentType(PaymentsUtil.getPaymentType(attrValue));
			}else if(attrType == 490) {		
				payBean.setPayPalEmailID(removeQuotes(attrValue));	
			}else if(attrType == 491) {
				payBean.setEnvironement(PaymentsUtil.getEnvironmentInt(attrValue));
			}else if(attrType == 450) {
				ZCFormField.CurrencyTypes curObj = ZCFormField.CurrencyTypes.fromScriptValue(attrValue);
				payBean.setCurrency(curObj.getIntValue().toString());
			}else if(attrType == 493) {
				boolean isNSA = false;
				// Only "yes", in any case, turns the shipping address on. Any other value turns it
				// off.
				if(attrValue.toLowerCase().equals("yes")) {
					isNSA = true;
				}
				payBean.setNeedShippingAddr(isNSA);
			}else if(attrType == 494) {
				payBean.setLangunage(attrValue);
			}else if(attrType == 495) {
				// recurring value is "<count>" with a period child; stored as "<count>-<first letter of period>"
				CommonTree recPeriodTree = (CommonTree) eachAttr.getChild(0);
				// Example: count "3" with period child "month" is stored as "3-M". A non-numeric
				// count throws NumberFormatException, and an empty period text makes substring
				// throw.
				int recTime = Integer.valueOf(recPeriodTree.getText());
				String recPeriod = recPeriodTree.getChild(0).getText().toUpperCase().substring(0,1);
				String recurring = recTime +"-"+ recPeriod;
				payBean.setRecurring(Boolean.TRUE);
				payBean.setRecurringDuration(recurring);
			}else if(attrType == 496) {
				payBean.setAmtLabelName(attrValue);
			}else if(attrType == 497) {
				payBean.setItemLabelName(attrValue);
			}else if(attrType == 498) {
				payBean.setQuantityLabelName(attrValue);
			}
		}
		
		return payBean;	
	}
	
	
	
}
