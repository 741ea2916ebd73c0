/*
 * Generates CSS text, and a JSON form of the per-field part, for one live form. Form-level rules
 * come from the FormAttribute's style parameters and are scoped under ".zcform_<link name>". Field
 * rules are built column by column, from 1 to the form's column layout, by FormColumn objects.
 * Each FormColumn queries its fields in its constructor and maps label names to lists of
 * FieldStyle. A FieldStyle is one selector with its ordered StyleParam values. Field queries and
 * permission checks read the per-thread Variables held by AuthUtil, so these methods need that
 * context to be set on the calling thread.
 */
package com.zoho.creator.live.form;

import com.adventnet.appcreator.util.BusinessUtil;
import com.adventnet.appcreator.util.FormUtil;
import com.adventnet.persistence.DataAccessException;
import com.zoho.creator.authorization.Variables;
import com.zoho.creator.authorization.util.AuthUtil;
import com.zoho.creator.edit.util.FieldPosition;
import com.zoho.creator.entitymodel.BeanPredicate;
import com.zoho.creator.entitymodel.appcreator.Form_Component;
import com.zoho.creator.live.request.FormAttribute;
import com.zoho.creator.live.request.FormAttribute.InputClasses;
import com.zoho.creator.live.request.StyleParam;
import com.zoho.creator.live.request.StyleParam.StyleParamTypes;
import com.zoho.creator.live.util.LiveUtil;
import com.zoho.creator.live.util.LiveUtil.DisplayType;
import com.zoho.creator.live.util.LiveUtil.SearchTypes;
import com.zoho.creator.metaobject.MissingMetaObjectException;
import com.zoho.creator.metaobject.ZCDBFormField;
import com.zoho.creator.metaobject.instance.ZCForm;
import com.zoho.creator.metaobject.instance.ZCFormField;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FormStyle {
	ZCForm form;
	FormAttribute formAttr;
	HashMap<String, StyleParam> styleMap = new HashMap<String, StyleParam>();
	/**
	 * Column count read once in the constructor. getFieldString and getStyleJSON loop from 1 to
	 * this value inclusive, so zero or a negative value yields no field rules.
	 */
	private int maxCol;

	public FormStyle(ZCForm form, FormAttribute formAttr) throws DataAccessException, MissingMetaObjectException {
		this.form = form;
		this.formAttr = formAttr;
		maxCol = form.getColumnLayout();
	}

	/**
	 * Form-level rules are placed first and field rules after them, so a field rule comes later in
	 * the CSS text than any form-level rule.
	 */
	public String getStyleString() throws DataAccessException, MissingMetaObjectException, Exception {
		return getFormStyleString() + getFieldString();
	}

	/**
	 * Each StyleParam name is a comma-separated selector list, and one rule is emitted per
	 * selector, each repeating the same value. For example, the name ".form-header,
	 * .formContainer" on form "orders" yields ".zcform_orders .form-header{...}" and
	 * ".zcform_orders .formContainer{...}".
	 */
	public String getFormStyleString() throws DataAccessException, MissingMetaObjectException, Exception {
		Iterator<StyleParam> formParams = formAttr.getStyleParams();
		StringBuffer styleString = new StringBuffer();
		List<String> classList = new ArrayList<String>();
		while (formParams.hasNext()) {
			
			StyleParam styleParam = formParams.next();

			// Pieces are not trimmed here; every later comparison and the selector text trim each
			// piece again.
			classList = Arrays.asList(styleParam.getName().split(","));
			for (int i = 0; i < classList.size(); i++) {
				StringBuffer className = new StringBuffer();
				String formClass = ".zcform_"+form.getLinkName();
				className.append(formClass+" "+classList.get(i).trim());
				// ".form-control" is widened to select2 choice items, choice-table rows, the
				// single-select input class and the dial-code element, so those widgets get the
				// same value.
				if(classList.get(i).trim().equals(".form-control")){
					className.append(", "+formClass+" .select2-choices li, "+formClass+" .choice-table-row");
					className.append(", "+formClass+" "+InputClasses.SINGLESELECT.getInpClass());
					className.append(", "+formClass+" .selected-dial-code");
				}
				else if(classList.get(i).trim().equals("all_fields")){
					className.setLength(0);
					className.append(formClass+" .form-control, "+formClass+" "+InputClasses.SINGLESELECT.getInpClass() + ", " + formClass+" "+InputClasses.MULTISELECT.getInpClass() + ", " + formClass+" "+InputClasses.FILETYPES.getInpClass() + ", " + formClass+" "+InputClasses.RICHTEXT.getInpClass() + ", " + formClass+" "+InputClasses.SIGNATURE.getInpClass());
				}
				else if(classList.get(i).trim().equals(InputClasses.SINGLESELECT.getInpClass())) {
					className.append(", "+formClass+" .zc_picklist_field.select2-container");
				}
				else if(classList.get(i).trim().equals(InputClasses.MULTISELECT.getInpClass())) {
					className.append(", "+formClass+" .zc_list_field.select2-container");
				}
				
				styleString.append(className+"{");
				// When the value contains "border-color", its last character is cut off before "
				// !important;" is added. For example, "border-color:#ccc;" becomes
				// "border-color:#ccc !important;". Any other value is appended as is, followed by
				// " !important;}".
				if(styleParam.getValue() != null && ((String) styleParam.getValue()).contains("border-color")){
					String paramValue = (String) styleParam.getValue();
					paramValue = paramValue.substring(0, paramValue.length()-1)+" !important;";
					styleString.append(paramValue+"}\n");
				}
				else {
					styleString.append(styleParam.getValue()+" !important;}\n");
				}
				// For the three container selectors only, extra rules are added when the parent
				// value, passed through isHexadecimal, counts as transparent. setTransparentColor
				// returns the same buffer it is given, so the reassignment keeps the same object.
				if ( (classList.get(i).trim().equals(".formContainer") || classList.get(i).trim().equals(".form-action-container") || classList.get(i).trim().equals(".form-header")) && isTransparentColor(styleParam.isHexadecimal(styleParam.getParentValue()))) {
					styleString = setTransparentColor(classList.get(i).trim(), styleString);
				}
			}
		}
		return styleString.toString();
	}
	
	/**
	 * Returns true only for "#" followed by exactly 8 or 4 hex digits, or the literal
	 * "transparent". For example, "#ffffff80" and "#fff0" match, while "#ffffff" and "#fff" do
	 * not. The pattern is compiled again on each call.
	 */
	public boolean isTransparentColor(String val) {
		String HEX_PATTERN = "^([#][A-Fa-f0-9]{8}|[#][A-Fa-f0-9]{4})$";
		Pattern pattern = Pattern.compile(HEX_PATTERN);
		Matcher matcher = pattern.matcher(val);
		if(matcher.matches() || val.equals("transparent")) {
			return true;
		}
		else {
			return false;
		}
	}
	
	/**
	 * Looks for the "zc_FtrClr" and "zc_BgClr" markers by plain substring search in the form
	 * parameter string. When the relevant marker is absent, it paints the footer wrapper and/or
	 * this form's container white. The full-height wrapper rule at the end is appended on every
	 * call, whichever branch ran.
	 */
	public StringBuffer setTransparentColor(String className, StringBuffer styleString) throws Exception {
		String formParams = formAttr.getFormParams();
		if( className.equals(".formContainer") && !formParams.contains("zc_FtrClr")) {
			styleString.append(".zc-footer-wrapper{background-color: #fff;}\n");
		}
		else if ( className.equals(".form-action-container") && !formParams.contains("zc_BgClr")) {
			styleString.append(".zcform_"+form.getLinkName()+" .formContainer{background-color: #fff;}\n");	
		}
		else if ( className.equals(".form-header") && !formParams.contains("zc_FtrClr") && !formParams.contains("zc_BgClr")) {
			styleString.append(".zc-footer-wrapper, .zcform_"+form.getLinkName()+" .formContainer{background-color: #fff;}\n");	
		}
		styleString.append(".zc-form-fullheight, .zc-form-fullheight .form-outer-wrapper,.page_content_wrapper{background-color: transparent !important;}\n");
		return styleString;
	}
		
	/**
	 * Building each FormColumn runs one field query, so this costs one query per column. The
	 * column's rules are appended straight into the shared buffer.
	 */
	public String getFieldString() throws DataAccessException, MissingMetaObjectException {
		StringBuffer styleString = new StringBuffer();
		for (int colNo = 1; colNo <= maxCol; colNo++) {
			FormColumn column = new FormColumn(colNo);
			column.addStyleToString(styleString);
		}
		return styleString.toString();
	}

	/**
	 * Result keys are field label names, plus "<label>-subform" for subform children. Each value
	 * is an object from selector to an array of style values. A key produced by two columns keeps
	 * only the later column's put, since JSONObject.put replaces the value.
	 */
	public JSONObject getStyleJSON() throws DataAccessException, MissingMetaObjectException, JSONException {
		JSONObject formStyle = new JSONObject();
		for (int colNo = 1; colNo <= maxCol; colNo++) {
			FormColumn column = new FormColumn(colNo);
			column.addStyleToJSON(formStyle);
		}
		return formStyle;
	}

	/**
	 * Collects the field rules for a single display column, and does all of its work in the
	 * constructor.
	 */
	private class FormColumn {
		int columnNo = 0;
		/**
		 * A HashMap, so the order of labels in the output does not follow field sequence. A label
		 * that appears again in the same column replaces the earlier list.
		 */
		HashMap<String, List<FieldStyle>> fieldStyleMap = new HashMap<String, List<FieldStyle>>();

		public FormColumn(int columnNo) throws DataAccessException, MissingMetaObjectException {
			this.columnNo = columnNo;
			fillStyle();
		}

		void fillStyle() throws DataAccessException, MissingMetaObjectException {
			Iterator<ZCFormField> fieldsItr;
			// Takes fields whose display column equals this column and whose sequence number is
			// above 0; fields with sequence 0 or lower are left out.
			BeanPredicate fieldPreidcate = BeanPredicate.allPredicate(new BeanPredicate[] {Form_Component.displayColumnEqual(columnNo),
					Form_Component.sequenceNumberGreaterThan(0)});
			fieldsItr = form.getFormFields(fieldPreidcate);

			// These flags only feed FormUtil.getIsHidden. In org scope, admin means app owner or
			// administrator; otherwise the plain admin flag is used.
			boolean isDeveloper = ((Variables) AuthUtil.variables.get()).isDeveloper();
			boolean isAdmin = false;
			if (((Variables) AuthUtil.variables.get()).getScope().isOrg()) {
				isAdmin = ((Variables) AuthUtil.variables.get()).isAppOwner()
						|| ((Variables) AuthUtil.variables.get()).isAdministrator();
			} else {
				isAdmin = ((Variables) AuthUtil.variables.get()).isAdmin();
			}

			// Checked once per column for the current application. When true, a field's position
			// size decides whether its stored width is applied.
			boolean isNewFormBuilderEnabled = BusinessUtil.isFormBuilderEnabled(((Variables) AuthUtil.variables.get()).getApplication().getAppLinkName());

			while (fieldsItr.hasNext()) {
				ZCFormField field = fieldsItr.next();
				ZCDBFormField.ComponentType type = field.getComponentType();
				
				// Built before the skip checks. For form "orders", random string "x9" and label
				// "Email", this gives "orders_x9 .zc-Email". FieldStyle.getString adds the leading
				// dot when rendering.
				String className = form.getLinkName() + "_" + formAttr.getRandomString()
						+ " .zc-" + field.getFormComponentEntity().getLabelName();
				// Sections and plain text get no entry at all, not even a display rule.
				if (type == ZCDBFormField.ComponentType.SECTION || type == ZCDBFormField.ComponentType.PLAIN_TEXT) {								
					continue;
				}

				// A select field shown as radio, inline radio or check boxes is skipped unless
				// search is enabled. Searchable ones and other display types go on.
				if (!field.isSubForm() && (field.isSelectField() || field.isInlineSingleSelct())) {
					DisplayType dispType = LiveUtil.DisplayType.fromIntValue(field.getDisplayType());
					boolean isSearchable = SearchTypes.isSearchEnable(field.getFormSelectEntity().getSearchOption());
					if (!isSearchable && (dispType == DisplayType.RADIO || dispType == DisplayType.INLINE_RADIO || dispType == DisplayType.CHECK_BOXES)) {						
						continue;
					}
				}

				// Child field rules of the referenced form go under "<label>-subform". Control
				// then falls through, so the subform field itself also gets its own entry under
				// its plain label.
				if (field.isSubForm()) {
					// Uses the subform entity's own auto-width flag, not formAttr.isAutoWidth as
					// top-level fields do.
					boolean isAutoWidth = field.getFormSubFormFieldEntity().getAutoWidth();
					Iterator<ZCFormField> subfromFieldsItr = field.getRefForm()
							.getFormFields(Form_Component.sequenceNumberGreaterThan(0));
					List<FieldStyle> subformStyles = new ArrayList<>();
					while (subfromFieldsItr.hasNext()) {
						ZCFormField subfFormField = subfromFieldsItr.next();
						// Nested subforms get no rules at all, not even a group display rule.
						if(subfFormField.isSubForm()) {
							continue;
						}
						Integer subformFieldWidth = subfFormField.getFormComponentEntity().getWidth();						

						// Width-related rules need auto width to be off and a stored width to be
						// present.
						if (!isAutoWidth && subformFieldWidth != null) {
							FieldStyle subformCompStyle = new FieldStyle(className + "-" + subfFormField.getLabelName());
							FieldStyle subformLabelStyle = new FieldStyle(className + "-" + subfFormField.getLabelName() + "-label");
							boolean isCustomEnabled = false;

							if(isNewFormBuilderEnabled) {
								FieldPosition fPosition = null;
								// Default size 2 stands when there is no position. The test below
								// reads as (position present and size 0) or no position. For
								// example, a position of size 1 gets no width and no label or
								// upload rules, while an entity with no position gets the width.
								int fldSize = 2;
								if(subfFormField.getFormComponentEntity().getPosition() != null) {
									fPosition = subfFormField.getPosition();
									fldSize = fPosition.getSize();
								}
								if(fPosition != null && fldSize == 0 || fPosition == null) {
									isCustomEnabled = true;
									subformCompStyle.addStyle(new StyleParam(subformFieldWidth + "px",StyleParamTypes.WIDTH));									
								}
							}
							else {
								subformCompStyle.addStyle(new StyleParam(subformFieldWidth + "px",StyleParamTypes.WIDTH));
							}

							// The legacy builder always gets these rules; the new builder gets
							// them only when the width was applied above.
							if(isCustomEnabled || !isNewFormBuilderEnabled) {
								if(subfFormField.getComponentType() == ZCDBFormField.ComponentType.IMAGE) {
									// Label max-width is the width plus 20, with 30 more when the
									// image type code is 3. For example, width 200 gives 250px for
									// type 3 and 220px for other types.
									subformLabelStyle.addStyle(new StyleParam(((subfFormField.getFormImageFieldEntity().getType() == 3) ? subformFieldWidth + 30 : subformFieldWidth) + 20 +"px", StyleParamTypes.MAXWIDTH));
									
									FieldStyle fileUploadDragStyle = new FieldStyle(className + "-" + subfFormField.getLabelName() + "-group .imageComponents .zc-file-upload .filedrag");
									fileUploadDragStyle.addStyle(new StyleParam(subformFieldWidth + "px", StyleParamTypes.WIDTH));
									subformStyles.add(fileUploadDragStyle);
											
									FieldStyle fileUploadTextStyle = new FieldStyle(className + "-" + subfFormField.getLabelName() + "-group .imageComponents .zc-file-upload .filename li p");										
									// Filename text is kept 30px narrower than the field, so 200
									// gives 170px. Widths under 30 produce a negative value.
									fileUploadTextStyle.addStyle(new StyleParam((subformFieldWidth-30) + "px", StyleParamTypes.MAXWIDTH));
									subformStyles.add(fileUploadTextStyle);
									
									FieldStyle fileUploadListStyle = new FieldStyle(className + "-" + subfFormField.getLabelName() + "-group .imageComponents .zc-file-upload .filename");
									fileUploadListStyle.addStyle(new StyleParam(subformFieldWidth + "px", StyleParamTypes.WIDTH));
									subformStyles.add(fileUploadListStyle);

									FieldStyle fileUploadLinkStyle1 = new FieldStyle(className + "-" + subfFormField.getLabelName() + "-group .zc-image-link .image-source");
									// The "!important" suffix is carried inside the value string,
									// because getString adds only ";".
									fileUploadLinkStyle1.addStyle(new StyleParam(subformFieldWidth + "px !important", StyleParamTypes.WIDTH));
									subformStyles.add(fileUploadLinkStyle1);

									FieldStyle fileUploadLinkStyle = new FieldStyle(className + "-" + subfFormField.getLabelName() + "-group .zc-image-link");
									fileUploadLinkStyle.addStyle(new StyleParam(subformFieldWidth + "px !important", StyleParamTypes.WIDTH));
									subformStyles.add(fileUploadLinkStyle);
									
									FieldStyle fileUploadOtherOptStyle = new FieldStyle(className + "-" + subfFormField.getLabelName() + "-group .imageOpts .image-source");
									fileUploadOtherOptStyle.addStyle(new StyleParam(subformFieldWidth + "px !important", StyleParamTypes.WIDTH));
									subformStyles.add(fileUploadOtherOptStyle);
								}
								else if(subfFormField.getComponentType() == ZCDBFormField.ComponentType.FILE_UPLOAD ) {
									subformLabelStyle.addStyle(new StyleParam((subformFieldWidth + 20) + "px", StyleParamTypes.MAXWIDTH));
									FieldStyle fileUploadTextStyle = new FieldStyle(className + "-" + subfFormField.getLabelName() + "-group .zc-file-upload .filename li p");
									fileUploadTextStyle.addStyle(new StyleParam((subformFieldWidth-30) + "px", StyleParamTypes.MAXWIDTH));
									subformStyles.add(fileUploadTextStyle);
									
									FieldStyle fileUploadListStyle = new FieldStyle(className + "-" + subfFormField.getLabelName() + "-group .zc-file-upload .filename");
									fileUploadListStyle.addStyle(new StyleParam(subformFieldWidth + "px", StyleParamTypes.WIDTH));
									subformStyles.add(fileUploadListStyle);

									FieldStyle fileUploadDragStyle = new FieldStyle(className + "-" + subfFormField.getLabelName() + "-group .zc-file-upload .filedrag");
									fileUploadDragStyle.addStyle(new StyleParam(subformFieldWidth + "px", StyleParamTypes.WIDTH));
									subformStyles.add(fileUploadDragStyle);
								}
								else {									
									subformLabelStyle.addStyle(new StyleParam((subformFieldWidth + 20) + "px", StyleParamTypes.MAXWIDTH));
								}
							}
							// Both rules are added even when they hold no params, as with a sized
							// position under the new builder. They then render as empty blocks.
							subformStyles.add(subformCompStyle);
							subformStyles.add(subformLabelStyle);
						}

						// The height rule does not depend on the width branch, and uses the same
						// selector as the component rule.
						if (subfFormField.getComponentType() == ZCDBFormField.ComponentType.TEXT_AREA) {
							FieldStyle txtAreaStyle = new FieldStyle(className + "-" + subfFormField.getLabelName());
							Integer fieldHeight = subfFormField.getFormComponentEntity().getHeight();
							txtAreaStyle.addStyle(new StyleParam(fieldHeight + "px", StyleParamTypes.HEIGHT));
							subformStyles.add(txtAreaStyle);
						}

						// Every non-subform child gets a group display rule: "none" when
						// FormUtil.getIsHidden is true, otherwise "block".
						FieldStyle subformGroupStyle = new FieldStyle(className + "-" + subfFormField.getLabelName() + "-group");
						subformGroupStyle.addStyle(new StyleParam(
								FormUtil.getIsHidden(subfFormField.getFormComponentEntity(), isAdmin, isDeveloper)
										? "none"
										: "block",
								StyleParamTypes.DISPLAY));
						subformStyles.add(subformGroupStyle);
					}
					fieldStyleMap.put(field.getFormComponentEntity().getLabelName() + "-subform", subformStyles);
				}
				// Check boxes never get a width, and their component rule targets the "-group"
				// selector. That rule stays empty, next to the group display rule on the same
				// selector.
				Integer fieldWidth = (type == ZCDBFormField.ComponentType.CHECK_BOX) ? null : field.getFormComponentEntity().getWidth();
				List<FieldStyle> fieldStyles = new ArrayList<FieldStyle>();
				FieldStyle fieldCompStyle = null;
				if (type == ZCDBFormField.ComponentType.CHECK_BOX) {
					fieldCompStyle = new FieldStyle(className + "-group");
				} else {
					fieldCompStyle = new FieldStyle(className);
				}

				// Top-level fields follow the form-wide auto-width flag.
				if (!formAttr.isAutoWidth() && fieldWidth != null) {
					boolean isCustomEnabled = false;
					
					if(isNewFormBuilderEnabled) {
						FieldPosition fPosition = null;
						int fldSize = 2;
						if(field.getFormComponentEntity().getPosition() != null) {
							fPosition = field.getPosition();
							fldSize = fPosition.getSize();
						}
						if(fPosition != null && fldSize == 0 || fPosition == null) {
							isCustomEnabled = true;
							fieldCompStyle.addStyle(new StyleParam(fieldWidth + "px",StyleParamTypes.WIDTH));
						}
					}
					else {
						fieldCompStyle.addStyle(new StyleParam(fieldWidth + "px", StyleParamTypes.WIDTH));
					}
						
					if(isCustomEnabled || !isNewFormBuilderEnabled) {
						// Image fields get widths for the upload drop area, file list, link and
						// options. Unlike subform children, no label max-width is set here.
						if(type == ZCDBFormField.ComponentType.IMAGE) {
							FieldStyle fileUploadDragStyle = new FieldStyle(className + "-group .imageComponents .zc-file-upload .filedrag");
							fileUploadDragStyle.addStyle(new StyleParam(fieldWidth + "px", StyleParamTypes.WIDTH));
							fieldStyles.add(fileUploadDragStyle);
							
							FieldStyle fileUploadTextStyle = new FieldStyle(className + "-group .imageComponents .zc-file-upload .filename li p");
							fileUploadTextStyle.addStyle(new StyleParam((fieldWidth-30) + "px", StyleParamTypes.MAXWIDTH));
							fieldStyles.add(fileUploadTextStyle);
							
							FieldStyle fileUploadListStyle = new FieldStyle(className + "-group .imageComponents .zc-file-upload .filename");
							fileUploadListStyle.addStyle(new StyleParam(fieldWidth + "px", StyleParamTypes.WIDTH));
							fieldStyles.add(fileUploadListStyle);
							
							FieldStyle fileUploadLinkStyle = new FieldStyle(className + "-group .zc-image-link .image-source");
							fileUploadLinkStyle.addStyle(new StyleParam(fieldWidth + "px !important", StyleParamTypes.WIDTH));
							fieldStyles.add(fileUploadLinkStyle);

							FieldStyle fileUploadLinkStyle1 = new FieldStyle(className + "-group .zc-image-link");
							fileUploadLinkStyle1.addStyle(new StyleParam(fieldWidth + "px !important", StyleParamTypes.WIDTH));
							fieldStyles.add(fileUploadLinkStyle1);
							
							FieldStyle fileUploadOtherOptStyle = new FieldStyle(className + "-group .imageOpts .image-source");
							fileUploadOtherOptStyle.addStyle(new StyleParam(fieldWidth + "px !important", StyleParamTypes.WIDTH));
							fieldStyles.add(fileUploadOtherOptStyle);
						}
						// File upload, audio and video share the same list, text and drop-area
						// sizing. The filename text is again the width minus 30.
						if(type == ZCDBFormField.ComponentType.FILE_UPLOAD || type == ZCDBFormField.ComponentType.AUDIO || type == ZCDBFormField.ComponentType.VIDEO) {		
							FieldStyle fileUploadListStyle = new FieldStyle(className + "-group .zc-file-upload .filename");
							fileUploadListStyle.addStyle(new StyleParam(fieldWidth + "px", StyleParamTypes.WIDTH));
							fieldStyles.add(fileUploadListStyle);												
							
							FieldStyle fileUploadTextStyle = new FieldStyle(className + "-group .zc-file-upload .filename li p");
							fileUploadTextStyle.addStyle(new StyleParam((fieldWidth-30) + "px", StyleParamTypes.MAXWIDTH));
							fieldStyles.add(fileUploadTextStyle);
							
							FieldStyle fileUploadDragStyle = new FieldStyle(className + "-group .zc-file-upload .filedrag");
							fileUploadDragStyle.addStyle(new StyleParam(fieldWidth + "px", StyleParamTypes.WIDTH));
							fieldStyles.add(fileUploadDragStyle);
						}
					}					
				}
				
				// A separate FieldStyle with the same selector as fieldCompStyle, so the CSS
				// output carries two blocks for it.
				if (type == ZCDBFormField.ComponentType.TEXT_AREA) {					
					FieldStyle txtAreaStyle = new FieldStyle(className);
					Integer fieldHeight = field.getFormComponentEntity().getHeight();
					txtAreaStyle.addStyle(new StyleParam(fieldHeight + "px", StyleParamTypes.HEIGHT));
					fieldStyles.add(txtAreaStyle);
				}				

				FieldStyle fieldGroupStyle = new FieldStyle(className + "-group");
				String dispType = "block";
				// On mobile or tablet requests, visible non-subform groups use flex instead of
				// block. Hidden groups stay "none".
				if (LiveUtil.isMobileOrTablet(((Variables) AuthUtil.variables.get()).getRequest())
						&& !field.isSubForm()) {
					dispType = "flex";
				}
				fieldGroupStyle.addStyle(new StyleParam(
						(FormUtil.getIsHidden(field.getFormComponentEntity(), isAdmin, isDeveloper)) ? "none"
								: dispType,
						StyleParamTypes.DISPLAY));

				// List order is extra rules, then component, then group. This order sets both the
				// CSS order and which entry wins when selectors collide in the JSON.
				fieldStyles.add(fieldCompStyle);				

				fieldStyles.add(fieldGroupStyle);

				fieldStyleMap.put(field.getFormComponentEntity().getLabelName(), fieldStyles);
			}

		}
		
		/**
		 * Labels come in HashMap order, and within a label the rules keep their list order.
		 */
		public void addStyleToString(StringBuffer styleString) {
			Iterator<String> labelNameItr = fieldStyleMap.keySet().iterator();
			while (labelNameItr.hasNext()) {
				String labelName = labelNameItr.next();
				
				Iterator<FieldStyle> allStylesItr = fieldStyleMap.get(labelName).iterator();
				while (allStylesItr.hasNext()) {
					FieldStyle fieldStyle = allStylesItr.next();
					styleString.append(fieldStyle.getString());
				}
			}
		}

		/**
		 * Within a label, selectors become keys. When two entries share a selector, as a text
		 * area's height and component entries do, only the one later in the list survives.
		 */
		public void addStyleToJSON(JSONObject styleJSON) throws JSONException {
			Iterator<String> labelNameItr = fieldStyleMap.keySet().iterator();
			while (labelNameItr.hasNext()) {
				String labelName = labelNameItr.next();
				JSONObject fieldStyleJSON = new JSONObject();
				Iterator<FieldStyle> allStylesItr = fieldStyleMap.get(labelName).iterator();
				while (allStylesItr.hasNext()) {
					FieldStyle fieldStyle = allStylesItr.next();
					fieldStyleJSON.put(fieldStyle.getClassName(), fieldStyle.getJSON());
				}
				styleJSON.put(labelName, fieldStyleJSON);
			}
		}
	}

	/**
	 * One CSS rule: a selector stored without its leading dot, plus ordered values.
	 */
	private class FieldStyle {
		private String className;
		List<StyleParam> styles = new ArrayList<StyleParam>();

		public FieldStyle(String className) {
			this.className = className;
		}

		public void addStyle(StyleParam style) {
			styles.add(style);
		}

		public String getClassName() {
			return className;
		}

		public void setClassName(String className) {
			this.className = className;
		}

		public Iterator<StyleParam> getStyles() {
			return styles.iterator();
		}

		/**
		 * Emits only each StyleParam's value, in insertion order. The param type is not included.
		 */
		public JSONArray getJSON() throws JSONException {
			JSONArray stylesArr = new JSONArray();
			Iterator<StyleParam> fieldStyleItr = getStyles();
			while (fieldStyleItr.hasNext()) {
				StyleParam style = fieldStyleItr.next();
				stylesArr.put(style.getValue());
			}
			return stylesArr;
		}

		public String getString() {
			StringBuffer styleString = new StringBuffer();
			// Only the first part of a compound selector gets the dot. For example, "orders_x9
			// .zc-Email" renders as ".orders_x9 .zc-Email{<value>;}".
			styleString.append("." + className + "{");
			Iterator<StyleParam> fieldStyleItr = getStyles();
			while (fieldStyleItr.hasNext()) {
				StyleParam style = fieldStyleItr.next();
				// Each value is followed by ";", and a rule with no params renders as "{}".
				styleString.append(style.getValue() + ";");
			}
			styleString.append("}\n");
			return styleString.toString();
		}
	}
}
