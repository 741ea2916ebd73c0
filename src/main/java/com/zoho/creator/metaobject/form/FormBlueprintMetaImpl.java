/*
 * Loads all Blueprint rows belonging to one form into an EntityDataSet when constructed, ordered
 * by SEQUENCE_NUMBER, and answers every lookup from that held set. Accessors narrow it by status
 * or link name.
 */
package com.zoho.creator.metaobject.form;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.SortColumn;
import com.adventnet.ds.query.Table;
import com.zoho.creator.cda.access.db.CDACriteria;
import com.zoho.creator.entitymodel.EntityConstructionException;
import com.zoho.creator.entitymodel.EntityDataSet;
import com.zoho.creator.entitymodel.appcreator.Blueprint;

import java.util.Iterator;

public class FormBlueprintMetaImpl
  implements FormBlueprintMeta
{
  private EntityDataSet eds;
  
  /**
   * The query runs here, so a failing load surfaces as EntityConstructionException and no instance
   * is created.
   */
  FormBlueprintMetaImpl(Long formId)
    throws EntityConstructionException
  {
    this.eds = fetchAllQueries(formId);
  }
  
  private EntityDataSet fetchAllQueries(Long formId)
    throws EntityConstructionException
  {
    EntityDataSet eds = new EntityDataSet();
    SelectQuery selectQuery = new SelectQueryImpl(new Table("Blueprint"));
    selectQuery.addSelectColumn(new Column("Blueprint", "*"));
    selectQuery.addSortColumn(new SortColumn(new Column("Blueprint", "SEQUENCE_NUMBER"), true));
    // Restricts rows to the given formId, so the set never mixes blueprints of different forms.
    selectQuery.setCriteria(CDACriteria.get(new Column("Blueprint", "FORM_ID"), formId, 0));
    eds.fill(selectQuery);
    return eds;
  }
  
  public Iterator<Blueprint> getBlueprints()
  {
    return this.eds.getEntities("Blueprint");
  }
  
  public Iterator<Blueprint> getBlueprints(Boolean status)
  {
    return this.eds.getEntities(Blueprint.statusEqual(status));
  }
  
  public boolean hasBlueprint()
  {
    // True when at least one row was loaded for the form, whatever its status.
    return getBlueprints().hasNext();
  }
  
  public Long getBlueprintId(String linkName)
  {
    Blueprint blueprint = this.eds.getEntity(Blueprint.linkNameEqual(linkName));
    // Yields null rather than throwing when no blueprint has this link name.
    return blueprint == null ? null : blueprint.getBlueprintId();
  }
}
