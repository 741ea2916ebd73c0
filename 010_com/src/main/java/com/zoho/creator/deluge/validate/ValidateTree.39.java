package com.zoho.creator.deluge.validate;

import com.adventnet.appcreator.util.FormUtil;
import com.zoho.creator.app.AppDBQueryUtil;
import com.zoho.creator.deluge.exception.ApplicationException;
import com.zoho.creator.deluge.objects.ContextualMessagesTree;
import com.zoho.creator.deluge.populate.PostDSPopulationHolder;
import com.zoho.creator.deluge.syntaxes.AppSyntax;
import com.zoho.creator.edit.application.deluge.DelugeAppBean;
import com.zoho.creator.edit.customMessages.CustomMessagesObj;
import com.zoho.creator.edit.customMessages.bean.ContextualMessagesBean;
import com.zoho.creator.edit.form.bean.FormComponentBean;
import com.zoho.creator.edit.util.ZohoCreatorUtil;
import com.zoho.creator.iengine.dto.ModuleFieldInfo;
import com.zoho.creator.iengine.dto.ModuleSelectFieldInfo;
import com.zoho.creator.integration.internal.SearchCriteriaOperator;
import com.zoho.creator.ipaas.util.DatasourceUtil;
import com.zoho.creator.live.request.CreatorAttribute;
import com.zoho.creator.metaobject.MissingMetaObjectException;
import com.zoho.creator.metaobject.ZCDBFormField;
import com.zoho.workengine.parser.exception.PopulateException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;
import org.antlr.runtime.tree.CommonTree;
import org.json.JSONArray;
import org.json.JSONObject;

public class ValidateTree
{
  private static Logger logger = Logger.getLogger(ValidateTree.class.getName());
  
  /**
   * Builds a ModuleFieldInfo from a datasource field node. The node text is the link name, the
   * type 51 child gives the field type, and every other child is a property. Unknown types or
   * properties raise ApplicationException with the source line.
   */
  private ModuleFieldInfo convertDatasourceFieldTreeIntoObject(CommonTree fieldTree) throws Exception
  {
    String fieldLinkName = fieldTree.getText();
    Iterator<CommonTree> fieldProperties = fieldTree.getChildren().iterator();
    // Read before the property loop, which is why the loop skips type 51 children. Lower-cased
    // before ComponentType.fromValue.
    String fieldType = fieldTree.getFirstChildWithType(51).getChild(0).getText();
    fieldType = fieldType.toLowerCase();

    ModuleFieldInfo.ActionFieldType actionFieldType = ModuleFieldInfo.ActionFieldType.SINGLE_LINE_TEXT;

    try
    {
      ZCDBFormField.ComponentType componentType = ZCDBFormField.ComponentType.fromValue(fieldType);
      int intValue = componentType.getIntValue();
      // NONE is treated like an unrecognised name and ends in the same invalidtype error.
      if(intValue == ZCDBFormField.ComponentType.NONE.getIntValue())
      {
        throw new IllegalArgumentException();
      }

      // Component value 12 is looked up as 29; every other value passes through unchanged.
      intValue = intValue == 12 ? 29 : intValue;
      actionFieldType = ModuleFieldInfo.ActionFieldType.getActionFieldWithCreatorValue(intValue);
    }
    catch (IllegalArgumentException iAE)
    {
      throw new ApplicationException("datasourcefield.invalidtype", fieldType, fieldTree.getLine());
    }

    ModuleFieldInfo fieldInfo = DatasourceUtil.getModuleFieldInfo(actionFieldType);
    fieldInfo.setLinkName(fieldLinkName);
    fieldInfo.setDisplayName(fieldLinkName);
    fieldInfo.setFieldType(actionFieldType);

    /*
     * Validate the linkname length
     */
    if(fieldLinkName != null && fieldLinkName.length() > 200)
    {
      throw new ApplicationException("datasourcefield.linknamemaxchar", fieldLinkName, fieldTree.getLine());
    }

    while (fieldProperties.hasNext())
    {
      CommonTree fieldProperty = fieldProperties.next();
      // Type 622 carries no value; its presence alone makes the field mandatory.
      if(fieldProperty.getType() == 622)
      {
        fieldInfo.setMandatory(true);
      }
      else if (fieldProperty.getType() == 51)
      {
        /*
         * We already handled while calculating fieldType
         */
      }
      else
      {
        // Any other child is read as a LABEL/LABELCONTENT attribute pair. The label must name a
        // DATASOURCE_FIELD_PROPERTIES entry.
        HashMap<String, Object> attributeEntity = (HashMap) AppSyntax.convertAttributeTree(fieldProperty);
        String labelName = attributeEntity.get("LABEL").toString();
        String value = attributeEntity.get("LABELCONTENT").toString();
        AppSyntax.DATASOURCE_FIELD_PROPERTIES datasourceFieldProp = AppSyntax.DATASOURCE_FIELD_PROPERTIES.getProperty(labelName);

        if(datasourceFieldProp == null)
        {
          throw new ApplicationException("datasourcefield.invalidproperty", labelName, fieldProperty.getLine());
        }

        // An earlier VALUES property may already have changed the field type to
        // LABEL_VALUE_DROPDOWN, so later properties are checked against that type. The order of
        // properties in the source matters. A property whose supported-type list is null applies
        // to every field type.
        if(datasourceFieldProp.getSupportedFieldTypes() != null && !datasourceFieldProp.getSupportedFieldTypes().contains(fieldInfo.getFieldType().getCreatorFieldType()))
        {
          throw new ApplicationException("datasourcefield.invalidproperty", labelName, fieldProperty.getLine());
        }

        /*
         * Validate the display name length
         */
        if(datasourceFieldProp == AppSyntax.DATASOURCE_FIELD_PROPERTIES.DISPLAY_NAME && value != null && value.length() > 200)
        {
          throw new ApplicationException("datasourcefield.dispnamemaxchar", labelName, fieldProperty.getLine());
        }

        /*
         * Validate the api name length
         */
        if(datasourceFieldProp == AppSyntax.DATASOURCE_FIELD_PROPERTIES.SOURCE_FIELD_NAME && value != null && value.length() > 255)
        {
          throw new ApplicationException("datasourcefield.apilinknamemaxchar", fieldProperty.getLine());
        }
            
        switch (datasourceFieldProp)
        {
          case VALUES:
          {
            if(!fieldInfo.isStaticPickListTypeField())
            {
              throw new ApplicationException("fieldPropNotSupportedTypes", new String[]{labelName, fieldLinkName}, fieldTree.getLine());
            }
            
            CommonTree labelContent = (CommonTree) fieldProperty.getFirstChildWithType(223);
            CommonTree operatorTree = (CommonTree) labelContent.getFirstChildWithType(11);
            // A plain list (type 11) gives options whose key and value are the same string, e.g.
            // ["A","B"] gives {key:A,value:A},{key:B,value:B}. A map (type 12) uses child 0 as
            // value and child 1 as key. When both are present, the list options come first.
            JSONArray options = new JSONArray();

            if(operatorTree != null)
            {
              List optionsString = operatorTree.getChildren();
              for (Object optionString : optionsString)
              {
                String pickListValue = removeQuotes(optionString.toString());
                JSONObject option = new JSONObject();
                option.put("key", pickListValue);
                option.put("value", pickListValue);
                options.put(option);
              }
            }
            
            operatorTree = (CommonTree) labelContent.getFirstChildWithType(12);
            if(operatorTree != null)
            {
              Iterator<CommonTree> optionIterator = operatorTree.getChildren().iterator();
              while (optionIterator.hasNext())
              {
                CommonTree optionTree = optionIterator.next();
                JSONObject option = new JSONObject();
                option.put("value", removeQuotes(optionTree.getChild(0).toString()));
                option.put("key", removeQuotes(optionTree.getChild(1).toString()));
                options.put(option);
              }

              // Only fieldInfo changes here; the local actionFieldType keeps the type computed
              // above, and the DROP_DOWN check after the loop reads that local.
              fieldInfo.setFieldType(ModuleFieldInfo.ActionFieldType.LABEL_VALUE_DROPDOWN);
            }
            
            ((ModuleSelectFieldInfo)fieldInfo).setPickListValues(options);
          } break;
          case SEARCH_OPERATORS:
          {
            CommonTree labelContent = (CommonTree) fieldProperty.getFirstChildWithType(223);
            CommonTree operatorTree = (CommonTree) labelContent.getFirstChildWithType(11);
            // At most one operator is allowed. An empty list still marks the field searchable,
            // with an empty operator array.
            List operatorsString = operatorTree.getChildren();
            if(operatorsString.size() > 1)
            {
              throw new ApplicationException("datasourcefield.searchoperatormaxlimit", fieldLinkName, fieldProperty.getLine());
            }
            
            JSONArray operators = new JSONArray();
            for (Object operatorString : operatorsString)
            {
              try
              {
                String operatorStringValue = operatorString.toString();
                operatorStringValue = removeQuotes(operatorStringValue);

                SearchCriteriaOperator operator = SearchCriteriaOperator.getFromValue(operatorStringValue);
                // Stores the operator's numeric value as a string, not the source text.
                operators.put(String.valueOf(operator.getValue()));
              }
              catch (IllegalArgumentException iAE)
              {
                throw new ApplicationException("datasourcefield.invalidoperator", operatorString.toString(), fieldProperty.getLine());
              }
            }

            fieldInfo.setSearchable(true);
            fieldInfo.setCustomProperty("searchOperators", operators);
          } break;
          case DISPLAY_FORMAT:
          {
            // The format is validated for every field type but stored only for DATE, DATE_TIME and
            // TIME; other types accept and discard it.
            String displayFormat = removeQuotes(value);
            if(!com.zoho.creator.ipaas.creatorutil.CommonUtil.isValidDateTimeFormat(displayFormat))
            {
              throw new ApplicationException("datasourcefield.invaliddisplayformat", fieldLinkName, fieldProperty.getLine());
            }

            switch(fieldInfo.getFieldType())
            {
              case DATE:
              {
                fieldInfo.setCustomProperty("date_format", displayFormat);
              } break;
              case DATE_TIME:
              {
                fieldInfo.setCustomProperty("date_time_format", displayFormat);
              } break;
              case TIME:
              {
                fieldInfo.setCustomProperty("time_format", displayFormat);
              } break;
              default:
                break;
            }
          } break;
          default:
          {
            // Remaining properties are set by reflection, using the method name and parameter type
            // from the enum entry.
            invokeBeanMethod(fieldInfo, datasourceFieldProp.getDataType(), datasourceFieldProp.getMethodName(), value);
          }
        }
      }
    }

    // A DROP_DOWN field that got no VALUES property still has a null pick list and becomes
    // EXTERNAL_SELECT_FIELD.
    if(actionFieldType == ModuleFieldInfo.ActionFieldType.DROP_DOWN)
    {
      if(((ModuleSelectFieldInfo) fieldInfo).getPickListValues() == null)
      {
        fieldInfo.setFieldType(ModuleFieldInfo.ActionFieldType.EXTERNAL_SELECT_FIELD);
      }
    }
    return fieldInfo;
  }
  
  /**
   * Calls a public one-argument method found by name and exact parameter type. Integer.valueOf
   * throws NumberFormatException on non-numeric text. Boolean.valueOf yields false for anything
   * but "true", ignoring case.
   */
  private void invokeBeanMethod(Object bean, Class dataType, String methodName, String value) throws Exception
  {
    Method method = bean.getClass().getMethod(methodName, dataType);
    Object[] param = null;

    value = removeQuotesAndEscapeChars(value);
    if(dataType.equals(String.class))
    {
      param = new Object[]
      {
        value
      };
    }
    else if(dataType.equals(int.class))
    {
      param = new Object[]
      {
        Integer.valueOf(value)
      };
    }
    else if(dataType.equals(boolean.class))
    {
      param =  new Object[]
      {
        Boolean.valueOf(value)
      };
    }

    method.invoke(bean, param);
  }
  
  public ContextualMessagesTree convertTreeToContextualMessagesObj(CommonTree parentTree) throws Exception {
		ContextualMessagesTree msObj = new ContextualMessagesTree(parentTree);
		ContextualMessagesBean contextualMsgBean = validateContextualMessagesRule(parentTree);
		msObj.setContextualMsgBean(contextualMsgBean);
		return msObj;
  }
  
  /**
   * Each message node under each form node yields one CustomMessagesObj tagged with its form's
   * link name. It is added even with no content or attributes. A null tree gives a bean with an
   * empty list.
   */
  public ContextualMessagesBean validateContextualMessagesRule(CommonTree parentTree) throws MissingMetaObjectException, Exception {
		ContextualMessagesBean msgBean = new ContextualMessagesBean();
		List<CustomMessagesObj> customMessagesObjList = new ArrayList<>();
		if(parentTree != null) {
			List<CommonTree> formTreeList = parentTree.getChildren();
			for(CommonTree formTree: formTreeList) {
				String formLinkName = (formTree.getText());
				List<CommonTree> messageTreeList = formTree.getChildren();
				for(CommonTree messageTree: messageTreeList) {
					CustomMessagesObj customMsgObj = new CustomMessagesObj();
					customMsgObj.setLinkName(messageTree.getText());
					customMsgObj.setFormLinkName(formLinkName);
					for(int msgInd = 0 ; msgInd < messageTree.getChildCount() ; msgInd++) {
						CommonTree tree = (CommonTree) messageTree.getChild(msgInd);
						int contentType = tree.getType();
						if(contentType == 503) {
							// Looks up the first 503 child, not the current one, so several 503
							// children would each parse the same first node.
							CommonTree messageContentsTree = (CommonTree) messageTree.getFirstChildWithType(503);
							CommonTree contentsTree = (CommonTree) messageContentsTree.getFirstChildWithType(12);
							JSONObject contents = new JSONObject();
							if(contentsTree.getChildren() != null && contentsTree.getChildren().size() > 0) {
								for(Object eachKeyPair: contentsTree.getChildren()) {
									CommonTree eachKeyPairTree = (CommonTree)eachKeyPair;
									String transKey = removeQuotes(eachKeyPairTree.getChild(0).getText());
									CommonTree langTree = (CommonTree) eachKeyPairTree.getChild(1);
									int type = langTree.getType();
									// Only language entries whose value is a map (type 12) are
									// kept, and an empty map is dropped.
									if(type == 12) {
										JSONObject innerContents = new JSONObject();
										if(langTree.getChildren() != null && langTree.getChildren().size() > 0) {
											for(Object eachKeyValuePair: langTree.getChildren()) {
												CommonTree eachKeyValuePairTree = (CommonTree)eachKeyValuePair;
												String key = removeQuotes(eachKeyValuePairTree.getChild(0).getText());
												String value = removeQuotes(eachKeyValuePairTree.getChild(1).getText());
												innerContents.put(key, value);
											}
											// The "en" entry is stored under "custom"; other
											// language keys are kept as written.
											transKey = transKey.equals("en") ? "custom":transKey;
											contents.put(transKey, innerContents);
										}
									}
								}
							}
							customMsgObj.setMessageContent(contents);
						}
						else if(contentType == 54) {
							// Within a type 54 child only type 50 attributes are read; others are
							// ignored.
							for(int i = 0 ; i < tree.getChildCount() ; i++) {
								CommonTree messageAttributeTree = (CommonTree)tree.getChild(i);
								if(messageAttributeTree.getType() == 50) {
									HashMap<String,Object> attributeMap = (HashMap<String,Object>)AppSyntax.convertAttributeTree(messageAttributeTree);
									String label = attributeMap.get("LABEL").toString();
									String labelContent = attributeMap.get("LABELCONTENT").toString();
									labelContent = removeQuotesAndEscapeChars(labelContent);
									if(label.equals(AppSyntax.CONTEXTUAL_MESSAGES.ALL_REPORTS.getLabel())) {
										// Anything other than "true", ignoring case, gives false.
										boolean isAllReports = Boolean.parseBoolean(labelContent);
										customMsgObj.setIsAllReports(isAllReports);
									}
									else if(label.equals(AppSyntax.CONTEXTUAL_MESSAGES.REPORT.getLabel())) {
										// For REPORT the LABELCONTENT entry is cast to a tree and
										// must be a list node (type 11). An empty list leaves the
										// report list unset.
										CommonTree bcTree = (CommonTree)attributeMap.get("LABELCONTENT");
										java.util.List<String> reportList = null;
										if(bcTree.getType() == 11) {
											if(bcTree.getChildCount() > 0) {
												reportList = new LinkedList<String>();
												for(int j = 0 ; j < bcTree.getChildCount() ; j++) {
													String reportLinkName = bcTree.getChild(j).getText();
													reportList.add(reportLinkName);
												}
												customMsgObj.setReportLinkNamesList(reportList);
											}
										}
										else
										{
											throw new ApplicationException("Error");
										}
									}
								}
							}
						}
					}
					customMessagesObjList.add(customMsgObj);
				}
			}
		}
		msgBean.setContextualMessagesList(customMessagesObjList);
		return msgBean;
  }
  
  /**
   * Rejects, in this order: an invalid name, a case-insensitive duplicate in uniqueLinkName, an
   * over-long name. The set is only read here, never updated. Reserved-word matches are only
   * logged. Only the deluge keyword check lower-cases the name.
   */
  public static void validateFieldLinkName(String formName,Set<String> uniqueLinkName,String linkName ,int lineNo){
	  	if(FormUtil.invalidLinkName(linkName))
		{
			throw new ApplicationException("invalidFieldLinkName", new String[]{linkName,formName}, lineNo);
		}
	  	if(com.zoho.creator.edit.util.FormBuilderUtil.collectionContainsLabelIgnoreCase(uniqueLinkName, (linkName)))
		{
			throw new PopulateException("formCompAlreadyExist",new String[]{linkName,formName},lineNo);
		}
	  	if(FormUtil.exceedsMaxLength(linkName))
		{
			throw new ApplicationException("invalidFieldLinkNameLength",lineNo);
		}
	  	if(ZohoCreatorUtil.delugeKeywordSet.contains(linkName.toLowerCase())) {
			logger.log(Level.SEVERE, "{0} is present in delugeKeywordSet which is a restricted label name", linkName);
		}
		if(ZohoCreatorUtil.struts2KeywordSet.contains(linkName)) {
			logger.log(Level.SEVERE, "{0} is present in struts2KeywordSet which is a restricted label name", linkName);
		}
		if(ZohoCreatorUtil.requestQueryParamKeywordSet.contains(linkName)) {
			logger.log(Level.SEVERE, "{0} is present in requestQueryParamKeywordSet which is a restricted label name", linkName);
		}
		if(CreatorAttribute.isFunctionalParam(linkName)) {
			logger.log(Level.SEVERE, "{0} is present in CreatorAttribute.isFunctionalParam which is a restricted label name", linkName);
		}
		if(CreatorAttribute.isStyleParam(linkName)) {
			logger.log(Level.SEVERE, "{0} is present in CreatorAttribute.isStyleParam which is a restricted label name", linkName);
		}
  }
  
  @Deprecated
  private static String getFieldLinkName(CommonTree fieldLinkNameTree)
  {
    String fieldName = "";

    // Type 190 yields "parent.child" from its first child and that child's first child; any other
    // type yields the node text.
    if (fieldLinkNameTree.getType() != 190)
    {
      fieldName = fieldLinkNameTree.getText();
    }
    else
    {
      CommonTree parentLinkNameTree = (CommonTree) fieldLinkNameTree.getChild(0);
      fieldName = parentLinkNameTree.getText() + "." + parentLinkNameTree.getChild(0).getText();
    }

    return fieldName;
  }

  /**
   * ("f","form","app") gives "app.form.f". The app name is used only with a form name, so
   * ("f",null,"app") gives "f".
   */
  public static String getRelatedBlockName(String relatedFieldLinkName, String relatedFormLinkName, String relatedAppLinkName)
  {
    String completeLinkName = relatedFieldLinkName;
    if(relatedFormLinkName != null)
    {
      completeLinkName = relatedFormLinkName + "." + completeLinkName;

      if(relatedAppLinkName != null)
      {
        completeLinkName = relatedAppLinkName + "." + completeLinkName;
      }
    }

    return completeLinkName;
  }

  
  /**
   * Puts actionName to actionObj in the customActionBean map, creating it if absent. A repeated
   * name replaces the earlier object. The whole map is registered again under CUSTOM_ACTIONS on
   * every call.
   */
  public static void addToLazyCustomActionBean(PostDSPopulationHolder postPopulationHolder, String actionName, Object actionObj)
	{
		Map<String,Object> customActionsMap = new HashMap<String,Object>();
		Map<String,Object> customActionBeanMap = new HashMap<String,Object>();
		if(postPopulationHolder.getCustomActions() != null)
		{
			customActionsMap =(HashMap<String,Object>)postPopulationHolder.getCustomActions();
			if(customActionsMap.containsKey("customActionBean"))
			{
				customActionBeanMap = (HashMap<String,Object>)customActionsMap.get("customActionBean");
			}
		}
		customActionBeanMap.put(actionName, actionObj);
		customActionsMap.put("customActionBean", customActionBeanMap);
		postPopulationHolder.addPostInstallationViewComponents(PostDSPopulationHolder.ViewPostProcess.CUSTOM_ACTIONS, customActionsMap);
	}

  /**
   * Appends actionObj to the list at templateType then componentType, creating each level as
   * needed. Repeated calls accumulate rather than replace.
   */
  public void addToLazyCustomActionMapping(PostDSPopulationHolder postPopulationHolder, String actionName, Object actionObj,Integer templateType, String componentType)
	{
		Map<String,Object> customActionsMap = new HashMap<String,Object>();
		Map<Integer, Object> customActionMapping = new HashMap<Integer, Object>();
		if(postPopulationHolder.getCustomActions() != null)
		{
			customActionsMap =(HashMap<String,Object>)postPopulationHolder.getCustomActions();
			 if(customActionsMap.containsKey("customActionMapping"))
			 {
				 customActionMapping = (HashMap<Integer, Object>)customActionsMap.get("customActionMapping");
			 }
		}
		HashMap<String,Object> templateSpecificMap = new HashMap<String,Object>() ;
		if(customActionMapping.containsKey(templateType))
		{
			templateSpecificMap = (HashMap<String,Object>)customActionMapping.get(templateType);
		}
		List<Object> customActionFields = new ArrayList<Object>();
		if(templateSpecificMap.containsKey(componentType))
		{
			customActionFields = (ArrayList<Object>)templateSpecificMap.get(componentType);
		}
		customActionFields.add(actionObj);
		templateSpecificMap.put(componentType, customActionFields);
		customActionMapping.put(templateType, templateSpecificMap);
		customActionsMap.put("customActionMapping", customActionMapping);
		postPopulationHolder.addPostInstallationViewComponents(PostDSPopulationHolder.ViewPostProcess.CUSTOM_ACTIONS, customActionsMap);
	}

  /**
   * Merges role names into the set stored under this field's label name. Does nothing when the
   * form bean has no role map. From the App IDE each name must be an existing role of the app;
   * otherwise names are taken unchecked.
   */
  public void parseUserFieldRolesCriteria(FormComponentBean formCompBean, List childTrees) throws Exception {
      HashMap<String, HashSet<String>> userFieldRolesDetails = formCompBean.getFormBean().getUserFieldRolesDetails();
      if(userFieldRolesDetails != null)
      {
          HashSet<String> fieldsRoleList = userFieldRolesDetails.get(formCompBean.getLabelName());
          if(fieldsRoleList == null)
          {
              fieldsRoleList = new HashSet<String>();
          }

          boolean isFromAppIDE = ((DelugeAppBean)formCompBean.getFormBean().getAppBean()).isFromAppIDE();
          ArrayList<String> rolesList = null;
          if(isFromAppIDE)
          {
              if(formCompBean.getFormBean().getAppBean().getAppRolesNameToRoleIdMap() == null)
              {
                  /*
                      Load the app's roles once and cache them on the app bean
                   */
                  formCompBean.getFormBean().getAppBean().setAppRolesNameToRoleIdMap(AppDBQueryUtil.getAvailableRolesForApp(formCompBean.getFormBean().getAppBean().getAppID()));
              }

              rolesList = new ArrayList<String>(formCompBean.getFormBean().getAppBean().getAppRolesNameToRoleIdMap().keySet());
          }

          for(Object rolesTree : childTrees)
          {
              String roleName = removeQuotes(((CommonTree)rolesTree).getText());
              // rolesList is non-null only when isFromAppIDE, which the && checks first.
              if(isFromAppIDE && !rolesList.contains(roleName))
              {
                  throw new com.zoho.creator.deluge.exception.ApplicationException("invalidUsersFieldRoleCriteria", ((CommonTree)rolesTree).getLine());
              }

              fieldsRoleList.add(roleName);
          }
          userFieldRolesDetails.put(formCompBean.getLabelName(), fieldsRoleList);
          formCompBean.getFormBean().setUserFieldRolesDetails(userFieldRolesDetails);
      }
  }
    
}
