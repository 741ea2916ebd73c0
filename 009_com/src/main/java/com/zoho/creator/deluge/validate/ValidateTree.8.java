package com.zoho.creator.deluge.validate;
import com.adventnet.appcreator.util.AppScriptUtil;
import com.zoho.creator.deluge.exception.ApplicationException;
import com.zoho.creator.deluge.objects.ButtonTree;
import com.zoho.creator.deluge.objects.FormTree;
import com.zoho.creator.deluge.syntaxes.AppSyntax;
import com.zoho.creator.edit.application.deluge.DelugeAppBean;
import com.zoho.creator.edit.form.bean.ButtonComponentBean;
import com.zoho.creator.edit.form.bean.ExternalComponentBean;
import com.zoho.creator.edit.form.bean.FormBean;
import com.zoho.creator.edit.form.bean.LinkComponentBean;
import com.zoho.creator.edit.form.bean.NumberComponentBean;
import com.zoho.creator.edit.form.bean.PaymentBean;
import com.zoho.creator.edit.form.bean.RelatedFormComponentBean;
import com.zoho.creator.edit.form.deluge.DelugeFormBean;
import com.zoho.creator.edit.form.deluge.DelugeFormComponentBean;
import com.zoho.creator.edit.util.EnvironmentUtil;
import com.zoho.creator.edit.util.ServiceUtil;
import com.zoho.creator.edit.util.ViewConstants;
import com.zoho.creator.edit.util.ZohoCreatorUtil;
import com.zoho.creator.metaobject.instance.ZCForm;
import com.zoho.creator.metaobject.instance.ZCFormField;
import com.zoho.creator.packages.v2.util.PackageConstants;
import com.zoho.creator.packages.v2.util.PackageUtil;
import com.zoho.creator.pricing.util.FeatureUtil;
import com.zoho.workengine.parser.exception.PopulateException;
import com.zoho.workengine.parser.symbolTable.SymbolTable;
import com.zoho.workengine.parser.util.OperatorConstants;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Objects;

import org.antlr.runtime.CommonToken;
import org.antlr.runtime.tree.CommonTree;
import org.apache.commons.lang.StringUtils;

/**
 * Validates parsed form, field and report trees and turns a form tree into a FormTree together
 * with a filled-in form bean. symTable must be a DelugeAppBean. isUpdate switches between create
 * rules and update rules.
 */
public class ValidateTree {

	SymbolTable symTable = null;
	boolean isUpdate = false;
	boolean isAdvanceFormTemplate = false;

	public enum TreeType {
		FIELD,
		REPORT_BASEFORM,
		VIEW
	}

	/**
	 * Rejects constructs that are not allowed on premise and reports the tree's line. The VIEW and
	 * REPORT_BASEFORM branches expect their child nodes to be present.
	 */
	public void ValidateOnpremise(CommonTree tree, TreeType treeType) throws ApplicationException{
		if(treeType == TreeType.FIELD) {
			int fieldType = getFieldTypeAsInt(tree);
			CommonTree AIFieldCheck = (CommonTree)tree.getFirstChildWithType(408);
			if (AIFieldCheck != null) {
					throw new ApplicationException("onpremiseZiaError",tree.getLine());
			}
			if (fieldType == 37) {
				throw new ApplicationException("onpremiseFieldError", "Integration", tree.getLine());
			}
		} else if (treeType == TreeType.VIEW) {
			String viewType = tree.getFirstChildWithType(94).getChild(0).getText();
			Integer viewtypeAsInt = ViewConstants.getViewType(viewType);
			if ( viewtypeAsInt.intValue() == 20) {
				throw new ApplicationException("onpremiseReportError", "Map", tree.getLine());
			}
		} else if (treeType == TreeType.REPORT_BASEFORM) {
			CommonTree attrTree = (CommonTree)tree.getFirstChildWithType(52);
			CommonTree typeAttr = (CommonTree)attrTree.getFirstChildWithType(535);
			String value = removeQuotesAndEscapeChars(typeAttr.getChild(0).getText());
			int reportBaseformType = ViewConstants.getReportType(value);
			if (reportBaseformType == 1)  {
				throw new ApplicationException("onpremiseReportError", "Pivot Chart", tree.getLine());
			}
			if (reportBaseformType == 2) {
				throw new ApplicationException("onpremiseReportError", "Pivot Table", tree.getLine());
			}
		}
	}


	/**
	 * The on-premise check runs first. The platform check runs only for platform-service apps and
	 * only when isFromDS is true.
	 */
	public void ValidateReport(CommonTree tree, SymbolTable applicationBean,boolean isFromDS) {
		if(ZohoCreatorUtil.IS_ONPREMISE) {
			ValidateOnpremise(tree,TreeType.REPORT_BASEFORM);
		}
		if(((DelugeAppBean)applicationBean).getFromServiceType() == ServiceUtil.SERVICE_TYPE_PLATFORM && isFromDS) {
			ValidatePlatform(tree,TreeType.REPORT_BASEFORM);
		}
	}

    /**
     * On create, a link name already in the symbol table is rejected unless this is an advanced
     * form template. A new bean is built on create or custom parsing. Otherwise the existing bean
     * is reused so its stored ids carry over.
     */
    public FormTree validateForm(CommonTree formTree, String formLinkName, boolean isCustomParsing, boolean isFromTemplate, boolean isFromDS) throws Exception {
		boolean isStatelessForm = false;
		if (! this.isUpdate && ((DelugeAppBean)this.symTable).hasComponent(formLinkName) && !isAdvanceFormTemplate) {
			throw new PopulateException("formLinkNameAlreadyExist", formLinkName, formTree.getLine());
		}
		FormTree frmObj = new FormTree(formTree, formLinkName);
		DelugeFormBean delugeFormBean = null;
		if (! this.isUpdate || isCustomParsing) {
			delugeFormBean = new DelugeFormBean(formLinkName);
		} else {
			delugeFormBean = (DelugeFormBean)this.symTable.getNView(formLinkName);
		}
		// The old feature property and record owner are kept before being reset. Their values are
		// compared at the end: a changed feature property decides whether geo and IP fields are
		// added or rejected, and a changed owner triggers validateRecordOwner. Resetting the
		// feature property to 0 means only attributes present in this tree set its bits again.
		Long oldFeatureProperty = delugeFormBean.getFeatureProperty();
		delugeFormBean.setFeatureProperty(0L);
		String oldRecordOwner = delugeFormBean.getRecordOwner();
		delugeFormBean.setRecordOwner("Added_User");
		delugeFormBean.setAppBean((DelugeAppBean)this.symTable);
		delugeFormBean.setAutoView(false);
		delugeFormBean.setIsStatelessForm(isStatelessForm);
		delugeFormBean.setFormDisplayName(formLinkName);
		
		// Runs before the attribute loop, so attributes in the tree are applied after the
		// prefilled values.
		preFillFormProperties(delugeFormBean);
		
		CommonTree attribute = (CommonTree)formTree.getFirstChildWithType(52);
		if (attribute != null) {
			for (int attrInd = 0; attrInd < attribute.getChildCount(); attrInd++) {
				CommonTree attrTree = (CommonTree) attribute.getChild(attrInd);
				int attrType = attrTree.getType();
				attrTree.getChild(0).getText();
				
				if(attrType == 48){
					HashMap<String, Object> attributeEntity = AppSyntax.convertAttributeTree(attrTree);
					validateFormAttributes(attributeEntity,delugeFormBean);
				}
			}
		}
		frmObj.setClientObject(delugeFormBean);
		List<String> fieldList = new ArrayList<String>();
		CommonTree columnsTree = (CommonTree)formTree.getFirstChildWithType(63);
		if (columnsTree != null) {
			int totalCols = columnsTree.getChildCount();
			// At most two columns are allowed, and display columns are numbered from 1.
			if (totalCols > 2) {
				throw new PopulateException("twoColumnSupport", columnsTree.getLine());
			}
			// seqNo is shared by both columns, so numbering continues across them. Three fields in
			// column 1 and two in column 2 get sequence numbers 1 to 5, with display columns 1 and
			// 2.
			int seqNo = 1;
			for (int colInd = 0; colInd < totalCols; colInd++) {
				CommonTree fieldsTree = (CommonTree) columnsTree.getChild(colInd);
				// On a plain update, link names are compared against the existing bean before the
				// fields are processed.
				if (this.isUpdate && !isCustomParsing) {
					if (validateFieldLinkNames(fieldsTree.getChildren(), delugeFormBean, fieldList)) {
						frmObj.setHasLinkNameChanges(true);
					}
				}
				for (int fieldInd = 0; fieldInd < fieldsTree.getChildCount(); fieldInd++) {
					CommonTree fieldTree = (CommonTree) fieldsTree.getChild(fieldInd);
					DelugeFormComponentBean frmCompBean = validateField(fieldTree, delugeFormBean, isCustomParsing, isFromTemplate, colInd + 1, isFromDS);
					frmCompBean.setDisplayColumn(colInd + 1);
					frmCompBean.setSequenceNumber(seqNo++);
					String fieldLinkName = frmCompBean.getLabelName();
					int formCompType = frmCompBean.getComponentType();
					if (delugeFormBean.getIsThirdPartyForm()) {
						frmCompBean.setFieldAvailableInDefinition(true);
					}
					// On create, a name repeated in the same tree is caught here because earlier
					// fields were already added to the bean at the end of this loop body.
					if (! this.isUpdate && delugeFormBean.hasNViewCompWithSubfields(fieldLinkName)) {
						throw new PopulateException("formCompAlreadyExist", new String[] {fieldLinkName, formLinkName}, fieldTree.getLine());
					}
					if (delugeFormBean.isStatelessForm() && ((formCompType == 18) || (formCompType == 15) || (formCompType == 137) || (formCompType == 138))) {
						String fieldCompType = ZCFormField.ComponentType.fromValue(formCompType).getStringValue();
						throw new PopulateException("notSupportedStatelessFields", new String[]{fieldLinkName,fieldCompType}, fieldTree.getLine());
					}
					// Whether a type 15 field becomes lazy depends on fields processed before it,
					// so reordering fields in the tree can change this result.
					if (frmCompBean.getComponentType().intValue() == 15) {
						if (frmObj.hasLazyComp()) {
							frmCompBean.setLazyComponent(Boolean.TRUE);
						}
					} 
					else if (frmCompBean.getComponentType().intValue() == 25) {
						// A non-integrated type 25 field gets a hidden BIGINT companion named
						// label + "_ID" (for example "Customer" becomes "Customer_ID"). It shares
						// the field's column name. If the form already has a component by that
						// name, its component id is reused, so an update keeps the same id.
						// Sequence -10 keeps it outside the positive numbering used for fields
						// from the tree.
						if (! ((ExternalComponentBean)(Object)frmCompBean).isIntegratedComp()) {
							// Hidden numeric key field that stores the lookup record ID
							NumberComponentBean numCompBean = new NumberComponentBean(frmCompBean.getDisplayName(), frmCompBean.getLabelName() + "_ID");
							if (delugeFormBean != null) {
								DelugeFormComponentBean parentCompBean = (DelugeFormComponentBean)delugeFormBean.getFormComponentBean(frmCompBean.getLabelName() + "_ID");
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
							ExternalComponentBean externalCompBean = (ExternalComponentBean)(Object)frmCompBean;
							if (externalCompBean.getFormCompTree() != null) {
								CommonTree valueTree = (CommonTree)externalCompBean.getFormCompTree().getFirstChildWithType(465);
								if (valueTree != null) {
									updateLookupDetails(valueTree, externalCompBean.getRelCompBean());
									externalCompBean.setReferenceField(externalCompBean.getRelCompBean().getReferenceField());
								}
							}
						}
					}
					else if (frmCompBean.getComponentType().intValue() == 13) {
						RelatedFormComponentBean relCompBean = (RelatedFormComponentBean)frmCompBean;
						if (relCompBean.isSubForm()) {
							FormBean inlineFrmBean = relCompBean.getReferenceFormBean();
							// Only subforms whose referenced form has page id 0 are recorded as
							// inline.
							if (inlineFrmBean != null && inlineFrmBean.getPageID() != null && inlineFrmBean.getPageID().longValue() == 0) {
								frmObj.addInilineSubFormComp(relCompBean);
							}
							if (relCompBean.isLinkNameChanged()) {
								frmObj.setHasLinkNameChanges(true);
							}
						}
					} else if (frmCompBean.getComponentType().intValue() == 34 || frmCompBean.getComponentType().intValue() == 33) {
						if (frmCompBean.isUniqueCompositeField()) {
							frmObj.addUniqueCompositeField(frmCompBean);
						}
					}
					if (frmCompBean.isLazyComponent()) {
						frmObj.addLazyStack(fieldLinkName);
						if (frmCompBean.isLookup() || frmCompBean.isSubForm()) {
							RelatedFormComponentBean relCompBean = (RelatedFormComponentBean)frmCompBean;
							if (relCompBean.isBidirectional()) {
								frmObj.setHasBidirectionalFields(true);
							}
						}
					}
					if (frmCompBean.getInlineSubFormLazyStack() != null) {
						frmObj.addInlineSubFormLazyStack(frmCompBean.getRefNView(), frmCompBean.getInlineSubFormLazyStack());
					}
					if (frmCompBean.getInlineSubFormUniqueCompositeFields() != null) {
						frmObj.addInlineSubFormUniqueCompositeField(frmCompBean.getRefNView(), frmCompBean.getInlineSubFormUniqueCompositeFields());
					}
					CommonTree fieldActTree = (CommonTree)fieldTree.getFirstChildWithType(56);
					if (fieldActTree != null) {
						// The field's action block is wrapped in a new node whose token text is
						// the field link name, so the action can be tied back to its field.
						CommonTree fieldNewTree = new CommonTree(new CommonToken(16, fieldLinkName));
						fieldNewTree.addChild(fieldActTree);
						frmObj.addChild(fieldNewTree);
					}
					// A field is attached to the bean only after all of its checks pass.
					frmCompBean.setFormBean(delugeFormBean);
					delugeFormBean.addField(frmCompBean);
				}
			}
		}

		CommonTree automationTree = (CommonTree)formTree.getFirstChildWithType(194);
		if (automationTree != null) {
			frmObj.addChild(automationTree);
		}

		CommonTree paymentsTree = (CommonTree)formTree.getFirstChildWithType(140);
		if (paymentsTree != null) {
			PaymentBean paymentBean = validatePaymentConfig(paymentsTree, delugeFormBean);
			// The payment component is added after the configuration is validated, and the update
			// flag is copied to the payment bean.
			addPaymentComponentBean(this.symTable.getOwnerZUID(), delugeFormBean);
			if (this.isUpdate) {
				paymentBean.setUpdate(true);
			}
			delugeFormBean.setPayBean(paymentBean);
		}
		
		CommonTree actionTree = (CommonTree)formTree.getFirstChildWithType(56);
		// A button block is required except for stateless forms, package publishing, or a plain
		// update.
		boolean skipButtonValidation = delugeFormBean.isStatelessForm() || AppScriptUtil.isPackagePublish.get().booleanValue() || (this.isUpdate && ! isCustomParsing);
		if (actionTree == null && ! skipButtonValidation) {
			throw new ApplicationException("mandatoryButtonNotExist", formTree.getLine());
		}
		if (actionTree != null) {
			frmObj.addChild(actionTree);
			List<CommonTree> buttonsTree = actionTree.getChildren();
			if (this.isUpdate && ! isCustomParsing) {
				List<CommonTree> btsList = new ArrayList<CommonTree>();
				for (int i = 0; i < buttonsTree.size(); i++) {
					CommonTree buttonTree = (CommonTree)buttonsTree.get(i);
					if (!delugeFormBean.isStatelessForm() && (buttonTree.getType() == 70 || buttonTree.getType() == 71)) {
						for (int j = 0; j < buttonTree.getChildCount(); j++) {
							btsList.add((CommonTree)buttonTree.getChild(j).getChild(0));
						}
					} else if (delugeFormBean.isStatelessForm() && buttonTree != null && (buttonTree.getType() == 111 || buttonTree.getType() == 71)){
						// For a type 71 node, the button name is the first child of its nested
						// type 111 node. Otherwise it is the node's own first child.
						buttonTree = buttonTree.getType() == 71? (CommonTree)buttonTree.getFirstChildWithType(111).getChild(0): (CommonTree)buttonTree.getChild(0);
						btsList.add(buttonTree);
					}
				}
				delugeFormBean.loadButtonCompDetails();
				// The same fieldList filled while checking fields is passed here, so buttons are
				// compared together with the fields collected above.
				if (validateFieldLinkNames(btsList, delugeFormBean, fieldList)) {
					frmObj.setHasLinkNameChanges(true);
				}
			}
			for (int i = 0; i < buttonsTree.size(); i++) {
				CommonTree buttonTree = (CommonTree)buttonsTree.get(i);
				if (!delugeFormBean.isStatelessForm() && (buttonTree.getType() == 70 || buttonTree.getType() == 71)) {
					// Sequence numbers restart at 1 for each button group. The buttonList that
					// rejects repeated button types is also per group.
					int seqNo = 1;
					List<Integer> buttonList = new ArrayList<Integer>();
					for (int j = 0; j < buttonTree.getChildCount(); j++) {
						CommonTree butTree = (CommonTree)buttonTree.getChild(j);
						if (butTree.getType() == 111) {
							ButtonTree buttonObj = convertButtonTreeIntoObject(butTree, false, delugeFormBean);
							delugeFormBean.addButton(buttonObj);
							CommonTree actions = (CommonTree)buttonObj.getFirstChildWithType(56);
							ButtonComponentBean buttonCompBean = buttonObj.getButtomCompBean();
							buttonCompBean.setSequenceNumber(seqNo);
							seqNo++;
							// Rules per button: on update, a type 62 button not already on the
							// form is rejected. A group of type 70 may not hold a type 64 button,
							// and a group of type 71 may not hold a type 63 button. No button type
							// may appear twice in one group; the name in that error comes from the
							// mapping below.
							if (this.isUpdate && ! isCustomParsing && ! delugeFormBean.hasFormComponent(buttonCompBean.getLabelName()) && (buttonCompBean.getButtonType().intValue() == 62)) {
									throw new PopulateException("buttonAdd", buttonCompBean.getLinkName(), butTree.getLine());
							} else if(buttonTree.getType() == 70 && buttonCompBean.getButtonType().intValue() == 64) { 
								throw new PopulateException("wrongbuttonactioncontxt", new String[] {"Cancel/Update","Submit/Reset"}, buttonTree.getLine());
							} else if(buttonTree.getType() == 71 && buttonCompBean.getButtonType().intValue() == 63) {
								throw new PopulateException("wrongbuttonactioncontxt", new String[] {"Submit/Reset","Cancel/Update"}, buttonTree.getLine());
							} else if(buttonList.contains(buttonCompBean.getButtonType())) {
								String buttonName = "Submit";
								if(buttonCompBean.getButtonType().intValue() == 64) {
									buttonName = "Cancel";
								} else if(buttonCompBean.getButtonType().intValue() == 63) {
									buttonName = "Reset";
								} else if(buttonCompBean.getButtonType().intValue() == 62 && buttonTree.getType() == 71) {
									buttonName = "Update";
								}
								throw new PopulateException("multiplebuttonsexcep", buttonName, buttonTree.getLine());
							}
							// The type is recorded only after the checks, so the duplicate test
							// sees only earlier buttons of the same group.
							buttonList.add(buttonCompBean.getButtonType());
							delugeFormBean.addField(buttonCompBean);							
							// A button is added as a child only when it carries an action block.
							if (actions != null) {
								frmObj.addChild(buttonObj);
							}
						}
					}
					// On create or custom parsing, every group must contain a type 62 button.
					if (( ! this.isUpdate || isCustomParsing) && ! buttonList.contains(62)) {
						throw new ApplicationException("mandatoryButtonNotExist", buttonTree.getLine());
					}
				} else if(delugeFormBean.isStatelessForm() && buttonTree != null && (buttonTree.getType() == 111 || buttonTree.getType() == 71)) {
					ButtonTree buttonObj;
					if(buttonTree.getType() == 71) {
						buttonObj = convertButtonTreeIntoObject((CommonTree)buttonTree.getFirstChildWithType(111), false, delugeFormBean);
					} else {
						buttonObj = convertButtonTreeIntoObject(buttonTree, false, delugeFormBean);
					}
					delugeFormBean.addButton(buttonObj);
					CommonTree actions = (CommonTree)buttonObj.getFirstChildWithType(56);
					ButtonComponentBean buttonCompBean = buttonObj.getButtomCompBean();
					// In a stateless form, a bare type 111 button may not be type 64. The same
					// button wrapped in a type 71 node is allowed.
					if((buttonTree.getType() == 111) && buttonCompBean.getButtonType().intValue() == 64) {
						throw new PopulateException("cancelnotsupported", buttonTree.getLine());
					}
					// The sequence number is the node's position in the whole action list, so
					// non-button nodes can leave gaps.
					buttonCompBean.setSequenceNumber(i+1);
					// On update, a stateless button not yet on the form is flagged as added
					// instead of being rejected.
					if(this.isUpdate && !isCustomParsing && !delugeFormBean.hasFormComponent(buttonCompBean.getLabelName())) {
						buttonCompBean.setAdd(true);
					}
					delugeFormBean.addField(buttonCompBean);
					if (actions != null) {
						frmObj.addChild(buttonObj);
					}
				}
			}
		}
		CommonTree printTemplateTree = (CommonTree)formTree.getFirstChildWithType(166);
		if (printTemplateTree != null) {
			for (int printTemplateInd = 0; printTemplateInd < printTemplateTree.getChildCount(); printTemplateInd++) {
				// The form name is registered as lazy once for each template, not once per form.
				convertRecordSummaryIntoObject(delugeFormBean,printTemplateTree,printTemplateInd,false);
				((DelugeAppBean)this.symTable).addLazyComponent(formLinkName);
			}
		}
		CommonTree recordSummaryTree = (CommonTree)formTree.getFirstChildWithType(165);
		if (recordSummaryTree != null) {
			for (int recordSummaryInd = 0; recordSummaryInd < recordSummaryTree.getChildCount(); recordSummaryInd++) {
				convertRecordSummaryIntoObject(delugeFormBean,recordSummaryTree,recordSummaryInd,false);
				((DelugeAppBean)this.symTable).addLazyComponent(formLinkName);
			}
		}

		String formStartTime = ""; //NO I18N
		String formStartMsg = ""; //NO I18N
		String formEndTime = ""; //NO I18N
		String formEndMsg = ""; //NO I18N
		Long noOfAllowedEntries = null;
		String allowedEntriesMsg = null;
		boolean oneEntryPerIP = false;
		String oneEntryPerIPMsg = null;
		boolean oneEntryPerUser =false;
		String oneEntryPerUserMsg = null;
		CommonTree formPropertiesTree = (CommonTree) formTree.getFirstChildWithType(151);
		if (formPropertiesTree != null) {
			for(int propInd = 0; propInd < formPropertiesTree.getChildCount(); propInd++){
				CommonTree attrTree = (CommonTree) formPropertiesTree.getChild(propInd);
				int attrType = attrTree.getType();
				if (attrType == 541) {
					String attrValue = attrTree.getChild(0).getText();
					// Captcha is enabled only when the text is "true" in any letter case. Any
					// other value disables it.
					delugeFormBean.setEnableCaptcha(attrValue.toLowerCase().equals("true")? true : false); //NO I18N
				}
				else if(attrType == 462){
					String attrValue = attrTree.getChild(0).getText();
					delugeFormBean.setLabelAlignment(ZCForm.FormAlignment.fromStringValue(attrValue.toLowerCase()).getIntValue());
				}
				else if (attrType == 147) {
					CommonTree startTimeTree = (CommonTree)attrTree.getChild(0);
					if (startTimeTree !=  null) {
						formStartTime = removeQuotes(startTimeTree.getChild(0).getText());
						OperatorConstants.processDateString(formStartTime, startTimeTree.getLine());
						CommonTree startMessageTree = (CommonTree)attrTree.getChild(1);
						if (startMessageTree != null) {
							formStartMsg = removeQuotes(startMessageTree.getChild(0).getText());
							// The 255-character limit applies to the text after
							// replaceEscapeCharacters, not to the raw quoted token.
							if (replaceEscapeCharacters(formStartMsg).length() > 255) {
								throw new ApplicationException("formerrormessagecharlimit",startMessageTree.getLine());
							}
						}
					}
				}
				else if (attrType == 101) {
					CommonTree endTimeTree = (CommonTree)attrTree.getChild(0);
					if (endTimeTree != null) {
						formEndTime = removeQuotes(endTimeTree.getChild(0).getText());
						OperatorConstants.processDateString(formEndTime, endTimeTree.getLine());
						CommonTree endMessageTree = (CommonTree)attrTree.getChild(1);
						if (endMessageTree != null) {
							formEndMsg = removeQuotes(endMessageTree.getChild(0).getText());
							if (replaceEscapeCharacters(formEndMsg).length() > 255) {
								throw new ApplicationException("formerrormessagecharlimit",endMessageTree.getLine());
							}
						}
					}
				}
				else if (attrType == 148) {
					CommonTree totalEntriesTree = (CommonTree)attrTree.getFirstChildWithType(153);
					if (totalEntriesTree != null) {
						// Non-numeric text fails in the Long constructor. Zero or negative counts
						// are rejected.
						noOfAllowedEntries = new Long(totalEntriesTree.getChild(0).getText());
						if (noOfAllowedEntries <= 0) {
							throw new PopulateException("invalidAllowedCountMsg", new String[] {totalEntriesTree.getChild(0).getText(),"total entries"},totalEntriesTree.getLine()); //NO I18N
						}
						CommonTree exceedMessageTree = (CommonTree)attrTree.getFirstChildWithType(533);
						if (exceedMessageTree != null) {
							allowedEntriesMsg = removeQuotes(exceedMessageTree.getChild(0).getText());
							if (replaceEscapeCharacters(allowedEntriesMsg).length() > 255) {
								throw new ApplicationException("formerrormessagecharlimit",exceedMessageTree.getLine());
							}
						}
					}
				}
				else if (attrType == 149) {
					CommonTree entriesPerUser = (CommonTree)attrTree.getFirstChildWithType(153);
					if(entriesPerUser != null) {
						// Only the literal text "1" is accepted, so "01" fails because this is a
						// string comparison.
						if (!("1").equals(entriesPerUser.getChild(0).getText())) {
							throw new PopulateException("invalidAllowedCountMsg", new String[] {entriesPerUser.getChild(0).getText(),"one entry per user"},entriesPerUser.getLine()); //NO I18N
						}
						oneEntryPerUser = true;
						CommonTree exceedMessageTree = (CommonTree)attrTree.getFirstChildWithType(533);
						if (exceedMessageTree != null) {
							oneEntryPerUserMsg = removeQuotes(exceedMessageTree.getChild(0).getText());
							if (replaceEscapeCharacters(oneEntryPerUserMsg).length() > 255) {
								throw new ApplicationException("formerrormessagecharlimit",exceedMessageTree.getLine());
							}
						}
					}
				}

				else if (attrType == 150) {
					CommonTree entriesPerIP = (CommonTree)attrTree.getFirstChildWithType(153);
					if(entriesPerIP != null) {
						if (!("1").equals(entriesPerIP.getChild(0).getText())) {
							throw new PopulateException("invalidAllowedCountMsg", new String[] {entriesPerIP.getChild(0).getText(),"one entry per IP"},entriesPerIP.getLine()); //NO I18N
						}
						oneEntryPerIP = true;
						CommonTree exceedMessageTree = (CommonTree)attrTree.getFirstChildWithType(533);
						if (exceedMessageTree != null) {
							oneEntryPerIPMsg = removeQuotes(exceedMessageTree.getChild(0).getText());
							if (replaceEscapeCharacters(oneEntryPerIPMsg).length() > 255) {
								throw new ApplicationException("formerrormessagecharlimit",exceedMessageTree.getLine());
							}
						}
					}
				}
			}
			// These setters run only when a properties block exists. Without one, a reused bean on
			// update keeps its earlier values.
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
		
		CommonTree geoFencingTree = (CommonTree) formTree.getFirstChildWithType(152);
		if (geoFencingTree != null) {
			CommonTree geoFencingAttributeTree = (CommonTree)geoFencingTree.getFirstChildWithType(52);
			if(geoFencingAttributeTree != null) {
				for (int i= 0; i < geoFencingAttributeTree.getChildCount(); i++) {
					CommonTree eachGeoAttribute = (CommonTree)geoFencingAttributeTree.getChild(i);
					if (eachGeoAttribute.getType() == 48) {						
						HashMap<String, Object> attributeEntity = AppSyntax.convertAttributeTree(eachGeoAttribute);
						String label = attributeEntity.get("LABEL").toString();
						String labelContent = attributeEntity.get("LABELCONTENT").toString();
							labelContent = removeQuotesAndEscapeChars(labelContent);
						if (label.equals(AppSyntax.GEOFENCING.LATITUDE.getLabel())) {
							delugeFormBean.setLatitude(labelContent);
						} 
						if (label.equals(AppSyntax.GEOFENCING.LONGITUDE.getLabel())) {
							delugeFormBean.setLongitude(labelContent);
						}
						if (label.equals(AppSyntax.GEOFENCING.RADIUS.getLabel())) {
							delugeFormBean.setRadius(labelContent);
						}
						if (label.equals(AppSyntax.GEOFENCING.MESSAGE.getLabel())) {
							if(replaceEscapeCharacters(labelContent).length() > 255) {
								throw new ApplicationException("formerrormessagecharlimit",eachGeoAttribute.getLine());
							}
							delugeFormBean.setGeoFencingEnabledMsg(labelContent);
						}
						if (label.equals(AppSyntax.GEOFENCING.UNIT.getLabel())) {
							delugeFormBean.setUnit(labelContent.charAt(0));
						}
					}
				}
				// Geofencing is enabled whenever the attribute block exists, even when it holds no
				// recognized labels.
				delugeFormBean.setGeoFencingEnabled(true);
			}
		}
		CommonTree formCustTree = (CommonTree)formTree.getFirstChildWithType(617);
		if (formCustTree != null) {
			for (int indx = 0; indx<formCustTree.getChildCount(); indx++) {
				CommonTree childAttrTree = (CommonTree) formCustTree.getChild(indx);
				int attrType = childAttrTree.getType();
				if (attrType == 170) {
					delugeFormBean.setIcon(removeQuotes(childAttrTree.getChild(0).getText()));
				}
				else if (attrType == 478) {
					delugeFormBean.setLabelWidth(Integer.parseInt(childAttrTree.getChild(0).getText()));
					if (childAttrTree.getChildCount() > 1) {
						// "px" in any letter case stores unit 2, and any other unit stores 1.
						// Without a unit token, the bean's unit is left unchanged.
						delugeFormBean.setLabelWidthUnit("px".equalsIgnoreCase(childAttrTree.getChild(1).getText())? 2 : 1);
					}
				}
			}
		}
		boolean isAddedUserIdEnabled = FeatureUtil.isFeatureEnabled(31);
		delugeFormBean.setIsAddedUserIdEnabled(isAddedUserIdEnabled);
		delugeFormBean.setUpdate(this.isUpdate);
		
		CommonTree blueprintStageTree = (CommonTree)formTree.getFirstChildWithType(254);
		if (blueprintStageTree != null) {
			// Blueprint stages are rejected for stateless forms and for platform-service apps when
			// isFromDS is set. Blank stage names are rejected below.
			if(delugeFormBean.isStatelessForm() || (((DelugeAppBean)this.symTable).getFromServiceType() == ServiceUtil.SERVICE_TYPE_PLATFORM && isFromDS)) {
				throw new ApplicationException("Blueprint Stages is not supported.", formTree.getLine());
			}
			LinkComponentBean linkCompBean = null;
			CommonTree blueprintStageAttributeTree = (CommonTree)blueprintStageTree.getFirstChildWithType(466);
			if (blueprintStageAttributeTree != null) {
				List<CommonTree> stagesTree = blueprintStageAttributeTree.getChildren();
				List<String> stagesList = new ArrayList<String>();
				if (stagesTree != null) {
					for (CommonTree stageVal : stagesTree) {
						String optionVal = removeQuotesAndEscapeChars(stageVal.getText());						
						if (StringUtils.isBlank(optionVal)) {
							throw new ApplicationException("Empty Stage is not supported", formTree.getLine());
						}
						stagesList.add(optionVal);
					}
				}
				delugeFormBean.setHasBluePrintStageField(true);
				delugeFormBean.setBluePrintStages(stagesList);
				linkCompBean = addBluePrintHiddenStageField(delugeFormBean);
			}
			CommonTree renamedValues = (CommonTree)blueprintStageTree.getFirstChildWithType(51);
			if(renamedValues != null) {
				// Renamed choices apply only when a hidden stage field was created. Without a
				// stage attribute list, they are ignored.
				if(linkCompBean != null) {
					HashMap<String, String> renamedChoicesMap = linkCompBean.getRenamedChoicesMap();
					List<CommonTree> values = renamedValues.getChildren();
					for (CommonTree valueTree : values) {
						CommonTree choiceNewName = (CommonTree) valueTree.getFirstChildWithType(143);
						// The key is the original choice text and the value is its new name, both
						// without quotes and escapes.
						renamedChoicesMap.put(removeQuotesAndEscapeChars(valueTree.getText()), removeQuotesAndEscapeChars(choiceNewName.getChild(0).getText()));
					}
				}
			}
		}

		if(! delugeFormBean.isStatelessForm()) {
			// Feature-property differences are handled only on update paths. Create and custom
			// re-parse add default fields instead.
			if (this.isUpdate && (! isCustomParsing || !((DelugeAppBean)this.symTable).isUpdate())) {
				if (!Objects.equals(delugeFormBean.getFeatureProperty(), oldFeatureProperty) && !delugeFormBean.getIsThirdPartyForm()) { // No need to do anything if the bitcodition is same

					// Example: old property 0 and new property 40 set both bits (8 + 32), so both
					// field groups are added. Fields are added only when the old bit was clear, so
					// a bit that stays set adds nothing twice. Clearing a bit that was set throws
					// unless the application bean is itself in update mode.
					Long GEO_LOC_PROPERTY_BITMASK = 8l;  //property of a form whether to capture user's current GeoLocation NO I18N
					Long IP_ADDR_PROPERTY_BITMASK = 32l;  //property of a form whether to set and capture user's IP address NO I18N
					if ((delugeFormBean.getFeatureProperty() & GEO_LOC_PROPERTY_BITMASK) != 0) {
						//If "capture user's current GeoLocation" property enabled in dependent app then throw error
						if(((DelugeAppBean)this.symTable).isFromAppIDE() && EnvironmentUtil.isIdeApp(delugeFormBean.getAppBean().getAppLinkName()) && PackageUtil.getFormFieldPropertyStatus(delugeFormBean.getFormID(),delugeFormBean.getAppBean().getAppID(),PackageConstants.FormFieldTypes.LOCATIONCAPTURE)) {
							throw new ApplicationException("geoippropenableerror", new String[] {"capture Location"}, formTree.getLine()); //NO I18N
						}
						if ((oldFeatureProperty & GEO_LOC_PROPERTY_BITMASK) == 0) {
							addGeoLocFields(delugeFormBean);
						}
					}
					else if(!((DelugeAppBean)this.symTable).isUpdate() && (oldFeatureProperty & GEO_LOC_PROPERTY_BITMASK) != 0) {
						throw new ApplicationException("disableNotSupported", new String[] {"capture Location"}, formTree.getLine()); //NO I18N
					}
					
					if ((delugeFormBean.getFeatureProperty() & IP_ADDR_PROPERTY_BITMASK) != 0) {
						//If "capture user's current IP Address" property enabled in dependent app then throw error
						if(((DelugeAppBean)this.symTable).isFromAppIDE() && EnvironmentUtil.isIdeApp(delugeFormBean.getAppBean().getAppLinkName()) && PackageUtil.getFormFieldPropertyStatus(delugeFormBean.getFormID(),delugeFormBean.getAppBean().getAppID(),PackageConstants.FormFieldTypes.IPADDRESS)) {
							throw new ApplicationException("geoippropenableerror", new String[] {"capture IP Address"}, formTree.getLine()); //NO I18N
						}
						if ((oldFeatureProperty & IP_ADDR_PROPERTY_BITMASK) == 0) {
							addIPAddressFields(delugeFormBean);
						}
					}
					else if(!((DelugeAppBean)this.symTable).isUpdate() && (oldFeatureProperty & IP_ADDR_PROPERTY_BITMASK) != 0) {
						throw new ApplicationException("disableNotSupported", new String[] {"capture IP Address"}, formTree.getLine()); //NO I18N
					}
					
				}

			} else {
				addDefaultFields(delugeFormBean, false);
			}

		}
		// Custom parsing does not register the bean in the symbol table.
		if ( ! isCustomParsing) {
			((DelugeAppBean)this.symTable).addNView(delugeFormBean);
		}
		// Stateless forms drop the default "Added_User" owner that was set at the start.
		if (delugeFormBean.isStatelessForm() && delugeFormBean.getRecordOwner().equals("Added_User")) {
			delugeFormBean.setRecordOwner(null);
		}
		// The owner is validated only when it differs from the value the bean held before parsing.
		if(!StringUtils.equals(oldRecordOwner, delugeFormBean.getRecordOwner())) {
			validateRecordOwner(delugeFormBean,formTree.getLine());
		}
		delugeFormBean.setAppBean((DelugeAppBean)this.symTable);
		if (delugeFormBean.hasUniqueCompositeComp()) {
			((DelugeAppBean)this.symTable).addUniqueCompositeFieldFormComponent(formLinkName);
		}
		return frmObj;
	}
}
