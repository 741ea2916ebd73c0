/*
 * Describes, for one form component type, which tables a new component of that type uses and what
 * default row values go into each. The constructors fix the type and component id, then init fills
 * three maps. participatedTables marks each table as specific or generic. genericTableMap lists
 * the component types each generic table serves. tableValueMap holds the default rows per table.
 * Callers read these maps through the getters, and nothing refills them after construction; types
 * outside the switch cases get only Form_Component as a generic table and no rows.
 */
package com.zoho.creator.edit.util;

import com.adventnet.appcreator.util.AppCreatorUtil;
import com.zoho.creator.edit.form.bean.FormComponentBean;
import com.zoho.creator.edit.form.bean.NumberComponentBean;
import com.zoho.creator.edit.form.bean.RelatedFormComponentBean;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public class ComponentTables {
	/**
	 * Markers stored as values in participatedTables; getSpecificTables and getGenericTables
	 * compare against them, so the two must stay distinct.
	 */
	private int specific = 1;
	private int generic = 2;
	/**
	 * Drives every switch in setParticipatedTables and setTableValues; it can differ from the
	 * COMPONENT_TYPE written into rows, e.g. type 19 writes 5.
	 */
	private int componentType;
	private FormComponentBean formComponentBean = null;
	private Long formComponentId;
	/**
	 * Filled only by the first constructor, and only for types 12 and 13; otherwise they stay 0.
	 */
	private int selectType;
	private int displayType;
	/**
	 * Table name to specific or generic marker; always holds Form_Component after init.
	 */
	private HashMap<String, Integer> participatedTables = new HashMap<String, Integer>();
	/**
	 * Table name to the component types that table serves; the same for every instance, whatever
	 * componentType is.
	 */
	private HashMap<String, List<Integer>> genericTableMap = new HashMap<String, List<Integer>>();
	/**
	 * Table name to the default rows for a new component; each row maps column names to values and
	 * carries FORM_COMPONENT_ID.
	 */
	private HashMap<String, List<HashMap<String, Object>>> tableValueMap = new HashMap<String, List<HashMap<String, Object>>>();
	/**
	 * Takes type and id from the bean, so the bean must be non-null and a null type from
	 * getComponentType fails on unboxing.
	 */
	public ComponentTables(FormComponentBean formComponentBean) {
		this.formComponentBean = formComponentBean;
		componentType = formComponentBean.getComponentType();
		formComponentId = formComponentBean.getFormComponentId();
		// Types 12 and 13 must come with a RelatedFormComponentBean, or these casts throw
		// ClassCastException.
		if(formComponentBean.getComponentType().intValue() == 12 || formComponentBean.getComponentType().intValue() == 13){
			selectType = ((RelatedFormComponentBean)formComponentBean).getSelectType();
			displayType = ((RelatedFormComponentBean)formComponentBean).getDisplayType();
		}
		init();
	}
	
	/**
	 * The bean may be null here, since only the number branches of setTableValues read it and they
	 * check for null; when given with type 19, 7 or 6 it must be a NumberComponentBean. A null
	 * componentType fails on unboxing.
	 */
	public ComponentTables(FormComponentBean formComponentBean, Integer componentType, Long formComponentId) {
		this.formComponentBean = formComponentBean;
		this.componentType = componentType;
		this.formComponentId = formComponentId;
		init();
	}
	
	/**
	 * Each step fills its own map from componentType alone, so none depends on another's output;
	 * all three run once, from the constructors.
	 */
	private void init() {
		setParticipatedTables();
		setGenericTables();
		setTableValues();
	}
	
	/**
	 * Fixed lists that do not depend on componentType.
	 */
	private void setGenericTables() {
		genericTableMap.put("Form_Component", new ArrayList<Integer>());
		genericTableMap.put("Form_Text_Field", new ArrayList<Integer>(Arrays.asList(1, 4)));
		genericTableMap.put("Form_Number_Field", new ArrayList<Integer>(Arrays.asList(5, 19, 7, 6)));
		genericTableMap.put("Form_Select", new ArrayList<Integer>(Arrays.asList(12, 13, 29)));
		genericTableMap.put("Form_Single_Select", new ArrayList<Integer>(Arrays.asList(100, 101, 1100, 1101)));
		genericTableMap.put("Form_Multi_Select", new ArrayList<Integer>(Arrays.asList(102, 103)));
		genericTableMap.put("Form_Select_Option", new ArrayList<Integer>(Arrays.asList(12, 13)));
	}
	
	/**
	 * Every type gets Form_Component as generic, and the switch adds the type's own tables: 5, 19
	 * and 7 get only Form_Number_Field, while 6 also gets Form_Currency as specific.
	 */
	private void setParticipatedTables() {
		participatedTables.put("Form_Component", generic);
		switch (componentType) {
		case 1:
			participatedTables.put("Form_Text_Field", generic);
			participatedTables.put("Form_Simple_Field", specific);
			break;
			
		case 5:
		case 19:
		case 7:	
			participatedTables.put("Form_Number_Field", generic);
			break;
			
		case 4:
			participatedTables.put("Form_Text_Field", generic);
			participatedTables.put("Form_Email_Field", specific);
			break;
		
		case 6:
			participatedTables.put("Form_Number_Field", generic);
			participatedTables.put("Form_Currency", specific);
			break;
		
		// Text area has no generic table besides Form_Component.
		case 3:
			participatedTables.put("Form_Text_Area", specific);
			break;
			
		case 100:
		case 101:
		case 1100:
		case 1101:
			participatedTables.put("Form_Single_Select", generic);
			break;
		
		case 102:
		case 103:
			participatedTables.put("Form_Multi_Select", generic);
			break;
		
		case 24:
			participatedTables.put("Form_Rich_Text_Field", specific);
			participatedTables.put("Form_RichTextEditor_Options", specific);
			break;
			
		default:
			break;
		}
	}
	
	/**
	 * Builds one row per table except Form_RichTextEditor_Options, which gets several; for each
	 * handled type the tables filled are the ones setParticipatedTables lists for it.
	 */
	private void setTableValues() {
		switch (componentType) {
		
		// Single-line text: three one-row tables, all tied by the same FORM_COMPONENT_ID.
		case 1:
			HashMap<String, Object> formCompValue= new HashMap<String, Object>();
			formCompValue.put("FORM_COMPONENT_ID", formComponentId);
			formCompValue.put("COMPONENT_TYPE", 1);
			formCompValue.put("WIDTH", 200);
			formCompValue.put("HEIGHT", 13);
			List<HashMap<String, Object>> fromCompRowList = new ArrayList<HashMap<String, Object>>();
			fromCompRowList.add(formCompValue);
			tableValueMap.put("Form_Component", fromCompRowList);
			
			HashMap<String, Object> formTextFieldValue= new HashMap<String, Object>();
			formTextFieldValue.put("FORM_COMPONENT_ID", formComponentId);
			List<HashMap<String, Object>> formTextFieldRowList = new ArrayList<HashMap<String, Object>>();
			formTextFieldRowList.add(formTextFieldValue);
			tableValueMap.put("Form_Text_Field", formTextFieldRowList);
			
			HashMap<String, Object> formSimpleFieldValue= new HashMap<String, Object>();
			formSimpleFieldValue.put("FORM_COMPONENT_ID", formComponentId);
			formSimpleFieldValue.put("INITIAL_VALUE", "");
			formSimpleFieldValue.put("DEFAULT_VALUE", "");
			
			List<HashMap<String, Object>> formSimpleFieldRowList = new ArrayList<HashMap<String, Object>>();
			formSimpleFieldRowList.add(formSimpleFieldValue);
			
			tableValueMap.put("Form_Simple_Field", formSimpleFieldRowList);
			
			break;
			
		case 5:
		case 19:
		case 7:
		case 6:
			HashMap<String, Object> numberformCompValue= new HashMap<String, Object>();
			numberformCompValue.put("FORM_COMPONENT_ID", formComponentId);
			// Types 5 and 19 both store COMPONENT_TYPE 5, so they differ only by DISPLAY_TYPE and
			// DECIMAL_LENGTH in the Form_Number_Field row.
			if (componentType == 5 || componentType == 19) {
				numberformCompValue.put("COMPONENT_TYPE", 5);
			} else if (componentType == 7) {
				numberformCompValue.put("COMPONENT_TYPE", 7);
			} else {
				numberformCompValue.put("COMPONENT_TYPE", 6);
			}
			numberformCompValue.put("WIDTH", 100);
			numberformCompValue.put("HEIGHT", 13);
			List<HashMap<String, Object>> numberfromCompRowList = new ArrayList<HashMap<String, Object>>();
			numberfromCompRowList.add(numberformCompValue);
			tableValueMap.put("Form_Component", numberfromCompRowList);
			
			HashMap<String, Object> numberformNumberFieldValue= new HashMap<String, Object>();
			numberformNumberFieldValue.put("FORM_COMPONENT_ID", formComponentId);
			// Type 5 gets 0 decimals and NUMBER; 19, 7 and 6 get 2 decimals and DECIMAL,
			// PERCENTAGE or CURRENCY in turn.
			if (componentType == 5) {
				numberformNumberFieldValue.put("DECIMAL_LENGTH", 0);
				numberformNumberFieldValue.put("DISPLAY_TYPE", "NUMBER");
			} else {
				// With a bean present, a max length above 16 is capped: 20 gives MAX_LENGTH 16,
				// while 10 writes no MAX_LENGTH key at all.
				if(formComponentBean != null) {
					int maxLength = ((NumberComponentBean)formComponentBean).getMaxLength();
					if(maxLength > 16) {
						numberformNumberFieldValue.put("MAX_LENGTH", 16);
					}
				}
				numberformNumberFieldValue.put("DECIMAL_LENGTH", 2);
				if (componentType == 19) {
					numberformNumberFieldValue.put("DISPLAY_TYPE", "DECIMAL");
				} else if (componentType == 7) {
					numberformNumberFieldValue.put("DISPLAY_TYPE", "PERCENTAGE");
				} else {
					numberformNumberFieldValue.put("DISPLAY_TYPE", "CURRENCY");
				}
			}
			// Only type 6 picks FORMAT from the bean; every other number type writes 0.
			if (componentType == 6) {
				HashMap<String, Object> formCurrencyValue = new HashMap<String, Object>();
				formCurrencyValue.put("FORM_COMPONENT_ID", formComponentId);
				formCurrencyValue.put("CURRENCY_TYPE", 202);
				List<HashMap<String, Object>> formCurrencyRowList = new ArrayList<HashMap<String, Object>>();
				formCurrencyRowList.add(formCurrencyValue);
				tableValueMap.put("Form_Currency", formCurrencyRowList);
				// Stays false, giving FORMAT 0, when no bean is given.
				boolean useIndianFormat = false;
				if(formComponentBean != null) {
					NumberComponentBean numberBean = ((NumberComponentBean)formComponentBean); 
					boolean isCreator5 = false;
					// A true result from isCreator5App on the app's link name decides on its own;
					// only when it is false and an owner ZUID exists does isNewCurrencyFormat
					// decide.
					if(formComponentBean.getFormBean().getAppBean() != null) {
						isCreator5 = ZohoCreatorUtil.isCreator5App(formComponentBean.getFormBean().getAppBean().getAppLinkName());
					}
					if(isCreator5) {
						useIndianFormat = isCreator5;
					} else if(numberBean.getOwnerZUID() != null){
						useIndianFormat = AppCreatorUtil.isNewCurrencyFormat(numberBean.getOwnerZUID().toString());
					}
				}
				// Worked case: type 6 with isCreator5App true gives FORMAT 1; with it false and no
				// owner ZUID, FORMAT 0.
				if(useIndianFormat){
					numberformNumberFieldValue.put("FORMAT", 1 );
				} else {
					numberformNumberFieldValue.put("FORMAT", 0 );
				}
			} else {
				numberformNumberFieldValue.put("FORMAT", 0 );
			}
			List<HashMap<String, Object>> numberformNumberFieldRowList = new ArrayList<HashMap<String, Object>>();
			numberformNumberFieldRowList.add(numberformNumberFieldValue);
			tableValueMap.put("Form_Number_Field", numberformNumberFieldRowList);
			break;
		// Email shares Form_Text_Field with type 1 but adds a bare Form_Email_Field row in place
		// of Form_Simple_Field.
		case 4:
			HashMap<String, Object> formEmailCompValue= new HashMap<String, Object>();
			formEmailCompValue.put("FORM_COMPONENT_ID", formComponentId);
			formEmailCompValue.put("COMPONENT_TYPE", 4);
			formEmailCompValue.put("WIDTH", 200);
			formEmailCompValue.put("HEIGHT", 13);
			List<HashMap<String, Object>> formEmailCompRowList = new ArrayList<HashMap<String, Object>>();
			formEmailCompRowList.add(formEmailCompValue);
			tableValueMap.put("Form_Component", formEmailCompRowList);
			
			HashMap<String, Object> formEmailTextFieldValue= new HashMap<String, Object>();
			formEmailTextFieldValue.put("FORM_COMPONENT_ID", formComponentId);
			List<HashMap<String, Object>> formEmailTextFieldRowList = new ArrayList<HashMap<String, Object>>();
			formEmailTextFieldRowList.add(formEmailTextFieldValue);
			tableValueMap.put("Form_Text_Field", formEmailTextFieldRowList);
			
			HashMap<String, Object> formEmailFieldValue= new HashMap<String, Object>();
			formEmailFieldValue.put("FORM_COMPONENT_ID", formComponentId);
			List<HashMap<String, Object>> formEmailFieldRowList = new ArrayList<HashMap<String, Object>>();
			formEmailFieldRowList.add(formEmailFieldValue);
			tableValueMap.put("Form_Email_Field", formEmailFieldRowList);
			break;
			
		case 3:
			// Text area is taller than the single-line types (HEIGHT 100 against 13) and sets
			// IS_UNIQUE false on its Form_Component row.
			HashMap<String, Object> multiLineFormCompValue= new HashMap<String, Object>();
			multiLineFormCompValue.put("FORM_COMPONENT_ID", formComponentId);
			multiLineFormCompValue.put("COMPONENT_TYPE", 3);
			multiLineFormCompValue.put("WIDTH", 200);
			multiLineFormCompValue.put("HEIGHT", 100);
			multiLineFormCompValue.put("IS_UNIQUE", false);
			List<HashMap<String, Object>> multiLineFormCompRowList = new ArrayList<HashMap<String, Object>>();
			multiLineFormCompRowList.add(multiLineFormCompValue);
			tableValueMap.put("Form_Component", multiLineFormCompRowList);
			
			HashMap<String, Object> multiLineFormTextAreaValue= new HashMap<String, Object>();
			multiLineFormTextAreaValue.put("FORM_COMPONENT_ID", formComponentId);
			List<HashMap<String, Object>> multiLineFormTextAreaRowList = new ArrayList<HashMap<String, Object>>();
			multiLineFormTextAreaRowList.add(multiLineFormTextAreaValue);
			tableValueMap.put("Form_Text_Area", multiLineFormTextAreaRowList);
			break;
			
		// Rich text gets the largest default box, 382 by 200, and IS_UNIQUE false.
		case 24:
			HashMap<String, Object> richTextFormCompValue= new HashMap<String, Object>();
			richTextFormCompValue.put("FORM_COMPONENT_ID", formComponentId);
			richTextFormCompValue.put("COMPONENT_TYPE", 24);
			richTextFormCompValue.put("WIDTH", 382);
			richTextFormCompValue.put("HEIGHT", 200);
			richTextFormCompValue.put("IS_UNIQUE", false);
			List<HashMap<String, Object>> richTextFormCompRowList = new ArrayList<HashMap<String, Object>>();
			richTextFormCompRowList.add(richTextFormCompValue);
			tableValueMap.put("Form_Component", richTextFormCompRowList);
			
			HashMap<String, Object> formRichTextFieldValue= new HashMap<String, Object>();
			formRichTextFieldValue.put("FORM_COMPONENT_ID", formComponentId);
			List<HashMap<String, Object>> formRichTextFieldList = new ArrayList<HashMap<String, Object>>();
			formRichTextFieldList.add(formRichTextFieldValue);
			tableValueMap.put("Form_Rich_Text_Field", formRichTextFieldList);
			
			// One enabled row per entry of the three Fields arrays, in the order font families,
			// tools, font sizes; the list length is the sum of the three array lengths.
			List<HashMap<String, Object>> formRichTextEditorOptionList = new ArrayList<HashMap<String, Object>>();
			for(int i=0; i<Fields.RTE_FONT_FAMILY_ORDER.length ;i++) {
				HashMap<String, Object> formRichTextEditorOptionValue= new HashMap<String, Object>();
				formRichTextEditorOptionValue.put("FORM_COMPONENT_ID", formComponentId);
				formRichTextEditorOptionValue.put("TOOL_VALUE", Fields.RTE_FONT_FAMILY_ORDER[i]);
				formRichTextEditorOptionValue.put("IS_ENABLED", 1);
				formRichTextEditorOptionList.add(formRichTextEditorOptionValue);
			}
			for(int i=0; i<Fields.RTE_TOOLS_ORDER.length ;i++) {
				HashMap<String, Object> formRichTextEditorOptionValue= new HashMap<String, Object>();
				formRichTextEditorOptionValue.put("FORM_COMPONENT_ID", formComponentId);
				formRichTextEditorOptionValue.put("TOOL_VALUE", Fields.RTE_TOOLS_ORDER[i]);
				formRichTextEditorOptionValue.put("IS_ENABLED", 1);
				formRichTextEditorOptionList.add(formRichTextEditorOptionValue);
			}
			for(int i=0; i<Fields.RTE_FONT_SIZE_ORDER.length ;i++) {
				HashMap<String, Object> formRichTextEditorOptionValue= new HashMap<String, Object>();
				formRichTextEditorOptionValue.put("FORM_COMPONENT_ID", formComponentId);
				formRichTextEditorOptionValue.put("TOOL_VALUE", Fields.RTE_FONT_SIZE_ORDER[i]);
				formRichTextEditorOptionValue.put("IS_ENABLED", 1);
				formRichTextEditorOptionList.add(formRichTextEditorOptionValue);
			}
			tableValueMap.put("Form_RichTextEditor_Options", formRichTextEditorOptionList);
			break;
			
		
		case 100:
		case 101:
		case 1100:
		case 1101:
			HashMap<String, Object> selectFormCompValue= new HashMap<String, Object>();
			selectFormCompValue.put("FORM_COMPONENT_ID", formComponentId);
			// 1100 and 1101 store COMPONENT_TYPE 29, 100 and 101 store 12; DISPLAY_TYPE below
			// keeps the code itself, so 1101 gives COMPONENT_TYPE 29 and DISPLAY_TYPE 1101.
			if(componentType == 1100 || componentType == 1101) {
				selectFormCompValue.put("COMPONENT_TYPE", 29);
				selectFormCompValue.put("WIDTH", 206);
				selectFormCompValue.put("HEIGHT", 13);
			} else {
				selectFormCompValue.put("COMPONENT_TYPE", 12);
				selectFormCompValue.put("WIDTH", 206);
				selectFormCompValue.put("HEIGHT", 13);
			}
			
			List<HashMap<String, Object>> selectFromCompRowList = new ArrayList<HashMap<String, Object>>();
			selectFromCompRowList.add(selectFormCompValue);
			tableValueMap.put("Form_Component", selectFromCompRowList);
			
			HashMap<String, Object> formSingleSelectValue= new HashMap<String, Object>();
			formSingleSelectValue.put("FORM_COMPONENT_ID", formComponentId);
			formSingleSelectValue.put("DISPLAY_TYPE", componentType);
			List<HashMap<String, Object>> fromSingleSelectList = new ArrayList<HashMap<String, Object>>();
			fromSingleSelectList.add(formSingleSelectValue);
			tableValueMap.put("Form_Single_Select", fromSingleSelectList);
			break;
			
		// Both codes store COMPONENT_TYPE 13 with a taller box (HEIGHT 60) and keep 102 or 103 as
		// DISPLAY_TYPE.
		case 103:
		case 102:
			HashMap<String, Object> multiSelectFormCompValue = new HashMap<String, Object>();
			multiSelectFormCompValue.put("FORM_COMPONENT_ID", formComponentId);
			multiSelectFormCompValue.put("COMPONENT_TYPE", 13);
			multiSelectFormCompValue.put("WIDTH", 206);
			multiSelectFormCompValue.put("HEIGHT", 60);
			List<HashMap<String, Object>> multiSelectFormCompList = new ArrayList<HashMap<String, Object>>();
			multiSelectFormCompList.add(multiSelectFormCompValue);
			tableValueMap.put("Form_Component", multiSelectFormCompList);
			
			HashMap<String, Object> formMultiSelectValue= new HashMap<String, Object>();
			formMultiSelectValue.put("FORM_COMPONENT_ID", formComponentId);
			formMultiSelectValue.put("DISPLAY_TYPE", componentType);
			List<HashMap<String, Object>> fromMultiSelectList = new ArrayList<HashMap<String, Object>>();
			fromMultiSelectList.add(formMultiSelectValue);
			tableValueMap.put("Form_Multi_Select", fromMultiSelectList);
			break;
		
		default:
			break;
		}
	}
	
	/**
	 * Returns the map itself, so changes made by the caller show up in getSpecificTables and
	 * getGenericTables.
	 */
	public HashMap<String, Integer> getParticipatedTables() {
		
		return participatedTables;
	}
	
	/**
	 * Returns the stored list itself, or null for a table name not set up in setGenericTables.
	 */
	public List<Integer> getGenericFields(String tableName) {
		return genericTableMap.get(tableName);
	}
	
	/**
	 * Null for any table with no default rows, including every table when the type falls to the
	 * default branch.
	 */
	public List<HashMap<String, Object>> getTableValueList(String tableName) {
		return  tableValueMap.get(tableName);
	}
	
	/**
	 * Order follows HashMap iteration, not the order tables were added; a new list is built on
	 * each call.
	 */
	public List<String> getSpecificTables() {
		List<String> specificTablesList = new ArrayList<String>();
		Iterator<String> itr = participatedTables.keySet().iterator();
		while(itr.hasNext()) {
			String tableName = itr.next();
			// A null value put in by a caller through getParticipatedTables would throw here on
			// unboxing.
			int value = participatedTables.get(tableName);
			if(value == specific) {
				specificTablesList.add(tableName);
			}
		}
		return specificTablesList;
	}
	
	/**
	 * Same scan for the generic marker; for type 1 it yields Form_Component and Form_Text_Field in
	 * hash order.
	 */
	public List<String> getGenericTables() {
		List<String> genericTablesList = new ArrayList<String>();
		Iterator<String> itr = participatedTables.keySet().iterator();
		while(itr.hasNext()) {
			String tableName = itr.next();
			int value = participatedTables.get(tableName);
			if(value == generic) {
				genericTablesList.add(tableName);
			}
		}
		return genericTablesList;
	}
}
