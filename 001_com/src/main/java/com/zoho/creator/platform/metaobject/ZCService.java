/*
 * Holds one application's Platform_Service rows, loaded once when getInstance runs, and hands out
 * the service's companion objects (handlers, live, approval, templates, API, settings). It gets
 * these from a ServiceCreatorBean looked up for the current space. The plain accessors read the
 * first Platform_Service entity from the stored data set. The companion getters build their
 * objects on first use and cache them in volatile fields. Handlers and API are keyed by the
 * application id; the other four are keyed by getServiceId, so they depend on a Platform_Service
 * row having been loaded.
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

public class ZCService
{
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
	
	/**
	 * Keeps the pre-fetched data set and resolves the bean up front, so every lazy getter below
	 * can call devSCBean without a further lookup.
	 */
	protected ZCService(Long applicationId,EntityDataSet eds) throws Exception
	{
		this.applicationId = applicationId;
		this.scopeId = AppCreatorUtil.getZohoSpaceId();
		this.serviceDetails = eds;
		
		devSCBean = (ServiceCreatorBean) BeanUtil.lookup("ServiceCreatorBean", AppCreatorUtil.getZohoSpaceId().toString());
	}

	public static ZCService getInstance(Long applicationId) throws Exception
	{
		return new ZCService(applicationId, fetchAllQueries(applicationId));
	}

	/**
	 * Selects every column of Platform_Service filtered on APPLICATION_ID by the given id. The
	 * checked EntityConstructionException is rethrown as a RuntimeException, so getInstance
	 * callers receive it unchecked.
	 */
	private static EntityDataSet fetchAllQueries(Long applicationId)
	{
		EntityDataSet eds = new EntityDataSet();
		SelectQuery selectQuery = new SelectQueryImpl(new Table("Platform_Service"));
		selectQuery.addSelectColumn(new Column("Platform_Service", "*"));
		selectQuery.setCriteria(ZCCriteria.get(new Column("Platform_Service", "APPLICATION_ID"), applicationId, 0));
		
		try
		{
			eds.fill(selectQuery);
		} 
		catch (EntityConstructionException e)
		{
			throw new RuntimeException(e);
		}
		
		return eds;
	}
	
	public Long getApplicationId()
	{
		return applicationId;
	}
	
	/**
	 * Reads the first Platform_Service entity only; if the query matched several rows, the rest
	 * are ignored here and in the sibling accessors.
	 */
	public Long getServiceId() throws DataAccessException
	{
		return ((Platform_Service) serviceDetails.getEntities("Platform_Service").next()).getServiceId();
	}
	
	public Long getPaymentServiceId() throws DataAccessException
	{
		return ((Platform_Service) serviceDetails.getEntities("Platform_Service").next()).getPaymentServiceId();
	}
	
	public Boolean isZohoService() throws DataAccessException
	{
		return ((Platform_Service) serviceDetails.getEntities("Platform_Service").next()).getIsZohoService();
	}
	
	/**
	 * Returns false when no branding entity exists; otherwise true only if the service flag is set
	 * and the subdomain starts with one of the two listed prefixes. The two checks that follow use
	 * the same pattern with their own prefixes.
	 */
	public Boolean isZohoBookings() throws Exception
	{
		Service_Branding serviceBranding = getZCServiceSettings().getServiceBrandingEntity();
		if(serviceBranding != null)
		{
			return  isZohoService() && (serviceBranding.getSubdomain().startsWith("bookings") || serviceBranding.getSubdomain().startsWith("prebookings"));
		}
		
		return false;
	}
	
	public Boolean isZohoJeeves() throws Exception
	{
		Service_Branding serviceBranding = getZCServiceSettings().getServiceBrandingEntity();
		if(serviceBranding != null)
		{
			return  isZohoService() && (serviceBranding.getSubdomain().startsWith("jeeves"));
		}
		
		return false;
	}
	
	public Boolean isKeptoService() throws Exception
	{
		Service_Branding serviceBranding = getZCServiceSettings().getServiceBrandingEntity();
		if(serviceBranding != null)
		{
			return  isZohoService() && (serviceBranding.getSubdomain().startsWith("payroll") || serviceBranding.getSubdomain().startsWith("procurement"));
		}
		
		return false;
	}
	
	/**
	 * Builds a domain string and maps it through PlatformService.fromDomain. If the service flag
	 * is false, the domain is the subdomain plus the "platformliveurl" rebrand value. If it is
	 * true, a custom domain wins when present, otherwise the subdomain plus
	 * "creatorsuffixdomainname" is used. For example, subdomain "abc" with no custom domain gives
	 * "abc" followed by that suffix. Unlike the is* checks above, the branding entity is not
	 * null-checked here.
	 */
	public PlatformService getPlatformService() throws Exception
	{
		Service_Branding serviceBranding = getZCServiceSettings().getServiceBrandingEntity();
		
		String domain = serviceBranding.getSubdomain()+BusinessUtil.getRebrandValForKey("platformliveurl");
		
		if(isZohoService())
		{
			domain = (serviceBranding.getCustomDomain() != null)?serviceBranding.getCustomDomain():serviceBranding.getSubdomain()+BusinessUtil.getRebrandValForKey("creatorsuffixdomainname");
		}
		
		return PlatformService.fromDomain(domain);
	}
	
	public Platform_Service getPlatformServiceEntity() throws DataAccessException
	{
		return(Platform_Service) serviceDetails.getEntities("Platform_Service").next();
	}
	
	/**
	 * Double-checked locking: the outer check skips the lock once the field is set. The inner
	 * check stops two threads that both saw null from each calling the bean. Because the field is
	 * volatile, other threads see the assigned reference. A null result from the bean leaves the
	 * field null, so the fetch is retried on the next call.
	 */
	public ZCServiceHandlers getZCServiceHandlers() throws Exception
	{
		if (zcServiceHandlers == null) 
		{
			synchronized (this) 
			{
				if (zcServiceHandlers == null) 
				{
					zcServiceHandlers =  devSCBean.getZCServiceHandlers(applicationId);
				}
			}
		}
			
		return zcServiceHandlers;
	}
	
	public ZCServiceLive getZCServiceLive() throws Exception
	{
		if (zcServiceLive == null) 
		{
			synchronized (this) 
			{
				if (zcServiceLive == null) 
				{
					// Live, approval, templates and settings are keyed by the service id, which
					// reads the stored Platform_Service row; handlers and API use applicationId
					// instead.
					zcServiceLive = devSCBean.getZCServiceLive(getServiceId());
				}
			}
		}
		return zcServiceLive;
	}
	
	public ZCServiceApproval getZCServiceApproval() throws Exception
	{
		if (zcServiceApproval == null) 
		{
			synchronized (this) 
			{
				if (zcServiceApproval == null) 
				{
					zcServiceApproval = devSCBean.getZCServiceApproval(getServiceId());
				}
			}
		}
		return zcServiceApproval;
	}
	
	
	public ZCServiceTemplates getZCServiceTemplates() throws Exception
	{
		if (zcServiceTemplates == null) 
		{
			synchronized (this) 
			{
				if (zcServiceTemplates == null) 
				{
					zcServiceTemplates = devSCBean.getZCServiceTemplates(getServiceId());
				}
			}
		}
		return zcServiceTemplates;
	}
	
	public ZCServiceAPI getZCServiceAPI() throws Exception
	{
		if (zcServiceAPI == null) 
		{
			synchronized (this) 
			{
				if (zcServiceAPI == null) 
				{
					zcServiceAPI = devSCBean.getZCServiceAPI(applicationId);
				}
			}
		}
		return zcServiceAPI;
	}
	
	public ZCServiceSettings getZCServiceSettings() throws Exception
	{
		if (zcServiceSettings == null) 
		{
			synchronized (this) 
			{
				if (zcServiceSettings == null) 
				{
					zcServiceSettings = devSCBean.getZCServiceSettings(getServiceId());
				}
			}
		}
		return zcServiceSettings;
	}
}
