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
import java.util.logging.Level;
import java.util.logging.Logger;
import org.antlr.runtime.tree.CommonTree;

public class ValidateTree {

	private static Logger logger = Logger.getLogger(ValidateTree.class.getName());
	SymbolTable symTable = null;

    private IntegrationComponentBean validateIntegrationComponent(IntegrationComponentBean integCompBean) throws ApplicationException, IllegalAccessException, IllegalArgumentException, InvocationTargetException, NoSuchMethodException 
    {
		CommonTree fieldTree = integCompBean.getFormCompTree();
		loadInitialFieldAtr(fieldTree, integCompBean);
		for (int i = 0; i < fieldTree.getChildCount(); i++) {
			CommonTree fieldAttr = (CommonTree) fieldTree.getChild(i);
			int attrType = fieldAttr.getType();
			// These attributes were already applied by loadInitialFieldAtr before the loop.
			if (isInitialFieldAttr(attrType)) {
				// Dont do anything
				// This case will already be handled
			} else if (isCommmonFieldAttr(attrType)) {
				validateCommonFields(fieldAttr, integCompBean);
			} else if (attrType == 50) {
				HashMap<String, Object> attributeEntity = AppSyntax.convertAttributeTree(fieldAttr);
				// LABEL, CONTENTLEXERTYPE and LINE_NUM must be present, or this lookup and the
				// unboxing below throw.
				String label = attributeEntity.get("LABEL").toString();
				int contentLexerType = (Integer) attributeEntity.get("CONTENTLEXERTYPE");
				Object value = attributeEntity.get("LABELCONTENT");
				int lineNum = (Integer) attributeEntity.get("LINE_NUM");
				String valueStr = String.valueOf(value);
				// integration specific properties are looked up with an "INTEG" prefix
				if(Arrays.asList("CONNECTION", "MODULE", "SERVICE", "FIELD", "PORTAL").contains(label)) {
					label = "INTEG" + label;
					attributeEntity.put("CONTENTLEXERTYPE", 772);
				}
				// The lookup uses the lower-cased label and may return null, which falls through
				// to the common-field check.
				AppSyntax.FIELD_PROPERTY field = AppSyntax.FIELD_PROPERTY.getField(label.toLowerCase());

				if (label.equals(AppSyntax.FIELD_PROPERTY.INTEG_CONNECTION.getLabel())) {
					// connection is not validated here
				} 
				else if (label.equals(AppSyntax.FIELD_PROPERTY.SORTORDER.getLabel())) {					
					if(contentLexerType != 580) {
						throw new PopulateException("notSupportedValueForProp", new String[]{"Sort Order", field.getRegex(), integCompBean.getLinkName()}, lineNum);
					}
					// The check ignores case. Any other value leaves the sort flag unchanged
					// rather than clearing it.
					if(valueStr.toLowerCase().equals("asc") || valueStr.toLowerCase().equals("ascending")) {
						integCompBean.setSortEnabled(true);
					}
				}
				else if(field == AppSyntax.FIELD_PROPERTY.DATASOURCE){
					integCompBean.setDataSourceLinkName(removeQuotesAndEscapeChars(valueStr));
				} 
				else {
					if (field != null && field.getDataType() != null) {
						setFieldProperty(integCompBean,attributeEntity,field);
					}
					else if(AppSyntax.FIELD_PROPERTY.isCommmonFieldAttr(label)) {
						validateCommonFields(attributeEntity, integCompBean);
					}
					else {
						throw new ApplicationException("fieldPropNotSupportedTypes", new String[]{label, integCompBean.getLabelName()}, lineNum);
					}
				}
			} else if(attrType == 508) {
				// An attribute of type 508 is only valid when the bean is a
				// RelatedFormComponentBean; otherwise this cast throws.
				RelatedFormComponentBean relatedCompBean = (RelatedFormComponentBean) integCompBean;
				relatedCompBean.setDisplayFormatTree((CommonTree) fieldAttr.getChild(0));
			}
		}
		return integCompBean;
	}

	public ExternalComponentBean validateExternalComponent(ExternalComponentBean externalCompBean)
    throws ApplicationException, PopulateException, IllegalAccessException, IllegalArgumentException,
    InvocationTargetException, NoSuchMethodException, ApplicationException {
		CommonTree fieldTree = externalCompBean.getFormCompTree();
		loadInitialFieldAtr(fieldTree, externalCompBean);

		// The type-51 attribute and its first child must exist. The type names are compared
		// ignoring case.
		String fieldType = fieldTree.getFirstChildWithType(51).getChild(0).getText();
		if(fieldType.toLowerCase().equals("ZOHOCRM".toLowerCase()) || fieldType.toLowerCase().equals("SDPOD".toLowerCase())){
			externalCompBean.setExternalService(ZohoIntegrationUtil.getServieInteger(fieldType));
		} 
		else if (fieldType.toLowerCase().equals("picklist")) 
		{
			externalCompBean.setIntegratedComp(true);
			CommonTree valuesTree = (CommonTree) fieldTree.getFirstChildWithType(529);
			
			if (valuesTree != null) {
		    	CommonTree valTree = (CommonTree) valuesTree.getChild(0);
		    	
		    	int valTreeType = valTree.getType();
		    	if (valTreeType == 190) {
		    		CommonTree lookupDet = (CommonTree) valTree.getChild(0);

		    		externalCompBean.setReferenceField(lookupDet.getChild(1).getText());
		    	}
		    }
			CommonTree displayFormat = (CommonTree) fieldTree.getFirstChildWithType(508);
			if(displayFormat != null) {
				externalCompBean.setDisplayFields(displayFormat.getChild(0).getChild(0).getText());
			}
		}

		// This flag is cleared by the first MODULE attribute, which is then deferred, or by a
		// SERVICE attribute on a picklist, after which a MODULE is validated where it stands.
		boolean isFirstTimeInModule = true;

		for (int i = 0; i < fieldTree.getChildCount(); i++) {
			CommonTree fieldAttr = (CommonTree) fieldTree.getChild(i);
			int attrType = fieldAttr.getType();
			if (isInitialFieldAttr(attrType)) {
				// Dont do anything
				// This case will already be handled
			} else if (isCommmonFieldAttr(attrType)) {
				validateCommonFields(fieldAttr, externalCompBean);				
			} else if (attrType == 50) {
				HashMap<String, Object> attributeEntity = AppSyntax.convertAttributeTree(fieldAttr);
				String label = attributeEntity.get("LABEL").toString();
				int contentLexerType = (Integer) attributeEntity.get("CONTENTLEXERTYPE");
				Object value = attributeEntity.get("LABELCONTENT");
				String valueStr = removeQuotesAndEscapeChars(value.toString());	
				int lineNum = (Integer) attributeEntity.get("LINE_NUM");
				AppSyntax.FIELD_PROPERTY field = AppSyntax.FIELD_PROPERTY.getField(label.toLowerCase());
				if (field != null && field.getDataType() != null) 
				{					
					setFieldProperty(externalCompBean,attributeEntity,field);
				}
				else if(AppSyntax.FIELD_PROPERTY.isCommmonFieldAttr(label)) {
					validateCommonFields(attributeEntity, externalCompBean);
				}
				else if (label.equals(AppSyntax.FIELD_PROPERTY.SERVICE.getLabel()) && fieldType.toLowerCase().equals("picklist")) 
				{
					// A result of -1 means the service is not recognised and the current service
					// is kept. The flag below is cleared either way.
					if(ZohoIntegrationUtil.getServieInteger(valueStr) != -1) {
						externalCompBean.setExternalService(ZohoIntegrationUtil.getServieInteger(valueStr));
					}
					isFirstTimeInModule = false;
				}				
				else if (label.equals(AppSyntax.FIELD_PROPERTY.SORTORDER.getLabel())) {					
					// Sort order values of any other content type are ignored here, while the
					// integration path rejects them.
					if(contentLexerType == 580) {
						String sortType = value.toString();
						if(sortType.toLowerCase().equals("asc") || sortType.toLowerCase().equals("ascending")) {
							externalCompBean.setSortEnabled(true);
						}
					}
				}
				else if (label.equals(AppSyntax.FIELD_PROPERTY.MODULE.getLabel())) {
					if(isFirstTimeInModule) {
						// move the module attribute to the end so it is read after the remaining attributes
						fieldTree.addChild(fieldAttr);
						isFirstTimeInModule = false;
					}
					else {
						try {
							// The result is discarded; valueOf only checks that the upper-cased
							// name is a CRM_MODULES constant and throws otherwise.
							AppSyntax.CRM_MODULES.valueOf(valueStr.toUpperCase());
							String moduleName = valueStr;
							int moduleOpr = ZohoIntegrationUtil.getModuleOperator(externalCompBean.getExternalService(), moduleName);
							// For external service 2 the operator is always 19, whatever the
							// lookup returned.
							moduleOpr = externalCompBean.getExternalService() == 2 ? 19:moduleOpr;
							externalCompBean.setExternalModule(moduleOpr);
							externalCompBean.setExternalField(moduleOpr);

							// symTable must be assigned before this point; the field starts as
							// null.
							if(moduleName.equalsIgnoreCase("users") && externalCompBean.getExternalService() != 3){
								try{
									addExternalRelCompBean(symTable.getOwnerZUID(), externalCompBean);
								}
								catch(Exception ex){
									logger.log(Level.SEVERE, "Exception in addExternalRelCompBean ::: ", ex);
                					throw new ApplicationException("user field can be added as external component");
								}
							
							}
						} 
						catch(Exception e) {
							throw new ApplicationException("fieldPropNotSupportedTypes", new String[]{"Module", externalCompBean.getLabelName()}, lineNum);
						}						
					}
				}
				
				else {
					// This error reports the component's line, not the attribute's line.
					throw new ApplicationException("fieldPropNotSupportedTypes", new String[]{label, externalCompBean.getLabelName()}, fieldTree.getLine());
				}				
			}
		}
		return externalCompBean;
	}
	

}
