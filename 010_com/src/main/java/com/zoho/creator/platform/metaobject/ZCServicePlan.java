/*
 * Loads every pricing record belonging to one service in a single pass when an instance is built,
 * then answers plan, feature, limit, schedule and add-on questions by matching predicates against
 * that one EntityDataSet. The constructor fills the data set first, so every public getter reads
 * from data as it was at construction time; a changed table is only seen by calling getInstance
 * again. Service-level tables are filtered by the service id. Plan-level tables are filtered by
 * the plan ids found in the loaded Service_Plan rows. All queries go through setSQProperties,
 * which selects every column with no joins.
 */
package com.zoho.creator.platform.metaobject;

import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.SortColumn;
import com.adventnet.ds.query.Table;
import com.adventnet.persistence.DataAccessException;
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;
import com.zoho.creator.entitymodel.BeanPredicate;
import com.zoho.creator.entitymodel.EntityDataSet;
import com.zoho.creator.entitymodel.appcreator.Plan_Addon;
import com.zoho.creator.entitymodel.appcreator.Plan_Feature;
import com.zoho.creator.entitymodel.appcreator.Plan_Limit;
import com.zoho.creator.entitymodel.appcreator.Plan_Schedule;
import com.zoho.creator.entitymodel.appcreator.Service_Addon;
import com.zoho.creator.entitymodel.appcreator.Service_Feature;
import com.zoho.creator.entitymodel.appcreator.Service_Limit;
import com.zoho.creator.entitymodel.appcreator.Service_Plan;
import com.zoho.creator.service.util.ServiceConstants;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.logging.Logger;

public class ZCServicePlan {
	
	private static final Logger LOGGER=Logger.getLogger(ZCServicePlan.class.getName());
	
	private Long scopeId;
	private Long serviceId;
	
	/**
	 * Holds the rows of up to eight tables for this service; every getter below filters it in
	 * memory by predicate and never builds a new query.
	 */
	private EntityDataSet planDetails;

	/**
	 * planDetails is assigned last, after serviceId and scopeId, and it is the only state the
	 * getters read.
	 */
	private ZCServicePlan(Long serviceId)throws Exception {
		this.serviceId=serviceId;
		scopeId=AppCreatorUtil.getZohoSpaceId();
		planDetails = fetchAllQueries(serviceId);
	}

	public static ZCServicePlan getInstance(Long serviceId)throws Exception{
		return new ZCServicePlan(serviceId);
	}

	/**
	 * Runs in two stages because the plan-level tables carry no service id, only a plan id. Stage
	 * one loads the four service tables. Stage two uses the plan ids read from the Service_Plan
	 * rows to load the four plan tables.
	 */
	private EntityDataSet fetchAllQueries(Long serviceId) throws Exception {
		
		EntityDataSet eds = new EntityDataSet();
		
		SelectQuery serviceFeature = new SelectQueryImpl(new Table("Service_Feature"));
		Criteria serviceFeatureCrit = ZCCriteria.get(new Column("Service_Feature", "SERVICE_ID"), serviceId, 0);

		SelectQuery serviceLimit = new SelectQueryImpl(new Table("Service_Limit"));
		Criteria serviceLimitCrit = ZCCriteria.get(new Column("Service_Limit", "SERVICE_ID"), serviceId, 0);

		SelectQuery servicePlan = new SelectQueryImpl(new Table("Service_Plan"));
		Criteria servicePlanCrit = ZCCriteria.get(new Column("Service_Plan", "SERVICE_ID"), serviceId, 0);

		SelectQuery serviceAddon = new SelectQueryImpl(new Table("Service_Addon"));
		Criteria serviceAddonCrit = ZCCriteria.get(new Column("Service_Addon", "SERVICE_ID"), serviceId, 0);

		// No joins are passed, so each query reads a single table and its rows land in the data
		// set under that table's name.
		setSQProperties(serviceFeature, null, serviceFeatureCrit);
		setSQProperties(serviceLimit, null, serviceLimitCrit);
		setSQProperties(servicePlan, null, servicePlanCrit);
		setSQProperties(serviceAddon, null, serviceAddonCrit);
	
		eds.fill(serviceFeature);
		eds.fill(serviceLimit);
		eds.fill(servicePlan);
		eds.fill(serviceAddon);
		
		// Service_Plan must already be filled at this point, since its rows are the only source of
		// the ids used in the second stage.
		Iterator<Service_Plan> plans = eds.getEntities("Service_Plan");
		List<Long> planIds = new ArrayList<>();
		plans.forEachRemaining(plan -> planIds.add(plan.getServicePlanId()));
		
		// With no plans for the service, the plan-level tables are never filled, and
		// getPlanFeatures, getPlanLimits, getPlanSchedules and the add-on getters find no rows.
		if(!planIds.isEmpty()) {
			
			SelectQuery planFeature = new SelectQueryImpl(new Table("Plan_Feature"));
			Criteria planFeatureCrit = ZCCriteria.get(new Column("Plan_Feature", "SERVICE_PLAN_ID"), planIds.toArray(), 8);

			SelectQuery planSchedule = new SelectQueryImpl(new Table("Plan_Schedule"));
			Criteria planScheduleCrit = ZCCriteria.get(new Column("Plan_Schedule", "SERVICE_PLAN_ID"), planIds.toArray(), 8);

			SelectQuery planLimit = new SelectQueryImpl(new Table("Plan_Limit"));
			Criteria planLimitCrit = ZCCriteria.get(new Column("Plan_Limit", "SERVICE_PLAN_ID"), planIds.toArray(), 8);

			SelectQuery planAddon = new SelectQueryImpl(new Table("Plan_Addon"));
			Criteria planAddonCrit = ZCCriteria.get(new Column("Plan_Addon", "SERVICE_PLAN_ID"), planIds.toArray(), 8);

			setSQProperties(planFeature, null, planFeatureCrit);
			setSQProperties(planSchedule, null, planScheduleCrit);
			setSQProperties(planLimit, null, planLimitCrit);
			setSQProperties(planAddon, null, planAddonCrit);

			eds.fill(planFeature);
			eds.fill(planSchedule);
			eds.fill(planLimit);
			eds.fill(planAddon);
			
		}
		
		return eds;
	}

	public Iterator<Service_Feature> getServiceFeatures() throws DataAccessException {
		return planDetails.getEntities("Service_Feature");
	}
	
	/**
	 * Resolves each Plan_Addon link of the plan to its Service_Addon through getServiceAddon,
	 * keeping the order of the links; a plan with no links gives an empty list.
	 */
	public List<Service_Addon> getPlanAddons(Long servicePlanId){
		List<Service_Addon> list = new ArrayList<>();
		Iterator<Plan_Addon> planAddons = planDetails.getEntities(Plan_Addon.servicePlanIdEqual(servicePlanId));
		planAddons.forEachRemaining(planAddOn -> {
			list.add(getServiceAddon(planAddOn.getServiceAddonId()));
		});
		return list;
	}
	public Service_Addon getServiceAddon(Long serviceAddonId) {
		if(planDetails == null) {
			return null;
		}
		return (Service_Addon) planDetails.getEntity(Service_Addon.serviceAddonIdEqual(serviceAddonId));
	}
	
	public Service_Addon getServiceAddonByPaymentAddonId(long paymentAddonId) {
		if(planDetails == null) {
			return null;
		}
		return (Service_Addon) planDetails.getEntity(Service_Addon.paymentAddonIdEqual(paymentAddonId));
	}
	
	
	/**
	 * Uses only the first Plan_Addon link found for the plan; any further links are ignored, and a
	 * plan with none returns null.
	 */
	public Service_Addon getUserAddon(Long planId) {
		if(planDetails == null) {
			return null;
		}
		Iterator<Plan_Addon> planAddons = planDetails.getEntities(Plan_Addon.servicePlanIdEqual(planId));
		if(planAddons.hasNext()) {
			Plan_Addon planAddOn = planAddons.next();
			Long serviceAddonId = planAddOn.getServiceAddonId();
			return getServiceAddon(serviceAddonId);
		}
		return null;
	}

	public Iterator<Plan_Feature> getPlanFeatures(Long servicePlanId) throws DataAccessException {
		return planDetails.getEntities(Plan_Feature.servicePlanIdEqual(servicePlanId));
	}

	public Iterator<Plan_Limit> getPlanLimits(Long servicePlanId) throws DataAccessException {
		return planDetails.getEntities(Plan_Limit.servicePlanIdEqual(servicePlanId));
	}
	
	/**
	 * Both conditions must hold, so the result is the limit row for this exact plan and limit
	 * pair.
	 */
	public Plan_Limit getPlanLimit(Long servicePlanId,Long serviceLimitId) throws DataAccessException {
		BeanPredicate predicate = BeanPredicate.allPredicate(Plan_Limit.servicePlanIdEqual(servicePlanId),Plan_Limit.serviceLimitIdEqual(serviceLimitId));
		return (Plan_Limit) planDetails.getEntity(predicate);
	}

	public Iterator<Plan_Schedule> getPlanSchedules(Long servicePlanId) throws DataAccessException {
		return planDetails.getEntities(Plan_Schedule.servicePlanIdEqual(servicePlanId));
	}

	public Service_Feature getServiceFeature(Long serviceFeatureId) throws DataAccessException {
		return (Service_Feature) planDetails.getEntity(Service_Feature.serviceFeatureIdEqual(serviceFeatureId));
	}

	public Service_Feature getServiceFeature(String serviceFeatureName) throws DataAccessException {
		return (Service_Feature) planDetails
				.getEntity(BeanPredicate.allPredicate(Service_Feature.nameEqual(serviceFeatureName)));
	}

	public Service_Limit getServiceLimit(Long serviceLimitId) throws DataAccessException {
		return (Service_Limit) planDetails.getEntity(Service_Limit.serviceLimitIdEqual(serviceLimitId));
	}

	public Iterator<Service_Limit> getServiceLimits() throws DataAccessException {
		return planDetails.getEntities("Service_Limit");
	}

	public Service_Limit getServiceLimit(String serviceLimitName) throws DataAccessException {
		return (Service_Limit) planDetails.getEntity(Service_Limit.nameEqual(serviceLimitName));
	}

	/**
	 * Matches on link name alone, so a plan in DELETED status can still be returned, unlike
	 * getActiveServicePlan and getServicePlans.
	 */
	public Service_Plan getServicePlan(String planLinkName) {
		return (Service_Plan) planDetails.getEntity(Service_Plan.linkNameEqual(planLinkName));
	}

	/**
	 * Requires the name to match and the status to differ from DELETED, so a deleted plan with the
	 * same name is skipped.
	 */
	public Service_Plan getActiveServicePlan(String planName) {
		return (Service_Plan) planDetails.getEntity(BeanPredicate.allPredicate(Service_Plan.nameEqual(planName),
				Service_Plan.statusNotEqual(ServiceConstants.PlanStatus.DELETED.getIntValue())));
	}

	public Service_Plan getServicePlan(Long servicePlanId) {
		return (Service_Plan) planDetails.getEntity(Service_Plan.servicePlanIdEqual(servicePlanId));
	}

	public Iterator<Service_Plan> getServicePlans() {
		return (Iterator<Service_Plan>) planDetails.getEntities(Service_Plan.statusNotEqual(ServiceConstants.PlanStatus.DELETED.getIntValue()));
	}

	/**
	 * Same status filter as getServicePlans, with the rows ordered by the SEQUENCE_NUMBER column.
	 */
	public Iterator<Service_Plan> getServicePlansBySeqOrder() {
		return (Iterator<Service_Plan>) planDetails.getEntities(Service_Plan.statusNotEqual(ServiceConstants.PlanStatus.DELETED.getIntValue()),new SortColumn(new Column("Service_Plan", "SEQUENCE_NUMBER"), Boolean.TRUE));
	}
	public Service_Plan getServicePlanFromPaymentPlan(Long paymentPlanId) {
		if(planDetails == null) {
			return null;
		}
		return (Service_Plan) planDetails.getEntity(Service_Plan.paymentPlanIdEqual(paymentPlanId));
	}
	/**
	 * Counts by walking the iterator, because the data set is read through iterators here. A plan
	 * is counted only if its status is neither DISABLED nor DELETED.
	 */
	public int getNumberOfEnabledServicePlans() {
		int size = 0;
		Iterator itrat = planDetails.getEntities(BeanPredicate.allPredicate(Service_Plan.statusNotEqual(ServiceConstants.PlanStatus.DISABLED.getIntValue()),Service_Plan.statusNotEqual(ServiceConstants.PlanStatus.DELETED.getIntValue())));
		while(itrat.hasNext()) {
			itrat.next();
			size++;
		}
		return size;
	}
	
	/**
	 * Adds a select of all columns, then any joins, then the criteria. A null joins array is
	 * allowed and adds nothing.
	 */
	protected static void setSQProperties(SelectQuery query, Join joins[], Criteria crit) {
		query.addSelectColumn(new Column(null, "*"));
		if (joins != null) {
			for (Join join : joins) {
				query.addJoin(join);
			}
		}
		query.setCriteria(crit);

	}
	
}
