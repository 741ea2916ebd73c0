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
	SymbolTable symTable = null;

	// Sets a single form property on the given DelugeFormBean by invoking its setter
	// method (selected from AppSyntax.FORM_PROPERTY) with the attribute's content
	// converted to the setter's parameter type.
	public static void setFormProperty(DelugeFormBean bean, HashMap<String, Object> attributeEntity, AppSyntax.FORM_PROPERTY formProperty) throws ApplicationException, IllegalAccessException, IllegalArgumentException, InvocationTargetException, NoSuchMethodException{
		// attributeEntity must carry LABEL, LABELCONTENT and LINE_NUM; a missing LINE_NUM fails
		// when it is unboxed to int.
		String label = attributeEntity.get("LABEL").toString();
		Integer contentLexerType = (Integer)attributeEntity.get("CONTENTLEXERTYPE");
		Object obj = attributeEntity.get("LABELCONTENT");
		int lineNum = (int) attributeEntity.get("LINE_NUM");
		String value = removeQuotesAndEscapeChars(obj.toString());
		String regexString=formProperty.getRegex();
		boolean regexCheck =false;
		if (regexString != null)
		{
			// The regex is tested against the raw content, quotes included, not against the
			// unquoted value.
			regexCheck = obj.toString().matches(regexString);
		}

		// The setter runs when the content's lexer type is allowed or the raw content matches the
		// property's regex; either one is enough. Otherwise an ApplicationException lists the
		// allowed types.
		if(formProperty.getAllowedLexerType() != null && formProperty.getMethodName() != null && (formProperty.getAllowedLexerType().contains(contentLexerType) || regexCheck)){
			// getMethod finds only public methods whose parameter type matches getDataType
			// exactly. A missing setter throws NoSuchMethodException.
			Method method = bean.getClass().getMethod(formProperty.getMethodName(), formProperty.getDataType());
			Class paramDataType = formProperty.getDataType();
			method.setAccessible(true);
			Object[] param = null;
			if(paramDataType.equals(String.class)){
				param = new Object[]{value};
			}else if(paramDataType.equals(Integer.class) || paramDataType.equals(int.class)){
				// Numeric conversions throw NumberFormatException on non-numeric or out-of-range
				// text; Byte, for example, only accepts -128 to 127. Boolean.valueOf never throws
				// and yields false for anything but "true".
				param = new Object[]{new Integer(value)};
			}else if(paramDataType.equals(boolean.class) || paramDataType.equals(Boolean.class)){
				param = new Object[]{Boolean.valueOf(value)};
			}else if(paramDataType.equals(byte.class)){
				param = new Object[]{Byte.valueOf(value)};
			}else if(paramDataType.equals(short.class)){
				param = new Object[]{Short.valueOf(value)};
			}else if(paramDataType.equals(CommonTree.class)){
				// A CommonTree parameter receives the raw content object, not the unquoted string.
				param = new Object[]{(CommonTree)obj};
			}else if(paramDataType.equals(long.class) || paramDataType.equals(Long.class)){
				param = new Object[]{Long.valueOf(value)};
			}
			method.invoke(bean, param);
			}else{
				String allowedParamType = "";
				for(Integer i : formProperty.getAllowedLexerType()){
					allowedParamType += (String)ErrorConstants.dataTypeValue.get(OperatorConstants.getConstantDataType(i,"")) + "|";
				}
				// Drops the trailing "|", so two allowed types give "a|b" rather than "a|b|".
				allowedParamType = allowedParamType.substring(0, allowedParamType.length()-1);
				throw new ApplicationException("notSupportedValueForFormProp",new String[]{label,allowedParamType,bean.getFormLinkName()},lineNum);
			}
	}

	// Walks the device tree: for each section found, a SectionBean is built and
	// its component children (forms, views or pages) are registered on the
	// DeviceBean. View components also get their quick/detail view layouts and
	// display properties stored against the given deviceType. Theme settings
	// (layout, colours, font, style and logo) are stored on the DeviceBean.
	public DeviceTree validateDeviceTree(CommonTree deviceTree, Integer deviceType) throws Exception{
		if(deviceTree != null){
			// symTable must be set beforehand, and it is cast to both DelugeAppBean and
			// ApplicationBean.
			DeviceBean deviceBean = DeviceBean.getInstance(deviceType,(DelugeAppBean)symTable);
			DeviceTree deviceTreeObj = DeviceTree.getInstance(deviceTree);
			deviceTreeObj.deviceBean = deviceBean;

			for(int eachSectionIndex = 0; eachSectionIndex < deviceTree.getChildCount(); eachSectionIndex++){
				CommonTree compTree = (CommonTree)deviceTree.getChild(eachSectionIndex);
				// Only section children (type 82) and the theme settings child (type 669) are
				// handled; other children are skipped.
				if(compTree.getType() == 82){

					CommonTree secTree = compTree;
					SectionBean appSectionBean = SectionBean.getInstance(deviceType);
					SectionTree secTreeObj = SectionTree.getInstance(secTree);
					secTreeObj.sectionBean = appSectionBean;

					// The section must have a child of type 126 with its own first child.
					// Otherwise getChild or getText fails with a NullPointerException.
					String sectionLinkName = removeQuotes(secTree.getFirstChildWithType(126).getChild(0).getText());
					CommonTree componentsTree = (CommonTree)secTree.getFirstChildWithType(268);
					appSectionBean.setSectionLinkName(sectionLinkName);
					deviceBean.addSection(appSectionBean);

					// Defaults apply when the section lists no attributes: the display name is the
					// link name, the section is not hidden, and there is no icon. When a label
					// repeats, the last one wins.
					String displayName = sectionLinkName;
					boolean isHidden = false;
					String icon = null;
					CommonTree sectionAtrrTree = (CommonTree)secTree.getFirstChildWithType(53);
					//Setting section display properties
					if(sectionAtrrTree != null && sectionAtrrTree.getChildCount() > 0){
						for(int eachAttrIndex=0; eachAttrIndex < sectionAtrrTree.getChildCount(); eachAttrIndex++){
							HashMap<String, Object> eachProperty = AppSyntax.convertAttributeTree((CommonTree)sectionAtrrTree.getChild(eachAttrIndex));
							String label = (String)eachProperty.get("LABEL");
							// The content is trimmed before removeQuotes is applied.
							String value = removeQuotes(eachProperty.get("LABELCONTENT").toString().trim());

							if(AppSyntax.FORM_PROPERTY.DISPLAYNAME.getLabel().equals(label)){
								displayName = value;
							}else if(AppSyntax.NEWPAGE.ICON.getLabel().equals(label)){
								icon = value;
							}else if(AppSyntax.FORM_PROPERTY.COMPONENT_HIDE.getLabel().equals(label)){
								isHidden = Boolean.parseBoolean(value);
							}

						}
					}
					appSectionBean.setSectionName(displayName);
					appSectionBean.setHidden(isHidden);
					appSectionBean.setIconName(icon);

					if(componentsTree != null){
					for(int eachCompIndex=0; eachCompIndex<componentsTree.getChildCount(); eachCompIndex++){
						CommonTree componentTree = (CommonTree)componentsTree.getChild(eachCompIndex);
						// form component
						if(componentTree.getType() == 511){
							String formLinkName = removeQuotes(componentTree.getFirstChildWithType(126).getChild(0).getText());
							// The link name must resolve to a FormBean in the symbol table, or the
							// cast fails. A null lookup is added to the list and fails at the
							// first property set.
							FormBean formBean = (FormBean)symTable.getNView(formLinkName);
							appSectionBean.addToCompList(formBean);
							CommonTree formPropertiesTree = (CommonTree)componentTree.getFirstChildWithType(53);
							if(formPropertiesTree != null && formPropertiesTree.getChildCount() > 0){
								for(int eachChildindex=0;eachChildindex<formPropertiesTree.getChildCount(); eachChildindex++){
									CommonTree eachAttribute = (CommonTree)formPropertiesTree.getChild(eachChildindex);
									HashMap<String, Object> property = AppSyntax.convertAttributeTree(eachAttribute);
									String label = (String)property.get("LABEL");
									String value = removeQuotes(property.get("LABELCONTENT").toString().trim());
									int lineNum = (int) property.get("LINE_NUM");
									if(label.equals(AppSyntax.FORM_PROPERTY.LAYOUT.getLabel())){
										int layoutType = DataModelConstants.FORM_LAYOUT.getLayoutValue(value);
										if(layoutType == -1){
											throw new ApplicationException("notSupportedValueForFormProp",new String[]{label,AppSyntax.FORM_PROPERTY.LAYOUT.getRegex(),formLinkName},lineNum);
										}
										// A TOP_BOTTOM layout is stored for the device as AUTO;
										// every other known layout is stored as given. An unknown
										// value fails above with the LAYOUT regex in the message.
										if(DataModelConstants.FORM_LAYOUT.TOP_BOTTOM.getValue() == layoutType)
											formBean.addToLayoutInfo(deviceType, DataModelConstants.FORM_LAYOUT.AUTO.getValue());
										else
											formBean.addToLayoutInfo(deviceType, layoutType);
									}else if(label.equals(AppSyntax.NEWPAGE.ICON.getLabel())){
										// Device type 2 gets the mobile icon and 3 the tablet
										// icon; for any other device type the icon is ignored.
										if(deviceType.intValue() == 2){
											formBean.setMobileIcon(value);
										}else if(deviceType.intValue() == 3){
											formBean.setTabletIcon(value);
										}
									}else if(label.equals(AppSyntax.FORM_PROPERTY.COMPONENT_HIDE.getLabel())){
										// Boolean.valueOf stores true only for "true" in any case;
										// any other content hides nothing.
										formBean.addToDeviceHiddenMap(deviceType, Boolean.valueOf(value));
									}
								}
							}
						// view component
						}else if(componentTree.getType() == 645){
							String viewLinkName = removeQuotes(componentTree.getFirstChildWithType(126).getChild(0).getText());
							String viewTypeStr = removeQuotes(componentTree.getFirstChildWithType(582).getChild(0).getText()).toLowerCase();
							// The view type is lowercased first, so any casing of pivottable or
							// pivotchart goes to getReportBean. All other types are looked up with
							// getViewBean.
							if(!"pivottable".equals(viewTypeStr) && !"pivotchart".equals(viewTypeStr)){
								ViewBean viewBean = ((DelugeAppBean)symTable).getViewBean(viewLinkName);
								appSectionBean.addToCompList(viewBean);

								int viewType=viewBean.getViewType();
								ViewBlock quickViewConfigObject  = null;
								ViewBlock detailedViewConfigObject  = null;
								if(componentTree!=null && componentTree.getChildCount()>0){

									CommonTree quickViewConfigTree = (CommonTree)componentTree.getFirstChildWithType(449);
									CommonTree detailedViewConfigTree = (CommonTree)componentTree.getFirstChildWithType(450);
									HashMap<String,ViewBlock> layoutInfo  = new HashMap<String,ViewBlock>();
									// Components are reloaded only for Creator 5 accounts, for
									// views being updated that already have an ID, and never
									// during a zip import. This happens before the view-config
									// conversion below, which receives the same viewBean.
									if(ZohoCreatorUtil.isAccountCreator5() && viewBean.isUpdate() && viewBean.getViewID() != null && !symTable.isZipDSImport()){
										logger.log(Level.SEVERE,"VIEW DEVICE VALIDATION loadViewComponentsForDevice :: viewCompSize : ", viewBean.getViewCompsList().size());
										BeanCreationUtil.loadViewComponentsForDevice((DelugeAppBean)symTable, viewBean);
									}
									if(quickViewConfigTree != null){
										quickViewConfigObject = convertViewConfigTreeIntoObject(quickViewConfigTree,viewType,deviceType,false,viewBean);
										layoutInfo.put("quick_view", quickViewConfigObject);

									}
									if(detailedViewConfigTree != null ){
										detailedViewConfigObject = convertViewConfigTreeIntoObject(detailedViewConfigTree,viewType,deviceType,true,viewBean);
										layoutInfo.put("detail_view", detailedViewConfigObject);
									}
									// Layouts are stored only if at least one of quick_view or
									// detail_view was present. The boolean passed to the
									// conversion is true only for the detail view.
									if(!layoutInfo.isEmpty())
										viewBean.addToLayoutInfo(deviceType, layoutInfo);
								}
								CommonTree viewPropertiesTree = (CommonTree)componentTree.getFirstChildWithType(53);
								if(viewPropertiesTree != null && viewPropertiesTree.getChildCount() > 0){
									for(int eachChildindex=0;eachChildindex<viewPropertiesTree.getChildCount(); eachChildindex++){
										CommonTree eachAttribute = (CommonTree)viewPropertiesTree.getChild(eachChildindex);
										HashMap<String, Object> property = AppSyntax.convertAttributeTree(eachAttribute);
										String label = (String)property.get("LABEL");
										String value = removeQuotes(property.get("LABELCONTENT").toString().trim());
										int lineNum = (int) property.get("LINE_NUM");
										if(label.equals(AppSyntax.NEWPAGE.ICON.getLabel())){
											if(deviceType.intValue() == 2){
												viewBean.setMobileIcon(value);
											}else if(deviceType.intValue() == 3){
												viewBean.setTabletIcon(value);
											}
										}else if(label.equals(AppSyntax.FORM_PROPERTY.COMPONENT_HIDE.getLabel())){
											viewBean.addToDeviceHiddenMap(deviceType, Boolean.valueOf(value));
										}
									}
								}
							} else {
								ReportBean reportbean = ((DelugeAppBean)symTable).getReportBean(viewLinkName);
								appSectionBean.addToCompList(reportbean);
								CommonTree viewPropertiesTree = (CommonTree)componentTree.getFirstChildWithType(53);
								if(viewPropertiesTree != null && viewPropertiesTree.getChildCount() > 0){
									for(int eachChildindex=0;eachChildindex<viewPropertiesTree.getChildCount(); eachChildindex++){
										CommonTree eachAttribute = (CommonTree)viewPropertiesTree.getChild(eachChildindex);
										HashMap<String, Object> property = AppSyntax.convertAttributeTree(eachAttribute);
										String label = (String)property.get("LABEL");
										String value = removeQuotes(property.get("LABELCONTENT").toString().trim());
										if(label.equals(AppSyntax.VIEW.PIVOT_LEGEND.getLabel())){
											// A legend position outside LEGEND_POSITION_LIST is
											// ignored silently.
											if(LayoutConstants.LEGEND_POSITION_LIST.contains(value)) {
												reportbean.addToChartLegendPositionMap(deviceType, value);
											}
										}else if(label.equals(AppSyntax.VIEW.PIVOT_LAYOUT.getLabel())){
											Integer tableLayoutType = Integer.valueOf(value);
											// Only layout types 1 to 7 are kept; others are
											// dropped without error. Integer.valueOf throws
											// NumberFormatException for non-numeric content.
											if(tableLayoutType >= 1 && tableLayoutType <= 7) {
												reportbean.addToTableLayoutTypeMap(deviceType, tableLayoutType);
											}
										}else if(label.equals(AppSyntax.NEWPAGE.ICON.getLabel())){
											if(deviceType.intValue() == 2){
												reportbean.setMobileIcon(value);
											}else if(deviceType.intValue() == 3){
												reportbean.setTabletIcon(value);
											}
										}else if(label.equals(AppSyntax.FORM_PROPERTY.COMPONENT_HIDE.getLabel())){
											reportbean.addToDeviceHiddenMap(deviceType, Boolean.valueOf(value));
										}
									}
								}
							}
						// page component
						}else if(componentTree.getType() == 502){
							String pageLinkName = removeQuotes(componentTree.getFirstChildWithType(126).getChild(0).getText());
							PageDSBean pageBuilderBean = ((DelugeAppBean)symTable).getNewPagesBean(pageLinkName);
							appSectionBean.addToCompList(pageBuilderBean);
							CommonTree newPagePropsTree = (CommonTree)componentTree.getFirstChildWithType(53);
							if(newPagePropsTree != null && newPagePropsTree.getChildCount() > 0){
								for(int eachChildindex=0;eachChildindex<newPagePropsTree.getChildCount(); eachChildindex++){
									CommonTree eachAttribute = (CommonTree)newPagePropsTree.getChild(eachChildindex);
									HashMap<String, Object> property = AppSyntax.convertAttributeTree(eachAttribute);
									String label = (String)property.get("LABEL");
									String value = removeQuotes(property.get("LABELCONTENT").toString().trim());
									int lineNum = (int) property.get("LINE_NUM");
									if(label.equals(AppSyntax.NEWPAGE.ICON.getLabel())){
										if(deviceType.intValue() == 2){
											pageBuilderBean.setMobileIcon(value);
										}else if(deviceType.intValue() == 3){
											pageBuilderBean.setTabletIcon(value);
										}
									}
									if(label.equals(AppSyntax.NEWPAGE.ICON.getLabel())){
										if(deviceType.intValue() == 2){
											pageBuilderBean.setMobileIcon(value);
										}else if(deviceType.intValue() == 3){
											pageBuilderBean.setTabletIcon(value);
										}
									}else if(label.equals(AppSyntax.FORM_PROPERTY.COMPONENT_HIDE.getLabel())){
										pageBuilderBean.addToDeviceHiddenMap(deviceType, Boolean.valueOf(value));
									}
								}
							}
						}
					}
				}
				// theme settings
				}else if(compTree.getType() == 669){
					List<CommonTree> attributesTree = compTree.getChildren();
					if(attributesTree != null && attributesTree.size() !=0){
						// The loop stops at the first child whose type is not 49, so theme
						// attributes must come before any other child; an attribute placed after,
						// say, the colour block is never read.
						for(int eachChildindex=0;eachChildindex < attributesTree.size() && attributesTree.get(eachChildindex).getType() == 49 ;eachChildindex++){
							CommonTree eachAttribute = attributesTree.get(eachChildindex);
							HashMap<String, Object> property = AppSyntax.convertAttributeTree(eachAttribute);
							String label = (String)property.get("LABEL");
							String value = removeQuotes(property.get("LABELCONTENT").toString().trim());
							if(label.equals(AppSyntax.APPCUSTOMIZATION.STYLE.getLabel())){
								((ApplicationBean)symTable).addToDeviceIconStyleMapping(deviceType, CustomThemeUtil.getAppThemeIconType(value));
							} else if(label.equals(AppSyntax.PHONE_TABLET_PROPERTY.THEME_LAYOUT_TYPE.getLabel())) {
								int layoutType = DataModelConstants.APP_THEME_LAYOUT.getLayoutValue(value);
								// Unknown theme layout and colour values fall back to ONECOULMN
								// and GREEN instead of failing. The colour is stored both under
								// its label and as presetColor.
								if(layoutType == -1) {
									layoutType = DataModelConstants.APP_THEME_LAYOUT.ONECOULMN.getValue();
								}
								deviceBean.customizeKeyValue.put(label, layoutType);
							} else if(label.equals(AppSyntax.PHONE_TABLET_PROPERTY.THEME_COLOUR.getLabel())) {
								int colourType = DataModelConstants.APP_THEME_COLOUR.getColourValue(value);
								if(colourType == -1) {
									colourType = DataModelConstants.APP_THEME_COLOUR.GREEN.getValue();
								}
								deviceBean.customizeKeyValue.put(label, colourType);
								deviceBean.customizeKeyValue.put("presetColor", colourType);
							} else if(label.equals(AppSyntax.PHONE_TABLET_PROPERTY.FONT.getLabel())) {
								// Font and style are keyed by the lowercased label, while layout
								// and colour keep the label as written.
								deviceBean.customizeKeyValue.put(label.toLowerCase(), value);
							} else if(label.equals(AppSyntax.PHONE_TABLET_PROPERTY.STYLE.getLabel())) {
								deviceBean.customizeKeyValue.put(label.toLowerCase(), value);
							}
						}
					}
					CommonTree colorOptionsTree = (CommonTree) compTree.getFirstChildWithType(295);
					if (colorOptionsTree != null) {
						JSONObject customColorJSON = new JSONObject();
						String type = "preset";
						for(int i = 0; i < colorOptionsTree.getChildCount(); i++){
							HashMap<String, Object> attributeEntity = AppSyntax.convertAttributeTree((CommonTree)colorOptionsTree.getChild(i));
							// get label
							String label = String.valueOf(attributeEntity.get("LABEL"));
							// get the value for the label
							String labelContent = removeQuotes(attributeEntity.get("LABELCONTENT").toString());

							// Labels in the colour and logo blocks are compared ignoring case.
							// Section and component labels are compared exactly.
							if(label.equalsIgnoreCase("color")) {
								customColorJSON.put("color", DataModelConstants.APP_THEME_COLOUR.getColourValue(labelContent));
							} else if(label.equalsIgnoreCase("type")) {
								type = labelContent;
							} else if(label.equalsIgnoreCase(AppSyntax.CUSTOM_COLORS.BRANDCOLOR.getLabel())){
								customColorJSON.put("brandColor", labelContent);
							} else if(label.equalsIgnoreCase(AppSyntax.CUSTOM_COLORS.HEADERCOLOR.getLabel())){
								customColorJSON.put("appColor", labelContent);
							} else if(label.equalsIgnoreCase(AppSyntax.CUSTOM_COLORS.MENUCOLOR.getLabel())){
								customColorJSON.put("menuColor", labelContent);
							} else if(label.equalsIgnoreCase(AppSyntax.CUSTOM_COLORS.SUBMENUCOLOR.getLabel())){
								customColorJSON.put("subMenuColor", labelContent);
							} else if(label.equalsIgnoreCase(AppSyntax.CUSTOM_COLORS.DARKMODECOLOR.getLabel())){
								customColorJSON.put("darkModeColor", labelContent);
							}
						}

						// Only a type of "custom", in any case, stores the collected colours as a
						// JSON string. The default "preset" keeps just the color entry.
						if(type.equalsIgnoreCase("custom")) {
							deviceBean.customizeKeyValue.put("customColors", customColorJSON.toString());
						} else {
							// In preset mode the colour block must carry a color entry, because
							// JSONObject.get throws JSONException for a missing key. This runs
							// after the THEME_COLOUR attributes, so it overwrites the presetColor
							// stored at 313. Unlike THEME_COLOUR, no fallback is applied here;
							// whatever getColourValue returns is stored.
							deviceBean.customizeKeyValue.put("presetColor", customColorJSON.get("color"));
						}
					}
					CommonTree logoTree = (CommonTree) compTree.getFirstChildWithType(675);
					if(logoTree != null){
						for(int i = 0; i < logoTree.getChildCount(); i++){
							HashMap<String, Object> attributeEntity = AppSyntax.convertAttributeTree((CommonTree)logoTree.getChild(i));
							String label = String.valueOf(attributeEntity.get("LABEL"));
							if(label.equalsIgnoreCase(AppSyntax.LOGO.PREFERENCE.getLabel())){
								// Only the logo preference is read; other logo labels are ignored.
								deviceBean.customizeKeyValue.put("logoPreference", removeQuotes(attributeEntity.get("LABELCONTENT").toString()));
							}
						}
					}
				}
				}
			// A null device tree yields null rather than an empty DeviceTree.
			return deviceTreeObj;
			}else
				return null;
	}

}
