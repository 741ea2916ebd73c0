/*
 * Loads every row of the installed-packages, installed-versions and extension-license-subscription
 * tables in one batch at construction, and serves each lookup by filtering that EntityDataSet.
 * None of the three queries has a criterion, so the set holds the whole of each table as it stood
 * at load time. A load failure surfaces from the constructor as a RuntimeException.
 */
package com.zoho.creator.metaobject.account;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.SortColumn;
import com.adventnet.ds.query.Table;
import com.zoho.creator.entitymodel.EntityConstructionException;
import com.zoho.creator.entitymodel.EntityDataSet;
import com.zoho.creator.entitymodel.appcreator.Extension_License_Subscriptions;
import com.zoho.creator.entitymodel.appcreator.Installed_Packages;
import com.zoho.creator.entitymodel.appcreator.Installed_Versions;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class AccountClientPackageMetaImpl implements AccountClientPackageMeta {

	/**
	 * Filled once in the constructor; every getter reads from it.
	 */
	private EntityDataSet eds;

	AccountClientPackageMetaImpl() {
		eds = fetchAllQueries();
	}

	private EntityDataSet fetchAllQueries() {
		// This local shadows the field; the constructor assigns the returned set to the field.
		EntityDataSet eds = new EntityDataSet();

		SelectQuery query;
		List<SelectQuery> selectQueryList = new ArrayList<>();

		query = new SelectQueryImpl(new Table("Installed_Packages"));
		query.addSelectColumn(new Column("Installed_Packages", "*"));
		selectQueryList.add(query);

		query = new SelectQueryImpl(new Table("Installed_Versions"));
		query.addSelectColumn(new Column("Installed_Versions", "*"));
		selectQueryList.add(query);

		query = new SelectQueryImpl(new Table("Extension_License_Subscriptions"));
		query.addSelectColumn(new Column("Extension_License_Subscriptions", "*"));
		selectQueryList.add(query);

		// The three queries run together in a single fill call, so one failure fails the whole
		// load.
		try {
			eds.fill(selectQueryList);
		} catch (EntityConstructionException e) {
			throw new RuntimeException(e);
		}

		return eds;
	}

	@Override
	public Iterator<Installed_Packages> getInstalledPackagesEntities() {
		return eds.getEntities("Installed_Packages");
	}

	@Override
	public Installed_Packages getInstalledPackagesEntity(Long packageId) {
		return (Installed_Packages) eds.getEntity(Installed_Packages.packageIdEqual(packageId));
	}

	@Override
	public Installed_Packages getInstalledPackageFromAppId(Long applicationId) {
		return (Installed_Packages) eds.getEntity(Installed_Packages.applicationIdEqual(applicationId));
	}

	@Override
	public Iterator<Installed_Versions> getInstalledVersionsEntities(Long packageId) {
		// Keeps only the versions whose installed package id matches, sorted on INSTALLED_TIME
		// with the SortColumn flag set to false.
		return eds.getEntities(Installed_Versions.installedPackageIdEqual(packageId),
				new SortColumn(new Column("Installed_Versions", "INSTALLED_TIME"), false));
	}

	@Override
	public Extension_License_Subscriptions getExtnLicenseSubscription(String extensionUUId) {
		// Matches the extension UUID string by an equality predicate.
		return (Extension_License_Subscriptions) eds.getEntity(Extension_License_Subscriptions.extensionUuidEqual(extensionUUId));
	}

}
