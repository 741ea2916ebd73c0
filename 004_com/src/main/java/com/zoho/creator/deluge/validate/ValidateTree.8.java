package com.zoho.creator.deluge.validate;
import com.adventnet.appcreator.util.AppScriptUtil;
import com.adventnet.appcreator.util.FormUtil;
import com.zoho.creator.deluge.exception.ApplicationException;
import com.zoho.creator.deluge.objects.ButtonTree;
import com.zoho.creator.deluge.objects.FormTree;
import com.zoho.creator.deluge.syntaxes.AppSyntax;
import com.zoho.creator.edit.application.deluge.DelugeAppBean;
import com.zoho.creator.edit.blueprint.BlueprintConstants;
import com.zoho.creator.edit.form.bean.ButtonComponentBean;
import com.zoho.creator.edit.form.bean.ExternalComponentBean;
import com.zoho.creator.edit.form.bean.FormBean;
import com.zoho.creator.edit.form.bean.FormComponentBean;
import com.zoho.creator.edit.form.bean.LinkComponentBean;
import com.zoho.creator.edit.form.bean.NumberComponentBean;
import com.zoho.creator.edit.form.bean.PaymentBean;
import com.zoho.creator.edit.form.bean.RelatedFormComponentBean;
import com.zoho.creator.edit.form.deluge.DelugeFormBean;
import com.zoho.creator.edit.form.deluge.DelugeFormComponentBean;
import com.zoho.creator.edit.util.EnvironmentUtil;
import com.zoho.creator.edit.util.FormsBluePrintUtil;
import com.zoho.creator.edit.util.ServiceUtil;
import com.zoho.creator.edit.util.ZohoCreatorUtil;
import com.zoho.creator.metaobject.ZCDBForm;
import com.zoho.creator.metaobject.ZCDBFormField;
import com.zoho.creator.packages.v2.util.PackageConstants;
import com.zoho.creator.packages.v2.util.PackageUtil;
import com.zoho.creator.pricing.util.FeatureUtil;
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

/**
 * symTable must be a DelugeAppBean, and isUpdate and isAdvanceFormTemplate must be set before
 * validateForm is called.
 */
public class ValidateTree {
	SymbolTable symTable = null;
	boolean isUpdate = false;
	boolean isAdvanceFormTemplate = false;
	public enum TreeType { FIELD, REPORT_BASEFORM, VIEW };

	/**
	 * The on-premise check always runs when on premise. The platform check also runs when the app
	 * is of the platform service type and the call comes from DS.
	 */
	public void ValidateReport(CommonTree tree,
			SymbolTable applicationBean, boolean isFromDS) {
		if (ZohoCreatorUtil.IS_ONPREMISE) {
			ValidateOnpremise(tree, TreeType.REPORT_BASEFORM);
		}
		if (((DelugeAppBean) applicationBean).getFromServiceType() == ServiceUtil.SERVICE_TYPE_PLATFORM && isFromDS) {
			ValidatePlatform(tree, TreeType.REPORT_BASEFORM);
		}
	}

	/**
	 * Builds a FormTree from the parsed form and fills its DelugeFormBean, throwing on the first
	 * rule broken. The bean is registered in the symbol table only when not custom parsing.
	 */
	public FormTree validateForm(CommonTree formTree, String formLinkName,
			boolean isCustomParsing, boolean isFromTemplate, boolean isFromDS) throws Exception {
		boolean isStatelessForm = false;
		// The duplicate link name check runs only when creating a form, and never for an advance
		// form template.
		if (!isUpdate && (((DelugeAppBean) symTable).hasComponent(formLinkName))
				&& !isAdvanceFormTemplate) {
			throw new PopulateException("formLinkNameAlreadyExist",
					formLinkName, formTree.getLine());
		}
		FormTree frmObj = new FormTree(formTree, formLinkName);
		DelugeFormBean delugeFormBean = null;
		// On update, except during custom parsing, the stored bean is reused so its existing
		// fields and buttons count in the checks below.
		if (isUpdate && !isCustomParsing) {
			delugeFormBean = (DelugeFormBean) symTable.getNView(formLinkName);
		} else {
			delugeFormBean = new DelugeFormBean(formLinkName);
		}
		// The old feature property and record owner are saved before they are reset to 0 and
		// "Added_User". The attribute pass then sets them again, and the later checks compare
		// against these saved values. A flag that no attribute sets therefore ends up cleared.
		Long oldFeatureProperty = delugeFormBean.getFeatureProperty();
		delugeFormBean.setFeatureProperty(0l);
		boolean encryptIP = delugeFormBean.isEncryptIP();
		String oldRecordOwner = delugeFormBean.getRecordOwner();
		delugeFormBean.setRecordOwner("Added_User");
		delugeFormBean.setAppBean((DelugeAppBean)symTable);
		delugeFormBean.setAutoView(false);
		delugeFormBean.setIsStatelessForm(false);
		delugeFormBean.setFormDisplayName(formLinkName);
		preFillFormProperties(delugeFormBean);
		CommonTree attribute = (CommonTree) formTree
				.getFirstChildWithType(53);
		if (attribute != null) {
			for (int attrInd = 0; attrInd < attribute.getChildCount(); attrInd++) {/*// NOPMD*/
				CommonTree attrTree = (CommonTree) attribute.getChild(attrInd);
				int attrType = attrTree.getType();
				String attrName = attrTree.getChild(0).getText();
				if (attrType == 49) {
					HashMap<String, Object> attributeEntity = AppSyntax
							.convertAttributeTree(attrTree);
					validateFormAttributes(attributeEntity, delugeFormBean);
				}
			}
		}
		frmObj.setClientObject(delugeFormBean);
		// isStatelessForm was reset to false above, so only a form attribute can turn this block
		// off.
		if (!delugeFormBean.isStatelessForm()) {
			CommonTree formTitleTree = (CommonTree) formTree
					.getFirstChildWithType(287);
			if (formTitleTree != null) {
				CommonTree formTitleAttributeTree = (CommonTree) formTitleTree
						.getFirstChildWithType(53);
				if (formTitleAttributeTree != null) {
					for (int i = 0; i < formTitleAttributeTree.getChildCount(); i++) {
						CommonTree eachTitleAttribute = (CommonTree) formTitleAttributeTree
								.getChild(i);
						if (eachTitleAttribute.getType() != 49) {
							continue;
						}
						HashMap<String, Object> attributeEntity = AppSyntax
								.convertAttributeTree(eachTitleAttribute);
						// A missing LABEL or LABELCONTENT entry throws a NullPointerException
						// here.
						String label = attributeEntity.get("LABEL").toString();
						String labelContent = attributeEntity.get(
								"LABELCONTENT").toString();
						labelContent = removeQuotesAndEscapeChars(labelContent);
						if (label
								.equals(AppSyntax.FORMTITLE.DISPLAYNAME
										.getLabel())
								|| label.equals(AppSyntax.FORMTITLE.ONADD
										.getLabel())
								|| label.equals(AppSyntax.FORMTITLE.ONEDIT
										.getLabel())) {
							if (StringUtils.isBlank(labelContent)) {
								throw new ApplicationException(
										label.equals(AppSyntax.FORMTITLE.DISPLAYNAME
												.getLabel()) ? "formNameEmpty"
												: "formTitleEmpty",
										eachTitleAttribute.getLine());
							}
							// The 50-character limit applies after quotes and escape characters
							// are removed.
							if (labelContent.length() > 50) {
								throw new ApplicationException(
										label.equals(AppSyntax.FORMTITLE.DISPLAYNAME
												.getLabel()) ? "formNameMaxCharLimit"
												: "formTitleMaxCharLimit",
										eachTitleAttribute.getLine());
							}
							if (label
									.equals(AppSyntax.FORMTITLE.DISPLAYNAME
											.getLabel())) {
								delugeFormBean.setFormDisplayName(labelContent);
							} else {
								if (label
										.equals(AppSyntax.FORMTITLE.ONADD
										.getLabel())) {
									delugeFormBean.setFormAddTitle(labelContent);
								} else {
									delugeFormBean
											.setFormEditTitle(labelContent);
								}
								delugeFormBean
										.setIsFormTitleConfigured(true);
							}
						}
					}
				}
			}
			// Once a title is configured, both the add and edit titles must be present. Dropping
			// one of them is rejected.
			if (delugeFormBean.getIsFormTitleConfigured()) {
				if(delugeFormBean.getFormAddTitle()==null || delugeFormBean.getFormEditTitle()==null) {
					throw new ApplicationException("Form title cannot be removed", formTitleTree!=null?formTitleTree.getLine():formTree.getLine());
				}
			}
		}
		List<CommonTree> fieldsTree = null;
		Set<String> fieldList = new HashSet<String>();
		CommonTree columnsTree = (CommonTree) formTree
				.getFirstChildWithType(64);

		if (columnsTree != null) {
			int totalCols = columnsTree.getChildCount();
			// A form may have at most two columns.
			if (totalCols > 2) {
				throw new PopulateException("twoColumnSupport",
						columnsTree.getLine());
			}
			// The sequence number runs across both columns and does not restart per column. For
			// example, three fields in column 1 get 1 to 3, and column 2 starts at 4.
			int seqNo = 1;
			for (int colInd = 0; colInd < totalCols; colInd++) {/*// NOPMD*/
				CommonTree fieldBlock = (CommonTree) columnsTree.getChild(colInd);
				fieldsTree = (List<CommonTree>) fieldBlock.getChildren();
				// Only updates that reuse the stored bean check link-name changes. fieldList is
				// shared across the columns and the buttons, so it collects names from the whole
				// form.
				if (isUpdate && !isCustomParsing) {
					boolean isLinkNameChange = validateFieldLinkNames(
							fieldsTree, delugeFormBean, fieldList);
					if (isLinkNameChange) {
						frmObj.setHasLinkNameChanges(true);
					}
				}

				// here there can be multiple fields.
				for (int fieldInd = 0; fieldInd < fieldBlock.getChildCount(); fieldInd++) {/*// NOPMD*/
					CommonTree fieldTree = (CommonTree) fieldBlock.getChild(fieldInd);
					DelugeFormComponentBean frmCompBean = validateField(
							fieldTree, delugeFormBean, isCustomParsing,
							isFromTemplate, colInd + 1, isFromDS);
					frmCompBean.setDisplayColumn(colInd + 1);
					frmCompBean.setSequenceNumber(seqNo++);
					String fieldLinkName = frmCompBean.getLabelName();
					int formCompType = frmCompBean.getComponentType();
					if (delugeFormBean.getIsThirdPartyForm()) {
						frmCompBean.setFieldAvailableInDefinition(true);
					}
					// Duplicate field names are rejected only when creating a form.
					if (!isUpdate && delugeFormBean.hasNViewCompWithSubfields(fieldLinkName)) {
						throw new PopulateException(
								"formCompAlreadyExist", new String[] {                                fieldLinkName, formLinkName    }, fieldTree.getLine());
					}
					
					if (delugeFormBean.isStatelessForm() && (formCompType == 18 || formCompType == 15 || formCompType == 137 || formCompType == 138)) {
						String fieldCompType = ZCDBFormField.ComponentType.fromValue(formCompType).getStringValue();
						throw new PopulateException(
							"notSupportedStatelessFields", new String[] {                                  fieldLinkName,                                   fieldCompType}, fieldTree.getLine());
					}
					if (frmCompBean.getComponentType() == 15) {
						if (frmObj.hasLazyComp()) {/*// NOPMD*/
							frmCompBean.setLazyComponent(Boolean.TRUE);
						}
					} else if (frmCompBean.getComponentType() == 25) {
						if (!((ExternalComponentBean) (Object) frmCompBean).isIntegratedComp()) {
							// A non-integrated type 25 field gets a companion BIGINT number field
							// named with an "_ID" suffix and sharing its column name. On update,
							// the existing companion's component ID is reused. Sequence -10 keeps
							// it out of the 1..n numbering.
							NumberComponentBean numCompBean = new NumberComponentBean(frmCompBean.getDisplayName(),frmCompBean.getLabelName()+"_ID");
							if(delugeFormBean!=null){
								DelugeFormComponentBean parentCompBean = (DelugeFormComponentBean) delugeFormBean.getFormComponentBean(frmCompBean.getLabelName()+"_ID");
								if(parentCompBean!=null){
									numCompBean.setFormComponentId(parentCompBean.getFormComponentId());
								}
							}
							
							numCompBean.setDataType("BIGINT");
							numCompBean.setComponentType(26);
							numCompBean.setColumnName(frmCompBean.getColumnName());
							numCompBean.setSequenceNumber(-10);
							delugeFormBean.addField(numCompBean);
						} else {
							ExternalComponentBean externalCompBean = (ExternalComponentBean) (Object) frmCompBean;
							if (externalCompBean.getFormCompTree() != null) {
								CommonTree valueTree = (CommonTree) externalCompBean.getFormCompTree().getFirstChildWithType(512);
								if (valueTree != null) {
									updateLookupDetails(valueTree, externalCompBean.getRelCompBean());
									externalCompBean.setReferenceField(externalCompBean.getRelCompBean().getReferenceField());
								}
							}
						}
					} else if (frmCompBean.getComponentType() == 13) {
						RelatedFormComponentBean relCompBean = 
								(RelatedFormComponentBean) frmCompBean;
						if (relCompBean.isSubForm()) {
							FormBean inlineFrmBean = relCompBean.getReferenceFormBean();
							// Only subforms whose referenced form has page ID 0 are tracked as
							// inline.
							if(inlineFrmBean != null && inlineFrmBean.getPageID() != null && inlineFrmBean.getPageID() == 0) {
								frmObj.addInilineSubFormComp(relCompBean);
							}
							if (relCompBean.isLinkNameChanged()) {
								frmObj.setHasLinkNameChanges(true);
							}
						}
					} else if((frmCompBean.getComponentType() == 34 || frmCompBean.getComponentType() == 33) && frmCompBean.isUniqueCompositeField()) {
						frmObj.addUniqueCompositeField(frmCompBean);
					}
					if (frmCompBean.isLazyComponent()) {
						frmObj.addLazyStack(fieldLinkName);
						if (frmCompBean.isLookup() || frmCompBean.isSubForm()) {
							RelatedFormComponentBean relCompBean = (RelatedFormComponentBean) frmCompBean;
							if (relCompBean.isBidirectional()) {
								frmObj.setHasBidirectionalFields(true);
							}
						}
					}
					if (frmCompBean.getInlineSubFormLazyStack() != null) {
						frmObj.addInlineSubFormLazyStack(frmCompBean.getRefNView(),
								frmCompBean.getInlineSubFormLazyStack());
					}
					if (frmCompBean.getInlineSubFormUniqueCompositeFields() != null) {
						frmObj.addInlineSubFormUniqueCompositeField(frmCompBean.getRefNView(),
								frmCompBean.getInlineSubFormUniqueCompositeFields());
					}
					
					CommonTree fieldActTree = (CommonTree) fieldTree.getFirstChildWithType(57);
					
					if (fieldActTree != null) {
						// The field's actions are wrapped in a node whose text is the field link
						// name, so the form tree keeps which field they belong to.
						CommonTree fieldNewTree = new CommonTree(new CommonToken(16,fieldLinkName));
						fieldNewTree.addChild(fieldActTree);
						frmObj.addChild(fieldNewTree);
					}	
					// The field is attached only after every check above has passed. A thrown
					// exception leaves it out of the form.
					frmCompBean.setFormBean(delugeFormBean);
					delugeFormBean.addField(frmCompBean);
				}
			}
		}
		CommonTree automationTree = (CommonTree) formTree.getFirstChildWithType(206);
		if(automationTree!= null){
			frmObj.addChild(automationTree);
		}	
		CommonTree paymentsTree = (CommonTree) formTree.getFirstChildWithType(141);
		if (paymentsTree != null) {
			PaymentBean paymentBean = validatePaymentConfig(paymentsTree,delugeFormBean);
			// The payment component is added under the symbol table owner's ZUID.
			addPaymentComponentBean(symTable.getOwnerZUID(),delugeFormBean);
			if (isUpdate) {
				paymentBean.setUpdate(true);
			}
			delugeFormBean.setPayBean(paymentBean);
		}
		CommonTree actionTree = (CommonTree) formTree
				.getFirstChildWithType(57);
		/** Buttons are not required for stateless forms, package publish and updates of existing forms **/
		boolean skipButtonValidation = delugeFormBean.isStatelessForm() || AppScriptUtil.isPackagePublish.get().booleanValue() || (isUpdate && !isCustomParsing);
		if(actionTree == null && !skipButtonValidation) {
			throw new ApplicationException("mandatoryButtonNotExist",formTree.getLine());
		}
		if (actionTree != null) {
			frmObj.addChild(actionTree);
			List<CommonTree> buttonsTree = (List<CommonTree>) actionTree
					.getChildren();
			
			if(isUpdate && !isCustomParsing){
				List<CommonTree> btsList = new ArrayList<CommonTree>();
				for (int i = 0; i < buttonsTree.size(); i++) {
					CommonTree buttonTree = buttonsTree.get(i);
					if (!delugeFormBean.isStatelessForm() && (buttonTree.getType() == 71
							|| buttonTree.getType() == 72)) {
						for (int j = 0; j < buttonTree.getChildCount(); j++) {
							btsList.add((CommonTree) buttonTree.getChild(j).getChild(0)); /*index zero for label psn */
						}
					} else if(delugeFormBean.isStatelessForm() && buttonTree != null 
							&& (buttonTree.getType() == 112 
							|| buttonTree.getType() == 72)){
						// For a stateless type 72 node, the label is taken from its first type 112
						// child.
						buttonTree = (buttonTree.getType() == 72)? (CommonTree) buttonTree.getFirstChildWithType(112).getChild(0):(CommonTree) buttonTree.getChild(0);
						btsList.add(buttonTree);
					}
				}
				// The existing button details are loaded before the link-name check so that
				// renamed buttons can be matched.
				delugeFormBean.loadButtonCompDetails();
				boolean isLinkNameChange= validateFieldLinkNames(btsList, delugeFormBean, fieldList);
				if (isLinkNameChange) {
					frmObj.setHasLinkNameChanges(true);
				}
			}
			for (int i = 0; i < buttonsTree.size(); i++) {
				CommonTree buttonTree = buttonsTree.get(i);
				if (!delugeFormBean.isStatelessForm() && (buttonTree.getType() == 71
						|| buttonTree.getType() == 72)) {/*// NOPMD*/
					// Numbering and the duplicate check restart for every button group.
					int seqNo = 1;
					List<Integer> buttonList = new ArrayList<Integer>();
					for (int j = 0; j < buttonTree.getChildCount(); j++) {
						CommonTree butTree = (CommonTree) buttonTree.getChild(j);
						if (butTree.getType() == 112) {
							ButtonTree buttonObj = convertButtonTreeIntoObject(butTree, false, delugeFormBean);
							delugeFormBean.addButton(buttonObj);
							CommonTree actions = (CommonTree) buttonObj.getFirstChildWithType(57);
							ButtonComponentBean buttonCompBean = buttonObj.getButtomCompBean();
							buttonCompBean.setSequenceNumber(seqNo);
							seqNo++;
							// On update, a type 62 button that the reused bean does not already
							// hold is rejected rather than added.
							if (isUpdate && !isCustomParsing && !delugeFormBean.hasFormComponent(buttonCompBean.getLabelName()) && buttonCompBean.getButtonType() == 62) {
								throw new PopulateException("buttonAdd", buttonCompBean.getLinkName(), butTree.getLine());
							}
							// A 71 group may not hold a 64 button and a 72 group may not hold a 63
							// button, as the two error messages state.
							if (buttonTree.getType() == 71 && buttonCompBean.getButtonType() == 64) {
								throw new PopulateException("wrongbuttonactioncontxt", new String[]{"Cancel/Update", "Submit/Reset"}, buttonTree.getLine());
							} 
							if (buttonTree.getType() == 72 && buttonCompBean.getButtonType() == 63) {
								throw new PopulateException("wrongbuttonactioncontxt", new String[]{"Submit/Reset", "Cancel/Update"}, buttonTree.getLine());
							}
							// Each button type may appear once per group. The error names it
							// Cancel (64), Reset (63), Update (62 inside a 72 group) or Submit.
							if (buttonList.contains(buttonCompBean.getButtonType())) {
								throw new PopulateException("multiplebuttonsexcep", (buttonCompBean.getButtonType() == 64) ? "Cancel" : (buttonCompBean.getButtonType() == 63) ? ("Reset") : (buttonCompBean.getButtonType() == 62 && buttonTree.getType() == 72) ? ("Update") : "Submit", buttonTree.getLine());
							}
							buttonList.add(buttonCompBean.getButtonType());
							delugeFormBean.addField(buttonCompBean);
							if (actions != null) {
								frmObj.addChild(buttonObj);
							}
						}
					}
					// When creating a form or custom parsing, every group must contain a type 62
					// button.
					if ((!isUpdate || isCustomParsing) && !buttonList.contains(62)) {
						throw new ApplicationException("mandatoryButtonNotExist", buttonTree.getLine());
					}
				} else if (delugeFormBean.isStatelessForm() && buttonTree != null 
						&& (buttonTree.getType() == 112 || buttonTree.getType() == 72)) {
					ButtonTree buttonObj = null;
					if (buttonTree.getType() == 72) {
						buttonObj = convertButtonTreeIntoObject((CommonTree) buttonTree.getFirstChildWithType(112), false, delugeFormBean);
					} else {
						buttonObj = convertButtonTreeIntoObject(buttonTree, false, delugeFormBean);
					}
					delugeFormBean.addButton(buttonObj);
					CommonTree actions = (CommonTree) buttonObj.getFirstChildWithType(57);
					ButtonComponentBean buttonCompBean = buttonObj.getButtomCompBean();
					if(buttonTree.getType() == 112 && buttonCompBean.getButtonType() == 64){
						throw new PopulateException("cancelnotsupported", buttonTree.getLine());
					}
					// The stateless sequence comes from the position in the action list, counting
					// every child. It is not a per-group counter.
					buttonCompBean.setSequenceNumber(i + 1);
					// Unlike grouped buttons, a stateless button that is new on update is marked
					// for adding instead of rejected.
					if(isUpdate && !isCustomParsing && !delugeFormBean.hasFormComponent(buttonCompBean.getLabelName())){
						buttonCompBean.setAdd(true);
					}
					delugeFormBean.addField(buttonCompBean);
					if (actions != null) {
						frmObj.addChild(buttonObj);
					}
				}
			}
		}
		
		// Each print template child registers the form as a lazy component again.
		CommonTree printTemplateTree = (CommonTree) formTree.getFirstChildWithType(178);
		if(printTemplateTree != null) {
			for(int printTemplateInd = 0; printTemplateInd < printTemplateTree.getChildCount(); printTemplateInd++) {/*// NOPMD*/
				convertRecordSummaryIntoObject(delugeFormBean, printTemplateTree, printTemplateInd, false);
				((DelugeAppBean)symTable).addLazyComponent(formLinkName);
			}
		}
		
		CommonTree recordSummaryTree = (CommonTree) formTree.getFirstChildWithType(177);
		if(recordSummaryTree != null) {
			for(int recordSummaryInd = 0; recordSummaryInd < recordSummaryTree.getChildCount(); recordSummaryInd++) {/*// NOPMD*/
				convertRecordSummaryIntoObject(delugeFormBean, recordSummaryTree, recordSummaryInd, false);
				((DelugeAppBean)symTable).addLazyComponent(formLinkName);
			}
		}
		
				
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
		/* form properties*/
		CommonTree formPropertiesTree = (CommonTree) formTree
				.getFirstChildWithType(163);
		if (formPropertiesTree != null) {
			for (int propInd = 0; propInd < formPropertiesTree.getChildCount(); propInd++) {/*// NOPMD*/
				CommonTree attrTree = (CommonTree) formPropertiesTree.getChild(propInd);
				int attrType = attrTree.getType();
				if (attrType == 588) {
					String attrValue = attrTree.getChild(0).getText();
					// Only a case-insensitive "true" enables the captcha. Any other text disables
					// it.
					delugeFormBean.setEnableCaptcha(attrValue.toLowerCase().equals("true"));
				} else if (attrType == 509) {
					String attrValue = attrTree.getChild(0).getText();
					delugeFormBean.setLabelAlignment(ZCDBForm.FormAlignment.fromStringValue(attrValue.toLowerCase()).getIntValue());
				} else if(attrType == 159) {	                    
					CommonTree startTimeTree = (CommonTree) attrTree.getChild(0);
					if(startTimeTree!=null) {
						formStartTime = removeQuotes(startTimeTree.getChild(0).getText());
						OperatorConstants.processDateString(formStartTime, startTimeTree.getLine());
						CommonTree startMessageTree = (CommonTree) attrTree.getChild(1);
						if(startMessageTree!=null) {
							formStartMsg = removeQuotes(startMessageTree.getChild(0).getText());
							// The 255 limit is measured after escape characters are replaced. The
							// message is stored with only its quotes removed.
							if(replaceEscapeCharacters(formStartMsg).length()>255) {
								throw new ApplicationException("formerrormessagecharlimit", startMessageTree.getLine());
							}
						}
					}
				} else if(attrType == 102) {	                    
					CommonTree endTimeTree = (CommonTree) attrTree.getChild(0);
					if(endTimeTree!=null) {
						formEndTime = removeQuotes(endTimeTree.getChild(0).getText());
						OperatorConstants.processDateString(formEndTime, endTimeTree.getLine());
						CommonTree endMessageTree = (CommonTree) attrTree.getChild(1);
						if(endMessageTree!=null) {
							formEndMsg = removeQuotes(endMessageTree.getChild(0).getText());
							if(replaceEscapeCharacters(formEndMsg).length()>255) {
								throw new ApplicationException("formerrormessagecharlimit", endMessageTree.getLine());
							}
						}
					}
				}else if(attrType == 160) {                     
					CommonTree totalEntriesTree = (CommonTree) attrTree.getFirstChildWithType(165);
					if(totalEntriesTree!=null) {
						// A non-numeric count throws NumberFormatException, and zero or a negative
						// count is rejected.
						noOfAllowedEntries = new Long(totalEntriesTree.getChild(0).getText());
						if (noOfAllowedEntries <= 0) {
							throw new PopulateException("invalidAllowedCountMsg", new String[]{totalEntriesTree.getChild(0).getText(), "total entries"}, totalEntriesTree.getLine());
						} else {
							CommonTree exceedMessageTree = (CommonTree) attrTree.getFirstChildWithType(580);
							if(exceedMessageTree!=null) {
								allowedEntriesMsg = removeQuotes(exceedMessageTree.getChild(0).getText());
								if(replaceEscapeCharacters(allowedEntriesMsg).length()>255) {
									throw new ApplicationException("formerrormessagecharlimit", exceedMessageTree.getLine());
								}
							} 
						} 						
					}                     
				} else if(attrType == 161) {                     
					CommonTree entriesPerUser = (CommonTree) attrTree.getFirstChildWithType(165);
					if(entriesPerUser!=null) {
						// Only the literal text "1" is accepted, so "01" or "2" is rejected.
						if (!"1".equals(entriesPerUser.getChild(0).getText())) {
							throw new PopulateException("invalidAllowedCountMsg", new String[]{entriesPerUser.getChild(0).getText(), "one entry per user"}, entriesPerUser.getLine());
						} else {
							oneEntryPerUser = true;
							CommonTree exceedMessageTree = (CommonTree) attrTree.getFirstChildWithType(580);
							if(exceedMessageTree!=null) {
								oneEntryPerUserMsg = removeQuotes(exceedMessageTree.getChild(0).getText());	
								if(replaceEscapeCharacters(oneEntryPerUserMsg).length()>255) {
									throw new ApplicationException("formerrormessagecharlimit", exceedMessageTree.getLine());
								}	
							} 
						}
					}                                    
				} else if(attrType == 162) {                     
					CommonTree entriesPerIP = (CommonTree) attrTree.getFirstChildWithType(165);                        	
					if(entriesPerIP!=null) {
						if (!"1".equals(entriesPerIP.getChild(0).getText())) {
							throw new PopulateException("invalidAllowedCountMsg", new String[]{entriesPerIP.getChild(0).getText(), "one entry per IP"}, entriesPerIP.getLine());
						} else {
							oneEntryPerIP = true;
							CommonTree exceedMessageTree = (CommonTree) attrTree.getFirstChildWithType(580);
							if(exceedMessageTree!=null) {
								oneEntryPerIPMsg = removeQuotes(exceedMessageTree.getChild(0).getText());
								if(replaceEscapeCharacters(oneEntryPerIPMsg).length()>255) {
									throw new ApplicationException("formerrormessagecharlimit", exceedMessageTree.getLine());
								}
							}
						}
					}    
				}
			}
			// These values are written only when the properties block is present. On an update
			// without it, the reused bean keeps its earlier schedule and entry limits.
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
		
		//parse the geofencing tree and store the values in delugeFormBean
				CommonTree geoFencingTree = (CommonTree) formTree
						.getFirstChildWithType(164);
				// If geofencing is present
				if (geoFencingTree != null) {
					CommonTree geoFencingAttributeTree = (CommonTree) geoFencingTree
							.getFirstChildWithType(53);
					if (geoFencingAttributeTree != null) {
						for (int i = 0; i < geoFencingAttributeTree
								.getChildCount(); i++) {/*// NOPMD*/
							CommonTree eachGeoAttribute = (CommonTree) geoFencingAttributeTree
									.getChild(i);
							if (eachGeoAttribute.getType() != 49) {
								continue;
							}
							HashMap<String, Object> attributeEntity = AppSyntax
									.convertAttributeTree(eachGeoAttribute);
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
								if(replaceEscapeCharacters(labelContent).length()>255) {
									throw new ApplicationException("formerrormessagecharlimit", eachGeoAttribute.getLine());
								}
								delugeFormBean.setGeoFencingEnabledMsg(labelContent);
							}
							if (label.equals(AppSyntax.GEOFENCING.UNIT.getLabel())) {
								// Only the first character of the unit is kept. An empty value
								// throws StringIndexOutOfBoundsException.
								delugeFormBean.setUnit(labelContent.charAt(0));
							}
						}
						// Geofencing is enabled whenever the attribute block exists, even if no
						// label matched. Its absence never disables it.
						delugeFormBean.setGeoFencingEnabled(true);
					}
				}
				
				CommonTree formCustTree = (CommonTree) formTree.getFirstChildWithType(669);
				if(formCustTree != null) {
					for(int indx = 0; indx < formCustTree.getChildCount(); indx++) {/*// NOPMD*/
						CommonTree childAttrTree = (CommonTree) formCustTree.getChild(indx);
						int attrType = childAttrTree.getType();
						if (attrType == 182) {
							delugeFormBean.setIcon(removeQuotes(childAttrTree.getChild(0).getText()));
						} else if (attrType == 525) {
							// The label width must parse as an integer. A unit of "px" in any case
							// maps to 2 and any other unit maps to 1. With no unit, the old value
							// stays.
							delugeFormBean.setLabelWidth(Integer.parseInt(childAttrTree.getChild(0).getText()));
							if(childAttrTree.getChildCount()>1) {
								delugeFormBean.setLabelWidthUnit("px".equalsIgnoreCase(childAttrTree.getChild(1).getText()) ? 2 : 1);
							}
						} 
					}
				}
				
		boolean isAddedUserIdEnabled = FeatureUtil.isFeatureEnabled(31);
		delugeFormBean.setIsAddedUserIdEnabled(isAddedUserIdEnabled);
		delugeFormBean.setUpdate(isUpdate);
		CommonTree blueprintStageTree = (CommonTree) formTree.getFirstChildWithType(286);
		if (blueprintStageTree != null) {
			// && binds tighter here, so the condition reads as stateless OR (platform service AND
			// from DS).
			if (delugeFormBean.isStatelessForm() || ((DelugeAppBean)symTable).getFromServiceType() == ServiceUtil.SERVICE_TYPE_PLATFORM && isFromDS) {
				throw new ApplicationException("Blueprint Stages is not supported.", formTree.getLine());
			}
			CommonTree blueprintStageAttributeTree = (CommonTree) blueprintStageTree.getFirstChildWithType(513);
			if (blueprintStageAttributeTree != null) {
				List<CommonTree> stagesTree = blueprintStageAttributeTree.getChildren();
				List<String> stagesList = new ArrayList<String>();
				if (stagesTree != null) {
					for (CommonTree stageVal : stagesTree) {
						String optionVal = removeQuotesAndEscapedSpecialCharacter(stageVal.getText());
						// A blank stage is rejected, and the error reports the form's line rather
						// than the stage's.
						if(StringUtils.isBlank(optionVal)){
							throw new ApplicationException("Empty Stage is not supported", formTree.getLine());
						}
						stagesList.add(optionVal);
					}
				}
				CommonTree renamedValues = (CommonTree) blueprintStageTree.getFirstChildWithType(52);
				HashMap<String, String> renamedChoicesMap = null;
				if (renamedValues != null) {
					renamedChoicesMap = new HashMap<>();
					List<CommonTree> values = renamedValues.getChildren();
					for (CommonTree valueTree : values) {
						CommonTree choiceNewName = (CommonTree) valueTree.getFirstChildWithType(155);
						// This maps each old choice name to its new name. A value without a
						// new-name child throws a NullPointerException.
						renamedChoicesMap.put(removeQuotesAndEscapeChars(valueTree.getText()), removeQuotesAndEscapeChars(choiceNewName.getChild(0).getText()));
					}
				}
				DelugeAppBean appBean = (DelugeAppBean)delugeFormBean.getAppBean();
				// An existing "Blueprint" field means this is an update, so its referenced form
				// bean is reused instead of a new one being created.
				boolean isBlueprintFormUpdate = FormUtil.hasFieldinForm("Blueprint", delugeFormBean);
				DelugeFormBean blueprintFormBean = !isBlueprintFormUpdate ? (DelugeFormBean) FormsBluePrintUtil.createBluePrintFormBean(appBean, delugeFormBean, false) : (DelugeFormBean) ((RelatedFormComponentBean) delugeFormBean.getFormComponentBean("Blueprint")).getReferenceFormBean();
				delugeFormBean.setHasBluePrintField(true);
				delugeFormBean.getFormComponentBean("Blueprint").setIsUpdate(isBlueprintFormUpdate);
				delugeFormBean.setBluePrintStages(stagesList);
				LinkComponentBean linkCompBean = null;
				// With the new blueprint property, the stages go on the current-stage link field
				// of the blueprint form. Otherwise a hidden stage field is added to this form.
				if (FormsBluePrintUtil.isNewBluePrintPropertyEnabledForApp(appBean)) {
					linkCompBean = (LinkComponentBean) blueprintFormBean.getFormComponentBean(BlueprintConstants.JOB_FIELDS.CURRENT_STAGE.getLabelname());
					linkCompBean.setLinkFieldOptions(stagesList);
					if (isBlueprintFormUpdate) {
						linkCompBean.setIsUpdate(true);
						blueprintFormBean.addModifiedFormComps(linkCompBean);
					}
				} else {
					linkCompBean =  addBluePrintHiddenStageField(delugeFormBean, isBlueprintFormUpdate);
				}
				if (renamedChoicesMap != null) {
					linkCompBean.setRenamedChoices(renamedChoicesMap);
				}
			}
		}
		if (!delugeFormBean.isStatelessForm()) {
			final Long IP_ADDR_PROPERTY_BITMASK = 32l; 
			// Feature bits are compared only on update, and only when not custom parsing or when
			// the app is not in update mode. Every other path, such as creating a form, adds the
			// default fields instead.
			if (isUpdate && (!isCustomParsing || !((DelugeAppBean) symTable).isUpdate())) {
				if (delugeFormBean.getFeatureProperty() != oldFeatureProperty && !delugeFormBean.getIsThirdPartyForm()) {
					final Long GEO_LOC_PROPERTY_BITMASK = 8l;
					if ((delugeFormBean.getFeatureProperty() & GEO_LOC_PROPERTY_BITMASK) != 0) {
						if (((DelugeAppBean) symTable).isFromAppIDE() && EnvironmentUtil.isIdeApp(delugeFormBean.getAppBean().getAppLinkName()) && PackageUtil.getFormFieldPropertyStatus(delugeFormBean.getFormID(), delugeFormBean.getAppBean().getAppID(), PackageConstants.FormFieldTypes.LOCATIONCAPTURE)) {
							throw new ApplicationException("geoippropenableerror", new String[]{"capture Location"}, formTree.getLine());
						}
						// Fields are added only when the bit goes from off to on. For example, an
						// old value of 0 and a new value of 8 call addGeoLocFields, while 8
						// followed by 8 adds nothing.
						if ((oldFeatureProperty & GEO_LOC_PROPERTY_BITMASK) == 0) {
							addGeoLocFields(delugeFormBean);
						}
					} else if (!((DelugeAppBean) symTable).isUpdate() && (oldFeatureProperty & GEO_LOC_PROPERTY_BITMASK) != 0) {
						throw new ApplicationException("disableNotSupported", new String[]{"capture Location"}, formTree.getLine());
					}
	
					if ((delugeFormBean.getFeatureProperty() & IP_ADDR_PROPERTY_BITMASK) != 0) {
						if (((DelugeAppBean) symTable).isFromAppIDE() && EnvironmentUtil.isIdeApp(delugeFormBean.getAppBean().getAppLinkName()) && PackageUtil.getFormFieldPropertyStatus(delugeFormBean.getFormID(), delugeFormBean.getAppBean().getAppID(), PackageConstants.FormFieldTypes.IPADDRESS)) {
							throw new ApplicationException("geoippropenableerror", new String[]{"capture IP Address"}, formTree.getLine());
						}
						if ((oldFeatureProperty & IP_ADDR_PROPERTY_BITMASK) == 0) {
							addIPAddressFields(delugeFormBean);
						}
					} else if (!((DelugeAppBean) symTable).isUpdate() && (oldFeatureProperty & IP_ADDR_PROPERTY_BITMASK) != 0) {
						throw new ApplicationException("disableNotSupported", new String[] {"capture IP Address"}, formTree.getLine());
					}
				}
			} else {
				addDefaultFields(delugeFormBean, false);
			}
			// The encryption change only matters while IP capture is on. That means turning
			// encryption on when the IP bit was set before, or turning it off when the bit is set
			// now. Both IP address fields are then marked as updated and modified rather than
			// added.
			if (((DelugeAppBean) symTable).isUpdate() && delugeFormBean.isUpdate() && encryptIP != delugeFormBean.isEncryptIP() && ((delugeFormBean.isEncryptIP() && (oldFeatureProperty & IP_ADDR_PROPERTY_BITMASK) != 0) || (encryptIP && (delugeFormBean.getFeatureProperty() & IP_ADDR_PROPERTY_BITMASK) != 0))) {
				// encryptIP changed: update both IP address fields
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
		}
		if (!isCustomParsing) {
			((DelugeAppBean) symTable).addNView(delugeFormBean);
		}
		// A stateless form that still has the default owner ends with no record owner.
		if (delugeFormBean.isStatelessForm() && delugeFormBean.getRecordOwner().equals("Added_User")) { // stateless forms have no record owner
			delugeFormBean.setRecordOwner(null);
		}
		// StringUtils.equals treats two nulls as equal, so a stateless form whose old owner was
		// also null is not revalidated.
		if (!StringUtils.equals(oldRecordOwner, delugeFormBean.getRecordOwner())) { // validate only when the record owner changed
			validateRecordOwner(delugeFormBean, formTree.getLine());
		}
		delugeFormBean.setAppBean((DelugeAppBean) symTable);
		if(delugeFormBean.hasUniqueCompositeComp()){
			((DelugeAppBean) symTable).addUniqueCompositeFieldFormComponent(formLinkName);
		}
		return frmObj;
	}

}
