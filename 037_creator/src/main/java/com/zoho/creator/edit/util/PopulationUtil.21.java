package com.zoho.creator.edit.util;
import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.DataModelConstants;
import com.adventnet.appcreator.util.ShareUtil;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.ds.query.UpdateQuery;
import com.adventnet.ds.query.UpdateQueryImpl;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Persistence;
import com.adventnet.persistence.Row;
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;
import com.zoho.creator.authorization.Variables;
import com.zoho.creator.authorization.util.AuthUtil;
import com.zoho.creator.chain.context.BaseContext;
import com.zoho.creator.edit.application.bean.ApplicationBean;
import com.zoho.creator.edit.application.deluge.DelugeAppBean;
import com.zoho.creator.edit.bean.PopulationBean;
import com.zoho.creator.edit.bean.PopulationBeanImpl;
import com.zoho.creator.edit.form.bean.FormBean;
import com.zoho.creator.edit.form.bean.FormComponentBean;
import com.zoho.creator.entitymodel.appcreator.Application_Page;
import com.zoho.creator.entitymodel.appcreator.Application_Section;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.metaobject.instance.ZCFormField;
import com.zoho.creator.ml.consumer.vertical.NameGenerator;
import com.zoho.creator.ml.consumer.vertical.NamingResult;
import com.zoho.creator.ml.consumer.vertical.Zia;
import com.zoho.creator.mlengine.utils.MLUtils;
import com.zoho.deluge.livedata.SystemProperties;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import org.apache.commons.lang.StringUtils;
import org.json.JSONObject;

public class PopulationUtil {

	private static Logger logger = Logger.getLogger(PopulationUtil.class.getName());
	
	/**
	 * This method used to get the system value
	 * @param systemField name of the system field
	 * @param configVals holds the app, base context, field and deluge properties used for the lookup
	 * @return String
	 * @throws Exception
	 */
	public static String getSystemValue(String systemField, JSONObject configVals) throws Exception{
		ZCApplication app=configVals.has("app")?(ZCApplication)configVals.get("app"):null;
		BaseContext baseContext=configVals.has("baseContext")?(BaseContext)configVals.get("baseContext"):null;
		ZCFormField field=(ZCFormField)configVals.get("field");
		SystemProperties sysProp=configVals.has("deluge")?(SystemProperties)configVals.get("deluge"):null;
		String systemValue="";
		switch(systemField){
		// loginuserid maps a null mail id to "", while the other user lookups may return null.
		case "loginuserid" :  if(sysProp!=null) return sysProp.getLoginMailID()!=null?sysProp.getLoginMailID():"";  
							  else if(baseContext!=null) return baseContext.getLoginUserMailId()!=null?baseContext.getLoginUserMailId():"";
							  return ((Variables)AuthUtil.variables.get()).getLogin().getLoginEmail()!=null?((Variables)AuthUtil.variables.get()).getLogin().getLoginEmail():"";
		case "loginuser" :  if(sysProp!=null) return sysProp.getLoginName();
							else if(baseContext!=null) return baseContext.getLoginUserName();
							return ((Variables)AuthUtil.variables.get()).getLogin().getLoginName();
		case "adminuserid" : if(sysProp!=null) return sysProp.getAdminMailID();
							 if(baseContext!=null) return baseContext.getAdminUserMailId();
							 return (String)ShareUtil.getAdminUserRow().get("EMAIL_ID");
		case "adminuser" : if(sysProp!=null) return sysProp.getAdminName();
							  if(baseContext!=null) return baseContext.getAdminUser().getDisplayName();
			return (String)ShareUtil.getAdminUserRow().get("USER_NAME");
		case "currenttime" :
			   // With deluge properties present, the application comes from the field's form
			   // rather than from configVals.
			   if(sysProp!=null)
				   app=field.getForm().getApplicationMeta();
		       String timeFormat = " HH:mm:ss";
		       // Without an application, the format and zone come from configVals, defaulting to
		       // dd-MMM-yyyy and the default time zone.
		       String dateFormat=app!=null?app.getDateFormat():configVals.optString("dateFormat", "dd-MMM-yyyy");
		       String timeZone=app!=null?app.getTimeZone():configVals.optString("timeZone", DataModelConstants.DEFAULTTIMEZONE);
		       return PopulationUtil.getCurrentDateTime("currenttime", dateFormat, timeFormat, timeZone,field);
		case "currentdate"  : 
			   if(sysProp!=null)
				   app=field.getForm().getApplicationMeta();
		       dateFormat=app!=null?app.getDateFormat():configVals.optString("dateFormat", "dd-MMM-yyyy");
		       timeZone=app!=null?app.getTimeZone():configVals.optString("timeZone", DataModelConstants.DEFAULTTIMEZONE);
		       // Component type 22 accepts currentdate but still gets a time part appended.
		       if(field.getComponentType().toValue()==22){
		    	   timeFormat = " HH:mm:ss";
				   return PopulationUtil.getCurrentDateTime("currentdate", dateFormat, timeFormat, timeZone,field);
		       }
		       return PopulationUtil.getCurrentDateTime("currentdate", dateFormat, "", timeZone,field);
		case "ipaddress" : if(sysProp!=null)
							  return sysProp.getIPAddress();
							else if(baseContext!=null)
								return baseContext.getIpAddress();
							return ((Variables)AuthUtil.variables.get()).getRequest().getRemoteAddr();
		case "appname" : if(sysProp!=null)
							return field.getForm().getApplicationMeta().getApplicationName();
						if(app!=null)
							return app.getApplicationName();
						else return AppCreatorUtil.getAppName(((Variables)AuthUtil.variables.get()).getApplication().getAppId());
		case "appuri" :  if(sysProp!=null)
			                return sysProp.getAppURI();
			             else if(app!=null && baseContext!=null)
		    				  return "/"+baseContext.getSharedByDisp()+"/"+app.getApplicationLinkName()+"/";
		    			 else return "/"+((Variables)AuthUtil.variables.get()).getScope().getScopeName()+"/"+((Variables)AuthUtil.variables.get()).getApplication().getAppLinkName()+"/";
		}
		return systemValue;
	}
	
	/**
	 * Each field type allows only its own set of ${zoho.xxx} tokens, with the token name in group
	 * 1. An unlisted type returns "", which callers treat as "no system value allowed".
	 */
	public static String regexForSysemValue(int fieldType){
		String regex="";
		switch (fieldType){
			case 11:regex="(?:\\$\\{zoho\\.(currenttime)\\})";break;
			case 10:regex="(?:\\$\\{zoho\\.(currentdate)\\})";break;
			case 22:regex="(?:\\$\\{zoho\\.(currenttime|currentdate)\\})";break;
			case 1:regex="(?:\\$\\{zoho\\.(loginuserid|loginuser|adminuserid|adminuser|currenttime|currentdate|ipaddress|appname|appuri)\\})";break;
			case 4:regex="(?:\\$\\{zoho\\.(loginuserid|adminuserid)\\})";break;
			default : return "";
		}
		return regex;
	}
	
	public static boolean isInitialValSystemField(String initialVal,int fieldType){
		boolean hasSyField=false;
		if(!StringUtils.isEmpty(initialVal)){
			String regex = regexForSysemValue(fieldType);
			if(!regex.isEmpty()){
		        Pattern regexPattern = Pattern.compile(regex);
		        Matcher matchStr = regexPattern.matcher(initialVal);
		        // Returns true on the first system token found. Null or empty input, or a field
		        // type with no pattern, yields false.
		        while(matchStr.find()){
		        	String matchedSys=matchStr.group(0);
		        		if(initialVal.contains(matchedSys)){
		        			return true;
		        		}
		        	}
			}
		}
		return hasSyField;
	}
	
	/**
	 * Modified and created details share one timestamp. Created details are written only for new
	 * beans, so updates keep the original creator.
	 */
	public static void setTrackingFields(FormBean formBean) {
		Long currentTime = System.currentTimeMillis();
		Long loginUserId = null;
		// The app bean's user is preferred, with a lookup of the current user as the fallback.
		if(formBean.getAppBean() != null) {
			loginUserId = formBean.getAppBean().getCurrentUserID();
		}else {
			loginUserId = AppCreatorUtil.getCurrentUserId(null);
		}
		formBean.setModifiedTime(currentTime);
		formBean.setModifiedBy(loginUserId);
		if (!formBean.isUpdate()) {
			formBean.setCreatedTime(currentTime);
			formBean.setCreatedBy(loginUserId);
		}
	
	}
	
	public static void setTrackingFields(FormComponentBean formComponentBean) {
		FormBean formBean = formComponentBean.getFormBean();
		ApplicationBean appBean = formBean != null ? formBean.getAppBean() : null;
		setTrackingFields(formComponentBean,appBean);
	}
	
	/**
	 * appBean may be null, in which case the current user is looked up.
	 */
	public static void setTrackingFields(FormComponentBean formComponentBean,ApplicationBean appBean) {
		Long currentTime = System.currentTimeMillis();
		Long loginUserId = null;
		if(appBean != null) {
			loginUserId = appBean.getCurrentUserID();
		}else {
			loginUserId = AppCreatorUtil.getCurrentUserId(null);
		}
		formComponentBean.setModifiedTime(currentTime);
		formComponentBean.setModifiedBy(loginUserId);
		if (!formComponentBean.getIsUpdate()) {
			formComponentBean.setCreatedTime(currentTime);
			formComponentBean.setCreatedBy(loginUserId);
		}
	}
	
	public static void updatePageComponentModifiedDetails(Long pageComponentId) {

		SelectQuery selQuery = new SelectQueryImpl(new Table("Page_Component"));
		selQuery.setCriteria(ZCCriteria.get(new Column("Page_Component", "PAGE_COMPONENT_ID"), pageComponentId, 0));
		selQuery.addSelectColumn(new Column("Page_Component", "PAGE_COMPONENT_ID"));
		selQuery.addSelectColumn(new Column("Page_Component", "MODIFIED_DATETIME"));
		selQuery.addSelectColumn(new Column("Page_Component", "MODIFIED_BY"));
		// Database failures are logged and not rethrown, so callers cannot tell whether the update
		// happened.
		try {
			Persistence persistence = ZohoCreatorUtil.getPersistence();
			DataObject dataObject = persistence.get(selQuery);
			Row pageComponentRow = dataObject.getRow("Page_Component");
			PopulationUtil.setComponentModifiedDetails(pageComponentRow);
			dataObject.updateRow(pageComponentRow);
			persistence.update(dataObject);
		} catch (DataAccessException e) {
			logger.log(Level.SEVERE, "UPDATING PAGE_COMPONENT MODIFIED DATETIME AND  MODIFIED USER ",e);
		}

	}
	
	/**
	 * Only the modified columns are touched, never the created ones.
	 */
	public static void setComponentModifiedDetails(Row componentRow) {
		PopulationUtil.setComponentTrackingDetails(componentRow, true);
	}
	
	/**
	 * Created and modified times come from separate clock reads and can differ slightly. Any
	 * exception is logged and swallowed, which can leave the row partly set.
	 */
	public static void setComponentTrackingDetails(Row componentRow,boolean isUpdate) {
		try {

			Long loginUserId = AppCreatorUtil.getCurrentUserId(null);
			componentRow.set("MODIFIED_DATETIME", System.currentTimeMillis());
			componentRow.set("MODIFIED_BY", loginUserId);
			if(!isUpdate) {
				componentRow.set("CREATED_DATETIME", System.currentTimeMillis());
				componentRow.set("CREATED_BY", loginUserId);
			}

		} catch (Exception e) {
			logger.log(Level.SEVERE, "SETTING COMPONENT MODIFIED DATETIME AND  MODIFIED USER ",e);
		}
	}
	
	/**
	 * Sections default to "Integration_Components", and the link name doubles as the display name.
	 */
	public static void processSystemSectionComponentHandling(FormBean formBean) throws Exception {
		DelugeAppBean appBean = (DelugeAppBean) formBean.getAppBean();
		Long appId = formBean.getAppBean().getAppID();
		ZCApplication app = MetaManagerBeanImpl.getInstance().getApplication(appId);
		String sectionName = StringUtils.isBlank(formBean.getSectionName()) ? "Integration_Components" : formBean.getSectionName();
		String sectionDisplayName = sectionName;
		Application_Section section = app.getApplicationSectionDeviceEntity(sectionName, 1);
		Application_Page appPage = null;
		if(section==null) {
			PopulationBean populatePageDetails=PopulationBeanImpl.getInstance();
			// The application metadata is fetched again after adding the page, so that the new
			// page and section can be found.
			Row pageRow= populatePageDetails.addPage(app, sectionDisplayName,sectionName,Boolean.TRUE.booleanValue());
			String pageLinkName = (String)pageRow.get("PAGE_LINK_NAME");
			app = MetaManagerBeanImpl.getInstance().getApplication(appId);
			appPage = app.getApplicationPageEntity(pageLinkName);
			section = app.getApplicationSectionWebEntity(pageLinkName);
		}else {
			appPage = app.getApplicationPageEntity(section.getSectionLinkName());
		}
		Long pageID = appPage.getPageId();
		formBean.setPageName(sectionDisplayName);
		formBean.setPageLinkName(sectionName);
		formBean.setPageID(pageID);
		formBean.setSectionID(section.getSectionId());
		// Only unset sequence numbers are assigned, placing the form after the page's last
		// component, e.g. last 4 gives 5.
		if (formBean.getSequenceNumber() <= 0) {
			formBean.setSequenceNumber(getLastCompSeqNumber(pageID) + 1);
		}	
	}
	
	public static void populateIntegrationFormSectionInfo(FormBean formBean) throws Exception {
		// A page is created only when the form has no page link name yet. Otherwise the page id is
		// resolved from the existing link name.
		if(formBean.getPageLinkName() == null) {
			Long appId = formBean.getAppBean().getAppID();
			ZCApplication app = MetaManagerBeanImpl.getInstance().getApplication(appId);
			String sectionDisplayName = formBean.getFormDisplayName();
			// A section name suggested by Zia replaces the form display name only when it is not
			// empty.
			if (ZohoCreatorUtil.isCreator5App(app) && MLUtils.isGeneralMLConfigured()) 
			{
				NameGenerator ziaNameGenerator = Zia.getNameGenerator();
				NamingResult namings = ziaNameGenerator.generateNames(formBean.getFormDisplayName());
				formBean.setZiaSuggestedNames(namings);
				String sectionName = namings.getSectionName();
				if (StringUtils.isNotEmpty(sectionName)) {
					sectionDisplayName = sectionName;
				}
			}
			PopulationBean populatePageDetails=PopulationBeanImpl.getInstance();
			Row pageRow= populatePageDetails.addPage(app, sectionDisplayName,sectionDisplayName);
			formBean.setPageLinkName((String)pageRow.get("PAGE_LINK_NAME"));
			formBean.setPageName((String)pageRow.get("PAGE_NAME"));
			formBean.setPageID((Long)pageRow.get("PAGE_ID"));
		}else {
			DelugeAppBean appBean = (DelugeAppBean) formBean.getAppBean();
			Long pageId = formBean.getPageLinkName() == null ? appBean.getFirstPageID() : appBean.getPageID(formBean.getPageLinkName());
			formBean.setPageID(pageId);	
		}		
	}
	
	/**
	 * Writes straight to the database for the single Third_Party_Form row with this id.
	 */
	public static void updateIntegFormUserAddedStatus(Long formId, boolean isUserAdded) throws DataAccessException {

		UpdateQuery updateQuery = new UpdateQueryImpl("Third_Party_Form");
		updateQuery.setCriteria(ZCCriteria.get(Column.getColumn("Third_Party_Form", "THIRD_PARTY_FORM_ID"), formId, 0));
		updateQuery.setUpdateColumn("IS_USER_ADDED", isUserAdded);
		ZohoCreatorUtil.getPersistence().update(updateQuery);
	}
	
	/**
	 * Changes are only staged in the given DataObject; the caller must persist it. A null owner
	 * clears RECORD_OWNER on an existing row, and does nothing if there is no row.
	 */
	public static void processRecordOwnerDetais(DataObject dataObject, Long formId, Long recordOwner, boolean isPermissionModelApp) throws Exception {
		Row componentSettingsRow = dataObject.getRow("Component_Settings");
		if(recordOwner != null) {
			if(componentSettingsRow != null) {
				componentSettingsRow.set("RECORD_OWNER", recordOwner);
				dataObject.updateRow(componentSettingsRow);
			}else {
				Integer roleHierarchy = 0;
				if(isPermissionModelApp) {
					roleHierarchy = 8;
				}
				Integer defaultAccess = 0;
				// SETTINGS is stored as hex, e.g. 0 | 8 gives "8" for permission-model apps,
				// otherwise "0".
				String permissions = Integer.toHexString(defaultAccess | roleHierarchy);
				componentSettingsRow = new Row("Component_Settings");
				componentSettingsRow.set("PAGE_COMPONENT_ID", formId);
				componentSettingsRow.set("SETTINGS", permissions);
				componentSettingsRow.set("RECORD_OWNER", recordOwner);
				dataObject.addRow(componentSettingsRow);
			}
		}else {
			if(componentSettingsRow != null) {
				componentSettingsRow.set("RECORD_OWNER", null);
				dataObject.updateRow(componentSettingsRow);
			}
		}	
	}
}
