package com.zoho.creator.deluge.validate;

import com.adventnet.appcreator.util.AppCreatorUtil;
import com.zoho.creator.bean.workflow.AppWorkflowBean;
import com.zoho.creator.deluge.exception.ApplicationException;
import com.zoho.creator.deluge.util.DelugeUtil;
import com.zoho.creator.edit.application.deluge.DelugeAppBean;
import com.zoho.creator.edit.form.bean.RelatedFormComponentBean;
import com.zoho.creator.edit.form.deluge.DelugeFormBean;
import com.zoho.creator.edit.util.WorkflowUtil;
import com.zoho.creator.taskbuilder.TaskBuilderForm;
import com.zoho.workengine.parser.exception.PopulateException;
import java.util.ArrayList;
import java.util.List;
import org.antlr.runtime.tree.CommonTree;
import org.apache.commons.lang.StringEscapeUtils;

/**
 * Turns one parsed workflow task node into the settings of a TaskBuilderForm, checking each field
 * it names against the form.
 */
public class ValidateTree
{

	/**
	 * The task type is resolved from the node first. taskTree may then be narrowed to an inner
	 * node, and the switch reads its arguments from that node. A field the form lacks aborts with
	 * a PopulateException that carries the node's line.
	 */
	public static void validateStatmentTask(CommonTree taskTree, final TaskBuilderForm appWfTaskBean, final DelugeFormBean formBean, final AppWorkflowBean appWfbean) throws Exception
	{
		AppWorkflowTaskType taskEnum = null;
		int taskType = 0;
		String taskTypeStr = taskTree.getText();
		if (taskTree.getType() != 22 && taskTree.getType() != 31)
		{
			taskEnum = AppWorkflowTaskType.fromStringValue(taskTypeStr);
			taskType = taskEnum.getIntValue();
		}
		else if(taskTree.getType() == 31)
		{
			// For a type 31 node, the first child holds the called name. For URL redirection the
			// tree is narrowed to that child, so the redirect case finds its type 32 arguments
			// there.
			CommonTree tempTaskTree = (CommonTree)taskTree.getChild(0);
			taskEnum = AppWorkflowTaskType.fromStringValue(tempTaskTree.getText());
			if(taskEnum != null && AppWorkflowTaskType.URL_REDIRECTION.getIntValue() == taskEnum.getIntValue())
			{
				taskType = AppWorkflowTaskType.URL_REDIRECTION.getIntValue();
				taskTree = (CommonTree) taskTree.getChild(0);
			}
			else
			{
				// Only a three-part name (app variable, namespace, function) can match an
				// integration call. For example, "zoho", "crm" and "createRecord" join to
				// "zoho.crm.createRecord".
				CommonTree appNameVar = (CommonTree) tempTaskTree.getFirstChildWithType(30);
				if(appNameVar != null)
				{
					CommonTree nameSpaceTree = (CommonTree) appNameVar.getFirstChildWithType(36);
					if(nameSpaceTree != null)
					{
						String completeFunctionName = appNameVar.getChild(0).getText() + "." + nameSpaceTree.getChild(0).getText() + "." +tempTaskTree.getText();
						if(completeFunctionName.equals("zoho.crm.createRecord") || completeFunctionName.equals("zoho.recruit.addRecord") || completeFunctionName.equals("intuit.quickbooks.create") || completeFunctionName.equals("salesforce.sales.create"))
						{
							taskType = AppWorkflowTaskType.INTEGRATION.getIntValue();
							appWfTaskBean.setServiceUrl(completeFunctionName);
							taskTree = tempTaskTree;
						}
					}	
				}
				// Any other call under a type 31 node becomes a custom process, and taskTree stays
				// the type 31 node.
				if(taskType == 0)
				{
					taskType = AppWorkflowTaskType.CUSTOM_PROCESS.getIntValue();
				}
			}
		}
		else
		{
			// A type 22 node wraps the actual task in its first child.
			taskTree = (CommonTree) taskTree.getChild(0);
			taskTypeStr = taskTree.getText();
			// dotted task names are joined into one lower-case key
			if(taskTree.getType() == 23)
			{
				// For example, children "Foo" and "Bar" give the key "foobar".
				taskTypeStr = (taskTree.getChild(0).getText() + taskTree.getChild(1).getText()).toLowerCase();
			} 
			taskEnum = AppWorkflowTaskType.fromStringValue(taskTypeStr);
			taskType = taskEnum.getIntValue();
			
		}
		// The type is stored before the switch, so it stays on the bean even when a case below
		// throws. Type 0 falls to the default and sets nothing else.
		appWfTaskBean.setTaskType(taskType);
		switch (taskType)
		{
			case 1:
			case 2:
			case 3:
			case 4:
			{
				CommonTree fieldsTree = taskTree;
				String actionFields = "";
				// Every child is a field link name, joined with commas in tree order. The first
				// missing field aborts, and actionFields is set only once all exist. With no
				// children the list is "".
				for(int i=0; i<fieldsTree.getChildCount(); i++)
				{
					String fieldLinkName = fieldsTree.getChild(i).getText();
					actionFields = i==0? fieldLinkName: actionFields + "," + fieldLinkName;
					if (!formBean.hasFormComponent(fieldLinkName))
					{
						throw new PopulateException("fieldNotExistInForm", new String[] { fieldLinkName, formBean.getFormLinkName() }, fieldsTree.getLine());
					}
				}
				appWfTaskBean.setActionFields(actionFields);
				break;
			}
			case 5:
			{
				CommonTree successMsgTree = taskTree;
				StringBuffer message = new StringBuffer();
				ValidateApplication.validateAndGetTemplate(formBean, (CommonTree) successMsgTree.getChild(0), message);
				appWfTaskBean.setSuccessMessage(removeQuotesAndEscapeChars(message.toString()));
				break;
			}
			case 6:
			{
				// Child 0 of the type 32 node is the target and child 1 is the open-in mode.
				CommonTree urlTree = (CommonTree) taskTree.getFirstChildWithType(32);
				StringBuffer url = new StringBuffer();
				ValidateApplication.validateAndGetTemplate(formBean, (CommonTree) urlTree.getChild(0), url);
				String comp = url.toString();
				if (comp.startsWith("#Form"))
				{
					// The prefix test has no colon, but the cut includes it. For example,
					// "#Form:orders" leaves "orders".
					comp = comp.substring("#Form:".length());
					appWfTaskBean.setRedirectType("form");
					appWfTaskBean.setRedirectComponent(removeQuotesAndEscapeChars(comp));
				}
				else if (comp.startsWith("#Report"))
				{
					comp = comp.substring("#Report:".length());
					appWfTaskBean.setRedirectType("view");
					appWfTaskBean.setRedirectComponent(removeQuotesAndEscapeChars(comp));
				}
				else if (comp.startsWith("#Page"))
				{
					comp = comp.substring("#Page:".length());
					appWfTaskBean.setRedirectType("html");
					appWfTaskBean.setRedirectComponent(removeQuotesAndEscapeChars(comp));
				}
				else
				{
					// A plain URL is stored as built, without removing quotes.
					appWfTaskBean.setRedirectType("url");
					appWfTaskBean.setRedirectWebsite(comp);
				}
				String openInTypeStr = removeQuotesAndEscapeChars(urlTree.getChild(1).getText());
				appWfTaskBean.setOpenIn(openInTypeStr);
				int openInType = getTargetType(openInTypeStr);
				// This replaces the raw text set just above with the numeric target type as a
				// string, so only the number remains.
				appWfTaskBean.setOpenIn(""+openInType);
				break;
			}
			case 7:
			{
				// This check runs before any part of the mail tree is read. The owner and other
				// users get different message keys.
				if(appWfbean.isImportFromDefinitions() && !WorkflowUtil.isSendmailAllowed())
				{
					if(AppCreatorUtil.getLoginUserZuid().equals(AppCreatorUtil.getOwnerZuid()))
					{
						throw new PopulateException("sendmailtaskverificationerror");
					}
					throw new PopulateException("sendmailtaskverificationerrordev");
				}
				CommonTree emailTree = taskTree;
				StringBuffer cont = new StringBuffer();
				ValidateApplication.validateAndGetTemplate(formBean, (CommonTree) ((CommonTree) emailTree.getFirstChildWithType(41)).getChild(0), cont);
				String fromEmailID = cont.toString();
				if(fromEmailID.startsWith("${"))
				{
					// For example, "${zoho.loginuserid}" becomes "zoho.loginuserid" (from index 2
					// up to the last "}").
					fromEmailID = fromEmailID.substring(2, fromEmailID.lastIndexOf("}"));
				}
				// The login and admin user ids, and DC migration, skip the sender address check.
				if(!fromEmailID.equalsIgnoreCase("zoho.loginuserid") && !fromEmailID.equalsIgnoreCase("zoho.adminuserid") && !((DelugeAppBean)appWfbean.getAppBean()).isDCMigration())
				{
					WorkflowUtil.validateFromEmailAddress(formBean, fromEmailID, false, emailTree.getLine());
				}
				appWfTaskBean.setEmailFrom(fromEmailID);
				cont = new StringBuffer();
				ValidateApplication.validateEmailAddresses(formBean, (CommonTree) emailTree.getFirstChildWithType(42), cont);
				appWfTaskBean.setEmailTo(cont.toString());

				// Cc, bcc and reply-to are optional. When absent, each is set to "" explicitly.
				if (emailTree.getFirstChildWithType(577) != null)
				{
					cont = new StringBuffer();
					ValidateApplication.validateEmailAddresses(formBean, (CommonTree) emailTree.getFirstChildWithType(577), cont);
					appWfTaskBean.setEmailCc(cont.toString());
				}
				else
				{
					appWfTaskBean.setEmailCc("");
				}
				if (emailTree.getFirstChildWithType(576) != null)
				{
					cont = new StringBuffer();
					ValidateApplication.validateEmailAddresses(formBean, (CommonTree) emailTree.getFirstChildWithType(576), cont);
					appWfTaskBean.setEmailBcc(cont.toString());
				}
				else
				{
					appWfTaskBean.setEmailBcc("");
				}
				if (emailTree.getFirstChildWithType(578) != null)
				{
					cont = new StringBuffer();
					ValidateApplication.validateEmailAddresses(formBean, (CommonTree) emailTree.getFirstChildWithType(578), cont);
					appWfTaskBean.setEmailReplyTo(cont.toString());
				}
				else
				{
					appWfTaskBean.setEmailReplyTo("");
				}
				
				cont = new StringBuffer();
				// The subject is the first child of the type 579 node inside the type 580 node.
				// The message is child 1 of the type 580 node.
				ValidateApplication.validateAndGetTemplate(formBean, (CommonTree) ((CommonTree) emailTree.getFirstChildWithType(580)).getFirstChildWithType(579).getChild(0), cont);
				appWfTaskBean.setEmailSubject(replaceEscapeCharacters(cont.toString()));
				cont = new StringBuffer();
				ValidateApplication.validateAndGetTemplate(formBean, (CommonTree) ((CommonTree) emailTree.getFirstChildWithType(580)).getChild(1), cont);
				appWfTaskBean.setEmailMessage(replaceEscapeCharacters(cont.toString()));

				// A third child under the type 580 node means a content type is given. Otherwise
				// the content type is "HTML".
				if((CommonTree) ((CommonTree) emailTree.getFirstChildWithType(580)).getChild(2) != null)
				{
					CommonTree contentTypeTree = (CommonTree) ((CommonTree) emailTree.getFirstChildWithType(580)).getFirstChildWithType(33);
					String contentType = contentTypeTree.getChild(0).getText();
					if(contentTypeTree.getChild(1) != null)
					{
						contentType = contentType + " " + contentTypeTree.getChild(1);
					}
					appWfTaskBean.setContentType(replaceEscapeCharacters(contentType));
				}
				else
				{
					appWfTaskBean.setContentType("HTML");
				}
				
				if (emailTree.getFirstChildWithType(581) != null)
				{
					appWfTaskBean.setLanguage(replaceEscapeCharacters(emailTree.getFirstChildWithType(581).getChild(0).getText()));
				}
				else
				{
					// Language defaults to "English" when no type 581 node is present.
					appWfTaskBean.setLanguage("English");
				}		
				CommonTree attachmentTree = (CommonTree) emailTree.getFirstChildWithType(644);
				if (attachmentTree != null)
				{
					// How attachments are read depends on the workflow type. Type 4 takes one
					// report, from a type 645 node or else a type 598 node.
					if(appWfbean.getType() == 4)
					{
						CommonTree viewTree = (CommonTree) attachmentTree.getFirstChildWithType(645);
						if(viewTree == null)
						{
							viewTree = (CommonTree) attachmentTree.getFirstChildWithType(598);
						}
						if(viewTree != null)								
						{
							String viewLinkName = removeQuotes(viewTree.getChild(0).getChild(0).getText());
							appWfTaskBean.setReportAttachment(viewLinkName);
							if(viewTree.getChild(1) != null)
							{
								String type = viewTree.getChild(1).getText();
								appWfTaskBean.setFileType(type);	
							}  
						}
					}
					else if(appWfbean.getType() == 3)
					{
						// Type 3 walks every child. Each report child overwrites the previous one,
						// so the last is kept. File upload names (type 648) are joined with
						// commas, and an empty list gives "".
						List<String> fileAttachmentList = new ArrayList<String>();
						for(int index = 0;  index < attachmentTree.getChildCount(); index++)
						{
							CommonTree childTree = (CommonTree) attachmentTree.getChild(index);
							if(childTree.getType() == 645 || childTree.getType() == 598)
							{
								if (childTree != null)
								{
									String viewLinkName = removeQuotes(childTree.getChild(0).getChild(0).getText());
									appWfTaskBean.setReportAttachment(viewLinkName);
									if(childTree.getChild(1) != null)
									{
										String type = childTree.getChild(1).getText();
										appWfTaskBean.setFileType(type);	
									}  
								}
							}
							else if(childTree.getType() == 648)
							{
								String fileUploadLinkName = childTree.getChild(0).getText();
								fileAttachmentList.add(fileUploadLinkName);
							}
						}
						appWfTaskBean.setFileAttachments(String.join(",", fileAttachmentList));
					}
					else
					{
						// Other workflow types take a record summary template. "pdf" maps to
						// as_PDF, and any other word maps to as_Inline.
						CommonTree templateTree = (CommonTree) attachmentTree.getFirstChildWithType(176);
						if (templateTree != null)
						{
							String recordSummaryLinkName = removeQuotes(templateTree.getChild(0).getText());
							appWfTaskBean.setRecordSummary(recordSummaryLinkName);
							appWfTaskBean.setEmailTemplateStr(recordSummaryLinkName);
							if(templateTree.getChild(1) != null)
							{
								String type = "";
								switch (templateTree.getChild(1).getText())
								{
									case "inline":
										type = "as_Inline";
										break;
									case "pdf":
										type = "as_PDF";
										break;
									default:
										type = "as_Inline";
								}
								appWfTaskBean.setEmailTemplateType(type);	
							}
						}
					}
				}
				
				break;
			}
			case 8:
			{
				CommonTree smsTree = taskTree;
				StringBuffer to = new StringBuffer();
				ValidateApplication.validateAndGetTemplate(formBean, (CommonTree) smsTree.getFirstChildWithType(42).getChild(0), to);
				appWfTaskBean.setToNumber(to.toString());
				StringBuffer smsMsg = new StringBuffer();
				ValidateApplication.validateAndGetTemplate(formBean, (CommonTree) smsTree.getFirstChildWithType(580).getChild(0), smsMsg);
				appWfTaskBean.setSmsMessage(replaceEscapeCharacters(smsMsg.toString()));
				List childTrees = (List) taskTree.getChildren();
				
				// More than one connection node fails on the second one's line. None at all fails
				// below, before the connection name is read.
				boolean isConnectionAlreadyInTree = false;
				for (Object tree : childTrees)
				{
					CommonTree smsPropertyTree = (CommonTree) tree;
					if(smsPropertyTree.getType() == 59)
					{
						if(isConnectionAlreadyInTree)
						{
							throw new ApplicationException("workflow.sendsms.morethanoneconnection", smsPropertyTree.getLine());
						}
						isConnectionAlreadyInTree = true;
					}
				}
				
                if(smsTree.getFirstChildWithType(59) == null)
                {
                	throw new ApplicationException("workflow.sendsms.connectionmissing", smsTree.getLine());
                }	
                
				String connectionLinkName = removeQuotes((String) smsTree.getFirstChildWithType(59).getChild(0).getText());
				appWfTaskBean.setConnectionName(connectionLinkName);
				
				break;
			}
			case 9:
			case 10:
			case 11:
			case 12:
			{
				// Each named field must exist, have component type 13 and be a subform.
				// actionFields is updated inside the loop, so on a throw it holds the names up to
				// the failing one.
				CommonTree subformfieldsTree = (CommonTree) taskTree.getFirstChildWithType(15);
				String actionFields = "";
				for(int i=0;i<subformfieldsTree.getChildCount();i++)
				{
					String fieldLinkName = (subformfieldsTree.getChild(i).getText());
					actionFields = i==0? fieldLinkName: actionFields + "," + fieldLinkName;
					appWfTaskBean.setActionFields(actionFields);
					if(!formBean.hasFormComponent(fieldLinkName))
					{
						throw new PopulateException("fieldNotExistInForm", new String[]{fieldLinkName,formBean.getFormLinkName()}, subformfieldsTree.getLine());
					}
					else if(formBean.getFormComponentBean(fieldLinkName).getComponentType() != 13)
					{
						throw new PopulateException("fieldIsNotASubForm", new String[]{fieldLinkName,formBean.getFormLinkName()}, subformfieldsTree.getLine());
					}
					else if(!((RelatedFormComponentBean)formBean.getFormComponentBean(fieldLinkName)).isSubForm())
					{
						throw new PopulateException("fieldIsNotASubForm", new String[]{fieldLinkName,formBean.getFormLinkName()}, subformfieldsTree.getLine());
					}
				}
				break;
			}
			
			case 13:
			{
				CommonTree connectTree = taskTree;
				StringBuffer action=new StringBuffer();
				
				// "feed" stays as the action unless the type 56 check passes.
				appWfTaskBean.setAction("feed");
				if(connectTree.hasAncestor(56))
				{
					ValidateApplication.validateAndGetTemplate(formBean, (CommonTree) connectTree.getFirstChildWithType(56).getChild(0),action);
					appWfTaskBean.setAction(action.toString());
				}
				StringBuffer itemName = new StringBuffer();
				ValidateApplication.validateAndGetTemplate(formBean, (CommonTree) connectTree.getFirstChildWithType(211).getChild(0), itemName);
				appWfTaskBean.setItemName(itemName.toString());
				StringBuffer recordTitle = new StringBuffer();
				ValidateApplication.validateAndGetTemplate(formBean, (CommonTree) connectTree.getFirstChildWithType(212).getChild(0), recordTitle);
				appWfTaskBean.setRecordTitle(recordTitle.toString());
				StringBuffer recordDescription = new StringBuffer();
				ValidateApplication.validateAndGetTemplate(formBean, (CommonTree) connectTree.getFirstChildWithType(213).getChild(0), recordDescription);
				appWfTaskBean.setRecordDesc(recordDescription.toString());
				StringBuffer connectMessage = new StringBuffer();
				ValidateApplication.validateAndGetTemplate(formBean, (CommonTree) connectTree.getFirstChildWithType(580).getChild(0), connectMessage);
				appWfTaskBean.setConnectMessage(connectMessage.toString());

				StringBuffer recordSummary = new StringBuffer();

				ValidateApplication.validateAndGetTemplate(formBean, (CommonTree) connectTree.getFirstChildWithType(177).getChild(0), recordSummary);
				appWfTaskBean.setRecordSummary(recordSummary.toString());
				
				break;
			}	
			case 14:
			{
				CommonTree setvaluetree = taskTree;
				String actionFields = "";
				// The array has one slot per child, so children that are not type 7 leave null
				// slots.
				String[] fieldValuesArray = new String[setvaluetree.getChildCount()];
				for(int i=0;i<setvaluetree.getChildCount();i++)
				{
					CommonTree onekeypairvalue = (CommonTree)setvaluetree.getChild(i);
					if(onekeypairvalue.getType() == 7)
					{
						CommonTree fieldLinkNameTree = (CommonTree)onekeypairvalue.getChild(0);
						boolean isFieldExist = false;
						String fieldLinkName = fieldLinkNameTree.getChild(0).getText();
						// For a dotted name on a group field, "group.field" is kept and counts as
						// existing. Otherwise only the inner name is used.
						if(fieldLinkNameTree.getChild(0).getChildCount()>0){//If we have . operator in assignment
							//field_group.field
							if(formBean.hasFormComponent(fieldLinkName) && formBean.getFormComponentBean(fieldLinkName).isGroupField())
							{
								fieldLinkName =  fieldLinkName+ "."+fieldLinkNameTree.getChild(0).getChild(0).getText();
								isFieldExist = Boolean.TRUE;
							}
							else
							{
								fieldLinkName = fieldLinkNameTree.getChild(0).getChild(0).getText();	
							}
						}
						actionFields = i==0? fieldLinkName: actionFields + "," + fieldLinkName;
						// A name passes if it is a form component, a composite subcomponent or a
						// unique composite subfield.
						if (!isFieldExist && !formBean.hasFormComponent(fieldLinkName) && !formBean.getCompositeSubComponentsMap().containsKey(fieldLinkName) && !formBean.getUniqueCompositeSubFieldComponentsMap().containsKey(fieldLinkName))
						{
							throw new PopulateException("fieldNotExistInForm", new String[] { fieldLinkName, formBean.getFormLinkName() }, setvaluetree.getLine());
						}
						// Quotes are trimmed, then Java escapes are resolved. For example, "a\tb"
						// becomes a, tab, b. The slot is stored as "name=value".
						String oneFieldValue = StringEscapeUtils.unescapeJava(trimDoubleQuotes(fieldLinkNameTree.getChild(1).getText()));
						fieldValuesArray[i] = fieldLinkName+"="+oneFieldValue;
					}
				}
				appWfTaskBean.setActionFields(actionFields);	
				appWfTaskBean.setFieldValues(fieldValuesArray);
				break;
			}
			case 15:
			{ 
				CommonTree pushNotifyTree = taskTree;
				StringBuffer senderType=new StringBuffer();
				StringBuffer sendTo=new StringBuffer(); 
				StringBuffer title=new StringBuffer();	
				
		        // Sender type, recipients, title, message and view are all read as required
		        // children.
		        ValidateApplication.validateAndGetTemplate(formBean, (CommonTree) pushNotifyTree.getFirstChildWithType(447).getChild(0),senderType);
		        appWfTaskBean.setSenderType(senderType.toString());
		        
		        ValidateApplication.validateAndGetTemplate(formBean, (CommonTree) pushNotifyTree.getFirstChildWithType(42).getChild(0),sendTo);
		        appWfTaskBean.setSendTo(sendTo.toString());
				ValidateApplication.validateAndGetTemplate(formBean, (CommonTree) pushNotifyTree.getFirstChildWithType(490).getChild(0), title);
				appWfTaskBean.setTitle(replaceEscapeCharacters(title.toString()));
				StringBuffer pushMessage = new StringBuffer();
				ValidateApplication.validateAndGetTemplate(formBean, (CommonTree) pushNotifyTree.getFirstChildWithType(580).getChild(0), pushMessage);
				appWfTaskBean.setPushMessage(replaceEscapeCharacters(pushMessage.toString()));
				StringBuffer viewToShow = new StringBuffer();
				ValidateApplication.validateAndGetTemplate(formBean, (CommonTree) pushNotifyTree.getFirstChildWithType(54).getChild(0),viewToShow);
				appWfTaskBean.setView(viewToShow.toString());
				break;
			}
			case 16:
			{
				validateIntegrationTask(appWfTaskBean, taskTree, (DelugeAppBean) formBean.getAppBean());
				break;
			}
			case 17:
			{
				// Only a type 31 node fills this case. Any other node leaves just the task type on
				// the bean.
				if (taskTree.getType() == 31)
				{
					// Function actions are accepted only when the workflow type is 5. Any other
					// workflow type throws.
					if (appWfbean.getType() == 5)
					{
						CommonTree functionNode = (CommonTree) taskTree.getChild(0);
						if (functionNode != null)
						{
							String functionName = functionNode.getText();
							String nameSpace = null;
							String appLinkName = null;
							CommonTree appNameVar = (CommonTree) functionNode.getFirstChildWithType(30);
							CommonTree nameSpaceTree = appNameVar != null ? (CommonTree) appNameVar.getFirstChildWithType(36) : null;
							// With an app variable but no namespace, its single key is taken as
							// the namespace, unless it is "thisapp".
							if(appNameVar !=null && appNameVar.getChildCount() > 0 && nameSpaceTree == null)
						 	{
							 	String firstKey = appNameVar.getChild(0).getText();   
								if(!firstKey.equals("thisapp"))
								{
									nameSpace = firstKey;
								}
						 	}
							else if(nameSpaceTree != null && appNameVar == null)
						 	{
							 	nameSpace = nameSpaceTree.getChild(0).getText();
						 	}
							else if(appNameVar!= null && nameSpaceTree != null)
						 	{
								nameSpace = nameSpaceTree.getChild(0).getText();
								appLinkName = appNameVar.getChild(0).getText();
						 	}
							if("thisapp".equals(appLinkName))//the current app is stored without an app link name
							{
								appLinkName = null;
							}
							appWfTaskBean.setNamespace(nameSpace);
							appWfTaskBean.setFnAppLinkName(appLinkName);
							appWfTaskBean.setFnName(functionName);
							CommonTree argumentsTree = (CommonTree) functionNode.getFirstChildWithType(32);
							// Arguments are stored as node text. With none, the list is an empty
							// array rather than null.
							if (argumentsTree != null && argumentsTree.getChildCount() > 0)
							{
								String[] compArray;
								compArray = new String[argumentsTree.getChildCount()];
								for (int argInd = 0; argInd < argumentsTree.getChildCount(); argInd++)
								{
									CommonTree argTree = (CommonTree) argumentsTree.getChild(argInd);
									compArray[argInd] = argTree.getText();
								}
								appWfTaskBean.setArgumentList(compArray);
							}
							else
							{
								appWfTaskBean.setArgumentList(new String[0]);
							}
							appWfTaskBean.setScriptType(DelugeUtil.CustomProcessWorkflowType.CUSTOM_ACTION_FUNCTION.workflowType);
						}
					}
					else
					{
						throw new ApplicationException("function action only supported in button workflow");
					}
				}
				break;
			}
			case 20:
			case 21:
			{
				// Child 0 names the target form. Fields come from the type 16 children of the type
				// 15 node, and a missing type 15 node gives empty arrays.
				String formName = taskTree.getChild(0).getText();
				appWfTaskBean.setFormLinkName(formName);
				List<String> fields = new ArrayList<String>();
				List<String> values = new ArrayList<String>();
				CommonTree fieldsTree = (CommonTree) taskTree.getFirstChildWithType(15);
				for(int index = 0; fieldsTree != null && index < fieldsTree.getChildCount(); index++)
				{
					CommonTree eachFieldTree = (CommonTree) fieldsTree.getChild(index);
					if(eachFieldTree.getType() == 16)
					{
						String fieldLinkName = eachFieldTree.getChild(0).getText();
						// The dotted name rule here is the same as for set-value tasks.
						if(eachFieldTree.getChild(0).getChildCount()>0){//If we have . operator in assignment
							//field_group.field
							if(formBean.hasFormComponent(fieldLinkName) && formBean.getFormComponentBean(fieldLinkName).isGroupField())
							{
								fieldLinkName =  fieldLinkName+ "."+eachFieldTree.getChild(0).getChild(0).getText();	
							}
							else
							{
								fieldLinkName = eachFieldTree.getChild(0).getChild(0).getText();	
							}
						}
						String fieldValue = removeQuotesAndEscapeChars(eachFieldTree.getChild(1).getText());
						// Fields and values are kept at matching indexes.
						fields.add(fieldLinkName);
						values.add(fieldValue);
					}
				} 
				CommonTree criteriaTree = (CommonTree) taskTree.getFirstChildWithType(8);
				// Only type 21 keeps a criteria tree, and only when a type 8 child is present.
				if (taskType == 21 && (criteriaTree != null))
				{
					appWfTaskBean.setCriteriaTree((CommonTree) criteriaTree.getChild(0));
				}
				appWfTaskBean.setSetField((String[]) fields.toArray(new String[fields.size()]));
				appWfTaskBean.setSetValue((String[]) values.toArray(new String[values.size()]));
				break;
			}
			case 22:
			{
				// The task is the first child. Its child 0 names the form, and the criteria is the
				// first child of its child 1.
				taskTree = (CommonTree) taskTree.getChild(0);
				String formName = taskTree.getChild(0).getText();
				appWfTaskBean.setFormLinkName(formName);
				appWfTaskBean.setCriteriaTree((CommonTree) taskTree.getChild(1).getChild(0));
				break;
			}
			default:
				break;
		}
	}
    
}
