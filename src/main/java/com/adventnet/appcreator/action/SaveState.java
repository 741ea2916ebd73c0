/*
 * Saves an application's look, dispatching on the "type" request parameter to set its layout or
 * theme, create, edit, delete or copy a custom theme, apply a previewed layout and theme, or
 * rebuild its stylesheet path. Every request first marks the application's theme component as
 * modified. Custom theme work loads one customization DataObject, adds or changes rows in it in
 * memory, and writes them back with a single persistence update. Failures are written to the
 * response as HTML-encoded exception text. The preview and stylesheet branches answer with plain
 * text and no forward; the rest set layout details and forward.
 */
package com.adventnet.appcreator.action;

import com.adventnet.appcreator.styles.LayoutUtil;
import com.adventnet.appcreator.styles.ThemeProperty;
import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.iam.xss.IAMEncoder;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.packages.util.AppUpdateManager;
import com.zoho.creator.packages.util.PackageConstants;

import java.io.IOException;
import java.io.PrintWriter;
import java.util.Iterator;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import org.apache.struts.actions.DispatchAction;

public class SaveState extends DispatchAction {
    /**
     * Used only to log a failed modified-time update; all other errors go to the response instead
     * of the log.
     */
    private static final Logger LOGGER=Logger.getLogger(SaveState.class.getName());

    /**
     * Overrides DispatchAction's execute, so routing happens here on the "type" parameter and not
     * by DispatchAction's method-name lookup.
     */
    public ActionForward execute(ActionMapping mapping, ActionForm form,
            HttpServletRequest request, HttpServletResponse response)
            throws ServletException, IOException {
        
        String sharedByZuid = (String)request.getAttribute("sharedBy");
        boolean allowed = false;
        AppCreatorUtil.getLoginUserZuid(request);
        
        if(request.isUserInRole("2")){
            allowed = true;
        }
        
        String type = request.getParameter("type");
        String applink = request.getParameter("applink");
        
        try{
            // Runs for every type before dispatching; a failure is logged and swallowed, so the
            // save below still proceeds.
            ZCApplication zcapp = MetaManagerBeanImpl.getInstance().getApplication(applink);
            AppUpdateManager.getInstance(zcapp.getApplicationId()).updateModifiedTime(PackageConstants.PackageComponentType.THEME.getIntValue(), zcapp.getApplicationId(), true);
        }catch(Exception e){
            LOGGER.log(Level.SEVERE,"Exception in AppUpdateManager",e);
        }
        
        // The type parameter must be present, since equals is called on it directly; a value
        // matching no branch skips straight to setLayoutDetails and the success forward.
        if(type.equals("layoutsave")){
            String errorMsg = null;
            try{
                // A missing or non-numeric layoutValue throws NumberFormatException inside the
                // try, so it is reported as text rather than escaping execute.
                LayoutUtil.setLayout(applink,Integer.parseInt(request.getParameter("layoutValue")));
                // Set only when setLayout returns normally.
                request.setAttribute("saveState","layout");
            }catch (Exception dae) {
                String[] arg = new String[1] ;
                arg[0] = AppCreatorUtil.getMessage(AppCreatorUtil.getLocale(request),"zc.general.emailidlocale")   ;
                errorMsg = AppCreatorUtil.getMessage(AppCreatorUtil.getLocale(request),"zc.layout.layouterror",arg);             
                // Only the encoded exception text is written; control then falls through to
                // setLayoutDetails and the forward, so the error text and the forwarded page share
                // one response.
                PrintWriter out = response.getWriter();
                out.print(IAMEncoder.encodeHTML(dae.toString()));
            }
        }else if(type.equals("themesave")){
            String errorMsg = null;
            try{
                // Only the exact string "true" selects a default theme; a missing or differently
                // cased value gives false.
                Boolean isDefaultTheme = "true".equals(request.getParameter("thmType"));
                LayoutUtil.setTheme(applink,isDefaultTheme,request.getParameter("selTheme"),Integer.parseInt(request.getParameter("selColor")));
            }catch (Exception dae) {
                String[] arg = new String[1] ;
                arg[0] = AppCreatorUtil.getMessage(AppCreatorUtil.getLocale(request),"zc.general.emailidlocale")   ;
                errorMsg = AppCreatorUtil.getMessage(AppCreatorUtil.getLocale(request),"zc.layout.themeerror",arg);             
                PrintWriter out = response.getWriter();
                out.print(IAMEncoder.encodeHTML(dae.toString()));
            }
        /*
         * this method is to save the component details of a custom theme. 
         * this creates a custom theme entity to hold all the properties of the 
         * custom theme like name,baseTheme etc.
         */
        }else if(type.equals("customthemecreate")){
            String errorMsg = null;
            // Parsed outside the try, so a missing or non-numeric baseTheme throws out of execute
            // instead of being reported through the catch below.
            int baseTheme = Integer.parseInt(request.getParameter("baseTheme"));
            
            Object baseThemeId = null;
            String state = request.getParameter("state");
            String themeName = request.getParameter("themeName");
            try{
                Criteria critTheme;
                Row layoutIdRow=null,themeIdRow=null,colorIdRow=null,defaultLayoutRow=null,defaultThemeRow=null,defaultColorRow=null,customThemeRow=null,themeIdRow1=null,appRow = null;
                int dirValue = -2;
                String cssPattern = null,cssPatternProps = "";
                // Holds every customization table at once; all rows added or updated in this
                // branch stay in memory until the single update call after the add and edit cases.
                DataObject customDetails = LayoutUtil.getCustomizationDetails();
                String themeNameCopy = themeName,themeNameTemp = themeName;
                // Makes the name unique by appending a counter to the original name, not to the
                // last attempt: if "Blue" and "Blue1" exist, the tries are "Blue", "Blue1",
                // "Blue2", and "Blue2" is used. If the custom theme table is absent, the first try
                // is kept.
                for(int m=1;;) {
                    Criteria critCustTheme = new Criteria(new Column("Custom_Theme_Component", "THEME_NAME"),themeNameTemp,0);
                    Row customThemeRow1 = null;
                    if(customDetails.containsTable("Custom_Theme_Component")){
                        customThemeRow1 = customDetails.getRow("Custom_Theme_Component",critCustTheme);
                    }
                    if(customThemeRow1 == null)
                        break;
                    themeNameTemp = themeName+m;
                    m++;
                }
                themeName = themeNameTemp;
                // get default theme, if not found create a new one
                critTheme = new Criteria(new Column("Default_Theme_Component","THEME_VALUE"),baseTheme,0);
                // Looks up the default theme for the chosen base theme value.
                defaultThemeRow = customDetails.getRow("Default_Theme_Component",critTheme) ;
                
                // When no default theme exists for this base value, one is built as a chain of
                // three rows sharing the same COMPONENT_ID: a generic component, a theme component
                // and the default theme entry.
                if(defaultThemeRow== null){
                    Row compRow=new Row("Customize_Component");
                    customDetails.addRow(compRow);

                    themeIdRow = new Row("Theme_Component");
                    themeIdRow.set("THEME_ID",compRow.get("COMPONENT_ID"));
                    customDetails.addRow(themeIdRow);

                    defaultThemeRow = new Row("Default_Theme_Component");
                    defaultThemeRow.set("THEME_ID",compRow.get("COMPONENT_ID"));
                    defaultThemeRow.set("THEME_VALUE",baseTheme);
                    customDetails.addRow(defaultThemeRow);
                }
                // Read after the creation step, so it is set whether the default theme already
                // existed or was just added; both add and edit store it as BASE_THEME_ID.
                baseThemeId = defaultThemeRow.get("THEME_ID");
                
                // state is add so create a new custom theme entity
                if(state.equals("add")){
                    // create theme entity
                    Row compRow1 = new Row("Customize_Component");
                    // The new custom theme gets its own component and theme rows, linked by the
                    // same id, before the Custom_Theme_Component row that refers to it.
                    customDetails.addRow(compRow1);
                    themeIdRow1 = new Row("Theme_Component");
                    themeIdRow1.set("THEME_ID",compRow1.get("COMPONENT_ID"));
                    customDetails.addRow(themeIdRow1);

                    // create entity in the custom theme table
                    customThemeRow = new Row("Custom_Theme_Component");
                    customThemeRow.set("THEME_ID",themeIdRow1.get("THEME_ID"));
                    customThemeRow.set("BASE_THEME_ID" , baseThemeId);
                    customThemeRow.set("THEME_NAME",themeName);
                    // New custom themes start with THEME_VALUE -2, the same value dirValue keeps
                    // in edit when no application uses the theme.
                    customThemeRow.set("THEME_VALUE",-2);
                    customDetails.addRow(customThemeRow);
                    
                    // iterate through all the properties available for customization and 
                    // insert it into the config table
                    List properties = LayoutUtil.getThemeProperties();
                    // One config row is added per customizable property, keyed by the property
                    // key; each key needs a numeric "property_<key>" parameter, and a missing one
                    // makes parseInt throw before anything is persisted.
                    for(int i=0; i<properties.size(); i++) {
                        String configValue = request.getParameter("property_"+ ((ThemeProperty)properties.get(i)).getKey());

                        Row customConfigRow = new Row("Custom_Theme_Component_Config");
                        customConfigRow.set("THEME_ID",themeIdRow1.get("THEME_ID"));
                        customConfigRow.set("CONFIG_KEY",((ThemeProperty)properties.get(i)).getKey());
                        customConfigRow.set("CONFIG_VALUE",Integer.parseInt(configValue));

                        customDetails.addRow(customConfigRow);
                    }
                }
                else if(state.equals("edit")) {
                    // The edited theme already holds its own name, so the uniqueness loop above
                    // would have suffixed it; when the submitted name equals the original, the
                    // unsuffixed name is restored.
                    String origThemeName = request.getParameter("origThemeName");
                    if(themeNameCopy.equals(origThemeName))
                        themeName = themeNameCopy;
                    // themeId must be present; it is converted through toString into a Long, so a
                    // missing value throws into the catch.
                    Object themeId = request.getParameter("themeId");
                     
                    DataObject customObject = LayoutUtil.getAppDetailsAndColorForThemeId(Long.valueOf(themeId.toString()));
                    // Only a theme that is applied to some application regenerates its
                    // theme-specific files, taking the color and layout values from that lookup;
                    // otherwise dirValue stays -2.
                    if(customObject.containsTable("Application_To_Layout")) {
                        customObject.getRow("Default_Color_Component");
                        String colorVal = String.valueOf((Integer)customObject.getRow("Default_Color_Component").get("COLOR_VALUE"));
                        String layoutVal = String.valueOf((Integer)customObject.getRow("Default_Layout_Component").get("LAYOUT_VALUE"));
                        dirValue = Integer.valueOf(LayoutUtil.genCustomThemeSpecificFiles(customDetails, String.valueOf(themeId), Integer.valueOf(layoutVal), Integer.valueOf(colorVal)));
                    }
                    // The existing custom theme row is updated in place with the new base theme,
                    // name and directory value.
                    Criteria themeIdCrit = new Criteria(new Column("Custom_Theme_Component","THEME_ID"),themeId,0);
                    customThemeRow = customDetails.getRow("Custom_Theme_Component",themeIdCrit);

                    customThemeRow.set("BASE_THEME_ID" , baseThemeId);
                    customThemeRow.set("THEME_NAME",themeName);
                    customThemeRow.set("THEME_VALUE", dirValue);
                    customDetails.updateRow(customThemeRow);

                    List properties = LayoutUtil.getThemeProperties();
                    // Each property's existing config row is found by key and theme id and
                    // overwritten with the submitted number, so every property key must already
                    // have a row for this theme.
                    for(int i=0; i<properties.size(); i++) {
                        int configValue = Integer.parseInt(request.getParameter("property_"+((ThemeProperty)properties.get(i)).getKey()));
                        Criteria propCrit = new Criteria(new Column("Custom_Theme_Component_Config","CONFIG_KEY"),((ThemeProperty)properties.get(i)).getKey(),0)
                            .and(new Criteria(new Column("Custom_Theme_Component_Config","THEME_ID"),customThemeRow.get("THEME_ID"),0));
                        Row customConfigRow = customDetails.getRow("Custom_Theme_Component_Config",propCrit);
                        customConfigRow.set("CONFIG_VALUE",configValue);
                        customDetails.updateRow(customConfigRow);
                    }
                }
                
                // One write commits every row added or changed above; the follow-up for edits
                // comes after it so it works from the saved theme.
                customDetails = AppCreatorUtil.getPersistence().update(customDetails);
                // After an edit, the theme is reapplied and the CSS_PATH of each web application
                // listed for this theme is rebuilt.
                if(state.equals("edit")) {
                    String themeId = request.getParameter("themeId");
                    DataObject allAppDobj = LayoutUtil.getAppDetailsAndColorForThemeId(Long.parseLong(themeId));
                    String cssPath = "";
                    if(allAppDobj.containsTable("Application_To_Layout")) {
                        Object colorId = allAppDobj.getRow("Application_To_Layout").get("COLOR_ID");
                        Integer color = (Integer) allAppDobj.getRow("Default_Color_Component", new Criteria(new Column("Default_Color_Component", "COLOR_ID"), colorId, 0)).get("COLOR_VALUE");
                        // Reapplies the custom theme, hence false for isDefaultTheme, to this
                        // application with the color currently linked to it.
                        DataObject dobjFromSetTheme = LayoutUtil.setTheme(applink,false,themeId,color);
                        cssPath =dobjFromSetTheme.getRow("WebApplication").get("CSS_PATH").toString();
                    }
                    Iterator webAppItr = allAppDobj.getRows("WebApplication");
                    while(webAppItr.hasNext()) {
                        Row webAppRow = (Row)webAppItr.next();
                        allAppDobj.getRow("Application_To_Layout", webAppRow);
                        // The color and layout ids are mapped to their values through the default
                        // color and layout components.
                        Object colorId = allAppDobj.getRow("Application_To_Layout").get("COLOR_ID");
                        Object layoutId = allAppDobj.getRow("Application_To_Layout").get("LAYOUT_ID");
                        String colorVal = allAppDobj.getRow("Default_Color_Component", new Criteria(new Column("Default_Color_Component", "COLOR_ID"), colorId, 0)).get("COLOR_VALUE").toString();
                        String layoutVal = allAppDobj.getRow("Default_Layout_Component", new Criteria(new Column("Default_Layout_Component", "LAYOUT_ID"), layoutId, 0)).get("LAYOUT_VALUE").toString();
                        // The path joins the directory value with layout and color: dirValue 5,
                        // layout 2, color 3 gives "5/l2c3".
                        String webCssPath = dirValue + "/l" + layoutVal + "c" + colorVal;

                        webAppRow.set("CSS_PATH",webCssPath);
                        allAppDobj.updateRow(webAppRow);
                    }
                    // A second, separate write for the web application rows changed in the loop.
                    AppCreatorUtil.getPersistence().update(allAppDobj);
                }
            }catch (Exception dae) {
                String[] arg = new String[1] ;
                arg[0] = AppCreatorUtil.getMessage(AppCreatorUtil.getLocale(request),"zc.general.emailidlocale")   ;
                errorMsg = AppCreatorUtil.getMessage(AppCreatorUtil.getLocale(request),"zc.layout.customthemeerror",arg);             
                PrintWriter out = response.getWriter();
                out.print(IAMEncoder.encodeHTML(dae.toString()));
            }
        }
        else if(type.equals("customthemedelete")) {
            String errorMsg = null;
            try{
                // The theme id must parse as a long; failures are reported with the general layout
                // error message key.
                LayoutUtil.deleteTheme(applink, Long.parseLong(request.getParameter("themeId")));
            }
            catch (Exception dae) {
                String[] arg = new String[1] ;
                arg[0] = AppCreatorUtil.getMessage(AppCreatorUtil.getLocale(request),"zc.general.emailidlocale")   ;
                errorMsg = AppCreatorUtil.getMessage(AppCreatorUtil.getLocale(request),"zc.layout.layouterror",arg);             
                PrintWriter out = response.getWriter();
                out.print(IAMEncoder.encodeHTML(dae.toString()));
            }        
        }
        else if(type.equals("customthemeduplicate")) {
            String themeName = request.getParameter("themeName");
            String themeId = request.getParameter("themeId");
            String layoutId = null;
            String errorMsg = null;
            try {
                Row layoutIdRow=null,themeIdRow=null,colorIdRow=null,defaultLayoutRow=null,defaultThemeRow=null,defaultColorRow=null,appRow = null;
                DataObject customDetails = LayoutUtil.getCustomizationDetails();
                // The copy gets a fresh component and theme row pair whose id becomes its
                // THEME_ID.
                Row compRow=new Row("Customize_Component");
                customDetails.addRow(compRow);
                themeIdRow = new Row("Theme_Component");
                themeIdRow.set("THEME_ID",compRow.get("COMPONENT_ID"));
                customDetails.addRow(themeIdRow);
                String themeNameCopy = themeName;
                String themeNameTemp = themeNameCopy;
                // Same uniqueness rule as in create: the counter is appended to the requested
                // name, so "Blue" becomes "Blue1", then "Blue2", until no custom theme has that
                // name.
                for(int m=1; ;) {
                    Criteria critCustTheme = new Criteria(new Column("Custom_Theme_Component", "THEME_NAME"),themeNameCopy,0);
                    Row customThemeRow = null;
                    if(customDetails.containsTable("Custom_Theme_Component")){
                        customThemeRow = customDetails.getRow("Custom_Theme_Component",critCustTheme);
                    }
                    if(customThemeRow == null)
                        break;
                    themeNameCopy = themeNameTemp + m;
                    m++;
                }

                // The source theme is found by the themeId parameter; the copy inherits its base
                // theme and THEME_VALUE but takes the unique name.
                Criteria critCustTheme = new Criteria(new Column("Custom_Theme_Component", "THEME_ID"),themeId,0);
                Row customThemeRow = customDetails.getRow("Custom_Theme_Component",critCustTheme);
                Row duplCustomThemeRow = new Row("Custom_Theme_Component");
                duplCustomThemeRow.set("THEME_ID",compRow.get("COMPONENT_ID"));
                duplCustomThemeRow.set("BASE_THEME_ID",customThemeRow.get("BASE_THEME_ID"));
                duplCustomThemeRow.set("THEME_NAME",themeNameCopy);
                duplCustomThemeRow.set("THEME_VALUE",customThemeRow.get("THEME_VALUE"));
                customDetails.addRow(duplCustomThemeRow);

                // Every config row of the source theme is copied under the new theme id, so the
                // copy starts with identical property values.
                Long custThemeId = (Long) customThemeRow.get("THEME_ID");
                Criteria critCustTheme1 = new Criteria(new Column("Custom_Theme_Component_Config", "THEME_ID"), custThemeId, 0);
                Iterator custThemeItr = customDetails.getRows("Custom_Theme_Component_Config", critCustTheme1);
                while(custThemeItr.hasNext()){
                    Row configDetailsRow = (Row)custThemeItr.next();
                    Row duplConfigDetailsRow = new Row("Custom_Theme_Component_Config");
                    duplConfigDetailsRow.set("THEME_ID", duplCustomThemeRow.get("THEME_ID"));
                    duplConfigDetailsRow.set("CONFIG_KEY", configDetailsRow.get("CONFIG_KEY"));
                    duplConfigDetailsRow.set("CONFIG_VALUE", configDetailsRow.get("CONFIG_VALUE"));
                    customDetails.addRow(duplConfigDetailsRow);
                }
                // Commits the new component, theme, custom theme and config rows in one update.
                AppCreatorUtil.getPersistence().update(customDetails);
            }
            catch (Exception dae) {
                String[] arg = new String[1] ;
                arg[0] = AppCreatorUtil.getMessage(AppCreatorUtil.getLocale(request),"zc.general.emailidlocale")   ;
                errorMsg = AppCreatorUtil.getMessage(AppCreatorUtil.getLocale(request),"zc.layout.layouterror",arg);             
                PrintWriter out = response.getWriter();
                out.print(IAMEncoder.encodeHTML(dae.toString()));
                // A failed copy forwards to success at once, skipping the setLayoutDetails step
                // the other branches reach.
                return mapping.findForward("success");
            }        
        }
        else if(type.equals("applyfrompreview")){
            try{
                Boolean isDefaultTheme=true;
                // zc_default must be present; any value other than "false" applies a default
                // theme.
                if(request.getParameter("zc_default").equals("false")){
                    isDefaultTheme=false;
                }
                // Layout is set before theme, and on success the response body is just "success".
                LayoutUtil.setLayout(applink,Integer.parseInt(request.getParameter("zc_layout")));
                LayoutUtil.setTheme(applink,isDefaultTheme,request.getParameter("zc_theme"),Integer.parseInt(request.getParameter("zc_color")));
                PrintWriter out = response.getWriter();
                out.print("success");
            }catch (Exception dae) {
                PrintWriter out = response.getWriter();
                // The client gets "error" followed directly by the encoded exception text.
                out.print("error");
                out.print(IAMEncoder.encodeHTML(dae.toString()));
            }
            // Returning null means no forward; the text written above is the whole response.
            return null;
        }
        else if(type.equals("getCssPath")) {
            try{
                Table table= new Table("WebApplication");
                SelectQueryImpl selectQuery= new SelectQueryImpl(table);
                // A null table with "*" selects all columns of WebApplication for the row whose
                // LINK_NAME equals applink.
                selectQuery.addSelectColumn(new Column(null, "*"));
                Criteria cr=new Criteria(new Column("WebApplication", "LINK_NAME"), applink, 0);
                selectQuery.setCriteria(cr);
                DataObject webAppDobj = AppCreatorUtil.getPersistence().get(selectQuery);
                Row webAppRow = webAppDobj.getRow("WebApplication");
                Long appid = (Long)webAppRow.get("APPLICATION_ID");
                DataObject appDetailDobj = LayoutUtil.getAppAndCustomDetailsForAppId(appid);
                String dirValuePath = "1";
                DataObject customDetails = LayoutUtil.getCustomizationDetails();
                Integer colorValue = (Integer) appDetailDobj.getRow("Default_Color_Component").get("COLOR_VALUE");
                // Layout comes from the web application's own LAYOUT_TYPE, while color comes from
                // the application's default color component.
                Integer layoutType = (Integer) webAppRow.get("LAYOUT_TYPE");
                String themeId = appDetailDobj.getRow("Application_To_Layout").get("THEME_ID").toString();
                // Regenerates the theme-specific files for the applied theme and returns the
                // directory part of the path.
                dirValuePath = LayoutUtil.genCustomThemeSpecificFiles(customDetails, themeId, layoutType, colorValue);
                // With a directory of "7", layout 1 and color 4 this stores "7/l1c4", and the
                // client receives "/creator/css/7/l1c4.css".
                String webCssPath = dirValuePath + "/l" + layoutType + "c" + colorValue;
                webAppRow.set("CSS_PATH",webCssPath);

                webAppDobj.updateRow(webAppRow);
                AppCreatorUtil.getPersistence().update(webAppDobj);
                String completePath = "/creator/css/"+webCssPath+".css";
                PrintWriter out = response.getWriter();
                out.print(completePath);
            }catch(Exception e) {
                PrintWriter out = response.getWriter();
                out.print("error");
                out.print(IAMEncoder.encodeHTML(e.toString()));
            }
            return null;
        }
        try{
            // Reached by the save, create, edit, delete and successful copy branches, and by
            // unmatched types; a failure here forwards to "nopage" instead of "success".
            LayoutUtil.setLayoutDetails(request,applink);
        }catch (Exception dae) {
                PrintWriter out = response.getWriter();
                out.print(IAMEncoder.encodeHTML(dae.toString()));
                return mapping.findForward("nopage");
        }
        return mapping.findForward("success");
    }
}
