package com.zoho.creator.deluge.validate;
import com.zoho.commons.db.rdbms.datatype.Time;
import com.zoho.creator.deluge.exception.ApplicationException;
import com.zoho.creator.deluge.syntaxes.AppSyntax;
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
 * Walks the parsed attribute tree of a form field and copies each supported attribute onto that
 * field's component bean. It throws ApplicationException for any attribute the field type does not
 * accept.
 */
public class ValidateTree {
	
	
	/**
	 * Validates a date-time field: Zia, initial, common, work-week (432), working-hours (433) and
	 * generic (49) attribute nodes. It fills and returns the same bean it was given.
	 */
	public DateTimeComponentBean validateDateTimeField(DateTimeComponentBean timeCompBean) throws ApplicationException, PopulateException, IllegalAccessException, IllegalArgumentException, InvocationTargetException, NoSuchMethodException
	{
		
		CommonTree fieldTree = timeCompBean.getFormCompTree();
		loadInitialFieldAtr(fieldTree, timeCompBean);
		// Computed before the loop, so Zia-restricted properties are skipped even when they come
		// before the Zia node among the children.
		Boolean isZia = fieldTree.getFirstChildWithType(449) != null;
		
		for (int i = 0; i < fieldTree.getChildCount(); i++) {
			CommonTree fieldAttr = ((CommonTree) fieldTree.getChild(i));
			int attrType = fieldAttr.getType();
			
			CommonTree attrValTree = (CommonTree) fieldAttr.getChild(0);
			
			if (attrType == 449) {
				// Always validates the first Zia child of the field, whichever Zia child the loop
				// is currently on.
				CommonTree ziaTree = (CommonTree) fieldTree.getFirstChildWithType(449);
				validateZiaAttribute(timeCompBean, ziaTree);
				continue;
			}
			
			// Initial attributes are skipped because loadInitialFieldAtr has already been run over
			// the same tree.
			if (isInitialFieldAttr(attrType)) {
				continue;
			}
			else if (isCommmonFieldAttr(attrType)) {
				validateCommonFields(fieldAttr, timeCompBean);
				continue;
			}
			if (attrType == 432) {
				String workweek = "";
				// Child texts are concatenated with no separator. An attribute with no children
				// stores an empty string.
				for (int cnt = 0; cnt < fieldAttr.getChildCount(); cnt++) {
					workweek += fieldAttr.getChild(cnt);
				}
				
				timeCompBean.setWorkWeek(workweek);
			}
			else if(attrType == 433) {
				CommonTree whStart = (CommonTree)fieldAttr.getChild(0);						
				CommonTree whEnd = (CommonTree)fieldAttr.getChild(1);	
				// The child tokens are joined with no separator, and the first am or pm suffix is
				// given a leading space and upper case before parsing. Tokens reading "9:30pm"
				// therefore become "9:30 PM".
				Time startTime = Time.from(StringUtils.join(whStart.getChildren(),"").replaceFirst("([a|A][m|M])", " AM").replaceFirst("([p|P][m|M])", " PM"));
				Time endTime = Time.from(StringUtils.join(whEnd.getChildren(),"").replaceFirst("([a|A][m|M])", " AM").replaceFirst("([p|P][m|M])", " PM"));
				// Only the hour parts are compared, so a range is rejected only when it ends in an
				// earlier hour than it starts. Equal hours pass whatever the minutes.
				if(endTime.getHour() < startTime.getHour()) {
					throw new ApplicationException("allowedHoursValueProp", new String[]{timeCompBean.getLabelName()}, fieldAttr.getLine());
				}
				// Both ends are stored in HH_MM form whatever notation the source used, so "9 PM"
				// is stored as 21:00 if Time formats that way.
				timeCompBean.setWhStart(startTime.format(Time.TimeFormat.HH_MM).toString());
				timeCompBean.setWhEnd(endTime.format(Time.TimeFormat.HH_MM).toString());
			}
			else if(attrType == 49) {
				HashMap<String, Object> attributeEntity = AppSyntax.convertAttributeTree(fieldAttr);
				
				String label = attributeEntity.get("LABEL").toString();
				int contentLexerType = (Integer) attributeEntity.get("CONTENTLEXERTYPE") ;
				Object value = attributeEntity.get("LABELCONTENT");
				int lineNum = (Integer)attributeEntity.get("LINE_NUM");
				AppSyntax.FIELD_PROPERTY field = AppSyntax.FIELD_PROPERTY.getField(label.toLowerCase());

				// Restricted properties are dropped silently when the field carries Zia, rather
				// than rejected.
				if(isZia && AppSyntax.FIELD_PROPERTY.isZiaRestrictedAttr(label))
				{
					continue;
				}
	
				// These three labels are matched before the FIELD_PROPERTY lookup. They take this
				// handling even if the lookup would give them a data type.
				if(label.equals(AppSyntax.FIELD_PROPERTY.ALLOWEDDAYS.getLabel()))
				{
					if(contentLexerType != 756)
					{
						throw new ApplicationException("notSupportedValueForProp", new String[]{"alloweddays",(String) ErrorConstants.dataTypeValue.get(DataTypes.DelugeType.STRING.getTypeAsString()),timeCompBean.getLinkName()}, lineNum);
					}
					
					timeCompBean.setWorkWeek(value.toString());
				}
				else if(label.equals(AppSyntax.FIELD_PROPERTY.INITIALVALUE.getLabel()))
				{
					if(contentLexerType != 756)
					{
						throw new ApplicationException("notSupportedValueForProp", new String[]{"alloweddays",(String) ErrorConstants.dataTypeValue.get(DataTypes.DelugeType.STRING.getTypeAsString()),timeCompBean.getLinkName()}, lineNum);
					}
					
					// Every double-quote character is removed, so a quoted "9:00 AM" is stored as
					// 9:00 AM.
					timeCompBean.setDefaultValue(value.toString().replace("\"", ""));
				}
				else if(label.equals(AppSyntax.FIELD_PROPERTY.TIMEDISPLAYOPTIONS.getLabel()))
				{
					value = value.toString().replace("\"", "");

					// Quotes are stripped first, then only the two exact lower-case formats pass.
					// hh:mm:ss turns seconds display on and hh:mm turns it off.
					if(!( value.equals("hh:mm:ss") || value.equals("hh:mm")))
					{
						throw new ApplicationException("invalidFormatType", new String[]{label, timeCompBean.getLabelName(), "{hh:mm:ss,hh:mm}"}, lineNum);
					}
					timeCompBean.setIsShowSecondsEnabled(value.equals("hh:mm:ss"));
				}
				else if(field != null && field.getDataType() != null)
				{
					setFieldProperty(timeCompBean,attributeEntity,field);
				}
				else if(AppSyntax.FIELD_PROPERTY.isCommmonFieldAttr(label))
				{
					validateCommonFields(attributeEntity, timeCompBean);
				}
				else if(AppSyntax.FIELD_PROPERTY.isCommmonMobileAttr(label))
				{
					validateMobileFields(attributeEntity, timeCompBean);
				}
				else
				{
					throw new ApplicationException("fieldPropNotSupportedTypes", new String[]{label, timeCompBean.getLabelName()}, fieldTree.getLine());
				}
			}
			else
			{
				// Any other attribute node type is rejected. The error is reported at the line of
				// the field, not of the attribute.
				throw new ApplicationException("fieldPropNotSupportedTypes", new String[]{((CommonTree)fieldAttr).getText(),timeCompBean.getLabelName()}, fieldTree.getLine());
			}
		}
		return timeCompBean;
	}	
	
	/**
	 * Validates a date field. It accepts the same nodes as a date-time field except working hours
	 * and time display options, and returns the same bean.
	 */
	public DateComponentBean validateDateField(DateComponentBean timeCompBean) throws PopulateException, IllegalAccessException, IllegalArgumentException, InvocationTargetException, NoSuchMethodException, ApplicationException
	{
		CommonTree fieldTree = timeCompBean.getFormCompTree();
		loadInitialFieldAtr(fieldTree, timeCompBean);
		Boolean isZia = (fieldTree.getFirstChildWithType(449) != null);
		
		for (int i=0;i < fieldTree.getChildCount();i++)
		{
			CommonTree fieldAttr = ((CommonTree)fieldTree.getChild(i));
			int attrType = fieldAttr.getType();
			if (attrType == 449) {
				CommonTree ziaTree = (CommonTree) fieldTree.getFirstChildWithType(449);
				validateZiaAttribute(timeCompBean, ziaTree);
				continue;
			}
			
			if (isInitialFieldAttr(attrType)) {
				continue;
			}
			else if (isCommmonFieldAttr(attrType)) {
				validateCommonFields(fieldAttr, timeCompBean);
				continue;
			}
			if(attrType == 432)
			{
				String workweek = "";
				for (int cnt = 0; cnt < fieldAttr.getChildCount(); cnt++) {
					workweek += fieldAttr.getChild(cnt);
				}
				timeCompBean.setWorkWeek(workweek);
			}
			else if (attrType == 49) {
				
				HashMap<String, Object> attributeEntity = AppSyntax.convertAttributeTree(fieldAttr);
				
				String label = attributeEntity.get("LABEL").toString();
				int contentLexerType = (Integer) attributeEntity.get("CONTENTLEXERTYPE") ;
				Object value = attributeEntity.get("LABELCONTENT");
				int lineNum = (Integer)attributeEntity.get("LINE_NUM");
				AppSyntax.FIELD_PROPERTY field = AppSyntax.FIELD_PROPERTY.getField(label.toLowerCase());
				
				if(isZia && AppSyntax.FIELD_PROPERTY.isZiaRestrictedAttr(label))
				{
					continue ;
				}

				if (label.equals(AppSyntax.FIELD_PROPERTY.INITIALVALUE.getLabel())) {
					if (contentLexerType != 756) {
						throw new ApplicationException("notSupportedValueForProp", new String[] { "alloweddays", (String) ErrorConstants.dataTypeValue.get(DataTypes.DelugeType.STRING.getTypeAsString()), timeCompBean.getLinkName() }, lineNum);
					}

					timeCompBean.setDefaultValue(value.toString().replace("\"", ""));
				} else if(field != null && field.getDataType() != null) {
					setFieldProperty(timeCompBean,attributeEntity,field);
				} else if(AppSyntax.FIELD_PROPERTY.isCommmonFieldAttr(label)) {
					validateCommonFields(attributeEntity, timeCompBean);
				} else if(AppSyntax.FIELD_PROPERTY.isCommmonMobileAttr(label)) {
					validateMobileFields(attributeEntity, timeCompBean);
				}
				else if(label.equals(AppSyntax.FIELD_PROPERTY.ALLOWEDDAYS.getLabel()))
				{
					if(contentLexerType != 756)
					{
						throw new ApplicationException("formatMismatch", new String[]{"allowedhours","HH:MM-HH:MM","Date-Time",timeCompBean.getLabelName()}, lineNum);
					}
					
					timeCompBean.setWorkWeek(value.toString());
				}
				
				else {
					throw new ApplicationException("fieldPropNotSupportedTypes", new String[] { label, timeCompBean.getLabelName() }, fieldTree.getLine());
				}
			}
			else
			{
				throw new ApplicationException("fieldPropNotSupportedTypes", new String[]{((CommonTree)fieldAttr).getText(),timeCompBean.getLabelName()}, fieldTree.getLine());
			}
		}
		return timeCompBean;
	}
	
	/**
	 * Validates a time field. There is no Zia handling or mobile-property branch, and allowed
	 * hours are kept as a duration range instead of separate start and end values.
	 */
	public TimeComponentBean validateTimeField(TimeComponentBean timeCompBean) throws ApplicationException, IllegalAccessException, IllegalArgumentException, InvocationTargetException, NoSuchMethodException, JSONException
	{
		CommonTree fieldTree = timeCompBean.getFormCompTree();
		loadInitialFieldAtr(fieldTree, timeCompBean);
		for (int i=0;i < fieldTree.getChildCount();i++)
		{
			CommonTree fieldAttr = ((CommonTree)fieldTree.getChild(i));
			int attrType = fieldAttr.getType();
			
			if (isInitialFieldAttr(attrType)) {
				continue;
			}
			else if (isCommmonFieldAttr(attrType)) {
				validateCommonFields(fieldAttr, timeCompBean);
				continue;
			}
			
			if(attrType == 433)
			{	
				CommonTree whStart = (CommonTree)fieldAttr.getChild(0);						
				CommonTree whEnd = (CommonTree)fieldAttr.getChild(1);	
				Time startTime = Time.from(StringUtils.join(whStart.getChildren(),"").replaceFirst("([a|A][m|M])", " AM").replaceFirst("([p|P][m|M])", " PM"));
				Time endTime = Time.from(StringUtils.join(whEnd.getChildren(),"").replaceFirst("([a|A][m|M])", " AM").replaceFirst("([p|P][m|M])", " PM"));
				
				if(endTime.getHour() < startTime.getHour())
				{
					throw new ApplicationException("allowedHoursValueProp", new String[]{timeCompBean.getLabelName()}, fieldAttr.getLine());
				}
				// The range is stored as a JSON array with one object, for example
				// [{"from":"09:00","to":"17:30"}]. A later allowed-hours attribute replaces it
				// rather than adding a second range.
				JSONArray allowedRanges = new JSONArray();
				JSONObject allowedRange = new JSONObject();
				allowedRange.put("from", startTime.format(Time.TimeFormat.HH_MM).toString());
				allowedRange.put("to", endTime.format(Time.TimeFormat.HH_MM).toString());
				allowedRanges.put(allowedRange);
				timeCompBean.setDurationRange(allowedRanges.toString());
			}
			else if(attrType == 49)
			{
				HashMap<String, Object> attributeEntity = AppSyntax.convertAttributeTree(fieldAttr);
				
				String label = attributeEntity.get("LABEL").toString();
				int contentLexerType = (Integer) attributeEntity.get("CONTENTLEXERTYPE") ;
				Object value = attributeEntity.get("LABELCONTENT");
				int lineNum = (Integer)attributeEntity.get("LINE_NUM");
				AppSyntax.FIELD_PROPERTY field = AppSyntax.FIELD_PROPERTY.getField(label.toLowerCase());
				
				if(label.equals(AppSyntax.FIELD_PROPERTY.INITIALVALUE.getLabel()))
				{
					if(contentLexerType != 756)
					{
						throw new ApplicationException("notSupportedValueForProp", new String[]{"alloweddays",(String) ErrorConstants.dataTypeValue.get(DataTypes.DelugeType.STRING.getTypeAsString()),timeCompBean.getLinkName()}, lineNum);
					}
					
					timeCompBean.setDefaultValue(value.toString().replace("\"", ""));
				}
				else if(field != null && field.getDataType() != null)
				{
					setFieldProperty(timeCompBean,attributeEntity,field);
				}
				else if(AppSyntax.FIELD_PROPERTY.isCommmonFieldAttr(label))
				{
					validateCommonFields(attributeEntity, timeCompBean);
				}
				else if(label.equals(AppSyntax.FIELD_PROPERTY.TIMEDISPLAYOPTIONS.getLabel()))
				{

					value= value.toString().replace("\"", "");
					if(!(value.equals("hh:mm:ss") || value.equals("hh:mm")))
					{
						throw new ApplicationException("invalidFormatType", new String[]{label, timeCompBean.getLabelName(), "{hh:mm:ss,hh:mm}"}, lineNum);
					}
					timeCompBean.setIsShowSecondsEnabled(value.equals("hh:mm:ss"));
					
				}
				else
				{
					throw new ApplicationException("fieldPropNotSupportedTypes", new String[]{label, timeCompBean.getLabelName()}, fieldTree.getLine());
				}
			}
			else
			{
				throw new ApplicationException("fieldPropNotSupportedTypes", new String[]{((CommonTree)fieldAttr).getText(),timeCompBean.getLabelName()}, fieldTree.getLine());
			}
		}
		return timeCompBean;
	}
	
	/**
	 * Validates a file-upload field. The browse-options node (659) becomes a bit mask; common
	 * attributes are accepted both as their own node type and as generic attributes.
	 */
	public FileUploadComponentBean validateFileUploadField(FileUploadComponentBean uplCompBean) throws ApplicationException, PopulateException, IllegalAccessException, IllegalArgumentException, InvocationTargetException, NoSuchMethodException
	{
		
		CommonTree fieldTree = uplCompBean.getFormCompTree();
		loadInitialFieldAtr(fieldTree, uplCompBean);
		for (int i=0;i < fieldTree.getChildCount();i++)
		{
			CommonTree fieldAttr = ((CommonTree)fieldTree.getChild(i));
			int attrType = fieldAttr.getType();
			
			if (isInitialFieldAttr(attrType)) {
				continue;
			}
			
			if(attrType == 659)
			{
				uplCompBean.setIsBrowseOption(true);
				int browseFileOpt = 0;
				for(int browseInd=0;browseInd<fieldAttr.getChildCount();browseInd++)
				{
					String browseOpt = fieldAttr.getChild(browseInd).getText();
				
					browseOpt = browseOpt.toUpperCase();
				
					if(browseOpt.equalsIgnoreCase("local_drive"))
					{
						// Each recognised name sets one bit. For example, local_drive and dropbox
						// give 1 | 16 = 17. A repeated name sets the same bit again, and
						// unrecognised names add nothing and raise no error.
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
						browseFileOpt |= 16;
					}
					else if(browseOpt.equalsIgnoreCase("box"))
					{
						browseFileOpt |= 32;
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
			else if(attrType == 49)
			{
				HashMap<String, Object> attributeEntity = AppSyntax.convertAttributeTree(fieldAttr);
				
				String label = attributeEntity.get("LABEL").toString();
				int contentLexerType = (Integer) attributeEntity.get("CONTENTLEXERTYPE") ;
				Object value = attributeEntity.get("LABELCONTENT");
				int lineNum = (Integer)attributeEntity.get("LINE_NUM");
				AppSyntax.FIELD_PROPERTY field = AppSyntax.FIELD_PROPERTY.getField(label.toLowerCase());
				
				
				if(field != null && field.getDataType() != null)
				{
					setFieldProperty(uplCompBean,attributeEntity,field);
				}
				else if(AppSyntax.FIELD_PROPERTY.isCommmonFieldAttr(label))
				{
					validateCommonFields(attributeEntity, uplCompBean);
				}
				else
				{
					throw new ApplicationException("fieldPropNotSupportedTypes", new String[]{label, uplCompBean.getLabelName()}, fieldTree.getLine());
				}
			}
			else
			{
				throw new ApplicationException("fieldPropNotSupportedTypes", new String[]{((CommonTree)fieldAttr).getText(),uplCompBean.getLabelName()}, fieldTree.getLine());
			}
		}
		return uplCompBean;
	}
	
	/**
	 * Validates a multi-line field. The value node (619) is kept as a subtree, and the height
	 * property is checked for sign after it has been stored.
	 */
	public MultiLineComponentBean validateMultiLineField(MultiLineComponentBean textAreaComponentBean) throws ApplicationException, PopulateException, IllegalAccessException, IllegalArgumentException, InvocationTargetException, NoSuchMethodException
	{
		CommonTree fieldTree = textAreaComponentBean.getFormCompTree();
		loadInitialFieldAtr(fieldTree, textAreaComponentBean);
		Boolean isZia = fieldTree.getFirstChildWithType(449) != null;
		
		for (int i=0;i < fieldTree.getChildCount();i++)
		{
			CommonTree fieldAttr = ((CommonTree) fieldTree.getChild(i));
			
			int attrType = fieldAttr.getType();
			
			CommonTree attrValTree = (CommonTree) fieldAttr.getChild(0);
			
			if (attrType == 449) {
				CommonTree ziaTree = (CommonTree) fieldTree.getFirstChildWithType(449);
				validateZiaAttribute(textAreaComponentBean, ziaTree);
				continue;
			}
			
			if (isInitialFieldAttr(attrType)) {
				continue;
			}
			else if (attrType == 619)
			{
				// Only the first child of the value node is kept, and it is stored as a tree, not
				// as text.
				textAreaComponentBean.setValueTree((CommonTree) fieldAttr.getChild(0));
			}
			else if (isCommmonFieldAttr(attrType))
			{
				validateCommonFields(fieldAttr, textAreaComponentBean);
			}
			else if(attrType == 49)
			{
				HashMap<String, Object> attributeEntity = AppSyntax.convertAttributeTree(fieldAttr);
				
				String label = attributeEntity.get("LABEL").toString();
				int contentLexerType = (Integer) attributeEntity.get("CONTENTLEXERTYPE") ;
				Object value = attributeEntity.get("LABELCONTENT");
				int lineNum = (Integer)attributeEntity.get("LINE_NUM");
				AppSyntax.FIELD_PROPERTY field = AppSyntax.FIELD_PROPERTY.getField(label.toLowerCase());
				
				if(isZia && AppSyntax.FIELD_PROPERTY.isZiaRestrictedAttr(label))
				{
					continue;
				}

				if(field != null && field.getDataType() != null)
				{
					setFieldProperty(textAreaComponentBean,attributeEntity,field);
				}
				else if(AppSyntax.FIELD_PROPERTY.isCommmonFieldAttr(label))
				{
					validateCommonFields(attributeEntity, textAreaComponentBean);
				}
				else if(AppSyntax.FIELD_PROPERTY.isCommmonMobileAttr(label))
				{
					validateMobileFields(attributeEntity, textAreaComponentBean);
				}
				else
				{
					throw new ApplicationException("fieldPropNotSupportedTypes", new String[]{label, textAreaComponentBean.getLabelName()}, fieldTree.getLine());
				}
				// Runs after the property has been stored and reads the stored height back from
				// the bean. Null and zero pass; only a negative height is rejected.
				if(label.equals(AppSyntax.FIELD_PROPERTY.HEIGHT.getLabel()))
				{
					if(textAreaComponentBean.getHeight() != null && textAreaComponentBean.getHeight() < 0)
					{
						throw new ApplicationException("positiveValue", new String[]{label,textAreaComponentBean.getLabelName()}, fieldTree.getLine());
					}
				}
			}
			else
			{
				throw new ApplicationException("fieldPropNotSupportedTypes", new String[]{((CommonTree)fieldAttr).getText(),textAreaComponentBean.getLabelName()}, fieldTree.getLine());
			}
		}
		return textAreaComponentBean;
	}
	
}
