/*
 * Holds shared constants, integer-coded enums and static helpers for machine-learning prediction
 * models. All the enums except ZiaPredictionType turn a stored integer back into a constant
 * through getInstance. A static initializer makes sure the working directory under the configured
 * ML home exists before training files are created in it. The helpers pick an algorithm from a
 * field's component type, create temp CSV training files, compute the next model version, check ML
 * responses, compute schedule times, convert date values, build training criteria, and read
 * fields, workflows and publish state. Most helpers log and swallow exceptions, returning null, an
 * empty value or false instead.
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
import com.zoho.creator.deluge.execute.DelugeCriteria;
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
import com.zoho.creator.packages.v2.util.PackageUtil;

import java.io.File;
import java.sql.Timestamp;
import java.time.Instant;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.JSONException;
import org.json.JSONObject;

public final class ZiaUtils
{
	/**
	 * Parent directory of every temp training file; the static initializer creates it once when
	 * the class loads.
	 */
	private static final File ZIA_HOME = new File(PropertiesUtil.getCreatorMlHome() + File.separator + "Zia");
	private static final Logger LOGGER = Logger.getLogger(ZiaUtils.class.getName());
	
	public static class PredictionConstants
	{
		public static final String MODEL_NAME_PREFIX = "Model_";
		public static final Integer MODEL_RETRAIN_LIMIT = 100;
		public static final Integer BATCH_RECORD_FETCH_LIMIT = 2000;
		/**
		 * Milliseconds: 30 * 1000 = 30000, so the default schedule lands 30 seconds after the
		 * current instant.
		 */
		public static final Integer DEFAULT_SCHEDULE_DELAY = 30 * 1000;
		public static final Integer IMPORT_SCHEDULE_DELAY = 2;
		/**
		 * The product is a count of seconds: 180 * 24 * 3600 = 15552000.
		 */
		public static final int VERSION_PERSISTENCE_DURATION = 180 * 24 * 3600; // 180 - DAY count | 24 - Hour in a day | 3600 - Second in hour
		public static final String PREDICTION_MODEL_DELETION_META_PREFIX = "ZC_Prediction_Model_Deletion_"; 

	}
	
	public enum ZiaModelGroup
	{
		PREDICTION(1),
		OBJECTDETECTION(2),
		CUSTOMOCR(3);
		
		private Integer groupID;
		
		private ZiaModelGroup(Integer groupId)
		{
			this.groupID = groupId;
		}
		
		public Integer getGroupID()
		{
			return this.groupID;
		}
		
		/**
		 * Scans the constants in declaration order and matches by Integer.equals: getInstance(3)
		 * returns CUSTOMOCR, while getInstance(4) or getInstance(null) throws
		 * IllegalStateException.
		 */
		public static ZiaModelGroup getInstance(Integer groupId)
		{
			return Arrays.stream(ZiaModelGroup.values())
						 .filter(id -> id.groupID.equals(groupId))
						 .findFirst()
						 .orElseThrow(() -> new IllegalStateException("[ML-ALERT] -|- [ZIA-UTIL-ALERT] : : : Unsupported ZiaModelGroup ::: "));
		}
	}
	
	public enum ZiaModelType
	{
		GENERAL(1),
		ZIA_FIELD(2);
		
		private Integer modelType;
		
		private ZiaModelType(Integer modelType)
		{
			this.modelType = modelType;
		}
		
		public Integer getModelType()
		{
			return this.modelType;
		}
		
		public static ZiaModelType getInstance(Integer modelType)
		{
			return Arrays.stream(ZiaModelType.values())
						 .filter(type -> type.modelType.equals(modelType))
						 .findFirst()
						 .orElseThrow(() -> new IllegalStateException("[ML-ALERT] -|- [ZIA-UTIL-ALERT] : : : Unsupported ZiaModelType ::: "));
		}
	}
	
	public enum ZiaAlgorithm
	{
		/**
		 * Each algorithm carries its lookup index, the prediction type it serves and the ML module
		 * it maps to; decideAlgorithm picks between these two.
		 */
		RANDOM_FOREST_CLASSIFIER(1, ZiaPredictionType.CLASSIFICATION, MLUtils.MLResources.MLModule.RFC),
		RANDOM_FOREST_REGRESSION(2, ZiaPredictionType.REGRESSION, MLUtils.MLResources.MLModule.RFR);
		
		private Integer index;
		private ZiaPredictionType predictionType;
		private MLUtils.MLResources.MLModule module;
		
		private ZiaAlgorithm(Integer index, ZiaPredictionType predictionType, MLUtils.MLResources.MLModule module)
		{
			this.index = index;
			this.predictionType = predictionType;
			this.module = module;
		}

		public ZiaPredictionType getPredictionType() 
		{
			return this.predictionType;
		}

		public MLUtils.MLResources.MLModule getModule() 
		{
			return this.module;
		}
		
		public Integer getIndex()
		{
			return this.index;
		}
		
		public static ZiaAlgorithm getInstance(Integer index)
		{
			return Arrays.stream(ZiaAlgorithm.values())
						 .filter(algo -> algo.index.equals(index))
						 .findFirst()
						 .orElseThrow(() -> new IllegalStateException("[ML-ALERT] -|- [ZIA-UTIL-ALERT] : : : Unsupported ZiaAlgorithm ::: "));
		}
	}
	
	/**
	 * The integer codes run 0 to 6 with no gaps; getInstance throws for any code outside that
	 * range.
	 */
	public enum ZiaModelState
	{
		INACTIVE(0),
		ACTIVE(1),
		INITIALIZING(2), //Initializing the model
		LOCKED(3),
		MARKED_FOR_DELETION(4),
		EMPTY_DATA_STATE(5),
		SCHEDULE_IN_QUEUE(6);
		
		private Integer state;

		private ZiaModelState(Integer state) 
		{
			this.state = state;
		}
		
		public Integer getState()
		{
			return this.state;
		}
		
		public static ZiaModelState getInstance(Integer state)
		{
			return Arrays.stream(ZiaModelState.values())
					   .filter(modelState -> modelState.state.equals(state))
					   .findFirst()
					   .orElseThrow(() -> new IllegalStateException("[ML-ALERT] -|- [ZIA-UTIL-ALERT] : : : Unsupported ZiaModelState ::: "));
		}
	}
	
	/**
	 * Unlike the other enums, this one has no getInstance, so the index can only be read from a
	 * constant.
	 */
	public enum ZiaPredictionType
	{
		REGRESSION(1),
		CLASSIFICATION(2);;
		
		private Integer index;
		
		private ZiaPredictionType(Integer index)
		{
			this.index = index;
		}
		
		public Integer getIndex()
		{
			return this.index;
		}
	}
	
	/**
	 * Runs once at class load; File.mkdir creates only the last path element, so if the ML home
	 * itself is missing, creation fails, is only logged, and later createTempFile calls in that
	 * directory fail.
	 */
	static
	{
		if(!ZIA_HOME.exists())
		{
			if(ZIA_HOME.mkdir())
			{
				LOGGER.log(Level.INFO, "[ML-STATUS] -|- [ZIA-STATUS] : : : Zia Home directory created ::: {0}", ZIA_HOME);
			}
			else
			{
				LOGGER.log(Level.SEVERE, "[ML-ALERT] -|- [ZIA-ALERT] : : : Zia Home directory IS NOT CREATED ::: {0}", ZIA_HOME);
			}
		}
	}
	
	/**
	 * Text and select-style components map to classification, and date or numeric components map
	 * to regression. Any other component type falls through the switch and returns null. A null
	 * component type makes the enum switch throw NullPointerException.
	 */
	public static ZiaAlgorithm decideAlgorithm(ZCFormField baseField)
	{
		switch(baseField.getComponentType())
		{
			case TEXT :
			case INLINE_SINGLE_SELECT :
			case SINGLE_SELECT :
			case SYSTEM_LOOKUP:
				return ZiaAlgorithm.RANDOM_FOREST_CLASSIFIER;
			
			case DATE :
			case DATE_TIME :
			case NUMBER :
			case DECIMAL :
			case PERCENTAGE :
			case CURRENCY:
				return ZiaAlgorithm.RANDOM_FOREST_REGRESSION;
		}
		
		return null;
	}
	
	public static File createTrainingFile(Long ziaModelID, String reason)
	{
		try
		{
			// The suffix joins the id and ".csv", so model 42 gives a name like ZiaField-<random
			// digits>42.csv, unique within ZIA_HOME.
			File trainFile = File.createTempFile("ZiaField-", ziaModelID + ".csv", ZIA_HOME);
			
			// The file is removed only when the JVM exits, so it stays on disk until shutdown
			// unless a caller deletes it sooner.
			trainFile.deleteOnExit();
			
			LOGGER.log(Level.SEVERE, "[ML-STATUS] -|- [ZIA-UTIL-STATUS] : : : New Temp file created for {0} ::: ", reason);
			
			return trainFile;
		}
		catch(Exception e)
		{
			LOGGER.log(Level.SEVERE, "[ML-STATUS] -|- [ZIA-UTIL-STATUS] : : : Exception while creating the Training file for Model  : : : " + e.getMessage() , e);
		}
		
		// Returned after any failure, so callers must check for null before writing training data.
		return null;
	}
	
	/*
	 * gets the version number based on the previous version
	 */
	public static Integer populateVersionNumber(Long ziaModelID)
	{
		try
		{
			SelectQuery query=new SelectQueryImpl(new Table("Zia_Prediction_Model_Versions"));
			query.addSelectColumn(new Column(null, "*"));
			query.setCriteria(new Criteria(new Column("Zia_Prediction_Model_Versions", "ZIA_PREDICTION_MODEL_ID"), ziaModelID, 0));
			// Sorting VERSION_NUMBER descending puts the latest version in the first row, which is
			// the only row read below.
			query.addSortColumn(new SortColumn("Zia_Prediction_Model_Versions", "VERSION_NUMBER", Boolean.FALSE));
			query.setRange(new Range(0,1));
			
			DataObject dataObject= ZohoCreatorUtil.getPersistence().get(query);
			
			// With versions 1, 2 and 3 stored, the result is 3 + 1 = 4; a model with no versions
			// starts at 1. Any query failure yields null instead.
			return dataObject.isEmpty() ? 1 : (Integer) dataObject.getFirstRow("Zia_Prediction_Model_Versions").get("VERSION_NUMBER") + 1;
		}
		catch(Exception e)
		{
			LOGGER.log(Level.SEVERE, "[ML-ALERT] -|- [ZIA-UTIL-ALERT] : : : Exception while populating Version Number ::: " + e.getMessage() , e);
		}
		return null;
	}
	
	/**
	 * Returns true only when "status" is the integer 200 and "message" equals OK in any case. A
	 * missing key or a wrong type throws JSONException, which is logged and gives false. A null
	 * response throws NullPointerException, which is not caught and reaches the caller.
	 */
	public static Boolean validateResponse(JSONObject response)
	{
		try
		{
			Objects.requireNonNull(response, "[ML-ALERT] -|- [ZIA-UTIL-ALERT] : : : Response Object is empty for validation ::: " );
			
			if((response.getInt("status") == 200) && (response.getString("message").equalsIgnoreCase("OK")))
			{
				return true;
			}
			
			LOGGER.log(Level.SEVERE, "[ML-ALERT] -|- [ZIA-UTIL-ALERT] : : : ABNORMAL RESPONSE ::: {0} ::: {1} :::", new Object[]{response.getString("status"), response.getString("message")});
		}
		catch(JSONException e)
		{
			LOGGER.log(Level.SEVERE, "[ML-ALERT] -|- [ZIA-UTIL-ALERT] : : : ML Response Format is ABNORMAL ::: " + e.getMessage() , e);
		}
		
		return false;
	}
	
	public static long getDefaultScheduleExecutionTime()
	{
		// Epoch milliseconds of the current instant plus 30000 ms.
		return Instant.now().plusMillis(PredictionConstants.DEFAULT_SCHEDULE_DELAY).toEpochMilli();
	}
	
	public static long getScheduleExecutionTime(int delayMinutes)
	{
		// The multiplication is done in int, so delayMinutes stays exact only up to 35791 (about
		// 24.8 days); for example, 2 gives now plus 120000 ms.
		return Instant.now().plusMillis(delayMinutes * 60 * 1000).toEpochMilli();
	}
	
	public static LocalDateTime getLocalDateTimeValue(Object object)
	{
		// Timestamp is checked first because it extends java.util.Date, and its own conversion
		// keeps the nanosecond field.
		if(object instanceof Timestamp)
		{
			return ((Timestamp) object).toLocalDateTime();
		}
		else if(object instanceof Date)
		{
			// A plain Date is read in the JVM's default time zone; any other type, or null, gives
			// null.
			return LocalDateTime.ofInstant(((Date) object).toInstant(), ZoneId.systemDefault());
		}
		
		return null;
	}
	
	public static Timestamp getTimestampValue(LocalDateTime dateTime)
	{
		// Reads the local date-time in the JVM default zone; a null argument makes
		// Timestamp.valueOf throw NullPointerException.
		return Timestamp.valueOf(dateTime);
	}
	
	public static Criteria getTrainingCriteria(Long workflowID, ZCForm zcForm) 
	{
		Criteria criteria = null;
		try
		{
			// The workflow temp hash of the form's application is built first because the criteria
			// builder needs it along with the account's space id.
			Hashtable workflowTempHash = ViewUtil.getWorkflowTempHash(zcForm.getApplication());
			criteria = DelugeCriteria.getCriteriaWithRenderScript(workflowID, MetaManagerBeanImpl.getInstance().getAccount().getZohoSpaceId(), zcForm.getApplication(), zcForm, workflowTempHash);
		}
		catch(Exception e)
		{
			LOGGER.log(Level.SEVERE, "[ML-ALERT] -|- [ZIA-UTIL-ALERT] : : : Exception while getTrainingCriteria ::: " + e.getMessage() , e);
		}
		
		// Stays null when either step throws.
		return criteria;
	}
	
	public static String getDelugeTrainingCriteria(Long workflowID, Long appID) 
	{
		// Starts as an empty string, so a failed script generation returns "" rather than null.
		String criteriaString =  "";
		
		try
		{
			criteriaString =  FilePopulationUtil.generateScript(workflowID, MetaManagerBeanImpl.getInstance().getAccount().getZohoSpaceId(), appID);
		}
		catch(Exception e)
		{
			LOGGER.log(Level.SEVERE, "[ML-ALERT] -|- [ZIA-UTIL-ALERT] : : : Exception while getDelugeTrainingCriteria ::: " + e.getMessage() , e);
		}
		
		return criteriaString;
	}
	
	public static Set<Long> getZiaFields(Long ziaModelID)
	{
		Set<Long> ziaFields = Collections.emptySet();
		
		try
		{
			SelectQuery query=new SelectQueryImpl(new Table("Field_Zia_Model"));
			query.addSelectColumn(new Column("Field_Zia_Model", "FORM_COMPONENT_ID"));
			query.setCriteria(new Criteria(new Column("Field_Zia_Model", "MODEL_ID"), ziaModelID, 0));
			
			// Reads the FORM_COMPONENT_IDs linked to the model, wrapped as unmodifiable; a failure
			// leaves the unmodifiable empty set.
			ziaFields = Collections.unmodifiableSet(CPAUtil.getFirstIndexValueSetForQuery(query));
		}
		catch(Exception e)
		{
			LOGGER.log(Level.SEVERE, "[ML-ALERT] -|- [ZIA-UTIL-ALERT] : : : Exception while populating Version Number ::: " + e.getMessage() , e);
		}
		
		return ziaFields;
	}
	
	public static List<Long> getFormWorkflows(ZCApplication zcApp) throws Exception
	{
		/*
		 * Note: considering only success workflow actions
		 */
		List<Long> workflowIDs = new ArrayList<>();
		List<Integer> wfTypes = new ArrayList<>();

		// Only workflows of type code 1 are fetched.
		wfTypes.add(1);

		Iterator<App_Workflows> workflows = zcApp.getWorkflows(wfTypes);
		
		while(workflows.hasNext())
		{
			App_Workflows appWorkflow = workflows.next();
			
			ZCWorkflows zcWf = zcApp.getWorkflow(appWorkflow.getWorkflowId());

			Iterator<App_Workflow_Actions> actions = zcWf.getActions();

			while(actions.hasNext())
			{
				App_Workflow_Actions action = actions.next();

				// Keeps an action only when it has a custom process type and WorkflowUtil counts
				// it as a success action. Ids are appended in iteration order without
				// de-duplication, so an id reached twice appears twice.
				if((action.getCustomProcessType() != null) && (WorkflowUtil.isSuccessAction(action))) 
				{
					workflowIDs.add(action.getCustomProcessId());
				}
			}	
		}

		return workflowIDs;
	}
	
	public static Boolean isAppCurrentlyInPublish(Long appID) throws Exception
	{
		// Apps without environments are never reported as publishing.
		if(!EnvironmentUtil.isEnvironmentEnabledForApp(appID))
		{
			return false;
		}
		
		if(EnvironmentUtil.isProductionApp(appID))
		{
			// The production check runs before the stage check, so an app that passes both uses
			// the PTP result for its own id.
			return PackageUtil.isAppCurrentlyInPTP(appID);
		}
		
		if(EnvironmentUtil.isStageApp(appID))
		{
			// A stage app is checked through its base app id, not its own id.
			return PackageUtil.isAppCurrentlyInPTS(EnvironmentUtil.getBaseAppID(appID));
		}
		
		return false;
	}
}
