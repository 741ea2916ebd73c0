package com.zoho.creator.deluge.validate;
import com.adventnet.appcreator.util.AppScriptUtil;
import com.adventnet.appcreator.util.DataModelConstants;
import com.adventnet.appcreator.util.FormUtil;
import com.zoho.creator.deluge.exception.ApplicationException;
import com.zoho.creator.deluge.objects.ButtonTree;
import com.zoho.creator.deluge.objects.FormTree;
import com.zoho.creator.deluge.syntaxes.AppSyntax;
import com.zoho.creator.edit.application.deluge.DelugeAppBean;
import com.zoho.creator.edit.blueprint.BlueprintConstants;
import com.zoho.creator.edit.form.FormEnums;
import com.zoho.creator.edit.form.bean.ButtonComponentBean;
import com.zoho.creator.edit.form.bean.ExternalComponentBean;
import com.zoho.creator.edit.form.bean.FormBean;
import com.zoho.creator.edit.form.bean.FormComponentBean;
import com.zoho.creator.edit.form.bean.LinkComponentBean;
import com.zoho.creator.edit.form.bean.NumberComponentBean;
import com.zoho.creator.edit.form.bean.PaymentBean;
import com.zoho.creator.edit.form.bean.RelatedFormComponentBean;
import com.zoho.creator.edit.form.bean.holder.LazyComponentsHolder;
import com.zoho.creator.edit.form.deluge.DelugeFormBean;
import com.zoho.creator.edit.form.deluge.DelugeFormComponentBean;
import com.zoho.creator.edit.util.EnvironmentUtil;
import com.zoho.creator.edit.util.FormsBluePrintUtil;
import com.zoho.creator.edit.util.ServiceUtil;
import com.zoho.creator.featureprop.FormProperty;
import com.zoho.creator.form.util.FormDSUtil;
import com.zoho.creator.metaobject.ZCDBForm;
import com.zoho.creator.metaobject.ZCDBFormField;
import com.zoho.creator.packages.v2.util.PackageConstants;
import com.zoho.creator.packages.v2.util.PackageUtil;
import com.zoho.creator.pricing.util.FeatureUtil;
import com.zoho.creator.service.util.PlatformUtil;
import com.zoho.workengine.parser.exception.PopulateException;
import com.zoho.workengine.parser.symbolTable.SymbolTable;
import com.zoho.workengine.parser.util.OperatorConstants;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.antlr.runtime.CommonToken;
import org.antlr.runtime.tree.CommonTree;
import org.apache.commons.lang.StringUtils;

public class ValidateTree {
	SymbolTable symTable = null;
	boolean isUpdate = false;
	boolean isAdvanceFormTemplate = false;

	/*
	 * Validates a form tree and fills in its form bean: fields, buttons, print and summary templates,
	 * form properties, geo-fencing, blueprint stages and feature flags.
	 */
	public FormTree validateForm(CommonTree formTree, String formLinkName, boolean isCustomParsing, boolean isFromTemplate, boolean isFromDS) throws Exception {
		boolean isStatelessForm = false;
		// A duplicate form link name is rejected only when creating, and not for an advanced form
		// template.
		if (!isUpdate && ((DelugeAppBean) symTable).hasComponent(formLinkName) && !isAdvanceFormTemplate) {
			throw new PopulateException("formLinkNameAlreadyExist", formLinkName, formTree.getLine());
		}
		FormTree frmObj = new FormTree(formTree, formLinkName);
		DelugeFormBean delugeFormBean = null;
		// A plain update reuses the bean already in the symbol table, so its previous state
		// becomes the baseline for the change checks. A custom parse or a new form starts from an
		// empty bean.
		if (isUpdate && !isCustomParsing) {
			delugeFormBean = (DelugeFormBean) symTable.getNView(formLinkName);
		} else {
			delugeFormBean = new DelugeFormBean(formLinkName);
		}
		// These three values are captured before any attribute is applied. The feature property,
		// IP encryption and record owner checks further down compare against them to detect what
		// this parse changed.
		Long oldFeatureProperty = delugeFormBean.getFeatureProperty();
		boolean encryptIP = delugeFormBean.isEncryptIP();
		String oldRecordOwner = delugeFormBean.getRecordOwner();
		delugeFormBean.setFormDisplayName(formLinkName);
		preFillFormProperties(delugeFormBean);
		CommonTree attribute = (CommonTree) formTree.getFirstChildWithType(54);
		if (attribute != null) {
			for (int attrInd = 0; attrInd < attribute.getChildCount(); attrInd++) {
				CommonTree attrTree = (CommonTree) attribute.getChild(attrInd);
				int attrType = attrTree.getType();
				attrTree.getChild(0).getText();
				if (attrType == 50) {
					HashMap<String, Object> attributeEntity = AppSyntax.convertAttributeTree(attrTree);
					validateFormAttributes(attributeEntity, delugeFormBean);
				}
			}
		}
		frmObj.setClientObject(delugeFormBean);
		delugeFormBean.setLineNo(formTree.getLine());

		if (!delugeFormBean.isStatelessForm()) {
			CommonTree formTitleTree = (CommonTree) formTree.getFirstChildWithType(299);
			if (formTitleTree != null) {
				CommonTree formTitleAttributeTree = (CommonTree) formTitleTree.getFirstChildWithType(54);
				if (formTitleAttributeTree != null) {
					for (int i = 0; i < formTitleAttributeTree.getChildCount(); i++) {
						CommonTree eachTitleAttribute = (CommonTree) formTitleAttributeTree.getChild(i);
						if (eachTitleAttribute.getType() == 50) {
							HashMap<String, Object> attributeEntity = AppSyntax.convertAttributeTree(eachTitleAttribute);
							String label = attributeEntity.get("LABEL").toString();
							String labelContent = attributeEntity.get("LABELCONTENT").toString();
							labelContent = removeQuotesAndEscapeChars(labelContent);
							if (label.equals(AppSyntax.FORMTITLE.DISPLAYNAME.getLabel()) || label.equals(AppSyntax.FORMTITLE.ONADD.getLabel()) || label.equals(AppSyntax.FORMTITLE.ONEDIT.getLabel())) {
								// The display name and both titles must be non-blank and at most
								// 50 characters once quotes and escapes are removed.
								if (StringUtils.isBlank(labelContent)) {
									throw new ApplicationException(label.equals(AppSyntax.FORMTITLE.DISPLAYNAME.getLabel()) ? "formNameEmpty" : "formTitleEmpty", eachTitleAttribute.getLine());
								} else if (labelContent.length() > 50) {
									throw new ApplicationException(label.equals(AppSyntax.FORMTITLE.DISPLAYNAME.getLabel()) ? "formNameMaxCharLimit" : "formTitleMaxCharLimit", eachTitleAttribute.getLine());
								} else if (label.equals(AppSyntax.FORMTITLE.DISPLAYNAME.getLabel())) {
									delugeFormBean.setFormDisplayName(labelContent);
								} else {
									if (label.equals(AppSyntax.FORMTITLE.ONADD.getLabel())) {
										delugeFormBean.setFormAddTitle(labelContent);
									} else {
										delugeFormBean.setFormEditTitle(labelContent);
									}
									delugeFormBean.setIsFormTitleConfigured(true);
								}
							}
						}
					}
				}
			}
			// Once a title has been configured, both the add title and the edit title must remain
			// set. If either is still null after the loop, the parse is refused.
			if (delugeFormBean.getIsFormTitleConfigured() && (delugeFormBean.getFormAddTitle() == null || delugeFormBean.getFormEditTitle() == null)) {
				throw new ApplicationException("Form title cannot be removed", formTitleTree != null ? formTitleTree.getLine(): formTree.getLine()); 
			}
		}
		// The same name set goes to the button link-name check below, so fields and buttons are
		// checked against one shared set.
		Set<String> fieldList = new HashSet<String>();
		CommonTree columnsTree = (CommonTree) formTree.getFirstChildWithType(65);
		boolean skipFieldValidation =  FormDSUtil.isSkipValidationFlow(delugeFormBean);
		if (columnsTree != null) {
			int totalCols = columnsTree.getChildCount();
			// A form may have at most two columns.
			if (totalCols > 2) {
				throw new PopulateException("twoColumnSupport", columnsTree.getLine());
			}
			// Numbering runs across both columns. With three fields in column 1, the first field
			// of column 2 gets 4.
			int seqNo = 1;
			for (int colInd = 0; colInd < totalCols; colInd++) {
				CommonTree fieldsTree = (CommonTree) columnsTree.getChild(colInd);
				// Link names are checked unless the parse is a custom parse coming from the app
				// IDE.
				if (!((DelugeAppBean) symTable).isFromAppIDE() || !isCustomParsing) {
					if(!skipFieldValidation) {
						if (validateFieldLinkNames(fieldsTree.getChildren(), delugeFormBean, fieldList)) {
							frmObj.setHasLinkNameChanges(true);
						}
					}
				}
				for (int fieldInd = 0; fieldInd < fieldsTree.getChildCount(); fieldInd++) {
					CommonTree fieldTree = (CommonTree) fieldsTree.getChild(fieldInd);
					DelugeFormComponentBean frmCompBean = validateField(fieldTree, delugeFormBean, isCustomParsing, isFromTemplate, colInd + 1, isFromDS);
					frmCompBean.setDisplayColumn(colInd + 1);
					frmCompBean.setSequenceNumber(seqNo++);
					String fieldLinkName = frmCompBean.getLabelName();
					int formCompType = frmCompBean.getComponentType();
					if(delugeFormBean.getIsThirdPartyForm()) {
						frmCompBean.setFieldAvailableInDefinition(true);
					}
					// The restricted default-name check runs only outside the IDE and when
					// validation is not skipped. Otherwise, a stateless form rejects the listed
					// component types.
					if(!((DelugeAppBean) symTable).isFromAppIDE() && !skipFieldValidation) {
						String restrictedField =  FormDSUtil.isDefaultFieldNameAsCaseInSensitive(frmCompBean);
						if (StringUtils.isNotBlank(restrictedField)) {
							throw new ApplicationException("restrictedFieldLinkName", new String[] { restrictedField, formLinkName }, fieldTree.getLine());
						}
					} else {
						if(delugeFormBean.isStatelessForm()&&  ((formCompType == 18) || (formCompType == 15) || (formCompType == 137) || (formCompType == 138) || (formCompType == 42) || (formCompType == 43) || (formCompType == 44))) {
							String fieldCompType = ZCDBFormField.ComponentType.fromValue(formCompType).getStringValue();
							throw new PopulateException("notSupportedStatelessFields", new String[] { fieldLinkName, fieldCompType }, fieldTree.getLine());
						}
					}
					// A field of type 15 becomes lazy only if the form already has lazy
					// components.
					if (frmCompBean.getComponentType().intValue() == 15) {
						LazyComponentsHolder lazyComponentsHolder = delugeFormBean.getLazyComponentsHolder(false);
						if (lazyComponentsHolder != null && lazyComponentsHolder.hasLazyComp()) {
							frmCompBean.setLazyComponent(Boolean.TRUE);
						}
					} else if (frmCompBean.getComponentType().intValue() == 25) {
						// A non-integrated external field gets a hidden BIGINT companion named
						// after it with an "_ID" suffix, e.g. "Deal" gives "Deal_ID". The
						// companion shares the field's column and uses sequence -10. If the form
						// already has that companion, its component id is kept so an update maps
						// onto the existing field.
						if (!((ExternalComponentBean) frmCompBean).isIntegratedComp()) {
							NumberComponentBean numCompBean = new NumberComponentBean(frmCompBean.getDisplayName(), frmCompBean.getLabelName() + "_ID");
							if (delugeFormBean != null) {
								DelugeFormComponentBean parentCompBean = (DelugeFormComponentBean) delugeFormBean.getFormComponentBean(frmCompBean.getLabelName() + "_ID");
								if (parentCompBean != null) {
									numCompBean.setFormComponentId(parentCompBean.getFormComponentId());
								}
							}
							numCompBean.setDataType("BIGINT");
							numCompBean.setComponentType(26);
							numCompBean.setColumnName(frmCompBean.getColumnName());
							numCompBean.setSequenceNumber(-10);
							delugeFormBean.addField(numCompBean);
						} else {
							ExternalComponentBean externalCompBean = (ExternalComponentBean) frmCompBean;
							if (externalCompBean.getFormCompTree() != null) {
								// An integrated component instead copies lookup details and the
								// reference field from its related component bean.
								CommonTree valueTree = (CommonTree) externalCompBean.getFormCompTree().getFirstChildWithType(563);
								if (valueTree != null) {
									updateLookupDetails(valueTree, externalCompBean.getRelCompBean());
									externalCompBean.setReferenceField(externalCompBean.getRelCompBean().getReferenceField());
								}
							}
						}
					} else if (frmCompBean.getComponentType().intValue() == 13) {
						RelatedFormComponentBean relCompBean = (RelatedFormComponentBean) frmCompBean;
						// Inline subforms are collected on the form tree, and a subform link-name
						// change marks the whole form as changed.
						if (relCompBean.isSubForm()) {
							FormBean inlineFrmBean = relCompBean.getReferenceFormBean();
							if (inlineFrmBean != null && FormEnums.FormCategory.isInlineForm(inlineFrmBean.getFormCategory())) {
								frmObj.addInilineSubFormComp(relCompBean);
							}

							if (relCompBean.isLinkNameChanged()) {
								frmObj.setHasLinkNameChanges(true);
							}
						}
					} else if (frmCompBean.getComponentType().intValue() == 34 || frmCompBean.getComponentType().intValue() == 33 ) {
						if(frmCompBean.isUniqueCompositeField()) {
							frmObj.addUniqueCompositeField(frmCompBean);
						}
					}
					// Lazy fields go on the form's lazy stack. A lazy bidirectional lookup or
					// subform flags the form tree.
					if (frmCompBean.isLazyComponent()) {
						delugeFormBean.getLazyComponentsHolder(true).addLazyStack(fieldLinkName);
						if (frmCompBean.isLookup() || frmCompBean.isSubForm()) {
							RelatedFormComponentBean relCompBean = (RelatedFormComponentBean)  frmCompBean;
							if(relCompBean.isBidirectional()) {
								frmObj.setHasBidirectionalFields(true);
							}
						}
					}
					if (frmCompBean.getInlineSubFormLazyStack() != null) {
						delugeFormBean.getLazyComponentsHolder(true).addInlineSubFormLazyStack(frmCompBean.getRefNView(), frmCompBean.getInlineSubFormLazyStack());
					}

					if (frmCompBean.getInlineSubFormUniqueCompositeFields() != null) {
						frmObj.addInlineSubFormUniqueCompositeField(frmCompBean.getRefNView(), frmCompBean.getInlineSubFormUniqueCompositeFields());
					}
					// Field actions are moved under a new node whose text is the field link name,
					// so each action block stays tied to its field.
					CommonTree fieldActTree = (CommonTree) fieldTree.getFirstChildWithType(58);
					if (fieldActTree != null) {
						CommonTree fieldNewTree = new CommonTree(new CommonToken(17, fieldLinkName));
						fieldNewTree.addChild(fieldActTree);
						frmObj.addChild(fieldNewTree);
					}
					frmCompBean.setFormBean(delugeFormBean);
					delugeFormBean.addField(frmCompBean);
				}
			}
		}

		CommonTree automationTree = (CommonTree) formTree.getFirstChildWithType(208);
		if (automationTree != null) {
			frmObj.addChild(automationTree);
		}

		CommonTree paymentsTree = (CommonTree) formTree.getFirstChildWithType(142);
		if (paymentsTree != null) {
			// The payment configuration adds its component to the form and is flagged as an update
			// on update runs.
			PaymentBean paymentBean = validatePaymentConfig(paymentsTree, delugeFormBean);
			addPaymentComponentBean(symTable.getOwnerZUID(), delugeFormBean);
			if (isUpdate) {
				paymentBean.setUpdate(true);
			}
			delugeFormBean.setPayBean(paymentBean);
		}

		CommonTree actionTree = (CommonTree) formTree.getFirstChildWithType(58);
		// A button block is required except for stateless forms, package publishing and plain
		// updates.
		boolean skipButtonValidation = delugeFormBean.isStatelessForm() || AppScriptUtil.isPackagePublish.get() || (isUpdate && !isCustomParsing);
		if (actionTree == null && !skipButtonValidation) {
			throw new ApplicationException("mandatoryButtonNotExist", formTree.getLine());
		}

		if (actionTree != null) {
			frmObj.addChild(actionTree);
			List<CommonTree> buttonsTree = actionTree.getChildren();
			if (!((DelugeAppBean) symTable).isFromAppIDE() || !isCustomParsing) {
				List<CommonTree> btsList = new ArrayList<CommonTree>();
				// First pass over the buttons: it only collects each button's first child for the
				// link-name check. A normal form takes type 113 children of containers 72 and 73.
				// A stateless form takes a bare 113, or the first 113 inside a 73.
				for(int i=0; i<buttonsTree.size(); i++) {
					CommonTree buttonTree = buttonsTree.get(i);
					if(!delugeFormBean.isStatelessForm() && (buttonTree.getType() == 72 || buttonTree.getType() == 73)) {
						for(int j = 0; j<buttonTree.getChildCount(); j++) {
							CommonTree butTree = (CommonTree) buttonTree.getChild(j);
							if (butTree.getType() == 113) {
								btsList.add((CommonTree) butTree.getChild(0));
							}
						}
					}else if(delugeFormBean.isStatelessForm() && buttonTree != null && (buttonTree.getType() == 113 || buttonTree.getType() == 73)) {
						buttonTree = buttonTree.getType() == 73 ? (CommonTree) buttonTree.getFirstChildWithType(113).getChild(0) : (CommonTree) buttonTree.getChild(0);
						btsList.add(buttonTree);
					}
				}
				// Existing button details are loaded before the name check, so a plain update
				// validates against the buttons already stored.
				if (isUpdate && !isCustomParsing) {
					delugeFormBean.loadButtonCompDetails();
				}
				if (!skipFieldValidation) {
					if (validateFieldLinkNames(btsList, delugeFormBean, fieldList)) {
						frmObj.setHasLinkNameChanges(true);
					}
				}
			}
			for(int i=0; i<buttonsTree.size(); i++) {
				CommonTree buttonTree = buttonsTree.get(i);
				if(!delugeFormBean.isStatelessForm() && (buttonTree.getType() == 72 || buttonTree.getType() == 73)) {
					List<Integer> buttonList = new ArrayList<Integer>();
					for(int j = 0; j<buttonTree.getChildCount(); j++) {
						CommonTree butTree = (CommonTree) buttonTree.getChild(j);
						if (butTree.getType() == 113) {
							ButtonTree buttonObj = convertButtonTreeIntoObject(butTree, false, delugeFormBean);
							delugeFormBean.addButton(buttonObj);
							CommonTree actions = (CommonTree) buttonObj.getFirstChildWithType(58);
							ButtonComponentBean buttonCompBean = buttonObj.getButtomCompBean();
							// On a plain update, a type 62 button that the form does not already
							// have is refused.
							if (isUpdate && !isCustomParsing && !delugeFormBean.hasFormComponent(buttonCompBean.getLabelName())&& buttonCompBean.getButtonType().intValue() == 62) {
								throw new PopulateException("buttonAdd", buttonCompBean.getLinkName(), butTree.getLine());
							}
							// Container 72 cannot hold a type 64 button, and container 73 cannot
							// hold a type 63 button.
							if (buttonTree.getType() == 72 && buttonCompBean.getButtonType().intValue() == 64) {
									throw new PopulateException("wrongbuttonactioncontxt",new String[]{"Cancel/Update","Submit/Reset"}, buttonTree.getLine());
							} else if (buttonTree.getType() == 73 && buttonCompBean.getButtonType().intValue() == 63) {
									throw new PopulateException("wrongbuttonactioncontxt",new String[]{"Submit/Reset","Cancel/Update"}, buttonTree.getLine());
							}
							// Each button type may appear once per container. The message names 64
							// "Cancel", 63 "Reset", and 62 "Update" in container 73 or "Submit"
							// elsewhere.
							if (buttonList.contains(buttonCompBean.getButtonType())) {
								String buttonName;
								if (buttonCompBean.getButtonType().intValue() == 64) {
									buttonName = "Cancel";
								} else if (buttonCompBean.getButtonType().intValue() == 63) {
									buttonName = "Reset";
								} else if (buttonCompBean.getButtonType().intValue() == 62 && buttonTree.getType() == 73){
									buttonName = "Update";
								} else {
									buttonName = "Submit";
								}
								throw new PopulateException("multiplebuttonsexcep", buttonName, buttonTree.getLine());
							}
							// Type 62 always sorts first within its container, and every other
							// button second.
							if (buttonCompBean.getButtonType().intValue() == 62) {
								buttonCompBean.setSequenceNumber(1);
							} else {
								buttonCompBean.setSequenceNumber(2);
							}
							buttonList.add(buttonCompBean.getButtonType());
							delugeFormBean.addField(buttonCompBean);
							// Only buttons that carry actions are added as children of the form
							// tree.
							if (actions != null) {
								frmObj.addChild(buttonObj);
							}
						}
					}
					// When creating or custom parsing, every container must hold a type 62 button.
					if ((!isUpdate || isCustomParsing) && !buttonList.contains(62)) {
						throw new ApplicationException("mandatoryButtonNotExist", buttonTree.getLine());
					}
				} else if(delugeFormBean.isStatelessForm() && buttonTree != null && (buttonTree.getType() == 113 || buttonTree.getType() == 73)) {
					ButtonTree buttonObj;
					if(buttonTree.getType() == 73) {
						buttonObj = convertButtonTreeIntoObject((CommonTree) buttonTree.getFirstChildWithType(113), false, delugeFormBean);
					} else {
						buttonObj = convertButtonTreeIntoObject(buttonTree, false, delugeFormBean);
					}
					delugeFormBean.addButton(buttonObj);
					CommonTree actions = (CommonTree) buttonObj.getFirstChildWithType(58);
					ButtonComponentBean buttonCompBean = buttonObj.getButtomCompBean();
					// A bare stateless button cannot be type 64. Stateless buttons are numbered by
					// their position in the action list, starting at 1.
					if(buttonTree.getType() == 113 && buttonCompBean.getButtonType().intValue() == 64) {
						throw new PopulateException("cancelnotsupported", buttonTree.getLine());
					}
					buttonCompBean.setSequenceNumber(i+1);
					// On a plain update, a stateless button the form lacks is flagged as an
					// addition rather than refused.
					if (isUpdate && !isCustomParsing && !delugeFormBean.hasFormComponent(buttonCompBean.getLabelName())) {
						buttonCompBean.setAdd(true);
					}
					delugeFormBean.addField(buttonCompBean);
					if (actions != null) {
						frmObj.addChild(buttonObj);
					}
				}
			}
		}

		// Every print template child marks the form as lazy in the app bean, and so does every
		// record summary child below.
		CommonTree printTemplateTree = (CommonTree) formTree.getFirstChildWithType(180);
		if (printTemplateTree != null) {
			for (int printTemplateInd = 0; printTemplateInd < printTemplateTree.getChildCount(); printTemplateInd++) {
				convertRecordSummaryIntoObject(delugeFormBean, printTemplateTree, printTemplateInd, false);
				((DelugeAppBean) symTable).addLazyComponent(formLinkName);
			}
		}

		CommonTree recordSummaryTree = (CommonTree) formTree.getFirstChildWithType(179);
		if (recordSummaryTree != null) {
			for (int recordSummaryInd = 0; recordSummaryInd < recordSummaryTree.getChildCount(); recordSummaryInd++) {
				convertRecordSummaryIntoObject(delugeFormBean, recordSummaryTree, recordSummaryInd, false);
				((DelugeAppBean) symTable).addLazyComponent(formLinkName);
			}
		}
		// These defaults are written to the bean only when a properties block is present. A
		// property missing from that block is then reset, for example the entry limit to null and
		// the per-IP flag to false. Without the block, the bean keeps its earlier values.
		String formStartTime = "";
		String formStartMsg = "";
		String formEndTime = "";
		String formEndMsg = "";
		Long noOfAllowedEntries = null;
		String allowedEntriesMsg = null;
		boolean oneEntryPerIP = false;
		String oneEntryPerIPMsg = null;
		boolean oneEntryPerUser = false;
		String oneEntryPerUserMsg = null;
		CommonTree formPropertiesTree = (CommonTree) formTree.getFirstChildWithType(165);
		if (formPropertiesTree != null) {
			for (int propInd = 0; propInd < formPropertiesTree.getChildCount(); propInd++) {
				CommonTree attrTree = (CommonTree) formPropertiesTree.getChild(propInd);
				int attrType = attrTree.getType();
				if (attrType == 640) {
					String attrValue = attrTree.getChild(0).getText();
					// Only "true", in any letter case, enables captcha. Any other text disables
					// it.
					delugeFormBean.setEnableCaptcha(attrValue.toLowerCase().equals("true"));
				} else if (attrType == 560) {
					String attrValue = attrTree.getChild(0).getText();
					// The bean keeps the label alignment as an integer, so the string value is mapped to it
					delugeFormBean.setLabelAlignment(ZCDBForm.FormAlignment.fromStringValue(attrValue.toLowerCase()).getIntValue());
				} else if (attrType == 161) {
					CommonTree startTimeTree = (CommonTree) attrTree.getChild(0);
					if (startTimeTree != null) {
						formStartTime = removeQuotes(startTimeTree.getChild(0).getText());
						// validate the date-time
						OperatorConstants.processDateString(formStartTime, startTimeTree.getLine());
						CommonTree startMessageTree = (CommonTree) attrTree.getChild(1);
						if (startMessageTree != null) {
							formStartMsg = removeQuotes(startMessageTree.getChild(0).getText());
							// The 255-character limit counts the message after escape characters
							// are replaced, not its raw source text.
							if (replaceEscapeCharacters(formStartMsg).length() > 255) {
								throw new ApplicationException("formerrormessagecharlimit", startMessageTree.getLine());
							}
						}
					}
				} else if (attrType == 103) {
					CommonTree endTimeTree = (CommonTree) attrTree.getChild(0);
					if (endTimeTree != null) {
						formEndTime = removeQuotes(endTimeTree.getChild(0).getText());
						OperatorConstants.processDateString(formEndTime, endTimeTree.getLine());

						CommonTree endMessageTree = (CommonTree) attrTree.getChild(1);
						if (endMessageTree != null) {
							formEndMsg = removeQuotes(endMessageTree.getChild(0).getText());
							if (replaceEscapeCharacters(formEndMsg).length() > 255) {
								throw new ApplicationException("formerrormessagecharlimit", endMessageTree.getLine());
							}
						}
					}
				} else if (attrType == 162) {
					CommonTree totalEntriesTree = (CommonTree) attrTree.getFirstChildWithType(167);
					if (totalEntriesTree != null) {
						// The count must parse as a whole number and be at least 1. Non-numeric
						// text fails in the Long constructor.
						noOfAllowedEntries = new Long(totalEntriesTree.getChild(0).getText());
						if (noOfAllowedEntries <= 0) {
							throw new PopulateException("invalidAllowedCountMsg", new String[]{totalEntriesTree.getChild(0).getText(), "total entries"}, totalEntriesTree.getLine());
						}
						CommonTree exceedMessageTree = (CommonTree) attrTree.getFirstChildWithType(632);
						if (exceedMessageTree != null) {
							allowedEntriesMsg = removeQuotes(exceedMessageTree.getChild(0).getText());
							if (replaceEscapeCharacters(allowedEntriesMsg).length() > 255) {
								throw new ApplicationException("formerrormessagecharlimit", exceedMessageTree.getLine());
							}
						}
					}
				} else if (attrType == 163) {
					CommonTree entriesPerUser = (CommonTree) attrTree.getFirstChildWithType(167);
					if (entriesPerUser != null) {
						// Per-user and per-IP limits accept only "1"; any other count is rejected.
						if ("1".equals(entriesPerUser.getChild(0).getText())) {
							oneEntryPerUser = true;
						} else {
							throw new PopulateException("invalidAllowedCountMsg", new String[]{entriesPerUser.getChild(0).getText(), "one entry per user"}, entriesPerUser.getLine());
						}
						CommonTree exceedMessageTree = (CommonTree) attrTree.getFirstChildWithType(632);
						if (exceedMessageTree != null) {
							oneEntryPerUserMsg = removeQuotes(exceedMessageTree.getChild(0).getText());
							if (replaceEscapeCharacters(oneEntryPerUserMsg).length() > 255) {
								throw new ApplicationException("formerrormessagecharlimit", exceedMessageTree.getLine());
							}
						}
					}
				} else if (attrType == 164) {
					CommonTree entriesPerIP = (CommonTree) attrTree.getFirstChildWithType(167);
					if (entriesPerIP != null) {
						if ("1".equals(entriesPerIP.getChild(0).getText())) {
							oneEntryPerIP = true;
						} else {
							throw new PopulateException("invalidAllowedCountMsg", new String[]{entriesPerIP.getChild(0).getText(), "one entry per IP"}, entriesPerIP.getLine());
						}
						CommonTree exceedMessageTree = (CommonTree) attrTree.getFirstChildWithType(632);
						if (exceedMessageTree != null) {
							oneEntryPerIPMsg = removeQuotes(exceedMessageTree.getChild(0).getText());
							if (replaceEscapeCharacters(oneEntryPerIPMsg).length() > 255) {
								throw new ApplicationException("formerrormessagecharlimit", exceedMessageTree.getLine());
							}
						}
					}
				}
			}
			delugeFormBean.setFormStartTime(formStartTime);
			delugeFormBean.setFormStartMsg(formStartMsg);
			delugeFormBean.setFormEndTime(formEndTime);
			delugeFormBean.setFormEndMsg(formEndMsg);
			delugeFormBean.setNoOfAllowedEntries(noOfAllowedEntries);
			delugeFormBean.setAllowedEntriesMsg(allowedEntriesMsg);
			delugeFormBean.setOneEntryPerIP(oneEntryPerIP);
			delugeFormBean.setOneEntryPerIPMsg(oneEntryPerIPMsg);
			delugeFormBean.setOneEntryPerUser(oneEntryPerUser);
			delugeFormBean.setOneEntryPerUserMsg(oneEntryPerUserMsg);
		}

		CommonTree geoFencingTree = (CommonTree) formTree.getFirstChildWithType(166);
		if (geoFencingTree != null) {
			CommonTree geoFencingAttributeTree = (CommonTree) geoFencingTree.getFirstChildWithType(54);
			if (geoFencingAttributeTree != null) {
				for (int i = 0; i < geoFencingAttributeTree.getChildCount(); i++) {
					CommonTree eachGeoAttribute = (CommonTree) geoFencingAttributeTree.getChild(i);
					if (eachGeoAttribute.getType() == 50) {
						HashMap<String, Object> attributeEntity = AppSyntax.convertAttributeTree(eachGeoAttribute);
						String label = attributeEntity.get("LABEL").toString();
						String labelContent = attributeEntity.get("LABELCONTENT").toString();
						labelContent = removeQuotesAndEscapeChars(labelContent);
						if (label.equals(AppSyntax.GEOFENCING.LATITUDE.getLabel())) {
							// Latitude must lie within -90 to 90 inclusive. The stored value is
							// the original text, not the parsed float.
							float latitude = Float.parseFloat(labelContent);
							if (latitude > 90 || latitude < -90) {
								throw new ApplicationException("geofencingLatituteLimit", eachGeoAttribute.getLine());
							} else {
								delugeFormBean.setLatitude(labelContent);
							}
						}
						if (label.equals(AppSyntax.GEOFENCING.LONGITUDE.getLabel())) {
							float longitude = Float.parseFloat(labelContent);
							if (longitude > 180 || longitude < -180) {
								throw new ApplicationException("geofencingLongituteLimit", eachGeoAttribute.getLine());
							} else {
								delugeFormBean.setLongitude(labelContent);
							}
						}
						if (label.equals(AppSyntax.GEOFENCING.RADIUS.getLabel())) {
							// Commas are stripped only for the sign check, so "1,500" passes as
							// 1500 but is stored with its comma. A radius of zero is accepted.
							if (Double.parseDouble(labelContent.replace(",", "")) < 0) {
								throw new ApplicationException("geofencingRadiusLimit", eachGeoAttribute.getLine());

							} else {
								delugeFormBean.setRadius(labelContent);
							}
						}
						if (label.equals(AppSyntax.GEOFENCING.MESSAGE.getLabel())) {
							if (replaceEscapeCharacters(labelContent).length() > 255) {
								throw new ApplicationException("formerrormessagecharlimit", eachGeoAttribute.getLine());
							}
							delugeFormBean.setGeoFencingEnabledMsg(labelContent);
						}
						if (label.equals(AppSyntax.GEOFENCING.UNIT.getLabel())) {
							// Only the first character of the unit is compared; the rest of the
							// text is ignored.
							char unit = labelContent.charAt(0);
							if (unit == DataModelConstants.GEOFENCING_UNIT_MILE || unit == DataModelConstants.GEOFENCING_UNIT_KILOMETER || unit == DataModelConstants.GEOFENCING_UNIT_NAUTICALMILE) {
								delugeFormBean.setUnit(unit);
							} else {
								throw new ApplicationException("geofencingInvalidUnit", eachGeoAttribute.getLine());
							}
						}
					}
				}
				// Geo-fencing is enabled whenever the attribute block exists, even if it contains
				// no attributes.
				delugeFormBean.setGeoFencingEnabled(true);
			}
		}

		CommonTree formCustTree = (CommonTree) formTree.getFirstChildWithType(720);
		if (formCustTree != null) {
			for (int indx = 0; indx < formCustTree.getChildCount(); indx++) {
				CommonTree childAttrTree = (CommonTree) formCustTree.getChild(indx);
				int attrType = childAttrTree.getType();
				if (attrType == 184) {
					delugeFormBean.setIcon(removeQuotes(childAttrTree.getChild(0).getText()));
				} else if (attrType == 577) {
					delugeFormBean.setLabelWidth(Integer.parseInt(childAttrTree.getChild(0).getText()));
					if (childAttrTree.getChildCount() > 1) {
						// A unit of "px", in any case, means pixels, and any other unit means
						// percentage. Without a unit, the width unit is left as it was.
						delugeFormBean.setLabelWidthUnit("px".equalsIgnoreCase(childAttrTree.getChild(1).getText()) ? DataModelConstants.WIDTH_IN_PIXELS : DataModelConstants.WIDTH_IN_PERCENTAGE);
					}
				}
			}
		}

		// The added-user-id setting comes from feature 31 on every parse, whatever the form
		// contains.
		boolean isAddedUserIdEnabled = FeatureUtil.isFeatureEnabled(31);
		delugeFormBean.setIsAddedUserIdEnabled(isAddedUserIdEnabled);
		delugeFormBean.setUpdate(isUpdate);
		CommonTree blueprintStageTree = (CommonTree) formTree.getFirstChildWithType(298);
		// Blueprint stages are ignored while a package is being published. They are refused for
		// stateless forms, for platform-service forms coming from DS, and for C5 developer zone
		// accounts.
		if (blueprintStageTree != null && !AppScriptUtil.isPackagePublish.get()) {
			if (delugeFormBean.isStatelessForm() || (((DelugeAppBean) symTable).getFromServiceType() == ServiceUtil.SERVICE_TYPE_PLATFORM && isFromDS) || PlatformUtil.isC5DeveloperZoneAccount(symTable.getOwnerZUID())) {
				throw new ApplicationException("Blueprint Stages is not supported.", formTree.getLine());
			}
			CommonTree blueprintStageAttributeTree = (CommonTree) blueprintStageTree.getFirstChildWithType(564);
			if (blueprintStageAttributeTree != null) {
				List<CommonTree> stagesTree = blueprintStageAttributeTree.getChildren();
				List<String> stagesList = new ArrayList<String>();
				if (stagesTree != null) {
					for (CommonTree stageVal : stagesTree) {
						String optionVal = removeQuotesAndEscapedSpecialCharacter(stageVal.getText());
						// A stage that is blank after quote and escape removal is rejected.
						if (StringUtils.isBlank(optionVal)) {
							throw new ApplicationException("Empty Stage is not supported", formTree.getLine());
						}
						stagesList.add(optionVal);
					}
				}
				HashMap<String, String> renamedChoicesMap = null;
				// The rename map goes from old stage text to new stage text, with quotes and
				// escapes stripped on both sides.
				CommonTree renamedValues = (CommonTree) blueprintStageTree.getFirstChildWithType(53);
				if (renamedValues != null) {
					renamedChoicesMap = new HashMap<String, String>();
					List<CommonTree> values = renamedValues.getChildren();
					for (CommonTree valueTree : values) {
						CommonTree choiceNewName = (CommonTree) valueTree.getFirstChildWithType(157);
						renamedChoicesMap.put(com.zoho.creator.deluge.validate.ValidateTree.removeQuotesAndEscapeChars(valueTree.getText()), com.zoho.creator.deluge.validate.ValidateTree.removeQuotesAndEscapeChars(choiceNewName.getChild(0).getText()));
					}
				}
				
				DelugeAppBean appBean = (DelugeAppBean) delugeFormBean.getAppBean();
				// An existing "Blueprint" field means the blueprint form is being updated, so its
				// referenced form bean is reused instead of creating a new one.
				boolean isBlueprintFormUpdate = FormUtil.hasFieldinForm("Blueprint", delugeFormBean);
				DelugeFormBean blueprintFormBean = !isBlueprintFormUpdate ? (DelugeFormBean) FormsBluePrintUtil.createBluePrintFormBean(appBean, delugeFormBean, false) : (DelugeFormBean) ((RelatedFormComponentBean) delugeFormBean.getFormComponentBean("Blueprint")).getReferenceFormBean();
				delugeFormBean.setHasBluePrintField(true);
				delugeFormBean.getFormComponentBean("Blueprint").setIsUpdate(isBlueprintFormUpdate);
				delugeFormBean.setBluePrintStages(stagesList);
				LinkComponentBean linkCompBean = null;
				// With the newer blueprint property, stages become the options of the
				// current-stage link field, which is marked modified on update. Otherwise, the
				// stages go into a hidden stage field.
				if (FormsBluePrintUtil.isNewBluePrintPropertyEnabledForApp(appBean)) {
					linkCompBean = (LinkComponentBean) blueprintFormBean.getFormComponentBean(BlueprintConstants.JOB_FIELDS.CURRENT_STAGE.getLabelname());
					linkCompBean.setLinkFieldOptions(stagesList);
					if (isBlueprintFormUpdate) {
						linkCompBean.setIsUpdate(true);
						blueprintFormBean.addModifiedFormComps(linkCompBean);
					}
				} else {
					linkCompBean = addBluePrintHiddenStageField(delugeFormBean, isBlueprintFormUpdate);
				} 
				if (renamedChoicesMap != null) {
					linkCompBean.setRenamedChoices(renamedChoicesMap);
				}
			}
		}
		// Worked example: if the known properties were 8 and 32 and the new value were 8 + 32 +
		// 4096 = 4136, the loop would leave 4096 and the bean would end up with 40. Each
		// property's value is subtracted only when it shares a bit with the running remainder.
		if (delugeFormBean.getFeatureProperty() != oldFeatureProperty) {
			// Remove the bits that match no known form property
			Long updatedFeatureProperty = delugeFormBean.getFeatureProperty();
			for (FormProperty.PROPERTY property : FormProperty.PROPERTY.values()) {
				if ((updatedFeatureProperty & property.getNumValue()) != 0) {
					updatedFeatureProperty = updatedFeatureProperty - property.getNumValue();
				}
			}
			if (updatedFeatureProperty != 0) {
				delugeFormBean.setFeatureProperty((delugeFormBean.getFeatureProperty() - updatedFeatureProperty));
			}
		}
		if (!delugeFormBean.isStatelessForm()) {
			Long IP_ADDR_PROPERTY_BITMASK = 32L;
			// Capture Location (bit 8) and IP capture (bit 32) fields are added only when the bit
			// turns on and was off before. Turning a bit on is refused for an IDE app whose
			// package already reports that field type. Turning a bit off is refused unless the app
			// itself is being updated.
			if (isUpdate && (!isCustomParsing || !((DelugeAppBean) symTable).isUpdate())) {
				if (delugeFormBean.getFeatureProperty() != oldFeatureProperty && !delugeFormBean.getIsThirdPartyForm()) {
					Long GEO_LOC_PROPERTY_BITMASK = 8L;
					if ((delugeFormBean.getFeatureProperty() & GEO_LOC_PROPERTY_BITMASK) != 0) {
						if (((DelugeAppBean) symTable).isFromAppIDE() && EnvironmentUtil.isIdeApp(delugeFormBean.getAppBean().getAppLinkName()) && PackageUtil.getFormFieldPropertyStatus(delugeFormBean.getFormID(), delugeFormBean.getAppBean().getAppID(), PackageConstants.FormFieldTypes.LOCATIONCAPTURE)) {
							throw new ApplicationException("geoippropenableerror", new String[] { "capture Location" }, formTree.getLine());
						} else if ((oldFeatureProperty & GEO_LOC_PROPERTY_BITMASK) == 0) {
							addGeoLocFields(delugeFormBean);
						}
					} else if (!((DelugeAppBean) symTable).isUpdate() && (oldFeatureProperty & GEO_LOC_PROPERTY_BITMASK) != 0) {
						throw new ApplicationException("disableNotSupported", new String[] { "capture Location" }, formTree.getLine());
					}
					if ((delugeFormBean.getFeatureProperty() & IP_ADDR_PROPERTY_BITMASK) != 0) {
						if (((DelugeAppBean) symTable).isFromAppIDE() && EnvironmentUtil.isIdeApp(delugeFormBean.getAppBean().getAppLinkName()) && PackageUtil.getFormFieldPropertyStatus(delugeFormBean.getFormID(), delugeFormBean.getAppBean().getAppID(), PackageConstants.FormFieldTypes.IPADDRESS))

						{
							throw new ApplicationException("geoippropenableerror", new String[] { "capture IP Address" }, formTree.getLine());

						} else if ((oldFeatureProperty & IP_ADDR_PROPERTY_BITMASK) == 0) {
							addIPAddressFields(delugeFormBean);
						}
					} else if (!((DelugeAppBean) symTable).isUpdate() && (oldFeatureProperty & IP_ADDR_PROPERTY_BITMASK) != 0) {
						throw new ApplicationException("disableNotSupported", new String[] { "capture IP Address" }, formTree.getLine());
					}
				}

			} else {
				// A fresh form, or a custom parse that is not an app update, gets the default
				// fields instead of the per-bit additions.
				addDefaultFields(delugeFormBean, false);
			}
		
			if (delugeFormBean.getFeatureProperty() != oldFeatureProperty) {
				Long SAVE_DRAFT_PROPERTY_BITMASK = 64L;
				// In the IDE, Save As Draft (bit 64) cannot be turned off once it was on.
				if (((DelugeAppBean) symTable).isFromAppIDE() && (delugeFormBean.getFeatureProperty() & SAVE_DRAFT_PROPERTY_BITMASK) == 0 && (oldFeatureProperty & SAVE_DRAFT_PROPERTY_BITMASK) != 0) {
					throw new ApplicationException("disableNotSupported", new String[] { "Save As Draft" }, formTree.getLine());
				}
			}
		
			// Only when the encryption flag flips: both IP address fields are marked as modified,
			// carrying the new flag. This happens if encryption is switched on while IP capture
			// was on before, or switched off while IP capture is on now.
			if (((DelugeAppBean) symTable).isUpdate() && delugeFormBean.isUpdate() && encryptIP != delugeFormBean.isEncryptIP() && ((delugeFormBean.isEncryptIP() && (oldFeatureProperty & IP_ADDR_PROPERTY_BITMASK) != 0) || (encryptIP && (delugeFormBean.getFeatureProperty() & IP_ADDR_PROPERTY_BITMASK) != 0))) {
				FormComponentBean addedIPBean = delugeFormBean.getFormComponentBean("Added_User_IP_Address");
				addedIPBean.setIsEncrypted(delugeFormBean.isEncryptIP());
				addedIPBean.setAdd(false);
				addedIPBean.setIsUpdate(true);
				delugeFormBean.addModifiedFormComps(addedIPBean);
				FormComponentBean modifiedIPBean = delugeFormBean.getFormComponentBean("Modified_User_IP_Address");
				modifiedIPBean.setIsEncrypted(delugeFormBean.isEncryptIP());
				modifiedIPBean.setAdd(false);
				modifiedIPBean.setIsUpdate(true);
				delugeFormBean.addModifiedFormComps(modifiedIPBean);
			}
		} else if (!isCustomParsing) {
			// A stateless form always ends with feature property 0. In the IDE, a change to any
			// other non-zero value is refused.
			if (((DelugeAppBean) symTable).isFromAppIDE() && !delugeFormBean.getFeatureProperty().equals(oldFeatureProperty) && !delugeFormBean.getFeatureProperty().equals(0L)) {
				throw new ApplicationException("statelessFormFeaturePropertyChangeNotSupported", formTree.getLine());
			}
			delugeFormBean.setFeatureProperty(0L);
		}
		// Only a non-custom parse registers the form bean in the app.
		if (!isCustomParsing) {
			((DelugeAppBean) symTable).addNView(delugeFormBean);
		}
		// A stateless form cannot keep "Added_User" as its record owner.
		if (delugeFormBean.isStatelessForm() && delugeFormBean.getRecordOwner().equals("Added_User")) {
			delugeFormBean.setRecordOwner(null);
		}
		// The record owner is validated only when it differs from the value held before this
		// parse. The comparison treats two nulls as equal.
		if (!StringUtils.equals(oldRecordOwner, delugeFormBean.getRecordOwner())) {
			validateRecordOwner(delugeFormBean, formTree.getLine());
		}
		delugeFormBean.setAppBean((DelugeAppBean) symTable);
		if (delugeFormBean.hasUniqueCompositeComp()) {
			((DelugeAppBean) symTable).addUniqueCompositeFieldFormComponent(formLinkName);
		}
		return frmObj;
	}

}
