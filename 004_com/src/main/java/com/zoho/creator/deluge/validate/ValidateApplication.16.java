package com.zoho.creator.deluge.validate;

import com.adventnet.appcreator.util.AppScriptUtil;
import com.zoho.creator.bean.workflow.AppWorkflowBean;
import com.zoho.creator.bean.workflow.ApprovalBean;
import com.zoho.creator.bean.workflow.FormWorkflowBean;
import com.zoho.creator.bean.workflow.PaymentWorkflowBean;
import com.zoho.creator.bean.workflow.ScheduleWorkflowBean;
import com.zoho.creator.deluge.exception.ApplicationException;
import com.zoho.creator.deluge.exception.IntegrationDelugeException;
import com.zoho.creator.deluge.objects.CustomScheduleTree;
import com.zoho.creator.deluge.objects.FormScheduleTree;
import com.zoho.creator.deluge.syntaxes.AppSyntax;
import com.zoho.creator.edit.application.deluge.DelugeAppBean;
import com.zoho.creator.edit.form.bean.ButtonComponentBean;
import com.zoho.creator.edit.form.bean.FormBean;
import com.zoho.creator.edit.form.deluge.DelugeFormBean;
import com.zoho.creator.edit.form.deluge.DelugeFormComponentBean;
import com.zoho.creator.edit.schedule.ScheduleUtil;
import com.zoho.creator.edit.schedule.bean.CustomScheduleBean;
import com.zoho.creator.edit.schedule.bean.FormScheduleBean;
import com.zoho.creator.iengine.constants.IntegrationContext;
import com.zoho.creator.iengine.dao.connection.ZCConnection;
import com.zoho.creator.iengine.dto.connection.ConnectionInfo;
import com.zoho.creator.iengine.exception.ValidationException;
import com.zoho.creator.iengine.util.IntegrationUtil;
import com.zoho.creator.ipaas.util.ConnectionUtil;
import com.zoho.deluge.validate.WorkflowValidator;
import com.zoho.workengine.parser.exception.PopulateException;
import com.zoho.workengine.parser.symbolTable.NView;
import com.zoho.workengine.parser.symbolTable.NViewComponent;
import com.zoho.workengine.parser.symbolTable.SymbolTable;
import com.zoho.workengine.parser.symbolTable.WorkFlowSymbolTable;
import com.zoho.workengine.parser.validate.ValidateWorkFlow;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;
import org.antlr.runtime.tree.CommonTree;

public class ValidateApplication {
  private static final Logger LOGGER = Logger.getLogger(ValidateApplication.class.getName());
	
  ValidateWorkFlow validateWF = null;
  WorkflowValidator workflowValidator = null;
  SymbolTable symTable = null;
  
	/**
	 * Returns the LABELCONTENT of the first attribute child whose LABEL matches the property
	 * label, or null if none match. Every such child must carry a LABEL, or toString throws.
	 */
	private static Object getValueForFieldProperty(DelugeFormComponentBean formCompBean, AppSyntax.FIELD_PROPERTY property) {
		CommonTree fieldTree = formCompBean.getFormCompTree();
		for (int i = 0; i < fieldTree.getChildCount(); i++) {
			CommonTree fieldAttr = (CommonTree) fieldTree.getChild(i);
			int attrType = fieldAttr.getType();
			if (attrType == 49) {
				HashMap<String, Object> attributeEntity = AppSyntax.convertAttributeTree(fieldAttr);
				String label = attributeEntity.get("LABEL").toString();
				if (label.equals(property.getLabel())) {
						return attributeEntity.get("LABELCONTENT");
				}
			}
		}
		return null;
	}  
  
	/**
	 * Handles only form and custom schedule trees and returns null for any other tree. The
	 * resulting symbol tables are stored on the tree and bean for later steps.
	 */
	public WorkFlowSymbolTable validateSchedule(CommonTree scheduleTree) throws Exception {
		if (scheduleTree instanceof FormScheduleTree) {
			FormScheduleBean formScheduleBean = ((FormScheduleTree) scheduleTree).getClientObject();
			String formLinkName = formScheduleBean.getFormLinkName();
			// The form must exist in the app. Its bean is set on the schedule before the workflow
			// is validated against it.
			if (!symTable.hasForm(formLinkName)) {
					throw new PopulateException("formNotExistInApp", formLinkName, -1);
			}
			FormBean formBean = (FormBean) symTable.getNView(formLinkName);
			formScheduleBean.setFormBean(formBean);
			WorkFlowSymbolTable wfSymTable = validateScheduleWorkflow(formScheduleBean.getWorkflowTree(), (NView) formBean, 101);
			// Criteria are optional. Without them no criteria symbol table is set.
			if (formScheduleBean.getCriteriaTree() != null) {
				WorkFlowSymbolTable CriteriaSymTable = validateCriteria(formScheduleBean.getCriteriaTree(), (NView) formBean);
				formScheduleBean.setCriteriaSymTable(CriteriaSymTable);
			}
			((FormScheduleTree) scheduleTree).setWfSymTable(wfSymTable);
			return wfSymTable;
		} else if (scheduleTree instanceof CustomScheduleTree) {
			CustomScheduleTree customSchTree = (CustomScheduleTree) scheduleTree;
			CustomScheduleBean customScheduleBean = customSchTree.getClientObject();
			// A start that does not match yyyy-MM-dd makes parse throw a ParseException, which
			// propagates.
			DateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
			Date date = formatter.parse(customSchTree.getTimeDetail());
			int day = Integer.valueOf(date.getDay());
			if (day > 31) {
				throw new PopulateException("scheduleNotValidDay", customSchTree.getLine());
			}
			int month = Integer.valueOf(date.getMonth());
			if (month > 12) {
				throw new PopulateException("scheduleNotValidMonth", customSchTree.getLine());
			}
			Integer.valueOf(date.getYear()).intValue();
			// The raw time string is stored, not the parsed Date.
			customScheduleBean.setStartDate(customSchTree.getTimeDetail());
			WorkFlowSymbolTable wfSymTable = validateScheduleWorkflow(customScheduleBean.getWorkflowTree(), null, 102);
			((CustomScheduleTree) scheduleTree).setWfSymbolTable(wfSymTable);
			return wfSymTable;
		}
		return null;
	}

	public WorkFlowSymbolTable validateFormScheduleCriteriaMigration(CommonTree criteriaTree, DelugeFormBean formBean) throws Exception {
		WorkFlowSymbolTable CriteriaSymTable = validateCriteria(criteriaTree, formBean);
		return CriteriaSymTable;
	}

	public WorkFlowSymbolTable validateFormScheduleMigration(CommonTree workflowTree, DelugeFormBean formBean) throws Exception {
		WorkFlowSymbolTable wfSymTable = validateScheduleWorkflow(workflowTree, formBean, 101);
		return wfSymTable;
	}

	public WorkFlowSymbolTable validateCustomScheduleMigration(CommonTree worklowTree) throws Exception {
		WorkFlowSymbolTable wfSymTable = validateScheduleWorkflow(worklowTree, null, 102);
		return wfSymTable;
	}
	
	/**
	 * Uses workflowValidator when it is set, otherwise validateWF. Without a form, the
	 * workflowValidator path calls the overload that takes no form.
	 */
	public WorkFlowSymbolTable validateScheduleWorkflow(CommonTree workflowTree, NView formBean, int actionType) throws Exception {
		WorkFlowSymbolTable wfSymTable = null;
		if (workflowValidator != null) {
			wfSymTable = formBean == null ? workflowValidator.validate(workflowTree, actionType) : workflowValidator.validate(workflowTree, formBean, actionType);
		} else {
			wfSymTable = validateWF.validate(workflowTree, formBean, actionType);
		}
		return wfSymTable;
	}

	/**
	 * The schedule's form bean must already be set, and the start date must name a component of
	 * it.
	 */
	public void validateFormSchedule(FormScheduleBean fsBean) throws Exception {
		NView frmSymbol = (NView) fsBean.getFormBean();
		NViewComponent startField = frmSymbol.getNViewCompDetail(fsBean.getStartDate());
		// Ignoring due time is allowed only on a type 10 start field. The delay then needs a real
		// hour and minute, e.g. "07" and "30" pass while "24" is rejected.
		if ((startField.getComponentType().intValue() != 10) && (fsBean.isIgnoreDueTime())) {
			throw new PopulateException("scheduleInvalidtime");
		}
		if (fsBean.isIgnoreDueTime()) {
			if ((fsBean.getDelayHour().equals("hh")) || (fsBean.getDelayMin().equals("mm"))) {
				throw new PopulateException("scheduleInvalidHour");
			}
			// Non-numeric values throw NumberFormatException rather than PopulateException.
			int hour = Integer.parseInt(fsBean.getDelayHour());
			int minute = Integer.parseInt(fsBean.getDelayMin());
			if ((hour < 0) || (hour > 23) || (minute < 0) || (minute > 59)) {
				throw new PopulateException("scheduleInvalidHour");
			}
		}
		String startDelay = fsBean.getDelayWhen();
		// The delay must be one of five constants. Null is rejected too, since equals is called on
		// the literals.
		if ((!"after".equals(startDelay)) && (!"before".equals(startDelay)) && (!"none".equals(startDelay)) && (!"after_field".equals(startDelay)) && (!"before_field".equals(startDelay))) {
			throw new PopulateException("scheduleInvaliddelayConstant", fsBean.getDelayWhen(), -1);
		}
		// The finish constant is checked only for recurring schedules that have an end date.
		if ((fsBean.isRecurring()) && (fsBean.getEndDate() != null)) {
			String finishDelay = fsBean.getFinishWhen();
			if ((!"after".equals(finishDelay)) && (!"before".equals(finishDelay)) && (!"none".equals(finishDelay)) && (!"after_field".equals(finishDelay)) && (!"before_field".equals(finishDelay))) {
				throw new PopulateException("scheduleInvaliddelayConstant", fsBean.getFinishWhen(), -1);
			}
		}
		// A script of only whitespace counts as empty.
		if ((fsBean.getWorkflowString() == null) || (fsBean.getWorkflowString().trim().isEmpty())) {
			throw new PopulateException("scheduleInvalidScript");
		}
	}

	public void validateCustomSchedule(CustomScheduleBean csBean) throws Exception {
		// "hh" and "mm" are the unset placeholders. Seconds are not checked.
		if ((csBean.getHours().equals("hh")) || (csBean.getMinutes().equals("mm"))) {
			throw new PopulateException("scheduleInvalidHour");
		}
		// Builds e.g. "<start> 09:30:00" and parses it with the app date format plus " HH:mm:ss"
		// in the app time zone. A null result is rejected.
		Date startDate = ScheduleUtil.getDateAndTimeObject(csBean.getStartDate() + " " + csBean.getHours() + ":" + csBean.getMinutes() + ":" + csBean.getSeconds(), symTable.getDateFormat() + " HH:mm:ss", symTable.getTimeZone());
		if (startDate == null) {
			throw new PopulateException("scheduleInvalidDate");
		}
		if ((csBean.getWorkflowString() == null) || (csBean.getWorkflowString().trim().isEmpty())) {
			throw new PopulateException("scheduleInvalidScript");
		}
	}
	
	/**
	 * Appends to the buffer. Type 753 adds unquoted literal text. Types 27 and 188 add
	 * ${child.grandchild} without a field check. Any other node must be a field on the form and
	 * adds e.g. "${Email}".
	 */
	public static void validateAndGetTemplate(FormBean frmBean, CommonTree templateTree, StringBuffer templateBuffer) throws Exception {
		if (templateTree.getType() == 753) {
			templateBuffer.append(ValidateTree.removeQuotes(templateTree.getText()));
		} else if ((templateTree.getType() != 27) && (templateTree.getType() != 188)) {
			String fieldLinkName = templateTree.getText();
			if (!frmBean.hasFormComponent(fieldLinkName)) {
				throw new PopulateException("fieldNotExistInForm", new String[]{fieldLinkName, frmBean.getFormLinkName()}, templateTree.getLine());
			}
			templateBuffer.append("${" + fieldLinkName + "}");
		} else {
			templateBuffer.append("${" + templateTree.getChild(0).getText()).append(".").append(templateTree.getChild(0).getChild(0).getText() + "}");
		}
	}
  
	/**
	 * Joins each child's output with commas and no leading comma. A tree with no children appends
	 * nothing.
	 */
	public static void validateEmailAddresses(FormBean frmBean, CommonTree templateTree, StringBuffer templateBuffer) throws Exception {
		for (int index = 0; index < templateTree.getChildCount(); index++) {
			if (index != 0) {
				templateBuffer.append(",");
			}
			validateAndGetTemplate(frmBean, (CommonTree) templateTree.getChild(index), templateBuffer);
		}
	}
	
	/**
	 * The form is required. The zeroth step is validated first, then the optional base criteria,
	 * then the approve and reject workflows of each step.
	 */
	public void validateApprovalWorkflow(ApprovalBean approvalBean) throws Exception {
		if (approvalBean.getFormBean() == null) {
			throw new ApplicationException("formNameExpected", approvalBean.getApprovalLinkName(), -1);
		}
		approvalBean.setAppLinkName(symTable.getAppLinkName());
		validateAppWorkflow(approvalBean.getZerothStepActionBean());
		if (approvalBean.getWfBaseCriteria() != null) {
			WorkFlowSymbolTable wfSymTable = validateCriteria(approvalBean.getWfBaseCriteria(), approvalBean.getFormBean());
			approvalBean.setWfBaseCriteriaSymTable(wfSymTable);
		}
		if (!approvalBean.getApprovalSteps().isEmpty()) {
			for (ApprovalBean.ApprovalStepBean eachLevel : approvalBean.getApprovalSteps()) {
				ApprovalBean.ApprovalStepActionBean approvedActionWf = eachLevel.getApproveStepActionBean();
				ApprovalBean.ApprovalStepActionBean rejectedActionWf = eachLevel.getRejectStepActionBean();
				// A step naming a field requires that field on the form, and it must be a system
				// lookup.
				if (eachLevel.getFormComponentLinkName() != null) {
					if (!approvalBean.getFormBean().hasFormComponent(eachLevel.getFormComponentLinkName())) {
						throw new ApplicationException("fieldNotExistInForm", new String[]{eachLevel.getFormComponentLinkName(), approvalBean.getFormBean().getFormLinkName()}, -1);
					}
					if (!((DelugeFormComponentBean) approvalBean.getFormBean().getFormComponentBean(eachLevel.getFormComponentLinkName())).isSystemLookup()) {
						throw new ApplicationException("User field expected ", -1);
					}
				}
				validateAppWorkflow(approvedActionWf);
				validateAppWorkflow(rejectedActionWf);
			}
		}
	}	
	
	public void validateAppWorkflow(AppWorkflowBean appWFBean) throws Exception {
		LOGGER.log(Level.SEVERE,"VALIDATION FRO APP WORKFLOW STARTED FOR ::::: {0}",new Object[]{appWFBean.getWorkflowLinkName()});
		// Every type except 4 must have a form. Type 4 also skips the third-party check.
		if ((appWFBean.getType().intValue() != 4) && (appWFBean.getFormBean() == null)) {
			throw new ApplicationException("formNameExpected", appWFBean.getWorkflowLinkName(), -1);
		}
		// Third-party forms accept only type 8 workflows, unless AppScriptUtil.isADLMPublish is
		// set.
		if ((appWFBean.getType().intValue() != 4) && (appWFBean.getFormBean().getIsThirdPartyForm())) {
			if ((appWFBean.getType().intValue() != 8) && (!AppScriptUtil.isADLMPublish.get())) {
				throw new ApplicationException("integform.noworkflowsupport", appWFBean.getFormBean().getFormLinkName(), -1);
			}
		}
		// The button must exist on the form. The resolved button bean is then attached to the
		// workflow.
		if (appWFBean.getType().intValue() == 6) {
			if (!appWFBean.getFormBean().hasButton(((FormWorkflowBean) appWFBean).getBtnLinkName())) {
				throw new ApplicationException("fieldNotExistInForm", new String[]{((FormWorkflowBean) appWFBean).getBtnLinkName(), appWFBean.getFormBean().getFormLinkName()}, -1);
			}
			ButtonComponentBean btnComp = appWFBean.getFormBean().getButton(((FormWorkflowBean) appWFBean).getBtnLinkName());
			((FormWorkflowBean) appWFBean).setBtnBean(btnComp);
		}
		// Types 3 and 4 are cast to ScheduleWorkflowBean and given the app link name before their
		// optional base criteria are validated.
		if ((appWFBean.getType().intValue() == 4) || (appWFBean.getType().intValue() == 3)) {
			((ScheduleWorkflowBean) appWFBean).setAppLinkName(symTable.getAppLinkName());
			if (appWFBean.getWfBaseCriteria() != null) {
				WorkFlowSymbolTable wfSymTable = validateCriteria(appWFBean.getWfBaseCriteria(), appWFBean.getFormBean());
				appWFBean.setWfBaseCriteriaSymTable(wfSymTable);
			}
		}
		// Payment workflows validate their success and failure groups here instead of the generic
		// workflow groups in the else branch.
		if (appWFBean.getType().intValue() == 7) {
			((PaymentWorkflowBean) appWFBean).getPaymentField();
			if (appWFBean.getWfBaseCriteria() != null) {
				WorkFlowSymbolTable wfSymTable = validateCriteria(appWFBean.getWfBaseCriteria(), appWFBean.getFormBean());
				appWFBean.setWfBaseCriteriaSymTable(wfSymTable);
			}
			List<PaymentWorkflowBean.PaymentSuccess> listOfPaymentSuccessGroups = ((PaymentWorkflowBean) appWFBean).getPaymentSuccessGroups();
			List<PaymentWorkflowBean.PaymentFailure> listOfPaymentfailureGroups = ((PaymentWorkflowBean) appWFBean).getPaymentFailureGroups();
			if (!listOfPaymentSuccessGroups.isEmpty()) {
				for (PaymentWorkflowBean.PaymentSuccess eachGroup : listOfPaymentSuccessGroups) {
					validateAppWorkflowGroup(eachGroup, appWFBean);
				}
			}
			if (!listOfPaymentfailureGroups.isEmpty()) {
				for (PaymentWorkflowBean.PaymentFailure eachGroup : listOfPaymentfailureGroups) {
					validateAppWorkflowGroup(eachGroup, appWFBean);
				}
			}
			String paymentConnectionLinkName = ((PaymentWorkflowBean) appWFBean).getPaymentConnection();
			// The symbol table must be a DelugeAppBean here, since connections, the app ID and the
			// IDE flag are read from it.
			DelugeAppBean appBean = (DelugeAppBean) symTable;
			if (paymentConnectionLinkName != null) {
				// With an app-level connection map, the name is checked against that map and the
				// payment context. Otherwise it is looked up in the account through
				// ConnectionUtil.
				if (appBean.getConnections() != null) {
					try {
						validateConnectionAvailabiltyAndContext(appBean, paymentConnectionLinkName, IntegrationContext.TaskService.PAYMENT_WORKFLOW);   
					} catch (IntegrationDelugeException ex) {
						// Only a missing connection and a service mismatch become errors. Any
						// other integration error falls through, and the connection from the map
						// is still attached below.
						switch(ex.getIntegrationError()) {
							case CONNECTION_NOT_FOUND:
								throw new ApplicationException("paymentworkflow.connectionnotfound",-1);
							
							case CONNECTION_MISMATCH_FOR_CONTEXT:
								// Fetched again only to put the connector's display name into the
								// error.
								ConnectionInfo connectionInfo = (ConnectionInfo) appBean.getConnections().get(paymentConnectionLinkName);
								throw new ApplicationException("paymentworkflow.unsupportedserviceconnection",new String[] {paymentConnectionLinkName,connectionInfo.getConnector().getDisplayName()},-1);
							
							default:
								break;
						}
					}
					((PaymentWorkflowBean)appWFBean).setConnectionInfo((ConnectionInfo)appBean.getConnections().get(paymentConnectionLinkName));
				} else {
					// An account connection that cannot be found is only logged. Validation then
					// goes on with no connection info set on the workflow.
					if(ConnectionUtil.isConnectionAvailable(paymentConnectionLinkName)) {
						// The live connection check runs only for apps coming from the IDE. Other
						// callers get the link name attached without it.
						if(appBean.isFromAppIDE()){
							try {
								IntegrationUtil.validateConnection(appBean.getAppID(),ZCConnection.getInstance(paymentConnectionLinkName),false , true);
							} catch (ValidationException ex) {
								throw new ApplicationException(getValidationError(ex),ex.getArguments(null),-1);
							}
						}
						// Only the link name is filled in on this ConnectionInfo.
						ConnectionInfo connectionInfo = new ConnectionInfo();
						connectionInfo.setLinkName(paymentConnectionLinkName);
						((PaymentWorkflowBean)appWFBean).setConnectionInfo(connectionInfo);
					} else {
						LOGGER.log(Level.SEVERE, "Connection not found for provided link name in account. Connection Link Name : {0}", paymentConnectionLinkName);
					}
				}
			}
			// Runs after the connection block. If the app declares a connection map, a payment
			// workflow with no connection name fails. With neither a map nor a name, nothing is
			// required.
			if (paymentConnectionLinkName == null && ((DelugeAppBean) symTable).getConnections() != null) {
				throw new ApplicationException("paymentworkflow.connectionnotfound",-1);
			}
		} else if ((appWFBean.getWorkflowGroups() != null) && (!appWFBean.getWorkflowGroups().isEmpty())) {
			for (AppWorkflowBean.AppWorkflowGroupBean eachGroup : appWFBean.getWorkflowGroups()) {
				validateAppWorkflowGroup(eachGroup, appWFBean);
			}
		}
	}
}
