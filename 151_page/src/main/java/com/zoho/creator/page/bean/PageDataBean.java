/*
 * Declares the page persistence operations that page editing relies on: creating, duplicating,
 * importing, migrating and deleting pages and their fields, keeping page arguments in step with a
 * ZCPage, post-processing page data sources and storing device configuration. Only signatures are
 * given here, so every behaviour lives in implementing classes and callers see just a boolean or
 * Boolean outcome, a String for duplication, or a thrown exception. The argument methods from
 * addArguments through deleteNewPageArgs declare only DataAccessException, while the rest declare
 * the broad Exception.
 */
package com.zoho.creator.page.bean;

import com.adventnet.appcreator.forms.HtmlPageBuilderForm;
import com.adventnet.persistence.DataAccessException;
import com.zoho.creator.edit.application.bean.ApplicationBean;
import com.zoho.creator.metaobject.ZCPage;
import com.zoho.workengine.parser.symbolTable.SymbolTable;

import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;

import org.json.JSONArray;

public interface PageDataBean {
    
    public boolean addNewPage(HtmlPageBuilderForm form) throws Exception;
    
    public boolean addPageField(PagesEditBean pagesEdit) throws Exception;

    public boolean handlePageDeletion(Long sectionId) throws Exception;
    
    public boolean handlePageFieldDeletion(PagesEditBean pagesEdit) throws Exception;

    /**
     * Unlike handlePageDeletion, which takes only a section id, this form also needs the app, user
     * and org name, so callers must supply all four.
     */
    public boolean handlePagesDeletion(Long appId, Long userId, Long sectionId,String orgName) throws Exception;

    public boolean addNewScriptElement(Long userId, Long orgComponentId, Long masterComponentId, Boolean isNew) throws Exception;
    
    public Boolean addArguments(ZCPage zcPage, String pageArguments) throws DataAccessException;
    
    public Boolean updateArgument(ZCPage zcPage, String oldPropName, String newPropName) throws DataAccessException ;
    
    public Boolean deleteArgument(ZCPage zcPage, String propName) throws DataAccessException;
    
    public Boolean addNewPageArgs(ZCPage zcPage, String argName) throws DataAccessException;
    
    /**
     * Overload of the single-name form: the list version returns nothing, so a caller learns of
     * failure only through the DataAccessException.
     */
    public void addNewPageArgs(ZCPage zcPage, List<String> argName) throws DataAccessException ;
    
    public void updatePageArgsFromDS(ZCPage zcPage, List<String> pageArgsToRemove) throws DataAccessException;
    
    public Boolean updateNewPageArgs(ZCPage zcPage, String oldArgName, String newArgName) throws DataAccessException;
    
    /**
     * Works from a page id and an int count rather than a ZCPage, so it can be called without
     * loading the page object.
     */
    public Boolean deleteNewPageArgs(Long pageId, int existingFieldSize) throws DataAccessException;
    
    public boolean DSPostProcessing(PageDSBean dsBean) throws Exception;
    
    /**
     * Same as the one-argument form, but with a SymbolTable supplied by the caller.
     */
    public boolean DSPostProcessing(PageDSBean dsBean, SymbolTable symbolTable) throws Exception;
    
    public Boolean handlePageMigration(PageMigrationBean bean) throws Exception;
    
     
    public boolean handlePageDSImport(PageDSBean dsBean) throws Exception;

    public boolean handlePageDSUpdate(PageDSBean dsBean) throws Exception;
    
    /**
     * Overload that also takes the ApplicationBean, letting the caller pass application context it
     * already holds.
     */
    public boolean handlePageDSUpdate(PageDSBean dsBean, ApplicationBean applicationBean) throws Exception;
    
    public boolean handleArgsImport(Long zcPageId, JSONArray argsArray)	throws Exception;
    
    public void handleScriptDeletion(JSONArray zcPagesJSON, Long pageId) throws Exception;
    
    public String duplicatePage(HtmlPageBuilderForm form, Map<String, Object> scriptMap) throws Exception;
    
    public boolean migrateTOOldPage(ZCPage zcPage, HttpServletRequest request) throws Exception;
    
    public void updatePageDeviceConfig(ZCPage zcPage, String pageProps, int webConfig) throws Exception;
    
    public boolean importPageFromTemplate(HtmlPageBuilderForm form, Map<String, Object> scriptMap) throws Exception;

}
