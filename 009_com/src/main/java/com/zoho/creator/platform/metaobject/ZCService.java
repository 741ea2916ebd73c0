/*
 * Wraps one application's Platform_Service rows and hands out the service objects related to it.
 * getInstance loads every Platform_Service row for the application id into an EntityDataSet, and
 * the row accessors read the first row of that set. Each of the six sub-object getters builds its
 * object through the ServiceCreatorBean looked up at construction, keyed either by application id
 * or by the service id from the loaded row, and then caches it. isZohoBookings and isZohoJeeves
 * combine the service row's flag with the branding subdomain taken from the settings object.
 */
package com.zoho.creator.platform.metaobject;

import com.adventnet.appcreator.bean.ServiceCreatorBean;
import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.mfw.bean.BeanUtil;
import com.adventnet.persistence.DataAccessException;
import com.zoho.creator.cda.access.db.CDACriteria;
import com.zoho.creator.entitymodel.EntityConstructionException;
import com.zoho.creator.entitymodel.EntityDataSet;
import com.zoho.creator.entitymodel.appcreator.Platform_Service;
import com.zoho.creator.entitymodel.appcreator.Service_Branding;

import java.util.logging.Logger;

public class ZCService {
	private static final Logger LOGGER = Logger.getLogger(ZCService.class.getName());
	private Long applicationId,scopeId;
	private EntityDataSet serviceDetails;
	/**
	 * These volatile fields are filled by their getters under double-checked locking. Volatile
	 * makes a value written inside the lock visible to threads that read the field outside the
	 * lock.
	 */
	private volatile ZCServiceHandlers zcServiceHandlers;
	private volatile ZCServiceTemplates zcServiceTemplates;
	private volatile ZCServiceAPI zcServiceAPI;
	private volatile ZCServiceApproval zcServiceApproval;
	private volatile ZCServiceLive zcServiceLive;
	private volatile ZCServiceSettings zcServiceSettings;
	private ServiceCreatorBean devSCBean;
	

	/**
	 * The ServiceCreatorBean is looked up once per instance, and every lazy getter below uses it.
	 */
	protected ZCService(Long applicationId, EntityDataSet eds) throws Exception {
		this.applicationId = applicationId;
		scopeId = AppCreatorUtil.getZohoSpaceId();
		serviceDetails = eds;
		devSCBean = (ServiceCreatorBean) BeanUtil.lookup("ServiceCreatorBean", AppCreatorUtil.getZohoSpaceId().toString());
	}
	
	/**
	 * The Platform_Service query runs on every call, so each call returns a new instance with
	 * empty sub-object caches.
	 */
	public static ZCService getInstance (Long applicationId) throws Exception {
		return new ZCService(applicationId, fetchAllQueries(applicationId));
	}


	private static EntityDataSet fetchAllQueries(Long applicationId) {
		EntityDataSet eds = new EntityDataSet();
		SelectQuery selectQuery = new SelectQueryImpl(new Table("Platform_Service"));
		selectQuery.addSelectColumn(new Column("Platform_Service","*"));
		selectQuery.setCriteria(CDACriteria.get(new Column("Platform_Service", "APPLICATION_ID"), applicationId, 0));
		try {
			eds.fill(selectQuery);
			return eds;
		} catch (EntityConstructionException e) {
			// Wrapping the checked exception means getInstance callers see fill failures as a
			// RuntimeException.
			throw new RuntimeException(e);
		}
	}
	
	public Long getApplicationId() {
		return applicationId;
	}
	
	public Long getServiceId() throws DataAccessException {
		// This takes the first row of the loaded set, so it assumes getInstance found at least one
		// Platform_Service row for the application. If there are several rows, the iterator's
		// first one is used.
		Platform_Service platformServiceRow = (Platform_Service) serviceDetails.getEntities("Platform_Service").next();
		return platformServiceRow.getServiceId();
	}
	
	public Long getPaymentServiceId() throws DataAccessException {
		Platform_Service platformServiceRow = (Platform_Service) serviceDetails.getEntities("Platform_Service").next();
		return platformServiceRow.getPaymentServiceId();
	}
	
	public Boolean isZohoService() throws DataAccessException {
		Platform_Service platformServiceRow = (Platform_Service) serviceDetails.getEntities("Platform_Service").next();
		return platformServiceRow.getIsZohoService();
	}
	
	public Boolean isZohoBookings() throws Exception {
		// Reading branding forces the settings object to be built first. With no branding row the
		// result is false, and the service flag is never read.
		Service_Branding serviceBranding = getZCServiceSettings().getServiceBrandingEntity();
		if (serviceBranding != null) {
			// The && short-circuits, so the subdomain is checked only when the service flag is
			// true. Either prefix qualifies.
			return isZohoService() && (serviceBranding.getSubdomain().startsWith("bookings") || serviceBranding.getSubdomain().startsWith("prebookings"));
		}
		return false;
	}
	
	public Boolean isZohoJeeves() throws Exception {
		Service_Branding serviceBranding = getZCServiceSettings().getServiceBrandingEntity();
		if (serviceBranding != null) {
			return isZohoService() && serviceBranding.getSubdomain().startsWith("jeeves");
		}
		return false;
	}
	
	public Platform_Service getPlatformServiceEntity() throws DataAccessException {
		return (Platform_Service) serviceDetails.getEntities("Platform_Service").next();
	}
	
	public ZCServiceHandlers getZCServiceHandlers() throws Exception {
		if (zcServiceHandlers == null) {
			synchronized (this) {
				if (zcServiceHandlers == null) {
					// Handlers and API objects are keyed by the application id directly, so they
					// need no service row.
					zcServiceHandlers = devSCBean.getZCServiceHandlers(applicationId);
				}
			}
		}
		return zcServiceHandlers;
	}
	
	public ZCServiceLive getZCServiceLive() throws Exception {
		if (zcServiceLive == null) {
			synchronized (this) {
				if (zcServiceLive == null) {
					// This object is keyed by service id, so the first Platform_Service row is
					// read inside the lock before the bean is called.
					zcServiceLive = devSCBean.getZCServiceLive(getServiceId());
				}
			}
		}
		return zcServiceLive;
	}
	
	public ZCServiceApproval getZCServiceApproval() throws Exception {
		if (zcServiceApproval == null) {
			synchronized (this) {
				if (zcServiceApproval == null) {
					zcServiceApproval = devSCBean.getZCServiceApproval(getServiceId());
				}
			}
		}
		return zcServiceApproval;
	}
	
	public ZCServiceTemplates getZCServiceTemplates() throws Exception {
		if (zcServiceTemplates == null) {
			synchronized (this) {
				if (zcServiceTemplates == null) {
					zcServiceTemplates = devSCBean.getZCServiceTemplates(getServiceId());
				}
			}
		}
		return zcServiceTemplates;
	}
	
	public ZCServiceAPI getZCServiceAPI() throws Exception {
		if (zcServiceAPI == null) {
			synchronized (this) {
				if (zcServiceAPI == null) {
					zcServiceAPI = devSCBean.getZCServiceAPI(applicationId);
				}
			}
		}
		return zcServiceAPI;
	}
	
	public ZCServiceSettings getZCServiceSettings() throws Exception {
		if (zcServiceSettings == null) {
			synchronized (this) {
				if (zcServiceSettings == null) {
					zcServiceSettings = devSCBean.getZCServiceSettings(getServiceId());
				}
			}
		}
		return zcServiceSettings;
	}
}
