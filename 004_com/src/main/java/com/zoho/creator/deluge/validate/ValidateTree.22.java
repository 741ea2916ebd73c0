package com.zoho.creator.deluge.validate;

import com.zoho.creator.bean.workflow.AppWorkflowBean;
import com.zoho.creator.bean.workflow.FormWorkflowBean;
import com.zoho.creator.bean.workflow.PaymentWorkflowBean;
import com.zoho.creator.deluge.exception.ApplicationException;
import com.zoho.creator.deluge.syntaxes.AppSyntax;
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

	/**
	 * Must be a DelugeAppBean when validatePaymentWorkflow runs, since it is cast to one there.
	 */
	SymbolTable symTable = null;

	/**
	 * Selects reuse of existing workflows over creation of new ones.
	 */
	boolean isUpdate = false;

	/**
	 * Fills the transition bean from its tree: link and display name, owners, confirmation,
	 * criteria, tooltip, post-transition workflow and chart data. Invalid owners, confirmation or
	 * chart data throw ApplicationException.
	 */
	private void convertTransitionTreeIntoObject(CommonTree transitionTree, SingleTransitionBean transition,BlueprintBean blueprintBean)throws Exception{

		String transitionLinkName = removeQuotesAndEscapeChars(transitionTree.getChild(0).getText());
		transition.setLinkName(transitionLinkName);
		if(transitionTree.getFirstChildWithType(110)!=null) {
			transition.setDisplayName(removeQuotesAndEscapeChars(transitionTree.getFirstChildWithType(110).getChild(0).getText()));
		}

		CommonTree beforeTransitionTree = (CommonTree) transitionTree.getFirstChildWithType(290);
		if(beforeTransitionTree!=null) {
			CommonTree transitionOwnerProps = (CommonTree) beforeTransitionTree.getFirstChildWithType(292);
			if(transitionOwnerProps!=null) {
				JSONObject transitionOwnerJson = new JSONObject();
				for(int i=0; i<transitionOwnerProps.getChildCount();i++) {
					CommonTree eachprop = (CommonTree) transitionOwnerProps.getChild(i);
					HashMap<String, Object> property=AppSyntax.convertAttributeTree(eachprop);
					String label = (String)property.get("LABEL");
					Object val=property.get("LABELCONTENT");
					// PERMISSIONS is stored under the PROFILES key and USERFIELDS under the FIELDS
					// key; a repeated label overwrites the earlier entry.
					if (label.equals(AppSyntax.BLUEPRINT.USERS.getLabelInUpperCase())) {
						JSONArray users = new JSONArray();
						CommonTree userTree = (CommonTree)val;
						for (int k = 0; k < userTree.getChildCount(); k ++) {
							String user =  removeQuotes(userTree.getChild(k).getText());
							users.put(user);
						}
						transitionOwnerJson.put(AppSyntax.BLUEPRINT.USERS.getLabel(), users);
					}else if (label.equals(AppSyntax.BLUEPRINT.PERMISSIONS.getLabelInUpperCase())) {
						JSONArray profiles = new JSONArray();
						CommonTree userTree = (CommonTree)val;
						for (int k = 0; k < userTree.getChildCount(); k ++) {
							String profile =  removeQuotes(userTree.getChild(k).getText());
							profiles.put(profile);
						}
						transitionOwnerJson.put(AppSyntax.BLUEPRINT.PROFILES.getLabel(), profiles);
					}else if (label.equals(AppSyntax.BLUEPRINT.USERFIELDS.getLabelInUpperCase())){
						JSONArray fields = new JSONArray();
						CommonTree userTree = (CommonTree)val;
						for (int k = 0; k < userTree.getChildCount(); k ++) {
							String field =  removeQuotes(userTree.getChild(k).getText());
							fields.put(field);
						}
						transitionOwnerJson.put(AppSyntax.BLUEPRINT.FIELDS.getLabel(), fields);
					}else {
						// Any other label fails the whole transition; the error reports the line
						// of the owner block, not of the property.
						throw new ApplicationException("Invalid transition owner property - line no : "+transitionOwnerProps.getLine());	
					}
				}
				transition.setTransitionOwners(transitionOwnerJson.toString());
			}

			CommonTree confirmationMessageProps = (CommonTree) beforeTransitionTree.getFirstChildWithType(293);
			if(confirmationMessageProps!=null) {
				if(confirmationMessageProps!=null) {
					JSONObject confirmationMsgJson =  new JSONObject();
					JSONArray buttonArray =  new JSONArray();
					for(int i=0; i<confirmationMessageProps.getChildCount();i++) {
						CommonTree eachprop = (CommonTree) confirmationMessageProps.getChild(i);
						HashMap<String, Object> property=AppSyntax.convertAttributeTree(eachprop);
						String label = (String)property.get("LABEL");
						Object val=property.get("LABELCONTENT");
						if(label.equals(AppSyntax.BLUEPRINT.MESSAGE.getLabelInUpperCase())) {
							String content = removeQuotes(((CommonTree)val).getText());
							confirmationMsgJson.put(AppSyntax.BLUEPRINT.CONTENT.getLabel(), content);
						}else if(label.equals(AppSyntax.BLUEPRINT.CONFIRMBUTTONTEXT.getLabelInUpperCase())) {
							JSONObject button = new JSONObject();
							String buttonName = removeQuotes(((CommonTree)val).getText());
							button.put("label", buttonName);
							// Type 1 marks the confirm button and type 2 the cancel button; array
							// order follows source order.
							button.put("type", 1);
							buttonArray.put(button);
						}else if(label.equals(AppSyntax.BLUEPRINT.CANCELBUTTONTEXT.getLabelInUpperCase())) {
							JSONObject button = new JSONObject();
							String buttonName = removeQuotes(((CommonTree)val).getText());
							button.put("label", buttonName);
							button.put("type", 2);
							buttonArray.put(button);
						}
					}
					// The message is kept when it has content or two buttons. With neither, it is
					// rejected, so a lone confirm or cancel label without content throws.
					if(buttonArray.length() == 2 || confirmationMsgJson.has(AppSyntax.BLUEPRINT.CONTENT.getLabel())) {
						confirmationMsgJson.put(AppSyntax.BLUEPRINT.BUTTONS.getLabel(), buttonArray);
						transition.setConfirmationMessage(confirmationMsgJson.toString());
					}else {
						throw new ApplicationException("Invalid confirmation message - line no : "+confirmationMessageProps.getLine());
					}
				}

			}
			CommonTree criteriaTree = (CommonTree)beforeTransitionTree.getFirstChildWithType(8);
			// Set even when absent, so a transition without criteria ends with a null criteria
			// tree.
			transition.setCriteriaTree(criteriaTree);

			//tooltipmessage
			CommonTree tooltipMessage = (CommonTree) beforeTransitionTree.getFirstChildWithType(49);
			if(tooltipMessage != null) {
				HashMap<String, Object> property = AppSyntax.convertAttributeTree(tooltipMessage);
				String label = (String)property.get("LABEL");
				Object val = property.get("LABELCONTENT");
				int lineNum = (int)property.get("LINE_NUM");
				if (label.equals(AppSyntax.BLUEPRINT.TOOLTIPMESSAGE.getLabelInUpperCase())) {
					transition.setDescription(removeQuotes(((CommonTree)val).getText()));
				}
			}
		}

		CommonTree afterTransitionTree = (CommonTree) transitionTree.getFirstChildWithType(291);
		if(afterTransitionTree!=null) {
			FormWorkflowBean transitionWfBean  =  new FormWorkflowBean();
			// The post-transition workflow is bound to the blueprint's app and form, named after
			// the transition with "_WF", and always created active.
			transitionWfBean.setType(10);
			transitionWfBean.setExecuteon( Arrays.asList(new Integer[]{8}));
			transitionWfBean.setAppBean(blueprintBean.getSymbolTable());
			transitionWfBean.setAppLinkName(blueprintBean.getAppLinkName());
			transitionWfBean.setFormBean((DelugeFormBean)blueprintBean.getFormBean());
			transitionWfBean.setWorkflowDisplayName(transitionLinkName+"_WF");
			transitionWfBean.setStatus(1);

			for(int i=0;i<afterTransitionTree.getChildCount();i++){
				CommonTree groupTree = (CommonTree)afterTransitionTree.getChild(i);
				AppWorkflowBean.AppWorkflowGroupBean groupBean =  transitionWfBean.addGroup();
				if(groupTree.getType()==592){
					convertAppWorkflowGroupTreeIntoObjectV2(groupTree,groupBean,transitionWfBean);
					// Names use the child index, so skipped children leave gaps: children [592,
					// other, 592] give Group_0 and Group_2.
					groupBean.setGroupLinkName("Group_" + i);
					groupBean.setGroupDisplayName("Group " + i);
				}
			}
			transition.setTransitionWfBean(transitionWfBean);
		}

		CommonTree chartDataTree = (CommonTree) transitionTree.getFirstChildWithType(288);
		CommonTree chartDataProps = (CommonTree) chartDataTree.getFirstChildWithType(53);
		JSONObject transitionChartData =  new JSONObject();
		for(int i=0; i<chartDataProps.getChildCount();i++) {
			CommonTree eachprop = (CommonTree) chartDataProps.getChild(i);
			HashMap<String, Object> property=AppSyntax.convertAttributeTree(eachprop);
			String label = (String)property.get("LABEL");
			Object val=property.get("LABELCONTENT");
			int lineNum = (int)property.get("LINE_NUM");
			if (label.equals(AppSyntax.BLUEPRINT.PATH.getLabelInUpperCase())) {
				JSONArray positions = new JSONArray();
				for (int j = 0; j < ((CommonTree)val).getChildCount(); j++) {
					String pathLocations = removeQuotesAndEscapeChars(((CommonTree)val).getChild(j).getText());
					positions.put(pathLocations);
				}
				// A path needs at least two positions, e.g. ["a","b"]; a single position throws
				// with that property's own line number.
				if (positions.length() >=2 ) {
					transitionChartData.put(AppSyntax.BLUEPRINT.PATH.getLabel(), positions);
				}else {
					throw new ApplicationException("Invalid chart data - line no : "+lineNum);
				}
			}else if(label.equals(AppSyntax.BLUEPRINT.FROMPORT.getLabelInUpperCase())) {
				transitionChartData.put(AppSyntax.BLUEPRINT.FROMPORT.getLabel(), removeQuotesAndEscapeChars(((CommonTree)val).getText()));	
			}else if (label.equals(AppSyntax.BLUEPRINT.TOPORT.getLabelInUpperCase())) {
				transitionChartData.put(AppSyntax.BLUEPRINT.TOPORT.getLabel(), removeQuotesAndEscapeChars(((CommonTree)val).getText()));	

			}
		}
		// Path, from-port and to-port are all required; if any one is absent the chart data is
		// rejected with the chart data tree's line.
		if(transitionChartData.has(AppSyntax.BLUEPRINT.PATH.getLabel()) && transitionChartData.has(AppSyntax.BLUEPRINT.FROMPORT.getLabel()) && transitionChartData.has(AppSyntax.BLUEPRINT.TOPORT.getLabel())) {
			transition.setChartData(transitionChartData);
		}else {
			throw new ApplicationException("Invalid chart data "+chartDataTree.getLine());
		}

	}	

	/**
	 * Builds or reuses a payment workflow from its tree, applying form, amount field, connection,
	 * status and success and failure groups.
	 */
	public PaymentWorkflowBean validatePaymentWorkflow(CommonTree paymentWfTree, boolean isFromDS) throws Exception {
		// Platform-service apps refuse this import before any bean is built or changed.
		if (((DelugeAppBean) symTable).getFromServiceType() == ServiceUtil.SERVICE_TYPE_PLATFORM && isFromDS) {
			throw new ApplicationException("#platformImportRestriction");
		}
		PaymentWorkflowBean paymentWfBean = null;
		String paymentWfLinkName = removeQuotesAndEscapeChars(paymentWfTree.getChild(0).getText());
		// Outside update mode a fresh bean is always built. In update mode an existing workflow is
		// reused, a new one is allowed only when the app itself is being updated, and otherwise
		// the link name is treated as changed and rejected.
		if (!isUpdate) {
			paymentWfBean = PaymentWorkflowBean.getInstance(symTable);
			paymentWfBean.setWorkflowLinkName(paymentWfLinkName);
		} else {
			if (((DelugeAppBean) symTable).hasAppWorkflow(paymentWfLinkName)) {
				paymentWfBean = (PaymentWorkflowBean) ((DelugeAppBean) symTable).getAppWorkflow(paymentWfLinkName);
				paymentWfBean.setAppBean(symTable);
			} else if (((DelugeAppBean) symTable).isUpdate()) {
				paymentWfBean = PaymentWorkflowBean.getInstance(symTable);
				paymentWfBean.setWorkflowLinkName(paymentWfLinkName);
			} else {
				throw new ApplicationException("workflowLinkNameChange", "Application IDE", paymentWfTree.getLine());
			}
		}

		if (paymentWfTree.getFirstChildWithType(110) != null) {
			paymentWfBean.setWorkflowDisplayName(removeQuotesAndEscapeChars(paymentWfTree.getFirstChildWithType(110).getChild(0).getText()));
		}

		// On create, a link name already used by an app workflow throws; this check runs before
		// any property is read.
		if (!isUpdate && ((DelugeAppBean) symTable).hasAppWorkflow(paymentWfBean.getWorkflowLinkName())) {
			throw new ApplicationException("appWorkFlowAlreadyExists", paymentWfBean.getWorkflowLinkName(), paymentWfTree.getLine());
		}
		CommonTree appWorkflowProps = (CommonTree) paymentWfTree.getFirstChildWithType(53);
		// Status defaults to active (1); only "inactive", in any case, gives 0, and any other
		// value gives 1.
		int wfSatus = 1;
		for (int i = 0; i < appWorkflowProps.getChildCount(); i++) {
			CommonTree eachprop = (CommonTree) appWorkflowProps.getChild(i);
			HashMap<String, Object> property = AppSyntax.convertAttributeTree(eachprop);
			String label = (String) property.get("LABEL");
			Object val = property.get("LABELCONTENT");
			int lineNum = (int) property.get("LINE_NUM");

			if (label.equals(AppSyntax.APPWORKFLOW.FORM_LINK_NAME.getLabel())) {
				String formLinkName = null;
				CommonTree criteriaTree = null;
				// A form given with a criteria (type 18) carries its link name as the first child
				// plus a criteria subtree; a plain name leaves criteriaTree null, so the base
				// criteria is set to null.
				if (((CommonTree) val).getType() == 18) {
					criteriaTree = (CommonTree) ((CommonTree) val).getFirstChildWithType(25);
					formLinkName = removeQuotes(criteriaTree.getChild(0).getText());
					criteriaTree = (CommonTree) criteriaTree.getFirstChildWithType(8);
				} else {
					formLinkName = removeQuotes(val.toString());
				}
				paymentWfBean.setFormLinkName(formLinkName);
				// The link name is set on the bean before the form is known to exist.
				if (!symTable.hasForm(formLinkName)) {
					throw new ApplicationException("formNotExistInApp", formLinkName, lineNum);
				} else {
					paymentWfBean.setFormBean((DelugeFormBean) symTable.getNView(formLinkName));
				}
				paymentWfBean.setWfBaseCriteria(criteriaTree);
			} else if (label.equals(AppSyntax.APPWORKFLOW.AMOUNT_FIELD.getLabel())) {
				String paymentFieldLinkName = removeQuotes(val.toString().trim());
				paymentWfBean.setPaymentField(paymentFieldLinkName);
			} else if (label.equals(AppSyntax.APPWORKFLOW.CONNECTION.getLabel())) {
				String connectionLinkName = removeQuotes(val.toString().trim());
				paymentWfBean.setPaymentConnection(connectionLinkName);
			} else if (label.equals(AppSyntax.APPWORKFLOW.STATUS.getLabel())) {
				wfSatus = ("inactive").equalsIgnoreCase(val.toString()) ? 0 : 1;
			}
		}
		paymentWfBean.setStatus(wfSatus);

		CommonTree paymentWorkflowLevelsTree = (CommonTree) paymentWfTree.getFirstChildWithType(270);
		if (paymentWorkflowLevelsTree != null) {
			CommonTree paymentSuccessTree = (CommonTree) paymentWorkflowLevelsTree.getFirstChildWithType(609);
			for (int i = 0; i < paymentSuccessTree.getChildCount(); i++) {
				CommonTree groupTree = (CommonTree) paymentSuccessTree.getChild(i);
				if (groupTree.getType() == 592) {
					PaymentWorkflowBean.PaymentSuccess paymentSuccessWfBean = paymentWfBean.addSuccessPaymentGroup();
					// As with transition groups, the index counts every child, so success and
					// failure group names may skip numbers.
					paymentSuccessWfBean.setGroupDisplayName("Success Group " + i);
					paymentSuccessWfBean.setGroupLinkName("Success_Group_" + i);
					convertAppWorkflowGroupTreeIntoObjcet(groupTree, paymentSuccessWfBean);
				}
			}
			CommonTree paymentFailureTree = (CommonTree) paymentWorkflowLevelsTree.getFirstChildWithType(610);
			for (int i = 0; i < paymentFailureTree.getChildCount(); i++) {
				CommonTree groupTree = (CommonTree) paymentFailureTree.getChild(i);
				if (groupTree.getType() == 592) {
					PaymentWorkflowBean.PaymentFailure paymentFailureWfBean = paymentWfBean.addSuccessFailureGroup();
					paymentFailureWfBean.setGroupDisplayName("Failure Group " + i);
					paymentFailureWfBean.setGroupLinkName("Failure_Group_" + i);
					convertAppWorkflowGroupTreeIntoObjcet(groupTree, paymentFailureWfBean);
				}
			}
		}
		paymentWfBean.setIsDSAddorUpdate();
		return paymentWfBean;
	}

}
