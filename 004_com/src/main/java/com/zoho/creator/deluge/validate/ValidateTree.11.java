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

/*
 * Validates the attribute trees of individual form field types (currency,
 * decision box, plain text, single line text and email) and applies the
 * values to the component beans.
 */
public class ValidateTree {

    private static Logger logger = Logger.getLogger(ValidateTree.class.getName());

    public NumberComponentBean validateCurrencyField(NumberComponentBean numCompBean) throws ApplicationException, PopulateException, IllegalAccessException, IllegalArgumentException, InvocationTargetException, NoSuchMethodException {
        CommonTree fieldTree = numCompBean.getFormCompTree();
        FormBean formBean = numCompBean.getFormBean();
        // The display type is set to NUMBER only when the form has no component with this label
        // yet. An existing component keeps its type until the initial value or decimal place sets
        // CURRENCY or DECIMAL below.
        if (!formBean.hasFormComponent(numCompBean.getLabelName())) {
            numCompBean.setDisplayType("NUMBER");
        }
        // Initial attributes are applied here, before the loop, which is why the loop skips them
        // with an empty branch.
        loadInitialFieldAtr(fieldTree, numCompBean);
        // The whole tree is checked up front, so Zia-restricted attributes are filtered even when
        // they come before the type 448 child.
        Boolean isZia = fieldTree.getFirstChildWithType(448) != null;
        // This default of 10 is set before the loop so that an explicit max character attribute
        // can override it.
        numCompBean.setMaxLength(10);
        for (int i = 0; i < fieldTree.getChildCount(); i++) {
            CommonTree fieldAttr = (CommonTree) fieldTree.getChild(i);
            int attrType = fieldAttr.getType();
            CommonTree attrValTree = (CommonTree) fieldAttr.getChild(0);
            if (isInitialFieldAttr(attrType)) {
                // already handled by loadInitialFieldAtr
            } else if (attrType == 448) {
                // This always validates the first type 448 child, not fieldAttr. With several such
                // children, the first one is validated on each pass.
                validateZiaAttribute(numCompBean, (CommonTree) fieldTree.getFirstChildWithType(448));
            } else if (attrType == 50) {
                // The currency type is ignored, not rejected, when the field is Zia.
                if (!isZia) {
                    String currencyStr = fieldAttr.getChild(0).getText();
                    numCompBean.setCurrencyType(ZCDBFormField.CurrencyTypes.fromScriptValue(currencyStr).getIntValue());
                }
            } else if (isCommmonFieldAttr(attrType)) {
                validateCommonFields(fieldAttr, numCompBean);
            } else if (attrType == 49) {
                HashMap<String, Object> attributeEntity = AppSyntax.convertAttributeTree(fieldAttr);
                String label = attributeEntity.get("LABEL").toString();
                int contentLexerType = (int) attributeEntity.get("CONTENTLEXERTYPE");
                Object value = attributeEntity.get("LABELCONTENT");
                int lineNum = (int) attributeEntity.get("LINE_NUM");

                AppSyntax.FIELD_PROPERTY field = AppSyntax.FIELD_PROPERTY.getField(label.toLowerCase());
                // For Zia fields, restricted attributes are skipped silently instead of raising an
                // error.
                if (!isZia || !AppSyntax.FIELD_PROPERTY.isZiaRestrictedAttr(label)) {
                    if (label.equals(AppSyntax.FIELD_PROPERTY.DEFAULTVALUE.getLabel()) || label.equals(AppSyntax.FIELD_PROPERTY.INITIALVALUE.getLabel())) {
                        // Only lexer types 696, 714 and 697 are accepted as an initial value. Type
                        // 697 also switches the display type to CURRENCY.
                        if (contentLexerType == 696 || contentLexerType == 714 || contentLexerType == 697) {
                            numCompBean.setInitialValue(value.toString());
                            if (contentLexerType == 697) {
                                numCompBean.setDisplayType("CURRENCY");
                            }
                        } else {
                            throw new ApplicationException("notSupportedValueForProp", new String[]{"Initial", (String) ErrorConstants.dataTypeValue.get(DataTypes.DelugeType.STRING.getTypeAsString()), numCompBean.getLabelName()}, fieldTree.getLine());
                        }
                    } else if (field != null && field.getDataType() != null) {
                        setFieldProperty(numCompBean, attributeEntity, field);
                    } else if (AppSyntax.FIELD_PROPERTY.isCommmonFieldAttr(label)) {
                        validateCommonFields(attributeEntity, numCompBean);
                    } else if (AppSyntax.FIELD_PROPERTY.isCommmonMobileAttr(label)) {
                        validateMobileFields(attributeEntity, numCompBean);
                    } else if (label.equals(AppSyntax.FIELD_PROPERTY.DECIMALPLACE.getLabel())) {
                        // Decimal place must be lexer type 696 and non-negative. Text outside int
                        // range makes Integer.parseInt throw NumberFormatException, not
                        // ApplicationException.
                        if (contentLexerType != 696) {
                            throw new ApplicationException("notSupportedValueForProp", new String[]{"decimal place", (String) ErrorConstants.dataTypeValue.get(DataTypes.DelugeType.BIGINT.getTypeAsString()), numCompBean.getLabelName()}, lineNum);
                        }
                        int decimalLength = Integer.parseInt(value.toString());
                        if (decimalLength < 0) {
                            throw new ApplicationException("positiveValue", new String[]{label, numCompBean.getLabelName()}, fieldTree.getLine());
                        }
                        numCompBean.setDecimalLength(decimalLength);
                        // This overwrites any CURRENCY display type set by an earlier initial
                        // value, so whichever attribute comes last decides the display type.
                        numCompBean.setDisplayType("DECIMAL");
                    } else if (label.equals(AppSyntax.FIELD_PROPERTY.FORMAT.getLabel())) {
                        try {
                            numCompBean.setFormat(FormFieldPropertiesUtil.SeparatorFormats.getFormatTypeFromScriptValue(value.toString()));
                        } catch (Exception e) {
                            SortedMap<Integer, String> validValues = FormFieldPropertiesUtil.SeparatorFormats.getSeparatorFormatScriptValueMap();
                            throw new ApplicationException("invalidFormatType", new String[]{"format", numCompBean.getLabelName(), "{" + StringUtils.join(validValues.values(), ',') + "}"}, lineNum);
                        }
                    } else {
                        throw new ApplicationException("fieldPropNotSupportedTypes", new String[]{label, numCompBean.getLabelName()}, lineNum);
                    }
                    // The max length is checked after the attribute has been applied. Negative
                    // values are always rejected. Above 16, the app IDE rejects the value, while
                    // other sources clamp it: 20 becomes 16.
                    if (label.equals(AppSyntax.FIELD_PROPERTY.MAXCHAR.getLabel())) {
                        if (numCompBean.getMaxLength() < 0) {
                            throw new ApplicationException("positiveValue", new String[]{label, numCompBean.getLabelName()}, fieldTree.getLine());
                        } else if (numCompBean.getMaxLength() > 16) {
                            if (((DelugeAppBean) formBean.getAppBean()).isFromAppIDE()) {
                                throw new ApplicationException("invalidMaxChar", new String[]{numCompBean.getLabelName(), String.valueOf(16)}, fieldTree.getLine());
                            } else {
                                numCompBean.setMaxLength(16);
                            }
                        }
                    }
                }
            } else {
                // An unknown attribute type is reported at the field's line, not the attribute's
                // line.
                throw new ApplicationException("fieldPropNotSupportedTypes", new String[]{fieldAttr.getText(), numCompBean.getLabelName()}, fieldTree.getLine());
            }
        }
        return numCompBean;
    }

    /**
     * Validates a decision box field tree and applies its attributes to the bean. Attribute types
     * that match no branch below are ignored, not rejected.
     */
    public DecisionBoxComponentBean validateDecisionField(DecisionBoxComponentBean descCompBean) throws ApplicationException, PopulateException, IllegalAccessException, IllegalArgumentException, InvocationTargetException, NoSuchMethodException {
        CommonTree fieldTree = descCompBean.getFormCompTree();
        loadInitialFieldAtr(fieldTree, descCompBean);
        for (int i = 0; i < fieldTree.getChildCount(); i++) {
            CommonTree fieldAttr = (CommonTree) fieldTree.getChild(i);
            int attrType = fieldAttr.getType();
            if (isInitialFieldAttr(attrType)) {
                // already handled by loadInitialFieldAtr
            } else if (isCommmonFieldAttr(attrType)) {
                validateCommonFields(fieldAttr, descCompBean);
            } else if (attrType == 49) {
                HashMap<String, Object> attributeEntity = AppSyntax.convertAttributeTree(fieldAttr);
                String label = attributeEntity.get("LABEL").toString();
                int contentLexerType = (int) attributeEntity.get("CONTENTLEXERTYPE");
                Object value = attributeEntity.get("LABELCONTENT");

                int lineNum = (int) attributeEntity.get("LINE_NUM");
                AppSyntax.FIELD_PROPERTY field = AppSyntax.FIELD_PROPERTY.getField(label.toLowerCase());

                if (label.equals(AppSyntax.FIELD_PROPERTY.DEFAULTVALUE.getLabel()) || label.equals(AppSyntax.FIELD_PROPERTY.INITIALVALUE.getLabel())) {
                    // The initial value must be lexer type 643. Boolean.parseBoolean gives true
                    // only for "true" in any case; any other text gives false.
                    if (value == null || contentLexerType == 643) {
                        descCompBean.setIsChecked(Boolean.parseBoolean(value.toString()));
                    } else {
                        throw new ApplicationException("notSupportedValueForProp", new String[]{"Initial", (String) ErrorConstants.dataTypeValue.get(DataTypes.DelugeType.BOOLEAN.getTypeAsString()), descCompBean.getLabelName()}, lineNum);
                    }
                } else if (field != null && field.getDataType() != null && !label.equals(AppSyntax.FIELD_PROPERTY.DEFAULTVALUE.getLabel())) {
                    setFieldProperty(descCompBean, attributeEntity, field);
                } else if (AppSyntax.FIELD_PROPERTY.isCommmonFieldAttr(label)) {
                    validateCommonFields(attributeEntity, descCompBean);
                } else {
                    throw new ApplicationException("fieldPropNotSupportedTypes", new String[]{label, descCompBean.getLabelName()}, lineNum);
                }
            }
        }
        return descCompBean;
    }

    /**
     * Validates a plain text field tree and applies its text value and other attributes to the
     * bean. The text value is never left null on return.
     */
    public PlainTextComponentBean validatePlainTextField(PlainTextComponentBean plainTextCompBean) throws ApplicationException, PopulateException, IllegalAccessException, IllegalArgumentException, InvocationTargetException, NoSuchMethodException {
        CommonTree fieldTree = plainTextCompBean.getFormCompTree();
        loadInitialFieldAtr(fieldTree, plainTextCompBean);
        for (int i = 0; i < fieldTree.getChildCount(); i++) {
            CommonTree fieldAttr = (CommonTree) fieldTree.getChild(i);
            int fieldTypeInt = fieldAttr.getType();
            CommonTree fieldAttrVal = (CommonTree) fieldAttr.getChild(0);
            if (isInitialFieldAttr(fieldTypeInt)) {
                // already handled by loadInitialFieldAtr
            } else if (fieldTypeInt == 521) {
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
            } else if (fieldTypeInt == 49) {
                HashMap<String, Object> attributeEntity = AppSyntax.convertAttributeTree(fieldAttr);
                String label = attributeEntity.get("LABEL").toString();
                int contentLexerType = (int) attributeEntity.get("CONTENTLEXERTYPE");
                Object value = attributeEntity.get("LABELCONTENT");
                int lineNum = (int) attributeEntity.get("LINE_NUM");
                AppSyntax.FIELD_PROPERTY field = AppSyntax.FIELD_PROPERTY.getField(label.toLowerCase());
                if (field != null && field.getDataType() != null) {
                    setFieldProperty(plainTextCompBean, attributeEntity, field);
                } else if (AppSyntax.FIELD_PROPERTY.isCommmonFieldAttr(label)) {
                    validateCommonFields(attributeEntity, plainTextCompBean);
                } else if (label.equals(AppSyntax.FIELD_PROPERTY.VALUE.getLabel())) {
                    // The value property must be lexer type 753.
                    if (value == null || contentLexerType == 753) {
                        try {
                            value = escpChars(removeQuotes(value.toString()));
                            // Literal backslash-n sequences become the platform line separator.
                            // This happens only in this branch, not in the type 521 branch above.
                            value = value.toString().replace("\\n", System.getProperty("line.separator"));
                        } catch (Exception ex) {
                            throw new ApplicationException("invalidNotesContent", lineNum);
                        }
                        plainTextCompBean.setTextValue(value.toString());
                    } else {
                        throw new ApplicationException("notSupportedValueForProp", new String[]{"value", (String) ErrorConstants.dataTypeValue.get(DataTypes.DelugeType.STRING.getTypeAsString()), plainTextCompBean.getLabelName()}, lineNum);
                    }
                } else {
                    throw new ApplicationException("fieldPropNotSupportedTypes", new String[]{label, plainTextCompBean.getLabelName()}, lineNum);
                }
            } else {
                ZCDBFormField.ComponentType componentType = ZCDBFormField.ComponentType.fromValue(plainTextCompBean.getComponentType().intValue());
                String textFieldType = componentType.getStringValue();
                throw new ApplicationException("fieldPropNotSupportedTypes", new String[]{fieldAttr.getText(), plainTextCompBean.getLabelName()}, fieldTree.getLine());
            }
        }
        // With no text attribute the text value falls back to an empty string, so callers never
        // see null.
        if (plainTextCompBean.getTextValue() == null) {
            plainTextCompBean.setTextValue("");
        }
        return plainTextCompBean;
    }

    /**
     * Validates a single line text field tree and applies its attributes to the bean.
     * Zia-restricted attributes are skipped when a type 448 child is present.
     */
    public FormComponentBean validateTextField(SingleLineComponentBean textCompBean) throws ApplicationException, PopulateException, NoSuchMethodException, IllegalAccessException, IllegalArgumentException, InvocationTargetException {
        CommonTree fieldTree = textCompBean.getFormCompTree();
        loadInitialFieldAtr(fieldTree, textCompBean);
        Boolean isZia = fieldTree.getFirstChildWithType(448) != null;
        // The default value is reset to empty only when the field is not unique.
        if (!textCompBean.getIsUnique()) {
            textCompBean.setDefaultValue("");
        }
        // These defaults, max length 255 and width 200, come before the loop so explicit
        // attributes override them.
        textCompBean.setMaxLength(255);
        textCompBean.setTextWidth(200);
        for (int i = 0; i < fieldTree.getChildCount(); i++) {
            CommonTree fieldAttr = (CommonTree) fieldTree.getChild(i);
            int attrType = fieldAttr.getType();
            // Unlike the currency field, type 448 is tested here before the initial-attribute
            // check.
            if (attrType == 448) {
                validateZiaAttribute(textCompBean, (CommonTree) fieldTree.getFirstChildWithType(448));
            } else if (isInitialFieldAttr(attrType)) {
                // already handled by loadInitialFieldAtr
            } else if (isCommmonFieldAttr(attrType)) {
                validateCommonFields(fieldAttr, textCompBean);
            } else if (attrType == 49) {
                HashMap<String, Object> attributeEntity = AppSyntax.convertAttributeTree(fieldAttr);
                String label = attributeEntity.get("LABEL").toString();
                Integer contentLexerType = (Integer) attributeEntity.get("CONTENTLEXERTYPE");
                Object label_content = attributeEntity.get("LABELCONTENT");

                int lineNum = (int) attributeEntity.get("LINE_NUM");
                AppSyntax.FIELD_PROPERTY field = AppSyntax.FIELD_PROPERTY.getField(label.toLowerCase());
                if (!isZia || !AppSyntax.FIELD_PROPERTY.isZiaRestrictedAttr(label)) {
                    if (field != null && field.getDataType() != null) {
                        setFieldProperty(textCompBean, attributeEntity, field);
                    } else if (AppSyntax.FIELD_PROPERTY.isCommmonFieldAttr(label)) {
                        validateCommonFields(attributeEntity, textCompBean);
                    } else if (AppSyntax.FIELD_PROPERTY.isCommmonMobileAttr(label)) {
                        validateMobileFields(attributeEntity, textCompBean);
                    } else {
                        throw new ApplicationException("fieldPropNotSupportedTypes", new String[]{label, textCompBean.getLabelName()}, lineNum);
                    }
                    // Max length must lie between 0 and MAXCHAR_LIMIT inclusive. Out-of-range
                    // values are rejected, never clamped.
                    if (label.equals(AppSyntax.FIELD_PROPERTY.MAXCHAR.getLabel())) {
                        if (textCompBean.getMaxLength() < 0 || textCompBean.getMaxLength() > FormConstants.MAXCHAR_LIMIT.intValue()) {
                            throw new ApplicationException("invalidMaxChar", new String[]{textCompBean.getLabelName(), FormConstants.MAXCHAR_LIMIT.toString()}, fieldTree.getLine());
                        }
                    }
                }
            } else {
                throw new ApplicationException("fieldPropNotSupportedTypes", new String[]{fieldAttr.getText(), textCompBean.getLabelName()}, fieldTree.getLine());
            }
        }
        return textCompBean;
    }

    /**
     * Validates an email field tree and applies its attributes to the bean.
     */
    public FormComponentBean validateEmailField(EmailComponentBean textCompBean) throws ApplicationException, PopulateException, IllegalAccessException, IllegalArgumentException, InvocationTargetException, NoSuchMethodException {
        CommonTree fieldTree = textCompBean.getFormCompTree();
        loadInitialFieldAtr(fieldTree, textCompBean);
        // The default value is reset to empty only when the field is not unique.
        if (!textCompBean.getIsUnique()) {
            textCompBean.setDefaultValue("");
        }
        // The default of 255 comes before the loop so a max character attribute can override it.
        textCompBean.setMaxLength(255);
        for (int i = 0; i < fieldTree.getChildCount(); i++) {
            CommonTree fieldAttr = (CommonTree) fieldTree.getChild(i);
            int attrType = fieldAttr.getType();
            if (isInitialFieldAttr(attrType)) {
                // already handled by loadInitialFieldAtr
            } else if (isCommmonFieldAttr(attrType)) {
                validateCommonFields(fieldAttr, textCompBean);
            } else if (attrType == 49) {
                HashMap<String, Object> attributeEntity = AppSyntax.convertAttributeTree(fieldAttr);
                String label = attributeEntity.get("LABEL").toString();
                int contentLexerType = (int) attributeEntity.get("CONTENTLEXERTYPE");
                Object label_content = attributeEntity.get("LABELCONTENT");

                int lineNum = (int) attributeEntity.get("LINE_NUM");
                AppSyntax.FIELD_PROPERTY field = AppSyntax.FIELD_PROPERTY.getField(label.toLowerCase());
                // The initial value must be a valid email address or a value that
                // PopulationUtil.isInitialValSystemField accepts for type 4. This only validates;
                // the value is applied by the branches below.
                if (label.equals(AppSyntax.FIELD_PROPERTY.INITIALVALUE.getLabel())) {
                    String emailAddr = removeQuotesAndEscapeChars(label_content.toString());
                    if (!CommonUtil.isValidEmailAddress(emailAddr) && !PopulationUtil.isInitialValSystemField(emailAddr, 4)) {
                        throw new ApplicationException("invalidEmail", lineNum);
                    }
                }
                if (field != null && field.getDataType() != null) {
                    setFieldProperty(textCompBean, attributeEntity, field);
                } else if (AppSyntax.FIELD_PROPERTY.isCommmonFieldAttr(label)) {
                    validateCommonFields(attributeEntity, textCompBean);
                } else if (AppSyntax.FIELD_PROPERTY.isCommmonMobileAttr(label)) {
                    validateMobileFields(attributeEntity, textCompBean);
                } else {
                    throw new ApplicationException("fieldPropNotSupportedTypes", new String[]{label, textCompBean.getLabelName()}, lineNum);
                }
                // Only negative max lengths are rejected here; no upper limit is enforced for
                // email fields.
                if (label.equals(AppSyntax.FIELD_PROPERTY.MAXCHAR.getLabel())) {
                    if (textCompBean.getMaxLength() < 0) {
                        throw new ApplicationException("positiveValue", new String[]{label, textCompBean.getLabelName()}, fieldTree.getLine());
                    }
                }
            } else {
                throw new ApplicationException("fieldPropNotSupportedTypes", new String[]{fieldAttr.getText(), textCompBean.getLabelName()}, fieldTree.getLine());
            }
        }
        return textCompBean;
    }
}
