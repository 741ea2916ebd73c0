package com.zoho.creator.deluge.validate;

import com.zoho.creator.bean.workflow.AppWorkflowBean.AppWorkflowGroupBean;
import com.zoho.creator.bean.workflow.FormWorkflowBean;
import com.zoho.creator.bean.workflow.PaymentWorkflowBean;
import com.zoho.creator.bean.workflow.PaymentWorkflowBean.PaymentFailure;
import com.zoho.creator.bean.workflow.PaymentWorkflowBean.PaymentSuccess;
import com.zoho.creator.deluge.exception.ApplicationException;
import com.zoho.creator.deluge.syntaxes.AppSyntax;
import com.zoho.creator.deluge.syntaxes.AppSyntax.APPWORKFLOW;
import com.zoho.creator.deluge.syntaxes.AppSyntax.BLUEPRINT;
import com.zoho.creator.edit.application.deluge.DelugeAppBean;
import com.zoho.creator.edit.blueprint.bean.BlueprintBean;
import com.zoho.creator.edit.blueprint.bean.SingleTransitionBean;
import com.zoho.creator.edit.form.deluge.DelugeFormBean;
import com.zoho.creator.edit.util.ServiceUtil;
import com.zoho.workengine.parser.symbolTable.SymbolTable;
import java.util.Arrays;
import java.util.HashMap;
import org.antlr.runtime.tree.CommonTree;
import org.json.JSONArray;
import org.json.JSONObject;

public class ValidateTree {

	SymbolTable symTable = null;
	boolean isUpdate = false;
	/**
	 * Copies a parsed transition node into the bean. The before block (257) sets owners,
	 * confirmation, criteria and tooltip. The after block (258) builds a form workflow. The chart
	 * data is required and must carry a path, a from port and a to port.
	 */
	private void convertTransitionTreeIntoObject(CommonTree transitionTree,SingleTransitionBean transition,BlueprintBean blueprintBean) throws Exception {
		String transitionLinkName = removeQuotesAndEscapeChars(transitionTree.getChild(0).getText());
		// Link names must be unique within the blueprint. The check runs before any setter, so a
		// duplicate leaves the transition bean untouched.
		if(blueprintBean.hasTransition(transitionLinkName)) {
			throw new ApplicationException("Transition with same link name already exists - line no : "+(transitionTree.getLine()));
		}
		transition.setLinkName(transitionLinkName);
		// 109: display name node
		if(transitionTree.getFirstChildWithType(109) != null) {
			transition.setDisplayName(removeQuotesAndEscapeChars(transitionTree.getFirstChildWithType(109).getChild(0).getText()));
		}
		CommonTree beforeTransitionTree = (CommonTree) transitionTree.getFirstChildWithType(257);
		if(beforeTransitionTree != null) {
			CommonTree transitionOwnerProps = (CommonTree)beforeTransitionTree.getFirstChildWithType(259);
			if(transitionOwnerProps != null) {
				JSONObject transitionOwnerJson = new JSONObject();
				for(int propIndex=0; propIndex<transitionOwnerProps.getChildCount(); propIndex++) {
					CommonTree eachprop = (CommonTree)transitionOwnerProps.getChild(propIndex);
					HashMap<String,Object>  property = AppSyntax.convertAttributeTree(eachprop);
					String label = (String)property.get("LABEL");
					Object val = property.get("LABELCONTENT");
					// Each label is written under a different output key. PERMISSIONS is stored
					// under the PROFILES label and USERFIELDS under the FIELDS label.
					if(label.equals(BLUEPRINT.USERS.getLabelInUpperCase())){
						JSONArray users = new JSONArray();
						CommonTree userTree = (CommonTree)val;
						for(int userIndex=0; userIndex<userTree.getChildCount(); userIndex++) {
							String user = removeQuotes(userTree.getChild(userIndex).getText());
							users.put(user);
						}
						transitionOwnerJson.put(BLUEPRINT.USERS.getLabel(), users);
					}
					else if(label.equals(BLUEPRINT.PERMISSIONS.getLabelInUpperCase())){
						JSONArray profiles = new JSONArray();
						CommonTree userTree = (CommonTree)val;
						for(int profileIndex=0; profileIndex<userTree.getChildCount(); profileIndex++) {
							String profile = removeQuotes(userTree.getChild(profileIndex).getText());
							profiles.put(profile);
						}
						transitionOwnerJson.put(BLUEPRINT.PROFILES.getLabel(), profiles);
					}
					else if(label.equals(BLUEPRINT.USERFIELDS.getLabelInUpperCase())){
						JSONArray fields = new JSONArray();
						CommonTree userTree = (CommonTree)val;
						for(int fieldIndex=0; fieldIndex<userTree.getChildCount(); fieldIndex++) {
							String field = removeQuotes(userTree.getChild(fieldIndex).getText());
							fields.put(field);
						}
						transitionOwnerJson.put(BLUEPRINT.FIELDS.getLabel(), fields);
					}
					else {
						// Any other owner label rejects the whole transition, reporting the line
						// of the owner block rather than of the property.
						throw new ApplicationException("Invalid transition owner property - line no : "+(transitionOwnerProps.getLine()));
					}
				}
				transition.setTransitionOwners(transitionOwnerJson.toString());
			}
			CommonTree confirmationMessageProps = (CommonTree)beforeTransitionTree.getFirstChildWithType(260);
			if(confirmationMessageProps != null) {
				if(confirmationMessageProps != null) {
					JSONObject confirmationMsgJson = new JSONObject();
					JSONArray buttonArray = new JSONArray();
					for(int propIndex=0; propIndex<confirmationMessageProps.getChildCount(); propIndex++) {
						CommonTree eachprop = (CommonTree)confirmationMessageProps.getChild(propIndex);
						HashMap<String,Object>  property = AppSyntax.convertAttributeTree(eachprop);
						String label = (String)property.get("LABEL");
						Object val = property.get("LABELCONTENT");
						if(label.equals(BLUEPRINT.MESSAGE.getLabelInUpperCase())){
							String content = removeQuotes(((CommonTree)val).getText());
							confirmationMsgJson.put(BLUEPRINT.CONTENT.getLabel(), content);
						}
						else if(label.equals(BLUEPRINT.CONFIRMBUTTONTEXT.getLabelInUpperCase())){
							JSONObject button = new  JSONObject();
							String buttonName = removeQuotes(((CommonTree)val).getText());
							button.put("label",buttonName );
							// Type 1 marks the confirm button and type 2 the cancel button. Array
							// order follows source order.
							button.put("type", 1);
							buttonArray.put(button);
						}
						else if(label.equals(BLUEPRINT.CANCELBUTTONTEXT.getLabelInUpperCase())){
							JSONObject button = new  JSONObject();
							String buttonName = removeQuotes(((CommonTree)val).getText());
							button.put("label",buttonName );
							button.put("type", 2);
							buttonArray.put(button);
						}
					}
					// The confirmation is accepted when both buttons are present or a message is
					// set. The buttons array is attached in both cases and is empty when only a
					// message was given. A single button with no message is rejected.
					if(buttonArray.length() == 2 || confirmationMsgJson.has(BLUEPRINT.CONTENT.getLabel())) {
						confirmationMsgJson.put(BLUEPRINT.BUTTONS.getLabel(), buttonArray);
					}
					else {
						throw new ApplicationException("Invalid confirmation message - line no : "+(confirmationMessageProps.getLine()));
					}
					transition.setConfirmationMessage(confirmationMsgJson.toString());
				}
			}
			CommonTree criteriaTree = (CommonTree)beforeTransitionTree.getFirstChildWithType(8);
			// The criteria may be null when the before block has none.
			transition.setCriteriaTree(criteriaTree);
			CommonTree tooltipMessage = (CommonTree) beforeTransitionTree.getFirstChildWithType(48);
			if(tooltipMessage != null) {
				HashMap<String,Object>  property = AppSyntax.convertAttributeTree(tooltipMessage);
				String label = (String)property.get("LABEL");
				Object val = property.get("LABELCONTENT");
				int lineNum = (Integer)property.get("LINE_NUM");
				// A tooltip node with any other label is ignored.
				if(label.equals(BLUEPRINT.TOOLTIPMESSAGE.getLabelInUpperCase())){
					transition.setDescription(removeQuotes(((CommonTree)val).getText()));
				}			
			}
			
		}
		CommonTree afterTransitionTree = (CommonTree) transitionTree.getFirstChildWithType(258);
		if(afterTransitionTree != null) {
			FormWorkflowBean transitionWfBean = new FormWorkflowBean();
			transitionWfBean.setType(10);
			transitionWfBean.setExecuteon(Arrays.asList(new Integer[]{8}));
			transitionWfBean.setAppBean(blueprintBean.getSymbolTable());
			transitionWfBean.setAppLinkName(blueprintBean.getAppLinkName());
			transitionWfBean.setFormBean((DelugeFormBean)blueprintBean.getFormBean());
			// The workflow names derive from the transition, e.g. "approve" gives "approve_WF".
			transitionWfBean.setWorkflowLinkName(transitionLinkName+"_WF");
			transitionWfBean.setWorkflowDisplayName(transitionLinkName+"_WF");
			transitionWfBean.setStatus(1);
			for(int index=0; index<afterTransitionTree.getChildCount(); index++){
				CommonTree groupTree = (CommonTree)afterTransitionTree.getChild(index);
				// A group is added for every child, but only workflow group nodes are filled and
				// named. The name uses the child's position among all children, so children [545,
				// other, 545] give "Group_0" and "Group_2".
				AppWorkflowGroupBean groupBean = transitionWfBean.addGroup();
				// 545: workflow group node
				if(groupTree.getType()==545){								
					convertAppWorkflowGroupTreeIntoObjectV2(groupTree, groupBean, transitionWfBean);
					groupBean.setGroupLinkName("Group_" + index);
					groupBean.setGroupDisplayName(("Group " + index));
				}
			}
			transition.setTransitionWfBean(transitionWfBean);
			
		}
		CommonTree chartDataTree = (CommonTree) transitionTree.getFirstChildWithType(255);
		CommonTree chartDataProps = (CommonTree) chartDataTree.getFirstChildWithType(52);
		JSONObject transitionChartData = new JSONObject();
		for(int i=0;i < chartDataProps.getChildCount(); i++){
			CommonTree eachprop = (CommonTree)chartDataProps.getChild(i);
			HashMap<String,Object>  property = AppSyntax.convertAttributeTree(eachprop);
			String label = (String)property.get("LABEL");
			Object val = property.get("LABELCONTENT");
			int lineNum = (Integer)property.get("LINE_NUM");
			if(label.equals(BLUEPRINT.PATH.getLabelInUpperCase())){
				JSONArray positions = new JSONArray();
				for(int index=0; index<((CommonTree)val).getChildCount(); index++) {
					String pathLocations = removeQuotesAndEscapeChars(((CommonTree)val).getChild(index).getText());
					positions.put(pathLocations);
				}
				// A path needs at least two positions.
				if(positions.length() < 2) {
					throw new ApplicationException("Invalid chart data - line no : "+lineNum);
				}
				transitionChartData.put(BLUEPRINT.PATH.getLabel(), positions);
			}
			else if(label.equals(BLUEPRINT.FROMPORT.getLabelInUpperCase())){
				transitionChartData.put(BLUEPRINT.FROMPORT.getLabel(), removeQuotesAndEscapeChars(((CommonTree)val).getText()));
			}
			else if(label.equals(BLUEPRINT.TOPORT.getLabelInUpperCase())){
				transitionChartData.put(BLUEPRINT.TOPORT.getLabel(), removeQuotesAndEscapeChars(((CommonTree)val).getText()));
			}
		}
		// A missing path, from port or to port rejects the transition.
		if(transitionChartData.has(BLUEPRINT.PATH.getLabel()) && transitionChartData.has(BLUEPRINT.FROMPORT.getLabel()) && transitionChartData.has(BLUEPRINT.TOPORT.getLabel())) {
			transition.setChartData(transitionChartData);
		}
		else {
			throw new ApplicationException("Invalid chart data "+chartDataTree.getLine());
		}
		
	}
	/**
	 * Builds a payment workflow from its parsed node. symTable must be a DelugeAppBean, because it
	 * is cast without a check.
	 */
	public PaymentWorkflowBean validatePaymentWorkflow(CommonTree paymentWfTree,boolean isFromDS) throws Exception{
		
		// Platform-type apps reject this workflow when isFromDS is set.
		if(((DelugeAppBean)symTable).getFromServiceType()== ServiceUtil.SERVICE_TYPE_PLATFORM && isFromDS) {
			throw new ApplicationException("#platformImportRestriction");
		}
		PaymentWorkflowBean paymentWfBean = null;
		String paymentWfLinkName = removeQuotesAndEscapeChars(paymentWfTree.getChild(0).getText());
		
		// When creating, the bean is always new. When updating, the existing workflow of that link
		// name is reused. An unknown name only creates a new bean if the app itself is being
		// updated; otherwise it is treated as a renamed link name.
		if (!isUpdate) {
			paymentWfBean = PaymentWorkflowBean.getInstance(symTable);
			paymentWfBean.setWorkflowLinkName(paymentWfLinkName);
		}else {
			if (((DelugeAppBean)symTable).hasAppWorkflow(paymentWfLinkName)) {
				paymentWfBean = (PaymentWorkflowBean)((DelugeAppBean)symTable).getAppWorkflow(paymentWfLinkName);
				paymentWfBean.setAppBean(symTable);
			} else {
				if(((DelugeAppBean)symTable).isUpdate()) {
					paymentWfBean = PaymentWorkflowBean.getInstance(symTable);
					paymentWfBean.setWorkflowLinkName(paymentWfLinkName);
				}else {
					throw new ApplicationException("workflowLinkNameChange","Application IDE",paymentWfTree.getLine());
				}
			}
		}
		if (paymentWfTree.getFirstChildWithType(109) != null) {
			paymentWfBean.setWorkflowDisplayName(removeQuotesAndEscapeChars(paymentWfTree.getFirstChildWithType(109).getChild(0).getText()));
		}
		// The duplicate check applies only when creating; when updating, an existing name is the
		// expected case.
		if(isUpdate == false && ((DelugeAppBean)symTable).hasAppWorkflow(paymentWfBean.getWorkflowLinkName())) {
			throw new ApplicationException("appWorkFlowAlreadyExists",paymentWfBean.getWorkflowLinkName(),paymentWfTree.getLine());
		}
		CommonTree appWorkflowProps = (CommonTree) paymentWfTree.getFirstChildWithType(52);
		for(int i=0; i<appWorkflowProps.getChildCount(); i++){
			CommonTree eachprop = (CommonTree)appWorkflowProps.getChild(i);
			HashMap<String,Object>  property = AppSyntax.convertAttributeTree(eachprop);
			String label = (String)property.get("LABEL");
			Object val = property.get("LABELCONTENT");
			int lineNum = (Integer)property.get("LINE_NUM");
			if(label.equals(APPWORKFLOW.FORM_LINK_NAME.getLabel())){
				String formLinkName = null;
				CommonTree criteriaTree = null;
				// form given together with a criteria
				if(((CommonTree)val).getType()==18){						
					// The criteria wrapper's first child holds the form name, and the actual
					// criteria sits under node type 8 inside it.
					criteriaTree = (CommonTree)((CommonTree)val).getFirstChildWithType(25);
					formLinkName = removeQuotes(criteriaTree.getChild(0).getText());
					criteriaTree = (CommonTree)criteriaTree.getFirstChildWithType(8);
				}else {
					formLinkName = removeQuotes(val.toString());
				}
				paymentWfBean.setFormLinkName(formLinkName);
				// The form must already exist in the app. A plain form name leaves the base
				// criteria null.
				if(symTable.hasForm(formLinkName)){
					paymentWfBean.setFormBean((DelugeFormBean)symTable.getNView(formLinkName));
				}else{
					throw new ApplicationException("formNotExistInApp",formLinkName,lineNum);
				}
				paymentWfBean.setWfBaseCriteria(criteriaTree); 
			}
			else if(label.equals(APPWORKFLOW.AMOUNT_FIELD.getLabel())){	
				String paymentFieldLinkName = removeQuotes(val.toString().trim());
				paymentWfBean.setPaymentField(paymentFieldLinkName);					
			}
			else if(label.equals(APPWORKFLOW.CONNECTION.getLabel())){
				String connectionLinkName = removeQuotes(val.toString().trim());
				paymentWfBean.setPaymentConnection(connectionLinkName);
			}
			else if(label.equals(APPWORKFLOW.STATUS.getLabel())){
				// Only "inactive", in any case, gives status 0; every other value gives 1.
				paymentWfBean.setStatus("inactive".equalsIgnoreCase(val.toString())?0:1);
			}
		}
		
		CommonTree paymentWorkflowLevelsTree = (CommonTree) paymentWfTree.getFirstChildWithType(238);
		if(paymentWorkflowLevelsTree != null) {
			// Success groups sit under node 562 and failure groups under 563. Their names use the
			// child's position, so skipped children leave gaps in the numbering.
			CommonTree paymentSuccessTree = (CommonTree) paymentWorkflowLevelsTree.getFirstChildWithType(562);
			for(int index = 0; index < paymentSuccessTree.getChildCount(); index ++) {
				CommonTree groupTree = (CommonTree) paymentSuccessTree.getChild(index);
				if(groupTree.getType() == 545) {
					PaymentSuccess paymentSuccessWfBean = paymentWfBean.addSuccessPaymentGroup();
					paymentSuccessWfBean.setGroupDisplayName("Success Group " + index);
					paymentSuccessWfBean.setGroupLinkName("Success_Group_" + index);
					convertAppWorkflowGroupTreeIntoObjcet(groupTree, paymentSuccessWfBean);
					
				}
			}
			CommonTree paymentFailureTree = (CommonTree) paymentWorkflowLevelsTree.getFirstChildWithType(563);
			for(int index = 0; index < paymentFailureTree.getChildCount(); index ++) {
				CommonTree groupTree = (CommonTree) paymentFailureTree.getChild(index);
				if(groupTree.getType() == 545) {
					PaymentFailure paymentFailureWfBean = paymentWfBean.addSuccessFailureGroup();
					paymentFailureWfBean.setGroupDisplayName("Failure Group " + index);
					paymentFailureWfBean.setGroupLinkName("Failure_Group_" + index);
					convertAppWorkflowGroupTreeIntoObjcet(groupTree, paymentFailureWfBean);
				}
			}
		}
		
		// This flag is set on every path before the bean is returned.
		paymentWfBean.setIsDSAddorUpdate();
		return paymentWfBean;
	}
}
