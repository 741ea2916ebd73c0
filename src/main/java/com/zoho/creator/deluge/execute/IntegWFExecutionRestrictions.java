/*
 * Restricts which Deluge statements and functions may run in integration-form workflows, raising
 * errors through the inherited throwError. Data-changing statements are rejected by their type
 * name. Function checks first apply the parent class's rules and then add two more: one for
 * deprecated URL functions and one for choice-list edits on select fields.
 */
package com.zoho.creator.deluge.execute;

import com.zoho.creator.deluge.util.DelugeUtil;
import com.zoho.creator.metaobject.ZCDBFormField;
import com.zoho.deluge.error.ExecutionException;
import com.zoho.workengine.parser.symbolTable.NViewComponent;

public class IntegWFExecutionRestrictions extends DelugeExecutionRestriction{

    /**
     * Private, so instances come only from getInstance, which passes the action type to the parent
     * unchanged.
     */
    private IntegWFExecutionRestrictions(int ActionType) {
        super(ActionType);
    }

    public static IntegWFExecutionRestrictions getInstance(int ActionType) {
        return new IntegWFExecutionRestrictions(ActionType);
    }

    @Override
    public void validateDataAccessRestriction(String statementType, int line_no) {
        
        // The match is on the statement type's name. Add, update, delete, subform insert and
        // subform clear each call throwError with a readable task label and "integration forms".
        // Any other type name reaches no call, so the method returns without effect.
        switch (statementType) {
        case "INSERTSTATEMENT":
            throwError("taskNotSupportedInOnLoadOnUserInput",line_no,"Add record","integration forms");
        case "UPDATESTATEMENT":
            throwError("taskNotSupportedInOnLoadOnUserInput",line_no,"Update record","integration forms");
        case "DELETESTATEMENT":
            throwError("taskNotSupportedInOnLoadOnUserInput",line_no,"Delete record","integration forms");
        case "SUBFORM_INSERT":
            throwError("taskNotSupportedInOnLoadOnUserInput",line_no,"Subform insert record","integration forms");
        case "SUBFORM_CLEAR":
            throwError("taskNotSupportedInOnLoadOnUserInput",line_no,"Subform clear record","integration forms");
        }
        
    }

    @Override
    public void validateRestrictFunction(String fileName, String category, NViewComponent nViewComponent, int line_no)
            throws ExecutionException {
        // The parent's checks run first, so the restrictions below add to those rules rather than
        // replace them.
        super.validateRestrictFunction(fileName, category, nViewComponent, line_no);
        if(category.equals("URLFUNCTION") && DelugeUtil.isDeprecatedUrlFns(fileName)) {
            throwError("taskNotSupported",line_no,fileName,"integration form workflows");
        }
        // For client tasks the component is dereferenced, so a non-null component is required
        // here. Its type is compared with the int values of multi-select and single-select. For
        // example, add on a single-select field raises choiceModificationUnsupported, while the
        // same call on a text field passes.
        if(category.equals("CLIENTTASK")) {
            if(nViewComponent.getComponentType().equals(
                    ZCDBFormField.ComponentType.MULTI_SELECT.getIntValue()) || 
                    nViewComponent.getComponentType().equals(
                            ZCDBFormField.ComponentType.SINGLE_SELECT.getIntValue())) {
                if(fileName.equals("add") || fileName.equals("append") || fileName.equals("clear")) {
                    throwError("choiceModificationUnsupported", line_no,"integration forms");
                }
            }
        }
    }
    

}
