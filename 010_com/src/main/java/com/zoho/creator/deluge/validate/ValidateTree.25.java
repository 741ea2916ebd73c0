package com.zoho.creator.deluge.validate;

import com.adventnet.appcreator.util.DataModelConstants;
import com.zoho.creator.deluge.exception.ApplicationException;
import com.zoho.creator.deluge.syntaxes.AppSyntax;
import com.zoho.creator.edit.appdevice.bean.AppDeviceSectionBean;
import com.zoho.creator.edit.application.deluge.DelugeAppBean;
import com.zoho.creator.edit.form.bean.FormBean;
import com.zoho.creator.edit.util.BeanCreationUtil;
import com.zoho.creator.edit.util.ZohoCreatorUtil;
import com.zoho.creator.edit.view.bean.ReportBean;
import com.zoho.creator.edit.view.bean.ViewBean;
import com.zoho.creator.edit.view.layout.LayoutConstants;
import com.zoho.creator.edit.view.layout.ViewBlock;
import com.zoho.creator.page.bean.PageDSBean;
import com.zoho.workengine.parser.exception.PopulateException;
import com.zoho.workengine.parser.symbolTable.SymbolTable;
import java.util.HashMap;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;
import org.antlr.runtime.tree.CommonTree;

/*
 * Reads the property trees of app device sections, forms, reports, views and
 * pages and fills their beans with the values found.
 */
public class ValidateTree {

	private static Logger logger = Logger.getLogger(ValidateTree.class.getName());
	/**
	 * Stays null until set. fillViewBean reads it on the reload path.
	 */
	SymbolTable symTable = null;

	public boolean fillAppDeviceSectionBean(CommonTree secTree, AppDeviceSectionBean appDeviceSectionBean, int sectionSeqNo, List<String> appDeviceSectionList) throws Exception
	{
		// The link name is the text of the first child under the node of type 127, trimmed of its
		// quotes.
		String sectionLinkName=removeQuotes(secTree.getFirstChildWithType(127).getChild(0).getText());
		// Link names must be unique across sections. The caller's list collects every name seen so
		// far, so the same list must be passed for all sections.
		if(appDeviceSectionList.contains(sectionLinkName))
		{
			throw new PopulateException("pageAlreadyExist", sectionLinkName, secTree.getLine());
		}
		// The name is recorded before any properties are read, so a later section with the same
		// name is rejected even if this one has no attributes.
		appDeviceSectionList.add(sectionLinkName);
		appDeviceSectionBean.setAppDeviceSectionLinkName(sectionLinkName);
		appDeviceSectionBean.setAppDeviceSectionType(1);
		appDeviceSectionBean.setSequenceNumber(sectionSeqNo);
		// With no display-name property, the display name falls back to the link name.
		String displayName=sectionLinkName;
		boolean isSectionHidden = false;
		String icon= null;
		CommonTree sectionAtrrTree= (CommonTree) secTree.getFirstChildWithType(54);
		// When a property repeats, the last occurrence wins.
		if(sectionAtrrTree!=null && sectionAtrrTree.getChildCount()>0)
		{
			for(int eachAttrIndex=0 ; eachAttrIndex < sectionAtrrTree.getChildCount() ; eachAttrIndex++)
			{
				HashMap<String, Object> eachProperty = AppSyntax.convertAttributeTree((CommonTree)sectionAtrrTree.getChild(eachAttrIndex));
				String label = (String)eachProperty.get("LABEL");
				// The value is trimmed before its quotes are removed, so spaces inside the quotes
				// are kept.
				String value = removeQuotes(eachProperty.get("LABELCONTENT").toString().trim());
				if(AppSyntax.FORM_PROPERTY.DISPLAYNAME.getLabel().equals(label))
				{
					displayName = value;
				}
				else if(AppSyntax.NEWPAGE.ICON.getLabel().equals(label))
				{
					icon = value;
				}

				else if(AppSyntax.FORM_PROPERTY.COMPONENT_HIDE.getLabel().equals(label)) {
					// Only "true", in any case, gives true; any other text gives false.
					isSectionHidden = Boolean.parseBoolean(value);
				}
			}
		}
		appDeviceSectionBean.setAppDeviceSectionDisplayName(displayName);
		// With no icon property, the bean's existing icon is left untouched.
		if(icon != null)
		{
			appDeviceSectionBean.setAppDeviceSectionIcon(icon);
		}
		return isSectionHidden;
	}

	/**
	 * Returns true whenever a hide property is present, even if its value is false. The value
	 * itself goes into the device-hidden map.
	 */
	public boolean fillFormBean(CommonTree componentTree, FormBean formBean, int deviceType) throws Exception
	{
		CommonTree formPropertiesTree= (CommonTree)componentTree.getFirstChildWithType(54);
		boolean isFormHidden=false;
		if(formPropertiesTree!=null && formPropertiesTree.getChildCount()>0)
		{
			for(int eachChildindex=0 ; eachChildindex < formPropertiesTree.getChildCount() ; eachChildindex++)
			{
				CommonTree eachAttribute= (CommonTree)formPropertiesTree.getChild(eachChildindex);
				HashMap<String, Object> property = AppSyntax.convertAttributeTree(eachAttribute);
				String label = (String)property.get("LABEL");
				String value = removeQuotes(property.get("LABELCONTENT").toString().trim());
				int lineNum = (Integer)property.get("LINE_NUM");
				if(label.equals(AppSyntax.FORM_PROPERTY.LAYOUT.getLabel()))
				{
					int layoutType= DataModelConstants.FORM_LAYOUT.getLayoutValue(value);
					// An unknown layout value fails with the property label, its allowed pattern
					// and the form link name.
					if(layoutType == -1)
					{
						throw new ApplicationException("notSupportedValueForFormProp", new String[]{label,AppSyntax.FORM_PROPERTY.LAYOUT.getRegex(),formBean.getFormLinkName()},lineNum);
					}
					// A top-bottom layout is stored as AUTO for this device.
					if(DataModelConstants.FORM_LAYOUT.TOP_BOTTOM.getValue()==layoutType){
						formBean.addToLayoutInfo(deviceType, DataModelConstants.FORM_LAYOUT.AUTO.getValue());
					}else{
						formBean.addToLayoutInfo(deviceType, layoutType);
					}
				}
				else if(label.equals(AppSyntax.NEWPAGE.ICON.getLabel()))
				{
					// Icons are kept only for device types 2 and 3; for any other type the
					// property is ignored.
					if(deviceType == 2)
					{
						formBean.setMobileIcon(value);
					}
					else if(deviceType == 3)
					{
						formBean.setTabletIcon(value);
					}
				}
				else if(label.equals(AppSyntax.FORM_PROPERTY.COMPONENT_HIDE.getLabel()))
				{
					formBean.addToDeviceHiddenMap(deviceType, Boolean.valueOf(value));
					isFormHidden = true;
				}
			}
		}
		return isFormHidden;
	}

	public boolean fillReportBean(CommonTree componentTree, ReportBean reportbean, int deviceType) throws Exception
	{
		CommonTree viewPropertiesTree= (CommonTree)componentTree.getFirstChildWithType(54);
		boolean isReportHidden=false;
		if(viewPropertiesTree!=null && viewPropertiesTree.getChildCount()>0)
		{
			for(int eachChildindex=0 ; eachChildindex < viewPropertiesTree.getChildCount() ; eachChildindex++)
			{
				CommonTree eachAttribute= (CommonTree)viewPropertiesTree.getChild(eachChildindex);
				HashMap<String, Object> property = AppSyntax.convertAttributeTree(eachAttribute);
				String label = (String)property.get("LABEL");
				String value = removeQuotes(property.get("LABELCONTENT").toString().trim());
				if(label.equals(AppSyntax.VIEW.PIVOT_LEGEND.getLabel()))
				{
					// A legend position not in the known list is dropped without error.
					if(LayoutConstants.LEGEND_POSITION_LIST.contains(value))
					{
						reportbean.addToChartLegendPositionMap(deviceType, value);
					}
				}
				else if(label.equals(AppSyntax.VIEW.PIVOT_LAYOUT.getLabel()))
				{
					// Non-numeric text throws NumberFormatException here. Numbers outside 1 to 7
					// are dropped without error.
					Integer tableLayoutType = Integer.valueOf(value);
					if(tableLayoutType >= 1 && tableLayoutType <= 7)
					{
						reportbean.addToTableLayoutTypeMap(deviceType, tableLayoutType);
					}
				}
				else if(label.equals(AppSyntax.NEWPAGE.ICON.getLabel())) {
					if(deviceType == 2)
					{
						reportbean.setMobileIcon(value);
					}
					else if(deviceType == 3)
					{
						reportbean.setTabletIcon(value);
					}
				}
				else if(label.equals(AppSyntax.FORM_PROPERTY.COMPONENT_HIDE.getLabel()))
				{
					reportbean.addToDeviceHiddenMap(deviceType, Boolean.valueOf(value));
					isReportHidden = true;
				}
			}
		}
		return isReportHidden;
	}

	public boolean fillViewBean(CommonTree componentTree, ViewBean viewBean, int deviceType) throws Exception
	{
		int viewType = viewBean.getViewType();
		ViewBlock quickViewConfigObject = null;
		ViewBlock detailedViewConfigObject = null;
		if( componentTree !=null && componentTree.getChildCount() > 0)
		{
			CommonTree quickViewConfigTree = (CommonTree) componentTree.getFirstChildWithType(481);
			CommonTree detailedViewConfigTree = (CommonTree) componentTree.getFirstChildWithType(482);
			HashMap<String, ViewBlock> layoutInfo = new HashMap<String, ViewBlock>();
			// Components are reloaded only for an existing view being updated, outside a zip
			// import. symTable must already be set to a DelugeAppBean. The load runs before the
			// config trees below are converted with the same bean.
			if(ZohoCreatorUtil.isAccountCreator5() && viewBean.isUpdate() && viewBean.getViewID() != null && !symTable.isZipDSImport())
			{
				logger.log(Level.SEVERE, "VIEW DEVICE VALIDATION loadViewComponentsForDevice :: viewCompSize : ", viewBean.getViewCompsList().size());
				BeanCreationUtil.loadViewComponentsForDevice((DelugeAppBean) symTable, viewBean);
			}
			if(quickViewConfigTree != null)
			{
				quickViewConfigObject = convertViewConfigTreeIntoObject(quickViewConfigTree, viewType, deviceType, false, viewBean);
				layoutInfo.put("quick_view", quickViewConfigObject);
			}

			if(detailedViewConfigTree != null)
			{
				detailedViewConfigObject = convertViewConfigTreeIntoObject(detailedViewConfigTree, viewType, deviceType, true, viewBean);
				layoutInfo.put("detail_view", detailedViewConfigObject);
			}
			// Layout info is stored for the device only when a quick or detail config was given.
			if(!layoutInfo.isEmpty())
			{
				viewBean.addToLayoutInfo(deviceType, layoutInfo);
			}
		}
		CommonTree viewPropertiesTree= (CommonTree)componentTree.getFirstChildWithType(54);
		boolean isViewHidden=false;
		if(viewPropertiesTree!=null && viewPropertiesTree.getChildCount()>0)
		{
			for(int eachChildindex=0 ; eachChildindex < viewPropertiesTree.getChildCount() ; eachChildindex++)
			{
				CommonTree eachAttribute= (CommonTree)viewPropertiesTree.getChild(eachChildindex);
				HashMap<String, Object> property = AppSyntax.convertAttributeTree(eachAttribute);
				String label = (String)property.get("LABEL");
				String value = removeQuotes(property.get("LABELCONTENT").toString().trim());
				int lineNum = (Integer)property.get("LINE_NUM");
				if(label.equals(AppSyntax.NEWPAGE.ICON.getLabel()))
				{
					if(deviceType == 2)
					{
						viewBean.setMobileIcon(value);
					}
					else if(deviceType == 3)
					{
						viewBean.setTabletIcon(value);
					}
				}
				else if(label.equals(AppSyntax.FORM_PROPERTY.COMPONENT_HIDE.getLabel()))
				{
					viewBean.addToDeviceHiddenMap(deviceType, Boolean.valueOf(value));
					isViewHidden = true;
				}
			}
		}
		return isViewHidden;
	}

	public boolean fillPageBean(CommonTree componentTree, PageDSBean pageBuilderBean, int deviceType) throws Exception
	{
		CommonTree newPagePropsTree = (CommonTree)componentTree.getFirstChildWithType(54);
		boolean isPageHidden=false;
		if(newPagePropsTree!=null && newPagePropsTree.getChildCount()>0)
		{
			for(int eachChildindex=0 ; eachChildindex < newPagePropsTree.getChildCount() ; eachChildindex++)
			{
				CommonTree eachAttribute= (CommonTree) newPagePropsTree.getChild(eachChildindex);
				HashMap<String, Object> property = AppSyntax.convertAttributeTree(eachAttribute);
				String label = (String)property.get("LABEL");
				String value = removeQuotes(property.get("LABELCONTENT").toString().trim());
				int lineNum = (Integer)property.get("LINE_NUM");
				if(label.equals(AppSyntax.NEWPAGE.ICON.getLabel()))
				{
					if(deviceType == 2)
					{
						pageBuilderBean.setMobileIcon(value);
					}
					else if(deviceType == 3)
					{
						pageBuilderBean.setTabletIcon(value);
					}
				}
				else if(label.equals(AppSyntax.FORM_PROPERTY.COMPONENT_HIDE.getLabel()))
				{
					pageBuilderBean.addToDeviceHiddenMap(deviceType, Boolean.valueOf(value));
					isPageHidden = true;
				}
			}
		}
		return isPageHidden;
	}

}
