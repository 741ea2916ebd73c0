package com.zoho.creator.deluge.validate;

import com.adventnet.appcreator.util.HtmlParser;
import com.zoho.creator.deluge.exception.ApplicationException;
import com.zoho.creator.deluge.objects.ButtonTree;
import com.zoho.creator.deluge.syntaxes.AppSyntax;
import com.zoho.creator.edit.form.bean.ButtonComponentBean;
import com.zoho.creator.edit.form.bean.FormComponentBean;
import com.zoho.creator.edit.form.deluge.DelugeFormBean;
import com.zoho.creator.edit.util.EnvironmentUtil;
import com.zoho.creator.edit.util.ViewBlockUtil;
import com.zoho.creator.edit.util.ViewConstants;
import com.zoho.creator.edit.view.bean.ViewBean;
import com.zoho.creator.edit.view.bean.ViewComponentBean;
import com.zoho.creator.edit.view.layout.ActionMessage;
import com.zoho.creator.edit.view.layout.Actions;
import com.zoho.creator.edit.view.layout.DataBlock;
import com.zoho.creator.edit.view.layout.ViewBlock;
import com.zoho.workengine.parser.exception.PopulateException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import org.antlr.runtime.tree.CommonTree;
import org.apache.commons.lang.StringUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ValidateTree{
    private static Logger logger = Logger.getLogger(ValidateTree.class.getName());
    /**
     * True only when both blocks name the same related form component and then either both are
     * same-form relations, or their related forms match and their related app names are equal or
     * both null. When the current block is a same-form relation, the related forms are not
     * compared.
     */
    private boolean isBasedOnSameFormComponent( DataBlock currentDataBlock, DataBlock existingDataBlock ) throws Exception{
        if(currentDataBlock.getRelatedFormCompName().equals(existingDataBlock.getRelatedFormCompName())) {
            if(currentDataBlock.isSameFormRelation()) {
                return existingDataBlock.isSameFormRelation();
            }
            
            if(currentDataBlock.getRelatedForm().equals(existingDataBlock.getRelatedForm())) {
                if(currentDataBlock.getRelatedAppName()!=null) {
                    return currentDataBlock.getRelatedAppName().equals(existingDataBlock.getRelatedAppName());
                }
                return existingDataBlock.getRelatedAppName() == null;
            }
            
        }
        return false;
    }
    
    /**
     * Every device-specific default layout gets the block's fields. Only the "detail_view" layout
     * also takes its layout, template and title settings.
     */
    private static void setupRelatedDataBlockFieldsInfo( ViewBean relatedViewBean, DataBlock dataBlock, int deviceType, Long appId) {
    	HashMap<String, ViewBlock> deviceSpecificDefaultLayoutInfo = ViewBlockUtil.getDeviceSpecificDefaultLayoutInfo(-1, deviceType, appId );
    	deviceSpecificDefaultLayoutInfo.forEach((key, eachLayout)->{
        	eachLayout.getFirstDataBlock().setFields( dataBlock.getFields() );
        	if( "detail_view".equals(key) ){
            	eachLayout.getFirstDataBlock().setBaseLayoutType( dataBlock.getBaseLayoutType() );
            	eachLayout.getFirstDataBlock().setLayoutType( dataBlock.getLayoutType() );
            	eachLayout.getFirstDataBlock().setTemplateType(dataBlock.getTemplateType());
            	eachLayout.getFirstDataBlock().setTitle(dataBlock.getTitle());
            	eachLayout.getFirstDataBlock().setIsTitleConfigured(dataBlock.isTitleConfigured());
        	}
        	// The abstract ZML is built after the setters above so that it reflects the copied
        	// fields and settings. Building it earlier would store stale markup.
        	String zml = ViewBlockUtil.getAbstractZmlForViewBlock(eachLayout);
        	eachLayout.setAbstractZML(zml);
        });
    	relatedViewBean.addToLayoutInfo(deviceType, deviceSpecificDefaultLayoutInfo);
    }
    
    /**
     * Each permission node's first child holds the flag text. Boolean.valueOf gives false for
     * anything but "true" in any case. If a node repeats, the later one wins, and unknown nodes
     * are ignored.
     */
    private void validatePermissions(CommonTree permissionTree, ViewBean viewBean) throws PopulateException {
        List<CommonTree> permissionNodes = permissionTree.getChildren();
        for (int treeInd=0;treeInd<permissionNodes.size();treeInd++) {
            CommonTree permission = permissionNodes.get(treeInd);
            boolean val = Boolean.valueOf(permission.getChild(0).getText());
            if(permission.getType() == 415) {
                viewBean.setAllowToAdd(val);
            }
            else if(permission.getType() == 416) {
                viewBean.setAllowToEdit(val);
            }
            else if(permission.getType() == 407) {
                viewBean.setAllowToDelete(val);
            }
            else if(permission.getText().toLowerCase().equals("duplicate")) {
                viewBean.setAllowToDuplicate(val);
            }
            else if(permission.getType() == 172) {
                viewBean.setAllowToBulkEdit(val);
            }
        }
    }
    
    /**
     * Builds a custom action component. The name comes from the outer node's text, and every
     * property below is read from its first child.
     */
    private ViewComponentBean validateCustomAction(CommonTree customActionTree,ViewBean viewBean) throws PopulateException, JSONException{
        ViewComponentBean viewComponent = new ViewComponentBean();
        String customActionDispName = removeQuotesAndEscapeChars(customActionTree.getText());
        viewComponent.setCustomActName(customActionDispName);
        viewComponent.setComponentDisplayName(viewComponent.getCustomActName());
        viewComponent.setComponentTree(customActionTree);
        viewComponent.setViewBean(viewBean);
        viewComponent.setCustomComponent(true);
        Actions action = new Actions();
        action.setBaseActionName(customActionDispName);
        action.setType(ViewConstants.Actions.CUSTOM.getType());
        viewComponent.setAction(action);
        // From here on customActionTree is the property node, not the action node.
        customActionTree = (CommonTree)customActionTree.getChild(0);
        CommonTree messageTree = (CommonTree)customActionTree.getFirstChildWithType(580);
        if(messageTree != null){
            viewComponent.setCustomActSuccessMsg(removeQuotesAndEscapeChars(messageTree.getChild(0).getText()));
        }
        CommonTree customHeader = (CommonTree)customActionTree.getFirstChildWithType(125);
        if(customHeader != null){
            viewComponent.setComponentDisplayName(removeQuotesAndEscapeChars(customHeader.getChild(0).getText()));
        }
        // Starts true and is shared by the header and edit-menu flags. Whichever of them is read
        // last decides whether the execute flag below takes effect. With neither present, the
        // execute node alone enables it.
        Boolean boolVal = true;
        for(int actInd = 0 ;actInd<customActionTree.getChildCount();actInd++){
            CommonTree actionTree = (CommonTree)customActionTree.getChild(actInd);
            if(actionTree !=null && actionTree.getType() == 398){
                CommonTree headerTree = (CommonTree)actionTree.getFirstChildWithType(327);
                if(headerTree!=null){
                    CommonTree valTree = (CommonTree)actionTree.getFirstChildWithType(643);
                    boolVal = Boolean.valueOf(valTree.getText());
                    viewComponent.setEnableCustomActHeader(boolVal);
                }
                CommonTree editMenuTree = (CommonTree)actionTree.getFirstChildWithType(402);
                if(editMenuTree!=null){
                    CommonTree valTree = (CommonTree)actionTree.getFirstChildWithType(643);
                    boolVal = Boolean.valueOf(valTree.getText());
                    viewComponent.setEnableCustomActEditMenu(boolVal);
                }
            }
        }
        CommonTree executeTree = (CommonTree)customActionTree.getFirstChildWithType(423);
        if(executeTree!=null && boolVal){
            viewComponent.setCollectionRecExecute(true);
        }
        CommonTree customactionCritTree = (CommonTree)customActionTree.getFirstChildWithType(341);
        if(customactionCritTree!=null){
            viewComponent.setComponentCriteriaTree((CommonTree)customactionCritTree.getChild(0));
            if((CommonTree)customactionCritTree.getChild(0) != null){
                // A failed lazy-component check is only logged, so the action is still built.
                try {
                    checkForLazyCompInCriteria((CommonTree)customactionCritTree.getChild(0),viewBean);
                } catch (Exception e) {
                    logger.log(Level.INFO, "CUSTOM ACTION CRITERIA LAZY COMP CHECK ERROR:::"+viewBean.getViewLinkName(), e);
                }
            }
        }
        
        // Confirmation message shown before the custom action runs
        CommonTree confirmMsgTree = (CommonTree) customActionTree.getFirstChildWithType(279);
        if (confirmMsgTree != null) {
            CommonTree confirmMsgKeyTree = (CommonTree) confirmMsgTree.getFirstChildWithType(220);
            String confirmMsgKey = confirmMsgKeyTree.getChild(0).toString();
            // Only a "before" confirmation is accepted.
            if (!confirmMsgKey.equals("before")) {
                throw new PopulateException("invalidProperty", confirmMsgTree.getLine());
            }
            CommonTree attributes = (CommonTree) confirmMsgTree.getFirstChildWithType(53);
            if (attributes == null) {
                throw new PopulateException("missingConfirmationDetails", confirmMsgTree.getLine());
            }
            String singleRecMsg = "";
            String bulkRecMsg = "";
            String confirmButton = "";
            String cancelButton = "";
            // Only attribute nodes of type 49 are read, and any other child is skipped. A label
            // outside the four known ones, or empty content, aborts validation.
            for (int attrInd = 0; attrInd < attributes.getChildCount(); attrInd++) {
                CommonTree attrTree = (CommonTree) attributes.getChild(attrInd);
                int attrType = attrTree.getType();
                if (attrType == 49) {
                    HashMap<String, Object> attributeEntity = AppSyntax.convertAttributeTree(attrTree);
                    String label = attributeEntity.get("LABEL").toString();
                    String contentValue = removeQuotesAndEscapeChars(attributeEntity.get("LABELCONTENT").toString());
                    int lineNum = (Integer) attributeEntity.get("LINE_NUM");
                    if (contentValue.isEmpty()) {
                        throw new PopulateException("confirmMessageEmpty", label, lineNum);
                    }
                    contentValue = HtmlParser.replaceNewline(replaceEscapeCharacters(contentValue));
                    if (label.equals(AppSyntax.VIEW.CUSTOMACTION_CONFIRM_SINGLEREC.getLabel())) {
                        action.setIsSingleRecConfirmMsgPresent(true);
                        singleRecMsg = contentValue;
                    } else if (label.equals(AppSyntax.VIEW.CUSTOMACTION_CONFIRM_BULKREC.getLabel())) {
                        action.setIsBulkRecConfirmMsgPresent(true);
                        bulkRecMsg = contentValue;
                    } else if (label.equals(AppSyntax.VIEW.CUSTOMACTION_BUTTON_CONFIRM.getLabel())) {
                        confirmButton = contentValue;
                    } else if (label.equals(AppSyntax.VIEW.CUSTOMACTION_BUTTON_CANCEL.getLabel())) {
                        cancelButton = contentValue;
                    } else {
                        throw new PopulateException("invalidProperty", lineNum);
                    }
                    // The 200-character limit applies only to the button labels and is checked
                    // after each attribute. Message lengths are not limited.
                    if (confirmButton.length() > 200 || cancelButton.length() > 200) {
                        throw new PopulateException("buttonMaxLenExceeded", lineNum);
                    }
                }
            }
            JSONArray buttonDetailsArr = new JSONArray();
            // At least one message and both button labels are required.
            if (!action.isSingleRecConfirmMsgPresent() && !action.isBulkRecConfirmMsgPresent()) {
                throw new PopulateException("missingMessageDetails", confirmMsgTree.getLine());
            }
            if (confirmButton.isEmpty() || cancelButton.isEmpty()) {
                throw new PopulateException("missingButtonDetails", confirmMsgTree.getLine());
            }
            // Confirm is type 1 and cancel is type 2. The same array is attached to both the
            // single-record and bulk messages.
            JSONObject confirmButtonJson = new JSONObject();
            confirmButtonJson.put("type", 1);
            confirmButtonJson.put("label", confirmButton);
            buttonDetailsArr.put(confirmButtonJson);
            JSONObject cancelButtonJson = new JSONObject();
            cancelButtonJson.put("type", 2);
            cancelButtonJson.put("label", cancelButton);
            buttonDetailsArr.put(cancelButtonJson);
            if (action.isSingleRecConfirmMsgPresent()) {
                JSONObject messageDetailsJson = new JSONObject();
                JSONObject messageJson = new JSONObject();
                Integer identifier = 0;
                Map<Integer, Object> fieldMapping = new HashMap<Integer, Object>();
                // Lookbehind and lookahead keep the braces out of the match, so the group is the
                // bare name of letters, digits, dots and underscores.
                Pattern pattern = Pattern.compile("(?<=\\$\\{)[A-Za-z0-9\\.\\_]+(?=\\})");
                Matcher matcher = pattern.matcher(singleRecMsg);
                List<String> identifiedFields = new ArrayList<String>();
                // Replace each ${field} placeholder with a numbered one and remember the mapping
                while (matcher.find()) {
                    identifier += 1;
                    String matchedSubString = matcher.group();
                    if (!identifiedFields.contains(matchedSubString)) {
                        fieldMapping.put(identifier, matchedSubString);
                        singleRecMsg = singleRecMsg.replaceAll("\\$\\{" + matchedSubString + "\\}", "\\$\\{" + identifier + "\\}");
                        identifiedFields.add(matchedSubString);
                    }
                }
                messageJson.put("content", singleRecMsg);
                messageDetailsJson.put("message", messageJson);
                messageDetailsJson.put("buttons", buttonDetailsArr);
                ActionMessage singleRecMessage = new ActionMessage();
                singleRecMessage.setMessageDetailsJson(messageDetailsJson);
                if (!fieldMapping.isEmpty()) {
                    viewComponent.setLazyComp(true); // field placeholders need lazy-loaded components
                    singleRecMessage.setIsConfirmMsgFieldMappingPresent(true);
                    singleRecMessage.setFieldMappingJson(fieldMapping);
                }
                action.setSingleRecConfirmMsg(singleRecMessage);
            }
            if (action.isBulkRecConfirmMsgPresent()) {
                JSONObject messageDetailsJson = new JSONObject();
                JSONObject messageJson = new JSONObject();
                // The record_count placeholder is renamed to the zc-recordcount form. The
                // single-record message gets no field mapping at this stage.
                if (bulkRecMsg.contains("${record_count}")) {
                    bulkRecMsg = bulkRecMsg.replaceAll("\\$\\{record_count\\}", "\\${zc-recordcount}");
                }
                bulkRecMsg = HtmlParser.replaceNewline(bulkRecMsg);
                messageJson.put("content", bulkRecMsg);
                messageDetailsJson.put("message", messageJson);
                messageDetailsJson.put("buttons", buttonDetailsArr);
                ActionMessage bulkRecMessage = new ActionMessage();
                bulkRecMessage.setMessageDetailsJson(messageDetailsJson);
                action.setBulkRecConfirmMsg(bulkRecMessage);
            }
        }

        return viewComponent;
    }

    /**
     * A null or childless clause leaves the view unchanged. For grouping, only the first child is
     * checked for the display-record-count flag.
     */
    private void traverseSortOrGroupClause(CommonTree treeObj, ViewBean viewBean, HashMap<String, ViewComponentBean> viewCompBeansMap, boolean isSorting){
        if(treeObj == null || treeObj.getChildCount() == 0) {
            return;
        }
        if(isSorting) {
            viewBean.setSortingTree(treeObj);
        }
        else {
            viewBean.setGroupingTree(treeObj);
        }
        CommonTree sortCompTree = null;
        if(!isSorting){
            sortCompTree = (CommonTree)treeObj.getChild(0);
            if(sortCompTree.getType() == 130){
                CommonTree groupPropTree = (CommonTree)sortCompTree.getChild(0);
                if(groupPropTree.getType() == 131){
                    Boolean isDispRecCnt = Boolean.parseBoolean(groupPropTree.getChild(0).getText().toLowerCase());
                    viewBean.setDisplayGroupRecCount(isDispRecCnt);
                }
            }
        }
    }
    
    public static ButtonTree convertButtonTreeIntoObject(CommonTree childTree) throws PopulateException {
        return convertButtonTreeIntoObject(childTree, false);
    }
    
    public static ButtonTree convertButtonTreeIntoObject(CommonTree childTree, boolean isChild) throws PopulateException {
    	return convertButtonTreeIntoObject(childTree, isChild, null);
    }
    
    /**
     * With isChild false, childTree wraps the button as its first child, and the wrapper's parent
     * is the action tree. With isChild true, childTree is the button itself, and its grandparent
     * is taken as the action tree.
     */
    public static ButtonTree convertButtonTreeIntoObject(CommonTree childTree, boolean isChild, DelugeFormBean delugeFormBean) throws PopulateException {
    	
        CommonTree buttonTree;
        CommonTree btnActionTree;
        if(!isChild) {
            buttonTree = (CommonTree) childTree.getChild(0);
            btnActionTree = (CommonTree) childTree.getParent();
        } else {
            buttonTree = childTree;
            btnActionTree = childTree.getParent() != null ? (CommonTree) childTree.getParent().getParent() : null;
        }
    
        String buttonLinkName = buttonTree.getText();
        // Keeps the link name as written before any new-link-name node overrides it.
        String exLabelName = buttonLinkName;
        CommonTree newLinkNameTree = (CommonTree) buttonTree.getFirstChildWithType(154);
        if (newLinkNameTree != null) {
            buttonLinkName = removeQuotes(newLinkNameTree.getChild(0).getText());
        }
        int attrCnt = buttonTree.getChildCount();
        
        ButtonTree buttonObj = new ButtonTree(childTree);
        
        ButtonComponentBean buttonCompBean;
        // An existing bean on the form is reused so that the form's own component is updated
        // rather than a detached copy.
        if(delugeFormBean != null && delugeFormBean.hasFormComponent(buttonLinkName)) {
        	buttonCompBean = (ButtonComponentBean) delugeFormBean.getFormComponentBean(buttonLinkName);
        }else {
        	buttonCompBean = new ButtonComponentBean(buttonLinkName, buttonLinkName);
        }
        buttonObj.setButtomCompBean(buttonCompBean);
        buttonObj.setLinkName(buttonLinkName);
        
        // A type child (582) is required. The following mapping is assumed: 495→63, 494→64 with
        // action type 2, 496→61, and anything else→62. A 493 named "Update" keeps 62 but uses
        // action type 2.
        CommonTree typeTree = (CommonTree) buttonTree.getFirstChildWithType(582).getChild(0);
        int buttonType = typeTree.getType();
        int buttonTypeInt = 62;
        int actionType = 1;
        if(buttonType == 495) {
        	buttonTypeInt = 63;
        } else if(buttonType == 494) {
        	buttonTypeInt = 64;
        	actionType = 2; 
        } else if(buttonType == 496) {
        	buttonTypeInt = 61;
        } else if(buttonType == 493 && buttonLinkName.equalsIgnoreCase("Update")) {
        	actionType = 2;
        }
        // A parent action tree of type 72 forces action type 2 whatever the button type.
        if(btnActionTree != null && btnActionTree.getType() == 72) {
        	actionType = 2;
        }
        
        buttonObj.setButtonType(typeTree.getText());
        buttonCompBean.setActionType(actionType);
        buttonCompBean.setComponentType(buttonTypeInt);
        buttonCompBean.setButtonType(buttonTypeInt);
        buttonCompBean.setLabelName(buttonLinkName);
        buttonCompBean.setExLabelName(exLabelName);
        buttonCompBean.setFormCompTree(buttonTree);
        
        for(int attrInd = 0;attrInd<attrCnt;attrInd++){
            CommonTree attrTree = (CommonTree)buttonTree.getChild(attrInd);
            int attrType = attrTree.getType();
            if(attrType == 110) {
                buttonCompBean.setDisplayName(removeQuotes(attrTree.getChild(0).getText()));
            }
            else if(attrType == 637) {
                buttonCompBean.setDescription(removeQuotesAndEscapeChars(attrTree.getChild(0).getText()));
            }
        }
        CommonTree actionTree = (CommonTree)buttonTree.getFirstChildWithType(57);
        if(actionTree != null) {
            CommonTree clickTree = (CommonTree)actionTree.getFirstChildWithType(68);
            CommonTree validateTree = (CommonTree)actionTree.getFirstChildWithType(66);
            CommonTree successTree = (CommonTree)actionTree.getFirstChildWithType(67);
            // Button types 63 and 64 may carry no action block. Type 61 may carry one only without
            // validate or success parts.
            if(buttonTypeInt == 63 || buttonTypeInt == 64){
                throw new PopulateException("resetAndCancelNoActions", actionTree.getLine());
            }
            if(buttonTypeInt == 61 && (validateTree != null || successTree != null)){
                throw new PopulateException("customNoFormAction", actionTree.getLine());
            }
            buttonObj.addChild(actionTree);
        }
        return buttonObj;
    }
    /**
     * Applies link-name renames to the form's components, then validates every field's final name
     * against the names seen so far. A non-null fieldList is updated in place with lower-cased
     * names.
     */
    public boolean validateFieldLinkNames(List<CommonTree> fieldsTree, DelugeFormBean delugeFormBean, Set<String> fieldList) {
    	boolean hasLinkNameChanges = false;
        String curAppLinkName = delugeFormBean.getAppBean() != null ? delugeFormBean.getAppBean().getAppLinkName() : null;
        // In an environment-enabled app whose environment is production, renames are not applied
        // and false is returned.
        if (StringUtils.isNotBlank(curAppLinkName) && EnvironmentUtil.isEnvironmentEnabledForApp(curAppLinkName) && EnvironmentUtil.EnvironmentType.PRODUCTION.equals(EnvironmentUtil.getEnvironmentType(curAppLinkName))){
            //No need to validate the linkname
        	return hasLinkNameChanges;
        }
        String formLinkName = delugeFormBean.getFormLinkName();
        Map<String, FormComponentBean> newLinkNameMap = new HashMap<String, FormComponentBean>();
        fieldList = fieldList == null ? new HashSet<String>() : fieldList;
        for(CommonTree fieldTree:fieldsTree) {
            CommonTree newLinkNameTree = (CommonTree)fieldTree.getFirstChildWithType(154);
            String labelName = removeQuotes(fieldTree.getText());
        	if (newLinkNameTree != null){
                String newLabelName = removeQuotes(newLinkNameTree.getChild(0).getText());
            	// A component already holding the target name is set aside so that swaps work. For
            	// example, with A→B then B→A, the original B is parked, A becomes B, and the
            	// second rename takes the parked B and makes it A.
            	if (delugeFormBean.hasFormComponent(newLabelName)){
                	FormComponentBean frmCompBean = delugeFormBean.getFormComponentBean(newLabelName);
                	delugeFormBean.removeFormComponentBean(newLabelName);
                	newLinkNameMap.put(newLabelName, frmCompBean);            		
            	}
            	if (delugeFormBean.hasFormComponent(labelName) || newLinkNameMap.containsKey(labelName)){
                	FormComponentBean frmCompBean;
                	// The parked bean is checked first, because after a swap the form may already
                	// hold a different bean under the same name.
                	if (newLinkNameMap.containsKey(labelName)){
                 		frmCompBean = newLinkNameMap.get(labelName);
                		newLinkNameMap.remove(labelName);
                	}else{
                		frmCompBean = delugeFormBean.getFormComponentBean(labelName);
                		delugeFormBean.removeFormComponentBean(labelName);                			
                	}
                	frmCompBean.setLabelName(newLabelName);
                	frmCompBean.setExLabelName(labelName);
                	frmCompBean.setIsUpdate(true);
                	frmCompBean.setLinkNameChanged(true);
                	delugeFormBean.addFormComponentBean(frmCompBean);
                    delugeFormBean.getRenamedComponents().put(labelName, newLabelName);
                    // Later checks use the new name.
                    labelName = newLabelName;
                    hasLinkNameChanges = true;
                }else{
                    throw new PopulateException("fieldNotExist", new String[]{labelName}, fieldTree.getLine()); //No I18N
                }
        	}
        	ValidateTree.validateFieldLinkName(formLinkName, fieldList,labelName,fieldTree.getLine());
            fieldList.add(labelName.toLowerCase());
        }
        // Any bean still set aside was moved by a rename that no other rename claimed, so its name
        // no longer matches any field.
        if (!newLinkNameMap.isEmpty()){
        	throw new PopulateException("formCompNotExist"); //No I18N
        }
        return hasLinkNameChanges;
    }
    
    /**
     * Rejects trees that cannot be used on-premise. A field is rejected if it has a 448 child or
     * is field type 37. A report base form is rejected if its type attribute resolves to report
     * type 1 or 2. The report branch expects both the attribute list and its type attribute to be
     * present.
     */
    public void ValidateOnpremise(CommonTree tree,TreeType treeType) throws ApplicationException {
    	if(treeType == TreeType.FIELD) {
        	int fieldType = getFieldTypeAsInt(tree);
        	CommonTree AIFieldCheck = (CommonTree)tree.getFirstChildWithType(448);
        	if(AIFieldCheck!=null) {
        		throw new ApplicationException("onpremiseZiaError", tree.getLine());
        	}
            if (fieldType == 37) {
                throw new ApplicationException("onpremiseFieldError","Integration",tree.getLine());
            }
        }else if(treeType == TreeType.REPORT_BASEFORM) {
        	CommonTree attrTree = (CommonTree)tree.getFirstChildWithType(53);
        	CommonTree typeAttr = (CommonTree)attrTree.getFirstChildWithType(582);
        	String value = removeQuotesAndEscapeChars(typeAttr.getChild(0).getText());
        	int reportBaseformType = ViewConstants.getReportType(value);
        	if(reportBaseformType==1) {
        		throw new ApplicationException("onpremiseReportError","Pivot Chart",tree.getLine());
        	}
        	if(reportBaseformType==2) {
        		throw new ApplicationException("onpremiseReportError","Pivot Table",tree.getLine());
        	}
        }
    }
    
    public enum TreeType{
    	FIELD,REPORT_BASEFORM,VIEW;
    }
}
