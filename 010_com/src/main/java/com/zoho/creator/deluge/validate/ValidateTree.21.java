package com.zoho.creator.deluge.validate;
import com.adventnet.appcreator.util.DataModelConstants;
import com.zoho.creator.deluge.exception.ApplicationException;
import com.zoho.creator.deluge.syntaxes.AppSyntax;
import com.zoho.creator.edit.form.FieldEnums;
import com.zoho.creator.edit.form.bean.FormComponentBean;
import com.zoho.creator.edit.form.bean.LinkComponentBean;
import com.zoho.creator.edit.form.bean.RelatedFormComponentBean;
import com.zoho.creator.pricing.util.FeatureUtil;
import com.zoho.deluge.DataTypes;
import com.zoho.deluge.error.ErrorConstants;
import com.zoho.workengine.parser.exception.PopulateException;
import com.zoho.workengine.parser.symbolTable.SymbolTable;
import java.text.Normalizer;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;
import org.antlr.runtime.tree.CommonTree;
import org.apache.commons.lang.StringUtils;

public class ValidateTree
{
	private static Logger logger = Logger.getLogger(ValidateTree.class.getName());

	/**
	 * Must be set before updateLookupDetails runs, which dereferences it.
	 */
	SymbolTable symTable = null;
	boolean isUpdate = false;

	public void validateCommonFields(CommonTree fieldAttrTree, FormComponentBean formCompBean) throws ApplicationException,PopulateException
	{
		int attrType = fieldAttrTree.getType();
		int fieldCompType = formCompBean.getComponentType();
		if(attrType == 58)
		{
			if (fieldCompType == 15 || fieldCompType == 20 || fieldCompType == 21) {
				throw new ApplicationException("fieldPropNotSupportedTypes", new String[]{"actions", formCompBean.getLabelName()}, fieldAttrTree.getLine());						
			}
			CommonTree onUserInputTree = (CommonTree) fieldAttrTree.getFirstChildWithType(70);
			if (fieldCompType == 24 && onUserInputTree != null) {
				throw new ApplicationException("fieldPropNotSupportedTypes", new String[]{"On UserInput action", formCompBean.getLabelName()}, fieldAttrTree.getLine());
			}
			formCompBean.setActionTree(fieldAttrTree);

		}
		else if(attrType == 288){

			// The first child names the description type and the second holds the message.
			HashMap<String,Object> typeAttrEntity = AppSyntax.convertAttributeTree((CommonTree)fieldAttrTree.getChild(0));
			String descriptiontype = typeAttrEntity.get("LABELCONTENT").toString();
			AppSyntax.FIELD_PROPERTY fieldProp = AppSyntax.FIELD_PROPERTY.getField(descriptiontype); //No I18N
			// An unknown type name yields null; a known property that is not one of the three
			// below is rejected as well.
			if(fieldProp == null){
				throw new ApplicationException("invalidDescriptionType", new String[]{formCompBean.getLabelName()}, fieldAttrTree.getLine());
			}
			if(fieldProp.equals(AppSyntax.FIELD_PROPERTY.TOOLTIP)){
				formCompBean.setDescriptionType(FieldEnums.Field_Description.TOOLTIP.getFieldDescriptionInt());
			}
			else if(fieldProp.equals(AppSyntax.FIELD_PROPERTY.HELPTEXT)){
				formCompBean.setDescriptionType(FieldEnums.Field_Description.HELPTEXT.getFieldDescriptionInt());
			}
			else if(fieldProp.equals(AppSyntax.FIELD_PROPERTY.NODESCRIPTION)){
				formCompBean.setDescriptionType(FieldEnums.Field_Description.NO_DESCRIPTION.getFieldDescriptionInt());
			}
			else{
				throw new ApplicationException("invalidDescriptionType", new String[]{formCompBean.getLabelName()}, fieldAttrTree.getLine());
			}
			HashMap<String,Object> messageAttrEntity = AppSyntax.convertAttributeTree((CommonTree)fieldAttrTree.getChild(1));

			String description = messageAttrEntity.get("LABELCONTENT").toString();
			// The message is unquoted and its doubled backslashes are collapsed.
			description = removeQuotesAndEscapedSpecialCharacter(description);
			formCompBean.setDescription(description);

		}
	}
	
	public void validateCommonFields(HashMap<String,Object> attributeEntity, FormComponentBean formCompBean) throws ApplicationException
	{
		int fieldCompType                   = formCompBean.getComponentType();
		String fieldCompTypeName            = DataModelConstants.getCompTypeString(formCompBean.getComponentType());
		String label                        = (String) attributeEntity.get("LABEL");
		int contentLexerType                = (int) attributeEntity.get("CONTENTLEXERTYPE");
		Object value                        = (Object)attributeEntity.get("LABELCONTENT");
		int lineNum                         = (int)attributeEntity.get("LINE_NUM");
		
		if(label.equals(AppSyntax.FIELD_PROPERTY.FIELDTYPE.getLabel())){ 
		}
		else if(label.equals(AppSyntax.FIELD_PROPERTY.WIDTH.getLabel()) ){
			// Lowercased so the size keywords match in any case; a numeric literal is unaffected.
			String attrValueObj = removeQuotesAndEscapeChars(value.toString()).toLowerCase(); 
			// 747: integer literal
			if(contentLexerType == 747){
				Integer minWidthval = AppSyntax.FIELD_PROPERTY.FIELD_ATTRIBUTE.getMinWidth(fieldCompType);
				// The width never drops below the type's minimum: with a minimum of 100, 80 or 100
				// gives 100 and 150 gives 150.
				if(minWidthval == null || Integer.valueOf(attrValueObj) > minWidthval) {
					formCompBean.setWidth(Integer.valueOf(attrValueObj));
				}
				else {
					formCompBean.setWidth(AppSyntax.FIELD_PROPERTY.FIELD_ATTRIBUTE.getMinWidth(fieldCompType));
				}
				// A numeric width resets the field size to 0; the keywords below set 1 to 3 and
				// leave the width unchanged.
				formCompBean.setFieldSize(Byte.parseByte("0")); //No i18n			
			}
			else if(attrValueObj.equals("large") || attrValueObj.equals("small") || attrValueObj.equals("medium")){ //No I18N
				// 1 = small, 2 = medium, 3 = large
				byte fldSize = 2;
				if(attrValueObj.equals("large")){ //No I18N
					fldSize = 3;
				}
				else if(attrValueObj.equals("small")){ //No I18N
					fldSize = 1;
				}
				formCompBean.setFieldSize(fldSize);
			}
			else{
				throw new ApplicationException("notSupportedValueForProp", new String[] {"Width", (String) ErrorConstants.dataTypeValue.get(DataTypes.DelugeType.BIGINT.getTypeAsString()), formCompBean.getLabelName()}, lineNum);
			}
		}
		else if(label.equals(AppSyntax.FIELD_PROPERTY.PRIVATE.getLabel())){ //No I18N
			// 695: boolean literal
			if(contentLexerType != 695){
				throw new ApplicationException("notSupportedValueForProp", new String[] {"Width", (String) ErrorConstants.dataTypeValue.get(DataTypes.DelugeType.BOOLEAN.getTypeAsString()), formCompBean.getLabelName()}, lineNum);
			}
			if(Boolean.parseBoolean(value.toString())){
				formCompBean.setShowto(2);
			}
			
			// A mandatory field rejects this property whatever its value.
			if (formCompBean.getIsMandatory()) {
				throw new ApplicationException("mandatoryOrUniqueFieldNotHide", new String[]{fieldCompTypeName, formCompBean.getLabelName()}, lineNum);
			}
				
			formCompBean.setIsHidden(Boolean.valueOf(value.toString()));
			// Visibility type 2 when hidden, 1 otherwise.
			formCompBean.setvisibilityType(Boolean.valueOf(value.toString())?2:1);	
		}
		else if (label.equals(AppSyntax.FIELD_PROPERTY.ISENCRYPTED.getLabel())  && AppSyntax.FIELD_PROPERTY.ISENCRYPTED.getAllowedFieldCompType().contains(fieldCompType)) {
			// Any text other than "true", in any case, counts as false.
			if (Boolean.parseBoolean(value.toString())) {
				formCompBean.setIsEncrypted(true);	
			} else {
				formCompBean.setIsEncrypted(false);
			}			
		}
		else if (label.equals(AppSyntax.FIELD_PROPERTY.PERSONALDATA.getLabel()))  { //No I18N
			// Personal data and EPHI flags are refused on third-party forms, while the data source
			// field below is accepted only on them.
			if(formCompBean.getFormBean().getIsThirdPartyForm())
			{
				throw new ApplicationException("fieldPropNotSupportedTypes", new String[]{label, formCompBean.getLabelName()}, lineNum);	
			}
			formCompBean.setIsPii(Boolean.parseBoolean(value.toString()));	
		}
		else if (label.equals(AppSyntax.FIELD_PROPERTY.EPHI.getLabel()))  { //No I18N
			if(formCompBean.getFormBean().getIsThirdPartyForm())
			{
				throw new ApplicationException("fieldPropNotSupportedTypes", new String[]{label, formCompBean.getLabelName()}, lineNum);	
			}
			formCompBean.setIsEphi(Boolean.parseBoolean(value.toString()));	
		}
		else if(label.equals(AppSyntax.FIELD_PROPERTY.TOOLTIP.getLabel())) //No I18N
		{
			formCompBean.setDescription(removeQuotesAndEscapeChars(value.toString()));
			if(label.equals(AppSyntax.FIELD_PROPERTY.TOOLTIP.getLabel()))
			{
				formCompBean.setDescriptionType(FieldEnums.Field_Description.TOOLTIP.getFieldDescriptionInt());
			}
		}
		else if (label.equals(AppSyntax.FIELD_PROPERTY.DATASOURCE_FIELD.getLabel()))  { 
			if(!formCompBean.getFormBean().getIsThirdPartyForm())
			{
				throw new ApplicationException("fieldPropNotSupportedTypes", new String[]{label, formCompBean.getLabelName()}, lineNum);	
			}
			formCompBean.setDataSourceFieldLinkName(value.toString()); 
		}
		
	}	
	
	public void validateMobileFields(HashMap<String,Object>attributeEntity, FormComponentBean formCompBean) throws ApplicationException
	{
		String label                        = attributeEntity.get("LABEL").toString(); //No I18N
		String fieldCompTypeName            = DataModelConstants.getCompTypeString(formCompBean.getComponentType());
		int contentLexerType                = (int) attributeEntity.get("CONTENTLEXERTYPE");
		Object value                     	= attributeEntity.get("LABELCONTENT");
		int lineNum                         = (int)attributeEntity.get("LINE_NUM");
		
		if(label.equals(AppSyntax.FIELD_PROPERTY.CAMTYPE.getLabel()))
		{
			Integer camType = 0;
			// Lowercased before unquoting so camera names match in any case; an unknown name is an
			// error.
			String val = removeQuotes(value.toString().toLowerCase());
			if(val.equals(FieldEnums.Camera_Type.PRIMARY.getCameraTypeName())){
				camType = FieldEnums.Camera_Type.PRIMARY.getCameraTypeInt();
			}
			else if(val.equals(FieldEnums.Camera_Type.SECONDARY.getCameraTypeName())){
				camType = FieldEnums.Camera_Type.SECONDARY.getCameraTypeInt();
			}
			else{
				throw new ApplicationException("notSupportedValueForProp", new String[] {"CamType", (String) ErrorConstants.dataTypeValue.get(DataTypes.DelugeType.STRING.getTypeAsString()), formCompBean.getLabelName()}, lineNum);
			}
			formCompBean.setDefaultCamera(camType);
		}
	}
	
	/**
	 * Only the first character is checked; a leading quote causes the first and last characters to
	 * be dropped, so "'abc'" becomes abc.
	 */
	public static String removeQuotes(String str)
	{
		if(str.startsWith("\"") || str.startsWith("'")) { //No I18N
			str = str.substring(1,str.length()-1);  
		}
		return str;
	}
	
	/**
	 * Quotes are handled first, then doubled backslashes collapse, so "C:\\dir" ends as C:\dir.
	 */
	public static String removeQuotesAndEscapedSpecialCharacter(String str) {
		return escapeBackSlash(removeQuotesAndEscapeChars(str));
	}
	
	/**
	 * Also unescapes quotes: "say \"hi\"" becomes say "hi".
	 */
	public static String removeQuotesAndEscapeChars(String str)
	{
		if(str.startsWith("\"") || str.startsWith("'")){  //No I18N
			str = str.substring(1,str.length()-1);  
		}
		if(str.contains("\\\"")){   //No i18N
			str = str.replace("\\\"", "\"");  //No i18N
		}
		
		return str;
	}
	
	public static String replaceEscapeCharacters(String str)
	{
		str = str.replace("\\\"", "\"");  			//No I18N
		// \n becomes the platform line separator, so the result differs between operating systems.
		str = str.replace("\\n", System.getProperty("line.separator")); //No I18N 
		
		return str;
	}


	/**
	 * Only doubled backslashes are collapsed; single ones are kept.
	 */
	public static String escapeBackSlash(String str) {
		return str.replace("\\\\","\\");
	}
	
	private void updateFieldRenamedChoices(CommonTree attrTree, RelatedFormComponentBean relFormCompBean) {
		// Entries are keyed by the unquoted original choice, so a later rename of the same choice
		// overwrites an earlier one.
		List<CommonTree> values = attrTree.getChildren();

		Map<String,String> renamedChoicesMap = relFormCompBean.getRenamedChoicesMap();
		for (CommonTree valueTree : values) {
			String choice = removeQuotesAndEscapedSpecialCharacter(valueTree.getText());
			CommonTree choiceNewName = (CommonTree) valueTree.getFirstChildWithType(157);

			renamedChoicesMap.put(choice, escapeBackSlash(removeQuotesAndEscapeChars(choiceNewName.getChild(0).getText())));
		}
	}

	/**
	 * Raw sets are sized to the choice count, as each choice adds at most one entry.
	 */
	private void validateDuplicateChoices(CommonTree attrTree, FormComponentBean formCompBean, String[] choices) {
		Set choiceSet = new HashSet(choices.length);
		Set normalizedChoiceSet = new HashSet(choices.length);

		for(int i=0;i<choices.length;i++){
			String choice = choices[i];

			// Exact repeats are skipped here, so only choices that differ in case, accents or
			// surrounding spaces raise an error; for example "Café" and "cafe " both normalize to
			// "cafe" and clash, while "Red" listed twice does not.
			if (choiceSet.contains(choice)) {
				continue;
			}
			choiceSet.add(choice);

			// compare case-insensitively and ignoring accents
			String normalizedChoice = Normalizer.normalize(choice.trim().toLowerCase(), Normalizer.Form.NFD).replaceAll("\\p{M}", "");

			if (normalizedChoiceSet.contains(normalizedChoice)) {
				// The cast to LinkComponentBean is only evaluated when the component type is 39,
				// because of the short-circuit.
				if ((formCompBean.getComponentType().intValue() == 39 && ((LinkComponentBean)formCompBean).getLinkFieldType() == 4) || formCompBean.getComponentType().intValue() == 46) {
					throw new ApplicationException("duplicateARSet", new String[]{formCompBean.getLabelName(), choice}, attrTree.getLine());
				}
				throw new ApplicationException("duplicateChoiceValue", new String[]{formCompBean.getLabelName(), choice}, attrTree.getLine());
			}
			normalizedChoiceSet.add(normalizedChoice);
		}

	}

	private void updateSelectOptions(CommonTree attrTree,RelatedFormComponentBean relFormCompBean)
	{
		if (relFormCompBean.isAdd() && !relFormCompBean.isLookup() && !relFormCompBean.isSubForm()) {
			relFormCompBean.setSelectType(6);
		}

		List<CommonTree> values = attrTree.getChildren();

		String[]choices = new String[values.size()];
		for (int i=0;i<values.size();i++) {
			choices[i] = removeQuotesAndEscapedSpecialCharacter((values.get(i)).getText());
		}

		// Duplicate checks run only for non-lookup, non-subform components outside type 29 while
		// feature 305 is enabled.
		if(relFormCompBean.getComponentType().intValue() != 29 && !relFormCompBean.isLookup() && !relFormCompBean.isSubForm() && FeatureUtil.isFeatureEnabled(305)) {
			validateDuplicateChoices(attrTree, relFormCompBean, choices);
		}
		// Options keep their given order, exact repeats included.
		relFormCompBean.setOptions(choices);
	}

	private static void updateInitialSelectOptions(CommonTree attrTree,RelatedFormComponentBean relFormCompBean)
	{
		List<CommonTree> values = attrTree.getChildren();
		// A node without children leaves the initial values untouched; otherwise they are joined
		// with "ZC_SEP".
		if(values != null)
		{
			String []initVal = new String[values.size()];
			for(int i=0; i < values.size();i++)
			{
				initVal[i] = removeQuotesAndEscapedSpecialCharacter((values.get(i)).getText());
			}
			relFormCompBean.setInitialValues(StringUtils.join(initVal,"ZC_SEP"));
		}
	}

	/**
	 * Applies the lookup without checking values config or reference changes.
	 */
	private void updateLookupDetails(CommonTree attrTree , RelatedFormComponentBean relFormCompBean) throws Exception{
		updateLookupDetails(attrTree, relFormCompBean, false);
	}

	private void updateLookupDetails(CommonTree attrTree , RelatedFormComponentBean relFormCompBean, boolean validateLookupAttr) throws Exception
	{
		relFormCompBean.setIsLookup(true);

		// The reference app, form and field read below are the values before this attribute is
		// applied; they are compared with the new ones at the end.
		CommonTree valTree = (CommonTree)attrTree.getChild(0);

		int valTreeType = valTree.getType();

		String refAppLinkName = relFormCompBean.getReferenceApplication();
		String refFormLinkName = relFormCompBean.getReferenceForm();
		String refFormField = relFormCompBean.getReferenceField();

		if(valTreeType == 190)
		{
			CommonTree lookupDet = (CommonTree)valTree.getChild(0);
			// Two children give app, form and field; otherwise the form is taken from the current
			// app and is deferred if the symbol table does not know it yet.
			if(lookupDet.getChildCount() == 2)
			{
				relFormCompBean.setReferenceApplication(lookupDet.getText());
				relFormCompBean.setReferenceForm(lookupDet.getChild(0).getText());
				relFormCompBean.setReferenceField(lookupDet.getChild(1).getText());
			}
			else
			{
				String refFormName = lookupDet.getText();
				if(!symTable.hasForm(refFormName)) {
					relFormCompBean.setLazyComponent(true);
				}
				relFormCompBean.setReferenceForm(lookupDet.getText());
				relFormCompBean.setReferenceField(lookupDet.getChild(0).getText());
			}
		}
		else if(valTreeType == 26) {
			CommonTree appTree = (CommonTree) valTree.getChild(0);
			if (appTree.getChildCount() > 0) {
				relFormCompBean.setReferenceApplication(valTree.getChild(0).getText());
				relFormCompBean.setReferenceForm(valTree.getChild(0).getChild(0).getText());
			} else {
				relFormCompBean.setReferenceForm(valTree.getChild(0).getText());
			}
			relFormCompBean.setCriteriaTree((CommonTree) valTree.getFirstChildWithType(8));
			relFormCompBean.setReferenceField(valTree.getChild(2).getText());
			// With more than three children, child 2 is the application and child 3 the field,
			// overriding the values set above.
			if (valTree.getChildCount() > 3) {
				relFormCompBean.setReferenceApplication(valTree.getChild(2).getText());
				relFormCompBean.setReferenceField(valTree.getChild(3).getText());
			}

			// A criteria lookup is deferred unless this is an update.
			if (relFormCompBean.getCriteriaTree() != null) {
				if (!isUpdate) {
					relFormCompBean.setLazyComponent(true);
				}
			}
		}
		else
		{
			if(valTreeType != 26) {
				relFormCompBean.setReferenceApplication(valTree.getText());
				valTree = (CommonTree) valTree.getChild(0);
			}
			relFormCompBean.setReferenceForm(valTree.getText());

			relFormCompBean.setCriteriaTree((CommonTree)valTree.getFirstChildWithType(8));

			relFormCompBean.setReferenceField(valTree.getChild(1).getText());
		}
		String referenceFormLinkName = relFormCompBean.getReferenceForm();
		// A lookup is deferred when its form is not yet in the symbol table or it is a self
		// lookup; one already marked lazy stays lazy.
		if(!relFormCompBean.isLazyComponent() && (!symTable.hasForm(referenceFormLinkName) || isSelfLookupComponent(relFormCompBean))) {
			relFormCompBean.setLazyComponent(true);
		}
			
		if (validateLookupAttr) {
			validateLookupValuesAttrConfig(attrTree, relFormCompBean);

			// Underscores become hyphens on both sides, so "my_app" and "my-app" count as the same
			// reference application.
			refAppLinkName          = refAppLinkName!=null?refAppLinkName.replaceAll("_", "-"):refAppLinkName;
			String currRefAppLinkName       = relFormCompBean.getReferenceApplication()!=null?(relFormCompBean.getReferenceApplication().replaceAll("_", "-")):relFormCompBean.getReferenceApplication();

			// Components that are not newly added may not change their reference app, form or
			// field; the change is logged before the error.
			if(!relFormCompBean.isAdd() && (!StringUtils.equals(refAppLinkName,currRefAppLinkName) || !StringUtils.equals(refFormLinkName,relFormCompBean.getReferenceForm()) || !StringUtils.equals(refFormField,relFormCompBean.getReferenceField()))){
				logger.log(Level.SEVERE,"ReferenceFormField update is not allowed from app:{0} form:{1} field:{2} to app:{3} form:{4} field:{5}.",new Object[]{refAppLinkName, refFormLinkName, refFormField, currRefAppLinkName, relFormCompBean.getReferenceForm(), relFormCompBean.getReferenceField()});
				throw new ApplicationException("cantUpdateLookupReferenceForm",attrTree.getLine());
			}
		}
	}

}
