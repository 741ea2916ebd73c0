package com.zoho.creator.deluge.validate;

import com.zoho.creator.deluge.exception.ApplicationException;
import com.zoho.creator.deluge.syntaxes.AppSyntax;
import com.zoho.creator.edit.form.bean.AudioComponentBean;
import com.zoho.creator.edit.form.bean.ExternalComponentBean;
import com.zoho.creator.edit.form.bean.IntegrationComponentBean;
import com.zoho.creator.edit.form.bean.RelatedFormComponentBean;
import com.zoho.creator.edit.form.bean.ScriptComponentBean;
import com.zoho.creator.edit.form.bean.VideoComponentBean;
import com.zoho.creator.edit.util.FormFieldPropertiesUtil;
import com.zoho.creator.edit.util.ZohoIntegrationUtil;
import com.zoho.workengine.parser.exception.PopulateException;
import com.zoho.workengine.parser.symbolTable.SymbolTable;

import java.lang.reflect.InvocationTargetException;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;

import org.antlr.runtime.CommonToken;
import org.antlr.runtime.tree.CommonTree;
import org.apache.commons.lang.StringUtils;

/**
 * Validates the attribute trees of script, video, audio, integration and external form
 * components and applies them to their beans.
 */
public class ValidateTree 
{
	SymbolTable symTable= null;
	boolean isNewPopulation = false;
	
	// Builds WORKFLOW -> STATEMENT -> (fieldName = valueTree) for a formula field
	private CommonTree getFormulaExpr(String text,CommonTree child) {
		CommonTree workFlowTree = new CommonTree(new CommonToken(4,"WORKFLOW"));
		CommonTree statementTree = new CommonTree(new CommonToken(7,"STATEMENT"));
		CommonTree formulaExpr = new CommonTree(new CommonToken(695,"="));
		formulaExpr.addChild(new CommonTree(new CommonToken(755,text)));
		// The value tree is attached, not copied, so its parent becomes the new "=" node.
		formulaExpr.addChild(child);
		statementTree.addChild(formulaExpr);
		workFlowTree.addChild(statementTree);
		return workFlowTree;
		
	}
	
	/**
	 * Used to do validation for Field having type Video
	 * 
	 * @param videoCompBean
	 * @throws ApplicationException
	 */
	private VideoComponentBean validateVideoField(VideoComponentBean videoCompBean) throws ApplicationException,IllegalAccessException, IllegalArgumentException, InvocationTargetException, NoSuchMethodException {
		
		CommonTree fieldAttrTree = videoCompBean.getFormCompTree();
		loadInitialFieldAtr(fieldAttrTree, videoCompBean);
		// Initial attributes were already applied by loadInitialFieldAtr and are skipped. Common
		// attributes are matched by token type, and any token type not handled below is ignored.
		for(int i=0;i<fieldAttrTree.getChildCount();i++)
		{
			CommonTree videoFldAtrTree = (CommonTree) fieldAttrTree.getChild(i);
			int videoFldAttrTreeTokenType = videoFldAtrTree.getType();
			if(isInitialFieldAttr(videoFldAttrTreeTokenType) ) // skipping
			 {
				continue;
			 }
			else if(isCommmonFieldAttr(videoFldAttrTreeTokenType))
			{
				validateCommonFields(videoFldAtrTree,videoCompBean);
			}
			else if(videoFldAttrTreeTokenType==49) // attribute
			{
				HashMap<String, Object> attributeMap = AppSyntax.convertAttributeTree(videoFldAtrTree);
				String property = attributeMap.get("LABEL").toString();
				int atrContentTokenType = (Integer) attributeMap.get("CONTENTLEXERTYPE");
				Object atrContent = attributeMap.get("LABELCONTENT");
				int lineNum = (Integer) attributeMap.get("LINE_NUM");
				// Property lookup is by lowercased label. A property with a data type is set
				// generically, a common attribute goes to validateCommonFields, and anything else
				// is rejected with the field's label and line.
				AppSyntax.FIELD_PROPERTY fldProperty = AppSyntax.FIELD_PROPERTY.getField(property.toLowerCase());
				String content = String.valueOf(atrContent);
				if(fldProperty!=null && fldProperty.getDataType() != null)
				{
					setFieldProperty(videoCompBean,attributeMap,fldProperty);
				}
				else if(AppSyntax.FIELD_PROPERTY.isCommmonFieldAttr((String) property))
				{
					validateCommonFields(attributeMap,videoCompBean);
				}
				else 
				{
					throw new ApplicationException("fieldPropNotSupportedTypes",new String[]{property,videoCompBean.getLabelName()},lineNum);
				}
			}
			
			
		}
		return videoCompBean;
	}
	
	/**
	 * Used to do validation for Field having type Audio
	 * 
	 * @param audioCompBean
	 * @throws ApplicationException
	 */
	private AudioComponentBean validateAudioField(AudioComponentBean audioCompBean) throws ApplicationException,IllegalAccessException, IllegalArgumentException, InvocationTargetException, NoSuchMethodException {
		
		CommonTree fieldAttrTree = audioCompBean.getFormCompTree();
		loadInitialFieldAtr(fieldAttrTree, audioCompBean);
		// Same dispatch as video: initial attributes skipped, common attributes by token type,
		// typed properties set generically, unknown properties rejected.
		for(int i=0;i<fieldAttrTree.getChildCount();i++)
		{
			CommonTree audioFldAtrTree = (CommonTree) fieldAttrTree.getChild(i);
			int audioFldAttrTreeTokenType = audioFldAtrTree.getType();
			if(isInitialFieldAttr(audioFldAttrTreeTokenType) ) // skipping
			 {
				continue;
			 }
			else if(isCommmonFieldAttr(audioFldAttrTreeTokenType))
			{
				validateCommonFields(audioFldAtrTree,audioCompBean);
			}
			else if(audioFldAttrTreeTokenType==49) // attribute
			{
				HashMap<String, Object> attributeMap = AppSyntax.convertAttributeTree(audioFldAtrTree);
				String property = attributeMap.get("LABEL").toString();
				int atrContentTokenType = (Integer) attributeMap.get("CONTENTLEXERTYPE");
				Object atrContent = attributeMap.get("LABELCONTENT");
				int lineNum = (Integer) attributeMap.get("LINE_NUM");
				AppSyntax.FIELD_PROPERTY fldProperty = AppSyntax.FIELD_PROPERTY.getField(property.toLowerCase());
				String content = String.valueOf(atrContent);
				if(fldProperty!=null && fldProperty.getDataType() != null)
				{
					setFieldProperty(audioCompBean,attributeMap,fldProperty);
				}
				else if(AppSyntax.FIELD_PROPERTY.isCommmonFieldAttr((String) property))
				{
					validateCommonFields(attributeMap,audioCompBean);
				}
				else 
				{
					throw new ApplicationException("fieldPropNotSupportedTypes",new String[]{property,audioCompBean.getLabelName()},lineNum);
				}
			}
			
			
		}
		return audioCompBean;
	}
	
	private IntegrationComponentBean validateIntegrationComponent(IntegrationComponentBean integCompBean) throws ApplicationException,IllegalAccessException, IllegalArgumentException, InvocationTargetException, NoSuchMethodException {
		
		// Example case 
			//			Integrations {
			//			  Connection = "google_books"
			//			  Service = Books
			//			  Module = Collection
			//			  Field = ID
			//			  Portal = 232323232332434
			//			  Display In = Integration Rendering
			//			}
			
		CommonTree fieldAttrTree = integCompBean.getFormCompTree();
		loadInitialFieldAtr(fieldAttrTree, integCompBean);
		for(int i=0;i<fieldAttrTree.getChildCount();i++)
		{
			CommonTree intgFldAtrTree = (CommonTree) fieldAttrTree.getChild(i);
			int intgFldAtrTreeTokenType = intgFldAtrTree.getType();
			if(isInitialFieldAttr(intgFldAtrTreeTokenType)) // skipping
			 {
				continue;
			 }
			else if(isCommmonFieldAttr(intgFldAtrTreeTokenType))
			{
				validateCommonFields(intgFldAtrTree,integCompBean);
			}
			else if(intgFldAtrTreeTokenType==49) // attribute
			{
				HashMap<String, Object> attributeMap = AppSyntax.convertAttributeTree(intgFldAtrTree);
				String property = attributeMap.get("LABEL").toString();
				int atrContentTokenType = (Integer) attributeMap.get("CONTENTLEXERTYPE");
				Object atrContent = attributeMap.get("LABELCONTENT");
				int lineNum = (Integer) attributeMap.get("LINE_NUM");
				String content = String.valueOf(atrContent);
				List<String> types = Arrays.asList("CONNECTION","MODULE","SERVICE","FIELD","PORTAL");
				// Only the exact uppercase labels match. They are renamed with an INTEG prefix and
				// given content type 753, so the lookup below finds the integration-specific
				// property.
				if(types.contains(property))
				{
					property = "INTEG"+property;
					attributeMap.put("CONTENTLEXERTYPE", 753);
				}
				AppSyntax.FIELD_PROPERTY fldProperty = AppSyntax.FIELD_PROPERTY.getField(property.toLowerCase());
				// The connection attribute is accepted but changes nothing on the bean.
				if(property.equals(AppSyntax.FIELD_PROPERTY.INTEG_CONNECTION.getLabel()))
				{
					// connection attribute is not applied to the bean
				}
				else if(property.equals(AppSyntax.FIELD_PROPERTY.SORTORDER.getLabel())) {
						// Sort order must be of token type 562, otherwise PopulateException is
						// thrown. Only "asc" or "ascending", in any case, turns sorting on. Any
						// other value leaves it as it was.
						if (atrContentTokenType == 562) {
							if (content.toLowerCase().equals("asc") || content.toLowerCase().equals("ascending")) {
								((IntegrationComponentBean)integCompBean).setSortEnabled(true);
	
							}
						} else {
							throw new PopulateException("notSupportedValueForProp",
									new String[] { "Sort Order", fldProperty.getRegex(), integCompBean.getLinkName() },
									lineNum);
						}
					
				}
				else if (fldProperty == AppSyntax.FIELD_PROPERTY.DATASOURCE)
				{
					((IntegrationComponentBean)integCompBean).setDataSourceLinkName(removeQuotesAndEscapeChars(content));
				}
				else if(fldProperty!=null && fldProperty.getDataType() != null)
				{
					setFieldProperty(integCompBean,attributeMap,fldProperty);
				}
				else if(AppSyntax.FIELD_PROPERTY.isCommmonFieldAttr((String) property))
				{
					validateCommonFields(attributeMap,integCompBean);
				}
				else 
				{
					throw new ApplicationException("fieldPropNotSupportedTypes",new String[]{property,integCompBean.getLabelName()},lineNum);
				}
			}
			else if(intgFldAtrTreeTokenType==491) // display format
			{
				((RelatedFormComponentBean)integCompBean).setDisplayFormatTree((CommonTree) intgFldAtrTree.getChild(0));
			}
			
		}
		return integCompBean;
	}
	
	public ScriptComponentBean validateScriptComponent(ScriptComponentBean scriptCompBean) throws ApplicationException, PopulateException,IllegalAccessException, IllegalArgumentException, InvocationTargetException, NoSuchMethodException, ApplicationException 
	{
		boolean isFormulaFlag = false;
		CommonTree fieldAttrTree = scriptCompBean.getFormCompTree();
		loadInitialFieldAtr(fieldAttrTree, scriptCompBean);
		CommonTree formulaTree = (CommonTree) fieldAttrTree.getFirstChildWithType(521); // for formula 
		// Under a new population, formula components are marked lazy.
		if(isNewPopulation)
		{
			scriptCompBean.setLazyComponent(true);
		}
		
		for(int i=0;i<fieldAttrTree.getChildCount();i++)
		{
			CommonTree formulaFldAtrTree = (CommonTree) fieldAttrTree.getChild(i);
			int formulaFldAttrTreeTokenType = formulaFldAtrTree.getType();
			// Only initial attributes and token type 49 are acted on here. Unlike the other
			// components, common-attribute token types are not validated, and every other node is
			// passed over.
			if(isInitialFieldAttr(formulaFldAttrTreeTokenType) ) // skipping
			 {
				continue; 
				}
			else if(formulaFldAttrTreeTokenType==49) // attribute
			{
				HashMap<String, Object> attributeMap = AppSyntax.convertAttributeTree(formulaFldAtrTree);
				String property = attributeMap.get("LABEL").toString();
				int atrContentTokenType = (Integer) attributeMap.get("CONTENTLEXERTYPE");
				Object atrContent = attributeMap.get("LABELCONTENT");
				int lineNum = (Integer) attributeMap.get("LINE_NUM");
				AppSyntax.FIELD_PROPERTY fldProperty = AppSyntax.FIELD_PROPERTY.getField(property.toLowerCase());
				if(fldProperty != null && fldProperty.getDataType() != null)
				{
					setFieldProperty(scriptCompBean,attributeMap,fldProperty);	
				}
				else if(AppSyntax.FIELD_PROPERTY.isCommmonFieldAttr((String) property))
				{
					validateCommonFields(attributeMap,scriptCompBean);
				}
				else if(property.equals(AppSyntax.FIELD_PROPERTY.VALUE.getLabel()))
				{
					// A Value attribute is required, and the check after the loop relies on this
					// flag.
					isFormulaFlag = true;
					CommonTree valueTree = (CommonTree) atrContent;
					// The expression is stored twice, as its string tree and as an assignment of
					// the value to this field's label.
					scriptCompBean.setFormulaExpression(valueTree.toStringTree());
					CommonTree deluge = getFormulaExpr(scriptCompBean.getLabelName(), (CommonTree) valueTree);
					scriptCompBean.setFormulaExpressionTree(deluge);
				}
				else if(property.equals(AppSyntax.FIELD_PROPERTY.FORMAT.getLabel()))
				{
					if(atrContent!=null) {
					LinkedHashMap<String, String> mappingValueVSdisplayName =FormFieldPropertiesUtil.FieldProperty.getMapFromProperty(1);
					// Quotes and escapes are removed and the value lowercased before it is checked
					// against the allowed keys. The error lists those keys joined by commas, for
					// example "{a,b}".
					String val = removeQuotesAndEscapeChars(atrContent.toString()).toLowerCase();
					if(!mappingValueVSdisplayName.containsKey(val)) {
						throw new ApplicationException("invalidFormatType",new String[] { "format", scriptCompBean.getLabelName(), "{"+StringUtils.join(mappingValueVSdisplayName.keySet(), ',')+"}"},lineNum);
					}
					scriptCompBean.setFormulaDisplayType(val);
					}
					else throw new ApplicationException("fieldPropNotSupportedTypes",new String[]{property,scriptCompBean.getLabelName()},lineNum);
				}
				else 
				{
					throw new ApplicationException("fieldPropNotSupportedTypes",new String[]{property,scriptCompBean.getLabelName()},lineNum);
				} // end of checking field property
			} // end of checking attribute
		} // end of loop

		// A formula without a Value attribute is rejected at the line of the component tree.
		if(!isFormulaFlag)
		{
			throw new ApplicationException("formulaNoExprError",fieldAttrTree.getLine());
		}
		
		return scriptCompBean;
	}
	
	public ExternalComponentBean validateExternalComponent(ExternalComponentBean externalCompBean) throws ApplicationException, PopulateException,IllegalAccessException, IllegalArgumentException, InvocationTargetException, NoSuchMethodException, ApplicationException 
	{
		CommonTree fieldAttrTree = externalCompBean.getFormCompTree();
		loadInitialFieldAtr(fieldAttrTree, externalCompBean);
		
		// The type child's first child names the service and is compared case-insensitively.
		// ZOHOCRM and SDPOD set the service directly. A picklist gets its service later from a
		// Service attribute.
		CommonTree picklist_type = (CommonTree) fieldAttrTree.getFirstChildWithType(50); // finding type token from tree
		String fieldType = picklist_type.getChild(0).getText();
		
		if(fieldType.toLowerCase().equals("ZOHOCRM".toLowerCase()) || fieldType.toLowerCase().equals("SDPOD".toLowerCase()))
		{
			externalCompBean.setExternalService(ZohoIntegrationUtil.getServieInteger(fieldType));
		}
		
		else if (fieldType.toLowerCase().equals("picklist")) {
			externalCompBean.setIntegratedComp(true);
			CommonTree lookupTree = (CommonTree) fieldAttrTree.getFirstChildWithType(512);
			if (lookupTree != null) {

				CommonTree value = (CommonTree) lookupTree.getChild(0);
				int vaType = value.getType();
				// For a type 188 lookup value, the reference field is the text of the second child
				// of its first child.
				if (vaType == 188) { // lookup reference field
					CommonTree actualValue = (CommonTree) value.getChild(0);
					externalCompBean.setReferenceField(actualValue.getChild(1).getText());
				}
			}
			
			CommonTree displayFormat_type = (CommonTree) fieldAttrTree.getFirstChildWithType(491); // finding display format token from tree
			if (displayFormat_type != null) {
				CommonTree fieldName = (CommonTree) displayFormat_type.getChild(0);
				// Display fields come from the first child of the first child of the display
				// format node.
				externalCompBean.setDisplayFields(fieldName.getChild(0).getText());
			
		}
		}
		// Stays true until a Service attribute is seen or Module has been moved to the end once.
		// This means Module is moved at most once and is processed right away when Service came
		// before it.
		boolean isFirstTimeInModule = true;
		for(int i=0;i<fieldAttrTree.getChildCount();i++)
		{
			CommonTree externalFldAtrTree = (CommonTree) fieldAttrTree.getChild(i);
			int externalFldAtrTreeTokenType = externalFldAtrTree.getType();
			
			if(isInitialFieldAttr(externalFldAtrTreeTokenType) ) // skipping
			 {
				continue;
			 }
			
			else if(isCommmonFieldAttr(externalFldAtrTreeTokenType))
			{
				
				validateCommonFields(externalFldAtrTree,externalCompBean);
			}
			else if(externalFldAtrTreeTokenType==49) // attribute
			{
				HashMap<String, Object> attributeMap = AppSyntax.convertAttributeTree(externalFldAtrTree);
				String property = attributeMap.get("LABEL").toString();
				int atrContentTokenType = (Integer) attributeMap.get("CONTENTLEXERTYPE");
				Object atrContent = attributeMap.get("LABELCONTENT");
				// Quotes and escapes are removed from the content for every attribute, before it
				// is known which branch handles it.
				String content = removeQuotesAndEscapeChars(atrContent.toString());
				int lineNum = (Integer) attributeMap.get("LINE_NUM");
				AppSyntax.FIELD_PROPERTY fldProperty = AppSyntax.FIELD_PROPERTY.getField(property.toLowerCase());
				if(fldProperty!=null && fldProperty.getDataType() != null)
				{
					setFieldProperty(externalCompBean,attributeMap,fldProperty);
				}
				else if(AppSyntax.FIELD_PROPERTY.isCommmonFieldAttr((String) property))
				{
					validateCommonFields(attributeMap,externalCompBean);
				}
				else if (property.equals(AppSyntax.FIELD_PROPERTY.SERVICE.getLabel())
						&& fieldType.toLowerCase().equals("picklist")) {
					// A service name that resolves to -1 leaves the service already on the bean
					// unchanged.
					if (ZohoIntegrationUtil.getServieInteger(content) != -1) {
						externalCompBean.setExternalService(ZohoIntegrationUtil.getServieInteger(content));
					}
					isFirstTimeInModule = false;
				}

				else if(property.equals(AppSyntax.FIELD_PROPERTY.SORTORDER.getLabel()))
				{
					// Only content of token type 562 is read here. Other types are ignored, while
					// the integration component rejects them.
					if(atrContentTokenType==562) {
						String sortType = atrContent.toString();
						if(sortType.toLowerCase().equals("asc") || sortType.toLowerCase().equals("ascending"))
						{
							externalCompBean.setSortEnabled(true);
						}
						
					}
				}
				else if (property.equals(AppSyntax.FIELD_PROPERTY.MODULE.getLabel())) {
					if(isFirstTimeInModule) {
						// the module attribute is revisited once the service is known
						fieldAttrTree.addChild(externalFldAtrTree);
						isFirstTimeInModule = false;
						continue;
					}
					
					try
					{
						// An unknown module name makes valueOf throw. The catch below turns that
						// into fieldPropNotSupportedTypes for "Module" at the attribute's line.
						AppSyntax.CRM_MODULES.valueOf(content.toUpperCase());
						String moduleName = content;	
					
						int moduleOpr = ZohoIntegrationUtil.getModuleOperator(externalCompBean.getExternalService(), moduleName);
						
						// Service 2 always uses module operator 19, whatever getModuleOperator
						// returned.
						moduleOpr = (externalCompBean.getExternalService()==2)?19:moduleOpr;
						
						externalCompBean.setExternalModule(moduleOpr);
						externalCompBean.setExternalField(moduleOpr);

						// The users module adds a related component for the owner's ZUID, except
						// under service 3.
						if(moduleName.equalsIgnoreCase("users") && externalCompBean.getExternalService()!=3)
						{
							try
							{
								addExternalRelCompBean(symTable.getOwnerZUID(),externalCompBean);
							}
							catch(Exception ex)
							{
								// Failing to add the related component for the users module is
								// reported as an error.
								throw new ApplicationException("user field can be added as external component");
							}
						}
					}
					catch (Exception e) 
					{ 

						throw new ApplicationException("fieldPropNotSupportedTypes",new String[]{"Module",externalCompBean.getLabelName()},lineNum);
					}
				} 
				else
				{
					// Unknown properties are reported at the line of the whole component tree, not
					// the attribute.
					throw new ApplicationException("fieldPropNotSupportedTypes",new String[]{property,externalCompBean.getLabelName()},fieldAttrTree.getLine());
				}
			} // end of checking attribute
		} // end of loop
		
		return externalCompBean;
	}
	
	
	
	
}
