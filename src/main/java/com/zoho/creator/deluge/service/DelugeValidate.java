/*
 * Validates Deluge workflow, function, criteria and page scripts by wrapping one WorkflowValidator
 * built from the application symbol table, its variable stores, restrictions, and connection and
 * AI agent helpers. The static factories choose the variable stores and whether a form bean is
 * attached. Each validate method then forwards the parse tree to a matching WorkflowValidator
 * overload. Most validate methods call throwError first, which lets an instance run only one of
 * them, so a new instance is needed per script.
 */
package com.zoho.creator.deluge.service;

import com.adventnet.appcreator.wel.execute.DelugeRestrictions;
import com.zoho.creator.connections.ConnectionInterfaceImpl;
import com.zoho.creator.deluge.datasource.VariableFactory;
import com.zoho.creator.deluge.execute.TriggerAIAgentImpl;
import com.zoho.creator.deluge.external.WorkFlowInfoImpl;
import com.zoho.creator.deluge.util.DelugeUtil;
import com.zoho.creator.edit.application.deluge.ApplicationVariableStore;
import com.zoho.creator.edit.application.deluge.DelugeAppBean;
import com.zoho.creator.edit.application.deluge.VariableStore;
import com.zoho.creator.edit.form.deluge.DelugeFormBean;
import com.zoho.deluge.validate.WorkflowValidator;
import com.zoho.workengine.parser.symbolTable.NView;
import com.zoho.workengine.parser.symbolTable.SymbolTable;
import com.zoho.workengine.parser.symbolTable.WorkFlowSymbolTable;

import java.util.logging.Level;
import java.util.logging.Logger;

import org.antlr.runtime.tree.CommonTree;
import org.json.JSONArray;

@SuppressWarnings({ "deprecation", "unused" })
public class DelugeValidate
{
	private final WorkflowValidator workflowValidator;
	// -1 when created through getInstance(app); forwarded to most validator calls.
	private final int workflowType;
	// Set only by getFormScopedInstance and null otherwise, in which case
	// validateFormBasedWorkflow and the formBean-based validateFormWorkflow pass null on.
	private final DelugeFormBean formBean;
	// Flipped to true by the first guarded validate call and never reset.
	private boolean isUsedInstance;
	private static final Logger LOGGER = Logger.getLogger(DelugeValidate.class.getName());

	// app must be a DelugeAppBean, since it is cast to one to read the migration flag; otherwise
	// the cast throws ClassCastException.
	private DelugeValidate(SymbolTable app, int workflowType, DelugeFormBean formBean, VariableStore... varStores) throws Exception
	{
		this.workflowType = workflowType;
		this.formBean = formBean;
		WorkFlowInfoImpl workFlowInfo = WorkFlowInfoImpl.getInstance(((DelugeAppBean)app).isDCMigration());
		DelugeRestrictions delugeRestrObj = DelugeRestrictions.getInstance(app, workflowType, formBean);
		workflowValidator = new WorkflowValidator(app, workFlowInfo, new ConnectionInterfaceImpl(app.getAppID()), null, null, null, VariableFactory.getInstance(varStores),
				delugeRestrObj, new TriggerAIAgentImpl());
		isUsedInstance = false;
	}

	public static DelugeValidate getInstance(SymbolTable app) throws Exception
	{
		return getInstance(app, -1);
	}

	public static DelugeValidate getInstance(SymbolTable app, int workflowType) throws Exception
	{
		// The workflow type decides, via DelugeUtil.isUpdateRestrictedActions, which application
		// variable store is fetched.
		ApplicationVariableStore appVarStore = ((DelugeAppBean) app).getVariableStore(DelugeUtil.isUpdateRestrictedActions(workflowType));
		return getInstance(app, workflowType, appVarStore);
	}

	// Same store selection as getInstance, but keeps formBean so the form-based validate methods
	// receive it.
	public static DelugeValidate getFormScopedInstance(SymbolTable app, int workflowType, DelugeFormBean formBean) throws Exception
	{
		ApplicationVariableStore appVarStore = ((DelugeAppBean) app).getVariableStore(DelugeUtil.isUpdateRestrictedActions(workflowType));
		return new DelugeValidate(app, workflowType, formBean, appVarStore);
	}

	public static DelugeValidate getInstance(SymbolTable app, int workflowType, VariableStore... varStores) throws Exception
	{
		return new DelugeValidate(app, workflowType, null, varStores);
	}

	public WorkFlowSymbolTable validateCustomWorkflow(CommonTree workflowTree) throws Exception
	{
		throwError();
		return workflowValidator.validate(workflowTree, workflowType);
	}

	public WorkFlowSymbolTable validateHTMLView(CommonTree workflowTree, boolean isHtmlView) throws Exception
	{
		throwError();
		return workflowValidator.validate(workflowTree, isHtmlView);
	}

	// This overload skips the single-use guard, so it neither fails on a used instance nor marks
	// this one used. The first child is read as the function name node; any failure while reading
	// the name or namespace is logged and swallowed, so validation still runs.
	public WorkFlowSymbolTable validateFunction(CommonTree workflowTree, boolean isHtmlView, boolean isUpdate) throws Exception
	{
		try
		{
			String functionName = workflowTree.getChild(0).getText();
			// Namespace node of the function name, if any
			CommonTree nameSpaceTree = (CommonTree) ((CommonTree) workflowTree.getChild(0)).getFirstChildWithType(37);
			String nameSpace = null;
			if (nameSpaceTree != null)
			{
				nameSpace = nameSpaceTree.getChild(0).getText();
			}
			LOGGER.log(Level.SEVERE, "Validation of User Defined Function : Function name {0}, NameSpace : {1}", new Object[] { functionName, nameSpace });
		}
		catch (Exception exception)
		{
			LOGGER.log(Level.SEVERE, "Validation of User Defined Function : Error in fetching function name");
		}
		return workflowValidator.validate(workflowTree, isHtmlView, isUpdate);
	}

	// Also skips the single-use guard and logs no function name.
	public WorkFlowSymbolTable validateFunction(CommonTree workflowTree, boolean isHtmlView, boolean isUpdate, JSONArray referredVariables) throws Exception
	{
		return workflowValidator.validate(workflowTree, isHtmlView, isUpdate, referredVariables);
	}

	public WorkFlowSymbolTable validateBuilderContent(CommonTree workflowTree, boolean isHtmlView, Boolean isUpdate, boolean isBuilder) throws Exception
	{
		throwError();
		return workflowValidator.validate(workflowTree, isHtmlView, isUpdate, isBuilder);
	}

	// The workflowType parameter shadows the field, so this call uses the caller's type, not the
	// one given at construction.
	public WorkFlowSymbolTable validateBuilderContent(CommonTree workflowTree, boolean isHtmlView, int workflowType, boolean skipValidation) throws Exception
	{
		throwError();
		return workflowValidator.validate(workflowTree, isHtmlView, workflowType, skipValidation);
	}

	public WorkFlowSymbolTable validateBuilderContent(CommonTree workflowTree, NView form, String formCompLinkName, boolean skipValidation) throws Exception
	{
		throwError();
		return workflowValidator.validate(workflowTree, form, workflowType, formCompLinkName, skipValidation);
	}

	@Deprecated
	public WorkFlowSymbolTable validateFormWorkflow(CommonTree workflowTree, NView form) throws Exception
	{
		throwError();
		return workflowValidator.validate(workflowTree, form, workflowType);
	}
	
	public WorkFlowSymbolTable validateFormBasedWorkflow(CommonTree workflowTree) throws Exception
	{
		// Uses the construction-time formBean rather than an NView argument.
		throwError();
		return workflowValidator.validate(workflowTree, formBean, workflowType);
	}

	public WorkFlowSymbolTable validateFormWorkflow(CommonTree workflowTree, NView form, String subFormCompName) throws Exception
	{
		throwError();
		return workflowValidator.validate(workflowTree, form, workflowType, subFormCompName);
	}

	public WorkFlowSymbolTable validateFormWorkflow(CommonTree workflowTree, String subFormCompName, JSONArray referredVariables) throws Exception
	{
		throwError();
		return workflowValidator.validate(workflowTree, formBean, workflowType, subFormCompName, referredVariables);
	}

	public WorkFlowSymbolTable validatePageWorkflow(CommonTree commonTree) throws Exception
	{
		throwError();
		return workflowValidator.validatePageWorkflow(commonTree, workflowType);
	}

	public WorkFlowSymbolTable validateForWorkflowPageBuilder(CommonTree commonTree, boolean isUpdate) throws Exception
	{
		throwError();
		return workflowValidator.validateForWorkflowPageBuilder(commonTree, isUpdate);
	}

	public WorkFlowSymbolTable validateCriteria(CommonTree criteriaTree, NView form) throws Exception
	{
		throwError();
		return workflowValidator.validateCriteria(criteriaTree, form);
	}

	public WorkFlowSymbolTable validateCriteria(CommonTree criteriaTree, NView form, NView refForm) throws Exception
	{
		throwError();
		return workflowValidator.validateCriteria(criteriaTree, form, refForm);
	}

	public WorkFlowSymbolTable validateCustomCriteria(CommonTree criteriaTree, NView form) throws Exception
	{
		throwError();
		return workflowValidator.validateCustomCriteria(criteriaTree, form);
	}

	// Validates against the app passed here, not the symbol table given at construction.
	public WorkFlowSymbolTable validatePageCriteria(CommonTree criteriaTree, SymbolTable app) throws Exception
	{
		throwError();
		return workflowValidator.validateZCPageCriteria(criteriaTree, app);
	}

	// The first call marks the instance used; any later call throws a RuntimeException before
	// validation runs, e.g. calling validateCriteria after validateCustomWorkflow on the same
	// instance fails.
	private void throwError()
	{
		if (isUsedInstance)
		{
			throw new RuntimeException("DelugeValidate instance should not be reused for workflow script validation");
		}
		else
		{
			isUsedInstance = true;
		}
	}
}
