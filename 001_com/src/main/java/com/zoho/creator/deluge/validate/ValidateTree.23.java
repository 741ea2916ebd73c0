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
import com.zoho.creator.edit.util.WorkflowUtil;
import com.zoho.workengine.parser.symbolTable.SymbolTable;
import java.util.Arrays;
import java.util.HashMap;
import org.antlr.runtime.tree.CommonTree;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Turns parsed Deluge trees for blueprint transitions and payment workflows into beans. Invalid
 * input raises ApplicationException, usually carrying the source line.
 */
public class ValidateTree {
	/**
	 * Must be a DelugeAppBean for payment validation, which casts it.
	 */
	SymbolTable symTable = null;

	/**
	 * Selects add or update handling when validating a payment workflow.
	 */
	boolean isUpdate = false;

	private void convertTransitionTreeIntoObject(CommonTree transitionTree, SingleTransitionBean transition, BlueprintBean blueprintBean)
			throws Exception {

		/**
		 * Handling transition properties
		 */
		String transitionLinkName = removeQuotesAndEscapeChars(transitionTree.getChild(0).getText());
		transition.setLinkName(transitionLinkName);
		if (transitionTree.getFirstChildWithType(110) != null) {// no i18n
			transition.setDisplayName(removeQuotesAndEscapeChars(transitionTree.getFirstChildWithType(110).getChild(0).getText()));
		}

		CommonTree beforeTransitionTree = (CommonTree) transitionTree.getFirstChildWithType(291);
		if (beforeTransitionTree != null) {

			/**
			 * Handling transition owners
			 */
			CommonTree transitionOwnerProps = (CommonTree) beforeTransitionTree.getFirstChildWithType(293);
			if (transitionOwnerProps != null) {
				JSONObject transitionOwnerJson = new JSONObject();
				for (int propIndex = 0; propIndex < transitionOwnerProps.getChildCount(); propIndex++) {
					CommonTree eachprop = (CommonTree) transitionOwnerProps.getChild(propIndex);
					HashMap<String, Object> property = AppSyntax.convertAttributeTree(eachprop);
					String label = (String) property.get("LABEL");
					Object val = property.get("LABELCONTENT");
					// Labels are matched in upper case but stored under their normal label.
					// PERMISSIONS is stored under the PROFILES key and USERFIELDS under FIELDS.
					// Any other label fails with the owner block's line.
					if (label.equals(AppSyntax.BLUEPRINT.USERS.getLabelInUpperCase())) {
						JSONArray users = new JSONArray();
						CommonTree userTree = (CommonTree) val;
						for (int userIndex = 0; userIndex < userTree.getChildCount(); userIndex++) {
							String user = removeQuotes(userTree.getChild(userIndex).getText());
							users.put(user);
						}
						transitionOwnerJson.put(AppSyntax.BLUEPRINT.USERS.getLabel(), users);
					} else if (label.equals(AppSyntax.BLUEPRINT.PERMISSIONS.getLabelInUpperCase())) {
						JSONArray profiles = new JSONArray();
						CommonTree userTree = (CommonTree) val;
						for (int profileIndex = 0; profileIndex < userTree.getChildCount(); profileIndex++) {
							String profile = removeQuotes(userTree.getChild(profileIndex).getText());
							profiles.put(profile);
						}
						transitionOwnerJson.put(AppSyntax.BLUEPRINT.PROFILES.getLabel(), profiles);
					} else if (label.equals(AppSyntax.BLUEPRINT.USERFIELDS.getLabelInUpperCase())) {
						JSONArray fields = new JSONArray();
						CommonTree userTree = (CommonTree) val;
						for (int fieldIndex = 0; fieldIndex < userTree.getChildCount(); fieldIndex++) {
							String field = removeQuotes(userTree.getChild(fieldIndex).getText());
							fields.put(field);
						}
						transitionOwnerJson.put(AppSyntax.BLUEPRINT.FIELDS.getLabel(), fields);
					} else {
						throw new ApplicationException("Invalid transition owner property - line no : " + transitionOwnerProps.getLine());
					}
				}
				// Owners are stored as a JSON string; an owner block with no properties stores
				// "{}".
				transition.setTransitionOwners(transitionOwnerJson.toString());
			}

			/**
			 * Handling confirmation message
			 */
			CommonTree confirmationMessageProps = (CommonTree) beforeTransitionTree.getFirstChildWithType(294);
			if (confirmationMessageProps != null) {
				if (confirmationMessageProps != null) {
					JSONObject confirmationMsgJson = new JSONObject();
					JSONArray buttonArray = new JSONArray();
					for (int propIndex = 0; propIndex < confirmationMessageProps.getChildCount(); propIndex++) {

						CommonTree eachprop = (CommonTree) confirmationMessageProps.getChild(propIndex);
						HashMap<String, Object> property = AppSyntax.convertAttributeTree(eachprop);
						String label = (String) property.get("LABEL");
						Object val = property.get("LABELCONTENT");
						if (label.equals(AppSyntax.BLUEPRINT.MESSAGE.getLabelInUpperCase())) {
							String content = removeQuotes(((CommonTree) val).getText());
							confirmationMsgJson.put(AppSyntax.BLUEPRINT.CONTENT.getLabel(), content);
						} else if (label.equals(AppSyntax.BLUEPRINT.CONFIRMBUTTONTEXT.getLabelInUpperCase())) {
							JSONObject button = new JSONObject();
							String buttonName = removeQuotes(((CommonTree) val).getText());
							button.put("label", buttonName);
							button.put("type", 1);
							buttonArray.put(button);
						} else if (label.equals(AppSyntax.BLUEPRINT.CANCELBUTTONTEXT.getLabelInUpperCase())) {
							JSONObject button = new JSONObject();
							String buttonName = removeQuotes(((CommonTree) val).getText());
							button.put("label", buttonName);
							button.put("type", 2);
							buttonArray.put(button);
						}
					}
					// The block is rejected only when it has neither exactly two buttons nor a
					// message. Either one alone passes, and a repeated button label adds another
					// button to the count.
					if (buttonArray.length() != 2 && !confirmationMsgJson.has(AppSyntax.BLUEPRINT.CONTENT.getLabel())) {
						throw new ApplicationException(
								"Invalid confirmation message - line no : " + confirmationMessageProps.getLine());
					}
					// Buttons are always stored, even as an empty array. Type 1 is the confirm
					// button and type 2 the cancel button.
					confirmationMsgJson.put(AppSyntax.BLUEPRINT.BUTTONS.getLabel(), buttonArray);
					transition.setConfirmationMessage(confirmationMsgJson.toString());
				}
			}

			/**
			 * Handling criteria
			 */
			CommonTree criteriaTree = (CommonTree) beforeTransitionTree.getFirstChildWithType(8);
			// Set even when absent, so the criteria becomes null when the block has none.
			transition.setCriteriaTree(criteriaTree);

			/**
			 * Handling transition description
			 */
			CommonTree tooltipMessage = (CommonTree) beforeTransitionTree
					.getFirstChildWithType(49);
			if (tooltipMessage != null) {
				HashMap<String, Object> property = AppSyntax.convertAttributeTree(tooltipMessage);
				String label = (String) property.get("LABEL");
				Object val = property.get("LABELCONTENT");
				int lineNum = (int) property.get("LINE_NUM");

				// A description property under any other label is ignored.
				if (label.equals(AppSyntax.BLUEPRINT.TOOLTIPMESSAGE.getLabelInUpperCase())) {
					transition.setDescription(removeQuotes(((CommonTree) val).getText()));
				}

			}

		}

		/**
		 * Handling Transition workflow
		 */
		CommonTree afterTransitionTree = (CommonTree) transitionTree.getFirstChildWithType(292);
		if (afterTransitionTree != null) {
			FormWorkflowBean transitionWfBean = new FormWorkflowBean();
			transitionWfBean.setType(10);
			transitionWfBean.setExecuteon(Arrays.asList(new Integer[] { 8 }));
			transitionWfBean.setAppBean(blueprintBean.getSymbolTable());
			transitionWfBean.setAppLinkName(blueprintBean.getAppLinkName());
			transitionWfBean.setFormBean((DelugeFormBean) blueprintBean.getFormBean());
			// Display name is derived from the link name, e.g. "approve" gives "approve_WF".
			transitionWfBean.setWorkflowDisplayName(transitionLinkName + "_WF");
			transitionWfBean.setStatus(1);

			for (int index = 0; index < afterTransitionTree.getChildCount(); index++) {
				CommonTree groupTree = (CommonTree) afterTransitionTree.getChild(index);
				// A group bean is added for every child, but only children of type 595 are
				// converted and named.
				AppWorkflowBean.AppWorkflowGroupBean groupBean = transitionWfBean.addGroup();
				if (groupTree.getType() == 595) {
					convertAppWorkflowGroupTreeIntoObjectV2(groupTree, groupBean, transitionWfBean);
					groupBean.setGroupLinkName("Group_" + index);
					groupBean.setGroupDisplayName("Group " + index);
				}
			}
			transition.setTransitionWfBean(transitionWfBean);

		}

		/**
		 * Handling chart data
		 */
		CommonTree chartDataTree = (CommonTree) transitionTree.getFirstChildWithType(289);
		// Chart data is mandatory: the transition must have the type 289 child holding a type 53
		// child.
		CommonTree chartDataProps = (CommonTree) chartDataTree.getFirstChildWithType(53);
		JSONObject transitionChartData = new JSONObject();
		for (int i = 0; i < chartDataProps.getChildCount(); i++) {
			CommonTree eachprop = (CommonTree) chartDataProps.getChild(i);
			HashMap<String, Object> property = AppSyntax.convertAttributeTree(eachprop);
			String label = (String) property.get("LABEL");
			Object val = property.get("LABELCONTENT");
			int lineNum = (int) property.get("LINE_NUM");
			if (label.equals(AppSyntax.BLUEPRINT.PATH.getLabelInUpperCase())) {
				JSONArray positions = new JSONArray();
				for (int index = 0; index < ((CommonTree) val).getChildCount(); index++) {
					String pathLocations = removeQuotesAndEscapeChars(((CommonTree) val).getChild(index).getText());
					positions.put(pathLocations);
				}
				// A path needs at least two positions.
				if (positions.length() < 2) {
					throw new ApplicationException("Invalid chart data - line no : " + lineNum);
				}
				transitionChartData.put(AppSyntax.BLUEPRINT.PATH.getLabel(), positions);
			} else if (label.equals(AppSyntax.BLUEPRINT.FROMPORT.getLabelInUpperCase())) {
				transitionChartData.put(AppSyntax.BLUEPRINT.FROMPORT.getLabel(),
						removeQuotesAndEscapeChars(((CommonTree) val).getText()));
			} else if (label.equals(AppSyntax.BLUEPRINT.TOPORT.getLabelInUpperCase())) {
				transitionChartData.put(AppSyntax.BLUEPRINT.TOPORT.getLabel(),
						removeQuotesAndEscapeChars(((CommonTree) val).getText()));
			}
		}
		// Path, from-port and to-port must all be present; any one missing rejects the chart data.
		if (transitionChartData.has(AppSyntax.BLUEPRINT.PATH.getLabel())
				&& transitionChartData.has(AppSyntax.BLUEPRINT.FROMPORT.getLabel())
				&& transitionChartData.has(AppSyntax.BLUEPRINT.TOPORT.getLabel())) {
			transition.setChartData(transitionChartData);
		} else {
			throw new ApplicationException("Invalid chart data " + ((CommonTree) chartDataTree).getLine());
		}

	}

	public PaymentWorkflowBean validatePaymentWorkflow(CommonTree paymentWfTree, boolean isFromDS) throws Exception {
		// Rejected before any parsing when the app comes from the platform service and the call is
		// from DS, or when the owner is in a developer space.
		if ((((((DelugeAppBean) symTable).getFromServiceType() == ServiceUtil.SERVICE_TYPE_PLATFORM) && (isFromDS))
				|| WorkflowUtil.isDeveloperSpace(symTable.getOwnerZUID()))) {
			throw new ApplicationException("#platformImportRestriction");
		}

		PaymentWorkflowBean paymentWfBean = null;
		String paymentWfLinkName = removeQuotesAndEscapeChars(paymentWfTree.getChild(0).getText());
		// On add a new bean is built. On update the existing workflow with the same link name is
		// reused and rebound to the current symbol table. If none exists, a new one is built only
		// when the app bean itself is updating; otherwise the link name counts as changed and is
		// rejected.
		if (!isUpdate) { // FOR ADD
			paymentWfBean = PaymentWorkflowBean.getInstance(symTable);
			paymentWfBean.setWorkflowLinkName(paymentWfLinkName);
		} else if (((DelugeAppBean) symTable).hasAppWorkflow(paymentWfLinkName)) {
			paymentWfBean = (PaymentWorkflowBean) ((DelugeAppBean) symTable).getAppWorkflow(paymentWfLinkName);
			paymentWfBean.setAppBean(symTable);
		} else if (((DelugeAppBean) symTable).isUpdate()) {
			paymentWfBean = PaymentWorkflowBean.getInstance(symTable);
			paymentWfBean.setWorkflowLinkName(paymentWfLinkName);
		} else {
			throw new ApplicationException("workflowLinkNameChange", "Application IDE", paymentWfTree.getLine());
		}

		if (paymentWfTree.getFirstChildWithType(110) != null) {
			String workflowDisplayName = removeQuotesAndEscapeChars(paymentWfTree.getFirstChildWithType(110).getChild(0).getText());
			paymentWfBean.setWorkflowDisplayName(workflowDisplayName);
		}
		// The duplicate check runs only on add, because on update the bean found above is meant to
		// be reused.
		if (!isUpdate && (((DelugeAppBean) symTable).hasAppWorkflow(paymentWfBean.getWorkflowLinkName()))) {
			throw new ApplicationException("appWorkFlowAlreadyExists", paymentWfBean.getWorkflowLinkName(), paymentWfTree.getLine());
		}

		CommonTree appWorkflowProps = (CommonTree) paymentWfTree.getFirstChildWithType(53);
		int wfSatus = 1; // default active
		for (int i = 0; i < appWorkflowProps.getChildCount(); i++) {
			CommonTree eachprop = (CommonTree) appWorkflowProps.getChild(i);
			HashMap<String, Object> property = AppSyntax.convertAttributeTree(eachprop);
			String label = (String) property.get("LABEL");
			Object val = property.get("LABELCONTENT");
			int lineNum = (int) property.get("LINE_NUM");

			if (label.equals(AppSyntax.APPWORKFLOW.FORM_LINK_NAME.getLabel())) {
				String formLinkName = null;
				CommonTree criteriaTree = null;
				// A value of type 18 wraps a child of type 25. That child's first child is the
				// form name, and its type 8 child is the base criteria. A plain value gives the
				// name directly and leaves the criteria null.
				if (((CommonTree) val).getType() == 18) {
					criteriaTree = ((CommonTree) ((CommonTree) val).getFirstChildWithType(25));
					formLinkName = removeQuotes(criteriaTree.getChild(0).getText());
					criteriaTree = (CommonTree) criteriaTree.getFirstChildWithType(8);
				} else {
					formLinkName = removeQuotes(val.toString());
				}
				paymentWfBean.setFormLinkName(formLinkName);
				// The form must already exist in the app, and the view fetched for it is cast to
				// DelugeFormBean.
				if (!symTable.hasForm(formLinkName)) {
					throw new ApplicationException("formNotExistInApp", formLinkName, lineNum);
				}
				paymentWfBean.setFormBean((DelugeFormBean) symTable.getNView(formLinkName));
				paymentWfBean.setWfBaseCriteria(criteriaTree);
			} else if (label.equals(AppSyntax.APPWORKFLOW.AMOUNT_FIELD.getLabel())) {

				String paymentFieldLinkName = removeQuotes(val.toString().trim());
				paymentWfBean.setPaymentField(paymentFieldLinkName);
			} else if (label.equals(AppSyntax.APPWORKFLOW.CONNECTION.getLabel())) {
				String connectionLinkName = removeQuotes(val.toString().trim());
				paymentWfBean.setPaymentConnection(connectionLinkName);

			} else if (label.equals(AppSyntax.APPWORKFLOW.STATUS.getLabel())) {
				// Any value other than "inactive" (case-insensitive) keeps the workflow active.
				// With no status property the default of 1 stays.
				wfSatus = "inactive".equalsIgnoreCase(val.toString()) ? 0 : 1;

			}

		} // end for
		paymentWfBean.setStatus(wfSatus);

		/**
		 * Payment Workflow
		 */
		CommonTree paymentWorkflowLevelsTree = (CommonTree) paymentWfTree.getFirstChildWithType(271);
		// Once the levels block exists, both the success and failure subtrees are dereferenced, so
		// each must be present.
		if (paymentWorkflowLevelsTree != null) {
			CommonTree paymentSuccessTree = (CommonTree) paymentWorkflowLevelsTree.getFirstChildWithType(612);
			for (int index = 0; index < paymentSuccessTree.getChildCount(); index++) {
				CommonTree groupTree = (CommonTree) paymentSuccessTree.getChild(index);
				if (groupTree.getType() == 595) {
					PaymentWorkflowBean.PaymentSuccess paymentSuccessWfBean = paymentWfBean.addSuccessPaymentGroup();
					// The index counts every child, not just groups. Children [group, other,
					// group] give "Success Group 0" and "Success Group 2".
					paymentSuccessWfBean.setGroupDisplayName("Success Group " + index);
					paymentSuccessWfBean.setGroupLinkName("Success_Group_" + index);
					convertAppWorkflowGroupTreeIntoObjcet(groupTree, paymentSuccessWfBean);
				}
			}
			CommonTree paymentFailureTree = (CommonTree) paymentWorkflowLevelsTree.getFirstChildWithType(613);
			for (int index = 0; index < paymentFailureTree.getChildCount(); index++) {
				CommonTree groupTree = (CommonTree) paymentFailureTree.getChild(index);
				if (groupTree.getType() == 595) {
					PaymentWorkflowBean.PaymentFailure paymentFailureWfBean = paymentWfBean.addSuccessFailureGroup();
					paymentFailureWfBean.setGroupDisplayName("Failure Group " + index);
					paymentFailureWfBean.setGroupLinkName("Failure_Group_" + index);
					convertAppWorkflowGroupTreeIntoObjcet(groupTree, paymentFailureWfBean);
				}
			}

		}

		paymentWfBean.setIsDSAddorUpdate();

		return paymentWfBean;
	}

}
