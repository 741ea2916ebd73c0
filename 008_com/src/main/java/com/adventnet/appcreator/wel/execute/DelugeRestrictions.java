/*
 * Checks Deluge script constructs against restrictions tied to a workflow type and reports each
 * violation by throwing PopulateException with a message key, placeholders and a line number (or
 * -1). The focus check resolves an expression such as row.field.subfield against the form's NView.
 * For subform actions it first switches to the subform's NView, then checks the parent group field
 * and the target field in turn. The other checks switch on the workflowType fixed at construction:
 * statement and function bans for certain types, multi-line formula and barcode limits on field
 * use, and a subclass hook that decides whether the notification-mail integration task is allowed.
 */
package com.adventnet.appcreator.wel.execute;

import com.zoho.creator.deluge.util.DelugeUtil;
import com.zoho.creator.edit.form.FieldEnums;
import com.zoho.creator.edit.form.bean.BarCodeComponentBean;
import com.zoho.creator.edit.form.bean.GroupComponentBean;
import com.zoho.creator.edit.form.bean.ScriptComponentBean;
import com.zoho.creator.edit.util.PopulationUtil;
import com.zoho.deluge.util.FunctionsUtil;
import com.zoho.deluge.util.RestrictionUtil;
import com.zoho.deluge.validate.ValidationRestrictionInterface;
import com.zoho.deluge.validate.statements.DelugeReferencer;
import com.zoho.workengine.parser.exception.PopulateException;
import com.zoho.workengine.parser.symbolTable.NView;
import com.zoho.workengine.parser.symbolTable.NViewComponent;
import com.zoho.workengine.parser.symbolTable.SymbolTable;

import java.util.List;
import java.util.Objects;
import java.util.logging.Logger;

/**
 * The constructor is package-private, so concrete subclasses must live in this package and must
 * implement isNotificationIntegTaskallowed.
 */
public abstract class DelugeRestrictions implements ValidationRestrictionInterface {

    private static final Logger LOGGER = Logger.getLogger(DelugeRestrictions.class.getName());

    /**
     * Fixed at construction; it selects which rules apply in the focus, statement, function and
     * barcode-fetch checks.
     */
    private final int workflowType;
    /**
     * Symbol table given at construction; it is protected and not final, so subclasses can read or
     * replace it.
     */
    protected SymbolTable appBean;

    /**
     * Derived from the first expression token only, case-insensitively; anything other than row or
     * input counts as FIELD.
     */
    public enum ExprPrefixType {
        INPUT_PREFIX, ROW_PREFIX, FIELD
    }
    
    public enum FieldType {
        /**
         * Indicates the field whose sub field has to be filtered by a prefix (ex. input  or row).
         */
        PARENT_FIELD,
        /**
         * Indicates the field to use in focus action.
         */
        TARGET_FIELD
    }
    
    DelugeRestrictions(int workflowType, SymbolTable appBean) {
        this.workflowType = workflowType;
        this.appBean = appBean;
    }
    
    /**
     * Method to throw exception if task is not supported to run in specified
     * workflow types or fields, sub-form restriction (row should be accessed In
     * sub form and input should be accessed outside subform)
     *
     * @param exprStringList List of each individual element of an expression
     * like first para of "zoho.service.subscriptions(input.field.subfield)" will
     * be "zoho", "service", "subscriptions", "input", "field", "subfield"
     * @param referencer Contains an ref data.
     * @param lineNo Which expression should throw exception
     * @throws Exception if the focus task is not supported
     */
    public void validateFocusTaskSupported(List<String> exprStringList, DelugeReferencer referencer, int lineNo) throws Exception{
        
        // Runs before any expression lookup, so an unsupported workflow type fails even when the
        // field names are valid.
        if (isFocusRestrictedAction(workflowType)) {
            throw new PopulateException("clientTaskUnSupportedWFType", "focus", lineNo);
        }
        
        String subformFieldLinkName = null;
        boolean isSubFormAction = RestrictionUtil.isSubFormAction(workflowType);

        int expressionLength = exprStringList.size();

        NView parentNView = referencer.getNView();
        ExprPrefixType exprPrefixType = getExprPrefixType(exprStringList);

        // In a subform action the expression must start with row. The subform field that row
        // refers to in the workflow symbol table becomes the parent view, and its component
        // details are loaded so the lookups below can find fields inside the subform.
        if (isSubFormAction) {
            String subFormLinkName = referencer.getWfSymTable().getRefSubFormField("ROW".toLowerCase());
            if (!exprPrefixType.equals(ExprPrefixType.ROW_PREFIX)) {
                throw new PopulateException("clientTaskSubformRowKeyword",
                        new String[] {"focus", subFormLinkName}, lineNo);
            }
            NViewComponent subFormComp = parentNView.getNViewCompDetail(subFormLinkName);
            parentNView = subFormComp.getRefNView();
            parentNView.loadNViewCompDetails();
            subformFieldLinkName = subFormComp.getLinkName();
        }
        
        // Skips the prefix token when one is present and something follows it. For
        // ["row","address","city"], startIndex is 1 and endIndex is 2, so the focus name is
        // address and its child is city. For ["name"], both indexes are 0. For ["input"] alone,
        // startIndex stays 0, so the word input itself is looked up.
        int startIndex = (exprPrefixType.equals(ExprPrefixType.INPUT_PREFIX) || exprPrefixType.equals(ExprPrefixType.ROW_PREFIX))
                && (expressionLength > 1) ? 1 : 0;
        int endIndex = expressionLength - 1;
        
        String focusNViewCompName = exprStringList.get(startIndex);
        
        if(parentNView.hasNViewComp(focusNViewCompName)){
            NViewComponent focusNViewComp = parentNView.getNViewCompDetail(focusNViewCompName);

            // row.X is rejected when X is itself a subform, because a subform cannot be focused
            // from a subform row.
            if (exprPrefixType.equals(ExprPrefixType.ROW_PREFIX) && focusNViewComp.isSubForm()) {
                throw new PopulateException("clientTaskSubformFieldNotExist",
                        new String[] { focusNViewCompName, subformFieldLinkName }, lineNo);
            }
            // With more tokens after the focus name, that field must be a valid group parent and
            // the next token must name one of its children. Tokens after startIndex+1 are not read
            // here.
            if (startIndex < endIndex) {
                validateFocusCompType(focusNViewComp, FieldType.PARENT_FIELD, lineNo, parentNView.getFormLinkName());
                // This cast depends on the PARENT_FIELD check above, which throws unless the
                // component is a group field.
                GroupComponentBean grpComp = (GroupComponentBean) focusNViewComp;
                String childCompLinkName = exprStringList.get(startIndex + 1);
                if (!grpComp.hasGroupComponent(childCompLinkName)) {
                    throw new PopulateException("clientNameInvalidSubfield",
                            new String[] { childCompLinkName, grpComp.getLinkName() }, lineNo);
                }
                focusNViewComp = grpComp.getGroupComponent(childCompLinkName);
            }

            // The target is either the top-level field or the child resolved above; the
            // component's own focus restriction decides.
            validateFocusCompType(focusNViewComp, FieldType.TARGET_FIELD, lineNo, parentNView.getFormLinkName());
        }else{
            // Inside a subform action the error names the subform field rather than the form.
            if (isSubFormAction) {
                throw new PopulateException("clientTaskSubformFieldNotExist",
                        new String[]{focusNViewCompName,subformFieldLinkName}, lineNo);
            } else {
                throw new PopulateException("clientTaskFieldNotExistInForm",
                        new String[]{focusNViewCompName, parentNView.getFormLinkName()}, lineNo);
            }
        }
    }

    /**
     * Throws PopulateException for unsupported component types
     *
     * @param focusNViewComp NViewComponent
     * @param fieldType FieldType - parent field or target field.
     * @param lineNo line number of the expression
     * @param parentFormLinkName linkName of the parent form.
     */
    private void validateFocusCompType(NViewComponent focusNViewComp, FieldType fieldType, int lineNo,
                                                     String parentFormLinkName) {
        // For PARENT_FIELD the component must be a group field that is not a default field.
        // Otherwise an error key is chosen by component kind: subform first, then integration,
        // then lookup, then a generic unsupported-field error. For TARGET_FIELD, only the
        // component's isFocusTaskRestricted flag is checked.
        String focusNViewCompName = focusNViewComp.getLinkName();

        if(fieldType.equals(FieldType.PARENT_FIELD)){
            boolean isValidParentField = focusNViewComp.isGroupField() && !PopulationUtil.isDefaultField(focusNViewCompName);

            if(!isValidParentField){
                if (focusNViewComp.isSubForm()) {
                    throw new PopulateException("clientTaskSubformSubField", new String[]{"focus", parentFormLinkName}, lineNo);
                }else if(focusNViewComp.isIntegrationComponent()){
                    throw new PopulateException("clientTaskIntegSubField", new String[]{"focus"}, lineNo);
                }if(focusNViewComp.isLookup()){
                    throw new PopulateException("clientTaskLookupSubField", lineNo);
                }else {
                    throw new PopulateException("clientTaskUnSupportedFields", new String[]{"focus", focusNViewCompName}, lineNo);
                }
            }
        }else if(fieldType.equals(FieldType.TARGET_FIELD)){
            if (focusNViewComp.isFocusTaskRestricted()) {
                throw new PopulateException("clientTaskUnSupportedFields", new String[]{"focus", focusNViewCompName}, lineNo);
            }
        }
    }

    /**
     * Method to get the prefix of an expression.
     *
     * @param exprStringList List of each individual element of an expression
     * like first para of "zoho.service.subscriptions(input.field.subfield)" will
     * be "zoho", "service", "subscriptions", "input", "field", "subfield"
     * @return if expression starts with "row." then ExprPrefixType#ROW_PREFIX
     * else if expression starts with "input." then ExprPrefixType#INPUT_PREFIX
     * else ExprPrefixType#FIELD
     */
    public ExprPrefixType getExprPrefixType(List<String> exprStringList) {
        // Upper-casing lets Row, ROW and row all match. An empty list makes get(0) throw
        // IndexOutOfBoundsException.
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
     * Returns boolean value that whether focus task is restricted for the work
     * flow.
     *
     * @param workFlowAction It is the workFlowAction of the workflow
     * @return true if task is not supported else false
     */
    private static boolean isFocusRestrictedAction(int workFlowAction) {
        // Returns true unless workFlowAction is one of the twelve listed codes, so focus is
        // allowed only in those workflow types.
        return (workFlowAction != 3) && (workFlowAction != 14) && (workFlowAction != 7) &&
                (workFlowAction != 11) && (workFlowAction != 31) && (workFlowAction != 41) &&
                (workFlowAction != 23) && (workFlowAction != 21) && (workFlowAction != 33) && (workFlowAction != 32) && 
                (workFlowAction != 43) && (workFlowAction != 42);
    }
    
    /**
     * For validating the synchronous and restricted Integration tasks
     * @param functionName - String
     * @param workflowType -int
     */
    public void validateRestrictIntegrationTask(String functionName, int workflowType) {
        // Only this function name, matched case-insensitively, is checked, and other names pass.
        // Whether it is allowed depends on the subclass hook, and a rejection carries line -1.
        if (functionName.equalsIgnoreCase("zoho.service.getnotificationmailid") ) {
            if (!isNotificationIntegTaskallowed()) {
                throwError("notAbleToFindFunc",functionName);
            }
        }
    }
    
    /**
     * Subclass hook deciding whether zoho.service.getnotificationmailid may be used.
     */
    public abstract boolean isNotificationIntegTaskallowed();
    
    /**
     * Validate whether the statements are allowed or not
     * 
     * @param statement
     */
    public void validateRestrictStatement(String statement) {
        // Only workflow type 46 has statement rules here; any other type returns without error.
        switch(workflowType){
            case 46:
                // The keyword match is case-sensitive, and statements not listed pass.
                switch(statement){
                    case "INSERTTASK":
                        throwError("taskNotSupported", "Add record", "page script");
                        break;
                    case "UPDATESTATEMENT":
                        throwError("taskNotSupported", "Update record", "page script");
                        break;
                    case "DELETERECORD":
                        throwError("taskNotSupported", "Delete record", "page script");
                        break;
                    case "SENDMAIL":
                        throwError("taskNotSupported", "Send mail", "page script");
                        break;
                }
                break;
        }
    }
    
    /**
     * Validate whether the functions are allowed or not
     * @param functionName
     * @param functionCategory
     */
    public void validateRestrictFunction(String functionName, String functionCategory) {
        // Type 46 rejects deprecated URL functions and any CALLFUNCTION. Types 47 to 49 share
        // rules that reject deprecated URL functions, the GETALL fetch and the distinct aggregate.
        // Category names are compared case-sensitively and the GETALL and distinct names
        // case-insensitively. Other types pass.
        switch(workflowType){
            case 46:
                if(functionCategory.equals("URLFUNCTION") && DelugeUtil.isDeprecatedUrlFns(functionName)){
                    throwError("taskNotSupported", functionName, "page script");
                } else if (functionCategory.equals("CALLFUNCTION")) {
                    throwError("callFnNotSupported", "page script");
                }
                break;
            case 47:
            case 48:
            case 49:
                if(functionCategory.equals("URLFUNCTION") && DelugeUtil.isDeprecatedUrlFns(functionName)){
                    throwError("taskNotSupported", functionName, "batch workflow");
                } else if (functionCategory.equals("FETCHFUNCTION") && functionName.equalsIgnoreCase("GETALL")) {
                    throwError("getAllNotSupported", "batch workflow");
                } else if (functionCategory.equals("AGGREGATEFUNCTION") && functionName.equalsIgnoreCase("distinct")) {
                    throwError("aggregateFnNotSupported", functionName, "batch workflow");
                }
                break;
        }
    }
    
    /**
     * Case-insensitive match on a fixed set of operation names. For example, REPLACEALL returns
     * true and replace returns false.
     */
    public static boolean isTimeConsumingOperation(String operation){
        
        return operation.equalsIgnoreCase("matches") ||
               operation.equalsIgnoreCase("replaceAll") ||
               operation.equalsIgnoreCase("replaceFirst") ||
               operation.equalsIgnoreCase("replaceAllIgnoreCase") ||
               operation.equalsIgnoreCase("replaceFirstIgnoreCase") ||
                operation.equalsIgnoreCase("compress");
    }
    
     /**
      * Always throws, never returns, and records line -1, so errors raised through it carry no
      * line number.
      */
     private void throwError(String message, String... placeholders) {
        throw new PopulateException(message, placeholders, -1);
    }
     
    /**
     * Validate whether the field-component is allowed or not
     * 
     * @param task
     * @param nviewComponent
     * @param lineNo 
     */
    public void validateRestrictNviewComponent(String task,NViewComponent nviewComponent, int lineNo) {
        // A null component is logged and skipped rather than failing validation.
        if (nviewComponent == null) {
            LOGGER.severe("nViewComponent passed to validateRestrictNviewComponent is null");
            return;
        }
        if (nviewComponent.isScriptComponent()) {
            ScriptComponentBean scriptBean = (ScriptComponentBean)nviewComponent;
            // formula field type 3 is a multi-line formula
            if (Objects.equals(scriptBean.getFormulaFieldType(), Integer.valueOf(3))) {
                if (FunctionsUtil.isAggregateFunction(task)) {
                    throw new PopulateException("multiFormulaInAggrFunc", lineNo);
                }
                switch (task) {
                    case "SORTBY":
                        throw new PopulateException("multiFormulaInSortBy", new String[]{nviewComponent.getLinkName()}, lineNo);
                    case "CRITERIA":
                        throw new PopulateException("multiFormulaInFilterCrit", lineNo);
                    case "GETALL":
                        throw new PopulateException("multiFormulaInGetAll", lineNo);
                    default:
                        break;
                }
            }
        }
        
        if (nviewComponent.isBarCode()) {
            // An aggregate on a barcode field is allowed only when the task is COUNT and the
            // field's data type is VARCHAR. For example, COUNT on a TEXT-typed barcode throws, and
            // so does SUM on a VARCHAR one.
            if (FunctionsUtil.isAggregateFunction(task) && (!"COUNT".equals(task) || !Objects.equals(((BarCodeComponentBean) nviewComponent).getFieldDataType(), FieldEnums.DB_Data_Types.VARCHAR.getDBType()))) {
                throw new PopulateException("aggrFuncForBarcode", task, lineNo);
            }
            // A TEXT-typed barcode cannot be used for sorting or criteria. Any barcode is rejected
            // in getAll and as the target of an assignment, insert or update.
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
    
    /**
     * Returns nothing and ignores keyword. It throws only for a barcode component when
     * DelugeUtil.isUpdateRestrictedActions reports the current workflowType as restricted.
     */
    public void isRestrictFetchCustomField(String keyword, NViewComponent nviewComponent, int lineNo) {
        if (nviewComponent.isBarCode()) {
            if (DelugeUtil.isUpdateRestrictedActions(workflowType)) {
                throw new PopulateException("barcodeRestrictedWorkflow", lineNo);
            }
        }
    }
    
}
