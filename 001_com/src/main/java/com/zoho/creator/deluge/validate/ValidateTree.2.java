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
 * Turns a task node of a workflow syntax tree into a TaskBuilderForm, validating the
 * referenced fields and templates along the way.
 */
public class ValidateTree{

	/**
	 * Fills the fields that belong to the task's type. Link name, name and task type are always
	 * set, and an unlisted type returns with only those. The first invalid reference throws
	 * PopulateException or ApplicationException.
	 */
	public static TaskBuilderForm getTaskBuilderForm(CommonTree taskTree, FormBean formBean, AppWorkflowBean appWorkflowInstance) throws Exception {
		TaskBuilderForm taskBuilderForm = new TaskBuilderForm();
		// The form's app bean is preferred; appWorkflowInstance must be non-null when there is no
		// form bean or the form has no app bean.
		DelugeAppBean  symTable = (DelugeAppBean)(formBean!=null && formBean.getAppBean()!=null ?formBean.getAppBean():appWorkflowInstance.getAppBean());
		taskBuilderForm.setLinkName(removeQuotesAndEscapeChars(taskTree.getText()));
		taskBuilderForm.setName(removeQuotesAndEscapeChars(taskTree.getFirstChildWithType(110).getChild(0).getText()));
		taskBuilderForm.setTaskType(TaskType.fromStringValue(taskTree.getFirstChildWithType(585).getChild(0).getText()).getIntValue());
		
		switch(taskBuilderForm.getTaskType()) {
			case 1:
			case 3:
			case 2: {
				// The fields node (type 509) must be present; the form bean is required for field
				// validation.
				CommonTree fieldsTree = (CommonTree) taskTree.getFirstChildWithType(509);
				String actionFields = "";
				for(int i=0;i<fieldsTree.getChildCount();i++) {
					String fieldLinkName = fieldsTree.getChild(i).getText();
					// Field link names are joined with commas in tree order, so a then b gives
					// "a,b"; no fields gives "". The first unknown field aborts the task with its
					// line.
					actionFields = (i==0) ? fieldLinkName : actionFields+","+fieldLinkName;
					if(!formBean.hasFormComponent(fieldLinkName)) {
						throw new PopulateException("fieldNotExistInForm",new String[] { fieldLinkName,formBean.getFormLinkName() },fieldsTree.getLine());
					}
				}	
				taskBuilderForm.setActionFields(actionFields);
				break;
			}
			case 5: {
				CommonTree successMsgTree = (CommonTree) taskTree.getFirstChildWithType(81);
				StringBuffer message = new StringBuffer();
				ValidateApplication.validateAndGetTemplate(formBean, (CommonTree) successMsgTree.getChild(0), message);
				taskBuilderForm.setSuccessMessage(removeQuotesAndEscapeChars(message.toString())); 
				break;
			}
			case 4: {
				CommonTree fieldsTree = (CommonTree) taskTree.getFirstChildWithType(509);
				String actionFields = "";
				for(int i=0;i<fieldsTree.getChildCount();i++) {
					String fieldLinkName = fieldsTree.getChild(i).getText();
					actionFields = (i==0) ? fieldLinkName : actionFields+","+fieldLinkName;
					if(!formBean.hasFormComponent(fieldLinkName)) {
						throw new PopulateException("fieldNotExistInForm",new String[] { fieldLinkName,formBean.getFormLinkName() },fieldsTree.getLine());
					}
				}
				taskBuilderForm.setActionFields(actionFields);
				break;
			}
			case 9: 
			case 10: 
			case 11: 
			case 12: {
				CommonTree subformfieldsTree = (CommonTree) taskTree.getFirstChildWithType(509);
				String actionFields = "";
				for(int i=0;i<subformfieldsTree.getChildCount();i++) {
					String fieldLinkName = subformfieldsTree.getChild(i).getText();
					actionFields = (i==0) ? fieldLinkName : actionFields+","+fieldLinkName;
					if(!formBean.hasFormComponent(fieldLinkName)) {
						throw new PopulateException("fieldNotExistInForm",new String[] { fieldLinkName,formBean.getFormLinkName() },subformfieldsTree.getLine());
					}
					else
					{
						// 13 is the subform component type
						if(formBean.getFormComponentBean(fieldLinkName).getComponentType().intValue() != 13)
						{
							// Both checks give the same error: the component must be type 13 and
							// also report isSubForm. The cast below is reached only after the type
							// check passes.
							throw new PopulateException("fieldIsNotASubForm",new String[] { fieldLinkName,formBean.getFormLinkName() },subformfieldsTree.getLine());
						}
						else if(!((RelatedFormComponentBean)formBean.getFormComponentBean(fieldLinkName)).isSubForm())
						{
							throw new PopulateException("fieldIsNotASubForm",new String[] { fieldLinkName,formBean.getFormLinkName() },subformfieldsTree.getLine());
						}
					} 
				}	
				taskBuilderForm.setActionFields(actionFields);
				break;
			}
			case 6: {
				CommonTree urlTree = (CommonTree) taskTree.getFirstChildWithType(350);
				if(urlTree != null) {
					StringBuffer url = new StringBuffer();
					ValidateApplication.validateAndGetTemplate(formBean, (CommonTree) urlTree.getChild(0), url);
					taskBuilderForm.setRedirectWebsite(url.toString());
				}
				// Property node 53 is looked for inside the URL node, so open-in and redirect
				// target are read only when a URL is given.
				urlTree = urlTree != null ? (CommonTree) urlTree.getFirstChildWithType(53) : null;
				if(urlTree != null) {
					for (Object eachPropObj : urlTree.getChildren()) {
						CommonTree eachPropTree = (CommonTree) eachPropObj;
						HashMap<String, Object> attributeEntity = AppSyntax.convertAttributeTree(eachPropTree);
						String label = attributeEntity.get("LABEL").toString();
						int type = (Integer)attributeEntity.get("CONTENTLEXERTYPE");
						Object value = attributeEntity.get("LABELCONTENT");
						if(label.equals(AppSyntax.APPWORKFLOW.OPEN_IN.getLabel())) {
							taskBuilderForm.setOpenIn(removeQuotesAndEscapeChars(value.toString()));
						} else if(label.equalsIgnoreCase("form") || label.equalsIgnoreCase("view") || label.equalsIgnoreCase("page")) {
							taskBuilderForm.setRedirectComponent(removeQuotesAndEscapeChars(value.toString()));
						}
					}
				}
				break;
			}
			
			case 7: {
				// Sending mail must be allowed before any part of the email node is read; the
				// error key differs for the owner and for other users.
				if(!WorkflowUtil.isSendmailAllowed()) {
					if(AppCreatorUtil.getLoginUserZuid().equals(AppCreatorUtil.getOwnerZuid())) {
						throw new PopulateException("sendmailtaskverificationerror");
					} else {
						throw new PopulateException("sendmailtaskverificationerrordev");
					}
				}
				CommonTree emailTree = (CommonTree) taskTree.getFirstChildWithType(208);
				StringBuffer cont = new StringBuffer();
				ValidateApplication.validateAndGetTemplate(formBean, (CommonTree) ((CommonTree) emailTree.getFirstChildWithType(41)).getChild(0), cont);
				String fromEmailID = cont.toString();
				// A value written as ${name} is cut down to name, so "${zoho.loginuserid}" becomes
				// "zoho.loginuserid".
				if(fromEmailID.startsWith("${")) {
					fromEmailID = fromEmailID.substring(2, fromEmailID.lastIndexOf("}"));
				}
				// The login-user and admin-user variables are exempt from the from-address check;
				// any other sender is validated against the form.
				if(!fromEmailID.equalsIgnoreCase("zoho.loginuserid") && !fromEmailID.equalsIgnoreCase("zoho.adminuserid")) {
					WorkflowUtil.validateFromEmailAddress((DelugeFormBean) formBean, fromEmailID, false, emailTree.getLine());
				}
				taskBuilderForm.setEmailFrom(fromEmailID);
				cont = new StringBuffer();
				ValidateApplication.validateEmailAddresses(formBean, (CommonTree) emailTree.getFirstChildWithType(42), cont);
				taskBuilderForm.setEmailTo(cont.toString());
				// Cc, Bcc and Reply-To are optional and default to an empty string, while To is
				// always validated.
				if(emailTree.getFirstChildWithType(580) != null) {
					cont = new StringBuffer();
					ValidateApplication.validateEmailAddresses(formBean, (CommonTree) emailTree.getFirstChildWithType(580), cont);
					taskBuilderForm.setEmailCc(cont.toString());
				} else {
					taskBuilderForm.setEmailCc("");
				}
				if(emailTree.getFirstChildWithType(579) != null) {
					cont = new StringBuffer();
					ValidateApplication.validateEmailAddresses(formBean, (CommonTree) emailTree.getFirstChildWithType(579), cont);
					taskBuilderForm.setEmailBcc(cont.toString());
				} else {
					taskBuilderForm.setEmailBcc("");
				}
				if(emailTree.getFirstChildWithType(581) != null) {
					cont = new StringBuffer();
					ValidateApplication.validateEmailAddresses(formBean, (CommonTree) emailTree.getFirstChildWithType(581), cont);
					taskBuilderForm.setEmailReplyTo(cont.toString());
				} else {
					taskBuilderForm.setEmailReplyTo("");
				}
				cont = new StringBuffer();
				ValidateApplication.validateAndGetTemplate(formBean, (CommonTree) ((CommonTree) emailTree.getFirstChildWithType(583)).getFirstChildWithType(582).getChild(0), cont);
				taskBuilderForm.setEmailSubject(replaceEscapeCharacters(cont.toString()));
				cont = new StringBuffer();
				ValidateApplication.validateAndGetTemplate(formBean, (CommonTree) ((CommonTree) emailTree.getFirstChildWithType(583)).getChild(1), cont);
				taskBuilderForm.setEmailMessage(replaceEscapeCharacters(cont.toString()));
				// The third child of the message node gives the content type when present,
				// otherwise HTML.
				if((CommonTree) ((CommonTree) emailTree.getFirstChildWithType(583)).getChild(2) != null) {
					taskBuilderForm.setContentType(replaceEscapeCharacters(((CommonTree) emailTree.getFirstChildWithType(583)).getChild(2).getChild(0).getText()));
				}else{
					taskBuilderForm.setContentType("HTML");
				}
				// Language defaults to English when node 584 is absent.
				if(emailTree.getFirstChildWithType(584) != null) {
					taskBuilderForm.setLanguage(replaceEscapeCharacters(emailTree.getFirstChildWithType(584).getChild(0).getText()));
				}else {
					taskBuilderForm.setLanguage("English");
				}
				
				if (emailTree.getFirstChildWithType(500) != null) {
					taskBuilderForm.setRecordSummary(replaceEscapeCharacters(emailTree.getFirstChildWithType(500).getChild(0).getText()));
				}

				break;
			}
			
			case 8: {
				 CommonTree smsTree = (CommonTree)taskTree.getFirstChildWithType(58);
	                StringBuffer to = new StringBuffer();
	                ValidateApplication.validateAndGetTemplate(formBean, (CommonTree)smsTree.getFirstChildWithType(42).getChild(0), to);
	                taskBuilderForm.setToNumber(to.toString());
	                StringBuffer smsMsg = new StringBuffer();
	                ValidateApplication.validateAndGetTemplate(formBean, (CommonTree)smsTree.getFirstChildWithType(88).getChild(0), smsMsg);
	                taskBuilderForm.setSmsMessage(replaceEscapeCharacters(smsMsg.toString()));
	                // Connection nodes (type 59) are counted among the task node's own children; a
	                // second one is rejected.
	                List childTrees = taskTree.getChildren(); 
	                boolean isConnectionAlreadyInTree = false;
	                for(Object tree:childTrees){
	                	CommonTree smsPropertyTree = (CommonTree)tree;
	                	if(smsPropertyTree.getType() == 59){
	                		if(isConnectionAlreadyInTree){
	                			throw new ApplicationException("workflow.sendsms.morethanoneconnection",smsPropertyTree.getLine());
	                		}
	                		isConnectionAlreadyInTree = true;
	                	}
	                	
	                }
	                // Separately, the sms node itself must contain a connection, whose quoted link
	                // name becomes the connection name.
	                if(smsTree.getFirstChildWithType(59) == null)
	                {
	                	throw new ApplicationException("workflow.sendsms.connectionmissing",smsTree.getLine());
	                }
	                String connectionLinkName = removeQuotes(smsTree.getFirstChildWithType(59).getChild(0).getText());
	                taskBuilderForm.setConnectionName(connectionLinkName);
			break;
			}
			case 13: {
				CommonTree connectTree = (CommonTree) taskTree.getFirstChildWithType(211);
				StringBuffer action= new StringBuffer();
				// Action defaults to "feed" and is replaced only when node 56 is present.
				taskBuilderForm.setAction("feed");
				if(connectTree.getFirstChildWithType(56) != null)
				{
					ValidateApplication.validateAndGetTemplate(formBean, (CommonTree) connectTree.getFirstChildWithType(56).getChild(0), action);
					taskBuilderForm.setAction(action.toString());
				}
				StringBuffer itemName= new StringBuffer();
				ValidateApplication.validateAndGetTemplate(formBean, (CommonTree) connectTree.getFirstChildWithType(212).getChild(0), itemName);
				taskBuilderForm.setItemName(itemName.toString());
				StringBuffer recordTitle= new StringBuffer();
				ValidateApplication.validateAndGetTemplate(formBean, (CommonTree) connectTree.getFirstChildWithType(213).getChild(0), recordTitle);
				taskBuilderForm.setRecordTitle(recordTitle.toString());
				StringBuffer recordDescription= new StringBuffer();
				ValidateApplication.validateAndGetTemplate(formBean, (CommonTree) connectTree.getFirstChildWithType(214).getChild(0), recordDescription);
				taskBuilderForm.setRecordDesc(recordDescription.toString());
				StringBuffer connectMessage= new StringBuffer();
				ValidateApplication.validateAndGetTemplate(formBean, (CommonTree) connectTree.getFirstChildWithType(583).getChild(0), connectMessage);
				taskBuilderForm.setConnectMessage(connectMessage.toString());
				StringBuffer recordSummary= new StringBuffer();
				ValidateApplication.validateAndGetTemplate(formBean, (CommonTree) connectTree.getFirstChildWithType(178).getChild(0), recordSummary);
				taskBuilderForm.setRecordSummary(recordSummary.toString());
				
				break;
			}
			case 14: {
				CommonTree setvaluetree= (CommonTree) taskTree.getFirstChildWithType(359);
				setvaluetree = (CommonTree)setvaluetree.getChild(0);
				String actionFields = "";
				String[] fieldValuesArray = new String[setvaluetree.getChildCount()];
				// component types whose value can be set
				List<Integer> allowedFields = new ArrayList<Integer> (Arrays.asList(new Integer[] {1, 2, 3, 4, 5, 6, 7, 10, 14, 22, 24}));
				for(int i=0;i<setvaluetree.getChildCount();i++) {
					CommonTree onekeypairvalue = (CommonTree)setvaluetree.getChild(i);
					String fieldLinkName = onekeypairvalue.getChild(0).getText();
					actionFields = (i==0) ? fieldLinkName : actionFields+","+fieldLinkName;
					// A name counts as present if it is a form component or a key of the composite
					// subcomponent map.
					if(!formBean.hasFormComponent(fieldLinkName) && !formBean.getCompositeSubComponentsMap().containsKey(fieldLinkName)) {
						throw new PopulateException("fieldNotExistInForm",new String[] { fieldLinkName,formBean.getFormLinkName() }, setvaluetree.getLine());
					} 
					// Composite subcomponents skip the component-type check; only ordinary
					// components must be one of the allowed types.
					if(!formBean.getCompositeSubComponentsMap().containsKey(fieldLinkName) && !allowedFields.contains((formBean.getFormComponentBean(fieldLinkName)).getComponentType())) {
						throw new PopulateException("setValueNotApplicable",new String[] {fieldLinkName},setvaluetree.getLine());
					}
					
					
					String oneFieldValue = StringEscapeUtils.unescapeJava(trimDoubleQuotes(onekeypairvalue.getChild(1).getText()));
					// Each entry is "link=value", one per pair and in tree order, with Java
					// escapes in the value already unescaped.
					fieldValuesArray[i] = fieldLinkName + "=" + oneFieldValue;
				}
				taskBuilderForm.setActionFields(actionFields);
				taskBuilderForm.setFieldValues(fieldValuesArray);
				break;
			}
			
			case 15: {
				CommonTree pushNotifyTree = (CommonTree) taskTree.getFirstChildWithType(218);
				StringBuffer cont = new StringBuffer();
				ValidateApplication.validateAndGetTemplate(formBean, (CommonTree) pushNotifyTree.getFirstChildWithType(219).getChild(0), cont);
				taskBuilderForm.setSenderType(cont.toString());
				
				cont = new StringBuffer();
				ValidateApplication.validateAndGetTemplate(formBean, (CommonTree) pushNotifyTree.getFirstChildWithType(42).getChild(0), cont);
				taskBuilderForm.setSendTo(cont.toString());

				cont = new StringBuffer();
				ValidateApplication.validateAndGetTemplate(formBean, (CommonTree) pushNotifyTree.getFirstChildWithType(220).getChild(0), cont);
				taskBuilderForm.setTitle(replaceEscapeCharacters(cont.toString()));
				cont = new StringBuffer();
				ValidateApplication.validateAndGetTemplate(formBean, (CommonTree) pushNotifyTree.getFirstChildWithType(583).getChild(0), cont);
				taskBuilderForm.setPushMessage(replaceEscapeCharacters(cont.toString()));
				cont = new StringBuffer();
				ValidateApplication.validateAndGetTemplate(formBean, (CommonTree) pushNotifyTree.getFirstChildWithType(54).getChild(0), cont);
				taskBuilderForm.setView(cont.toString());
				break;
			}

			case 16:
				// From here taskTree points at the property node 53, not the task node; a missing
				// node or one without children leaves these properties unset.
				taskTree = (CommonTree) taskTree.getFirstChildWithType(53);
				if(taskTree != null && taskTree.getChildren() != null) {
					for(Object integAttrTreeObj : taskTree.getChildren()) {
						CommonTree integAttrTree = (CommonTree) integAttrTreeObj;
						HashMap<String, Object> attributeEntity = AppSyntax.convertAttributeTree(integAttrTree);
						String label = attributeEntity.get("LABEL").toString();
						CommonTree treeValue = (CommonTree) attributeEntity.get("LABELCONTENT");
						int contentType = (Integer) attributeEntity.get("CONTENTLEXERTYPE");
						Object value = treeValue.getText();
						// a key-value map of integration field to form field
						if(contentType == 12 && treeValue.getChildren() != null && treeValue.getChildren().size() > 0) {
							JSONObject fieldMeta = new JSONObject();
							for(Object eachKeyPair : treeValue.getChildren()) {
								CommonTree eachKeyPairTree = (CommonTree) eachKeyPair;
								String integFieldLinkName = eachKeyPairTree.getChild(0).getText();
								String fieldLinkName = eachKeyPairTree.getChild(1).getText();
								if(!formBean.hasFormComponent(fieldLinkName) && !formBean.getCompositeSubComponentsMap().containsKey(fieldLinkName)) {
									throw new PopulateException("fieldNotExistInForm",new String[] { fieldLinkName,formBean.getFormLinkName() },treeValue.getLine());
								}
								integFieldLinkName = removeQuotes(integFieldLinkName);
								fieldMeta.put(integFieldLinkName, fieldLinkName);
							}
							value = fieldMeta;
						}
						// Labels that getField does not resolve are skipped without error. The
						// setter is found by name and declared type, so the runtime class of value
						// must match that type or invoke throws.
						AppSyntax.INTEG_PROPERTIES integProp = AppSyntax.INTEG_PROPERTIES.getField(label);
						if(integProp != null) {
							Method method = taskBuilderForm.getClass().getMethod(integProp.getMethodName(), integProp.getDataType());
							method.setAccessible(true);
							Object[] param = {value};
							method.invoke(taskBuilderForm, param);
						}
					}
				}
				break;

			case 17: {
				// Starts at 1 and is replaced by the declared workflow type or by the subform rule
				// below.
				Integer wfType = 1;
				for(Object customProcessAttrTreeObj : taskTree.getChildren()) {
					CommonTree customProcessChildTree = (CommonTree) customProcessAttrTreeObj;
					if(customProcessChildTree.getType() == 53) {
						for(Object eachpropObj : customProcessChildTree.getChildren()) {
							CommonTree eachPropTree = (CommonTree) eachpropObj;
							if(eachPropTree.getType() == 88) {
								// Reassigning customProcessChildTree here does not disturb the
								// enclosing loop, because the enhanced for read its children list
								// once before iterating; the variable then holds the script body
								// handed to setWfTree.
								customProcessChildTree = (CommonTree) eachPropTree.getFirstChildWithType(4);
								taskBuilderForm.setWfTree(customProcessChildTree);
								continue;
							}
							if(eachPropTree.getType() == 49) {
								HashMap<String, Object> attributeEntity = AppSyntax.convertAttributeTree(eachPropTree);
								String label = attributeEntity.get("LABEL").toString();
								int lineNum = (Integer) attributeEntity.get("LINE_NUM");
								CommonTree value = (CommonTree) attributeEntity.get("LABELCONTENT");
								if(label.equals(AppSyntax.APPWORKFLOW.WORKFLOWTYPE.getLabel())) {
									// An unresolved workflow type name for this execution context
									// is rejected with the attribute's line.
									wfType = DelugeUtil.CustomProcessWorkflowType.getWorkflowType(removeQuotes(value.toString()), appWorkflowInstance.getExecutionContext());
									if(wfType == null) {
										throw new ApplicationException("invalidWFType", taskBuilderForm.getLinkName(), lineNum);
									}
									taskBuilderForm.setScriptType(wfType);
									continue;
								}
								if(label.equals(AppSyntax.APPWORKFLOW.FIELD.getLabel())) {
									String fieldLinkName = value.toString();
									String subFormCompLinkname = null;
									// subform field given as subform.field
									if(value.getType() == 189) {
										CommonTree subFormTree = (CommonTree) value.getChild(0);
										fieldLinkName = subFormTree.getText();
										subFormCompLinkname = subFormTree.getChild(0).getText();
									}
									if(!formBean.hasFormComponent(fieldLinkName) && !formBean.getCompositeSubComponentsMap().containsKey(fieldLinkName)) {
										throw new ApplicationException("fieldNotExistInForm",new String[] { fieldLinkName.toString(),formBean.getFormLinkName() },eachPropTree.getLine());
									}
									if(subFormCompLinkname != null) {
										DelugeFormComponentBean subformbean = (DelugeFormComponentBean) formBean.getFormComponentBean(fieldLinkName);
										if(!subformbean.isSubForm()) {
											throw new ApplicationException("fieldIsNotASubForm",new String[] { fieldLinkName,formBean.getFormLinkName() },eachPropTree.getLine());
										}
										// The referenced form's component details are loaded
										// before its fields are looked up.
										subformbean.getRefNView().loadNViewCompDetails();
										if(!subformbean.getRefNView().hasFormComponent(subFormCompLinkname) && !subformbean.getRefNView().getCompositeSubComponentsMap().containsKey(subFormCompLinkname)) {
											throw new ApplicationException("fieldNotExistInSubForm",new String[] { subFormCompLinkname,fieldLinkName },eachPropTree.getLine());
										}
										taskBuilderForm.setSubFormCompLinkName(subFormCompLinkname);
										// A subform field overrides any workflow type set earlier:
										// context 1 gives script type 32, context 2 gives 42, and
										// 4 or any other context gives 21.
										switch(appWorkflowInstance.getExecutionContext()) {
											case 1:
												taskBuilderForm.setScriptType(32);
												break;
											case 2:
												taskBuilderForm.setScriptType(42);
												break;
											case 4:
												taskBuilderForm.setScriptType(21);
												break;
											default:
												taskBuilderForm.setScriptType(21);
												break;
										}
									}
									// wfType follows the script type, so it is whatever the
									// workflow type or subform rule last set.
									wfType = taskBuilderForm.getScriptType();
									taskBuilderForm.setFormCompLinkName(fieldLinkName);
									continue;
								}
								if(label.equals(AppSyntax.APPWORKFLOW.FUNCTION.getLabel())) {
									// A function label only resets the function name to empty.
									taskBuilderForm.setFnName("");
								}
							}
						}
					}
				}
				break;
			}

			case 20:
			case 21:
			case 22: {
				CommonTree dataAccessTree = (CommonTree) taskTree.getFirstChildWithType(53);
				CommonTree formAttrTree = (CommonTree)dataAccessTree.getFirstChildWithType(49);	
				// Without a first attribute child of type 49, none of the data-access settings are
				// filled in.
				if(formAttrTree != null)
				{
					HashMap<String, Object> formAttributeEntity = AppSyntax.convertAttributeTree(formAttrTree);					
					String label = formAttributeEntity.get("LABEL").toString();
					if(label.equals(AppSyntax.APPWORKFLOW.FORM_LINK_NAME.getLabel())) {
						taskBuilderForm.setFormLinkName(formAttributeEntity.get("LABELCONTENT").toString());
					} 
									
					CommonTree fieldAttrTree = (CommonTree)dataAccessTree.getFirstChildWithType(15);	
					// Types 21 and 22 need a criteria; types 20 and 21 take field/value pairs. So
					// 20 has no criteria, and 22 has no assignments.
					if(taskBuilderForm.getTaskType().intValue() != 20){
						CommonTree criteriaTree = (CommonTree) dataAccessTree.getFirstChildWithType(8).getChild(0);
						// getChild(0) gives null when the criteria node has no children, so an
						// empty criteria is reported as invalidCriteria.
						if(criteriaTree == null){
							throw new PopulateException("invalidCriteria", dataAccessTree.getLine());
						}
						taskBuilderForm.setCriteriaTree(criteriaTree);
					}
					if(taskBuilderForm.getTaskType().intValue() != 22){
						List<String> fields = new ArrayList<String> ();
						List<String> values = new ArrayList<String> ();
						for(int i=0;i<fieldAttrTree.getChildCount();i++) {
							CommonTree eachFieldTree = (CommonTree)fieldAttrTree.getChild(i);
							// Only type-49 children count. fields and values are appended
							// together, so index i of setSetField pairs with index i of
							// setSetValue.
							if(eachFieldTree.getType() == 49){
								String fieldName = eachFieldTree.getFirstChildWithType(221).getChild(0).getText();
								String fieldValue = removeQuotesAndEscapeChars(eachFieldTree.getFirstChildWithType(222).getChild(0).getText());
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

			default: {
				break;
			}
		}
		return taskBuilderForm;
	}

}
