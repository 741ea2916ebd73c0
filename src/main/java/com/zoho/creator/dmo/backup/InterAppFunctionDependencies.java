/*
 * Finds which other applications own functions that a given application depends on, and which
 * function names are involved. It runs one or more joined database queries and collects the
 * results into a set of application ids and a map from application id to function names. process
 * picks a sequence of query builders according to the population type. Each builder is a
 * non-static inner class that writes joins, select columns and criteria into the shared
 * selectQuery field of the enclosing instance. Every pass in process runs
 * C4NewAndC5Population.constructBaseSelectQuery, then one builder's addTables, then
 * executeSelectQuery, which adds a final condition and reads the rows; results from all passes
 * accumulate, so calling process again adds to what earlier calls found.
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
import com.zoho.creator.cpa.exception.DataValidationException;
import com.zoho.creator.dmo.util.AccountBackupRestoreEnums;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * Holds the application under analysis and the collected results; the inner builder classes read
 * appId and write selectQuery through the enclosing instance, so a builder can only be created
 * from an InterAppFunctionDependencies object.
 */
public class InterAppFunctionDependencies {
	
	/**
	 * The application whose dependencies are sought; each builder compares one or more joined
	 * APPLICATION_ID columns with it, and executeSelectQuery compares the base
	 * Application_Functions.APPLICATION_ID with it as well.
	 */
	private Long appId;
	/**
	 * Query under construction, shared with the inner builders: constructBaseSelectQuery replaces
	 * it with a fresh object, and every addTables helper and executeSelectQuery change it in
	 * place, so it only holds a usable query between a constructBaseSelectQuery call and the
	 * executeSelectQuery that follows.
	 */
	private SelectQuery selectQuery;
	
	/**
	 * Every application id read from result rows across all passes and all process calls; the
	 * HashSet keeps one copy when the same application appears in several rows or passes.
	 */
	private Set<Long> prerequisiteAppIds = new HashSet<Long>();
	
	/**
	 * Maps each application id read from the results to the distinct function names returned with
	 * it; entries are created lazily in executeSelectQuery, and since both collections are filled
	 * from the same row its keys match prerequisiteAppIds.
	 */
	private Map<Long, Set<String>> prereqAppVsItsFunctionNames;
	/**
	 * Criterion on the base Application_Functions.APPLICATION_ID column, rebuilt on every
	 * executeSelectQuery call, so the field only keeps the one from the latest pass.
	 */
	private Criteria notSameAppBaseCrit;
	
	
	/**
	 * Returns the field itself, not a copy, so callers see later additions and any change they
	 * make alters the collected results.
	 */
	public Map<Long, Set<String>> getPrereqAppVsitsFunctionNames() {
		return prereqAppVsItsFunctionNames;
	}

	/**
	 * Only the map is created here; prerequisiteAppIds is initialised at its declaration, and
	 * selectQuery stays null until a builder's constructBaseSelectQuery runs.
	 */
	public InterAppFunctionDependencies(Long appId){
		this.appId = appId;
		prereqAppVsItsFunctionNames = new HashMap<Long, Set<String>>();
	}
	
	/**
	 * Collects the functions of other applications that are used by this
	 * application, for the given population type.
	 */
	public void process(AccountBackupRestoreEnums.AccountPopulationType popType) throws Exception {
		// A pass is constructBaseSelectQuery, addTables, executeSelectQuery in that order: the
		// addTables joins start from Workflow_In_Function or Application_Functions, which only the
		// base query adds, and executeSelectQuery calls getCriteria().and(...), which needs the
		// criteria that addTables sets.
		switch (popType) {
			case OLD_POPULATION:
				// nothing is collected for the old population
				break;
				
			// Two passes: the routes shared with the C5 population, then the routes specific to
			// this population.
			case NEW_POPULATION_C4:
				// This instance is later used only to rebuild the base query, since
				// C4NewPopulation has no constructBaseSelectQuery of its own.
				C4NewAndC5Population c4NewAndC5Population = new C4NewAndC5Population();
				c4NewAndC5Population.constructBaseSelectQuery();
				c4NewAndC5Population.addTables();
				// The first pass is executed before the rebuild below, because the next
				// constructBaseSelectQuery discards this query together with its joins and
				// criteria.
				executeSelectQuery();
				
				// Resets the shared selectQuery so the C4 routes are not mixed with the joins and
				// ORed conditions of the first pass.
				c4NewAndC5Population.constructBaseSelectQuery();
				C4NewPopulation c4NewPopulation = new C4NewPopulation();
				c4NewPopulation.addTables();
				executeSelectQuery();
			
				break;
			
			// Two passes again, the shared routes and then the C5 routes, each on its own base
			// query.
			case NEW_POPULATION_C5:
				c4NewAndC5Population = new C4NewAndC5Population();
				c4NewAndC5Population.constructBaseSelectQuery();
				c4NewAndC5Population.addTables();
				executeSelectQuery();
				
				// Fresh base query for the C5 routes; without it the C5 joins would be appended to
				// the finished first-pass query.
				c4NewAndC5Population.constructBaseSelectQuery();
				C5Population c5Population = new C5Population();
				c5Population.addTables();
				executeSelectQuery();
			
				break;
				
			// Three passes, each on a fresh base query: shared routes, C4 routes and C5 routes.
			// Because results accumulate, an application found by several passes is still stored
			// once, and its function name sets are merged.
			case NEW_POPULATION_C4_C5:
				c4NewAndC5Population = new C4NewAndC5Population();
				c4NewAndC5Population.constructBaseSelectQuery();
				c4NewAndC5Population.addTables();
				executeSelectQuery();
				
				c4NewAndC5Population.constructBaseSelectQuery();
				c4NewPopulation = new C4NewPopulation();
				c4NewPopulation.addTables();
				executeSelectQuery();
				
				// Third reset; the C4 pass's query is discarded before the C5 routes are added.
				c4NewAndC5Population.constructBaseSelectQuery();
				c5Population = new C5Population();
				c5Population.addTables();
				executeSelectQuery();
				
				break;
				
			// Reached for any enum constant not handled above; the exception message carries the
			// constant's name.
			default:
				throw new DataValidationException("Invalid Population Type: "+popType.name());
		}
	}
	/**
	 * Returns the field itself; it is empty until a pass has read at least one row, so an
	 * OLD_POPULATION call leaves it unchanged.
	 */
	public Set<Long> getPrerequisiteAppIds() {
		return prerequisiteAppIds;
	}
	
	// Runs the built query, skipping functions of this application, and groups function names by their application id
	private void executeSelectQuery() throws Exception {
		// Built on the base Application_Functions table with comparison code 1, unlike the route
		// conditions, which use code 0.
		notSameAppBaseCrit = ZCCriteria.get(Column.getColumn("Application_Functions", "APPLICATION_ID"), appId, 1);
		selectQuery.setCriteria(selectQuery.getCriteria().and(notSameAppBaseCrit));
		// try-with-resources closes the data set even when reading a row or a cast throws.
		try (ZCDataSet zcDataSet = CreatorDataAccess.getDBAccess().getDataSet(selectQuery);) {
			while (zcDataSet.next()) {
				// Positions 1 and 2 are cast to Long and String, matching the
				// Application_Functions.APPLICATION_ID and Custom_Workflow.FUNCTION_NAME columns
				// that constructBaseSelectQuery selects first; the columns each route adds later
				// are not read, so reordering those first two select columns would break these
				// casts.
				Long prereqAppId = (Long) zcDataSet.getValue(1);
				prerequisiteAppIds.add(prereqAppId);
				String functionName = (String) zcDataSet.getValue(2);
				// Lazy creation of each application's name set; for example rows (7, f), (7, g),
				// (7, f) leave prerequisiteAppIds as {7} and the map as {7 -> {f, g}}.
				Set<String> functionNames = prereqAppVsItsFunctionNames.get(prereqAppId);
				if(functionNames == null){
					functionNames = new HashSet<String>();
					prereqAppVsItsFunctionNames.put(prereqAppId, functionNames);
				}
				functionNames.add(functionName);
			}
		}
	}
	/**
	 * Builds the base query and the routes shared by the C4 and C5 populations: a second path
	 * through Custom_Workflow to another Application_Functions row, and paths from
	 * Workflow_In_Function through form, view, custom action and formatting rule criteria tables
	 * up to an application, each ending in a condition on that application's id.
	 */
	public class C4NewAndC5Population {
		/**
		 * Replaces selectQuery and sets no criteria, so an addTables call must follow before
		 * executeSelectQuery. The base chain is Application_Functions to Workflow_In_Function to
		 * Custom_Workflow, both joined on FUNCTION_ID, and the two select columns added here are
		 * the ones executeSelectQuery reads.
		 */
		public void constructBaseSelectQuery() {
			selectQuery = new SelectQueryImpl(Table.getTable("Application_Functions"));
			
			Join prereqJoin = new Join("Application_Functions", "Workflow_In_Function", new String[] { "FUNCTION_ID" }, new String[] { "FUNCTION_ID" }, 2);
			selectQuery.addJoin(prereqJoin);

			prereqJoin = new Join("Workflow_In_Function", "Custom_Workflow",
					new String[] { "FUNCTION_ID" }, new String[] { "FUNCTION_ID" }, 2);
			selectQuery.addJoin(prereqJoin);

			Column appCol = Column.getColumn("Application_Functions", "APPLICATION_ID");
			selectQuery.addSelectColumn(appCol);
			Column funcCol = Column.getColumn("Custom_Workflow", "FUNCTION_NAME");
			selectQuery.addSelectColumn(funcCol);
		}

		/**
		 * Order matters: addFunctionBasedTables replaces the criteria with setCriteria and
		 * addCriteriaBasedTables then ORs onto them; reversed, the or() calls would run on
		 * criteria the base query never set, and the later setCriteria would throw away the
		 * criteria routes.
		 */
		public void addTables() {
			addFunctionBasedTables();
			addCriteriaBasedTables();
		}

		/**
		 * Second route through Custom_Workflow: Workflow_In_Function rows are matched to
		 * Custom_Workflow on FILE_ID, then to that row's function in Application_Functions. Both
		 * tables already appear in the base query, so they are joined under the _CW aliases to
		 * keep the two references apart.
		 */
		private void addFunctionBasedTables() {
			String customWorkflowTabAliasViaCW = "Custom_Workflow_CW";
			String appFuncTabAliasViaCW = "Application_Functions_CW";

			Join prereqJoin = new Join("Workflow_In_Function", "Custom_Workflow",
					new String[] { "FILE_ID" }, new String[] { "FILE_ID" }, "Workflow_In_Function", customWorkflowTabAliasViaCW, 1);
			selectQuery.addJoin(prereqJoin);

			prereqJoin = new Join("Custom_Workflow", "Application_Functions",
					new String[] { "FUNCTION_ID" }, new String[] { "FUNCTION_ID" }, customWorkflowTabAliasViaCW, appFuncTabAliasViaCW, 1);
			selectQuery.addJoin(prereqJoin);

			Column appCol = Column.getColumn(appFuncTabAliasViaCW, "APPLICATION_ID");
			selectQuery.addSelectColumn(appCol);

			// Starts the criteria with setCriteria, discarding anything set earlier, so this
			// helper must be the first one in the pass.
			Criteria funcC4NewAndC5Criteria = ZCCriteria.get(appCol, appId, 0);
			selectQuery.setCriteria(funcC4NewAndC5Criteria);
		}
		
		/**
		 * Adds five independent routes from Workflow_In_Function, each joined on FILE_ID, to a
		 * WebApplication row, and ORs an appId condition for each, so a row qualifies if any
		 * route, or the function route, reaches the application. Page_Component, Tab_Layout and
		 * WebApplication appear on every route, so each route uses its own alias suffix (FSCW,
		 * VTCW, VTBCW, CACW, CFR); a new route needs a new suffix.
		 */
		private void addCriteriaBasedTables() {
			String formCompTabAliasViaFSCW = "Form_Component_FSCW";
			String pageCompTabAliasViaFSCW = "Page_Component_FSCW";
			String tabLayTabAliasViaFSCW = "Tab_Layout_FSCW";
			String webAppTabAliasViaFSCW = "WebApplication_FSCW";

			// Form route: form select criteria lead to a form component by FORM_COMPONENT_ID, and
			// that component's FORM_ID is matched to PAGE_COMPONENT_ID to reach the page.
			Join prereqJoin = new Join("Workflow_In_Function", "Form_Select_Criteria_Workflow",
					new String[] { "FILE_ID"}, new String[] { "FILE_ID" }, 1);
			selectQuery.addJoin(prereqJoin);

			prereqJoin = new Join("Form_Select_Criteria_Workflow", "Form_Component", new String[] { "FORM_COMPONENT_ID" },
					new String[] { "FORM_COMPONENT_ID" },"Form_Select_Criteria_Workflow", formCompTabAliasViaFSCW,1);
			selectQuery.addJoin(prereqJoin);

			prereqJoin = new Join("Form_Component", "Page_Component", new String[] { "FORM_ID" }, new String[] { "PAGE_COMPONENT_ID" },
					formCompTabAliasViaFSCW,pageCompTabAliasViaFSCW, 1);
			selectQuery.addJoin(prereqJoin);
			

			prereqJoin = new Join("Page_Component", "Tab_Layout", new String[] { "PAGE_ID" }, new String[] { "PAGE_ID" },
					pageCompTabAliasViaFSCW, tabLayTabAliasViaFSCW, 1);
			selectQuery.addJoin(prereqJoin);
			

			prereqJoin = new Join("Tab_Layout", "WebApplication", new String[] { "LAYOUT_ID" }, new String[] { "LAYOUT_ID" },
					tabLayTabAliasViaFSCW, webAppTabAliasViaFSCW, 1);
			selectQuery.addJoin(prereqJoin);

			Column appCol = Column.getColumn(webAppTabAliasViaFSCW, "APPLICATION_ID");
			selectQuery.addSelectColumn(appCol);

			Criteria c4NewAndC5SelectCritWFCrit = ZCCriteria.get(appCol, appId, 0);
			// ORed rather than set, so rows matched by the function route still qualify.
			selectQuery.setCriteria(selectQuery.getCriteria().or(c4NewAndC5SelectCritWFCrit));
			
			// View route: the criteria table's VIEW_ID is matched to PAGE_COMPONENT_ID, then the
			// usual tab layout and web application hops follow.
			String pageCompTabAliasViaVTCW = "Page_Component_VTCW";
			String tabLayTabAliasViaVTCW = "Tab_Layout_VTCW";
			String webAppTabAliasViaVTCW = "WebApplication_VTCW";

			prereqJoin = new Join("Workflow_In_Function", "View_To_Criteria_Workflow",
					new String[] { "FILE_ID" }, new String[] { "FILE_ID" }, 1);
			selectQuery.addJoin(prereqJoin);

			prereqJoin = new Join("View_To_Criteria_Workflow", "Page_Component", new String[] { "VIEW_ID" },
					new String[] { "PAGE_COMPONENT_ID" }, "View_To_Criteria_Workflow",pageCompTabAliasViaVTCW, 1);
			selectQuery.addJoin(prereqJoin);

			prereqJoin = new Join("Page_Component", "Tab_Layout", new String[] { "PAGE_ID" }, new String[] { "PAGE_ID" },
					pageCompTabAliasViaVTCW, tabLayTabAliasViaVTCW, 1);
			selectQuery.addJoin(prereqJoin);

			prereqJoin = new Join("Tab_Layout", "WebApplication", new String[] { "LAYOUT_ID" }, new String[] { "LAYOUT_ID" }, tabLayTabAliasViaVTCW,webAppTabAliasViaVTCW,1);
			selectQuery.addJoin(prereqJoin);

			appCol = Column.getColumn(webAppTabAliasViaVTCW, "APPLICATION_ID");
			selectQuery.addSelectColumn(appCol);

			Criteria c4NewAndC5VTCWCrit = ZCCriteria.get(appCol, appId, 0);
			selectQuery.setCriteria(selectQuery.getCriteria().or(c4NewAndC5VTCWCrit));

			// Base criteria route, built exactly like the view route but from
			// View_To_BaseCriteria_Workflow and under the VTBCW aliases.
			String pageCompTabAliasViaVTBCW = "Page_Component_VTBCW";
			String tabLayTabAliasViaVTBCW = "Tab_Layout_VTBCW";
			String webAppTabAliasViaVTBCW = "WebApplication_VTBCW";

			prereqJoin = new Join("Workflow_In_Function", "View_To_BaseCriteria_Workflow", new String[] { "FILE_ID" },
					new String[] { "FILE_ID" }, 1);
			selectQuery.addJoin(prereqJoin);

			prereqJoin = new Join("View_To_BaseCriteria_Workflow", "Page_Component", new String[] { "VIEW_ID" }, new String[] { "PAGE_COMPONENT_ID" }, "View_To_BaseCriteria_Workflow",pageCompTabAliasViaVTBCW,1);
			selectQuery.addJoin(prereqJoin);

			prereqJoin = new Join("Page_Component", "Tab_Layout", new String[] { "PAGE_ID" }, new String[] { "PAGE_ID" }, pageCompTabAliasViaVTBCW,tabLayTabAliasViaVTBCW, 1);
			selectQuery.addJoin(prereqJoin);

			prereqJoin = new Join("Tab_Layout", "WebApplication", new String[] { "LAYOUT_ID" }, new String[] { "LAYOUT_ID" },
					tabLayTabAliasViaVTBCW, webAppTabAliasViaVTBCW, 1);
			selectQuery.addJoin(prereqJoin);

			appCol = Column.getColumn(webAppTabAliasViaVTBCW, "APPLICATION_ID");
			selectQuery.addSelectColumn(appCol);

			Criteria c4NewAndC5VTBCWCrit = ZCCriteria.get(appCol, appId, 0);
			selectQuery.setCriteria(selectQuery.getCriteria().or(c4NewAndC5VTBCWCrit));

			// Custom action route has one extra hop: the action's FUNCTION_ID leads to
			// View_Function, whose VIEW_ID then reaches the page. View_Function and the criteria
			// tables are joined without an alias, which works only while each appears once in the
			// query.
			String pageCompTabAliasViaCACW = "Page_Component_CACW";
			String tabLayTabAliasViaCACW = "Tab_Layout_CACW";
			String webAppTabAliasViaCACW = "WebApplication_CACW";

			prereqJoin = new Join("Workflow_In_Function", "CustomAction_Criteria_Workflow", new String[] { "FILE_ID" },
					new String[] { "FILE_ID" }, 1);
			selectQuery.addJoin(prereqJoin);

			prereqJoin = new Join("CustomAction_Criteria_Workflow", "View_Function", new String[] { "FUNCTION_ID" },
					new String[] { "FUNCTION_ID" }, 1);
			selectQuery.addJoin(prereqJoin);

			prereqJoin = new Join("View_Function", "Page_Component", new String[] { "VIEW_ID" }, new String[] { "PAGE_COMPONENT_ID" },
					"View_Function",pageCompTabAliasViaCACW, 1);
			selectQuery.addJoin(prereqJoin);

			prereqJoin = new Join("Page_Component", "Tab_Layout", new String[] { "PAGE_ID" }, new String[] { "PAGE_ID" }, pageCompTabAliasViaCACW,tabLayTabAliasViaCACW,1);
			selectQuery.addJoin(prereqJoin);

			prereqJoin = new Join("Tab_Layout", "WebApplication", new String[] { "LAYOUT_ID" }, new String[] { "LAYOUT_ID" }, tabLayTabAliasViaCACW,webAppTabAliasViaCACW,1);
			selectQuery.addJoin(prereqJoin);

			appCol = Column.getColumn(webAppTabAliasViaCACW, "APPLICATION_ID");
			selectQuery.addSelectColumn(appCol);

			Criteria c4NewAndC5CACWCrit = ZCCriteria.get(appCol, appId, 0);
			selectQuery.setCriteria(selectQuery.getCriteria().or(c4NewAndC5CACWCrit));

			// Conditional formatting route: the rule's VIEW_ID is matched to PAGE_COMPONENT_ID, as
			// in the view routes.
			String pageCompTabAliasViaCFR = "Page_Component_CFR";
			String tabLayTabAliasViaCFR = "Tab_Layout_CFR";
			String webAppTabAliasViaCFR = "WebApplication_CFR";

			prereqJoin = new Join("Workflow_In_Function", "Conditional_Formatting_Rule", new String[] { "FILE_ID" },
					new String[] { "FILE_ID" }, 1);
			selectQuery.addJoin(prereqJoin);

			prereqJoin = new Join("Conditional_Formatting_Rule", "Page_Component", new String[] { "VIEW_ID" },
					new String[] { "PAGE_COMPONENT_ID" }, "Conditional_Formatting_Rule",pageCompTabAliasViaCFR,1);
			selectQuery.addJoin(prereqJoin);

			prereqJoin = new Join("Page_Component", "Tab_Layout", new String[] { "PAGE_ID" }, new String[] { "PAGE_ID" }, pageCompTabAliasViaCFR,tabLayTabAliasViaCFR,1);
			selectQuery.addJoin(prereqJoin);

			prereqJoin = new Join("Tab_Layout", "WebApplication", new String[] { "LAYOUT_ID" }, new String[] { "LAYOUT_ID" }, tabLayTabAliasViaCFR,webAppTabAliasViaCFR,1);
			selectQuery.addJoin(prereqJoin);

			appCol = Column.getColumn(webAppTabAliasViaCFR, "APPLICATION_ID");
			selectQuery.addSelectColumn(appCol);

			Criteria c4NewAndC5CFRCrit = ZCCriteria.get(appCol, appId, 0);
			selectQuery.setCriteria(selectQuery.getCriteria().or(c4NewAndC5CFRCrit));
		}

	}
	
	/**
	 * C5-only routes, run on a freshly built base query: workflow automation actions reached by
	 * matching FILE_ID to CUSTOM_PROCESS_ID, and functions placed on pages reached straight from
	 * Application_Functions. It has no constructBaseSelectQuery, so process uses the one from
	 * C4NewAndC5Population.
	 */
	public class C5Population {
		/**
		 * The automation helper must run first because it replaces the criteria with setCriteria;
		 * the page helper then ORs its condition onto them.
		 */
		public void addTables() {
			addWorkflowScheduleAutomationBasedTables();
			addPageBasedTables();
		}

		/**
		 * Follows action, group and workflow rows by GROUP_ID and WORKFLOW_ID up to App_Workflows,
		 * whose APPLICATION_ID is compared directly, so no page, tab or web application hop is
		 * needed.
		 */
		private void addWorkflowScheduleAutomationBasedTables() {

			Join prereqJoin = new Join("Workflow_In_Function", "App_Workflow_Actions",
					new String[] { "FILE_ID" }, new String[] { "CUSTOM_PROCESS_ID" }, 1);
			selectQuery.addJoin(prereqJoin);

			prereqJoin = new Join("App_Workflow_Actions", "App_Workflow_Groups",
					new String[] { "GROUP_ID" }, new String[] { "GROUP_ID" }, 1);
			selectQuery.addJoin(prereqJoin);

			prereqJoin = new Join("App_Workflow_Groups", "App_Workflows",
					new String[] { "WORKFLOW_ID" }, new String[] { "WORKFLOW_ID" }, 1);
			selectQuery.addJoin(prereqJoin);

			Column appCol = Column.getColumn("App_Workflows", "APPLICATION_ID");
			selectQuery.addSelectColumn(appCol);

			Criteria c5Crit = ZCCriteria.get(appCol, appId, 0);
			// setCriteria rather than or(), since the fresh base query has no criteria to extend.
			selectQuery.setCriteria(c5Crit);
		}

		/**
		 * Unlike the other routes this one starts from Application_Functions instead of
		 * Workflow_In_Function, joining Function_In_ZCPage on FUNCTION_ID and matching ZCPAGES_ID
		 * to PAGE_COMPONENT_ID.
		 */
		private void addPageBasedTables() {
			String pageCompTabAliasViaFIZCP = "Page_Component_FIZCP";
			String tabLayTabAliasViaFIZCP = "Tab_Layout_FIZCP";
			String webAppTabAliasViaFIZCP = "WebApplication_FIZCP";

			Join prereqJoin = new Join("Application_Functions", "Function_In_ZCPage", new String[] { "FUNCTION_ID" },
					new String[] { "FUNCTION_ID" }, 1);
			selectQuery.addJoin(prereqJoin);

			prereqJoin = new Join("Function_In_ZCPage", "Page_Component", new String[] { "ZCPAGES_ID" },
					new String[] { "PAGE_COMPONENT_ID" }, "Function_In_ZCPage",pageCompTabAliasViaFIZCP,1);
			selectQuery.addJoin(prereqJoin);

			prereqJoin = new Join("Page_Component", "Tab_Layout", new String[] { "PAGE_ID" }, new String[] { "PAGE_ID" }, pageCompTabAliasViaFIZCP, tabLayTabAliasViaFIZCP, 1);
			selectQuery.addJoin(prereqJoin);

			prereqJoin = new Join("Tab_Layout", "WebApplication", new String[] { "LAYOUT_ID" }, new String[] { "LAYOUT_ID" }, tabLayTabAliasViaFIZCP, webAppTabAliasViaFIZCP, 1);
			selectQuery.addJoin(prereqJoin);

			Column appCol = Column.getColumn(webAppTabAliasViaFIZCP, "APPLICATION_ID");
			selectQuery.addSelectColumn(appCol);

			Criteria c5FIZCP6Crit = ZCCriteria.get(appCol, appId, 0);
			selectQuery.setCriteria(selectQuery.getCriteria().or(c5FIZCP6Crit));
		}
	}

	/**
	 * C4-only routes, run on a freshly built base query: file actions on forms, form components,
	 * subform components and buttons; form and custom events; and workflow pages. Each route
	 * starts from Workflow_In_Function on FILE_ID and adds one appId condition, ORed with the
	 * others.
	 */
	public class C4NewPopulation {
		public void addTables() {

			// WorkflowBasedTables
			addWorkflowBasedTables();

			// ScheduleBasedTables
			addScheduleBasedTables();

			// pagebased tables
			addPageBasedTables();
		}

		/**
		 * The FFA route sets the criteria and every later route ORs onto them, so this method must
		 * run before the schedule and page helpers, as addTables orders them.
		 */
		private void addWorkflowBasedTables() {
			String pageCompTabAliasViaFFA = "Page_Component_FFA";
			String tabLayTabAliasViaFFA = "Tab_Layout_FFA";
			String webAppTabAliasViaFFA = "WebApplication_FFA";

			// Form action route: FormFileAction.FORM_ID is matched to PAGE_COMPONENT_ID directly,
			// so no Form_Component hop is needed.
			Join prereqJoin = new Join("Workflow_In_Function", "FormFileAction",
					new String[] { "FILE_ID" }, new String[] { "FILE_ID" }, 1);
			selectQuery.addJoin(prereqJoin);

			prereqJoin = new Join("FormFileAction", "Page_Component", new String[] { "FORM_ID" },
					new String[] { "PAGE_COMPONENT_ID" }, "FormFileAction",
                            pageCompTabAliasViaFFA, 1);
			selectQuery.addJoin(prereqJoin);

			prereqJoin = new Join("Page_Component", "Tab_Layout",
					new String[] { "PAGE_ID" }, new String[] { "PAGE_ID" },
					pageCompTabAliasViaFFA, tabLayTabAliasViaFFA, 1);
			selectQuery.addJoin(prereqJoin);

			prereqJoin = new Join("Tab_Layout", "WebApplication",
					new String[] { "LAYOUT_ID" }, new String[] { "LAYOUT_ID" },
					tabLayTabAliasViaFFA, webAppTabAliasViaFFA, 1);
			selectQuery.addJoin(prereqJoin);

			Column appCol = Column.getColumn(webAppTabAliasViaFFA, "APPLICATION_ID");
			selectQuery.addSelectColumn(appCol);

			Criteria c4FFACrit = ZCCriteria.get(appCol, appId, 0);
			selectQuery.setCriteria(c4FFACrit);

			String formCompTabAliasViaFCFA = "Form_Component_FCFA";
			String pageCompTabAliasViaFCFA = "Page_Component_FCFA";
			String tabLayTabAliasViaFCFA = "Tab_Layout_FCFA";
			String webAppTabAliasViaFCFA = "WebApplication_FCFA";

			// Form component route: FormCompFileAction reaches Form_Component by
			// FORM_COMPONENT_ID, and the component's FORM_ID then reaches the page.
			prereqJoin = new Join("Workflow_In_Function", "FormCompFileAction",
					new String[] { "FILE_ID" }, new String[] { "FILE_ID" }, 1);
			selectQuery.addJoin(prereqJoin);

			prereqJoin = new Join("FormCompFileAction", "Form_Component",
					new String[] { "FORM_COMPONENT_ID" }, new String[] { "FORM_COMPONENT_ID" },
					"FormCompFileAction", formCompTabAliasViaFCFA, 1);
			selectQuery.addJoin(prereqJoin);

			prereqJoin = new Join("Form_Component", "Page_Component",
					new String[] { "FORM_ID" }, new String[] { "PAGE_COMPONENT_ID" },
					formCompTabAliasViaFCFA, pageCompTabAliasViaFCFA, 1);
			selectQuery.addJoin(prereqJoin);

			prereqJoin = new Join("Page_Component", "Tab_Layout",
					new String[] { "PAGE_ID" }, new String[] { "PAGE_ID" },
					pageCompTabAliasViaFCFA, tabLayTabAliasViaFCFA, 1);
			selectQuery.addJoin(prereqJoin);

			prereqJoin = new Join("Tab_Layout", "WebApplication",
					new String[] { "LAYOUT_ID" }, new String[] { "LAYOUT_ID" },
					tabLayTabAliasViaFCFA, webAppTabAliasViaFCFA, 1);
			selectQuery.addJoin(prereqJoin);

			appCol = Column.getColumn(webAppTabAliasViaFCFA, "APPLICATION_ID");
			selectQuery.addSelectColumn(appCol);

			Criteria c4FCFACrit = ZCCriteria.get(appCol, appId, 0);
			selectQuery.setCriteria(selectQuery.getCriteria().or(c4FCFACrit));

			String formCompTabAliasViaSFCFA = "Form_Component_SFCFA";
			String pageCompTabAliasViaSFCFA = "Page_Component_SFCFA";
			String tabLayTabAliasViaSFCFA = "Tab_Layout_SFCFA";
			String webAppTabAliasViaSFCFA = "WebApplication_SFCFA";

			// Same chain as the form component route but from SubFormCompFileAction; the SFCFA
			// aliases keep its Form_Component reference apart from the FCFA one.
			prereqJoin = new Join("Workflow_In_Function", "SubFormCompFileAction",
					new String[] { "FILE_ID" }, new String[] { "FILE_ID" }, 1);
			selectQuery.addJoin(prereqJoin);

			prereqJoin = new Join("SubFormCompFileAction", "Form_Component",
					new String[] { "FORM_COMPONENT_ID" }, new String[] { "FORM_COMPONENT_ID" },
					"SubFormCompFileAction", formCompTabAliasViaSFCFA, 1);
			selectQuery.addJoin(prereqJoin);

			prereqJoin = new Join("Form_Component", "Page_Component",
					new String[] { "FORM_ID" }, new String[] { "PAGE_COMPONENT_ID" },
					formCompTabAliasViaSFCFA, pageCompTabAliasViaSFCFA, 1);
			selectQuery.addJoin(prereqJoin);

			prereqJoin = new Join("Page_Component", "Tab_Layout",
					new String[] { "PAGE_ID" }, new String[] { "PAGE_ID" },
					pageCompTabAliasViaSFCFA, tabLayTabAliasViaSFCFA, 1);
			selectQuery.addJoin(prereqJoin);

			prereqJoin = new Join("Tab_Layout", "WebApplication",
					new String[] { "LAYOUT_ID" }, new String[] { "LAYOUT_ID" },
					tabLayTabAliasViaSFCFA, webAppTabAliasViaSFCFA, 1);
			selectQuery.addJoin(prereqJoin);

			appCol = Column.getColumn(webAppTabAliasViaSFCFA, "APPLICATION_ID");
			selectQuery.addSelectColumn(appCol);

			Criteria c4SFCFACrit = ZCCriteria.get(appCol, appId, 0);
			selectQuery.setCriteria(selectQuery.getCriteria().or(c4SFCFACrit));

			String pageCompTabAliasViaBFA = "Page_Component_BFA";
			String tabLayTabAliasViaBFA = "Tab_Layout_BFA";
			String webAppTabAliasViaBFA = "WebApplication_BFA";

			// Button route: ButtonFileAction reaches Form_Button by BUTTON_ID, then the button's
			// FORM_ID reaches the page; Form_Button is unaliased because it appears only once in
			// this query.
			prereqJoin = new Join("Workflow_In_Function", "ButtonFileAction",
					new String[] { "FILE_ID" }, new String[] { "FILE_ID" }, 1);
			selectQuery.addJoin(prereqJoin);

			prereqJoin = new Join("ButtonFileAction", "Form_Button",
					new String[] { "BUTTON_ID" }, new String[] { "BUTTON_ID" }, 1);
			selectQuery.addJoin(prereqJoin);

			prereqJoin = new Join("Form_Button", "Page_Component",
					new String[] { "FORM_ID" }, new String[] { "PAGE_COMPONENT_ID" },
                    "Form_Button",pageCompTabAliasViaBFA, 1);
			selectQuery.addJoin(prereqJoin);

			prereqJoin = new Join("Page_Component", "Tab_Layout",
					new String[] { "PAGE_ID" }, new String[] { "PAGE_ID" }, pageCompTabAliasViaBFA,tabLayTabAliasViaBFA, 1);
			selectQuery.addJoin(prereqJoin);

			prereqJoin = new Join("Tab_Layout", "WebApplication",
					new String[] { "LAYOUT_ID" }, new String[] { "LAYOUT_ID" }, tabLayTabAliasViaBFA, webAppTabAliasViaBFA, 1);
			selectQuery.addJoin(prereqJoin);

			appCol = Column.getColumn(webAppTabAliasViaBFA, "APPLICATION_ID");
			selectQuery.addSelectColumn(appCol);

			Criteria c4BFACrit = ZCCriteria.get(appCol, appId, 0);
			selectQuery.setCriteria(selectQuery.getCriteria().or(c4BFACrit));

		}

		/**
		 * Event routes end at ZC_Event, which carries APPLICATION_ID itself, so they skip the
		 * page, tab and web application hops; ZC_Event is joined twice, under the FEW and CEW
		 * aliases.
		 */
		private void addScheduleBasedTables() {

			String zcFormEventTabAliasViaFEW = "ZC_Event_FEW";
			Join prereqJoin = new Join("Workflow_In_Function", "Form_Event_Workflow",
					new String[] { "FILE_ID" }, new String[] { "FILE_ID" }, 1);
			selectQuery.addJoin(prereqJoin);

			prereqJoin = new Join("Form_Event_Workflow", "ZC_Event", new String[] { "EVENT_ID" }, new String[] { "EVENT_ID" }, "Form_Event_Workflow", zcFormEventTabAliasViaFEW, 1);
			selectQuery.addJoin(prereqJoin);

			Column appCol = Column.getColumn(zcFormEventTabAliasViaFEW, "APPLICATION_ID");
			selectQuery.addSelectColumn(appCol);

			Criteria c4FEWCrit = ZCCriteria.get(appCol, appId, 0);
			// ORed, since the workflow routes have already started the criteria.
			selectQuery.setCriteria(selectQuery.getCriteria().or(c4FEWCrit));

			String zcEventTabAlias_CEW = "ZC_Event_CEW";
			prereqJoin = new Join("Workflow_In_Function", "Custom_Event_Workflow", new String[] { "FILE_ID" }, new String[] { "FILE_ID" }, 1);
			selectQuery.addJoin(prereqJoin);
			prereqJoin = new Join("Custom_Event_Workflow", "ZC_Event", new String[] { "EVENT_ID" }, new String[] { "EVENT_ID" }, "Custom_Event_Workflow", zcEventTabAlias_CEW, 1);
			selectQuery.addJoin(prereqJoin);
			appCol = Column.getColumn(zcEventTabAlias_CEW, "APPLICATION_ID");
			selectQuery.addSelectColumn(appCol);

			Criteria c4CEWCrit = ZCCriteria.get(appCol, appId, 0);
			selectQuery.setCriteria(selectQuery.getCriteria().or(c4CEWCrit));
		}

		/**
		 * Workflow route to pages: WORKFLOW_PAGE_ID is matched to PAGE_COMPONENT_ID before the
		 * usual tab layout and web application hops.
		 */
		private void addPageBasedTables() {

			String pageCompTabAliasViaWP = "Page_Component_WP";
			String tabLayTabAliasViaWP = "Tab_Layout_WP";
			String webAppTabAliasViaWP = "WebApplication_WP";

			Join prereqJoin = new Join("Workflow_In_Function", "Workflow_Page",
					new String[] { "FILE_ID" }, new String[] { "FILE_ID" }, 1);
			selectQuery.addJoin(prereqJoin);

			prereqJoin = new Join("Workflow_Page", "Page_Component",
					new String[] { "WORKFLOW_PAGE_ID" }, new String[] { "PAGE_COMPONENT_ID" },
					"Workflow_Page", pageCompTabAliasViaWP, 1);
			selectQuery.addJoin(prereqJoin);

			prereqJoin = new Join("Page_Component", "Tab_Layout",
					new String[] { "PAGE_ID" }, new String[] { "PAGE_ID" },
					pageCompTabAliasViaWP, tabLayTabAliasViaWP, 1);
			selectQuery.addJoin(prereqJoin);

			prereqJoin = new Join("Tab_Layout", "WebApplication",
					new String[] { "LAYOUT_ID" }, new String[] { "LAYOUT_ID" },
					tabLayTabAliasViaWP, webAppTabAliasViaWP, 1);
			selectQuery.addJoin(prereqJoin);

			Column appCol = Column.getColumn(webAppTabAliasViaWP, "APPLICATION_ID");
			selectQuery.addSelectColumn(appCol);

			Criteria c4WPCrit = ZCCriteria.get(appCol, appId, 0);
			selectQuery.setCriteria(selectQuery.getCriteria().or(c4WPCrit));
		}

	}

	/**
	 * Builds a query around Application_Workflows and WorkFlow_Expr_In_Workflow instead of the
	 * function tables. Unlike the other builders it sets a criterion in constructBaseSelectQuery
	 * and ANDs every later condition, so each added route narrows the match rather than widening
	 * it. Its constructBaseSelectQuery adds no select column.
	 */
	public class C4OldPopulation {

		/**
		 * Replaces selectQuery; Application_Workflows.WORKFLOW_ID is joined to
		 * WorkFlow_Expr_In_Workflow.FUNC_WORKFLOW_ID, and the criterion compares
		 * Application_Workflows.APPLICATION_ID with appId using code 0.
		 */
		public void constructBaseSelectQuery() {
			selectQuery = new SelectQueryImpl(Table.getTable("Application_Workflows"));
			
			Join prereqJoin = new Join("Application_Workflows",
					"WorkFlow_Expr_In_Workflow", new String[] { "WORKFLOW_ID" },
					new String[] { "FUNC_WORKFLOW_ID" }, 2);
			selectQuery.addJoin(prereqJoin);

			Criteria c1 = ZCCriteria.get(Column.getColumn("Application_Workflows",
					"APPLICATION_ID"), appId, 0);
			
			selectQuery.setCriteria(c1);
		}
		
		/**
		 * addFirstSetOfTables and addSecondSetOfTables only add to the query; both rely on
		 * constructBaseSelectQuery having set the criteria first, since all their helpers call
		 * getCriteria().and(...).
		 */
		public void addFirstSetOfTables() {
			addFunctionBasedTables();
		}
		
		public void addSecondSetOfTables() {
			addWorkflowBasedTables();
			addPageBasedTables();
		}
		
		/**
		 * Follows CALLING_WORKFLOW_ID to the calling workflow under the Application_Workflows_AW
		 * alias, which keeps it apart from the base Application_Workflows table, and selects that
		 * workflow's application id.
		 */
		private void addFunctionBasedTables(){
			String appWFTabAliasViaCW = "Application_Workflows_AW";

			
			Join prereqJoin = new Join("WorkFlow_Expr_In_Workflow",
					"Application_Workflows", 
					new String[] { "CALLING_WORKFLOW_ID" },
					new String[] { "WORKFLOW_ID" },
					"WorkFlow_Expr_In_Workflow", appWFTabAliasViaCW, 
					2);
			selectQuery.addJoin(prereqJoin);
			
			
			Column appWorkflowsAppCol = Column.getColumn(appWFTabAliasViaCW, "APPLICATION_ID");
			selectQuery.addSelectColumn(appWorkflowsAppCol);
			
			Criteria c1 = ZCCriteria.get(appWorkflowsAppCol,appId,
				1);
			// ANDed with the base criterion, so a row must meet both the base condition on
			// Application_Workflows and this one on the calling workflow's application.
			selectQuery.setCriteria(selectQuery.getCriteria().and(c1));
		}
		
		/**
		 * Same five kinds of route as the shared builder (form select, view criteria, view base
		 * criteria, custom action criteria, formatting rule), each with its own alias suffix (FSW,
		 * VTC, VTBC, CAC, CFR), but every condition is ANDed.
		 */
		private void addCriteriaBasedTables(){
			String formCompTabAliasViaFSW = "Form_Component_FSW";
			String pageCompTabAliasViaFSW = "Page_Component_FSW";	
			String tabLayTabAliasViaFSW = "Tab_Layout_FSW";
			String webAppTabAliasViaFSW = "WebApplication_FSW";
			
			// Form select route: the calling workflow is matched to Form_Select_Workflow by
			// WORKFLOW_ID, then the component, page, tab layout and web application follow.
			Join prereqJoin = new Join("WorkFlow_Expr_In_Workflow",
					"Form_Select_Workflow", 
					new String[] { "CALLING_WORKFLOW_ID" },
					new String[] { "WORKFLOW_ID" }, 2);
			selectQuery.addJoin(prereqJoin);
			
			prereqJoin = new Join("Form_Select_Workflow",
					"Form_Component", 
					new String[] { "FORM_COMPONENT_ID" },
					new String[] { "FORM_COMPONENT_ID" },
					"Form_Select_Workflow", formCompTabAliasViaFSW,
					2);
			selectQuery.addJoin(prereqJoin);
			
			prereqJoin = new Join("Form_Component",
					"Page_Component", 
					new String[] { "FORM_ID" },
					new String[] { "PAGE_COMPONENT_ID" },
					formCompTabAliasViaFSW, pageCompTabAliasViaFSW,
					2);
			selectQuery.addJoin(prereqJoin);
			
			prereqJoin = new Join("Page_Component",
					"Tab_Layout", 
					new String[] { "PAGE_ID" },
					new String[] { "PAGE_ID" },
					pageCompTabAliasViaFSW, tabLayTabAliasViaFSW,
					2);
			selectQuery.addJoin(prereqJoin);
			
			prereqJoin = new Join("Tab_Layout",
					"WebApplication", 
					new String[] { "LAYOUT_ID" },
					new String[] { "LAYOUT_ID" },
					tabLayTabAliasViaFSW, webAppTabAliasViaFSW, 2);
			selectQuery.addJoin(prereqJoin);
			
			Column appCol = Column.getColumn(webAppTabAliasViaFSW, "APPLICATION_ID");
			selectQuery.addSelectColumn(appCol);
			
			Criteria c4FSWCrit = ZCCriteria.get(appCol,appId,
					1);
			selectQuery.setCriteria(selectQuery.getCriteria().and(c4FSWCrit));
			String pageCompTabAliasViaVTC = "Page_Component_VTC";
			String tabLayTabAliasViaVTC = "Tab_Layout_VTC";
			String webAppTabAliasViaVTC = "WebApplication_VTC";
			
			prereqJoin = new Join(null,
					"View_To_Criteria", 
					 new String[] { }, 
					new String[] { "CRITERIA_EXPRESSION_ID" }, 2);
			selectQuery.addJoin(prereqJoin);
			
			prereqJoin = new Join("View_To_Criteria",
					"Page_Component", 
					new String[] { "VIEW_ID" },
					new String[] { "PAGE_COMPONENT_ID" },
					"View_To_Criteria", pageCompTabAliasViaVTC,
					2);
			selectQuery.addJoin(prereqJoin);
			
			prereqJoin = new Join("Page_Component",
					"Tab_Layout", 
					new String[] { "PAGE_ID" },
					new String[] { "PAGE_ID" },
					pageCompTabAliasViaVTC, tabLayTabAliasViaVTC,
					2);
			selectQuery.addJoin(prereqJoin);
			
			prereqJoin = new Join("Tab_Layout",
					"WebApplication", 
					new String[] { "LAYOUT_ID" },
					new String[] { "LAYOUT_ID" },
					tabLayTabAliasViaVTC, webAppTabAliasViaVTC, 2);
			selectQuery.addJoin(prereqJoin);
			
			appCol = Column.getColumn(webAppTabAliasViaVTC, "APPLICATION_ID");
			selectQuery.addSelectColumn(appCol);
			
			Criteria c4VTCCrit = ZCCriteria.get(appCol,appId,
					1);
			selectQuery.setCriteria(selectQuery.getCriteria().and(c4VTCCrit));
			
			String pageCompTabAliasViaVTBC = "Page_Component_VTBC";	
			String tabLayTabAliasViaVTBC = "Tab_Layout_VTBC";
			String webAppTabAliasViaVTBC = "WebApplication_VTBC";
			
			prereqJoin = new Join(null,
					"View_To_BaseCriteria", 
					 new String[] { }, 
					new String[] { "CRITERIA_EXPRESSION_ID" }, 2);
			selectQuery.addJoin(prereqJoin);
			
			prereqJoin = new Join("View_To_BaseCriteria",
					"Page_Component", 
					new String[] { "VIEW_ID" },
					new String[] { "PAGE_COMPONENT_ID" },
					"View_To_BaseCriteria", pageCompTabAliasViaVTBC,
					2);
			selectQuery.addJoin(prereqJoin);
			
			prereqJoin = new Join("Page_Component",
					"Tab_Layout", 
					new String[] { "PAGE_ID" },
					new String[] { "PAGE_ID" },
					pageCompTabAliasViaVTBC, tabLayTabAliasViaVTBC,
					2);
			selectQuery.addJoin(prereqJoin);
			
			prereqJoin = new Join("Tab_Layout",
					"WebApplication", 
					new String[] { "LAYOUT_ID" },
					new String[] { "LAYOUT_ID" },
					tabLayTabAliasViaVTBC, webAppTabAliasViaVTBC, 2);
			selectQuery.addJoin(prereqJoin);
			
			appCol = Column.getColumn(webAppTabAliasViaVTBC, "APPLICATION_ID");
			selectQuery.addSelectColumn(appCol);
			
			Criteria c4VTBCCrit = ZCCriteria.get(appCol,appId,
					1);
			selectQuery.setCriteria(selectQuery.getCriteria().and(c4VTBCCrit));
			
			String pageCompTabAliasViaCAC = "Page_Component_CAC";
			String tabLayTabAliasViaCAC = "Tab_Layout_CAC";
			String webAppTabAliasViaCAC = "WebApplication_CAC";
			
			prereqJoin = new Join(null,
					"CustomAction_Criteria", 
					 new String[] { }, 
					new String[] { "CRITERIA_EXPRESSION_ID" }, 2);
			selectQuery.addJoin(prereqJoin);
			
			// The custom action route hops through View_Function on FUNCTION_ID before reaching
			// the page by VIEW_ID.
			prereqJoin = new Join("CustomAction_Criteria",
					"View_Function", 
					new String[] { "FUNCTION_ID" },
					new String[] { "FUNCTION_ID" },
					2);
			selectQuery.addJoin(prereqJoin);
			
			prereqJoin = new Join("View_Function",
					"Page_Component", 
					new String[] { "VIEW_ID" },
					new String[] { "PAGE_COMPONENT_ID" },
					"View_Function", pageCompTabAliasViaCAC,
					2);
			selectQuery.addJoin(prereqJoin);
			
			prereqJoin = new Join("Page_Component",
					"Tab_Layout", 
					new String[] { "PAGE_ID" },
					new String[] { "PAGE_ID" },
					pageCompTabAliasViaCAC, tabLayTabAliasViaCAC,
					2);
			selectQuery.addJoin(prereqJoin);
			
			prereqJoin = new Join("Tab_Layout",
					"WebApplication", 
					new String[] { "LAYOUT_ID" },
					new String[] { "LAYOUT_ID" },
					tabLayTabAliasViaCAC, webAppTabAliasViaCAC, 2);
			selectQuery.addJoin(prereqJoin);
			
			appCol = Column.getColumn(webAppTabAliasViaCAC, "APPLICATION_ID");
			selectQuery.addSelectColumn(appCol);
			
			Criteria c4CACCrit = ZCCriteria.get(appCol,appId,
					1);
			selectQuery.setCriteria(selectQuery.getCriteria().and(c4CACCrit));
			
			String pageCompTabAliasViaCFR = "Page_Component_CFR";
			String tabLayTabAliasViaCFR = "Tab_Layout_CFR";
			String webAppTabAliasViaCFR = "WebApplication_CFR";
			
			prereqJoin = new Join(null,
					"Conditional_Formatting_Rule", 
					 new String[] { }, 
					new String[] { "CRITERIA_EXPRESSION_ID" }, 2);
			selectQuery.addJoin(prereqJoin);
			
			prereqJoin = new Join("Conditional_Formatting_Rule",
					"Page_Component", 
					new String[] { "VIEW_ID" },
					new String[] { "PAGE_COMPONENT_ID" },
					"Conditional_Formatting_Rule", pageCompTabAliasViaCFR,
					2);
			selectQuery.addJoin(prereqJoin);
			
			prereqJoin = new Join("Page_Component",
					"Tab_Layout", 
					new String[] { "PAGE_ID" },
					new String[] { "PAGE_ID" },
					pageCompTabAliasViaCFR, tabLayTabAliasViaCFR,
					2);
			selectQuery.addJoin(prereqJoin);
			
			prereqJoin = new Join("Tab_Layout",
					"WebApplication", 
					new String[] { "LAYOUT_ID" },
					new String[] { "LAYOUT_ID" },
					tabLayTabAliasViaCFR, webAppTabAliasViaCFR, 2);
			selectQuery.addJoin(prereqJoin);
			
			appCol = Column.getColumn(webAppTabAliasViaCFR, "APPLICATION_ID");
			selectQuery.addSelectColumn(appCol);
			
			Criteria c4CFRCrit = ZCCriteria.get(appCol,appId,
					1);
			selectQuery.setCriteria(selectQuery.getCriteria().and(c4CFRCrit));
		}
		
		
		/**
		 * Four action routes from CALLING_WORKFLOW_ID, each ending at its own aliased
		 * WebApplication: form actions, form component actions, subform component actions and form
		 * buttons.
		 */
		private void addWorkflowBasedTables(){
			
			String pageCompTabAliasViaFA = "Page_Component_FA";
			String tabLayTabAliasViaFA = "Tab_Layout_FA";
			String webAppTabAliasViaFA = "WebApplication_FA";
			
			Join prereqJoin = new Join("WorkFlow_Expr_In_Workflow",
					"FormAction", 
					new String[] { "CALLING_WORKFLOW_ID" },
					new String[] { "WORKFLOW_ID" }, 2);
			
			selectQuery.addJoin(prereqJoin);
			
			prereqJoin = new Join("FormAction",
					"Page_Component", 
					new String[] { "FORM_ID" },
					new String[] { "PAGE_COMPONENT_ID" },
					"FormAction",
					pageCompTabAliasViaFA, 2);
			selectQuery.addJoin(prereqJoin);
			
			prereqJoin = new Join("Page_Component",
					"Tab_Layout", 
					new String[] { "PAGE_ID" },
					new String[] { "PAGE_ID" },
					pageCompTabAliasViaFA, tabLayTabAliasViaFA,
					2);
			selectQuery.addJoin(prereqJoin);
			
			prereqJoin = new Join("Tab_Layout",
					"WebApplication", 
					new String[] { "LAYOUT_ID" },
					new String[] { "LAYOUT_ID" },
					tabLayTabAliasViaFA, webAppTabAliasViaFA, 2);
			selectQuery.addJoin(prereqJoin);
			
			Column appCol = Column.getColumn(webAppTabAliasViaFA, 
					"APPLICATION_ID");
			selectQuery.addSelectColumn(appCol);
			
			Criteria c4FACrit = ZCCriteria.get(appCol,appId,
					1);
			selectQuery.setCriteria(selectQuery.getCriteria().and(c4FACrit));
			
			String formCompTabAliasViaFCA = "Form_Component_FCA";
			String pageCompTabAliasViaFCA = "Page_Component_FCA";
			String tabLayTabAliasViaFCA = "Tab_Layout_FCA";
			String webAppTabAliasViaFCA = "WebApplication_FCA";
			
			prereqJoin = new Join("WorkFlow_Expr_In_Workflow",
					"FormCompAction", 
					new String[] { "CALLING_WORKFLOW_ID" },
					new String[] { "WORKFLOW_ID" }, 2);
			selectQuery.addJoin(prereqJoin);
			
			prereqJoin = new Join("FormCompAction",
					"Form_Component", 
					new String[] { "FORM_COMPONENT_ID" },
					new String[] { "FORM_COMPONENT_ID" },
					"FormCompAction",
					formCompTabAliasViaFCA, 2);
			selectQuery.addJoin(prereqJoin);
			
			prereqJoin = new Join("Form_Component",
					"Page_Component", 
					new String[] { "FORM_ID" },
					new String[] { "PAGE_COMPONENT_ID" },
					formCompTabAliasViaFCA, pageCompTabAliasViaFCA,
					2);
			selectQuery.addJoin(prereqJoin);
			
			prereqJoin = new Join("Page_Component",
					"Tab_Layout", 
					new String[] { "PAGE_ID" },
					new String[] { "PAGE_ID" },
					pageCompTabAliasViaFCA, tabLayTabAliasViaFCA,
					2);
			selectQuery.addJoin(prereqJoin);
			
			prereqJoin = new Join("Tab_Layout",
					"WebApplication", 
					new String[] { "LAYOUT_ID" },
					new String[] { "LAYOUT_ID" },
					tabLayTabAliasViaFCA, webAppTabAliasViaFCA, 2);
			selectQuery.addJoin(prereqJoin);
			
			appCol = Column.getColumn(webAppTabAliasViaFCA, 
					"APPLICATION_ID");
			selectQuery.addSelectColumn(appCol);
			
			Criteria c4FCACrit = ZCCriteria.get(appCol,appId,
					1);
			selectQuery.setCriteria(selectQuery.getCriteria().and(c4FCACrit));
			
			String formCompTabAliasViaSFCCA = "Form_Component_SFCCA";
			String pageCompTabAliasViaSFCCA = "Page_Component_SFCCA";
			String tabLayTabAliasViaSFCCA = "Tab_Layout_SFCCA";
			String webAppTabAliasViaSFCCA = "WebApplication_SFCCA";
			
			prereqJoin = new Join("WorkFlow_Expr_In_Workflow",
					"SubFormComp_CompAction", 
					new String[] { "CALLING_WORKFLOW_ID" },
					new String[] { "WORKFLOW_ID" }, 2);
			selectQuery.addJoin(prereqJoin);
			
			// Subform component actions reach Form_Component through SUB_FORM_COMP_COMPONENT_ID
			// rather than FORM_COMPONENT_ID.
			prereqJoin = new Join("SubFormComp_CompAction",
					"Form_Component", 
					new String[] { "SUB_FORM_COMP_COMPONENT_ID" },
					new String[] { "FORM_COMPONENT_ID" },
					"SubFormComp_CompAction",
					formCompTabAliasViaSFCCA, 2);
			selectQuery.addJoin(prereqJoin);
			
			prereqJoin = new Join("Form_Component",
					"Page_Component", 
					new String[] { "FORM_ID" },
					new String[] { "PAGE_COMPONENT_ID" },
					formCompTabAliasViaSFCCA, pageCompTabAliasViaSFCCA,
					2);
			selectQuery.addJoin(prereqJoin);
			
			prereqJoin = new Join("Page_Component",
					"Tab_Layout", 
					new String[] { "PAGE_ID" },
					new String[] { "PAGE_ID" },
					pageCompTabAliasViaSFCCA, tabLayTabAliasViaSFCCA,
					2);
			selectQuery.addJoin(prereqJoin);
			
			prereqJoin = new Join("Tab_Layout",
					"WebApplication", 
					new String[] { "LAYOUT_ID" },
					new String[] { "LAYOUT_ID" },
					tabLayTabAliasViaSFCCA, webAppTabAliasViaSFCCA, 2);
			selectQuery.addJoin(prereqJoin);
					
			appCol = Column.getColumn(webAppTabAliasViaSFCCA, 
					"APPLICATION_ID");
			selectQuery.addSelectColumn(appCol);
			
			Criteria c4SFCCACrit = ZCCriteria.get(appCol,appId,
					1);
			selectQuery.setCriteria(selectQuery.getCriteria().and(c4SFCCACrit));
			String pageCompTabAliasViaFBWF = "Page_Component_BFA";
			String tabLayTabAliasViaFBWF = "Tab_Layout_BFA";
			String webAppTabAliasViaFBWF = "WebApplication_BFA";
			
			// Button route: Form_Button_WFlow reaches Form_Button by BUTTON_ID, and the button's
			// FORM_ID then reaches the page.
			prereqJoin = new Join("WorkFlow_Expr_In_Workflow",
					"Form_Button_WFlow", 
					new String[] { "CALLING_WORKFLOW_ID" },
					new String[] { "WORKFLOW_ID" }, 2);
			selectQuery.addJoin(prereqJoin);
			
			prereqJoin = new Join("Form_Button_WFlow",
					"Form_Button", 
					new String[] { "BUTTON_ID" },
					new String[] { "BUTTON_ID" },
					2);
			selectQuery.addJoin(prereqJoin);
			
			prereqJoin = new Join("Form_Button",
					"Page_Component", 
					new String[] { "FORM_ID" },
					new String[] { "PAGE_COMPONENT_ID" },
					"Form_Button",
					pageCompTabAliasViaFBWF, 2);
			selectQuery.addJoin(prereqJoin);
			
			prereqJoin = new Join("Page_Component",
					"Tab_Layout", 
					new String[] { "PAGE_ID" },
					new String[] { "PAGE_ID" },
					pageCompTabAliasViaFBWF, tabLayTabAliasViaFBWF,
					2);
			selectQuery.addJoin(prereqJoin);
			
			prereqJoin = new Join("Tab_Layout",
					"WebApplication", 
					new String[] { "LAYOUT_ID" },
					new String[] { "LAYOUT_ID" },
					tabLayTabAliasViaFBWF, webAppTabAliasViaFBWF, 2);
			selectQuery.addJoin(prereqJoin);
			
			appCol = Column.getColumn(webAppTabAliasViaFBWF, 
					"APPLICATION_ID");
			selectQuery.addSelectColumn(appCol);
			
			Criteria c4BFACrit = ZCCriteria.get(appCol,appId,
					1);
			selectQuery.setCriteria(selectQuery.getCriteria().and(c4BFACrit));
		}
		
		/**
		 * Three event routes ending at ZC_Event under separate aliases: form events reached by
		 * CALLING_WORKFLOW_ID, form events joined through CRITERIA_EXPRESSION_ID, and custom
		 * events. ZC_Form_Event is also aliased twice (ZCFEWI and ZCFECEI), since both form event
		 * routes use it.
		 */
		private void addScheduleBasedTables(){
			String zcFormEventTabAliasViaZCFEThroughWI= "ZC_Form_Event_ZCFEWI";
			String zcEventTabAliasViaZCFEThroughWI= "ZC_Event_ZCFEWI";
			Join prereqJoin = new Join("WorkFlow_Expr_In_Workflow",
					"ZC_Form_Event", 
					new String[] { "CALLING_WORKFLOW_ID" },
					new String[] { "WORKFLOW_ID" }, 
					"WorkFlow_Expr_In_Workflow", 
					zcFormEventTabAliasViaZCFEThroughWI, 2);
			selectQuery.addJoin(prereqJoin);
			
			prereqJoin = new Join("ZC_Form_Event",
					"ZC_Event", 
					new String[] { "EVENT_ID" },
					new String[] { "EVENT_ID" },
					zcFormEventTabAliasViaZCFEThroughWI, 
					zcEventTabAliasViaZCFEThroughWI,2);
			selectQuery.addJoin(prereqJoin);
			
			Column zcEventAppCol = Column.getColumn(zcEventTabAliasViaZCFEThroughWI, 
					"APPLICATION_ID");
			selectQuery.addSelectColumn(zcEventAppCol);
			
			Criteria c4ZCFEWICrit = ZCCriteria.get(zcEventAppCol,appId,
					1);
			
			selectQuery.setCriteria(selectQuery.getCriteria().and(c4ZCFEWICrit));
			
			String zcFormEventTabAliasViaZCFEThroughCEI= "ZC_Form_Event_ZCFECEI";
			String zcEventTabAliasViaZCFEThroughCEI= "ZC_Event_ZCFECEI";
			
			prereqJoin = new Join(null,
					"ZC_Form_Event", 
					new String[] { }, 
					new String[] { "CRITERIA_EXPRESSION_ID" }, 
					null, 
					zcFormEventTabAliasViaZCFEThroughCEI, 2);
			selectQuery.addJoin(prereqJoin);
			
			prereqJoin = new Join("ZC_Form_Event",
					"ZC_Event", 
					new String[] { "EVENT_ID" },
					new String[] { "EVENT_ID" },
					zcFormEventTabAliasViaZCFEThroughCEI, 
					zcEventTabAliasViaZCFEThroughCEI,2);
			selectQuery.addJoin(prereqJoin);
			
			zcEventAppCol = Column.getColumn(zcEventTabAliasViaZCFEThroughCEI, 
					"APPLICATION_ID");
			selectQuery.addSelectColumn(zcEventAppCol);
			
			Criteria c4ZCFECEICrit = ZCCriteria.get(zcEventAppCol,appId,
					1);
			selectQuery.setCriteria(selectQuery.getCriteria().and(c4ZCFECEICrit));
			
			// Custom event route: ZC_Custom_Event is matched by WORKFLOW_ID, then reaches ZC_Event
			// under the ZCCE alias by EVENT_ID.
			String zcEventTabAlias_ZCCE= "ZC_Event_ZCCE";
			prereqJoin = new Join("WorkFlow_Expr_In_Workflow",
					"ZC_Custom_Event", 
					new String[] { "CALLING_WORKFLOW_ID" },
					new String[] { "WORKFLOW_ID" }, 2);
			selectQuery.addJoin(prereqJoin);
			
			prereqJoin = new Join("ZC_Custom_Event",
					"ZC_Event", 
					new String[] { "EVENT_ID" },
					new String[] { "EVENT_ID" },
					"ZC_Custom_Event", 
					zcEventTabAlias_ZCCE,2);
			selectQuery.addJoin(prereqJoin);
			
			zcEventAppCol = Column.getColumn(zcEventTabAlias_ZCCE, 
					"APPLICATION_ID");
			selectQuery.addSelectColumn(zcEventAppCol);
			
			Criteria c4ZCCECrit = ZCCriteria.get(zcEventAppCol,appId,
					1);
			selectQuery.setCriteria(selectQuery.getCriteria().and(c4ZCCECrit));
		}
		
		/**
		 * HTML page route: HTML_PAGE_ID is matched to PAGE_COMPONENT_ID before the usual tab
		 * layout and web application hops.
		 */
		private void addPageBasedTables(){
			String pageCompTabAliasViaHP = "Page_Component_HP";
			String tabLayTabAliasViaHP = "Tab_Layout_HP";
			String webAppTabAliasViaHP = "WebApplication_HP";
			
			Join prereqJoin = new Join("WorkFlow_Expr_In_Workflow",
					"Html_Page", 
					new String[] { "CALLING_WORKFLOW_ID" },
					new String[] { "WORKFLOW_ID" }, 2);
			selectQuery.addJoin(prereqJoin);
			
			prereqJoin = new Join("Html_Page",
					"Page_Component", 
					new String[] { "HTML_PAGE_ID" },
					new String[] { "PAGE_COMPONENT_ID" },
					"Html_Page",
					pageCompTabAliasViaHP,2);
			selectQuery.addJoin(prereqJoin);
			
			prereqJoin = new Join("Page_Component",
					"Tab_Layout", 
					new String[] { "PAGE_ID" },
					new String[] { "PAGE_ID" },
					pageCompTabAliasViaHP, tabLayTabAliasViaHP,2);
			selectQuery.addJoin(prereqJoin);
			
			prereqJoin = new Join("Tab_Layout",
					"WebApplication", 
					new String[] { "LAYOUT_ID" },
					new String[] { "LAYOUT_ID" },
					tabLayTabAliasViaHP, webAppTabAliasViaHP, 2);
			selectQuery.addJoin(prereqJoin);
			
			Column appColumn = Column.getColumn(webAppTabAliasViaHP,
					"APPLICATION_ID");
			selectQuery.addSelectColumn(appColumn);
			
			Criteria c4HPCrit = ZCCriteria.get(appColumn,appId,
					1);
			selectQuery.setCriteria(selectQuery.getCriteria().and(c4HPCrit));
			
		}
	}
}
