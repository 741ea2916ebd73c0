/*
 * Checks a candidate Deluge variable value against per-type size limits and turns a failed check
 * into readable limit text. validateVariableValue picks a rule by Deluge type and returns an
 * Error, or null when the value fits. The three-argument getMaxLimitString runs that check, then
 * maps the Error through the two-argument overload. The deprecated getSliderResponse uses the same
 * mapping to build a JSON message, or falls back to the error key.
 */
package com.zoho.creator.edit.application.deluge;

import com.zoho.creator.pricing.Limit;
import com.zoho.creator.pricing.wrapper.ZCPlanMeta;
import com.zoho.deluge.DataTypes;

import org.json.JSONObject;

public class VariableUtil {
	
	/**
	 * Compared with String.length(), so the limit counts UTF-16 chars, not bytes.
	 */
	private static final int STRING_MAX_LENGTH = 255;
	private static final int FLOAT_MAX_DECIMAL_DIGITS = 6;
	/**
	 * Byte limit for collections that are not application variables; application collections use
	 * the plan limit from ZCPlanMeta instead.
	 */
	private static final long COLLECTION_MAX_SIZE = 2048;
	
	public enum VariableType {
		APPLICATION("specialVariable", "THISAPP.VARIABLES"),
		PAGE("pageVariable", "INPUT"), 
		BATCH("batchVariable","INPUT"); 
		
		private final String type;
		private final String syntaxType;

	    
	    VariableType(String type, String syntaxType) {
	        this.type = type;
	        this.syntaxType = syntaxType;
	    }

	    public String getType() {
	        return type;
	    }

		public String getSyntaxType() {
			return syntaxType;
		}
		
	}

	public enum Error {
		INVALID_GROUP_NAME("invalidGroupName"),
		INVALID_VAR_NAME("invalidVarName"),
		DUPLICATE_VAR_NAME("varAlreadyExists"),
		DUPLICATE_GROUP_NAME("groupNameAlreadyExists"),
		GROUP_LIMIT_EXCEEDED("groupsLimitExceeded"),
		VAR_LIMIT_EXCEEDED("variablesLimitExceeded"),
		COLLECTION_LIMIT_EXCEEDED("collectionsLimitExceeded"),
		GROUP_CHANGE_NOT_PERMITTED("groupChangeNotPermitted"),
		MAX_SIZE_EXCEEDED("tooBig"),
		WHOLE_DIGITS_EXCEEDED("wholeDigitsTooBig"),
		DECIMAL_DIGITS_EXCEEDED("decimalDigitsTooBig"),		
		INVALID_DATA_TYPE("invalidDataType"),
		TYPE_CHANGE_NOT_PERMITTED("typeChangeNotPermitted");


		private final String key;
		Error(String key) {
			this.key = key;
		}

		public String getKey() {
			return key;
		}
		
		@Deprecated
		public Object getSliderResponse(AppVariableUtil.DataType dataType) {
			// Non-null only for size-related errors on STRING, DECIMAL, BIGINT or COLLECTION, so
			// name and duplicate errors always return the bare key.
			String maxLimitString = VariableUtil.getMaxLimitString(dataType.getDelugeType(), this);
			if(maxLimitString != null) {
				JSONObject errJson = new JSONObject();
				errJson.put("message", "Value exceeds the maximum limit of " + maxLimitString); //No I18N
				return errJson;
			}
			return key;
		}
	}

	public static String getMaxLimitString(DataTypes.DelugeType delugeType, Object value, VariableType type) {
		// value must be non-null, since it is validated in its toString() form.
		Error error = validateVariableValue(delugeType, value.toString(), type);
		if(error != null) {
			// Application collections were checked against the plan limit, so the fixed "2 kB"
			// text would be wrong for them.
			if(delugeType == DataTypes.DelugeType.COLLECTION && type == VariableType.APPLICATION && error == Error.MAX_SIZE_EXCEEDED) {
				return ZCPlanMeta.getInstance().getMaxLimit(Limit.APP_COLLECTION_VARIABLE_SIZE) + " bytes"; //No I18N
			}
			return getMaxLimitString(delugeType, error);
		}
		return null;
	}

	public static Error validateVariableValue(DataTypes.DelugeType delugeType, String value, VariableType type) {
		switch (delugeType) {
			case DECIMAL : {
				// For example, "12.3456789" gives whole part "12" and decimal part "3456789";
				// seven digits exceed six, so the result is DECIMAL_DIGITS_EXCEEDED. For "5."
				// there is no second element, so the decimal part is empty.
				String[] splitValue = value.split("\\.");
				String wholePart = splitValue[0];
				String decimalPart = splitValue.length > 1 ? splitValue[1] : "";
				boolean wholeNoSizeExceeded = !isValidLong(wholePart);
				// When both parts are over their limits, one combined error is reported.
				if(wholeNoSizeExceeded && decimalPart.length() > FLOAT_MAX_DECIMAL_DIGITS) {
					return Error.MAX_SIZE_EXCEEDED;
				}else if(wholeNoSizeExceeded) {
					return Error.WHOLE_DIGITS_EXCEEDED;
				}else if(decimalPart.length() > FLOAT_MAX_DECIMAL_DIGITS) {
					return Error.DECIMAL_DIGITS_EXCEEDED;
				}
				break;
			}
			case BIGINT : {
				// Any text that does not parse as a long, non-numeric input included, is reported
				// as too big.
				return isValidLong(value) ? null : Error.MAX_SIZE_EXCEEDED;
			}
			case STRING : {
				if(value.length() > STRING_MAX_LENGTH) {
					return Error.MAX_SIZE_EXCEEDED;
				}
				break;
			}
			case COLLECTION : {
				long collectionMaxSize = type == VariableType.APPLICATION ? ZCPlanMeta.getInstance().getMaxLimit(Limit.APP_COLLECTION_VARIABLE_SIZE) : COLLECTION_MAX_SIZE;
				// getBytes() uses the platform default charset, so non-ASCII text can exceed the
				// limit with fewer characters.
				if(value.getBytes().length > collectionMaxSize) { 
					return Error.MAX_SIZE_EXCEEDED;
				}
				break;
			}
			default : {
				break;
			}
		}
		return null;
	}

	public static String getMaxLimitString(DataTypes.DelugeType type, Error error) {
		if(type == DataTypes.DelugeType.STRING) {
			return error == Error.MAX_SIZE_EXCEEDED ? STRING_MAX_LENGTH + " characters" : null;
		} else if(type == DataTypes.DelugeType.DECIMAL) {
			if(error == Error.MAX_SIZE_EXCEEDED) {
				// 19 is the digit count of Long.MAX_VALUE, matching the isValidLong check.
				return 19 + " digits" + " and " + FLOAT_MAX_DECIMAL_DIGITS + " decimal places";
			} else if(error == Error.WHOLE_DIGITS_EXCEEDED) {
				return 19 + " digits";
			} else if(error == Error.DECIMAL_DIGITS_EXCEEDED) {
				return FLOAT_MAX_DECIMAL_DIGITS + " decimal places";
			}
		} else if(type == DataTypes.DelugeType.BIGINT) {
			return error == Error.MAX_SIZE_EXCEEDED ? 19 + " digits" : null;
		} else if(type == DataTypes.DelugeType.COLLECTION) {
			// Matches COLLECTION_MAX_SIZE of 2048 bytes.
			return error == Error.MAX_SIZE_EXCEEDED ? "2 kB" : null; //No I18N
		}
		return null;
	}

	/**
	 * Accepts an optional sign; it rejects empty text, whitespace and values outside the long
	 * range.
	 */
	private static boolean isValidLong(String value) {
		try {
			Long.parseLong(value);
			return true;
		} catch (NumberFormatException e) {
			return false;
		}
	}
}
