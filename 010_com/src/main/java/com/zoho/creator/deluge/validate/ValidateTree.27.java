package com.zoho.creator.deluge.validate;
import com.adventnet.appcreator.util.DataModelConstants;
import com.zoho.creator.deluge.exception.ApplicationException;
import com.zoho.creator.deluge.syntaxes.AppSyntax;
import com.zoho.creator.edit.appdevice.bean.AppDeviceSectionBean;
import com.zoho.creator.edit.appdevice.bean.AppDeviceSpaceBean;
import com.zoho.creator.edit.application.deluge.DelugeAppBean;
import com.zoho.creator.edit.device.bean.AppDeviceBean;
import com.zoho.creator.edit.form.bean.FormBean;
import com.zoho.creator.edit.util.AppMenuCommonUtil;
import com.zoho.creator.edit.view.bean.ReportBean;
import com.zoho.creator.edit.view.bean.ViewBean;
import com.zoho.creator.edit.view.layout.ViewBlock;
import com.zoho.creator.live.util.LiveUtil;
import com.zoho.creator.metaobject.ZCDBForm;
import com.zoho.creator.pricing.util.FeatureUtil;
import com.zoho.creator.themes.CustomThemeUtil;
import com.zoho.workengine.parser.exception.PopulateException;
import com.zoho.workengine.parser.symbolTable.SymbolTable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import org.antlr.runtime.tree.CommonTree;
import org.apache.commons.lang.StringUtils;
import org.json.JSONObject;

public class ValidateTree {
	SymbolTable symTable=null;
	
	
		/**
		 * Reads a parsed device tree (forms, reports, menu, theme) and stores the result
		 * as an app device bean on the application bean.
		 */
		public void convertAppDeviceTreeIntoObject(CommonTree deviceTree,Integer deviceType) throws Exception {			
			if(deviceTree!=null){
				// The symbol table is cast to DelugeAppBean here and again further down, so it
				// must be set, and must be a DelugeAppBean, before this method runs.
				AppDeviceBean appDeviceBean=AppDeviceBean.getInstance(deviceType, (DelugeAppBean)symTable);
				// The space counter is declared outside the section loop, so space numbering runs
				// across every menu block in this tree and starts at 1.
				int spaceSeqNo=0;
				// Form and report blocks are tested with separate checks, while menu and theme
				// share one if-else chain. A node of any other type is skipped.
				for(int eachSectionIndex=0;eachSectionIndex<deviceTree.getChildCount();eachSectionIndex++){
					CommonTree deviceChildTree=(CommonTree)deviceTree.getChild(eachSectionIndex);
					
					if(deviceChildTree.getType()==511){
						CommonTree formTree=(CommonTree)deviceChildTree;
						for(int eachSpaceIndex=0;eachSpaceIndex<formTree.getChildCount();eachSpaceIndex++){
							CommonTree formChildTree=(CommonTree)formTree.getChild(eachSpaceIndex);
							String formLinkName=removeQuotes(formChildTree.getFirstChildWithType(127).getChild(0).getText());
							CommonTree formAttrTree=(CommonTree)formChildTree.getFirstChildWithType(54);
							if(formAttrTree!=null && formAttrTree.getChildCount()>0){
								for(int eachAttrIndex=0;eachAttrIndex<formAttrTree.getChildCount();eachAttrIndex++){
									HashMap<String,Object> eachProperty=AppSyntax.convertAttributeTree((CommonTree)formAttrTree.getChild(eachAttrIndex));
									String label=(String)eachProperty.get("LABEL");
									// The value is trimmed before quotes are removed, so spaces
									// outside the quotes are dropped and spaces inside them are
									// kept.
									String value=removeQuotes(eachProperty.get("LABELCONTENT").toString().trim());
									
									if(AppSyntax.DEVICE_PROPERTY.LABELPLACEMENT.getLabel().equals(label)){
										// For device type 1, label placement sets the form's own
										// label alignment; every other device stores a per-device
										// layout instead.
										if(deviceType.intValue()==1) {
											((FormBean)symTable.getNView(formLinkName)).setLabelAlignment(ZCDBForm.FormAlignment.fromStringValue(value.toLowerCase()).getIntValue());
										}else {
											int layoutType=DataModelConstants.FORM_LAYOUT.getLayoutValue(value);
											// On other devices a top-bottom layout is stored as
											// AUTO.
											if(DataModelConstants.FORM_LAYOUT.TOP_BOTTOM.getValue() == layoutType){
												((FormBean)symTable.getNView(formLinkName)).addToLayoutInfo(deviceType, DataModelConstants.FORM_LAYOUT.AUTO.getValue());
											}else{
												((FormBean)symTable.getNView(formLinkName)).addToLayoutInfo(deviceType,layoutType);
											}
										}
									}
								}
							}
						}
					}
					
					
					if(deviceChildTree.getType()==698){
						CommonTree reportTree=(CommonTree)deviceChildTree;
						for(int eachSpaceIndex=0;eachSpaceIndex<reportTree.getChildCount();eachSpaceIndex++){
							CommonTree reportChildTree=(CommonTree)reportTree.getChild(eachSpaceIndex);
							String viewLinkName = removeQuotes(reportChildTree.getFirstChildWithType(127).getChild(0).getText());
							Object bean = ((DelugeAppBean) symTable).getViewOrReportBean(viewLinkName);
							if (bean instanceof ViewBean) {
								ViewBean viewBean=(ViewBean)bean;
								int viewType = viewBean.getViewType();
								ViewBlock quickViewConfigObject = null;
								ViewBlock detailedViewConfigObject = null;

								HashMap<String,ViewBlock> currentDeviceLayoutInfo = new HashMap<>();
								
								if(deviceType.intValue() == 1){
									currentDeviceLayoutInfo = viewBean.getLayoutInfo().get(deviceType);
								}

								// Reports of view type 5 get no device layout at all, even if the
								// tree gives one.
								if (viewType != 5) {
									//The below condition is true, if the report layout is already set for that device type
									if(currentDeviceLayoutInfo.isEmpty() == false) {
										throw new ApplicationException("incorrectReportLayout", viewLinkName, reportChildTree.getLine());
									}
									CommonTree quickViewConfigTree =(CommonTree)reportChildTree.getFirstChildWithType(481);
									CommonTree detailedViewConfigTree =(CommonTree)reportChildTree.getFirstChildWithType(482);

									if (quickViewConfigTree != null) {
										// Either config block alone is enough to mark the report
										// as C5-based.
										viewBean.setC5BasedReport(true);
										quickViewConfigObject = convertViewConfigTreeIntoObject(quickViewConfigTree, viewType, deviceType, false, viewBean);
										currentDeviceLayoutInfo.put("quick_view", quickViewConfigObject);
									}

									if (detailedViewConfigTree != null) {
										viewBean.setC5BasedReport(true);
										detailedViewConfigObject = convertViewConfigTreeIntoObject(detailedViewConfigTree, viewType, deviceType,true, viewBean);	
										currentDeviceLayoutInfo.put("detail_view", detailedViewConfigObject);
									}
									viewBean.addToLayoutInfo(deviceType,currentDeviceLayoutInfo);
								}
							}	
							else if (bean instanceof ReportBean) {
								ReportBean reportBean = (ReportBean)bean;

								//The below condition is true, if the report layout is already set for that device type
								if(reportBean.getChartLegendPosition(deviceType) != null) {
									throw new ApplicationException("incorrectReportLayout", viewLinkName, reportChildTree.getLine());
								}

								for(int index = 0; index < reportChildTree.getChildCount(); index++){
									CommonTree eachChildTree = (CommonTree) reportChildTree.getChild(index);

									//Handling application report component property
									if(eachChildTree.getType() == 54){
										CommonTree attributeTree = (CommonTree)eachChildTree.getFirstChildWithType(50);
										parseReportAttributeProperty(reportBean, attributeTree,deviceType);
									}
								}
							}
						}
					}
					
				
					if(deviceChildTree.getType()==430) {
						CommonTree menuTree=(CommonTree)deviceChildTree;
						boolean isUnusedPresent=false;
						AppDeviceSpaceBean defaultSpaceBean=null;
						boolean isDefaultSpaceBeanPresent=false;
						int spaceMappedSectionCount = 0;
						String spaceMappedSectionLinkName = "ZC_Space_Mapped_Section";
						List<String> appDeviceSectionList = new ArrayList<>();
						for(int eachSpaceIndex=0;eachSpaceIndex<menuTree.getChildCount();eachSpaceIndex++){
							CommonTree menuCompTree=(CommonTree)menuTree.getChild(eachSpaceIndex);
							if(menuCompTree.getType()==508){
								CommonTree spaceTree=(CommonTree)menuCompTree;
								AppDeviceSpaceBean appDeviceSpaceBean=AppDeviceSpaceBean.getInstance(appDeviceBean);
								// The first declared space becomes the default space for
								// fillSystemCompBeanIfNotPresent below; if the menu declares no
								// space, null is passed there.
								if(!isDefaultSpaceBeanPresent){
									defaultSpaceBean=appDeviceSpaceBean;
									isDefaultSpaceBeanPresent=true;
								}
								String appDeviceSpaceLinkName=removeQuotes(spaceTree.getFirstChildWithType(127).getChild(0).getText());
								appDeviceSpaceBean.setAppDeviceSpaceLinkName(appDeviceSpaceLinkName);
								spaceSeqNo++;
								appDeviceSpaceBean.setSequenceNumber(spaceSeqNo);
								CommonTree spaceAtrrTree=(CommonTree)spaceTree.getFirstChildWithType(54);
								if(spaceAtrrTree!=null && spaceAtrrTree.getChildCount()>0){
									for(int eachAttrIndex=0;eachAttrIndex<spaceAtrrTree.getChildCount();eachAttrIndex++){
										HashMap<String,Object> eachProperty=AppSyntax.convertAttributeTree((CommonTree)spaceAtrrTree.getChild(eachAttrIndex));
										String label=(String)eachProperty.get("LABEL");
										String value=removeQuotes(eachProperty.get("LABELCONTENT").toString().trim());
										
										if(AppSyntax.FORM_PROPERTY.DISPLAYNAME.getLabel().equals(label)){
											appDeviceSpaceBean.setAppDeviceSpaceDisplayName(value);
										}
										else if(AppSyntax.NEWPAGE.ICON.getLabel().equals(label)) {
											appDeviceSpaceBean.setAppDeviceSpaceIcon(value);
										}
									}
								}
								
								CommonTree spaceChildTree=(CommonTree)spaceTree.getFirstChildWithType(280);
								if(spaceChildTree!=null){
									int sectionSeqNo=0;
									for(int eachChildIndex=0;eachChildIndex<spaceChildTree.getChildCount();eachChildIndex++){
										CommonTree spaceCompTree=(CommonTree)spaceChildTree.getChild(eachChildIndex);
										if(spaceCompTree.getType()==83){
											CommonTree secTree=(CommonTree)spaceCompTree;
											AppDeviceSectionBean appDeviceSectionBean=AppDeviceSectionBean.getInstance(appDeviceSpaceBean);
											String sectionLinkName=removeQuotes(secTree.getFirstChildWithType(127).getChild(0).getText());
											// Section link names must be unique across all spaces
											// of this menu, and a repeat fails with
											// pageAlreadyExist. Sections under the unused block
											// and generated sections are not checked here.
											if(appDeviceSectionList.contains(sectionLinkName)) {
												throw new PopulateException("pageAlreadyExist", sectionLinkName,spaceCompTree.getLine());
											}
											else {
												appDeviceSectionList.add(sectionLinkName);
											}
											appDeviceSectionBean.setAppDeviceSectionLinkName(sectionLinkName);
											appDeviceSectionBean.setAppDeviceSectionType(1);
											sectionSeqNo++;
											appDeviceSectionBean.setSequenceNumber(sectionSeqNo);
											CommonTree sectionAtrrTree=(CommonTree)secTree.getFirstChildWithType(54);
											if(sectionAtrrTree!=null && sectionAtrrTree.getChildCount()>0){
												for(int eachAttrIndex=0;eachAttrIndex<sectionAtrrTree.getChildCount();eachAttrIndex++){
													HashMap<String,Object> eachProperty=AppSyntax.convertAttributeTree((CommonTree)sectionAtrrTree.getChild(eachAttrIndex));
													String label=(String)eachProperty.get("LABEL");
													String value=removeQuotes(eachProperty.get("LABELCONTENT").toString().trim());
													
													if(AppSyntax.FORM_PROPERTY.DISPLAYNAME.getLabel().equals(label)){
														appDeviceSectionBean.setAppDeviceSectionDisplayName(value);
													}
													
													else if(AppSyntax.NEWPAGE.ICON.getLabel().equals(label)) {
														appDeviceSectionBean.setAppDeviceSectionIcon(value);
													}
													
													else if(AppSyntax.DESIGN_COMPONENTS.TYPE.getLabel().equals(label))
													{
														// Any other type value leaves the section at type 1.
														if(value.equals("shared_user_report_section")) {
															appDeviceSectionBean.setAppDeviceSectionType(3);
														}
													}
												}
											}
											
											CommonTree componentsTree=(CommonTree)secTree.getFirstChildWithType(280);
											if(componentsTree!=null){
												for(int eachCompIndex=0;eachCompIndex<componentsTree.getChildCount();eachCompIndex++){
													CommonTree componentTree=(CommonTree)componentsTree.getChild(eachCompIndex);
													convertComponentTreeIntoObject(deviceType, appDeviceSectionBean, componentTree);													
												}
											}
											appDeviceSpaceBean.addAppDeviceSection(appDeviceSectionBean);
										}
										else {
											// A component placed directly in a space gets its own generated section
											AppDeviceSectionBean appDeviceSectionBean=AppDeviceSectionBean.getInstance(appDeviceSpaceBean);
											appDeviceSectionBean.setAppDeviceSectionLinkName(spaceMappedSectionLinkName);
											spaceMappedSectionCount++;
											// Each generated section takes the current name, then
											// the next one is prepared. The first is
											// ZC_Space_Mapped_Section, then
											// ZC_Space_Mapped_Section1, ZC_Space_Mapped_Section2,
											// and so on. The count is shared by all spaces in this
											// menu, so names do not repeat between spaces.
											spaceMappedSectionLinkName = "ZC_Space_Mapped_Section"+spaceMappedSectionCount;
											appDeviceSectionBean.setAppDeviceSectionDisplayName("ZC_Space_Mapped_Section");
											appDeviceSectionBean.setAppDeviceSectionIcon("tech-desktop");
											// Section types used here are 1 for declared sections,
											// 2 for sections generated around bare components, and
											// 3 when a section's type attribute is
											// shared_user_report_section.
											appDeviceSectionBean.setAppDeviceSectionType(2);
											sectionSeqNo++;
											appDeviceSectionBean.setSequenceNumber(sectionSeqNo);
											convertComponentTreeIntoObject(deviceType, appDeviceSectionBean, spaceCompTree);
											appDeviceSpaceBean.addAppDeviceSection(appDeviceSectionBean);
										}
									}
								}
								appDeviceBean.addAppDeviceSpace(appDeviceSpaceBean);
							} 
							else if(menuCompTree.getType()==507){
								isUnusedPresent=true;
								CommonTree unusedTree=(CommonTree)menuCompTree;
								AppDeviceSpaceBean appDeviceSpaceBean=AppDeviceSpaceBean.getInstance(appDeviceBean);
								appDeviceSpaceBean.setAppDeviceSpaceLinkName("ZC_Inventory_Space");
								appDeviceSpaceBean.setAppDeviceSpaceDisplayName("ZC_Inventory_Space");
								appDeviceSpaceBean.setAppDeviceSpaceIcon("tech-desktop");
								// The inventory space always gets sequence -1, which keeps it out
								// of the 1-based numbering of declared spaces.
								appDeviceSpaceBean.setSequenceNumber(-1);
								int hiddenSpaceSectionSeqNo = 0;
								AppDeviceSectionBean appDeviceSectionBean=AppDeviceSectionBean.getInstance(appDeviceSpaceBean);
								appDeviceSectionBean.setAppDeviceSectionLinkName("Unused_Page_Components_Hidden_Section");
								appDeviceSectionBean.setAppDeviceSectionDisplayName("Unused_Page_Components_Hidden_Section");
								appDeviceSectionBean.setAppDeviceSectionIcon("tech-desktop");
								appDeviceSectionBean.setAppDeviceSectionType(1);
								// The hidden section claims sequence 1, so sections declared
								// inside the unused block are numbered from 2. It is still added
								// after them, in the step that follows the loop.
								hiddenSpaceSectionSeqNo++;
								appDeviceSectionBean.setSequenceNumber(hiddenSpaceSectionSeqNo);
								for(int eachCompIndex=0;eachCompIndex<unusedTree.getChildCount();eachCompIndex++){
									CommonTree childTree=(CommonTree)unusedTree.getChild(eachCompIndex);
									if(childTree.getType()==83) {
										CommonTree secTree=(CommonTree)childTree;
										AppDeviceSectionBean sharedAnalyticsSectionBean=AppDeviceSectionBean.getInstance(appDeviceSpaceBean);
										String sectionLinkName=removeQuotes(secTree.getFirstChildWithType(127).getChild(0).getText());
										sharedAnalyticsSectionBean.setAppDeviceSectionLinkName(sectionLinkName);
										sharedAnalyticsSectionBean.setAppDeviceSectionType(1);
										hiddenSpaceSectionSeqNo++;
										sharedAnalyticsSectionBean.setSequenceNumber(hiddenSpaceSectionSeqNo);
										
										CommonTree sectionAtrrTree=(CommonTree)secTree.getFirstChildWithType(54);
										if(sectionAtrrTree!=null && sectionAtrrTree.getChildCount()>0){
											for(int eachAttrIndex=0;eachAttrIndex<sectionAtrrTree.getChildCount();eachAttrIndex++){
												HashMap<String,Object> eachProperty=AppSyntax.convertAttributeTree((CommonTree)sectionAtrrTree.getChild(eachAttrIndex));
												String label=(String)eachProperty.get("LABEL");
												String value=removeQuotes(eachProperty.get("LABELCONTENT").toString().trim());
												
												if(AppSyntax.FORM_PROPERTY.DISPLAYNAME.getLabel().equals(label)){
													sharedAnalyticsSectionBean.setAppDeviceSectionDisplayName(value);
												}
												
												else if(AppSyntax.NEWPAGE.ICON.getLabel().equals(label)) {
													sharedAnalyticsSectionBean.setAppDeviceSectionIcon(value);
												}
												
												else if(AppSyntax.DESIGN_COMPONENTS.TYPE.getLabel().equals(label))
												{
													if(value.equals("shared_user_report_section")) {
														sharedAnalyticsSectionBean.setAppDeviceSectionType(3);
													}
												}
											}
										}
										appDeviceSpaceBean.addAppDeviceSection(sharedAnalyticsSectionBean);
									}
									else
									{
										// Anything that is not a section inside the unused block
										// goes into the hidden section, not into a section of its
										// own.
										convertComponentTreeIntoObject(deviceType, appDeviceSectionBean, childTree);
									}
								}
								appDeviceSpaceBean.addAppDeviceSection(appDeviceSectionBean);
								appDeviceBean.addAppDeviceSpace(appDeviceSpaceBean);
							}
							else if(menuCompTree.getType() == 512) {
								appDeviceBean.setHasIconPreference(true);
								CommonTree preferenceTree = (CommonTree) menuCompTree;
								for (int eachCompIndex = 0; eachCompIndex < preferenceTree.getChildCount(); eachCompIndex++) {
									CommonTree preferenceChildTree = (CommonTree) preferenceTree.getChild(eachCompIndex);
									if (preferenceChildTree.getType() == 727) {
										List<CommonTree> attributesTree = preferenceChildTree.getChildren();
										if(attributesTree == null || attributesTree.size() == 0) continue;
										for(int eachChildindex=0; eachChildindex < attributesTree.size(); eachChildindex++) {
											// Only the leading run of attribute nodes is read. The
											// first child of another type ends the scan, and the
											// same applies in the theme block.
											if(attributesTree.get(eachChildindex).getType() != 50) break;
											CommonTree eachAttribute = attributesTree.get(eachChildindex);
											HashMap<String, Object> property = AppSyntax.convertAttributeTree(eachAttribute);
											String label = (String) property.get("LABEL");
											String value = removeQuotes(property.get("LABELCONTENT").toString().trim());
											if (label.equals(AppSyntax.PREFERENCE_ICON.STYLE.getLabel())) {
												if(value.equals("outline")) {
													appDeviceBean.setIconType(1);
												}
												else if(value.equals("solid")) {
													appDeviceBean.setIconType(2);
												}
											}
											else if (label.equals(AppSyntax.PREFERENCE_ICON.SHOW.getLabel()) && ((Integer) property.get("CONTENTLEXERTYPE")).intValue() == 11) {
												CommonTree showIconTree = (CommonTree) property.get("LABELCONTENT");
												for (int index = 0; index < showIconTree.getChildCount(); index++) {
													String showIconFor = removeQuotes(showIconTree.getChild(index).getText());
													if (showIconFor.equals(AppMenuCommonUtil.PREFERENCE_ICON_VALUES.SPACE.getLabel())) {
														appDeviceBean.setSpaceIconEnabled(true);
													}
													else if (showIconFor.equals(AppMenuCommonUtil.PREFERENCE_ICON_VALUES.SECTION.getLabel())) {
														appDeviceBean.setSectionIconEnabled(true);
													}
													else if (showIconFor.equals(AppMenuCommonUtil.PREFERENCE_ICON_VALUES.COMPONENT.getLabel())) {
														appDeviceBean.setComponentIconEnabled(true);
													}
												}
											}
										}
									}
								}
							}
						}
						// Every menu gets a hidden space for unused components, even if none was declared
						if(!isUnusedPresent){
							AppDeviceSpaceBean appDeviceSpaceBean=AppDeviceSpaceBean.getInstance(appDeviceBean);
							appDeviceSpaceBean.setAppDeviceSpaceLinkName("ZC_Inventory_Space");
							appDeviceSpaceBean.setAppDeviceSpaceDisplayName("ZC_Inventory_Space");
							appDeviceSpaceBean.setAppDeviceSpaceIcon("tech-desktop");
							appDeviceSpaceBean.setSequenceNumber(-1);
							AppDeviceSectionBean appDeviceSectionBean=AppDeviceSectionBean.getInstance(appDeviceSpaceBean);
							appDeviceSectionBean.setAppDeviceSectionLinkName("Unused_Page_Components_Hidden_Section");
							appDeviceSectionBean.setAppDeviceSectionDisplayName("Unused_Page_Components_Hidden_Section");
							appDeviceSectionBean.setAppDeviceSectionIcon("tech-desktop");
							appDeviceSectionBean.setAppDeviceSectionType(1);
							appDeviceSectionBean.setSequenceNumber(1);
							appDeviceSpaceBean.addAppDeviceSection(appDeviceSectionBean);
							appDeviceBean.addAppDeviceSpace(appDeviceSpaceBean);
						}
						fillSystemCompBeanIfNotPresent(defaultSpaceBean);	
					}
					else if(deviceChildTree.getType() == 720) {
							List<CommonTree> attributesTree = deviceChildTree.getChildren();
							if(attributesTree != null && attributesTree.size() != 0) {
                                for(int eachChildindex=0; eachChildindex < attributesTree.size(); eachChildindex++) {
                                    if(attributesTree.get(eachChildindex).getType() != 50) break;
                                    CommonTree eachAttribute = attributesTree.get(eachChildindex);
                                    HashMap<String, Object> property = AppSyntax.convertAttributeTree(eachAttribute);
                                    String label = (String) property.get("LABEL");
                                    String value = removeQuotes(property.get("LABELCONTENT").toString().trim());
                                    if (label.equals(AppSyntax.DEVICE_PROPERTY.NEW_THEME.getLabel())) {
										// The new theme value also seeds LAYOUT, and a theme given
										// in the layout block later overwrites it.
										appDeviceBean.customizeKeyValue.put("newTheme", value);
										appDeviceBean.customizeKeyValue.put("LAYOUT", value);
									}
                                    else if (label.equals(AppSyntax.DEVICE_PROPERTY.THEME_LAYOUT_TYPE.getLabel())) {
                                    	int layoutType = DataModelConstants.APP_THEME_LAYOUT.getLayoutValue(value);
										// An unknown layout name falls back to one column instead
										// of failing; an unknown colour name falls back to green
										// in the same way.
										if(layoutType == -1){
											layoutType = DataModelConstants.APP_THEME_LAYOUT.ONECOULMN.getValue();
										}
                                        appDeviceBean.customizeKeyValue.put(label, layoutType);
                                    }
									else if (label.equals(AppSyntax.DEVICE_PROPERTY.THEME_COLOUR.getLabel())) {
										int colourType = DataModelConstants.APP_THEME_COLOUR.getColourValue(value);
										if(colourType == -1){
											colourType = DataModelConstants.APP_THEME_COLOUR.GREEN.getValue();
										}
										appDeviceBean.customizeKeyValue.put(label, colourType);
										// The theme colour is also stored as presetColor, and a
										// preset color option processed later replaces it.
										appDeviceBean.customizeKeyValue.put("presetColor", colourType);
									}
									else if (label.equals(AppSyntax.DEVICE_PROPERTY.FONT.getLabel())) {
										appDeviceBean.customizeKeyValue.put(label.toLowerCase(), value);
									}
									else if (label.equals(AppSyntax.DEVICE_PROPERTY.STYLE.getLabel())) {
										appDeviceBean.customizeKeyValue.put(label.toLowerCase(), value);
									}
								}
                            }
                            CommonTree layoutTree = (CommonTree) deviceChildTree.getFirstChildWithType(721);
                            if(layoutTree != null) {
                            	for(int i = 0; i < layoutTree.getChildCount(); i++) {
                                    if(layoutTree.getChild(i).getChild(0)==null) break;
									HashMap<String,Object> attributeEntity = AppSyntax.convertAttributeTree((CommonTree) layoutTree.getChild(i));
									String label = String.valueOf(attributeEntity.get("LABEL"));
									if(label.equalsIgnoreCase(AppSyntax.LAYOUT.THEME.getLabel())) {
										appDeviceBean.customizeKeyValue.put("LAYOUT", CustomThemeUtil.NewThemes.getThemeByDelugeName(removeQuotes(attributeEntity.get("LABELCONTENT").toString())));
									}
									else if(label.equalsIgnoreCase(AppSyntax.LAYOUT.VARIANT.getLabel())) {
										appDeviceBean.customizeKeyValue.put(label, CustomThemeUtil.ThemeVariants.getThemeVariantByName(removeQuotes(attributeEntity.get("LABELCONTENT").toString())));
									}
								}
                            	// When a layout block exists but leaves theme or variant unset,
                            	// theme_1 and variant_1 are filled in.
                            	if(!appDeviceBean.customizeKeyValue.containsKey("LAYOUT")) {
                            		appDeviceBean.customizeKeyValue.put("LAYOUT", CustomThemeUtil.NewThemes.getThemeByDelugeName("theme_1"));
                            	}
                            	if(!appDeviceBean.customizeKeyValue.containsKey("variant")) {
                            		appDeviceBean.customizeKeyValue.put("variant", CustomThemeUtil.ThemeVariants.getThemeVariantByName("variant_1"));
								}
                            } else if(appDeviceBean.deviceType == 1){
                            	if(!appDeviceBean.customizeKeyValue.containsKey("newTheme")){
                                	if(FeatureUtil.isFeatureEnabled(623)) {
										appDeviceBean.customizeKeyValue.put("LAYOUT", CustomThemeUtil.NewThemes.getThemeByDelugeName("theme_1"));
										appDeviceBean.customizeKeyValue.put("variant", CustomThemeUtil.ThemeVariants.getThemeVariantByName("variant_1"));
                                	}
                                	else {
										appDeviceBean.customizeKeyValue.put("LAYOUT", LiveUtil.DefaultThemes.THEME_1.key);
									}
								}
                            }
                            CommonTree colorOptionsTree = (CommonTree) deviceChildTree.getFirstChildWithType(307);
                            if(colorOptionsTree != null) {
                            	org.json.JSONObject customColorJSON = new JSONObject();
                            	// The color options count as a preset unless a type attribute says
                            	// custom.
                            	String type = "preset";
								for(int i = 0; i < colorOptionsTree.getChildCount(); i++) {
									HashMap<String,Object> attributeEntity = AppSyntax.convertAttributeTree((CommonTree) colorOptionsTree.getChild(i));
									String label = String.valueOf(attributeEntity.get("LABEL"));
									String labelContent = removeQuotes(attributeEntity.get("LABELCONTENT").toString());
									if(label.equalsIgnoreCase("color")) {
										String color = labelContent;
										// The color is converted to a numeric code only when there
										// is no layout block. A known colour name becomes its
										// code, numeric text is kept as given, and anything else
										// becomes "1". For example, "5" stays "5" and "dusk"
										// becomes "1".
										if(layoutTree == null) {
											int colorCode = DataModelConstants.APP_THEME_COLOUR.getColourValue(labelContent);
											if(colorCode == -1){
												color = StringUtils.isNumeric(color) ? color : "1";
											}else{
												color = String.valueOf(colorCode);
											}
										}
										customColorJSON.put("color",color);
									}
									else if(label.equalsIgnoreCase("type")) {
										type = labelContent;
									}
									else if(label.equalsIgnoreCase(AppSyntax.CUSTOM_COLORS.BRANDCOLOR.getLabel())) {
										customColorJSON.put("brandColor", labelContent);
									}
									else if(label.equalsIgnoreCase(AppSyntax.CUSTOM_COLORS.HEADERCOLOR.getLabel())) {
										customColorJSON.put("appColor", labelContent);
									}
									else if(label.equalsIgnoreCase(AppSyntax.CUSTOM_COLORS.MENUCOLOR.getLabel())) {
										customColorJSON.put("menuColor", labelContent);
									}
									else if(label.equalsIgnoreCase(AppSyntax.CUSTOM_COLORS.SUBMENUCOLOR.getLabel())) {
										customColorJSON.put("subMenuColor", labelContent);
									}
									else if(label.equalsIgnoreCase(AppSyntax.CUSTOM_COLORS.DARKMODECOLOR.getLabel())) {
										customColorJSON.put("darkModeColor", labelContent);
									}
									else if(label.equalsIgnoreCase(AppSyntax.CUSTOM_COLORS.NAVIGATIONBACKGROUNDCOLOR.getLabel())) {
										customColorJSON.put("secondaryColor", labelContent);
									}
								}
								// A custom type stores the whole JSON as a string. Otherwise only
								// the color is kept, and org.json's get throws if no color was
								// given.
								if (type.equalsIgnoreCase("custom")) {
									appDeviceBean.customizeKeyValue.put("customColors", customColorJSON.toString());
								}
								else {
									appDeviceBean.customizeKeyValue.put("presetColor", customColorJSON.get("color"));
                            	}
							}
                            CommonTree logoTree = (CommonTree) deviceChildTree.getFirstChildWithType(726);
                            if(logoTree != null) {
								for(int i = 0; i < logoTree.getChildCount(); i++) {
									HashMap<String,Object> attributeEntity = AppSyntax.convertAttributeTree((CommonTree) logoTree.getChild(i));
									String label = String.valueOf(attributeEntity.get("LABEL"));
									if(label.equalsIgnoreCase(AppSyntax.LOGO.PREFERENCE.getLabel())) {
	                                    appDeviceBean.customizeKeyValue.put("logoPreference", removeQuotes(attributeEntity.get("LABELCONTENT").toString()));
                                    }
									else if (label.equalsIgnoreCase(AppSyntax.LOGO.PLACEMENT.getLabel()) && (deviceType.intValue() == 1)) {
                                        appDeviceBean.customizeKeyValue.put("logoPlacement", removeQuotes(attributeEntity.get("LABELCONTENT").toString()));
                                    }
                                }
                            }
                            CommonTree customCSSTree = (CommonTree) deviceChildTree.getFirstChildWithType(306);
                            if(customCSSTree != null) {
                            	// Only the first child of the CSS block is read as content.
                            	HashMap<String,Object> attributeEntity = AppSyntax.convertAttributeTree((CommonTree) customCSSTree.getChild(0));
                            	String label = String.valueOf(attributeEntity.get("LABEL"));
                            	if(label.equalsIgnoreCase(AppSyntax.CUSTOM_CSS.CONTENT.getLabel())) {
                                	Object value = attributeEntity.get("LABELCONTENT");
                                	// Quotes are removed before escape sequences are replaced, so
                                	// the stored CSS has neither.
                                	appDeviceBean.setCustomCSSContent(replaceEscapeCharacters(removeQuotes(value.toString())));
                                	// A second child in the CSS block marks the custom CSS as
                                	// disabled.
                                	appDeviceBean.setDisableCustomCSS(customCSSTree.getChildCount()==2);
								}
							}
					}
				}
				((DelugeAppBean)symTable).addAppDeviceBean(appDeviceBean);
			}
		}
	
}
