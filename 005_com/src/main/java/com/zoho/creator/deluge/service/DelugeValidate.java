/*
 * Wraps a WorkflowValidator built from an application symbol table and offers one entry point per
 * kind of Deluge script: custom workflow, HTML view, function, builder content, form, page and
 * criteria. Callers get an instance through getInstance, which resolves a variable store and a
 * workflow type (-1 if omitted). They then call one validate method, which hands the tree to the
 * validator and returns its WorkFlowSymbolTable, mostly passing the stored workflowType. Every
 * method except validateFunction calls throwError first, which lets the first call through and
 * throws RuntimeException on any later one.
 */
package com.zoho.creator.deluge.service;

import com.adventnet.appcreator.wel.execute.DelugeRestrictionFactory;
import com.adventnet.appcreator.wel.execute.DelugeRestrictions;
import com.zoho.creator.connections.ConnectionInterfaceImpl;
import com.zoho.creator.deluge.datasource.SpecialVariableFactoryImpl;
import com.zoho.creator.deluge.external.WorkFlowInfoImpl;
import com.zoho.creator.deluge.util.DelugeUtil;
import com.zoho.creator.edit.application.deluge.ApplicationVariableStore;
import com.zoho.creator.edit.application.deluge.DelugeAppBean;
import com.zoho.creator.edit.application.deluge.VariableStore;
import com.zoho.deluge.validate.WorkflowValidator;
import com.zoho.workengine.parser.symbolTable.NView;
import com.zoho.workengine.parser.symbolTable.SymbolTable;
import com.zoho.workengine.parser.symbolTable.WorkFlowSymbolTable;

import org.antlr.runtime.tree.CommonTree;

/**
 * To Accept only Tree for validation
 */

public class DelugeValidate {
	
	/**
	 * Built once per instance in the constructor and shared by every validate method.
	 */
	private final WorkflowValidator workflowValidator;
	/**
	 * One-shot guard read and set only by throwError; false until the first guarded validate call.
	 */
	private boolean isUsedInstance;
	/**
	 * Passed to most validator calls; holds -1 when the single-argument getInstance was used.
	 */
	private final int workflowType;
	
	/**
	 * This constructor is used to create DelugeValidate instance with SpecialVariableFactory which is taken from arguments.<br>
	 */
	private DelugeValidate(SymbolTable bean,int workflowType, VariableStore... varStords) throws Exception {
		this.workflowType = workflowType;
		WorkFlowInfoImpl workFlowInfo = new WorkFlowInfoImpl();
		// The cast requires the symbol table to be a DelugeAppBean; any other SymbolTable fails
		// here with ClassCastException, before any validator state exists.
		workFlowInfo.setDCMigration(((DelugeAppBean)bean).isDCMigration());
		
		DelugeRestrictions delugeRestrObj=DelugeRestrictionFactory.createRestrictionObject(bean,workflowType);
		ConnectionInterfaceImpl ciImpl = new ConnectionInterfaceImpl(bean.getAppID()); //For connection validation

        // Three validator dependencies are passed as null, and the special-variable factory wraps
        // exactly the variable stores the caller supplied.
        workflowValidator = new WorkflowValidator(bean, workFlowInfo,ciImpl,null,null,null,SpecialVariableFactoryImpl.getInstance(varStords),delugeRestrObj);
        isUsedInstance = false;
	}
	
	public static DelugeValidate getInstance(SymbolTable bean) throws Exception{
		return  getInstance(bean, -1);
	}
	
	public static DelugeValidate getInstance(SymbolTable bean, int workflowType) throws Exception {	
		// Which store is fetched depends on whether DelugeUtil reports this workflowType as
		// restricting update actions.
		ApplicationVariableStore appVarStore = ((DelugeAppBean)bean).getVariableStore(DelugeUtil.isUpdateRestrictedActions(workflowType));
		return getInstance(bean, workflowType, appVarStore);
	}
	
	public static DelugeValidate getInstance(SymbolTable bean, int workflowType, VariableStore... varStords) throws Exception {	
		return new DelugeValidate(bean, workflowType, varStords);
	}

	public WorkFlowSymbolTable validateCustomWorkflow(CommonTree workflowTree) throws Exception {
		throwError();
		return workflowValidator.validate(workflowTree, workflowType);
	}
	
	public WorkFlowSymbolTable validateHTMLView(CommonTree workflowTree,boolean isHtmlView) throws Exception {
		throwError();
		return workflowValidator.validate(workflowTree,isHtmlView);	
	}
	
	/**
	 * Unlike the other validate methods, this one does not call throwError, so it neither checks
	 * nor sets the used flag and can run on an instance that has already validated.
	 */
	public WorkFlowSymbolTable validateFunction(CommonTree workflowTree,boolean isCustVal,boolean isCustomResp) throws Exception {
		return workflowValidator.validate(workflowTree,isCustVal,isCustomResp);	
	}
	
	public WorkFlowSymbolTable validateBuilderContent(CommonTree workflowTree, boolean isBuilder,Boolean isUpdateMethod, boolean isSuggestion) throws Exception {
		throwError();
		return workflowValidator.validate(workflowTree,isBuilder,isUpdateMethod, isSuggestion);	
	}
	
	/**
	 * Passes the worflowType argument rather than the stored field, so the script is checked under
	 * the type given here, not the one the instance was built with.
	 */
	public WorkFlowSymbolTable validateBuilderContent(CommonTree workflowTree, boolean isBuilder,int worflowType, boolean isInlineEditColumn) throws Exception {
		throwError();
		return workflowValidator.validate(workflowTree, isBuilder, worflowType, isInlineEditColumn);	
	}
	
	public WorkFlowSymbolTable validateBuilderContent(CommonTree workflowTree, NView nView, String editedFormulaFieldName, boolean isValidate) throws Exception {
		throwError();
		return workflowValidator.validate(workflowTree, nView, workflowType, editedFormulaFieldName, isValidate);	
	}

	public WorkFlowSymbolTable validateFormWorkflow(CommonTree workflowTree, NView context)throws Exception {
		throwError();
		return workflowValidator.validate(workflowTree, context, workflowType);
	}
	
	public WorkFlowSymbolTable validateFormWorkflow(CommonTree workflowTree, NView context,String subFormCompName)throws Exception {
		throwError();
		return workflowValidator.validate(workflowTree, context, workflowType, subFormCompName);
	}
	
	public WorkFlowSymbolTable validatePageWorkflow(CommonTree commonTree) throws Exception{
		throwError();
		return workflowValidator.validatePageWorkflow(commonTree, workflowType);
	}
	
	public WorkFlowSymbolTable validateForWorkflowPageBuilder(CommonTree commonTree, boolean isBuilder) throws Exception {
		throwError();
		return workflowValidator.validateForWorkflowPageBuilder(commonTree, isBuilder);
	}

	public WorkFlowSymbolTable validateCriteria(CommonTree commonTree, NView nViewObj) throws Exception {
		throwError();
		return workflowValidator.validateCriteria(commonTree, nViewObj);
	}
	
	public WorkFlowSymbolTable validateCriteria(CommonTree commonTree, NView nViewObj, NView refnViewObj) throws Exception{
		throwError();
		return workflowValidator.validateCriteria(commonTree, nViewObj, refnViewObj);
	}
	
	public WorkFlowSymbolTable validateCustomCriteria(CommonTree cl, NView nViewObj) throws Exception{
		throwError();
		return workflowValidator.validateCustomCriteria(cl, nViewObj);
	}

	
	public WorkFlowSymbolTable validatePageCriteria(CommonTree commonTree, SymbolTable symbolTable) throws Exception{
		throwError();
		return workflowValidator.validateZCPageCriteria(commonTree, symbolTable);
	}
	
	/**
	 * The flag is set before the validator runs, so an instance whose first validation throws
	 * still refuses every later guarded call.
	 */
	private void throwError() {
		if(isUsedInstance) {
			throw new RuntimeException("DelugeValidate instance should not be reused for workflow script validation");
		} else {
			isUsedInstance = true;
		}
	}
	
}
