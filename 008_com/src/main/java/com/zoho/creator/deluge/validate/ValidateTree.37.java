package com.zoho.creator.deluge.validate;
import com.zoho.creator.deluge.exception.ApplicationException;
import com.zoho.creator.deluge.objects.ContextualMessagesTree;
import com.zoho.creator.deluge.syntaxes.AppSyntax;
import com.zoho.creator.edit.application.deluge.DelugeAppBean;
import com.zoho.creator.edit.customMessages.bean.ContextualMessagesBean;
import com.zoho.creator.iengine.constants.AuthType;
import com.zoho.creator.iengine.constants.Connections;
import com.zoho.creator.iengine.dao.datasource.ZCDataSource;
import com.zoho.creator.iengine.dto.ModuleFieldInfo;
import com.zoho.creator.iengine.dto.ModuleSelectFieldInfo;
import com.zoho.creator.iengine.dto.ServiceModuleInfo;
import com.zoho.creator.iengine.dto.connection.ConnectionInfo;
import com.zoho.creator.iengine.dto.connector.ConnectorInfo;
import com.zoho.creator.iengine.dto.service.ServiceAuthParam;
import com.zoho.creator.integration.internal.SearchCriteriaOperator;
import com.zoho.creator.ipaas.util.ConnectorUtil;
import com.zoho.creator.ipaas.util.DatasourceUtil;
import com.zoho.creator.metaobject.ZCDBFormField;
import com.zoho.workengine.parser.symbolTable.SymbolTable;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;
import java.util.logging.Level;
import java.util.logging.Logger;
import org.antlr.runtime.tree.CommonTree;
import org.json.JSONArray;
import org.json.JSONObject;

public class ValidateTree
{
  private static Logger logger;

  /**
   * Builds one ServiceAuthParam per JSON object in the block under the attribute. Within one
   * object each of key, display name and location may appear at most once; a repeat or an unknown
   * key stops the whole conversion with the line number.
   */
  private List<ServiceAuthParam> convertConnectorParameterConfig(CommonTree oauthConfigAttribute, String connectorLinkName) throws ApplicationException
  {
    CommonTree labelContent = (CommonTree)oauthConfigAttribute.getFirstChildWithType(223);
    CommonTree bcTree = (CommonTree)labelContent.getFirstChildWithType(11);
    List<ServiceAuthParam> authParamsList = new ArrayList<>();
    // Display names and keys are compared case-insensitively, so "Token" and "token" count as
    // duplicates across all parameters of this connector, not just within one object.
    Set<String> paramDisplayNameSet = new TreeSet<>(String.CASE_INSENSITIVE_ORDER);
    Set<String> paramKeySet = new TreeSet<>(String.CASE_INSENSITIVE_ORDER);
    Iterator<CommonTree> jsonsTreeIter = bcTree.getChildren().iterator();
    while (jsonsTreeIter.hasNext())
    {
      CommonTree jsonTree = jsonsTreeIter.next();
      ServiceAuthParam authParam = new ServiceAuthParam();
      boolean isVisibilityMarked = false;
      boolean isMandatoryMarked = false;
      Iterator<CommonTree> keyValueIterator = jsonTree.getChildren().iterator();
      while (keyValueIterator.hasNext())
      {
        CommonTree keyValue = keyValueIterator.next();
        String jsonKey = keyValue.getChild(0).toString();
        String jsonValue = keyValue.getChild(1).toString();
        jsonKey = removeQuotesAndEscapeChars(jsonKey);
        jsonValue = removeQuotesAndEscapeChars(jsonValue);
        // Keys are matched after quotes and escape characters are stripped, so a quoted and a bare
        // key resolve to the same property.
        AppSyntax.CONNECTOR_AUTH_PARAMS authParamProperty = AppSyntax.CONNECTOR_AUTH_PARAMS.getProperty(jsonKey);
        if (authParamProperty == null)
        {
          throw new ApplicationException("customconnector.parameter.invalidparameterkey", jsonKey, keyValue.getLine());
        }
        switch (authParamProperty)
        {
          case KEY:
            // A non-null value here means this property was already set earlier in the same JSON
            // object.
            if (authParam.getApiLinkName() != null)
            {
              throw new ApplicationException("customconnector.parameter.duplicateauthparam", new String[]{jsonKey, connectorLinkName}, keyValue.getLine());
            }
            // The uniqueness check runs before the length check, so an over-long duplicate key is
            // reported as a duplicate. Keys may be up to 255 characters.
            if (!paramKeySet.add(jsonValue))
            {
              throw new ApplicationException("customconnector.parameter.duplicatekey", jsonValue, keyValue.getLine());
            }
            if (jsonValue.length() > 255)
            {
              throw new ApplicationException("customconnector.parameter.keymaxchar", keyValue.getLine());
            }
            authParam.setApiLinkName(jsonValue);
            break;
          case DISPLAY_NAME:
            if (authParam.getDisplayName() != null)
            {
              throw new ApplicationException("customconnector.parameter.duplicateauthparam", new String[]{jsonKey, connectorLinkName}, keyValue.getLine());
            }
            if (!paramDisplayNameSet.add(jsonValue))
            {
              throw new ApplicationException("customconnector.parameter.duplicatedisplayname", jsonValue, keyValue.getLine());
            }
            // Display names are capped at 50 characters, much tighter than the 255 allowed for
            // keys.
            if (jsonValue.length() > 50)
            {
              throw new ApplicationException("customconnector.parameter.namemaxchar", keyValue.getLine());
            }
            // The first character must be a letter, mark or digit, and at least one more allowed
            // character must follow. For example, "Api Key" passes, "_key" fails on its first
            // character, and "a" fails because it has only one character.
            if (!jsonValue.matches("^[\\p{L}\\p{M}\\p{N}][\\p{L}\\p{M}\\p{N}\\-\\_\\r\\t\\f\\ \\*\\@\\/\\\\!\\:\\|\\~|&amp;\\.\\+]+$"))
            {
              throw new ApplicationException("customconnector.parametername.regexvalidation", keyValue.getLine());
            }
            authParam.setDisplayName(jsonValue);
            break;
          case LOCATION:
            if (authParam.getParamType() != null)
            {
              throw new ApplicationException("customconnector.parameter.duplicateauthparam", new String[]{jsonKey, connectorLinkName}, keyValue.getLine());
            }
            try
            {
              // An unknown location comes back as IllegalArgumentException and is reported
              // together with the offending value.
              ServiceAuthParam.ParamLocation paramLocation = ServiceAuthParam.ParamLocation.fromStringValue(jsonValue);
              authParam.setParamType(paramLocation.getIntValue());
            }
            catch (IllegalArgumentException iAE)
            {
              throw new ApplicationException("customconnector.parameter.invalidlocationvalue", jsonValue, keyValue.getLine());
            }
            break;
          default:
            throw new ApplicationException("customconnector.parameter.invalidparameterkey", jsonKey, keyValue.getLine());
        }
      }
      // These defaults are applied after the key loop, so no input can make a parameter optional,
      // hidden or non-string.
      authParam.setMandatory(true);
      authParam.setVisible(true);
      authParam.setDataType(ServiceAuthParam.ParamDataType.STRING);
      authParamsList.add(authParam);
    }
    return authParamsList;
  }

  /**
   * AUTH_TYPE goes through AuthType parsing so bad values get a specific error. Every other
   * property is set through the setter that the property enum names.
   */
  private void convertConnectorAttributeTreeIntoObject(CommonTree connectorAttribute, ConnectorInfo userConnectorInfo) throws Exception
  {
    HashMap<String, Object> attributeEntity = AppSyntax.convertAttributeTree(connectorAttribute);
    String attributeLabelName = attributeEntity.get("LABEL").toString();
    String value = attributeEntity.get("LABELCONTENT").toString();
    value = removeQuotesAndEscapeChars(value);
    AppSyntax.CONNECTOR_PROPERTIES connectorProperty = AppSyntax.CONNECTOR_PROPERTIES.getProperty(attributeLabelName);
    if (connectorProperty == null)
    {
      throw new ApplicationException("customconnector.invalidproperty", attributeLabelName, connectorAttribute.getLine());
    }
    switch (connectorProperty)
    {
      case AUTH_TYPE:
        try
        {
          userConnectorInfo.setAuthType(AuthType.fromValue(value));
        }
        catch (IllegalArgumentException iAE)
        {
          throw new ApplicationException("customconnector.invalidauthtype", value, connectorAttribute.getLine());
        }
        break;
      default:
        invokeBeanMethod(userConnectorInfo, connectorProperty.getDataType(), connectorProperty.getMethodName(), value);
        break;
    }
  }
  
  /**
   * For each datasource, the link name must be new to the app and at most 200 characters, and it
   * needs exactly one connection of either kind. Field link names and API names must be unique
   * within it. It may have at most one identifier field, which must be report-only. The datasource
   * is stored only after all its checks pass, but datasources stored earlier in the same tree stay
   * stored if a later one fails.
   */
  @SuppressWarnings(value={"fallthrough"})
  public void convertDatasourceTreeIntoObject(CommonTree datasourcesTree) throws Exception
  {
    Iterator<CommonTree> datasources = datasourcesTree.getChildren().iterator();
    DelugeAppBean appBean = (DelugeAppBean)symTable;
    while (datasources.hasNext())
    {
      CommonTree datasource = datasources.next();
      String datasourceLinkName = datasource.getText();
      // The lookup also sees datasources registered earlier in this loop, so duplicates within one
      // tree are caught.
      if (appBean.hasDatasource(datasourceLinkName))
      {
        throw new ApplicationException("datasource.redundantlinkname", datasourceLinkName, datasource.getLine());
      }
      else if (datasourceLinkName.length() > 200)
      {
        throw new ApplicationException("datasource.linknamemaxchar", datasourceLinkName, datasource.getLine());
      }
      ServiceModuleInfo moduleInfo = new ServiceModuleInfo();
      moduleInfo.setLinkName(datasourceLinkName);
      Iterator<CommonTree> datasourceProps = datasource.getChildren().iterator();
      List<String> fieldLinkNames = new ArrayList<>();
      List<String> fieldApiNames = new ArrayList<>();
      boolean isConnectionAlreadyFoundInTree = false;
      boolean isIdentifierFieldAvlInTree = false;
      while (datasourceProps.hasNext())
      {
        CommonTree property = datasourceProps.next();
        int type = property.getType();
        // Children of type 50 are handled as attributes; every other child is converted as a field
        // definition.
        if (type == 50)
        {
          HashMap<String, Object> attributeEntity = AppSyntax.convertAttributeTree(property);
          String labelName = attributeEntity.get("LABEL").toString();
          String value = attributeEntity.get("LABELCONTENT").toString();
          AppSyntax.DATASOURCE_PROPERTIES datasourceProp =  AppSyntax.DATASOURCE_PROPERTIES.getProperty(labelName);
          if((datasourceProp == AppSyntax.DATASOURCE_PROPERTIES.DISPLAY_NAME)  && value != null && value.length() > 200){
            throw new ApplicationException("datasource.dispnamemaxchar", labelName, property.getLine());
          }
          if (datasourceProp != null)
          {
            switch (datasourceProp)
            {
              // Both connection kinds fall through to share one check. Whichever appears first
              // sets the flag, so two CONNECTION entries, two SYSTEM_CONNECTION entries or one of
              // each are all rejected.
              case SYSTEM_CONNECTION:
              case CONNECTION:
                if (isConnectionAlreadyFoundInTree)
                {
                  throw new ApplicationException("datasource.morethanoneconnection", datasourceLinkName, property.getLine());
                }
              
              default:
                break;
            }
            switch (datasourceProp)
            {
              case SYSTEM_CONNECTION:
                try
                {
                  // An unrecognised value is reported as an error, but any other exception is only
                  // logged. The connection flag is still set, and the datasource then fails below
                  // with connectionmissing if no CONNECTION is present.
                  if (Connections.SystemService.fromServiceLinkName(value) != null)
                  {
                    moduleInfo.setSystemService(Connections.SystemService.fromServiceLinkName(value));
                  }
                }
                catch (IllegalArgumentException iAE)
                {
                  throw new ApplicationException("datasource.invalidsystemconnectionvalue", property.getLine());
                }
                catch (Exception ex) {
                    logger.log(Level.SEVERE, "Exception occurred while getting SYSTEM SERVICE VERSION - Check valid Service Version provided", ex);
                }
                isConnectionAlreadyFoundInTree = true;
                break;
              case CONNECTION:
                isConnectionAlreadyFoundInTree = true;
                moduleInfo.setConnectionLinkName(value);
                break;
              default:
                invokeBeanMethod(moduleInfo, datasourceProp.getDataType(), datasourceProp.getMethodName(), value);
                break;
            }
          }
          else
          {
            throw new ApplicationException("datasourcefield.invalidproperty", labelName, property.getLine());
          }
        }
        else
        {
          ModuleFieldInfo fieldInfo = convertDatasourceFieldTreeIntoObject(property);
          String linkName = fieldInfo.getLinkName();
          if(fieldInfo.isIdentifier()){
            if(isIdentifierFieldAvlInTree){
              throw new ApplicationException("datasource.onlyoneprimaryfield",property.getLine());
            }else{
              isIdentifierFieldAvlInTree = true;
              if(!fieldInfo.isReportOnlyField()){
                throw new ApplicationException("datasource.primaryfieldbereportonly",property.getLine());
              }
            }
          }
          // Comparison is exact and case-sensitive, unlike the connector parameter sets.
          if(fieldLinkNames.contains(linkName))
          {
            throw new ApplicationException("datasourcefield.redundantlinkname", new String[]{linkName, datasourceLinkName}, property.getLine());
          }
          fieldLinkNames.add(linkName);
          String apiLinkName = fieldInfo.getApiLinkName();
          if (fieldApiNames.contains(apiLinkName))
          {
            throw new ApplicationException("datasourcefield.redundantapifield", new String[]{apiLinkName, linkName}, property.getLine());
          }
          fieldApiNames.add(apiLinkName);
          moduleInfo.setField(fieldInfo);
          // Only a READY_TO_USE datasource is downgraded; any other state is left as it is.
          if ((fieldInfo.getFieldType() == ModuleFieldInfo.ActionFieldType.EXTERNAL_SELECT_FIELD) && (moduleInfo.getState() == ZCDataSource.State.READY_TO_USE))
          {
            moduleInfo.setState(ZCDataSource.State.FIELD_PROPERTY_UPDATE_REQUIRED);
          }
        }
      }
      boolean isFlowProxied = false;
      if (moduleInfo.getConnectionLinkName() == null && moduleInfo.getSystemService() == null)
      {
        throw new ApplicationException("datasource.connectionmissing", datasourceLinkName, datasource.getLine());
      }
      else {
        if (moduleInfo.getSystemService() == null) {
          // Connections must already be registered on the app bean, because the lookup result is
          // dereferenced without a check.
          ConnectionInfo conInfo = appBean.getConnections().get(moduleInfo.getConnectionLinkName());
          isFlowProxied = (conInfo.getConnector()).isFlowProxied();
          // A record hyperlink URL forces this state whatever the current state is.
          if (ConnectorUtil.getRecordHyperlinkURL(conInfo.getConnector()) != null) {
            moduleInfo.setState(ZCDataSource.State.FIELD_PROPERTY_UPDATE_REQUIRED);
          }
        }
      }
      // Only user connections can be flow-proxied, so system-service datasources always need an
      // identifier field.
      if((!isIdentifierFieldAvlInTree) && (!isFlowProxied)){
        throw new ApplicationException("datasource.primaryfieldmissing",datasource.getLine());
      }
      appBean.setDatasource(datasourceLinkName, moduleInfo);
    }
  }

  /**
   * The type name is lower-cased before lookup, so it matches case-insensitively. NONE is rejected
   * the same way as an unknown name.
   */
  private ModuleFieldInfo convertDatasourceFieldTreeIntoObject(CommonTree fieldTree) throws Exception
  {
    String fieldLinkName = fieldTree.getText();
    Iterator<CommonTree> fieldProperties = fieldTree.getChildren().iterator();
    String fieldType = fieldTree.getFirstChildWithType(51).getChild(0).getText();
    fieldType = fieldType.toLowerCase();
    ModuleFieldInfo.ActionFieldType actionFieldType = ModuleFieldInfo.ActionFieldType.SINGLE_LINE_TEXT;
    try
    {
      ZCDBFormField.ComponentType componentType = ZCDBFormField.ComponentType.fromValue(fieldType);
      int intValue = componentType.getIntValue();
      if (intValue == ZCDBFormField.ComponentType.NONE.getIntValue())
      {
        throw new IllegalArgumentException();
      }
      if(intValue == 12) {
    	  intValue = 29;
      }
      actionFieldType = ModuleFieldInfo.ActionFieldType.getActionFieldWithCreatorValue(intValue);
    }
    catch (IllegalArgumentException iAE)
    {
      throw new ApplicationException("datasourcefield.invalidtype", fieldType, fieldTree.getLine());
    }
    ModuleFieldInfo fieldInfo = DatasourceUtil.getModuleFieldInfo(actionFieldType);
    fieldInfo.setLinkName(fieldLinkName);
    // The display name defaults to the link name; a DISPLAY_NAME property later in the loop
    // overrides it.
    fieldInfo.setDisplayName(fieldLinkName);
    fieldInfo.setFieldType(actionFieldType);
    if (fieldLinkName != null && fieldLinkName.length() > 200)
    {
      throw new ApplicationException("datasourcefield.linknamemaxchar", fieldLinkName, fieldTree.getLine());
    }
    while (fieldProperties.hasNext())
    {
      CommonTree fieldProperty = fieldProperties.next();
      if (fieldProperty.getType() == 588)
      {
        fieldInfo.setMandatory(true);
      }
      else if (fieldProperty.getType() == 51)
      {
        continue;
      }
      else
      {
        HashMap<String, Object> attributeEntity = AppSyntax.convertAttributeTree(fieldProperty);
        String labelName = attributeEntity.get("LABEL").toString();
        String value = attributeEntity.get("LABELCONTENT").toString();
        AppSyntax.DATASOURCE_FIELD_PROPERTIES datasourceFieldProp = AppSyntax.DATASOURCE_FIELD_PROPERTIES.getProperty(labelName);
        if (datasourceFieldProp == null)
        {
          throw new ApplicationException("datasourcefield.invalidproperty", labelName, fieldProperty.getLine());
        }
        else if ((datasourceFieldProp.getSupportedFieldTypes() != null) && (!datasourceFieldProp.getSupportedFieldTypes().contains(fieldInfo.getFieldType().getCreatorFieldType())))
        {
          throw new ApplicationException("datasourcefield.invalidproperty", labelName, fieldProperty.getLine());
        }
        else if((datasourceFieldProp == AppSyntax.DATASOURCE_FIELD_PROPERTIES.DISPLAY_NAME) && (value != null) && (value.length() > 200))
        {
          throw new ApplicationException("datasourcefield.dispnamemaxchar", labelName, fieldProperty.getLine());
        }
        else if((datasourceFieldProp == AppSyntax.DATASOURCE_FIELD_PROPERTIES.SOURCE_FIELD_NAME) && (value != null) && (value.length() > 255))
        {
          throw new ApplicationException("datasourcefield.apilinknamemaxchar",fieldProperty.getLine());
        }
        switch (datasourceFieldProp)
        {
          case SEARCH_OPERATORS:
            CommonTree labelContent = (CommonTree)fieldProperty.getFirstChildWithType(223);
            CommonTree operatorTree = (CommonTree)labelContent.getFirstChildWithType(11);
            List operatorsString = operatorTree.getChildren();
            // Only one operator is allowed. It is stored as its value in string form inside a JSON
            // array.
            if (operatorsString.size() > 1)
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
                operators.put(String.valueOf(operator.getValue()));
              }
              catch (IllegalArgumentException iAE)
              {
                throw new ApplicationException("datasourcefield.invalidoperator", operatorString.toString(), fieldProperty.getLine());
              }
            }
            fieldInfo.setSearchable(true);
            fieldInfo.setCustomProperty("searchOperators", operators);
            break;
          case DISPLAY_FORMAT:
            // The format is validated for every field type, but it is stored only for DATE,
            // DATE_TIME and TIME.
            String displayFormat = removeQuotes(value);
            if(!com.zoho.creator.ipaas.creatorutil.CommonUtil.isValidDateTimeFormat(displayFormat)){
              throw new ApplicationException("datasourcefield.invaliddisplayformat", fieldLinkName, fieldProperty.getLine());
            }
            switch (fieldInfo.getFieldType())
            {
              case DATE:
                fieldInfo.setCustomProperty("date_format", displayFormat);
                break;
              case DATE_TIME:
                fieldInfo.setCustomProperty("date_time_format", displayFormat);
                break;
              case TIME:
                fieldInfo.setCustomProperty("time_format", displayFormat);
                break;
              default:
                break;
            }
            break;
          case VALUES:
        	// Two forms are accepted and merged into one array, with plain entries first. A plain
        	// list such as ["A","B"] gives entries whose key equals their value. A pair list gives
        	// value from the first child and key from the second, and also switches the field to
        	// LABEL_VALUE_DROPDOWN.
        	if(!fieldInfo.isStaticPickListTypeField()){
      		  throw new ApplicationException("fieldPropNotSupportedTypes", new String[]{labelName, fieldLinkName}, fieldTree.getLine());
        	}
            labelContent = (CommonTree)fieldProperty.getFirstChildWithType(223);
            operatorTree = (CommonTree)labelContent.getFirstChildWithType(11);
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
            operatorTree = (CommonTree)labelContent.getFirstChildWithType(12);
            if(operatorTree != null)
            {
              Iterator<CommonTree> optionIterator = operatorTree.getChildren().iterator();
              while(optionIterator.hasNext())
              {
                CommonTree optionTree = optionIterator.next();
                JSONObject option = new JSONObject();
                option.put("value", removeQuotes(optionTree.getChild(0).toString()));
                option.put("key", removeQuotes(optionTree.getChild(1).toString()));
                options.put(option);
              }
              fieldInfo.setFieldType(ModuleFieldInfo.ActionFieldType.LABEL_VALUE_DROPDOWN);
            }
            ((ModuleSelectFieldInfo)fieldInfo).setPickListValues(options);
            break;
          default:
            invokeBeanMethod(fieldInfo, datasourceFieldProp.getDataType(), datasourceFieldProp.getMethodName(), value);
        }
      }
    }
    // A dropdown without VALUES becomes an external select field. The datasource conversion then
    // checks for that type to change the datasource state.
    if((actionFieldType == ModuleFieldInfo.ActionFieldType.DROP_DOWN) && ((ModuleSelectFieldInfo)fieldInfo).getPickListValues() == null){
      fieldInfo.setFieldType(ModuleFieldInfo.ActionFieldType.EXTERNAL_SELECT_FIELD);
    }
    return fieldInfo;
  }
  
  // Calls the named setter on the bean with the value converted to the setter's parameter type.
  @SuppressWarnings(value={"unchecked","rawtypes"})
  private void invokeBeanMethod(Object bean, Class dataType, String methodName, String value) throws Exception
  {
    Method method = bean.getClass().getMethod(methodName, new Class[]{dataType});
    Object[] param = null;
    value = removeQuotesAndEscapeChars(value);
    if (dataType.equals(String.class))
    {
      param = new Object[]{value};
    }
    else if (dataType.equals(int.class))
    {
      // Non-numeric text throws NumberFormatException here. For booleans, any text other than
      // "true", ignoring case, becomes false.
      param = new Object[]{Integer.valueOf(value)};
    }
    else if(dataType.equals(boolean.class))
    {
      param = new Object[]{Boolean.valueOf(value)};
    }
    method.invoke(bean, param);
  }
  
  static 
  {
    logger = Logger.getLogger(ValidateTree.class.getName());
  }
  
  public ContextualMessagesTree convertTreeToContextualMessagesObj(CommonTree parentTree) throws Exception{
	  
	  ContextualMessagesTree msObj = new ContextualMessagesTree(parentTree);
	  ContextualMessagesBean contextualMsgBean = validateContextualMessagesRule(parentTree);
	  msObj.setContextualMsgBean(contextualMsgBean);
	  return msObj;
  }
  
  SymbolTable symTable = null;
}
