/*
 * Loads the Installed_Package rows of one environment once, when the object is built, and answers
 * later calls from that in-memory data set. getInstance builds the query filtered by environment
 * id and fills an EntityDataSet. getDeployedPackageIds then maps each loaded row to its deployment
 * package id. After construction, no method goes back to the database.
 */
package com.zoho.creator.environment.metaobject;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.zoho.creator.cda.access.db.CDACriteria;
import com.zoho.creator.entitymodel.EntityConstructionException;
import com.zoho.creator.entitymodel.EntityDataSet;
import com.zoho.creator.entitymodel.appcreator.Installed_Package;

import java.util.Iterator;
import java.util.List;
import java.util.Spliterator;
import java.util.Spliterators;
import java.util.stream.Collectors;
import java.util.stream.StreamSupport;

public class InstalledPackagesMetaImpl implements InstalledPackagesMeta 
{
	/**
	 * Filled once by the constructor and only read after that.
	 */
	private EntityDataSet es;

	public static InstalledPackagesMeta getInstance(Long environmentID) throws EntityConstructionException
	{
		return new InstalledPackagesMetaImpl(environmentID);
	}
	
	private InstalledPackagesMetaImpl (Long environmentID) throws EntityConstructionException 
	{
		es = fetchAllQueries(environmentID);
	}
	
	private EntityDataSet fetchAllQueries(Long environmentID) throws EntityConstructionException 
	{
		EntityDataSet eds = new EntityDataSet();
		
		SelectQuery installedPackageMetaQry = new SelectQueryImpl(new Table("Installed_Package"));
		
		installedPackageMetaQry.addSelectColumn(new Column("Installed_Package","INSTALLED_PACKAGE_ID"));
		installedPackageMetaQry.addSelectColumn(new Column("Installed_Package","ENVIRONMENT_ID"));
		installedPackageMetaQry.addSelectColumn(new Column("Installed_Package","DEPLOYMENT_PACKAGE_ID"));
		installedPackageMetaQry.addSelectColumn(new Column("Installed_Package","DEVELOPER_SCOPE"));
		installedPackageMetaQry.addSelectColumn(new Column("Installed_Package","CREATED_DATETIME"));
		installedPackageMetaQry.addSelectColumn(new Column("Installed_Package","CREATED_BY"));
		// Restricts the rows to the given environment, so the data set never holds packages from
		// other environments.
		installedPackageMetaQry.setCriteria(CDACriteria.get(Column.getColumn("Installed_Package", "ENVIRONMENT_ID"), environmentID, 0));
		eds.fill(installedPackageMetaQry);
		return eds;
	}

	@Override
	public List<Long> getDeployedPackageIds() 
	{
		// Yields one id per loaded row in iteration order, keeps duplicates, and returns an empty
		// list when the environment has no installed packages.
		Iterator<Installed_Package> entityIter = es.getEntities("Installed_Package");
		List<Long> pkgIds = StreamSupport.stream(Spliterators.spliteratorUnknownSize(entityIter, Spliterator.ORDERED), false).
				map(x -> x.getDeploymentPackageId()).
				collect(Collectors.toList());
		return pkgIds;
	}

}
