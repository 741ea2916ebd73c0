/*
 * Parses a Deluge script and validates it against an application and, where its type needs one, a
 * form, then returns the WorkFlowSymbolTable the validator builds. The link-name overloads fill a
 * WorkflowBean and get its numeric script type from getDelugeScriptType. The WorkflowBean overload
 * then parses the script, loads the app and form beans and picks a validator by script type. It
 * also copies the first warning back into the bean.
 */
package com.zoho.creator.edit.workflow.validation;

import com.adventnet.appcreator.forms.WorkflowBean;
import com.adventnet.appcreator.util.AppCreatorUtil;
import com.zoho.creator.deluge.populate.TreeWalker;
import com.zoho.creator.deluge.service.DelugeValidate;
import com.zoho.creator.deluge.util.DelugeUtil;
import com.zoho.creator.edit.application.deluge.DelugeAppBean;
import com.zoho.creator.edit.application.deluge.VariableStore;
import com.zoho.creator.edit.form.bean.FormBean;
import com.zoho.creator.edit.form.deluge.DelugeFormBean;
import com.zoho.creator.edit.form.deluge.DelugeFormComponentBean;
import com.zoho.creator.edit.util.BeanCreationUtil;
import com.zoho.creator.edit.util.WorkflowUtil;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.metaobject.instance.ZCForm;
import com.zoho.workengine.parser.exception.Warning;
import com.zoho.workengine.parser.grammar.ApplicationParser;
import com.zoho.workengine.parser.grammar.ApplicationParser_ExpressionParser;
import com.zoho.workengine.parser.symbolTable.SymbolTable;
import com.zoho.workengine.parser.symbolTable.WorkFlowSymbolTable;

import org.antlr.runtime.tree.CommonTree;

public class WorkflowValidationUtil {

    /**
     * Passes null event and sub types and empty component names. With wfType 1,
     * getDelugeScriptType would then build the lookup key "null_null".
     */
    public static WorkFlowSymbolTable validateDelugeScript(String script,String applinkname,String formlinkname,int wfType) throws Exception {
        return validateDelugeScript(script,applinkname,formlinkname,wfType,null,null,"","");
    }

    public static WorkFlowSymbolTable validateDelugeScript(String script,String applinkname,String formlinkname,Integer wfType,Integer eventType,Integer subType,String formComp, String subformlinkname) throws Exception {

        // An empty formlinkname means no form, so the bean gets no form id or form link name. A
        // null formlinkname throws NullPointerException at isEmpty.
        ZCApplication app = MetaManagerBeanImpl.getInstance().getApplication(applinkname);
        ZCForm form = !formlinkname.isEmpty() ? app.getForm(formlinkname) : null;

        // The workflow type is turned into a script type here, for example wfType 5 gives script
        // type 2.
        int scriptType = getDelugeScriptType(wfType, eventType, subType, subformlinkname);
        WorkflowBean wfBean = new WorkflowBean();
        // The app link name comes from the loaded application's entity, not from the applinkname
        // argument.
        wfBean.setAppLinkName(app.getWebApplicationEntity().getLinkName());
        wfBean.setOwnerZUID(AppCreatorUtil.getZohoSpaceId());
        wfBean.setScript(script);
        wfBean.setWorkflowTypeAsInt(scriptType);
        if (form != null) {
            wfBean.setFormID(form.getFormId());
            wfBean.setFormLinkName(form.getPageComponentEntity().getComponentName());
        }
        wfBean.setLoginZUID(AppCreatorUtil.getLoginUserZuid());
        wfBean.setFormCompLinkName(formComp);
        wfBean.setSubFormCompLinkName(subformlinkname);

        return validateDelugeScript(wfBean);
    }

    /**
     * The owner ZUID on the bean selects the TreeWalker and the app bean, so it must be set before
     * this call.
     */
    public static WorkFlowSymbolTable validateDelugeScript(WorkflowBean wfBean) throws Exception {
        int delugeScriptType = wfBean.getWorkflowTypeAsInt();
        String workflowDef = wfBean.getScript();

        TreeWalker treeWalk = TreeWalker.getInstance(wfBean.getOwnerZUID());
        CommonTree workflowTree;
        // script type 0 is a standalone function definition
        if(delugeScriptType == 0){
            ApplicationParser parser = treeWalk.getParser(workflowDef,true);
            ApplicationParser_ExpressionParser.functionDefinition_alone_return functionTree = parser.functionDefinition_alone();
            workflowTree = (CommonTree)functionTree.getTree();
        }
        else{
            // Every nonzero script type is parsed as a full workflow definition, not a lone
            // function.
            workflowTree = treeWalk.parseWorkflowString(workflowDef);
        }

        // The app bean is later cast to DelugeAppBean for the form lookup, and it is passed to
        // every validator.
        SymbolTable symTable = BeanCreationUtil.getAppBean(wfBean.getOwnerZUID() + "", wfBean.getAppLinkName());

        FormBean formBean = null;
        // script type 102 is a custom action, not bound to a form
        if(delugeScriptType != 102 &&  delugeScriptType != 0 ) {
            // Only form-bound types load a form bean. For types 0 and 102 it stays null, and their
            // validator branches never read it.
            formBean = BeanCreationUtil.getFormBean(String.valueOf(wfBean.getOwnerZUID()), (DelugeAppBean) symTable, wfBean.getFormLinkName(), null, true, false);
            DelugeFormComponentBean formcompbean;
            // Component and subform actions fetch the named component. Subform actions also load
            // the referenced form's component details before validation runs.
            if (DelugeUtil.isFormCompAction(delugeScriptType) || DelugeUtil.isSubFormAction(delugeScriptType)) {
                formcompbean = (DelugeFormComponentBean) formBean.getFormComponentBean(wfBean.getFormCompLinkName());
                if (DelugeUtil.isSubFormAction(delugeScriptType)) {
                    DelugeFormBean refNView = (DelugeFormBean) formcompbean.getRefNView();
                    refNView.loadNViewCompDetails();
                }
            }
        }
        WorkFlowSymbolTable wfSymTable;
        // Type 102 is checked first and validated with the bean's VariableStore. Subform row
        // actions come next, then type 0 as a function. Every other type uses the form-scoped
        // validator, which needs the form bean loaded above.
        if (delugeScriptType == 102) {
            wfSymTable = DelugeValidate.getInstance(symTable, delugeScriptType, new VariableStore[]{wfBean.getVariableStore()}).validateCustomWorkflow(workflowTree);
        }
        else if(DelugeUtil.isSubFormRowAction(delugeScriptType)){
            wfSymTable = DelugeValidate.getInstance(symTable, delugeScriptType).validateFormWorkflow(workflowTree,(DelugeFormBean)formBean,wfBean.getFormCompLinkName());
        }
        else if(delugeScriptType == 0){
            wfSymTable = DelugeValidate.getInstance(symTable).validateFunction(workflowTree,false,true);
        }
        else {
            wfSymTable = DelugeValidate.getFormScopedInstance(symTable, delugeScriptType, (DelugeFormBean) formBean).validateFormBasedWorkflow(workflowTree);
        }
        // Only the first warning's message is stored on the bean. The full list stays on the
        // returned table.
        if (!wfSymTable.getWarningList().isEmpty()) {
            wfBean.setFuncionErrorInfo(((Warning) wfSymTable.getWarningList().get(0)).getMessage());
        }
        // A file id is copied only when it is non-null and positive.
        if (wfBean.getFileID() != null && wfBean.getFileID() > 0) {
            wfSymTable.setWorkFlowID(wfBean.getFileID());
        }
        return wfSymTable;
    }

    // Maps a workflow type to the deluge script type used for validation
    private static int getDelugeScriptType(int wfType, Integer eventType, Integer subType, String subformlinkname) {
        int scriptType = 0;
        // Type 1 is keyed by event: "eventType_subType", with "_0" added when a subform name is
        // given. For example, event 1, sub type 2 and subform "items" give "1_2_0". A null subform
        // name also adds "_0". A key the map lacks gives null, which throws NullPointerException
        // when unboxed to int.
        if (wfType == 1) {
            String scriptStr = ("".equals(subformlinkname)) ? eventType + "_" + subType : eventType + "_" + subType + "_0";
            scriptType = WorkflowUtil.eventVsScriptType.get(scriptStr);
        } else if (wfType == 3 || wfType == 2 || wfType == 7 || wfType == 12) {
            scriptType = 101;
        } else if (wfType == 5 || wfType == 10) {
            scriptType = 2;
        } else if (wfType == 6) {
            scriptType = 51;
        } else if (wfType == 4) {
            scriptType = 102;
        } else if (wfType == 11 || wfType == 13) {
            scriptType = 102;
        } else if (wfType == 14) {
            scriptType = 102;
        } else {
            scriptType = 0;
        }
        return scriptType;
    }
}
