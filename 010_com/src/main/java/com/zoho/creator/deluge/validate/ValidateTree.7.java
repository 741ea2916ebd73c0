package com.zoho.creator.deluge.validate;
import com.adventnet.appcreator.util.DataModelConstants;
import com.adventnet.appcreator.util.HtmlParser;
import com.zoho.creator.deluge.exception.ApplicationException;
import com.zoho.creator.deluge.objects.ButtonTree;
import com.zoho.creator.deluge.populate.PostDSPopulationHolder;
import com.zoho.creator.deluge.syntaxes.AppSyntax;
import com.zoho.creator.edit.form.bean.ButtonComponentBean;
import com.zoho.creator.edit.form.deluge.DelugeFormBean;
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
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import org.antlr.runtime.tree.CommonTree;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ValidateTree {

	private static Logger logger = Logger.getLogger(ValidateTree.class.getName());

	PostDSPopulationHolder postPopulationHolder = null;
	boolean isAppMenuDS = false;

	private Actions getActionBean(ViewBean viewBean, int deviceType, CommonTree permissionTree, String permissionLinkName, int contextType, String identifier, boolean isDetailedView,int lineNo) throws Exception {
		Actions action = new Actions();
		String deviceName = DataModelConstants.getDeviceNameString(deviceType);
		action.setContextType(contextType);
		action.setIdentifier(identifier);
		action.setType(ViewConstants.Actions.CUSTOM.type);

		action.setBaseActionName(removeQuotesAndEscapeChars(permissionLinkName));
		// Without an explicit display name, the action shows its base name.
		CommonTree dispNameTree = (CommonTree) permissionTree.getFirstChildWithType(111);
		if(dispNameTree != null){
			String dispName = removeQuotes(dispNameTree.getChild(0).getText());
			action.setName(dispName);
		}else {
			action.setName(action.getBaseActionName());
		}
		// The action must match a custom action component of the view by base name. If not, the
		// action is rejected as unsupported for this device.
		action.setViewCompBean(getCustomActionComponentByDispName(action.getBaseActionName(), viewBean));
		if(action.getViewCompBean() == null){
			throw new ApplicationException("notSupportedActionType", new String[] { permissionLinkName, viewBean.getViewLinkName() , deviceName}, lineNo);
		}

		// postPopulationHolder is touched only when isAppMenuDS is true, so it must be set in that
		// mode.
		if(isAppMenuDS && postPopulationHolder.isCustomActionPresent(action.getBaseActionName())) {
			int currentTemplateType = ViewConstants.DeviceTypeVsLayoutTemplateTypes.getTemplatetype(deviceType, isDetailedView);
			addToLazyCustomActionMapping(postPopulationHolder, action.getBaseActionName(), action, currentTemplateType, "templateActions");
		}
		
		return action;
	}
	
	/**
	 * Blocks match only on the same related form component name. A same-form relation matches only
	 * another same-form relation. Otherwise form and app name must both be equal, and a null app
	 * name matches only a null one. The current block's component name and related form must be
	 * non-null.
	 */
	private boolean isBasedOnSameFormComponent(DataBlock currentDataBlock, DataBlock existingDataBlock) throws Exception{
		if(currentDataBlock.getRelatedFormCompName().equals(existingDataBlock.getRelatedFormCompName())){
			if(currentDataBlock.isSameFormRelation()) {
				return existingDataBlock.isSameFormRelation();
			}
			if(currentDataBlock.getRelatedForm().equals(existingDataBlock.getRelatedForm())){
				if(currentDataBlock.getRelatedAppName() !=null) {
					return currentDataBlock.getRelatedAppName().equals(existingDataBlock.getRelatedAppName());
				}
				return existingDataBlock.getRelatedAppName() == null;
			}
			
		}
		return false;
	}

	private static void setupRelatedDataBlockFieldsInfo(ViewBean relatedViewBean, DataBlock dataBlock, int deviceType, Long appId) {
		HashMap<String, ViewBlock> deviceSpecificDefaultLayoutInfo = ViewBlockUtil.getDeviceSpecificDefaultLayoutInfo(-1, deviceType, appId);
		
		// Every default layout gets the block's fields, but only detail_view also copies layout,
		// template and title settings. ZML is generated after these copies so it reflects them.
		deviceSpecificDefaultLayoutInfo.forEach((key, eachLayout) -> {
			eachLayout.getFirstDataBlock().setFields(dataBlock.getFields());
			if ("detail_view".equals(key)) {
				eachLayout.getFirstDataBlock().setBaseLayoutType(dataBlock.getBaseLayoutType());
				eachLayout.getFirstDataBlock().setLayoutType(dataBlock.getLayoutType());
				eachLayout.getFirstDataBlock().setTemplateType(dataBlock.getTemplateType());
				eachLayout.getFirstDataBlock().setTitle(dataBlock.getTitle());
				eachLayout.getFirstDataBlock().setIsTitleConfigured(dataBlock.isTitleConfigured());
			}
			String zml = ViewBlockUtil.getAbstractZmlForViewBlock(eachLayout);
		    eachLayout.setAbstractZML(zml);
			});
		
		relatedViewBean.addToLayoutInfo(deviceType, deviceSpecificDefaultLayoutInfo);
	}
	
	private void validatePermissions(CommonTree permissionTree, ViewBean viewBean) throws PopulateException {

		List<CommonTree> permissionNodes = permissionTree.getChildren();

		for (int treeInd = 0; treeInd < permissionNodes.size(); treeInd++) {
			CommonTree permission = permissionNodes.get(treeInd);
			// Boolean.valueOf yields true only for "true" in any case; any other value clears the
			// permission. Unmatched permission nodes are ignored.
			boolean val = Boolean.valueOf(permission.getChild(0).getText());
			if (permission.getType() == 447) {
				viewBean.setAllowToAdd(val);
			} else if (permission.getType() == 448) {
				viewBean.setAllowToEdit(val);
			} else if (permission.getType() == 439) {
				viewBean.setAllowToDelete(val);
			} else if (permission.getText().toLowerCase().equals("duplicate")) {
				viewBean.setAllowToDuplicate(val);
			} else if (permission.getType() == 174) {
				viewBean.setAllowToBulkEdit(val);
			}
		}
	}
	
	private ViewComponentBean validateCustomAction(CommonTree customActionTree, ViewBean viewBean) throws PopulateException, JSONException {

		ViewComponentBean viewComponent = new ViewComponentBean();
		ActionMessage singleRecMessage;
		ActionMessage bulkRecMessage;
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
		CommonTree messageTree;
		boolean isSingleRecConfirmMsgPresent = false;
		boolean isBulkRecConfirmMsgPresent = false;

		// From here on, properties are read from the first child, while the display name above
		// comes from the outer node's text.
		customActionTree = (CommonTree) customActionTree.getChild(0);
		messageTree = (CommonTree) customActionTree.getFirstChildWithType(632);

		if (messageTree != null) {
			viewComponent.setCustomActSuccessMsg(removeQuotesAndEscapeChars(messageTree.getChild(0).getText()));
		}

		CommonTree customHeader = (CommonTree) customActionTree.getFirstChildWithType(126);
		String custActDispName;
		if (customHeader != null) {
			custActDispName = removeQuotesAndEscapeChars(customHeader.getChild(0).getText());
			// A header that is blank after trimming is rejected. Otherwise it replaces the display
			// name taken from the action text.
			if (custActDispName.trim().isEmpty()) {
				throw new ApplicationException("invalidColHeaderName", customHeader.getLine());
			}
			viewComponent.setComponentDisplayName(removeQuotesAndEscapeChars(customHeader.getChild(0).getText()));
		}

		Boolean boolVal = true;
		for (int actInd = 0; actInd < customActionTree.getChildCount(); actInd++) {
			CommonTree actionTree = (CommonTree) customActionTree.getChild(actInd);
			if (actionTree != null && actionTree.getType() == 379) {
				CommonTree headerTree = (CommonTree) actionTree.getFirstChildWithType(351);
				if (headerTree != null) {
					CommonTree valTree = (CommonTree) actionTree.getFirstChildWithType(695);
					boolVal = Boolean.valueOf(valTree.getText());
					viewComponent.setEnableCustomActHeader(boolVal);
				}

				CommonTree editMenuTree = (CommonTree) actionTree.getFirstChildWithType(430);
				if (editMenuTree != null) {
					CommonTree valTree = (CommonTree) actionTree.getFirstChildWithType(695);
					boolVal = Boolean.valueOf(valTree.getText());
					viewComponent.setEnableCustomActEditMenu(boolVal);
				}

			}
		}
		CommonTree executeTree = (CommonTree) customActionTree.getFirstChildWithType(455);
		// boolVal defaults to true and holds the last header or edit-menu value read above.
		// Execute is enabled only when no such value was given or the last one was true.
		if (executeTree != null && boolVal) {
			viewComponent.setCollectionRecExecute(true);
		}

		CommonTree customactionCritTree = (CommonTree) customActionTree.getFirstChildWithType(365);

		if (customactionCritTree != null) {
			viewComponent.setComponentCriteriaTree((CommonTree) customactionCritTree.getChild(0));
			if((CommonTree) customactionCritTree.getChild(0) != null) {
				try {
					// Lazy-field checks on criteria are skipped during app menu population. A
					// failure there is only logged and does not reject the action.
					if(!isAppMenuDS) {
						checkForLazyCompInCriteria((CommonTree) customactionCritTree.getChild(0), viewBean);
					}
				} catch(Exception e) {
					logger.log(Level.INFO, "CUSTOM ACTION CRITERIA LAZY COMP CHECK ERROR:::" + viewBean.getViewLinkName(), e);
				}
			}
		}

		CommonTree confirmMsgTree = (CommonTree) customActionTree.getFirstChildWithType(291);
		CommonTree confirmMsgKeyTree, attrTree, attributes;
		String singleRecMsg, bulkRecMsg, confirmButton, cancelButton, contentValue, label, confirmMsgKey;		

		if (confirmMsgTree != null) {
			confirmMsgKeyTree = (CommonTree) confirmMsgTree.getFirstChildWithType(222);
			confirmMsgKey = confirmMsgKeyTree.getChild(0).toString();
			// "before" is the only accepted confirmation key, and any other key is an invalid
			// property.
			if (!confirmMsgKey.equals("before")) {
				throw new PopulateException("invalidProperty", confirmMsgTree.getLine());
			} else {
				attributes = (CommonTree) confirmMsgTree.getFirstChildWithType(54);
				if (attributes != null) {
					singleRecMsg = "";
					bulkRecMsg = "";
					confirmButton = "";
					cancelButton = "";
					for (int attrInd = 0; attrInd < attributes.getChildCount(); attrInd++) {
						attrTree = (CommonTree) attributes.getChild(attrInd);
						int attrType = attrTree.getType();
						if (attrType == 50) {
							HashMap<String, Object> attributeEntity = AppSyntax.convertAttributeTree(attrTree);
							label = attributeEntity.get("LABEL").toString();
							contentValue = removeQuotesAndEscapeChars(attributeEntity.get("LABELCONTENT").toString());
							int lineNum = (int) attributeEntity.get("LINE_NUM");
							// Emptiness is tested before escape and newline handling, so content
							// made only of quotes fails here.
							if(contentValue.isEmpty()) {
								throw new PopulateException("confirmMessageEmpty", label, lineNum);
							}
							contentValue = HtmlParser.replaceNewline(replaceEscapeCharacters(contentValue));
							if (label.equals(AppSyntax.VIEW.CUSTOMACTION_CONFIRM_SINGLEREC.getLabel())) {
								isSingleRecConfirmMsgPresent = true;
								action.setIsSingleRecConfirmMsgPresent(true);
								singleRecMsg = contentValue;
							} else if (label.equals(AppSyntax.VIEW.CUSTOMACTION_CONFIRM_BULKREC.getLabel())) {
								isBulkRecConfirmMsgPresent = true;
								action.setIsBulkRecConfirmMsgPresent(true);
								bulkRecMsg = contentValue;
							} else if (label.equals(AppSyntax.VIEW.CUSTOMACTION_BUTTON_CONFIRM.getLabel())) {
								confirmButton = contentValue;
							} else if (label.equals(AppSyntax.VIEW.CUSTOMACTION_BUTTON_CANCEL.getLabel())) {
								cancelButton = contentValue;
							} else {
								throw new PopulateException("invalidProperty", lineNum);
							}
							// Button lengths are checked after each attribute, so the first
							// attribute that leaves a button label over 200 characters throws,
							// with that attribute's line.
							if(confirmButton.length() > 200 || cancelButton.length() > 200) {
								throw new PopulateException("buttonMaxLenExceeded", lineNum);
							}
						}
					}
					
					JSONArray buttonDetailsArr = new JSONArray();
					
					// At least one of the single-record and bulk messages is required, and both
					// button labels must be given. Both messages share the same button array.
					if(!(isSingleRecConfirmMsgPresent || isBulkRecConfirmMsgPresent)) {
						throw new PopulateException("missingMessageDetails", confirmMsgTree.getLine());
					}
					if (confirmButton.isEmpty() || cancelButton.isEmpty()) {
						throw new PopulateException("missingButtonDetails", confirmMsgTree.getLine());
					}
					JSONObject confirmButtonJson = new JSONObject();
					confirmButtonJson.put("type", 1);
					confirmButtonJson.put("label", confirmButton);
					buttonDetailsArr.put(confirmButtonJson);
					
					JSONObject cancelButtonJson = new JSONObject();
					cancelButtonJson.put("type", 2);
					cancelButtonJson.put("label", cancelButton);
					buttonDetailsArr.put(cancelButtonJson);
					
					if(isSingleRecConfirmMsgPresent) {
						
						JSONObject messageDetailsJson = new JSONObject();
						JSONObject messageJson = new JSONObject();
						Integer identifier = 0;
						Map<Integer, Object> fieldMapping = new HashMap<>();
						// replace each ${field} placeholder with a numbered ${n} placeholder
						Pattern pattern = Pattern.compile("(?<=\\$\\{)[A-Za-z0-9\\.\\_]+(?=\\})");
						Matcher matcher = pattern.matcher(singleRecMsg);
						List<String> identifiedFields = new ArrayList<>();
						while(matcher.find()) {
							// The counter moves on every match, repeats included, so mapping keys
							// can skip numbers: "${a} ${a} ${b}" gives {1=a, 3=b}.
							identifier++;
							String matchedSubString = matcher.group();
							if(!identifiedFields.contains(matchedSubString)) {
								fieldMapping.put(identifier, matchedSubString);
								// The matcher keeps scanning the original message, so rewriting
								// singleRecMsg here never changes later matches, and an inserted
								// ${n} is never matched again. Every ${name} occurrence is
								// replaced at once, e.g. "Hi ${name}, ${age} ${name}" becomes "Hi
								// ${1}, ${2} ${1}" with mapping {1=name, 2=age}.
								singleRecMsg = singleRecMsg.replaceAll("\\$\\{"+matchedSubString+"\\}", "\\${"+identifier+"}");
								identifiedFields.add(matchedSubString);
							}
						}
						messageJson.put("content", singleRecMsg);
						messageDetailsJson.put("message", messageJson);
						messageDetailsJson.put("buttons", buttonDetailsArr);
						
						singleRecMessage = new  ActionMessage();
						singleRecMessage.setMessageDetailsJson(messageDetailsJson);
						// Any field placeholder makes the component lazy, except during app menu
						// population. The numbered mapping is stored either way.
						if(!fieldMapping.isEmpty()) {
							if(!isAppMenuDS) {
								viewComponent.setLazyComp(true);
							}
							singleRecMessage.setIsConfirmMsgFieldMappingPresent(true);
							singleRecMessage.setFieldMappingJson(fieldMapping);
						}
						
						action.setSingleRecConfirmMsg(singleRecMessage);
					}
					if(isBulkRecConfirmMsgPresent) {

						JSONObject messageDetailsJson = new JSONObject();
						JSONObject messageJson = new JSONObject();
						
						// The user-facing ${record_count} placeholder is stored as
						// ${zc-recordcount}.
						if(bulkRecMsg.contains("${record_count}")) {
							bulkRecMsg = bulkRecMsg.replaceAll("\\$\\{record_count\\}", "\\${zc-recordcount}");
						}
						bulkRecMsg = HtmlParser.replaceNewline(bulkRecMsg);
						messageJson.put("content", bulkRecMsg);
						messageDetailsJson.put("message", messageJson);
						messageDetailsJson.put("buttons", buttonDetailsArr);
						
						bulkRecMessage = new  ActionMessage();
						bulkRecMessage.setMessageDetailsJson(messageDetailsJson);
						
						action.setBulkRecConfirmMsg(bulkRecMessage);
					}
				} else {
					throw new PopulateException("missingConfirmationDetails", confirmMsgTree.getLine());
				}
			}
		}
		return viewComponent;
	}

	private void traverseSortOrGroupClause(CommonTree treeObj, ViewBean viewBean, HashMap<String, ViewComponentBean> viewCompBeansMap, boolean isSorting) {
		// A missing or empty clause leaves both the tree and the view settings unchanged.
		if (treeObj == null || treeObj.getChildCount() == 0) {
			return;
		}
		if (isSorting) {
			viewBean.setSortingTree(treeObj);
		}
		else {
			viewBean.setGroupingTree(treeObj);
		}
		CommonTree sortCompTree = null;
		if(!isSorting) {
			//traverse the tree to get display record count boolean property
			sortCompTree = (CommonTree) treeObj.getChild(0);
			// The record count flag is read only when the first grouping child has the expected
			// shape. Otherwise the current setting is kept.
			if(sortCompTree.getType() == 131) {
				CommonTree groupPropTree = (CommonTree) sortCompTree.getChild(0);
				if(groupPropTree.getType() == 132) {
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
	
	public static ButtonTree convertButtonTreeIntoObject(CommonTree childTree, boolean isChild, DelugeFormBean delugeFormBean) throws PopulateException {
		CommonTree buttonTree;
        CommonTree btnActionTree;
        // A top-level call gets a wrapper whose first child is the button, and the wrapper's
        // parent is the action tree. For a child node the action tree is its grandparent.
        if (!isChild) {
            buttonTree = (CommonTree) childTree.getChild(0);
            btnActionTree = (CommonTree) childTree.getParent();
        } else {
            buttonTree = childTree;
            btnActionTree = childTree.getParent() != null ? (CommonTree) childTree.getParent().getParent() : null;
        }
		String buttonLinkName = buttonTree.getText();
		// exLabelName keeps the name from the button node even when a new link name overrides it.
		String exLabelName = buttonLinkName;
		CommonTree newLinkNameTree = (CommonTree) buttonTree.getFirstChildWithType(156);
		if (newLinkNameTree != null) {
			buttonLinkName = removeQuotes(newLinkNameTree.getChild(0).getText());
		}

		int attrCnt = buttonTree.getChildCount();
		ButtonTree buttonObj = new ButtonTree(childTree);
		ButtonComponentBean buttonCompBean;
		// A button already on the form bean is reused and updated in place; otherwise a fresh bean
		// uses the link name as both names.
		if(delugeFormBean != null && delugeFormBean.hasFormComponent(buttonLinkName)) {
			buttonCompBean = (ButtonComponentBean)delugeFormBean.getFormComponentBean(buttonLinkName);
		}
		else {
			buttonCompBean = new ButtonComponentBean(buttonLinkName, buttonLinkName);
		}
		buttonObj.setButtomCompBean(buttonCompBean);
		buttonObj.setLinkName(buttonLinkName);

		CommonTree typeTree = (CommonTree) buttonTree.getFirstChildWithType(634).getChild(0);
		int buttonType = typeTree.getType();
		int buttonTypeInt = 62;

		//setting buttontype and actiontype from type of button
		int actionType = 1;
		if (buttonType == 546) {
			buttonTypeInt = 63;
		} else if (buttonType == 545) {
			buttonTypeInt = 64;
			actionType = 2;
		} else if (buttonType == 547) {
			buttonTypeInt = 61;
		}
		else if (buttonType == 544 && buttonLinkName.equalsIgnoreCase("Update")) {
			actionType = 2;
		}

		// A button under a type 73 action tree always gets action type 2, overriding the mapping
		// above.
		if (btnActionTree != null && btnActionTree.getType() == 73) {
			actionType = 2;
		}

		buttonObj.setButtonType(typeTree.getText());
		buttonCompBean.setActionType(actionType);
		buttonCompBean.setComponentType(buttonTypeInt);
		buttonCompBean.setButtonType(buttonTypeInt);
		buttonCompBean.setLabelName(buttonLinkName);
		buttonCompBean.setExLabelName(exLabelName);
		buttonCompBean.setFormCompTree(buttonTree);
		buttonCompBean.setLineNo(buttonTree.getLine());

		for (int attrInd = 0; attrInd < attrCnt; attrInd++) {
			CommonTree attrTree = (CommonTree) buttonTree.getChild(attrInd);
			int attrType = attrTree.getType();
			if (attrType == 111) {
				buttonCompBean.setDisplayName(removeQuotes(attrTree.getChild(0).getText()));
			}
			else if ((attrType == 689)) {
				buttonCompBean.setDescription(removeQuotesAndEscapeChars(attrTree.getChild(0).getText()));
			}
		}

		CommonTree actionTree = (CommonTree) buttonTree.getFirstChildWithType(58);
		
		if (actionTree!=null) {
			CommonTree clickTree = (CommonTree) actionTree.getFirstChildWithType(69);
			CommonTree validateTree = (CommonTree) actionTree.getFirstChildWithType(67);
			CommonTree successTree = (CommonTree) actionTree.getFirstChildWithType(68);
			// Types 63 and 64 may not carry any action block, and type 61 may carry only a click
			// action.
			if (buttonTypeInt == 63 || buttonTypeInt == 64) {
				throw new PopulateException("resetAndCancelNoActions", actionTree.getLine());
			}
			if (buttonTypeInt == 61 && (validateTree!=null || successTree!=null)) {
				throw new PopulateException("customNoFormAction", actionTree.getLine());
			}
			buttonObj.addChild(actionTree);
		}
		return buttonObj;
	}
}
