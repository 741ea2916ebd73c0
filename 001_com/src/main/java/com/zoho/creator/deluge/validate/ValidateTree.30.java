package com.zoho.creator.deluge.validate;
import com.adventnet.appcreator.util.FormUtil;
import com.zoho.creator.deluge.exception.ApplicationException;
import com.zoho.creator.deluge.objects.ContextualMessagesTree;
import com.zoho.creator.deluge.syntaxes.AppSyntax;
import com.zoho.creator.edit.customMessages.CustomMessagesObj;
import com.zoho.creator.edit.customMessages.bean.ContextualMessagesBean;
import com.zoho.creator.edit.util.ZohoCreatorUtil;
import com.zoho.creator.iengine.dto.ModuleFieldInfo;
import com.zoho.creator.integration.internal.SearchCriteriaOperator;
import com.zoho.creator.live.request.CreatorAttribute;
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
import java.util.logging.Level;
import java.util.logging.Logger;
import org.antlr.runtime.tree.CommonTree;
import org.json.JSONArray;
import org.json.JSONObject;

public class ValidateTree 
{	
	private static Logger logger = Logger.getLogger(ValidateTree.class.getName());

	/**
	 * Builds a ModuleFieldInfo from a field tree. The type is resolved first because the property
	 * checks in the loop below need it. A field tree with no child of type 50 fails at the type
	 * lookup.
	 */
	private ModuleFieldInfo convertDatasourceFieldTreeIntoObject(CommonTree fieldTree) throws Exception {
		
		String fieldLinkName = fieldTree.getText();
		
		List<CommonTree> fieldProperties = fieldTree.getChildren();
		Iterator<CommonTree> fieldPropItr = fieldProperties.iterator();

		ModuleFieldInfo fieldInfo = new ModuleFieldInfo();
		fieldInfo.setLinkName(fieldLinkName);
		fieldInfo.setDisplayName(fieldLinkName);

		// Link names longer than 200 characters are rejected; display names below have the same
		// limit.
		if(fieldLinkName!=null && fieldLinkName.length()>200) {
			throw new ApplicationException("datasourcefield.linknamemaxchar", fieldLinkName, fieldTree.getLine());
		}
		
		CommonTree typeTree=(CommonTree)fieldTree.getFirstChildWithType(50);
	      
		String fieldType = typeTree.getChild(0).getText();
		fieldType=fieldType.toLowerCase();
	    
	   try{
	    	ZCDBFormField.ComponentType componentType = ZCDBFormField.ComponentType.fromValue(fieldType);
			int intValue = componentType.getIntValue();
			if(intValue == ZCDBFormField.ComponentType.NONE.getIntValue()){
				throw new IllegalArgumentException();
			}
			else {
				// Component value 12 is passed on as 29 before the action field lookup; every
				// other value passes through unchanged.
				intValue = (intValue == 12)?29: intValue;
				fieldInfo.setFieldType(ModuleFieldInfo.ActionFieldType.getActionFieldWithCreatorValue(intValue));
			}
		}catch (IllegalArgumentException iAE) {
			throw new ApplicationException("datasourcefield.invalidtype",fieldType, fieldTree.getLine());
		}
	    
	    while(fieldPropItr.hasNext()) {
	    	
	    	CommonTree fieldProperty = fieldPropItr.next();
	    	
	    	if(fieldProperty.getType()==573) {
	    		fieldInfo.setMandatory(true);
	    		continue;
	    	}
	    	else if(fieldProperty.getType()==50) {
	    		continue;
	    	}
	    	
	    	HashMap<String,Object>attributeEntity=AppSyntax.convertAttributeTree(fieldProperty);
	    	// A missing LABEL or LABELCONTENT entry fails here with a NullPointerException rather
	    	// than an ApplicationException.
	    	String labelName=attributeEntity.get("LABEL").toString();
	    	String value=attributeEntity.get("LABELCONTENT").toString();
	    	
	    	AppSyntax.DATASOURCE_FIELD_PROPERTIES datasourceFieldProp = AppSyntax.DATASOURCE_FIELD_PROPERTIES.getProperty(labelName);
	    	if(datasourceFieldProp==null) {
	    		throw new ApplicationException("datasourcefield.invalidproperty", labelName, fieldProperty.getLine());
	    	}
	    	
	    	// A property that lists supported field types is rejected for any other type; a null
	    	// list allows the property on every type. This check relies on the field type having
	    	// been set before the loop.
	    	if(datasourceFieldProp.getSupportedFieldTypes()!=null && !datasourceFieldProp.getSupportedFieldTypes().contains(fieldInfo.getFieldType().getCreatorFieldType())) {
	    		throw new ApplicationException("datasourcefield.invalidproperty", labelName, fieldProperty.getLine());
	    	}

			if(datasourceFieldProp==AppSyntax.DATASOURCE_FIELD_PROPERTIES.DISPLAY_NAME) {
				if(value!=null && value.length()>200) {
					throw new ApplicationException("datasourcefield.dispnamemaxchar", labelName, fieldProperty.getLine());
				}
			}
	    	switch (datasourceFieldProp) {
			case VALUES: {
					
				if(!fieldInfo.isPickListTypeField()) {
					throw new ApplicationException("fieldPropNotSupportedTypes", new String[]{labelName, fieldLinkName}, fieldTree.getLine());
				}
				CommonTree labelContent=(CommonTree)fieldProperty.getFirstChildWithType(222);
	        
				CommonTree operatorTree = (CommonTree)labelContent.getFirstChildWithType(11);

				List optionsString = operatorTree.getChildren();

				JSONArray options = new JSONArray();
				for(Object optionString :optionsString) {

					String pickListValue = removeQuotes(optionString.toString());

					JSONObject option = new JSONObject();
					option.put("key", pickListValue);
					option.put("value", pickListValue);

					options.put(option);
				}	    			
				fieldInfo.setPickListValues(options);
				break;
			}

			case SEARCH_OPERATORS: {
	    			
				CommonTree labelContent=(CommonTree)fieldProperty.getFirstChildWithType(222);
    			CommonTree operatorTree = (CommonTree)labelContent.getFirstChildWithType(11);
    	        
				List operatorsString = operatorTree.getChildren();

				// At most one search operator is allowed. An empty list still marks the field
				// searchable, with an empty operator array.
				if(operatorsString.size()>1) {
					throw new ApplicationException("datasourcefield.searchoperatormaxlimit", fieldLinkName, fieldProperty.getLine());
				}

				JSONArray operators = new JSONArray();
				
				for(Object operatorString :operatorsString) {
					String operatorStringValue;
					try {
						operatorStringValue = removeQuotes(operatorString.toString());
		
						SearchCriteriaOperator operator = SearchCriteriaOperator.getFromValue(operatorStringValue);
						// The operator is stored as its value converted to a string, not as the
						// text that was written.
						operators.put(String.valueOf(operator.getValue()));	
					}
					catch (IllegalArgumentException iAE) {
						throw new ApplicationException("datasourcefield.invalidoperator", operatorString.toString(), fieldProperty.getLine());
					}
					
				}
				fieldInfo.setSearchable(true);
				fieldInfo.setCustomProperty("searchOperators", operators);
				break;
			}
			default: {
				invokeBeanMethod(fieldInfo, datasourceFieldProp.getDataType(), datasourceFieldProp.getMethodName(), value);
			}
			}
	    }
	    
		return fieldInfo;
	}
	
	/**
	 * Only String, int and boolean parameters get an argument built. Integer.valueOf throws
	 * NumberFormatException on non-numeric text. Boolean.valueOf yields true only for "true" in
	 * any case.
	 */
	private void invokeBeanMethod(Object bean, Class dataType, String methodName, String value) throws Exception {
		
		Method method = bean.getClass().getMethod(methodName, dataType);
		Object[] param = null;
		
		// Quotes are stripped before conversion so that a quoted number or boolean still parses.
		value = removeQuotesAndEscapeChars(value);
		if(dataType.equals(String.class)) {
			param = new Object[] {value};
		}
		else if(dataType.equals(int.class)) {
			param = new Object[] {Integer.valueOf(value)};
		}
		else if(dataType.equals(boolean.class)) {
			param = new Object[] {Boolean.valueOf(value)};
		}
		method.invoke(bean, param);
	}
	
	public ContextualMessagesTree convertTreeToContextualMessagesObj(CommonTree parentTree) throws Exception
	{
		ContextualMessagesTree msObj = new ContextualMessagesTree(parentTree);
		ContextualMessagesBean contextualMsgBean = validateContextualMessagesRule(parentTree);
		msObj.setContextualMsgBean(contextualMsgBean);
		return msObj;
	}
	
	public ContextualMessagesBean validateContextualMessagesRule(CommonTree parentTree)throws MissingMetaObjectException, Exception
	{
		ContextualMessagesBean msgBean = new ContextualMessagesBean();
		List<CustomMessagesObj> customMessagesObjList = new ArrayList<CustomMessagesObj>();
		
		// A null tree yields a bean with an empty message list.
		if(parentTree != null)
		{
			List<CommonTree> formTreeList = parentTree.getChildren();
			for(CommonTree formTree : formTreeList)
			{
				String formLinkName = formTree.getText();
				List<CommonTree> messageTreeList = formTree.getChildren();
				for(CommonTree messageTree : messageTreeList)
				{
					CustomMessagesObj customMsgObj = new CustomMessagesObj();
					customMsgObj.setLinkName(messageTree.getText());
					customMsgObj.setFormLinkName(formLinkName);
					for(int msgInd = 0;msgInd<messageTree.getChildCount();msgInd++)
					{
						CommonTree tree = (CommonTree) messageTree.getChild(msgInd);
						int contentType = tree.getType();
						if(contentType == 472)
						{
							CommonTree messageContentsTree = (CommonTree) messageTree.getFirstChildWithType(472);
							CommonTree contentsTree = (CommonTree) messageContentsTree.getFirstChildWithType(12);
							JSONObject contents = new JSONObject();
							// A message with no entries still gets an empty content object.
							if(contentsTree.getChildren()!=null&&contentsTree.getChildren().size()>0)
							{
								for(Object eachKeyPair : contentsTree.getChildren())
								{
									CommonTree eachKeyPairTree = (CommonTree)eachKeyPair;
									String transKey = removeQuotes(eachKeyPairTree.getChild(0).getText());
									CommonTree langTree = (CommonTree)eachKeyPairTree.getChild(1);
									int type = langTree.getType();
									// Language entries whose value is not of type 12 are ignored.
									if(type == 12)
									{
										JSONObject innerContents = new JSONObject();
										// A language with no key/value pairs is left out of the
										// contents entirely.
										if(langTree.getChildren()!=null&&langTree.getChildren().size()>0)
										{
											for(Object eachKeyValuePair : langTree.getChildren())
											{
												CommonTree eachKeyValuePairTree = (CommonTree)eachKeyValuePair;
												String key = removeQuotes(eachKeyValuePairTree.getChild(0).getText());
												String value = removeQuotes(eachKeyValuePairTree.getChild(1).getText());
												innerContents.put(key, value);
											}
											// English content is stored under the "custom" key
											transKey = transKey.equals("en") ? "custom" : transKey;
											contents.put(transKey, innerContents);
										}
									}
								}
							}
							customMsgObj.setMessageContent(contents);
						}
						else if(contentType == 53)
						{
							for(int i=0;i<tree.getChildCount();i++)
							{
								CommonTree messageAttributeTree = (CommonTree) tree.getChild(i);
								if(messageAttributeTree.getType()==49)
								{
									HashMap<String,Object> attributeMap = AppSyntax.convertAttributeTree(messageAttributeTree);
									String label = attributeMap.get("LABEL").toString();
									String labelContent = attributeMap.get("LABELCONTENT").toString();
									labelContent =  removeQuotesAndEscapeChars(labelContent);
									if(label.equals(AppSyntax.CONTEXTUAL_MESSAGES.ALL_REPORTS.getLabel())) {
										// Any text other than "true" (in any case) sets this to
										// false.
										boolean isAllReports = Boolean.parseBoolean(labelContent);
										customMsgObj.setIsAllReports(isAllReports);
									}
									else if(label.equals(AppSyntax.CONTEXTUAL_MESSAGES.REPORT.getLabel())) 
									{
										// For this label the raw LABELCONTENT is read as a tree,
										// not the quote-stripped string above. It must be of type
										// 11 and non-empty.
										CommonTree bcTree = (CommonTree)attributeMap.get("LABELCONTENT");
										List<String> reportList = new LinkedList<String>();
										if(bcTree.getType() != 11) {
											throw new ApplicationException("Error");
										}
										if(bcTree.getChildCount()==0) {
											throw new ApplicationException("Error");
										}
										for(int j =0;j<bcTree.getChildCount();j++)
										{
											String reportLinkName = bcTree.getChild(j).getText();
											reportList.add(reportLinkName);
										}
										customMsgObj.setReportLinkNamesList(reportList);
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
	 * Checks run in a fixed order: invalid name, then duplicate, then length. Only the first
	 * failure is thrown. The keyword and parameter checks after them only log and never reject the
	 * name.
	 */
	public static void validateFieldLinkName(String formName,
			Set<String> uniqueLinkName, String linkName, int lineNo)
	{
		if(FormUtil.invalidLinkName(linkName))
		{
			throw new ApplicationException("invalidFieldLinkName",new String[]{linkName,formName}, lineNo);
		}
		else if(FormUtil.duplicateLinkName(linkName, uniqueLinkName))
		{
			throw new PopulateException("formCompAlreadyExist", new String[]{linkName,formName}, lineNo);
		}
		else if(FormUtil.exceedsMaxLength(linkName))	
		{
			throw new ApplicationException("invalidFieldLinkNameLength", lineNo);
		}
		// Only the deluge keyword set is matched in lower case. The other sets are matched against
		// the name as written.
		if(ZohoCreatorUtil.delugeKeywordSet.contains(linkName.toLowerCase()))
		{
			logger.log(Level.SEVERE,"{0} is present in delugeKeywordSet which is a restricted label name",linkName);
		}
		if(ZohoCreatorUtil.struts2KeywordSet.contains(linkName))
		{
			logger.log(Level.SEVERE,"{0} is present in struts2KeywordSet which is a restricted label name",linkName);
		}
		if(ZohoCreatorUtil.requestQueryParamKeywordSet.contains(linkName))
		{
			logger.log(Level.SEVERE,"{0} is present in requestQueryParamKeywordSet which is a restricted label name",linkName);
		}
		if(CreatorAttribute.isFunctionalParam(linkName))
		{
			logger.log(Level.SEVERE,"{0} is present in CreatorAttribute.isFunctionalParam which is a restricted label name",linkName);
		}
		if(CreatorAttribute.isStyleParam(linkName))
		{
			logger.log(Level.SEVERE,"{0} is present in CreatorAttribute.isStyleParam which is a restricted label name",linkName);
		}
	}

	/**
	 * For a type 189 node, the result is the parent text and its first child's text joined by a
	 * dot, e.g. "a" and "b" give "a.b".
	 */
	@Deprecated
	private static String getFieldLinkName(CommonTree fieldLinkNameTree)
	{
		String fieldName = "";
		if(fieldLinkNameTree .getType() != 189)
		{
			fieldName = fieldLinkNameTree.getText();
		}
		else
		{
			CommonTree parentLinkNameTree = (CommonTree) fieldLinkNameTree.getChild(0);
			fieldName =  parentLinkNameTree.getText() + "." + parentLinkNameTree.getChild(0).getText();
		}
		return fieldName;
	}
	
}
