package com.zoho.creator.deluge.validate;

import com.zoho.creator.deluge.exception.ApplicationException;
import com.zoho.creator.deluge.objects.ContextualMessagesTree;
import com.zoho.creator.deluge.syntaxes.AppSyntax;
import com.zoho.creator.edit.application.deluge.DelugeAppBean;
import com.zoho.creator.edit.customMessages.CustomMessagesObj;
import com.zoho.creator.edit.customMessages.bean.ContextualMessagesBean;
import com.zoho.creator.iengine.constants.Connections;
import com.zoho.creator.iengine.dto.ModuleFieldInfo;
import com.zoho.creator.iengine.dto.ServiceModuleInfo;
import com.zoho.creator.iengine.dto.connection.ConnectionInfo;
import com.zoho.creator.integration.internal.SearchCriteriaOperator;
import com.zoho.creator.metaobject.MissingMetaObjectException;
import com.zoho.creator.metaobject.instance.ZCFormField;
import com.zoho.workengine.parser.symbolTable.SymbolTable;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;
import org.antlr.runtime.tree.CommonTree;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Turns parsed Deluge trees into beans for datasources and contextual messages, and throws
 * ApplicationException on the first rule broken. symTable must already hold a DelugeAppBean before
 * convertDatasourceTreeIntoObject runs, because that method casts it.
 */
public class ValidateTree
{
	private static Logger logger = Logger.getLogger(ValidateTree.class.getName());
	
	SymbolTable symTable = null;
	
	/**
	 * Each child is one datasource. Its link name must be new to the app and at most 200
	 * characters. It needs exactly one CONNECTION or SYSTEM_CONNECTION. Field link names and API
	 * names must be unique within the datasource. It needs one identifier field unless its
	 * connector is flow-proxied. The datasource is stored only after every check passes.
	 */
	public void convertDatasourceTreeIntoObject(CommonTree datasourcesTree) throws Exception
	{
		Iterator<CommonTree> datasources = datasourcesTree.getChildren().iterator();
		DelugeAppBean appBean = (DelugeAppBean) symTable;
		while (datasources.hasNext())
		{
			CommonTree datasource = datasources.next();
			String datasourceLinkName = datasource.getText();
			// Datasources registered earlier in this same tree count too, since each one is stored
			// before the next is read.
			if(appBean.hasDatasource(datasourceLinkName))
			{
				throw new ApplicationException("datasource.redundantlinkname",datasourceLinkName, datasource.getLine());
			}
			
			if(datasourceLinkName.length()>200)
			{
				throw new ApplicationException("datasource.linknamemaxchar",datasourceLinkName, datasource.getLine());
			}
			
			ServiceModuleInfo moduleInfo = new ServiceModuleInfo();
			moduleInfo.setLinkName(datasourceLinkName);
			Iterator<CommonTree> datasourceProps = datasource.getChildren().iterator();
			
			List <String> fieldLinkNames = new ArrayList<String>();
			List <String> fieldApiNames = new ArrayList<String>();
			boolean isConnectionAlreadyFoundInTree = false;
			boolean isIdentifierFieldAvlInTree = false;
			while (datasourceProps.hasNext())
			{
				CommonTree property = datasourceProps.next();
				int type = property.getType();
				// Type 48 children are read as label/content properties; every other child is
				// converted as a field.
				if(type == 48)
				{
					HashMap<String,Object> attributeEntity = AppSyntax.convertAttributeTree(property);
					String labelName = attributeEntity.get("LABEL").toString();
					String value = (String) attributeEntity.get("LABELCONTENT").toString();
					AppSyntax.DATASOURCE_PROPERTIES datasourceProp = AppSyntax.DATASOURCE_PROPERTIES.getProperty(labelName);
					if(datasourceProp == AppSyntax.DATASOURCE_PROPERTIES.DISPLAY_NAME && value!=null && value.length() > 200)
					{
						throw new ApplicationException("datasource.dispnamemaxchar",labelName,property.getLine());
					}
					
					if(datasourceProp!=null)
					{
						// This switch only rejects a second connection entry; the two cases share
						// one check.
						switch(datasourceProp)
						{
							case SYSTEM_CONNECTION:
							case CONNECTION:
								if(isConnectionAlreadyFoundInTree) {
									throw new ApplicationException("datasource.morethanoneconnection",datasourceLinkName,property.getLine());
								}
						}
						
						switch(datasourceProp)
						{
							case SYSTEM_CONNECTION:
								try
								{
									if(Connections.SystemService.fromServiceLinkName(value)!=null)
										moduleInfo.setSystemService(Connections.SystemService.fromServiceLinkName(value));
								}
								catch(IllegalArgumentException iAE){
									throw new ApplicationException("datasource.invalidsystemconnectionvalue",property.getLine());
								}
								catch(Exception ex){
									logger.log(Level.SEVERE,"Exception occurred while getting SYSTEM SERVICE VERSION - Check valid Service Version provided",ex);
								}
								// The flag is set even when the lookup returned null or another
								// exception was only logged, so a later connection entry is still
								// rejected.
								isConnectionAlreadyFoundInTree = true;
								break;
							case CONNECTION:
								isConnectionAlreadyFoundInTree = true;
								moduleInfo.setConnectionLinkName(value);
								break;
							default:
								// Other properties are applied by reflection, using the setter
								// name and parameter type declared on the enum constant.
								invokeBeanMethod(moduleInfo, datasourceProp.getDataType(), datasourceProp.getMethodName(),value);
						}	
					}
					else 
					{
						throw new ApplicationException("datasourcefield.invalidproperty",labelName,property.getLine());
					}
				}
				else 
				{
					ModuleFieldInfo fieldInfo = convertDatasourceFieldTreeIntoObject(property);
					String linkName = fieldInfo.getLinkName();
					
					if(fieldInfo.isIdentifier())
					{
						if(isIdentifierFieldAvlInTree)
						{
							throw new ApplicationException("datasource.onlyoneprimaryfield",property.getLine());
						}
						isIdentifierFieldAvlInTree = true;
						// The duplicate-identifier check comes first, so a second identifier is
						// reported as a duplicate even if it is not report-only.
						if(!fieldInfo.isReportOnlyField())
						{
							throw new ApplicationException("datasource.primaryfieldbereportonly",property.getLine());
						}
					}
					
					
					// Both name lists are created per datasource, so the same field name may
					// appear in different datasources.
					if(fieldLinkNames.contains(linkName))
					{
						throw new ApplicationException("datasourcefield.redundantlinkname",new String[]{linkName,datasourceLinkName},property.getLine());
					}
					fieldLinkNames.add(linkName);
					
					String apiLinkName = fieldInfo.getApiLinkName();
					if(fieldApiNames.contains(apiLinkName))
					{
						throw new ApplicationException("datasourcefield.redundantapifield",new String[]{apiLinkName,linkName},property.getLine());
					}
					fieldApiNames.add(apiLinkName);
					
					moduleInfo.setField(fieldInfo);
				}
			}
			// This check waits until all children are read, because the connection entry may come
			// after the fields.
			if(moduleInfo.getConnectionLinkName()==null && moduleInfo.getSystemService()==null)
			{
				throw new ApplicationException("datasource.connectionmissing",datasourceLinkName,datasource.getLine());
			}
			
			boolean isFlowProxied = false;
			// A system-service datasource skips the connector lookup. isFlowProxied stays false,
			// so an identifier field is required. Otherwise the connection link name must already
			// be present in appBean.getConnections().
			if(moduleInfo.getSystemService()==null) {
				ConnectionInfo conInfo = (ConnectionInfo) appBean.getConnections().get(moduleInfo.getConnectionLinkName());
				isFlowProxied = conInfo.getConnector().isFlowProxied();
			}
			
			if(!isIdentifierFieldAvlInTree && !isFlowProxied) {
				throw new ApplicationException("datasource.primaryfieldmissing",datasource.getLine());
			}
			appBean.setDatasource(datasourceLinkName, moduleInfo);
		}
	}
	
	/**
	 * The display name defaults to the link name, and a DISPLAY_NAME property overrides it. The
	 * type is read up front from the first type 49 child, so property checks can depend on it.
	 */
	private ModuleFieldInfo convertDatasourceFieldTreeIntoObject(CommonTree fieldTree) throws Exception
	{
		String fieldLinkName = fieldTree.getText();
		Iterator <CommonTree> fieldProperties = fieldTree.getChildren().iterator();
		ModuleFieldInfo fieldInfo = new ModuleFieldInfo();
		fieldInfo.setLinkName(fieldLinkName);
		fieldInfo.setDisplayName(fieldLinkName);
		if(fieldLinkName !=null && fieldLinkName.length()>200)
		{
			throw new ApplicationException("datasourcefield.linknamemaxchar",fieldLinkName,fieldTree.getLine());
		}
		
		// The type name is lowercased before the enum lookup, so "Text" and "text" match the same
		// type.
		String fieldType = fieldTree.getFirstChildWithType(49).getChild(0).getText();
		fieldType = fieldType.toLowerCase();
		try
		{
			ZCFormField.ComponentType componentType = ZCFormField.ComponentType.fromValue(fieldType);
			int intValue = componentType.getIntValue();
			// NONE goes through the same catch, so it is reported as datasourcefield.invalidtype.
			if(intValue == ZCFormField.ComponentType.NONE.getIntValue()) {
				throw new IllegalArgumentException();
			}
			
			// Creator type 12 is passed on as 29; every other value is unchanged.
			intValue = intValue == 12?29:intValue;
			fieldInfo.setFieldType(ModuleFieldInfo.ActionFieldType.getActionFieldWithCreatorValue(intValue));
		}
		catch(IllegalArgumentException iAE)
		{
			throw new ApplicationException("datasourcefield.invalidtype",fieldType,fieldTree.getLine());
		}
		
		while (fieldProperties.hasNext())
		{
			CommonTree fieldProperty = fieldProperties.next();
			// A type 523 child marks the field mandatory and carries no value.
			if(fieldProperty.getType() == 523)
			{
				fieldInfo.setMandatory(true);
				continue;
			}
			else if(fieldProperty.getType() == 49)
			{
				//already handled
				continue;
			}
			HashMap<String,Object> attributeEntity = AppSyntax.convertAttributeTree(fieldProperty);
			String labelName = (String) attributeEntity.get("LABEL").toString();
			String value = (String) attributeEntity.get("LABELCONTENT").toString();
			AppSyntax.DATASOURCE_FIELD_PROPERTIES datasourceFieldProp = AppSyntax.DATASOURCE_FIELD_PROPERTIES.getProperty(labelName);
			if(datasourceFieldProp == null)
			{
				throw new ApplicationException("datasourcefield.invalidproperty",labelName,fieldProperty.getLine());
			}
			else if(datasourceFieldProp.getSupportedFieldTypes()!=null && !datasourceFieldProp.getSupportedFieldTypes().contains(fieldInfo.getFieldType().getCreatorFieldType()))
			{
				throw new ApplicationException("datasourcefield.invalidproperty",labelName,fieldProperty.getLine());
			}
			else if(datasourceFieldProp == AppSyntax.DATASOURCE_FIELD_PROPERTIES.DISPLAY_NAME && value!=null && value.length() > 200)
			{
				throw new ApplicationException("datasourcefield.dispnamemaxchar",labelName,fieldProperty.getLine());
			}
			
			
			switch(datasourceFieldProp)
			{
				case SEARCH_OPERATORS:
					CommonTree labelContent = (CommonTree) fieldProperty.getFirstChildWithType(209);
					CommonTree operatorTree = (CommonTree) labelContent.getFirstChildWithType(11);
					List operatorsString = operatorTree.getChildren();
					// At most one operator is accepted. An empty list still marks the field
					// searchable, with an empty operator array.
					if(operatorsString.size() > 1) {
						throw new ApplicationException("datasourcefield.searchoperatormaxlimit",fieldLinkName,fieldProperty.getLine());
					}
					JSONArray operators = new JSONArray();
					for(Object operatorString:operatorsString)
					{
						try
						{
							String operatorStringValue = operatorString.toString();
							operatorStringValue = removeQuotes(operatorStringValue);
							SearchCriteriaOperator operator = SearchCriteriaOperator.getFromValue(operatorStringValue);
							operators.put(String.valueOf(operator.getValue()));
						}
						catch(IllegalArgumentException iAE)
						{
							throw new ApplicationException("datasourcefield.invalidoperator",operatorString.toString(),fieldProperty.getLine());
						}
					}
					
					fieldInfo.setSearchable(true);
					fieldInfo.setCustomProperty("searchOperators", (Object)operators);
				
					break;
				case VALUES:
					// Each option uses its unquoted text as both key and value, so "Red" becomes
					// {"key":"Red","value":"Red"}.
					if(!fieldInfo.isPickListTypeField()){
						throw new ApplicationException("fieldPropNotSupportedTypes",new String[] {labelName,fieldLinkName},fieldTree.getLine());
					}
					labelContent = (CommonTree) fieldProperty.getFirstChildWithType(209);
					operatorTree = (CommonTree) labelContent.getFirstChildWithType(11);
					List optionsString = operatorTree.getChildren();
					JSONArray options = new JSONArray();
					for(Object optionString:optionsString)
					{
						String pickListValue = removeQuotes(optionString.toString());
						JSONObject option = new JSONObject();
						option.put("key", pickListValue);
						option.put("value", pickListValue);
						options.put(option);
					}
					fieldInfo.setPickListValues(options);
					break;
				default:
					invokeBeanMethod(fieldInfo, datasourceFieldProp.getDataType(), datasourceFieldProp.getMethodName(),value);
			}
		}
		
		return fieldInfo;
	}
	
	/**
	 * The value is unquoted and unescaped before conversion. Only String, int and boolean
	 * parameters are converted. An int value that is not numeric raises NumberFormatException.
	 * Boolean.valueOf gives true only for "true", in any case, so "yes" gives false.
	 */
	private void invokeBeanMethod(Object bean, Class dataType, String methodName, String value) throws Exception
	{
		Method method = bean.getClass().getMethod(methodName, dataType);
		Object param[] = null;
		value = removeQuotesAndEscapeChars(value);
		if(dataType.equals(String.class))
		{
			param = new Object[]{value};
		}
		else if(dataType.equals(int.class))
		{
			param = new Object[]{Integer.valueOf(value)};
		}
		else if(dataType.equals(boolean.class))
		{
			param = new Object[]{Boolean.valueOf(value)};
		}
		method.invoke(bean, param);
	}
	
	/**
	 * This method converts Custom Messages tree to Contextual Messages Tree object
	 * @param parentTree
	 * @return contextual messages tree holding the validated messages bean
	 * @throws Exception
	 */
	public ContextualMessagesTree convertTreeToContextualMessagesObj(CommonTree parentTree) throws Exception{
		
		// The returned object keeps the source tree together with the validated bean.
		ContextualMessagesTree msObj = new ContextualMessagesTree(parentTree);
		ContextualMessagesBean contextualMsgBean = validateContextualMessagesRule(parentTree);
		msObj.setContextualMsgBean(contextualMsgBean);
		
		return msObj;
	}
	
	/**
	 * This method validate parsed messages rule in the deluge code.
	 * @param parentTree
	 * @throws MissingMetaObjectException
	 * @throws Exception
	 */
	public ContextualMessagesBean validateContextualMessagesRule(CommonTree parentTree) throws MissingMetaObjectException,Exception{
		
		// A null tree yields a bean with an empty list, not null.
		ContextualMessagesBean msgBean = new ContextualMessagesBean();	
		List<CustomMessagesObj> customMessagesObjList = new ArrayList<CustomMessagesObj>();
		
		if(parentTree!=null) {
			
			List<CommonTree> formTreeList = parentTree.getChildren();
			
			for(CommonTree formTree: formTreeList) {
				String formLinkName = formTree.getText();
				List<CommonTree> messageTreeList = formTree.getChildren();
				for(CommonTree messageTree: messageTreeList) {
					CustomMessagesObj customMsgObj = new CustomMessagesObj();
					customMsgObj.setLinkName(messageTree.getText());
					customMsgObj.setFormLinkName(formLinkName);
					
					for(int msgInd=0; msgInd<messageTree.getChildCount(); msgInd++) {
						
						CommonTree tree = (CommonTree)messageTree.getChild(msgInd);
						int contentType = tree.getType();
						
						if(contentType==430){
							CommonTree messageContentsTree = (CommonTree) messageTree.getFirstChildWithType(430);
							CommonTree contentsTree = (CommonTree) messageContentsTree.getFirstChildWithType(12);
							
							// Construct JSON for messages contents.
							JSONObject contents = new JSONObject();
							if(contentsTree.getChildren()!=null && contentsTree.getChildren().size()>0) {
								for(Object eachKeyPair: contentsTree.getChildren()) {
									CommonTree eachKeyPairTree = (CommonTree) eachKeyPair;
									String transKey = removeQuotes(eachKeyPairTree.getChild(0).getText());
									CommonTree langTree = (CommonTree)eachKeyPairTree.getChild(1);
									int type = langTree.getType();
									
									// Only language entries whose value is a nested map are kept,
									// and an empty map is dropped. The key "en" is stored as
									// "custom", so {"en":{"a":"b"}} becomes {"custom":{"a":"b"}}.
									if(type==12) {
										JSONObject innerContents = new JSONObject();
										if(langTree.getChildren()!=null && langTree.getChildren().size()>0) {
											for(Object eachKeyValuePair: langTree.getChildren()) {
												
												CommonTree eachKeyValuePairTree = (CommonTree) eachKeyValuePair;
												String key = removeQuotes(eachKeyValuePairTree.getChild(0).getText());
												String value = removeQuotes(eachKeyValuePairTree.getChild(1).getText());
												innerContents.put(key, value);
											}
											transKey = transKey.equals("en")?"custom":transKey;
											contents.put(transKey, innerContents);
										}
									}
								}
							}
							customMsgObj.setMessageContent(contents);
						}else if(contentType==52) {
							
							for(int i=0; i<tree.getChildCount(); i++) {
								CommonTree messageAttributeTree = (CommonTree) tree.getChild(i);
								if(messageAttributeTree.getType()==48) {
									
									HashMap<String,Object> attributeMap = AppSyntax.convertAttributeTree(messageAttributeTree);
									String label = attributeMap.get("LABEL").toString();
									String labelContent = (String)attributeMap.get("LABELCONTENT").toString();
									labelContent = removeQuotesAndEscapeChars(labelContent);
									
									if(label.equals(AppSyntax.CONTEXTUAL_MESSAGES.ALL_REPORTS.getLabel())){
										// Any text other than "true", in any case, gives false.
										boolean isAllReports = Boolean.parseBoolean(labelContent);
										customMsgObj.setIsAllReports(isAllReports);
									}else if(label.equals(AppSyntax.CONTEXTUAL_MESSAGES.REPORT.getLabel())) {	
										
										// REPORT reads the raw content tree. It must be type 11
										// with at least one child, and each child's text is used
										// as a report link name without quote removal.
										CommonTree bcTree = (CommonTree) attributeMap.get("LABELCONTENT");
										List<String> reportList = new LinkedList<String>();
										
										if(bcTree.getType()!=11) {
											throw new ApplicationException("Error");
										}
										if(bcTree.getChildCount()==0) {
											throw new ApplicationException("Error");
										}else {
											for(int j=0; j<bcTree.getChildCount(); j++) {
												String reportLinkName = bcTree.getChild(j).getText();
												reportList.add(reportLinkName);
											}
											customMsgObj.setReportLinkNamesList(reportList);
										}
									}
								}
							}
						}
					}
					// Every message is added, even when it has no content or attributes.
					customMessagesObjList.add(customMsgObj);
				}
			}
		}
		msgBean.setContextualMessagesList(customMessagesObjList);
		return msgBean;
	}
}
