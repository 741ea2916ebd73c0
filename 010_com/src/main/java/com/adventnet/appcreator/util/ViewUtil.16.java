package com.adventnet.appcreator.util;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.persistence.DataAccessException;
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;
import com.zoho.creator.authorization.Variables;
import com.zoho.creator.authorization.model.AuthModel;
import com.zoho.creator.authorization.util.AuthUtil;
import com.zoho.creator.cpa.field.ExpressionField;
import com.zoho.creator.cpa.field.FormFieldSet;
import com.zoho.creator.cpa.interfaces.Record;
import com.zoho.creator.cpa.interfaces.RecordSet;
import com.zoho.creator.cpa.manager.QueryManager;
import com.zoho.creator.cpa.query.RecordQuery;
import com.zoho.creator.cpa.util.CPAEnums;
import com.zoho.creator.edit.util.ViewConstants;
import com.zoho.creator.edit.util.ZohoCreatorUtil;
import com.zoho.creator.edit.view.layout.Actions;
import com.zoho.creator.entitymodel.appcreator.CustomAction_Criteria;
import com.zoho.creator.entitymodel.appcreator.CustomAction_Criteria_Workflow;
import com.zoho.creator.entitymodel.appcreator.View_Actions;
import com.zoho.creator.entitymodel.appcreator.View_Function;
import com.zoho.creator.live.report.data.Finder;
import com.zoho.creator.metaobject.MetaManagerBean;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.MissingMetaObjectException;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.metaobject.ZCView;
import com.zoho.creator.metaobject.ZCViewField;
import com.zoho.creator.metaobject.application.AppComponentsMeta;
import com.zoho.creator.metaobject.instance.ZCForm;
import com.zoho.creator.metaobject.instance.ZCFormField;
import com.zoho.creator.metaobject.ua.UAFormField;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.SortedMap;
import java.util.logging.Level;
import java.util.logging.Logger;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ViewUtil 
{
	private static Logger logger=Logger.getLogger(ViewUtil.class.getName());
	public static final int MONTH=1;
	
	public static boolean isDownloadable(ZCViewField viewField,ZCFormField relatedFormField,ZCApplication app) throws DataAccessException, MissingMetaObjectException, Exception {
		if(relatedFormField==null) {
			UAFormField uaFormField=null;
			// With no related form field, the field's own download setting decides. Outside a
			// local subview that setting comes from the mapped select field, and inside one it
			// comes from the view field's form field.
			if(!viewField.isInLocalSubView()) {
				uaFormField=UAFormField.getInstance(viewField.getMappingSelectField().getFormComponentId());
			} else {
				uaFormField=UAFormField.getInstance(viewField.getFormField().getFormComponentId());
			}
			return uaFormField.isFieldDownloadable();
		} else {
			// A related field is checked against the application's auth model instead.
			AuthModel authModel=AuthModel.getInstance(app.getApplicationId());
			return authModel.isFieldDownloadable(relatedFormField.getForm().getFormId(), relatedFormField.getFormComponentId());
		}
	}
	public static ArrayList<Long> getCompositeComponentIds(Long viewComponentID) throws Exception {
		ArrayList<Long> compositeComponentIDs = new ArrayList<Long>();
		MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
		ZCViewField viewField = mmb.getViewField(viewComponentID);
		// Returns an empty list when the view field is missing or is not composite.
		if(viewField != null && viewField.isCompositeComponent()) 
		{
			ZCView zcview = viewField.getView();
			SortedMap<Integer,ZCFormField> compositeGroupFields = viewField.getFormField().getParentGroupField().getCompositeGroupFields();
			for(ZCFormField subField : compositeGroupFields.values()) 
			{
				ZCViewField subZCViewField = zcview.getViewField(subField.getFormComponentId());
				// Sub-fields not placed in this view are skipped. The order follows the group's
				// sorted keys.
				if( subZCViewField != null) 
				{
					compositeComponentIDs.add(subZCViewField.getViewComponentId());
				}
			}
		}
		return compositeComponentIDs;
	}
	
	public static boolean hasCoordinateFormat(ZCFormField zcField,ZCView viewObj) throws Exception {
		SortedMap<Integer,ZCFormField> compositeGroupFields = zcField.getParentGroupField().getCompositeGroupFields();
		for(ZCFormField subField : compositeGroupFields.values()) 
		{
			ZCViewField subZCViewField = viewObj.getViewField(subField.getFormComponentId());
			// True as soon as any sibling shown in the view uses the coordinate format.
			if( subZCViewField != null && subZCViewField.isCoordinateFormat()) {
				return true;
			}
		}
		return false;
	}
	/**
	 * Returns the type of conditional format based on View's type
	 */
	public static int getContionalFormatType(int viewType){
	    switch(viewType) {
	    // View types 2 and 15 share the calendar-event format. Every type not listed falls back to
	    // the field format.
	    case 2:
	    case 15:
	    	return ViewConstants.ConditionalFormatType.CALEVENT_FORMAT_TYPE.getIntValue();
	    case 20:
	    	return ViewConstants.ConditionalFormatType.MAPMARKER_FORMAT_TYPE.getIntValue();
	    default:
	    	return ViewConstants.ConditionalFormatType.FIELD_FORMAT_TYPE.getIntValue();
	    }
	}
	
	public static ExpressionField.DateFunction getDateFieldExpression(ZCViewField field) throws DataAccessException{
		String propValue=field.getDatePreviewProperty();
		if(propValue==null) {
			return null;
		}
		switch(propValue) {
		case "1":
			return ExpressionField.DateFunction.DAY_OF_MONTH;
		case "2":
			return ExpressionField.DateFunction.MONTH;
		case "3":
		// Both "3" and "5" map to YEAR. A null or unlisted value gives null.
		case "5":
			return ExpressionField.DateFunction.YEAR;
		case "4":
			return ExpressionField.DateFunction.DAY_OF_WEEK;
		default:
			return null;
				
		}
	}
	public static int getDateFieldValue(Timestamp ts,ExpressionField.DateFunction dateExp)
	{
		// Switching on a null enum throws, so a null result from getDateFieldExpression must not
		// be passed here.
		switch(dateExp) {
		case DAY_OF_MONTH:
			return DateTimeUtil.getDayOfMonthFromTimeStamp(ts);
		case MONTH:
			return DateTimeUtil.getMonthIntFromTimeStamp(ts);
		case YEAR:
			return DateTimeUtil.getYearFromTimeStamp(ts);
		case DAY_OF_WEEK:
			return DateTimeUtil.getWeekIntFromTimeStamp(ts);
		// Only reached for enum constants not listed above.
		default:
			return -1;
		}
	}
	public static String getCustomActionName(ZCViewField zcViewField) throws Exception {
		View_Actions viewAction = zcViewField.getCustomAction();
		if(viewAction != null) {
			return viewAction.getActionName();
		}
		return null;
	}
	public static void deleteSharedAnalyticsViews(Long userId) throws DataAccessException
    {
            // Deletes every Shared_Analytics row for this user id.
            Criteria ct = ZCCriteria.get(new Column("Shared_Analytics", "USER_ID"), userId,0);
            ZohoCreatorUtil.getPersistenceLite().delete(ct);

    }
	
	/**
	 * To get error code for validate the field
	 */
	public static int validateFieldPermissions(ZCFormField formField,ZCFormField baseFormField,boolean isDownload) throws Exception {
		ZCForm zcForm = formField!=null?formField.getForm():null;
		// The form of baseFormField wins over the form of formField. If both fields are null,
		// zcForm is null and the next line throws.
		zcForm=baseFormField!=null?baseFormField.getForm():zcForm;
		ZCApplication app = zcForm.getApplicationMeta();
		AuthModel authModel = AuthModel.getInstance(app.getApplicationId());
		AuthModel authModelRefApp=null;
		
		Variables variables=AuthUtil.variables.get();
		if(baseFormField!=null) {
			if(!variables.isCustomerPortal()) {
				if(baseFormField.isLookupField() && (baseFormField.getRefForm().getApplicationMetaId()!=app.getApplicationId())) {
					authModelRefApp = AuthModel.getInstance(baseFormField.getRefForm().getApplicationMetaId());
					if(!authModelRefApp.isAppAccessible()) {
						return 403;
					}
				}
				if(formField!=null && !baseFormField.getRefForm().isInlineSubForm()) {
					// A lookup into another application is checked against that application's auth
					// model. Otherwise the current application's model is used.
					boolean isFieldAccessible = authModelRefApp!=null?authModelRefApp.isFieldAccessible(formField.getFormId(), formField.getFormComponentId()):authModel.isFieldAccessible(formField.getFormId(), formField.getFormComponentId());
					if(!isFieldAccessible) {
						return 401;
					}
				}
			}
			// This runs for customer-portal users too. The base field is always checked against
			// its own form.
			if(!authModel.isFieldAccessible(zcForm.getFormId(), baseFormField.getFormComponentId())) {
				return 402;
			}
		}
		else{
			// In a customer portal, a field from a different application, or a linked report whose
			// destination link name differs, skips the field-access check below. This branch reads
			// formField, so formField must not be null when baseFormField is null.
			Boolean isPortalOtherAppField = false;
			if(variables.isCustomerPortal()) {
				Variables.Application application = variables.getApplication();
				if(application.getLinkedReportDetails() != null)
				{
					JSONObject linkedViewInfo = application.getLinkedReportDetails();
					String linkedAppLinkName = linkedViewInfo.getString("destapplinkname");
					if(!application.getAppLinkName().equals(linkedAppLinkName)) 
					{
						isPortalOtherAppField = true;
					}
				}
				if(!formField.getForm().getApplicationMeta().getApplicationId().equals(application.getAppId())) {
					isPortalOtherAppField = true;
				}
			}
			if(!isPortalOtherAppField && !authModel.isFieldAccessible(zcForm.getFormId(), formField.getFormComponentId())) {
				return 401;
			}
		}
		// Returns 400 when every check passes. The codes 401, 402, 403 and 405 each mark the check
		// that failed, and callers tell the outcomes apart by these values. This download check
		// reads formField, so formField must be set whenever isDownload is true and the app allows
		// downloadable fields.
		if(isDownload && ZohoCreatorUtil.isDownloadbleFieldAllowed(app) && DataModelConstants.DOWNLOADABLE_FIELDS.contains(formField.getComponentType())){
			if(variables.isCustomerPortal()) {
				if(!isReportAccessible()) {
					return 402;
				}
			}else {
				// The referenced app's model is queried with formField's own form id. The local
				// model is queried with zcForm's form id.
				boolean isMediaFieldDownloadable=authModelRefApp!=null?authModelRefApp.isFieldDownloadable(formField.getFormId(), formField.getFormComponentId()):authModel.isFieldDownloadable(zcForm.getFormId(), formField.getFormComponentId());
				if(!isMediaFieldDownloadable) {
					return 405;
				}
			}
		}
		return 400;
	}

    public static boolean checkRecordPermission(ZCApplication app, ZCView zcView, final Long recLinkId)
    {
        try{
            // A null map or a missing "hasCriteria" throws when unboxed. The catch below turns
            // that into false, so an error always denies access.
            Map<String, Object> validationMap = checkRecordPermission(app, zcView, new ArrayList<Long>(){{add(recLinkId);}});
            if((Boolean)validationMap.get("hasCriteria"))
            {
                if( ((List)validationMap.get("validRecordList")).contains(recLinkId))
                {
                    return true;
                }
                return false;
            }
            // The view has no criteria, so the record is allowed without being looked up.
            return true;
        }
        catch(Exception e)
        {
            logger.log(Level.SEVERE, "Error occured in record permission check -- Exception -- ", e);
            return false;
        }
    }

    public static Map<String, Object> checkRecordPermission(ZCApplication app, ZCView zcView, List<Long> recordLinkIdList)
    {
        try{
            Map<String, Object> validationMap = new HashMap<String, Object>();
            // More than 1000 ids returns a map holding only "recordLimitExceeded" and no
            // "hasCriteria". Callers must check that key first. Exactly 1000 ids still goes
            // through.
            if(recordLinkIdList.size() > 1000)
            {
                validationMap.put("recordLimitExceeded", true);
                return validationMap;
            }

            Long criteriaExpressionId = null;
            if(BusinessUtil.isNewPopulation())
            {
                criteriaExpressionId = zcView.getBaseCriteriaFileID();
            }
            else
            {
                criteriaExpressionId = zcView.getCriteriaExpressionId();
            }
            // With no criteria, "validRecordList" is absent and every id counts as permitted.
            validationMap.put("hasCriteria", false);

            if(criteriaExpressionId != null)
            {
                validationMap.put("hasCriteria", true);
                ZCForm zcForm = zcView.getBaseForm();
                String baseTableName = zcForm.getTableName();
                Long recLinkFormCompId = zcForm.getFormField("ID").getFormComponentId();

                RecordQuery query = RecordQuery.getInstance(zcForm.getFormId());
                query.addSelectField(FormFieldSet.getInstance(new Long[]{recLinkFormCompId}));
                Criteria recIdCrit = ZCCriteria.get(new Column(baseTableName, "RECORD_LINK_ID"), recordLinkIdList.toArray(), 8);
                Criteria viewBaseCrit = getBaseCriteria(app, zcView);
                query.setCriteria(viewBaseCrit.and(recIdCrit));

                RecordSet recSet=QueryManager.getInstance(CPAEnums.DataContext.LIVE,zcForm.isThirdpartyForm()?CPAEnums.DataOrigin.THIRD_PARTY:CPAEnums.DataOrigin.CREATOR).getRecordSet(query, CPAEnums.BatchSize.HUNDRED);
                Iterator<Optional<Record>> recordSetItr;
                Optional<Record> optRecord;
                List<Long> validRecordList = new ArrayList<Long>();
                // The first batch is read before fillNextBatch is ever called. Records arrive in
                // batches of a hundred, and empty Optionals are skipped. Ids that do not exist or
                // do not meet the criteria never appear in the list.
                do {
                    recordSetItr=recSet.getRecords();
                    while(recordSetItr.hasNext()) {
                        optRecord = recordSetItr.next();
                        if(optRecord.isPresent()) {
                            validRecordList.add((Long)optRecord.get().getValue(recLinkFormCompId));
                        }
                    }
                }while(recSet.fillNextBatch());

                validationMap.put("validRecordList", validRecordList);
            }

            return validationMap;
        }catch(Exception e)
        {
            logger.log(Level.SEVERE, "Error occured in record permission check -- Exception -- ", e);
            // Any failure returns null rather than a map, so callers must handle null.
            return null;
        }
    }

    public static Record getValidRecord(ZCApplication app, ZCView zcView, Long recordLinkId, String fieldLinkName)
    {
        try{
            Long criteriaExpressionId = null;
            if(BusinessUtil.isNewPopulation())
            {
                criteriaExpressionId = zcView.getBaseCriteriaFileID();
            }
            else
            {
                criteriaExpressionId = zcView.getCriteriaExpressionId();
            }
            ZCForm zcForm = zcView.getBaseForm();
            String baseTableName = zcForm.getTableName();
            Long recLinkFormCompId = zcForm.getFormField("ID").getFormComponentId();

            RecordQuery query = RecordQuery.getInstance(zcForm.getFormId());
            query.addSelectField(FormFieldSet.getInstance(new Long[]{recLinkFormCompId}));
            // The record link id is always selected, plus whatever fields fieldLinkName adds.
            addSelectFields(zcForm, fieldLinkName,query,false);
            Criteria recIdCrit = ZCCriteria.get(new Column(baseTableName, "RECORD_LINK_ID"), recordLinkId, 0);
            // The view's base criteria is combined only when a criteria id exists. Otherwise the
            // record is matched by its link id alone.
            query.setCriteria((criteriaExpressionId != null)? recIdCrit.and(getBaseCriteria(app, zcView)):recIdCrit);

            RecordSet recSet=QueryManager.getInstance(CPAEnums.DataContext.LIVE,zcForm.isThirdpartyForm()?CPAEnums.DataOrigin.THIRD_PARTY:CPAEnums.DataOrigin.CREATOR).getRecordSet(query);
            Iterator<Optional<Record>> recordSetItr=recSet.getRecords();
            // Returns null for a missing record, a record outside the view criteria, an empty
            // Optional, or an error. Only the first matching record is returned.
            if(!recordSetItr.hasNext()) {
                return null;
            }
            Optional<Record> optRecord = recordSetItr.next();
            if(!optRecord.isPresent()) {
                return null;
            }

            return optRecord.get();
        }catch(Exception e)
        {
            logger.log(Level.SEVERE, "Error occured in while fetching permission applied records  -- Exception -- ", e);
            return null;
        }
     }

    public static Map<String, Object> checkCustomActionCriteria(Long appWorkflowId, List<Long> recordLinkIdList, ZCView zcView)
    {
        try{
            Map<String, Object> validationMap = new HashMap<String, Object>();
            if(recordLinkIdList.size() > 1000)
            {
                validationMap.put("recordLimitExceeded", true);
                return validationMap;
            }
            View_Function viewFunction = zcView.getFunctionEntityForWorkflowId(appWorkflowId);
            // No function for this workflow also returns null, the same result as an error.
            // Callers cannot tell the two apart.
            if(viewFunction == null)
                return null;
            Long criteriaExpID = null;
            if(BusinessUtil.isNewPopulation())
            {
                // Only the first criteria row is read. Any further rows are ignored.
                Iterator<CustomAction_Criteria_Workflow> customActionWorkflowCriteriaItr = viewFunction.getChildEntities("CustomAction_Criteria_Workflow", new String[]{"FUNCTION_ID"});
                if(customActionWorkflowCriteriaItr.hasNext())
                {
                    CustomAction_Criteria_Workflow customActionWorkflowCriteria = customActionWorkflowCriteriaItr.next();
                    criteriaExpID = customActionWorkflowCriteria.getFileId();
                }
            }
            else
            {
                Iterator<CustomAction_Criteria> customActionCriteriaItr = viewFunction.getChildEntities("CustomAction_Criteria", new String[]{"FUNCTION_ID"});
                if(customActionCriteriaItr.hasNext())
                {
                    CustomAction_Criteria customActionCriteria = customActionCriteriaItr.next();
                    criteriaExpID = customActionCriteria.getCriteriaExpressionId();
                }

            }

            validationMap.put("hasCriteria", false);

            if(criteriaExpID != null)
            {
                validationMap.put("hasCriteria", true);
                ZCForm zcForm = zcView.getBaseForm();
                String baseTableName = zcForm.getTableName();
                Long recLinkFormCompId = zcForm.getFormField("ID").getFormComponentId();

                RecordQuery query = RecordQuery.getInstance(zcForm.getFormId());
                query.addSelectField(FormFieldSet.getInstance(new Long[]{recLinkFormCompId}));
                Criteria recIdCrit = ZCCriteria.get(new Column(baseTableName, "RECORD_LINK_ID"), recordLinkIdList.toArray(), 8);
                // The criteria is built from the view's own application, not from a passed-in app.
                Criteria custActionCrit = getCustomActionCriteria(zcView.getApplication(), zcView, criteriaExpID);
                query.setCriteria(recIdCrit.and(custActionCrit));

                RecordSet recSet=QueryManager.getInstance(CPAEnums.DataContext.LIVE,zcForm.isThirdpartyForm()?CPAEnums.DataOrigin.THIRD_PARTY:CPAEnums.DataOrigin.CREATOR).getRecordSet(query, CPAEnums.BatchSize.HUNDRED);
                Iterator<Optional<Record>> recordSetItr;
                Optional<Record> optRecord;
                List<Long> criteriaBasedRecordList = new ArrayList<Long>();
                do {
                    recordSetItr=recSet.getRecords();
                    while(recordSetItr.hasNext()) {
                        optRecord = recordSetItr.next();
                        if(optRecord.isPresent()) {
                            criteriaBasedRecordList.add((Long)optRecord.get().getValue(recLinkFormCompId));
                        }
                    }
                }while(recSet.fillNextBatch());

                validationMap.put("validRecordList", criteriaBasedRecordList);
            }

            return validationMap;
        }catch(Exception e)
        {
            logger.log(Level.SEVERE, "Error occured in custom action criteria check -- Exception -- ", e);
            return null;
        }
    }

    public static boolean isReportCustomAction(Long appWorkflowId, ZCView zcView)
    {
        try{
            Actions customAction = zcView.getCustomActionForActionId(appWorkflowId);
            // A missing action and a lookup error both give false.
            return customAction != null;
        }catch (Exception e)
        {
            logger.log(Level.SEVERE, "Error occured in report custom action validation -- Exception -- ", e);
            return false;
            }
    }

    public static Integer getAppReportType(Long appId, Long viewId)
    {
        try{

            AppComponentsMeta appCompMeta = MetaManagerBeanImpl.getInstance().getApplication(appId).getAppComponentsDetails();
            if(appCompMeta.isView(viewId) )
            {
               // Views return their own stored view type unchanged.
               return appCompMeta.getAppCreatorViewsEntity(viewId).getViewType();
            }
            else if(appCompMeta.isReport(viewId))
            {
                int reportType = appCompMeta.getAppCreatorReportsEntity(viewId).getReportType();
                // Report types 1 and 2 map to 8 and 7. Any other report type, an id that is
                // neither a view nor a report, and any error all give -1.
                if(reportType == 1)
                {
                    return 8;
                }
                else if(reportType == 2)
                {
                    return 7;
                }
                else
                {
                 return -1;
                }
            }
        }catch (Exception exp)
        {
            logger.log(Level.SEVERE, "Exception while getting Report type::"+exp.getMessage(), exp);
        }

        return -1;
    }

    public static JSONObject getRecordIdsForCustomAction(Finder finder, boolean accumulateKanbanCategory, JSONObject categoryCustActionRecIdObj) throws JSONException {
        JSONObject custActionInfo   = new JSONObject();
        JSONObject custActionRecIdObj = new JSONObject();
        HashMap<Long,List<Long>> customActionMap    = finder.getCustomActionMap();
        for (Map.Entry<Long,List<Long>> entry : customActionMap.entrySet()) {
            List<Long> value = entry.getValue();
            String workflowId   = entry.getKey().toString();
            JSONArray layoutRecordIdList  = new JSONArray();
            // When accumulating, the array stored for this workflow is appended to in place. Ids
            // therefore build up across calls. For example, a stored ["5"] plus id 7 becomes
            // ["5","7"]. When not accumulating, categoryCustActionRecIdObj is never read and may
            // be null.
            if(accumulateKanbanCategory && categoryCustActionRecIdObj.opt(workflowId)!=null){
                layoutRecordIdList = categoryCustActionRecIdObj.getJSONArray(workflowId);
            }
            for (int recordIdIndex = 0; recordIdIndex < value.size(); recordIdIndex++){
                layoutRecordIdList.put(value.get(recordIdIndex).toString());
            }
            if(accumulateKanbanCategory){
                categoryCustActionRecIdObj.put(workflowId,layoutRecordIdList);
            }
            // Stores the array as a string at this moment. When accumulating, it includes ids from
            // earlier calls.
            custActionRecIdObj.put(workflowId,layoutRecordIdList.toString());
        }
        if(accumulateKanbanCategory){
            custActionInfo.put("kanbanCategoryRecIdObj",categoryCustActionRecIdObj);
        }
        custActionInfo.put("custActionRecIdObj",custActionRecIdObj);
        return custActionInfo;
    }
}
