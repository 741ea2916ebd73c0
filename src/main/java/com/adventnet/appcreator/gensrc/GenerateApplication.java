/*
 * Builds the script text that defines one application and returns it in a map under
 * "genAppScript", sometimes with a report database version and key as well. Both paths first load
 * the application through MetaManagerBean, and any failure is logged and wrapped as
 * GenerateApplicationException. When BusinessUtil reports the new population, a value map is
 * assembled and handed to DelugeScriptUtil.getAppDefinitionStr for template rendering. Otherwise
 * the script is appended by hand to a StringBuffer from database queries. It writes the sections,
 * functions, schedules, customize block, share settings, report configuration and workflows,
 * always in that order. Each call creates its own result map.
 */
package com.adventnet.appcreator.gensrc;

import com.adventnet.appcreator.gensrc.util.GenerationUtil;
import com.adventnet.appcreator.integration.util.IntegrationUtil;
import com.adventnet.appcreator.scheduler.utils.CommonScheduleUtil;
import com.adventnet.appcreator.scheduler.utils.ScheduleConfigureException;
import com.adventnet.appcreator.scheduler.utils.ScheduleGenerationUtil;
import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.AppScriptUtil;
import com.adventnet.appcreator.util.ApplicationProperties;
import com.adventnet.appcreator.util.BusinessUtil;
import com.adventnet.appcreator.util.CachedPersistenceWrapper;
import com.adventnet.appcreator.util.DataModelConstants;
import com.adventnet.appcreator.util.GenerateApplicationException;
import com.adventnet.appcreator.util.ReportsUtil;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.SortColumn;
import com.adventnet.ds.query.Table;
import com.adventnet.persistence.DataAccess;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.zoho.creator.deluge.dszip.AppDSOperations;
import com.zoho.creator.deluge.util.DelugeScriptUtil;
import com.zoho.creator.deluge.util.GenerateScript;
import com.zoho.creator.devzone.util.DevZoneWorkspaceUtil;
import com.zoho.creator.edit.application.deluge.AppVariableUtil;
import com.zoho.creator.edit.util.SandboxUtil;
import com.zoho.creator.edit.util.ServiceUtil;
import com.zoho.creator.edit.util.ShareUtil;
import com.zoho.creator.edit.util.ZohoCreatorUtil;
import com.zoho.creator.entitymodel.appcreator.App_Workflows;
import com.zoho.creator.entitymodel.appcreator.Profiles;
import com.zoho.creator.metaobject.MetaManagerBean;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCAppResource;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.platform.metaobject.ZCService;
import com.zoho.creator.service.util.ServiceCreatorUtils;
import com.zoho.creator.themes.CustomThemeBean;
import com.zoho.creator.themes.CustomThemeUtil;

import freemarker.ext.beans.BeansWrapper;

import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.apache.commons.lang.StringUtils;
import org.json.JSONObject;

public class GenerateApplication {
	
	/**
	 * Shared logger. Progress markers on the hand-built path are logged at SEVERE, so they show up
	 * under any logging threshold that lets errors through.
	 */
	private static Logger out = Logger.getLogger(GenerateApplication.class.getName());
	/**
	 * Shorthand overload that passes false for the backup, duplicate and eDiscovery flags. With
	 * those flags off, the full overload picks the export context from the sandbox and account
	 * checks alone.
	 */
	@Deprecated
	public static HashMap getApplicationString(Long applicationID, boolean dspmode, String sharedBy, boolean copyData)throws GenerateApplicationException
	{
		return getApplicationString(applicationID, dspmode, sharedBy, copyData, false, false, false);
	}
	/**
	 * Puts the script under "genAppScript". It adds "ZC_DBCONFIG_ID" (a Long) and "PRIVATE_KEY"
	 * only when report data is found: on the new path, by scanning the rendered script; on the old
	 * path, when the app has reports and the service type is not the mobile one. sharedBy is
	 * parsed as a Long on several branches, so those branches need it to be a numeric string.
	 */
	@Deprecated
	public static HashMap getApplicationString(Long applicationID, boolean dspmode, String sharedBy, boolean copyData, boolean isDmoBackupFlow, boolean isDuplicateApp, boolean isViaEdiscovery) throws GenerateApplicationException
	{
		HashMap returnMap = new HashMap();
		// spaceID serves as the author identity on the template path. On the hand-built path it is
		// used for theme and application-property lookups.
		Long spaceID = AppCreatorUtil.getZohoSpaceId();
		ZCApplication app = null;
		// A failure to load the application is logged and rethrown as a GenerateApplicationException.
		try {
            MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
            app = mmb.getApplication(applicationID);
        } catch (Exception ex) {
            out.log(Level.SEVERE,  ex.getMessage(), ex);
            GenerateApplicationException gae = new GenerateApplicationException();
            gae.SetRootException(ex);
            throw gae;
        }
		// This flag selects the whole path. The template branch returns or throws from inside its
		// own try block, so the StringBuffer code below runs only when the flag is false.
		boolean isNewPopulation = BusinessUtil.isNewPopulation();
		if(isNewPopulation) {
		    try {

		        final String userTimeZone = DataModelConstants.DEFAULTTIMEZONE;
                // The generation time is always formatted in DataModelConstants.DEFAULTTIMEZONE,
                // so the stamp does not depend on the server's default zone.
                final SimpleDateFormat ss = new SimpleDateFormat("dd-MMM-yyyy HH:mm:ss z");
                ss.setTimeZone(TimeZone.getTimeZone(userTimeZone));
                // Template model: every key put here is visible to the generator, and "statics"
                // exposes FreeMarker's static models so templates can call static helpers.
                HashMap<String, Object> values = new HashMap<String, Object>();
                values.put("sharedByDisp", AppCreatorUtil.getScreenNameFromZuid(spaceID));
                values.put("isViaEdiscovery", isViaEdiscovery);
                values.put("sharedBy", spaceID);
                values.put("now", ss.format(new Date()));
                values.put("statics", BeansWrapper.getDefaultInstance().getStaticModels());
                values.put("app", app);
                values.put("tab", "\t");
                values.put("version", "1.0");
                values.put("isDefinition", false);
                // Theme data is merged before the remaining puts, so any later key with the same
                // name, such as "timeFormat" or "dsExportContext", replaces the theme's value.
                values.putAll(CustomThemeUtil.getCustomThemeData(app, spaceID, null));
                values.put("timeFormat", app.is24HourFormat());
                values.put("appVariablesMap", AppVariableUtil.getAppVariables(applicationID, AppVariableUtil.Data.DEFINED_VALUES));
                // Export context precedence is duplicate flag, then backup flag, then an existing
                // sandbox, then the developer-account check on sharedBy, then the listing-diff
                // default. Only the backup branch also asks for widget export. Example:
                // isDuplicateApp and isDmoBackupFlow both true give COPY_APP_EXPORT and no
                // "isWidgetExportNeeded" key.
                if(isDuplicateApp)
                {
                    values.put("dsExportContext", AppDSOperations.DSExportContext.COPY_APP_EXPORT);
                }
                else if(isDmoBackupFlow)
                {
                    values.put("dsExportContext", AppDSOperations.DSExportContext.APP_BACKUP);
                    values.put("isWidgetExportNeeded", Boolean.TRUE);
                }
                else if(SandboxUtil.isSandboxExist(app.getApplicationId()))
                {
                    values.put("dsExportContext", AppDSOperations.DSExportContext.COMP_DEFINITION);
                }
                else if (DevZoneWorkspaceUtil.isC5DevZoneAccount(Long.valueOf(sharedBy)))
                {
                    values.put("dsExportContext", AppDSOperations.DSExportContext.COPY_APP_EXPORT);
                }
                else if(!values.containsKey("dsExportContext"))
                {
                    values.put("dsExportContext", AppDSOperations.DSExportContext.ADLM_LISTING_DIFF_EXPORT);
                }
                // Share data is left out for backups, just as the hand-built path leaves out
                // share_settings when isDmoBackupFlow is set.
                if(!isDmoBackupFlow)
                {
                    values.putAll(ShareUtil.getShareData(app));
                }
                
                
                // Handler data enters the model only for custom-solution apps whose service passes
                // isZohoBookings(). For any other app, "hasHandlerFunction" and "service_handlers"
                // are absent.
                if (ServiceCreatorUtils.isCustomSolution(app)) {
        			ZCService zcService = MetaManagerBeanImpl.getInstance().getService(app.getApplicationId());
                    Boolean hasHandlerFunction = false; 
        			if(zcService !=null && zcService.isZohoBookings()){
        				hasHandlerFunction =zcService.getZCServiceHandlers().hasHandlerFunctions();
        					values.put("hasHandlerFunction", hasHandlerFunction);
        					// The handler list is rendered with a single tab as its indentation
        					// unit.
        					values.put("service_handlers", zcService.getZCServiceHandlers().getHandlerFunctionsListOrderByComType(spaceID, app.getApplicationId(), "\t"));
        			}
        		}
                
        		// After rendering, ReportsUtil scans the script for a version and key. A non-empty
        		// result must carry a numeric "ZC_DBCONFIG_ID", or parseLong fails and the call
        		// ends in GenerateApplicationException.
        		String content   = DelugeScriptUtil.getAppDefinitionStr(values);
                returnMap.put("genAppScript",content);
                HashMap<String, String> map = ReportsUtil.getZCVersionAndKey(content);
                if (!map.isEmpty()) {
                    returnMap.put("ZC_DBCONFIG_ID" , Long.parseLong(map.get("ZC_DBCONFIG_ID")));
                    returnMap.put("PRIVATE_KEY", map.get("PRIVATE_KEY"));
                }
                return returnMap;
            } 
            
            catch (DataAccessException ex) {
                out.log( Level.SEVERE,  System.lineSeparator() + "Exception while generating script :: "+ System.lineSeparator() +ex.getMessage(), ex);
                GenerateApplicationException gae = new GenerateApplicationException();
                gae.SetRootException(ex);
                throw gae;
            } catch (Exception ex) {
                out.log( Level.SEVERE,  System.lineSeparator() + "Exception while generating script :: "+ System.lineSeparator() +ex.getMessage(), ex);
                GenerateApplicationException gae = new GenerateApplicationException();
                gae.SetRootException(ex);
                throw gae;
            }
		}
		
		
		// Hand-built path. tabLength is the nesting depth passed to GenerationUtil.getTabString,
		// and it is set to 1 once the application brace opens.
		StringBuffer sb = new StringBuffer();
		try {
			out.log(Level.SEVERE,  "OLDPOP:::DS EXPORT STARTS");

			// Main query joins WebApplication through Layout and Tab_Layout to Application_Page,
			// plus App_Themes with a different join type. It filters on the application id and
			// sorts ascending by Tab_Layout.SEQUENCE_NUMBER, so sections come out in tab order.
			SelectQuery sq = new SelectQueryImpl(new Table("WebApplication"));
			Column c = new Column(null, "*");
			sq.addSelectColumn(c);

			String[] baseTableColumns = { "LAYOUT_ID" };

			String[] refTableColumns = { "LAYOUT_ID" };

			Join j = new Join("WebApplication", "Layout", baseTableColumns,
					refTableColumns, 2);
			sq.addJoin(j);

			String[] baseTableColumns1 = { "LAYOUT_ID" };

			String[] refTableColumns1 = { "LAYOUT_ID" };

			Join j1 = new Join("Layout", "Tab_Layout", baseTableColumns1,
					refTableColumns1, 2);
			sq.addJoin(j1);

			String[] baseTableColumns2 = { "PAGE_ID" };

			String[] refTableColumns2 = { "PAGE_ID" };

			Join j2 = new Join("Tab_Layout", "Application_Page",
					baseTableColumns2, refTableColumns2, 2);
			sq.addJoin(j2);
			
			sq.addJoin(new Join("WebApplication", "App_Themes", new String[] {"APPLICATION_ID"}, new String[] {"APPLICATION_ID"}, 1));

			Criteria ct = new Criteria(new Column("WebApplication",
					"APPLICATION_ID"), applicationID,
					0);
			sq.setCriteria(ct);
			sq.addSortColumn(new SortColumn(new Column("Tab_Layout",
					"SEQUENCE_NUMBER"), true));

			// Second query collects this application's workflows joined to their
			// Workflow_Templates rows. It is narrowed further by comparing the template's
			// ADMIN_STATUS with 10.
			SelectQuery sq1 = new SelectQueryImpl(new Table(
					"Application_Workflows"));
			sq1.addSelectColumn(new Column("Application_Workflows", "*"));

			String[] baseTableColumns3 = { "WORKFLOW_ID" };

			 String[] refTableColumns3 = {
					"WORKFLOW_TEMPLATE_ID" };

			 Join j3 = new Join("Application_Workflows",
					 "Workflow_Templates", baseTableColumns3,
					 refTableColumns3, 2);
			 sq1.addJoin(j3);

			Criteria ct1 = new Criteria(new Column("Application_Workflows",
					"APPLICATION_ID"), applicationID,
					0);
			 ct1 = ct1.and(new Criteria( new Column("Workflow_Templates",
					"ADMIN_STATUS"),
					Integer.valueOf(10),
					1));
			 sq1.setCriteria(ct1);
			 
			DataObject toPass = DataAccess.constructDataObject();
			// Both queries go through CachedPersistenceWrapper. Every later read of
			// WebApplication, Tab_Layout, Application_Page and App_Themes comes from interResult.
			DataObject interResult = CachedPersistenceWrapper.get(sq);
			DataObject userDefWf = CachedPersistenceWrapper.get(sq1);
			toPass.merge(interResult);
			int tabLength = 0;
			
			//getting application theme details
			String iconStyle = CustomThemeUtil.getAppThemeIconType(Long.valueOf(sharedBy), app, 1);

			Row appRow = interResult.getRow("WebApplication");
			
			final String userTimeZone = DataModelConstants.DEFAULTTIMEZONE;
            final SimpleDateFormat ss = new SimpleDateFormat("dd-MMM-yyyy HH:mm:ss z");
            ss.setTimeZone(TimeZone.getTimeZone(userTimeZone));
            
			// Header comment: the Author line appears only for a non-null sharedBy, followed by
			// the generation time and a fixed version of 3.0.
			sb.append("/*" + "\n");
			if (sharedBy != null) {
				String sharedByDisp = AppCreatorUtil.getScreenNameFromZuid(Long.valueOf(Long.parseLong(sharedBy)));
				sb.append(" * Author       : " + sharedByDisp + "\n");
			}
			sb.append(" * Generated on : " + ss.format(new Date()) + "\n"
					+ " * Version      : 3.0" + "\n */" + "\n");

			// The application name is always passed through addQuotes, whereas section link names
			// below are quoted only when validation rejects them.
			Object appName = appRow.get("APPLICATION_NAME");
			sb.append("application " + GenerationUtil.addQuotes(appName + "")
					+ "\n");
			sb.append("{" + "\n");
			tabLength = 1;

			if ((Boolean) appRow.get("IS_PUBLIC")) {
				sb.append(GenerationUtil.getTabString(tabLength)
						+ "type = public" + "\n");
			}
			
			// Handling of allow html
			int securityLevel = (Integer)appRow.get("SECURITY_LEVEL");
			if(securityLevel == 3) {
				sb.append( GenerationUtil.getTabString(tabLength) + "allow html = true" + "\n" );
			}

			String signInValue = null;
			String domainName = null;
			// All info properties of the application are fetched in one query, then picked out in
			// memory by PROP_NAME.
			SelectQuery sqR = new SelectQueryImpl(
					new Table("APPLICATION_INFO_PROPERTIES"));
			sqR.addSelectColumn(new Column("APPLICATION_INFO_PROPERTIES", "*"));
			Criteria ctR = new Criteria(new Column(
					"APPLICATION_INFO_PROPERTIES", "APP_ID"), applicationID,
					0);
			sqR.setCriteria(ctR);
			DataObject doR = CachedPersistenceWrapper.get(sqR);

			Criteria ctR2 = new Criteria(new Column(
					"APPLICATION_INFO_PROPERTIES", "PROP_NAME"), "SIGNIN_USING",
					0);
			Row appRowR = doR.getRow("APPLICATION_INFO_PROPERTIES", ctR2);
			// With no SIGNIN_USING row, nothing is written. The first literal compared also writes
			// the DOMAIN_NAME property's value. The literal in the else-if writes nothing, and any
			// other value writes only the signin line. All comparisons ignore case.
			if (appRowR != null) {
				signInValue = (String) appRowR.get("PROP_VALUE");
				if ("GoogleApps".equalsIgnoreCase(signInValue)) {
					ctR2 = new Criteria(new Column(
							"APPLICATION_INFO_PROPERTIES", "PROP_NAME"),
							"DOMAIN_NAME", 0);
					appRowR = doR.getRow("APPLICATION_INFO_PROPERTIES", ctR2);
					domainName = (String) appRowR.get("PROP_VALUE");

					sb.append(GenerationUtil.getTabString(tabLength)
							+ "signin using = \"" + signInValue + "\"" + "\n");
					sb.append(GenerationUtil.getTabString(tabLength)
							+ "domain name = \"" + domainName + "\"" + "\n");
				} else if (!"Zoho".equalsIgnoreCase(signInValue)) {
					sb.append(GenerationUtil.getTabString(tabLength)
							+ "signin using = \"" + signInValue + "\"" + "\n");
				}
			}

			boolean isSecured = (Boolean) appRow.get("IS_SECURED");
			if (isSecured) {
				sb.append(GenerationUtil.getTabString(tabLength)
						+ "secured connection = true" + "\n");
			}
			// Date format and time zone are always written. They are also handed to GeneratePage
			// so that page output uses the application's settings.
			String date_format = (String) appRow.get("DATE_FORMAT");
			sb.append(GenerationUtil.getTabString(tabLength)
					+ "date format = \"" + date_format + "\"" + "\n");

			String timeZone = (String) appRow.get("TIME_ZONE");
			sb.append(GenerationUtil.getTabString(tabLength)
					+ "time zone = \"" + timeZone + "\"" + "\n");

			// The feature property line appears only when the stored value is non-zero.
			long featureProp = (Long) appRow.get("FEATURE_PROPERTY");
			if (0L != featureProp) {
				sb.append(GenerationUtil.getTabString(tabLength)
						+ "feature property = " + featureProp + "\n");
			}
			
			
			Object appType = appRow.get("APP_TYPE");
			Boolean isExternalApp = false;
			// An APP_TYPE of 2 adds the "app type = zohocrm" line. Any other value, or null, adds
			// nothing.
			if (appType != null && ((Integer)appType) == 2) {
				isExternalApp = true;
				IntegrationUtil.getDirectExternalType(applicationID);
				sb.append( GenerationUtil.getTabString(tabLength) + "app type = zohocrm\n");
			}

			// One GeneratePage instance is configured once and reused for every section. Its tab
			// length of 2 places page content one level inside the section braces.
			GeneratePage genPage = new GeneratePage();
			genPage.setAppDateFormat(date_format);
			genPage.setAppTimeZone(timeZone);
			genPage.setAppLinkName((String) appRow.get("LINK_NAME"));
			genPage.setTabLength(2);
			// Empty defaults mean that a missing theme, or one that fails to load, only drops icon
			// lines instead of failing the export.
			Map<Long, String> sectionIcons = Collections.emptyMap();
			Map<Long, String> componentIcons = Collections.emptyMap();

			// Theme errors are logged and swallowed here, so export continues without section or
			// component icons.
			try {
				if (interResult.containsTable("App_Themes")) {
					Row themeRow = interResult.getRow("App_Themes");
					JSONObject iconConfig;
					// A theme row without a stored CONFIG takes its configuration from
					// CustomThemeBean for that application. computeCustomThemeMap returns a list
					// whose first map is used for section icons and whose second map is used for
					// component icons.
					if ( themeRow.get("CONFIG") == null) {
						CustomThemeBean bean = CustomThemeBean.getInstance(AppCreatorUtil.getZohoSpaceId(), null, (Long) themeRow.get("APPLICATION_ID"), CustomThemeUtil.ThemeType.APP_THEME);
						iconConfig = bean.getJsonConfig();
					} else {
						iconConfig = new JSONObject((String) themeRow.get("CONFIG"));
					}
					genPage.setAppThemeConfig(iconConfig);
					List<Map<Long,String>> l = CustomThemeUtil.computeCustomThemeMap(iconConfig);
					sectionIcons = l.get(0);
					componentIcons = l.get(1);
				}
			} catch (Exception e) {
				out.log(Level.SEVERE, e.getMessage(), e);;
			}
			genPage.setSectionIcons(sectionIcons);
			genPage.setComponentIcons(componentIcons);

			// Generate Pages

			out.log(Level.SEVERE,  "OLDPOP:::SECTION EXPORT STARTS");

			// Tab_Layout rows arrive in SEQUENCE_NUMBER order. Each row finds its page through the
			// join, and each produces one "section" block.
			Iterator it = interResult.getRows("Tab_Layout");
			while (it.hasNext()) {

				Row tabLayoutRow = (Row) (it.next());
				Row pageRow = interResult.getRow("Application_Page",
						tabLayoutRow);
				Long pageID = (Long) pageRow.get("PAGE_ID");

				sb.append(GenerationUtil.getTabString(tabLength));
				sb.append("section");

				String pageLinkName = (String) pageRow.get("PAGE_LINK_NAME");
				// The displayname check below compares against the possibly quoted link name, so
				// once quoting changes the value it can differ from the page name and a
				// displayname line is written.
				if (!AppScriptUtil.validatePagelinkname(pageLinkName)) {
					pageLinkName = GenerationUtil.addQuotes(pageLinkName);
				}
				String pageName = (String) pageRow.get("PAGE_NAME");
				sb.append(" " + pageLinkName + "\n");
				sb.append(GenerationUtil.getTabString(tabLength) + "{" + "\n");
				if (!pageName.equals(pageLinkName)) {
					sb.append(GenerationUtil.getTabString(tabLength + 1)
							+ "displayname = "
							+ GenerationUtil.addQuotes(pageName) + "\n");
				}

				if ((Boolean) pageRow.get("IS_HIDDEN")) {
					sb.append(GenerationUtil.getTabString(tabLength + 1)
							+ "hide = true" + "\n");
				}
				
				// A section's icon is written only if the theme maps one to the page. An FA name
				// is written with its prefix stripped. Otherwise the name is checked against the
				// nucleo set, which needs a non-null iconStyle. A name failing both checks is
				// dropped without a message.
				if (sectionIcons.containsKey(pageID)) {
					String iconName = sectionIcons.get(pageID);
					if (CustomThemeUtil.isValidFAIconName(iconName)) {
						sb.append(GenerationUtil.getTabString(tabLength + 1)
								+ "icon = \"" + CustomThemeUtil.stripFAPrefix(iconName) + "\"\n");
					} else if (iconStyle != null && CustomThemeUtil.isValidNucleoIconName(CustomThemeUtil.getAppThemeIconType(iconStyle), iconName)) {
						sb.append(GenerationUtil.getTabString(tabLength + 1)
								+ "icon = \"" + iconName + "\"\n");
					}
				}

				out.log(Level.SEVERE,  "OLDPOP:::SECTION COMPS EXPORT STARTS::{0}", pageID);

				// GeneratePage writes the section body for this page, using dspmode.
				sb.append(genPage.generatePage(applicationID, pageID, dspmode));
				sb.append(GenerationUtil.getTabString(tabLength) + "}" + "\n\n");
			}

			// User defined workflow generation

			out.log(Level.SEVERE,  "OLDPOP:::CUSTOM FUNCTIONS EXPORT STARTS");

			// The functions block appears only when the workflow query returned rows. Each
			// function is generated at depth tabLength + 1 by ConstrainedGeneration.
			if (!userDefWf.isEmpty()) {
				sb.append(GenerationUtil.getTabString(tabLength));
				sb.append("functions" + "\n");
				sb.append(GenerationUtil.getTabString(tabLength) + "{" + "\n");
				new ConstrainedGeneration();
				Iterator it1 = userDefWf.getRows("Application_Workflows");
				while (it1.hasNext()) {
					Row applicationWfRow = (Row) (it1.next());
					Long appId = (Long) applicationWfRow.get("APPLICATION_ID");
					Long workflowId = (Long) applicationWfRow.get("WORKFLOW_ID");

					out.log(Level.SEVERE,  "OLDPOP:::CUSTOM FUNCTION EXPORT STARTS::{0}", workflowId);

					String temp = ConstrainedGeneration
							.generateUserDefinedScript(appId, workflowId,
									tabLength + 1, true);
					sb.append(temp + "\n");
				}
				sb.append(GenerationUtil.getTabString(tabLength) + "}" + "\n\n");
			}

			// Generate Scheduler

			out.log(Level.SEVERE,  "OLDPOP:::SCHEDULE WF EXPORT STARTS");
						
			// The Schedules block appears when the form event object has ZC_Data_Event or the
			// custom event object has ZC_Custom_Event. Any exception or Error becomes a
			// ScheduleConfigureException holding only the message, which the outer catch wraps
			// again as GenerateApplicationException.
			try {
				DataObject formEventDO = CommonScheduleUtil
						.getFormEventDO(applicationID);
				DataObject customEventDO = CommonScheduleUtil.getCustomEventDo(applicationID);
				if (formEventDO.containsTable("ZC_Data_Event") || customEventDO.containsTable("ZC_Custom_Event")) {

					sb.append(GenerationUtil.getTabString(tabLength)
							+ "Schedules" + "\n");
					sb.append(GenerationUtil.getTabString(tabLength) + "{"
							+ "\n");
					sb.append(GenerationUtil.getTabString(tabLength + 1)
							+ "syntax type = concise" + "\n\n");

					new ConstrainedGeneration();

					Iterator<Row> itr = formEventDO.getRows("ZC_Form_Event");

					while (itr.hasNext()) {
						Row formEventTempRow = itr.next();
						Row eventTempRow = formEventDO.getRow("ZC_Event",
								formEventTempRow);
						String eventName = (String) eventTempRow
								.get("EVENT_NAME");
						// Escaping keeps the name inside one quoted line. Example: Run "A", then
						// CR LF, then B becomes Run \"A\"\nB, because quotes are
						// backslash-escaped, CR is removed and LF becomes the two characters \n.
						eventName = eventName.replace("\"", "\\\"");
						eventName = eventName.replace("\r", "");
						eventName = eventName.replace("\n", "\\n");
						String type = "formschedule";

						out.log(Level.SEVERE,  "OLDPOP:::FORM SCHEDULE WF EXPORT STARTS::{0}", eventName);

						sb.append(GenerationUtil.getTabString(tabLength + 1)
								+ type + " \"" + eventName + "\"" + "\n");
						sb.append(GenerationUtil.getTabString(tabLength + 1)
								+ "{" + "\n");

						// Get the form event script
						String formEventScript = ScheduleGenerationUtil
								.generateFomEventScript((Long) formEventTempRow
										.get("EVENT_ID"), formEventDO);

						sb.append(GenerationUtil.getTabString(tabLength + 2)
								+ "Schedule Detail" + "\n");
						sb.append(GenerationUtil.getTabString(tabLength + 2)
								+ "{" + "\n");
						sb.append(GenerationUtil.getTabString(tabLength + 3)
								+ formEventScript + "\n");
						sb.append(GenerationUtil.getTabString(tabLength + 2)
								+ "}" + "\n");

						sb.append(GenerationUtil.getTabString(tabLength + 2)
								+ "Action Detail" + "\n");
						String temp = ConstrainedGeneration
								.generateScheduleActionScript(applicationID,
										(Long) formEventTempRow
												.get("WORKFLOW_ID"),
										(tabLength + 2));
						sb.append(temp + "\n");
						sb.append(GenerationUtil.getTabString(tabLength + 1)
								+ "}" + "\n");
					}
					
					// The application's date format is fetched once and reused for every custom
					// event script.
					String appDateFormat = AppCreatorUtil.getDateFormat(applicationID);					
					Iterator<Row> itr1 = customEventDO
							.getRows("ZC_Custom_Event");

					while (itr1.hasNext()) {
						Row customEventRow = itr1.next();
						Row eventRow = customEventDO.getRow("ZC_Event",
								customEventRow);
						String eventName = (String) eventRow.get("EVENT_NAME");
						eventName = eventName.replace("\"", "\\\"");
						eventName = eventName.replace("\r", "");
						eventName = eventName.replace("\n", "\\n");

						out.log(Level.SEVERE,  "OLDPOP:::CUSTOM SCHEDULE WF EXPORT STARTS::{0}", eventName);
						String type = "customschedule";						
						// TYPE 2 is written as viewschedule; every other value stays
						// customschedule.
						if (customEventRow.get("TYPE").equals(2)) {
							type = "viewschedule";
						}

						sb.append(GenerationUtil.getTabString(tabLength + 1)
								+ type + " " + "\"" + eventName + "\"" + "\n");
						sb.append(GenerationUtil.getTabString(tabLength + 1)
								+ "{" + "\n");

						String customEventScript = ScheduleGenerationUtil
								.generateCustomEventScript((Long) customEventRow
										.get("EVENT_ID"), customEventDO, appDateFormat, applicationID);

						sb.append(GenerationUtil.getTabString(tabLength + 2)
								+ "Schedule Detail" + "\n");
						sb.append(GenerationUtil.getTabString(tabLength + 2)
								+ "{ " + "\n");
						sb.append(GenerationUtil.getTabString(tabLength + 3)
								+ customEventScript + "\n");
						sb.append(GenerationUtil.getTabString(tabLength + 2)
								+ "} " + "\n");
						// Here the action script is generated before the "Action Detail" header is
						// appended, unlike the form loop, but the text comes out in the same
						// order.
						String workflowString = ConstrainedGeneration
								.generateScheduleActionScript(applicationID,
										(Long) customEventRow
												.get("WORKFLOW_ID"),
										(tabLength + 2));

						sb.append(GenerationUtil.getTabString(tabLength + 2)
								+ "Action Detail" + "\n");

						sb.append(workflowString + "\n");
						sb.append(GenerationUtil.getTabString(tabLength + 1)
								+ "}" + "\n");
					}
					sb.append(GenerationUtil.getTabString(tabLength) + "}");

				}

			} catch (Exception e) {
				out.log( Level.SEVERE,  "Exception", e);
				throw new ScheduleConfigureException(e.getMessage());
			} catch (Error e) {
				out.log( Level.SEVERE,  "Exception", e);
				throw new ScheduleConfigureException(e.getMessage());
			}

			// Customize section

			DataObject appDO = AppScriptUtil.getAppToLayout(applicationID);
			Row appRow1 = appDO.getRow("Application_To_Layout");

			boolean isCustomizePropsPresent = false;
			if (((Integer) appRow.get("SCREEN_WIDTH")) != -1
					|| appRow1 != null) {
				isCustomizePropsPresent = true;
			}

			if(!isCustomizePropsPresent){
				isCustomizePropsPresent = interResult.containsTable("App_Themes") 
					|| StringUtils.isNotEmpty(AppScriptUtil.generateNewLiveTheme(appRow));
			}

			out.log(Level.SEVERE,  "OLDPOP:::APP CUSTOMIZE EXPORT STARTS");
	
			if (isCustomizePropsPresent) {
				sb.append(GenerationUtil.getTabString(tabLength)
						+ "customize" + "\n");
				sb.append(GenerationUtil.getTabString(tabLength)
						+ "{" + "\n");
			}

			if (((Integer) appRow.get("SCREEN_WIDTH")) != -1) {
				sb
						.append(GenerationUtil.getTabString(tabLength + 1)
								+ "layout width = "
								+ ((Integer) appRow.get("SCREEN_WIDTH")) + "\n");
			}
			// A layout mapping adds three lines to the customize block: layout, theme and color,
			// each looked up by the id stored in that row.
			if (appRow1 != null) {
				DataObject layoutDO = AppScriptUtil
						.getLayoutDetail((Long) appRow1.get("LAYOUT_ID"));
				sb.append(GenerationUtil.getTabString(tabLength + 1)
						+ AppScriptUtil.generatedLayout(layoutDO) + "\n");
				DataObject themeDO = AppScriptUtil
						.getThemeDetail((Long) appRow1.get("THEME_ID"));
				sb.append(AppScriptUtil.generateTheme(themeDO, tabLength + 1)
						+ "\n");
				DataObject colorDO = AppScriptUtil
						.getColorDetail((Long) appRow1.get("COLOR_ID"));
				sb.append(GenerationUtil.getTabString(tabLength + 1)
						+ AppScriptUtil.generateColor(colorDO) + "\n");
			}

			String newLiveThemeText = AppScriptUtil.generateNewLiveTheme(appRow);
			if(StringUtils.isNotEmpty(newLiveThemeText)){
				sb.append(GenerationUtil.getTabString(tabLength + 1) + newLiveThemeText + "\n");
			}
			
			// With a theme row present, the theme color is written from THEMECOLORCODE, or 1 when
			// the config lacks that key. The "icons" line writes the row's IS_SELECTED value.
			if (interResult.containsTable("App_Themes")) {
				Row themeRow = interResult.getRow("App_Themes");
				if (themeRow != null) {
					JSONObject iconConfig = new JSONObject();
					
					if (themeRow.get("CONFIG") == null) {
						CustomThemeBean bean = CustomThemeBean.getInstance(AppCreatorUtil.getZohoSpaceId(), null, (Long) themeRow.get("APPLICATION_ID"), CustomThemeUtil.ThemeType.APP_THEME);
						iconConfig = bean.getJsonConfig();
					} else {
						iconConfig = new JSONObject((String) themeRow.get("CONFIG"));
					}
					
					if (iconConfig.has("THEMECOLORCODE")) {
						sb.append(GenerationUtil.getTabString(tabLength + 1) + "new theme color = "
								+ iconConfig.get("THEMECOLORCODE").toString() + "\n");
					}else {
						sb.append(GenerationUtil.getTabString(tabLength + 1) + "new theme color = 1\n");
					}
					sb.append(GenerationUtil.getTabString(tabLength + 1) + "icons = " + (Boolean)themeRow.get("IS_SELECTED") + "\n");
				}
			}
			
			// icon related details
			String iconType = ApplicationProperties.getAppProperty(spaceID, applicationID, 15);
			String iconValue = ApplicationProperties.getAppProperty(spaceID, applicationID, 16);
			String iconTheme = ApplicationProperties.getAppProperty(spaceID, applicationID, 17);
			
			if (iconType != null && iconValue != null && iconTheme != null) {
				sb.append(GenerationUtil.getTabString(tabLength + 1)
						+ "icon type = " + iconType + "\n");
				sb.append(GenerationUtil.getTabString(tabLength + 1)
						+ "icon value = \"" + iconValue + "\"" + "\n");
				sb.append(GenerationUtil.getTabString(tabLength + 1)
						+ "icon theme = \"" + iconTheme + "\"" + "\n");
			}
			
			if (iconStyle != null) {
				sb.append(GenerationUtil.getTabString(tabLength + 1)
						+ "icons style = " + iconStyle + "\n");
			}

			// This close matches the open above because both test the same flag.
			if (isCustomizePropsPresent) {
				sb.append(GenerationUtil.getTabString(tabLength) + "}"
						+ "\n");
			}

			out.log(Level.SEVERE,  "OLDPOP:::APP PROFILES EXPORT STARTS");
			
			// Profiles are read through the application id taken from the row. share_settings is
			// skipped for backups or when there are no profiles, and each profile line is indented
			// with two literal tabs.
			MetaManagerBean mmbi = MetaManagerBeanImpl.getInstance();
			ZCApplication zcapp = mmbi.getApplication((Long)appRow.get("APPLICATION_ID"));
			ZCAppResource resource = zcapp.getResource();
			if (resource.getProfileEntities().hasNext() && !isDmoBackupFlow) {
				sb.append(GenerationUtil.getTabString(tabLength)
						+ "share_settings" + "\n");
				sb
						.append(GenerationUtil.getTabString(tabLength) + "{"
								+ "\n");
				String profileDetails = "";
				for (Profiles profile : resource.getProfileEntitiesList()){
					profileDetails = AppScriptUtil.getProfileDetails(profile.getProfileId(), zcapp) ;
					sb.append("\t\t" + profileDetails + "\n");
				}
				sb.append(GenerationUtil.getTabString(tabLength) + "}" + "\n");
			}

			 out.log(Level.SEVERE,  "OLDPOP:::APP ZOHO ANALYTICS REPORT EXPORT STARTS");

			// Report configuration: copyDatabase results are merged into returnMap. ZC_DBCONFIG_ID
			// and PRIVATE_KEY therefore reach the caller and are also written into the script
			// text, and copyData is passed straight through.
			if (ReportsUtil.hasReportsInApp(applicationID) && ServiceUtil.getCurrentServiceType() != ServiceUtil.SERVICE_TYPE_MCREATOR) {
				sb.append(GenerationUtil.getTabString(tabLength)
						+ "reports configuration" + "\n");
				sb
						.append(GenerationUtil.getTabString(tabLength) + "{"
								+ "\n");

				returnMap.putAll(ReportsUtil.copyDatabase(applicationID, copyData));
				sb.append(GenerationUtil.getTabString(tabLength + 1)
						+ "Version = " + returnMap.get("ZC_DBCONFIG_ID")
						+ "\n");
				sb.append(GenerationUtil.getTabString(tabLength + 1)
						+ "Key     = \"" + returnMap.get("PRIVATE_KEY")
						+ "\"" + "\n");

				sb
						.append(GenerationUtil.getTabString(tabLength) + "}"
								+ "\n");
			}

			// Get the workflows

			if(ZohoCreatorUtil.isCreator5App(app) && app.hasWorkflows()) {
				String sharedByDisp = AppCreatorUtil.getScreenNameFromZuid(Long.valueOf(Long.parseLong(sharedBy)));
				HashMap<String, Object> hashMap = GenerateScript.loadInitialValues(sharedByDisp, spaceID, app);
				hashMap.put("isDefinition", false);
				hashMap.put("tab","\t\t");
				sb.append("workflow\n{");
				Iterator<App_Workflows> wFIterator = app.getWorkflows();
				while(wFIterator.hasNext()) {
					String wfLinkName = wFIterator.next().getLinkName();
					
					out.log(Level.SEVERE,  "OLDPOP:::APP WORKFLOW EXPORT STARTS::{0}", wfLinkName);
					
					hashMap.put("zcworkflowname", wfLinkName);
					sb.append("\n"+GenerateScript.getAppWFDefinition(hashMap));
				}
				sb.append("\n}\n");
			}

			// Closes the application brace opened right after the header.
			sb.append("}" + "\n");

			returnMap.put("genAppScript", sb.toString());
		} catch (DataAccessException ex) {
			out.log( Level.SEVERE,  "Exception while generating script :: ", ex);
			GenerateApplicationException gae = new GenerateApplicationException();
			gae.SetRootException(ex);
			throw gae;
		} catch (Exception ex) {
			out.log( Level.SEVERE,  "Exception while generating script :: ", ex);
			GenerateApplicationException gae = new GenerateApplicationException();
			gae.SetRootException(ex);
			throw gae;
		}
		// Only the hand-built path returns here, with the script and any report entries added by
		// copyDatabase.
		return returnMap;
	}

}
