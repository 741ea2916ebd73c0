/*
 * Holds the static tables for report record layouts, record actions and action contexts, plus
 * helpers that answer layout questions from them. Layout type numbers are the common key:
 * LayoutPatterns links each one to a base type, a shape pattern string, two class strings, an
 * alignment position and ordered slot kinds (T, D, I, TT). isAllowedField checks a form field's
 * component type against the include and exclude lists for one slot kind. Two static blocks fill
 * shared maps when the class loads: one reads template files from a configuration folder into a
 * map keyed by layout type, and the other fills the device compatibility, base-to-shape and card
 * class maps. getZmlTemplateContent serves from that template map and, on a development setup,
 * reloads it from disk first.
 */
package com.zoho.creator.edit.view.layout;

import com.adventnet.appcreator.util.ConfigUtil;
import com.zoho.creator.config.util.PropertiesUtil;
import com.zoho.creator.edit.util.ViewConstants;
import com.zoho.creator.form.metawrapper.ZCFormFieldWrapper;
import com.zoho.creator.metaobject.ZCDBFormField;
import com.zoho.creator.metaobject.ZCViewField;
import com.zoho.creator.metaobject.instance.ZCFormField;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.apache.commons.io.FileUtils;
import org.apache.commons.lang3.StringUtils;

/**
 * Every member is static, so nothing here needs an instance.
 */
public class LayoutConstants {

	private static final Logger LOGGER = Logger.getLogger(LayoutConstants.class.getName());
	/**
	 * Resolved once when the class loads, from the configuration directory. Both the static loader
	 * and getZmlTemplateContent list this folder.
	 */
	public static final String ZML_TEMPLATES_FOLDER_PATH = ConfigUtil.getCreatorConfDir() + File.separator + "layouttemplates" + File.separator + "report"+ File.separator + "zml"+ File.separator;
	/**
	 * Holds template text keyed by the number in each file name. The static block below fills it,
	 * getZmlTemplateContent reads it, and on a development setup that method also rewrites it. The
	 * initial capacity of 0 only affects the first resize.
	 */
	private static Map<Integer,String> zmltemplates = new LinkedHashMap<>(0);
	public static final List<String> LEGEND_POSITION_LIST 		= Arrays.asList("RIGHT","LEFT","TOPLEFT","TOPCENTER","TOPRIGHT","BOTTOMLEFT","BOTTOMCENTER","BOTTOMRIGHT","NONE");
	/**
	 * Slot kind codes. The same strings fill LayoutPatterns.patterns and previewPatterns, and
	 * isAllowedField accepts them as textContextType.
	 */
	public static final String TEXT      		 		  		= "T";
	public static final String DESCRIPTION       		  		= "D";
	public static final String IMAGE      		 		  		= "I";
	public static final String TINY_TEXT		  		  		= "TT";
	public static final String DEFAULT_ALIGNMENT				= "default";
	public static final String LEFT_ALIGNMENT					= "left";
	public static final String RIGHT_ALIGNMENT					= "right";
	public static final String CENTER_ALIGNMENT					= "center";
	public static final String TOP_ALIGNMENT 					= "top";
	public static final String BOTTOM_ALIGNMENT 				= "bottom";
	public static final int DISPLAYNAME_REPLACE 		  		= 1;
	public static final int LINKNAME_REPLACE    		  		= 2;
	public static final int FORMCOMPONENTID_REPLACE 			= 3;
	/**
	 * Codes 1 to 4 follow the order left, right, top, bottom. The middle number of shapePatterns
	 * follows the same order in the image entries of LayoutPatterns, e.g. 3.2.1 for the square
	 * right layout 8.
	 */
	public static final int IMAGE_ALIGN_LEFT				  	= 1;
	public static final int IMAGE_ALIGN_RIGHT				  	= 2;
	public static final int IMAGE_ALIGN_TOP				  		= 3;
	public static final int IMAGE_ALIGN_BOTTOM					= 4;
	public static final int TEXT_ALIGN_LEFT					 	= 1;
	public static final int TEXT_ALIGN_CENTER					= 2;
	/**
	 * These codes match the last number of every image entry's shapePatterns: entries with square
	 * classes end in 1, circle in 2 and full width in 3. getShapeVisibility tests
	 * SHAPE_FULL_WIDTH.
	 */
	public static final int SHAPE_SQUARE				  		= 1;
	public static final int SHAPE_CIRCLE				  		= 2;
	public static final int SHAPE_FULL_WIDTH      		  		= 3;
	public static final int RECORDS_PER_ROW_CARD  		  		= 0;
	public static final boolean IS_JENETICS_ENABLED 	  		= false;
	public static final String CUSTOM_LAYOUT_TEXT 		  		= "Custom";
	public static final String CANVAS_LAYOUT_TEXT 		  		= "Canvas";
	
	public static final List<Integer> NORMALLAYOUTS 	  		= Arrays.asList(1,2,3,4,5,6,31,35,36,37);
	/**
	 * Includes the two kanban types 33 and 34, so helpers that treat kanban differently check
	 * KANBANLAYOUTS after this list.
	 */
	public static final List<Integer> IMAGELAYOUTS 	 	  		= Arrays.asList(7,8,9,10,11,12,13,14,15,16,17,18,19,20,21,22,23,24,25,26,27,28,29,30,33,34);
	/**
	 * These are exactly the image layouts whose patterns list ends with the image slot I.
	 */
	public static final List<Integer> BOTTOMLAYOUTS 	  		= Arrays.asList(10,14,18,22,26,30,33,34);
	public static final List<Integer> KANBANLAYOUTS		  		= Arrays.asList(33,34);
	public static final int BOOKINGS_DEFAULT_LAYOUT		  		= 101;
	/**
	 * Checked together with DESCRIPTION_EXCLUDE_FIELDS on the mobile path of isAllowedField, where
	 * the slot kind is ignored.
	 */
	public static final List<Integer> MOBILE_DEFAULT_LAYOUT_EXCLUDE_FIELDS = 
			Arrays.asList(ZCDBFormField.ComponentType.ADDRESS.toValue(),
						  ZCDBFormField.ComponentType.URL.toValue(),
						  ZCDBFormField.ComponentType.AUTO_NUMBER.toValue(),
						  ZCDBFormField.ComponentType.RICH_TEXT_AREA.toValue(),
						  ZCDBFormField.ComponentType.SUB_FORM.toValue());
	/**
	 * Types refused for T and TT slots. isAllowedField tests TINY_TEXT_INCLUDE_FIELDS before this
	 * list, so phone and email still pass for text slots even though they appear here.
	 */
	public static final List<Integer> TEXT_EXCLUDE_FIELDS 	= Arrays.asList(
														ZCDBFormField.ComponentType.PHONE_NUMBER.toValue(),
														ZCDBFormField.ComponentType.EMAIL_ADDRESS.toValue(),
														ZCDBFormField.ComponentType.IMAGE.toValue(),
														ZCDBFormField.ComponentType.MULTI_IMAGE.toValue(),
														ZCDBFormField.ComponentType.MULTI_FILE_UPLOAD.toValue(),
														ZCDBFormField.ComponentType.AUDIO.toValue(),
														ZCDBFormField.ComponentType.VIDEO.toValue(),
														ZCDBFormField.ComponentType.FILE_UPLOAD.toValue(),
														ZCDBFormField.ComponentType.SIGNATURE.toValue(),
														ZCDBFormField.ComponentType.TEXT_AREA.toValue(),
														ZCDBFormField.ComponentType.ADDRESS.toValue(),
														ZCDBFormField.ComponentType.MULTI_SELECT.toValue(),
														ZCDBFormField.ComponentType.SUB_FORM.toValue(),
														ZCDBFormField.ComponentType.RICH_TEXT_AREA.toValue(),
														ZCDBFormField.ComponentType.BARCODE.toValue());
	/**
	 * Phone and email are allowed in T, TT and D slots whenever isARField is false, because
	 * isAllowedField checks this list before any exclude list.
	 */
	public static final List<Integer> TINY_TEXT_INCLUDE_FIELDS	= Arrays.asList(
			ZCDBFormField.ComponentType.PHONE_NUMBER.toValue(),
			ZCDBFormField.ComponentType.EMAIL_ADDRESS.toValue());
	/**
	 * Types refused for D slots and, on mobile layouts, for every slot.
	 */
	public static final List<Integer> DESCRIPTION_EXCLUDE_FIELDS	 = Arrays.asList(
					ZCDBFormField.ComponentType.IMAGE.toValue(),
					ZCDBFormField.ComponentType.MULTI_IMAGE.toValue(),
					ZCDBFormField.ComponentType.MULTI_FILE_UPLOAD.toValue(),
					ZCDBFormField.ComponentType.AUDIO.toValue(),
					ZCDBFormField.ComponentType.VIDEO.toValue(),
					ZCDBFormField.ComponentType.FILE_UPLOAD.toValue(),
					ZCDBFormField.ComponentType.SIGNATURE.toValue(),
					ZCDBFormField.ComponentType.BARCODE.toValue());
	public static final List<Integer> DESCRIPTION_INCLUDE_FIELDS = Arrays.asList(
					ZCDBFormField.ComponentType.TEXT_AREA.toValue(),
					ZCDBFormField.ComponentType.ADDRESS.toValue(),
					ZCDBFormField.ComponentType.MULTI_SELECT.toValue(),
					ZCDBFormField.ComponentType.SUB_FORM.toValue(),
					ZCDBFormField.ComponentType.RICH_TEXT_AREA.toValue());
	public static final List<Integer> IMAGE_INCLUDE_FIELDS = Arrays.asList(
					ZCDBFormField.ComponentType.IMAGE.toValue(),
					ZCDBFormField.ComponentType.MULTI_IMAGE.toValue(),
					ZCDBFormField.ComponentType.BARCODE.toValue());

	/**
	 * A lower number marks a better title candidate. The map is read-only once created.
	 */
	private static final Map<Integer, Integer> TITLE_FIELD_PRIORITY = createTitleFieldPriorityMap();

	private static Map<Integer, Integer> createTitleFieldPriorityMap() {
		Map<Integer, Integer> priorityMap = new LinkedHashMap<>();
		priorityMap.put(ZCDBFormField.ComponentType.NAME.toValue(), 1);
		priorityMap.put(ZCDBFormField.ComponentType.TEXT.toValue(), 2);
		priorityMap.put(ZCDBFormField.ComponentType.SINGLE_SELECT.toValue(), 3);
		priorityMap.put(ZCDBFormField.ComponentType.EMAIL_ADDRESS.toValue(), 4);
		priorityMap.put(ZCDBFormField.ComponentType.DATE.toValue(), 5);
		priorityMap.put(ZCDBFormField.ComponentType.DATE_TIME.toValue(), 6);
		priorityMap.put(ZCDBFormField.ComponentType.TIME.toValue(), 7);
		priorityMap.put(ZCDBFormField.ComponentType.NUMBER.toValue(), 8);
		priorityMap.put(ZCDBFormField.ComponentType.CURRENCY.toValue(), 9);
		priorityMap.put(ZCDBFormField.ComponentType.PERCENTAGE.toValue(), 10);
		return Collections.unmodifiableMap(priorityMap);
	}

	/**
	 * Types missing from the map get 100, which ranks below every listed type. For example, NAME
	 * gives 1, TEXT gives 2, and an unlisted type such as ADDRESS gives 100.
	 */
	public static int getTitleFieldPriority(int fieldType) {
		return TITLE_FIELD_PRIORITY.getOrDefault(fieldType, 100);
	}
	
	/**
	 * Holds the type codes 1, 10, 14 and 9, in that order. The list is unmodifiable, so add or set
	 * throws.
	 */
	public static final List<Integer> C5_HIDDENATIONS =  Collections.unmodifiableList(Arrays.asList(Actions.ADD.getType(),Actions.PRINT.getType(),Actions.IMPORT.getType(),Actions.EXPORT.getType()));
	/**
	 * Holds the type codes 2, 3 and 4. The list has a fixed size but set still works, and the
	 * field can be reassigned because it is not final.
	 */
	public static List<Integer> viewActions = Arrays.asList(Actions.EDIT.getType(),Actions.DELETE.getType(),Actions.DUPLICATE.getType());
	
	/**
	 * The per-menu lists below hold enum constants rather than type codes, and each one is
	 * unmodifiable.
	 */
	public static final List<Actions> NAVIGATIONMENU_ACTIONLIST = Collections.unmodifiableList(Arrays.asList(Actions.CUSTOM, Actions.BULKEDIT,Actions.DELETE,Actions.DUPLICATE));
	public static final List<Actions> WEB_HEADERMENU_ACTIONLIST = Collections.unmodifiableList(Arrays.asList(Actions.CUSTOM,Actions.BULKEDIT, Actions.DELETE, Actions.DUPLICATE));
	public static final List<Actions> RS_HEADERMENU_ACTIONLIST = Collections.unmodifiableList(Arrays.asList(Actions.EDIT, Actions.DELETE, Actions.DUPLICATE));
	public static final List<Actions> RECORDMENU_ACTIONLIST = Collections.unmodifiableList(Arrays.asList(Actions.EDIT, Actions.DELETE, Actions.DUPLICATE));
	
	public static final List<Actions> CALENDAR_NAVIGATIONMENU_ACTIONLIST = Collections.unmodifiableList(Arrays.asList(Actions.CUSTOM));
	public static final List<Actions> CALENDAR_WEB_HEADERMENU_ACTIONLIST = Collections.unmodifiableList(Arrays.asList(Actions.CUSTOM));
	public static final List<Actions> SHEET_HEADERMENU_ACTIONLIST = Collections.unmodifiableList(Arrays.asList(Actions.CUSTOM));
	public static final List<Actions> GESTURES_ACTIONS_LIST = Collections.unmodifiableList(Arrays.asList(Actions.CUSTOM, Actions.EDIT, Actions.DELETE, Actions.DUPLICATE, Actions.VIEWRECORD));

	/**
	 * Each constant ties a layout type number to its base type, its shape pattern string, a class
	 * string, a preview class string, an alignment position and two ordered slot lists. Every
	 * layoutType occurs once, so the lookups below scan values() in declaration order and find at
	 * most one match. baseLayoutType and position repeat across constants and are used to move
	 * between variants of one base.
	 */
	public static enum LayoutPatterns {
		/**
		 * Entries 0 to -7 each have seven T slots, use their own type as base and carry position
		 * default.
		 */
		LAYOUT_MINUS_0(0,0,"0.1.1","noclass","noclass","default",new ArrayList<String>(Arrays.asList("T","T","T","T","T","T","T")),
									new ArrayList<String>(Arrays.asList("T","T","T","T","T","T","T"))),
		LAYOUT_MINUS_1_7F(-1,-1,"-1.1.1","noclass","noclass","default",new ArrayList<String>(Arrays.asList("T","T","T","T","T","T","T")),
				new ArrayList<String>(Arrays.asList("T","T","T","T","T","T","T"))),
		LAYOUT_MINUS_2_7F(-2,-2,"-2.1.1","noclass","noclass","default",new ArrayList<String>(Arrays.asList("T","T","T","T","T","T","T")),
				new ArrayList<String>(Arrays.asList("T","T","T","T","T","T","T"))),		
		LAYOUT_MINUS_3_7F(-3,-3,"-3.1.1","noclass","noclass","default",new ArrayList<String>(Arrays.asList("T","T","T","T","T","T","T")),
				new ArrayList<String>(Arrays.asList("T","T","T","T","T","T","T"))),		
		LAYOUT_MINUS_4_7F(-4,-4,"-4.1.1","noclass","noclass","default",new ArrayList<String>(Arrays.asList("T","T","T","T","T","T","T")),
				new ArrayList<String>(Arrays.asList("T","T","T","T","T","T","T"))),
		LAYOUT_MINUS_5_7F(-5,-5,"-5.1.1","noclass","noclass","default",new ArrayList<String>(Arrays.asList("T","T","T","T","T","T","T")),
				new ArrayList<String>(Arrays.asList("T","T","T","T","T","T","T"))),		
		LAYOUT_MINUS_6_7F(-6,-6,"-6.1.1","noclass","noclass","default",new ArrayList<String>(Arrays.asList("T","T","T","T","T","T","T")),
				new ArrayList<String>(Arrays.asList("T","T","T","T","T","T","T"))),		
		LAYOUT_MINUS_7_7F(-7,-7,"-7.1.1","noclass","noclass","default",new ArrayList<String>(Arrays.asList("T","T","T","T","T","T","T")),
				new ArrayList<String>(Arrays.asList("T","T","T","T","T","T","T"))),
		/**
		 * Base 1 holds text-only layouts that differ only in alignment. The middle number of
		 * shapePatterns runs left 1, center 2, right 3.
		 */
		LAYOUT_1_2F(1,1,"1.1.1","txt-left","rlayout-3-left","left",new ArrayList<String>(Arrays.asList("T","D")),new ArrayList<String>(Arrays.asList("T","D"))),
		LAYOUT_2_2F(2,1,"1.2.1","txt-center","rlayout-3-center","center",new ArrayList<String>(Arrays.asList("T","D")),new ArrayList<String>(Arrays.asList("T","D"))),
		LAYOUT_3_2F(3,1,"1.3.1","txt-right","rlayout-3-right","right",new ArrayList<String>(Arrays.asList("T","D")),new ArrayList<String>(Arrays.asList("T","D"))),	
		/**
		 * patterns and previewPatterns can differ: here the last three text slots are T in
		 * patterns but TT in the preview list.
		 */
		LAYOUT_4_5F(4,2,"2.1.1","txt-left","rlayout-4-left","left",new ArrayList<String>(Arrays.asList("T","D","T","T","T")),new ArrayList<String>(Arrays.asList("T","D","TT","TT","TT"))),
		LAYOUT_5_5F(5,2,"2.2.1","txt-center","rlayout-4-center","center",new ArrayList<String>(Arrays.asList("T","D","T","T","T")),new ArrayList<String>(Arrays.asList("T","D","TT","TT","TT"))),
		LAYOUT_6_5F(6,2,"2.3.1","txt-right","rlayout-4-right","right",new ArrayList<String>(Arrays.asList("T","D","T","T","T")),new ArrayList<String>(Arrays.asList("T","D","TT","TT","TT"))),
		LAYOUT_7_3F(7,3,"3.1.1","zc-qv-left zc-qv-img-square","rlayout-1-square-left","left",new ArrayList<String>(Arrays.asList("I","T","D")),new ArrayList<String>(Arrays.asList("I","T","D"))),
		LAYOUT_8_3F(8,3,"3.2.1","zc-qv-right zc-qv-img-square","rlayout-1-square-right","right",new ArrayList<String>(Arrays.asList("I","T","D")),new ArrayList<String>(Arrays.asList("I","T","D"))),
		LAYOUT_9_3F(9,3,"3.3.1","zc-qv-top zc-qv-img-square","rlayout-1-square-top","top",new ArrayList<String>(Arrays.asList("I","T","D")),new ArrayList<String>(Arrays.asList("I","T","D"))),
		LAYOUT_10_3F(10,3,"3.4.1","zc-qv-bottom zc-qv-img-square","rlayout-1-square-btm","bottom",new ArrayList<String>(Arrays.asList("T","D","I")),new ArrayList<String>(Arrays.asList("T","D","I"))),
		LAYOUT_11_3F(11,3,"4.1.2","zc-qv-left zc-qv-img-circle","rlayout-1-circle-left","left",new ArrayList<String>(Arrays.asList("I","T","D")),new ArrayList<String>(Arrays.asList("I","T","D"))),
		LAYOUT_12_3F(12,3,"4.2.2","zc-qv-right zc-qv-img-circle","rlayout-1-circle-right","right",new ArrayList<String>(Arrays.asList("I","T","D")),new ArrayList<String>(Arrays.asList("I","T","D"))),
		LAYOUT_13_3F(13,3,"4.3.2","zc-qv-top zc-qv-img-circle","rlayout-1-circle-top","top",new ArrayList<String>(Arrays.asList("I","T","D")),new ArrayList<String>(Arrays.asList("I","T","D"))),
		LAYOUT_14_3F(14,3,"4.4.2","zc-qv-bottom zc-qv-img-circle","rlayout-1-circle-btm","bottom",new ArrayList<String>(Arrays.asList("T","D","I")),new ArrayList<String>(Arrays.asList("T","D","I"))),
		LAYOUT_15_3F(15,3,"5.1.3","zc-qv-left zc-qv-img-full","rlayout-1-full-left","left",new ArrayList<String>(Arrays.asList("I","T","D")),new ArrayList<String>(Arrays.asList("I","T","D"))),
		LAYOUT_16_3F(16,3,"5.2.3","zc-qv-right zc-qv-img-full","rlayout-1-full-right","right",new ArrayList<String>(Arrays.asList("I","T","D")),new ArrayList<String>(Arrays.asList("I","T","D"))),
		LAYOUT_17_3F(17,3,"5.3.3","zc-qv-top zc-qv-img-full","rlayout-1-full-top","top",new ArrayList<String>(Arrays.asList("I","T","D")),new ArrayList<String>(Arrays.asList("I","T","D"))),
		LAYOUT_18_3F(18,3,"5.4.3","zc-qv-bottom zc-qv-img-full","rlayout-1-full-btm","bottom",new ArrayList<String>(Arrays.asList("T","D","I")),new ArrayList<String>(Arrays.asList("T","D","I"))),
		/**
		 * Base 6 repeats that grid with five slots, where the two trailing text slots become TT in
		 * the preview list.
		 */
		LAYOUT_19_6F(19,6,"6.1.1","zc-qv-left zc-qv-img-square zc-dem-img-tiny","rlayout-2-square-left","left",new ArrayList<String>(Arrays.asList("I","T","D","T","T")),new ArrayList<String>(Arrays.asList("I","T","D","TT","TT"))),
		LAYOUT_20_6F(20,6,"6.2.1","zc-qv-right zc-qv-img-square zc-dem-img-tiny","rlayout-2-square-right","right",new ArrayList<String>(Arrays.asList("I","T","D","T","T")),new ArrayList<String>(Arrays.asList("I","T","D","TT","TT"))),
		LAYOUT_21_6F(21,6,"6.3.1","zc-qv-top zc-qv-img-square zc-dem-img-tiny","rlayout-2-square-top","top",new ArrayList<String>(Arrays.asList("I","T","D","T","T")),new ArrayList<String>(Arrays.asList("I","T","D","TT","TT"))),
		LAYOUT_22_6F(22,6,"6.4.1","zc-qv-bottom zc-qv-img-square zc-dem-img-tiny","rlayout-2-square-btm","bottom",new ArrayList<String>(Arrays.asList("T","D","T","T","I")),new ArrayList<String>(Arrays.asList("T","D","TT","TT","I"))),
		LAYOUT_23_6F(23,6,"7.1.2","zc-qv-left zc-qv-img-circle zc-dem-img-tiny","rlayout-2-circle-left","left",new ArrayList<String>(Arrays.asList("I","T","D","T","T")),new ArrayList<String>(Arrays.asList("I","T","D","TT","TT"))),
		LAYOUT_24_6F(24,6,"7.2.2","zc-qv-right zc-qv-img-circle zc-dem-img-tiny","rlayout-2-circle-right","right",new ArrayList<String>(Arrays.asList("I","T","D","T","T")),new ArrayList<String>(Arrays.asList("I","T","D","TT","TT"))),
		LAYOUT_25_6F(25,6,"7.3.2","zc-qv-top zc-qv-img-circle zc-dem-img-tiny","rlayout-2-circle-top","top",new ArrayList<String>(Arrays.asList("I","T","D","T","T")),new ArrayList<String>(Arrays.asList("I","T","D","TT","TT"))),
		LAYOUT_26_6F(26,6,"7.4.2","zc-qv-bottom zc-qv-img-circle zc-dem-img-tiny","rlayout-2-circle-btm","bottom",new ArrayList<String>(Arrays.asList("T","D","T","T","I")),new ArrayList<String>(Arrays.asList("T","D","TT","TT","I"))),
		LAYOUT_27_6F(27,6,"8.1.3","zc-qv-left zc-qv-img-full zc-dem-full-img-tiny","rlayout-2-full-left","left",new ArrayList<String>(Arrays.asList("I","T","D","T","T")),new ArrayList<String>(Arrays.asList("I","T","D","TT","TT"))),
		LAYOUT_28_6F(28,6,"8.2.3","zc-qv-right zc-qv-img-full zc-dem-full-img-tiny","rlayout-2-full-right","right",new ArrayList<String>(Arrays.asList("I","T","D","T","T")),new ArrayList<String>(Arrays.asList("I","T","D","TT","TT"))),
		LAYOUT_29_6F(29,6,"8.3.3","zc-qv-top zc-qv-img-full zc-dem-full-img-tiny","rlayout-2-full-top","top",new ArrayList<String>(Arrays.asList("I","T","D","T","T")),new ArrayList<String>(Arrays.asList("I","T","D","TT","TT"))),
		LAYOUT_30_6F(30,6,"8.4.3","zc-qv-bottom zc-qv-img-full zc-dem-full-img-tiny","rlayout-2-full-btm","bottom",new ArrayList<String>(Arrays.asList("T","D","T","T","I")),new ArrayList<String>(Arrays.asList("T","D","TT","TT","I"))),
		LAYOUT_31_4F(31,9,"9.1.1","noclass","rlayout-9-left","left",new ArrayList<String>(Arrays.asList("D","D","D","D")),new ArrayList<String>(Arrays.asList("D","D","D","D"))),
		LAYOUT_32_4F(32,9,"9.2.1","noclass","rlayout-9-left","left",new ArrayList<String>(Arrays.asList("D","D","D","D")),new ArrayList<String>(Arrays.asList("D","D","D","D"))),
		/**
		 * Both kanban entries share base 10 and position default. Only the leading number of
		 * shapePatterns, 10 or 11, and the class strings tell the shapes apart.
		 */
		LAYOUT_33_4F(33,10,"10.1.1","zc-qv-img-square","rlayout-kanban-square","default",new ArrayList<String>(Arrays.asList("T","D","T","I")),new ArrayList<String>(Arrays.asList("T","D","T","I"))),
		LAYOUT_34_4F(34,10,"11.1.2","zc-qv-img-circle","rlayout-kanban-circle","default",new ArrayList<String>(Arrays.asList("T","D","T","I")),new ArrayList<String>(Arrays.asList("T","D","T","I"))),
		LAYOUT_35_4F(35,12,"12.1.1","txt-left","rlayout-device-5","left",new ArrayList<String>(Arrays.asList("T","D","T","T")),new ArrayList<String>(Arrays.asList("T","D","TT","TT"))),
		/**
		 * Layout 36 has no slots, so getLayoutFieldType returns null for any position.
		 */
		LAYOUT_36_0F(36,13,"13.1.1","txt-left","rlayout-none","left",new ArrayList<String>(),new ArrayList<String>()),
		LAYOUT_101_0F(101,101,"101.1.1","txt-left","rlayout-booking-layout","left",new ArrayList<String>(Arrays.asList("D","D","D","D","D","D","D","D","D","D","D","D")),new ArrayList<String>(Arrays.asList("D","D","D","D","D","D","D","D","D","D","D","D"))),

		/**
		 * Entries 201 to 209 share the same class strings and position left, and each one is its
		 * own base.
		 */
		LAYOUT_201_2F(201,201,"201.1.1","txt-left","rlayout-customlayout-left","left",new ArrayList<String>(Arrays.asList("T","D","T","T","T")),new ArrayList<String>(Arrays.asList("T","D","T","T","T"))),
		LAYOUT_202_3F(202,202,"202.1.1","txt-left","rlayout-customlayout-left","left",new ArrayList<String>(Arrays.asList("T","T","D")),new ArrayList<String>(Arrays.asList("T","T","D"))),
		LAYOUT_203_5F(203,203,"203.1.1","txt-left","rlayout-customlayout-left","left",new ArrayList<String>(Arrays.asList("T","T","T","T","T")),new ArrayList<String>(Arrays.asList("T","T","T","T","T"))),
		LAYOUT_204_4F(204,204,"204.1.1","txt-left","rlayout-customlayout-left","left",new ArrayList<String>(Arrays.asList("T","T","D")),new ArrayList<String>(Arrays.asList("T","T","D"))),
		LAYOUT_205_5F(205,205,"205.1.1","txt-left","rlayout-customlayout-left","left",new ArrayList<String>(Arrays.asList("T","T","T", "D")),new ArrayList<String>(Arrays.asList("T","T","T", "D"))),
		LAYOUT_206_5F(206,206,"206.1.1","txt-left","rlayout-customlayout-left","left",new ArrayList<String>(Arrays.asList("I","T","D","T","T")),new ArrayList<String>(Arrays.asList("I","T","D","T","T"))),
		LAYOUT_207_5F(207,207,"207.1.1","txt-left","rlayout-customlayout-left","left",new ArrayList<String>(Arrays.asList("T","T","I","T","T")),new ArrayList<String>(Arrays.asList("T","T","I","T","T"))),
		LAYOUT_208_8F(208,208,"208.1.1","txt-left","rlayout-customlayout-left","left",new ArrayList<String>(Arrays.asList("I","T","T","D","T","T")),new ArrayList<String>(Arrays.asList("I","T","T","D","T","T"))),
		LAYOUT_209_3F(209,209,"209.1.1","txt-left","rlayout-customlayout-left","left",new ArrayList<String>(Arrays.asList("I","T","T","T","T","T")),new ArrayList<String>(Arrays.asList("I","T","T","T","T","T")));		

		public final int layoutType;
		public final int baseLayoutType;
		/**
		 * Three dot-separated numbers. getLayoutType maps a string back to its layout type by
		 * exact match.
		 */
		public final String shapePatterns;
		public final String layoutClass;
		public final String layoutPreviewClass;
		/**
		 * Ordered slot kinds: getLayoutFieldType reads element n-1 for position n. These are
		 * mutable ArrayLists, and the getters return them directly, so a change made by a caller
		 * is seen by every later lookup.
		 */
		public final List<String> patterns;
		public final List<String> previewPatterns;
		public final String position;

		LayoutPatterns(int layoutType,int baseLayoutType,String shapePatterns, String layoutClass, String layoutPreviewClass, String position, List<String> patterns, List<String> previewPatterns) {
			this.layoutType = layoutType;
			this.baseLayoutType = baseLayoutType;
			this.shapePatterns = shapePatterns;
			this.layoutClass = layoutClass;
			this.layoutPreviewClass = layoutPreviewClass;
			this.patterns = patterns;
			this.previewPatterns = previewPatterns;
			this.position = position;
		}

		/**
		 * Returns -1 for an unknown type. -1 is also the real base of LAYOUT_MINUS_1_7F.
		 */
		public static int getBaseLayoutType(int layoutType) {
			for (LayoutPatterns layoutPatternsEnum : values()) {
				if (layoutPatternsEnum.layoutType == layoutType) {
					return layoutPatternsEnum.baseLayoutType;
				}
			}
			return -1;
		}

		/**
		 * Like the other lookups by layoutType below, this returns null for a type with no entry.
		 */
		public static String getPosition(int layoutType) {
			for (LayoutPatterns layoutPatternsEnum : values()) {
				if (layoutPatternsEnum.layoutType == layoutType) {
					return layoutPatternsEnum.position;
				}
			}
			return null;
		}

		/**
		 * Keeps the current base type and returns the first declared entry with that base and the
		 * new position, compared ignoring case. The shape is not carried over: from 12 (circle,
		 * right, base 3) and "left", the scan reaches LAYOUT_7_3F first and returns 7, not 11.
		 * From 1 and "CENTER" it returns 2. A null or unmatched position gives -1. An unknown
		 * current type gives base -1, which only LAYOUT_MINUS_1_7F has, so the result is -1 in
		 * that case too.
		 */
		public static int getLayoutTypeBasedOnPosition(int currentLayoutType, String newPosition) {
			int currentBaseLayoutType = LayoutConstants.LayoutPatterns.getBaseLayoutType(currentLayoutType);
			for (LayoutPatterns layoutPatternsEnum : values()) {
				if (layoutPatternsEnum.baseLayoutType == currentBaseLayoutType && layoutPatternsEnum.position.equalsIgnoreCase(newPosition)) {
					return layoutPatternsEnum.layoutType;
				}
			}
			return -1;
		}

		public static String getShapePatterns(int layoutType) {
			for (LayoutPatterns layoutPatternsEnum : values()) {
				if (layoutPatternsEnum.layoutType == layoutType) {
					return layoutPatternsEnum.shapePatterns;
				}
			}
			return null;
		}

		public static String getLayoutClass(int layoutType) {
			for (LayoutPatterns layoutPatternsEnum : values()) {
				if (layoutPatternsEnum.layoutType == layoutType) {
					return layoutPatternsEnum.layoutClass;
				}
			}
			return null;
		}

		public static String getLayoutPreviewClass(int layoutType) {
			for (LayoutPatterns layoutPatternsEnum : values()) {
				if (layoutPatternsEnum.layoutType == layoutType) {
					return layoutPatternsEnum.layoutPreviewClass;
				}
			}
			return null;
		}

		/**
		 * Returns the entry's own list, not a copy.
		 */
		public static List<String> getLayoutPatterns(int layoutType) {
			for (LayoutPatterns layoutPatternsEnum : values()) {
				if (layoutPatternsEnum.layoutType == layoutType) {
					return layoutPatternsEnum.patterns;
				}
			}
			return null;
		}

		public static List<String> getLayoutPreviewPatterns(int layoutType) {
			for (LayoutPatterns layoutPatternsEnum : values()) {
				if (layoutPatternsEnum.layoutType == layoutType) {
					return layoutPatternsEnum.previewPatterns;
				}
			}
			return null;
		}

		/**
		 * Unlike the other lookups, a miss returns 1, so an unknown pattern falls back to
		 * LAYOUT_1_2F. A null argument also falls back, because String.equals(null) is false for
		 * every entry.
		 */
		public static int getLayoutType(String shapePattern) {
			for (LayoutPatterns layoutPatternsEnum : values()) {
				if (layoutPatternsEnum.shapePatterns.equals(shapePattern)) {
					return layoutPatternsEnum.layoutType;
				}
			}
			return 1;
		}
	}

	/**
	 * Both getters return the live maps filled by the last static block, so a write by any caller
	 * changes them for everyone.
	 */
	public static LinkedHashMap<Integer, Integer> getDeviceCompatibleLayoutType(){
		return deviceCompatibleLayoutTypes;
	}

	public static LinkedHashMap<Integer, Integer> getDeviceCompatibleBaseLayoutType(){
		return deviceCompatibleBaseLayoutTypes;
	}

	/**
	 * Type codes are sparse: 8 and 11 have no constant, so getAction returns null for them. name
	 * is not unique, since EDIT and BULKEDIT both use "Edit", and the lookups here go by type
	 * only. Inside LayoutConstants this enum hides the same-named top-level Actions type of this
	 * package.
	 */
	public static enum Actions {
		CUSTOM(0,"CustomAction", "zc.viewlive.customactions"),
		ADD(1,"Add", "zc.viewlive.add"),
		EDIT(2,"Edit", "zc.viewlive.edit"),
		DELETE(3,"Delete", "zc.viewlive.delete"),
		DUPLICATE(4,"Duplicate", "zc.viewlive.duplicate"),
		SEARCH(5,"Search", "zc.viewlive.search"),
		FILTER(6,"Filter", "zc.viewlive.filter"),
		GROUP(7,"Group", "zc.viewlive.group"),
		EXPORT(9,"Export", "zc.viewlive.export"),
		PRINT(10,"Print", "zc.viewlive.print"),
		VIEWRECORD(12,"View Record", "zc.viewlive.viewrecord"),
		BULKEDIT(13,"Edit","zc.viewlive.bulkedit"),
		IMPORT(14,"Import", "zc.importdata.importdata"),
		PDF_PRINTTEMPLATE(15,"PDF","zc.viewlive.pdf"),
		SHOW_AS(16,"showAs","zc.viewlive.showas"),
		BULKEDELETE(17, "Delete", "zc.viewlive.bulkdelete"),
		BULKDUPLICATE(18,"Duplicate", "zc.viewlive.bulkduplicate");

		public final String name;
		public final int type;
		public final String msgName;

		private Actions(int type, String name, String msgName) {
			this.type = type;
			this.name = name;
			this.msgName = msgName;
		}

		public String getName() {
			return name;
		}

		/**
		 * Boxes type into an Integer, the element type of the type-code lists above.
		 */
		public Integer getType() {
			return type;
		}
		
		public String getMsgName() {
			return msgName;
		}

		/**
		 * Scans values in declaration order. An unknown type gives null, and the two helpers below
		 * pass that null on instead of throwing.
		 */
		public static Actions getAction(int type) {
			for (Actions actionItem : values()) {
				if (actionItem.type == type) {
					return actionItem;
				}
			}
			return null;
		}

		public static String getMsgNameForType(int type) {
			Actions action = getAction(type);		
			return action == null ? null : action.getMsgName();
		}
		
		public static String getNameForType(int type) {
			Actions action = getAction(type);		
			return action == null ? null : action.getName();
		}
	}

	/**
	 * name is not unique: OVERFLOWNAVIGATIONMENU and NAVIGATIONMENU both use "navbar".
	 * supportedDevices is 7 for the menu contexts, 6 for the gesture contexts and 1 for the click
	 * contexts.
	 */
	public static enum ActionContext {
		CUSTOM(0,"custommenu", 7),
		OVERFLOWNAVIGATIONMENU(1,"navbar", 7),
		NAVIGATIONMENU(2, "navbar", 7), 
		HEADERMENU(3,"header", 7), 
		FOOTERMENU(4,"footer", 7), 
		DATABLOCKHEADERMENU(5,"datablockheader", 7),  
		TOPMENU(6,"top", 7), 
		BOTTOMMENU(7,"bottom", 7),
		ONTAP(8,"ontap", 6),
		ONLONGPRESS(9, "onlongpress", 6),
		ONLEFTSWIPE(10, "onleftswipe", 6),
		ONRIGHTSWIPE(11, "onrightswipe", 6),
		ONCLICK(12, "onclick", 1),
		ONRIGHTCLICK(13, "onrightclick", 1);
		
		public final String name;
		public final int context;
		public final int supportedDevices;
		public int getSupportedDevices() {
			return supportedDevices;
		}

		private ActionContext(int context,String name, int supportedDevices) {
			this.context = context;
			this.name = name;
			this.supportedDevices = supportedDevices;
		}

		public String getName() {
			return name;
		}

		public Integer getContext() {
			return context;
		}
		
		public static String getContextNameForType(int context) {
			for (ActionContext actionsContext : values()) {
				if (actionsContext.context == context) {
					return actionsContext.name;
				}
			}
			return null;
		}

		/**
		 * For a shared name the first declared constant wins, so "navbar" gives 1, never 2.
		 * Matching here is case-sensitive, unlike isActionSupported.
		 */
		public static Integer getContextTypeForName(String contextName) {
			for (ActionContext actionsContext : values()) {
				if (actionsContext.name.equals(contextName)) {
					return actionsContext.context;
				}
			}
			return null;
		}
		
		// supportedDevices is a bit mask with one bit per device type, starting at device type 1
		public static boolean isActionSupported(int deviceType, String actionName) {
			// Returns true if any context with this name, ignoring case, has the device's bit set.
			// For example, "ontap" has mask 6 (binary 110). Device 1 tests 1 << 0 = 1, and 6 & 1 =
			// 0, so the result is false; device 2 tests 2, and 6 & 2 = 2, so the result is true.
			// Java keeps only five bits of a shift count, so device 0 shifts by 31 and tests the
			// sign bit, which none of these masks set, giving false.
			for (ActionContext actionsContext : values()) {
				if (actionsContext.name.equalsIgnoreCase(actionName) && ((actionsContext.supportedDevices & (1 << (deviceType - 1))) > 0)) {
					return true;
				}
			}
			return false;
		}
	}
	
	static {
		// Runs once when the class loads. Each visible file is read whole and stored under the
		// integer left after every ".xml" is removed from names ending in .xml, and every ".json"
		// from all other names. Files must therefore be named like 12.json or 12.xml: parseInt
		// throws on anything else, and a throw here fails class initialization. Empty files are
		// skipped, and a read error is logged before the file is skipped. Names that give the same
		// number overwrite one another in listing order.
		File reportTemplateDirectory = new File(ZML_TEMPLATES_FOLDER_PATH);
		if(reportTemplateDirectory.exists() && reportTemplateDirectory.isDirectory()){
			for(File template:reportTemplateDirectory.listFiles()){
				if(!template.isHidden() && !template.isDirectory()){
					String fileContent = "";
					String fileName = template.getName();
					try {
						fileContent = FileUtils.readFileToString(template);
					} catch (IOException exe) {
						LOGGER.log(Level.SEVERE, "Exception while reading template file :: ",exe);
						continue;
					}
					String extension = ".json";
					if(fileName.endsWith(".xml")) {
						extension = ".xml";
					}
					if(StringUtils.isNotEmpty(fileContent)){
						zmltemplates.put(Integer.parseInt(fileName.replace(extension,"")), fileContent);
					}
				}
			}
		}
	}
	
	public static final String getZmlTemplateContent(Integer layoutType) {
		// On a development setup the folder is read again on every call, using the same rules as
		// the static block, so the next call picks up edits made on disk. Entries for files
		// deleted from disk stay in the map.
		if(PropertiesUtil.StaticResource.getIsDevSetup()){
			File reportTemplateDirectory = new File(ZML_TEMPLATES_FOLDER_PATH);
			if(reportTemplateDirectory.exists() && reportTemplateDirectory.isDirectory()){
				for(File template:reportTemplateDirectory.listFiles()){
					if(!template.isHidden() && !template.isDirectory()){
						String fileContent = "";
						String fileName = template.getName();
						try {
							fileContent = FileUtils.readFileToString(template);
						} catch (IOException exe) {
							LOGGER.log(Level.SEVERE, "Exception while reading template file :: ",exe);
							continue;
						}
						String extension = ".json";
						if(fileName.endsWith(".xml")) {
							extension = ".xml";
						}
						if(StringUtils.isNotEmpty(fileContent)){
							zmltemplates.put(Integer.parseInt(fileName.replace(extension,"")), fileContent);
						}
					}
				}
			}
		}
		// The content is returned without its first 13 characters. A layout type with no template
		// gives null from get, so substring throws NullPointerException; content shorter than 13
		// characters throws StringIndexOutOfBoundsException.
		String zmlContent = zmltemplates.get(layoutType);
		zmlContent = zmlContent.substring(13);
		return zmlContent;
	}
	
	public static boolean getLayoutVisibility(int viewType, int layoutType, int templateType) {
		return false;
	}

	/**
	 * The answer depends on layoutType alone: image layouts that are not kanban give true. For
	 * example, 7 gives true, 33 gives false and 1 gives false.
	 */
	public static boolean getAlignmentVisibility(int layoutType, int alignmentType) {
		if(IMAGELAYOUTS.contains(layoutType)){
			if(KANBANLAYOUTS.contains(layoutType)){
				return false;
			}
			else{
				return true;
			}
		}
		return false;
	}

	public static boolean isAllowedField(String textContextType, ZCFormField form, Boolean isMobileLayout) {

		Integer type = form.getComponentType().toValue();
		boolean isIncludeAsARField = ZCFormFieldWrapper.getInstance(form).isARField();
		// isMobileLayout is unboxed here, so null throws NullPointerException. On mobile the slot
		// kind is ignored: media, signature, barcode, address, URL, auto number, rich text and
		// subform types are refused, and so is any field whose isSubForm is true.
		if(isMobileLayout) {
			return !DESCRIPTION_EXCLUDE_FIELDS.contains(type) && !MOBILE_DEFAULT_LAYOUT_EXCLUDE_FIELDS.contains(type) 
					&& !form.isSubForm();
		}
		// equals is called on textContextType itself, so on the non-mobile path a null slot kind
		// throws here.
		if(!(textContextType.equals(LayoutConstants.TEXT) || textContextType.equals(LayoutConstants.TINY_TEXT))){
			if(!(textContextType.equals(LayoutConstants.DESCRIPTION) || textContextType.equals(LayoutConstants.TINY_TEXT))){
				if(textContextType.equals(LayoutConstants.IMAGE)){
					return IMAGE_INCLUDE_FIELDS.contains(form.getComponentType().getIntValue()) || isIncludeAsARField ;
				}
				return false;
			}
			else {
				if(TINY_TEXT_INCLUDE_FIELDS.contains(type)) {
					return !isIncludeAsARField;
				}
				else {
					return !(DESCRIPTION_EXCLUDE_FIELDS.contains(type)) && !isIncludeAsARField;
				}
				
			}
		}
		else {
			if(TINY_TEXT_INCLUDE_FIELDS.contains(type)) {
				return !isIncludeAsARField;
			}
			else {
				return !(TEXT_EXCLUDE_FIELDS.contains(type)) && !isIncludeAsARField;
			}
			
		}
	}

	/**
	 * Tells whether dataBlockField is the field the selected one refers to, comparing deluge
	 * names. Three cases are tried in order. A field in a local sub view matches on equal deluge
	 * names. A field whose mapping select field is a subform matches when its mapping component
	 * link name equals the other field's deluge name. Any other field matches on equal deluge
	 * names. Because the first test needs both conditions, a local sub view field whose names
	 * differ still reaches the mapping test. A null selected field or a null view field gives
	 * false.
	 */
	public static boolean isSelectedField(DataBlockField selectedDataBlockField, DataBlockField dataBlockField)throws Exception{
		
		if(selectedDataBlockField != null){
			ZCViewField viewField = selectedDataBlockField.getZCViewField();
			if (viewField != null) {
				if (viewField.isInLocalSubView() && selectedDataBlockField.getDelugeName().equals(dataBlockField.getDelugeName())) {
					return true;
					
				}
				else if(viewField.getMappingSelectField() != null && viewField.getMappingSelectField().isSubForm()){
					String mappingComponentLinkName = selectedDataBlockField.getMappingCompLinkName();
					if (mappingComponentLinkName.equals(dataBlockField.getDelugeName())) {
						return true;
					}
				}
				
				else if(selectedDataBlockField.getDelugeName().equals(dataBlockField.getDelugeName())){
					return true;
				}
			}
		}
		return false;
	}
	
	/**
	 * Image layouts show every shape except full width on kanban, and non-image layouts show none.
	 * For example, (33, SHAPE_FULL_WIDTH) gives false, (33, SHAPE_CIRCLE) gives true, (7,
	 * SHAPE_FULL_WIDTH) gives true and (1, any) gives false.
	 */
	public static boolean getShapeVisibility(int layoutType, int shapeType) {
		if(IMAGELAYOUTS.contains(layoutType)){
			if(KANBANLAYOUTS.contains(layoutType)){
				if(shapeType == SHAPE_FULL_WIDTH){
					return false;
				}
				else{
					return true;
				}
			}
			else{
				return true;
			}
		}
		return false;
	}
	
	/**
	 * Takes the top-level Actions type of this package, written out in full because the nested
	 * enum hides that simple name here. It counts the items whose isHiddenAction is false, so an
	 * empty list gives 0.
	 */
	public static int getActionVisibleActionCount(List<com.zoho.creator.edit.view.layout.Actions> actionList) {
		int count =0;
		for ( int i=0; i<actionList.size();i++ ) {
			com.zoho.creator.edit.view.layout.Actions action = actionList.get(i);
			if(!action.isHiddenAction() ){
				count++;
			}
		}
		return count;
	}
	
	/**
	 * Template types 2, 4 and 6 count as detail views; every other value, including 0 and
	 * negatives, does not.
	 */
	public static boolean isDetailView(int templateType) {
		if(templateType == 2 || templateType == 4 || templateType == 6) {
			return true;
		}
		return false;
	}
	/**
	 * Reads the device's table from ViewConstants and returns the template_type entry under
	 * detail_view or quick_view. If either key is missing, get returns null and the call throws
	 * NullPointerException, for template_type when the null is unboxed.
	 */
	public static int getTemplateType(int deviceType, boolean isDetailView) {
		HashMap<String, HashMap<String,Integer>> deviceTemplatesInfo = ViewConstants.DeviceTypeVsLayoutTemplateTypes.getViewLayoutTemplateTypes(deviceType);
		if(isDetailView) {
			return deviceTemplatesInfo.get("detail_view").get("template_type");
		}
		return deviceTemplatesInfo.get("quick_view").get("template_type");
		
	}
	
	/**
	 * position is 1-based. For example, layout 4 has patterns T, D, T, T, T, so position 2 gives
	 * D, while position 0 or 6 is out of range, logged at INFO and answered with null. An unknown
	 * layout type gives a null list, and the NullPointerException from get is not caught here.
	 */
	public static String getLayoutFieldType(int layoutType, int position) {
		List<String> patterns =  LayoutConstants.LayoutPatterns.getLayoutPatterns(layoutType);
		String type;
		try {
			type = patterns.get(position-1);
			return type;
		} catch (IndexOutOfBoundsException e) {
			LOGGER.log(Level.INFO, e.getMessage());
			return null;

		} 
	}	
	
	/**
	 * The kanban types 33 and 34 count as image layouts.
	 */
	public static boolean isImageLayout(int layoutType){
		return IMAGELAYOUTS.contains(layoutType);
	}
	
	/**
	 * These maps are public, mutable and not final. Within this class only the static block below
	 * fills them.
	 */
	public static LinkedHashMap<Integer, Integer> deviceCompatibleLayoutTypes = new LinkedHashMap<Integer, Integer>();
	public static LinkedHashMap<Integer, Integer> deviceCompatibleBaseLayoutTypes = new LinkedHashMap<Integer, Integer>();
	/**
	 * The values match the leading number of shapePatterns in LayoutPatterns. Base 3 gives 4 for
	 * circle (4.x.2) and 5 for full width (5.x.3), and base 6 gives 7 and 8. Base 10 gives 11 for
	 * both keys, the kanban circle entry 11.1.2, as there is no kanban full width entry.
	 */
	public static Map<Integer, Map<String, Integer>> baseLayoutTypeVSLayoutType = new LinkedHashMap<>(0);
	/**
	 * Keys -1 to 5 map to card class strings, and both 0 and 5 give zc-auto-card.
	 */
	public static LinkedHashMap<Integer,String> cardClasses = new LinkedHashMap<Integer,String>();

	static{
		Map<String,Integer> thirdBaseLayout = new HashMap<String,Integer>();
		thirdBaseLayout.put("circle_layout_type",4);
		thirdBaseLayout.put("fullwidth_layout_type", 5);

		Map<String,Integer> fourthBaseLayout = new HashMap<String,Integer>();
		fourthBaseLayout.put("circle_layout_type",7);
		fourthBaseLayout.put("fullwidth_layout_type", 8);		

		Map<String,Integer> kanbanBaseLayout = new HashMap<String,Integer>();
		kanbanBaseLayout.put("circle_layout_type",11);
		kanbanBaseLayout.put("fullwidth_layout_type", 11);

		baseLayoutTypeVSLayoutType.put(3,thirdBaseLayout);
		baseLayoutTypeVSLayoutType.put(6,fourthBaseLayout);
		baseLayoutTypeVSLayoutType.put(10,kanbanBaseLayout);

		deviceCompatibleLayoutTypes.put(2,1);
		deviceCompatibleLayoutTypes.put(4,35);// Left Align
		deviceCompatibleLayoutTypes.put(5,35);
		deviceCompatibleLayoutTypes.put(33,20);//Square Right
		deviceCompatibleLayoutTypes.put(34,24);//Circle Right
		deviceCompatibleLayoutTypes.put(21,19);//Square Left
		deviceCompatibleLayoutTypes.put(25,23);//Circle Left
		deviceCompatibleLayoutTypes.put(29,27);//Rectangle Left
		deviceCompatibleLayoutTypes.put(22,20);//Square Right
		deviceCompatibleLayoutTypes.put(26,24);//Circle Right
		deviceCompatibleLayoutTypes.put(30,28);//Rectangle Right
		deviceCompatibleLayoutTypes.put(101,101);//Booking layout

		// Keys and values follow the leading number of shapePatterns rather than baseLayoutType.
		// For example, 11 to 7 pairs kanban circle 11.1.2 with the circle entries 7.x.2, and 2 to
		// 12 pairs the 2.x.1 entries with LAYOUT_35_4F's 12.1.1.
		deviceCompatibleBaseLayoutTypes.put(1,1);
		deviceCompatibleBaseLayoutTypes.put(2,12);//Left Align
		deviceCompatibleBaseLayoutTypes.put(10,6);//Kanban
		deviceCompatibleBaseLayoutTypes.put(11,7);//Kanban
		deviceCompatibleBaseLayoutTypes.put(6,6);//4th base layout
		deviceCompatibleBaseLayoutTypes.put(7,7);//4th base layout
		deviceCompatibleBaseLayoutTypes.put(8,8);//4th base layout
		deviceCompatibleBaseLayoutTypes.put(101,101);//Booking layout

		cardClasses.put(-1, "zc-custom-card");
		cardClasses.put(0, "zc-auto-card");
		cardClasses.put(1, "zc-extra-large-card");
		cardClasses.put(2, "zc-large-card");
		cardClasses.put(3, "zc-medium-card");
		cardClasses.put(4, "zc-small-card");
		cardClasses.put(5, "zc-auto-card");
	}
	
}
