package com.zoho.creator.deluge.validate;
import com.zoho.creator.bean.workflow.AppWorkflowBean;
import com.zoho.creator.bean.workflow.FormWorkflowBean;
import com.zoho.creator.deluge.exception.ApplicationException;
import com.zoho.creator.deluge.syntaxes.AppSyntax;
import com.zoho.creator.deluge.util.DelugeUtil;
import com.zoho.creator.edit.application.deluge.DelugeAppBean;
import com.zoho.creator.edit.form.deluge.DelugeFormBean;
import com.zoho.creator.edit.util.WorkflowUtil;
import com.zoho.creator.taskbuilder.TaskBuilderForm;
import com.zoho.workengine.parser.symbolTable.SymbolTable;
import java.util.HashMap;
import org.antlr.runtime.tree.CommonTree;

public class ValidateTree {

	    /**
	     * Every path through validateFormWorkflow casts symTable to DelugeAppBean, so it must be
	     * one, and it must be set before any validate call.
	     */
	    SymbolTable symTable = null;
	    boolean isUpdate = false;

	    /**
	     * Builds or reuses the workflow bean from a parsed workflow tree, in a fixed order. Link
	     * name and identity come first, then display name and duplicate check, then properties,
	     * then the button type override, then groups.
	     */
	    public FormWorkflowBean validateFormWorkflow(CommonTree formWFTree,int wfType) throws Exception
	    {
	        FormWorkflowBean formWfBean = null;
	        
	        String linkName = removeQuotesAndEscapeChars(formWFTree.getChild(0).getText());
	        
	        if(!isUpdate)
	        {
	            formWfBean = FormWorkflowBean.getInstance(wfType,symTable);
	           
	            formWfBean.setWorkflowLinkName(linkName);
	        }
	        else
	        {
	            // In update mode an existing workflow is reused and its type must match, except
	            // that form (1) may become custom button (6).
	            if(((DelugeAppBean)symTable).hasAppWorkflow(linkName))
	            {
	                formWfBean = (FormWorkflowBean)((DelugeAppBean)symTable).getAppWorkflow(linkName);
	                formWfBean.setAppBean(symTable);
	                int newWfType = formWfBean.getType();
	                // a form workflow (1) may have become a custom button workflow (6)
	                if(wfType != newWfType && !(wfType == 1 && newWfType == 6))
	                {
	                     throw new ApplicationException ("zc.settings.appide.workflow", "type",formWFTree.getLine());
	                }
	                
	            }
	            else
	            {
	                // An unknown link name during an update is only accepted when the application
	                // itself is being updated; otherwise it counts as a renamed workflow.
	                if(!((DelugeAppBean)symTable).isUpdate())
	                {
	                     throw new ApplicationException ("workflowLinkNameChange", "Application IDE",formWFTree.getLine());
	                }
	                formWfBean = FormWorkflowBean.getInstance(wfType,symTable);
	                formWfBean.setWorkflowLinkName(linkName);
	            }
	        }
	        
	        if(formWFTree.getFirstChildWithType(111)!= null)
	        {
	        	 String displayName = removeQuotesAndEscapeChars( formWFTree.getFirstChildWithType(111).getChild(0).getText());
	             formWfBean.setWorkflowDisplayName(displayName);
	        }
	        
	        // The duplicate check runs only for new workflows, since update mode deliberately
	        // looks up the existing one.
	        if(!isUpdate && ((DelugeAppBean)symTable).hasAppWorkflow(formWfBean.getWorkflowLinkName()) )
	        {
	            throw new ApplicationException ("appWorkFlowAlreadyExists", formWfBean.getWorkflowLinkName(),formWFTree.getLine());
	        }
	        
	        // custom action workflow (type 5) with an explicit execution context
	         if(wfType==5 && formWFTree.getFirstChildWithType(505)!=null){
	             String excecutionType = formWFTree.getFirstChildWithType(505).getChild(0).getText();
	             AppWorkflowExecutionContext context = AppWorkflowExecutionContext.getAppWorkflowExecutionContext(excecutionType);
                 formWfBean.setExecuteon(context.executionContexts);
                 formWfBean.setExecutionContext(context.actualExecutionContext);
               }
	        
	        
	        CommonTree appWorkflowProps = (CommonTree)(formWFTree.getFirstChildWithType(54));
	        // Status defaults to active. Only the value "inactive", in any case, turns it off.
	        int wfSatus = 1;
	        // The properties node is required; without it this loop fails on a null tree.
	        for(int i=0;i<appWorkflowProps.getChildCount();i++)
	        {
	            CommonTree eachprop = (CommonTree)appWorkflowProps.getChild(i);
	            HashMap<String, Object> property = AppSyntax.convertAttributeTree(eachprop);
	            String lable = (String) property.get("LABEL");
	            Object val = property.get("LABELCONTENT");
	            int lineNum = (Integer) property.get("LINE_NUM");
	            if(lable.equals(AppSyntax.APPWORKFLOW.FORM_LINK_NAME.getLabel()))
	            {
	            	String formLinkName = null;
	            	CommonTree criteriaTree = null;
	            	// form link name given together with a base criteria
	            	if(((CommonTree)val).getType()==19)
	            	{
	            		criteriaTree = (CommonTree)((CommonTree)val).getFirstChildWithType(26);
	            		formLinkName = removeQuotes(criteriaTree.getChild(0).getText());
	            		criteriaTree = (CommonTree) criteriaTree.getFirstChildWithType(8);
	            	}
	            	else
	            	{
	            		formLinkName  = removeQuotes(val.toString());
	            	}
	                formWfBean.setFormLinkName(formLinkName);
	                
	                // The form must already exist in the application; the error reports the
	                // property's own line.
	                if(!symTable.hasForm(formLinkName)){
	                    throw new ApplicationException ("formNotExistInApp", formLinkName,lineNum);
	                }
	                formWfBean.setFormBean((DelugeFormBean)symTable.getNView(formLinkName));
	                // The criteria stays null when no base criteria was given.
	                formWfBean.setWfBaseCriteria(criteriaTree);
	            }
	            else if(lable.equals(AppSyntax.APPWORKFLOW.BUTTON.getLabel()))
	            {
	            	String btnLinkName = removeQuotes(val.toString().trim());
	                formWfBean.setBtnLinkName(btnLinkName  );
	            }
	            else if(lable.equals(AppSyntax.APPWORKFLOW.STATUS.getLabel()))
	            {
	                wfSatus = "inactive".equalsIgnoreCase(val.toString()) ? 0 : 1;
	            }
	            
	        }
	        
	        formWfBean.setStatus(wfSatus);
	        
	        // a workflow bound to a button becomes a custom button workflow
	        if(formWfBean.getBtnLinkName()!=null)
	        {
	        	 wfType = 6;
	             formWfBean.setType(wfType);
	        }
	        
	        
	        
	        if(formWFTree.getFirstChildWithType(295)!=null){
	        	formWfBean.setisNewScriptVersion();
	        	CommonTree taskTree = (CommonTree) formWFTree.getFirstChildWithType(295);
	        	CommonTree customTree = (CommonTree) taskTree.getFirstChildWithType(663); 
	        
	              // An explicit execution context wins. A button workflow without one defaults to
	              // "click". Otherwise any context set earlier for type 5 is kept.
	              if(formWFTree.getFirstChildWithType(294)!=null)
	              {
	              	String executionContex = formWFTree.getFirstChildWithType(294).getChild(0).getText();
	              	AppWorkflowExecutionContext context = AppWorkflowExecutionContext.getAppWorkflowExecutionContext(executionContex);
	              	formWfBean.setExecuteon(context.executionContexts);
	                formWfBean.setExecutionContext(context.actualExecutionContext);
	              }
	              else if(formWfBean.getBtnLinkName()!=null)
	              {
	            	  AppWorkflowExecutionContext context = AppWorkflowExecutionContext.getAppWorkflowExecutionContext("click");
	                  formWfBean.setExecuteon(context.executionContexts);
	                  formWfBean.setExecutionContext(context.actualExecutionContext);
	              }
	              validateCustomTask(formWfBean, customTree);
	              
	              CommonTree appWorkflowGroups = (CommonTree) formWFTree.getFirstChildWithType(282);
	              if(appWorkflowGroups!=null){
	              	for(int i=0;i<appWorkflowGroups.getChildCount();i++){
	            		CommonTree eachGroupTree = (CommonTree) appWorkflowGroups.getChild(i);
	            		AppWorkflowBean.AppWorkflowGroupBean groupBean = formWfBean.addGroup();
	            		// Every group gets the line of the groups container, not its own line.
	            		groupBean.setDsLineNum(appWorkflowGroups.getLine());
	            		convertAppWorkflowGroupTreeIntoObjectV2(eachGroupTree, groupBean,formWfBean);
	            		// Group names are zero-based, for example Group_0 and "Group 0". They are
	            		// set after conversion, so they override anything conversion set.
	            		groupBean.setGroupLinkName("Group_"+i);
	            		groupBean.setGroupDisplayName("Group "+i);
	            	 }
	              }
	        }
	        else if(formWFTree.getFirstChildWithType(294)!=null){
	        	formWfBean.setisNewScriptVersion();
	        	String executionContex = formWFTree.getFirstChildWithType(294).getChild(0).getText();
	        	AppWorkflowExecutionContext context = AppWorkflowExecutionContext.getAppWorkflowExecutionContext(executionContex);
	        	formWfBean.setExecuteon(context.executionContexts);
	            formWfBean.setExecutionContext(context.actualExecutionContext);
	            CommonTree appWorkflowGroups = (CommonTree) formWFTree.getFirstChildWithType(282);
	           String wfTypeStr =  appWorkflowGroups.getChild(0).getText();
	           
		            // For a group text of "load", the sub-event key becomes "onload" and the event
		            // type key "on load". "field" is kept unchanged for the sub-event key.
		            String wfContextTypeStr = wfTypeStr.equalsIgnoreCase("field") ? wfTypeStr : "on"+wfTypeStr;
		            // The lookup result is cast without a check, so an unmapped key stores null.
		            formWfBean.setSubEventType((Integer) WorkflowUtil.subEventVsType.get(wfContextTypeStr));
		            wfContextTypeStr = "on "+ wfTypeStr;
		            formWfBean.setFormEventType(DelugeUtil.CustomProcessWorkflowType.getWorkflowType(removeQuotes(wfContextTypeStr), formWfBean.getExecutionContext()));

		            appWorkflowGroups = (CommonTree)appWorkflowGroups.getChild(0);
	        
	        	
	        	for(int i=0;i<appWorkflowGroups.getChildCount();i++){
	        		CommonTree eachGroupTree = (CommonTree) appWorkflowGroups.getChild(i);
	        		AppWorkflowBean.AppWorkflowGroupBean groupBean = formWfBean.addGroup();
	        		groupBean.setDsLineNum(appWorkflowGroups.getLine());
	        		convertAppWorkflowGroupTreeIntoObjectV2(eachGroupTree, groupBean,formWfBean);
	        		groupBean.setGroupLinkName("Group_"+i);
	        		groupBean.setGroupDisplayName("Group "+i);
	        	}
	        }
	        else{
	        	CommonTree appWorkflowGroups = (CommonTree)(formWFTree.getFirstChildWithType(282));
	        	if(appWorkflowGroups!=null)
	        	{
	        		appWorkflowGroups = (CommonTree)appWorkflowGroups.getChild(0);
	        		String executionContext = appWorkflowGroups.getText();
	        		// The context is taken from the group text only if nothing was set earlier. If
	        		// the stored actual context is -1, only that part is recomputed from the group
	        		// text, and executeon is kept.
	        		if(formWfBean.getExecuteon() == null)
	        		{
	        			AppWorkflowExecutionContext context = AppWorkflowExecutionContext.getAppWorkflowExecutionContext(executionContext);
	        			formWfBean.setExecuteon(context.executionContexts);
	        			formWfBean.setExecutionContext(context.actualExecutionContext);
	        		}
			        
	        		if(formWfBean.getExecutionContext().intValue()==-1 )
	        		{
	        			AppWorkflowExecutionContext context = AppWorkflowExecutionContext.getAppWorkflowExecutionContext(executionContext);
	        			formWfBean.setExecutionContext(context.actualExecutionContext);
	        		}
	            	for(int i=0;i<appWorkflowGroups.getChildCount();i++){
	            		CommonTree eachGroupTree = (CommonTree) appWorkflowGroups.getChild(i);
	            		AppWorkflowBean.AppWorkflowGroupBean groupBean = formWfBean.addGroup();
	            		groupBean.setDsLineNum(appWorkflowGroups.getLine());
	            		// This path uses the older conversion, without the workflow's event type
	            		// or component link names.
	            		convertAppWorkflowGroupTreeIntoObjcet(eachGroupTree, groupBean);
	            		groupBean.setGroupLinkName("Group_"+i);
	            		groupBean.setGroupDisplayName("Group "+i);
	            	}
	        	}
	        }
	        
	        
	        formWfBean.setIsDSAddorUpdate();
	        return formWfBean;
	    }
	
	  public void  convertAppWorkflowGroupTreeIntoObjectV2(CommonTree groupTree, AppWorkflowBean.AppWorkflowGroupBean groupBean,FormWorkflowBean formWfBean) throws Exception
	  {
		  AppWorkflowBean appWfBean = groupBean.getAppWorkflowBean();
		  for(int i=0;i<groupTree.getChildCount();i++)
		  {
			  CommonTree eachTaskTree = (CommonTree) groupTree.getChild(i);
			  // criteria node of the group
			  if(eachTaskTree.getType() == 8)
			  {
				  groupBean.setGroupCriteriaTree( (CommonTree)(eachTaskTree.getChild(0)));
				  continue;
				  
			  }
			  // Action numbers are one-based, from the task count before this task. With 3 tasks
			  // already, this one is Action_4.
			  int seqNumber = appWfBean.getTaskCount()  + 1;
			  TaskBuilderForm taskBean = convertAppWorkflowTaskTreeIntoObjectV2(eachTaskTree, appWfBean.getFormBean(),appWfBean);  
			  // Type 10 always gets script type 101. Other types inherit the workflow's event type
			  // and component link names.
			  if(formWfBean.getType().intValue()==10)
			  {
				  taskBean.setScriptType(101);
			  }
			  else
			  {
				  taskBean.setScriptType(formWfBean.getFormEventType());

				  taskBean.setFormCompLinkName(formWfBean.getFormCompLinkName());

				  taskBean.setSubFormCompLinkName(formWfBean.getSubFormCompLinkName());
			  }
			  groupBean.addAction(taskBean);

			  taskBean.setLinkName("Action_"+seqNumber);
			  taskBean.setName("Action "+seqNumber);
		  }
		  

	  }
	  
	  public TaskBuilderForm convertAppWorkflowTaskTreeIntoObjectV2( CommonTree taskTree, DelugeFormBean formBean ,AppWorkflowBean appWfbean) throws Exception {
		 TaskBuilderForm appWfTaskBean = new TaskBuilderForm();
		 // The line number comes from the outer task node, before a statement task is unwrapped
		 // below.
		 appWfTaskBean.setDsLineNum(taskTree.getLine());
		 // custom process task
		 if(taskTree.getType() == 293)
		 {
			 appWfTaskBean.setTaskType(AppWorkflowTaskType.CUSTOM_PROCESS.getIntValue());
			 appWfTaskBean.setWfTree((CommonTree)(taskTree.getFirstChildWithType(4)));
		 }
		 // statement task
		 else if(taskTree.getType()==7)
		 {
			 taskTree = (CommonTree) taskTree.getChild(0);
			 validateStatmentTask(taskTree,appWfTaskBean,formBean,appWfbean);
		 }
		 
		 // function call, allowed only in custom action workflows (type 5)
		 else if(taskTree.getType()==29)
		 {
			 // Function calls are rejected unless the workflow is a custom action workflow.
			 if(5!=appWfbean.getType().intValue()){
				 throw new ApplicationException("supported in custom action workflow type");
			 }
			
			 CommonTree functionNode = (CommonTree)taskTree.getChild(0);
				if (functionNode != null) 
				{
					String functionName = functionNode.getText();
					String nameSpace = null;
					String appLinkName = null;
					CommonTree appNameVar = (CommonTree)functionNode.getFirstChildWithType(31);
					CommonTree nameSpaceTree = appNameVar != null ? (CommonTree)appNameVar.getFirstChildWithType(37) : null;
					// A bare app qualifier other than "thisapp" is used as the namespace. With
					// both qualifiers present, the namespace comes from the inner node.
					if (appNameVar != null && appNameVar.getChildCount() > 0 && nameSpaceTree == null
							) {
						String firstKey = appNameVar.getChild(0).getText();
						if (!firstKey.equals("thisapp")) {
							nameSpace = firstKey;
						}
					} else if (nameSpaceTree != null && appNameVar == null) {
						nameSpace = nameSpaceTree.getChild(0).getText();
					} else if (appNameVar != null && nameSpaceTree != null) {
						nameSpace = nameSpaceTree.getChild(0).getText();
						appLinkName = appNameVar.getChild(0).getText();
					}
					if ("thisapp".equals(appLinkName)) {
						appLinkName = null;
					}
					appWfTaskBean.setNamespace(nameSpace);
					appWfTaskBean.setFnName(functionName);
					
					CommonTree argumentsTree = (CommonTree)functionNode.getFirstChildWithType(33);
					if (argumentsTree != null && argumentsTree.getChildCount() > 0 ) 
					{
						// Arguments are stored as raw node text in call order. An empty argument
						// list leaves the list unset.
						String[] compArray = new String[argumentsTree.getChildCount()];
						for (int argInd = 0; argInd < argumentsTree.getChildCount(); argInd++) 
						{
							CommonTree argTree = (CommonTree) argumentsTree.getChild(argInd);
							compArray[argInd] = argTree.getText();
						}
						appWfTaskBean.setArgumentList(compArray);
					}
					// The script type is set only when a function node exists.
					appWfTaskBean.setScriptType(DelugeUtil.CustomProcessWorkflowType.CUSTOM_ACTION_FUNCTION.workflowType);
				}
		 }
		 
		 
		 return appWfTaskBean;
		 
	  }
}
