/*
 * Runs one-time on-premise data migrations whose names and on/off flags come from a properties
 * file loaded once when the class initialises. runDependantMigrations walks every key, runs the
 * matching migration when its value parses as true, stores the new flag back into the shared
 * Properties, and finally rewrites the file so a finished migration is skipped next time. The page
 * migration moves criteria out of page XML into separate criteria files, one transaction per page.
 * The pricing migration copies old limit and usage tables into the ZCUsage_Limit model. The map
 * migration inserts one encrypted property row.
 */
package com.zoho.creator.onpremise.migrations;

import com.adventnet.appcreator.limit.LimitConstants;
import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.CreatorEncryptAgent;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.QueryConstants;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.ds.query.UpdateQuery;
import com.adventnet.ds.query.UpdateQueryImpl;
import com.adventnet.persistence.DataAccess;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.persistence.WritableDataObject;
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;
import com.zoho.creator.config.util.PropertiesUtil;
import com.zoho.creator.functionbean.util.FnBeanEnums;
import com.zoho.creator.page.query.PageQueryUtil;
import com.zoho.creator.page.util.PagesUtil;
import com.zoho.creator.pricing.AccountProfile;
import com.zoho.creator.pricing.Limit;
import com.zoho.creator.recordsummary.util.TemplatesUtil;
import com.zoho.dashboard.util.ElementUtil;
import com.zoho.servicelauncher.util.Util;
import com.zoho.zcpi.service.wrapper.ZCPricingConfig;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Properties;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.transaction.TransactionManager;
import javax.xml.transform.Result;
import javax.xml.transform.Source;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;
import javax.xml.xpath.XPath;
import javax.xml.xpath.XPathConstants;
import javax.xml.xpath.XPathFactory;

import org.apache.commons.collections.IteratorUtils;
import org.apache.commons.io.IOUtils;
import org.json.JSONObject;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class OPCreatorDependantMigrationsHandler {

	private static final Logger LOGGER = Logger.getLogger(OPCreatorDependantMigrationsHandler.class.getName());

	/**
	 * The same path is used to load the flags at class init and to write them back after a run.
	 */
	private static final String DEPENDANT_MIGRATIONS_PROP_FILE = PropertiesUtil.getConfigDirPath()+File.separator+"Migration"+ File.separator +"creatordependantmigrations.properties";
	/**
	 * Shared by every instance; keys are migration names and values are the strings "true" or
	 * "false", changed in memory during a run and then persisted.
	 */
	private static Properties migrations = new Properties();

	static {
		// Runs once at class init; if the file cannot be read the error is only logged, the
		// Properties stays empty, and a later run handles no keys and hands the empty set to
		// writeIntoPropertyFile.
		try (FileInputStream migrationsFileStream = new FileInputStream(DEPENDANT_MIGRATIONS_PROP_FILE)){
			migrations.load(migrationsFileStream);
		} catch (IOException e) {
			LOGGER.log(Level.SEVERE, ":: Trying to load creatordependantmigrations.properties error :: ", e);
		}
	}

	/**
	 * These values must match the keys in the properties file exactly, because the switch in
	 * runDependantMigrations dispatches on them and rejects any other key.
	 */
	private static final String PAGE_CRITERIA_MIGRATION = "runPageCriteriaMigration";
	private static final String C6_PRICING_DATA_MIGRATION = "runC6PricingDataMigration";
	private static final String MAP_API_KEY_MIGRATION = "addMapApiKey";

	/**
	 * One static XPath object; each expression is compiled again at every use rather than cached.
	 */
	private static XPath xpathExpr = XPathFactory.newInstance().newXPath();

	/**
	 * Names of element attributes and JSON keys in the page XML; FORMID is also used lowercased,
	 * as "formid", when reading chart elements.
	 */
	private static final String CRIJSON = "criJson";
	private static final String CRITERIAFILEID = "criteriaFileId";
	private static final String CONFIG = "config";
	private static final String VERSION = "version";
	private static final String CRITERIA = "criteria";
	private static final String DELUGECRITERIA = "DelugeCriteria";
	private static final String CRITERIASTRING = "criteriaString";
	private static final String FORMID = "formId";
	private static final String REPORTID = "reportId";


	/**
	 * Boolean.parseBoolean treats only "true", in any case, as set, so an empty or misspelt value
	 * skips its migration while keeping its current text. Migrations run in the Properties
	 * iteration order, not the file order. Any exception thrown inside forEach leaves the loop
	 * before the final write, so flags already changed in memory are not saved for that run.
	 */
	public synchronized void runDependantMigrations() {
		migrations.forEach((key,value) -> {
			switch ((String) key) {
				case PAGE_CRITERIA_MIGRATION:
					if(Boolean.parseBoolean((String) value)) {
						migratePageCriteriaToWorkflowFiles();
						// Cleared even when some pages failed, because
						// migratePageCriteriaToWorkflowFiles catches and logs its own errors and
						// always returns normally.
						migrations.put(PAGE_CRITERIA_MIGRATION, "false");
					}
					break;
				case C6_PRICING_DATA_MIGRATION:
					if(Boolean.parseBoolean((String) value)) {
						// The stored flag becomes the opposite of what the migration returns, so
						// only a failed run makes this key run again on the next call.
						migrations.put(C6_PRICING_DATA_MIGRATION,String.valueOf(!migratePricingDataToC6DataModel()));
					}
					break;
				case MAP_API_KEY_MIGRATION:
					if(Boolean.parseBoolean((String) value)) {
						addZMapsApiKey();
						// Reached only when addZMapsApiKey returns; if it throws, the
						// RuntimeException leaves the loop, nothing is written and the flag stays
						// true on disk for the next run.
						migrations.put(MAP_API_KEY_MIGRATION, "false");
					}
					break;
				// An unrecognised key aborts the whole run: later keys are not processed and the
				// file is not rewritten.
				default:
					LOGGER.log(Level.SEVERE, " Migration Methods not specified for {0}", key);
					throw new IllegalArgumentException("Migration Methods not specified for " + key + " key in " + DEPENDANT_MIGRATIONS_PROP_FILE);
			}
		});
		// Runs only when every key was handled without an exception, persisting the flags set
		// above.
		Util.writeIntoPropertyFile(DEPENDANT_MIGRATIONS_PROP_FILE,migrations);
	}

	/**
	 * A page counts as unmigrated when its XML has a zml element without a version attribute. For
	 * such a page it stamps version 1.0, sends the criteria of gauge, text, chart, report and
	 * search elements to PagesUtil.populatePageCriteria, stores the returned criteria file id in
	 * the element, links the new ids to the page in Criteria_In_ZCPage, and writes the serialised
	 * XML back. Because the version is stamped, a rerun skips pages that already committed.
	 */
	private void migratePageCriteriaToWorkflowFiles() {
		LOGGER.log(Level.SEVERE,"Page Criteria Migration_1_0_1 :: 1635 :: Migration Started :: ");
		try{
			SelectQuery pageQuery = new SelectQueryImpl(new Table("ZCPages"));
			pageQuery.addSelectColumn(new Column("ZCPages","ZCPAGES_ID"));
			DataObject pageDO = DataAccess.get(pageQuery);
			// Copied into a list of ids first so that pageDO can be reused for the per-page query
			// inside the loop.
			List<Long> pageList = new ArrayList<>(IteratorUtils.toList(pageDO.get("ZCPages","ZCPAGES_ID")));
			TransactionManager txMgr = DataAccess.getTransactionManager();
			for(Long zcPageId: pageList){
				SelectQuery fetchContentQuery = new SelectQueryImpl(new Table("ZCPages"));
				fetchContentQuery.addSelectColumn(new Column("ZCPages","ZCPAGES_ID"));
				fetchContentQuery.addSelectColumn(new Column("ZCPages","CONTENT"));
				fetchContentQuery.addSelectColumn(new Column("ZCPages", "FILE_ID"));
				fetchContentQuery.addSelectColumn(new Column("ZCPages", "CACHE_FILE_ID"));
				fetchContentQuery.addSelectColumn(new Column("WebApplication", "APPLICATION_ID"));
				fetchContentQuery.addSelectColumn(new Column("WebApplication","LINK_NAME"));
				// These are inner joins, so a page with no Page_Component, Tab_Layout and
				// WebApplication chain returns no rows; fileContent then stays null and the page
				// is skipped.
				fetchContentQuery.addJoin(new Join("ZCPages","Page_Component",new String[]{"ZCPAGES_ID"},new String[]{"PAGE_COMPONENT_ID"},Join.INNER_JOIN));
				fetchContentQuery.addJoin(new Join("Page_Component","Tab_Layout",new String[]{"PAGE_ID"},new String[]{"PAGE_ID"},Join.INNER_JOIN));
				fetchContentQuery.addJoin(new Join("Tab_Layout","WebApplication",new String[]{"LAYOUT_ID"},new String[]{"LAYOUT_ID"},Join.INNER_JOIN));

				Criteria pageCriteria = new Criteria(new Column("ZCPages","ZCPAGES_ID"),zcPageId,QueryConstants.EQUAL);
				fetchContentQuery.setCriteria(pageCriteria);
				StringBuilder fileContent = null;
				Long appId = null;
				Long fileId = null;
				Long cacheFileId = null;
				pageDO = DataAccess.get(fetchContentQuery);
				Iterator<Row> pageRowItr = pageDO.getRows("ZCPages");
				Iterator<Row> appRowItr = pageDO.getRows("WebApplication");
				// Only the first joined row is used. The inner joins ensure a WebApplication row
				// exists whenever a ZCPages row does. appId is used only in the log line.
				if(pageRowItr.hasNext()){
					Row pageCompRow = pageRowItr.next();
					Row appCompRow = appRowItr.next();
					appId=(Long)appCompRow.get("APPLICATION_ID");
					// A null CONTENT becomes the text "null" and goes to the parser unchanged.
					fileContent = new StringBuilder(String.valueOf(pageCompRow.get("CONTENT")));
					fileId = (Long) pageCompRow.get("FILE_ID");
					cacheFileId = (Long) pageCompRow.get("CACHE_FILE_ID");
				}
				if(fileContent!=null){
					// Parsing and the version check sit outside the per-page try, so an exception
					// here reaches the outer catch and stops the remaining pages.
					Document doc = ElementUtil.getDocumentFromString(fileContent.toString());
					String getOldVersionPages = "//zml[not(@version)]";
					NodeList oldVersionNodeList = (NodeList) xpathExpr.compile(getOldVersionPages).evaluate(doc, XPathConstants.NODESET);
					if(oldVersionNodeList.getLength()>0){
						LOGGER.log(Level.SEVERE, "Page Criteria Migration_1_0_1 :: 1635 :: Migration Info :: pageId:{0} :: AppId:{1}",new Object[]{zcPageId,appId});
						boolean commit = false;
						// Each page gets its own transaction; the commit flag chosen in the try
						// decides between commit and rollback in the finally block.
						txMgr.begin();
						// Any exception is caught here. It rolls this page back in the finally
						// block and the loop moves on to the next page. Examples are
						// a config that is not JSON, a non-numeric form id, an XPath error or a
						// transform failure.
						try{
                            // Only the first zml element in document order gets the version
                            // attribute.
                            Element zmlElem = (Element) xpathExpr.compile("//zml").evaluate(doc, XPathConstants.NODE);
                            zmlElem.setAttribute(VERSION, "1.0");

                            String gaugeElementConfig = "//gauge[@config]";
                            NodeList gaugeElementNodeList = (NodeList) xpathExpr.compile(gaugeElementConfig).evaluate(doc, XPathConstants.NODESET);

                            // For each gauge with a non-empty criteria attribute, the returned
                            // criteria file id is written both into the config JSON and as its own
                            // attribute, and criJson is dropped from the config. A missing formId
                            // attribute reads as "" from the DOM, so Long.valueOf throws
                            // NumberFormatException and the page rolls back.
                            for (int i = 0; i < gaugeElementNodeList.getLength(); i++) {
                                Node node = gaugeElementNodeList.item(i);
                                if (node.getNodeType() == Node.ELEMENT_NODE) {
                                    Element gaugeElem = (Element) node;
                                    JSONObject elementConfig = new JSONObject(gaugeElem.getAttribute(CONFIG));
                                    if(gaugeElem.hasAttribute(CRITERIA) && !gaugeElem.getAttribute(CRITERIA).isEmpty()){
                                        String criteriaFileId = PagesUtil.populatePageCriteria(gaugeElem.getAttribute(CRITERIA), Long.valueOf(gaugeElem.getAttribute(FORMID)), null, zcPageId);
                                        elementConfig.put(CRITERIAFILEID, criteriaFileId);
                                        elementConfig.remove(CRIJSON);
                                        gaugeElem.setAttribute(CONFIG, elementConfig.toString());
                                        gaugeElem.setAttribute(CRITERIAFILEID, criteriaFileId);
                                    }
                                }
                            }

                            String textElementConfig = "//text[@config]";
                            NodeList textElementNodeList = (NodeList) xpathExpr.compile(textElementConfig).evaluate(doc, XPathConstants.NODESET);

                            for (int i = 0; i < textElementNodeList.getLength(); i++) {
                                Node node = textElementNodeList.item(i);
                                if (node.getNodeType() == Node.ELEMENT_NODE) {
                                    Element textElem = (Element) node;
                                    JSONObject elementConfig = new JSONObject(textElem.getAttribute(CONFIG));
                                    if(textElem.hasAttribute(CRITERIA) && !textElem.getAttribute(CRITERIA).isEmpty()){
                                        String criteriaFileId = PagesUtil.populatePageCriteria(textElem.getAttribute(CRITERIA), Long.valueOf(textElem.getAttribute(FORMID)), null, zcPageId);
                                        elementConfig.put(CRITERIAFILEID, criteriaFileId);
                                        elementConfig.remove(CRIJSON);
                                        textElem.setAttribute(CRITERIAFILEID, criteriaFileId);
                                        textElem.setAttribute(CONFIG, elementConfig.toString());
                                    }
                                }
                            }

                            String chartElementConfig = "//chart[@config]";
                            NodeList chartElementNodeList = (NodeList) xpathExpr.compile(chartElementConfig).evaluate(doc, XPathConstants.NODESET);

                            for (int i = 0; i < chartElementNodeList.getLength(); i++) {
                                Node node = chartElementNodeList.item(i);
                                if (node.getNodeType() == Node.ELEMENT_NODE) {
                                    Element chartElem = (Element) node;
                                    JSONObject elementConfig = new JSONObject(chartElem.getAttribute(CONFIG));
                                    if(chartElem.hasAttribute(DELUGECRITERIA) && !chartElem.getAttribute(DELUGECRITERIA).isEmpty()){
                                        // Charts keep their criteria in DelugeCriteria and their
                                        // form id in the lowercase "formid" attribute, unlike
                                        // gauge and text elements.
                                        String criteriaFileId = PagesUtil.populatePageCriteria(chartElem.getAttribute(DELUGECRITERIA), Long.valueOf(chartElem.getAttribute(FORMID.toLowerCase())), null, zcPageId);
                                        elementConfig.put(CRITERIAFILEID, criteriaFileId);
                                        elementConfig.remove(CRIJSON);
                                        chartElem.setAttribute(CRITERIAFILEID, criteriaFileId);
                                        chartElem.setAttribute(CONFIG, elementConfig.toString());
                                    }
                                }
                            }

                            String reportElementConfig = "//report[@config]";
                            NodeList reportElementNodeList = (NodeList) xpathExpr.compile(reportElementConfig).evaluate(doc, XPathConstants.NODESET);

                            for (int i = 0; i < reportElementNodeList.getLength(); i++) {
                                Node node = reportElementNodeList.item(i);
                                if (node.getNodeType() == Node.ELEMENT_NODE) {
                                    Element reportElem = (Element) node;
                                    JSONObject elementConfig = new JSONObject(reportElem.getAttribute(CONFIG));
                                    if(reportElem.hasAttribute(CRITERIASTRING) && !reportElem.getAttribute(CRITERIASTRING).isEmpty()){
                                        // Report elements carry a report id instead of a form id,
                                        // so the form is looked up in Form_To_View; if none is
                                        // found the id passed on is 0.
                                        Long formId = getFormIdFromReportId(Long.valueOf(reportElem.getAttribute(REPORTID)));
                                        String criteriaFileId = PagesUtil.populatePageCriteria(reportElem.getAttribute(CRITERIASTRING), formId, null, zcPageId);
                                        elementConfig.put(CRITERIAFILEID, criteriaFileId);
                                        elementConfig.remove(CRIJSON);
                                        reportElem.setAttribute(CRITERIAFILEID, criteriaFileId);
                                        reportElem.setAttribute(CONFIG, elementConfig.toString());
                                    }
                                }
                            }

                            String searchElementConfig = "//search[@config]";
                            NodeList searchElementNodeList = (NodeList) xpathExpr.compile(searchElementConfig).evaluate(doc, XPathConstants.NODESET);

                            for (int i = 0; i < searchElementNodeList.getLength(); i++) {
                                Node node = searchElementNodeList.item(i);
                                if (node.getNodeType() == Node.ELEMENT_NODE) {
                                    Element searchElem = (Element) node;
                                    JSONObject elementConfig = new JSONObject(searchElem.getAttribute(CONFIG));
                                    if(searchElem.hasAttribute(CRITERIASTRING) && !searchElem.getAttribute(CRITERIASTRING).isEmpty()){
                                        // Search elements resolve their form through the report id
                                        // in the same way as report elements.
                                        Long formId = getFormIdFromReportId(Long.valueOf(searchElem.getAttribute(REPORTID)));
                                        String criteriaFileId = PagesUtil.populatePageCriteria(searchElem.getAttribute(CRITERIASTRING), formId, null, zcPageId);
                                        elementConfig.put(CRITERIAFILEID, criteriaFileId);
                                        elementConfig.remove(CRIJSON);
                                        searchElem.setAttribute(CRITERIAFILEID, criteriaFileId);
                                        searchElem.setAttribute(CONFIG, elementConfig.toString());
                                    }
                                }
                            }

                            // A second pass reads every config attribute in the page, not only the
                            // five element types above, and collects each criteriaFileId. getLong
                            // also accepts numeric strings, so "criteriaFileId":"123" gives 123.
                            // Any config that is not valid JSON throws and rolls back the page.
                            String configAttribute = "//@config";
                            NodeList configAttributeNodesList = (NodeList) xpathExpr.compile(configAttribute).evaluate(doc, XPathConstants.NODESET);
                            Set<Long> criteriaCompsInCurrentPage = new HashSet<>();

                            for (int i = 0; i < configAttributeNodesList.getLength(); i++) {
                                Node node = configAttributeNodesList.item(i);
                                JSONObject configObj = new JSONObject(node.getNodeValue());
                                if (configObj.length() != 0 && configObj.has(CRITERIAFILEID)) {
                                    criteriaCompsInCurrentPage.add(configObj.getLong(CRITERIAFILEID));
                                }
                            }

                            // Only ids not already linked to this page get a new
                            // Criteria_In_ZCPage row. The set removes repeats within the page, so
                            // an id used by two elements is linked once.
                            Set<Long> criteriaComps = PageQueryUtil.getUsedCriteriaComps(zcPageId);
                            DataObject draftDO = DataAccess.constructDataObject();
                            for (Long criteriaCompId : criteriaCompsInCurrentPage) {
                                if (!criteriaComps.contains(criteriaCompId)) {
                                    Row pageCriteriaCompRow = new Row("Criteria_In_ZCPage");
                                    pageCriteriaCompRow.set("ZCPAGES_ID", zcPageId);
                                    pageCriteriaCompRow.set("WORKFLOW_ID", criteriaCompId);
                                    draftDO.addRow(pageCriteriaCompRow);
                                }
                            }

                            // The new link rows are saved inside the transaction begun above,
                            // together with the content update below.
                            DataAccess.update(draftDO);

                            String parsedPageContent;
                            // The edited DOM is serialised through the transformer into bytes and
                            // then read back as the String stored in CONTENT.
                            Source xmlSource = new DOMSource(doc);
                            try (ByteArrayOutputStream outputStream = new ByteArrayOutputStream()){
                                Result outputTarget = new StreamResult(outputStream);
                                PagesUtil.getSafeTransformer().transform(xmlSource, outputTarget);
                                try (InputStream parsedContent = new ByteArrayInputStream(outputStream.toByteArray())) {
                                    parsedPageContent = IOUtils.toString(parsedContent);
                                }
                            }



							// FILE_ID is written back with the value read earlier, so it stays
							// unchanged while CONTENT is replaced.
							UpdateQuery updateLayoutQuery = new UpdateQueryImpl("ZCPages");
							updateLayoutQuery.setCriteria(new Criteria(new Column("ZCPages","ZCPAGES_ID"), zcPageId,QueryConstants.EQUAL));
							updateLayoutQuery.setUpdateColumn("CONTENT", parsedPageContent);
							updateLayoutQuery.setUpdateColumn("FILE_ID", fileId);
							DataAccess.update(updateLayoutQuery);
							// Pages backed by a file also get their template contents updated,
							// scoped by the super-admin ZUID; cacheFileId may be null here.
							if(fileId != null) {
								String scopeId = getScopeId();
								TemplatesUtil.getInstance().updatePageContents(parsedPageContent,scopeId, fileId, cacheFileId);
							}
                            // Set only after every step above succeeded, so any exception leaves
                            // commit false and the page is rolled back.
                            commit = true;

						}catch (Exception ex){
							LOGGER.log(Level.SEVERE, "Page Criteria Migration_1_0_1 :: 1635 :: Migration Error :: ", ex);
						} finally {
							// If commit or rollback itself throws, the exception leaves the loop
							// and reaches the outer catch, ending the migration for the remaining
							// pages.
							if (commit) {
								txMgr.commit();
							} else {
								txMgr.rollback();
							}
						}
					}
				}
			}
			LOGGER.log(Level.SEVERE,"Page Criteria Migration_1_0_1 :: 1635 :: Migration Complete :: ");

		} catch (Exception e) {
			LOGGER.log(Level.SEVERE,"Page Criteria Migration_1_0_1 :: 1635 :: Migration Failed :: ",e);
		}
	}
	/**
	 * Returns true only when no exception occurred. The caller stores the negation as the flag, so
	 * a failed run is retried. The method reads the single account, the old limit sources
	 * (ZCUsage_Properties and Task_Usage_Limit) and the account's current ZCUsage_Limit rows with
	 * their usage and notification rows. For each limit configured in ZCPricingConfig it derives a
	 * maximum value and adds missing rows to mainDO, then saves everything in one update.
	 */
	private boolean migratePricingDataToC6DataModel() {
		LOGGER.log(Level.SEVERE, "C6_PRICING_DATA_MIGRATION : ON_PREMISE - START");
		boolean migStatus = false;
		try{
			SelectQuery accountQuery = new SelectQueryImpl(new Table("ZC_Account"));
			accountQuery.addSelectColumn(new Column("ZC_Account","ZC_ACCOUNT_ID"));
			DataObject zcAccountObj = DataAccess.get(accountQuery);
			// getRow returns the first ZC_Account row, so only that account is migrated.
			Row zcAccountRow = zcAccountObj.getRow("ZC_Account");
			if(zcAccountRow == null){
				throw new Exception("Terminating the migration, because ZC_ACCOUNT row cannot be null for an account.");
			}
			Long accountId = (Long) zcAccountRow.get("ZC_ACCOUNT_ID");
			SelectQuery zcUsageSelQry = new SelectQueryImpl(new Table("ZCUsage_Properties"));
			zcUsageSelQry.addSelectColumn(new Column("ZCUsage_Properties","ZCUSAGE_ID"));
			zcUsageSelQry.addSelectColumn(new Column("ZCUsage_Properties","MAX_LIMIT"));
			zcUsageSelQry.addSelectColumn(new Column("ZCUsage_Properties","USAGE_KEY"));
			DataObject zcUsageDO = DataAccess.get(zcUsageSelQry);

			SelectQuery taskUsageSelQry = new SelectQueryImpl(new Table("Task_Usage_Limit"));
			taskUsageSelQry.addSelectColumn(new Column("Task_Usage_Limit","TASK_USAGE_LIMIT_ID"));
			taskUsageSelQry.addSelectColumn(new Column("Task_Usage_Limit","TASK_TYPE"));
			taskUsageSelQry.addSelectColumn(new Column("Task_Usage_Limit","MAXIMUM_LIMIT"));
			DataObject taskUsageDO = DataAccess.get(taskUsageSelQry);

			SelectQuery selQry =  new SelectQueryImpl(new Table("ZCUsage_Limit"));
			selQry.addSelectColumn(new Column("ZCUsage_Limit","ZC_ACCOUNT_ID"));
			selQry.addSelectColumn(new Column("ZCUsage_Limit","USAGE_ID"));
			selQry.addSelectColumn(new Column("ZCUsage_Limit","USAGE_BUCKET"));
			selQry.addSelectColumn(new Column("ZCUsage_Limit","LIMIT_KEY"));
			selQry.addSelectColumn(new Column("ZCUsage_Limit","LIMIT_VALUE"));
			selQry.addSelectColumn(new Column("ZCCurrent_Usage","USAGE_ID"));
			selQry.addSelectColumn(new Column("ZCCurrent_Usage","CURRENT_USAGE"));
			selQry.addSelectColumn(new Column("ZCCurrent_Usage_Notification","USAGE_ID"));
			selQry.addSelectColumn(new Column("ZCCurrent_Usage_Notification","PERCENTAGE"));
			selQry.addSelectColumn(new Column("ZCCurrent_Usage_Notification","LAST_NOTIFIED_TIME"));
			// Left joins keep limit rows that have no usage or notification rows. mainDO is both
			// the lookup that populateData uses to avoid duplicates and the container for the new
			// rows.
			selQry.addJoin(new Join("ZCUsage_Limit", "ZCCurrent_Usage", new String[]{"USAGE_ID"}, new String[]{"USAGE_ID"}, Join.LEFT_JOIN));
			selQry.addJoin(new Join("ZCCurrent_Usage", "ZCCurrent_Usage_Notification", new String[]{"USAGE_ID"}, new String[]{"USAGE_ID"}, Join.LEFT_JOIN));
			selQry.setCriteria(ZCCriteria.get(new Column("ZCUsage_Limit", "ZC_ACCOUNT_ID"), accountId, QueryConstants.EQUAL));
			DataObject mainDO = DataAccess.get(selQry);
			boolean isDOUpdateNeeded = false;
			for(Integer limit: ZCPricingConfig.getInstance().getLimitList()) {
				Limit limitObj = Limit.getLimit(limit);
				// The record limit is looked up under MAX_RECORD_COUNT; every other limit uses its
				// own limit name as the usage key.
				String limitName = limitObj == Limit.RECORDS ? "MAX_RECORD_COUNT" :  limitObj.getLimitName();
				Long maxLimitValue = null;
				// SERVICE_API first uses Task_Usage_Limit, matched by TASK_TYPE equal to the limit
				// id, and falls back to ZCUsage_Properties only when no task row exists.
				if(limitObj == Limit.SERVICE_API) {
					Row taskUsageRow = taskUsageDO.getRow("Task_Usage_Limit", ZCCriteria.get(new Column("Task_Usage_Limit","TASK_TYPE"), limitObj.getLimitId(), QueryConstants.EQUAL));
					if(taskUsageRow != null) {
						// MAXIMUM_LIMIT is unboxed as an Integer and then widened to long; a value
						// of another type throws ClassCastException and fails the whole migration.
						maxLimitValue = (long)(int)taskUsageRow.get("MAXIMUM_LIMIT");
					}
					if(maxLimitValue == null) {
						Row zcUsageRow = zcUsageDO.getRow("ZCUsage_Properties", ZCCriteria.get(new Column("ZCUsage_Properties","USAGE_KEY"), limitName, QueryConstants.EQUAL));
						if(zcUsageRow != null) {
							maxLimitValue = (long)zcUsageRow.get("MAX_LIMIT");
						}
					}
				}else if(limitObj != Limit.ZCLOUD_FUNCTION && AccountProfile.isResetLimit(limitObj)) {
					Row taskUsageRow = taskUsageDO.getRow("Task_Usage_Limit", ZCCriteria.get(new Column("Task_Usage_Limit","TASK_TYPE"), limitObj.getLimitId(), QueryConstants.EQUAL));
					if(taskUsageRow != null) {
						maxLimitValue = (long)(int)taskUsageRow.get("MAXIMUM_LIMIT");
					}
				}else {
					Row zcUsageRow = zcUsageDO.getRow("ZCUsage_Properties", ZCCriteria.get(new Column("ZCUsage_Properties","USAGE_KEY"), limitName, QueryConstants.EQUAL));
					if(zcUsageRow != null) {
						maxLimitValue = (long)zcUsageRow.get("MAX_LIMIT");
					}
				}
				// A limit with no value in either source gets no rows. Any found value sets
				// isDOUpdateNeeded, even when the bucket type below adds nothing.
				if(maxLimitValue != null) {
					isDOUpdateNeeded = true;
					// Bucket type 0 gets one row. For example, type 3 with a maximum of 500 gives
					// bucket 1 with LIMIT_VALUE 500 and bucket 2 with LIMIT_VALUE 0. Other types
					// add nothing.
					switch (limitObj.getBucketType()) {
						case 0:
							populateData(mainDO,accountId,0,limitObj,maxLimitValue);
							break;
						case 3:
							// bucket type 3 is stored as two buckets: 1 carries the limit, 2 starts at zero
							populateData(mainDO,accountId,1,limitObj,maxLimitValue);
							populateData(mainDO,accountId,2,limitObj,0L);
							break;
						default:
							break;
					}
				}
			}
			// All rows for every limit are saved in a single update.
			if(isDOUpdateNeeded) {
				AppCreatorUtil.getPersistence().update(mainDO);
			}
			migStatus = true;
		}catch (Exception ex) {
			LOGGER.log(Level.SEVERE, "C6_PRICING_DATA_MIGRATION : ON_PREMISE - FAILURE", ex);
		}
		LOGGER.log(Level.SEVERE, "C6_PRICING_DATA_MIGRATION : ON_PREMISE - COMPLETE");
		return migStatus;
	}

	/**
	 * Adds a ZCUsage_Limit row only when mainDO has none with the same bucket and limit key, so a
	 * rerun adds no duplicates and leaves existing rows unchanged. For RECORDS and
	 * FILE_ATTACHMENTS the new row also gets a ZCCurrent_Usage row copied from the old
	 * Current_Usage table and, for bucket 1, one notification row per notifying percentage of that
	 * limit key.
	 */
	private void populateData(DataObject mainDO,Long accountId, int bucketType,Limit limitObj,Long maxLimitValue) throws Exception {
		Criteria usageCri = ZCCriteria.get(new Column("ZCUsage_Limit", "USAGE_BUCKET"), bucketType, QueryConstants.EQUAL);
		usageCri = usageCri.and(ZCCriteria.get(new Column("ZCUsage_Limit", "LIMIT_KEY"), limitObj.getLimitKey(), QueryConstants.EQUAL));
		Row limitRow = mainDO.getRow("ZCUsage_Limit", usageCri);
		if(limitRow == null) {
			limitRow = new Row("ZCUsage_Limit");
			limitRow.set("ZC_ACCOUNT_ID",accountId);
			limitRow.set("USAGE_BUCKET",bucketType);
			limitRow.set("LIMIT_KEY",limitObj.getLimitKey());
			limitRow.set("LIMIT_VALUE",maxLimitValue);
			mainDO.addRow(limitRow);
			if(limitObj == Limit.RECORDS || limitObj == Limit.FILE_ATTACHMENTS) {
				// Old usage for records is stored under the RECORD_COUNT usage key; file
				// attachments use their own limit id.
				int limitId = limitObj == Limit.RECORDS ? LimitConstants.UsageKey.RECORD_COUNT.getIntValue() :  limitObj.getLimitId();
				Long currentUsageValue = 0L;
				SelectQuery currentUsageQry =  new SelectQueryImpl(new Table("Current_Usage"));
				currentUsageQry.addSelectColumn(new Column("Current_Usage","ACCOUNT_ID"));
				currentUsageQry.addSelectColumn(new Column("Current_Usage","KEY"));
				currentUsageQry.addSelectColumn(new Column("Current_Usage","USAGE"));
				currentUsageQry.addSelectColumn(new Column("Current_Usage_Notification","ACCOUNT_ID"));
				currentUsageQry.addSelectColumn(new Column("Current_Usage_Notification","USAGE_KEY"));
				currentUsageQry.addSelectColumn(new Column("Current_Usage_Notification","PERCENTAGE"));
				currentUsageQry.addSelectColumn(new Column("Current_Usage_Notification","TIME"));
				Criteria currentUsageCri = ZCCriteria.get(new Column("Current_Usage", "ACCOUNT_ID"), accountId, QueryConstants.EQUAL);
				currentUsageCri = currentUsageCri.and(ZCCriteria.get(new Column("Current_Usage", "KEY"), limitId, QueryConstants.EQUAL));
				currentUsageQry.setCriteria(currentUsageCri);
				// The left join still finds the usage row when the key has no notification rows.
				currentUsageQry.addJoin(new Join("Current_Usage", "Current_Usage_Notification", new String[]{"KEY"}, new String[]{"USAGE_KEY"}, Join.LEFT_JOIN));
				DataObject currentUsageDObj = DataAccess.get(currentUsageQry);
				Row currentUsageRow = currentUsageDObj.getRow("Current_Usage");
				if (currentUsageRow != null) {
					// With no old usage row the current usage starts at 0.
					currentUsageValue = (long) currentUsageRow.get("USAGE");
				}
				Row zcCurrentUsageRow = new Row("ZCCurrent_Usage");
				// Ties the current-usage row to the newly added limit row through its USAGE_ID.
				zcCurrentUsageRow.set("USAGE_ID",limitRow.get("USAGE_ID"));
				zcCurrentUsageRow.set("CURRENT_USAGE",currentUsageValue);
				mainDO.addRow(zcCurrentUsageRow);
				// Only bucket 1 gets notification rows, so a bucket-0 records or attachments limit
				// carries usage but no notification rows.
				if (bucketType == 1) {
					for (FnBeanEnums.NotifyingPercentage notifyingPercentage : FnBeanEnums.LimitKey.fromKey(limitObj.getLimitKey()).getNotifyingPercentages()) {
						Long lastNotifiedTime = 0L;
						// The match is on PERCENTAGE among the rows fetched for this account and
						// key. A missing match gives a last-notified time of 0, and a match gives
						// its TIME in epoch milliseconds.
						Row currentUsageNotifyRow = currentUsageDObj.getRow("Current_Usage_Notification", ZCCriteria.get(new Column("Current_Usage_Notification", "PERCENTAGE"), notifyingPercentage.getIntValue(), QueryConstants.EQUAL));
						if (currentUsageNotifyRow != null) {
							Timestamp lastNotifiedTimeStamp = (Timestamp) currentUsageNotifyRow.get("TIME");
							lastNotifiedTime = lastNotifiedTimeStamp.getTime();
						}
						Row zcCurrentUsageNotifyRow = new Row("ZCCurrent_Usage_Notification");
						zcCurrentUsageNotifyRow.set("USAGE_ID", zcCurrentUsageRow.get("USAGE_ID"));
						zcCurrentUsageNotifyRow.set("PERCENTAGE", notifyingPercentage.getIntValue());
						zcCurrentUsageNotifyRow.set("LAST_NOTIFIED_TIME", lastNotifiedTime);
						mainDO.addRow(zcCurrentUsageNotifyRow);
					}
				}
			}
		}
	}

	/**
	 * Returns the FORM_ID of the last matching Form_To_View row. It returns 0 when there is no row
	 * or the query fails; the error is logged and not rethrown.
	 */
	private Long getFormIdFromReportId(Long reportId) {
		Long formId = 0L;
		try {
			SelectQuery selQuery = new SelectQueryImpl(new Table("Form_To_View"));
			selQuery.addSelectColumn(new Column("Form_To_View", "*"));
			selQuery.setCriteria(
					new Criteria(new Column("Form_To_View", "VIEW_ID"), reportId, QueryConstants.EQUAL));
			DataObject dataObj = DataAccess.get(selQuery);
			if (dataObj.containsTable("Form_To_View")) {
				Iterator<Row> rows = dataObj.getRows("Form_To_View");
				while (rows.hasNext()) {
					formId = (Long) rows.next().get("FORM_ID");
				}
			}
		} catch (Exception e) {
			LOGGER.log(Level.SEVERE,
					"Page Criteria Migration_1_0_1 :: 1635 :: Migration Error :: Error While fetching Form_Id from Report_Id :: ",
					e);
		}
		return formId;
	}

	/**
	 * Returns the ZUID, as a String, of the first MyUsers row with ROLE 1, or null if there is
	 * none. A DataAccessException is logged and rethrown, which rolls back the page being
	 * migrated.
	 */
	private String getScopeId() throws DataAccessException {
		String superAdminZuid = null;
		try {
			SelectQuery myUsersTable = new SelectQueryImpl(new Table("MyUsers"));
			myUsersTable.addSelectColumn(new Column("MyUsers", "USER_ID"));
			myUsersTable.addSelectColumn(new Column("MyUsers", "ZUID"));
			myUsersTable.addSelectColumn(new Column("MyUsers", "EMAIL_ID"));
			Criteria crit = new Criteria(new Column("MyUsers", "ROLE"), 1, QueryConstants.EQUAL);
			myUsersTable.setCriteria(crit);
			DataObject resultSet = DataAccess.get(myUsersTable);

			if (resultSet.containsTable("MyUsers")) {
				Row userRow = resultSet.getFirstRow("MyUsers");
				if (userRow != null) {
					superAdminZuid = String.valueOf(userRow.get("ZUID"));
				}
			}
			return superAdminZuid;
		}
		catch (DataAccessException e) {
			LOGGER.log(Level.SEVERE, "Page Criteria Migration_1_0_1 :: 1635 :: EXCEPTION OCCURED WHILE FETCHING SUPER ADMIN USER ZUID ::: ", e);
			throw e;
		}
	}

	/**
	 * Encrypts the fixed key string with the SERVERPROPERTY service key and inserts it as an
	 * encoded ZC_Properties row under ZMAPS_API. Any failure is logged at INFO and rethrown as a
	 * RuntimeException, so in runDependantMigrations it stops the loop before the flags are
	 * written and the insert is tried again on the next run.
	 */
	public static void addZMapsApiKey(){
		try {
			String apiKey = "YOUR_ZMAPS_API_KEY";
			String enPassword = CreatorEncryptAgent.encrypt(CreatorEncryptAgent.ServiceKey.SERVERPROPERTY, apiKey);
			Row zcPropRow = new Row("ZC_Properties");
			zcPropRow.set("ZC_KEY", "ZMAPS_API");
			zcPropRow.set("SERVICE_NAME", "zmaps");
			zcPropRow.set("ZC_VALUE", enPassword);
			zcPropRow.set("PROPERTY_TYPE", 2);
			zcPropRow.set("IS_ENCODED", true);
			DataObject zcPropDo = new WritableDataObject();
			zcPropDo.addRow(zcPropRow);
			DataAccess.add(zcPropDo);
			LOGGER.log(Level.INFO, "MAP API KEY ADDED SUCCESSFULLY");
		} catch (Exception e) {
			LOGGER.log(Level.INFO, "MAP API KEY ADD FAILS : {0}", e.getMessage());
			throw new RuntimeException(e);
		}
	}
}
