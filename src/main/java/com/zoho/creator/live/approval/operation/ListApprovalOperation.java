/*
 * Builds the data for an approvals list page: the approval records the logged-in user may act on
 * ("Pending") or has taken part in ("Completed"), grouped by the day and time each record was
 * added. getData runs in one of two modes. With params, it pages through one form 200 action rows
 * at a time. Without params, it spreads about 50 records across every approval form, using
 * computeLogic to size each form's query. Both modes read action rows with getApprovalAction,
 * build one info map per record with getRecordInfo, fetch the record's field values through
 * getRecordSet, and nest everything under day and time keys before sortMapDays orders the days
 * newest first.
 */
package com.zoho.creator.live.approval.operation;

import com.adventnet.db.api.RelationalAPI;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.DataSet;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.Range;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.SortColumn;
import com.adventnet.ds.query.Table;
import com.adventnet.iam.xss.IAMEncoder;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;
import com.zoho.creator.approval.ApprovalConstants;
import com.zoho.creator.approval.ApprovalUtil;
import com.zoho.creator.authorization.Variables;
import com.zoho.creator.authorization.util.AuthUtil;
import com.zoho.creator.cpa.field.FormFieldSet;
import com.zoho.creator.cpa.interfaces.Record;
import com.zoho.creator.cpa.interfaces.RecordSet;
import com.zoho.creator.cpa.manager.QueryManager;
import com.zoho.creator.cpa.query.RecordQuery;
import com.zoho.creator.entitymodel.appcreator.Approval;
import com.zoho.creator.live.dao.DataMap;
import com.zoho.creator.live.dao.RendererCons;
import com.zoho.creator.live.report.approval.ApprovalActionTable;
import com.zoho.creator.live.report.approval.ApprovalHistoryTable;
import com.zoho.creator.live.report.approval.ApprovalValueObject;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.metaobject.instance.ZCForm;
import com.zoho.creator.metaobject.instance.ZCFormField;
import com.zoho.creator.security.SecurityDataFormatter;

import java.sql.Connection;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.SortedMap;
import java.util.TimeZone;
import java.util.TreeMap;
import java.util.logging.Level;
import java.util.logging.Logger;

public class ListApprovalOperation extends ApprovalOperation {

	private static Logger logger = Logger.getLogger(ListApprovalOperation.class.getName());
	/**
	 * Chooses both the database filter and the in-memory filter. "Pending" selects pending
	 * actions. Any other value queries the submitted-or-responded set, but only "Completed" lets
	 * rows through the loops in getData.
	 */
	private String status;
	/**
	 * Paging input holding "fromIDX", "cachedRecords" and "formLinkName". When null, getData uses
	 * the all-forms mode instead.
	 */
	private HashMap<String, Object> params;

	public ListApprovalOperation(ZCApplication app, String status, HashMap<String, Object> params) throws Exception {
		super(app);
		this.status = status;
		this.params = params;
	}

	/**
	 * Leaves params null, so getData gathers records from all approval forms rather than paging
	 * one form.
	 */
	public ListApprovalOperation(ZCApplication app, String status) throws Exception {
		super(app);
		this.status = status;
	}
	
	/**
	 * Returns a DataMap holding the grouped records, the app time zone, the list of approval
	 * forms, the status, a load-more flag, the running record count and the next start index. The
	 * paged branch and the all-forms branch share the counters declared below.
	 */
	@Override
	protected DataMap getData() throws Exception {

		List<Map<String, Object>> approvalFormList = new ArrayList<>();
		int totalApprovalRecords = 0;
		int cachedrecords = 0;
		int currentrec = 0;
		// Set only in the paged branch, so the all-forms branch always reports LOADMORE as true.
		boolean isSaturate = false;
		int fromIDX = 0;
		String formLinkName = "";
		// Every approval form's details are returned, even forms with no matching records, so the
		// page can list all of them.
		for (String form : app.getApprovalForms()) {
			approvalFormList.add(app.getForm(form).getFormDetailsMap());
		}
		DataMap dataMap = new DataMap();
		if (params != null) {
			HashMap<String, Object> approvalData = new HashMap<>();
			// Any of the three params keys being absent, or a non-numeric value, throws here and
			// aborts the whole call.
			fromIDX = Integer.parseInt(params.get("fromIDX").toString());
			// Page size for the paged branch. getData also adds 200 to the start index it hands
			// back for the next page.
			int toIDX = 200;
			cachedrecords = Integer.parseInt(params.get("cachedRecords").toString());
			formLinkName = params.get("formLinkName").toString();
			ZCForm form = app.getForm(formLinkName);
			form.getApproval();
			int approvalStatus =0;
			// Zero means the history-joined query used for every status other than "Pending".
			if ("Pending".equalsIgnoreCase(status)) {
				approvalStatus = ApprovalConstants.STATUS.PENDING.getIntValue();
			}
			// Total matching actions in the database. It is compared below with the records shown
			// so far to decide whether more pages remain.
			totalApprovalRecords = getApprovalActionCount(form, approvalStatus);
			Map<Long, List<Long>> approvalRecIdMap = new LinkedHashMap<>();
			Iterator<Row> actionRows = getApprovalAction(form, null, approvalStatus, fromIDX, toIDX);
			Map<Long, Map<String, Object>> actionMap = new LinkedHashMap<>();
			Map<Long, Long> recIdapprovalId = new LinkedHashMap<>();
			int fetchedRows = 0;
			// fetchedRows counts every row the query returned. currentrec counts only rows that
			// pass the filters and end up in actionMap.
			while (actionRows.hasNext()) {
				Row actionRow = actionRows.next();
				fetchedRows++;
				ApprovalActionTable approvalReport = ApprovalValueObject.getInstance(form.getFormId(), actionRow)
						.getApprovalAction();
				// Pending rows must be ones the user may approve or submitted. Completed rows pass
				// here and are narrowed in the branches below.
				if ((("Pending".equalsIgnoreCase(status)) && (approvalReport.isUserAllowToApprove() || approvalReport.isLoginUserSubmitter())) || ("Completed".equalsIgnoreCase(status))) {
					// Groups record ids by approval, so each approval's list-view fields can be
					// fetched in one query later. Ids added here may still be dropped from
					// actionMap below, and getRecData never renders those.
					if (!approvalRecIdMap.containsKey(approvalReport.getApprovalId())) {
						approvalRecIdMap.put(approvalReport.getApprovalId(), new ArrayList<>());
					}
					approvalRecIdMap.get(approvalReport.getApprovalId())
							.add(approvalReport.getRecordLinkId());
					HashMap<String, Object> recordInfo = getRecordInfo(form, approvalReport);
					// actionMap is keyed by record link id, so a second row for the same record
					// replaces the earlier entry, while currentrec still counts both.
					if ("Pending".equalsIgnoreCase(status)) {
						actionMap.put(approvalReport.getRecordLinkId(), recordInfo);
					} else if (approvalReport.isLoginUserSubmitter() && approvalReport.getStatus() != ApprovalConstants.STATUS.PENDING.getIntValue()) {
						recordInfo.put("APPROVALSTATUS", approvalReport.getStatus());
						actionMap.put(approvalReport.getRecordLinkId(), recordInfo);
					} else {
						// The user is not a submitter with a finished action, so the record is
						// kept only if their own history shows an approve or reject. When several
						// such entries exist, the last one in the list sets APPROVALSTATUS.
						Long recLinkId = approvalReport.getRecordLinkId();
						List<ApprovalHistoryTable> historyList = ApprovalValueObject.getInstance(form.getFormId(),recLinkId).getApprovalHistory();
						int len = historyList.size();
						for(int i=0; i<len; i++) {
							ApprovalHistoryTable history = historyList.get(i);
							int status = history.getStatus();
							if (history.isUserInvloved() && (status == ApprovalConstants.STATUS.APPROVED.getIntValue() || status == ApprovalConstants.STATUS.REJECTED.getIntValue()) ) {
								recordInfo.put("APPROVALSTATUS", status);
								actionMap.put(recLinkId, recordInfo);
							}
						}
					}
					// Only records that made it into actionMap get an approval id mapping, and
					// getRecData walks exactly this map to render records.
					if(actionMap.containsKey(approvalReport.getRecordLinkId())) {
						recIdapprovalId.put(approvalReport.getRecordLinkId(), approvalReport.getApprovalId());
						currentrec++;
					}
				}
			}
			// Fills approvalData in place. Its return value is not needed.
			getRecData(form, approvalRecIdMap, recIdapprovalId, actionMap, approvalData);
			// Stop offering more once the records shown so far, including earlier pages'
			// cachedRecords, reach the database count, or once a pending page (no history join)
			// returns fewer rows than asked.
			if ((cachedrecords + currentrec) >= totalApprovalRecords || (approvalStatus != 0 && fetchedRows < toIDX)) {
				isSaturate = true;
			}
			// approvalData is a HashMap with no order, so sortMapDays fixes the output order to
			// newest day first.
			dataMap.put(RendererCons.data, sortMapDays(approvalData));
			dataMap.put(RendererCons.timeZone, app.getTimeZone());
		} else {
			// All-forms mode: approvalData is sized so that about 50 records are gathered in total
			// across forms, and no paging counters apply.
			Map<String, Object> approvalData = new LinkedHashMap<>();
			Set<String> approvalForm = app.getApprovalForms();
			Iterator<String> forms = approvalForm.iterator();
			HashMap<String,Integer> latestFormsindex = new HashMap<>();
			HashMap<String,Integer> mapFormCount = new HashMap<>();
			int approvalStatus =0;
			if ("Pending".equalsIgnoreCase(status)) {
				approvalStatus = ApprovalConstants.STATUS.PENDING.getIntValue();
			}
			// Forms whose count is zero, including those whose count query failed and returned 0,
			// stay out of mapFormCount and are never queried below.
			while(forms.hasNext()) {
				ZCForm form = app.getForm(forms.next());
				latestFormsindex.put(form.getLinkName(), 0);
				int formApprovalCount = getApprovalActionCount(form, approvalStatus);
				if(formApprovalCount > 0) {
					mapFormCount.put(form.getLinkName(), formApprovalCount);
				}
			}
			// computeLogic subtracts from and removes entries in the map it gets, so it works on a
			// copy and mapFormCount keeps the real counts.
			Map<String,Integer> manipulateFormCount = (Map<String, Integer>) mapFormCount.clone();
			// Every form is queried with this same row count. With no forms, it is 0.
			int toIDX = manipulateFormCount.size()>0 ? computeLogic(manipulateFormCount) : 0;
			forms = mapFormCount.keySet().iterator();
			Map<Long, ArrayList<Long>> timeRecIdmap = new HashMap<>();
			Map<Long, HashMap<String, Object>> actionMap = new LinkedHashMap<>();
			Map<Long, Long> recIdapprovalId = new LinkedHashMap<>();
			Map<Long, ArrayList<Long>> approvalRecIdMap = new LinkedHashMap<>();
			Map<Long, String> recIdformLinkName = new LinkedHashMap<>();
			Map<String, ZCForm> formsinvloved = new LinkedHashMap<>();
			// Forms come in HashMap key order, and the 50-record cap below is shared across forms.
			// Which forms fill the cap therefore follows that order.
			while (forms.hasNext()) {
				ZCForm form = app.getForm(forms.next());
				Iterator<Approval> approvals = form.getApproval();
				// Pre-creating an empty list for each of the form's approvals lets the lookup
				// further down add ids without a null check.
				while(approvals.hasNext()) {
					Long approvalId = approvals.next().getApprovalId();
					approvalRecIdMap.put(approvalId, new ArrayList<>());
				}
				Iterator<Row> actionRows = getApprovalAction(form, null, approvalStatus, fromIDX, toIDX);
				// currentrec is not reset between forms, so once 50 records are accepted, all
				// later forms contribute nothing.
				while(actionRows.hasNext() && currentrec<50) {
					Row actionRow = actionRows.next();
					ApprovalActionTable approvalReport = ApprovalValueObject.getInstance(form.getFormId(), actionRow)
							.getApprovalAction();
					HashMap<String, Object> recordInfo = getRecordInfo(form, approvalReport);
					Long touchTime = approvalReport.getTime();
					// TIME is the action's time, used below as the key for ordering records across
					// forms.
					recordInfo.put("TIME", touchTime);
					if ((("Pending".equalsIgnoreCase(status)) && (approvalReport.isUserAllowToApprove() || approvalReport.isLoginUserSubmitter())) || ("Completed".equalsIgnoreCase(status))) {
						if ("Pending".equalsIgnoreCase(status)) {
							actionMap.put(approvalReport.getRecordLinkId(), recordInfo);
						} else if (approvalReport.isLoginUserSubmitter() && approvalReport.getStatus() != ApprovalConstants.STATUS.PENDING.getIntValue()) {
							recordInfo.put("APPROVALSTATUS", approvalReport.getStatus());
							actionMap.put(approvalReport.getRecordLinkId(), recordInfo);
						} else {
							Long recLinkId = approvalReport.getRecordLinkId();
							List<ApprovalHistoryTable> historyList = ApprovalValueObject.getInstance(form.getFormId(),recLinkId).getApprovalHistory();
							int len = historyList.size();
							for(int i=0; i<len; i++) {
								ApprovalHistoryTable history = historyList.get(i);
								int status = history.getStatus();
								if (history.isUserInvloved() && (status == ApprovalConstants.STATUS.APPROVED.getIntValue() || status == ApprovalConstants.STATUS.REJECTED.getIntValue()) ) {
									recordInfo.put("APPROVALSTATUS", status);
									actionMap.put(recLinkId, recordInfo);
								}
							}
						}
						// Every record accepted here is tracked in five maps. getFormsRecData
						// needs all of them to find the record's approval, form, fetched values
						// and time slot.
						if(actionMap.containsKey(approvalReport.getRecordLinkId())) {
							currentrec++;
							recIdapprovalId.put(approvalReport.getRecordLinkId(), approvalReport.getApprovalId());
							ArrayList<Long> recIdList = approvalRecIdMap.get(approvalReport.getApprovalId());
							recIdList.add(approvalReport.getRecordLinkId());
							approvalRecIdMap.put(approvalReport.getApprovalId(), recIdList);
							formsinvloved.put(form.getLinkName(), form);
							recIdformLinkName.put(approvalReport.getRecordLinkId(), form.getLinkName());
							// Records whose actions share the same time are kept in one list under
							// that time.
							if(timeRecIdmap.containsKey(touchTime)) {
								ArrayList<Long> recs = timeRecIdmap.get(touchTime);
								recs.add(approvalReport.getRecordLinkId());
								timeRecIdmap.put(touchTime,recs);
							} else {
								ArrayList<Long> recs = new ArrayList<>();
								recs.add(approvalReport.getRecordLinkId());
								timeRecIdmap.put(touchTime,recs);
							}
						}
					}
				}
			}
			// Fills approvalData in place, ordered by action time.
			getFormsRecData(formsinvloved, approvalRecIdMap, recIdapprovalId, actionMap, approvalData, recIdformLinkName, timeRecIdmap);
			dataMap.put(RendererCons.data, sortMapDays(approvalData));
			dataMap.put(RendererCons.timeZone, app.getTimeZone());
		}
		dataMap.put(RendererCons.FORMS, approvalFormList);
		dataMap.put(RendererCons.APPROVALSTATUS, status);
		// True unless the paged branch found that the records shown so far reached the total, or
		// that a pending page came back short.
		dataMap.put(RendererCons.LOADMORE, !isSaturate);
		// The client sends this back as cachedRecords on the next request, so earlier pages count
		// toward the saturation check.
		dataMap.put(RendererCons.CACHEDRECORDS, cachedrecords + currentrec);
		// An empty formLinkName means all-forms mode, which returns 1. Paged mode returns the
		// start of the next 200-row page.
		dataMap.put(RendererCons.fromIDX, "".equalsIgnoreCase(formLinkName)?1:(fromIDX + 200));
		return dataMap;
	}
	
	// Works out how many rows to fetch per form so that about 50 records are gathered across all forms
	private int computeLogic(Map<String, Integer> manipulateFormCount) {
		// Example: counts A=10, B=30, C=5 give min 5 and trec 15, so toidx is 5. The first pass
		// removes C and leaves A=5, B=25, so toidx is 10 and trec is 25. The next pass removes A
		// and leaves B=20, so toidx is 30 and trec is 45. The map then empties, and 30 is
		// returned.
		int tForm = manipulateFormCount.size();
		int minCount = Collections.min(manipulateFormCount.values());
		int trec = (minCount * tForm);
		int toidx = minCount;
		// The loop can stop with toidx above 50: counts A=10, B=100 give toidx 10 and then 100,
		// with trec 110.
		if(trec < 50) {
			while (trec<50) {
				Set<String> removeList = new HashSet<>();
				for(Map.Entry<String, Integer> mapEntity : manipulateFormCount.entrySet()) {
					int aftDet = mapEntity.getValue() - minCount;
					if(aftDet == 0) {
						removeList.add(mapEntity.getKey());
					} else {
						manipulateFormCount.put(mapEntity.getKey(), aftDet);
					}
				}
				manipulateFormCount.keySet().removeAll(removeList);
				if(manipulateFormCount.isEmpty()) {
					return toidx;
				}
				tForm = manipulateFormCount.size();
				minCount = Collections.min(manipulateFormCount.values());
				toidx = toidx + minCount;
				trec += (minCount * tForm); 
			}
		} else {
			// When the smallest form alone, times the number of forms, reaches 50, each form is
			// capped at 50 rows.
			toidx = 50;
		}
		return toidx;
	}

	/**
	 * Counts distinct action primary keys using the same criteria as getApprovalAction, so the
	 * total matches what paging walks through. Any query error is logged and gives 0.
	 */
	public int getApprovalActionCount(ZCForm form, int approvalStatus) throws Exception {
		String actionTable = form.getApprovalActionTableName();
		SelectQuery sq = new SelectQueryImpl(new Table(actionTable));
		sq.addSelectColumn(new Column(actionTable, actionTable + "_PK").distinct().count());
		// The zero status joins the history table so that actions the user answered can match on
		// USER_ID and ACTION.
		if(approvalStatus == 0) {
			String actionHistoryTable = form.getApprovalHistoryTableName();
			sq.addJoin(new Join(new Table(actionTable), new Table(actionHistoryTable),
					new String[] { form.getApprovalActionTablePKColumnName() },
					new String[] { form.getApprovalHistoryTablePKColumnName() }, 1));
	
			Long loginUserId = ((Variables)AuthUtil.variables.get()).getLogin().getLoginUserId();
			Criteria loginUserSubmitted = ZCCriteria.get(new Column(actionTable, "STATUS"), ApprovalConstants.STATUS.PENDING.getIntValue(), 1);
			loginUserSubmitted = loginUserSubmitted.and(ZCCriteria.get(new Column(actionTable, "SUBMITTER_ID"), loginUserId, 0));
			int[] completedAction = { ApprovalConstants.STATUS.APPROVED.getIntValue(), ApprovalConstants.STATUS.REJECTED.getIntValue() };
			Criteria loginUserResponded = ZCCriteria.get(new Column(actionHistoryTable, "USER_ID"), loginUserId, 0);
			loginUserResponded = loginUserResponded.and(ZCCriteria.get(new Column(actionHistoryTable, "ACTION"), completedAction, 8));
			// A row matches if it is the user's own submission, filtered by STATUS and
			// SUBMITTER_ID, or if the user recorded one of the two completed actions in the
			// history.
			Criteria overallCompletedCriteria = loginUserSubmitted.or(loginUserResponded);
			sq.setCriteria(overallCompletedCriteria);
		} else {
			// Any non-zero status counts only pending actions.
			Criteria criteria = ZCCriteria.get(new Column(actionTable, "STATUS"), ApprovalConstants.STATUS.PENDING.getIntValue(), 0);
			sq.setCriteria(criteria);
		}
		RelationalAPI relAPI = RelationalAPI.getInstance();
        relAPI.getSelectSQL(sq);
		java.sql.Connection dbConn = null;
        DataSet dataSet = null;
        int totalRecords =0;
        try {
            dbConn = relAPI.getConnection();
            dataSet = relAPI.executeQuery(sq,dbConn);
            // A query with no result row leaves the count at 0.
            if(dataSet.next())
			{
				totalRecords = Integer.parseInt(String.valueOf(dataSet.getValue(1)));
			}
        }catch (Exception e) {
        	  // The exception is logged and not thrown again, so callers see a count of 0 rather
        	  // than a failure.
        	  logger.log(Level.SEVERE,"Rel Api Exp"+e.getMessage(),e);
        }finally {
            try {
                if (dataSet != null)
                    dataSet.close();
                if (dbConn != null)
                    dbConn.close();
            }catch (Exception e) {
            	  logger.log(Level.SEVERE,"Finaly Rel Api Exp"+e.getMessage(),e);
			}
        }
		return totalRecords;
	}

	/**
	 * Returns the action rows matching the status criteria, newest TIME first, limited by fromIDX
	 * and toIDX. The approvalId argument is not used in the query. Errors are logged and thrown
	 * again.
	 */
	private Iterator<Row> getApprovalAction(ZCForm form, Long approvalId, int approvalStatus, int fromIDX, int toIDX) throws Exception {
		Iterator<Row> actionRows = null;
		try {
			String actionTable = form.getApprovalActionTableName();
			SelectQuery sq = new SelectQueryImpl(new Table(actionTable));
			sq.addSelectColumn(new Column(actionTable, "*"));
			if(approvalStatus == 0) {
				String actionHistoryTable = form.getApprovalHistoryTableName();
				sq.addJoin(new Join(new Table(actionTable), new Table(actionHistoryTable),
						new String[] { form.getApprovalActionTablePKColumnName() },
						new String[] { form.getApprovalHistoryTablePKColumnName() }, 1));
		
				Long loginUserId = ((Variables)AuthUtil.variables.get()).getLogin().getLoginUserId();
				Criteria loginUserSubmitted = ZCCriteria.get(new Column(actionTable, "STATUS"), ApprovalConstants.STATUS.PENDING.getIntValue(), 1);
				loginUserSubmitted = loginUserSubmitted.and(ZCCriteria.get(new Column(actionTable, "SUBMITTER_ID"), loginUserId, 0));
				int[] completedAction = { ApprovalConstants.STATUS.APPROVED.getIntValue(), ApprovalConstants.STATUS.REJECTED.getIntValue() };
				Criteria loginUserResponded = ZCCriteria.get(new Column(actionHistoryTable, "USER_ID"), loginUserId, 0);
				loginUserResponded = loginUserResponded.and(ZCCriteria.get(new Column(actionHistoryTable, "ACTION"), completedAction, 8));
				Criteria overallCompletedCriteria = loginUserSubmitted.or(loginUserResponded);
				sq.setCriteria(overallCompletedCriteria);
			} else {
				Criteria pendingCrit = ZCCriteria.get(new Column(actionTable, "STATUS"), ApprovalConstants.STATUS.PENDING.getIntValue(), 0);
				sq.setCriteria(pendingCrit);
			}
			// The descending sort on TIME makes each page, and the all-forms cap, take the most
			// recent actions first.
			sq.addSortColumn(new SortColumn(new Column(actionTable, "TIME"), false));
			sq.setRange(new Range(fromIDX, toIDX));
			// Reads through the cache persistence layer rather than the direct connection used by
			// getApprovalActionCount.
			DataObject obj = MetaManagerBeanImpl.getCachePersistence().get(sq);
			actionRows = obj.getRows(actionTable);
		} catch (DataAccessException e) {
			logger.log(Level.SEVERE, "Data Access Exception ", e);
			throw e;
		} catch (Exception e) {
			logger.log(Level.SEVERE, "Error Occured", e);
			throw e;
		}
		return actionRows;

	}
	
	/**
	 * Rebuilds the map with keys in descending numeric order. Every key must parse as a long, or
	 * NumberFormatException is thrown.
	 */
	private LinkedHashMap<String, Object> sortMapDays(final Map<String, Object> map) {
		LinkedHashMap<String, Object> returnMap = new LinkedHashMap<>();
		Set<String> keys = map.keySet();
		List<Long> keyList = new ArrayList<>(keys.size());
		// Keys are day-start epoch milliseconds as strings. Sorting them as numbers puts "1000"
		// after "999" in descending order, where a string sort would not.
		keys.forEach(i -> keyList.add(Long.parseLong(i)));
		Collections.sort(keyList, Collections.reverseOrder());
		Class<? extends LinkedHashMap> mapClass = returnMap.getClass();
		for (Long key : keyList) {
			String keyStr = key.toString();
			Object obj = map.get(keyStr);
			if (obj.getClass().equals(mapClass)) {
				obj = (LinkedHashMap<String, Object>) obj;
			}
			returnMap.put(keyStr, obj);
		}
		return returnMap;
	}

	/**
	 * Orders string keys in reverse lexical order and applies the same ordering to any nested
	 * LinkedHashMap value.
	 */
	private LinkedHashMap<String, Object> sortMap(final Map<String, Object> map) {
		LinkedHashMap<String, Object> returnMap = new LinkedHashMap<>();
		Set<String> keys = map.keySet();
		List<String> keyList = new ArrayList<>(keys);
		Collections.sort(keyList, Collections.reverseOrder());
		Class<? extends LinkedHashMap> mapClass = returnMap.getClass();
		for (String key : keyList) {
			Object obj = map.get(key);
			if (obj.getClass().equals(mapClass)) {
				obj = sortMap((LinkedHashMap<String, Object>) obj);
			}
			returnMap.put(key, obj);
		}
		return returnMap;
	}
	
	/**
	 * Fetches the records whose RECORD_LINK_ID is among recordIds, reading only the approval's
	 * list-view fields plus Added_Time and ID. Values come back through a SecurityDataFormatter
	 * built from the app's date, time-zone and hour settings. On any error it logs and returns
	 * null.
	 */
	private RecordSet getRecordSet(ZCForm form, Long approvalId, List<Long> recordIds) {
		RecordSet recordSet = null;
		try {
			RecordQuery recRQ = RecordQuery.getInstance(form.getFormId());
			Column column = new Column((String)form.getTableName(), "RECORD_LINK_ID");
			Criteria dataFetchCrit = new Criteria(column,recordIds.toArray(), 8);
			recRQ.setCriteria(dataFetchCrit);
			SortedMap<Integer, Long> userFields = ApprovalUtil.getApprovalListViewFields(form, approvalId);
			Set<Integer> keys = userFields.keySet();
			for (int key : keys) {
				Long formCompId = userFields.get(key);
				ZCFormField field = form.getFormField(formCompId);
				// A composite field is read through its group fields, and only those whose
				// visibility type is 1 are selected.
				if (field.isCompositeField()) {
					Collection<ZCFormField> compFields = field.getCompositeGroupFields().values();
					Iterator<ZCFormField> compFieldItr = compFields.iterator();
					while (compFieldItr.hasNext()) {
						ZCFormField compField = compFieldItr.next();
						if (compField.getVisiblityType() == 1) {
							recRQ.addSelectField(FormFieldSet.getInstance(new Long[] { compField.getFormComponentId() }));
						}
					}
					
				} else {
					recRQ.addSelectField(FormFieldSet.getInstance(new Long[] { field.getFormComponentId() }));
				}
			}
			// Added_Time and ID are always selected because the grouping and the id lookup in
			// getRecData and getFormsRecData need them.
			ZCFormField addedTimeFld = form.getFormField("Added_Time");
			recRQ.addSelectField(FormFieldSet.getInstance(new Long[] { addedTimeFld.getFormComponentId() }));
			ZCFormField idField = form.getFormField("ID");
			recRQ.addSelectField(FormFieldSet.getInstance(new Long[] { idField.getFormComponentId() }));
			recordSet = QueryManager.getInstance().getRecordSet(recRQ);
			recordSet.setDataFormatter(new SecurityDataFormatter(app.getDateFormat(), app.getTimeZone(), app.is24HourFormat(), app.getSecLevel()));
		} catch (Exception e) {
			logger.log(Level.SEVERE,"Get Record Set Error", e);
		}
		return recordSet;
	}
	
	/**
	 * Maps each record's formatted ID value to the record. Callers look records up by record link
	 * id, so a record is found only when these match. A null recset throws inside the try and
	 * yields an empty map.
	 */
	private HashMap<Long, Record> getIdRecordSetmap(RecordSet recset, ZCFormField idField) {
		HashMap<Long, Record> idRecset = new HashMap<>();
		try {
			Iterator<Optional<Record>> iterator = recset.getRecords();
			while (iterator.hasNext()) {
				Optional<Record> optRecord = iterator.next();
				if (optRecord.isPresent()) {
					Record record = optRecord.get();
					// A formatted ID that does not parse as a long ends the loop through the
					// catch, leaving only the records read before it.
					Long id = Long.parseLong(record.getFormattedValue(idField.getFormComponentId()).toString());
					idRecset.put(id, record);
				}
			}
		} catch (Exception e) {
			logger.log(Level.SEVERE,"Error getIdRecordSetmap",e);
		} 
		return idRecset;
	}
	
	/**
	 * Builds the per-record map that becomes the rendered entry. Callers later add APPROVALSTATUS
	 * overrides, TIME, FIELDSVAL, FIELDDETAILS and HOURS to it.
	 */
	private HashMap<String, Object> getRecordInfo(ZCForm form, ApprovalActionTable approvalReport) {
		HashMap<String, Object> recordInfo = new HashMap<>();
		try {
			recordInfo.put("FORMNAME", form.getDisplayName());
			recordInfo.put("FORMLINKNAME", form.getLinkName());
			recordInfo.put("APPROVALID", approvalReport.getApprovalId());
			recordInfo.put("SUBMITTER", approvalReport.getSubmitterEmailId());
			recordInfo.put("APPROVALSTATUS", approvalReport.getStatus());
			recordInfo.put("ISSUBMITTERREC", approvalReport.isLoginUserSubmitter());
			recordInfo.put("ISAPPROVER", approvalReport.isUserAllowToApprove());
			recordInfo.put("RECLINKID", approvalReport.getRecordLinkId());
		} catch (Exception e) {
			logger.log(Level.SEVERE, "Error in getRecordInfo : " + e.getMessage(), e);
		}
		return recordInfo;
	}
	
	/**
	 * All-forms counterpart of getRecData: fetches values per approval of each involved form, then
	 * walks records by action time, newest first. A single outer catch means the first failing
	 * record stops the walk and returns what was built so far.
	 */
	private Map<String, Object> getFormsRecData(Map<String, ZCForm> forms, Map<Long, ArrayList<Long>> approvalRecIdMap, Map<Long, Long> recIdapprovalId, Map<Long, HashMap<String, Object>> actionMap, Map<String, Object> approvalData, Map<Long, String> recIdformLinkName, Map<Long, ArrayList<Long>> timeRecIdmap) throws Exception {
		try {
			SimpleDateFormat hoursFormat = new SimpleDateFormat(app.is24HourFormat() ? "HH:mm:ss" : "hh:mm:ss a");
			hoursFormat.setTimeZone(TimeZone.getTimeZone(app.getTimeZone()));
			SimpleDateFormat dateFormat = new SimpleDateFormat(app.getDateFormat()+ (app.is24HourFormat() ? " HH:mm:ss" : " hh:mm:ss a"));
			dateFormat.setTimeZone(TimeZone.getTimeZone(app.getTimeZone()));
			Calendar recDate = Calendar.getInstance(TimeZone.getTimeZone(app.getTimeZone()));
			Map<Long, HashMap<Long, Record>> approvalIdRecset = new LinkedHashMap<>();
			Map<Long, SortedMap<Integer, Long>> approvalIduserFields = new LinkedHashMap<>();
			for (Map.Entry<String, ZCForm> recEntity: forms.entrySet()) {
				ZCForm form = recEntity.getValue();
				ZCFormField idField = form.getFormField("ID");
				Iterator<Approval> formRelApprovals = form.getApproval();
				// Every approval of an involved form is fetched, including approvals whose record
				// list stayed empty.
				while(formRelApprovals.hasNext()) {
					Long approvalId = formRelApprovals.next().getApprovalId();
					ArrayList<Long> recordIds = approvalRecIdMap.get(approvalId);
					RecordSet recordSet = getRecordSet(form, approvalId , recordIds);
					HashMap<Long, Record> idRecset = getIdRecordSetmap(recordSet, idField);
					SortedMap<Integer, Long> userFields = ApprovalUtil.getApprovalListViewFields(form, approvalId);
					approvalIdRecset.put(approvalId, idRecset);
					approvalIduserFields.put(approvalId, userFields);
				}
			}
			// The reverse-order TreeMap visits action times newest first. Within the same time,
			// records keep their insertion order.
			Map<Long, ArrayList<Long>> treeMap = new TreeMap<Long, ArrayList<Long>>(Collections.reverseOrder());
			treeMap.putAll(timeRecIdmap);
			int t=0;
			for (Map.Entry<Long, ArrayList<Long>> recEntity : treeMap.entrySet()) {
				t++;
				// Counts distinct action times, not records, so more than 50 records can be
				// emitted when times repeat.
				if(t>50) {
					return approvalData;
				}
				Iterator<Long> tRecIds = recEntity.getValue().iterator();
				while (tRecIds.hasNext()) {
					Long recordId = tRecIds.next();
					Long approvalId = recIdapprovalId.get(recordId);
					// Throws if the record was not fetched, and the outer catch then ends the
					// whole walk.
					Record record = approvalIdRecset.get(approvalId).get(recordId);
					ZCForm form = forms.get(recIdformLinkName.get(recordId));
					ZCFormField addedTimeFld = form.getFormField("Added_Time");
					String addedTime = String.valueOf(record.getFormattedValue(addedTimeFld.getFormComponentId()));
					// The formatted Added_Time is parsed back with the app date format plus the
					// hour pattern. A format mismatch throws ParseException here.
					recDate.setTime(dateFormat.parse(addedTime));
					Calendar temp = Calendar.getInstance(TimeZone.getTimeZone(app.getTimeZone()));
					temp.setTime(dateFormat.parse(addedTime));
					temp.set(Calendar.HOUR_OF_DAY, 0);
					temp.set(Calendar.MINUTE, 0);
					temp.set(Calendar.SECOND, 0);
					temp.set(Calendar.MILLISECOND, 0);
					// The day key is midnight of the added date in the app time zone, as epoch
					// milliseconds. Two records added at different hours of one day share this key
					// but get separate addedTime entries.
					String timeStamp = String.valueOf(temp.getTime().getTime());
					Map<String, Object> fieldValObj = new LinkedHashMap<>();
					List<Map<String, Object>> fieldValueList = new ArrayList<>();
					SortedMap<Integer, Long> userFields = approvalIduserFields.get(approvalId);
					Set<Integer> keys = userFields.keySet();
					for (int key : keys) {
						Long formCompId = userFields.get(key);
						ZCFormField field = form.getFormField(formCompId);
						String val = ApprovalDataFormatter.getValue(record, field);
						// Keys are HTML-encoded display names, so fields sharing a display name
						// overwrite each other here, while FIELDDETAILS keeps every field.
						fieldValObj.put(IAMEncoder.encodeHTML(field.getDisplayName()), val);
						Map<String, Object> fieldValueMap = new HashMap<>();
						fieldValueMap.put("FIELDNAME", IAMEncoder.encodeHTML(field.getDisplayName()));
						fieldValueMap.put("FIELDLINKNAME", field.getLabelName());
						fieldValueMap.put("FIELDVALUE", val);
						fieldValueList.add(fieldValueMap);
					}
					Map<String, Object> valObj = actionMap.get(recordId);
					valObj.put("FIELDSVAL", fieldValObj);
					valObj.put("FIELDDETAILS", fieldValueList);
					valObj.put("HOURS", hoursFormat.format(recDate.getTime().getTime()));
					LinkedHashMap<String, Object> valObjMap = new LinkedHashMap<>(); 

					// approvalData nests as day key to formatted added time to a list of record
					// maps, with earlier entries reused so records from the same day or second
					// collect together.
					if (approvalData.containsKey(timeStamp)) {
						valObjMap = (LinkedHashMap<String, Object>) approvalData.get(timeStamp);
					}
					List<Map<String, Object>> valObjList = new ArrayList<>();

					if (valObjMap.containsKey(addedTime)) {
						valObjList = (List<Map<String, Object>>) valObjMap.get(addedTime);
					}
					valObjList.add(valObj);
					valObjMap.put(addedTime, valObjList);
					approvalData.put(timeStamp, valObjMap);
				}
			}
			return approvalData;
		} catch (Exception e) {
			// Logged and not thrown, so the caller renders whatever approvalData held at the
			// failure.
			logger.log(Level.SEVERE,"pk All Forms fetch error :", e);
		}
		return approvalData;
	}
	
	/**
	 * Paged-mode renderer: runs one record query per approval, then turns each record in
	 * recIdapprovalId into a rendered entry under its day and added-time keys in approvalData.
	 */
	private Map<String, Object> getRecData(ZCForm form, Map<Long, List<Long>> approvalRecIdMap, Map<Long, Long> recIdapprovalId, Map<Long, Map<String, Object>> actionMap, Map<String, Object> approvalData) throws Exception {
		try {
			SimpleDateFormat hoursFormat = new SimpleDateFormat(app.is24HourFormat() ? "HH:mm:ss" : "hh:mm:ss a");
			hoursFormat.setTimeZone(TimeZone.getTimeZone(app.getTimeZone()));
			ZCFormField idField = form.getFormField("ID");
			ZCFormField addedTimeFld = form.getFormField("Added_Time");
			Map<Long, HashMap<Long, Record>> approvalIdRecset = new LinkedHashMap<>();
			Map<Long, SortedMap<Integer, Long>> approvalIduserFields = new LinkedHashMap<>();
			// One query per approval, because each approval defines its own list-view fields.
			for (Map.Entry<Long, List<Long>> mapEntity : approvalRecIdMap.entrySet()) {
				Long approvalId = mapEntity.getKey();
				List<Long> recordIds = mapEntity.getValue();
				RecordSet recordSet = getRecordSet(form, approvalId , recordIds);
				HashMap<Long, Record> idRecset = getIdRecordSetmap(recordSet, idField);
				SortedMap<Integer, Long> userFields = ApprovalUtil.getApprovalListViewFields(form, approvalId);
				approvalIdRecset.put(approvalId, idRecset);
				approvalIduserFields.put(approvalId, userFields);
			}
			// Must match the pattern of the SecurityDataFormatter in getRecordSet, since
			// Added_Time is read as formatted text and parsed back.
			SimpleDateFormat dateFormat = new SimpleDateFormat(app.getDateFormat()+ (app.is24HourFormat() ? " HH:mm:ss" : " hh:mm:ss a"));
			dateFormat.setTimeZone(TimeZone.getTimeZone(app.getTimeZone()));
			Calendar recDate = Calendar.getInstance(TimeZone.getTimeZone(app.getTimeZone()));
			// Walks records in the order getData accepted them, which is newest action first.
			// sortMapDays later reorders the days.
			for (Map.Entry<Long, Long> recEntity : recIdapprovalId.entrySet()) {
				try {
				Long approvalId = recEntity.getValue();
				Long recordId = recEntity.getKey();
				// A record missing from the fetched set makes the next line throw, for instance
				// when its query failed and was only logged. The catch below then skips that
				// record and goes on with the rest.
				Record record = approvalIdRecset.get(approvalId).get(recordId);
				String addedTime = String.valueOf(record.getFormattedValue(addedTimeFld.getFormComponentId()));
				recDate.setTime(dateFormat.parse(addedTime));
				Calendar temp = Calendar.getInstance(TimeZone.getTimeZone(app.getTimeZone()));
				temp.setTime(dateFormat.parse(addedTime));
				temp.set(Calendar.HOUR_OF_DAY, 0);
				temp.set(Calendar.MINUTE, 0);
				temp.set(Calendar.SECOND, 0);
				temp.set(Calendar.MILLISECOND, 0);
				// Epoch milliseconds of the start of the added day in the app time zone, used as
				// the outer grouping key.
				String timeStamp = String.valueOf(temp.getTime().getTime());
				LinkedHashMap<String, Object> fieldValObj = new LinkedHashMap<>();
				List<Map<String, Object>> fieldValueList = new ArrayList<>();
				SortedMap<Integer, Long> userFields = approvalIduserFields.get(approvalId);
				Set<Integer> keys = userFields.keySet();
				for (int key : keys) {
					Long formCompId = userFields.get(key);
					ZCFormField field = form.getFormField(formCompId);
					String val = ApprovalDataFormatter.getValue(record, field);
					fieldValObj.put(IAMEncoder.encodeHTML(field.getDisplayName()), val);
					Map<String, Object> fieldValueMap = new HashMap<>();
					fieldValueMap.put("FIELDNAME", IAMEncoder.encodeHTML(field.getDisplayName()));
					fieldValueMap.put("FIELDLINKNAME", field.getLabelName());
					fieldValueMap.put("FIELDVALUE", val);
					fieldValueList.add(fieldValueMap);
				}
				// actionMap has an entry for every key of recIdapprovalId, so valObj is never null
				// here.
				Map<String, Object> valObj = actionMap.get(recordId);
				valObj.put("FIELDSVAL", fieldValObj);
				valObj.put("FIELDDETAILS", fieldValueList);
				valObj.put("HOURS", hoursFormat.format(recDate.getTime().getTime()));
				LinkedHashMap<String, Object> valObjMap = new LinkedHashMap<>(); 

				if (approvalData.containsKey(timeStamp)) {
					valObjMap = (LinkedHashMap<String, Object>) approvalData.get(timeStamp);
				}
				List<Map<String, Object>> valObjList = new ArrayList<>();

				if (valObjMap.containsKey(addedTime)) {
					valObjList = (List<Map<String, Object>>) valObjMap.get(addedTime);
				}
				valObjList.add(valObj);
				valObjMap.put(addedTime, valObjList);
				approvalData.put(timeStamp, valObjMap);
				} catch (Exception e) {
					// Only this record is skipped. The remaining records are still rendered.
					logger.log(Level.SEVERE,"pk fetch error for record :" + recEntity.getKey(), e);
				}
			}
		} catch (Exception e) {
			// Reached by errors outside the per-record loop, such as while building the formats or
			// fetching the record sets.
			logger.log(Level.SEVERE,"pk fetch error for form :" + form.getFormLinkName(), e);
		}
		return approvalData;
	}
	
}
