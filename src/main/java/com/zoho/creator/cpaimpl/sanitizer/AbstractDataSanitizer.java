/*
 * Validates and converts field values for form fields and module fields. validateAndSanitize picks
 * a conversion lambda for each field, caches it in a map keyed by the field, and applies it. Each
 * lambda forwards to one of the abstract per-type methods a subclass implements. The converted
 * value then goes through doCpaValidation, which applies the mandatory rule for form fields and
 * then a second cached lambda that checks the value's Java type. Lookup, related, array and link
 * checks call back into doCpaValidation for referenced or element fields. Failures are thrown as
 * DataValidationException or LimitationException carrying an error-info map.
 */
package com.zoho.creator.cpaimpl.sanitizer;

import com.zoho.commons.db.rdbms.datatype.Time;
import com.zoho.commons.function.LuckyLambdas;
import com.zoho.creator.cpa.exception.DataValidationException;
import com.zoho.creator.cpa.exception.ErrorCodeUtil;
import com.zoho.creator.cpa.exception.LimitationException;
import com.zoho.creator.cpa.sanitizer.DataSanitizer;
import com.zoho.creator.cpa.util.CPAEnums;
import com.zoho.creator.cpaimpl.metautil.ZCFormFieldUtil;
import com.zoho.creator.cpaimpl.tmodel.impl.FormRecord;
import com.zoho.creator.cpaimpl.tmodel.impl.ModuleRecord;
import com.zoho.creator.cpaimpl.util.CPAImplUtil;
import com.zoho.creator.metaobject.ZCDBFormField;
import com.zoho.creator.metaobject.ZCField;
import com.zoho.creator.metaobject.instance.ZCAutoNumberField;
import com.zoho.creator.metaobject.instance.ZCBarcodeField;
import com.zoho.creator.metaobject.instance.ZCBigTextField;
import com.zoho.creator.metaobject.instance.ZCCurrencyField;
import com.zoho.creator.metaobject.instance.ZCDateField;
import com.zoho.creator.metaobject.instance.ZCDecisionField;
import com.zoho.creator.metaobject.instance.ZCEmailField;
import com.zoho.creator.metaobject.instance.ZCFileUploadField;
import com.zoho.creator.metaobject.instance.ZCFormField;
import com.zoho.creator.metaobject.instance.ZCFormulaField;
import com.zoho.creator.metaobject.instance.ZCImageField;
import com.zoho.creator.metaobject.instance.ZCLinkField;
import com.zoho.creator.metaobject.instance.ZCMediaField;
import com.zoho.creator.metaobject.instance.ZCNumberField;
import com.zoho.creator.metaobject.instance.ZCPhoneField;
import com.zoho.creator.metaobject.instance.ZCRelatedField;
import com.zoho.creator.metaobject.instance.ZCRichTextField;
import com.zoho.creator.metaobject.instance.ZCSelectField;
import com.zoho.creator.metaobject.instance.ZCSimpleTextField;
import com.zoho.creator.metaobject.instance.ZCSubFormField;
import com.zoho.creator.metaobject.instance.ZCTimeField;
import com.zoho.creator.metaobject.instance.ZCURLField;
import com.zoho.creator.metaobject.instance.ZCUserField;
import com.zoho.creator.metaobject.module.ListFieldColumnType;
import com.zoho.creator.metaobject.module.ModuleFieldType;
import com.zoho.creator.metaobject.module.ZCModuleField;
import com.zoho.creator.metaobject.module.ZCModulesParser;
import com.zoho.creator.metaobject.module.modcompvalue.ModuleCompositeValue;

import java.math.BigDecimal;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Subclasses implement the abstract validateAndSanitize* hooks. This class decides which hook
 * applies to a field and checks the type of what the hook returns. The three maps are instance
 * fields, so cached lambdas and build counts last as long as one sanitizer object and are not
 * shared between instances.
 */
public abstract class AbstractDataSanitizer implements DataSanitizer
{

  /**
   * Java class that each item of a module LIST field must be an instance of, checked with
   * Class.isInstance in getModuleFieldCPAValidator. DOUBLE maps to Number, so a list holding an
   * Integer 1 and a Double 2.5 passes. TINYINT maps to Short, so a boxed int 1 is rejected.
   * Map.ofEntries builds an immutable map that rejects null keys and values.
   */
  protected static final Map<ListFieldColumnType, Class<?>> COLUMN_TYPE_VS_CLASS = Map.ofEntries(
    Map.entry(ListFieldColumnType.BIGINT, Long.class),
    Map.entry(ListFieldColumnType.TINYINT, Short.class),
    Map.entry(ListFieldColumnType.INTEGER, Integer.class),
    Map.entry(ListFieldColumnType.CHAR, String.class),
    Map.entry(ListFieldColumnType.VARCHAR, String.class),
    Map.entry(ListFieldColumnType.DATETIME, Date.class),
    Map.entry(ListFieldColumnType.TIMESTAMP, Time.class),
    Map.entry(ListFieldColumnType.DATE, Date.class),
    Map.entry(ListFieldColumnType.BOOLEAN, Boolean.class),
    Map.entry(ListFieldColumnType.DOUBLE, Number.class),
    Map.entry(ListFieldColumnType.ENUM, String.class),
    Map.entry(ListFieldColumnType.FILE, String.class)
  );

  /**
   * Same idea keyed by type name, read by getEquivalentJavaDataType through an enum's toString().
   * Unlike the column-type map it has DERIVED as Long. Names it lacks, such as the relation types,
   * give null.
   */
  private static final Map<String, Class<?>> FIELD_TYPE_MAP = Map.ofEntries(
    Map.entry("BIGINT", Long.class),
    Map.entry("DERIVED", Long.class),
    Map.entry("TINYINT", Short.class),
    Map.entry("INTEGER", Integer.class),
    Map.entry("CHAR", String.class),
    Map.entry("VARCHAR", String.class),
    Map.entry("FILE", String.class),
    Map.entry("ENUM", String.class),
    Map.entry("TIMESTAMP", Time.class),
    Map.entry("DATETIME", Date.class),
    Map.entry("DATE", Date.class),
    Map.entry("BOOLEAN", Boolean.class),
    Map.entry("DOUBLE", Number.class)
  );

  /**
   * One conversion lambda per field. It is built on first use by getFormFieldValidator or
   * getModuleFieldValidator and reused on later calls, so the component-type lookup and the branch
   * choice run once per field object.
   */
  private final Map<ZCField, LuckyLambdas.ThrowingBiFunction<ZCField, Object, Object, Exception>> dataValidatorAndSanitizer = new HashMap<>();

  /**
   * One type-check lambda per field, built on first use by getFormFieldCPAValidator or
   * getModuleFieldCPAValidator. Referenced fields reached through lookups and array fields get
   * their own entries here as well.
   */
  private final Map<ZCField, LuckyLambdas.ThrowingBiConsumer<ZCField, Object, Exception>> cpaDataValidator = new HashMap<>();

  /**
   * Number of times the factory in validateAndSanitize ran for each field. Nothing here removes
   * entries, so after one successful build a field stays at 1; only builds that threw and were
   * retried raise it further.
   */
  private final Map<ZCField, Integer> cpaUTCountCheck = new HashMap<>();

  /**
   * Converts first and type-checks second, so doCpaValidation sees what the subclass returned, not
   * the caller's raw input. For example, a TEXT field given " x " goes to
   * validateAndSanitizeTextField, and whatever that returns must be a String or null to pass
   * validateStringInstance.
   */
  @Override
  public final Object validateAndSanitize(final ZCField zcField, final Object value) throws Exception
  {
    // computeIfAbsent runs the factory only when the field has no cached lambda. The factory is
    // wrapped with LuckyLambdas.rethrow because getFormFieldValidator declares a checked
    // Exception, which a plain java.util.function.Function cannot throw. If the factory throws,
    // computeIfAbsent stores no mapping, so the next call for that field tries again.
    Object sanitizedValue = this.dataValidatorAndSanitizer.computeIfAbsent(zcField, LuckyLambdas.rethrow(key ->
    {
      // counts how often a validator is built for a field
      this.cpaUTCountCheck.merge(zcField, 1, Integer::sum);
      // Any ZCField that is not a ZCFormField is cast to ZCModuleField, so only those two kinds
      // are handled. The merge above runs before the build, so a build that throws still counts:
      // two failed attempts and then a success leave 3.
      return zcField instanceof ZCFormField zcFormField ? getFormFieldValidator(zcFormField) : getModuleFieldValidator((ZCModuleField) zcField);
    })).apply(zcField, value);
    // The mandatory check runs on the converted value. A subclass that returns "" for a mandatory
    // form field therefore fails with NULL_OR_EMPTY_IS_GIVEN even when the input was not empty.
    doCpaValidation(zcField, sanitizedValue);
    return sanitizedValue;
  }

  /**
   * Returns the live map, not a copy. Callers see later counts, and any change they make alters
   * this sanitizer's own state.
   */
  public Map<ZCField, Integer> getCPAUTCountCheck()
  {
    return this.cpaUTCountCheck;
  }

  /**
   * Reached for RECORD_STATUS components. Whatever it returns must be a CPAEnums.RecordStatus,
   * because validateRecordStatusInstance rejects every other value, null included.
   */
  public abstract Object validateAndSanitizeRecordStatusField(ZCNumberField fieldName, Object fieldValue) throws Exception;

  /**
   * Reached for RECORD_TYPE components. The result must be a CPAEnums.RecordType; null is rejected
   * here as well.
   */
  public abstract Object validateAndSanitizeRecordTypeField(ZCNumberField fieldName, Object fieldValue) throws Exception;

  /**
   * Hooks for the string-like components (text, password, multiline, phone, email, signature,
   * image, URL, audio, video, file upload, rich text). Each result must be a String or null, as
   * checked by validateStringInstance.
   */
  public abstract Object validateAndSanitizeTextField(ZCSimpleTextField zcField, Object fieldValue) throws Exception;

  public abstract Object validateAndSanitizeMultilineField(ZCBigTextField zcField, Object fieldValue) throws Exception;

  public abstract Object validateAndSanitizePasswordField(ZCSimpleTextField zcField, Object fieldValue) throws Exception;

  public abstract Object validateAndSanitizePhoneNumberField(ZCPhoneField fieldName, Object fieldValue) throws Exception;

  public abstract Object validateAndSanitizeEmailField(ZCEmailField zcField, Object fieldValue) throws Exception;

  public abstract Object validateAndSanitizeSignatureField(ZCImageField zcField, Object fieldValue) throws Exception;

  public abstract Object validateAndSanitizeImageField(ZCImageField zcField, Object fieldValue) throws Exception;

  public abstract Object validateAndSanitizeURLField(ZCURLField zcField, Object fieldValue) throws Exception;

  public abstract Object validateAndSanitizeAudioField(ZCMediaField zcField, Object fieldValue) throws Exception;

  public abstract Object validateAndSanitizeVideoField(ZCMediaField zcField, Object fieldValue) throws Exception;

  public abstract Object validateAndSanitizeFileUploadField(ZCFileUploadField zcField, Object fieldValue) throws Exception;

  public abstract Object validateAndSanitizeRichTextField(ZCRichTextField zcField, Object fieldValue) throws Exception;

  /**
   * Used for NUMBER components whose display type is NUMBER or Simple. The result must be a Long,
   * an Integer or null.
   */
  public abstract Object validateAndSanitizeSimpleNumberField(ZCNumberField zcField, Object fieldValue) throws Exception;

  /**
   * Serves both DECIMAL components and NUMBER components whose display type is DECIMAL. The result
   * must be a Double, a BigDecimal or null, so returning a Float or a Long fails.
   */
  public abstract Object validateAndSanitizeDecimalField(ZCNumberField zcField, Object fieldValue) throws Exception;

  public abstract Object validateAndSanitizePercentageField(ZCNumberField zcField, Object fieldValue) throws Exception;

  /**
   * Currency and percentage results go through the same Double/BigDecimal check as decimals.
   */
  public abstract Object validateAndSanitizeCurrencyField(ZCCurrencyField fieldName, Object fieldValue) throws Exception;

  /**
   * The result must be a Long or null. The AUTO_NUMBER type check accepts no Integer.
   */
  public abstract Object validateAndSanitizeAutoNumberField(ZCAutoNumberField autoNumberField, Object value) throws Exception;

  /**
   * What this returns is checked against the formula's result component type, chosen in
   * getFormFieldCPAValidator, not against SCRIPT itself.
   */
  public abstract Object validateAndSanitizeScriptField(ZCFormulaField scriptField, Object fieldValue) throws Exception;

  public abstract Object validateAndSanitizeBarcodeField(ZCBarcodeField barcodeField, Object fieldValue) throws Exception;

  /**
   * CHECK_BOX hook. The result must be a Boolean or null.
   */
  public abstract Object validateAndSanitizeDecisionBoxField(ZCDecisionField zcField, Object fieldValue) throws Exception;

  /**
   * INLINE_SINGLE_SELECT hook. Its result is type-checked as a String, unlike SINGLE_SELECT, which
   * goes through the lookup check.
   */
  public abstract Object validateAndSanitizeInlineSingleSelectField(ZCSelectField zcField, Object fieldValue) throws Exception;

  /**
   * The result must be the commons Time type imported here, not java.util.Date.
   */
  public abstract Object validateAndSanitizeTimeField(ZCTimeField fieldName, Object fieldValue) throws Exception;

  /**
   * Used for both DATE and DATE_TIME type checks; each result must be a java.util.Date or null.
   * This and the date-time hook are overloaded by ModuleField versions below, and the lambdas pick
   * the right one by casting to ZCDateField.
   */
  public abstract Object validateAndSanitizeDateField(ZCDateField zcField, Object fieldValue) throws Exception;

  public abstract Object validateAndSanitizeDateTimeField(ZCDateField zcField, Object fieldValue) throws Exception;

  public abstract Object validateAndSanitizeExternalField(ZCFormField externalField, Object fieldValue) throws Exception;

  public abstract Object validateAndSanitizeExternalLinkField(ZCFormField externalLinkField, Object fieldValue) throws Exception;

  /**
   * The result must be a FormRecord, a String or null.
   */
  public abstract Object validateAndSanitizeIntegrationField(ZCRelatedField integrationField, Object fieldValue) throws Exception;

  /**
   * For MULTI_SELECT components that are neither subforms nor lookups. The result must be a
   * non-null Collection whose items are all non-null Strings.
   */
  public abstract Object validateAndSanitizeSelectionMSField(ZCRelatedField selectionField, Object fieldValue) throws Exception;

  /**
   * Also used for SINGLE_SELECT components and single-select LOOKUP fields. The result may be null
   * or a FormRecord. Anything else is checked as a value of the referenced form field.
   */
  public abstract Object validateAndSanitizeSSLookupField(ZCRelatedField lookupField, Object fieldValue) throws Exception;

  /**
   * The result must be a non-null Collection. Each item must be a FormRecord or a valid value of
   * the referenced field, and null items are rejected.
   */
  public abstract Object validateAndSanitizeMSLookupField(ZCRelatedField lookupField, Object fieldValue) throws Exception;

  /**
   * Reached for SUB_FORM components and for MULTI_SELECT components whose field is a
   * ZCSubFormField. It is checked like an MS lookup result.
   */
  public abstract Object validateAndSanitizeSubformField(ZCSubFormField subFormField, Object fieldValue) throws Exception;

  /**
   * Single-user system lookup result must be a Long or null. The multi-user version must return a
   * List, not just any Collection, of non-null Longs.
   */
  public abstract Object validateAndSanitizeSSSystemLookupField(ZCUserField ssSysLookup, Object fieldValue) throws Exception;

  public abstract Object validateAndSanitizeMSSystemLookupField(ZCUserField msSysLookup, Object fieldValue) throws Exception;

  /**
   * The result may be null, a ModuleRecord, a ModuleCompositeValue, or a raw key whose class
   * matches the first master-key field of the linked module.
   */
  public abstract Object validateAndSanitizeSSLinkField(ZCLinkField ssLinkField, Object fieldValue) throws Exception;

  public abstract Object validateAndSanitizeMSLinkField(ZCLinkField msLinkField, Object fieldValue) throws Exception;

  /**
   * Multi-file and multi-image results must be Lists. Each element is checked against the
   * companion value field found in validateAndSanitizeArrayField.
   */
  public abstract Object validateAndSanitizeMultiFileUploadField(ZCFileUploadField zcField, Object fieldValue) throws Exception;

  public abstract Object validateAndSanitizeMultiImageField(ZCImageField zcField, Object fieldValue) throws Exception;

  /**
   * Module-field hooks, reached through getModuleFieldValidator. Their results are checked by
   * getModuleFieldCPAValidator; for example, CHAR and VARCHAR must return a String or null.
   */
  public abstract Object validateAndSanitizeCharField(ZCModuleField moduleField, Object fieldValue) throws Exception;

  public abstract Object validateAndSanitizeVarcharField(ZCModuleField moduleField, Object fieldValue) throws Exception;

  /**
   * TINYINT must produce a Short and INTEGER an Integer. BIGINT and DERIVED both must produce a
   * Long.
   */
  public abstract Object validateAndSanitizeTinyIntField(ZCModuleField moduleField, Object fieldValue) throws Exception;

  public abstract Object validateAndSanitizeIntegerField(ZCModuleField moduleField, Object fieldValue) throws Exception;

  public abstract Object validateAndSanitizeBigIntField(ZCModuleField moduleField, Object fieldValue) throws Exception;

  public abstract Object validateAndSanitizeDoubleField(ZCModuleField moduleField, Object fieldValue) throws Exception;

  public abstract Object validateAndSanitizeBooleanField(ZCModuleField moduleField, Object fieldValue) throws Exception;

  /**
   * Overloads the ZCDateField version by parameter type. A module DATE or DATETIME result must be
   * a java.util.Date, while TIMESTAMP must be the commons Time type.
   */
  public abstract Object validateAndSanitizeDateField(ZCModuleField moduleField, Object fieldValue) throws Exception;

  public abstract Object validateAndSanitizeDateTimeField(ZCModuleField moduleField, Object fieldValue) throws Exception;

  public abstract Object validateAndSanitizeTimestampField(ZCModuleField moduleField, Object fieldValue) throws Exception;

  /**
   * Both single-value relation kinds must return null, a ModuleRecord or a ModuleCompositeValue.
   * The multi-value kind must return a List of them with no nulls.
   */
  public abstract Object validateAndSanitizeSingleValueRelField(ZCModuleField moduleField, Object fieldValue) throws Exception;

  public abstract Object validateAndSanitizeSingleValueUniqueRelField(ZCModuleField moduleField, Object fieldValue) throws Exception;

  public abstract Object validateAndSanitizeMultiValueRelField(ZCModuleField moduleField, Object fieldValue) throws Exception;

  public abstract Object validateAndSanitizeDerivedField(ZCModuleField moduleField, Object fieldValue) throws Exception;

  public abstract Object validateAndSanitizeEnumField(ZCModuleField moduleField, Object fieldValue) throws Exception;

  public abstract Object validateAndSanitizeFileField(ZCModuleField moduleField, Object fieldValue) throws Exception;

  /**
   * The result must be a Collection whose items match COLUMN_TYPE_VS_CLASS for the field's list
   * column type. A null result is rejected.
   */
  public abstract Object validateAndSanitizeListField(ZCModuleField moduleField, Object fieldValue) throws Exception;

  /**
   * Gives the Java class a raw link key is compared against in validateLinkField. It returns null
   * for type names missing from FIELD_TYPE_MAP; for example, a SINGLE_VALUE_RELATION key yields
   * null.
   */
  protected Class<?> getEquivalentJavaDataType(ZCModuleField moduleField)
  {
    ModuleFieldType fieldType = moduleField.getFieldType();
    return switch (moduleField.getFieldType())
    {
      // A LIST field is looked up by its column type name rather than by LIST, which
      // FIELD_TYPE_MAP has no entry for.
      case LIST ->
        FIELD_TYPE_MAP.getOrDefault(moduleField.getListFieldMeta().getListFieldColumnType().toString(), null);
      default ->
        FIELD_TYPE_MAP.getOrDefault(fieldType.toString(), null);
    };
  }

  /**
   * && binds tighter than ||, so the type check runs when the value is present (non-null, not a
   * blank String, not an empty Collection), or the field is not a form field, or the form field is
   * not mandatory. A mandatory TEXT field given "   " fails all three and throws. A module field
   * given null passes on to its type check.
   */
  private void doCpaValidation(ZCField zcField, Object fieldValue) throws Exception
  {
    if(fieldValue != null
      && (!(fieldValue instanceof String fieldValueStr) || !fieldValueStr.trim().isEmpty())
      && (!(fieldValue instanceof Collection<?> fieldValueCollection) || !fieldValueCollection.isEmpty())
      || !(zcField instanceof ZCFormField zcFormField)
      || !zcFormField.getFormComponentEntity().getIsMandatory())
    {
      // The type-check lambda is cached per field just like the conversion lambda, but no build
      // count is kept for it.
      this.cpaDataValidator.computeIfAbsent(zcField, LuckyLambdas.rethrow(key -> zcField instanceof ZCFormField formField ? getFormFieldCPAValidator(formField) : getModuleFieldCPAValidator((ZCModuleField) zcField))).accept(zcField, fieldValue);
    }
    else
    {
      // This branch is reached only when zcField is a ZCFormField, since the middle condition is
      // false, so the cast cannot fail.
      Map<String, Object> errorInfo = ErrorCodeUtil.constructErrorInfo(
        "fieldId", ((ZCFormField) zcField).getFormComponentId(),
        "value", fieldValue
      );
      throw new DataValidationException(DataValidationException.InternalErrorCode.NULL_OR_EMPTY_IS_GIVEN, errorInfo, "Mandatory Field value");
    }
  }

  /**
   * The branch is chosen from the component type when the lambda is built. The lambda then casts
   * its field argument, which is the same field object it was cached under, to the subtype that
   * case needs.
   */
  private LuckyLambdas.ThrowingBiFunction<ZCField, Object, Object, Exception> getFormFieldValidator(ZCFormField zcFormField) throws Exception
  {
    final ZCDBFormField.ComponentType componentType = ZCFormFieldUtil.getComponentType(zcFormField);
    return switch (componentType)
    {
      case TEXT ->
        (zcField, value) -> validateAndSanitizeTextField((ZCSimpleTextField) zcField, value);
      case PASSWORD ->
        (zcField, value) -> validateAndSanitizePasswordField((ZCSimpleTextField) zcField, value);
      case TEXT_AREA ->
        (zcField, value) -> validateAndSanitizeMultilineField((ZCBigTextField) zcField, value);
      case EMAIL_ADDRESS ->
        (zcField, value) -> validateAndSanitizeEmailField((ZCEmailField) zcField, value);
      case NUMBER ->
      {
        // The display type is compared case-sensitively against exact literals. For example,
        // "decimal" matches neither test and falls to the pass-through lambda below.
        final String displayType = zcFormField.getFormNumberFieldEntity().getDisplayType();
        if (displayType.equals("NUMBER") || displayType.equals("Simple"))
        {
          yield (zcField, value) -> validateAndSanitizeSimpleNumberField((ZCNumberField) zcField, value);
        }
        if (displayType.equals("DECIMAL"))
        {
          yield (zcField, value) -> validateAndSanitizeDecimalField((ZCNumberField) zcField, value);
        }
        // Other NUMBER display types return the value unchanged. The matching type check in
        // getFormFieldCPAValidator is then a no-op too.
        yield (zcField, value) -> value;
      }
      case CURRENCY ->
        (zcField, value) -> validateAndSanitizeCurrencyField((ZCCurrencyField) zcField, value);
      case PERCENTAGE ->
        (zcField, value) -> validateAndSanitizePercentageField((ZCNumberField) zcField, value);
      case PHONE_NUMBER ->
        (zcField, value) -> validateAndSanitizePhoneNumberField((ZCPhoneField) zcField, value);
      case CHECK_BOX ->
        (zcField, value) -> validateAndSanitizeDecisionBoxField((ZCDecisionField) zcField, value);
      case DATE ->
        (zcField, value) -> validateAndSanitizeDateField((ZCDateField) zcField, value);
      case TIME ->
        (zcField, value) -> validateAndSanitizeTimeField((ZCTimeField) zcField, value);
      case SINGLE_SELECT ->
        (zcField, value) -> validateAndSanitizeSSLookupField((ZCRelatedField) zcField, value);
      case MULTI_SELECT ->
      {
        // A ZCSubFormField is tested before isLookupField, so a subform is never sent to the MS
        // lookup hook.
        if (zcFormField instanceof ZCSubFormField)
        {
          yield (zcField, value) -> validateAndSanitizeSubformField((ZCSubFormField) zcField, value);
        }
        if (zcFormField.isLookupField())
        {
          yield (zcField, value) -> validateAndSanitizeMSLookupField((ZCRelatedField) zcField, value);
        }
        yield (zcField, value) -> validateAndSanitizeSelectionMSField((ZCRelatedField) zcField, value);
      }
      case SCRIPT ->
        (zcField, value) -> validateAndSanitizeScriptField((ZCFormulaField) zcField, value);
      case FILE_UPLOAD ->
        (zcField, value) -> validateAndSanitizeFileUploadField((ZCFileUploadField) zcField, value);
      case DECIMAL ->
        (zcField, value) -> validateAndSanitizeDecimalField((ZCNumberField) zcField, value);
      case IMAGE ->
        (zcField, value) -> validateAndSanitizeImageField((ZCImageField) zcField, value);
      case URL ->
        (zcField, value) -> validateAndSanitizeURLField((ZCURLField) zcField, value);
      case DATE_TIME ->
        (zcField, value) -> validateAndSanitizeDateTimeField((ZCDateField) zcField, value);
      case SUB_FORM ->
        (zcField, value) -> validateAndSanitizeSubformField((ZCSubFormField) zcField, value);
      case RICH_TEXT_AREA ->
        (zcField, value) -> validateAndSanitizeRichTextField((ZCRichTextField) zcField, value);
      case INLINE_SINGLE_SELECT ->
        (zcField, value) -> validateAndSanitizeInlineSingleSelectField((ZCSelectField) zcField, value);
      // Whether the field is single- or multi-user is decided once, when the lambda is built, and
      // stays fixed in the cached lambda.
      case SYSTEM_LOOKUP ->
        CPAImplUtil.isSingleUserField(zcFormField) ? (zcField, value) -> validateAndSanitizeSSSystemLookupField((ZCUserField) zcField, value) : (zcField, value) -> validateAndSanitizeMSSystemLookupField((ZCUserField) zcField, value);
      case AUTO_NUMBER ->
        (zcField, value) -> validateAndSanitizeAutoNumberField((ZCAutoNumberField) zcField, value);
      case LOOKUP ->
        CPAImplUtil.isLookupSSField(zcFormField) ? (zcField, value) -> validateAndSanitizeSSLookupField((ZCRelatedField) zcField, value) : (zcField, value) -> validateAndSanitizeMSLookupField((ZCRelatedField) zcField, value);
      case SIGNATURE ->
        (zcField, value) -> validateAndSanitizeSignatureField((ZCImageField) zcField, value);
      case RECORD_STATUS ->
        (zcField, value) -> validateAndSanitizeRecordStatusField((ZCNumberField) zcField, value);
      case RECORD_TYPE ->
        (zcField, value) -> validateAndSanitizeRecordTypeField((ZCNumberField) zcField, value);
      // Five component types share the link hooks. The single- or multi-select choice is made
      // once, when the lambda is built, from isSingleSelectLinkField.
      case LINK_FIELD, AR, BLUEPRINT_STAGE, BLUEPRINT, DATASOURCE_OPTIONS ->
        zcFormField.isSingleSelectLinkField() ? (zcField, value) -> validateAndSanitizeSSLinkField((ZCLinkField) zcField, value) : (zcField, value) -> validateAndSanitizeMSLinkField((ZCLinkField) zcField, value);
      case AUDIO ->
        (zcField, value) -> validateAndSanitizeAudioField((ZCMediaField) zcField, value);
      case VIDEO ->
        (zcField, value) -> validateAndSanitizeVideoField((ZCMediaField) zcField, value);
      case EXTERNAL_FIELD ->
        (zcField, value) -> validateAndSanitizeExternalField((ZCFormField) zcField, value);
      case EXTERNAL_LINK_FIELD ->
        (zcField, value) -> validateAndSanitizeExternalLinkField((ZCFormField) zcField, value);
      case INTEGRATION ->
        (zcField, value) -> validateAndSanitizeIntegrationField((ZCRelatedField) zcField, value);
      case BARCODE ->
        (zcField, value) -> validateAndSanitizeBarcodeField((ZCBarcodeField) zcField, value);
      case MULTI_FILE_UPLOAD ->
        (zcField, value) -> validateAndSanitizeMultiFileUploadField((ZCFileUploadField) zcField, value);
      case MULTI_IMAGE ->
        (zcField, value) -> validateAndSanitizeMultiImageField((ZCImageField) zcField, value);
      // An unsupported type does not fail while building. A throwing lambda is cached and counted,
      // and every later call for that field throws LimitationException with the component type.
      default ->
        ((zcField, value) ->
        {
          final ZCFormField zcDefaultFormField = (ZCFormField) zcField;
          Map<String, Object> errorInfo = ErrorCodeUtil.constructErrorInfo(
            "fieldId", zcDefaultFormField.getFormComponentId(),
            "value", value
          );
          throw new LimitationException(LimitationException.InternalErrorCode.UNSUPPORTED_FORM_COMPONENT_TYPE, errorInfo, "DataValidatorAndSanitizer", ZCFormFieldUtil.getComponentType(zcDefaultFormField));
        });
    };
  }

  /**
   * Module field types map one-to-one to module hooks, and nothing here throws while building, so
   * no checked exception is declared.
   */
  private LuckyLambdas.ThrowingBiFunction<ZCField, Object, Object, Exception> getModuleFieldValidator(ZCModuleField zcModuleField)
  {
    return switch (zcModuleField.getFieldType())
    {
      case BIGINT ->
        (zcField, value) -> validateAndSanitizeBigIntField((ZCModuleField) zcField, value);
      case TINYINT ->
        (zcField, value) -> validateAndSanitizeTinyIntField((ZCModuleField) zcField, value);
      case INTEGER ->
        (zcField, value) -> validateAndSanitizeIntegerField((ZCModuleField) zcField, value);
      case CHAR ->
        (zcField, value) -> validateAndSanitizeCharField((ZCModuleField) zcField, value);
      case VARCHAR ->
        (zcField, value) -> validateAndSanitizeVarcharField((ZCModuleField) zcField, value);
      case DATETIME ->
        (zcField, value) -> validateAndSanitizeDateTimeField((ZCModuleField) zcField, value);
      case TIMESTAMP ->
        (zcField, value) -> validateAndSanitizeTimestampField((ZCModuleField) zcField, value);
      case DATE ->
        (zcField, value) -> validateAndSanitizeDateField((ZCModuleField) zcField, value);
      case BOOLEAN ->
        (zcField, value) -> validateAndSanitizeBooleanField((ZCModuleField) zcField, value);
      case DOUBLE ->
        (zcField, value) -> validateAndSanitizeDoubleField((ZCModuleField) zcField, value);
      case SINGLE_VALUE_RELATION ->
        (zcField, value) -> validateAndSanitizeSingleValueRelField((ZCModuleField) zcField, value);
      case SINGLE_VALUE_UNIQUE_RELATION ->
        (zcField, value) -> validateAndSanitizeSingleValueUniqueRelField((ZCModuleField) zcField, value);
      case MULTI_VALUE_RELATION ->
        (zcField, value) -> validateAndSanitizeMultiValueRelField((ZCModuleField) zcField, value);
      case DERIVED ->
        (zcField, value) -> validateAndSanitizeDerivedField((ZCModuleField) zcField, value);
      case ENUM ->
        (zcField, value) -> validateAndSanitizeEnumField((ZCModuleField) zcField, value);
      case FILE ->
        (zcField, value) -> validateAndSanitizeFileField((ZCModuleField) zcField, value);
      case LIST ->
        (zcField, value) -> validateAndSanitizeListField((ZCModuleField) zcField, value);
      // Unknown module types are reported as DataValidationException INVALID_VALUE_IS_GIVEN,
      // unlike the LimitationException used for form components.
      default ->
        ((zcField, value) ->
        {
          final ZCModuleField zcDefaultModuleField = (ZCModuleField) zcField;
          Map<String, Object> errorInfo = ErrorCodeUtil.constructErrorInfo(
            "fieldId", zcDefaultModuleField.getFieldId(),
            "value", value
          );
          throw new DataValidationException(DataValidationException.InternalErrorCode.INVALID_VALUE_IS_GIVEN, errorInfo, "ModuleField Type", zcDefaultModuleField.getFieldType());
        });
    };
  }

  /**
   * Mirrors getFormFieldValidator, but returns consumers that only check the converted value's
   * Java type and return nothing.
   */
  private LuckyLambdas.ThrowingBiConsumer<ZCField, Object, Exception> getFormFieldCPAValidator(ZCFormField zcFormField) throws Exception
  {
    final ZCDBFormField.ComponentType componentType = ZCFormFieldUtil.getComponentType(zcFormField);
    return switch (componentType)
    {
      case TEXT, PASSWORD, TEXT_AREA, EMAIL_ADDRESS, PHONE_NUMBER, FILE_UPLOAD, IMAGE, URL, RICH_TEXT_AREA,
        INLINE_SINGLE_SELECT, SIGNATURE, AUDIO, VIDEO, BARCODE ->
        (zcField, fieldValue) -> validateStringInstance(zcField, fieldValue);
      case NUMBER ->
      {
        String displayType = zcFormField.getFormNumberFieldEntity().getDisplayType();
        if (displayType.equals("NUMBER") || displayType.equals("Simple"))
        {
          yield (zcField, fieldValue) -> validateNumberInstance((ZCFormField) zcField, fieldValue);
        }
        if (displayType.equals("DECIMAL"))
        {
          yield (zcField, fieldValue) -> validateDecimalInstance(zcField, fieldValue);
        }
        // For other NUMBER display types, no type check is made at all.
        yield (zcField, fieldValue) ->
        {
        };
      }
      case CURRENCY, PERCENTAGE, DECIMAL ->
        (zcField, fieldValue) -> validateDecimalInstance(zcField, fieldValue);
      case CHECK_BOX ->
        (zcField, fieldValue) -> validateBooleanInstance(zcField, fieldValue);
      case DATE, DATE_TIME ->
        (zcField, fieldValue) -> validateDateInstance(zcField, fieldValue);
      case TIME ->
        (zcField, fieldValue) -> validateTimeInstance(zcField, fieldValue);
      case SINGLE_SELECT ->
        (zcField, fieldValue) -> validateSSRelatedFieldInstance((ZCRelatedField) zcField, fieldValue);
      case MULTI_SELECT, SUB_FORM ->
      {
        // Both MULTI_SELECT and SUB_FORM arrive here. Subforms and lookups expect related records;
        // any other field expects a Collection of Strings.
        if (zcFormField instanceof ZCSubFormField || zcFormField.isLookupField())
        {
          yield (zcField, fieldValue) -> validateMSRelatedFieldInstance((ZCRelatedField) zcField, fieldValue);
        }
        yield (zcField, fieldValue) -> validateMultiSelectInstance((ZCRelatedField) zcField, fieldValue);
      }
      case SCRIPT ->
      {
        // A formula field is checked by the component type of its result, so a formula producing a
        // number needs Long/Integer whatever SCRIPT's own display settings are.
        final ZCDBFormField.ComponentType scriptComponentType = CPAImplUtil.getFormulaExpressionType(zcFormField).getComponentType();
        switch (scriptComponentType)
        {
          case TEXT, TEXT_AREA:
            yield (zcField, fieldValue) -> validateStringInstance(zcField, fieldValue);
          case NUMBER:
            yield (zcField, fieldValue) -> validateNumberInstance((ZCFormField) zcField, fieldValue);
          case CHECK_BOX:
            yield (zcField, fieldValue) -> validateBooleanInstance(zcField, fieldValue);
          case DATE, DATE_TIME:
            yield (zcField, fieldValue) -> validateDateInstance(zcField, fieldValue);
          case TIME:
            yield (zcField, fieldValue) -> validateTimeInstance(zcField, fieldValue);
          case DECIMAL:
            yield (zcField, fieldValue) -> validateDecimalInstance(zcField, fieldValue);
          // This throws while the checker is being built, not when it is applied. computeIfAbsent
          // stores nothing, so each call for such a formula field repeats the lookup and throws
          // again.
          default:
          {
            Map<String, Object> errorInfo = ErrorCodeUtil.constructErrorInfo(
              "fieldId", zcFormField.getFormComponentId()
            );
            throw new LimitationException(LimitationException.InternalErrorCode.UNSUPPORTED_FORM_COMPONENT_TYPE, errorInfo, "Formula field", scriptComponentType);
          }
        }
      }
      case SYSTEM_LOOKUP ->
        CPAImplUtil.isSingleUserField(zcFormField) ? (zcField, value) -> validateSSSystemLookupFieldInstance((ZCUserField) zcField, value) : (zcField, value) -> validateMSSystemLookupFieldInstance((ZCUserField) zcField, value);
      case AUTO_NUMBER ->
        (zcField, fieldValue) -> validateLongInstance(zcField, fieldValue);
      case RECORD_STATUS ->
        (zcField, fieldValue) -> validateRecordStatusInstance((ZCFormField) zcField, fieldValue);
      case RECORD_TYPE ->
        (zcField, fieldValue) -> validateRecordTypeInstance((ZCFormField) zcField, fieldValue);
      case LINK_FIELD, AR, BLUEPRINT_STAGE, BLUEPRINT, DATASOURCE_OPTIONS ->
        zcFormField.isSingleSelectLinkField() ? (zcField, value) -> validateSSLinkFieldInstance((ZCLinkField) zcField, value) : (zcField, value) -> validateMSLinkFieldInstance((ZCLinkField) zcField, value);
      case EXTERNAL_FIELD ->
        (zcField, fieldValue) -> validateExternalFieldInstance(zcField, fieldValue);
      case EXTERNAL_LINK_FIELD ->
        (zcField, fieldValue) -> validateExternalLinkFieldInstance(zcField, fieldValue);
      case INTEGRATION ->
        (zcField, fieldValue) -> validateIntegrationFieldInstance(zcField, fieldValue);
      // Both multi-value file and image components are checked element by element against their
      // companion value field.
      case MULTI_FILE_UPLOAD, MULTI_IMAGE ->
        (zcField, fieldValue) -> validateAndSanitizeArrayField((ZCFormField) zcField, fieldValue);
      // Cached and thrown on every call, as in getFormFieldValidator's default.
      default ->
        ((zcField, fieldValue) ->
        {
          final ZCFormField zcDefaultFormField = (ZCFormField) zcField;
          Map<String, Object> errorInfo = ErrorCodeUtil.constructErrorInfo(
            "fieldId", zcDefaultFormField.getFormComponentId(),
            "value", fieldValue
          );
          throw new LimitationException(LimitationException.InternalErrorCode.UNSUPPORTED_FORM_COMPONENT_TYPE, errorInfo, "DataValidatorAndSanitizer", ZCFormFieldUtil.getComponentType(zcDefaultFormField));
        });
    };
  }

  /**
   * Type checks for module fields. Nulls pass for every single-valued type here, but LIST and
   * MULTI_VALUE_RELATION require a container.
   */
  private LuckyLambdas.ThrowingBiConsumer<ZCField, Object, Exception> getModuleFieldCPAValidator(ZCModuleField zcModuleField)
  {
    return switch (zcModuleField.getFieldType())
    {
      // DERIVED shares BIGINT's Long rule, matching FIELD_TYPE_MAP.
      case BIGINT, DERIVED -> (zcField, fieldValue) -> validateLongInstance(zcField, fieldValue);
      case TINYINT -> (zcField, fieldValue) -> validateTinyIntInstance((ZCModuleField) zcField, fieldValue);
      case INTEGER -> (zcField, fieldValue) -> validateIntegerInstance((ZCModuleField) zcField, fieldValue);
      // CHAR, VARCHAR, ENUM and FILE all require a String or null.
      case CHAR, VARCHAR, ENUM, FILE -> (zcField, fieldValue) -> validateStringInstance(zcField, fieldValue);
      case DATETIME, DATE -> (zcField, fieldValue) -> validateDateInstance(zcField, fieldValue);
      case TIMESTAMP -> (zcField, fieldValue) -> validateTimeInstance(zcField, fieldValue);
      case BOOLEAN -> (zcField, fieldValue) -> validateBooleanInstance(zcField, fieldValue);
      // Module DOUBLE fields accept only Double or BigDecimal, while a LIST with DOUBLE columns
      // accepts any Number through COLUMN_TYPE_VS_CLASS.
      case DOUBLE -> (zcField, fieldValue) -> validateDecimalInstance(zcField, fieldValue);
      case SINGLE_VALUE_RELATION, SINGLE_VALUE_UNIQUE_RELATION ->
        (zcField, fieldValue) -> validateSVRelationInstance((ZCModuleField) zcField, fieldValue);
      case MULTI_VALUE_RELATION ->
        (zcField, fieldValue) -> validateMVRelationInstance((ZCModuleField) zcField, fieldValue);
      case LIST ->
      {
        yield (zcField, fieldValue) ->
        {
          final ZCModuleField zcListModuleField = (ZCModuleField) zcField;
          // Module fields skip the mandatory check, so null can reach here; it is not a Collection
          // and is rejected with givenType null.
          if (!(fieldValue instanceof Collection<?> values))
          {
            Object objectSimpleName = fieldValue == null ? null : fieldValue.getClass().getSimpleName();
            String[] keys = new String[]{"fieldId", "givenType", "expectedType"};
            Object[] values = new Object[]{zcListModuleField.getFieldId(), objectSimpleName, "Collection"};
            Map<String, Object> errorInfo = ErrorCodeUtil.constructErrorInfo(keys, values);
            throw new DataValidationException(DataValidationException.InternalErrorCode.MODULE_LIST_FIELD_INVALID_INSTANCE, errorInfo, objectSimpleName);
          }
          final ListFieldColumnType listFieldColumnType = zcListModuleField.getListFieldMeta().getListFieldColumnType();
          // The column type comes from the field's list metadata, and its class is the one each
          // item must be an instance of.
          final Class<?> clazz = COLUMN_TYPE_VS_CLASS.get(listFieldColumnType);
          for (Object item : values)
          {
            // isInstance(null) is false, so a null item is reported as an invalid item type with
            // givenType null, not as NULL_VALUE_IN_COLLECTION. For example, a TINYINT list [1]
            // fails because 1 is boxed as Integer.
            if (!clazz.isInstance(item))
            {
              String[] keys = new String[]{"fieldId", "givenType", "expectedType"};
              Object[] errInfoValues = new Object[]{zcListModuleField.getFieldId(), item == null ? null : item.getClass().getSimpleName(), clazz.getSimpleName()};
              Map<String, Object> errorInfo = ErrorCodeUtil.constructErrorInfo(keys, errInfoValues);
              throw new DataValidationException(DataValidationException.InternalErrorCode.MODULE_LIST_FIELD_ITEM_INVALID_INSTANCE, errorInfo, clazz.getSimpleName(), listFieldColumnType);
            }
          }
        };
      }
      // Any module type without a case here, if such a field reaches this switch, throws
      // INVALID_VALUE_IS_GIVEN on every call.
      default -> ((zcField, fieldValue) ->
      {
        final ZCModuleField zcDefaultModuleField = (ZCModuleField) zcField;
        Map<String, Object> errorInfo = ErrorCodeUtil.constructErrorInfo(
          "fieldId", zcDefaultModuleField.getFieldId(),
          "value", fieldValue
        );
        throw new DataValidationException(DataValidationException.InternalErrorCode.INVALID_VALUE_IS_GIVEN, errorInfo, "ModuleField Type", zcDefaultModuleField.getFieldType());
      });
    };
  }

  /**
   * Unlike most checks in this class, null is rejected here, because instanceof is false for null.
   */
  private void validateRecordStatusInstance(ZCFormField fieldName, Object fieldValue) throws Exception
  {
    if (!(fieldValue instanceof CPAEnums.RecordStatus))
    {
      throw constructErrorInfoAndException(fieldName, fieldValue, "CPAEnums.RecordStatus");
    }
  }

  private void validateRecordTypeInstance(ZCFormField fieldName, Object fieldValue) throws Exception
  {
    if (!(fieldValue instanceof CPAEnums.RecordType))
    {
      throw constructErrorInfoAndException(fieldName, fieldValue, CPAEnums.RecordType.class.getSimpleName());
    }
  }

  /**
   * Null passes, so emptiness for mandatory fields is enforced only by the earlier mandatory check
   * in doCpaValidation.
   */
  private void validateStringInstance(ZCField zcField, Object fieldValue) throws DataValidationException
  {
    if (fieldValue != null && !(fieldValue instanceof String))
    {
      throw constructErrorInfoAndException(zcField, fieldValue, "String");
    }
  }

  /**
   * A Short or a BigDecimal fails. Only Long and Integer are accepted for whole numbers.
   */
  private void validateNumberInstance(ZCFormField zcFormField, Object fieldValue) throws DataValidationException
  {
    if (fieldValue != null && (!(fieldValue instanceof Long) && !(fieldValue instanceof Integer)))
    {
      throw constructErrorInfoAndException(zcFormField, fieldValue, "Long/ Integer");
    }
  }

  private void validateLongInstance(ZCField zcField, Object fieldValue) throws DataValidationException
  {
    if (fieldValue != null && !(fieldValue instanceof Long))
    {
      throw constructErrorInfoAndException(zcField, fieldValue, "Long");
    }
  }

  private void validateIntegerInstance(ZCModuleField zcModuleField, Object fieldValue) throws DataValidationException
  {
    if (fieldValue != null && !(fieldValue instanceof Integer))
    {
      throw constructErrorInfoAndException(zcModuleField, fieldValue, "Integer");
    }
  }

  private void validateTinyIntInstance(ZCModuleField zcModuleField, Object fieldValue) throws DataValidationException
  {
    if (fieldValue != null && !(fieldValue instanceof Short))
    {
      throw constructErrorInfoAndException(zcModuleField, fieldValue, "Short");
    }
  }

  private void validateBooleanInstance(ZCField zcField, Object fieldValue) throws DataValidationException
  {
    if (fieldValue != null && !(fieldValue instanceof Boolean))
    {
      throw constructErrorInfoAndException(zcField, fieldValue, "Boolean");
    }
  }

  /**
   * Integer and Float are rejected. For example, an Integer 5 returned for a CURRENCY field
   * produces givenType "Integer" and expectedType "Double/ BigDecimal".
   */
  private void validateDecimalInstance(ZCField zcField, Object fieldValue) throws DataValidationException
  {
    if (fieldValue != null && (!(fieldValue instanceof Double) && !(fieldValue instanceof BigDecimal)))
    {
      throw constructErrorInfoAndException(zcField, fieldValue, "Double/ BigDecimal");
    }
  }

  private void validateDateInstance(ZCField zcField, Object fieldValue) throws DataValidationException
  {
    if (fieldValue != null && !(fieldValue instanceof Date))
    {
      throw constructErrorInfoAndException(zcField, fieldValue, "Date");
    }
  }

  /**
   * The expected-type text uses the fully qualified class name, unlike the short names used by the
   * other checks.
   */
  private void validateTimeInstance(ZCField zcField, Object fieldValue) throws DataValidationException
  {
    if (fieldValue != null && !(fieldValue instanceof Time))
    {
      throw constructErrorInfoAndException(zcField, fieldValue, Time.class.getName());
    }
  }

  /**
   * Null passes without checking the referenced field's mandatory flag.
   */
  private void validateSSRelatedFieldInstance(ZCRelatedField zcRelatedField, Object fieldValue) throws Exception
  {
    if (fieldValue == null)
    {
      return;
    }
    // A FormRecord is accepted without further checks.
    if (!(fieldValue instanceof FormRecord))
    {
      // Any other value is treated as a value of the referenced field. It goes back through
      // doCpaValidation, so that field's mandatory rule and type check apply. For example, "abc"
      // for a lookup to a TEXT field passes validateStringInstance.
      doCpaValidation(zcRelatedField.getRefFormField(), fieldValue);
    }
  }

  /**
   * Null is rejected, since it is not a Collection. An empty Collection passes because the loop
   * never runs.
   */
  private void validateMultiSelectInstance(final ZCRelatedField zcRelatedField, final Object fieldValue) throws Exception
  {
    if (!(fieldValue instanceof Collection<?> values))
    {
      throw constructErrorInfoAndException(zcRelatedField, fieldValue, "Collection");
    }
    for (Object object : values)
    {
      if (object == null)
      {
        throwNullInCollectionException(zcRelatedField.getFormComponentId(), fieldValue);
      }
      if (!(object instanceof String))
      {
        // The error reports the whole collection as the given value, so givenType is the
        // collection's class name, not the name of the offending item's class.
        throw constructErrorInfoAndException(zcRelatedField, fieldValue, "String");
      }
    }
  }

  /**
   * Each item must be non-null. A FormRecord passes as it is; anything else is checked against the
   * referenced form field, with its own cached type-check lambda.
   */
  private void validateMSRelatedFieldInstance(ZCRelatedField zcRelatedField, Object fieldValue) throws Exception
  {
    if (!(fieldValue instanceof Collection<?> values))
    {
      throw constructErrorInfoAndException(zcRelatedField, fieldValue, "Collection");
    }
    for (Object object : values)
    {
      if (object == null)
      {
        throwNullInCollectionException(zcRelatedField.getFormComponentId(), fieldValue);
      }
      if (!(object instanceof FormRecord))
      {
        doCpaValidation(zcRelatedField.getRefFormField(), object);
      }
    }
  }

  private void validateSSSystemLookupFieldInstance(ZCUserField zcUserField, Object fieldValue) throws Exception
  {
    validateLongInstance(zcUserField, fieldValue);
  }

  /**
   * Requires a List, not just any Collection, so a Set of Longs is rejected. Each item must be a
   * non-null Long.
   */
  private void validateMSSystemLookupFieldInstance(ZCUserField zcUserField, Object fieldValue) throws Exception
  {
    if (!(fieldValue instanceof List<?> values))
    {
      throw constructErrorInfoAndException(zcUserField, fieldValue, "List");
    }
    for (Object object : values)
    {
      if (object == null)
      {
        throwNullInCollectionException(zcUserField.getFormComponentId(), fieldValue);
      }
      validateLongInstance(zcUserField, object);
    }
  }

  private void validateSSLinkFieldInstance(ZCLinkField zcLinkField, Object fieldValue) throws Exception
  {
    if (fieldValue == null)
    {
      return;
    }
    validateLinkField(zcLinkField, fieldValue);
  }

  /**
   * Requires a List. Null items are rejected before validateLinkField, which relies on a non-null
   * value when it calls getClass.
   */
  private void validateMSLinkFieldInstance(ZCLinkField zcLinkField, Object fieldValue) throws Exception
  {
    if (!(fieldValue instanceof List<?> values))
    {
      throw constructErrorInfoAndException(zcLinkField, fieldValue, "List");
    }
    for (Object object : values)
    {
      if (object == null)
      {
        throwNullInCollectionException(zcLinkField.getFormComponentId(), fieldValue);
      }
      validateLinkField(zcLinkField, object);
    }
  }

  /**
   * The caller must pass a non-null value. Records and composite values pass; any other value is
   * taken as a raw key.
   */
  private void validateLinkField(ZCLinkField zcLinkField, Object fieldValue) throws Exception
  {
    if (!(fieldValue instanceof ModuleRecord) && !(fieldValue instanceof ModuleCompositeValue))
    {
      String refZCModuleName = zcLinkField.getParentModuleName();
      // Only fields[0] of the master key is used, so for a key with several fields only the first
      // field's type is compared.
      ZCModuleField[] fields = ZCModulesParser.getModuleMeta(refZCModuleName).getMasterKey().getFieldsMeta();
      // If the key field's type has no mapping, equivalentJavaDataType is null and every raw key
      // fails, with expected type "ModuleRecord/ ModuleCompositeValue/ null".
      Class<?> equivalentJavaDataType = getEquivalentJavaDataType(fields[0]);
      // Exact class equality, not isInstance: for a BIGINT key a Long passes but an Integer is
      // rejected. A DOUBLE key maps to Number and accepts any Number instance.
      if (!fieldValue.getClass().equals(equivalentJavaDataType) && !(Number.class.equals(equivalentJavaDataType) && fieldValue instanceof Number))
      {
        throw constructErrorInfoAndException(zcLinkField, fieldValue, "ModuleRecord/ ModuleCompositeValue/ " + (equivalentJavaDataType == null ? null : equivalentJavaDataType.getSimpleName()));
      }
    }
  }

  /**
   * Requires a List. Each element is checked against the companion value field rather than against
   * this field.
   */
  private void validateAndSanitizeArrayField(ZCFormField zcFormField, Object fieldValue) throws Exception
  {
    if (!(fieldValue instanceof List<?> values))
    {
      throw constructErrorInfoAndException(zcFormField, fieldValue, "List");
    }

    // The value field's component id is derived from this field, and the field is fetched through
    // CPAImplUtil.MMB on every call, not cached.
    ZCFormField valueField = (ZCFormField) CPAImplUtil.MMB.getFormField(ZCFormFieldUtil.getValueFormComponentId(zcFormField));
    for (Object object : values)
    {
      if (object == null)
      {
        throwNullInCollectionException(zcFormField.getFormComponentId(), fieldValue);
      }
      // Recursion runs through the full doCpaValidation, so a blank String element fails when the
      // value field is mandatory. A null element has already thrown above.
      doCpaValidation(valueField, object);
    }
  }

  /**
   * EXTERNAL_FIELD accepts a String or null.
   */
  private void validateExternalFieldInstance(ZCField externalField, Object fieldValue) throws Exception
  {
    if (fieldValue != null && !(fieldValue instanceof String))
    {
      throw constructErrorInfoAndException(externalField, fieldValue, "String");
    }
  }

  /**
   * EXTERNAL_LINK_FIELD accepts a Long or null; an Integer key is rejected.
   */
  private void validateExternalLinkFieldInstance(ZCField externalLinkField, Object fieldValue) throws Exception
  {
    if (fieldValue != null && !(fieldValue instanceof Long))
    {
      throw constructErrorInfoAndException(externalLinkField, fieldValue, "Long");
    }
  }

  /**
   * Null, a FormRecord or a String passes.
   */
  private void validateIntegrationFieldInstance(ZCField integrationField, Object fieldValue) throws Exception
  {
    if (fieldValue != null && (!(fieldValue instanceof FormRecord) && !(fieldValue instanceof String)))
    {
      throw constructErrorInfoAndException(integrationField, fieldValue, "FormRecord/ String");
    }
  }

  /**
   * Null passes. Other wrong types raise MODULE_SV_RELATION_INVALID_INSTANCE and pass the value
   * itself as the message argument, not the generic INVALID_INSTANCE_GIVEN.
   */
  private void validateSVRelationInstance(ZCModuleField zcModuleField, Object fieldValue) throws Exception
  {
    Long fieldId = zcModuleField.getFieldId();
    if (fieldValue != null && (!(fieldValue instanceof ModuleRecord) && !(fieldValue instanceof ModuleCompositeValue)))
    {
      String[] keys = new String[]{"fieldId", "givenType", "expectedType"};
      Object[] values = new Object[]{fieldId, fieldValue.getClass().getSimpleName(), "ModuleCompositeValue/Record"};
      Map<String, Object> errorInfo = ErrorCodeUtil.constructErrorInfo(keys, values);
      throw new DataValidationException(DataValidationException.InternalErrorCode.MODULE_SV_RELATION_INVALID_INSTANCE, errorInfo, fieldValue);
    }
  }

  /**
   * Requires a List. Null items are rejected before validateModuleRelationType, which calls
   * getClass and so needs a non-null value.
   */
  private void validateMVRelationInstance(ZCModuleField zcModuleField, Object fieldValue) throws Exception
  {
    if (!(fieldValue instanceof List<?> values))
    {
      throw constructErrorInfoAndException(zcModuleField, fieldValue, "List");
    }
    Long fieldId = zcModuleField.getFieldId();
    for (Object object : values)
    {
      if (object == null)
      {
        throwNullInCollectionException(zcModuleField.getFieldId(), fieldValue);
      }
      validateModuleRelationType(fieldId, object);
    }
  }

  private void validateModuleRelationType(Long fieldId, Object fieldValue) throws DataValidationException
  {
    if (!(fieldValue instanceof ModuleRecord) && !(fieldValue instanceof ModuleCompositeValue))
    {
      String[] keys = new String[]{"fieldId", "givenType", "expectedType"};
      Object[] values = new Object[]{fieldId, fieldValue.getClass().getSimpleName(), "ModuleCompositeValue/Record"};
      Map<String, Object> errorInfo = ErrorCodeUtil.constructErrorInfo(keys, values);
      throw new DataValidationException(DataValidationException.InternalErrorCode.MODULE_MV_RELATION_INVALID_INSTANCE, errorInfo, fieldValue);
    }
  }

  /**
   * These overloads return the exception rather than throw it; each caller throws. Which overload
   * runs depends on the argument's static type, so a call holding a plain ZCField reaches the
   * instanceof version.
   */
  private DataValidationException constructErrorInfoAndException(ZCFormField zcFormField, Object fieldValue, String expectedType)
  {
    final Long fieldId = zcFormField.getFormComponentId();
    final String fieldComponentType = zcFormField.getComponentType().toString();
    return constructErrorInfoAndException(fieldId, fieldComponentType, fieldValue, expectedType);
  }

  private DataValidationException constructErrorInfoAndException(ZCModuleField zcModuleField, Object fieldValue, String expectedType)
  {
    final Long fieldId = zcModuleField.getFieldId();
    final String fieldComponentType = zcModuleField.getFieldType().toString();
    return constructErrorInfoAndException(fieldId, fieldComponentType, fieldValue, expectedType);
  }

  /**
   * The field must be a ZCFormField or a ZCModuleField; any other ZCField fails on the cast below.
   */
  private DataValidationException constructErrorInfoAndException(ZCField zcField, Object fieldValue, String expectedType)
  {
    Long fieldId;
    String fieldComponentType;
    if (zcField instanceof ZCFormField zcFormField)
    {
      fieldId = zcFormField.getFormComponentId();
      fieldComponentType = zcFormField.getComponentType().toString();
    }
    else
    {
      ZCModuleField zcModuleField = (ZCModuleField) zcField;
      fieldId = zcModuleField.getFieldId();
      fieldComponentType = zcModuleField.getFieldType().toString();
    }
    return constructErrorInfoAndException(fieldId, fieldComponentType, fieldValue, expectedType);
  }

  /**
   * Builds the error info with keys fieldId, givenType and expectedType; givenType is null when
   * the value is null. The message arguments are the expected type, the field's type name and the
   * given class name.
   */
  private DataValidationException constructErrorInfoAndException(Long fieldId, String fieldComponentType,
                                                                Object fieldValue, String expectedType)
  {
    Object objectSimpleName = fieldValue == null ? null : fieldValue.getClass().getSimpleName();
    String[] keys = new String[]{"fieldId", "givenType", "expectedType"};
    Object[] values = new Object[]{fieldId, objectSimpleName, expectedType};
    Map<String, Object> errorInfo = ErrorCodeUtil.constructErrorInfo(keys, values);
    return new DataValidationException(DataValidationException.InternalErrorCode.INVALID_INSTANCE_GIVEN, errorInfo, expectedType, fieldComponentType, objectSimpleName);
  }

  /**
   * Always throws, so a loop that calls it never reaches the element checks after it.
   */
  private void throwNullInCollectionException(Long fieldId, Object fieldValue) throws DataValidationException
  {
    Map<String, Object> errorInfo = ErrorCodeUtil.constructErrorInfo(
      "fieldId", fieldId,
      "value", fieldValue
    );
    throw new DataValidationException(DataValidationException.InternalErrorCode.NULL_VALUE_IN_COLLECTION, errorInfo, "multiValued field");
  }

}
