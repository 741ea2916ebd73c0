package com.zoho.creator.deluge.validate;
import com.adventnet.appcreator.util.AppScriptUtil;
import com.zoho.creator.deluge.exception.ApplicationException;
import com.zoho.creator.deluge.populate.PopulateData;
import com.zoho.creator.deluge.syntaxes.AppSyntax;
import com.zoho.creator.deluge.util.DelugeUtil;
import com.zoho.creator.edit.application.bean.ApplicationBean;
import com.zoho.creator.edit.application.deluge.DelugeAppBean;
import com.zoho.creator.edit.form.bean.AutoNumberComponentBean;
import com.zoho.creator.edit.form.bean.FormBean;
import com.zoho.creator.edit.form.bean.FormComponentBean;
import com.zoho.creator.edit.form.bean.GroupComponentBean;
import com.zoho.creator.edit.form.bean.RelatedFormComponentBean;
import com.zoho.creator.edit.form.bean.RichTextComponentBean;
import com.zoho.creator.edit.form.bean.UrlComponentBean;
import com.zoho.creator.edit.form.deluge.DelugeFormBean;
import com.zoho.creator.edit.form.deluge.DelugeFormComponentBean;
import com.zoho.creator.edit.util.BeanCreationUtil;
import com.zoho.creator.edit.util.ZohoCreatorUtil;
import com.zoho.creator.pricing.util.FeatureUtil;
import com.zoho.deluge.DataTypes;
import com.zoho.deluge.error.ErrorConstants;
import com.zoho.workengine.parser.exception.PopulateException;
import com.zoho.workengine.parser.symbolTable.SymbolTable;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;
import org.antlr.runtime.tree.CommonTree;
import org.apache.commons.lang.StringUtils;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Checks a parsed field definition tree against the properties each field kind accepts, and copies
 * accepted values onto the field bean. Any unsupported property raises an ApplicationException
 * that carries a line number.
 */
public class ValidateTree
{
	private static Logger logger = Logger.getLogger(ValidateTree.class.getName());
	SymbolTable symTable = null;
	boolean isUpdate = false;
/**
 * Maps toolbar names and font values to tool ids. It is shared by all instances and must be filled
 * before rich-text fields are validated.
 */
public  static Map<String,String> toolbarProps;
 

	/**
	 * Validates a rich-text field. Toolbar settings become a comma-separated list of tool ids;
	 * other attributes go to the common, typed or generic property handlers.
	 */
	public RichTextComponentBean validateRichTextField(RichTextComponentBean textAreaComponentBean) throws PopulateException, IllegalAccessException, IllegalArgumentException, InvocationTargetException, NoSuchMethodException, ApplicationException
	{
		CommonTree fieldTree = textAreaComponentBean.getFormCompTree();

		loadInitialFieldAtr(fieldTree,textAreaComponentBean);

		for (int i = 0; i < fieldTree.getChildCount(); i++)
		{
			CommonTree fieldAttr = (CommonTree) fieldTree.getChild(i);
			int attrType = fieldAttr.getType();

			// These attributes were already applied by loadInitialFieldAtr, so they are skipped
			// here.
			if(isInitialFieldAttr(attrType))
			{
				continue;
			}
			else if(attrType == 619)
			{
			  // A tool list is applied only when "enable" is followed by at least one tool. A bare
			  // "enable" matches neither branch and leaves the current tools unchanged.
			  if(fieldAttr.getChildCount() > 1  && fieldAttr.getChild(0).getText().equals("enable")){
			  	List<Integer> PropProplist = new ArrayList<>();
				    for(int ind=1;ind<fieldAttr.getChildCount();ind++)
				    {
				    	String prop = fieldAttr.getChild(ind).toString();
				    	CommonTree temp = (CommonTree) fieldAttr.getChild(ind);
				    	String Property,property = toolbarProps.get(prop);
				    	// Every tool name and font value needs an entry in toolbarProps. A missing
				    	// key gives null, and Integer.valueOf then throws NumberFormatException.
				    	PropProplist.add(Integer.valueOf(property));

				    		// Nested children are values of the tool, such as fonts. Each is
				    		// unquoted, mapped, then looked up as an id of its own.
				    		for(int prop1=0;prop1<temp.getChildCount();prop1++)
				    		{
				    		     Property = temp.getChild(prop1).toString();
				    		     Property = ZohoCreatorUtil.getFontMapping(removeQuotesAndEscapeChars(Property));
				    			 property = toolbarProps.get(removeQuotesAndEscapeChars(Property));
				    			 PropProplist.add(Integer.valueOf(property));

				    		}
				    	}
				    	// store the tool ids as a comma separated list without spaces
				    	String s = PropProplist.toString();
			           s = s.replace("[","");
	                   s = s.replace("]", "");
				       // For example, ids [3, 12, 7] print as "[3, 12, 7]" and are stored as
				       // "3,12,7".
				       String new_String = s.replaceAll(" ", "");
				       textAreaComponentBean.setRteTool(new_String);
				 } else if(fieldAttr.getChild(0).getText().equals("disable")){
                  	 textAreaComponentBean.setRteTool("");
                 }
				
			}			
			else if(isCommmonFieldAttr(attrType))
			{
				validateCommonFields(fieldAttr,textAreaComponentBean);
			}
			else if(attrType == 49)
			{
				HashMap<String,Object> attributeEntity = AppSyntax.convertAttributeTree(fieldAttr);

				String label = attributeEntity.get("LABEL").toString();
				int contentType = (Integer)attributeEntity.get("CONTENTLEXERTYPE");
				Object value = attributeEntity.get("LABELCONTENT");
				int attrLineNo = (Integer) attributeEntity.get("LINE_NUM");

				AppSyntax.FIELD_PROPERTY fp = AppSyntax.FIELD_PROPERTY.getField(label.toLowerCase());

				if(fp != null && fp.getDataType() != null)
				{
					setFieldProperty(textAreaComponentBean, attributeEntity, fp);
				}
				else if(AppSyntax.FIELD_PROPERTY.isCommmonFieldAttr( label))
				{
					validateCommonFields(attributeEntity, textAreaComponentBean);
				}
				else
				{
					throw new ApplicationException("fieldPropNotSupportedTypes",new String[]{label,textAreaComponentBean.getLabelName()}, fieldTree.getLine());
				}

				// The check runs after the property is set, so it sees the new height. Zero is
				// allowed; any negative height is rejected.
				if(label.equals(AppSyntax.FIELD_PROPERTY.HEIGHT.getLabel()) && (textAreaComponentBean.getHeight() != null && textAreaComponentBean.getHeight() < 0))
				{
					throw new ApplicationException("positiveValue",new String[]{label,textAreaComponentBean.getLabelName()},fieldTree.getLine());
				}
			}
			else
			{
				throw new ApplicationException("fieldPropNotSupportedTypes",new String[]{fieldAttr.getText(),textAreaComponentBean.getLabelName()}, fieldTree.getLine());
			}
		}


		return textAreaComponentBean;
	}

	/**
	 * Validates a URL field. It handles the link-name, title and target switches, plus the target
	 * type, alongside the common and mobile properties.
	 */
	public UrlComponentBean validateURLField(UrlComponentBean urlCompBean) throws ApplicationException, PopulateException, IllegalAccessException, IllegalArgumentException, InvocationTargetException, NoSuchMethodException
	{
		CommonTree fieldTree = urlCompBean.getFormCompTree();

		loadInitialFieldAtr(fieldTree,urlCompBean);

		// The link name is optional unless an attribute of type 620 asks for it.
		urlCompBean.setLinkNameRequired(false);

		for (int i = 0; i < fieldTree.getChildCount(); i++)
		{
			CommonTree fieldAttr = (CommonTree) fieldTree.getChild(i);
			int attrType = fieldAttr.getType();

			if(isInitialFieldAttr(attrType))
			{
				continue;
			}

			// This child can be null for childless attributes. Only the 667 branch reads it.
			CommonTree attrValTree = (CommonTree) fieldAttr.getChild(0);

			if(attrType == 620)
			{
				CommonTree linkName = (CommonTree) fieldAttr.getFirstChildWithType(536);
				// A 620 attribute sets all three flags, clearing any it does not list. A later 620
				// replaces an earlier one.
				urlCompBean.setLinkNameRequired(linkName != null);

				CommonTree title = (CommonTree) fieldAttr.getFirstChildWithType(492);
				urlCompBean.setTitleRequired(title != null);

				CommonTree target = (CommonTree) fieldAttr.getFirstChildWithType(667);
				urlCompBean.setTargetRequired(target != null);
			}
			else if(attrType == 667)
			{
				// The target is the first two children joined by one space, so a 667 attribute
				// needs at least two children.
				String targetType = attrValTree.getText() + " " +  fieldAttr.getChild(1).getText();
				urlCompBean.setTarget(getTargetType(targetType));
			} 
			else if(isCommmonFieldAttr(attrType))
			{
				validateCommonFields(fieldAttr,urlCompBean);
			}
			else if(attrType == 49)
			{
				HashMap<String,Object> attributeEntity = AppSyntax.convertAttributeTree(fieldAttr);

				String label = attributeEntity.get("LABEL").toString();
				int contentType = (Integer)attributeEntity.get("CONTENTLEXERTYPE");
				Object value = attributeEntity.get("LABELCONTENT");
				int attrLineNo = (Integer) attributeEntity.get("LINE_NUM");

				AppSyntax.FIELD_PROPERTY fp = AppSyntax.FIELD_PROPERTY.getField(label.toLowerCase());

				if(fp != null && fp.getDataType() != null)
				{
					setFieldProperty(urlCompBean, attributeEntity, fp);
				}
				else if(AppSyntax.FIELD_PROPERTY.isCommmonFieldAttr(label))
				{
					validateCommonFields(attributeEntity, urlCompBean);
				}
				else if(AppSyntax.FIELD_PROPERTY.isCommmonMobileAttr(label))
				{
					validateMobileFields(attributeEntity, urlCompBean);
				}
				else
				{
					throw new ApplicationException("fieldPropNotSupportedTypes",new String[]{label,urlCompBean.getLabelName()}, fieldTree.getLine());
				}
			}
			else
			{
				throw new ApplicationException("fieldPropNotSupportedTypes",new String[]{fieldAttr.getText(),urlCompBean.getLabelName()}, fieldTree.getLine());
			}
		}

		return urlCompBean;
	}

	/**
	 * Validates an auto-number field. Only initial, common and typed properties are accepted.
	 */
	public AutoNumberComponentBean validateAutoNumberField(AutoNumberComponentBean autoNumberCompBean) throws ApplicationException, PopulateException, IllegalAccessException, IllegalArgumentException, InvocationTargetException, NoSuchMethodException
	{
		CommonTree fieldTree = autoNumberCompBean.getFormCompTree();

		loadInitialFieldAtr(fieldTree,autoNumberCompBean);

		for (int i = 0; i < fieldTree.getChildCount(); i++)
		{
			CommonTree fieldAttr = (CommonTree) fieldTree.getChild(i);
			int attrType = fieldAttr.getType();

			if(isInitialFieldAttr(attrType))
			{
				continue;
			}


			if(isCommmonFieldAttr(attrType))
			{
				validateCommonFields(fieldAttr, autoNumberCompBean);
			}
			else if(attrType == 49)
			{
				HashMap<String,Object> attributeEntity = AppSyntax.convertAttributeTree(fieldAttr);

				String label = attributeEntity.get("LABEL").toString();
				int contentType = (Integer)attributeEntity.get("CONTENTLEXERTYPE");
				Object value = attributeEntity.get("LABELCONTENT");
				int attrLineNo = (Integer) attributeEntity.get("LINE_NUM");

				AppSyntax.FIELD_PROPERTY fp = AppSyntax.FIELD_PROPERTY.getField(label.toLowerCase());

				if(fp != null && fp.getDataType() != null)
				{
					setFieldProperty(autoNumberCompBean, attributeEntity, fp);
				}
				else if(AppSyntax.FIELD_PROPERTY.isCommmonFieldAttr(label))
				{
					validateCommonFields(attributeEntity, autoNumberCompBean);
				}
				else
				{
					// Errors here report the attribute's own line. The other validators report the
					// field's line.
					throw new ApplicationException("fieldPropNotSupportedTypes",new String[]{label,autoNumberCompBean.getLabelName()}, attrLineNo);
				}
			}
			else
			{
				throw new ApplicationException("fieldPropNotSupportedTypes",new String[]{fieldAttr.getText(),autoNumberCompBean.getLabelName()}, fieldTree.getLine());
			}
		}

		return autoNumberCompBean;
	}

	/**
	 * Validates a composite field and binds each declared sub-field to its default bean by type.
	 * It then registers the sub-fields and the group's RefNview with the application.
	 */
	private void validateCompositeFields(GroupComponentBean groupCompBean, boolean isExisting) throws ApplicationException, PopulateException, IllegalAccessException, IllegalArgumentException, InvocationTargetException, NoSuchMethodException, ApplicationException
	{
		CommonTree fieldTree = groupCompBean.getFormCompTree();

		loadInitialFieldAtr(fieldTree,groupCompBean);

		HashMap<String,CommonTree> groupFieldsTree = new HashMap<String,CommonTree>();
		int lineNo = fieldTree.getLine();
		boolean skipRandomSubFieldLinkName = true;
		boolean isCommonLinkNameFeatureEnabled = FeatureUtil.isFeatureEnabled(70);

		groupCompBean.setIsGroupField(true);

		// The link-name check only runs when the group is being added, and not when an update is
		// adding a field that did not exist before.
		if(groupCompBean.isAdd() && !(isUpdate && !isExisting))
		{
			// Every flag below has to be false for sub-field link names to be checked. The casts
			// need symTable to be both a DelugeAppBean and an ApplicationBean.
			skipRandomSubFieldLinkName =  ((DelugeAppBean) symTable).isFormDuplication() || ((ApplicationBean) symTable).getRequestType() == PopulateData.ActionContext.APP_DUPLICATION || ((ApplicationBean) symTable).getIsRestoreApp() || ((ApplicationBean) symTable).getRequestType() == PopulateData.ActionContext.SANDBOX_CREATION || AppScriptUtil.isPackagePublish.get() || ((ApplicationBean) symTable).getRequestType() == PopulateData.ActionContext.PLATFORM_CLIENT_PUBLISH || ((ApplicationBean) symTable).getRequestType() == PopulateData.ActionContext.DEVELOPER_CLIENT_CREATION || ((ApplicationBean) symTable).getRequestType() == PopulateData.ActionContext.MARKETPLACE_CREATION || ((DelugeAppBean) symTable).isUpdate();
		}

		for (int i = 0; i < fieldTree.getChildCount(); i++)
		{
			CommonTree fieldAttr = (CommonTree) fieldTree.getChild(i);
			int fieldAttrType = fieldAttr.getType();

			if(isInitialFieldAttr(fieldAttrType))
			{
				continue;
			}

			if(isCommmonFieldAttr(fieldAttrType))
			{
				validateCommonFields(fieldAttr, groupCompBean);
			}
			else if(fieldAttrType == 49)
			{
				HashMap<String,Object> attributeEntity = AppSyntax.convertAttributeTree(fieldAttr);

				String label = attributeEntity.get("LABEL").toString();
				int contentType = (Integer)attributeEntity.get("CONTENTLEXERTYPE");
				Object value = attributeEntity.get("LABELCONTENT");
				int attrLineNo = (Integer) attributeEntity.get("LINE_NUM");

				AppSyntax.FIELD_PROPERTY fp = AppSyntax.FIELD_PROPERTY.getField(label.toLowerCase());

				if(fp != null && fp.getDataType() != null)
				{
					setFieldProperty(groupCompBean, attributeEntity, fp);
				}
				else if(AppSyntax.FIELD_PROPERTY.isCommmonFieldAttr(label))
				{
					validateCommonFields(attributeEntity, groupCompBean);
				}
				else if(AppSyntax.FIELD_PROPERTY.CAPTURE_COORDINATES.getLabel().equals(label) && groupCompBean.getComponentType() == 34)
				{
					// Boolean.valueOf on the text form gives true only for "true" in any case. A
					// null value becomes "null", which gives false.
					groupCompBean.setCaptureGeoCoordinates(Boolean.valueOf("" + value));
				}
				else if(AppSyntax.FIELD_PROPERTY.ADJUST_USING_MAP.getLabel().equals(label) && groupCompBean.getComponentType() == 34)
				{
					groupCompBean.setAdjustLocation(Boolean.valueOf("" + value));
				}
				else if(groupCompBean.getComponentType() == 34 && (AppSyntax.FIELD_PROPERTY.USEMAP.getLabel().equals(label) || AppSyntax.FIELD_PROPERTY.INLINESEARCH.getLabel().equals(label)))
				{
					// accepted for address fields without further handling
				}
				else
				{
					throw new ApplicationException("fieldPropNotSupportedTypes",new String[]{label,groupCompBean.getLabelName()}, attrLineNo);
				}
			}
			else
			{
				// Only children of type 50 register a sub-field. Other children of this attribute
				// are skipped without error.
				for(Object gropComp : fieldAttr.getChildren())
				{
					CommonTree groupFieldAttr = (CommonTree) gropComp;

					if(groupFieldAttr.getType() == 50)
					{
						String type = removeQuotesAndEscapeChars(groupFieldAttr.getChild(0).getText());
						// With feature 70 off and the check active, a sub-field link name must
						// start with its type name, ignoring case. For example, a sub-field of
						// type "first_name" may be named "First_Name1" but not "fname".
						if(!isCommonLinkNameFeatureEnabled && !skipRandomSubFieldLinkName && !fieldAttr.getText().toLowerCase().startsWith(type.toLowerCase()))
						{
							throw new ApplicationException("randomCompositeSubFieldLinkNameError",lineNo);
						}
						// The key is "<group label>.<column name>". The loop over group fields
						// looks it up the same way, so both sides must build it identically.
						groupFieldsTree.put(groupCompBean.getLabelName()+"."+ZohoCreatorUtil.CompositeDetails.getCompositeDetailForLabelName(type).getColumnName(), fieldAttr);

						// With feature 70 on, a link name that differs from its type is rejected
						// from the app IDE. Any other caller instead marks the group as having
						// unique composite sub-fields.
						if(isCommonLinkNameFeatureEnabled && !(fieldAttr.getText().equals(type)))
						{

							if(((DelugeAppBean) symTable).isFromAppIDE())
							{
								throw new ApplicationException("randomCompositeSubFieldLinkNameError",lineNo);
							}
							else
							{
								groupCompBean.setUniqueCompositeField(true);
							}
						}
					}
				}
			}
		}

		List<FormComponentBean> groupFields = groupCompBean.getGroupComponents();

		// When no sub-field beans exist yet, the defaults for the component type are used.
		if(groupFields.size() == 0)
		{
			groupFields = ZohoCreatorUtil.CompositeDetails.getDefaultBean(groupCompBean.getComponentType(), false);
		}
		try
		{
			// Type 34 must define ADDRESS_LINE_1 and type 33 must define FIRST_NAME, or the whole
			// field is rejected. This ApplicationException is not caught by the JSONException
			// handler below.
			if((groupCompBean.getComponentType() == 34 && !groupFieldsTree.containsKey(groupCompBean.getLabelName()+"."+"ADDRESS_LINE_1")) || (groupCompBean.getComponentType() == 33 && !groupFieldsTree.containsKey(groupCompBean.getLabelName()+"."+"FIRST_NAME")))
			{
				throw new ApplicationException("compositePrimaryFieldError",new String[]{groupCompBean.getComponentType() == 34 ? "address_line_1" : "first_name" , groupCompBean.getLabelName()},lineNo);
			}

			for (int j = 0; j < groupFields.size(); j++){
				FormComponentBean groupFieldBean = groupFields.get(j);
				JSONObject groupJson = new JSONObject();


				// Sub-fields absent from the tree keep their default bean values. They are still
				// flagged, marked for update and added to the form bean below.
				if(groupFieldsTree.containsKey(groupCompBean.getLabelName()+"."+groupFieldBean.getColumnName()))
				{
					CommonTree groupField = groupFieldsTree.get(groupCompBean.getLabelName()+"."+groupFieldBean.getColumnName());
					groupFieldBean.setLabelName(groupField.getText());
					groupFieldBean.setExLabelName(groupField.getText());
					((DelugeFormComponentBean)groupFieldBean).setDataType(DelugeUtil.getDataType(groupFieldBean));
					((DelugeFormComponentBean)groupFieldBean).setFormCompTree(groupField);

					List<String> groubFieldslabelName = new ArrayList<String>();
					boolean isHidden =false;
					for (Object fieldAttrObj : groupField.getChildren()){
						CommonTree fieldAttr = (CommonTree) fieldAttrObj;
						String groupDisplayName = null;
						if(fieldAttr.getType() == 49)
						{
							HashMap<String,Object> attributeEntity = AppSyntax.convertAttributeTree(fieldAttr);

							String label = attributeEntity.get("LABEL").toString();
							int contentType = (Integer)attributeEntity.get("CONTENTLEXERTYPE");
							int attrLineNo = (Integer) attributeEntity.get("LINE_NUM");
							Object value = attributeEntity.get("LABELCONTENT");

							if(label.equals(AppSyntax.FIELD_PROPERTY.DISPLAYNAME.getLabel()))
							{
								String groupFieldDisplayName = removeQuotesAndEscapeChars(value.toString());
								// A display name with any other content type is silently ignored.
								if(contentType == 756){
									groupFieldBean.setDisplayName(groupFieldDisplayName);
								}
							}
							else if(label.equals(AppSyntax.FIELD_PROPERTY.VISIBILITY.getLabel()))
							{
								String attrValueObj = removeQuotesAndEscapeChars(value.toString());

								if(contentType == 646)
								{
									// A visibility of true means shown, so the flag is inverted.
									// Any text other than "true" (any case) hides the sub-field.
									isHidden = !(Boolean.valueOf(attrValueObj));
								}
								else
								{

									throw new ApplicationException("notSupportedValueForProp",new String[]{label,(String) ErrorConstants.dataTypeValue.get(DataTypes.DelugeType.BOOLEAN.getTypeAsString()),groupCompBean.getLabelName()+"."+groupFieldBean.getLabelName()}, attrLineNo);
								}
							}
							else if(label.equals(AppSyntax.FIELD_PROPERTY.VALUE.getLabel()))
							{
								if(((CommonTree)value).getType() == 11)
								{
									List<CommonTree> values = ((CommonTree)value).getChildren();

									// At most 200 choices are allowed; 201 or more are rejected.
									if(values.size() > 200) {
										throw new ApplicationException("prefixChoiceLimit", fieldAttr.getLine());
									}
									String[] choices = new String[values.size()];

									for(int i = 0; i < values.size(); i++) {
										choices[i] = removeQuotesAndEscapedSpecialCharacter((values.get(i)).getText());
									}

									// The choices are stored on the group bean, not the sub-field,
									// so a later VALUE replaces an earlier one. For example, "Mr"
									// and "Dr" are stored as "MrZC_SEPDr".
									groupCompBean.setChoices(StringUtils.join(choices,"ZC_SEP"));
								}
								else
								{
									throw new ApplicationException("notSupportedValueForProp",new String[]{label,"List",groupCompBean.getLabelName()+"."+groupFieldBean.getLabelName()}, attrLineNo);
								}
							}
						}
						else if(fieldAttr.getType() == 50)
						{
							String type = removeQuotesAndEscapeChars(fieldAttr.getChild(0).getText());
							ZohoCreatorUtil.CompositeDetails compositeField = ZohoCreatorUtil.CompositeDetails.getCompositeDetailForLabelName(type);

							// The type list is reset for each sub-field, so a type may repeat
							// across sub-fields but not within one.
							if(!groubFieldslabelName.contains(type))
							{
								groupFieldBean.setColumnName(compositeField.getColumnName());
								groubFieldslabelName.add(type);
							}
							else
							{
								throw new ApplicationException("duplicateSubFieldTypesFound",new String[]{type, groupCompBean.getLabelName()}, fieldAttr.getLine());
							}
						}

					}

					// Hidden sub-fields get showto 2 and visible ones get 1.
					groupFieldBean.setShowto(isHidden ? 2 : 1);
					groupFieldBean.setIsHidden(isHidden);
				}

				groupFieldBean.setIsGroupFormComponent(true);

				if(groupFieldBean.getComponentType() == 29)
				{
					groupJson.put("gdisplayType", ((RelatedFormComponentBean)groupFieldBean).getDisplayType());
				}
				groupFieldBean.setIsUpdate(true);
				((DelugeFormBean)groupCompBean.getFormBean()).addUniqueCompositeSubFieldComponentBean(groupFieldBean);
			}

			groupCompBean.setGroupComponents(groupFields);

			// A failure to build or register the RefNview is logged, not thrown. The group
			// components stay set either way.
			try{

				FormBean groupCompRefNview = BeanCreationUtil.loadFormDetailsToBean(groupCompBean, (DelugeAppBean) symTable);
				groupCompBean.setRefNView((DelugeFormBean) groupCompRefNview);
				((DelugeAppBean)symTable).addForm(groupCompRefNview);
			}
			catch (Exception e) {
				logger.log(Level.SEVERE, "Error While Loading RefNview for Composite Fields",e);
			}
		}
		catch (JSONException e) {
			// A JSONException is only logged, and the method then returns normally.
			logger.log(Level.SEVERE,e.getMessage());
		}
	}
}
