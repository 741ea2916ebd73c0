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
 * Validates field attribute trees and applies them to the field beans.
 */
public class ValidateTree {

	
	private static Logger logger = Logger.getLogger(ValidateTree.class.getName());
	
	SymbolTable symTable = null;
	
	boolean isUpdate = false;

	public static Map<String,String> toolbarProps;

	
	/**
	 * Applies the rich text field's attribute tree to its bean, including the toolbar id list, and
	 * rejects unsupported attributes.
	 */
	public RichTextComponentBean validateRichTextField(RichTextComponentBean textAreaComponentBean) throws PopulateException, IllegalAccessException,IllegalArgumentException, InvocationTargetException, NoSuchMethodException, ApplicationException{
		CommonTree fieldTree = textAreaComponentBean.getFormCompTree();
		loadInitialFieldAtr(fieldTree,textAreaComponentBean);
		for(int i=0;i<fieldTree.getChildCount();i++)
		{
			CommonTree fieldAttr = (CommonTree)fieldTree.getChild(i);
			int attrType = fieldAttr.getType();
			if(isInitialFieldAttr(attrType))
			{
				continue;
			}
			// toolbar enable/disable attribute
			if(attrType==668){
				// "enable" needs at least one property after it. A bare "enable" fails this test
				// and also fails the "disable" test below, so the toolbar setting is left
				// unchanged.
				if(fieldAttr.getChildCount()>1 && fieldAttr.getChild(0).getText().equals("enable")){
					List<Integer> PropertyList=new ArrayList<Integer>();
					for(int ind=1;ind<fieldAttr.getChildCount();ind++){
						
						String property=fieldAttr.getChild(ind).toString();
						CommonTree temp=(CommonTree)fieldAttr.getChild(ind);
						String prop=toolbarProps.get(property);
						// Every toolbar name must be a key of the static toolbarProps map, which
						// must be filled before this runs. An unknown name gives Integer.valueOf a
						// null and fails with NumberFormatException, not ApplicationException.
						PropertyList.add(Integer.valueOf(prop));
						for(int index=0;index<temp.getChildCount();index++){
							String childProperty=temp.getChild(index).toString();
							//for formating
							childProperty=ZohoCreatorUtil.getFontMapping(removeQuotesAndEscapeChars(childProperty));
							String propertyInt=toolbarProps.get(removeQuotesAndEscapeChars(childProperty));
							PropertyList.add(Integer.valueOf(propertyInt));
						}
					}
					// List.toString renders the ids as "[3, 7, 12]"; stripping the brackets and
					// then every space leaves "3,7,12", the format stored by setRteTool.
					String properties=PropertyList.toString();
					properties=properties.replace("[", "");
					properties=properties.replace("]","");
	
					String newStr = properties.replaceAll(" ", ""); 
					textAreaComponentBean.setRteTool(newStr);
				}else if(fieldAttr.getChild(0).getText().equals("disable")){
					textAreaComponentBean.setRteTool("");
				}
			}
			else if(isCommmonFieldAttr(attrType))
			{
				this.validateCommonFields(fieldAttr, textAreaComponentBean);
			}
			else if(attrType  ==  50)
			{
				HashMap<String, Object> attributeEntity = AppSyntax.convertAttributeTree(fieldAttr);
				String label = attributeEntity.get("LABEL").toString();
				int contentLexerType = (Integer)attributeEntity.get("CONTENTLEXERTYPE");
				Object value = attributeEntity.get("LABELCONTENT");
				int lineNo = (Integer)attributeEntity.get("LINE_NUM");
				// Labels are matched in lower case. A property with no data type falls to the
				// common-attribute check, and anything else is rejected.
				AppSyntax.FIELD_PROPERTY field = AppSyntax.FIELD_PROPERTY.getField(label.toLowerCase());
				if(field != null && field.getDataType() != null)
				{
					setFieldProperty(textAreaComponentBean,attributeEntity,field);
				}
				else if(AppSyntax.FIELD_PROPERTY.isCommmonFieldAttr(label))
				{
					this.validateCommonFields(attributeEntity, textAreaComponentBean);
				}
				else
				{
					throw new ApplicationException("fieldPropNotSupportedTypes",new String[]{label,textAreaComponentBean.getLabelName()},fieldTree.getLine());
				}
				// Checked after setFieldProperty, so the value just set is tested. A null height
				// passes, and zero is allowed.
				if(label.equals(AppSyntax.FIELD_PROPERTY.HEIGHT.getLabel()))
				{
					if(textAreaComponentBean.getHeight() != null)
					{
						if(textAreaComponentBean.getHeight() < 0)
						{
							throw new ApplicationException("positiveValue",new String[]{label,textAreaComponentBean.getLabelName()},fieldTree.getLine());
						}
					}
				}
			}
			else
			{
				throw new ApplicationException("fieldPropNotSupportedTypes",new String[]{fieldAttr.getText(),textAreaComponentBean.getLabelName()},fieldTree.getLine());
			}
		}
		return textAreaComponentBean;

	}
	
	
	/**
	 * Applies the URL field's attribute tree, including the required-part flags, target and mobile
	 * attributes.
	 */
	public UrlComponentBean validateURLField(UrlComponentBean urlCompBean) throws ApplicationException, PopulateException, IllegalAccessException,IllegalArgumentException, InvocationTargetException, NoSuchMethodException{
		CommonTree fieldTree = urlCompBean.getFormCompTree();
		loadInitialFieldAtr(fieldTree,urlCompBean);
		for(int i=0;i<fieldTree.getChildCount();i++)
		{
			CommonTree fieldAttr = (CommonTree)fieldTree.getChild(i);
			int attrType = fieldAttr.getType();
			if(isInitialFieldAttr(attrType))
			{
				continue;
			}
			CommonTree attrValTree = (CommonTree)fieldAttr.getChild(0);
			if(attrType == 669)
			{
				// Each flag is true only if a child of that type is present, so omitting one
				// resets it to false.
				CommonTree linkName = (CommonTree)fieldAttr.getFirstChildWithType(585);
				urlCompBean.setLinkNameRequired(linkName != null);
				CommonTree title = (CommonTree)fieldAttr.getFirstChildWithType(541);
				urlCompBean.setTitleRequired(title != null);
				CommonTree target = (CommonTree)fieldAttr.getFirstChildWithType(716);
				urlCompBean.setTargetRequired(target != null);
			}
			else if(attrType == 716)
			{
				// The target is formed from the first two children joined by one space.
				String targetType = attrValTree.getText() + " " + fieldAttr.getChild(1).getText();
				urlCompBean.setTarget(getTargetType(targetType));
			}
			else if(isCommmonFieldAttr(attrType))
			{
				this.validateCommonFields(fieldAttr, urlCompBean);
			}
			else if(attrType  ==  50)
			{
				HashMap<String, Object> attributeEntity = AppSyntax.convertAttributeTree(fieldAttr);
				String label = attributeEntity.get("LABEL").toString();
				int contentLexerType = (Integer)attributeEntity.get("CONTENTLEXERTYPE");
				Object value = attributeEntity.get("LABELCONTENT");
				int lineNo = (Integer)attributeEntity.get("LINE_NUM");
				AppSyntax.FIELD_PROPERTY field = AppSyntax.FIELD_PROPERTY.getField(label.toLowerCase());
				if(field != null && field.getDataType() != null)
				{
					setFieldProperty(urlCompBean,attributeEntity,field);
				}
				else if(AppSyntax.FIELD_PROPERTY.isCommmonFieldAttr(label))
				{
					this.validateCommonFields(attributeEntity, urlCompBean);
				}
				else if(AppSyntax.FIELD_PROPERTY.isCommmonMobileAttr(label))
				{
					this.validateMobileFields(attributeEntity, urlCompBean);
				}
				else
				{
					throw new ApplicationException("fieldPropNotSupportedTypes",new String[]{label,urlCompBean.getLabelName()},fieldTree.getLine());
				}
			}
			else
			{
				throw new ApplicationException("fieldPropNotSupportedTypes",new String[]{fieldAttr.getText(),urlCompBean.getLabelName()},fieldTree.getLine());
			}
		}
		return urlCompBean;
	}
	/**
	 * Applies the auto number field's attributes after deciding uniqueness for new fields.
	 */
	public AutoNumberComponentBean validateAutoNumberField(AutoNumberComponentBean autoNumberCompBean) throws ApplicationException, PopulateException, IllegalAccessException,IllegalArgumentException, InvocationTargetException, NoSuchMethodException{
		CommonTree fieldTree = autoNumberCompBean.getFormCompTree();
		// Uniqueness is decided only on create and is left as is on update. A label listed under
		// this form's link name in the duplicate map is marked not unique.
		if(!autoNumberCompBean.getIsUpdate())
		{
			FormBean formBean = autoNumberCompBean.getFormBean();
			Map<String,List<String>> duplicateAutoNumberFields = formBean.getAppBean().getDuplicateAutoNumberFields();
			if(duplicateAutoNumberFields != null && duplicateAutoNumberFields.containsKey(formBean.getFormLinkName()) && duplicateAutoNumberFields.get(formBean.getFormLinkName()).contains(autoNumberCompBean.getLabelName()))
			{
				autoNumberCompBean.setIsUnique(false);
			}
			else
			{
				autoNumberCompBean.setIsUnique(true);
			}
		}
		loadInitialFieldAtr(fieldTree,autoNumberCompBean);
		for(int i=0;i<fieldTree.getChildCount();i++)
		{
			CommonTree fieldAttr = (CommonTree)fieldTree.getChild(i);
			int attrType = fieldAttr.getType();
			if(isInitialFieldAttr(attrType))
			{
				continue;
			}
			if(isCommmonFieldAttr(attrType))
			{
				this.validateCommonFields(fieldAttr, autoNumberCompBean);
			}
			else if(attrType  ==  50)
			{
				HashMap<String, Object> attributeEntity = AppSyntax.convertAttributeTree(fieldAttr);
				String label = attributeEntity.get("LABEL").toString();
				int contentLexerType = (Integer)attributeEntity.get("CONTENTLEXERTYPE");
				Object value = attributeEntity.get("LABELCONTENT");
				int lineNo = (Integer)attributeEntity.get("LINE_NUM");
				AppSyntax.FIELD_PROPERTY field = AppSyntax.FIELD_PROPERTY.getField(label.toLowerCase());
				if(field != null && field.getDataType() != null)
				{
					setFieldProperty(autoNumberCompBean,attributeEntity,field);
				}
				else if(AppSyntax.FIELD_PROPERTY.isCommmonFieldAttr(label))
				{
					this.validateCommonFields(attributeEntity, autoNumberCompBean);
				}
				else
				{
					throw new ApplicationException("fieldPropNotSupportedTypes",new String[]{label,autoNumberCompBean.getLabelName()},lineNo);
				}
			}
			else
			{
				throw new ApplicationException("fieldPropNotSupportedTypes",new String[]{fieldTree.getText(),autoNumberCompBean.getLabelName()},fieldTree.getLine());
			}
		}
		return autoNumberCompBean;
	}

	/**
	 * Validates a composite field and its sub field definitions, then fills and registers the sub
	 * field beans.
	 */
	private void validateCompositeFields(GroupComponentBean groupCompBean,boolean isExisting) throws Exception{
		CommonTree fieldTree = groupCompBean.getFormCompTree();
		loadInitialFieldAtr(fieldTree,groupCompBean);
		HashMap<String, CommonTree> groupFieldsTree = new HashMap<>();
		int lineNo = fieldTree.getLine();
		// Starts true, so the prefix rule is off by default. It can only become false for an added
		// field on a fresh create or an existing field, and only when no duplication, restore,
		// sandbox, publish, client or marketplace context applies.
		boolean skipRandomSubFieldLinkName = true;
		// symTable must already hold an object that is both an ApplicationBean and a
		// DelugeAppBean. A null value fails here with NullPointerException and a different type
		// with ClassCastException.
		boolean isCommonLinkNameFeatureEnabled = ((ApplicationBean)symTable).isCompositeSubFieldMigrationNeeded();
		if(groupCompBean.isAdd() && (!isUpdate || (isUpdate && isExisting)))
		{
			skipRandomSubFieldLinkName = ((DelugeAppBean)symTable).isFormDuplication() ||  ((ApplicationBean)symTable).getRequestType() == PopulateData.ActionContext.APP_DUPLICATION || ((ApplicationBean)symTable).getIsRestoreApp() || ((ApplicationBean)symTable).getRequestType() == PopulateData.ActionContext.SANDBOX_CREATION || AppScriptUtil.isPackagePublish.get() 
											|| ((ApplicationBean)symTable).getRequestType() == PopulateData.ActionContext.PLATFORM_CLIENT_PUBLISH || ((ApplicationBean)symTable).getRequestType() == PopulateData.ActionContext.DEVELOPER_CLIENT_CREATION || ((ApplicationBean)symTable).getRequestType() == PopulateData.ActionContext.MARKETPLACE_CREATION
											|| (((DelugeAppBean)symTable).isUpdate());
		}
		for(int i=0;i<fieldTree.getChildCount();i++)
		{
			CommonTree fieldAttr = (CommonTree)fieldTree.getChild(i);
			int fieldAttrType = fieldAttr.getType();
			if(isInitialFieldAttr(fieldAttrType))
			{
				continue;
			}
			if(isCommmonFieldAttr(fieldAttrType))
			{
				this.validateCommonFields(fieldAttr, groupCompBean);
			}
			else if(fieldAttrType  ==  50)
			{
				HashMap<String, Object> attributeEntity = AppSyntax.convertAttributeTree(fieldAttr);
				String label = attributeEntity.get("LABEL").toString();
				int contentLexerType = (Integer)attributeEntity.get("CONTENTLEXERTYPE");
				Object value = attributeEntity.get("LABELCONTENT");
				int lineNum = (Integer)attributeEntity.get("LINE_NUM");
				AppSyntax.FIELD_PROPERTY field = AppSyntax.FIELD_PROPERTY.getField(label.toLowerCase());
				if(field != null && field.getDataType() != null)
				{
					setFieldProperty(groupCompBean,attributeEntity,field);
				}
				else if(AppSyntax.FIELD_PROPERTY.isCommmonFieldAttr(label))
				{
					this.validateCommonFields(attributeEntity, groupCompBean);
				}
				else if(AppSyntax.FIELD_PROPERTY.CAPTURE_COORDINATES.getLabel().equals(label) && groupCompBean.getComponentType() == 34)
				{
					// Boolean.valueOf gives true only for "true" in any case; a null value becomes
					// "null" and so false.
					groupCompBean.setCaptureGeoCoordinates(Boolean.valueOf(value+""));
				}
				else if(AppSyntax.FIELD_PROPERTY.ADJUST_USING_MAP.getLabel().equals(label) && groupCompBean.getComponentType() == 34)
				{
					groupCompBean.setAdjustLocation(Boolean.valueOf(value+""));
				}
				else if(groupCompBean.getComponentType() == 34 && (AppSyntax.FIELD_PROPERTY.USEMAP.getLabel().equals(label) || AppSyntax.FIELD_PROPERTY.INLINESEARCH.getLabel().equals(label)))
				{
					// For type 34 these two properties are accepted and ignored.
					continue;
				}
				else
				{
					throw new ApplicationException("fieldPropNotSupportedTypes",new String[]{label,groupCompBean.getLabelName()},lineNum);
				}
			}
			else
			{
				// sub field definitions of the composite field
				for(Object gropComp : fieldAttr.getChildren())
				{
					CommonTree groupFieldAttr = (CommonTree)gropComp;
					if(groupFieldAttr.getType() == 51)
					{
						String type = removeQuotesAndEscapeChars(groupFieldAttr.getChild(0).getText());
						// Unless the common link name feature is on, a sub field link name must
						// begin with its type, ignoring case, whenever skipRandomSubFieldLinkName
						// was cleared above.
						if(!isCommonLinkNameFeatureEnabled && !skipRandomSubFieldLinkName && !fieldAttr.getText().toLowerCase().startsWith(type.toLowerCase()))
						{
							throw new ApplicationException("randomCompositeSubFieldLinkNameError",lineNo);
						}
						// Keys have the form "<label>.<COLUMN>", the same form the lookup below
						// builds from getColumnName. If two sub fields declare the same type, the
						// later put replaces the earlier one.
						groupFieldsTree.put(groupCompBean.getLabelName()  + "." + ZohoCreatorUtil.CompositeDetails.getCompositeDetailForLabelName(type).getColumnName(), fieldAttr);
						// With the feature on, the link name must equal the type exactly. From the
						// app IDE a mismatch is an error; otherwise the field is only marked
						// unique.
						if(isCommonLinkNameFeatureEnabled && !fieldAttr.getText().equals(type))
						{
							if(((DelugeAppBean)symTable).isFromAppIDE())
							{
								throw new ApplicationException("randomCompositeSubFieldLinkNameError", lineNo);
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
		List<FormComponentBean>groupFields=groupCompBean.getGroupComponents();
		// With no sub components yet, the default beans for this component type are used, so every
		// default sub field is still processed below.
		if(groupFields.size()==0){
			groupFields = ZohoCreatorUtil.CompositeDetails.getDefaultBean(groupCompBean.getComponentType(), false);
		}
		try{
			// && binds tighter than ||, so this reads (type 34 without ADDRESS_LINE_1) or (type 33
			// without FIRST_NAME). Other component types have no required sub field.
			if(groupCompBean.getComponentType() == 34 && !groupFieldsTree.containsKey(groupCompBean.getLabelName() + ".ADDRESS_LINE_1") || 
					groupCompBean.getComponentType() == 33 && !groupFieldsTree.containsKey(groupCompBean.getLabelName() + ".FIRST_NAME"))
			{
				throw new ApplicationException("compositePrimaryFieldError",new String[]{groupCompBean.getComponentType() == 34 ? "address_line_1" : "first_name",groupCompBean.getLabelName()},lineNo);
			}
			for(int j=0;j<groupFields.size();j++)
			{
				FormComponentBean groupFieldBean=(FormComponentBean)groupFields.get(j);					
				JSONObject groupJson = new JSONObject();
				if(groupFieldsTree.containsKey(groupCompBean.getLabelName() + "." + groupFieldBean.getColumnName()))
				{
					CommonTree groupField = groupFieldsTree.get(groupCompBean.getLabelName() + "." + groupFieldBean.getColumnName());
					groupFieldBean.setLabelName(groupField.getText());
					groupFieldBean.setExLabelName(groupField.getText());
					((DelugeFormComponentBean)groupFieldBean).setDataType(DelugeUtil.getDataType(groupFieldBean));
					((DelugeFormComponentBean)groupFieldBean).setFormCompTree(groupField);
					((DelugeFormComponentBean)groupFieldBean).setLineNo(groupField.getLine());
					List<String>groubFieldslabelName=new ArrayList<String>();
					boolean isHidden = false;
					for(Object fieldAttrObj : groupField.getChildren())
					{
						CommonTree fieldAttr = (CommonTree)fieldAttrObj;
						String groupDisplayName = null;
						if(fieldAttr.getType() == 50)
						{
							HashMap<String, Object> attributeEntity = AppSyntax.convertAttributeTree(fieldAttr);
							String label = attributeEntity.get("LABEL").toString();
							int contentLexerType = (Integer)attributeEntity.get("CONTENTLEXERTYPE");
							int lineNum = (Integer)attributeEntity.get("LINE_NUM");
							Object value = attributeEntity.get("LABELCONTENT");
							if(label.equals(AppSyntax.FIELD_PROPERTY.DISPLAYNAME.getLabel()))
							{
								String groupFieldDisplayName = removeQuotesAndEscapeChars(value.toString());
								// The display name is applied only when the content has lexer type
								// 805; any other content is ignored without error.
								if(contentLexerType == 805)
								{
									groupFieldBean.setDisplayName(groupFieldDisplayName);
								}
							}
							else if(label.equals(AppSyntax.FIELD_PROPERTY.VISIBILITY.getLabel()))
							{
								String attrValueObj = removeQuotesAndEscapeChars(value.toString());
								// Visibility must be a boolean literal. A value of true shows the
								// sub field and false hides it.
								if(contentLexerType != 695)
								{
									throw new ApplicationException("notSupportedValueForProp",new String[]{label,(String)ErrorConstants.dataTypeValue.get(DataTypes.DelugeType.BOOLEAN.getTypeAsString()),groupCompBean.getLabelName()+ "." +groupFieldBean.getLabelName()},lineNum);
								}
								isHidden = !Boolean.valueOf(attrValueObj);
							}
							else if(label.equals(AppSyntax.FIELD_PROPERTY.VALUE.getLabel()))
							{
								// The value must be a list node. The choices go onto the composite
								// bean, not the sub field, so a later list replaces an earlier
								// one.
								if( ((CommonTree)value).getType() == 11)
								{
									List<CommonTree> values = ((CommonTree)value).getChildren();
									// At most 200 choices; 201 is rejected.
									if(values.size() > 200)
									{
										throw new ApplicationException("prefixChoiceLimit",fieldAttr.getLine());
									}
									String[] choices = new String[values.size()];
									for(int i = 0; i < values.size(); i++) {
										choices[i] = removeQuotesAndEscapedSpecialCharacter(((CommonTree)values.get(i)).getText());
									}
									// Choices are joined with the literal "ZC_SEP", so ["a","b"]
									// becomes "aZC_SEPb".
									groupCompBean.setChoices(StringUtils.join(choices, "ZC_SEP"));
								}
								else
								{
									throw new ApplicationException("notSupportedValueForProp",new String[]{label,"List",groupCompBean.getLabelName()+ "." +groupFieldBean.getLabelName()},lineNum);
								}
							}	
						}
						else if(fieldAttr.getType() == 51)
						{
							String type = removeQuotesAndEscapeChars(fieldAttr.getChild(0).getText());
							ZohoCreatorUtil.CompositeDetails compositeField = ZohoCreatorUtil.CompositeDetails.getCompositeDetailForLabelName(type);
							// The same type declared twice inside one sub field is an error.
							if(!groubFieldslabelName.contains(type))
							{
								groupFieldBean.setColumnName(compositeField.getColumnName());
								groubFieldslabelName.add(type);
							}
							else
							{
								throw new ApplicationException("duplicateSubFieldTypesFound", new String[]{type,groupCompBean.getLabelName()},fieldAttr.getLine());
							}
						}
					}
					// Hidden sub fields get showto 2 and visible ones get 1. Sub fields missing
					// from the tree keep their defaults.
					groupFieldBean.setShowto(isHidden ? 2 : 1);
					groupFieldBean.setIsHidden(isHidden);
				}
				// These flags and the registration run for every sub field, including defaults
				// with no tree entry.
				groupFieldBean.setIsGroupFormComponent(true);
				if(groupFieldBean.getComponentType() == 29){
					groupJson.put("gdisplayType", ((RelatedFormComponentBean)groupFieldBean).getDisplayType());
				}
				groupFieldBean.setIsUpdate(true);
				((DelugeFormBean)groupCompBean.getFormBean()).addUniqueCompositeSubFieldComponentBean(groupFieldBean);
			}
			groupCompBean.setGroupComponents(groupFields);
			BeanCreationUtil.loadCompositeFieldDetailsToBean(groupCompBean);
		}catch (JSONException e) {
			logger.log(Level.SEVERE,e.getMessage());
		}
	}
}
