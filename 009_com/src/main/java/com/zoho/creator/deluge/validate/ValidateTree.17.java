package com.zoho.creator.deluge.validate;

import com.adventnet.appcreator.util.DataModelConstants;
import com.zoho.creator.deluge.exception.ApplicationException;
import com.zoho.creator.deluge.syntaxes.AppSyntax;
import com.zoho.creator.edit.form.bean.FormComponentBean;
import com.zoho.creator.edit.form.bean.RelatedFormComponentBean;
import com.zoho.creator.edit.form.bean.SectionComponentBean;
import com.zoho.creator.edit.form.bean.SystemLookupComponentBean;
import com.zoho.creator.edit.util.Fields;
import com.zoho.creator.pricing.util.FeatureUtil;
import com.zoho.deluge.DataTypes;
import com.zoho.deluge.error.ErrorConstants;
import com.zoho.workengine.parser.exception.PopulateException;

import java.lang.reflect.InvocationTargetException;
import java.text.Normalizer;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import org.antlr.runtime.tree.CommonTree;
import org.apache.commons.lang.StringUtils;

public class ValidateTree {

	/**
	 * This method is used to validate the Users field tree.
	 *
	 * @param systemLookupCompBean SystemLookupComponentBean
	 * @return SystemLookupComponentBean
	 * @throws ApplicationException
	 */
	public SystemLookupComponentBean validateUsersField(SystemLookupComponentBean systemLookupCompBean) throws ApplicationException, PopulateException, IllegalAccessException, IllegalArgumentException, InvocationTargetException, NoSuchMethodException {
		CommonTree fieldTree = systemLookupCompBean.getFormCompTree();
		// The tree must have a type-49 child with at least one child, or this line fails. "list"
		// in any case gives display type 101, and anything else gives 100.
		String fieldType = fieldTree.getFirstChildWithType(49).getChild(0).getText();
		if (fieldType.equalsIgnoreCase("list")) {
			systemLookupCompBean.setDisplayType(101);
		} else {
			systemLookupCompBean.setDisplayType(100);
		}

		// This must run before the loop. It sets the component type, unique and mandatory flags
		// that validateCommonFields reads, for example the mandatory check on private.
		loadInitialFieldAtr(fieldTree, systemLookupCompBean);
		CommonTree ziaAttrFieldTree = null;
		// This is computed before the loop so that Zia-restricted attributes are skipped even when
		// they come before the type-408 node.
		Boolean isZia = fieldTree.getFirstChildWithType(408) != null;
		for (int i = 0; i < fieldTree.getChildCount(); i++) {
			CommonTree fieldAttr = (CommonTree) fieldTree.getChild(i);
			int attrType = fieldAttr.getType();
			if (attrType == 408) {
				ziaAttrFieldTree = (CommonTree) fieldTree.getFirstChildWithType(408);
				validateZiaAttribute(systemLookupCompBean, ziaAttrFieldTree);
			} else if (isInitialFieldAttr(attrType)) {
				continue;
			} else if (isCommmonFieldAttr(attrType)) {
				validateCommonFields(fieldAttr, systemLookupCompBean);
			} else if (attrType == 443) {
				// Appearance codes are username 1, emailid 2, firstname 3, lastname 4,
				// firstname_lastname 5 and lastname_firstname 6, matched ignoring case. Unknown
				// values fall back to 1.
				if (fieldAttr.getChild(0).getChild(0).getText().equalsIgnoreCase("username")) {
					systemLookupCompBean.setAppearanceType("1");
				} else if (fieldAttr.getChild(0).getChild(0).getText().equalsIgnoreCase("emailid")) {
					systemLookupCompBean.setAppearanceType("2");
				} else if (fieldAttr.getChild(0).getChild(0).getText().equalsIgnoreCase("firstname")) {
					systemLookupCompBean.setAppearanceType("3");
				} else if (fieldAttr.getChild(0).getChild(0).getText().equalsIgnoreCase("lastname")) {
					systemLookupCompBean.setAppearanceType("4");
				} else if (fieldAttr.getChild(0).getChild(0).getText().equalsIgnoreCase("firstname_lastname")) {
					systemLookupCompBean.setAppearanceType("5");
				} else if (fieldAttr.getChild(0).getChild(0).getText().equalsIgnoreCase("lastname_firstname")) {
					systemLookupCompBean.setAppearanceType("6");
				} else {
					systemLookupCompBean.setAppearanceType("1");
				}
			} else if (attrType == 48) {
				HashMap<String, Object> attributeEntity = AppSyntax.convertAttributeTree(fieldAttr);

				String label = attributeEntity.get("LABEL").toString();
				int contentLexerType = (int) attributeEntity.get("CONTENTLEXERTYPE");
				Object value = attributeEntity.get("LABELCONTENT");
				int lineNum = (int) attributeEntity.get("LINE_NUM");
				AppSyntax.FIELD_PROPERTY field = AppSyntax.FIELD_PROPERTY.getField(label.toLowerCase());
				if (isZia && AppSyntax.FIELD_PROPERTY.isZiaRestrictedAttr(label)) {
					continue;
				} else if (field == null || field.getDataType() == null || label.equalsIgnoreCase("module")) {
					if (AppSyntax.FIELD_PROPERTY.isCommmonFieldAttr(label)) {
						validateCommonFields(attributeEntity, systemLookupCompBean);
					} else if (label.equalsIgnoreCase("module")) {
						continue;
					} else {
						throw new ApplicationException("fieldPropNotSupportedTypes", new String[]{label, systemLookupCompBean.getLabelName()}, lineNum);
					}
				} else {
					setFieldProperty(systemLookupCompBean, attributeEntity, field);
				}
			} else {
				// Any child type not handled above rejects the field, reported at the field's line
				// rather than the attribute's.
				throw new ApplicationException("fieldPropNotSupportedTypes", new String[]{fieldAttr.getText(), systemLookupCompBean.getLabelName()}, fieldTree.getLine());
			}
		}
		return systemLookupCompBean;
	}
	/**
	 * This method is used to validate section field tree.
	 *
	 * @param sectionComoponentBean SectionComponentBean
	 * @return SectionComponentBean
	 * @throws ApplicationException
	 * @throws NoSuchMethodException
	 * @throws InvocationTargetException
	 * @throws IllegalArgumentException
	 * @throws IllegalAccessException
	 */
	public SectionComponentBean validateSectionField(SectionComponentBean sectionComoponentBean) throws ApplicationException, PopulateException, IllegalAccessException, IllegalArgumentException, InvocationTargetException, NoSuchMethodException{
		CommonTree fieldTree = sectionComoponentBean.getFormCompTree();
		loadInitialFieldAtr(fieldTree, sectionComoponentBean);
		// Sections start disabled. Only a visibility attribute equal to "true" in any case enables
		// them.
		sectionComoponentBean.setIsEnabled(false);
		for (int i = 0; i < fieldTree.getChildCount(); i++) {
			CommonTree fieldAttr = (CommonTree) fieldTree.getChild(i);
			int attrType = fieldAttr.getType();
			// Unlike the users field, unknown labels and nodes other than type 48 are silently
			// ignored here.
			if (isInitialFieldAttr(attrType)) {
				continue;
			} else if (attrType == 48) {
				HashMap<String, Object> attributeEntity = AppSyntax.convertAttributeTree(fieldAttr);

				String label = attributeEntity.get("LABEL").toString();
				Object value = attributeEntity.get("LABELCONTENT");
				AppSyntax.FIELD_PROPERTY field = AppSyntax.FIELD_PROPERTY.getField(label.toLowerCase());

				if (label.equals(AppSyntax.FIELD_PROPERTY.VISIBILITY.getLabel())) {
					sectionComoponentBean.setIsEnabled(value.toString().equalsIgnoreCase("true"));
				} else if (field != null && field.getDataType() != null) {
					setFieldProperty(sectionComoponentBean, attributeEntity, field);
				} else if (AppSyntax.FIELD_PROPERTY.isCommmonFieldAttr(label)) {
					validateCommonFields(attributeEntity, sectionComoponentBean);
				}
			}
		}
		return sectionComoponentBean;
	}



	/**
	 * This method is used to load initial field attributes
	 *
	 * @param fieldAttrTree CommonTree
	 * @param frmCompBean FormComponentBean
	 * @throws ApplicationException
	 */
	private void loadInitialFieldAtr(CommonTree fieldAttrTree, FormComponentBean frmCompBean) throws ApplicationException{
		// Without a type-49 child the bean keeps its current component type. Type 29 is never
		// overwritten, even if the tree names another type.
		int fieldTypeAsInt = fieldAttrTree.getFirstChildWithType(49) != null ? getFieldTypeAsInt(fieldAttrTree) : frmCompBean.getComponentType();
		if(!(frmCompBean.getComponentType() == 29)){
			frmCompBean.setComponentType(fieldTypeAsInt);
		}
		Boolean isZia = fieldAttrTree.getFirstChildWithType(408) != null;
		CommonTree uniqueTree = (CommonTree) fieldAttrTree.getFirstChildWithType(522);
		if(uniqueTree != null){
			// Unique requires all three: no type-408 node, a component type in
			// noDuplicateColumnList, and a form that is not third-party. It uses the component
			// type as just updated above.
			if(!isZia && Fields.noDuplicateColumnList.contains(frmCompBean.getComponentType()) && !frmCompBean.getFormBean().getIsThirdPartyForm()){
				frmCompBean.setIsUnique(true);
			}else{
				throw new ApplicationException("fieldPropNotSupportedTypes", new String[]{"unique", frmCompBean.getLabelName()},fieldAttrTree.getLine());
			}
		}
		CommonTree mandatoryTree = (CommonTree) fieldAttrTree.getFirstChildWithType(523);
		if(mandatoryTree != null){
			if(!isZia && (!Fields.notMandatoryFieldList.contains(frmCompBean.getComponentType()))){
				frmCompBean.setIsMandatory(true);
			}else{
				throw new ApplicationException("fieldPropNotSupportedTypes", new String[]{"must have",frmCompBean.getLabelName()},fieldAttrTree.getLine());
			}
		}
		else{
			frmCompBean.setIsMandatory(false);
		}
	}
	/**
	 * Any type outside the initial and common groups and 50, 48 and 131 counts as a subform
	 * attribute.
	 */
	private boolean isSubFormFieldAttr(int fieldAttrType) {
		if(isInitialFieldAttr(fieldAttrType) || isCommmonFieldAttr(fieldAttrType)){
			return false;
		}else if(fieldAttrType == 50 || fieldAttrType == 48 || fieldAttrType == 131){
			return false;
		}
		return true;
	}

	/**
	 * This method is used to check whether fieldAttrType is initial field attribute
	 *
	 * @param int fieldAttrType
	 *
	 * @return Boolean.
	 */
	private boolean isInitialFieldAttr(int fieldAttrType) {
		return fieldAttrType == 522 || fieldAttrType == 523 || fieldAttrType == 125 || fieldAttrType == 142;
	}
	/**
	 * This method is used to check whether fieldAttrType is common field attribute
	 *
	 * @param fieldAttrType int
	 *
	 * @return Boolean.
	 */
	private boolean isCommmonFieldAttr(int fieldAttrType) {
		// Type 49 counts as common, so the users loop passes it to
		// validateCommonFields(CommonTree), which acts only on 56 and 244.
		return fieldAttrType == 244 || fieldAttrType == 49 || fieldAttrType==56;
	}

	/**
	 * This method is used to validate the common Fields for both Subform and Form
	 * by using fieldAttrTree and formCompBean
	 *
	 * @param fieldAttrTree FieldAttrTree
	 * @param formCompBean FormComponentBean
	 */
	public void validateCommonFields(CommonTree fieldAttrTree, FormComponentBean formCompBean) throws ApplicationException, PopulateException {
		int attrType = fieldAttrTree.getType();
		int fieldCompType = formCompBean.getComponentType();
		// Actions are rejected for component types 20, 21 and 15. Type 24 accepts actions but not
		// a type-68 child.
		if(attrType == 56){
			if(fieldCompType == 20 || fieldCompType == 21 || fieldCompType == 15){
				throw new ApplicationException("fieldPropNotSupportedTypes",new String[]{"actions", formCompBean.getLabelName()},fieldAttrTree.getLine());
			}
			CommonTree onUserInputTree = (CommonTree) fieldAttrTree.getFirstChildWithType(68);
			if(fieldCompType == 24 && onUserInputTree != null){
				throw new ApplicationException("fieldPropNotSupportedTypes",new String[]{"On UserInput action", formCompBean.getLabelName()},fieldAttrTree.getLine());
			}
			formCompBean.setActionTree(fieldAttrTree);
		}else if(attrType == 244){
			// The first child gives the description type and the second the message. TOOLTIP maps
			// to 1, HELPTEXT to 2 and NODESCRIPTION to 0, and anything else raises
			// invalidDescriptionType.
			HashMap<String, Object> typeAttrEntity = AppSyntax.convertAttributeTree((CommonTree)fieldAttrTree.getChild(0));
			String descriptiontype = typeAttrEntity.get("LABELCONTENT").toString();
			AppSyntax.FIELD_PROPERTY fieldProp = AppSyntax.FIELD_PROPERTY.getField(descriptiontype);
			if (fieldProp == null) {
				throw new ApplicationException("invalidDescriptionType", new String[]{formCompBean.getLabelName()}, fieldAttrTree.getLine());
			} else if (fieldProp.equals(AppSyntax.FIELD_PROPERTY.TOOLTIP)) {
				formCompBean.setDescriptionType(1);
			} else if (fieldProp.equals(AppSyntax.FIELD_PROPERTY.HELPTEXT)) {
				formCompBean.setDescriptionType(2);
			} else if(fieldProp.equals(AppSyntax.FIELD_PROPERTY.NODESCRIPTION)){
				formCompBean.setDescriptionType(0);
			} else {
				throw new ApplicationException("invalidDescriptionType", new String[]{formCompBean.getLabelName()}, fieldAttrTree.getLine());
			}

			HashMap<String, Object> messageAttrEntity = AppSyntax.convertAttributeTree((CommonTree)fieldAttrTree.getChild(1));
			String description = messageAttrEntity.get("LABELCONTENT").toString();
			description = removeQuotesAndEscapeChars(description);
			formCompBean.setDescription(description);
		}
	}

	/**
	 * This method is used to validate the common Fields for both Subform and Form
	 * by using AttributeEntity and formCompBean
	 *
	 * @param attributeEntity HashMap<String, Object>
	 * @param formCompBean FormComponentBean
	 */
	public void validateCommonFields(HashMap<String, Object> attributeEntity, FormComponentBean formCompBean) throws ApplicationException {
		int fieldCompType = formCompBean.getComponentType();
		String fieldCompTypeName = DataModelConstants.getCompTypeString(formCompBean.getComponentType());
		String label = (String) attributeEntity.get("LABEL");
		int contentLexerType = (int) attributeEntity.get("CONTENTLEXERTYPE");
		Object value = attributeEntity.get("LABELCONTENT");
		int lineNum = (int) attributeEntity.get("LINE_NUM");
		if (label.equals(AppSyntax.FIELD_PROPERTY.FIELDTYPE.getLabel())) {
			return;
		} else if (label.equals(AppSyntax.FIELD_PROPERTY.WIDTH.getLabel())) {
			String attrValueObj = removeQuotesAndEscapeChars(value.toString()).toLowerCase();
			// A numeric width (lexer type 642) is raised to the component's minimum when at or
			// below it. For example, a minimum of 100 with width 80 stores 100, and width 150
			// stores 150. A non-numeric value here throws NumberFormatException.
			if (contentLexerType == 642) {
				Integer minWidthval = AppSyntax.FIELD_PROPERTY.FIELD_ATTRIBUTE.getMinWidth(fieldCompType);
				if (minWidthval != null && Integer.valueOf(attrValueObj) <= minWidthval) {
					formCompBean.setWidth(AppSyntax.FIELD_PROPERTY.FIELD_ATTRIBUTE.getMinWidth(fieldCompType));
				} else {
					formCompBean.setWidth(Integer.valueOf(attrValueObj));
				}
				formCompBean.setFieldSize(Byte.parseByte("0"));
			} else {
				// Named widths set only the field size: small 1, medium 2, large 3. The stored
				// width is left untouched.
				if (attrValueObj.equals("large") || attrValueObj.equals("small") || attrValueObj.equals("medium")) {
					byte fldSize = 2;
					if(attrValueObj.equals("large")) {
						fldSize = 3;
					}
					else if(attrValueObj.equals("small")) {
						fldSize = 1;
					}
					formCompBean.setFieldSize(fldSize);
				} else {
					throw new ApplicationException("notSupportedValueForProp", new String[]{"Width",(String) ErrorConstants.dataTypeValue.get(DataTypes.DelugeType.BIGINT.getTypeAsString()),formCompBean.getLabelName()}, lineNum);
				}
			}
		} else if (label.equals(AppSyntax.FIELD_PROPERTY.PRIVATE.getLabel())) {
			if (contentLexerType == 597) {
				// Show-to becomes 2 only for true. A false value leaves show-to as it was, while
				// hidden and visibility type are still written.
				if (Boolean.parseBoolean(value.toString())) {
					formCompBean.setShowto(2);
				}
				// This check runs whatever the value is, so a mandatory field rejects a private
				// attribute even when it is false. It relies on loadInitialFieldAtr having set the
				// mandatory flag first.
				if(formCompBean.getIsMandatory()) {
					throw new ApplicationException("mandatoryOrUniqueFieldNotHide",new String[] {fieldCompTypeName,formCompBean.getLabelName()},lineNum);
				}
				formCompBean.setIsHidden(Boolean.valueOf(value.toString()));
				formCompBean.setvisibilityType(Boolean.valueOf(value.toString()) ? 2 : 1);
			} else {
				throw new ApplicationException("notSupportedValueForProp", new String[]{"Private",(String) ErrorConstants.dataTypeValue.get(DataTypes.DelugeType.BOOLEAN.getTypeAsString()),formCompBean.getLabelName()}, lineNum);
			}
		} else if (label.equals(AppSyntax.FIELD_PROPERTY.ISENCRYPTED.getLabel()) && AppSyntax.FIELD_PROPERTY.ISENCRYPTED.getAllowedFieldCompType().contains(fieldCompType)) {
			if(Boolean.parseBoolean(value.toString())) {
				formCompBean.setIsEncrypted(true);
			} else {
				formCompBean.setIsEncrypted(false);
			}
		} else if (label.equals(AppSyntax.FIELD_PROPERTY.PERSONALDATA.getLabel())) {
			// Personal data and ePHI are refused on third-party forms, while the data source field
			// below is accepted only on them.
			if(formCompBean.getFormBean().getIsThirdPartyForm()) {
				throw new ApplicationException("fieldPropNotSupportedTypes",new String[]{label, formCompBean.getLabelName()},lineNum);
			} else {
				formCompBean.setIsPii(Boolean.parseBoolean(value.toString()));
			}
		} else if (label.equals(AppSyntax.FIELD_PROPERTY.EPHI.getLabel())) {
			if(formCompBean.getFormBean().getIsThirdPartyForm()) {
				throw new ApplicationException("fieldPropNotSupportedTypes",new String[]{label, formCompBean.getLabelName()},lineNum);
			} else {
				formCompBean.setIsEphi(Boolean.parseBoolean(value.toString()));
			}
		} else if (label.equals(AppSyntax.FIELD_PROPERTY.TOOLTIP.getLabel())) {
			formCompBean.setDescription(removeQuotesAndEscapeChars(value.toString()));
			if (label.equals(AppSyntax.FIELD_PROPERTY.TOOLTIP.getLabel())) {
				formCompBean.setDescriptionType(1);
			}
		} else if (label.equals(AppSyntax.FIELD_PROPERTY.DATASOURCE_FIELD.getLabel())) {
			if (formCompBean.getFormBean().getIsThirdPartyForm()) {
				formCompBean.setDataSourceFieldLinkName(value.toString());
			} else {
				throw new ApplicationException("fieldPropNotSupportedTypes",new String[]{label, formCompBean.getLabelName()},lineNum);
			}
		}
	}

	/**
	 * This method is used to validate the Mobile Fields only for Form
	 * by using AttributeEntity and formCompBean
	 *
	 * @param attributeEntity HashMap<String, Object>
	 * @param formCompBean FormComponentBean
	 */
	public void validateMobileFields(HashMap<String, Object> attributeEntity, FormComponentBean formCompBean) throws ApplicationException {
		String label = attributeEntity.get("LABEL").toString();
		String fieldCompTypeName = DataModelConstants.getCompTypeString(formCompBean.getComponentType());
		int contentLexerType = (int) attributeEntity.get("CONTENTLEXERTYPE");
		Object value = attributeEntity.get("LABELCONTENT");
		int lineNum = (int) attributeEntity.get("LINE_NUM");
		if(label.equals(AppSyntax.FIELD_PROPERTY.CAMTYPE.getLabel())) {
			Integer camType = 0;
			// Lowercasing comes before quote removal, so "Primary" is accepted. The value maps
			// primary to 1 and secondary to 2, and other labels are ignored.
			String val = removeQuotes(value.toString().toLowerCase());
			if(val.equals("primary")) {
				camType = 1;
			} else if(val.equals("secondary")) {
				camType = 2;
			} else {
				throw new ApplicationException("notSupportedValueForProp", new String[]{"CamType",(String) ErrorConstants.dataTypeValue.get(DataTypes.DelugeType.STRING.getTypeAsString()),formCompBean.getLabelName()}, lineNum);
			}
			formCompBean.setDefaultCamera(camType);
		}
	}

	/**
	 * @param str - the string whose quotes has to be removed
	 * @description - this function will remove the quotes for a particular string value
	 * 			-- Assuming the string starts and ends with quotes
	 *
	 * @return string - The string with quotes removed.
	 */
	public static String removeQuotes(String str){
		// Only the first character is checked; the last is always dropped, so the input must also
		// end with a quote. A lone quote character throws StringIndexOutOfBoundsException.
		if(str.startsWith("\"") || str.startsWith("'")){
			str = str.substring(1, str.length() -1);
		}
		return str;
	}

	/**
	 * @param str - the string whose quotes has to be removed
	 * @description - this function will remove the quotes for a particular string value
	 * 			and unescape escaped double quotes
	 * 			-- Assuming the string starts and ends with quotes
	 *
	 * @return string - The string with quotes removed.
	 */
	public static String removeQuotesAndEscapeChars(String str){
		if(str.startsWith("\"") || str.startsWith("'")){
			str = str.substring(1, str.length() -1);
		}
		// Only \" is unescaped. Sequences such as \n stay as written, unlike in
		// replaceEscapeCharacters.
		if(str.contains("\\\"")) {
			str = str.replace("\\\"", "\"");
		}
		return str;
	}
	/**
	 * @param str
	 * @return String
	 * This function replace the escape characters if it is present in the string
	 */
	public static String replaceEscapeCharacters(String str) {
		str = str.replace("\\\"", "\"");
		// The result depends on the platform, giving \n on some systems and \r\n on others.
		str = str.replace("\\n", System.getProperty("line.separator"));
		return str;
	}
		private void updateFieldRenamedChoices(CommonTree attrTree, RelatedFormComponentBean relFormCompBean) {
		List<CommonTree> values = attrTree.getChildren();
		//update RenamedChoices to FormComponentBean
		Map<String, String> renamedChoicesMap = relFormCompBean.getRenamedChoicesMap();
		for (CommonTree valueTree : values) {
			String choice = ValidateTree.removeQuotesAndEscapeChars(valueTree.getText());
			// Every value must carry a type-143 child with its own child. A later rename of the
			// same choice overwrites an earlier one.
			CommonTree choiceNewName = (CommonTree) valueTree.getFirstChildWithType(143);
			renamedChoicesMap.put(choice, ValidateTree.removeQuotesAndEscapeChars(choiceNewName.getChild(0).getText()));
		}
	}

	private void validateDuplicateChoices(CommonTree attrTree, FormComponentBean formCompBean, String[] choices) {
		Set choiceSet = new HashSet<>(choices.length);
		//normalizedChoiceSet ignores case, surrounding spaces and diacritics
		Set normalizedChoiceSet = new HashSet<>(choices.length);
		for (int i = 0; i < choices.length; i++) {
			String choice = choices[i];
			//exact repeats of a choice are skipped; only differently written variants are reported
			if(!choiceSet.contains(choice)) {
				choiceSet.add(choice);
				// NFD splits accented letters into a base letter plus combining marks, and \p{M}
				// strips those marks. For example " Café " and "cafe" both become "cafe", so the
				// second one raises duplicateChoiceValue.
				String normalizedChoice=Normalizer.normalize(choice.trim().toLowerCase(), Normalizer.Form.NFD).replaceAll("\\p{M}", "");
				if(normalizedChoiceSet.contains(normalizedChoice)) {
					throw new ApplicationException("duplicateChoiceValue",new String[] {formCompBean.getLabelName(), choice},attrTree.getLine());
				}
				normalizedChoiceSet.add(normalizedChoice);
			}
		}
	}

		private void updateSelectOptions(CommonTree attrTree, RelatedFormComponentBean relFormCompBean) {
		/**
		 * On add, plain choice fields (not lookup, not subform) get select type 6
		 */
		if(relFormCompBean.isAdd() && !relFormCompBean.isLookup() && !relFormCompBean.isSubForm()){
			relFormCompBean.setSelectType(6);
		}
		List<CommonTree> values = attrTree.getChildren();
		String[] choices = new String[values.size()];
		for (int i = 0; i < values.size(); i++) {
			choices[i] = removeQuotesAndEscapeChars(values.get(i).getText());
		}
		// The duplicate check is skipped for type 29, lookups, subforms and when feature 305 is
		// off.
		if(relFormCompBean.getComponentType() != 29 && !relFormCompBean.isLookup() && !relFormCompBean.isSubForm() && FeatureUtil.isFeatureEnabled(305)){
			validateDuplicateChoices(attrTree,relFormCompBean,choices);
		}
		relFormCompBean.setOptions(choices);
	}

	private static void updateInitialSelectOptions(CommonTree attrTree, RelatedFormComponentBean relFormCompBean) {
		List<CommonTree> values = attrTree.getChildren();
		if (values != null) {
			String[] initVal = new String[values.size()];
			for (int i = 0; i < values.size(); i++) {
				initVal[i] = ValidateTree.removeQuotesAndEscapeChars(values.get(i).getText());
			}
			// Values are joined with the literal text ZC_SEP, so a and b give aZC_SEPb. A null
			// child list leaves the initial values unset.
			relFormCompBean.setInitialValues(StringUtils.join(initVal, "ZC_SEP"));
		}
	}

	private void updateLookupDetails(CommonTree attrTree, RelatedFormComponentBean relFormCompBean) {
		updateLookupDetails(attrTree, relFormCompBean,false);
	}

}
