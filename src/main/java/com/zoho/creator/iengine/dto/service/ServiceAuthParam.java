/*
 * Describes one parameter of a service: its names, value, use code, mandatory, visible and primary
 * flags, data type, picklist options, help text and display settings. Four nested enums map coded
 * settings to and from int or text codes, and their lookups throw IllegalArgumentException for an
 * unknown code. Three JSON builders each start an empty object and fill it inside try/catch,
 * logging a failure and returning what was built. getJSON uses snake_case with ids and ordering,
 * getCompleteJSON uses camelCase with the value, and getCompleteJSONForApi uses snake_case with
 * the value but without param id or type.
 */
package com.zoho.creator.iengine.dto.service;

import com.zoho.creator.iengine.constants.ConnectorConstants;
import com.zoho.creator.iengine.dto.ZCBeanSupport;

import java.util.logging.Level;
import java.util.logging.Logger;

import org.apache.commons.lang.StringUtils;
import org.json.JSONArray;
import org.json.JSONObject;

public class ServiceAuthParam extends ZCBeanSupport
{
  private static final Logger LOGGER=Logger.getLogger(ServiceAuthParam.class.getName());
  private String displayName;
  private String linkName;
  private String value;
  /**
   * Stored as a raw Integer with no check, so read it through ParamType.fromValue to get the enum;
   * for example, 2 gives REQUEST_PARAM.
   */
  private Integer paramType;
  private boolean isMandatory;
  /**
   * Null is allowed; every JSON builder then leaves its data type key out.
   */
  private ParamDataType dataType;
  /**
   * Written to all three JSON forms under "picklist" as given.
   */
  private JSONArray picklist;
  private Long paramId;
  private String helpText;
  /**
   * False after the no-argument constructor, while the seven-argument constructor sets it to true.
   */
  private boolean isVisible;
  private String apiLinkName;
  private boolean isPrimary;
  private String initialValue;
  /**
   * Only getJSON writes it, as "sequence_number"; the other builders leave it out.
   */
  private Integer sequenceNumber;
  private boolean isCustomConfig;
  private Long createdBy;
  private Long modifiedBy;
  private Long createdTime;
  private Long modifiedTime;
  /**
   * Defaults to one option; only getJSON reports it, as "max_allowed_options".
   */
  private int maxAllowedOptions = 1;
  /**
   * Defaults to TOOLTIP, so getJSON writes "tooltip" unless it is changed. If it is set to null,
   * the key is left out.
   */
  private HelpTextDisplayType helpTextDisplayType = HelpTextDisplayType.TOOLTIP;
  /**
   * Held here only; none of the JSON builders writes it.
   */
  private JSONObject lookupApi;
  private ConnectorConstants.Patch patch;
  
  /**
   * Where a param is used; the code is the value held in paramType.
   */
  public static enum ParamType {
    /**
     * fromValue matches on these ints, not on ordinal position, so reordering the constants does
     * not change lookups.
     */
    DISPLAY_PARAM(1), REQUEST_PARAM(2), MANDATORY_PARAM(3);
    
    private int type;
    
    private ParamType(int type) {
      this.type = type;
    }
    
    public int getValue() {
      return type;
    }
    
    /**
     * Linear scan over the three constants; for example, 2 gives REQUEST_PARAM and 4 throws.
     */
    public static ParamType fromValue(int type) {
      for(ParamType paramType:values()) {
        if(type==paramType.getValue()) {
          return paramType;
        }
      }
      // The message carries the bad code, for example "Invalid Param Type : 4".
      throw new IllegalArgumentException("Invalid Param Type : "+type);	//No I18N
    }
  }
  
  /**
   * How the help text is shown. Both lookups throw on an unknown value.
   */
  public static enum HelpTextDisplayType {
    /**
     * The text is what getJSON writes as "help_text_display_type"; the int is a separate code used
     * only by fromIntValue.
     */
    TOOLTIP("tooltip",1),	//No I18N
    INLINE("inline",2);	//No I18N
    
    private String displayTypeText;
    private int type;
    
    private HelpTextDisplayType(String displayTypeText,int type) {
      this.displayTypeText=displayTypeText;
      this.type=type;
    }
    
    public String getDisplayTypeText() {
      return displayTypeText;
    }
    
    public int getType() {
      return type;
    }
    
    /**
     * Case-sensitive match on the text: "inline" gives INLINE but "Inline" throws. A null argument
     * also throws, because equals(null) is false for every constant.
     */
    public static HelpTextDisplayType fromStringValue(String displayTypeText) {
      for(HelpTextDisplayType displayType:values()) {
        if(displayType.displayTypeText.equals(displayTypeText)) {
          return displayType;
        }
      }
      throw new IllegalArgumentException("Invalid Help Text Display Type : "+displayTypeText);	//No I18N
    }
    
    /**
     * For example, 1 gives TOOLTIP and 3 throws.
     */
    public static HelpTextDisplayType fromIntValue(int type) {
      for(HelpTextDisplayType displayType:values()) {
        if(displayType.type==type) {
          return displayType;
        }
      }
      throw new IllegalArgumentException("Invalid Help Text Display Type : "+type);	//No I18N
    }
  }
  
  /**
   * Data types of a param, each with a text name and an int code. The JSON builders write the int
   * code.
   */
  public static enum ParamDataType {
    STRING("string",1),	//No I18N
    LONG("long",2),	//No I18N
    PASSWORD("password",3),	//No I18N
    LIST("list",4),	//No I18N
    CHECKBOX("checkbox",5),	//No I18N  
    LOOKUP("lookup",6),	//No I18N
    /**
     * Code 11 leaves a gap after 6, so codes are not ordinal positions and must be looked up with
     * fromValue.
     */
    USER_INPUT_PICKLIST("user_input_picklist",11),	//No I18N
    ;
    
    private String displayName;
    private int type;
    
    public String getDisplayName() {
      return displayName;
    }
    
    public int getValue() {
      return type;
    }
    
    private ParamDataType(String displayName,int type) {
      this.displayName=displayName;
      this.type = type;
    }
    
    /**
     * For example, 6 gives LOOKUP and 7 throws.
     */
    public static ParamDataType fromValue(int type) {
      for(ParamDataType paramType:values()) {
        if(type==paramType.getValue()) {
          return paramType;
        }
      }
      throw new IllegalArgumentException("Invalid Data Type : "+type);	//No I18N
    }
    
    /**
     * Null or empty text returns null instead of throwing, so callers must handle a null result.
     * Any other unmatched text throws; for example, "String" fails because the match is
     * case-sensitive.
     */
    public static ParamDataType fromValue(String displayName) {
      if(StringUtils.isNotEmpty(displayName)) {
        for(ParamDataType paramType:values()) {
          if(displayName.equals(paramType.getDisplayName())) {
            return paramType;
          }
        }
        throw new IllegalArgumentException("Invalid Data Type : "+displayName);	//No I18N
      }
      return null;      
    }
  }
  
  /**
   * Three locations, each with an int code and a lowercase text code, looked up by either one.
   */
  public static enum ParamLocation {
    HEADER(1,"header"),	//No I18N
    FORM_DATA(2,"formdata"),	//No I18N
    QUERY_STRING(3,"querystring");	//No I18N
    
    /**
     * Package-private fields, read directly by the lookups below.
     */
    int intValue;
    String stringValue;
    private ParamLocation(int intValue,String stringValue) {
      this.intValue=intValue;
      this.stringValue=stringValue;
    }
    
    public int getIntValue() {
      return intValue;
    }
    
    public String getStringValue() {
      return stringValue;
    }
    
    /**
     * Exact match: "formdata" gives FORM_DATA, while "form_data" or null throws.
     */
    public static ParamLocation fromStringValue(String stringValue) {
      for(ParamLocation param:values()) {
        if(param.stringValue.equals(stringValue)) {
          return param;
        }
      }
      throw new IllegalArgumentException("Invalid Param Location value : "+stringValue);  //NO I18N
    }
    
    /**
     * For example, 3 gives QUERY_STRING and 0 throws.
     */
    public static ParamLocation fromIntValue(int intValue) {
      for(ParamLocation param:values()) {
        if(param.intValue==intValue) {
          return param;
        }
      }
      throw new IllegalArgumentException("Invalid Param Location value : "+intValue);  //NO I18N
    }
  }
  
  /**
   * Leaves every field at its default: references null, flags false, maxAllowedOptions 1 and help
   * text display TOOLTIP.
   */
  public ServiceAuthParam()
  {
  }

  /**
   * A visible param (the form without the visibility flag).
   */
  public ServiceAuthParam(String displayName,String linkName,String value,Integer paramType,boolean isMandatory,ParamDataType dataType,JSONArray picklist)
  {
    this(displayName,linkName,value,paramType,isMandatory,dataType,true,picklist);
  }

  /**
   * Sets only the core fields; ids, help text, sequence number and the other settings keep their
   * defaults until their setters run.
   */
  public ServiceAuthParam(String displayName,String linkName,String value,Integer paramType,boolean isMandatory,ParamDataType dataType,boolean isVisible,JSONArray picklist)
  {
    this.displayName=displayName;
    this.linkName=linkName;
    this.value=value;
    this.paramType=paramType;
    this.isMandatory=isMandatory;
    this.dataType=dataType;
    this.picklist=picklist;
    this.isVisible=isVisible;
  }
  
  public String getDisplayName()
  {
    return displayName;
  }

  public void setDisplayName(String displayName)
  {
    this.displayName=displayName;
  }

  public String getLinkName()
  {
    return linkName;
  }

  public void setLinkName(String linkName)
  {
    this.linkName=linkName;
  }

  public String getValue()
  {
    return value;
  }

  public void setValue(String value)
  {
    this.value=value;
  }

  public Integer getParamType()
  {
    return paramType;
  }

  public void setParamType(Integer paramType)
  {
    this.paramType=paramType;
  }

  public boolean isMandatory()
  {
    return isMandatory;
  }

  public void setMandatory(boolean isMandatory)
  {
    this.isMandatory=isMandatory;
  }
  
  public boolean isVisible() {
    return isVisible;
  }

  public void setVisible(boolean isVisible) {
    this.isVisible = isVisible;
  }

  public ParamDataType getDataType()
  {
    return dataType;
  }

  public void setDataType(ParamDataType dataType)
  {
    this.dataType=dataType;
  }

  public JSONArray getPicklist()
  {
    return picklist;
  }

  public void setPicklist(JSONArray picklist)
  {
    this.picklist=picklist;
  }

  public Long getParamId()
  {
    return paramId;
  }

  public void setParamId(Long paramId)
  {
    this.paramId=paramId;
  }
  
  public String getHelpText()
  {
    return helpText;
  }

  public void setHelpText(String helpText)
  {
    this.helpText=helpText;
  }

  public String getApiLinkName()
  {
    return apiLinkName;
  }

  public void setApiLinkName(String apiLinkName)
  {
    this.apiLinkName=apiLinkName;
  }

  public boolean isPrimary() {
    return isPrimary;
  }

  public void setIsPrimary(boolean isPrimary) {
    this.isPrimary = isPrimary;
  }

  public String getInitialValue() {
    return initialValue;
  }

  public void setInitialValue(String initialValue) {
    this.initialValue = initialValue;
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

  public void setCustomConfig(boolean isCustomConfig) {
    this.isCustomConfig = isCustomConfig;
  }

  public void setCreatedBy(Long createdBy) {
    this.createdBy = createdBy;
  }

  public void setModifiedBy(Long modifiedBy) {
    this.modifiedBy = modifiedBy;
  }

  public void setCreatedTime(Long createdTime) {
    this.createdTime = createdTime;
  }

  public void setModifiedTime(Long modifiedTime) {
    this.modifiedTime = modifiedTime;
  }

  public int getMaxAllowedOptions() {
    return maxAllowedOptions;
  }

  public void setMaxAllowedOptions(int maxAllowedOptions) {
    this.maxAllowedOptions = maxAllowedOptions;
  }

  public HelpTextDisplayType getHelpTextDisplayType() {
    return helpTextDisplayType;
  }

  public void setHelpTextDisplayType(HelpTextDisplayType helpTextDisplayType) {
    this.helpTextDisplayType = helpTextDisplayType;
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

  /**
   * snake_case form with the param id and sequence number. Any failure is logged, and the
   * object built so far is returned.
   */
  public JSONObject getJSON()
  {
    JSONObject paramJson=new JSONObject();
    try
    {
      paramJson.put("display_name",getDisplayName());		//No I18N
      // String.valueOf on the boxed id gives the text "null" when it is unset. So "param_id" is
      // present here even for a param without an id, unlike getCompleteJSON, which omits it.
      paramJson.put("param_id",String.valueOf(getParamId()));		//No I18N
      paramJson.put("link_name",getLinkName());		//No I18N
      // Raw Integer code; if it is null, org.json drops the key.
      paramJson.put("param_type",getParamType());		//No I18N
      paramJson.put("is_mandatory",isMandatory());		//No I18N
      paramJson.put("api_link_name",getApiLinkName());		//No I18N
      paramJson.put("is_primary",isPrimary());		//No I18N
      paramJson.put("sequence_number",getSequenceNumber());		//No I18N
      paramJson.put("is_visible",isVisible());		//No I18N
      // Writes the int code, for example 6 for LOOKUP, not the text name; a null type leaves the
      // key out.
      paramJson.put("data_type",getDataType()!=null?getDataType().getValue():null);		//No I18N
      paramJson.put("picklist",getPicklist());		//No I18N
      paramJson.put("help_text",getHelpText());		//No I18N
      paramJson.put("initial_value",getInitialValue());		//No I18N
      paramJson.put("is_custom_config",isCustomConfig());		//No I18N
      // Writes the text form, for example "inline", not the int code.
      paramJson.put("help_text_display_type",getHelpTextDisplayType()!=null?getHelpTextDisplayType().getDisplayTypeText():null);		//No I18N
      paramJson.put("max_allowed_options",getMaxAllowedOptions());		//No I18N
    }
    catch(Exception e)
    {
      // Only the exception message is logged, not the stack trace.
      LOGGER.log(Level.SEVERE,e.getMessage());
    }
    return paramJson;
  }

  @Override
  public JSONObject getCompleteJSON()
  {
    // Uses camelCase keys. It includes the value but not the sequence number, initial value,
    // custom-config flag or display settings.
    JSONObject paramJson=new JSONObject();
    try
    {
      paramJson.put("displayName",getDisplayName());		//No I18N
      paramJson.put("linkName",getLinkName());		//No I18N
      paramJson.put("apiLinkName",getApiLinkName());		//No I18N
      paramJson.put("value",getValue());		//No I18N
      paramJson.put("paramType",getParamType());		//No I18N
      paramJson.put("isMandatory",isMandatory());		//No I18N
      paramJson.put("isVisible",isVisible());		//No I18N
      paramJson.put("dataType",getDataType()!=null?getDataType().getValue():null);		//No I18N
      paramJson.put("picklist",getPicklist());		//No I18N
      paramJson.put("helpText",getHelpText());		//No I18N
      paramJson.put("isPrimary",isPrimary());		//No I18N
      // The id is added only when it is set, so a param without an id has no "paramId" key rather
      // than the text "null".
      if(getParamId()!=null)
      {
        paramJson.put("paramId",String.valueOf(getParamId()));		//No I18N
      }
    }
    catch(Exception e)
    {
      LOGGER.log(Level.SEVERE,e.getMessage());
    }
    return paramJson;
  }
  
  public JSONObject getCompleteJSONForApi()
  {
    // Uses the same snake_case keys as getJSON for the shared fields, plus "value", but leaves out
    // param id, type, ordering and display settings.
    JSONObject serviceParams=new JSONObject();
    try
    {
      serviceParams.put("display_name",getDisplayName());		//No I18N
      serviceParams.put("link_name",getLinkName());		//No I18N
      serviceParams.put("api_link_name",getApiLinkName());		//No I18N
      serviceParams.put("value",getValue());		//No I18N
      serviceParams.put("is_mandatory",isMandatory());		//No I18N
      serviceParams.put("is_visible",isVisible());		//No I18N
      serviceParams.put("data_type",getDataType()!=null?getDataType().getValue():null);		//No I18N
      serviceParams.put("picklist",getPicklist());		//No I18N
      serviceParams.put("help_text",getHelpText());		//No I18N
      serviceParams.put("is_primary",isPrimary());		//No I18N
    }
    catch (Exception e)
    {
      LOGGER.log(Level.SEVERE,e.getMessage());
    }
    return serviceParams;
  }
}
