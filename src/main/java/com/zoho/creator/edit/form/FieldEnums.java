/*
 * Groups nested enums that translate field settings between integer codes, stored names and
 * display labels. Most of them pair an integer with a string and look up either one by a linear
 * scan of values(). Input that matches nothing throws IllegalArgumentException, returns null, or
 * falls back to a default, depending on the enum. FieldUISpecificComponentType does the most work:
 * it classifies codes as composite, AI or link fields, and it computes the component type to
 * store, consulting the form bean, the field's JSON properties and AI model details.
 * FormulaExpressionType maps formula result types to component and data types and chooses a text
 * variant from a display type.
 */
package com.zoho.creator.edit.form;

import com.adventnet.appcreator.util.DataModelConstants;
import com.adventnet.appcreator.util.FormAIUtil;
import com.adventnet.iam.xss.IAMEncoder;
import com.zoho.creator.deluge.dszip.ComponentMetadataConstants;
import com.zoho.creator.edit.form.deluge.DelugeFormBean;
import com.zoho.creator.metaobject.ZCDBFormField;
import com.zoho.creator.ml.consumer.accountmodels.ZiaModelUtils;
import com.zoho.creator.ml.consumer.ocr.OCRUtil;

import java.util.List;
import java.util.Objects;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FieldEnums {
	
	/**
	 * Used only by getFieldUISpecificCompTypeObj, to record codes that match no constant.
	 */
	private static Logger logger=Logger.getLogger(FieldEnums.class.getName());

	/**
	 * Each constant pairs a UI component code with the name used in field properties. Every code
	 * from 501 up has its own branch in getBeanRelatedCompType that turns it into a different
	 * stored value, while codes below 501 come back from there unchanged.
	 */
	public static enum FieldUISpecificComponentType{
		
		SINGLE_LINE					(1,"text"               ),
		MULTI_LINE					(3,"textarea"           ),
		EMAIL_ADDRESS				(4,"email"              ),
		NUMBER						(5,"number"             ),
		CURRENCY					(6,"currency"           ),
		PERCENTAGE					(7,"percentage"         ),
		PHONE_NUMBER				(8,"phone"              ),
		DECISION_BOX				(9,"checkbox"           ),
		DATE						(10,"date"              ),
		TIME						(11,"time"              ),
		PLAIN_TEXT					(14,"notes"             ),
		SCRIPT						(15,"formula"           ),                                                   
		FILE_UPLOAD					(18,"file_upload"       ),
		IMAGE						(20,"image"             ),
		URL							(21,"url"               ),
		DATE_TIME					(22,"date_time"         ),
		RICH_TEXT_AREA				(24,"rich_text_area"    ),
		EXTERNAL_FIELD				(25,"external_field"    ),
		EXTERNAL_LINK_FIELD			(26,"external_link_field"),
		SYSTEM_LOOKUP				(30,"users"             ),
		AUTO_NUMBER					(31,"auto_number"       ),
		NAME						(33,"name"              ),
		ADDRESS						(34,"address"           ),
		SECTION						(35,"section"           ),
		SIGNATURE					(36,"signature"         ),
		RECORD_STATUS				(38,"record_status"     ),
		LINK_FIELD					(39,"link_field"        ),
		ANNOTATION					(40,"annotation"        ),
		EXTERNAL_SELECT_FIELD		(41,"external_select_field"),
		BARCODE						(42,"barcode"           ),
		MULTI_FILE_UPLOAD			(43,"multi_file_upload" ),
		MULTI_IMAGE					(44,"multi_image"       ),
		AR							(46,"ar"                ),
		BLUEPRINT_STAGE				(47,"blueprint_stage"   ),
		BLUEPRINT					(48,"blueprint"         ),
		DATASOURCE_OPTIONS			(49,"datasource_options"),
		RECORD_TYPE					(50,"record_type"       ),
		AUDIO						(137,"audio"            ),
		VIDEO						(138,"video"            ),
		
		DECIMAL						(501,"decimal"           ),
		DROP_DOWN					(502,"drop_down"         ),
		RADIO						(503,"radio_button"      ),
		MULTI_SELECT				(504,"multi_select_list" ),
		CHECK_BOX					(505,"multi_select_checkbox"),                                      
		SUB_FORM					(506,"sub_form"          ),
		SINGLE_SELECT_LOOKUP		(507,"single_select_lookup"),
		INTEGRATION					(508,"integration" ),
		PREDICTION					(510,"prediction"),
		KEYWORD_EXTRACTOR			(511,"keyword_extractor"),
		SENTIMENT_ANALYSER			(512,"sentiment_analyser"),
		OCR							(513,"ocr"),
		OBJECT_DETECTION			(514,"object_detection"),
		MULTI_SELECT_LOOKUP			(515,"multi_select_lookup"),
		MULTI_SELECT_SYSTEM_LOOKUP	(516,"multi_select_users");
		
		private final int fieldUISpecificComponentType;
		/**
		 * getName returns this string, not the Java constant name from name(); for example RADIO
		 * gives radio_button while name() gives RADIO.
		 */
		private final String name; 
		
		public int getFieldUISpecificComponentType() {
			return fieldUISpecificComponentType;
		}
		public String getName() {
			return name;
		}
		
		private FieldUISpecificComponentType(int fieldUISpecificComponentType, String name ) {
			this.fieldUISpecificComponentType = fieldUISpecificComponentType;
			this.name = name;    
		}
		
		/**
		 * Matches exactly and case-sensitively through Objects.equals, so a null name matches no
		 * constant and ends in the exception; "radio_button" gives RADIO, but "Radio_Button"
		 * throws.
		 */
		public static FieldUISpecificComponentType getPropertyFromName(String name) throws Exception {
			for (FieldUISpecificComponentType obj: values()) {
				if ((Objects.equals(name,obj.getName()))) {
					return obj;
				}
			}
			throw new Exception("Not defined Name:"+name);
		}
		
		public static boolean isCompositeField(int specificComponentType) {
			
			// True only for NAME (33) and ADDRESS (34).
			if(specificComponentType == NAME.getFieldUISpecificComponentType() || specificComponentType == ADDRESS.getFieldUISpecificComponentType()) {
				return true;
			}
			return false;
		}
		
		public static boolean isAIField(int specificComponentType) {
			
			// True only for PREDICTION, KEYWORD_EXTRACTOR, SENTIMENT_ANALYSER, OCR and
			// OBJECT_DETECTION (codes 510 to 514), the same five that AIFields maps to.
			if(specificComponentType == PREDICTION.getFieldUISpecificComponentType() || specificComponentType == KEYWORD_EXTRACTOR.getFieldUISpecificComponentType() || specificComponentType == SENTIMENT_ANALYSER.getFieldUISpecificComponentType() || specificComponentType == OCR.getFieldUISpecificComponentType() || specificComponentType == OBJECT_DETECTION.getFieldUISpecificComponentType()) {
				return true;
			}
			return false;
		}
		
		/**
		 * Unlike getPropertyFromName, an unknown code is logged and returns null instead of
		 * throwing, so callers must check the result; for example 509, which falls between
		 * INTEGRATION and PREDICTION, yields null.
		 */
		public static FieldUISpecificComponentType getFieldUISpecificCompTypeObj(int fieldUISpecificComponentType) throws Exception {
			
			for (FieldUISpecificComponentType obj : values()) {
				if(obj.getFieldUISpecificComponentType() == fieldUISpecificComponentType) {
					return obj;
				}
			}
			logger.log(Level.SEVERE,"Not Defined component type {0} in FieldUISpecificComponentType", new Object[] {fieldUISpecificComponentType});
			return null;
		}
		
		/**
		 * Only INTEGRATION is handled here, with the stored value 12, whereas
		 * getBeanRelatedCompType would give it 37; every other constant is passed through to that
		 * method.
		 */
		public int getDBRelatedCompType(DelugeFormBean formBean,JSONObject fieldPropObj  ) throws Exception {
			if(this.fieldUISpecificComponentType == INTEGRATION.fieldUISpecificComponentType) {
				return 12;
			}                                                                                                 
			
			return getBeanRelatedCompType(formBean, fieldPropObj);
		}
		
		/**
		 * Constants with their own branch return a fixed value or derive one from the field's
		 * JSON, and the rest return their own code: SINGLE_LINE gives 1, while DECIMAL, which has
		 * a branch, gives 5. fieldPropObj is read only by the drop-down, radio, OCR,
		 * object-detection and prediction branches, and formBean only where a type is copied from
		 * an existing component.
		 */
		public int getBeanRelatedCompType(DelugeFormBean formBean,JSONObject fieldPropObj  ) throws Exception {
			
			if(this.fieldUISpecificComponentType == DECIMAL.fieldUISpecificComponentType) {
				return 5;
			}                                                                                                                                                                             
			else if(this.fieldUISpecificComponentType == DROP_DOWN.fieldUISpecificComponentType || this.fieldUISpecificComponentType == RADIO.fieldUISpecificComponentType) {   
			
				// getString throws JSONException when component_status is absent, so drop-down and
				// radio properties must carry it.
				ComponentMetadataConstants.ComponentStatus componentStatus = ComponentMetadataConstants.ComponentStatus.fromValue(fieldPropObj.getString("component_status"));
				// Only ADDED and MODIFIED lead to a result; any other status reaches the exception
				// below.
				if(componentStatus == ComponentMetadataConstants.ComponentStatus.ADDED || componentStatus == ComponentMetadataConstants.ComponentStatus.MODIFIED) {
					
					if(componentStatus == ComponentMetadataConstants.ComponentStatus.MODIFIED) {
						String linkName = fieldPropObj.getString("link_name");
						// A modified field keeps the component type already stored for the
						// component whose link name matches link_name in the form bean.
						return formBean.getFormComponentBean(linkName).getComponentType();
					}
					else if(componentStatus == ComponentMetadataConstants.ComponentStatus.ADDED) {
						// A newly added drop-down or radio field always gets 29, whatever else its
						// properties hold.
						return 29;
					}
					throw new Exception("UnSupported ComponentStatus is sent:"+componentStatus);
					
				}
				
				throw new Exception("UnSupported ComponentStatus is sent:"+componentStatus);
			}
			else if(this.fieldUISpecificComponentType == MULTI_SELECT.fieldUISpecificComponentType || this.fieldUISpecificComponentType == CHECK_BOX.fieldUISpecificComponentType || this.fieldUISpecificComponentType == SUB_FORM.fieldUISpecificComponentType || this.fieldUISpecificComponentType == MULTI_SELECT_LOOKUP.fieldUISpecificComponentType) { 
				return 13;
			}
			else if(this.fieldUISpecificComponentType == SINGLE_SELECT_LOOKUP.fieldUISpecificComponentType) { 
				return 12;
			}
			else if(this.fieldUISpecificComponentType == INTEGRATION.fieldUISpecificComponentType) {
				return 37;
			}	
			else if(this.fieldUISpecificComponentType == AR.fieldUISpecificComponentType) {
				return 46;
			}
			else if(this.fieldUISpecificComponentType == KEYWORD_EXTRACTOR.fieldUISpecificComponentType) {
				return 3;
			}
			else if(this.fieldUISpecificComponentType == SENTIMENT_ANALYSER.fieldUISpecificComponentType) {
				return 29;
			}
			else if(this.fieldUISpecificComponentType == OCR.fieldUISpecificComponentType || this.fieldUISpecificComponentType == OBJECT_DETECTION.fieldUISpecificComponentType) {
				// Without a chosen model, both OCR and object-detection fields map to 3.
				if(!fieldPropObj.has("model_name")) {
					return 3;
				}
				if(this.fieldUISpecificComponentType == OCR.fieldUISpecificComponentType) {
					String modelName = fieldPropObj.getString("model_name");
					// Fetches the named OCR model's details; their tagFields array lists the
					// model's tags, each with a name and a type code.
					JSONObject modelDetails = FormAIUtil.getOCRModelDetails(null, modelName, true);
					JSONArray tagFields = modelDetails.getJSONArray("tagFields");
					String tagFieldName = fieldPropObj.getString("tagged_field_name");
					// The comparison uses the HTML-encoded form of tagged_field_name, so a tag
					// name containing characters such as & or < matches only an entry whose name
					// holds the encoded text.
					String encodedTagFieldName = IAMEncoder.encodeHTML(tagFieldName);
					for(int indx = 0;indx < tagFields.length();indx++) {
						JSONObject tagFieldInfo = tagFields.getJSONObject(indx);
						if(encodedTagFieldName.equals(tagFieldInfo.getString("name"))) {
							// The first entry that matches decides the result: its type code is
							// turned into an OCR data type, and that type's exact match becomes
							// the component type.
							OCRUtil.OCRFieldDataType dataType = OCRUtil.OCRFieldDataType.getInstance(tagFieldInfo.getInt("type"));
							return dataType.getExactDataTypeMatch();
						}
					}
					// Reached when no tag entry matches, so an OCR field cannot be mapped if its
					// tag is missing from the model.
					throw new Exception("Mapped TagField Not Found for:"+tagFieldName+" in ModelName:"+modelName);
				}
				else {
					// An object-detection field that has a model always maps to 1.
					return 1;
				}
			}
			else if(this.fieldUISpecificComponentType == PREDICTION.fieldUISpecificComponentType) {
				if(fieldPropObj.has("model_name")) {
					// With a model, the result follows the model's outputType as mapped by
					// MLDataType.
					JSONObject modelDetails = FormAIUtil.getPredictionModelDetails(fieldPropObj.get("model_name").toString());
					int outputType = modelDetails.getInt("outputType");
					ZiaModelUtils.MLDataType dataType = ZiaModelUtils.MLDataType.getInstance(outputType);
					return dataType.getExactDataTypeMatch();
				}
				else {
					// Without a model, the field copies the component type of its source field,
					// found in the form bean by source_field_link_name; get throws JSONException
					// if that key is absent.
					String sourceFieldLinkName = fieldPropObj.get("source_field_link_name").toString();
					int componentType = formBean.getFormComponentBean(sourceFieldLinkName).getComponentType();
					return componentType;
				}
			}
			else if(this.fieldUISpecificComponentType == MULTI_SELECT_SYSTEM_LOOKUP.fieldUISpecificComponentType) {
				return 30;
			}
			// Fallback for constants without a branch above: the UI code itself is returned, so
			// EMAIL_ADDRESS yields 4.
			return this.fieldUISpecificComponentType;
		}
		
		/**
		 * Takes a stored component type, where 39 is the code LINK_FIELD carries; AR (46),
		 * BLUEPRINT_STAGE (47), BLUEPRINT (48) and DATASOURCE_OPTIONS (49) also count as link
		 * fields.
		 */
		public static boolean isLinkField(int componentType) {
			
			if(componentType == 39 || componentType == AR.getFieldUISpecificComponentType() || componentType == BLUEPRINT_STAGE.getFieldUISpecificComponentType() || componentType == BLUEPRINT.getFieldUISpecificComponentType() || componentType == DATASOURCE_OPTIONS.getFieldUISpecificComponentType()) {
				return true;
			}
			return false;
		}
		
	}
	
	/**
	 * Numbers the five AI field kinds from 1 to 5; getFieldSpecificComponent turns such a number
	 * into the matching UI component constant.
	 */
	public static enum AIFields{
		PREDICTION(1),
		SENTIMENT_ANALYSER(2),
		KEYWORD_EXTRACTOR(3),
		OCR(4),
		OBJECT_DETECTION(5);
		
		private final int aiFieldType;
		
		public int getAIFieldType() {
			return aiFieldType;
		}
		
		private AIFields(int aiFieldType) {
			this.aiFieldType = aiFieldType;
		}
		
		public static FieldUISpecificComponentType getFieldSpecificComponent(int aiFieldType) throws Exception {
				
			// The switch uses literal numbers rather than the constants' fields, so new constants
			// need a matching case; 4 gives OCR, while 6 or 0 throws.
			switch(aiFieldType) {
			case 1:
				return FieldUISpecificComponentType.PREDICTION;
				
			case 2:
				return FieldUISpecificComponentType.SENTIMENT_ANALYSER;
				
			case 3:
				return FieldUISpecificComponentType.KEYWORD_EXTRACTOR;
				
			case 4:
				return FieldUISpecificComponentType.OCR;
				
			case 5:
				return FieldUISpecificComponentType.OBJECT_DETECTION;
				
				default:
					throw new Exception("Invalid aiFieldType-"+aiFieldType);
			}
				
		}
	}
	
	/**
	 * Each constant is one bit in a long flag set; IMAGE_COMPRESSION holds bit value 1.
	 */
	public enum ImageProperty 
	{
		IMAGE_COMPRESSION(1, "FIELD_IMAGE_COMPRESSION");

		private long imagePropertyValue;
		private String imagePropertyName;

		ImageProperty(long imagePropertyValue, String imagePropertyName){
			this.imagePropertyValue = imagePropertyValue;
			this.imagePropertyName = imagePropertyName;
		}

		public long getImagePropertyValue() {
			return imagePropertyValue;
		}

		public String getImagePropertyName() {
			return imagePropertyName;
		}

		public static Boolean isFeatureEnabled(ImageProperty feature, long value) {
			// True when any bit of the feature is set in value; with value 5 (binary 101)
			// compression counts as enabled, with 4 (binary 100) it does not.
			return  (feature.getImagePropertyValue() & value) != 0;
		}

		/**
		 * Changes the value only when the feature's state must change and leaves all other bits as
		 * they were. Enabling on 6 gives 7, disabling on 7 gives 6, and enabling on 7 returns 7
		 * unchanged.
		 */
		public static long getUpdatedFeatureValue(ImageProperty imageProperty, long existingValue, boolean isEnable) {
			long featureValue = imageProperty.getImagePropertyValue();
			boolean isFeatureEnabled = isFeatureEnabled(imageProperty, existingValue);
			if((isEnable) && (!isFeatureEnabled)){				
				return existingValue | featureValue;
			}
			else if(!isEnable && isFeatureEnabled)
			{
				// XOR clears the bit here only because this branch runs when the bit is already
				// set; on a clear bit it would set it instead.
				return existingValue ^ featureValue; 
			}	
			return existingValue;
		}
	}
	
	public static enum FieldDBComponentType{
		
		;
	}
	
	/**
	 * Each constant links a formula expression type name to a field component type, the value
	 * returned by getDelugeDataType, and a data model type. CHAR, VARCHAR and TEXT share the
	 * STRING value and the same data type and differ only in component type.
	 */
	public enum FormulaExpressionType {

		BIGINT("BIGINT", ZCDBFormField.ComponentType.NUMBER, "BIGINT", DataModelConstants.NUMBER_TYPE ),
		DATETIME("DATETIME", ZCDBFormField.ComponentType.DATE_TIME, "TIMESTAMP", DataModelConstants.DATETIME_TYPE ),
		BOOLEAN("BOOLEAN", ZCDBFormField.ComponentType.CHECK_BOX, "BOOLEAN", DataModelConstants.BOOLEAN_TYPE ),
		DOUBLE("DOUBLE", ZCDBFormField.ComponentType.DECIMAL, "DECIMAL", DataModelConstants.DECIMAL_TYPE ),
		TIME("TIME", ZCDBFormField.ComponentType.TIME, "TIME", "time" ),
		CHAR("CHAR", ZCDBFormField.ComponentType.TEXT_AREA, "STRING", DataModelConstants.STRING_TYPE ),
		VARCHAR("VARCHAR", ZCDBFormField.ComponentType.TEXT, "STRING", DataModelConstants.STRING_TYPE ),
		TEXT("TEXT", ZCDBFormField.ComponentType.TEXT_AREA, "STRING", DataModelConstants.STRING_TYPE );

		private String expDataType;
		private ZCDBFormField.ComponentType componentType;
		private String delugeDataType;
		private String dataType;

		private FormulaExpressionType(String expDataType, ZCDBFormField.ComponentType componentType, String delugeDataType, String dataType) {
			this.expDataType = expDataType;
			this.componentType = componentType;
			this.delugeDataType = delugeDataType;
			this.dataType = dataType;
		}

		public String getExpressionDataType() {
			return this.expDataType;
		}

		public ZCDBFormField.ComponentType getComponentType() {
			return this.componentType;
		}
		
		public String getDelugeDataType() {
			return this.delugeDataType;
		}
		
		public String getDataType() {
			return this.dataType;
		}

		/**
		 * Matches the expression name ignoring case and returns null when none matches; a null
		 * argument throws NullPointerException because equalsIgnoreCase is called on it. The two
		 * lookups below behave the same way.
		 */
		public static ZCDBFormField.ComponentType getComponentTypeForExpressionType(String expDataType) {
			for (FormulaExpressionType property : values()) {
				if (expDataType.equalsIgnoreCase(property.getExpressionDataType())) {
					return property.getComponentType();
				}
			}
			return null;
		}
		
		public static String getDelugeDataTypeForExpressionType(String expDataType) {
			for (FormulaExpressionType property : values()) {
				if (expDataType.equalsIgnoreCase(property.getExpressionDataType())) {
					return property.getDelugeDataType();
				}
			}
			return null;
		}
		
		public static String getDataTypeForExpressionType(String expDataType) {
			for (FormulaExpressionType property : values()) {
				if (expDataType.equalsIgnoreCase(property.getExpressionDataType())) {
					return property.getDataType();
				}
			}
			return null;
		}
		
		/**
		 * "BIGINT" returns BIGINT whatever the display type. "STRING" first matches CHAR, which is
		 * declared before VARCHAR and TEXT; then a null display type keeps CHAR, 1 gives VARCHAR,
		 * 3 gives TEXT, and any other value keeps CHAR. An unknown name such as "FOO" with display
		 * type 2 leaves no match, and the final fallback returns CHAR.
		 */
		public static String getExpressionDataType(String delugeDataType,Integer displayType) {
			FormulaExpressionType formulaExpressionType = null;
			for (FormulaExpressionType property : values()) {
				if (delugeDataType.equalsIgnoreCase(property.getDelugeDataType())) {
					formulaExpressionType = property;
					break;
				}
			}
			// Every text result is decided again from the display type, so which text constant the
			// loop finds first does not change the outcome.
			if(formulaExpressionType == null || isCharTypeExpression(formulaExpressionType.getExpressionDataType()) )
			{
				if( displayType == null )
				{
					formulaExpressionType = CHAR;
				}
				else if( displayType.intValue() == 1 )
				{
					formulaExpressionType = VARCHAR;
				}	
				else if( displayType.intValue() == 3 )
				{
					formulaExpressionType = TEXT;
				}	
				
			}
			// The null check covers an unmatched name whose display type is neither null, 1 nor 3.
			return (formulaExpressionType == null ? CHAR : formulaExpressionType).getExpressionDataType();
		}
		
		public static boolean isNewMultiLineFormula( String expDataType ) {
			return TEXT.getExpressionDataType().equalsIgnoreCase(expDataType);
		}
		
		public static boolean isOldMultiLineFormula( String expDataType ) {
			return CHAR.getExpressionDataType().equalsIgnoreCase(expDataType);
		}
		
		public static boolean isCharTypeExpression( String expDataType )
		{
			// True for CHAR, VARCHAR and TEXT ignoring case; a null argument gives false, because
			// equalsIgnoreCase(null) returns false.
			return ( isOldMultiLineFormula( expDataType ) || isNewMultiLineFormula( expDataType ) || VARCHAR.getExpressionDataType().equalsIgnoreCase(expDataType) );
		}
		
		public static String getDisplayTypeValue(String expDataType) {
			// Gives the component type's string value only for VARCHAR and TEXT, and the empty
			// string for every other type.
			if( getDisplayType(expDataType) != null )
			{
				return getComponentTypeForExpressionType( expDataType ).getStringValue();
			}
			return "";
		}
		
		public static ZCDBFormField.ComponentType getDisplayType( String expDataType ) {
			// CHAR, although it is also a text type, yields null here, and so does every non-text
			// type.
			if( VARCHAR.getExpressionDataType().equalsIgnoreCase(expDataType) || TEXT.getExpressionDataType().equalsIgnoreCase(expDataType))
			{
				return getComponentTypeForExpressionType(expDataType);
			}
			return null;
		}
	}
	
	/**
	 * Pairs a default label name with a display name, and the two need not match: PLAIN_TEXT has
	 * plain and Add Notes, and DATE has Date_field and Date.
	 */
	public enum FieldDefaultLabelName {
		
		SINGLE_LINE("Single_Line","Single Line"),
		MULTI_LINE("Multi_Line","Multi Line"),
		EMAIL_ADDRESS("Email","Email"),
		NUMBER("Number","Number"),
		CURRENCY("Currency","Currency"),
		PERCENTAGE("Percent","Percent"),
		PHONE_NUMBER("Phone_Number","Phone"),
		DECISION_BOX("Decision_box","Decision box"),
		DATE("Date_field","Date"),
		TIME("Time","Time"),
		SINGLE_SELECT("Single_Select","Single Select"),
		MULTI_SELECT("Multi_Select","Multi Select"),
		CHECKBOX("Checkbox","Checkbox"),
		SUBFORM("SubForm","SubForm"),
		PLAIN_TEXT("plain","Add Notes"),
		SCRIPT("Formula","Formula"),
		FILE_UPLOAD("File_upload","File upload"),
		DECIMAL("Decimal","Decimal"),
		IMAGE("Image","Image"),
		URL("Url","Url"),
		DATE_TIME("Date_Time","Date-Time"),
		RICH_TEXT_AREA("Rich_Text","Rich Text"),
		EXTERNAL_FIELD("External","Integration"),
		DROPDOWN("Dropdown","Drop Down"),
		RADIO("Radio","Radio"),
		SYSTEM_LOOKUP("users","Users"),
		AUTO_NUMBER("Auto_Number","Auto Number"),
		LOOKUP("Lookup","Lookup"),
		NAME("Name", "Name"),
		ADDRESS("Address", "Address"),
		SECTION("Section","Section"),
		SIGNATURE("Signature","Signature"),
		INTEGRATION("Integration","Integration"),
		AUDIO("Audio","Audio"),
		VIDEO("Video","Video"),
		AR("AR","AR"),
		GAPPS("Gapps", "GApps"),
		ZOHO_CRM("Zoho_CRM","Zoho CRM"),
		SDP_OD("SDP_OD","SDP-OD"),
		DATASOURCE_OPTIONS_LINK_FIELD("DATASOURCE_OPTIONS_LINK_FIELD", "DATASOURCE_LINK_FIELD"),
		BARCODE("Barcode", "Barcode"),
		EXTERNAL_SELECT("EXTERNAL_SELECT", "EXTERNAL_SELECT"),
		DEFAULT_LABEL_NAME("Field_Label","Field Label");
		
		private final String labelName;
		private final String displayName;
		
		private FieldDefaultLabelName(String labelName,String displayName) {
			this.labelName = labelName;
			this.displayName = displayName;
		}
		
		public String getLabelName() {
			return this.labelName;
		}
		
		public String getDisplayName() {
			return this.displayName;
		}
	}
	
	/**
	 * Label and display name of each system field, for example Added_User_IP_Address and Added
	 * User IP Address.
	 */
	public enum SystemFields {
		
		ADDED_LOCATION("Added_Location","Added Location"),
		MODIFIED_LOCATION("Modified_Location","Modified Location"),
		ADDED_IP_ADDRESS("Added_User_IP_Address","Added User IP Address"),
		MODIFIED_IP_ADDRESS("Modified_User_IP_Address","Modified User IP Address"),
		ADDED_USER("Added_User","Added User"),
		MODIFIED_USER("Modified_User","Modified User"),
		ADDED_TIME("Added_Time","Added Time"),
		MODIFIED_TIME("Modified_Time","Modified Time"),
		RECORD_STATUS("Record_Status","Record Status"),
		RECORD_TYPE("ZC_Record_Type","Record Type");
		
		private final String labelName;
		private final String displayName;
		
		private SystemFields(String labelName, String displayName) {
			this.labelName = labelName;
			this.displayName = displayName;
		}
		
		public String getLabelName() {
			return this.labelName;
		}
		
		public String getDisplayName() {
			return this.displayName;
		}
	}
	
	/**
	 * Label and display name of each form button; only BUTTON's label name starts with a capital
	 * letter.
	 */
	public enum Buttons {
		
		BUTTON("Button","Button"), 
		SUBMIT("submit", "Submit"), 
		UPDATE("update", "Update"), 
		RESET("reset", "Reset"), 
		CANCEL("cancel", "Cancel");
		
		private final String labelName;
		private final String displayName;
		
		private Buttons(String labelName, String displayName) {
			this.labelName = labelName;
			this.displayName = displayName;
		}
		
		public String getLabelName() {
			return this.labelName;
		}
		
		public String getDisplayName() {
			return this.displayName;
		}
	}
	
	/**
	 * Each barcode kind carries a type code, the name getDelugeName returns, and a default maximum
	 * length.
	 */
	public enum Barcode_Types {
		
		EAN_8    (1, "EAN-8", 8),
		EAN_13   (2, "EAN-13", 13),
		UPC_A    (3, "UPC-A", 12),                                                                                                                                               
		UPC_E    (4, "UPC-E", 8),
		QR_CODE  (5, "QR Code", 2953),
		CODE_128 (6, "Code-128", 48);
		
		
		private final Integer type;
		private final Integer maxLength;
		private final String delugeName; 
		
		private Barcode_Types(int type, String delugeName, int maxLength) {
			this.type = type;
			this.delugeName = delugeName;
			this.maxLength = maxLength;
		}
		
		public int getType() {
			return this.type;
		}
		
		public String getDelugeName() {
			return this.delugeName;
		}
		
		/**
		 * A QR_CODE kept in a VARCHAR column (database type 1) is limited to 255 instead of 2953.
		 * Other kinds, and QR codes with any other database type, keep their own length.
		 * dbDataType must not be null, because equals is called on it.
		 */
		public int getMaxLength(Integer dbDataType) 
		{
			if( getType() == QR_CODE.getType() && dbDataType.equals(DB_Data_Types.VARCHAR.getDBType()))
			{
				return 255;
			}
			return this.maxLength;
		}
		
		/**
		 * Throws on an unknown type code, while the name overload below returns null instead.
		 */
		public static Barcode_Types getProperty(int type) {
			for (Barcode_Types property: values()) {
				if (type == property.getType()) {
					return property;
				}
			}
			throw new IllegalArgumentException("Invalid BarcodeType: " + type);
		}
		
		public static Barcode_Types getProperty(String delugeName) {
			for (Barcode_Types property: values()) {
				// Matches ignoring case, so "qr code" gives QR_CODE.
				if (delugeName.equalsIgnoreCase(property.getDelugeName())) {
					return property;
				}
			}
			return null;
		}
	}
	
	/**
	 * Each constant carries a database type code, a display type name and a column type name.
	 */
	public enum DB_Data_Types {
		
		VARCHAR   (1, "text", "VARCHAR"),
		TEXT      (2, "textarea", "TEXT");
		
		private final Integer dbType;
		private final String delugeDisplayType;
		private final String dbDataType;
		
		private DB_Data_Types(int dbType, String delugeDisplayType, String dbDataType) {
			this.dbType = dbType;
			this.delugeDisplayType = delugeDisplayType;
			this.dbDataType = dbDataType;
		}
		
		public int getDBType() {
			return this.dbType;
		}
		
		public String getDelugeDisplayType() {
			return this.delugeDisplayType;
		}
		
		public String getDbDataType() {
			return this.dbDataType;
		}
		
		public static DB_Data_Types getProperty(int dbType) {
			for (DB_Data_Types property: values()) {
				if (dbType == property.getDBType()) {
					return property;
				}
			}
			throw new IllegalArgumentException("Invalid dbType: " + dbType);
		}
		
		/**
		 * Matches the column type name ignoring case, so "varchar" gives VARCHAR; anything else
		 * throws.
		 */
		public static DB_Data_Types getPropertyFromDBDataType(String dbDataType) {
			for (DB_Data_Types property: values()) {
				if (dbDataType.equalsIgnoreCase(property.getDbDataType())) {
					return property;
				}
			}
			throw new IllegalArgumentException("Invalid dbDataType: " + dbDataType);
		}
	}
	
	/**
	 * Each model kind has a number from 1 to 6 and a name equal to its constant name.
	 */
	public enum FieldModelType {
		
		SIMPLE_FIELD(1, "SIMPLE_FIELD"),
		RELATED_FIELD(2, "RELATED_FIELD"),
		NO_DATA_FIELD(3, "NO_DATA_FIELD"),
		LINK_FIELD(4, "LINK_FIELD"),
		COMPOSITE_FIELD(5, "COMPOSITE_FIELD"),
		ARRAY_FIELD(6, "ARRAY_FIELD");
		
		private final int modelTypeValue;
		private final String modelTypeName;
		
		private FieldModelType(int modelTypeValue, String modelTypeName) {
			this.modelTypeValue = modelTypeValue;
			this.modelTypeName = modelTypeName;
		}
		
		public int getModelTypeValue() {
			return this.modelTypeValue;
		}
		
		public String getModelTypeName() {
			return this.modelTypeName;
		}
		
		/**
		 * Relies on ZCDBFormField.ComponentType to map a component code to its FieldModelType and
		 * returns that kind's number.
		 */
		public static int getModelTypeForComponentType(int componentType) {
			ZCDBFormField.ComponentType compType = ZCDBFormField.ComponentType.fromValue(componentType);
			return compType.getModelType().getModelTypeValue();
		}
	}
	
	public enum Camera_Type {
		
		PRIMARY (1, "primary"),
		SECONDARY (2, "secondary");
		
		private final int cameraTypeInt;
		private final String cameraTypeName;
		
		private Camera_Type(int cameraTypeInt, String cameraTypeName) {
			
			this.cameraTypeInt = cameraTypeInt;
			this.cameraTypeName = cameraTypeName;
		}
		
		public int getCameraTypeInt() {
			return this.cameraTypeInt;
		}
		
		public String getCameraTypeName() {
			return this.cameraTypeName;
		}
		
		/**
		 * Both camera lookups throw on an unknown input; the name overload matches ignoring case.
		 */
		public static Camera_Type getProperty(int cameraTypeInt) {
			for (Camera_Type property: values()) {
				if (cameraTypeInt == property.getCameraTypeInt()) {
					return property;
				}
			}
			throw new IllegalArgumentException("Invalid Camera Type: " + cameraTypeInt);
		}
		
		public static Camera_Type getProperty(String cameraTypeName) {
			for (Camera_Type property: values()) {
				if (cameraTypeName.equalsIgnoreCase(property.getCameraTypeName())) {
					return property;
				}
			}
			throw new IllegalArgumentException("Invalid Camera Type: " + cameraTypeName);
		}
	}
	
	public enum Field_Width {
		
		/**
		 * CUSTOM is numbered 0, ahead of the sized widths 1 to 3; both lookups below throw on an
		 * unknown value.
		 */
		CUSTOM	(0, "custom"),
		SMALL	(1, "small"),
		MEDIUM	(2, "medium"),
		LARGE	(3, "large");
		
		private final int fieldWidthInt;
		private final String fieldWidthName;
		
		private Field_Width(int fieldWidthInt, String fieldWidthName) {
			this.fieldWidthInt = fieldWidthInt;
			this.fieldWidthName = fieldWidthName;
		}
		
		public int getFieldWidthInt() {
			return this.fieldWidthInt;
		}
		
		public String getFieldWidthName() {
			return this.fieldWidthName;
		}
		
		public static Field_Width getProperty(int fieldWidthInt) {
			for (Field_Width property: values()) {
				if (fieldWidthInt == property.getFieldWidthInt()) {
					return property;
				}
			}
			throw new IllegalArgumentException("Invalid Field Width: " + fieldWidthInt);
		}
		
		public static Field_Width getProperty(String fieldWidthName) {
			for (Field_Width property: values()) {
				if (fieldWidthName.equalsIgnoreCase(property.getFieldWidthName())) {
					return property;
				}
			}
			throw new IllegalArgumentException("Invalid Field Width: " + fieldWidthName);
		}
	}
	
	public enum Target_Window {
		
		NEW_WINDOW   (1, "new"),
		SAME_WINDOW  (2, "same"),
		POPUP_WINDOW (3, "popup");
		
		private final int targetWindowInt;
		private final String targetWindowName;
		
		private Target_Window(int targetWindowInt, String targetWindowName) {
			this.targetWindowInt = targetWindowInt;
			this.targetWindowName = targetWindowName;
		}
		
		public int getTargetWindowInt() {
			return this.targetWindowInt;
		}
		
		public String getTargetWindowName() {
			return this.targetWindowName;
		}
		
		/**
		 * Numbers run 1 to 3; both lookups throw on an unknown value, and names match ignoring
		 * case.
		 */
		public static Target_Window getProperty(int targetWindowInt) {
			for (Target_Window property: values()) {
				if (targetWindowInt == property.getTargetWindowInt()) {
					return property;
				}
			}
			throw new IllegalArgumentException("Invalid Target Window: " + targetWindowInt);
		}
		
		public static Target_Window getProperty(String targetWindowName) {
			for (Target_Window property: values()) {
				if (targetWindowName.equalsIgnoreCase(property.getTargetWindowName())) {
					return property;
				}
			}
			throw new IllegalArgumentException("Invalid Target Window: " + targetWindowName);
		}
	}
	
	/**
	 * Each constant holds two strings: getDelugeName gives "users" or "portal users", and getName
	 * gives "app_users" or "portal_users".
	 */
	public enum System_Select_Type {
		
		APP_USERS    (1, "users", "app_users"),
		PORTAL_USERS (2, "portal users", "portal_users");
		
		private final int systemSelectTypeInt;
		private final String delugeName;
		private final String name;
		
		private System_Select_Type(int systemSelectTypeInt, String delugeName, String name) {
			this.systemSelectTypeInt = systemSelectTypeInt;
			this.delugeName = delugeName;
			this.name = name;
		}
		
		public int getSystemSelectTypeInt() {
			return this.systemSelectTypeInt;
		}
		
		public String getDelugeName() {
			return this.delugeName;
		}
		
		public String getName() {
			return this.name;
		}
		
		public static System_Select_Type getProperty(int systemSelectTypeInt) {
			for (System_Select_Type property: values()) {
				if (systemSelectTypeInt == property.getSystemSelectTypeInt()) {
					return property;
				}
			}
			throw new IllegalArgumentException("Invalid System Select Type: " + systemSelectTypeInt);
		}
		
		/**
		 * Matches getName only, so "portal users" throws here while "PORTAL_USERS" matches,
		 * because case is ignored.
		 */
		public static System_Select_Type getPropertyFromName(String name) {
			for (System_Select_Type property: values()) {
				if (name.equalsIgnoreCase(property.getName())) {
					return property;
				}
			}
			throw new IllegalArgumentException("Invalid System Select Type: " + name);
		}
	}
	
	public enum Allow_Other_Options {
		
		/**
		 * Links the stored number 0 or 1 to the matching boolean; the boolean overload of
		 * getProperty returns ENABLE for true and DISABLE for false.
		 */
		DISABLE(0, false),
		ENABLE(1, true);
		
		private final int allowOthersOptionsInt;
		private final Boolean allowOthers;
		
		private Allow_Other_Options(int allowOthersOptionsInt, boolean allowOthers) {
			
			this.allowOthersOptionsInt = allowOthersOptionsInt;
			this.allowOthers = allowOthers;
		}
		
		public int getAllowOthersOptionsInt() {
			return this.allowOthersOptionsInt;
		}
		
		public boolean getIsAllowOthers() {
			return this.allowOthers;
		}
		
		public static Allow_Other_Options getProperty(int allowOthersOptionsInt) {
			for (Allow_Other_Options property: values()) {
				if (allowOthersOptionsInt == property.getAllowOthersOptionsInt()) {
					return property;
				}
			}
			throw new IllegalArgumentException("Invalid Allow Others Options: " + allowOthersOptionsInt);
		}
		
		public static Allow_Other_Options getProperty(boolean allowOthers) {
			for (Allow_Other_Options property: values()) {
				if (allowOthers == property.getIsAllowOthers()) {
					return property;
				}
			}
			throw new IllegalArgumentException("Invalid Allow Others Options: " + allowOthers);
		}
	}
	
	public enum Field_Description {
		
		/**
		 * NO_DESCRIPTION is numbered 0; both lookups throw on an unknown value, and names match
		 * ignoring case.
		 */
		NO_DESCRIPTION (0, "no_description"),
		TOOLTIP        (1, "tooltip"),
		HELPTEXT       (2, "helptext");
		
		private final int fieldDescriptionInt;
		private final String fieldDescriptionName;
		
		private Field_Description(int fieldDescriptionInt, String fieldDescriptionName) {
			this.fieldDescriptionInt = fieldDescriptionInt;
			this.fieldDescriptionName = fieldDescriptionName;
		}
		
		public int getFieldDescriptionInt() {
			return this.fieldDescriptionInt;
		}
		
		public String getFieldDescriptionName() {
			return this.fieldDescriptionName;
		}
		
		public static Field_Description getProperty(int fieldDescriptionInt) {
			for (Field_Description property: values()) {
				if (fieldDescriptionInt == property.getFieldDescriptionInt()) {
					return property;
				}
			}
			throw new IllegalArgumentException("Invalid Field Description: " + fieldDescriptionInt);
		}
		
		public static Field_Description getProperty(String fieldDescriptionName) {
			for (Field_Description property: values()) {
				if (fieldDescriptionName.equalsIgnoreCase(property.getFieldDescriptionName())) {
					return property;
				}
			}
			throw new IllegalArgumentException("Invalid Field Description: " + fieldDescriptionName);
		}
	}
	
	public enum Options_Display_Type 
	{
		/**
		 * Unlike the other enums here, the constructor takes the name first and the code second;
		 * the codes run from 100 to 103.
		 */
		DROPDOWN("dropdown" , 100),
		RADIO("radio" , 101),
		MULTI_SELECT("multiselect" , 102),
		CHECKBOX("checkbox" , 103);
		
		private final int selectDisplayType;
		private final String optionsDisplayTypeName;
		

		private Options_Display_Type(String selectDisplayTypeName, 
									 int selectDisplayType ) 
		{
			this.optionsDisplayTypeName = selectDisplayTypeName;
			this.selectDisplayType = selectDisplayType;
		}

		public String getOptionsDisplayTypeName() {
			return optionsDisplayTypeName;
		}


		public int getSelectDisplayType() {
			return selectDisplayType;
		}

		public static Options_Display_Type getPropertyFromSelectDisplay(int selectDisplayType) {
			for (Options_Display_Type property: values()) {
				if (selectDisplayType == property.getSelectDisplayType()) {
					return property;
				}
			}
			
			// After the regular codes fail to match, 95 is accepted as another code for DROPDOWN.
			if(selectDisplayType == 95)
			{
				return DROPDOWN;
			}
			throw new IllegalArgumentException("Invalid Options Display Type: " + selectDisplayType);
		}
		
		public static Options_Display_Type getProperty(String optionsDisplayTypeName) {
			for (Options_Display_Type property: values()) {
				if (optionsDisplayTypeName.equalsIgnoreCase(property.getOptionsDisplayTypeName())) {
					return property;
				}
			}
			
			// "popup_single" is an exact, case-sensitive extra name for DROPDOWN, while the
			// regular names match ignoring case.
			if("popup_single".equals(optionsDisplayTypeName))
			{
				return DROPDOWN;
			}
			throw new IllegalArgumentException("Invalid Options Display Type: " + optionsDisplayTypeName);
		}
	}
	
	public enum Subform_View_Type 
	{
		/**
		 * GRID is 1 and LIST is 2; both lookups throw on an unknown value.
		 */
		GRID(1, "grid"),
		LIST(2, "list");
		
		private final int viewTypeInt;
		private final String delugeName;
		
		private Subform_View_Type(int viewTypeInt, String delugeName) {
			this.viewTypeInt = viewTypeInt;
			this.delugeName = delugeName;
		}

		public int getViewTypeInt() {
			return viewTypeInt;
		}
		
		public String getDelugeName() {
			return delugeName;
		}

		public static Subform_View_Type getProperty(int viewTypeInt) {
			for (Subform_View_Type property: values()) {
				if (viewTypeInt == property.getViewTypeInt()) {
					return property;
				}
			}
			throw new IllegalArgumentException("Invalid SubForm View Type: " + viewTypeInt);
		}
		
		public static Subform_View_Type getProperty(String delugeName) {
			for (Subform_View_Type property: values()) {
				if (delugeName.equalsIgnoreCase(property.getDelugeName())) {
					return property;
				}
			}
			throw new IllegalArgumentException("Invalid SubForm View Type: " + delugeName);
		}
	}
	
	public enum Subform_Sort_Type 
	{
		/**
		 * Sort modes are numbered 1 to 3 with matching names; both lookups throw on an unknown
		 * value.
		 */
		DISABLED(1, "disabled"),
		FIELD_BASED(2, "field_based"),
		CUSTOM(3, "custom");
		
		private final int sortTypeInt;
		private final String delugeName;
		
		private Subform_Sort_Type(int sortTypeInt, String delugeName) {
			this.sortTypeInt = sortTypeInt;
			this.delugeName = delugeName;
		}

		public int getSortTypeInt() {
			return sortTypeInt;
		}
		
		public String getDelugeName() {
			return delugeName;
		}

		public static Subform_Sort_Type getProperty(int sortTypeInt) {
			for (Subform_Sort_Type property: values()) {
				if (sortTypeInt == property.getSortTypeInt()) {
					return property;
				}
			}
			throw new IllegalArgumentException("Invalid SubForm Sort Type: " + sortTypeInt);
		}
		
		public static Subform_Sort_Type getProperty(String delugeName) {
			for (Subform_Sort_Type property: values()) {
				if (delugeName.equalsIgnoreCase(property.getDelugeName())) {
					return property;
				}
			}
			throw new IllegalArgumentException("Invalid SubForm Sort Type: " + delugeName);
		}
	}
	
	public enum Allowed_Days 
	{
		/**
		 * Days are numbered from 0 for Sunday to 6 for Saturday, so getProperty(3) gives WEDNESDAY
		 * and "Wed" also matches, because case is ignored.
		 */
		SUNDAY(0, "sun"),
		MONDAY(1, "mon"),
		TUESDAY(2, "tue"),
		WEDNESDAY(3, "wed"),
		THURSDAY(4, "thu"),
		FRIDAY(5, "fri"),
		SATURDAY(6, "sat");
		
		private final int allowedDaysInt;
		private final String allowedDaysName;
		
		private Allowed_Days(int allowedDaysInt, String allowedDaysName) {
			this.allowedDaysInt = allowedDaysInt;
			this.allowedDaysName = allowedDaysName;
		}

		public int getAllowedDaysInt() {
			return allowedDaysInt;
		}
		
		public String getAllowedDaysName() {
			return allowedDaysName;
		}

		public static Allowed_Days getProperty(int allowedDaysInt) {
			for (Allowed_Days property: values()) {
				if (allowedDaysInt == property.getAllowedDaysInt()) {
					return property;
				}
			}
			throw new IllegalArgumentException("Invalid Allowed Days: " + allowedDaysInt);
		}
		
		public static Allowed_Days getProperty(String allowedDaysName) {
			for (Allowed_Days property: values()) {
				if (allowedDaysName.equalsIgnoreCase(property.getAllowedDaysName())) {
					return property;
				}
			}
			throw new IllegalArgumentException("Invalid Allowed Days: " + allowedDaysName);
		}
	}
	
	public enum Toolbar_Font_Size 
	{
		/**
		 * Each constant holds a position from 1 to 7, a stored value from 200 to 206, and a size;
		 * for example stored 203 is FOUR with size 14.
		 */
		ONE(1, 200, 8),
		TWO(2, 201, 10),
		THREE(3, 202, 12),
		FOUR(4, 203, 14),
		FIVE(5, 204, 18),
		SIX(6, 205, 24),
		SEVEN(7, 206, 36);
		
		private final int indx;
		private final int dbValue;
		private final int size;
		
		private Toolbar_Font_Size(int indx, int dbValue, int size) {
			this.indx = indx;
			this.dbValue = dbValue;
			this.size = size;
		}

		public int getIndex() {
			return indx;
		}
		
		public int getDBValue() {
			return dbValue;
		}
		
		public int getSize() {
			return size;
		}

		/**
		 * For an unknown stored value, throwException picks between returning null (false) and
		 * throwing (true).
		 */
		public static Toolbar_Font_Size getPropertyFromDBValue(int dbValue, boolean throwException) {
			for (Toolbar_Font_Size property: values()) {
				if (dbValue == property.getDBValue()) {
					return property;
				}
			}
			if(!throwException)
			{
				return null;
			}
			throw new IllegalArgumentException("Invalid Font Size: " + dbValue);
		}

		/**
		 * Always throws for a size that is not listed, for example 16.
		 */
		public static Toolbar_Font_Size getPropertyFromSize(int size) {
			for (Toolbar_Font_Size property: values()) {
				if (size == property.getSize()) {
					return property;
				}
			}
			throw new IllegalArgumentException("Invalid Font Size: " + size);
		}
	}
	
	public enum Toolbar_Font_Family 
	{
		/**
		 * Each family holds a stored value from 100 to 121, a name, and a JSON object text with
		 * htm and ff keys that getFontFamily parses.
		 */
		FONT_SERIF(100, "Serif","{\"htm\":\"Serif\",\"ff\":\"serif\"}"),
		FONT_ARIMO(101, "Arimo","{\"htm\":\"Arimo\",\"ff\":\"Arimo\"}"),
		FONT_PTMONO(102, "Ptmono","{\"htm\":\"PtMono\",\"ff\":\"'Ptmono'\"}"),
		FONT_HEURISTICA(103, "Heuristica","{\"htm\":\"Heuristica\",\"ff\":\"Heuristica\"}"),			
		FONT_OPENSANS(104, "OpenSans","{\"htm\":\"OpenSans\",\"ff\":\"OpenSans\"}"),
		FONT_TINOS(105, "Tinos","{\"htm\":\"Tinos\",\"ff\":\"'Tinos'\"}"),			
		FONT_LATO(106, "Lato","{\"htm\":\"Lato\",\"ff\":\"'Lato'\"}"),			
		FONT_DEJAVUSANS(107, "DejaVuSans","{\"htm\":\"DejaVuSans\",\"ff\":\"DejaVuSans\"}"),			
		FONT_COMICNEUE(108, "ComicNeue","{\"htm\":\"ComicNeue\",\"ff\":\"ComicNeue\"}"),
		FONT_EBGARAMOND(109, "EBGaramond","{\"htm\":\"EBGaramond\",\"ff\":\"EBGaramond\"}"),
		FONT_ROBOTOCONDENSED(110, "RobotoCondensed","{\"htm\":\"RobotoCondensed\",\"ff\":\"RobotoCondensed\"}"),
		FONT_ARCHIVOBLACK(111, "ArchivoBlack","{\"htm\":\"ArchivoBlack\" ,\"ff\":\"'ArchivoBlack'\"}"),
		FONT_CARLITO(112, "Carlito","{\"htm\":\"Carlito\",\"ff\":\"Carlito\"} "),
		FONT_BARLOW(113, "Barlow","{\"htm\":\"Barlow\",\"ff\":\"Barlow\"} "),				
		FONT_COMFORTAA(114, "Comfortaa","{\"htm\":\"Comfortaa\",\"ff\":\"Comfortaa\"} "),
		FONT_MONTSERRAT(115, "Montserrat","{\"htm\":\"Montserrat\",\"ff\":\"Montserrat\"} "),			
		FONT_NUNITO(116, "Nunito","{\"htm\":\"Nunito\",\"ff\":\"Nunito\"} "),				
		FONT_POPPINS(117, "Poppins","{\"htm\":\"Poppins\",\"ff\":\"Poppins\"} "),			
		FONT_QUICKSAND(118, "Quicksand","{\"htm\":\"Quicksand\",\"ff\":\"Quicksand\"} "),				
		FONT_RALEWAY(119, "Raleway","{\"htm\":\"Raleway\",\"ff\":\"Raleway\"} "),
		FONT_RUBIK(120, "Rubik","{\"htm\":\"Rubik\",\"ff\":\"Rubik\"} "),				
		FONT_SOURCESANSPRO(121, "SourceSansPro","{\"htm\":\"SourceSansPro\",\"ff\":\"SourceSansPro\"} ");

		private final int dbValue;
		private final String fontFamilyName;
		private final String familyJSON;

		private Toolbar_Font_Family(int dbValue, String fontFamilyName, String familyJSON) {
			this.dbValue = dbValue;
			this.fontFamilyName = fontFamilyName;
			this.familyJSON = familyJSON;
		}

		public int getDBValue() {
			return dbValue;
		}

		public String getFontFamilyName() {
			return fontFamilyName;
		}

		/**
		 * Matches the family name ignoring case and returns null when none matches.
		 */
		public static Toolbar_Font_Family getPropertyFromFontFamily(String fontFamilyName) {
			for (Toolbar_Font_Family property: values()) {
				if (fontFamilyName.equalsIgnoreCase(property.getFontFamilyName())) {
					return property;
				}
			}
			return null;
		}

		public static Toolbar_Font_Family getPropertyFromDBValue(int dbValue, boolean throwException) {
			for (Toolbar_Font_Family property: values()) {
				if (dbValue == property.getDBValue()) {
					return property;
				}
			}
			if(!throwException)
			{
				return null;
			}
			throw new IllegalArgumentException("Invalid Font Family: " + dbValue);
		}

		/**
		 * Output follows the constants' declared order, not the order of options, and a value
		 * listed twice still adds only one object; options [105, 100] gives Serif, then Tinos.
		 * Each call parses the JSON text again into new objects.
		 */
		public static JSONArray getFontFamily(List<Integer> options) throws JSONException {

			JSONArray fontFamilyArray = new JSONArray();
			for (Toolbar_Font_Family family: values()) {
				if (options.contains(family.getDBValue())) {
					fontFamilyArray.put(new JSONObject(family.familyJSON));
				}
			}
			return fontFamilyArray;
		}

	}
	
	public static enum FieldGrouping {
		/**
		 * Numbers the four field groupings from 1 to 4.
		 */
		GLOBALLY_ACCESSIBLE(1),
		WRITE_RESTRICTED   (2),
		SYSTEM_DEFINED     (3),
		BACKEND_PROCESSING (4);
		
		private final int groupTypeInt;
		
		public int getGroupTypeInt() {
			return groupTypeInt;
		}
		
		private FieldGrouping(int groupTypeInt) {
			this.groupTypeInt = groupTypeInt;
		}
	}
	
	public enum ArrayFieldUniquenessLevel {					
		
		/**
		 * Uniqueness levels are numbered 1 for NONE to 3 for PARENT.
		 */
		NONE   (1),		
		TABLE  (2),		
		PARENT (3);			
		
		private final int uniquenessLevel;
		
		private ArrayFieldUniquenessLevel(int uniquenessLevel) {	
			this.uniquenessLevel = uniquenessLevel;	
		}	
		public int getUniquenessLevelValue() {	
			return this.uniquenessLevel;	
		}	
	}
	
	public enum SystemLookUpTemplate {
		/**
		 * Each template pairs a "$n" placeholder with a lowercase name.
		 */
		USERNAME("$1", "username"),
		EMAILID("$2", "emailid"),
		FIRSTNAME("$3", "firstname"),
		LASTNAME("$4", "lastname"),
		NAME("$5", "name"),
		LASTNAME_FIRSTNAME("$6", "lastname_firstname"),
		MOBILENUMBER("$7", "mobilenumber"); 
		
		private final String templateValue;
		private final String stringValue;
		
		/**
		 * Matches the placeholder exactly; a null or unknown value gives null.
		 */
		public static SystemLookUpTemplate fromTemplateValue(String value) {
			if (value != null) {
				for (SystemLookUpTemplate systemLookUpTemplate : SystemLookUpTemplate.values()) {
					if (systemLookUpTemplate.templateValue.equals(value)) {
						return systemLookUpTemplate;
					}
				}
			}
			return null;
		}

		 
		/**
		 * Unlike fromTemplateValue, an unknown name, or null, throws.
		 */
		public static SystemLookUpTemplate fromValue(String value) {
			for (SystemLookUpTemplate systemLookUpTemplate : SystemLookUpTemplate.values()) {
				if (systemLookUpTemplate.stringValue.equals(value)) {
					return systemLookUpTemplate;
				}
			}
			throw new IllegalArgumentException("Invalid TemplateType: " + value);
		}

		 
		/**
		 * Prefixes "$" to the appearance type, so "3" becomes "$3" and gives FIRSTNAME, while "8"
		 * gives null.
		 */
		public static SystemLookUpTemplate fromAppearanceType(String appearanceType) {
			if (appearanceType != null) {
				return fromTemplateValue("$" + appearanceType);
			}
			return null;
		}

		 
		public String getTemplateValue() {
			return templateValue;
		}

		 
		public String getStringValue() {
			return stringValue;
		}
		
		private SystemLookUpTemplate(String templateValue, String stringValue) {
			this.templateValue = templateValue;
			this.stringValue = stringValue;
		}
	}
}
