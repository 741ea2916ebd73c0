package com.zoho.creator.deluge.validate;
import com.adventnet.appcreator.util.AppScriptUtil;
import com.adventnet.appcreator.util.DataModelConstants;
import com.zoho.creator.deluge.exception.ApplicationException;
import com.zoho.creator.deluge.objects.FormTree;
import com.zoho.creator.edit.application.deluge.DelugeAppBean;
import com.zoho.creator.edit.form.FieldEnums;
import com.zoho.creator.edit.form.FieldValidator;
import com.zoho.creator.edit.form.bean.BarCodeComponentBean;
import com.zoho.creator.edit.form.bean.ButtonComponentBean;
import com.zoho.creator.edit.form.bean.DateComponentBean;
import com.zoho.creator.edit.form.bean.DateTimeComponentBean;
import com.zoho.creator.edit.form.bean.EmailComponentBean;
import com.zoho.creator.edit.form.bean.ExternalComponentBean;
import com.zoho.creator.edit.form.bean.FormBean;
import com.zoho.creator.edit.form.bean.FormComponentBean;
import com.zoho.creator.edit.form.bean.IntegrationComponentBean;
import com.zoho.creator.edit.form.bean.LinkComponentBean;
import com.zoho.creator.edit.form.bean.NumberComponentBean;
import com.zoho.creator.edit.form.bean.RelatedFormComponentBean;
import com.zoho.creator.edit.form.bean.ScriptComponentBean;
import com.zoho.creator.edit.form.bean.SectionComponentBean;
import com.zoho.creator.edit.form.bean.SingleLineComponentBean;
import com.zoho.creator.edit.form.bean.holder.LazyComponentsHolder;
import com.zoho.creator.edit.form.deluge.DelugeFormBean;
import com.zoho.creator.edit.form.deluge.DelugeFormComponentBean;
import com.zoho.creator.edit.util.FieldPosition;
import com.zoho.creator.edit.util.PopulationUtil;
import com.zoho.creator.edit.util.SandboxUtil;
import com.zoho.creator.form.edit.validation.ButtonValidationManager;
import com.zoho.creator.form.edit.validation.FieldValidationManager;
import com.zoho.workengine.parser.exception.PopulateException;
import com.zoho.workengine.parser.symbolTable.NView;
import com.zoho.workengine.parser.symbolTable.SymbolTable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

// Checks the fields of an application's forms.
public class ValidateApplication {

	/**
	 * This is cast to DelugeAppBean throughout, so it must hold one.
	 */
	SymbolTable symTable;

	/**
	 * Validates one field of a form. It throws PopulateException or ApplicationException at the
	 * field's source line on the first rule broken, and it may adjust the bean (decimal length,
	 * type, column, lazy stacks) along the way.
	 */
	public void validateField(FormTree frmTree,
			FormBean frmSymbolTable, DelugeFormComponentBean frmCompBean)
			throws Exception {
		// In update mode, fields that are neither added nor updated are skipped entirely, so none
		// of the checks or lazy registration below run for them.
		if(((DelugeAppBean)symTable).isUpdate() && !frmCompBean.isAdd() && !frmCompBean.getIsUpdate()) {
			return;
		}
		if(frmCompBean instanceof ButtonComponentBean){
			ButtonValidationManager.getInstance(frmCompBean).validate();
		}else{
			FieldValidationManager.getInstance(frmCompBean).validate();
		}
		// A link name must start with a letter, followed only by letters, digits or underscores.
		// For example, "2total" and "my-field" are rejected.
		if(!frmCompBean.getLinkName().matches("^[a-zA-Z][a-zA-Z0-9_]*$")){ 
			throw new PopulateException("fieldLinkNameErrMsg",frmCompBean.getFormCompTree().getLine());
		}
		// subform should not be allowed in stateless forms
		if(frmSymbolTable.isStatelessForm() && frmCompBean.isSubForm()) {
			throw new PopulateException("subformNotAllowed", frmCompBean.getFormCompTree().getLine());
		}
		//field position validation - start
		if(frmSymbolTable.isFieldPositionExists()) {
			FieldValidator.validateFieldPositionColumn(frmCompBean);
		}
		if(frmCompBean.getFieldRow() != -1) {
			// Sequence number and column are converted through strings. A sequence number outside
			// the short range or a column outside -128..127 throws NumberFormatException.
			FieldPosition fieldPos = new FieldPosition(frmCompBean.getFieldSize(),Short.parseShort(String.valueOf(frmCompBean.getSequenceNumber())), frmCompBean.getFieldRow(), Byte.valueOf(String.valueOf(frmCompBean.getFieldColumn())).byteValue());
			frmCompBean.setNewFieldPosition(fieldPos.getHex());
		}		
		//field position validation - end
		if(frmCompBean.getZiaType() != null) {
			this.validateZiaProperties(frmCompBean,frmSymbolTable);
		}
		int componentTypeAsInt = frmCompBean.getComponentType();
		if(componentTypeAsInt == 1 || componentTypeAsInt == 4) {
			String initialValue;
			Integer maxLength;
			if(componentTypeAsInt == 1) {
				SingleLineComponentBean singleLineCompBean = (SingleLineComponentBean) frmCompBean;
				initialValue = singleLineCompBean.getInitialValue();
				maxLength = singleLineCompBean.getMaxLength();
			}
			else {
				EmailComponentBean emailCompBean = (EmailComponentBean) frmCompBean;
				initialValue = emailCompBean.getInitialValue();
				maxLength = emailCompBean.getMaxLength();
			}			
			if(initialValue != null) {
				// System-field initial values skip the length limit; any other initial value
				// longer than maxLength is rejected.
				if(!(PopulationUtil.isInitialValSystemField(initialValue,componentTypeAsInt))) {
					if(initialValue.length() > maxLength) { 
						throw new PopulateException("initialValueCharLimit",new String[] {frmCompBean.getLabelName()},frmCompBean.getFormCompTree().getLine());
					}
				}
			}
		}
		if(componentTypeAsInt == 5 || componentTypeAsInt == 7 || componentTypeAsInt == 6) {
			NumberComponentBean numberCompBean = (NumberComponentBean) frmCompBean;
			Integer maxLength = numberCompBean.getMaxLength();
			Integer decimalLength = numberCompBean.getDecimalLength();
			if(DataModelConstants.NumberFieldDisplayType.hasDecimalLength(numberCompBean.getDisplayType())) {
				// This keeps decimalLength at most maxLength - 1. For example, maxLength 5 with
				// decimalLength 5 gives 4 < 5: the app IDE rejects it, and other sources clamp
				// decimalLength to 4.
				if((maxLength-1) < decimalLength){
					if (((DelugeAppBean) frmSymbolTable.getAppBean()).isFromAppIDE()) {
						throw new PopulateException("invalidDecimalLength",frmCompBean.getFormCompTree().getLine());
					} else {
						numberCompBean.setDecimalLength(maxLength-1);
					}
				}	
			}
			String value = numberCompBean.getInitialValue();
			if(value != null) {
				if(!(PopulationUtil.isInitialValSystemField(value,5))) {
					boolean isMaxLengthExceeded = false;
					// The decimal point is not counted toward maxLength: "12.34" counts as 4
					// characters, while "1234" counts as 4 as well.
					if(value.indexOf('.') != -1) {
						if((value.length()-1) > maxLength) {
							isMaxLengthExceeded = true;
						}
					}
					else {
						if(value.length() > maxLength) {
							isMaxLengthExceeded = true;
						}
					}
					if(isMaxLengthExceeded) {
						throw new PopulateException("initialValueLimit",new String[] {frmCompBean.getLabelName()},frmCompBean.getFormCompTree().getLine());
					}
					if(decimalLength > 0 && value.indexOf('.') != -1) {
						// The substring keeps the leading '.', hence the -1: "1.234" gives ".234",
						// which is 3 decimal digits compared with decimalLength. With
						// decimalLength 0 the decimal digits are not checked here.
						String decimalValue = value.substring(value.indexOf('.'));
						if((decimalValue.length()-1) > decimalLength) {
							throw new PopulateException("initialValueDecimalLimit",new String[] {frmCompBean.getLabelName()},frmCompBean.getFormCompTree().getLine());
						}
					}
				}
			}
		}
		//in old populated apps, a multi select lookup without the others option
		//is converted into a single select lookup
		if(componentTypeAsInt == 29 && ((RelatedFormComponentBean)frmCompBean).getOthersOption() == 0 && frmCompBean.getFormBean().getAppBean().isOldpopulation()) {
			// The local componentTypeAsInt still holds 29 after this conversion, so later checks
			// that read it see the old type, not 12.
			frmCompBean.setComponentType(12);
			((RelatedFormComponentBean)frmCompBean).setSelectType(1);
			if(((RelatedFormComponentBean)frmCompBean).getDisplayType() == 1100) {
				((RelatedFormComponentBean)frmCompBean).setDisplayType(100);
			}
			if(((RelatedFormComponentBean)frmCompBean).getDisplayType() == 1101) {
				((RelatedFormComponentBean)frmCompBean).setDisplayType(101);
			}
		}
		if(componentTypeAsInt == 15) {
			this.validateFormulaExpression((ScriptComponentBean) frmCompBean, (NView) frmSymbolTable);
		} else if(componentTypeAsInt == 42) {
			this.validateBarCodeField((BarCodeComponentBean) frmCompBean);
		} else if(componentTypeAsInt == 18 || componentTypeAsInt == 20 ||
				componentTypeAsInt == 43 || componentTypeAsInt == 44) {
			this.validateUploadFields(frmCompBean);
		}
		if(frmCompBean.isIntegrationComponent()) {
			this.validateIntegrationComponent((IntegrationComponentBean) frmCompBean);
		}
		else if(frmCompBean.isLookup() || frmCompBean.isSubForm()) {
			// Lookup and subform checks run only for fields with a positive sequence number.
			if(frmCompBean.getSequenceNumber() > 0) {
				this.validateLookupFields((RelatedFormComponentBean) frmCompBean, (NView) frmSymbolTable);
			}
			if (frmCompBean.isLazyComponent()) {
				// The form's lazy holder is updated only when a form tree is given, but the
				// app-level lazy form list is updated either way.
				if(frmTree != null) {
					frmSymbolTable.getLazyComponentsHolder(true).addLazyStack(frmCompBean.getLabelName());
				}
				((DelugeAppBean)symTable).addLazyComponent(frmSymbolTable.getFormLinkName());
			}
			if(frmCompBean.isLookup() || frmCompBean.isSubForm()) {
				RelatedFormComponentBean relCompBean = (RelatedFormComponentBean)frmCompBean;
				if(relCompBean.isBidirectional()) {
					if(frmTree != null ){
						frmTree.setHasBidirectionalFields(true);
					}
				}
			}
			// Display type 99 on a subform is treated as inline. The referenced form's fields are
			// validated here one by one, much like top-level fields.
			if(((RelatedFormComponentBean) frmCompBean).getDisplayType() == 99 &&
					!frmCompBean.isLookup()) {
				FormBean refFormBean = ((RelatedFormComponentBean)frmCompBean).getReferenceFormBean();
				Iterator<FormComponentBean> formCompObjList = refFormBean.getFormComponents().values().iterator();
				// Any existing map on the bean is reused, so earlier entries are kept. Entries are
				// keyed by label name, so a repeated label overwrites the earlier field.
				HashMap<String, HashMap<String, FormComponentBean>> inlineSubFormFieldsMap = frmCompBean.getInlineSubFormLazyStack() != null ? frmCompBean.getInlineSubFormLazyStack() : new HashMap<String, HashMap<String,FormComponentBean>>();
				HashMap<String, FormComponentBean> inlineSubFormFieldsLazyStack = inlineSubFormFieldsMap.containsKey("inlineSubFormLazyFields") ? inlineSubFormFieldsMap.get("inlineSubFormLazyFields") : new HashMap<String, FormComponentBean>();
				HashMap<String, FormComponentBean> inlineSubFormFieldsCriteriaStack = inlineSubFormFieldsMap.containsKey("inlineSubFormFieldsCriteria") ? inlineSubFormFieldsMap.get("inlineSubFormFieldsCriteria") : new HashMap<String, FormComponentBean>();
				int barcodeFieldsCount = 0;
				while(formCompObjList.hasNext()){
					DelugeFormComponentBean subFrmCompBean = (DelugeFormComponentBean)formCompObjList.next();
					// The same skip applies to subform fields, and also during a package publish
					// when the app has no sandbox.
					if((((DelugeAppBean)symTable).isUpdate() || (AppScriptUtil.isPackagePublish.get() && !SandboxUtil.isSandboxExist(symTable.getAppID()))) && !subFrmCompBean.isAdd() && !subFrmCompBean.getIsUpdate()
							) {
						continue;
					}
					if(subFrmCompBean instanceof ButtonComponentBean){
						ButtonValidationManager.getInstance(subFrmCompBean).validate();
					}else{
						FieldValidationManager.getInstance(subFrmCompBean).validate();
					}
					if(subFrmCompBean.getZiaType() != null) {
						this.validateZiaProperties(subFrmCompBean,refFormBean);
					}
					int componentType = subFrmCompBean.getComponentType();
					if(componentType == 15) {
						this.validateFormulaExpression((ScriptComponentBean) subFrmCompBean, (NView) frmSymbolTable);
					} else if(componentType == 42) {
						// Max 2 Barcode fields per form
						if(barcodeFieldsCount++ == 2) {
							// The post-increment compares the old count, so the first two barcode
							// fields pass (0 and 1) and the third one throws. The count covers
							// only this referenced form's fields.
							throw new ApplicationException("Only two QR/Barcode fields are allowed per form.",subFrmCompBean.getFormCompTree().getLine());
						}
						this.validateBarCodeField((BarCodeComponentBean) subFrmCompBean);
					} else if(componentType == 18 || componentType == 20 ||
							componentType == 43 || componentType == 44) {
						this.validateUploadFields(subFrmCompBean);
					}
					else if(componentType == 25) {
						ExternalComponentBean externalCompBean = (ExternalComponentBean) subFrmCompBean;
						this.validateExternalComponent(externalCompBean);
					}
					else if(componentType == 10 || componentType == 22) {
						String allowedDays = componentType == 10 ? ((DateComponentBean) subFrmCompBean).getWorkWeek() : ((DateTimeComponentBean) subFrmCompBean).getWorkWeek();
						// The work week is a comma-separated list of day numbers. Each must be at
						// most 6 and appear once: "1,2,2" fails as a duplicate and "7" fails the
						// range. A non-numeric entry makes Integer.valueOf throw
						// NumberFormatException.
						String[] allowedDaysArry = allowedDays.split(",");
						ArrayList<String> days = new ArrayList<String>(); 
						for (int i = 0; i < allowedDaysArry.length; i++) {
							if(Integer.valueOf(allowedDaysArry[i]) > 6) {
								throw new PopulateException("allowedDaysErrMsg",subFrmCompBean.getFormCompTree().getLine());
							}
							if(days.contains(allowedDaysArry[i])) {
								throw new PopulateException("allowedDaysUniqueErrMsg",subFrmCompBean.getFormCompTree().getLine());
							}
							days.add(allowedDaysArry[i]);
						}
					} 
					else if(subFrmCompBean.isIntegrationComponent()) {
						this.validateIntegrationComponent((IntegrationComponentBean)subFrmCompBean);
					}
					else if(subFrmCompBean.isLookup()) {
						if(subFrmCompBean.getSequenceNumber() > 0) {
							this.validateLookupFields((RelatedFormComponentBean) subFrmCompBean, (NView) subFrmCompBean.getFormBean());
						}
					}
					if (subFrmCompBean.isLazyComponent()) {
						inlineSubFormFieldsLazyStack.put(subFrmCompBean.getLabelName(), subFrmCompBean);
						if(subFrmCompBean instanceof RelatedFormComponentBean) {
							if(((RelatedFormComponentBean) subFrmCompBean).getCriteriaTree() != null) {
								inlineSubFormFieldsCriteriaStack.put(subFrmCompBean.getLabelName(), subFrmCompBean);
							}
						}
					}
					//To validate all the fields description of all inline subforms
					this.validateFieldsDescriptionText(subFrmCompBean);
				}
				if(!inlineSubFormFieldsLazyStack.isEmpty()) {
					inlineSubFormFieldsMap.put("inlineSubFormLazyFields", inlineSubFormFieldsLazyStack);
				}
				if(!inlineSubFormFieldsCriteriaStack.isEmpty()) {
					inlineSubFormFieldsMap.put("inlineSubFormFieldsCriteria", inlineSubFormFieldsCriteriaStack);
				}
				// The map is stored back, and the referenced form marked as having lazy
				// components, only when at least one stack got entries.
				if(!inlineSubFormFieldsMap.isEmpty()) {
					((DelugeFormBean)refFormBean).setHasLazyComp(true);
					frmCompBean.setInlineSubFormLazyStack(inlineSubFormFieldsMap);
				}
				if (frmCompBean.getInlineSubFormLazyStack() != null) {
					if (frmTree != null) {
						frmSymbolTable.getLazyComponentsHolder(true).addInlineSubFormLazyStack(frmCompBean.getRefNView(), frmCompBean.getInlineSubFormLazyStack());
					}
				}
			}
			if(frmCompBean.isSubForm()) {
				// The lazy flag is captured before sorting validation because that call can turn
				// the field lazy. Only a field that becomes lazy through it is registered below.
				boolean isLazyComp = frmCompBean.isLazyComponent();
				validateSubFormSorting((RelatedFormComponentBean)frmCompBean);
				if(!isLazyComp && frmCompBean.isLazyComponent()) {
					if(frmTree != null){
						frmSymbolTable.getLazyComponentsHolder(true).addLazyStack(frmCompBean.getLabelName());
					}
					if(!symTable.isLazyComp(frmSymbolTable.getFormLinkName())) {
						((DelugeAppBean)symTable).addLazyComponent(frmSymbolTable.getFormLinkName());
					}
				}
			}
		}
		else if(componentTypeAsInt == 35) {
			SectionComponentBean sectionCompBean = (SectionComponentBean) frmCompBean;
			// Sections are always forced into column 0.
			sectionCompBean.setFieldColumn((byte)0);
		}  else if(componentTypeAsInt == 25) {
			ExternalComponentBean externalCompBean = (ExternalComponentBean) frmCompBean;
			this.validateExternalComponent(externalCompBean);
		} else if(componentTypeAsInt == 10 || componentTypeAsInt == 22) {
			String allowedDays = componentTypeAsInt == 10 ? ((DateComponentBean) frmCompBean).getWorkWeek() : ((DateTimeComponentBean) frmCompBean).getWorkWeek();
			String[] allowedDaysArry = allowedDays.split(",");
			ArrayList<String> days = new ArrayList<String>(); 
			for (int i = 0; i < allowedDaysArry.length; i++) {
				if(Integer.valueOf(allowedDaysArry[i]) > 6) {
					throw new PopulateException("allowedDaysErrMsg",frmCompBean.getFormCompTree().getLine());
				}
				if(days.contains(allowedDaysArry[i])) {
					throw new PopulateException("allowedDaysUniqueErrMsg",frmCompBean.getFormCompTree().getLine());
				}
				days.add(allowedDaysArry[i]);
			}
		}
		else if(FieldEnums.FieldUISpecificComponentType.isLinkField(componentTypeAsInt)) {
			LinkComponentBean linkCompBean = (LinkComponentBean) frmCompBean;
			this.validateLinkComponent(linkCompBean);
		}
		// The contains check keeps a label that an earlier branch already added from being stacked
		// twice, and the app list likewise gets each form link name once.
		if(frmCompBean.isLazyComponent()) {
			if(frmTree != null){
				LazyComponentsHolder lazyComponentsHolder = frmSymbolTable.getLazyComponentsHolder(true);
				if(!lazyComponentsHolder.getLazyStack().contains(frmCompBean.getLabelName())) {
					lazyComponentsHolder.addLazyStack(frmCompBean.getLabelName());
				}
			}
			if(!symTable.isLazyComp(frmSymbolTable.getFormLinkName())) {
				((DelugeAppBean)symTable).addLazyComponent(frmSymbolTable.getFormLinkName());
			}
		}
		// Description text is checked last, after all type-specific checks have passed.
		this.validateFieldsDescriptionText(frmCompBean);
	}
	
}
