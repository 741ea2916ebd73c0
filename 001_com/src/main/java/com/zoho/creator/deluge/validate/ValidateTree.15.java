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
import com.zoho.creator.ipaas.creatorutil.ModuleUtil;
import com.zoho.creator.metaobject.ZCDBFormField;
import com.zoho.creator.packages.v2.util.PackageUtil;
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

/**
 * Validates parsed field definitions against the application being built. symTable must be set
 * before a grid field is validated: it is queried for free subform names and cast to
 * DelugeAppBean. isUpdate tells whether an existing application is being changed.
 */
public class ValidateTree {
	private static Logger logger = Logger.getLogger(ValidateTree.class
			.getName());
	SymbolTable symTable = null;
	boolean isUpdate = false;

	/**
	 * Fills a multi-select, checkbox or grid field bean from its parse tree and returns the same
	 * bean. A grid field becomes an inline subform, and each nested field definition is validated
	 * into that subform's form bean.
	 */
	public RelatedFormComponentBean validateMultiSelectComponent(
			RelatedFormComponentBean multiCompBean, boolean isCustomParsing,
			boolean isFromTemplate, boolean isFromDS) throws Exception {
		CommonTree fieldTree = multiCompBean.getFormCompTree();
		FormBean formBean = multiCompBean.getFormBean();
		String fieldType;
		if (formBean.getIsThirdPartyForm()) {
			if (formBean.isUpdate()) {
				fieldType = ModuleUtil
						.getTypeStringForIntegrationFormField(multiCompBean);
			} else {
				fieldType = ZCDBFormField.ComponentType.fromValue(
						multiCompBean.getDatasourceFieldType()).getStringValue();
			}
		} else {
			fieldType = fieldTree.getFirstChildWithType(50).getChild(0)
					.getText();
		}
		loadInitialFieldAtr(fieldTree, multiCompBean);
		boolean isLookup = fieldTree.getFirstChildWithType(514) != null;
		multiCompBean.setIsLookup(isLookup);
		multiCompBean.setDisplayType(102);
		if (fieldType.toLowerCase().equals("checkboxes")) {
			multiCompBean.setDisplayType(103);
		} else if (fieldType.toLowerCase().equals("grid")) {
			multiCompBean.setDisplayType(99);
			multiCompBean.setSelectType(4);
			multiCompBean.setIsSubForm(true);
			multiCompBean.setWidth(null);
		}

		String refSubFormLinkName = null;
		DelugeFormBean refSubFormBean = null;
		Long formLinkID = null;
		DelugeAppBean delugeAppBean = null;
		if (multiCompBean.isSubForm()) {
			if (multiCompBean.getDisplayType() == 99 && !isLookup) {
				refSubFormLinkName = multiCompBean.getReferenceForm();
				try {
					delugeAppBean = (DelugeAppBean) multiCompBean.getFormBean()
							.getAppBean();
					if (refSubFormLinkName == null) {
						formLinkID = FormPopulationUtil
								.incrementAndGetFormLinkIdFromBean(delugeAppBean);
						refSubFormLinkName = AppScriptUtil
								.generateDelugeFmNameWithAppid(multiCompBean
										.getFormBean().getAppBean().getAppID(),
										"ZC_SUBFORM_" + formLinkID, "form");

						// Keep incrementing the link id until the generated subform name is free
						while (this.symTable.hasForm(refSubFormLinkName)) {
							formLinkID += 1L;
							refSubFormLinkName = AppScriptUtil
									.generateDelugeFmNameWithAppid(
											multiCompBean.getFormBean()
													.getAppBean().getAppID(),
											"ZC_SUBFORM_" + formLinkID, "form");
						}
						FormPopulationUtil.setFormLinkIdInBean(delugeAppBean,
								formLinkID);
					}
					refSubFormBean = new DelugeFormBean(refSubFormLinkName);
					// A fresh subform bean with default fields is built for a new application or a
					// newly added grid. On update without custom parsing, the stored subform is
					// loaded by reference id instead. On update with custom parsing, the bare bean
					// named above is kept.
					if ((!this.isUpdate) || (multiCompBean.isAdd())) {
						// formLinkID is still null here when the grid already named its reference
						// form.
						if ((multiCompBean.isAdd())
								&& (refSubFormBean.getFormLinkID() == null)) {
							refSubFormBean.setFormLinkID(formLinkID);
						}
						for (int i = 0; i < fieldTree.getChildCount(); i++) {
							CommonTree featurePropTree = (CommonTree) fieldTree
									.getChild(i);
							if (featurePropTree.getType() == 49) {
								HashMap<String, Object> attributeEntity = AppSyntax
										.convertAttributeTree(featurePropTree);
								String label = attributeEntity.get("LABEL")
										.toString();
								if (AppSyntax.FORM_PROPERTY.FEATUREPROPERTY
										.getLabel().equals(label)) {
									validateFormAttributes(attributeEntity,
											refSubFormBean);
									// Only the first feature-property attribute is applied to the
									// subform.
									break;
								}
							}
						}
						refSubFormBean
								.setIsAddedUserIdEnabled(FeatureUtil
										.isFeatureEnabled(31));
						addDefaultFields(refSubFormBean, false);
					} else if (!isCustomParsing) {
						Long referenceFormID = multiCompBean.getRefNViewID();
						FormBean referenceFormBean = BeanCreationUtil
								.getFormBean(
										multiCompBean.getOwnerZUID().toString(),
										multiCompBean.getFormBean()
												.getAppBean().getAppLinkName(),
										referenceFormID, null, true);
						refSubFormBean = (DelugeFormBean) referenceFormBean;
						refSubFormBean.setUpdate(isUpdate);
					}
					refSubFormBean.setPageID(0L);
					refSubFormBean
							.setFormCategory(FormEnums.FormCategory.INLINE_SUBFORM
									.getFormCategory());
					refSubFormBean.setSystemComponent(Boolean.TRUE);
					refSubFormBean.setAppBean(multiCompBean.getFormBean()
							.getAppBean());
					refSubFormBean.setParentSubformFieldBean(multiCompBean);
					multiCompBean.setReferenceFormBean(refSubFormBean);
					delugeAppBean.addNView(refSubFormBean);
				} catch (Exception e) {
					logger.log(Level.SEVERE,
							"Exception while initializing InlineSubform refForm",
							e);
				}
				// Link names are checked unless parsing is both from the App IDE and custom.
				if ((!((DelugeAppBean) this.symTable).isFromAppIDE())
						|| (!isCustomParsing)) {
					List<CommonTree> fieldsTree = new ArrayList();
					for (int attrInd = 0; attrInd < fieldTree.getChildCount(); attrInd++) {
						CommonTree attrTree = (CommonTree) fieldTree
								.getChild(attrInd);
						if (isSubFormFieldAttr(attrTree.getType())) {
							fieldsTree.add(attrTree);
						}
					}
					if (validateFieldLinkNames(fieldsTree, refSubFormBean, null)) {
						multiCompBean.setLinkNameChanged(true);
					}
				}
			}
		}
		HashMap<String, FormComponentBean> inlineSubFormFieldsLazyStack = new HashMap();
		HashMap<String, FormComponentBean> inlineSubFormFieldsCriteriaStack = new HashMap();

		List<FormComponentBean> inlineSubFormRandomCompFieldStack = new ArrayList();

		int sequenceNumber = 0;
		// Collects the action trees returned for nested subform fields. After the loop they are
		// attached under the grid's own actions node.
		CommonTree onUserInputTree = new CommonTree(new CommonToken(69,
				"ONUSERINPUT"));
		for (int attrInd = 0; attrInd < fieldTree.getChildCount(); attrInd++) {
			CommonTree actionTree = null;
			CommonTree attrTree = (CommonTree) fieldTree.getChild(attrInd);
			int attrType = attrTree.getType();
			// These attributes were already applied by loadInitialFieldAtr above.
			if (isInitialFieldAttr(attrType)) {
				continue;
			}
			if (isCommmonFieldAttr(attrType) || attrType == 57) {
				validateCommonFields(attrTree, multiCompBean);
			} else if (attrType == 51) {
				updateSelectOptions(attrTree, multiCompBean);
			} else if ((isLookup) && (!multiCompBean.isSubForm())
					&& (isLookupAttribute(attrType))) {
				multiCompBean.setSelectType(4);
				validateLookupDetails(attrTree, multiCompBean, isFromTemplate,
						isFromDS);
			} else if (attrType == 52) {
				updateFieldRenamedChoices(attrTree, multiCompBean);
			} else if (attrType == 132) {
				multiCompBean.setSortingTree(attrTree);
			} else if (attrType == 49) {
				HashMap<String, Object> attributeEntity = AppSyntax
						.convertAttributeTree(attrTree);
				String label = attributeEntity.get("LABEL").toString();
				int contentLexerType = ((Integer) attributeEntity
						.get("CONTENTLEXERTYPE")).intValue();
				Object value = attributeEntity.get("LABELCONTENT");
				int lineNum = ((Integer) attributeEntity.get("LINE_NUM"))
						.intValue();
				AppSyntax.FIELD_PROPERTY field = AppSyntax.FIELD_PROPERTY
						.getField(label.toLowerCase());
				// For a subform, only these labels go through setFieldProperty; every other label
				// falls through to the checks below. A non-subform field takes any label with a
				// data type.
				boolean subFormCheck = (multiCompBean.isSubForm() ? (label
						.equals(AppSyntax.FIELD_PROPERTY.DISPLAYNAME.getLabel())) || (label
						.equals(AppSyntax.FIELD_PROPERTY.TOOLTIP.getLabel())) || (label
						.equals(AppSyntax.FIELD_PROPERTY.DEFAULTROW.getLabel())) || (label
						.equals(AppSyntax.FIELD_PROPERTY.MAXROW.getLabel())) || (label
						.equals(AppSyntax.FIELD_PROPERTY.AUTOWIDTH.getLabel())) || (label
						.equals(AppSyntax.FIELD_PROPERTY.ROW.getLabel())) || (label
						.equals(AppSyntax.FIELD_PROPERTY.COLUMN.getLabel())) : true);
				// For a subform, the bidirectional and feature-property labels are ignored here.
				// Feature properties were already applied to the subform bean.
				if (!multiCompBean.isSubForm()
						|| !label.equalsIgnoreCase(AppSyntax.FIELD_PROPERTY.BIDIRECTIONAL
								.getLabel())
						&& !label.equalsIgnoreCase(AppSyntax.FORM_PROPERTY.FEATUREPROPERTY
								.getLabel())) {
					if (label.equals(AppSyntax.FIELD_PROPERTY.LAYOUT.getLabel())) {
						// Layout must be a whole-number literal; the error names BIGINT as the
						// expected type.
						if (contentLexerType != 699) {
							throw new com.zoho.creator.deluge.exception.ApplicationException(
									"notSupportedValueForProp",
									new String[] {
											label,
											((String) ErrorConstants.dataTypeValue
													.get(DataTypes.DelugeType.BIGINT
															.getTypeAsString())),
											multiCompBean.getLinkName() }, lineNum);
						}
						int noOfColumn = Integer.valueOf(String.valueOf(value))
								.intValue();
						multiCompBean.setLayout(Integer.valueOf(noOfColumn));
					}
					// Initial values are read as options only for the multi-select and checkbox
					// display types. A grid falls through to the generic handling.
					if ((label.equals(AppSyntax.FIELD_PROPERTY.INITIALVALUE.getLabel()))
							&& (value != null)
							&& ((multiCompBean.getDisplayType() == 102) || (multiCompBean
									.getDisplayType() == 103))) {
						updateInitialSelectOptions((CommonTree) value,
								multiCompBean);
					} else {
						if ((field != null) && (field.getDataType() != null)
								&& (subFormCheck)) {
							setFieldProperty(multiCompBean, attributeEntity, field);
						} else {
							if (AppSyntax.FIELD_PROPERTY
									.isCommmonFieldAttr(label)) {
								validateCommonFields(attributeEntity, multiCompBean);
							} else {
								if (label.equals(AppSyntax.FIELD_PROPERTY.VALUES.getLabel())) {
									if (contentLexerType != 11) {
										throw new com.zoho.creator.deluge.exception.ApplicationException(
												"notSupportedValueForProp",
												new String[] {
														label,
														((String) ErrorConstants.dataTypeValue
																.get(DataTypes.DelugeType.LIST
																		.getTypeAsString())),
														multiCompBean.getLinkName() },
												lineNum);
									}
									updateSelectOptions((CommonTree) value,
											multiCompBean);
								} else {
									if (label.equals(AppSyntax.FIELD_PROPERTY.SORTORDER
											.getLabel())) {
										// Only "asc" or "ascending", in any case, turns sorting
										// on. Any other value leaves the current setting
										// unchanged.
										if (contentLexerType == 565) {
											String sortType = value.toString();
											if (sortType.toLowerCase().equals(
													"asc")) {
												multiCompBean.setSortEnabled(true);
											} else if (sortType.toLowerCase().equals(
													"ascending")) {
												multiCompBean.setSortEnabled(true);
											}
										}
									} else {
										if (label.equals(AppSyntax.FIELD_PROPERTY.SORTTYPE
												.getLabel())) {
											String sortType = value.toString()
													.toLowerCase();
											// An unrecognised sort type leaves the previous value
											// in place. The same applies to view type below.
											if (sortType.equals("fieldbased")) {
												multiCompBean
														.setSortType(Integer
																.valueOf(2));
											} else if (sortType.equals("custom")) {
												multiCompBean
														.setSortType(Integer
																.valueOf(3));
											}
										} else {
											if (label
													.equals(AppSyntax.FIELD_PROPERTY.VIEWTYPE
															.getLabel())) {
												String viewType = value.toString()
														.toLowerCase();
												if (viewType.equals("list")) {
													multiCompBean
															.setViewType(Integer
																	.valueOf(2));
												} else {
													if (viewType.equals("grid")) {
														multiCompBean
																.setViewType(Integer
																		.valueOf(1));
													}
												}
											} else {
												throw new com.zoho.creator.deluge.exception.ApplicationException(
														"fieldPropNotSupportedTypes",
														new String[] {
																label,
																multiCompBean
																		.getLabelName() },
														fieldTree.getLine());
											}
										}
									}
								}
							}
						}
					}
					// Checked after the property has been applied, so a negative height is
					// rejected; zero passes.
					if ((label.equals(AppSyntax.FIELD_PROPERTY.HEIGHT.getLabel()))
							&& (multiCompBean.getHeight() != null)
							&& (multiCompBean.getHeight().intValue() < 0)) {
						throw new com.zoho.creator.deluge.exception.ApplicationException(
								"positiveValue",
								new String[] { label,
										multiCompBean.getLabelName() },
								fieldTree.getLine());
					}
				}
			} else {
				// A child that is neither a known attribute nor an attribute entry is a nested
				// field definition. Only subforms accept these.
				if (multiCompBean.isSubForm()) {
					if (refSubFormBean != null) {
						CommonTree subFormFieldTree = attrTree;
						DelugeFormComponentBean delugeFormCompBean = validateField(
								subFormFieldTree, refSubFormBean,
								isCustomParsing, isFromTemplate, Integer.valueOf(1),
								isFromDS);
						// A link name the subform already has marks an update; any other marks an
						// addition. When an application with packages is updated, a new field's
						// label is also checked through PackageUtil.
						if (refSubFormBean.hasFormComponent(delugeFormCompBean
								.getLinkName())) {
							delugeFormCompBean.setIsUpdate(true);
						} else {
							delugeFormCompBean.setAdd(true);
							if ((this.isUpdate) && (delugeAppBean != null)
									&& (com.zoho.creator.packages.util.PackageUtil.hasPackages(delugeAppBean
											.getAppID()))) {
								JSONObject json = new JSONObject();
								json.put("ownerZuid",
										delugeFormCompBean.getOwnerZUID());
								json.put("applicationId",
										delugeAppBean.getAppID());
								json.put("componentId",
										multiCompBean.getFormComponentId());
								json.put("labelName",
										delugeFormCompBean.getLabelName());
								boolean isProperName = true;
								// If the name check itself throws, the label is treated as
								// acceptable.
								try {
									isProperName = com.zoho.creator.packages.util.PackageUtil
											.isProperName(json);
								} catch (Exception e) {
									logger.log(
											Level.SEVERE,
											"Error While checking isProperName"
													+ delugeFormCompBean
															.getLabelName(), e);
								}
								if (!isProperName) {
									throw new com.zoho.creator.deluge.exception.ApplicationException(
											"changeFieldLabelName",
											new String[] { delugeFormCompBean
													.getLabelName() },
											fieldTree.getLine());
								}
							}
						}
						// Nested fields are numbered 1, 2, 3 in tree order, and their position is
						// built from that number.
						sequenceNumber++;
						delugeFormCompBean.setSequenceNumber(sequenceNumber);
						FieldPosition fieldPos = new FieldPosition(
								delugeFormCompBean.getFieldSize(), Short
										.parseShort(sequenceNumber + ""), Short
										.parseShort("0"), Byte.parseByte("0"));
						delugeFormCompBean.setNewFieldPosition(fieldPos
								.getHex());
						refSubFormBean.addField(delugeFormCompBean);
						refSubFormBean.addModifiedFormComps(delugeFormCompBean);
						if (delugeFormCompBean.getComponentType().intValue() == 25) {
							if (!((ExternalComponentBean) (Object) delugeFormCompBean)
									.isIntegratedComp()) {
								// A non-integrated component of type 25 gets a companion BIGINT
								// field named label + "_ID" on the same column. If the subform
								// already has such a field, its component id is reused so the
								// existing field is kept.
								NumberComponentBean numCompBean = new NumberComponentBean(
										delugeFormCompBean.getDisplayName(),
										delugeFormCompBean.getLabelName()
												+ "_ID");
								if (refSubFormBean != null) {
									DelugeFormComponentBean parentCompBean = (DelugeFormComponentBean) refSubFormBean
											.getFormComponentBean(delugeFormCompBean
													.getLabelName() + "_ID");
									if (parentCompBean != null) {
										numCompBean
												.setFormComponentId(parentCompBean
														.getFormComponentId());
									}
								}
								numCompBean.setDataType("BIGINT");
								numCompBean.setComponentType(26);
								numCompBean
										.setColumnName(delugeFormCompBean
												.getColumnName());
								// The -10 sequence sets the companion apart from the visible
								// fields, which are numbered from 1.
								numCompBean.setSequenceNumber(-10);
								refSubFormBean.addField(numCompBean);
								refSubFormBean.addModifiedFormComps(numCompBean);
							} else {
								ExternalComponentBean externalCompBean = (ExternalComponentBean) (Object) delugeFormCompBean;
								if (externalCompBean.getFormCompTree() != null) {
									CommonTree valueTree = (CommonTree) externalCompBean
											.getFormCompTree()
											.getFirstChildWithType(514);
									if (valueTree != null) {
										updateLookupDetails(valueTree,
												externalCompBean
														.getRelCompBean());
										externalCompBean
												.setReferenceField(externalCompBean
														.getRelCompBean()
														.getReferenceField());
									}
								}
							}
						} else if ((delugeFormCompBean.getComponentType()
								.intValue() == 34)
								|| (delugeFormCompBean.getComponentType()
										.intValue() == 33)) {
							// Only types 33 and 34 marked as unique composite are collected for
							// the parent field.
							if (delugeFormCompBean.isUniqueCompositeField()) {
								inlineSubFormRandomCompFieldStack
										.add(delugeFormCompBean);
							}
						}
						if (delugeFormCompBean.isLazyComponent()) {
							// Keyed by label name, so a repeated label keeps only the last bean.
							// The criteria map holds the subset of these that have a criteria
							// tree.
							inlineSubFormFieldsLazyStack.put(delugeFormCompBean
									.getLabelName(), delugeFormCompBean);
							if (((delugeFormCompBean instanceof RelatedFormComponentBean))
									&& (((RelatedFormComponentBean) delugeFormCompBean)
											.getCriteriaTree() != null)) {
								inlineSubFormFieldsCriteriaStack.put(
										delugeFormCompBean.getLabelName(),
										delugeFormCompBean);
							}
						}
					}
					actionTree = validateSubFormAttribute(attrTree,
							multiCompBean);
					if (actionTree != null) {
						onUserInputTree.addChild(actionTree);
					}
				} else if (!multiCompBean.isSubForm()) {
					ZCDBFormField.ComponentType
							.fromValue(
									multiCompBean.getComponentType()
											.intValue()).getStringValue();
					throw new com.zoho.creator.deluge.exception.ApplicationException(
							"fieldPropNotSupportedTypes", new String[] {
									attrTree.getText(),
									multiCompBean.getLabelName() },
							fieldTree.getLine());
				}
			}
		}
		// A plain multi-select gets select type 1. Lookups and grids keep the type 4 set earlier.
		if ((!multiCompBean.isSubForm()) && (!multiCompBean.isLookup())) {
			multiCompBean.setSelectType(1);
		}
		if (multiCompBean.isSubForm()) {
			if (multiCompBean.getSortingTree() != null) {
				// A subform with a sorting block cannot use custom sort, and type 1 is promoted to
				// field-based (2). Field-based sort without a sorting block is rejected.
				if (multiCompBean.getSortType().intValue() == 3) {
					throw new com.zoho.creator.deluge.exception.ApplicationException(
							"invalidSortConfig", multiCompBean.getLabelName(),
							multiCompBean.getFormCompTree().getLine());
				}
				if (multiCompBean.getSortType().intValue() == 1) {
					multiCompBean.setSortType(Integer.valueOf(2));
				}
			} else if (multiCompBean.getSortType().intValue() == 2) {
				throw new com.zoho.creator.deluge.exception.ApplicationException(
						"sortFieldNotConfigured",
						multiCompBean.getLabelName(), multiCompBean
								.getFormCompTree().getLine());
			}
		}
		if ((multiCompBean.isSubForm()) && (onUserInputTree.getChildCount() > 0)) {
			CommonTree actionTree = null;
			CommonTree parentTree = fieldTree;
			// The grid's existing actions node is reused if present; otherwise a new ACTIONS node
			// is created.
			actionTree = (CommonTree) parentTree.getFirstChildWithType(57);
			if (actionTree == null) {
				actionTree = new CommonTree(new CommonToken(57, "ACTIONS"));
			}
			actionTree.addChild(onUserInputTree);
			parentTree.addChild(actionTree);
		}
		HashMap<String, HashMap<String, FormComponentBean>> inlineSubFormFieldsMap = new HashMap();
		if (!inlineSubFormFieldsLazyStack.isEmpty()) {
			inlineSubFormFieldsMap.put("inlineSubFormLazyFields",
					inlineSubFormFieldsLazyStack);
		}
		if (!inlineSubFormFieldsCriteriaStack.isEmpty()) {
			inlineSubFormFieldsMap.put("inlineSubFormFieldsCriteria",
					inlineSubFormFieldsCriteriaStack);
		}
		// refSubFormBean is non-null here, because the lazy and criteria maps are only filled when
		// it exists.
		if (!inlineSubFormFieldsMap.isEmpty()) {
			refSubFormBean.setHasLazyComp(true);
			((DelugeFormComponentBean) multiCompBean)
					.setInlineSubFormLazyStack(inlineSubFormFieldsMap);
		}
		if (!inlineSubFormRandomCompFieldStack.isEmpty()) {
			((DelugeFormComponentBean) multiCompBean)
					.setInlineSubFormUniqueCompositeFields(inlineSubFormRandomCompFieldStack);
		}
		return multiCompBean;
	}
}
