package com.zoho.creator.deluge.validate;

import com.zoho.creator.bean.workflow.AppWorkflowBean;
import com.zoho.creator.bean.workflow.FormWorkflowBean;
import com.zoho.creator.deluge.exception.ApplicationException;
import com.zoho.creator.deluge.syntaxes.AppSyntax;
import com.zoho.creator.edit.blueprint.BlueprintConstants;
import com.zoho.creator.edit.blueprint.bean.BlueprintBean;
import com.zoho.creator.edit.blueprint.bean.SingleTransitionBean;
import com.zoho.creator.edit.blueprint.promptaction.bean.FormPromptActionBean;
import com.zoho.creator.edit.form.deluge.DelugeFormBean;
import com.zoho.creator.service.util.PlatformUtil;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;
import org.antlr.runtime.tree.CommonTree;
import org.apache.commons.lang.StringUtils;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Turns parsed blueprint trees into bean objects. Property values are checked as they are read,
 * and an ApplicationException carries the offending line.
 */
public class ValidateTree {
    private static Logger logger = Logger.getLogger(ValidateTree.class.getName());

    /**
     * Reads a blueprint transition tree and fills in its owners, confirmation
     * message, criteria, prompt action, workflow and chart data.
     */
    private void convertTransitionTreeIntoObject(CommonTree transitionTree, SingleTransitionBean transition, BlueprintBean blueprintBean) throws Exception {
        // The first child is always the link name. It is reused later for the transition
        // workflow's display name.
        String transitionLinkName = removeQuotesAndEscapeChars(transitionTree.getChild(0).getText());
        transition.setLinkName(transitionLinkName);
        if (transitionTree.getFirstChildWithType(111) != null) {
            transition.setDisplayName(removeQuotesAndEscapeChars(transitionTree.getFirstChildWithType(111).getChild(0).getText()));
        }
        CommonTree beforeTransitionTree = (CommonTree) transitionTree.getFirstChildWithType(302);
        if(beforeTransitionTree != null) {
            CommonTree transitionOwnerProps = (CommonTree) beforeTransitionTree.getFirstChildWithType(304);
            if (transitionOwnerProps != null) {
                JSONObject transitionOwnerJson = new JSONObject();
                for (int propIndex = 0; propIndex < transitionOwnerProps.getChildCount(); propIndex++) {
                    CommonTree eachprop = (CommonTree) transitionOwnerProps.getChild(propIndex);
                    HashMap<String, Object> property = AppSyntax.convertAttributeTree(eachprop);
                    String label = (String) property.get("LABEL");
                    Object val = property.get("LABELCONTENT");
                    // Labels are compared in upper case, but the JSON keys use the plain label.
                    // Permissions are stored under the profiles key and user fields under the
                    // fields key.
                    if (label.equals(AppSyntax.BLUEPRINT.USERS.getLabelInUpperCase())) {
                        JSONArray users = new JSONArray();
                        CommonTree userTree = (CommonTree) val;
                        for (int userIndex = 0; userIndex < userTree.getChildCount(); userIndex++) {
                            String user = removeQuotes(userTree.getChild(userIndex).getText());
                            users.put(user);
                        }
                        transitionOwnerJson.put(AppSyntax.BLUEPRINT.USERS.getLabel(), users);
                        // An empty users list is allowed here. For a dev-zone or extension
                        // account, any named user fails the import. The error key and arguments
                        // differ when the import comes from an app import data source. The failure
                        // is logged before it is thrown.
                        if (!users.isEmpty() && PlatformUtil.isDevZoneOrExtensionAccount()) {
                            logger.log(Level.SEVERE, "Error while importing app at line number {0}. Users entry found in transition owner for blueprint ID : {1} ,blueprint linkname {2}", new Object[]{transitionTree.getLine(), blueprintBean.getBlueprintId(), blueprintBean.getBlueprintLinkName()});
                            if (blueprintBean.getSymbolTable().isFromAppImportDs()) {
                                throw new ApplicationException("zc.workflow.developerzone.importds.blueprintusersException", new String[]{transition.getLinkName(), blueprintBean.getBlueprintLinkName()}, transitionTree.getLine());
                            } else {
                                throw new ApplicationException("zc.workflow.developerzone.blueprintusersException", new String[]{blueprintBean.getBlueprintLinkName()}, transitionTree.getLine());
                            }
                        }
                    } else if (label.equals(AppSyntax.BLUEPRINT.PERMISSIONS.getLabelInUpperCase())) {
                        JSONArray profiles = new JSONArray();
                        CommonTree userTree = (CommonTree) val;
                        for (int profileIndex = 0; profileIndex < userTree.getChildCount(); profileIndex++) {
                            String profile = removeQuotes(userTree.getChild(profileIndex).getText());
                            profiles.put(profile);
                        }
                        transitionOwnerJson.put(AppSyntax.BLUEPRINT.PROFILES.getLabel(), profiles);
                    } else if (label.equals(AppSyntax.BLUEPRINT.USERFIELDS.getLabelInUpperCase())) {
                        JSONArray fields = new JSONArray();
                        CommonTree userTree = (CommonTree) val;
                        for (int fieldIndex = 0; fieldIndex < userTree.getChildCount(); fieldIndex++) {
                            String field = removeQuotes(userTree.getChild(fieldIndex).getText());
                            fields.put(field);
                        }
                        transitionOwnerJson.put(AppSyntax.BLUEPRINT.FIELDS.getLabel(), fields);
                    } else {
                        // Only users, permissions and user fields are valid owner labels. Any
                        // other label rejects the transition.
                        throw new ApplicationException("Invalid transition owner property - line no : " + transitionOwnerProps.getLine());
                    }
                }
                // Owners are stored as a JSON string. An owner block with no properties stores an
                // empty object.
                transition.setTransitionOwners(transitionOwnerJson.toString());
            }
            CommonTree confirmationMessageProps = (CommonTree) beforeTransitionTree.getFirstChildWithType(305);
            if (confirmationMessageProps != null && confirmationMessageProps != null) {
                JSONObject confirmationMsgJson = new JSONObject();
                JSONArray buttonArray = new JSONArray();
                for (int propIndex = 0; propIndex < confirmationMessageProps.getChildCount(); propIndex++) {
                    CommonTree eachprop = (CommonTree) confirmationMessageProps.getChild(propIndex);
                    HashMap<String, Object> property = AppSyntax.convertAttributeTree(eachprop);
                    String label = (String) property.get("LABEL");
                    Object val = property.get("LABELCONTENT");
                    if (label.equals(AppSyntax.BLUEPRINT.MESSAGE.getLabelInUpperCase())) {
                        String content = removeQuotes(((CommonTree) val).getText());
                        confirmationMsgJson.put(AppSyntax.BLUEPRINT.CONTENT.getLabel(), content);
                    } else if (label.equals(AppSyntax.BLUEPRINT.CONFIRMBUTTONTEXT.getLabelInUpperCase())) {
                        JSONObject button = new JSONObject();
                        String buttonName = removeQuotes(((CommonTree) val).getText());
                        button.put("label", buttonName);
                        // Button type 1 marks the confirm button, and type 2 below marks the
                        // cancel button.
                        button.put("type", 1);
                        buttonArray.put(button);
                    } else if (label.equals(AppSyntax.BLUEPRINT.CANCELBUTTONTEXT.getLabelInUpperCase())) {
                        JSONObject button = new JSONObject();
                        String buttonName = removeQuotes(((CommonTree) val).getText());
                        button.put("label", buttonName);
                        button.put("type", 2);
                        buttonArray.put(button);
                    }
                }
                // The block is accepted when it has a message, or when it has exactly two button
                // entries. The two buttons may be of either kind. A block with one button and no
                // message is rejected. Labels other than message and button texts are skipped here
                // without error, unlike the owner block.
                if (buttonArray.length() == 2 || confirmationMsgJson.has(AppSyntax.BLUEPRINT.CONTENT.getLabel())) {
                    confirmationMsgJson.put(AppSyntax.BLUEPRINT.BUTTONS.getLabel(), buttonArray);
                    transition.setConfirmationMessage(confirmationMsgJson.toString());
                } else {
                    throw new ApplicationException("Invalid confirmation message - line no : " + confirmationMessageProps.getLine());
                }
            }
            CommonTree criteriaTree = (CommonTree) beforeTransitionTree.getFirstChildWithType(8);
            // Stored as found. It is null when the before block has no criteria.
            transition.setCriteriaTree(criteriaTree);
            CommonTree tooltipMessage = (CommonTree) beforeTransitionTree.getFirstChildWithType(50);
            if (tooltipMessage != null) {
                HashMap<String,Object> property = AppSyntax.convertAttributeTree(tooltipMessage);
                String label = (String) property.get("LABEL");
                Object val = property.get("LABELCONTENT");
                int lineNum = (int) property.get("LINE_NUM");
                if (label.equals(AppSyntax.BLUEPRINT.TOOLTIPMESSAGE.getLabelInUpperCase())) {
                    transition.setDescription(removeQuotes(((CommonTree) val).getText()));
                }
            }
        }
        CommonTree duringTransitionTree = (CommonTree) transitionTree.getFirstChildWithType(514);
        if (duringTransitionTree != null) {
            CommonTree actionAttribute = (CommonTree) duringTransitionTree.getChild(0);
            // A during block with no children gives no first child. In that case no prompt action
            // is set.
            if (actionAttribute != null) {
                String action = ((CommonTree) AppSyntax.convertAttributeTree(actionAttribute).get("LABELCONTENT")).getText();
                FormPromptActionBean formPromptActionBean = FormPromptActionBean.getInstance();
                if (action.equals(BlueprintConstants.PROMPT_RECORD_ACTION_TYPES.OPEN_FORM.getStringVal())) {
                    // The bean returned here is the one used from now on. The later casts to
                    // OpenFormActionBean depend on this replacement.
                    formPromptActionBean = formPromptActionBean.createOpenFormAction();
                    // Record action type 1 goes with OPEN_FORM here, and 2 goes with UPDATE_FIELDS
                    // below.
                    formPromptActionBean.setActionType(1);
                    formPromptActionBean.setRecordActionType(1);
                    formPromptActionBean.setBaseFormBean(blueprintBean.getFormBean());
                    for (int index = 0; index < duringTransitionTree.getChildCount(); index++) {
                        CommonTree duringProp = (CommonTree) duringTransitionTree.getChild(index);
                        if (duringProp.getType() == 50) {
                            HashMap<String, Object> attribute = AppSyntax.convertAttributeTree(duringProp);
                            String label = (String) attribute.get("LABEL");
                            Object content = attribute.get("LABELCONTENT");
                            if (label.equals(AppSyntax.BLUEPRINT.FORM.getLabelInUpperCase())) {
                                // For open form, the target form comes only from the FORM
                                // attribute. Other type-50 attributes are skipped.
                                formPromptActionBean.setFormLinkName(removeQuotes(((CommonTree) content).getText()));
                            }
                        } else if (duringProp.getType() == 144) {
                            List<CommonTree> setFieldValues = duringProp.getChildren();
                            Set<String> setFields = new HashSet<>();
                            for (int setFieldIndex = 0; setFieldIndex < setFieldValues.size(); setFieldIndex++) {
                                CommonTree setValueTree = setFieldValues.get(setFieldIndex);
                                if (setValueTree.getType() == 50) {
                                    CommonTree labelTree = (CommonTree) setValueTree.getChild(0);
                                    CommonTree labelContTree = (CommonTree) setValueTree.getChild(1);
                                    StringBuilder field = new StringBuilder();
                                    StringBuilder value = new StringBuilder();
                                    // Target field segments are joined with ".", so children
                                    // Address and City give "Address.City".
                                    for (int i = 0; i < labelTree.getChildCount(); i++) {
                                        if (i != 0) {
                                            field.append(".");
                                        }
                                        field.append(labelTree.getChild(i).getText());
                                    }
                                    // Builds the value from the content path. The first segment
                                    // must be "input" and is dropped, so input.Address.City gives
                                    // "Address.City". A path that is a prompt-action system
                                    // variable as a whole is kept unchanged instead.
                                    for (int i = 0; i < labelContTree.getChildCount(); i++) {
                                        String labelCont = labelContTree.getChild(i).getText();
                                        if (i == 0) {
                                            // Joins every child of the content tree with ".", so a
                                            // content path of a, b gives "a.b". A match stops the
                                            // loop, so the "input" rule is not applied to system
                                            // variables.
                                            String fullContent = StringUtils.join(labelContTree.getChildren(), ".");
                                            if(BlueprintConstants.PROMPT_ACTION_SYSTEM_VARIABLES.isSystemVariable(fullContent)) {
                                                value.append(fullContent);
                                                break;
                                            }
                                            if (!"input".equals(labelCont)) {
                                                throw new ApplicationException("Invalid Syntax for field mapping in transition during - Line no ::: " + setValueTree.getLine(), setValueTree.getLine());
                                            }
                                        } else {
                                            if(i != 1) {
                                                value.append(".");
                                            }
                                            value.append(labelCont);
                                        }
                                    }
                                    // The same target field may be mapped only once within this
                                    // set-values block. The first repeat rejects the whole
                                    // transition.
                                    if (setFields.contains(field.toString())) {
                                        throw new ApplicationException("Duplicate field mapping given in transition during - Line no ::: " + setValueTree.getLine(), setValueTree.getLine());
                                    } else {
                                        setFields.add(field.toString());
                                        ((FormPromptActionBean.OpenFormActionBean) formPromptActionBean).addFieldMapping(field.toString(), value.toString());
                                    }
                                }
                            }
                            // Checked after the whole block is read, so up to 15 mappings pass and
                            // the 16th fails. The count covers every mapping added to the bean so
                            // far.
                            if (((FormPromptActionBean.OpenFormActionBean) formPromptActionBean).getFieldMapping().size() > 15) {
                                throw new ApplicationException("You can map only a max of 15 fields - Line No ::: " + duringProp.getLine(), duringProp.getLine());
                            }
                        }
                    }
                } else if (action.equals(BlueprintConstants.PROMPT_RECORD_ACTION_TYPES.UPDATE_FIELDS.getStringVal())) {
                    formPromptActionBean = formPromptActionBean.createUpdateFieldAction();
                    formPromptActionBean.setActionType(1);
                    formPromptActionBean.setRecordActionType(2);
                    formPromptActionBean.setBaseFormBean(blueprintBean.getFormBean());
                    // For update fields, the target form is always the blueprint's own form.
                    formPromptActionBean.setFormLinkName(blueprintBean.getFormLinkName());
                    for (int index = 0; index < duringTransitionTree.getChildCount(); index++) {
                        CommonTree duringProp = (CommonTree) duringTransitionTree.getChild(index);
                        if (duringProp.getType() == 50) {
                            HashMap<String, Object> attribute = AppSyntax.convertAttributeTree(duringProp);
                            String label = (String) attribute.get("LABEL");
                            Object content = attribute.get("LABELCONTENT");
                            if (label.equals(AppSyntax.BLUEPRINT.WORKFLOWSTATUS.getLabelInUpperCase())) {
                                // Boolean.parseBoolean gives true only for "true" in any case.
                                // Every other text turns workflow off.
                                Boolean isWorkflowEnabled = Boolean.parseBoolean(removeQuotes(((CommonTree) content).getText()));
                                ((FormPromptActionBean.UpdateFieldActionBean) formPromptActionBean).setIsWorkflowEnabled(isWorkflowEnabled);
                            } else if (label.equals(AppSyntax.BLUEPRINT.VISIBLEFIELDS.getLabelInUpperCase())) {
                                List<String> fieldLinkNames = new ArrayList<String>();
                                List<CommonTree> fieldsList = ((CommonTree) content).getChildren();
                                for (CommonTree field : fieldsList) {
                                    fieldLinkNames.add(field.toString());
                                }
                                ((FormPromptActionBean.UpdateFieldActionBean) formPromptActionBean).setVisibleFields(fieldLinkNames);
                                // Up to 100 visible fields pass, and the 101st fails.
                                if (((FormPromptActionBean.UpdateFieldActionBean) formPromptActionBean).getVisibleFields().size() > 100) {
                                    throw new ApplicationException("You can add only a max of 100 display fields in a transition - Line No ::: " + duringProp.getLine(), duringProp.getLine());
                                }
                            }
                        }
                    }
                } else {
                    // An unknown action fails before any prompt action is set on the transition.
                    throw new ApplicationException("Invalid Transition During Action - Line No ::: " + duringTransitionTree.getLine(), duringTransitionTree.getLine());
                }
                transition.setPromptActionBean(formPromptActionBean);
            }
        }
        CommonTree afterTransitionTree = (CommonTree) transitionTree.getFirstChildWithType(303);
        if(afterTransitionTree != null) {
            FormWorkflowBean transitionWfBean = new FormWorkflowBean();
            transitionWfBean.setType(10);
            transitionWfBean.setExecuteon(Arrays.asList(new Integer[]{8}));
            transitionWfBean.setAppBean(blueprintBean.getSymbolTable());
            transitionWfBean.setAppLinkName(blueprintBean.getAppLinkName());
            transitionWfBean.setFormBean((DelugeFormBean) blueprintBean.getFormBean());
            // The workflow display name is derived from the transition link name. For example,
            // "Approve" gives "Approve_WF".
            transitionWfBean.setWorkflowDisplayName(transitionLinkName+"_WF");
            transitionWfBean.setStatus(1);
            for(int index = 0; index < afterTransitionTree.getChildCount(); index++) {
                CommonTree groupTree = (CommonTree) afterTransitionTree.getChild(index);
                // A group is added for every child of the after block. Only children of the group
                // type are converted and named.
                AppWorkflowBean.AppWorkflowGroupBean groupBean = transitionWfBean.addGroup();
                if (groupTree.getType() == 644) {
                    convertAppWorkflowGroupTreeIntoObjectV2(groupTree, groupBean, transitionWfBean);
                    // Names come from the child's position, so the first two children give Group_0
                    // and Group_1. Because they are set after conversion, these are the names that
                    // remain.
                    groupBean.setGroupLinkName("Group_"+index);
                    groupBean.setGroupDisplayName("Group "+index);
                }
            }
            transition.setTransitionWfBean(transitionWfBean);
        }


        CommonTree chartDataTree = (CommonTree) transitionTree.getFirstChildWithType(300);
        if (chartDataTree != null) {
            CommonTree chartDataProps = (CommonTree) chartDataTree.getFirstChildWithType(54);
            JSONObject transitionChartData = new JSONObject();
            for (int i = 0; i < chartDataProps.getChildCount(); i++) {
                CommonTree eachprop = (CommonTree) chartDataProps.getChild(i);
                HashMap<String, Object> property = AppSyntax.convertAttributeTree(eachprop);
                String label = (String) property.get("LABEL");
                Object val = property.get("LABELCONTENT");
                int lineNum = (int) property.get("LINE_NUM");
                if (label.equals(AppSyntax.BLUEPRINT.PATH.getLabelInUpperCase())) {
                    JSONArray positions = new JSONArray();
                    for (int index = 0; index < ((CommonTree) val).getChildCount(); index++) {
                        String pathLocations = removeQuotesAndEscapeChars(((CommonTree) val).getChild(index).getText());
                        positions.put(pathLocations);
                    }
                    // A path needs at least two positions. A single point is rejected.
                    if (positions.length() < 2) {
                        throw new ApplicationException("Invalid chart data - line no : " + lineNum);
                    }
                    transitionChartData.put(AppSyntax.BLUEPRINT.PATH.getLabel(), positions);
                } else if (label.equals(AppSyntax.BLUEPRINT.FROMPORT.getLabelInUpperCase())) {
                    transitionChartData.put(AppSyntax.BLUEPRINT.FROMPORT.getLabel(), removeQuotesAndEscapeChars(((CommonTree) val).getText()));
                } else if (label.equals(AppSyntax.BLUEPRINT.TOPORT.getLabelInUpperCase())) {
                    transitionChartData.put(AppSyntax.BLUEPRINT.TOPORT.getLabel(), removeQuotesAndEscapeChars(((CommonTree) val).getText()));
                }
            }
            // Chart data is kept only when path, from port and to port are all present. Otherwise
            // the transition is rejected.
            if (transitionChartData.has(AppSyntax.BLUEPRINT.PATH.getLabel()) && transitionChartData.has(AppSyntax.BLUEPRINT.FROMPORT.getLabel()) && transitionChartData.has(AppSyntax.BLUEPRINT.TOPORT.getLabel())) {
                transition.setChartData(transitionChartData);
            } else {
                throw new ApplicationException("Invalid chart data " + chartDataTree.getLine());
            }
        }
    }
}
