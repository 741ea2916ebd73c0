package com.zoho.creator.deluge.validate;

import com.zoho.creator.bean.workflow.AppWorkflowBean;
import com.zoho.creator.deluge.exception.ApplicationException;
import com.zoho.creator.deluge.util.DelugeUtil;
import com.zoho.creator.edit.form.deluge.DelugeFormBean;
import com.zoho.creator.taskbuilder.TaskBuilderForm;
import org.antlr.runtime.tree.CommonTree;

public class ValidateTree {
    /*
     * Converts an application workflow task syntax tree into a TaskBuilderForm object.
     */
    public TaskBuilderForm convertAppWorkflowTaskTreeIntoObjectV2(CommonTree taskTree, DelugeFormBean formBean, AppWorkflowBean appWfbean) throws Exception
    {   
        TaskBuilderForm appWfTaskBean = new TaskBuilderForm();
        // Set before branching, so every returned bean carries the source line, even when no
        // branch matches.
        appWfTaskBean.setDsLineNum(taskTree.getLine());
        if(taskTree.getType() == 249)
        {
            appWfTaskBean.setTaskType(AppWorkflowTaskType.CUSTOM_PROCESS.getIntValue());
            appWfTaskBean.setWfTree((CommonTree)taskTree.getFirstChildWithType(4));
        }
        else if(taskTree.getType() == 7)
        {
            
            // The wrapper node is replaced by its first child, so validation receives the inner
            // statement, not the wrapper.
            taskTree = (CommonTree) taskTree.getChild(0);
            validateStatmentTask(taskTree, appWfTaskBean, formBean, appWfbean);
            
        }
        else if(taskTree.getType() == 28)
        {
            // only allowed for the custom action workflow type
            if(5 != appWfbean.getType().intValue())
            {
                // Checked before the function node is read, so other workflow types fail even when
                // that node is absent.
                throw new ApplicationException("supported in custom action workflow type");
            }
            CommonTree functionNode = (CommonTree) taskTree.getChild(0);
            if (functionNode != null) 
            {
                String functionName = functionNode.getText();
                String nameSpace = null;
                String appLinkName = null;
                // 29: application name node, 35: namespace node
                CommonTree appNameVar = (CommonTree) functionNode.getFirstChildWithType(29);
                CommonTree nameSpaceTree = appNameVar != null ? (CommonTree) appNameVar.getFirstChildWithType(35) : null;
                // With one name node, its first child is the namespace; with both, the namespace
                // node wins and the app node supplies the link name.
                if (appNameVar != null && appNameVar.getChildCount() > 0 && nameSpaceTree == null)
                {
                    nameSpace = appNameVar.getChild(0).getText();
                } 
                else if (nameSpaceTree != null && appNameVar == null)
                {
                    nameSpace = nameSpaceTree.getChild(0).getText();
                }
                else if(appNameVar != null && nameSpaceTree != null)
                {
                    nameSpace = nameSpaceTree.getChild(0).getText();
                    appLinkName = appNameVar.getChild(0).getText();
                }

                // "thisapp" is treated the same as giving no app link name.
                if("thisapp".equals(appLinkName))
                {
                    appLinkName = null;
                }

                appWfTaskBean.setNamespace(nameSpace);
                appWfTaskBean.setFnName(functionName);
                // 31: arguments node
                CommonTree argumentsTree = (CommonTree) functionNode.getFirstChildWithType(31);
                // With no arguments node, or an empty one, the argument list is left unset.
                if(argumentsTree != null && argumentsTree.getChildCount()>0)
                {
                    String[] compArray = new String[argumentsTree.getChildCount()];
                    for (int argInd = 0; argInd < argumentsTree.getChildCount(); argInd++)
                    {
                        CommonTree argTree = (CommonTree) (argumentsTree.getChild(argInd));
                        compArray[argInd] = argTree.getText();
                    }
                    appWfTaskBean.setArgumentList(compArray);
                }
                appWfTaskBean.setScriptType(DelugeUtil.CustomProcessWorkflowType.CUSTOM_ACTION_FUNCTION.workflowType);
            }
        }
        
        // Node types other than the three handled come back with only the line number set.
        return appWfTaskBean;
    }
    
}
