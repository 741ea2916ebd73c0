/*
 * Builds one WorkflowValidator from the application's symbol table, a workflow type and an
 * optional form bean, then hands a parsed script tree to it. The static factories choose the
 * variable stores and form bean, and the constructor wires them into the validator together with
 * restrictions, connection and workflow-info helpers. Most validate methods call throwError first,
 * which marks the instance as used and throws on a second call, so one instance serves one
 * validation. validateFunction instead logs the function name and namespace before delegating.
 */
package com.zoho.creator.deluge.service;

import com.adventnet.appcreator.wel.execute.DelugeRestrictions;
import com.zoho.creator.connections.ConnectionInterfaceImpl;
import com.zoho.creator.deluge.datasource.VariableFactory;
import com.zoho.creator.deluge.execute.TriggerAIAgentImpl;
import com.zoho.creator.deluge.external.WorkFlowInfoImpl;
import com.zoho.creator.deluge.invokeaction.InvokeActionInterfaceImpl;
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

/**
 * Deluge Validate main classes
 * Warning: Not thread safe, an instance may be used for only one validation.
 * Use getInstance() method to create instance of the Deluge Validate.
 */
public class DelugeValidate {

    /**
     * Created once in the constructor; every public validate method forwards its tree to this
     * object and returns its WorkFlowSymbolTable.
     */
    private final WorkflowValidator workflowValidator;
    /**
     * Fixed at construction; getInstance(SymbolTable) sets it to -1. Most validate methods pass it
     * on, but validateBuilderContent with an int argument uses its own parameter instead.
     */
    private final int workflowType;
    /**
     * Null unless the instance came from getFormScopedInstance. It is read by
     * validateFormBasedWorkflow and by validateFormWorkflow with referred variables.
     */
    private final DelugeFormBean formBean;
    /**
     * Single-use flag, read and set only by throwError.
     */
    private boolean isUsedInstance;

    private static final Logger LOGGER = Logger.getLogger(DelugeValidate.class.getName());

    /**
     * Casts app to DelugeAppBean, so a SymbolTable of any other type fails here with
     * ClassCastException. The isDCMigration flag selects the workflow info, the restrictions
     * depend on both workflowType and formBean, the connection helper is keyed by the app ID, and
     * all given varStores are merged through VariableFactory.
     */
    private DelugeValidate(SymbolTable app, int workflowType, DelugeFormBean formBean, VariableStore... varStores) throws Exception {
        this.workflowType = workflowType;
        this.formBean = formBean;
        WorkFlowInfoImpl workFlowInfo = WorkFlowInfoImpl.getInstance(((DelugeAppBean) app).isDCMigration());
        DelugeRestrictions delugeRestrObj = DelugeRestrictions.getInstance(app, workflowType,formBean);
        workflowValidator = new WorkflowValidator(app, formBean, workFlowInfo, new ConnectionInterfaceImpl(app.getAppID()), null,
                                                  null, null, VariableFactory.getInstance(varStores), delugeRestrObj,
                                                  new TriggerAIAgentImpl(), InvokeActionInterfaceImpl.getInstance());
        isUsedInstance = false;
    }

    /**
     * get instance from {@link SymbolTable}
     */
    public static DelugeValidate getInstance(SymbolTable app) throws Exception {
        // Passes -1 as the workflow type, which then goes to DelugeUtil.isUpdateRestrictedActions
        // to pick the variable store.
        return getInstance(app, -1);
    }
    
    /**
     * get instance from {@link SymbolTable} and workflowType
     */
    public static DelugeValidate getInstance(SymbolTable app, int workflowType) throws Exception {
        // The boolean from isUpdateRestrictedActions(workflowType) chooses which application
        // variable store is fetched.
        ApplicationVariableStore appVarStore = ((DelugeAppBean) app).getVariableStore(DelugeUtil.isUpdateRestrictedActions(workflowType));
        return getInstance(app, workflowType, appVarStore);
    }

    /**
     * given forms workflows could be used in other forms
     * so to differentiate app level variables and field Variables in a form ,FormBean object is required
     * for other usages use {@link DelugeValidate#getInstance(SymbolTable, int)}
     * @return DelugeValidate object
     */
    public static DelugeValidate getFormScopedInstance(SymbolTable app, int workflowType,DelugeFormBean formBean) throws Exception {
    	// Looks up the store the same way as getInstance(SymbolTable, int), but calls the
    	// constructor directly so that formBean is kept rather than replaced by null.
    	ApplicationVariableStore appVarStore = ((DelugeAppBean) app).getVariableStore(DelugeUtil.isUpdateRestrictedActions(workflowType));
        return new DelugeValidate(app, workflowType, formBean, appVarStore);
    }
    
    /**
     * use variable store from each existing instance of {@link VariableStore}.
     * use only when needed other wise we have dedicated method to get instance from app - {@link DelugeValidate#getInstance(SymbolTable)}
     */
    public static DelugeValidate getInstance(SymbolTable app, int workflowType, VariableStore... varStores) throws Exception {
        // formBean is always null on this path, so the form-bean validate methods would pass null
        // to the validator.
        return new DelugeValidate(app, workflowType, null, varStores);
    }

    public WorkFlowSymbolTable validateCustomWorkflow(CommonTree workflowTree) throws Exception {
        throwError();
        return workflowValidator.validate(workflowTree, workflowType);
    }
    
    public WorkFlowSymbolTable validateHTMLView(CommonTree workflowTree, boolean isHtmlView) throws Exception {
        throwError();
        return workflowValidator.validate(workflowTree, isHtmlView);
    }
    
    public WorkFlowSymbolTable validateFunction(CommonTree workflowTree, boolean isHtmlView, boolean isUpdate) throws Exception {
        // Uses an empty JSONArray when the caller gives no referred variables.
        return validateFunction(workflowTree, isHtmlView, isUpdate, new JSONArray());
    }
    
    public WorkFlowSymbolTable validateFunction(CommonTree workflowTree, boolean isHtmlView, boolean isUpdate, JSONArray referredVariables) throws Exception {
        try {
            // Child 0 of the tree is read as the function node, and its text as the name.
            String functionName = workflowTree.getChild(0).getText();
            // 37 is the parser token type of the namespace node
            CommonTree nameSpaceTree = (CommonTree) ((CommonTree) workflowTree.getChild(0)).getFirstChildWithType(37);
            // Stays null when the function node has no child of that token type.
            String nameSpace = null;
            if (nameSpaceTree != null) {
                nameSpace = nameSpaceTree.getChild(0).getText();
            }
            // Logged at SEVERE level on every successful lookup, not only on errors.
            LOGGER.log(Level.SEVERE, "Validation of User Defined Function : Function name {0}, NameSpace : {1}", new Object[]{functionName, nameSpace});
        } catch (Exception exception) {
            // Any failure while reading the tree, such as a missing child, is only logged, and
            // validation still goes on.
            LOGGER.log(Level.SEVERE, "Validation of User Defined Function : Error in fetching function name");
        }
        // No throwError call is made on this path, so the single-use flag is neither checked nor
        // set.
        return workflowValidator.validate(workflowTree, isHtmlView, isUpdate, referredVariables);
    }
    
    /**
     * isUpdate is a boxed Boolean, which lets the compiler tell this overload apart from the one
     * that takes an int third argument.
     */
    public WorkFlowSymbolTable validateBuilderContent(CommonTree content, boolean isHtmlView, Boolean isUpdate, boolean isBuilder) throws Exception {
        throwError();
        return workflowValidator.validate(content, isHtmlView, isUpdate, isBuilder);
    }
    
    public WorkFlowSymbolTable validateBuilderContent(CommonTree workflowTree, boolean isHtmlView, int workflowType, boolean skipValidation) throws Exception {
        throwError();
        // Uses the workflowType parameter, which hides the field, so the type given at
        // construction is ignored here.
        return workflowValidator.validate(workflowTree, isHtmlView, workflowType, skipValidation);
    }
    
    public WorkFlowSymbolTable validateBuilderContent(CommonTree workflowTree, NView form, String formCompLinkName, boolean skipValidation) throws Exception {
        throwError();
        // Passes the field workflowType together with the caller's component link name.
        return workflowValidator.validate(workflowTree, form, workflowType, formCompLinkName, skipValidation);
    }
    
    @Deprecated
    public WorkFlowSymbolTable validateFormWorkflow(CommonTree workflowTree, NView form) throws Exception {
        throwError();
        return workflowValidator.validate(workflowTree, form, workflowType);
    }

    /**
     * use when instance created with formBean {@link DelugeValidate#getFormScopedInstance(SymbolTable, int, DelugeFormBean)}
     */
    public WorkFlowSymbolTable validateFormBasedWorkflow(CommonTree workflowTree) throws Exception {
        throwError();
        // Needs an instance from getFormScopedInstance; otherwise formBean is null.
        return workflowValidator.validate(workflowTree, formBean, workflowType);
    }

    public WorkFlowSymbolTable validateFormWorkflow(CommonTree workflowTree, NView form, String subFormCompName) throws Exception {
        throwError();
        return workflowValidator.validate(workflowTree, form, workflowType, subFormCompName);
    }

    public WorkFlowSymbolTable validateFormWorkflow(CommonTree workflowTree, String subFormCompName, JSONArray referredVariables) throws Exception {
        throwError();
        // Validates against the stored formBean rather than a passed NView, together with the
        // subform name and referred variables.
        return workflowValidator.validate(workflowTree, formBean, workflowType, subFormCompName, referredVariables);
    }
    public WorkFlowSymbolTable validatePageWorkflow(CommonTree commonTree) throws Exception {
    	throwError();
    	// Page workflows go through a separate validator entry point that also takes the stored
    	// type.
    	return workflowValidator.validatePageWorkflow(commonTree,workflowType);
    }
    
    public WorkFlowSymbolTable validateCriteria(CommonTree criteriaTree, NView form) throws Exception{
        throwError();
        return workflowValidator.validateCriteria(criteriaTree, form);
    }
    
    public WorkFlowSymbolTable validateCriteria(CommonTree criteriaTree, NView form, NView refForm) throws Exception{
        throwError();
        // refForm is passed after form, with the order unchanged.
        return workflowValidator.validateCriteria(criteriaTree, form, refForm);
    }
    
    public WorkFlowSymbolTable validateCustomCriteria(CommonTree criteriaTree, NView form) throws Exception{
        throwError();
        return workflowValidator.validateCustomCriteria(criteriaTree, form);
    }

    public WorkFlowSymbolTable validatePageCriteria(CommonTree criteriaTree,SymbolTable symbol) throws Exception{
        throwError();
        // Validates against the symbol table given by the caller, not the app used at
        // construction.
        return workflowValidator.validateZCPageCriteria(criteriaTree, symbol);
    }

    /**
     * Check then set: the first call sees false and sets the flag, and a second call throws a
     * RuntimeException. With no synchronisation, two threads could both pass the check.
     */
    private void throwError(){
        if(isUsedInstance) {
            throw new RuntimeException("DelugeValidate instance should not be reused for workflow script validation");
        }
        isUsedInstance = true;
    }
}
