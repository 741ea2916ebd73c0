/*
 * Holds the test context shared by the element and util tests. A Properties object is loaded from
 * context.properties when the class initializes. On the first getContext call it is filled with
 * ids and objects looked up from the application named by appLinkName. Later calls return the same
 * instance, so values added by one caller are seen by all.
 */
package com.zoho.creator.page.test.util;

import com.adventnet.appcreator.util.ConfigUtil;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.metaobject.instance.ZCForm;
import com.zoho.creator.page.util.ElementConfigUtil;
import com.zoho.creator.page.util.PagesUtil;

import java.io.File;
import java.io.FileInputStream;
import java.util.Properties;

public class PageTestApp {
    
    /**
     * Resolves to the context home plus pageTemplates/test; testFtlPath adds a trailing separator
     * so callers can append file names directly.
     */
    public  static String testResourcePath =  ConfigUtil.getContextHome() + File.separator + "pageTemplates" + File.separator + "test";

    public static String testFtlPath = testResourcePath + File.separator;
    
    public static Properties contextProps;

    private static boolean contextAvailable = false;
    
    static {
        try {
            contextProps = new Properties();
            contextProps.load(new FileInputStream (testResourcePath + File.separator + "context.properties"));
        } catch (Exception e) {
            // Any load failure, including a missing file, aborts class initialization, so every
            // later use of the class fails.
            throw new RuntimeException("EXCEPTION WHILE LOADING context.properties");
        }
    }

    public static Properties getContext() throws Exception{
        if(!contextAvailable) {
            // Every lookup below depends on link names from context.properties; if a lookup
            // returns null, the chained call on it throws NullPointerException.
            ZCApplication app = MetaManagerBeanImpl.getInstance().getApplication(contextProps.getProperty("appLinkName"));
            contextProps.put("appId",String.valueOf(app.getApplicationId()));
            ZCForm form = app.getForm(((Properties)contextProps).getProperty("formLinkName"));
            contextProps.put("formId",form.getFormId().toString());
            contextProps.put("formDisplayName",app.getForm(((Properties)contextProps).getProperty("formLinkName")).getDisplayName());
            contextProps.put("pageId",app.getZCPage(((Properties)contextProps).getProperty("pageLinkName")).getPagesID().toString());
            // Stored as the page object rather than a string, so it must be read with get;
            // getProperty returns null for it.
            contextProps.put("zcpage",app.getZCPage(((Properties)contextProps).getProperty("pageLinkName")));
            contextProps.put("viewId",app.getView(((Properties)contextProps).getProperty("viewLinkName")).getViewId().toString());
            contextProps.put("viewDisplayName",app.getView(((Properties)contextProps).getProperty("viewLinkName")).getDisplayName());
            contextProps.put("reportId",app.getReport(((Properties)contextProps).getProperty("reportLinkName")).getReportId().toString());
            contextProps.put("reportDisplayName",app.getReport(((Properties)contextProps).getProperty("reportLinkName")).getReportName());
            contextProps.put("path",PagesUtil.getPath());
            // Only the first id from each getFieldId result is kept; an empty result makes next()
            // throw NoSuchElementException.
            contextProps.put("xfieldId",((Long)ElementConfigUtil.getFieldId(form,((Properties)contextProps).getProperty("xfield")).iterator().next()).toString());
            contextProps.put("yfieldsId",((Long)ElementConfigUtil.getFieldId(form,((Properties)contextProps).getProperty("yfields")).iterator().next()).toString());
            contextProps.put("groupById",((Long)ElementConfigUtil.getFieldId(form,((Properties)contextProps).getProperty("groupBy")).iterator().next()).toString());
            // Set only after every lookup succeeds, so a failure partway leaves the flag false and
            // the next call repeats all the lookups.
            contextAvailable = true;
            return contextProps;
        }
        else {
            return contextProps;
        }
    }
}
