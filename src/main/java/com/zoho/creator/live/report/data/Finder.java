/*
 * Loads and shapes the records of a report view. Construction builds the criteria, column, order
 * and optional range helpers from the view and request attributes, and hands them to a formatter.
 * getData then builds a RecordQuery, or resumes a record cursor, to fetch a RecordSet, attaches a
 * data formatter and loads approval details. Each record is passed through the formatter and
 * grouped by Order, and the ordered result is returned. Other methods expose paging indices,
 * aggregate totals, criteria strings and the primary keys fetched for custom actions, all read
 * from the same shared state.
 */
package com.zoho.creator.live.report.data;

import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.zoho.creator.cpa.assist.AccessToken;
import com.zoho.creator.cpa.field.AggregateField;
import com.zoho.creator.cpa.field.FormField;
import com.zoho.creator.cpa.field.FormFieldSet;
import com.zoho.creator.cpa.interfaces.AggregateRow;
import com.zoho.creator.cpa.interfaces.AggregateSet;
import com.zoho.creator.cpa.interfaces.Record;
import com.zoho.creator.cpa.interfaces.RecordSet;
import com.zoho.creator.cpa.manager.QueryManager;
import com.zoho.creator.cpa.params.CursorParams;
import com.zoho.creator.cpa.query.AggregateQuery;
import com.zoho.creator.cpa.query.RecordQuery;
import com.zoho.creator.cpa.query.criteria.FieldCriteria;
import com.zoho.creator.cpa.util.CPAEnums;
import com.zoho.creator.cpaimpl.formatter.SimpleDataFormatter;
import com.zoho.creator.cpaimpl.integ.impl.RecordSetImpl;
import com.zoho.creator.edit.util.ZohoCreatorUtil;
import com.zoho.creator.live.report.approval.ApprovalValueObject;
import com.zoho.creator.live.request.ViewAttribute;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.metaobject.ZCView;
import com.zoho.creator.metaobject.ZCViewField;
import com.zoho.creator.metaobject.instance.ZCForm;
import com.zoho.creator.metaobject.instance.ZCFormField;
import com.zoho.creator.security.SecurityDataFormatter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.TimeZone;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Finder
{
	private ZCView view;
	private ZCView parentView;
	private static final Logger LOGGER = Logger.getLogger(Finder.class.getName());

	private ViewAttribute viewAttr;
	private FinderAttribute finderAttr;
	private ZCForm baseForm;
	
	private String recCursor;
	private ZCApplication app;

	/**
	 * Record primary key mapped to its approval details, filled during fetchData for pending
	 * approval rows that match a known approval of the base form.
	 */
	private Map<Long, ApprovalValueObject> recodPkVsAVO = new HashMap<Long, ApprovalValueObject>(); 

	private Criteria criteria;
	private Range range;
	private Column column;
	private Order order;
	private RecordQuery query;
	private RecordSet recSet;

	private LinkedHashMap<String, ZCViewField> viewFieldMap = null;

	private Formatter formatter;
	private boolean externalFormat = false;
	private String dateFormat;
	private String timeZone;

	public boolean searchCriteria = false;
	public boolean isAllowed = true;
	private Long customFilterCritExprID = null;
	private String critStr = "";
	private boolean isBulkLoad=false;
	/**
	 * Ordered primary keys of the fetched record set; getPkValues appends to it, and the custom
	 * action query and approval lookup read it.
	 */
	private List<Object> pkValues = new ArrayList<Object>();
	private ZCFormField idField;
	/**
	 * Number of records formatted and grouped so far; it is never reset, so a second getData on
	 * the same Finder adds to it.
	 */
	private int dataLength = 0;
	private LinkedHashMap<String, Object> contextInfo = new LinkedHashMap<String, Object>();

	private static final String FILTER_AMPERSAND_CONSTANT = ":zoho-ampersand:";
	private static final String FILTER_COMMA_CONSTANT = "@#zoho-comma#@";
	private static final String FILTER_SEMICOLON_CONSTANT = "@#zohosemicolon#@";
	private static final String FILTER_COLON_CONSTANT = "@#zohocolon#@";
	private static final String FILTER_QUOTS_CONSTANT = "@#zohoquots#@";
	private static final String FILTER_SLASH_CONSTANT = "zohooslash";	

	/**
	 * Report-view constructor: the base form and application come from the parent view unless the
	 * request is for a linked view, in which case the view's own form is used. No range is built
	 * for record-cursor loading, so the paging accessors fall back to their defaults. In export
	 * mode no formatter is set here, so setFormatter must be called before any data is fetched,
	 * because fetchData and getExportData use it.
	 */
	private Finder(ZCView view, ZCView parentView, ViewAttribute viewAttr) throws Exception
	{
		this.view = view;
		this.viewAttr = viewAttr;
		this.parentView = parentView;
		baseForm = parentView.getBaseForm();
		app = parentView.getApplication();

		if(viewAttr.isLinkedView())
		{
			baseForm = view.getBaseForm();
		}

		finderAttr = FinderAttribute.getInstance(view, viewAttr, baseForm);
		dateFormat = app.getDateFormat();
		timeZone = app.getTimeZone();		
		
		criteria = Criteria.getInstance(this.view, this.parentView, this.viewAttr, finderAttr);
		column = Column.getInstance(this.view, this.parentView, this.viewAttr, finderAttr);
		order = Order.getInstance(this.view, this.parentView, this.viewAttr, criteria, finderAttr);

		if(!viewAttr.isRecordCursorBased())
		{
			range = Range.getInstance(this.view, this.viewAttr);
		}
		
		if(finderAttr.isLinkedView())
		{
			// For a linked view the permission outcome computed by Criteria decides whether the
			// data may be shown.
			isAllowed = criteria.isAllowed;
		}

		if(!finderAttr.isExportMode())
		{
			setFormatter(new ReportFormatter());
		}
	}

	public static Finder getInstance(ZCView view, ZCView parentView, ViewAttribute viewAttr, ZCApplication zcApp, Range relatedListRange, com.adventnet.ds.query.Criteria relatedRecordCriteria) throws Exception
	{
		return new Finder(view, parentView, viewAttr, zcApp, relatedListRange, relatedRecordCriteria);
	}

	/**
	 * Related-list constructor: the caller supplies the range, and the related record criteria is
	 * added to the view's own criteria so only linked records are fetched.
	 */
	private Finder(ZCView view, ZCView parentView, ViewAttribute viewAttr, ZCApplication zcApp, Range relatedListRange, com.adventnet.ds.query.Criteria relatedRecordCriteria) throws Exception
	{
		this.view = view;
		this.viewAttr = viewAttr;
		baseForm = view.getBaseForm();

		app = zcApp;
		dateFormat = app.getDateFormat();
		timeZone = app.getTimeZone();		

		this.parentView = parentView;

		finderAttr = FinderAttribute.getInstance(view, viewAttr, baseForm);
		criteria = Criteria.getInstance(this.view, this.parentView, this.viewAttr, app, finderAttr);
		column = Column.getInstance(this.view, this.parentView, this.viewAttr, finderAttr);
		order = Order.getInstance(this.view, this.parentView, this.viewAttr, criteria, finderAttr);
		range = relatedListRange;

		criteria.add(relatedRecordCriteria);

		boolean secLevel = app.getSecLevel() == 1;		
		setFormatter(new ReportFormatter());
	}

	public static Finder getInstance(ZCView view, ViewAttribute viewAttr) throws Exception
	{
		return new Finder(view, view, viewAttr);
	}

	public static Finder getInstance(ZCView view, ZCView parentView, ViewAttribute viewAttr) throws Exception
	{
		return new Finder(view, parentView, viewAttr);
	}

	
	/**
	 * The external-format flag is computed before init so the formatter sees it; once any
	 * non-ReportFormatter is set, the flag stays true for this Finder.
	 */
	public void setFormatter(Formatter formatter) throws Exception
	{
		this.formatter = formatter;
		isExternalFormat();		
		formatter.init(view, parentView,viewAttr, column, criteria, order, range,externalFormat, finderAttr );
	}
	
	public HashMap<Long,List<Long>> getCustomActionMap()
	{
	  return formatter.getCustomActionMap();	
	}

	/**
	 * Fetches only when no record set is held yet, then formats and groups every record before
	 * Order returns the ordered structure. In cursor mode the next cursor is taken after grouping,
	 * because grouping may have loaded further batches.
	 */
	public Object getData() throws Exception
	{
		if(recSet == null)
		{
			fetchData();
		}

		groupify();

		Object data = order.getOrderedData();

		if(viewAttr.isRecordCursorBased())
		{
			recCursor = recSet.getNextRecordCursor();
		}
		
		return data;
	}

	public String getRecCursor()
	{
		return recCursor;
	}

	/**
	 * Export path: records are handed to a DataIterator with the formatter, without grouping or
	 * ordering in memory.
	 */
	public DataIterator getExportData() throws Exception
	{
		if(recSet == null )
		{
			fetchData();
		}

		return new DataIterator(recSet, formatter);
	}

	public JSONArray getRecLinkIDArray()
	{
		return order.recLinkIDArray;
	}
	
	public List getRecLinkIDList()
	{
		return order.recLinkIDList;
	}

	public boolean isCriteriaApplied()
	{
		return criteria.isCriteriaApplied;
	}

    /**
     * Builds a query selecting only the ID field for the rows whose PKs were collected during
     * fetchData, with database sorting turned off. It also sets idField, which getRecordPKValues
     * reads.
     */
    public RecordQuery generateCustomActionQuery() throws Exception 
    {
       RecordQuery query = RecordQuery.getInstance(baseForm.getFormId()); 
       idField = baseForm.getFormField("ID");
		query.addSelectField(FormFieldSet.getInstance(new Long[]{idField.getFormComponentId()}));
       query.setDBSortOrder(false);

		com.adventnet.ds.query.Column pkColName= new com.adventnet.ds.query.Column(baseForm.getTableName(), baseForm.getTableName() +"_PK");
		// 8: IN comparator over the collected PK values
		com.adventnet.ds.query.Criteria crit1 = new com.adventnet.ds.query.Criteria(pkColName,pkValues.toArray(), 8);
       query.setCriteria(crit1);

	   return query;
    }

	public JSONObject isRestrictedChangeDone(){
		return criteria.restrictedChange;
	}

    /**
     * Adds custCriteria to the query with AND when one is present. It then reads the results in
     * batches of one hundred, collecting the value of the form's first field from each present
     * record.
     */
    public List getCustomActionRecList(RecordQuery customActionQuery, com.adventnet.ds.query.Criteria custCriteria) throws Exception {
       if(custCriteria != null) {
			com.adventnet.ds.query.Criteria crit=customActionQuery.getCriteria();
			custCriteria= crit!=null ? crit.and(custCriteria) : custCriteria;
			customActionQuery.setCriteria(custCriteria); 
		}
		
		RecordSet rset = QueryManager.getInstance().getRecordSet(customActionQuery, CPAEnums.BatchSize.HUNDRED);
		List<Long> rlist = new ArrayList();
		do {
			Iterator<Optional<Record>> recordsItr = rset.getRecords();
			while(recordsItr.hasNext()) {
				Optional<Record> optRecord = recordsItr.next();
				if(optRecord.isPresent()) {
					Record record = (Record) optRecord.get();
					rlist.add((Long) record.getValue(baseForm.getFormField(0).getFormComponentId()));	
				}		
			}
		} while(rset.fillNextBatch());
		return rlist;
	}
	
	/**
	 * generateCustomActionQuery is called here to set idField. The records themselves come from
	 * the query built by generateQuery, so fetchData must have run first.
	 */
	public List<Long> getRecordPKValues() throws Exception {
		generateCustomActionQuery(); 
		
		recSet = QueryManager.getInstance().getRecordSet(this.query);
		Iterator<Optional<Record>> recordsItr = recSet.getRecords();
		List<Long> l = new LinkedList<>();
		Long idFieldFormCompId = idField.getFormComponentId();
		while(recordsItr.hasNext()) {
			Optional<Record> optRecord = recordsItr.next();
			if(optRecord.isPresent()) {
				Record record = (Record) optRecord.get();
				
				l.add((Long) record.getValue(idFieldFormCompId));
			}
		}
		
		return l;
	}
	
	public int getSize()
	{
		// Requires a fetched record set; pkSize reports its primary key count.
		return recSet.pkSize();
	}

	/**
	 * Rewrites each entry of every record's data array into an object holding the record ID under
	 * "key" plus each laid-out field's value as a string, keyed by its label. Composite fields use
	 * their group field's label. A view type of 20 is left unchanged, and the summary flag selects
	 * layout template 2 instead of 1. Any exception is logged and stops the rewrite where it
	 * occurred.
	 */
	private void filterData(JSONArray data) {
		int viewType = viewAttr.getViewType() != -1 ? viewAttr.getViewType() : view.getType();
        if(viewType == 20) {
            return;
        }
        Integer templateType = viewAttr.getZc_Summary() ? 2 : 1;

        try {
            for (int i = 0; i < data.length(); i++) {
                JSONObject record = data.getJSONObject(i);
                JSONArray record_data = record.getJSONArray("data");

                for (int j = 0; j < record_data.length(); j++) {
                    JSONObject rec = record_data.getJSONObject(j);
                    JSONObject new_rec = new JSONObject();

                    new_rec.put("key", rec.get("ID"));
                    Iterator<ZCViewField> viewFields = view.getViewFieldsBasedOnLayout(Integer.valueOf(1), templateType);
                    while (viewFields.hasNext()) {
                        ZCViewField viewField = viewFields.next();
                        ZCFormField formField = viewField.getFormField();
                        String labelName =  formField.getLabelName();
                        if(formField.isCompositeComponent())
                        {
                         ZCFormField formComp =  formField.getGroupField();
                         labelName =  formComp.getLabelName();
                        }
                        new_rec.put(labelName, String.valueOf(rec.get(labelName)));
                    }
                    record_data.put(j, new_rec);
                }
            }
        } catch (Exception ex) {
        	LOGGER.log(Level.SEVERE, ex.getMessage(), ex);
        }
	}

	public FinderAttribute getFinderAttribute()
	{
		return finderAttr;
	}

	public void setKanbanCriteria(FieldCriteria kanbanCriteria)
	{
		criteria.add(kanbanCriteria);
	}

	public void removeKanbanCriteria(FieldCriteria kanbanCriteria)
	{
		criteria.remove(kanbanCriteria);
	}

	/**
	 * Data of one kanban column: the records are fetched again under the kanban criteria set now,
	 * instead of reusing an earlier column's record set.
	 */
	public Object getKanbanData() throws Exception
	{
		recSet = null;
		return getData();
	}

	/**
	 * Any formatter that is not a ReportFormatter counts as external.
	 */
	private void isExternalFormat()
	{
		if(!(formatter instanceof ReportFormatter))
		{
			externalFormat = true;
		}
	}

	public Long getCustomFilterCritExprId()
	{
		return criteria.customFilterCritExprID;
	}

	public String getCustomFilterName()
	{
		return criteria.customFilterName;
	}

	public int getAggrColSize()
	{
		return order.getAggrColSize();
	}

	/**
	 * Joins the criteria, order and column strings with "&", skipping empty parts. For example
	 * criteria "a", order "" and column "c" give "a&c", while criteria "", order "b" and column ""
	 * give "b".
	 */
	public String getCritStr()
	{
		String critStr = criteria.critStr;
		String orderCritStr = order.getCritStr();
		String columnCritStr = column.getCritStr();

		if(!critStr.equals("") && !orderCritStr.equals(""))
		{
			critStr += "&"+orderCritStr;
		}
		else if(!orderCritStr.equals(""))
		{
			critStr += orderCritStr;
		}

		if(!critStr.equals("") && !columnCritStr.equals(""))
		{
			critStr += "&"+columnCritStr;
		}
		else if(!columnCritStr.equals(""))
		{
			critStr += columnCritStr;
		}

		LOGGER.log(Level.INFO, "EXTRAPARAM DEBUG - VIEW UNSAVED CHANGES - LINKINFO {0}", critStr);

		return critStr;
	}

	public LinkedHashMap<String, LinkedHashMap> getSearchCriteria()
	{
		return criteria.searchCriterias;
	}

	public void setBulkLoad(boolean isBulkLoad){
		this.isBulkLoad=isBulkLoad;
	}

	/**
	 * Column selection, filtering and sorting are applied only when no record cursor is given.
	 */
	private void generateQuery() throws Exception
	{
		query = RecordQuery.getInstance(baseForm.getFormId());

		if(viewAttr.getRecordCursor() == null)
		{
			column.select(query);
			criteria.filter(query);
			order.sort(query);			
		}

		// Print range, HTML or XLS export, PDF generation and export preview always take the range
		// limit, even in bulk or print mode.
		boolean applyRange = (viewAttr.applyRangeForPrint() || viewAttr.getExportFormatType().equalsIgnoreCase("html") || viewAttr.getExportFormatType().equalsIgnoreCase("xls") || viewAttr.getIsPDFGeneration() || viewAttr.isExportPrintPreview());

		// Otherwise the limit applies only to non-cursor loads that are either related views or
		// ordinary loads that are not bulk, HTML-only or print.
		if((!viewAttr.isRecordCursorBased() && ((!isBulkLoad && !viewAttr.getShowHTMLOnly() && !viewAttr.isPrint()) || viewAttr.getIsRelatedView())) || applyRange)
		{
			range.limit(query);
		}
		
		// Database sort order is enabled exactly when some sort field was added.
		if(query.getSortFields().size() == 0)
		{
			query.setDBSortOrder(false);
		}
		else
		{			
			query.setDBSortOrder(true);
		}

		if(finderAttr.isContextInfoNeeded()) {
			prepareIntegrationContextInfo();

			query.setContextInfo(contextInfo);
		}
	}
	/**
	 * Fills the context map given to the query with the view object and an operation label. A
	 * record link ID other than "-1" is labelled "Record Summary", and any other case "Load
	 * Report".
	 */
	private void prepareIntegrationContextInfo() {
		contextInfo.put("viewMetaObject", view);
		
		if(criteria.isCriteriaApplied) {
			contextInfo.put("viewOperationType", "Search Record");
		}
		if(query.getSortFields().size() > 0 ) {
			if(contextInfo.containsKey("viewOperationType")) {
				contextInfo.put("viewOperationType", "Search And Sort Record");
			}
			contextInfo.put("viewOperationType", "Sort Record");
		}
		if(!viewAttr.getRecLinkID().toString().equals("-1")) {
			contextInfo.put("viewOperationType", "Record Summary");
		} else {
			contextInfo.put("viewOperationType", "Load Report");
		}
	}
	/**
	 * A record set is obtained in one of three ways: resuming an existing cursor, opening a new
	 * cursor from a freshly built query, or running the query directly. The data formatter,
	 * approval lookup and formatter map are set up after that.
	 */
	private void fetchData() throws Exception
	{
		if(viewAttr.isRecordCursorBased() && viewAttr.getRecordCursor() != null)//Get Secondary RecSet From Cursor
		{
			LOGGER.log(Level.SEVERE, " <-------- In recordCursor based secondary loader ----- >");
			AccessToken accessToken = new AccessToken(viewAttr.getLoginZuid());
			recSet = QueryManager.getInstance().getCursorRecordSet(viewAttr.getRecordCursor(), accessToken);
		}
		else//Gen Query and Fetch First RecSet
		{
			generateQuery();

			if(viewAttr.isRecordCursorBased())
			{
				AccessToken accessToken = new AccessToken(viewAttr.getLoginZuid());
				// A non-zero batch size is sent as the bytes of its decimal text; for example 200
				// becomes the bytes of "200". A zero batch size sends no request data.
				String maxRecords = String.valueOf(viewAttr.getBatchSize());
				byte[] reqData = null;
				if(viewAttr.getBatchSize() != 0)
				{
					reqData = maxRecords.getBytes();
				}

				CursorParams cursorParams;
				if(reqData == null)
				{
					cursorParams = new CursorParams(CPAEnums.CursorContext.BULK_DATA_PROCESSING, accessToken);
				}
				else
				{
					cursorParams = new CursorParams(CPAEnums.CursorContext.BULK_DATA_PROCESSING, accessToken, reqData);
				}
							
				// The cursor reads in batches of one thousand records, whatever batch size was
				// requested.
				query.setBatchSize(CPAEnums.BatchSize.THOUSAND);
				recSet = QueryManager.getInstance().getCursorRecordSet(query, cursorParams);
			}
			else
			{
				// Third-party views and ordinary loads fetch in a single set. Bulk, HTML-only,
				// print and calendar-criteria loads read in batches of one hundred, which groupify
				// walks through.
				if((!isBulkLoad && !viewAttr.getShowHTMLOnly() && !viewAttr.isPrint() && !finderAttr.isCalendarCriteria()) || finderAttr.isThirdPartyView())
				{
					recSet = QueryManager.getInstance().getRecordSet(query);
				}
				else
				{
					recSet = QueryManager.getInstance().getRecordSet(query, CPAEnums.BatchSize.HUNDRED);					
				}
			}			
		}

		if(LOGGER.isLoggable(Level.INFO))	LOGGER.log(Level.INFO, "\n\n\nFindrer "+query+"\n\n\n\nRec Set\n"+recSet);
				
		if(finderAttr.isSimpleDataFormatter())
		{
			// The simple formatter uses the application's date format, time zone and 24-hour
			// setting. The other branch also passes the application's security level.
			SimpleDataFormatter dateFormatter = new SimpleDataFormatter(dateFormat, TimeZone.getTimeZone(timeZone), app.is24HourFormat());			
			recSet.setDataFormatter(dateFormatter);
		}
		else
		{
			recSet.setDataFormatter(new SecurityDataFormatter(dateFormat, timeZone, app.is24HourFormat(), app.getSecLevel()));
		}
		
		// Must follow the formatter setup and precede initMap; it also fills pkValues as a side
		// effect.
		fillApprovalValueObject(getPkValues(), baseForm);
	
		formatter.initMap(recSet);
	}		

	/**
	 * The cast depends on the view type: third-party views use one RecordSet implementation and
	 * all other views another. The ordered PKs are appended to the shared list and that list is
	 * returned.
	 */
	public List<Object> getPkValues(){
		if(finderAttr.isThirdPartyView()) {						
			pkValues.addAll(((RecordSetImpl) recSet).getOrderedPKValues());		
		} else {
			pkValues.addAll(((com.zoho.creator.cpaimpl.tmodel.impl.RecordSetImpl) recSet).getOrderedPKValues());
		}
		return pkValues;
	}
	
	public int getPkValuesSize(){
		return pkValues.size();
	}
	
	public Criteria getFinderCriteria(){
		return criteria;
	}

	public LinkedHashMap<Long,Boolean> getGrpCols()
	{
		return order.getGroupCols();
	}

	/**
	 * Counts the base form's first field under the same filter criteria but without range or
	 * sorting, giving the total matching records. The count is read from column 1 of the first
	 * aggregate row, and the method returns 0 when there is no row.
	 */
	public int getTotalRecords() throws Exception
	{
		AggregateQuery aq = AggregateQuery.getInstance(baseForm.getFormId());
		AggregateField aggField = AggregateField.getInstance(FormField.getInstance(baseForm.getFormField(0).getFormComponentId()), AggregateField.Operation.COUNT);

		aq.addAggregateField(aggField);
		QueryManager qMgr = QueryManager.getInstance();

		criteria.filter(aq);

		AggregateSet value = qMgr.getAggregateSet(aq);

		Iterator iterator = value.iterator();

		if(iterator.hasNext())
		{
			AggregateRow row = (AggregateRow)iterator.next();
			int total = Integer.parseInt(row.getValue(1).toString());
			if(LOGGER.isLoggable(Level.INFO))	LOGGER.log(Level.INFO, "TOTAL RECQRY "+aq+"TOTAL RECCOUNT "+total);
			return total;
			
		}
		return 0;
	}

	/**
	 * Each present record is formatted to JSON and passed to Order for grouping; absent entries
	 * are skipped and not counted.
	 */
	private void formatRecordSet() throws Exception {
		Iterator<Optional<Record>> recordsItr = recSet.getRecords();
		while(recordsItr.hasNext()) {
			Optional<Record> optRecord = recordsItr.next();
			if(optRecord.isPresent()) {
				Record record = (Record) optRecord.get();
				JSONObject recObj = formatter.format(record);
				order.group(recObj, record);
				dataLength++;
			}
		}
	}

	private void groupify() throws Exception {
		// Cursor-based loading stops once the requested batch size is reached
		if(recSet.isBatched()) {
			// Outside cursor mode every batch is read. In cursor mode the loop stops once the
			// record set size reaches the batch size; for example, with a batch size of 500,
			// reading stops after a batch that leaves the size at 500 or more, or when no further
			// batch exists.
			do {
				formatRecordSet();
			} 
			while((!viewAttr.isRecordCursorBased() || recSet.size() < viewAttr.getBatchSize()) && recSet.fillNextBatch());
		} else {
			formatRecordSet();
		}
	} 

	public int getDataLength() {
		return dataLength;
	}

	public JSONArray getSheetConditionalFormatArray()
	{
		return formatter.getSheetConditionalFormatArray();
	}

	public HashMap<Long,List<Long>> getConditioanlFormatRecsList() throws Exception
	{
	 return formatter.getConditonalFormattingMap();	
	}

	public JSONObject getLastGrpAggrData()
	{
		return order.getLastGrpAggrData();
	}

	/**
	 * Null or empty input leaves the stored aggregate unchanged; any other text must be valid JSON
	 * or a JSONException is thrown.
	 */
	public void setLastGrpAggrData(String grpAggrData) throws JSONException
	{
		if(grpAggrData != null && !grpAggrData.equals(""))
		{
			order.setLastGrpAggrData(new JSONObject(grpAggrData));
		}
	}

	public JSONObject getFirstGrpAggrData()
	{
		return order.getFirstGrpAggrData();
	}

	public void setFirstGrpAggrData(String grpAggrData) throws JSONException
	{
		if(grpAggrData != null && !grpAggrData.equals(""))
		{
			order.setFirstGrpAggrData(new JSONObject(grpAggrData));
		}
	}

	public boolean isKanbanDefaultSorting()
	{
		return order.isKanbanDefaultSorting;
	}

	public boolean isSearchCriteriaEnabled()
	{
		return criteria.searchCriteria;
	}

	public boolean isFirstPage()
	{
		// Without a range, as with cursor-based loading, the data is treated as not the first page
		// but as the last page, and all indices are 0.
		return range != null ? range.isFirstPage() : false;
	}

	public boolean isLastPage()
	{
		return range != null ? range.isLastPage() : true;
	}

	public int fromIDX()
	{
		return range != null ? range.getStartIndex() : 0;
	}

	public int toIDX()
	{
		return range != null ? range.getToIndex() : 0;
	}

	public int prevFromIDX()
	{
		return range != null ? range.prevFrom() : 0;
	}

	public int prevToIDX()
	{
		return range != null ? range.prevTo() : 0;
	}

	public JSONObject getExportedColumns()
	{
		// Returns an empty JSONObject rather than null when no exported columns map exists.
		return column.getExportedColumnsMap() != null ? column.getExportedColumnsMap() : new JSONObject();
	}

	public JSONObject getExportedCriteria()
	{
		return criteria.getCriteriaAppliedOnExport();
	}

	public void setDynamicCriteira(com.adventnet.ds.query.Criteria selqueryCriteria) {
		criteria.add(selqueryCriteria);
	}
	
	/**
	 * Selects every approval-table row whose PK column matches any collected record PK. Only rows
	 * whose APPROVAL_ID is a known approval of the form are stored. Any failure is logged and
	 * swallowed, so the map may be partial or empty; forms without an approval table are skipped.
	 */
	private void fillApprovalValueObject(List<Object> pkValues, ZCForm form) {
		try {
			if(form.getApprovalActionTableName() != null){
				SelectQuery selectQuery = new SelectQueryImpl(new Table(form.getApprovalActionTableName()));
				selectQuery.addSelectColumn(new com.adventnet.ds.query.Column(form.getApprovalActionTableName(), "*"));
				selectQuery.setCriteria(new com.adventnet.ds.query.Criteria(new com.adventnet.ds.query.Column(form.getApprovalActionTableName(), form.getApprovalActionTablePKColumnName()), pkValues.toArray(), 8));
				DataObject dobj =  ZohoCreatorUtil.getPersistenceLite().get(selectQuery);
				Iterator<Row> iter = dobj.getRows(form.getApprovalActionTableName());
				while(iter.hasNext()){
					Row row = iter.next();
					if(form.getApproval((Long)row.get("APPROVAL_ID")) != null){
						recodPkVsAVO.put((Long)row.get(form.getApprovalActionTablePKColumnName()), new ApprovalValueObject(form.getFormId(), row));
					}
				}
			}
		} catch (Exception e) {
		   LOGGER.log(Level.SEVERE, e.getMessage(), e);
		}
	}
}
