/*
 * Reads version data for deployed applications through cached persistence queries and decides
 * which client copies of a developer app are behind it. The developer app and each client app are
 * matched by the developer app's link name, looked up in each client scope through a scoped bean.
 * getClientList uses getVersionNo on both sides and keeps the scopes whose installed number is
 * lower. The two list methods read Deployment_App_Version rows, and getVersionList also fetches
 * the matching Deployment_Package row for each one. The class keeps no state, so its methods can
 * be called in any order.
 */
package com.zoho.creator.packages.v2.util;

import com.adventnet.appcreator.bean.ZohoCreatorBean;
import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.mfw.bean.BeanUtil;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.zoho.creator.cda.access.db.CDACriteria;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCApplication;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class DeveloperUtil {
	
	/**
	 * Builds one map per Deployment_App_Version row of the given application, holding versionNo
	 * plus the package's name, description and createdDateTime. The list follows the order in
	 * which getRows returns the rows.
	 */
	public List<Map<String, Object>>  getVersionList(Long devAppID) throws Exception{
		List<Map<String , Object>> versionList = new ArrayList<Map<String,Object>>();
		SelectQuery selectQuery = new SelectQueryImpl(new Table("Deployment_App_Version"));
		selectQuery.addSelectColumn(new Column("Deployment_App_Version" , "DEPLOYMENT_APP_VERSION_ID"));
		selectQuery.addSelectColumn(new Column("Deployment_App_Version" , "APPLICATION_ID"));
		selectQuery.addSelectColumn(new Column("Deployment_App_Version" , "DEPLOYMENT_PACKAGE_ID"));
		selectQuery.addSelectColumn(new Column("Deployment_App_Version" , "VERSION_NO"));
		// Filters versions on APPLICATION_ID against devAppID.
		Criteria criteria = CDACriteria.get(new Column("Deployment_App_Version", "APPLICATION_ID"), devAppID, 0);
		selectQuery.setCriteria(criteria);
		DataObject dataObj = AppCreatorUtil.getCachedPer().get(selectQuery);
		Iterator<Row> app_version_rows =  dataObj.getRows("Deployment_App_Version");
		while(app_version_rows.hasNext()) {
			Map<String , Object> versionMap =new HashMap<String,Object>();
			Row row = app_version_rows.next();
			Long deploymentId = (Long) row.get("DEPLOYMENT_PACKAGE_ID");
			Integer version_no = (Integer) row.get("VERSION_NO");
			versionMap.put("versionNo", version_no);
			// A separate package query runs for each version row, so N versions cost N+1 queries.
			SelectQuery selectQuery1 =  new SelectQueryImpl(new Table("Deployment_Package"));
			selectQuery1.addSelectColumn(new Column("Deployment_Package" , "DEPLOYMENT_PACKAGE_ID"));
			selectQuery1.addSelectColumn(new Column("Deployment_Package" , "NAME"));
			selectQuery1.addSelectColumn(new Column("Deployment_Package" , "DESCRIPTION"));
			selectQuery1.addSelectColumn(new Column("Deployment_Package" , "CREATED_DATETIME"));
			Criteria criteria1 = CDACriteria.get(new Column("Deployment_Package", "DEPLOYMENT_PACKAGE_ID"), deploymentId, 0);
			selectQuery1.setCriteria(criteria1);
			DataObject dataObj1 = AppCreatorUtil.getCachedPer().get(selectQuery1);
			// getRow takes a single Deployment_Package row for the package id read from the
			// version row.
			Row deployment_row = dataObj1.getRow("Deployment_Package");
			String description = (String) deployment_row.get("DESCRIPTION");
			String  name = (String) deployment_row.get("NAME");
			// CREATED_DATETIME is cast to String and stored unchanged under createdDateTime.
			String date = (String) deployment_row.get("CREATED_DATETIME");
			versionMap.put("description" , description);
			versionMap.put("name" , name);
			versionMap.put("createdDateTime", date);
			versionList.add(versionMap);
		}
		
		return versionList;
		
	}
	
	// Start - get Client List who need upgrade Version
	
	public List<Long>  getClientList(List<Long> clientScopeIDList , Long devAppID) throws Exception {
		List<Long>  clientList = new ArrayList<Long>();
		Iterator<Long> iter = clientScopeIDList.iterator();
		// The developer app and its version are resolved once, before the loop, because they are
		// the same for every scope.
		ZCApplication app = MetaManagerBeanImpl.getInstance().getApplication(devAppID);
        String appName = app.getApplicationLinkName();
		Long devAppVersionNO =getVersionNo(app);
		 while (iter.hasNext()){
			 Long scopeId = iter.next();
			 // Each scope id yields its own bean, and the client app is found in it by the
			 // developer app's link name.
			 ZohoCreatorBean zohoCreatorBean = (ZohoCreatorBean)BeanUtil.lookup("ZohoCreatorBeanST",scopeId);  
			 ZCApplication zcclientapp = zohoCreatorBean.getApplication(appName);
			 Long clientVerionNO =getVersionNo(zcclientapp);
			
				// Both Long values are unboxed for the comparison, so equal versions are not
				// added.
				if (devAppVersionNO > clientVerionNO) {
					clientList.add(scopeId);
				}
		 }
		 return clientList;
	}
	
	// Start - get Version List for Client Apps
	public List<Map<String , Object>>  getVersionListigBasedOnClient(Long devAppID,Long clientScopeID) throws Exception{
		ZCApplication zcApp = MetaManagerBeanImpl.getInstance().getApplication(devAppID);
		ZohoCreatorBean zohoCreatorBean = (ZohoCreatorBean)BeanUtil.lookup("ZohoCreatorBeanST",clientScopeID);  
		ZCApplication zcclientapp = zohoCreatorBean.getApplication(zcApp.getApplicationLinkName());
		List<Map<String , Object>> versionList = new ArrayList<Map<String,Object>>();
		SelectQuery selectQuery = new SelectQueryImpl(new Table("Deployment_App_Version"));
		selectQuery.addSelectColumn(new Column("Deployment_App_Version" , "DEPLOYMENT_APP_VERSION_ID"));
		selectQuery.addSelectColumn(new Column("Deployment_App_Version" , "APPLICATION_ID"));
		selectQuery.addSelectColumn(new Column("Deployment_App_Version" , "DEPLOYMENT_PACKAGE_ID"));
		selectQuery.addSelectColumn(new Column("Deployment_App_Version" , "VERSION_NO"));
		// The criteria uses the client app's id, which is why the client app must be resolved
		// first.
		Criteria criteria = CDACriteria.get(new Column("Deployment_App_Version", "APPLICATION_ID"), zcclientapp.getApplicationId(), 0);
		selectQuery.setCriteria(criteria);
		DataObject dataObj = AppCreatorUtil.getCachedPer().get(selectQuery);
		Iterator<Row> app_version_rows =  dataObj.getRows("Deployment_App_Version");
		while(app_version_rows.hasNext()) {
			Map<String , Object> versionMap =new HashMap<String,Object>();
			Row row = app_version_rows.next();
			Long deploymentId = (Long) row.get("DEPLOYMENT_PACKAGE_ID");
			Integer version_no = (Integer) row.get("VERSION_NO");
			versionMap.put("clientAppName", zcclientapp.getApplicationName());
			versionMap.put("versionNo", version_no);
			versionMap.put("deploymentPackageID", deploymentId);
			versionList.add(versionMap);
		}
		return versionList;
		
	}
	
	
	
	/**
	 * Reads VERSION_NO from the Installed_Application row for the app's id. getClientList calls it
	 * for the developer app and for every client app.
	 */
	public Long getVersionNo(ZCApplication app) throws DataAccessException {
		SelectQuery selectQuery = new SelectQueryImpl(new Table("Installed_Application"));
		selectQuery.addSelectColumn(new Column("Installed_Application" , "APPLICATION_ID"));
		selectQuery.addSelectColumn(new Column("Installed_Application" , "VERSION_NO"));
		Criteria criteria = CDACriteria.get(new Column("Installed_Application", "APPLICATION_ID"), app.getApplicationId(),0);
	    selectQuery.setCriteria(criteria);
	    DataObject dataObj = AppCreatorUtil.getCachedPer().get(selectQuery);
	    // getRow takes one row, so the result comes from a single Installed_Application record for
	    // this application id.
	    Row row = dataObj.getRow("Installed_Application");
	    Long LatestVersionNO = (Long) row.get("VERSION_NO");
	    return LatestVersionNO;
	}
}
