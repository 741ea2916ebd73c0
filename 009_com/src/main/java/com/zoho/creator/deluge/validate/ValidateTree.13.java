package com.zoho.creator.deluge.validate;

import com.zoho.creator.deluge.exception.ApplicationException;
import com.zoho.creator.deluge.syntaxes.AppSyntax;
import com.zoho.creator.edit.form.bean.ExternalComponentBean;
import com.zoho.creator.edit.form.bean.IntegrationComponentBean;
import com.zoho.creator.edit.form.bean.RelatedFormComponentBean;
import com.zoho.creator.edit.util.ZohoIntegrationUtil;
import com.zoho.workengine.parser.exception.PopulateException;
import com.zoho.workengine.parser.symbolTable.SymbolTable;

import java.lang.reflect.InvocationTargetException;
import java.util.Arrays;
import java.util.HashMap;
import org.antlr.runtime.tree.CommonTree;

/**
 * Validates the attribute trees of integration and external form components and copies the
 * accepted values onto their beans.
 */
public class ValidateTree
{
  /**
   * Must be set before a users module is validated, since its owner ZUID is read then.
   */
  SymbolTable symTable = null;
  
  
  /**
   * Initial attributes are loaded first; the loop then skips them and handles every remaining
   * child.
   */
  private IntegrationComponentBean validateIntegrationComponent(IntegrationComponentBean integCompBean) throws ApplicationException, IllegalAccessException, IllegalArgumentException, InvocationTargetException, NoSuchMethodException
  {
    CommonTree fieldTree = integCompBean.getFormCompTree();
    loadInitialFieldAtr(fieldTree, integCompBean);
    for(int i = 0; i <fieldTree.getChildCount(); i++ )
    {
      CommonTree fieldAttr = (CommonTree)fieldTree.getChild(i);
      int attrType = fieldAttr.getType();
      if(isInitialFieldAttr(attrType)) continue;
      
      if(isCommmonFieldAttr(attrType))
      {
        validateCommonFields(fieldAttr, integCompBean);
      }
      else if( attrType == 48 ) 
      {
        HashMap<String, Object> attributeEntity = AppSyntax.convertAttributeTree(fieldAttr);
        String label = attributeEntity.get("LABEL").toString();
        // Read before any rewrite below, so the sort order check uses the original lexer type.
        int contentLexerType = (int)attributeEntity.get("CONTENTLEXERTYPE");
        Object value = attributeEntity.get("LABELCONTENT");
        int lineNum = (int)attributeEntity.get("LINE_NUM");
        String valueStr = String.valueOf(value);
        // Integration-specific properties are known under their INTEG-prefixed names
        if(Arrays.asList("CONNECTION", "MODULE", "SERVICE", "FIELD", "PORTAL").contains(label)){
        	label = "INTEG"+ label;
            // Only the map entry changes; contentLexerType keeps the value read above.
            attributeEntity.put("CONTENTLEXERTYPE", 700);
        }
        AppSyntax.FIELD_PROPERTY field = AppSyntax.FIELD_PROPERTY.getField(label.toLowerCase());
        // A property whose label equals INTEG_CONNECTION's label is accepted without further
        // processing.
        if(!label.equals(AppSyntax.FIELD_PROPERTY.INTEG_CONNECTION.getLabel())){
          if(label.equals(AppSyntax.FIELD_PROPERTY.SORTORDER.getLabel())){
            // Sort order here must have lexer type 515, or validation fails.
            if(contentLexerType != 515) {
              throw new PopulateException("notSupportedValueForProp", new String[]{"Sort Order", field.getRegex() , integCompBean.getLinkName()}, lineNum);
            }
            // Only "asc" or "ascending", in any case, turns sorting on; any other value leaves the
            // flag unchanged.
            if(valueStr.toLowerCase().equals("asc") || valueStr.toLowerCase().equals("ascending")){
              integCompBean.setSortEnabled(true);
            } 
          }
          else if (field != null && field.getDataType() != null)
          {
            setFieldProperty(integCompBean, attributeEntity, field);
          }
          else if(AppSyntax.FIELD_PROPERTY.isCommmonFieldAttr(label))
          {
            validateCommonFields(attributeEntity, integCompBean);  
          }
          else
          {
            throw new ApplicationException("fieldPropNotSupportedTypes", new String[]{label, integCompBean.getLabelName()}, lineNum);
          }
        }
      }
      else if(attrType == 443)
      {
        ((RelatedFormComponentBean)integCompBean).setDisplayFormatTree((CommonTree)fieldAttr.getChild(0));
      }
    }
    return integCompBean;
  }

  public ExternalComponentBean validateExternalComponent(ExternalComponentBean externalCompBean) throws  ApplicationException, PopulateException, IllegalAccessException, IllegalArgumentException, InvocationTargetException, NoSuchMethodException, ApplicationException
  {
    CommonTree fieldTree = externalCompBean.getFormCompTree();
    loadInitialFieldAtr(fieldTree, externalCompBean);
    // The tree must hold a type 49 child with a child of its own, or this throws
    // NullPointerException.
    String fieldType = fieldTree.getFirstChildWithType(49).getChild(0).getText(); 
    if(fieldType.toLowerCase().equals("ZOHOCRM".toLowerCase()) || fieldType.toLowerCase().equals("SDPOD".toLowerCase()))
    {
      externalCompBean.setExternalService(ZohoIntegrationUtil.getServieInteger(fieldType));
    }
    else if(fieldType.toLowerCase().equals("picklist"))
    {
      externalCompBean.setIntegratedComp(true);
      CommonTree valuesTree = (CommonTree)fieldTree.getFirstChildWithType(465);
      if(valuesTree != null){
        CommonTree valTree = (CommonTree) valuesTree.getChild(0);
        int valTreeType = valTree.getType();
        if (valTreeType == 176){
          CommonTree lookupDet = (CommonTree) valTree.getChild(0);
          // The reference field is the second child of the first child of the type 176 node.
          externalCompBean.setReferenceField(lookupDet.getChild(1).getText());
        }
      }
      CommonTree displayFormat = (CommonTree) fieldTree.getFirstChildWithType(443);
      if(displayFormat != null){
        externalCompBean.setDisplayFields(displayFormat.getChild(0).getChild(0).getText());
      }
    }
    boolean isFirstTimeInModule = true;
    for(int i = 0; i <fieldTree.getChildCount(); i++ )
    {
      CommonTree fieldAttr = (CommonTree)fieldTree.getChild(i);
      int attrType = fieldAttr.getType();
      if(isInitialFieldAttr(attrType)) 
      {
        continue;
      }
      
      if(isCommmonFieldAttr(attrType))
      {
        validateCommonFields(fieldAttr, externalCompBean);
      }
      else if( attrType == 48 ) 
      {
        HashMap<String, Object> attributeEntity = AppSyntax.convertAttributeTree(fieldAttr);
        String label = attributeEntity.get("LABEL").toString();
        int contentLexerType = (int)attributeEntity.get("CONTENTLEXERTYPE");
        Object value = attributeEntity.get("LABELCONTENT");
        // Unlike the integration path, quotes and escapes are stripped before use.
        String valueStr = removeQuotesAndEscapeChars(value.toString());
        int lineNum = (int)attributeEntity.get("LINE_NUM");
        AppSyntax.FIELD_PROPERTY field = AppSyntax.FIELD_PROPERTY.getField(label.toLowerCase());
        if (field == null || field.getDataType() == null)
        {
          if (AppSyntax.FIELD_PROPERTY.isCommmonFieldAttr(label))
          {
            validateCommonFields(attributeEntity, externalCompBean);
          }
          else if (label.equals(AppSyntax.FIELD_PROPERTY.SERVICE.getLabel()) && fieldType.toLowerCase().equals("picklist"))
          {
            // An unknown service gives -1 and leaves the current service in place.
            if (ZohoIntegrationUtil.getServieInteger(valueStr) != -1)
            {
              externalCompBean.setExternalService(ZohoIntegrationUtil.getServieInteger(valueStr));
            }
            // Once a service is seen, a later module is applied at once instead of being deferred.
            isFirstTimeInModule = false;
          }
          else if(label.equals(AppSyntax.FIELD_PROPERTY.SORTORDER.getLabel())){
        	// Any other lexer type is ignored here without an error. The raw value is compared,
        	// not valueStr.
        	if(contentLexerType == 515){
        		String sortType = value.toString();
          		if(sortType.toLowerCase().equals("asc") || sortType.toLowerCase().equals("ascending")){
      				externalCompBean.setSortEnabled(true);
      			}
        	}
          } 
          else if(label.equals(AppSyntax.FIELD_PROPERTY.MODULE.getLabel()))
          {
            // Move the module property to the end so that a service property after it is applied first
            if (isFirstTimeInModule)
            {
              // The loop re-reads getChildCount on each pass, so the appended node is visited
              // again after the rest, when the service is known.
              fieldTree.addChild(fieldAttr);
              isFirstTimeInModule = false;
              continue;
            }
            try
            {
              // An unknown module name throws here. Any exception in this block, including the one
              // from the users branch, surfaces as the Module not-supported error.
              AppSyntax.CRM_MODULES.valueOf(valueStr.toUpperCase());
              String moduleName = valueStr;
              int moduleOpr = ZohoIntegrationUtil.getModuleOperator(externalCompBean.getExternalService(), moduleName);
              // For service 2 the operator is always 19, whatever the lookup returned.
              moduleOpr = externalCompBean.getExternalService() == 2 ? 19 : moduleOpr;
              externalCompBean.setExternalModule(moduleOpr);
              externalCompBean.setExternalField(moduleOpr);
              if (moduleName.equalsIgnoreCase("users") && externalCompBean.getExternalService() != 3)
              {
                try
                {
                	addExternalRelCompBean(symTable.getOwnerZUID(), externalCompBean);
                }
                catch(Exception ex)
                {
                  throw new ApplicationException("user field can be added as external component");
                }
              }
            }
            catch (Exception e)
            {
            	throw new ApplicationException("fieldPropNotSupportedTypes", new String[]{"Module", externalCompBean.getLabelName()}, lineNum);
            }
          }
          else 
          {
            throw new ApplicationException("fieldPropNotSupportedTypes" ,new String[]{label, externalCompBean.getLabelName()}, fieldTree.getLine());
          }
        }
        else 
        {
          setFieldProperty(externalCompBean, attributeEntity, field);
        }
      }
    }
    return externalCompBean;
  }
}
