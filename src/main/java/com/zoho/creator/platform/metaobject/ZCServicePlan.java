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
import com.zoho.creator.cda.access.db.CDACriteria;
import com.zoho.creator.entitymodel.BeanPredicate;
import com.zoho.creator.entitymodel.EntityDataSet;
import com.zoho.creator.entitymodel.appcreator.Plan_Addon;
import com.zoho.creator.entitymodel.appcreator.Plan_Feature;
import com.zoho.creator.entitymodel.appcreator.Plan_Limit;
import com.zoho.creator.entitymodel.appcreator.Plan_Modules;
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

/**
 * 
 * Returns the details of a service plan specified.<br>
 * 
 * <ul>
 * Main functions to be focused on in this class are :-<br>
 * <li>Get Plan addon by given service plan id</li><br> 
 *<li>Get plan addon by service addon id</li><br>
 * <li>Get user addon by plan id</li><br>
 *<li>Get  plan feature by service plan id</li><br> 
 * <li>Get  plan module by service plan id</li><br> 
 * <li>Get  plan schedule by service plan id</li><br> 

 * <li>Get service feature by  service feature id</li><br> 
 * <li>Get service plan by plan link name</li><br> 
 * <li>Get service plan by service plan id</li><br> 
 * <li>Get  service plan by payment plan id</li><br> 
 * <li>Get  active service plan by name</li><br> 
 * <li>Get  service plan by sequence order</li><br> 
 * </ul>
 */
public class ZCServicePlan {

	private static final Logger LOGGER=Logger.getLogger(ZCServicePlan.class.getName());

	private Long scopeId;
	private Long serviceId;
	private EntityDataSet planDetails;

	/**
	 * Every getter reads from the data set filled here, so an instance reflects the rows as they
	 * were when it was built; later database changes need a new instance.
	 */
	private ZCServicePlan(Long serviceId) throws Exception {
		this.serviceId = serviceId;
		this.scopeId = AppCreatorUtil.getZohoSpaceId();
		this.planDetails = fetchAllQueries(serviceId);
	}

	/**
	 * This always builds a new instance and reruns every query, because this class keeps no cache.
	 */
	public static ZCServicePlan getInstance(Long serviceId) throws Exception {
		return new ZCServicePlan(serviceId);
	}

	/**
	 * Loading happens in two phases. First come the service-level tables keyed by serviceId. Then
	 * come the plan-level tables keyed by the plan ids found in the first phase.
	 */
	private EntityDataSet fetchAllQueries(Long serviceId) throws Exception {
		EntityDataSet eds = new EntityDataSet();

		// Service_Feature
		SelectQuery serviceFeature = new SelectQueryImpl(new Table("Service_Feature"));
		Criteria serviceFeatureCrit = CDACriteria.get(new Column("Service_Feature", "SERVICE_ID"), serviceId, 0);

		// Service_Limit
		SelectQuery serviceLimit = new SelectQueryImpl(new Table("Service_Limit"));
		Criteria serviceLimitCrit = CDACriteria.get(new Column("Service_Limit", "SERVICE_ID"), serviceId, 0);

		// Service_Plan
		SelectQuery servicePlan = new SelectQueryImpl(new Table("Service_Plan"));
		Criteria servicePlanCrit = CDACriteria.get(new Column("Service_Plan", "SERVICE_ID"), serviceId, 0);

		SelectQuery serviceAddon = new SelectQueryImpl(new Table("Service_Addon"));
		Criteria serviceAddonCrit = CDACriteria.get(new Column("Service_Addon", "SERVICE_ID"), serviceId, 0);
		
		// Set select query property
		setSQProperties(serviceFeature, null, serviceFeatureCrit);
		setSQProperties(serviceLimit, null, serviceLimitCrit);
		setSQProperties(servicePlan, null, servicePlanCrit);
		setSQProperties(serviceAddon, null, serviceAddonCrit);
		
		// Fill data to entityDS
		eds.fill(serviceFeature);
		eds.fill(serviceLimit);
		eds.fill(servicePlan);
		eds.fill(serviceAddon);

		// Retrieve the service plan Ids and construct a list
		Iterator<Service_Plan> plans = eds.getEntities("Service_Plan");
		List<Long> planIds = new ArrayList<>();
		plans.forEachRemaining(plan -> {
			planIds.add(plan.getServicePlanId());
		});

		// When the service has no plans, the plan-level tables are never queried. Plan feature,
		// module, schedule, limit and addon lookups then find nothing, and hasModuleAccess returns
		// false.
		if (!planIds.isEmpty()) {
			// Plan_Feature
			SelectQuery planFeature = new SelectQueryImpl(new Table("Plan_Feature"));
			// The same plan id array restricts all five plan-level queries.
			Criteria planFeatureCrit = CDACriteria.get(new Column("Plan_Feature", "SERVICE_PLAN_ID"), planIds.toArray(), 8);

			// Plan_Modules
			SelectQuery planModules = new SelectQueryImpl(new Table("Plan_Modules"));
			Criteria planModulesCrit = CDACriteria.get(new Column("Plan_Modules", "SERVICE_PLAN_ID"), planIds.toArray(), 8);

			// Plan_Schedule
			SelectQuery planSchedule = new SelectQueryImpl(new Table("Plan_Schedule"));
			Criteria planScheduleCrit = CDACriteria.get(new Column("Plan_Schedule", "SERVICE_PLAN_ID"), planIds.toArray(), 8);

			// Plan_Limit
			SelectQuery planLimit = new SelectQueryImpl(new Table("Plan_Limit"));
			Criteria planLimitCrit = CDACriteria.get(new Column("Plan_Limit", "SERVICE_PLAN_ID"), planIds.toArray(), 8);

			SelectQuery planAddon = new SelectQueryImpl(new Table("Plan_Addon"));
			Criteria planAddonCrit = CDACriteria.get(new Column("Plan_Addon", "SERVICE_PLAN_ID"), planIds.toArray(), 8);
			

			// Set select query property
			setSQProperties(planFeature, null, planFeatureCrit);
			setSQProperties(planModules, null, planModulesCrit);
			setSQProperties(planSchedule, null, planScheduleCrit);
			setSQProperties(planLimit, null, planLimitCrit);
			setSQProperties(planAddon, null, planAddonCrit);

			// Fill data to entityDS
			eds.fill(planFeature);
			eds.fill(planModules);
			eds.fill(planSchedule);
			eds.fill(planLimit);
			eds.fill(planAddon);
		}

		return eds;
	}

	/**
	 * 
	 * @return - Iterator for service feature details
	 * @throws DataAccessException
	 */
	public Iterator<Service_Feature> getServiceFeatures() throws DataAccessException {
		return planDetails.getEntities("Service_Feature");
	}

	
	/**
	 * Each Plan_Addon row of the plan is resolved to its Service_Addon. Whatever getServiceAddon
	 * returns is added unfiltered. A plan with no addon rows gives an empty list, never null.
	 */
	public List<Service_Addon> getPlanAddons(Long servicePlanId){
		List<Service_Addon> list=new ArrayList<>();
		Iterator<Plan_Addon> planAddons = planDetails.getEntities(Plan_Addon.servicePlanIdEqual(servicePlanId));
		planAddons.forEachRemaining(planAddOn->{
			list.add(getServiceAddon(planAddOn.getServiceAddonId()));
		});
		return list;
	}
	
	/**
	 * 
	 * @param serviceAddonId - Id of service add on
	 * @return service addon entity type
	 */
	public Service_Addon getServiceAddon(Long serviceAddonId) {
		if (planDetails != null) {
			return (Service_Addon) planDetails.getEntity(Service_Addon.serviceAddonIdEqual(serviceAddonId));
		}
		return null;
	}
	
	/**
	 * 
	 * @param planId - Id of service plan
	 * @return service addon entity type
	 */
	public Service_Addon getUserAddon(Long planId) {
		if (planDetails != null) {
			Iterator<Plan_Addon> planAddons = planDetails.getEntities(Plan_Addon.servicePlanIdEqual(planId));
			if(planAddons.hasNext()) {
				Long serviceAddonId=planAddons.next().getServiceAddonId();
				return getServiceAddon(serviceAddonId);
			}
		}
		return null;
	}
		

	/**
	 * 
	 * @param servicePlanId - ID of the plan detail record to be returned
	 * @return -  Iterator for a specified plan feature details 
	 * @throws DataAccessException
	 */
	public Iterator<Plan_Feature> getPlanFeatures(Long servicePlanId) throws DataAccessException {
		return planDetails.getEntities(Plan_Feature.servicePlanIdEqual(servicePlanId));
	}

	/**
	 * 
	 * @param servicePlanId - Plan Id corresponding to limit setting
	 * @return - Iterator for plan limit details 
	 * @throws DataAccessException
	 */
	public Iterator<Plan_Limit> getPlanLimits(Long servicePlanId) throws DataAccessException {
		return planDetails.getEntities(Plan_Limit.servicePlanIdEqual(servicePlanId));
	}

	/**
	 * 
	 * @param servicePlanId - Plan id corresponding to limit setting
	 * @param serviceLimitId - Service limit id corresponding to plan limit
	 * @return - plan limit details 
	 * @throws DataAccessException
	 */
	public Plan_Limit getPlanLimit(Long servicePlanId, Long serviceLimitId) throws DataAccessException {
		// Both ids must match, so this picks the one limit row of a given service limit within a
		// given plan.
		BeanPredicate predicate = BeanPredicate.allPredicate(new BeanPredicate[] { Plan_Limit.servicePlanIdEqual(servicePlanId), Plan_Limit.serviceLimitIdEqual(serviceLimitId) });
		return (Plan_Limit) planDetails.getEntity(predicate);
	}

	/**
	 * 
	 * @param servicePlanId - ID of the plan detail record to be returned
	 * @return Iterator for plan modules details
	 * @throws DataAccessException
	 */
	public Iterator<Plan_Modules> getPlanModules(Long servicePlanId) throws DataAccessException {
		return planDetails.getEntities(Plan_Modules.servicePlanIdEqual(servicePlanId));
	}

	/**
	 * 
	 * @param servicePlanId - Service plan id corresponding to module access
	 * @param moduleId - ID of module to check is enabled for the specified plan.
	 * @return - returns true if module has been enabled for the specified service plan and false if not.
	 */
	public boolean hasModuleAccess(Long servicePlanId, Long moduleId) {
		// Access is granted only by the presence of a Plan_Modules row pairing this plan with this
		// module.
		BeanPredicate predicate = BeanPredicate.allPredicate(new BeanPredicate[] { Plan_Modules.servicePlanIdEqual(servicePlanId), Plan_Modules.moduleIdEqual(moduleId) });
		return planDetails.getEntity(predicate) != null;
	}

	/**
	 * 
	 * @param servicePlanId - ID of the plan detail record to be returned
	 * @return - Iterator for plan schedule details
	 * @throws DataAccessException
	 */
	public Iterator<Plan_Schedule> getPlanSchedules(Long servicePlanId) throws DataAccessException {
		return planDetails.getEntities(Plan_Schedule.servicePlanIdEqual(servicePlanId));
	}

	/**
	 * 
	 * @param serviceFeatureId - Feature Id
	 * @return - details of a service feature specified.
	 * @throws DataAccessException
	 */
	public Service_Feature getServiceFeature(Long serviceFeatureId) throws DataAccessException {
		return (Service_Feature) planDetails.getEntity(Service_Feature.serviceFeatureIdEqual(serviceFeatureId));
	}

	/**
	 * 
	 * @param serviceFeatureName - Feature Name
	 * @return - details of a service feature specified.
	 * @throws DataAccessException
	 */
	public Service_Feature getServiceFeature(String serviceFeatureName) throws DataAccessException {
		return (Service_Feature) planDetails.getEntity(BeanPredicate.allPredicate(new BeanPredicate[] { Service_Feature.nameEqual(serviceFeatureName) }));
	}

	/**
	 * 
	 * @param serviceLimitId - ID of service limit to be returned
	 * @return - details of a service limit specified.
	 * @throws DataAccessException
	 */
	public Service_Limit getServiceLimit(Long serviceLimitId) throws DataAccessException {
		return (Service_Limit) planDetails.getEntity(Service_Limit.serviceLimitIdEqual(serviceLimitId));
	}

	/**
	 * 
	 * @return - all service limits in the details stored.
	 * @throws DataAccessException
	 */
	public Iterator<Service_Limit> getServiceLimits() throws DataAccessException {
		return planDetails.getEntities("Service_Limit");
	}

	/**
	 * 
	 * @param serviceLimitName - Name of service limit
	 * @return - details of limit specified.
	 * @throws DataAccessException
	 */
	public Service_Limit getServiceLimit(String serviceLimitName) throws DataAccessException {
		return (Service_Limit) planDetails.getEntity(Service_Limit.nameEqual(serviceLimitName));
	}

	/**
	 * 
	 * @param planLinkName - Link name of the plan to be returned
	 * @return - details of a service plan specified.
	 */
	public Service_Plan getServicePlan(String planLinkName) {
		return (Service_Plan) planDetails.getEntity(Service_Plan.linkNameEqual(planLinkName));
	}

	/**
	 * 
	 * @param planName - Name of service plan
	 * @return - returns active service plan with the specified name.
	 */
	public Service_Plan getActiveServicePlan(String planName) {
		// Here "active" only means not DELETED, so a DISABLED plan with this name can still be
		// returned.
		return (Service_Plan) planDetails.getEntity(BeanPredicate.allPredicate(new BeanPredicate[] { Service_Plan.nameEqual(planName), Service_Plan.statusNotEqual(ServiceConstants.PlanStatus.DELETED.getIntValue()) }));
	}

	/**
	 * 
	 * @param servicePlanId - ID of the plan detail record to be returned
	 * @return - details of a service plan specified.
	 */
	public Service_Plan getServicePlan(Long servicePlanId) {
		return (Service_Plan) planDetails.getEntity(Service_Plan.servicePlanIdEqual(servicePlanId));
	}

	/**
	 * 
	 * @return - all service plans in the details stored other than the deleted ones.
	 */
	public Iterator<Service_Plan> getServicePlans() {
		// DISABLED plans are included. Only DELETED ones are filtered out.
		return planDetails.getEntities(Service_Plan.statusNotEqual(ServiceConstants.PlanStatus.DELETED.getIntValue()));
	}

	/**
	 * 
	 * @return - returns all service plans other than the deleted ones, in ascending order of sequence number.
	 */
	public Iterator<Service_Plan> getServicePlansBySeqOrder() {
		return planDetails.getEntities(Service_Plan.statusNotEqual(ServiceConstants.PlanStatus.DELETED.getIntValue()), new SortColumn(new Column("Service_Plan", "SEQUENCE_NUMBER"), Boolean.TRUE));
	}

	/**
	 * 
	 * @param paymentPlanId - ID of the payment plan to be fetched
	 * @return returns the plan that contains the specified payment plan Id
	 */
	public Service_Plan getServicePlanFromPaymentPlan(Long paymentPlanId) {
		if (planDetails != null) {
			return (Service_Plan) planDetails.getEntity(Service_Plan.paymentPlanIdEqual(paymentPlanId));
		}
		return null;
	}

	/**
	 * 
	 * @return - returns total number of service plans enabled.
	 */
	public int getNumberOfEnabledServicePlans() {
		int count = 0;
		// Unlike the plan listings above, enabled excludes both DISABLED and DELETED. The count is
		// found by walking the whole iterator.
		Iterator<Service_Plan> servicePlanItr = planDetails.getEntities(BeanPredicate.allPredicate(new BeanPredicate[] { Service_Plan.statusNotEqual(ServiceConstants.PlanStatus.DISABLED.getIntValue()), Service_Plan.statusNotEqual(ServiceConstants.PlanStatus.DELETED.getIntValue()) }));
		while (servicePlanItr.hasNext()) {
			servicePlanItr.next();
			count++;
		}
		return count;
	}

	/**
	 * Helper method to set the properties for select query
	 * 
	 * @param query - Query which is set with the properties
	 * @param joins - Object array of joins which needs to be set into query
	 * @param criteria - Criteria of the query
	 */
	protected static void setSQProperties(SelectQuery query, Join[] joins, Criteria criteria) {
		// Every column is selected with no table qualifier. When joins is null, no join is added.
		query.addSelectColumn(new Column(null, "*"));
		if (joins != null) {
			for (Join join : joins) {
				query.addJoin(join);
			}
		}
		query.setCriteria(criteria);
	}

}
