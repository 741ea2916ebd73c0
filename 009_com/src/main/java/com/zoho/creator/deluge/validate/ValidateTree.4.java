package com.zoho.creator.deluge.validate;

import com.adventnet.appcreator.util.AppScriptUtil;
import com.zoho.creator.deluge.exception.ApplicationException;
import com.zoho.creator.deluge.objects.ViewTree;
import com.zoho.creator.deluge.syntaxes.AppSyntax;
import com.zoho.creator.edit.application.deluge.DelugeAppBean;
import com.zoho.creator.edit.form.bean.FormBean;
import com.zoho.creator.edit.form.bean.RelatedFormComponentBean;
import com.zoho.creator.edit.form.deluge.DelugeFormBean;
import com.zoho.creator.edit.form.deluge.DelugeFormComponentBean;
import com.zoho.creator.edit.util.BeanCreationUtil;
import com.zoho.creator.edit.util.ViewConstants;
import com.zoho.creator.edit.util.ZohoCreatorUtil;
import com.zoho.creator.edit.view.bean.ViewBean;
import com.zoho.creator.edit.view.bean.ViewComponentBean;
import com.zoho.creator.edit.view.layout.ViewBlock;
import com.zoho.creator.live.report.LiveViewConstants;
import com.zoho.creator.metaobject.MetaManagerBean;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCView;
import com.zoho.deluge.DataTypes;
import com.zoho.deluge.error.ErrorConstants;
import com.zoho.workengine.parser.exception.PopulateException;
import com.zoho.workengine.parser.symbolTable.SymbolTable;
import java.text.StringCharacterIterator;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;
import org.antlr.runtime.tree.CommonTree;

public class ValidateTree {

	private static Logger logger = Logger.getLogger(ValidateTree.class.getName());
	SymbolTable symTable = null;
	boolean isUpdate = false;
	boolean isAdvanceFormTemplate = false;
	public static enum TreeType {
		FIELD,
		REPORT_BASEFORM,
		VIEW
	};

	/**
	 * Validates a view definition tree and builds its ViewBean: options, attributes,
	 * components, filters, sorting, grouping, permissions, custom actions,
	 * conditional formatting, related groups and the view-type specific settings.
	 */
	public ViewTree convertViewTreeIntoObject(CommonTree viewTree, boolean isReport) throws Exception {
		if (ZohoCreatorUtil.IS_ONPREMISE) {
			ValidateOnpremise(viewTree, TreeType.VIEW);
		}
		ViewTree viewTreeObj = new ViewTree(viewTree);
		boolean hasLazyComp = false;
		String viewType = viewTree.getFirstChildWithType(94).getChild(0).getText();
		Boolean isAutoView = viewTree.getFirstChildWithType(476) != null;
		Integer viewtypeAsInt = ViewConstants.getViewType(viewType);
		String viewLinkName = validateLinkName(removeQuotes((viewTree.getFirstChildWithType(125).getChild(0).getText())));
		
		// View type 5 is not converted; it is only recorded as an ignored component, and the
		// method returns null, so callers must handle a null result.
		if(viewtypeAsInt == 5) {
			((DelugeAppBean)symTable).addToIgnoredComp(viewLinkName, viewType);
			return null;
		}

		// A new view may not reuse a link name already in the application. The check is skipped on
		// update, for advance form templates and for reports, where the existing bean is reused
		// below.
		if (!isUpdate && ((DelugeAppBean) symTable).hasComponent(viewLinkName) && !isAdvanceFormTemplate && !isReport) {
			throw new PopulateException("reportLinkNameAlreadyExist", viewLinkName, viewTree.getLine());
		}
		ViewBean viewBean;
		if (!isUpdate) {
			viewBean = new ViewBean();
			viewBean.setUpdate(false);
		} else {
			viewBean = ((DelugeAppBean) symTable).getViewBean(viewLinkName);
			if (viewBean == null) {
				viewBean = new ViewBean();
				viewBean.setUpdate(false);
			}
			// On update in a Creator 5 account, an existing persisted view with an id gets its
			// stored layout loaded before the tree's settings are applied on top.
			if(ZohoCreatorUtil.isAccountCreator5() && isUpdate && viewBean.isUpdate()) {
				if(viewBean.getViewID()!=null) {
					BeanCreationUtil.loadLayoutInfo(viewBean);
				}
			}
		}
		// For reports, an already registered view bean replaces whichever bean was chosen above,
		// including the fresh one built for a non-update.
		if(isReport && symTable.hasView(viewLinkName)) {
			viewBean = ((DelugeAppBean) symTable).getViewBean(viewLinkName);
		}
		viewBean.setViewLinkName(viewLinkName);
		viewBean.setViewDisplayName(viewLinkName);
		viewBean.setViewType(ViewConstants.getViewType(viewType));
		logger.log(Level.SEVERE, "VALIDATE TREE :: VALIDATION BEGINS FOR VIEW: {0}", viewLinkName);
		if(isAutoView) {
			if (viewBean.isUpdate()) {
				MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
				ZCView zcView = mmb.getView(viewBean.getViewID());
				// An auto view may only update a view that is already the default view; any other
				// existing view is rejected.
				if (!zcView.isDefaultView()) {
					throw new ApplicationException("viewNotDefault", viewTree.getLine());
				}
			}
			viewBean.setAutoView(isAutoView);
		}
		CommonTree viewOptions = (CommonTree) viewTree.getFirstChildWithType(630);
		if (viewOptions != null) {
			for (int optsInd = 0; optsInd < viewOptions.getChildCount(); optsInd++) {
				CommonTree options = (CommonTree) viewOptions.getChild(optsInd);
				if (options.getType() == 364) {
					if (options.getChild(0).getType() == 363) {
						viewBean.setPageSize(Integer.valueOf(options.getChild(1).getText()));
					}
				} else if (options.getType() == 462) {
					// Alignment is turned off only when the node carries more than two children.
					if (options.getChild(0).getType() == 365 && options.getChildCount() > 2) {
						viewBean.setIsLeftAligned(false);
						}
				} else if(options.getType() == 170){
					viewBean.setIcon(removeQuotes(options.getChild(0).getText()));
				}  else if (options.getType() == 339) {
					viewBean.setIsApprovalProcess(true);
				} else if (options.getType() == 618) {
					viewBean.setRecordLayoutType(removeQuotes(options.getChild(0).getText()));
				}  else if (options.getType() == 226) {
					viewBean.setCustomLayoutTree(options);
				} else if (options.getType() == 208) {
					if (options.getChild(0).getType() == 642) {
						viewBean.setLabelWidth(Integer.parseInt(options.getChild(0).getText()));
					}
					// The label width unit is compared case-insensitively with unit 2. Any other
					// text falls back to unit 1.
					if (options.getChild(1).getText().equalsIgnoreCase(ViewConstants.getWidthUnit(2))) {
						viewBean.setLabelWidthSel(2);
					} else {
						viewBean.setLabelWidthSel(1);
					}
				} else if (options.getType() == 298) {
					viewBean.setRecordsPerRow(Integer.parseInt(options.getChild(1).getText())); 
				}
			}
		}
		CommonTree viewAttri = (CommonTree) viewTree.getFirstChildWithType(52);
		if (viewAttri != null) {
			for (int attrInd = 0; attrInd < viewAttri.getChildCount(); attrInd++) {
				CommonTree attribute = (CommonTree) viewAttri.getChild(attrInd);
				if (attribute.getType() == 109) {
					viewBean.setViewDisplayName(removeQuotesAndEscapeChars(attribute.getChild(0).getText()));
				}
				if(attribute.getType() == 170){
					viewBean.setIcon(removeQuotes(attribute.getChild(0).getText()));
				}
				if(attribute.getType() == 572) {
					viewBean.setHidden(attribute.getChild(0).getText().equalsIgnoreCase("true"));
				}
				if(attribute.getType() == 164) {
					// Templates are rejected for view types 4 and 6. A template or print template
					// also registers the view as lazy, because the template is resolved later.
					if(viewBean.getViewType() == 4 || viewBean.getViewType() == 6){
						throw new PopulateException("templateNotSupported", attribute.getLine());
					} else {
						viewBean.setTemplateLinkName(removeQuotes(attribute.getChild(0).getText()));
						((DelugeAppBean)symTable).addLazyComponent(viewLinkName);
					}
				}
				// Print templates are only read for Creator 5 accounts and only for view types 1,
				// 2, 3, 9, 15, 16 and 20. Other types raise templateNotSupported.
				if(attribute.getType() == 166 && ZohoCreatorUtil.isAccountCreator5()) {
					boolean isSupportedViewTypes = false;
					switch(viewBean.getViewType()) {
						case 1:
						case 2:
						case 3:
						case 9:
						case 15:
						case 16:
						case 20:
						isSupportedViewTypes = true;
						break;
						default:
						break;
					}
					if(!isSupportedViewTypes){
						throw new PopulateException("templateNotSupported", attribute.getLine());
					} else {
						viewBean.setActivePrintTemplateName(removeQuotes(attribute.getChild(0).getText()));
						((DelugeAppBean)symTable).addLazyComponent(viewLinkName);
						hasLazyComp = true;
					}		
				}
			}
		}
		CommonTree viewProp = (CommonTree) viewTree.getFirstChildWithType(119);
		List<ViewComponentBean> viewCompsList = new ArrayList<ViewComponentBean>();
		HashMap<String, ViewComponentBean> viewCompBeansVsLabelName = new HashMap<String, ViewComponentBean>();
		List<String> viewCompNamesList = new ArrayList<String>();
		HashMap<String, List<String>> refCompNamesList = new HashMap<String, List<String>>();
		String completeLinkName = null;
		// Both counters start at 1. columnSeqNo numbers every column, including custom actions and
		// merge fields. customActInd keeps counting in the view-level custom actions below, so
		// custom actions are numbered in one sequence.
		int customActInd = 1;
		int columnSeqNo = 1;
		// viewProp is read without a null check, so the tree must contain node 119.
		for (int propInd = 0; propInd < viewProp.getChildCount(); propInd++) {
			CommonTree property = (CommonTree) viewProp.getChild(propInd);
			if (property.getType() == 25) {
				String formName = (property.getChild(0)).getText();
				// An unknown base form gets a placeholder bean holding only its name, and the view
				// is marked lazy so it can be resolved once the form exists.
				if (!symTable.hasForm(formName)) {
					hasLazyComp = true;
					viewTreeObj.setLazyComp(true);
					viewBean.setFormBean(new DelugeFormBean(formName));
				} else {
					viewBean.setFormBean((DelugeFormBean) symTable.getNView(formName));
				}
				CommonTree criteriaTree = (CommonTree) property.getFirstChildWithType(8);
				viewBean.setCriteriaTree(criteriaTree);
				if(criteriaTree != null) {
					// Failures while scanning criteria for lazy components are logged at INFO and
					// swallowed. The criteria tree is still stored, and conversion carries on.
					try
					{
						checkForLazyCompInCriteria(criteriaTree, viewBean);
					} catch(Exception e){
						logger.log(Level.INFO, "VIEW BASE CRITERIA LAZY COMP CHECK ERROR:::" + viewBean.getViewLinkName() , e);
					}
				}
			} else if (property.getType() == 98) {
				ViewComponentBean viewComponent = validateCustomAction((CommonTree) property.getChild(0), viewBean);
				viewComponent.setSeqNo(columnSeqNo++);
				viewComponent.setEnableCustomActEachRec(true);
				viewComponent.setCustomSeqNo(customActInd++);
				viewCompsList.add(viewComponent);
				viewBean.setHasCustomLazyComponent(true);
			} else if (property.getType() == 114) {
				ViewComponentBean viewComponent = new ViewComponentBean();
				viewComponent.setComponentTree(property);
				CommonTree componentNameTree = (CommonTree) property.getChild(0);
				String refCompLinkName = null;
				String componentLinkName = removeQuotes(componentNameTree.getText());
				// A name node with children is a reference path. The node text becomes the
				// reference link name and the children are joined with dots. For example, node
				// Customer with children Address and City gives reference Customer, component
				// Address.City and complete name Customer.Address.City.
				if (componentNameTree.getChildCount() > 0) {
					refCompLinkName = componentLinkName;
					for (int i = 0; i < componentNameTree.getChildCount(); i++) {
						CommonTree child = (CommonTree) componentNameTree
								.getChild(i);
						if (i == 0) {
							componentLinkName = child.getText();
						} else {
							componentLinkName += "." + child.getText();
						}
					}
				}
				viewComponent.setComponentLinkName(componentLinkName);
				viewComponent.setSeqNo(columnSeqNo++);
				viewComponent.setReferenceCompLinkName(refCompLinkName);
				// Plain columns must be unique across the view. Referenced columns only need to be
				// unique within their reference field, so Name and Customer.Name can both appear.
				if (refCompLinkName == null
						&& viewCompNamesList.contains(componentLinkName)) {
					throw new PopulateException("viewCompAlreadyExist",
							new String[] { componentLinkName, viewLinkName },
							property.getLine());
				} else {
					if (refCompLinkName != null) {
						List<String> refCompList = null;
						if (refCompNamesList.containsKey(refCompLinkName)) {
							refCompList = refCompNamesList.get(refCompLinkName);
						} else {
							refCompList = new ArrayList<String>();
							refCompNamesList.put(refCompLinkName, refCompList);
						}
						if (refCompList.contains(componentLinkName)) {
							throw new PopulateException("viewCompAlreadyExist",
									new String[] {
											refCompLinkName + "."
													+ componentLinkName,
											viewLinkName }, property.getLine());
						}
						// When the base form is known, lazy status comes from the referenced form
						// component. When the base form is not known, every referenced column is
						// treated as lazy.
						if (symTable.hasForm(viewBean.getFormLinkName())) {
							DelugeFormComponentBean formCompBean = (DelugeFormComponentBean) ((viewBean.getFormBean()).getFormComponentBean(refCompLinkName));
							// During an ADLM publish, a missing lookup field, a missing related
							// form or a field absent from the related form marks the view lazy
							// instead of failing.
							if(AppScriptUtil.isADLMPublish.get()) {
								if(formCompBean == null)
								{
									viewBean.setHasLazyComp(true);
									((DelugeAppBean) symTable).addLazyComponent(viewBean.getViewLinkName());
								}
								else
								{
									FormBean relFormBean = formCompBean.getRefNView();
									if(relFormBean ==null) {
										hasLazyComp = true;
										((DelugeAppBean) symTable).addLazyComponent(viewBean.getViewLinkName());
									}
									else
									{
										((DelugeFormBean)relFormBean).loadNViewCompDetails();
										if (!relFormBean.hasFormComponent(componentLinkName))
										{
											hasLazyComp = true;
											viewTreeObj.setLazyComp(true);
										}	
									}
								}
							}
							if (formCompBean != null && formCompBean.isLazyComponent()) {
								hasLazyComp = true;
								viewTreeObj.addLazyComponent(viewComponent);
							}
						} else {
							hasLazyComp = true;
							viewTreeObj.addLazyComponent(viewComponent);
						}
						refCompList.add(componentLinkName);
					} else {
						viewCompNamesList.add(componentLinkName);
					}
					// During an ADLM publish, any column the base form does not know marks the
					// view lazy, once per view.
					if(AppScriptUtil.isADLMPublish.get()) {
						if(!viewBean.hasLazyComp() && viewBean.getFormBean().getFormComponentBean(componentLinkName)==null ) {
							viewBean.setHasLazyComp(true);
							((DelugeAppBean)symTable).addLazyComponent(viewBean.getViewLinkName());
						}
					}		
					
				}
				CommonTree componentsAttri = (CommonTree) property
						.getFirstChildWithType(52);
				if (componentsAttri != null && componentsAttri.getChildCount() > 0) {
					for (int compAttrInd = 0; compAttrInd < componentsAttri
							.getChildCount(); compAttrInd++) {
						CommonTree compAttr = (CommonTree) componentsAttri
								.getChild(compAttrInd);
						int compType = compAttr.getType();
						compAttr.getText();
						compAttr.toStringTree();
						// Type 27 values are skipped here and handled by the sub form merge branch
						// further down.
						if (compType == 109
								&& compAttr.getChild(0).getType() != 27) {
							viewComponent
									.setComponentDisplayName(removeQuotesAndEscapeChars(compAttr.getChild(0)
											.getText()));
						} else if (compType == 363) {
							for (int i = 0; i < compAttr.getChildCount(); i++) {
								int propType = compAttr.getChild(i).getType();
								 switch (propType) {
								    case 580:
								    	viewComponent.setEnableSum(Boolean.TRUE);
								    break;
								    case 581:
								        viewComponent.setEnableAverage(Boolean.TRUE);
								    break;
								    case 582:
								        viewComponent.setEnableMin(Boolean.TRUE);
								    break;
								    case 583:
								        viewComponent.setEnableMax(Boolean.TRUE);
								    break;
								    default:
								    break;
								}
							}
						} else if (compType == 478) {
							viewComponent.setColumnWidth(compAttr.getChild(0).getText());
							if(compAttr.getChildCount() > 1){
								// The width unit text is stored as the string form of its numeric
								// code.
								String unitOfWidth = Integer.toString(ViewConstants.getIntValueofColumnWidthUnit(compAttr.getChild(1).getText()));
								viewComponent.setUnitOfWidth(unitOfWidth);
							}
						} else if (compType == 477) {
							viewComponent.setColumnHeight(compAttr.getChild(0).getText());
						} else if (compType == 479) {
							viewComponent.setSelectedDecision(removeQuotes(compAttr.getChild(0).getText()));
						} else if (compType == 480) {
							viewComponent.setUnSelectedDecision(removeQuotes(compAttr.getChild(0).getText()));
						}
							else if (compType == 570) {
								List<CommonTree> values =   compAttr.getChildren();
								List<String> fmtNames = new ArrayList<String>();
								for(int i=0;i<values.size();i++)
								{
									fmtNames.add(removeQuotes(values.get(i).getText()));
								}
								// Each format name goes to the location formats for the three
								// Show_As names and to the field display formats otherwise. A -1
								// from either lookup aborts the whole conversion, even though the
								// setter has already run.
								int val = -1;
								for(String fmtName : fmtNames){
									if(fmtName.equalsIgnoreCase("Show_As_Text") || fmtName.equalsIgnoreCase("Show_As_Decimal_Coordinates") || fmtName.equalsIgnoreCase("Show_As_DMS_Coordinates")) {
										val = ViewConstants.LocationDisplayFormat.getIntValue(fmtName);
										viewComponent.setLocationDisplayFormat(val);
									}
									else
									{
										val = ViewConstants.FieldDisplayFormat.getFieldDispFormatAssignedVal(fmtName);
										viewComponent.setDisplayFormatValue(val);						
									}
									if (val == -1) {
										throw new ApplicationException(
											"invalidFieldProperty", compAttr.getLine());
									}
								}
							} else if(compType == 425){
								String encryptDispText = compAttr.getChild(0).getText();
								String encryptDispFormat = compAttr.getChild(1).getText();
								
								// show all and hide all need the format all. show first and show
								// last take their character count from node 474. Any other
								// combination is an invalid field property.
								if((encryptDispText.equalsIgnoreCase("show") || encryptDispText.equalsIgnoreCase("hide")) && encryptDispFormat.equalsIgnoreCase("all")){
									int encrColDispType = encryptDispText.equalsIgnoreCase("show") ? ViewConstants.EncryptionFormat.SHOWALL.getIntValue() : ViewConstants.EncryptionFormat.HIDEALL.getIntValue();
									viewComponent.setEncrColDispType(encrColDispType+"");
								} else if(encryptDispText.equalsIgnoreCase("show")) {
									if(encryptDispFormat.equalsIgnoreCase("first")){
										viewComponent.setEncrColDispType(ViewConstants.EncryptionFormat.SHOW_FIRSTNCHAR.getIntValue() + "");
									} else {
										viewComponent.setEncrColDispType(ViewConstants.EncryptionFormat.SHOW_LASTNCHAR.getIntValue() + "");
									}
									Integer hideNChars = Integer.parseInt(compAttr.getFirstChildWithType(474).getChild(0).getText());
									viewComponent.setEncrNVal(hideNChars);
								} else {
									throw new ApplicationException("invalidFieldProperty", compAttr.getLine());
								}
							} else if (compType == 95) {
								String refViewLinkName = compAttr.getChild(0).getText();
								viewComponent
								.setRefViewLinkName(refViewLinkName);
								// Only on creation does a referenced view that is not yet
								// registered make the column lazy.
								if (!isUpdate && !symTable.hasView(refViewLinkName)) {
									hasLazyComp = true;
									viewTreeObj.addLazyComponent(viewComponent);
								}
							} else if(compType == 354) {
								String isLinkEnable = compAttr.getChild(0).getText();
								if(isLinkEnable != null){
									viewComponent.setIsLinkEnabled(Boolean.parseBoolean(isLinkEnable));
								}
							} else if(compAttr.getChild(0).getType() == 27) { // Functionality when view components have Sub form merge fields
								List<ViewComponentBean> subFormMergeFields = new ArrayList<ViewComponentBean>();
								CommonTree fetchField = (CommonTree) compAttr.getChild(0);
								viewComponent.setComponentLinkName((fetchField.getChild(0).getChild(0)).getText());
								viewComponent.setReferenceCompLinkName((fetchField.getChild(0)).getText());
								// Child 0 is the primary field and the separator list is the one
								// other child not counted. Merge field i pairs with separator i-1.
								// For example, five children give merge fields at indices 1 to 3
								// and separators 0 to 2.
								int mergeFieldsCount = (compAttr.getChildCount())-2;
								CommonTree separatorTree = (CommonTree) compAttr.getFirstChildWithType(204);
								for (int i=1; i<=mergeFieldsCount; i++) {
									fetchField = (CommonTree) compAttr.getChild(i);
									ViewComponentBean viewCB = new ViewComponentBean(); //view component bean for sub form merge fields
									String subFormCompLinkName = fetchField.getChild(0).getChild(0).getText();
									String subFormLinkName = fetchField.getChild(0).getText();
									viewCB.setComponentLinkName(subFormCompLinkName);
									viewCB.setReferenceCompLinkName(subFormLinkName);
									DelugeFormComponentBean subFormBean = (DelugeFormComponentBean) ((viewBean.getFormBean()).getFormComponentBean(subFormLinkName));
									if(subFormBean != null) {
										if (subFormBean.isLazyComponent()) {
											hasLazyComp = true;
											// The primary column, not the merge field, is marked
											// lazy when the sub form or its field is lazy.
											viewTreeObj.addLazyComponent(viewComponent);
										} else {
											FormBean refFormBean = ((RelatedFormComponentBean)subFormBean).getReferenceFormBean();
											DelugeFormComponentBean subFormCompBean = (DelugeFormComponentBean) refFormBean.getFormComponentBean(subFormCompLinkName);
											if(subFormCompBean != null && subFormCompBean.isLazyComponent()) {
												hasLazyComp = true;
												viewTreeObj.addLazyComponent(viewComponent);
											}
										}
									}
									viewCB.setSeqNo(columnSeqNo++);
									viewCB.setViewBean(viewBean);
									String separator = removeQuotesAndEscapeChars(separatorTree.getChild(i-1).getText());
									// Trailing spaces are counted from the end and stored apart
									// from the separator. For example, ", " gives separator ","
									// with 1 trailing space. "  " gives an empty separator with 2.
									// An empty separator stays empty with 0.
									int trailingSpaceCount = 0;
									StringCharacterIterator seperatorItr = new StringCharacterIterator(separator);
									for(char sep=seperatorItr.last(); sep != StringCharacterIterator.DONE; sep=seperatorItr.previous()) {
										if(sep == ' ') {
											trailingSpaceCount++;
										} else {
											break;
										}
									}
									separator = separator.substring(0,separator.length() - trailingSpaceCount) ;
									viewCB.setTrailingSpace(trailingSpaceCount);
									viewCB.setSeparator(separator);
									viewCB.setMergeCompDisplayOrder(i);
									// completeLinkName is reused as scratch here and is reassigned
									// for the primary column after the attribute loop.
									completeLinkName = (fetchField.getChild(0)).getText() + "." + fetchField.getChild(0).getChild(0).getText();
									viewCB.setComponentDisplayName(removeQuotesAndEscapeChars(completeLinkName));
									viewCompBeansVsLabelName.put(completeLinkName, viewCB);
									viewCompsList.add(viewCB);
									
									subFormMergeFields.add(viewCB);
								}
								viewComponent.setSubFormMergeFields(subFormMergeFields);
								// The primary merge column is also keyed as subform.field, the
								// same form the complete name takes below.
								viewCompBeansVsLabelName.put(viewComponent.getReferenceCompLinkName() + "." + viewComponent.getComponentLinkName(), viewComponent);
							} else if(compType == 48) {
								HashMap<String, Object> attributeEntity = AppSyntax.convertAttributeTree(compAttr); 
								String label = attributeEntity.get("LABEL").toString();
								String value = attributeEntity.get("LABELCONTENT").toString();
								if(AppSyntax.VIEW.SHOW_VALUE_ON_CLICK.getLabel().equalsIgnoreCase(label)) {
									// The click option only applies to masked columns. It is
									// silently dropped when no encryption display type is set yet
									// or it is show all. Because of this, the encryption attribute
									// must come before this one.
									if (viewComponent.getEncrColDispType() == null || viewComponent.getEncrColDispType().equals(ViewConstants.EncryptionFormat.SHOWALL.getIntValue() + "")) {
										continue;
									}
									if(value.equalsIgnoreCase("enable")){
										viewComponent.setShowEncrValueOnClick(1);
									} else {
										viewComponent.setShowEncrValueOnClick(0);
									}
								} else {
									// All other labelled attributes are kept as raw label and
									// value pairs.
									viewComponent.addToViewCompPropertyMap(label, value);
								}
							}
					}
				}
				// The complete link name keys the label map that sort and group clauses resolve
				// against. A later column with the same complete name replaces the earlier entry.
				completeLinkName = componentLinkName;
				if (refCompLinkName != null) {
					completeLinkName = refCompLinkName + "."
							+ completeLinkName;
				}
				viewComponent.setCompleteLinkName(completeLinkName);
				viewCompBeansVsLabelName.put(completeLinkName, viewComponent);
				viewComponent.setViewBean(viewBean);
				viewCompsList.add(viewComponent);
			}
			// Once any earlier property made the view lazy, the flag stays set and the view is
			// registered on every later iteration.
			if (hasLazyComp) {
				((DelugeAppBean) symTable).addLazyComponent(viewLinkName);
			}
		}
		CommonTree filterTree = (CommonTree) viewTree.getFirstChildWithType(614);
		if (filterTree != null) {
			LinkedList<String> filterComps = new LinkedList<String>();
			LinkedHashMap<String, CommonTree> customFilters = new LinkedHashMap<String, CommonTree>();
			for (int filterInd = 0; filterInd < filterTree.getChildCount(); filterInd++) {
				CommonTree filterCompTree = (CommonTree) filterTree.getChild(filterInd);
				if (filterCompTree.getType() == 96) {
					String filterName = removeQuotesAndEscapeChars(filterCompTree.getChild(0).getText());
					// Custom filter names must be unique after quotes and escapes are removed.
					if (customFilters.containsKey(filterName)) {
						throw new PopulateException(
								"customFilterExist",
								filterCompTree.getLine());
					} else {
						customFilters.put(filterName, (CommonTree) filterCompTree.getChild(1));
						if((CommonTree) filterCompTree.getChild(1)!=null) {
							try
							{
								checkForLazyCompInCriteria((CommonTree) filterCompTree.getChild(1), viewBean);
							} catch(Exception e){
								logger.log(Level.INFO, "CUSTOM FILTER CRITERIA LAZY COMP CHECK ERROR:::" + viewBean.getViewLinkName() , e);
							}
						}
					}	
				} else {
					// Filter entries other than custom filters are kept by their token text, in
					// order.
					filterComps.add(filterCompTree.getText());
				}	
			}
			if(!filterComps.isEmpty()) {
				viewBean.setFilterComps(filterComps);
			}
			if(!customFilters.isEmpty()) {
				viewBean.setCustomFilters(customFilters);
			}
		}
		CommonTree sortByTree = (CommonTree) viewTree.getFirstChildWithType(131);
		if(sortByTree != null) {
			traverseSortOrGroupClause(sortByTree, viewBean, viewCompBeansVsLabelName, true);
		}
		CommonTree groupByTree = (CommonTree) viewTree.getFirstChildWithType(128);
		if(groupByTree != null) {
			traverseSortOrGroupClause(groupByTree, viewBean, viewCompBeansVsLabelName, false);
		}
		CommonTree permissionTree = (CommonTree) viewTree
				.getFirstChildWithType(115);
		if (permissionTree != null) {
			validatePermissions(permissionTree, viewBean);
		}
		CommonTree customActionsTree = (CommonTree) viewTree.getFirstChildWithType(97);
		if (customActionsTree != null) {
			for (int ind = 0; ind < customActionsTree.getChildCount(); ind++) {
				ViewComponentBean viewCompBean = validateCustomAction((CommonTree) customActionsTree.getChild(ind), viewBean);
				// Continues the numbering used by per-record custom actions declared among the
				// properties.
				viewCompBean.setCustomSeqNo(customActInd++);
				viewCompsList.add(viewCompBean);
			}
			viewBean.setHasCustomLazyComponent(true);
		}
		CommonTree conditionFormatTree = (CommonTree) viewTree.getFirstChildWithType(197);
		if(conditionFormatTree != null){
			LinkedHashMap<String, CommonTree> conditionFormatMap = new LinkedHashMap<String, CommonTree>();
			for(int ind=0; ind<conditionFormatTree.getChildCount(); ind++){
				CommonTree conditionFormatAttrTree = (CommonTree)conditionFormatTree.getChild(ind);
				// Conditional formats and related groups are keyed by position ("0", "1", ...).
				// LinkedHashMap keeps declaration order.
				conditionFormatMap.put(ind + "", conditionFormatAttrTree);
				if(conditionFormatAttrTree != null) {
					CommonTree criteriaTree = (CommonTree) conditionFormatAttrTree.getFirstChildWithType(306);
					if(criteriaTree != null) {
						try
						{
							checkForLazyCompInCriteria(criteriaTree, viewBean);
						} catch(Exception e){
							logger.log(Level.INFO, "CONDITIONAL FORMATTING CRITERIA LAZY COMP CHECK ERROR:::" + viewBean.getViewLinkName() , e);
						}
					}
				}
				
			}
			viewBean.setConditionalFormatting(conditionFormatMap);
		}
		CommonTree relatedGroupTree = (CommonTree) viewTree.getFirstChildWithType(330);
		if(relatedGroupTree != null){
			LinkedHashMap<String, CommonTree> relatedGroupsMap = new LinkedHashMap<String, CommonTree>();
			for(int ind=0; ind<relatedGroupTree.getChildCount(); ind++){
				CommonTree relatedGroupAttrTree = (CommonTree)relatedGroupTree.getChild(ind);
				relatedGroupsMap.put(ind + "", relatedGroupAttrTree);
			}
			viewBean.setRelatedGroups(relatedGroupsMap);
		}
		// Calendar views (types 2 and 15), kanban (16) and map (20) all read their options from
		// node 120, which must be present for these types.
		if(viewBean.getViewType() == 2 || viewBean.getViewType() == 15) {
			CommonTree calendarOptions = (CommonTree) viewTree.getFirstChildWithType(120);
			for (int calOptInd = 0; calOptInd < calendarOptions.getChildCount(); calOptInd++) {
				CommonTree calOptTree = (CommonTree) calendarOptions.getChild(calOptInd);
				String fieldVal = removeQuotes(calOptTree.getChild(0).getText());
				if(calOptTree.getType() == 363) {
					viewBean.setCalendayDispField(fieldVal);
				} else if(calOptTree.getType() == 145) {
					viewBean.setCalendarDispType(ViewConstants.getCalendarDisplayType(fieldVal));
				} else if(calOptTree.getType() == 144) {
					viewBean.setStartDateField(fieldVal);
				} else if(calOptTree.getType() == 100){
					viewBean.setEndDateField(fieldVal);
				} else if(calOptTree.getType() == 230) {
					String allowedViews = "";
					for(int i=0;i<calOptTree.getChildCount();i++) {
						String calViewType = calOptTree.getChild(i).getText();
						// Allowed views are joined with commas in declaration order, for example
						// day, week and month become "day,week,month".
						allowedViews = i==0?calViewType:allowedViews+","+calViewType;		
					}
					viewBean.setAllowedViews(allowedViews);
				} else if (calOptTree.getType() == 103) {
					viewBean.setWeekly(fieldVal);
				} else if(calOptTree.getType() == 462){
					if (calOptTree.getChild(0).getType() == 365 && calOptTree.getChild(1).getText() != "left") {
						viewBean.setIsLeftAligned(false);
					}
				} else if(calOptTree.getType() == 170){
					viewBean.setIcon(fieldVal);
				}  else if(calOptTree.getType() == 231) {
					calOptTree = (CommonTree)calOptTree.getFirstChildWithType(52);
					// One attribute means a single default date value (type "2"). Several
					// attributes set day, month and year separately (type "1"), and unknown labels
					// are ignored.
					String defaultDateValueType = calOptTree.getChildCount() == 1 ? "2" : "1";
					viewBean.setDefaultDayType(defaultDateValueType);
					viewBean.setDefaultMonthType(defaultDateValueType);
					viewBean.setDefaultYearType(defaultDateValueType);
					if(calOptTree.getChildCount() == 1) { 
						HashMap<String, Object> attributeEntity = AppSyntax.convertAttributeTree((CommonTree)calOptTree.getChild(0)); 
						attributeEntity.get("LABEL").toString();
						String value = (removeQuotes(attributeEntity.get("LABELCONTENT").toString()));
						viewBean.setDefalutDateValue(value);
					} else {
						List eachValTreeList = calOptTree.getChildren();
						for(Object eachValTree:eachValTreeList) {
							HashMap<String, Object> attributeEntity = AppSyntax.convertAttributeTree((CommonTree)eachValTree);
							String label = attributeEntity.get("LABEL").toString();
							String valueStr = attributeEntity.get("LABELCONTENT").toString();
							int value = LiveViewConstants.DEFAULT_DATE.getDefaultDateValFromStr(valueStr);
							if(AppSyntax.VIEW.DAY.getLabel().equals(label)) {
								viewBean.setDefaultDayValue(value);
							} else if(AppSyntax.VIEW.MONTH.getLabel().equals(label)) {
								viewBean.setDefaultMonthValue(value);
							} else if(AppSyntax.VIEW.YEAR.getLabel().equals(label)) {
								viewBean.setDefaultYearValue(value);
							}
						}
					}
				}
			}
		} else if(viewBean.getViewType() == 16){
			CommonTree kanbanViewCompPropTree = (CommonTree) viewTree.getFirstChildWithType(120);
			for(int calOptInd = 0; calOptInd < kanbanViewCompPropTree.getChildCount(); calOptInd++) {
				CommonTree kanbanOptTree   = (CommonTree)  kanbanViewCompPropTree.getChild(calOptInd);
				if(kanbanOptTree.getType() == 48)
				{
					HashMap<String, Object> attributeEntity = AppSyntax.convertAttributeTree(kanbanOptTree); 
					String label = attributeEntity.get("LABEL").toString();
					String value = attributeEntity.get("LABELCONTENT").toString();
					if(label.equals(AppSyntax.VIEW.SHOW_EMPTY_CATEGORY.getLabel())) {
						viewBean.setIsShowEmptyCategory(true);
						viewBean.setKanbanEmptyCategoryName(removeQuotesAndEscapeChars(value));
		 	 		} else if(label.equals(AppSyntax.VIEW.SHOW_OTHER_CATEGORY.getLabel())) {
		 	 			viewBean.setIsShowOtherCategory(true);
		 	 			viewBean.setKanbanOtherCategoryName(removeQuotesAndEscapeChars(value));
		 	 		} else if(label.equals(AppSyntax.VIEW.CATEGORY_FILTER_TYPE.getLabel())) {
		 	 			// Filter types map as lookupcriteria 1, customcriteria 2 and manual 3.
		 	 			// Sort orders map as ascending 1, descending 2 and custom 3. An unmatched
		 	 			// value leaves the setting unchanged.
		 	 			if("lookupcriteria".equalsIgnoreCase(value)) {
		 	 				viewBean.setKanbanGrpFilterType(1);
		 	 			} else if("customcriteria".equalsIgnoreCase(value)) {
		 	 				viewBean.setKanbanGrpFilterType(2);
		 	 			}else if("manual".equalsIgnoreCase(value)) {
		 	 				viewBean.setKanbanGrpFilterType(3);
		 	 			}
		 	 		} else if(label.equals(AppSyntax.VIEW.CATEGORY_FILTER_CRITERIA.getLabel())) {
		 	 			viewBean.setKanbanFilterCriteriaStr(value);
		 	 		} else if(label.equals(AppSyntax.VIEW.CATEGORY_SORTING_ORDER.getLabel())) {
		 	 			if("ascending".equalsIgnoreCase(value)) {
		 	 				viewBean.setKanbanGrpFieldSortOrder(1);
		 	 			} else if("descending".equalsIgnoreCase(value)) {
		 	 				viewBean.setKanbanGrpFieldSortOrder(2);
		 	 			}else if("custom".equalsIgnoreCase(value)) {
		 	 				viewBean.setKanbanGrpFieldSortOrder(3);
		 	 			}
		 	 		} 
		 	 		// Checked separately from the chain above, so only the exact enable value
		 	 		// turns the count on.
		 	 		if(label.equals(AppSyntax.VIEW.SHOW_RECORD_COUNT.getLabel())) {
						viewBean.setIsKanbanShowCountEnabled("enable".equalsIgnoreCase(value));
		 	 		}
		 	 	} else if(kanbanOptTree.getType() == 170){
		 	 		String fieldVal = removeQuotes(kanbanOptTree.getChild(0).getText());
		 	 		viewBean.setIcon(fieldVal);
		 	 	} else {
		 	 		String fieldVal = removeQuotes(kanbanOptTree.getChild(0).getText());
		 	 		if(kanbanOptTree.getType() == 363) {
		 	 			viewBean.setKanbanGroupFieldLinkName(fieldVal);
		 	 		} 
		 	 	}
			}
		} else if(viewBean.getViewType() == 20) {
			CommonTree mapViewCompPropTree = (CommonTree) viewTree.getFirstChildWithType(120);
			for(int calOptInd = 0; calOptInd < mapViewCompPropTree.getChildCount(); calOptInd++) {
				CommonTree mapOptTree = (CommonTree)  mapViewCompPropTree.getChild(calOptInd);
				if(mapOptTree.getType() == 236) {
					viewBean.setLocationType(2);
					CommonTree locationTree = (CommonTree) mapOptTree.getFirstChildWithType(52);
					for(int latlongIndex=0;latlongIndex<locationTree.getChildCount();latlongIndex++) {
						CommonTree latLongtree = (CommonTree)  locationTree.getChild(latlongIndex);
						HashMap<String, Object> attributeEntity = AppSyntax.convertAttributeTree(latLongtree); 
						String label = attributeEntity.get("LABEL").toString();
						String value = (removeQuotes(attributeEntity.get("LABELCONTENT").toString()));
						int contentLexerType = (Integer) attributeEntity.get("CONTENTLEXERTYPE");
						int lineNum = (Integer)attributeEntity.get("LINE_NUM");
						// Latitude and longitude must be literals of lexer type 643. Otherwise the
						// error reports the expected decimal type.
						if(contentLexerType != 643) {
							throw new ApplicationException("notSupportedValueForProp", new String[]{label,(String) ErrorConstants.dataTypeValue.get(DataTypes.DelugeType.DECIMAL.getTypeAsString()), viewBean.getViewLinkName()}, lineNum);
						}
						if(label.equals(AppSyntax.VIEW.LONGITUDE.getLabel())) {
							viewBean.setLongitude(value);
						} else if(label.equals(AppSyntax.VIEW.LATITUDE.getLabel())) {
							viewBean.setLatitude(value);
						}
					}
				} else if(mapOptTree.getType() == 48) {
					HashMap<String, Object> attributeEntity = AppSyntax.convertAttributeTree(mapOptTree); 
					String label = attributeEntity.get("LABEL").toString();
					CommonTree valueTree = (CommonTree)  mapOptTree.getChild(1);
					if(label.equals(AppSyntax.VIEW.RADIUS.getLabel())) {
						String distance = valueTree.getChild(0).getText();
						viewBean.setRadius(Integer.parseInt(distance));
						// The radius unit is 2 for kms and when no unit is given; any other unit
						// gives 1.
						if(valueTree.getChild(1)!=null) {
							String unit = valueTree.getChild(1).getText();
							viewBean.setUnits(unit.equalsIgnoreCase("kms")?2:1);	
						}
						else
						{
							viewBean.setUnits(2);
						}
					}
				} else if(mapOptTree.getType() == 170){
					String fieldVal = removeQuotes(mapOptTree.getChild(0).getText());
					viewBean.setIcon(fieldVal);
				} else {
					String fieldVal = removeQuotes(mapOptTree.getChild(0).getText());
					if(mapOptTree.getType() == 363) {
						viewBean.setMappingFieldLinkName(fieldVal);
						DelugeFormComponentBean formCompBean = (DelugeFormComponentBean) ((viewBean.getFormBean()).getFormComponentBean(fieldVal));
						// A mapping field that is missing from the form or is lazy makes the view
						// lazy.
						if(formCompBean==null || formCompBean.isLazyComponent()) {
							viewBean.setHasLazyComp(true);
							((DelugeAppBean) symTable).addLazyComponent(viewBean.getViewLinkName());
						}
					}
				}
			}
		} 
		// Components and the label map are set before the layout configs are converted, because
		// those conversions receive the bean.
		viewBean.setViewCompsList(viewCompsList);
		viewBean.setViewCompByLabelMap(viewCompBeansVsLabelName);
		HashMap<String, ViewBlock> layoutInfo = new HashMap<String, ViewBlock>();
		CommonTree quickViewConfigTree = (CommonTree) viewTree.getFirstChildWithType(409);
		CommonTree detailedViewConfigTree = (CommonTree) viewTree.getFirstChildWithType(410);
		if (quickViewConfigTree != null) {
			viewBean.setC5BasedReport(true);
			viewBean.setViewCompsList(viewCompsList);
			ViewBlock quickViewConfigObject = convertViewConfigTreeIntoObject(quickViewConfigTree, ViewConstants.getViewType(viewType), 1, false, viewBean);
			layoutInfo.put("quick_view", quickViewConfigObject);
		}
		if (detailedViewConfigTree != null) {
			viewBean.setC5BasedReport(true);
			ViewBlock detailedViewConfigObject = convertViewConfigTreeIntoObject(detailedViewConfigTree,ViewConstants.getViewType(viewType), 1, true, viewBean);
			layoutInfo.put("detail_view", detailedViewConfigObject);
		}
		// Layout info is stored under key 1 even when neither config tree is present.
		viewBean.addToLayoutInfo(1, layoutInfo);
		viewBean.setAppBean((DelugeAppBean) symTable);
		viewTreeObj.setClientObject(viewBean);
		((DelugeAppBean) symTable).addViewBean(viewBean);
		// This only ever sets the flag. It never clears a lazy flag set earlier on the bean.
		if (hasLazyComp) {
			viewBean.setHasLazyComp(hasLazyComp);
		}
		viewBean.setViewTree(viewTreeObj);
		return viewTreeObj;
	}

}
