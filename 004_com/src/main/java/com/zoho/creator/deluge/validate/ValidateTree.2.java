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

public class ValidateTree {
	 
	 /**
	  * Builds a TaskBuilderForm from one parsed task subtree. The task type decides which children
	  * are read, and unknown types return a form holding only the link name, name and task type.
	  * Types 1 to 4, 9 to 14, 16 and 17 call formBean methods directly, so they need a non-null
	  * formBean. Validation failures surface as PopulateException or ApplicationException.
	  */
	 public static TaskBuilderForm getTaskBuilderForm(CommonTree taskTree, FormBean formBean, AppWorkflowBean appWorkflowInstance) throws Exception{
			TaskBuilderForm taskBuilderForm = new TaskBuilderForm();
			DelugeAppBean symTable = (DelugeAppBean) (formBean!=null && formBean.getAppBean()!=null?formBean.getAppBean():appWorkflowInstance.getAppBean());
			taskBuilderForm.setLinkName(removeQuotesAndEscapeChars(taskTree.getText()));
			taskBuilderForm.setName(removeQuotesAndEscapeChars(taskTree.getFirstChildWithType(110).getChild(0).getText()));
			taskBuilderForm.setTaskType(TaskType.fromStringValue(taskTree.getFirstChildWithType(582).getChild(0).getText()).getIntValue());
			CommonTree fieldsTree = null;
			switch (taskBuilderForm.getTaskType()) {
				case 1:
				case 2:
				case 3:
				case 4:
					{
						fieldsTree = (CommonTree) taskTree.getFirstChildWithType(507);
						String actionFields = "";
						// Fields are joined by commas in tree order, e.g. a, b, c gives "a,b,c",
						// and duplicates are kept. The first field missing from the form aborts
						// the build, and the error carries the list's line.
						for (int i = 0; i < fieldsTree.getChildCount(); i++) {
							String fieldLinkName = fieldsTree.getChild(i).getText();
							if (i == 0) {
								actionFields = fieldLinkName;
							} else {
								actionFields = actionFields + "," + fieldLinkName;
							}
							if (!formBean.hasFormComponent(fieldLinkName)) {
								throw new PopulateException("fieldNotExistInForm", new String[]{fieldLinkName,formBean.getFormLinkName()}, fieldsTree.getLine());
							}
						}
						taskBuilderForm.setActionFields(actionFields);
					}
					break;
				case 5:
					CommonTree successMsgTree = (CommonTree) taskTree.getFirstChildWithType(81);
					StringBuffer message = new StringBuffer();
					// validateAndGetTemplate appends into the buffer, and the result is unquoted
					// before storing.
					ValidateApplication.validateAndGetTemplate(formBean, (CommonTree) successMsgTree.getChild(0), message);
					taskBuilderForm.setSuccessMessage(removeQuotesAndEscapeChars(message.toString()));
					break;
				case 6:
					CommonTree urlTree = (CommonTree) taskTree.getFirstChildWithType(349);
					if (urlTree != null) {
						StringBuffer url = new StringBuffer();
						ValidateApplication.validateAndGetTemplate(formBean, (CommonTree) urlTree.getChild(0), url);
						taskBuilderForm.setRedirectWebsite(url.toString());
					}
					urlTree = (CommonTree) urlTree.getFirstChildWithType(53);
					if (urlTree != null) {
						for (Object eachPropObj : urlTree.getChildren()) {
							CommonTree eachPropTree = (CommonTree) eachPropObj;
							HashMap<String, Object> attributeEntity = AppSyntax.convertAttributeTree(eachPropTree);
							String label = attributeEntity.get("LABEL").toString();
							int contentType = (Integer) attributeEntity.get("CONTENTLEXERTYPE");
							Object value = attributeEntity.get("LABELCONTENT");
							if (label.equals(AppSyntax.APPWORKFLOW.OPEN_IN.getLabel())) {
								taskBuilderForm.setOpenIn(removeQuotesAndEscapeChars(value.toString()));
							} else if (label.equalsIgnoreCase("form") || label.equalsIgnoreCase("view")
									|| label.equalsIgnoreCase("page")) {
								taskBuilderForm.setRedirectComponent(removeQuotesAndEscapeChars(value.toString()));
							}
						}
					}
					break;
				case 7:
					// The permission check runs before the email subtree is read, so a disallowed
					// account fails whatever the script contains. The error key depends on whether
					// the login user is the owner.
					if(!WorkflowUtil.isSendmailAllowed())
					{
						if(AppCreatorUtil.getLoginUserZuid().equals(AppCreatorUtil.getOwnerZuid()))
						{
							throw new PopulateException("sendmailtaskverificationerror");
						}
						else
						{
							throw new PopulateException("sendmailtaskverificationerrordev");
						}
					}
					CommonTree emailTree = (CommonTree) taskTree.getFirstChildWithType(207);
					StringBuffer cont = new StringBuffer();
					ValidateApplication.validateAndGetTemplate(formBean, (CommonTree) ((CommonTree) emailTree.getFirstChildWithType(41)).getChild(0), cont);
					String fromEmailID = cont.toString();
					// A "${...}" wrapper is stripped up to the last "}", e.g.
					// "${zoho.loginuserid}" becomes "zoho.loginuserid". In that case the value
					// must contain a closing brace for substring to succeed.
					if (fromEmailID.startsWith("${")) {
						fromEmailID = fromEmailID.substring(2, fromEmailID.lastIndexOf("}"));
					}
					// The two system user variables are matched case-insensitively and skip
					// address validation. Any other sender is checked against the form.
					if (!fromEmailID.equalsIgnoreCase("zoho.loginuserid") && !fromEmailID.equalsIgnoreCase("zoho.adminuserid")) {
						WorkflowUtil.validateFromEmailAddress((DelugeFormBean) formBean, fromEmailID, false, emailTree.getLine());
					}
					taskBuilderForm.setEmailFrom(fromEmailID);

					cont = new StringBuffer();
					ValidateApplication.validateEmailAddresses(formBean, (CommonTree) emailTree.getFirstChildWithType(42), cont);
						taskBuilderForm.setEmailTo(cont.toString());
					// CC, BCC and reply-to are optional and stored as empty strings when absent,
					// never null.
					if (emailTree.getFirstChildWithType(577) != null) {
						cont = new StringBuffer();
						ValidateApplication.validateEmailAddresses(formBean, (CommonTree) emailTree.getFirstChildWithType(577), cont);
						taskBuilderForm.setEmailCc(cont.toString());
					} else {
						taskBuilderForm.setEmailCc("");
					}
					if (emailTree.getFirstChildWithType(576) != null) {
						cont = new StringBuffer();
						ValidateApplication.validateEmailAddresses(formBean, (CommonTree) emailTree.getFirstChildWithType(576), cont);
						taskBuilderForm.setEmailBcc(cont.toString());
					} else {
						taskBuilderForm.setEmailBcc("");
					}
					if (emailTree.getFirstChildWithType(578) != null) {
						cont = new StringBuffer();
						ValidateApplication.validateEmailAddresses(formBean, (CommonTree) emailTree.getFirstChildWithType(578), cont);
						taskBuilderForm.setEmailReplyTo(cont.toString());
					} else {
						taskBuilderForm.setEmailReplyTo("");
					}

					cont = new StringBuffer();
					ValidateApplication.validateAndGetTemplate(formBean, (CommonTree) ((CommonTree) emailTree.getFirstChildWithType(580)).getFirstChildWithType(579)
							.getChild(0), cont);
					taskBuilderForm.setEmailSubject(replaceEscapeCharacters(cont.toString()));
					cont = new StringBuffer();
					ValidateApplication.validateAndGetTemplate(formBean, (CommonTree) ((CommonTree) emailTree.getFirstChildWithType(580)).getChild(1), cont);
					taskBuilderForm.setEmailMessage(replaceEscapeCharacters(cont.toString()));
					// The content type comes from the message node's third child and defaults to
					// "HTML". The language defaults to "English", and the record summary stays
					// unset when absent.
					if ((CommonTree) ((CommonTree) emailTree.getFirstChildWithType(580)).getChild(2) != null) {
						taskBuilderForm.setContentType(replaceEscapeCharacters(emailTree.getFirstChildWithType(580).getChild(2).getChild(0).getText()));
					} else {
						taskBuilderForm.setContentType("HTML");
					}
					if (emailTree.getFirstChildWithType(581) != null) {
						taskBuilderForm.setLanguage(replaceEscapeCharacters(emailTree.getFirstChildWithType(581).getChild(0).getText()));
					} else {
						taskBuilderForm.setLanguage("English");
					}
					if (emailTree.getFirstChildWithType(498) != null) {
						taskBuilderForm.setRecordSummary(replaceEscapeCharacters(emailTree.getFirstChildWithType(498).getChild(0).getText()));
					}

					break;
				case 8:
					CommonTree smsTree = (CommonTree) taskTree.getFirstChildWithType(58);
					StringBuffer to = new StringBuffer();
					ValidateApplication.validateAndGetTemplate(formBean, (CommonTree) smsTree.getFirstChildWithType(42).getChild(0), to);
					taskBuilderForm.setToNumber(to.toString());
					StringBuffer smsMsg = new StringBuffer();
					ValidateApplication.validateAndGetTemplate(formBean, (CommonTree) smsTree.getFirstChildWithType(88).getChild(0), smsMsg);
					taskBuilderForm.setSmsMessage(replaceEscapeCharacters(smsMsg.toString()));
					List childTrees = taskTree.getChildren();
					boolean isConnectionAlreadyInTree = false;
					for (Object tree : childTrees) {
						CommonTree smsPropertyTree = (CommonTree) tree;
						if (smsPropertyTree.getType() == 59) {
							if (isConnectionAlreadyInTree) {
								throw new ApplicationException("workflow.sendsms.morethanoneconnection", smsPropertyTree.getLine());
							}
							isConnectionAlreadyInTree = true;
						}
					}
					// A connection is mandatory for SMS, and its name is stored without quotes.
					if (smsTree.getFirstChildWithType(59) != null) {
						String connectionLinkName = removeQuotes(smsTree.getFirstChildWithType(59).getChild(0).getText());
						taskBuilderForm.setConnectionName(connectionLinkName);
					} else {
						throw new ApplicationException("workflow.sendsms.connectionmissing", smsTree.getLine());
					}
					break;
				case 9:
				case 10:
				case 11:
				case 12:
					{
						// This works like types 1 to 4, but each field must also have component
						// type 13 and report isSubForm. The type check comes first, so the
						// RelatedFormComponentBean cast only runs on type-13 components.
						CommonTree subformfieldsTree = (CommonTree) taskTree.getFirstChildWithType(507);
						String actionFields = "";
						for (int i = 0; i < subformfieldsTree.getChildCount(); i++) {
							String fieldLinkName = subformfieldsTree.getChild(i).getText();
							if (i == 0) {
								actionFields = fieldLinkName;
							} else {
								actionFields = actionFields + "," + fieldLinkName;
							}
							if (!formBean.hasFormComponent(fieldLinkName)) {
								throw new PopulateException("fieldNotExistInForm", new String[]{fieldLinkName,formBean.getFormLinkName()}, subformfieldsTree.getLine());
							}
							else if(formBean.getFormComponentBean(fieldLinkName).getComponentType().intValue() != 13){
								throw new PopulateException("fieldIsNotASubForm", new String[]{fieldLinkName,formBean.getFormLinkName()}, subformfieldsTree.getLine());
							}
							else if(!((RelatedFormComponentBean)formBean.getFormComponentBean(fieldLinkName)).isSubForm()){
								throw new PopulateException("fieldIsNotASubForm", new String[]{fieldLinkName,formBean.getFormLinkName()}, subformfieldsTree.getLine());
							}
						}
						taskBuilderForm.setActionFields(actionFields);
					}
					break;
				case 13:
					CommonTree connectTree = (CommonTree) taskTree.getFirstChildWithType(210);
					StringBuffer action = new StringBuffer();
					taskBuilderForm.setAction("feed");
					if (connectTree.hasAncestor(56)) {
						ValidateApplication.validateAndGetTemplate(formBean, (CommonTree) connectTree.getFirstChildWithType(56).getChild(0), action);
						taskBuilderForm.setAction(action.toString());
					}
					
					StringBuffer itemName = new StringBuffer();
					ValidateApplication.validateAndGetTemplate(formBean, (CommonTree) connectTree.getFirstChildWithType(211).getChild(0), itemName);
					taskBuilderForm.setItemName(itemName.toString());
					StringBuffer recordTitle = new StringBuffer();
					ValidateApplication.validateAndGetTemplate(formBean, (CommonTree) connectTree.getFirstChildWithType(212).getChild(0), recordTitle);
					taskBuilderForm.setRecordTitle(recordTitle.toString());
					StringBuffer recordDescription = new StringBuffer();
					ValidateApplication.validateAndGetTemplate(formBean, (CommonTree) connectTree.getFirstChildWithType(213).getChild(0), recordDescription);
					taskBuilderForm.setRecordDesc(recordDescription.toString());
					StringBuffer connectMessage = new StringBuffer();
					ValidateApplication.validateAndGetTemplate(formBean, (CommonTree) connectTree.getFirstChildWithType(580).getChild(0), connectMessage);
					taskBuilderForm.setConnectMessage(connectMessage.toString());
					StringBuffer recordSummary = new StringBuffer();
					ValidateApplication.validateAndGetTemplate(formBean, (CommonTree) connectTree.getFirstChildWithType(177).getChild(0), recordSummary);
					taskBuilderForm.setRecordSummary(recordSummary.toString());
					break;
				case 14:
					CommonTree setvaluetree = (CommonTree) taskTree.getFirstChildWithType(358);
					setvaluetree = (CommonTree) setvaluetree.getChild(0);
					String actionFields1 = "";
					String[] fieldValuesArray = new String[setvaluetree.getChildCount()];
					// component types whose value may be set
					List<Integer> allowedFields = new ArrayList<Integer>(Arrays.asList(1, 2, 3, 4, 5,
							6, 7, 10, 14, 22, 24));
					for (int i = 0; i < setvaluetree.getChildCount(); i++) {
						CommonTree onekeypairvalue = (CommonTree) setvaluetree.getChild(i);
						String fieldLinkName = onekeypairvalue.getChild(0).getText();
						if (i == 0) {
							actionFields1 = fieldLinkName;
						} else {
							actionFields1 = actionFields1 + "," + fieldLinkName;
						}
						// Composite sub-components pass the existence check and skip the
						// allowedFields check. Only direct form components are limited to the
						// allowed component types.
						if (!formBean.hasFormComponent(fieldLinkName) && !formBean.getCompositeSubComponentsMap().containsKey(fieldLinkName)) {
							throw new PopulateException("fieldNotExistInForm", new String[]{fieldLinkName,formBean.getFormLinkName()}, setvaluetree.getLine());
						}
						else if(!formBean.getCompositeSubComponentsMap().containsKey(fieldLinkName) && !allowedFields.contains(formBean.getFormComponentBean(fieldLinkName).getComponentType())){
							throw new PopulateException("setValueNotApplicable",new String[]{fieldLinkName},setvaluetree.getLine());
						}
						// Each value has its double quotes trimmed and then Java escapes decoded,
						// so a literal backslash-n in the script becomes a real newline. Entries
						// are "link=value" in the same order as actionFields1, e.g. x and y give
						// "x=1" and "y=2" beside "x,y".
						String oneFieldValue = StringEscapeUtils.unescapeJava(trimDoubleQuotes(onekeypairvalue.getChild(1).getText()));
						fieldValuesArray[i] = fieldLinkName + "=" + oneFieldValue;
					}
					taskBuilderForm.setActionFields(actionFields1);
					taskBuilderForm.setFieldValues(fieldValuesArray);
					break;
				case 15:
					CommonTree pushNotifyTree = (CommonTree) taskTree.getFirstChildWithType(217);
					StringBuffer senderType = new StringBuffer();
					ValidateApplication.validateAndGetTemplate(formBean, (CommonTree) pushNotifyTree.getFirstChildWithType(218).getChild(0), senderType);
					taskBuilderForm.setSenderType(senderType.toString());
					StringBuffer sendTo = new StringBuffer();
					ValidateApplication.validateAndGetTemplate(formBean, (CommonTree) pushNotifyTree.getFirstChildWithType(42).getChild(0), sendTo);
					taskBuilderForm.setSendTo(sendTo.toString());
					StringBuffer title = new StringBuffer();
					ValidateApplication.validateAndGetTemplate(formBean, (CommonTree) pushNotifyTree.getFirstChildWithType(219).getChild(0), title);
					taskBuilderForm.setTitle(replaceEscapeCharacters(title.toString()));
					StringBuffer pushMessage = new StringBuffer();
					ValidateApplication.validateAndGetTemplate(formBean, (CommonTree) pushNotifyTree.getFirstChildWithType(580).getChild(0), pushMessage);
					taskBuilderForm.setPushMessage(replaceEscapeCharacters(pushMessage.toString()));
					StringBuffer viewToShow = new StringBuffer();
					ValidateApplication.validateAndGetTemplate(formBean, (CommonTree) pushNotifyTree.getFirstChildWithType(54).getChild(0), viewToShow);
					taskBuilderForm.setView(viewToShow.toString());

					break;
				case 16:
					// taskTree now points at the property child. Nothing after the switch reads
					// it.
					taskTree = (CommonTree) taskTree.getFirstChildWithType(53);
					if (taskTree != null && taskTree.getChildren() != null) {
						for (Object integAttrTreeObj : taskTree.getChildren()) {
							CommonTree integAttrTree = (CommonTree) integAttrTreeObj;
							HashMap<String, Object> attributeEntity = AppSyntax.convertAttributeTree(integAttrTree);
							String label = attributeEntity.get("LABEL").toString();
							CommonTree treeValue = (CommonTree)attributeEntity.get("LABELCONTENT");
							int contentType = (Integer) attributeEntity.get("CONTENTLEXERTYPE");
							Object value = treeValue.getText();
							// A type-12 value with children becomes a JSONObject that maps the
							// unquoted integration field name to a form field link name. A
							// repeated integration name overwrites the earlier entry, and every
							// mapped form field must exist. Any other value is passed as the node
							// text.
							if(contentType == 12 && treeValue.getChildren()!=null && treeValue.getChildren().size()>0){
								JSONObject fieldMeta = new JSONObject();
								for(Object eachKeyPair:treeValue.getChildren()){
									CommonTree eachKeyPairTree = (CommonTree) eachKeyPair;
									String integFieldLinkName = eachKeyPairTree.getChild(0).getText();
									String fieldLinkName = eachKeyPairTree.getChild(1).getText();
								   if(!formBean.hasFormComponent(fieldLinkName) && !formBean.getCompositeSubComponentsMap().containsKey(fieldLinkName)) {
									 throw new PopulateException("fieldNotExistInForm", new String[]{fieldLinkName,formBean.getFormLinkName()}, treeValue.getLine());
								 }
									integFieldLinkName = removeQuotes(integFieldLinkName);
									fieldMeta.put(integFieldLinkName, fieldLinkName);
								}
								value = fieldMeta;
							}

							// Labels that INTEG_PROPERTIES does not recognise are ignored. A
							// recognised label calls the setter named by the enum through
							// reflection, so value must match getDataType() or invoke throws.
							AppSyntax.INTEG_PROPERTIES integProp = AppSyntax.INTEG_PROPERTIES.getField(label);
							if (integProp != null) {
								Method method = taskBuilderForm.getClass().getMethod(integProp.getMethodName(), integProp.getDataType());
								method.setAccessible(true);
								Object[] param = { value };
								method.invoke(taskBuilderForm, param);
							}
						}
					}
					break;
				case 17:
					Integer wfType = 1;
					for (Object customProcessAttrTreeObj : taskTree.getChildren()) {
						CommonTree customProcessChildTree = (CommonTree) customProcessAttrTreeObj;
						if (customProcessChildTree.getType() == 53) {
							for (Object eachpropObj : customProcessChildTree.getChildren()) {
								CommonTree eachPropTree = (CommonTree) eachpropObj;
								if (eachPropTree.getType() == 88) {
									// Reusing customProcessChildTree here does not disturb the
									// enclosing loop, because its children list was fetched before
									// the loop started. The child of type 4 under the message
									// property is kept as the workflow tree.
									customProcessChildTree = (CommonTree) eachPropTree.getFirstChildWithType(4);
									taskBuilderForm.setWfTree(customProcessChildTree);
								} else if (eachPropTree.getType() == 49) {
									HashMap<String, Object> attributeEntity = AppSyntax.convertAttributeTree(eachPropTree);
									String label = attributeEntity.get("LABEL").toString();
									int lineNum = (Integer) attributeEntity.get("LINE_NUM");
									CommonTree value = (CommonTree) attributeEntity.get("LABELCONTENT");
									if (label.equals(AppSyntax.APPWORKFLOW.WORKFLOWTYPE.getLabel())) {
										// The workflow type text is resolved against the execution
										// context. An unknown value raises invalidWFType with the
										// task link name and line.
										wfType = DelugeUtil.CustomProcessWorkflowType.getWorkflowType(removeQuotes(value.toString()),appWorkflowInstance.getExecutionContext());
										if (wfType == null) {
											throw new ApplicationException("invalidWFType", taskBuilderForm.getLinkName(), lineNum);
										}
										taskBuilderForm.setScriptType(wfType);
									} else if (label.equals(AppSyntax.APPWORKFLOW.FIELD.getLabel())) {
										String fieldLinkName = value.toString();
										String subFormCompLinkname = null;
										if(value.getType() == 188){
											CommonTree subFormTree = (CommonTree) value.getChild(0);
											fieldLinkName = subFormTree.getText();
											subFormCompLinkname = subFormTree.getChild(0).getText();
										}
										if (!formBean.hasFormComponent(fieldLinkName) && !formBean.getCompositeSubComponentsMap().containsKey(fieldLinkName)) {
											throw new ApplicationException("fieldNotExistInForm", new String[]{fieldLinkName.toString(),formBean.getFormLinkName()}, eachPropTree.getLine());
										}
										// A subform reference needs three checks in order: the
										// field is a subform, its referenced form has loaded its
										// component details, and the inner field exists there. The
										// script type then depends on the execution context: 1
										// gives 32, 2 gives 42, and anything else gives 21. This
										// replaces any script type set by an earlier workflow-type
										// attribute.
										if(subFormCompLinkname != null){
											//check if field is subform or not
											 DelugeFormComponentBean subformbean =  (DelugeFormComponentBean) formBean.getFormComponentBean(fieldLinkName);
											 if(!subformbean.isSubForm()){
												 throw new ApplicationException("fieldIsNotASubForm", new String[]{fieldLinkName,formBean.getFormLinkName()}, eachPropTree.getLine());
											 }
											 else
											 {
												 	// The referenced form's component details have to be
												 	// loaded before the hasFormComponent lookup below
												 	// can see them.
												 	subformbean.getRefNView().loadNViewCompDetails();
													if (!subformbean.getRefNView().hasFormComponent(subFormCompLinkname) && !subformbean.getRefNView().getCompositeSubComponentsMap().containsKey(subFormCompLinkname)) {
														throw new ApplicationException("fieldNotExistInSubForm", new String[]{subFormCompLinkname,fieldLinkName}, eachPropTree.getLine());
													}
												 taskBuilderForm.setSubFormCompLinkName(subFormCompLinkname);
												 switch (appWorkflowInstance.getExecutionContext())
												 {
													 case 1:
													 {
														 taskBuilderForm.setScriptType(32);
														 break;
													 }
													 case 2:
													 {
														 taskBuilderForm.setScriptType(42);
														 break;
													 }
													 case 4:
													 {
														 taskBuilderForm.setScriptType(21);
														 break;												 
													 }
													 default:
													 {
														 taskBuilderForm.setScriptType(21);
														 break;
													 }
												 }
											 }
										}
										// wfType follows whatever script type is now set, so the
										// attribute processed last decides it.
										wfType = taskBuilderForm.getScriptType();
										taskBuilderForm.setFormCompLinkName(fieldLinkName);
									} else if (label.equals(AppSyntax.APPWORKFLOW.FUNCTION.getLabel())) {
										// A function attribute only clears the function name to an
										// empty string.
										taskBuilderForm.setFnName("");
									}
								}
							}
						}
					}
					
					break;
				case 20:
					//insert records
				case 21:
					//update records
				case 22:
					//delete records
					CommonTree dataAccessTree = (CommonTree) taskTree.getFirstChildWithType(53);
					CommonTree formAttrTree = (CommonTree) dataAccessTree.getFirstChildWithType(49);
					// All data-access parsing is skipped when there is no type-49 attribute. The
					// form link name is set only when that attribute's label is FORM_LINK_NAME.
					if (formAttrTree != null) {
						HashMap<String, Object> formAttributeEntity = AppSyntax.convertAttributeTree(formAttrTree);
						String label = formAttributeEntity.get("LABEL").toString();
						if (label.equals(AppSyntax.APPWORKFLOW.FORM_LINK_NAME.getLabel())) {
							taskBuilderForm.setFormLinkName(formAttributeEntity.get("LABELCONTENT").toString());
						}

						CommonTree fieldAttrTree = (CommonTree) dataAccessTree.getFirstChildWithType(15);
						// Update and delete need a criteria node, and insert does not. A missing
						// first child of the type-8 node raises invalidCriteria.
						if(taskBuilderForm.getTaskType().intValue() != 20){
							CommonTree criteriaTree = (CommonTree) dataAccessTree.getFirstChildWithType(8).getChild(0);
							if (criteriaTree == null) {
								throw new PopulateException("invalidCriteria", dataAccessTree.getLine());
							}
							taskBuilderForm.setCriteriaTree(criteriaTree);
						}
						// Insert and update collect parallel field and value arrays, where index i
						// of one matches index i of the other. Only type-49 children are read, and
						// values are unquoted while field names stay as written.
						if(taskBuilderForm.getTaskType().intValue() != 22){
							List<String> fields = new ArrayList<String>();
							List<String> values = new ArrayList<String>();
							for (int i = 0; i < fieldAttrTree.getChildCount(); i++) {
								CommonTree eachFieldTree = (CommonTree) fieldAttrTree.getChild(i);
								if (eachFieldTree.getType() == 49) {
									String fieldName = eachFieldTree.getFirstChildWithType(220).getChild(0).getText();
									String fieldValue = removeQuotesAndEscapeChars(eachFieldTree.getFirstChildWithType(221).getChild(0).getText());
									fields.add(fieldName);
									values.add(fieldValue);
								}
							}
							taskBuilderForm.setSetField(fields.toArray(new String[fields.size()]));
							taskBuilderForm.setSetValue(values.toArray(new String[values.size()]));
						}
					}
					break;
				default:
					break;
			}
			return taskBuilderForm;
		}


}
