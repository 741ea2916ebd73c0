package com.zoho.creator.deluge.validate;

import com.adventnet.appcreator.util.FormUtil;
import com.zoho.creator.deluge.exception.ApplicationException;
import com.zoho.creator.deluge.objects.ContextualMessagesTree;
import com.zoho.creator.deluge.syntaxes.AppSyntax;
import com.zoho.creator.edit.customMessages.CustomMessagesObj;
import com.zoho.creator.edit.customMessages.bean.ContextualMessagesBean;
import com.zoho.creator.iengine.dto.ModuleFieldInfo;
import com.zoho.creator.integration.internal.SearchCriteriaOperator;
import com.zoho.creator.metaobject.MissingMetaObjectException;
import com.zoho.creator.metaobject.ZCDBFormField;
import com.zoho.workengine.parser.exception.PopulateException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;
import org.antlr.runtime.tree.CommonTree;
import org.json.JSONArray;
import org.json.JSONObject;

public class ValidateTree {
	
	/**
	 * Builds a ModuleFieldInfo from one datasource field tree. The display name starts as the link
	 * name, and a DISPLAY_NAME property is later passed on through invokeBeanMethod.
	 */
	private ModuleFieldInfo convertDatasourceFieldTreeIntoObject(CommonTree fieldTree) throws Exception
	{
		String fieldLinkName = fieldTree.getText();
		Iterator<CommonTree> fieldProperties = fieldTree.getChildren().iterator();
		
		ModuleFieldInfo fieldInfo = new ModuleFieldInfo();
		fieldInfo.setLinkName(fieldLinkName);
		fieldInfo.setDisplayName(fieldLinkName);
		
		// Link names longer than 200 characters are rejected. The parse line is reported so the
		// error points at the field.
		if(fieldLinkName != null && fieldLinkName.length() > 200)
		{
			throw new ApplicationException("datasourcefield.linknamemaxchar", fieldLinkName, fieldTree.getLine());
		}
		
		// The type is read from the first child of type 50 and lowercased before lookup. That same
		// child is skipped in the property loop below.
		String fieldType = fieldTree.getFirstChildWithType(50).getChild(0).getText();
		fieldType=fieldType.toLowerCase();
		try 
		{
			ZCDBFormField.ComponentType componentType=ZCDBFormField.ComponentType.fromValue(fieldType);
			int intValue = componentType.getIntValue();
			
			// NONE is thrown into the catch below, so it gives the same
			// datasourcefield.invalidtype error as an unknown type.
			if(intValue == ZCDBFormField.ComponentType.NONE.getIntValue())
			{
				throw new IllegalArgumentException();
			}
			// component type 12 is mapped to creator field type 29 for action fields
			intValue = (intValue == 12)? 29 : (intValue);
			fieldInfo.setFieldType(ModuleFieldInfo.ActionFieldType.getActionFieldWithCreatorValue(intValue));
		} 
		catch(IllegalArgumentException iAE)
		{
			throw new ApplicationException("datasourcefield.invalidtype",fieldType,fieldTree.getLine());
		}
		
		while(fieldProperties.hasNext())
		{
			CommonTree fieldProperty = fieldProperties.next();
			
			// A child of type 570 carries no value; its presence alone makes the field mandatory.
			if(fieldProperty.getType() == 570)
			{
				fieldInfo.setMandatory(true);
				continue;
			}
			else if(fieldProperty.getType() == 50)
			{
				continue;
			}
			// Every other child must be an attribute tree with LABEL and LABELCONTENT entries.
			HashMap<String, Object> attributeEntity = AppSyntax.convertAttributeTree(fieldProperty);
			String labelName = attributeEntity.get("LABEL").toString();
			String value = attributeEntity.get("LABELCONTENT").toString();
			
			AppSyntax.DATASOURCE_FIELD_PROPERTIES datasourceFieldProp = AppSyntax.DATASOURCE_FIELD_PROPERTIES.getProperty(labelName);
			if(datasourceFieldProp == null)	
			{
				throw new ApplicationException("datasourcefield.invalidproperty",labelName, fieldProperty.getLine());
			}
			else if(datasourceFieldProp.getSupportedFieldTypes() != null && !datasourceFieldProp.getSupportedFieldTypes().contains(fieldInfo.getFieldType().getCreatorFieldType()))
			{
				throw new ApplicationException("datasourcefield.invalidproperty",labelName, fieldProperty.getLine());
			}
			// Display names share the 200-character limit of link names.
			if(datasourceFieldProp == AppSyntax.DATASOURCE_FIELD_PROPERTIES.DISPLAY_NAME)
			{
				if(value != null && value.length() > 200)
				{
					throw new ApplicationException("datasourcefield.dispnamemaxchar", labelName, fieldProperty.getLine());
				}
			}
			switch(datasourceFieldProp)
			{
				
				case SEARCH_OPERATORS : 
											CommonTree labelContent = (CommonTree) fieldProperty.getFirstChildWithType(221);
											CommonTree operatorTree = (CommonTree) labelContent.getFirstChildWithType(11);
											List operatorsString = operatorTree.getChildren();
											
											if(operatorsString.size() > 1) // currently only single operator is supported
											{
												throw new ApplicationException("datasourcefield.searchoperatormaxlimit", fieldLinkName, fieldProperty.getLine());
											}
											
											// Operators are stored as the string form of their
											// numeric value. The raw quoted text is kept only for
											// the error message.
											JSONArray operators = new JSONArray();
											for(Object operatorString  : operatorsString)
											{
												try 
												{
													String operatorStringValue = operatorString.toString();
													operatorStringValue = removeQuotes(operatorStringValue);
													SearchCriteriaOperator operator = SearchCriteriaOperator.getFromValue(operatorStringValue);
													operators.put(String.valueOf(operator.getValue()));
												}
												catch (IllegalArgumentException iAE) 
												{
													throw new ApplicationException("datasourcefield.invalidoperator",operatorString.toString(), fieldProperty.getLine());
												}
											}
											fieldInfo.setSearchable(true);
											fieldInfo.setCustomProperty("searchOperators", operators);
											break;
											
				// This error reports the field's line, not the property's.
				case VALUES :	if(!fieldInfo.isPickListTypeField())
								{
									throw new ApplicationException("fieldPropNotSupportedTypes",new String[] {labelName, fieldLinkName}, fieldTree.getLine());
								}
								labelContent = (CommonTree) fieldProperty.getFirstChildWithType(221);
								operatorTree = (CommonTree) labelContent.getFirstChildWithType(11);
								List optionsString = operatorTree.getChildren();
								
								JSONArray options = new JSONArray();
								// Each option uses the unquoted text as both key and value.
								// Duplicate options are kept as given.
								for(Object optionString  : optionsString)
								{
									String pickListValue = removeQuotes(optionString.toString());
									JSONObject option = new JSONObject();
									option.put("key",pickListValue);
									option.put("value",pickListValue);
									options.put(option);
								}
								fieldInfo.setPickListValues(options);
								break;
				// Any other property is set by reflection, using the method name and parameter
				// type declared on the property.
				default :	invokeBeanMethod(fieldInfo, datasourceFieldProp.getDataType(), datasourceFieldProp.getMethodName(), value); 
			}
		}
		return fieldInfo;
	}
	/**
	 * getMethod matches the exact parameter type, so Integer.TYPE and Boolean.TYPE find only
	 * primitive int and boolean setters. Integer.valueOf throws NumberFormatException on
	 * non-numeric text. Boolean.valueOf gives false for anything but "true" in any case.
	 */
	private void invokeBeanMethod(Object bean, Class dataType, String methodName, String value) throws Exception
	{
		Method method = bean.getClass().getMethod(methodName, dataType);
		Object[] param = null;
		value = removeQuotesAndEscapeChars(value);
		if (dataType.equals(String.class)) 
		{
			param = new Object[] { value };
		}
		else if (dataType.equals(Integer.TYPE)) 
		{
			param = new Object[] { Integer.valueOf(value)};
		}
		else if (dataType.equals(Boolean.TYPE)) 
		{
			param = new Object[] { Boolean.valueOf(value)};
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
	 * A null tree gives a bean with an empty list. Children are forms, their children are
	 * messages, and each message may hold content (470) and attribute (53) children.
	 */
	public ContextualMessagesBean validateContextualMessagesRule(CommonTree parentTree) throws MissingMetaObjectException, Exception {
		ContextualMessagesBean msgBean=new ContextualMessagesBean();
		List<CustomMessagesObj> customMessagesObjList=new ArrayList<>();
		if(parentTree!=null){
			List<CommonTree> formTreeList=parentTree.getChildren();
			for(CommonTree formTree: formTreeList){
				String formLinkName=formTree.getText();
				List<CommonTree> messageTreeList=formTree.getChildren();
				for(CommonTree messageTree:messageTreeList){
					CustomMessagesObj customMsgObj=new CustomMessagesObj();
					customMsgObj.setLinkName(messageTree.getText());
					customMsgObj.setFormLinkName(formLinkName);

					for (int msgInd=0; msgInd < messageTree.getChildCount(); msgInd++) {
						CommonTree tree = (CommonTree) messageTree.getChild(msgInd);
						int contentType = tree.getType();
						if(contentType == 470){
							CommonTree messageContentsTree = (CommonTree) messageTree.getFirstChildWithType(470);
							CommonTree contentsTree = (CommonTree) messageContentsTree.getFirstChildWithType(12);
							JSONObject contents = new JSONObject();
							if(contentsTree.getChildren()!=null && contentsTree.getChildren().size()>0){
								for(Object eachKeyPair: contentsTree.getChildren()){
									CommonTree eachKeyPairTree=(CommonTree)eachKeyPair;
									String transKey=removeQuotes(eachKeyPairTree.getChild(0).getText());
									CommonTree langTree= (CommonTree) eachKeyPairTree.getChild(1);
									int type = langTree.getType();
									// A language entry is kept only when its value is a type 12
									// tree with at least one pair. Other entries are dropped
									// without error.
									if(type == 12){
										JSONObject innerContents = new JSONObject();
										if(langTree.getChildren()!=null && langTree.getChildren().size()>0){
											for(Object eachKeyValuePair: langTree.getChildren()){
												CommonTree eachKeyValuePairTree=(CommonTree)eachKeyValuePair;
												String key=removeQuotes(eachKeyValuePairTree.getChild(0).getText());
												String value=removeQuotes(eachKeyValuePairTree.getChild(1).getText());
												// A repeated key overwrites the earlier value.
												innerContents.put(key, value);
											}
											// "en" is stored under "custom"; other language keys
											// are kept as written.
											transKey=transKey.equals("en") ? "custom" : transKey;
											contents.put(transKey, innerContents);
										}
									}
								}

							}
							customMsgObj.setMessageContent(contents);
						}else if(contentType == 53){
							for(int i=0;i<tree.getChildCount();i++){
								CommonTree messageAttributeTree=(CommonTree)tree.getChild(i);
								// Only attribute children of type 49 are read; others are ignored.
								if(messageAttributeTree.getType()==49){
									HashMap<String, Object> attributeMap= AppSyntax.convertAttributeTree(messageAttributeTree);
									String label=attributeMap.get("LABEL").toString();
									String labelContent=attributeMap.get("LABELCONTENT").toString();
									labelContent=removeQuotesAndEscapeChars(labelContent);
									if(label.equals(AppSyntax.CONTEXTUAL_MESSAGES.ALL_REPORTS.getLabel())){
										// Anything other than "true", in any case, sets false.
										boolean isAllReports = Boolean.parseBoolean(labelContent);
										customMsgObj.setIsAllReports(isAllReports);
									}else if (label.equals(AppSyntax.CONTEXTUAL_MESSAGES.REPORT.getLabel())){
										// The report list is read from the raw LABELCONTENT tree,
										// not the cleaned string. It must be a type 11 list with
										// at least one entry.
										CommonTree bcTree =(CommonTree) attributeMap.get("LABELCONTENT");
										List<String> reportList = new LinkedList<>();
										if(bcTree.getType()==11){
											if(bcTree.getChildCount()==0){
												throw new ApplicationException("Error");
											}
											for (int j=0; j < bcTree.getChildCount() ; j++) {
												String reportLinkName= bcTree.getChild(j).getText();
												reportList.add(reportLinkName);
											}
											customMsgObj.setReportLinkNamesList(reportList);
										}else{
											throw new ApplicationException("Error");
										}
									}
								}
							}
						}
					}
					// A message is added even when it has no content or attribute children.
					customMessagesObjList.add(customMsgObj);
				}
			}
		}
		msgBean.setContextualMessagesList(customMessagesObjList);
		return msgBean;
	}
	public static void validateFieldLinkName(String formName, Set<String> uniqueLinkName, String linkName, int lineNo) {
		
		// Checks run in this order: format, then duplicate, then length. A duplicate raises
		// PopulateException rather than ApplicationException.
		if(FormUtil.invalidLinkName(linkName))
			throw new ApplicationException("invalidFieldLinkName", new String[] {linkName, formName}, lineNo);
		if (FormUtil.duplicateLinkName(linkName, uniqueLinkName)) 
			throw new PopulateException("formCompAlreadyExist", new String[] {linkName, formName}, lineNo);
		if (FormUtil.exceedsMaxLength(linkName)) 
			throw new ApplicationException("invalidFieldLinkNameLength", lineNo);
	}
}
