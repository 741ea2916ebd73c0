/*
 * Catalogues numbered layouts and their lookup helpers. The LayoutPatterns enum gives each layout
 * type a base group, a dotted shape code, two CSS class strings and parallel lists of slot codes,
 * while the static lists and maps group those types (image, bottom-image, kanban, device
 * substitutes) and decide which form fields may fill a slot. A static block runs once at class
 * load: it reads the template files in the ZML folder into a map keyed by the number in each file
 * name and fills the device-compatibility, base-layout and card-class maps. getZmlTemplateContent
 * serves from that map and, in a dev setup, rescans the folder on every call. The Actions and
 * ActionContext enums map numeric codes for actions, and for the places they appear, to names,
 * message keys and a device bit mask. The public collections are shared static state, and the
 * getters return the same instances, so a change made by one caller is seen by every later caller.
 */
package com.zoho.creator.edit.view.layout;

import com.adventnet.appcreator.util.ConfigUtil;
import com.zoho.creator.config.util.PropertiesUtil;
import com.zoho.creator.edit.util.ViewConstants;
import com.zoho.creator.form.util.FormFieldMetaUtil;
import com.zoho.creator.metaobject.instance.ZCFormField;
import com.zoho.creator.metaobject.ZCViewField;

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
import org.apache.commons.lang.StringUtils;

public class LayoutConstants {
	
	private static final Logger LOGGER = Logger.getLogger(LayoutConstants.class.getName());
	/**
	 * Absolute folder path ending in a separator, built from the creator configuration directory
	 * plus layouttemplates/report/zml; both the static block and getZmlTemplateContent scan it.
	 */
	public static final String ZML_TEMPLATES_FOLDER_PATH = ConfigUtil.getCreatorConfDir()+File.separator+"layouttemplates"+File.separator+"report"+File.separator+"zml"+File.separator;
	/**
	 * Template text keyed by the integer parsed from each file name; filled at class load and
	 * rewritten by getZmlTemplateContent whenever the dev-setup flag is on.
	 */
	private static Map<Integer, String> zmltemplates = new LinkedHashMap<Integer, String>(0);
	
	public static final List<String> LEGEND_POSITION_LIST = Arrays.asList("RIGHT","LEFT","TOPLEFT","TOPCENTER","TOPRIGHT","BOTTOMLEFT","BOTTOMCENTER","BOTTOMRIGHT","NONE");
	
	/**
	 * Slot codes stored in LayoutPatterns.patterns and previewPatterns and tested by
	 * isAllowedField; TINY_TEXT appears only in previewPatterns, always in a position where
	 * patterns has TEXT.
	 */
	public static final String TEXT = "T";
	public static final String DESCRIPTION = "D";
	public static final String IMAGE = "I";
	public static final String TINY_TEXT = "TT";
	
	public static final int DISPLAYNAME_REPLACE = 1;
	public static final int LINKNAME_REPLACE = 2;
	public static final int FORMCOMPONENTID_REPLACE = 3;
	
	/**
	 * Image positions; in the image layouts these equal the second number of shapePatterns, e.g.
	 * LAYOUT_8_3F has "3.2.1" with the class zc-qv-right.
	 */
	public static final int IMAGE_ALIGN_LEFT = 1;
	public static final int IMAGE_ALIGN_RIGHT = 2;
	public static final int IMAGE_ALIGN_TOP = 3;
	public static final int IMAGE_ALIGN_BOTTOM = 4;
	
	/**
	 * Text alignments; the text-only layouts 1, 2 and 3 carry 1.1.1, 1.2.1 and 1.3.1 with
	 * txt-left, txt-center and txt-right.
	 */
	public static final int TEXT_ALIGN_LEFT = 1;
	public static final int TEXT_ALIGN_CENTER = 2;
	
	/**
	 * Image shapes; in the image layouts these equal the third number of shapePatterns (square 1,
	 * circle 2, full 3), and getShapeVisibility tests SHAPE_FULL_WIDTH against the kanban layouts.
	 */
	public static final int SHAPE_SQUARE = 1;
	public static final int SHAPE_CIRCLE = 2;
	public static final int SHAPE_FULL_WIDTH = 3;
	
	public static final int RECORDS_PER_ROW_CARD = 0;
	
	public static final boolean IS_JENETICS_ENABLED = false;
	
	public static final String CUSTOM_LAYOUT_TEXT = "Custom";
	
	/**
	 * Layout types whose slot lists contain no IMAGE code.
	 */
	public static final List<Integer> NORMALLAYOUTS = Arrays.asList(
		LayoutPatterns.LAYOUT_1_2F.layoutType, LayoutPatterns.LAYOUT_2_2F.layoutType, LayoutPatterns.LAYOUT_3_2F.layoutType,
		LayoutPatterns.LAYOUT_4_5F.layoutType, LayoutPatterns.LAYOUT_5_5F.layoutType, LayoutPatterns.LAYOUT_6_5F.layoutType,
		LayoutPatterns.LAYOUT_31_4F.layoutType, LayoutPatterns.LAYOUT_35_4F.layoutType, LayoutPatterns.LAYOUT_36_0F.layoutType, 
		37);
	
	/**
	 * Layout types 7 through 30 plus the two kanban types 33 and 34, which is every LayoutPatterns
	 * entry with base type 3, 6 or 10; isImageLayout, getAlignmentVisibility and
	 * getShapeVisibility all test membership here.
	 */
	public static final List<Integer> IMAGELAYOUTS = Arrays.asList(
		LayoutPatterns.LAYOUT_7_3F.layoutType, LayoutPatterns.LAYOUT_8_3F.layoutType, LayoutPatterns.LAYOUT_9_3F.layoutType, LayoutPatterns.LAYOUT_10_3F.layoutType, 
		LayoutPatterns.LAYOUT_11_3F.layoutType, LayoutPatterns.LAYOUT_12_3F.layoutType, LayoutPatterns.LAYOUT_13_3F.layoutType, LayoutPatterns.LAYOUT_14_3F.layoutType, 
		LayoutPatterns.LAYOUT_15_3F.layoutType, LayoutPatterns.LAYOUT_16_3F.layoutType, LayoutPatterns.LAYOUT_17_3F.layoutType, LayoutPatterns.LAYOUT_18_3F.layoutType, 
		LayoutPatterns.LAYOUT_19_6F.layoutType, LayoutPatterns.LAYOUT_20_6F.layoutType, LayoutPatterns.LAYOUT_21_6F.layoutType, LayoutPatterns.LAYOUT_22_6F.layoutType, 
		LayoutPatterns.LAYOUT_23_6F.layoutType, LayoutPatterns.LAYOUT_24_6F.layoutType, LayoutPatterns.LAYOUT_25_6F.layoutType, LayoutPatterns.LAYOUT_26_6F.layoutType, 
		LayoutPatterns.LAYOUT_27_6F.layoutType, LayoutPatterns.LAYOUT_28_6F.layoutType, LayoutPatterns.LAYOUT_29_6F.layoutType, LayoutPatterns.LAYOUT_30_6F.layoutType,
		LayoutPatterns.LAYOUT_33_4F.layoutType, LayoutPatterns.LAYOUT_34_4F.layoutType);
		
	/**
	 * Image layouts whose patterns list ends with IMAGE: the bottom variants 10, 14, 18, 22, 26
	 * and 30 plus both kanban types.
	 */
	public static final List<Integer> BOTTOMLAYOUTS = Arrays.asList(
		LayoutPatterns.LAYOUT_10_3F.layoutType, LayoutPatterns.LAYOUT_14_3F.layoutType, LayoutPatterns.LAYOUT_18_3F.layoutType, LayoutPatterns.LAYOUT_22_6F.layoutType,
		LayoutPatterns.LAYOUT_26_6F.layoutType, LayoutPatterns.LAYOUT_30_6F.layoutType, LayoutPatterns.LAYOUT_33_4F.layoutType, LayoutPatterns.LAYOUT_34_4F.layoutType);
	
	/**
	 * Subset of both IMAGELAYOUTS and BOTTOMLAYOUTS; the visibility helpers use it to turn off
	 * alignment for kanban and to hide the full-width shape.
	 */
	public static final List<Integer> KANBANLAYOUTS = Arrays.asList(
		LayoutPatterns.LAYOUT_33_4F.layoutType, LayoutPatterns.LAYOUT_34_4F.layoutType
		);
	
	/**
	 * Layout 101 is also a key mapped to itself in deviceCompatibleLayoutTypes, and its base type
	 * 101 maps to itself in deviceCompatibleBaseLayoutTypes.
	 */
	public static final int BOOKINGS_DEFAULT_LAYOUT = LayoutPatterns.LAYOUT_101_0F.layoutType;
	
	/**
	 * In the mobile-default branch of isAllowedField these types are checked alongside
	 * DESCRIPTION_EXCLUDE_FIELDS, so a mobile default layout refuses the union of both lists.
	 */
	public static final List<Integer> MOBILE_DEFAULT_LAYOUT_EXCLUDE_FIELDS = Arrays.asList(ZCFormField.ComponentType.ADDRESS.toValue()
														, ZCFormField.ComponentType.URL.toValue()
														, ZCFormField.ComponentType.AUTO_NUMBER.toValue()
														, ZCFormField.ComponentType.RICH_TEXT_AREA.toValue()
														, ZCFormField.ComponentType.SUB_FORM.toValue()
														);
	
	/**
	 * Component types refused in TEXT and TINY_TEXT slots, unless TINY_TEXT_INCLUDE_FIELDS lets
	 * them back in.
	 */
	public static final List<Integer> TEXT_EXCLUDE_FIELDS = Arrays.asList(ZCFormField.ComponentType.PHONE_NUMBER.toValue()
														, ZCFormField.ComponentType.EMAIL_ADDRESS.toValue()
														, ZCFormField.ComponentType.IMAGE.toValue()
														, ZCFormField.ComponentType.AUDIO.toValue()
														, ZCFormField.ComponentType.VIDEO.toValue()
														, ZCFormField.ComponentType.FILE_UPLOAD.toValue()
														, ZCFormField.ComponentType.SIGNATURE.toValue()
														, ZCFormField.ComponentType.TEXT_AREA.toValue()
														, ZCFormField.ComponentType.ADDRESS.toValue()
														, ZCFormField.ComponentType.MULTI_SELECT.toValue()
														, ZCFormField.ComponentType.SUB_FORM.toValue()
														, ZCFormField.ComponentType.RICH_TEXT_AREA.toValue()
														);

	/**
	 * Checked before the exclude lists in isAllowedField, so phone and email fields pass in text
	 * and description slots even though both exclude lists name them.
	 */
	public static final List<Integer> TINY_TEXT_INCLUDE_FIELDS = Arrays.asList(ZCFormField.ComponentType.PHONE_NUMBER.toValue()
			, ZCFormField.ComponentType.EMAIL_ADDRESS.toValue());
	
	/**
	 * The first seven entries of TEXT_EXCLUDE_FIELDS; description slots therefore accept the
	 * long-content types (text area, address, multi select, subform, rich text) that text slots
	 * reject.
	 */
	public static final List<Integer> DESCRIPTION_EXCLUDE_FIELDS = Arrays.asList(ZCFormField.ComponentType.PHONE_NUMBER.toValue()
														, ZCFormField.ComponentType.EMAIL_ADDRESS.toValue()
														, ZCFormField.ComponentType.IMAGE.toValue()
														, ZCFormField.ComponentType.AUDIO.toValue()
														, ZCFormField.ComponentType.VIDEO.toValue()
														, ZCFormField.ComponentType.FILE_UPLOAD.toValue()
														, ZCFormField.ComponentType.SIGNATURE.toValue()
														);
	
	/**
	 * Exactly the types that are in TEXT_EXCLUDE_FIELDS but not in DESCRIPTION_EXCLUDE_FIELDS.
	 */
	public static final List<Integer> DESCRIPTION_INCLUDE_FIELDS = Arrays.asList(ZCFormField.ComponentType.TEXT_AREA.toValue()
														, ZCFormField.ComponentType.ADDRESS.toValue()
														, ZCFormField.ComponentType.MULTI_SELECT.toValue()
														, ZCFormField.ComponentType.SUB_FORM.toValue()
														, ZCFormField.ComponentType.RICH_TEXT_AREA.toValue()
														);
	
	/**
	 * Action type codes 1, 10, 14 and 9 (add, print, import, export); the unmodifiable wrapper
	 * makes add, remove and set throw UnsupportedOperationException.
	 */
	public static final List<Integer> C5_HIDDENATIONS = Collections.unmodifiableList(Arrays.asList(Actions.ADD.getType(), Actions.PRINT.getType(), Actions.IMPORT.getType(), Actions.EXPORT.getType()));
	
	/**
	 * Codes 2, 3 and 4 (edit, delete, duplicate). The field is neither final nor wrapped, so the
	 * reference can be reassigned and elements replaced with set.
	 */
	public static List<Integer> viewActions = Arrays.asList(Actions.EDIT.getType(), Actions.DELETE.getType(),Actions.DUPLICATE.getType());
	
	/**
	 * These lists hold Actions constants rather than integer codes, and each is wrapped as
	 * unmodifiable.
	 */
	public static final List<Actions> NAVIGATIONMENU_ACTIONLIST = Collections.unmodifiableList(Arrays.asList(Actions.CUSTOM,Actions.BULKEDIT,Actions.DELETE,Actions.DUPLICATE));
	public static final List<Actions> WEB_HEADERMENU_ACTIONLIST = Collections.unmodifiableList(Arrays.asList(Actions.CUSTOM,Actions.BULKEDIT,Actions.DELETE,Actions.DUPLICATE));
	public static final List<Actions> RS_HEADERMENU_ACTIONLIST = Collections.unmodifiableList(Arrays.asList(Actions.EDIT,Actions.DELETE,Actions.DUPLICATE));//Right swipe header
	public static final List<Actions> RECORDMENU_ACTIONLIST = Collections.unmodifiableList(Arrays.asList(Actions.EDIT, Actions.DELETE, Actions.DUPLICATE));

	public static final List<Actions> CALENDAR_NAVIGATIONMENU_ACTIONLIST = Collections.unmodifiableList(Arrays.asList(Actions.CUSTOM));
	public static final List<Actions> CALENDAR_WEB_HEADERMENU_ACTIONLIST = Collections.unmodifiableList(Arrays.asList(Actions.CUSTOM));

	public static final List<Actions> SHEET_HEADERMENU_ACTIONLIST = Collections.unmodifiableList(Arrays.asList(Actions.CUSTOM));//Header in Sheet
	
	public static final List<Actions> GESTURES_ACTIONS_LIST = Collections.unmodifiableList(Arrays.asList(Actions.CUSTOM, Actions.EDIT, Actions.DELETE, Actions.DUPLICATE, Actions.VIEWRECORD));//mob gestures zmlview

	/**
	 * Keyed by base layout type; each value maps circle_layout_type and fullwidth_layout_type to
	 * further numbers. The static block fills keys 3, 6 and 10, taken from layouts 7, 19 and 33.
	 */
	public static Map<Integer, Map<String, Integer>> baseLayoutTypeVSLayoutType = new LinkedHashMap<Integer, Map<String, Integer>>(0);
	/**
	 * Maps a layout type to the type used in its place, e.g. 4 and 5 to 35 and kanban 33 to 20;
	 * types that are not keys have no entry. getDeviceCompatibleLayoutType returns this same map.
	 */
	public static LinkedHashMap<Integer, Integer> deviceCompatibleLayoutTypes = new LinkedHashMap<Integer, Integer>();
	
	/**
	 * Same substitution at base-type level, and the pairs agree with the layout map: layout 4
	 * (base 2) goes to 35 (base 12) while base 2 maps to 12, and layout 33 (base 10) goes to 20
	 * (base 6) while base 10 maps to 6.
	 */
	public static LinkedHashMap<Integer, Integer> deviceCompatibleBaseLayoutTypes = new LinkedHashMap<Integer, Integer>();

	/**
	 * CSS card class by integer key from -1 to 5; keys 0 and 5 share zc-auto-card.
	 */
	public static LinkedHashMap<Integer, String> cardClasses = new LinkedHashMap<Integer, String>();
	static {
		// Runs once at class load. It must stay below the field declarations it reads and fills,
		// because Java initializes statics in textual order. A missing folder leaves zmltemplates
		// empty without any error.
		File reportTemplateDirectory = new File(ZML_TEMPLATES_FOLDER_PATH);
		if(reportTemplateDirectory.exists() && reportTemplateDirectory.isDirectory()) {
			// listFiles gives no order guarantee, so if two files parse to the same number (such
			// as 12.json and 12.xml), which one ends up stored is not fixed.
			for(File template : reportTemplateDirectory.listFiles()) {
				// Hidden files and subfolders are skipped.
				if(!template.isHidden() && !template.isDirectory()) {
					String fileContent = "";
					String fileName = template.getName();
					try {
						fileContent = FileUtils.readFileToString(template);
					} catch (IOException exp) {
						// An unreadable file is logged and skipped, and loading continues with the
						// rest.
						LOGGER.log(Level.SEVERE, "Exception while reading template file :: ", exp);
						continue;
					}
					// Any name not ending in .xml is treated as .json, and what remains must parse
					// as an integer: 12.json or 12.xml gives key 12, while a name like notes.txt
					// makes parseInt throw NumberFormatException, which here fails class
					// initialization.
					String replacementKey = ".json";
					if(fileName.endsWith(".xml")) {
						replacementKey = ".xml";
					}
					// Empty files are not stored, so lookups for their number find no entry.
					if(StringUtils.isNotEmpty(fileContent)) {
						zmltemplates.put(Integer.parseInt(fileName.replace(replacementKey,"")), fileContent);
					}
				}
			}
		}
		Map<String, Integer> thirdBaseLayout = new HashMap<String, Integer>();
		thirdBaseLayout.put("circle_layout_type", 4);
		thirdBaseLayout.put("fullwidth_layout_type", 5);
		
		Map<String, Integer> fourthBaseLayout = new HashMap<String, Integer>();
		fourthBaseLayout.put("circle_layout_type", 7);
		fourthBaseLayout.put("fullwidth_layout_type", 8);
		
		Map<String, Integer> kanbanBaseLayout = new HashMap<String, Integer>();
		kanbanBaseLayout.put("circle_layout_type", 11);
		kanbanBaseLayout.put("fullwidth_layout_type", 11);
		
		// getBaseLayoutType is static and is reached through the constant; it returns 3, 6 and 10
		// for these three layouts.
		baseLayoutTypeVSLayoutType.put(LayoutPatterns.LAYOUT_7_3F.getBaseLayoutType(LayoutPatterns.LAYOUT_7_3F.layoutType), thirdBaseLayout);
		baseLayoutTypeVSLayoutType.put(LayoutPatterns.LAYOUT_19_6F.getBaseLayoutType(LayoutPatterns.LAYOUT_19_6F.layoutType), fourthBaseLayout);
		baseLayoutTypeVSLayoutType.put(LayoutPatterns.LAYOUT_33_4F.getBaseLayoutType(LayoutPatterns.LAYOUT_33_4F.layoutType), kanbanBaseLayout);
		
		
		// Source layout type to replacement layout type; 101 maps to itself.
		deviceCompatibleLayoutTypes.put(LayoutPatterns.LAYOUT_2_2F.layoutType,LayoutPatterns.LAYOUT_1_2F.layoutType);
		deviceCompatibleLayoutTypes.put(LayoutPatterns.LAYOUT_4_5F.layoutType,LayoutPatterns.LAYOUT_35_4F.layoutType);
		deviceCompatibleLayoutTypes.put(LayoutPatterns.LAYOUT_5_5F.layoutType,LayoutPatterns.LAYOUT_35_4F.layoutType);
		deviceCompatibleLayoutTypes.put(LayoutPatterns.LAYOUT_33_4F.layoutType,LayoutPatterns.LAYOUT_20_6F.layoutType);
		deviceCompatibleLayoutTypes.put(LayoutPatterns.LAYOUT_34_4F.layoutType,LayoutPatterns.LAYOUT_24_6F.layoutType);
		deviceCompatibleLayoutTypes.put(LayoutPatterns.LAYOUT_21_6F.layoutType,LayoutPatterns.LAYOUT_19_6F.layoutType);
		deviceCompatibleLayoutTypes.put(LayoutPatterns.LAYOUT_25_6F.layoutType,LayoutPatterns.LAYOUT_23_6F.layoutType);
		deviceCompatibleLayoutTypes.put(LayoutPatterns.LAYOUT_29_6F.layoutType,LayoutPatterns.LAYOUT_27_6F.layoutType);
		deviceCompatibleLayoutTypes.put(LayoutPatterns.LAYOUT_22_6F.layoutType,LayoutPatterns.LAYOUT_20_6F.layoutType);
		deviceCompatibleLayoutTypes.put(LayoutPatterns.LAYOUT_26_6F.layoutType,LayoutPatterns.LAYOUT_24_6F.layoutType);
		deviceCompatibleLayoutTypes.put(LayoutPatterns.LAYOUT_30_6F.layoutType,LayoutPatterns.LAYOUT_28_6F.layoutType);
		deviceCompatibleLayoutTypes.put(LayoutPatterns.LAYOUT_101_0F.layoutType,LayoutPatterns.LAYOUT_101_0F.layoutType);
		
		deviceCompatibleBaseLayoutTypes.put(1, 1);
		deviceCompatibleBaseLayoutTypes.put(2, 12);
		deviceCompatibleBaseLayoutTypes.put(10, 6);
		deviceCompatibleBaseLayoutTypes.put(11, 7);
		deviceCompatibleBaseLayoutTypes.put(6, 6);
		deviceCompatibleBaseLayoutTypes.put(7, 7);
		deviceCompatibleBaseLayoutTypes.put(8, 8);
		deviceCompatibleBaseLayoutTypes.put(101, 101);
		
		cardClasses.put(-1, "zc-custom-card");
		cardClasses.put(0, "zc-auto-card");
		cardClasses.put(1, "zc-extra-large-card");
		cardClasses.put(2, "zc-large-card");
		cardClasses.put(3, "zc-medium-card");
		cardClasses.put(4, "zc-small-card");
		cardClasses.put(5, "zc-auto-card");
		
	}
	/**
	 * Returns the stored template for a layout type with its first 13 characters removed. When the
	 * dev-setup flag is on, the folder is rescanned on every call and existing entries are
	 * overwritten, so edited files take effect without a restart; entries for files that were
	 * removed stay in the map.
	 */
	public static final String getZmlTemplateContent(Integer layoutType) {
		if(PropertiesUtil.StaticResource.getIsDevSetup()) {
			File reportTemplateDirectory = new File(ZML_TEMPLATES_FOLDER_PATH);
			if(reportTemplateDirectory.exists() && reportTemplateDirectory.isDirectory()) {
				for(File template : reportTemplateDirectory.listFiles()) {
					if(!template.isHidden() && !template.isDirectory()) {
						String fileContent = "";
						String fileName = template.getName();
						try {
							fileContent = FileUtils.readFileToString(template);
						} catch (IOException exp) {
							LOGGER.log(Level.SEVERE, "Exception while reading template file :: ", exp);
							continue;
						}
						String replacementKey = ".json";
						if(fileName.endsWith(".xml")) {
							replacementKey = ".xml";
						}
						if(StringUtils.isNotEmpty(fileContent)) {
							zmltemplates.put(Integer.parseInt(fileName.replace(replacementKey,"")), fileContent);
						}
					}
				}
			}
		}
		// The layout type must have a stored template: a missing key gives null and the substring
		// call throws NullPointerException, and content shorter than 13 characters throws
		// StringIndexOutOfBoundsException.
		String zmlContent = zmltemplates.get(layoutType);
    	zmlContent = zmlContent.substring(13);
		return zmlContent;
	}
	
	/**
	 * Each constant ties a layoutType to a baseLayoutType group, a dotted shapePatterns code, a
	 * layout CSS class, a preview CSS class and two parallel lists of slot codes. The static
	 * lookups scan values() linearly and return the first constant whose key matches.
	 */
	public enum LayoutPatterns {

		/**
		 * Types 0 down to -7 carry seven TEXT slots in both lists and the class noclass.
		 */
		LAYOUT_MINUS_0(0, 0,"0.1.1", "noclass", "noclass", new ArrayList<>(Arrays.asList(TEXT,TEXT,TEXT,TEXT,TEXT,TEXT,TEXT)), new ArrayList<>(Arrays.asList(TEXT,TEXT,TEXT,TEXT,TEXT,TEXT,TEXT))),

		LAYOUT_MINUS_1_7F(-1, -1, "-1.1.1", "noclass", "noclass", new ArrayList<>(Arrays.asList(TEXT, TEXT, TEXT, TEXT, TEXT, TEXT, TEXT)),
				new ArrayList<>(Arrays.asList(TEXT, TEXT, TEXT, TEXT, TEXT, TEXT, TEXT))),

		LAYOUT_MINUS_2_7F(-2, -2, "-2.1.1", "noclass", "noclass", new ArrayList<>(Arrays.asList(TEXT,TEXT,TEXT,TEXT,TEXT,TEXT,TEXT)),
				new ArrayList<>(Arrays.asList(TEXT,TEXT,TEXT,TEXT,TEXT,TEXT,TEXT))),

		LAYOUT_MINUS_3_7F(-3, -3, "-3.1.1", "noclass", "noclass", new ArrayList<>(Arrays.asList(TEXT,TEXT,TEXT,TEXT,TEXT,TEXT,TEXT)),
				new ArrayList<>(Arrays.asList(TEXT,TEXT,TEXT,TEXT,TEXT,TEXT,TEXT))),

		LAYOUT_MINUS_4_7F(-4, -4, "-4.1.1", "noclass", "noclass", new ArrayList<>(Arrays.asList(TEXT,TEXT,TEXT,TEXT,TEXT,TEXT,TEXT)),
				new ArrayList<>(Arrays.asList(TEXT,TEXT,TEXT,TEXT,TEXT,TEXT,TEXT))),

		LAYOUT_MINUS_5_7F(-5, -5, "-5.1.1", "noclass", "noclass", new ArrayList<>(Arrays.asList(TEXT, TEXT, TEXT, TEXT, TEXT, TEXT, TEXT)),
				new ArrayList<>(Arrays.asList(TEXT, TEXT, TEXT, TEXT, TEXT, TEXT, TEXT))),

		LAYOUT_MINUS_6_7F(-6, -6, "-6.1.1", "noclass", "noclass", new ArrayList<>(Arrays.asList(TEXT, TEXT, TEXT, TEXT, TEXT, TEXT, TEXT)),
				new ArrayList<>(Arrays.asList(TEXT, TEXT, TEXT, TEXT, TEXT, TEXT, TEXT))),

		LAYOUT_MINUS_7_7F(-7, -7, "-7.1.1", "noclass", "noclass", new ArrayList<>(Arrays.asList(TEXT, TEXT, TEXT, TEXT, TEXT, TEXT, TEXT)),
				new ArrayList<>(Arrays.asList(TEXT, TEXT, TEXT, TEXT, TEXT, TEXT, TEXT))),

		/**
		 * Base 1 text-only layouts that differ only in their alignment classes.
		 */
		LAYOUT_1_2F(1, 1,"1.1.1", "txt-left", "rlayout-3-left", new ArrayList<>(Arrays.asList(TEXT,DESCRIPTION)), new ArrayList<>(Arrays.asList(TEXT,DESCRIPTION))),
		LAYOUT_2_2F(2, 1,"1.2.1", "txt-center", "rlayout-3-center", new ArrayList<>(Arrays.asList(TEXT,DESCRIPTION)), new ArrayList<>(Arrays.asList(TEXT,DESCRIPTION))),
		LAYOUT_3_2F(3, 1,"1.3.1", "txt-right", "rlayout-3-right", new ArrayList<>(Arrays.asList(TEXT,DESCRIPTION)), new ArrayList<>(Arrays.asList(TEXT,DESCRIPTION))),

		/**
		 * Base 2: the slots after the description are TEXT in patterns but TINY_TEXT in
		 * previewPatterns.
		 */
		LAYOUT_4_5F(4, 2,"2.1.1", "txt-left", "rlayout-4-left", new ArrayList<>(Arrays.asList(TEXT,DESCRIPTION,TEXT,TEXT,TEXT)), new ArrayList<>(Arrays.asList(TEXT,DESCRIPTION,TINY_TEXT,TINY_TEXT,TINY_TEXT))),
		LAYOUT_5_5F(5, 2,"2.2.1", "txt-center", "rlayout-4-center", new ArrayList<>(Arrays.asList(TEXT,DESCRIPTION,TEXT,TEXT,TEXT)), new ArrayList<>(Arrays.asList(TEXT,DESCRIPTION,TINY_TEXT,TINY_TEXT,TINY_TEXT))),
		LAYOUT_6_5F(6, 2,"2.3.1", "txt-right", "rlayout-4-right", new ArrayList<>(Arrays.asList(TEXT,DESCRIPTION,TEXT,TEXT,TEXT)), new ArrayList<>(Arrays.asList(TEXT,DESCRIPTION,TINY_TEXT,TINY_TEXT,TINY_TEXT))),

		/**
		 * Base 3 image layouts, four positions times three shapes; the bottom variants put IMAGE
		 * last.
		 */
		LAYOUT_7_3F(7, 3,"3.1.1", "zc-qv-left zc-qv-img-square", "rlayout-1-square-left", new ArrayList<>(Arrays.asList(IMAGE,TEXT,DESCRIPTION)), new ArrayList<>(Arrays.asList(IMAGE,TEXT,DESCRIPTION))),
		LAYOUT_8_3F(8, 3,"3.2.1", "zc-qv-right zc-qv-img-square", "rlayout-1-square-right", new ArrayList<>(Arrays.asList(IMAGE,TEXT,DESCRIPTION)), new ArrayList<>(Arrays.asList(IMAGE,TEXT,DESCRIPTION))),
		LAYOUT_9_3F(9, 3,"3.3.1","zc-qv-top zc-qv-img-square", "rlayout-1-square-top", new ArrayList<>(Arrays.asList(IMAGE,TEXT,DESCRIPTION)), new ArrayList<>(Arrays.asList(IMAGE,TEXT,DESCRIPTION))),
		LAYOUT_10_3F(10, 3,"3.4.1","zc-qv-bottom zc-qv-img-square", "rlayout-1-square-btm", new ArrayList<>(Arrays.asList(TEXT,DESCRIPTION,IMAGE)), new ArrayList<>(Arrays.asList(TEXT,DESCRIPTION,IMAGE))),

		LAYOUT_11_3F(11, 3,"4.1.2","zc-qv-left zc-qv-img-circle", "rlayout-1-circle-left", new ArrayList<>(Arrays.asList(IMAGE,TEXT,DESCRIPTION)), new ArrayList<>(Arrays.asList(IMAGE,TEXT,DESCRIPTION))),
		LAYOUT_12_3F(12, 3,"4.2.2","zc-qv-right zc-qv-img-circle", "rlayout-1-circle-right", new ArrayList<>(Arrays.asList(IMAGE,TEXT,DESCRIPTION)), new ArrayList<>(Arrays.asList(IMAGE,TEXT,DESCRIPTION))),
		LAYOUT_13_3F(13, 3,"4.3.2","zc-qv-top zc-qv-img-circle", "rlayout-1-circle-top", new ArrayList<>(Arrays.asList(IMAGE,TEXT,DESCRIPTION)), new ArrayList<>(Arrays.asList(IMAGE,TEXT,DESCRIPTION))),
		LAYOUT_14_3F(14, 3,"4.4.2","zc-qv-bottom zc-qv-img-circle", "rlayout-1-circle-btm", new ArrayList<>(Arrays.asList(TEXT,DESCRIPTION,IMAGE)), new ArrayList<>(Arrays.asList(TEXT,DESCRIPTION,IMAGE))),

		LAYOUT_15_3F(15, 3,"5.1.3","zc-qv-left zc-qv-img-full", "rlayout-1-full-left", new ArrayList<>(Arrays.asList(IMAGE,TEXT,DESCRIPTION)), new ArrayList<>(Arrays.asList(IMAGE,TEXT,DESCRIPTION))),
		LAYOUT_16_3F(16, 3,"5.2.3","zc-qv-right zc-qv-img-full", "rlayout-1-full-right", new ArrayList<>(Arrays.asList(IMAGE,TEXT,DESCRIPTION)), new ArrayList<>(Arrays.asList(IMAGE,TEXT,DESCRIPTION))),
		LAYOUT_17_3F(17, 3,"5.3.3","zc-qv-top zc-qv-img-full", "rlayout-1-full-top", new ArrayList<>(Arrays.asList(IMAGE,TEXT,DESCRIPTION)), new ArrayList<>(Arrays.asList(IMAGE,TEXT,DESCRIPTION))),
		LAYOUT_18_3F(18, 3,"5.4.3","zc-qv-bottom zc-qv-img-full", "rlayout-1-full-btm", new ArrayList<>(Arrays.asList(TEXT,DESCRIPTION,IMAGE)), new ArrayList<>(Arrays.asList(TEXT,DESCRIPTION,IMAGE))),

		/**
		 * Base 6 repeats the base 3 grid with two more text slots, which are again TINY_TEXT in
		 * the preview.
		 */
		LAYOUT_19_6F(19, 6,"6.1.1","zc-qv-left zc-qv-img-square zc-dem-img-tiny", "rlayout-2-square-left", new ArrayList<>(Arrays.asList(IMAGE,TEXT,DESCRIPTION,TEXT,TEXT)), new ArrayList<>(Arrays.asList(IMAGE,TEXT,DESCRIPTION,TINY_TEXT,TINY_TEXT))),
		LAYOUT_20_6F(20, 6,"6.2.1","zc-qv-right zc-qv-img-square zc-dem-img-tiny", "rlayout-2-square-right", new ArrayList<>(Arrays.asList(IMAGE,TEXT,DESCRIPTION,TEXT,TEXT)), new ArrayList<>(Arrays.asList(IMAGE,TEXT,DESCRIPTION,TINY_TEXT,TINY_TEXT))),
		LAYOUT_21_6F(21, 6,"6.3.1","zc-qv-top zc-qv-img-square zc-dem-img-tiny", "rlayout-2-square-top", new ArrayList<>(Arrays.asList(IMAGE,TEXT,DESCRIPTION,TEXT,TEXT)), new ArrayList<>(Arrays.asList(IMAGE,TEXT,DESCRIPTION,TINY_TEXT,TINY_TEXT))),
		LAYOUT_22_6F(22, 6,"6.4.1","zc-qv-bottom zc-qv-img-square zc-dem-img-tiny", "rlayout-2-square-btm", new ArrayList<>(Arrays.asList(TEXT,DESCRIPTION,TEXT,TEXT,IMAGE)), new ArrayList<>(Arrays.asList(TEXT,DESCRIPTION,TINY_TEXT,TINY_TEXT,IMAGE))),

		LAYOUT_23_6F(23, 6,"7.1.2","zc-qv-left zc-qv-img-circle zc-dem-img-tiny", "rlayout-2-circle-left", new ArrayList<>(Arrays.asList(IMAGE,TEXT,DESCRIPTION,TEXT,TEXT)), new ArrayList<>(Arrays.asList(IMAGE,TEXT,DESCRIPTION,TINY_TEXT,TINY_TEXT))),
		LAYOUT_24_6F(24, 6,"7.2.2","zc-qv-right zc-qv-img-circle zc-dem-img-tiny", "rlayout-2-circle-right", new ArrayList<>(Arrays.asList(IMAGE,TEXT,DESCRIPTION,TEXT,TEXT)), new ArrayList<>(Arrays.asList(IMAGE,TEXT,DESCRIPTION,TINY_TEXT,TINY_TEXT))),
		LAYOUT_25_6F(25, 6,"7.3.2","zc-qv-top zc-qv-img-circle zc-dem-img-tiny", "rlayout-2-circle-top", new ArrayList<>(Arrays.asList(IMAGE,TEXT,DESCRIPTION,TEXT,TEXT)), new ArrayList<>(Arrays.asList(IMAGE,TEXT,DESCRIPTION,TINY_TEXT,TINY_TEXT))),
		LAYOUT_26_6F(26, 6,"7.4.2","zc-qv-bottom zc-qv-img-circle zc-dem-img-tiny", "rlayout-2-circle-btm", new ArrayList<>(Arrays.asList(TEXT,DESCRIPTION,TEXT,TEXT,IMAGE)), new ArrayList<>(Arrays.asList(TEXT,DESCRIPTION,TINY_TEXT,TINY_TEXT,IMAGE))),

		LAYOUT_27_6F(27, 6,"8.1.3","zc-qv-left zc-qv-img-full zc-dem-full-img-tiny", "rlayout-2-full-left", new ArrayList<>(Arrays.asList(IMAGE,TEXT,DESCRIPTION,TEXT,TEXT)), new ArrayList<>(Arrays.asList(IMAGE,TEXT,DESCRIPTION,TINY_TEXT,TINY_TEXT))),
		LAYOUT_28_6F(28, 6,"8.2.3","zc-qv-right zc-qv-img-full zc-dem-full-img-tiny", "rlayout-2-full-right", new ArrayList<>(Arrays.asList(IMAGE,TEXT,DESCRIPTION,TEXT,TEXT)), new ArrayList<>(Arrays.asList(IMAGE,TEXT,DESCRIPTION,TINY_TEXT,TINY_TEXT))),
		LAYOUT_29_6F(29, 6,"8.3.3","zc-qv-top zc-qv-img-full zc-dem-full-img-tiny", "rlayout-2-full-top", new ArrayList<>(Arrays.asList(IMAGE,TEXT,DESCRIPTION,TEXT,TEXT)), new ArrayList<>(Arrays.asList(IMAGE,TEXT,DESCRIPTION,TINY_TEXT,TINY_TEXT))),
		LAYOUT_30_6F(30, 6,"8.4.3","zc-qv-bottom zc-qv-img-full zc-dem-full-img-tiny", "rlayout-2-full-btm", new ArrayList<>(Arrays.asList(TEXT,DESCRIPTION,TEXT,TEXT,IMAGE)), new ArrayList<>(Arrays.asList(TEXT,DESCRIPTION,TINY_TEXT,TINY_TEXT,IMAGE))),

		LAYOUT_31_4F(31, 9, "9.1.1", "noclass", "rlayout-9-left", new ArrayList<>(Arrays.asList(DESCRIPTION,DESCRIPTION,DESCRIPTION,DESCRIPTION)),
				new ArrayList<>(Arrays.asList(DESCRIPTION,DESCRIPTION,DESCRIPTION,DESCRIPTION))),
				
		LAYOUT_32_4F(32, 9, "9.2.1", "noclass", "rlayout-9-left", new ArrayList<>(Arrays.asList(DESCRIPTION,DESCRIPTION,DESCRIPTION,DESCRIPTION)),
				new ArrayList<>(Arrays.asList(DESCRIPTION,DESCRIPTION,DESCRIPTION,DESCRIPTION))),
		
		/**
		 * Both kanban layouts have base 10, although their shape codes start with 10 and 11.
		 */
		LAYOUT_33_4F(33, 10, "10.1.1","zc-qv-img-square", "rlayout-kanban-square", new ArrayList<>(Arrays.asList(TEXT,DESCRIPTION,TEXT,IMAGE)), new ArrayList<>(Arrays.asList(TEXT,DESCRIPTION,TEXT,IMAGE))),
		LAYOUT_34_4F(34, 10, "11.1.2","zc-qv-img-circle", "rlayout-kanban-circle", new ArrayList<>(Arrays.asList(TEXT,DESCRIPTION,TEXT,IMAGE)), new ArrayList<>(Arrays.asList(TEXT,DESCRIPTION,TEXT,IMAGE))),
		LAYOUT_35_4F(35, 12, "12.1.1","txt-left", "rlayout-device-5", new ArrayList<>(Arrays.asList(TEXT,DESCRIPTION,TEXT,TEXT)), new ArrayList<>(Arrays.asList(TEXT,DESCRIPTION,TINY_TEXT,TINY_TEXT))),
		/**
		 * Empty slot lists, so getLayoutFieldType throws IndexOutOfBoundsException for any index
		 * on this type.
		 */
		LAYOUT_36_0F(36, 13, "13.1.1","txt-left", "rlayout-none", new ArrayList<>(), new ArrayList<>()),
		
		LAYOUT_101_0F(101, 101,"101.1.1","txt-left", "rlayout-booking-layout", new ArrayList<>(Arrays.asList(DESCRIPTION,DESCRIPTION,DESCRIPTION,DESCRIPTION,DESCRIPTION,DESCRIPTION,DESCRIPTION,DESCRIPTION,DESCRIPTION,DESCRIPTION,DESCRIPTION,DESCRIPTION)), new ArrayList<>(Arrays.asList(DESCRIPTION,DESCRIPTION,DESCRIPTION,DESCRIPTION,DESCRIPTION,DESCRIPTION,DESCRIPTION,DESCRIPTION,DESCRIPTION,DESCRIPTION,DESCRIPTION,DESCRIPTION))),
		
		/**
		 * Types 201 to 209 are their own base types and share the customlayout preview class.
		 */
		LAYOUT_201_2F(201, 201,"201.1.1","txt-left", "rlayout-customlayout-left", new ArrayList<>(Arrays.asList(TEXT,DESCRIPTION,TEXT,TEXT,TEXT)), new ArrayList<>(Arrays.asList(TEXT,DESCRIPTION,TEXT,TEXT,TEXT))),
		LAYOUT_202_3F(202, 202,"202.1.1","txt-left", "rlayout-customlayout-left", new ArrayList<>(Arrays.asList(TEXT,TEXT,DESCRIPTION)), new ArrayList<>(Arrays.asList(TEXT,TEXT,DESCRIPTION))),
		LAYOUT_203_5F(203, 203,"203.1.1","txt-left", "rlayout-customlayout-left", new ArrayList<>(Arrays.asList(TEXT,TEXT,TEXT,TEXT,TEXT)), new ArrayList<>(Arrays.asList(TEXT,TEXT,TEXT,TEXT,TEXT))),
		LAYOUT_204_4F(204, 204,"204.1.1","txt-left", "rlayout-customlayout-left", new ArrayList<>(Arrays.asList(TEXT,TEXT,DESCRIPTION)), new ArrayList<>(Arrays.asList(TEXT,TEXT,DESCRIPTION))),
		LAYOUT_205_5F(205, 205,"205.1.1","txt-left", "rlayout-customlayout-left", new ArrayList<>(Arrays.asList(TEXT,TEXT,TEXT,DESCRIPTION)), new ArrayList<>(Arrays.asList(TEXT,TEXT,TEXT,DESCRIPTION))),
		LAYOUT_206_5F(206, 206, "206.1.1", "txt-left", "rlayout-customlayout-left", new ArrayList<>(Arrays.asList(IMAGE, TEXT, DESCRIPTION, TEXT, TEXT)), new ArrayList<>(Arrays.asList(IMAGE, TEXT, DESCRIPTION, TEXT, TEXT))),
		LAYOUT_207_5F(207, 207, "207.1.1", "txt-left", "rlayout-customlayout-left", new ArrayList<>(Arrays.asList(TEXT, TEXT, IMAGE, TEXT, TEXT)), new ArrayList<>(Arrays.asList(TEXT, TEXT, IMAGE, TEXT, TEXT))),
		LAYOUT_208_8F(208, 208, "208.1.1", "txt-left", "rlayout-customlayout-left", new ArrayList<>(Arrays.asList(IMAGE, TEXT, TEXT,DESCRIPTION, TEXT, TEXT)), new ArrayList<>(Arrays.asList(IMAGE, TEXT, TEXT,DESCRIPTION, TEXT, TEXT))),
		LAYOUT_209_3F(209, 209, "209.1.1", "txt-left", "rlayout-customlayout-left", new ArrayList<>(Arrays.asList(IMAGE, TEXT,TEXT,TEXT, TEXT, TEXT)), new ArrayList<>(Arrays.asList(IMAGE, TEXT,TEXT, TEXT, TEXT, TEXT)));
		
		
		/**
		 * No two constants share a value; this is the key for every static lookup below.
		 */
		public final int layoutType;
		public final int baseLayoutType;
		/**
		 * No two constants share a code, so getLayoutType maps each code back to exactly one
		 * layoutType.
		 */
		public final String shapePatterns;
		public final String layoutClass;
		public final String layoutPreviewClass;
		/**
		 * One slot code per field position, read by getLayoutFieldType with a 1-based index. The
		 * getters hand out this ArrayList itself, so a change made through any caller alters the
		 * constant for the whole JVM.
		 */
		public final List<String> patterns;
		/**
		 * Same length as patterns; it differs only where preview slots use TINY_TEXT.
		 */
		public final List<String> previewPatterns;

		private LayoutPatterns(int layoutType, int baseLayoutType, String shapePatterns, String layoutClass, String layoutPreviewClass, List<String> patterns, List<String> previewPatterns) {
			this.layoutType = layoutType;
			this.baseLayoutType = baseLayoutType;
			this.shapePatterns = shapePatterns;
			this.layoutClass = layoutClass;
			this.layoutPreviewClass = layoutPreviewClass;
			this.patterns = patterns;
			this.previewPatterns = previewPatterns;
		}
		
		/**
		 * Returns -1 when no constant has this layoutType. LAYOUT_MINUS_1_7F also has base -1, so
		 * a result of -1 alone does not show that the lookup failed.
		 */
		public static int getBaseLayoutType(int layoutType) {
			for(LayoutPatterns layoutPatternsEnum : LayoutPatterns.values()) {
				if(layoutPatternsEnum.layoutType == layoutType)	{
					return layoutPatternsEnum.baseLayoutType;
				}
			}
			return -1;
		}
		
		/**
		 * Null when no constant matches; the class and pattern getters below use the same linear
		 * scan and null result.
		 */
		public static String getShapePatterns(int layoutType) {
			for(LayoutPatterns layoutPatternsEnum : LayoutPatterns.values()) {
				if(layoutPatternsEnum.layoutType == layoutType)	{
					return layoutPatternsEnum.shapePatterns;
				}
			}
			return null;
		}
		
		public static String getLayoutClass(int layoutType) {
			for(LayoutPatterns layoutPatternsEnum : LayoutPatterns.values()) {
				if(layoutPatternsEnum.layoutType == layoutType)	{
					return layoutPatternsEnum.layoutClass;
				}
			}
			return null;
		}
		
		public static String getLayoutPreviewClass(int layoutType) {
			for(LayoutPatterns layoutPatternsEnum : LayoutPatterns.values()) {
				if(layoutPatternsEnum.layoutType == layoutType)	{
					return layoutPatternsEnum.layoutPreviewClass;
				}
			}
			return null;
		}
		
		/**
		 * Returns the constant's own list, not a copy.
		 */
		public static List<String> getLayoutPatterns(int layoutType) {
			for(LayoutPatterns layoutPatternsEnum : LayoutPatterns.values())
				if(layoutPatternsEnum.layoutType == layoutType)
					return layoutPatternsEnum.patterns;
			return null;
		}
		
		public static List<String> getLayoutPreviewPatterns(int layoutType) {
			for(LayoutPatterns layoutPatternsEnum : LayoutPatterns.values())
				if(layoutPatternsEnum.layoutType == layoutType)
					return layoutPatternsEnum.previewPatterns;
			return null;
		}
		
		/**
		 * Reverse of getShapePatterns, e.g. "4.2.2" gives 12. An unknown or null code falls back
		 * to 1 rather than failing.
		 */
		public static int getLayoutType(String shapePattern) {
			for(LayoutPatterns layoutPatternsEnum : LayoutPatterns.values())
				if(layoutPatternsEnum.shapePatterns.equals(shapePattern))
					return layoutPatternsEnum.layoutType;
			return 1;
		}
	}
	
	/**
	 * Returns the live static map itself; edits by the caller change what every later caller sees.
	 */
	public static LinkedHashMap<Integer, Integer> getDeviceCompatibleLayoutType() {
		return deviceCompatibleLayoutTypes;
	}
	
	public static LinkedHashMap<Integer, Integer> getDeviceCompatibleBaseLayoutType() {
		return deviceCompatibleBaseLayoutTypes;
	}
	
	/**
	 * Actions with a numeric type, a display name and a message key. Codes 8 and 11 are not used,
	 * and BULKEDIT, BULKEDELETE and BULKDUPLICATE reuse the display names Edit, Delete and
	 * Duplicate.
	 */
	public enum Actions {
		
		CUSTOM(0, "CustomAction", "zc.viewlive.customactions"),
		ADD(1, "Add", "zc.viewlive.add"),
		EDIT(2, "Edit", "zc.viewlive.edit"),
		DELETE(3, "Delete", "zc.viewlive.delete"),
		DUPLICATE(4, "Duplicate", "zc.viewlive.duplicate"),
		SEARCH(5, "Search", "zc.viewlive.search"),
		FILTER(6, "Filter", "zc.viewlive.filter"),
		GROUP(7, "Group", "zc.viewlive.group"),
		EXPORT(9, "Export", "zc.viewlive.export"),
		PRINT(10, "Print", "zc.viewlive.print"),
		VIEWRECORD(12, "View Record", "zc.viewlive.viewrecord"),
		BULKEDIT(13, "Edit", "zc.viewlive.bulkedit"),
		IMPORT(14, "Import", "zc.importdata.importdata"),
		PDF_PRINTTEMPLATE(15, "PDF", "zc.viewlive.pdf"),					// Record PrintTemplate
		SHOW_AS(16,"showAs","zc.viewlive.showas"), // zmlView showAs Actions
		BULKEDELETE(17, "Delete", "zc.viewlive.bulkdelete"),
		BULKDUPLICATE(18, "Duplicate", "zc.viewlive.bulkduplicate");

		public final String name;
		public final int type;
		public final String msgName;
		Actions(int type, String name, String msgName) {
			this.type = type;
			this.name = name;
			this.msgName = msgName;
		}

		public String getName() {
			return name;
		}

		/**
		 * Boxes the int type, which is how the code lists above are built as Integer values.
		 */
		public Integer getType() {
			return type;
		}

		public String getMsgName() {
			return msgName;
		}

		/**
		 * Linear scan by code; null for an unused code such as 8.
		 */
		public static Actions getAction(int type) {
			for (Actions actionItem : Actions.values()) {
				if (actionItem.type == type) {
					return actionItem;
				}
			}
			return null;
		}

		/**
		 * Both name helpers return null when the code has no constant, instead of throwing.
		 */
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
	 * Places an action can appear, each with a code, a name and a device bit mask: 7 sets bits 0
	 * to 2, 6 sets bits 1 and 2, and 1 sets bit 0 alone.
	 */
	public enum ActionContext {
		CUSTOM(0, "custommenu",7),
		/**
		 * OVERFLOWNAVIGATIONMENU and NAVIGATIONMENU share the name navbar.
		 */
		OVERFLOWNAVIGATIONMENU(1, "navbar",7),
		NAVIGATIONMENU(2, "navbar",7),
		HEADERMENU(3, "header",7),
		FOOTERMENU(4,"footer",7),
		DATABLOCKHEADERMENU(5, "datablockheader",7),
		TOPMENU(6,"top",7),	
		BOTTOMMENU(7,"bottom",7),	
		ONTAP(8, "ontap",6),
		ONLONGPRESS(9, "onlongpress",6),
		ONLEFTSWIPE(10, "onleftswipe",6),
		ONRIGHTSWIPE(11, "onrightswipe",6),
		ONCLICK(12, "onclick",1),
		ONRIGHTCLICK(13, "onrightclick",1);
		
		public final String name;
		public final int context;
		public final int supportedDevices;

		ActionContext(int context, String name,int supportedDevices) {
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
			for (ActionContext actionsContext : ActionContext.values()) {
				if (actionsContext.context == context) {
					return actionsContext.name;
				}
			}
			return null;
		}

		/**
		 * Returns the first match in declaration order, so navbar always yields 1 and never 2; an
		 * unknown or null name gives null.
		 */
		public static Integer getContextTypeForName(String contextName) {
			for (ActionContext actionsContext : ActionContext.values()) {
				if (actionsContext.name.equals(contextName)) {
					return actionsContext.context;
				}
			}
			return null;
		}

		public int getSupportedDevices() {
			return supportedDevices;
		}

		// supportedDevices is a bit mask where bit (deviceType - 1) marks a supported device
		public static boolean isActionSupported(int deviceType,String actionName) {
			// Names are compared ignoring case. Because both navbar contexts have mask 7, the
			// repeated name gives the same answer whichever one matches.
			for(ActionContext actionsContext : ActionContext.values()) {
				if(actionsContext.name.equalsIgnoreCase(actionName)) {
					// Shift binds tighter than &, so this tests one bit. Example: deviceType 2
					// tests 1 << 1 = 2; ONTAP's mask 6 gives 6 & 2 = 2, so true, while ONCLICK's
					// mask 1 gives 0. A deviceType of 0 shifts by -1, which Java reads as 31, and
					// none of these masks has that bit set.
					if((actionsContext.supportedDevices & 1 << (deviceType - 1)) > 0) {
						return true;
					}
				}
			}
			return false;
		}
	}
	
	/**
	 * Returns false for every input; none of the parameters are read.
	 */
	public static boolean getLayoutVisibility(int viewType,int layoutType,int templateType){
		return false;
	}
	
	/**
	 * True only for non-kanban image layouts: 7 gives true, 33 false and 1 false. alignmentType is
	 * not read.
	 */
	public static boolean getAlignmentVisibility(int layoutType,int alignmentType){
		if(IMAGELAYOUTS.contains(layoutType) ){
			if(KANBANLAYOUTS.contains(layoutType)){
				return false;
			}
			return true;
		} else {
			return false;
		}
	}
	
	/**
	 * Decides whether a form field may fill a slot with the given code; fieldPattern and
	 * isMobileDefaultLayout must be non-null, since equals and unboxing are applied to them. In
	 * text slots, phone and email pass first and TEXT_EXCLUDE_FIELDS then rejects, e.g. a text
	 * area is refused in T but allowed in D. AR fields are refused in both slot kinds. An IMAGE
	 * slot takes image fields and AR fields, and any other code gives false.
	 */
	public static boolean isAllowedField(String fieldPattern, ZCFormField zcFormField, Boolean isMobileDefaultLayout){
		Integer fieldType = zcFormField.getComponentType().toValue();
		boolean isARField=FormFieldMetaUtil.getInstance(zcFormField).isARField();
		if(isMobileDefaultLayout) {
			// This check ignores fieldPattern and the AR flag, and also refuses any field whose
			// isSubForm is true.
			return !DESCRIPTION_EXCLUDE_FIELDS.contains(fieldType) && !MOBILE_DEFAULT_LAYOUT_EXCLUDE_FIELDS.contains(fieldType) && !zcFormField.isSubForm();
		}
		if( fieldPattern.equals(TEXT) || fieldPattern.equals(TINY_TEXT) ){
			return (TINY_TEXT_INCLUDE_FIELDS.contains(fieldType)?true:TEXT_EXCLUDE_FIELDS.contains(fieldType)?false:true)&&!isARField;
		} else if ( fieldPattern.equals(DESCRIPTION) || fieldPattern.equals(TINY_TEXT)){
			return (TINY_TEXT_INCLUDE_FIELDS.contains(fieldType)?true:DESCRIPTION_EXCLUDE_FIELDS.contains(fieldType)?false:true)&&!isARField;
		} else if ( fieldPattern.equals(IMAGE) ){
			// Compares getIntValue with IMAGE's toValue; a non-image field passes only when it is
			// an AR field.
			return  zcFormField.getComponentType().getIntValue()==ZCFormField.ComponentType.IMAGE.toValue()?true:isARField;
		} else {
			return false;
		}
	}
	
	/**
	 * Matches a chosen data block field against a candidate by deluge name, except for fields
	 * mapped through a subform. A null view field gives false. If the view field is in a local
	 * subview and the names match, the result is true at once; if the names differ, the checks
	 * below still run. For a subform mapping, the mapping component link name is compared with the
	 * candidate's deluge name, and the plain name check is not reached.
	 */
	public static boolean isSelectedField(DataBlockField selectedDataBlockField, DataBlockField dataBlockField) throws Exception {
		ZCViewField zcViewField = selectedDataBlockField.getZCViewField();
		if(zcViewField != null) {
			if(zcViewField.isInLocalSubView() && selectedDataBlockField.getDelugeName().equals(dataBlockField.getDelugeName())) {
				return true;
			} else if(zcViewField.getMappingSelectField() != null && zcViewField.getMappingSelectField().isSubForm()) {
				// getMappingCompLinkName must not return null here, because equals is called on
				// it.
				String mappingComponentLinkName = selectedDataBlockField.getMappingCompLinkName();
				if (mappingComponentLinkName.equals(dataBlockField.getDelugeName())) {
					return true;
				}
			} else if(selectedDataBlockField.getDelugeName().equals(dataBlockField.getDelugeName())) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Image layouts show every shape except full width on kanban: (34, SHAPE_CIRCLE) gives true
	 * and (34, SHAPE_FULL_WIDTH) gives false. Non-image layouts give false.
	 */
	public static boolean getShapeVisibility(int layoutType, int shapeType) {
		if (IMAGELAYOUTS.contains(layoutType)) {
			if (KANBANLAYOUTS.contains(layoutType) && shapeType == LayoutConstants.SHAPE_FULL_WIDTH) {
				return false;
			}
			return true;
		} else {
			return false;
		}
	}

	/**
	 * The list holds the package's top-level Actions class, written out in full because the nested
	 * enum Actions shadows that name here. Counts the entries whose isHiddenAction is false,
	 * giving 0 for an empty list.
	 */
	public static int getActionVisibleActionCount(List<com.zoho.creator.edit.view.layout.Actions> actions) {
		int actionCount=0;
		for(int i=0;i<actions.size();i++){
			com.zoho.creator.edit.view.layout.Actions action1 = actions.get(i);
			if(!action1.isHiddenAction()) {
				actionCount++;
			}
		}
		return actionCount;
	}

	/**
	 * Template types 2, 4 and 6 count as detail views; every other value does not.
	 */
	public static boolean isDetailView(int templateType){
		return (templateType == 2 || templateType == 4 || templateType == 6);
	}

	/**
	 * Picks the detail_view or quick_view entry from the device's template map and unboxes its
	 * template_type. A device without such an entry makes the chained get or the unboxing throw
	 * NullPointerException.
	 */
	public static int getTemplateType(int deviceType,boolean isDetailView) {
		HashMap<String,HashMap<String,Integer>> deviceTemplatesInfo=ViewConstants.DeviceTypeVsLayoutTemplateTypes.getViewLayoutTemplateTypes(deviceType);
		if(isDetailView){
			return deviceTemplatesInfo.get("detail_view").get("template_type");
		}else {
			return deviceTemplatesInfo.get("quick_view").get("template_type");
		}
	}

	/**
	 * fieldIndex is 1-based: for layout 4, index 3 gives T (the patterns code, not the TINY_TEXT
	 * preview code). An unknown layout type yields a null list and throws NullPointerException;
	 * index 0 or an index past the end throws IndexOutOfBoundsException.
	 */
	public static String getLayoutFieldType(int layoutType, int fieldIndex) {
		List<String> layoutPatterns= LayoutPatterns.getLayoutPatterns(layoutType);
		String type = layoutPatterns.get(fieldIndex-1);
		return type;
	}

	/**
	 * Uses the same membership test as the visibility helpers, so kanban layouts 33 and 34 count
	 * as image layouts.
	 */
	public static boolean isImageLayout(int layoutType) {
		return IMAGELAYOUTS.contains(layoutType);
	}
}
