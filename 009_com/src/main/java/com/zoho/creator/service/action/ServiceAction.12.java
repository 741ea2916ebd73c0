package com.zoho.creator.service.action;

import com.adventnet.appcreator.bean.ServiceCreatorBean;
import com.adventnet.appcreator.user.CreatorUser;
import com.adventnet.appcreator.util.DateTimeUtil;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.ds.query.UpdateQuery;
import com.adventnet.ds.query.UpdateQueryImpl;
import com.adventnet.mfw.bean.BeanUtil;
import com.adventnet.persistence.DataAccess;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.opensymphony.xwork2.ActionSupport;
import com.zoho.creator.edit.util.ZohoCreatorUtil;
import com.zoho.creator.entitymodel.appcreator.Account;
import com.zoho.creator.entitymodel.appcreator.Service_Feature;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.PublicUserMetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.metaobject.publicmeta.ZIDDetails;
import com.zoho.creator.packages.util.AppUpdateManager;
import com.zoho.creator.packages.util.PackageConstants;
import com.zoho.creator.platform.metaobject.ZCService;
import com.zoho.creator.platform.metaobject.ZCServiceClients;
import com.zoho.creator.platform.metaobject.ZCServicePlan;
import com.zoho.creator.service.util.ServiceCreatorUtils;
import com.zoho.creator.service.util.ServicePaymentUtil;
import java.io.IOException;
import java.io.PrintWriter;
import java.nio.charset.StandardCharsets;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import org.apache.struts2.interceptor.ServletRequestAware;
import org.apache.struts2.interceptor.ServletResponseAware;
import org.json.JSONObject;

@SuppressWarnings("serial")
public class ServiceAction extends ActionSupport implements ServletRequestAware, ServletResponseAware {

	protected static Logger logger = Logger.getLogger(ServiceAction.class.getName());
	protected HttpServletRequest request;
	protected HttpServletResponse response;
	private String appLinkName;
	
	public String signupRequest(){ 
		List<Map<String, Object>> betaCustomers = new ArrayList<Map<String, Object>>();
	    try {
	    	ZCApplication ideApp = MetaManagerBeanImpl.getInstance().getApplication(getAppLinkName());

	    	Long productionAppId = ServiceCreatorUtils.getAppId(ServiceCreatorUtils.ServiceType.PRODUCTION,ideApp.getApplicationId());
	    	
	    	ZCService zcservice = MetaManagerBeanImpl.getInstance().getService(productionAppId);
	    	
	    	SelectQuery query = new SelectQueryImpl(new Table("Service_Signup_Request"));
			query.addSelectColumn(new Column(null,"*"));
			query.setCriteria(new Criteria(new Column("Service_Signup_Request", "SERVICE_ID"),zcservice.getServiceId(), 0));
			DataObject dobj = DataAccess.get(query);
			if(!dobj.isEmpty()){
				Iterator<Row> rows = dobj.getRows("Service_Signup_Request");
				while(rows.hasNext()){
					Row r = rows.next();
					Map<String, Object> map = new HashMap<String, Object>();
					map.put("email", r.get("EMAIL"));
					map.put("signupRequestId", r.get("SERVICE_SIGNUP_REQUEST_ID"));
					map.put("status", ServiceCreatorUtils.SignupRequestStatus.fromValue((Integer)r.get("STATUS")).toString());
					String addedTime = DateTimeUtil.getDateString(new Timestamp(((Long)r.get("ADDED_TIME")).longValue()),"dd/MM/yyyy HH:mm");
					map.put("addedTime", addedTime);
					betaCustomers.add(map);
				}
			}
			addToValueStack("betaCustomers", betaCustomers);
	    	
	    } catch (Exception e) {
	    	logger.log(Level.SEVERE, "[ZCP] FETCHING BETA CUSTOMERS - ERROR :: ", e);
	    }
	    return SUCCESS;
	}

	public void addBetaCustomer() throws IOException {
		PrintWriter out = null;
		try {
			
			out = response.getWriter();
			ZCApplication ideApp = MetaManagerBeanImpl.getInstance().getApplication(getAppLinkName());

	    	Long productionAppId = ServiceCreatorUtils.getAppId(ServiceCreatorUtils.ServiceType.PRODUCTION,ideApp.getApplicationId());
	    	
	    	ZCService zcservice = MetaManagerBeanImpl.getInstance().getService(productionAppId);
	    	
			String customerEmail = request.getParameter("email").toLowerCase();

			SelectQuery query = new SelectQueryImpl(new Table("Service_Signup_Request"));
			query.addSelectColumn(new Column(null,"*"));
			query.setCriteria(new Criteria(new Column("Service_Signup_Request", "SERVICE_ID"),zcservice.getServiceId(), 0)
							  .and(new Criteria(new Column("Service_Signup_Request", "EMAIL"), customerEmail, 0)));
			DataObject dobj = DataAccess.get(query);
			if(!dobj.isEmpty()) {
				out.print("exists");
				return;
			}
			Row signuprequestRow = new Row("Service_Signup_Request");
			signuprequestRow.set("SERVICE_ID", zcservice.getServiceId());
			signuprequestRow.set("EMAIL", customerEmail);
			signuprequestRow.set("STATUS", ServiceCreatorUtils.SignupRequestStatus.APPROVED.getValue());
			signuprequestRow.set("ADDED_TIME", System.currentTimeMillis());
			CreatorUser user = CreatorUser.getUserByEmail(customerEmail);
			if (user != null) {
				signuprequestRow.set("ZUID", user.getZUID());
			}
			dobj.addRow(signuprequestRow);
			DataAccess.update(dobj);
			out.print("success");

		} catch (Exception e) {

			if (e instanceof IOException) {
				throw new IOException(e);
			}
			
			logger.log(Level.SEVERE, "[ZCP] ADD BETA CUSTOMERS - ERROR :: ", e);
			out.print("error");
		}
	}
	
	public void approveSignupRequestApi() throws Exception{
		PrintWriter out = null;
		try {
			out = response.getWriter();
			
			ZIDDetails zidDetails = PublicUserMetaManagerBeanImpl.getInstance().getZIDDetailsForZCCustomDomain(request.getServerName());
			String devSpaceId = String.valueOf(zidDetails.getZid());
			String subdomain = request.getServerName().split("\\.")[0];
			Long devAppId = ServiceCreatorUtils.getDevAppIdBySubdomain(devSpaceId, subdomain);
			ServiceCreatorBean devSCBean = (ServiceCreatorBean) BeanUtil.lookup("ServiceCreatorBean", devSpaceId);
			ZCService zcservice = devSCBean.getService(devAppId);
			String requesterEmail = request.getParameter("requesterEmail");
			UpdateQuery updateQuery = new UpdateQueryImpl("Service_Signup_Request");
			
			updateQuery.setCriteria(new Criteria(new Column("Service_Signup_Request", "SERVICE_ID"), zcservice.getServiceId(), 0).and(new Criteria(new Column("Service_Signup_Request", "EMAIL"), requesterEmail, 0)));
			updateQuery.setUpdateColumn("STATUS", ServiceCreatorUtils.SignupRequestStatus.APPROVED.getValue());
			ZohoCreatorUtil.getPersistence(devSpaceId).update(updateQuery);
			
			if(zcservice.isZohoService()){
				SelectQuery query = new SelectQueryImpl(new Table("Service_Signup_Request"));
				query.addSelectColumn(new Column(null,"*"));
				query.setCriteria(new Criteria(new Column("Service_Signup_Request", "SERVICE_ID"),zcservice.getServiceId(), 0).and(new Criteria(new Column("Service_Signup_Request", "EMAIL"), requesterEmail, 0)));
				DataObject dobj = ZohoCreatorUtil.getPersistence(devSpaceId).get(query);
				dobj.getRow("Service_Signup_Request").get("EMAIL").toString();
			}
			out.print("success");
			
		}catch (Exception e) {
	    	logger.log(Level.SEVERE, "[ZCP] APPORVE SIGNUP REQUEST API - ERROR :: ", e);
	    	out.print("error");
	    }
	}
	
	public void approveSignupRequest() throws IOException{
		PrintWriter out = null;
		try{
			out =  response.getWriter();
			ZCApplication ideApp = MetaManagerBeanImpl.getInstance().getApplication(getAppLinkName());

	    	Long productionAppId = ServiceCreatorUtils.getAppId(ServiceCreatorUtils.ServiceType.PRODUCTION,ideApp.getApplicationId());
	    	
	    	ZCService zcservice = MetaManagerBeanImpl.getInstance().getService(productionAppId);
			Long signupRequestId = Long.parseLong(request.getParameter("signupRequestId"));
			UpdateQuery updateQuery = new UpdateQueryImpl("Service_Signup_Request");
			updateQuery.setCriteria(new Criteria(new Column("Service_Signup_Request", "SERVICE_ID"), zcservice.getServiceId(), 0)
					               .and(new Criteria(new Column("Service_Signup_Request", "SERVICE_SIGNUP_REQUEST_ID"), signupRequestId, 0)));
			updateQuery.setUpdateColumn("STATUS", ServiceCreatorUtils.SignupRequestStatus.APPROVED.getValue());
			DataAccess.update(updateQuery);
			
			if(zcservice.isZohoService()){
				SelectQuery query = new SelectQueryImpl(new Table("Service_Signup_Request"));
				query.addSelectColumn(new Column(null,"*"));
				query.setCriteria(new Criteria(new Column("Service_Signup_Request", "SERVICE_ID"),zcservice.getServiceId(), 0).and(new Criteria(new Column("Service_Signup_Request", "SERVICE_SIGNUP_REQUEST_ID"), signupRequestId, 0)));
				DataObject dobj = DataAccess.get(query);
				dobj.getRow("Service_Signup_Request").get("EMAIL").toString();
			}
			out.print("success");
		}
		catch(Exception e){
			logger.log(Level.SEVERE, "[ZCP] APPORVE SIGNUP REQUEST - ERROR :: ", e);
	    	out.print("error");
		}
	}
	

	public String showServiceAdminPage(){
		
		try {
			ZCApplication ideApp = MetaManagerBeanImpl.getInstance().getApplication(getAppLinkName());

	    	Long productionAppId = ServiceCreatorUtils.getAppId(ServiceCreatorUtils.ServiceType.PRODUCTION,ideApp.getApplicationId());
	    	
	    	ZCApplication productionApp = MetaManagerBeanImpl.getInstance().getApplication(productionAppId);
	    	
	    	ZCService zcservice = MetaManagerBeanImpl.getInstance().getService(productionAppId);
			
	    	ZCServiceClients zcserviceClients = MetaManagerBeanImpl.getInstance().getZCServiceClients(zcservice.getServiceId());

			ServiceCreatorBean devSCBean = (ServiceCreatorBean) BeanUtil.lookup("ServiceCreatorBean");
			Iterator<Account> accountItr = zcserviceClients.getAccountEntities(0, devSCBean.getTotalServiceAccountCount(zcservice.getServiceId()), null);
			List<String> existingCustomerEmailList = new ArrayList<String>();
			accountItr.forEachRemaining(account -> {
				if(!account.getSuperAdminEmail().equals("zcp_email"))
				existingCustomerEmailList.add(account.getSuperAdminEmail());
			});
			
			SelectQuery query = new SelectQueryImpl(new Table("Service_Signup_Request"));
			query.addSelectColumn(new Column(null,"*"));
			query.setCriteria(new Criteria(new Column("Service_Signup_Request", "SERVICE_ID"),zcservice.getServiceId(), 0)
			                  .and(new Criteria(new Column("Service_Signup_Request", "STATUS"),ServiceCreatorUtils.SignupRequestStatus.CONFIRMED.getValue(), 1)));
			DataObject dobj = DataAccess.get(query);
			
			List<Map<String, Object>> betaCustomers = new ArrayList<Map<String, Object>>();
			if(!dobj.isEmpty()){
				Iterator<Row> rows = dobj.getRows("Service_Signup_Request");
				while(rows.hasNext()){
					Row r = rows.next();
					Map<String, Object> map = new HashMap<String, Object>();
					map.put("email", r.get("EMAIL"));
					map.put("signupRequestId", r.get("SERVICE_SIGNUP_REQUEST_ID"));
					map.put("status", ServiceCreatorUtils.SignupRequestStatus.fromValue((Integer)r.get("STATUS")).toString());
					String addedTime = DateTimeUtil.getDateString(new Timestamp(((Long)r.get("ADDED_TIME")).longValue()),"dd/MM/yyyy HH:mm");
					map.put("addedTime", addedTime);
					betaCustomers.add(map);
				}
			}
			
			addToValueStack("betaCustomers", betaCustomers);
			addToValueStack("existingCustomerEmailList", existingCustomerEmailList);
			addToValueStack("appLinkName", getAppLinkName());
			addToValueStack("screenName", getSharedByDisp());
			addToValueStack("serviceName", productionApp.getApplicationName());
			
		} catch (Exception e) {
	    	logger.log(Level.SEVERE, "[ZCP] SHOW SERVICE ADMIN PAGE - ERROR :: " + e.getMessage(), e);
		}
		return SUCCESS;
	}
	
	public String showEditFeature(){
		try{
			String appLinkName = getAppLinkName();
			Long serviceFeatureId = Long.parseLong(request.getParameter("serviceFeatureId"));
			ZCApplication zcapp = MetaManagerBeanImpl.getInstance().getApplication(appLinkName);
	    	ZCService zcservice = MetaManagerBeanImpl.getInstance().getService(zcapp.getApplicationId());
	    	ZCServicePlan zcservicePlan = MetaManagerBeanImpl.getInstance().getZCServicePlan(zcservice.getServiceId());
	    	Service_Feature serviceFeature = zcservicePlan.getServiceFeature(serviceFeatureId);
	    	addToValueStack("NAME", serviceFeature.getName());
	    	addToValueStack("FEATURECODE", serviceFeature.getFeatureCode());
			addToValueStack("DESCRIPTION", serviceFeature.getDescription());
			addToValueStack("SERVICEFEATUREID", serviceFeatureId);
			return SUCCESS;
		}
		catch(Exception e){
			logger.log(Level.SEVERE, "[ZCP] SHOW EDIT FEATURE - ERROR :: " + e.getMessage(), e);
			return ERROR;
		}
	}

	public void addFeature(){
		 PrintWriter out = null;
		 try {
			 response.setContentType(ZohoCreatorUtil.ResponseContentTypes.TEXT_HTML_UTF8);
		     response.setCharacterEncoding(StandardCharsets.UTF_8.toString());
			 out = response.getWriter();
			 String appLinkName = getAppLinkName();
			 String name = request.getParameter("name");
			 Long code = Long.parseLong(request.getParameter("code"));
			 String description = request.getParameter("description");
			 ZCApplication zcapp = MetaManagerBeanImpl.getInstance().getApplication(appLinkName);
			 Long featureId = ServiceCreatorUtils.addFeature(zcapp.getApplicationId(), name, code, description);
			 AppUpdateManager.getInstance(zcapp.getApplicationId()).updateModifiedTime(PackageConstants.PackageComponentType.FEATURE, featureId, PackageConstants.PackageComponentStatus.ADDED.getStringValue());
	         out.print("success");
	         return;
		 }catch(Exception e) {
	    	logger.log(Level.SEVERE, "[ZCP] ADD FEATURE - ERROR :: " + e.getMessage(), e);
	        out.print("error");
	        return;
	     }
	}
	
	public void updateFeature(){
		PrintWriter out = null;
		try{
			 response.setContentType(ZohoCreatorUtil.ResponseContentTypes.TEXT_HTML_UTF8);
		     response.setCharacterEncoding(StandardCharsets.UTF_8.toString());
			out = response.getWriter();
			String appLinkName = getAppLinkName();
			String featureName = request.getParameter("name");
			Long featureCode = Long.parseLong(request.getParameter("code"));
			String description = request.getParameter("description");
			Long serviceFeatureId = Long.parseLong(request.getParameter("serviceFeatureId"));
	    	ZCApplication zcapp = MetaManagerBeanImpl.getInstance().getApplication(appLinkName);
	    	ZCService zcservice = MetaManagerBeanImpl.getInstance().getService(zcapp.getApplicationId());
	    	ZCServicePlan zcservicePlan = MetaManagerBeanImpl.getInstance().getZCServicePlan(zcservice.getServiceId());
	    	Service_Feature serviceFeature = zcservicePlan.getServiceFeature(serviceFeatureId);
	    	ServiceCreatorUtils.updateFeature(serviceFeature, featureName, featureCode, description, zcapp.getApplicationId());
	    	AppUpdateManager.getInstance(zcapp.getApplicationId()).updateModifiedTime(PackageConstants.PackageComponentType.FEATURE, serviceFeatureId, PackageConstants.PackageComponentStatus.MODIFIED.getStringValue());
	        out.print("success");
		}
		catch(Exception e){
			logger.log(Level.SEVERE, "[ZCP] UPDATE FEATURE - ERROR :: " + e.getMessage(), e);
	    	out.print("error");
		}
	}
	
	public void deleteFeature(){
		PrintWriter out = null;
		try{
			response.setContentType(ZohoCreatorUtil.ResponseContentTypes.TEXT_HTML_UTF8);
		    response.setCharacterEncoding(StandardCharsets.UTF_8.toString());
			out = response.getWriter();
			String appLinkName = getAppLinkName();
			Long serviceFeatureId = Long.parseLong(request.getParameter("serviceFeatureId"));
			ZCApplication zcapp = MetaManagerBeanImpl.getInstance().getApplication(appLinkName);
			JSONObject moreInfo = new JSONObject();
			ZCService zcservice = MetaManagerBeanImpl.getInstance().getService(zcapp.getApplicationId());
	    	ZCServicePlan zcservicePlan = MetaManagerBeanImpl.getInstance().getZCServicePlan(zcservice.getServiceId());
	    	Service_Feature serviceFeature = zcservicePlan.getServiceFeature(serviceFeatureId);
	    	moreInfo.put("displayName", serviceFeature.getName());
	    	ServiceCreatorUtils.deleteFeature(serviceFeature);
	    	AppUpdateManager.getInstance(zcapp.getApplicationId()).updateModifiedTime(PackageConstants.PackageComponentType.FEATURE, serviceFeatureId, PackageConstants.PackageComponentStatus.DELETED.getStringValue(),null,moreInfo.toString());
	        out.print("success");
			
		}
		catch(Exception e){
			logger.log(Level.SEVERE, "[ZCP] DELETE FEATURE - ERROR :: " + e.getMessage(), e);
	    	out.print("error");
		}
	}
	
public void addLimit(){
	PrintWriter out = null;
	try{
		response.setContentType(ZohoCreatorUtil.ResponseContentTypes.TEXT_HTML_UTF8);
	    response.setCharacterEncoding(StandardCharsets.UTF_8.toString());
		out = response.getWriter();
		String appLinkName = getAppLinkName();
		String name = request.getParameter("name");
		Integer basedon = Integer.parseInt(request.getParameter("basedon"));
		String description = request.getParameter("description");
		ZCApplication zcapp = MetaManagerBeanImpl.getInstance().getApplication(appLinkName);
		ZCService zcservice = MetaManagerBeanImpl.getInstance().getService(zcapp.getApplicationId());
		Long serviceLimitId = ServicePaymentUtil.addServiceLimit(zcservice.getServiceId(), ServiceCreatorUtils.LimitType.fromValue(basedon.intValue()), name, description);
		AppUpdateManager.getInstance(zcapp.getApplicationId()).updateModifiedTime(PackageConstants.PackageComponentType.LIMIT, serviceLimitId, PackageConstants.PackageComponentStatus.ADDED.getStringValue());
		out.print("success");
	}
	catch(Exception e){
		logger.log(Level.SEVERE, "[ZCP] ADD LIMIT - ERROR :: " + e.getMessage(), e);
		out.print("error");
	}
}
}
