/*
 * Wraps one application's Platform_Service rows, loaded once at construction, and hands out
 * related service objects built by a ServiceCreatorBean looked up for the current space.
 * getInstance runs the query, and the getters for service id, payment service id and the service
 * flag read the first entity of that set. The six handler, live, approval, template, API and
 * settings objects are each fetched on first use and cached in volatile fields with double-checked
 * locking on this instance; handlers and API are keyed by application id, the other four by
 * service id. The domain checks combine the service flag with the branding subdomain read through
 * the cached settings object.
 */
package com.zoho.creator.platform.metaobject;

import com.adventnet.appcreator.bean.ServiceCreatorBean;
import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.BusinessUtil;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.mfw.bean.BeanUtil;
import com.adventnet.persistence.DataAccessException;
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;
import com.zoho.creator.entitymodel.EntityConstructionException;
import com.zoho.creator.entitymodel.EntityDataSet;
import com.zoho.creator.entitymodel.appcreator.Platform_Service;
import com.zoho.creator.entitymodel.appcreator.Service_Branding;
import com.zoho.creator.verticals.constants.PlatformService;

import java.util.logging.Logger;

public class ZCService {


	private static final Logger LOGGER = Logger.getLogger(ZCService.class.getName());
	private Long applicationId;
	private Long scopeId;
	private EntityDataSet serviceDetails;
	private volatile ZCServiceHandlers zcServiceHandlers;
	private volatile ZCServiceTemplates zcServiceTemplates;
	private volatile ZCServiceAPI zcServiceAPI;
	private volatile ZCServiceApproval zcServiceApproval;
	private volatile ZCServiceLive zcServiceLive;
	private volatile ZCServiceSettings zcServiceSettings;
	
	private ServiceCreatorBean devSCBean;
		
	protected ZCService(Long applicationId,EntityDataSet eds) throws Exception{
		this.applicationId = applicationId;
		// Both the scope and the bean lookup use the current space id, so an instance stays tied
		// to the space that was active when it was built.
		this.scopeId = AppCreatorUtil.getZohoSpaceId();
		this.serviceDetails = eds;
		
		this.devSCBean = (ServiceCreatorBean) BeanUtil.lookup("ServiceCreatorBean",AppCreatorUtil.getZohoSpaceId().toString());
	}
	
	
	public static ZCService getInstance(Long applicationId) throws Exception{
		return (new ZCService(applicationId,fetchAllQueries(applicationId)));
	}
	
	
	private static EntityDataSet fetchAllQueries(Long applicationId){
		EntityDataSet eds = new EntityDataSet();
		SelectQuery selectQuery = new SelectQueryImpl(new Table("Platform_Service"));
		selectQuery.addSelectColumn(new Column("Platform_Service", "*"));
		selectQuery.setCriteria(ZCCriteria.get(new Column("Platform_Service", "APPLICATION_ID"), applicationId, 0));
		try{
			// A construction failure is rethrown unchecked, so getInstance callers see a
			// RuntimeException instead of a declared exception.
			eds.fill(selectQuery);
		}
		catch(EntityConstructionException e){
			throw new RuntimeException(e);
		}
		return eds;
	}
	
	public Long getApplicationId(){
		return this.applicationId;
	}
	
	public Long getServiceId() throws DataAccessException{
		// Only the first Platform_Service entity is read; any further rows returned for the same
		// application are ignored by every getter here.
		return ((Platform_Service)this.serviceDetails.getEntities("Platform_Service").next()).getServiceId();
	}
	
	public Long getPaymentServiceId() throws DataAccessException{
		return ((Platform_Service)this.serviceDetails.getEntities("Platform_Service").next()).getPaymentServiceId();
	}
	
	public Boolean isZohoService() throws DataAccessException{
		return ((Platform_Service)this.serviceDetails.getEntities("Platform_Service").next()).getIsZohoService();
	}
	
	public Boolean isZohoBookings() throws Exception{
		Service_Branding serviceBranding = this.getZCServiceSettings().getServiceBrandingEntity();
		// Stays false when there is no branding entity, and in that case the service flag is never
		// consulted.
		Boolean res = false;
		if(serviceBranding != null){
			// Only a prefix match is needed, so any subdomain that begins with either string
			// qualifies regardless of what follows it.
			res = this.isZohoService() && (serviceBranding.getSubdomain().startsWith("bookings")|| serviceBranding.getSubdomain().startsWith("prebookings"));
		}
		return res;
	}
	
	public Boolean isZohoJeeves() throws Exception{
		Service_Branding serviceBranding = this.getZCServiceSettings().getServiceBrandingEntity();
		Boolean res = false;
		if(serviceBranding != null){
			res = this.isZohoService() && (serviceBranding.getSubdomain().startsWith("jeeves"));
		}
		return res;
	}
	
	public Boolean isCreatorSolution() throws Exception{
		Service_Branding serviceBranding = this.getZCServiceSettings().getServiceBrandingEntity();
		Boolean res = false;
		if(serviceBranding != null){
			res = this.isZohoService() && (serviceBranding.getSubdomain().startsWith("payroll")|| serviceBranding.getSubdomain().startsWith("procurement"));
		}
		return res;
	}
	
	public PlatformService getPlatformService() throws Exception{
		Service_Branding serviceBranding = this.getZCServiceSettings().getServiceBrandingEntity();
		// The domain starts as the subdomain plus the rebranded live-URL suffix. For flagged
		// services it is replaced by the custom domain when one is set, otherwise by the subdomain
		// plus the creatorsuffixdomainname value; for example, a flagged service with no custom
		// domain resolves from that second suffix.
		String domain = serviceBranding.getSubdomain() + BusinessUtil.getRebrandValForKey("platformliveurl");
		if(this.isZohoService()){
			domain = (serviceBranding.getCustomDomain() != null) ? serviceBranding.getCustomDomain() :  serviceBranding.getSubdomain() + BusinessUtil.getRebrandValForKey("creatorsuffixdomainname");					
		}
		return	PlatformService.fromDomain(domain);
	}
	
	
	
	public Platform_Service getPlatformServiceEntity() throws DataAccessException{
		return ((Platform_Service)this.serviceDetails.getEntities("Platform_Service").next());
	}
	
	public ZCServiceHandlers getZCServiceHandlers() throws Exception{
		// Double-checked locking: the volatile read skips the lock once the field is set, and the
		// second check inside the lock stops two threads from both calling the bean.
		if(this.zcServiceHandlers == null){
			synchronized(this){
				if(this.zcServiceHandlers == null){
					this.zcServiceHandlers = this.devSCBean.getZCServiceHandlers(this.applicationId);
				}
			}
		}
		return this.zcServiceHandlers; 
	}
	
	public ZCServiceLive getZCServiceLive() throws Exception{
		if(this.zcServiceLive == null){
			synchronized(this){
				if(this.zcServiceLive == null) {
					// Needs the service id, so this reads the Platform_Service row while holding
					// the instance lock; the same lock guards all six cached objects.
					this.zcServiceLive = this.devSCBean.getZCServiceLive(this.getServiceId());
				}
			}
		}
		return this.zcServiceLive; 
	}
	
	public ZCServiceApproval getZCServiceApproval() throws Exception{
		if(this.zcServiceApproval == null){
			synchronized(this){
				if(this.zcServiceApproval == null) {
					this.zcServiceApproval = this.devSCBean.getZCServiceApproval(this.getServiceId()); 
				}
			}
		}
		return this.zcServiceApproval;
	}
	
	public ZCServiceTemplates getZCServiceTemplates() throws Exception{
		if(this.zcServiceTemplates == null){
			synchronized(this){
				if(this.zcServiceTemplates == null) {
					this.zcServiceTemplates = this.devSCBean.getZCServiceTemplates(this.getServiceId());
				}
			}
		}
		return this.zcServiceTemplates;
	}
	
	public ZCServiceAPI getZCServiceAPI() throws Exception{
		if(this.zcServiceAPI == null){
			synchronized(this){
				if(this.zcServiceAPI == null) {
					this.zcServiceAPI = this.devSCBean.getZCServiceAPI(this.applicationId); 
				}
			}
		}
		return this.zcServiceAPI;
	}
	
	public ZCServiceSettings getZCServiceSettings() throws Exception{
		if(this.zcServiceSettings == null){
			synchronized(this){
				if(this.zcServiceSettings == null) {
					// The domain checks and getPlatformService reach branding through this object,
					// so whichever of them runs first triggers the load.
					this.zcServiceSettings = this.devSCBean.getZCServiceSettings(this.getServiceId()); 
				}
			}
		}
		return this.zcServiceSettings;
	}



}
