package com.zoho.creator.deluge.validate;

import com.adventnet.appcreator.util.DataModelConstants;
import com.zoho.creator.deluge.exception.ApplicationException;
import com.zoho.creator.deluge.syntaxes.AppSyntax;
import com.zoho.creator.edit.form.bean.FormComponentBean;
import com.zoho.creator.edit.form.bean.LinkComponentBean;
import com.zoho.creator.edit.form.bean.RelatedFormComponentBean;
import com.zoho.creator.edit.form.bean.SectionComponentBean;
import com.zoho.creator.edit.form.bean.SystemLookupComponentBean;
import com.zoho.creator.edit.util.Fields;
import com.zoho.creator.pricing.wrapper.ZCPlanMeta;
import com.zoho.deluge.DataTypes;
import com.zoho.deluge.error.ErrorConstants;
import com.zoho.workengine.parser.exception.PopulateException;

import java.lang.reflect.InvocationTargetException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import org.antlr.runtime.tree.CommonTree;

public class ValidateTree {

	public SystemLookupComponentBean validateUsersField(SystemLookupComponentBean systemLookupCompBean)
			throws ApplicationException, PopulateException, IllegalAccessException, IllegalArgumentException, InvocationTargetException, NoSuchMethodException {
		CommonTree fieldTree = systemLookupCompBean.getFormCompTree();

		// Requires a child of type 50 that has a child of its own. Otherwise getFirstChildWithType
		// returns null and this throws NullPointerException.
		String fieldType = fieldTree.getFirstChildWithType(50).getChild(0).getText();
		if (fieldType.equalsIgnoreCase("list")) {
			// "list" in any case gives display type 101, and every other value gives 100.
			systemLookupCompBean.setDisplayType(101);
		} else {
			systemLookupCompBean.setDisplayType(100);
		}
		// This runs before the loop because it sets the component type and the unique and
		// mandatory flags. The width minimum and the hidden-field check in validateCommonFields
		// read those values.
		loadInitialFieldAtr(fieldTree, systemLookupCompBean);
		// Computed before the loop, so restricted attributes are skipped even when they appear
		// before the child of type 448.
		Boolean isZia = fieldTree.getFirstChildWithType(448) != null;
		for (int i = 0; i < fieldTree.getChildCount(); i++) {
			CommonTree fieldAttr = (CommonTree) fieldTree.getChild(i);
			int attrType = fieldAttr.getType();
			if (attrType == 448) {
				// Always passes the first child of type 448 rather than fieldAttr.
				validateZiaAttribute(systemLookupCompBean, (CommonTree) fieldTree.getFirstChildWithType(448));
			} else if (isInitialFieldAttr(attrType) == true) {
				continue;
			} else if (isCommmonFieldAttr(attrType) == true) {
				validateCommonFields(fieldAttr, systemLookupCompBean);
			} else if (attrType == 491) {
				// Maps the display value, ignoring case: username 1, emailid 2, firstname 3,
				// lastname 4, firstname_lastname 5, lastname_firstname 6. Any other text falls
				// back to 1.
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
			} else if (attrType == 49) {
				HashMap<String, Object> attributeEntity = AppSyntax.convertAttributeTree(fieldAttr);
				String label = attributeEntity.get("LABEL").toString();
				int attrRHSLexerType = (int) attributeEntity.get("CONTENTLEXERTYPE");
				Object value = attributeEntity.get("LABELCONTENT");
				int lineNum = (int) attributeEntity.get("LINE_NUM");

				AppSyntax.FIELD_PROPERTY field = AppSyntax.FIELD_PROPERTY.getField(label.toLowerCase());
				// The Zia restriction is tested first, so a restricted attribute is dropped
				// silently even if it would otherwise be accepted.
				if (isZia && AppSyntax.FIELD_PROPERTY.isZiaRestrictedAttr(label)) {
					// restricted attributes are ignored for Zia fields
				} else if ((field != null && field.getDataType() != null) && !label.equalsIgnoreCase("module")) {
					setFieldProperty(systemLookupCompBean, attributeEntity, field);
				} else if (AppSyntax.FIELD_PROPERTY.isCommmonFieldAttr(label) == true) {
					validateCommonFields(attributeEntity, systemLookupCompBean);
				} else if (AppSyntax.FIELD_PROPERTY.USERTYPE.getLabel().equals(label)) {
					String userType = removeQuotesAndEscapeChars(value.toString());
					// After quote removal the value must be exactly "users" (select type 1) or
					// "portal users" (select type 2). The match is case-sensitive.
					if (!userType.equals("users") && !userType.equals("portal users")) {
						throw new ApplicationException("Given Value is not in allowed list ['users','portal users']");
					}
					systemLookupCompBean.setSystemSelectType(userType.equals("users") ? 1 : 2);
				} else if (label.equalsIgnoreCase("module")) {
					// no need to handle in case of systemLookup field
				} else {
					throw new ApplicationException("fieldPropNotSupportedTypes", new String[] { label, systemLookupCompBean.getLabelName() }, lineNum);
				}

			} else {
				// Any other child type is rejected and reported at the field's own line.
				throw new ApplicationException("fieldPropNotSupportedTypes", new String[] { fieldAttr.getText(), systemLookupCompBean.getLabelName() }, fieldTree.getLine());
			}
		}

		return systemLookupCompBean;
	}

	public SectionComponentBean validateSectionField(SectionComponentBean sectionComoponentBean)
			throws ApplicationException, PopulateException, IllegalAccessException, IllegalArgumentException, InvocationTargetException, NoSuchMethodException {
		CommonTree fieldTree = sectionComoponentBean.getFormCompTree();
		loadInitialFieldAtr(fieldTree, sectionComoponentBean);
		// Sections start disabled. Only a visibility value equal to "true", ignoring case, enables
		// them.
		sectionComoponentBean.setIsEnabled(false);
		for (int i = 0; i < fieldTree.getChildCount(); i++) {
			CommonTree fieldAttr = (CommonTree) fieldTree.getChild(i);
			int attrType = fieldAttr.getType();
			// Unlike the other validators, unknown child types and labels are ignored here rather
			// than rejected.
			if (isInitialFieldAttr(attrType) == true) {
				continue;
			} else if (attrType == 49) {
				HashMap<String, Object> attributeEntity = AppSyntax.convertAttributeTree(fieldAttr);
				String label = attributeEntity.get("LABEL").toString();
				Object value = attributeEntity.get("LABELCONTENT");
				AppSyntax.FIELD_PROPERTY field = AppSyntax.FIELD_PROPERTY.getField(label.toLowerCase());

				if (label.equals(AppSyntax.FIELD_PROPERTY.VISIBILITY.getLabel())) {
					sectionComoponentBean.setIsEnabled(value.toString().equalsIgnoreCase("true") ? true : false);
				} else if (field != null && field.getDataType() != null) {
					setFieldProperty(sectionComoponentBean, attributeEntity, field);
				} else if (AppSyntax.FIELD_PROPERTY.isCommmonFieldAttr(label)) {
					validateCommonFields(attributeEntity, sectionComoponentBean);
				}
			}
		}
		return sectionComoponentBean;
	}

	public LinkComponentBean validateLinkField(LinkComponentBean linkComponentBean) throws Exception {
		CommonTree fieldTree = linkComponentBean.getFormCompTree();
		loadInitialFieldAtr(fieldTree, linkComponentBean);
		String fieldType = fieldTree.getFirstChildWithType(50).getChild(0).getText();
		// A type of "ar" in any case is refused on a free plan before any attribute is read.
		if (fieldType.toLowerCase().equals("ar")) {
			linkComponentBean.setLinkFieldType(4);
			ZCPlanMeta zcPlan = ZCPlanMeta.getInstance();
			if (zcPlan.isFreePlan(zcPlan.getCurrentPlanNo())) {
				throw new ApplicationException("upgradePlanForARSupport", fieldTree.getLine());
			}
		}
		for (int i = 0; i < fieldTree.getChildCount(); i++) {
			CommonTree fieldAttr = (CommonTree) fieldTree.getChild(i);
			int attrType = fieldAttr.getType();
			if (isInitialFieldAttr(attrType) == true) {
				continue;
			} else if (isCommmonFieldAttr(attrType) == true) {
				validateCommonFields(fieldAttr, linkComponentBean);
			} else if (attrType == 49) {
				HashMap<String, Object> attributeEntity = AppSyntax.convertAttributeTree(fieldAttr);
				String label = attributeEntity.get("LABEL").toString();
				Object value = attributeEntity.get("LABELCONTENT");
				int lineNum = (int) attributeEntity.get("LINE_NUM");
				AppSyntax.FIELD_PROPERTY field = AppSyntax.FIELD_PROPERTY.getField(label.toLowerCase());

				if (field != null && field.getDataType() != null) {
					setFieldProperty(linkComponentBean, attributeEntity, field);
				}

				else if (field != null && field.getLabel().equals(AppSyntax.FIELD_PROPERTY.ARSETS.getLabel())) {
					// A value tree with no children gives an empty option array. Each choice is
					// unquoted and trimmed, so 'A' and ' B ' become A and B.
					List<CommonTree> values = ((CommonTree) value).getChildren();
					int length = values != null ? values.size() : 0;
					String spping[] = new String[length];
					for (int index = 0; index < length; index++) {
						spping[index] = removeQuotesAndEscapeChars(values.get(index).getText()).trim();
					}
					// The options are stored only if the duplicate check returns normally.
					validateDuplicateChoices((CommonTree) value, linkComponentBean, spping);
					linkComponentBean.setARSetOptions(spping);
				} else if (AppSyntax.FIELD_PROPERTY.isCommmonFieldAttr(label)) {
					validateCommonFields(attributeEntity, linkComponentBean);
				}

				else if (AppSyntax.FIELD_PROPERTY.isCommmonMobileAttr(label)) {
					validateMobileFields(attributeEntity, linkComponentBean);
				}

				else {
					throw new ApplicationException("fieldPropNotSupportedTypes", new String[] { label, linkComponentBean.getLabelName() }, lineNum);
				}

			} else {
				throw new ApplicationException("fieldPropNotSupportedTypes", new String[] { fieldAttr.getText(), linkComponentBean.getLabelName() }, fieldTree.getLine());
			}

		}
		return linkComponentBean;
	}

	private void loadInitialFieldAtr(CommonTree fieldAttrTree, FormComponentBean frmCompBean) throws ApplicationException {
		int fieldTypeAsInt = fieldAttrTree.getFirstChildWithType(50) != null ? getFieldTypeAsInt(fieldAttrTree) : frmCompBean.getComponentType();

		// A bean whose component type is 29 keeps it, even when the tree names another type.
		if (frmCompBean.getComponentType() != 29) {
			frmCompBean.setComponentType(fieldTypeAsInt);
		}
		Boolean isZia = fieldAttrTree.getFirstChildWithType(448) != null;
		CommonTree uniqueTree = (CommonTree) fieldAttrTree.getFirstChildWithType(569);
		if (uniqueTree != null) {
			// Unique needs all three: no child of type 448, a component type in
			// noDuplicateColumnList, and a form that is not third-party. Otherwise it is rejected
			// with the field's line.
			if (!isZia && Fields.noDuplicateColumnList.contains(frmCompBean.getComponentType()) && !frmCompBean.getFormBean().getIsThirdPartyForm()) {
				frmCompBean.setIsUnique(true);
			} else {
				throw new ApplicationException("fieldPropNotSupportedTypes", new String[] { "unique", frmCompBean.getLabelName() }, fieldAttrTree.getLine());
			}
		}
		CommonTree mandatoryTree = (CommonTree) fieldAttrTree.getFirstChildWithType(570);
		if (mandatoryTree != null) {
			if (!isZia && !Fields.notMandatoryFieldList.contains(frmCompBean.getComponentType())) {
				frmCompBean.setIsMandatory(true);
			} else {
				throw new ApplicationException("fieldPropNotSupportedTypes", new String[] { "must have", frmCompBean.getLabelName() }, fieldAttrTree.getLine());
			}
		} else {
			// Mandatory is reset to false when the child of type 570 is absent, so the flag always
			// reflects the current tree.
			frmCompBean.setIsMandatory(false);
		}

	}

	/**
	 * True for any type that is not initial, not common, and not 51, 49 or 132.
	 */
	private boolean isSubFormFieldAttr(int fieldAttrType) {
		if (!(isInitialFieldAttr(fieldAttrType) == true || isCommmonFieldAttr(fieldAttrType) == true) && fieldAttrType != 51 && fieldAttrType != 49
				&& fieldAttrType != 132) {
			return true;
		}
		return false;
	}

	private boolean isInitialFieldAttr(int fieldAttrType) {

		if (fieldAttrType == 126 || fieldAttrType == 569 || fieldAttrType == 570
				|| fieldAttrType == 154) {
			return true;
		}
		return false;
	}

	private boolean isCommmonFieldAttr(int fieldAttrType) {

		if (fieldAttrType == 50 || fieldAttrType == 57 || fieldAttrType == 276) {
			return true;
		}
		return false;
	}

	/***
	 * Validate and updated the field attributes to CreatorFormCompBean.
	 * 
	 * @param fieldAttrTree
	 *            CommonTree of the field attribute
	 * @param formCompBean
	 *            Creator Form Component Bean
	 * @throws ApplicationException
	 */
	public void validateCommonFields(CommonTree fieldAttrTree, FormComponentBean formCompBean) throws ApplicationException, PopulateException {
		int attrType = fieldAttrTree.getType();
		int fieldCompType = formCompBean.getComponentType();
		if (attrType == 57) {
			// Actions are refused for component types 15, 20 and 21. Type 24 refuses them only
			// when a child of type 69 is present.
			if (fieldCompType == 15 || fieldCompType == 20 || fieldCompType == 21) {
				throw new ApplicationException("fieldPropNotSupportedTypes", new String[] { "actions", formCompBean.getLabelName() }, fieldAttrTree.getLine());
			}
			CommonTree onUserInputTree = (CommonTree) fieldAttrTree.getFirstChildWithType(69);
			if (fieldCompType == 24 && onUserInputTree != null) {
				throw new ApplicationException("fieldPropNotSupportedTypes", new String[] { "On UserInput action", formCompBean.getLabelName() }, fieldAttrTree.getLine());
			}
			formCompBean.setActionTree(fieldAttrTree);
		} else if (attrType == 276) {
			// Get Description type
			HashMap<String, Object> typeAttrEntity = AppSyntax.convertAttributeTree((CommonTree) fieldAttrTree.getChild(0));
			String descriptiontype = typeAttrEntity.get("LABELCONTENT").toString();
			AppSyntax.FIELD_PROPERTY fieldProp = AppSyntax.FIELD_PROPERTY.getField(descriptiontype);

			if (fieldProp == null) {
				throw new ApplicationException("invalidDescriptionType", new String[] { formCompBean.getLabelName() }, fieldAttrTree.getLine());
			}
			// Description types are tooltip 1, help text 2 and none 0. Any other property is
			// rejected.
			if (fieldProp.equals(AppSyntax.FIELD_PROPERTY.TOOLTIP)) {
				formCompBean.setDescriptionType(1);
			} else if (fieldProp.equals(AppSyntax.FIELD_PROPERTY.HELPTEXT)) {
				formCompBean.setDescriptionType(2);
			} else if (fieldProp.equals(AppSyntax.FIELD_PROPERTY.NODESCRIPTION)) {
				formCompBean.setDescriptionType(0);
			} else {
				throw new ApplicationException("invalidDescriptionType", new String[] { formCompBean.getLabelName() }, fieldAttrTree.getLine());
			}

			// Get Description
			HashMap<String, Object> messageAttrEntity = AppSyntax.convertAttributeTree((CommonTree) fieldAttrTree.getChild(1));
			String description = messageAttrEntity.get("LABELCONTENT").toString();
			description = removeQuotesAndEscapeChars(description);
			formCompBean.setDescription(description);
		}

	}

	/***
	 * Validate and updated the field attributes to CreatorFormCompBean.
	 * 
	 * @param attributeEntity
	 *            Attribute Entity
	 * @param formCompBean
	 *            Creator Form Component Bean
	 * @throws ApplicationException
	 */
	public void validateCommonFields(HashMap<String, Object> attributeEntity, FormComponentBean formCompBean) throws ApplicationException {
		int fieldCompType = formCompBean.getComponentType();
		String fieldCompTypeName = DataModelConstants.getCompTypeString(formCompBean.getComponentType());
		String label = (String) attributeEntity.get("LABEL");
		int contentLexerType = (int) attributeEntity.get("CONTENTLEXERTYPE");
		Object value = attributeEntity.get("LABELCONTENT");
		int lineNum = (int) attributeEntity.get("LINE_NUM");

		// The field type is applied elsewhere, so it is accepted here without change.
		if (label.equals(AppSyntax.FIELD_PROPERTY.FIELDTYPE.getLabel())) {
			return;
		} else if (label.equals(AppSyntax.FIELD_PROPERTY.WIDTH.getLabel())) {
			String attrValueObj = removeQuotesAndEscapeChars(value.toString()).toLowerCase();
			if (contentLexerType == 696) {
				Integer minWidthval = AppSyntax.FIELD_PROPERTY.FIELD_ATTRIBUTE.getMinWidth(fieldCompType);
				// A numeric width at or below the component type's minimum is raised to that
				// minimum. With a minimum of 100, a width of 80 becomes 100 and 150 stays 150. A
				// non-numeric value makes Integer.valueOf throw NumberFormatException.
				if (minWidthval != null && Integer.valueOf(attrValueObj) <= minWidthval) {
					formCompBean.setWidth(AppSyntax.FIELD_PROPERTY.FIELD_ATTRIBUTE.getMinWidth(fieldCompType).intValue());
				} else {
					formCompBean.setWidth(Integer.valueOf(attrValueObj));
				}
				formCompBean.setFieldSize(Byte.parseByte("0"));
			} else {
				// Named widths map to field sizes small 1, medium 2 and large 3. A numeric width
				// always sets the size to 0.
				if (attrValueObj.equals("large") || attrValueObj.equals("small") || attrValueObj.equals("medium")) {
					byte fldSize = 2;
					if (attrValueObj.equals("large")) {
						fldSize = 3;
					} else if (attrValueObj.equals("small")) {
						fldSize = 1;
					}
					formCompBean.setFieldSize(fldSize);
				} else {
					throw new ApplicationException("notSupportedValueForProp", new String[] { "Width", (String) ErrorConstants.dataTypeValue.get(DataTypes.DelugeType.BIGINT.getTypeAsString()),
							formCompBean.getLabelName() }, lineNum);
				}
			}
		} else if (label.equals(AppSyntax.FIELD_PROPERTY.PRIVATE.getLabel())) {
			if (contentLexerType == 643) {
				if (Boolean.parseBoolean(value.toString())) {
					formCompBean.setShowto(2);
				}
				// Relies on loadInitialFieldAtr having set the mandatory flag, so a field that
				// must have a value cannot also be made private.
				if (formCompBean.getIsMandatory()) {
					throw new ApplicationException("mandatoryOrUniqueFieldNotHide", new String[] { fieldCompTypeName, formCompBean.getLabelName() }, lineNum);
				}
				formCompBean.setIsHidden(Boolean.valueOf(value.toString()));
				// Visibility type 2 means hidden and 1 means shown.
				formCompBean.setvisibilityType(Boolean.valueOf(value.toString()) ? 2 : 1);
			} else {
				throw new ApplicationException("notSupportedValueForProp", new String[] { "Width", (String) ErrorConstants.dataTypeValue.get(DataTypes.DelugeType.BOOLEAN.getTypeAsString()),
						formCompBean.getLabelName() }, lineNum);
			}
		} else if (label.equals(AppSyntax.FIELD_PROPERTY.ISENCRYPTED.getLabel()) && AppSyntax.FIELD_PROPERTY.ISENCRYPTED.getAllowedFieldCompType().contains(fieldCompType)) {
			if (Boolean.parseBoolean(value.toString())) {
				formCompBean.setIsEncrypted(true);
			} else
				formCompBean.setIsEncrypted(false);
		} else if (label.equals(AppSyntax.FIELD_PROPERTY.PERSONALDATA.getLabel())) {

			// Personal data and ePHI flags are refused on third-party forms, while the data source
			// field is accepted only there.
			if (formCompBean.getFormBean().getIsThirdPartyForm()) {
				throw new ApplicationException("fieldPropNotSupportedTypes", new String[] { label, formCompBean.getLabelName() }, lineNum);
			}
			formCompBean.setIsPii(Boolean.parseBoolean(value.toString()));
		} else if (label.equals(AppSyntax.FIELD_PROPERTY.EPHI.getLabel())) {
			if (formCompBean.getFormBean().getIsThirdPartyForm()) {
				throw new ApplicationException("fieldPropNotSupportedTypes", new String[] { label, formCompBean.getLabelName() }, lineNum);
			}
			formCompBean.setIsEphi(Boolean.parseBoolean(value.toString()));
		} else if (label.equals(AppSyntax.FIELD_PROPERTY.TOOLTIP.getLabel())) {
			formCompBean.setDescription(removeQuotesAndEscapeChars(value.toString()));
			if (label.equals(AppSyntax.FIELD_PROPERTY.TOOLTIP.getLabel())) {
				formCompBean.setDescriptionType(1);
			}
		} else if (label.equals(AppSyntax.FIELD_PROPERTY.DATASOURCE_FIELD.getLabel())) {
			if (formCompBean.getFormBean().getIsThirdPartyForm()) {
				formCompBean.setDataSourceFieldLinkName(value.toString());
			} else {
				throw new ApplicationException("fieldPropNotSupportedTypes", new String[] { label, formCompBean.getLabelName() }, lineNum);
			}
		}
	}

	public void validateMobileFields(HashMap<String, Object> attributeEntity, FormComponentBean formCompBean) throws ApplicationException {
		String label = attributeEntity.get("LABEL").toString();
		String fieldCompTypeName = DataModelConstants.getCompTypeString(formCompBean.getComponentType());
		int contentLexerType = (int) attributeEntity.get("CONTENTLEXERTYPE");
		Object value = attributeEntity.get("LABELCONTENT");
		int lineNum = (int) attributeEntity.get("LINE_NUM");

		if (label.equals(AppSyntax.FIELD_PROPERTY.CAMTYPE.getLabel())) {
			Integer camType = 0;
			// The value is lowercased before comparing: "primary" gives camera 1 and "secondary"
			// gives 2. Other values are rejected, and other labels are ignored.
			String val = removeQuotes(value.toString().toLowerCase());

			if (val.equals("primary")) {
				camType = 1;
			} else if (val.equals("secondary")) {
				camType = 2;
			} else {
				throw new ApplicationException("notSupportedValueForProp", new String[] { "CamType", (String) ErrorConstants.dataTypeValue.get(DataTypes.DelugeType.STRING.getTypeAsString()),
						formCompBean.getLabelName() }, lineNum);
			}

			formCompBean.setDefaultCamera(camType);
		}
	}

	/**
	 * When the first character is a quote, this drops the first and last characters, so 'abc'
	 * becomes abc. Strings that do not start with a quote are returned unchanged.
	 */
	public static String removeQuotes(String str) {
		if (str.startsWith("\"") || str.startsWith("'")) {
			str = str.substring(1, str.length() - 1);
		}
		return str;

	}

	/**
	 * Quotes are removed first, then each doubled backslash collapses to one.
	 */
	public static String removeQuotesAndEscapedSpecialCharacter(String str) {
		return escapeBackSlash(removeQuotesAndEscapeChars(str));
	}

	/**
	 * Strips the outer quotes, then turns each \" into a bare quote. For example, "a\"b" becomes
	 * a"b.
	 */
	public static String removeQuotesAndEscapeChars(String str) {

		if (str.startsWith("\"") || str.startsWith("'")) {
			str = str.substring(1, str.length() - 1);
		}
		if (str.contains("\\\"")) {
			str = str.replace("\\\"", "\"");
		}
		return str;

	}

	/**
	 * Also turns each literal \n into the platform line separator.
	 */
	public static String replaceEscapeCharacters(String str) {

		str = str.replace("\\\"", "\"");
		str = str.replace("\\n", System.getProperty("line.separator"));
		return str;
	}

	public static String escapeBackSlash(String str) {
		// Turns a\\b into a\b.
		return str.replace("\\\\", "\\");
	}

	private void updateFieldRenamedChoices(CommonTree attrTree, RelatedFormComponentBean relFormCompBean) {
		List<CommonTree> values = attrTree.getChildren();
		Map<String, String> renamedChoicesMap = relFormCompBean.getRenamedChoicesMap();
		for (CommonTree valueTree : values) {
			String choice = removeQuotesAndEscapedSpecialCharacter(valueTree.getText());
			// Each choice must carry a child of type 155 holding its new name. A repeated choice
			// overwrites the earlier entry in the bean's map.
			CommonTree choiceNewName = (CommonTree) valueTree.getFirstChildWithType(155);
			renamedChoicesMap.put(choice, escapeBackSlash(removeQuotesAndEscapeChars(choiceNewName.getChild(0).getText())));
		}
	}
}
