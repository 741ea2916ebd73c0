package com.zoho.creator.deluge.validate;

import com.adventnet.appcreator.util.AppCreatorUtil;
import com.zoho.creator.bean.workflow.AppWorkflowBean;
import com.zoho.creator.deluge.exception.ApplicationException;
import com.zoho.creator.deluge.syntaxes.AppSyntax;
import com.zoho.creator.deluge.util.DelugeUtil;
import com.zoho.creator.edit.application.deluge.DelugeAppBean;
import com.zoho.creator.edit.form.bean.FormBean;
import com.zoho.creator.edit.form.bean.RelatedFormComponentBean;
import com.zoho.creator.edit.form.deluge.DelugeFormBean;
import com.zoho.creator.edit.form.deluge.DelugeFormComponentBean;
import com.zoho.creator.edit.util.WorkflowUtil;
import com.zoho.creator.taskbuilder.TaskBuilderForm;
import com.zoho.workengine.parser.exception.PopulateException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import org.antlr.runtime.tree.CommonTree;
import org.apache.commons.lang.StringEscapeUtils;
import org.json.JSONObject;

/**
 * Turns parsed task syntax trees into TaskBuilderForm objects, checking the referenced fields
 * against the form as it goes.
 */
public class ValidateTree {

    // Builds a TaskBuilderForm from a task syntax tree, with one branch per task type.
	public static TaskBuilderForm getTaskBuilderForm(CommonTree taskTree, FormBean formBean, AppWorkflowBean appWorkflowInstance) throws Exception
    {
        // Every branch except 16 and 17 dereferences formBean, and branch 17 also reads the
        // execution context from appWorkflowInstance.
        TaskBuilderForm taskBuilderForm = new TaskBuilderForm();

        DelugeAppBean appBean =  (DelugeAppBean) ((formBean != null && formBean.getAppBean() != null)? (DelugeAppBean)formBean.getAppBean() : (DelugeAppBean)appWorkflowInstance.getAppBean());
        // The link name comes from the task node's own text and the display name from the first
        // child of its type 109 child, both unquoted and unescaped.
        taskBuilderForm.setLinkName(removeQuotesAndEscapeChars(taskTree.getText()));
        taskBuilderForm.setName(removeQuotesAndEscapeChars(taskTree.getFirstChildWithType(109).getChild(0).getText()));
        // The task type is resolved from the name in the type 535 child. A value with no case
        // below returns a form with only link name, name and type set.
        taskBuilderForm.setTaskType(TaskType.fromStringValue(taskTree.getFirstChildWithType(535).getChild(0).getText()).getIntValue());                      

        switch (taskBuilderForm.getTaskType()) {
            case 1:case 2:case 3:case 4:
            {
                CommonTree fieldsTree = (CommonTree)  taskTree.getFirstChildWithType(460);
                String actionFields = "";
                for (int i =0; i<fieldsTree.getChildCount(); i++) {

                    String fieldLinkName = fieldsTree.getChild(i).getText();
                    // The field names are joined with commas in tree order, e.g. a, b, c gives
                    // "a,b,c". With no fields the result is the empty string.
                    actionFields = ((i == 0) ? fieldLinkName : actionFields +","+fieldLinkName);
                    // The first field that is not in the form stops the build with its name and
                    // the form's link name.
                    if(!formBean.hasFormComponent(fieldLinkName))
                    {
                        throw new PopulateException(
                            "fieldNotExistInForm",
                            new String[] { fieldLinkName,formBean.getFormLinkName()} , fieldsTree.getLine() );
                    }
                }

              taskBuilderForm.setActionFields(actionFields);
            break;
            }
            case 5:
            {
                CommonTree successMsgTree = (CommonTree) taskTree.getFirstChildWithType(80);
                StringBuffer message=new StringBuffer();
                // The success message is unescaped after the template is built and validated.
                ValidateApplication.validateAndGetTemplate(formBean, (CommonTree) successMsgTree.getChild(0),message);
                taskBuilderForm.setSuccessMessage(removeQuotesAndEscapeChars(message.toString()));
            break;
            }
            case 6:
            {
                CommonTree urlTree = (CommonTree) taskTree.getFirstChildWithType(314);
                if(urlTree != null)
                {
                    StringBuffer url = new StringBuffer();
                    ValidateApplication.validateAndGetTemplate(formBean, (CommonTree) urlTree.getChild(0),url);
                    taskBuilderForm.setRedirectWebsite(url.toString());
                }
                // The attribute block is looked for only under the URL node, so without a URL
                // there are no open-in or target settings.
                urlTree = (urlTree != null) ? (CommonTree) urlTree.getFirstChildWithType(52) : null;
                if(urlTree != null)
                {
                    for(Object tree : urlTree.getChildren())
                    {
                        CommonTree eachPropTree = (CommonTree)tree;
                        HashMap<String,Object> attributeEntity = AppSyntax.convertAttributeTree(eachPropTree);
                        String label = attributeEntity.get("LABEL").toString();
                        int contentLexerType = (int)attributeEntity.get("CONTENTLEXERTYPE");
                        Object value = (Object)(attributeEntity.get("LABELCONTENT"));

                        if(label.equals(AppSyntax.APPWORKFLOW.OPEN_IN.getLabel()))
                        {
                            taskBuilderForm.setOpenIn(removeQuotesAndEscapeChars(value.toString()));
                        }
                        else if(label.equalsIgnoreCase("form") || label.equalsIgnoreCase("view") || label.equalsIgnoreCase("page"))
                        {
                            taskBuilderForm.setRedirectComponent(removeQuotesAndEscapeChars(value.toString()));
                        }
                    }
                }
            break;
            }
            case 7:
            {
                if(WorkflowUtil.isSendmailAllowed()){     

                CommonTree emailTree = (CommonTree) taskTree.getFirstChildWithType(195);
                StringBuffer cont=new StringBuffer();
                ValidateApplication.validateAndGetTemplate(formBean, (CommonTree)(((CommonTree)emailTree.getFirstChildWithType(40)).getChild(0)),cont);
                // The sender is validated against the form before it is stored. The email branch
                // only runs when sending mail is allowed; otherwise the error key depends on
                // whether the login user is the owner.
                WorkflowUtil.validateFromEmailAddress((DelugeFormBean) formBean, cont.toString(), false,emailTree.getLine());
                taskBuilderForm.setEmailFrom(cont.toString());
                // Each template is written into its own fresh buffer so one field's text is never
                // mixed into the next.
                cont=new StringBuffer();
                ValidateApplication.validateAndGetTemplate(formBean, (CommonTree)(((CommonTree)emailTree.getFirstChildWithType(41)).getChild(0)),cont);
                taskBuilderForm.setEmailTo(cont.toString());
                if(emailTree.getFirstChildWithType(530) != null)
                {
                    cont=new StringBuffer();
                    ValidateApplication.validateAndGetTemplate(formBean, (CommonTree)(((CommonTree)emailTree.getFirstChildWithType(530)).getChild(0)),cont);
                    taskBuilderForm.setEmailCc(cont.toString());
                }
                else
                {
                    // Absent cc and bcc are stored as empty strings, not left null.
                    taskBuilderForm.setEmailCc("");
                }
                if(emailTree.getFirstChildWithType(529) != null)
                {
                    cont=new StringBuffer();
                    ValidateApplication.validateAndGetTemplate(formBean, (CommonTree)(((CommonTree)emailTree.getFirstChildWithType(529)).getChild(0)),cont);
                    taskBuilderForm.setEmailBcc(cont.toString());
                }
                else
                {
                    taskBuilderForm.setEmailBcc("");
                }

                cont=new StringBuffer();
                // The content node is positional: its first child of type 532 is the subject,
                // child 1 is the message body, and child 2, when present, is the content type.
                ValidateApplication.validateAndGetTemplate(formBean, (CommonTree)(((CommonTree)emailTree.getFirstChildWithType(533)).getFirstChildWithType(532).getChild(0)),cont);
                taskBuilderForm.setEmailSubject(replaceEscapeCharacters(cont.toString()));

                cont=new StringBuffer();
                ValidateApplication.validateAndGetTemplate(formBean, (CommonTree)(((CommonTree)emailTree.getFirstChildWithType(533)).getChild(1)),cont);
                taskBuilderForm.setEmailMessage(replaceEscapeCharacters(cont.toString()));

                // getChild returns null past the last child, so a two-child content node falls
                // back to HTML. A missing language node means English, and a missing summary
                // leaves the record summary unset.
                if((CommonTree)(((CommonTree)emailTree.getFirstChildWithType(533)).getChild(2)) != null){
                    taskBuilderForm.setContentType(replaceEscapeCharacters(emailTree.getFirstChildWithType(533).getChild(2).getChild(0).getText()));
                }else{
                    taskBuilderForm.setContentType("HTML");
                }

                if(emailTree.getFirstChildWithType(534) != null){
                    taskBuilderForm.setLanguage(replaceEscapeCharacters(emailTree.getFirstChildWithType(534).getChild(0).getText()));
                }else{
                    taskBuilderForm.setLanguage("English");
                }
                if(emailTree.getFirstChildWithType(451) != null){
                    taskBuilderForm.setRecordSummary(replaceEscapeCharacters(emailTree.getFirstChildWithType(451).getChild(0).getText()));
                }
               }
                else {
               if(AppCreatorUtil.getLoginUserZuid().equals(AppCreatorUtil.getOwnerZuid())){
               throw new PopulateException("sendmailtaskverificationerror");
               }
               else{
               throw new PopulateException("sendmailtaskverificationerrordev");
               }
               }
               break;
            }
            case 8:
            {
                CommonTree smsTree = (CommonTree) taskTree.getFirstChildWithType(57);
                StringBuffer to=new StringBuffer();
                ValidateApplication.validateAndGetTemplate(formBean, (CommonTree) smsTree.getFirstChildWithType(41).getChild(0), to);
                taskBuilderForm.setToNumber(to.toString());
                StringBuffer smsMsg=new StringBuffer();
                ValidateApplication.validateAndGetTemplate(formBean, (CommonTree) smsTree.getFirstChildWithType(87).getChild(0), smsMsg);
                // Escape sequences in the SMS text are replaced before storing; the recipient
                // template is stored as built.
                taskBuilderForm.setSmsMessage(replaceEscapeCharacters(smsMsg.toString()));
                
               
                List childTrees = taskTree.getChildren();
                boolean isConnectionAlreadyInTree= false;
                // Duplicate connections are looked for among the task node's direct children,
                // while presence is checked on the SMS node. More than one type 58 child throws at
                // the second one's line.
                for (Object tree : childTrees) {
                    CommonTree smsPropertyTree = (CommonTree) tree;
                    if(smsPropertyTree.getType() ==  58)
                    {
                        if(isConnectionAlreadyInTree)
                        {
                            throw new ApplicationException("workflow.sendsms.morethanoneconnection",smsPropertyTree.getLine());
                        }
                        isConnectionAlreadyInTree = true;
                    }
                }
               
                if(smsTree.getFirstChildWithType(58) == null)
                {   
                    throw new ApplicationException("workflow.sendsms.connectionmissing",smsTree.getLine());
                }
                // Only quotes are removed from the connection name; escapes are kept as written.
                String connectionLinkName= removeQuotes(smsTree.getFirstChildWithType(58).getChild(0).getText());
                taskBuilderForm.setConnectionName(connectionLinkName);
            break;
            }
            case 9:case 10:case 11:case 12:
            {
                CommonTree subformfieldsTree = (CommonTree)  taskTree.getFirstChildWithType(460);
                String actionFields = "";
                for (int i =0; i<subformfieldsTree.getChildCount(); i++) {
                    
                    String fieldLinkName = subformfieldsTree.getChild(i).getText();
                    actionFields = ((i == 0) ? fieldLinkName : actionFields +","+fieldLinkName);
                    
                    if(!formBean.hasFormComponent(fieldLinkName))
                    {
                        throw new PopulateException(
                            "fieldNotExistInForm",
                            new String[] { fieldLinkName,formBean.getFormLinkName()} , subformfieldsTree.getLine() );
                    }                         
                    // The checks run in this order on purpose: existence first so
                    // getFormComponentBean finds a bean, then type 13 so the cast below to
                    // RelatedFormComponentBean holds.
                    if(formBean.getFormComponentBean(fieldLinkName).getComponentType().intValue() != 13)
                    {
                        throw new PopulateException(
                            "fieldIsNotASubForm",
                            new String[] { fieldLinkName,formBean.getFormLinkName()} , subformfieldsTree.getLine() );
                    }  
                    if(!((RelatedFormComponentBean)formBean.getFormComponentBean(fieldLinkName)).isSubForm())
                    {
                        throw new PopulateException(
                            "fieldIsNotASubForm",
                            new String[] { fieldLinkName,formBean.getFormLinkName()} , subformfieldsTree.getLine() );
                    }
                }
            
              taskBuilderForm.setActionFields(actionFields);
            break;
            }
            case 13:
            {
                CommonTree connectTree = (CommonTree) taskTree.getFirstChildWithType(198);
                StringBuffer action=new StringBuffer();
                taskBuilderForm.setAction("feed");
                // The action stays "feed" unless the connect node has an ancestor of type 55. The
                // overriding template is then read from its child of that type.
                if(connectTree.hasAncestor(55)){
                ValidateApplication.validateAndGetTemplate(formBean, (CommonTree) connectTree.getFirstChildWithType(55).getChild(0), action);
                taskBuilderForm.setAction(action.toString());
                }
                StringBuffer itemName=new StringBuffer();
                ValidateApplication.validateAndGetTemplate(formBean, (CommonTree) connectTree.getFirstChildWithType(199).getChild(0), itemName);
                taskBuilderForm.setItemName(itemName.toString());
                StringBuffer recordTitle=new StringBuffer();
                ValidateApplication.validateAndGetTemplate(formBean, (CommonTree) connectTree.getFirstChildWithType(200).getChild(0), recordTitle);
                taskBuilderForm.setRecordTitle(recordTitle.toString());
                StringBuffer recordDescription=new StringBuffer();
                ValidateApplication.validateAndGetTemplate(formBean, (CommonTree) connectTree.getFirstChildWithType(201).getChild(0), recordDescription);
                taskBuilderForm.setRecordDesc(recordDescription.toString());
                StringBuffer connectMessage=new StringBuffer();
                ValidateApplication.validateAndGetTemplate(formBean, (CommonTree) connectTree.getFirstChildWithType(533).getChild(0), connectMessage);
                taskBuilderForm.setConnectMessage(connectMessage.toString());
                StringBuffer recordSummary=new StringBuffer();
                ValidateApplication.validateAndGetTemplate(formBean, (CommonTree) connectTree.getFirstChildWithType(165).getChild(0), recordSummary);
                taskBuilderForm.setRecordSummary(recordSummary.toString());
            break;
            }
            case 14:
            {
                CommonTree setvaluetree = (CommonTree) taskTree.getFirstChildWithType(321);
                setvaluetree = (CommonTree) setvaluetree.getChild(0);
                String actionFields = "";
                // The array is sized to the pair count, so every slot is filled by the loop.
                String[] fieldValuesArray = new String[setvaluetree.getChildCount()];
                List<Integer> allowedFields = new ArrayList<Integer>(Arrays.asList(1, 
                        2,
                        3,
                        4,
                        5,
                        6,
                        7,                        
                        10,
                        14,
                        22,
                        24));

                for (int i =0; i<setvaluetree.getChildCount(); i++) {

                    CommonTree onekeypairvalue = (CommonTree) setvaluetree.getChild(i);
                    String fieldLinkName = onekeypairvalue.getChild(0).getText();
                    actionFields = ((i == 0) ? fieldLinkName : actionFields +","+fieldLinkName);
                    if(!formBean.hasFormComponent(fieldLinkName) && !formBean.getCompositeSubComponentsMap().containsKey(fieldLinkName))
                    {
                        throw new PopulateException(
                            "fieldNotExistInForm",
                            new String[] { fieldLinkName,formBean.getFormLinkName()} , setvaluetree.getLine() );
                    }

                    // Composite subcomponents skip both this and the existence check.
                    // allowedFields.contains compares with equals, so getComponentType must return
                    // an Integer for a match.
                    if(!formBean.getCompositeSubComponentsMap().containsKey(fieldLinkName) && !allowedFields.contains(formBean.getFormComponentBean(fieldLinkName).getComponentType()))
                    {
                        throw new PopulateException(
                            "setValueNotApplicable",
                            new String[] { fieldLinkName } , setvaluetree.getLine() );
                    }
                    // Quotes are trimmed before Java escapes are undone, e.g. "a\tb" becomes a,
                    // tab, b. Each entry is stored as name=value, e.g. Status=Open, at the same
                    // index as in actionFields.
                    String oneFieldValue = StringEscapeUtils.unescapeJava(trimDoubleQuotes(onekeypairvalue.getChild(1).getText()));
                    fieldValuesArray[i] = fieldLinkName+"="+oneFieldValue;
                }
                taskBuilderForm.setActionFields(actionFields);
                taskBuilderForm.setFieldValues(fieldValuesArray);                     
            break;
            }
            case 15:
            {
                CommonTree pushNotifyTree = (CommonTree) taskTree.getFirstChildWithType(205);
                StringBuffer senderType=new StringBuffer();
                ValidateApplication.validateAndGetTemplate(formBean, (CommonTree) pushNotifyTree.getFirstChildWithType(206).getChild(0), senderType);
                taskBuilderForm.setSenderType(senderType.toString());
                StringBuffer sendTo=new StringBuffer();
                ValidateApplication.validateAndGetTemplate(formBean, (CommonTree) pushNotifyTree.getFirstChildWithType(41).getChild(0), sendTo);
                taskBuilderForm.setSendTo(sendTo.toString());
                StringBuffer title=new StringBuffer();
                ValidateApplication.validateAndGetTemplate(formBean, (CommonTree) pushNotifyTree.getFirstChildWithType(207).getChild(0), title);
                // Title and message get escape handling, while sender type, recipients and view
                // are stored as built.
                taskBuilderForm.setTitle(replaceEscapeCharacters(title.toString()));
                StringBuffer pushMessage=new StringBuffer();
                ValidateApplication.validateAndGetTemplate(formBean, (CommonTree) pushNotifyTree.getFirstChildWithType(533).getChild(0), pushMessage);
                taskBuilderForm.setPushMessage(replaceEscapeCharacters(pushMessage.toString()));
                StringBuffer viewToShow=new StringBuffer();
                ValidateApplication.validateAndGetTemplate(formBean, (CommonTree) pushNotifyTree.getFirstChildWithType(53).getChild(0), viewToShow);
                taskBuilderForm.setView(viewToShow.toString());                                 
            break;
            }
            case 16:
            {
                // Reassigning taskTree leaves the task node unreachable in this branch. A missing
                // attribute block, or one with no children, yields a form with only link name,
                // name and type set.
                taskTree = (CommonTree) taskTree.getFirstChildWithType(52);
                if(taskTree != null && taskTree.getChildren() != null)
                {
                    for(Object obj : (List) taskTree.getChildren())
                    {
                        CommonTree integAttrTree = (CommonTree) obj;
                        HashMap<String,Object> attributeEntity = AppSyntax.convertAttributeTree(integAttrTree);
                        String label = attributeEntity.get("LABEL").toString();
                        CommonTree treeValue = (CommonTree)attributeEntity.get("LABELCONTENT");
                        int contentType =  (int) attributeEntity.get("CONTENTLEXERTYPE");
                        Object value = treeValue.getText();
                        // Only content of type 12 with children becomes a JSON map of integration
                        // field to form field, e.g. ("a" x) gives {"a":"x"}. Any other content
                        // passes the node text unchanged.
                        if(contentType == 12)
                        {
                            if(treeValue.getChildren() != null && treeValue.getChildren().size() > 0)
                            {
                                JSONObject fieldMeta=new JSONObject();
                                for(Object each : treeValue.getChildren())
                                {
                                    CommonTree eachKeyPairTree =(CommonTree)each;

                                    String integFieldLinkName = eachKeyPairTree.getChild(0).getText();
                                    String fieldLinkName = eachKeyPairTree.getChild(1).getText();
                                    // A target field must be in the form or be a composite
                                    // subcomponent. Integration field names lose their quotes, and
                                    // a repeated key overwrites the earlier one.
                                    if(!formBean.hasFormComponent(fieldLinkName) && !formBean.getCompositeSubComponentsMap().containsKey(fieldLinkName))
                                    {
                                        throw new PopulateException(
                                            "fieldNotExistInForm",
                                            new String[] { fieldLinkName,formBean.getFormLinkName()} , treeValue.getLine() );
                                    }
                                    integFieldLinkName = removeQuotes(integFieldLinkName);
                                    fieldMeta.put(integFieldLinkName, fieldLinkName);

                                }
                                value = fieldMeta;
                            }            
                         }
                        AppSyntax.INTEG_PROPERTIES integProp = AppSyntax.INTEG_PROPERTIES.getField(label);
                        if (integProp != null) {
                             // The setter is looked up by exact parameter type, so the value must
                             // fit the property's declared type: a JSONObject for a mapped block,
                             // otherwise the node's String text. A mismatch makes invoke throw.
                             // Labels with no INTEG_PROPERTIES entry are ignored, and a repeated
                             // label overwrites the earlier one.
                             Method method = taskBuilderForm.getClass().getMethod(integProp.getMethodName(), integProp.getDataType());
                             method.setAccessible(true);
                             Object param[]={value};
                             method.invoke(taskBuilderForm, param);
                         }
                                              
                    }
                }
            break;
            }
          case 17:
          {
              Integer wfType = 1;
              for(Object obj : (List) taskTree.getChildren())
              {
                  CommonTree customProcessChildTree = (CommonTree) obj;

                  if(customProcessChildTree.getType() == 52)
                  {
                      // The loop already holds the original node's children, so reassigning
                      // customProcessChildTree below only changes the variable and does not affect
                      // which children are visited.
                      for(Object each : (List)customProcessChildTree.getChildren())
                      { 
                          CommonTree eachPropTree1 = (CommonTree)each;

                          if(eachPropTree1.getType() == 87)
                          {
                              // A type 87 child supplies the workflow tree from its type 4 child.
                              // All other non-attribute children are skipped.
                              customProcessChildTree = (CommonTree)eachPropTree1.getFirstChildWithType(4);
                              taskBuilderForm.setWfTree(customProcessChildTree);
                              continue;
                          }

                          if(eachPropTree1.getType() != 48)
                          {
                              continue;
                          }

                          HashMap<String, Object> attributeEntity = AppSyntax.convertAttributeTree(eachPropTree1);
                          String label = attributeEntity.get("LABEL").toString();
                          int lineNum = (int) attributeEntity.get("LINE_NUM");
                          CommonTree value = (CommonTree)attributeEntity.get("LABELCONTENT");

                          if(label.equals(AppSyntax.APPWORKFLOW.WORKFLOWTYPE.getLabel()))
                          {
                              // The workflow type is resolved against the execution context, and a
                              // name with no match fails with the task's link name and the
                              // attribute's line.
                              wfType = DelugeUtil.CustomProcessWorkflowType.getWorkflowType(removeQuotes(value.toString()),appWorkflowInstance.getExecutionContext());
                              if(wfType == null){
                                 throw new ApplicationException("invalidWFType", taskBuilderForm.getLinkName(), lineNum);
                              }
                              else{
                                 taskBuilderForm.setScriptType(wfType);                             
                              }
                          }

                          else if(label.equals(AppSyntax.APPWORKFLOW.FIELD.getLabel()))
                          {
                              String fieldLinkName = value.toString();
                              String subFormCompLinkname = null;
                              // A type 176 value names a subform field: the node text is the
                              // subform and its first child is the field inside it.
                              if (value.getType() == 176) {
                                   CommonTree subFormTree = (CommonTree) value.getChild(0);
                                   fieldLinkName = subFormTree.getText();
                                   subFormCompLinkname = subFormTree.getChild(0).getText();
                               }                               
                              if(!formBean.hasFormComponent(fieldLinkName) && !formBean.getCompositeSubComponentsMap().containsKey(fieldLinkName))
                              {
                                   throw new ApplicationException(
                                           "fieldNotExistInForm",
                                           new String[] { fieldLinkName.toString(), formBean.getFormLinkName() },
                                           eachPropTree1.getLine());
                              }                              
                              if(subFormCompLinkname !=null)
                              {                                                            
                                  DelugeFormComponentBean subformbean = (DelugeFormComponentBean) formBean.getFormComponentBean(fieldLinkName);                                    
                                  if(!subformbean.isSubForm())
                                  {
                                     throw new ApplicationException("fieldIsNotASubForm",new String[] { fieldLinkName,formBean.getFormLinkName()} , eachPropTree1.getLine() );
                                  }
                                  // The referenced view is loaded before its components are
                                  // checked; the lookups below rely on that data being present.
                                  subformbean.getRefNView().loadNViewCompDetails();
                                  if(!subformbean.getRefNView().hasFormComponent(subFormCompLinkname) && !subformbean.getRefNView().getCompositeSubComponentsMap().containsKey(subFormCompLinkname))
                                  {                               
                                      throw new ApplicationException("fieldNotExistInSubForm", new String[] { subFormCompLinkname,fieldLinkName} , eachPropTree1.getLine() );
                                  } 
                                  taskBuilderForm.setSubFormCompLinkName(subFormCompLinkname);
                                  // A subform field fixes the script type from the execution
                                  // context: 1 gives 32, 2 gives 42, anything else gives 21. This
                                  // overwrites any type set earlier by WORKFLOWTYPE.
                                  switch (appWorkflowInstance.getExecutionContext()) {
                                      case 1:
                                         taskBuilderForm.setScriptType(32);
                                        break;
                                      case 2:
                                         taskBuilderForm.setScriptType(42);
                                        break;
                                      case 4:
                                         taskBuilderForm.setScriptType(21);
                                         break;
                                      default:       taskBuilderForm.setScriptType(21);
                                        break;
                                  }
                              }
                              // Without a subform part the script type stays whatever an earlier
                              // WORKFLOWTYPE set, so attribute order in the tree decides the
                              // result.
                              wfType = taskBuilderForm.getScriptType();
                              taskBuilderForm.setFormCompLinkName(fieldLinkName);
                          }
                          else if(label.equals(AppSyntax.APPWORKFLOW.FUNCTION.getLabel()))
                          {
                              // A function attribute always stores an empty function name.
                              taskBuilderForm.setFnName("");
                          }
                      }
                  }
              }
              break;
          }

          case 20:
          case 21:
          case 22:
          {
              CommonTree dataAccessTree = (CommonTree) taskTree.getFirstChildWithType(52);        
              // Task types 20 to 22 share this path and differ only in whether criteria or field
              // lists are read.
              HashMap<String, Object> formAttributeEntity;        
              CommonTree formAttrTree = (CommonTree)dataAccessTree.getFirstChildWithType(48);         
              // Without a type 48 attribute nothing is read for these tasks. The form link name is
              // set only when that attribute carries the form-link-name label.
              if(formAttrTree != null)
              {
                  formAttributeEntity = AppSyntax.convertAttributeTree(formAttrTree);         
                  String label = formAttributeEntity.get("LABEL").toString();
                  if(label.equals(AppSyntax.APPWORKFLOW.FORM_LINK_NAME.getLabel()))
                  {
                     taskBuilderForm.setFormLinkName(formAttributeEntity.get("LABELCONTENT").toString());
                  }
                  CommonTree fieldAttrTree = (CommonTree)dataAccessTree.getFirstChildWithType(15);
                  // Type 20 skips the criteria, type 22 skips the field and value lists, and type
                  // 21 needs both. An empty criteria node throws invalidCriteria.
                  if(taskBuilderForm.getTaskType() != 20){
                      CommonTree criteriaTree = (CommonTree) (((CommonTree)dataAccessTree.getFirstChildWithType(8)).getChild(0));
                      if(criteriaTree == null){
                          throw new PopulateException("invalidCriteria", dataAccessTree.getLine());
                      }
                      taskBuilderForm.setCriteriaTree(criteriaTree);
                  }
                  if(taskBuilderForm.getTaskType() != 22)
                  {
                      List<String> fields = new ArrayList<>();
                      List<String> values = new ArrayList<>();
                      for(int i=0;i<fieldAttrTree.getChildCount();i++)
                      {
                          CommonTree eachFieldTree = (CommonTree) fieldAttrTree.getChild(i);
                          // Only type 48 children count. Names are kept raw while values lose
                          // quotes and escapes, and both arrays share one index per pair.
                          if(eachFieldTree.getType() == 48)
                          {
                              String fieldName = eachFieldTree.getFirstChildWithType(208).getChild(0).getText();
                              String fieldValue =removeQuotesAndEscapeChars(eachFieldTree.getFirstChildWithType(209).getChild(0).getText());
                              fields.add(fieldName);
                              values.add(fieldValue);
                          }
                      }

                      taskBuilderForm.setSetField(fields.toArray(new String[fields.size()]));
                      taskBuilderForm.setSetValue(values.toArray(new String[values.size()]));
                  }
              }
              break;
          }
        }   
        return taskBuilderForm;
    }

}
