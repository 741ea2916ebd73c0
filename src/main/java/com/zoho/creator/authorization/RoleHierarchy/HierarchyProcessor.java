/*
 * Assembles and runs the role-hierarchy chain on its context: first a HierarchyOperation that
 * wraps HierarchyPersist to edit the settings, then UpdateHierarchysInDB to save them.
 */
package com.zoho.creator.authorization.RoleHierarchy;

import org.apache.commons.chain.impl.ChainBase;

public class HierarchyProcessor extends ChainBase {

  HiearchyUpdateContext mainContext;

  public HierarchyProcessor(HiearchyUpdateContext mainContext) {
    this.mainContext = mainContext;
  }

  public void process() throws Exception {
    HierarchyOperation hierarchyOperation = new HierarchyOperation();
    hierarchyOperation.addCommand(new HierarchyPersist());
    // The order matters: the settings must be edited before the save step reads the cached object.
    addCommand(hierarchyOperation);
    addCommand(new UpdateHierarchysInDB());
    execute(mainContext);
  }
}
