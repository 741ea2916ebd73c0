package com.zoho.creator.deluge.validate;
import com.zoho.creator.cda.dbtype.Time;
import com.zoho.creator.deluge.exception.ApplicationException;
import com.zoho.creator.deluge.syntaxes.AppSyntax;
import com.zoho.creator.deluge.syntaxes.AppSyntax.FIELD_PROPERTY;
import com.zoho.creator.edit.form.bean.DateComponentBean;
import com.zoho.creator.edit.form.bean.DateTimeComponentBean;
import com.zoho.creator.edit.form.bean.FileUploadComponentBean;
import com.zoho.creator.edit.form.bean.MultiLineComponentBean;
import com.zoho.creator.edit.form.bean.TimeComponentBean;
import com.zoho.deluge.DataTypes;
import com.zoho.deluge.error.ErrorConstants;
import com.zoho.workengine.parser.exception.PopulateException;

import java.lang.reflect.InvocationTargetException;
import java.util.HashMap;
import org.antlr.runtime.tree.CommonTree;
import org.apache.commons.lang.StringUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Applies a form field's parsed attribute subtree to its component bean. Each attribute child is
 * dispatched on its token type, and labelled attributes are dispatched on their label. Anything
 * the field type does not accept raises ApplicationException, and each method returns the bean it
 * was given.
 */
public class ValidateTree
{
	/**
	 * Date-time fields accept the 408 attribute, allowed days, allowed hours, initial value, time
	 * display options, generic, common and mobile properties.
	 */
	public DateTimeComponentBean validateDateTimeField(DateTimeComponentBean timeCompBean) throws ApplicationException, PopulateException, IllegalAccessException, IllegalArgumentException, InvocationTargetException, NoSuchMethodException 
	{	
		CommonTree fieldTree = (CommonTree) timeCompBean.getFormCompTree ();
		
		// This must run before the loop, which skips every attribute it handled.
		loadInitialFieldAtr(fieldTree, timeCompBean);
		// This is computed before the loop, so restricted labels are skipped even when the 408
		// child comes after them in the tree.
		Boolean isZia = fieldTree.getFirstChildWithType (408) != null;
		for (int i = 0; i < fieldTree.getChildCount(); i++) 
		{
			CommonTree fieldAttr = (CommonTree) fieldTree.getChild(i);
			int attrType = fieldAttr.getType();
			CommonTree attrValTree = (CommonTree) fieldAttr.getChild(0);
			
			if(attrType == 408)
			{
				validateZiaAttribute(timeCompBean, (CommonTree) fieldTree.getFirstChildWithType(408));
			}
			else if(isInitialFieldAttr(attrType))
			{
				// Attributes already read by loadInitialFieldAtr are skipped, so they are neither
				// applied twice nor rejected as unsupported.
				continue;
			}
			else if(isCommmonFieldAttr(attrType))
			{
				validateCommonFields(fieldAttr, timeCompBean);
			}
			else if (attrType ==393) 
			{				
				// Token texts are concatenated with no separator. For example, children "1", "2",
				// "3" give "123".
				String workweek = "";
				for (int cnt = 0; cnt < fieldAttr.getChildCount(); cnt++) 
				{
					workweek += fieldAttr.getChild(cnt);
				}
				timeCompBean.setWorkWeek(workweek);
				
			}
			else if(attrType == 394)
			{
				CommonTree whStart = (CommonTree) fieldAttr.getChild(0);
				CommonTree whEnd = (CommonTree) fieldAttr.getChild(1);
	
				// Child tokens are joined with no separator and the first am or pm in any case
				// becomes " AM" or " PM". For example, "9", ":", "30", "pm" becomes "9:30 PM"
				// before parsing.
				Time startTime = Time.from(StringUtils.join(whStart.getChildren(), "").replaceFirst("([a|A][m|M])", " AM").replaceFirst("([p|P][m|M])", " PM"));
				Time endTime = Time.from(StringUtils.join(whEnd.getChildren(), "").replaceFirst("([a|A][m|M])", " AM").replaceFirst("([p|P][m|M])", " PM"));
				
				if((endTime.getHour() < startTime.getHour()))
				{
					throw new ApplicationException("allowedHoursValueProp",new String[] {timeCompBean.getLabelName()},fieldAttr.getLine());
				}

				timeCompBean.setWhStart(startTime.format(Time.TimeFormat.HH_MM).toString());
				timeCompBean.setWhEnd(endTime.format(Time.TimeFormat.HH_MM).toString());
			}
			else if(attrType == 48)
			{
				HashMap<String, Object> attributeEntity = AppSyntax.convertAttributeTree(fieldAttr);
	
				String label = attributeEntity.get("LABEL").toString();
				// convertAttributeTree must supply LABEL, CONTENTLEXERTYPE and LINE_NUM. A missing
				// number throws NullPointerException on unboxing.
				int contentLexerType = (Integer)attributeEntity.get("CONTENTLEXERTYPE");
				Object value = attributeEntity.get("LABELCONTENT");
				int lineNum = (Integer)attributeEntity.get("LINE_NUM");
				
				// The lookup uses the lower-cased label, while the equals checks below compare the
				// label as written.
				FIELD_PROPERTY field = FIELD_PROPERTY.getField(label.toLowerCase());
				
				// This skip comes before every label branch, so a restricted label is dropped
				// without error instead of reaching the unsupported-property error.
				if(isZia && FIELD_PROPERTY.isZiaRestrictedAttr(label))
				{
					continue;
				}
				
				// These label checks come before the generic FIELD_PROPERTY lookup, so these
				// labels always take their own path even if the lookup also knows them.
				if(label.equals(FIELD_PROPERTY.ALLOWEDDAYS.getLabel()))
				{
					if(contentLexerType != 700)
					{
						throw new ApplicationException("notSupportedValueForProp",new String[] { "alloweddays",(String) ErrorConstants.dataTypeValue.get(DataTypes.DelugeType.STRING.getTypeAsString()) , timeCompBean.getLinkName()}, lineNum);
					}
					
					timeCompBean.setWorkWeek(value.toString());
				}
				else if(label.equals(FIELD_PROPERTY.INITIALVALUE.getLabel()))
				{
					if(contentLexerType != 700)
					{
						throw new ApplicationException("notSupportedValueForProp",new String[] { "alloweddays",(String) ErrorConstants.dataTypeValue.get(DataTypes.DelugeType.STRING.getTypeAsString()) , timeCompBean.getLinkName()}, lineNum);
					}
					
					// Every double quote is removed, not only the outer pair. For example,
					// "\"09:00\"" becomes 09:00.
					timeCompBean.setDefaultValue(value.toString().replace("\"", ""));
				}
				else if(label.equals(FIELD_PROPERTY.TIMEDISPLAYOPTIONS.getLabel()))
				{
					// The value is reassigned unquoted, so the equals checks compare the bare
					// format text.
					value = value.toString().replace("\"", "");
					if(value.equals("hh:mm:ss") || value.equals("hh:mm"))
					{
						// Only hh:mm:ss turns seconds on. hh:mm turns them off, and any other text
						// is rejected below.
						timeCompBean.setIsShowSecondsEnabled(value.equals("hh:mm:ss"));
					}
					else
					{	
						throw new ApplicationException("invalidFormatType",new String[] {label,timeCompBean.getLabelName(),"{hh:mm:ss,hh:mm}"}, lineNum);
					}
				}
				else if(field != null && field.getDataType() != null)
				{
					setFieldProperty(timeCompBean, attributeEntity,field);
				}	
				else if(FIELD_PROPERTY.isCommmonFieldAttr(label))
				{
					validateCommonFields(attributeEntity, timeCompBean);
				}
				else if(FIELD_PROPERTY.isCommmonMobileAttr(label))
				{
					validateMobileFields(attributeEntity, timeCompBean);
				}
				else
				{
					throw new ApplicationException("fieldPropNotSupportedTypes",new String[] {label , timeCompBean.getLabelName() }, fieldTree.getLine()); //No I18N
				}
			}
			else
			{
				// Any attribute type not matched above is an error. The reported line is the
				// field's, not the attribute's.
				throw new ApplicationException("fieldPropNotSupportedTypes",new String[] {fieldAttr.getText() , timeCompBean.getLabelName() }, fieldTree.getLine()); //No I18N
			}
		}
		
		return timeCompBean;
	}

	/**
	 * Date fields accept the same attributes as date-time fields except allowed hours and time
	 * display options.
	 */
	public DateComponentBean validateDateField(DateComponentBean timeCompBean) throws PopulateException, IllegalAccessException, IllegalArgumentException, InvocationTargetException, NoSuchMethodException, ApplicationException
	{
			CommonTree fieldTree = (CommonTree) timeCompBean.getFormCompTree ();
			loadInitialFieldAtr(fieldTree, timeCompBean);		
			Boolean isZia = fieldTree.getFirstChildWithType (408) != null;
			
			for (int i = 0; i < fieldTree.getChildCount(); i++) 
			{
				CommonTree fieldAttr = (CommonTree) fieldTree.getChild(i);
				int attrType = fieldAttr.getType();
				
				if(attrType == 408)
				{
					validateZiaAttribute(timeCompBean, (CommonTree) fieldTree.getFirstChildWithType(408));
				}
				else if(isInitialFieldAttr(attrType))
				{
					continue;
				}
				else if(isCommmonFieldAttr(attrType))
				{
					validateCommonFields(fieldAttr, timeCompBean);
				}
				else if (attrType ==393) 
				{				
					String workweek = "";
					for (int cnt = 0; cnt < fieldAttr.getChildCount(); cnt++) 
					{
						workweek += fieldAttr.getChild(cnt);
					}
					timeCompBean.setWorkWeek(workweek);
					
				}
				else if(attrType == 48)
				{
					HashMap<String, Object> attributeEntity = AppSyntax.convertAttributeTree(fieldAttr);
		
					String label = attributeEntity.get("LABEL").toString();
					int contentLexerType = (Integer)attributeEntity.get("CONTENTLEXERTYPE");
					Object value = attributeEntity.get("LABELCONTENT");
					int lineNum = (Integer)attributeEntity.get("LINE_NUM");
		
					FIELD_PROPERTY field = FIELD_PROPERTY.getField(label.toLowerCase());
					
					if(isZia && FIELD_PROPERTY.isZiaRestrictedAttr(label))
					{
						continue;
					}
					
					if(label.equals(FIELD_PROPERTY.INITIALVALUE.getLabel()))
					{
						if(contentLexerType != 700)
						{
							throw new ApplicationException("notSupportedValueForProp",new String[] {"alloweddays", (String) ErrorConstants.dataTypeValue.get(DataTypes.DelugeType.STRING.getTypeAsString()) , timeCompBean.getLinkName()}, lineNum);
						}
						timeCompBean.setDefaultValue(value.toString().replace("\"", ""));
					}
					else if(field != null && field.getDataType() != null)
					{
						setFieldProperty(timeCompBean, attributeEntity,field);
					}	
					else if(FIELD_PROPERTY.isCommmonFieldAttr(label))
					{
						validateCommonFields(attributeEntity, timeCompBean);
					}
					else if(FIELD_PROPERTY.isCommmonMobileAttr(label))
					{
						validateMobileFields(attributeEntity, timeCompBean);
					}
					else if(label.equals(FIELD_PROPERTY.ALLOWEDDAYS.getLabel()))
					{
						if(contentLexerType != 700)
						{
							throw new ApplicationException("formatMismatch", new String[] { "allowedhours","HH:MM-HH:MM", "Date-Time" , timeCompBean.getLabelName()}, lineNum);
						}
						timeCompBean.setWorkWeek(value.toString());
						
					}
					else
					{	
						throw new ApplicationException("fieldPropNotSupportedTypes",new String[] {label , timeCompBean.getLabelName() }, fieldTree.getLine()); //No I18N
					}
				}
				else
				{	
					throw new ApplicationException("fieldPropNotSupportedTypes",new String[] {fieldAttr.getText() , timeCompBean.getLabelName() }, fieldTree.getLine()); //No I18N
				}
			}
			
			return timeCompBean;
		}

	/**
	 * Time fields have no 408 check, so no label is ever skipped as restricted.
	 */
	public TimeComponentBean validateTimeField(TimeComponentBean timeCompBean) throws ApplicationException, IllegalAccessException, IllegalArgumentException, InvocationTargetException, NoSuchMethodException, JSONException 
	{
		CommonTree fieldTree = (CommonTree) timeCompBean.getFormCompTree ();
		
		loadInitialFieldAtr(fieldTree, timeCompBean);
		for (int i = 0; i < fieldTree.getChildCount(); i++) 
		{
			CommonTree fieldAttr = (CommonTree) fieldTree.getChild(i);
			int attrType = fieldAttr.getType();
						
			if(isInitialFieldAttr(attrType))
			{
				continue;
			}
			else if(isCommmonFieldAttr(attrType))
			{
				validateCommonFields(fieldAttr, timeCompBean);
			}	
			else if(attrType == 394)
			{
				CommonTree whStart = (CommonTree) fieldAttr.getChild(0);
				CommonTree whEnd = (CommonTree) fieldAttr.getChild(1);
	
				// Child tokens are joined and the first am/pm is spaced and upper-cased, as in the
				// date-time field. For example, "9:30pm" becomes "9:30 PM".
				Time startTime = Time.from(StringUtils.join(whStart.getChildren(), "").replaceFirst("([a|A][m|M])", " AM").replaceFirst("([p|P][m|M])", " PM"));
				Time endTime = Time.from(StringUtils.join(whEnd.getChildren(), "").replaceFirst("([a|A][m|M])", " AM").replaceFirst("([p|P][m|M])", " PM"));
				
				if((endTime.getHour() < startTime.getHour()))
				{
					throw new ApplicationException("allowedHoursValueProp",new String[] {timeCompBean.getLabelName()},fieldAttr.getLine());
				}
				// The range is stored as JSON text holding one object, for example
				// [{"from":"09:30","to":"17:00"}], with both ends in HH_MM form.
				JSONArray allowedRanges = new JSONArray();
				JSONObject allowedRange = new JSONObject();
				allowedRange.put("from", startTime.format(Time.TimeFormat.HH_MM).toString());
				allowedRange.put("to", endTime.format(Time.TimeFormat.HH_MM).toString());
				allowedRanges.put(allowedRange);
				timeCompBean.setDurationRange(allowedRanges.toString());
			}
			else if(attrType == 48)
			{
				HashMap<String, Object> attributeEntity = AppSyntax.convertAttributeTree(fieldAttr);
	
				String label = attributeEntity.get("LABEL").toString();
				int contentLexerType = (Integer)attributeEntity.get("CONTENTLEXERTYPE");
				Object value = attributeEntity.get("LABELCONTENT");
				int lineNum = (Integer)attributeEntity.get("LINE_NUM");
	
				FIELD_PROPERTY field = FIELD_PROPERTY.getField(label.toLowerCase());
				
				if(label.equals(FIELD_PROPERTY.INITIALVALUE.getLabel()))
				{
					if(contentLexerType != 700)
					{
						throw new ApplicationException("notSupportedValueForProp",new String[] {"alloweddays", (String) ErrorConstants.dataTypeValue.get(DataTypes.DelugeType.STRING.getTypeAsString()) , timeCompBean.getLinkName()}, lineNum);
					}
					timeCompBean.setDefaultValue(value.toString().replace("\"", ""));
				}
				else if(field != null && field.getDataType() != null)
				{
					setFieldProperty(timeCompBean, attributeEntity,field);
				}	
				else if(FIELD_PROPERTY.isCommmonFieldAttr(label))
				{
					validateCommonFields(attributeEntity, timeCompBean);
				}
				else if(label.equals(FIELD_PROPERTY.TIMEDISPLAYOPTIONS.getLabel()))
				{
					value = value.toString().replace("\"", "");
					if(value.equals("hh:mm:ss") || value.equals("hh:mm"))
					{
						timeCompBean.setIsShowSecondsEnabled(value.equals("hh:mm:ss"));
					}
					else
					{
						throw new ApplicationException("invalidFormatType",new String[] {label,timeCompBean.getLabelName(),"{hh:mm:ss,hh:mm}"}, lineNum);
					}
				}
				else
				{	
					throw new ApplicationException("fieldPropNotSupportedTypes",new String[] {label , timeCompBean.getLabelName() }, fieldTree.getLine()); //No I18N
				}
			}
			else
			{
				throw new ApplicationException("fieldPropNotSupportedTypes",new String[] {fieldAttr.getText() , timeCompBean.getLabelName() }, fieldTree.getLine()); //No I18N
			}
		}
		
		return timeCompBean;
	}

	/**
	 * File upload fields accept browse sources, generic and common properties only. They accept no
	 * mobile properties and no special initial value.
	 */
	public FileUploadComponentBean validateFileUploadField(FileUploadComponentBean uplCompBean) throws ApplicationException, PopulateException, IllegalAccessException, IllegalArgumentException, InvocationTargetException, NoSuchMethodException 
	{
		CommonTree fieldTree = (CommonTree) uplCompBean.getFormCompTree ();
		
		loadInitialFieldAtr(fieldTree, uplCompBean);
		for (int i = 0; i < fieldTree.getChildCount(); i++) 
		{
			CommonTree fieldAttr = (CommonTree) fieldTree.getChild(i);
			int attrType = fieldAttr.getType();
			
			if(isInitialFieldAttr(attrType))
			{
				continue;
			}
			else if(attrType == 605)
			{
				uplCompBean.setIsBrowseOption(true);
				// Each browse source sets its own bit in the option mask
				int browseFileOpt = 0;
				// Names are matched ignoring case, and unknown names add no bit. For example,
				// local_drive and dropbox give 1 | 0x10 = 17.
				for (int browseInd = 0; browseInd < fieldAttr.getChildCount(); browseInd++) 
				{
					String browseOpt = fieldAttr.getChild(browseInd).getText();
					browseOpt = browseOpt.toUpperCase();
					if(browseOpt.equalsIgnoreCase("local_drive"))
					{
						browseFileOpt |= 1;
					}
					if(browseOpt.equalsIgnoreCase("google_docs"))
					{
						browseFileOpt |= 2;
					}
					else if(browseOpt.equalsIgnoreCase("zoho_docs"))
					{
						browseFileOpt |= 4;
					}
					else if(browseOpt.equalsIgnoreCase("one_drive"))
					{
						browseFileOpt |= 8;
					}
					else if(browseOpt.equalsIgnoreCase("dropbox"))
					{
						browseFileOpt |= 0x10;
					}
					else if(browseOpt.equalsIgnoreCase("box"))
					{
						browseFileOpt |= 0x20;
					}
				}
				uplCompBean.setIsBrowseOption(false);
				uplCompBean.setIsGoogleDocOption(false);
				uplCompBean.setIsZohoDocOption(false);
				uplCompBean.setBrowseOption(browseFileOpt);
			}
			else if(isCommmonFieldAttr(attrType))
			{
				validateCommonFields(fieldAttr, uplCompBean);
			}
			else if(attrType == 48)
			{
				HashMap<String, Object> attributeEntity = AppSyntax.convertAttributeTree(fieldAttr);
	
				String label = attributeEntity.get("LABEL").toString();
				int contentLexerType = (Integer)attributeEntity.get("CONTENTLEXERTYPE");
				Object value = attributeEntity.get("LABELCONTENT");
				int lineNum = (Integer)attributeEntity.get("LINE_NUM");
	
				FIELD_PROPERTY field = FIELD_PROPERTY.getField(label.toLowerCase());
				
				if(field != null && field.getDataType() != null)
				{
					setFieldProperty(uplCompBean, attributeEntity,field);
				}	
				else if(FIELD_PROPERTY.isCommmonFieldAttr(label))
				{
					validateCommonFields(attributeEntity, uplCompBean);
				}
				else
				{	
					throw new ApplicationException("fieldPropNotSupportedTypes",new String[] {label , uplCompBean.getLabelName() }, fieldTree.getLine()); //No I18N
				}
			}
			else
			{
				throw new ApplicationException("fieldPropNotSupportedTypes",new String[] {fieldAttr.getText() , uplCompBean.getLabelName() }, fieldTree.getLine()); //No I18N
			}
		}
		return uplCompBean;
	}

	/**
	 * Multi-line fields accept a value subtree, the 408 attribute, generic, common and mobile
	 * properties. Height must not be negative.
	 */
	public MultiLineComponentBean validateMultiLineField(MultiLineComponentBean textAreaComponentBean) throws ApplicationException, PopulateException, IllegalAccessException, IllegalArgumentException, InvocationTargetException, NoSuchMethodException 
	{
		CommonTree fieldTree = (CommonTree) textAreaComponentBean.getFormCompTree ();
		loadInitialFieldAtr(fieldTree, textAreaComponentBean);
		Boolean isZia = fieldTree.getFirstChildWithType (408) != null;
		
		for (int i = 0; i < fieldTree.getChildCount(); i++) 
		{
			CommonTree fieldAttr = (CommonTree) fieldTree.getChild(i);
			int attrType = fieldAttr.getType();
			CommonTree attrValTree = (CommonTree) fieldAttr.getChild(0);
			
			if(attrType == 408)
			{
				validateZiaAttribute(textAreaComponentBean, (CommonTree) fieldTree.getFirstChildWithType(408));
			}
			else if(isInitialFieldAttr(attrType))
			{
				continue;
			}
			else if(attrType == 569)
			{
				// Only the first child subtree is kept, and it is stored unevaluated.
				textAreaComponentBean.setValueTree((CommonTree)fieldAttr.getChild(0));
			}
			else if(isCommmonFieldAttr(attrType))
			{
				validateCommonFields(fieldAttr, textAreaComponentBean);
			}
			else if(attrType == 48)
			{
				HashMap<String, Object> attributeEntity = AppSyntax.convertAttributeTree(fieldAttr);
	
				String label = attributeEntity.get("LABEL").toString();
				int contentLexerType = (Integer)attributeEntity.get("CONTENTLEXERTYPE");
				Object value = attributeEntity.get("LABELCONTENT");
				int lineNum = (Integer)attributeEntity.get("LINE_NUM");
	
				FIELD_PROPERTY field = FIELD_PROPERTY.getField(label.toLowerCase());
				
				// This skip comes before setFieldProperty, so a restricted label never reaches the
				// bean or the height check below.
				if(isZia && FIELD_PROPERTY.isZiaRestrictedAttr(label))
				{
					continue;
				}
				
				if(field != null && field.getDataType() != null)
				{
					setFieldProperty(textAreaComponentBean, attributeEntity,field);
				}	
				else if(FIELD_PROPERTY.isCommmonFieldAttr(label))
				{
					validateCommonFields(attributeEntity, textAreaComponentBean);
				}
				else if(FIELD_PROPERTY.isCommmonMobileAttr(label))
				{
					validateMobileFields(attributeEntity, textAreaComponentBean);
				}
				else
				{	
					throw new ApplicationException("fieldPropNotSupportedTypes",new String[] {label , textAreaComponentBean.getLabelName() }, fieldTree.getLine()); //No I18N
				}
	
				// This check runs after the property was applied, so it checks the bean's stored
				// height. A null height or zero passes, and only a negative height is rejected.
				if(label.equals(FIELD_PROPERTY.HEIGHT.getLabel()))
				{
					if(textAreaComponentBean.getHeight() != null && textAreaComponentBean.getHeight() < 0)
					{
						throw new ApplicationException("positiveValue",new String[] {label,textAreaComponentBean.getLabelName()}, fieldTree.getLine());
					}
				}
			}
			else
			{	
				throw new ApplicationException("fieldPropNotSupportedTypes",new String[] {fieldAttr.getText() , textAreaComponentBean.getLabelName() }, fieldTree.getLine()); //No I18N
			}
		}
		
		return textAreaComponentBean;
	}

}
