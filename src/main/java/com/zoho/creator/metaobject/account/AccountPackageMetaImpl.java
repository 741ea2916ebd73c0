/*
 * Loads every Packages row once, when the object is created, and exposes the rows as an iterator
 * over that in-memory set. The constructor is package-private, and
 * AccountMetaImpl.getAccountPackages creates and caches the single instance per account meta.
 */
package com.zoho.creator.metaobject.account;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.zoho.creator.entitymodel.EntityConstructionException;
import com.zoho.creator.entitymodel.EntityDataSet;
import com.zoho.creator.entitymodel.appcreator.Packages;

import java.util.Iterator;

public class AccountPackageMetaImpl implements AccountPackageMeta {

  private EntityDataSet eds = fetchAllQueries();

  /*package*/ AccountPackageMetaImpl() {
  }

  private EntityDataSet fetchAllQueries() {

    EntityDataSet eds = new EntityDataSet();

    try {
      SelectQuery selectQuery = new SelectQueryImpl(new Table("Packages"));
      selectQuery.addSelectColumn(new Column("Packages", "*"));
      // A failed load is rethrown unchecked, so the constructor itself fails.
      eds.fill(selectQuery);
    } catch (EntityConstructionException exception) {
      throw new RuntimeException(exception);
    }

    return eds;
  }

  @Override
  public Iterator<Packages> getPackagesEntities() {
    return eds.getEntities("Packages");
  }

}
