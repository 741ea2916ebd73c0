/*
 * Validates Deluge script constructs against the workflow type fixed at construction, throwing
 * PopulateException when a statement, function, field reference or focus task is not allowed. The
 * workflow code is the only state the checks share. Each public check reads it and either returns
 * quietly or throws, so callers learn of a violation only through the exception. The focus check
 * walks a dot-split field expression: it strips an input or row prefix, moves into the subform's
 * view for subform actions, and checks a parent group field and its child before the final target.
 * Subclasses decide only whether the notification mail id integration task is allowed.
 */
package com.adventnet.appcreator.wel.execute;

import com.zoho.creator.edit.form.bean.GroupComponentBean;
import com.zoho.creator.edit.form.bean.ScriptComponentBean;
import com.zoho.creator.edit.util.PopulationUtil;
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

public abstract class DelugeRestrictions implements ValidationRestrictionInterface {

    private static final Logger LOGGER = Logger.getLogger(DelugeRestrictions.class.getName());

    public enum ExprPrefixType {
        INPUT_PREFIX,   // 'input.' prefix is defined for this.
        ROW_PREFIX, // 'row.' prefix is defined for this.
        FIELD // prefix not defined for this type. used to refer the rest of the fields.
    }

    public enum FieldType {
        PARENT_FIELD,   // Refers the fields before the last field name in dot notation. Ex: id.name (id is the parent field name here)
        TARGET_FIELD    // Refers the last field name. Ex: id.name (name is the target field name here)
    }

    /**
     * Integer workflow code that selects which rules apply; RestrictionUtil also uses it to decide
     * whether the script runs as a subform action.
     */
    private final int workflowType;
    protected SymbolTable appBean;

    /**
     * Package-private, so instances can only be made through subclasses or callers in this
     * package.
     */
    DelugeRestrictions(int workflowType, SymbolTable appBean) {
        this.workflowType = workflowType;
        this.appBean = appBean;
    }

    /**
     * Returns normally when exprStringList, a field reference split on dots such as
     * ["input","id","name"], names a field that may take focus; otherwise throws PopulateException
     * carrying lineNo. The workflow type is checked first, so an unsupported action fails before
     * the expression is examined.
     */
    public void isFocusTaskSupported(List<String> exprStringList, DelugeReferencer referencer, int lineNo) throws Exception {
        if (isFocusRestrictedAction(workflowType)) {
            throw new PopulateException("clientTaskUnSupportedWFType", "focus", lineNo);
        }
        String subformFieldLinkName = null;
        boolean isSubFormAction = RestrictionUtil.isSubFormAction(workflowType);
        int expressionLength = exprStringList.size();
        NView parentNView = referencer.getNView();
        ExprPrefixType exprPrefixType = getExprPrefixType(exprStringList);
        // For subform actions the reference must start with row. Lookup then moves from the form's
        // view to the subform's own view, which is loaded before its components are queried.
        if (isSubFormAction) {
            // Asks the workflow symbol table which subform field the lowercase row keyword is
            // bound to; that link name also appears in the error text.
            String subFormLinkName = referencer.getWfSymTable().getRefSubFormField("ROW".toLowerCase());
            if(!exprPrefixType.equals(ExprPrefixType.ROW_PREFIX)) {
                throw new PopulateException("clientTaskSubformRowKeyword", new String[]{"focus",subFormLinkName}, lineNo);
            }
            NViewComponent subFormComp = parentNView.getNViewCompDetail(subFormLinkName);
            parentNView = subFormComp.getRefNView();
            parentNView.loadNViewCompDetails();
            subformFieldLinkName = subFormComp.getLinkName();
        }
        // Skips the prefix word only when something follows it. ["input","id","name"] gives
        // startIndex 1 and endIndex 2, while a lone ["input"] gives 0 and is looked up as a field
        // named input.
        int startIndex = (exprPrefixType.equals(ExprPrefixType.INPUT_PREFIX) || exprPrefixType.equals(ExprPrefixType.ROW_PREFIX)) && expressionLength > 1 ? 1 : 0;
        int endIndex = expressionLength - 1; // (Size - 1) is the index of the last element in the expression.
        String focusNViewCompName = exprStringList.get(startIndex);
        if (parentNView.hasNViewComp(focusNViewCompName)) {
            NViewComponent focusNViewComp = parentNView.getNViewCompDetail(focusNViewCompName);
            // Inside a row reference a nested subform cannot be focused, and it is reported as not
            // existing in the subform.
            if(exprPrefixType.equals(ExprPrefixType.ROW_PREFIX) && focusNViewComp.isSubForm()){
                throw new PopulateException("clientTaskSubformFieldNotExist", new String[]{focusNViewCompName, subformFieldLinkName}, lineNo);
            }
            // With two or more names after the prefix, the first must be a group field, and only
            // the element right after it is resolved as the child. In the example, id is checked
            // as a parent and name becomes the target.
            if (startIndex < endIndex) {
                validateFocusCompType(focusNViewComp, FieldType.PARENT_FIELD, lineNo, parentNView.getFormLinkName());
                // The cast holds because validateFocusCompType has already thrown for any
                // non-group component.
                GroupComponentBean grpComp = (GroupComponentBean) focusNViewComp;
                String childCompLinkName = exprStringList.get(startIndex + 1);
                if (grpComp.hasGroupComponent(childCompLinkName)) {
                    focusNViewComp = grpComp.getGroupComponent(childCompLinkName);
                } else {
                    throw new PopulateException("clientNameInvalidSubfield", new String[]{childCompLinkName, grpComp.getLinkName()}, lineNo);
                }
            }
            // Applies to whichever component ended up as the target: the child when one was
            // resolved, otherwise the first name.
            validateFocusCompType(focusNViewComp, FieldType.TARGET_FIELD, lineNo, parentNView.getFormLinkName());
        } else {
            // The error names the subform when resolving inside a subform, and the form otherwise.
            if (isSubFormAction) {
                throw new PopulateException("clientTaskSubformFieldNotExist", new String[]{focusNViewCompName, subformFieldLinkName}, lineNo);
            } else {
                throw new PopulateException("clientTaskFieldNotExistInForm", new String[]{focusNViewCompName, parentNView.getFormLinkName()}, lineNo);
            }
        }
    }

    /**
     * Throws on failure and returns nothing otherwise. A parent must be a group component that
     * PopulationUtil does not treat as a default field. A failing parent is reported by kind,
     * checking subform, then integration, then lookup, with a generic unsupported-field error for
     * anything else. A target fails only when the component reports focus as restricted.
     */
    private void validateFocusCompType(NViewComponent focusNViewComp, FieldType fieldType, int lineNo, String parentFormLinkName) {
        final String focusNViewCompName = focusNViewComp.getLinkName();
        if (fieldType.equals(FieldType.PARENT_FIELD)) {
            boolean isValidParentField = focusNViewComp.isGroupComponent() && !PopulationUtil.isDefaultField(focusNViewCompName);
            if (!isValidParentField) {
                if (focusNViewComp.isSubForm()) {
                    throw new PopulateException("clientTaskSubformSubField", new String[]{"focus", parentFormLinkName}, lineNo);
                }
                if (focusNViewComp.isIntegrationComponent()) {
                    throw new PopulateException("clientTaskIntegSubField", new String[]{"focus"}, lineNo);
                }
                if (focusNViewComp.isLookup()) {
                    throw new PopulateException("clientTaskLookupSubField", lineNo);
                }
                throw new PopulateException("clientTaskUnSupportedFields", new String[]{"focus", focusNViewCompName}, lineNo);
            }
        } else if (fieldType.equals(FieldType.TARGET_FIELD)) { // If the final field is restricted for focus, it is reported as an unsupported field.
            if (focusNViewComp.isFocusTaskRestricted()) {
                throw new PopulateException("clientTaskUnSupportedFields", new String[]{"focus", focusNViewCompName}, lineNo);
            }
        }
    }

    /**
     * Compares the first element case-insensitively, so Row or INPUT also match; any other first
     * word, including a plain field name, yields FIELD. The list must not be empty, since get(0)
     * throws on an empty list.
     */
    public ExprPrefixType getExprPrefixType(List<String> exprStringList){
        String firstString = exprStringList.get(0).toUpperCase();
        if(firstString.equals("ROW")){
            return ExprPrefixType.ROW_PREFIX;
        }else if(firstString.equals("INPUT")){
            return ExprPrefixType.INPUT_PREFIX;
        }
        return ExprPrefixType.FIELD;
    }

    /**
     * Returns true unless the workflow code is one of the twelve listed, so focus is allowed only
     * for those codes.
     */
    private static boolean isFocusRestrictedAction(int workFlowAction) {
        return !(workFlowAction == 3 ||
            workFlowAction == 14 ||
            workFlowAction == 7 ||
            workFlowAction == 11 ||
            workFlowAction == 31 ||
            workFlowAction == 41 ||
            workFlowAction == 23 ||
            workFlowAction == 21 ||
            workFlowAction == 33 ||
            workFlowAction == 32 ||
            workFlowAction == 43 ||
            workFlowAction == 42);
    }
    /**
     * Checks only the notification mail id function, case-insensitively. It is rejected only when
     * the subclass returns false from isNotificationIntegTaskallowed.
     */
    public void isRestrictIntegrationTask(String functionName, int workflowType) {
        if(functionName.equalsIgnoreCase("zoho.service.getnotificationmailid") && !isNotificationIntegTaskallowed()) {
            throwError("notAbleToFindFunc", functionName);
        }
    }

    /**
     * Subclass hook deciding whether the notification mail id integration task passes
     * isRestrictIntegrationTask.
     */
    public abstract boolean isNotificationIntegTaskallowed();

    /**
     * For workflow code 46, the four listed statements are rejected and reported as unsupported in
     * page script. Each throwError call throws, so control never reaches the next case. Any other
     * statement or workflow code returns without effect.
     */
    public void isRestrictStatement(String statement) {
        switch(workflowType){
            case 46:
                switch(statement) {
                    case "INSERTTASK":
                        throwError("taskNotSupported", "Add record", "page script");
                    case "UPDATESTATEMENT":
                        throwError("taskNotSupported", "Update record", "page script");
                    case "DELETERECORD":
                        throwError("taskNotSupported", "Delete record", "page script");
                    case "SENDMAIL":
                        throwError("taskNotSupported", "Send mail", "page script");
                }   break;
        }
    }

    /**
     * Code 46 rejects deprecated URL functions and every call-function. Codes 47 to 49 share a
     * longer batch workflow list. Other codes allow everything.
     */
    public void isRestrictFunction(String functionName, String functionCategory) {
        switch(workflowType) {
            case 46:
                if(functionCategory.equals("URLFUNCTION") && isDeprecatedUrlFns(functionName)) {
                    throwError("taskNotSupported", functionName, "page script");
                } else if(functionCategory.equals("CALLFUNCTION") ) {
                    throwError("callFnNotSupported", "page script");
                }
                break;
            case 47:
            case 48:
            case 49:
                if(functionCategory.equals("URLFUNCTION") && isDeprecatedUrlFns(functionName)) {
                    throwError("taskNotSupported", functionName, "batch workflow");
                } else if(functionCategory.equals("CALLFUNCTION")) {
                    throwError("callFnNotSupported", "batch workflow");
                } else if(functionCategory.equals("ENCRYPTION_FUNCTION")) {
                    throwError("buildInFnNotSupported", functionName, "batch workflow");
                } else if(functionCategory.equals("BUILTINFUNCTION") && isTimeConsumingOperation(functionName)) {
                    throwError("buildInFnNotSupported", functionName, "batch workflow");
                } else if(functionCategory.equals("FETCHFUNCTION") && functionName.equalsIgnoreCase("GETALL")) {
                    throwError("getAllNotSupported", "batch workflow");
                } else if(functionCategory.equals("AGGREGATEFUNCTION") && !functionName.equals("COUNT")) {
                    throwError("aggregateFnNotSupported", "batch workflow");
                }
        }
    }

    public void isRestrictExpression(String expression) {

    }

    /**
     * Case-insensitive match against the four listed URL function names.
     */
    public static boolean isDeprecatedUrlFns(String functionName) {
        return functionName.equalsIgnoreCase("getUrl") || functionName.equalsIgnoreCase("postUrl") || functionName.equalsIgnoreCase("putUrl") || functionName.equalsIgnoreCase("deleteUrl");
    }

    /**
     * Case-insensitive match against the six listed operation names.
     */
    public static boolean isTimeConsumingOperation(String operation) {
        return operation.equalsIgnoreCase("matches") ||  operation.equalsIgnoreCase("replaceAll") ||  operation.equalsIgnoreCase("replaceFirst") || operation.equalsIgnoreCase("replaceAllIgnoreCase") || operation.equalsIgnoreCase("replaceFirstIgnoreCase") || operation.equalsIgnoreCase("compress");
    }

    /**
     * Always throws, passing -1 as the line number because these callers supply none.
     */
    private void throwError(String message, String... placeholders) {
        throw new PopulateException(message, placeholders, -1);
    }

    /**
     * A null component is logged as severe and ignored rather than failing. Only script components
     * whose formula field type equals 3 are restricted, and only for the four listed tasks; any
     * other task or component returns normally.
     */
    public void isRestrictNviewComponent(String task, NViewComponent nviewComponent, int lineNo) {
        if(nviewComponent == null) {
            LOGGER.severe("nViewComponent passed to isRestrictNViewComponent is null");
            return;
        }
        if(nviewComponent.isScriptComponent() && Objects.equals(((ScriptComponentBean)nviewComponent).getFormulaFieldType(), 3)) {
            switch (task){
                case "SORTBY":
                    throw new PopulateException("multiFormulaInSortBy", new String[]{nviewComponent.getLinkName()}, lineNo);
                case "CRITERIA":
                    throw new PopulateException("multiFormulaInFilterCrit", lineNo);
                case "AGGREGATEFUNCTION":
                    throw new PopulateException("multiFormulaInAggrFunc", lineNo);
                case "GETALL":
                    throw new PopulateException("multiFormulaInGetAll", lineNo);
            }
        }
    }
}
