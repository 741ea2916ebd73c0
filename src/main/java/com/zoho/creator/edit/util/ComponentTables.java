/*
 * Works out, for one form component, which database tables its definition spans and the default
 * rows to insert into each. Each constructor records the component type and id, then init fills
 * three maps. genericTableMap lists the component types that share each table. participatedTables
 * marks every table this type touches as specific or generic. tableValueMap holds the default rows
 * keyed by table name. Callers read these maps through the getters after construction, and nothing
 * recomputes them, so they reflect the type given to the constructor.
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

public class ComponentTables
{
	/**
	 * Marker values stored in participatedTables; getSpecificTables and getGenericTables compare
	 * against them, so the two must stay distinct.
	 */
	private int specific = 1;
	private int generic = 2;
	 
	/**
	 * Drives both switches. A type with no case there still gets the generic Form_Component entry,
	 * plus the user input tables if listed, but no default rows.
	 */
	private int componentType;
	
	private FormComponentBean formComponentBean = null;
	
	private Long formComponentId;
	
	/**
	 * Set only by the first constructor, and only for types 12 and 13; otherwise it stays 0, as
	 * does displayType.
	 */
	private int selectType;
	
	private int displayType;
	
	/**
	 * Table name mapped to the specific or generic marker. Each table holds exactly one marker, so
	 * it lands in only one of the two lists built at the bottom.
	 */
	private HashMap<String,Integer> participatedTables = new HashMap<String, Integer>();
	
	/**
	 * Table name mapped to the component types stored in it. Form_Component has an empty list, and
	 * Form_User_Input and Mc_Camera_Properties share one list instance.
	 */
	private HashMap<String,List<Integer>> genericTableMap = new HashMap<String, List<Integer>>();
	
	/**
	 * Table name mapped to rows, each row a column-name-to-value map. Most tables get a single
	 * row; Form_RichTextEditor_Options gets one row per editor option.
	 */
	private HashMap<String,List<HashMap<String,Object>>> tableValueMap = new HashMap<String, List<HashMap<String,Object>>>();
	
	/**
	 * For types 12 and 13 the bean is cast to RelatedFormComponentBean, so a bean of those types
	 * of any other class throws ClassCastException.
	 */
	public ComponentTables(FormComponentBean formComponentBean) {
		this.formComponentBean = formComponentBean;
		componentType = formComponentBean.getComponentType();
		formComponentId = formComponentBean.getFormComponentId();
		if(formComponentBean.getComponentType().intValue() == 12 || formComponentBean.getComponentType().intValue() == 13)
		{
			selectType = ((RelatedFormComponentBean)formComponentBean).getSelectType();
			displayType = ((RelatedFormComponentBean)formComponentBean).getDisplayType();
		}
		init();
	}
	
	/**
	 * The type and id come from the arguments, not the bean. The bean may be null: setTableValues
	 * checks it before reading it, which leaves MAX_LENGTH unset and FORMAT at 0.
	 */
	public ComponentTables(FormComponentBean formComponentBean,Integer componentType,Long formComponentId){
		this.formComponentBean = formComponentBean;
		this.componentType = componentType;
		this.formComponentId = formComponentId;
		init();
	}
	
	/**
	 * setGenericTables must run before setParticipatedTables, which looks up the Form_User_Input
	 * list; a missing list would throw NullPointerException.
	 */
	private void init()
	{
		setGenericTables();
		setParticipatedTables();
		setTableValues();
	}
	
	private void setGenericTables()
	{
		
		genericTableMap.put("Form_Component",new ArrayList<Integer>());
		
		genericTableMap.put("Form_Text_Field",new ArrayList<Integer>(Arrays.asList(new Integer[]{1,4})));
		
		genericTableMap.put("Form_Number_Field",new ArrayList<Integer>(Arrays.asList(new Integer[]{5,19,7,6})));
		
		genericTableMap.put("Form_Select",new ArrayList<Integer>(Arrays.asList(new Integer[]{12, 13, 29})));
		
		genericTableMap.put("Form_Single_Select",new ArrayList<Integer>(Arrays.asList(new Integer[]{100, 101, 1100,1101})));
		
		genericTableMap.put("Form_Multi_Select",new ArrayList<Integer>(Arrays.asList(new Integer[]{102,103})));
		
		genericTableMap.put("Form_Select_Option",new ArrayList<Integer>(Arrays.asList(new Integer[]{12, 13})));
		
		// Both keys below hold this same list object, so a change made through getGenericFields on
		// one table shows on the other.
		List<Integer> usrInptCamraPropsList = new ArrayList<Integer>(Arrays.asList(new Integer[]{1,4,5,19,7,6,3})); 
		
		genericTableMap.put("Form_User_Input",usrInptCamraPropsList);
		
		genericTableMap.put("Mc_Camera_Properties",usrInptCamraPropsList);
	}
	
	private void setParticipatedTables()
	{
		participatedTables.put("Form_Component",generic);
		
		// componentType is autoboxed, so contains matches by value. For example, type 3 joins the
		// user input and camera tables even though no other generic list names it.
		if(genericTableMap.get("Form_User_Input").contains(componentType))
		{
			participatedTables.put("Form_User_Input",generic);
			participatedTables.put("Mc_Camera_Properties",generic);
		}
		
		// Single-select codes 100/101 and 1100/1101 land in the same table. Type 24 gets only
		// specific tables besides Form_Component.
		switch(componentType)
		{
		case 1:
			participatedTables.put("Form_Text_Field",generic);
			participatedTables.put("Form_Simple_Field",specific);
			break;
		
		case 4:
			participatedTables.put("Form_Text_Field",generic);
			participatedTables.put("Form_Email_Field",specific);
			break;
		
		case 5:
		case 6:
		case 7:
		case 19:
			participatedTables.put("Form_Number_Field",generic);
			// Currency is the one number type that adds its own specific table on top of the
			// shared number table.
			if(componentType == 6)
			{
				participatedTables.put("Form_Currency",specific);
			}
			break;
		
		case 3:
			participatedTables.put("Form_Text_Area",specific);
			break;
			
		case 100:
		case 101:
			participatedTables.put("Form_Single_Select",generic);
			break;
			
		case 102:
		case 103:
			participatedTables.put("Form_Multi_Select",generic);
			break;
		
		case 1100:
		case 1101:
			participatedTables.put("Form_Single_Select",generic);
			break;	
			
		case 24:
			participatedTables.put("Form_Rich_Text_Field", specific);
			participatedTables.put("Form_RichTextEditor_Options",specific);
			break;
		
		default:
			break;
		}	
	}
	
	/**
	 * Returns the live field, so a caller's edits change what getSpecificTables and
	 * getGenericTables report.
	 */
	public HashMap<String,Integer> getParticipatedTables()
	{
		return participatedTables;
	}
	
	/**
	 * Returns null for a table absent from genericTableMap, such as Form_Simple_Field.
	 */
	public List<Integer> getGenericFields(String tableName)
	{
		return genericTableMap.get(tableName);
	}
	
	/**
	 * Returns null for a table with no default rows, such as Form_Component when the type has no
	 * case in setTableValues.
	 */
	public List<HashMap<String,Object>> getTableValueList(String tableName)
	{
		return tableValueMap.get(tableName);
	}
	
	/**
	 * Each case builds a Form_Component row with the stored type code and size, then one row for
	 * each other table the type uses. Every row carries FORM_COMPONENT_ID so the rows can be
	 * linked.
	 */
	private void setTableValues()
	{
		switch(componentType)
		{
		case 1:
			{
				HashMap<String,Object> formCompValue = new HashMap<String,Object>();
				formCompValue.put("FORM_COMPONENT_ID",formComponentId);
				formCompValue.put("COMPONENT_TYPE",1);
				formCompValue.put("WIDTH",200);
				formCompValue.put("HEIGHT",13);
				List<HashMap<String,Object>> fromCompRowList = new ArrayList<HashMap<String,Object>>();
				fromCompRowList.add(formCompValue);
				tableValueMap.put("Form_Component",fromCompRowList);
				
				HashMap<String,Object> formTextFieldValue = new HashMap<String,Object>();
				formTextFieldValue.put("FORM_COMPONENT_ID",formComponentId);
				List<HashMap<String,Object>> formTextFieldRowList = new ArrayList<HashMap<String,Object>>();
				formTextFieldRowList.add(formTextFieldValue);
				tableValueMap.put("Form_Text_Field", formTextFieldRowList);
				
				HashMap<String,Object> formSimpleFieldValue = new HashMap<String,Object>();
				formSimpleFieldValue.put("FORM_COMPONENT_ID",formComponentId);
				formSimpleFieldValue.put("INITIAL_VALUE","");
				formSimpleFieldValue.put("DEFAULT_VALUE","");
				List<HashMap<String,Object>> formSimpleFieldRowList = new ArrayList<HashMap<String,Object>>();
				formSimpleFieldRowList.add(formSimpleFieldValue);
				tableValueMap.put("Form_Simple_Field",formSimpleFieldRowList);
			}
			break;
			
		case 3:
			{
				HashMap<String,Object> formCompValue = new HashMap<String,Object>();
				formCompValue.put("FORM_COMPONENT_ID",formComponentId);
				formCompValue.put("COMPONENT_TYPE", 3);
				formCompValue.put("WIDTH",200);
				formCompValue.put("HEIGHT",100);
				formCompValue.put("IS_UNIQUE",false);
				List<HashMap<String,Object>> fromCompRowList = new ArrayList<HashMap<String,Object>>();
				fromCompRowList.add(formCompValue);
				tableValueMap.put("Form_Component",fromCompRowList);
				
				HashMap<String,Object> formTextAreaValue = new HashMap<String,Object>();
				formTextAreaValue.put("FORM_COMPONENT_ID",formComponentId);
				List<HashMap<String,Object>> formTextAreaRowList = new ArrayList<HashMap<String,Object>>();
				formTextAreaRowList.add(formTextAreaValue);
				tableValueMap.put("Form_Text_Area", formTextAreaRowList);
			}
			
			break;
		
		case 4:
			{
				HashMap<String,Object> formCompValue = new HashMap<String,Object>();
				formCompValue.put("FORM_COMPONENT_ID",formComponentId);
				formCompValue.put("COMPONENT_TYPE", 4);
				formCompValue.put("WIDTH",200);
				formCompValue.put("HEIGHT",13);
				List<HashMap<String,Object>> fromCompRowList = new ArrayList<HashMap<String,Object>>();
				fromCompRowList.add(formCompValue);
				tableValueMap.put("Form_Component",fromCompRowList);
				
				HashMap<String,Object> formTextFieldValue = new HashMap<String,Object>();
				formTextFieldValue.put("FORM_COMPONENT_ID",formComponentId);
				List<HashMap<String,Object>> formTextFieldRowList = new ArrayList<HashMap<String,Object>>();
				formTextFieldRowList.add(formTextFieldValue);
				tableValueMap.put("Form_Text_Field", formTextFieldRowList);
				
				HashMap<String,Object> formEmailFieldValue = new HashMap<String,Object>();
				formEmailFieldValue.put("FORM_COMPONENT_ID",formComponentId);
				List<HashMap<String,Object>> formEmailFieldRowList = new ArrayList<HashMap<String,Object>>();
				formEmailFieldRowList.add(formEmailFieldValue);
				tableValueMap.put("Form_Email_Field", formEmailFieldRowList);
			}
			
			break;
		
		case 5:
		case 6:
		case 7:
		case 19:
			{
				HashMap<String,Object> formCompValue = new HashMap<String,Object>();
				formCompValue.put("FORM_COMPONENT_ID",formComponentId);
				// Decimal (19) is stored with number's code 5 and told apart only by DISPLAY_TYPE
				// "DECIMAL"; percentage and currency keep their own codes.
				if(componentType == 5 || componentType == 19)
				{
					formCompValue.put("COMPONENT_TYPE", 5);
				}
				else if(componentType == 7)
				{
					formCompValue.put("COMPONENT_TYPE", 7);
				}
				else
				{
					formCompValue.put("COMPONENT_TYPE",6);
				}
				formCompValue.put("WIDTH",100);
				formCompValue.put("HEIGHT",13);
				List<HashMap<String,Object>> fromCompRowList = new ArrayList<HashMap<String,Object>>();
				fromCompRowList.add(formCompValue);
				tableValueMap.put("Form_Component",fromCompRowList);
				
				HashMap<String,Object> formNumberFieldValue = new HashMap<String,Object>();
				formNumberFieldValue.put("FORM_COMPONENT_ID",formComponentId);
				// Plain number gets 0 decimals. The others get 2, and MAX_LENGTH is written only
				// when the bean's length exceeds 16, capped at 16: 20 becomes 16, while 10 leaves
				// the key absent. The cast requires a NumberComponentBean.
				if(componentType == 5)
				{
					formNumberFieldValue.put("DECIMAL_LENGTH",0);
					formNumberFieldValue.put("DISPLAY_TYPE","NUMBER");
				}
				else
				{
					if(formComponentBean != null)
					{
						if( ((NumberComponentBean)formComponentBean).getMaxLength() > 16 )
						{
							formNumberFieldValue.put("MAX_LENGTH",16);
						}
					}
					formNumberFieldValue.put("DECIMAL_LENGTH",2);
					if(componentType == 19)
					{
						formNumberFieldValue.put("DISPLAY_TYPE","DECIMAL");
					}
					else if(componentType == 7)
					{
						formNumberFieldValue.put("DISPLAY_TYPE","PERCENTAGE");
					}
					else
					{
						formNumberFieldValue.put("DISPLAY_TYPE","CURRENCY");
					}	
				}
				// FORMAT is 1 only for currency with a non-null bean whose app passes
				// isCreator5App or whose owner id passes isNewCurrencyFormat; every other path
				// writes 0.
				if(componentType == 6)
				{
					HashMap<String,Object> formCurrencyValue = new HashMap<String,Object>();
					formCurrencyValue.put("FORM_COMPONENT_ID",formComponentId);
					formCurrencyValue.put("CURRENCY_TYPE",202);
					List<HashMap<String,Object>> formCurrencyRowList = new ArrayList<HashMap<String,Object>>();
					formCurrencyRowList.add(formCurrencyValue);
					tableValueMap.put("Form_Currency", formCurrencyRowList);
					if( formComponentBean != null )
					{
						NumberComponentBean ncb = (NumberComponentBean)formComponentBean;
						boolean isCreator5 = false;
						// A null app bean leaves isCreator5 false, so the owner id check alone
						// decides.
						if(formComponentBean.getFormBean().getAppBean() != null)
						{
							isCreator5 = ZohoCreatorUtil.isCreator5App(formComponentBean.getFormBean().getAppBean().getAppLinkName());
						}
						// A null owner id short-circuits before toString, so FORMAT falls to 0
						// instead of throwing.
						if(isCreator5 || (ncb.getOwnerZUID() != null && AppCreatorUtil.isNewCurrencyFormat(ncb.getOwnerZUID().toString())))
						{
							formNumberFieldValue.put("FORMAT",1);
						}
						else
						{
							formNumberFieldValue.put("FORMAT",0);	
						}
					}
					else
					{
						formNumberFieldValue.put("FORMAT",0);
					}
				}
				else
				{
					formNumberFieldValue.put("FORMAT",0);
				}
				List<HashMap<String,Object>> formNumberFieldRowList = new ArrayList<HashMap<String,Object>>();
				formNumberFieldRowList.add(formNumberFieldValue);
				tableValueMap.put("Form_Number_Field", formNumberFieldRowList);
			}
			break;
		
		case 100:
		case 101:
		case 102:
		case 103:
		case 1100:
		case 1101:
			{
				HashMap<String,Object> formCompValue = new HashMap<String,Object>();
				formCompValue.put("FORM_COMPONENT_ID",formComponentId);
				// Select codes are collapsed into a stored type: 1100/1101 become 29, 100/101
				// become 12, and 102/103 become 13 with height 60 for a taller box. For example,
				// 101 is stored as COMPONENT_TYPE 12.
				if(componentType == 1100 || componentType == 1101)
				{
					formCompValue.put("COMPONENT_TYPE",29);
					formCompValue.put("WIDTH",206);
					formCompValue.put("HEIGHT",13);
				}
				else if(componentType == 100 || componentType == 101)
				{
					formCompValue.put("COMPONENT_TYPE", 12);
					formCompValue.put("WIDTH",206);
					formCompValue.put("HEIGHT",13);
				}
				else
				{
					formCompValue.put("COMPONENT_TYPE", 13);
					formCompValue.put("WIDTH",206);
					formCompValue.put("HEIGHT",60);
				}
				List<HashMap<String,Object>> fromCompRowList = new ArrayList<HashMap<String,Object>>();
				fromCompRowList.add(formCompValue);
				tableValueMap.put("Form_Component",fromCompRowList);
				
				if(componentType == 102 || componentType == 103)
				{
					HashMap<String,Object> formMultiSelectValue = new HashMap<String,Object>();
					formMultiSelectValue.put("FORM_COMPONENT_ID",formComponentId);
					// DISPLAY_TYPE keeps the original code, e.g. 103, so the variant is still
					// recoverable after the collapse above.
					formMultiSelectValue.put("DISPLAY_TYPE",componentType);
					List<HashMap<String,Object>> fromMultiSelectList = new ArrayList<HashMap<String,Object>>();
					fromMultiSelectList.add(formMultiSelectValue);
					tableValueMap.put("Form_Multi_Select", fromMultiSelectList);
				}
				else
				{
					HashMap<String,Object> formSingleSelectValue = new HashMap<String,Object>();
					formSingleSelectValue.put("FORM_COMPONENT_ID",formComponentId);
					formSingleSelectValue.put("DISPLAY_TYPE",componentType);
					List<HashMap<String,Object>> fromSingleSelectList = new ArrayList<HashMap<String,Object>>();
					fromSingleSelectList.add(formSingleSelectValue);
					tableValueMap.put("Form_Single_Select", fromSingleSelectList);
				}
			}
			break;
			
		case 24:
			{
				HashMap<String,Object> formCompValue = new HashMap<String,Object>();
				formCompValue.put("FORM_COMPONENT_ID",formComponentId);
				formCompValue.put("COMPONENT_TYPE", 24);
				formCompValue.put("WIDTH",382);
				formCompValue.put("HEIGHT",200);
				formCompValue.put("IS_UNIQUE",false);
				List<HashMap<String,Object>> fromCompRowList = new ArrayList<HashMap<String,Object>>();
				fromCompRowList.add(formCompValue);
				tableValueMap.put("Form_Component",fromCompRowList);
				
				HashMap<String,Object> formRichTextFieldValue = new HashMap<String,Object>();
				formRichTextFieldValue.put("FORM_COMPONENT_ID",formComponentId);
				List<HashMap<String,Object>> formRichTextFieldList = new ArrayList<HashMap<String,Object>>();
				formRichTextFieldList.add(formRichTextFieldValue);
				tableValueMap.put("Form_Rich_Text_Field", formRichTextFieldList);
				
				// One enabled option row per entry of the three Fields arrays, in the order font
				// family, tools, font size. The list length equals the sum of the three array
				// lengths.
				List<HashMap<String,Object>> formRichTextEditorOptionList = new ArrayList<HashMap<String,Object>>();
				for(int i =0;i<Fields.RTE_FONT_FAMILY_ORDER.length; i++)
				{
					HashMap<String,Object> formRichTextEditorOptionValue = new HashMap<String,Object>();
					formRichTextEditorOptionValue.put("FORM_COMPONENT_ID",formComponentId);
					formRichTextEditorOptionValue.put("TOOL_VALUE", Fields.RTE_FONT_FAMILY_ORDER[i]);
					formRichTextEditorOptionValue.put("IS_ENABLED", 1);
					formRichTextEditorOptionList.add(formRichTextEditorOptionValue);
				}
				for(int i =0;i<Fields.RTE_TOOLS_ORDER.length; i++)
				{
					HashMap<String,Object> formRichTextEditorOptionValue = new HashMap<String,Object>();
					formRichTextEditorOptionValue.put("FORM_COMPONENT_ID",formComponentId);
					formRichTextEditorOptionValue.put("TOOL_VALUE", Fields.RTE_TOOLS_ORDER[i]);
					formRichTextEditorOptionValue.put("IS_ENABLED", 1);
					formRichTextEditorOptionList.add(formRichTextEditorOptionValue);
				}
				for(int i =0;i<Fields.RTE_FONT_SIZE_ORDER.length; i++)
				{
					HashMap<String,Object> formRichTextEditorOptionValue = new HashMap<String,Object>();
					formRichTextEditorOptionValue.put("FORM_COMPONENT_ID",formComponentId);
					formRichTextEditorOptionValue.put("TOOL_VALUE", Fields.RTE_FONT_SIZE_ORDER[i]);
					formRichTextEditorOptionValue.put("IS_ENABLED", 1);
					formRichTextEditorOptionList.add(formRichTextEditorOptionValue);
				}
				tableValueMap.put("Form_RichTextEditor_Options", formRichTextEditorOptionList);
			}
			break;
		default:
			break;
		}
	}
	
	public List<String> getSpecificTables()
	{
		// Walks participatedTables, a HashMap, so the order of the returned names is not defined.
		List<String> specificTablesList = new ArrayList<String>();
		Iterator<String> itr = participatedTables.keySet().iterator();
		while(itr.hasNext())
		{
			String tableName = itr.next();
			// Unboxes the stored Integer for the comparison with the int marker.
			int value = participatedTables.get(tableName);
			if(value == specific)
			{
				specificTablesList.add(tableName);
			}
		}
		return specificTablesList;
	}
	
	public List<String> getGenericTables()
	{
		// Form_Component is always generic, so this list always has at least one entry.
		List<String> genericTablesList = new ArrayList<String>();
		Iterator<String> itr = participatedTables.keySet().iterator();
		while(itr.hasNext())
		{
			String tableName = itr.next();
			int value = participatedTables.get(tableName);
			if(value == generic)
			{
				genericTablesList.add(tableName);
			}
		}
		return genericTablesList;
	}
}
