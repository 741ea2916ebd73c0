/*
 * Loads the Installed_Package rows of one environment into an entity data set at construction.
 * Both package-id queries are answered from that loaded set. Each answer maps the matching
 * entities to their deployment package ids in the order the entity iterator gives them, keeping
 * duplicates.
 */
package com.zoho.creator.environment.metaobject;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;
import com.zoho.creator.entitymodel.EntityConstructionException;
import com.zoho.creator.entitymodel.EntityDataSet;
import com.zoho.creator.entitymodel.appcreator.Installed_Package;

import java.util.Iterator;
import java.util.List;
import java.util.Spliterator;
import java.util.Spliterators;
import java.util.stream.Collectors;
import java.util.stream.StreamSupport;

/**
 * This class provides methods to access installed packages details for an given environment
 *
 */
public class InstalledPackagesMetaImpl implements InstalledPackagesMeta {
	/**
	 * Filled once by the constructor and holds only the rows of the requested environment.
	 */
	private EntityDataSet es;
	
	/**
	 * Get instance of InstalledPackagesMetaImpl using an environment ID
	 * 
	 * @param environmentID
	 *            entityId of the environment object
	 * @return InstalledPackagesMetaImpl instance
	 * @throws EntityConstructionException
	 */
	public static InstalledPackagesMeta getInstance(Long environmentID) throws EntityConstructionException {
		return new InstalledPackagesMetaImpl(environmentID);
	}
	
	private InstalledPackagesMetaImpl(Long environmentID) throws EntityConstructionException {

		es = fetchAllQueries(environmentID);

	}
	
	private EntityDataSet fetchAllQueries(Long environmentID) throws EntityConstructionException {
		EntityDataSet eds = new EntityDataSet();

		SelectQuery selectQuery = new SelectQueryImpl(new Table("Installed_Package"));
		selectQuery.addSelectColumn(new Column("Installed_Package", "INSTALLED_PACKAGE_ID"));
		selectQuery.addSelectColumn(new Column("Installed_Package", "ENVIRONMENT_ID"));
		selectQuery.addSelectColumn(new Column("Installed_Package", "DEPLOYMENT_PACKAGE_ID"));
		selectQuery.addSelectColumn(new Column("Installed_Package", "DEVELOPER_SCOPE"));
		selectQuery.addSelectColumn(new Column("Installed_Package", "CREATED_DATETIME"));
		selectQuery.addSelectColumn(new Column("Installed_Package", "CREATED_BY"));

		// Limits rows to the given environment id; the selected columns back the entity getters
		// used below.
		selectQuery.setCriteria(
			ZCCriteria.get(Column.getColumn("Installed_Package", "ENVIRONMENT_ID"), environmentID, 0)
		);

		eds.fill(selectQuery);
		return eds;
	}
		
	@Override
	public List<Long> getDeployedPackageIds() {
		Iterator<Installed_Package> entityIter = es.getEntities("Installed_Package");
		// Wraps the entity iterator as a sequential stream; an empty set gives an empty list.
		List<Long> pkgIds = StreamSupport.stream(Spliterators.spliteratorUnknownSize(entityIter, Spliterator.ORDERED), false)
		  .map(x -> x.getDeploymentPackageId())
		  .collect(Collectors.toList());

		return pkgIds;
	}
	
	@Override
	public List<Long> getDeployedPackageIdsFilteredByDeveloperScope(Long devScopeId) {
		// Selects entities with the developer-scope predicate from Installed_Package, then maps
		// them the same way as getDeployedPackageIds.
		Iterator<Installed_Package> entityIter = es.getEntities(Installed_Package.developerScopeEqual(devScopeId));
		return StreamSupport.stream(Spliterators.spliteratorUnknownSize(entityIter, Spliterator.ORDERED), false)
			.map(Installed_Package::getDeploymentPackageId)
			.collect(Collectors.toList());
	}
}
