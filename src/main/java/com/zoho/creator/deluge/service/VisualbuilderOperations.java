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
import com.zoho.deluge.generator.WorkflowGenerator;
import com.zoho.deluge.validate.WorkflowValidator;
import com.zoho.workengine.parser.symbolTable.NView;
import com.zoho.workengine.parser.symbolTable.SymbolTable;
import com.zoho.workengine.parser.symbolTable.VariableDataTypeClone;
import com.zoho.workengine.parser.symbolTable.WorkFlowSymbolTable;

import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.antlr.runtime.tree.CommonTree;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Unlike DelugeValidate, this class has no single-use guard. The same validator and generator
 * serve every call on an instance.
 */
public class VisualbuilderOperations {

    private static final Logger LOGGER = Logger.getLogger(VisualbuilderOperations.class.getName());
    private final WorkflowValidator workflowValidator;
    private final int workflowType;
    private final DelugeFormBean formBean;
    private SymbolTable symbolTable;
    private WorkflowGenerator workflowGenerator;

    private VisualbuilderOperations(SymbolTable app, int workflowType, DelugeFormBean formBean, VariableStore... varStores) throws Exception {
        this.workflowType = workflowType;
        this.formBean = formBean;
        symbolTable = app;
        WorkFlowInfoImpl workFlowInfo = WorkFlowInfoImpl.getInstance(((DelugeAppBean) app).isDCMigration());
        DelugeRestrictions delugeRestrObj = DelugeRestrictions.getInstance(app, workflowType, formBean);
        // The validator and the generator below are both given
        // VariableFactory.getInstance(varStores). Both therefore draw on the same variable stores.
        workflowValidator = new WorkflowValidator(app, formBean, workFlowInfo, new ConnectionInterfaceImpl(app.getAppID()), null,
                null, null, VariableFactory.getInstance(varStores), delugeRestrObj,
                new TriggerAIAgentImpl(), InvokeActionInterfaceImpl.getInstance());
        workflowGenerator = new WorkflowGenerator(symbolTable, WorkFlowInfoImpl.getInstance(), null, new ConnectionInterfaceImpl(symbolTable.getAppID()), VariableFactory.getInstance(varStores), new TriggerAIAgentImpl(), InvokeActionInterfaceImpl.getInstance());
    }

    /**
     * get instance from {@link SymbolTable}
     */
    public static VisualbuilderOperations getInstance(SymbolTable app) throws Exception {
        return getInstance(app, -1);
    }

    /**
     * get instance from {@link SymbolTable} and workflowType
     */
    public static VisualbuilderOperations getInstance(SymbolTable app, int workflowType) throws Exception {
        ApplicationVariableStore appVarStore = ((DelugeAppBean) app).getVariableStore(DelugeUtil.isUpdateRestrictedActions(workflowType));
        return getInstance(app, workflowType, appVarStore);
    }

    /**
     * use variable store from each existing instance of {@link VariableStore}.
     * use only when needed other wise we have dedicated method to get instance from app - {@link VisualbuilderOperations#getInstance(SymbolTable)}
     */
    public static VisualbuilderOperations getInstance(SymbolTable app, int workflowType, VariableStore... varStores) throws Exception {
        return new VisualbuilderOperations(app, workflowType, null, varStores);
    }

    /**
     * given forms workflows could be used in other forms
     * so to differentiate app level variables and field Variables in a form ,FormBean object is required
     * for other usages use {@link VisualbuilderOperations#getInstance(SymbolTable, int)}
     * @return VisualbuilderOperations object
     */
    public static VisualbuilderOperations getFormScopedInstance(SymbolTable app, int workflowType, DelugeFormBean formBean) throws Exception {
        ApplicationVariableStore appVarStore = ((DelugeAppBean) app).getVariableStore(DelugeUtil.isUpdateRestrictedActions(workflowType));
        return new VisualbuilderOperations(app, workflowType, formBean, appVarStore);
    }

    /**
     * Generates visual bean JSONObject for a given workflow script
     *  <br> Pass array of pre-declared variables and their types as JSONArray param "variables".
     * </br>
     * @param commonTree {@link CommonTree}
     * @return {@link JSONObject} with "blockIds" and "visualBean", the latter holding all the statements as individual JSONObject
     * @throws Exception
     */
    public JSONObject generateVisualBean(CommonTree commonTree, JSONArray variables) throws Exception {
        try {
            JSONObject result = new JSONObject();
            // Validation runs first because its symbol table is what generateBean consumes. A
            // validation error propagates, and no bean is produced.
            WorkFlowSymbolTable workSymbolObj = workflowValidator.validateWorkflowType(commonTree, formBean, workflowType, null, variables);
            // The flag is set on the symbol table before generateBean reads it.
            workSymbolObj.setIsVisualBuilderBeanGeneration(true);
            List<JSONObject> visualBean = workflowGenerator.generateBean(commonTree, workSymbolObj, workflowValidator, null, formBean);
            // Block names are read from the same symbol table after generation.
            result.put("blockIds", workSymbolObj.getBlockNames());
            result.put("visualBean", visualBean);
            return result;
        } catch (Exception ex) {
            // Logs and rethrows the same exception, so callers still see the original failure.
            LOGGER.log(Level.SEVERE, " VisualBuilderOperations :: Error while generating visual bean object :: Exception :: ", ex);
            throw ex;
        }
    }

    /**
     * Generates visual bean JSONObject for a given function script
     *  <br> Pass array of pre-declared variables and their types as JSONArray param "variables".
     *  </br>
     * @param commonTree {@link CommonTree}
     * @return {@link JSONObject} with "visualBean" holding all the statements as individual JSONObject
     * @throws Exception
     */
    public JSONObject generateVisualBeanForFunction(CommonTree commonTree, JSONArray variables) throws Exception {
        try {
            JSONObject result = new JSONObject();
            // Only the function signature (child 0) is validated here. Pre-declared variables are
            // therefore added to the symbol table by hand below.
            WorkFlowSymbolTable workSymbolObj = workflowValidator.validateFuncSign((CommonTree) commonTree.getChild(0), true, false);
            // A null or empty array skips this loop. Each element must be a JSONObject with a
            // "variableName" key, or the cast or getString throws.
            if (variables != null && !variables.isEmpty()) {
            	for(Object varTypeClone : variables) {
            		workSymbolObj.addVariable(((JSONObject)varTypeClone).getString("variableName"), VariableDataTypeClone.generareVarDataType((JSONObject) varTypeClone, symbolTable));
            	}
            }
            workSymbolObj.setIsVisualBuilderBeanGeneration(true);
            // A null form bean is always passed for functions, even on a form-scoped instance.
            List<JSONObject> visualBean = workflowGenerator.generateBean(commonTree, workSymbolObj, workflowValidator, null, null);
            result.put("visualBean", visualBean);
            return result;
        } catch (Exception ex) {
            LOGGER.log(Level.SEVERE, " VisualBuilderOperations :: Error while generating visual bean object :: Exception :: ", ex);
            throw ex;
        }
    }

    /**
     * Generates visual bean JSONArray for any given conditional expression
     * @param commonTree     {@link CommonTree}
     * @param variables {@link JSONArray}
     * @param form      {@link NView}
     * @param refForm   {@link NView}
     * @return JSONArray bean for visual builder
     */
    public JSONArray generateCriteriaBean(CommonTree commonTree, JSONArray variables, NView form, NView refForm) throws Exception {
        return workflowGenerator.generateCriteriaBean(commonTree, workflowValidator, symbolTable, form, refForm, variables, null);
    }

    public void validateCriteria(CommonTree commonTree, JSONArray variables, NView form) throws Exception {
    	workflowValidator.validateConditionalCriteria(commonTree, form, variables);
    }
    
    public void validateCriteria(CommonTree commonTree, JSONArray variables, NView form, NView refForm) throws Exception {
        // The validator takes refForm before form, the reverse of this method's parameter order.
        workflowValidator.validateCriteria(commonTree,refForm, form, variables);
    }
    
    public String validateExpression(CommonTree expressionTree, NView form, JSONArray variables) throws Exception {
    	return workflowValidator.validateExpression(expressionTree, form, variables);
    }

}
