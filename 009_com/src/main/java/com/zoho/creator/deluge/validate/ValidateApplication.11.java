package com.zoho.creator.deluge.validate;
import com.adventnet.appcreator.util.DataModelConstants;
import com.zoho.creator.deluge.exception.ApplicationException;
import com.zoho.creator.deluge.objects.FormTree;
import com.zoho.creator.edit.application.deluge.DelugeAppBean;
import com.zoho.creator.edit.form.bean.DateComponentBean;
import com.zoho.creator.edit.form.bean.DateTimeComponentBean;
import com.zoho.creator.edit.form.bean.EmailComponentBean;
import com.zoho.creator.edit.form.bean.ExternalComponentBean;
import com.zoho.creator.edit.form.bean.FormBean;
import com.zoho.creator.edit.form.bean.FormComponentBean;
import com.zoho.creator.edit.form.bean.IntegrationComponentBean;
import com.zoho.creator.edit.form.bean.NumberComponentBean;
import com.zoho.creator.edit.form.bean.RelatedFormComponentBean;
import com.zoho.creator.edit.form.bean.ScriptComponentBean;
import com.zoho.creator.edit.form.bean.SectionComponentBean;
import com.zoho.creator.edit.form.bean.SingleLineComponentBean;
import com.zoho.creator.edit.form.deluge.DelugeFormBean;
import com.zoho.creator.edit.form.deluge.DelugeFormComponentBean;
import com.zoho.creator.edit.util.FieldPosition;
import com.zoho.creator.edit.util.PopulationUtil;
import com.zoho.workengine.parser.exception.PopulateException;
import com.zoho.workengine.parser.symbolTable.NView;
import com.zoho.workengine.parser.symbolTable.SymbolTable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

public class ValidateApplication
{
	SymbolTable symTable = null;
	
	public void validateField(FormTree frmTree,FormBean frmSymbolTable, DelugeFormComponentBean frmCompBean) throws Exception
	{
		// On an update, a field that is neither added nor flagged as updated skips every check
		// below, including position and description rewriting.
		if(((DelugeAppBean)symTable).isUpdate() && frmCompBean.isAdd() == false && !frmCompBean.getIsUpdate()){
			return;
		}
		// Display names longer than 200 characters are rejected.
		if(frmCompBean.getDisplayName().length()>200){
			throw new PopulateException("fieldDispLength", frmCompBean.getFormCompTree().getLine());
		}
		// Link names must start with a letter, followed only by letters, digits or underscores.
		if(!frmCompBean.getLinkName().matches("^[a-zA-Z][a-zA-Z0-9_]*$"))
		{
			throw new PopulateException("fieldLinkNameErrMsg",frmCompBean.getFormCompTree().getLine());
		}
		if(frmSymbolTable.isStatelessForm() && frmCompBean.isSubForm()){
			throw new PopulateException("subformNotAllowed",frmCompBean.getFormCompTree().getLine());
		}
		// With a field row of -1, no new position is computed.
		if(frmCompBean.getFieldRow() != -1){
			// Sequence number and column are narrowed through Short.parseShort and Byte.valueOf,
			// so a sequence above 32767 or a column above 127 throws NumberFormatException rather
			// than a PopulateException.
			FieldPosition fieldPos = new FieldPosition(frmCompBean.getFieldSize(), Short.parseShort(frmCompBean.getSequenceNumber()+""), frmCompBean.getFieldRow(), Byte.valueOf(frmCompBean.getFieldColumn()+"").byteValue());
			frmCompBean.setNewFieldPosition(fieldPos.getHex());
		}
		if(frmCompBean.getZiaType() != null){
			validateZiaProperties(frmCompBean, frmSymbolTable);
		}
		String initialValue = null;
		Integer maxLength = null;
		int componentTypeAsInt = frmCompBean.getComponentType();
		// Type 1 is read as a single-line bean and type 4 as an email bean. Both share the
		// initial-value length rule.
		if(componentTypeAsInt == 1||componentTypeAsInt == 4){
			if(componentTypeAsInt == 1){
				SingleLineComponentBean singleLineCompBean = (SingleLineComponentBean)frmCompBean;
				initialValue = singleLineCompBean.getInitialValue();
				maxLength = singleLineCompBean.getMaxLength();
			}else{
				EmailComponentBean emailCompBean = (EmailComponentBean)(Object)frmCompBean;
				initialValue = emailCompBean.getInitialValue();
				maxLength = emailCompBean.getMaxLength();
			}
			if(initialValue != null){
				// Initial values recognised as system fields are exempt from the length limit.
				boolean isSysVal = PopulationUtil.isInitialValSystemField(initialValue, componentTypeAsInt);
				if(!isSysVal && initialValue.length() > maxLength.intValue()){
					throw new PopulateException("initialValueCharLimit", new String[]{frmCompBean.getLabelName()}, frmCompBean.getFormCompTree().getLine());
				}
			}
		}
		if(componentTypeAsInt == 5 || componentTypeAsInt == 7 || componentTypeAsInt == 6)
		{
			NumberComponentBean numberCompBean = (NumberComponentBean)frmCompBean;
			maxLength = numberCompBean.getMaxLength();
			Integer decimalLength = numberCompBean.getDecimalLength();
			// With a decimal display type, decimal length may be at most maxLength - 1. For
			// example, max length 5 with 5 decimals fails from the app IDE and is clamped to 4
			// otherwise.
			if(DataModelConstants.NumberFieldDisplayType.hasDecimalLength(numberCompBean.getDisplayType()) && ((maxLength.intValue()-1) < decimalLength.intValue()) )
			{
				if(((DelugeAppBean)frmSymbolTable.getAppBean()).isFromAppIDE()) {
					throw new PopulateException("invalidDecimalLength", frmCompBean.getFormCompTree().getLine());
				} else {
					numberCompBean.setDecimalLength(maxLength.intValue()-1);
				}
			}
			initialValue = numberCompBean.getInitialValue();
			if(initialValue != null )
			{
				boolean isSysVal = PopulationUtil.isInitialValSystemField(initialValue, 5);
				if(!isSysVal) {
					// The decimal point does not count towards the maximum length
					boolean isMaxLengthExceeded = false;
					// For example, with max length 5, "123.45" counts as 5 characters and passes,
					// while "123456" fails. A leading minus sign still counts.
					if(initialValue.indexOf('.')!= -1) {
						isMaxLengthExceeded = (initialValue.length()-1 > maxLength.intValue());
					} else {
						isMaxLengthExceeded = (initialValue.length() > maxLength.intValue());
					}		
					if(isMaxLengthExceeded){
						throw new PopulateException("initialValueLimit", new String[]{frmCompBean.getLabelName()}, frmCompBean.getFormCompTree().getLine());
					}
					// Decimal places are the characters after the first '.', so "1.234" with
					// decimal length 2 gives 3 and fails. A decimal length of 0 skips this check.
					if(decimalLength.intValue() > 0 && initialValue.indexOf('.')!= -1 && (initialValue.substring(initialValue.indexOf('.')).length()-1) > decimalLength.intValue())
					{
						throw new PopulateException("initialValueDecimalLimit", new String[]{frmCompBean.getLabelName()}, frmCompBean.getFormCompTree().getLine());
					}
				}
			}
		}
		// componentTypeAsInt was read before this rewrite, so the rest of the method still treats
		// this field as type 29 even after its type becomes 12. Display types 1100 and 1101 map to
		// 100 and 101.
		if(componentTypeAsInt == 29 && ((RelatedFormComponentBean)frmCompBean).getOthersOption() == 0 && ((DelugeFormBean)frmCompBean.getFormBean()).getAppBean().isOldpopulation())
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
		if (frmCompBean.isIntegrationComponent())
		{
			validateIntegrationComponent((IntegrationComponentBean)frmCompBean);
		}
		else if(frmCompBean.isLookup() || frmCompBean.isSubForm())
		{
			// Lookup validation runs only for fields with a positive sequence number.
			if(frmCompBean.getSequenceNumber() > 0)
			{
				validateLookupFields((RelatedFormComponentBean)frmCompBean, (NView) frmSymbolTable);
			}
			// Lazy lookups and subforms are recorded on the form tree by label and on the app bean
			// by form link name.
			if(frmCompBean.isLazyComponent()){
				if(frmTree != null) {
					frmTree.addLazyStack(frmCompBean.getLabelName());
				}
				((DelugeAppBean)symTable).addLazyComponent(frmSymbolTable.getFormLinkName());
			}
			if(frmCompBean.isLookup() || frmCompBean.isSubForm() ){
				RelatedFormComponentBean relCompBean = (RelatedFormComponentBean)frmCompBean;
				if(relCompBean.isBidirectional() && frmTree != null) {
					frmTree.setHasBidirectionalFields(true);
				}
			}
			// Display type 99 on a subform validates the referenced form's fields inline here and
			// collects its lazy ones.
			if(((RelatedFormComponentBean)frmCompBean).getDisplayType() == 99 && !frmCompBean.isLookup()){
				DelugeFormBean refFormBean = (DelugeFormBean)((RelatedFormComponentBean)frmCompBean).getReferenceFormBean();
				Iterator<FormComponentBean> formCompObjList = refFormBean.getFormComponents().values().iterator();
				// Stacks already on the field are reused, so fields from earlier calls are merged
				// in rather than replaced.
				HashMap<String, HashMap<String, FormComponentBean>> inlineSubFormFieldsMap = frmCompBean.getInlineSubFormLazyStack() != null ? frmCompBean.getInlineSubFormLazyStack() : new HashMap<>();
				HashMap<String, FormComponentBean> inlineSubFormFieldsLazyStack = inlineSubFormFieldsMap.containsKey("inlineSubFormLazyFields") ? inlineSubFormFieldsMap.get("inlineSubFormLazyFields") : new HashMap<>();
				HashMap<String, FormComponentBean> inlineSubFormFieldsCriteriaStack = inlineSubFormFieldsMap.containsKey("inlineSubFormFieldsCriteria") ? inlineSubFormFieldsMap.get("inlineSubFormFieldsCriteria") : new HashMap<>();
				while(formCompObjList.hasNext()){
					DelugeFormComponentBean subFrmCompBean = (DelugeFormComponentBean)formCompObjList.next();
					if(((DelugeAppBean)symTable).isUpdate() && subFrmCompBean.isAdd() == false && !subFrmCompBean.getIsUpdate()){
						continue;
					}
					if(subFrmCompBean.getZiaType() != null){
						validateZiaProperties(subFrmCompBean, refFormBean);
					}
					int componentType = subFrmCompBean.getComponentType();
					if(componentTypeAsInt == 15)
					{
						validateFormulaExpression((ScriptComponentBean)frmCompBean, (NView)frmSymbolTable);
					}
					else if(componentType == 25){
						ExternalComponentBean externalCompBean = (ExternalComponentBean)(Object)subFrmCompBean;
						validateExternalComponent(externalCompBean);
					}
					else if(componentType == 10 || componentType == 22){
						String workWeek;
						if(componentType == 10){
							workWeek = ((DateComponentBean)(Object)subFrmCompBean).getWorkWeek();							
						}else{
							workWeek = ((DateTimeComponentBean)subFrmCompBean).getWorkWeek();	
						}
						// The same work-week rule applies as for top-level date fields.
						String[] workWeekArr = workWeek.split(",");
						ArrayList weekDay = new ArrayList();
						for(int i=0;i<workWeekArr.length;i++){
							if(Integer.valueOf(workWeekArr[i]).intValue()>6){
								throw new PopulateException("allowedDaysErrMsg", subFrmCompBean.getFormCompTree().getLine());
							}else if(weekDay.contains(workWeekArr[i])){
								throw new PopulateException("allowedDaysUniqueErrMsg", subFrmCompBean.getFormCompTree().getLine());
							}
							weekDay.add(workWeekArr[i]);
						}
					}
					else if(subFrmCompBean.isIntegrationComponent()){
						validateIntegrationComponent((IntegrationComponentBean)subFrmCompBean);
					}
					else if(subFrmCompBean.isLookup() &&  subFrmCompBean.getSequenceNumber() > 0)
					{	
							validateLookupFields((RelatedFormComponentBean)subFrmCompBean, (NView)subFrmCompBean.getFormBean());
					}	
					if(subFrmCompBean.isLazyComponent()){
						// Entries are keyed by label name, so a later field with the same label
						// replaces the earlier one.
						inlineSubFormFieldsLazyStack.put( subFrmCompBean.getLabelName(), (DelugeFormComponentBean)subFrmCompBean);
						
						if (subFrmCompBean instanceof RelatedFormComponentBean && ((RelatedFormComponentBean) subFrmCompBean).getCriteriaTree() != null) {
							inlineSubFormFieldsCriteriaStack.put(subFrmCompBean.getLabelName(), (DelugeFormComponentBean) subFrmCompBean);
						}
					}
				}
				
				
				if (!inlineSubFormFieldsLazyStack.isEmpty()) {
					inlineSubFormFieldsMap.put("inlineSubFormLazyFields", inlineSubFormFieldsLazyStack);
				}
				
				if (!inlineSubFormFieldsCriteriaStack.isEmpty()) {
					inlineSubFormFieldsMap.put("inlineSubFormFieldsCriteria", inlineSubFormFieldsCriteriaStack);
				}
				
				// The referenced form is marked lazy, and the map stored, only when at least one
				// stack holds entries.
				if(!inlineSubFormFieldsMap.isEmpty()){
					((DelugeFormBean)refFormBean).setHasLazyComp(true);
					frmCompBean.setInlineSubFormLazyStack(inlineSubFormFieldsMap);
				}
				if(frmCompBean.getInlineSubFormLazyStack() != null && frmTree != null) {
					frmTree.addInlineSubFormLazyStack(frmCompBean.getRefNView(), frmCompBean.getInlineSubFormLazyStack());
				}
			}
			if(frmCompBean.isSubForm()){
				boolean isLazyComp = frmCompBean.isLazyComponent();
				// The lazy flag is captured first so that only a change made by sorting validation
				// triggers the registration below. The app bean is then guarded against duplicate
				// entries.
				validateSubFormSorting((RelatedFormComponentBean)frmCompBean);
				// Sorting validation may turn the subform into a lazy component
				if(isLazyComp == false && frmCompBean.isLazyComponent()){
					if(frmTree != null) {
						frmTree.addLazyStack(frmCompBean.getLabelName());
					}
					if(((DelugeAppBean)symTable).isLazyComp(frmSymbolTable.getFormLinkName()) == false){
						((DelugeAppBean)symTable).addLazyComponent(frmSymbolTable.getFormLinkName());
					}
				}
			}
		}
		else if(componentTypeAsInt == 25)
		{
			ExternalComponentBean externalCompBean = (ExternalComponentBean)(Object)frmCompBean;
			validateExternalComponent(externalCompBean);
		}
		else if(componentTypeAsInt == 35)
		{
			SectionComponentBean sectionCompBean = (SectionComponentBean)(Object)frmCompBean;
			// Sections are always placed in column 0.
			sectionCompBean.setFieldColumn((byte)0);
		}
		else if(componentTypeAsInt == 10 || componentTypeAsInt == 22)
		{
			String workWeek;
			if(componentTypeAsInt == 10){
				workWeek = ((DateComponentBean)(Object)frmCompBean).getWorkWeek();							
			}else{
				workWeek = ((DateTimeComponentBean)frmCompBean).getWorkWeek();	
			}
			// Each entry must parse as an integer no greater than 6 and appear only once. "1,2,2"
			// fails on uniqueness, "1,7" fails on range, and a non-numeric entry throws
			// NumberFormatException.
			String[] workWeekArr = workWeek.split(",");
			ArrayList weekDay = new ArrayList();
			for(int i=0;i<workWeekArr.length;i++){
				if(Integer.valueOf(workWeekArr[i]).intValue()>6){
					throw new PopulateException("allowedDaysErrMsg", frmCompBean.getFormCompTree().getLine());
				}else if(weekDay.contains(workWeekArr[i])){
					throw new PopulateException("allowedDaysUniqueErrMsg", frmCompBean.getFormCompTree().getLine());
				}
				weekDay.add(workWeekArr[i]);
			}
		}
		if(frmCompBean != null && frmCompBean.getDescription() != null && !frmCompBean.getDescription().isEmpty()){
			String description = frmCompBean.getDescription();
			// Escaped "\n" sequences become real line separators
			description = description.replace("\\n", System.getProperty("line.separator"));
			if(description.length() > 255){
				throw new ApplicationException("toolTipCharactersExceedsLimit", new String[]{frmCompBean.getLabelName()}, frmCompBean.getFormCompTree().getLine());
			}
			frmCompBean.setDescription(description);
		}
	}
	
}
