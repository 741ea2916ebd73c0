package com.zoho.creator.edit.util;

import com.adventnet.db.api.RelationalAPI;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.DataSet;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.Range;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.SortColumn;
import com.adventnet.ds.query.Table;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Persistence;
import com.adventnet.persistence.Row;
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;
import com.zoho.creator.edit.application.deluge.DelugeAppBean;
import com.zoho.creator.edit.form.bean.FormComponentBean;
import com.zoho.creator.entitymodel.appcreator.Application_Page;
import com.zoho.creator.metaobject.MetaManagerBean;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.metaobject.instance.ZCFormField;
import com.zoho.creator.metaobject.ZCView;
import com.zoho.workengine.parser.symbolTable.SymbolTable;
import java.sql.Connection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Static helpers that read application, page, form and view metadata and fill rows for form
 * components.
 */
public class PopulationUtil {

    public static final String USERMODULE = "appcreatorgen";
    private static Logger logger = Logger.getLogger(PopulationUtil.class.getName());
    public static final int SECURITY_HIGH = 1;
    public static final int SECURITY_MEDIUM = 2;
    public static final int SECURITY_LOW = 3;

    public static Persistence getPersistence() {
        return ZohoCreatorUtil.getPersistenceLite();
    }

    public static Persistence getPersistence(Long ownerZUID) {
        // A null owner id becomes the text "null" through String.valueOf.
        return ZohoCreatorUtil.getPersistenceLite(String.valueOf(ownerZUID));
    }

    /**
     * Returns one Application_Page row of the application's layout, reached through
     * WebApplication, Layout and Tab_Layout.
     */
    public static Row getFirstPageRow(Long ownerZUID, String appLinkName) throws DataAccessException {
        SelectQueryImpl selectQuery = new SelectQueryImpl(new Table("WebApplication"));
        selectQuery.addSelectColumn(new Column(null, "*"));
        Criteria criteria = new Criteria(new Column("WebApplication", "LINK_NAME"), appLinkName, 0);
        Table baseTable = new Table("WebApplication");
        Table refTable = new Table("Layout");
        String[] baseCols = {"LAYOUT_ID"};
        String[] refCols = {"LAYOUT_ID"};
        Join join = new Join(baseTable, refTable, baseCols, refCols, 1);
        selectQuery.addJoin(join);

        baseTable = new Table("Layout");
        refTable = new Table("Tab_Layout");
        baseCols = new String[]{"LAYOUT_ID"};
        refCols = new String[]{"LAYOUT_ID"};
        join = new Join(baseTable, refTable, baseCols, refCols, 1);
        selectQuery.addJoin(join);

        baseTable = new Table("Tab_Layout");
        refTable = new Table("Application_Page");
        baseCols = new String[]{"PAGE_ID"};
        refCols = new String[]{"PAGE_ID"};
        join = new Join(baseTable, refTable, baseCols, refCols, 1);
        selectQuery.addJoin(join);

        // Rows whose PAGE_LINK_NAME is "Hidden_Application_Page_Section" are filtered by this
        // clause, added to the LINK_NAME criteria with and().
        criteria = criteria.and(ZCCriteria.get(new Column("Application_Page", "PAGE_LINK_NAME"), "Hidden_Application_Page_Section", 1));
        selectQuery.setCriteria(criteria);
        // The sort on PAGE_LINK_ID with the one-row range below means only the page with the
        // lowest link id reaches the DataObject.
        selectQuery.addSortColumn(new SortColumn(new Column("Application_Page", "PAGE_LINK_ID"), true));
        selectQuery.setRange(new Range(1, 1));
        DataObject dobj = getPersistence(ownerZUID).get(selectQuery);
        Row appPageRow = dobj.getRow("Application_Page");
        return appPageRow;
    }

    // Maps a field's component type to the data type of its column.
    public static String getDataType(ZCFormField fieldObj) throws Exception {

        int fieldCompType = Integer.valueOf(fieldObj.getComponentType().toValue());
        // Type 15 defers to the generic component type, so the switch below works on that value
        // instead.
        fieldCompType = fieldCompType == 15 ? Integer.valueOf(fieldObj.getGenericComponentType().toValue()) : fieldCompType;

        int mulSelecCompType = fieldObj.getDisplayType();
        // Display types 97, 98 and 99 are treated as subforms; this is only checked for
        // multi-select fields.
        boolean isSubForm = ( mulSelecCompType == 98 || mulSelecCompType == 99 || mulSelecCompType == 97 );

        switch( fieldCompType ){
            case 1 :
            case 2 :
            case 3 :
            case 4 :
            case 8 :
            case 14 :
            case 18 :
            case 20 :
            case 21 :
            case 24 :
                return "STRING";
            case 5 :
            case 26 :
                return "BIGINT";
            case 6 :
            case 7 :
                return "DECIMAL";
            case 9 :
                return "BOOLEAN";
            case 10 :
            case 22 :
                return "TIMESTAMP";
            default :
                // Only consulted for types the switch does not list; a field counts as a lookup
                // only when its select entity has SELECT_TYPE 4, and a missing entity means not a
                // lookup.
                boolean isLookup = (fieldObj.getFormSelectEntity() != null) ? fieldObj.getFormSelectEntity().get("SELECT_TYPE").equals(Integer.valueOf(4)) : false;
                if(fieldObj.isMultiSelectField()) {
                    if(isSubForm){
                        return "NVIEW";
                    } else if(isLookup){
                        // Lookups take the type of the referenced field and wrap it as a list; if
                        // that field maps to null, getListType throws NullPointerException.
                        return getListType(getDataType(fieldObj.getRefFormField()));
                    } else {
                        return getListType("STRING");
                    }
                } else if(fieldObj.isSelectField()){
                    if(isLookup){
                        return getDataType(fieldObj.getRefFormField());
                    } else {
                        return "STRING"; 
                    }
                } else {
                    // A field that is neither select nor multi-select and has an unlisted type
                    // yields null, so callers must handle a null type.
                    return null;
                }
        }
    }

    public static String getListType(String compType) {
        // The input is upper-cased first, so "bigint" gives "BIGINTLIST"; a null argument throws
        // NullPointerException.
        compType = compType.toUpperCase();
        if(compType.equals("STRING")) return "STRINGLIST";
        if(compType.equals("BIGINT")) return "BIGINTLIST";
        if(compType.equals("DECIMAL")) return "DECIMALLIST";
        if(compType.equals("TIMESTAMP")) return "TIMESTAMP";
        if(compType.equals("STRING")) return "STRINGLIST";
        return null;
    }

    public static ZCView getViewDetails(String appLinkName, String viewLinkName) {
        try {
            MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
            ZCApplication app = mmb.getApplication(appLinkName);
            // Returns null when the application is missing or any exception is thrown; nothing is
            // logged in that case.
            if(app == null) return null;
            Long viewID = app.getComponentId(viewLinkName);

            return mmb.getView(viewID);
        } catch (Exception e) {

        }
        return null;
    }

    public static HashMap<String, Long> getPages(String appLinkName) {

        try {
            MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
            ZCApplication app = mmb.getApplication(appLinkName);
            // Null means a missing application or a logged failure; an application with no pages
            // gives an empty map.
            if(app == null) return null;

            HashMap<String, Long> appDetNew = new HashMap<String, Long>();

            // Pages are keyed by link name, so a repeated link name keeps the link id of the last
            // page seen.
            Iterator<Application_Page> pages = app.getApplicationPage();
            while (pages.hasNext()) {
                Application_Page page = pages.next();
                appDetNew.put(page.getPageLinkName(), page.getPageLinkId());
            }
            return appDetNew;
        } catch (Exception ex) {
            logger.log(Level.SEVERE, "Exception", ex);
        }
        return null;
    }

    public static SymbolTable fetchAppDetails(Long ownerZUID, String appLinkName) throws DataAccessException {
        return fetchAppDetails(appLinkName, new DelugeAppBean(ownerZUID));
    }

    public static SymbolTable fetchAppDetails(String appLinkName, SymbolTable symTable) throws DataAccessException {
        // The symbol table must be a DelugeAppBean, or this cast throws ClassCastException; the
        // same object is filled in and returned.
        DelugeAppBean delugeAppBean = (DelugeAppBean) symTable;
        SelectQuery selectQuery = new SelectQueryImpl(new Table("WebApplication"));
        selectQuery.addSelectColumn(new Column(null, "*"));
        Criteria appCri = new Criteria(new Column("WebApplication", "LINK_NAME"), appLinkName, 0);
        selectQuery.setCriteria(appCri);
        // Reads through the cached persistence, not the owner-scoped one used by getFirstPageRow.
        DataObject dobj = ZohoCreatorUtil.getCachedPer().get(selectQuery);
        Row webAppRow = dobj.getRow("WebApplication");

        delugeAppBean.setAppID((Long) webAppRow.get("APPLICATION_ID"));
        delugeAppBean.setAppLinkName((String) webAppRow.get("LINK_NAME"));
        delugeAppBean.setAppName((String) webAppRow.get("APPLICATION_NAME"));
        delugeAppBean.setPublic((Boolean) webAppRow.get("IS_PUBLIC"));
        delugeAppBean.setDateFormat((String) webAppRow.get("DATE_FORMAT"));
        delugeAppBean.setTimeZone((String) webAppRow.get("TIME_ZONE"));
        delugeAppBean.setStatus((Integer) webAppRow.get("STATUS"));
        return symTable;
    }

    /**
     * Returns the highest FORM_LINK_ID across all forms, or 0.
     */
    public static Long getLastFormLinkId() throws Exception {
        Long returnValue = null;
        Connection connection = null;
        DataSet ds = null;
        try {
            RelationalAPI relationalAPI = RelationalAPI.getInstance();
            connection = relationalAPI.getConnection();
            // MAX over every Form row, with no application or owner filter.
            SelectQuery selectQuery = new SelectQueryImpl(new Table("Form"));
            Column column = new Column("Form", "FORM_LINK_ID");
            selectQuery.addSelectColumn(column.maximum());
            ds = relationalAPI.executeQuery(selectQuery, connection);
            if (ds.next()) {
                returnValue = (Long) ds.getValue(1);
            }
        } catch (Exception e) {
            logger.log(Level.SEVERE, "Exception while getting FormLastLinkId", e);
        } finally {
            // The DataSet is closed before the connection it reads from, and each close has its
            // own catch so one failure does not skip the other.
            if (ds != null) {
                try {
                    ds.close();
                } catch (Exception e) {
                    logger.log(Level.SEVERE, "Exception while closing DataSet", e);
                }
            }
            if (connection != null) {
                try {
                    connection.close();
                } catch (Exception e) {
                    logger.log(Level.SEVERE, "Exception while closing connection", e);
                }
            }
        }
        if (returnValue == null) {
            returnValue = 0L;
        }
        return returnValue;
    }

    public static Long getLastViewLinkId() throws Exception {
        Long returnValue = null;
        Connection connection = null;
        DataSet ds = null;
        try {
            RelationalAPI relationalAPI = RelationalAPI.getInstance();
            connection = relationalAPI.getConnection();
            // MAX over every AppCreator_Views row; errors and an empty table both yield 0.
            SelectQuery selectQuery = new SelectQueryImpl(new Table("AppCreator_Views"));
            Column column = new Column("AppCreator_Views", "VIEW_LINK_ID");
            selectQuery.addSelectColumn(column.maximum());
            ds = relationalAPI.executeQuery(selectQuery, connection);
            if (ds.next()) {
                returnValue = (Long) ds.getValue(1);
            }
        } catch (Exception e) {
            logger.log(Level.SEVERE, "Exception", e);
        } finally {
            if (ds != null) {
                try {
                    ds.close();
                } catch (Exception e) {
                    logger.log(Level.SEVERE, "Exception", e);
                }
            }
            if (connection != null) {
                try {
                    connection.close();
                } catch (Exception e) {
                    logger.log(Level.SEVERE, "Exception", e);
                }
            }
        }
        if (returnValue == null) {
            returnValue = 0L;
        }
        return returnValue;
    }

    /**
     * Returns the highest SEQUENCE_NUMBER among the page's components, or 0.
     */
    public static Integer getLastCompSeqNumber(Long pageID) throws Exception {
        Integer returnValue = null;
        Connection connection = null;
        DataSet ds = null;
        try {
            RelationalAPI relationalAPI = RelationalAPI.getInstance();
            connection = relationalAPI.getConnection();
            SelectQuery selectQuery = new SelectQueryImpl(new Table("Page_Component"));
            Column column = new Column("Page_Component", "SEQUENCE_NUMBER");
            selectQuery.addSelectColumn(column.maximum());
            // Scoped to one page, so the maximum is per page; a page with no components gives 0.
            selectQuery.setCriteria(new Criteria(new Column("Page_Component", "PAGE_ID"), pageID, 0));
            ds = relationalAPI.executeQuery(selectQuery, connection);
            if (ds.next()) {
                // The value is cast to Integer, so SEQUENCE_NUMBER must come back as Integer or
                // the cast fails and 0 is returned.
                returnValue = (Integer) ds.getValue(1);
            }
            
        } catch (Exception e) {
            logger.log(Level.SEVERE, "Exception", e);
        } finally {
            if (ds != null) {
                try {
                    ds.close();
                } catch (Exception e) {
                    logger.log(Level.SEVERE, "Exception", e);
                }
            }
            if (connection != null) {
                try {
                    connection.close();
                } catch (Exception e) {
                    logger.log(Level.SEVERE, "Exception", e);
                }
            }
        }
        if (returnValue == null) {
            returnValue = 0;
        }
        return returnValue;
    }

    public static Integer getLastFormCompSeqNo(Long formId) throws Exception {
        Integer returnValue = null;
        Connection connection = null;
        DataSet ds = null;
        try {
            RelationalAPI relationalAPI = RelationalAPI.getInstance();
            connection = relationalAPI.getConnection();
            SelectQuery selectQuery = new SelectQueryImpl(new Table("Form_Component"));
            Column column = new Column("Form_Component", "SEQUENCE_NUMBER");
            selectQuery.addSelectColumn(column.maximum());
            // Scoped to one form; a form with no components, or any error, gives 0.
            selectQuery.setCriteria(new Criteria(new Column("Form_Component", "FORM_ID"), formId, 0));
            ds = relationalAPI.executeQuery(selectQuery, connection);
            if (ds.next()) {
                returnValue = (Integer) ds.getValue(1);
            }
            
        } catch (Exception e) {
            logger.log(Level.SEVERE, "Exception", e);
        } finally {
            if (ds != null) {
                try {
                    ds.close();
                } catch (Exception e) {
                    logger.log(Level.SEVERE, "Exception", e);
                }
            }
            if (connection != null) {
                try {
                    connection.close();
                } catch (Exception e) {
                    logger.log(Level.SEVERE, "Exception", e);
                }
            }
        }
        if (returnValue == null) {
            returnValue = 0;
        }
        return returnValue;
    }

    public static Long getLastPageLinkID() throws Exception {
        Long returnValue = null;
        Connection connection = null;
        DataSet ds = null;
        try {
            RelationalAPI relationalAPI = RelationalAPI.getInstance();
            connection = relationalAPI.getConnection();
            // MAX over every Application_Page row; errors and an empty table both yield 0.
            SelectQuery selectQuery = new SelectQueryImpl(new Table("Application_Page"));
            Column column = new Column("Application_Page", "PAGE_LINK_ID");
            selectQuery.addSelectColumn(column.maximum());
            ds = relationalAPI.executeQuery(selectQuery, connection);
            if (ds.next()) {
                returnValue = (Long) ds.getValue(1);
            }
        } catch (Exception e) {
            logger.log(Level.SEVERE, "Exception", e);
        } finally {
            if (ds != null) {
                try {
                    ds.close();
                } catch (Exception e) {
                    logger.log(Level.SEVERE, "Exception", e);
                }
            }
            if (connection != null) {
                try {
                    connection.close();
                } catch (Exception e) {
                    logger.log(Level.SEVERE, "Exception", e);
                }
            }
        }
        if (returnValue == null) {
            returnValue = 0L;
        }
        return returnValue;
    }

    public static void setupUserInputRow(Row formUserInputRow, Row formComponentRow, FormComponentBean formComponentBean,
                                  DataObject formObject) throws Exception {

        // Copying FORM_COMPONENT_ID ties this row to the component row, so the component row must
        // already carry its id.
        formUserInputRow.set("FORM_COMPONENT_ID", formComponentRow.get("FORM_COMPONENT_ID"));

        formUserInputRow.set("DISABLE_MANUAL", formComponentBean.getDisableManual());
        formUserInputRow.set("IS_BARCODE", formComponentBean.getIsBarcode());
		formUserInputRow.set("IS_QRCODE", formComponentBean.getIsQrcode());
    }
	
	public static void setupCameraPropertyRow(Row codeScanCamProp, Row formComponentRow, FormComponentBean formComponentBean,
                                  DataObject formObject) throws Exception {

        // Same linking rule as setupUserInputRow: the component row's id must be set before this
        // call.
        codeScanCamProp.set("FORM_COMPONENT_ID", formComponentRow.get("FORM_COMPONENT_ID"));

        codeScanCamProp.set("SHOW_ONLOAD", formComponentBean.getIsShownOnload());
        codeScanCamProp.set("SWITCH_CAMERA", formComponentBean.getSwitchCamera());
		codeScanCamProp.set("DEFAULT_CAMERA", formComponentBean.getDefaultCamera());
		codeScanCamProp.set("PREVIEW_DURATION", formComponentBean.getPreviewDuration());
		codeScanCamProp.set("TIMER", formComponentBean.getTimer());
		codeScanCamProp.set("SHOW_GALLERY", formComponentBean.getIsGallery());
		codeScanCamProp.set("SUBMIT_AFTER_SCAN", formComponentBean.getIsSubmitAfterScan());
    }
	
}
