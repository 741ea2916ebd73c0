/*
 * Collects the dependencies that a set of required apps have on other apps, through lookup fields,
 * functions and pages, and derives an order in which to process the apps. fillDependencies runs
 * three collectors that record (dependent app, prerequisite app) pairs and attach details to a
 * shared map of DependentApp entries keyed by dependent app id. checkCyclesAndFillOrderOfApps
 * builds a graph from all pairs, records any cycles and, only when there are none, an ordering.
 * The getMissing methods report pairs whose prerequisite app is outside the required list and
 * remember those apps, which getRequiredAndMissingAppIds then appends, so those calls must come
 * first.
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
import com.zoho.commons.ds.collection.Pair;
import com.zoho.commons.ds.graph.Cycle;
import com.zoho.commons.ds.graph.GraphAssist;
import com.zoho.commons.exception.sql.ZCLSQLException;
import com.zoho.creator.cda.CreatorDataAccess;
import com.zoho.creator.cpa.exception.DataValidationException;
import com.zoho.creator.cpaimpl.util.CPAImplUtil;
import com.zoho.creator.dmo.util.AccountBackupRestoreEnums;
import com.zoho.creator.metaobject.instance.ZCForm;
import com.zoho.creator.metaobject.instance.ZCFormField;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

public class InterAppDependencies {
	
	/**
	 * Apps whose dependencies are collected; the lookup query and the function collector treat
	 * them as the dependent side, and they decide which prerequisites count as missing.
	 */
	private List<Long> requiredAppIds;
	/**
	 * Prerequisite apps not in requiredAppIds, filled only as a side effect of the two getMissing
	 * methods; being a set, each such app appears once however many pairs name it.
	 */
	private Set<Long> missingAppIds;
	private AccountBackupRestoreEnums.AccountPopulationType accountPopulationType;
	
	/**
	 * One DependentApp per dependent app id, created on first use by whichever collector meets
	 * that app first and then shared by the others.
	 */
	private Map<Long,DependentApp> appIdVsDependentApp;
	private List<Long> orderOfAppIds;
	
	/**
	 * Each pair holds the dependent app on the left and the prerequisite app on the right; the
	 * lookup list gets one pair per matching lookup row, so the same app pair can repeat.
	 */
	private List<Pair<Long,Long>> lookupDependencyPairs;
	private List<Pair<Long,Long>> functionDependencyPairs;
	private List<Pair<Long,Long>> pageDependencyPairs;
	
	/**
	 * Empty until checkCyclesAndFillOrderOfApps replaces it with the graph's cycles.
	 */
	private List<Cycle<Long>> cycles;

	public InterAppDependencies(List<Long> requiredAppIds, AccountBackupRestoreEnums.AccountPopulationType accountPopulationType) {
		this.requiredAppIds = requiredAppIds;
		this.accountPopulationType = accountPopulationType;
		
		this.missingAppIds = new HashSet<>();
		this.appIdVsDependentApp = new HashMap<>();
		this.orderOfAppIds = new ArrayList<>();
		this.lookupDependencyPairs = new ArrayList<>();
		this.functionDependencyPairs = new ArrayList<>();
		this.pageDependencyPairs = new ArrayList<>();
		this.cycles = new ArrayList<>();
	}
	
	/**
	 * Wraps the single id in a fixed-size list from Arrays.asList, which also becomes the order
	 * list itself if a cycle is found.
	 */
	public InterAppDependencies(Long requiredAppId, AccountBackupRestoreEnums.AccountPopulationType accountPopulationType) {
		this(Arrays.asList(requiredAppId), accountPopulationType);
	}

	/**
	 * Must run before the cycle check and the missing-pair queries, which only read the pair lists
	 * filled here; all three collectors write into the same appIdVsDependentApp map.
	 */
	public void fillDependencies() throws Exception {
		fillLookupDependencies();
		fillFunctionDependencies();
		fillPageDependencies();
	}

	public void checkCyclesAndFillOrderOfApps() {
		List<Pair<Long,Long>> allDependencyPairs = new ArrayList<>();
		allDependencyPairs.addAll(lookupDependencyPairs);
		allDependencyPairs.addAll(functionDependencyPairs);
		allDependencyPairs.addAll(pageDependencyPairs);
		
		// Built from every pair of all three kinds, so a prerequisite outside requiredAppIds is
		// still part of the graph input.
		GraphAssist<Long> graphAssist = new GraphAssist<Long>(allDependencyPairs);
		this.cycles = graphAssist.getCycles();
		if(this.cycles.isEmpty()) {
			// Required apps that appear in no pair go first; for example, required [1, 2, 3] with
			// the single pair (1, 2) puts 3 ahead of whatever the topological order gives. They
			// come from a HashSet, so their order among themselves is not fixed.
			this.orderOfAppIds.addAll(getStandAloneApps(allDependencyPairs));
			this.orderOfAppIds.addAll(graphAssist.getReverseTopologicalOrder());
		}
		else {
			// A cycle leaves no dependency order, so the required ids are used as given, and this
			// list becomes the same object as requiredAppIds.
			this.orderOfAppIds = requiredAppIds;
		}
	}

	public Map<Long, DependentApp> getAppIdVsDependentAppMap(){
		return this.appIdVsDependentApp;
	}

	public List<Cycle<Long>> getCycles() {
		return this.cycles;
	}

	public List<Long> getOrderOfAppIds() {
		return orderOfAppIds;
	}
	
	/**
	 * Each prerequisite found here is also added to missingAppIds; repeated calls return the same
	 * pairs but do not grow the set.
	 */
	public List<Pair<Long, Long>> getMissingLookupPairs() {
		List<Pair<Long, Long>> missingLookupPairs = new ArrayList<>();
		for(Pair<Long, Long> pair : lookupDependencyPairs ) {
			Long preReqAppId = pair.getRight();
			if(!requiredAppIds.contains(preReqAppId)) {
				missingLookupPairs.add(pair);
				missingAppIds.add(preReqAppId);
			}
		}
		return missingLookupPairs;
	}
	
	public List<Pair<Long, Long>> getMissingNonLookupPairs() {
		List<Pair<Long, Long>> missingNonLookupPairs = new ArrayList<>();
		List<Pair<Long, Long>> nonLookupPairs = new ArrayList<>();
		nonLookupPairs.addAll(functionDependencyPairs);
		nonLookupPairs.addAll(pageDependencyPairs);
		// Under Pair's equality, a function or page pair that also occurs as a lookup pair is
		// dropped, leaving it to getMissingLookupPairs.
		nonLookupPairs.removeAll(lookupDependencyPairs); // removed all the similar pairs
		for(Pair<Long, Long> pair : nonLookupPairs) {
			Long preReqAppId = pair.getRight();
			if(!requiredAppIds.contains(preReqAppId)) {
				missingNonLookupPairs.add(pair);
				missingAppIds.add(preReqAppId);
			}
		}
		return missingNonLookupPairs;
	}

	/**
	 * Call after the getMissing methods, since missingAppIds stays empty until they run; no id in
	 * it is also in requiredAppIds, because only prerequisites outside that list are added.
	 */
	public List<Long> getRequiredAndMissingAppIds() {
		List<Long> appIds = new ArrayList<>();
		appIds.addAll(requiredAppIds);
		appIds.addAll(missingAppIds);
		return appIds;
	}

	private void fillLookupDependencies() throws Exception {
		//table aliases
		String depFormCompTabAlias = "Form_Component_Dependent";
		String preReqFormCompTabAlias = "Form_Component_Pre_Requisite";
		String depPageCompTabAlias = "Page_Component_Dependent";
		String preReqPageCompTabAlias = "Page_Component_Pre_Requisite";
		String depWebAppTabAlias = "WebApplication_Dependent";
		String preReqWebAppTabAlias = "WebApplication_Pre_Requisite";

		// Each Form_Select_Option row links the field holding the option (FORM_COMPONENT_ID) to
		// the field it refers to (REF_FORM_COMPONENT_ID); every table after it is joined twice
		// under the aliases above, once for each side.
		SelectQuery selectQuery = new SelectQueryImpl(Table.getTable("Form_Select_Option"));

		/*
		 * joins
		 */
		// join FormSelectOption->FormComponent(Dependent)
		Join join = new Join("Form_Select_Option", "Form_Component", new String[] { "FORM_COMPONENT_ID" },
					new String[] { "FORM_COMPONENT_ID" }, "Form_Select_Option", depFormCompTabAlias, Join.INNER_JOIN);
		selectQuery.addJoin(join);

		// join FormSelectOption->FormComponent(PreRequisite)
		join = new Join("Form_Select_Option", "Form_Component", new String[] { "REF_FORM_COMPONENT_ID" },
					new String[] { "FORM_COMPONENT_ID" }, "Form_Select_Option", preReqFormCompTabAlias,
					Join.INNER_JOIN);
		selectQuery.addJoin(join);

		// join FormComponent(Dependent)->PageComponent(Dependent) and FormComponent(PreRequisite)->PageComponent(PreRequisite)
		join = new Join("Form_Component", "Page_Component", new String[] { "FORM_ID" },
					new String[] { "PAGE_COMPONENT_ID" }, depFormCompTabAlias, depPageCompTabAlias, Join.INNER_JOIN);
		// FORM_ID is matched to PAGE_COMPONENT_ID, so the selected page component id equals the
		// form id, which executeLookupSelectQuery relies on when it reads that column as a form
		// id.
		selectQuery.addJoin(join);

		join = new Join("Form_Component", "Page_Component", new String[] { "FORM_ID" },
					new String[] { "PAGE_COMPONENT_ID" }, preReqFormCompTabAlias, preReqPageCompTabAlias,
					Join.INNER_JOIN);
		selectQuery.addJoin(join);


		// join PageComponent(Dependent)->WebApplication(Dependent) and PageComponent(PreRequisite)->WebApplication(PreRequisite)
		join = new Join("Page_Component", "WebApplication", new String[] { "APPLICATION_ID" },
					new String[] { "APPLICATION_ID" }, depPageCompTabAlias, depWebAppTabAlias, Join.INNER_JOIN);
		// All joins are inner joins, so a row missing any link up to its WebApplication yields no
		// dependency.
		selectQuery.addJoin(join);

		join = new Join("Page_Component", "WebApplication", new String[] { "APPLICATION_ID" },
					new String[] { "APPLICATION_ID" }, preReqPageCompTabAlias, preReqWebAppTabAlias,
					Join.INNER_JOIN);
		selectQuery.addJoin(join);

		/*
		 * select columns
		 */
		// select Dependent APPLICATION_ID and Pre_Requisite APPLICATION_ID
		Column depAppIdColumn = Column.getColumn(depWebAppTabAlias, "APPLICATION_ID");
		// Select order fixes the column positions 1 to 6 that executeLookupSelectQuery reads, so
		// both must change together.
		selectQuery.addSelectColumn(depAppIdColumn);
		Column preReqAppIdColumn = Column.getColumn(preReqWebAppTabAlias, "APPLICATION_ID");
		selectQuery.addSelectColumn(preReqAppIdColumn);

		// select FORM_COMPONENT_ID from FormComponent(Dependent) and FormComponent(PreRequisite)
		Column depFormCompColumn = Column.getColumn(depFormCompTabAlias, "FORM_COMPONENT_ID");
		selectQuery.addSelectColumn(depFormCompColumn);
		Column preReqFormCompColumn = Column.getColumn(preReqFormCompTabAlias, "FORM_COMPONENT_ID");
		selectQuery.addSelectColumn(preReqFormCompColumn);

		// select PAGE_COMPONENT_ID from PageComponent(Dependent) and PageComponent(PreRequisite)
		Column depPageCompColumn = Column.getColumn(depPageCompTabAlias, "PAGE_COMPONENT_ID");
		selectQuery.addSelectColumn(depPageCompColumn);
		Column preReqPageCompColumn = Column.getColumn(preReqPageCompTabAlias, "PAGE_COMPONENT_ID");
		selectQuery.addSelectColumn(preReqPageCompColumn);

		/*
		 * criteria
		 */
		// we set dependant app id condition here for only extracting lookup dependencies for the dependant apps
		// comparator 8: IN
		Criteria depAppIdCriteria = ZCCriteria.get(depAppIdColumn, requiredAppIds.toArray(), 8);

		// we set where condition on APPLICATION_ID of Dependent WebApplication and Pre_Requisite WebApplication
		// because sometimes there are dependencies between objects in same app, but we shouldn't read them here
		// comparator 1: NOT_EQUAL
		Criteria notSameAppCriteria = ZCCriteria.get(Column.getColumn(depWebAppTabAlias, "APPLICATION_ID"),
					Column.getColumn(preReqWebAppTabAlias, "APPLICATION_ID"), 1);

		// Both must hold: the dependent app is one of the required apps and the referenced field
		// lives in a different app.
		Criteria criteria = depAppIdCriteria.and(notSameAppCriteria);

		selectQuery.setCriteria(criteria);

		// execute the query and fill the lookup dependencies
		executeLookupSelectQuery(selectQuery);
	}

	private void fillFunctionDependencies() throws Exception {
		for (Long dependentAppId : requiredAppIds) {
			// Each required app is processed alone as the dependent app; the helper maps each
			// prerequisite app to the names of the functions used from it.
			InterAppFunctionDependencies interAppFunctionDependencies = new InterAppFunctionDependencies(dependentAppId);
			interAppFunctionDependencies.process(accountPopulationType);
			Map<Long, Set<String>> preReqAppVsItsFunctionNames = interAppFunctionDependencies.getPreReqAppVsItsFunctionNames();

			for (Long preReqAppId : preReqAppVsItsFunctionNames.keySet()) {
				// One pair per prerequisite app, however many functions it supplies.
				functionDependencyPairs.add(new Pair<Long, Long>(dependentAppId, preReqAppId));

				Set<String> functionNames = preReqAppVsItsFunctionNames.get(preReqAppId);

				// Created lazily so an entry made earlier by fillLookupDependencies is reused
				// rather than replaced.
				DependentApp dependentApp = appIdVsDependentApp.get(dependentAppId);

				if (Objects.isNull(dependentApp)) {
					dependentApp = new DependentApp();
					appIdVsDependentApp.put(dependentAppId, dependentApp);
				}

				PreRequisiteApp prerequisiteApp = dependentApp.getPrerequisiteApp(preReqAppId);

				for (String functionName : functionNames) {
					FunctionDependency functionDependency = new FunctionDependency(functionName);
					prerequisiteApp.addFunctionDependency(functionDependency);
				}
			}
		}
	}

	private void fillPageDependencies() throws ZCLSQLException, DataValidationException {
		// The shared map and pageDependencyPairs list are handed over because this method adds
		// nothing to them itself; any page pairs and page details come from the helper's process
		// call.
		InterAppPageDependencies interAppPageDependencies = new InterAppPageDependencies(requiredAppIds,
					appIdVsDependentApp, pageDependencyPairs);
		interAppPageDependencies.process(accountPopulationType);
	}
	
	private void executeLookupSelectQuery(SelectQuery selectQuery) throws Exception {
		// The try-with-resources block closes the data set even if a metadata lookup below throws.
		try(ZCDataSet zcDataSet = CreatorDataAccess.getDBAccess().getDataSet(selectQuery)) {
			while(zcDataSet.next()) {
				/*
				 * get values
				 * select depAppId,preReqAppId,depFormCompId,preReqFormCompId,depPageCompId,preReqPageCompId
				 */
				Long depAppId = (Long) zcDataSet.getValue(1);
				Long preReqAppId = (Long) zcDataSet.getValue(2);
				// Recorded once per row, so an app pair with several lookup fields appears several
				// times.
				lookupDependencyPairs.add(new Pair<Long, Long>(depAppId, preReqAppId));

				Long depFormCompId = (Long) zcDataSet.getValue(3);
				// Each row fetches two field labels and two form link names through
				// CPAImplUtil.MMB.
				String depFieldLabelName = getFieldLabelName(depFormCompId);

				Long preReqFormCompId = (Long) zcDataSet.getValue(4);
				String preReqFieldLabelName = getFieldLabelName(preReqFormCompId);

				// Column 5 is the dependent page component id, which the join made equal to the
				// dependent form's FORM_ID.
				Long depFormId = (Long) zcDataSet.getValue(5);
				String depFormLinkName = getFormLinkName(depFormId);
				
				Long preReqFormId = (Long) zcDataSet.getValue(6);
				String preReqFormLinkName = getFormLinkName(preReqFormId);

				/*
				 * fill into data structure
				 */
				DependentApp dependentApp = appIdVsDependentApp.get(depAppId);

				// Same lazy creation as in fillFunctionDependencies, keeping one DependentApp per
				// app across all collectors.
				if (Objects.isNull(dependentApp)) {
					dependentApp = new DependentApp();
					appIdVsDependentApp.put(depAppId, dependentApp);
				}

				PreRequisiteApp prerequisiteApp = dependentApp.getPrerequisiteApp(preReqAppId);
				LookupDependency lookupDependency = new LookupDependency(depFormLinkName, preReqFormLinkName, depFieldLabelName, preReqFieldLabelName);
				prerequisiteApp.addLookupDependency(lookupDependency);
			}

		}
		
	}
	
	/**
	 * Returns the required apps that take part in no pair of any kind, neither as dependent nor as
	 * prerequisite, so they have no ordering constraint.
	 */
	private Set<Long> getStandAloneApps(List<Pair<Long, Long>> allDependencyPairs) {
		Set<Long> connectedAppIds = new HashSet<>();
		Set<Long> standAloneAppIds = new HashSet<>();
		
		for(Pair<Long,Long> appIdPair : allDependencyPairs) {
			connectedAppIds.add(appIdPair.getLeft());
			connectedAppIds.add(appIdPair.getRight());
		}
		
		for(Long appid:requiredAppIds) {
			if(!connectedAppIds.contains(appid))
				standAloneAppIds.add(appid);
		}
		
		return standAloneAppIds;
	}
	
	/**
	 * Resolves a form id to its link name through the metadata accessor, casting the result to
	 * ZCForm.
	 */
	private String getFormLinkName(Long formId) throws Exception {
		ZCForm zcForm = (ZCForm) CPAImplUtil.MMB.getForm(formId);
		return zcForm.getFormLinkName();
	}

	/**
	 * Resolves a form component id to that field's label name, casting the result to ZCFormField.
	 */
	private String getFieldLabelName(Long formCompId) throws Exception {
		ZCFormField zcFormField = (ZCFormField) CPAImplUtil.MMB.getFormField(formCompId);
		return zcFormField.getLabelName();
	}

		
}
