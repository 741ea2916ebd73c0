package com.zoho.creator.deluge.validate;
import com.adventnet.appcreator.util.DataModelConstants;
import com.zoho.creator.deluge.syntaxes.AppSyntax;
import com.zoho.creator.edit.appdevice.bean.AppDeviceSectionBean;
import com.zoho.creator.edit.appdevice.bean.AppDeviceSpaceBean;
import com.zoho.creator.edit.application.deluge.DelugeAppBean;
import com.zoho.creator.edit.device.bean.AppDeviceBean;
import com.zoho.creator.edit.form.bean.FormBean;
import com.zoho.creator.edit.view.bean.ReportBean;
import com.zoho.creator.edit.view.bean.ViewBean;
import com.zoho.creator.page.bean.PageDSBean;
import com.zoho.workengine.parser.symbolTable.SymbolTable;
import java.util.HashMap;
import java.util.List;
import org.antlr.runtime.tree.CommonTree;
import org.json.JSONObject;

public class ValidateTree {

	SymbolTable symTable = null;

	/**
	 * Converts a device tree into app device spaces, sections and customization settings.
	 * Hidden components go to a hidden section inside the inventory space.
	 */
	public void convertPhoneTabletTreeIntoAppMenuObject(CommonTree deviceTree, Integer deviceType) throws Exception {
		// A null tree registers nothing, not even an empty device bean.
		if (deviceTree != null) {
			// Every call builds one device bean and registers it at the end. symTable must hold a
			// DelugeAppBean, because it is cast to one throughout.
			AppDeviceBean appDeviceBean = AppDeviceBean.getInstance(deviceType, ((DelugeAppBean) symTable));

			AppDeviceSpaceBean appDeviceSpaceBean = AppDeviceSpaceBean.getInstance(appDeviceBean);
			appDeviceSpaceBean.setAppDeviceSpaceLinkName("Space");
			appDeviceSpaceBean.setAppDeviceSpaceDisplayName("Space");
			appDeviceSpaceBean.setAppDeviceSpaceIcon("tech-desktop");
			appDeviceSpaceBean.setSequenceNumber(1);

			AppDeviceSpaceBean appDeviceInventorySpaceBean = AppDeviceSpaceBean.getInstance(appDeviceBean);
			appDeviceInventorySpaceBean.setAppDeviceSpaceLinkName("ZC_Inventory_Space");
			appDeviceInventorySpaceBean.setAppDeviceSpaceDisplayName("ZC_Inventory_Space");
			appDeviceInventorySpaceBean.setAppDeviceSpaceIcon("tech-desktop");
			// The inventory space gets sequence -1 while the visible space gets 1. It only holds
			// the hidden section that collects hidden components.
			appDeviceInventorySpaceBean.setSequenceNumber(-1);

			AppDeviceSectionBean appDeviceHiddenSectionBean = AppDeviceSectionBean.getInstance(appDeviceInventorySpaceBean);
			appDeviceHiddenSectionBean.setAppDeviceSectionLinkName("Unused_Page_Components_Hidden_Section");
			appDeviceHiddenSectionBean.setAppDeviceSectionDisplayName("Unused_Page_Components_Hidden_Section");
			appDeviceHiddenSectionBean.setAppDeviceSectionIcon("tech-desktop");
			appDeviceHiddenSectionBean.setAppDeviceSectionType(1);
			appDeviceHiddenSectionBean.setSequenceNumber(1);

			// This is set by the first section node. Child order matters: an icon style attribute
			// that comes before any section is ignored.
			boolean isSectionPresent = false;
			int sectionSeqNo = 0;
			for (int eachSectionIndex = 0; eachSectionIndex < deviceTree.getChildCount(); eachSectionIndex++) {
				CommonTree compTree = (CommonTree) deviceTree.getChild(eachSectionIndex);
				if (compTree.getType() == 83) {

					CommonTree secTree = compTree;
					AppDeviceSectionBean appDeviceSectionBean = AppDeviceSectionBean.getInstance(appDeviceSpaceBean);
					// Sections are numbered from 1 in tree order, so the third section node gets
					// sequence 3.
					sectionSeqNo++;
					// When a section is hidden, every component in it goes to the hidden section,
					// whatever the component's own flag says.
					boolean isSectionHidden = fillAppDeviceSectionBean(secTree, appDeviceSectionBean, sectionSeqNo);

					CommonTree componentsTree = (CommonTree) secTree.getFirstChildWithType(272);
					if (componentsTree != null) {
						for (int eachCompIndex = 0; eachCompIndex < componentsTree.getChildCount(); eachCompIndex++) {
							CommonTree componentTree = (CommonTree) componentsTree.getChild(eachCompIndex);
							boolean isCompHidden = false;

							if (componentTree.getType() == 528) {
								// Each component must carry a link-name child, or this dereference
								// fails.
								String formLinkName = removeQuotes(componentTree.getFirstChildWithType(127).getChild(0).getText());
								FormBean formBean = (FormBean) symTable.getNView(formLinkName);
								isCompHidden = fillFormBean(componentTree, formBean, deviceType);

								if (isCompHidden || isSectionHidden) {
									appDeviceHiddenSectionBean.addToCompList(formBean);
								} else {
									appDeviceSectionBean.addToCompList(formBean);
								}
								// Device types 1, 2 and 3 set the web, mobile and tablet section
								// links. Any other type only adds the component to a list.
								if (deviceType == 1) {
									formBean.setAppDeviceWebSectionBean(isCompHidden || isSectionHidden ? appDeviceHiddenSectionBean : appDeviceSectionBean);
								} else if (deviceType == 2) {
									formBean.setAppDeviceMobileSectionBean(isCompHidden || isSectionHidden ? appDeviceHiddenSectionBean : appDeviceSectionBean);
								} else if (deviceType == 3) {
									formBean.setAppDeviceTabletSectionBean(isCompHidden || isSectionHidden ? appDeviceHiddenSectionBean : appDeviceSectionBean);
								}
							} else if (componentTree.getType() == 663) {
								String viewLinkName = removeQuotes(componentTree.getFirstChildWithType(127).getChild(0).getText());
								String viewTypeStr = removeQuotes(componentTree.getFirstChildWithType(600).getChild(0).getText()).toLowerCase();

								// The type is lowercased first, so the pivot match ignores case.
								// Pivot types resolve as report beans and every other view type as
								// a view bean.
								if ("pivottable".equals(viewTypeStr) || "pivotchart".equals(viewTypeStr)) {
									ReportBean reportbean = ((DelugeAppBean) symTable).getReportBean(viewLinkName);
									isCompHidden = fillReportBean(componentTree, reportbean, deviceType);

									if (isCompHidden || isSectionHidden) {
										appDeviceHiddenSectionBean.addToCompList(reportbean);
									} else {
										appDeviceSectionBean.addToCompList(reportbean);
									}
									if (deviceType == 1) {
										reportbean.setAppDeviceWebSectionBean(isCompHidden || isSectionHidden ? appDeviceHiddenSectionBean : appDeviceSectionBean);
									} else if (deviceType == 2) {
										reportbean.setAppDeviceMobileSectionBean(isCompHidden || isSectionHidden ? appDeviceHiddenSectionBean : appDeviceSectionBean);
									} else if (deviceType == 3) {
										reportbean.setAppDeviceTabletSectionBean(isCompHidden || isSectionHidden ? appDeviceHiddenSectionBean : appDeviceSectionBean);
									}
								} else {
									ViewBean viewBean = ((DelugeAppBean) symTable).getViewBean(viewLinkName);
									isCompHidden = fillViewBean(componentTree, viewBean, deviceType);

									if (isCompHidden || isSectionHidden) {
										appDeviceHiddenSectionBean.addToCompList(viewBean);
									} else {
										appDeviceSectionBean.addToCompList(viewBean);
									}
									if (deviceType == 1) {
										viewBean.setAppDeviceWebSectionBean(isCompHidden || isSectionHidden ? appDeviceHiddenSectionBean : appDeviceSectionBean);
									} else if (deviceType == 2) {
										viewBean.setAppDeviceMobileSectionBean(isCompHidden || isSectionHidden ? appDeviceHiddenSectionBean : appDeviceSectionBean);
									} else if (deviceType == 3) {
										viewBean.setAppDeviceTabletSectionBean(isCompHidden || isSectionHidden ? appDeviceHiddenSectionBean : appDeviceSectionBean);
									}
								}
							} else if (componentTree.getType() == 519) {
								String pageLinkName = removeQuotes(componentTree.getFirstChildWithType(127).getChild(0).getText());
								PageDSBean pageBuilderBean = ((DelugeAppBean) symTable).getNewPagesBean(pageLinkName);
								isCompHidden = fillPageBean(componentTree, pageBuilderBean, deviceType);

								if (isCompHidden || isSectionHidden) {
									appDeviceHiddenSectionBean.addToCompList(pageBuilderBean);
								} else {
									appDeviceSectionBean.addToCompList(pageBuilderBean);
								}
								if (deviceType == 1) {
									pageBuilderBean.setAppDeviceWebSectionBean(isCompHidden || isSectionHidden ? appDeviceHiddenSectionBean : appDeviceSectionBean);
								} else if (deviceType == 2) {
									pageBuilderBean.setAppDeviceMobileSectionBean(isCompHidden || isSectionHidden ? appDeviceHiddenSectionBean : appDeviceSectionBean);
								} else if (deviceType == 3) {
									pageBuilderBean.setAppDeviceTabletSectionBean(isCompHidden || isSectionHidden ? appDeviceHiddenSectionBean : appDeviceSectionBean);
								}
							}
						}
					}
					if (!isSectionPresent) {
						isSectionPresent = true;
					}
					// A hidden section is still added to the visible space, but with none of its
					// components.
					appDeviceSpaceBean.addAppDeviceSection(appDeviceSectionBean);

				} else if (compTree.getType() == 687) {
					
					List<CommonTree> attributesTree=compTree.getChildren();
					if(attributesTree  != null && attributesTree.size() != 0){
						// attributes come first; stop at the first non-attribute child
						searchChildren:
						for (int eachChildindex = 0; eachChildindex < attributesTree.size(); eachChildindex++) {
							if(attributesTree.get(eachChildindex).getType() != 50){
								break searchChildren;
							} 
							CommonTree eachAttribute=attributesTree.get(eachChildindex);
							HashMap<String, Object> property = AppSyntax.convertAttributeTree(eachAttribute);
							String label = (String) property.get("LABEL");
							// The value is trimmed before its quotes are removed.
							String value = removeQuotes(property.get("LABELCONTENT").toString().trim());
							// Values other than outline and solid leave the icon type unchanged.
							if (label.equals(AppSyntax.APPCUSTOMIZATION.STYLE.getLabel()) && isSectionPresent) {
								if (value.equals("outline")) {
									appDeviceBean.setIconType(1);
								}
								else if (value.equals("solid")) {
									appDeviceBean.setIconType(2);
								}
							} else if (label.equals(AppSyntax.DEVICE_PROPERTY.THEME_LAYOUT_TYPE.getLabel())) {
								// An unknown layout name gives -1 and falls back to one column.
								int layoutType = DataModelConstants.APP_THEME_LAYOUT.getLayoutValue(value);
								if (layoutType == -1) {
									layoutType = DataModelConstants.APP_THEME_LAYOUT.ONECOULMN.getValue();
								}
								appDeviceBean.customizeKeyValue.put(label, layoutType);
							} else if (label.equals(AppSyntax.DEVICE_PROPERTY.THEME_COLOUR.getLabel())) {
								// An unknown colour falls back to green. It is stored under the
								// label and also as presetColor.
								int colourType = DataModelConstants.APP_THEME_COLOUR.getColourValue(value);
								if (colourType == -1) {
									colourType = DataModelConstants.APP_THEME_COLOUR.GREEN.getValue();
								}
								appDeviceBean.customizeKeyValue.put(label, colourType);
								appDeviceBean.customizeKeyValue.put("presetColor", colourType);
							} else if (label.equals(AppSyntax.DEVICE_PROPERTY.FONT.getLabel())) {
								// Font and style are keyed by the lowercased label, while layout
								// and colour keep the label as written.
								appDeviceBean.customizeKeyValue.put(label.toLowerCase(), value);
							} else if (label.equals(AppSyntax.DEVICE_PROPERTY.STYLE.getLabel())) {
								appDeviceBean.customizeKeyValue.put(label.toLowerCase(), value);
							} 
						}
					}
					// This node is read after the attributes, so its presetColor replaces the one
					// set from the theme colour.
					CommonTree colorOptionsTree = (CommonTree) compTree.getFirstChildWithType(299);
					if (colorOptionsTree != null) {
						JSONObject customColorJSON = new JSONObject();
						// The type defaults to preset and is compared ignoring case. Only custom
						// stores the collected colours as a JSON string.
						String type = "preset";
						for (int i = 0; i < colorOptionsTree.getChildCount(); i++) {
							HashMap<String, Object> attributeEntity = AppSyntax.convertAttributeTree((CommonTree) colorOptionsTree.getChild(i));
							String label = String.valueOf(attributeEntity.get("LABEL"));
							String labelContent = removeQuotes(attributeEntity.get("LABELCONTENT").toString());
							if (label.equalsIgnoreCase("color")) {
								// The colour is stored as the lookup returns it, with no green
								// fallback.
								customColorJSON.put("color", DataModelConstants.APP_THEME_COLOUR.getColourValue(labelContent));
							} else if(label.equalsIgnoreCase("type")) {
								type = labelContent;
							} else if (label.equalsIgnoreCase(AppSyntax.CUSTOM_COLORS.BRANDCOLOR.getLabel())) {
								customColorJSON.put("brandColor", labelContent);
							} else if (label.equalsIgnoreCase(AppSyntax.CUSTOM_COLORS.HEADERCOLOR.getLabel())) {
								customColorJSON.put("appColor", labelContent);
							} else if (label.equalsIgnoreCase(AppSyntax.CUSTOM_COLORS.MENUCOLOR.getLabel())) {
								customColorJSON.put("menuColor", labelContent);
							} else if (label.equalsIgnoreCase(AppSyntax.CUSTOM_COLORS.SUBMENUCOLOR.getLabel())) {
								customColorJSON.put("subMenuColor", labelContent);
							} else if (label.equalsIgnoreCase(AppSyntax.CUSTOM_COLORS.DARKMODECOLOR.getLabel())) {
								customColorJSON.put("darkModeColor", labelContent);
							} 
						}
						if(type.equalsIgnoreCase("custom")) {
							appDeviceBean.customizeKeyValue.put("customColors", customColorJSON.toString());
						}
						else {
							// In preset mode a color entry is required, because JSONObject.get
							// throws when the key is absent.
							appDeviceBean.customizeKeyValue.put("presetColor", customColorJSON.get("color"));
						}						
					}
					CommonTree logoTree = (CommonTree) compTree.getFirstChildWithType(693);
					if (logoTree != null) {
						for (int i = 0; i < logoTree.getChildCount(); i++) {
							HashMap<String, Object> attributeEntity = AppSyntax.convertAttributeTree((CommonTree) logoTree.getChild(i));
							String label = String.valueOf(attributeEntity.get("LABEL"));
							// Only the preference label is read; other logo attributes are
							// ignored.
							if (label.equalsIgnoreCase(AppSyntax.LOGO.PREFERENCE.getLabel())) {
								appDeviceBean.customizeKeyValue.put("logoPreference", removeQuotes(attributeEntity.get("LABELCONTENT").toString()));
							}
						}
					}
				}
			}
			// The spaces and the hidden section are attached only when at least one section was
			// seen. The hidden section is attached even when it is empty. A tree that holds only
			// customization still registers a device bean with no spaces.
			if (isSectionPresent) {
				// System components are filled into the visible space before that space is
				// attached.
				fillSystemCompBeanIfNotPresent(appDeviceSpaceBean);
				appDeviceInventorySpaceBean.addAppDeviceSection(appDeviceHiddenSectionBean);
				appDeviceBean.addAppDeviceSpace(appDeviceSpaceBean);
				appDeviceBean.addAppDeviceSpace(appDeviceInventorySpaceBean);
			}
			((DelugeAppBean) symTable).addAppDeviceBean(appDeviceBean);
		}
	}

}
