package com.zoho.creator.deluge.validate;
import com.zoho.creator.deluge.exception.ApplicationException;
import com.zoho.creator.deluge.syntaxes.AppSyntax;
import com.zoho.creator.edit.form.bean.AudioComponentBean;
import com.zoho.creator.edit.form.bean.ExternalComponentBean;
import com.zoho.creator.edit.form.bean.IntegrationComponentBean;
import com.zoho.creator.edit.form.bean.RelatedFormComponentBean;
import com.zoho.creator.edit.util.ZohoIntegrationUtil;
import com.zoho.workengine.parser.exception.PopulateException;
import com.zoho.workengine.parser.symbolTable.SymbolTable;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;
import org.antlr.runtime.tree.CommonTree;
import org.json.JSONArray;

public class ValidateTree {
	private static Logger logger = Logger.getLogger(ValidateTree.class.getName());
	SymbolTable symTable = null;
	
	private AudioComponentBean validateAudioField(AudioComponentBean audioCompBean) throws ApplicationException, 
		IllegalAccessException, IllegalArgumentException, InvocationTargetException, NoSuchMethodException
	{
		CommonTree fieldTree = audioCompBean.getFormCompTree();
		loadInitialFieldAtr(fieldTree, audioCompBean);
		for (int i = 0; i < fieldTree.getChildCount(); i++) {
			CommonTree fieldAttr = (CommonTree) fieldTree.getChild(i);
			int attrType = fieldAttr.getType();
			// These were already applied by loadInitialFieldAtr before the loop.
			if (isInitialFieldAttr(attrType)) {
				continue;
			}
			if(isCommmonFieldAttr(attrType))
			{
				validateCommonFields(fieldAttr, audioCompBean);
			}
			else if (attrType == 50) {
				HashMap<String, Object> attributeEntity = AppSyntax.convertAttributeTree(fieldAttr);
				String label = attributeEntity.get("LABEL").toString();
				int contentLexerType = (Integer) attributeEntity.get("CONTENTLEXERTYPE");
				Object value = attributeEntity.get("LABELCONTENT");
				int lineNum = (Integer)attributeEntity.get("LINE_NUM");
				AppSyntax.FIELD_PROPERTY fld = AppSyntax.FIELD_PROPERTY.getField(label.toLowerCase());
				String valueStr = String.valueOf(value);
				if (fld != null && fld.getDataType() != null) {
					setFieldProperty(audioCompBean, attributeEntity, fld);
				}else if (AppSyntax.FIELD_PROPERTY.isCommmonFieldAttr(label)) {
					validateCommonFields(attributeEntity, audioCompBean);
				} else {
					throw new ApplicationException("fieldPropNotSupportedTypes",
					        new String[]{label,audioCompBean.getLabelName()}, lineNum);
				}
			}
		}
		return audioCompBean;
	}
	
	private IntegrationComponentBean validateIntegrationComponent(IntegrationComponentBean integCompBean) throws ApplicationException, 
		IllegalAccessException, IllegalArgumentException, InvocationTargetException, NoSuchMethodException
	{
		CommonTree fieldTree = integCompBean.getFormCompTree();
		loadInitialFieldAtr(fieldTree, integCompBean);
		for(int i = 0; i < fieldTree.getChildCount(); i++)
		{
			CommonTree fieldAttr = (CommonTree) fieldTree.getChild(i);
			int attrType = fieldAttr.getType();
			if(isInitialFieldAttr(attrType)){
				continue;			
			}
			if(isCommmonFieldAttr(attrType)){
				validateCommonFields(fieldAttr, integCompBean);
			}
		   else if(attrType == 50)
			{
				HashMap<String,Object> attributeEntity = AppSyntax.convertAttributeTree(fieldAttr);
				String label = attributeEntity.get("LABEL").toString();
				int contentLexerType = (Integer)attributeEntity.get("CONTENTLEXERTYPE");
				Object value = attributeEntity.get("LABELCONTENT");
				int lineNum = (Integer)attributeEntity.get("LINE_NUM");
				String valueStr = String.valueOf(value);
				List<String> list = new ArrayList<String>(Arrays.asList("CONNECTION","MODULE","SERVICE","FIELD","PORTAL"));
				// integration properties are looked up under their INTEG-prefixed names
				if(list.contains(label))
				{
					// The label is renamed before the property lookup, and the map's lexer type
					// becomes 805, but the local contentLexerType keeps the parsed value.
					label = "INTEG"+label;
					attributeEntity.put("CONTENTLEXERTYPE", 805);
				}
				AppSyntax.FIELD_PROPERTY fld = AppSyntax.FIELD_PROPERTY.getField(label.toLowerCase());
				if(label.equals(AppSyntax.FIELD_PROPERTY.INTEG_CONNECTION.getLabel()))
				{
					// the connection property is not applied here
				}
				else if(label.equals(AppSyntax.FIELD_PROPERTY.SORTORDER.getLabel()))
				{
					// Sort order must be of lexer type 614 here; the external component skips
					// other types instead of failing.
					if(contentLexerType != 614) {
						throw new PopulateException("notSupportedValueForProp",new String[]{"Sort Order",fld.getRegex(),integCompBean.getLinkName()}, lineNum);
					}
					// Only asc or ascending enables sorting; any other value leaves the bean's
					// sort setting unchanged.
					if(valueStr.toLowerCase().equals("asc") || valueStr.toLowerCase().equals("ascending")){
						integCompBean.setSortEnabled(true);
					}
				}
			   else if(fld == AppSyntax.FIELD_PROPERTY.DATASOURCE)
				{
					integCompBean.setDataSourceLinkName(removeQuotesAndEscapeChars(valueStr));
				}
				else if (fld != null && fld.getDataType() != null) {
					setFieldProperty(integCompBean, attributeEntity, fld);
				} else if (AppSyntax.FIELD_PROPERTY.isCommmonFieldAttr(label)) {
					validateCommonFields(attributeEntity, integCompBean);
				} else {
					
					throw new ApplicationException("fieldPropNotSupportedTypes",
						new String[]{label,integCompBean.getLabelName()}, lineNum
					);
				}
			}
			else if (attrType == 542) {
					((RelatedFormComponentBean) integCompBean).setDisplayFormatTree((CommonTree) fieldAttr.getChild(0));

			}
		}
		return integCompBean;
	}
	
	public ExternalComponentBean validateExternalComponent(ExternalComponentBean externalCompBean) throws ApplicationException, 
		PopulateException, IllegalAccessException, IllegalArgumentException, InvocationTargetException, NoSuchMethodException
	{
		CommonTree fieldTree = externalCompBean.getFormCompTree();
		loadInitialFieldAtr(fieldTree, externalCompBean);
		// Requires a child of type 51; without it this line throws NullPointerException.
		String fieldType = fieldTree.getFirstChildWithType(51).getChild(0).getText();
		if(fieldType.toLowerCase().equals("ZOHOCRM".toLowerCase()) || fieldType.toLowerCase().equals("SDPOD".toLowerCase()))
		{
			externalCompBean.setExternalService(ZohoIntegrationUtil.getServieInteger(fieldType));
		}
		else if(fieldType.toLowerCase().equals("picklist"))
		{
			externalCompBean.setIntegratedComp(true);
			CommonTree valuesTree = (CommonTree) fieldTree.getFirstChildWithType(563);
			if(valuesTree != null)
			{
				CommonTree valTree = (CommonTree) valuesTree.getChild(0);
				int valTreeType = valTree.getType();
				// Only a type 190 value sets the reference field, taken from the second child of
				// its first child.
				if(valTreeType == 190)	
				{
					valTree = (CommonTree) valTree.getChild(0);
					externalCompBean.setReferenceField(valTree.getChild(1).getText());
				}
				
			}
			CommonTree displayFormat = (CommonTree) fieldTree.getFirstChildWithType(542);
			if(displayFormat != null)
			{
				// Only the first display field is kept, stored as a one-element JSON array string.
				externalCompBean.setDisplayFields((new JSONArray()).put(displayFormat.getChild(0).getChild(0).getText()).toString());
			}
		}
		boolean isFirstTimeInModule = true;
		// The bound is read again on every pass, so an attribute appended to fieldTree inside this
		// loop is still visited before the loop ends.
		for(int i = 0; i < fieldTree.getChildCount(); i++)
		{
			CommonTree fieldAttr = (CommonTree) fieldTree.getChild(i);
			int attrType = fieldAttr.getType();
			if(isInitialFieldAttr(attrType)){
				continue;			
			}
			if(isCommmonFieldAttr(attrType)){
				validateCommonFields(fieldAttr, externalCompBean);
			}
			else if(attrType == 50)
			{
				HashMap<String,Object> attributeEntity = AppSyntax.convertAttributeTree(fieldAttr);
				String label = attributeEntity.get("LABEL").toString();
				int contentLexerType = (Integer)attributeEntity.get("CONTENTLEXERTYPE");
				Object value = attributeEntity.get("LABELCONTENT");
				String valueStr = removeQuotesAndEscapeChars(value.toString());
				int lineNum = (Integer)attributeEntity.get("LINE_NUM");
				AppSyntax.FIELD_PROPERTY fld = AppSyntax.FIELD_PROPERTY.getField(label.toLowerCase());

				if (fld != null && fld.getDataType() != null) {
					setFieldProperty(externalCompBean, attributeEntity, fld);
				} 
				else if (AppSyntax.FIELD_PROPERTY.isCommmonFieldAttr(label)) {
					validateCommonFields(attributeEntity, externalCompBean);
				}
				else if(label.equals(AppSyntax.FIELD_PROPERTY.SERVICE.getLabel()) && fieldType.toLowerCase().equals("picklist"))
				{
					// A result of -1 means the name is unknown, and the service set earlier is
					// kept.
					if(ZohoIntegrationUtil.getServieInteger(valueStr) != -1)
					{
						externalCompBean.setExternalService(ZohoIntegrationUtil.getServieInteger(valueStr));
					
					}
					// Once a service attribute has been seen, a module attribute that follows it
					// is processed in place and is not deferred.
					isFirstTimeInModule = false;
				}
				else if(label.equals(AppSyntax.FIELD_PROPERTY.SORTORDER.getLabel()))
				{
					if(contentLexerType != 614) {
						continue;
					}
					// Compares the raw value, not valueStr with quotes removed.
					String sortType = value.toString();
					if(sortType.toLowerCase().equals("asc") || sortType.toLowerCase().equals("ascending")){
						externalCompBean.setSortEnabled(true);
					}
				}
				else if(label.equals(AppSyntax.FIELD_PROPERTY.MODULE.getLabel()))
				{
					if(isFirstTimeInModule)
					{
						// append the module attribute again so it is handled after the remaining attributes
						fieldTree.addChild(fieldAttr);
						// On the appended copy's second visit the flag is false, so the module is
						// then processed against whatever service the other attributes have set.
						isFirstTimeInModule = false;
					}
					else {
					    try{
					    	// Used only as a name check: valueOf throws IllegalArgumentException
					    	// for a name outside CRM_MODULES, which ends in the Module error
					    	// below.
					    	AppSyntax.CRM_MODULES.valueOf(valueStr.toUpperCase());
							String moduleName = valueStr;
							int moduleOpr = ZohoIntegrationUtil.getModuleOperator(externalCompBean.getExternalService(),moduleName);
							// For service 2 the looked-up operator is discarded and 19 is used for
							// both module and field.
							moduleOpr = externalCompBean.getExternalService()==2?19:moduleOpr;
							externalCompBean.setExternalModule(moduleOpr);
							externalCompBean.setExternalField(moduleOpr);
							if(moduleName.equalsIgnoreCase("users") && externalCompBean.getExternalService() != 3)
							{
								try
								{	
									addExternalRelCompBean(symTable.getOwnerZUID(),externalCompBean);
								}
								catch(Exception ex) {
									logger.log(Level.SEVERE,"Exception in addExternalRelCompBean ::: ", ex);
									throw new ApplicationException("user field can be added as external component");
								}
							}
					    }
					    catch(Exception e)
					    {
					    	throw new ApplicationException("fieldPropNotSupportedTypes",
									new String[]{"Module",externalCompBean.getLabelName()}, lineNum
							);
					    }
					}
				}
				else
				{
					// Reports the field's line, not the attribute's line.
					throw new ApplicationException("fieldPropNotSupportedTypes",
						new String[]{label,externalCompBean.getLabelName()}, fieldTree.getLine()
					);
				}
				
			}
		}
		return externalCompBean;
	}
}
