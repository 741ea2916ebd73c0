package com.zoho.creator.iengine.dto.service;

import com.zoho.creator.iengine.dto.ZCBeanSupport;

import java.util.logging.Level;
import java.util.logging.Logger;

import org.apache.commons.lang.StringUtils;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * DTO class to represent an Auth Param. This is used for storing auth param
 * key, value and meta Info .
 */
public class ServiceAuthParam extends ZCBeanSupport {

	/**
	 * Logs at SEVERE any exception caught while building either JSON view.
	 */
	private static final Logger LOGGER = Logger.getLogger(ServiceAuthParam.class.getName());
	private String displayName;
	private String linkName;
	private String value;
	private Integer paramType;
	private boolean isMandatory;
	private ParamDataType dataType;
	private JSONArray picklist;
	private Long paramId;
	private String helpText;

	/**
	 * Enum class for Param Type of an Auth Param.
	 *
	 */
	public static enum ParamType {

		/**
		 * These codes are the values held in the Integer paramType field; fromValue maps a code
		 * back to its constant.
		 */
		DISPLAY_PARAM(1), REQUEST_PARAM(2), MANDATORY_PARAM(3);

		private int type;

		/**
		 * Returns integer value of the Constant
		 */
		public int getValue() {
			return this.type;
		}

		ParamType(int value) {

			this.type = value;
		}

		/**
		 * Returns Param type from int value.
		 */
		public static ParamType fromValue(int value) {
			// Scans every constant. A code outside 1 to 3 throws IllegalArgumentException and
			// never returns null.
			for (ParamType paramType : ParamType.values()) {
				if (value == paramType.getValue()) {
					return paramType;
				}
			}
			throw new IllegalArgumentException("Invalid Param Type : " + value);
		}
	}

	/**
	 * Enum class for Data Type of an Auth Param.
	 *
	 */
	public static enum ParamDataType {

		/**
		 * The display name is the text accepted by fromValue(String). The integer code is what
		 * both JSON views write for dataType.
		 */
		STRING("string", 1), LONG("long", 2), PASSWORD("password", 3), LIST("list", 4), CHECKBOX("checkbox", 5), LOOKUP("lookup", 6), USER_INPUT_PICKLIST("user_input_picklist", 11);

		private String displayName;
		private int type;

		/**
		 * Returns display name of the Enum Constant
		 */
		public String getDisplayName() {
			return this.displayName;
		}

		/**
		 * Returns integer value of the Constant
		 */
		public int getValue() {
			return this.type;
		}

		private ParamDataType(String displayName, int value) {

			this.displayName = displayName;
			this.type = value;
		}

		/**
		 * Returns Param data Type from int value.
		 */
		public static ParamDataType fromValue(int value) {
			for (ParamDataType dataType : ParamDataType.values()) {
				if (value == dataType.getValue()) {
					return dataType;
				}
			}
			throw new IllegalArgumentException("Invalid Data Type : " + value);
		}

		/**
		 * Returns Param data type from String Value
		 */
		public static ParamDataType fromValue(String value) {
			// A null or empty string returns null with no exception. Any other string must match a
			// display name exactly, or it throws. The match is case-sensitive: "string" gives
			// STRING, while "String" throws.
			if (StringUtils.isNotEmpty(value)) {
				for (ParamDataType dataType : ParamDataType.values()) {
					if (value.equals(dataType.getDisplayName())) {
						return dataType;
					}
				}
				throw new IllegalArgumentException("Invalid Data Type : " + value);
			}
			return null;
		}
	}

	public ServiceAuthParam() {

	}

	/**
	 * Create a new instance of AuthParam with the given params
	 */
	public ServiceAuthParam(String displayName, String linkName, String value, Integer paramType, boolean isMandatory,
			ParamDataType dataType, JSONArray picklist) {
		// paramId and helpText are left null here and can only be set through their setters.
		super();
		this.displayName = displayName;
		this.linkName = linkName;
		this.value = value;
		this.paramType = paramType;
		this.isMandatory = isMandatory;
		this.dataType = dataType;
		this.picklist = picklist;
	}

	/**
	 * Returns name that will be displayed in UI
	 */
	public String getDisplayName() {
		return displayName;
	}

	/**
	 * Set the name that will be displayed in UI
	 */
	public void setDisplayName(String displayName) {
		this.displayName = displayName;
	}

	/**
	 * Returns link name of the Param
	 */
	public String getLinkName() {
		return linkName;
	}

	/**
	 * Set the link name of the Param
	 */
	public void setLinkName(String linkName) {
		this.linkName = linkName;
	}

	/**
	 * Returns Param value
	 */
	public String getValue() {
		return value;
	}

	/**
	 * Sets Param Value
	 */
	public void setValue(String value) {
		this.value = value;
	}

	/**
	 * Returns Param Type
	 */
	public Integer getParamType() {
		return paramType;
	}

	/**
	 * Set the param Type
	 */
	public void setParamType(Integer paramType) {
		this.paramType = paramType;
	}

	/**
	 * Return true if Param is mandatory
	 */
	public boolean isMandatory() {
		return isMandatory;
	}

	/**
	 * Set if the param is mandatory
	 */
	public void setMandatory(boolean isMandatory) {
		this.isMandatory = isMandatory;
	}

	/**
	 * Return the data Type of the Param Value
	 */
	public ParamDataType getDataType() {
		return dataType;
	}

	/**
	 * Set the data type of the Param value
	 */
	public void setDataType(ParamDataType dataType) {
		this.dataType = dataType;
	}

	/**
	 * Return the picklist of values if param value is of type picklist.
	 */
	public JSONArray getPicklist() {
		return picklist;
	}

	/**
	 * Set the picklist of values if param value is of type picklist
	 */
	public void setPicklist(JSONArray picklist) {
		this.picklist = picklist;
	}

	/**
	 * Returns Param id of an AuthParam.
	 */
	public Long getParamId() {
		return this.paramId;
	}

	/**
	 * Sets Param id of an AuthParam.
	 */
	public void setParamId(Long paramId) {
		this.paramId = paramId;
	}

	/**
	 * @return the helpText
	 */
	public String getHelpText() {
		return helpText;
	}

	/**
	 * @param helpText the helpText to set
	 */
	public void setHelpText(String helpText) {
		this.helpText = helpText;
	}

	/**
	 * With org.json, putting a null value removes the key, so any field that is null is absent
	 * from the result.
	 */
	@Override
	public JSONObject getCompleteJSON() {
		JSONObject json = new JSONObject();
		try {
			json.put("displayName", getDisplayName());
			json.put("linkName", getLinkName());
			json.put("value", getValue());
			json.put("paramType", getParamType());
			json.put("isMandatory", isMandatory());
			// Writes the integer code, not the display name. For example, PASSWORD is written as
			// 3.
			if (getDataType() != null) {
				json.put("dataType", getDataType().getValue());
			}
			json.put("picklist", getPicklist());
			json.put("helpText", getHelpText());
			// paramId is written as a string, and only when it is set.
			if (getParamId() != null) {
				json.put("paramId", String.valueOf(getParamId()));
			}
		} catch (Exception e) {
			// The exception is logged and not rethrown. Callers get whatever keys were put before
			// the failure.
			LOGGER.log(Level.SEVERE, e.getMessage());
		}
		return json;
	}

	/**
	 * Holds the same fields as getCompleteJSON under snake_case keys. paramId is never included
	 * here.
	 */
	public JSONObject getCompleteJSONForApi() {
		JSONObject json = new JSONObject();
		try {
			json.put("display_name", getDisplayName());
			json.put("link_name", getLinkName());
			json.put("value", getValue());
			json.put("param_type", getParamType());
			json.put("is_mandatory", isMandatory());
			if (getDataType() != null) {
				json.put("data_type", getDataType().getValue());
			}
			json.put("picklist", getPicklist());
			json.put("help_text", getHelpText());
		} catch (Exception e) {
			LOGGER.log(Level.SEVERE, e.getMessage());
		}
		return json;
	}
}
