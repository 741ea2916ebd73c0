package com.adventnet.appcreator.bean;

import com.adventnet.appcreator.applogs.AppLogsUtil;
import com.adventnet.appcreator.usagelimit.CalculateLimit;
import com.adventnet.appcreator.usagelimit.FileUsageOperation;
import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.CreatorInstrumentManager;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.mfw.bean.Initializable;
import com.adventnet.persistence.DataAccess;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;
import com.zoho.creator.chain.workflow.context.WorkflowContext;
import com.zoho.creator.edit.util.EnvironmentUtil;
import com.zoho.creator.edit.util.ZohoCreatorUtil;
import com.zoho.creator.entitymodel.appcreator.App_Environment;
import com.zoho.creator.environment.metaobject.AppEnvironmentsMeta;
import com.zoho.creator.environment.metaobject.Environment;
import com.zoho.creator.environment.metaobject.EnvironmentsMeta;
import com.zoho.creator.functionbean.util.FunctionBeanConfig;
import com.zoho.creator.iengine.constants.PaymentConstants;
import com.zoho.creator.iengine.dto.payment.TransactionInfo;
import com.zoho.creator.iengine.handler.ResponseHandler;
import com.zoho.creator.iengine.integrator.zohocheckout.PaymentPageIntegrator;
import com.zoho.creator.integration.geocode.GeoCode;
import com.zoho.creator.integration.geocode.GeoCodeUpdater;
import com.zoho.creator.live.transformers.FormBaseRecords;
import com.zoho.creator.metaobject.MetaManagerBean;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.MissingMetaObjectException;
import com.zoho.creator.metaobject.ZCAnalyticsReport;
import com.zoho.creator.metaobject.ZCAnalyticsTableField;
import com.zoho.creator.metaobject.ZCView;
import com.zoho.creator.metaobject.ZCWorkflows;
import com.zoho.creator.metaobject.instance.ZCForm;
import com.zoho.creator.metaobject.instance.ZCFormField;
import com.zoho.creator.metaobject.zcaccount.ZCAccountUsers;
import com.zoho.creator.platform.metaobject.ZCService;
import com.zoho.creator.pricing.AccountProfile;
import com.zoho.creator.pricing.meta.Feature;
import com.zoho.creator.pricing.util.FeatureStatusUtil;
import com.zoho.creator.pricing.wrapper.ZCPlanMeta;
import com.zoho.creator.scheduler.system.SystemScheduler;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;
import org.apache.commons.lang.StringUtils;
import org.json.JSONObject;

@SuppressWarnings(
        {"unchecked", "rawtypes"}
)
public class ZohoCreator implements Initializable, ZohoCreatorBean
{
    private static final Logger LOGGER=Logger.getLogger(ZohoCreator.class.getName());

    @Override
    public ZCService getService(Long applicationId) throws MissingMetaObjectException,DataAccessException,Exception {
        return MetaManagerBeanImpl.getInstance().getService(applicationId);
    }


    @Override
    public void trackFeature(Long zuId, Long spaceId) throws Exception
    {
        String planName = AccountProfile.getPlanName();
        LOGGER.log(Level.SEVERE, "[FEATURE TRACKING] - [BEAN SWITCH] Info :: zuId :: " + zuId + " scopeId :: " + spaceId + " planName :: " + planName);
        if(zuId != null && spaceId != null)
        {
            CreatorInstrumentManager.getInstance().setFeatureTrackingDetails(zuId, spaceId, planName);
        }
    }

    @Override
    public int checkAndUpdateTransactionStatus(Long phTablePK, Long formId, Long paymentConfigId, String hostedPageIdFromRequest) throws Exception{

        int workflowStatus = -1;

        if(phTablePK != null && formId != null){

            ZCForm form = (ZCForm)MetaManagerBeanImpl.getInstance().getForm(formId);
            String phTableName = form.getPaymentHistoryTable();
            form.getTableName();

            SelectQuery phTableQuery = new SelectQueryImpl(new Table(phTableName));
            phTableQuery.addSelectColumn(new Column(phTableName, phTableName+"_PK"));
            phTableQuery.addSelectColumn(new Column(phTableName, "HOSTED_PAGE_ID"));
            Criteria criteria = ZCCriteria.get(new Column(phTableName, phTableName+"_PK"), phTablePK, 0);
            criteria = criteria.and(ZCCriteria.get(new Column(phTableName, "STATUS"), PaymentConstants.HostedPageStatusVsDisplayStatus.INITIATED.getKey(), 0));
            phTableQuery.setCriteria(criteria);
            phTableQuery.setLock(true);

            DataObject phTableObj = ZohoCreatorUtil.getPersistence().get(phTableQuery);
            Row phTableRow = phTableObj.getRow(phTableName);

            if(phTableRow != null){

                String decryptedHostedPageId = (String)phTableRow.get("HOSTED_PAGE_ID");
                if(StringUtils.isNotEmpty(decryptedHostedPageId) && StringUtils.isNotEmpty(hostedPageIdFromRequest)){

                    TransactionInfo transactionInfo = PaymentPageIntegrator.getInstance().getTransactionDetails(hostedPageIdFromRequest);
                    if(transactionInfo != null && transactionInfo.getResponseStatus() == ResponseHandler.ResponseStatus.SUCCESS 
                        && transactionInfo.getDecryptedHostedPageId().equals(decryptedHostedPageId)){

                        String transStatus = transactionInfo.getTransactionStatus();

                        LOGGER.log(Level.SEVERE, "ZOHOCHECKOUT PAYMENT CALLBACK ::: TRANSACTION STATUS "+transStatus);

                        if(transStatus.equals(PaymentConstants.HostedPageStatusVsDisplayStatus.SUCCESS.getKey()) 
                            || transStatus.equals(PaymentConstants.HostedPageStatusVsDisplayStatus.FAILED.getKey())){

                            phTableRow.set("STATUS", transStatus);
                            phTableObj.updateRow(phTableRow);
                            ZohoCreatorUtil.getPersistence().update(phTableObj);

                            Long workflowId = form.getPaymentConfigEntity(paymentConfigId).getWorkflowId();
                            ZCWorkflows workflow = form.getApplication().getWorkflow(workflowId);

                            JSONObject logDetails = new JSONObject();
                            logDetails.put("status", transactionInfo.getTransactionStatus());
                            logDetails.put("message", transactionInfo.getMessage());
                            logDetails.put("email", transactionInfo.getEmail());
                            logDetails.put("total", transactionInfo.getTotal());
                            logDetails.put("currency_code", transactionInfo.getCurrencyCode());

                            AppLogsUtil.paymentLog(workflow.getAppId(), form.getDisplayName(), workflow.getDisplayName(), logDetails);

                            workflowStatus = transStatus.equals(PaymentConstants.HostedPageStatusVsDisplayStatus.SUCCESS.getKey()) ? 1 : 2;
                        }
                    }
                }
            }else{

                LOGGER.log(Level.SEVERE, "CHECKOUT CALLBACK :: LOCK :: EMPTY ROW :: PH_PK :: {0, e} :: FORM_ID :: {1, e}", new Object[]{phTablePK,formId});

            }
        }

        return workflowStatus;
    }

    @SuppressWarnings("unchecked")
    @Override
    public org.json.JSONObject executePaymentWorkflow(Long phTablePK, Long formId, Long paymentConfigId, int workflowStatus, String scopeIdFromWebhook) throws Exception{

        JSONObject respObj = new JSONObject();

        ZCForm form = (ZCForm)MetaManagerBeanImpl.getInstance().getForm(formId);
        form.getPaymentHistoryTable();
        String tTableName = form.getTableName();

        SelectQuery tTableQuery = new SelectQueryImpl(new Table(tTableName));
        tTableQuery.addSelectColumn(new Column(tTableName, tTableName+"_PK"));
        tTableQuery.addSelectColumn(new Column(tTableName, "RECORD_LINK_ID"));
        tTableQuery.addSelectColumn(new Column(tTableName, "MODIFIED_USER_ID"));
        Criteria tTableCriteria = ZCCriteria.get(new Column(tTableName, tTableName+"_PK"), phTablePK, 0);
        tTableQuery.setCriteria(tTableCriteria);

        DataObject tTableObj = ZohoCreatorUtil.getPersistence().get(tTableQuery);
        Row tTableRow = tTableObj.getRow(tTableName);

        if(tTableRow != null){


            Long recordLinkId = (Long)tTableRow.get("RECORD_LINK_ID");

            Map<String, Object> baseContextValMap = new HashMap<String, Object>();
            if(scopeIdFromWebhook != null){

                String currentAppLinkName = form.getApplicationMeta().getApplicationLinkName();
                if(currentAppLinkName != null){
                    if(FunctionBeanConfig.CURRENT_APP_LINK_NAME.get() == null){
                        FunctionBeanConfig.CURRENT_APP_LINK_NAME.set(currentAppLinkName);
                    }
                }

                baseContextValMap.put("adminScopeId", scopeIdFromWebhook);
                baseContextValMap.put("addedUserId", (Long)tTableRow.get("MODIFIED_USER_ID"));
                LOGGER.log(Level.SEVERE, ":: CHECKOUT WEBHOOK :: BASE CONTEXT VAL MAP :: "+baseContextValMap);
            }

            Long workflowId = form.getPaymentConfigEntity(paymentConfigId).getWorkflowId();
            ZCWorkflows workflow = form.getApplication().getWorkflow(workflowId);
            WorkflowContext context = (scopeIdFromWebhook != null) ? new WorkflowContext(workflow, baseContextValMap) : new WorkflowContext(workflow);
            context.setPaymentStatus(workflowStatus);

            FormBaseRecords formBaseRecords=new FormBaseRecords(form,Arrays.asList(""+recordLinkId));
            formBaseRecords.setCompositeDataNeeded(true);
            Map<String,Object> recordObj = ((Map<String,Object>)formBaseRecords.getAllRecordsMap().get(""+recordLinkId));

            context.setCurrentRecordId(recordLinkId);
            context.setValueMap(recordObj);
            formBaseRecords.setLookupID(true);
            formBaseRecords.setDefaultValue(true);
            recordObj = (Map)formBaseRecords.getAllRecordsMap().get(String.valueOf(recordLinkId));
            context.setworkflowTempHash(recordObj);

            workflow.execute(context);
            respObj.put("wfRespArray", context.getResponseArray());
            respObj.put("status", "success");
        }

        return respObj;
    }

    @Override
    public org.json.JSONObject handleCheckoutWebhook(String userAgent, String scopeId, String decryptedHostedPageId, Long checkoutFormId, String paymentMode) throws Exception{

        JSONObject respObj = new JSONObject();

        LOGGER.log(Level.SEVERE, ":: CHECKOUT WEBHOOK :: SCOPE ID :: {0} :: HOSTED PAGE ID :: {1} :: CHECKOUT FORM ID :: {2} :: USER AGENT :: {3} :: PAYMENT MODE :: {4}", new Object[]{scopeId, decryptedHostedPageId, checkoutFormId, userAgent, paymentMode});

        if("ZohoBooks-Agent".equals(userAgent)){

            SelectQuery pmtConfigQuery = new SelectQueryImpl(new Table("Payment_Config"));
            pmtConfigQuery.addSelectColumn(new Column("Payment_Config", "PAYMENT_CONFIG_ID"));
            pmtConfigQuery.addSelectColumn(new Column("Payment_Config", "FORM_ID"));
            pmtConfigQuery.addSelectColumn(new Column("Payment_Config", "CHECKOUT_PAYMENT_PAGE_ID"));
            pmtConfigQuery.setCriteria(ZCCriteria.get(new Column("Payment_Config", "CHECKOUT_PAYMENT_PAGE_ID"), checkoutFormId, 0));

            DataObject pmtConfigObj = ZohoCreatorUtil.getPersistence().get(pmtConfigQuery);
            Row pmtConfigRow = pmtConfigObj.getRow("Payment_Config");

            if(pmtConfigRow != null){

                Long formId = (Long)pmtConfigRow.get("FORM_ID");
                Long paymentConfigId = (Long)pmtConfigRow.get("PAYMENT_CONFIG_ID");

                ZCForm form = (ZCForm)MetaManagerBeanImpl.getInstance().getForm(formId);
                String phTableName = form.getPaymentHistoryTable();

                SelectQuery phTableQuery = new SelectQueryImpl(new Table(phTableName));
                phTableQuery.addSelectColumn(new Column(phTableName, phTableName+"_PK"));
                Criteria criteria = ZCCriteria.get(new Column(phTableName, "HOSTED_PAGE_ID"), decryptedHostedPageId, 0);
                criteria = criteria.and(ZCCriteria.get(new Column(phTableName, "STATUS"), PaymentConstants.HostedPageStatusVsDisplayStatus.INITIATED.getKey(), 0));
                phTableQuery.setCriteria(criteria);

                DataObject phTableObj = ZohoCreatorUtil.getPersistence().get(phTableQuery);
                Row phTableRow = phTableObj.getRow(phTableName);
                if(phTableRow != null){

                    Long executionTime = System.currentTimeMillis()+60000;

                    LOGGER.log(Level.SEVERE, "CREATING PAYMENT WORKFLOW WEBHOOK SCHEDULE :: EXECUTION TIME {0}",executionTime);

                    Long phTablePK = (Long)phTableRow.get(phTableName+"_PK");

                    SystemScheduler systemSchedule = SystemScheduler.getInstance();
                    systemSchedule.addScheduleInput("SCOPE_ID", "STRING", scopeId);
                    systemSchedule.addScheduleInput("PH_TABLE_PK", "LONG", String.valueOf(phTablePK));
                    systemSchedule.addScheduleInput("FORM_ID", "LONG", String.valueOf(formId));
                    systemSchedule.addScheduleInput("PAYMENT_CONFIG_ID", "LONG", String.valueOf(paymentConfigId));
                    systemSchedule.addScheduleInput("DECRYPTED_HOSTED_PAGE_ID", "STRING", decryptedHostedPageId);

                    systemSchedule.create("PaymentWorkflowWebhookTask", "com.zoho.creator.task.PaymentWorkflowWebhookTask", executionTime);

                }else{

                    LOGGER.log(Level.SEVERE, "PAYMENT WORKFLOW ALREADY EXECUTED VIA IMMEDIATE CALLBACK");
                    respObj.put("ERROR", "Hosted Page Id not present in PH table.");

                }
            }

        }else{

            respObj.put("ERROR", "Only restricted access to the webhook URL.");
        }

        return respObj;
    }

    @Override
    public CalculateLimit getcomputeLimitInstance()
    {
        
        return CalculateLimit.getInstance();
    }
    
    @Override
    public boolean isEmailVerificationEnabled()
    {
        return FeatureStatusUtil.isEmailVerificationEnabled();
    }


    @Override
    public boolean isSAMLAuthFeatureEnabled() {
        return ZCPlanMeta.getInstance().isFeatureEnabled(Feature.PORTAL_SAML_AUTHENTICATION);
    }
    
    @Override
    public void updateGeoCode(String bid, Long fieldID,boolean updateOnlyEmptyCoordinates) throws Exception
    {
        GeoCodeUpdater updater = GeoCode.getUpdater(bid, fieldID);
        updater.updateEmptyCoordinates(updateOnlyEmptyCoordinates);
        Integer statusCode = updater.fetchGeoCode();
        if(statusCode != null && statusCode == 200){
            updater.updateDB();
        }else{
            LOGGER.log(Level.SEVERE, "DB update not executed due to failed batch_result API response status code : {0}",statusCode);
        }
    }

    @Override
    public byte[] getDocumentContent(String appOwnerZuid, String appOwnerDisp, String filePath, boolean value) throws Exception {
        return AppCreatorUtil.getByteArray(AppCreatorUtil.getFileAsStream(appOwnerZuid, appOwnerDisp, filePath, value));
    }



    @Override
    public Long getSandboxAppId(Long productionAppId)
    {
        try
        {
            DataObject sandboxDO=ZohoCreatorUtil.getCachedPer().get("Sandbox", ZCCriteria.get(new Column("Sandbox", "APPLICATION_ID"), productionAppId, 0));
            Row sandboxRow=sandboxDO.getRow("Sandbox");
            if(sandboxRow==null)
            {
                return null;
            }
            
            return (Long)sandboxRow.get("SANDBOX_APPLICATION_ID");
        }
        catch (DataAccessException ex)
        {
            LOGGER.log(Level.SEVERE,"Exception occured while getting sandboxappId");
            return null;
        }
    }

    @Override
    public ZCView getBasedOnView(ZCAnalyticsReport zcReport) throws Exception
    {
        return zcReport.getBasedOnView();
    }

    @Override
    public Collection<ZCAnalyticsTableField> getAnalyticsTableFields(Long zcTableId) throws Exception
    {
        return MetaManagerBeanImpl.getInstance().getAnalyticsTableFields(zcTableId);
    }

    @Override
    public Iterator<ZCFormField> getFormFields(Long formId) throws DataAccessException, MissingMetaObjectException {
        return MetaManagerBeanImpl.getInstance().getFormFields(formId).iterator();
        
    }    

    @Override
    public long getCustomFileSize() 
    {
        return FileUsageOperation.getInstance().getCustomFileSize();
    }

	@Override
	public boolean isEnvironmentEnabledForApp(Long appId)
	{
		return EnvironmentUtil.isEnvironmentEnabledForApp(appId);
	}
		
   @Override
	public Long getDevelopmentAppId(Long productionAppId) throws DataAccessException{


		SelectQuery selectQuery = new SelectQueryImpl(new Table("App_Environment"));
		selectQuery.addSelectColumn(new Column("App_Environment", "APPLICATION_ID"));
		selectQuery.addJoin(App_Environment.getReversedEnvironmentIdJoin(2));
		selectQuery.addSelectColumn(new Column("Environment", "ENVIRONMENT_ID"));
		Criteria criteria = ZCCriteria.get(new Column("App_Environment", "BASE_APPLICATION_ID"), productionAppId,0).and(ZCCriteria.get(new Column("Environment", "TYPE"), EnvironmentUtil.EnvironmentType.DEVELOPMENT.getValue(),0));
		selectQuery.setCriteria(criteria);
		DataObject dataObject = DataAccess.get(selectQuery);
		Row appEnvRow = dataObject.getRow("App_Environment");
        if(appEnvRow ==null)
        {
            throw new IllegalArgumentException("Development app does not exist for the app ID "+productionAppId);
        }
        
        return (Long) appEnvRow.get("APPLICATION_ID");
	}
	
        
	@Override
	public Map<String,String> getEnvironmentNamesMap(Long prodAppID) throws MissingMetaObjectException {
		MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
		AppEnvironmentsMeta appEnvMeta = mmb.getAppEnvironmentsMeta(prodAppID);
		EnvironmentsMeta envMeta = mmb.getEnvironments();        
		Iterator<Environment> envIter =  envMeta.getEnvironments();
		Map<String,String> stagesMap = new HashMap<String,String>(); 
		while (envIter.hasNext()) {
            Environment environment = envIter.next();
            if(!environment.isProductiontEnvironment()){
            	appEnvMeta.getAppIdForEnvironment(environment);
            	stagesMap.put(environment.getLinkName(), environment.getDisplayName());
            }
        }
		return stagesMap;
	}
   
   @Override
	public Map<String,Long> getEnvironmentIdMap(Long prodAppID) throws MissingMetaObjectException {
		MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
		AppEnvironmentsMeta appEnvMeta = mmb.getAppEnvironmentsMeta(prodAppID);
		EnvironmentsMeta envMeta = mmb.getEnvironments();        
		Iterator<Environment> envIter =  envMeta.getEnvironments();
		Map<String,Long> stagesMap = new HashMap<String,Long>(); 
		while (envIter.hasNext()) {
            Environment environment = envIter.next();
            if(!environment.isProductiontEnvironment()){
            	Long appid =	appEnvMeta.getAppIdForEnvironment(environment);
            	stagesMap.put(environment.getLinkName(), appid);
            }
        }
		return stagesMap;
	}	
   
   @Override
    public Long getNextEnvironmentApp(Long envAppId) throws MissingMetaObjectException, com.zoho.creator.cpa.exception.IllegalArgumentException, DataAccessException
    {
        return EnvironmentUtil.getNextEnvironmentApp(envAppId);
    }
   
   @Override
    public String getEnvironmentAppLinkName(String baseAppName, String environmentLinkName) throws Exception
    {
        return EnvironmentUtil.getEnvironmentAppLinkName(baseAppName, environmentLinkName);
    }
  
    @Override
    public boolean isIdeApp(String applinkname)
    {
        return EnvironmentUtil.getEnvironmentType(applinkname).equals(EnvironmentUtil.EnvironmentType.DEVELOPMENT);
    }

    @Override
    public boolean isStageApp(String applinkname)
    {
        return EnvironmentUtil.getEnvironmentType(applinkname).equals(EnvironmentUtil.EnvironmentType.STAGE);
    }

    @Override
    public boolean isAccountAdministrator(Long userId) throws  DataAccessException, MissingMetaObjectException, Exception
    {
        return ZCAccountUsers.getInstance().isAccountAdministrator(userId);
    }

    @Override
    public boolean isAccountAdministrator(String emailId) throws DataAccessException, MissingMetaObjectException, Exception
    {
        return ZCAccountUsers.getInstance().isAccountAdministrator(emailId);
    }


    // Splits the table names into comma-separated chunks, each added as a numbered schedule input
    public void addDropTablesToSchedule(SystemScheduler zcSystemSchedule, Set<String> tablesSet, String name, String type){
        StringBuilder str = new StringBuilder();
        int count = 0;
        for(String tableName : tablesSet){
            if(str.length() > 200){
              zcSystemSchedule.addScheduleInput((name + String.valueOf(count)), type, str.toString());
              count++;
              str = new StringBuilder();
            }
            if (str.length() != 0){
              str.append(",");
            }
            str.append(tableName);
          }
          if(str.length() > 0){
            zcSystemSchedule.addScheduleInput((name + String.valueOf(count)), type, str.toString());
          }
    }
}
