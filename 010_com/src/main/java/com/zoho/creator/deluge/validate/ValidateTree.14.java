package com.zoho.creator.deluge.validate;

import com.zoho.creator.chain.liveupdate.util.CommonUtil;
import com.zoho.creator.deluge.exception.ApplicationException;
import com.zoho.creator.deluge.syntaxes.AppSyntax;
import com.zoho.creator.deluge.syntaxes.AppSyntax.FIELD_PROPERTY;
import com.zoho.creator.edit.application.deluge.DelugeAppBean;
import com.zoho.creator.edit.form.ColumnDefaultValueProvider;
import com.zoho.creator.edit.form.FormConstants;
import com.zoho.creator.edit.form.bean.DecisionBoxComponentBean;
import com.zoho.creator.edit.form.bean.EmailComponentBean;
import com.zoho.creator.edit.form.bean.FormBean;
import com.zoho.creator.edit.form.bean.FormComponentBean;
import com.zoho.creator.edit.form.bean.NumberComponentBean;
import com.zoho.creator.edit.form.bean.PlainTextComponentBean;
import com.zoho.creator.edit.form.bean.SingleLineComponentBean;
import com.zoho.creator.edit.util.FormFieldPropertiesUtil;
import com.zoho.creator.edit.util.PopulationUtil;
import com.zoho.creator.ipaas.creatorutil.ModuleUtil;
import com.zoho.creator.metaobject.ZCDBFormField;
import com.zoho.deluge.DataTypes;
import com.zoho.deluge.error.ErrorConstants;
import com.zoho.workengine.parser.exception.PopulateException;
import java.lang.reflect.InvocationTargetException;
import java.util.HashMap;
import java.util.SortedMap;
import java.util.logging.Level;
import java.util.logging.Logger;
import org.antlr.runtime.tree.CommonTree;
import org.apache.commons.lang.StringUtils;

/**
 * Checks the parsed script tree of one form field and copies its attributes onto the matching
 * component bean. Every rejection is an ApplicationException that carries a source line, either
 * the attribute's own line or the field tree's line.
 */
public class ValidateTree
{
  private static Logger logger = Logger.getLogger(ValidateTree.class.getName());

  /**
   * Attributes already applied by loadInitialFieldAtr are skipped in the loop. Both the default
   * value and the initial value end up as the checked state.
   */
  public DecisionBoxComponentBean validateDecisionField(DecisionBoxComponentBean descCompBean) throws ApplicationException, PopulateException, IllegalAccessException, IllegalArgumentException, InvocationTargetException, NoSuchMethodException
  {
    CommonTree fieldTree=(CommonTree)descCompBean.getFormCompTree();
    loadInitialFieldAtr(fieldTree,descCompBean);

    for(int i=0;i<fieldTree.getChildCount();i++)
    {
      CommonTree fieldAttr=(CommonTree)fieldTree.getChild(i);
      int fieldTypeInt = fieldAttr.getType();

      if(isInitialFieldAttr(fieldTypeInt))
      {
        continue;
      }
      else if(isCommmonFieldAttr(fieldTypeInt))
      {
        validateCommonFields(fieldAttr, descCompBean);
      }
      else if(fieldTypeInt == 50) // attribute node
      {
        HashMap<String, Object> attributeEntity=AppSyntax.convertAttributeTree(fieldAttr);
        String label=attributeEntity.get("LABEL").toString();
        int contentLexerType=(Integer)attributeEntity.get("CONTENTLEXERTYPE");
        Object value=attributeEntity.get("LABELCONTENT");
        int lineNum =(Integer)attributeEntity.get("LINE_NUM");

        FIELD_PROPERTY field=FIELD_PROPERTY.getField(label.toLowerCase());

        if(label.equals(FIELD_PROPERTY.DEFAULTVALUE.getLabel()) || label.equals(FIELD_PROPERTY.INITIALVALUE.getLabel()))
        {
          // Only content of lexer type 695 is accepted for the initial or default value. Any other
          // non-null content is rejected, and the message names the boolean type.
          if(value != null && contentLexerType != 695)
          {
            throw new ApplicationException("notSupportedValueForProp",new String[]{"Initial",(String)ErrorConstants.dataTypeValue.get(DataTypes.DelugeType.BOOLEAN.getTypeAsString()),descCompBean.getLabelName()},lineNum);//No i18n
          }
          // Boolean.parseBoolean gives true only for "true" in any letter case, so any other text
          // leaves the box unchecked.
          descCompBean.setIsChecked(Boolean.parseBoolean(value.toString()));
        }
        else if(field != null && field.getDataType() != null)
        {
          this.setFieldProperty(descCompBean, attributeEntity, field);
        }
        else if(FIELD_PROPERTY.isCommmonFieldAttr(label))
        {
          validateCommonFields(attributeEntity, descCompBean);
        }
        else
        {
          // Any label not matched above stops validation with an error that names the label and
          // the field.
          throw new ApplicationException("fieldPropNotSupportedTypes",new String[]{label,descCompBean.getLabelName()},lineNum);
        }
      }
    }
    return descCompBean;
  }

  /**
   * Text can come from a value node (572) or from a value attribute. Each one calls setTextValue,
   * so the last one processed wins.
   */
  public PlainTextComponentBean validatePlainTextField(PlainTextComponentBean plainTextCompBean) throws ApplicationException, PopulateException, IllegalAccessException, IllegalArgumentException, InvocationTargetException, NoSuchMethodException
  {
	CommonTree fieldTree = (CommonTree) plainTextCompBean.getFormCompTree();
		
    loadInitialFieldAtr(fieldTree,plainTextCompBean);
    
    for(int i=0;i<fieldTree.getChildCount();i++)
    {
    	CommonTree fieldAttr=(CommonTree)fieldTree.getChild(i);
    	int fieldTypeInt = fieldAttr.getType();
    	
    	// Only read in the value-node branch. Other node types never touch it.
    	CommonTree fieldAttrVal=(CommonTree)fieldAttr.getChild(0);
    	
    	if(isInitialFieldAttr(fieldTypeInt))
        {
		    continue;
		}
		
  	 	if(fieldTypeInt == 572) // value node
	    {
	    	// Quotes are removed before escaping, so the escape step only sees the inner text.
	    	String value = removeQuotes(fieldAttrVal.getText());
	    	
    		try
    		{
			    value = escpChars(value);
			}
			catch(Exception ex)
    		{
    			// The cause is logged here. The caller only gets invalidNotesContent at the
    			// attribute's line.
    			logger.log(Level.SEVERE, "Exception while escapingChars of PlainTextField.", ex);
    			throw new ApplicationException("invalidNotesContent",fieldAttr.getLine());
    		}
	    	
	    	plainTextCompBean.setTextValue(value);
	    }
	    else if(isCommmonFieldAttr(fieldTypeInt))
	    {
	    	validateCommonFields(fieldAttr, plainTextCompBean);
	    }
	    else
	    {
	    	if(fieldTypeInt == 50) // attribute node
	      	{
	      		HashMap<String, Object> attributeEntity=AppSyntax.convertAttributeTree(fieldAttr);
	      		String label=attributeEntity.get("LABEL").toString();
	      		int contentLexerType=(Integer)attributeEntity.get("CONTENTLEXERTYPE");
	      		Object value=attributeEntity.get("LABELCONTENT");
	      		int lineNum =(Integer)attributeEntity.get("LINE_NUM");
		     	
	      		FIELD_PROPERTY field=FIELD_PROPERTY.getField(label.toLowerCase());
	      		
				if(field != null && field.getDataType() != null)
				{
	      			this.setFieldProperty(plainTextCompBean, attributeEntity, field);
				}
				else if(FIELD_PROPERTY.isCommmonFieldAttr(label))
				{
					validateCommonFields(attributeEntity, plainTextCompBean);
				}
				else if(label.equals(FIELD_PROPERTY.VALUE.getLabel()))
				{
					// Only content of lexer type 805 is accepted, and the message names the string
					// type.
					if(!(value == null) && !(contentLexerType == 805))
			   		{
			   			throw new ApplicationException("notSupportedValueForProp",new String[]{"value",(String)ErrorConstants.dataTypeValue.get(DataTypes.DelugeType.STRING.getTypeAsString()),plainTextCompBean.getLabelName()},lineNum);//No i18n
			   		}
		   			
			   		try
		    		{
					    // The order matters: strip quotes, escape, then turn the literal
					    // two-character sequence backslash-n into the platform line separator. For
					    // example, a\nb becomes "a", a line break, then "b".
					    value = removeQuotes(value.toString());
					    value = escpChars(value.toString());
					    value = value.toString().replace("\\n", System.getProperty("line.separator"));
					    
					}
					catch(Exception ex)
		    		{
		    			throw new ApplicationException("invalidNotesContent",lineNum);
		    		}
		    		
		    		plainTextCompBean.setTextValue(value.toString());
				}
				else
				{
	      			throw new ApplicationException("fieldPropNotSupportedTypes",new String[]{label,plainTextCompBean.getLabelName()},lineNum);
				}
	      	}
	      	else
	      	{
	      		String componentTypeName =  ZCDBFormField.ComponentType.fromValue(plainTextCompBean.getComponentType().intValue()).getStringValue();
	      		throw new ApplicationException("fieldPropNotSupportedTypes",new String[]{fieldAttr.getText(),plainTextCompBean.getLabelName()},fieldTree.getLine());
	      	}
	    }
    }
    // A plain text field never leaves here with a null text. With no text given, it ends up as "".
    if(plainTextCompBean.getTextValue() == null)
	{
		plainTextCompBean.setTextValue("");
	}
	return plainTextCompBean;
  }
  
  public FormComponentBean validateTextField(SingleLineComponentBean textCompBean) throws ApplicationException, PopulateException, NoSuchMethodException, IllegalAccessException, IllegalArgumentException, InvocationTargetException
  {
  	CommonTree fieldTree=(CommonTree)textCompBean.getFormCompTree();
    loadInitialFieldAtr(fieldTree,textCompBean);
  	// 480: Zia syntax node
  	Boolean isZia = !(fieldTree.getFirstChildWithType(480) == null);
  	
  	// When the null property is off and the field is not unique, the default value is "" rather
  	// than null.
  	if(!ColumnDefaultValueProvider.isNullPropertyEnabled() && !textCompBean.getIsUnique())
  	{
  		textCompBean.setDefaultValue("");//No I18N
  	}
  	
  	// These defaults are set before the loop so that a maxchar attribute can override the length
  	// of 255.
  	textCompBean.setMaxLength(255);
  	textCompBean.setTextWidth(200);
  	
    for(int i=0;i<fieldTree.getChildCount();i++)
    {
      CommonTree fieldAttr=(CommonTree)fieldTree.getChild(i);
      int fieldTypeInt = fieldAttr.getType();
      if(fieldTypeInt == 480)
      {
    	  // This always validates the first Zia child of the tree, not fieldAttr.
    	  validateZiaAttribute(textCompBean, (CommonTree)fieldTree.getFirstChildWithType(480));
      }
      else if(isInitialFieldAttr(fieldTypeInt))
      {
	      continue;
	  }
	  else if(isCommmonFieldAttr(fieldTypeInt))
	  {
	    validateCommonFields(fieldAttr, textCompBean);
	  }
      else
      {
    	  // Only attribute nodes get past this point. Any other node type is reported with the
    	  // field tree's line.
    	  if(fieldTypeInt != 50)
    	  {
    		  throw new ApplicationException("fieldPropNotSupportedTypes",new String[]{fieldAttr.getText(),textCompBean.getLabelName()},fieldTree.getLine());
    	  }
		
    	  HashMap<String, Object> attributeEntity=AppSyntax.convertAttributeTree(fieldAttr);
      	  String label=attributeEntity.get("LABEL").toString();
      	  Integer contentLexerType=(Integer)attributeEntity.get("CONTENTLEXERTYPE");
      	  Object value = attributeEntity.get("LABELCONTENT");
      	  int lineNum =(Integer)attributeEntity.get("LINE_NUM");
      	  FIELD_PROPERTY field=FIELD_PROPERTY.getField(label.toLowerCase());
       
       // Restricted attributes on a Zia field are ignored without an error.
       if(isZia && FIELD_PROPERTY.isZiaRestrictedAttr(label))
       {
    	   continue;
       }
       if(field != null && field.getDataType() != null)
		{
	    	  this.setFieldProperty(textCompBean, attributeEntity, field);
	    	  }
	    	  else if(FIELD_PROPERTY.isCommmonFieldAttr(label))
	    	  {
	    	   validateCommonFields(attributeEntity, textCompBean);
	     }
	    	  else if(FIELD_PROPERTY.isCommmonMobileAttr(label))
	      {
	       validateMobileFields(attributeEntity, textCompBean);
	    	  }
	    	  else
	      {
	       throw new ApplicationException("fieldPropNotSupportedTypes",new String[]{label,textCompBean.getLabelName()},lineNum);
	      }
	    
     	  // This runs after setFieldProperty has stored the value, so the bean's length is what
     	  // gets checked. The allowed range is 0 to MAXCHAR_LIMIT inclusive.
     	  if(label.equals(FIELD_PROPERTY.MAXCHAR.getLabel()))
     	  {
	    	  	if(textCompBean.getMaxLength() < 0 || textCompBean.getMaxLength() > FormConstants.MAXCHAR_LIMIT)
	    	  	{
	    	  		throw new ApplicationException("invalidMaxChar",new String[]{textCompBean.getLabelName(),FormConstants.MAXCHAR_LIMIT.toString()},fieldTree.getLine());
	    	  	}
	    	  }
    	 
      }
      
    }
  
  
    return textCompBean;
  }
  
  /**
   * Works like the text field but has no Zia handling and no width default. Here maxchar has only
   * a lower bound.
   */
  public FormComponentBean validateEmailField(EmailComponentBean textCompBean) throws ApplicationException,PopulateException, IllegalAccessException, IllegalArgumentException, InvocationTargetException, NoSuchMethodException
  {
    	CommonTree fieldTree=(CommonTree)textCompBean.getFormCompTree();
	  
	  loadInitialFieldAtr(fieldTree,textCompBean);
	  
    if(!ColumnDefaultValueProvider.isNullPropertyEnabled() && !textCompBean.getIsUnique())
    {
    	textCompBean.setDefaultValue("");//No I18N
    }
    
    textCompBean.setMaxLength(255);
	  for(int i=0;i<fieldTree.getChildCount();i++)
    {
     
      CommonTree fieldAttr=(CommonTree)fieldTree.getChild(i);
      int fieldTypeInt = fieldAttr.getType();
      
      int contentLexerType;
  	  Object value;
		
      if(isInitialFieldAttr(fieldTypeInt))
      {
	      continue;
	  }
	  else if(isCommmonFieldAttr(fieldTypeInt))
	  {
	    validateCommonFields(fieldAttr, textCompBean);
	  }
      else
      {
    	  if(fieldTypeInt != 50)
    	  {
    		  throw new ApplicationException("fieldPropNotSupportedTypes",new String[]{fieldAttr.getText(),textCompBean.getLabelName()},fieldTree.getLine());
    	  }
		
    	  HashMap<String, Object> attributeEntity=AppSyntax.convertAttributeTree(fieldAttr);
      	  String label=attributeEntity.get("LABEL").toString();
      	  contentLexerType =(Integer)attributeEntity.get("CONTENTLEXERTYPE");
      	  value = attributeEntity.get("LABELCONTENT");
      	  int lineNum =(Integer)attributeEntity.get("LINE_NUM");
		  
		  FIELD_PROPERTY field=FIELD_PROPERTY.getField(label.toLowerCase());
		  
		  if(label.equals(AppSyntax.FIELD_PROPERTY.INITIALVALUE.getLabel()))
		  {
		  	// After quotes and escapes are removed, the initial value must be a valid email
		  	// address or a system field accepted by isInitialValSystemField for type 4. The check
		  	// comes before setFieldProperty, so a rejected value is never stored.
		  	String emailAddr = removeQuotesAndEscapeChars(value.toString());
		  if(!CommonUtil.isValidEmailAddress(emailAddr) && !PopulationUtil.isInitialValSystemField(emailAddr,4))
		  	{
		  		throw new ApplicationException("invalidEmail",lineNum);
		  	}
		  }
		  
	       if(field != null && field.getDataType() != null)
			{
	      	  this.setFieldProperty(textCompBean, attributeEntity, field);
	      	  }
	      	  else if(FIELD_PROPERTY.isCommmonFieldAttr(label))
	      	  {
	      	   validateCommonFields(attributeEntity, textCompBean);
	       }
	      	  else if(FIELD_PROPERTY.isCommmonMobileAttr(label))
	        {
	         validateMobileFields(attributeEntity, textCompBean);
	      	  }
	      	  else
	        {
	          throw new ApplicationException("fieldPropNotSupportedTypes",new String[]{label,textCompBean.getLabelName()},lineNum);
	      	  }
	      
	     	  if(label.equals(FIELD_PROPERTY.MAXCHAR.getLabel()))
	     	  {
	    	  	if(textCompBean.getMaxLength() < 0)
	    	  	{
	    	  		throw new ApplicationException("positiveValue",new String[]{label,textCompBean.getLabelName()},fieldTree.getLine());
	    	  	}
	    	  }
    	 
      }
      
    }
    
	  return textCompBean;	  
  }
  
  public NumberComponentBean validateNumberField(NumberComponentBean numCompBean) throws Exception
  {

  	CommonTree fieldTree=(CommonTree)numCompBean.getFormCompTree();
  	FormBean formBean = numCompBean.getFormBean();
  	String fieldType=null;
  	// Where the field type comes from: an update of a third-party form asks ModuleUtil, a new
  	// third-party form uses the datasource field type, and any other form reads the first child of
  	// the data type node (51). That node must therefore exist with a child.
  	if(formBean.getIsThirdPartyForm()) {
  		if(formBean.isUpdate()) {
  			fieldType = ModuleUtil.getTypeStringForIntegrationFormField(numCompBean);
  		}
  		else {
  	  		fieldType=ZCDBFormField.ComponentType.fromValue(numCompBean.getDatasourceFieldType()).getStringValue();
  		}
  	}
  	else {
  		// 51: data type node
  		fieldType = fieldTree.getFirstChildWithType(51).getChild(0).getText();
  	}
  	
  	loadInitialFieldAtr(fieldTree,numCompBean);
  	// 480: Zia syntax node
  	Boolean isZia = !(fieldTree.getFirstChildWithType(480) == null);
  	
  	int componentTypeInt = numCompBean.getComponentType();

  	String compoTypeString = ZCDBFormField.ComponentType.fromValue(componentTypeInt).getStringValue();
  	 
  	 boolean isPercentField = false;

  	 // Non-percentage types start with 0 decimal places. A percentage field keeps whatever decimal
  	 // length the bean already has, and DECIMAL is raised to 2 just below.
  	 if(!fieldType.toUpperCase().equals("PERCENTAGE"))
  	 {
  	 	numCompBean.setDecimalLength(0);
  	 }
  	 else
  	 {
  	 	isPercentField = true;
  	 }
  	 
  	 if(fieldType.toUpperCase().equals("NUMBER"))
  	 {
  	 	numCompBean.setDisplayType(fieldType.toUpperCase());
  	 }
  	 
  	 if(fieldType.toUpperCase().equals("DECIMAL"))
  	 {
  	 	numCompBean.setDisplayType(fieldType.toUpperCase());
  	 	numCompBean.setDecimalLength(2);
  	 }
  	 
  	// The default length of 10 can be changed by maxchar, within the caps checked further down.
  	numCompBean.setMaxLength(10);

    for(int i=0;i<fieldTree.getChildCount();i++)
    {
     
      CommonTree fieldAttr=(CommonTree)fieldTree.getChild(i);
   
      int fieldAttrTree = fieldAttr.getType();
      CommonTree fieldValAttr=(CommonTree)fieldAttr.getChild(0);
      if(fieldAttrTree == 480)
      {
    	  validateZiaAttribute(numCompBean, (CommonTree)fieldTree.getFirstChildWithType(480));
      }
    else if(isInitialFieldAttr(fieldAttrTree))
      {
    continue;
    }
    else if(isCommmonFieldAttr(fieldAttrTree))
    {
      validateCommonFields(fieldAttr, numCompBean);
    }
    else
    {
      if(fieldAttrTree == 50) // attribute node
      {
			
        HashMap<String, Object> attributeEntity=AppSyntax.convertAttributeTree(fieldAttr);
      String label=attributeEntity.get("LABEL").toString();
      int contentLexerType=(Integer)attributeEntity.get("CONTENTLEXERTYPE");
      Object value=attributeEntity.get("LABELCONTENT");
      int lineNum =(Integer)attributeEntity.get("LINE_NUM");
      FIELD_PROPERTY field=FIELD_PROPERTY.getField(label.toLowerCase());
      
      if(isZia && FIELD_PROPERTY.isZiaRestrictedAttr(label))
      {
    	  continue;
      }
      
      if(label.equals(FIELD_PROPERTY.DEFAULTVALUE.getLabel()) || label.equals(FIELD_PROPERTY.INITIALVALUE.getLabel()))
        	   {
        	   // Only content of lexer type 747 or 748 is accepted for the default or initial
        	   // value. It is stored as text.
        	   if(!(contentLexerType == 747 || contentLexerType == 748))
        	   {
        	   throw new ApplicationException("notSupportedValueForProp",new String[]{label,(String)ErrorConstants.dataTypeValue.get(DataTypes.DelugeType.BIGINT.getTypeAsString()),numCompBean.getLinkName()},lineNum);//No i18n
        	   }
        	   numCompBean.setInitialValue(value.toString());
        	   }
        else if(	field !=null && field.getDataType() != null)
        {
      
          this.setFieldProperty(numCompBean, attributeEntity, field);
        }
        else if(FIELD_PROPERTY.isCommmonFieldAttr(label))
        {
          validateCommonFields(attributeEntity, numCompBean);
        }
        else if(FIELD_PROPERTY.isCommmonMobileAttr(label))
        {
          validateMobileFields(attributeEntity, numCompBean);
        } 
        else if(label.equals(FIELD_PROPERTY.DECIMALPLACE.getLabel()))
        {
		    // decimalplace is allowed only on decimal or percentage fields, only with lexer type
		    // 747 content, and only when not negative. It also switches the display type to
		    // DECIMAL.
		    if(!(fieldType.toLowerCase().equals("decimal") || fieldType.toLowerCase().equals("percentage")))
		    {
		    	throw new ApplicationException("propNotSupportedFieldTypes",new String[]{"decimalplace",fieldType.toLowerCase(),numCompBean.getLabelName()},lineNum);
		    }
		   
		   	if(!(contentLexerType == 747))
		   	{
		   		throw new ApplicationException("notSupportedValueForProp",new String[]{"decimalplace",(String)ErrorConstants.dataTypeValue.get(DataTypes.DelugeType.BIGINT.getTypeAsString()),numCompBean.getLinkName()},lineNum);//No i18n
		   	}
		   	
		    int decimalLength = Integer.parseInt(value.toString());
		   	if(decimalLength < 0)
		   	{
		   		throw new ApplicationException("positiveValue",new String[]{label,numCompBean.getLabelName()},fieldTree.getLine());
		   	}
		   	
		   	numCompBean.setDisplayType("DECIMAL");
		   	numCompBean.setDecimalLength(decimalLength);
		   	
		   
		 }else if(isPercentField || !label.equals(FIELD_PROPERTY.FORMAT.getLabel())){
				 throw new ApplicationException("fieldPropNotSupportedTypes",new String[]{label,numCompBean.getLabelName()},lineNum);
		}
      else if(!isPercentField && label.equals(FIELD_PROPERTY.FORMAT.getLabel()))
      {
    	  try
    	  {
    		  numCompBean.setFormat(FormFieldPropertiesUtil.SeparatorFormats.getFormatTypeFromScriptValue(value.toString()));
    	  }
    	  catch(Exception e)
    	  {
    		  // The error lists every accepted script value, joined by commas inside braces, for
    		  // example "{x,y}".
    		  SortedMap<Integer, String> validValues = FormFieldPropertiesUtil.SeparatorFormats.getSeparatorFormatScriptValueMap();
			  throw new ApplicationException("invalidFormatType",new String[]{"format",numCompBean.getLabelName(),"{"+StringUtils.join(validValues.values(), ',')+"}"},lineNum);	//No I18N  
    	  }
    	   
	   }
      
     	  if(label.equals(FIELD_PROPERTY.MAXCHAR.getLabel()))
     	  {
     	  	if(numCompBean.getMaxLength() < 0)
    	  	{
    	  		throw new ApplicationException("positiveValue",new String[]{label,numCompBean.getLabelName()},fieldTree.getLine());
    	  	}
     	  	
		    // The cap is 19 for number fields and 16 for decimal and percentage fields. From the
		    // app IDE, going over the cap is an error. Elsewhere the value is clamped, so 25 on a
		    // decimal field becomes 16.
		    Integer allowedMaxLength = 19;
    	  	if(fieldType.toLowerCase().equals("decimal") || fieldType.toLowerCase().equals("percentage"))
    	  	{
    	  		allowedMaxLength=16;
    	  	}
    	  	if(numCompBean.getMaxLength() > allowedMaxLength)
    	  	{
    	  		// Assumes the form's app bean is a DelugeAppBean.
    	  		if(((DelugeAppBean)formBean.getAppBean()).isFromAppIDE())
    	  		{
    	  			throw new ApplicationException("invalidMaxChar",new String[]{numCompBean.getLabelName(),allowedMaxLength.toString()},fieldTree.getLine());
    	  		}
    	  		else
    	  		{
    	  			numCompBean.setMaxLength(allowedMaxLength);
    	  		}
    	  	}
    	  }
        
    }
      else
      {
        throw new ApplicationException("fieldPropNotSupportedTypes",new String[]{fieldAttr.getText(),numCompBean.getLabelName()},fieldTree.getLine());
      }
    }
    
    }
    
  return numCompBean;
  }
}
