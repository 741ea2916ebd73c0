/*
 * Loads one application's backup records when built and lists them newest first. The constructor
 * runs a single query for four Backup_Details columns filtered by application id and keeps the
 * result. If no Backup_Details entities come back, it throws MissingMetaObjectException, so a
 * built instance holds backup entities. getBackupDetailsEntities then sorts the cached entities by
 * BACKUP_TIME.
 */
package com.zoho.creator.metaobject.application;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.SortColumn;
import com.adventnet.ds.query.Table;
import com.zoho.creator.cda.access.db.CDACriteria;
import com.zoho.creator.entitymodel.EntityConstructionException;
import com.zoho.creator.entitymodel.EntityDataSet;
import com.zoho.creator.entitymodel.appcreator.Backup_Details;
import com.zoho.creator.metaobject.MissingMetaObjectException;

import java.util.Iterator;

public class AppBackupDetailsMetaImpl implements AppBackupDetailsMeta
{
	private EntityDataSet eds;

	/**
	 * Package-private, so only code in this package can create instances, and each call queries
	 * the database again.
	 */
	static AppBackupDetailsMetaImpl getInstance(Long appId) throws MissingMetaObjectException
	{
		return new AppBackupDetailsMetaImpl(appId);
	}

	private AppBackupDetailsMetaImpl(Long appId) throws MissingMetaObjectException
	{
		eds = fetchAllQueries(appId);
	}

	private EntityDataSet fetchAllQueries(Long appId) throws MissingMetaObjectException
	{
		EntityDataSet dataSet = new EntityDataSet();
		SelectQuery selectQuery;
		selectQuery = new SelectQueryImpl(new Table("Backup_Details"));
		selectQuery.addSelectColumn(new Column("Backup_Details", "BACKUP_ID"));
		selectQuery.addSelectColumn(new Column("Backup_Details", "BACKUP_TIME"));
		selectQuery.addSelectColumn(new Column("Backup_Details", "APP_DISPLAY_NAME"));
		selectQuery.addSelectColumn(new Column("Backup_Details", "VERSION"));
		// The 0 passed to CDACriteria.get here selects the comparison type, which is the same as
		// in the other lookups.
		selectQuery.setCriteria(CDACriteria.get(new Column("Backup_Details", "APPLICATION_ID"), appId, 0));

		try
		{
			dataSet.fill(selectQuery);
		}
		catch (EntityConstructionException ex)
		{
			// A fill failure is rethrown as an unchecked RuntimeException, so callers see it apart
			// from the checked missing-backup case.
			throw new RuntimeException(ex);
		}

		if(!dataSet.hasEntityType("Backup_Details"))
		{
			// An empty result is reported as a missing meta object carrying the application id,
			// rather than returning an empty data set.
			throw new MissingMetaObjectException("Backup doesn't exist for this application", "Backup", appId.toString());
		}
		return dataSet;
	}

	@Override
	public Iterator<Backup_Details> getBackupDetailsEntities()
	{
		// The false flag on SortColumn orders by BACKUP_TIME descending, so the most recent backup
		// comes first.
		Iterator<Backup_Details> backupDetailsItr = eds.getEntities("Backup_Details",new SortColumn(new Column("Backup_Details","BACKUP_TIME"),false));
		return backupDetailsItr;
	}
}
