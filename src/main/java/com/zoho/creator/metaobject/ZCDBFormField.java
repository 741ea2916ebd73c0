/*
 * Declares the abstract metadata contract for a form field on top of FormFieldMetaImpl, plus two
 * nested lookup enums. ComponentType ties each field kind to an integer code, a string code and a
 * FieldEnums.FieldModelType. It resolves integer codes through a table built once at class load,
 * and string codes through a linear scan. CurrencyTypes ties each currency to an integer code, a
 * display name and a three-letter script code, and offers scan-based lookups and sorted-map
 * builders. The outer class holds no state: a concrete subclass, created through the protected
 * constructor from a Form_Component, must implement each abstract method to supply every answer.
 */
package com.zoho.creator.metaobject;

import com.adventnet.db.persistence.metadata.MetaDataException;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SortColumn;
import com.adventnet.persistence.DataAccessException;
import com.zoho.commons.exception.sql.ZCLSQLException;
import com.zoho.creator.edit.form.FieldEnums;
import com.zoho.creator.edit.util.FieldPosition;
import com.zoho.creator.entitymodel.BeanPredicate;
import com.zoho.creator.entitymodel.appcreator.App_Workflow_Actions;
import com.zoho.creator.entitymodel.appcreator.App_Workflows;
import com.zoho.creator.entitymodel.appcreator.Form_AR_Field;
import com.zoho.creator.entitymodel.appcreator.Form_Array_Field;
import com.zoho.creator.entitymodel.appcreator.Form_Component;
import com.zoho.creator.entitymodel.appcreator.Form_Component_Group;
import com.zoho.creator.entitymodel.appcreator.Form_Currency;
import com.zoho.creator.entitymodel.appcreator.Form_Email_Field;
import com.zoho.creator.entitymodel.appcreator.Form_External_Field;
import com.zoho.creator.entitymodel.appcreator.Form_External_Link_Field;
import com.zoho.creator.entitymodel.appcreator.Form_Image_Field;
import com.zoho.creator.entitymodel.appcreator.Form_Inline_Select_Field;
import com.zoho.creator.entitymodel.appcreator.Form_Integ_Field;
import com.zoho.creator.entitymodel.appcreator.Form_Link_Field;
import com.zoho.creator.entitymodel.appcreator.Form_Media_Field;
import com.zoho.creator.entitymodel.appcreator.Form_Multi_Select;
import com.zoho.creator.entitymodel.appcreator.Form_Number_Field;
import com.zoho.creator.entitymodel.appcreator.Form_Picklist_Option;
import com.zoho.creator.entitymodel.appcreator.Form_Picklist_Value;
import com.zoho.creator.entitymodel.appcreator.Form_RichTextEditor_Options;
import com.zoho.creator.entitymodel.appcreator.Form_Script_Field;
import com.zoho.creator.entitymodel.appcreator.Form_Select;
import com.zoho.creator.entitymodel.appcreator.Form_Select_Criteria;
import com.zoho.creator.entitymodel.appcreator.Form_Select_Criteria_Workflow;
import com.zoho.creator.entitymodel.appcreator.Form_Select_Fields;
import com.zoho.creator.entitymodel.appcreator.Form_Select_Option;
import com.zoho.creator.entitymodel.appcreator.Form_Select_Pass_Parameter;
import com.zoho.creator.entitymodel.appcreator.Form_Select_Properties;
import com.zoho.creator.entitymodel.appcreator.Form_Select_Workflow;
import com.zoho.creator.entitymodel.appcreator.Form_Simple_Field;
import com.zoho.creator.entitymodel.appcreator.Form_Single_Select;
import com.zoho.creator.entitymodel.appcreator.Form_SubForm_Field;
import com.zoho.creator.entitymodel.appcreator.Form_System_Select;
import com.zoho.creator.entitymodel.appcreator.Form_Text_Field;
import com.zoho.creator.entitymodel.appcreator.Form_Url_Field;
import com.zoho.creator.entitymodel.appcreator.SubFormCompFileAction;
import com.zoho.creator.entitymodel.appcreator.SubFormComp_CompAction;
import com.zoho.creator.entitymodel.appcreator.SubForm_Sorting_Field;
import com.zoho.creator.entitymodel.appcreator.System_Lookup_Template;
import com.zoho.creator.live.transformers.DataTransformerSetting;
import com.zoho.creator.live.util.LiveUtil;
import com.zoho.creator.metaobject.formfield.FormFieldMetaImpl;
import com.zoho.creator.metaobject.instance.ZCForm;
import com.zoho.creator.metaobject.instance.ZCFormField;
import com.zoho.creator.metaobject.instance.ZCLinkField;
import com.zoho.creator.metaobject.instance.ZCSelectField;
import com.zoho.creator.metaobject.keyconstraint.KeyMeta;
import com.zoho.creator.metaobject.keyconstraint.UniqueConstraintMeta;

import java.text.ParseException;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.SortedMap;
import java.util.TreeMap;

import org.apache.commons.collections.Transformer;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Abstract, so it cannot be instantiated directly. A concrete subclass must implement each
 * abstract method below, deprecated or not, before it can be constructed.
 */
public abstract class ZCDBFormField extends FormFieldMetaImpl {

  /**
   * Each constant fixes three values at construction: an integer code, a lowercase string code and
   * a model type. Integer codes identify a constant uniquely. String codes are not unique, so
   * fromValue(String) can return a different constant from the one whose code was passed in.
   */
  public enum ComponentType {
    /**
     * Integer codes are not contiguous: 27, 28, 45 and 51 through 136 have no constant, and
     * MULTI_FILE_UPLOAD (43) and MULTI_IMAGE (44) are declared after VIDEO (138). String codes
     * repeat in pairs: picklist for 12 and 29, number for 5 and 38, upload for 18 and 43, and
     * image for 20 and 44. NONE, PASSWORD, FLOAT and FROMTO carry a null model type.
     */
    NONE(0, "none", null), TEXT(1, "text", FieldEnums.FieldModelType.SIMPLE_FIELD), PASSWORD(2, "password", null), TEXT_AREA(3, "textarea", FieldEnums.FieldModelType.SIMPLE_FIELD), EMAIL_ADDRESS(4, "email",
        FieldEnums.FieldModelType.SIMPLE_FIELD), NUMBER(5, "number", FieldEnums.FieldModelType.SIMPLE_FIELD), CURRENCY(6, "currency", FieldEnums.FieldModelType.SIMPLE_FIELD), PERCENTAGE(7, "percentage", FieldEnums.FieldModelType.SIMPLE_FIELD), PHONE_NUMBER(8, "phonenumber", FieldEnums.FieldModelType.SIMPLE_FIELD), CHECK_BOX(9, "checkbox", FieldEnums.FieldModelType.SIMPLE_FIELD), DATE(10, "date",
            FieldEnums.FieldModelType.SIMPLE_FIELD), TIME(11, "time", FieldEnums.FieldModelType.SIMPLE_FIELD), SINGLE_SELECT(12, "picklist", FieldEnums.FieldModelType.RELATED_FIELD), MULTI_SELECT(13, "list", FieldEnums.FieldModelType.RELATED_FIELD), PLAIN_TEXT(14, "plaintext", FieldEnums.FieldModelType.NO_DATA_FIELD), SCRIPT(15, "formula",
                    FieldEnums.FieldModelType.SIMPLE_FIELD), FLOAT(16, "float", null), FROMTO(17, "fromto", null), FILE_UPLOAD(18, "upload", FieldEnums.FieldModelType.SIMPLE_FIELD), DECIMAL(19, "decimal", FieldEnums.FieldModelType.SIMPLE_FIELD), IMAGE(20, "image", FieldEnums.FieldModelType.SIMPLE_FIELD), URL(21, "url",
                        FieldEnums.FieldModelType.SIMPLE_FIELD), DATE_TIME(22, "datetime", FieldEnums.FieldModelType.SIMPLE_FIELD), SUB_FORM(23, "grid", FieldEnums.FieldModelType.RELATED_FIELD), RICH_TEXT_AREA(24, "richtext", FieldEnums.FieldModelType.SIMPLE_FIELD), EXTERNAL_FIELD(25, "external",
                            FieldEnums.FieldModelType.SIMPLE_FIELD), EXTERNAL_LINK_FIELD(26, "externallink", FieldEnums.FieldModelType.SIMPLE_FIELD), INLINE_SINGLE_SELECT(29, "picklist", FieldEnums.FieldModelType.SIMPLE_FIELD), SYSTEM_LOOKUP(30, "users",
                                FieldEnums.FieldModelType.LINK_FIELD), AUTO_NUMBER(31, "autonumber", FieldEnums.FieldModelType.SIMPLE_FIELD), LOOKUP(32, "lookup", FieldEnums.FieldModelType.RELATED_FIELD), NAME(33, "name", FieldEnums.FieldModelType.COMPOSITE_FIELD), ADDRESS(34, "address",
                                    FieldEnums.FieldModelType.COMPOSITE_FIELD), SECTION(35, "section", FieldEnums.FieldModelType.NO_DATA_FIELD), SIGNATURE(36, "signature", FieldEnums.FieldModelType.SIMPLE_FIELD), INTEGRATION(37, "integration",
                                        FieldEnums.FieldModelType.RELATED_FIELD), RECORD_STATUS(38, "number", FieldEnums.FieldModelType.SIMPLE_FIELD), LINK_FIELD(39, "linkfield", FieldEnums.FieldModelType.LINK_FIELD), ANNOTATION(40, "annotation",
                                            FieldEnums.FieldModelType.SIMPLE_FIELD), EXTERNAL_SELECT_FIELD(41, "externalselectfield", FieldEnums.FieldModelType.RELATED_FIELD), BARCODE(42, "barcode", FieldEnums.FieldModelType.SIMPLE_FIELD), AR(46, "ar",
                                                FieldEnums.FieldModelType.LINK_FIELD), BLUEPRINT_STAGE(47, "blueprintstage", FieldEnums.FieldModelType.LINK_FIELD), BLUEPRINT(48, "blueprint", FieldEnums.FieldModelType.LINK_FIELD), DATASOURCE_OPTIONS(49, "datasourceoption",
                                                    FieldEnums.FieldModelType.LINK_FIELD), RECORD_TYPE(50, "recordtype", FieldEnums.FieldModelType.LINK_FIELD), AUDIO(137, "audio", FieldEnums.FieldModelType.SIMPLE_FIELD), VIDEO(138, "video", FieldEnums.FieldModelType.SIMPLE_FIELD), MULTI_FILE_UPLOAD(43, "upload",
                                                        FieldEnums.FieldModelType.ARRAY_FIELD), MULTI_IMAGE(44, "image", FieldEnums.FieldModelType.ARRAY_FIELD);

    // Map to store the int value and corresponding ComponentType
    private static final Map<Integer, ComponentType> componentTypeMap;

    static {
      // Filled once, when the enum class initialises, with one entry per constant keyed by its own
      // intValue; each of the 50 constants appears exactly once. A constant added to the list
      // above must also be put here, otherwise fromValue(int) throws for its code even though
      // getIntValue returns that code.
      Map<Integer, ComponentType> map = new HashMap<>();
      map.put(0, NONE);
      map.put(1, TEXT);
      map.put(2, PASSWORD);
      map.put(3, TEXT_AREA);
      map.put(4, EMAIL_ADDRESS);
      map.put(5, NUMBER);
      map.put(6, CURRENCY);
      map.put(7, PERCENTAGE);
      map.put(8, PHONE_NUMBER);
      map.put(9, CHECK_BOX);
      map.put(10, DATE);
      map.put(11, TIME);
      map.put(12, SINGLE_SELECT);
      map.put(13, MULTI_SELECT);
      map.put(14, PLAIN_TEXT);
      map.put(15, SCRIPT);
      map.put(16, FLOAT);
      map.put(17, FROMTO);
      map.put(18, FILE_UPLOAD);
      map.put(19, DECIMAL);
      map.put(20, IMAGE);
      map.put(21, URL);
      map.put(22, DATE_TIME);
      map.put(23, SUB_FORM);
      map.put(24, RICH_TEXT_AREA);
      map.put(25, EXTERNAL_FIELD);
      map.put(26, EXTERNAL_LINK_FIELD);
      map.put(29, INLINE_SINGLE_SELECT);
      map.put(30, SYSTEM_LOOKUP);
      map.put(31, AUTO_NUMBER);
      map.put(32, LOOKUP);
      map.put(33, NAME);
      map.put(34, ADDRESS);
      map.put(35, SECTION);
      map.put(36, SIGNATURE);
      map.put(37, INTEGRATION);
      map.put(38, RECORD_STATUS);
      map.put(39, LINK_FIELD);
      map.put(40, ANNOTATION);
      map.put(41, EXTERNAL_SELECT_FIELD);
      map.put(42, BARCODE);
      map.put(46, AR);
      map.put(47, BLUEPRINT_STAGE);
      map.put(48, BLUEPRINT);
      map.put(49, DATASOURCE_OPTIONS);
      map.put(50, RECORD_TYPE);
      map.put(137, AUDIO);
      map.put(138, VIDEO);
      map.put(43, MULTI_FILE_UPLOAD);
      map.put(44, MULTI_IMAGE);
      // The unmodifiable view leaves no way to change the table after initialisation, and the
      // local HashMap behind it is unreachable once this block ends.
      componentTypeMap = Collections.unmodifiableMap(map);
    }

    // Method to get ComponentType from int value
    public static ComponentType fromValue(int value) {
      // The int is boxed to an Integer key, so the lookup is one hash probe rather than a scan. A
      // code with no entry yields null and falls through to the throw: fromValue(43) returns
      // MULTI_FILE_UPLOAD, while fromValue(27) throws IllegalArgumentException with the message
      // "Invalid ComponentType: 27".
      ComponentType componentType = componentTypeMap.get(value);
      if (componentType != null) {
        return componentType;
      }
      throw new IllegalArgumentException("Invalid ComponentType: " + value);
    }

    /**
     * Scans values() in declaration order and returns the first match, so a repeated string code
     * always resolves to the earlier constant. "picklist" gives SINGLE_SELECT, never
     * INLINE_SINGLE_SELECT, and "number" gives NUMBER rather than RECORD_STATUS. "upload" and
     * "image" give FILE_UPLOAD and IMAGE, not their multi variants. As a result,
     * fromValue(RECORD_STATUS.getStringValue()) returns NUMBER.
     */
    public static ComponentType fromValue(String value) {
      for (ComponentType type : ComponentType.values()) {
        if (type.stringValue.equals(value)) {
          return type;
        }
      }
      // The match is exact and case-sensitive, and no constant has a null string code. An unknown
      // code, "Picklist" with a capital letter, or null all reach this throw instead of a
      // NullPointerException.
      throw new IllegalArgumentException("Invalid ComponentType: " + value);
    }

    // Getter for int value
    public int getIntValue() {
      // Gives the same value as toValue(). For each constant, passing this value to fromValue(int)
      // returns that same constant, because the table holds every intValue.
      return this.intValue;
    }

    // Getter for string value
    public String getStringValue() {
      // Not a unique key; fromValue(String) explains how repeated codes are resolved.
      return this.stringValue;
    }

    /**
     * Can return null for NONE, PASSWORD, FLOAT and FROMTO. A caller that switches on the result
     * or calls a method on it must check for null first, since a Java switch on a null enum
     * reference throws NullPointerException.
     */
    public FieldEnums.FieldModelType getModelType() {
      return this.modelType;
    }

    // Enum constructor
    private ComponentType(int intValue, String stringValue, FieldEnums.FieldModelType modelType) {
      // Runs once per constant while the enum class initialises. The constants are set up before
      // the static block, which is why that block can put them into the table.
      this.intValue = intValue;
      this.stringValue = stringValue;
      this.modelType = modelType;
    }

    // Fields to store the int, string and model type values
    private final int intValue;
    /**
     * Final and assigned only in the constructor, so a constant's codes and model type never
     * change at runtime.
     */
    private final String stringValue;
    private final FieldEnums.FieldModelType modelType;

    /**
     * Reads the same field as getIntValue(), so the two methods can be used interchangeably.
     */
    public int toValue() {
      return this.intValue;
    }
  }

  /**
   * Only subclasses can call this. The Form_Component goes unchanged to FormFieldMetaImpl, and
   * this class keeps no instance fields of its own.
   */
  protected ZCDBFormField(Form_Component component) {
    super(component);
  }

  /**
   * Declares the general Exception, so a caller must catch or rethrow Exception itself; a narrower
   * catch such as DataAccessException does not satisfy the compiler here.
   */
  public abstract String getPlainTextValue() throws Exception;

  public abstract boolean isAutoFilterCritField() throws Exception;

  public abstract Set<Long> getReferingMapViewIds() throws Exception;

  public abstract List<ZCFormField> getInputFieldsForFormula() throws Exception;

  /**
   * Declares no checked exception, unlike several neighbours. An implementation therefore cannot
   * throw a checked exception from it, because an override may not widen the throws clause.
   */
  public abstract FieldPosition getPosition();

  public abstract List<Long> getPredictionDependentFieldIds();

  public abstract Set<Long> getDerivedPredictionFields();

  /**
   * These four checks take a LiveUtil.Operation, unlike the deprecated no-argument has* checks
   * further down. hasSubFormCompOnUserInput also takes a boxed Long component id, so null compiles
   * there.
   */
  public abstract boolean hasOnUserInputScript(LiveUtil.Operation operation);

  public abstract boolean hasOnAddRow(LiveUtil.Operation operation);

  public abstract boolean hasOnDeleteRow(LiveUtil.Operation operation);

  public abstract boolean hasSubFormCompOnUserInput(LiveUtil.Operation operation, Long compId);

  public abstract List<App_Workflow_Actions> getWorkflowActions() throws Exception;

  public abstract List<App_Workflows> getWorkflowsWithFieldInAction() throws Exception;

  public abstract List<App_Workflows> getWorkflowsWithFieldInCriteria() throws Exception;

  public abstract List<App_Workflows> getWorkflowsWithFieldInPayment() throws Exception;

  public abstract List<App_Workflows> getWorkflowsWithFieldInSchedule() throws Exception;

  /**
   * Iterator results can be walked only once. A caller that needs the workflows twice must copy
   * them into a collection first.
   */
  public abstract Iterator<App_Workflows> getRules() throws Exception;

  /**
   * Three methods return Map<Integer, Long>. That type promises no iteration order, unlike the
   * SortedMap returned by getOptions.
   */
  public abstract Map<Integer, Long> getSubformActionsInFile();

  /**
   * SortedMap means iteration follows key order, by the map's comparator or by the keys' natural
   * ordering. The Object key type puts no compile-time limit on what the keys are.
   */
  public abstract SortedMap<Object, String> getOptions();

  public abstract Map<Integer, Long> getAllScriptActions();

  public abstract Map<Integer, Long> getAllScriptActionsInFile();

  @Deprecated
  public abstract boolean isAuditableField();

  @Deprecated
  public abstract String getColumnName();

  @Deprecated
  public abstract String getDisplayName();

  @Deprecated
  public abstract String getLabelName();

  @Deprecated
  public abstract String getDelugeName();

  @Deprecated
  public abstract int getSequenceNumber();

  /**
   * Declares two specific checked exceptions instead of Exception, so callers can catch exactly
   * DataAccessException and MissingMetaObjectException. Many of the methods below declare the same
   * pair.
   */
  @Deprecated
  public abstract ZCForm getForm() throws DataAccessException, MissingMetaObjectException;

  @Deprecated
  public abstract Integer getDisplayColumn();

  @Deprecated
  public abstract Long getFormId();

  @Deprecated
  public abstract boolean isEncrypted();

  @Deprecated
  public abstract boolean isMandatory();

  @Deprecated
  public abstract boolean isUnique();

  @Deprecated
  public abstract boolean isPii();

  @Deprecated
  public abstract boolean isEphi();

  @Deprecated
  public abstract int getVisiblityType();

  @Deprecated
  public abstract int getDescriptionType();

  /**
   * Returns the nested ComponentType, whose getModelType() can be null for four of its constants.
   */
  @Deprecated
  public abstract ComponentType getComponentType();

  @Deprecated
  public abstract int getMediaDuration();

  @Deprecated
  public abstract int getImageDimension();

  @Deprecated
  public abstract boolean isAliasedField() throws DataAccessException, MissingMetaObjectException;

  @Deprecated
  public abstract boolean isRelatedField();

  @Deprecated
  public abstract int getSystemDisplayType();

  @Deprecated
  public abstract boolean isCompositeField();

  @Deprecated
  public abstract boolean isNewField();

  @Deprecated
  public abstract boolean isNewSystemField();

  @Deprecated
  public abstract int getDecimalLength();

  @Deprecated
  public abstract boolean isIPAddressField();

  @Deprecated
  public abstract boolean isAutoNumberField();

  @Deprecated
  public abstract boolean isInlineSingleSelct();

  @Deprecated
  public abstract boolean isAllowOtherOptionEnabled();

  @Deprecated
  public abstract boolean isUsersField();

  /**
   * These three max-length getters return a boxed Integer, so assigning the result to an int
   * throws NullPointerException if an implementation returns null. getFieldMaxLengthInDataTable
   * and getMaxLength further down have the same return type.
   */
  @Deprecated
  public abstract Integer getTextFieldMaxLength();

  @Deprecated
  public abstract Integer getNumberFieldMaxLength();

  @Deprecated
  public abstract Integer getInlineSelectFieldMaxLength();

  @Deprecated
  public abstract boolean getIsPaymentSubForm();

  @Deprecated
  public abstract ZCFormField getOtherSideComponent() throws DataAccessException, MissingMetaObjectException;

  @Deprecated
  public abstract int getOtherSideDisplayType() throws Exception;

  @Deprecated
  public abstract Object getDefaultEmptyValue();

  @Deprecated
  public abstract boolean hasScriptActionInFile();

  /**
   * Overloads the no-argument form just above with a boxed Integer. An int literal autoboxes, and
   * a null argument compiles; what null means is left to the implementation.
   */
  @Deprecated
  public abstract boolean hasScriptActionInFile(Integer actionId);

  @Deprecated
  public abstract boolean hasOnUserInput();

  @Deprecated
  public abstract boolean hasOnUserInputFile();

  @Deprecated
  public abstract boolean hasOnUpdate();

  @Deprecated
  public abstract boolean hasOnUpdateFile();

  @Deprecated
  public abstract boolean hasSubFormOnAddRow();

  @Deprecated
  public abstract boolean hasSubFormOnDeleteRow();

  @Deprecated
  public abstract boolean hasSubFormOnAddRowFile();

  @Deprecated
  public abstract boolean hasSubFormOnDeleteRowFile();

  /**
   * Takes a primitive int, so, unlike the Integer-taking methods around it, a null action id
   * cannot be passed.
   */
  @Deprecated
  public abstract Long getActionFileID(int actionId);

  /**
   * The final modifiers are not part of the method signature, so an implementing method may omit
   * them; they constrain only a method body, and an abstract method has none.
   */
  @Deprecated
  public abstract SubFormComp_CompAction getSubFormCompCompAction(final Long compId, final Integer actionId);

  @Deprecated
  public abstract String getFormCurrencySymbol();

  @Deprecated
  public abstract boolean isSystemField();

  @Deprecated
  public abstract boolean isUserInputField();

  @Deprecated
  public abstract boolean isFileUploadField();

  @Deprecated
  public abstract boolean isSelectField();

  @Deprecated
  public abstract boolean isNumberField();

  @Deprecated
  public abstract boolean isPicklist();

  @Deprecated
  public abstract boolean hasPrefixField();

  /**
   * Overloaded further down by getRichTextEditorOptions(BeanPredicate). Java tells the two apart
   * by parameter list, and they also return different types: List<Integer> here, and an Iterator
   * of Form_RichTextEditor_Options there.
   */
  @Deprecated
  public abstract List<Integer> getRichTextEditorOptions();

  @Deprecated
  public abstract boolean isSectionField();

  /**
   * Has the same return type as getFormSubFormField further down. The two names are separate
   * abstract methods, and a subclass must implement both.
   */
  @Deprecated
  public abstract Form_SubForm_Field getFormSubFormFieldEntity();

  @Deprecated
  public abstract int getImageType();

  @Deprecated
  public abstract Form_Component getExternalLinkFormComponent() throws DataAccessException, MissingMetaObjectException;

  /**
   * Boxed Boolean getters such as these three admit a third state, null.
   * Boolean.TRUE.equals(result) avoids the unboxing NullPointerException that a plain if (result)
   * would raise.
   */
  @Deprecated
  public abstract Boolean getAddInContentIndex();

  @Deprecated
  public abstract Boolean getIsSearchLayoutShowable();

  @Deprecated
  public abstract Boolean getIsSearchLayoutDefaultShowable();

  @Deprecated
  public abstract ZCFormField getParentFieldForInlineSubformField() throws Exception;

  @Deprecated
  public abstract boolean isCompositeComponent();

  @Deprecated
  public abstract String getPhoneDefaultCountry();

  @Deprecated
  public abstract String getPhoneAllowedCountries();

  @Deprecated
  public abstract boolean isValueField();

  @Deprecated
  public abstract SubFormCompFileAction getSubFormCompCompActionFile(final Long compId, final Integer actionId);

  @Deprecated
  public abstract Long getSubFormCompActionFileID(final Long compId, final Integer actionId);

  @Deprecated
  public abstract boolean hasSubformActionInFile(final Long compId, final Integer actionId);

  @Deprecated
  public abstract Iterator<SubFormCompFileAction> getSubformCompActionsInFile();

  @Deprecated
  public abstract boolean isSectionFieldEnabled();

  @Deprecated
  public abstract boolean isOldInlineSingleSelect();

  @Deprecated
  public abstract boolean isAdminOnlyField();

  @Deprecated
  public abstract boolean isShowSecondsEnabled();

  @Deprecated
  public abstract Boolean getUserInputDisableManual();

  @Deprecated
  public abstract Boolean getUserInputIsQrcode();

  @Deprecated
  public abstract Boolean getUserInputIsBarcode();

  @Deprecated
  public abstract boolean isThirdpartyField();

  @Deprecated
  public abstract boolean isMappedIntegFormField();

  @Deprecated
  public abstract Long getIntegModuleFieldId();

  @Deprecated
  public abstract boolean isIntegField();

  @Deprecated
  public abstract boolean isIntegrationField();

  @Deprecated
  public abstract Long getServiceModuleId();

  @Deprecated
  public abstract Form_Integ_Field getFormIntegFieldEntity();

  @Deprecated
  public abstract int getSelectType();

  @Deprecated
  public abstract boolean getIsSearchableLookup();

  @Deprecated
  public abstract int getSystemSelectType();

  @Deprecated
  public abstract Form_System_Select getFormSystemSelectEntity();

  @Deprecated
  public abstract boolean isMultiSelectField();

  @Deprecated
  public abstract boolean isSingleSelectField();

  @Deprecated
  public abstract Form_Multi_Select getFormMultiSelectEntity();

  @Deprecated
  public abstract int getMultiSelectDisplayType();

  @Deprecated
  public abstract boolean isSubForm();

  @Deprecated
  public abstract String getMappingTableName();

  @Deprecated
  public abstract boolean isSystemLookupField();

  @Deprecated
  public abstract boolean isSingleSelectSystemLookupField();

  @Deprecated
  public abstract boolean isMultiSelectSystemLookupField();

  @Deprecated
  public abstract boolean isLookupField();

  /**
   * A boolean check that declares checked exceptions cannot be called directly inside a lambda or
   * stream step that does not handle DataAccessException and MissingMetaObjectException.
   */
  @Deprecated
  public abstract boolean isSelfLookupField() throws DataAccessException, MissingMetaObjectException;

  @Deprecated
  public abstract boolean isLookupToMainForm() throws Exception;

  @Deprecated
  public abstract boolean isDynamicLookupField();

  @Deprecated
  public abstract boolean isDynamicLookupCriteriaField();

  @Deprecated
  public abstract List<Form_Select_Fields> getCombinedLookupComponents();

  @Deprecated
  public abstract boolean isCombinedLookupField();

  @Deprecated
  public abstract String getSysDisplayTemplate();

  /**
   * Returns a boxed Boolean, so a condition like if (field.isBidirectionalLookup()) throws
   * NullPointerException if an implementation returns null. isInvolvedCondfrmt and
   * isInvolvedRelatedList further down share this return type.
   */
  @Deprecated
  public abstract Boolean isBidirectionalLookup() throws Exception;

  @Deprecated
  public abstract Long getRefFormComponentId();

  @Deprecated
  public abstract String getSystemLookupTableName();

  @Deprecated
  public abstract Form_Select_Properties getFormSelectPropertiesEntity();

  @Deprecated
  public abstract Form_Select_Criteria_Workflow getFormSelectCriteriaWorkflowEntity();

  @Deprecated
  public abstract boolean isLookupFilterCritField() throws Exception;

  @Deprecated
  public abstract Long getLookupCriteriaWorkflowId() throws Exception;

  @Deprecated
  public abstract boolean hasLookupCriteria();

  @Deprecated
  public abstract boolean doesLookupCriteriaHaveLiveVariables();

  @Deprecated
  public abstract boolean getIsLookupExcludedField();

  /**
   * getPrimaryField, getGroupField and getParentGroupField, which follow this one, return
   * ZCFormField rather than ZCDBFormField. All four declare the DataAccessException and
   * MissingMetaObjectException pair.
   */
  @Deprecated
  public abstract boolean isPrimaryGroupField() throws DataAccessException, MissingMetaObjectException;

  @Deprecated
  public abstract ZCFormField getPrimaryField() throws DataAccessException, MissingMetaObjectException;

  @Deprecated
  public abstract ZCFormField getGroupField() throws DataAccessException, MissingMetaObjectException;

  @Deprecated
  public abstract ZCFormField getParentGroupField() throws DataAccessException, MissingMetaObjectException;

  @Deprecated
  public abstract boolean isFormulaField();

  @Deprecated
  public abstract boolean isFormulaVisible();

  @Deprecated
  public abstract Long getFormulaWorkflowId() throws Exception;

  @Deprecated
  public abstract Long getFormulaFileWorkflowId() throws Exception;

  @Deprecated
  public abstract String getFormulaCharDisplayType();

  @Deprecated
  public abstract boolean hasFormCompPropertiesForFormulaDisp();

  @Deprecated
  public abstract String getExpDataType();

  @Deprecated
  public abstract Boolean getIsShownOnload();

  @Deprecated
  public abstract Integer getDefaultCamera();

  @Deprecated
  public abstract Integer getPreviewDuration();

  @Deprecated
  public abstract Boolean getTimer();

  @Deprecated
  public abstract Boolean getShowGallery();

  @Deprecated
  public abstract Boolean getAllowSwitchCamera();

  @Deprecated
  public abstract boolean isZiaField();

  @Deprecated
  public abstract Integer getZiaType();

  @Deprecated
  public abstract Long getBaseFieldId();

  @Deprecated
  public abstract boolean isPredictionField();

  @Deprecated
  public abstract Long getZiaModelID();

  @Deprecated
  public abstract boolean isPredictionBaseField();

  @Deprecated
  public abstract boolean isLinkField();

  @Deprecated
  public abstract boolean isBlueprintStageField();

  @Deprecated
  public abstract boolean isBlueprintJobLookupfield();

  @Deprecated
  public abstract boolean isSystemBluePrintStageField();

  @Deprecated
  public abstract boolean isSystemLookupFieldToBluePrint();

  /**
   * Paired with the next method in the opposite direction: this one takes a Long id and returns a
   * String, and the next takes a String and returns a Long. Both parameters are reference types,
   * so null compiles.
   */
  @Deprecated
  public abstract String getOptionValueFromOptionId(Long id);

  @Deprecated
  public abstract Long getOptionIdFromOptionValue(String value);

  @Deprecated
  public abstract Iterator<KeyMeta> getDrivingIndexes() throws Exception;

  @Deprecated
  public abstract Iterator<UniqueConstraintMeta> getDrivingUniqueConstraints() throws Exception;

  @Deprecated
  public abstract Long getViewCompIdForFormCompId(Long compId) throws DataAccessException, MissingMetaObjectException;

  @Deprecated
  public abstract Long getViewCompIdForSubViewId(Long subViewId);

  @Deprecated
  public abstract boolean chkFormCompPresentInView(Long viewId);

  @Deprecated
  public abstract List<Long> getViewIds() throws DataAccessException, MissingMetaObjectException;

  @Deprecated
  public abstract ZCViewField getViewField(Long viewId) throws Exception;

  @Deprecated
  public abstract List<Long> getViewComponentIds() throws Exception;

  @Deprecated
  public abstract ZCForm getParentForm() throws DataAccessException, MissingMetaObjectException;

  @Deprecated
  public abstract FieldEnums.SystemLookUpTemplate getSystemLookupTemplate();

  @Deprecated
  public abstract boolean isZiaBaseField();

  @Deprecated
  public abstract List<ZCFormField> getDependentZiaFields();

  @Deprecated
  public abstract Set<Long> getDependentZiaVerticalFieldIds();

  @Deprecated
  public abstract List<ZCFormField> getDependentZiaVerticalFields();

  @Deprecated
  public abstract ZCFormField getZiaBaseField() throws DataAccessException, MissingMetaObjectException;

  @Deprecated
  public abstract ZCFormField getPredictionBaseField();

  @Deprecated
  public abstract Set<Long> getDependentPredictionFieldIds();

  @Deprecated
  public abstract List<ZCFormField> getDependentPredictionFields();

  @Deprecated
  public abstract boolean isPredictionDependentField();

  @Deprecated
  public abstract Long getPredictionCriteriaWorkflowId() throws Exception;

  @Deprecated
  public abstract String getRefFormTableAlias() throws DataAccessException, MissingMetaObjectException;

  @Deprecated
  public abstract ZCFormField getRefFormField() throws DataAccessException, MissingMetaObjectException;

  @Deprecated
  public abstract ZCForm getRefForm() throws DataAccessException, MissingMetaObjectException;

  @Deprecated
  public abstract Set<Long> getReferingWorkflowIDs();

  @Deprecated
  public abstract Set<Long> getReferingFileWorkflowIDs();

  @Deprecated
  public abstract Set<Long> getReferingFormulaFileWorkflowIDs();

  @Deprecated
  public abstract String getRefFormName() throws Exception;

  @Deprecated
  public abstract String getRefFormLinkName() throws Exception;

  @Deprecated
  public abstract Long getRefFormID() throws Exception;

  @Deprecated
  public abstract String getRefFormPKColumnName() throws MetaDataException, DataAccessException, MissingMetaObjectException;

  @Deprecated
  public abstract String getRelBasePkColumnName() throws Exception;

  @Deprecated
  public abstract String getRelRefPkColumnName() throws MetaDataException, DataAccessException, MissingMetaObjectException;

  @Deprecated
  public abstract String getRefFieldColumnName() throws DataAccessException, MissingMetaObjectException;

  @Deprecated
  public abstract Integer getRefFieldType() throws DataAccessException, MissingMetaObjectException;

  @Deprecated
  public abstract String getTableName() throws DataAccessException, MissingMetaObjectException;

  @Deprecated
  public abstract boolean isVisibleFormulaField();

  @Deprecated
  public abstract ComponentType getGenericComponentType() throws DataAccessException, MissingMetaObjectException;

  @Deprecated
  public abstract ComponentType getGenericCompTypeForCustAction() throws DataAccessException, MissingMetaObjectException;

  @Deprecated
  public abstract Iterator<ZCFormField> getCombinedLookupFormFields() throws DataAccessException;

  @Deprecated
  public abstract List<Map<String, Object>> getFormSelectFields() throws DataAccessException, MissingMetaObjectException;

  @Deprecated
  public abstract String getCombinedLookupTemplate();

  @Deprecated
  public abstract boolean isBidirectionPropertySupported() throws Exception;

  @Deprecated
  public abstract boolean isOtherSideCompSingleSelect();

  @Deprecated
  public abstract int getDisplayType();

  @Deprecated
  public abstract Integer getFieldMaxLengthInDataTable();

  @Deprecated
  public abstract Integer getMaxLength();

  /**
   * Both lookup-query methods return a SelectQuery and add MetaDataException to the usual pair, so
   * callers must handle three checked exception types.
   */
  @Deprecated
  public abstract SelectQuery getLookupQuery() throws DataAccessException, MissingMetaObjectException, MetaDataException;

  @Deprecated
  public abstract SelectQuery getLookupQueryWithSorting() throws DataAccessException, MissingMetaObjectException, MetaDataException;

  @Deprecated
  public abstract Object getDefaultValue();

  @Deprecated
  public abstract Object getInitialValue();

  /**
   * The two getFormattedInitialValue overloads differ in both parameter list and return type: this
   * one returns Object, and the JSONObject one returns String. Both declare Exception.
   */
  @Deprecated
  public abstract Object getFormattedInitialValue() throws Exception;

  @Deprecated
  public abstract String getFormattedInitialValue(JSONObject configJSON) throws Exception;

  /**
   * Declares java.text.ParseException, a checked exception. The four-argument overload adds a
   * boolean flag and keeps the same throws clause.
   */
  @Deprecated
  public abstract String getChangedDateTimeFormat(String dateValue, String sourceType, String targetType) throws ParseException;

  @Deprecated
  public abstract String getChangedDateTimeFormat(String dateValue, String sourceType, String targetType, boolean isForUserView) throws ParseException;

  @Deprecated
  public abstract Form_Script_Field getFormScripFieldEntity();

  @Deprecated
  public abstract String getFormulaString() throws Exception;

  @Deprecated
  public abstract boolean hasZiaInOnUserInput(LiveUtil.Operation operation) throws Exception;

  @Deprecated
  public abstract Iterator<App_Workflows> getOnUserInputdWorkflows(int scriptAction) throws Exception;

  @Deprecated
  public abstract Iterator<App_Workflows> getOnUpdateWorkflows() throws Exception;

  @Deprecated
  public abstract Iterator<App_Workflows> getOnAddRowWorkflows(int subCompAction) throws Exception;

  @Deprecated
  public abstract Iterator<App_Workflows> getOnDeleteRowWorkflows(int subCompAction) throws Exception;

  @Deprecated
  public abstract Iterator<App_Workflows> getOnSubCompUserInputdWorkflows(int scriptAction, Long subCompId) throws Exception;

  @Deprecated
  public abstract JSONArray getTimeDurationAllowedRanges() throws JSONException;

  @Deprecated
  public abstract String getTimeDisplayOptions();

  @Deprecated
  public abstract boolean is24HourFormat();

  @Deprecated
  public abstract String getFormulaFormattedTime(String time) throws Exception;

  @Deprecated
  public abstract String getFormattedTime(String time) throws Exception;

  @Deprecated
  public abstract String getFormattedTimeWithSeconds(String time) throws Exception;

  @Deprecated
  public abstract String getFormattedTimeWithoutSeconds(String time) throws Exception;

  @Deprecated
  public abstract List<String> getInitialValues();

  @Deprecated
  public abstract Boolean getHasSystemVariable();

  @Deprecated
  public abstract boolean retainOthersOptValue();

  @Deprecated
  public abstract System_Lookup_Template getSysteLookupDisplayEntity();

  @Deprecated
  public abstract String getSystemLookupEntries();

  /**
   * Returns the same SortedMap<Integer, String> shape that CurrencyTypes.getCurrencyMap() builds,
   * so iteration follows ascending integer keys.
   */
  @Deprecated
  public abstract SortedMap<Integer, String> getCurrenctTypes();

  @Deprecated
  public abstract SortedMap<Integer, String> getSeparatorFormatDisplayValues();

  @Deprecated
  public abstract String getColumnDataType() throws DataAccessException, MetaDataException, MissingMetaObjectException;

  @Deprecated
  public abstract String getDisplayFieldsString() throws DataAccessException, MissingMetaObjectException;

  @Deprecated
  public abstract boolean isSubFormSelectedInView(Long viewId) throws Exception;

  @Deprecated
  public abstract ZCFormField getFirstRelatedField() throws Exception;

  @Deprecated
  public abstract String getLookupCriteriaString() throws Exception;

  @Deprecated
  public abstract String getTableAlias() throws DataAccessException, MissingMetaObjectException;

  @Deprecated
  public abstract String getRefFormTableName() throws DataAccessException, MissingMetaObjectException;
  
  /**
   * These three getters return the commons-collections Transformer interface, whose transform
   * takes and returns Object, so callers cast the results themselves.
   */
  @Deprecated
  public abstract Transformer getClientActionDataTransformer(DataTransformerSetting dataTransformerSetting);
  
  @Deprecated
  public abstract Transformer getSearchContentDataTransformer(DataTransformerSetting dataTransformerSetting);
  
  @Deprecated
  public abstract Transformer getSearchLayoutDataTransformer(DataTransformerSetting dataTransformerSetting);
  
  @Deprecated
  public abstract String getSearchLayoutDisplayName() throws DataAccessException, MissingMetaObjectException;
  
  @Deprecated
  public abstract Boolean isInvolvedCondfrmt() throws Exception;
  
  @Deprecated
  public abstract List<ZCFormField> getVisibleGroupFields() throws DataAccessException, MissingMetaObjectException;
  
  /**
   * The SortedMap<Integer, ZCFormField> group getters iterate in ascending key order. The
   * Map<String, ZCFormField> variants that follow promise no order by their type.
   */
  @Deprecated
  public abstract SortedMap<Integer, ZCFormField> getGroupFields() throws DataAccessException, MissingMetaObjectException;
  
  @Deprecated
  public abstract SortedMap<Integer, ZCFormField> getCompositeGroupFields() throws DataAccessException, MissingMetaObjectException;
  
  @Deprecated
  public abstract Map<String, ZCFormField> getGroupFieldsByColName() throws DataAccessException, MissingMetaObjectException;
  
  @Deprecated
  public abstract Map<String, ZCFormField> getGroupFieldsByColNameInOrder() throws DataAccessException, MissingMetaObjectException;
  
  @Deprecated
  public abstract Map<String, ZCFormField> getGroupFieldsByLabelName() throws DataAccessException, MissingMetaObjectException;
  
  @Deprecated
  public abstract SortedMap<Integer, ZCFormField> getEntireGroupFields() throws DataAccessException, MissingMetaObjectException;
  
  @Deprecated
  public abstract SortedMap<Integer, Form_Component> getEntireGroupFieldsEntity() throws DataAccessException, MissingMetaObjectException;
  
  @Deprecated
  public abstract SortedMap<Integer, ZCFormField> getGroupFieldsByPrimaryField() throws DataAccessException, MissingMetaObjectException;
  
  @Deprecated
  public abstract boolean isOldSystemLocationField() throws DataAccessException, MissingMetaObjectException;
  
  @Deprecated
  public abstract boolean hasLocationFields();
  
  @Deprecated
  public abstract String getGroupComponentDisplayName();
  
  @Deprecated
  public abstract String getRefFormFieldLinkName(SubFormCompFileAction subFormCompFileAction) throws DataAccessException, MissingMetaObjectException;
  
  /**
   * Overloaded by the next declaration, which adds a ZCFormField argument. Both declare Exception.
   */
  @Deprecated
  public abstract boolean isPermitted(Long userId, Long userRoleId)throws Exception;
  
  @Deprecated
  public abstract boolean isPermitted(Long userId, Long userRoleId, ZCFormField formField) throws Exception;
  
  @Deprecated
  public abstract String getFieldSizeStr();
  
  @Deprecated
  public abstract Boolean isInvolvedRelatedList() throws Exception;
  
  
  @Deprecated
  public abstract ZCFormField getParentSectionField() throws Exception;
  
  @Deprecated
  public abstract Iterator<Form_Component_Group> getFormComponentGroupEntities();
  
  @Deprecated
  public abstract Form_Component_Group getGroupComponentEntity();
  
  @Deprecated
  public abstract Form_External_Field getFormExternalFieldEntity();
  
  @Deprecated
  public abstract Form_External_Link_Field getFormExternalLinkFieldEntity();
  
  @Deprecated
  public abstract Form_Media_Field getFormMediaFieldEntity();
  
  @Deprecated
  public abstract Form_Image_Field getFormImageFieldEntity();
  
  @Deprecated
  public abstract Form_SubForm_Field getFormSubFormField();
  
  @Deprecated
  public abstract Form_Select_Workflow getFormSelectWorkflowEntity();
  
  @Deprecated
  public abstract Iterator<Form_RichTextEditor_Options> getRichTextEditorOptions(BeanPredicate predicate);
  
  @Deprecated
  public abstract Form_Currency getFormCurrencyEntity();
  
  @Deprecated
  public abstract Form_Email_Field getFormEmailFieldEntity();
  
  @Deprecated
  public abstract Form_Url_Field getFormUrlFieldEntity();
  
  @Deprecated
  public abstract Form_Simple_Field getFormSimpleFieldEntity();
  
  @Deprecated
  public abstract Form_Text_Field getFormTextFieldEntity();
  
  @Deprecated
  public abstract Form_Select getFormSelectEntity();
  
  @Deprecated
  public abstract Form_Inline_Select_Field getFormInlineSelectFieldEntity();
  
  @Deprecated
  public abstract Form_Select_Option getFormSelectOptionEntity();
  
  @Deprecated
  public abstract Form_Number_Field getFormNumberFieldEntity();
  
  @Deprecated
  public abstract Form_Single_Select getFormSingleSelectEntity();
  
  /**
   * The six picklist methods come in parallel triples over Form_Picklist_Value and
   * Form_Picklist_Option. Each takes a SortColumn, and the WithChoices variants also take a
   * BeanPredicate.
   */
  @Deprecated
  public abstract Iterator<Form_Picklist_Value> getNonNegativePickListValuesWithChoices(BeanPredicate predicate, SortColumn  sortCol); 
  
  @Deprecated
  public abstract Iterator<Form_Picklist_Value> getNonNegativePickListValues(SortColumn  sortCol);
  
  @Deprecated
  public abstract Iterator<Form_Picklist_Value> getPickListValuesIterator(SortColumn sort);
  
  @Deprecated
  public abstract Iterator<Form_Picklist_Option> getNonNegativePickListOptionsWithChoices(BeanPredicate pred, SortColumn sort); 
  
  @Deprecated
  public abstract Iterator<Form_Picklist_Option> getNonNegativePickListOptions(SortColumn sort); 
  
  @Deprecated
  public abstract Iterator<Form_Picklist_Option> getPickListOptionsIterator(SortColumn sort);
  
  public abstract Iterator<Form_Select_Fields> getFormSelectFieldsEntities();
  
  public abstract SubForm_Sorting_Field getSubFormSortingFieldEntity();
  
  public abstract Form_Select_Criteria getFormSelectCriteriaEntity();

  public abstract Form_Select_Properties getFormSelectProperties();
  
  public abstract Iterator<Form_Select_Pass_Parameter> getFormSelectPassParameterEntities();

  /**
   * Declares ZCLSQLException as its only checked exception. The return type is the
   * LimitedPicklistValues type nested in ZCSelectField.
   */
  public abstract ZCSelectField.LimitedPicklistValues getLimitedPicklistValues() throws ZCLSQLException;

  public abstract Long getParentModuleId();

  public abstract Form_Link_Field getFormLinkField();

  public abstract String getParentModuleName();
  
  public abstract boolean isSingleSelectLinkField();
  
  public abstract boolean isMultiSelectLinkField();
  
  /**
   * Another single-pass Iterator, this time of the JoinConstant type nested in ZCLinkField.
   */
  public abstract Iterator<ZCLinkField.JoinConstant> getJoinConstants();

  public abstract Form_AR_Field getFormARFieldEntity();

  public abstract Iterator<Long> getModelSetIds();
  
  /**
   * These two declare MetaException rather than the DataAccessException pair used above, so
   * callers need a separate catch for it.
   */
  public abstract Set<Long> getTargetFormulaFields()throws MetaException;
  
  public abstract Form_Array_Field getFormArrayFieldEntity() throws MetaException;

  /**
   * Each currency holds an integer code, a display name such as "EUR Euro", and a script code such
   * as "EUR". Integer codes run from 201 through 345 without gaps, and display names are unique,
   * but script codes repeat for DEM, NLG and KRW. Every lookup scans values() linearly, and both
   * map builders create a fresh TreeMap on each call.
   */
  public enum CurrencyTypes {
    A_RUPEES(201, "INR India Rupees", "INR"),
    US_DOLLAR(202, "USD United States Dollars", "USD"),
    AFGHANISTAN_AFGHANIS(203, "AFN Afghanistan Afghanis", "AFN"),
    ALBANIA_LEKE(204, "ALL Albania Leke", "ALL"),
    ALGERIA_DINARS(205, "DZD Algeria Dinars", "DZD"),
    ARGENTINA_PESOS(206, "ARS Argentina Pesos", "ARS"),
    AUSTRALIA_DOLLARS(207, "AUD Australia Dollars", "AUD"),
    AUSTRIA_SCHILLINGS(208, "ATS Austria Schillings", "ATS"),
    BAHAMAS_DOLLARS(209, "BSD Bahamas Dollars", "BSD"),
    BAHRAIN_DINARS(210, "BHD Bahrain Dinars", "BHD"),
    BANGLADESH_TAKA(211, "BDT Bangladesh Taka", "BDT"),
    BARBADOS_DOLLARS(212, "BBD Barbados Dollars", "BBD"),
    BELGIUM_FRANCS(213, "BEF Belgium Francs", "BEF"),
    BERMUDA_DOLLARS(214, "BMD Bermuda Dollars", "BMD"),
    BRAZIL_REAIS(215, "BRL Brazil Reais", "BRL"),
    BULGARIA_LEVA(216, "BGN Bulgaria Leva", "BGN"),
    CANADA_DOLLARS(217, "CAD Canada Dollars", "CAD"),
    CHILE_PESOS(218, "CLP Chile Pesos", "CLP"),
    CHINA_YUAN_RENMINBI(219, "CNY China Yuan Renminbi", "CNY"),
    COLOMBIA_PESOS(220, "COP Colombia Pesos", "COP"),
    COSTA_RICA_COLONES(221, "CRC Costa Rica Colones", "CRC"),
    CROATIA_KUNA(222, "HRK Croatia Kuna", "HRK"),
    CYPRUS_POUNDS(223, "CYP Cyprus Pounds", "CYP"),
    CZECH_REPUBLIC_KORUNY(224, "CZK Czech Republic Koruny", "CZK"),
    DENMARK_KRONER(225, "DKK Denmark Kroner", "DKK"),
    DEUTSCHE_MARKS(226, "DEM Deutsche (Germany) Marks", "DEM"),
    DOMINICAN_REPUBLIC_PESOS(227, "DOP Dominican Republic Pesos", "DOP"),
    DUTCH_GUILDERS(228, "NLG Dutch (Netherlands) Guilders", "NLG"),
    EASTERN_CARIBBEAN_DOLLARS(229, "XCD Eastern Caribbean Dollars", "XCD"),
    EGYPT_POUNDS(230, "EGP Egypt Pounds", "EGP"),
    ESTONIA_KROONI(231, "EEK Estonia Krooni", "EEK"),
    EURO(232, "EUR Euro", "EUR"),
    FIJI_DOLLARS(233, "FJD Fiji Dollars", "FJD"),
    FINLAND_MARKKAA(234, "FIM Finland Markkaa", "FIM"),
    FRANCE_FRANCS(235, "FRF France Francs", "FRF"),
    GERMANY_DEUTSCHE_MARKS(236, "DEM Germany Deutsche Marks", "DEM"),
    GREECE_DRACHMAE(237, "GRD Greece Drachmae", "GRD"),
    HOLLAND_GUILDERS(238, "NLG Holland (Netherlands) Guilders", "NLG"),
    HONG_KONG_DOLLARS(239, "HKD Hong Kong Dollars", "HKD"),
    HUNGARY_FORINT(240, "HUF Hungary Forint", "HUF"),
    ICELAND_KRONUR(241, "ISK Iceland Kronur", "ISK"),
    INDONESIA_RUPIAHS(242, "IDR Indonesia Rupiahs", "IDR"),
    IRAN_RIALS(243, "IRR Iran Rials", "IRR"),
    IRAQ_DINARS(244, "IQD Iraq Dinars", "IQD"),
    IRELAND_POUNDS(245, "IEP Ireland Pounds", "IEP"),
    ISRAEL_NEW_SHEKELS(246, "ILS Israel New Shekels", "ILS"),
    ITALY_LIRE(247, "ITL Italy Lire", "ITL"),
    JAMAICA_DOLLARS(248, "JMD Jamaica Dollars", "JMD"),
    JAPAN_YEN(249, "JPY Japan Yen", "JPY"),
    JORDAN_DINARS(250, "JOD Jordan Dinars", "JOD"),
    KENYA_SHILLINGS(251, "KES Kenya Shillings", "KES"),
    KOREA_WON(252, "KRW Korea (South) Won", "KRW"),
    KUWAIT_DINARS(253, "KWD Kuwait Dinars", "KWD"),
    LEBANON_POUNDS(254, "LBP Lebanon Pounds", "LBP"),
    LUXEMBOURG_FRANCS(255, "LUF Luxembourg Francs", "LUF"),
    MALAYSIA_RINGGITS(256, "MYR Malaysia Ringgits", "MYR"),
    MALTA_LIRI(257, "MTL Malta Liri", "MTL"),
    MAURITIUS_RUPEES(258, "MUR Mauritius Rupees", "MUR"),
    MEXICO_PESOS(259, "MXN Mexico Pesos", "MXN"),
    MOROCCO_DIRHAMS(260, "MAD Morocco Dirhams", "MAD"),
    NETHERLANDS_GUILDERS(261, "NLG Netherlands Guilders", "NLG"),
    NEW_ZEALAND_DOLLARS(262, "NZD New Zealand Dollars", "NZD"),
    NORWAY_KRONER(263, "NOK Norway Kroner", "NOK"),
    OMAN_RIALS(264, "OMR Oman Rials", "OMR"),
    PAKISTAN_RUPEES(265, "PKR Pakistan Rupees", "PKR"),
    PERU_NUEVOS_SOLES(266, "PEN Peru Nuevos Soles", "PEN"),
    PHILIPPINES_PESOS(267, "PHP Philippines Pesos", "PHP"),
    POLAND_ZLOTYCH(268, "PLN Poland Zlotych", "PLN"),
    PORTUGAL_ESCUDOS(269, "PTE Portugal Escudos", "PTE"),
    QATAR_RIYALS(270, "QAR Qatar Riyals", "QAR"),
    ROMANIA_NEW_LEI(271, "RON Romania New Lei", "RON"),
    ROMANIA_LEI(272, "ROL Romania Lei", "ROL"),
    RUSSIA_RUBLES(273, "RUB Russia Rubles", "RUB"),
    SAUDI_ARABIA_RIYALS(274, "SAR Saudi Arabia Riyals", "SAR"),
    SINGAPORE_DOLLARS(275, "SGD Singapore Dollars", "SGD"),
    SLOVAKIA_KORUNY(276, "SKK Slovakia Koruny", "SKK"),
    SLOVENIA_TOLARS(277, "SIT Slovenia Tolars", "SIT"),
    SOUTH_AFRICA_RAND(278, "ZAR South Africa Rand", "ZAR"),
    SOUTH_KOREA_WON(279, "KRW South Korea Won", "KRW"),
    SPAIN_PESETAS(280, "ESP Spain Pesetas", "ESP"),
    SRI_LANKA_RUPEES(281, "LKR Sri Lanka Rupees", "LKR"),
    SUDANESE_POUND(282, "SDG Sudanese Pound", "SDG"),
    SWEDEN_KRONOR(283, "SEK Sweden Kronor", "SEK"),
    SWITZERLAND_FRANCS(284, "CHF Switzerland Francs", "CHF"),
    TAIWAN_NEW_DOLLARS(285, "TWD Taiwan New Dollars", "TWD"),
    THAILAND_BAHT(286, "THB Thailand Baht", "THB"),
    TRINIDAD_TOBAGO_DOLLARS(287, "TTD Trinidad and Tobago Dollars", "TTD"),
    TUNISIA_DINARS(288, "TND Tunisia Dinars", "TND"),
    NEW_TURKISH_LIRA(289, "TRY Turkish Lira", "TRY"),
    UNITED_ARAB_EMIRATES_DIRHAMS(290, "AED United Arab Emirates Dirhams", "AED"),
    UNITED_KINGDOM_POUNDS(291, "GBP United Kingdom Pounds", "GBP"),
    VENEZUELA_BOLIVARES(292, "VEB Venezuela Bolivares", "VEB"),
    VIETNAM_DONG(293, "VND Vietnam Dong", "VND"),
    ZAMBIA_KWACHA(294, "ZMW Zambia Kwacha", "ZMW"),
    GUATEMALA_QUETZAL(295, "GTQ Guatemala Quetzal", "GTQ"),
    TANZANIAN_SHILLING(296, "TZS Tanzanian Shilling", "TZS"),
    NETHERLANDS_ANTILLES_GUILDER(297, "ANG Netherlands Antilles Guilder", "ANG"),
    GHANAIAN_CEDI(298, "GHS Ghanaian Cedi", "GHS"),
    HONDURAN_LEMPRIA(299, "HNL Honduran Lempira", "HNL"),
    MYANMAR_KYAT(300, "MMK Myanmar Kyat", "MMK"),
    PANAMANIAN_BALBOA(301, "PAB Panamanian Balboa", "PAB"),
    CFP_FRANC(302, "XPF CFP Franc", "XPF"),
    UKRAINIAN_HRYVNIA(303, "UAH Ukrainian Hryvnia", "UAH"),
    VENEZUELA_BOLIVARES_FEURTES(304, "VEF Venezuela Bolivares Feurtes", "VEF"),
    LITHUANIAN_LITAS(305, "LTL Lithuanian Litas", "LTL"),
    LIBYAN_DINAR(306, "LYD Libyan dinar", "LYD"),
    PAPUA_NEW_GUINEAN(307, "PGK Papua New Guinean", "PGK"),
    UGANDAN_SHILLING(308, "UGX Ugandan Shilling", "UGX"),
    CAYMANIAN_DOLLARS(309, "KYD Caymanian Dollars", "KYD"),
    NIGERIAN_NAIRA(310, "NGN Nigerian naira", "NGN"),
    CFA_FRANC_BEAC(311, "XAF CFA Franc BEAC", "XAF"),
    CFA_FRANC_BCEAO(312, "XOF CFA Franc BCEAO", "XOF"),
    ANGOLAN_KWANZA(313, "AOA Angolan Kwanza", "AOA"),
    BELARUSIAN_RUBLE(314, "BYR Belasurian Ruble", "BYR"),
    BOLIVIAN_BOLIVIANO(315, "BOB Bolivian Boliviano", "BOB"),
    NICARAGUAN_CORDOBA(316, "NIO Nicaraguan Cordoba", "NIO"),
    BELIZEAN_DOLLAR(317, "BZD Belizean Dollar", "BZD"),
    SERBIAN_DINAR(318, "RSD Serbian Dinar", "RSD"),
    PARAGUAYAN_GUARANI(319, "PYG Paraguayan Guarani", "PYG"),
    LAO_KIP(320, "LAK Lao Kip", "LAK"),
    GAMBIAN_DALASI(321, "GMD Gambian Dalasi", "GMD"),
    MALAWIAN_KWACHA(322, "MWK Malawian Kwacha", "MWK"),
    ARMENIAN_DRAM(323, "AMD Armenian Dram", "AMD"),
    SURINAMESE_DOLLAR(324, "SRD Surinamese Dollar", "SRD"),
    BOSNIA_HERZEGOVINA(325, "BAM Bosnia and Herzegovina convertible mark", "BAM"),
    UNIDAD_DE_FOMENTO(326, "CLF Chile Unidad de Fomento", "CLF"),
    MONGOLIA_TUGRIK(327, "MNT Mongolia Tugrik", "MNT"),
    SOUTH_SUDANESE_POUND(328, "SSP South Sudanese Pound", "SSP"),
    HAITIAN_GOURDE(329, "HTG Haitian Gourde", "HTG"),
    TAJIKISTANI_SOMONI(330, "TJS Tajikistani Somoni", "TJS"),
    UZBEKISTANI_SOM(331, "UZS Uzbekistani Som", "UZS"),
    ETHIOPIAN_BIRR(332, "ETB Ethiopian Birr", "ETB"),
    GUINEAN_FRANC(333, "GNF Guinean Franc", "GNF"),
    ARUBAN_FLORIN(334, "AWG Aruban Florin", "AWG"),
    CAMBODIAN_RIEL(335, "KHR Cambodian Riel", "KHR"),
    DJIBOUTIAN_FRANC(336, "DJF Djiboutian Franc", "DJF"),
    GEORGIAN_LARI(337, "GEL Georgian Lari", "GEL"),
    NAMIBIAN_DOLLAR(338, "NAD Namibian Dollar", "NAD"),
    SYRIAN_POUND(339, "SYP Syrian Pound", "SYP"),
    YEMENI_RIAL(340, "YER Yemeni Rial", "YER"),
    RWANDAN_FRANC(341, "RWF Rwandan Franc", "RWF"),
    BRUNEI_DOLLAR(342, "BND Brunei Dollar", "BND"),
    ZIMBABWE_GOLD(343, "ZWG Zimbabwe Gold", "ZWG"),
    MALAGASY_ARIARY(344, "MGA Malagasy Ariary", "MGA"),
    BOTSWANA_PULA(345, "BWP Botswana Pula", "BWP");

    /**
     * Set once by the constructor. scriptValue is the only one of the three that repeats across
     * constants.
     */
    private final int intValue;
    private final String displayName;
    private final String scriptValue;

    /**
     * Implicitly run once per constant during class initialisation; values are stored as given,
     * without validation.
     */
    private CurrencyTypes(int intValue, String displayName, String scriptValue) {
      this.intValue = intValue;
      this.displayName = displayName;
      this.scriptValue = scriptValue;
    }

    /**
     * Scans all 145 constants. Because codes run 201 through 345 with none missing,
     * fromIntValue(232) returns EURO, and any value below 201 or above 345 throws.
     */
    public static CurrencyTypes fromIntValue(int intValue) {
      for (CurrencyTypes type : CurrencyTypes.values()) {
        if (type.intValue == intValue) {
          return type;
        }
      }
      throw new IllegalArgumentException("Invalid Currency type: " + intValue);
    }

    /**
     * Matches the full display name, not the script code: fromStringValue("EUR Euro") returns
     * EURO, while fromStringValue("EUR") throws. The match is exact and case-sensitive, and null
     * throws because no display name is null.
     */
    public static CurrencyTypes fromStringValue(String stringValue) {
      for (CurrencyTypes type : CurrencyTypes.values()) {
        if (type.displayName.equals(stringValue)) {
          return type;
        }
      }
      throw new IllegalArgumentException("Invalid Currency: " + stringValue);
    }

    /**
     * Returns the first constant in declaration order whose script code matches. "DEM" gives
     * DEUTSCHE_MARKS (226) rather than GERMANY_DEUTSCHE_MARKS (236), "NLG" gives DUTCH_GUILDERS
     * (228), and "KRW" gives KOREA_WON (252). Null or an unknown code throws.
     */
    public static CurrencyTypes fromScriptValue(String scriptValue) {
      for (CurrencyTypes type : CurrencyTypes.values()) {
        if (type.scriptValue.equals(scriptValue)) {
          return type;
        }
      }
      throw new IllegalArgumentException("Invalid Currency: " + scriptValue);
    }

    /**
     * Returns displayName, the same string that fromStringValue matches against.
     */
    public String getStringValue() {
      return this.displayName;
    }

    /**
     * Boxes intValue into an Integer, which the map builders below use directly as a key.
     */
    public Integer getIntValue() {
      return this.intValue;
    }

    /**
     * Returns the script code that fromScriptValue and hasScriptValue compare against.
     */
    public String getScriptValue() {
      return this.scriptValue;
    }

    // Currency int value to display name, sorted by int value
    public static SortedMap<Integer, String> getCurrencyMap() {
      // A new TreeMap is built on every call, so a caller may modify the result without affecting
      // other callers. Integer codes are unique, so each constant yields one entry, in ascending
      // order from 201 ("INR India Rupees") to 345.
      SortedMap<Integer, String> currencyMap = new TreeMap<>();
      for (CurrencyTypes type : CurrencyTypes.values()) {
        currencyMap.put(type.getIntValue(), type.getStringValue());
      }
      return currencyMap;
    }

    // Currency script value to int value, sorted by script value
    public static SortedMap<String, Integer> getScriptCurrencyMap() {
      // Iterates in declaration order, and TreeMap.put replaces an existing key, so for a repeated
      // script code the last constant wins: "DEM" maps to 236, "NLG" to 261 and "KRW" to 279.
      // fromScriptValue, by contrast, returns 226, 228 and 252 for those codes, and the map holds
      // fewer entries than there are constants. Keys sort in String natural order, so "AED" comes
      // first.
      SortedMap<String, Integer> currencyMap = new TreeMap<>();
      for (CurrencyTypes type : CurrencyTypes.values()) {
        currencyMap.put(type.getScriptValue(), type.getIntValue());
      }
      return currencyMap;
    }

    /**
     * Returns true exactly when fromScriptValue would return rather than throw, since both compare
     * the same field across the same constants. Null and unknown codes give false instead of an
     * exception.
     */
    public static boolean hasScriptValue(String scriptValue) {
      for (CurrencyTypes type : CurrencyTypes.values()) {
        if (type.getScriptValue().equals(scriptValue)) {
          return true;
        }
      }
      return false;
    }
  }
}
