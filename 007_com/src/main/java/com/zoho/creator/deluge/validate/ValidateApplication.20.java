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
    /**
     * This must be assigned before any instance method runs, since every path reads it without a
     * null check.
     */
    SymbolTable symTable;

    /**
     * Form schedules are validated with action type 101 and custom schedules with 102. Any other
     * tree returns null.
     */
    public WorkFlowSymbolTable validateSchedule(CommonTree scheduleTree) throws Exception {
        if (scheduleTree instanceof FormScheduleTree) {
            FormScheduleBean formScheduleBean = ((FormScheduleTree) scheduleTree).getClientObject();
            String formLinkName = formScheduleBean.getFormLinkName();
            // The schedule's form must exist in the application before it is resolved and bound to
            // the bean.
            if (!symTable.hasForm(formLinkName)) {
                throw new PopulateException("formNotExistInApp", formLinkName, -1);
            }
            FormBean formBean = (FormBean) symTable.getNView(formLinkName);
            formScheduleBean.setFormBean(formBean);
            WorkFlowSymbolTable wfSymTable = validateScheduleWorkflow(formScheduleBean.getWorkflowTree(), (com.zoho.workengine.parser.symbolTable.NView) formBean, 101);
            // Criteria are optional. Their symbol table is only stored when a criteria tree is
            // present.
            if (formScheduleBean.getCriteriaTree() != null) {
                WorkFlowSymbolTable CriteriaSymTable = validateCriteria(formScheduleBean.getCriteriaTree(), (com.zoho.workengine.parser.symbolTable.NView) formBean);
                formScheduleBean.setCriteriaSymTable(CriteriaSymTable);

            }

            ((FormScheduleTree) scheduleTree).setWfSymTable(wfSymTable);
            return wfSymTable;
        } else if (scheduleTree instanceof CustomScheduleTree) {
            CustomScheduleTree customSchTree = ((CustomScheduleTree) scheduleTree);
            CustomScheduleBean customScheduleBean = customSchTree.getClientObject();
            // The time detail must be in yyyy-MM-dd form. A ParseException propagates to the
            // caller.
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
            int year = Integer.valueOf(date.getYear());
            // The start date is stored as the raw text, not the parsed Date.
            customScheduleBean.setStartDate(customSchTree.getTimeDetail());
            WorkFlowSymbolTable wfSymTable = validateScheduleWorkflow(customScheduleBean.getWorkflowTree(), null, 102);
            ((CustomScheduleTree) scheduleTree).setWfSymbolTable(wfSymTable);
            return wfSymTable;
        }

        return null;
    }

    public WorkFlowSymbolTable validateFormScheduleCriteriaMigration (CommonTree criteriaTree, DelugeFormBean formBean) throws Exception {
        WorkFlowSymbolTable CriteriaSymTable = validateCriteria(criteriaTree, (com.zoho.workengine.parser.symbolTable.NView) formBean);
        return CriteriaSymTable;
    }

    public WorkFlowSymbolTable validateFormScheduleMigration (CommonTree workflowTree, DelugeFormBean formBean) throws Exception {
        WorkFlowSymbolTable wfSymTable = validateScheduleWorkflow(workflowTree, formBean, 101);
        return wfSymTable;
    }

    public WorkFlowSymbolTable validateCustomScheduleMigration (CommonTree worklowTree) throws Exception {
        WorkFlowSymbolTable wfSymTable = validateScheduleWorkflow(worklowTree, null, 102);
        return wfSymTable;
    }

    /**
     * A null form selects custom-workflow validation, and a non-null form selects form-workflow
     * validation. The action type is passed through unchanged either way.
     */
    public WorkFlowSymbolTable validateScheduleWorkflow(CommonTree workflowTree, NView formBean, int actionType) throws Exception {
        if (formBean == null) {
            DelugeValidate customValidate = DelugeValidate.getInstance(symTable, actionType);
            WorkFlowSymbolTable wfSymTable = customValidate.validateCustomWorkflow(workflowTree);
            return wfSymTable;
        }
        DelugeValidate formValidate = DelugeValidate.getInstance(symTable, actionType);
        WorkFlowSymbolTable wfSymTable = formValidate.validateFormWorkflow(workflowTree, formBean);
        return wfSymTable;
    }

    public void validateFormSchedule(FormScheduleBean fsBean) throws Exception {
        NView frmSymbol = (NView) fsBean.getFormBean();
        NViewComponent startField = frmSymbol.getNViewCompDetail(fsBean.getStartDate());
        // Ignoring due time is only allowed when the start field's component type is 10.
        if (startField.getComponentType() != 10 && fsBean.isIgnoreDueTime()) {
            throw new PopulateException("scheduleInvalidtime");
        }
        if (fsBean.isIgnoreDueTime()) {
            // The literal placeholders "hh" and "mm" mean no time was chosen. Any other value must
            // parse as an integer, or parseInt throws.
            if (fsBean.getDelayHour().equals("hh") || fsBean.getDelayMin().equals("mm")) {
                throw new PopulateException("scheduleInvalidHour");
            }
            int hour = Integer.parseInt(fsBean.getDelayHour());
            int minute = Integer.parseInt(fsBean.getDelayMin());
            if ((hour < 0) || (hour > 23) || (minute < 0) || (minute > 59)) {
                throw new PopulateException("scheduleInvalidHour");
            }
        }
        String startDelay = fsBean.getDelayWhen();
        if (!"after".equals(startDelay) && !"before".equals(startDelay) && !"none".equals(startDelay) && !"after_field".equals(startDelay) && !"before_field".equals(startDelay)) {
            throw new PopulateException("scheduleInvaliddelayConstant", fsBean.getDelayWhen(), -1);
        }
        // The finish constant is only checked for recurring schedules that have an end date.
        if (fsBean.isRecurring() && fsBean.getEndDate() != null) {
            String finishDelay = fsBean.getFinishWhen();
            if (!"after".equals(finishDelay) && !"before".equals(finishDelay) && !"none".equals(finishDelay) && !"after_field".equals(finishDelay) && !"before_field".equals(finishDelay)) {
                throw new PopulateException("scheduleInvaliddelayConstant", fsBean.getFinishWhen(), -1);
            }
        }
        // A null, empty or whitespace-only script is rejected.
        if (fsBean.getWorkflowString() == null || fsBean.getWorkflowString().trim().isEmpty()) {
            throw new PopulateException("scheduleInvalidScript");
        }
    }

    public void validateCustomSchedule(CustomScheduleBean csBean) throws Exception {
        // Both the hour and the minute must be chosen. The literal placeholders "hh" and "mm"
        // count as unset and give scheduleInvalidHour.
        if (!(csBean.getHours().equals("hh") || csBean.getMinutes().equals("mm"))) {
            // The start date is combined with the time and parsed in the application's date format
            // and time zone. For example, hours "09", minutes "05" and seconds "00" append "
            // 09:05:00". A null result means the combined text did not parse.
            Date startDate = ScheduleUtil.getDateAndTimeObject(csBean.getStartDate() + " " + csBean.getHours() + ":" + csBean.getMinutes() + ":" + csBean.getSeconds(), symTable.getDateFormat() + " HH:mm:ss", symTable.getTimeZone());
            if (startDate == null) {
                throw new PopulateException("scheduleInvalidDate");
            }
            if (csBean.getWorkflowString() == null || csBean.getWorkflowString().trim().isEmpty()) {
                throw new PopulateException("scheduleInvalidScript");
            }
        } else {
            throw new PopulateException("scheduleInvalidHour");
        }
    }

    public static void validateAndGetTemplate(FormBean frmBean, CommonTree templateTree, StringBuffer templateBuffer) throws Exception {
        // Token type 808 is literal text with its quotes removed. Types 28 and 191 become a
        // two-part placeholder from the first child and its first child, e.g. children "a" and "b"
        // give "${a.b}". Anything else must name a field of the form and becomes "${name}".
        if (templateTree.getType() == 808) {
            templateBuffer.append(ValidateTree.removeQuotes(templateTree.getText()));
        } else if (templateTree.getType() == 28 || templateTree.getType() == 191) {
            templateBuffer.append("${" + templateTree.getChild(0).getText()).append(".").append(templateTree.getChild(0).getChild(0).getText() + "}");
        } else {
            String fieldLinkName = templateTree.getText();
            if (!frmBean.hasFormComponent(fieldLinkName)) {
                throw new PopulateException("fieldNotExistInForm", new String[]{fieldLinkName, frmBean.getFormLinkName()}, templateTree.getLine());
            }
            templateBuffer.append("${" + fieldLinkName + "}");
        }
    }

    public static void validateEmailAddresses(FormBean frmBean, CommonTree templateTree, StringBuffer templateBuffer) throws Exception {
        // Commas go only between entries, so "x, y" yields "x,y" and an empty tree appends
        // nothing.
        for (int index = 0; index < templateTree.getChildCount(); index++) {
            if (index != 0) {
                templateBuffer.append(",");
            }
            validateAndGetTemplate(frmBean, (CommonTree) templateTree.getChild(index), templateBuffer);
        }
    }

    public void validateApprovalWorkflow(ApprovalBean approvalBean) throws Exception {

        if (approvalBean.getFormBean() == null) {
            throw new ApplicationException("formNameExpected", approvalBean.getApprovalLinkName(), -1);
        }

        LOGGER.log(Level.SEVERE, "VALIDATION STARTED FOR APPROVAL :: APPROVAL NAME : {0}, FORM NAME {1}", new Object[]{approvalBean.getApprovalLinkName(), approvalBean.getFormBean().getFormLinkName()});

        approvalBean.setAppLinkName(symTable.getAppLinkName());

        // The first approval step must exist. Its zeroth-step action is validated here, and the
        // loop below skips any step carrying one.
        validateAppWorkflow(approvalBean.getApprovalSteps().get(0).getZerothStepActionBean());

        if (approvalBean.getWfBaseCriteria() != null) {
            WorkFlowSymbolTable wfSymTable = validateCriteria(approvalBean.getWfBaseCriteria(), approvalBean.getFormBean());
            approvalBean.setWfBaseCriteriaSymTable(wfSymTable);
        }

        if (!approvalBean.getApprovalSteps().isEmpty()) {
            for (ApprovalBean.ApprovalStepBean eachLevel : approvalBean.getApprovalSteps()) {
                if (eachLevel.getZerothStepActionBean() != null) {
                    continue;
                }
                ApprovalBean.ApprovalStepActionBean approvedActionWf = eachLevel.getApproveStepActionBean();
                ApprovalBean.ApprovalStepActionBean rejectedActionWf = eachLevel.getRejectStepActionBean();

                if (eachLevel.getFormComponentLinkName() != null) {
                    if (!approvalBean.getFormBean().hasFormComponent(eachLevel.getFormComponentLinkName())) {
                        throw new ApplicationException("fieldNotExistInForm", new String[]{eachLevel.getFormComponentLinkName(), approvalBean.getFormBean().getFormLinkName()}, -1);
                    }
                    // The approver field must be a system lookup. The component is cast to
                    // DelugeFormComponentBean.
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

        LOGGER.log(Level.SEVERE, "VALIDATION FRO APP WORKFLOW STARTED FOR ::::: {0}", new Object[]{appWFBean.getWorkflowLinkName()});


        // Only type 4 may have no form. Every other type needs one before the type-specific checks
        // below use it.
        if (appWFBean.getType() != 4 && appWFBean.getFormBean() == null) {
            throw new ApplicationException("formNameExpected", appWFBean.getWorkflowLinkName(), -1);
        }


        // Type 6 must name a button that exists on the form, and the resolved button bean is
        // stored on the workflow.
        if (appWFBean.getType() == 6) {
            if (!appWFBean.getFormBean().hasButton(((FormWorkflowBean) appWFBean).getBtnLinkName())) {
                throw new ApplicationException("fieldNotExistInForm", new String[]{((FormWorkflowBean) appWFBean).getBtnLinkName(), appWFBean.getFormBean().getFormLinkName()}, -1);
            }
            ButtonComponentBean btnComp = appWFBean.getFormBean().getButton(((FormWorkflowBean) appWFBean).getBtnLinkName());
            ((FormWorkflowBean) appWFBean).setBtnBean(btnComp);
        }


        if (appWFBean.getType() == 4 || appWFBean.getType() == 3) {
            appWFBean.setAppLinkName(symTable.getAppLinkName());
            if (appWFBean.getWfBaseCriteria() != null) {
                WorkFlowSymbolTable wfSymTable = validateCriteria(appWFBean.getWfBaseCriteria(), appWFBean.getFormBean());
                appWFBean.setWfBaseCriteriaSymTable(wfSymTable);
            }
        }


        // Payment workflows validate their success and failure groups instead of the general
        // workflow groups, and those groups get no sequence numbers.
        if (appWFBean.getType() == 7) {
            FormComponentBean paymentField = ((PaymentWorkflowBean) appWFBean).getPaymentField();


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

        } else if (appWFBean.getWorkflowGroups() == null || appWFBean.getWorkflowGroups().isEmpty()) {

        } else {
            // Sequence numbers follow list order and start at 1. Each one is set before its group
            // is validated, so the group sees its final number.
            int groupSequenceNumber = 1;
            for (AppWorkflowBean.AppWorkflowGroupBean eachGroup : appWFBean.getWorkflowGroups()) {

                eachGroup.setSequenceNumber(groupSequenceNumber++);
                validateAppWorkflowGroup(eachGroup, appWFBean);

            }
        }
    }
    private static void validateInlineSubFormUpdation(DelugeFormBean subFormBean, DelugeFormBean oldSubFormBean, Set<FormComponentBean> modifiedFormComps, boolean isDevZone) throws Exception {
        // The components are iterated from a separate list rather than the subform's map values
        // directly.
        ArrayList<DelugeFormComponentBean> formCompBeanList = new ArrayList(subFormBean.getFormComponents().values());
        for (DelugeFormComponentBean formCompBean : formCompBeanList) {
            // A renamed field is looked up in the old subform by its previous name, so it is
            // compared with its own earlier definition and not treated as a new field.
            DelugeFormComponentBean oldFormCompBean = formCompBean.isLinkNameChanged() ? (DelugeFormComponentBean) oldSubFormBean.getFormComponentBean(formCompBean.getExLabelName()) : (DelugeFormComponentBean) oldSubFormBean.getFormComponentBean(formCompBean.getLabelName());
            validateFieldDeletion(formCompBean, oldFormCompBean);
            // Existing fields that are not default fields get the type and dev-zone checks. They
            // count as modified only when their string tree differs, and type 26 is never
            // compared. New non-default fields always count as modified.
            if (!formCompBean.isAdd()) {
                if (!PopulationUtil.isDefaultField(formCompBean.getLabelName())) {
                    validateTypeChangeUpdation(formCompBean, oldFormCompBean);
                    validateDevZoneRestriction(isDevZone, formCompBean, oldFormCompBean);
                    if (formCompBean.getComponentType() != 26) {
                        String formCompTree = formCompBean.getFormCompTree().toStringTree();
                        String oldFormCompTree = oldFormCompBean.getFormCompTree().toStringTree();
                        if (!oldFormCompTree.equals(formCompTree)) {
                            modifiedFormComps.add(formCompBean);
                        }
                    }
                }
            } else if (!PopulationUtil.isDefaultField(formCompBean.getLabelName())) {
                modifiedFormComps.add(formCompBean);
            }
        }
    }

    private static void validateFieldDeletion(DelugeFormComponentBean formCompBean, DelugeFormComponentBean oldFormCompBean) {
        // A null tree where the old field had one is taken as a deletion, which is refused. The
        // error reports the line of the old definition.
        if ((formCompBean.getFormCompTree() == null) && oldFormCompBean.getFormCompTree() != null) {
            LOGGER.log(Level.SEVERE, "Error while deleting the field : " + oldFormCompBean.getLabelName());
            throw new ApplicationException("deletiondeny", oldFormCompBean.getFormCompTree().getLine());
        }
    }

    private static void validateTypeChangeUpdation(DelugeFormComponentBean formCompBean, DelugeFormComponentBean oldFormCompBean) {
        // A type change is rejected unless one of these holds: the type is unchanged (and for type
        // 5 the number display type is unchanged too), the change is from 12 to 29, or the change
        // is from 29 to 12 with select type 1. So 12 to 29 always passes, but 29 to 12 passes only
        // with select type 1.
        if (!(oldFormCompBean.getComponentType().equals(formCompBean.getComponentType()) && (formCompBean.getComponentType() != 5 || ((NumberComponentBean) formCompBean).getDisplayType().equals(((NumberComponentBean) oldFormCompBean).getDisplayType()))) && !((oldFormCompBean.getComponentType() == 12 && formCompBean.getComponentType() == 29) || (oldFormCompBean.getComponentType() == 29 && formCompBean.getComponentType() == 12 && formCompBean.getSelectType() == 1))) {
            LOGGER.log(Level.SEVERE, "Error While changing field type : Old Field " + oldFormCompBean.getLabelName() + ", Field type - " + oldFormCompBean.getComponentType() + ". New Field " + formCompBean.getLabelName() + ", Field type - " + formCompBean.getComponentType());
            throw new PopulateException("fieldTypeNoChangeInDef", formCompBean.getFormCompTree().getLine());
        }
    }

    private static void validateDevZoneRestriction(boolean isDevZone, DelugeFormComponentBean formCompBean, DelugeFormComponentBean oldFormCompBean) throws Exception {
        // This only applies in a dev zone to fields whose package component is published. Turning
        // on uniqueness is refused. So is shrinking max length on length-checked fields: 255 to
        // 100 is refused, while 100 to 255 passes. Only the first violation is reported.
        if (isDevZone && PackageUtil.isComponentPublished(formCompBean.getFormBean().getAppBean().getAppID(), PackageConstants.CreatorComponentType.FORMFIELD, formCompBean.getFormComponentId())) {
            if (!oldFormCompBean.getIsUnique() && formCompBean.getIsUnique()) {
                throw new ApplicationException("devZoneNoDupError", new String[]{formCompBean.getLabelName()}, formCompBean.getFormCompTree().getLine());
            } else if (Fields.columnLengthValidatableFields.contains(formCompBean.getComponentType()) && (oldFormCompBean.getMaxLength() > formCompBean.getMaxLength())) {
                throw new ApplicationException("devZoneMaxLengthError", new String[]{formCompBean.getLabelName()}, formCompBean.getFormCompTree().getLine());
            }
        }
    }

    /**
     * This returns the LABELCONTENT of the first type-50 attribute child whose LABEL matches the
     * property, or null if none matches. Each type-50 child is expected to carry a LABEL entry.
     */
    private static Object getValueForFieldProperty(DelugeFormComponentBean formCompBean, AppSyntax.FIELD_PROPERTY property) {
        CommonTree fieldTree = (formCompBean.getFormCompTree());
        for (int i = 0; i < fieldTree.getChildCount(); i++) {
            CommonTree fieldAttr = (CommonTree) fieldTree.getChild(i);
            int attrType = fieldAttr.getType();
            if (attrType == 50) {
                HashMap<String, Object> attributeEntity = AppSyntax.convertAttributeTree(fieldAttr);
                String label = attributeEntity.get("LABEL").toString();
                if (label.equals(property.getLabel())) {
                    return attributeEntity.get("LABELCONTENT");
                }
            }
        }
        return null;
    }
}
