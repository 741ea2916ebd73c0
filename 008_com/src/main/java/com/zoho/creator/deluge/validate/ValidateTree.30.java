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
import com.zoho.creator.platform.util.PlatformUtil;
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
 * Turns parsed blueprint syntax trees into beans. Invalid input is reported as an
 * ApplicationException, most of which carry the line number.
 */
public class ValidateTree
{
	private static Logger logger = Logger.getLogger(ValidateTree.class.getName());

	/**
	 * Reads a blueprint transition tree and fills the transition bean with its link name, display name,
	 * owners, confirmation message, criteria, tooltip, during-transition prompt action, after-transition
	 * workflow and chart data.
	 */
	private void convertTransitionTreeIntoObject(CommonTree transitionTree, SingleTransitionBean transition,BlueprintBean blueprintBean) throws Exception 
	{
		// The first child is always the link name. It is also reused for the workflow display name
		// below.
		String transitionLinkName = removeQuotesAndEscapeChars(transitionTree.getChild(0).getText());
		transition.setLinkName(transitionLinkName);

		if(transitionTree.getFirstChildWithType(111) != null)
		{
			transition.setDisplayName(removeQuotesAndEscapeChars(transitionTree.getFirstChildWithType(111).getChild(0).getText()));
		}

		
		CommonTree beforeTransitionTree = (CommonTree) transitionTree.getFirstChildWithType(294);
		
		if(beforeTransitionTree != null)
		{
			CommonTree transitionOwnerProps = (CommonTree) beforeTransitionTree.getFirstChildWithType(296);
			
			if(transitionOwnerProps != null)
			{
				JSONObject transitionOwnerJson = new JSONObject();
				for(int propIndex = 0; propIndex < transitionOwnerProps.getChildCount(); propIndex++)
				{
					CommonTree eachprop = (CommonTree) transitionOwnerProps.getChild(propIndex);
					HashMap<String, Object> property = AppSyntax.convertAttributeTree(eachprop);
					String label = (String) property.get("LABEL");
					Object val = property.get("LABELCONTENT");
					
					// Users as owners are refused on dev-zone or extension accounts. The failure
					// is logged first. An import from an import data source gets its own message
					// key, which also names the transition.
					if(label.equals(AppSyntax.BLUEPRINT.USERS.getLabelInUpperCase()))
					{
						if(PlatformUtil.isDevZoneOrExtensionAccount())
						{
							logger.log(Level.SEVERE, "Error while importing app at line number {0}. Users entry found in transition owner for blueprint ID : {1} ,blueprint linkname {2}", new Object[]{transitionTree.getLine(), blueprintBean.getBlueprintId(), blueprintBean.getBlueprintLinkName()});
							if(blueprintBean.getSymbolTable().isFromAppImportDs())
							{
								throw new com.zoho.creator.deluge.exception.ApplicationException("zc.workflow.developerzone.importds.blueprintusersException", new String[]{transition.getLinkName(), blueprintBean.getBlueprintLinkName()}, transitionTree.getLine());
							}
							else
							{
								throw new com.zoho.creator.deluge.exception.ApplicationException("zc.workflow.developerzone.blueprintusersException", new String[]{blueprintBean.getBlueprintLinkName()}, transitionTree.getLine());
							}
						}
						JSONArray users = new JSONArray();
						CommonTree userTree = (CommonTree) val;
						for(int userIndex = 0; userIndex < userTree.getChildCount(); userIndex++)
						{
							String user = removeQuotes(userTree.getChild(userIndex).getText());
							users.put(user);
						}
						transitionOwnerJson.put(AppSyntax.BLUEPRINT.USERS.getLabel(), users);
					}
					else if(label.equals(AppSyntax.BLUEPRINT.PERMISSIONS.getLabelInUpperCase()))
					{
						JSONArray profiles = new JSONArray();
						CommonTree userTree = (CommonTree) val;
						for(int profileIndex = 0; profileIndex < userTree.getChildCount(); profileIndex++)
						{
							String profile = removeQuotes(userTree.getChild(profileIndex).getText());
							profiles.put(profile);
						}
						// The permissions entry is stored under the profiles key, not under its
						// own label.
						transitionOwnerJson.put(AppSyntax.BLUEPRINT.PROFILES.getLabel(), profiles);
					}
					else if(label.equals(AppSyntax.BLUEPRINT.USERFIELDS.getLabelInUpperCase()))
					{
						JSONArray fields = new JSONArray();
						CommonTree userTree = (CommonTree) val;
						for(int fieldIndex = 0; fieldIndex < userTree.getChildCount(); fieldIndex++)
						{
							String field = removeQuotes(userTree.getChild(fieldIndex).getText());
							fields.put(field);
						}
						// The user-fields entry is stored under the fields key.
						transitionOwnerJson.put(AppSyntax.BLUEPRINT.FIELDS.getLabel(), fields);
					}
					else
					{
						// Any other owner label fails the whole import.
						throw new ApplicationException("Invalid transition owner property - line no : "+transitionOwnerProps.getLine());
					}
				}					
				transition.setTransitionOwners(transitionOwnerJson.toString());
			}

			CommonTree confirmationMessageProps = (CommonTree) beforeTransitionTree.getFirstChildWithType(297);

			if(confirmationMessageProps != null)
			{
				if(confirmationMessageProps != null)
				{
					JSONObject confirmationMsgJson = new JSONObject();
					JSONArray buttonArray = new JSONArray();
					for(int propIndex = 0; propIndex < confirmationMessageProps.getChildCount(); propIndex++)
					{
						CommonTree eachprop = (CommonTree) confirmationMessageProps.getChild(propIndex);
						HashMap<String, Object> property = AppSyntax.convertAttributeTree(eachprop);
						String label = (String) property.get("LABEL");
						Object val = property.get("LABELCONTENT");
						if(label.equals(AppSyntax.BLUEPRINT.MESSAGE.getLabelInUpperCase()))
						{
							String content = removeQuotes(((CommonTree)val).getText());
							confirmationMsgJson.put(AppSyntax.BLUEPRINT.CONTENT.getLabel(), content);
						}
						else if(label.equals(AppSyntax.BLUEPRINT.CONFIRMBUTTONTEXT.getLabelInUpperCase()))
						{
							JSONObject button = new JSONObject();
							String buttonName = removeQuotes(((CommonTree)val).getText());
							button.put("label", buttonName);
							// Button type 1 marks the confirm button and type 2 the cancel button,
							// in the order they appear.
							button.put("type", 1);
							buttonArray.put(button);
						}
						else if(label.equals(AppSyntax.BLUEPRINT.CANCELBUTTONTEXT.getLabelInUpperCase()))
						{
							JSONObject button = new JSONObject();
							String buttonName = removeQuotes(((CommonTree)val).getText());
							button.put("label", buttonName);
							button.put("type", 2);
							buttonArray.put(button);
						}
					}
					// Rejects only when there is no message content and also not exactly two
					// buttons. Content alone, or both buttons alone, passes.
					if(buttonArray.length() != 2 && !confirmationMsgJson.has(AppSyntax.BLUEPRINT.CONTENT.getLabel()))
					{
						throw new ApplicationException("Invalid confirmation message - line no : "+confirmationMessageProps.getLine());
					}
					confirmationMsgJson.put(AppSyntax.BLUEPRINT.BUTTONS.getLabel(), buttonArray);
					transition.setConfirmationMessage(confirmationMsgJson.toString());
				}
			}

			// Set even when absent, so a transition without criteria gets a null tree.
			CommonTree criteriaTree =  (CommonTree) beforeTransitionTree.getFirstChildWithType(8);
			
			transition.setCriteriaTree(criteriaTree);
			
			CommonTree tooltipMessage = (CommonTree) beforeTransitionTree.getFirstChildWithType(50);

			if(tooltipMessage != null)
			{
				HashMap<String, Object> property = AppSyntax.convertAttributeTree(tooltipMessage);

				String label = (String) property.get("LABEL");

				Object val = property.get("LABELCONTENT");

				int lineNum = (Integer) property.get("LINE_NUM");

				// Only a tooltip label is taken from this attribute, and any other label is
				// ignored.
				if(label.equals(AppSyntax.BLUEPRINT.TOOLTIPMESSAGE.getLabelInUpperCase()))
				{
					transition.setDescription(removeQuotes(((CommonTree)val).getText()));
				}

			}

		}

		CommonTree duringTransitionTree = (CommonTree) transitionTree.getFirstChildWithType(488);
		
		if(duringTransitionTree != null)
		{
			CommonTree actionAttribute = (CommonTree) duringTransitionTree.getChild(0);
			if(actionAttribute != null)
			{
				String action = ((CommonTree)AppSyntax.convertAttributeTree(actionAttribute).get("LABELCONTENT")).getText();
				// The instance is replaced by the create call in each branch. The casts to the
				// open-form and update-field bean types below depend on that.
				FormPromptActionBean formPromptActionBean = FormPromptActionBean.getInstance();
				if(action.equals(BlueprintConstants.PROMPT_RECORD_ACTION_TYPES.OPEN_FORM.getStringVal()))
				{
					formPromptActionBean = formPromptActionBean.createOpenFormAction();
					formPromptActionBean.setActionType(1);
					formPromptActionBean.setRecordActionType(1);
					formPromptActionBean.setBaseFormBean(blueprintBean.getFormBean());
					for(int index = 0; index < duringTransitionTree.getChildCount(); index++)
					{
						CommonTree duringProp = (CommonTree) duringTransitionTree.getChild(index);
						if(duringProp.getType() == 50)
						{
							HashMap<String, Object> attribute = AppSyntax.convertAttributeTree(duringProp);
							String label = (String) attribute.get("LABEL");
							Object content = (Object) attribute.get("LABELCONTENT");
							if (label.equals(AppSyntax.BLUEPRINT.FORM.getLabelInUpperCase())) {
								formPromptActionBean.setFormLinkName(removeQuotes(((CommonTree) content).getText()));
							}
						}
						else if(duringProp.getType() == 144)
						{
							List<CommonTree> setFieldValues = duringProp.getChildren();
							Set<String> setFields = new HashSet<String>();
							for(int setFieldIndex = 0; setFieldIndex < setFieldValues.size(); setFieldIndex++)
							{
								CommonTree setValueTree = setFieldValues.get(setFieldIndex);
								if(setValueTree.getType() == 50)
								{
									CommonTree labelTree = (CommonTree) setValueTree.getChild(0);
									CommonTree labelContTree = (CommonTree) setValueTree.getChild(1);
									StringBuilder field = new StringBuilder();
									StringBuilder value = new StringBuilder();
									// Joins the label segments with dots, for example a subform
									// field gives "Subform.Field".
									for(int i = 0 ; i < labelTree.getChildCount() ; i++)
									{
										if(i != 0)
										{
											field.append(".");
										}
										field.append(labelTree.getChild(i).getText());
									}
									for(int i = 0 ; i < labelContTree.getChildCount() ; i++)
									{
										String labelCont = labelContTree.getChild(i).getText();
										// The first value segment decides the form. If the whole
										// dotted value is a prompt system variable it is kept as
										// is. A leading "input" is dropped, so
										// "input.Address.City" becomes "Address.City", because the
										// separator is skipped before the segment at index 1. Any
										// other first segment is rejected.
										if(i == 0)
										{
											String fullContent = StringUtils.join(labelContTree.getChildren(), ".");
											if(BlueprintConstants.PROMPT_ACTION_SYSTEM_VARIABLES.isSystemVariable(fullContent))
											{
												value.append(fullContent);
												break;
											}
											else if("input".equals(labelCont))
											{
												continue;
											}
											throw new ApplicationException("Invalid Syntax for field mapping in transition during - Line no ::: "+setValueTree.getLine(), setValueTree.getLine());
										}
										if(i != 1)
										{
											value.append(".");
										}
										value.append(labelCont);
									}
									// A target field may appear only once. The set is rebuilt for
									// each set-values block, so this check covers one block.
									if(setFields.contains(field.toString()))
									{
										throw new ApplicationException("Duplicate field mapping given in transition during - Line no ::: "+setValueTree.getLine(), setValueTree.getLine());
									}
									setFields.add(field.toString());
									((FormPromptActionBean.OpenFormActionBean)formPromptActionBean).addFieldMapping(field.toString(), value.toString());
								}
							}
							// The cap counts every mapping on the open-form bean, across all
							// set-values blocks, and is checked after adding, so the sixteenth
							// mapping fails.
							if(((FormPromptActionBean.OpenFormActionBean)formPromptActionBean).getFieldMapping().size() > 15)
							{
								throw new ApplicationException("You can map only a max of 15 fields - Line No ::: "+duringProp.getLine(), duringProp.getLine());
							}
						}
					}
				}
				else if(action.equals(BlueprintConstants.PROMPT_RECORD_ACTION_TYPES.UPDATE_FIELDS.getStringVal()))
				{
					formPromptActionBean = formPromptActionBean.createUpdateFieldAction();
					formPromptActionBean.setActionType(1);
					formPromptActionBean.setRecordActionType(2);
					formPromptActionBean.setBaseFormBean(blueprintBean.getFormBean());
					// Update fields always targets the blueprint's own form. Open form takes its
					// target from the form attribute instead.
					formPromptActionBean.setFormLinkName(blueprintBean.getFormLinkName());
					for(int index = 0; index < duringTransitionTree.getChildCount(); index++)
					{
						CommonTree duringProp = (CommonTree) duringTransitionTree.getChild(index);
						if(duringProp.getType() == 50)
						{
							HashMap<String, Object> attribute = AppSyntax.convertAttributeTree(duringProp);
							String label = (String) attribute.get("LABEL");
							Object content = (Object) attribute.get("LABELCONTENT");
							if(label.equals(AppSyntax.BLUEPRINT.WORKFLOWSTATUS.getLabelInUpperCase()))
							{
								// Anything other than "true", in any case, yields false.
								Boolean isWorkflowEnabled = Boolean.parseBoolean(removeQuotes(((CommonTree)content).getText()));
								((FormPromptActionBean.UpdateFieldActionBean)formPromptActionBean).setIsWorkflowEnabled(isWorkflowEnabled);
							}
							else if(label.equals(AppSyntax.BLUEPRINT.VISIBLEFIELDS.getLabelInUpperCase()))
							{
								List<String> fieldLinkNames = new ArrayList<>();
								List<CommonTree> fieldsList =((CommonTree)content).getChildren();
								for(CommonTree field : fieldsList)
								{
									fieldLinkNames.add(field.toString());
								}
								((FormPromptActionBean.UpdateFieldActionBean)formPromptActionBean).setVisibleFields(fieldLinkNames);
								// Checked after the list is stored, so the 101st display field
								// fails.
								if(((FormPromptActionBean.UpdateFieldActionBean)formPromptActionBean).getVisibleFields().size() > 100)
								{
									throw new ApplicationException("You can add only a max of 100 display fields in a transition - Line No ::: "+duringProp.getLine(), duringProp.getLine());
								}
							}
						}
					}
				}
				else
				{
					// An action that is neither open form nor update fields fails the import.
					throw new ApplicationException("Invalid Transition During Action - Line No ::: "+duringTransitionTree.getLine(), duringTransitionTree.getLine());
				}
				// A prompt action is attached only when the during-transition tree has a first
				// child.
				transition.setPromptActionBean(formPromptActionBean);
			}
		}

		CommonTree afterTransitionTree = (CommonTree) transitionTree.getFirstChildWithType(295);

		if(afterTransitionTree != null)
		{
			FormWorkflowBean transitionWfBean = new FormWorkflowBean();
			transitionWfBean.setType(10);
			transitionWfBean.setExecuteon(Arrays.asList(8));
			transitionWfBean.setAppBean(blueprintBean.getSymbolTable());
			transitionWfBean.setAppLinkName(blueprintBean.getAppLinkName());
			transitionWfBean.setFormBean((DelugeFormBean)blueprintBean.getFormBean());
			// The workflow display name is the transition link name plus "_WF", so "Approve" gives
			// "Approve_WF".
			transitionWfBean.setWorkflowDisplayName(transitionLinkName+"_WF");
			transitionWfBean.setStatus(1);

			for(int index = 0;index < afterTransitionTree.getChildCount(); index++)
			{
				CommonTree groupTree = (CommonTree) afterTransitionTree.getChild(index);
				// A group is added for every child. Only children of the group type are converted
				// and named, and any other child leaves an empty group.
				AppWorkflowBean.AppWorkflowGroupBean groupBean = transitionWfBean.addGroup();

				if(groupTree.getType() == 610)
				{
					convertAppWorkflowGroupTreeIntoObjectV2(groupTree, groupBean,transitionWfBean);
					// Names come from the child index, so the first child gives "Group_0" and
					// "Group 0".
					groupBean.setGroupLinkName("Group_"+index);
					groupBean.setGroupDisplayName("Group "+index);
				}
			}

			transition.setTransitionWfBean(transitionWfBean);
		}
		CommonTree chartDataTree = (CommonTree) transitionTree.getFirstChildWithType(292);

		CommonTree chartDataProps = (CommonTree) chartDataTree.getFirstChildWithType(54);

		JSONObject transitionChartData = new JSONObject();

		for(int i = 0; i < chartDataProps.getChildCount(); i++)
		{
			CommonTree eachprop = (CommonTree) chartDataProps.getChild(i);

			HashMap<String, Object> property = AppSyntax.convertAttributeTree(eachprop);

			String label = (String) property.get("LABEL");

			Object val = property.get("LABELCONTENT");

			int lineNum = (Integer) property.get("LINE_NUM");

			if(label.equals(AppSyntax.BLUEPRINT.PATH.getLabelInUpperCase()))
			{
				JSONArray positions = new JSONArray();
				for(int index = 0; index < ((CommonTree)val).getChildCount(); index++)
				{
					String pathLocations = removeQuotesAndEscapeChars(((CommonTree)val).getChild(index).getText());
					positions.put(pathLocations);
				}

				// A path needs at least two positions.
				if(positions.length() < 2)
				{
					throw new ApplicationException("Invalid chart data - line no : "+lineNum);
				}
				transitionChartData.put(AppSyntax.BLUEPRINT.PATH.getLabel(), positions);
			}
			else if(label.equals(AppSyntax.BLUEPRINT.FROMPORT.getLabelInUpperCase()))
			{
				transitionChartData.put(AppSyntax.BLUEPRINT.FROMPORT.getLabel(), removeQuotesAndEscapeChars(((CommonTree)val).getText()));
			}
			else if(label.equals(AppSyntax.BLUEPRINT.TOPORT.getLabelInUpperCase()))
			{
				transitionChartData.put(AppSyntax.BLUEPRINT.TOPORT.getLabel(), removeQuotesAndEscapeChars(((CommonTree)val).getText()));
			}
		}

		// Path, from port and to port are all required. Other chart labels are ignored.
		if(transitionChartData.has(AppSyntax.BLUEPRINT.PATH.getLabel()) && transitionChartData.has(AppSyntax.BLUEPRINT.FROMPORT.getLabel()) && transitionChartData.has(AppSyntax.BLUEPRINT.TOPORT.getLabel()))
		{
			transition.setChartData(transitionChartData);
		}
		else
		{
			throw new ApplicationException("Invalid chart data "+chartDataTree.getLine());
		}
	}

}
