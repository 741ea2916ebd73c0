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

	private Actions getActionBean(ViewBean viewBean, int deviceType, CommonTree permissionTree, String permissionLinkName, int contextType, String identifier, boolean isDetailedView, int lineNo) throws Exception {
		Actions action = new Actions();

		String deviceName = DataModelConstants.getDeviceNameString(deviceType);
		action.setContextType(contextType);
		action.setIdentifier(identifier);
		action.setType(ViewConstants.Actions.CUSTOM.type);
		action.setBaseActionName(removeQuotesAndEscapeChars(permissionLinkName));
		CommonTree dispNameTree = (CommonTree) permissionTree.getFirstChildWithType(111);
		// The display-name node overrides the label; without it, the unquoted link name is shown.
		if (dispNameTree != null) {
			String dispName = removeQuotes(dispNameTree.getChild(0).getText());
			action.setName(dispName);
		} else {
			action.setName(action.getBaseActionName());
		}

		action.setViewCompBean(getCustomActionComponentByDispName(action.getBaseActionName(), viewBean));
		// A permission link must match a custom action component on the view; otherwise the whole
		// block fails at its line.
		if (action.getViewCompBean() == null) {
			throw new ApplicationException("notSupportedActionType", new String[] { permissionLinkName, viewBean.getViewLinkName(), deviceName }, lineNo);
		}
		// Lazy mappings are recorded only for app menu sources that already know this custom
		// action, keyed by the template type for this device and view kind.
		if (isAppMenuDS && postPopulationHolder.isCustomActionPresent(action.getBaseActionName())) {
			int currentTemplateType = ViewConstants.DeviceTypeVsLayoutTemplateTypes.getTemplatetype(deviceType, isDetailedView);
			addToLazyCustomActionMapping(postPopulationHolder, action.getBaseActionName(), action, currentTemplateType, "templateActions");
		}
		return action;
	}
	
	private boolean isBasedOnSameFormComponent(DataBlock currentDataBlock, DataBlock existingDataBlock) throws Exception {

		// Blocks match only on the same related component name. Beyond that, either both are
		// same-form relations, or, when the current one is not, they share the related form and
		// have equal app names, two null app names counting as equal.
		if (currentDataBlock.getRelatedFormCompName().equals(existingDataBlock.getRelatedFormCompName())) {
			if (currentDataBlock.isSameFormRelation()) {
				return existingDataBlock.isSameFormRelation();
			} else if (currentDataBlock.getRelatedForm().equals(existingDataBlock.getRelatedForm())) {
				if (currentDataBlock.getRelatedAppName() != null) {
					return currentDataBlock.getRelatedAppName().equals(existingDataBlock.getRelatedAppName());
				} else {
					return existingDataBlock.getRelatedAppName() == null;
				}
			}
		}
		return false;
	}
	
	private static void setupRelatedDataBlockFieldsInfo(ViewBean relatedViewBean, DataBlock dataBlock, int deviceType, Long appId) {
		HashMap<String, ViewBlock> deviceSpecificDefaultLayoutInfo = ViewBlockUtil.getDeviceSpecificDefaultLayoutInfo(-1, deviceType, appId);
		// Every default layout takes the block's fields, but only the detail view also copies the
		// layout, template and title settings.
		deviceSpecificDefaultLayoutInfo.forEach((key, eachLayout) -> {
			eachLayout.getFirstDataBlock().setFields(dataBlock.getFields());
			if ("detail_view".equals(key)) {
				eachLayout.getFirstDataBlock().setBaseLayoutType(dataBlock.getBaseLayoutType());
				eachLayout.getFirstDataBlock().setLayoutType(dataBlock.getLayoutType());
				eachLayout.getFirstDataBlock().setTemplateType(dataBlock.getTemplateType());
				eachLayout.getFirstDataBlock().setTitle(dataBlock.getTitle());
				eachLayout.getFirstDataBlock().setIsTitleConfigured(dataBlock.isTitleConfigured());
			}
			// The ZML is rebuilt after the edits above so that it reflects them.
			String zml = ViewBlockUtil.getAbstractZmlForViewBlock(eachLayout);
			eachLayout.setAbstractZML(zml);
		});
		relatedViewBean.addToLayoutInfo(deviceType, deviceSpecificDefaultLayoutInfo);
	}
	
	private void validatePermissions(CommonTree permissionTree, ViewBean viewBean) throws PopulateException {
		List<CommonTree> permissionNodes = permissionTree.getChildren();
		boolean val;
		CommonTree permission;
		for (int treeInd = 0; treeInd < permissionNodes.size(); treeInd++) {
			permission = permissionNodes.get(treeInd);
			// Boolean.valueOf yields true only for "true" in any case, so any other text turns the
			// permission off.
			val = Boolean.valueOf(permission.getChild(0).getText());
			if (permission.getType() == 420) {
				viewBean.setAllowToAdd(val);
			} else if (permission.getType() == 421) {
				viewBean.setAllowToEdit(val);
			} else if (permission.getType() == 412) {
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

		// From here on, lookups run against the first child. The component keeps the outer tree
		// set above, so this reassignment must stay after setComponentTree.
		customActionTree = (CommonTree) customActionTree.getChild(0);
		CommonTree messageTree = (CommonTree) customActionTree.getFirstChildWithType(598);
		if (messageTree != null) {
			viewComponent.setCustomActSuccessMsg(removeQuotesAndEscapeChars(messageTree.getChild(0).getText()));
		}

		CommonTree customHeader = (CommonTree) customActionTree.getFirstChildWithType(126);
		if (customHeader != null) {
			String custActDispName = removeQuotesAndEscapeChars(customHeader.getChild(0).getText());
			// A label that is blank after trimming is rejected, while the stored name keeps its
			// original spacing.
			if (custActDispName.trim().isEmpty()) {
				throw new ApplicationException("invalidColHeaderName", customHeader.getLine());
			}
			viewComponent.setComponentDisplayName(removeQuotesAndEscapeChars(customHeader.getChild(0).getText()));
		}
		CommonTree actionTree;
		CommonTree headerTree;
		CommonTree editMenuTree;
		Boolean boolVal = true;
		CommonTree valTree;
		for (int actInd = 0; actInd < customActionTree.getChildCount(); actInd++) {
			actionTree = (CommonTree) customActionTree.getChild(actInd);
			if (actionTree != null && actionTree.getType() == 402) {

				headerTree = (CommonTree) actionTree.getFirstChildWithType(331);
				if (headerTree != null) {
					valTree = (CommonTree) actionTree.getFirstChildWithType(661);
					boolVal = Boolean.valueOf(valTree.getText());
					viewComponent.setEnableCustomActHeader(boolVal);
				}
				editMenuTree = (CommonTree) actionTree.getFirstChildWithType(406);
				if (editMenuTree != null) {
					valTree = (CommonTree) actionTree.getFirstChildWithType(661);
					boolVal = Boolean.valueOf(valTree.getText());
					viewComponent.setEnableCustomActEditMenu(boolVal);
				}
			}
		}
		CommonTree executeTree = (CommonTree) customActionTree.getFirstChildWithType(428);
		// boolVal holds the last header or edit-menu flag read in the loop above, or true if none
		// was read, so a trailing false turns off record execution even when the execute node is
		// present.
		if (executeTree != null && boolVal) {
			viewComponent.setCollectionRecExecute(true);
		}

		CommonTree customactionCritTree = (CommonTree) customActionTree.getFirstChildWithType(345);
		if (customactionCritTree != null) {
			viewComponent.setComponentCriteriaTree((CommonTree) customactionCritTree.getChild(0));
			if ((CommonTree) customactionCritTree.getChild(0) != null) {
				try {
					// App menu sources skip the criteria check, and any failure is only logged, so
					// a bad criteria never stops the custom action from being built.
					if(!isAppMenuDS) {
						checkForLazyCompInCriteria((CommonTree) customactionCritTree.getChild(0), viewBean);
					}
				} catch (Exception e) {
					logger.log(Level.INFO, "CUSTOM ACTION CRITERIA LAZY COMP CHECK ERROR:::" + viewBean.getViewLinkName(), e);
				}
			}
		}

		// Confirm Message validation.

		CommonTree confirmMsgTree = (CommonTree) customActionTree.getFirstChildWithType(283);
		if (confirmMsgTree != null) {

			CommonTree confirmMsgKeyTree = (CommonTree) confirmMsgTree.getFirstChildWithType(222);
			String confirmMsgKey = confirmMsgKeyTree.getChild(0).toString();
			// Only the "before" key is accepted.
			if (!confirmMsgKey.equals("before")) {
				throw new PopulateException("invalidProperty", confirmMsgTree.getLine());
			}

			CommonTree attributes = (CommonTree) confirmMsgTree.getFirstChildWithType(54);
			if (attributes == null) {
				throw new PopulateException("missingConfirmationDetails", confirmMsgTree.getLine());
			}
			CommonTree attrTree;
			String singleRecMsg = "";
			String bulkRecMsg = "";
			String confirmButton = "";
			String cancelButton = "";
			int attrType;

			for (int attrInd = 0; attrInd < attributes.getChildCount(); attrInd++) {
				attrTree = (CommonTree) attributes.getChild(attrInd);
				attrType = attrTree.getType();
				if (attrType == 50) {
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

					// This runs after every attribute, so a button label over 200 characters fails
					// at the line that set it.
					if (confirmButton.length() > 200 || cancelButton.length() > 200) {
						throw new PopulateException("buttonMaxLenExceeded", lineNum);
					}
				}
			}
			JSONArray buttonDetailsArr = new JSONArray();
			// At least one single or bulk message is required, and any message needs both button
			// labels.
			if (action.isSingleRecConfirmMsgPresent() || action.isBulkRecConfirmMsgPresent()) {
				if (confirmButton.isEmpty() || cancelButton.isEmpty()) {
					throw new PopulateException("missingButtonDetails", confirmMsgTree.getLine());
				}
				JSONObject confirmButtonJson = new JSONObject();
				// Type 1 marks the confirm button and type 2 the cancel button. Both messages
				// share this array.
				confirmButtonJson.put("type", 1);
				confirmButtonJson.put("label", confirmButton);
				buttonDetailsArr.put(confirmButtonJson);

				JSONObject cancelButtonJson = new JSONObject();
				cancelButtonJson.put("type", 2);
				cancelButtonJson.put("label", cancelButton);
				buttonDetailsArr.put(cancelButtonJson);
			} else {
				throw new PopulateException("missingMessageDetails", confirmMsgTree.getLine());
			}

			if (action.isSingleRecConfirmMsgPresent()) {
				JSONObject messageDetailsJson = new JSONObject();
				JSONObject messageJson = new JSONObject();
				Integer identifier = 0;
				Map<Integer, Object> fieldMapping = new HashMap<>();
				// Replace each ${field} placeholder by a numbered one and keep the number-to-field mapping
				Pattern pattern = Pattern.compile("(?<=\\$\\{)[A-Za-z0-9\\.\\_]+(?=\\})");
				Matcher matcher = pattern.matcher(singleRecMsg);
				List<String> identifiedFields = new ArrayList<>();
				// The matcher runs over the original text, so later replacements do not disturb
				// it, and the counter rises on every match, repeats included. Example: "${a} of
				// ${b} and ${a}" gets ids 1 and 2 and becomes "${1} of ${2} and ${1}", while "${a}
				// ${a} ${b}" maps 1 to a and 3 to b, so numbers can skip.
				while (matcher.find()) {
					identifier++;
					String matchedSubString = matcher.group();
					// Only the first occurrence of a field takes a number, because replaceAll has
					// already renumbered every later occurrence of it.
					if (!identifiedFields.contains(matchedSubString)) {
						fieldMapping.put(identifier, matchedSubString);
						// The backslash in the replacement keeps the dollar sign literal, so it is
						// not read as a group reference.
						singleRecMsg = singleRecMsg.replaceAll("\\$\\{" + matchedSubString + "\\}", "\\${" + identifier + "}");
						identifiedFields.add(matchedSubString);
					}
				}
				messageJson.put("content", singleRecMsg);
				messageDetailsJson.put("message", messageJson);
				messageDetailsJson.put("buttons", buttonDetailsArr);

				ActionMessage singleRecMessage = new ActionMessage();
				singleRecMessage.setMessageDetailsJson(messageDetailsJson);
				if (!fieldMapping.isEmpty()) {
					// App menu sources leave the lazy flag unset, but the field mapping is
					// recorded either way.
					if(!isAppMenuDS) {
						viewComponent.setLazyComp(true);
					}
					singleRecMessage.setIsConfirmMsgFieldMappingPresent(true);
					singleRecMessage.setFieldMappingJson(fieldMapping);
				}
				action.setSingleRecConfirmMsg(singleRecMessage);
			}

			if (action.isBulkRecConfirmMsgPresent()) {
				JSONObject messageDetailsJson = new JSONObject();
				JSONObject messageJson = new JSONObject();

				if (bulkRecMsg.contains("${record_count}")) {
					// Bulk messages rename only this placeholder; other ${...} tokens pass through
					// unnumbered.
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
	
	private void traverseSortOrGroupClause(CommonTree treeObj, ViewBean viewBean, HashMap<String, ViewComponentBean> viewCompBeansMap, boolean isSorting) {
		// A null or empty clause leaves the view untouched.
		if (treeObj == null || treeObj.getChildCount() == 0) {
			return;
		}
		if (isSorting) {
			viewBean.setSortingTree(treeObj);
		} else {
			viewBean.setGroupingTree(treeObj);
		}
		CommonTree sortCompTree = null;
		// For grouping, only the first child is checked for the record-count property.
		if (!isSorting) {
			sortCompTree = (CommonTree) treeObj.getChild(0);
			if (sortCompTree.getType() == 131) {
				CommonTree groupPropTree = (CommonTree) sortCompTree.getChild(0);
				if (groupPropTree.getType() == 132) {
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
		CommonTree buttonTree, btnActionTree;
		// A non-child tree wraps the button as its first child, and its parent holds the actions.
		// A child tree is the button itself, so the grandparent is used, and there is none without
		// a parent.
		if(!isChild) {
			buttonTree = (CommonTree) childTree.getChild(0);
			btnActionTree = (CommonTree) childTree.getParent();
		} else {
			buttonTree = childTree;
			btnActionTree = childTree.getParent() != null ? (CommonTree) childTree.getParent().getParent() : null;
		}
		String buttonLinkName = buttonTree.getText();
		// exLabelName keeps the original node text even when a new link name replaces it below.
		String exLabelName = buttonLinkName;
		CommonTree newLinkNameTree = (CommonTree) buttonTree.getFirstChildWithType(156);
		if (newLinkNameTree != null) {
			buttonLinkName = removeQuotes(newLinkNameTree.getChild(0).getText());
		}
		
		int attrCnt = buttonTree.getChildCount();
		ButtonTree buttonObj = new ButtonTree(childTree);
		ButtonComponentBean buttonCompBean;
		// An existing form component with this link name is reused and updated in place rather
		// than replaced.
		if(delugeFormBean != null && delugeFormBean.hasFormComponent(buttonLinkName)) {
			buttonCompBean = (ButtonComponentBean) delugeFormBean.getFormComponentBean(buttonLinkName);
		} else {
			buttonCompBean = new ButtonComponentBean(buttonLinkName, buttonLinkName);
		}

		buttonObj.setButtomCompBean(buttonCompBean);
		buttonObj.setLinkName(buttonLinkName);
		CommonTree typeTree = (CommonTree) buttonTree.getFirstChildWithType(600).getChild(0);
		int buttonType = typeTree.getType();
		// Map the parsed button type token to the component button type and form action type
		int buttonTypeInt = 62;
		int actionType = 1;
		if (buttonType == 512) {
			buttonTypeInt = 63;
		} else if (buttonType == 511) {
			buttonTypeInt = 64;
			actionType = 2;
		} else if (buttonType == 513) {
			buttonTypeInt = 61;
		} else if (buttonType == 510 && buttonLinkName.equalsIgnoreCase("Update")) {
			actionType = 2;
		}
		// This runs after the mapping above, so an action parent of type 73 forces action type 2
		// for every button type.
		if(btnActionTree != null && btnActionTree.getType() == 73) {
			actionType = 2;
		}
		buttonObj.setButtonType(typeTree.getText());
		buttonCompBean.setActionType(actionType);
		buttonCompBean.setComponentType(buttonTypeInt);
		buttonCompBean.setButtonType(buttonTypeInt);
		buttonCompBean.setLabelName(buttonLinkName);
		buttonCompBean.setExLabelName(exLabelName);
		buttonCompBean.setFormCompTree(buttonTree);
		CommonTree attrTree;
		int attrType;
		for (int attrInd = 0; attrInd < attrCnt; attrInd++) {
			attrTree = (CommonTree) buttonTree.getChild(attrInd);
			attrType = attrTree.getType();
			if (attrType == 111) {
				buttonCompBean.setDisplayName(removeQuotes(attrTree.getChild(0).getText()));
			} else if (attrType == 655) {
				buttonCompBean.setDescription(removeQuotesAndEscapeChars(attrTree.getChild(0).getText()));
			}
		}
		CommonTree actionTree = (CommonTree) buttonTree.getFirstChildWithType(58);
		if (actionTree != null) {
			CommonTree clickTree = (CommonTree) actionTree.getFirstChildWithType(69);
			CommonTree validateTree = (CommonTree) actionTree.getFirstChildWithType(67);
			CommonTree successTree = (CommonTree) actionTree.getFirstChildWithType(68);
			// Types 63 and 64 may carry no action block at all, and type 61 may not have the 67 or
			// 68 children.
			if (buttonTypeInt == 63 || buttonTypeInt == 64) {
				throw new PopulateException("resetAndCancelNoActions", actionTree.getLine());
			}

			if (buttonTypeInt == 61 && (validateTree != null || successTree != null)) {
				throw new PopulateException("customNoFormAction", actionTree.getLine());
			}
			// The block is attached only after it passes these checks.
			buttonObj.addChild(actionTree);
		}
		return buttonObj;
	}


}
