/*
 * Revokes an application's edit-support permission when its scheduled expiry runs. It reads APPID,
 * LOGINUSERZUID and SHAREDBY from the key/value task input, calls
 * EditSupportUtil.revokeAppEditPermission with the portal flag set to false, and only then deletes
 * the task input.
 */
package com.zoho.creator.task;

import com.adventnet.appcreator.util.DataModelConstants;
import com.zoho.creator.edit.util.EditSupportUtil;
import com.zoho.creator.scheduler.system.SystemScheduler;

import java.util.Iterator;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

public class CancelEditSupportPermissionTask extends ZCSystemTask {

  private static final Logger LOGGER = Logger.getLogger(CancelEditSupportPermissionTask.class.getName());
  
  @Override
  public void execute(SystemScheduler zcSystemSchedule) {
    String sharedTo = DataModelConstants.EDIT_SUPPORT_ADMIN_EMAILID;
    Long appId = null;
    Boolean isSharedToPortal = false;
    String loginUserZuid = null;
    String sharedBy = null;
    try {
      Iterator<Map<String, String>> taskInputIt = zcSystemSchedule.getTaskInput();
      while (taskInputIt.hasNext()) {
        Map<String, String> inputRow = taskInputIt.next();
        String varName = (String) inputRow.get("KEY");
        String varValue = (String) inputRow.get("VALUE");
        // Key names are compared exactly and case-sensitively. A non-numeric APPID makes
        // Long.valueOf throw, which sends control straight to the catch block.
        if (varName.equals("APPID")) {
          appId = Long.valueOf(varValue);
        }
        if (varName.equals("LOGINUSERZUID")) {
          loginUserZuid = varValue;
        }
        if (varName.equals("SHAREDBY")) {
          sharedBy = varValue;
        }

      }
      EditSupportUtil.revokeAppEditPermission(sharedBy, appId, isSharedToPortal);
      // Because deletion follows the revoke call inside the same try, a failed revoke leaves the
      // task input in place.
      zcSystemSchedule.deleteTaskInput();
    }
    catch (Exception ex) {
      LOGGER.log(Level.SEVERE, "Exception occured on executing CancelEditSupportSchedule" + ex.getMessage(), ex);
    }
  }

}
