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
 * Static helpers that turn a parsed task subtree into a TaskBuilderForm, throwing
 * PopulateException or ApplicationException on the first invalid entry, so no partial form is ever
 * returned.
 */
public class ValidateTree {

    // Reads a task subtree and builds a TaskBuilderForm from it, validating each task type's fields along the way.
    public static TaskBuilderForm getTaskBuilderForm(CommonTree taskTree, FormBean formBean, AppWorkflowBean appWorkflowInstance) throws Exception {
        TaskBuilderForm taskBuilderForm = new TaskBuilderForm();
        // The form's app bean wins when present; otherwise appWorkflowInstance must be non-null or
        // this line throws.
        DelugeAppBean symTable = (DelugeAppBean) (formBean != null && formBean.getAppBean() != null ? formBean.getAppBean() : appWorkflowInstance.getAppBean());
        taskBuilderForm.setLinkName(removeQuotesAndEscapeChars(taskTree.getText()));
        // The name and task-type children are required. getFirstChildWithType returns null when a
        // child is absent, and the chained getChild then throws.
        taskBuilderForm.setName(removeQuotesAndEscapeChars(((CommonTree) taskTree.getFirstChildWithType(111)).getChild(0).getText()));
        taskBuilderForm.setTaskType(TaskType.fromStringValue(((CommonTree) taskTree.getFirstChildWithType(634)).getChild(0).getText()).getIntValue());
        // Task types with no case here return a form carrying only link name, name and type.
        switch (taskBuilderForm.getTaskType()) {
            case 1:
            case 2:
            case 3:
            case 4:
                CommonTree fieldsTree = (CommonTree) taskTree.getFirstChildWithType(558);
                // This variable stays in scope for the whole switch, but its initializer runs only
                // for these cases, so later cases assign it again before use.
                String actionFields = "";//No I18N
                // Joins field names with commas, e.g. children a, b, c give "a,b,c". No children
                // leaves "". formBean must be non-null here.
                for (int i = 0; i < fieldsTree.getChildCount(); i++) {
                    String fieldLinkName = fieldsTree.getChild(i).getText();
                    actionFields = i == 0 ? fieldLinkName : actionFields + "," + fieldLinkName;//No I18N
                    if (!formBean.hasFormComponent(fieldLinkName)) {
                        throw new PopulateException("fieldNotExistInForm", new String[]{fieldLinkName, formBean.getFormLinkName()}, fieldsTree.getLine());//No I18N
                    }
                }
                taskBuilderForm.setActionFields(actionFields);
                break;
            case 5:
                CommonTree successMsgTree = (CommonTree) taskTree.getFirstChildWithType(82);
                StringBuffer message = new StringBuffer();
                ValidateApplication.validateAndGetTemplate(formBean, (CommonTree) successMsgTree.getChild(0), message);
                taskBuilderForm.setSuccessMessage(removeQuotesAndEscapeChars(message.toString()));
                break;
            case 6:
                CommonTree urlTree = (CommonTree) taskTree.getFirstChildWithType(373);
                // The redirect URL is optional; setRedirectWebsite is skipped when its child is
                // absent.
                if (urlTree != null) {
                    StringBuffer url = new StringBuffer();
                    ValidateApplication.validateAndGetTemplate(formBean, (CommonTree) urlTree.getChild(0), url);
                    taskBuilderForm.setRedirectWebsite(url.toString());
                }
                // The open-in and redirect-component properties are looked up beneath the URL
                // child, not under the task tree.
                urlTree = (CommonTree) urlTree.getFirstChildWithType(54);
                if (urlTree != null) {
                    for (Object eachPropObj : urlTree.getChildren()) {
                        CommonTree eachPropTree = (CommonTree) eachPropObj;
                        HashMap<String, Object> attributeEntity = AppSyntax.convertAttributeTree(eachPropTree);
                        String label = attributeEntity.get("LABEL").toString();//No I18N
                        int contentType = (int) attributeEntity.get("CONTENTLEXERTYPE");//No I18N
                        Object value = attributeEntity.get("LABELCONTENT");//No I18N
                        // OPEN_IN is matched case-sensitively, while form, view and page are
                        // matched ignoring case. Any other label is ignored.
                        if (label.equals(AppSyntax.APPWORKFLOW.OPEN_IN.getLabel())) {
                            taskBuilderForm.setOpenIn(removeQuotesAndEscapeChars(value.toString()));
                        } else if (label.equalsIgnoreCase("form") || label.equalsIgnoreCase("view") || label.equalsIgnoreCase("page")) {//No I18N
                            taskBuilderForm.setRedirectComponent(removeQuotesAndEscapeChars(value.toString()));
                        }
                    }
                }
                break;
            case 7:
                CommonTree emailTree = (CommonTree) taskTree.getFirstChildWithType(209);
                StringBuffer cont = new StringBuffer();
                ValidateApplication.validateAndGetTemplate(formBean, (CommonTree) ((CommonTree) emailTree.getFirstChildWithType(42)).getChild(0), cont);
                String fromEmailID = cont.toString();
                // Unwraps a "${...}" placeholder, e.g. "${zoho.loginuserid}" becomes
                // "zoho.loginuserid", so the comparison below sees the bare name.
                if (fromEmailID.startsWith("${")) {//No i18N
                    fromEmailID = fromEmailID.substring(2, fromEmailID.lastIndexOf("}"));//No i18N
                }
                // The two built-in user ids skip address validation. Any other sender is checked,
                // which requires formBean to be a DelugeFormBean.
                if (!fromEmailID.equalsIgnoreCase("zoho.loginuserid") && !fromEmailID.equalsIgnoreCase("zoho.adminuserid")) {
                    SendMailUtil.validateFromEmailAddressDuringImport((DelugeFormBean) formBean, fromEmailID, emailTree.getLine());
                }
                taskBuilderForm.setEmailFrom(fromEmailID);
                cont = new StringBuffer();
                // The To list is mandatory. Cc, Bcc and Reply-To below are optional and become ""
                // rather than null when absent.
                ValidateApplication.validateEmailAddresses(formBean, (CommonTree) emailTree.getFirstChildWithType(43), cont);
                taskBuilderForm.setEmailTo(cont.toString());
                if (emailTree.getFirstChildWithType(629) != null) {
                    cont = new StringBuffer();
                    ValidateApplication.validateEmailAddresses(formBean, (CommonTree) emailTree.getFirstChildWithType(629), cont);
                    taskBuilderForm.setEmailCc(cont.toString());
                } else {
                    taskBuilderForm.setEmailCc("");
                }
                if (emailTree.getFirstChildWithType(628) != null) {
                    cont = new StringBuffer();
                    ValidateApplication.validateEmailAddresses(formBean, (CommonTree) emailTree.getFirstChildWithType(628), cont);
                    taskBuilderForm.setEmailBcc(cont.toString());
                } else {
                    taskBuilderForm.setEmailBcc("");
                }
                if (emailTree.getFirstChildWithType(630) != null) {
                    cont = new StringBuffer();
                    ValidateApplication.validateEmailAddresses(formBean, (CommonTree) emailTree.getFirstChildWithType(630), cont);
                    taskBuilderForm.setEmailReplyTo(cont.toString());
                } else {
                    taskBuilderForm.setEmailReplyTo("");
                }
                cont = new StringBuffer();
                // The child of type 632 holds the subject under type 631 at index 0, the message
                // at index 1, and an optional content type at index 2.
                ValidateApplication.validateAndGetTemplate(formBean, (CommonTree) ((CommonTree) emailTree.getFirstChildWithType(632)).getFirstChildWithType(631).getChild(0), cont);
                taskBuilderForm.setEmailSubject(replaceEscapeCharacters(cont.toString()));
                cont = new StringBuffer();
                ValidateApplication.validateAndGetTemplate(formBean, (CommonTree) ((CommonTree) emailTree.getFirstChildWithType(632)).getChild(1), cont);
                taskBuilderForm.setEmailMessage(replaceEscapeCharacters(cont.toString()));
                // ANTLR's getChild returns null for an index past the last child, so a missing
                // content type falls back to HTML instead of throwing.
                if ((CommonTree) ((CommonTree) emailTree.getFirstChildWithType(632)).getChild(2) != null) {
                    taskBuilderForm.setContentType(replaceEscapeCharacters(emailTree.getFirstChildWithType(632).getChild(2).getChild(0).getText()));
                } else {
                    taskBuilderForm.setContentType("HTML");
                }
                if (emailTree.getFirstChildWithType(633) != null) {
                    taskBuilderForm.setLanguage(replaceEscapeCharacters(emailTree.getFirstChildWithType(633).getChild(0).getText()));
                } else {
                    taskBuilderForm.setLanguage("English");
                }
                // Unlike Cc or language, an absent record summary leaves the property unset rather
                // than defaulted.
                if (emailTree.getFirstChildWithType(549) != null) {
                    taskBuilderForm.setRecordSummary(replaceEscapeCharacters(emailTree.getFirstChildWithType(549).getChild(0).getText()));
                }
                break;
            case 8:
                CommonTree smsTree = (CommonTree) taskTree.getFirstChildWithType(59);
                StringBuffer to = new StringBuffer();
                ValidateApplication.validateAndGetTemplate(formBean, (CommonTree) smsTree.getFirstChildWithType(43).getChild(0), to);
                taskBuilderForm.setToNumber(to.toString());
                StringBuffer smsMsg = new StringBuffer();
                ValidateApplication.validateAndGetTemplate(formBean, (CommonTree) smsTree.getFirstChildWithType(89).getChild(0), smsMsg);
                taskBuilderForm.setSmsMessage(replaceEscapeCharacters(smsMsg.toString()));
                List childTrees = taskTree.getChildren();
                boolean isConnectionAlreadyInTree = false;
                // The duplicate check counts connection children directly under the task tree. The
                // presence check below looks under the SMS child. Both must pass.
                for (Object tree : childTrees) {
                    CommonTree smsPropertyTree = (CommonTree) tree;
                    if (smsPropertyTree.getType() == 60) {
                        if (isConnectionAlreadyInTree) {
                            throw new ApplicationException("workflow.sendsms.morethanoneconnection", smsPropertyTree.getLine());//No I18N
                        }
                        isConnectionAlreadyInTree = true;
                    }
                }
                if (smsTree.getFirstChildWithType(60) == null) {
                    throw new ApplicationException("workflow.sendsms.connectionmissing", smsTree.getLine());//No I18N
                }

                // Only the first connection child under the SMS tree is used.
                String connectionLinkName = removeQuotes(smsTree.getFirstChildWithType(60).getChild(0).getText());
                taskBuilderForm.setConnectionName(connectionLinkName);
                break;
            case 9:
            case 10:
            case 11:
            case 12:
                CommonTree subformfieldsTree = (CommonTree) taskTree.getFirstChildWithType(558);
                actionFields = "";//No I18N
                for (int i = 0; i < subformfieldsTree.getChildCount(); i++) {
                    String fieldLinkName = subformfieldsTree.getChild(i).getText();
                    actionFields = i == 0 ? fieldLinkName : actionFields + "," + fieldLinkName;//No I18N
                    if (!formBean.hasFormComponent(fieldLinkName)) {
                        throw new PopulateException("fieldNotExistInForm", new String[]{fieldLinkName, formBean.getFormLinkName()}, subformfieldsTree.getLine());//No I18N
                    } else if (formBean.getFormComponentBean(fieldLinkName).getComponentType().intValue() != 13) {
                        throw new PopulateException("fieldIsNotASubForm", new String[]{fieldLinkName, formBean.getFormLinkName()}, subformfieldsTree.getLine());//No I18N
                    } else if (!((RelatedFormComponentBean) formBean.getFormComponentBean(fieldLinkName)).isSubForm()) {
                        throw new PopulateException("fieldIsNotASubForm", new String[]{fieldLinkName, formBean.getFormLinkName()}, subformfieldsTree.getLine());//No I18N
                    }
                }
                taskBuilderForm.setActionFields(actionFields);
                break;

            case 13:
                CommonTree connectTree = (CommonTree) taskTree.getFirstChildWithType(212);
                StringBuffer action = new StringBuffer();
                // Defaults to "feed" and is replaced only when the condition below holds.
                taskBuilderForm.setAction("feed");
                if (connectTree.hasAncestor(57)) {
                    ValidateApplication.validateAndGetTemplate(formBean, (CommonTree) connectTree.getFirstChildWithType(57).getChild(0), action);
                    taskBuilderForm.setAction(action.toString());
                }
                StringBuffer itemName = new StringBuffer();
                ValidateApplication.validateAndGetTemplate(formBean, (CommonTree) connectTree.getFirstChildWithType(213).getChild(0), itemName);
                taskBuilderForm.setItemName(itemName.toString());

                StringBuffer recordTitle = new StringBuffer();
                ValidateApplication.validateAndGetTemplate(formBean, (CommonTree) connectTree.getFirstChildWithType(214).getChild(0), recordTitle);
                taskBuilderForm.setRecordTitle(recordTitle.toString());

                StringBuffer recordDescription = new StringBuffer();
                ValidateApplication.validateAndGetTemplate(formBean, (CommonTree) connectTree.getFirstChildWithType(215).getChild(0), recordDescription);
                taskBuilderForm.setRecordDesc(recordDescription.toString());

                StringBuffer connectMessage = new StringBuffer();
                ValidateApplication.validateAndGetTemplate(formBean, (CommonTree) connectTree.getFirstChildWithType(632).getChild(0), connectMessage);
                taskBuilderForm.setConnectMessage(connectMessage.toString());

                StringBuffer recordSummary = new StringBuffer();
                ValidateApplication.validateAndGetTemplate(formBean, (CommonTree) connectTree.getFirstChildWithType(179).getChild(0), recordSummary);
                taskBuilderForm.setRecordSummary(recordSummary.toString());
                break;

            case 14:
                CommonTree setvaluetree = (CommonTree) taskTree.getFirstChildWithType(387);
                setvaluetree = (CommonTree) setvaluetree.getChild(0);
                actionFields = "";//No I18N
                // One "name=value" entry per pair, in tree order and parallel to actionFields.
                // unescapeJava turns sequences such as \n into the actual characters.
                String[] fieldValuesArray = new String[setvaluetree.getChildCount()];
                // getComponentType returns an Integer, so contains compares boxed values with
                // equals.
                List<Integer> allowedFields = new ArrayList<>(Arrays.asList(1, 2, 3, 4, 5, 6, 7, 10, 14, 22, 24));
                for (int i = 0; i < setvaluetree.getChildCount(); i++) {
                    CommonTree onekeypairvalue = (CommonTree) setvaluetree.getChild(i);
                    String fieldLinkName = onekeypairvalue.getChild(0).getText();
                    actionFields = i == 0 ? fieldLinkName : actionFields + "," + fieldLinkName;//No I18N
                    // Composite sub-components pass the existence check and skip the allowed-type
                    // check. Top-level components must have one of the listed types.
                    if ((!formBean.hasFormComponent(fieldLinkName)) && (!formBean.getCompositeSubComponentsMap().containsKey(fieldLinkName))) {
                        throw new PopulateException("fieldNotExistInForm", new String[]{fieldLinkName, formBean.getFormLinkName()}, setvaluetree.getLine());//No I18N
                    }
                    if (!formBean.getCompositeSubComponentsMap().containsKey(fieldLinkName) && !allowedFields.contains(formBean.getFormComponentBean(fieldLinkName).getComponentType())) {
                        throw new PopulateException("setValueNotApplicable", new String[]{fieldLinkName}, setvaluetree.getLine());//No I18N
                    }
                    String oneFieldValue = StringEscapeUtils.unescapeJava(trimDoubleQuotes(onekeypairvalue.getChild(1).getText()));
                    fieldValuesArray[i] = fieldLinkName + "=" + oneFieldValue;//No I18N
                }
                taskBuilderForm.setActionFields(actionFields);
                taskBuilderForm.setFieldValues(fieldValuesArray);
                break;

            case 15:
                CommonTree pushNotifyTree = (CommonTree) taskTree.getFirstChildWithType(219);
                StringBuffer senderType = new StringBuffer();
                ValidateApplication.validateAndGetTemplate(formBean, (CommonTree) pushNotifyTree.getFirstChildWithType(220).getChild(0), senderType);
                taskBuilderForm.setSenderType(senderType.toString());

                StringBuffer sendTo = new StringBuffer();
                ValidateApplication.validateAndGetTemplate(formBean, (CommonTree) pushNotifyTree.getFirstChildWithType(43).getChild(0), sendTo);
                taskBuilderForm.setSendTo(sendTo.toString());

                StringBuffer title = new StringBuffer();
                ValidateApplication.validateAndGetTemplate(formBean, (CommonTree) pushNotifyTree.getFirstChildWithType(221).getChild(0), title);
                taskBuilderForm.setTitle(replaceEscapeCharacters(title.toString()));

                StringBuffer pushMessage = new StringBuffer();
                ValidateApplication.validateAndGetTemplate(formBean, (CommonTree) pushNotifyTree.getFirstChildWithType(632).getChild(0), pushMessage);
                taskBuilderForm.setPushMessage(replaceEscapeCharacters(pushMessage.toString()));

                StringBuffer viewToShow = new StringBuffer();
                ValidateApplication.validateAndGetTemplate(formBean, (CommonTree) pushNotifyTree.getFirstChildWithType(55).getChild(0), viewToShow);
                taskBuilderForm.setView(viewToShow.toString());
                break;
            case 16:
                // taskTree is rebound to its attribute child. A missing child or an empty child
                // list sets nothing for this task.
                taskTree = (CommonTree) taskTree.getFirstChildWithType(54);
                if (taskTree != null && taskTree.getChildren() != null) {
                    for (Object integAttrTreeObj : taskTree.getChildren()) {
                        CommonTree integAttrTree = (CommonTree) integAttrTreeObj;
                        HashMap<String, Object> attributeEntity = AppSyntax.convertAttributeTree(integAttrTree);
                        String label = attributeEntity.get("LABEL").toString();//No I18N
                        CommonTree treeValue = (CommonTree) attributeEntity.get("LABELCONTENT");//No I18N
                        int contentType = (int) attributeEntity.get("CONTENTLEXERTYPE");//No I18N
                        Object value = treeValue.getText();
                        // A type-12 value with children becomes a JSON map from integration field
                        // (quotes removed) to form field. A repeated integration key keeps the
                        // last mapping. Any other value stays as the node text.
                        if (contentType == 12 && treeValue.getChildren() != null && treeValue.getChildren().size() > 0) {
                            JSONObject fieldMeta = new JSONObject();

                            for (Object eachKeyPair : treeValue.getChildren()) {
                                CommonTree eachKeyPairTree = (CommonTree) eachKeyPair;
                                String integFieldLinkName = eachKeyPairTree.getChild(0).getText();
                                String fieldLinkName = eachKeyPairTree.getChild(1).getText();
                                if ((!formBean.hasFormComponent(fieldLinkName)) && (!formBean.getCompositeSubComponentsMap().containsKey(fieldLinkName))) {
                                    throw new PopulateException("fieldNotExistInForm", new String[]{fieldLinkName, formBean.getFormLinkName()}, treeValue.getLine());//No I18N
                                }
                                integFieldLinkName = removeQuotes(integFieldLinkName);
                                fieldMeta.put(integFieldLinkName, fieldLinkName);
                            }
                            value = fieldMeta;
                        }
                        // Labels unknown to INTEG_PROPERTIES are skipped. A known label's setter
                        // is found by name and declared type, so the value must match that type or
                        // invoke throws.
                        AppSyntax.INTEG_PROPERTIES integProp = AppSyntax.INTEG_PROPERTIES.getField(label);
                        if (integProp != null) {
                            Method method = taskBuilderForm.getClass().getMethod(integProp.getMethodName(), integProp.getDataType());
                            method.setAccessible(true);
                            Object[] param = {value};
                            method.invoke(taskBuilderForm, param);
                        }
                    }
                }
                break;
            case 17:
                // Local default, overwritten by either the workflow-type or the field attribute.
                Integer wfType = 1;
                for (Object customProcessAttrTreeObj : taskTree.getChildren()) {
                    CommonTree customProcessChildTree = (CommonTree) customProcessAttrTreeObj;
                    if (customProcessChildTree.getType() == 54) {
                        for (Object eachpropObj : customProcessChildTree.getChildren()) {
                            CommonTree eachPropTree = (CommonTree) eachpropObj;
                            if (eachPropTree.getType() == 89) {
                                // Rebinding the loop variable does not change the iteration. The
                                // for-each already holds the iterator of the original children
                                // list.
                                customProcessChildTree = (CommonTree) eachPropTree.getFirstChildWithType(4);
                                taskBuilderForm.setWfTree(customProcessChildTree);
                            } else if (eachPropTree.getType() == 50) {
                                HashMap<String, Object> attributeEntity = AppSyntax.convertAttributeTree(eachPropTree);
                                String label = attributeEntity.get("LABEL").toString();//No I18N
                                int lineNum = (Integer) attributeEntity.get("LINE_NUM");//No I18N
                                CommonTree value = (CommonTree) attributeEntity.get("LABELCONTENT");//No I18N
                                // Attribute order matters. A workflow type given after the field
                                // attribute overwrites the script type chosen for a subform field.
                                if (label.equals(AppSyntax.APPWORKFLOW.WORKFLOWTYPE.getLabel())) {
                                    wfType = DelugeUtil.CustomProcessWorkflowType.getWorkflowType(removeQuotes(value.toString()), appWorkflowInstance.getExecutionContext());
                                    // getWorkflowType returns null for a name not valid in this
                                    // execution context. That is reported with the task's link
                                    // name.
                                    if (wfType == null) {
                                        throw new ApplicationException("invalidWFType", taskBuilderForm.getLinkName(), lineNum);
                                    }
                                    taskBuilderForm.setScriptType(wfType);
                                } else if (label.equals(AppSyntax.APPWORKFLOW.FIELD.getLabel())) {
                                    String fieldLinkName = value.toString();
                                    String subFormCompLinkname = null;
                                    // A type-190 value means subform.field: the node's first child
                                    // names the subform, and its own first child names the field
                                    // inside it.
                                    if (value.getType() == 190) {
                                        CommonTree subFormTree = (CommonTree) value.getChild(0);
                                        fieldLinkName = subFormTree.getText();
                                        subFormCompLinkname = subFormTree.getChild(0).getText();
                                    }
                                    if ((!formBean.hasFormComponent(fieldLinkName)) && (!formBean.getCompositeSubComponentsMap().containsKey(fieldLinkName))) {
                                        throw new ApplicationException("fieldNotExistInForm", new String[]{fieldLinkName.toString(), formBean.getFormLinkName()}, eachPropTree.getLine());//No I18N
                                    }
                                    if (subFormCompLinkname != null) {
                                        DelugeFormComponentBean subformbean = (DelugeFormComponentBean) formBean.getFormComponentBean(fieldLinkName);
                                        if (!subformbean.isSubForm()) {
                                            throw new ApplicationException("fieldIsNotASubForm", new String[]{fieldLinkName, formBean.getFormLinkName()}, eachPropTree.getLine());//No I18N
                                        }
                                        // The subform's view details are loaded before its
                                        // components are queried.
                                        subformbean.getRefNView().loadNViewCompDetails();
                                        if ((!subformbean.getRefNView().hasFormComponent(subFormCompLinkname)) && (!subformbean.getRefNView().getCompositeSubComponentsMap().containsKey(subFormCompLinkname))) {
                                            throw new ApplicationException("fieldNotExistInSubForm", new String[]{subFormCompLinkname, fieldLinkName}, eachPropTree.getLine());//No I18N

                                        } else {
                                            taskBuilderForm.setSubFormCompLinkName(subFormCompLinkname);
                                            // Execution context 1 gives script type 32, 2 gives
                                            // 42, and 4 or any other value gives 21.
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
                                                default:
                                                    taskBuilderForm.setScriptType(21);
                                            }
                                        }
                                    }
                                    // Keeps wfType in step with the script type. For a field
                                    // outside a subform this is whatever was set before.
                                    wfType = taskBuilderForm.getScriptType();
                                    taskBuilderForm.setFormCompLinkName(fieldLinkName);
                                } else if (label.equals(AppSyntax.APPWORKFLOW.FUNCTION.getLabel())) {
                                    taskBuilderForm.setFnName("");//No I18N
                                }
                            }
                        }
                    }
                }
                break;
            case 20:
            case 21:
            case 22:
                // Types 20 to 22 share one attribute tree. 20 skips the criteria, 22 skips the
                // field/value lists. Nothing is read when the form attribute child is absent.
                CommonTree dataAccessTree = (CommonTree) taskTree.getFirstChildWithType(54);
                // Only the first type-50 child is read as the form attribute.
                CommonTree formAttrTree = (CommonTree) dataAccessTree.getFirstChildWithType(50);
                if (formAttrTree != null) {
                    HashMap<String, Object> formAttributeEntity = AppSyntax.convertAttributeTree(formAttrTree);
                    String label = formAttributeEntity.get("LABEL").toString();//No I18N
                    if (label.equals(AppSyntax.APPWORKFLOW.FORM_LINK_NAME.getLabel())) {
                        taskBuilderForm.setFormLinkName(formAttributeEntity.get("LABELCONTENT").toString());//No I18N
                    }
                    CommonTree fieldAttrTree = (CommonTree) dataAccessTree.getFirstChildWithType(16);
                    if (taskBuilderForm.getTaskType() != 20) {
                        // Criteria are required for types 21 and 22. A missing criteria child is
                        // reported as invalidCriteria.
                        CommonTree criteriaTree = (CommonTree) dataAccessTree.getFirstChildWithType(8).getChild(0);
                        if (criteriaTree == null) {
                            throw new PopulateException("invalidCriteria", dataAccessTree.getLine());//No I18N
                        }
                        taskBuilderForm.setCriteriaTree(criteriaTree);
                    }
                    if (taskBuilderForm.getTaskType() != 22) {
                        List<String> fields = new ArrayList<>();
                        List<String> values = new ArrayList<>();
                        // Field names and values go into parallel arrays, so index i of setField
                        // pairs with index i of setValue. Children of other types are skipped.
                        for (int i = 0; i < fieldAttrTree.getChildCount(); i++) {
                            CommonTree eachFieldTree = (CommonTree) fieldAttrTree.getChild(i);
                            if (eachFieldTree.getType() == 50) {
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
        return taskBuilderForm;
    }
}
