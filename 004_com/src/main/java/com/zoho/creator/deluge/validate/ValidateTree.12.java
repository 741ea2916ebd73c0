package com.zoho.creator.deluge.validate;
import com.adventnet.appcreator.util.DataModelConstants;
import com.zoho.creator.deluge.exception.ApplicationException;
import com.zoho.creator.deluge.syntaxes.AppSyntax;
import com.zoho.creator.edit.application.deluge.DelugeAppBean;
import com.zoho.creator.edit.form.bean.FormBean;
import com.zoho.creator.edit.form.bean.ImageComponentBean;
import com.zoho.creator.edit.form.bean.NumberComponentBean;
import com.zoho.creator.edit.form.bean.RelatedFormComponentBean;
import com.zoho.creator.ipaas.creatorutil.ModuleUtil;
import com.zoho.creator.metaobject.ZCDBFormField;
import com.zoho.deluge.DataTypes;
import com.zoho.deluge.error.ErrorConstants;
import com.zoho.workengine.parser.exception.PopulateException;

import java.lang.reflect.InvocationTargetException;
import java.util.HashMap;
import org.antlr.runtime.tree.CommonTree;

/**
 * Walks a field's attribute tree, copies each attribute onto the component bean and throws
 * ApplicationException for properties or values the field type does not accept.
 */
public class ValidateTree {

	/**
	 * Sets display type, decimal length and max length for number-like fields, then applies each
	 * attribute. The bean is changed in place and returned.
	 */
	public NumberComponentBean validateNumberField(
			NumberComponentBean numCompBean) throws Exception {

		CommonTree fieldTree = numCompBean.getFormCompTree();
		FormBean formBean = numCompBean.getFormBean();
		String fieldType;

		// Third-party forms take the type from integration metadata on update, or from the
		// datasource field type otherwise. Other forms read it from the field tree.
		if (formBean.getIsThirdPartyForm()) {
			if (formBean.isUpdate()) {
				fieldType = ModuleUtil.getTypeStringForIntegrationFormField(numCompBean);
			} else {
				fieldType = ZCDBFormField.ComponentType.fromValue(numCompBean.getDatasourceFieldType()).getStringValue();
			}
		} else {
			fieldType = fieldTree.getFirstChildWithType(50).getChild(0).getText();
		}
		loadInitialFieldAtr(fieldTree, numCompBean);
		Boolean isZia = fieldTree.getFirstChildWithType(448) != null;
		int compType = numCompBean.getComponentType();
		String compStringType = ZCDBFormField.ComponentType.fromValue(compType).getStringValue();
		// Every type except PERCENTAGE starts with zero decimals, and DECIMAL is then raised to 2.
		// A later decimalplace attribute in the loop can override either value.
		if (!fieldType.toUpperCase().equals("PERCENTAGE")) {
			numCompBean.setDecimalLength(0);
		}
		if (fieldType.toUpperCase().equals("NUMBER")) {
			numCompBean.setDisplayType(fieldType.toUpperCase());
		}
		if (fieldType.toUpperCase().equals("DECIMAL")) {
			numCompBean.setDisplayType(fieldType.toUpperCase());
			numCompBean.setDecimalLength(2);
		}
		// A default of 10 is set before the loop so that a maxchar attribute can replace it.
		numCompBean.setMaxLength(10);
		for (int i = 0; i < fieldTree.getChildCount(); i++) {
			CommonTree fieldAttr = (CommonTree) fieldTree.getChild(i);
			int attrType = fieldAttr.getType();
			CommonTree fieldValAttr = (CommonTree) fieldAttr.getChild(0);
			if (attrType == 448) {
				validateZiaAttribute(numCompBean, (CommonTree) fieldTree.getFirstChildWithType(448));
			} else if (isInitialFieldAttr(attrType)) {
				// already handled by loadInitialFieldAtr
			} else if (isCommmonFieldAttr(attrType)) {
				validateCommonFields(fieldAttr, numCompBean);
			} else if (attrType == 49) {
				HashMap<String, Object> attributeEntity = AppSyntax.convertAttributeTree(fieldAttr);
				String label = attributeEntity.get("LABEL").toString();
				int contentLexerType = (Integer) attributeEntity.get("CONTENTLEXERTYPE");
				Object value = attributeEntity.get("LABELCONTENT");
				int lineNum = (Integer) attributeEntity.get("LINE_NUM");
				AppSyntax.FIELD_PROPERTY field = AppSyntax.FIELD_PROPERTY.getField(label.toLowerCase());

				// When the field is Zia, restricted labels are skipped without error.
				if (!(isZia && AppSyntax.FIELD_PROPERTY.isZiaRestrictedAttr(label))) {
					if (label.equals(AppSyntax.FIELD_PROPERTY.DEFAULTVALUE.getLabel()) || label.equals(AppSyntax.FIELD_PROPERTY.INITIALVALUE.getLabel())) {
						// Default or initial values are accepted only with lexer type 696 or 697;
						// any other type is reported as not matching the BIGINT type.
						if (contentLexerType == 696 || contentLexerType == 697) {
							numCompBean.setInitialValue(value.toString());
						} else {
							throw new ApplicationException("notSupportedValueForProp", new String[] { label, (String) ErrorConstants.dataTypeValue.get(DataTypes.DelugeType.BIGINT.getTypeAsString()), numCompBean.getLinkName() }, lineNum);
						}
					} else if (field != null && field.getDataType() != null) {
						setFieldProperty(numCompBean, attributeEntity, field);
					} else if (AppSyntax.FIELD_PROPERTY.isCommmonFieldAttr(label)) {
						validateCommonFields(attributeEntity, numCompBean);
					} else if (AppSyntax.FIELD_PROPERTY.isCommmonMobileAttr(label)) {
						validateMobileFields(attributeEntity, numCompBean);
					} else if (label.equals(AppSyntax.FIELD_PROPERTY.DECIMALPLACE.getLabel())) {
						if (fieldType.toLowerCase().equals("decimal") || fieldType.toLowerCase().equals("percentage")) {
							if (contentLexerType == 696) {
								int decimalLength = Integer.parseInt(value.toString());
								// Negative values are rejected and zero is accepted.
								if (decimalLength < 0) {
									throw new ApplicationException("positiveValue", new String[] { label, numCompBean.getLabelName() }, fieldTree.getLine());
								}
								numCompBean.setDisplayType("DECIMAL");
								numCompBean.setDecimalLength(decimalLength);
							} else {
								throw new ApplicationException("notSupportedValueForProp", new String[] { "decimalplace", (String) ErrorConstants.dataTypeValue.get(DataTypes.DelugeType.BIGINT.getTypeAsString()), numCompBean.getLinkName() }, lineNum);
							}
						} else {
							throw new ApplicationException("propNotSupportedFieldTypes", new String[] { "decimalplace", fieldType.toLowerCase(), numCompBean.getLabelName() }, lineNum);
						}
					} else {
						throw new ApplicationException("fieldPropNotSupportedTypes", new String[] { label, numCompBean.getLabelName() }, lineNum);
					}
					// This reads the max length as it stands after the branch above has handled
					// the attribute, so a maxchar value replaces the default of 10 before this
					// check.
					if (label.equals(AppSyntax.FIELD_PROPERTY.MAXCHAR.getLabel())) {
						if (numCompBean.getMaxLength() < 0) {
							throw new ApplicationException("positiveValue", new String[] { label, numCompBean.getLabelName() }, fieldTree.getLine());
						}
						// decimal and percentage fields allow fewer digits
						Integer allowedMaxLength = (fieldType.toLowerCase().equals("decimal") || fieldType.toLowerCase().equals("percentage")) ? 16 : 19;
						// Above the cap, builds from the app IDE fail, while other builds clamp
						// silently; for example, a maxchar of 25 on a decimal field becomes 16.
						if (numCompBean.getMaxLength() > allowedMaxLength) {
							if (((DelugeAppBean) formBean.getAppBean()).isFromAppIDE()) {
								throw new ApplicationException("invalidMaxChar", new String[] { numCompBean.getLabelName(), allowedMaxLength.toString() }, fieldTree.getLine());
							} else {
								numCompBean.setMaxLength(allowedMaxLength);
							}
						}
					}
				}
			} else {
				throw new ApplicationException("fieldPropNotSupportedTypes", new String[] { fieldAttr.getText(), numCompBean.getLabelName() }, fieldTree.getLine());
			}
		}
		return numCompBean;
	}

	/**
	 * Applies signature attributes to the image bean, accepting only common attributes and typed
	 * field properties.
	 */
	public ImageComponentBean validateSignatureField(ImageComponentBean imgBean) throws ApplicationException, PopulateException, IllegalAccessException, IllegalArgumentException, InvocationTargetException, NoSuchMethodException, ApplicationException {
		CommonTree fieldTree = imgBean.getFormCompTree();
		loadInitialFieldAtr(fieldTree, imgBean);
		// Unlike the other validators, this loop has no final error branch, so attribute types it
		// does not match are passed over.
		for (int i = 0; i < fieldTree.getChildCount(); i++) {
			CommonTree fieldAttr = (CommonTree) fieldTree.getChild(i);
			int attrType = fieldAttr.getType();

			if (isInitialFieldAttr(attrType)) {
				// already handled by loadInitialFieldAtr
			} else if (isCommmonFieldAttr(attrType)) {
				validateCommonFields(fieldAttr, imgBean);
			} else if (attrType == 49) {
				HashMap<String, Object> attributeEntity = AppSyntax.convertAttributeTree(fieldAttr);
				String label = attributeEntity.get("LABEL").toString();
				Object value = attributeEntity.get("LABELCONTENT");
				int lineNum = (Integer) attributeEntity.get("LINE_NUM");
				int contentType = (Integer) attributeEntity.get("CONTENTLEXERTYPE");
				AppSyntax.FIELD_PROPERTY field = AppSyntax.FIELD_PROPERTY.getField(label.toLowerCase());
				if (field != null && field.getDataType() != null) {
					setFieldProperty(imgBean, attributeEntity, field);
				} else if (AppSyntax.FIELD_PROPERTY.isCommmonFieldAttr(label)) {
					validateCommonFields(attributeEntity, imgBean);
				} else {
					throw new ApplicationException("fieldPropNotSupportedTypes", new String[] { label, imgBean.getLabelName() }, lineNum);
				}
			}
		}
		return imgBean;
	}

	/**
	 * Applies image attributes: required link parts, allowed sources, aspect ratio, target and
	 * common properties. Any other attribute type is an error.
	 */
	public ImageComponentBean validateImageField(ImageComponentBean imgBean) throws ApplicationException, PopulateException, IllegalAccessException, IllegalArgumentException, InvocationTargetException, NoSuchMethodException {
		CommonTree fieldTree = imgBean.getFormCompTree();
		loadInitialFieldAtr(fieldTree, imgBean);
		for (int i = 0; i < fieldTree.getChildCount(); i++) {

			CommonTree fieldAttr = (CommonTree) fieldTree.getChild(i);
			int attrType = fieldAttr.getType();
			CommonTree attrValTree = (CommonTree) fieldAttr.getChild(0);

			if (isInitialFieldAttr(attrType)) {
				continue;
			} else if (attrType == 617) {
				// Each flag is set from whether its child is present, so a missing child clears
				// the flag.
				CommonTree altText = (CommonTree) fieldAttr.getFirstChildWithType(533);
				imgBean.setAltRequired(altText != null);
				CommonTree link = (CommonTree) fieldAttr.getFirstChildWithType(426);
				imgBean.setLinkRequired(link != null);
				CommonTree title = (CommonTree) fieldAttr.getFirstChildWithType(490);
				imgBean.setTitleRequired(title != null);
				CommonTree target = (CommonTree) fieldAttr.getFirstChildWithType(664);
				imgBean.setTargetRequired(target != null);
			} else if (attrType == 657) {
				// image sources as bit flags: public url = 1, file = 2, camera = 4
				int type = 0;
				for (int sourceInd = 0; sourceInd < fieldAttr.getChildCount(); sourceInd++) {
					String source = fieldAttr.getChild(sourceInd).getText();
					source = source.toUpperCase();
					type = source.equalsIgnoreCase("public_url") ? type | 1 : type;
					type = source.equalsIgnoreCase("file") ? type | 2 : type;
					type = source.equalsIgnoreCase("camera") ? type | 4 : type;
				}
				// If no source was recognised, the type falls back to 2 (file). For example,
				// public_url plus camera gives 1 | 4 = 5.
				type = (type == 0) ? 2 : type;
				imgBean.setImageType(type);
			} else if (attrType == 285) {
				boolean isValidDimension = false;
				StringBuilder aspectRatio = new StringBuilder();
				// The child texts are joined with no separator, and the joined text must match a
				// dimensionMap value, ignoring case. The first key that matches is stored.
				for (int index = 0; index < fieldAttr.getChildCount(); index++) {
					aspectRatio.append(fieldAttr.getChild(index).getText());
				}
				String dimension = aspectRatio.toString();
				for (int key : DataModelConstants.dimensionMap.keySet()) {
					if (dimension.equalsIgnoreCase(DataModelConstants.dimensionMap.get(key))) {
						imgBean.setDimension(key);
						isValidDimension = true;
						break;
					}
				}
				if (!isValidDimension) {
					throw new ApplicationException("invalidFormatType", new String[] { "ASPECT RATIO", imgBean.getLabelName(), DataModelConstants.dimensionValues }, fieldTree.getLine());
				}
			} else if (attrType == 664) {
				// This expects at least two children, whose texts are joined with a single space
				// before lookup.
				String targetType = attrValTree.getText() + " " + fieldAttr.getChild(1).getText();
				int target = getTargetType(targetType);
				imgBean.setTarget(target);
			} else if (isCommmonFieldAttr(attrType)) {
				validateCommonFields(fieldAttr, imgBean);
			} else if (attrType == 49) {
				HashMap<String, Object> attributeEntity = AppSyntax.convertAttributeTree(fieldAttr);
				String label = attributeEntity.get("LABEL").toString();
				int contentLexerType = (Integer) attributeEntity.get("CONTENTLEXERTYPE");
				Object value = attributeEntity.get("LABELCONTENT");
				int lineNum = (Integer) attributeEntity.get("LINE_NUM");

				AppSyntax.FIELD_PROPERTY field = AppSyntax.FIELD_PROPERTY.getField(label.toLowerCase());
				if (field != null && field.getDataType() != null) {
					setFieldProperty(imgBean, attributeEntity, field);
				} else if (AppSyntax.FIELD_PROPERTY.isCommmonFieldAttr(label)) {
					validateCommonFields(attributeEntity, imgBean);
				} else if (AppSyntax.FIELD_PROPERTY.isCommmonMobileAttr(label)) {
					validateMobileFields(attributeEntity, imgBean);
				} else {
					throw new ApplicationException("fieldPropNotSupportedTypes", new String[] { label, imgBean.getLabelName() }, lineNum);
				}
			} else {
				throw new ApplicationException("fieldPropNotSupportedTypes", new String[] { fieldAttr.getText(), imgBean.getLabelName() }, fieldTree.getLine());
			}
		}
		return imgBean;
	}

	/**
	 * Sets display type, options, lookup details and other properties for a single-select field.
	 * Which display type applies depends on whether the field is a lookup, is new, or uses
	 * radiobuttons.
	 */
	public RelatedFormComponentBean validateSingleSelectComponent( RelatedFormComponentBean singleCompBean, boolean isFromTemplate, boolean isFromDS) throws Exception {

		boolean isSortEnabled = false;
		boolean isNew = false;
		CommonTree fieldTree = singleCompBean.getFormCompTree();
		boolean isLookup = fieldTree.getFirstChildWithType(512) != null;
		Boolean isZia = fieldTree.getFirstChildWithType(448) != null;
		// A Zia field, or a new field that is not a lookup, is forced to component type 29, and
		// any bean already of type 29 counts as new.
		if (isZia || (singleCompBean.isAdd() && !isLookup)) {
			singleCompBean.setComponentType(29);
		}
		if (singleCompBean.getComponentType() == 29) {
			isNew = true;
		}
		FormBean formBean = singleCompBean.getFormBean();
		String fieldType;

		if (formBean.getIsThirdPartyForm()) {
			if (formBean.isUpdate()) {
				fieldType = ModuleUtil.getTypeStringForIntegrationFormField(singleCompBean);
			} else {
				fieldType = ZCDBFormField.ComponentType.fromValue(singleCompBean.getDatasourceFieldType()).getStringValue();
			}
		} else {
			fieldType = fieldTree.getFirstChildWithType(50).getChild(0).getText();
		}
		loadInitialFieldAtr(fieldTree, singleCompBean);
		singleCompBean.setIsLookup(isLookup);
		// Lookups and existing non-new fields get 100 or 101, while new fields get 1100 or 1101;
		// the odd value always means radiobuttons.
		int displayType = 1100;
		if (isLookup) {
			displayType = fieldType.toLowerCase().equals("radiobuttons") ? 101 : 100;
		} else if (isNew) {
			displayType = fieldType.toLowerCase().equals("radiobuttons") ? 1101 : 1100;
		} else {
			displayType = fieldType.toLowerCase().equals("radiobuttons") ? 101 : 100;
		}
		singleCompBean.setDisplayType(displayType);
		singleCompBean.setMaxLength(255);
		for (int attrInd = 0; attrInd < fieldTree.getChildCount(); attrInd++) {
			CommonTree attrTree = (CommonTree) fieldTree.getChild(attrInd);
			int attrType = attrTree.getType();
			if (attrType == 448) {
				validateZiaAttribute( singleCompBean, (CommonTree) fieldTree.getFirstChildWithType(448));
			}
			else if (isInitialFieldAttr(attrType)) {
				// already handled by loadInitialFieldAtr
			} else if (attrType == 51) {
				updateSelectOptions(attrTree, singleCompBean);
			} else if ((displayType == 1101 || displayType == 101) && attrType == 670) {
				 // column layout applies to radio buttons only
				 int noOfColumn = Integer.valueOf(attrTree.getChild(0).getText());
				 singleCompBean.setLayout(noOfColumn);
			} else if (isLookup && isLookupAttribute(attrType)) {
				singleCompBean.setSelectType(4);
				validateLookupDetails( attrTree, singleCompBean , isFromTemplate, isFromDS);
			} else if (isCommmonFieldAttr(attrType)) {
				validateCommonFields(attrTree, singleCompBean);
			} else if ((attrType == 52)) {
				updateFieldRenamedChoices(attrTree, singleCompBean);
			} else if (attrType == 49) {
				HashMap<String, Object> attributeEntity = AppSyntax.convertAttributeTree(attrTree);
				String label = attributeEntity.get("LABEL").toString();
				int contentLexerType = (Integer) attributeEntity.get("CONTENTLEXERTYPE");
				Object value = attributeEntity.get("LABELCONTENT");
				int lineNum = (Integer) attributeEntity.get("LINE_NUM");
				AppSyntax.FIELD_PROPERTY field = AppSyntax.FIELD_PROPERTY.getField(label.toLowerCase());
				String valueStr = removeQuotesAndEscapeChars(value.toString());
				if (!(isZia && AppSyntax.FIELD_PROPERTY.isZiaRestrictedAttr(label))) {
					if (label.equals(AppSyntax.FIELD_PROPERTY.VALUES.getLabel())) {
						// A lookup field accepts values whatever the lexer type; otherwise only
						// lexer type 11 is accepted. The value is cast to a tree in both cases.
						if (contentLexerType == 11 || isLookup) {
							updateSelectOptions((CommonTree) value, singleCompBean);
						} else {
							throw new ApplicationException("notSupportedValueForProp", new String[] { label, (String) ErrorConstants.dataTypeValue.get(DataTypes.DelugeType.LIST.getTypeAsString()), singleCompBean.getLabelName() }, lineNum);
						}
					} else if (label.equals(AppSyntax.FIELD_PROPERTY.INITIALVALUE.getLabel())) {
						// The initial value must have lexer type 753, and it is stored with quotes
						// and escapes removed.
						if (contentLexerType == 753) {
							singleCompBean.setDefaultValue(valueStr);
						} else {
							throw new ApplicationException("notSupportedValueForProp", new String[] { label, (String) ErrorConstants.dataTypeValue.get(DataTypes.DelugeType.STRING.getTypeAsString()), singleCompBean.getLinkName() }, lineNum);
						}
					} else if (field != null && field.getDataType() != null && field.getAllowedLexerType().contains(contentLexerType)) {
						setFieldProperty(singleCompBean, attributeEntity, field);
					} else if (AppSyntax.FIELD_PROPERTY.isCommmonFieldAttr(label)) {
						validateCommonFields(attributeEntity, singleCompBean);
					} else if (label.equals(AppSyntax.FIELD_PROPERTY.SORTORDER.getLabel())) {
						if (contentLexerType == 562) {
							// Only "asc" or "ascending", in any case, turn sorting on; any other
							// string leaves the sort flag as it was.
							if (valueStr.toLowerCase().equals("asc") || valueStr.toLowerCase().equals("ascending")) {
								singleCompBean.setSortEnabled(true);
							}
						} else {
							throw new PopulateException("notSupportedValueForProp", new String[] { "Sort Order", field.getRegex(), singleCompBean.getLinkName() }, lineNum);
						}
					} else if (label.equals(AppSyntax.FIELD_PROPERTY.OTHERS_OPTION.getLabel())) {
						// Boolean.valueOf is true only for "true", ignoring case, so any other
						// text stores 0.
						boolean othersOpt = Boolean.valueOf(valueStr);
						// Third-party forms reject turning the others option on, but turning it
						// off is allowed.
						if (othersOpt && formBean.getIsThirdPartyForm()) {
							throw new ApplicationException("integfield.immutableproperty", new String[] { singleCompBean.getLinkName(), formBean.getFormLinkName() }, lineNum);
						}
						int othersOption = othersOpt ? 1 : 0;
						singleCompBean.setOthersOption(othersOption);
					} else {
						throw new ApplicationException("fieldPropNotSupportedTypes", new String[] { label, singleCompBean.getLabelName() }, lineNum);
					}
				}
			} else {
				String fieldTypeName = ZCDBFormField.ComponentType.fromValue(singleCompBean.getComponentType()).getStringValue();
				throw new ApplicationException("fieldPropNotSupportedTypes", new String[] { attrTree.getText(), singleCompBean.getLabelName() }, fieldTree.getLine());
			}
		}
		return singleCompBean;
	}
}
