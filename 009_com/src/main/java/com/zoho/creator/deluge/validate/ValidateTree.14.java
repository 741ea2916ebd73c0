package com.zoho.creator.deluge.validate;
import com.adventnet.appcreator.util.AppScriptUtil;
import com.zoho.creator.deluge.exception.ApplicationException;
import com.zoho.creator.deluge.syntaxes.AppSyntax;
import com.zoho.creator.edit.application.deluge.DelugeAppBean;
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
import com.zoho.creator.ipaas.util.ModuleUtil;
import com.zoho.creator.metaobject.instance.ZCFormField;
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
	boolean isUpdate=false;
	
	/**
	 * validateMultiSelectComponent validates the multiselect fields
	 * 
	 * This checks various fields of drop down, checkboxes or grid (inline subform) field in the 
	 * ZCAppScript and stores them in the component bean 
	 * 
	 * Various properties of the field are stored 
	 * 
	 * @param multiCompBean
	 * @param isCustomParsing
	 * @param isFromTemplate
	 * @param isFromDS
	 * @return the validated component bean
	 * @throws Exception
	 */
	public RelatedFormComponentBean validateMultiSelectComponent(RelatedFormComponentBean multiCompBean, boolean isCustomParsing, boolean isFromTemplate, boolean isFromDS) throws Exception
	{
		CommonTree fieldTree=multiCompBean.getFormCompTree();
		FormBean formBean=multiCompBean.getFormBean();
		String fieldType;
		// Third-party forms take the field type from the bean: from the module mapping on update,
		// or from the datasource type otherwise. Other forms read it from the first child of type
		// 49.
		if(formBean.getIsThirdPartyForm())
		{
			if(formBean.isUpdate())
			{
				fieldType=ModuleUtil.getTypeStringForIntegrationFormField(multiCompBean);
			}
			else
			{
				fieldType=ZCFormField.ComponentType.fromValue(multiCompBean.getDatasourceFieldType()).getStringValue();
			}
		}
		else
		{
			fieldType=fieldTree.getFirstChildWithType(49).getChild(0).getText();
		}
		// Initial attributes are loaded before anything else, and the main loop skips them.
		loadInitialFieldAtr(fieldTree, multiCompBean);//initial fields will import first
		// A child of type 465 marks the field as a lookup.
		boolean isLookup=fieldTree.getFirstChildWithType(465)!= null;
		multiCompBean.setIsLookup(isLookup);
		// Display type 102 is the default, and the type string is compared in lower case. The grid
		// values also make the field a subform, which turns on the block below.
		multiCompBean.setDisplayType(102);
		if(fieldType.toLowerCase().equals("checkboxes"))
		{
			multiCompBean.setDisplayType(103);//Dropdown - Checkbox
		}
		else if(fieldType.toLowerCase().equals("grid"))//sub-form
		{
			multiCompBean.setDisplayType(99);
			multiCompBean.setSelectType(4);
			multiCompBean.setIsSubForm(true);
			multiCompBean.setWidth(null);//invalid for this field.
		}
		DelugeFormBean refSubFormBean=null;
		DelugeAppBean delugeAppBean = null; 
		if (multiCompBean.isSubForm() && multiCompBean.getDisplayType()==99 && !isLookup ) {
			String refSubFormLinkName = multiCompBean.getReferenceForm();
			try {
			    Long formLinkID = null;
                delugeAppBean = (DelugeAppBean)multiCompBean.getFormBean().getAppBean();
                if (refSubFormLinkName == null) {
				       formLinkID = FormPopulationUtil.incrementAndGetFormLinkIdFromBean(delugeAppBean);
                    refSubFormLinkName = AppScriptUtil.generateDelugeFmNameWithAppid(multiCompBean.getFormBean().getAppBean().getAppID(), "ZC_SUBFORM_" + formLinkID, "form");  
                    // A new subform name is drawn from the app's link-ID counter and bumped until
                    // the symbol table has no form of that name. For example, if the counter gives
                    // 5 and ZC_SUBFORM_5 and ZC_SUBFORM_6 already exist, the name ends at 7.
                    while (this.symTable.hasForm(refSubFormLinkName)) {
                        formLinkID = formLinkID + 1;
                        refSubFormLinkName = AppScriptUtil.generateDelugeFmNameWithAppid(multiCompBean.getFormBean().getAppBean().getAppID(), "ZC_SUBFORM_" + formLinkID, "form");
                    }
                    // The last ID tried is written back, so the next generated subform starts
                    // after it.
                    FormPopulationUtil.setFormLinkIdInBean(delugeAppBean, formLinkID);
                }
                refSubFormBean = new DelugeFormBean(refSubFormLinkName);
                
				// A fresh subform is built when not updating or when the grid field is newly
				// added. Otherwise the stored subform is loaded, except under custom parsing,
				// which keeps the bare bean made above.
				if(!this.isUpdate || multiCompBean.isAdd())//a form added in update mode always has this block executed
				{
    				// formLinkID is non-null only when the name was generated above.
    				if(multiCompBean.isAdd() && refSubFormBean.getFormLinkID() == null)
    				{
        				refSubFormBean.setFormLinkID(formLinkID);
    				}
    				//Apply the feature property of the subform, if given.
    				for (int i = 0; i < fieldTree.getChildCount(); i++) {
			            CommonTree featurePropTree = (CommonTree) fieldTree.getChild(i);
			            if (featurePropTree.getType() != 48) {
			                continue;
			            }
			            HashMap<String, Object> attributeEntity = AppSyntax.convertAttributeTree(featurePropTree);
			            String label = attributeEntity.get("LABEL").toString();
			            if (AppSyntax.FORM_PROPERTY.FEATUREPROPERTY.getLabel().equals(label)) {
			                validateFormAttributes(attributeEntity, refSubFormBean);
			                break;
			            }
			        }
    				refSubFormBean.setIsAddedUserIdEnabled(FeatureUtil.isFeatureEnabled(31));
    				addDefaultFields(refSubFormBean,true);
                }
                else if(!isCustomParsing) {
                    Long referenceFormID =  multiCompBean.getRefNViewID();
                    FormBean referenceFormBean = BeanCreationUtil.getFormBean( multiCompBean.getOwnerZUID().toString(), multiCompBean.getFormBean().getAppBean().getAppLinkName(), referenceFormID, null, true);
                    refSubFormBean = (DelugeFormBean) referenceFormBean;
                    refSubFormBean.setUpdate(this.isUpdate);
                }
				
				refSubFormBean.setPageID(0L);
				refSubFormBean.setAppBean(multiCompBean.getFormBean().getAppBean());
				multiCompBean.setReferenceFormBean(refSubFormBean);
                delugeAppBean.addNView(refSubFormBean);
			} catch (Exception e) {
				e.printStackTrace();
			}
			// In update mode, subform field nodes are collected, and any changed link name is
			// flagged on the grid field.
			if(this.isUpdate && !isCustomParsing)
            {
              List<CommonTree> fieldsTree = new ArrayList<CommonTree>();	
			  for (int i = 0; i < fieldTree.getChildCount(); i++) 
			  {			    
			      CommonTree fieldAttrTree = (CommonTree) fieldTree.getChild(i);
			      if (isSubFormFieldAttr(fieldAttrTree.getType()) ) 
			      {			                   
			          fieldsTree.add(fieldAttrTree);
			      }
	          }  
			  if( this.validateFieldLinkNames(fieldsTree, refSubFormBean, null) )// validating field link names; flag if any changed
			  {
			      multiCompBean.setLinkNameChanged(true);
			  }	
	        }
			
		}
		HashMap<String, FormComponentBean> inlineSubFormFieldsLazyStack = new HashMap<String, FormComponentBean>();
		HashMap<String, FormComponentBean> inlineSubFormFieldsCriteriaStack = new HashMap<String, FormComponentBean>();
		List<FormComponentBean> inlineSubFormRandomCompFieldStack = new ArrayList<FormComponentBean>();		
		int sequenceNumber=0;
		CommonTree onUserInputTree= new CommonTree(new CommonToken(68, "ONUSERINPUT"));
		for (int i = 0; i < fieldTree.getChildCount(); i++) {
			CommonTree attrTree = (CommonTree) fieldTree.getChild(i);
			int attrType = attrTree.getType();
			if(isInitialFieldAttr(attrType))//initial fields were already imported
			{
				continue;
			}
			// Common attributes and type-56 nodes are handled the same way for subform and
			// non-subform fields.
			if(isCommmonFieldAttr(attrType) || attrType == 56)//used by both subform and non-subform fields
			{
				validateCommonFields(attrTree, multiCompBean);
				continue;
			}
			if (attrType == 50) {
				updateSelectOptions(attrTree, multiCompBean);
			}
			else if (isLookup && !multiCompBean.isSubForm() && isLookupAttribute(attrType)) {
				// Lookup attributes set select type 4. Plain single fields get select type 1 after
				// the loop.
				multiCompBean.setSelectType(4);
				validateLookupDetails(attrTree, multiCompBean, isFromTemplate, isFromDS);
			} 
			else if(attrType == 51)
			{
				updateFieldRenamedChoices(attrTree, multiCompBean);
			}			
			else if(attrType == 131)
			{
				multiCompBean.setSortingTree(attrTree);
			}
			else if(attrType == 48)
			{
				HashMap<String, Object> attributeEntity = AppSyntax.convertAttributeTree(attrTree);
				String label = attributeEntity.get("LABEL").toString();
				int contentLexerType = (Integer)attributeEntity.get("CONTENTLEXERTYPE");
				Object value = attributeEntity.get("LABELCONTENT");
				int lineNum = (Integer)attributeEntity.get("LINE_NUM");
				AppSyntax.FIELD_PROPERTY field=AppSyntax.FIELD_PROPERTY.getField(label.toLowerCase());
				boolean suformCheck = true;
            	// For subforms, only these labels may reach setFieldProperty. Other labels fall
            	// through to the later branches and usually to the unsupported-property error.
            	if(multiCompBean.isSubForm()){
            	    suformCheck = label.equals(AppSyntax.FIELD_PROPERTY.DISPLAYNAME.getLabel()) ||
	                	label.equals(AppSyntax.FIELD_PROPERTY.TOOLTIP.getLabel()) ||
	                	label.equals(AppSyntax.FIELD_PROPERTY.DEFAULTROW.getLabel()) ||
	                	label.equals(AppSyntax.FIELD_PROPERTY.MAXROW.getLabel())||
	                	label.equals(AppSyntax.FIELD_PROPERTY.AUTOWIDTH.getLabel())||
	                	label.equals(AppSyntax.FIELD_PROPERTY.ROW.getLabel())||
	                	label.equals(AppSyntax.FIELD_PROPERTY.COLUMN.getLabel());
            	}
            	// For subforms these two properties are skipped here.
            	if(multiCompBean.isSubForm() && (label.equalsIgnoreCase(AppSyntax.FIELD_PROPERTY.BIDIRECTIONAL.getLabel()) || label.equalsIgnoreCase(AppSyntax.FORM_PROPERTY.FEATUREPROPERTY.getLabel())))
            	{
            		//Value for these properties is handled elsewhere (the feature property by validateFormAttributes)
            	}
            	else 
            	{
					if(label.equals(AppSyntax.FIELD_PROPERTY.LAYOUT.getLabel())) {
						// LAYOUT must be lexer type 642; the error reports BIGINT as the expected
						// type.
						if (contentLexerType != 642) {
							throw new ApplicationException("notSupportedValueForProp", new String[] { label, (String) ErrorConstants.dataTypeValue.get(DataTypes.DelugeType.BIGINT.getTypeAsString()), multiCompBean.getLinkName() }, lineNum);
						}
						int noOfColumn = Integer.valueOf(String.valueOf(value));
						multiCompBean.setLayout(noOfColumn);
					}
					// INITIALVALUE is read as select options only for display types 102 and 103.
					// For a grid it falls to the next branches.
					if(label.equals(AppSyntax.FIELD_PROPERTY.INITIALVALUE.getLabel()) && value!= null && (multiCompBean.getDisplayType() == 102 || multiCompBean.getDisplayType() == 103) )
					{
						updateInitialSelectOptions((CommonTree) value, multiCompBean);
					}
					else if(field != null && field.getDataType() != null && suformCheck) {
						setFieldProperty(multiCompBean, attributeEntity, field);
					}
					else if(AppSyntax.FIELD_PROPERTY.isCommmonFieldAttr(label))//mostly common fields
					{
						validateCommonFields(attributeEntity, multiCompBean);
					}
					else if(label.equals(AppSyntax.FIELD_PROPERTY.VALUES.getLabel()))
					{
						// VALUES must be lexer type 11; the error reports LIST as the expected
						// type.
						if(contentLexerType != 11)
	                    {
							//value type corresponding to label 
							throw new ApplicationException("notSupportedValueForProp", new String[] {label,(String) ErrorConstants.dataTypeValue.get(DataTypes.DelugeType.LIST.getTypeAsString()), multiCompBean.getLinkName()},lineNum );
	                    }
						updateSelectOptions((CommonTree) value, multiCompBean);
					}
					else if(label.equals(AppSyntax.FIELD_PROPERTY.SORTORDER.getLabel()))
					{
						// Sorting is only ever switched on, for a string "asc" or "ascending" in
						// any case. Other values leave the current setting unchanged.
						if(contentLexerType == 515)
		                {
							String sortType=value.toString();
		                    if( sortType.toLowerCase().equals("asc") || sortType.toLowerCase().equals("ascending") )
		                    {
		                    	multiCompBean.setSortEnabled(true);
		                    }
		                }
					}
					else
					{
						// Unknown labels are rejected with the field's line number.
						throw new ApplicationException(
								"fieldPropNotSupportedTypes",
								new String[]
								{
										label,
										multiCompBean.getLabelName()
								}, fieldTree.getLine());
					}
					// HEIGHT is checked after it is set. A null height is accepted; a negative one
					// is rejected.
					if(label.equals(AppSyntax.FIELD_PROPERTY.HEIGHT.getLabel()))
					{
						if(multiCompBean.getHeight() != null && multiCompBean.getHeight() < 0)
		                {
							throw new ApplicationException("positiveValue", new String[] {label, multiCompBean.getLabelName()},fieldTree.getLine());
		                }
					}
            	}
			}
			else if(multiCompBean.isSubForm())
			{
				if(refSubFormBean != null)
                {
					CommonTree subFormFieldTree=attrTree;
                    DelugeFormComponentBean delugeFormCompBean = validateField(subFormFieldTree, refSubFormBean, isCustomParsing, isFromTemplate, Integer.valueOf(1), isFromDS);
                    
                    // A link name already in the subform marks the field as an update; any other
                    // is an add. In update mode, adds in apps with packages must pass the
                    // label-name check.
                    if(refSubFormBean.hasFormComponent(delugeFormCompBean.getLinkName()))
                    {
                      delugeFormCompBean.setIsUpdate(true);
                    }
                    else
                    {
                        delugeFormCompBean.setAdd(true);
                        if(this.isUpdate && delugeAppBean!=null && com.zoho.creator.packages.util.PackageUtil.hasPackages(delugeAppBean.getAppID())){
                            JSONObject json = new JSONObject();
                            json.put("ownerZuid", delugeFormCompBean.getOwnerZUID());
                            json.put("applicationId", delugeAppBean.getAppID());
                            json.put("componentId", multiCompBean.getFormComponentId());
                            json.put("labelName", delugeFormCompBean.getLabelName());
                            boolean isProperName = true;
                            try{
	                            // If the check throws, it is logged and the name counts as proper,
	                            // since isProperName starts true.
	                            isProperName = com.zoho.creator.packages.util.PackageUtil.isProperName(json);
                            }catch(Exception e){
                                logger.log(Level.SEVERE,"Error While checking isProperName"+delugeFormCompBean.getLabelName(),e);
                            }
                            if(!isProperName){
                                throw new ApplicationException("changeFieldLabelName",new String[]{ delugeFormCompBean.getLabelName() }, fieldTree.getLine());
                            }
                        }
                    }
                    // Sequence numbers count only the subform fields validated in this loop,
                    // starting at 1. Short.parseShort throws once the count passes 32767.
                    sequenceNumber++;
                    delugeFormCompBean.setSequenceNumber(sequenceNumber);
                    //Field position is built from the field size and the sequence number
                    FieldPosition fieldPos = new FieldPosition(delugeFormCompBean.getFieldSize(), Short.parseShort(sequenceNumber+""), Short.parseShort("0"), Byte.parseByte("0"));
                    delugeFormCompBean.setNewFieldPosition(fieldPos.getHex());
                    refSubFormBean.addField(delugeFormCompBean);
	                refSubFormBean.addModifiedFormComps(delugeFormCompBean);
                    // Non-integrated external fields (type 25) get a companion BIGINT number field
                    // named label + "_ID", of component type 26, on the same column.
                    if(delugeFormCompBean.getComponentType().intValue() == 25)  // For non-integrated external fields a companion "_ID" number field is added to the subform
                    {
                      if(!((ExternalComponentBean)(Object)delugeFormCompBean).isIntegratedComp())
                      {
                    		NumberComponentBean numCompBean = new NumberComponentBean(delugeFormCompBean.getDisplayName(), delugeFormCompBean.getLabelName() + "_ID"); 
                        DelugeFormComponentBean parentCompBean;
		                // Reusing the existing component ID lets an update keep the companion
		                // field instead of adding a second one.
		                if(refSubFormBean != null && (parentCompBean = (DelugeFormComponentBean) refSubFormBean.getFormComponentBean(delugeFormCompBean.getLabelName() + "_ID")) != null) {
			                numCompBean.setFormComponentId(parentCompBean.getFormComponentId());
		                }
                        numCompBean.setDataType("BIGINT");
                        numCompBean.setComponentType(26);
                        numCompBean.setColumnName(delugeFormCompBean.getColumnName());           
                        numCompBean.setSequenceNumber(-10);                  
            		    refSubFormBean.addField(numCompBean);
            		    refSubFormBean.addModifiedFormComps(numCompBean);
                      }
                      else{
                    	ExternalComponentBean externalCompBean = ((ExternalComponentBean)(Object)delugeFormCompBean);
                    	if(externalCompBean.getFormCompTree() != null) {
              	        	CommonTree valueTree = (CommonTree) externalCompBean.getFormCompTree().getFirstChildWithType(465);
            		    	if(valueTree != null) {
             	        		updateLookupDetails(valueTree, externalCompBean.getRelCompBean());
              	        		externalCompBean.setReferenceField(externalCompBean.getRelCompBean().getReferenceField());
            		    	}
            		    }
                      }
                    }
                    else if(delugeFormCompBean.getComponentType().intValue() == 34 || delugeFormCompBean.getComponentType().intValue() == 33){
	                	// Unique composite fields of types 33 and 34 are kept for the grid field.
	                	if(delugeFormCompBean.isUniqueCompositeField()) {
		                	inlineSubFormRandomCompFieldStack.add(delugeFormCompBean);
		                }
                    }
                	// Lazy fields are keyed by label name. Those that also carry a criteria tree
                	// go into the criteria map as well.
                	if (delugeFormCompBean.isLazyComponent()) {
                		inlineSubFormFieldsLazyStack.put(delugeFormCompBean.getLabelName(), delugeFormCompBean);
						if(delugeFormCompBean instanceof RelatedFormComponentBean && ((RelatedFormComponentBean) delugeFormCompBean).getCriteriaTree() != null){
							inlineSubFormFieldsCriteriaStack.put(delugeFormCompBean.getLabelName(), delugeFormCompBean);
						}
	                }
                }
                // This runs for every non-attribute child of a subform, even when refSubFormBean
                // is null. Returned action trees are gathered under onUserInputTree.
                CommonTree fieldActTree = validateSubFormAttribute(attrTree, multiCompBean);
                if(fieldActTree != null)
                {
                    onUserInputTree.addChild(fieldActTree);
                }
			}
			else if(!multiCompBean.isSubForm())
			{
				ZCFormField.ComponentType.fromValue(multiCompBean.getComponentType().intValue()).getStringValue();
				throw new ApplicationException(
						"fieldPropNotSupportedTypes",
						new String[]
						{
								attrTree.getText(),
								multiCompBean.getLabelName()
						}, fieldTree.getLine());
			}
		}
		if(!multiCompBean.isSubForm() && !multiCompBean.isLookup())
		{
			multiCompBean.setSelectType(1);
		}
		// The gathered per-field actions are attached under an ACTIONS node, made if the field has
		// none, and only when there is at least one.
		if(multiCompBean.isSubForm() && onUserInputTree.getChildCount() > 0)
		{
		    CommonTree parentTree = fieldTree;
		    CommonTree actionTree = (CommonTree) parentTree.getFirstChildWithType(56);
		    if(actionTree == null)
		    {
		        actionTree = new CommonTree(new CommonToken(56, "ACTIONS"));
		    }
		    actionTree.addChild(onUserInputTree);
		    parentTree.addChild(actionTree);
		}
		HashMap<String, HashMap<String, FormComponentBean>> inlineSubFormFieldsMap=  new HashMap<String, HashMap<String, FormComponentBean>>();
		if(!inlineSubFormFieldsLazyStack.isEmpty()){
        	inlineSubFormFieldsMap.put("inlineSubFormLazyFields", inlineSubFormFieldsLazyStack);
        }
		if(!inlineSubFormFieldsCriteriaStack.isEmpty()){
			inlineSubFormFieldsMap.put("inlineSubFormFieldsCriteria", inlineSubFormFieldsCriteriaStack);
		}
        // The maps are set, under fixed keys, only when non-empty, so a subform without lazy
        // fields is not marked as having them.
        if(!inlineSubFormFieldsMap.isEmpty()){
        	refSubFormBean.setHasLazyComp(true);
        	((DelugeFormComponentBean)multiCompBean).setInlineSubFormLazyStack(inlineSubFormFieldsMap);
        }
        if(!inlineSubFormRandomCompFieldStack.isEmpty()) {
	        ((DelugeFormComponentBean)multiCompBean).setInlineSubFormUniqueCompositeFields(inlineSubFormRandomCompFieldStack);
        }
        return multiCompBean;
	}
	
}
