/*
 * Holds one connector parameter's definition (display and link names, where it is sent, data type,
 * picklist, help text, sequence and audit fields) and serializes it to JSON. Three nested enums
 * map between stored int codes and the string names used in JSON, and their lookups throw
 * IllegalArgumentException on unknown input. getCompleteJSONForApi and getJSON each build a new
 * JSONObject from the current field values, and getJSON also formats the audit fields through the
 * client info from IEClientFactory. Both methods catch any exception, log its message and return
 * the keys put before the failure.
 */
package com.zoho.creator.iengine.dto.service;

import com.zoho.creator.iengine.client.IEClientInfo;
import com.zoho.creator.iengine.constants.ConnectorConstants;
import com.zoho.creator.iengine.factory.IEClientFactory;

import java.util.logging.Level;
import java.util.logging.Logger;

import org.apache.commons.lang3.StringUtils;
import org.json.JSONArray;
import org.json.JSONObject;

public class ConnectorParameter {
	private static final Logger LOGGER = Logger.getLogger(ConnectorParameter.class.getName());
	/**
	 * Bounds on the option count for a user input picklist; this class does not check
	 * maxAllowedOptions against them.
	 */
	public static final int MIN_ALLOWED_USER_PICKLIST_OPTION_COUNT = 1;
	public static final int MAX_ALLOWED_USER_PICKLIST_OPTION_COUNT = 50;
	/**
	 * Starting sequence numbers kept as constants; nothing in this class assigns sequenceNumber
	 * from them.
	 */
	public static final int HIDDEN_AUTH_PARAM_INITIAL_SEQUENCE_NUMBER = 500;
	public static final int CONFIGURATION_PARAM_INITIAL_SEQUENCE_NUMBER = 1000;

	/**
	 * Each data type pairs a lowercase name with an int code, and the int code is what both JSON
	 * methods write under data_type. Code 5 has no constant, so fromValue(5) throws.
	 */
	public static enum ParamDataType {

		STRING("string", 1),
		LONG("long", 2),
		PASSWORD("password", 3),
		LIST("list", 4),
		LOOKUP("lookup", 6),
		URL("url", 7),
		DECISION_BOX("decision_box", 8),
		EMAIL("email", 9),
		MULTI_LINE("multi_line", 10),
		USER_INPUT_PICKLIST("user_input_picklist", 11);

		private String displayName;
		private int type;

		public String getDisplayName() {
			return displayName;
		}

		public int getValue() {
			return type;
		}

		ParamDataType(String displayName, int type) {
			this.displayName = displayName;
			this.type = type;
		}

		/**
		 * Linear scan over all constants by int code; any code without a constant, such as 0 or 5,
		 * throws instead of returning null.
		 */
		public static ParamDataType fromValue(int type) {
			for (ParamDataType paramType : ParamDataType.values()) {
				if (type == paramType.getValue()) {
					return paramType;
				}
			}
			throw new IllegalArgumentException("Invalid Data Type : " + type);
		}

		/**
		 * Null or empty input returns null rather than throwing. Any other text must match a
		 * display name exactly and case-sensitively, so "email" gives EMAIL while "Email" throws.
		 */
		public static ParamDataType fromValue(String displayName) {
			if (StringUtils.isNotEmpty(displayName)) {
				for (ParamDataType paramType : ParamDataType.values()) {
					if (displayName.equals(paramType.getDisplayName())) {
						return paramType;
					}
				}
				throw new IllegalArgumentException("Invalid Data Type : " + displayName);
			}
			return null;

		}

	}

	/**
	 * Where a parameter is placed in the outgoing request. The int codes match the codes held in
	 * the paramType field.
	 */
	public enum ParamLocation {

		HEADER(1, "header"),
		FORM_DATA(2, "formdata"),
		QUERY_STRING(3, "querystring");

		int intValue;
		String stringValue;

		ParamLocation(int intValue, String stringValue) {
			this.intValue = intValue;
			this.stringValue = stringValue;
		}

		public int getIntValue() {
			return intValue;
		}

		public String getStringValue() {
			return stringValue;
		}

		/**
		 * Matching is exact and case-sensitive. A null argument matches no constant, because
		 * equals(null) is false, so it throws.
		 */
		public static ParamLocation fromStringValue(String stringValue) {
			for (ParamLocation param : ParamLocation.values()) {
				if (param.stringValue.equals(stringValue)) {
					return param;
				}
			}
			throw new IllegalArgumentException("Invalid Param Location value : " + stringValue);
		}

		/**
		 * Unknown codes throw, so only 1, 2 and 3 resolve.
		 */
		public static ParamLocation fromIntValue(int intValue) {
			for (ParamLocation param : ParamLocation.values()) {
				if (param.intValue == intValue) {
					return param;
				}
			}
			throw new IllegalArgumentException("Invalid Param Location value : " + intValue);
		}

	}
	
	/**
	 * Chooses how help text is shown. Only the text form is serialized, under
	 * help_text_display_type.
	 */
	public enum HelpTextDisplayType {
        TOOLTIP("tooltip", 1),
        INLINE("inline", 2);
        
        final String displayTypeText;
        final int type;
        
        HelpTextDisplayType(String displayTypeText, int type){
            this.displayTypeText = displayTypeText;
            this.type=type;
        }
        
        public String getDisplayTypeText(){
            return displayTypeText;
        }
        
        public int getType() {
            return type;
        }
        
        /**
         * As with ParamLocation, null or any text other than "tooltip" or "inline" throws.
         */
        public static HelpTextDisplayType fromStringValue(String displayTypeText) {
            for(HelpTextDisplayType helpTextDisplayType : HelpTextDisplayType.values()){
                if(helpTextDisplayType.getDisplayTypeText().equals(displayTypeText)){
                    return helpTextDisplayType;
                }
            }
            throw new IllegalArgumentException("Invalid Help Text Display Type : " + displayTypeText);
        }
        
        public static HelpTextDisplayType fromIntValue(int type) {
            for(HelpTextDisplayType helpTextDisplayType : HelpTextDisplayType.values()){
                if(helpTextDisplayType.type == type){
                    return helpTextDisplayType;
                }
            }
            throw new IllegalArgumentException("Invalid Help Text Display Type : " + type);
        }
    }

	// display_name is what user gives
	private String displayName;
	private String linkName;
	// 1 for header, 2 for FormData 3 - Query String
	private Integer paramType;
	private boolean isMandatory;
	private ParamDataType dataType;
	private JSONArray picklist;
	private Long paramId;
	private String helpText;
	/**
	 * Defaults to TOOLTIP because both JSON methods call getDisplayTypeText on it. If it were set
	 * to null, that call would throw, the catch would log it, and every key put after it would be
	 * missing from the result.
	 */
	private HelpTextDisplayType helpTextDisplayType = HelpTextDisplayType.TOOLTIP;
	private boolean isVisible;
	private String apiLinkName;
	private boolean isPrimary;
	private JSONObject lookupApi;
	private Integer sequenceNumber;
	private boolean isCustomConfig;
	/**
	 * Boxed with a default of 1, but the getter and setter use int, so it stays non-null through
	 * the setter. It is serialized only for USER_INPUT_PICKLIST parameters.
	 */
	private Integer maxAllowedOptions=1;
	//Audit parameters
	private Long createdTime;
	private Long modifiedTime;
	private Long createdBy;
	private Long modifiedBy;
	

	private String initialValue;

	private ConnectorConstants.Patch patch;

	public ConnectorParameter() {

	}

	/**
	 * Sets only the listed fields. paramId, sequenceNumber, apiLinkName and the audit fields stay
	 * null, and isPrimary and isCustomConfig stay false until their setters are called.
	 */
	public ConnectorParameter(String displayName, String linkName, String initialValue, Integer paramType,
			boolean isMandatory, ParamDataType dataType, boolean isVisible, JSONArray picklist) {

		this.displayName = displayName;
		this.linkName = linkName;
		this.initialValue = initialValue;
		this.paramType = paramType;
		this.isMandatory = isMandatory;
		this.dataType = dataType;
		this.picklist = picklist;
		this.isVisible = isVisible;
	}

	public String getDisplayName() {
		return displayName;
	}

	public void setDisplayName(String displayName) {
		this.displayName = displayName;
	}

	public String getLinkName() {
		return linkName;
	}

	public void setLinkName(String linkName) {
		this.linkName = linkName;
	}

	public Integer getParamType() {
		return paramType;
	}

	public void setParamType(Integer paramType) {
		this.paramType = paramType;
	}

	public boolean isMandatory() {
		return isMandatory;
	}

	public void setMandatory(boolean isMandatory) {
		this.isMandatory = isMandatory;
	}

	public boolean isVisible() {
		return isVisible;
	}

	public void setVisible(boolean isVisible) {
		this.isVisible = isVisible;
	}

	public ParamDataType getDataType() {
		return dataType;
	}

	public void setDataType(ParamDataType dataType) {
		this.dataType = dataType;
	}

	public JSONArray getPicklist() {
		return picklist;
	}

	public void setPicklist(JSONArray picklist) {
		this.picklist = picklist;
	}

	public Long getParamId() {
		return paramId;
	}

	public void setParamId(Long paramId) {
		this.paramId = paramId;
	}

	public String getHelpText() {
		return helpText;
	}

	public void setHelpText(String helpText) {
		this.helpText = helpText;
	}

	public HelpTextDisplayType getHelpTextDisplayType() {
		return helpTextDisplayType;
	}

	public void setHelpTextDisplayType(HelpTextDisplayType helpTextDisplayType) {
		this.helpTextDisplayType = helpTextDisplayType;
	}
	
	public String getApiLinkName() {
		return apiLinkName;
	}

	public void setApiLinkName(String apiLinkName) {
		this.apiLinkName = apiLinkName;
	}

	public boolean isPrimary() {
		return isPrimary;
	}

	public void setIsPrimary(boolean isPrimary) {
		this.isPrimary = isPrimary;
	}

	public JSONObject getLookupApi() {
		return lookupApi;
	}

	public void setLookupApi(JSONObject lookupApi) {
		this.lookupApi = lookupApi;
	}

	

	
	public ConnectorConstants.Patch getPatch() {
		return patch;
	}
	
	public void setPatch(ConnectorConstants.Patch patch) {
		this.patch = patch;
	}
	
	public Integer getSequenceNumber() {
		return sequenceNumber;
	}
	
	public void setSequenceNumber(Integer sequenceNumber) {
		this.sequenceNumber = sequenceNumber;
	}
	
	public boolean isCustomConfig() {
		return isCustomConfig;
	}
	
	public void setCustomConfig(boolean customConfig) {
		isCustomConfig = customConfig;
	}
	
	public int getMaxAllowedOptions() {
		return maxAllowedOptions;
	}
	
	public void setMaxAllowedOptions(int maxAllowedOptions) {
		this.maxAllowedOptions = maxAllowedOptions;
	}
	
	public Long getModifiedBy() {
		return modifiedBy;
	}
	
	public void setModifiedBy(Long modifiedBy) {
		this.modifiedBy = modifiedBy;
	}
	
	public Long getCreatedBy() {
		return createdBy;
	}
	
	public void setCreatedBy(Long createdBy) {
		this.createdBy = createdBy;
	}
	
	public Long getModifiedTime() {
		return modifiedTime;
	}
	
	public void setModifiedTime(Long modifiedTime) {
		this.modifiedTime = modifiedTime;
	}
	
	public Long getCreatedTime() {
		return createdTime;
	}
	
	public void setCreatedTime(Long createdTime) {
		this.createdTime = createdTime;
	}
	
	public void setInitialValue(String initialVal) {
		this.initialValue = initialVal;
	}
	public String getInitialValue() {
		return initialValue;
	}

	///////////////// serialization of struct

	public JSONObject getCompleteJSONForApi() {
		// Produces the form without param_id, sequence_number, is_primary or audit fields, and
		// writes the location code under param_location instead of param_type. With org.json,
		// putting a null value removes the key, so null fields such as an unset helpText are
		// simply absent.
		JSONObject connectorParameters = new JSONObject();
		try {
			connectorParameters.put("display_name", getDisplayName());
			connectorParameters.put("link_name", getLinkName());
			connectorParameters.put("api_link_name", getApiLinkName());
			connectorParameters.put("param_location", getParamType());
			connectorParameters.put("is_mandatory", isMandatory());
			// Writes the int code rather than the display name: EMAIL becomes 9. A null dataType
			// leaves the key out.
			connectorParameters.put("data_type", getDataType() != null ? getDataType().getValue() : null);
			connectorParameters.put("picklist", getPicklist());
			connectorParameters.put("help_text", getHelpText());
			connectorParameters.put("is_visible", isVisible());
			connectorParameters.put("is_custom_config", isCustomConfig());
			connectorParameters.put("help_text", getHelpText());
            connectorParameters.put("help_text_display_type", getHelpTextDisplayType().getDisplayTypeText());
			connectorParameters.put("initial_value", getInitialValue());
			// Reference comparison is enough for enum constants. For any other type,
			// max_allowed_options is absent even though the field defaults to 1.
			if(getDataType() == ParamDataType.USER_INPUT_PICKLIST) {
				connectorParameters.put("max_allowed_options", getMaxAllowedOptions());
			}
		} catch (Exception e) {
			LOGGER.log(Level.SEVERE,e.getMessage());
		}
		return connectorParameters;
	}
	
	public JSONObject getJSON() {
		JSONObject connectorParameters = new JSONObject();
		try {
			connectorParameters.put("display_name", getDisplayName());
			// String concatenation turns the Long into text, so 42 becomes "42". An unset id
			// becomes the four-letter string "null" rather than an absent key.
			connectorParameters.put("param_id", ""+getParamId());
			connectorParameters.put("link_name", getLinkName());
			// Same value that getCompleteJSONForApi writes under param_location, here keyed
			// param_type.
			connectorParameters.put("param_type", getParamType());
			connectorParameters.put("is_mandatory", isMandatory());
			connectorParameters.put("api_link_name", getApiLinkName());
			connectorParameters.put("is_primary", isPrimary());
			connectorParameters.put("sequence_number", getSequenceNumber());
			connectorParameters.put("is_visible", isVisible());
			connectorParameters.put("data_type", getDataType() != null ? getDataType().getValue() : null);
			connectorParameters.put("picklist", getPicklist());
			connectorParameters.put("help_text", getHelpText());
			connectorParameters.put("initial_value", getInitialValue());
			connectorParameters.put("is_custom_config", isCustomConfig());
			connectorParameters.put("help_text", getHelpText());
            connectorParameters.put("help_text_display_type", getHelpTextDisplayType().getDisplayTypeText());
			if(getDataType() == ParamDataType.USER_INPUT_PICKLIST) {
				connectorParameters.put("max_allowed_options", getMaxAllowedOptions());
			}
			// Fetched inside the try block, so if this lookup fails, the identity and type keys
			// above are still returned and only the four audit keys are missing.
			IEClientInfo clientInfo = IEClientFactory.getInstance().getClientInfo();
			connectorParameters.put("created_time",
					clientInfo.getDateTimeForFormat(getCreatedTime(), "dd-MM-yyyy hh:mm:ss aa"));
			connectorParameters.put("modified_time",
					clientInfo.getDateTimeForFormat(getModifiedTime(), "dd-MM-yyyy hh:mm:ss aa"));
			// Turns the stored creator and modifier ids into names through getFullNameFromZuid, so
			// the output holds names rather than numeric ids.
			connectorParameters.put("created_by", clientInfo.getFullNameFromZuid(getCreatedBy()));
			connectorParameters.put("modified_by", clientInfo.getFullNameFromZuid(getModifiedBy()));
		} catch (Exception e) {
			LOGGER.log(Level.SEVERE, e.getMessage());
		}
		return connectorParameters;
	}
}
