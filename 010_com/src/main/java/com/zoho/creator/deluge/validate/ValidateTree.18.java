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
 * Validates parsed field definition trees for several form field types. It copies each accepted
 * attribute onto the matching component bean and throws ApplicationException for anything
 * unsupported.
 */
public class ValidateTree {

	SymbolTable symTable = null;

	/**
	 * Walks every attribute child of a date-time field tree, checks it and copies it onto the
	 * bean, then returns the same bean. Any unrecognised attribute throws, citing the field's
	 * line.
	 */
	public DateTimeComponentBean validateDateTimeField(DateTimeComponentBean timeCompBean) throws ApplicationException, PopulateException, IllegalAccessException, IllegalArgumentException, InvocationTargetException, NoSuchMethodException {
		CommonTree fieldTree = timeCompBean.getFormCompTree();
		// Attributes it loads are skipped in the loop below through isInitialFieldAttr.
		loadInitialFieldAtr(fieldTree, timeCompBean);
		
		// token type 480: zia attribute
		Boolean isZia = fieldTree.getFirstChildWithType(480) != null;
		
		for (int i = 0; i < fieldTree.getChildCount(); i++) {
			CommonTree fieldAttr = (CommonTree) fieldTree.getChild(i);
			int attrType = fieldAttr.getType();
			CommonTree attrValTree = (CommonTree) fieldAttr.getChild(0);
			if (attrType == 480) {
				// Always validates the first Zia child of the field, whichever child the loop is
				// on.
				validateZiaAttribute(timeCompBean, (CommonTree) fieldTree.getFirstChildWithType(480));
			}
			else if(!isInitialFieldAttr(attrType)) {
				if (isCommmonFieldAttr(attrType)) {

					validateCommonFields(fieldAttr, timeCompBean);

				}  else if (attrType == 463) {
					// allowed week days
					String workweek = "";

					// Child texts are appended with no separator, e.g. children 1, 2 and 3 give
					// "123".
					for (int cnt = 0; cnt < fieldAttr.getChildCount(); cnt++) {
						workweek += fieldAttr.getChild(cnt);

					}
					timeCompBean.setWorkWeek(workweek);

				} else if (attrType == 464) {
					// allowed working hours: start and end time
					CommonTree whStart = (CommonTree) fieldAttr.getChild(0);
					CommonTree whEnd = (CommonTree)fieldAttr.getChild(1);
					// Child token texts are joined with no separator. The first am or pm marker,
					// in either case, is then rewritten with a leading space before parsing, e.g.
					// 9:30pm becomes 9:30 PM.
					Time startTime = Time.from(StringUtils.join(whStart.getChildren(), "").replaceFirst("([a|A][m|M])", " AM").replaceFirst("([p|P][m|M])", " PM"));
					Time endTime = Time.from(StringUtils.join(whEnd.getChildren(), "").replaceFirst("([a|A][m|M])", " AM").replaceFirst("([p|P][m|M])", " PM"));
					// Only the hour parts are compared: 09:45 to 09:15 passes, while 10:00 to
					// 09:59 throws.
					if(endTime.getHour() < startTime.getHour()){
						throw new ApplicationException("allowedHoursValueProp", new String[]{timeCompBean.getLabelName()}, fieldAttr.getLine());
					}
					timeCompBean.setWhStart(startTime.format(Time.TimeFormat.HH_MM).toString());
					timeCompBean.setWhEnd(endTime.format(Time.TimeFormat.HH_MM).toString());
				} else if (attrType == 50) {
					HashMap<String, Object> attributeEntity = AppSyntax.convertAttributeTree(fieldAttr);
					String label =attributeEntity.get("LABEL").toString();	
					int contentLexerType = (int) attributeEntity.get("CONTENTLEXERTYPE");
					Object value = attributeEntity.get("LABELCONTENT");
					int lineNum =   (int) attributeEntity.get("LINE_NUM");
					AppSyntax.FIELD_PROPERTY field = AppSyntax.FIELD_PROPERTY.getField(label.toLowerCase());
					if(isZia && AppSyntax.FIELD_PROPERTY.isZiaRestrictedAttr(label)) continue;
					// These labels are tested before the generic FIELD_PROPERTY lookup, so they
					// never reach setFieldProperty.
					if(label.equals(AppSyntax.FIELD_PROPERTY.ALLOWEDDAYS.getLabel())){
						// content lexer type 805: string value
						if (contentLexerType != 805) {
							throw new ApplicationException("notSupportedValueForProp", new String[]{"alloweddays", (String) ErrorConstants.dataTypeValue.get(DataTypes.DelugeType.STRING.getTypeAsString()), timeCompBean.getLinkName()}, lineNum);
						}
						timeCompBean.setWorkWeek(value.toString());
					} else if (label.equals(AppSyntax.FIELD_PROPERTY.INITIALVALUE.getLabel())) {
						if (contentLexerType != 805) {
							throw new ApplicationException("notSupportedValueForProp", new String[]{"alloweddays", (String) ErrorConstants.dataTypeValue.get(DataTypes.DelugeType.STRING.getTypeAsString()), timeCompBean.getLinkName()}, lineNum);
						}
						// Double quotes are removed anywhere in the value, not just at the ends.
						timeCompBean.setDefaultValue(value.toString().replace("\"", ""));
					}
					else if (label.equals(AppSyntax.FIELD_PROPERTY.TIMEDISPLAYOPTIONS.getLabel())) {
						value = value.toString().replace("\"", "");
						// Matching is exact and case-sensitive after quote removal. hh:mm:ss turns
						// seconds on, hh:mm turns them off, and anything else throws.
						if (value.equals("hh:mm:ss")||value.equals("hh:mm")) {
							timeCompBean.setIsShowSecondsEnabled(value.equals("hh:mm:ss"));
						} else {
							throw new ApplicationException("invalidFormatType", new String[]{label, timeCompBean.getLabelName(), "{hh:mm:ss,hh:mm}"}, lineNum);
						}
					} 
					else if (field != null
							&& field.getDataType() != null) {
						setFieldProperty(timeCompBean, attributeEntity, field);
					} else if (AppSyntax.FIELD_PROPERTY.isCommmonFieldAttr(label)) {
						validateCommonFields(attributeEntity, timeCompBean);
					} else if (AppSyntax.FIELD_PROPERTY.isCommmonMobileAttr(label)) {
						validateMobileFields(attributeEntity, timeCompBean);
					}else{
						throw new ApplicationException("fieldPropNotSupportedTypes", new String[]{label, timeCompBean.getLabelName()}, fieldTree.getLine());
					}
				}  else {
					throw new ApplicationException("fieldPropNotSupportedTypes", new String[]{fieldAttr.getText(), timeCompBean.getLabelName()}, fieldTree.getLine());
				}
			}
		}
		return timeCompBean;
	}

	/**
	 * Same walk for a date field, without working hours or display options. Allowed days come
	 * either from the 463 node or from the labelled property.
	 */
	public DateComponentBean validateDateField(DateComponentBean timeCompBean) throws PopulateException, IllegalAccessException, IllegalArgumentException, InvocationTargetException, NoSuchMethodException, ApplicationException {
		CommonTree fieldTree = timeCompBean.getFormCompTree();
		loadInitialFieldAtr(fieldTree, timeCompBean);
		Boolean isZia = fieldTree.getFirstChildWithType(480) != null;
		
		for (int i = 0; i < fieldTree.getChildCount(); i++) {
			CommonTree fieldAttr = (CommonTree) fieldTree.getChild(i);
			int attrType = fieldAttr.getType();
			if (attrType == 480) {
				validateZiaAttribute(timeCompBean, (CommonTree) fieldTree.getFirstChildWithType(480));
				continue;
			}
			else if(!isInitialFieldAttr(attrType)) {
				if (isCommmonFieldAttr(attrType)) {
					validateCommonFields(fieldAttr, timeCompBean);
				} else if (attrType == 463) {
					String workweek = "";
					for (int cnt = 0; cnt < fieldAttr.getChildCount(); cnt++) {
						workweek += fieldAttr.getChild(cnt);
					}
					timeCompBean.setWorkWeek(workweek);
				} else if  (attrType == 50){
					HashMap<String, Object> attributeEntity = AppSyntax.convertAttributeTree(fieldAttr);
					String label =attributeEntity.get("LABEL").toString();	
					int contentLexerType = (int) attributeEntity.get("CONTENTLEXERTYPE");
					Object value = attributeEntity.get("LABELCONTENT");
					int lineNum =   (int) attributeEntity.get("LINE_NUM");
					AppSyntax.FIELD_PROPERTY field = AppSyntax.FIELD_PROPERTY.getField(label.toLowerCase());
					if(isZia && AppSyntax.FIELD_PROPERTY.isZiaRestrictedAttr(label)) continue;
					if (label.equals(AppSyntax.FIELD_PROPERTY.INITIALVALUE.getLabel())) {
						if (contentLexerType != 805) {
							throw new ApplicationException("notSupportedValueForProp", new String[]{"alloweddays", (String) ErrorConstants.dataTypeValue.get(DataTypes.DelugeType.STRING.getTypeAsString()), timeCompBean.getLinkName()}, lineNum);
						}
						timeCompBean.setDefaultValue(value.toString().replace("\"", ""));
					}
					else if (field != null
							&& field.getDataType() != null) {
						setFieldProperty(timeCompBean, attributeEntity, field);
					} else if (AppSyntax.FIELD_PROPERTY.isCommmonFieldAttr(label)) {
						validateCommonFields(attributeEntity, timeCompBean);
					} else if (AppSyntax.FIELD_PROPERTY.isCommmonMobileAttr(label)) {
						validateMobileFields(attributeEntity, timeCompBean);
					}
					else if (label.equals(AppSyntax.FIELD_PROPERTY.ALLOWEDDAYS.getLabel())) {
						if (contentLexerType != 805) {							
							throw new ApplicationException("formatMismatch", new String[]{"allowedhours", "HH:MM-HH:MM", "Date-Time", timeCompBean.getLabelName()}, lineNum);
						}
						timeCompBean.setWorkWeek(value.toString());
					}
					else{
						throw new ApplicationException("fieldPropNotSupportedTypes", new String[]{label, timeCompBean.getLabelName()}, fieldTree.getLine());
					}
				}  else {
					throw new ApplicationException("fieldPropNotSupportedTypes", new String[]{fieldAttr.getText(), timeCompBean.getLabelName()}, fieldTree.getLine());
				}
			}
		}
		return timeCompBean;
	}

	/**
	 * Same walk for a time field. Working hours are kept as a duration range rather than as
	 * separate start and end values.
	 */
	public TimeComponentBean validateTimeField(TimeComponentBean timeCompBean) throws ApplicationException, IllegalAccessException, IllegalArgumentException, InvocationTargetException, NoSuchMethodException, JSONException {
		CommonTree fieldTree = timeCompBean.getFormCompTree();
		loadInitialFieldAtr(fieldTree, timeCompBean);		
		// Unlike the date and multi-line fields, there is no Zia check here, so Zia-restricted
		// labels go through the normal handling.
		for (int i = 0; i < fieldTree.getChildCount(); i++) {
			CommonTree fieldAttr = (CommonTree) fieldTree.getChild(i);
			int attrType = fieldAttr.getType();
			if(!isInitialFieldAttr(attrType)) {
				if (isCommmonFieldAttr(attrType)) {
					validateCommonFields(fieldAttr, timeCompBean);
				} else if (attrType == 464) {
					CommonTree whStart = (CommonTree) fieldAttr.getChild(0);
					CommonTree whEnd = (CommonTree)fieldAttr.getChild(1);
					Time startTime = Time.from(StringUtils.join(whStart.getChildren(), "").replaceFirst("([a|A][m|M])", " AM").replaceFirst("([p|P][m|M])", " PM"));
					Time endTime = Time.from(StringUtils.join(whEnd.getChildren(), "").replaceFirst("([a|A][m|M])", " AM").replaceFirst("([p|P][m|M])", " PM"));
					if(endTime.getHour() < startTime.getHour()){
						throw new ApplicationException("allowedHoursValueProp", new String[]{timeCompBean.getLabelName()}, fieldAttr.getLine());
					}
					// Stored as a JSON array holding a single range, e.g.
					// [{"from":start,"to":end}], with both times in HH_MM form.
					JSONArray allowedRanges = new JSONArray();
					JSONObject allowedRange = new JSONObject();
					allowedRange.put("from", startTime.format(Time.TimeFormat.HH_MM).toString());
					allowedRange.put("to", endTime.format(Time.TimeFormat.HH_MM).toString());
					allowedRanges.put(allowedRange);
					timeCompBean.setDurationRange(allowedRanges.toString()); 
				} else if (attrType == 50) {
					HashMap<String, Object> attributeEntity = AppSyntax.convertAttributeTree(fieldAttr);
					String label =attributeEntity.get("LABEL").toString();	
					int contentLexerType = (int) attributeEntity.get("CONTENTLEXERTYPE");
					Object value = attributeEntity.get("LABELCONTENT");
					int lineNum =   (int) attributeEntity.get("LINE_NUM");
					AppSyntax.FIELD_PROPERTY field = AppSyntax.FIELD_PROPERTY.getField(label.toLowerCase());
					if (label.equals(AppSyntax.FIELD_PROPERTY.INITIALVALUE.getLabel())) {
						if (contentLexerType != 805) {							
							throw new ApplicationException("notSupportedValueForProp", new String[]{"alloweddays", (String) ErrorConstants.dataTypeValue.get(DataTypes.DelugeType.STRING.getTypeAsString()), timeCompBean.getLinkName()}, lineNum);
						}
						timeCompBean.setDefaultValue(value.toString().replace("\"", ""));
					}
					else if (field!= null && field.getDataType() != null) {
						setFieldProperty(timeCompBean, attributeEntity, field);
					} else if (AppSyntax.FIELD_PROPERTY.isCommmonFieldAttr(label)) {
						validateCommonFields(attributeEntity, timeCompBean);
					} else if (label.equals(AppSyntax.FIELD_PROPERTY.TIMEDISPLAYOPTIONS.getLabel())) {
						value = value.toString().replace("\"", "");
						if (value.equals("hh:mm:ss")||value.equals("hh:mm")) {
							timeCompBean.setIsShowSecondsEnabled(value.equals("hh:mm:ss"));
						} else {
							throw new ApplicationException("invalidFormatType", new String[]{label, timeCompBean.getLabelName(), "{hh:mm:ss,hh:mm}"}, lineNum);
						}
					}	
					else{
						throw new ApplicationException("fieldPropNotSupportedTypes", new String[]{label, timeCompBean.getLabelName()}, fieldTree.getLine());
					}
				}  else {
					throw new ApplicationException("fieldPropNotSupportedTypes", new String[]{fieldAttr.getText(), timeCompBean.getLabelName()}, fieldTree.getLine());
				}
			}
		}
		return timeCompBean;
	}
	
	/**
	 * Same walk for a file upload field. The 708 node becomes a bit mask of allowed file sources.
	 */
	public FileUploadComponentBean validateFileUploadField(FileUploadComponentBean uplCompBean) throws Exception {
		CommonTree fieldTree = uplCompBean.getFormCompTree();
		loadInitialFieldAtr(fieldTree, uplCompBean);
		for (int i = 0; i < fieldTree.getChildCount(); i++) {
			CommonTree fieldAttr = (CommonTree) fieldTree.getChild(i);
			int attrType = fieldAttr.getType();
			if(!isInitialFieldAttr(attrType)) {
				if (attrType == 708) {
					uplCompBean.setIsBrowseOption(true);
					// bit mask of the allowed file sources
					int browseFileOpt = 0;
					for (int browseInd = 0; browseInd < fieldAttr.getChildCount(); browseInd++) {
						String browseOpt = fieldAttr.getChild(browseInd).getText();
						browseOpt = browseOpt.toUpperCase();
						if (browseOpt.equalsIgnoreCase("local_drive")) {
							browseFileOpt = browseFileOpt | 1;
						}
						if (browseOpt.equalsIgnoreCase("google_docs")) {
							browseFileOpt = browseFileOpt | 2;
						} 
						else if (browseOpt.equalsIgnoreCase("zoho_docs")) {
							browseFileOpt = browseFileOpt | 4;
						} 
						else if (browseOpt.equalsIgnoreCase("one_drive")) {
							browseFileOpt = browseFileOpt |  8;
						} 
						else if (browseOpt.equalsIgnoreCase("dropbox")) {
							browseFileOpt = browseFileOpt |  0x10;
						} 
						else if (browseOpt.equalsIgnoreCase("box")) {
							browseFileOpt = browseFileOpt |  0x20;
						} 
					}
					uplCompBean.setIsBrowseOption(false);
					uplCompBean.setIsGoogleDocOption(false);
					uplCompBean.setIsZohoDocOption(false);
					// symTable must already hold an ApplicationBean before this runs. It starts as
					// null and is cast here without a check. In a hybrid app, any source other
					// than local_drive sets a bit above 1, so only a mask of 0 or 1 passes.
					if(((ApplicationBean)symTable).isHybridApp() && (browseFileOpt > 1)){
						throw new ApplicationException("hybridUnsupportedComponents", fieldAttr.getLine());
					}
					uplCompBean.setBrowseOption(browseFileOpt);
				} 				 
				else if (isCommmonFieldAttr(attrType)) {
					validateCommonFields(fieldAttr, uplCompBean);
				}else if (attrType == 50) {
					HashMap<String, Object> attributeEntity = AppSyntax.convertAttributeTree(fieldAttr);
					String label =attributeEntity.get("LABEL").toString();	
					int contentLexerType = (int) attributeEntity.get("CONTENTLEXERTYPE");
					Object value = attributeEntity.get("LABELCONTENT");
					int lineNum =   (int) attributeEntity.get("LINE_NUM");
					AppSyntax.FIELD_PROPERTY field = AppSyntax.FIELD_PROPERTY.getField(label.toLowerCase());
					// The component type changes only for fields being added. The label still
					// continues into the property handling below.
					if (label.equals(AppSyntax.FIELD_PROPERTY.FILECOUNT.getLabel()) && uplCompBean.isAdd()) {
						uplCompBean.setComponentType(43);
					}
					if (field!= null && field.getDataType() != null) {
						setFieldProperty(uplCompBean, attributeEntity, field);
					} else if (AppSyntax.FIELD_PROPERTY.isCommmonFieldAttr(label)) {
						validateCommonFields(attributeEntity, uplCompBean);
					} else{
						throw new ApplicationException("fieldPropNotSupportedTypes", new String[]{label, uplCompBean.getLabelName()}, fieldTree.getLine());
					}
				}  else {
					throw new ApplicationException("fieldPropNotSupportedTypes", new String[]{fieldAttr.getText(), uplCompBean.getLabelName()}, fieldTree.getLine());
				}
			}
		}
		return uplCompBean;
	}

	/**
	 * Same walk for a multi-line field. Node 668 supplies the value tree, and height must not be
	 * negative.
	 */
	public MultiLineComponentBean validateMultiLineField(MultiLineComponentBean textAreaComponentBean) throws ApplicationException, PopulateException, IllegalAccessException, IllegalArgumentException, InvocationTargetException, NoSuchMethodException {
		
		CommonTree fieldTree = textAreaComponentBean.getFormCompTree();
		loadInitialFieldAtr(fieldTree, textAreaComponentBean);
		Boolean isZia = fieldTree.getFirstChildWithType(480) != null;
		
		for (int i = 0; i < fieldTree.getChildCount(); i++) {
			CommonTree fieldAttr = (CommonTree) fieldTree.getChild(i);
			int attrType = fieldAttr.getType();
			CommonTree attrValTree = (CommonTree) fieldAttr.getChild(0);
			if (attrType == 480) {
				validateZiaAttribute(textAreaComponentBean, (CommonTree) fieldTree.getFirstChildWithType(480));
			} else if(!isInitialFieldAttr(attrType)) {
				if (attrType == 668) {
					// Keeps the first child subtree as it is, with no validation at this point.
					textAreaComponentBean.setValueTree((CommonTree) fieldAttr.getChild(0));
				}
				else if (isCommmonFieldAttr(attrType)) {
					validateCommonFields(fieldAttr, textAreaComponentBean);
				} else if (attrType == 50) {
					HashMap<String, Object> attributeEntity = AppSyntax.convertAttributeTree(fieldAttr);
					String label =attributeEntity.get("LABEL").toString();	
					int contentLexerType = (int) attributeEntity.get("CONTENTLEXERTYPE");
					Object value = attributeEntity.get("LABELCONTENT");
					int lineNum =   (int) attributeEntity.get("LINE_NUM");
					AppSyntax.FIELD_PROPERTY field = AppSyntax.FIELD_PROPERTY.getField(label.toLowerCase());
					if(isZia && AppSyntax.FIELD_PROPERTY.isZiaRestrictedAttr(label)) continue;
					if (field != null && field.getDataType() != null) {
						setFieldProperty(textAreaComponentBean, attributeEntity, field);
					} else if (AppSyntax.FIELD_PROPERTY.isCommmonFieldAttr(label)) {
						validateCommonFields(attributeEntity, textAreaComponentBean);
					} else if (AppSyntax.FIELD_PROPERTY.isCommmonMobileAttr(label)) {
						validateMobileFields(attributeEntity, textAreaComponentBean);
					} else{
						throw new ApplicationException("fieldPropNotSupportedTypes", new String[]{label, textAreaComponentBean.getLabelName()}, fieldTree.getLine());
					}					
					// Checked after the property is set, so getHeight reflects this attribute.
					// Zero is accepted; only a negative height throws.
					if (label.equals(AppSyntax.FIELD_PROPERTY.HEIGHT.getLabel()) && textAreaComponentBean.getHeight() != null && textAreaComponentBean.getHeight().intValue() < 0) {
						throw new ApplicationException("positiveValue", new String[]{label, textAreaComponentBean.getLabelName()}, fieldTree.getLine());
					}
				}  else {
					throw new ApplicationException("fieldPropNotSupportedTypes", new String[]{fieldAttr.getText(), textAreaComponentBean.getLabelName()}, fieldTree.getLine());
				}
			}
		}
		return textAreaComponentBean;
	}
}
