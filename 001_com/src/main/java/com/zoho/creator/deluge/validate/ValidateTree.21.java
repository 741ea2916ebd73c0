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

    /**
     * Applies one parsed attribute to the form bean by calling the setter named by formProperty
     * through reflection. The attribute map must hold LABEL, CONTENTLEXERTYPE, LABELCONTENT and
     * LINE_NUM. A missing LINE_NUM fails when it is unboxed into an int. Reflection failures are
     * passed to the caller, for example NoSuchMethodException when the bean has no public setter
     * with that exact parameter type.
     */
    public static void setFormProperty(DelugeFormBean bean,HashMap<String, Object> attributeEntity,  AppSyntax.FORM_PROPERTY formProperty) throws ApplicationException, IllegalAccessException, IllegalArgumentException, InvocationTargetException, NoSuchMethodException
    {
        String label=attributeEntity.get("LABEL").toString();
        Integer contentLexerType=(Integer) attributeEntity.get("CONTENTLEXERTYPE");
        Object value=attributeEntity.get("LABELCONTENT");
        int lineNum=(Integer) attributeEntity.get("LINE_NUM");
        // The converted value is the unquoted, unescaped text. Only the CommonTree case below
        // passes the raw value object instead.
        String valueStr=removeQuotesAndEscapeChars((value.toString()));
        String regexString=formProperty.getRegex();
        boolean regexCheck=false;
        if(regexString!=null)
        {
            // The regex is tested against the raw text, before quotes and escapes are removed. A
            // property without a regex can only be accepted through its lexer type.
            regexCheck=value.toString().matches(regexString);
        }
        else
        {
            regexCheck=false;
        }

        // A value is accepted when either its token type is in the allowed list or its text
        // matches the regex, so one match is enough. The property also needs both an allowed-type
        // list and a method name to be applied at all.
        if(formProperty.getAllowedLexerType()!=null && formProperty.getMethodName()!=null && (formProperty.getAllowedLexerType().contains(contentLexerType) || regexCheck ))
        {
            // getMethod looks up public methods only and requires the declared parameter type to
            // match getDataType() exactly, so a wrapper type and its primitive are different
            // lookups.
            Method method = bean.getClass().getMethod(formProperty.getMethodName(), formProperty.getDataType());

            Class paramDataType = formProperty.getDataType();
            method.setAccessible(true);

            // The branch must match the setter's parameter type. Each parse below throws
            // NumberFormatException on text that is not a number in the target range, for example
            // "300" for byte.
            Object[] param = null;
            if (paramDataType.equals(String.class)) {
                param = new Object[]{valueStr};
            } else if (paramDataType.equals(Integer.class) || paramDataType.equals(int.class)) {
                param = new Object[]{new Integer(valueStr)};
            } else if (paramDataType.equals(boolean.class) || paramDataType.equals(Boolean.class)) {
                // Boolean.valueOf gives true only for "true", in any letter case. Any other text
                // becomes false and does not raise an error.
                param = new Object[]{Boolean.valueOf(valueStr)};
            } else if (paramDataType.equals(byte.class)) {
                param = new Object[]{Byte.valueOf(valueStr)};
            } else if (paramDataType.equals(short.class)) {
                param = new Object[]{Short.valueOf(valueStr)};
            }else if (paramDataType.equals(CommonTree.class)) {
                  // Tree-valued properties get the unconverted node, so the value must really be a
                  // CommonTree or this cast fails.
                  param = new Object[]{(CommonTree)value};
            }else if (paramDataType.equals(long.class) || paramDataType.equals(Long.class)) {	//No I18N
            	param = new Object[]{Long.valueOf(valueStr)};
	    }

            method.invoke(bean, param);
            return;
        }
        else
        {
            
            // Builds the list of accepted type names for the error message. With two allowed types
            // that map to the names X and Y, the loop produces "X|Y|" and the substring below
            // drops the last pipe, leaving "X|Y".
            String allowedParamType="";
            for(Integer i : formProperty.getAllowedLexerType())
            {
                allowedParamType+=((String)ErrorConstants.dataTypeValue.get(OperatorConstants.getConstantDataType(i,""))+"|");
            }
            allowedParamType=allowedParamType.substring(0,allowedParamType.length()-1);
            // The error carries the label, the accepted types and the form link name, plus the
            // source line so it can be reported against the script.
            throw new ApplicationException("notSupportedValueForFormProp", new String[]{label, allowedParamType, bean.getFormLinkName()}, lineNum);
        }
    }

    // Node types compared below are token types of the Deluge grammar.
    public DeviceTree validateDeviceTree(CommonTree deviceTree, Integer deviceType) throws Exception
    {
        // Builds a DeviceTree for one device type from the parsed device block and fills the
        // section, form, view, report and page beans with their per-device settings. Returns null
        // when no tree is given.
        if (deviceTree != null) 
        {
            // symTable is cast to DelugeAppBean here and below, and to ApplicationBean for the
            // style setting, so it must be assigned an object of those types before this method
            // runs.
            DeviceBean deviceBean = DeviceBean.getInstance(deviceType, (DelugeAppBean)symTable);
            DeviceTree deviceTreeObj = DeviceTree.getInstance(deviceTree);
            deviceTreeObj.deviceBean = deviceBean;
            for (int eachSectionIndex = 0; eachSectionIndex < deviceTree.getChildCount(); eachSectionIndex++)
            {

                CommonTree compTree = (CommonTree) deviceTree.getChild(eachSectionIndex);
                if(compTree.getType() == 82)
                {
                    CommonTree secTree =(CommonTree) compTree;
                    SectionBean appSectionBean = SectionBean.getInstance(deviceType);
                    SectionTree secTreeObj = SectionTree.getInstance(secTree);
                    secTreeObj.sectionBean = appSectionBean;
                    // The link name is the first child of the first type-126 node. A section
                    // without that node fails here.
                    String sectionLinkName=removeQuotes(secTree.getFirstChildWithType(126).getChild(0).getText());
                    CommonTree componentsTree=(CommonTree)secTree.getFirstChildWithType(269);
                    appSectionBean.setSectionLinkName(sectionLinkName);
                    // The section is registered with the device before its name, visibility and
                    // components are set. Everything set afterwards goes onto the same bean
                    // object.
                    deviceBean.addSection(appSectionBean);
                    // Defaults when the attribute block is absent: the display name is the link
                    // name, the section is visible and it has no icon. A repeated attribute
                    // overwrites the earlier value, so the last one wins.
                    String displayName = sectionLinkName;
                    boolean isHidden = false;
                    String icon = null;
                    CommonTree sectionAtrrTree =  (CommonTree)secTree.getFirstChildWithType(53);
                    if(sectionAtrrTree != null && sectionAtrrTree.getChildCount() > 0)
                    {
                        for(int eachAttrIndex = 0; eachAttrIndex < sectionAtrrTree.getChildCount(); eachAttrIndex++)
                        {
                            HashMap<String, Object> eachProperty = AppSyntax.convertAttributeTree((CommonTree)sectionAtrrTree.getChild(eachAttrIndex));
                            String label = (String)eachProperty.get("LABEL");
                            String value = removeQuotes((eachProperty.get("LABELCONTENT").toString().trim()));
                            if(AppSyntax.FORM_PROPERTY.DISPLAYNAME.getLabel().equals(label))
                            {
                                displayName  = value;
                            }
                            else if(AppSyntax.NEWPAGE.ICON.getLabel().equals(label))
                            {
                                icon = value;
                            }
                            else if(AppSyntax.FORM_PROPERTY.COMPONENT_HIDE.getLabel().equals(label))
                            {
                                // parseBoolean treats anything other than "true" (any letter case)
                                // as false, so a misspelt value leaves the section visible.
                                isHidden = Boolean.parseBoolean(value);
                            }
                        }
                    }
                    appSectionBean.setSectionName(displayName);
                    appSectionBean.setHidden(isHidden);
                    appSectionBean.setIconName(icon);
                    if(componentsTree!=null)
                    {
                        // Components are added to the section's list in source order, whatever
                        // their type.
                        for(int eachCompIndex=0; eachCompIndex < componentsTree.getChildCount(); eachCompIndex++)
                        {
                            CommonTree componentTree=(CommonTree)componentsTree.getChild(eachCompIndex);
                            if(componentTree.getType()==513)
                            {
                                String formLinkName=removeQuotes(componentTree.getFirstChildWithType(126).getChild(0).getText());
                                // The form is looked up by link name in the symbol table. Its
                                // layout, icon and hidden settings are stored per device type on
                                // that shared form bean.
                                FormBean formBean=(FormBean) symTable.getNView(formLinkName);
                                appSectionBean.addToCompList(formBean);
                                CommonTree formPropertiesTree=(CommonTree)componentTree.getFirstChildWithType(53);
                                if(formPropertiesTree!=null && formPropertiesTree.getChildCount()>0)
                                {
                                    for(int eachChildindex=0; eachChildindex < formPropertiesTree.getChildCount(); eachChildindex++)
                                    {
                                        CommonTree eachAttribute= (CommonTree) formPropertiesTree.getChild(eachChildindex);
                                        HashMap<String, Object> property = AppSyntax.convertAttributeTree(eachAttribute);
                                        String label = (String) property.get("LABEL");
                                        String value = removeQuotes(property.get("LABELCONTENT").toString().trim());
                                        int lineNum = (Integer) property.get("LINE_NUM");
                                        if(label.equals(AppSyntax.FORM_PROPERTY.LAYOUT.getLabel()))
                                        {
                                            int layoutType=DataModelConstants.FORM_LAYOUT.getLayoutValue(value);
                                            // -1 means the layout name was not recognised. This is
                                            // rejected with an error, unlike the theme settings
                                            // below, which fall back to a default.
                                            if(layoutType == -1)
                                            {
                                                throw new ApplicationException("notSupportedValueForFormProp", new String[]{label, AppSyntax.FORM_PROPERTY.LAYOUT.getRegex(), formLinkName}, lineNum);
                                            }
                                            // A TOP_BOTTOM layout is stored as AUTO for the
                                            // device. Every other recognised layout is stored
                                            // unchanged.
                                            if(DataModelConstants.FORM_LAYOUT.TOP_BOTTOM.getValue() == layoutType)
                                            {
                                                formBean.addToLayoutInfo(deviceType, DataModelConstants.FORM_LAYOUT.AUTO.getValue());
                                            }
                                            else
                                            {
                                                formBean.addToLayoutInfo(deviceType,layoutType);
                                            }
                                        }
                                        else if (label.equals(AppSyntax.NEWPAGE.ICON.getLabel()))
                                        {
                                            // Icons are stored only for device types 2 and 3,
                                            // through separate setters. For any other device type
                                            // the icon attribute is ignored, and the same rule
                                            // applies to views, reports and pages below.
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
                                        }

                                    }
                                }
                            }
                            else if (componentTree.getType()==648)
                            {
                                String viewLinkName=removeQuotes(componentTree.getFirstChildWithType(126).getChild(0).getText());
                                // The view type is lowercased before comparison, so "PivotTable"
                                // and "pivottable" both go to the report branch.
                                String viewTypeStr = removeQuotes(componentTree.getFirstChildWithType(585).getChild(0).getText()).toLowerCase();
                                if(!"pivottable".equals(viewTypeStr) && !"pivotchart".equals(viewTypeStr)) //No I18N
                                {
                                    ViewBean viewBean = ((DelugeAppBean)symTable).getViewBean(viewLinkName);
                                    appSectionBean.addToCompList(viewBean);
                                    int viewType = viewBean.getViewType();
                                    ViewBlock quickViewConfigObject = null;
                                    ViewBlock detailedViewConfigObject = null;
                                    if(componentTree != null && componentTree.getChildCount() > 0)
                                    {
                                        CommonTree quickViewConfigTree = (CommonTree)componentTree.getFirstChildWithType(450); 
                                        CommonTree detailedViewConfigTree = (CommonTree)componentTree.getFirstChildWithType(451);
                                        HashMap<String, ViewBlock> layoutInfo = new HashMap<>();
                                        // The view's components are loaded before the quick and
                                        // detail view trees are converted below. Per the
                                        // condition, this happens only for an existing view with
                                        // an ID, and not during a zip import.
                                        if(ZohoCreatorUtil.isAccountCreator5() && viewBean.isUpdate() && viewBean.getViewID() != null && !symTable.isZipDSImport()) {
                                            logger.log(Level.SEVERE, "VIEW DEVICE VALIDATION loadViewComponentsForDevice :: viewCompSize : ", viewBean.getViewCompsList().size());
                                            BeanCreationUtil.loadViewComponentsForDevice((DelugeAppBean)symTable,viewBean);
                                        }
                                        if(quickViewConfigTree != null)
                                        {
                                            quickViewConfigObject = convertViewConfigTreeIntoObject(quickViewConfigTree, viewType, deviceType, false, viewBean);
                                            layoutInfo.put("quick_view", quickViewConfigObject);
                                        }
                                        if(detailedViewConfigTree != null){
                                            detailedViewConfigObject = convertViewConfigTreeIntoObject(detailedViewConfigTree, viewType, deviceType, true, viewBean);
                                            layoutInfo.put("detail_view", detailedViewConfigObject);
                                        }
                                        // addToLayoutInfo is called only when at least one of the
                                        // two view trees is present, so it is never given an empty
                                        // map.
                                        if(!layoutInfo.isEmpty())
                                        {
                                            viewBean.addToLayoutInfo(deviceType, layoutInfo);
                                        }
                                    }
                                    CommonTree viewPropertiesTree = (CommonTree)componentTree.getFirstChildWithType(53);
                                    if(viewPropertiesTree!=null && viewPropertiesTree.getChildCount()>0)
                                    {
                                        for(int eachChildindex = 0; eachChildindex < viewPropertiesTree.getChildCount(); eachChildindex++)
                                        {
                                            CommonTree eachAttribute= (CommonTree) viewPropertiesTree.getChild(eachChildindex);
                                            HashMap<String, Object> property = AppSyntax.convertAttributeTree(eachAttribute);
                                            String label = (String) property.get("LABEL");
                                            String value = removeQuotes(property.get("LABELCONTENT").toString().trim());
                                            int lineNum = (Integer) property.get("LINE_NUM");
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
                                            }
                                        }
                                    }
                                }
                                else
                                {
                                    ReportBean reportbean = ((DelugeAppBean)symTable).getReportBean(viewLinkName);
                                    appSectionBean.addToCompList(reportbean);

                                    CommonTree viewPropertiesTree = (CommonTree)componentTree.getFirstChildWithType(53);
                                    if(viewPropertiesTree!=null && viewPropertiesTree.getChildCount()>0)
                                    {
                                        for(int eachChildindex = 0; eachChildindex < viewPropertiesTree.getChildCount(); eachChildindex++)
                                        {
                                            CommonTree eachAttribute= (CommonTree) viewPropertiesTree.getChild(eachChildindex);
                                            HashMap<String, Object> property = AppSyntax.convertAttributeTree(eachAttribute);
                                            String label = (String) property.get("LABEL");
                                            String value = removeQuotes(property.get("LABELCONTENT").toString().trim());
                                            if(label.equals(AppSyntax.VIEW.PIVOT_LEGEND.getLabel()))
                                            {
                                                // A legend position outside LEGEND_POSITION_LIST is
                                                // ignored and does not raise an error.
                                                if(LayoutConstants.LEGEND_POSITION_LIST.contains(value))
                                                {
                                                    reportbean.addToChartLegendPositionMap(deviceType, value);
                                                }

                                            }
                                            else if(label.equals(AppSyntax.VIEW.PIVOT_LAYOUT.getLabel()))
                                            {
                                                // Non-numeric text makes Integer.valueOf throw
                                                // NumberFormatException. Numbers outside 1 to 7 are
                                                // ignored.
                                                Integer tableLayoutType = Integer.valueOf(value);
                                                if(tableLayoutType >= 1 && tableLayoutType <= 7)
                                                {
                                                    reportbean.addToTableLayoutTypeMap(deviceType, tableLayoutType);
                                                }
                                            }
                                            else if(label.equals(AppSyntax.NEWPAGE.ICON.getLabel()))
                                            {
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
                                            }
                                        }
                                    }
                                }
                            }
                            else if (componentTree.getType()==504)
                            {
                                // Page components are looked up through getNewPagesBean and carry
                                // only icon and hidden settings.
                                String pageLinkName=removeQuotes(componentTree.getFirstChildWithType(126).getChild(0).getText());
                                PageDSBean pageBuilderBean = ((DelugeAppBean)symTable).getNewPagesBean(pageLinkName);
                                appSectionBean.addToCompList(pageBuilderBean);

                                CommonTree newPagePropsTree = (CommonTree)componentTree.getFirstChildWithType(53);
                                if(newPagePropsTree!=null && newPagePropsTree.getChildCount()>0)
                                {
                                    for(int eachChildindex = 0; eachChildindex < newPagePropsTree.getChildCount(); eachChildindex++)
                                    {
                                        CommonTree eachAttribute= (CommonTree) newPagePropsTree.getChild(eachChildindex);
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
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
                else if(compTree.getType() == 672)
                {
                    // This block holds the device-wide theme settings. The attribute loop reads
                    // only the leading attribute nodes, while the colour and logo blocks are
                    // looked up by type wherever they appear.
                    List <CommonTree> attributesTree = compTree.getChildren();
                    if(attributesTree!=null && attributesTree.size()!=0)
                    {
                        // leading attribute nodes only; stops at the first other child
                        for(int eachChildindex = 0; eachChildindex < attributesTree.size() && attributesTree.get(eachChildindex).getType() == 49; eachChildindex++)
                        {
                            CommonTree eachAttribute= (CommonTree) attributesTree.get(eachChildindex);
                            HashMap<String, Object> property = AppSyntax.convertAttributeTree(eachAttribute);
                            String label = (String) property.get("LABEL");
                            String value = removeQuotes(property.get("LABELCONTENT").toString().trim());
                            if(label.equals(AppSyntax.APPCUSTOMIZATION.STYLE.getLabel()))
                            {
                                ((ApplicationBean)symTable).addToDeviceIconStyleMapping(deviceType, CustomThemeUtil.getAppThemeIconType(value));
                            }
                            else if(label.equals(AppSyntax.PHONE_TABLET_PROPERTY.THEME_LAYOUT_TYPE.getLabel()))
                            {
                                // An unrecognised layout name falls back to ONECOULMN instead of
                                // failing.
                                int layoutType = DataModelConstants.APP_THEME_LAYOUT.getLayoutValue(value);
                                if(layoutType == -1)
                                {
                                    layoutType = DataModelConstants.APP_THEME_LAYOUT.ONECOULMN.getValue();
                                }
                                deviceBean.customizeKeyValue.put(label,layoutType);
                            }
                            else if(label.equals(AppSyntax.PHONE_TABLET_PROPERTY.THEME_COLOUR.getLabel()))
                            {
                                // An unrecognised colour name falls back to GREEN. The value is
                                // also written under "presetColor", which the colour-options block
                                // below may overwrite.
                                int colourType = DataModelConstants.APP_THEME_COLOUR.getColourValue(value);
                                if(colourType == -1)
                                {
                                    colourType = DataModelConstants.APP_THEME_COLOUR.GREEN.getValue();
                                }
                                deviceBean.customizeKeyValue.put(label, colourType);
                                deviceBean.customizeKeyValue.put("presetColor",colourType);
                            }
                            else if(label.equals(AppSyntax.PHONE_TABLET_PROPERTY.FONT.getLabel()))
                            {
                                // Font and style values are stored under the lowercased label,
                                // unlike layout and colour, which keep the label as written.
                                deviceBean.customizeKeyValue.put(label.toLowerCase(),value);
                            }
                            else if(label.equals(AppSyntax.PHONE_TABLET_PROPERTY.STYLE.getLabel()))
                            {
                                deviceBean.customizeKeyValue.put(label.toLowerCase(),value);

                            }
                        }
                    }
                    // This block is processed after the attributes above, so its "presetColor"
                    // replaces the one set from the theme colour. Labels here are matched without
                    // regard to letter case.
                    CommonTree colorOptionsTree= (CommonTree) compTree.getFirstChildWithType(296);
                    if(colorOptionsTree!=null)
                    {
                        JSONObject customColorJSON = new JSONObject();
                        // With no "type" entry the colours are treated as preset, and only the
                        // "color" entry is used.
                        String type ="preset";
                        for(int i=0;i<colorOptionsTree.getChildCount();i++)
                        {
                            HashMap<String,Object> attributeEntity= AppSyntax.convertAttributeTree((CommonTree) colorOptionsTree.getChild(i));
                            String label=String.valueOf(attributeEntity.get("LABEL"));
                            String labelContent=removeQuotes(attributeEntity.get("LABELCONTENT").toString());

                            if(label.equalsIgnoreCase("color"))
                            {
                                // The colour name is stored as the code from getColourValue, while
                                // the custom colour entries below keep the text as written.
                                customColorJSON.put("color", DataModelConstants.APP_THEME_COLOUR.getColourValue(labelContent));
                            }
                            else if(label.equalsIgnoreCase("type"))
                            {
                                type=labelContent;
                            }
                            else if(label.equalsIgnoreCase(AppSyntax.CUSTOM_COLORS.BRANDCOLOR.getLabel()))
                            {
                                customColorJSON.put("brandColor",labelContent);
                            }
                            else if (label.equalsIgnoreCase(AppSyntax.CUSTOM_COLORS.HEADERCOLOR.getLabel()))
                            {
                                customColorJSON.put("appColor",labelContent);
                            }
                            else if(label.equalsIgnoreCase(AppSyntax.CUSTOM_COLORS.MENUCOLOR.getLabel()))
                            {
                                customColorJSON.put("menuColor",labelContent);
                            }
                            else if(label.equalsIgnoreCase(AppSyntax.CUSTOM_COLORS.SUBMENUCOLOR.getLabel()))
                            {
                                customColorJSON.put("subMenuColor",labelContent);
                            }
                            else if(label.equalsIgnoreCase(AppSyntax.CUSTOM_COLORS.DARKMODECOLOR.getLabel()))
                            {
                                customColorJSON.put("darkModeColor",labelContent);
                            }
                        }
                        // Custom colours are stored together as a single JSON string. Any other
                        // type stores only the colour code as "presetColor", and the custom
                        // entries collected above are dropped.
                        if(type.equalsIgnoreCase("custom"))
                        {
                            deviceBean.customizeKeyValue.put("customColors",customColorJSON.toString());
                        }
                        else
                        {
                            deviceBean.customizeKeyValue.put("presetColor",customColorJSON.get("color"));
                        }
                    }
                    // Only the logo preference attribute is read from this block. Other entries
                    // are ignored.
                    CommonTree logoTree= (CommonTree) compTree.getFirstChildWithType(678);
                    if(logoTree!=null)
                    {
                        for(int i=0;i<logoTree.getChildCount();i++)
                        {
                            HashMap<String,Object> attributeEntity= AppSyntax.convertAttributeTree((CommonTree) logoTree.getChild(i));
                            String label=String.valueOf(attributeEntity.get("LABEL"));
                            if(label.equalsIgnoreCase(AppSyntax.LOGO.PREFERENCE.getLabel()))
                            {
                                deviceBean.customizeKeyValue.put("logoPreference",removeQuotes(attributeEntity.get("LABELCONTENT").toString()));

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
