/*
 * Defines the keys that describe why an imported value was rejected. SingleDataErrorKey names one
 * error kind, and MultiDataErrorKey pairs such a kind with the list of values it applies to. Both
 * implement ImportDataErrorKey, so callers can treat them alike. MultiDataErrorKey is an inner
 * class, so instances come from getMultiDataErrorKey, which binds each one to the single private
 * ImportDataError instance.
 */
package com.adventnet.appcreator.impl;

import java.util.Iterator;
import java.util.List;
import java.util.Objects;

public class ImportDataError {
    /**
     * The enclosing instance that inner MultiDataErrorKey objects are built on; the private
     * constructor means only this class can create one.
     */
    private static final ImportDataError IMPORTDATAERROR = new ImportDataError();
    private ImportDataError() {

    }
    public class MultiDataErrorKey implements ImportDataErrorKey{
        List<String> valueList;
        SingleDataErrorKey errorKey;
        public MultiDataErrorKey(SingleDataErrorKey errorKey, List<String> valueList) {
            // Both arguments are required: a null fails at once with NullPointerException. The
            // list reference is stored as given, so later changes to the caller's list show
            // through.
            Objects.requireNonNull(errorKey);
            Objects.requireNonNull(valueList);
            this.errorKey = errorKey;
            this.valueList = valueList;
        }
        public SingleDataErrorKey getErrorKey() {
            return errorKey;
        }
        public List<String> getValueList() {
            return valueList;
        }

        /**
         * Joins the values with commas and no spaces: [a, b] gives "a,b", and an empty list gives
         * an empty string.
         */
        public String getCommaSeperatedValues() {
            StringBuilder builder = new StringBuilder();
            for(Iterator<String> iterator = valueList.iterator();iterator.hasNext();) {
                builder.append(iterator.next());
                if(iterator.hasNext()) {
                    builder.append(",");
                }
            }
            return builder.toString();
        }
        public int getValueSize() {
            return valueList.size();
        }
        @Override
        public String toString() {
            return " errorKey : "+errorKey+" valueList : "+valueList;
        }
    }
    public static MultiDataErrorKey getMultiDataErrorKey(SingleDataErrorKey errorKey, List<String> valueList) {
        return IMPORTDATAERROR.new MultiDataErrorKey(errorKey, valueList);
    }

    public static interface ImportDataErrorKey {
        public String toString();
    }

    public static enum SingleDataErrorKey implements ImportDataErrorKey{
        MANDATORY_ERROR,
        MISSING_SUBFIELD_VALUE,
        MUST_START_WITH_PLUS,
        NON_ALLOWED_CHARACTERS,
        DOES_NOT_MATCH_COUNTRY_CODE,
        COMPONENT_TYPE_MISMATCH,
        DUPLICATE_ENTRY,
        IMPROPER_ADDRESS_FORMAT,
        NO_LOOKEDUP_VALUE,
        MORE_THAN_MAX_LENGTH,
        MORE_THAN_DECIMAL_LENGTH,
        NOT_A_VALID_NAME_PREFIX,
        IMPROPER_NAME_FORMAT,
        INVALID_PHONE_NUMBER,
        OPTION_NOT_FOUND,
        COLUMN_PREFIX_MISSING,
        COLUMN_FIRST_NAME_MISSING,
        COLUMN_LAST_NAME_MISSING,
        COLUMN_SUFFIX_MISSING,
        COLUMN_ADDRESS_LINE_1_MISSING,
        COLUMN_ADDRESS_LINE_2_MISSING,
        COLUMN_DISTRICT_CITY_MISSING,
        COLUMN_STATE_PROVINCE_MISSING,
        COLUMN_POSTAL_CODE_MISSING,
        COLUMN_COUNTRY_MISSING;

        /**
         * Returns the constant's name, e.g. "DUPLICATE_ENTRY", which is also what
         * MultiDataErrorKey.toString shows for its key.
         */
        @Override
        public String toString() {
            return this.name();
        }

    }

}
