/*
 * Writes a parsed workflow to the database. start gets a DataObject from WELPersistenceUtil for
 * the given dataAccess mode. It then hands that object, with the workflow, form and app ids,
 * symbol aliases and request, to a new PopulateDelugeTaskTemplates. The returned value is whatever
 * DataObject writeToDB produces.
 */
package com.adventnet.appcreator.populate.deluge;

import com.adventnet.appcreator.alias.SymbolAliasImpl;
import com.adventnet.appcreator.objects.CreatorRequest;
import com.adventnet.appcreator.wel.util.WELPersistenceUtil;
import com.adventnet.appcreator.wel.welobj.WorkFlow;
import com.adventnet.persistence.DataObject;

import java.util.logging.Logger;

public class WriteDelugeToDB {

  private static Logger out = Logger.getLogger(WriteDelugeToDB.class.getName());
  public WriteDelugeToDB() {
  }

  /**
   * The client argument is ignored; both constructors leave ignoreFromAddress false.
   */
  public WriteDelugeToDB(boolean client) {
  }

  boolean ignoreFromAddress = false;

  public void setIgnoreFromAddress(boolean ignoreFromAddress) {
    this.ignoreFromAddress = ignoreFromAddress;
  }

  public boolean ignoreFromAddress() {
    return this.ignoreFromAddress;
  }

  public DataObject start(WorkFlow workflow,boolean dataAccess,Long formID,
                          Long appID,SymbolAliasImpl symbolAlias,CreatorRequest populateRequest)throws Exception {
    DataObject dataobject = WELPersistenceUtil.getDataObject(dataAccess);
    PopulateDelugeTaskTemplates populateTaskTemplatesTable = new PopulateDelugeTaskTemplates();
    // The populator is created anew on each call, so the flag set on this object reaches it only
    // through this copy made before writeToDB.
    populateTaskTemplatesTable.setIgnoreFromAddress(
        this.ignoreFromAddress());
    DataObject dataObject = populateTaskTemplatesTable.writeToDB(workflow,
        dataobject,dataAccess,formID,appID,symbolAlias,populateRequest);
    return dataObject;

  }

  public static void main(String args[]) {



  }

}
