package com.zoho.creator.deluge.validate;
import com.adventnet.appcreator.util.DataModelConstants;
import com.zoho.creator.deluge.exception.ApplicationException;
import com.zoho.creator.deluge.syntaxes.AppSyntax;
import com.zoho.creator.edit.form.bean.AudioComponentBean;
import com.zoho.creator.edit.form.bean.FormBean;
import com.zoho.creator.edit.form.bean.ImageComponentBean;
import com.zoho.creator.edit.form.bean.RelatedFormComponentBean;
import com.zoho.creator.edit.form.bean.ScriptComponentBean;
import com.zoho.creator.edit.form.bean.VideoComponentBean;
import com.zoho.creator.edit.util.FormFieldPropertiesUtil;
import com.zoho.creator.ipaas.util.ModuleUtil;
import com.zoho.creator.metaobject.instance.ZCFormField;
import com.zoho.deluge.DataTypes;
import com.zoho.deluge.error.ErrorConstants;
import com.zoho.workengine.parser.exception.PopulateException;

import java.lang.reflect.InvocationTargetException;
import java.util.HashMap;
import java.util.LinkedHashMap;

import org.antlr.runtime.CommonToken;
import org.antlr.runtime.tree.CommonTree;
import org.apache.commons.lang.StringUtils;

/**
 * Reads parsed field-definition trees and copies their attributes onto component beans.
 * Unsupported attributes raise ApplicationException carrying the source line.
 */
public class ValidateTree {
	
	boolean isNewPopulation = false;
	
	 public ImageComponentBean validateImageField(ImageComponentBean imgBean) throws ApplicationException, PopulateException, IllegalAccessException,
     IllegalArgumentException, InvocationTargetException, NoSuchMethodException {
		 
		CommonTree fieldTree = (CommonTree) imgBean.getFormCompTree();
		loadInitialFieldAtr(fieldTree, imgBean);
		
		for (int i = 0; i < fieldTree.getChildCount(); i++) {
		{
		CommonTree fieldAttr = (CommonTree) fieldTree.getChild(i);
		int attrType = fieldAttr.getType();
		CommonTree attrValTree = (CommonTree) fieldAttr.getChild(0);
		// Initial attributes were already applied by loadInitialFieldAtr, so the loop skips them
		// instead of treating them as unsupported.
		if (isInitialFieldAttr(attrType)) {
		continue;
		}
		
		
		if (attrType == 570)
		{
		CommonTree altText = (CommonTree) fieldAttr.getFirstChildWithType(486);
		// Each flag comes from whether its sub-attribute is present, so an absent one sets false
		// rather than leaving an earlier value.
		imgBean.setAltRequired(altText != null);
		CommonTree link = (CommonTree) fieldAttr.getFirstChildWithType(388);
		imgBean.setLinkRequired(link != null);
		CommonTree title = (CommonTree) fieldAttr.getFirstChildWithType(442);
		imgBean.setTitleRequired(title != null);
		CommonTree target = (CommonTree) fieldAttr.getFirstChildWithType(613);
		imgBean.setTargetRequired(target != null);
		}
		else if (attrType == 606){
			// image source bit flags: 1 = public url, 2 = file, 4 = camera; file is the default
			int type = 0;
			int childCount = fieldAttr.getChildCount();
			for(int sourceInd = 0; sourceInd < childCount; sourceInd++){
				String source = fieldAttr.getChild(sourceInd).getText();
				source = source.toUpperCase();
				type = source.equalsIgnoreCase("public_url") ? type | 1 : type;
				type = source.equalsIgnoreCase("file") ? type | 2 : type;
				type = source.equalsIgnoreCase("camera") ? type | 4 : type;
			}
			// No recognised source leaves type 0, which falls back to 2. For example, public_url
			// and camera give 1 | 4 = 5, and listing file twice still gives 2 because the bits are
			// ORed.
			type = type == 0 ? 2 : type;
			imgBean.setImageType(type);
		}
		else if(attrType == 253){
			boolean isValidDimension = false;
			StringBuilder aspectRatio = new StringBuilder();
			for(int index = 0; index < fieldAttr.getChildCount(); index++){
				// Child texts are joined with no separator, so the tokens together must spell a
				// dimensionMap value exactly, apart from case.
				aspectRatio.append(fieldAttr.getChild(index).getText());
			}
			String dimension = aspectRatio.toString();
			// The first key whose value matches, ignoring case, is stored. No match raises
			// invalidFormatType listing the allowed values at the field's line.
			for(int key : DataModelConstants.dimensionMap.keySet()){
				if(dimension.equalsIgnoreCase(DataModelConstants.dimensionMap.get(key))){
					imgBean.setDimension(key);
					isValidDimension = true;
					break;
				}
			}
			if(!isValidDimension){
				throw new ApplicationException("invalidFormatType", new String[] {"ASPECT RATIO", imgBean.getLabelName(), DataModelConstants.dimensionValues}, fieldTree.getLine());
			}
		}
		else if (attrType == 613)
		{
			// The target needs at least two children; their texts are joined with one space before
			// being mapped to a target type.
			String targetType = attrValTree.getText() + " " + fieldAttr.getChild(1).getText();
			imgBean.setTarget(ValidateTree.getTargetType(targetType));
		}
		else if (isCommmonFieldAttr(attrType)) {
		validateCommonFields(fieldAttr, imgBean);
		}
		else if (attrType == 48)
		{
		HashMap<String, Object> attrEntity = AppSyntax.convertAttributeTree(fieldAttr);
		String attrName = attrEntity.get("LABEL").toString();
		int attrContentlexType = (int) attrEntity.get("CONTENTLEXERTYPE");
		Object attrValue = attrEntity.get("LABELCONTENT");
		int line_num = (int) attrEntity.get("LINE_NUM");
		AppSyntax.FIELD_PROPERTY fieldprop = AppSyntax.FIELD_PROPERTY.getField(attrName.toLowerCase());
		// Properties without a known datatype are tried as common, then as mobile attributes;
		// anything else is rejected with its name and line.
		if ((fieldprop == null) || (fieldprop.getDataType() == null))
		{
		if (AppSyntax.FIELD_PROPERTY.isCommmonFieldAttr(attrName)) {
		validateCommonFields(attrEntity, imgBean);
		}
		else if (AppSyntax.FIELD_PROPERTY.isCommmonMobileAttr(attrName)) {
		validateMobileFields(attrEntity, imgBean);
		}
		else {
		throw new ApplicationException("fieldPropNotSupportedTypes", new String[] { attrName, imgBean.getLabelName() }, line_num);
		}
		}
		else
		{
		setFieldProperty(imgBean, attrEntity, fieldprop);
		}
		}
		else
		{
		// In image fields, any attribute type not handled above is rejected, unlike video and
		// audio fields, which pass over such types.
		throw new ApplicationException("fieldPropNotSupportedTypes", new String[] { fieldAttr.getText(), imgBean.getLabelName() }, fieldTree.getLine());
		}
		}
		}
		return imgBean;
		}
	 
	 public RelatedFormComponentBean validateSingleSelectComponent(RelatedFormComponentBean singleCompBean, boolean isFromTemplate, boolean isFromDS) throws Exception {

         boolean isSortEnabled = false;
         boolean isNew = false;

         CommonTree fieldTree = (CommonTree) singleCompBean.getFormCompTree();
         
         boolean isLookup = fieldTree.getFirstChildWithType(465) != null;                           
         Boolean isZia = fieldTree.getFirstChildWithType(408) != null;
                               
         // A field is switched to component type 29 when it has a child of type 408, or when it is
         // being added and has no child of type 465.
         if(isZia || (singleCompBean.isAdd() && isLookup == false)){
                      singleCompBean.setComponentType(29);
         }
         
         // isNew follows the resulting component type, so a bean that already had type 29 is
         // treated as new even without a child of type 408 and without being added.
         if(singleCompBean.getComponentType() == 29)   isNew = true;
                 

         String fieldType = null;
         FormBean formBean =  singleCompBean.getFormBean();

        // For third-party forms, the field type comes from the integration module on update and
        // from the datasource field type otherwise. Other forms read it from the first child of
        // the type 49 child, which must exist.
        if(formBean.getIsThirdPartyForm()){
            if(formBean.isUpdate()){
                fieldType = ModuleUtil.getTypeStringForIntegrationFormField(singleCompBean);
            }
            else{
                fieldType = ZCFormField.ComponentType.fromValue(singleCompBean.getDatasourceFieldType()).getStringValue();
            }
        }
        else
        {
            fieldType = (String) fieldTree.getFirstChildWithType(49).getChild(0).getText();
        }


         loadInitialFieldAtr(fieldTree, singleCompBean);
         
         singleCompBean.setIsLookup(isLookup);
         // display types: 100 = dropdown, 101 = radio buttons, 1100 / 1101 = their new (non-lookup) forms
         int displayType = 1100;
         
         if (isLookup) {
                       // Lookups always get 100 or 101, even when new; only non-lookup fields of
                       // type 29 get 1100 or 1101. The comparison lowercases the text, so
                       // "RadioButtons" also counts.
                       displayType = fieldType.toLowerCase().equals("radiobuttons") ? 101 : 100;
         		}
         else{
         		if(isNew)
         			displayType = fieldType.toLowerCase().equals("radiobuttons") ? 1101 : 1100;
         		else
         			displayType = fieldType.toLowerCase().equals("radiobuttons") ? 101 : 100;
         	
         }
         
         singleCompBean.setDisplayType(displayType);
        

         // This is set before the attribute loop, so it is the stored length unless a later
         // property sets another.
         singleCompBean.setMaxLength(255);

         for (int attrInd = 0; attrInd < fieldTree.getChildCount(); attrInd++)
         {
                 CommonTree attrTree = (CommonTree) fieldTree.getChild(attrInd);
                 int attrType = attrTree.getType();
                 if (attrType == 408)
                     validateZiaAttribute(singleCompBean,(CommonTree) fieldTree.getFirstChildWithType(408));
                 else if (isInitialFieldAttr(attrType)) {
                     continue;
                 }

                 else if (attrType == 50) {
                     updateSelectOptions(attrTree, singleCompBean);
                 }

                 else if ((((displayType == 1101) ||
                             (displayType == 101)) && (attrType == 618)))
                 {
                     // The column count must be numeric text; Integer.valueOf throws
                     // NumberFormatException otherwise.
                     int noOfColumn = Integer.valueOf(attrTree.getChild(0).getText());
                     singleCompBean.setLayout(noOfColumn);
                 }
                 else if(isLookup && isLookupAttribute(attrType)) {
                     singleCompBean.setSelectType(4);
                     validateLookupDetails(attrTree,singleCompBean,isFromTemplate, isFromDS);         
                 }
                 else if (isCommmonFieldAttr(attrType)) {
                         validateCommonFields(attrTree, singleCompBean);
                 } else if (attrType == 51) {
                         updateFieldRenamedChoices(attrTree, singleCompBean);
                 } else if (attrType == 48) {

                         HashMap <String, Object> attrEntity = AppSyntax.convertAttributeTree(attrTree);
                         String attrName = attrEntity.get("LABEL").toString();
                         int attrContentlexType = (int) attrEntity.get("CONTENTLEXERTYPE");
                         Object attrValue =  attrEntity.get("LABELCONTENT");
                         int line_num =  (int) attrEntity.get("LINE_NUM");

                         AppSyntax.FIELD_PROPERTY fieldprop = AppSyntax.FIELD_PROPERTY.getField(attrName.toLowerCase());
                         String attrValueStr = ValidateTree.removeQuotesAndEscapeChars(attrValue.toString());       
                         // For fields with a type 408 child, restricted attributes are skipped
                         // without error rather than rejected.
                         if (isZia && AppSyntax.FIELD_PROPERTY.isZiaRestrictedAttr(attrName)){
                        	 continue;
                         }
                         else if(attrName.equals(AppSyntax.FIELD_PROPERTY.VALUES.getLabel())){
						    // Non-lookup fields need content of lexer type 11, the LIST type named
						    // in the error; lookups accept any content here.
						    if (attrContentlexType != 11 && !isLookup) {
		                        throw new ApplicationException("notSupportedValueForProp", new String[]{attrName, (String) ErrorConstants.dataTypeValue.get(DataTypes.DelugeType.LIST.getTypeAsString()), singleCompBean.getLabelName()}, line_num);
		                    }
		                    updateSelectOptions((CommonTree)attrValue, singleCompBean);
                         }
                        else if (attrName.equals(AppSyntax.FIELD_PROPERTY.INITIALVALUE.getLabel())){
                            // The initial value must have lexer type 700, the STRING type named in
                            // the error. The stored default has its quotes and escapes removed.
                            if(attrContentlexType != 700) {
                                throw new ApplicationException("notSupportedValueForProp", new String[]{attrName, (String) ErrorConstants.dataTypeValue.get(DataTypes.DelugeType.STRING.getTypeAsString()),singleCompBean.getLinkName() }, line_num);
                            }
                            singleCompBean.setDefaultValue(attrValueStr);
                        }
                        else if( fieldprop != null && fieldprop.getDataType() != null && fieldprop.getAllowedLexerType().contains(attrContentlexType))
                            {
                                 setFieldProperty(singleCompBean, attrEntity, fieldprop);
                             }
                             else if(AppSyntax.FIELD_PROPERTY.isCommmonFieldAttr(attrName)){
                                 validateCommonFields(attrEntity, singleCompBean);
                             }
                         else if(attrName.equals(AppSyntax.FIELD_PROPERTY.SORTORDER.getLabel())){
                                 if (attrContentlexType != 515) {
                                     throw new PopulateException("notSupportedValueForProp", new String[]{"Sort Order", fieldprop.getRegex(),singleCompBean.getLinkName() }, line_num);
                                 }
                                 // Only "asc" or "ascending", in any case, enables sorting; any
                                 // other value leaves the flag as it was.
                                 if(attrValueStr.toLowerCase().equals("asc") || attrValueStr.toLowerCase().equals("ascending")){
                                     singleCompBean.setSortEnabled(true);
                                 }
                         }
                         else if(attrName.equals(AppSyntax.FIELD_PROPERTY.OTHERS_OPTION.getLabel()))
                             {                              
                                     boolean othersOpt = Boolean.valueOf(attrValueStr);
                                     // Turning the others option on is refused for third-party
                                     // forms, while false is still accepted and stored as 0.
                                     if(othersOpt && formBean.getIsThirdPartyForm()){
                                         throw new ApplicationException("integfield.immutableproperty", new String[] { singleCompBean.getLinkName() , formBean.getFormLinkName()}, line_num);
                                     }
                                     int othersOption = othersOpt ? 1 : 0;
                                     singleCompBean.setOthersOption(othersOption);
                             }
                         else {
                                 throw new ApplicationException("fieldPropNotSupportedTypes", new String[] { attrName, singleCompBean.getLabelName() }, line_num);
                         }
                 }
                 else
                 {
                		ZCFormField.ComponentType.fromValue(singleCompBean.getComponentType()).getStringValue();
                         throw new ApplicationException("fieldPropNotSupportedTypes", new String[] { attrTree.getText(),
                                         singleCompBean.getLabelName() }, fieldTree.getLine());
                 }
         }         
                 
         return singleCompBean;

 	}


	 
	 public ScriptComponentBean validateScriptComponent(ScriptComponentBean scriptCompBean) throws ApplicationException, PopulateException, IllegalAccessException,
             IllegalArgumentException, InvocationTargetException, NoSuchMethodException, ApplicationException {
 				
 				boolean isFormulaFlag = false;
 				CommonTree fieldTree = (CommonTree) scriptCompBean.getFormCompTree();
 				loadInitialFieldAtr(fieldTree, scriptCompBean);
 				
 				CommonTree valueTree = (CommonTree) fieldTree.getFirstChildWithType(474);
 				
 				// Script components are marked lazy only when isNewPopulation is set on this
 				// instance.
 				if(isNewPopulation){
 					scriptCompBean.setLazyComponent(true);
 				}				
 				
 				for (int i = 0; i < fieldTree.getChildCount(); i++) {
 				{
 				CommonTree fieldAttr = (CommonTree) fieldTree.getChild(i);
 				int attrType = fieldAttr.getType();
 				
 				if (isInitialFieldAttr(attrType)) {
 				continue;
 				}
 				if (attrType == 48)
 				{
 				HashMap<String, Object> attrEntity = AppSyntax.convertAttributeTree(fieldAttr);
 				String attrName = attrEntity.get("LABEL").toString();
 				int attrContentlexType = (int) attrEntity.get("CONTENTLEXERTYPE");
 				Object attrValue = attrEntity.get("LABELCONTENT");
 				int line_num = (int) attrEntity.get("LINE_NUM");
 				AppSyntax.FIELD_PROPERTY fieldprop = AppSyntax.FIELD_PROPERTY.getField(attrName.toLowerCase());
 				if ((fieldprop != null) && (fieldprop.getDataType() != null))
 				{
 				setFieldProperty(scriptCompBean, attrEntity, fieldprop);
 				}
 				else
 				{
 				if (AppSyntax.FIELD_PROPERTY.isCommmonFieldAttr(attrName)) {
 				validateCommonFields(attrEntity, scriptCompBean);
 				}
 				else if(attrName.equals(AppSyntax.FIELD_PROPERTY.VALUE.getLabel()))
 				{
 					// If several value properties appear, the last one sets both the expression
 					// text and its tree.
 					isFormulaFlag = true;
 					scriptCompBean.setFormulaExpression(((CommonTree)attrValue).toStringTree());
 					CommonTree exprTree = getFormulaExpr(scriptCompBean.getLabelName(),(CommonTree)attrValue);
 					scriptCompBean.setFormulaExpressionTree(exprTree);
 				}
 				else if(attrName.equals(AppSyntax.FIELD_PROPERTY.FORMAT.getLabel()))
 				{
 					if(attrValue == null){
 						throw new ApplicationException("fieldPropNotSupportedTypes", new String[] { attrName, scriptCompBean.getLabelName() }, line_num);
 					}else{
 						LinkedHashMap<String, String> mappingValueVSdisplayName = FormFieldPropertiesUtil.FieldProperty.getMapFromProperty(1);
 						// The format is compared after removing quotes and lowercasing, against
 						// the keys of the property-1 map; the error lists those keys.
 						String val = ValidateTree.removeQuotesAndEscapeChars(attrValue.toString()).toLowerCase();
 						if(!mappingValueVSdisplayName.containsKey(val)){
 							throw new ApplicationException("invalidFormatType", new String[] {"format", scriptCompBean.getLabelName(), "{"+StringUtils.join(mappingValueVSdisplayName.keySet(), ',') + "}"}, line_num);	
 						}
 						scriptCompBean.setFormulaDisplayType(val);
 					}
 				}
 				else {
 				throw new ApplicationException("fieldPropNotSupportedTypes", new String[] { attrName, scriptCompBean.getLabelName() }, line_num);
 				}
 				}
 				}
 			}
 			}
 			// A formula field must carry a value property; without one it is rejected at the
 			// field's line after all attributes pass.
 			if(!isFormulaFlag){
 					throw new ApplicationException("formulaNoExprError",  fieldTree.getLine());
 			}	
 			return scriptCompBean;

}
// Wraps the formula value as a workflow of one statement: fieldName = value
private CommonTree getFormulaExpr(String fieldName, CommonTree valueTree) 
{
	CommonTree workflowTree = new CommonTree(new CommonToken(4, "WORKFLOW"));
	CommonTree statementTree = new CommonTree(new CommonToken(7,"STATEMENT"));
	CommonTree assignmentTree = new CommonTree(new CommonToken(641,"="));
	// The left side is a type 702 token holding the field's label name, so the formula assigns to
	// that name.
	assignmentTree.addChild(new CommonTree(new CommonToken(702, fieldName)));
	// addChild makes the assignment node the parent of valueTree; the tree is attached as is, not
	// copied.
	assignmentTree.addChild(valueTree);
	statementTree.addChild(assignmentTree);
	workflowTree.addChild(statementTree);
	return workflowTree;
	
 }
/**
 * Only common and generic attributes are processed. A generic one needs a known datatype or a
 * common name, or it is rejected; other attribute types are passed over without error.
 */
private VideoComponentBean validateVideoField(VideoComponentBean videoCompBean) throws ApplicationException, IllegalAccessException,
  IllegalArgumentException, InvocationTargetException, NoSuchMethodException {
CommonTree fieldTree = videoCompBean.getFormCompTree();
loadInitialFieldAtr(fieldTree, videoCompBean);
for (int i = 0; i < fieldTree.getChildCount(); i++) {
{
CommonTree fieldAttr = (CommonTree) fieldTree.getChild(i);
int attrType = fieldAttr.getType();
if (isInitialFieldAttr(attrType)) {
continue;
}
if (isCommmonFieldAttr(attrType)) {
validateCommonFields(fieldAttr, videoCompBean);
}
else if (attrType == 48)
{
HashMap<String, Object> attrEntity = AppSyntax.convertAttributeTree(fieldAttr);
String attrName = attrEntity.get("LABEL").toString();
int attrContentlexType = (int) attrEntity.get("CONTENTLEXERTYPE");
Object attrValue = attrEntity.get("LABELCONTENT");
int line_num = (int) attrEntity.get("LINE_NUM");
AppSyntax.FIELD_PROPERTY fieldprop = AppSyntax.FIELD_PROPERTY.getField(attrName.toLowerCase());
attrValue = String.valueOf(attrValue);
if ((fieldprop != null) && (fieldprop.getDataType() != null))
{
setFieldProperty(videoCompBean, attrEntity, fieldprop);
}
else
{
if (AppSyntax.FIELD_PROPERTY.isCommmonFieldAttr(attrName)) {
validateCommonFields(attrEntity, videoCompBean);
}
else {
throw new ApplicationException("fieldPropNotSupportedTypes", new String[] { attrName, videoCompBean.getLabelName() }, line_num);
}
}
}
}
}
return videoCompBean;
}

	/**
	 * Follows the same rules as video fields: common and generic attributes only, and other
	 * attribute types are passed over.
	 */
	private AudioComponentBean validateAudioField(AudioComponentBean audioCompBean) throws ApplicationException, IllegalAccessException,
			IllegalArgumentException, InvocationTargetException, NoSuchMethodException {
		CommonTree fieldTree = audioCompBean.getFormCompTree();
		loadInitialFieldAtr(fieldTree, audioCompBean);
		for (int i = 0; i < fieldTree.getChildCount(); i++) {
		{
		CommonTree fieldAttr = (CommonTree) fieldTree.getChild(i);
		int attrType = fieldAttr.getType();
		if (isInitialFieldAttr(attrType)) {
		continue;
		}
		if (isCommmonFieldAttr(attrType)) {
		validateCommonFields(fieldAttr, audioCompBean);
		}
		else if (attrType == 48)
		{
		HashMap<String, Object> attrEntity = AppSyntax.convertAttributeTree(fieldAttr);
		String attrName = attrEntity.get("LABEL").toString();
		int attrContentlexType = (int) attrEntity.get("CONTENTLEXERTYPE");
		Object attrValue = attrEntity.get("LABELCONTENT");
		int line_num = (int) attrEntity.get("LINE_NUM");
		AppSyntax.FIELD_PROPERTY fieldprop = AppSyntax.FIELD_PROPERTY.getField(attrName.toLowerCase());
		attrValue = String.valueOf(attrValue);
		if ((fieldprop != null) && (fieldprop.getDataType() != null))
		{
		setFieldProperty(audioCompBean, attrEntity, fieldprop);
		}
		else
		{
		if (AppSyntax.FIELD_PROPERTY.isCommmonFieldAttr(attrName)) {
		validateCommonFields(attrEntity, audioCompBean);
		}
		else {
		throw new ApplicationException("fieldPropNotSupportedTypes", new String[] { attrName, audioCompBean.getLabelName() }, line_num);
		}
		}
		}
		}
		}
		return audioCompBean;
	}

}
