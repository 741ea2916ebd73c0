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
import com.zoho.workengine.parser.symbolTable.SymbolTable;
import java.util.HashMap;
import java.util.logging.Level;
import java.util.logging.Logger;
import org.antlr.runtime.tree.CommonTree;

public class ValidateTree
{
  private static Logger logger = Logger.getLogger(ValidateTree.class.getName());
  
  SymbolTable symTable = null;
  
  public boolean fillAppDeviceSectionBean(CommonTree secTree, AppDeviceSectionBean appDeviceSectionBean, int sectionSeqNo)
    throws Exception
  {
    // The link name is stored with its quotes removed. It is also the display name unless a
    // display-name attribute overrides it.
    String sectionLinkName = removeQuotes(secTree.getFirstChildWithType(127).getChild(0).getText());
    appDeviceSectionBean.setAppDeviceSectionLinkName(sectionLinkName);
    appDeviceSectionBean.setAppDeviceSectionType(1);
    appDeviceSectionBean.setSequenceNumber(sectionSeqNo);
    String displayName = sectionLinkName;
    boolean isSectionHidden = false;
    String icon = null;
    CommonTree sectionAtrrTree = (CommonTree)secTree.getFirstChildWithType(54);
    if ((sectionAtrrTree != null) && (sectionAtrrTree.getChildCount() > 0)) {
      // Attributes are applied in order, so if one repeats, the last occurrence wins.
      for (int eachAttrIndex = 0; eachAttrIndex < sectionAtrrTree.getChildCount(); eachAttrIndex++)
      {
        HashMap<String, Object> eachProperty = AppSyntax.convertAttributeTree((CommonTree)sectionAtrrTree.getChild(eachAttrIndex));
        String label = (String)eachProperty.get("LABEL");
        String value = removeQuotes(eachProperty.get("LABELCONTENT").toString().trim());
        if (AppSyntax.FORM_PROPERTY.DISPLAYNAME.getLabel().equals(label)) {
          displayName = value;
        } else if (AppSyntax.NEWPAGE.ICON.getLabel().equals(label)) {
          icon = value;
        } else if (AppSyntax.FORM_PROPERTY.COMPONENT_HIDE.getLabel().equals(label)) {
          // parseBoolean yields true only for "true", in any letter case. Anything else, including
          // a malformed value, counts as not hidden.
          isSectionHidden = Boolean.parseBoolean(value);
        }
      }
    }
    appDeviceSectionBean.setAppDeviceSectionDisplayName(displayName);
    // An existing icon on the bean is replaced only when the section declares one.
    if (icon != null) {
      appDeviceSectionBean.setAppDeviceSectionIcon(icon);
    }
    // Unlike the form, report, view and page methods, this returns the parsed hidden value itself.
    return isSectionHidden;
  }
  
  /**
   * Applies per-device form properties (layout, icon, hide) from the attribute subtree. It returns
   * true if a hide attribute was seen.
   */
  public boolean fillFormBean(CommonTree componentTree, FormBean formBean, int deviceType)
    throws Exception
  {
    CommonTree formPropertiesTree = (CommonTree)componentTree.getFirstChildWithType(54);
    boolean isFormHidden = false;
    if ((formPropertiesTree != null) && (formPropertiesTree.getChildCount() > 0)) {
      for (int eachChildindex = 0; eachChildindex < formPropertiesTree.getChildCount(); eachChildindex++)
      {
        CommonTree eachAttribute = (CommonTree)formPropertiesTree.getChild(eachChildindex);
        HashMap<String, Object> property = AppSyntax.convertAttributeTree(eachAttribute);
        String label = (String)property.get("LABEL");
        String value = removeQuotes(property.get("LABELCONTENT").toString().trim());
        int lineNum = ((Integer)property.get("LINE_NUM")).intValue();
        if (label.equals(AppSyntax.FORM_PROPERTY.LAYOUT.getLabel()))
        {
          int layoutType = DataModelConstants.FORM_LAYOUT.getLayoutValue(value);
          // An unknown layout value stops validation and reports the attribute's source line.
          if (layoutType == -1) {
            throw new ApplicationException("notSupportedValueForFormProp", new String[] { label, AppSyntax.FORM_PROPERTY.LAYOUT.getRegex(), formBean.getFormLinkName() }, lineNum);
          }
          // A top-bottom layout is stored as AUTO for this device; every other valid layout is
          // stored as given.
          if (DataModelConstants.FORM_LAYOUT.TOP_BOTTOM.getValue() == layoutType) {
            formBean.addToLayoutInfo(deviceType, DataModelConstants.FORM_LAYOUT.AUTO.getValue());
          } else {
            formBean.addToLayoutInfo(deviceType, layoutType);
          }
        }
        else if (label.equals(AppSyntax.NEWPAGE.ICON.getLabel()))
        {
          // Only device type 2 (mobile icon) and 3 (tablet icon) keep an icon. For any other
          // device type the icon attribute is ignored.
          if (deviceType == 2) {
            formBean.setMobileIcon(value);
          } else if (deviceType == 3) {
            formBean.setTabletIcon(value);
          }
        }
        else if (label.equals(AppSyntax.FORM_PROPERTY.COMPONENT_HIDE.getLabel()))
        {
          // Unlike the section method, the returned flag means only that a hide attribute was
          // present, even if its value is false. The per-device map holds the actual parsed flag.
          formBean.addToDeviceHiddenMap(deviceType, Boolean.valueOf(value));
          isFormHidden = true;
        }
      }
    }
    return isFormHidden;
  }
  
  /**
   * Applies per-device report properties (legend position, table layout, icon, hide). It returns
   * true if a hide attribute was seen.
   */
  public boolean fillReportBean(CommonTree componentTree, ReportBean reportbean, int deviceType)
    throws Exception
  {
    CommonTree viewPropertiesTree = (CommonTree)componentTree.getFirstChildWithType(54);
    boolean isReportHidden = false;
    if ((viewPropertiesTree != null) && (viewPropertiesTree.getChildCount() > 0)) {
      for (int eachChildindex = 0; eachChildindex < viewPropertiesTree.getChildCount(); eachChildindex++)
      {
        CommonTree eachAttribute = (CommonTree)viewPropertiesTree.getChild(eachChildindex);
        HashMap<String, Object> property = AppSyntax.convertAttributeTree(eachAttribute);
        String label = (String)property.get("LABEL");
        String value = removeQuotes(property.get("LABELCONTENT").toString().trim());
        if (label.equals(AppSyntax.VIEW.PIVOT_LEGEND.getLabel()))
        {
          // Legend positions not in LEGEND_POSITION_LIST are ignored rather than reported.
          if (LayoutConstants.LEGEND_POSITION_LIST.contains(value)) {
            reportbean.addToChartLegendPositionMap(deviceType, value);
          }
        }
        else if (label.equals(AppSyntax.VIEW.PIVOT_LAYOUT.getLabel()))
        {
          // A non-numeric value makes parseInt throw NumberFormatException. Numbers outside 1 to 7
          // are dropped without error.
          Integer tableLayoutType = Integer.valueOf(Integer.parseInt(value));
          if ((tableLayoutType.intValue() >= 1) && (tableLayoutType.intValue() <= 7)) {
            reportbean.addToTableLayoutTypeMap(deviceType, tableLayoutType);
          }
        }
        else if (label.equals(AppSyntax.NEWPAGE.ICON.getLabel()))
        {
          if (deviceType == 2) {
            reportbean.setMobileIcon(value);
          } else if (deviceType == 3) {
            reportbean.setTabletIcon(value);
          }
        }
        else if (label.equals(AppSyntax.FORM_PROPERTY.COMPONENT_HIDE.getLabel()))
        {
          reportbean.addToDeviceHiddenMap(deviceType, Boolean.valueOf(value));
          isReportHidden = true;
        }
      }
    }
    return isReportHidden;
  }
  
  /**
   * Builds per-device quick and detail view layouts, then applies icon and hide properties. It
   * returns true if a hide attribute was seen.
   */
  public boolean fillViewBean(CommonTree componentTree, ViewBean viewBean, int deviceType)
    throws Exception
  {
    int viewType = viewBean.getViewType();
    ViewBlock quickViewConfigObject = null;
    ViewBlock detailedViewConfigObject = null;
    if ((componentTree != null) && (componentTree.getChildCount() > 0))
    {
      CommonTree quickViewConfigTree = (CommonTree)componentTree.getFirstChildWithType(454);
      CommonTree detailedViewConfigTree = (CommonTree)componentTree.getFirstChildWithType(455);
      HashMap<String, ViewBlock> layoutInfo = new HashMap<>();
      // Loads the view's components for this device before the quick and detail view conversions
      // below, which receive the same viewBean. This runs only for updates of an existing view
      // (non-null ID) outside a zip import, and it needs symTable set to a DelugeAppBean.
      if ((ZohoCreatorUtil.isAccountCreator5()) && (viewBean.isUpdate()) && (viewBean.getViewID() != null) && (!this.symTable.isZipDSImport()))
      {
        logger.log(Level.SEVERE, "VIEW DEVICE VALIDATION loadViewComponentsForDevice :: viewCompSize : ", Integer.valueOf(viewBean.getViewCompsList().size()));
        BeanCreationUtil.loadViewComponentsForDevice((DelugeAppBean)this.symTable, viewBean);
      }
      if (quickViewConfigTree != null)
      {
        quickViewConfigObject = convertViewConfigTreeIntoObject(quickViewConfigTree, viewType, Integer.valueOf(deviceType), false, viewBean);
        layoutInfo.put("quick_view", quickViewConfigObject);
      }
      if (detailedViewConfigTree != null)
      {
        detailedViewConfigObject = convertViewConfigTreeIntoObject(detailedViewConfigTree, viewType, Integer.valueOf(deviceType), true, viewBean);
        layoutInfo.put("detail_view", detailedViewConfigObject);
      }
      // A device entry is added only when at least one of the quick or detail view configs exists.
      if (!layoutInfo.isEmpty()) {
        viewBean.addToLayoutInfo(deviceType, layoutInfo);
      }
    }
    CommonTree viewPropertiesTree = (CommonTree)componentTree.getFirstChildWithType(54);
    boolean isViewHidden = false;
    if ((viewPropertiesTree != null) && (viewPropertiesTree.getChildCount() > 0)) {
      for (int eachChildindex = 0; eachChildindex < viewPropertiesTree.getChildCount(); eachChildindex++)
      {
        CommonTree eachAttribute = (CommonTree)viewPropertiesTree.getChild(eachChildindex);
        HashMap<String, Object> property = AppSyntax.convertAttributeTree(eachAttribute);
        String label = (String)property.get("LABEL");
        String value = removeQuotes(property.get("LABELCONTENT").toString().trim());
        int lineNum = ((Integer)property.get("LINE_NUM")).intValue();
        if (label.equals(AppSyntax.NEWPAGE.ICON.getLabel()))
        {
          if (deviceType == 2) {
            viewBean.setMobileIcon(value);
          } else if (deviceType == 3) {
            viewBean.setTabletIcon(value);
          }
        }
        else if (label.equals(AppSyntax.FORM_PROPERTY.COMPONENT_HIDE.getLabel()))
        {
          viewBean.addToDeviceHiddenMap(deviceType, Boolean.valueOf(value));
          isViewHidden = true;
        }
      }
    }
    return isViewHidden;
  }
  
  /**
   * Applies per-device page icon and hide properties. It returns true if a hide attribute was
   * seen.
   */
  public boolean fillPageBean(CommonTree componentTree, PageDSBean pageBuilderBean, int deviceType)
    throws Exception
  {
    CommonTree newPagePropsTree = (CommonTree)componentTree.getFirstChildWithType(54);
    boolean isPageHidden = false;
    if ((newPagePropsTree != null) && (newPagePropsTree.getChildCount() > 0)) {
      for (int eachChildindex = 0; eachChildindex < newPagePropsTree.getChildCount(); eachChildindex++)
      {
        CommonTree eachAttribute = (CommonTree)newPagePropsTree.getChild(eachChildindex);
        HashMap<String, Object> property = AppSyntax.convertAttributeTree(eachAttribute);
        String label = (String)property.get("LABEL");
        String value = removeQuotes(property.get("LABELCONTENT").toString().trim());
        int lineNum = ((Integer)property.get("LINE_NUM")).intValue();
        if (label.equals(AppSyntax.NEWPAGE.ICON.getLabel()))
        {
          if (deviceType == 2) {
            pageBuilderBean.setMobileIcon(value);
          } else if (deviceType == 3) {
            pageBuilderBean.setTabletIcon(value);
          }
        }
        else if (label.equals(AppSyntax.FORM_PROPERTY.COMPONENT_HIDE.getLabel()))
        {
          pageBuilderBean.addToDeviceHiddenMap(deviceType, Boolean.valueOf(value));
          isPageHidden = true;
        }
      }
    }
    return isPageHidden;
  }
}
