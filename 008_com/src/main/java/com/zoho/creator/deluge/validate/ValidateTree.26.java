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
import com.zoho.creator.metaobject.ZCDBForm;
import com.zoho.workengine.parser.symbolTable.SymbolTable;
import java.util.HashMap;
import java.util.List;
import org.antlr.runtime.tree.CommonTree;
import org.json.JSONObject;

/**
 * Turns parsed device-setting trees into the device, space, section, form and report beans held by
 * the symbol table.
 */
public class ValidateTree
{
    /**
     * This must hold a DelugeAppBean before conversion runs, since it is cast to one to create,
     * look up and register beans.
     */
    SymbolTable symTable = null;

    /*
     * Convert user defined device setting to bean.
     * */
    public void convertAppDeviceTreeIntoObject(CommonTree deviceTree, Integer deviceType) throws Exception
    {       
        // A null tree registers nothing. The device bean is added to the symbol table only after
        // every block has been converted, so an incorrectReportLayout error leaves it
        // unregistered.
        if(deviceTree != null)
        {               
            AppDeviceBean appDeviceBean = AppDeviceBean.getInstance(deviceType, (DelugeAppBean) symTable);
            int spaceSeqNo = 0;
            for(int eachSectionIndex = 0; eachSectionIndex < deviceTree.getChildCount(); eachSectionIndex++)
            {
                CommonTree deviceChildTree = (CommonTree) deviceTree.getChild(eachSectionIndex); 
                if(deviceChildTree.getType() == 485){
                    CommonTree formTree = (CommonTree) deviceChildTree;
                    for(int eachSpaceIndex = 0; eachSpaceIndex < formTree.getChildCount(); eachSpaceIndex++) {
                        CommonTree formChildTree = (CommonTree) formTree.getChild(eachSpaceIndex);
                        String formLinkName = removeQuotes(formChildTree.getFirstChildWithType(127).getChild(0).getText());
                            CommonTree formAttrTree = (CommonTree) formChildTree.getFirstChildWithType(54);
                            if(formAttrTree != null && formAttrTree.getChildCount() > 0)
                            {
                                for(int eachAttrIndex =0; eachAttrIndex< formAttrTree.getChildCount(); eachAttrIndex++)
                                {
                                    HashMap<String, Object> eachProperty = AppSyntax.convertAttributeTree((CommonTree) formAttrTree.getChild(eachAttrIndex));
                                    String label = (String) eachProperty.get("LABEL");
                                    String value = removeQuotes(eachProperty.get("LABELCONTENT").toString().trim());
                                    //set Form properties here
                                    if(AppSyntax.DEVICE_PROPERTY.LABELPLACEMENT.getLabel().equals(label)) {
                                        // For device type 1 the placement sets the form's label
                                        // alignment. Other device types record it as a per-device
                                        // form layout instead.
                                        if(deviceType == 1) {
                                            ((FormBean)symTable.getNView(formLinkName)).setLabelAlignment(ZCDBForm.FormAlignment.fromStringValue(value.toLowerCase()).getIntValue());
                                        } else {
                                            int layoutType = DataModelConstants.FORM_LAYOUT.getLayoutValue(value);
                                            // a TOP_BOTTOM layout is stored as the AUTO layout
                                            if(DataModelConstants.FORM_LAYOUT.TOP_BOTTOM.getValue() == layoutType) {
                                                ((FormBean)symTable.getNView(formLinkName)).addToLayoutInfo(deviceType, DataModelConstants.FORM_LAYOUT.AUTO.getValue());
                                            } else {
                                                ((FormBean)symTable.getNView(formLinkName)).addToLayoutInfo(deviceType, layoutType);
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                if(deviceChildTree.getType() == 664)
                {
                    CommonTree reportTree = (CommonTree) deviceChildTree;
                    for(int eachSpaceIndex = 0; eachSpaceIndex < reportTree.getChildCount(); eachSpaceIndex++)
                    {
                        CommonTree reportChildTree = (CommonTree) reportTree.getChild(eachSpaceIndex);
                        String viewLinkName = removeQuotes(reportChildTree.getFirstChildWithType(127).getChild(0).getText());                            
                        Object bean= ((DelugeAppBean) symTable).getViewOrReportBean(viewLinkName);
                        if(bean instanceof ViewBean){
                            ViewBean viewBean = (ViewBean) bean;
                            int viewType = viewBean.getViewType();
                            ViewBlock quickViewConfigObject = null;
                            ViewBlock detailedViewConfigObject = null;
                            HashMap<String, ViewBlock> currentDeviceLayoutInfo = new HashMap<String, ViewBlock>();
                            // Only device type 1 starts from the layout info already stored on the
                            // view. Every other device type starts from a fresh empty map, so the
                            // duplicate check below can only fire for type 1.
                            if(deviceType == 1){
                                currentDeviceLayoutInfo = (HashMap<String, ViewBlock>) viewBean.getLayoutInfo().get(deviceType);
                            }
                            // Views of type 5 are skipped entirely: no layout is stored and no
                            // duplicate check is made.
                            if(viewType != 5 ){
                                // A non-empty map means this view already has a layout for device
                                // type 1. A second report entry for the same view is therefore
                                // rejected, citing its source line.
                                if(!currentDeviceLayoutInfo.isEmpty()){
                                    throw new ApplicationException("incorrectReportLayout", viewLinkName, reportChildTree.getLine());
                                }
                                CommonTree quickViewConfigTree = (CommonTree) reportChildTree.getFirstChildWithType(454);
                                CommonTree detailedViewConfigTree = (CommonTree) reportChildTree.getFirstChildWithType(455);                                    
                                if(quickViewConfigTree != null){
                                	// Either config tree on its own marks the view as C5-based.
                                	viewBean.setC5BasedReport(true);
                                    quickViewConfigObject = convertViewConfigTreeIntoObject(quickViewConfigTree, viewType, deviceType, false, viewBean);
                                    currentDeviceLayoutInfo.put("quick_view", quickViewConfigObject);
                                }
                                if(detailedViewConfigTree != null){
                                	viewBean.setC5BasedReport(true);
                                    detailedViewConfigObject = convertViewConfigTreeIntoObject(detailedViewConfigTree, viewType, deviceType, true, viewBean);                                                   
                                    currentDeviceLayoutInfo.put("detail_view", detailedViewConfigObject); 
                                }
                                // The map is stored even when neither the quick nor the detail
                                // config is present, which leaves an empty layout for this device.
                                viewBean.addToLayoutInfo(deviceType, currentDeviceLayoutInfo);
                            }
                        } else if(bean instanceof ReportBean) {
                        	ReportBean reportBean = (ReportBean) bean;
                        	// A legend position already set for this device type means the report
                        	// was configured before. It is rejected the same way as a repeated
                        	// view.
                        	if(reportBean.getChartLegendPosition(deviceType) != null) {
                        		throw new ApplicationException("incorrectReportLayout", viewLinkName, reportChildTree.getLine());
                        	}
                        	
                        	for(int index = 0; index<reportChildTree.getChildCount(); index++) {
                        		CommonTree eachChildTree = (CommonTree) reportChildTree.getChild(index);
                        		// Only children of type 54 carry report attributes, and each is
                        		// read through its first child of type 50.
                        		if(eachChildTree.getType() == 54) {
                        			CommonTree attributeTree = (CommonTree) eachChildTree.getFirstChildWithType(50);
                        			parseReportAttributeProperty(reportBean, attributeTree, deviceType);
                        		}
                        	}
                        }
                    }
                }
                if(deviceChildTree.getType() == 406){
                    CommonTree menuTree = (CommonTree) deviceChildTree;
                    boolean isUnusedPresent = false;
                    AppDeviceSpaceBean defaultSpaceBean = null;
                    boolean isDefaultSpaceBeanPresent = false;
                	int spaceMappedSectionCount = 0;
                    String spaceMappedSectionLinkName = "ZC_Space_Mapped_Section";
                    for(int eachSpaceIndex = 0; eachSpaceIndex < menuTree.getChildCount(); eachSpaceIndex++)
                    {
                        CommonTree menuCompTree = (CommonTree) menuTree.getChild(eachSpaceIndex);
                        if(menuCompTree.getType() == 482){
                            CommonTree spaceTree = (CommonTree) menuCompTree;
                            AppDeviceSpaceBean appDeviceSpaceBean = AppDeviceSpaceBean.getInstance(appDeviceBean);
                            // The first space in the menu becomes the default space passed to
                            // fillSystemCompBeanIfNotPresent. If the menu holds no space, it stays
                            // null.
                            if(!isDefaultSpaceBeanPresent){
                            	defaultSpaceBean = appDeviceSpaceBean;
                            	isDefaultSpaceBeanPresent = true;
                            }
                            String appDeviceSpaceLinkName = removeQuotes(spaceTree.getFirstChildWithType(127).getChild(0).getText());
                            appDeviceSpaceBean.setAppDeviceSpaceLinkName(appDeviceSpaceLinkName);
                            // The counter is incremented before use, so spaces are numbered from
                            // 1. It is declared outside the loop over device blocks and keeps
                            // rising through a second menu block. For example, three spaces get 1,
                            // 2 and 3, while the inventory space always takes -1.
                            spaceSeqNo++;
                            appDeviceSpaceBean.setSequenceNumber(spaceSeqNo);
                            CommonTree spaceAtrrTree = (CommonTree) spaceTree.getFirstChildWithType(54);
                            if(spaceAtrrTree != null && spaceAtrrTree.getChildCount() > 0)
                            {
                                for(int eachAttrIndex =0; eachAttrIndex< spaceAtrrTree.getChildCount(); eachAttrIndex++)
                                {
                                    HashMap<String, Object> eachProperty = AppSyntax.convertAttributeTree((CommonTree) spaceAtrrTree.getChild(eachAttrIndex));
                                    String label = (String) eachProperty.get("LABEL");
                                    String value = removeQuotes(eachProperty.get("LABELCONTENT").toString().trim());
                                    if(AppSyntax.FORM_PROPERTY.DISPLAYNAME.getLabel().equals(label))
                                    {
                                        appDeviceSpaceBean.setAppDeviceSpaceDisplayName(value);
                                    }
                                    else if(AppSyntax.NEWPAGE.ICON.getLabel().equals(label))
                                    {
                                        appDeviceSpaceBean.setAppDeviceSpaceIcon(value);
                                    }
                                }
                            }
                            CommonTree spaceChildTree = (CommonTree) spaceTree.getFirstChildWithType(272);
                            if(spaceChildTree != null){
                                    // Section numbers restart at 1 in each space. Named sections
                                    // and auto-wrapped components share the counter in source
                                    // order, so section, component, section becomes 1, 2, 3.
                                    int sectionSeqNo = 0;
                                    for(int eachChildIndex = 0; eachChildIndex < spaceChildTree.getChildCount(); eachChildIndex++)
                                    {
                                        CommonTree spaceCompTree = (CommonTree) spaceChildTree.getChild(eachChildIndex);
                                        if(spaceCompTree.getType() == 83){
                                            //Fill the details of section
                                            CommonTree secTree =(CommonTree) spaceCompTree;
                                                AppDeviceSectionBean appDeviceSectionBean = AppDeviceSectionBean.getInstance(appDeviceSpaceBean);
                                                String sectionLinkName = removeQuotes(secTree.getFirstChildWithType(127).getChild(0).getText());
                                                appDeviceSectionBean.setAppDeviceSectionLinkName(sectionLinkName);
                                                // Type 1 is the default. It becomes 3 only when a
                                                // TYPE attribute equals "shared_user_report_section"
                                                // exactly.
                                                appDeviceSectionBean.setAppDeviceSectionType(1);
                                                sectionSeqNo++;
                                                appDeviceSectionBean.setSequenceNumber(sectionSeqNo);
                                                CommonTree sectionAtrrTree = (CommonTree) secTree.getFirstChildWithType(54);
                                                if(sectionAtrrTree != null && sectionAtrrTree.getChildCount() > 0)
                                                {
                                                    for(int eachAttrIndex =0; eachAttrIndex< sectionAtrrTree.getChildCount(); eachAttrIndex++)
                                                    {
                                                        HashMap<String, Object> eachProperty = AppSyntax.convertAttributeTree((CommonTree) sectionAtrrTree.getChild(eachAttrIndex));
                                                        String label = (String) eachProperty.get("LABEL");
                                                        String value = removeQuotes(eachProperty.get("LABELCONTENT").toString().trim());
                                                        if(AppSyntax.FORM_PROPERTY.DISPLAYNAME.getLabel().equals(label))
                                                        {
                                                            appDeviceSectionBean.setAppDeviceSectionDisplayName(value);
                                                        }
                                                        else if(AppSyntax.NEWPAGE.ICON.getLabel().equals(label))
                                                        {
                                                            appDeviceSectionBean.setAppDeviceSectionIcon(value);
                                                        }
                                                        else if(AppSyntax.DESIGN_COMPONENTS.TYPE.getLabel().equals(label) && value.equals("shared_user_report_section"))
                                                        {
                                                            appDeviceSectionBean.setAppDeviceSectionType(3);
                                                        }
                                                    }   
                                                }
                                                CommonTree componentsTree = (CommonTree) secTree.getFirstChildWithType(272);
                                                if(componentsTree != null){
                                                    for (int eachCompIndex = 0; eachCompIndex < componentsTree.getChildCount(); eachCompIndex++) {
                                                        CommonTree componentTree = (CommonTree) componentsTree.getChild(eachCompIndex);
                                                        convertComponentTreeIntoObject(deviceType, appDeviceSectionBean, componentTree);
                                                    }
                                                }
                                                appDeviceSpaceBean.addAppDeviceSection(appDeviceSectionBean);
                                        }
                                        else{
                                        	// Any child of a space that is not a section is
                                        	// wrapped in a type-2 section of its own, one per
                                        	// component.
                                        	AppDeviceSectionBean appDeviceSectionBean = AppDeviceSectionBean.getInstance(appDeviceSpaceBean);
                                        	appDeviceSectionBean.setAppDeviceSectionLinkName(spaceMappedSectionLinkName);
                                        	// The link name for the next auto section is prepared
                                        	// only after this one takes the current name. The
                                        	// first wrapped component in the menu gets
                                        	// "ZC_Space_Mapped_Section", the next gets
                                        	// "ZC_Space_Mapped_Section1", then
                                        	// "ZC_Space_Mapped_Section2". The counter lives
                                        	// outside the space loop, so link names stay distinct
                                        	// across all spaces of one menu block. The display
                                        	// name is the same for every one.
                                        	spaceMappedSectionCount++;
                                        	spaceMappedSectionLinkName = "ZC_Space_Mapped_Section" + spaceMappedSectionCount;
                                        	appDeviceSectionBean.setAppDeviceSectionDisplayName("ZC_Space_Mapped_Section");
                                        	appDeviceSectionBean.setAppDeviceSectionIcon("tech-desktop");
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
                        else if(menuCompTree.getType() == 481)
                        {   
                        	// This records that an unused block was present, so the fallback
                        	// inventory space after the loop is not added.
                        	isUnusedPresent = true;
                            CommonTree unusedTree = (CommonTree) menuCompTree;
                            AppDeviceSpaceBean appDeviceSpaceBean = AppDeviceSpaceBean.getInstance(appDeviceBean);
                            appDeviceSpaceBean.setAppDeviceSpaceLinkName("ZC_Inventory_Space");
                            appDeviceSpaceBean.setAppDeviceSpaceDisplayName("ZC_Inventory_Space");
                            appDeviceSpaceBean.setAppDeviceSpaceIcon("tech-desktop");
                            // -1 lies outside the 1-based numbers given to the menu's own spaces.
                            appDeviceSpaceBean.setSequenceNumber(-1);
                            int hiddenSpaceSectionSeqNo = 0;
                            AppDeviceSectionBean appDeviceSectionBean = AppDeviceSectionBean.getInstance(appDeviceSpaceBean);
                            appDeviceSectionBean.setAppDeviceSectionLinkName("Unused_Page_Components_Hidden_Section");
                            appDeviceSectionBean.setAppDeviceSectionDisplayName("Unused_Page_Components_Hidden_Section");
                            appDeviceSectionBean.setAppDeviceSectionIcon("tech-desktop");
                            appDeviceSectionBean.setAppDeviceSectionType(1);
                            // Inside the inventory space the hidden section takes sequence 1. Each
                            // section found in the block then takes 2, 3 and so on in source
                            // order. The hidden section is still added last, after those sections.
                            hiddenSpaceSectionSeqNo++;
                            appDeviceSectionBean.setSequenceNumber(hiddenSpaceSectionSeqNo);
                            for(int eachCompIndex = 0; eachCompIndex < unusedTree.getChildCount(); eachCompIndex++)
                            {
                            	CommonTree childTree = (CommonTree) unusedTree.getChild(eachCompIndex);
                            	if(childTree.getType() == 83)
                            	{
                            		CommonTree secTree = (CommonTree) childTree;
                            		AppDeviceSectionBean sharedAnalyticsSectionBean = AppDeviceSectionBean.getInstance(appDeviceSpaceBean);
                                    String sectionLinkName = removeQuotes(secTree.getFirstChildWithType(127).getChild(0).getText());
                                    sharedAnalyticsSectionBean.setAppDeviceSectionLinkName(sectionLinkName);
                                    sharedAnalyticsSectionBean.setAppDeviceSectionType(1);
                                    hiddenSpaceSectionSeqNo++;
                                    sharedAnalyticsSectionBean.setSequenceNumber(hiddenSpaceSectionSeqNo);
                                    CommonTree sectionAtrrTree = (CommonTree) secTree.getFirstChildWithType(54);
                                    if(sectionAtrrTree != null && sectionAtrrTree.getChildCount() > 0)
                                    {
                                        for(int eachAttrIndex =0; eachAttrIndex< sectionAtrrTree.getChildCount(); eachAttrIndex++)
                                        {
                                            HashMap<String, Object> eachProperty = AppSyntax.convertAttributeTree((CommonTree) sectionAtrrTree.getChild(eachAttrIndex));
                                            String label = (String) eachProperty.get("LABEL");
                                            String value = removeQuotes(eachProperty.get("LABELCONTENT").toString().trim());
                                            if(AppSyntax.FORM_PROPERTY.DISPLAYNAME.getLabel().equals(label))
                                            {
                                            	sharedAnalyticsSectionBean.setAppDeviceSectionDisplayName(value);
                                            }
                                            else if(AppSyntax.NEWPAGE.ICON.getLabel().equals(label))
                                            {
                                            	sharedAnalyticsSectionBean.setAppDeviceSectionIcon(value);
                                            }
                                            else if(AppSyntax.DESIGN_COMPONENTS.TYPE.getLabel().equals(label) && value.equals("shared_user_report_section"))
                                            {
                                                sharedAnalyticsSectionBean.setAppDeviceSectionType(3);
                                            }
                                        }
                                    }
                                    appDeviceSpaceBean.addAppDeviceSection(sharedAnalyticsSectionBean);
                            	}
                            	else
                            	{
                            		// Components that are not sections go into the hidden section
                            		// rather than getting a section of their own.
                            		convertComponentTreeIntoObject(deviceType, appDeviceSectionBean, childTree);
                            	}
                            }
                            appDeviceSpaceBean.addAppDeviceSection(appDeviceSectionBean);
                            appDeviceBean.addAppDeviceSpace(appDeviceSpaceBean);
                        }
                        // Icon Preference for each Space / Section / Component
                        else if(menuCompTree.getType() == 486 ){
                            // The flag is set as soon as the block exists, even if none of its
                            // entries carry attributes.
                            appDeviceBean.setHasIconPreference(true);
                            CommonTree preferenceTree = (CommonTree) menuCompTree;
                            for(int eachCompIndex = 0; eachCompIndex < preferenceTree.getChildCount(); eachCompIndex++)
                            {
                                CommonTree preferenceChildTree = (CommonTree) preferenceTree.getChild(eachCompIndex);
                                if(preferenceChildTree.getType() == 694)
                                {
                                    List<CommonTree> attributesTree = preferenceChildTree.getChildren();

                                    // An entry with no children contributes nothing.
                                    if (attributesTree == null || attributesTree.size() == 0) {
                                        continue;
                                    }

                                    // The loop stops at the first child that is not of type 50, so
                                    // attributes must come first. Any attribute that follows
                                    // another kind of node is ignored.
                                    for (int eachChildindex = 0; eachChildindex < attributesTree.size()
                                            && (attributesTree.get(eachChildindex)).getType() == 50; eachChildindex++) {

                                        CommonTree eachAttribute = attributesTree.get(eachChildindex);
                                        HashMap<String, Object> property = AppSyntax.convertAttributeTree(eachAttribute);
                                        String label = (String)property.get("LABEL");
                                        String value = removeQuotes(property.get("LABELCONTENT").toString().trim());

                                        if(label.equals(AppSyntax.PREFERENCE_ICON.STYLE.getLabel())) {
                                            // Style values other than "outline" and "solid" leave
                                            // the icon type unchanged.
                                            if (value.equals("outline")) {
                                                appDeviceBean.setIconType(1);
                                            } else if (value.equals("solid")) {
                                                appDeviceBean.setIconType(2);
                                            }
                                        }
                                        else if(label.equals(AppSyntax.PREFERENCE_ICON.SHOW.getLabel())) {
                                            // SHOW is read only when its content lexer type is 11.
                                            // In that case LABELCONTENT is a tree whose children
                                            // name the levels to show icons for. Any other form
                                            // leaves all three icon flags untouched, and these
                                            // flags are only ever switched on here, never off.
                                            if(((Integer)property.get("CONTENTLEXERTYPE")).intValue() == 11) {
                                                CommonTree showIconTree = (CommonTree) property.get("LABELCONTENT");
                                                for(int index = 0;index <showIconTree.getChildCount();index++) {
                                                    String showIconFor = removeQuotes(showIconTree.getChild(index).getText());
                                                    if(showIconFor.equals(AppMenuCommonUtil.PREFERENCE_ICON_VALUES.SPACE.getLabel())) {
                                                        appDeviceBean.setSpaceIconEnabled(true);
                                                    } else if(showIconFor.equals(AppMenuCommonUtil.PREFERENCE_ICON_VALUES.SECTION.getLabel())) {
                                                        appDeviceBean.setSectionIconEnabled(true);
                                                    } else if(showIconFor.equals(AppMenuCommonUtil.PREFERENCE_ICON_VALUES.COMPONENT.getLabel())) {
                                                        appDeviceBean.setComponentIconEnabled(true);
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                   // Without an unused block, an inventory space holding only an empty hidden
                   // section is still created. It uses the same names, icon and numbers as a space
                   // built from an unused block.
                   if(!isUnusedPresent){
                   		AppDeviceSpaceBean appDeviceSpaceBean = AppDeviceSpaceBean.getInstance(appDeviceBean);
                        appDeviceSpaceBean.setAppDeviceSpaceLinkName("ZC_Inventory_Space");
                        appDeviceSpaceBean.setAppDeviceSpaceDisplayName("ZC_Inventory_Space");
                        appDeviceSpaceBean.setAppDeviceSpaceIcon("tech-desktop");
                        appDeviceSpaceBean.setSequenceNumber(-1);
                        AppDeviceSectionBean appDeviceSectionBean = AppDeviceSectionBean.getInstance(appDeviceSpaceBean);
                        appDeviceSectionBean.setAppDeviceSectionLinkName("Unused_Page_Components_Hidden_Section");
                        appDeviceSectionBean.setAppDeviceSectionDisplayName("Unused_Page_Components_Hidden_Section");
                        appDeviceSectionBean.setAppDeviceSectionIcon("tech-desktop");
                        appDeviceSectionBean.setAppDeviceSectionType(1);
                        appDeviceSectionBean.setSequenceNumber(1);
                        appDeviceSpaceBean.addAppDeviceSection(appDeviceSectionBean);
                        appDeviceBean.addAppDeviceSpace(appDeviceSpaceBean);
                    }
                    // This runs once per menu block, after the inventory space has been added.
                    fillSystemCompBeanIfNotPresent(defaultSpaceBean);
                }
                // logo and theme customize details
                else if(deviceChildTree.getType() == 687) {
                    List<CommonTree> attributesTree = deviceChildTree.getChildren();
                    if (attributesTree != null && attributesTree.size() != 0) {
                        // As with icon preferences, reading stops at the first child that is not
                        // of type 50.
                        for (int eachChildindex = 0; eachChildindex < attributesTree.size()
                                && (attributesTree.get(eachChildindex)).getType() == 50; eachChildindex++) {

                            CommonTree eachAttribute = attributesTree.get(eachChildindex);
                            HashMap<String, Object> property = AppSyntax.convertAttributeTree(eachAttribute);
                            String label = (String)property.get("LABEL");
                            String value = removeQuotes(property.get("LABELCONTENT").toString().trim());

                            if(label.equals(AppSyntax.DEVICE_PROPERTY.NEW_THEME.getLabel())) {
                                // The new theme value is stored under both "newTheme" and
                                // "LAYOUT".
                                appDeviceBean.customizeKeyValue.put("newTheme", value);
                                appDeviceBean.customizeKeyValue.put("LAYOUT",value);
                            }
                            else if(label.equals(AppSyntax.DEVICE_PROPERTY.THEME_LAYOUT_TYPE.getLabel())) {
                                int layoutType = DataModelConstants.APP_THEME_LAYOUT.getLayoutValue(value);
                                // An unknown layout name, returned as -1, falls back to ONECOULMN.
                                if(layoutType == -1){
                                    layoutType = DataModelConstants.APP_THEME_LAYOUT.ONECOULMN.getValue();
                                }
                                appDeviceBean.customizeKeyValue.put(label,layoutType);
                            }
                            else if(label.equals(AppSyntax.DEVICE_PROPERTY.THEME_COLOUR.getLabel())){
                                int colourType = DataModelConstants.APP_THEME_COLOUR.getColourValue(value);
                                // An unknown colour falls back to GREEN. The result is kept under
                                // the label and also as "presetColor".
                                if(colourType==-1){
                                    colourType = DataModelConstants.APP_THEME_COLOUR.GREEN.getValue();
                                }
                                appDeviceBean.customizeKeyValue.put(label,colourType);
                                appDeviceBean.customizeKeyValue.put("presetColor",colourType);
                            }
                            else if(label.equals(AppSyntax.DEVICE_PROPERTY.FONT.getLabel())){
                                // Font and style are keyed by the lower-cased label, whereas
                                // layout and colour keep the label as written.
                                appDeviceBean.customizeKeyValue.put(label.toLowerCase(),value);
                            }
                            else if(label.equals(AppSyntax.DEVICE_PROPERTY.STYLE.getLabel())){
                                appDeviceBean.customizeKeyValue.put(label.toLowerCase(),value);
                            }
                        }
                    }

                    // Colour options are read after the attributes above. For a preset type, the
                    // "presetColor" set here replaces the one from THEME_COLOUR. For a custom
                    // type, that earlier value stays and "customColors" is added beside it.
                    CommonTree colorOptionsTree = (CommonTree)deviceChildTree.getFirstChildWithType(299);

                    if(colorOptionsTree != null) {
                        HashMap<String, Object> attributeEntity = new HashMap<String, Object>();
                        String label = null, labelContent = null;
                        JSONObject customColorJSON = new JSONObject();
                        // Any type other than "custom" (case ignored) is treated as preset.
                        String type = "preset";

                        for (int i=0; i < colorOptionsTree.getChildCount(); i++ )
                        {
                            attributeEntity = AppSyntax.convertAttributeTree((CommonTree) colorOptionsTree.getChild(i));
                            label = String.valueOf(attributeEntity.get("LABEL"));
                            labelContent =  removeQuotes(attributeEntity.get("LABELCONTENT").toString());
                            if(label.equalsIgnoreCase("color")){
                                customColorJSON.put("color", DataModelConstants.APP_THEME_COLOUR.getColourValue(labelContent));
                            }
                            else if(label.equalsIgnoreCase("type")){
                                type = labelContent;
                            }
                            else if(label.equalsIgnoreCase(AppSyntax.CUSTOM_COLORS.BRANDCOLOR.getLabel())){
                                customColorJSON.put("brandColor", labelContent);
                            }
                            else if(label.equalsIgnoreCase(AppSyntax.CUSTOM_COLORS.HEADERCOLOR.getLabel())){
                                customColorJSON.put("appColor", labelContent);
                            }
                            else if(label.equalsIgnoreCase(AppSyntax.CUSTOM_COLORS.MENUCOLOR.getLabel())){
                                customColorJSON.put("menuColor", labelContent);
                            }
                            else if(label.equalsIgnoreCase(AppSyntax.CUSTOM_COLORS.SUBMENUCOLOR.getLabel())){
                                customColorJSON.put("subMenuColor", labelContent);
                            }
                            else if(label.equalsIgnoreCase(AppSyntax.CUSTOM_COLORS.DARKMODECOLOR.getLabel())){
                                customColorJSON.put("darkModeColor", labelContent);
                            }
                        }
                        if(type.equalsIgnoreCase("custom")){
                            appDeviceBean.customizeKeyValue.put("customColors",customColorJSON.toString());
                        }
                        else{
                            // JSONObject.get throws when the key is absent, so a preset colour
                            // block needs a color entry.
                            appDeviceBean.customizeKeyValue.put("presetColor",customColorJSON.get("color"));
                        }
                    }

                    CommonTree logoTree = (CommonTree)deviceChildTree.getFirstChildWithType(693);

                    if(logoTree != null ) {
                        HashMap<String, Object> attributeEntity = new HashMap<String, Object>();
                        String label = null;

                        for (int i = 0; i < logoTree.getChildCount(); i++) {
                            attributeEntity = AppSyntax.convertAttributeTree((CommonTree) logoTree.getChild(i));
                            label = String.valueOf(attributeEntity.get("LABEL"));
                            if (label.equalsIgnoreCase(AppSyntax.LOGO.PREFERENCE.getLabel())) {
                                appDeviceBean.customizeKeyValue.put("logoPreference", removeQuotes(attributeEntity.get("LABELCONTENT").toString()));
                            } else if (label.equalsIgnoreCase(AppSyntax.LOGO.PLACEMENT.getLabel()) && deviceType == 1) {
                                appDeviceBean.customizeKeyValue.put("logoPlacement", removeQuotes(attributeEntity.get("LABELCONTENT").toString()));
                            }

                        }
                    }
                }
            }
            ((DelugeAppBean) symTable).addAppDeviceBean(appDeviceBean);
        }
    }
}
