/*
 * Collects the settings of a form-data import from one HTTP request into a single value object
 * that later import steps read through getters. The constructor copies request parameters (file
 * name, delimiter, mode, skip flags, matching columns) and request attributes (form ID, sharing
 * and login user details, application details) into fields. It then builds importFormMetaDO by
 * merging the application details with the form's details. That merge reads formID and
 * appDetailsDO, so both must be filled before setImportFormMetaDO runs, and the constructor keeps
 * that order. The setters let later steps replace any value after construction.
 */
package com.adventnet.appcreator.action;

import com.adventnet.appcreator.bean.FormBean;
import com.adventnet.appcreator.objects.Form;
import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.FormUtil;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.WritableDataObject;

import java.io.File;
import java.util.HashMap;
import java.util.Locale;
import java.util.TimeZone;

import javax.servlet.http.HttpServletRequest;

public class ImportFormDataVO
{
	/**
	 * Read from the "formID" request attribute, not a parameter, so the caller must place a Long
	 * there before construction; any other type fails the cast.
	 */
	Long formID;
	String fileName;
	String zcAction;
	String delimeter;
	String importMode;
	String dataFormat;
	String dateFormat;
	String datetype;
	String skipTopRows;
	String skipOnUpdate;
	String skipOnSubmit;
	String importSubFormData;
	String lookupOption;
	String onImportError;
	String importColumns;
	/**
	 * Filled from the SKIP_ONCOMMIT parameter, not from a parameter named after this field.
	 */
	String skipOnSuccess;
	String hasFieldNames;
	/**
	 * Combined data object holding the application rows followed by the form's detail rows; null
	 * until setImportFormMetaDO runs.
	 */
	DataObject importFormMetaDO;
	DataObject appDetailsDO;
	String actionMapping;
	String zcDialogTitle;
	String dataLocation;
	/**
	 * Replaced by the WebApplication row's DATE_FORMAT when the application details hold that row;
	 * a null column value then replaces this default as well.
	 */
	String appDateFormat = "dd-MMM-yyyy";	// default
	/**
	 * The server's default time zone ID is kept unless the WebApplication row supplies TIME_ZONE.
	 */
	String appTimeZone = TimeZone.getDefault().getID();	// default
	/**
	 * Never set by the constructor, so it stays null until setSampleFile is called.
	 */
	File sampleFile;
	/**
	 * Created empty only when the action is "ANALYZE"; for any other action it stays null unless
	 * setSheetNamesMap supplies a map.
	 */
	HashMap<String, String> sheetNamesMap;
	HttpServletRequest request;
	Form formObject;
	DataObject formDetailsDO;
	FormBean formBean;
	String textQualifier;
	/**
	 * Holds every value of the repeated MATCHING_COLUMNS parameter; null when the parameter is
	 * absent.
	 */
	String[] matchingColumns;
	
	String sharedBy;
	String loginUser;
	String sharedByDisp;
	String loginUserDisp;
	String sharedByEmailID;
	String loginUserEmailID;
	String loginUserIPAddress;
	
	// The locale object that holds the locale information for the current user
	Locale locale;
	
	public DataObject getFormDetailsDO()
	{
		return formDetailsDO;
	}

	public void setFormDetailsDO(DataObject formDetailsDO)
	{
		this.formDetailsDO = formDetailsDO;
	}

	public Form getFormObject()
	{
		return formObject;
	}

	public void setFormObject(Form formObject)
	{
		this.formObject = formObject;
	}

	public FormBean getFormBean()
	{
		return formBean;
	}

	public void setFormBean(FormBean formBean)
	{
		this.formBean = formBean;
	}

	public HttpServletRequest getRequest()
	{
		return request;
	}

	public void setRequest(HttpServletRequest request)
	{
		this.request = request;
	}

	public HashMap<String, String> getSheetNamesMap()
	{
		return sheetNamesMap;
	}

	public void setSheetNamesMap(HashMap<String, String> sheetNamesMap)
	{
		this.sheetNamesMap = sheetNamesMap;
	}

	public String getZcDialogTitle()
	{
		return zcDialogTitle;
	}

	public void setZcDialogTitle(String zcDialogTitle)
	{
		this.zcDialogTitle = zcDialogTitle;
	}

	public String getActionMapping()
	{
		return actionMapping;
	}

	public void setActionMapping(String actionMapping)
	{
		this.actionMapping = actionMapping;
	}

	public String getDataLocation()
	{
		return dataLocation;
	}

	public void setDataLocation(String dataLocation)
	{
		this.dataLocation = dataLocation;
	}

	public File getSampleFile()
	{
		return sampleFile;
	}

	public void setSampleFile(File sampleFile)
	{
		this.sampleFile = sampleFile;
	}

	public DataObject getAppDetailsDO()
	{
		return appDetailsDO;
	}

	public void setAppDetailsDO(DataObject appDetailsDO)
	{
		this.appDetailsDO = appDetailsDO;
	}

	public String getAppDateFormat()
	{
		return appDateFormat;
	}

	public void setAppDateFormat(String appDateFormat)
	{
		this.appDateFormat = appDateFormat;
	}

	public String getAppTimeZone()
	{
		return appTimeZone;
	}

	public void setAppTimeZone(String appTimeZone)
	{
		this.appTimeZone = appTimeZone;
	}

	public Long getFormID()
	{
		return formID;
	}

	public void setFormID(Long formID)
	{
		this.formID = formID;
	}

	public DataObject getImportFormMetaDO()
	{
		return importFormMetaDO;
	}

	/**
	 * Rebuilds importFormMetaDO from scratch on each call and also overwrites formDetailsDO, so a
	 * value given earlier through setFormDetailsDO is replaced. Reads formID and appDetailsDO
	 * through their getters, so both must already be set.
	 */
	public void setImportFormMetaDO(HttpServletRequest request) throws Exception
	{
		importFormMetaDO = new WritableDataObject();
		
		// Loads the form's details by matching Page_Component.PAGE_COMPONENT_ID against formID.
		formDetailsDO = FormUtil.getFormDetailsDO(new Criteria(new Column("Page_Component", "PAGE_COMPONENT_ID"), getFormID(), 0), true, true, true, true); 
		// Application rows are merged first and the form rows second into the fresh object.
		importFormMetaDO.merge(getAppDetailsDO());
		importFormMetaDO.merge(formDetailsDO);
	}

	public String getFileName()
	{
		return fileName;
	}

	public void setFileName(String fileName)
	{
		this.fileName = fileName;
	}

	public String getZcAction()
	{
		return zcAction;
	}

	public void setZcAction(String zcAction)
	{
		this.zcAction = zcAction;
	}

	public String getDelimeter()
	{
		return delimeter;
	}

	public void setDelimeter(String delimeter)
	{
		this.delimeter = delimeter;
	}

	public String getImportMode()
	{
		return importMode;
	}

	public void setImportMode(String importMode)
	{
		this.importMode = importMode;
	}

	public String getDataFormat()
	{
		return dataFormat;
	}

	public void setDataFormat(String dataFormat)
	{
		this.dataFormat = dataFormat;
	}

	public String getDateFormat()
	{
		return dateFormat;
	}

	public void setDateFormat(String dateFormat)
	{
		this.dateFormat = dateFormat;
	}

	public String getDatetype()
	{
		return datetype;
	}

	public void setDatetype(String datetype)
	{
		this.datetype = datetype;
	}

	public String getSkipTopRows()
	{
		return skipTopRows;
	}

	public void setSkipTopRows(String skipTopRows)
	{
		this.skipTopRows = skipTopRows;
	}

	public String getSkipOnUpdate()
	{
		return skipOnUpdate;
	}

	public void setSkipOnUpdate(String skipOnUpdate)
	{
		this.skipOnUpdate = skipOnUpdate;
	}

	public String getSkipOnSubmit()
	{
		return skipOnSubmit;
	}

	public void setSkipOnSubmit(String skipOnSubmit)
	{
		this.skipOnSubmit = skipOnSubmit;
	}

	public String getImportSubFormData()
	{
		return importSubFormData;
	}

	public void setImportSubFormData(String importSubFormData)
	{
		this.importSubFormData = importSubFormData;
	}

	public String getLookupOption()
	{
		return lookupOption;
	}

	public void setLookupOption(String lookupOption)
	{
		this.lookupOption = lookupOption;
	}

	public String getOnImportError()
	{
		return onImportError;
	}

	public void setOnImportError(String onImportError)
	{
		this.onImportError = onImportError;
	}

	public String getImportColumns()
	{
		return importColumns;
	}

	public void setImportColumns(String importColumns)
	{
		this.importColumns = importColumns;
	}

	public String getSkipOnSuccess()
	{
		return skipOnSuccess;
	}

	public void setSkipOnSuccess(String skipOnSuccess)
	{
		this.skipOnSuccess = skipOnSuccess;
	}

	public String getHasFieldNames()
	{
		return hasFieldNames;
	}

	public void setHasFieldNames(String hasFieldNames)
	{
		this.hasFieldNames = hasFieldNames;
	}

	public String getTextQualifier()
	{
		return textQualifier;
	}

	public void setTextQualifier(String textQualifier)
	{
		this.textQualifier = textQualifier;
	}

	public String[] getMatchingColumns()
	{
		return matchingColumns;
	}

	public void setMatchingColumns(String[] matchingColumns)
	{
		this.matchingColumns = matchingColumns;
	}
	
	public String getSharedBy() {
		return sharedBy;
	}

	public void setSharedBy(String sharedBy) {
		this.sharedBy = sharedBy;
	}

	public String getLoginUser() {
		return loginUser;
	}

	public void setLoginUser(String loginUser) {
		this.loginUser = loginUser;
	}

	public String getSharedByDisp() {
		return sharedByDisp;
	}

	public void setSharedByDisp(String sharedByDisp) {
		this.sharedByDisp = sharedByDisp;
	}

	public String getLoginUserDisp() {
		return loginUserDisp;
	}

	public void setLoginUserDisp(String loginUserDisp) {
		this.loginUserDisp = loginUserDisp;
	}

	public String getSharedByEmailID() {
		return sharedByEmailID;
	}

	public void setSharedByEmailID(String sharedByEmailID) {
		this.sharedByEmailID = sharedByEmailID;
	}

	public String getLoginUserEmailID() {
		return loginUserEmailID;
	}

	public void setLoginUserEmailID(String loginUserEmailID) {
		this.loginUserEmailID = loginUserEmailID;
	}

	public String getLoginUserIPAddress() {
		return loginUserIPAddress;
	}

	public void setLoginUserIPAddress(String loginUserIPAddress) {
		this.loginUserIPAddress = loginUserIPAddress;
	}

	public Locale getLocale() {
		return locale;
	}

	public void setLocale(Locale locale) {
		this.locale = locale;
	}

	/**
	 * ImportFormDataVO - concrete constructor responsible for initializing the
	 * ImportFormDataVO obejct
	 * @param request
	 * @throws Exception
	 */
	public ImportFormDataVO(HttpServletRequest request) throws Exception
	{
		this.request = request;
		// Fixed action mapping name for this import flow; setActionMapping may replace it later.
		actionMapping = "onimport";
		
		// The locale is resolved first because the dialog title below is looked up in it.
		locale = AppCreatorUtil.getLocale(request);
		
		zcDialogTitle = AppCreatorUtil.getMessage(locale, "zc.liveimport.importdatafor");
		
		// Parameters absent from the request leave their fields null; no defaults are applied
		// here.
		dataLocation = request.getParameter("DATA_LOCATION");
		
		formID = (Long) request.getAttribute("formID");
		fileName = request.getParameter("FILENAME");
		zcAction = request.getParameter("ZCACTION");
		delimeter = request.getParameter("DELIMETER");
		importMode = request.getParameter("IMPORT_MODE");
		dataFormat = request.getParameter("DATA_FORMAT");
		dateFormat = request.getParameter("DATE_FORMAT");
		datetype = request.getParameter("DATE_TYPE");
		skipTopRows = request.getParameter("SKIP_TOP_ROWS");
		skipOnUpdate = request.getParameter("SKIP_ONUPDATE");
		skipOnSubmit = request.getParameter("SKIP_ONSUBMIT");
		importSubFormData = request.getParameter("IMPORTSUBFORMDATA");
		lookupOption = request.getParameter("LOOKUP_OPTION");
		onImportError = request.getParameter("ONIMPORTERROR");
		importColumns = request.getParameter("IMPORTCOLUMNS");
		hasFieldNames = request.getParameter("HASFIELDNAMES");
		skipOnSuccess = request.getParameter("SKIP_ONCOMMIT");
		textQualifier = request.getParameter("TEXT_QUALIFIER");
		// getParameterValues keeps every repeated value in request order, unlike the single-valued
		// getParameter calls above.
		matchingColumns = request.getParameterValues("MATCHING_COLUMNS");
		
		// Fetch sharing and login user details from request
		sharedBy = (String) request.getAttribute("sharedBy");
		loginUser = (String) request.getAttribute("loginUser");
		sharedByDisp = (String) request.getAttribute("sharedByDisp");
		loginUserDisp = (String) request.getAttribute("loginUserDisp");
		sharedByEmailID = (String) request.getAttribute("sharedByEmailID");
		loginUserEmailID = (String) request.getAttribute("loginUserEmailID");
		loginUserIPAddress = (String) request.getAttribute("loginUserIPAddress");
		
		// appDetailsDO is dereferenced below without a null check, so the request must carry an
		// "appDetails" attribute.
		appDetailsDO = (DataObject) request.getAttribute("appDetails");
		
		// Putting the constant first keeps a missing ZCACTION (null) from throwing; map creation
		// is simply skipped.
		if ("ANALYZE".equals(zcAction))
		{
			sheetNamesMap = new HashMap<String, String>();
		}
		
		// When the application has no WebApplication row, the default date format and time zone
		// stay in place.
		if (appDetailsDO.getRow("WebApplication") != null)
		{
			appDateFormat = (String) appDetailsDO.getRow("WebApplication").get("DATE_FORMAT");
			appTimeZone = (String) appDetailsDO.getRow("WebApplication").get("TIME_ZONE");
		}
		
		// Runs only after formID and appDetailsDO are assigned, since it reads both.
		setImportFormMetaDO(request);
		
		// Absent gives false, "true" or "TRUE" gives true, and any other value such as "yes" gives
		// false.
		Boolean isViewBeta = request.getParameter("isViewBeta") == null?false:"true".equalsIgnoreCase(request.getParameter("isViewBeta")) ? true : false;
		// Stored back on the request as a Boolean so later steps handling the same request can
		// read it.
		request.setAttribute("isViewBeta", isViewBeta);
	}
}
