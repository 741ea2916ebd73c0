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

/**
 * Turns a parsed device tree into a DeviceTree with its DeviceBean. It copies section, component
 * and customization attributes onto beans looked up through symTable.
 */
public class ValidateTree {

  private static Logger logger = Logger.getLogger(ValidateTree.class.getName());

  /**
   * Must be set before validateDeviceTree runs. It is cast to DelugeAppBean and to
   * ApplicationBean, so it has to be an instance of both.
   */
  SymbolTable symTable = null;

  /**
   * Applies one attribute to the form bean through the setter named by formProperty. If the
   * content's lexer type is not allowed and the regex does not match, it throws an
   * ApplicationException that lists the allowed types.
   */
  public static void setFormProperty(DelugeFormBean bean, HashMap<String, Object> attributeEntity, AppSyntax.FORM_PROPERTY formProperty) throws ApplicationException, IllegalAccessException, IllegalArgumentException, InvocationTargetException, NoSuchMethodException {

    String label = attributeEntity.get("LABEL").toString();
    Integer contentLexerType = (Integer) attributeEntity.get("CONTENTLEXERTYPE");
    Object value = attributeEntity.get("LABELCONTENT");
    int lineNum = (Integer) attributeEntity.get("LINE_NUM");
    String valueStr = removeQuotesAndEscapeChars(value.toString());
    String regexString = formProperty.getRegex();
    // The regex is matched against the raw content, before quotes and escapes are removed. A match
    // accepts the value even when its lexer type is not in the allowed list.
    boolean regexCheck = regexString != null ? value.toString().matches(regexString) : false;
    if (formProperty.getAllowedLexerType() == null || formProperty.getMethodName() == null
        || (!formProperty.getAllowedLexerType().contains(contentLexerType) && !regexCheck)) {
      String allowedParamType = "";
      for (Integer i : formProperty.getAllowedLexerType()) {
        allowedParamType =
            allowedParamType + (String) ErrorConstants.dataTypeValue.get(OperatorConstants.getConstantDataType(i, "")) + "|";
      }
      // Each allowed type is followed by a separator, so two types build "A|B|". The last
      // character is cut off to give "A|B".
      allowedParamType = allowedParamType.substring(0, allowedParamType.length() - 1);
      throw new ApplicationException("notSupportedValueForFormProp",
          new String[] { label, allowedParamType, bean.getFormLinkName() }, lineNum);
    }
    // The setter is found by its name and its exact declared parameter type. getMethod sees only
    // public methods, inherited ones included, and throws NoSuchMethodException when there is no
    // match.
    Method method =
        bean.getClass().getMethod(formProperty.getMethodName(), formProperty.getDataType());
    Class paramDataType = formProperty.getDataType();
    method.setAccessible(true);
    Object[] param = null;
    {
      // Scalar types are parsed from the unquoted text, and non-numeric or out-of-range text
      // throws NumberFormatException. A CommonTree setter gets the original value object instead.
      if (paramDataType.equals(String.class)) {
        param = new Object[] { valueStr };
      } else if (paramDataType.equals(Integer.class) || paramDataType.equals(int.class)) 
      {
        param = new Object[] { new Integer(valueStr) };
      } else if (paramDataType.equals(boolean.class) || paramDataType.equals(Boolean.class))
      {
        // Boolean.valueOf gives true only for "true" in any case. Any other text gives false
        // rather than an error.
        param = new Object[] { Boolean.valueOf(valueStr) };
      } else if (paramDataType.equals(byte.class))
      {
        param = new Object[] { Byte.valueOf(valueStr) };
      } else if (paramDataType.equals(short.class))
      {
        param = new Object[] { Short.valueOf(valueStr) };
      } else if (paramDataType.equals(CommonTree.class)) {
        param = new Object[] { (CommonTree) value};
      } else if (paramDataType.equals(long.class) || paramDataType.equals(Long.class)) {
        param = new Object[] { Long.valueOf(valueStr) };
      }
    }
    method.invoke(bean, param);
  }

  /**
   * Returns null when deviceTree is null. Every per-device value is keyed by deviceType. Icons are
   * kept only for type 2, as the mobile icon, and type 3, as the tablet icon; other types ignore
   * them.
   */
  public DeviceTree validateDeviceTree(CommonTree deviceTree, Integer deviceType) throws Exception
  {
    if (deviceTree != null) 
    {
      //device bean for this device type
      DeviceBean deviceBean = DeviceBean.getInstance(deviceType, (DelugeAppBean) symTable);
      DeviceTree deviceTreeObj = DeviceTree.getInstance(deviceTree);
      deviceTreeObj.deviceBean = deviceBean;
      //sections and app customization
      for (int eachSectionIndex = 0 ; eachSectionIndex < deviceTree.getChildCount() ; eachSectionIndex++) 
      {
        CommonTree compTree = (CommonTree) deviceTree.getChild(eachSectionIndex);

        // Type-83 children are handled as sections and type-720 children as device customization.
        // Any other child is skipped.
        if (compTree.getType() == 83)
        {
          CommonTree secTree = compTree;
          SectionBean appSectionBean = SectionBean.getInstance(deviceType);
          SectionTree secTreeObj = SectionTree.getInstance(secTree);
          secTreeObj.sectionBean = appSectionBean;
          // The link name is the text of the first child under the type-127 node, with quotes
          // removed.
          String sectionLinkName =  removeQuotes(secTree.getFirstChildWithType(127).getChild(0).getText());

          CommonTree componentsTree = (CommonTree) secTree.getFirstChildWithType(280);

          appSectionBean.setSectionLinkName(sectionLinkName);
          // The section is added before its attributes are read. Name, hidden flag and icon are
          // set on the same object after the loop.
          deviceBean.addSection(appSectionBean);

          // These are the defaults when no attribute overrides them: display name equals the link
          // name, shown, no icon. If a label repeats, the last value wins.
          String displayName = sectionLinkName;
          boolean isHidden = false;
          String icon = null;

          CommonTree sectionAtrrTree = (CommonTree) secTree.getFirstChildWithType(54);
          if (sectionAtrrTree != null && sectionAtrrTree.getChildCount() > 0) 
          {
            for (int eachAttrIndex = 0 ; eachAttrIndex < sectionAtrrTree.getChildCount(); eachAttrIndex++) 
            {
              HashMap<String, Object> eachProperty = AppSyntax.convertAttributeTree((CommonTree) sectionAtrrTree.getChild(eachAttrIndex));
              String label = (String) eachProperty.get("LABEL");
              String value = removeQuotes(eachProperty.get("LABELCONTENT").toString().trim());
              if (AppSyntax.FORM_PROPERTY.DISPLAYNAME.getLabel().equals(label)) 
              {
                displayName = value;
              } 
              else if (AppSyntax.NEWPAGE.ICON.getLabel().equals(label)) 
              {
                icon = value;
              } 
              else if (AppSyntax.FORM_PROPERTY.COMPONENT_HIDE.getLabel().equals(label)) 
              {
                isHidden = Boolean.parseBoolean(value);
              }
            }
          }
          appSectionBean.setSectionName(displayName);
          appSectionBean.setHidden(isHidden);
          appSectionBean.setIconName(icon);
          //components
          if (componentsTree != null) 
          {
            for (int eachCompIndex = 0 ; eachCompIndex < componentsTree.getChildCount(); eachCompIndex++) 
            {
              CommonTree componentTree = (CommonTree) componentsTree.getChild(eachCompIndex);
              if (componentTree.getType() == 562) 
              {
                String formLinkName = removeQuotes(componentTree.getFirstChildWithType(127).getChild(0).getText());
                FormBean formBean = (FormBean) symTable.getNView(formLinkName);
                // Components are appended in source order, which keeps the section's component
                // order.
                appSectionBean.addToCompList(formBean);
                CommonTree formPropertiesTree = (CommonTree) componentTree.getFirstChildWithType(54);
                if (formPropertiesTree != null && formPropertiesTree.getChildCount() > 0) 
                {
                  for (int eachChildindex = 0; eachChildindex < formPropertiesTree.getChildCount(); eachChildindex++) 
                  {
                    CommonTree eachAttribute = (CommonTree) formPropertiesTree.getChild(eachChildindex);
                    HashMap<String, Object> property = AppSyntax.convertAttributeTree(eachAttribute);
                    String label = (String) property.get("LABEL");
                    String value = removeQuotes(property.get("LABELCONTENT").toString().trim());
                    int lineNum = (Integer) property.get("LINE_NUM");

                    if (label.equals(AppSyntax.FORM_PROPERTY.LAYOUT.getLabel()))
                    { 
                      int layoutType = DataModelConstants.FORM_LAYOUT.getLayoutValue(value);
                      // An unknown layout name is rejected, and the error gives the LAYOUT regex
                      // as the allowed values.
                      if (layoutType == -1) {
                        throw new ApplicationException("notSupportedValueForFormProp",
                            new String[] { label, AppSyntax.FORM_PROPERTY.LAYOUT.getRegex(), formLinkName}, lineNum);
                      }
                      // TOP_BOTTOM is stored as AUTO in the per-device layout info.
                      if(DataModelConstants.FORM_LAYOUT.TOP_BOTTOM.getValue() == layoutType)
                      {
                        formBean.addToLayoutInfo(deviceType, DataModelConstants.FORM_LAYOUT.AUTO.getValue());
                      }
                      else
                      {
                       formBean.addToLayoutInfo(deviceType, layoutType); 
                      }
                    }
                    else if(label.equals(AppSyntax.NEWPAGE.ICON.getLabel())) 
                    {
                      if(deviceType == 2)
                      {
                        formBean.setMobileIcon(value);
                      }
                      else if(deviceType == 3)
                      {
                        formBean.setTabletIcon(value);
                      }
                    }
                    else if (label.equals(AppSyntax.FORM_PROPERTY.COMPONENT_HIDE.getLabel())) {
                      // Any text other than "true" marks the form visible on this device.
                      formBean.addToDeviceHiddenMap(deviceType, Boolean.valueOf(value));
                    }                 
                  }
                }
              } 
              else if (componentTree.getType() == 697)
              {
                String viewLinkName = removeQuotes(componentTree.getFirstChildWithType(127).getChild(0).getText());
                String viewTypeStr = removeQuotes(componentTree.getFirstChildWithType(634).getChild(0).getText());
                // Lowercased so that the pivot check ignores case.
                viewTypeStr = viewTypeStr.toLowerCase();
                if("pivottable".equals(viewTypeStr) || "pivotchart".equals(viewTypeStr))
                {
                  ReportBean reportbean = ((DelugeAppBean)symTable).getReportBean(viewLinkName);
                  appSectionBean.addToCompList(reportbean);

                  CommonTree viewPropertiesTree = (CommonTree) componentTree.getFirstChildWithType(54);
                  if (viewPropertiesTree != null && viewPropertiesTree.getChildCount() > 0) 
                  {
                    for (int eachChildindex = 0; eachChildindex < viewPropertiesTree.getChildCount(); eachChildindex++) {
                      CommonTree eachAttribute = (CommonTree) viewPropertiesTree.getChild(eachChildindex);
                      HashMap<String, Object> property = AppSyntax.convertAttributeTree(eachAttribute);
                      String label = (String) property.get("LABEL");
                      String value = removeQuotes(property.get("LABELCONTENT").toString().trim());

                      if(label.equals(AppSyntax.VIEW.PIVOT_LEGEND.getLabel())){
                        // A legend position outside LEGEND_POSITION_LIST is ignored without an
                        // error.
                        if(LayoutConstants.LEGEND_POSITION_LIST.contains(value))
                        {
                          reportbean.addToChartLegendPositionMap(deviceType, value);
                        }
                      } else if(label.equals(AppSyntax.VIEW.PIVOT_LAYOUT.getLabel())){
                        // Non-numeric text throws NumberFormatException. Numbers outside 1 to 7
                        // are dropped without an error.
                        Integer tableLayoutType = Integer.valueOf(value);
                        if(tableLayoutType >= 1 && tableLayoutType <=7){
                          reportbean.addToTableLayoutTypeMap(deviceType, tableLayoutType);
                        }
                      } else if (label.equals(AppSyntax.NEWPAGE.ICON.getLabel())){
                        if(deviceType == 2)
                        {
                          reportbean.setMobileIcon(value);
                        }
                        else if(deviceType == 3)
                        {
                          reportbean.setTabletIcon(value);
                        }
                      } else if (label.equals(AppSyntax.FORM_PROPERTY.COMPONENT_HIDE.getLabel())) {
                        reportbean.addToDeviceHiddenMap(deviceType, Boolean.valueOf(value));
                      }

                    }
                  }
                } else {
                  ViewBean viewBean = ((DelugeAppBean)symTable).getViewBean(viewLinkName);
                  appSectionBean.addToCompList(viewBean);
                  int viewType = viewBean.getViewType();
                  ViewBlock quickViewConfigObject = null;
                  ViewBlock detailedViewConfigObject = null;
                  if(componentTree != null && componentTree.getChildCount() > 0)
                  {
                    CommonTree quickViewConfigTree = (CommonTree) componentTree.getFirstChildWithType(481);
                    CommonTree detailedViewConfigTree = (CommonTree) componentTree.getFirstChildWithType(482);
                    HashMap<String, ViewBlock> layoutInfo = new HashMap<String, ViewBlock>();

                    // For an existing view, on a Creator 5 account and outside a zip import, the
                    // view's components are loaded before the quick and detail layouts are
                    // converted.
                    if(ZohoCreatorUtil.isAccountCreator5() && viewBean.isUpdate() && viewBean.getViewID()!=null && !symTable.isZipDSImport()) {
                      logger.log(Level.SEVERE,"VIEW DEVICE VALIDATION loadViewComponentsForDevice :: viewCompSize : ",Integer.valueOf(viewBean.getViewCompsList().size()));
                      BeanCreationUtil.loadViewComponentsForDevice((DelugeAppBean)symTable,viewBean);
                    }

                    if (quickViewConfigTree != null) {
                      quickViewConfigObject = convertViewConfigTreeIntoObject(quickViewConfigTree, viewType, deviceType, false, viewBean);
                      layoutInfo.put("quick_view",quickViewConfigObject);
                    }
                    if (detailedViewConfigTree != null) {
                      detailedViewConfigObject = convertViewConfigTreeIntoObject(detailedViewConfigTree, viewType, deviceType, true, viewBean);
                      layoutInfo.put("detail_view", detailedViewConfigObject);
                    }
                    // Layout info is stored only when at least one of the two blocks is present.
                    // Otherwise this device's existing entry is left untouched.
                    if(!layoutInfo.isEmpty()) {
                      viewBean.addToLayoutInfo(deviceType, layoutInfo);
                    }
                  }
                  CommonTree viewPropertiesTree = (CommonTree) componentTree.getFirstChildWithType(54);
                  if (viewPropertiesTree != null && viewPropertiesTree.getChildCount() > 0) 
                  {
                    for (int eachChildindex = 0; eachChildindex < viewPropertiesTree.getChildCount(); eachChildindex++) {
                      CommonTree eachAttribute = (CommonTree) viewPropertiesTree.getChild(eachChildindex);
                      HashMap<String, Object> property = AppSyntax.convertAttributeTree(eachAttribute);
                      String label = (String) property.get("LABEL");
                      String value = removeQuotes(property.get("LABELCONTENT").toString().trim());
                      int lineNum = (Integer) property.get("LINE_NUM");

                      if (label.equals(AppSyntax.NEWPAGE.ICON.getLabel())){
                        if(deviceType == 2)
                        {
                          viewBean.setMobileIcon(value);
                        }
                        else if(deviceType == 3)
                        {
                          viewBean.setTabletIcon(value);
                        }
                      } else if (label.equals(AppSyntax.FORM_PROPERTY.COMPONENT_HIDE.getLabel())) {
                        viewBean.addToDeviceHiddenMap(deviceType, Boolean.valueOf(value));
                      }
                    }
                  }
                }
              } 
              else if (componentTree.getType() == 553) 
              {
                String pageLinkName = removeQuotes(componentTree.getFirstChildWithType(127).getChild(0).getText());
                PageDSBean pageBuilderBean = ((DelugeAppBean)symTable).getNewPagesBean(pageLinkName);

                appSectionBean.addToCompList(pageBuilderBean);
                CommonTree newPagePropsTree = (CommonTree) componentTree.getFirstChildWithType(54);

                if (newPagePropsTree != null && newPagePropsTree.getChildCount() > 0) 
                {
                  for (int eachChildindex = 0; eachChildindex < newPagePropsTree.getChildCount();eachChildindex++) 
                  {
                    CommonTree eachAttribute = (CommonTree) newPagePropsTree.getChild(eachChildindex);
                    HashMap<String, Object> property = AppSyntax.convertAttributeTree(eachAttribute);
                    String label = (String) property.get("LABEL");
                    String value = removeQuotes(property.get("LABELCONTENT").toString().trim());
                    int lineNum = (Integer) property.get("LINE_NUM");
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
                    if (label.equals(AppSyntax.NEWPAGE.ICON.getLabel())){
                      if(deviceType == 2)
                      {
                        pageBuilderBean.setMobileIcon(value);
                      }
                      else if(deviceType == 3)
                      {
                        pageBuilderBean.setTabletIcon(value);
                      }
                    } else if (label.equals(AppSyntax.FORM_PROPERTY.COMPONENT_HIDE.getLabel())) {
                      pageBuilderBean.addToDeviceHiddenMap(deviceType, Boolean.valueOf(value));
                    }
                  }
                }
              }
            }
          }
        }
        else if(compTree.getType()==720){
          List<CommonTree> attributesTree = (List<CommonTree>) compTree.getChildren();
          if (attributesTree != null && attributesTree.size() != 0)
          {
            // Only the leading run of type-50 children is read as attributes. The loop stops at
            // the first child of any other type, so an attribute placed after a nested block such
            // as the colour or logo subtree is never read.
            for (int eachChildindex = 0; eachChildindex < attributesTree.size() && attributesTree.get(eachChildindex).getType() == 50; eachChildindex++) 
            {
              CommonTree eachAttribute = attributesTree.get(eachChildindex);
              HashMap<String, Object> property = AppSyntax.convertAttributeTree(eachAttribute);
              String label = (String) property.get("LABEL");
              String value = removeQuotes(property.get("LABELCONTENT").toString().trim());
              if(label.equals(AppSyntax.APPCUSTOMIZATION.STYLE.getLabel())){
                ((ApplicationBean) symTable).addToDeviceIconStyleMapping(deviceType, CustomThemeUtil.getAppThemeIconType(value));
              }
              else if(label.equals(AppSyntax.DEVICE_PROPERTY.THEME_LAYOUT_TYPE.getLabel()))
              {
                int layoutType = DataModelConstants.APP_THEME_LAYOUT.getLayoutValue(value);
                if (layoutType == -1) 
                {
                  // An unrecognised layout falls back to ONECOULMN instead of raising an error.
                  layoutType = DataModelConstants.APP_THEME_LAYOUT.ONECOULMN.getValue();
                }
                deviceBean.customizeKeyValue.put(label,layoutType);
              }
              else if(label.equals(AppSyntax.DEVICE_PROPERTY.THEME_COLOUR.getLabel()))
              {
                int colourType = DataModelConstants.APP_THEME_COLOUR.getColourValue(value);
                if (colourType == -1) 
                {
                  colourType = DataModelConstants.APP_THEME_COLOUR.GREEN.getValue();
                }
                deviceBean.customizeKeyValue.put(label,colourType);
                // The colour is also recorded as presetColor. A colour options block further down
                // can overwrite it.
                deviceBean.customizeKeyValue.put("presetColor",colourType);
              }
              else if(label.equals(AppSyntax.DEVICE_PROPERTY.FONT.getLabel()))
              {
                // Font and style keys are stored lowercased, while the layout and colour keys keep
                // the label as written.
                deviceBean.customizeKeyValue.put(label.toLowerCase(),value);
              }
              else if(label.equals(AppSyntax.DEVICE_PROPERTY.STYLE.getLabel()))
              {
                deviceBean.customizeKeyValue.put(label.toLowerCase(),value);
              }
            }
          }
          CommonTree colorOptionsTree = (CommonTree) compTree.getFirstChildWithType(307);
          if(colorOptionsTree != null) {
            JSONObject customColorJSON = new JSONObject();
            // Defaults to "preset". Only "custom", in any case, stores the collected JSON.
            String type = "preset";
            // Labels here are compared ignoring case, unlike the exact matches in the attribute
            // loops above.
            for(int i = 0; i<colorOptionsTree.getChildCount(); i++) {
              HashMap<String, Object> attributeEntity = AppSyntax.convertAttributeTree((CommonTree) colorOptionsTree.getChild(i));
              String label = String.valueOf(attributeEntity.get("LABEL"));
              String labelContent = removeQuotes(attributeEntity.get("LABELCONTENT").toString());
              if( label.equalsIgnoreCase("color")) {
                // Unlike THEME_COLOUR above, no fallback is applied here to a colour name that is
                // not recognised.
                customColorJSON.put("color",DataModelConstants.APP_THEME_COLOUR.getColourValue(labelContent));
              } else if ( label.equalsIgnoreCase("type")) {
                type = labelContent;
              } else if(label.equalsIgnoreCase(AppSyntax.CUSTOM_COLORS.BRANDCOLOR.getLabel())){
                customColorJSON.put("brandColor",labelContent);
              } else if(label.equalsIgnoreCase(AppSyntax.CUSTOM_COLORS.HEADERCOLOR.getLabel())){
                customColorJSON.put("appColor",labelContent);
              } else if(label.equalsIgnoreCase(AppSyntax.CUSTOM_COLORS.MENUCOLOR.getLabel())){
                customColorJSON.put("menuColor",labelContent);
              } else if(label.equalsIgnoreCase(AppSyntax.CUSTOM_COLORS.SUBMENUCOLOR.getLabel())){
                customColorJSON.put("subMenuColor",labelContent);
              } else if(label.equalsIgnoreCase(AppSyntax.CUSTOM_COLORS.DARKMODECOLOR.getLabel())){
                customColorJSON.put("darkModeColor",labelContent);
              }
            }
            // A custom type stores the whole JSON as one string. Any other type keeps only the
            // color value.
            if(type.equalsIgnoreCase("custom")) {
              deviceBean.customizeKeyValue.put("customColors",customColorJSON.toString());
            } else {
              // This runs after the THEME_COLOUR attribute, so a preset colour here overwrites the
              // presetColor stored there. A preset type needs a color entry, because
              // JSONObject.get throws JSONException for a missing key.
              deviceBean.customizeKeyValue.put("presetColor",customColorJSON.get("color"));
            }
          }
          CommonTree logoTree = (CommonTree) compTree.getFirstChildWithType(726);
          if(logoTree != null) {
            for(int i = 0; i<logoTree.getChildCount(); i++) {
              HashMap<String, Object> attributeEntity = AppSyntax.convertAttributeTree((CommonTree) logoTree.getChild(i));
              String label = String.valueOf(attributeEntity.get("LABEL"));
              // Only the preference attribute is read; other logo attributes are ignored.
              if(label.equalsIgnoreCase(AppSyntax.LOGO.PREFERENCE.getLabel())){
                deviceBean.customizeKeyValue.put("logoPreference", removeQuotes(attributeEntity.get("LABELCONTENT").toString()));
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
