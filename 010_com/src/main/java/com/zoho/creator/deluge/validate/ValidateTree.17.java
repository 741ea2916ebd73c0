package com.zoho.creator.deluge.validate;

import com.adventnet.appcreator.util.AppScriptUtil;
import com.zoho.creator.deluge.exception.ApplicationException;
import com.zoho.creator.deluge.syntaxes.AppSyntax;
import com.zoho.creator.edit.application.deluge.DelugeAppBean;
import com.zoho.creator.edit.form.FieldEnums;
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

/**
 * Validates field definitions from a parsed Deluge tree and fills the matching beans. symTable is
 * read during grid validation, so it must be set before that runs.
 */
public class ValidateTree {

	private static Logger logger = Logger.getLogger(ValidateTree.class.getName());

	SymbolTable symTable = null;
	
	boolean isUpdate = false;

	/**
	 * Validates a multi-select, checkboxes or grid (inline subform) field and applies its attributes.
	 */
	public RelatedFormComponentBean validateMultiSelectComponent(RelatedFormComponentBean multiCompBean,
			boolean isCustomParsing, boolean isFromTemplate, boolean isFromDS) throws Exception {
		CommonTree fieldTree = multiCompBean.getFormCompTree();
		FormBean formBean = multiCompBean.getFormBean();
		String fieldType;
		// Third-party forms take the type from the bean rather than the tree: from the integration
		// module on update, otherwise from the data-source field type.
		if (formBean.getIsThirdPartyForm()) {
			if(formBean.isUpdate()) {
				fieldType = ModuleUtil.getTypeStringForIntegrationFormField(multiCompBean);
			}
			else {
				fieldType = ZCDBFormField.ComponentType.fromValue(multiCompBean.getDatasourceFieldType())
							.getStringValue();
			}
		} else {
			// The tree must hold a child of token type 51 that has a child; that child's text is
			// the type name.
			fieldType = fieldTree.getFirstChildWithType(51).getChild(0).getText();
		}
		loadInitialFieldAtr(fieldTree, multiCompBean);
		// a lookup attribute (token 563) on the field makes it a lookup
		boolean isLookup = fieldTree.getFirstChildWithType(563) != null;
		multiCompBean.setIsLookup(isLookup);
		// 102 is the default display type. Checkboxes switch it to 103, and grid switches it to 99
		// with select type 4, the subform flag and no width. The lowercase comparison means "Grid"
		// also matches.
		multiCompBean.setDisplayType(102);
		if (fieldType.toLowerCase().equals("checkboxes")) {
			multiCompBean.setDisplayType(103);
		} else if (fieldType.toLowerCase().equals("grid")) {
			multiCompBean.setDisplayType(99);
			multiCompBean.setSelectType(4);
			multiCompBean.setIsSubForm(true);
			multiCompBean.setWidth(null);
		}
		DelugeFormBean refSubFormBean = null;
		DelugeAppBean delugeAppBean = null;
		// Only a non-lookup grid gets an inline subform bean. For every other field refSubFormBean
		// stays null.
		if (multiCompBean.isSubForm() && multiCompBean.getDisplayType() == 99
				&& !isLookup) {
			String refSubFormLinkName = multiCompBean.getReferenceForm();
			try {
				Long formLinkID = null;
				delugeAppBean = (DelugeAppBean) multiCompBean.getFormBean().getAppBean();
				// The app's counter is advanced, then bumped until the generated name is not in
				// the symbol table, and the final value is stored back. For example, if the
				// counter gives 5 and the names for 5 and 6 exist, 7 is used and stored.
				if (refSubFormLinkName == null) {
					// generate a subform link name that is not yet taken
					formLinkID = FormPopulationUtil.incrementAndGetFormLinkIdFromBean(delugeAppBean);
					refSubFormLinkName = AppScriptUtil.generateDelugeFmNameWithAppid(
							multiCompBean.getFormBean().getAppBean().getAppID(), "ZC_SUBFORM_" + formLinkID,
							"form");
					while (symTable.hasForm(refSubFormLinkName)) {
						formLinkID += 1;
						refSubFormLinkName = AppScriptUtil.generateDelugeFmNameWithAppid(
								multiCompBean.getFormBean().getAppBean().getAppID(), "ZC_SUBFORM_" + formLinkID,
								"form");
					}
					FormPopulationUtil.setFormLinkIdInBean(delugeAppBean, formLinkID);
				}
				refSubFormBean = new DelugeFormBean(refSubFormLinkName);
				// A new definition, or a field added during an update, gets a fresh bean. An
				// existing field on update loads the stored form instead, except under custom
				// parsing, where the bare bean named after the link is kept.
				if (!isUpdate || multiCompBean.isAdd()) {
					// formLinkID is non-null only when the name was generated above.
					if (multiCompBean.isAdd() && refSubFormBean.getFormLinkID() == null) {
						// a newly added subform takes the generated form link id
						refSubFormBean.setFormLinkID(formLinkID);
					}
					// Only the first attribute node (token 50) labelled as the feature property is
					// applied to the subform. The main loop skips that label for grids.
					for (int i = 0; i < fieldTree.getChildCount(); i++) {
						CommonTree featurePropTree = (CommonTree) fieldTree.getChild(i);
						if (featurePropTree.getType() == 50) {
							HashMap<String, Object> attributeEntity = AppSyntax.convertAttributeTree(featurePropTree);
							String label = attributeEntity.get("LABEL").toString();
							if (AppSyntax.FORM_PROPERTY.FEATUREPROPERTY.getLabel().equals(label)) {
								validateFormAttributes(attributeEntity, refSubFormBean);
								break;
							}
						}
					}
					refSubFormBean.setIsAddedUserIdEnabled(com.zoho.creator.pricing.util.FeatureUtil.isFeatureEnabled(31));
					addDefaultFields(refSubFormBean, false);
				} else if (!isCustomParsing) {
					Long referenceFormID = multiCompBean.getRefNViewID();
					FormBean referenceFormBean = BeanCreationUtil.getFormBean(
							multiCompBean.getOwnerZUID().toString(),
							multiCompBean.getFormBean().getAppBean().getAppLinkName(), referenceFormID, true);
					refSubFormBean = (DelugeFormBean) referenceFormBean;
					refSubFormBean.setUpdate(isUpdate);
				}
				// These settings apply to new and loaded subform beans alike. They bind the
				// subform to this field and app, and register it with the app.
				refSubFormBean.setPageID(0L);
				refSubFormBean.setFormCategory(FormEnums.FormCategory.INLINE_SUBFORM.getFormCategory());
				refSubFormBean.setSystemComponent(Boolean.TRUE);
				refSubFormBean.setAppBean(multiCompBean.getFormBean().getAppBean());
				refSubFormBean.setParentSubformFieldBean(multiCompBean);
				refSubFormBean.setLineNo(fieldTree.getLine());
				multiCompBean.setReferenceFormBean(refSubFormBean);
				delugeAppBean.addNView(refSubFormBean);
			} catch (Exception e) {
				logger.log(Level.SEVERE, "Exception while initializing InlineSubform refForm", e);
			}
			// Subform field link names are checked unless this is custom parsing from the app IDE.
			// A true result marks the field's link name as changed.
			if(!((DelugeAppBean)symTable).isFromAppIDE() || !isCustomParsing) {
				List<CommonTree> fieldsTree=new ArrayList<CommonTree>();
				for (int attrInd = 0; attrInd < fieldTree.getChildCount(); attrInd++) {
					CommonTree attrTree = (CommonTree) fieldTree.getChild(attrInd);
					if(isSubFormFieldAttr(attrTree.getType())) {
						fieldsTree.add(attrTree);
					}
				}
				if(!FormDSUtil.isSkipValidationFlow(refSubFormBean) && validateFieldLinkNames(fieldsTree, refSubFormBean, null)) {
					multiCompBean.setLinkNameChanged(true);
				}
			}
		}
		// These collect subform children that are lazy, lazy with a criteria, or unique composite.
		// They are attached to the field after the loop.
		HashMap<String, FormComponentBean> inlineSubFormFieldsLazyStack = new HashMap<String, FormComponentBean>();
		HashMap<String, FormComponentBean> inlineSubFormFieldsCriteriaStack = new HashMap<String, FormComponentBean>();
		List<FormComponentBean> inlineSubFormRandomCompFieldStack = new ArrayList<FormComponentBean>();
		int sequenceNumber = 0;
		// Per-field actions found among subform attributes are gathered under one ONUSERINPUT node
		// and grafted onto the field's actions node after the loop.
		CommonTree onUserInputTree = new CommonTree(new CommonToken(70, "ONUSERINPUT"));
		for (int attrInd = 0; attrInd < fieldTree.getChildCount(); attrInd++) {
			CommonTree attrTree = (CommonTree) fieldTree.getChild(attrInd);
			int attrType = attrTree.getType();
			// Initial attributes were already applied by loadInitialFieldAtr before the loop.
			if (isInitialFieldAttr(attrType)) {
				continue;
			} else if (isCommmonFieldAttr(attrType) || attrType == 58) {
				validateCommonFields(attrTree, multiCompBean);
				continue;
			} else if (attrType == 52) {
				updateSelectOptions(attrTree, multiCompBean);
			} else if (isLookup && !multiCompBean.isSubForm() && isLookupAttribute(attrType)) {
				multiCompBean.setSelectType(4);
				validateLookupDetails(attrTree, multiCompBean, isFromTemplate, isFromDS);
			} else if (attrType == 53) {
				updateFieldRenamedChoices(attrTree, multiCompBean);
			} else if (attrType == 133) {
				multiCompBean.setSortingTree(attrTree);
			} else if (attrType == 50) {
				HashMap<String, Object> attributeEntity = AppSyntax.convertAttributeTree(attrTree);
				String label = attributeEntity.get("LABEL").toString();
				int contentLexerType = (int) attributeEntity.get("CONTENTLEXERTYPE");
				Object value = attributeEntity.get("LABELCONTENT");
				int lineNum = (int) attributeEntity.get("LINE_NUM");

				AppSyntax.FIELD_PROPERTY field = AppSyntax.FIELD_PROPERTY.getField(label.toLowerCase());

				// Grids may set only display name, tooltip, default row, max row, autowidth, row
				// and column through setFieldProperty. Other typed properties fall through to the
				// later branches. Non-grid fields pass every typed property.
				boolean subFormCheck = multiCompBean.isSubForm() ? 
									label.equals(AppSyntax.FIELD_PROPERTY.DISPLAYNAME.getLabel())
									|| label.equals(AppSyntax.FIELD_PROPERTY.TOOLTIP.getLabel())
									|| label.equals(AppSyntax.FIELD_PROPERTY.DEFAULTROW.getLabel())
									|| label.equals(AppSyntax.FIELD_PROPERTY.MAXROW.getLabel())
									|| label.equals(AppSyntax.FIELD_PROPERTY.AUTOWIDTH.getLabel())
									|| label.equals(AppSyntax.FIELD_PROPERTY.ROW.getLabel())
									|| label.equals(AppSyntax.FIELD_PROPERTY.COLUMN.getLabel()): true;
				// The feature property was already applied to the subform bean above.
				if (multiCompBean.isSubForm() && (label.equalsIgnoreCase(AppSyntax.FIELD_PROPERTY.BIDIRECTIONAL.getLabel()) || label.equalsIgnoreCase(AppSyntax.FORM_PROPERTY.FEATUREPROPERTY.getLabel()))) {
					continue;						
				}
				else if (label.equals(AppSyntax.FIELD_PROPERTY.LAYOUT.getLabel())) {
					if (contentLexerType != 747) {
						throw new ApplicationException("notSupportedValueForProp", new String[]{label,
								(String) ErrorConstants.dataTypeValue.get(DataTypes.DelugeType.BIGINT.getTypeAsString()), multiCompBean.getLinkName()},
								lineNum);
					}
					// Integer.valueOf throws NumberFormatException for a value outside int range.
					int noOfColumn = Integer.valueOf(String.valueOf(value));
					multiCompBean.setLayout(noOfColumn);
				}
				// Initial values set choices only for display types 102 and 103. For a grid the
				// label falls through to the other branches.
				if (label.equals(AppSyntax.FIELD_PROPERTY.INITIALVALUE.getLabel()) && value != null
							&& (multiCompBean.getDisplayType() == 102
							|| multiCompBean.getDisplayType() == 103)) {
					updateInitialSelectOptions((CommonTree) value, multiCompBean);
				} else if (field != null && field.getDataType() != null && subFormCheck) {
					setFieldProperty(multiCompBean, attributeEntity, field);
				} else if (AppSyntax.FIELD_PROPERTY.isCommmonFieldAttr(label)) {
					validateCommonFields(attributeEntity, multiCompBean);
				} else if (label.equals(AppSyntax.FIELD_PROPERTY.VALUES.getLabel())) {
					if (contentLexerType != 11) {
						throw new ApplicationException("notSupportedValueForProp",
								new String[] { label,
										(String) ErrorConstants.dataTypeValue
												.get(DataTypes.DelugeType.LIST.getTypeAsString()),
										multiCompBean.getLinkName() },
								lineNum);
					}
					updateSelectOptions((CommonTree) value, multiCompBean);
				} else if (label.equals(AppSyntax.FIELD_PROPERTY.SORTORDER.getLabel())) {
					// Only "asc" or "ascending" with lexer type 614 enables sorting. Any other
					// value passes silently and changes nothing.
					if (contentLexerType == 614) {
						String sortType = value.toString();
						if (sortType.toLowerCase().equals("asc") || sortType.toLowerCase().equals("ascending")) {
							multiCompBean.setSortEnabled(true);
						}
					}
				} else if (label.equals(AppSyntax.FIELD_PROPERTY.SORTTYPE.getLabel())) {
					// Unknown sort or view type names are ignored, leaving the previous value in
					// place.
					String sortType = value.toString().toLowerCase();
					if (sortType.equals(FieldEnums.Subform_Sort_Type.FIELD_BASED.getDelugeName())) {
						multiCompBean.setSortType(FieldEnums.Subform_Sort_Type.FIELD_BASED.getSortTypeInt());
					} else if (sortType.equals(FieldEnums.Subform_Sort_Type.CUSTOM.getDelugeName())) {
						multiCompBean.setSortType(FieldEnums.Subform_Sort_Type.CUSTOM.getSortTypeInt());
					}
				} else if (label.equals(AppSyntax.FIELD_PROPERTY.VIEWTYPE.getLabel())) {
					String viewType = value.toString().toLowerCase();
					if (viewType.equals(FieldEnums.Subform_View_Type.LIST.getDelugeName())) {
						multiCompBean.setViewType(FieldEnums.Subform_View_Type.LIST.getViewTypeInt());
					} else if (viewType.equals(FieldEnums.Subform_View_Type.GRID.getDelugeName())) {
						multiCompBean.setViewType(FieldEnums.Subform_View_Type.GRID.getViewTypeInt());
					}
				} else {
					throw new ApplicationException("fieldPropNotSupportedTypes",
							new String[] { label, multiCompBean.getLabelName() }, fieldTree.getLine());
				}

				// Height is checked after it is set, so a negative value is already stored when
				// the exception is thrown.
				if (label.equals(AppSyntax.FIELD_PROPERTY.HEIGHT.getLabel()) && multiCompBean.getHeight() != null
						&& multiCompBean.getHeight() < 0) {
					throw new ApplicationException("positiveValue",
							new String[] { label, multiCompBean.getLabelName() }, fieldTree.getLine());
				}
			} else if (multiCompBean.isSubForm()) {
				// If subform setup failed, child fields are not validated, but their actions still
				// are.
				if (refSubFormBean != null) {
					DelugeFormComponentBean delugeFormCompBean = validateField(attrTree, refSubFormBean, isCustomParsing,
							isFromTemplate, Integer.valueOf(1), isFromDS);
					// A child whose link name already exists is an update; otherwise it is added.
					// When updating an app with packages, a new child's label must pass the
					// package name check. An error in that check is logged and treated as a pass.
					if (refSubFormBean.hasFormComponent(delugeFormCompBean.getLinkName())) {
						delugeFormCompBean.setIsUpdate(true);
					} else {
						delugeFormCompBean.setAdd(true);
						if (isUpdate && delugeAppBean != null
								&& com.zoho.creator.packages.util.PackageUtil.hasPackages(delugeAppBean.getAppID())) {
							JSONObject json = new JSONObject();
							json.put("ownerZuid", delugeFormCompBean.getOwnerZUID());
							json.put("applicationId", delugeAppBean.getAppID());
							json.put("componentId", multiCompBean.getFormComponentId());
							json.put("labelName", delugeFormCompBean.getLabelName());
							boolean isProperName = true;
							try {
								isProperName = com.zoho.creator.packages.util.PackageUtil.isProperName(json);
							} catch (Exception e) {
								logger.log(Level.SEVERE, "Error While checking isProperName"+delugeFormCompBean.getLabelName(), e);
							}
							if (!isProperName) {
								throw new ApplicationException("changeFieldLabelName",
										new String[] { delugeFormCompBean.getLabelName() }, fieldTree.getLine());
							}
						}
					}
					// Sequence numbers count only this grid's children, from 1, and feed the field
					// position. For example, the third child gets sequence 3. Short.parseShort
					// throws past 32767 children.
					sequenceNumber++;
					delugeFormCompBean.setSequenceNumber(sequenceNumber);
					FieldPosition fieldPos = new FieldPosition(delugeFormCompBean.getFieldSize(),
							Short.parseShort("" + sequenceNumber), Short.parseShort("0"), Byte.parseByte("0"));
					delugeFormCompBean.setNewFieldPosition(fieldPos.getHex());
					refSubFormBean.addField(delugeFormCompBean);
					refSubFormBean.addModifiedFormComps(delugeFormCompBean);
					// A non-integrated type 25 child gets a companion BIGINT field named label +
					// "_ID" with sequence -10. It takes the component id of an existing field of
					// that name, so an existing companion keeps its id.
					if (delugeFormCompBean.getComponentType() == 25) {
						if(!((ExternalComponentBean)delugeFormCompBean).isIntegratedComp())
						{
							// companion number field that holds the referenced record id
							NumberComponentBean numCompBean = new NumberComponentBean(delugeFormCompBean.getDisplayName(),
									delugeFormCompBean.getLabelName() + "_ID");
							if (refSubFormBean != null) {
								DelugeFormComponentBean parentCompBean = (DelugeFormComponentBean) refSubFormBean
										.getFormComponentBean(delugeFormCompBean.getLabelName() + "_ID");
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
						}
						else
						{
							ExternalComponentBean externalCompBean=(ExternalComponentBean)delugeFormCompBean;
							if(externalCompBean.getFormCompTree() != null) {
								CommonTree valueTree = (CommonTree) externalCompBean.getFormCompTree()
										.getFirstChildWithType(563);
								if (valueTree != null) {
									updateLookupDetails(valueTree, externalCompBean.getRelCompBean());
									externalCompBean.setReferenceField(externalCompBean.getRelCompBean().getReferenceField());
								}
							}
						}
					} else if (delugeFormCompBean.getComponentType() == 34 || delugeFormCompBean.getComponentType() == 33) {
						if (delugeFormCompBean.isUniqueCompositeField()) {
							inlineSubFormRandomCompFieldStack.add(delugeFormCompBean);
						}
					}
					// Entries are keyed by label name, so a repeated label replaces the earlier
					// one. Only related-form beans with a criteria tree join the criteria group.
					if (delugeFormCompBean.isLazyComponent()) {// if lookup with criteria , then add to criteria
																// stack
						inlineSubFormFieldsLazyStack.put(delugeFormCompBean.getLabelName(), delugeFormCompBean);
						if (delugeFormCompBean instanceof RelatedFormComponentBean) {
							if(((RelatedFormComponentBean) delugeFormCompBean).getCriteriaTree() != null) {
								inlineSubFormFieldsCriteriaStack.put(delugeFormCompBean.getLabelName(),
									delugeFormCompBean);
							}
						}
					}
				}
				CommonTree fieldActTree = validateSubFormAttribute(attrTree, multiCompBean);
				if (fieldActTree != null) {
					onUserInputTree.addChild(fieldActTree);
				}
			} else if (!multiCompBean.isSubForm()) {
				com.zoho.creator.metaobject.ZCDBFormField.ComponentType
						.fromValue(multiCompBean.getComponentType()).getStringValue();
				throw new ApplicationException("fieldPropNotSupportedTypes",
						new String[] { attrTree.getText(), multiCompBean.getLabelName() }, fieldTree.getLine());
			}
		}
		// Plain multi-selects and checkboxes end with select type 1. Grids keep 4, and lookups
		// keep what the lookup branch set.
		if (!multiCompBean.isSubForm() && !multiCompBean.isLookup()) {
			multiCompBean.setSelectType(1);
		}

		// A sorting tree with custom sort type is an error, and one with sort disabled switches to
		// field-based sorting. Field-based sorting without a sorting tree is an error.
		if (multiCompBean.isSubForm()) {
			if(multiCompBean.getSortingTree() != null) {
				if(multiCompBean.getSortType() == FieldEnums.Subform_Sort_Type.CUSTOM.getSortTypeInt())
				{
					throw new ApplicationException("invalidSortConfig",multiCompBean.getLabelName(),multiCompBean.getFormCompTree().getLine());
				}
				else if(multiCompBean.getSortType() == FieldEnums.Subform_Sort_Type.DISABLED.getSortTypeInt())
				{
					multiCompBean.setSortType(FieldEnums.Subform_Sort_Type.FIELD_BASED.getSortTypeInt());
				}
			}
			else if(multiCompBean.getSortType() == FieldEnums.Subform_Sort_Type.FIELD_BASED.getSortTypeInt())
			{
				throw new ApplicationException("sortFieldNotConfigured", multiCompBean.getLabelName(),multiCompBean.getFormCompTree().getLine());
			}			
		}

		if (multiCompBean.isSubForm() && onUserInputTree.getChildCount() > 0) {
			CommonTree parentTree = fieldTree;
			CommonTree actionTree = (CommonTree) parentTree.getFirstChildWithType(58);
			// An existing actions node is reused; otherwise a new one is made.
			if (actionTree == null) {
				actionTree = new CommonTree(new CommonToken(58, "ACTIONS"));
			}
			actionTree.addChild(onUserInputTree);
			parentTree.addChild(actionTree);
		}
		// Only non-empty groups are put in the map, under these fixed keys.
		HashMap<String, HashMap<String, FormComponentBean>> inlineSubFormFieldsMap = new HashMap<String, HashMap<String, FormComponentBean>>();
		if (!inlineSubFormFieldsLazyStack.isEmpty()) {
			inlineSubFormFieldsMap.put("inlineSubFormLazyFields", inlineSubFormFieldsLazyStack);
		}
		if (!inlineSubFormFieldsCriteriaStack.isEmpty()) {
			inlineSubFormFieldsMap.put("inlineSubFormFieldsCriteria", inlineSubFormFieldsCriteriaStack);
		}
		if (!inlineSubFormFieldsMap.isEmpty()) {
			refSubFormBean.setHasLazyComp(true);
			((DelugeFormComponentBean)multiCompBean).setInlineSubFormLazyStack(inlineSubFormFieldsMap);
		}
		if (!inlineSubFormRandomCompFieldStack.isEmpty()) {
			((DelugeFormComponentBean)multiCompBean).setInlineSubFormUniqueCompositeFields(inlineSubFormRandomCompFieldStack);
		}
		return multiCompBean;
	}
}
