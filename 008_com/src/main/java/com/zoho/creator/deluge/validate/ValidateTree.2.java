package com.zoho.creator.deluge.validate;

import com.adventnet.appcreator.util.SendMailUtil;
import com.zoho.creator.bean.workflow.AppWorkflowBean;
import com.zoho.creator.deluge.exception.ApplicationException;
import com.zoho.creator.deluge.syntaxes.AppSyntax;
import com.zoho.creator.deluge.util.DelugeUtil;
import com.zoho.creator.edit.application.deluge.DelugeAppBean;
import com.zoho.creator.edit.form.bean.FormBean;
import com.zoho.creator.edit.form.bean.RelatedFormComponentBean;
import com.zoho.creator.edit.form.deluge.DelugeFormBean;
import com.zoho.creator.edit.form.deluge.DelugeFormComponentBean;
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
 * Turns workflow task nodes of a parsed tree into TaskBuilderForm objects.
 */
public class ValidateTree {


	
	// Reads a task node of a workflow syntax tree and builds a TaskBuilderForm from it,
	// validating the referenced form fields and templates along the way.
	public static TaskBuilderForm getTaskBuilderForm(CommonTree taskTree,FormBean formBean,AppWorkflowBean appWorkflowInstance) throws Exception
	{
		TaskBuilderForm taskBuilderForm=new TaskBuilderForm();
		DelugeAppBean symTable = (DelugeAppBean) ((formBean != null && formBean.getAppBean() != null)?formBean.getAppBean():appWorkflowInstance.getAppBean());
		taskBuilderForm.setLinkName(removeQuotesAndEscapeChars(taskTree.getText()));
		// The display name is the first child of the type-111 node, with quotes and escapes
		// removed.
		taskBuilderForm.setName(removeQuotesAndEscapeChars(taskTree.getFirstChildWithType(111).getChild(0).getText()));
		taskBuilderForm.setTaskType(TaskType.fromStringValue(taskTree.getFirstChildWithType(600).getChild(0).getText()).getIntValue());
		
		// Task types without a case keep only the link name, name and type.
		switch(taskBuilderForm.getTaskType())
		{
			case 1 :				
			case 2 :
			case 3 :
			case 4 :
			{
				// These task types dereference formBean, so it must be non-null here even though
				// the app bean lookup above accepts a null formBean.
				CommonTree fieldsTree = (CommonTree)taskTree.getFirstChildWithType(524);
				String actionFields = "";
				for(int i=0;i<fieldsTree.getChildCount();i++)
				{
					String fieldLinkName = fieldsTree.getChild(i).getText();
					// Link names are joined with commas, so a, b and c give "a,b,c". No children
					// leave "". The first unknown field aborts the whole task.
					actionFields=(i==0)?fieldLinkName:actionFields+","+fieldLinkName;
					if(!formBean.hasFormComponent(fieldLinkName))
					{
						PopulateException excep= new PopulateException("fieldNotExistInForm", new String[]{fieldLinkName,formBean.getFormLinkName()},fieldsTree.getLine());
						throw excep;
					}
				}
				taskBuilderForm.setActionFields(actionFields);
				break;
			}
			case 5 :
			{
				CommonTree successMsgTree = (CommonTree)taskTree.getFirstChildWithType(82);
				StringBuffer message= new StringBuffer();
				// The template is validated against the form and written into the buffer, and only
				// then are quotes and escapes removed.
				ValidateApplication.validateAndGetTemplate(formBean,(CommonTree)successMsgTree.getChild(0),message);
				taskBuilderForm.setSuccessMessage(removeQuotesAndEscapeChars(message.toString()));
				break;
			}
			case 6 :
			{
				CommonTree urlTree = (CommonTree)taskTree.getFirstChildWithType(353);
				if(urlTree!=null)
				{
					StringBuffer url = new StringBuffer();
					ValidateApplication.validateAndGetTemplate(formBean,(CommonTree)urlTree.getChild(0),url);
					taskBuilderForm.setRedirectWebsite(url.toString());
				}
				
				// Properties are read only from under the URL node, so without a URL neither
				// open-in nor redirect component is set.
				urlTree = (urlTree!=null)?(CommonTree)urlTree.getFirstChildWithType(54):null;
				if(urlTree!=null)
				{
					for(Object eachPropObj : urlTree.getChildren())
					{
						CommonTree eachPropTree = (CommonTree) eachPropObj;
						HashMap<String, Object> attributeEntity = AppSyntax.convertAttributeTree(eachPropTree);
						String label = attributeEntity.get("LABEL").toString();
						int contentLexerType = (Integer) attributeEntity.get("CONTENTLEXERTYPE");
						Object value = attributeEntity.get("LABELCONTENT");

						// Open-in matches its label exactly, while form, view and page match in
						// any case. Other labels are ignored.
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
			case 7 :
			{
				CommonTree emailTree = (CommonTree)taskTree.getFirstChildWithType(209);
				StringBuffer cont=new StringBuffer();
				ValidateApplication.validateAndGetTemplate(formBean,(CommonTree)emailTree.getFirstChildWithType(42).getChild(0),cont);
				String fromEmailID = cont.toString();
				if(fromEmailID.startsWith("${"))
				{
					// This strips the placeholder wrapper, so ${zoho.loginuserid} becomes
					// zoho.loginuserid. A value starting with ${ but lacking a closing brace makes
					// substring throw.
					fromEmailID = fromEmailID.substring(2, fromEmailID.lastIndexOf("}"));
				}
				// The two built-in user ids, matched case-insensitively, bypass from-address
				// validation.
				if(!fromEmailID.equalsIgnoreCase("zoho.loginuserid") && !fromEmailID.equalsIgnoreCase("zoho.adminuserid"))
				{
					SendMailUtil.validateFromEmailAddressDuringImport((DelugeFormBean)formBean,fromEmailID,emailTree.getLine());
				}
				taskBuilderForm.setEmailFrom(fromEmailID);
				cont=new StringBuffer();
				ValidateApplication.validateEmailAddresses(formBean,(CommonTree)emailTree.getFirstChildWithType(43),cont);
				taskBuilderForm.setEmailTo(cont.toString());
				// Cc, bcc and reply-to are optional, and each is stored as "" when its node is
				// absent.
				if(emailTree.getFirstChildWithType(595)!=null)
				{
					cont=new StringBuffer();
					ValidateApplication.validateEmailAddresses(formBean,(CommonTree)emailTree.getFirstChildWithType(595),cont);
					taskBuilderForm.setEmailCc(cont.toString());
				}
				else
					taskBuilderForm.setEmailCc("");
				if(emailTree.getFirstChildWithType(594)!=null)
				{
					cont=new StringBuffer();
					ValidateApplication.validateEmailAddresses(formBean,(CommonTree)emailTree.getFirstChildWithType(594),cont);
					taskBuilderForm.setEmailBcc(cont.toString());
				}
				else
					taskBuilderForm.setEmailBcc("");
				if(emailTree.getFirstChildWithType(596)!=null)
				{
					cont=new StringBuffer();
					ValidateApplication.validateEmailAddresses(formBean,(CommonTree)emailTree.getFirstChildWithType(596),cont);
					taskBuilderForm.setEmailReplyTo(cont.toString());
				}
				else
					taskBuilderForm.setEmailReplyTo("");
				cont=new StringBuffer();
				// The subject sits under type 597 inside the 598 node, and the body is the 598
				// node's second child.
				ValidateApplication.validateAndGetTemplate(formBean,(CommonTree)((CommonTree)emailTree.getFirstChildWithType(598)).getFirstChildWithType(597).getChild(0),cont);
				taskBuilderForm.setEmailSubject(replaceEscapeCharacters(cont.toString()));
				cont=new StringBuffer();
				ValidateApplication.validateAndGetTemplate(formBean,(CommonTree)emailTree.getFirstChildWithType(598).getChild(1),cont);
				taskBuilderForm.setEmailMessage(replaceEscapeCharacters(cont.toString()));
				
				// getChild returns null past the last child, so a missing third child falls back
				// to HTML.
				if((CommonTree)emailTree.getFirstChildWithType(598).getChild(2)!=null)
				{
					taskBuilderForm.setContentType(replaceEscapeCharacters(emailTree.getFirstChildWithType(598).getChild(2).getChild(0).getText()));
				}
				else
					taskBuilderForm.setContentType("HTML");
				if(emailTree.getFirstChildWithType(599)!=null)
					taskBuilderForm.setLanguage(replaceEscapeCharacters(emailTree.getFirstChildWithType(599).getChild(0).getText()));
				else
					taskBuilderForm.setLanguage("English");
					
				// The record summary is left unset when its node is absent.
				if(emailTree.getFirstChildWithType(515)!=null)
				{
					taskBuilderForm.setRecordSummary(replaceEscapeCharacters(emailTree.getFirstChildWithType(515).getChild(0).getText()));
				}
				
				break;
			}
			
			case 8 :
			{
				CommonTree smsTree=((CommonTree)taskTree.getFirstChildWithType(59));
				StringBuffer to= new StringBuffer();
				ValidateApplication.validateAndGetTemplate(formBean,(CommonTree)smsTree.getFirstChildWithType(43).getChild(0),to);
				taskBuilderForm.setToNumber(to.toString());
				StringBuffer smsMsg= new StringBuffer();
				ValidateApplication.validateAndGetTemplate(formBean,(CommonTree)smsTree.getFirstChildWithType(89).getChild(0),smsMsg);
				taskBuilderForm.setSmsMessage(replaceEscapeCharacters(smsMsg.toString()));
				
				List childTrees = taskTree.getChildren();
				boolean isConnectionAlreadyInTree=false;
				// The duplicate check counts type-60 children of the task node itself, while the
				// presence check below looks inside the SMS node.
				for(Object tree :childTrees)
				{
					CommonTree smsPropertyTree = (CommonTree)tree; 
					if(smsPropertyTree.getType()==60)
					{
						if(isConnectionAlreadyInTree)
						{
							ApplicationException excep= new ApplicationException("workflow.sendsms.morethanoneconnection", smsPropertyTree.getLine());
							throw excep;
						}
						isConnectionAlreadyInTree=true;
					}
				}
				// A send-SMS task must name exactly one connection.
				if(smsTree.getFirstChildWithType(60)==null)
				{
					ApplicationException excep= new ApplicationException("workflow.sendsms.connectionmissing", smsTree.getLine());
					throw excep;
				}
				String connectionLinkName = removeQuotes(smsTree.getFirstChildWithType(60).getChild(0).getText());
				taskBuilderForm.setConnectionName(connectionLinkName);
				break;
			}
			
			case 9 :
			case 10 :
			case 11 :
			case 12 :
			{
				CommonTree subformfieldsTree = (CommonTree)taskTree.getFirstChildWithType(524);
				String actionFields = "";
				for(int i=0;i<subformfieldsTree.getChildCount();i++)
				{
					String fieldLinkName = subformfieldsTree.getChild(i).getText();
					actionFields=(i==0)?fieldLinkName:actionFields+","+fieldLinkName;
					if(!formBean.hasFormComponent(fieldLinkName))
					{
						PopulateException excep= new PopulateException("fieldNotExistInForm", new String[]{fieldLinkName,formBean.getFormLinkName()},subformfieldsTree.getLine());
						throw excep;
					}
					else if(formBean.getFormComponentBean(fieldLinkName).getComponentType().intValue()!=13)
					{
						PopulateException excep= new PopulateException("fieldIsNotASubForm", new String[]{fieldLinkName,formBean.getFormLinkName()},subformfieldsTree.getLine());
						throw excep;
					}
					else  if(!((RelatedFormComponentBean)formBean.getFormComponentBean(fieldLinkName)).isSubForm())
					{
						PopulateException excep= new PopulateException("fieldIsNotASubForm", new String[]{fieldLinkName,formBean.getFormLinkName()},subformfieldsTree.getLine());
						throw excep;
					}
				}
				taskBuilderForm.setActionFields(actionFields);
				break;
			}
			case 13 :
			{
				CommonTree connectTree=(CommonTree) taskTree.getFirstChildWithType(212);
				StringBuffer action= new StringBuffer();
				// The action defaults to "feed" and is replaced only when the branch below runs.
				taskBuilderForm.setAction("feed");
				if(connectTree.hasAncestor(57))
				{
					ValidateApplication.validateAndGetTemplate(formBean,(CommonTree)connectTree.getFirstChildWithType(57).getChild(0),action);
					taskBuilderForm.setAction(action.toString());
				}
				
				StringBuffer itemName= new StringBuffer();
				ValidateApplication.validateAndGetTemplate(formBean,(CommonTree)connectTree.getFirstChildWithType(213).getChild(0),itemName);
				taskBuilderForm.setItemName(itemName.toString());
				StringBuffer recordTitle= new StringBuffer();
				ValidateApplication.validateAndGetTemplate(formBean,(CommonTree)connectTree.getFirstChildWithType(214).getChild(0),recordTitle);
				taskBuilderForm.setRecordTitle(recordTitle.toString());
				StringBuffer recordDescription= new StringBuffer();
				ValidateApplication.validateAndGetTemplate(formBean,(CommonTree)connectTree.getFirstChildWithType(215).getChild(0),recordDescription);
				taskBuilderForm.setRecordDesc(recordDescription.toString());
				StringBuffer connectMessage= new StringBuffer();
				ValidateApplication.validateAndGetTemplate(formBean,(CommonTree)connectTree.getFirstChildWithType(598).getChild(0),connectMessage);
				taskBuilderForm.setConnectMessage(connectMessage.toString());
				StringBuffer recordSummary= new StringBuffer();
				ValidateApplication.validateAndGetTemplate(formBean,(CommonTree)connectTree.getFirstChildWithType(179).getChild(0),recordSummary);
				taskBuilderForm.setRecordSummary(recordSummary.toString());
				break;
			}
			case 14 : 
				{
					CommonTree setvaluetree = (CommonTree)taskTree.getFirstChildWithType(362);
					// Key/value pairs sit under the first child of the set-value node.
					setvaluetree=(CommonTree) setvaluetree.getChild(0);
					String actionFields = "";
					String[] fieldValuesArray = new String[setvaluetree.getChildCount()];
					// These are the component types whose value can be set directly.
					List<Integer> allowedFields=new ArrayList<Integer>(Arrays.asList(1,2,3,4,5,6,7,10,14,22,24));
					for(int i=0;i<setvaluetree.getChildCount();i++)
					{
						CommonTree onekeypairvalue = (CommonTree) setvaluetree.getChild(i);
						String fieldLinkName = onekeypairvalue.getChild(0).getText();
						actionFields=(i==0)?fieldLinkName:actionFields+","+fieldLinkName;
						// A name is accepted when it is either a form component or a composite
						// sub-component.
						if(!formBean.hasFormComponent(fieldLinkName) && !formBean.getCompositeSubComponentsMap().containsKey(fieldLinkName))
						{
							PopulateException excep= new PopulateException("fieldNotExistInForm", new String[]{fieldLinkName,formBean.getFormLinkName()},setvaluetree.getLine());
							throw excep;
						}
						else if(!formBean.getCompositeSubComponentsMap().containsKey(fieldLinkName) && !allowedFields.contains(formBean.getFormComponentBean(fieldLinkName).getComponentType()))
						{
							PopulateException excep= new PopulateException("setValueNotApplicable", new String[]{fieldLinkName},setvaluetree.getLine());
							throw excep;
						}
						
						// The value has its quotes trimmed and then Java escapes unescaped. For
						// example, "a\tb" becomes a, tab, b.
						String oneFieldValue = StringEscapeUtils.unescapeJava(trimDoubleQuotes(onekeypairvalue.getChild(1).getText()));
						// This produces one "link=value" entry per pair, in tree order, such as
						// status=Open.
						fieldValuesArray[i] = fieldLinkName+"="+oneFieldValue;
					}
					taskBuilderForm.setActionFields(actionFields);
					taskBuilderForm.setFieldValues(fieldValuesArray);
					break;
				}
			case 15 :
				{
					CommonTree pushNotifyTree = (CommonTree)taskTree.getFirstChildWithType(219);
					StringBuffer senderType=new StringBuffer();
					ValidateApplication.validateAndGetTemplate(formBean,(CommonTree)pushNotifyTree.getFirstChildWithType(220).getChild(0),senderType);
					taskBuilderForm.setSenderType(senderType.toString());
					StringBuffer sendTo=new StringBuffer();
					ValidateApplication.validateAndGetTemplate(formBean,(CommonTree)pushNotifyTree.getFirstChildWithType(43).getChild(0),sendTo);
					taskBuilderForm.setSendTo(sendTo.toString());
					StringBuffer title=new StringBuffer();
					ValidateApplication.validateAndGetTemplate(formBean,(CommonTree)pushNotifyTree.getFirstChildWithType(221).getChild(0),title);
					taskBuilderForm.setTitle(replaceEscapeCharacters(title.toString()));
					StringBuffer pushMessage=new StringBuffer();
					ValidateApplication.validateAndGetTemplate(formBean,(CommonTree)pushNotifyTree.getFirstChildWithType(598).getChild(0),pushMessage);
					taskBuilderForm.setPushMessage(replaceEscapeCharacters(pushMessage.toString()));
					
					StringBuffer viewToShow=new StringBuffer();
					ValidateApplication.validateAndGetTemplate(formBean,(CommonTree)pushNotifyTree.getFirstChildWithType(55).getChild(0),viewToShow);
					taskBuilderForm.setView(viewToShow.toString());
					break;
				}
			case 16 :
				{
					// The parameter is reused as the property node. A missing node, or one without
					// children, leaves the integration properties unset.
					taskTree = (CommonTree)taskTree.getFirstChildWithType(54);
					if(taskTree!=null && taskTree.getChildren()!=null)
					{
						for(Object integAttrTreeObj : taskTree.getChildren())
						{
							CommonTree integAttrTree = (CommonTree) integAttrTreeObj;
							HashMap<String, Object> attributeEntity = AppSyntax.convertAttributeTree(integAttrTree);
							String label = attributeEntity.get("LABEL").toString();
							CommonTree treeValue = (CommonTree) attributeEntity.get("LABELCONTENT");
							int contentType = (Integer) attributeEntity.get("CONTENTLEXERTYPE");
							// The value stays the raw token text unless a non-empty
							// content-type-12 map below replaces it with a JSON object.
							Object value = treeValue.getText();
							
							// a map of integration field to form field
							if(contentType == 12)
							{
								if(treeValue.getChildren()!=null && treeValue.getChildren().size()>0)
								{
									JSONObject fieldMeta = new JSONObject();
									for(Object eachKeyPair : treeValue.getChildren())
									{
										CommonTree eachKeyPairTree = (CommonTree) eachKeyPair;
										String integFieldLinkName = eachKeyPairTree.getChild(0).getText();
										
										String fieldLinkName = eachKeyPairTree.getChild(1).getText();
										if(!formBean.hasFormComponent(fieldLinkName) && !formBean.getCompositeSubComponentsMap().containsKey(fieldLinkName))
										{
											PopulateException excep= new PopulateException("fieldNotExistInForm", new String[]{fieldLinkName,formBean.getFormLinkName()},treeValue.getLine());
											throw excep;
										}
										
										
										// Quotes are removed from the integration key, so a pair
										// of "Email" and email_id becomes {"Email":"email_id"}. A
										// repeated key overwrites the earlier one.
										integFieldLinkName = removeQuotes(integFieldLinkName);
										fieldMeta.put(integFieldLinkName, fieldLinkName);
								
									}
										value = fieldMeta;
								}
							}
							
							// Labels without a matching integration property are skipped. The
							// setter is found by name and declared type, so the value must fit
							// that type or invoke throws.
							AppSyntax.INTEG_PROPERTIES integProp = AppSyntax.INTEG_PROPERTIES.getField(label);
							if(integProp != null)
							{
								Method method = taskBuilderForm.getClass().getMethod(integProp.getMethodName(), integProp.getDataType());
								method.setAccessible(true);
								Object[] param = { value };
								method.invoke(taskBuilderForm, param);

							}
						}
					}
					
					break;
				}
			case 17 :
				{
					Integer wfType = 1;
					for(Object customProcessAttrTreeObj : taskTree.getChildren())
					{
						CommonTree customProcessChildTree = (CommonTree) customProcessAttrTreeObj;
						if(customProcessChildTree.getType() == 54)
						{
							for(Object eachpropObj : customProcessChildTree.getChildren())
							{
								CommonTree eachPropTree = (CommonTree) eachpropObj;
								if(eachPropTree.getType() == 89)
								{
									// This reassigns the outer loop variable, but the inner
									// for-each already holds its iterator, so the remaining
									// properties are still visited. The type-4 child of this
									// property becomes the workflow tree.
									customProcessChildTree = (CommonTree)eachPropTree.getFirstChildWithType(4);
									taskBuilderForm.setWfTree(customProcessChildTree);
								}
								else if(eachPropTree.getType() == 50)
								{
									HashMap<String, Object> attributeEntity = AppSyntax.convertAttributeTree(eachPropTree);
									String label = attributeEntity.get("LABEL").toString();
									int lineNum = (Integer) attributeEntity.get("LINE_NUM");
									CommonTree value = (CommonTree) attributeEntity.get("LABELCONTENT");
									
									if(label.equals(AppSyntax.APPWORKFLOW.WORKFLOWTYPE.getLabel()))
									{
										// The workflow type is resolved for the current execution
										// context, and an unrecognised value aborts with
										// invalidWFType.
										wfType = DelugeUtil.CustomProcessWorkflowType.getWorkflowType((removeQuotes(value.toString())),appWorkflowInstance.getExecutionContext());
										
										if(wfType == null) {
											
											throw new ApplicationException("invalidWFType", taskBuilderForm.getLinkName() , lineNum);
										}
										taskBuilderForm.setScriptType(wfType);
										
									}
									else if(label.equals(AppSyntax.APPWORKFLOW.FIELD.getLabel()))
									{
										String fieldLinkName = value.toString();
										String subFormCompLinkname = null;
										// A type-190 value is a subform reference. Its text names
										// the subform field, and its first child names the
										// component inside it.
										if(value.getType() == 190)
										{
											CommonTree subFormTree = (CommonTree)value.getChild(0);
											fieldLinkName = subFormTree.getText();
											subFormCompLinkname = subFormTree.getChild(0).getText();
										}
										
										if(!formBean.hasFormComponent(fieldLinkName) && !formBean.getCompositeSubComponentsMap().containsKey(fieldLinkName))
										{
											ApplicationException excep= new ApplicationException("fieldNotExistInForm", new String[]{fieldLinkName.toString(),formBean.getFormLinkName()},eachPropTree.getLine());
											throw excep;
										}
										
										//load subform bean
										if(subFormCompLinkname != null)
										{
											// The outer field has already been confirmed to exist
											// above, so this lookup runs only for a known name.
											DelugeFormComponentBean subformbean = (DelugeFormComponentBean)formBean.getFormComponentBean(fieldLinkName);
											
											if(!subformbean.isSubForm())
											{
												ApplicationException excep= new ApplicationException("fieldIsNotASubForm", new String[]{fieldLinkName,formBean.getFormLinkName()},eachPropTree.getLine());
												throw excep;
											}
											// The referenced view's component details are loaded
											// before its components are queried below.
											subformbean.getRefNView().loadNViewCompDetails();
											if(!subformbean.getRefNView().hasFormComponent(subFormCompLinkname) && !subformbean.getRefNView().getCompositeSubComponentsMap().containsKey(subFormCompLinkname))
											{
												ApplicationException excep= new ApplicationException("fieldNotExistInSubForm", new String[]{subFormCompLinkname,fieldLinkName},eachPropTree.getLine());
												throw excep;
											}
											taskBuilderForm.setSubFormCompLinkName(subFormCompLinkname);
											
											
											// Contexts other than 1 and 2 get script type 21.
											switch (appWorkflowInstance.getExecutionContext()) {
												case 1 :{taskBuilderForm.setScriptType(32);break;}
												case 2 : {taskBuilderForm.setScriptType(42);break;}
												case 4 :{taskBuilderForm.setScriptType(21);break;}
												default :{taskBuilderForm.setScriptType(21);break;}
											}
										}
											
										// Property order matters here. A subform field overwrites
										// any script type set by an earlier workflow type
										// property, and a workflow type property that comes later
										// overwrites the subform script type.
										wfType = taskBuilderForm.getScriptType();
									
										taskBuilderForm.setFormCompLinkName(fieldLinkName);
									}
									else if(label.equals(AppSyntax.APPWORKFLOW.FUNCTION.getLabel()))
									{
										taskBuilderForm.setFnName("");
									}
									
								}
									
							}
						}
					}
					
					
					
					break;
				}
				case 20 : 
				case 21 : 
				case 22 : 
				{
					CommonTree dataAccessTree = (CommonTree)taskTree.getFirstChildWithType(54);
					// Only the first type-50 attribute is read. If its label is not the form link
					// name label, the form link name stays unset.
					CommonTree formAttrTree = (CommonTree)dataAccessTree.getFirstChildWithType(50);
					if(formAttrTree!=null)
					{
						HashMap<String, Object> formAttributeEntity = AppSyntax.convertAttributeTree(formAttrTree);
						String label = formAttributeEntity.get("LABEL").toString();
						if(label.equals(AppSyntax.APPWORKFLOW.FORM_LINK_NAME.getLabel()))
						{
							taskBuilderForm.setFormLinkName(formAttributeEntity.get("LABELCONTENT").toString());
						}
						
						// Types 20 and 21 read this node's children below, so they need a type-16
						// node.
						CommonTree fieldAttrTree = (CommonTree)dataAccessTree.getFirstChildWithType(16);
						
						

						
						// Types 21 and 22 require a criteria expression, and type 20 does not.
						if((taskBuilderForm.getTaskType()!=20))
						{
							CommonTree criteriaTree = (CommonTree)dataAccessTree.getFirstChildWithType(8);
							criteriaTree = (criteriaTree==null)?null:(CommonTree)criteriaTree.getChild(0);
							if(criteriaTree==null)
							{
								PopulateException excep= new PopulateException("invalidCriteria", dataAccessTree.getLine());
								throw excep;
							}
							taskBuilderForm.setCriteriaTree(criteriaTree);
						}
						// Types 20 and 21 collect field and value pairs, and type 22 does not.
						if((taskBuilderForm.getTaskType()!=22))
						{
							List<String> fields = new ArrayList<>();
							List<String> values = new ArrayList<>();
							for(int i=0;i<fieldAttrTree.getChildCount();i++)
							{
								CommonTree eachFieldTree = (CommonTree)fieldAttrTree.getChild(i);
								// Only type-50 children count. The field name stays raw while the
								// value loses quotes and escapes, and both lists keep the same
								// index order.
								if(eachFieldTree.getType() == 50)
								{
									String fieldName = eachFieldTree.getFirstChildWithType(222).getChild(0).getText();
									String fieldValue = removeQuotesAndEscapeChars(eachFieldTree.getFirstChildWithType(223).getChild(0).getText());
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
			default :
			{
				
			}
		}
		// Fields not touched by the matching case keep the defaults of a new TaskBuilderForm.
		return taskBuilderForm;
	}
}
