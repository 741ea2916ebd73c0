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

public class ValidateApplication 
{
	SymbolTable symTable;
	// Validates a single form field and, for inline subforms, the fields of the referenced form.
	public void validateField(FormTree frmTree, FormBean frmSymbolTable,DelugeFormComponentBean frmCompBean) throws Exception
	{
		// In update mode, fields that are neither newly added nor updated are skipped entirely.
		// symTable must be a DelugeAppBean here and in the later casts, or a ClassCastException is
		// thrown.
		if(((DelugeAppBean) symTable).isUpdate() && !frmCompBean.isAdd() && !frmCompBean.getIsUpdate()){
			return;
		}
		if(frmCompBean instanceof ButtonComponentBean){
			ButtonValidationManager.getInstance(frmCompBean).validate();
		}
		else{
			FieldValidationManager.getInstance(frmCompBean).validate();
		}
		// A link name must start with a letter, followed by letters, digits or underscores. For
		// example, "2name" and "my-field" are rejected.
		if(!frmCompBean.getLinkName().matches("^[a-zA-Z][a-zA-Z0-9_]*$")){
			throw new PopulateException("fieldLinkNameErrMsg", frmCompBean.getFormCompTree().getLine());
		}
		if(frmSymbolTable.isStatelessForm() && frmCompBean.isSubForm()){
			throw new PopulateException("subformNotAllowed", frmCompBean.getFormCompTree().getLine());
		}
		if(frmSymbolTable.isFieldPositionExists()){
			FieldValidator.validateFieldPositionColumn(frmCompBean);
			}
			// This runs whether or not the form has field positions, for any row other than -1.
			// The sequence number must fit a short and the column a byte, or parsing throws
			// NumberFormatException.
			if(frmCompBean.getFieldRow() != -1){
				FieldPosition fieldPos = new FieldPosition(frmCompBean.getFieldSize(), Short.parseShort(String.valueOf(frmCompBean.getSequenceNumber())), frmCompBean.getFieldRow(), Byte.valueOf(String.valueOf(frmCompBean.getFieldColumn())));
				frmCompBean.setNewFieldPosition(fieldPos.getHex());
			}
		if(frmCompBean.getZiaType() != null){
			validateZiaProperties(frmCompBean,frmSymbolTable);
		}
		int componentTypeAsInt = frmCompBean.getComponentType();
		if(componentTypeAsInt==1 || componentTypeAsInt==4)
		{
			String initialValue = null;
			Integer maxLength = null;
			if(componentTypeAsInt==1)
			{
				SingleLineComponentBean singleLineCompBean = (SingleLineComponentBean)frmCompBean;
				initialValue = singleLineCompBean.getInitialValue();
				maxLength = singleLineCompBean.getMaxLength();
			}
			else
			{
				EmailComponentBean emailCompBean = (EmailComponentBean)frmCompBean;
				initialValue = emailCompBean.getInitialValue();
				maxLength = emailCompBean.getMaxLength();
			}
			// Initial values that PopulationUtil treats as system fields skip the length limit.
			if(initialValue != null && !PopulationUtil.isInitialValSystemField(initialValue,componentTypeAsInt) && initialValue.length() > maxLength)
			{
				throw new PopulateException("initialValueCharLimit", new String[]{frmCompBean.getLabelName()}, frmCompBean.getFormCompTree().getLine());
			}
		}
		if(componentTypeAsInt==5 || componentTypeAsInt==7 || componentTypeAsInt==6)
		{
			NumberComponentBean numberCompBean = (NumberComponentBean)frmCompBean;
			Integer maxLength = numberCompBean.getMaxLength();
			Integer decimalLength = numberCompBean.getDecimalLength();
			// With maxLength 5 and decimalLength 5, the IDE rejects the field. Other callers have
			// decimalLength clamped to 4.
			if(DataModelConstants.NumberFieldDisplayType.hasDecimalLength(numberCompBean.getDisplayType()) && (maxLength-1) < decimalLength)
			{
                if (((DelugeAppBean) frmSymbolTable.getAppBean()).isFromAppIDE()) {
				throw new PopulateException("invalidDecimalLength", frmCompBean.getFormCompTree().getLine());
                } else {
                    numberCompBean.setDecimalLength(maxLength - 1);
                }
			}
			String value = numberCompBean.getInitialValue();
			// The system-field check always uses type 5, whichever of 5, 6 or 7 the field is.
			if(value != null && !PopulationUtil.isInitialValSystemField(value,5))
			{
				boolean isMaxLengthExceeded = false;
				// The decimal point is not counted toward the length. For example, "123.45" counts
				// as 5 characters and passes with maxLength 5.
				if(value.indexOf('.') != -1)
				{
					isMaxLengthExceeded = (value.length()-1) > maxLength;
				}
				else
				{
					isMaxLengthExceeded = value.length() > maxLength;
				}
				if(isMaxLengthExceeded)
				{
					throw new PopulateException("initialValueLimit", new String[]{frmCompBean.getLabelName()}, frmCompBean.getFormCompTree().getLine());
				}
				else if(decimalLength > 0 && value.indexOf('.') != -1 && (value.substring(value.indexOf('.')).length()-1) > decimalLength)
				{
					throw new PopulateException("initialValueDecimalLimit", new String[]{frmCompBean.getLabelName()}, frmCompBean.getFormCompTree().getLine());
				}
			}
		}
		// Under old population, a type 29 field with othersOption 0 is rewritten to type 12 with
		// select type 1. Display 1100 becomes 100 and 1101 becomes 101. componentTypeAsInt still
		// holds 29, so the branches below still see the old type.
		if(componentTypeAsInt == 29 && ((RelatedFormComponentBean)frmCompBean).getOthersOption() == 0 && frmCompBean.getFormBean().getAppBean().isOldpopulation())
		{
			frmCompBean.setComponentType(12);
			((RelatedFormComponentBean)frmCompBean).setSelectType(1);
			if(((RelatedFormComponentBean)frmCompBean).getDisplayType() == 1100)
			{
				((RelatedFormComponentBean)frmCompBean).setDisplayType(100);
			}
			if(((RelatedFormComponentBean)frmCompBean).getDisplayType() == 1101)
			{
				((RelatedFormComponentBean)frmCompBean).setDisplayType(101);
			}
		}
		if(componentTypeAsInt == 15)
		{
			validateFormulaExpression((ScriptComponentBean)frmCompBean, (NView)frmSymbolTable);
		}
		else if(componentTypeAsInt == 42)
		{
			validateBarCodeField((BarCodeComponentBean)frmCompBean);
		}
		else if(componentTypeAsInt == 18 || componentTypeAsInt == 20 || componentTypeAsInt == 43 || componentTypeAsInt == 44)
		{
			validateUploadFields(frmCompBean);
		}
		if(frmCompBean.isIntegrationComponent())
		{
			validateIntegrationComponent((IntegrationComponentBean)frmCompBean);
		}
		else if(frmCompBean.isLookup() || frmCompBean.isSubForm())
		{
			// Lookup validation runs only for positive sequence numbers.
			if(frmCompBean.getSequenceNumber() > 0){
				validateLookupFields((RelatedFormComponentBean)frmCompBean, (NView) frmSymbolTable);
			}
			if(frmCompBean.isLazyComponent())
			{
				if(frmTree!=null)
				{
					(frmSymbolTable).getLazyComponentsHolder(true).addLazyStack(frmCompBean.getLabelName());
				}
				((DelugeAppBean)symTable).addLazyComponent(frmSymbolTable.getFormLinkName());
			}
			if(frmCompBean.isLookup() || frmCompBean.isSubForm()){
				RelatedFormComponentBean relCompBean = (RelatedFormComponentBean)frmCompBean;
				// The bidirectional flag is recorded only when a form tree is given.
				if(relCompBean.isBidirectional() && frmTree!=null){
					frmTree.setHasBidirectionalFields(true);
				}
			}
			// A non-lookup related field with display type 99 has every field of its referenced
			// form validated in this pass.
			if(((RelatedFormComponentBean)frmCompBean).getDisplayType() == 99 && !frmCompBean.isLookup())
			{
				FormBean refFormBean = ((RelatedFormComponentBean)frmCompBean).getReferenceFormBean();

				Iterator<FormComponentBean> formCompObjList = refFormBean.getFormComponents().values().iterator();
				DelugeFormComponentBean subFrmCompBean = null;
				// Maps already stored on the field are reused, so earlier lazy and criteria
				// entries are kept and extended.
				HashMap<String, HashMap<String, FormComponentBean>> inlineSubFormFieldsMap = frmCompBean.getInlineSubFormLazyStack() != null ? frmCompBean.getInlineSubFormLazyStack() : new HashMap<String, HashMap<String, FormComponentBean>>();
				HashMap<String, FormComponentBean> inlineSubFormFieldsLazyStack = inlineSubFormFieldsMap.containsKey("inlineSubFormLazyFields") ? inlineSubFormFieldsMap.get("inlineSubFormLazyFields") : new HashMap<String, FormComponentBean>();
				HashMap<String, FormComponentBean> inlineSubFormFieldsCriteriaStack = inlineSubFormFieldsMap.containsKey("inlineSubFormFieldsCriteria") ? inlineSubFormFieldsMap.get("inlineSubFormFieldsCriteria") : new HashMap<String, FormComponentBean>();
				int barcodeFieldsCount = 0;
				while(formCompObjList.hasNext())
				{
					subFrmCompBean = (DelugeFormComponentBean)formCompObjList.next();
					// A referenced-form field is validated in three cases: outside update mode
					// when no package publish is running, outside update mode when a sandbox
					// exists for the app, or when the field is itself added or updated.
					if((!((DelugeAppBean)symTable).isUpdate() && 
					(!AppScriptUtil.isPackagePublish.get() || SandboxUtil.isSandboxExist(symTable.getAppID()))) || subFrmCompBean.isAdd() || subFrmCompBean.getIsUpdate()){
					if(subFrmCompBean instanceof ButtonComponentBean){
						ButtonValidationManager.getInstance(subFrmCompBean).validate();
					}
					else{
						FieldValidationManager.getInstance(subFrmCompBean).validate();
					}
					if(subFrmCompBean.getZiaType() != null){
						validateZiaProperties(subFrmCompBean,refFormBean);
					}
					int subCompTypeAsInt = subFrmCompBean.getComponentType();
					if(subCompTypeAsInt == 15)
					{
						validateFormulaExpression((ScriptComponentBean)subFrmCompBean, (NView)frmSymbolTable);
					}
					else if(subCompTypeAsInt == 42)
					{
						// The count covers the whole referenced form. The third barcode throws
						// before it is validated itself.
						barcodeFieldsCount = barcodeFieldsCount+1;
						if(barcodeFieldsCount==3){
							throw new ApplicationException("Only two QR/Barcode fields are allowed per form.", subFrmCompBean.getFormCompTree().getLine());
						}
						validateBarCodeField((BarCodeComponentBean)subFrmCompBean);
					}
					else if(subCompTypeAsInt == 18 || subCompTypeAsInt == 20 || subCompTypeAsInt == 43 || subCompTypeAsInt == 44)
					{
						validateUploadFields(subFrmCompBean);
					}
					else if(subCompTypeAsInt == 25)
					{
						ExternalComponentBean externalCompBean = (ExternalComponentBean)subFrmCompBean;
						validateExternalComponent(externalCompBean);
					}
					else if(subCompTypeAsInt==10 || subCompTypeAsInt==22)
					{
						String workWeek = null;
						if(subCompTypeAsInt==10)
						{
							workWeek = ((DateComponentBean)subFrmCompBean).getWorkWeek();
						}
						else
						{
							workWeek = ((DateTimeComponentBean)subFrmCompBean).getWorkWeek();
						}
						// The work week is a comma-separated list of day numbers, each at most 6
						// and unique. A non-numeric entry throws NumberFormatException. Uniqueness
						// compares the raw strings, so "1" and "01" are both accepted.
						String weekDays[] = workWeek.split(",");
						ArrayList weekDay = new ArrayList();
						for(int i=0; i < weekDays.length; i++)
						{
							if(Integer.valueOf(weekDays[i]) > 6)
							{
								throw new PopulateException("allowedDaysErrMsg", subFrmCompBean.getFormCompTree().getLine());
							}
							else if(weekDay.contains(weekDays[i]))
							{
								throw new PopulateException("allowedDaysUniqueErrMsg", subFrmCompBean.getFormCompTree().getLine());
							}
							else
							{
								weekDay.add(weekDays[i]);
							}
						}
					}
					else if(subFrmCompBean.isIntegrationComponent())
					{
						validateIntegrationComponent((IntegrationComponentBean)subFrmCompBean);
					}
					else if(subFrmCompBean.isLookup()){
						if(subFrmCompBean.getSequenceNumber() > 0){
							validateLookupFields((RelatedFormComponentBean)subFrmCompBean, (NView)subFrmCompBean.getFormBean());
						}
					}
					if(subFrmCompBean.isLazyComponent())
					{
						inlineSubFormFieldsLazyStack.put(subFrmCompBean.getLabelName(), subFrmCompBean);
						if(subFrmCompBean instanceof RelatedFormComponentBean) {
							if(((RelatedFormComponentBean)subFrmCompBean).getCriteriaTree() != null) {
								// Only lazy related-form fields with a criteria tree enter the
								// criteria stack.
								inlineSubFormFieldsCriteriaStack.put(subFrmCompBean.getLabelName(), subFrmCompBean);
							}
						}
					}
					validateFieldsDescriptionText(subFrmCompBean);
				}
				}
				if(!inlineSubFormFieldsLazyStack.isEmpty())
				{
					inlineSubFormFieldsMap.put("inlineSubFormLazyFields", inlineSubFormFieldsLazyStack);
				}
				if(!inlineSubFormFieldsCriteriaStack.isEmpty())
				{
					inlineSubFormFieldsMap.put("inlineSubFormFieldsCriteria", inlineSubFormFieldsCriteriaStack);
				}
				// The map is non-empty only if a stack gained entries or it already held some.
				// Only then is the referenced form marked as having lazy components.
				if(!inlineSubFormFieldsMap.isEmpty())
				{
					((DelugeFormBean)refFormBean).setHasLazyComp(true);
					frmCompBean.setInlineSubFormLazyStack(inlineSubFormFieldsMap);
				}
				// The holder is updated only when a form tree exists.
				if(frmCompBean.getInlineSubFormLazyStack() != null && frmTree != null){
					(frmSymbolTable).getLazyComponentsHolder(true).addInlineSubFormLazyStack(frmCompBean.getRefNView(), frmCompBean.getInlineSubFormLazyStack());
				}
			}
			if(frmCompBean.isSubForm()){
				boolean isLazyComp = frmCompBean.isLazyComponent();
				validateSubFormSorting((RelatedFormComponentBean)frmCompBean);
				// validateSubFormSorting can turn the field lazy. The earlier flag is compared
				// with the current one so that only a newly lazy subform gets registered here.
				if(!isLazyComp && frmCompBean.isLazyComponent()){
					if(frmTree != null){
						frmSymbolTable.getLazyComponentsHolder(true).addLazyStack(frmCompBean.getLabelName());
					}
					if(!symTable.isLazyComp(frmSymbolTable.getFormLinkName())) {
						((DelugeAppBean)symTable).addLazyComponent(frmSymbolTable.getFormLinkName());
					}
				}
			}
		}
		else if(componentTypeAsInt == 25)
		{
			ExternalComponentBean externalCompBean = (ExternalComponentBean)frmCompBean;
			validateExternalComponent(externalCompBean);
		}
		else if(componentTypeAsInt == 35)
		{
			SectionComponentBean sectionCompBean = (SectionComponentBean)frmCompBean;
			// Section fields always get column 0.
			sectionCompBean.setFieldColumn((byte)0);
		}
		else if(componentTypeAsInt==10 || componentTypeAsInt==22)
		{
			String workWeek = null;
			if(componentTypeAsInt==10)
			{
				workWeek = ((DateComponentBean)frmCompBean).getWorkWeek();
			}
			else
			{
				workWeek = ((DateTimeComponentBean)frmCompBean).getWorkWeek();
			}
			// Same work-week rule as for inline subform fields: a day above 6 or a repeated string
			// fails. For example, "1,2,2" throws allowedDaysUniqueErrMsg.
			String weekDays[] = workWeek.split(",");
			ArrayList weekDay = new ArrayList();
			for(int i=0; i < weekDays.length; i++)
			{
				if(Integer.valueOf(weekDays[i]) > 6)
				{
					throw new PopulateException("allowedDaysErrMsg", frmCompBean.getFormCompTree().getLine());
				}
				else if(weekDay.contains(weekDays[i]))
				{
					throw new PopulateException("allowedDaysUniqueErrMsg", frmCompBean.getFormCompTree().getLine());
				}
				else
				{
					weekDay.add(weekDays[i]);
				}
			}
		}
		else if(FieldEnums.FieldUISpecificComponentType.isLinkField(componentTypeAsInt))
		{
			LinkComponentBean linkCompBean = (LinkComponentBean)frmCompBean;
			validateLinkComponent(linkCompBean);
		}
		if(frmCompBean.isLazyComponent())
		{
			if(frmTree!=null)
			{
				LazyComponentsHolder lazyComponentsHolder = (frmSymbolTable).getLazyComponentsHolder(true);
				// The label is added to the form's lazy stack only once, and only when a form tree
				// exists. Registration on the app happens even without a tree.
				if(!lazyComponentsHolder.getLazyStack().contains(frmCompBean.getLabelName()))
				{
					lazyComponentsHolder.addLazyStack(frmCompBean.getLabelName());
				}
			}
			if(!symTable.isLazyComp(frmSymbolTable.getFormLinkName())) 
			{
				((DelugeAppBean)symTable).addLazyComponent(frmSymbolTable.getFormLinkName());
			}
		}
		// The description text is checked last, after any type or display changes above.
		validateFieldsDescriptionText(frmCompBean);
	}
}
