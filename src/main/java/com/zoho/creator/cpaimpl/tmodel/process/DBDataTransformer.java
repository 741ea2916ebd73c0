/*
 * Converts field values into the form written to the database. getPersistableDBValue builds a
 * converter for a field on first use, caches it in dataTransformer and applies it to the value.
 * Form fields get converters chosen by sanitizer field type, and script fields by their column
 * data type. Module fields are matched on module field type. Converters turn time, date and
 * date-time values into java.sql types, record status and type enums into ints, and enum names
 * into ids; other values pass through unchanged.
 */
package com.zoho.creator.cpaimpl.tmodel.process;

import com.zoho.commons.db.rdbms.enums.BasicDataType;
import com.zoho.commons.function.LuckyLambdas;
import com.zoho.creator.cpa.exception.DataValidationException;
import com.zoho.creator.cpa.util.CPAEnums;
import com.zoho.creator.cpaimpl.provider.ModuleServiceProvider;
import com.zoho.creator.cpaimpl.util.CPAImplUtil;
import com.zoho.creator.metaobject.ZCField;
import com.zoho.creator.metaobject.instance.ZCDateField;
import com.zoho.creator.metaobject.instance.ZCFormField;
import com.zoho.creator.metaobject.instance.ZCTimeField;
import com.zoho.creator.metaobject.module.ListFieldColumnType;
import com.zoho.creator.metaobject.module.ModuleFieldType;
import com.zoho.creator.metaobject.module.ZCModuleField;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DBDataTransformer {

    /**
     * Holds one converter per field, filled lazily. Later calls for the same key reuse the
     * converter built the first time, including any ModuleServiceProvider it captured then.
     */
    private final Map<ZCField, LuckyLambdas.ThrowingBiFunction<ZCField, Object, Object, Exception>> dataTransformer = new HashMap<>();

    public Object getPersistableDBValue(ZCField zcField, Object value) throws Exception {
        // A null value is returned before any lookup, so converters never receive null and no
        // converter is built for a field seen only with null values.
        if (value == null) {
            return null;
        }
        // LuckyLambdas.rethrow lets the checked exceptions of the factory methods pass through
        // computeIfAbsent. Any field that is not a ZCFormField is cast to ZCModuleField.
        return dataTransformer.computeIfAbsent(zcField, LuckyLambdas.rethrow(key -> {
            if (zcField instanceof ZCFormField) {
                return getFormFieldTransformer((ZCFormField) zcField);
            }
            return getModuleFieldTransformer((ZCModuleField) zcField);
        })).apply(zcField, value);
    }

    private LuckyLambdas.ThrowingBiFunction<ZCField, Object, Object, Exception> getFormFieldTransformer(ZCFormField zcFormField) throws Exception {
        // Script fields carry no fixed type, so their column data type picks the converter; a name
        // with no matching constant makes BasicDataType.valueOf throw IllegalArgumentException.
        switch (CPAImplUtil.getSanitizerFieldType(zcFormField)) {
            case SCRIPT:
                switch (BasicDataType.valueOf(zcFormField.getColumnDataType())) {
                    case TIME:
                        return (field, value) -> getPersistableTimeValue((ZCFormField) field, value);
                    case DATE:
                        return (field, value) -> getPersistableDateValue((ZCFormField) field, value);
                    case DATETIME:
                        return (field, value) -> getPersistableDateTimeValue((ZCFormField) field, value);
                    default:
                        return (field, value) -> value;
                }
            case DATE:
                return (field, value) -> getPersistableDateValue((ZCDateField) field, value);
            case DATE_TIME:
                return (field, value) -> getPersistableDateTimeValue((ZCDateField) field, value);
            case TIME:
                return (field, value) -> getPersistableTimeValue((ZCTimeField) field, value);
            case RECORD_STATUS:
                // Record status and record type are stored as their int value, so the value must
                // already be the matching CPAEnums type or the cast fails.
                return (field, value) -> ((CPAEnums.RecordStatus) value).getIntValue();
            case RECORD_TYPE:
                return (field, value) -> ((CPAEnums.RecordType) value).getIntValue();
            default:
                return (field, value) -> value;
        }
    }

    private LuckyLambdas.ThrowingBiFunction<ZCField, Object, Object, Exception> getModuleFieldTransformer(ZCModuleField zcModuleField) throws DataValidationException {
        if (zcModuleField.getFieldType() == ModuleFieldType.TIMESTAMP) {
            return (field, value) -> ((com.zoho.commons.db.rdbms.datatype.Time) value).getSQLTime();
        } else if (zcModuleField.getFieldType() == ModuleFieldType.ENUM) {
            // The provider is resolved once from the field's module name when the converter is
            // built, then reused on every call.
            ModuleServiceProvider moduleServiceProvider = ModuleServiceProvider.getInstance(CPAEnums.ModuleName.fromStringValue(zcModuleField.getModule().getModuleName()));
            return (field, value) -> moduleServiceProvider.getEnumValueId(((ZCModuleField) field).getFieldName(), (String) value);
        } else if (zcModuleField.getFieldType() == ModuleFieldType.LIST) {
            // For a list field whose columns are enums, each element of the collection is turned
            // from its enum name into its id, in iteration order. Other list fields are stored as
            // given.
            if (zcModuleField.getListFieldMeta().getListFieldColumnType().equals(ListFieldColumnType.ENUM)) {
                ModuleServiceProvider moduleServiceProvider = ModuleServiceProvider.getInstance(CPAEnums.ModuleName.fromStringValue(zcModuleField.getModule().getModuleName()));
                return (field, value) -> {
                    List<Object> enumValues = new ArrayList<>();
                    for (Object v : (Collection) value) {
                        enumValues.add(moduleServiceProvider.getEnumValueId(((ZCModuleField) field).getFieldName(), (String) v));
                    }
                    return enumValues;
                };
            }
            return (field, value) -> value;
        } else {
            return (field, value) -> value;
        }
    }

    private Object getPersistableTimeValue(ZCFormField zcFormField, Object value) {
        if (value != null) {
            value = ((com.zoho.commons.db.rdbms.datatype.Time) value).getSQLTime();
        }
        return value;
    }

    private Object getPersistableDateValue(ZCFormField zcFormField, Object value) {
        // An existing java.sql.Date is kept. Any other java.util.Date is copied by its epoch
        // milliseconds, e.g. a value whose getTime() is 86400000 becomes new
        // java.sql.Date(86400000).
        return value instanceof java.sql.Date ? value : new java.sql.Date(((java.util.Date) value).getTime());
    }

    private Object getPersistableDateTimeValue(ZCFormField zcFormField, Object value) {
        // Follows the date rule but produces java.sql.Timestamp. A Timestamp is itself a
        // java.util.Date and is returned as it is.
        return value instanceof java.sql.Timestamp ? value : new java.sql.Timestamp(((java.util.Date) value).getTime());
    }

}
