package com.zoho.creator.deluge.validate;
import com.zoho.creator.bean.workflow.AppWorkflowBean;
import com.zoho.creator.bean.workflow.ApprovalBean;
import com.zoho.creator.bean.workflow.FormWorkflowBean;
import com.zoho.creator.bean.workflow.PaymentWorkflowBean;
import com.zoho.creator.deluge.exception.ApplicationException;
import com.zoho.creator.deluge.objects.CustomScheduleTree;
import com.zoho.creator.deluge.objects.FormScheduleTree;
import com.zoho.creator.deluge.service.DelugeValidate;
import com.zoho.creator.deluge.syntaxes.AppSyntax;
import com.zoho.creator.edit.form.bean.ButtonComponentBean;
import com.zoho.creator.edit.form.bean.FormBean;
import com.zoho.creator.edit.form.bean.FormComponentBean;
import com.zoho.creator.edit.form.bean.NumberComponentBean;
import com.zoho.creator.edit.form.deluge.DelugeFormBean;
import com.zoho.creator.edit.form.deluge.DelugeFormComponentBean;
import com.zoho.creator.edit.schedule.ScheduleUtil;
import com.zoho.creator.edit.schedule.bean.CustomScheduleBean;
import com.zoho.creator.edit.schedule.bean.FormScheduleBean;
import com.zoho.creator.edit.util.Fields;
import com.zoho.creator.edit.util.PopulationUtil;
import com.zoho.creator.packages.v2.util.PackageConstants;
import com.zoho.creator.packages.v2.util.PackageUtil;
import com.zoho.workengine.parser.exception.PopulateException;
import com.zoho.workengine.parser.symbolTable.NView;
import com.zoho.workengine.parser.symbolTable.NViewComponent;
import com.zoho.workengine.parser.symbolTable.SymbolTable;
import com.zoho.workengine.parser.symbolTable.WorkFlowSymbolTable;
import com.zoho.workengine.parser.validate.ValidateWorkFlow;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;
import org.antlr.runtime.tree.CommonTree;

public class ValidateApplication {

	private static final Logger LOGGER = Logger.getLogger(ValidateApplication.class.getName());

	ValidateWorkFlow validateWF = null;
	
	SymbolTable symTable;

	boolean isNewPopulation;

	/**
	 * Compares the fields of an inline subform with their previous definition and collects the
	 * new or changed ones into modifiedFormComps.
	 */
	private static void validateInlineSubFormUpdation(DelugeFormBean subFormBean, DelugeFormBean oldSubFormBean, Set<FormComponentBean> modifiedFormComps, boolean isDevZone) throws Exception {
		// The loop iterates a copy of the component values, not the live collection.
		ArrayList<DelugeFormComponentBean> formCompBeanList = new ArrayList<>(subFormBean.getFormComponents().values());
		for (DelugeFormComponentBean formCompBean : formCompBeanList) {
			// a renamed field is looked up in the old subform by its previous link name
			DelugeFormComponentBean oldFormCompBean;
			if (formCompBean.isLinkNameChanged()) {
				oldFormCompBean = (DelugeFormComponentBean) oldSubFormBean.getFormComponentBean(formCompBean.getExLabelName());
			} else {
				oldFormCompBean = (DelugeFormComponentBean) oldSubFormBean.getFormComponentBean(formCompBean.getLabelName());
			}
			// This runs for added fields too. The old bean is read only when the new field has no
			// tree, so a null old bean is tolerated while the new field carries a tree.
			validateFieldDeletion(formCompBean, oldFormCompBean);
			// Added fields always count as modified unless they are default fields, which are
			// never collected.
			if (formCompBean.isAdd()) {
				if (!PopulationUtil.isDefaultField(formCompBean.getLabelName())) {
					modifiedFormComps.add(formCompBean);
				}
			} else if (!PopulationUtil.isDefaultField(formCompBean.getLabelName())) {
				validateTypeChangeUpdation(formCompBean, oldFormCompBean);
				validateDevZoneRestriction(isDevZone, formCompBean, oldFormCompBean);
				// Type 26 fields skip the tree comparison, so an edit to them never marks the
				// field modified here. They still pass the type and dev zone checks.
				if (formCompBean.getComponentType().intValue() != 26) {
					// Trees are compared as strings, so any textual difference in the attributes
					// counts as a change.
					String formCompTree = formCompBean.getFormCompTree().toStringTree();
					String oldFormCompTree = oldFormCompBean.getFormCompTree().toStringTree();
					if (!oldFormCompTree.equals(formCompTree)) {
						modifiedFormComps.add(formCompBean);
					}
				}
			}
		}
	}

	private static void validateFieldDeletion(DelugeFormComponentBean formCompBean, DelugeFormComponentBean oldFormCompBean) {
		// A field that lost its tree is treated as deleted, which is always refused. The error
		// line comes from the old tree because the new one has none.
		if (formCompBean.getFormCompTree() == null && oldFormCompBean.getFormCompTree() != null) {
			LOGGER.log(Level.SEVERE, "Error while deleting the field : " + oldFormCompBean.getLabelName());
			throw new ApplicationException("deletiondeny", oldFormCompBean.getFormCompTree().getLine());
		}
	}

	/**
	 * Allows a field to keep its type (number fields also their display type), or to switch
	 * between types 12 and 29 (towards 12 only with select type 1).
	 */
	private static void validateTypeChangeUpdation(DelugeFormComponentBean formCompBean, DelugeFormComponentBean oldFormCompBean) {
		// && binds tighter than ||, so a change passes in three cases. The first is the same type,
		// where type 5 must also keep its display type. The second is 12 becoming 29, and the
		// third is 29 becoming 12 with select type 1. The NumberComponentBean casts run only when
		// both sides are type 5. For example, 29 to 12 with select type 2 is rejected.
		if (oldFormCompBean.getComponentType().equals(formCompBean.getComponentType())
				&& (formCompBean.getComponentType().intValue() != 5 || ((NumberComponentBean) formCompBean).getDisplayType().equals(((NumberComponentBean) oldFormCompBean).getDisplayType()))
				|| oldFormCompBean.getComponentType().intValue() == 12 && formCompBean.getComponentType().intValue() == 29
				|| oldFormCompBean.getComponentType().intValue() == 29 && formCompBean.getComponentType().intValue() == 12 && formCompBean.getSelectType() == 1) {
			return;
		}
		LOGGER.log(Level.SEVERE, "Error While changing field type : Old Field " + oldFormCompBean.getLabelName() + ", Field type - " + oldFormCompBean.getComponentType() + ". New Field " + formCompBean.getLabelName() + ", Field type - " + formCompBean.getComponentType());
		throw new PopulateException("fieldTypeNoChangeInDef", formCompBean.getFormCompTree().getLine());
	}

	/**
	 * For a published field in a dev zone, forbids making it unique and reducing its maximum length.
	 */
	private static void validateDevZoneRestriction(boolean isDevZone, DelugeFormComponentBean formCompBean, DelugeFormComponentBean oldFormCompBean) throws Exception {
		// The publication lookup runs only in a dev zone, because && short-circuits.
		if (isDevZone && PackageUtil.isComponentPublished(formCompBean.getFormBean().getAppBean().getAppID(), PackageConstants.CreatorComponentType.FORMFIELD, formCompBean.getFormComponentId())) {
			// Only turning unique on is rejected; turning it off is allowed.
			if (!oldFormCompBean.getIsUnique() && formCompBean.getIsUnique()) {
				throw new ApplicationException("devZoneNoDupError", new String[] { formCompBean.getLabelName() }, formCompBean.getFormCompTree().getLine());
			}
			// The length may grow or stay the same. For example, 100 to 255 is allowed and 255 to
			// 100 is rejected. This applies only to types listed in columnLengthValidatableFields.
			if (Fields.columnLengthValidatableFields.contains(formCompBean.getComponentType()) && oldFormCompBean.getMaxLength() > formCompBean.getMaxLength()) {
				throw new ApplicationException("devZoneMaxLengthError", new String[] { formCompBean.getLabelName() }, formCompBean.getFormCompTree().getLine());
			}
		}
	}

	/**
	 * Returns the content of the field attribute whose label matches the given property, or null
	 * if the field has no such attribute.
	 */
	private static Object getValueForFieldProperty(DelugeFormComponentBean formCompBean, AppSyntax.FIELD_PROPERTY property) {
		CommonTree fieldTree = formCompBean.getFormCompTree();
		for (int i = 0; i < fieldTree.getChildCount(); i++) {
			CommonTree fieldAttr = (CommonTree) fieldTree.getChild(i);
			// Only children of type 50 are read as attributes, and the first one whose label
			// matches wins.
			if (fieldAttr.getType() == 50) {
				HashMap<String, Object> attributeEntity = AppSyntax.convertAttributeTree(fieldAttr);
				String label = attributeEntity.get("LABEL").toString();
				if (label.equals(property.getLabel())) {
					return attributeEntity.get("LABELCONTENT");
				}
			}
		}
		return null;
	}

	public WorkFlowSymbolTable validateSchedule(CommonTree scheduleTree) throws Exception
	{
		if(scheduleTree instanceof FormScheduleTree) {
			FormScheduleBean formScheduleBean = ((FormScheduleTree) scheduleTree).getClientObject();
			String formLinkName = formScheduleBean.getFormLinkName();

			// Existence is checked first, so getNView and the FormBean cast only see a form that
			// is present.
			if (!symTable.hasForm(formLinkName)) {
				throw new PopulateException("formNotExistInApp", formLinkName, -1);
			}
			
			FormBean formBean = (FormBean) symTable.getNView(formLinkName);
			formScheduleBean.setFormBean(formBean);
			WorkFlowSymbolTable wfSymTable = validateScheduleWorkflow(formScheduleBean.getWorkflowTree(),(NView) formBean, 101);

			// Criteria are optional; without them no criteria symbol table is set.
			if (formScheduleBean.getCriteriaTree() != null) {
				WorkFlowSymbolTable CriteriaSymTable = validateCriteria(formScheduleBean.getCriteriaTree(),
						(NView) formBean);
				formScheduleBean.setCriteriaSymTable(CriteriaSymTable);
			}
			((FormScheduleTree) scheduleTree).setWfSymTable(wfSymTable);
			return wfSymTable;
		} else if(scheduleTree instanceof CustomScheduleTree) {
			
			CustomScheduleTree customSchTree = (CustomScheduleTree) scheduleTree;
			CustomScheduleBean customScheduleBean = customSchTree.getClientObject();
			DateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
			// parse throws ParseException when the text does not start with the yyyy-MM-dd
			// pattern.
			Date date = formatter.parse(customSchTree.getTimeDetail());
			int day = Integer.valueOf(date.getDay());
			if (day > 31) {
				throw new PopulateException("scheduleNotValidDay", customSchTree.getLine());
			}
			int month = Integer.valueOf(date.getMonth());
			if (month > 12) {
				throw new PopulateException("scheduleNotValidMonth", customSchTree.getLine());
			}
			int year = Integer.valueOf(date.getYear());
			// The start date is stored as the raw text, not the parsed Date.
			customScheduleBean.setStartDate(customSchTree.getTimeDetail());
			WorkFlowSymbolTable wfSymTable = validateScheduleWorkflow(customScheduleBean.getWorkflowTree(), null, 102);
			((CustomScheduleTree) scheduleTree).setWfSymbolTable(wfSymTable);;
			return wfSymTable;
		}
		// Any other tree type yields null.
		return null;
	}

	/**
	 * The migration entry points reuse the same action types, 101 for form schedules and 102 for
	 * custom ones.
	 */
	public WorkFlowSymbolTable validateFormScheduleCriteriaMigration(CommonTree criteriaTree,DelugeFormBean formBean) throws Exception {
		WorkFlowSymbolTable CriteriaSymTable = validateCriteria(criteriaTree, formBean);
		return CriteriaSymTable;
	}
	
	public WorkFlowSymbolTable validateFormScheduleMigration(CommonTree workflowTree,DelugeFormBean formBean) throws Exception {
	 	WorkFlowSymbolTable wfSymTable = validateScheduleWorkflow(workflowTree, formBean, 101);
		return wfSymTable;
	}
	
	public WorkFlowSymbolTable validateCustomScheduleMigration(CommonTree worklowTree) throws Exception {
		WorkFlowSymbolTable wfSymTable = validateScheduleWorkflow(worklowTree, null, 102);
		return wfSymTable;
	}
	
	/**
	 * isNewPopulation selects the validator. The new path picks custom or form validation by
	 * whether formBean is null. The old path needs validateWF to be set, since it starts as null.
	 */
	public WorkFlowSymbolTable validateScheduleWorkflow(CommonTree workflowTree,NView formBean,int actionType) throws Exception {
		WorkFlowSymbolTable wfSymTable = null;
		if (isNewPopulation) {
			wfSymTable = formBean==null?DelugeValidate.getInstance(symTable,actionType).validateCustomWorkflow(workflowTree):DelugeValidate.getInstance(symTable,actionType).validateFormWorkflow(workflowTree, formBean);
		} else {
			wfSymTable = validateWF.validate(workflowTree,formBean,actionType);
		}
		return wfSymTable;
	}

	/**
	 * Used to validate Advanced schedule
	 * 
	 * @param fsBean
	 * @throws Exception
	 *             if schedule bean is invalid
	 */
	public void validateFormSchedule(FormScheduleBean fsBean) throws Exception {
		NView frmSymbol = (NView) fsBean.getFormBean();
		NViewComponent startField = frmSymbol.getNViewCompDetail(fsBean.getStartDate());
		if (startField.getComponentType().intValue() != 10 && fsBean.isIgnoreDueTime()) { // if ignore due time is enabled if start field is datetime type, otherwise show exception
			throw new PopulateException("scheduleInvalidtime");
		}
		if (fsBean.isIgnoreDueTime()) {
			// "hh" and "mm" mark an unset value. Otherwise both must parse as integers, and
			// non-numeric text throws NumberFormatException. The hour must fall in 0 to 23 and the
			// minute in 0 to 59, so 24:00 is rejected.
			if (fsBean.getDelayHour().equals("hh") || fsBean.getDelayMin().equals("mm")) {
				throw new PopulateException("scheduleInvalidHour");
			} else {
				int hour = Integer.parseInt(fsBean.getDelayHour());
				int minute = Integer.parseInt(fsBean.getDelayMin());
				if (hour < 0 || hour > 23 || minute < 0 || minute > 59) {
					throw new PopulateException("scheduleInvalidHour");
				}
			}
		}
		String startDelay = fsBean.getDelayWhen();
		// Only these five keywords are accepted. The constant is the receiver, so a null delay
		// reaches the error instead of throwing NullPointerException.
		if ("after".equals(startDelay) || "before".equals(startDelay) || "none".equals(startDelay) || "after_field".equals(startDelay) || "before_field".equals(startDelay)) {
		} else {
			throw new PopulateException("scheduleInvaliddelayConstant",fsBean.getDelayWhen(),-1);
		}
		// The finish keyword is checked only for recurring schedules that have an end date.
		if (fsBean.isRecurring() && fsBean.getEndDate() != null) {
			String finishDelay = fsBean.getFinishWhen();
			if ("after".equals(finishDelay) || "before".equals(finishDelay) || "none".equals(finishDelay) || "after_field".equals(finishDelay) || "before_field".equals(finishDelay)) {
			} else {
				throw new PopulateException("scheduleInvaliddelayConstant",fsBean.getFinishWhen(),-1);
			}
		}
		// A script of only whitespace is rejected like a missing one.
		if (fsBean.getWorkflowString() == null || fsBean.getWorkflowString().trim().isEmpty()) {
			throw new PopulateException("scheduleInvalidScript");
		}
	}

	/**
	 * Used to validate simple schedule
	 * 
	 * @param csBean
	 * @throws Exception
	 *             if schedule bean is invalid
	 */
	public void validateCustomSchedule(CustomScheduleBean csBean) throws Exception {
		if (csBean.getHours().equals("hh") || csBean.getMinutes().equals("mm")) {
			throw new PopulateException("scheduleInvalidHour");
		}

		// The pattern is the app date format plus " HH:mm:ss", read in the app time zone. Seconds
		// are appended as they are, with no placeholder check.
		Date startDate = ScheduleUtil.getDateAndTimeObject(csBean.getStartDate() + " " + csBean.getHours() + ":" + csBean.getMinutes() + ":" + csBean.getSeconds(), symTable.getDateFormat() + " HH:mm:ss", symTable.getTimeZone());
		if (startDate == null) {
			throw new PopulateException("scheduleInvalidDate"); // date decoding failed
		}
		if (csBean.getWorkflowString() == null || csBean.getWorkflowString().trim().isEmpty()) { // if the workflow is null or empty
			throw new PopulateException("scheduleInvalidScript");
		}
	}
	
	public static void validateAndGetTemplate(FormBean frmBean,CommonTree templateTree,StringBuffer templateBuffer)throws Exception
	{
		// Type 805 text is appended without its quotes. Types 28 and 190 become ${first child.its
		// first child}. Anything else is taken as a field link name that must exist in the form,
		// so field Email yields "${Email}".
		if(templateTree.getType()==805){
			templateBuffer.append(ValidateTree.removeQuotes(templateTree.getText()));
		}else if(templateTree.getType()==28||templateTree.getType()==190){
			templateBuffer.append("${"+templateTree.getChild(0).getText()).append(".").append(templateTree.getChild(0).getChild(0).getText()+"}");
		}
		else{
		String fieldLinkName=templateTree.getText();
		 if(!frmBean.hasFormComponent(fieldLinkName)){
			 throw new PopulateException("fieldNotExistInForm",new String[]{fieldLinkName,frmBean.getFormLinkName()},templateTree.getLine());
		 }
		 templateBuffer.append("${"+fieldLinkName+"}");
		}
	}
	
	public static void validateEmailAddresses(FormBean frmBean,CommonTree templateTree,StringBuffer templateBuffer)throws Exception
	{
		// A comma goes before every item but the first, so three children give "a,b,c". An empty
		// tree appends nothing.
		for(int index=0;index<templateTree.getChildCount();index++){
			if(index!=0){
				templateBuffer.append(",");
			}
			validateAndGetTemplate(frmBean, (CommonTree)templateTree.getChild(index), templateBuffer);
		}
	}

	public void validateApprovalWorkflow(ApprovalBean approvalBean) throws Exception {
		LOGGER.log(Level.SEVERE, "VALIDATION STARTED FOR APPROVAL :: APPROVAL NAME : {0}, FORM NAME {1}", new Object[] { approvalBean.getApprovalLinkName(), approvalBean.getFormBean() == null ? null : approvalBean.getFormBean().getFormLinkName() });
		// The form is required before any step is validated.
		if (approvalBean.getFormBean() == null) {
			throw new ApplicationException("formNameExpected", approvalBean.getApprovalLinkName(), -1);
		}
		// The app link name is set before the zeroth step is validated.
		approvalBean.setAppLinkName(this.symTable.getAppLinkName());
		validateAppWorkflow(approvalBean.getZerothStepActionBean());
		if (approvalBean.getWfBaseCriteria() != null) {
			WorkFlowSymbolTable wfSymTable = validateCriteria(approvalBean.getWfBaseCriteria(), approvalBean.getFormBean());
			approvalBean.setWfBaseCriteriaSymTable(wfSymTable);
		}
		if (!approvalBean.getApprovalSteps().isEmpty()) {
			for (ApprovalBean.ApprovalStepBean eachLevel : approvalBean.getApprovalSteps()) {
				ApprovalBean.ApprovalStepActionBean approvedActionWf = eachLevel.getApproveStepActionBean();
				ApprovalBean.ApprovalStepActionBean rejectedActionWf = eachLevel.getRejectStepActionBean();
				// A step's field is optional. When it is named, it must exist before it is cast,
				// and it must be a system lookup.
				if (eachLevel.getFormComponentLinkName() != null) {
					if (!approvalBean.getFormBean().hasFormComponent(eachLevel.getFormComponentLinkName())) {
						throw new ApplicationException("fieldNotExistInForm", new String[] { eachLevel.getFormComponentLinkName(), approvalBean.getFormBean().getFormLinkName() }, -1);
					}
					if (!((DelugeFormComponentBean) approvalBean.getFormBean().getFormComponentBean(eachLevel.getFormComponentLinkName())).isSystemLookup()) {
						throw new ApplicationException("User field expected ", -1);
					}
				}
				// The approve and reject workflows are validated for every step, in step order.
				validateAppWorkflow(approvedActionWf);
				validateAppWorkflow(rejectedActionWf);
			}
		}
	}

	public void validateAppWorkflow(AppWorkflowBean appWFBean) throws Exception {
		LOGGER.log(Level.SEVERE, "VALIDATION FRO APP WORKFLOW STARTED FOR ::::: {0}", new Object[] { appWFBean.getWorkflowLinkName() });
		// Type 4 is the only type allowed to have no form.
		if (appWFBean.getType().intValue() != 4) {
			if (appWFBean.getFormBean() == null) {
				throw new ApplicationException("formNameExpected", appWFBean.getWorkflowLinkName(), -1);
			}
		}
		// For type 6 the button must exist on the form, and its bean is bound into the workflow.
		if (appWFBean.getType().intValue() == 6) {
			if (!appWFBean.getFormBean().hasButton(((FormWorkflowBean) appWFBean).getBtnLinkName())) {
				throw new ApplicationException("fieldNotExistInForm", new String[] { ((FormWorkflowBean) appWFBean).getBtnLinkName(), appWFBean.getFormBean().getFormLinkName() }, -1);
			}
			ButtonComponentBean btnComp = appWFBean.getFormBean().getButton(((FormWorkflowBean) appWFBean).getBtnLinkName());
			((FormWorkflowBean) appWFBean).setBtnBean(btnComp);
		}
		// Types 3 and 4 get the app link name, and their criteria are validated if present.
		if ((appWFBean.getType().intValue() == 4) || (appWFBean.getType().intValue() == 3)) {
			appWFBean.setAppLinkName(this.symTable.getAppLinkName());
			if (appWFBean.getWfBaseCriteria() != null) {
				WorkFlowSymbolTable wfSymTable = validateCriteria(appWFBean.getWfBaseCriteria(), appWFBean.getFormBean());
				appWFBean.setWfBaseCriteriaSymTable(wfSymTable);
			}
		}
		// Type 7 validates its criteria, then every success group, then every failure group. Other
		// types validate their generic groups, and a null or empty list is skipped.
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

		} else {
			if ((appWFBean.getWorkflowGroups() != null) && (!appWFBean.getWorkflowGroups().isEmpty())) {
				for (AppWorkflowBean.AppWorkflowGroupBean eachGroup : appWFBean.getWorkflowGroups()) {
					validateAppWorkflowGroup(eachGroup, appWFBean);
				}
			}
		}
	}
}
