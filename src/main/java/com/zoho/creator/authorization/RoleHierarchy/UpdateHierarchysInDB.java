/*
 * The last chain step, which saves the role-hierarchy changes only when the context holds no
 * errors. It writes the cached Component_Settings object and then updates the modified time of
 * every mapped page component.
 */
package com.zoho.creator.authorization.RoleHierarchy;

import com.adventnet.appcreator.cache.manager.TableUpdateManager;
import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.persistence.Persistence;

import java.util.logging.Level;
import java.util.logging.Logger;

import org.apache.commons.chain.Context;
import org.apache.commons.chain.Filter;

public class UpdateHierarchysInDB implements Filter{
private static Logger logger = Logger.getLogger(UpdateHierarchysInDB.class.getName());

  @Override
  public boolean execute(Context context) throws Exception {
    logger.log(Level.INFO, "executing {0}", this.getClass().getName());
    HiearchyUpdateContext mainContext = (HiearchyUpdateContext) context;
    if (mainContext.getErrors().isEmpty()) {
      Persistence pers = AppCreatorUtil.getPersistence();
      switch (mainContext.getAction()) {
        case CREATE:
          // Returns the object that HierarchyPersist edited, because getDataObject caches it after
          // its first call.
          pers.update(mainContext.getDataObject());
          break;
		default:
			break;       
      }
      // This covers every id in the map, not only the enabled forms.
      for (Long pageCompId : mainContext.getPageCompIds()) {
        TableUpdateManager.getInstance().updateModifiedTime(pageCompId);
      }
    }
    return false;
  }

  @Override
  public boolean postprocess(Context context, Exception exception) {
    logger.log(Level.INFO, "executing postprocess in {0}", this.getClass().getName());
    return false;
  }

}
