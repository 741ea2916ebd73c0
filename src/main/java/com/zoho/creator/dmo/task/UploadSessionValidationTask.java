/*
 * Validates the chunks of one upload session whose id is read from the task input. Missing or
 * expired sessions are rejected with an exception. Otherwise the session's validation status is
 * set to RUNNING and stored, and UploadSessionChunkValidator runs against it. Unlike the other
 * tasks, this one rethrows after logging, and the task input is removed either way.
 */
package com.zoho.creator.dmo.task;

import com.adventnet.appcreator.util.AppCreatorUtil;
import com.zoho.creator.dmo.uploadsession.UploadSession;
import com.zoho.creator.dmo.uploadsession.UploadSessionApi;
import com.zoho.creator.dmo.uploadsession.UploadSessionConstants;
import com.zoho.creator.dmo.validator.UploadSessionChunkValidator;
import com.zoho.creator.scheduler.system.SystemScheduler;
import com.zoho.creator.task.ZCSystemTask;

import java.util.Iterator;
import java.util.Map;
import java.util.Objects;
import java.util.logging.Level;
import java.util.logging.Logger;

public class UploadSessionValidationTask extends ZCSystemTask {

  private static final Logger LOGGER = Logger.getLogger(UploadSessionValidationTask.class.getName());

  @Override
  public void execute(SystemScheduler zcSystemSchedule) throws Exception {
    try {
      Long scopeId = AppCreatorUtil.getZohoSpaceId();
      Iterator<Map<String, String>> taskInputIter = zcSystemSchedule.getTaskInput();
      // Only the first input row is read. An empty iterator throws NoSuchElementException, and a
      // non-numeric VALUE makes parseLong throw NumberFormatException; both are logged and
      // rethrown.
      Map<String, String> inputRow = taskInputIter.next();
      Long sessionId = Long.parseLong(inputRow.get("VALUE"));
      LOGGER.log(Level.SEVERE, "[UploadSession] - Validation Task Started, sessionId : {0}", sessionId);
      UploadSessionApi uploadSessionApi = UploadSessionApi.getInstance(scopeId);
      UploadSession uploadSession = uploadSessionApi.getSession(sessionId);
      // A session counts as expired when its expiry time is at or before now. For example, an
      // expiry of 1000 ms checked at 1000 ms is rejected.
      if(!Objects.nonNull(uploadSession) || uploadSession.getExpiryTime() <= System.currentTimeMillis()) {
        throw new Exception("No Active sessions found with the scopeid :: " + scopeId + " sessionId :: " + sessionId);
      }
      // RUNNING is stored before validate() runs, so the stored session shows validation in
      // progress while the chunks are checked.
      uploadSession.setValidationStatus(UploadSessionConstants.ValidationStatus.RUNNING);
      uploadSessionApi.updateSession(uploadSession);
      UploadSessionChunkValidator.getInstance(uploadSession).validate();
    } catch(Exception exception) {
      LOGGER.log(Level.SEVERE, "[UploadSession] Exception occurred during validation", exception);
      // The exception is rethrown so the caller sees the failure. The finally block still removes
      // the task input.
      throw exception;
    } finally {
      try {
        zcSystemSchedule.deleteTaskInput();
      } catch (Exception e) {
        LOGGER.log(Level.SEVERE, "Exception removing task input", e);
      }
    }
  }
}
