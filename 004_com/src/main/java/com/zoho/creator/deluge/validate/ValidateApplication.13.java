package com.zoho.creator.deluge.validate;
import com.adventnet.appcreator.util.DataModelConstants;
import com.zoho.commons.db.rdbms.enums.DBType;
import com.zoho.commons.util.PropertiesUtil;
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
import com.zoho.creator.edit.form.bean.LinkComponentBean;
import com.zoho.creator.edit.form.bean.NumberComponentBean;
import com.zoho.creator.edit.form.bean.RelatedFormComponentBean;
import com.zoho.creator.edit.form.bean.ScriptComponentBean;
import com.zoho.creator.edit.form.bean.SectionComponentBean;
import com.zoho.creator.edit.form.bean.SingleLineComponentBean;
import com.zoho.creator.edit.form.deluge.DelugeFormBean;
import com.zoho.creator.edit.form.deluge.DelugeFormComponentBean;
import com.zoho.creator.edit.util.EnvironmentUtil;
import com.zoho.creator.edit.util.FieldPosition;
import com.zoho.creator.edit.util.FormPopulationUtil;
import com.zoho.creator.edit.util.PopulationUtil;
import com.zoho.creator.packages.v2.util.PackageUtil;
import com.zoho.workengine.parser.exception.PopulateException;
import com.zoho.workengine.parser.symbolTable.NView;
import com.zoho.workengine.parser.symbolTable.SymbolTable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;
import org.apache.commons.lang.StringUtils;

public class ValidateApplication {
	SymbolTable symTable = null;
	private static final Logger LOGGER = Logger.getLogger(ValidateApplication.class.getName());

	/**
	 * Checks one field definition and throws with the field's script line on the first rule it
	 * breaks. It may also change the bean: position, decimal length, component type, column, lazy
	 * stacks and description.
	 */
	public void validateField(FormTree frmTree, FormBean frmSymbolTable, DelugeFormComponentBean frmCompBean) throws Exception {
    		// On an update, a field that is neither added nor marked updated is skipped, so none
    		// of the checks or adjustments below run for it.
    		if (((DelugeAppBean)symTable).isUpdate()) {
			if (!frmCompBean.isAdd() && !frmCompBean.getIsUpdate()) {
				return;
			}
		}
        	// Because of the else-if, a field that breaks both rules reports only the display-name
        	// error.
        	if (frmCompBean.getDisplayName().length() > 200) {
            		throw new PopulateException("fieldDispLength", frmCompBean.getFormCompTree().getLine());
        	}
		else if(!frmCompBean.getLinkName().matches("^[a-zA-Z][a-zA-Z0-9_]*$")) { //link name should start with a letter and can contain only alphanumeric or _
			throw new PopulateException("fieldLinkNameErrMsg", frmCompBean.getFormCompTree().getLine());
		}
		if(frmSymbolTable.isStatelessForm() && frmCompBean.isSubForm()) {
			throw new PopulateException("subformNotAllowed", frmCompBean.getFormCompTree().getLine());	
		}
		// A field row of -1 means there is no explicit position. Otherwise the position values are
		// packed into a hex value. Short.parseShort and Byte.valueOf throw NumberFormatException
		// if the sequence or column is out of range for short or byte.
		if(frmCompBean.getFieldRow() != -1) {
			FieldPosition fieldPos = new FieldPosition(frmCompBean.getFieldSize(), Short.parseShort(frmCompBean.getSequenceNumber()+""), frmCompBean.getFieldRow(), Byte.valueOf(frmCompBean.getFieldColumn()+"").byteValue());
			frmCompBean.setNewFieldPosition(fieldPos.getHex());
		}
		
		if (frmCompBean.getZiaType() != null) {
			validateZiaProperties(frmCompBean, frmSymbolTable);
		}
		
		int componentTypeAsInt = frmCompBean.getComponentType();
		if(componentTypeAsInt == 1 || componentTypeAsInt == 4) {
			String initialValue = null;
			Integer maxLength = null;
			if (componentTypeAsInt == 1) {
				SingleLineComponentBean singleLineCompBean = (SingleLineComponentBean)frmCompBean;
				initialValue = singleLineCompBean.getInitialValue();
				maxLength = singleLineCompBean.getMaxLength();
			}
			else {
				EmailComponentBean emailCompBean = (EmailComponentBean)(Object)frmCompBean;
				initialValue = emailCompBean.getInitialValue();
				maxLength = emailCompBean.getMaxLength();
			}
			// Initial values that refer to system fields are exempt from the length limit.
			if(initialValue!= null && !PopulationUtil.isInitialValSystemField(initialValue, componentTypeAsInt) && initialValue.length() > maxLength) {
				throw new PopulateException("initialValueCharLimit", new String[] {frmCompBean.getLabelName()}, frmCompBean.getFormCompTree().getLine());
			}
		}
		if(componentTypeAsInt == 5 || componentTypeAsInt == 7 || componentTypeAsInt == 6) {
			String value = null;
			NumberComponentBean numberCompBean = (NumberComponentBean)frmCompBean;
			Integer maxLength = numberCompBean.getMaxLength();
			Integer decimalLength = numberCompBean.getDecimalLength();
			// For display types with decimals, one digit is kept for the integer part, so
			// maxLength 10 allows at most 9 decimals. From the app IDE this is an error; otherwise
			// the decimal length is lowered to maxLength - 1. The local decimalLength keeps the
			// value it had before.
			if(DataModelConstants.NumberFieldDisplayType.hasDecimalLength(numberCompBean.getDisplayType()) && maxLength - 1 < decimalLength) {
				if (((DelugeAppBean)frmSymbolTable.getAppBean()).isFromAppIDE()) {
					throw new PopulateException("invalidDecimalLength", frmCompBean.getFormCompTree().getLine());
				}
				numberCompBean.setDecimalLength(maxLength - 1);
			}
			value = numberCompBean.getInitialValue();
			// The system-field check uses 5 for all three number types, and system-field values
			// skip both limits.
			if(value!= null && !PopulationUtil.isInitialValSystemField(value, 5)) {
				boolean isMaxLengthExceeded = false;
				// The decimal point does not count toward maxLength, so "123.45" counts as 5
				// digits and passes when maxLength is 5. A minus sign does count.
				if(value.indexOf('.') != -1) {
					isMaxLengthExceeded = value.length() - 1 > maxLength;
				}
				else {
					isMaxLengthExceeded = value.length() > maxLength;
				}
				if(isMaxLengthExceeded) {
					throw new PopulateException("initialValueLimit", new String[] {frmCompBean.getLabelName()}, frmCompBean.getFormCompTree().getLine());
				}
				if(decimalLength > 0 && value.indexOf('.') != -1) {
					// The substring starts at the first '.', so subtracting 1 gives the digits
					// after it. For "1.234" that is ".234", which gives 3 and is rejected when
					// decimalLength is 2.
					if(value.substring((value.indexOf('.'))).length() - 1 > decimalLength) {
						throw new PopulateException("initialValueDecimalLimit", new String[] {frmCompBean.getLabelName()}, frmCompBean.getFormCompTree().getLine());
					}
				}
			}
		}
		if(componentTypeAsInt == 29) {
			// Under old population, type 29 with others option 0 is rewritten as type 12 with
			// select type 1, and display types 1100 and 1101 become 100 and 101.
			// componentTypeAsInt still holds 29, so the later branches in this call still use the
			// value the field had on entry.
			if(((RelatedFormComponentBean)frmCompBean).getOthersOption() == 0 && ((DelugeFormBean)frmCompBean.getFormBean()).getAppBean().isOldpopulation()) {
				frmCompBean.setComponentType(12);
				((RelatedFormComponentBean)frmCompBean).setSelectType(1);
				if(((RelatedFormComponentBean)frmCompBean).getDisplayType() == 1100) {
					((RelatedFormComponentBean)frmCompBean).setDisplayType(100);
				}
				if(((RelatedFormComponentBean)frmCompBean).getDisplayType() == 1101) {
					((RelatedFormComponentBean)frmCompBean).setDisplayType(101);
				}
			}
		}
		if(componentTypeAsInt == 15) {
			validateFormulaExpression((ScriptComponentBean)frmCompBean, (NView)frmSymbolTable);
		}
    		if (frmCompBean.isIntegrationComponent()) {
			validateIntegrationComponent((IntegrationComponentBean)frmCompBean);
		}
		else if(frmCompBean.isLookup() || frmCompBean.isSubForm()) {
    			// A field with sequence number 0 or less skips validateLookupFields.
    			if (frmCompBean.getSequenceNumber() > 0) {
				validateLookupFields((RelatedFormComponentBean)frmCompBean, (NView) frmSymbolTable);
    			}
    			if(frmCompBean.isLazyComponent()) {
				//Add the lazy component to the form tree's lazy stack
        			if(frmTree != null)
					frmTree.addLazyStack(frmCompBean.getLabelName());
        			((DelugeAppBean)symTable).addLazyComponent(frmSymbolTable.getFormLinkName());
			}
			if(frmCompBean.isLookup() || frmCompBean.isSubForm()) {
				RelatedFormComponentBean relCompBean = (RelatedFormComponentBean) frmCompBean;
				if (relCompBean.isBidirectional() && frmTree != null) {
					frmTree.setHasBidirectionalFields(true);
				}
			}
			// When a subform has display type 99, every field of the referenced form is validated
			// here, as part of this field's check.
			if (((RelatedFormComponentBean)frmCompBean).getDisplayType() == 99) {
				if (!frmCompBean.isLookup()) {
					FormBean refFormBean = (DelugeFormBean)((RelatedFormComponentBean)frmCompBean).getReferenceFormBean();
					Iterator<FormComponentBean> formCompObjList = refFormBean.getFormComponents().values().iterator();
					boolean isC6Publish = frmSymbolTable.getAppBean().isUpdate();
					// Row-length checks run only on MySQL, and never while an update publish is in
					// progress.
					if (PropertiesUtil.DB_TYPE.equals(DBType.MYSQL) && !isC6Publish) {
						validateFormRowLength(refFormBean);
						// For IDE apps whose referenced form already has a table, three sizes must
						// fit the row limit together. They are the staging table's row length, the
						// columns added since the last publish, and the columns of fields added in
						// this pass.
						if (((DelugeAppBean)symTable).isFromAppIDE() && refFormBean.isUpdate() && StringUtils.isNotBlank(refFormBean.getTableName()) && EnvironmentUtil.isIdeApp(((DelugeAppBean)symTable).getAppLinkName())) {
							String stageTableName = PackageUtil.getTargetAppTableName(symTable.getAppID(), frmCompBean.getFormComponentId(), true);
							if (StringUtils.isNotBlank(stageTableName)) {
								int stageTableSize = FormPopulationUtil.getTableRowLength(stageTableName, 4);
								List<Long> yetToPublishFields = PackageUtil.getAddedFieldsAfterLastPublish(symTable.getAppID(), refFormBean.getFormID());
								// Column sizes are not queried when no fields are waiting to be
								// published.
								int yetToPublishFieldsSize = yetToPublishFields.isEmpty() ? 0 : FormPopulationUtil.getColumnSize(refFormBean.getTableName(), yetToPublishFields);
								int curFieldSize = 0;
								HashMap<String, FormComponentBean> formCompBeanList = ((DelugeFormBean)refFormBean).getModifiedFormComps();
								for (String labelName : formCompBeanList.keySet()) {
									FormComponentBean formCompBean = formCompBeanList.get(labelName);
									if (formCompBean.isAdd()) {
										curFieldSize += FormPopulationUtil.getColumnSize(formCompBean);
									}
								}
								if (FormPopulationUtil.isRowLimitExceeded(stageTableSize, (curFieldSize + yetToPublishFieldsSize))) {
									LOGGER.log(Level.SEVERE, "MaxSize limit reached. TableSize-{0}, yetToPublishSize-{1}, curFieldsSize-{2}", new Object[]{stageTableSize, yetToPublishFieldsSize, curFieldSize});
									throw new ApplicationException("devapprowlimit", frmTree.getLine());
								}
							}
						}
					}
					// An existing map is reused, so lazy entries from earlier passes are kept and
					// new ones are merged in.
					HashMap<String,HashMap<String,FormComponentBean>> inlineSubFormFieldsMap;
					if (frmCompBean.getInlineSubFormLazyStack()!=null) {
						inlineSubFormFieldsMap = frmCompBean.getInlineSubFormLazyStack();
					} else {
						inlineSubFormFieldsMap = new HashMap<String,HashMap<String,FormComponentBean>>();
					}
					HashMap<String,FormComponentBean> inlineSubFormFieldsLazyStack = inlineSubFormFieldsMap.containsKey("inlineSubFormLazyFields")?inlineSubFormFieldsMap.get("inlineSubFormLazyFields"):new HashMap<String,FormComponentBean>();
					HashMap<String,FormComponentBean> inlineSubFormFieldsCriteriaStack = inlineSubFormFieldsMap.containsKey("inlineSubFormFieldsCriteria")?inlineSubFormFieldsMap.get("inlineSubFormFieldsCriteria"):new HashMap<String,FormComponentBean>();
					while(formCompObjList.hasNext()) {
						DelugeFormComponentBean subFrmCompBean = (DelugeFormComponentBean)formCompObjList.next();
				    		// The same update skip rule applies to fields of the referenced form.
				    		if (((DelugeAppBean)symTable).isUpdate()) {
							if (!subFrmCompBean.isAdd() && !subFrmCompBean.getIsUpdate()) {
								continue;
				    			}
				    		}
						if (subFrmCompBean.getZiaType() != null) {
							validateZiaProperties(subFrmCompBean, refFormBean);
						}
						int componentType = subFrmCompBean.getComponentType();
						if(componentTypeAsInt == 15) {
							validateFormulaExpression((ScriptComponentBean)frmCompBean, (NView)frmSymbolTable);
						} else if(componentType == 25) {
							ExternalComponentBean externalCompBean = (ExternalComponentBean)(Object)subFrmCompBean;
							validateExternalComponent(externalCompBean);
						}
						else if(componentType == 10 || componentType == 22) {
							String workWeek = null;
							if(componentType == 10) {
								workWeek =  ((DateComponentBean)(Object)subFrmCompBean).getWorkWeek();
							}
							else {
								workWeek =  ((DateTimeComponentBean)subFrmCompBean).getWorkWeek();
							}
							// The work week is a comma-separated list of day numbers. Each must be
							// at most 6 and appear only once, so "7" fails the range check and
							// "1,2,2" fails the uniqueness check. A non-numeric entry makes
							// Integer.valueOf throw NumberFormatException.
							String[] workWeekArr = workWeek.split(",");
							ArrayList<String> weekDay = new ArrayList();
							for (int i = 0; i < workWeekArr.length; i++) {
								if(Integer.valueOf(workWeekArr[i]) > 6) {
									throw new PopulateException("allowedDaysErrMsg", subFrmCompBean.getFormCompTree().getLine()); 
								}
								if(weekDay.contains(workWeekArr[i])) {
									throw new PopulateException("allowedDaysUniqueErrMsg", subFrmCompBean.getFormCompTree().getLine());
								}
								weekDay.add(workWeekArr[i]);
							}
						}
						else if (subFrmCompBean.isIntegrationComponent()) {
							validateIntegrationComponent((IntegrationComponentBean)subFrmCompBean);
						}
						else if(subFrmCompBean.isLookup()) {
							if (subFrmCompBean.getSequenceNumber() > 0) {
									validateLookupFields((RelatedFormComponentBean)subFrmCompBean, (NView) subFrmCompBean.getFormBean());
						    	}
						}
						if (subFrmCompBean.isLazyComponent()) {
							inlineSubFormFieldsLazyStack.put(subFrmCompBean.getLabelName(),subFrmCompBean);
							if (subFrmCompBean instanceof RelatedFormComponentBean && ((RelatedFormComponentBean)subFrmCompBean).getCriteriaTree()!=null) {
								inlineSubFormFieldsCriteriaStack.put(subFrmCompBean.getLabelName(),subFrmCompBean);
							}
						}
					}
					// Only non-empty stacks are stored. With no lazy fields the map stays empty,
					// so hasLazyComp is not set and the field's stack is not replaced.
					if (!inlineSubFormFieldsLazyStack.isEmpty()) {
						inlineSubFormFieldsMap.put("inlineSubFormLazyFields",inlineSubFormFieldsLazyStack);
					}
					if (!inlineSubFormFieldsCriteriaStack.isEmpty()) {
						inlineSubFormFieldsMap.put("inlineSubFormFieldsCriteria",inlineSubFormFieldsCriteriaStack);
					}
					if (!inlineSubFormFieldsMap.isEmpty()) {
						((DelugeFormBean)refFormBean).setHasLazyComp(true);
						frmCompBean.setInlineSubFormLazyStack(inlineSubFormFieldsMap);
					}
					if (frmCompBean.getInlineSubFormLazyStack()!=null && frmTree != null) {
						frmTree.addInlineSubFormLazyStack(frmCompBean.getRefNView(),frmCompBean.getInlineSubFormLazyStack());
					}
				}
			}
			if (frmCompBean.isSubForm()) {
				// The lazy flag is read before the sorting check because validateSubFormSorting
				// can make the subform lazy. Only that change registers it here, and the form link
				// name is added to the app at most once.
				boolean isLazyComp = frmCompBean.isLazyComponent();
				validateSubFormSorting((RelatedFormComponentBean)frmCompBean);
				
				if(!isLazyComp && frmCompBean.isLazyComponent()) {
					//Sorting made the subform lazy: add it to the form tree's lazy stack
            				if(frmTree != null)
						frmTree.addLazyStack(frmCompBean.getLabelName());
					if(!((DelugeAppBean)symTable).isLazyComp(frmSymbolTable.getFormLinkName())) {
            					((DelugeAppBean)symTable).addLazyComponent(frmSymbolTable.getFormLinkName());
					}
				}		
			}
		}
		else {
			if(componentTypeAsInt == 25) {
				ExternalComponentBean externalCompBean = (ExternalComponentBean)(Object)frmCompBean;
				validateExternalComponent(externalCompBean);
			}
			else if(componentTypeAsInt == 35) {
				SectionComponentBean sectionCompBean = (SectionComponentBean)(Object)frmCompBean;
				// Section fields always get column 0.
				sectionCompBean.setFieldColumn((byte) 0);
			}
			else if(componentTypeAsInt == 10 || componentTypeAsInt == 22) {
				String workWeek = null;
				if(componentTypeAsInt == 10) {
					workWeek =  ((DateComponentBean)(Object)frmCompBean).getWorkWeek();
				}
				else {
					workWeek =  ((DateTimeComponentBean)frmCompBean).getWorkWeek();
				}
				// Same work week rule as for subform fields: each day number must be at most 6 and
				// appear only once.
				String[] workWeekArr = workWeek.split(",");
				ArrayList<String> weekDay = new ArrayList();
				for (int i = 0; i < workWeekArr.length; i++) {
					if(Integer.valueOf(workWeekArr[i]) > 6) {
						throw new PopulateException("allowedDaysErrMsg", frmCompBean.getFormCompTree().getLine()); 
					}
					if(weekDay.contains(workWeekArr[i])) {
						throw new PopulateException("allowedDaysUniqueErrMsg", frmCompBean.getFormCompTree().getLine());
					}
					weekDay.add(workWeekArr[i]);
				}
			}
			else if(componentTypeAsInt == 39) {
				LinkComponentBean linkCompBean = (LinkComponentBean)(Object)frmCompBean;
				validateLinkComponent(linkCompBean);
			}
		}
		if(frmCompBean != null && frmCompBean.getDescription() != null && !frmCompBean.getDescription().isEmpty()) {
			String description = frmCompBean.getDescription();
			// Literal "\n" sequences become the platform line separator before the 255 limit is
			// checked. Each one then counts as one or two characters, depending on the platform.
			// The converted text is stored back on the field.
			description = description.replace("\\n", System.getProperty("line.separator"));
			if (description.length() > 255) {
				throw new ApplicationException("toolTipCharactersExceedsLimit", new String[] {frmCompBean.getLabelName()}, frmCompBean.getFormCompTree().getLine());
			}
			frmCompBean.setDescription(description);
		}
	}

}
