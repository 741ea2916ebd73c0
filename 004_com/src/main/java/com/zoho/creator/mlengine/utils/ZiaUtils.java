/*
 * Shared helpers for Zia prediction models. Loading the class makes sure a "Zia" working directory
 * exists under the ML home. The integer-coded enums turn stored codes back into model groups,
 * model types, algorithms and states. The static methods pick an algorithm from a field type,
 * create training CSV files in that directory, compute the next model version, check ML responses,
 * compute schedule times, convert dates, and turn workflow scripts into training criteria. Most
 * methods log failures and return null, an empty value or FALSE instead of throwing.
 * getFormWorkflows and isAppCurrentlyInPublish let exceptions reach the caller.
 */
package com.zoho.creator.mlengine.utils;

import com.adventnet.appcreator.util.ViewUtil;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Range;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.SortColumn;
import com.adventnet.ds.query.Table;
import com.adventnet.persistence.DataObject;
import com.zoho.creator.config.util.PropertiesUtil;
import com.zoho.creator.cpa.util.CPAUtil;
import com.zoho.creator.deluge.execute.ExecutionUtil;
import com.zoho.creator.deluge.external.WorkFlowInfoImpl;
import com.zoho.creator.deluge.populate.FilePopulationUtil;
import com.zoho.creator.edit.util.EnvironmentUtil;
import com.zoho.creator.edit.util.WorkflowUtil;
import com.zoho.creator.edit.util.ZohoCreatorUtil;
import com.zoho.creator.entitymodel.appcreator.App_Workflow_Actions;
import com.zoho.creator.entitymodel.appcreator.App_Workflows;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.metaobject.ZCWorkflows;
import com.zoho.creator.metaobject.instance.ZCForm;
import com.zoho.creator.metaobject.instance.ZCFormField;
import com.zoho.creator.mlengine.utils.MLUtils.MLResources.MLModule;
import com.zoho.creator.packages.v2.util.PackageUtil;
import com.zoho.deluge.execute.EvalExpression;
import com.zoho.deluge.execute.ExecutionReferencer;

import java.io.File;
import java.sql.Timestamp;
import java.time.Instant;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.JSONException;
import org.json.JSONObject;

public final class ZiaUtils {
	/**
	 * Resolved once, at class load, as the ML home path plus the separator plus "Zia". Every
	 * training file is created in this directory.
	 */
	private static final File ZIA_HOME = new File(PropertiesUtil.getCreatorMlHome()+File.separator+"Zia");
	private static final Logger LOGGER = Logger.getLogger(ZiaUtils.class.getName());
    static{
        if(!ZIA_HOME.exists()){
            // mkdir creates only the last directory, so it returns false if the ML home itself is
            // missing. Class loading goes on either way, and createTrainingFile then fails and
            // returns null.
            if(ZIA_HOME.mkdir()){
                LOGGER.log(Level.INFO, "[ML-STATUS] -|- [ZIA-STATUS] : : : Zia Home directory created ::: {0}", ZIA_HOME);
            }
            else{
                LOGGER.log(Level.SEVERE, "[ML-ALERT] -|- [ZIA-ALERT] : : : Zia Home directory IS NOT CREATED ::: {0}", ZIA_HOME);
            }
        }
    }
    
    public static class PredictionConstants{

		public static final String  MODEL_NAME_PREFIX = "Model_";
		public static final Integer MODEL_RETRAIN_LIMIT = 100;
		public static final Integer BATCH_RECORD_FETCH_LIMIT = 2000;
		/**
		 * Read as milliseconds by getDefaultScheduleExecutionTime, so a default schedule runs 30
		 * seconds after the call.
		 */
		public static final Integer DEFAULT_SCHEDULE_DELAY = 30000;
		public static final Integer IMPORT_SCHEDULE_DELAY = 2;
		/**
		 * 180 days in seconds: 180*24*60*60 = 15,552,000.
		 */
		public static final int VERSION_PERSISTENCE_DURATION = 180*24*60*60;
		public static final String PREDICTION_MODEL_DELETION_META_PREFIX="ZC_Prediction_Model_Deletion_";
	}
    
    public enum ZiaModelGroup{

		PREDICTION(1),
		OBJECTDETECTION(2),
		CUSTOMOCR(3);

		/**
		 * Compared with equals in getInstance, so a null code matches no constant and throws.
		 */
		private Integer groupID;

		private ZiaModelGroup(Integer groupID){
			this.groupID=groupID;
		}

		public Integer getGroupID(){
			return groupID;
		}

		/**
		 * Scans the constants for a matching code. For example, getInstance(2) gives
		 * OBJECTDETECTION, while getInstance(4) or getInstance(null) throws IllegalStateException.
		 */
		public static ZiaModelGroup getInstance(Integer groupID){
			return Arrays.stream(ZiaModelGroup.values()).filter((id) -> id.groupID.equals(groupID)).findFirst()
					.orElseThrow(() -> new IllegalStateException("[ML-ALERT] -|- [ZIA-UTIL-ALERT] : : : Unsupported ZiaModelGroup ::: "));
		}
	}
    
    public enum ZiaModelType{

		GENERAL(1),
		ZIA_FIELD(2);

		private Integer modelType;

		private ZiaModelType(Integer modelType){
			this.modelType=modelType;
		}

		public Integer getModelType(){
			return modelType;
		}

		/**
		 * Only the codes 1 and 2 resolve; any other code throws IllegalStateException.
		 */
		public static ZiaModelType getInstance(Integer modelType){
			return Arrays.stream(ZiaModelType.values()).filter((type) -> type.modelType.equals(modelType)).findFirst()
					.orElseThrow(() -> new IllegalStateException("[ML-ALERT] -|- [ZIA-UTIL-ALERT] : : : Unsupported ZiaModelType ::: "));
		}
	}
    
    public enum ZiaAlgorithm{

    	/**
    	 * Each algorithm fixes both the prediction type it produces and the MLModule that runs it,
    	 * so choosing an algorithm also chooses both of these.
    	 */
    	RANDOM_FOREST_CLASSIFIER(1, ZiaPredictionType.CLASSIFICATION, MLUtils.MLResources.MLModule.RFC),
    	RANDOM_FOREST_REGRESSION(2, ZiaPredictionType.REGRESSION, MLUtils.MLResources.MLModule.RFR);

    	private Integer index;
    	private ZiaPredictionType predictionType;
    	private MLModule module;

    	private ZiaAlgorithm(Integer index, ZiaPredictionType predictionType, MLModule module){
    		this.index=index;
    		this.predictionType=predictionType;
    		this.module=module;
    	}

    	public ZiaPredictionType getPredictionType(){
    		return predictionType;
    	}

    	public MLModule getModule(){
    		return module;
    	}
    	
    	public Integer getIndex(){
    		return index;
    	}

    	/**
    	 * Looks up by the stored index. For example, 2 gives RANDOM_FOREST_REGRESSION, and 3
    	 * throws.
    	 */
    	public static ZiaAlgorithm getInstance(Integer index){
    		return Arrays.stream(ZiaAlgorithm.values()).filter((algo) -> algo.index.equals(index)).findFirst()
    				.orElseThrow(() -> new IllegalStateException("[ML-ALERT] -|- [ZIA-UTIL-ALERT] : : : Unsupported ZiaAlgorithm ::: "));
    	}
    }
    
    public enum ZiaModelState{

    	/**
    	 * Stored as codes 0 to 6. getInstance throws for any code outside that range.
    	 */
    	INACTIVE(0),
    	ACTIVE(1),
    	INITIALIZING(2),
    	LOCKED(3),
    	MARKED_FOR_DELETION(4),
    	EMPTY_DATA_STATE(5),
    	SCHEDULE_IN_QUEUE(6);

    	private Integer state;

    	private ZiaModelState(Integer state){
    		this.state=state;
    	}

    	public Integer getState(){
    		return state;
    	}

    	public static ZiaModelState getInstance(Integer state){
    		return Arrays.stream(ZiaModelState.values()).filter((modelState) -> modelState.state.equals(state)).findFirst()
    				.orElseThrow(() -> new IllegalStateException("[ML-ALERT] -|- [ZIA-UTIL-ALERT] : : : Unsupported ZiaModelState ::: "));
    	}
    }
    
    public enum ZiaPredictionType{

    	/**
    	 * Has no reverse lookup, unlike the other enums here.
    	 */
    	REGRESSION(1),CLASSIFICATION(2);

    	private Integer index;

    	private ZiaPredictionType(Integer index){
    		this.index=index;
    	}
    	
    	public Integer getIndex(){
    		return index;
    	}
    }

    @SuppressWarnings("incomplete-switch")
	public static ZiaAlgorithm decideAlgorithm(ZCFormField baseField){
    	switch(baseField.getComponentType()){
			case DATE:
			case DATE_TIME:
			case CURRENCY:
			case DECIMAL:
			case NUMBER:
			case PERCENTAGE:
				return ZiaAlgorithm.RANDOM_FOREST_REGRESSION;
			case INLINE_SINGLE_SELECT:
			case SINGLE_SELECT:
			case SYSTEM_LOOKUP:
			case TEXT:
				return ZiaAlgorithm.RANDOM_FOREST_CLASSIFIER;
    	}
    	// Any component type not listed reaches this line, so callers must handle a null
    	// algorithm.
    	return null;
    }
    
    public static File createTrainingFile(Long ziaModelID, String reason)
    {
        try 
        {
            // The file name is "ZiaField-", then a generated part, then the model ID and ".csv".
            // For example, model 42 gives a name ending in "42.csv". A null ID gives a name ending
            // in "null.csv".
            File trainFile = File.createTempFile("ZiaField-",ziaModelID+".csv",ZIA_HOME);
            // The JVM deletes the file when it exits normally, unless it was already removed.
            trainFile.deleteOnExit();
            LOGGER.log(Level.SEVERE, "[ML-STATUS] -|- [ZIA-UTIL-STATUS] : : : New Temp file created for {0} ::: ",reason);
            return trainFile;
        } 
        catch (Exception e) 
        {
            LOGGER.log(Level.SEVERE, "[ML-STATUS] -|- [ZIA-UTIL-STATUS] : : : Exception while creating the Training file for Model "
                    + " : : : " + e.getMessage(), e);
        }
        // Returned on any failure, for example when ZIA_HOME could not be created.
        return null;
    }
    
    public static Integer populateVersionNumber(Long ziaModelID){
    	try{
			// Latest version first, so the single fetched row holds the highest version number
			SelectQuery query=new SelectQueryImpl(new Table("Zia_Prediction_Model_Versions"));
			query.addSelectColumn(new Column(null, "*"));
			query.setCriteria(new Criteria(new Column("Zia_Prediction_Model_Versions", "ZIA_PREDICTION_MODEL_ID"), ziaModelID, 0));
			query.addSortColumn(new SortColumn("Zia_Prediction_Model_Versions", "VERSION_NUMBER", Boolean.FALSE));
			query.setRange(new Range(0, 1));
			DataObject dataObject=ZohoCreatorUtil.getPersistence().get(query);
			// With the highest stored version at 3, this returns 4, and a model with no versions
			// gets 1. The null returned below on failure can't be mistaken for a first version.
			return dataObject.isEmpty() ? 1 : (Integer)dataObject.getFirstRow("Zia_Prediction_Model_Versions").get("VERSION_NUMBER")+1;
    	}catch(Exception e){
            LOGGER.log(Level.SEVERE, "[ML-ALERT] -|- [ZIA-UTIL-ALERT] : : : Exception while populating Version Number ::: "+e.getMessage(),e);
    	}
    	return null;
    }
    
    public static Boolean validateResponse(JSONObject response){
    	try{
			// The NullPointerException thrown here is not a JSONException, so a null response
			// reaches the caller instead of giving FALSE.
			Objects.requireNonNull(response, "[ML-ALERT] -|- [ZIA-UTIL-ALERT] : : : Response Object is empty for validation ::: ");
			// The check succeeds only for an integer status of 200 and a message of "OK", in any
			// letter case. A missing key throws JSONException, which gives FALSE.
			if(response.getInt("status")==200 && response.getString("message").equalsIgnoreCase("OK")){
				return Boolean.TRUE;
			}
			else{
				LOGGER.log(Level.SEVERE, "[ML-ALERT] -|- [ZIA-UTIL-ALERT] : : : ABNORMAL RESPONSE ::: {0} ::: {1} :::", new Object[]{response.getString("status"),response.getString("message")});
			}
    	}catch(JSONException e){
    		LOGGER.log(Level.SEVERE, "[ML-ALERT] -|- [ZIA-UTIL-ALERT] : : : ML Response Format is ABNORMAL ::: "+e.getMessage(),e);
    	}
    	return Boolean.FALSE;
    }

	public static long getDefaultScheduleExecutionTime(){
		return Instant.now().plusMillis(PredictionConstants.DEFAULT_SCHEDULE_DELAY).toEpochMilli();
	}

	public static long getScheduleExecutionTime(int delayMinutes){
		// The multiplication is done in int, so delayMinutes must stay below 35792 for the product
		// to fit. For example, 5 adds 300000 ms.
		return Instant.now().plusMillis(delayMinutes*60*1000).toEpochMilli();
	}
	
	public static LocalDateTime getLocalDateTimeValue(Object object){
		// Timestamp is tested before Date because Timestamp is a subclass of Date. Any other type,
		// or null, gives null.
		if(object instanceof Timestamp){
			return ((Timestamp)object).toLocalDateTime();
		}
		else if(object instanceof Date){
			return LocalDateTime.ofInstant(((Date)object).toInstant(), ZoneId.systemDefault());
		}
		return null;
	}
	
	public static Timestamp getTimestampValue(LocalDateTime dateTime){
    	// The value is read in the JVM's default time zone. A null argument throws
    	// NullPointerException.
    	return Timestamp.valueOf(dateTime);
	}

	public static Criteria getTrainingCriteria(Long workflowID, ZCForm zcForm){
		Criteria criteria=null;
		ExecutionReferencer referencer=null;
		try{
			// The workflow's script is generated for the current account's space. A referencer is
			// then built for the form's application, and EvalExpression parses the script into a
			// Criteria against the form's link name.
			String criteriaString=FilePopulationUtil.generateFileContent(workflowID, MetaManagerBeanImpl.getInstance().getAccount().getZohoSpaceId());
			criteriaString=WorkFlowInfoImpl.removeTagsForOnPremise(criteriaString);
			Hashtable workflowTempHash=ViewUtil.getWorkflowTempHash(zcForm.getApplication());
			HashMap<String,Object> systemProps=ExecutionUtil.getSystemPropertiesMap(workflowTempHash);
			referencer=ExecutionUtil.getReferencerBasedApp(MetaManagerBeanImpl.getInstance().getAccount().getZohoSpaceId().toString(), zcForm.getApplication().getApplicationLinkName(), systemProps);
			EvalExpression evalExpr=EvalExpression.getInstance(referencer);
			criteria=evalExpr.getCriteria(zcForm.getFormLinkName(), criteriaString);
		}catch(Exception e){
    		LOGGER.log(Level.SEVERE, "[ML-ALERT] -|- [ZIA-UTIL-ALERT] : : : Exception while getTrainingCriteria ::: "+e.getMessage(),e);
		}finally{
			try{
				// This runs even after a failure, so the referencer's dependencies are released.
				// The referencer is still null if the failure came before it was built, and any
				// error from closing is only logged.
				ExecutionUtil.closeDependencies(referencer);
			}catch(Exception e){
				LOGGER.log(Level.SEVERE, "DATAMANAGER CLOSE EXCEPTION : CLASS::{0} ::{1}",new Object[]{ZiaUtils.class.getName(),e.getMessage()});
			}
		}
		// Null if any step above failed.
		return criteria;
	}

	public static String getDelugeTrainingCriteria(Long workflowID, Long appID){
		String criteriaString="";
		try{
			criteriaString=FilePopulationUtil.generateScript(workflowID, MetaManagerBeanImpl.getInstance().getAccount().getZohoSpaceId(),appID);
		}catch(Exception e){
    		LOGGER.log(Level.SEVERE, "[ML-ALERT] -|- [ZIA-UTIL-ALERT] : : : Exception while getDelugeTrainingCriteria ::: "+e.getMessage(),e);
		}
		// Unlike getTrainingCriteria, this returns an empty string on failure rather than null.
		return criteriaString;
	}

	public static Set<Long> getZiaFields(Long ziaModelID){
		// Callers get an empty set on failure and an unmodifiable set on success, so they can't
		// change either one.
		Set<Long> ziaFields=Collections.emptySet();
		try{
			SelectQuery query=new SelectQueryImpl(new Table("Field_Zia_Model"));
			query.addSelectColumn(new Column("Field_Zia_Model","FORM_COMPONENT_ID"));
			query.setCriteria(new Criteria(new Column("Field_Zia_Model","MODEL_ID"), ziaModelID, 0));
			ziaFields=Collections.unmodifiableSet(CPAUtil.getFirstIndexValueSetForQuery(query));
		}catch(Exception e){
    		LOGGER.log(Level.SEVERE, "[ML-ALERT] -|- [ZIA-UTIL-ALERT] : : : Exception while populating Version Number ::: "+e.getMessage(),e);
		}
		return ziaFields;
	}
	
	public static List<Long> getFormWorkflows(ZCApplication zcApp) throws Exception {
		List<Long> workflowIDs=new ArrayList<>();
		List<Integer> wfTypes=new ArrayList<Integer>();
		// Only workflows of type 1 are requested from the application.
		wfTypes.add(1);
		Iterator<App_Workflows> workflows=zcApp.getWorkflows(wfTypes);
		while(workflows.hasNext()){
			App_Workflows appWorkflow=workflows.next();
			ZCWorkflows zcWf=zcApp.getWorkflow(appWorkflow.getWorkflowId());
			Iterator<App_Workflow_Actions> actions=zcWf.getActions();
			while(actions.hasNext()){
				App_Workflow_Actions action=actions.next();
				// Actions with no custom process type are skipped. Of the rest, only success
				// actions contribute their custom process ID, and the list does not remove
				// duplicate IDs.
				if(action.getCustomProcessType()==null) continue;
				if(WorkflowUtil.isSuccessAction(action)){
					workflowIDs.add(action.getCustomProcessId());
				}
			}
		}
		return workflowIDs;
	}
	
	public static Boolean isAppCurrentlyInPublish(Long appID) throws Exception{
		
		// Apps without environments are never treated as publishing. A null appID throws
		// NullPointerException here.
		if(!EnvironmentUtil.isEnvironmentEnabledForApp(appID.longValue())){
			return Boolean.FALSE;
		}
		
		if(EnvironmentUtil.isProductionApp(appID)){
			// A production app is checked for its own PTP publish state.
			return PackageUtil.isAppCurrentlyInPTP(appID);
		}
		else if(EnvironmentUtil.isStageApp(appID)){
			// A stage app is checked for PTS state through its base app ID, not its own ID.
			return PackageUtil.isAppCurrentlyInPTS(EnvironmentUtil.getBaseAppID(appID));
		}
		return Boolean.FALSE;
	}
}
