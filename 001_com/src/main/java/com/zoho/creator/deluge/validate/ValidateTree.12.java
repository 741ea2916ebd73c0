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
import com.zoho.creator.edit.form.bean.ImageComponentBean;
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
 * Checks form component definitions against their attribute trees and
 * applies the valid attributes to the component beans.
 */
public class ValidateTree {
    private static Logger logger = Logger.getLogger(ValidateTree.class.getName());

    /**
     * This validates a decision box's attributes in tree order and returns the same bean, updated
     * in place. The first failing attribute stops validation with an ApplicationException.
     */
    public DecisionBoxComponentBean validateDecisionField(DecisionBoxComponentBean descCompBean) throws ApplicationException, PopulateException, IllegalAccessException, IllegalArgumentException, InvocationTargetException, NoSuchMethodException {
        CommonTree fieldTree = descCompBean.getFormCompTree();
        // Initial attributes are applied here once; the loop then skips them through
        // isInitialFieldAttr so they are not processed twice.
        loadInitialFieldAtr(fieldTree, descCompBean);
        for (int i = 0; i < fieldTree.getChildCount(); i++) {
            CommonTree fieldAttr = (CommonTree) fieldTree.getChild(i);
            int fieldTypeInt = fieldAttr.getType();
            if (!isInitialFieldAttr(fieldTypeInt)) {
                if (isCommmonFieldAttr(fieldTypeInt)) {
                    validateCommonFields(fieldAttr, descCompBean);
                } else if (fieldTypeInt == 49) {
                    HashMap<String, Object> attributeEntity = AppSyntax.convertAttributeTree(fieldAttr);
                    // The entity must carry LABEL, CONTENTLEXERTYPE and LINE_NUM, because each is
                    // read or unboxed without a null check.
                    String label = attributeEntity.get("LABEL").toString();
                    int contentLexerType = ((Integer) attributeEntity.get("CONTENTLEXERTYPE")).intValue();
                    Object value = attributeEntity.get("LABELCONTENT");
                    int lineNum = ((Integer) attributeEntity.get("LINE_NUM")).intValue();
                    // The lookup uses the lower-cased label, while the equals checks in this
                    // method compare the label as written.
                    AppSyntax.FIELD_PROPERTY field = AppSyntax.FIELD_PROPERTY.getField(label.toLowerCase());
                    // Default and initial value both set the checked state through
                    // Boolean.parseBoolean, so any text other than "true", ignoring case, leaves
                    // the box unchecked.
                    if (label.equals(AppSyntax.FIELD_PROPERTY.DEFAULTVALUE.getLabel()) || label.equals(AppSyntax.FIELD_PROPERTY.INITIALVALUE.getLabel())) {
                        if (value == null || contentLexerType == 646) {
                            descCompBean.setIsChecked(Boolean.parseBoolean(value.toString()));
                        } else {
                            throw new ApplicationException("notSupportedValueForProp", new String[]{"Initial", (String) ErrorConstants.dataTypeValue.get(DataTypes.DelugeType.BOOLEAN.getTypeAsString()), descCompBean.getLabelName()}, lineNum);
                        }
                    } else if (field == null || field.getDataType() == null || label.equals(AppSyntax.FIELD_PROPERTY.DEFAULTVALUE.getLabel())) {
                        // A property without a typed FIELD_PROPERTY is accepted only as a common
                        // attribute; any other label is rejected with its own line.
                        if (AppSyntax.FIELD_PROPERTY.isCommmonFieldAttr(label)) {
                            validateCommonFields(attributeEntity, descCompBean);
                        } else {
                            throw new ApplicationException("fieldPropNotSupportedTypes", new String[]{label, descCompBean.getLabelName()}, lineNum);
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
     * Text comes either from a type-523 attribute or from the value property. If both are present,
     * the later one in the tree wins.
     */
    public PlainTextComponentBean validatePlainTextField(PlainTextComponentBean plainTextCompBean) throws ApplicationException, PopulateException, IllegalAccessException, IllegalArgumentException, InvocationTargetException, NoSuchMethodException {
        CommonTree fieldTree = plainTextCompBean.getFormCompTree();
        loadInitialFieldAtr(fieldTree, plainTextCompBean);
        for (int i = 0; i < fieldTree.getChildCount(); i++) {
            CommonTree fieldAttr = (CommonTree) fieldTree.getChild(i);
            int fieldTypeInt = fieldAttr.getType();
            // This may be null for an attribute with no children, and only the type-523 branch
            // dereferences it.
            CommonTree fieldAttrVal = (CommonTree) fieldAttr.getChild(0);
            if (!isInitialFieldAttr(fieldTypeInt)) {
                if (fieldTypeInt == 523) {
                    // Quotes are stripped before escaping. Any escaping failure is logged with its
                    // cause and reported as invalidNotesContent at the attribute's line.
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
                    int contentLexerType = ((Integer) attributeEntity.get("CONTENTLEXERTYPE")).intValue();
                    Object value = attributeEntity.get("LABELCONTENT");
                    int lineNum = ((Integer) attributeEntity.get("LINE_NUM")).intValue();
                    AppSyntax.FIELD_PROPERTY field = AppSyntax.FIELD_PROPERTY.getField(label.toLowerCase());
                    if (field == null || field.getDataType() == null) {
                        if (AppSyntax.FIELD_PROPERTY.isCommmonFieldAttr(label)) {
                            validateCommonFields(attributeEntity, plainTextCompBean);
                        } else if (label.equals(AppSyntax.FIELD_PROPERTY.VALUE.getLabel())) {
                            // Only content of lexer type 756 is accepted for the value property.
                            if (value != null && contentLexerType != 756) {
                                throw new ApplicationException("notSupportedValueForProp", new String[]{"value", (String) ErrorConstants.dataTypeValue.get(DataTypes.DelugeType.STRING.getTypeAsString()), plainTextCompBean.getLabelName()}, lineNum);
                            }
                            try {
                                String escapedValue = escpChars(removeQuotes(value.toString()));
                                // Literal backslash-n sequences in the script become real line
                                // breaks using the platform separator, for example "a\nb" becomes
                                // two lines. This is done after escaping so the inserted separator
                                // is not itself escaped.
                                value = escapedValue.replace("\\n", System.getProperty("line.separator"));
                            } catch (Exception ex) {
                                throw new ApplicationException("invalidNotesContent", lineNum);
                            }
                            plainTextCompBean.setTextValue(value.toString());
                        } else {
                            throw new ApplicationException("fieldPropNotSupportedTypes", new String[]{label, plainTextCompBean.getLabelName()}, lineNum);
                        }
                    } else {
                        setFieldProperty(plainTextCompBean, attributeEntity, field);
                    }
                } else {
                    ZCDBFormField.ComponentType.fromValue(plainTextCompBean.getComponentType().intValue()).getStringValue();
                    throw new ApplicationException("fieldPropNotSupportedTypes", new String[]{fieldAttr.getText(), plainTextCompBean.getLabelName()}, fieldTree.getLine());
                }
            }
        }
        // A plain text field always ends with non-null text; with no content given, it is "".
        if (plainTextCompBean.getTextValue() == null) {
            plainTextCompBean.setTextValue("");
        }
        return plainTextCompBean;
    }


    /**
     * This validates a single-line field, returning the same bean. Defaults of 255 characters and
     * width 200 apply unless the script overrides them.
     */
    public FormComponentBean validateTextField(SingleLineComponentBean textCompBean) throws ApplicationException, PopulateException, NoSuchMethodException, IllegalAccessException, IllegalArgumentException, InvocationTargetException {
        CommonTree fieldTree = textCompBean.getFormCompTree();
        loadInitialFieldAtr(fieldTree, textCompBean);
        // isZia is computed once, before the loop, so a type-449 child anywhere in the tree
        // suppresses Zia-restricted properties, even those listed before it.
        Boolean isZia = fieldTree.getFirstChildWithType(449) != null;
        // This relies on loadInitialFieldAtr having already set uniqueness. Only non-unique fields
        // have their default value reset to empty.
        if (!textCompBean.getIsUnique()) {
            textCompBean.setDefaultValue("");
        }
        // These defaults are set before the loop so that a maxchar or width attribute in the
        // script overrides them.
        textCompBean.setMaxLength(255);
        textCompBean.setTextWidth(200);
        for (int i = 0; i < fieldTree.getChildCount(); i++) {
            CommonTree fieldAttr = (CommonTree) fieldTree.getChild(i);
            int fieldTypeInt = fieldAttr.getType();
            if (fieldTypeInt == 449) {
                // This always passes the first type-449 child, not fieldAttr, so with several such
                // children the first is validated once per occurrence.
                validateZiaAttribute(textCompBean, (CommonTree) fieldTree.getFirstChildWithType(449));
            } else if (!isInitialFieldAttr(fieldTypeInt)) {
                if (isCommmonFieldAttr(fieldTypeInt)) {
                    validateCommonFields(fieldAttr, textCompBean);
                } else if (fieldTypeInt == 49) {
                    HashMap<String, Object> attributeEntity = AppSyntax.convertAttributeTree(fieldAttr);
                    String label = attributeEntity.get("LABEL").toString();
                    Integer contentLexerType = (Integer) attributeEntity.get("CONTENTLEXERTYPE");
                    attributeEntity.get("LABELCONTENT");
                    int lineNum = ((Integer) attributeEntity.get("LINE_NUM")).intValue();
                    AppSyntax.FIELD_PROPERTY field = AppSyntax.FIELD_PROPERTY.getField(label.toLowerCase());
                    // When the field is Zia-enabled, Zia-restricted labels are skipped without an
                    // error rather than applied.
                    if (!isZia.booleanValue() || !AppSyntax.FIELD_PROPERTY.isZiaRestrictedAttr(label)) {
                        if (field == null || field.getDataType() == null) {
                            if (AppSyntax.FIELD_PROPERTY.isCommmonFieldAttr(label)) {
                                validateCommonFields(attributeEntity, textCompBean);
                            } else if (AppSyntax.FIELD_PROPERTY.isCommmonMobileAttr(label)) {
                                validateMobileFields(attributeEntity, textCompBean);
                            } else {
                                throw new ApplicationException("fieldPropNotSupportedTypes", new String[]{label, textCompBean.getLabelName()}, lineNum);
                            }
                        } else {
                            setFieldProperty(textCompBean, attributeEntity, field);
                        }
                        // The max-char range is checked after the value has been applied and
                        // allows 0 to MAXCHAR_LIMIT inclusive. The error reports the field's line,
                        // not the attribute's.
                        if (label.equals(AppSyntax.FIELD_PROPERTY.MAXCHAR.getLabel()) && (textCompBean.getMaxLength() < 0 || textCompBean.getMaxLength() > FormConstants.MAXCHAR_LIMIT.intValue())) {
                            throw new ApplicationException("invalidMaxChar", new String[]{textCompBean.getLabelName(), FormConstants.MAXCHAR_LIMIT.toString()}, fieldTree.getLine());
                        }
                    }
                } else {
                    // Attribute node types outside the known set are rejected and reported at the
                    // field's line.
                    throw new ApplicationException("fieldPropNotSupportedTypes", new String[]{fieldAttr.getText(), textCompBean.getLabelName()}, fieldTree.getLine());
                }
            }
        }
        return textCompBean;
    }


    /**
     * This validates an email field, returning the same bean. The default length is 255, and the
     * initial value must be an address or a system-field placeholder.
     */
    public FormComponentBean validateEmailField(EmailComponentBean textCompBean) throws ApplicationException, PopulateException, IllegalAccessException, IllegalArgumentException, InvocationTargetException, NoSuchMethodException {
        CommonTree fieldTree = textCompBean.getFormCompTree();
        loadInitialFieldAtr(fieldTree, textCompBean);
        if (!textCompBean.getIsUnique()) {
            textCompBean.setDefaultValue("");
        }
        textCompBean.setMaxLength(255);
        for (int i = 0; i < fieldTree.getChildCount(); i++) {
            CommonTree fieldAttr = (CommonTree) fieldTree.getChild(i);
            int fieldTypeInt = fieldAttr.getType();
            if (!isInitialFieldAttr(fieldTypeInt)) {
                if (isCommmonFieldAttr(fieldTypeInt)) {
                    validateCommonFields(fieldAttr, textCompBean);
                } else if (fieldTypeInt == 49) {
                    HashMap<String, Object> attributeEntity = AppSyntax.convertAttributeTree(fieldAttr);
                    String label = attributeEntity.get("LABEL").toString();
                    ((Integer) attributeEntity.get("CONTENTLEXERTYPE")).intValue();
                    Object value = attributeEntity.get("LABELCONTENT");
                    int lineNum = ((Integer) attributeEntity.get("LINE_NUM")).intValue();
                    AppSyntax.FIELD_PROPERTY field = AppSyntax.FIELD_PROPERTY.getField(label.toLowerCase());
                    // The initial value must be a valid email address or a system-field
                    // placeholder that PopulationUtil accepts for type 4. The check runs before
                    // the property is applied; the value still goes through the dispatch below.
                    if (label.equals(AppSyntax.FIELD_PROPERTY.INITIALVALUE.getLabel())) {
                        String emailAddr = removeQuotesAndEscapeChars(value.toString());
                        if (!CommonUtil.isValidEmailAddress(emailAddr) && !PopulationUtil.isInitialValSystemField(emailAddr, 4)) {
                            throw new ApplicationException("invalidEmail", lineNum);
                        }
                    }
                    if (field == null || field.getDataType() == null) {
                        if (AppSyntax.FIELD_PROPERTY.isCommmonFieldAttr(label)) {
                            validateCommonFields(attributeEntity, textCompBean);
                        } else if (AppSyntax.FIELD_PROPERTY.isCommmonMobileAttr(label)) {
                            validateMobileFields(attributeEntity, textCompBean);
                        } else {
                            throw new ApplicationException("fieldPropNotSupportedTypes", new String[]{label, textCompBean.getLabelName()}, lineNum);
                        }
                    } else {
                        setFieldProperty(textCompBean, attributeEntity, field);
                    }
                    // Only negative lengths are rejected here; unlike the text field, there is no
                    // upper bound.
                    if (label.equals(AppSyntax.FIELD_PROPERTY.MAXCHAR.getLabel()) && textCompBean.getMaxLength() < 0) {
                        throw new ApplicationException("positiveValue", new String[]{label, textCompBean.getLabelName()}, fieldTree.getLine());
                    }
                } else {
                    throw new ApplicationException("fieldPropNotSupportedTypes", new String[]{fieldAttr.getText(), textCompBean.getLabelName()}, fieldTree.getLine());
                }
            }
        }
        return textCompBean;
    }


    /**
     * This validates a number, decimal or percentage field, returning the same bean. Type-specific
     * defaults are applied before the script attributes.
     */
    public NumberComponentBean validateNumberField(NumberComponentBean numCompBean) throws Exception {
        String fieldType;
        CommonTree fieldTree = numCompBean.getFormCompTree();
        FormBean formBean = numCompBean.getFormBean();
        // Integration forms take the type from module metadata on update and from the datasource
        // field type on create, not from the script.
        if (formBean.getIsThirdPartyForm()) {
            if (formBean.isUpdate()) {
                fieldType = ModuleUtil.getTypeStringForIntegrationFormField(numCompBean);
            } else {
                fieldType = ZCDBFormField.ComponentType.fromValue(numCompBean.getDatasourceFieldType()).getStringValue();
            }
        } else {
            // For non-integration forms the tree must contain a type-50 child that itself has a
            // child; its text becomes the field type, compared without regard to case.
            fieldType = fieldTree.getFirstChildWithType(50).getChild(0).getText();
        }
        loadInitialFieldAtr(fieldTree, numCompBean);
        Boolean isZia = fieldTree.getFirstChildWithType(449) != null;
        int compType = numCompBean.getComponentType().intValue();
        ZCDBFormField.ComponentType.fromValue(compType).getStringValue();
        boolean isPercentField = false;
        // The decimal length is reset to 0 for every type except PERCENTAGE, which keeps the value
        // loaded earlier. For example, NUMBER gets 0 places, DECIMAL gets 0 and then 2, and
        // PERCENTAGE keeps whatever loadInitialFieldAtr set.
        if (!fieldType.toUpperCase().equals("PERCENTAGE")) {
            numCompBean.setDecimalLength(0);
        } else {
            isPercentField = true;
        }
        if (fieldType.toUpperCase().equals("NUMBER")) {
            numCompBean.setDisplayType(fieldType.toUpperCase());
        }
        if (fieldType.toUpperCase().equals("DECIMAL")) {
            numCompBean.setDisplayType(fieldType.toUpperCase());
            numCompBean.setDecimalLength(2);
        }
        // The default length is set before the loop so a maxchar attribute can replace it; the
        // check below then bounds that value.
        numCompBean.setMaxLength(10);
        for (int i = 0; i < fieldTree.getChildCount(); i++) {
            CommonTree fieldAttr = (CommonTree) fieldTree.getChild(i);
            int fieldTypeInt = fieldAttr.getType();
            CommonTree fieldValAttr = (CommonTree) fieldAttr.getChild(0);
            if (fieldTypeInt == 449) {
                validateZiaAttribute(numCompBean, (CommonTree) fieldTree.getFirstChildWithType(449));
            } else if (!isInitialFieldAttr(fieldTypeInt)) {
                if (isCommmonFieldAttr(fieldTypeInt)) {
                    validateCommonFields(fieldAttr, numCompBean);
                } else if (fieldTypeInt == 49) {
                    HashMap<String, Object> attributeEntity = AppSyntax.convertAttributeTree(fieldAttr);
                    String label = attributeEntity.get("LABEL").toString();
                    int contentLexerType = ((Integer) attributeEntity.get("CONTENTLEXERTYPE")).intValue();
                    Object value = attributeEntity.get("LABELCONTENT");
                    int lineNum = ((Integer) attributeEntity.get("LINE_NUM")).intValue();
                    AppSyntax.FIELD_PROPERTY field = AppSyntax.FIELD_PROPERTY.getField(label.toLowerCase());
                    if (!isZia.booleanValue() || !AppSyntax.FIELD_PROPERTY.isZiaRestrictedAttr(label)) {
                        if (label.equals(AppSyntax.FIELD_PROPERTY.DEFAULTVALUE.getLabel()) || label.equals(AppSyntax.FIELD_PROPERTY.INITIALVALUE.getLabel())) {
                            // Initial and default values accept only content of lexer type 699 or
                            // 700. They are stored as the literal text, without conversion.
                            if (!(contentLexerType == 699 || contentLexerType == 700)) {
                                throw new ApplicationException("notSupportedValueForProp", new String[]{label, (String) ErrorConstants.dataTypeValue.get(DataTypes.DelugeType.BIGINT.getTypeAsString()), numCompBean.getLinkName()}, lineNum);
                            }
                            numCompBean.setInitialValue(value.toString());
                        } else if (field != null && field.getDataType() != null) {
                            setFieldProperty(numCompBean, attributeEntity, field);
                        } else if (AppSyntax.FIELD_PROPERTY.isCommmonFieldAttr(label)) {
                            validateCommonFields(attributeEntity, numCompBean);
                        } else if (AppSyntax.FIELD_PROPERTY.isCommmonMobileAttr(label)) {
                            validateMobileFields(attributeEntity, numCompBean);
                        } else if (label.equals(AppSyntax.FIELD_PROPERTY.DECIMALPLACE.getLabel())) {
                            if (!fieldType.toLowerCase().equals("decimal") && !fieldType.toLowerCase().equals("percentage")) {
                                throw new ApplicationException("propNotSupportedFieldTypes", new String[]{"decimalplace", fieldType.toLowerCase(), numCompBean.getLabelName()}, lineNum);
                            }
                            if (contentLexerType != 699) {
                                throw new ApplicationException("notSupportedValueForProp", new String[]{"decimalplace", (String) ErrorConstants.dataTypeValue.get(DataTypes.DelugeType.BIGINT.getTypeAsString()), numCompBean.getLinkName()}, lineNum);
                            }
                            // Content outside int range makes parseInt throw
                            // NumberFormatException, which passes through as the method's
                            // Exception.
                            int newDecimalLength = Integer.parseInt(value.toString());
                            if (newDecimalLength < 0) {
                                throw new ApplicationException("positiveValue", new String[]{label, numCompBean.getLabelName()}, fieldTree.getLine());
                            }
                            numCompBean.setDisplayType("DECIMAL");
                            numCompBean.setDecimalLength(newDecimalLength);
                        } else if (!isPercentField && label.equals(AppSyntax.FIELD_PROPERTY.FORMAT.getLabel())) {
                            try {
                                numCompBean.setFormat(FormFieldPropertiesUtil.SeparatorFormats.getFormatTypeFromScriptValue(value.toString()));
                            } catch (Exception e) {
                                SortedMap<Integer, String> validValues = FormFieldPropertiesUtil.SeparatorFormats.getSeparatorFormatScriptValueMap();
                                // The error lists every accepted script value, comma-joined inside
                                // braces, for example "{a,b}".
                                throw new ApplicationException("invalidFormatType", new String[]{"format", numCompBean.getLabelName(), "{" + StringUtils.join(validValues.values(), ',') + "}"}, lineNum);
                            }
                        } else {
                            throw new ApplicationException("fieldPropNotSupportedTypes", new String[]{label, numCompBean.getLabelName()}, lineNum);
                        }
                        // This runs after whichever branch applied maxchar, so the limit is
                        // checked against the value as stored.
                        if (label.equals(AppSyntax.FIELD_PROPERTY.MAXCHAR.getLabel())) {
                            if (numCompBean.getMaxLength() < 0) {
                                throw new ApplicationException("positiveValue", new String[]{label, numCompBean.getLabelName()}, fieldTree.getLine());
                            }
                            // Decimal-like types allow fewer digits than whole-number types
                            Integer allowedMaxLength = fieldType.toLowerCase().equals("decimal") || fieldType.toLowerCase().equals("percentage") ? 16 : 19;
                            if (numCompBean.getMaxLength() > allowedMaxLength.intValue()) {
                                // The limit is a hard error only from the app IDE. Otherwise an
                                // oversized value is clamped, so 25 on a decimal field becomes 16.
                                // The app bean must be a DelugeAppBean for this cast.
                                if (((DelugeAppBean) formBean.getAppBean()).isFromAppIDE()) {
                                    throw new ApplicationException("invalidMaxChar", new String[]{numCompBean.getLabelName(), allowedMaxLength.toString()}, fieldTree.getLine());
                                }
                                numCompBean.setMaxLength(allowedMaxLength);
                            }
                        }
                    }
                } else {
                    throw new ApplicationException("fieldPropNotSupportedTypes", new String[]{fieldAttr.getText(), numCompBean.getLabelName()}, fieldTree.getLine());
                }
            }
        }
        return numCompBean;
    }


    /**
     * This validates a signature field. Attribute node types other than common ones and type 49
     * are passed over without error.
     */
    public ImageComponentBean validateSignatureField(ImageComponentBean imgBean) throws ApplicationException, PopulateException, IllegalAccessException, IllegalArgumentException, InvocationTargetException, NoSuchMethodException, ApplicationException {
        CommonTree fieldTree = imgBean.getFormCompTree();
        loadInitialFieldAtr(fieldTree, imgBean);
        for (int i = 0; i < fieldTree.getChildCount(); i++) {
            CommonTree fieldAttr = (CommonTree) fieldTree.getChild(i);
            int fieldTypeInt = fieldAttr.getType();
            if (!isInitialFieldAttr(fieldTypeInt)) {
                if (isCommmonFieldAttr(fieldTypeInt)) {
                    validateCommonFields(fieldAttr, imgBean);
                } else if (fieldTypeInt == 49) {
                    HashMap<String, Object> attributeEntity = AppSyntax.convertAttributeTree(fieldAttr);
                    String label = attributeEntity.get("LABEL").toString();
                    attributeEntity.get("LABELCONTENT");
                    int lineNum = ((Integer) attributeEntity.get("LINE_NUM")).intValue();
                    ((Integer) attributeEntity.get("CONTENTLEXERTYPE")).intValue();
                    AppSyntax.FIELD_PROPERTY field = AppSyntax.FIELD_PROPERTY.getField(label.toLowerCase());
                    if (field == null || field.getDataType() == null) {
                        if (AppSyntax.FIELD_PROPERTY.isCommmonFieldAttr(label)) {
                            validateCommonFields(attributeEntity, imgBean);
                        } else {
                            throw new ApplicationException("fieldPropNotSupportedTypes", new String[]{label, imgBean.getLabelName()}, lineNum);
                        }
                    } else {
                        setFieldProperty(imgBean, attributeEntity, field);
                    }
                }
            }
        }
        return imgBean;
    }

}
