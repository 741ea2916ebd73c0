package com.zoho.creator.deluge.validate;

import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.SendMailUtil;
import com.zoho.creator.bean.workflow.AppWorkflowBean;
import com.zoho.creator.deluge.exception.ApplicationException;
import com.zoho.creator.deluge.util.DelugeUtil;
import com.zoho.creator.edit.application.deluge.DelugeAppBean;
import com.zoho.creator.edit.form.bean.FormBean;
import com.zoho.creator.edit.form.bean.RelatedFormComponentBean;
import com.zoho.creator.edit.form.deluge.DelugeFormBean;
import com.zoho.creator.metaobject.zcaccount.ZCAccountUsers;
import com.zoho.creator.service.util.PlatformUtil;
import com.zoho.creator.taskbuilder.TaskBuilderForm;
import com.zoho.workengine.parser.exception.PopulateException;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;
import org.antlr.runtime.tree.CommonTree;
import org.apache.commons.lang.StringEscapeUtils;

/**
 * Static checks that turn a parsed workflow task tree into task-bean fields, throwing
 * PopulateException or ApplicationException with the source line when a name or setting is not
 * allowed.
 */
public class ValidateTree {

	private static Logger logger = Logger.getLogger(ValidateTree.class.getName());

	/**
	 * Validates a workflow task tree and fills the task bean according to the task type.
	 */
	public static void validateStatmentTask(CommonTree taskTree,TaskBuilderForm appWfTaskBean, DelugeFormBean formBean, AppWorkflowBean appWfbean) throws Exception {
		AppWorkflowTaskType taskEnum =null;
		int taskType = 0;
		String taskTypeStr = taskTree.getText();
		// The task type comes from one of three tree shapes. Other node types name the task by
		// their own text, type 32 wraps a call, and type 23 wraps the real task node one level
		// down.
		if (taskTree.getType() != 23 && taskTree.getType() != 32) {
			taskEnum = AppWorkflowTaskType.fromStringValue(taskTypeStr);
			taskType = taskEnum.getIntValue();
		} else if (taskTree.getType() == 32) {
			CommonTree tempTaskTree = (CommonTree) taskTree.getChild(0);
			taskEnum = AppWorkflowTaskType.fromStringValue(tempTaskTree.getText());
			
			// A call resolving to URL redirection is unwrapped so case 6 reads the call node
			// itself rather than the wrapper.
			if(taskEnum != null && AppWorkflowTaskType.URL_REDIRECTION.getIntValue() == taskEnum.getIntValue()) {
				taskType = AppWorkflowTaskType.URL_REDIRECTION.getIntValue();
				taskTree = (CommonTree) taskTree.getChild(0);
			} else {
				CommonTree appNameTree = (CommonTree) tempTaskTree.getFirstChildWithType(31);
				if(appNameTree != null) {
					CommonTree nameSpaceTree = (CommonTree) appNameTree.getFirstChildWithType(37);
					if(nameSpaceTree != null) {
						// Only the fully qualified name app.namespace.function is matched, and
						// both the type 31 and type 37 parts must be present for it to be built.
						String completeFunctionName = appNameTree.getChild(0).getText() + "." + nameSpaceTree.getChild(0).getText() + "." +  tempTaskTree.getText();
						if(completeFunctionName.equals("zoho.crm.createRecord") 
								|| completeFunctionName.equals("zoho.recruit.addRecord")
								|| completeFunctionName.equals("intuit.quickbooks.create")
								|| completeFunctionName.equals("salesforce.sales.create")) {
							taskType = AppWorkflowTaskType.INTEGRATION.getIntValue();
							appWfTaskBean.setServiceUrl(completeFunctionName);
							// taskTree is replaced by the call node so case 16 receives the
							// integration call, not its wrapper.
							taskTree = tempTaskTree;
						}
					}
				}
				// A call that matches none of the four integration names falls back to a custom
				// process.
				if (taskType == 0) {
					taskType = AppWorkflowTaskType.CUSTOM_PROCESS.getIntValue();
				}
			}
		} else {
			taskTree = (CommonTree) taskTree.getChild(0);
			taskTypeStr = taskTree.getText();
			if(taskTree.getType() == 24) {
				// For type 24 the name is built from the first two children, lowercased, so
				// children "A" and "B" look up "ab".
				taskTypeStr = (taskTree.getChild(0).getText()+taskTree.getChild(1).getText()).toLowerCase();
			}
			taskEnum = AppWorkflowTaskType.fromStringValue(taskTypeStr);
			taskType = taskEnum.getIntValue();
		}
		// The type is stored before validation, so it is already set on the bean if a case below
		// throws. A type of 0 reaches the default branch and sets nothing else.
		appWfTaskBean.setTaskType(taskType);
		switch(taskType) {
			case 1:
			case 2:
			case 3:
			case 4: {
				CommonTree fieldsTree = taskTree;
				String actionFields = "";
				for (int i = 0; i < fieldsTree.getChildCount(); i++) {
					String fieldLinkName = fieldsTree.getChild(i).getText();
					// Field names are joined in tree order, so children a, b, c give "a,b,c". Each
					// one must exist in the form, and the first missing one throws.
					actionFields = i == 0 ? fieldLinkName : (actionFields + "," + fieldLinkName);
					if (!formBean.hasFormComponent(fieldLinkName)) {
						throw new PopulateException("fieldNotExistInForm", new String[] { fieldLinkName, formBean.getFormLinkName() }, fieldsTree.getLine());
					}
				}
				appWfTaskBean.setActionFields(actionFields);
				break;
			}
			case 5: {//success message
				CommonTree successMsgTree = taskTree;
				StringBuffer message = new StringBuffer();
				ValidateApplication.validateAndGetTemplate(formBean,(CommonTree) successMsgTree.getChild(0), message);
				appWfTaskBean.setSuccessMessage(removeQuotesAndEscapeChars(message.toString()));
				break;
			}
			case 6: {
				CommonTree urlTree = (CommonTree)taskTree.getFirstChildWithType(33);
				StringBuffer url = new StringBuffer();
				ValidateApplication.validateAndGetTemplate(formBean,(CommonTree) urlTree.getChild(0), url);
				String comp = url.toString();
				// Prefixes choose the redirect kind, and everything after the colon is the target.
				// "#Report:sales" gives type "view" with component "sales". Anything without a
				// prefix is kept whole as a website.
				if(comp.startsWith("#Form")) {
					comp = comp.substring("#Form:".length());
					appWfTaskBean.setRedirectType("form");
					appWfTaskBean.setRedirectComponent(removeQuotesAndEscapeChars(comp));
				} else if(comp.startsWith("#Report")) {
					comp = comp.substring("#Report:".length());
					appWfTaskBean.setRedirectType("view");
					appWfTaskBean.setRedirectComponent(removeQuotesAndEscapeChars(comp));
				} else if(comp.startsWith("#Page")) {
					comp = comp.substring("#Page:".length());
					appWfTaskBean.setRedirectType("html");
					appWfTaskBean.setRedirectComponent(removeQuotesAndEscapeChars(comp));
				} else {
					appWfTaskBean.setRedirectType("url");
					appWfTaskBean.setRedirectWebsite(comp);
				}
				String openInTypeStr = removeQuotesAndEscapeChars(urlTree.getChild(1).getText());
				appWfTaskBean.setOpenIn(openInTypeStr);
				int openInType = getTargetType(openInTypeStr);
				// The stored open-in value ends up as the number from getTargetType, in string
				// form, replacing the text set just above.
				appWfTaskBean.setOpenIn(openInType+"");
				break;
			}
			case 7: {
				CommonTree emailTree = taskTree;
				StringBuffer cont = new StringBuffer();
				ValidateApplication.validateAndGetTemplate(formBean,(CommonTree) emailTree.getFirstChildWithType(42).getChild(0), cont);
				String fromEmailID = cont.toString();
				// A placeholder is unwrapped, so "${zoho.loginuserid}" becomes "zoho.loginuserid"
				// before the comparisons below.
				if(fromEmailID.startsWith("${")) {
					fromEmailID = fromEmailID.substring(2,fromEmailID.lastIndexOf("}"));
				}
				
				// The two system placeholders and DC migration imports skip sender validation
				// entirely.
				if(!fromEmailID.equalsIgnoreCase("zoho.loginuserid") && !fromEmailID.equalsIgnoreCase("zoho.adminuserid") && !((DelugeAppBean)appWfbean.getAppBean()).isDCMigration()) {
					// The login user's and the super admin's addresses are validated on every
					// account. Any other address is rejected outright on developer zone or
					// extension accounts, and validated elsewhere.
					if (fromEmailID.equalsIgnoreCase(AppCreatorUtil.getLoginUserEmail()) || fromEmailID.equalsIgnoreCase(ZCAccountUsers.getInstance().getSuperAdminEmail())) {
						SendMailUtil.validateFromEmailAddressDuringImport(formBean,fromEmailID,emailTree.getLine());
					} else if(PlatformUtil.isDevZoneOrExtensionAccount()) {
						logger.log(Level.SEVERE,"Error while importing app at line number {0}. Validation failed for sendmail action. Workflow ID: {1},Linkname :{2}",new Object[]{taskTree.getLine(),appWfTaskBean.getWorkflowId(),appWfbean.getWorkflowLinkName()});
						logger.log(Level.SEVERE,"Users are not allowed in devzone");
						if(appWfbean.getAppBean().isFromAppImportDs()) {
							throw new ApplicationException("zc.workflow.developerzone.importds.sendmailusersException", new String[]{appWfbean.getWorkflowLinkName()},taskTree.getLine());
						} else {
							throw new ApplicationException("zc.workflow.developerzone.sendmailusersException", new String[]{appWfbean.getWorkflowLinkName()},taskTree.getLine());
						}
					} else {
						SendMailUtil.validateFromEmailAddressDuringImport(formBean,fromEmailID,emailTree.getLine());
					}
				}
				appWfTaskBean.setEmailFrom(fromEmailID);

				cont = new StringBuffer();
				ValidateApplication.validateEmailAddresses(formBean,(CommonTree) emailTree.getFirstChildWithType(43), cont);
				appWfTaskBean.setEmailTo(cont.toString());

				// Absent cc, bcc and reply-to blocks are stored as empty strings rather than left
				// unset.
				if (emailTree.getFirstChildWithType(629) != null) {
					cont = new StringBuffer();
					ValidateApplication.validateEmailAddresses(formBean,(CommonTree) emailTree.getFirstChildWithType(629),cont);
					appWfTaskBean.setEmailCc(cont.toString());
				} else {
					appWfTaskBean.setEmailCc("");
				}
				if (emailTree.getFirstChildWithType(628) != null) {
					cont = new StringBuffer();
					ValidateApplication.validateEmailAddresses(formBean,(CommonTree) emailTree.getFirstChildWithType(628),cont);
					appWfTaskBean.setEmailBcc(cont.toString());
				} else {
					appWfTaskBean.setEmailBcc("");
				}
				if (emailTree.getFirstChildWithType(630) != null) {
					cont = new StringBuffer();
					ValidateApplication.validateEmailAddresses(formBean,(CommonTree) emailTree.getFirstChildWithType(630),cont);
					appWfTaskBean.setEmailReplyTo(cont.toString());
				} else {
					appWfTaskBean.setEmailReplyTo("");
				}
				cont = new StringBuffer();
				// The subject sits under child 631 of the message block 632, while the body is
				// child 1 of that same block.
				ValidateApplication.validateAndGetTemplate(formBean,(CommonTree) ((CommonTree) emailTree.getFirstChildWithType(632))	.getFirstChildWithType(631).getChild(0), cont);
				appWfTaskBean.setEmailSubject(replaceEscapeCharacters(cont.toString()));

				cont = new StringBuffer();
				ValidateApplication.validateAndGetTemplate(formBean,(CommonTree)((CommonTree) emailTree.getFirstChildWithType(632)).getChild(1), cont);
				appWfTaskBean.setEmailMessage(replaceEscapeCharacters(cont.toString()));
				if((CommonTree)((CommonTree) emailTree.getFirstChildWithType(632)).getChild(2) != null) {
					CommonTree contentTypeTree =(CommonTree)((CommonTree) emailTree.getFirstChildWithType(632)).getFirstChildWithType(34);
					String contentType = contentTypeTree.getChild(0).getText();
					if(contentTypeTree.getChild(1) != null) {
						contentType = contentType + " " +contentTypeTree.getChild(1);
					}
					appWfTaskBean.setContentType(replaceEscapeCharacters(contentType));
				} else {
					// Without a third child in the message block, the content type defaults to
					// "HTML". Language below likewise defaults to "English".
					appWfTaskBean.setContentType("HTML");
				}
				if(emailTree.getFirstChildWithType(633) != null) {
					appWfTaskBean.setLanguage(replaceEscapeCharacters(emailTree.getFirstChildWithType(633).getChild(0).getText()));
				} else {
					appWfTaskBean.setLanguage("English");
				}
				
				CommonTree attachmentTree = (CommonTree)emailTree.getFirstChildWithType(696);
				if(attachmentTree != null) {
					// How attachments are read depends on the workflow type. Type 4 takes one
					// report, from 697 or else 650. Type 3 walks every child, and any other type
					// takes a record template.
					if(appWfbean.getType().intValue() == 4) {
						CommonTree viewTree = (CommonTree)attachmentTree.getFirstChildWithType(697);
						if(viewTree == null) {
							viewTree = (CommonTree)attachmentTree.getFirstChildWithType(650);
						}
						if(viewTree != null) {
							String viewLinkName = removeQuotes(viewTree.getChild(0).getChild(0).getText());
							appWfTaskBean.setReportAttachment(viewLinkName);
							if(viewTree.getChild(1) != null) {
								String type = viewTree.getChild(1).getText();
								appWfTaskBean.setFileType(type);
							}
						}
					} else if(appWfbean.getType().intValue() == 3) {
						List<String> fileAttachmentList = new ArrayList<String>();
						for(int index=0;index<attachmentTree.getChildCount();index++) {
							CommonTree childTree = (CommonTree) attachmentTree.getChild(index);
							if(childTree.getType() == 697 || childTree.getType() == 650) {
								if(childTree != null) {
									String viewLinkName = removeQuotes(childTree.getChild(0).getChild(0).getText());
									// With several report children, each one overwrites the last,
									// so only the final report and its file type remain.
									appWfTaskBean.setReportAttachment(viewLinkName);
									if(childTree.getChild(1) != null) {
										String type = childTree.getChild(1).getText();
										appWfTaskBean.setFileType(type);
									}
								}
							} else if(childTree.getType() == 700) {
								String fileUploadLinkName = childTree.getChild(0).getText();
								fileAttachmentList.add(fileUploadLinkName);
							}
						}
						// Upload field names are joined with commas. With none, the stored value
						// is an empty string.
						appWfTaskBean.setFileAttachments(String.join(",", fileAttachmentList));

					} else {
						CommonTree templateTree = (CommonTree)attachmentTree.getFirstChildWithType(178);
						if(templateTree != null) {
							String recordSummaryLinkName = removeQuotes(templateTree.getChild(0).getText());
							appWfTaskBean.setRecordSummary(recordSummaryLinkName);
							appWfTaskBean.setEmailTemplateStr(recordSummaryLinkName);
							if(templateTree.getChild(1) != null) {
								String type = "";
								// Any attachment type other than "pdf" is stored as inline.
								switch(templateTree.getChild(1).getText()) {
									case "inline":type = "as_Inline";break;
									case "pdf":type = "as_PDF";break;
									default:type = "as_Inline";break;
								}
								appWfTaskBean.setEmailTemplateType(type);
							}
						}
					}
				}
				break;
			}
			case 8: {
				if(PlatformUtil.isC5DevZoneOrExtensionAccount()) {
					logger.log(Level.SEVERE,"Error at line : "+taskTree.getLine()+".Send SMS task is restricted for developer zone.");
					if(appWfbean.getAppBean().isFromAppImportDs()) {
						throw new ApplicationException("zc.workflow.developerzone.importds.smsNotificationException",taskTree.getLine());
					} else {
						throw new ApplicationException("zc.workflow.developerzone.smsNotificationException",taskTree.getLine());
					}
				} else {
					CommonTree smsTree = taskTree;
					StringBuffer to = new StringBuffer();
					ValidateApplication.validateAndGetTemplate(formBean,(CommonTree) smsTree.getFirstChildWithType(43).getChild(0), to);
					appWfTaskBean.setToNumber(to.toString());
	
					StringBuffer smsMsg  = new StringBuffer();
					ValidateApplication.validateAndGetTemplate(formBean,(CommonTree) smsTree.getFirstChildWithType(632).getChild(0), smsMsg);
					appWfTaskBean.setSmsMessage(replaceEscapeCharacters(smsMsg.toString()));
					List childTrees = taskTree.getChildren();
					boolean isConnectionAlreadyInTree=false;
					// More than one connection child is rejected first. After that, a missing
					// connection is rejected, so exactly one is required.
					for(Object tree:childTrees) {
						CommonTree smsPropertyTree  = (CommonTree)tree;
						if(smsPropertyTree.getType()==60) {
							if(isConnectionAlreadyInTree) {
								throw new ApplicationException("workflow.sendsms.morethanoneconnection",smsPropertyTree.getLine());
							}
							isConnectionAlreadyInTree = true;
						}
					}
					if(smsTree.getFirstChildWithType(60) == null) {
						throw new ApplicationException("workflow.sendsms.connectionmissing",smsTree.getLine());
					}
					String connectionLinkName = removeQuotes(smsTree.getFirstChildWithType(60).getChild(0).getText());
					appWfTaskBean.setConnectionName(connectionLinkName);
				}
				break;
			}
			case 9:
			case 10:
			case 11:
			case 12: {
				CommonTree subformfieldsTree = (CommonTree)taskTree.getFirstChildWithType(16);
				String actionFields = "";
				for (int i = 0; i < subformfieldsTree.getChildCount(); i++) {
					String fieldLinkName = subformfieldsTree.getChild(i).getText();
					actionFields = i == 0 ? fieldLinkName : (actionFields + "," + fieldLinkName);
					// The list is stored on every pass, so if a later check throws, the bean keeps
					// the names up to and including the failing one.
					appWfTaskBean.setActionFields(actionFields);
					if (!formBean.hasFormComponent(fieldLinkName)) {
						throw new PopulateException("fieldNotExistInForm", new String[] { fieldLinkName, formBean.getFormLinkName() }, subformfieldsTree.getLine());
					} else {
						// A field must be component type 13 and also report isSubForm(). Failing
						// either check gives the same error.
						if (formBean.getFormComponentBean(fieldLinkName).getComponentType().intValue() != 13) {
							throw new PopulateException("fieldIsNotASubForm", new String[] { fieldLinkName, formBean.getFormLinkName() }, subformfieldsTree.getLine());
						} else if (!((RelatedFormComponentBean) formBean.getFormComponentBean(fieldLinkName)).isSubForm()) {
							throw new PopulateException("fieldIsNotASubForm", new String[] { fieldLinkName, formBean.getFormLinkName() }, subformfieldsTree.getLine());
						}
					}
				}
				break;
			}
			case 13: {
				CommonTree connectTree = taskTree;
				StringBuffer action = new StringBuffer();
				appWfTaskBean.setAction("feed");
				if(connectTree.hasAncestor(57)) {
					ValidateApplication.validateAndGetTemplate(formBean,(CommonTree) connectTree.getFirstChildWithType(57).getChild(0), action);
					appWfTaskBean.setAction(action.toString());
				}
				StringBuffer itemName = new StringBuffer();
				ValidateApplication.validateAndGetTemplate(formBean,(CommonTree) connectTree.getFirstChildWithType(213).getChild(0), itemName);
				appWfTaskBean.setItemName(itemName.toString());
				StringBuffer recordTitle = new StringBuffer();
				ValidateApplication.validateAndGetTemplate(formBean,(CommonTree) connectTree.getFirstChildWithType(214).getChild(0), recordTitle);
				appWfTaskBean.setRecordTitle(recordTitle.toString());
				StringBuffer recordDescription = new StringBuffer();
				ValidateApplication.validateAndGetTemplate(formBean,(CommonTree) connectTree.getFirstChildWithType(215).getChild(0), recordDescription);
				appWfTaskBean.setRecordDesc(recordDescription.toString());
				StringBuffer connectMessage = new StringBuffer();
				ValidateApplication.validateAndGetTemplate(formBean,(CommonTree) connectTree.getFirstChildWithType(632).getChild(0), connectMessage);
				appWfTaskBean.setConnectMessage(connectMessage.toString());
				StringBuffer recordSummary = new StringBuffer();
				ValidateApplication.validateAndGetTemplate(formBean,(CommonTree) connectTree.getFirstChildWithType(179).getChild(0), recordSummary);
				appWfTaskBean.setRecordSummary(recordSummary.toString());
				break;
			}
			case 14: {
				CommonTree setvaluetree = taskTree;
				String actionFields = "";
				// Slots for children that are not type 7 stay null, so the array length always
				// equals the child count.
				String[] fieldValuesArray = new String[setvaluetree.getChildCount()];
				for (int i = 0; i < setvaluetree.getChildCount(); i++) {
					CommonTree onekeypairvalue = (CommonTree)setvaluetree.getChild(i);
					if(onekeypairvalue.getType() == 7) {
						CommonTree fieldLinkNameTree = (CommonTree)onekeypairvalue.getChild(0);
						String fieldLinkName = getFieldLinkName((CommonTree)fieldLinkNameTree.getChild(0));
						if(fieldLinkName.contains(".")) {
							// A dotted name is split as parent.child, so "address.city" checks
							// group component "city" under "address". Only the first two segments
							// are used.
							String[] compNameArr = fieldLinkName.split("\\.");
							String parentField = compNameArr[0];
							String childField = compNameArr[1];
							if(!formBean.hasFormComponent(parentField) || !formBean.getFormComponentBean(parentField).hasGroupComponent(childField)) {
								throw new PopulateException("fieldNotExistInForm", new String[] { fieldLinkName, formBean.getFormLinkName() }, setvaluetree.getLine());
							}
						} else {
							// A plain name passes if it is a form component or a unique composite
							// subfield.
							if(!formBean.hasFormComponent(fieldLinkName) && !formBean.getUniqueCompositeSubFieldComponentsMap().containsKey(fieldLinkName)) {
								throw new PopulateException("fieldNotExistInForm", new String[] { fieldLinkName, formBean.getFormLinkName() }, setvaluetree.getLine());
							}
						}
						actionFields = i == 0 ? fieldLinkName : (actionFields + "," + fieldLinkName);
						// Quotes are trimmed before Java escapes are undone, so a quoted a\nb
						// becomes a, a newline, then b.
						String oneFieldValue = StringEscapeUtils.unescapeJava(trimDoubleQuotes(fieldLinkNameTree.getChild(1).getText()));
						fieldValuesArray[i] = fieldLinkName+"="+oneFieldValue;
					}
					
				}
				appWfTaskBean.setActionFields(actionFields);
				appWfTaskBean.setFieldValues(fieldValuesArray);
				break;
			}
			case 15: {
				CommonTree pushNotifyTree = taskTree;
				StringBuffer senderType = new StringBuffer();
				ValidateApplication.validateAndGetTemplate(formBean,(CommonTree) pushNotifyTree.getFirstChildWithType(479).getChild(0), senderType);
				// The "users" sender type, matched in any case, is refused on developer zone or
				// extension accounts.
				if(senderType.toString().equalsIgnoreCase("users") && PlatformUtil.isDevZoneOrExtensionAccount()) {
					logger.log(Level.SEVERE,"Import failed at validation of pushnotification action at line number {0}. Workflow ID : {1}, workflowlinkname : {2}",new Object[] {taskTree.getLine(), appWfTaskBean.getWorkflowId(),appWfbean.getWorkflowLinkName()});
					logger.log(Level.SEVERE,"users sender type is not allowed for devzone");
					if(appWfbean.getAppBean().isFromAppImportDs()) {
						throw new ApplicationException("zc.workflow.developerzone.importds.pushNotificationException", new String[]{appWfbean.getWorkflowLinkName()},taskTree.getLine());
					} else {
						throw new ApplicationException("zc.workflow.developerzone.pushNotificationException", new String[]{appWfbean.getWorkflowLinkName()},taskTree.getLine());
					}
				}
				appWfTaskBean.setSenderType(senderType.toString());
				StringBuffer sendTo = new StringBuffer();
				ValidateApplication.validateAndGetTemplate(formBean,(CommonTree) pushNotifyTree.getFirstChildWithType(43).getChild(0), sendTo);
				appWfTaskBean.setSendTo(sendTo.toString());
				StringBuffer title = new StringBuffer();
				ValidateApplication.validateAndGetTemplate(formBean,(CommonTree) pushNotifyTree.getFirstChildWithType(541).getChild(0), title);
				appWfTaskBean.setTitle(replaceEscapeCharacters(title.toString()));
				StringBuffer pushMessage = new StringBuffer();
				ValidateApplication.validateAndGetTemplate(formBean,(CommonTree) pushNotifyTree.getFirstChildWithType(632).getChild(0), pushMessage);
				appWfTaskBean.setPushMessage(replaceEscapeCharacters(pushMessage.toString()));
				StringBuffer viewToShow = new StringBuffer();
				ValidateApplication.validateAndGetTemplate(formBean,(CommonTree) pushNotifyTree.getFirstChildWithType(55).getChild(0), viewToShow);
				appWfTaskBean.setView(viewToShow.toString());
				break;
			}
			case 16: { //Integration tasks
				if(PlatformUtil.isC5DevZoneOrExtensionAccount()) {
					logger.log(Level.SEVERE,"Error at line : "+taskTree.getLine()+".Integration tasks are restricted for developer zone");
					if(appWfbean.getAppBean().isFromAppImportDs()) {
						throw new ApplicationException("zc.workflow.developerzone.importds.integrationsTaskException",taskTree.getLine());
					} else {
						throw new ApplicationException("zc.workflow.developerzone.integrationsTaskException",taskTree.getLine());
					}
				}
				validateIntegrationTask(appWfTaskBean, taskTree, (DelugeAppBean) formBean.getAppBean());
				break;
			}
			case 17: { 
				if(taskTree.getType() == 32) { //Function
					// Function actions are accepted only when the workflow type is 5.
					if(appWfbean.getType().intValue() != 5) {
						throw new ApplicationException("function action only supported in button workflow");
					}
					CommonTree functionNode = (CommonTree) taskTree.getChild(0);
					if(functionNode != null) {
						String functionName = functionNode.getText();
						String nameSpace = null;
						String appLinkName = null;
						CommonTree appNameTree = (CommonTree)functionNode.getFirstChildWithType(31);
						CommonTree nameSpaceTree = appNameTree != null ? (CommonTree)appNameTree.getFirstChildWithType(37) : null;
						// An app part alone is read as the namespace unless it is "thisapp". A
						// namespace alone sets only the namespace. When both are present, both are
						// kept.
						if(appNameTree != null && appNameTree.getChildCount()>0 && nameSpaceTree == null) {
							String firstKey = appNameTree.getChild(0).getText();
							if(!firstKey.equals("thisapp")) {
								nameSpace = firstKey;
							} 
						} else if(nameSpaceTree != null && appNameTree == null) {
							nameSpace = nameSpaceTree.getChild(0).getText();
						} else if(appNameTree != null && nameSpaceTree != null) {
							nameSpace = nameSpaceTree.getChild(0).getText();
							appLinkName = appNameTree.getChild(0).getText();
						}
						// "thisapp" is stored as a null app link name.
						if("thisapp".equals(appLinkName)) {
							appLinkName = null;
						}
						appWfTaskBean.setNamespace(nameSpace);
						appWfTaskBean.setFnAppLinkName(appLinkName);
						appWfTaskBean.setFnName(functionName);
						
						CommonTree argumentsTree = (CommonTree)functionNode.getFirstChildWithType(33);
						if(argumentsTree != null && argumentsTree.getChildCount()>0) {
							String[] compArray = new String[argumentsTree.getChildCount()];
							for(int argInd=0;argInd<argumentsTree.getChildCount();argInd++) {
								CommonTree argTree = (CommonTree) argumentsTree.getChild(argInd);
								compArray[argInd] = getFieldLinkName(argTree);
							}
							appWfTaskBean.setArgumentList(compArray);
						} else {
							// With no arguments an empty array is stored, never null.
							appWfTaskBean.setArgumentList(new String[0]);
						}
						
						appWfTaskBean.setScriptType(DelugeUtil.CustomProcessWorkflowType.CUSTOM_ACTION_FUNCTION.workflowType);
					}
				}
				break;
			}
			case 20:
			case 21: {
				String formName = taskTree.getChild(0).getText();
				appWfTaskBean.setFormLinkName(formName);
				List<String> fields = new ArrayList<>();
				List<String> values = new ArrayList<>();
				CommonTree fieldsTree = (CommonTree) taskTree.getFirstChildWithType(16);
				FormBean taskFormBean = ((DelugeAppBean) appWfbean.getAppBean()).getFormBean(formName);
				// A missing field block makes this loop run zero times, leaving both arrays empty.
				for(int index=0;fieldsTree!= null && index<fieldsTree.getChildCount();index++) {
					CommonTree eachFieldTree = (CommonTree) fieldsTree.getChild(index);
					if(eachFieldTree.getType() == 17) {
						String fieldLinkName = eachFieldTree.getChild(0).getText();
						// A nested name becomes "group.child" when the outer field is a group
						// field. Otherwise the inner name alone is used.
						if(eachFieldTree.getChild(0).getChildCount()>0) {
							if(taskFormBean.hasFormComponent(fieldLinkName) && taskFormBean.getFormComponentBean(fieldLinkName).isGroupField()) {
								fieldLinkName = fieldLinkName+"."+eachFieldTree.getChild(0).getChild(0).getText();
							} else {
								fieldLinkName = eachFieldTree.getChild(0).getChild(0).getText();
							}
						}
						String fieldValue = removeQuotesAndEscapeChars(eachFieldTree.getChild(1).getText());
						fields.add(fieldLinkName);
						values.add(fieldValue);
					}
				}
				CommonTree criteriaTree  = (CommonTree) taskTree.getFirstChildWithType(8);
				// The criteria is kept only for type 21, even when type 20 carries one.
				if(taskType == 21 && criteriaTree != null) {
					appWfTaskBean.setCriteriaTree((CommonTree) criteriaTree.getChild(0));
				}
				appWfTaskBean.setSetField(fields.toArray(new String[fields.size()]));
				appWfTaskBean.setSetValue(values.toArray(new String[values.size()]));
				break;
			}
			case 22: {
				// Type 22 descends one level. Child 0 holds the form name, and child 1 wraps the
				// criteria.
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
