/*
 * Collects the cross-application dependencies of a set of applications and works out an order in
 * which they can be handled. fillDependencies runs three collectors in turn: a database query over
 * lookup fields, a per-application scan of function dependencies, and, for some population types,
 * a query over page components. Each collector adds (dependent app, prerequisite app) pairs to its
 * own list and detail objects to one shared map of DependentApp keyed by dependent app.
 * checkCyclesAndFillOrderOfApps then builds graphs from all pairs and either records an order or,
 * when cycles exist, falls back to the required list. The missing-pair getters report
 * prerequisites outside the required set and record them, so they must run before
 * getRequiredAndMissingAppIds.
 */
package com.zoho.creator.dmo.backup;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.zoho.commons.db.rdbms.ZCDataSet;
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;
import com.zoho.creator.cda.CreatorDataAccess;
import com.zoho.creator.cpa.clib.Pair;
import com.zoho.creator.cpa.clib.graph.Cycle;
import com.zoho.creator.cpa.clib.graph.Graph;
import com.zoho.creator.cpa.clib.graph.GraphAssist;
import com.zoho.creator.cpa.exception.DataValidationException;
import com.zoho.creator.cpaimpl.util.CPAImplUtil;
import com.zoho.creator.dmo.util.AccountBackupRestoreEnums;
import com.zoho.creator.dmo.util.DependentApp;
import com.zoho.creator.dmo.util.FunctionDependency;
import com.zoho.creator.dmo.util.LookupDependency;
import com.zoho.creator.dmo.util.PageComponentDependency;
import com.zoho.creator.dmo.util.PrerequisiteApp;
import com.zoho.creator.metaobject.instance.ZCForm;
import com.zoho.creator.metaobject.instance.ZCFormField;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class InterAppDependencies {

	/**
	 * Application ids the caller asked for; the list passed in is stored as given, not copied, and
	 * serves both as the source filter for the queries and as the order used when cycles exist.
	 */
	private List<Long> requiredAppIds;
	/**
	 * Prerequisite ids not in requiredAppIds; filled only as a side effect of
	 * getMissingLookupPairs and getMissingNonLookupPairs, and kept in a set so an app reached by
	 * several pairs appears once.
	 */
	private Set<Long> missingAppIds;
	/**
	 * Chooses which page component query fillPageCompDependencies runs and is passed on to the
	 * function dependency scan.
	 */
	private AccountBackupRestoreEnums.AccountPopulationType acccountPopulationType;
	/**
	 * Keyed by dependent (source) app id; an entry is created lazily the first time any collector
	 * finds a dependency from that app.
	 */
	private Map<Long, DependentApp> appIdVsDependentApp;
	/**
	 * Empty until checkCyclesAndFillOrderOfApps fills it.
	 */
	private List<Long> orderOfAppIds;
	/**
	 * Each pair is (dependent app id, prerequisite app id): left is the app that uses something,
	 * right the app that owns it. Lookup pairs get one entry per result row, so the same pair can
	 * repeat.
	 */
	private List<Pair<Long, Long>> lookupDependencyPairs;
	private List<Pair<Long, Long>> functionDependencyPairs;
	private List<Pair<Long, Long>> pageCompDependencyPairs;
	/**
	 * Replaced, not appended, on each checkCyclesAndFillOrderOfApps call.
	 */
	private List<Cycle<Long>> cycles;

	public InterAppDependencies(List<Long> requiredAppIds,
			AccountBackupRestoreEnums.AccountPopulationType accountPopulationType) {
		this.requiredAppIds = requiredAppIds;
		this.acccountPopulationType = accountPopulationType;
		missingAppIds = new HashSet<>();
		appIdVsDependentApp = new HashMap<>();
		orderOfAppIds = new ArrayList<>();
		lookupDependencyPairs = new ArrayList<>();
		functionDependencyPairs = new ArrayList<>();
		pageCompDependencyPairs = new ArrayList<>();
		cycles = new ArrayList<>();
	}

	/**
	 * Arrays.asList gives a fixed-size one-element list, which becomes requiredAppIds.
	 */
	public InterAppDependencies(Long requiredAppId,
			AccountBackupRestoreEnums.AccountPopulationType accountPopulationType) {
		this(Arrays.asList(requiredAppId), accountPopulationType);
	}

	/**
	 * Must run before checkCyclesAndFillOrderOfApps and the missing-pair getters, which only read
	 * the pair lists filled here. The three steps fill separate pair lists but share
	 * appIdVsDependentApp, so one DependentApp can receive lookup, function and page component
	 * entries.
	 */
	public void fillDependencies() throws Exception {
		fillLookupDependencies();
		fillFunctionDependencies();
		fillPageCompDependencies();
	}

	public Map<Long, DependentApp> getAppIdVsDependentAppMap() {
		return appIdVsDependentApp;
	}

	/**
	 * Joins all three kinds of pairs into one edge list and lets GraphAssist split them into
	 * graphs and search for cycles. With no cycle, required apps that appear in no pair come
	 * first, followed by the order GraphAssist derives for the connected apps, which can include
	 * prerequisites outside requiredAppIds; e.g. required apps 1, 2, 3 with the single pair (1, 2)
	 * put 3 first, then 1 and 2 in graph order. With a cycle, getCycles reports what was found.
	 */
	public void checkCyclesAndFillOrderOfApps() {
		List<Pair<Long, Long>> allDependencyPairs = new ArrayList<Pair<Long, Long>>();
		allDependencyPairs.addAll(lookupDependencyPairs);
		allDependencyPairs.addAll(functionDependencyPairs);
		allDependencyPairs.addAll(pageCompDependencyPairs);
		GraphAssist graphAssist = new GraphAssist();
		List<Graph<Long>> graphs = graphAssist.constructGraphs(allDependencyPairs);
		cycles = graphAssist.findAllCyclesInGraphs(graphs);
		if (cycles.isEmpty()) {
			// Standalone apps come from a HashSet, so their relative order is not fixed.
			orderOfAppIds.addAll(getStandAloneApps(allDependencyPairs));
			orderOfAppIds.addAll(graphAssist.getOrderOfAppsToBeMigrated(graphs));
		} else {
			// Assigns the caller's list object itself, so a later change to one shows in the
			// other.
			orderOfAppIds = requiredAppIds;
		}
	}

	public List<Cycle<Long>> getCycles() {
		return cycles;
	}

	public List<Long> getOrderOfAppIds() {
		return orderOfAppIds;
	}

	/**
	 * Reports lookup pairs whose prerequisite is outside requiredAppIds and adds that prerequisite
	 * to missingAppIds as a side effect. Each call builds a new list, and repeated lookup pairs
	 * are kept as repeats.
	 */
	public List<Pair<Long, Long>> getMissingLookupPairs() {
		List<Pair<Long, Long>> missingLookupPairs = new ArrayList<>();
		for (Pair<Long, Long> pair : lookupDependencyPairs) {
			Long prereqAppId = pair.getRight();
			if (!requiredAppIds.contains(prereqAppId)) {
				missingLookupPairs.add(pair);
				missingAppIds.add(prereqAppId);
			}
		}
		return missingLookupPairs;
	}

	/**
	 * Works like getMissingLookupPairs for function and page component pairs, but any pair
	 * matching a lookup pair by Pair.equals is dropped first, so an app pair already reported
	 * through a lookup is not reported again. E.g. function pair (1, 5) with lookup pair (1, 5) is
	 * removed; (1, 6) with no lookup stays and, if 6 is not required, is returned and 6 is added
	 * to missingAppIds.
	 */
	public List<Pair<Long, Long>> getMissingNonLookupPairs() {
		List<Pair<Long, Long>> missingNonLookupPairs = new ArrayList<>();
		List<Pair<Long, Long>> nonLookupPairs = new ArrayList<>();
		nonLookupPairs.addAll(functionDependencyPairs);
		nonLookupPairs.addAll(pageCompDependencyPairs);
		nonLookupPairs.removeAll(lookupDependencyPairs);
		for (Pair<Long, Long> pair : nonLookupPairs) {
			Long prereqAppId = pair.getRight();
			if (!requiredAppIds.contains(prereqAppId)) {
				missingNonLookupPairs.add(pair);
				missingAppIds.add(prereqAppId);
			}
		}
		return missingNonLookupPairs;
	}

	/**
	 * Holds only missing apps found by earlier calls to the two missing-pair getters, so call
	 * those first. Required ids come first in their given order, then missing ids in set order;
	 * the two parts never overlap because missing ids are by definition outside requiredAppIds.
	 */
	public List<Long> getRequiredAndMissingAppIds() {
		List<Long> appIds = new ArrayList<>();
		appIds.addAll(requiredAppIds);
		appIds.addAll(missingAppIds);
		return appIds;
	}

	/**
	 * Finds lookup fields in a required app together with the field they reference.
	 * Form_Select_Option is joined twice to Form_Component, by its own FORM_COMPONENT_ID for the
	 * source field and by REF_FORM_COMPONENT_ID for the referenced field; each side then climbs
	 * Page_Component, Tab_Layout and WebApplication under its own aliases so both application ids
	 * arrive in one row.
	 */
	private void fillLookupDependencies() throws Exception {
		String srcFormCompTabAlias = "Form_Component_Src";
		String destFormCompTabAlias = "Form_Component_Dest";

		String srcPageCompTabAlias = "Page_Component_Src";
		String destPageCompTabAlias = "Page_Component_Dest";

		String srcTabLayTabAlias = "Tab_Layout_Src";
		String destTabLayTabAlias = "Tab_Layout_Dest";

		String srcWebAppTabAlias = "WebApplication_Src";
		String destWebAppTabAlias = "WebApplication_Dest";

		SelectQuery selectQuery = new SelectQueryImpl(Table.getTable("Form_Select_Option"));

		Join join = new Join("Form_Select_Option", "Form_Component", new String[] { "FORM_COMPONENT_ID" },
				new String[] { "FORM_COMPONENT_ID" }, "Form_Select_Option", srcFormCompTabAlias, 2);
		selectQuery.addJoin(join);

		join = new Join("Form_Select_Option", "Form_Component", new String[] { "REF_FORM_COMPONENT_ID" },
				new String[] { "FORM_COMPONENT_ID" }, "Form_Select_Option", destFormCompTabAlias, 2);
		selectQuery.addJoin(join);

		// Form_Component.FORM_ID is matched to Page_Component.PAGE_COMPONENT_ID, so the page
		// component id selected below equals the form id, which executeLookupSelectQuery passes to
		// getFormLinkName.
		join = new Join("Form_Component", "Page_Component", new String[] { "FORM_ID" },
				new String[] { "PAGE_COMPONENT_ID" }, srcFormCompTabAlias, srcPageCompTabAlias, 2);
		selectQuery.addJoin(join);

		join = new Join("Form_Component", "Page_Component", new String[] { "FORM_ID" },
				new String[] { "PAGE_COMPONENT_ID" }, destFormCompTabAlias, destPageCompTabAlias, 2);
		selectQuery.addJoin(join);

		join = new Join("Page_Component", "Tab_Layout", new String[] { "PAGE_ID" }, new String[] { "PAGE_ID" },
				srcPageCompTabAlias, srcTabLayTabAlias, 2);
		selectQuery.addJoin(join);

		join = new Join("Page_Component", "Tab_Layout", new String[] { "PAGE_ID" }, new String[] { "PAGE_ID" },
				destPageCompTabAlias, destTabLayTabAlias, 2);
		selectQuery.addJoin(join);

		join = new Join("Tab_Layout", "WebApplication", new String[] { "LAYOUT_ID" }, new String[] { "LAYOUT_ID" },
				srcTabLayTabAlias, srcWebAppTabAlias, 2);
		selectQuery.addJoin(join);

		join = new Join("Tab_Layout", "WebApplication", new String[] { "LAYOUT_ID" }, new String[] { "LAYOUT_ID" },
				destTabLayTabAlias, destWebAppTabAlias, 2);
		selectQuery.addJoin(join);

		// Select order fixes the 1-based indexes read in executeLookupSelectQuery: 1 source app, 2
		// destination app, 3 and 4 field ids, 5 and 6 form ids.
		Column srcAppIdColumn = Column.getColumn(srcWebAppTabAlias, "APPLICATION_ID");
		selectQuery.addSelectColumn(srcAppIdColumn);

		Column destAppIdColumn = Column.getColumn(destWebAppTabAlias, "APPLICATION_ID");
		selectQuery.addSelectColumn(destAppIdColumn);

		Column srcFormCompColumn = Column.getColumn(srcFormCompTabAlias, "FORM_COMPONENT_ID");
		selectQuery.addSelectColumn(srcFormCompColumn);

		Column destFormCompColumn = Column.getColumn(destFormCompTabAlias, "FORM_COMPONENT_ID");
		selectQuery.addSelectColumn(destFormCompColumn);

		Column srcPageCompColumn = Column.getColumn(srcPageCompTabAlias, "PAGE_COMPONENT_ID");
		selectQuery.addSelectColumn(srcPageCompColumn);

		Column destPageCompColumn = Column.getColumn(destPageCompTabAlias, "PAGE_COMPONENT_ID");
		selectQuery.addSelectColumn(destPageCompColumn);

		// Only the source app is filtered by requiredAppIds; the destination is left open so
		// prerequisites outside the set are returned and can later be reported as missing. The
		// second criterion compares the two application id columns.
		Criteria srcAppIdCriteria = ZCCriteria.get(srcAppIdColumn, requiredAppIds.toArray(), 8);

		Criteria notSameAppCriteria = ZCCriteria.get(Column.getColumn(srcWebAppTabAlias, "APPLICATION_ID"),
				Column.getColumn(destWebAppTabAlias, "APPLICATION_ID"), 1);

		Criteria criteria = srcAppIdCriteria.and(notSameAppCriteria);
		selectQuery.setCriteria(criteria);

		executeLookupSelectQuery(selectQuery);
	}

	/**
	 * Delegates each required app to InterAppFunctionDependencies, which is processed with the
	 * population type before its prerequisite map is read. One pair is added per prerequisite app,
	 * not per function, while every function name becomes a FunctionDependency on that
	 * prerequisite. An app with no function dependencies adds nothing and gets no DependentApp
	 * entry here.
	 */
	private void fillFunctionDependencies() throws Exception {
		for (Long dependentAppId : requiredAppIds) {
			InterAppFunctionDependencies interAppFunctionDependencies = new InterAppFunctionDependencies(
					dependentAppId);
			interAppFunctionDependencies.process(acccountPopulationType);
			Map<Long, Set<String>> prereqAppVsItsFunctionNames = interAppFunctionDependencies
					.getPrereqAppVsitsFunctionNames();
			for (Long prereqAppId : prereqAppVsItsFunctionNames.keySet()) {
				functionDependencyPairs.add(new Pair<Long, Long>(dependentAppId, prereqAppId));
				Set<String> functionNames = prereqAppVsItsFunctionNames.get(prereqAppId);
				DependentApp dependentApp = appIdVsDependentApp.get(dependentAppId);
				if (dependentApp == null) {
					dependentApp = new DependentApp();
					appIdVsDependentApp.put(dependentAppId, dependentApp);
				}
				PrerequisiteApp prerequisiteApp = dependentApp.getPrerequisiteApp(prereqAppId);
				for (String functionName : functionNames) {
					FunctionDependency functionDependency = new FunctionDependency(functionName);
					prerequisiteApp.addFunctionDependency(functionDependency);
				}
			}
		}
	}

	/**
	 * OLD_POPULATION and NEW_POPULATION_C4 add no page component pairs; only NEW_POPULATION_C5 and
	 * NEW_POPULATION_C4_C5 run the query. Any other constant throws DataValidationException, and a
	 * null type fails at the switch with a NullPointerException.
	 */
	private void fillPageCompDependencies() throws Exception {
		switch (acccountPopulationType) {
		case OLD_POPULATION:
			break;
		case NEW_POPULATION_C4:
			break;
		case NEW_POPULATION_C5:
		case NEW_POPULATION_C4_C5:
			checkC5PageCompDependencies();
			break;
		default:
			throw new DataValidationException("Invalid Population Type: " + acccountPopulationType.name());
		}
	}

	private List<Pair<Long, Long>> checkC4OldPageCompDependencies(List<Long> appIds) {
		return null;
	}

	private void checkC4NewPageCompDependencies(List<Long> appIds) throws Exception {
		String srcPageCompTabAlias = "Page_Component_Src";
		String destPageCompTabAlias = "Page_Component_Dest";

		String srcTabLayTabAlias = "Tab_Layout_Src";
		String destTabLayTabAlias = "Tab_Layout_Dest";

		String srcWebAppTabAlias = "WebApplication_Src";
		String destWebAppTabAlias = "WebApplication_Dest";

		SelectQuery selectQuery = new SelectQueryImpl(Table.getTable("Workflow_In_File_Module"));

		Join join = new Join("Workflow_In_File_Module", "Workflow_Page", new String[] { "FILE_ID" },
				new String[] { "FILE_ID" }, 2);
		selectQuery.addJoin(join);

		join = new Join("Workflow_Page", "Page_Component", new String[] { "WORKFLOW_PAGE_ID" },
				new String[] { "PAGE_COMPONENT_ID" }, "Workflow_Page", srcPageCompTabAlias, 2);
		selectQuery.addJoin(join);

		join = new Join("Page_Component", "Tab_Layout", new String[] { "PAGE_ID" }, new String[] { "PAGE_ID" },
				srcPageCompTabAlias, srcTabLayTabAlias, 2);
		selectQuery.addJoin(join);

		join = new Join("Tab_Layout", "WebApplication", new String[] { "LAYOUT_ID" }, new String[] { "LAYOUT_ID" },
				srcTabLayTabAlias, srcWebAppTabAlias, 2);
		selectQuery.addJoin(join);

		join = new Join("Workflow_In_File_Module", "Page_Component", new String[] { "MODULE_ID" },
				new String[] { "PAGE_COMPONENT_ID" }, "Workflow_In_File_Module", destPageCompTabAlias, 2);
		selectQuery.addJoin(join);

		join = new Join("Page_Component", "Tab_Layout", new String[] { "PAGE_ID" }, new String[] { "PAGE_ID" },
				destPageCompTabAlias, destTabLayTabAlias, 2);
		selectQuery.addJoin(join);

		join = new Join("Tab_Layout", "WebApplication", new String[] { "LAYOUT_ID" }, new String[] { "LAYOUT_ID" },
				destTabLayTabAlias, destWebAppTabAlias, 2);
		selectQuery.addJoin(join);

		Column srcAppIdColumn = Column.getColumn(srcWebAppTabAlias, "APPLICATION_ID");
		selectQuery.addSelectColumn(srcAppIdColumn);

		Column destAppIdColumn = Column.getColumn(destWebAppTabAlias, "APPLICATION_ID");
		selectQuery.addSelectColumn(destAppIdColumn);

		Column srcPageComponentName = Column.getColumn(srcPageCompTabAlias, "COMPONENT_NAME");
		selectQuery.addSelectColumn(srcPageComponentName);

		Column destPageComponentName = Column.getColumn(destPageCompTabAlias, "COMPONENT_NAME");
		selectQuery.addSelectColumn(destPageComponentName);

		Criteria srcAppIdCriteria = ZCCriteria.get(srcAppIdColumn, appIds.toArray(), 8);
		Criteria destAppIdCriteria = ZCCriteria.get(destAppIdColumn, appIds.toArray(), 8);

		Criteria notSameAppCriteria = ZCCriteria.get(Column.getColumn(srcWebAppTabAlias, "APPLICATION_ID"),
				Column.getColumn(destWebAppTabAlias, "APPLICATION_ID"), 1);

		Criteria criteria = srcAppIdCriteria.and(destAppIdCriteria).and(notSameAppCriteria);
		selectQuery.setCriteria(criteria);

		executePageCompSelectQuery(selectQuery);
	}

	/**
	 * Page_Comp_In_ZCPage rows link a page (ZCPAGES_ID) with a component (PAGE_COMPONENT_ID); both
	 * ids are matched to Page_Component under separate aliases and each side climbs to its
	 * application, so a row pairs the page's app with the component's app.
	 */
	private void checkC5PageCompDependencies() throws Exception {
		String srcPageCompTabAlias = "Page_Component_Src";
		String destPageCompTabAlias = "Page_Component_Dest";

		String srcTabLayTabAlias = "Tab_Layout_Src";
		String destTabLayTabAlias = "Tab_Layout_Dest";

		String srcWebAppTabAlias = "WebApplication_Src";
		String destWebAppTabAlias = "WebApplication_Dest";

		SelectQuery selectQuery = new SelectQueryImpl(Table.getTable("Page_Comp_In_ZCPage"));

		Join join = new Join("Page_Comp_In_ZCPage", "Page_Component", new String[] { "ZCPAGES_ID" },
				new String[] { "PAGE_COMPONENT_ID" }, "Page_Comp_In_ZCPage", srcPageCompTabAlias, 2);
		selectQuery.addJoin(join);

		join = new Join("Page_Component", "Tab_Layout", new String[] { "PAGE_ID" }, new String[] { "PAGE_ID" },
				srcPageCompTabAlias, srcTabLayTabAlias, 2);
		selectQuery.addJoin(join);

		join = new Join("Tab_Layout", "WebApplication", new String[] { "LAYOUT_ID" }, new String[] { "LAYOUT_ID" },
				srcTabLayTabAlias, srcWebAppTabAlias, 2);
		selectQuery.addJoin(join);

		join = new Join("Page_Comp_In_ZCPage", "Page_Component", new String[] { "PAGE_COMPONENT_ID" },
				new String[] { "PAGE_COMPONENT_ID" }, "Page_Comp_In_ZCPage", destPageCompTabAlias, 2);
		selectQuery.addJoin(join);

		join = new Join("Page_Component", "Tab_Layout", new String[] { "PAGE_ID" }, new String[] { "PAGE_ID" },
				destPageCompTabAlias, destTabLayTabAlias, 2);
		selectQuery.addJoin(join);

		join = new Join("Tab_Layout", "WebApplication", new String[] { "LAYOUT_ID" }, new String[] { "LAYOUT_ID" },
				destTabLayTabAlias, destWebAppTabAlias, 2);
		selectQuery.addJoin(join);

		// Select order matches the reads in executePageCompSelectQuery: 1 and 2 app ids, 3 and 4
		// component names.
		Column srcAppIdColumn = Column.getColumn(srcWebAppTabAlias, "APPLICATION_ID");
		selectQuery.addSelectColumn(srcAppIdColumn);

		Column destAppIdColumn = Column.getColumn(destWebAppTabAlias, "APPLICATION_ID");
		selectQuery.addSelectColumn(destAppIdColumn);

		Column srcPageComponentName = Column.getColumn(srcPageCompTabAlias, "COMPONENT_NAME");
		selectQuery.addSelectColumn(srcPageComponentName);

		Column destPageComponentName = Column.getColumn(destPageCompTabAlias, "COMPONENT_NAME");
		selectQuery.addSelectColumn(destPageComponentName);

		// As in the lookup query, only the source app is limited to requiredAppIds, so components
		// from other apps are returned.
		Criteria srcAppIdCriteria = ZCCriteria.get(srcAppIdColumn, requiredAppIds.toArray(), 8);

		Criteria notSameAppCriteria = ZCCriteria.get(Column.getColumn(srcWebAppTabAlias, "APPLICATION_ID"),
				Column.getColumn(destWebAppTabAlias, "APPLICATION_ID"), 1);

		Criteria criteria = srcAppIdCriteria.and(notSameAppCriteria);
		selectQuery.setCriteria(criteria);

		executePageCompSelectQuery(selectQuery);
	}

	/**
	 * Each row adds one pair, so several rows linking the same two apps add that pair several
	 * times. Values are cast directly: columns 1 and 2 must come back as Long and 3 and 4 as
	 * String, or a ClassCastException ends the loop. try-with-resources closes the data set even
	 * when a cast throws.
	 */
	private void executePageCompSelectQuery(SelectQuery selectQuery) throws Exception {
		try (ZCDataSet zcDataSet = CreatorDataAccess.getDBAccess().getDataSet(selectQuery);) {
			while (zcDataSet.next()) {
				Long srcAppId = (Long) zcDataSet.getValue(1);
				Long destAppId = (Long) zcDataSet.getValue(2);
				pageCompDependencyPairs.add(new Pair<Long, Long>(srcAppId, destAppId));
				String srcPageCompName = (String) zcDataSet.getValue(3);
				String destPageCompName = (String) zcDataSet.getValue(4);
				DependentApp dependentApp = appIdVsDependentApp.get(srcAppId);
				if (dependentApp == null) {
					dependentApp = new DependentApp();
					appIdVsDependentApp.put(srcAppId, dependentApp);
				}
				PrerequisiteApp prerequisiteApp = dependentApp.getPrerequisiteApp(destAppId);
				PageComponentDependency pageComponentDependency = new PageComponentDependency(srcPageCompName,
						destPageCompName);
				prerequisiteApp.addPageComponentDependency(pageComponentDependency);
			}
		}
	}

	/**
	 * Per row it adds one pair and makes four metadata lookups, two field labels and two form link
	 * names, before the LookupDependency is recorded under the source app and its destination
	 * prerequisite. An exception from a lookup propagates out of fillDependencies, leaving the
	 * rows already processed in place.
	 */
	private void executeLookupSelectQuery(SelectQuery selectQuery) throws Exception {
		try (ZCDataSet zcDataSet = CreatorDataAccess.getDBAccess().getDataSet(selectQuery);) {
			while (zcDataSet.next()) {
				Long srcAppId = (Long) zcDataSet.getValue(1);
				Long destAppId = (Long) zcDataSet.getValue(2);
				lookupDependencyPairs.add(new Pair<Long, Long>(srcAppId, destAppId));
				Long srcFormCompId = (Long) zcDataSet.getValue(3);
				String srcFieldLabelName = getFieldLabelName(srcFormCompId);
				Long destFormCompId = (Long) zcDataSet.getValue(4);
				String destFieldLabelName = getFieldLabelName(destFormCompId);
				// Columns 5 and 6 hold Page_Component ids that the join made equal to
				// Form_Component.FORM_ID, hence their use as form ids.
				Long srcFormId = (Long) zcDataSet.getValue(5);
				String srcFormLinkName = getFormLinkName(srcFormId);
				Long destFormId = (Long) zcDataSet.getValue(6);
				String destFormLinkName = getFormLinkName(destFormId);
				DependentApp dependentApp = appIdVsDependentApp.get(srcAppId);
				if (dependentApp == null) {
					dependentApp = new DependentApp();
					appIdVsDependentApp.put(srcAppId, dependentApp);
				}
				PrerequisiteApp prerequisiteApp = dependentApp.getPrerequisiteApp(destAppId);
				LookupDependency lookupDependency = new LookupDependency(srcFormLinkName, destFormLinkName,
						srcFieldLabelName, destFieldLabelName);
				prerequisiteApp.addLookupDependency(lookupDependency);
			}
		}
	}

	/**
	 * Gathers every app id on either side of any pair, then keeps the required apps not among
	 * them. E.g. required 1, 2, 3 with the single pair (1, 4) yields 2 and 3. Duplicate ids in
	 * requiredAppIds collapse into one entry.
	 */
	private Set<Long> getStandAloneApps(List<Pair<Long, Long>> allDependencyPairs) {
		Set<Long> connectedAppIds = new HashSet<>();
		Set<Long> standAloneAppIds = new HashSet<>();
		for (Pair<Long, Long> appIdPair : allDependencyPairs) {
			connectedAppIds.add(appIdPair.getLeft());
			connectedAppIds.add(appIdPair.getRight());
		}
		for(Long appid:requiredAppIds)
		{
			if(!connectedAppIds.contains(appid))
			{
				standAloneAppIds.add(appid);
			}
		}
		return standAloneAppIds;
	}

	/**
	 * Resolves a form id through CPAImplUtil.MMB; the cast requires the returned object to be a
	 * ZCForm.
	 */
	private String getFormLinkName(Long formId) throws Exception {
		ZCForm zcForm = (ZCForm) CPAImplUtil.MMB.getForm(formId);
		return zcForm.getFormLinkName();
	}

	/**
	 * Resolves a form field id the same way and returns its label name.
	 */
	private String getFieldLabelName(Long formCompId) throws Exception {
		ZCFormField zcFormField = (ZCFormField) CPAImplUtil.MMB.getFormField(formCompId);
		return zcFormField.getLabelName();
	}

}
