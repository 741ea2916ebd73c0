/*
 * Adds integration-form checks on top of the DelugeRestrictions checks for a workflow script. Each
 * override also calls the matching base class check. For fields, the private validateField helper
 * rejects system fields, picklist fields and fields not associated with the third-party form, and
 * it is shared by the component and function checks. Choice fields (multi-select and inline
 * single-select) cannot be modified. Record and subform write statements are reported through
 * throwError, using a message key and its arguments.
 */
package com.adventnet.appcreator.wel.execute;

import com.zoho.creator.deluge.util.DelugeUtil;
import com.zoho.creator.edit.form.bean.FormComponentBean;
import com.zoho.creator.edit.form.bean.LinkComponentBean;
import com.zoho.creator.edit.form.deluge.DelugeFormBean;
import com.zoho.creator.metaobject.ZCDBFormField;
import com.zoho.workengine.parser.symbolTable.NView;
import com.zoho.workengine.parser.symbolTable.NViewComponent;
import com.zoho.workengine.parser.symbolTable.SymbolTable;

public class IntegWorkflowRestrictions extends DelugeRestrictions
{
	
	/**
	 * Package-private constructor that passes the workflow type and symbol table straight to the
	 * base class.
	 */
	IntegWorkflowRestrictions(int workflowType, SymbolTable appBean) throws Exception
	{
		super(workflowType, appBean);		
	}
	
	@Override
	public void validateRestrictNviewComponent(String task, NViewComponent nviewComponent, boolean isSubform, int lineNo)
	{
		super.validateRestrictNviewComponent(task, nviewComponent, isSubform, lineNo);
		// Only components whose owning view is a DelugeFormBean flagged as a third-party form get
		// the extra checks. The cast assumes getNView returns that type.
		if(nviewComponent != null && ((DelugeFormBean)nviewComponent.getNView()).getIsThirdPartyForm())
		{
			validateField(nviewComponent, lineNo);
			// Assignment statements that target a multi-select or inline single-select field of a
			// third-party form are reported.
			if((nviewComponent.getComponentType().equals(ZCDBFormField.ComponentType.MULTI_SELECT.getIntValue()) || nviewComponent.getComponentType().equals(ZCDBFormField.ComponentType.INLINE_SINGLE_SELECT.getIntValue())) && task.equals("ASSIGNMENT_STATEMENT"))
			{
				throwError("choiceModificationUnsupported", lineNo, "integration forms");
			}
			// Only multi-select fields are reported for the "OLD" task; inline single-select
			// fields pass this check.
			if(task.equals("OLD") && nviewComponent.getComponentType().equals(ZCDBFormField.ComponentType.MULTI_SELECT.getIntValue()))
			{
				throwError("multiselectNotSupportedInOld", lineNo, "integration form workflows");
			}
		}
	}
	
	private void validateField(NViewComponent nviewComponent, int lineNo)
	{
		// Components with a sequence number of zero or below are reported under the
		// systemFieldNotSupported key.
		if(nviewComponent.getSequenceNumber() <= 0)
		{
			throwError("systemFieldNotSupported", lineNo, nviewComponent.getLinkName(), "integration forms");
		}
		// Picklist-style fields: component type 41, or type 39 with link field type 5
		if(nviewComponent.getComponentType().equals(41) ||
				(nviewComponent.getComponentType().equals(39) && ((LinkComponentBean)nviewComponent).getLinkFieldType() == 5)){
			throwError("picklistFieldIsNotSupported", lineNo, nviewComponent.getLinkName());
		}
		// Visibility type 3 marks a field not associated with the third-party form
		if(((FormComponentBean)nviewComponent).getvisibilityType() == 3)
		{
			throwError("thirdPartyFormUnassociatedFieldErr", lineNo, nviewComponent.getLinkName());
		}
	}
	
	@Override
	public void validateDataAccessRestriction(String statement, NView nView,int lineNo)
	{
		super.validateDataAccessRestriction(statement, nView, lineNo);
		// Unlike the component check, this switch does not look at whether nView is a third-party
		// form. Statement names not listed here get only the base class check.
		switch (statement) {
			case "INSERTTASK":
				throwError("taskNotSupportedInOnLoadOnUserInput", lineNo,"Add record","integration forms");
			case "UPDATESTATEMENT":
				throwError("taskNotSupportedInOnLoadOnUserInput", lineNo,"Update record","integration forms");
			case "DELETERECORD":
				throwError("taskNotSupportedInOnLoadOnUserInput", lineNo,"Delete record","integration forms");
			case "SUBFORM_INSERT":
				throwError("taskNotSupportedInOnLoadOnUserInput", lineNo,"Subform insert record","integration forms");
			case "SUBFORM_CLEAR":
				throwError("taskNotSupportedInOnLoadOnUserInput", lineNo,"Subform clear record","integration forms");
		}
		
	}
	
	@Override
	public void validateRestrictFunction(String functionName, String functionCategory, NViewComponent nViewComponent,int lineNo)
	{
		// A null component gets only the base class checks.
		if(nViewComponent==null)
		{
			super.validateRestrictFunction(functionName, functionCategory, nViewComponent,lineNo);
		}
		// For a non-null component, validateField is called before the base check, so its errors
		// come first.
		if(nViewComponent!=null)
		{
			validateField(nViewComponent, lineNo);
			super.validateRestrictFunction(functionName, functionCategory, nViewComponent,lineNo);
			// URL functions are reported only when DelugeUtil classes them as deprecated.
			if(functionCategory.equals("URLFUNCTION") && DelugeUtil.isDeprecatedUrlFns(functionName))
			{
				throwError("taskNotSupported", lineNo,functionName,"integration form workflows");
			}
			// For choice fields, CLIENTTASK add, append and clear, and BUILTINFUNCTION add, are
			// reported. For example, CLIENTTASK "remove" or BUILTINFUNCTION "append" passes this
			// check.
			if((nViewComponent.getComponentType().equals(ZCDBFormField.ComponentType.MULTI_SELECT.getIntValue()) || nViewComponent.getComponentType().equals(ZCDBFormField.ComponentType.INLINE_SINGLE_SELECT.getIntValue()))&& (((functionCategory.equals("CLIENTTASK")) && (functionName.equals("add") || functionName.equals("append") || functionName.equals("clear")))|| ((functionCategory.equals("BUILTINFUNCTION") && functionName.equals("add")))))
			{
				throwError("choiceModificationUnsupported", lineNo, "integration forms");
			}
		}
	}
}
