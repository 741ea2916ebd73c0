/*
 * Entry points for account and app backup, restore, space reservation, lookup, destination
 * callback and cleanup requests. Each is delegated to an EDiscoveryBean looked up by name and by
 * the request's zid or a given space id. Space reservation is done here: it reads account info
 * from the export files and asks the restore adapter to reserve space for the target scope.
 * Cleanup is passed on to CleanupManager.
 */
package com.zoho.creator.dmo.manager;

import com.adventnet.appcreator.forms.WorkflowBean;
import com.adventnet.mfw.bean.BeanUtil;
import com.zoho.accounts.ediscovery.agent.EDiscoveryRequest;
import com.zoho.creator.cpa.clib.stream.reader.FileReader;
import com.zoho.creator.cpa.clib.stream.reader.FileReaderAdvanced;
import com.zoho.creator.cpa.util.CPAUtil;
import com.zoho.creator.dmo.adapter.RestoreAdapter;
import com.zoho.creator.dmo.adapter.RestoreAdapterImpl;
import com.zoho.creator.dmo.backup.AccountInfo;
import com.zoho.creator.dmo.bean.EDiscoveryBean;
import com.zoho.creator.dmo.util.BackupRestoreUtil;
import com.zoho.creator.edit.application.bean.ApplicationBean;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.zcpi.pricing.dto.ZCTransObject;

import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.JSONObject;

public class EDiscoveryManager {

   private static final Logger LOGGER = Logger.getLogger(EDiscoveryManager.class.getName());
   
   /**
    * Unlike the other methods, the bean is keyed by the given space id rather than by a request
    * zid.
    */
   public static JSONObject handleDCMLookup(String spaceId) throws Exception
   {		 
	   EDiscoveryBean eDiscoveryBean = (EDiscoveryBean)BeanUtil.lookup("EDiscoveryBean-NoTransaction", spaceId);
      return eDiscoveryBean.handleDCMLookup();
   }
   
   public static void handleAccountBackup(EDiscoveryRequest request) throws Exception
   {
	   EDiscoveryBean eDiscoveryBean = (EDiscoveryBean)BeanUtil.lookup("EDiscoveryBean-ST", request.getZid());
      eDiscoveryBean.handleAccountBackup(request);
   }
   
   public static void reserveDataSpace(EDiscoveryRequest request) throws Exception
   {
       // The path is the export meta value under creatorAcctFilePathPrefix plus /accountInfo.xml.
       // It is built before the try, so a failure here is not logged by the catch below.
       String accountInfoFilePath = CPAUtil.concatenate(new String[]{request.getDCExportMeta("creatorAcctFilePathPrefix").toString(),"/", "accountInfo.xml"});
       // try-with-resources closes the reader before the catch block runs, whether reading and
       // parsing succeed or not.
       try (FileReader inputFileReader = new FileReaderAdvanced(request.getInputStream(accountInfoFilePath))) {
           AccountInfo accountInfo = new AccountInfo(BackupRestoreUtil.getXMLDocumentFromFileContent(BackupRestoreUtil.getFileContent(inputFileReader)));
           // The zid and admin zuid are strings on the request; a non-numeric value throws here
           // and is logged and rethrown by the catch.
           Long targetScopeId = Long.parseLong(request.getZid());
           RestoreAdapter<ZCApplication, ZCTransObject, ApplicationBean, WorkflowBean, AccountInfo> restoreAdapter = RestoreAdapterImpl.getInstance();
           restoreAdapter.reserveSpaceForNewScopeId(targetScopeId, Long.parseLong(request.getAdminZUID()), accountInfo);

       } catch (Exception e) {
            // Logs with the scope id and rethrows, so callers still see the original exception.
            String exceptionMsg = "[EdiscoveryManager] :: Exception Occurred while reserving space for scope :: "+request.getZid();
           LOGGER.log(Level.SEVERE, exceptionMsg, e);
           throw e;
       }
   }
   
   public static void handleAccountRestore(EDiscoveryRequest request) throws Exception
   {
       EDiscoveryBean eDiscoveryBean = (EDiscoveryBean)BeanUtil.lookup("EDiscoveryBean-ST", request.getZid());
      eDiscoveryBean.handleAccountRestore(request);
   }   
   
   public static void handleAppBackup(EDiscoveryRequest request, Long applicationId) throws Exception
   {
	   EDiscoveryBean eDiscoveryBean = (EDiscoveryBean)BeanUtil.lookup("EDiscoveryBean-ST", request.getZid());
	   eDiscoveryBean.handleAppBackup(request,applicationId);
   } 

    public static void handleDCMDestinationCallback(EDiscoveryRequest request) throws Exception {
        EDiscoveryBean eDiscoveryBean = (EDiscoveryBean)BeanUtil.lookup("EDiscoveryBean-RT", request.getZid());
        eDiscoveryBean.handleDcmDestCallback();
    }

    public static void handleAccountCleanup(EDiscoveryRequest request) throws Exception {
        CleanupManager.handleAccountCleanup(request);
    }
}
