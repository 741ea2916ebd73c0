package com.zoho.creator.deluge.validate;

import com.adventnet.appcreator.util.DataModelConstants;
import com.zoho.creator.deluge.exception.ApplicationException;
import com.zoho.creator.deluge.syntaxes.AppSyntax;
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

/**
 * Validates and populates form component properties from attribute trees, including
 * common fields, mobile fields, choices, and lookup details.
 */
public class ValidateTree {

	private static Logger logger = Logger.getLogger(ValidateTree.class.getName());

	/**
	 * Must be set before the lookup methods run, which dereference it without a null check.
	 */
	SymbolTable symTable = null;
	boolean isUpdate = false;

	public void validateCommonFields(CommonTree fieldAttrTree, FormComponentBean formCompBean) throws ApplicationException, PopulateException {
		int attrType = fieldAttrTree.getType();
		int fieldCompType = formCompBean.getComponentType();
		// Actions are refused for some component types, and on-user-input actions are refused for
		// another.
		if(attrType == 58){
			if(fieldCompType == 15 || fieldCompType == 20 || fieldCompType == 21) {
				throw new ApplicationException("fieldPropNotSupportedTypes", new String[] { "actions", formCompBean.getLabelName() }, fieldAttrTree.getLine());
			}
			CommonTree onUserInputTree = (CommonTree) fieldAttrTree.getFirstChildWithType(70);
			if(fieldCompType == 24 && onUserInputTree != null) {
				throw new ApplicationException("fieldPropNotSupportedTypes", new String[] { "On UserInput action", formCompBean.getLabelName() }, fieldAttrTree.getLine());
			}
			formCompBean.setActionTree(fieldAttrTree);
		} else if (attrType == 280) {
			// Child 0 holds the description type and child 1 the message text.
			HashMap<String, Object> typeAttrEntity = AppSyntax.convertAttributeTree((CommonTree) fieldAttrTree.getChild(0));
			String descriptiontype = typeAttrEntity.get("LABELCONTENT").toString(); // No I18N
			AppSyntax.FIELD_PROPERTY fieldProp = AppSyntax.FIELD_PROPERTY.getField(descriptiontype);
			if(fieldProp == null) {
				throw new ApplicationException("invalidDescriptionType", new String[] {formCompBean.getLabelName()}, fieldAttrTree.getLine()); // No I18N
			}
			// Tooltip maps to 1, help text to 2, and no-description to 0. Any other known property
			// throws.
			if(fieldProp.equals(AppSyntax.FIELD_PROPERTY.TOOLTIP)) { // description of type tooltip
				formCompBean.setDescriptionType(1);
			} else if (fieldProp.equals(AppSyntax.FIELD_PROPERTY.HELPTEXT)) { // description of type helptext
				formCompBean.setDescriptionType(2);
			} else if (fieldProp.equals(AppSyntax.FIELD_PROPERTY.NODESCRIPTION)) { // description of type removing description
				formCompBean.setDescriptionType(0);
			} else {
				throw new ApplicationException("invalidDescriptionType", new String[] {formCompBean.getLabelName()}, fieldAttrTree.getLine()); // No I18N
			}

			HashMap<String, Object> messageAttrEntity = AppSyntax.convertAttributeTree((CommonTree) fieldAttrTree.getChild(1));
			String description = messageAttrEntity.get("LABELCONTENT").toString();
			description = removeQuotesAndEscapeChars(description);
			formCompBean.setDescription(description);
		}
	}

	public void validateCommonFields(HashMap<String, Object> attributeEntity, FormComponentBean formCompBean) throws ApplicationException {
		int fieldCompType = formCompBean.getComponentType();
		String fieldCompTypeName = DataModelConstants.getCompTypeString(formCompBean.getComponentType());
		String label = (String) attributeEntity.get("LABEL");
		int contentLexerType = (Integer) attributeEntity.get("CONTENTLEXERTYPE");
		Object value = attributeEntity.get("LABELCONTENT");
		int lineNum = (Integer) attributeEntity.get("LINE_NUM");
		// The field type is accepted here but not applied, and any unrecognised label is also
		// ignored.
		if (label.equals(AppSyntax.FIELD_PROPERTY.FIELDTYPE.getLabel())) {
			return;
		} else if (label.equals(AppSyntax.FIELD_PROPERTY.WIDTH.getLabel())) {
			String attrValueObj = removeQuotesAndEscapeChars(value.toString()).toLowerCase();
			if (contentLexerType == 714) {
				Integer minWidthval = AppSyntax.FIELD_PROPERTY.FIELD_ATTRIBUTE.getMinWidth(fieldCompType);
				// A width at or below the type's minimum is raised to that minimum. With a minimum
				// of 100, a width of 80 is stored as 100. Non-numeric text throws
				// NumberFormatException.
				if (minWidthval != null && Integer.valueOf(attrValueObj).intValue() <= minWidthval.intValue()) {
					formCompBean.setWidth(AppSyntax.FIELD_PROPERTY.FIELD_ATTRIBUTE.getMinWidth(fieldCompType).intValue());
				} else {
					formCompBean.setWidth(Integer.valueOf(attrValueObj));
				}
				// An explicit numeric width resets the named size to 0.
				formCompBean.setFieldSize(Byte.parseByte("0"));// No I18N
			} else {
				if (attrValueObj.equals("large") || attrValueObj.equals("small") || attrValueObj.equals("medium")) {
					// Medium is the default; large maps to 3 and small to 1.
					byte fldSize = 2;
					if (attrValueObj.equals("large")) {
						fldSize = 3;
					} else if (attrValueObj.equals("small")) {
						fldSize = 1;
					}
					formCompBean.setFieldSize(fldSize);
				} else {
					throw new ApplicationException("notSupportedValueForProp", new String[] { "Width", (String) ErrorConstants.dataTypeValue.get(DataTypes.DelugeType.BIGINT.getTypeAsString()), formCompBean.getLabelName() }, lineNum);
				}
			}
			return;
		} else if (label.equals(AppSyntax.FIELD_PROPERTY.PRIVATE.getLabel())) {
			if (contentLexerType == 661) {
				if (Boolean.parseBoolean(value.toString())) {
					formCompBean.setShowto(2);
				}
				// A mandatory field throws here even when the value is false.
				if (formCompBean.getIsMandatory()) {
					throw new ApplicationException("mandatoryOrUniqueFieldNotHide", new String[] { fieldCompTypeName, formCompBean.getLabelName() }, lineNum);
				}
				formCompBean.setIsHidden(Boolean.valueOf(value.toString()));
				// 2 marks a hidden field, 1 a visible one.
				formCompBean.setvisibilityType(Boolean.valueOf(value.toString()) ? 2 : 1);
			} else {
				throw new ApplicationException("notSupportedValueForProp", new String[] { "Width", (String) ErrorConstants.dataTypeValue.get(DataTypes.DelugeType.BOOLEAN.getTypeAsString()), formCompBean.getLabelName() }, lineNum);
			}
			return;
		} else if (label.equals(AppSyntax.FIELD_PROPERTY.ISENCRYPTED.getLabel()) && AppSyntax.FIELD_PROPERTY.ISENCRYPTED.getAllowedFieldCompType().contains(fieldCompType)) {
			if (Boolean.parseBoolean(value.toString())) {
				formCompBean.setIsEncrypted(true);
			} else {
				formCompBean.setIsEncrypted(false);
			}
		} else if (label.equals(AppSyntax.FIELD_PROPERTY.PERSONALDATA.getLabel())) {
			// Personal-data and ePHI flags are refused on third-party forms, while the data-source
			// field below is accepted only on them.
			if(formCompBean.getFormBean().getIsThirdPartyForm()) {
				throw new ApplicationException("fieldPropNotSupportedTypes", new String[] { label, formCompBean.getLabelName() }, lineNum);
			}
			formCompBean.setIsPii(Boolean.parseBoolean(value.toString()));
		} else if (label.equals(AppSyntax.FIELD_PROPERTY.EPHI.getLabel())) {
			if(formCompBean.getFormBean().getIsThirdPartyForm()) {
				throw new ApplicationException("fieldPropNotSupportedTypes", new String[] { label, formCompBean.getLabelName() }, lineNum);
			}
			formCompBean.setIsEphi(Boolean.parseBoolean(value.toString()));
		} else if (label.equals(AppSyntax.FIELD_PROPERTY.TOOLTIP.getLabel())) {
			formCompBean.setDescription(removeQuotesAndEscapeChars(value.toString()));
			if (label.equals(AppSyntax.FIELD_PROPERTY.TOOLTIP.getLabel())) {
				formCompBean.setDescriptionType(1);
			}
		} else if (label.equals(AppSyntax.FIELD_PROPERTY.DATASOURCE_FIELD.getLabel())) {
			if(!formCompBean.getFormBean().getIsThirdPartyForm()) {
				throw new ApplicationException("fieldPropNotSupportedTypes", new String[] { label, formCompBean.getLabelName() }, lineNum);
			}
			formCompBean.setDataSourceFieldLinkName(value.toString());
		}
	}

	public void validateMobileFields(HashMap<String, Object> attributeEntity, FormComponentBean formCompBean) throws ApplicationException {
		String label = attributeEntity.get("LABEL").toString();
		String fieldCompTypeName = DataModelConstants.getCompTypeString(formCompBean.getComponentType());
		int contentLexerType = (Integer) attributeEntity.get("CONTENTLEXERTYPE");
		Object value = attributeEntity.get("LABELCONTENT");
		int lineNum = (Integer) attributeEntity.get("LINE_NUM");

		if (label.equals(AppSyntax.FIELD_PROPERTY.CAMTYPE.getLabel())) {
			Integer camType = 0;
			// Matching is case-insensitive: "Primary" and "primary" both give 1.
			String val = removeQuotes(value.toString().toLowerCase());
			if (val.equals("primary")) {
				camType = 1;
			} else if (val.equals("secondary")) {
				camType = 2;
			} else {
				throw new ApplicationException("notSupportedValueForProp", new String[] { "CamType", (String) ErrorConstants.dataTypeValue.get(DataTypes.DelugeType.STRING.getTypeAsString()), formCompBean.getLabelName() }, lineNum);
			}
			formCompBean.setDefaultCamera(camType);
		}
	}

	/**
	 * Drops the first and last characters whenever the string opens with a quote, so the closing
	 * quote must be the last character. A one-character string made of just a quote throws.
	 */
	public static String removeQuotes(String str) {
		if (str.startsWith("\"") || str.startsWith("'")) { // No I18N
			str = str.substring(1, str.length() - 1);
		}
		return str;
	}

	/**
	 * Quotes and escaped quotes are handled first, then doubled backslashes are collapsed. For
	 * example, the token "C:\\dir" becomes C:\dir.
	 */
	public static String removeQuotesAndEscapedSpecialCharacter(String str){
		return escapeBackSlash(removeQuotesAndEscapeChars(str));
	}

	public static String removeQuotesAndEscapeChars(String str) {
		if (str.startsWith("\"") || str.startsWith("'")) { // No I18N
			str = str.substring(1, str.length() - 1);
		}
		//trying to unescape quotes.
		if(str.contains("\\\"")){
			str = str.replace("\\\"", "\"");
		}
		return str;
	}

	public static String replaceEscapeCharacters(String str){
		//trying to unescape quotes.
		str = str.replace("\\\"", "\"");
		//trying to unescape new-line characters
		str = str.replace("\\n", System.getProperty("line.separator"));
		return str;
	}

	public static String escapeBackSlash(String str){
		return str.replace("\\\\", "\\");
	}

	private void updateFieldRenamedChoices(CommonTree attrTree, RelatedFormComponentBean relFormCompBean) {
		List<CommonTree> values = attrTree.getChildren();
		Map<String, String> renamedChoicesMap = relFormCompBean.getRenamedChoicesMap();
		for (CommonTree valueTree : values) {
			String choice = removeQuotesAndEscapedSpecialCharacter(valueTree.getText());
			// Every choice node must carry this child, or the next line fails. When an old name
			// repeats, the later rename replaces the earlier one.
			CommonTree choiceNewName = (CommonTree)valueTree.getFirstChildWithType(157);
			renamedChoicesMap.put(choice, escapeBackSlash(removeQuotesAndEscapeChars(choiceNewName.getChild(0).getText())));
		}
	}

	private void validateDuplicateChoices(CommonTree attrTree, FormComponentBean formCompBean, String[] choices) {
		Set choiceSet = new HashSet(choices.length);
		Set normalizedChoiceSet = new HashSet(choices.length);

		for (int i = 0; i < choices.length; i++) {
			String choice = choices[i];
			// An exact repeat is skipped without error; only near-duplicates that differ before
			// normalisation are rejected.
			if (!choiceSet.contains(choice)) {
				choiceSet.add(choice);
			} else {
				continue;
			}

			// Choices that differ only in case, surrounding spaces or accents clash. " Café" and
			// "cafe" both normalise to "cafe" and throw.
			String normalizedChoice = Normalizer.normalize(choice.trim().toLowerCase(), Normalizer.Form.NFD).replaceAll("\\p{M}", "");
			if (normalizedChoiceSet.contains(normalizedChoice)) {
				if (formCompBean.getComponentType().intValue() == 39 && ((LinkComponentBean) formCompBean).getLinkFieldType() == 4) {
					throw new ApplicationException("duplicateARSet", new String[] { formCompBean.getLabelName(), choice }, attrTree.getLine());
				} else {
					throw new ApplicationException("duplicateChoiceValue", new String[] { formCompBean.getLabelName(), choice }, attrTree.getLine());
				}
			}

			normalizedChoiceSet.add(normalizedChoice);
		}
	}

	private void updateSelectOptions(CommonTree attrTree, RelatedFormComponentBean relFormCompBean) {

		// Select type 6 is set only when adding a plain select column, not a lookup or subform.
		if(relFormCompBean.isAdd() && !relFormCompBean.isLookup() && !relFormCompBean.isSubForm()){//If and only if at the time of add and select column type
			relFormCompBean.setSelectType(6);
		}

		List<CommonTree> values = attrTree.getChildren();
		String[] choices = new String[values.size()];
		for (int i = 0; i < values.size(); i++) {
			choices[i] = removeQuotesAndEscapedSpecialCharacter(values.get(i).getText());
		}

		// The duplicate check is skipped for one component type, for lookups and subforms, and
		// when the numbered feature is off. Options are stored in tree order.
		if(relFormCompBean.getComponentType().intValue() != 29 && !relFormCompBean.isLookup() && !relFormCompBean.isSubForm() && FeatureUtil.isFeatureEnabled(305)) {
			validateDuplicateChoices(attrTree, relFormCompBean, choices);
		}

		relFormCompBean.setOptions(choices);
	}

	private static void updateInitialSelectOptions(CommonTree attrTree, RelatedFormComponentBean relFormCompBean) {
		List<CommonTree> values = attrTree.getChildren();
		// With no value children the initial values stay unchanged. ["a","b"] is stored as
		// "aZC_SEPb".
		if (values != null) {
			String[] initVal = new String[values.size()];
			for (int i = 0; i < values.size(); i++) {
				initVal[i] = removeQuotesAndEscapedSpecialCharacter(values.get(i).getText());
			}
			relFormCompBean.setInitialValues(StringUtils.join(initVal, "ZC_SEP"));
		}
	}

	private void updateLookupDetails(CommonTree attrTree, RelatedFormComponentBean relFormCompBean) throws Exception {
		updateLookupDetails(attrTree, relFormCompBean, false);
	}

	private void updateLookupDetails(CommonTree attrTree, RelatedFormComponentBean relFormCompBean, boolean validateLookupAttr) throws Exception {
		// The component is marked as a lookup before the tree is read.
		relFormCompBean.setIsLookup(true);
		CommonTree valTree = (CommonTree) attrTree.getChild(0);
		int valTreeType = valTree.getType();

		// These are read before any setter below runs, so they hold the previous target for the
		// comparison at the end.
		String refAppLinkName =relFormCompBean.getReferenceApplication();
		String refFormLinkName = relFormCompBean.getReferenceForm();
		String refFormField = relFormCompBean.getReferenceField();

		if (valTreeType == 190) {
			CommonTree lookupDet = (CommonTree) valTree.getChild(0);
			// With two children the node names the application, then the form and field. Otherwise
			// it names the form and its child the field.
			if (lookupDet.getChildCount() == 2) {
				relFormCompBean.setReferenceApplication(lookupDet.getText());
				relFormCompBean.setReferenceForm(lookupDet.getChild(0).getText());
				relFormCompBean.setReferenceField(lookupDet.getChild(1).getText());
			} else {
				String refFormName = lookupDet.getText();
				if (!symTable.hasForm(refFormName)) {
					relFormCompBean.setLazyComponent(true);
				}
				relFormCompBean.setReferenceForm(lookupDet.getText());
				relFormCompBean.setReferenceField(lookupDet.getChild(0).getText());
			}
		} else if (valTreeType == 26) {
			CommonTree appTree = (CommonTree) valTree.getChild(0);
			if (appTree.getChildCount() > 0) {
				relFormCompBean.setReferenceApplication(valTree.getChild(0).getText());
				relFormCompBean.setReferenceForm(valTree.getChild(0).getChild(0).getText());
			} else {
				relFormCompBean.setReferenceForm(valTree.getChild(0).getText());
			}

			relFormCompBean.setCriteriaTree((CommonTree)valTree.getFirstChildWithType(8));

			// With more than three children, child 2 holds the application and child 3 the field,
			// overriding the values just set.
			relFormCompBean.setReferenceField(valTree.getChild(2).getText());
			if (valTree.getChildCount() > 3) {
				relFormCompBean.setReferenceApplication(valTree.getChild(2).getText());
				relFormCompBean.setReferenceField(valTree.getChild(3).getText());
			}
			// A lookup with criteria is deferred only when creating, not when updating.
			if (relFormCompBean.getCriteriaTree() != null) {
				if (!isUpdate) {
					relFormCompBean.setLazyComponent(true);
				}
			}
		} else {
			if (valTreeType != 26) {
				// The first node names the application, its child the form.
				relFormCompBean.setReferenceApplication(valTree.getText());
				valTree = (CommonTree) valTree.getChild(0);
			}
			relFormCompBean.setReferenceForm(valTree.getText());
			relFormCompBean.setCriteriaTree((CommonTree)valTree.getFirstChildWithType(8));
			relFormCompBean.setReferenceField(valTree.getChild(1).getText());
		}

		if (!relFormCompBean.isLazyComponent()) {
			String referenceFormLinkName = relFormCompBean.getReferenceForm();
			// A target form not yet in the symbol table, or a self-lookup, also defers resolution.
			if (!symTable.hasForm(referenceFormLinkName) || isSelfLookupComponent(relFormCompBean)) {
				relFormCompBean.setLazyComponent(true);
			}
		}
		if(validateLookupAttr) {
			validateLookupValuesAttrConfig(attrTree, relFormCompBean);
			// Underscores and hyphens are treated as equal in application link names, so "my_app"
			// and "my-app" do not count as a change.
			refAppLinkName = refAppLinkName != null ? refAppLinkName.replaceAll("_", "-") : refAppLinkName;
			String currRefAppLinkName = relFormCompBean.getReferenceApplication() != null ? relFormCompBean.getReferenceApplication().replaceAll("_", "-") : relFormCompBean.getReferenceApplication();

			// On edit, the lookup target may not be changed. The values captured before parsing
			// are compared with the newly set ones.
			if(!relFormCompBean.isAdd() && (!StringUtils.equals(refAppLinkName, currRefAppLinkName) || !StringUtils.equals(refFormLinkName, relFormCompBean.getReferenceForm()) || !StringUtils.equals(refFormField, relFormCompBean.getReferenceField()))) {
				logger.log(Level.SEVERE, "ReferenceFormField update is not allowed from app:{0} form:{1} field:{2} to app:{3} form:{4} field:{5}.", new Object[] {refAppLinkName, refFormLinkName, refFormField, currRefAppLinkName, relFormCompBean.getReferenceForm(), relFormCompBean.getReferenceField()});
				throw new ApplicationException("cantUpdateLookupReferenceForm", attrTree.getLine());
			}
		}
	}

}
