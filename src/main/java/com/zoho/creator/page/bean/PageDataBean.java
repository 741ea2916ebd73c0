/*
 * Declares the page operations an implementation provides. These cover creating, duplicating,
 * importing, migrating and deleting pages, adding and deleting script elements, managing arguments
 * on a ZCPage, and updating device configuration. They also cover the DS import, update and
 * post-processing steps that take a PageDSBean. All methods but one are abstract. Each declares a
 * checked exception: DataAccessException for the argument methods and preset import, and Exception
 * for the rest.
 */
package com.zoho.creator.page.bean;

import com.adventnet.appcreator.forms.HtmlPageBuilderForm;
import com.adventnet.persistence.DataAccessException;
import com.zoho.creator.edit.application.bean.ApplicationBean;
import com.zoho.creator.metaobject.ZCPage;
import com.zoho.workengine.parser.symbolTable.SymbolTable;

import java.util.Map;

import org.json.JSONArray;

public interface PageDataBean {
	public boolean addNewPage(HtmlPageBuilderForm htmlForm) throws Exception;
	
	public boolean handlePagesDeletion(Long appId, Long mdId,Long pid, String mdName) throws Exception;
	
	public boolean addNewScriptElement(Long userId, Long appId, Long mdId) throws Exception;
	public boolean addNewScriptElement(Long parentPageID, Long htmlpage_id, Long workflowId, Boolean isNewPopulation) throws Exception;

	public Boolean addNewPageArg(ZCPage pageObj, String argName, String argType) throws DataAccessException;
	
	public Boolean deleteArgument(ZCPage zcPageObj, String argumentName) throws DataAccessException;
	
	public void addNewPageArgs(PageDSBean pageBean) throws DataAccessException;
	
	public boolean bulkAddPageArgs(ZCPage pageObj, JSONArray jsonArray) throws DataAccessException;

	public boolean updateArgument(ZCPage zcPageObj, String argName, String argType) throws DataAccessException;
	
	public void updatePageArgsFromDS(ZCPage zcpage, PageDSBean pageBean) throws DataAccessException;

	/**
	 * Two overloads; the second also receives a SymbolTable, the same type that
	 * PageDSBean.getAppBean returns.
	 */
	public boolean DSPostProcessing(PageDSBean pageBean) throws Exception;
	
	public boolean DSPostProcessing(PageDSBean pageBean, SymbolTable symbolTable) throws Exception;
	
	public boolean handlePageDSImport(PageDSBean pageBean) throws Exception;

	/**
	 * delugeAppBean can be null, since the one-argument default form passes null, so
	 * implementations must handle that case.
	 */
	public boolean handlePageDSUpdate(PageDSBean pageBean, ApplicationBean delugeAppBean) throws Exception;

	/**
	 * Same as the two-argument form; the application bean is built from the page's own application.
	 */
	public default boolean handlePageDSUpdate(PageDSBean pageBean) throws Exception {
		return handlePageDSUpdate(pageBean, null);
	}
	
	public void handleScriptDeletion(JSONArray js_jsonarray, Long applicationId) throws Exception;

	public String duplicatePage(HtmlPageBuilderForm htmlForm, Map<String, Object> context) throws Exception;
	public void updatePageDeviceConfig(ZCPage pageObject, String queryParams, int deviceType) throws Exception;

	public boolean importPageFromTemplate(HtmlPageBuilderForm htmlForm, Map<String, Object> context) throws Exception;
	
	public Long handlePresetDSImport(PresetDSBean presetBean) throws DataAccessException;

	public Boolean handlePageMigration(PageMigrationBean bean) throws Exception;
}
