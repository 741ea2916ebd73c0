package com.zoho.creator.deluge.validate;

import com.adventnet.appcreator.util.DataModelConstants;
import com.zoho.creator.deluge.exception.ApplicationException;
import com.zoho.creator.deluge.objects.DeviceTree;
import com.zoho.creator.deluge.objects.SectionTree;
import com.zoho.creator.deluge.syntaxes.AppSyntax;
import com.zoho.creator.edit.application.bean.ApplicationBean;
import com.zoho.creator.edit.application.deluge.DelugeAppBean;
import com.zoho.creator.edit.device.bean.DeviceBean;
import com.zoho.creator.edit.form.bean.FormBean;
import com.zoho.creator.edit.form.deluge.DelugeFormBean;
import com.zoho.creator.edit.section.bean.SectionBean;
import com.zoho.creator.edit.util.BeanCreationUtil;
import com.zoho.creator.edit.util.ZohoCreatorUtil;
import com.zoho.creator.edit.view.bean.ReportBean;
import com.zoho.creator.edit.view.bean.ViewBean;
import com.zoho.creator.edit.view.layout.LayoutConstants;
import com.zoho.creator.edit.view.layout.ViewBlock;
import com.zoho.creator.page.bean.PageDSBean;
import com.zoho.creator.themes.CustomThemeUtil;
import com.zoho.deluge.error.ErrorConstants;
import com.zoho.workengine.parser.symbolTable.SymbolTable;
import com.zoho.workengine.parser.util.OperatorConstants;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;
import org.antlr.runtime.tree.CommonTree;
import org.json.JSONObject;

public class ValidateTree {

	private static Logger logger = Logger.getLogger(ValidateTree.class.getName());
	/**
	 * Stays null until assigned. validateDeviceTree casts it to DelugeAppBean and ApplicationBean,
	 * so it must hold such an object first.
	 */
	SymbolTable symTable = null;
	
	/**
	 * Converts one attribute's content to the parameter type of the setter named by formProperty
	 * and invokes that setter on the bean. The value is accepted when its lexer type is allowed or
	 * its raw text matches the property regex. Otherwise it throws, listing the allowed types.
	 */
	public static void setFormProperty(DelugeFormBean bean, HashMap<String, Object> attributeEntity, AppSyntax.FORM_PROPERTY formProperty) throws ApplicationException, IllegalAccessException, IllegalArgumentException, InvocationTargetException, NoSuchMethodException {
		String label;
		label = attributeEntity.get("LABEL").toString();
		Integer contentLexerType = (Integer) attributeEntity.get("CONTENTLEXERTYPE");
		Object value = attributeEntity.get("LABELCONTENT");
		int lineNum = ((Integer) attributeEntity.get("LINE_NUM")).intValue();
		
		String valueStr = removeQuotesAndEscapeChars(value.toString());
		
		String regexString = formProperty.getRegex();
		
		// The regex is matched against the raw content, quotes included, while conversion uses the
		// stripped text. With no regex, only the lexer type can admit the value.
		boolean regexCheck = (regexString != null) ? value.toString().matches(regexString): false;

		if (formProperty.getAllowedLexerType() != null && formProperty.getMethodName() != null && (formProperty.getAllowedLexerType().contains(contentLexerType) || regexCheck)) {

			// getMethod finds only public methods whose parameter type equals getDataType()
			// exactly. A data type of Integer does not find a setter taking int.
			Method method = bean.getClass().getMethod(formProperty.getMethodName(),formProperty.getDataType());

			Class paramDataType = formProperty.getDataType();
			method.setAccessible(true);
			Object[] param = null;
			// Numeric types are parsed from the stripped text. Boolean.valueOf yields true only
			// for "true", ignoring case, and false for anything else.
			if (paramDataType.equals(String.class)) {
				param = new Object[] { valueStr };
			} else if (paramDataType.equals(Integer.class) || paramDataType.equals(int.class)) {
				param = new Object[] { new Integer(valueStr) };
			} else if (paramDataType.equals(boolean.class) || paramDataType.equals(Boolean.class)) {
				param = new Object[] { Boolean.valueOf(valueStr) };
			} else if (paramDataType.equals(byte.class)) {
				param = new Object[] { Byte.valueOf(valueStr) };
			} else if (paramDataType.equals(short.class)) {
				param = new Object[] { Short.valueOf(valueStr) };
			} else if (paramDataType.equals(CommonTree.class)) {
				// A CommonTree parameter gets the raw content object, not the stripped string, so
				// LABELCONTENT must already be a tree for such properties.
				param = new Object[] { (CommonTree) value};
			} else if (paramDataType.equals(long.class) || paramDataType.equals(Long.class)) {
				param = new Object[] {Long.valueOf(valueStr)};
			}
			
			method.invoke(bean,param);
		} else {
			// Builds the allowed types as "A|B|" and drops the final "|", giving "A|B" for two
			// types.
			String allowedParamType = "";
			for (Integer i : formProperty.getAllowedLexerType()) {
				allowedParamType += ErrorConstants.dataTypeValue.get(OperatorConstants.getConstantDataType(i, ""))+"|";
			}
			allowedParamType = allowedParamType.substring(0, allowedParamType.length()-1);
			throw new ApplicationException("notSupportedValueForFormProp",new String[]{label,allowedParamType,bean.getFormLinkName()},lineNum);
			
		}
	}

	/**
	 * Builds the DeviceTree for one device type and returns null for a null tree. Children are
	 * handled in order, so sections reach the device bean in source order. Child types other than
	 * the two handled are skipped.
	 */
	public DeviceTree validateDeviceTree(CommonTree deviceTree, Integer deviceType) throws Exception {
		if (deviceTree != null) {
			DeviceBean deviceBean = DeviceBean.getInstance(deviceType, (DelugeAppBean) symTable);
			DeviceTree deviceTreeObj = DeviceTree.getInstance(deviceTree);
			deviceTreeObj.deviceBean = deviceBean;
			for (int eachSectionIndex = 0; eachSectionIndex < deviceTree.getChildCount(); eachSectionIndex++) {
				CommonTree compTree=(CommonTree) ((CommonTree) deviceTree.getChild(eachSectionIndex));
				if (compTree.getType() == 83) {
					CommonTree secTree = (CommonTree) compTree;
					SectionBean appSectionBean = SectionBean.getInstance(deviceType);
					SectionTree secTreeObj = SectionTree.getInstance(secTree);
					secTreeObj.sectionBean = appSectionBean;
					// Assumes every section has this child with a text child. Without it the call
					// chain throws NullPointerException.
					String sectionLinkName = removeQuotes(secTree.getFirstChildWithType(127).getChild(0).getText());
					CommonTree componentsTree = (CommonTree) secTree.getFirstChildWithType(272);
					appSectionBean.setSectionLinkName(sectionLinkName);
					deviceBean.addSection(appSectionBean);

					// Defaults: the display name falls back to the link name, not hidden, no icon.
					// A repeated label overrides the earlier value.
					String displayName = sectionLinkName;
					boolean isHidden = false;
					String icon = null;
					// property validation
					CommonTree sectionAtrrTree = (CommonTree) secTree.getFirstChildWithType(54);
					if (sectionAtrrTree != null && sectionAtrrTree.getChildCount() > 0) {
						for (int eachAttrIndex = 0; eachAttrIndex < sectionAtrrTree.getChildCount(); eachAttrIndex++) {
							HashMap<String, Object> eachProperty = AppSyntax.convertAttributeTree((CommonTree) sectionAtrrTree.getChild(eachAttrIndex));
							String label = (String) eachProperty.get("LABEL");
							String value = removeQuotes(eachProperty.get("LABELCONTENT").toString().trim());
							if (AppSyntax.FORM_PROPERTY.DISPLAYNAME.getLabel().equals(label)) {
								displayName = value;
							}else if (AppSyntax.NEWPAGE.ICON.getLabel().equals(label)) {
								icon = value;
							}else if (AppSyntax.FORM_PROPERTY.COMPONENT_HIDE.getLabel().equals(label)) {
								// Anything other than "true", ignoring case, leaves the section
								// visible.
								isHidden = Boolean.parseBoolean(value);
							}
						}

					}
					appSectionBean.setSectionName(displayName);
					appSectionBean.setHidden(isHidden);
					appSectionBean.setIconName(icon);

					if (componentsTree != null) {
						for (int eachCompIndex = 0; eachCompIndex < componentsTree.getChildCount(); eachCompIndex++) {
							CommonTree componentTree = (CommonTree) componentsTree.getChild(eachCompIndex);
							if (componentTree.getType() == 528) {
								String formLinkName = removeQuotes(componentTree.getFirstChildWithType(127).getChild(0).getText());
								// The form is found by link name through getNView and must be a
								// FormBean.
								FormBean formBean = (FormBean) symTable.getNView(formLinkName);
								appSectionBean.addToCompList(formBean);

								CommonTree formPropertiesTree = (CommonTree) componentTree.getFirstChildWithType(54);
								if (formPropertiesTree != null && formPropertiesTree.getChildCount() > 0) {
									for (int eachChildindex = 0; eachChildindex < formPropertiesTree.getChildCount(); eachChildindex++) {
										CommonTree eachAttribute = (CommonTree) formPropertiesTree.getChild(eachChildindex);
										HashMap<String, Object> property = AppSyntax.convertAttributeTree(eachAttribute);
										String label = (String) property.get("LABEL");
										String value = removeQuotes(((Object) property.get("LABELCONTENT")).toString().trim());
										int lineNum = ((Integer) property.get("LINE_NUM")).intValue();
										if (label.equals(AppSyntax.FORM_PROPERTY.LAYOUT.getLabel())) {
											int layoutType = DataModelConstants.FORM_LAYOUT.getLayoutValue(value);
											if (layoutType == -1) {
												throw new ApplicationException("notSupportedValueForFormProp",new String[] { label,AppSyntax.FORM_PROPERTY.LAYOUT.getRegex(),formLinkName },lineNum);
											} else {
												// TOP_BOTTOM is stored as AUTO; every other known
												// layout is stored as parsed. An unknown layout (-1)
												// throws, with the layout regex as the
												// allowed-values text.
												if (DataModelConstants.FORM_LAYOUT.TOP_BOTTOM.getValue() == layoutType) {
													formBean.addToLayoutInfo(deviceType,DataModelConstants.FORM_LAYOUT.AUTO.getValue());
												} else {
													formBean.addToLayoutInfo(deviceType,layoutType);
												}
											}
										} else if (label.equals(AppSyntax.NEWPAGE.ICON.getLabel())) {
											// Device type 2 sets the mobile icon and 3 the tablet
											// icon. For any other device type the icon is ignored.
											if (deviceType.intValue() == 2) {
												formBean.setMobileIcon(value);
											} else if (deviceType.intValue() == 3) {
												formBean.setTabletIcon(value);
											}
										}  else if (label.equals(AppSyntax.FORM_PROPERTY.COMPONENT_HIDE.getLabel())) {
											// Boolean.valueOf maps any text other than "true",
											// ignoring case, to not hidden.
											formBean.addToDeviceHiddenMap(deviceType,Boolean.valueOf(value));
										}
									}
								}
							} else if (componentTree.getType() == 663) {
								String viewLinkName = removeQuotes(componentTree.getFirstChildWithType(127).getChild(0).getText());
								String viewTypeStr = removeQuotes(
										componentTree.getFirstChildWithType(600).getChild(0).getText())
										.toLowerCase();
								// Pivot tables and charts resolve to a ReportBean, the rest to a
								// ViewBean. The comparison ignores case because of toLowerCase.
								if (!"pivottable".equals(viewTypeStr) && !"pivotchart".equals(viewTypeStr)) {
									ViewBean viewBean = ((DelugeAppBean) symTable).getViewBean(viewLinkName);
									appSectionBean.addToCompList(viewBean);
									
									int viewType = viewBean.getViewType();
									ViewBlock quickViewConfigObject = null;
									ViewBlock detailedViewConfigObject = null;
	
									if (componentTree != null && componentTree.getChildCount() > 0) {
										CommonTree quickViewConfigTree = (CommonTree) componentTree.getFirstChildWithType(454);
										CommonTree detailedViewConfigTree = (CommonTree) componentTree.getFirstChildWithType(455);
										HashMap<String, ViewBlock> layoutInfo = new HashMap<>();
										// Components are reloaded only on creator5 accounts, for
										// an existing view with an id, outside a zip import. This
										// happens before the layout conversion below, which gets
										// the same viewBean.
										if(ZohoCreatorUtil.isAccountCreator5() && viewBean.isUpdate() && viewBean.getViewID() != null && !symTable.isZipDSImport()){
											logger.log(Level.SEVERE,"VIEW DEVICE VALIDATION loadViewComponentsForDevice :: viewCompSize : ",viewBean.getViewCompsList().size());
											BeanCreationUtil.loadViewComponentsForDevice(((DelugeAppBean) symTable), viewBean);
										}
										if (quickViewConfigTree != null) {
											// The flag is false for the quick view and true for
											// the detailed view. layoutInfo is stored only when at
											// least one of the two is present.
											quickViewConfigObject = convertViewConfigTreeIntoObject(quickViewConfigTree, viewType, deviceType, false, viewBean);
											layoutInfo.put("quick_view", quickViewConfigObject);
										}
										if(detailedViewConfigTree != null) {
											detailedViewConfigObject = convertViewConfigTreeIntoObject(detailedViewConfigTree, viewType, deviceType, true, viewBean);
											layoutInfo.put("detail_view", detailedViewConfigObject);
										}
										if(!layoutInfo.isEmpty()){
											viewBean.addToLayoutInfo(deviceType, layoutInfo);
										}
									}
	
									// property validation
									CommonTree viewPropertiesTree = (CommonTree) componentTree.getFirstChildWithType(54);
									if (viewPropertiesTree != null && viewPropertiesTree.getChildCount() > 0) {
										for (int eachChildindex = 0; eachChildindex < viewPropertiesTree
												.getChildCount(); eachChildindex++) {
											CommonTree eachAttribute = (CommonTree) viewPropertiesTree
													.getChild(eachChildindex);
											HashMap<String, Object> property = AppSyntax.convertAttributeTree(eachAttribute);
											String label = (String) property.get("LABEL");
											String value = removeQuotes(
													((Object) property.get("LABELCONTENT")).toString().trim());
											int lineNum = ((Integer) property.get("LINE_NUM")).intValue();
											
											if (label.equals(AppSyntax.NEWPAGE.ICON.getLabel())) {
												if (deviceType.intValue() == 2) {
													viewBean.setMobileIcon(value);
												} else if (deviceType.intValue() == 3) {
													viewBean.setTabletIcon(value);
												}
											} else if (label.equals(AppSyntax.FORM_PROPERTY.COMPONENT_HIDE.getLabel())) {
												viewBean.addToDeviceHiddenMap(deviceType,Boolean.valueOf(value));
											}
										}
									}
								}else {
									ReportBean reportbean = ((DelugeAppBean) symTable).getReportBean(viewLinkName);
									appSectionBean.addToCompList(reportbean);
									CommonTree viewPropertiesTree = (CommonTree) componentTree.getFirstChildWithType(54);
									// property validation
									if (viewPropertiesTree != null && viewPropertiesTree.getChildCount() > 0) {
										for (int eachChildindex = 0; eachChildindex < viewPropertiesTree.getChildCount(); eachChildindex++) {
											CommonTree eachAttribute = (CommonTree) viewPropertiesTree.getChild(eachChildindex);
											HashMap<String, Object> property = AppSyntax.convertAttributeTree(eachAttribute);
											String label = (String) property.get("LABEL");
											String value = removeQuotes(
													((Object) property.get("LABELCONTENT")).toString().trim());
											if(label.equals(AppSyntax.VIEW.PIVOT_LEGEND.getLabel())){
												// Validate the legend position
												if(LayoutConstants.LEGEND_POSITION_LIST.contains(value)){
													reportbean.addToChartLegendPositionMap(deviceType, value);
												}
											}else if(label.equals(AppSyntax.VIEW.PIVOT_LAYOUT.getLabel())){
												Integer tableLayoutType = Integer.valueOf(value);
												// Only layout types 1 to 7 are kept; for example "8"
												// is dropped without an error.
												if(tableLayoutType.intValue() >= 1 && tableLayoutType.intValue() <= 7){
													reportbean.addToTableLayoutTypeMap(deviceType, tableLayoutType);
												}
											}else if (label.equals(AppSyntax.NEWPAGE.ICON.getLabel())) {
												if (deviceType.intValue() == 2) {
													reportbean.setMobileIcon(value);
												} else if (deviceType.intValue() == 3) {
													reportbean.setTabletIcon(value);
												}
											} else if (label.equals(AppSyntax.FORM_PROPERTY.COMPONENT_HIDE.getLabel())) {
												reportbean.addToDeviceHiddenMap(deviceType,Boolean.valueOf(value));
											}
										}
									}
								}
							} else if (componentTree.getType() == 519) {
								String pageLinkName = removeQuotes(componentTree.getFirstChildWithType(127).getChild(0).getText());
								PageDSBean pageBuilderBean = ((DelugeAppBean) symTable).getNewPagesBean(pageLinkName);
								appSectionBean.addToCompList(pageBuilderBean);
								
								CommonTree newPagePropsTree = (CommonTree) componentTree.getFirstChildWithType(54);
								// property validation
								if (newPagePropsTree != null && newPagePropsTree.getChildCount() > 0) {
									for (int eachChildindex = 0; eachChildindex < newPagePropsTree.getChildCount(); eachChildindex++) {
										CommonTree eachAttribute = (CommonTree) newPagePropsTree.getChild(eachChildindex);
										HashMap<String, Object> property = AppSyntax.convertAttributeTree(eachAttribute);
										String label = (String) property.get("LABEL");
										String value = removeQuotes(
												((Object) property.get("LABELCONTENT")).toString().trim());
										int lineNum = ((Integer) property.get("LINE_NUM")).intValue();
										if(label.equals(AppSyntax.NEWPAGE.ICON.getLabel())){
											if (deviceType.intValue() == 2) {
												pageBuilderBean.setMobileIcon(value);
											} else if (deviceType.intValue() == 3) {
												pageBuilderBean.setTabletIcon(value);
											}
										}
										if(label.equals(AppSyntax.NEWPAGE.ICON.getLabel())){
											if (deviceType.intValue() == 2) {
												pageBuilderBean.setMobileIcon(value);
											} else if (deviceType.intValue() == 3) {
												pageBuilderBean.setTabletIcon(value);
											}
										}else if (label.equals(AppSyntax.FORM_PROPERTY.COMPONENT_HIDE.getLabel())) {
											pageBuilderBean.addToDeviceHiddenMap(deviceType,Boolean.valueOf(value));
										}
									}
								}
							}
						}
					}
				} else if (compTree.getType() == 687) {
					List<CommonTree> attributesTree = compTree.getChildren();
					if (attributesTree != null && attributesTree.size() != 0) {
						// attributes are read up to the first child that is not an assignment
						for (int eachChildindex = 0; eachChildindex < attributesTree.size()
								&& attributesTree.get(eachChildindex).getType() == 50; eachChildindex++) {
							CommonTree eachAttribute = attributesTree.get(eachChildindex);
							HashMap<String, Object> property = AppSyntax.convertAttributeTree(eachAttribute);
							String label = (String) property.get("LABEL");
							String value = removeQuotes(((Object) property.get("LABELCONTENT")).toString().trim());
							// The icon style goes onto the application bean, not the device bean,
							// keyed by device type.
							if(label.equals(AppSyntax.APPCUSTOMIZATION.STYLE.getLabel())) {
								((ApplicationBean) symTable).addToDeviceIconStyleMapping(deviceType, CustomThemeUtil.getAppThemeIconType(value));
							}else if(label.equals(AppSyntax.DEVICE_PROPERTY.THEME_LAYOUT_TYPE.getLabel())) {
								// An unknown theme layout falls back to one column.
								int layoutType = DataModelConstants.APP_THEME_LAYOUT.getLayoutValue(value);
								if(layoutType == -1) {
									layoutType = DataModelConstants.APP_THEME_LAYOUT.ONECOULMN.getValue();
								}
								deviceBean.customizeKeyValue.put(label, layoutType);
							}
							else if(label.equals(AppSyntax.DEVICE_PROPERTY.THEME_COLOUR.getLabel())) {
								// An unknown colour falls back to green and is stored under both
								// the label and "presetColor".
								int colourType = DataModelConstants.APP_THEME_COLOUR.getColourValue(value);
								if(colourType==-1) {
									colourType = DataModelConstants.APP_THEME_COLOUR.GREEN.getValue();
								}
								deviceBean.customizeKeyValue.put(label, colourType);
								deviceBean.customizeKeyValue.put("presetColor", colourType);
							} else if(label.equals(AppSyntax.DEVICE_PROPERTY.FONT.getLabel())) {
								// Font and style are stored under the lower-cased label, while
								// theme layout and colour keep the label as written.
								deviceBean.customizeKeyValue.put(label.toLowerCase(), value);
							}  else if(label.equals(AppSyntax.DEVICE_PROPERTY.STYLE.getLabel())) {
								deviceBean.customizeKeyValue.put(label.toLowerCase(), value);
							}
						}
					}
					
					CommonTree colorOptionsTree = (CommonTree) compTree.getFirstChildWithType(299);
					
					// Runs after the device attributes, so a "presetColor" set here replaces the
					// one stored from the theme colour attribute. Labels here match
					// case-insensitively, unlike the attributes above. The type defaults to
					// "preset"; only "custom", in any case, stores the collected colours.
					if(colorOptionsTree != null) {
						JSONObject customColorJSON = new JSONObject();
						String type = "preset";
						
						for(int i=0; i < colorOptionsTree.getChildCount(); i++) {
							HashMap<String, Object> attributeEntity = AppSyntax.convertAttributeTree((CommonTree)colorOptionsTree.getChild(i));
							String label = String.valueOf(attributeEntity.get("LABEL"));
							String labelContent = removeQuotes(attributeEntity.get("LABELCONTENT").toString());
							if(label.equalsIgnoreCase("color")) {
								// Stored as getColourValue returns it, with no fallback to a
								// default colour as the theme colour attribute has.
								customColorJSON.put("color", DataModelConstants.APP_THEME_COLOUR.getColourValue(labelContent));
							}else if(label.equalsIgnoreCase("type")) {
								type = labelContent;
							}else if(label.equalsIgnoreCase(AppSyntax.CUSTOM_COLORS.BRANDCOLOR.getLabel())) {
								customColorJSON.put("brandColor", labelContent);
							}else if(label.equalsIgnoreCase(AppSyntax.CUSTOM_COLORS.HEADERCOLOR.getLabel())) {
								customColorJSON.put("appColor", labelContent);
							}else if(label.equalsIgnoreCase(AppSyntax.CUSTOM_COLORS.MENUCOLOR.getLabel())) {
								customColorJSON.put("menuColor", labelContent);
							}else if(label.equalsIgnoreCase(AppSyntax.CUSTOM_COLORS.SUBMENUCOLOR.getLabel())) {
								customColorJSON.put("subMenuColor", labelContent);
							}else if(label.equalsIgnoreCase(AppSyntax.CUSTOM_COLORS.DARKMODECOLOR.getLabel())) {
								customColorJSON.put("darkModeColor", labelContent);
							} 
						}	
						
						if(type.equalsIgnoreCase("custom")) {
							deviceBean.customizeKeyValue.put("customColors", customColorJSON.toString());
						} else {
							// Without "custom", only the converted "color" entry is kept; the
							// other colours are discarded.
							deviceBean.customizeKeyValue.put("presetColor", customColorJSON.get("color"));
						}
					}
					
					CommonTree logoTree = (CommonTree) compTree.getFirstChildWithType(693);
					if(logoTree != null) {
						for(int i=0; i < logoTree.getChildCount(); i++) {
							HashMap<String, Object> attributeEntity = AppSyntax.convertAttributeTree((CommonTree)logoTree.getChild(i));
							String label = String.valueOf(attributeEntity.get("LABEL"));
							// Only the preference label is read from the logo block; other labels
							// are ignored.
							if(label.equalsIgnoreCase(AppSyntax.LOGO.PREFERENCE.getLabel())) {
								deviceBean.customizeKeyValue.put("logoPreference", removeQuotes(attributeEntity.get("LABELCONTENT").toString()));
						}
						}
						}
				}
			}
			return deviceTreeObj;
		}
		// A null device tree yields null rather than an empty DeviceTree.
		return null;
	}

}
