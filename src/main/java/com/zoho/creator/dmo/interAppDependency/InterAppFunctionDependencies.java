/*
 * Finds the functions owned by other applications that the given application reaches, grouped by
 * the application that owns each function. process chooses, by population type, which groups of
 * link tables to search. For each group, C4NewAndC5Population.constructBaseSelectQuery builds the
 * shared selectQuery field from Application_Functions joined to Workflow_In_Function and
 * Custom_Workflow. An addTables method then adds aliased join paths from Workflow_In_Function to
 * an application id and adds one criterion on appId per path. executeSelectQuery ANDs in a check
 * on the function's owner and folds each row into the owner-to-function-names map, so each query
 * needs the order constructBaseSelectQuery, addTables, executeSelectQuery.
 */
package com.zoho.creator.dmo.interAppDependency;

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
 * One instance serves one application id. Its inner classes are non-static, so they read appId and
 * write selectQuery of the enclosing instance, and the results of every query collect in the same
 * map.
 */
public class InterAppFunctionDependencies {

	/**
	 * Application whose dependencies are searched. Each join path's criterion compares a reached
	 * application id with it, and executeSelectQuery compares each function owner's id with it.
	 */
	private Long appId;
	/**
	 * Query under construction. Each constructBaseSelectQuery call replaces it, and an addTables
	 * method then extends it in place before executeSelectQuery runs it.
	 */
	private SelectQuery selectQuery;
  private Set<Long> prerequisiteAppIds = new HashSet<>();
  /**
   * Result map from owning application id to the names of its functions found. It is never
   * cleared, so rows from every query of a process call, and from repeated calls, merge here.
   */
  private Map<Long,Set<String>> preReqAppVsItsFunctionNames;
	/**
	 * Rebuilt on every executeSelectQuery call and read only there.
	 */
	private Criteria notSameAppBaseCrit;

	/**
	 * Returns the field itself, so callers see, and can change, the live map that process fills.
	 */
	public Map<Long, Set<String>> getPreReqAppVsItsFunctionNames() {
		return preReqAppVsItsFunctionNames;
	}

  /**
   * Starts with an empty result map; nothing is queried until process is called.
   */
  public InterAppFunctionDependencies(Long appId){
    this.appId = appId;
    preReqAppVsItsFunctionNames = new HashMap<>();
  }

  /**
   * Each population type runs one or more separate queries over the same base, and the base is
   * rebuilt before each addTables so join paths from one group never carry into the next query.
   * For example, NEW_POPULATION_C4_C5 runs three queries (the C4NewAndC5Population paths, then the
   * C4NewPopulation paths, then the C5Population paths), all feeding one map.
   */
  public void process(AccountBackupRestoreEnums.AccountPopulationType populationType) throws Exception {

	  switch (populationType) {
    // Runs no query, so nothing is added to the map for this type.
    case OLD_POPULATION: {
      break;
    }
    case NEW_POPULATION_C4: {
      C4NewAndC5Population c4NewAndC5Population = new C4NewAndC5Population();
      c4NewAndC5Population.constructBaseSelectQuery();
      c4NewAndC5Population.addTables();
      executeSelectQuery();

      // The same builder is reused only to get a fresh base query, so the C4NewPopulation paths go
      // onto a new query and not onto the previous one.
      c4NewAndC5Population.constructBaseSelectQuery();
      C4NewPopulation c4NewPopulation = new C4NewPopulation();
      c4NewPopulation.addTables();
      executeSelectQuery();
      break;
    }
    case NEW_POPULATION_C5: {
      C4NewAndC5Population c4NewAndC5Population = new C4NewAndC5Population();
      c4NewAndC5Population.constructBaseSelectQuery();
      c4NewAndC5Population.addTables();
      executeSelectQuery();

      c4NewAndC5Population.constructBaseSelectQuery();
      C5Population c5Population = new C5Population();
      c5Population.addTables();
      executeSelectQuery();
      break;
    }
    case NEW_POPULATION_C4_C5: {
      C4NewAndC5Population c4NewAndC5Population = new C4NewAndC5Population();
      c4NewAndC5Population.constructBaseSelectQuery();
      c4NewAndC5Population.addTables();
      executeSelectQuery();

      c4NewAndC5Population.constructBaseSelectQuery();
      C4NewPopulation c4NewPopulation = new C4NewPopulation();
      c4NewPopulation.addTables();
      executeSelectQuery();

      c4NewAndC5Population.constructBaseSelectQuery();
      C5Population c5Population = new C5Population();
      c5Population.addTables();
      executeSelectQuery();
      break;
    }
    // Any population type without a case here is rejected rather than silently yielding an empty
    // map.
    default: {
      throw new DataValidationException("Invalid Population Type: "+populationType.name());
    }
}
  }

	/**
	 * Runs the current selectQuery and merges its rows into the result map. It ANDs onto the
	 * criterion already on the query, so an addTables call must have set one first.
	 */
	private void executeSelectQuery() throws Exception {
		// exclude functions belonging to the application itself
		notSameAppBaseCrit = ZCCriteria.get(
				Column.getColumn("Application_Functions", "APPLICATION_ID"), appId, 1);

		// Combines as (join-path criteria) AND owner check: a row must reach appId through some
		// join path, and its function owner must pass the condition the comment above describes.
		selectQuery.setCriteria(selectQuery.getCriteria().and(notSameAppBaseCrit));
		// try-with-resources closes the data set even if reading a row throws.
		try (ZCDataSet zcDataSet = CreatorDataAccess.getDBAccess().getDataSet(selectQuery)) {
			while (zcDataSet.next()) {
				// Positions 1 and 2 are the first two select columns: the owner application id and
				// Custom_Workflow.FUNCTION_NAME, both added by constructBaseSelectQuery. The
				// application id columns that addTables appends are selected but not read here, so
				// the base columns must stay first.
				Long preReqAppId = (Long)zcDataSet.getValue(1);
				String functionName = (String) zcDataSet.getValue(2);
				// Creates the set the first time an owner is seen. The set drops repeats, so a
				// function found by two join paths or two queries is kept once; for example, two
				// rows (42, calc) leave 42 -> {calc}.
				Set<String> functionNames = preReqAppVsItsFunctionNames.get(preReqAppId);
				if(functionNames == null) {
					functionNames = new HashSet<>();
					preReqAppVsItsFunctionNames.put(preReqAppId, functionNames);
				}
				functionNames.add(functionName);
			}
		}
	}

	/**
	 * Builds the common base query and adds the join paths searched for every non-old population
	 * type: one through a second Custom_Workflow by file, and several through criteria and rule
	 * tables.
	 */
	public class C4NewAndC5Population {
		/**
		 * Replaces selectQuery outright, dropping earlier joins and criteria. The two base joins
		 * tie each function row to its Workflow_In_Function and Custom_Workflow rows, and the
		 * FUNCTION_NAME reported comes from that Custom_Workflow.
		 */
		public void constructBaseSelectQuery() {
			selectQuery = new SelectQueryImpl(Table.getTable("Application_Functions"));

			Join join = new Join("Application_Functions", "Workflow_In_Function",
					new String[] { "FUNCTION_ID", }, new String[] { "FUNCTION_ID", }, 2);
			selectQuery.addJoin(join);

			join = new Join("Workflow_In_Function", "Custom_Workflow",
					new String[] { "FUNCTION_ID", }, new String[] { "FUNCTION_ID", }, 2);
			selectQuery.addJoin(join);

			Column preReqAppIdCol = Column.getColumn("Application_Functions" , "APPLICATION_ID");
			selectQuery.addSelectColumn(preReqAppIdCol);

			Column functionNameCol = Column.getColumn("Custom_Workflow", "FUNCTION_NAME");
			selectQuery.addSelectColumn(functionNameCol);
		}

		/**
		 * addFunctionBasedTables must run first because it sets the criterion with setCriteria,
		 * which addCriteriaBasedTables then extends with OR. Swapping them would let the set call
		 * discard the criteria-table conditions.
		 */
		public void addTables() {
			addFunctionBasedTables();
			addCriteriaBasedTables();
		}
		private void addFunctionBasedTables() {
			String customWorkflowTabAliasViaCW = "Custom_Workflow_CW";
			String appFuncTabAliasViaCW = "Application_Functions_CW";

			// Custom_Workflow and Application_Functions are already in the base query, so this
			// route joins them again under aliases as separate instances: the file in
			// Workflow_In_Function leads to a Custom_Workflow_CW row, whose function leads to the
			// Application_Functions_CW row holding an application id.
			Join join = new Join("Workflow_In_Function", "Custom_Workflow",
					new String[] { "FILE_ID", }, new String[] { "FILE_ID", },
					"Workflow_In_Function", customWorkflowTabAliasViaCW,
					1);
			selectQuery.addJoin(join);

			join = new Join("Custom_Workflow", "Application_Functions",
					new String[] { "FUNCTION_ID", }, new String[] { "FUNCTION_ID", },
					customWorkflowTabAliasViaCW, appFuncTabAliasViaCW,
					1);
			selectQuery.addJoin(join);

			Column column = Column.getColumn(appFuncTabAliasViaCW, "APPLICATION_ID");
			selectQuery.addSelectColumn(column);
			Criteria funcC4NewAndC5Criteria = ZCCriteria.get(column, appId, 0);
			// A plain set, not an OR: this is the query's first condition, so any criterion left
			// by earlier steps is replaced.
			selectQuery.setCriteria(funcC4NewAndC5Criteria);
		}

		/**
		 * Each block adds a path from Workflow_In_Function by FILE_ID through one link table to
		 * Page_Component and WebApplication. Each path has its own aliases, so paths don't share
		 * rows, and each ORs in a condition on that path's application id.
		 */
		private void addCriteriaBasedTables() {
			// for FSCW criteria
			String formCompTabAliasViaFSCW = "Form_Component_FSCW";
			String pageCompTabAliasViaFSCW = "Page_Component_FSCW";
			String webAppTabAliasViaFSCW = "WebApplication_FSCW";

			// The link table itself is joined without an alias; only Form_Component,
			// Page_Component and WebApplication, which recur across paths, get a suffix alias.
			Join join = new Join("Workflow_In_Function", "Form_Select_Criteria_Workflow",
					new String[] { "FILE_ID", }, new String[] { "FILE_ID", },
					1);
			selectQuery.addJoin(join);

			join = new Join("Form_Select_Criteria_Workflow", "Form_Component",
					new String[] { "FORM_COMPONENT_ID", }, new String[] { "FORM_COMPONENT_ID", },
					"Form_Select_Criteria_Workflow", formCompTabAliasViaFSCW,
					1);
			selectQuery.addJoin(join);

			// Form_Component.FORM_ID is matched to Page_Component.PAGE_COMPONENT_ID, so the form
			// is found as a page component row carrying an application id.
			join = new Join("Form_Component", "Page_Component",
					new String[] { "FORM_ID", }, new String[] { "PAGE_COMPONENT_ID", },
					formCompTabAliasViaFSCW, pageCompTabAliasViaFSCW,
					1);
			selectQuery.addJoin(join);

			join = new Join("Page_Component", "WebApplication",
					new String[] { "APPLICATION_ID", }, new String[] { "APPLICATION_ID", },
					pageCompTabAliasViaFSCW, webAppTabAliasViaFSCW,
					1);
			selectQuery.addJoin(join);

			// Selected so that it is part of the query, although executeSelectQuery reads only the
			// first two columns.
			Column column = Column.getColumn(webAppTabAliasViaFSCW, "APPLICATION_ID");
			selectQuery.addSelectColumn(column);
			Criteria criteria = ZCCriteria.get(column, appId, 0);
			// Relies on addFunctionBasedTables having already set a criterion; each path widens
			// the match with OR.
			selectQuery.setCriteria(selectQuery.getCriteria().or(criteria));

			//for VTCW Criteria
			String pageCompTabAliasViaVTCW = "Page_Component_VTCW";
			String webAppTabAliasViaVTCW = "WebApplication_VTCW";
			join = new Join("Workflow_In_Function", "View_To_Criteria_Workflow",
					new String[] { "FILE_ID", }, new String[] { "FILE_ID", },
					1);
			selectQuery.addJoin(join);

			join = new Join("View_To_Criteria_Workflow", "Page_Component",
					new String[] { "VIEW_ID", }, new String[] { "PAGE_COMPONENT_ID", },
					"View_To_Criteria_Workflow", pageCompTabAliasViaVTCW,
					1);
			selectQuery.addJoin(join);

			join = new Join("Page_Component", "WebApplication",
					new String[] { "APPLICATION_ID", }, new String[] { "APPLICATION_ID", },
					pageCompTabAliasViaVTCW, webAppTabAliasViaVTCW,
					1);
			selectQuery.addJoin(join);

			column = Column.getColumn(webAppTabAliasViaVTCW, "APPLICATION_ID");
			selectQuery.addSelectColumn(column);
			criteria = ZCCriteria.get(column, appId, 0);
			selectQuery.setCriteria(selectQuery.getCriteria().or(criteria));

			//for VTBCW Criteria
			String pageCompTabAliasViaVTBCW = "Page_Component_VTBCW";
			String webAppTabAliasViaVTBCW = "WebApplication_VTBCW";
			join = new Join("Workflow_In_Function", "View_To_BaseCriteria_Workflow",
					new String[] { "FILE_ID", }, new String[] { "FILE_ID", },
					1);
			selectQuery.addJoin(join);

			join = new Join("View_To_BaseCriteria_Workflow", "Page_Component",
					new String[] { "VIEW_ID", }, new String[] { "PAGE_COMPONENT_ID", },
					"View_To_BaseCriteria_Workflow", pageCompTabAliasViaVTBCW,
					1);
			selectQuery.addJoin(join);

			join = new Join("Page_Component", "WebApplication",
					new String[] { "APPLICATION_ID", }, new String[] { "APPLICATION_ID", },
					pageCompTabAliasViaVTBCW, webAppTabAliasViaVTBCW,
					1);
			selectQuery.addJoin(join);

			column = Column.getColumn(webAppTabAliasViaVTBCW, "APPLICATION_ID");
			selectQuery.addSelectColumn(column);
			criteria = ZCCriteria.get(column, appId, 0);
			selectQuery.setCriteria(selectQuery.getCriteria().or(criteria));


			//for CACW Criteria
			String pageCompTabAliasViaCACW = "Page_Component_CACW";
			String webAppTabAliasViaCACW = "WebApplication_CACW";
			join = new Join("Workflow_In_Function", "CustomAction_Criteria_Workflow",
					new String[] { "FILE_ID", }, new String[] { "FILE_ID", },
					1);
			selectQuery.addJoin(join);

			// This path has one more hop than the others, going through View_Function by
			// FUNCTION_ID before it reaches the page component.
			join = new Join("CustomAction_Criteria_Workflow", "View_Function",
					new String[] { "FUNCTION_ID", }, new String[] { "FUNCTION_ID", },
					1);
			selectQuery.addJoin(join);

			join = new Join("View_Function", "Page_Component",
					new String[] { "VIEW_ID", }, new String[] { "PAGE_COMPONENT_ID", },
					"View_Function", pageCompTabAliasViaCACW,
					1);
			selectQuery.addJoin(join);

			join = new Join("Page_Component", "WebApplication",
					new String[] { "APPLICATION_ID", }, new String[] { "APPLICATION_ID", },
					pageCompTabAliasViaCACW, webAppTabAliasViaCACW,
					1);
			selectQuery.addJoin(join);

			column = Column.getColumn(webAppTabAliasViaCACW, "APPLICATION_ID");
			selectQuery.addSelectColumn(column);
			criteria = ZCCriteria.get(column, appId, 0);
			selectQuery.setCriteria(selectQuery.getCriteria().or(criteria));


			//for Conditional formatting Criteria rules
			String pageCompTabAliasViaCFR = "Page_Component_CFR";
			String webAppTabAliasViaCFR = "WebApplication_CFR";
			join = new Join("Workflow_In_Function", "Conditional_Formatting_Rule",
					new String[] { "FILE_ID", }, new String[] { "FILE_ID", },
					1);
			selectQuery.addJoin(join);

			join = new Join("Conditional_Formatting_Rule", "Page_Component",
					new String[] { "VIEW_ID", }, new String[] { "PAGE_COMPONENT_ID", },
					"Conditional_Formatting_Rule", pageCompTabAliasViaCFR,
					1);
			selectQuery.addJoin(join);

			join = new Join("Page_Component", "WebApplication",
					new String[] { "APPLICATION_ID", }, new String[] { "APPLICATION_ID", },
					pageCompTabAliasViaCFR, webAppTabAliasViaCFR,
					1);
			selectQuery.addJoin(join);

			column = Column.getColumn(webAppTabAliasViaCFR, "APPLICATION_ID");
			selectQuery.addSelectColumn(column);
			criteria = ZCCriteria.get(column, appId, 0);
			selectQuery.setCriteria(selectQuery.getCriteria().or(criteria));
		}
	}

	/**
	 * Adds the join paths searched only for the C4 types, onto a fresh base query from
	 * C4NewAndC5Population.constructBaseSelectQuery.
	 */
	public class C4NewPopulation {
		/**
		 * addWorkflowBasedTables must come first because it starts the criterion with setCriteria;
		 * addScheduleBasedTables only ORs onto it.
		 */
		public void addTables() {
			addWorkflowBasedTables();
			addScheduleBasedTables();
		}

		private void addWorkflowBasedTables() {
			String pageCompTabAliasViaFFA = "Page_Component_FFA";
			String webAppTabAliasViaFFA = "WebApplication_FFA";

			Join join = new Join("Workflow_In_Function", "FormFileAction",
					new String[] { "FILE_ID", }, new String[] { "FILE_ID", },
					1);
			selectQuery.addJoin(join);

			join = new Join("FormFileAction", "Page_Component",
					new String[] { "FORM_ID", }, new String[] { "PAGE_COMPONENT_ID", },
					"FormFileAction", pageCompTabAliasViaFFA,
					1);
			selectQuery.addJoin(join);

			join = new Join("Page_Component", "WebApplication",
					new String[] { "APPLICATION_ID", }, new String[] { "APPLICATION_ID", },
					pageCompTabAliasViaFFA, webAppTabAliasViaFFA,
					1);
			selectQuery.addJoin(join);

			Column column = Column.getColumn(webAppTabAliasViaFFA, "APPLICATION_ID");
			selectQuery.addSelectColumn(column);
			Criteria criteria = ZCCriteria.get(column, appId, 0);
			// Starts the criterion afresh as the query's first condition; the later blocks here
			// and in addScheduleBasedTables OR onto it.
			selectQuery.setCriteria(criteria);

			//For FCFA
			String formCompTabAliasViaFCFA = "Form_Component_FCFA";
			String pageCompTabAliasViaFCFA = "Page_Component_FCFA";
			String webAppTabAliasViaFCFA = "WebApplication_FCFA";

			join = new Join("Workflow_In_Function", "FormCompFileAction",
					new String[] { "FILE_ID", }, new String[] { "FILE_ID", },
					1);
			selectQuery.addJoin(join);

			join = new Join("FormCompFileAction", "Form_Component",
					new String[] { "FORM_COMPONENT_ID", }, new String[] { "FORM_COMPONENT_ID", },
					"FormCompFileAction", formCompTabAliasViaFCFA,
					1);
			selectQuery.addJoin(join);

			join = new Join("Form_Component", "Page_Component",
					new String[] { "FORM_ID", }, new String[] { "PAGE_COMPONENT_ID", },
					formCompTabAliasViaFCFA, pageCompTabAliasViaFCFA,
					1);
			selectQuery.addJoin(join);

			join = new Join("Page_Component", "WebApplication",
					new String[] { "APPLICATION_ID", }, new String[] { "APPLICATION_ID", },
					pageCompTabAliasViaFCFA, webAppTabAliasViaFCFA,
					1);
			selectQuery.addJoin(join);

			column = Column.getColumn(webAppTabAliasViaFCFA, "APPLICATION_ID");
			selectQuery.addSelectColumn(column);
			criteria = ZCCriteria.get(column, appId, 0);
			selectQuery.setCriteria(selectQuery.getCriteria().or(criteria));

			//For SFCFA
			String formCompTabAliasViaSFCFA = "Form_Component_SFCFA";
			String pageCompTabAliasViaSFCFA = "Page_Component_SFCFA";
			String webAppTabAliasViaSFCFA = "WebApplication_SFCFA";

			join = new Join("Workflow_In_Function", "SubFormCompFileAction",
					new String[] { "FILE_ID", }, new String[] { "FILE_ID", },
					1);
			selectQuery.addJoin(join);

			join = new Join("SubFormCompFileAction", "Form_Component",
					new String[] { "FORM_COMPONENT_ID", }, new String[] { "FORM_COMPONENT_ID", },
					"SubFormCompFileAction", formCompTabAliasViaSFCFA,
					1);
			selectQuery.addJoin(join);

			join = new Join("Form_Component", "Page_Component",
					new String[] { "FORM_ID", }, new String[] { "PAGE_COMPONENT_ID", },
					formCompTabAliasViaSFCFA, pageCompTabAliasViaSFCFA,
					1);
			selectQuery.addJoin(join);

			join = new Join("Page_Component", "WebApplication",
					new String[] { "APPLICATION_ID", }, new String[] { "APPLICATION_ID", },
					pageCompTabAliasViaSFCFA, webAppTabAliasViaSFCFA,
					1);
			selectQuery.addJoin(join);

			column = Column.getColumn(webAppTabAliasViaSFCFA, "APPLICATION_ID");
			selectQuery.addSelectColumn(column);
			criteria = ZCCriteria.get(column, appId, 0);
			selectQuery.setCriteria(selectQuery.getCriteria().or(criteria));

			//For BFA
			String pageCompTabAliasViaBFA  = "Page_Component_BFA";
			String webAppTabAliasViaBFA = "WebApplication_BFA";

			join = new Join("Workflow_In_Function", "ButtonFileAction",
					new String[] { "FILE_ID", }, new String[] { "FILE_ID", },
					1);
			selectQuery.addJoin(join);

			// ButtonFileAction reaches a form only through Form_Button by BUTTON_ID, so this path
			// has one more hop than the file-action paths above.
			join = new Join("ButtonFileAction", "Form_Button",
					new String[] { "BUTTON_ID", }, new String[] { "BUTTON_ID", },
					1);
			selectQuery.addJoin(join);

			join = new Join("Form_Button", "Page_Component",
					new String[] { "FORM_ID", }, new String[] { "PAGE_COMPONENT_ID", },
					"Form_Button", pageCompTabAliasViaBFA,
					1);
			selectQuery.addJoin(join);

			join = new Join("Page_Component", "WebApplication",
					new String[] { "APPLICATION_ID", }, new String[] { "APPLICATION_ID", },
					pageCompTabAliasViaBFA, webAppTabAliasViaBFA,
					1);
			selectQuery.addJoin(join);

			column = Column.getColumn(webAppTabAliasViaBFA, "APPLICATION_ID");
			selectQuery.addSelectColumn(column);
			criteria = ZCCriteria.get(column, appId, 0);
			selectQuery.setCriteria(selectQuery.getCriteria().or(criteria));
		}

		/**
		 * These paths end at ZC_Event, which has APPLICATION_ID itself, so no Page_Component or
		 * WebApplication hop is needed; each event table gets its own alias so the two paths stay
		 * separate.
		 */
		private void addScheduleBasedTables() {
			String zcEventTabAliasViaFEW = "ZC_Event_FEW";

			Join join = new Join("Workflow_In_Function", "Form_Event_Workflow", new String[] { "FILE_ID", }, new String[] { "FILE_ID", },
					1);
			selectQuery.addJoin(join);

			join = new Join("Form_Event_Workflow", "ZC_Event",
					new String[] { "EVENT_ID", }, new String[] { "EVENT_ID", },
					"Form_Event_Workflow", zcEventTabAliasViaFEW,
					1);
			selectQuery.addJoin(join);

			Column column = Column.getColumn(zcEventTabAliasViaFEW, "APPLICATION_ID");
			selectQuery.addSelectColumn(column);
			Criteria criteria = ZCCriteria.get(column, appId, 0);
			selectQuery.setCriteria(selectQuery.getCriteria().or(criteria));

			//for CEW
			String zcEventTabAlias_CEW = "ZC_Event_CEW";

			join = new Join("Workflow_In_Function", "Custom_Event_Workflow", new String[] { "FILE_ID", }, new String[] { "FILE_ID", },
					1);
			selectQuery.addJoin(join);

			join = new Join("Custom_Event_Workflow", "ZC_Event",
					new String[] { "EVENT_ID", }, new String[] { "EVENT_ID", },
					"Custom_Event_Workflow", zcEventTabAlias_CEW,
					1);
			selectQuery.addJoin(join);

			column = Column.getColumn(zcEventTabAlias_CEW, "APPLICATION_ID");
			selectQuery.addSelectColumn(column);
			criteria = ZCCriteria.get(column, appId, 0);
			selectQuery.setCriteria(selectQuery.getCriteria().or(criteria));

		}

		private void addPageBasedTables() {
			String pageCompTabAliasViaWP = "Page_Component_WP";
			String webAppTabAliasViaWP = "WebApplication_WP";

			Join join = new Join("Workflow_In_Function", "Workflow_Page",
					new String[] { "FILE_ID", }, new String[] { "FILE_ID", },
					1);
			selectQuery.addJoin(join);

			join = new Join("Workflow_Page", "Page_Component",
					new String[] { "WORKFLOW_PAGE_ID", }, new String[] { "PAGE_COMPONENT_ID", },
					"Workflow_Page", pageCompTabAliasViaWP,
					1);
			selectQuery.addJoin(join);

			join = new Join("Page_Component", "WebApplication",
					new String[] { "APPLICATION_ID", }, new String[] { "APPLICATION_ID", },
					pageCompTabAliasViaWP, webAppTabAliasViaWP,
					1);
			selectQuery.addJoin(join);

			Column column = Column.getColumn(webAppTabAliasViaWP, "APPLICATION_ID");
			selectQuery.addSelectColumn(column);
			Criteria  criteria = ZCCriteria.get(column, appId, 0);
			selectQuery.setCriteria(selectQuery.getCriteria().or(criteria));
		}
	}

	/**
	 * Adds the single join path searched only for the C5 types.
	 */
	public class C5Population {
		public void addTables() {
			addWorkflowScheduleAutomationBasedTables();
		}

		private void addWorkflowScheduleAutomationBasedTables() {

			// Workflow_In_Function.FILE_ID is matched to App_Workflow_Actions.CUSTOM_PROCESS_ID,
			// then action to group to workflow, and the workflow's APPLICATION_ID is compared with
			// appId. These tables are unaliased because the base query doesn't contain them.
			Join join = new Join("Workflow_In_Function", "App_Workflow_Actions",
					new String[] { "FILE_ID", }, new String[] { "CUSTOM_PROCESS_ID", },
					1);
			selectQuery.addJoin(join);

			join = new Join("App_Workflow_Actions", "App_Workflow_Groups",
					new String[] { "GROUP_ID", }, new String[] { "GROUP_ID", },
					1);
			selectQuery.addJoin(join);

			join = new Join("App_Workflow_Groups", "App_Workflows",
					new String[] { "WORKFLOW_ID", }, new String[] { "WORKFLOW_ID", },
					1);
			selectQuery.addJoin(join);

			Column column = Column.getColumn("App_Workflows", "APPLICATION_ID");
			selectQuery.addSelectColumn(column);
			Criteria criteria = ZCCriteria.get(column, appId, 0);
			// setCriteria makes this the only condition, with no OR, so the C5 query matches
			// through this one path alone.
			selectQuery.setCriteria(criteria);
		}
	}
}
