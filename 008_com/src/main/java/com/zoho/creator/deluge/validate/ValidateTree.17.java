package com.zoho.creator.deluge.validate;
import com.zoho.commons.db.rdbms.datatype.Time;
import com.zoho.creator.deluge.exception.ApplicationException;
import com.zoho.creator.deluge.syntaxes.AppSyntax;
import com.zoho.creator.edit.application.bean.ApplicationBean;
import com.zoho.creator.edit.form.bean.DateComponentBean;
import com.zoho.creator.edit.form.bean.DateTimeComponentBean;
import com.zoho.creator.edit.form.bean.FileUploadComponentBean;
import com.zoho.creator.edit.form.bean.MultiLineComponentBean;
import com.zoho.creator.edit.form.bean.TimeComponentBean;
import com.zoho.deluge.DataTypes;
import com.zoho.deluge.error.ErrorConstants;
import com.zoho.workengine.parser.exception.PopulateException;
import com.zoho.workengine.parser.symbolTable.SymbolTable;
import java.lang.reflect.InvocationTargetException;
import java.util.HashMap;
import org.antlr.runtime.tree.CommonTree;
import org.apache.commons.lang.StringUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Checks each parsed field-definition tree attribute by attribute and copies the accepted values
 * onto the component bean. The first unsupported or invalid attribute stops validation with an
 * ApplicationException.
 */
@SuppressWarnings("deprecation")
public class ValidateTree  {

	/**
	 * Stays null until set from outside; validateFileUploadField casts it to ApplicationBean.
	 */
	SymbolTable symTable	= null;
	
	public DateTimeComponentBean validateDateTimeField(DateTimeComponentBean timeCompBean) throws ApplicationException, PopulateException, IllegalAccessException, IllegalArgumentException, InvocationTargetException, NoSuchMethodException {

		CommonTree fieldTree		= timeCompBean.getFormCompTree();

		// Runs before the loop. The loop skips the attributes handled here, so they are processed
		// only once.
		loadInitialFieldAtr(fieldTree, timeCompBean);
		// Computed before the loop so that restricted attributes are skipped wherever the type 453
		// child sits among the siblings.
		Boolean isZia = (fieldTree.getFirstChildWithType(453) != null);
		for(int i = 0; i < fieldTree.getChildCount(); i++) {

			CommonTree fieldAttr	= (CommonTree)fieldTree.getChild(i);
			int attrType			= fieldAttr.getType();
			CommonTree attrValTree  = (CommonTree) fieldAttr.getChild(0);
			if(attrType == 453) {
				// Validates the first type 453 child of the field, not fieldAttr itself; with a
				// single such child the two are the same node.
				validateZiaAttribute(timeCompBean, (CommonTree) fieldTree.getFirstChildWithType(453));
				continue;
			}
			if(isInitialFieldAttr(attrType)) {

				//No need to process initial field attr again
				continue;
			}
			if(isCommmonFieldAttr(attrType)) {

				validateCommonFields(fieldAttr,	timeCompBean);

			} else if(attrType == 436) {

				// The children are concatenated with no separator, e.g. children 1, 2 and 3 give
				// "123".
				String workweek = "";
				for(int cnt = 0; cnt < fieldAttr.getChildCount(); cnt++){
					workweek += fieldAttr.getChild(cnt);
				}
				timeCompBean.setWorkWeek(workweek);
				
			} else if(attrType == 437) {
				
				CommonTree whStart = (CommonTree) fieldAttr.getChild(0);
				CommonTree whEnd = (CommonTree) fieldAttr.getChild(1);
				
				// The time tokens are joined with no separator and the first am/pm suffix becomes
				// " AM" or " PM" for Time.from, e.g. "9:30am" becomes "9:30 AM".
				Time startTime = Time.from(StringUtils.join(whStart.getChildren(), "").replaceFirst("([a|A][m|M])", " AM").replaceFirst("([p|P][m|M])", " PM"));
				Time endTime = Time.from(StringUtils.join(whEnd.getChildren(), "").replaceFirst("([a|A][m|M])", " AM").replaceFirst("([p|P][m|M])", " PM"));
				
				// Only the hours are compared, so a range such as 09:30 to 09:15 passes because
				// both hours are 9.
				if(endTime.getHour() < startTime.getHour()){
					throw new ApplicationException("allowedHoursValueProp", new String[]{timeCompBean.getLabelName()}, fieldAttr.getLine());
				}
				// Both ends are stored as hours and minutes; an end before the start has already
				// been rejected above.
				timeCompBean.setWhStart(startTime.format(Time.TimeFormat.HH_MM).toString());
				timeCompBean.setWhEnd(endTime.format(Time.TimeFormat.HH_MM).toString());
				
			} else if(attrType == 50) {
				
				// The returned map must contain LABEL, CONTENTLEXERTYPE, LABELCONTENT and
				// LINE_NUM; a missing numeric entry fails on unboxing.
				HashMap<String, Object> attributeEntity	= AppSyntax.convertAttributeTree(fieldAttr);
				String label								= attributeEntity.get("LABEL").toString();
				int contentLexerType 						= ((Integer)attributeEntity.get("CONTENTLEXERTYPE")).intValue();
				Object value								= attributeEntity.get("LABELCONTENT");
				int lineNum 								= ((Integer)attributeEntity.get("LINE_NUM")).intValue();
				AppSyntax.FIELD_PROPERTY field				= AppSyntax.FIELD_PROPERTY.getField(label.toLowerCase());
				
				// Restricted labels are dropped silently rather than rejected when the field has a
				// type 453 child.
				if(isZia && AppSyntax.FIELD_PROPERTY.isZiaRestrictedAttr(label)){
					continue;
				}
				if(label.equals(AppSyntax.FIELD_PROPERTY.ALLOWEDDAYS.getLabel())){
					// The value must have content lexer type 772, otherwise the property is
					// rejected with the line of the attribute.
					if(contentLexerType != 772) {
						throw new ApplicationException("notSupportedValueForProp", new String[]{"alloweddays", (String)ErrorConstants.dataTypeValue.get(DataTypes.DelugeType.STRING.getTypeAsString()), timeCompBean.getLinkName()}, lineNum);
					}
					timeCompBean.setWorkWeek(value.toString());
				}
				else if(label.equals(AppSyntax.FIELD_PROPERTY.INITIALVALUE.getLabel())){
					if(contentLexerType != 772) {
						throw new ApplicationException("notSupportedValueForProp", new String[]{"alloweddays", (String)ErrorConstants.dataTypeValue.get(DataTypes.DelugeType.STRING.getTypeAsString()), timeCompBean.getLinkName()}, lineNum);
					}
					// Surrounding quotes are removed from the string literal before it is stored
					// as the default.
					timeCompBean.setDefaultValue(value.toString().replace("\"", ""));
				}
				else if(label.equals(AppSyntax.FIELD_PROPERTY.TIMEDISPLAYOPTIONS.getLabel())){
					
					// The quotes are stripped first; the match is exact and case-sensitive, so
					// only hh:mm:ss and hh:mm pass.
					value	= value.toString().replace("\"", "");
					if(!value.equals("hh:mm:ss") && !value.equals("hh:mm")){
						throw new ApplicationException("invalidFormatType", new String[]{label, timeCompBean.getLabelName(), "{hh:mm:ss,hh:mm}"}, lineNum);
					}
					else{
						// Seconds are shown only for hh:mm:ss.
						timeCompBean.setIsShowSecondsEnabled(value.equals("hh:mm:ss"));
					}
				}
				else if(field != null && field.getDataType() != null) { 
					
					setFieldProperty(timeCompBean, attributeEntity, field);
				} else if(AppSyntax.FIELD_PROPERTY.isCommmonFieldAttr(label)){
					
						validateCommonFields(attributeEntity, timeCompBean);
				} else if(AppSyntax.FIELD_PROPERTY.isCommmonMobileAttr(label)){
					
						validateMobileFields(attributeEntity, timeCompBean);
				} else {
					
					// Reports the line of the field, not the line of the attribute.
					throw new ApplicationException("fieldPropNotSupportedTypes", new String[]{label, timeCompBean.getLabelName()}, fieldTree.getLine());
				}
			} else {
				
				throw new ApplicationException("fieldPropNotSupportedTypes", new String[]{fieldAttr.getText(), timeCompBean.getLabelName()}, fieldTree.getLine());
			}
		}
		return timeCompBean;
	}
	public DateComponentBean validateDateField(DateComponentBean timeCompBean) throws PopulateException, IllegalAccessException, IllegalArgumentException, InvocationTargetException, NoSuchMethodException, ApplicationException{

		CommonTree fieldTree		= timeCompBean.getFormCompTree();

		loadInitialFieldAtr(fieldTree, timeCompBean);
		Boolean isZia = (fieldTree.getFirstChildWithType(453) != null);
		for(int i = 0; i < fieldTree.getChildCount(); i++) {

			CommonTree fieldAttr	= (CommonTree)fieldTree.getChild(i);
			int attrType			= fieldAttr.getType();
			if(attrType == 453) {
				validateZiaAttribute(timeCompBean, (CommonTree) fieldTree.getFirstChildWithType(453));
				continue;
			}else if(isInitialFieldAttr(attrType)) {

				//No need to process initial field attr again
				continue;
			}
			if(isCommmonFieldAttr(attrType)) {

				validateCommonFields(fieldAttr, timeCompBean);
			} else if(attrType == 436) {

				String workweek = "";
				for(int cnt = 0; cnt < fieldAttr.getChildCount(); cnt++){
					workweek += fieldAttr.getChild(cnt);
				}
				timeCompBean.setWorkWeek(workweek);
			} else if(attrType == 50) {

				// Same map keys as in the date-time variant; a missing numeric entry fails on
				// unboxing.
				HashMap<String, Object> attributeEntity	= AppSyntax.convertAttributeTree(fieldAttr);
				String label								= attributeEntity.get("LABEL").toString();
				int contentLexerType 						= ((Integer)attributeEntity.get("CONTENTLEXERTYPE")).intValue();
				Object value								= attributeEntity.get("LABELCONTENT");
				int lineNum 								= ((Integer)attributeEntity.get("LINE_NUM")).intValue();
				AppSyntax.FIELD_PROPERTY field				= AppSyntax.FIELD_PROPERTY.getField(label.toLowerCase());
				if(isZia && AppSyntax.FIELD_PROPERTY.isZiaRestrictedAttr(label)){
					continue;
				}
				if(label.equals(AppSyntax.FIELD_PROPERTY.INITIALVALUE.getLabel())){
					if(contentLexerType != 772) {
						throw new ApplicationException("notSupportedValueForProp", new String[]{"alloweddays", (String)ErrorConstants.dataTypeValue.get(DataTypes.DelugeType.STRING.getTypeAsString()), timeCompBean.getLinkName()}, lineNum);
					}
					timeCompBean.setDefaultValue(value.toString().replace("\"", ""));
				}
				else if(field != null && field.getDataType() != null) {

					setFieldProperty(timeCompBean, attributeEntity, field);
				} else if(AppSyntax.FIELD_PROPERTY.isCommmonFieldAttr(label)){

					validateCommonFields(attributeEntity, timeCompBean);
				} else if(AppSyntax.FIELD_PROPERTY.isCommmonMobileAttr(label)){

					validateMobileFields(attributeEntity, timeCompBean);
				}
				else if(label.equals(AppSyntax.FIELD_PROPERTY.ALLOWEDDAYS.getLabel())){
					if(contentLexerType != 772) {
						throw new ApplicationException("formatMismatch", new String[]{"allowedhours", "HH:MM-HH:MM", "Date-Time", timeCompBean.getLabelName()}, lineNum);
					}		 
					timeCompBean.setWorkWeek(value.toString());
				} else {

					throw new ApplicationException("fieldPropNotSupportedTypes", new String[]{label, timeCompBean.getLabelName()}, fieldTree.getLine());
				}
			} else {

				throw new ApplicationException("fieldPropNotSupportedTypes", new String[]{fieldAttr.getText(), timeCompBean.getLabelName()}, fieldTree.getLine());
			}
		}
		return timeCompBean;
	}
	
	public TimeComponentBean validateTimeField(TimeComponentBean timeCompBean) throws ApplicationException, IllegalAccessException, IllegalArgumentException, InvocationTargetException, NoSuchMethodException, JSONException {
		
		CommonTree fieldTree		= timeCompBean.getFormCompTree();
		
		loadInitialFieldAtr(fieldTree, timeCompBean);
		
		// Unlike the date variants, there is no type 453 handling and no restricted-attribute skip
		// here.
		for(int i = 0; i < fieldTree.getChildCount(); i++) {
			
			CommonTree fieldAttr	= (CommonTree)fieldTree.getChild(i);
			int attrType			= fieldAttr.getType();
			if(isInitialFieldAttr(attrType)) {
				
				//No need to process initial field attr again
				continue;
			}
			if(isCommmonFieldAttr(attrType)) {
				
				validateCommonFields(fieldAttr,	timeCompBean);
				
			} else if(attrType == 437) {
				
				CommonTree whStart = (CommonTree) fieldAttr.getChild(0);
				CommonTree whEnd = (CommonTree) fieldAttr.getChild(1);
				
				Time startTime = Time.from(StringUtils.join(whStart.getChildren(), "").replaceFirst("([a|A][m|M])", " AM").replaceFirst("([p|P][m|M])", " PM"));
				Time endTime = Time.from(StringUtils.join(whEnd.getChildren(), "").replaceFirst("([a|A][m|M])", " AM").replaceFirst("([p|P][m|M])", " PM"));
				
				// Only the hours are compared, so an end minute earlier than the start minute is
				// accepted when the hours are equal.
				if(endTime.getHour() < startTime.getHour()){
					throw new ApplicationException("allowedHoursValueProp", new String[]{timeCompBean.getLabelName()}, fieldAttr.getLine());
				}
				// Stored as a one-element JSON array, e.g. [{"from":"09:00","to":"17:00"}].
				JSONArray allowedRanges = new JSONArray();
				JSONObject allowedRange = new JSONObject();
				allowedRange.put("from", startTime.format(Time.TimeFormat.HH_MM).toString());
				allowedRange.put("to", endTime.format(Time.TimeFormat.HH_MM).toString());
				allowedRanges.put(allowedRange);
				timeCompBean.setDurationRange(allowedRanges.toString());
				
			} else if(attrType == 50) {
				
				HashMap<String, Object> attributeEntity	= AppSyntax.convertAttributeTree(fieldAttr);
				String label								= attributeEntity.get("LABEL").toString();
				int contentLexerType 						= ((Integer)attributeEntity.get("CONTENTLEXERTYPE")).intValue();
				Object value								= attributeEntity.get("LABELCONTENT");
				int lineNum 								= ((Integer)attributeEntity.get("LINE_NUM")).intValue();
				AppSyntax.FIELD_PROPERTY field				= AppSyntax.FIELD_PROPERTY.getField(label.toLowerCase());
				if(label.equals(AppSyntax.FIELD_PROPERTY.INITIALVALUE.getLabel())){
					if(contentLexerType != 772) {
						throw new ApplicationException("notSupportedValueForProp", new String[]{"alloweddays", (String)ErrorConstants.dataTypeValue.get(DataTypes.DelugeType.STRING.getTypeAsString()), timeCompBean.getLinkName()}, lineNum);
					}
					timeCompBean.setDefaultValue(value.toString().replace("\"", ""));
				}
				else if(field != null && field.getDataType() != null) { 
					
					setFieldProperty(timeCompBean, attributeEntity, field);
				} else if(AppSyntax.FIELD_PROPERTY.isCommmonFieldAttr(label)){
					
						validateCommonFields(attributeEntity, timeCompBean);
				}
				else if(label.equals(AppSyntax.FIELD_PROPERTY.TIMEDISPLAYOPTIONS.getLabel())){
					
					value	= value.toString().replace("\"", "");
					if(!value.equals("hh:mm:ss") && !value.equals("hh:mm")){
						throw new ApplicationException("invalidFormatType", new String[]{label, timeCompBean.getLabelName(), "{hh:mm:ss,hh:mm}"}, lineNum);
					}
					else{
						timeCompBean.setIsShowSecondsEnabled(value.equals("hh:mm:ss"));
					}
				} 
				else {
					
					throw new ApplicationException("fieldPropNotSupportedTypes", new String[]{label, timeCompBean.getLabelName()}, fieldTree.getLine());
				}
			} else {
				
				throw new ApplicationException("fieldPropNotSupportedTypes", new String[]{fieldAttr.getText(), timeCompBean.getLabelName()}, fieldTree.getLine());
			}
		}
		return timeCompBean;
	}

	public FileUploadComponentBean validateFileUploadField(FileUploadComponentBean uplCompBean) throws Exception {

		CommonTree fieldTree = uplCompBean.getFormCompTree();

		loadInitialFieldAtr(fieldTree, uplCompBean);
		// loadInitialFieldAtr has already run, so the initial attributes are skipped inside this
		// loop.
		for (int i = 0; i < fieldTree.getChildCount(); i++) {

			CommonTree fieldAttr = (CommonTree) fieldTree.getChild(i);
			int attrType = fieldAttr.getType();
			if (isInitialFieldAttr(attrType)) {

				// No need to process initial field attr again
				continue;
			}
			if (attrType == 674) {

				uplCompBean.setIsBrowseOption(true);
				// bit flags of the allowed browse sources
				int browseFileOpt = 0;
				// Each recognised name ORs in one bit, and unknown names are ignored, e.g.
				// local_drive and dropbox give 1|16 = 17.
				for (int browseInd = 0; browseInd < fieldAttr.getChildCount(); browseInd++) {
					
					String browseOpt = fieldAttr.getChild(browseInd).getText();
					browseOpt = browseOpt.toUpperCase();
					// This is a separate if rather than part of the chain below, so local drive
					// combines with any other source named by the same child.
					if(browseOpt.equalsIgnoreCase("local_drive")){
						browseFileOpt = (browseFileOpt | 1);
					}
					if(browseOpt.equalsIgnoreCase("google_docs")) {
						browseFileOpt = (browseFileOpt | 2);
					} else if(browseOpt.equalsIgnoreCase("zoho_docs")) {
						browseFileOpt = (browseFileOpt | 4);
					}else if(browseOpt.equalsIgnoreCase("one_drive")) {
						browseFileOpt = (browseFileOpt | 8);
					}else if(browseOpt.equalsIgnoreCase("dropbox")) {
						browseFileOpt = (browseFileOpt | 16);
					}else if(browseOpt.equalsIgnoreCase("box")) {						
						browseFileOpt = (browseFileOpt | 32);
					}
				}
				// The browse flags are reset here, and the combined bit mask set below carries the
				// chosen sources.
				uplCompBean.setIsBrowseOption(false);
				uplCompBean.setIsGoogleDocOption(false);
				uplCompBean.setIsZohoDocOption(false);
				// Requires symTable to have been set to an ApplicationBean before this call; the
				// field starts as null. In a hybrid app any bit other than 1 makes the value
				// exceed 1, so only local_drive is accepted there.
				if(((ApplicationBean)symTable).isHybridApp()){
					if(browseFileOpt > 1){
						throw new ApplicationException("hybridUnsupportedComponents", fieldAttr.getLine());
					}
				}
				uplCompBean.setBrowseOption(browseFileOpt);
				
			} else if (isCommmonFieldAttr(attrType)) {

				validateCommonFields(fieldAttr, uplCompBean);

			} else if (attrType == 50) {

				HashMap<String, Object> attributeEntity = AppSyntax.convertAttributeTree(fieldAttr);
				String label = attributeEntity.get("LABEL").toString();
				int contentLexerType = ((Integer) attributeEntity.get("CONTENTLEXERTYPE")).intValue();
				Object value = attributeEntity.get("LABELCONTENT");
				int lineNum = ((Integer) attributeEntity.get("LINE_NUM")).intValue();
				AppSyntax.FIELD_PROPERTY field = AppSyntax.FIELD_PROPERTY.getField(label.toLowerCase());
				if(field != null && field.getDataType() != null) { 
					
					setFieldProperty(uplCompBean, attributeEntity, field);
				} else if(AppSyntax.FIELD_PROPERTY.isCommmonFieldAttr(label)){
					
						validateCommonFields(attributeEntity, uplCompBean);
				} 				
				else {

					throw new ApplicationException("fieldPropNotSupportedTypes", new String[]{label, uplCompBean.getLabelName()}, fieldTree.getLine());
				}
			} else {

				throw new ApplicationException("fieldPropNotSupportedTypes", new String[]{fieldAttr.getText(), uplCompBean.getLabelName()}, fieldTree.getLine());
			}
		}
		return uplCompBean;
	}
	
	public MultiLineComponentBean validateMultiLineField(MultiLineComponentBean textAreaComponentBean) throws ApplicationException, PopulateException, IllegalAccessException, IllegalArgumentException, InvocationTargetException, NoSuchMethodException {
		CommonTree fieldTree		= textAreaComponentBean.getFormCompTree();

		loadInitialFieldAtr(fieldTree, textAreaComponentBean);

		// Computed up front so the restricted-attribute skip applies regardless of attribute
		// order.
		Boolean isZia = (fieldTree.getFirstChildWithType(453) != null);
		
		for(int i = 0; i < fieldTree.getChildCount(); i++) {

			CommonTree fieldAttr	= (CommonTree)fieldTree.getChild(i);
			int attrType			= fieldAttr.getType();
			CommonTree attrValTree  = (CommonTree) fieldAttr.getChild(0);
			if(attrType == 453) {
				validateZiaAttribute(textAreaComponentBean, (CommonTree) fieldTree.getFirstChildWithType(453));
				continue;
			}
			if(isInitialFieldAttr(attrType)) {

				//No need to process initial field attr again
				continue;
			}
			if(attrType == 634){

				// Only the first child is kept, as an unevaluated tree.
				textAreaComponentBean.setValueTree((CommonTree) fieldAttr.getChild(0));
			}
			else if(isCommmonFieldAttr(attrType)) {

				validateCommonFields(fieldAttr,	textAreaComponentBean);

			} else if(attrType == 50) {

				HashMap<String, Object> attributeEntity	= AppSyntax.convertAttributeTree(fieldAttr);
				String label								= attributeEntity.get("LABEL").toString();
				int contentLexerType 						= ((Integer)attributeEntity.get("CONTENTLEXERTYPE")).intValue();
				Object value								= attributeEntity.get("LABELCONTENT");
				int lineNum 								= ((Integer)attributeEntity.get("LINE_NUM")).intValue();
				AppSyntax.FIELD_PROPERTY field				= AppSyntax.FIELD_PROPERTY.getField(label.toLowerCase());
				if(isZia && AppSyntax.FIELD_PROPERTY.isZiaRestrictedAttr(label)){
					continue;
				}
				if(field != null && field.getDataType() != null) { 
					setFieldProperty(textAreaComponentBean, attributeEntity, field);
				} else if(AppSyntax.FIELD_PROPERTY.isCommmonFieldAttr(label)){

					validateCommonFields(attributeEntity, textAreaComponentBean);
				} 
				else if(AppSyntax.FIELD_PROPERTY.isCommmonMobileAttr(label)){
					
						validateMobileFields(attributeEntity, textAreaComponentBean);
				} 
				else {

					throw new ApplicationException("fieldPropNotSupportedTypes", new String[]{label, textAreaComponentBean.getLabelName()}, fieldTree.getLine());
				}
				// Checked after the property has been set, so a negative height is already on the
				// bean when the error is thrown; a null height is not checked.
				if(label.equals(AppSyntax.FIELD_PROPERTY.HEIGHT.getLabel()) && (textAreaComponentBean.getHeight() != null) && (textAreaComponentBean.getHeight() < 0)){
					throw new ApplicationException("positiveValue", new String[] {label, textAreaComponentBean.getLabelName()}, fieldTree.getLine());
				} 
				
			} else {

				throw new ApplicationException("fieldPropNotSupportedTypes", new String[]{fieldAttr.getText(), textAreaComponentBean.getLabelName()}, fieldTree.getLine());
			}
		}
		return textAreaComponentBean;
	}
}
