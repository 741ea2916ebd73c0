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
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import org.antlr.runtime.tree.CommonTree;

public class ValidateTree
{
	/**
	 * Every use below casts this to DelugeAppBean, so it must hold one before any method here
	 * runs, or a ClassCastException follows.
	 */
	SymbolTable symTable = null;

	/**
	 * Builds one device layout from the parsed device tree and registers it on the symbol table.
	 * The device bean is registered even when the tree has no section. Its two spaces are attached
	 * only if at least one section was read.
	 */
	public void convertPhoneTabletTreeIntoAppMenuObject (CommonTree deviceTree, Integer deviceType) throws Exception
	{
		// A null tree does nothing, and no device bean is registered.
		if(deviceTree != null)
		{
			
			AppDeviceBean appDeviceBean = AppDeviceBean.getInstance(deviceType, (DelugeAppBean)symTable);
			
			AppDeviceSpaceBean appDeviceSpaceBean = AppDeviceSpaceBean.getInstance(appDeviceBean);
			appDeviceSpaceBean.setAppDeviceSpaceLinkName("Space");
			appDeviceSpaceBean.setAppDeviceSpaceDisplayName("Space");
			appDeviceSpaceBean.setAppDeviceSpaceIcon("tech-desktop");
			appDeviceSpaceBean.setSequenceNumber(1);
			
			AppDeviceSpaceBean appDeviceInventorySpaceBean = AppDeviceSpaceBean.getInstance(appDeviceBean);
			appDeviceInventorySpaceBean.setAppDeviceSpaceLinkName("ZC_Inventory_Space");
			appDeviceInventorySpaceBean.setAppDeviceSpaceDisplayName("ZC_Inventory_Space");
			appDeviceInventorySpaceBean.setAppDeviceSpaceIcon("tech-desktop");
			// A sequence of -1 keeps the inventory space apart from the numbered user spaces.
			appDeviceInventorySpaceBean.setSequenceNumber(-1);
			
		    // This section collects components hidden by their own flag or their section's flag,
		    // plus every eligible component never placed in any section.
		    AppDeviceSectionBean appDeviceHiddenSectionBean = AppDeviceSectionBean.getInstance(appDeviceInventorySpaceBean);
		    appDeviceHiddenSectionBean.setAppDeviceSectionLinkName("Unused_Page_Components_Hidden_Section");
		    appDeviceHiddenSectionBean.setAppDeviceSectionDisplayName("Unused_Page_Components_Hidden_Section");
		    appDeviceHiddenSectionBean.setAppDeviceSectionIcon("tech-desktop");
		    appDeviceHiddenSectionBean.setAppDeviceSectionType(1);
		    appDeviceHiddenSectionBean.setSequenceNumber(1);
			
			boolean isSectionPresent = false;
			int sectionSeqNo = 0;
			List<String> appDeviceSectionList = new ArrayList();
			Set<String> formsMappedToSectionList = new HashSet();
			Set<String> viewsMappedToSectionList = new HashSet();
			Set<String> reportsMappedToSectionList = new HashSet();
			Set<String> pagesMappedToSectionList = new HashSet();
		    
			//Section
			for(int eachSectionIndex=0; eachSectionIndex<deviceTree.getChildCount(); eachSectionIndex++)
			{
				CommonTree compTree = (CommonTree) deviceTree.getChild(eachSectionIndex);
				
				if (compTree.getType() == 83)
				{
					CommonTree secTree = compTree;
					
					AppDeviceSectionBean appDeviceSectionBean = AppDeviceSectionBean.getInstance(appDeviceSpaceBean);
					sectionSeqNo = sectionSeqNo + 1;
					// The counter is bumped before the fill, so the first section gets sequence 1,
					// the second 2, and so on.
					boolean isSectionHidden = fillAppDeviceSectionBean(secTree, appDeviceSectionBean, sectionSeqNo, appDeviceSectionList);
					
					//Components
					CommonTree componentsTree = ((CommonTree)secTree.getFirstChildWithType(280));
					
					if( componentsTree !=null ) {
						for(int eachCompIndex=0; eachCompIndex<componentsTree.getChildCount(); eachCompIndex++)
						{
							CommonTree componentTree = (CommonTree) componentsTree.getChild(eachCompIndex);
							
							boolean isCompHidden = false; 
							
							if(componentTree.getType() == 562)
							{
								String  formLinkName = removeQuotes(componentTree.getFirstChildWithType(127).getChild(0).getText());
								FormBean formBean = (FormBean) symTable.getNView(formLinkName);
								
								isCompHidden = fillFormBean(componentTree, formBean, deviceType);
								
								// A component lands in the hidden section if either it or its
								// enclosing section is hidden. It is still added to the mapped set
								// below, so the final sweep does not add it to the hidden section
								// a second time.
								if(!isCompHidden && !isSectionHidden)
									appDeviceSectionBean.addToCompList(formBean);
								else
								{
									appDeviceHiddenSectionBean.addToCompList(formBean);
								}
								
								
								// deviceType picks which per-device slot is written: 1 sets the
								// web slot, 2 the mobile slot, 3 the tablet slot. Any other value
								// writes no slot, but the component is still added to a section
								// list.
								if(deviceType == 1)
		    					{
									formBean.setAppDeviceWebSectionBean((isCompHidden || isSectionHidden)?appDeviceHiddenSectionBean:appDeviceSectionBean);
		    					}
		    					else if(deviceType == 2)
		    					{
		    						formBean.setAppDeviceMobileSectionBean((isCompHidden || isSectionHidden)?appDeviceHiddenSectionBean:appDeviceSectionBean);
		    					}
		    					else if(deviceType == 3)
		    					{
		    						formBean.setAppDeviceTabletSectionBean((isCompHidden || isSectionHidden)?appDeviceHiddenSectionBean:appDeviceSectionBean);
		    					}
								
								formsMappedToSectionList.add(formLinkName);
		    					
							}
							else if(componentTree.getType() == 697)
							{
								String  viewLinkName = removeQuotes(componentTree.getFirstChildWithType(127).getChild(0).getText());
								String viewTypeStr = removeQuotes(componentTree.getFirstChildWithType(634).getChild(0).getText()).toLowerCase();
							    // The type is lowercased first, so the pivot match ignores case.
							    // Pivot types are looked up as reports and tracked in the reports
							    // set, not the views set.
							    if("pivottable".equals(viewTypeStr) || "pivotchart".equals(viewTypeStr))
								{
									ReportBean reportbean = ((DelugeAppBean)symTable).getReportBean(viewLinkName);
									isCompHidden = fillReportBean(componentTree, reportbean, deviceType);
									
									if(!isCompHidden && !isSectionHidden)
		    							appDeviceSectionBean.addToCompList(reportbean);
		    						else
		    							appDeviceHiddenSectionBean.addToCompList(reportbean);
		    							
		    						
		    						if(deviceType == 1)
	    	    					{
		    							reportbean.setAppDeviceWebSectionBean((isCompHidden || isSectionHidden)?appDeviceHiddenSectionBean:appDeviceSectionBean);
	    	    					}
	    							else if(deviceType == 2)
	    	    					{
	    	    						reportbean.setAppDeviceMobileSectionBean((isCompHidden || isSectionHidden)?appDeviceHiddenSectionBean:appDeviceSectionBean);
	    	    					}
	    	    					else if(deviceType == 3)
	    	    					{
	    	    						reportbean.setAppDeviceTabletSectionBean((isCompHidden || isSectionHidden)?appDeviceHiddenSectionBean:appDeviceSectionBean);
	    	    					}
								
									reportsMappedToSectionList.add(viewLinkName);
								}
								else
								{
									ViewBean viewBean = ((DelugeAppBean)symTable).getViewBean(viewLinkName);
									
									isCompHidden = fillViewBean(componentTree, viewBean, deviceType);
									
									if(!isCompHidden && !isSectionHidden)
										appDeviceSectionBean.addToCompList(viewBean);
									else
										appDeviceHiddenSectionBean.addToCompList(viewBean);
		    							
		    						if(deviceType == 1)
			    	    					{
		    							viewBean.setAppDeviceWebSectionBean((isCompHidden || isSectionHidden)?appDeviceHiddenSectionBean:appDeviceSectionBean);
			    	    					}
			    	    					else if(deviceType == 2)
			    	    					{
			    	    						viewBean.setAppDeviceMobileSectionBean((isCompHidden || isSectionHidden)?appDeviceHiddenSectionBean:appDeviceSectionBean);
			    	    					}
			    	    					else if(deviceType == 3)
			    	    					{
			    	    						viewBean.setAppDeviceTabletSectionBean((isCompHidden || isSectionHidden)?appDeviceHiddenSectionBean:appDeviceSectionBean);
			    	    					}
								
									viewsMappedToSectionList.add(viewLinkName);
								}
								
							}
							else if(componentTree.getType() == 553)
							{
								String  pageLinkName = removeQuotes(componentTree.getFirstChildWithType(127).getChild(0).getText());
								com.zoho.creator.page.bean.PageDSBean pageBuilderBean = ((DelugeAppBean)symTable).getNewPagesBean(pageLinkName);
								
								isCompHidden = fillPageBean(componentTree, pageBuilderBean, deviceType);
								
								if(!isCompHidden && !isSectionHidden)
									appDeviceSectionBean.addToCompList(pageBuilderBean);
								else
									appDeviceHiddenSectionBean.addToCompList(pageBuilderBean);
	    							
	    						if(deviceType == 1)
		    	    					{
	    							pageBuilderBean.setAppDeviceWebSectionBean((isCompHidden || isSectionHidden)?appDeviceHiddenSectionBean:appDeviceSectionBean);
		    	    					}
		    	    					else if(deviceType == 2)
		    	    					{
		    	    						pageBuilderBean.setAppDeviceMobileSectionBean((isCompHidden || isSectionHidden)?appDeviceHiddenSectionBean:appDeviceSectionBean);
		    	    					}
		    	    					else if(deviceType == 3)
		    	    					{
		    	    						pageBuilderBean.setAppDeviceTabletSectionBean((isCompHidden || isSectionHidden)?appDeviceHiddenSectionBean:appDeviceSectionBean);
		    	    					}
							
								pagesMappedToSectionList.add(pageLinkName);
							}
						}
						
					}
					
					// The flag turns true only after a section child has been handled. A
					// customization child that comes before every section therefore has its STYLE
					// attribute ignored. Child order in the tree matters.
					if(!isSectionPresent)
					{
						isSectionPresent = true;
					}
					
					appDeviceSpaceBean.addAppDeviceSection(appDeviceSectionBean);
					
				}
				else if (compTree.getType() == 720)
				{
					List<CommonTree> attributesTree = compTree.getChildren();
					if (attributesTree != null && attributesTree.size() != 0) 
					{
						// Leading attribute children only; stops at the first non-attribute child
						for(int eachChildindex=0; eachChildindex<attributesTree.size() && attributesTree.get(eachChildindex).getType() == 50; eachChildindex++) 
						{
							CommonTree eachAttribute = attributesTree.get(eachChildindex);
							HashMap<String, Object> property=AppSyntax.convertAttributeTree(eachAttribute);
							String label = (String)property.get("LABEL");
							// This value is trimmed before its quotes are removed. The colour and
							// logo values below are not trimmed.
							String value = removeQuotes(property.get("LABELCONTENT").toString().trim());
							if (label.equals(AppSyntax.APPCUSTOMIZATION.STYLE.getLabel()) && isSectionPresent) {
								if (value.equals("outline")) {
									appDeviceBean.setIconType(1);
								} else if (value.equals("solid")) {
									appDeviceBean.setIconType(2);
								}
							} else if(label.equals(AppSyntax.DEVICE_PROPERTY.THEME_LAYOUT_TYPE.getLabel()))
							{
								// An unrecognised layout (-1) falls back to one column. The key
								// keeps the label's original case.
								int layoutType = DataModelConstants.APP_THEME_LAYOUT.getLayoutValue(value);
								if(layoutType == -1){
									layoutType =  DataModelConstants.APP_THEME_LAYOUT.ONECOULMN.getValue();
								}
								appDeviceBean.customizeKeyValue.put(label, layoutType);
							}else if(label.equals(AppSyntax.DEVICE_PROPERTY.THEME_COLOUR.getLabel())) {
								// An unrecognised colour (-1) falls back to green. The value is
								// stored under the label and also as presetColor.
								int colourType = DataModelConstants.APP_THEME_COLOUR.getColourValue(value);
								if (colourType == -1) {
									colourType = DataModelConstants.APP_THEME_COLOUR.GREEN.getValue();
								}
								appDeviceBean.customizeKeyValue.put(label, colourType);
								appDeviceBean.customizeKeyValue.put("presetColor", colourType);
							}
							else if(label.equals(AppSyntax.DEVICE_PROPERTY.FONT.getLabel())){
								// FONT and STYLE are stored under lowercased keys, unlike layout
								// and colour.
								appDeviceBean.customizeKeyValue.put(label.toLowerCase(), value);
							} else if(label.equals(AppSyntax.DEVICE_PROPERTY.STYLE.getLabel())) {
								appDeviceBean.customizeKeyValue.put(label.toLowerCase(), value);
							}
						}
					}
					
					CommonTree colorOptionsTree = (CommonTree) compTree.getFirstChildWithType(307);
					if(colorOptionsTree != null){
						org.json.JSONObject customColorJSON = new org.json.JSONObject();
						// Defaults to preset. The type is decided only after the loop, so a type
						// entry takes effect wherever it appears, and the last one wins.
						String type = "preset";
						for(int i=0;i<colorOptionsTree.getChildCount();i++){
							HashMap<String, Object> attributeEntity = AppSyntax.convertAttributeTree((CommonTree) colorOptionsTree.getChild(i));
							String label = String.valueOf(attributeEntity.get("LABEL"));
							String labelContent = removeQuotes(attributeEntity.get("LABELCONTENT").toString());
							if(label.equalsIgnoreCase("color")){
								customColorJSON.put("color", DataModelConstants.APP_THEME_COLOUR.getColourValue(labelContent));
							} else if(label.equalsIgnoreCase("type")){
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
						// With a custom type, the whole JSON is stored and any presetColor from
						// THEME_COLOUR is kept. Otherwise, presetColor is overwritten with the
						// colour read here.
						if(type.equalsIgnoreCase("custom")){
							appDeviceBean.customizeKeyValue.put("customColors", customColorJSON.toString());
						} else{
							appDeviceBean.customizeKeyValue.put("presetColor", customColorJSON.get("color"));
						}
					}

					CommonTree logoTree = (CommonTree) compTree.getFirstChildWithType(726);
					if(logoTree != null){
						for(int i=0;i<logoTree.getChildCount();i++){
							HashMap<String, Object> attributeEntity = AppSyntax.convertAttributeTree((CommonTree) logoTree.getChild(i));
							String label = String.valueOf(attributeEntity.get("LABEL"));
							// Only the preference entry is read; other logo attributes are
							// ignored.
							if(label.equalsIgnoreCase(AppSyntax.LOGO.PREFERENCE.getLabel())){
								appDeviceBean.customizeKeyValue.put("logoPreference",removeQuotes(attributeEntity.get("LABELCONTENT").toString()));
							}
						}
					}
					
				}				
			}
			
			if(isSectionPresent)
			{
				fillDefaultSystemComps(appDeviceSpaceBean);
				
				// The count is taken after fillDefaultSystemComps, so it reflects whatever
				// sections the space holds at that point. For example, 3 sections give the shared
				// analytics section sequence 4.
				int lastsectionSeq = appDeviceSpaceBean.getAppDeviceSectionList().size();
				lastsectionSeq++;
				fillSharedAnalyticsSectionBean(appDeviceSpaceBean, lastsectionSeq);
				
				// These sweeps must run after the loop, because they need the complete mapped
				// sets. Forms, views, reports and pages appear in the hidden section in map
				// iteration order.
				mapUnmappedValidPageComponentsToHiddenSection(appDeviceHiddenSectionBean, formsMappedToSectionList, 2);
				mapUnmappedValidPageComponentsToHiddenSection(appDeviceHiddenSectionBean, viewsMappedToSectionList, 3);
				mapUnmappedValidPageComponentsToHiddenSection(appDeviceHiddenSectionBean, reportsMappedToSectionList, 5);
				mapUnmappedValidPageComponentsToHiddenSection(appDeviceHiddenSectionBean, pagesMappedToSectionList, 14);
				// The hidden section joins the inventory space only here. With no section present,
				// the hidden and inventory beans are built but never attached.
				appDeviceInventorySpaceBean.addAppDeviceSection(appDeviceHiddenSectionBean);
				
				appDeviceBean.addAppDeviceSpace(appDeviceSpaceBean);
				appDeviceBean.addAppDeviceSpace(appDeviceInventorySpaceBean);
			}
				
			((DelugeAppBean)symTable).addAppDeviceBean(appDeviceBean);
		}
	}

	/**
	 * Adds to the hidden section every component of the given kind whose link name is not in the
	 * mapped set. Kind 2 covers forms, 3 views, 5 reports and 14 pages. Forms and views skip
	 * system components; reports and pages are not filtered. Any other kind adds nothing.
	 */
	private void mapUnmappedValidPageComponentsToHiddenSection(AppDeviceSectionBean appDeviceHiddenSectionBean, Set<String> componentsMappedToSectionList, int componentType) {
		if(componentType == 2)
		{
			Map<String, FormBean> allFormsInApp = ((DelugeAppBean)symTable).getFormsList();
			for (Map.Entry<String, FormBean> form : allFormsInApp.entrySet())
			{
				FormBean formBean = form.getValue();
				if(!formBean.isSystemComponent()){
					if(!componentsMappedToSectionList.contains(form.getKey())){
						appDeviceHiddenSectionBean.addToCompList(formBean);
					}
				}
			}
		}
		else if(componentType == 3)
		{
			HashMap<String, ViewBean> allViewsInApp = ((DelugeAppBean)symTable).getViewsLists();
			for (Map.Entry<String, ViewBean> view : allViewsInApp.entrySet())
			{
				ViewBean viewBean = view.getValue();
				if(!viewBean.isSystemComponent()){
					if(!componentsMappedToSectionList.contains(view.getKey())){
						appDeviceHiddenSectionBean.addToCompList(viewBean);
					}
				}
			}
		}
		else if(componentType == 5)
		{
			HashMap<String, ReportBean> allReportsInApp = ((DelugeAppBean)symTable).getReports();
			for (String reportLinkName : allReportsInApp.keySet())
			{
				if(!componentsMappedToSectionList.contains(reportLinkName)){
					appDeviceHiddenSectionBean.addToCompList(allReportsInApp.get(reportLinkName));
				}
			}
		}
		else if(componentType == 14)
		{
			Map<String, PageDSBean> allPagesInApp = ((DelugeAppBean)symTable).getNewPagesList();
			for (String pageLinkName : allPagesInApp.keySet())
			{
				if(!componentsMappedToSectionList.contains(pageLinkName)){
					appDeviceHiddenSectionBean.addToCompList(allPagesInApp.get(pageLinkName));
				}
			}
		}
			
	}
}
