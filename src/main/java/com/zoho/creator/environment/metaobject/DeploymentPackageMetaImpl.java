/*
 * Loads one deployment package and its app versions through a single joined query when
 * constructed, then serves the results from fields. The constructor runs fetchAllQueries, which
 * fills the package fields from the package row and builds one DeploymentAppVersionImpl per linked
 * version row. Versions are kept in a map keyed by application id. Getters only read these cached
 * values and never query again, so later database changes are not seen by an existing instance.
 */
package com.zoho.creator.environment.metaobject;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.persistence.DataAccess;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.zoho.creator.cda.access.db.CDACriteria;
import com.zoho.creator.entitymodel.appcreator.Deployment_App_Version;
import com.zoho.creator.metaobject.MissingMetaObjectException;
import com.zoho.creator.packages.v2.util.PackageConstants;

import java.util.Iterator;
import java.util.LinkedHashMap;

public class DeploymentPackageMetaImpl implements DeploymentPackageMeta {


	private Long packageId;
	
	private String name;
	private String description;
	private PackageConstants.DeploymentPackageType type;
	private Long created_datetime;
	private Long createdBy;
	
	/**
	 * Keyed by application id, in the order the version rows are iterated; if two rows share an
	 * application id, the later row replaces the earlier one.
	 */
	private LinkedHashMap<Long,DeploymentAppVersion> versionMap=new LinkedHashMap<Long, DeploymentAppVersion>();

	public static DeploymentPackageMeta getInstance(Long packageId) throws MissingMetaObjectException {
		return new DeploymentPackageMetaImpl(packageId);
	}
	
	/**
	 * Any exception from fetchAllQueries is replaced by a new MissingMetaObjectException with a
	 * fixed message. This includes the "Package doesn't exist" exception, so callers cannot tell
	 * an absent package from a query or cast failure.
	 */
	private DeploymentPackageMetaImpl(Long packageId) throws MissingMetaObjectException {
		try {
			fetchAllQueries(packageId);
		} catch (Exception e) {
			throw new MissingMetaObjectException("Error while fetching installed packages",DeploymentPackageMetaImpl.class.getName(),"Error while installed packages");
		}
	}

	private void fetchAllQueries(Long packageId) throws Exception {
		
		// Package and version columns are selected together, so one DataAccess call returns the
		// package row and its version rows.
		SelectQuery selectQuery = new SelectQueryImpl(new Table("Deployment_Package"));
		selectQuery.addSelectColumn(new Column("Deployment_Package","DEPLOYMENT_PACKAGE_ID"));
		selectQuery.addSelectColumn(new Column("Deployment_Package","NAME"));
		selectQuery.addSelectColumn(new Column("Deployment_Package","DESCRIPTION"));
		selectQuery.addSelectColumn(new Column("Deployment_Package","TYPE"));
		selectQuery.addSelectColumn(new Column("Deployment_Package","CREATED_DATETIME"));
		selectQuery.addSelectColumn(new Column("Deployment_Package","CREATED_BY"));
		selectQuery.addSelectColumn(new Column("Deployment_App_Version","DEPLOYMENT_APP_VERSION_ID"));
		selectQuery.addSelectColumn(new Column("Deployment_App_Version","APPLICATION_ID"));
		selectQuery.addSelectColumn(new Column("Deployment_App_Version","DEPLOYMENT_PACKAGE_ID"));
		selectQuery.addSelectColumn(new Column("Deployment_App_Version","IS_FULL_DS_PRESENT"));
		selectQuery.addSelectColumn(new Column("Deployment_App_Version","VERSION_NO"));
		selectQuery.addSelectColumn(new Column("Deployment_App_Version","TOTAL_NO_OF_COMPONENTS"));
		selectQuery.addSelectColumn(new Column("Deployment_App_Version","ZFS_FILE_PATH"));
		// The join links version rows to the package row, which is what lets getRows below find
		// the versions belonging to depPkgRow.
		selectQuery.addJoin(Deployment_App_Version.getDeploymentPackageIdJoin(2));
		selectQuery.setCriteria(CDACriteria.get(Column.getColumn("Deployment_Package", "DEPLOYMENT_PACKAGE_ID"),packageId,0));
		
		DataObject depPkgDO = DataAccess.get(selectQuery);
		
		// An empty result means no package matched packageId. That case takes the else branch and
		// throws.
		if(!depPkgDO.isEmpty()){
			// Only one package row is read here, and all package fields come from it.
			Row depPkgRow=depPkgDO.getRow("Deployment_Package");
			this.packageId=(Long) depPkgRow.get("DEPLOYMENT_PACKAGE_ID"); 
			name=(String) depPkgRow.get("NAME");
			description=(String)depPkgRow.get("DESCRIPTION");
			// TYPE is stored as an Integer code and mapped to the enum through fromValue.
			type=PackageConstants.DeploymentPackageType.fromValue((Integer) depPkgRow.get("TYPE"));
			created_datetime=(Long) depPkgRow.get("CREATED_DATETIME");
			createdBy=(Long) depPkgRow.get("CREATED_BY");
			// Only the version rows joined to this package row are returned.
			Iterator<Row> appVersRows = depPkgDO.getRows("Deployment_App_Version",depPkgRow);
			while(appVersRows.hasNext()) {
				Row appVersionRow = appVersRows.next();
				Long appVersionId=(Long) appVersionRow.get("DEPLOYMENT_APP_VERSION_ID");
				Long appId=(Long) appVersionRow.get("APPLICATION_ID");
				// Unboxing to boolean throws NullPointerException if the column is null, and the
				// constructor then turns that into MissingMetaObjectException.
				boolean isDsPresent=(Boolean) appVersionRow.get("IS_FULL_DS_PRESENT");
				Integer totalComp=(Integer) appVersionRow.get("TOTAL_NO_OF_COMPONENTS");
				String verNo=(String) appVersionRow.get("VERSION_NO");
				String filePath=(String) appVersionRow.get("ZFS_FILE_PATH");
				// The cast requires getInstance to return a DeploymentAppVersionImpl, because the
				// setters used next belong to that class.
				DeploymentAppVersionImpl dIMpl=(DeploymentAppVersionImpl) DeploymentAppVersionImpl.getInstance(appVersionId,this.packageId,appId);
				// Each setter returns the instance, so the calls can be chained on the object just
				// created.
				dIMpl.setDSPresent(isDsPresent).setFilePath(filePath).setTotalComponents(totalComp).setVersion(verNo);
				versionMap.put(appId,dIMpl);
			}
		}else{
			throw new MissingMetaObjectException("Package doesn't exist",DeploymentPackageMetaImpl.class.getName(),packageId.toString());
		}
	}
	
	public String getName() {
		return name;
	}
	public String getDescription() {
		return description;
	}
	public Long getCreatedTime() {
		return created_datetime;
	}
	public Long getCreatedBy() {
		return createdBy;
	}
	/**
	 * Returns the internal map itself, not a copy, so changes made by callers alter this object's
	 * versions.
	 */
	public LinkedHashMap<Long, DeploymentAppVersion> getVersionsMap() {
		return versionMap;
	}

	/**
	 * Returns null when the package holds no version for appId.
	 */
	public DeploymentAppVersion getVersion(Long appId) {
		return versionMap.get(appId);
	}

	public PackageConstants.DeploymentPackageType getType() {
		return type;
	}
	
}
