package com.zoho.creator.metaobject.cxproperties;

import com.google.common.base.Preconditions;
import com.zoho.creator.metaobject.MetaException;

import java.util.function.Function;

/**
 * API interface for managing account-level CX properties. Provides methods for
 * upserting and retrieving properties associated with Creator accounts.
 */
public interface ZCAccountCxPropertiesApi {

	/**
	 * Upserts (insert or update) a property value for the current Creator
	 * account.
	 *
	 * @param property The property to upsert.
	 * @param value    The value to set for the property.
	 * @throws MetaException If an error occurs during the operation.
	 */
	void upsert(Property property, Object value) throws MetaException;

	/**
	 * Retrieves the value of a property for the current Creator account.
	 *
	 * @param property The property to retrieve.
	 * @return The value of the property, or {@code null} if not set.
	 * @throws MetaException If an error occurs during the operation.
	 */
	Object getValue(Property property) throws MetaException;

	/**
	 * Enum representing the available account-level CX properties.
	 */
	enum Property {
	    /**
	     * insert and update write this key to PROPERTY_KEY, so existing keys must stay unique and
	     * must not be renumbered.
	     */
	    CAPTURE_IP_IN_LOG(1, DataType.BOOLEAN),
	    CAPTURE_METRICS_TRACKING_PREFERENCE(2, DataType.INTEGER);

	    private final int propertyKey;
	    private final DataType dataType;

	    /**
	     * Constructs a Property enum value.
	     *
	     * @param propertyKey The unique key for the property.
	     * @param dataType    The expected data type for the property value.
	     */
	    Property(int propertyKey, DataType dataType) {
	        this.propertyKey = propertyKey;
	        this.dataType = dataType;
	    }

	    /**
	     * Gets the property key.
	     *
	     * @return The property key.
	     */
	    public int getPropertyKey() {
	        return propertyKey;
	    }

	    /**
	     * Gets the expected data type for the property value.
	     *
	     * @return The data type.
	     */
	    public DataType getDataType() {
	        return dataType;
	    }

	    /**
	     * Validates that the given value is the correct type for this property.
	     *
	     * @param value The value to validate.
	     * @throws IllegalArgumentException If the value is not of the expected type.
	     */
	    public void validateValue(Object value) {
	        // A null value fails here with NullPointerException, not with the
	        // IllegalArgumentException used for a wrong type.
	        Preconditions.checkNotNull(value, "Value cannot be null");
	        Class<?> expectedValueType = getDataType().getJavaType();

	        // The boxed class must match exactly, with no widening or conversion. An INTEGER
	        // property rejects 5L, and a BOOLEAN property rejects the string "true".
	        if (!expectedValueType.isInstance(value)) {
	            throw new IllegalArgumentException(
	                    "Invalid value type for property " + name() + ", Expected type: " + expectedValueType.getSimpleName());
	        }
	    }

	    /**
	     * Parses a string value into the appropriate type for this property.
	     *
	     * @param value The string value to parse.
	     * @return The parsed value.
	     */
	    public Object parseFromString(String value) {
	        // Numeric types throw NumberFormatException on malformed or null text. BOOLEAN never
	        // throws: anything but "true" (any case) becomes false.
	        return dataType.parseFromString(value);
	    }

	    /**
	     * Finds a Property enum value by its property key.
	     *
	     * @param propertyKey The property key to search for.
	     * @return The corresponding Property enum value.
	     * @throws IllegalArgumentException If no matching property key is found.
	     */
	    public static Property fromPropertyKey(int propertyKey) {
	        // Unknown keys throw instead of returning null, so a stored key with no matching
	        // constant fails loudly.
	        for (Property property : values()) {
	            if (property.getPropertyKey() == propertyKey) {
	                return property;
	            }
	        }
	        throw new IllegalArgumentException("Invalid property key: " + propertyKey);
	    }

	    /**
	     * Enum representing the supported data types for property values.
	     */
	    public enum DataType {
	        /**
	         * Each parser returns its boxed type as Object, matching getJavaType for
	         * validateValue.
	         */
	        BOOLEAN(Boolean.class, Boolean::parseBoolean),
	        /**
	         * Identity parser, so a null string stays null.
	         */
	        STRING(String.class, s -> s),
	        INTEGER(Integer.class, Integer::parseInt),
	        LONG(Long.class, Long::parseLong),
	        DOUBLE(Double.class, Double::parseDouble),
	        FLOAT(Float.class, Float::parseFloat);

	        private final Class<?> type;
	        private final Function<String, Object> stringParser;

	        /**
	         * Constructs a DataType enum value.
	         *
	         * @param type         The Java class type.
	         * @param stringParser The function to parse a string into the type.
	         */
	        DataType(Class<?> type, Function<String, Object> stringParser) {
	            this.type = type;
	            this.stringParser = stringParser;
	        }

	        /**
	         * Gets the Java class type.
	         *
	         * @return The Java class type.
	         */
	        public Class<?> getJavaType() {
	            return type;
	        }

	        /**
	         * Parses a string value into the appropriate type.
	         *
	         * @param value The string value to parse.
	         * @return The parsed value.
	         */
	        Object parseFromString(String value) {
	            return stringParser.apply(value);
	        }
	    }
	}
}
