/*
 * Wraps one package's database rows in a single EntityDataSet and answers questions about the
 * package, its versions, components, references, patches and pricing from that cached set.
 * getInstance runs the initial load: the package row, its components and its versions in one fill,
 * then the references of those components when there are any. Later lookups for component
 * versions, patches and pricing add rows to the same set on demand. Most of these lookups lock on
 * the instance and check the cache again inside the lock, so concurrent callers don't load the
 * same rows twice. One method counts component versions with a direct query on its own connection
 * instead of the cache.
 */
package com.zoho.creator.metaobject;

import com.adventnet.db.api.RelationalAPI;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.DataSet;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.SortColumn;
import com.adventnet.ds.query.Table;
import com.adventnet.persistence.DataAccessException;
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;
import com.zoho.creator.entitymodel.BeanPredicate;
import com.zoho.creator.entitymodel.Entity;
import com.zoho.creator.entitymodel.EntityConstructionException;
import com.zoho.creator.entitymodel.EntityDataSet;
import com.zoho.creator.entitymodel.appcreator.Package_Component_Versions;
import com.zoho.creator.entitymodel.appcreator.Package_Components;
import com.zoho.creator.entitymodel.appcreator.Package_Reference;
import com.zoho.creator.entitymodel.appcreator.Package_Version_Pricing;
import com.zoho.creator.entitymodel.appcreator.Package_Versions;
import com.zoho.creator.entitymodel.appcreator.Packages;
import com.zoho.creator.entitymodel.appcreator.Patch;
import com.zoho.creator.packages.util.PackageConstants;
import com.zoho.creator.packages.util.PackageVersionsConstants;

import java.sql.Connection;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.logging.Logger;

import org.apache.commons.collections.IteratorUtils;

public class ZCPackage {

	private static Logger out = Logger.getLogger(ZCPackage.class.getName());
	/**
	 * Key used to find this package's Packages row inside the cached set.
	 */
	private Long packageId;
	/**
	 * Shared cache of every row loaded for this package. The constructor stores the set from the
	 * initial load, and the lazy loaders keep adding rows to it, so several methods read and fill
	 * it.
	 */
	private EntityDataSet packageDetails;
	private List<Long> versionIdsList;
	/**
	 * Set once the Patch rows of all versions have been filled. It is volatile so the unlocked
	 * first check in getPatches sees a write made inside the lock by another thread.
	 */
	private volatile boolean patchesLoaded;

	/**
	 * The set comes from fetchAllQueries, which creates it fresh, so it is not null unless that
	 * load throws.
	 */
	private static EntityDataSet getPackageDS(Long applicationId) {
		return fetchAllQueries(applicationId);
	}

	/**
	 * Builds the wrapper for a package id by running the initial load first. A failure to build
	 * entities during that load surfaces as a RuntimeException.
	 */
	protected static ZCPackage getInstance(MetaManagerBean metaContextBeanImpl, Long packageId) {
		return getZCPackage(metaContextBeanImpl, packageId, getPackageDS(packageId));
	}

	/**
	 * Returns null only when given a null data set. The id passed here as applicationId is the
	 * package id from getInstance.
	 */
	private static ZCPackage getZCPackage(MetaManagerBean metaContextBeanImpl, Long applicationId, EntityDataSet eds) {
		if (eds != null) {
			return new ZCPackage(metaContextBeanImpl, applicationId, eds);
		}
		return null;
	}

	/**
	 * Fills the Packages, Package_Components and Package_Versions rows of one package in a single
	 * fill, each filtered on PACKAGE_ID. It then loads the Package_Reference rows of the
	 * components it just read.
	 */
	private static EntityDataSet fetchAllQueries(Long packageId) {
		EntityDataSet eds = new EntityDataSet();
		List<SelectQuery> selectQueryList = new ArrayList<SelectQuery>();
		SelectQuery selectQuery = new SelectQueryImpl(new Table("Packages"));
		selectQuery.addSelectColumn(new Column("Packages", "*"));
		selectQuery.setCriteria(ZCCriteria.get(new Column("Packages", "PACKAGE_ID"), packageId, 0));
		selectQueryList.add(selectQuery);
		selectQuery = new SelectQueryImpl(new Table("Package_Components"));
		selectQuery.addSelectColumn(new Column("Package_Components", "*"));
		selectQuery.setCriteria(
				ZCCriteria.get(new Column("Package_Components", "PACKAGE_ID"), packageId, 0));
		selectQueryList.add(selectQuery);
		selectQuery = new SelectQueryImpl(new Table("Package_Versions"));
		selectQuery.addSelectColumn(new Column("Package_Versions", "*"));
		selectQuery.setCriteria(
				ZCCriteria.get(new Column("Package_Versions", "PACKAGE_ID"), packageId, 0));
		selectQueryList.add(selectQuery);
		try {
			// Entity construction errors are rethrown unchecked, so getInstance declares no
			// checked exception for the load.
			eds.fill(selectQueryList);
		} catch (EntityConstructionException e) {
			throw new RuntimeException(e);
		}
		// The component ids are read only after the first fill, because the reference query is
		// built from them.
		Iterator<Package_Components> packageComponents = eds.getEntities("Package_Components");
		List<Long> packageComponentsIds = new ArrayList<Long>();
		while (packageComponents.hasNext()) {
			packageComponentsIds.add(packageComponents.next().getPackageComponentId());
		}
		// Skipped for a package with no components, so no query is built from an empty id list;
		// the set then holds no reference rows.
		if (packageComponentsIds.isEmpty() == false) {
			selectQuery = new SelectQueryImpl(new Table("Package_Reference"));
			selectQuery.addSelectColumn(new Column("Package_Reference", "*"));
			selectQuery.setCriteria(
					ZCCriteria.get(new Column("Package_Reference", "PACKAGE_COMPONENT_ID"),
							packageComponentsIds.toArray(), 8));
			try {
				eds.fill(selectQuery);
			} catch (EntityConstructionException e) {
				throw new RuntimeException(e);
			}
		}
		return eds;
	}

	/**
	 * Keeps the id that keys the Packages row and the loaded set that every lookup reads and the
	 * lazy loaders fill.
	 */
	protected ZCPackage(MetaManagerBean metaContextBeanImpl, Long packageId, EntityDataSet eds) {
		this.packageId = packageId;
		packageDetails = eds;
	}

	/**
	 * Looks up the Packages row by an entity key built from packageId.
	 */
	public Packages getPackageEntity() {
		if (packageDetails != null) {
			Packages.PackagesEntityKey key = new Packages.PackagesEntityKey(packageId);
			return (Packages) packageDetails.getEntity("Packages", key);
		}
		return null;
	}
	
	/**
	 * Null when getPackageEntity gives null, otherwise that row's application id.
	 */
	public Long getApplicationId() {
		Packages pkg = getPackageEntity();
		if (pkg != null) {
			return pkg.getApplicationId();
		}
		return null;
	}

	/**
	 * @return package versions, newest first.
	 * @throws DataAccessException
	 */
	public Iterator<Package_Versions> getPackageVersions() throws DataAccessException {
		// Sorts on CREATION_DATE with the newest first, and getLatestVersion relies on that order.
		if (packageDetails != null) {
			return packageDetails.getEntities("Package_Versions", new SortColumn(
					new Column("Package_Versions", "CREATION_DATE"), false));
		}
		return IteratorUtils.emptyIterator();
	}

	/**
	 * @param versionType
	 *            : type value
	 * @param preVersionCreatedDate
	 *            : pre version date
	 * @param currentVersionCreatedDate
	 *            : current version date
	 * @return Iterator
	 * @throws DataAccessException
	 *             : Will throw data access exception, if any.
	 */
	public Iterator<Package_Versions> getPackageVersions(Integer versionType, Timestamp preVersionCreatedDate,Timestamp currentVersionCreatedDate) throws DataAccessException {
		if (packageDetails != null) {
			// All three predicates must hold: the type matches, the row was created after the
			// earlier date (exclusive), and no later than the later date (inclusive). For example,
			// versions at T1, T2 and T3 with bounds T1 and T3 yield T3, then T2.
			return packageDetails.getEntities(BeanPredicate.allPredicate(Package_Versions.versionTypeEqual(versionType),
					Package_Versions.creationDateGreaterThan(preVersionCreatedDate),
					Package_Versions.creationDateLessThanOrEqual(currentVersionCreatedDate)),
					new SortColumn(new Column("Package_Versions", "CREATION_DATE"), false));
		}
		return IteratorUtils.emptyIterator();
	}
	public Iterator<Package_Versions> getPackageVersions(Timestamp preVersionCreatedDate,Timestamp currentVersionCreatedDate) throws DataAccessException {
		if (packageDetails != null) {
			// Same date window as the overload above but without the type filter: after
			// preVersionCreatedDate, up to and including currentVersionCreatedDate, newest first.
			return packageDetails.getEntities(BeanPredicate.allPredicate(
					Package_Versions.creationDateGreaterThan(preVersionCreatedDate),
					Package_Versions.creationDateLessThanOrEqual(currentVersionCreatedDate)),
					new SortColumn(new Column("Package_Versions", "CREATION_DATE"), false));
		}
		return IteratorUtils.emptyIterator();
	}
	/**
	 * Returns the package versions created strictly between the pre and current version dates,
	 * excluding both dates.
	 * @param preVersionCreatedDate
	 * @param currentVersionCreatedDate
	 * @return package versions, newest first
	 * @throws DataAccessException
	 */
	public Iterator<Package_Versions> getPackageVersionsBetween(Timestamp preVersionCreatedDate,Timestamp currentVersionCreatedDate) throws DataAccessException {
		if (packageDetails != null) {
			// Example: for versions at T1, T2 and T3 with bounds T1 and T3, only T2 is returned,
			// because the upper bound is exclusive here too.
			return packageDetails.getEntities(BeanPredicate.allPredicate(
					Package_Versions.creationDateGreaterThan(preVersionCreatedDate),
					Package_Versions.creationDateLessThan(currentVersionCreatedDate)),
					new SortColumn(new Column("Package_Versions", "CREATION_DATE"), false));
		}
		return IteratorUtils.emptyIterator();
	}

	
	/**
	 * @return latest default-type version created on or before the given date
	 * @throws DataAccessException
	 */
	public Package_Versions getLatestMajorVersion(Timestamp currentVersionCreatedDate) throws DataAccessException {
		if (packageDetails != null) {
			// Keeps DEFAULT-type versions created no later than the date and sorts them newest
			// first, so the first element is the answer. Example: versions of that type at T1 and
			// T3 with a date of T2 give T1.
			Iterator<Package_Versions> packageVersions = packageDetails.getEntities(BeanPredicate.allPredicate(
					Package_Versions.versionTypeEqual(PackageVersionsConstants.PackageVersionsType.DEFAULT.typeVal.intValue()),
					Package_Versions.creationDateLessThanOrEqual(currentVersionCreatedDate)),
					new SortColumn(new Column("Package_Versions", "CREATION_DATE"), false));
			if (packageVersions.hasNext()) {
				return packageVersions.next();
			}
		}
		return null;
	}

	/**
	 * @return earliest product environment config version
	 * @throws DataAccessException
	 */
	public Package_Versions getFirstMinorVersion() throws DataAccessException {
		if (packageDetails != null) {
			// Sorted oldest first, unlike the other version queries, so the first
			// PRODUCT_ENV_CONFIG_VERSION row is the earliest. Returns null when there is none.
			Iterator<Package_Versions> packageVersions = packageDetails.getEntities(
					BeanPredicate.allPredicate(Package_Versions.versionTypeEqual(
							PackageVersionsConstants.PackageVersionsType.PRODUCT_ENV_CONFIG_VERSION.typeVal.intValue())),
					new SortColumn(new Column("Package_Versions", "CREATION_DATE"), true));
			if (packageVersions.hasNext()) {
				return packageVersions.next();
			}
		}
		return null;
	}

	/**
	 * @param version
	 * @return Entity for given version
	 * @throws DataAccessException
	 */
	public Package_Versions getPackageVersionEntity(String version) throws DataAccessException {
		if (packageDetails != null) {
			// Matches on the version string among the cached rows only; no query is run.
			return (Package_Versions) packageDetails.getEntity(Package_Versions.versionEqual(version));
		}
		return null;
	}

	/**
	 * @param versionId
	 * @return Entity for given versionId
	 * @throws DataAccessException
	 */
	public Package_Versions getPackageVersionEntity(Long versionId) throws DataAccessException {
		if (packageDetails != null) {
			// Searches only the versions cached by the initial load; no query is run.
			return (Package_Versions) packageDetails.getEntity(Package_Versions.packageVersionIdEqual(versionId));
		}
		return null;
	}

	/**
	 * @return latest packageVersion from the package
	 * @throws DataAccessException
	 */
	public String getLatestVersion() throws DataAccessException {
		// Relies on getPackageVersions sorting newest first, so the first entry's version string
		// is the latest by creation date. Returns null for a package with no versions.
		Iterator<Package_Versions> packageVersions = getPackageVersions();
		if (packageVersions.hasNext()) {
			return packageVersions.next().getVersion();
		}
		return null;
	}

	/**
	 * Looks up a cached component by its primary key. A null id returns null without building a
	 * key.
	 */
	public Package_Components getPackageComponentsEntity(Long packageComponentId, boolean isPk) throws DataAccessException {
		if (packageComponentId != null && packageDetails != null) {
			Package_Components.PackageComponentsEntityKey key = new Package_Components.PackageComponentsEntityKey(packageComponentId);
			return (Package_Components) packageDetails.getEntity("Package_Components", key);
		}
		return null;
	}
	/**
	 * Searches the cached components by unique component id rather than by primary key.
	 * getPackageComponentId and hasPackageComponentId both go through here.
	 */
	public Package_Components getPackageComponentsEntity(Long uniqueComponentId) throws DataAccessException {
		if (packageDetails != null) {
			return (Package_Components) packageDetails.getEntity(Package_Components.uniqueComponentIdEqual(uniqueComponentId));
		}
		return null;
	}
	
	public Iterator<Package_Components> getPackageComponents() throws DataAccessException {
		if (packageDetails != null) {
			return packageDetails.getEntities("Package_Components");
		}
		return IteratorUtils.emptyIterator();
	}
	
	/**
	 * True only when a cached reference row links exactly this component to this referenced
	 * component. References were loaded once in fetchAllQueries, so this reads only those rows.
	 */
	public boolean isPackageReferenceEntitiesExist(Long packageComponentId, Long refPackageComponentId) throws DataAccessException {
		boolean res = false;
		if (packageDetails != null) {
			Iterator<Entity> data = packageDetails.getEntities(BeanPredicate.allPredicate(Package_Reference.packageComponentIdEqual(packageComponentId), Package_Reference.refPackageComponentIdEqual(refPackageComponentId)));
			res = data != null && data.hasNext();
		}
		return res;
	}
	
	/**
	 * Returns the cached reference rows whose referenced component is the given one.
	 */
	public Iterator<Package_Reference> getRefPackageReferenceEntities(Long refPackageComponentId) throws DataAccessException {
		if (packageDetails != null) {
			return packageDetails.getEntities(Package_Reference.refPackageComponentIdEqual(refPackageComponentId));
		}
		return IteratorUtils.emptyIterator();
	}
	
	
	/**
	 * Maps a unique component id to this package's component id. Returns null when the component
	 * is not among the cached components.
	 */
	public Long getPackageComponentId(Long uniqueComponentId) throws DataAccessException {
		Package_Components packageComponent = getPackageComponentsEntity(uniqueComponentId);
		if (packageComponent != null) {
			return packageComponent.getPackageComponentId();
		}
		return null;
	}
	
	public boolean hasPackageComponentId(Long uniqueComponentId) throws DataAccessException {
		return getPackageComponentsEntity(uniqueComponentId) != null;
	}

	/**
	 * @param packageComponentId
	 * @param packageVersionId
	 * @return Entity for given packageComponentId & packageVersionId
	 * @throws DataAccessException
	 */
	public Package_Component_Versions getPackageComponentVersionEntity(Long packageComponentId, Long packageVersionId) throws DataAccessException {
		// First checks whether this pair is already cached by key. If it isn't, and no row of the
		// version is cached at all, the version's rows are filled. If some rows of the version are
		// already cached, no query runs and the lookup below can return null.
		if (packageVersionId != null && packageDetails != null) {
			Package_Component_Versions.PackageComponentVersionsEntityKey key = new Package_Component_Versions.PackageComponentVersionsEntityKey(packageComponentId, packageVersionId);
			if(packageDetails.getEntity("Package_Component_Versions", key) == null) {
				Package_Component_Versions versionEDS = (Package_Component_Versions) packageDetails.getEntity(
						BeanPredicate.allPredicate(Package_Component_Versions.packageVersionIdEqual(packageVersionId)));
				if(versionEDS == null) {
					// The returned iterator is ignored; only the fill into the shared set matters
					// here.
					getPackageComponentVersionEntities(packageVersionId);
				}
			}
			// Read after any fill, so the result reflects rows loaded by this call or an earlier
			// one.
			return (Package_Component_Versions) packageDetails.getEntity(BeanPredicate.allPredicate(Package_Component_Versions.packageComponentIdEqual(packageComponentId),
					Package_Component_Versions.packageVersionIdEqual(packageVersionId)));
		}
		return null;
	}
	
	
	/**
	 * Returns deleted ids of a package version
	 * @param versionId
	 * @return deleted ids cursor
	 * @throws DataAccessException
	 */
	public Iterator<Package_Component_Versions> getDeletedPackageComponentVersions(Long versionId) throws DataAccessException {
		if (versionId != null && packageDetails != null) {

			// The version's rows are filled on every call, even when they are already cached,
			// before filtering by status.
			getPackageComponentVersionEntities(versionId);
			
			// Keeps the rows of this version whose status satisfies statusContains for the DELETED
			// value.
			return packageDetails.getEntities(BeanPredicate.allPredicate(Package_Component_Versions.statusContains(PackageConstants.PackageComponentStatus.DELETED.getStringValue()),
					Package_Component_Versions.packageVersionIdEqual(versionId)));
		}
	
		return IteratorUtils.emptyIterator();
	}
	
	/**
	 * Returns changed ids of a package version
	 * @param versionId
	 * @return changed ids cursor
	 * @throws DataAccessException
	 */
	public Iterator<Package_Component_Versions> getChangedPackageComponentVersions(Long versionId) throws DataAccessException {
		if (versionId != null && packageDetails != null) {
			
			// Fills the version's rows first, as the deleted lookup does, then keeps the rows
			// whose status satisfies statusNotContains for the NONE value.
			getPackageComponentVersionEntities(versionId);
			
			return packageDetails.getEntities(BeanPredicate.allPredicate(Package_Component_Versions.statusNotContains(PackageConstants.PackageComponentStatus.NONE.getStringValue()),
					Package_Component_Versions.packageVersionIdEqual(versionId)));
		}
	
		return IteratorUtils.emptyIterator();
	}

	/**
	 * @param packageVersionId
	 * @return Version number for given packageVersionId
	 * @throws DataAccessException
	 */
	public String getPackageVersion(Long packageVersionId) throws DataAccessException {
		if (packageDetails != null) {
			// Reads only the cached version rows; no query runs.
			Package_Versions packageVersion = (Package_Versions) packageDetails.getEntity(Package_Versions.packageVersionIdEqual(packageVersionId));
			return packageVersion.getVersion();
		}
		return null;
	}

	/**
	 * @param packageVersionId
	 * @return Immediate next packageVersion version for given packageVersionId
	 * @throws DataAccessException
	 */
	public String getNextPackageVersion(Long packageVersionId) throws DataAccessException {
		if (packageDetails != null) {
			// Sorted by id ascending, so the first later version is the immediately next one.
			Iterator<Package_Versions> packageVersion = packageDetails.getEntities(BeanPredicate.allPredicate(Package_Versions.packageVersionIdGreaterThan(packageVersionId)),
					new SortColumn(new Column("Package_Versions", "PACKAGE_VERSION_ID"), true));
			// Null when no version has a larger id.
			return packageVersion != null && packageVersion.hasNext() ? packageVersion.next().getVersion() : null;
		}
		return null;
	}

	/**
	 * @param packageVersionId
	 * @return package versions with an id greater than the given packageVersionId
	 * @throws DataAccessException
	 */
	public Iterator<Package_Versions> getNextPackageVersions(Long packageVersionId) throws DataAccessException {
		if (packageDetails != null) {
			// Unlike getNextPackageVersion, no sort is applied, so the order is whatever the data
			// set yields.
			Iterator<Package_Versions> packageVersion = packageDetails.getEntities(Package_Versions.packageVersionIdGreaterThan(packageVersionId));
			// A null or empty result is replaced by an empty iterator, so callers never receive
			// null.
			return packageVersion != null && packageVersion.hasNext() ? packageVersion : IteratorUtils.emptyIterator();
		}
		return IteratorUtils.emptyIterator();
	}

	/**
	 * @param packageVersionId
	 * @return component version entities of the given package version.
	 * @throws DataAccessException
	 */
	public Iterator<Package_Component_Versions> getPackageComponentVersionEntities(Long packageVersionId) throws DataAccessException {
		// Queries the version's component rows from the database and fills them into the shared
		// set, then returns every cached row of that version.
		if (packageVersionId != null && packageDetails != null) {
				SelectQuery versionComponentsQuery = new SelectQueryImpl(new Table("Package_Component_Versions"));
				versionComponentsQuery.addSelectColumn(new Column(null, "*"));
				Criteria criteria = new Criteria(new Column("Package_Component_Versions",
						"PACKAGE_VERSION_ID"), packageVersionId, 0);
				versionComponentsQuery.setCriteria(criteria);
				try {
					// The lock keeps this fill from running at the same time as the other locked
					// fills on this instance. The read below happens outside the lock.
					synchronized (this) {
						packageDetails.fill(versionComponentsQuery);
					}
				} catch (EntityConstructionException e) {
					throw new RuntimeException(e);
				}
			// The filter also returns rows of this version that earlier calls filled.
			return packageDetails.getEntities(BeanPredicate.allPredicate(
					Package_Component_Versions.packageVersionIdEqual(packageVersionId)));
		}
		return IteratorUtils.emptyIterator();
	}
	
	/**
	 * Counts the version's component rows with a COUNT query on a fresh database connection. It
	 * bypasses the cache, so rows that were never filled are counted too.
	 */
	public int getPackageComponentVersionEntitiesCount(Long packageVersionId) throws Exception {
		DataSet ds = null;
		Connection connection = null;
		SelectQuery versionComponentsQuery = new SelectQueryImpl(new Table("Package_Component_Versions"));
		Column componentCount = new Column("PACKAGE_COMPONENT_VERSIONS", "PACKAGE_COMPONENT_ID").count();
		// The alias is the name that ds.getValue reads back below.
		componentCount.setColumnAlias("COUNT");
		versionComponentsQuery.addSelectColumn(componentCount);
		versionComponentsQuery.setCriteria(new Criteria(new Column("Package_Component_Versions",
				"PACKAGE_VERSION_ID"), packageVersionId, 0));
		try {
			RelationalAPI relapi = RelationalAPI.getInstance();
			connection = relapi.getConnection();
			ds = relapi.executeQuery(versionComponentsQuery, connection);
			// No result row gives 0 rather than an error.
			if(ds.next() == false) {
				return 0;
			}
			// The count is cast to Integer and unboxed into the int return value.
			Integer count = (Integer)ds.getValue("COUNT");
			return count;
		} catch (Exception exp) {
			throw exp;
		}finally{
			// The data set is closed before the connection. Exceptions raised while closing
			// propagate out of the finally block.
			if(ds!=null){
				try{
					ds.close();
				}catch(Exception e){
					throw e;
				}
			}
			if(connection!=null){
				try {
					connection.close();
				}catch(Exception e){
					throw e;
				}
			}
		}
	}
	
	public Iterator<Patch> getPatches() throws DataAccessException {
		if (packageDetails != null) {
			// Patch rows are loaded for all of the package's versions at once, and only until
			// that full load has been done. The check is repeated inside the lock so a concurrent
			// caller does not fill twice.
			if (patchesLoaded == false) {
				synchronized (this) {
					if (patchesLoaded == false) {
						SelectQuery patchSelect = new SelectQueryImpl(new Table("Patch"));
						patchSelect.addSelectColumn(new Column(null, "*"));
						// The version ids come from the rows cached by the initial load.
						Iterator<Package_Versions> packageVersions = packageDetails.getEntities("Package_Versions");
						List<Long> verionIds = new ArrayList<Long>();
						while (packageVersions.hasNext()) {
							verionIds.add(packageVersions.next().getPackageVersionId());
						}
						// With no versions nothing is filled and the flag stays false, so a later
						// call checks again.
						if(verionIds.isEmpty() == false) {
							patchSelect.setCriteria(
									ZCCriteria.get(new Column("Patch", "PACKAGE_VERSION_ID"), verionIds.toArray(), 8));
							try {
								packageDetails.fill(patchSelect);
								// Set only after a successful fill. If the fill throws, the flag
								// stays false and a later call tries again.
								patchesLoaded = true;
							} catch (EntityConstructionException e) {
								throw new RuntimeException(e);
							}
						}
					} 
				}
			}
			// Returns every Patch row in the set, including rows filled by this class's other
			// patch lookups.
			return packageDetails.getEntities("Patch");
		}
		return IteratorUtils.emptyIterator();
	}
	
	/**
	 * @param clientSpaceId
	 * @return Boolean specifying whether package is published or not 
	 * @throws DataAccessException
	 */
	public boolean isPackagePublished(Long clientSpaceId) throws DataAccessException {
		// The first check skips the lock when a patch of this client is already cached. The second
		// check, inside the lock, catches a fill that another thread made in the meantime.
		if (packageDetails != null) {
			if (packageDetails.getEntity(Patch.clientIdEqual(clientSpaceId)) == null) {
				synchronized (this) {
					if (packageDetails.getEntity(Patch.clientIdEqual(clientSpaceId)) == null) {
						SelectQuery patchSelect = new SelectQueryImpl(new Table("Patch"));
						patchSelect.addSelectColumn(new Column(null, "*"));
						// getPackageVersions reads only cached rows, so these are the version ids
						// from the initial load.
						Iterator<Package_Versions> packageVersions = getPackageVersions();
						List<Long> versionIds = new ArrayList<Long>();
						while (packageVersions.hasNext()) {
							versionIds.add(packageVersions.next().getPackageVersionId());
						}
						// With no versions there is nothing to match, so no query is run.
						if (versionIds.isEmpty()) {
							return false;
						}
						// Loads only this client's patches for the package's versions; the result
						// is whether this client has a Patch row after the fill.
						patchSelect.setCriteria(ZCCriteria.get(new Column("Patch", "CLIENT_ID"), clientSpaceId, 0)
								.and(ZCCriteria.get(new Column("Patch", "PACKAGE_VERSION_ID"), versionIds.toArray(), 8)));
						try {
							packageDetails.fill(patchSelect);
							if(packageDetails.getEntity(Patch.clientIdEqual(clientSpaceId)) == null) {
								return false;
							}
							return true;
						} catch (EntityConstructionException e) {
							throw new RuntimeException(e);
						}
					}else {
						// Another thread cached a patch row for this client while this one waited
						// on the lock.
						return true;
					}
				}
			} 
			// A Patch row of this client was already cached, so the package is published for
			// this client.
			return packageDetails.getEntity(Patch.clientIdEqual(clientSpaceId)) != null;
		}
		return false;
	}
	
	/**
	 * isPackagePublished runs first so the client's patch is loaded. The id comes from the Patch
	 * row that getEntity returns for that client.
	 */
	public Long getClientApplicationId(Long clientSpaceId) throws DataAccessException {
		if (packageDetails != null && isPackagePublished(clientSpaceId)) {
			return ((Patch)packageDetails.getEntity(Patch.clientIdEqual(clientSpaceId))).getClientApplicationId();
		}
		return null;
	}
	
	/**
	 * On a cache miss, loads the patch by id and checks again under the lock so concurrent callers
	 * fill it once. The result is read from the set after the fill.
	 */
	public Patch getPatchEntity(Long patchId) throws DataAccessException {
		if(packageDetails != null) {
			if (packageDetails.getEntity(Patch.patchIdEqual(patchId)) == null) {
				synchronized (this) {
					if (packageDetails.getEntity(Patch.patchIdEqual(patchId)) == null) {
						SelectQuery patchSelect = new SelectQueryImpl(new Table("Patch"));
						patchSelect.addSelectColumn(new Column(null, "*"));
						patchSelect.setCriteria(
								ZCCriteria.get(new Column("Patch", "PATCH_ID"), patchId, 0));
						try {
							packageDetails.fill(patchSelect);
						} catch (EntityConstructionException e) {
							throw new RuntimeException(e);
						}
					}	
				}
			}
			return (Patch) packageDetails.getEntity(Patch.patchIdEqual(patchId));
		}
		return null;
	}
	
	/**
	 * Same check, lock and recheck load as the id lookup, keyed on the version and client
	 * application pair. Unlike that overload, this one declares no checked exception.
	 */
	public Patch getPatchEntity(Long packageVersionId, Long applicationId) {
		if (packageDetails != null) {
			if (packageDetails.getEntity(BeanPredicate.allPredicate(Patch.packageVersionIdEqual(packageVersionId), Patch.clientApplicationIdEqual(applicationId))) == null) {
				synchronized (this) {
					if (packageDetails.getEntity(BeanPredicate.allPredicate(Patch.packageVersionIdEqual(packageVersionId), Patch.clientApplicationIdEqual(applicationId))) == null) {
						SelectQuery patchSelect = new SelectQueryImpl(new Table("Patch"));
						patchSelect.addSelectColumn(new Column(null, "*"));
						patchSelect.setCriteria(
								ZCCriteria.get(new Column("Patch", "PACKAGE_VERSION_ID"), packageVersionId, 0)
								.and(ZCCriteria.get(new Column("Patch", "CLIENT_APPLICATION_ID"), applicationId, 0)));
						try {
							packageDetails.fill(patchSelect);
						} catch (EntityConstructionException e) {
							throw new RuntimeException(e);
						}
					}	
				}
			}
			return (Patch) packageDetails.getEntity(BeanPredicate.allPredicate(Patch.packageVersionIdEqual(packageVersionId), Patch.clientApplicationIdEqual(applicationId)));
		}
		return null;
	}
	
	/**
	 * Published status wins over waiting-for-approval; otherwise "Not Submitted".
	 * @throws DataAccessException 
	 */
	public String getPackageStatus() throws DataAccessException {
		// Walks every version and keeps the strongest status seen. A published status overrides
		// anything, while a waiting status replaces only a non-published one. Example: Waiting for
		// Approval, then Published to Marketplace C4, then Waiting for Approval gives Published to
		// Marketplace C4. When several versions are published, the last one iterated wins, which
		// is the oldest given the newest-first order.
		String packageStatus = "Not Submitted";
		Iterator<Package_Versions> packageVersions = getPackageVersions();
		while (packageVersions.hasNext()) {
			Package_Versions packageVersion = packageVersions.next();
			if (packageVersion.getStatus().equals("Published to Marketplace") || packageVersion.getStatus().equals("Published to Marketplace C4")) {
				packageStatus = packageVersion.getStatus();
			}
			else if ((packageVersion.getStatus().equals("Waiting for Approval") || packageVersion.getStatus().equals("Waiting for Approval C4"))
					&& (!packageStatus.equals("Published to Marketplace") && ! packageStatus.equals("Published to Marketplace C4"))) {
				packageStatus = packageVersion.getStatus();
			}
		}
		return packageStatus;
	}
	
	/**
	 * A version counts as paid when it has a pricing row, and the check may trigger a load through
	 * getPackageVersionPricingEntity.
	 */
	public boolean isPaidVersion(Long versionId) throws DataAccessException {
		if (packageDetails != null) {
			Package_Version_Pricing packageVersionPricing = getPackageVersionPricingEntity(versionId);
			return packageVersionPricing != null;
		}
		return false;
	}
	
	/**
	 * On a cache miss, loads the version's pricing row with the same check, lock and recheck
	 * pattern as the patch lookups. A version that has no pricing row is queried again on every
	 * call, because nothing gets cached for it.
	 */
	public Package_Version_Pricing getPackageVersionPricingEntity(Long versionId) {
		if(packageDetails != null) {
			if (packageDetails.getEntity(Package_Version_Pricing.packageVersionIdEqual(versionId)) == null) {
				synchronized (this) {
					if (packageDetails.getEntity(Package_Version_Pricing.packageVersionIdEqual(versionId)) == null) {
						SelectQuery versionComponentsQuery = new SelectQueryImpl(new Table("Package_Version_Pricing"));
						versionComponentsQuery.addSelectColumn(new Column(null, "*"));
						Criteria criteria = new Criteria(new Column("Package_Version_Pricing", "PACKAGE_VERSION_ID"), versionId, 0);
						versionComponentsQuery.setCriteria(criteria);
						try {
							packageDetails.fill(versionComponentsQuery);
						} catch (EntityConstructionException e) {
							throw new RuntimeException(e);
						}
					}
				}
			}
			return (Package_Version_Pricing)packageDetails.getEntity(Package_Version_Pricing.packageVersionIdEqual(versionId));
		}
		return null;
	}
	/**
	 * Null both when the version has no pricing row and when the data set is null.
	 */
	public Long getServicePlanId(Long versionId) throws DataAccessException {
		if (packageDetails != null) {
			Package_Version_Pricing packageVersionPricing = getPackageVersionPricingEntity(versionId);
			if (packageVersionPricing != null) {
				return packageVersionPricing.getServicePlanId();
			}
		}
		return null;
	}
	
	/**
	 * Read from the Packages row cached by the initial load. Null when getPackageEntity gives
	 * null.
	 */
	public Integer getPackagePaymentType() {
		Packages pkg = getPackageEntity();
		if (pkg != null) {
			return pkg.getPaymentType();
		}
		return null;
	}
}
