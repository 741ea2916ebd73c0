/*
 * Loads installed extensions with their versions, extension-originated widgets and application
 * extensions into one entity data set when the object is built. Every lookup is then answered from
 * that set. Single-row lookups use the extension id as the entity key.
 */
package com.zoho.creator.metaobject.account;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.zoho.creator.entitymodel.EntityConstructionException;
import com.zoho.creator.entitymodel.EntityDataSet;
import com.zoho.creator.entitymodel.EntityKey;
import com.zoho.creator.entitymodel.appcreator.Application_Extensions;
import com.zoho.creator.entitymodel.appcreator.Extension_Originated_Widget;
import com.zoho.creator.entitymodel.appcreator.Installed_Extension;
import com.zoho.creator.entitymodel.appcreator.Installed_Extension_Version;
import com.zoho.creator.metaobject.MetaException;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class AccountExtensionMetaImpl implements AccountExtensionMeta {
  
  /**
   * Initialized by fetchAllEntities before the constructor body runs, which is why the constructor
   * declares MetaException.
   */
  private final EntityDataSet eds = fetchAllEntities();

  AccountExtensionMetaImpl() throws MetaException {
  }
  
  private EntityDataSet fetchAllEntities() throws MetaException {
    EntityDataSet entityDataSet = new EntityDataSet();

    List<SelectQuery> selectQueryList = new ArrayList<>();

    SelectQuery selectQuery = new SelectQueryImpl(new Table("Installed_Extension"));
    // Joins version rows onto each installed extension so that both entity types land in the same
    // data set; the other two tables are loaded whole.
    selectQuery.addJoin(Installed_Extension_Version.getExtensionIdJoin(2));
    selectQuery.addSelectColumn(new Column(null, "*"));
    selectQueryList.add(selectQuery);

    selectQuery = new SelectQueryImpl(new Table("Extension_Originated_Widget"));
    selectQuery.addSelectColumn(new Column("Extension_Originated_Widget", "*"));
    selectQueryList.add(selectQuery);

    selectQuery = new SelectQueryImpl(new Table("Application_Extensions"));
    selectQuery.addSelectColumn(new Column("Application_Extensions", "*"));
    selectQueryList.add(selectQuery);

    try {
      entityDataSet.fill(selectQueryList);
    } catch (EntityConstructionException e) {
      MetaException.wrapException(e);
    }
    return entityDataSet;
  }

  @Override
  public Iterator<Installed_Extension> getInstalledExtensionEntities() {
    return eds.getEntities("Installed_Extension");
  }

  @Override
  public Installed_Extension getInstalledExtensionEntity(Long extensionId) {
    return (Installed_Extension) eds.getEntity("Installed_Extension" , new EntityKey(extensionId));
  }

  @Override
  public Iterator<Installed_Extension_Version> getLatestExtensionVersionEntities() {
    // Filters version rows on a version id of 1 across all extensions, not per extension.
    return eds.getEntities(Installed_Extension_Version.versionIdEqual(1l));
  }

  @Override
  public Iterator<Application_Extensions> getApplicationExtensionEntities(Long extensionId) {
    Installed_Extension installedExtension = getInstalledExtensionEntity(extensionId);
    if(installedExtension!=null) {
      // Reads the Application_Extensions rows linked to the extension through EXTENSION_ID;
      // returns null when the extension is not in the data set.
      return installedExtension.getChildEntities("Application_Extensions", "EXTENSION_ID");
    }
    return null;
  }

  @Override
  public Extension_Originated_Widget getExtensionOriginatedWidgetEntity(Long extensionId) {
    // Keys the widget row by the extension id, so at most one widget is found per extension.
    return (Extension_Originated_Widget) eds.getEntity("Extension_Originated_Widget" , new EntityKey(extensionId));
  }

}
