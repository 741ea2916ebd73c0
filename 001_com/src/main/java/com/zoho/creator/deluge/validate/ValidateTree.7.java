package com.zoho.creator.deluge.validate;
import com.adventnet.appcreator.util.HtmlParser;
import com.zoho.creator.deluge.objects.ButtonTree;
import com.zoho.creator.deluge.populate.PopulateData;
import com.zoho.creator.deluge.syntaxes.AppSyntax;
import com.zoho.creator.edit.application.bean.ApplicationBean;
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
import com.zoho.workengine.parser.symbolTable.SymbolTable;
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

public class ValidateTree 
{
	private static Logger logger = Logger.getLogger(ValidateTree.class.getName());

	SymbolTable symTable =  null;
	
	private boolean isBasedOnSameFormComponent(DataBlock currentDataBlock, DataBlock existingDataBlock) throws Exception
	{
		if (currentDataBlock.getRelatedFormCompName().equals(existingDataBlock.getRelatedFormCompName())) 
		{
			// When the current block is a same-form relation, the result depends only on the
			// existing block's flag. Form and app are not compared.
			if (currentDataBlock.isSameFormRelation()) {
				return existingDataBlock.isSameFormRelation();
			}
			
			if (currentDataBlock.getRelatedForm().equals(existingDataBlock.getRelatedForm())) 
			{
				// A null app name matches only another null app name.
				if (currentDataBlock.getRelatedAppName() != null) 
				{
					return currentDataBlock.getRelatedAppName().equals(existingDataBlock.getRelatedAppName());
				}
				else 
				{
					return existingDataBlock.getRelatedAppName() == null;
				}
			}
		}
		return false;
	}
	
	private static void setupRelatedDataBlockFieldsInfo(ViewBean relatedViewBean, DataBlock dataBlock,int deviceType, Long appId)
	{
		HashMap<String, ViewBlock> deviceSpecificDefaultLayoutInfo = ViewBlockUtil.getDeviceSpecificDefaultLayoutInfo(-1,deviceType, appId);
		// Every default layout for the device gets the block's fields, but only detail_view also
		// takes its layout, template and title settings.
		deviceSpecificDefaultLayoutInfo.forEach((key, eachLayout)->{
			eachLayout.getFirstDataBlock().setFields(dataBlock.getFields());
			if("detail_view".equals(key)) {
				eachLayout.getFirstDataBlock().setBaseLayoutType(dataBlock.getBaseLayoutType());
				eachLayout.getFirstDataBlock().setLayoutType(dataBlock.getLayoutType());
				eachLayout.getFirstDataBlock().setTemplateType(dataBlock.getTemplateType());
				eachLayout.getFirstDataBlock().setTitle(dataBlock.getTitle());
				eachLayout.getFirstDataBlock().setIsTitleConfigured(dataBlock.isTitleConfigured());
			}
			// The ZML is built after the edits above, so it reflects them.
			String zml = ViewBlockUtil.getAbstractZmlForViewBlock(eachLayout);
			eachLayout.setAbstractZML(zml);
		});
		relatedViewBean.addToLayoutInfo(deviceType, deviceSpecificDefaultLayoutInfo);
	}
	
	private void validatePermissions(CommonTree permissionTree,ViewBean viewBean) throws PopulateException{
		List<CommonTree> permissionNodes = permissionTree.getChildren();
		for(int j=0;j<permissionNodes.size();j++)
		{
			CommonTree permission = (CommonTree) permissionNodes.get(j);
			// Boolean.valueOf gives true only for "true" in any case. Anything else turns the
			// permission off.
			boolean val = Boolean.valueOf(permission.getChild(0).getText());
			if (permission.getType() == 416) 
			{
				viewBean.setAllowToAdd(val);
			}
			else if (permission.getType() == 417) 
			{
				viewBean.setAllowToEdit(val);
			}
			else if (permission.getType() == 408) 
			{
				viewBean.setAllowToDelete(val);
			}
			else if(permission.getText().toLowerCase().equals("duplicate")){
				viewBean.setAllowToDuplicate(val);
			}
			else if (permission.getType() == 173) 
			{
				viewBean.setAllowToBulkEdit(val);
			}
		}
	}
	
	private ViewComponentBean validateCustomAction(CommonTree customActionTree, ViewBean viewBean ) throws PopulateException, JSONException 
	{
		ViewComponentBean viewComponent = new ViewComponentBean();
		String customActionDispName =removeQuotesAndEscapeChars(customActionTree.getText());
		viewComponent.setCustomActName(customActionDispName);
		// The display name defaults to the action name and is replaced when a header node is
		// present.
		viewComponent.setComponentDisplayName(viewComponent.getCustomActName());
		viewComponent.setComponentTree(customActionTree);
		viewComponent.setViewBean(viewBean);
		viewComponent.setCustomComponent(true);
		Actions action  = new Actions();
		action.setBaseActionName(customActionDispName);
		action.setType(ViewConstants.Actions.CUSTOM.getType());
		viewComponent.setAction(action);
		// Every lookup from here on is relative to the action's body node, not to the node that
		// carries the display name.
		customActionTree = (CommonTree) customActionTree.getChild(0);
		CommonTree messageTree = (CommonTree) customActionTree.getFirstChildWithType(583);
		if (messageTree != null) 
		{
			viewComponent.setCustomActSuccessMsg(removeQuotesAndEscapeChars(messageTree.getChild(0).getText()));
		}
		CommonTree customHeader = (CommonTree) customActionTree.getFirstChildWithType(125);
		if (customHeader != null) 
		{
			viewComponent.setComponentDisplayName(removeQuotesAndEscapeChars(customHeader.getChild(0).getText()));
		}
		Boolean boolVal  = true;
		for (int actInd = 0; actInd < customActionTree.getChildCount(); actInd++) 
		{
			CommonTree actionTree =  (CommonTree) customActionTree.getChild(actInd);
			if (actionTree != null) 
			{
				if (actionTree.getType() == 399) 
				{
					
					CommonTree headerTree  =  (CommonTree) actionTree.getFirstChildWithType(328);
					if (headerTree != null) 
					{
						CommonTree valTree = (CommonTree) actionTree.getFirstChildWithType(646);
						boolVal = Boolean.valueOf(valTree.getText());
						viewComponent.setEnableCustomActHeader(boolVal);
					}
					CommonTree editMenuTree  =  (CommonTree) actionTree.getFirstChildWithType(403);
					if (editMenuTree != null) 
					{
						CommonTree valTree = (CommonTree) actionTree.getFirstChildWithType(646);
						boolVal = Boolean.valueOf(valTree.getText());
						viewComponent.setEnableCustomActEditMenu(boolVal);
					}
				}
			}
		}
		CommonTree executeTree  =  (CommonTree) customActionTree.getFirstChildWithType(424);
		// The execute flag depends on boolVal, which holds the value of the last header or
		// edit-menu setting seen in the loop above. It stays true when there was none.
		if (executeTree != null && boolVal) 
		{
			viewComponent.setCollectionRecExecute(true);
		}
		CommonTree customactionCritTree  =  (CommonTree) customActionTree.getFirstChildWithType(342);
		if (customactionCritTree != null) 
		{
			viewComponent.setComponentCriteriaTree((CommonTree) customactionCritTree.getChild(0));
			if((CommonTree) customactionCritTree.getChild(0) != null)
			{
				// A failure in the lazy-component check is only logged, so the custom action is
				// still built.
				try {
					checkForLazyCompInCriteria((CommonTree) customactionCritTree.getChild(0), viewBean);
				} catch (Exception e) {
					logger.log(Level.INFO, "CUSTOM ACTION CRITERIA LAZY COMP CHECK ERROR:::"+viewBean.getViewLinkName(),e);
				}
			}
		}
		CommonTree confirmMsgTree  =  (CommonTree) customActionTree.getFirstChildWithType(280);
		if (confirmMsgTree != null) {
			CommonTree confirmMsgKeyTree = (CommonTree) confirmMsgTree.getFirstChildWithType(221);
			String confirmMsgKey = confirmMsgKeyTree.getChild(0).toString();
			// Only a "before" confirmation is accepted.
			if(!confirmMsgKey.equals("before")) {
				throw new PopulateException("invalidProperty", confirmMsgTree.getLine());
			}
			CommonTree attributes = (CommonTree) confirmMsgTree.getFirstChildWithType(53);
			if(attributes == null) {
				throw new PopulateException("missingConfirmationDetails", confirmMsgTree.getLine());
			}
			String singleRecMsg = "";
			String bulkRecMsg = "";
			String confirmButton = "";
			String cancelButton = "";
			for(int attrInd = 0; attrInd < attributes.getChildCount(); attrInd ++) {
				CommonTree attrTree = (CommonTree) attributes.getChild(attrInd);
				int attrType = attrTree.getType();
				if(attrType == 49)
				{
					HashMap<String, Object> attributeEntity = AppSyntax.convertAttributeTree(attrTree);
					String label = attributeEntity.get("LABEL").toString();
					String contentValue =  removeQuotesAndEscapeChars(attributeEntity.get("LABELCONTENT").toString());
					int lineNum = (Integer) attributeEntity.get("LINE_NUM");
					if (contentValue.isEmpty()) {
						throw new PopulateException("confirmMessageEmpty",label, lineNum);
					}
					contentValue =  HtmlParser.replaceNewline(replaceEscapeCharacters(contentValue));
					if(label.equals(AppSyntax.VIEW.CUSTOMACTION_CONFIRM_SINGLEREC.getLabel())) {
						action.setIsSingleRecConfirmMsgPresent(true);
						singleRecMsg = contentValue;
					}
					else if(label.equals(AppSyntax.VIEW.CUSTOMACTION_CONFIRM_BULKREC.getLabel())) {
						action.setIsBulkRecConfirmMsgPresent(true);
						bulkRecMsg = contentValue;
					}
					else if(label.equals(AppSyntax.VIEW.CUSTOMACTION_BUTTON_CONFIRM.getLabel())) {
						confirmButton = contentValue;
					}
					else if(label.equals(AppSyntax.VIEW.CUSTOMACTION_BUTTON_CANCEL.getLabel())) {
						cancelButton = contentValue;
					}
					else 
					{
						throw new PopulateException("invalidProperty", lineNum);
					}
					// This runs after each attribute, so an over-long button label fails on the
					// line of the attribute being read at that moment.
					if(confirmButton.length() > 200 || cancelButton.length() > 200)
					{
						throw new PopulateException("buttonMaxLenExceeded",lineNum);
					}
				}
			}
			JSONArray buttonDetailsArr = new JSONArray();
			// At least one of the single-record or bulk messages is required, and both button
			// labels must be present.
			if(!(action.isSingleRecConfirmMsgPresent() || action.isBulkRecConfirmMsgPresent())) {
				throw new PopulateException("missingMessageDetails", confirmMsgTree.getLine());
			}
			if(confirmButton.isEmpty() || cancelButton.isEmpty()) {
				throw new PopulateException("missingButtonDetails", confirmMsgTree.getLine());
			}
			JSONObject confirmButtonJson = new JSONObject();
			// The confirm button is always type 1 and cancel type 2. The same array is shared by
			// the single-record and bulk messages.
			confirmButtonJson.put("type", 1);
			confirmButtonJson.put("label", confirmButton);
			buttonDetailsArr.put(confirmButtonJson);
			JSONObject cancelButtonJson = new JSONObject();
			cancelButtonJson.put("type", 2);
			cancelButtonJson.put("label", cancelButton);
			buttonDetailsArr.put(cancelButtonJson);
			if(action.isSingleRecConfirmMsgPresent()) {
				JSONObject messageDetailsJson = new JSONObject();
				JSONObject messageJson = new JSONObject();
				Integer identifier = 0;
				Map<Integer, Object> fieldMapping = new HashMap<>();
				Pattern pattern = Pattern.compile("(?<=\\$\\{)[A-Za-z0-9\\.\\_]+(?=\\})");
				Matcher matcher = pattern.matcher(singleRecMsg);
				List<String> identifiedFields = new ArrayList<>();
				// Each distinct ${field} placeholder is replaced by a numbered one and mapped to its field
				while(matcher.find()) {
					identifier++;
					String matchedSubString = matcher.group();
					if(!identifiedFields.contains(matchedSubString)) {
						fieldMapping.put(identifier, matchedSubString);
						singleRecMsg = singleRecMsg.replaceAll("\\$\\{"+matchedSubString+"\\}", "\\${"+identifier+"}");
						identifiedFields.add(matchedSubString);
					}
				}
				messageJson.put("content", singleRecMsg);
				messageDetailsJson.put("message", messageJson);
				messageDetailsJson.put("buttons", buttonDetailsArr);
				ActionMessage singleRecMessage = new ActionMessage();
				singleRecMessage.setMessageDetailsJson(messageDetailsJson);
				// Placeholders mean field values must be fetched for the message, so the component
				// is marked lazy.
				if(!fieldMapping.isEmpty()) {
					viewComponent.setLazyComp(true);
					singleRecMessage.setIsConfirmMsgFieldMappingPresent(true);
					singleRecMessage.setFieldMappingJson(fieldMapping);
				}
				action.setSingleRecConfirmMsg(singleRecMessage);
			}
			if(action.isBulkRecConfirmMsgPresent()) {
				JSONObject messageDetailsJson = new JSONObject();
 				JSONObject messageJson = new JSONObject();
 				// The user-facing ${record_count} token is rewritten to the internal
 				// ${zc-recordcount} token.
 				if(bulkRecMsg.contains("${record_count}")) {
 					bulkRecMsg = bulkRecMsg.replaceAll("\\$\\{record_count\\}", "\\${zc-recordcount}");
 				}
 				bulkRecMsg = HtmlParser.replaceNewline(bulkRecMsg);
 				messageJson.put("content",bulkRecMsg);
 				messageDetailsJson.put("message", messageJson);
 				messageDetailsJson.put("buttons", buttonDetailsArr);
 				ActionMessage bulkRecMessage = new ActionMessage();
 				bulkRecMessage.setMessageDetailsJson(messageDetailsJson);
 				action.setBulkRecConfirmMsg(bulkRecMessage);
			}
		}
		return viewComponent;
	}
	
	private void traverseSortOrGroupClause(CommonTree treeObj, ViewBean viewBean, HashMap<String, ViewComponentBean> viewCompBeansMap,boolean isSorting){
		// A missing or empty clause leaves any tree already set on the view unchanged.
		if(treeObj == null || treeObj.getChildCount() == 0){
			return;
		}
		if(isSorting){
			viewBean.setSortingTree(treeObj);
		}
		else{
			viewBean.setGroupingTree(treeObj);
		}
		CommonTree sortCompTree = null;
		if(!isSorting){
			// For grouping, only the first child is checked for the record-count display setting.
			sortCompTree = (CommonTree) treeObj.getChild(0);
			if(sortCompTree.getType() == 130){
				CommonTree groupPropTree = (CommonTree) sortCompTree.getChild(0);
				if(groupPropTree.getType() == 131){
					Boolean isDispRecCnt =  Boolean.parseBoolean(groupPropTree.getChild(0).getText().toLowerCase());
					viewBean.setDisplayGroupRecCount(isDispRecCnt);
				}
			}
		}
	}
	public static ButtonTree convertButtonTreeIntoObject(CommonTree childTree) throws PopulateException {
		return convertButtonTreeIntoObject(childTree, false);
	}

	public static ButtonTree convertButtonTreeIntoObject(CommonTree childTree,boolean isChild) throws PopulateException {
		return convertButtonTreeIntoObject(childTree, isChild, null);
	}

	public static ButtonTree convertButtonTreeIntoObject(CommonTree childTree,boolean isChild,DelugeFormBean delugeFormBean) throws PopulateException {
		CommonTree buttonTree;
		CommonTree btnActionTree;
		// A top-level call gets the wrapper node, whose first child is the button and whose parent
		// is the action node. A nested call gets the button itself, and the action node is then
		// two levels up.
		if( ! isChild) {
			buttonTree = (CommonTree) childTree.getChild(0);
			btnActionTree = (CommonTree) childTree.getParent();
		}
		else {
			buttonTree = childTree;
			btnActionTree = childTree.getParent() != null ? (CommonTree) childTree.getParent().getParent() : null;
		}
		String buttonLinkName = buttonTree.getText();
		String exLabelName = buttonLinkName; 
		CommonTree newLinkNameTree = (CommonTree) buttonTree.getFirstChildWithType(155);
		if (newLinkNameTree != null) {
			buttonLinkName = removeQuotes(newLinkNameTree.getChild(0).getText());
		}
		
		int attrCnt = buttonTree.getChildCount();
		
		ButtonTree buttonObj = new ButtonTree(childTree);
		
		ButtonComponentBean buttonCompBean;
		// A button the form already knows keeps its existing bean, so earlier settings carry over
		// and are only overwritten below.
		if (delugeFormBean != null && delugeFormBean.hasFormComponent(buttonLinkName)) {
			buttonCompBean = (ButtonComponentBean)delugeFormBean.getFormComponentBean(buttonLinkName);
		}
		else {
			buttonCompBean = new ButtonComponentBean(buttonLinkName,buttonLinkName);
		}
		buttonObj.setButtomCompBean(buttonCompBean);
		
		buttonObj.setLinkName(buttonLinkName);
		// Every button tree must carry a type node, or this line fails with a
		// NullPointerException.
		CommonTree typeTree = (CommonTree) buttonTree.getFirstChildWithType(585).getChild(0);
		int buttonType = typeTree.getType();
		int buttonTypeInt = 62;
		int actionType = 1;  //Default values submit-1, cancel-2
		if(buttonType == 497) {
			buttonTypeInt = 63;
		}
		else if(buttonType == 496) {
			buttonTypeInt = 64;
			actionType = 2;
		}
		else if(buttonType == 498) {
			buttonTypeInt = 61;
		}
		else if(buttonType == 495) {
			// A button of this type whose link name is "Update" in any case gets action type 2.
			if(buttonLinkName.equalsIgnoreCase("Update")) {
				actionType = 2;
			}
		}
		// Under this parent node the action type is always 2, whatever the button type set it to.
		if(btnActionTree != null && btnActionTree.getType() == 72) {
			actionType = 2;
		}
		buttonObj.setButtonType(typeTree.getText());
		buttonCompBean.setActionType(actionType);
		buttonCompBean.setComponentType(buttonTypeInt);
		buttonCompBean.setButtonType(buttonTypeInt);
		buttonCompBean.setLabelName(buttonLinkName);
		// exLabelName keeps the name as written before any rename given by the child node read
		// above.
		buttonCompBean.setExLabelName(exLabelName);
		buttonCompBean.setFormCompTree(buttonTree);
		
		for(int attrInd = 0; attrInd < attrCnt; attrInd ++)
		{
			CommonTree attrTree = (CommonTree) buttonTree.getChild(attrInd);
			int attrType = attrTree.getType();
			if(attrType == 110)
			{
				buttonCompBean.setDisplayName(removeQuotes(attrTree.getChild(0).getText()));
			}
			else if(attrType == 640)
			{
				buttonCompBean.setDescription(removeQuotesAndEscapeChars(attrTree.getChild(0).getText()));
			}
		}
		
		CommonTree actionTree = (CommonTree) buttonTree.getFirstChildWithType(57);
		if(actionTree != null)
		{
			CommonTree clickTree = (CommonTree) actionTree.getFirstChildWithType(68);
			CommonTree validateTree = (CommonTree) actionTree.getFirstChildWithType(66);
			CommonTree successTree = (CommonTree) actionTree.getFirstChildWithType(67);
			// These two button types may carry no actions at all, and type 61 may only have a
			// click action.
			if(buttonTypeInt == 63 || buttonTypeInt == 64)
			{
				throw new PopulateException("resetAndCancelNoActions", actionTree.getLine());
			}
			
			if (buttonTypeInt == 61 && (validateTree != null || successTree != null)) 
			{
				throw new PopulateException("customNoFormAction", actionTree.getLine());
			}
			buttonObj.addChild(actionTree);
		}
		
		return buttonObj;
	}

	public boolean validateFieldLinkNames(List<CommonTree> fieldsTree, DelugeFormBean delugeFormBean, Set<String> fieldList) {
		boolean hasLinkNameChanges = false;
		boolean isAppRestore = ((ApplicationBean)symTable).getRequestType() == PopulateData.ActionContext.APP_RESTORE;
		boolean isMarketPlaceInstall = ((ApplicationBean)symTable).getRequestType() == PopulateData.ActionContext.MARKETPLACE_CREATION;
		String curAppLinkName = delugeFormBean.getAppBean() != null ? delugeFormBean.getAppBean().getAppLinkName() : null;
		// App restore, marketplace install and production-environment apps keep their link names
		// untouched, and no link-name validation runs for them.
		if(isAppRestore || isMarketPlaceInstall || (StringUtils.isNotBlank(curAppLinkName) && EnvironmentUtil.isEnvironmentEnabledForApp(curAppLinkName) && EnvironmentUtil.EnvironmentType.PRODUCTION.equals(EnvironmentUtil.getEnvironmentType(curAppLinkName))) ) {
			return hasLinkNameChanges;
		}
		String formLinkName = delugeFormBean.getFormLinkName();
		Map<String,FormComponentBean> newLinkNameMap = new HashMap<String,FormComponentBean>();
		fieldList = fieldList == null ? new HashSet<String>() : fieldList;
		for(CommonTree fieldTree : fieldsTree)
		{
			CommonTree newLinkNameTree = (CommonTree) fieldTree.getFirstChildWithType(155);
			String labelName = removeQuotes(fieldTree.getText());
			if (newLinkNameTree != null) 
			{
				String newLabelName = removeQuotes(newLinkNameTree.getChild(0).getText());
				if (delugeFormBean.hasFormComponent(newLabelName)) 
				{
					FormComponentBean frmCompBean = delugeFormBean.getFormComponentBean(newLabelName);
					// The component that already owns the new name is parked here rather than
					// dropped. A later field that still carries that old name can claim it, which
					// lets two fields swap link names in one pass.
					delugeFormBean.removeFormComponentBean(newLabelName);
					newLinkNameMap.put(newLabelName, (frmCompBean));
				}
				if (!delugeFormBean.hasFormComponent(labelName) && !newLinkNameMap.containsKey(labelName))
				{
					throw new PopulateException("fieldNotExist", new String[]{labelName},fieldTree.getLine());
				}
				FormComponentBean frmCompBean;
				if (newLinkNameMap.containsKey(labelName)) 
				{
					frmCompBean = newLinkNameMap.get(labelName);
					newLinkNameMap.remove(labelName);
				}
				else 
				{
					frmCompBean = delugeFormBean.getFormComponentBean(labelName);
					delugeFormBean.removeFormComponentBean(labelName);
				}
				frmCompBean.setLabelName(newLabelName);
				frmCompBean.setExLabelName(labelName);
				frmCompBean.setIsUpdate(true);
				frmCompBean.setLinkNameChanged(true);
				delugeFormBean.addFormComponentBean(frmCompBean);
				delugeFormBean.getRenamedComponents().put(labelName, newLabelName);
				labelName = newLabelName;
				hasLinkNameChanges = true;
			}
			validateFieldLinkName(formLinkName, fieldList, labelName, fieldTree.getLine());
			// Names are recorded in lower case, so a later field that differs only by case is
			// checked against this one. A set passed in by the caller is filled in place.
			fieldList.add(labelName.toLowerCase());
		}
		// A parked component that no field claimed has lost its name with nothing put back in its
		// place, so the whole rename is rejected.
		if (!newLinkNameMap.isEmpty()) 
		{
			throw new PopulateException("formCompNotExist");
		}
		return hasLinkNameChanges;
	}
}
