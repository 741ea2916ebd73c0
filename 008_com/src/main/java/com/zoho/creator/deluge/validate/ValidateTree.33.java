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
import com.zoho.creator.platform.util.PlatformUtil;
import com.zoho.creator.taskbuilder.TaskBuilderForm;
import com.zoho.workengine.parser.exception.PopulateException;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;
import org.antlr.runtime.tree.CommonTree;
import org.apache.commons.lang.StringEscapeUtils;

public class ValidateTree {

	private static Logger logger=Logger.getLogger(ValidateTree.class.getName());
	
	/**
	 * Validates a workflow statement's task tree and copies the results onto the task bean,
	 * branching on the task type.
	 */
	public static void validateStatmentTask(CommonTree taskTree, TaskBuilderForm appWfTaskBean,DelugeFormBean formBean,AppWorkflowBean appWfbean) throws Exception
	{
		AppWorkflowTaskType taskEnum = null;
		int taskType = 0;
		String taskTypeStr = taskTree.getText();
		// Token types 23 and 32 wrap the task in a child node. For every other type, the node text
		// itself is looked up as the task name.
		if (taskTree.getType() != 23 && taskTree.getType() != 32)
		{
			taskEnum = AppWorkflowTaskType.fromStringValue(taskTypeStr);
			taskType = taskEnum.getIntValue();
		}
		else if(taskTree.getType() == 32){
			// The first child names the call. For a URL redirection, the tree moves down to that
			// child so that case 6 reads the redirection node's own children.
			CommonTree tempTaskTree=(CommonTree)taskTree.getChild(0);
			taskEnum = AppWorkflowTaskType.fromStringValue(tempTaskTree.getText());
			if(taskEnum!=null && AppWorkflowTaskType.URL_REDIRECTION.getIntValue() ==taskEnum.getIntValue()){
				taskType = AppWorkflowTaskType.URL_REDIRECTION.getIntValue();
				taskTree=(CommonTree)taskTree.getChild(0);
			}
			else{
				CommonTree appNameVar = (CommonTree) tempTaskTree.getFirstChildWithType(31);
				// Fully qualified integration calls are treated as integration tasks
				if(appNameVar!=null)
				{
					CommonTree nameSpaceTree = (CommonTree) appNameVar.getFirstChildWithType(37);
					if(nameSpaceTree!=null)
					{						
						// This joins app, namespace and function into one dotted name, e.g. app
						// "zoho", namespace "crm", call "createRecord" gives
						// "zoho.crm.createRecord". Only the four names below become integration
						// tasks, with the tree moved to the call node.
						String completeFunctionName = appNameVar.getChild(0).getText() + "." + nameSpaceTree.getChild(0).getText() + "." + tempTaskTree.getText();
						if(completeFunctionName.equals("zoho.crm.createRecord") || completeFunctionName.equals("zoho.recruit.addRecord") || completeFunctionName.equals("intuit.quickbooks.create") || completeFunctionName.equals("salesforce.sales.create"))
						{
							taskType = AppWorkflowTaskType.INTEGRATION.getIntValue();
							appWfTaskBean.setServiceUrl(completeFunctionName);
							taskTree=tempTaskTree;
						}
					}
				}
				// Any call of token type 32 not matched above is kept as a custom process.
				if(taskType==0){
					taskType = AppWorkflowTaskType.CUSTOM_PROCESS.getIntValue();
				}
			}
		}
		else{
			taskTree = (CommonTree) taskTree.getChild(0);
			taskTypeStr = taskTree.getText();
			if (taskTree.getType() == 24) {
				// The name is built from the two children and lower-cased, e.g. "Foo" and "Bar"
				// give "foobar".
				taskTypeStr = (taskTree.getChild(0).getText() + taskTree.getChild(1).getText()).toLowerCase();
			}
			taskEnum = AppWorkflowTaskType.fromStringValue(taskTypeStr);
			taskType = taskEnum.getIntValue();
		}
		// The type is stored before the switch, so task types with no case below still keep it.
		appWfTaskBean.setTaskType(taskType);
		switch (taskType) {
			case 5: {
				CommonTree successMsgTree = taskTree;
				StringBuffer message = new StringBuffer();
				ValidateApplication.validateAndGetTemplate(formBean, (CommonTree) successMsgTree.getChild(0), message);
				appWfTaskBean.setSuccessMessage(removeQuotesAndEscapeChars(message.toString()));
				break;
			}
			case 6: {
				CommonTree urlTree = (CommonTree) taskTree.getFirstChildWithType(33);
				StringBuffer url = new StringBuffer();
				ValidateApplication.validateAndGetTemplate(formBean, (CommonTree) urlTree.getChild(0), url);
				
				String comp = url.toString();
				
				if(comp.startsWith("#Form"))
				{
					// The prefix test omits the colon, but the cut removes it too, so
					// "#Form:Orders" becomes "Orders". The same holds for "#Report:" and "#Page:".
					comp = comp.substring("#Form:".length());
					appWfTaskBean.setRedirectType("form");
					appWfTaskBean.setRedirectComponent(removeQuotesAndEscapeChars(comp));
				}
				else if(comp.startsWith("#Report"))
				{
					comp = comp.substring("#Report:".length());
					appWfTaskBean.setRedirectType("view");
					appWfTaskBean.setRedirectComponent(removeQuotesAndEscapeChars(comp));
				}
				else if(comp.startsWith("#Page"))
				{
					comp = comp.substring("#Page:".length());
					appWfTaskBean.setRedirectType("html");
					appWfTaskBean.setRedirectComponent(removeQuotesAndEscapeChars(comp));
				}
				else
				{
					// Anything without one of the three prefixes is kept unchanged as an external
					// website.
					appWfTaskBean.setRedirectType("url");
					appWfTaskBean.setRedirectWebsite(comp);
				}				
				
				String openInTypeStr = removeQuotesAndEscapeChars(urlTree.getChild(1).getText());
				appWfTaskBean.setOpenIn(openInTypeStr);
				int openInType = getTargetType(openInTypeStr);
				// This overwrites the raw text set just above, so openIn ends up as the integer
				// from getTargetType in decimal text.
				appWfTaskBean.setOpenIn(""+openInType);
				break;
			}
			case 7: {
				CommonTree emailTree = taskTree;
				StringBuffer cont = new StringBuffer();
				ValidateApplication.validateAndGetTemplate(formBean, (CommonTree) ((CommonTree) emailTree.getFirstChildWithType(42)).getChild(0), cont);
				String fromEmailID = cont.toString();

				// "${zoho.loginuserid}" becomes "zoho.loginuserid". A value starting with "${"
				// must contain a closing brace, or substring throws.
				if (fromEmailID.startsWith("${")) {
					fromEmailID = fromEmailID.substring(2, fromEmailID.lastIndexOf("}"));
				}

				// The two built-in sender placeholders, and imports flagged as DC migration, skip
				// every sender check below.
				if(!fromEmailID.equalsIgnoreCase("zoho.loginuserid") && !fromEmailID.equalsIgnoreCase("zoho.adminuserid") && !((DelugeAppBean)appWfbean.getAppBean()).isDCMigration()) {
					// In dev zone or extension accounts, the sender must be the login user or the
					// super admin. The message key then depends on whether the import came through
					// isFromAppImportDs.
					if ((!fromEmailID.equalsIgnoreCase(AppCreatorUtil.getLoginUserEmail()) && !fromEmailID.equalsIgnoreCase(ZCAccountUsers.getInstance().getSuperAdminEmail())) && PlatformUtil.isDevZoneOrExtensionAccount()) {
						logger.log(Level.SEVERE, "Error while importing app at line number {0}. Validation failed for sendmail action. Workflow ID: {1},Linkname :{2}", new Object[]{taskTree.getLine(), appWfTaskBean.getWorkflowId(),appWfbean.getWorkflowLinkName()});
						logger.log(Level.SEVERE, "Users are not allowed in devzone");

						if (appWfbean.getAppBean().isFromAppImportDs()) {
							throw new ApplicationException("zc.workflow.developerzone.importds.sendmailusersException", new String[]{appWfbean.getWorkflowLinkName()}, taskTree.getLine());
						}
						else {
							throw new ApplicationException("zc.workflow.developerzone.sendmailusersException", new String[]{appWfbean.getWorkflowLinkName()}, taskTree.getLine());
						}
					}
					SendMailUtil.validateFromEmailAddressDuringImport(formBean, fromEmailID, emailTree.getLine());
				}
				appWfTaskBean.setEmailFrom(fromEmailID);
				
				cont = new StringBuffer();
				ValidateApplication.validateEmailAddresses(formBean, (CommonTree) emailTree.getFirstChildWithType(43), cont);
				appWfTaskBean.setEmailTo(cont.toString());
				// Cc, bcc and reply-to are optional and default to an empty string, never null.
				if(emailTree.getFirstChildWithType(595) != null){
					cont = new StringBuffer();
					ValidateApplication.validateEmailAddresses(formBean, (CommonTree) emailTree.getFirstChildWithType(595), cont);
					appWfTaskBean.setEmailCc(cont.toString());
				}
				else{
					appWfTaskBean.setEmailCc("");
				}
				
				if(emailTree.getFirstChildWithType(594) != null){
					cont = new StringBuffer();
					ValidateApplication.validateEmailAddresses(formBean, (CommonTree) emailTree.getFirstChildWithType(594), cont);
					appWfTaskBean.setEmailBcc(cont.toString());
				}
				else{
					appWfTaskBean.setEmailBcc("");
				}
				
				if(emailTree.getFirstChildWithType(596) != null){
					cont = new StringBuffer();
					ValidateApplication.validateEmailAddresses(formBean, (CommonTree) emailTree.getFirstChildWithType(596), cont);
					appWfTaskBean.setEmailReplyTo(cont.toString());
				}
				else{
					appWfTaskBean.setEmailReplyTo("");
				}
				
				cont = new StringBuffer();
				// The subject is read from the type-597 child of the type-598 node, but the
				// message is read by position as child 1.
				ValidateApplication.validateAndGetTemplate(formBean, (CommonTree) ((CommonTree) ((CommonTree) emailTree.getFirstChildWithType(598)).getFirstChildWithType(597)).getChild(0), cont);
				appWfTaskBean.setEmailSubject(replaceEscapeCharacters(cont.toString()));
				cont = new StringBuffer();				
				ValidateApplication.validateAndGetTemplate(formBean, (CommonTree) ((CommonTree) ((CommonTree) emailTree.getFirstChildWithType(598)).getChild(1)), cont);
				appWfTaskBean.setEmailMessage(replaceEscapeCharacters(cont.toString()));

				// A third child under the type-598 node means a content type was given. It is then
				// read from the type-34 child, not by position, and defaults to "HTML" otherwise.
				if((CommonTree) ((CommonTree) ((CommonTree) emailTree.getFirstChildWithType(598)).getChild(2)) != null){
					CommonTree contentTypeTree = (CommonTree) ((CommonTree) ((CommonTree) emailTree.getFirstChildWithType(598)).getFirstChildWithType(34));
					String contentType = contentTypeTree.getChild(0).getText();
					if(contentTypeTree.getChild(1) != null) {
						// This appends the second child node's string form after a space.
						contentType=contentType+" "+contentTypeTree.getChild(1);
					}
					appWfTaskBean.setContentType(replaceEscapeCharacters(contentType));
				}
				else{
					appWfTaskBean.setContentType("HTML");
				}
				
				if(emailTree.getFirstChildWithType(599) != null) {
					appWfTaskBean.setLanguage(replaceEscapeCharacters(emailTree.getFirstChildWithType(599).getChild(0).getText()));
				}
				else{
					// When no language node is present, the language defaults to "English".
					appWfTaskBean.setLanguage("English");
				}
				
				
				CommonTree attachmentTree = (CommonTree)emailTree.getFirstChildWithType(662);
				if(attachmentTree!=null){
					// Workflow type 4 takes a single report attachment, preferring a type-663 node
					// over a type-616 node.
					if (appWfbean.getType().intValue() == 4) {
						CommonTree viewTree = (CommonTree) attachmentTree.getFirstChildWithType(663);
						if(viewTree ==null){
							viewTree = (CommonTree) attachmentTree.getFirstChildWithType(616);
						}

						if(viewTree!=null){
							String viewLinkName= removeQuotes(viewTree.getChild(0).getChild(0).getText());
							appWfTaskBean.setReportAttachment(viewLinkName);
							if(viewTree.getChild(1) != null){
								String type = viewTree.getChild(1).getText();
								appWfTaskBean.setFileType(type);
							}
						}
					}
					else if (appWfbean.getType().intValue() == 3) {
						// Workflow type 3 walks every attachment. Each report node overwrites the
						// previous one, so the last wins. File-upload names are joined with
						// commas, e.g. "a" and "b" give "a,b", and no uploads give "".
						List<String> fileAttachmentList = new ArrayList<String>();
						for (int index =0; index < attachmentTree.getChildCount(); index++) {
							CommonTree childTree = (CommonTree) attachmentTree.getChild(index);
							if (childTree.getType() == 663 ||
								childTree.getType() == 616) {
									if(childTree!=null){
									String viewLinkName= removeQuotes(childTree.getChild(0).getChild(0).getText());
									appWfTaskBean.setReportAttachment(viewLinkName);
									if(childTree.getChild(1) != null){
										String type = childTree.getChild(1).getText();
										appWfTaskBean.setFileType(type);
									}
								}
							}
							else if (childTree.getType() == 666) {
								String fileUploadLinkName = (String) childTree.getChild(0).getText();
								fileAttachmentList.add(fileUploadLinkName);
							}
						}
						appWfTaskBean.setFileAttachments(String.join(",",fileAttachmentList));
					}
					else{
						// Other workflow types attach a record template. Only "pdf" maps to
						// "as_PDF"; any other kind maps to "as_Inline".
						CommonTree templateTree = (CommonTree) attachmentTree.getFirstChildWithType(178);
						if(templateTree!=null){
							String recordSummaryLinkName= removeQuotes(templateTree.getChild(0).getText());
							appWfTaskBean.setRecordSummary(recordSummaryLinkName);	
							appWfTaskBean.setEmailTemplateStr(recordSummaryLinkName);
							if(templateTree.getChild(1) != null){
								String type = "";
								switch (templateTree.getChild(1).getText()) {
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
			case 8: {
				// SMS is rejected in dev zone or extension accounts before any part of the tree is
				// read.
				if(PlatformUtil.isDevZoneOrExtensionAccount()){
					logger.log(Level.SEVERE, "Error at line : "+taskTree.getLine()+".Send SMS task is restricted for developer zone.");
					if(appWfbean.getAppBean().isFromAppImportDs()) {
						throw new ApplicationException("zc.workflow.developerzone.importds.smsNotificationException",taskTree.getLine());
					}
					else {
						throw new ApplicationException("zc.workflow.developerzone.smsNotificationException",taskTree.getLine());
					}
				}
				CommonTree smsTree = taskTree;
				StringBuffer to = new StringBuffer();
				ValidateApplication.validateAndGetTemplate(formBean, (CommonTree) smsTree.getFirstChildWithType(43).getChild(0), to);
				appWfTaskBean.setToNumber(to.toString());
				StringBuffer smsMsg = new StringBuffer();
				ValidateApplication.validateAndGetTemplate(formBean, (CommonTree) smsTree.getFirstChildWithType(598).getChild(0), smsMsg);
				appWfTaskBean.setSmsMessage(replaceEscapeCharacters(smsMsg.toString()));
				List childTrees = taskTree.getChildren();
				boolean isConnectionAlreadyInTree = false;
				// At most one type-60 connection child is allowed, and a second one throws. Having
				// none throws below, so exactly one is required.
				for(Object tree : childTrees ){
					CommonTree smsPropertyTree = (CommonTree) tree;
					if(smsPropertyTree.getType() == 60){
						if(isConnectionAlreadyInTree) {
							throw new ApplicationException("workflow.sendsms.morethanoneconnection",smsPropertyTree.getLine());
						}
						isConnectionAlreadyInTree = true;
					}
				}
				if(smsTree.getFirstChildWithType(60) != null){
					String connectionLinkName = removeQuotes(smsTree.getFirstChildWithType(60).getChild(0).getText());
					appWfTaskBean.setConnectionName(connectionLinkName);
				}
				else{
					throw new ApplicationException("workflow.sendsms.connectionmissing",smsTree.getLine());
				}
				break;
			}
			case 1:
			case 2:
			case 3:
			case 4: {
				CommonTree fieldsTree = taskTree;
				String actionFields = "";
				// Each child is a field link name, joined with commas, e.g. "a" and "b" give
				// "a,b". The first unknown field throws, and nothing is stored, because the list
				// is set only after the loop.
				for (int i = 0; i < fieldsTree.getChildCount(); i++) {
					String fieldLinkName = fieldsTree.getChild(i).getText();
					actionFields = i == 0 ? fieldLinkName : actionFields + "," + fieldLinkName;
					if(!formBean.hasFormComponent(fieldLinkName)){
						throw new PopulateException("fieldNotExistInForm",new String[] {fieldLinkName,formBean.getFormLinkName()},fieldsTree.getLine());
					}
				}
				appWfTaskBean.setActionFields(actionFields);
				break;
			}
			case 14: {
				CommonTree setvaluetree = taskTree;
				String actionFields = "";
	            // The array has one slot per child, so children that are not of type 7 leave a
	            // null in their slot.
	            String[] fieldValuesArray = new String[setvaluetree.getChildCount()];
	            
				for(int i = 0 ; i < setvaluetree.getChildCount(); i++) {
					 CommonTree onekeypairvalue = (CommonTree) setvaluetree.getChild(i);
					 if(onekeypairvalue.getType() == 7){
						 CommonTree fieldLinkNameTree = (CommonTree) onekeypairvalue.getChild(0);
						 String fieldLinkName = getFieldLinkName((CommonTree)fieldLinkNameTree.getChild(0));
						 	// A dotted name is checked as parent field and group sub-field, e.g.
						 	// "name.first". Only the first two segments are checked.
						 	if(fieldLinkName.contains(".")) {
						 		String[] compNameArr = fieldLinkName.split("\\.");
						 		String parentField = compNameArr[0];
						 		String childField = compNameArr[1];
						 		if(!formBean.hasFormComponent(parentField) || !formBean.getFormComponentBean(parentField).hasGroupComponent(childField)) {
						 			throw new PopulateException("fieldNotExistInForm",new String[] {fieldLinkName,formBean.getFormLinkName()},setvaluetree.getLine());
						 		}
						 	}
						 	else if(!formBean.hasFormComponent(fieldLinkName) && !formBean.getUniqueCompositeSubFieldComponentsMap().containsKey(fieldLinkName)){
						 		throw new PopulateException("fieldNotExistInForm",new String[] {fieldLinkName,formBean.getFormLinkName()},setvaluetree.getLine());
						 	}
							actionFields = i == 0 ? fieldLinkName : actionFields + "," + fieldLinkName;
							// The value is stripped of its double quotes, then Java escapes are
							// decoded, so a quoted "a\tb" becomes a tab between a and b. It is
							// stored as "field=value".
							String oneFieldValue = StringEscapeUtils.unescapeJava(trimDoubleQuotes(fieldLinkNameTree.getChild(1).getText()));
							fieldValuesArray[i] = fieldLinkName + "=" + oneFieldValue;
						}
					}
				appWfTaskBean.setActionFields(actionFields);
				appWfTaskBean.setFieldValues(fieldValuesArray);
				break;
			}
			case 9:
			case 10:
			case 11:
			case 12: {
				CommonTree subformfieldsTree = (CommonTree) taskTree.getFirstChildWithType(16);
				String actionFields = "";
				for (int i = 0; i < subformfieldsTree.getChildCount(); i++) {
					String fieldLinkName = subformfieldsTree.getChild(i).getText();
					actionFields = i == 0 ? fieldLinkName : actionFields + "," + fieldLinkName;
					// The list is stored on every pass, so the fields accepted before a failing
					// one are already on the bean when the exception is thrown.
					appWfTaskBean.setActionFields(actionFields);
					if(!formBean.hasFormComponent(fieldLinkName)){
						throw new PopulateException("fieldNotExistInForm",new String[] {fieldLinkName,formBean.getFormLinkName()},subformfieldsTree.getLine());
					}
					// A field counts as a subform only if its component type is 13 and isSubForm
					// is true. Either failure throws "fieldIsNotASubForm".
					if(formBean.getFormComponentBean(fieldLinkName).getComponentType().intValue() != 13){
						throw new PopulateException("fieldIsNotASubForm",new String[] {fieldLinkName,formBean.getFormLinkName()},subformfieldsTree.getLine());
					}
					else{
						if(!((RelatedFormComponentBean)formBean.getFormComponentBean(fieldLinkName)).isSubForm()){
							throw new PopulateException("fieldIsNotASubForm",new String[] {fieldLinkName,formBean.getFormLinkName()},subformfieldsTree.getLine());
						}
					}
				}
				
				break;
			}
			case 13: {
				CommonTree connectTree = taskTree;	
				StringBuffer action = new StringBuffer();
				// The action stays "feed" unless the template branch below replaces it.
				appWfTaskBean.setAction("feed");
				if(connectTree.hasAncestor(57)){
					ValidateApplication.validateAndGetTemplate(formBean, (CommonTree) connectTree.getFirstChildWithType(57).getChild(0), action);
					appWfTaskBean.setAction(action.toString());
				}
				StringBuffer itemName = new StringBuffer();
				ValidateApplication.validateAndGetTemplate(formBean, (CommonTree) connectTree.getFirstChildWithType(213).getChild(0), itemName);
				appWfTaskBean.setItemName(itemName.toString());
				StringBuffer recordTitle = new StringBuffer();
				ValidateApplication.validateAndGetTemplate(formBean, (CommonTree) connectTree.getFirstChildWithType(214).getChild(0), recordTitle);
				appWfTaskBean.setRecordTitle(recordTitle.toString());
				StringBuffer recordDescription = new StringBuffer();
				ValidateApplication.validateAndGetTemplate(formBean, (CommonTree) connectTree.getFirstChildWithType(215).getChild(0), recordDescription);
				appWfTaskBean.setRecordDesc(recordDescription.toString());
				StringBuffer connectMessage = new StringBuffer();
				ValidateApplication.validateAndGetTemplate(formBean, (CommonTree) connectTree.getFirstChildWithType(598).getChild(0), connectMessage);
				appWfTaskBean.setConnectMessage(connectMessage.toString());
				StringBuffer recordSummary = new StringBuffer();
				ValidateApplication.validateAndGetTemplate(formBean, (CommonTree) connectTree.getFirstChildWithType(179).getChild(0), recordSummary);
				appWfTaskBean.setRecordSummary(recordSummary.toString());
				break;
			}
			case 15: {
				CommonTree pushNotifyTree = taskTree;
				StringBuffer senderType = new StringBuffer();
				ValidateApplication.validateAndGetTemplate(formBean, (CommonTree) pushNotifyTree.getFirstChildWithType(452).getChild(0), senderType);
				// The "users" sender type, in any letter case, is rejected in dev zone or
				// extension accounts.
				if(senderType.toString().equalsIgnoreCase("users") && PlatformUtil.isDevZoneOrExtensionAccount()) {
					logger.log(Level.SEVERE, "Import failed at validation of pushnotification action at line number {0}. Workflow ID : {1}, workflowlinkname : {2}", new Object[]{pushNotifyTree.getLine(), appWfTaskBean.getWorkflowId(), appWfbean.getWorkflowLinkName()});
					logger.log(Level.SEVERE, "users sender type is not allowed for devzone");
					if (appWfbean.getAppBean().isFromAppImportDs()) {
						throw new ApplicationException("zc.workflow.developerzone.importds.pushNotificationException", new String[]{appWfbean.getWorkflowLinkName()}, taskTree.getLine());
					}
					else {
						throw new ApplicationException("zc.workflow.developerzone.pushNotificationException", new String[]{appWfbean.getWorkflowLinkName()}, taskTree.getLine());
					}
				}
				appWfTaskBean.setSenderType(senderType.toString());
				StringBuffer sendTo = new StringBuffer();
				ValidateApplication.validateAndGetTemplate(formBean, (CommonTree) pushNotifyTree.getFirstChildWithType(43).getChild(0), sendTo);
				appWfTaskBean.setSendTo(sendTo.toString());
				StringBuffer title = new StringBuffer();
				ValidateApplication.validateAndGetTemplate(formBean, (CommonTree) pushNotifyTree.getFirstChildWithType(507).getChild(0), title);
				appWfTaskBean.setTitle(replaceEscapeCharacters(title.toString()));
				StringBuffer pushMessage = new StringBuffer();
				ValidateApplication.validateAndGetTemplate(formBean, (CommonTree) pushNotifyTree.getFirstChildWithType(598).getChild(0), pushMessage);
				appWfTaskBean.setPushMessage(replaceEscapeCharacters(pushMessage.toString()));
				StringBuffer viewToShow = new StringBuffer();
				ValidateApplication.validateAndGetTemplate(formBean, (CommonTree) pushNotifyTree.getFirstChildWithType(55).getChild(0), viewToShow);
				appWfTaskBean.setView(viewToShow.toString());
				break;
			}
			case 16 :
				// Integration tasks are rejected in dev zone or extension accounts before
				// validateIntegrationTask runs.
				if(PlatformUtil.isDevZoneOrExtensionAccount()){
					logger.log(Level.SEVERE, "Error at line : "+taskTree.getLine()+".Integration tasks are restricted for developer zone");
					if(appWfbean.getAppBean().isFromAppImportDs()) {
						throw new ApplicationException("zc.workflow.developerzone.importds.integrationsTaskException",taskTree.getLine());
					}
					else {
						throw new ApplicationException("zc.workflow.developerzone.integrationsTaskException",taskTree.getLine());
					}
				}
				validateIntegrationTask(appWfTaskBean, taskTree,(DelugeAppBean) formBean.getAppBean());
				break;
			case 17	:
				// Only calls of token type 32 are handled here, and they must belong to a type-5
				// workflow, or an exception is thrown.
				if (taskTree.getType() == 32){
					if(appWfbean.getType().intValue() != 5) {
						throw new ApplicationException("function action only supported in button workflow" );
					}
					CommonTree functionNode = (CommonTree)taskTree.getChild(0);
					if(functionNode!=null){
						String functionName = functionNode.getText();
						String nameSpace = null;
						String appLinkName = null;
						CommonTree appNameVar = (CommonTree) functionNode.getFirstChildWithType(31);
						CommonTree nameSpaceTree = appNameVar != null ? (CommonTree) appNameVar.getFirstChildWithType(37) : null;
						// A qualifier with no namespace node is taken as the namespace itself,
						// unless it is "thisapp", which sets nothing.
						if (appNameVar!=null && appNameVar.getChildCount() > 0 && nameSpaceTree==null) {
							String firstKey = appNameVar.getChild(0).getText();
							if (firstKey.equals("thisapp")) {
								//same app and app name can be set as null;
							}
							else {
								nameSpace = firstKey;
							}
						} else if (nameSpaceTree!=null && appNameVar == null){
							nameSpace = nameSpaceTree.getChild(0).getText();
						} else if (appNameVar!=null && nameSpaceTree!=null){
							nameSpace = nameSpaceTree.getChild(0).getText();
							appLinkName = appNameVar.getChild(0).getText();
						}
						// "thisapp" always means the current app, which is stored as a null app
						// link name.
						if("thisapp".equals(appLinkName)) {
							appLinkName = null;
						}
						appWfTaskBean.setNamespace(nameSpace);
						appWfTaskBean.setFnAppLinkName(appLinkName);
						appWfTaskBean.setFnName(functionName);
						CommonTree argumentsTree = (CommonTree) functionNode.getFirstChildWithType(33);
						if (argumentsTree != null && argumentsTree.getChildCount() > 0) {
							
							String[] compArray = new String[argumentsTree.getChildCount()];	
							for (int argInd = 0; argInd < argumentsTree.getChildCount(); argInd++) {
								
								CommonTree argTree = (CommonTree) argumentsTree.getChild(argInd);
								compArray[argInd] = getFieldLinkName(argTree);
							}
							appWfTaskBean.setArgumentList(compArray);
						}
						else {
							// A call with no arguments stores an empty array, never null.
							appWfTaskBean.setArgumentList(new String[0]);
						}
						appWfTaskBean.setScriptType(DelugeUtil.CustomProcessWorkflowType.CUSTOM_ACTION_FUNCTION.workflowType);
					}
				}
				break;
			case 20 :
			case 21 : {
				String formName = taskTree.getChild(0).getText();
				appWfTaskBean.setFormLinkName(formName);
				List<String> fields = new ArrayList<String>();
				List<String> values = new ArrayList<String>();		
				CommonTree fieldsTree = (CommonTree) taskTree.getFirstChildWithType(16);
				FormBean taskFormBean = ((DelugeAppBean)appWfbean.getAppBean()).getFormBean(formName);
				// The field list is optional; a missing type-16 node leaves both arrays empty.
				// Only type-17 children are read.
				for (int index =0; fieldsTree != null && index < fieldsTree.getChildCount(); index++) {
					CommonTree eachFieldTree = (CommonTree) fieldsTree.getChild(index);
					if(eachFieldTree.getType() == 17) {
						String fieldLinkName = eachFieldTree.getChild(0).getText();
						// A nested name becomes "group.sub" when the outer field is a group field
						// on the target form. Otherwise only the inner name is kept.
						if(eachFieldTree.getChild(0).getChildCount() > 0){
							if (taskFormBean.hasFormComponent(fieldLinkName) && taskFormBean.getFormComponentBean(fieldLinkName).isGroupField()){
								fieldLinkName = fieldLinkName + "." + eachFieldTree.getChild(0).getChild(0).getText();
							} else {
								fieldLinkName = eachFieldTree.getChild(0).getChild(0).getText();
							}
						}
						String fieldValue = removeQuotesAndEscapeChars(eachFieldTree.getChild(1).getText());
						fields.add(fieldLinkName);
						values.add(fieldValue);
					}
				}
				CommonTree criteriaTree = (CommonTree) taskTree.getFirstChildWithType(8);
				// A criteria node is stored only for task type 21. For type 20 it is ignored.
				if(taskType == 21 && criteriaTree != null){
					appWfTaskBean.setCriteriaTree((CommonTree)criteriaTree.getChild(0));
				}
				appWfTaskBean.setSetField(fields.toArray(new String[fields.size()]));
				appWfTaskBean.setSetValue(values.toArray(new String[values.size()]));
				break;
			}
			case 22 : {
				// Type 22 wraps its content one level deeper. The form name is child 0, and the
				// criteria is the first child of child 1.
				taskTree=(CommonTree)taskTree.getChild(0);
				String formName = taskTree.getChild(0).getText();
				appWfTaskBean.setFormLinkName(formName);
				
				appWfTaskBean.setCriteriaTree((CommonTree)taskTree.getChild(1).getChild(0));
				break;
			}
		}
	}
}
