/*
 * A chain that can also sit inside another chain: it runs its own child commands on the same
 * context, logs, and returns false whatever they return, so the outer chain always moves on to its
 * next command.
 */
package com.zoho.creator.authorization.RoleHierarchy;

import java.util.logging.Level;
import java.util.logging.Logger;

import org.apache.commons.chain.Context;
import org.apache.commons.chain.Filter;
import org.apache.commons.chain.impl.ChainBase;

public class HierarchyOperation extends ChainBase implements Filter {
  private static Logger logger = Logger.getLogger(HierarchyOperation.class.getName());
  
  @Override
  public boolean execute(Context context) throws Exception {
    logger.log(Level.INFO, "executing {0}" ,this.getClass().getName());  
    super.execute(context);
    // Returning false lets the enclosing chain go on to later steps such as UpdateHierarchysInDB.
    return false;
  }
  
  public boolean postprocess(Context context, Exception exception) {
    logger.log(Level.INFO, "executing postprocess in {0}",this.getClass().getName());
    return false;
  }
}
