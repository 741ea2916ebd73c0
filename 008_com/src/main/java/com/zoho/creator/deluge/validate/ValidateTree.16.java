package com.zoho.creator.deluge.validate;
import com.adventnet.appcreator.util.AppScriptUtil;
import com.zoho.creator.deluge.exception.ApplicationException;
import com.zoho.creator.deluge.syntaxes.AppSyntax;
import com.zoho.creator.edit.application.deluge.DelugeAppBean;
import com.zoho.creator.edit.form.FormEnums;
import com.zoho.creator.edit.form.bean.ExternalComponentBean;
import com.zoho.creator.edit.form.bean.FormBean;
import com.zoho.creator.edit.form.bean.FormComponentBean;
import com.zoho.creator.edit.form.bean.NumberComponentBean;
import com.zoho.creator.edit.form.bean.RelatedFormComponentBean;
import com.zoho.creator.edit.form.deluge.DelugeFormBean;
import com.zoho.creator.edit.form.deluge.DelugeFormComponentBean;
import com.zoho.creator.edit.util.BeanCreationUtil;
import com.zoho.creator.edit.util.FieldPosition;
import com.zoho.creator.edit.util.FormPopulationUtil;
import com.zoho.creator.form.util.FormDSUtil;
import com.zoho.creator.ipaas.creatorutil.ModuleUtil;
import com.zoho.creator.metaobject.ZCDBFormField;
import com.zoho.creator.pricing.util.FeatureUtil;
import com.zoho.deluge.DataTypes;
import com.zoho.deluge.error.ErrorConstants;
import com.zoho.workengine.parser.symbolTable.SymbolTable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.antlr.runtime.CommonToken;
import org.antlr.runtime.tree.CommonTree;
import org.json.JSONObject;

public class ValidateTree {
	private static Logger logger = Logger.getLogger(ValidateTree.class.getName());
	
	SymbolTable symTable = null;
	boolean isUpdate = false;
	
	/**
	 * Fills the given bean from its field tree as a multi-select, lookup or inline subform and
	 * returns the same bean. Unsupported properties or values throw ApplicationException.
	 */
	public RelatedFormComponentBean validateMultiSelectComponent(RelatedFormComponentBean multiCompBean, boolean isCustomParsing, boolean isFromTemplate, boolean isFromDS) throws Exception {
		
		CommonTree fieldTree = multiCompBean.getFormCompTree();
		FormBean formBean = multiCompBean.getFormBean();
		
		String fieldType;
		
		if (formBean.getIsThirdPartyForm()) {
			if (formBean.isUpdate()) {
				fieldType = ModuleUtil.getTypeStringForIntegrationFormField(multiCompBean);
			}
			else {
				fieldType = ZCDBFormField.ComponentType.fromValue(multiCompBean.getDatasourceFieldType()).getStringValue();
			}
			
		} else {
			fieldType = fieldTree.getFirstChildWithType(51).getChild(0).getText();
		}
		
		loadInitialFieldAtr(fieldTree, multiCompBean);
		boolean isLookup = fieldTree.getFirstChildWithType(529) != null;
		multiCompBean.setIsLookup(isLookup);
		// Display type defaults to 102 and is changed for "checkboxes" or "grid", compared in
		// lower case.
		multiCompBean.setDisplayType(102);
		if (fieldType.toLowerCase().equals("checkboxes")) {
			multiCompBean.setDisplayType(103);
		}
		else if (fieldType.toLowerCase().equals("grid")) {
			multiCompBean.setDisplayType(99);
			multiCompBean.setSelectType(4);//Inline subform fixes the selection type as 4
			multiCompBean.setIsSubForm(true);
			multiCompBean.setWidth(null);//inline subform has no width
		}
		
		//For Inline Subform
		DelugeFormBean refSubFormBean = null;
		DelugeAppBean delugeAppBean = null;
		// Only a grid field that is not a lookup builds an inline subform.
		if (multiCompBean.isSubForm() && multiCompBean.getDisplayType()==99 && !isLookup) {
			
			String refSubFormLinkName = multiCompBean.getReferenceForm();
			try {
				Long formLinkID=null;

				delugeAppBean = (DelugeAppBean)multiCompBean.getFormBean().getAppBean();
				// When the inline subform has no reference form name, a name is built from the app
				// id and the next form link id. The loop moves to later ids while the symbol table
				// already holds that name, and the final id is written back to the app bean. For
				// example, if ids 7 and 8 give names that already exist, id 9 is used and stored.
				if (refSubFormLinkName == null) {
						formLinkID = FormPopulationUtil.incrementAndGetFormLinkIdFromBean(delugeAppBean);
					    refSubFormLinkName = AppScriptUtil.generateDelugeFmNameWithAppid(
							multiCompBean.getFormBean().getAppBean().getAppID(),
							"ZC_SUBFORM_" + formLinkID, "form");
						while (symTable.hasForm(refSubFormLinkName)) {
							//Increment the form link id while a form with the same name already exists
							formLinkID = formLinkID + 1;
							refSubFormLinkName = AppScriptUtil.generateDelugeFmNameWithAppid(
									multiCompBean.getFormBean().getAppBean().getAppID(),
									"ZC_SUBFORM_" + formLinkID, "form");
						}
						FormPopulationUtil.setFormLinkIdInBean(delugeAppBean,formLinkID);
				}
			    refSubFormBean = new DelugeFormBean(refSubFormLinkName);
			
			    // A new subform gets feature properties and default fields when parsing is not an
			    // update, or when this field is being added. Otherwise, outside custom parsing,
			    // the stored reference form is loaded by its ref view id and replaces the
			    // name-only bean.
			    if (!isUpdate || multiCompBean.isAdd()) {
					
					// formLinkID is non-null only when a name was generated above. A field that is
					// being added with an existing reference name leaves the form link id unset
					// here.
					if(multiCompBean.isAdd() && refSubFormBean.getFormLinkID() == null)
						refSubFormBean.setFormLinkID(formLinkID);
				
					//Process Feature property as its of type attribute
					for(int i=0;i<fieldTree.getChildCount();i++) {
						CommonTree featurePropTree = (CommonTree) fieldTree.getChild(i);
						if (featurePropTree.getType() == 50) {
							HashMap<String,Object> attributeEntity = AppSyntax.convertAttributeTree(featurePropTree);
							String label = attributeEntity.get("LABEL").toString();
							if (AppSyntax.FORM_PROPERTY.FEATUREPROPERTY.getLabel().equals(label)) {
								validateFormAttributes(attributeEntity, refSubFormBean);
								break;
							}
						}
							
					}
					refSubFormBean.setIsAddedUserIdEnabled(FeatureUtil.isFeatureEnabled(31));
					//Add Default Fields
					addDefaultFields(refSubFormBean,false);
			    } else {
			    	if (!isCustomParsing) {
					    Long referenceFormID = multiCompBean.getRefNViewID();
					    FormBean referenceFormBean = BeanCreationUtil.getFormBean(multiCompBean.getOwnerZUID().toString(), multiCompBean.getFormBean().getAppBean().getAppLinkName(), referenceFormID, null, true);
					    refSubFormBean = (DelugeFormBean) referenceFormBean;
					    refSubFormBean.setUpdate(isUpdate);
			    	} 
			    }
			    refSubFormBean.setPageID(0L);
			    refSubFormBean.setFormCategory(FormEnums.FormCategory.INLINE_SUBFORM.getFormCategory());
			    refSubFormBean.setSystemComponent(Boolean.TRUE);
				refSubFormBean.setAppBean(multiCompBean.getFormBean().getAppBean());
				refSubFormBean.setParentSubformFieldBean(multiCompBean);
			    multiCompBean.setReferenceFormBean(refSubFormBean);
			    delugeAppBean.addNView(refSubFormBean);
			}
			catch (Exception e) {
				logger.log(Level.SEVERE, "Exception while initializing InlineSubform refForm", e);			
			}
			
		    // symTable must be a DelugeAppBean for this cast. Link-name checks are skipped only
		    // when parsing comes from the app IDE with custom parsing.
		    if (!((DelugeAppBean)symTable).isFromAppIDE() || !isCustomParsing ) {
				List<CommonTree> fieldsTree = new ArrayList<CommonTree>();
				for(int attrInd=0;attrInd<fieldTree.getChildCount();attrInd++) {
					CommonTree attrTree = (CommonTree) fieldTree.getChild(attrInd);
					if(isSubFormFieldAttr(attrTree.getType())) {
						fieldsTree.add(attrTree);
						continue;
					}
				}
				if(!FormDSUtil.isSkipValidationFlow(refSubFormBean)){
				boolean linkNameChanged = validateFieldLinkNames(fieldsTree, refSubFormBean, null);
				if (linkNameChanged) {
					multiCompBean.setLinkNameChanged(true);
				}
			  }
		    }
		}
		
		// These collect the subform's lazy fields, the lazy fields with a criteria tree, and its
		// unique composite fields. They are attached to the parent bean after the loop.
		HashMap<String, FormComponentBean> inlineSubFormFieldsLazyStack = new HashMap<>();
		HashMap<String, FormComponentBean> inlineSubFormFieldsCriteriaStack= new HashMap<>();
		List<FormComponentBean> inlineSubFormRandomCompFieldStack = new ArrayList<>();
		int sequenceNumber = 0;
		CommonTree onUserInputTree = new CommonTree(new CommonToken(70, "ONUSERINPUT"));
		for(int attrInd=0;attrInd<fieldTree.getChildCount();attrInd++) {
			CommonTree attrTree = (CommonTree) fieldTree.getChild(attrInd);
			int attrType = attrTree.getType();
			if(isInitialFieldAttr(attrType)) {
				continue;
			}
			
			// Attributes of type 58 are handled together with the common field attributes.
			if(isCommmonFieldAttr(attrType) || attrType == 58) {
				validateCommonFields(attrTree, multiCompBean);
			}
			else {

				if (attrType == 52) {
					updateSelectOptions(attrTree, multiCompBean);
				}
				else if (isLookup && !multiCompBean.isSubForm() && isLookupAttribute(attrType)) {
					multiCompBean.setSelectType(4);//used for multiselect lookup
					validateLookupDetails(attrTree, multiCompBean, isFromTemplate, isFromDS);
				}
				else if(attrType==53) {
					updateFieldRenamedChoices(attrTree, multiCompBean);
				}
				else if (attrType == 133) {
					multiCompBean.setSortingTree(attrTree);
				}
				else if(attrType == 50) {
					HashMap<String,Object> attributeEntity = AppSyntax.convertAttributeTree(attrTree);
					String label = attributeEntity.get("LABEL").toString();
					int contentLexerType = (int)attributeEntity.get("CONTENTLEXERTYPE");
					Object value = attributeEntity.get("LABELCONTENT");
					int lineNum = (int)attributeEntity.get("LINE_NUM");

					AppSyntax.FIELD_PROPERTY field = AppSyntax.FIELD_PROPERTY.getField(label.toLowerCase());	
					
					// For a subform only the listed properties go to setFieldProperty. Other
					// labels fall through to the later branches and can end in the
					// unsupported-property error.
					boolean subFormCheck = multiCompBean.isSubForm() ? (AppSyntax.FIELD_PROPERTY.DISPLAYNAME.getLabel().equals(label) || AppSyntax.FIELD_PROPERTY.TOOLTIP.getLabel().equals(label)) || AppSyntax.FIELD_PROPERTY.DEFAULTROW.getLabel().equals(label) 
												|| AppSyntax.FIELD_PROPERTY.MAXROW.getLabel().equals(label) || AppSyntax.FIELD_PROPERTY.AUTOWIDTH.getLabel().equals(label) 
												|| AppSyntax.FIELD_PROPERTY.ROW.getLabel().equals(label) || AppSyntax.FIELD_PROPERTY.COLUMN.getLabel().equals(label) : true;
					
					// Bidirectional does not apply to subforms, and the feature property was
					// already applied to the subform bean above.
					if(multiCompBean.isSubForm() && (label.equalsIgnoreCase(AppSyntax.FIELD_PROPERTY.BIDIRECTIONAL.getLabel()) || label.equalsIgnoreCase(AppSyntax.FORM_PROPERTY.FEATUREPROPERTY.getLabel()))) {
						continue;
					}
					
					// LAYOUT needs lexer type 714 and a value that parses as an int. Any other
					// type is rejected.
					if(label.equals(AppSyntax.FIELD_PROPERTY.LAYOUT.getLabel())) {
						if(contentLexerType == 714) {
							int noOfColumn = Integer.valueOf(String.valueOf(value));
							multiCompBean.setLayout(noOfColumn);
						}
						else {
							throw new ApplicationException("notSupportedValueForProp",new String[] {label,(String) ErrorConstants.dataTypeValue.get(DataTypes.DelugeType.BIGINT.getTypeAsString()),multiCompBean.getLinkName()},lineNum);
						}
					}
					// The initial value is applied as select options only for display types 102
					// and 103.
					if (label.equals(AppSyntax.FIELD_PROPERTY.INITIALVALUE.getLabel()) && value!=null && (multiCompBean.getDisplayType() == 102 || multiCompBean.getDisplayType() == 103)) {
						CommonTree valueTree = (CommonTree) value;
						updateInitialSelectOptions(valueTree, multiCompBean);
					}
					else if(field!=null && field.getDataType()!=null && subFormCheck) {
						setFieldProperty(multiCompBean, attributeEntity, field);
					}
					else if(AppSyntax.FIELD_PROPERTY.isCommmonFieldAttr(label)) {
						validateCommonFields(attributeEntity, multiCompBean);
					}
					else if (label.equals(AppSyntax.FIELD_PROPERTY.VALUES.getLabel())) {
						if (contentLexerType == 11) {
							CommonTree valueTree = (CommonTree) value;
							updateSelectOptions(valueTree, multiCompBean);					
						}
						else {
							throw new ApplicationException("notSupportedValueForProp",new String[] {label,(String) ErrorConstants.dataTypeValue.get(DataTypes.DelugeType.LIST.getTypeAsString()),multiCompBean.getLinkName()},lineNum);
						}
					}
					else if(label.equals(AppSyntax.FIELD_PROPERTY.SORTORDER.getLabel())) {
						if (contentLexerType == 580) {
							String sortType = value.toString();
							// Only "asc" or "ascending", in any case, enables sorting. Other
							// values leave it unchanged.
							if (sortType.toLowerCase().equals("asc") || sortType.toLowerCase().equals("ascending")) {
								multiCompBean.setSortEnabled(true);
							}
						}
					}
					else if(label.equals(AppSyntax.FIELD_PROPERTY.SORTTYPE.getLabel())) {
						// Unrecognised sort types are ignored and leave the sort type as it was.
						String sortType = value.toString().toLowerCase();
						if (sortType.equals("fieldbased")) {
							multiCompBean.setSortType(2);
						}
						else if (sortType.equals("custom")) {
							multiCompBean.setSortType(3);
						}
					}
					else if (label.equals(AppSyntax.FIELD_PROPERTY.VIEWTYPE.getLabel())) {
						String viewType = value.toString().toLowerCase();
						if (viewType.equals("list")) {
							multiCompBean.setViewType(2);
						}
						else if (viewType.equals("grid")) {
							multiCompBean.setViewType(1);
						}
					}
					else {
						throw new ApplicationException("fieldPropNotSupportedTypes", new String[] { label, multiCompBean.getLabelName()},fieldTree.getLine());
					}
                    
					// Height is checked after the property was applied, so a negative value is
					// rejected only once it is set on the bean.
					if (label.equals(AppSyntax.FIELD_PROPERTY.HEIGHT.getLabel()) && multiCompBean.getHeight()!=null && multiCompBean.getHeight() < 0) {
						String error="positiveValue";
						throw new ApplicationException(error,new String[] {label,multiCompBean.getLabelName()},fieldTree.getLine());
					}
				}
				//--For Inline Subform
				else if(multiCompBean.isSubForm()) {
					if(refSubFormBean!=null) {
						CommonTree subFormFieldTree = attrTree;
						DelugeFormComponentBean delugeFormCompBean = validateField(subFormFieldTree, refSubFormBean, isCustomParsing, isFromTemplate, 1, isFromDS);
						// A field the subform already has is marked as an update, and any other
						// field as an add. On update of an app that has packages, a new field's
						// label is checked. If that check itself fails, the label is treated as
						// proper.
						if (refSubFormBean.hasFormComponent(delugeFormCompBean.getLinkName())) {
							delugeFormCompBean.setIsUpdate(true);
						}
						else {
							delugeFormCompBean.setAdd(true);
							//check for duplicate field link name in the package installation
							if(isUpdate && delugeAppBean != null && com.zoho.creator.packages.util.PackageUtil.hasPackages(delugeAppBean.getAppID())) {
								JSONObject json = new JSONObject();
								json.put("ownerZuid", delugeFormCompBean.getOwnerZUID());
								json.put("applicationId", delugeAppBean.getAppID());
								json.put("componentId", multiCompBean.getFormComponentId());
								json.put("labelName", delugeFormCompBean.getLabelName());
								boolean isProperName = true;
								try {
									isProperName = com.zoho.creator.packages.util.PackageUtil.isProperName(json);
								}
								catch(Exception e) {
									logger.log(Level.SEVERE, "Error While checking isProperName"+delugeFormCompBean.getLabelName(),e);
								}
								if(!isProperName) {
									throw new ApplicationException("changeFieldLabelName", new String[] {delugeFormCompBean.getLabelName()},fieldTree.getLine());
								}
							}
						}
						// Counts only subform fields, so the first one gets 1. Short.parseShort
						// throws NumberFormatException once the count passes 32767.
						sequenceNumber++;
						delugeFormCompBean.setSequenceNumber(sequenceNumber);
						FieldPosition fieldPos = new FieldPosition(delugeFormCompBean.getFieldSize(), Short.parseShort(""+sequenceNumber), Short.parseShort("0"), Byte.parseByte("0"));                
						delugeFormCompBean.setNewFieldPosition(fieldPos.getHex());
						refSubFormBean.addField(delugeFormCompBean);
						refSubFormBean.addModifiedFormComps(delugeFormCompBean);
						// A non-integrated component of type 25 gets a companion BIGINT field on
						// the same column, named from its label plus "_ID", so "Customer" gets
						// "Customer_ID". An existing "_ID" field's id is reused so an update keeps
						// the same component.
						if (delugeFormCompBean.getComponentType().intValue() == 25) {
							if (!((ExternalComponentBean) (Object) delugeFormCompBean).isIntegratedComp()) {
								NumberComponentBean numCompBean = new NumberComponentBean(delugeFormCompBean.getDisplayName(), delugeFormCompBean.getLabelName()+"_ID");
								if (refSubFormBean != null) { //Reuse the id of an existing _ID field, if any
									DelugeFormComponentBean parentCompBean = (DelugeFormComponentBean) refSubFormBean.getFormComponentBean(delugeFormCompBean.getLabelName() + "_ID");
									if (parentCompBean != null) {
										numCompBean.setFormComponentId(parentCompBean.getFormComponentId());
									}
								}
								numCompBean.setDataType("BIGINT");
								numCompBean.setComponentType(26);
								numCompBean.setColumnName(delugeFormCompBean.getColumnName());
								numCompBean.setSequenceNumber(-10);
								refSubFormBean.addField(numCompBean);
								refSubFormBean.addModifiedFormComps(numCompBean);
							} else {
								ExternalComponentBean externalCompBean = (ExternalComponentBean) (Object) delugeFormCompBean;
								if (externalCompBean.getFormCompTree() != null) {
									CommonTree valueTree = (CommonTree) externalCompBean.getFormCompTree().getFirstChildWithType(529);
									if (valueTree != null) {
										updateLookupDetails(valueTree, externalCompBean.getRelCompBean());
										externalCompBean.setReferenceField(externalCompBean.getRelCompBean().getReferenceField());
									}
								}
							}
						} else if (delugeFormCompBean.getComponentType().intValue() == 34 || delugeFormCompBean.getComponentType().intValue() == 33) {
							if(delugeFormCompBean.isUniqueCompositeField())
								inlineSubFormRandomCompFieldStack.add(delugeFormCompBean);
						}
						if (delugeFormCompBean.isLazyComponent()) {
							inlineSubFormFieldsLazyStack.put(delugeFormCompBean.getLabelName(), delugeFormCompBean);
							if (delugeFormCompBean instanceof RelatedFormComponentBean && ((RelatedFormComponentBean) delugeFormCompBean).getCriteriaTree() != null) {
								inlineSubFormFieldsCriteriaStack.put(delugeFormCompBean.getLabelName(), delugeFormCompBean);
							}
						}
					}
					// Runs even when refSubFormBean is null. Any action it returns is gathered
					// under the ONUSERINPUT node.
					CommonTree fieldActTree = validateSubFormAttribute(attrTree,multiCompBean);
					if(fieldActTree!=null) {
						onUserInputTree.addChild(fieldActTree);
					}
				}
				else if(!multiCompBean.isSubForm()) {
					ZCDBFormField.ComponentType.fromValue(multiCompBean.getComponentType().intValue()).getStringValue();
					throw new ApplicationException("fieldPropNotSupportedTypes", new String[] { attrTree.getText(), multiCompBean.getLabelName() },fieldTree.getLine());
				}
			}
		}
		
		// A plain multi-select gets select type 1, while lookups keep the 4 set above.
		if (!multiCompBean.isSubForm() && !multiCompBean.isLookup()) {
			multiCompBean.setSelectType(1);
		}
		
		//A sorting tree cannot go with the custom sort type,
		//and the fieldbased sort type needs a sorting tree
		
		if(multiCompBean.isSubForm()) {
			if(multiCompBean.getSortingTree()!=null ) {
				if(multiCompBean.getSortType()==3) {
					throw new ApplicationException("invalidSortConfig", multiCompBean.getLabelName(),multiCompBean.getFormCompTree().getLine());
				}
				// With a sorting tree, the sort type 1 is raised to fieldbased (2).
				if (multiCompBean.getSortType() == 1) {
					multiCompBean.setSortType(2);
				}
			}
			else {
				if(multiCompBean.getSortType() == 2)
					throw new ApplicationException("sortFieldNotConfigured", multiCompBean.getLabelName(),multiCompBean.getFormCompTree().getLine());
				
			}
		}
		
		// Gathered on-user-input actions are added to the field's existing ACTIONS child, or to a
		// new one when none exists.
		if(multiCompBean.isSubForm() && onUserInputTree.getChildCount()>0 ) {
			CommonTree parentTree = fieldTree;
			CommonTree actionTree = (CommonTree) parentTree.getFirstChildWithType(58);
			if(actionTree == null) {
				actionTree = new CommonTree(new CommonToken(58, "ACTIONS"));		
			}
			actionTree.addChild(onUserInputTree);
			parentTree.addChild(actionTree);
		}
		
		// A key is put only when its stack has entries. Any entry marks the subform as having lazy
		// components.
		HashMap<String, HashMap<String, FormComponentBean>> inlineSubFormFieldsMap = new HashMap<>();
		if (!inlineSubFormFieldsLazyStack.isEmpty()) {
			inlineSubFormFieldsMap.put("inlineSubFormLazyFields", inlineSubFormFieldsLazyStack);
		}
		if (!inlineSubFormFieldsCriteriaStack.isEmpty()) {
			inlineSubFormFieldsMap.put("inlineSubFormFieldsCriteria", inlineSubFormFieldsCriteriaStack);
		}
		if(!inlineSubFormFieldsMap.isEmpty()) {
			refSubFormBean.setHasLazyComp(true);
			((DelugeFormComponentBean) multiCompBean).setInlineSubFormLazyStack(inlineSubFormFieldsMap);
		}
		if(!inlineSubFormRandomCompFieldStack.isEmpty()) {			
			((DelugeFormComponentBean) multiCompBean).setInlineSubFormUniqueCompositeFields(inlineSubFormRandomCompFieldStack);
		}
		
		return multiCompBean;
	}
	
}
