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
import java.util.logging.Level;
import java.util.logging.Logger;
import org.antlr.runtime.tree.CommonTree;

public class ValidateTree {
	private static Logger logger = Logger.getLogger(ValidateTree.class.getName());
	
	SymbolTable symTable               = null;
	
	/**
	 * Applies one parsed form attribute to the bean by calling, through reflection, the setter
	 * named by formProperty. The value is accepted if its lexer type is in the allowed list or its
	 * raw text matches the property's regex. Otherwise an ApplicationException is raised.
	 */
	public static void setFormProperty(DelugeFormBean bean,HashMap<String, Object> attributeEntity, AppSyntax.FORM_PROPERTY formProperty) throws ApplicationException, IllegalAccessException, IllegalArgumentException, InvocationTargetException, NoSuchMethodException {
		String label = attributeEntity.get("LABEL").toString();
		Integer contentLexerType = (Integer)attributeEntity.get("CONTENTLEXERTYPE");
		Object value = attributeEntity.get("LABELCONTENT");
		int lineNum = (Integer) attributeEntity.get("LINE_NUM");
		// Quotes and escape characters are stripped for the setter argument, but the regex below
		// is matched against the unstripped text.
		String valueStr = removeQuotesAndEscapeChars(value.toString());

		String regexString = formProperty.getRegex();

		boolean regexCheck = false;
		if(regexString!=null){
			regexCheck = value.toString().matches(regexString) ;
		}

		// Either check is enough. A value whose lexer type is not allowed still passes if the
		// regex matches.
		if (formProperty.getAllowedLexerType() == null || formProperty.getMethodName() == null || (!formProperty.getAllowedLexerType().contains(contentLexerType) && !regexCheck)) {
			String allowedParamType = "";
			for (Integer i : formProperty.getAllowedLexerType()) 
			{
				allowedParamType += (String)ErrorConstants.dataTypeValue.get(OperatorConstants.getConstantDataType(i, ""))+"|";
			}

			// Drops the trailing separator, so "string|number|" becomes "string|number".
			allowedParamType = allowedParamType.substring(0, allowedParamType.length()-1);
			throw new ApplicationException("notSupportedValueForFormProp", new String[]{label, allowedParamType, bean.getFormLinkName()},lineNum);
		}else {
			// getMethod finds only public methods with this exact parameter type, so int and
			// Integer setters are distinct and must match getDataType.
			Method method = bean.getClass().getMethod(formProperty.getMethodName(),formProperty.getDataType());
			Class paramDataType = formProperty.getDataType();
			method.setAccessible(true);

			Object[] param = null;
			if (paramDataType.equals(String.class)) {
				param = new Object[] {valueStr};
			} else if (paramDataType.equals(Integer.class) || paramDataType.equals(int.class)) {
				// A non-numeric valueStr throws NumberFormatException here instead of an
				// ApplicationException.
				param = new Object[] {new Integer(valueStr)};
			} else if(paramDataType.equals(boolean.class) || paramDataType.equals(Boolean.class)){
				// Any text other than "true", in any case, becomes false.
				param = new Object[] {Boolean.valueOf(valueStr)};
			} else if(paramDataType.equals(byte.class)){
				param = new Object[] {Byte.valueOf(valueStr)};
			} else if(paramDataType.equals(short.class)){
				param = new Object[] {Short.valueOf(valueStr)};
			} else if(paramDataType.equals(CommonTree.class)){
				// A tree-typed setter receives the original LABELCONTENT object, not the stripped
				// string.
				param = new Object[] {(CommonTree) value};
			} else if(paramDataType.equals(long.class) || paramDataType.equals(Long.class) ){
				param = new Object[] {Long.valueOf(valueStr)};
			}
			method.invoke(bean, param);
		}
	}
	
	/**
	 * Builds the DeviceTree for one device type and returns null when no tree is given. symTable
	 * must be set and must be a DelugeAppBean, because it is cast to one throughout.
	 */
	public DeviceTree validateDeviceTree(CommonTree deviceTree,Integer deviceType) throws Exception {
		if(deviceTree != null) {
			DeviceBean deviceBean = DeviceBean.getInstance(deviceType,(DelugeAppBean) symTable);
			DeviceTree deviceTreeObj = DeviceTree.getInstance(deviceTree);
			deviceTreeObj.deviceBean = deviceBean;
			
			// the numbers compared below are token types of the app grammar
			for (int eachSectionIndex = 0; eachSectionIndex < deviceTree.getChildCount(); eachSectionIndex++) {
				CommonTree compTree = (CommonTree) deviceTree.getChild(eachSectionIndex);
				if(compTree.getType() == 81) {
					CommonTree secTree = compTree;
					SectionBean appSectionBean = SectionBean.getInstance(deviceType);
					SectionTree secTreeObj = SectionTree.getInstance(secTree);
					secTreeObj.sectionBean = appSectionBean;
					
					// The link name is the text of the first child of the type-125 node, with
					// quotes removed.
					String sectionLinkName = removeQuotes(secTree.getFirstChildWithType(125).getChild(0).getText());
					CommonTree componentsTree = (CommonTree) secTree.getFirstChildWithType(235);
					
					appSectionBean.setSectionLinkName(sectionLinkName);
					// The section is registered on the device before its name, visibility and icon
					// are set below, so it is the same instance that gets filled in.
					deviceBean.addSection(appSectionBean);
					
					// Without a display name attribute, the section is shown under its link name.
					String displayName = sectionLinkName;
					boolean isHidden = false;
					String icon =null;
					CommonTree sectionAtrrTree = (CommonTree)secTree.getFirstChildWithType(52);
					if(sectionAtrrTree != null && sectionAtrrTree.getChildCount() > 0){
						// Attributes are applied in order, so a repeated label takes its last
						// value.
						for(int eachAttrIndex=0; eachAttrIndex<sectionAtrrTree.getChildCount(); eachAttrIndex++){
							HashMap<String, Object> eachProperty = AppSyntax.convertAttributeTree((CommonTree)sectionAtrrTree.getChild(eachAttrIndex));
							String label = (String)eachProperty.get("LABEL");
							String value = removeQuotes(eachProperty.get("LABELCONTENT").toString().trim());
							if(AppSyntax.FORM_PROPERTY.DISPLAYNAME.getLabel().equals(label)){
								displayName = value;
							} else if(AppSyntax.NEWPAGE.ICON.getLabel().equals(label)){
								icon = value;
							} else if(AppSyntax.FORM_PROPERTY.COMPONENT_HIDE.getLabel().equals(label)){
								// parseBoolean treats any value other than "true" as false.
								isHidden = Boolean.parseBoolean(value);
							}
						}
					}
					appSectionBean.setSectionName(displayName);
					appSectionBean.setHidden(isHidden);
					appSectionBean.setIconName(icon);
					if(componentsTree != null) {
						for (int eachCompIndex = 0; eachCompIndex < componentsTree.getChildCount(); eachCompIndex++) {
							CommonTree componentTree = (CommonTree) componentsTree.getChild(eachCompIndex);
							if(componentTree.getType() == 464) {
								String formLinkName = removeQuotes(componentTree.getFirstChildWithType(125).getChild(0).getText());
								FormBean formBean = (FormBean) symTable.getNView(formLinkName);
								appSectionBean.addToCompList(formBean);
								
								CommonTree formPropertiesTree = (CommonTree) componentTree.getFirstChildWithType(52);
								if (formPropertiesTree != null && formPropertiesTree.getChildCount() > 0) {
									for (int eachChildindex = 0; eachChildindex < formPropertiesTree.getChildCount(); eachChildindex++) {
										CommonTree eachAttribute = (CommonTree) formPropertiesTree.getChild(eachChildindex);
										HashMap<String, Object> property = AppSyntax.convertAttributeTree(eachAttribute);
										String label = (String) property.get("LABEL");
										String value = removeQuotes(property.get("LABELCONTENT").toString().trim());
										int lineNum = (Integer) property.get("LINE_NUM");
										if (label.equals(AppSyntax.FORM_PROPERTY.LAYOUT.getLabel())) {
											int layoutType  = DataModelConstants.FORM_LAYOUT.getLayoutValue(value);
											// getLayoutValue returns -1 for an unrecognised
											// layout, which is reported as an error listing the
											// allowed pattern.
											if(layoutType == -1){
												throw new ApplicationException("notSupportedValueForFormProp", new String[]{label,AppSyntax.FORM_PROPERTY.LAYOUT.getRegex(),formLinkName},lineNum);
											} else if(DataModelConstants.FORM_LAYOUT.TOP_BOTTOM.getValue() == layoutType){
												formBean.addToLayoutInfo(deviceType,DataModelConstants.FORM_LAYOUT.AUTO.getValue());
											} else{
												formBean.addToLayoutInfo(deviceType,layoutType);
											}
										} else if(label.equals(AppSyntax.NEWPAGE.ICON.getLabel())){
											// Device type 2 sets the mobile icon and 3 sets the
											// tablet icon. Any other device type ignores the icon
											// attribute.
											if(deviceType == 2){
												formBean.setMobileIcon(value);
											} else if(deviceType == 3){
												formBean.setTabletIcon(value);
											}
										} else if(label.equals(AppSyntax.FORM_PROPERTY.COMPONENT_HIDE.getLabel())){
											formBean.addToDeviceHiddenMap(deviceType,Boolean.valueOf(value));
										}
									}
								} 
							} else if(componentTree.getType() == 599) {
								String viewLinkName = removeQuotes(componentTree.getFirstChildWithType(125).getChild(0).getText());
								// The view type is lower-cased, so the pivot check below ignores
								// case.
								String viewTypeStr = removeQuotes(componentTree.getFirstChildWithType(535).getChild(0).getText()).toLowerCase();
								// Pivot tables and charts are resolved as ReportBeans. All other
								// view types are resolved as ViewBeans.
								if(!"pivottable".equals(viewTypeStr) && !"pivotchart".equals(viewTypeStr)){
									ViewBean viewBean = ((DelugeAppBean)symTable).getViewBean(viewLinkName);
									appSectionBean.addToCompList(viewBean);
									int viewType = viewBean.getViewType();
									ViewBlock quickViewConfigObject = null;
									ViewBlock detailedViewConfigObject = null;
									if(componentTree != null && componentTree.getChildCount() > 0) {
										CommonTree quickViewConfigTree = (CommonTree) componentTree.getFirstChildWithType(409);
										CommonTree detailedViewConfigTree = (CommonTree) componentTree.getFirstChildWithType(410);
										HashMap<String,ViewBlock> layoutInfo = new HashMap<>();
										// An existing view has its components loaded for the
										// device before its quick and detail configs are
										// converted. That conversion is given this viewBean.
										if(ZohoCreatorUtil.isAccountCreator5() && viewBean.isUpdate() && viewBean.getViewID()!=null && !symTable.isZipDSImport()){
											logger.log(Level.SEVERE, "VIEW DEVICE VALIDATION loadViewComponentsForDevice :: viewCompSize : ",viewBean.getViewCompsList().size());
											BeanCreationUtil.loadViewComponentsForDevice((DelugeAppBean)symTable, viewBean);
										}
										if(quickViewConfigTree!=null) {
											quickViewConfigObject = convertViewConfigTreeIntoObject(quickViewConfigTree, viewType,deviceType,false,viewBean);
											layoutInfo.put("quick_view", quickViewConfigObject);
										}
										if(detailedViewConfigTree!=null) {
											detailedViewConfigObject = convertViewConfigTreeIntoObject(detailedViewConfigTree, viewType,deviceType,true,viewBean);
											layoutInfo.put("detail_view", detailedViewConfigObject);
										}
										
										// Device layout info is recorded only when at least one of
										// the quick or detail configs is present.
										if(!layoutInfo.isEmpty()) {
											viewBean.addToLayoutInfo(deviceType,layoutInfo);
										}
									}
									
									
									CommonTree viewPropertiesTree = (CommonTree) componentTree.getFirstChildWithType(52);
									if (viewPropertiesTree != null && viewPropertiesTree.getChildCount() > 0) {
										for (int eachChildindex = 0; eachChildindex < viewPropertiesTree.getChildCount(); eachChildindex++) {
											CommonTree eachAttribute = (CommonTree) viewPropertiesTree.getChild(eachChildindex);
											HashMap<String, Object> property = AppSyntax.convertAttributeTree(eachAttribute);
											String label = (String) property.get("LABEL");
											String value = removeQuotes(property.get("LABELCONTENT").toString().trim());
											int lineNum = (Integer) property.get("LINE_NUM");
											if(label.equals(AppSyntax.NEWPAGE.ICON.getLabel())){
												if(deviceType == 2){
													viewBean.setMobileIcon(value);
												} else if(deviceType == 3){
													viewBean.setTabletIcon(value);
												}
											} else if(label.equals(AppSyntax.FORM_PROPERTY.COMPONENT_HIDE.getLabel())){
												viewBean.addToDeviceHiddenMap(deviceType,Boolean.valueOf(value));
											}
										}
									}
								} else{
									ReportBean reportbean = ((DelugeAppBean)symTable).getReportBean(viewLinkName);
									appSectionBean.addToCompList(reportbean);
									
									CommonTree viewPropertiesTree = (CommonTree) componentTree.getFirstChildWithType(52);
									if (viewPropertiesTree != null && viewPropertiesTree.getChildCount() > 0) {
										for (int eachChildindex = 0; eachChildindex < viewPropertiesTree.getChildCount(); eachChildindex++) {
											CommonTree eachAttribute = (CommonTree) viewPropertiesTree.getChild(eachChildindex);
											HashMap<String, Object> property = AppSyntax.convertAttributeTree(eachAttribute);
											String label = (String) property.get("LABEL");
											String value = removeQuotes(property.get("LABELCONTENT").toString().trim());
											if(label.equals(AppSyntax.VIEW.PIVOT_LEGEND.getLabel())){
												// Legend positions not in LEGEND_POSITION_LIST are
												// ignored without error.
												if(LayoutConstants.LEGEND_POSITION_LIST.contains(value)){
													reportbean.addToChartLegendPositionMap(deviceType,value);
												}
											}else if(label.equals(AppSyntax.VIEW.PIVOT_LAYOUT.getLabel())){
												// A non-numeric value throws NumberFormatException
												// here. A numeric value outside 1 to 7 is ignored
												// without error.
												Integer tableLayoutType = Integer.valueOf(value);
												if(tableLayoutType>=1 && tableLayoutType<=7){
													reportbean.addToTableLayoutTypeMap(deviceType, tableLayoutType);
												}
											}else if(label.equals(AppSyntax.NEWPAGE.ICON.getLabel())){
												if(deviceType == 2){
													reportbean.setMobileIcon(value);
												} else if(deviceType == 3){
													reportbean.setTabletIcon(value);
												}
											} else if(label.equals(AppSyntax.FORM_PROPERTY.COMPONENT_HIDE.getLabel())){
												reportbean.addToDeviceHiddenMap(deviceType,Boolean.valueOf(value));
											}
										}
									}
								}
							} else if(componentTree.getType() == 455) {
								String pageLinkName = removeQuotes(componentTree.getFirstChildWithType(125).getChild(0).getText());
								PageDSBean pageBuilderBean = ((DelugeAppBean)symTable).getNewPagesBean(pageLinkName);
								appSectionBean.addToCompList(pageBuilderBean);
								CommonTree newPagePropsTree =  (CommonTree) componentTree.getFirstChildWithType(52);
								if (newPagePropsTree != null && newPagePropsTree.getChildCount() > 0) {
									for (int eachChildindex = 0; eachChildindex < newPagePropsTree.getChildCount(); eachChildindex++) {
										CommonTree eachAttribute = (CommonTree) newPagePropsTree.getChild(eachChildindex);
										HashMap<String, Object> property = AppSyntax.convertAttributeTree(eachAttribute);
										String label = (String) property.get("LABEL");
										String value = removeQuotes(property.get("LABELCONTENT").toString().trim());
										int lineNum = (Integer) property.get("LINE_NUM");
										if(label.equals(AppSyntax.NEWPAGE.ICON.getLabel())){
											if(deviceType == 2){
												pageBuilderBean.setMobileIcon(value);
											} else if(deviceType == 3){
												pageBuilderBean.setTabletIcon(value);
											}
										}
										if(label.equals(AppSyntax.NEWPAGE.ICON.getLabel())){
											if(deviceType == 2){
												pageBuilderBean.setMobileIcon(value);
											} else if(deviceType == 3){
												pageBuilderBean.setTabletIcon(value);
											}
										} else if(label.equals(AppSyntax.FORM_PROPERTY.COMPONENT_HIDE.getLabel())){
											pageBuilderBean.addToDeviceHiddenMap(deviceType, Boolean.valueOf(value));
										}
									}
								}
							}
						}
					}
				} else if(compTree.getType() == 617){
					// compTree now points at the attribute list of this node, which may be absent.
					compTree = (CommonTree) compTree.getFirstChildWithType(52);
					if (compTree != null && compTree.getChildren()!=null) {
						for (int eachChildindex = 0; eachChildindex < compTree.getChildCount(); eachChildindex++) {
							CommonTree eachAttribute = (CommonTree) compTree.getChild(eachChildindex);
							HashMap<String, Object> property = AppSyntax.convertAttributeTree(eachAttribute);
							String label = (String) property.get("LABEL");
							String value = removeQuotes(property.get("LABELCONTENT").toString().trim());
							if(label.equals(AppSyntax.APPCUSTOMIZATION.STYLE.getLabel())){
								((ApplicationBean)symTable).addToDeviceIconStyleMapping(deviceType, CustomThemeUtil.getAppThemeIconType(value));
							} else if(label.equals(AppSyntax.PHONE_TABLET_PROPERTY.THEME_LAYOUT_TYPE.getLabel())){
								// Unlike the form layout, an unrecognised theme layout does not
								// raise an error. It falls back to ONECOULMN.
								int layoutType  = DataModelConstants.APP_THEME_LAYOUT.getLayoutValue(value);
								if(layoutType == -1){
									layoutType = DataModelConstants.APP_THEME_LAYOUT.ONECOULMN.getValue();
								}
								// customizeKeyValue is keyed by the attribute label, so a repeated
								// label overwrites the earlier value.
								deviceBean.customizeKeyValue.put(label,layoutType);
							} else if(label.equals(AppSyntax.PHONE_TABLET_PROPERTY.THEME_COLOUR.getLabel())){
								// An unrecognised colour falls back to GREEN.
								int colourType  = DataModelConstants.APP_THEME_COLOUR.getColourValue(value);
								if(colourType == -1){
									colourType = DataModelConstants.APP_THEME_COLOUR.GREEN.getValue();
								}
								deviceBean.customizeKeyValue.put(label,colourType);
							}
						}
					}
				}
			}
			return deviceTreeObj;
		}
		return null;
	}
	
}
