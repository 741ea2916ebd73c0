package com.zoho.creator.deluge.validate;

import com.adventnet.appcreator.util.AppCreatorUtil;
import com.zoho.creator.bean.workflow.AppWorkflowBean;
import com.zoho.creator.deluge.exception.ApplicationException;
import com.zoho.creator.deluge.util.DelugeUtil;
import com.zoho.creator.edit.application.deluge.DelugeAppBean;
import com.zoho.creator.edit.form.bean.FormBean;
import com.zoho.creator.edit.form.bean.RelatedFormComponentBean;
import com.zoho.creator.edit.form.deluge.DelugeFormBean;
import com.zoho.creator.edit.util.WorkflowUtil;
import com.zoho.creator.taskbuilder.TaskBuilderForm;
import com.zoho.workengine.parser.exception.PopulateException;
import java.util.ArrayList;
import java.util.List;
import org.antlr.runtime.tree.CommonTree;
import org.apache.commons.lang.StringEscapeUtils;

public class ValidateTree {

    /**
     * Validates a workflow statement task tree and copies its settings into the task bean.
     */
    public static void validateStatmentTask(CommonTree taskTree, TaskBuilderForm appWfTaskBean, DelugeFormBean formBean, AppWorkflowBean appWfbean) throws Exception {
        AppWorkflowTaskType taskEnum = null;
        int taskType = 0;
        String taskTypeStr = taskTree.getText();
        // Node types 22 and 31 wrap the real task and need unwrapping. Every other node names its
        // task directly through its text.
        if (taskTree.getType() != 22 && taskTree.getType() != 31) {
            taskEnum = AppWorkflowTaskType.fromStringValue(taskTypeStr);
            taskType = taskEnum.getIntValue();
        } else if (taskTree.getType() == 31) {
            CommonTree tempTaskTree = (CommonTree) taskTree.getChild(0);
            taskEnum = AppWorkflowTaskType.fromStringValue(tempTaskTree.getText());
            if (taskEnum != null && AppWorkflowTaskType.URL_REDIRECTION.getIntValue() == taskEnum.getIntValue()) {
                taskType = AppWorkflowTaskType.URL_REDIRECTION.getIntValue();
                taskTree = (CommonTree) taskTree.getChild(0);
            } else {
                CommonTree appNameVar = (CommonTree) tempTaskTree.getFirstChildWithType(30);
                if (appNameVar != null) {
                    CommonTree nameSpaceTree = (CommonTree) appNameVar.getFirstChildWithType(36);
                    if (nameSpaceTree != null) {
                        // The name is built as app, namespace and function joined by dots, e.g.
                        // "zoho", "crm" and "createRecord" give "zoho.crm.createRecord".
                        String completeFunctionName = appNameVar.getChild(0).getText() + "." + nameSpaceTree.getChild(0).getText() + "." + tempTaskTree.getText();
                        if (completeFunctionName.equals("zoho.crm.createRecord") || completeFunctionName.equals("zoho.recruit.addRecord") || completeFunctionName.equals("intuit.quickbooks.create") || completeFunctionName.equals("salesforce.sales.create")) {
                            taskType = AppWorkflowTaskType.INTEGRATION.getIntValue();
                            appWfTaskBean.setServiceUrl(completeFunctionName);
                            // Only these four fully qualified calls become integration tasks; any
                            // other call keeps taskTree on the type-31 node, which the type-31
                            // check in the switch below relies on.
                            taskTree = tempTaskTree;
                        }
                    }
                }
                // A taskType still at 0 means no integration name matched, so the call is treated
                // as a custom process.
                if (taskType == 0) {
                    taskType = AppWorkflowTaskType.CUSTOM_PROCESS.getIntValue();
                }
            }
        } else {

            taskTree = (CommonTree) taskTree.getChild(0);
            taskTypeStr = taskTree.getText();
            if (taskTree.getType() == 23) {
                // A type-23 node takes its type from its first two children joined and lowercased,
                // e.g. "Foo" and "Bar" give "foobar".
                taskTypeStr = (taskTree.getChild(0).getText() + taskTree.getChild(1).getText()).toLowerCase();
            }
            taskEnum = AppWorkflowTaskType.fromStringValue(taskTypeStr);
            taskType = taskEnum.getIntValue();
        }
        // The type is stored before the switch, so a type with no case below is saved with no
        // further settings.
        appWfTaskBean.setTaskType(taskType);
        switch (taskType) {
            case 1:
            case 2:
            case 3:
            case 4: {
                CommonTree fieldsTree = taskTree;
                String actionFields = "";
                // Fields are joined with commas and no leading comma. The first unknown field
                // stops the loop, and the error reports the line of the parent tree.
                for (int i = 0; i < fieldsTree.getChildCount(); i++) {
                    String fieldLinkName = fieldsTree.getChild(i).getText();
                    actionFields = i == 0 ? fieldLinkName : actionFields + "," + fieldLinkName;
                    if (!formBean.hasFormComponent(fieldLinkName)) {
                        throw new PopulateException("fieldNotExistInForm", new String[]{fieldLinkName, formBean.getFormLinkName()}, fieldsTree.getLine());
                    }
                }
                appWfTaskBean.setActionFields(actionFields);
                break;
            }
            case 5: {
                CommonTree successMsgTree = taskTree;
                StringBuffer message = new StringBuffer();
                ValidateApplication.validateAndGetTemplate(formBean, (CommonTree) successMsgTree.getChild(0), message);
                // Quotes and escape characters are removed only after the template has been
                // validated against the form.
                appWfTaskBean.setSuccessMessage(removeQuotesAndEscapeChars(message.toString()));
                break;
            }
            case 6: {
                CommonTree urlTree = (CommonTree) taskTree.getFirstChildWithType(32);
                StringBuffer url = new StringBuffer();
                ValidateApplication.validateAndGetTemplate(formBean, (CommonTree) urlTree.getChild(0), url);
                String comp = url.toString();
                if (comp.startsWith("#Form")) {
                    // The prefix test leaves out the colon, but the strip includes it, e.g.
                    // "#Form:Orders" gives "Orders".
                    comp = comp.substring("#Form:".length());
                    appWfTaskBean.setRedirectType("form");
                    appWfTaskBean.setRedirectComponent(removeQuotesAndEscapeChars(comp));
                } else if (comp.startsWith("#Report")) {
                    comp = comp.substring("#Report:".length());
                    appWfTaskBean.setRedirectType("view");
                    appWfTaskBean.setRedirectComponent(removeQuotesAndEscapeChars(comp));
                } else if (comp.startsWith("#Page")) {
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
                // This overwrites the text set two lines above with the numeric target type from
                // getTargetType, stored as its decimal string.
                appWfTaskBean.setOpenIn("" + openInType);
                break;
            }
            case 7: {
                // Imports from definitions are refused when sending mail is not allowed. The app
                // owner gets a different error key from other users.
                if (appWfbean.isImportFromDefinitions() && !WorkflowUtil.isSendmailAllowed()) {
                    if (AppCreatorUtil.getLoginUserZuid().equals(AppCreatorUtil.getOwnerZuid())) {
                        throw new PopulateException("sendmailtaskverificationerror");
                    }
                    throw new PopulateException("sendmailtaskverificationerrordev");
                }
                CommonTree emailTree = taskTree;
                StringBuffer cont = new StringBuffer();
                ValidateApplication.validateAndGetTemplate(formBean, (CommonTree) ((CommonTree) emailTree.getFirstChildWithType(41)).getChild(0), cont);
                String fromEmailID = cont.toString();
                // A single placeholder such as "${zoho.loginuserid}" is reduced to
                // "zoho.loginuserid" by dropping "${" and everything from the last "}".
                if (fromEmailID.startsWith("${")) {
                    fromEmailID = fromEmailID.substring(2, fromEmailID.lastIndexOf("}"));
                }
                // The login user and admin user placeholders, and apps under DC migration, skip
                // validation of the sender address.
                if (!fromEmailID.equalsIgnoreCase("zoho.loginuserid") && !fromEmailID.equalsIgnoreCase("zoho.adminuserid") && !((DelugeAppBean) appWfbean.getAppBean()).isDCMigration()) {
                    WorkflowUtil.validateFromEmailAddress(formBean, fromEmailID, false, emailTree.getLine());
                }
                appWfTaskBean.setEmailFrom(fromEmailID);
                cont = new StringBuffer();
                ValidateApplication.validateEmailAddresses(formBean, (CommonTree) emailTree.getFirstChildWithType(42), cont);
                appWfTaskBean.setEmailTo(cont.toString());
                // Cc, Bcc and Reply-To are optional. When one is absent it is set to an empty
                // string rather than left unset.
                if (emailTree.getFirstChildWithType(580) != null) {
                    cont = new StringBuffer();
                    ValidateApplication.validateEmailAddresses(formBean, (CommonTree) emailTree.getFirstChildWithType(580), cont);
                    appWfTaskBean.setEmailCc(cont.toString());
                } else {
                    appWfTaskBean.setEmailCc("");
                }
                if (emailTree.getFirstChildWithType(579) != null) {
                    cont = new StringBuffer();
                    ValidateApplication.validateEmailAddresses(formBean, (CommonTree) emailTree.getFirstChildWithType(579), cont);
                    appWfTaskBean.setEmailBcc(cont.toString());
                } else {
                    appWfTaskBean.setEmailBcc("");
                }
                if (emailTree.getFirstChildWithType(581) != null) {
                    cont = new StringBuffer();
                    ValidateApplication.validateEmailAddresses(formBean, (CommonTree) emailTree.getFirstChildWithType(581), cont);
                    appWfTaskBean.setEmailReplyTo(cont.toString());
                } else {
                    appWfTaskBean.setEmailReplyTo("");
                }
                cont = new StringBuffer();
                // The subject is the first child of the type-582 node under the type-583 node, and
                // the message body is the second child of type 583.
                ValidateApplication.validateAndGetTemplate(formBean, (CommonTree) ((CommonTree) ((CommonTree) emailTree.getFirstChildWithType(583)).getFirstChildWithType(582)).getChild(0), cont);
                appWfTaskBean.setEmailSubject(replaceEscapeCharacters(cont.toString()));
                cont = new StringBuffer();
                ValidateApplication.validateAndGetTemplate(formBean, (CommonTree) ((CommonTree) emailTree.getFirstChildWithType(583)).getChild(1), cont);
                appWfTaskBean.setEmailMessage(replaceEscapeCharacters(cont.toString()));

                // The presence of a third child decides between the type-33 content type and the
                // "HTML" default. An optional second part is appended after a space.
                if ((CommonTree) ((CommonTree) emailTree.getFirstChildWithType(583)).getChild(2) != null) {
                    CommonTree contentTypeTree = (CommonTree) ((CommonTree) emailTree.getFirstChildWithType(583)).getFirstChildWithType(33);
                    String contentType = contentTypeTree.getChild(0).getText();
                    if(contentTypeTree.getChild(1)!= null){
                        contentType = contentType+" "+contentTypeTree.getChild(1);
                    }
                    appWfTaskBean.setContentType(replaceEscapeCharacters(contentType));
                } else {
                    appWfTaskBean.setContentType("HTML");
                }
                // The language defaults to "English" when no type-584 child exists.
                if (emailTree.getFirstChildWithType(584) != null) {
                    appWfTaskBean.setLanguage(replaceEscapeCharacters(emailTree.getFirstChildWithType(584).getChild(0).getText()));
                } else {
                    appWfTaskBean.setLanguage("English");
                }
                CommonTree attachmentTree = (CommonTree) emailTree.getFirstChildWithType(647);
                if (attachmentTree != null) {
                    // For workflow type 4, only the first report attachment is read, and a
                    // type-648 child is preferred over a type-601 child.
                    if (appWfbean.getType().intValue() == 4) {
                        //validating Report Attachment Information
                        CommonTree viewTree = (CommonTree) attachmentTree.getFirstChildWithType(648);
                        if (viewTree == null) {
                            viewTree = (CommonTree) attachmentTree.getFirstChildWithType(601);
                        }
                        if (viewTree != null) {
                            String viewLinkName = removeQuotes(viewTree.getChild(0).getChild(0).getText());
                            appWfTaskBean.setReportAttachment(viewLinkName);
                            if (viewTree.getChild(1) != null) {
                                String type = viewTree.getChild(1).getText();
                                appWfTaskBean.setFileType(type);
                            }
                        }
                    } else if (appWfbean.getType().intValue() == 3) {
                        // For workflow type 3, every child is scanned. Each report attachment
                        // overwrites the previous one, so the last one wins, while all file upload
                        // fields are collected.
                        List<String> fileAttachmentList = new ArrayList<>();
                        for (int index = 0; index < attachmentTree.getChildCount(); index++) {
                            CommonTree childTree = (CommonTree) attachmentTree.getChild(index);
                            if (childTree.getType() == 648 || childTree.getType() == 601) {
                                if (childTree != null) {
                                    String viewLinkName = removeQuotes(childTree.getChild(0).getChild(0).getText());
                                    appWfTaskBean.setReportAttachment(viewLinkName);
                                    if (childTree.getChild(1) != null) {
                                        String type = childTree.getChild(1).getText();
                                        appWfTaskBean.setFileType(type);
                                    }
                                }
                            } else if (childTree.getType() == 651) {
                                //validating File Upload Field Information
                                String fileUploadLinkName = childTree.getChild(0).getText();
                                fileAttachmentList.add(fileUploadLinkName);
                            }
                        }
                        // With no file upload children, this stores an empty string rather than
                        // null.
                        appWfTaskBean.setFileAttachments(String.join(",", fileAttachmentList));
                    } else {
                        //validating RecordSummary Information
                        CommonTree templateTree = (CommonTree) attachmentTree.getFirstChildWithType(177);
                        if (templateTree != null) {
                            String recordSummaryLinkName = removeQuotes(templateTree.getChild(0).getText());
                            appWfTaskBean.setRecordSummary(recordSummaryLinkName);
                            // The same link name is stored both as the record summary and as the
                            // email template string.
                            appWfTaskBean.setEmailTemplateStr(recordSummaryLinkName);
                            if (templateTree.getChild(1) != null) {
                                String type = "";
                                // Any value other than "pdf" maps to "as_Inline". The template
                                // type is set only when a second child exists.
                                switch (templateTree.getChild(1).getText()) {
                                    case "inline":
                                        type = "as_Inline";
                                        break;
                                    case "pdf":
                                        type = "as_PDF";
                                        break;
                                    default:
                                        type = "as_Inline";
                                        break;
                                }
                                appWfTaskBean.setEmailTemplateType(type);
                            }
                        }
                    }
                }
                break;
            }
            case 8: {
                CommonTree smsTree = taskTree;
                StringBuffer to = new StringBuffer();
                ValidateApplication.validateAndGetTemplate(formBean, (CommonTree) smsTree.getFirstChildWithType(42).getChild(0), to);
                appWfTaskBean.setToNumber(to.toString());
                StringBuffer smsMsg = new StringBuffer();
                ValidateApplication.validateAndGetTemplate(formBean, (CommonTree) smsTree.getFirstChildWithType(583).getChild(0), smsMsg);
                appWfTaskBean.setSmsMessage(replaceEscapeCharacters(smsMsg.toString()));
                List childTrees = taskTree.getChildren();
                boolean isConnectionAlreadyInTree = false;
                for (Object tree : childTrees) {
                    CommonTree smsPropertyTree = (CommonTree) tree;
                    // A second connection child is rejected using its own line number. The first
                    // one is kept.
                    if (smsPropertyTree.getType() == 59) { //process the first connection found and throw application exception to the following one
                        if (isConnectionAlreadyInTree) {
                            throw new ApplicationException("workflow.sendsms.morethanoneconnection", smsPropertyTree.getLine());
                        } else {
                            isConnectionAlreadyInTree = true;
                        }
                    }
                }
                if (smsTree.getFirstChildWithType(59) == null) {
                    throw new ApplicationException("workflow.sendsms.connectionmissing", smsTree.getLine());
                }
                String connectionLinkName = removeQuotes(smsTree.getFirstChildWithType(59).getChild(0).getText());
                appWfTaskBean.setConnectionName(connectionLinkName);
                break;
            }
            case 9:
            case 10:
            case 11:
            case 12: {
                CommonTree subformfieldsTree = (CommonTree) taskTree.getFirstChildWithType(15);
                String actionFields = "";
                for (int i = 0; i < subformfieldsTree.getChildCount(); i++) {
                    String fieldLinkName = subformfieldsTree.getChild(i).getText();
                    actionFields = i == 0 ? fieldLinkName : actionFields + "," + fieldLinkName;
                    // The bean is updated inside the loop, so if a later field fails validation
                    // the bean still holds the fields joined so far.
                    appWfTaskBean.setActionFields(actionFields);
                    if (!formBean.hasFormComponent(fieldLinkName)) {
                        throw new PopulateException("fieldNotExistInForm", new String[]{fieldLinkName, formBean.getFormLinkName()}, subformfieldsTree.getLine());
                    }
                    // Because of short-circuit evaluation, the cast to RelatedFormComponentBean
                    // runs only when the component type is 13.
                    if (formBean.getFormComponentBean(fieldLinkName).getComponentType().intValue() != 13 || !((RelatedFormComponentBean) formBean.getFormComponentBean(fieldLinkName)).isSubForm()) {
                        throw new PopulateException("fieldIsNotASubForm", new String[]{fieldLinkName, formBean.getFormLinkName()}, subformfieldsTree.getLine());
                    }
                }
                break;
            }
            case 13: {
                CommonTree connectTree = taskTree;
                StringBuffer action = new StringBuffer();
                // The action defaults to "feed" and is replaced only when the tree has a type-56
                // ancestor.
                appWfTaskBean.setAction("feed");
                if (connectTree.hasAncestor(56)) {
                    ValidateApplication.validateAndGetTemplate(formBean, (CommonTree) connectTree.getFirstChildWithType(56).getChild(0), action);
                    appWfTaskBean.setAction(action.toString());
                }
                StringBuffer itemName = new StringBuffer();
                ValidateApplication.validateAndGetTemplate(formBean, (CommonTree) connectTree.getFirstChildWithType(212).getChild(0), itemName);
                appWfTaskBean.setItemName(itemName.toString());

                StringBuffer recordTitle = new StringBuffer();
                ValidateApplication.validateAndGetTemplate(formBean, (CommonTree) connectTree.getFirstChildWithType(213).getChild(0), recordTitle);
                appWfTaskBean.setRecordTitle(recordTitle.toString());

                StringBuffer recordDescription = new StringBuffer();
                ValidateApplication.validateAndGetTemplate(formBean, (CommonTree) connectTree.getFirstChildWithType(214).getChild(0), recordDescription);
                appWfTaskBean.setRecordDesc(recordDescription.toString());

                StringBuffer connectMessage = new StringBuffer();
                ValidateApplication.validateAndGetTemplate(formBean, (CommonTree) connectTree.getFirstChildWithType(583).getChild(0), connectMessage);
                appWfTaskBean.setConnectMessage(connectMessage.toString());

                StringBuffer recordSummary = new StringBuffer();
                ValidateApplication.validateAndGetTemplate(formBean, (CommonTree) connectTree.getFirstChildWithType(178).getChild(0), recordSummary);
                appWfTaskBean.setRecordSummary(recordSummary.toString());
                break;
            }
            case 14: {
                CommonTree setvaluetree = taskTree;
                String actionFields = "";
                // The array is sized to every child, so a child that is not type 7 leaves a null
                // entry at its own index.
                String[] fieldValuesArray = new String[setvaluetree.getChildCount()];
                for (int i = 0; i < setvaluetree.getChildCount(); i++) {
                    CommonTree onekeypairvalue = (CommonTree) setvaluetree.getChild(i);
                    if (onekeypairvalue.getType() == 7) {
                        CommonTree fieldLinkNameTree = (CommonTree) onekeypairvalue.getChild(0);
                        String fieldLinkName = getFieldLinkName((CommonTree) fieldLinkNameTree.getChild(0));
                        if (fieldLinkName.contains(".")) {
                            // Only the first two parts of a dotted name are checked, e.g.
                            // "Address.City" needs a group component "City" under the field
                            // "Address".
                            String[] compNameArr = fieldLinkName.split("\\.");
                            String parentField = compNameArr[0];
                            String childField = compNameArr[1];
                            if (!formBean.hasFormComponent(parentField) || !formBean.getFormComponentBean(parentField).hasGroupComponent(childField)) {
                                throw new PopulateException("fieldNotExistInForm", new String[]{fieldLinkName, formBean.getFormLinkName()}, setvaluetree.getLine());
                            }
                        } else if (!formBean.hasFormComponent(fieldLinkName) && !formBean.getUniqueCompositeSubFieldComponentsMap().containsKey(fieldLinkName)) {
                            throw new PopulateException("fieldNotExistInForm", new String[]{fieldLinkName, formBean.getFormLinkName()}, setvaluetree.getLine());
                        } 
                        actionFields = i == 0 ? fieldLinkName : actionFields + "," + fieldLinkName;
                        // The value loses its surrounding quotes, then its Java escapes are
                        // decoded, so a quoted \n becomes a real newline. It is stored as
                        // "field=value".
                        String oneFieldValue = StringEscapeUtils.unescapeJava(trimDoubleQuotes(fieldLinkNameTree.getChild(1).getText()));
                        fieldValuesArray[i] = fieldLinkName + "=" + oneFieldValue;
                    }
                }
                appWfTaskBean.setActionFields(actionFields);
                appWfTaskBean.setFieldValues(fieldValuesArray);
                break;
            }
            case 15: {
                CommonTree pushNotifyTree = taskTree;
                StringBuffer senderType = new StringBuffer();
                ValidateApplication.validateAndGetTemplate(formBean, (CommonTree) pushNotifyTree.getFirstChildWithType(448).getChild(0), senderType);
                appWfTaskBean.setSenderType(senderType.toString());
                StringBuffer sendTo = new StringBuffer();
                ValidateApplication.validateAndGetTemplate(formBean, (CommonTree) pushNotifyTree.getFirstChildWithType(42).getChild(0), sendTo);
                appWfTaskBean.setSendTo(sendTo.toString());
                StringBuffer title = new StringBuffer();
                ValidateApplication.validateAndGetTemplate(formBean, (CommonTree) pushNotifyTree.getFirstChildWithType(492).getChild(0), title);
                appWfTaskBean.setTitle(replaceEscapeCharacters(title.toString()));
                StringBuffer pushMessage = new StringBuffer();
                ValidateApplication.validateAndGetTemplate(formBean, (CommonTree) pushNotifyTree.getFirstChildWithType(583).getChild(0), pushMessage);
                appWfTaskBean.setPushMessage(replaceEscapeCharacters(pushMessage.toString()));
                StringBuffer viewToShow = new StringBuffer();
                ValidateApplication.validateAndGetTemplate(formBean, (CommonTree) pushNotifyTree.getFirstChildWithType(54).getChild(0), viewToShow);
                appWfTaskBean.setView(viewToShow.toString());
                break;
            }
            case 16: {
                validateIntegrationTask(appWfTaskBean, taskTree, (DelugeAppBean) formBean.getAppBean());
                break;
            }
            case 17: {
                if (taskTree.getType() == 31) {
                    // Function actions are accepted only in workflows of type 5.
                    if (appWfbean.getType().intValue() != 5) {
                        throw new ApplicationException("function action only supported in button workflow");
                    }
                    CommonTree functionNode = (CommonTree) taskTree.getChild(0);
                    if (functionNode != null) {
                        String functionName = functionNode.getText();
                        String nameSpace = null;
                        String appLinkName = null;
                        CommonTree appNameVar = (CommonTree) functionNode.getFirstChildWithType(30);
                        CommonTree nameSpaceTree = appNameVar != null ? (CommonTree) appNameVar.getFirstChildWithType(36) : null;
                        // If the app node has a child but no namespace node, that child is the
                        // namespace unless it is "thisapp". If both nodes exist, they give the
                        // namespace and the app.
                        if (appNameVar != null && appNameVar.getChildCount() > 0 && nameSpaceTree == null) {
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
                        // "thisapp" is cleared to null, so it is stored the same way as a call
                        // with no app name.
                        if ("thisapp".equals(appLinkName)) {
                            appLinkName = null;
                        }
                        appWfTaskBean.setNamespace(nameSpace);
                        appWfTaskBean.setFnAppLinkName(appLinkName);
                        appWfTaskBean.setFnName(functionName);
                        CommonTree argumentsTree = (CommonTree) functionNode.getFirstChildWithType(32);
                        // A call with no arguments stores an empty array, never null.
                        if (argumentsTree != null && argumentsTree.getChildCount() > 0) {
                            String[] compArray = new String[argumentsTree.getChildCount()];
                            for (int argInd = 0; argInd < argumentsTree.getChildCount(); argInd++) {
                                CommonTree argTree = (CommonTree) argumentsTree.getChild(argInd);
                                compArray[argInd] = getFieldLinkName(argTree);
                            }
                            appWfTaskBean.setArgumentList(compArray);
                        } else {
                            appWfTaskBean.setArgumentList(new String[0]);
                        }
                        // The script type is set only when the function node exists.
                        appWfTaskBean.setScriptType(DelugeUtil.CustomProcessWorkflowType.CUSTOM_ACTION_FUNCTION.workflowType);
                    }
                }
                break;
            }
            // Cases 20 and 21 share this block without braces, so formName and fieldsTree stay in
            // scope for case 22, which reuses formName.
            case 20:
            case 21:
                String formName = taskTree.getChild(0).getText();
                appWfTaskBean.setFormLinkName(formName);

                List<String> fields = new ArrayList<>();
                List<String> values = new ArrayList<>();
                CommonTree fieldsTree = (CommonTree) taskTree.getFirstChildWithType(15);
                // The field checks below use the target form's bean, not formBean of the form that
                // owns the workflow.
                FormBean taskFormBean = ((DelugeAppBean) appWfbean.getAppBean()).getFormBean(formName);
                // A missing type-15 node is allowed and simply gives empty field and value arrays.
                for (int index = 0; fieldsTree != null && index < fieldsTree.getChildCount(); index++) {
                    CommonTree eachFieldTree = (CommonTree) fieldsTree.getChild(index);
                    if (eachFieldTree.getType() == 16) {
                        String fieldLinkName = eachFieldTree.getChild(0).getText();
                        // A nested field becomes "Group.Child" when the parent is a group field in
                        // the target form. Otherwise only the child name is used.
                        if (eachFieldTree.getChild(0).getChildCount() > 0) {
                            if (taskFormBean.hasFormComponent(fieldLinkName) && taskFormBean.getFormComponentBean(fieldLinkName).isGroupField()) {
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
                // The criteria are kept only for task type 21, even if type 20 carries a type-8
                // node.
                if (taskType == 21 && criteriaTree != null) {
                    appWfTaskBean.setCriteriaTree((CommonTree) criteriaTree.getChild(0));
                }
                // fields and values are parallel arrays, so the value at each index belongs to the
                // field at the same index.
                appWfTaskBean.setSetField(fields.toArray(new String[fields.size()]));
                appWfTaskBean.setSetValue(values.toArray(new String[values.size()]));
                break;
            // Case 22 has no break, but it falls only into default, which does nothing more.
            case 22: {
                taskTree = (CommonTree) taskTree.getChild(0);
                formName = taskTree.getChild(0).getText();
                appWfTaskBean.setFormLinkName(formName);
                // The criteria come from the first child of the unwrapped node's second child.
                appWfTaskBean.setCriteriaTree((CommonTree) taskTree.getChild(1).getChild(0));
            }
            default:
                break;
        }
    }
}
