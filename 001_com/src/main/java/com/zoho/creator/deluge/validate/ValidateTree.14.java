package com.zoho.creator.deluge.validate;

import com.zoho.creator.deluge.exception.ApplicationException;
import com.zoho.creator.deluge.syntaxes.AppSyntax;
import com.zoho.creator.edit.form.bean.ExternalComponentBean;
import com.zoho.creator.edit.util.ZohoIntegrationUtil;
import com.zoho.workengine.parser.exception.PopulateException;
import com.zoho.workengine.parser.symbolTable.SymbolTable;
import java.lang.reflect.InvocationTargetException;
import java.util.HashMap;
import org.antlr.runtime.tree.CommonTree;

public class ValidateTree {
	SymbolTable symTable = null;

	public ExternalComponentBean validateExternalComponent(ExternalComponentBean externalCompBean) throws ApplicationException, PopulateException, IllegalAccessException, IllegalArgumentException, InvocationTargetException, NoSuchMethodException, ApplicationException {//No I18N
		CommonTree fieldTree = externalCompBean.getFormCompTree();
		loadInitialFieldAtr(fieldTree, externalCompBean);
		// Assumes a child of type 50 with its own first child; the type text is then compared
		// case-insensitively.
		String fieldType = fieldTree.getFirstChildWithType(50).getChild(0).getText();
		if(fieldType.toLowerCase().equals("ZOHOCRM".toLowerCase()) || fieldType.toLowerCase().equals("SDPOD".toLowerCase())) {
			externalCompBean.setExternalService(ZohoIntegrationUtil.getServieInteger(fieldType));
		}
		else if (fieldType.toLowerCase().equals("picklist")) {
			externalCompBean.setIntegratedComp(true);
			CommonTree valuesTree = (CommonTree)fieldTree.getFirstChildWithType(514);
			if(valuesTree != null) {
				CommonTree valTree = (CommonTree) valuesTree.getChild(0);
				int valTreeType = valTree.getType();
				if(valTreeType == 189) {
					CommonTree lookupDet = (CommonTree) valTree.getChild(0);
					externalCompBean.setReferenceField(lookupDet.getChild(1).getText());
				}
			}
			CommonTree displayFormat = (CommonTree)fieldTree.getFirstChildWithType(493);
			if(displayFormat != null) {
				externalCompBean.setDisplayFields(displayFormat.getChild(0).getChild(0).getText());
			}
		}
		// Cleared by the first service or module attribute. A module attribute seen after that is
		// parsed at once rather than deferred.
		boolean isFirstTimeInModule=true;
		for(int i = 0 ; i < fieldTree.getChildCount() ; i++) {
			CommonTree fieldAttr = (CommonTree) fieldTree.getChild(i);
			int attrType = fieldAttr.getType();
			if(isInitialFieldAttr(attrType)) {
				continue;
			}
			else if(isCommmonFieldAttr(attrType)) {
				validateCommonFields(fieldAttr, externalCompBean);
			}
			else if(attrType == 49) {
				HashMap<String, Object> attributeEntity = AppSyntax.convertAttributeTree(fieldAttr);
				String label = attributeEntity.get("LABEL").toString(); //No I18N
				int contentLexerType = (Integer)attributeEntity.get("CONTENTLEXERTYPE");
				Object value = attributeEntity.get("LABELCONTENT"); //No I18N
				String valueStr = removeQuotesAndEscapeChars(value.toString());
				int lineNum = (Integer)attributeEntity.get("LINE_NUM"); //No I18N
				AppSyntax.FIELD_PROPERTY field = AppSyntax.FIELD_PROPERTY.getField(label.toLowerCase());
				if (field!=null && field.getDataType() != null) {
					setFieldProperty(externalCompBean, attributeEntity, field);
				} else if(AppSyntax.FIELD_PROPERTY.isCommmonFieldAttr(label)) {
					validateCommonFields(attributeEntity, externalCompBean);	
				}
				else if(label.equals(AppSyntax.FIELD_PROPERTY.SERVICE.getLabel()) && fieldType.toLowerCase().equals("picklist")) {
					// -1 means the value names no known service; the service set earlier, if any,
					// is kept.
					if(ZohoIntegrationUtil.getServieInteger(valueStr) != -1) {
						externalCompBean.setExternalService(ZohoIntegrationUtil.getServieInteger(valueStr));
					}
					isFirstTimeInModule = false;
				}
				else if(label.equals(AppSyntax.FIELD_PROPERTY.SORTORDER.getLabel())) {
					if(contentLexerType == 565) {
						String sortType = value.toString();
						// Only "asc" or "ascending" (any case) enables sorting; other values leave
						// the flag as it was.
						if (sortType.toLowerCase().equals("asc") || sortType.toLowerCase().equals("ascending")) { 
							externalCompBean.setSortEnabled(true);
						}
					}					
				}
				else if(label.equals(AppSyntax.FIELD_PROPERTY.MODULE.getLabel())) {
					// The first module attribute is moved to the end of the tree so it is read after the service
					if(isFirstTimeInModule) {
						// Appending puts this attribute after every service attribute. The loop
						// re-reads getChildCount(), so it is visited again and, with the flag now
						// false, parsed then.
						fieldTree.addChild(fieldAttr);
						isFirstTimeInModule = false;
					}
					else {
						try {
							// An unknown module name throws here, and the catch below reports it.
							AppSyntax.CRM_MODULES.valueOf(valueStr.toUpperCase());
							String moduleName = valueStr;
							int moduleOpr = ZohoIntegrationUtil.getModuleOperator(externalCompBean.getExternalService(), moduleName);
							// For service 2 the operator is always 19, whatever the lookup
							// returned.
							moduleOpr = externalCompBean.getExternalService()==2 ? 19 : moduleOpr;
							externalCompBean.setExternalModule(moduleOpr);
							externalCompBean.setExternalField(moduleOpr);
							if(moduleName.equalsIgnoreCase("users") && externalCompBean.getExternalService() != 3) {
								try {
									addExternalRelCompBean(symTable.getOwnerZUID(), externalCompBean);
								} catch (Exception e) {
									//No I18N
									throw new ApplicationException("user field can be added as external component");
								}
							}
						} catch(Exception e) {
							// Every failure in the module block ends here, including the
							// user-field error above, so it is reported as an unsupported Module.
							throw new ApplicationException("fieldPropNotSupportedTypes", new String[]{"Module",externalCompBean.getLabelName()}, lineNum);
						}
					}
				}
				else {
					// An unrecognised label is rejected with the field's line, not the
					// attribute's.
					throw new ApplicationException("fieldPropNotSupportedTypes", new String[]{label,externalCompBean.getLabelName()}, fieldTree.getLine());
				}
			}
		}
		return externalCompBean;
	}
}
