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

	public SystemLookupComponentBean validateUsersField(SystemLookupComponentBean systemLookupCompBean) throws ApplicationException, PopulateException, IllegalAccessException, IllegalArgumentException, InvocationTargetException, NoSuchMethodException {
		CommonTree fieldTree = systemLookupCompBean.getFormCompTree();
		// This expects a child of type 50 with at least one child. Without one, the call chain
		// throws a NullPointerException before any attribute is read.
		String fieldType = fieldTree.getFirstChildWithType(50).getChild(0).getText();
		if(fieldType.equalsIgnoreCase("list")) {
			systemLookupCompBean.setDisplayType(101);
		} else {
			systemLookupCompBean.setDisplayType(100);
		}
		// loadInitialFieldAtr must run before the loop. It sets the component type and the
		// mandatory flag, and validateCommonFields reads both, for example in the "private" check.
		loadInitialFieldAtr(fieldTree, systemLookupCompBean);
		// isZia is computed once, before the loop, so a type-449 child restricts attributes that
		// appear before it in the tree as well as after it.
		Boolean isZia = fieldTree.getFirstChildWithType(449) != null;
		for (int i = 0; i < fieldTree.getChildCount(); i++) {
			CommonTree fieldAttr = (CommonTree) fieldTree.getChild(i);
			int attrType = fieldAttr.getType();
			if (attrType == 449) {
				validateZiaAttribute(systemLookupCompBean, (CommonTree) fieldTree.getFirstChildWithType(449));
			} else if (!isInitialFieldAttr(attrType)) {
				if (isCommmonFieldAttr(attrType)) {
					validateCommonFields(fieldAttr, systemLookupCompBean);
				} else if (attrType == 493) {
					// display format of the users field
					if(fieldAttr.getChild(0).getChild(0).getText().equalsIgnoreCase("username")) {
        				systemLookupCompBean.setAppearanceType("1");
        			} else if(fieldAttr.getChild(0).getChild(0).getText().equalsIgnoreCase("emailid")) {
        				systemLookupCompBean.setAppearanceType("2");
        			} else if(fieldAttr.getChild(0).getChild(0).getText().equalsIgnoreCase("firstname")) {
        				systemLookupCompBean.setAppearanceType("3");
        			} else if(fieldAttr.getChild(0).getChild(0).getText().equalsIgnoreCase("lastname")) {
        				systemLookupCompBean.setAppearanceType("4");
        			} else if(fieldAttr.getChild(0).getChild(0).getText().equalsIgnoreCase("firstname_lastname")) {
        				systemLookupCompBean.setAppearanceType("5");
        			} else if(fieldAttr.getChild(0).getChild(0).getText().equalsIgnoreCase("lastname_firstname")) {
        				systemLookupCompBean.setAppearanceType("6");
        			} else {
        				// An unknown display format falls back to "1", the same as "username",
        				// instead of failing. All matching above is case-insensitive.
        				systemLookupCompBean.setAppearanceType("1");
        			}
				} else if (attrType == 49) {
					HashMap<String, Object> attributeEntity = AppSyntax.convertAttributeTree(fieldAttr);
					// These casts expect convertAttributeTree to supply LABEL, CONTENTLEXERTYPE
					// and LINE_NUM. A missing Integer entry fails on unboxing.
					String label = attributeEntity.get("LABEL").toString();
					int constantLexerType = (Integer) attributeEntity.get("CONTENTLEXERTYPE");
					Object value = attributeEntity.get("LABELCONTENT");
					int lineNum = (Integer) attributeEntity.get("LINE_NUM");
					AppSyntax.FIELD_PROPERTY field = AppSyntax.FIELD_PROPERTY.getField(label.toLowerCase());
					// When isZia is set, Zia-restricted labels are skipped silently rather than
					// rejected.
					if(!isZia || !AppSyntax.FIELD_PROPERTY.isZiaRestrictedAttr(label)) {
						// "module" is excluded here and from the final throw, so it is accepted
						// and ignored.
						if (field != null && field.getDataType() != null && !label.equalsIgnoreCase("module")) {
							setFieldProperty(systemLookupCompBean, attributeEntity, field);
						} else if (AppSyntax.FIELD_PROPERTY.isCommmonFieldAttr(label)) {
							validateCommonFields(attributeEntity, systemLookupCompBean);
						} else if (AppSyntax.FIELD_PROPERTY.USERTYPE.getLabel().equals(label)) {
							String userType = removeQuotesAndEscapeChars(value.toString());
							// The comparison is case-sensitive after the quotes are stripped:
							// "users" gives select type 1 and "portal users" gives 2.
							if(userType.equals("users") || userType.equals("portal users")) {
								systemLookupCompBean.setSystemSelectType(userType.equals("users") ? 1 : 2);
							} else {
								throw new ApplicationException("Given Value is not in allowed list ['users','portal users']");
							}
						} else if(!label.equalsIgnoreCase("module")) {
							throw new ApplicationException("fieldPropNotSupportedTypes", new String[] { label, systemLookupCompBean.getLabelName() }, lineNum);
						}
					}
				} else {
					// Any child type that is not initial, not common, and not 449, 493 or 49 is
					// rejected, reported at the field's own line.
					throw new ApplicationException("fieldPropNotSupportedTypes", new String[] { fieldAttr.getText(), systemLookupCompBean.getLabelName() }, fieldTree.getLine());
				}
			}
		}
		return systemLookupCompBean;
	}

	/**
	 * Sections start disabled, and only a visibility attribute can enable them. Unlike the users
	 * and link validators, unknown labels and child types are ignored here rather than rejected.
	 */
	public SectionComponentBean validateSectionField(SectionComponentBean sectionComoponentBean) throws ApplicationException, PopulateException, IllegalAccessException, IllegalArgumentException, InvocationTargetException, NoSuchMethodException {
		CommonTree fieldTree = sectionComoponentBean.getFormCompTree();
		loadInitialFieldAtr(fieldTree, sectionComoponentBean);
		sectionComoponentBean.setIsEnabled(false);
		for (int i = 0; i < fieldTree.getChildCount(); i++) {
			CommonTree fieldAttr = (CommonTree) fieldTree.getChild(i);
			int attrType = fieldAttr.getType();
			if (!isInitialFieldAttr(attrType)) {
				if (attrType == 49) {
					HashMap<String, Object> attributeEntity = AppSyntax.convertAttributeTree(fieldAttr);
					String label = attributeEntity.get("LABEL").toString();
					Object value = attributeEntity.get("LABELCONTENT");
					AppSyntax.FIELD_PROPERTY field = AppSyntax.FIELD_PROPERTY.getField(label.toLowerCase());
					// Visibility is tested before the generic property lookup, so it never reaches
					// setFieldProperty. Any value other than "true" (case-insensitive) leaves the
					// section disabled.
					if (label.equals(AppSyntax.FIELD_PROPERTY.VISIBILITY.getLabel())) {
						sectionComoponentBean.setIsEnabled((value.toString()).equalsIgnoreCase("true"));
					} else if (field != null && field.getDataType() != null) {
						setFieldProperty(sectionComoponentBean, attributeEntity, field);
					} else if (AppSyntax.FIELD_PROPERTY.isCommmonFieldAttr(label)) {
						validateCommonFields(attributeEntity, sectionComoponentBean);
					}
				}
			}
		}
		return sectionComoponentBean;
	}
	
	public LinkComponentBean validateLinkField(LinkComponentBean linkComponentBean) throws Exception {
		CommonTree fieldTree = linkComponentBean.getFormCompTree();
		loadInitialFieldAtr(fieldTree, linkComponentBean);
		String fieldType = fieldTree.getFirstChildWithType(50).getChild(0).getText();
		// The plan check runs before the attribute loop, so an "ar" link on a free plan fails
		// whatever attributes follow.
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
			if (!isInitialFieldAttr(attrType)) {
				if (isCommmonFieldAttr(attrType)) {
					validateCommonFields(fieldAttr, linkComponentBean);
				} else if (attrType == 49) {
					HashMap<String, Object> attributeEntity = AppSyntax.convertAttributeTree(fieldAttr);
					String label = attributeEntity.get("LABEL").toString();
					Object value = attributeEntity.get("LABELCONTENT");
					int lineNum = (Integer) attributeEntity.get("LINE_NUM");
					AppSyntax.FIELD_PROPERTY field = AppSyntax.FIELD_PROPERTY.getField(label.toLowerCase());
					// A property with a data type wins, so the ARSETS branch is reached only when
					// getDataType() is null.
					if (field != null && field.getDataType() != null) {
						setFieldProperty(linkComponentBean, attributeEntity, field);
					} else if (field != null && field.getLabel().equals(AppSyntax.FIELD_PROPERTY.ARSETS.getLabel())) {
						// No children gives an empty array. Each option is unquoted and then
						// trimmed, e.g. "\" A \"" becomes "A".
						List<CommonTree> values = ((CommonTree) value).getChildren();
						int length = values != null ? values.size() : 0;
						String[] arSetOptions = new String[length];
						int index = 0;
						for (index = 0; index < length; index++) {
							arSetOptions[index] = removeQuotesAndEscapeChars(values.get(index).getText()).trim();
						}
						// Duplicates are checked on the trimmed values, before the options are
						// stored on the bean.
						validateDuplicateChoices((CommonTree) value, linkComponentBean, arSetOptions);
						linkComponentBean.setARSetOptions(arSetOptions);
					} else if (AppSyntax.FIELD_PROPERTY.isCommmonFieldAttr(label)) {
						validateCommonFields(attributeEntity, linkComponentBean);
					} else if (AppSyntax.FIELD_PROPERTY.isCommmonMobileAttr(label)) {
						validateMobileFields(attributeEntity, linkComponentBean);
					} else {
						throw new ApplicationException("fieldPropNotSupportedTypes", new String[] { label, linkComponentBean.getLabelName() }, lineNum);
					}
				} else {
					throw new ApplicationException("fieldPropNotSupportedTypes", new String[] { fieldAttr.getText(), linkComponentBean.getLabelName() }, fieldTree.getLine());
				}
			}
		}
		return linkComponentBean;
	}

	/**
	 * The type from the type-50 child replaces the current one, except when the current type is
	 * 29, or when isZia and the current type is 1. The unique check below uses the type as it
	 * stands after this update.
	 */
	private void loadInitialFieldAtr(CommonTree fieldAttrTree, FormComponentBean frmCompBean) throws ApplicationException {
		int fieldTypeAsInt = fieldAttrTree.getFirstChildWithType(50) != null ? getFieldTypeAsInt(fieldAttrTree) : frmCompBean.getComponentType().intValue();
		Boolean isZia = fieldAttrTree.getFirstChildWithType(449) != null;
		if ((frmCompBean.getComponentType().intValue() != 29) && !(isZia && frmCompBean.getComponentType().intValue() == 1)) {
			frmCompBean.setComponentType(fieldTypeAsInt);
		}
		CommonTree uniqueTree = (CommonTree) fieldAttrTree.getFirstChildWithType(572);
		if (uniqueTree != null) {
			if (isZia || !Fields.noDuplicateColumnList.contains(frmCompBean.getComponentType()) || frmCompBean.getFormBean().getIsThirdPartyForm()) {
				throw new ApplicationException("fieldPropNotSupportedTypes", new String[] { "unique", frmCompBean.getLabelName() }, fieldAttrTree.getLine());
			}
			frmCompBean.setIsUnique(true);
		}
		CommonTree mandatoryTree = (CommonTree) fieldAttrTree.getFirstChildWithType(573);
		if (mandatoryTree != null) {
			if (!isZia && !Fields.notMandatoryFieldList.contains(frmCompBean.getComponentType())) {
				frmCompBean.setIsMandatory(true);
			} else {
				throw new ApplicationException("fieldPropNotSupportedTypes", new String[] { "must have", frmCompBean.getLabelName() }, fieldAttrTree.getLine());
			}
		} else {
			// An absent mandatory marker clears any earlier true value on the bean.
			frmCompBean.setIsMandatory(false);
		}
	}

	/**
	 * True only for types that are none of initial, common, 51, 49 or 132.
	 */
	private boolean isSubFormFieldAttr(int fieldAttrType){
	    return !(ValidateTree.this.isInitialFieldAttr(fieldAttrType)
	            || ValidateTree.this.isCommmonFieldAttr(fieldAttrType)
	            || fieldAttrType == 51
	            || fieldAttrType == 49
	            || fieldAttrType == 132);
	}

	/**
	 * The validation loops skip these types; 572 and 573 are read by loadInitialFieldAtr before
	 * the loop.
	 */
	private boolean isInitialFieldAttr(int fieldAttrType) {
		return (fieldAttrType == 126) || 
				(fieldAttrType == 572) || 
				(fieldAttrType == 573) || 
				(fieldAttrType == 155);
	}

	/**
	 * In the tree overload of validateCommonFields, only 57 and 277 have an effect; 50 passes
	 * through unchanged.
	 */
	private boolean isCommmonFieldAttr(int fieldAttrType) {
		return (fieldAttrType == 50) || 
				(fieldAttrType == 57) || 
				(fieldAttrType == 277);
	}

	/**
	 * Actions are refused for component types 15, 20 and 21. Type 24 refuses them only when a
	 * type-69 child is present. The whole action tree is stored on the bean.
	 */
	public void validateCommonFields(CommonTree fieldAttrTree, FormComponentBean formCompBean) throws ApplicationException, PopulateException {
		int attrType = fieldAttrTree.getType();
		int fieldCompType = formCompBean.getComponentType();
		if (attrType == 57) {
			if (fieldCompType == 15 || fieldCompType == 20 || fieldCompType == 21) {
				throw new ApplicationException("fieldPropNotSupportedTypes", new String[] { "actions", formCompBean.getLabelName() }, fieldAttrTree.getLine());
			}
			CommonTree onUserInputTree = (CommonTree) fieldAttrTree.getFirstChildWithType(69);
			if (fieldCompType == 24 && onUserInputTree != null) {
				throw new ApplicationException("fieldPropNotSupportedTypes", new String[] { "On UserInput action", formCompBean.getLabelName() }, fieldAttrTree.getLine());
			}
			formCompBean.setActionTree(fieldAttrTree);
		} else if (attrType == 277) {
			// description type
			HashMap<String, Object> typeAttrEntity = AppSyntax.convertAttributeTree((CommonTree) fieldAttrTree.getChild(0));
			String descriptiontype = typeAttrEntity.get("LABELCONTENT").toString();
			AppSyntax.FIELD_PROPERTY fieldProp = AppSyntax.FIELD_PROPERTY.getField(descriptiontype);
			if (fieldProp == null) {
				throw new ApplicationException("invalidDescriptionType",new String[] {formCompBean.getLabelName()}, fieldAttrTree.getLine());
			}
			else if (fieldProp.equals(AppSyntax.FIELD_PROPERTY.TOOLTIP))
				formCompBean.setDescriptionType(1);
			else if (fieldProp.equals(AppSyntax.FIELD_PROPERTY.HELPTEXT))
				formCompBean.setDescriptionType(2);
			else if (fieldProp.equals(AppSyntax.FIELD_PROPERTY.NODESCRIPTION))
				formCompBean.setDescriptionType(0);
			else
				throw new ApplicationException("invalidDescriptionType",new String[] {formCompBean.getLabelName()}, fieldAttrTree.getLine());
			
			// description message
			HashMap<String, Object> messageAttrEntity = AppSyntax.convertAttributeTree((CommonTree) fieldAttrTree.getChild(1));
			String description = messageAttrEntity.get("LABELCONTENT").toString();
			description = removeQuotesAndEscapeChars(description);
			formCompBean.setDescription(description);
		}
	}

	/**
	 * Labels that match none of the branches below are ignored without error.
	 */
	public void validateCommonFields(HashMap<String, Object> attributeEntity, FormComponentBean formCompBean) throws ApplicationException {
		int fieldCompType = formCompBean.getComponentType();
		String fieldCompTypeName = DataModelConstants.getCompTypeString(formCompBean.getComponentType());
		String label = (String) attributeEntity.get("LABEL");
		int contentLexerType = (Integer) attributeEntity.get("CONTENTLEXERTYPE");
		Object value =  attributeEntity.get("LABELCONTENT");
		int lineNum = (Integer) attributeEntity.get("LINE_NUM");
		if (label.equals(AppSyntax.FIELD_PROPERTY.FIELDTYPE.getLabel())) {
			// nothing to validate for the field type
		} else if (label.equals(AppSyntax.FIELD_PROPERTY.WIDTH.getLabel())) {
			// Width is unquoted and lowercased first. Numeric values at or below the type's
			// minimum are raised to it: with a minimum of 100, 80 becomes 100 and 150 stays 150.
			// Non-numeric text here throws NumberFormatException.
			String attrValueObj = removeQuotesAndEscapeChars(value.toString()).toLowerCase() ;
			if (contentLexerType == 699) {
				Integer minWidthval = AppSyntax.FIELD_PROPERTY.FIELD_ATTRIBUTE.getMinWidth(fieldCompType);
				if(minWidthval != null && Integer.valueOf(attrValueObj) <= minWidthval){
					formCompBean.setWidth( AppSyntax.FIELD_PROPERTY.FIELD_ATTRIBUTE.getMinWidth(fieldCompType).intValue());
				}
				else{
					formCompBean.setWidth(Integer.valueOf(attrValueObj) );
				}
				// A numeric width resets the field size to 0. The keywords map small to 1, medium
				// to 2 and large to 3.
				formCompBean.setFieldSize(Byte.parseByte("0"));
			} else {
				if (!(attrValueObj.equals("large") || attrValueObj.equals("small") || attrValueObj.equals("medium"))) {
					throw new ApplicationException("notSupportedValueForProp", new String[] { "Width", (String) ErrorConstants.dataTypeValue.get(DataTypes.DelugeType.BIGINT.getTypeAsString()), formCompBean.getLabelName() }, lineNum);
				}
				byte fldSize = 2;
				if (attrValueObj.equals("large"))
					fldSize = 3;
				else if (attrValueObj.equals("small"))
					fldSize = 1;
				formCompBean.setFieldSize(fldSize);
			}
		}
		else if (label.equals(AppSyntax.FIELD_PROPERTY.PRIVATE.getLabel())) {
			if (contentLexerType == 646) {
				if (Boolean.parseBoolean(value.toString())) {
					formCompBean.setShowto(2);
				}
				// A mandatory field is rejected whatever the value, including false. This relies
				// on loadInitialFieldAtr having set the flag first.
				if (formCompBean.getIsMandatory()) {
					throw new ApplicationException("mandatoryOrUniqueFieldNotHide", new String[] { fieldCompTypeName, formCompBean.getLabelName() }, lineNum);
				}
				formCompBean.setIsHidden(Boolean.valueOf(value.toString()));
				// Hidden gives visibility type 2, otherwise 1.
				formCompBean.setvisibilityType(Boolean.valueOf(value.toString()).booleanValue() ? 2 : 1);
			} else {
				throw new ApplicationException("notSupportedValueForProp", new String[] { "Width", (String) ErrorConstants.dataTypeValue.get(DataTypes.DelugeType.BOOLEAN.getTypeAsString()), formCompBean.getLabelName() }, lineNum);
			}
		}
		else if (label.equals(AppSyntax.FIELD_PROPERTY.ISENCRYPTED.getLabel())) {
			// Encryption on a type outside the allowed list is ignored silently.
			if(AppSyntax.FIELD_PROPERTY.ISENCRYPTED.getAllowedFieldCompType().contains(fieldCompType)){
				if (Boolean.parseBoolean(value.toString())) {
					formCompBean.setIsEncrypted(true);
				}
				else{
					formCompBean.setIsEncrypted(false);
				}
			}
		}
		else if (label.equals(AppSyntax.FIELD_PROPERTY.PERSONALDATA.getLabel())) {
			// Personal data and ephi are refused on third-party forms. The data source field is
			// the reverse: it is accepted only on them.
			if (!formCompBean.getFormBean().getIsThirdPartyForm()) {
				formCompBean.setIsPii(Boolean.parseBoolean(value.toString()));
			} else {
				throw new ApplicationException("fieldPropNotSupportedTypes", new String[] { label, formCompBean.getLabelName() }, lineNum);
			}
		}
		else if (label.equals(AppSyntax.FIELD_PROPERTY.EPHI.getLabel())) {
			if (!formCompBean.getFormBean().getIsThirdPartyForm()) {
				formCompBean.setIsEphi(Boolean.parseBoolean(value.toString()));
			} else {
				throw new ApplicationException("fieldPropNotSupportedTypes", new String[] { label, formCompBean.getLabelName() }, lineNum);
			}
		}

		else if (label.equals(AppSyntax.FIELD_PROPERTY.TOOLTIP.getLabel())) {
			// This gives the same result as a tooltip description type, which is type 1.
			formCompBean.setDescription(removeQuotesAndEscapeChars(value.toString()));
			if (label.equals(AppSyntax.FIELD_PROPERTY.TOOLTIP.getLabel()))
				formCompBean.setDescriptionType(1);
		}
		else if (label.equals(AppSyntax.FIELD_PROPERTY.DATASOURCE_FIELD.getLabel())) {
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
		int contentLexerType = (Integer) attributeEntity.get("CONTENTLEXERTYPE");
		Object value =  attributeEntity.get("LABELCONTENT");
		int lineNum = (Integer) attributeEntity.get("LINE_NUM");
		if (label.equals(AppSyntax.FIELD_PROPERTY.CAMTYPE.getLabel())) {
			Integer camType = 0;
            // The value is lowercased before the quotes are removed. "primary" maps to 1 and
            // "secondary" to 2.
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
	 * When the first character is a quote, the last character is dropped without being checked,
	 * e.g. 'abc' becomes abc.
	 */
	public static String removeQuotes(String str) {
        if (str.startsWith("\"") || str.startsWith("'")) {
            str = str.substring(1, str.length() - 1);
        }
        return str;
    }
	
	/**
	 * Quotes and escaped quotes are handled first, then each double backslash becomes one.
	 */
	public static String removeQuotesAndEscapedSpecialCharacter(String str){
	    return escapeBackSlash(removeQuotesAndEscapeChars(str));
    }

	/**
	 * Also turns each backslash-quote into a plain quote: the literal "a\"b" becomes a"b.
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
	 * \n becomes the platform line separator, so the output depends on the operating system.
	 */
	public static String replaceEscapeCharacters(String str) {
		str = str.replace("\\\"", "\"");
		str = str.replace("\\n", System.getProperty("line.separator"));
		return str;
	}

	public static String escapeBackSlash(String str) {
		return str.replace("\\\\", "\\");
	}

	/**
	 * Every value child must have a type-156 child with its own child. The bean's map is updated
	 * in place, keyed by the old choice, and a later duplicate overwrites an earlier one.
	 */
	private void updateFieldRenamedChoices(CommonTree attrTree, RelatedFormComponentBean relFormCompBean) {
	    List<CommonTree> values = attrTree.getChildren();
	    Map<String, String> renamedChoicesMap = relFormCompBean.getRenamedChoicesMap();
	    for(CommonTree valueTree : values) {
	        String choice = removeQuotesAndEscapedSpecialCharacter(valueTree.getText());
	        CommonTree choiceNewName = (CommonTree) valueTree.getFirstChildWithType(156);
	        renamedChoicesMap.put(choice, escapeBackSlash(removeQuotesAndEscapeChars(choiceNewName.getChild(0).getText())));
	    }
	}

}
