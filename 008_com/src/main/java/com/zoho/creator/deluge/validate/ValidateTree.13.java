package com.zoho.creator.deluge.validate;
import com.zoho.creator.chain.liveupdate.util.CommonUtil;
import com.zoho.creator.deluge.exception.ApplicationException;
import com.zoho.creator.deluge.syntaxes.AppSyntax;
import com.zoho.creator.edit.application.deluge.DelugeAppBean;
import com.zoho.creator.edit.form.FormConstants;
import com.zoho.creator.edit.form.bean.DecisionBoxComponentBean;
import com.zoho.creator.edit.form.bean.EmailComponentBean;
import com.zoho.creator.edit.form.bean.FormBean;
import com.zoho.creator.edit.form.bean.FormComponentBean;
import com.zoho.creator.edit.form.bean.NumberComponentBean;
import com.zoho.creator.edit.form.bean.PlainTextComponentBean;
import com.zoho.creator.edit.form.bean.SingleLineComponentBean;
import com.zoho.creator.edit.util.FormFieldPropertiesUtil;
import com.zoho.creator.edit.util.PopulationUtil;
import com.zoho.creator.ipaas.creatorutil.ModuleUtil;
import com.zoho.creator.metaobject.ZCDBFormField;
import com.zoho.deluge.DataTypes;
import com.zoho.deluge.error.ErrorConstants;
import com.zoho.workengine.parser.exception.PopulateException;
import java.lang.reflect.InvocationTargetException;
import java.util.HashMap;
import java.util.SortedMap;
import java.util.logging.Level;
import java.util.logging.Logger;
import org.antlr.runtime.tree.CommonTree;
import org.apache.commons.lang.StringUtils;

/**
 * Checks each attribute subtree of a field's parsed tree against what that field type allows, and
 * writes accepted values into the field's component bean. Unsupported attributes or values raise
 * ApplicationException with a script line number. Each method returns the same bean it was given.
 */
public class ValidateTree {

    private static Logger logger = Logger.getLogger(ValidateTree.class.getName());

    /**
     * validation of field attribute {@link com.zoho.creator.edit.form.bean.DecisionBoxComponentBean}
     *
     * @param descCompBean
     *            {@link com.zoho.creator.edit.form.bean.DecisionBoxComponentBean}
     *            object
     * @return The updated DecisionBoxComponentBean
     * @throws ApplicationException
     *             Throws exceptions if error while evaluating ANTLR tree
     */

    public DecisionBoxComponentBean validateDecisionField(DecisionBoxComponentBean descCompBean) throws ApplicationException,
            PopulateException, IllegalAccessException, IllegalArgumentException, InvocationTargetException,
            NoSuchMethodException {
        CommonTree fieldTree = descCompBean.getFormCompTree();
        // Initial attributes are consumed here, before the loop, and the loop skips them, so each
        // one is applied only once.
        loadInitialFieldAtr(fieldTree, descCompBean);

        // Attributes are applied in tree order, so where an attribute sets a bean property, a
        // later duplicate overwrites an earlier one.
        for (int i = 0; i < fieldTree.getChildCount(); i++) {
            CommonTree fieldAttr = (CommonTree) fieldTree.getChild(i);
            int attrType = fieldAttr.getType();
            if (isInitialFieldAttr(attrType)) {
                continue;
            }
            if (isCommmonFieldAttr(attrType)) {
                validateCommonFields(fieldAttr, descCompBean);
            } else if (attrType == 50) {
                // The map must carry LABEL, CONTENTLEXERTYPE and LINE_NUM, because they are
                // dereferenced or unboxed straight away.
                HashMap<String, Object> attributeEntity = AppSyntax.convertAttributeTree(fieldAttr);
                String label = attributeEntity.get("LABEL").toString();
                int contentLexerType = (Integer) attributeEntity.get("CONTENTLEXERTYPE");
                Object value = attributeEntity.get("LABELCONTENT");
                int lineNum = (Integer) attributeEntity.get("LINE_NUM");
                // The property lookup is case-insensitive through lowercasing, while the label
                // comparisons below match the exact case.
                AppSyntax.FIELD_PROPERTY field = AppSyntax.FIELD_PROPERTY.getField((String) label.toLowerCase());
                // Initial and default values of a decision box are handled here only. A non-null
                // value with a content lexer type other than 661 is rejected, and the error names
                // BOOLEAN as the expected type.
                if (label.equals(AppSyntax.FIELD_PROPERTY.DEFAULTVALUE.getLabel())
                        || label.equals(AppSyntax.FIELD_PROPERTY.INITIALVALUE.getLabel())) {

                    if (value != null && contentLexerType != 661) {
                        throw new ApplicationException("notSupportedValueForProp", new String[] {
                                "Initial",
                                (String) ErrorConstants.dataTypeValue.get(DataTypes.DelugeType.BOOLEAN.getTypeAsString()),
                                descCompBean.getLabelName() }, lineNum);
                    }

                    // parseBoolean yields true only for "true" in any letter case; any other text
                    // unchecks the box.
                    boolean isChecked = Boolean.parseBoolean(value.toString());
                    descCompBean.setIsChecked(isChecked);
                } else {

                    if (field == null || field.getDataType() == null
                            || label.equals(AppSyntax.FIELD_PROPERTY.DEFAULTVALUE.getLabel())) {
                        if (AppSyntax.FIELD_PROPERTY.isCommmonFieldAttr(label)) {
                            validateCommonFields(attributeEntity, descCompBean);
                        } else {
                            throw new ApplicationException("fieldPropNotSupportedTypes", new String[] {
                                    label, descCompBean.getLabelName() }, lineNum);
                        }
                    } else {
                        setFieldProperty(descCompBean, attributeEntity, field);
                    }
                }
            }
        }
        return descCompBean;
    }

    /**
     * validation of field attribute {@link com.zoho.creator.edit.form.bean.PlainTextComponentBean}
     *
     * @param plainTextCompBean
     *            {@link com.zoho.creator.edit.form.bean.PlainTextComponentBean}
     *            object
     * @return The updated PlainTextComponentBean
     * @throws ApplicationException
     *             Throws exceptions if error while evaluating ANTLR tree
     */
    public PlainTextComponentBean validatePlainTextField(PlainTextComponentBean plainTextCompBean)
            throws ApplicationException, PopulateException, IllegalAccessException, IllegalArgumentException,
            InvocationTargetException, NoSuchMethodException {

        CommonTree fieldTree = plainTextCompBean.getFormCompTree();
        loadInitialFieldAtr(fieldTree, plainTextCompBean);

        for (int i = 0; i < fieldTree.getChildCount(); i++) {

            CommonTree fieldAttr = (CommonTree) fieldTree.getChild(i);
            int fieldTypeInt = fieldAttr.getType();
            // Read before the skip check, but only dereferenced in the 538 branch.
            CommonTree fieldAttrVal = (CommonTree) fieldAttr.getChild(0);

            if (isInitialFieldAttr(fieldTypeInt)) {
                continue;
            }
            if (fieldTypeInt == 538) {
                // Quotes are removed before escaping. An escaping failure is logged and reported
                // as invalidNotesContent at the attribute's line.
                String value = removeQuotes(fieldAttrVal.getText());
                try {
                    value = escpChars(value);
                } catch (Exception ex) {
                    logger.log(Level.SEVERE, "Exception while escapingChars of PlainTextField.", ex);
                    throw new ApplicationException("invalidNotesContent", fieldAttr.getLine());
                }
                plainTextCompBean.setTextValue(value);
            } else if (isCommmonFieldAttr(fieldTypeInt)) {
                validateCommonFields(fieldAttr, plainTextCompBean);
            } else if (fieldTypeInt == 50) {
                HashMap<String, Object> attributeEntity = AppSyntax.convertAttributeTree(fieldAttr);
                String label = attributeEntity.get("LABEL").toString();
                int contentLexerType = (Integer) attributeEntity.get("CONTENTLEXERTYPE");
                Object value = attributeEntity.get("LABELCONTENT");
                int lineNum = (Integer) attributeEntity.get("LINE_NUM");
                AppSyntax.FIELD_PROPERTY field = AppSyntax.FIELD_PROPERTY.getField((String) label.toLowerCase());
                if (field != null && field.getDataType() != null) {
                    setFieldProperty(plainTextCompBean, attributeEntity, field);
                }else if (AppSyntax.FIELD_PROPERTY.isCommmonFieldAttr(label)) {
                    validateCommonFields(attributeEntity, plainTextCompBean);
                } else if (label.equals(AppSyntax.FIELD_PROPERTY.VALUE.getLabel())) {

                    if (value != null && contentLexerType != 772) {
                        throw new ApplicationException("notSupportedValueForProp", new String[] {
                                "value",
                                (String) ErrorConstants.dataTypeValue.get(DataTypes.DelugeType.STRING.getTypeAsString()),
                                plainTextCompBean.getLabelName() }, lineNum);
                    }

                    try {
                        // Order matters: quotes are stripped, then characters escaped, and only
                        // then is each literal backslash-n pair turned into the platform line
                        // separator. For example, the text a\nb becomes two lines.
                        value = removeQuotes(value.toString());
                        value = escpChars(value.toString());
                        value = value.toString().replace("\\n", System.getProperty("line.separator"));
                    } catch (Exception ex) {

                        throw new ApplicationException("invalidNotesContent", lineNum);
                    }
                    plainTextCompBean.setTextValue(value.toString());
                } else {
                    throw new ApplicationException("fieldPropNotSupportedTypes", new String[] {
                            label, plainTextCompBean.getLabelName() }, lineNum);
                }
            } else {
                int componentType = plainTextCompBean.getComponentType();

                ZCDBFormField.ComponentType.fromValue(componentType).getStringValue();
                // An attribute node of any other type is rejected with its node text and the field
                // tree's line.
                throw new ApplicationException("fieldPropNotSupportedTypes", new String[] {
                        fieldAttr.getText(), plainTextCompBean.getLabelName() }, fieldTree.getLine());
            }
        }

        // Guarantees a non-null text value on return, using an empty string when no content
        // attribute was given.
        if (plainTextCompBean.getTextValue() == null) {
            plainTextCompBean.setTextValue("");
        }
        return plainTextCompBean;
    }

    /**
     * validation of field attribute {@link com.zoho.creator.edit.form.bean.FormComponentBean}
     *
     * @param textCompBean
     *            {@link com.zoho.creator.edit.form.bean.SingleLineComponentBean}
     *            object
     * @return The updated SingleLineComponentBean
     * @throws ApplicationException
     *             Throws exceptions if error while evaluating ANTLR tree
     * @throws PopulateException
     *             Throws exceptions if error while populating fields
     */

    public FormComponentBean validateTextField(SingleLineComponentBean textCompBean) throws ApplicationException,
            PopulateException, NoSuchMethodException, IllegalAccessException, IllegalArgumentException,
            InvocationTargetException {

        CommonTree fieldTree = textCompBean.getFormCompTree();
        loadInitialFieldAtr(fieldTree, textCompBean);

        // Computed once before the loop, because attributes earlier in the tree than the 453 node
        // must already be filtered by it.
        Boolean isZia = (fieldTree.getFirstChildWithType(453) != null ? true : false);
        // Runs after loadInitialFieldAtr, so the default value is cleared based on the uniqueness
        // flag that has already been loaded.
        if (!textCompBean.getIsUnique()) {
            textCompBean.setDefaultValue("");
        }
        // Defaults set before the loop, so maxchar or width attributes in the script override
        // them.
        textCompBean.setMaxLength(255);
        textCompBean.setTextWidth(200);

        for (int i = 0; i < fieldTree.getChildCount(); i++) {
            CommonTree fieldAttr = (CommonTree) fieldTree.getChild(i);
            int attrType = fieldAttr.getType();
            if (attrType == 453) {
                CommonTree ziaAttrTree = (CommonTree) fieldTree.getFirstChildWithType(453);
                validateZiaAttribute(textCompBean, ziaAttrTree);
            } else if (isInitialFieldAttr(attrType)) {
                continue;
            } else if (isCommmonFieldAttr(attrType)) {
                validateCommonFields(fieldAttr, textCompBean);
            } else if (attrType == 50) {
                HashMap<String, Object> attributeEntity = AppSyntax.convertAttributeTree(fieldAttr);
                String label = attributeEntity.get("LABEL").toString();
                Integer contentLexerType = (Integer) attributeEntity.get("CONTENTLEXERTYPE");
                Object value = attributeEntity.get("LABELCONTENT");
                int lineNum = (Integer) attributeEntity.get("LINE_NUM");
                AppSyntax.FIELD_PROPERTY field = AppSyntax.FIELD_PROPERTY.getField((String) label.toLowerCase());
                // When the field carries a 453 child, Zia-restricted attributes are silently
                // ignored rather than rejected; every other attribute goes through the normal
                // chain.
                if (!isZia || !AppSyntax.FIELD_PROPERTY.isZiaRestrictedAttr(label)) {
                    if (field != null && field.getDataType() != null) {
                        setFieldProperty(textCompBean, attributeEntity, field);
                    }else if (AppSyntax.FIELD_PROPERTY.isCommmonFieldAttr(label)) {
                        validateCommonFields(attributeEntity, textCompBean);
                    }
                    else if (AppSyntax.FIELD_PROPERTY.isCommmonMobileAttr(label)) {
                        validateMobileFields(attributeEntity, textCompBean);
                    } else {
                        throw new ApplicationException("fieldPropNotSupportedTypes", new String[] {
                                label, textCompBean.getLabelName() }, lineNum);
                    }
                    // Maxchar is checked after setFieldProperty has stored it. The accepted range
                    // is 0 to MAXCHAR_LIMIT inclusive, and errors report the field's line, not the
                    // attribute's.
                    if (label.equals(AppSyntax.FIELD_PROPERTY.MAXCHAR.getLabel())) {
                        if (textCompBean.getMaxLength() < 0
                                || textCompBean.getMaxLength() > FormConstants.MAXCHAR_LIMIT.intValue()) {
                            throw new ApplicationException("invalidMaxChar", new String[] {
                                    textCompBean.getLabelName(), FormConstants.MAXCHAR_LIMIT.toString() }, fieldTree
                                    .getLine());
                        }
                    }

                }
            } else {
                throw new ApplicationException("fieldPropNotSupportedTypes", new String[] {
                        fieldAttr.getText(), textCompBean.getLabelName() }, fieldTree.getLine());
            }
        }
        return textCompBean;
    }
    /**
     * validation of field attribute {@link com.zoho.creator.edit.form.bean.FormComponentBean}
     *
     * @param textCompBean
     *            {@link com.zoho.creator.edit.form.bean.EmailComponentBean}
     *            object
     * @return The updated EmailComponentBean
     * @throws ApplicationException
     *             Throws exceptions if error while evaluating ANTLR tree
     * @throws PopulateException
     *             Throws exceptions if error while populating fields
     */
    public FormComponentBean validateEmailField(EmailComponentBean textCompBean) throws ApplicationException,
            PopulateException, IllegalAccessException, IllegalArgumentException, InvocationTargetException,
            NoSuchMethodException {

        CommonTree fieldTree = textCompBean.getFormCompTree();
        loadInitialFieldAtr(fieldTree, textCompBean);

        if (!textCompBean.getIsUnique()) {
            textCompBean.setDefaultValue("");
        }

        textCompBean.setMaxLength(255);
        for (int i = 0; i < fieldTree.getChildCount(); i++) {
            CommonTree fieldAttr = (CommonTree) fieldTree.getChild(i);
            int attrType = fieldAttr.getType();
            if (isInitialFieldAttr(attrType)) {
                continue;
            }
            if (isCommmonFieldAttr(attrType)) {
                validateCommonFields(fieldAttr, textCompBean);
            } else if (attrType == 50) {
                HashMap<String, Object> attributeEntity = AppSyntax.convertAttributeTree(fieldAttr);
                String label = attributeEntity.get("LABEL").toString();
                int contentLexerType = (Integer) attributeEntity.get("CONTENTLEXERTYPE");
                Object value = attributeEntity.get("LABELCONTENT");
                int lineNum = (Integer) attributeEntity.get("LINE_NUM");
                AppSyntax.FIELD_PROPERTY field = AppSyntax.FIELD_PROPERTY.getField((String) label.toLowerCase());
                // The initial value must be a valid email address or a system-field reference. The
                // check runs before setFieldProperty, so a rejected value is never stored on the
                // bean.
                if (label.equals(AppSyntax.FIELD_PROPERTY.INITIALVALUE.getLabel())) {
                    String emailAddr = removeQuotesAndEscapeChars(value.toString());
                    if(!CommonUtil.isValidEmailAddress(emailAddr) && !PopulationUtil.isInitialValSystemField(emailAddr, 4)) {
                        throw new ApplicationException("invalidEmail", lineNum);
                    }
                }
                if (field != null && field.getDataType() != null) {
                    setFieldProperty(textCompBean, attributeEntity, field);
                }else if (AppSyntax.FIELD_PROPERTY.isCommmonFieldAttr(label)) {
                    validateCommonFields(attributeEntity, textCompBean);
                }
                else if (AppSyntax.FIELD_PROPERTY.isCommmonMobileAttr(label)) {
                    validateMobileFields(attributeEntity, textCompBean);
                }
                else {
                    throw new ApplicationException("fieldPropNotSupportedTypes", new String[] {
                            label, textCompBean.getLabelName() }, lineNum);
                }
                // Email maxchar is only checked for being negative; no upper limit is applied.
                if (label.equals(AppSyntax.FIELD_PROPERTY.MAXCHAR.getLabel()) && textCompBean.getMaxLength() < 0) {
                    throw new ApplicationException("positiveValue", new String[] { label, textCompBean.getLabelName() },
                            fieldTree.getLine());
                }
            } else {
                throw new ApplicationException("fieldPropNotSupportedTypes", new String[] {
                        fieldAttr.getText(), textCompBean.getLabelName() }, fieldTree.getLine());
            }
        }

        return textCompBean;
    }
    /**
     * validation of field attribute {@link com.zoho.creator.edit.form.bean.FormComponentBean}
     *
     * @param numCompBean
     *            {@link com.zoho.creator.edit.form.bean.NumberComponentBean}
     *            object
     * @return The updated NumberComponentBean
     * @throws ApplicationException
     *             Throws exceptions if error while evaluating ANTLR tree
     * @throws PopulateException
     *             Throws exceptions if error while populating fields
     */
    public NumberComponentBean validateNumberField(NumberComponentBean numCompBean) throws Exception {

        CommonTree fieldTree = numCompBean.getFormCompTree();
        FormBean formBean = numCompBean.getFormBean();
        String fieldType = "";
        // The field type comes from the integration module or the datasource type for third-party
        // forms. Otherwise it is the text of the first child of the type 51 node, which is
        // therefore required for ordinary forms.
        if (formBean.getIsThirdPartyForm()) {
            if (formBean.isUpdate()) {
                fieldType = ModuleUtil.getTypeStringForIntegrationFormField(numCompBean);
            } else {
                fieldType = ZCDBFormField.ComponentType.fromValue(numCompBean.getDatasourceFieldType())
                        .getStringValue();
            }
        } else {
            fieldType =  fieldTree.getFirstChildWithType(51).getChild(0).getText();
        }
        loadInitialFieldAtr(fieldTree, numCompBean);
        Boolean isZia = (fieldTree.getFirstChildWithType(453) != null ? true : false);
        int compType = numCompBean.getComponentType();
        String componentTypeKeyword = ZCDBFormField.ComponentType.fromValue(compType).getStringValue();

        boolean isPercentField = false;
        // Every type except percentage starts with zero decimal places, and decimal then overrides
        // this with 2. A percentage keeps whatever loadInitialFieldAtr left, and only NUMBER and
        // DECIMAL get a display type here.
        if (!fieldType.toUpperCase().equals("PERCENTAGE")) {
            numCompBean.setDecimalLength(0);
        }
        else {
            isPercentField = true;
        }
        if (fieldType.toUpperCase().equals("NUMBER")) {
            numCompBean.setDisplayType(fieldType.toUpperCase());
        }
        if (fieldType.toUpperCase().equals("DECIMAL")) {
            numCompBean.setDisplayType(fieldType.toUpperCase());
            numCompBean.setDecimalLength(2);
        }
        // Default maximum length. A maxchar attribute in the loop replaces it.
        numCompBean.setMaxLength(10);
        for (int i = 0; i < fieldTree.getChildCount(); i++) {
            CommonTree fieldAttr = (CommonTree) fieldTree.getChild(i);
            int attrType = fieldAttr.getType();
            CommonTree fieldValAttr = (CommonTree) fieldAttr.getChild(0);

            if (attrType == 453) {
                CommonTree ziaAttrTree = (CommonTree) fieldTree.getFirstChildWithType(453);
                validateZiaAttribute(numCompBean, ziaAttrTree);
            } else if (isInitialFieldAttr(attrType)) {
                continue;
            } else if (isCommmonFieldAttr(attrType)) {
                validateCommonFields(fieldAttr, numCompBean);
            } else if (attrType == 50) {
                HashMap<String, Object> attributeEntity = AppSyntax.convertAttributeTree(fieldAttr);
                String label = attributeEntity.get("LABEL").toString();
                int contentLexerType = (Integer) attributeEntity.get("CONTENTLEXERTYPE");
                Object value = attributeEntity.get("LABELCONTENT");
                int lineNum = (Integer) attributeEntity.get("LINE_NUM");
                AppSyntax.FIELD_PROPERTY field = AppSyntax.FIELD_PROPERTY.getField((String) label.toLowerCase());
                // A Zia field skips restricted attributes without any error, and the maxchar
                // checks below are skipped with them.
                if(isZia && AppSyntax.FIELD_PROPERTY.isZiaRestrictedAttr(label)) {
                	continue;
                }
                if (label.equals(AppSyntax.FIELD_PROPERTY.DEFAULTVALUE.getLabel())
                        || label.equals(AppSyntax.FIELD_PROPERTY.INITIALVALUE.getLabel())) {
                    // Initial and default values are accepted only with content lexer type 714 or
                    // 715. The error text names BIGINT as the expected type.
                    if (contentLexerType != 714 && contentLexerType != 715) {
                        throw new ApplicationException("notSupportedValueForProp", new String[] { label, (String) ErrorConstants.dataTypeValue.get(DataTypes.DelugeType.BIGINT.getTypeAsString()), numCompBean.getLinkName() }, lineNum);
                    }
                    numCompBean.setInitialValue(value.toString());
                } else {
                    if (field != null && field.getDataType() != null) {
                        setFieldProperty(numCompBean, attributeEntity, field);
                    } else if (AppSyntax.FIELD_PROPERTY.isCommmonFieldAttr(label)) {
                        validateCommonFields(attributeEntity, numCompBean);
                    } else if (AppSyntax.FIELD_PROPERTY.isCommmonMobileAttr(label)) {
                        validateMobileFields(attributeEntity, numCompBean);
                    }
                    else if (label.equals(AppSyntax.FIELD_PROPERTY.DECIMALPLACE.getLabel())) {
                    	// Decimal places are only allowed on decimal and percentage fields, only
                    	// with content lexer type 714, and never negative. Accepting them also
                    	// switches the display type to DECIMAL.
                    	if(!fieldType.toLowerCase().equals("decimal") && !fieldType.toLowerCase().equals("percentage")) {
							throw new ApplicationException("propNotSupportedFieldTypes", new String[] {"decimalplace", fieldType.toLowerCase(), numCompBean.getLabelName()}, lineNum);
						}
                        if (contentLexerType != 714) {
	                            throw new ApplicationException("notSupportedValueForProp", new String[] { "decimalplace", (String) ErrorConstants.dataTypeValue.get(DataTypes.DelugeType.BIGINT.getTypeAsString()), numCompBean.getLinkName() }, lineNum);
                        }
                        // A value outside int range makes parseInt throw NumberFormatException,
                        // which is not turned into an ApplicationException here.
                        int decimalLength = Integer.parseInt(value.toString());
                        if (decimalLength < 0) {
                            throw new ApplicationException("positiveValue", new String[] { label, numCompBean.getLabelName() }, fieldTree.getLine());
                        }
                        numCompBean.setDisplayType("DECIMAL");
                        numCompBean.setDecimalLength(decimalLength);
                    }
                    else if(!isPercentField && label.equals(AppSyntax.FIELD_PROPERTY.FORMAT.getLabel())) {
                    	try {
                    		numCompBean.setFormat(FormFieldPropertiesUtil.SeparatorFormats.getFormatTypeFromScriptValue(value.toString()));
                    	}catch(Exception e) {
                    		SortedMap<Integer, String> validValues = FormFieldPropertiesUtil.SeparatorFormats.getSeparatorFormatScriptValueMap();
                    		throw new ApplicationException("invalidFormatType", new String[] { "format", numCompBean.getLabelName(), "{"+StringUtils.join(validValues.values(), ',')+"}"}, lineNum);
                    	}
                    }
                    else {
                        throw new ApplicationException("fieldPropNotSupportedTypes", new String[] {
                                label, numCompBean.getLabelName() }, lineNum);
                    }

                    if (label.equals(AppSyntax.FIELD_PROPERTY.MAXCHAR.getLabel())) {
                        if (numCompBean.getMaxLength() < 0) {
                            throw new ApplicationException("positiveValue", new String[] { label, numCompBean.getLabelName() }, fieldTree.getLine());
                        }

                        // Maxchar upper bound depends on the field type: 16 for decimal and
                        // percentage, 19 for every other number type. The check runs after
                        // setFieldProperty, so it tests the value just stored.
                        Integer allowedMaxLength = (fieldType.toLowerCase().equals("decimal") ||
                        		fieldType.toLowerCase().equals("percentage")) ? 16 : 19;
                        if (numCompBean.getMaxLength() > allowedMaxLength) {
                        	if(((DelugeAppBean)formBean.getAppBean()).isFromAppIDE()) {
                        		throw new ApplicationException("invalidMaxChar", new String[] { numCompBean.getLabelName(), allowedMaxLength.toString() }, fieldTree.getLine());
                        	}
                        	// Outside the App IDE an over-long maxchar is not an error: it is
                        	// clamped, so maxchar 25 on a decimal field is stored as 16.
                        	numCompBean.setMaxLength(allowedMaxLength);
                        }
                    }
                }
            } else {
                throw new ApplicationException("fieldPropNotSupportedTypes", new String[] {
                        fieldAttr.getText(), numCompBean.getLabelName() }, fieldTree.getLine());
            }
        }

        return numCompBean;
    }

}
