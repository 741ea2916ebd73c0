/*
 * Checks Deluge script constructs against restrictions set by the workflow type, the owning
 * account and the form being scripted. A disallowed construct is rejected by throwing
 * PopulateException with a message key, placeholder values and the line number. The constructor
 * picks a service restriction type once from the owner of the symbol table, and getInstance
 * returns the IntegWorkflowRestrictions subclass instead when the form is a third-party form. Each
 * validate method is called on its own for one statement, function, field or operator, reads only
 * workflowType, restrictionType and appBean, and returns normally when nothing is restricted.
 */
package com.adventnet.appcreator.wel.execute;

import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.AppScriptUtil;
import com.adventnet.persistence.DataAccessException;
import com.zoho.conf.Configuration;
import com.zoho.creator.deluge.populate.PopulateData;
import com.zoho.creator.deluge.util.DelugeUtil;
import com.zoho.creator.edit.application.bean.ApplicationBean;
import com.zoho.creator.edit.form.FieldEnums;
import com.zoho.creator.edit.form.bean.BarCodeComponentBean;
import com.zoho.creator.edit.form.bean.GroupComponentBean;
import com.zoho.creator.edit.form.bean.LinkComponentBean;
import com.zoho.creator.edit.form.bean.ScriptComponentBean;
import com.zoho.creator.edit.form.deluge.DelugeFormBean;
import com.zoho.creator.edit.util.EnvironmentUtil;
import com.zoho.creator.edit.util.PopulationUtil;
import com.zoho.creator.edit.util.SandboxUtil;
import com.zoho.creator.edit.util.ZohoCreatorUtil;
import com.zoho.creator.hybriddeployment.HDUtil;
import com.zoho.creator.pricing.util.FeatureUtil;
import com.zoho.creator.service.util.PlatformUtil;
import com.zoho.deluge.util.FunctionsUtil;
import com.zoho.deluge.util.RestrictionUtil;
import com.zoho.deluge.validate.ValidationRestrictionInterface;
import com.zoho.deluge.validate.statements.DelugeReferencer;
import com.zoho.workengine.parser.exception.PopulateException;
import com.zoho.workengine.parser.symbolTable.NView;
import com.zoho.workengine.parser.symbolTable.NViewComponent;
import com.zoho.workengine.parser.symbolTable.SymbolTable;

import java.util.HashMap;
import java.util.List;
import java.util.Objects;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * This class defines different sets of Restrictions
 */
public class DelugeRestrictions implements ValidationRestrictionInterface {

    private static final Logger LOGGER = Logger.getLogger(DelugeRestrictions.class.getName());
    /**
     * Workflow type code that selects most of the workflow-specific branches in the validate
     * methods below.
     */
    protected final int workflowType;
    /**
     * Set once in the constructor and read only by isDeveloperBuilderOrPublish, which gates the
     * service functions checked in validateRestrictIntegrationTask.
     */
    private final DelugeUtil.DelugeServiceBasedTaskRestrictionType restrictionType;
    /**
     * Symbol table of the application being validated; supplies the owner ZUID and the app ID, and
     * the request type where it is cast to ApplicationBean.
     */
    protected SymbolTable appBean;

    /**
     * Represents the type of Input Expression
     */
    public enum ExprPrefixType {
        /**
         * Represents the Input Object
         */
        INPUT_PREFIX,
        /**
         * Represents the 'row' parameter
         */
        ROW_PREFIX,
        /**
         * Represents the field column.<br>ex. Name.first_name,Phone
         */
        FIELD;
    }

    /**
     * Represents the type of field
     */
    public enum FieldType {
        /**
         * Represents the parent group field
         */
        PARENT_FIELD,
        /**
         * Represents the leaf field
         */
        TARGET_FIELD;
    }

    /**
     * Initializes the Restrictions
     *
     * @param workflowType The workflow type
     * @param appBean      The symbolTable
     * @throws Exception if there is any exception
     */
    DelugeRestrictions(int workflowType, SymbolTable appBean) throws Exception {
        this.workflowType = workflowType;
        this.appBean = appBean;
        // The owner ZUID serves as the space ID for both platform account checks below.
        Long spaceID = appBean.getOwnerZUID();
        // Order matters: a platform developer account gets DEVELOPER_BUILDER before the
        // bookings-client check is tried, so an account that is both never reaches the branch
        // below.
        if (PlatformUtil.isPlatformDeveloperAccount(spaceID)) {
            restrictionType = DelugeUtil.DelugeServiceBasedTaskRestrictionType.DEVELOPER_BUILDER;
        } else if (PlatformUtil.isBookingsClient(spaceID)) {
            // Because && binds tighter than ||, this is true for a platform client publish
            // request, or when the isPackagePublish flag is set and the app has no sandbox; the
            // symbol table must be an ApplicationBean here.
            if (((ApplicationBean) appBean).getRequestType() == PopulateData.ActionContext.PLATFORM_CLIENT_PUBLISH || AppScriptUtil.isPackagePublish.get() && !SandboxUtil.isSandboxExist(appBean.getAppID())) {
                restrictionType = DelugeUtil.DelugeServiceBasedTaskRestrictionType.DEV_CLIENT_PUBLISH;
            } else {
                restrictionType = DelugeUtil.DelugeServiceBasedTaskRestrictionType.CLIENT_BUILDER;
            }
        } else {
            // Accounts that are neither platform developers nor bookings clients get
            // CLIENT_BUILDER, for which isDeveloperBuilderOrPublish returns false.
            restrictionType = DelugeUtil.DelugeServiceBasedTaskRestrictionType.CLIENT_BUILDER;
        }
    }

    /**
     * Returns the instance of DelugeRestrictions based on third partyform
     *
     * @param appBean      The symbolTable
     * @param workflowType The workflow type
     * @param formBean     The form bean
     * @return Instance of DelugeRestrictions
     * @throws Exception if there is any exception
     */
    public static DelugeRestrictions getInstance(SymbolTable appBean, int workflowType, NView formBean) throws Exception {
        // A null form bean, or one whose third-party flag is false, gives the base class; any
        // non-null NView is cast to DelugeFormBean.
        return formBean != null && ((DelugeFormBean) formBean).getIsThirdPartyForm() ? new IntegWorkflowRestrictions(workflowType, appBean) : new DelugeRestrictions(workflowType, appBean);
    }

    /**
     * Validate the focus statement based on existence and type
     * @param exprStringList the exprStringList
     * @param referencer the reference object
     * @param lineNo the lineNo
     * @throws Exception if there is any exception
     */
    public void validateFocusTaskSupported(List<String> exprStringList, DelugeReferencer referencer, int lineNo) throws Exception {
        // Focus is accepted only in client workflows or subform row actions, so any other workflow
        // type fails before the expression is examined.
        if (isFocusRestrictedAction(workflowType)) {
            throw new PopulateException("clientTaskUnSupportedWFType", "focus", lineNo);
        }
        String subformFieldLinkName = null;
        // In a subform action the expression must start with row and name a field of the subform,
        // so parentNView is switched to the subform's form below.
        boolean isSubFormAction = RestrictionUtil.isSubFormAction(workflowType);
        int expressionLength = exprStringList.size();
        NView parentNView = referencer.getNView();
        ExprPrefixType exprPrefixType = getExprPrefixType(exprStringList);
        if (isSubFormAction) {
            // The workflow symbol table maps the keyword row to the subform field's link name,
            // which is used both in the error message and to find the subform component.
            String subFormLinkName = referencer.getWfSymTable().getRefSubFormField("ROW".toLowerCase());
            if (!exprPrefixType.equals(ExprPrefixType.ROW_PREFIX)) {
                throw new PopulateException("clientTaskSubformRowKeyword", new String[]{"focus", subFormLinkName}, lineNo);
            }
            NViewComponent subFormComp = parentNView.getNViewCompDetail(subFormLinkName);
            parentNView = subFormComp.getRefNView();
            // The subform's component details are loaded so that hasNViewComp and
            // getNViewCompDetail below see its fields.
            parentNView.loadNViewCompDetails();
            subformFieldLinkName = subFormComp.getLinkName();
        }
        // The first segment is skipped only for an input or row prefix followed by more segments;
        // for example [input, Name, first_name] gives start 1 and end 2, while [Phone] gives start
        // 0 and end 0.
        int startIndex = !exprPrefixType.equals(ExprPrefixType.INPUT_PREFIX) && !exprPrefixType.equals(ExprPrefixType.ROW_PREFIX) || expressionLength <= 1 ? 0 : 1;
        int endIndex = expressionLength - 1;
        // With the prefix skipped, this segment is the field looked up in the current form or
        // subform.
        String focusNViewCompName = exprStringList.get(startIndex);
        if (parentNView.hasNViewComp(focusNViewCompName)) {
            NViewComponent focusNViewComp = parentNView.getNViewCompDetail(focusNViewCompName);
            // row.X where X is itself a subform is reported with the same key as a field missing
            // from the subform.
            if (exprPrefixType.equals(ExprPrefixType.ROW_PREFIX) && focusNViewComp.isSubForm()) {
                throw new PopulateException("clientTaskSubformFieldNotExist", new String[]{focusNViewCompName, subformFieldLinkName}, lineNo);
            }
            // When a segment follows the focus field, as in Name.first_name, that field must be a
            // valid group field and the next segment one of its children; segments after that
            // child are not read.
            if (startIndex < endIndex) {
                validateFocusCompType(focusNViewComp, FieldType.PARENT_FIELD, lineNo, parentNView.getFormLinkName());
                // The cast relies on validateFocusCompType having thrown for any component that is
                // not a group field.
                GroupComponentBean grpComp = (GroupComponentBean) focusNViewComp;
                String childCompLinkName = exprStringList.get(startIndex + 1);
                if (!grpComp.hasGroupComponent(childCompLinkName)) {
                    throw new PopulateException("clientNameInvalidSubfield", new String[]{childCompLinkName, grpComp.getLinkName()}, lineNo);
                }
                focusNViewComp = grpComp.getGroupComponent(childCompLinkName);
            }
            // The resolved leaf, whether a top-level field or a group's child, is checked only
            // against its own focus restriction.
            validateFocusCompType(focusNViewComp, FieldType.TARGET_FIELD, lineNo, parentNView.getFormLinkName());
        } else if (isSubFormAction) {
            throw new PopulateException("clientTaskSubformFieldNotExist", new String[]{focusNViewCompName, subformFieldLinkName}, lineNo);
        } else {
            throw new PopulateException("clientTaskFieldNotExistInForm", new String[]{focusNViewCompName, parentNView.getFormLinkName()}, lineNo);
        }
    }

    /**
     * Validates the focus statement based on field type
     * @param focusNViewComp the focusNViewComp
     * @param fieldType the fieldType
     * @param lineNo the lineNo
     * @param parentFormLinkName the parentFormLinkname
     */
    private void validateFocusCompType(NViewComponent focusNViewComp, FieldType fieldType, int lineNo, String parentFormLinkName) {
        String focusNViewCompName = focusNViewComp.getLinkName();
        if (fieldType.equals(FieldType.PARENT_FIELD)) {
            // A parent must be a group field that is not a default field; on failure the message
            // is chosen in the order subform, integration component, lookup, then a generic
            // unsupported-field error.
            boolean isValidParentField = focusNViewComp.isGroupField() && !PopulationUtil.isDefaultField(focusNViewCompName);
            if (!isValidParentField) {
                if (focusNViewComp.isSubForm()) {
                    throw new PopulateException("clientTaskSubformSubField", new String[]{"focus", parentFormLinkName}, lineNo);
                } else if (focusNViewComp.isIntegrationComponent()) {
                    throw new PopulateException("clientTaskIntegSubField", new String[]{"focus"}, lineNo);
                } else if (focusNViewComp.isLookup()) {
                    throw new PopulateException("clientTaskLookupSubField", lineNo);
                } else {
                    throw new PopulateException("clientTaskUnSupportedFields", new String[]{"focus", focusNViewCompName}, lineNo);
                }
            }
        } else if (fieldType.equals(FieldType.TARGET_FIELD) && focusNViewComp.isFocusTaskRestricted()) {
            throw new PopulateException("clientTaskUnSupportedFields", new String[]{"focus", focusNViewCompName}, lineNo);
        }

    }

    /**
     * Returns the ExprPrefixType for the expression
     * @param exprStringList the exprStringList
     * @return the ExprPrefixType
     */
    public ExprPrefixType getExprPrefixType(List<String> exprStringList) {
        // Only the first segment is compared, ignoring case, so Row or INPUT also count as
        // prefixes; an empty list makes get(0) throw IndexOutOfBoundsException.
        String firstString = exprStringList.get(0).toUpperCase();
        if (firstString.equals("ROW")) {
            return ExprPrefixType.ROW_PREFIX;
        } else if (firstString.equals("INPUT")) {
            return ExprPrefixType.INPUT_PREFIX;
        } else {
            return ExprPrefixType.FIELD;
        }
    }

    /**
     * Validate whether the focus statement is valid or not
     *
     * @param workFlowAction The workflow type
     * @return true/false
     */
    private static boolean isFocusRestrictedAction(int workFlowAction) {
        // True when the workflow is neither a client workflow nor a subform row action; either
        // kind is enough to allow focus.
        return !DelugeUtil.isClientWorkflow(workFlowAction) && !DelugeUtil.isSubFormRowAction(workFlowAction);
    }

    /**
     * Validates the statements and throws error for the restrcited statement
     *
     * @param functionName The function name
     * @param workflowType The current workflow type
     * @param lineNo The line number
     */
    public void validateRestrictIntegrationTask(String functionName, int workflowType, int lineNo) {
        // Names are compared ignoring case; any function name outside this group returns without a
        // check.
        if ((functionName.equalsIgnoreCase("zoho.service.getnotificationmailid") || functionName.equalsIgnoreCase("zoho.smarturl.createShortURL")
                || functionName.equalsIgnoreCase("zoho.ai.createCaptcha") || functionName.equalsIgnoreCase("zoho.ai.validateCaptcha")
                || functionName.equalsIgnoreCase("zoho.smarturl.deleteShortUrl") || functionName.equalsIgnoreCase("zoho.service.getrecordids") || functionName.equalsIgnoreCase("zoho.service.getVariableValue"))) {
            // Only the DEVELOPER_BUILDER and DEV_CLIENT_PUBLISH types may call these functions;
            // other types are rejected with the notAbleToFindFunc key and the function name.
            if (!isDeveloperBuilderOrPublish()) {
                throwError("notAbleToFindFunc", lineNo, functionName);
            }
        }
    }

    /**
     * Looks up the sub-field detail map for the component type and sub-field, validates it and
     * returns it; a null lookup throws first, so a returned map is never null.
     */
    public HashMap<String, Object> validateCustomFieldAndGetDetails(NViewComponent nViewComponent, String subField, int lineNo, String statement) {
        HashMap<String, Object> subCompDetail = DelugeUtil.getSubCompDetail(nViewComponent.getComponentType(), subField);
        validateCustomFieldDetails(nViewComponent, subCompDetail, subField, lineNo, statement);
        return subCompDetail;
    }

    /**
     * Runs the same validation as validateCustomFieldAndGetDetails but does not return the detail
     * map.
     */
    public void validateCustomField(NViewComponent nViewComponent, String subField, int lineNo, String statement) {
        validateCustomFieldDetails(nViewComponent, DelugeUtil.getSubCompDetail(nViewComponent.getComponentType(), subField), subField, lineNo, statement);
    }

    /**
     * check whether sub-fields used by zc is valid or not
     *
     * @param nViewComponent The nViewComponent object
     * @param subCompDetail  The details of the sub-field
     * @param subField       The sub-field of zc
     * @param lineNo         The line number
     * @param statement      The statement context
     */
    @SuppressWarnings("fallthrough")
    private void validateCustomFieldDetails(NViewComponent nViewComponent, HashMap<String, Object> subCompDetail, String subField, int lineNo, String statement) {
        // An unknown sub-field (no detail map) is reported as invalidSubfield with the name as the
        // caller wrote it.
        if (subCompDetail == null) {
            throw new PopulateException("invalidSubfield", new String[]{nViewComponent.getLinkName(), subField}, lineNo);
        }

        // From here subField holds the detail's lable value, so the comparisons and messages below
        // use it rather than the caller's spelling.
        subField = subCompDetail.get("lable").toString();
        switch (nViewComponent.getComponentType()) {
            // Component type 42 first fails for workflow types that isUpdateRestrictedActions
            // reports, then falls through into the update check shared with types 18, 137 and 138.
            case 42:
                if (DelugeUtil.isUpdateRestrictedActions(workflowType)) {
                    throw new PopulateException("barcodeRestrictedWorkflow", lineNo);
                }
            case 18:
            case 137:
            case 138:
                if (statement.equals("ASSIGNMENT_STATEMENT") || statement.equals("UPDATE_STATEMENT")) {
                    throw new PopulateException("customfieldunupdatable", new String[]{subField}, lineNo);
                }
                break;
            case 20:
            case 21:
                // For component types 20 and 21 only the TARGET sub-field is read-only; other
                // sub-fields may be assigned or updated.
                if ((statement.equals("ASSIGNMENT_STATEMENT") || statement.equals("UPDATE_STATEMENT")) && subField.equalsIgnoreCase("TARGET")) {
                    throw new PopulateException("customfieldunupdatable", new String[]{subField}, lineNo);
                }
                break;
            case 30:
                if (statement.equals("ASSIGNMENT_STATEMENT") || statement.equals("UPDATE_STATEMENT")) {
                    // For component type 30 the four name sub-fields cannot be assigned or
                    // updated, while any other sub-field can.
                    switch (subField.toUpperCase()) {
                        case "FIRST_NAME":
                        case "LAST_NAME":
                        case "DISPLAY_NAME":
                        case "NAME":
                            throw new PopulateException("customfieldunupdatable", new String[]{subField}, lineNo);
                    }
                } else if (statement.equals("CRITERIA") && subField.equalsIgnoreCase("NAME")) {
                    throw new PopulateException("subfieldRestricted", new String[]{subField, nViewComponent.getLinkName()}, lineNo);
                }
        }
    }

    /**
     * Groups the two restriction types that may use the restricted service functions; shared by
     * validateRestrictIntegrationTask and isNotificationIntegTaskallowed.
     */
    private boolean isDeveloperBuilderOrPublish() {
        return restrictionType == DelugeUtil.DelugeServiceBasedTaskRestrictionType.DEVELOPER_BUILDER || restrictionType == DelugeUtil.DelugeServiceBasedTaskRestrictionType.DEV_CLIENT_PUBLISH;
    }

    /**
     * Whether the service functions of validateRestrictIntegrationTask may be called: by the restriction type
     * the constructor picked. The restriction classes of DelugeRestrictionFactory answer it for their kind.
     */
    public boolean isNotificationIntegTaskallowed() {
        return isDeveloperBuilderOrPublish();
    }

    /**
     * Validates whether the statemnt is valid or invalid
     *
     * @param statement The statement
     * @param lineNo    The line number
     */
    public void validateRestrictStatement(String statement, int lineNo) {
        // Stays false unless the configuration flag or the hybrid deployment check enables it; an
        // exception from those checks is logged and leaves it false, so the statement is then
        // rejected.
        boolean isExecuteShellEnabled = false;
        // Workflow type 46 is the one whose errors name page script; there only SENDMAIL is
        // rejected by this switch.
        switch (workflowType) {
            case 46:
                switch (statement) {
                    case "SENDMAIL":
                        throwError("taskNotSupported", lineNo, "Send mail", "page script");
                        break;
                }
                break;
        }

        // executeShellScript is checked whatever the workflow type, and its error is raised with
        // line -1 rather than the statement's line.
        if (statement.equals("executeShellScript")) {
            try {
                isExecuteShellEnabled = Configuration.getBoolean("com.zoho.dre.statement.executeshellscript.enable") || HDUtil.isAppHybridDeploymentEnabled(appBean.getAppID());
            } catch (Exception ex) {
                LOGGER.log(Level.SEVERE, ":::Exception:: validateRestrictStatement :: isAppHybridDeploymentEnabled");
            }
            if (!isExecuteShellEnabled) {
                LOGGER.log(Level.SEVERE, ":::executeshellscript:: property {0} :: appID :: {1}", new Object[]{appBean.getAppID()});
                throwError("ExecuteShellScript task Not Authorized", -1);
            }
        }
        if (statement.equals("ASYNCFUNCTION")) {
            // The feature check runs before the workflow check, so when feature 620 is disabled
            // its error is the one reported.
            if (!FeatureUtil.isFeatureEnabled(620)) {
                throwError("asyncFnUserNotSupported", lineNo);
            }

            // The async statement is also rejected in workflow types that isRestrictAsyncStatement
            // reports; the message names the workflow via getActionTypeStr.
            if (DelugeUtil.isRestrictAsyncStatement(workflowType)) {
                throwError("asyncFnNotSupported", lineNo, DelugeUtil.getActionTypeStr(workflowType));
            }
        }
    }

    /**
     * Validate whether the function is valid or not
     *
     * @param functionName     The function name
     * @param functionCategory The function type
     * @param lineNo           The line number
     * @param nViewComponent   The nViewComponent object
     */
    public void validateRestrictFunction(String functionName, String functionCategory, NViewComponent nViewComponent, int lineNo) {
        // Only workflow types 46 and 47 to 49 restrict functions here; any other type returns
        // without a check.
        switch (workflowType) {
            case 46:
                if (functionCategory.equals("URLFUNCTION") && DelugeUtil.isDeprecatedUrlFns(functionName)) {
                    throwError("taskNotSupported", lineNo, functionName, "page script");
                } else if (functionCategory.equals("CALLFUNCTION")) {
                    throwError("callFnNotSupported", lineNo, "page script");
                }
                break;
            // For 47, 48 and 49, whose errors name batch workflow, deprecated URL functions,
            // getAll fetches and the distinct aggregate are rejected; getAll and distinct are
            // matched ignoring case.
            case 47:
            case 48:
            case 49:
                if (functionCategory.equals("URLFUNCTION") && DelugeUtil.isDeprecatedUrlFns(functionName)) {
                    throwError("taskNotSupported", lineNo, functionName, "batch workflow");
                } else if (functionCategory.equals("FETCHFUNCTION") && functionName.equalsIgnoreCase("GETALL")) {
                    throwError("getAllNotSupported", lineNo, "batch workflow");
                } else if (functionCategory.equals("AGGREGATEFUNCTION") && functionName.equalsIgnoreCase("distinct")) {
                    throwError("aggregateFnNotSupported", lineNo, functionName, "batch workflow");
                }
                break;

        }
    }

    /**
     * Central place where a PopulateException is built; the placeholders varargs become its string
     * array, empty when none are passed.
     */
    protected void throwError(String message, int lineNo, String... placeholders) {
        throw new PopulateException(message, placeholders, lineNo);
    }

    /**
     * Validates whether the Nview component is valid or not
     *
     * @param task           The TaskType from which the function is validated
     * @param nviewComponent A NViewComponent Object
     * @param isSubForm      Whether the component belongs to a subform
     * @param lineNo         The line number of the statement
     */
    public void validateRestrictNviewComponent(String task, NViewComponent nviewComponent, boolean isSubForm, int lineNo) {
        // A null component is logged and ignored rather than failing validation.
        try {
            Objects.requireNonNull(nviewComponent);
        } catch (Exception e) {
            LOGGER.log(Level.SEVERE, "nviewComponent passed to validateRestrictNviewComponent is null", e);
            return;//Return is used to exit from the method because, further actions will be performed on nviewComponent which may cause NPE
        }

        // Script components whose formula field type is 3 are rejected in aggregates, sort,
        // criteria and getAll; any other task passes this block.
        if (nviewComponent.isScriptComponent() && Objects.equals(((ScriptComponentBean) nviewComponent).getFormulaFieldType(), 3)) {
            if (FunctionsUtil.isAggregateFunction(task)) {
                throw new PopulateException("multiFormulaInAggrFunc", lineNo);
            } else {
                switch (task) {
                    case "SORTBY":
                        throw new PopulateException("multiFormulaInSortBy", new String[]{nviewComponent.getLinkName()}, lineNo);
                    case "CRITERIA":
                        throw new PopulateException("multiFormulaInFilterCrit", lineNo);
                    case "GETALL":
                        throw new PopulateException("multiFormulaInGetAll", lineNo);
                }
            }
        }
        if (nviewComponent.isBarCode()) {
            // For barcodes an aggregate is allowed only when it is COUNT on a VARCHAR data type;
            // for example SUM always fails, and COUNT fails on a TEXT barcode.
            if (FunctionsUtil.isAggregateFunction(task) && (!"COUNT".equals(task) || !Objects.equals(((BarCodeComponentBean) nviewComponent).getFieldDataType(), FieldEnums.DB_Data_Types.VARCHAR.getDBType()))) {
                throw new PopulateException("aggrFuncForBarcode", task, lineNo);
            } else {
                // Outside aggregates, sort and criteria fail only for TEXT barcodes, while getAll
                // and any assignment, insert or update always fail.
                switch (task) {
                    case "SORTBY":
                        if (Objects.equals(((BarCodeComponentBean) nviewComponent).getFieldDataType(), FieldEnums.DB_Data_Types.TEXT.getDBType())) {
                            throw new PopulateException("fieldRestrInSort", nviewComponent.getLinkName(), lineNo);
                        }
                        break;
                    case "CRITERIA":
                        if (Objects.equals(((BarCodeComponentBean) nviewComponent).getFieldDataType(), FieldEnums.DB_Data_Types.TEXT.getDBType())) {
                            throw new PopulateException("errorOnFetchCriteriaField", nviewComponent.getLinkName(), lineNo);
                        }
                        break;
                    case "GETALL":
                        throw new PopulateException("aggrFuncForBarcode", "GETALL", lineNo);
                    case "ASSIGNMENT_STATEMENT":
                    case "INSERT_STATEMENT":
                    case "UPDATE_STATEMENT":
                        throw new PopulateException("barcodeFieldNoUpd", nviewComponent.getLinkName(), lineNo);
                }
            }
        }
        if (nviewComponent.isMultiFileComponent()) {
            // Multi-file components allow COUNT as their only aggregate; component type 43 selects
            // the multiFile message keys and any other type the multiImage keys.
            if (FunctionsUtil.isAggregateFunction(task) && !"COUNT".equals(task)) {
                if (nviewComponent.getComponentType() == 43) {
                    throw new PopulateException("multiFileAggregate", "GETALL", lineNo);
                } else {
                    throw new PopulateException("multiImageAggregate", "GETALL", lineNo);
                }
            } else {
                switch (task) {
                    case "SORTBY":
                        // Sorting on these components is rejected in every case.
                        throw new PopulateException("fieldRestrInSort", nviewComponent.getLinkName(), lineNo);
                    case "GETALL":
                        if (nviewComponent.getComponentType() == 43) {
                            throw new PopulateException("multiFileAggregate", "GETALL", lineNo);
                        } else {
                            throw new PopulateException("multiImageAggregate", "GETALL", lineNo);
                        }
                    case "ASSIGNMENT_STATEMENT":
                        // Direct assignment is rejected only in the listed workflow types; the key
                        // is chosen by the subform flag and by whether the component type is 43.
                        switch (workflowType) {
                            case 3:
                            case 7:
                            case 11:
                            case 14:
                            case 21:
                            case 23:
                            case 24:
                            case 31:
                            case 32:
                            case 33:
                            case 34:
                            case 41:
                            case 42:
                            case 43:
                            case 44:
                                String errorMessage;
                                if (isSubForm) {
                                    errorMessage = nviewComponent.getComponentType() == 43 ? "multiFileSubform" : "multiImageSubform";
                                } else {
                                    errorMessage = nviewComponent.getComponentType() == 43 ? "multiFileAssignment" : "multiImageAssignment";
                                }
                                throw new PopulateException(errorMessage, nviewComponent.getLinkName(), lineNo);
                        }
                        break;
                    case "UPDATE_STATEMENT":
                        // An update statement is rejected only when the component belongs to a
                        // subform.
                        if (isSubForm) {
                            if (nviewComponent.getComponentType() == 43) {
                                throw new PopulateException("multiFileSubform", nviewComponent.getLinkName(), lineNo);
                            } else {
                                throw new PopulateException("multiImageSubform", nviewComponent.getLinkName(), lineNo);
                            }
                        }
                        break;
                    // Use inside a formula is always rejected, with the file or image key chosen
                    // by component type.
                    case "FORMULA":
                        if (nviewComponent.getComponentType() == 43) {
                            throw new PopulateException("multiFileFormula", nviewComponent.getLinkName(), lineNo);

                        } else {
                            throw new PopulateException("multiImageFormula", nviewComponent.getLinkName(), lineNo);
                        }
                }
            }
        }
    }

    /**
     * Validates the operator used in a criteria for multi file and multi image fields
     *
     * @param nviewComponent The nviewComponent object of the field
     * @param operatorName   The operator name
     * @param lineNo         The line number
     */
    public void validateCriteriaOperator(NViewComponent nviewComponent, String operatorName, int lineNo) {
        // Only multi-file components are checked; the operators isEmpty, IS_NOT and is are
        // allowed, matched case-sensitively, and other components accept any operator.
        if (nviewComponent.isMultiFileComponent()) {
            if (!operatorName.equals("isEmpty") && !operatorName.equals("IS_NOT") && !operatorName.equals("is")) {
                if (nviewComponent.getComponentType() == 43) {
                    throw new PopulateException("MultiFileCriteria", new String[]{operatorName, nviewComponent.getLinkName()}, lineNo);
                } else {
                    throw new PopulateException("MultiImageCriteria", new String[]{operatorName, nviewComponent.getLinkName()}, lineNo);
                }
            }
        }
    }

    /**
     * Runs only when both components are non-null and the parent is an integration component;
     * otherwise no check applies.
     */
    public void validateSubFieldRestriction(NViewComponent parentField, NViewComponent subField, int lineNo) {
        if (parentField != null && subField != null && parentField.isIntegrationComponent()) {
            // A sub-field with a sequence number of zero or less is treated as a system field and
            // rejected, unless its link name is exactly ID.
            if (subField.getSequenceNumber() <= 0 && !subField.getLinkName().equals("ID")) {
                throwError("systemFieldAsSubfieldNotSupported", lineNo, subField.getLinkName());
            }
            // Component type 41, and type 39 links whose link field type is 5, are rejected with
            // picklistFieldIsNotSupported.
            if (subField.getComponentType() == 41 || (subField.getComponentType() == 39 && ((LinkComponentBean) subField).getLinkFieldType() == 5)) {
                throwError("picklistFieldIsNotSupported", lineNo, subField.getLinkName());
            }

        }

    }

    /**
     * Attachments are rejected only for third-party forms; a null view passes.
     */
    public void validateAttachments(String reportLinkName, NView nView, int lineNo) throws PopulateException {
        if (nView != null && ((DelugeFormBean) nView).getIsThirdPartyForm()) {
            throwError("thirdPartyReportAttachementUnsupported", lineNo, reportLinkName);
        }
    }

    /**
     * Since throwError throws here, no case in the third-party switch runs on into the next, and
     * task types not listed pass.
     */
    @SuppressWarnings("fallthrough")
    public void validateDataAccessRestriction(String taskType, NView nView, int lineNo) {

        if (nView != null && ((DelugeFormBean) nView).getIsThirdPartyForm()) {
            switch (taskType) {
                case "INSERTTASK":
                    throwError("dataaccessTaskNotSupported", lineNo, "Add record", "integration forms");
                case "UPDATESTATEMENT":
                    throwError("dataaccessTaskNotSupported", lineNo, "Update record", "integration forms");
                case "DELETERECORD":
                    throwError("dataaccessTaskNotSupported", lineNo, "Delete record", "integration forms");
                case "FOREACHRECORD":
                    throwError("dataaccessTaskNotSupported", lineNo, "For each record", "integration forms");
                case "FETCHSTATEMENT":
                case "FETCHFIELDDATA":
                case "AGGREGATEFUNCTION":
                    throwError("dataaccessTaskNotSupported", lineNo, "Fetch record", "integration forms");
                case "SUBFORM_INSERT":
                    throwError("dataaccessTaskNotSupported", lineNo, "Subform insert record", "integration forms");
                case "SUBFORM_CLEAR":
                    throwError("dataaccessTaskNotSupported", lineNo, "Subform clear record", "integration forms");

            }
        } else {
            // For other forms only workflow type 46 rejects add, update and delete record; fetches
            // and other tasks pass.
            switch (workflowType) {
                case 46:
                    switch (taskType) {
                        case "INSERTTASK":
                            throwError("taskNotSupported", lineNo, "Add record", "page script");
                            break;
                        case "UPDATESTATEMENT":
                            throwError("taskNotSupported", lineNo, "Update record", "page script");
                            break;
                        case "DELETERECORD":
                            throwError("taskNotSupported", lineNo, "Delete record", "page script");
                            break;
                    }
                    break;
            }

        }
    }

    /**
     * Rejects an async call to a function of another app, or to a function whose language ID is
     * set and non-zero.
     */
    public void validateAsyncFunctionCall(Long appID, Integer languageID, String functionName, int lineNo) {
        // For another app, its name is looked up for the message; an environment app is first
        // resolved to its base app ID.
        if (appID != null && !appID.equals(appBean.getAppID())) {
            String appName = "";
            try {
                Long baseAppId = EnvironmentUtil.isEnvironmentApp(appID) ? EnvironmentUtil.getBaseAppID(appID) : appID;
                appName = AppCreatorUtil.getAppName(baseAppId);
            } catch (DataAccessException e) {
                LOGGER.log(Level.SEVERE, "Could fetch app name for the app id : " + appID, e);
            }
            throwError("otherAppFunctionNotAllowed", lineNo, functionName, appName);
        }

        // A null or zero language ID passes; any other value is named through FunctionLanguage in
        // the error.
        if (languageID != null && (int) languageID != 0) {
            throwError("cloudFunctionNotSupported", lineNo, functionName, ZohoCreatorUtil.FunctionLanguage.getFunctionLanguageName(languageID));
        }
    }

    /**
     * Reads the symbol table passed in, which the local appBean shadows, not the field; a null
     * request type fails every Objects.equals comparison.
     */
    public Boolean isConnectionConstantAllowed(SymbolTable symbolTable) throws DataAccessException {
        boolean isAllowed = false;
        ApplicationBean appBean = (ApplicationBean) symbolTable;
        // A package publish of an app with a non-null ID and no sandbox allows connection
        // constants.
        if (AppScriptUtil.isPackagePublish.get() && appBean.getAppID() != null && !SandboxUtil.isSandboxExist(appBean.getAppID())) {
            isAllowed = true;
        } else if (Objects.equals(appBean.getRequestType(), PopulateData.ActionContext.PLATFORM_CLIENT_PUBLISH) || Objects.equals(appBean.getRequestType(), PopulateData.ActionContext.MARKETPLACE_CREATION) || Objects.equals(appBean.getRequestType(), PopulateData.ActionContext.GALLERY_APP_CREATION)) {
            isAllowed = true;
        }
        return isAllowed;
    }
}
