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
import java.util.Iterator;
import java.util.List;
import org.antlr.runtime.tree.CommonTree;
import org.apache.commons.lang.StringEscapeUtils;

public class ValidateTree {

	/**
	 * Checks the parsed tree of a workflow statement, works out its task type,
	 * validates the referenced form components and templates, and stores the
	 * results on the task bean.
	 */
	public static void validateStatmentTask(CommonTree taskTree,TaskBuilderForm appWfTaskBean, DelugeFormBean formBean, AppWorkflowBean appWfbean) throws Exception {
		AppWorkflowTaskType taskEnum = null;
		int taskType = 0;
		String taskTypeStr = taskTree.getText();
		// Nodes of type 22 and 30 hold the task name on child 0. Any other node carries the task
		// name as its own text.
		if(taskTree.getType() != 22 && taskTree.getType() != 30 ) {
			taskEnum = AppWorkflowTaskType.fromStringValue(taskTypeStr);
			taskType = taskEnum.getIntValue();
		}else if(taskTree.getType() == 30 ) {
			CommonTree tempTaskTree = (CommonTree) taskTree.getChild(0);
			taskEnum = AppWorkflowTaskType.fromStringValue(tempTaskTree.getText());
			// A URL redirection reached through a type-30 node moves taskTree down one level, so
			// that case 6 reads the URL children from the call node itself.
			if(taskEnum != null && AppWorkflowTaskType.URL_REDIRECTION.getIntValue() == taskEnum.getIntValue()) {
				taskType = AppWorkflowTaskType.URL_REDIRECTION.getIntValue();
				taskTree = (CommonTree) taskTree.getChild(0);
			}else {
				CommonTree appNameVar = (CommonTree) tempTaskTree.getFirstChildWithType(29);
				if(appNameVar != null) {
					CommonTree nameSpaceTree = (CommonTree) appNameVar.getFirstChildWithType(35);
					if(nameSpaceTree != null) {
						// The qualified name is app, then namespace, then function. For example,
						// app "a", namespace "b" and call "c" give "a.b.c".
						String completeFunctionName = appNameVar.getChild(0).getText()+"."+nameSpaceTree.getChild(0).getText()+"."+tempTaskTree.getText();
						// Only these four fully qualified names become integration tasks. Every
						// other type-30 call stays at 0 and becomes a custom process below.
						if(completeFunctionName.equals("zoho.crm.createRecord") || completeFunctionName.equals("zoho.recruit.addRecord") || completeFunctionName.equals("intuit.quickbooks.create") || completeFunctionName.equals("salesforce.sales.create")) {
							taskType = AppWorkflowTaskType.INTEGRATION.getIntValue();
							appWfTaskBean.setServiceUrl(completeFunctionName);
							// Integration validation in case 16 expects the call node, not its
							// type-30 parent.
							taskTree = tempTaskTree;
						}
					}
				}
				// Any type-30 call that is neither a URL redirection nor a listed integration ends
				// up here.
				if(taskType == 0) {
					taskType = AppWorkflowTaskType.CUSTOM_PROCESS.getIntValue();
				}
			}
			
		}
		else {
			taskTree = (CommonTree) taskTree.getChild(0);
			taskTypeStr = taskTree.getText();
			if(taskTree.getType() == 23) {
				// Type-23 nodes join their first two child texts and lowercase them. For example,
				// "Add" and "Row" give "addrow" before lookup.
				taskTypeStr = (taskTree.getChild(0).getText()+taskTree.getChild(1).getText()).toLowerCase();
			}
			taskEnum = AppWorkflowTaskType.fromStringValue(taskTypeStr);
			taskType = taskEnum.getIntValue();
		}
		// The type is stored before any validation runs. A task that fails validation below still
		// has its type set on the bean.
		appWfTaskBean.setTaskType(taskType);
		CommonTree fieldsTree = null;
		String actionFields = null;
		String fieldLinkName = null;
		switch(taskType){
			case 1:
			case 2:
			case 3:
			case 4:    
				fieldsTree = taskTree;
				actionFields = "";
				for(int i=0;i<fieldsTree.getChildCount();i++){
					fieldLinkName = fieldsTree.getChild(i).getText();
					// Field names are joined with commas, e.g. "a,b,c". The first unknown field
					// throws before setActionFields runs, so nothing partial is stored.
					actionFields  = i == 0 ? fieldLinkName : actionFields + "," + fieldLinkName;
					if(!formBean.hasFormComponent(fieldLinkName)){
						throw new PopulateException("fieldNotExistInForm", new String[]{ fieldLinkName, formBean.getFormLinkName() },fieldsTree.getLine());
					}
				}
				appWfTaskBean.setActionFields(actionFields);
				break;    
				
			case 14:
				CommonTree setvaluetree = taskTree;
				actionFields = "";
				CommonTree onekeypairvalue;
				CommonTree fieldLinkNameTree;
				String oneFieldValue;
				boolean isFieldExist;
				// The array has one slot per child. Children that are not of type 7 leave a null
				// slot at their index.
				String[] fieldValuesArray = new String[setvaluetree.getChildCount()];
				for(int i=0;i<setvaluetree.getChildCount();i++){
					onekeypairvalue = (CommonTree)setvaluetree.getChild(i);
					if(onekeypairvalue.getType()==7){
						fieldLinkNameTree = (CommonTree)onekeypairvalue.getChild(0);
						isFieldExist = false;
						fieldLinkName = fieldLinkNameTree.getChild(0).getText();
						// A nested name on a group field becomes "group.sub". On any other field,
						// only the inner name is kept.
						if(fieldLinkNameTree.getChild(0).getChildCount() > 0) {
							if(formBean.hasFormComponent(fieldLinkName) && formBean.getFormComponentBean(fieldLinkName).isGroupField()) {
								fieldLinkName = fieldLinkName+"."+fieldLinkNameTree.getChild(0).getChild(0).getText();
								// A group field is already known to exist, so the dotted name
								// skips the lookup below. That lookup would not find it.
								isFieldExist = Boolean.TRUE;
							}else {
								fieldLinkName = fieldLinkNameTree.getChild(0).getChild(0).getText();
							}
						}
						actionFields  = i == 0 ? fieldLinkName : actionFields + "," + fieldLinkName;
						// A name is accepted if it is a plain form component or a key in either
						// composite sub-field map.
						if(!isFieldExist && !formBean.hasFormComponent(fieldLinkName) && !formBean.getCompositeSubComponentsMap().containsKey(fieldLinkName) && !formBean.getUniqueCompositeSubFieldComponentsMap().containsKey(fieldLinkName)){
							throw new PopulateException("fieldNotExistInForm", new String[]{ fieldLinkName, formBean.getFormLinkName() } , setvaluetree.getLine());
						}
						// Surrounding double quotes are trimmed first, then Java escape sequences
						// are decoded. For example, the text a\tb becomes a real tab.
						oneFieldValue = StringEscapeUtils.unescapeJava(trimDoubleQuotes(fieldLinkNameTree.getChild(1).getText()));
						fieldValuesArray[i] = fieldLinkName+"="+oneFieldValue;
					}
				}
				appWfTaskBean.setActionFields(actionFields);
				appWfTaskBean.setFieldValues(fieldValuesArray);
				break;
			case 5:
				CommonTree successMsgTree = taskTree;
				StringBuffer message = new StringBuffer();
				ValidateApplication.validateAndGetTemplate(formBean,(CommonTree)successMsgTree.getChild(0),message);
				appWfTaskBean.setSuccessMessage(removeQuotesAndEscapeChars(message.toString()));
				break;
			case 6:
				CommonTree urlTree = (CommonTree)taskTree.getFirstChildWithType(31);
				StringBuffer url = new StringBuffer();	
				ValidateApplication.validateAndGetTemplate(formBean,(CommonTree)urlTree.getChild(0),url);
				String comp = url.toString();
				// Each prefix is assumed to be followed by a colon, which is cut off with it. For
				// example, "#Form:orders" gives "orders". Text without one of these prefixes is
				// treated as a plain website URL.
				if(comp.startsWith("#Form")){
						comp = comp.substring("#Form:".length());
						appWfTaskBean.setRedirectType("form");
						appWfTaskBean.setRedirectComponent(removeQuotesAndEscapeChars(comp));
				}else if(comp.startsWith("#Report")){
					 	comp = comp.substring("#Report:".length());
					 	appWfTaskBean.setRedirectType("view");
					 	appWfTaskBean.setRedirectComponent(removeQuotesAndEscapeChars(comp));
				}else if(comp.startsWith("#Page")){
						comp = comp.substring("#Page:".length());
						appWfTaskBean.setRedirectType("html");
						appWfTaskBean.setRedirectComponent(removeQuotesAndEscapeChars(comp));
				}else{
					 	appWfTaskBean.setRedirectType("url");
					 	appWfTaskBean.setRedirectWebsite(comp);
				}
				// The raw target text is stored first, then replaced by the number from
				// getTargetType, in string form.
				String openInTypeStr = removeQuotesAndEscapeChars(urlTree.getChild(1).getText());
				appWfTaskBean.setOpenIn(openInTypeStr);
				int openInType = getTargetType(openInTypeStr);
				appWfTaskBean.setOpenIn(openInType +"");
				break;
			case 7:
				// Imports from definitions are refused while send mail is not allowed. The message
				// key differs for the owner and for any other user.
				if(appWfbean.isImportFromDefinitions() && (!WorkflowUtil.isSendmailAllowed())){
		    		if(AppCreatorUtil.getLoginUserZuid().equals(AppCreatorUtil.getOwnerZuid())){
		    			throw new PopulateException("sendmailtaskverificationerror");
		    		}else{
		    			throw new PopulateException("sendmailtaskverificationerrordev");
		    		}
		    	}
				CommonTree emailTree = taskTree;
				StringBuffer cont = new StringBuffer();     
				ValidateApplication.validateAndGetTemplate(formBean,(CommonTree)((CommonTree)emailTree.getFirstChildWithType(40)).getChild(0),cont);    
				// The sender template is validated before it is stored, so a rejected sender never
				// reaches the bean.
				WorkflowUtil.validateFromEmailAddress(formBean,cont.toString(),false,emailTree.getLine());
				appWfTaskBean.setEmailFrom(cont.toString());
				cont = new StringBuffer();   
				ValidateApplication.validateAndGetTemplate(formBean,(CommonTree)((CommonTree)emailTree.getFirstChildWithType(41)).getChild(0),cont);
				appWfTaskBean.setEmailTo(cont.toString());          
				// A missing cc or bcc is stored as an empty string, never as null.
				if(emailTree.getFirstChildWithType(530)!=null){
					cont = new StringBuffer();   
					ValidateApplication.validateAndGetTemplate(formBean,(CommonTree)((CommonTree)emailTree.getFirstChildWithType(530)).getChild(0),cont);
					appWfTaskBean.setEmailCc(cont.toString());
				}else{
						appWfTaskBean.setEmailCc("");
				}
				if(emailTree.getFirstChildWithType(529)!=null){
						cont = new StringBuffer();   
						ValidateApplication.validateAndGetTemplate(formBean,(CommonTree)((CommonTree)emailTree.getFirstChildWithType(529)).getChild(0),cont);
						appWfTaskBean.setEmailBcc(cont.toString());
				}else{
						appWfTaskBean.setEmailBcc("");
			    }	                     
				cont = new StringBuffer();   
				ValidateApplication.validateAndGetTemplate(formBean,(CommonTree)((CommonTree) emailTree.getFirstChildWithType(533)).getFirstChildWithType(532).getChild(0),cont);
				appWfTaskBean.setEmailSubject(replaceEscapeCharacters(cont.toString()));
				cont = new StringBuffer();      
				ValidateApplication.validateAndGetTemplate(formBean,(CommonTree)((CommonTree) emailTree.getFirstChildWithType(533)).getChild(1),cont);
				appWfTaskBean.setEmailMessage(replaceEscapeCharacters(cont.toString()));
				// Whether a third child exists under the message node decides whether a content
				// type is read. Without it the type is "HTML".
				if((CommonTree)((CommonTree) emailTree.getFirstChildWithType(533)).getChild(2)!=null){
						CommonTree contentTypeTree = (CommonTree) ((CommonTree) emailTree.getFirstChildWithType(533)).getFirstChildWithType(32);
						String contentType = contentTypeTree.getChild(0).getText();
						if(contentTypeTree.getChild(1)!=null){
							// The second child is appended through its string form after a space.
							contentType = contentType + " " + contentTypeTree.getChild(1);
						}
						appWfTaskBean.setContentType(replaceEscapeCharacters(contentType));
				}else{
						appWfTaskBean.setContentType("HTML");
				}
				if(emailTree.getFirstChildWithType(534)!=null){
						appWfTaskBean.setLanguage(replaceEscapeCharacters(emailTree.getFirstChildWithType(534).getChild(0).getText()));
				}else{
						// Without a language node the language defaults to "English".
						appWfTaskBean.setLanguage("English");
				}     
				CommonTree attachmentTree = (CommonTree)emailTree.getFirstChildWithType(598);
				if(attachmentTree != null) {
					// How attachments are read depends on the workflow type. Type 4 reads one
					// report node, trying 599 and then 551. Type 3 walks every child. All other
					// types read a record-summary template.
					if (appWfbean.getType().intValue() == 4) {
						CommonTree viewTree = (CommonTree) attachmentTree.getFirstChildWithType(599);
						if (viewTree == null) {
							viewTree = (CommonTree) attachmentTree.getFirstChildWithType(551);
						}
						if (viewTree != null) {
							String viewLinkName = removeQuotes(viewTree.getChild(0).getChild(0).getText());
							appWfTaskBean.setReportAttachment(viewLinkName);
							if (viewTree.getChild(1) != null) {
								String type = viewTree.getChild(1).getText();
								appWfTaskBean.setFileType(type);
							}
						}
					}else if(appWfbean.getType().intValue() == 3) {
						CommonTree childTree;
						List<String> fileAttachmentList = new ArrayList<>();
						// In type 3, each report child overwrites the report attachment, so the
						// last one wins. File-upload names are joined with commas, and an empty
						// list gives "".
						for(int i=0; i<attachmentTree.getChildCount(); i++) {
							childTree = (CommonTree) attachmentTree.getChild(i);
							if(childTree.getType() == 599 || childTree.getType() == 551){
								if (childTree != null) {
									String viewLinkName = removeQuotes(childTree.getChild(0).getChild(0).getText());
									appWfTaskBean.setReportAttachment(viewLinkName);
									if (childTree.getChild(1) != null) {
										String type = childTree.getChild(1).getText();
										appWfTaskBean.setFileType(type);
									}
								}
							}else if(childTree.getType() == 602) {
								String fileUploadLinkName = childTree.getChild(0).getText();
								fileAttachmentList.add(fileUploadLinkName);
							}

						}
						appWfTaskBean.setFileAttachments(String.join(",", fileAttachmentList));
					}
					else {
						CommonTree templateTree = (CommonTree) attachmentTree.getFirstChildWithType(164);
						if (templateTree != null) {
							String recordSummaryLinkName = removeQuotes(templateTree.getChild(0).getText());
							appWfTaskBean.setRecordSummary(recordSummaryLinkName);
							appWfTaskBean.setEmailTemplateStr(recordSummaryLinkName);
							if (templateTree.getChild(1) != null) {
								String type = "";
								// Any template format other than "pdf" is stored as inline.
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
				
			case 8:   
				CommonTree smsTree = taskTree;
				StringBuffer to = new StringBuffer();						
				ValidateApplication.validateAndGetTemplate(formBean,(CommonTree) smsTree.getFirstChildWithType(41).getChild(0),to);
				appWfTaskBean.setToNumber(to.toString());
				StringBuffer smsMsg = new StringBuffer();
				ValidateApplication.validateAndGetTemplate(formBean,(CommonTree) smsTree.getFirstChildWithType(533).getChild(0),smsMsg);
				appWfTaskBean.setSmsMessage(replaceEscapeCharacters(smsMsg.toString()));
				// A connection node may appear at most once. This loop rejects duplicates, and the
				// check below rejects a missing one.
				List childTrees = taskTree.getChildren();
				boolean isConnectionAlreadyInTree = false;
				Iterator itr = childTrees.iterator();
				while(itr.hasNext()){
					CommonTree smsPropertyTree = (CommonTree)itr.next();
					if(smsPropertyTree.getType()==58){
						if(isConnectionAlreadyInTree){
							throw new ApplicationException("workflow.sendsms.morethanoneconnection",smsPropertyTree.getLine());
						}
						isConnectionAlreadyInTree = true;
					}
				}
				if(smsTree.getFirstChildWithType(58) != null){
					String connectionLinkName = removeQuotes(smsTree.getFirstChildWithType(58).getChild(0).getText());
					appWfTaskBean.setConnectionName(connectionLinkName);
				}else{
					throw new ApplicationException("workflow.sendsms.connectionmissing", smsTree.getLine());	
				}
				break;
			case 9:
			case 10:
			case 11:
			case 12:
				CommonTree subformfieldsTree = (CommonTree)taskTree.getFirstChildWithType(15);
				actionFields = "";
				for(int i=0;i<subformfieldsTree.getChildCount();i++){
					fieldLinkName = subformfieldsTree.getChild(i).getText();
					actionFields  = i == 0 ? fieldLinkName : actionFields + "," + fieldLinkName;
					// Action fields are stored on every pass. When a later field fails, the bean
					// keeps the names up to and including the failing one.
					appWfTaskBean.setActionFields(actionFields);
					if(!formBean.hasFormComponent(fieldLinkName)){
						throw new PopulateException("fieldNotExistInForm", new String[]{ fieldLinkName, formBean.getFormLinkName() } ,subformfieldsTree.getLine());
					}
					// The component-type check must come first, because the cast below assumes a
					// component of type 13.
					if(formBean.getFormComponentBean(fieldLinkName).getComponentType().intValue() != 13){
						throw new PopulateException("fieldIsNotASubForm",new String[]{fieldLinkName,formBean.getFormLinkName()} ,subformfieldsTree.getLine());
					}
					if(!((RelatedFormComponentBean)formBean.getFormComponentBean(fieldLinkName)).isSubForm()){
						throw new PopulateException("fieldIsNotASubForm",new String[]{fieldLinkName,formBean.getFormLinkName()} ,subformfieldsTree.getLine());
					}
				}
				break;
			case 13:
				CommonTree connectTree = taskTree;
				StringBuffer action = new StringBuffer();
				// The action defaults to "feed". It is replaced only when the node has an ancestor
				// of type 55.
				appWfTaskBean.setAction("feed");
				if(connectTree.hasAncestor(55)){
					ValidateApplication.validateAndGetTemplate(formBean,(CommonTree)connectTree.getFirstChildWithType(55).getChild(0),action);
					appWfTaskBean.setAction(action.toString());
				}			
				StringBuffer itemName = new StringBuffer();
				ValidateApplication.validateAndGetTemplate(formBean,(CommonTree)connectTree.getFirstChildWithType(199).getChild(0),itemName);
				appWfTaskBean.setItemName(itemName.toString());                           
				StringBuffer recordTitle = new StringBuffer();
				ValidateApplication.validateAndGetTemplate(formBean,(CommonTree)connectTree.getFirstChildWithType(200).getChild(0),recordTitle);
				appWfTaskBean.setRecordTitle(recordTitle.toString());              
				StringBuffer recordDescription = new StringBuffer();
				ValidateApplication.validateAndGetTemplate(formBean,(CommonTree)connectTree.getFirstChildWithType(201).getChild(0),recordDescription);
				appWfTaskBean.setRecordDesc(recordDescription.toString());                
				StringBuffer connectMessage = new StringBuffer();
				ValidateApplication.validateAndGetTemplate(formBean,(CommonTree)connectTree.getFirstChildWithType(533).getChild(0),connectMessage);
				appWfTaskBean.setConnectMessage(connectMessage.toString());             
				StringBuffer recordSummary = new StringBuffer();
				ValidateApplication.validateAndGetTemplate(formBean,(CommonTree)connectTree.getFirstChildWithType(165).getChild(0),recordSummary);
				appWfTaskBean.setRecordSummary(recordSummary.toString());
				break;
			case 15:
				CommonTree pushNotifyTree = taskTree;
				StringBuffer senderType = new StringBuffer();
				ValidateApplication.validateAndGetTemplate(formBean,(CommonTree)pushNotifyTree.getFirstChildWithType(407).getChild(0),senderType);
				appWfTaskBean.setSenderType(senderType.toString());               
				StringBuffer sendTo = new StringBuffer();
				ValidateApplication.validateAndGetTemplate(formBean,(CommonTree)pushNotifyTree.getFirstChildWithType(41).getChild(0),sendTo);
				appWfTaskBean.setSendTo(sendTo.toString());                
				StringBuffer title = new StringBuffer();
				ValidateApplication.validateAndGetTemplate(formBean,(CommonTree)pushNotifyTree.getFirstChildWithType(442).getChild(0),title);
				appWfTaskBean.setTitle(replaceEscapeCharacters(title.toString()));            
				StringBuffer pushMessage = new StringBuffer();
				ValidateApplication.validateAndGetTemplate(formBean,(CommonTree)pushNotifyTree.getFirstChildWithType(533).getChild(0),pushMessage);
				appWfTaskBean.setPushMessage(replaceEscapeCharacters(pushMessage.toString()));
				StringBuffer viewToShow = new StringBuffer();
				ValidateApplication.validateAndGetTemplate(formBean,(CommonTree)pushNotifyTree.getFirstChildWithType(53).getChild(0),viewToShow);
				appWfTaskBean.setView(viewToShow.toString());
				break;
			case 16:
				validateIntegrationTask(appWfTaskBean, taskTree, (DelugeAppBean) formBean.getAppBean());
				break;
			case 17:
				// Only type-30 nodes are read here, and only in workflows of type 5. Other node
				// types leave the function fields unset.
				if(taskTree.getType() == 30 ) {
					if(appWfbean.getType().intValue() != 5) {
						throw new ApplicationException("function action only supported in button workflow");
					}
					CommonTree functionNode = (CommonTree) taskTree.getChild(0);
					if(functionNode != null){
						String functionName = functionNode.getText();
						String nameSpace = null, appLinkName = null;
						CommonTree appNameVar = (CommonTree) functionNode.getFirstChildWithType(29);
						CommonTree nameSpaceTree = appNameVar != null ? (CommonTree) appNameVar.getFirstChildWithType(35) : null;
						// An app node without a namespace child supplies the namespace itself.
						// When both are present, the namespace comes from the namespace node and
						// the app link name from the app node.
						if(appNameVar != null && appNameVar.getChildCount() > 0 && nameSpaceTree == null) {
							nameSpace = appNameVar.getChild(0).getText();
						}else if(nameSpaceTree != null && appNameVar == null){
							nameSpace = nameSpaceTree.getChild(0).getText();
						}else if(appNameVar != null && nameSpaceTree != null) {
							nameSpace = nameSpaceTree.getChild(0).getText();
							appLinkName = appNameVar.getChild(0).getText();
						}

						// "thisapp" is stored as a null app link name.
						if("thisapp".equals(appLinkName)) {
							appLinkName = null;
						}
						
						appWfTaskBean.setNamespace(nameSpace);
						appWfTaskBean.setFnAppLinkName(appLinkName);
						appWfTaskBean.setFnName(functionName);


						CommonTree argumentsTree = (CommonTree) functionNode.getFirstChildWithType(31);
						if(argumentsTree != null && argumentsTree.getChildCount() > 0) {
							String[] compArray = new String[argumentsTree.getChildCount()];
							for(int argInd = 0; argInd < argumentsTree.getChildCount(); argInd++) {
								CommonTree argTree = (CommonTree) argumentsTree.getChild(argInd);
								compArray[argInd] = argTree.getText();
							}
							appWfTaskBean.setArgumentList(compArray);
						}else{
							// When there are no arguments, an empty array is stored, never null.
							appWfTaskBean.setArgumentList(new String[0]);
						}

						appWfTaskBean.setScriptType(DelugeUtil.CustomProcessWorkflowType.CUSTOM_ACTION_FUNCTION.workflowType);
					}
				}
				break;
				
			case 20:
			case 21:
				String formName 	= taskTree.getChild(0).getText();
				appWfTaskBean.setFormLinkName(formName);
				String fieldValue 	= null;
				List<String> fields = new ArrayList<>();
				List<String> values = new ArrayList<>();
				fieldsTree 			= (CommonTree)taskTree.getFirstChildWithType(15);
				CommonTree eachFieldTree = null;
				// A missing field list is allowed and yields empty field and value arrays.
				for(int i=0; fieldsTree != null && i<fieldsTree.getChildCount(); i++) {
					eachFieldTree = (CommonTree) fieldsTree.getChild(i);
					if(eachFieldTree.getType() == 16) {
						fieldLinkName = eachFieldTree.getChild(0).getText();
						if(eachFieldTree.getChild(0).getChildCount() > 0) {
							if(formBean.hasFormComponent(fieldLinkName) && formBean.getFormComponentBean(fieldLinkName).isGroupField()) {
								// A group field keeps a "group.sub" name, as in case 14. Unlike
								// case 14, names here are never checked against the form.
								fieldLinkName = fieldLinkName+"."+eachFieldTree.getChild(0).getChild(0).getText();
							}else {
								fieldLinkName = eachFieldTree.getChild(0).getChild(0).getText();
							}
						}
						fieldValue = eachFieldTree.getChild(1).getText();
						fields.add(fieldLinkName);
						fieldValue = removeQuotesAndEscapeChars(fieldValue);
						values.add(fieldValue);
					}
				}
				
				CommonTree criteriaTree = (CommonTree)taskTree.getFirstChildWithType(8);
				// A criteria node is read only for type 21. For type 20 it is ignored.
				if(taskType == 21 && criteriaTree != null) {
					CommonTree subformCriteriaTree = (CommonTree)criteriaTree.getChild(0);
					appWfTaskBean.setCriteriaTree(subformCriteriaTree);
				}
				
				appWfTaskBean.setSetField(fields.toArray(new String[fields.size()]));
				appWfTaskBean.setSetValue(values.toArray(new String[values.size()]));
				break;
				
			case 22:
				// Type 22 descends one level. The form name is child 0, and the criteria is the
				// first child of child 1.
				taskTree = (CommonTree)taskTree.getChild(0);
				formName = taskTree.getChild(0).getText();
				appWfTaskBean.setFormLinkName(formName);
				CommonTree subformCriteriaTree = (CommonTree)taskTree.getChild(1).getChild(0);
				appWfTaskBean.setCriteriaTree(subformCriteriaTree);
				break;
			default:
				break;
		}
	}

}
