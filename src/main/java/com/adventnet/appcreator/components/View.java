/*
 * Holds one view definition as a parser builds it up: the selected columns, sort and group
 * columns, named filter criteria, chart axes, custom action configs and display options. Callers
 * pass the script line number with each entry, and it is stored for error messages. Columns, sort,
 * group and chart entries are Hashtables keyed by field name, each holding a small Hashtable of
 * properties. Repeated names raise PopulateException, except in the two column-adding paths, which
 * keep the first entry. getEvaluatedCriteria replaces criteriaComponentList each time it runs, so
 * getCriteriaComponentList reflects the last criterion evaluated.
 */
package com.adventnet.appcreator.components;

import com.adventnet.appcreator.alias.SymbolAliasImpl;
import com.adventnet.appcreator.objects.CreatorRequest;
import com.adventnet.appcreator.populate.PopulateException;
import com.adventnet.appcreator.util.AppScriptUtil;
import com.adventnet.appcreator.util.DataModelConstants;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;

public class View {

	String oldName = null;
	String viewName = null;
	String viewCompName = null;
	int rowLimit = 10;
	String showCalendar = null;
	String endDate = null;
	String displayField = null;
	String displayType = null;
	String weekStartsOn = null;
	int recordsPerRow = 2;
	int widthVal = -1;
	int widthSel = 2;
	boolean allowAdd = false;
	boolean allowEdit = false;
	boolean allowDelete = false;
	boolean allowDuplicate = false;
	boolean allowBulkEdit = false;
	/**
	 * One Hashtable per named filter, with keys criteriaName, criteriaExpression and
	 * criteriaLineNO, kept in the order addCriteria received them.
	 */
	ArrayList criteriaList = new ArrayList();
	List formList = new ArrayList();
	List fnConfigList = new ArrayList();
	List functionColumnList = new ArrayList();
	String formName = null;
	/**
	 * Maps column name to its property Hashtable; because Hashtable rejects null keys and values,
	 * optional properties such as headername and width are put only when non-null.
	 */
	Hashtable colHash = new Hashtable();
	Hashtable sortColHash = new Hashtable();
	Hashtable groupColHash = new Hashtable();
	boolean includeAll = true;
	/**
	 * Starts at -1 and is used as the line number for columns added through addColumnInPosition.
	 */
	Integer parser_LineNO = -1;
	int seqNO = 0;
	/**
	 * Overwritten by getEvaluatedCriteria with the form components found while evaluating the
	 * latest criterion.
	 */
	List criteriaComponentList = new ArrayList();
	int viewType = 0;
	String viewWidth = null;
	String viewWidthType = "%";
	/**
	 * Stays null until setBaseCriteria runs, so callers must check it before evaluating.
	 */
	Hashtable baseCriteriaHash = null;
	Hashtable chartColX = new Hashtable();
	Hashtable chartColY = new Hashtable();
	String chartTitle = null;
	/**
	 * Holds the int code returned by DataModelConstants.getChartTypeInt; setChartType never stores
	 * the -1 rejection code.
	 */
	int chartType = 101;
	int chartHeight = 350;
	int chartWidth = 780;
	boolean legend = true;
	String TitleX = null;
	String TitleY = null;
	
	public void addForm(String formName) {
		formList.add(formName);
	}

	public List getFormList()
	{
		return formList;
	}

	public Hashtable getColHash()
	{
		return colHash;
	}

	public Hashtable getSortColHash()
	{
		return sortColHash;
	}
	public Hashtable getGroupColHash()
	{
		return groupColHash;
	}

	/**
	 * Relies on colHash never holding null values, so a non-null lookup means the name is present.
	 */
	public boolean doesColumnExistsInView(String columnName) {
		if (colHash.get(columnName) != null) {
			return true;
		}
		return false;
	}

	/**
	 * Both column-adding paths call this and swallow the exception, so for them a duplicate is a
	 * silent no-op rather than an error.
	 */
	public void validateColumn(String columnName, int lineNO) throws PopulateException {
		if (doesColumnExistsInView(columnName)) {
			throw new PopulateException("Error at line : " + lineNO + "\n" + "Field "
					+ columnName + " is already specified in select columns");
		}
	}
	/**
	 * Unlike the column check, this exception reaches the caller through sortColumn.
	 */
	public void validateSortColumn(String columnName, int lineNO) throws PopulateException {
		if (sortColHash.get(columnName) != null) {
			throw new PopulateException("Error at line : " + lineNO + "\n" + "Field "
					+ columnName + " is already specified in sort columns");
		}
	}
	public void validateGroupColumn(String columnName, int lineNO) throws PopulateException {
		if (groupColHash.get(columnName) != null) {
			throw new PopulateException("Error at line : " + lineNO + "\n" + "Field "
					+ columnName + " is already specified in group columns");
		}
	}
	
	/**
	 * Passes a null header, which leaves the headername key out of the column entry.
	 */
	public void addColumn(String columnName, int lineNO, boolean total, boolean average,String fieldWidth,String fieldWidthType) throws PopulateException {
		addColumn(columnName, null, lineNO, total, average,fieldWidth,fieldWidthType);
	}
	
	public void addColumn(String columnName, String headerName, int lineNO, boolean total, boolean average,String fieldWidth,String fieldWidthType) throws PopulateException {
		addColumn(columnName, headerName, lineNO, total, average,fieldWidth,fieldWidthType,null);
	}

	/**
	 * Sub-form properties are copied in last, so any key they share with the fixed keys, for
	 * example width, replaces the value set above.
	 */
	public void addColumn(String columnName, String headerName, int lineNO, boolean total, boolean average,String fieldWidth,String fieldWidthType,HashMap<String, String> subFrmsPropHash) throws PopulateException {
		try {
			validateColumn(columnName,lineNO);
		} catch (PopulateException e) {
			// column already present; keep the existing entry
			return;
		}
		Hashtable columnHash = new Hashtable();
		columnHash.put("columnname",columnName);
		if(headerName != null) {
			columnHash.put("headername", headerName);
		}
		columnHash.put("lineno",lineNO);
		// The sequence number is one past the highest number already held, so it stays unique
		// even after columns are deleted.
		columnHash.put("sequenceno",nextColumnSeqNO());
		// Stored as boxed Booleans; readers must cast values from this untyped map.
		columnHash.put("total",new Boolean(total));
		columnHash.put("average",new Boolean(average));
		if(fieldWidth != null)
		{
			columnHash.put("width",fieldWidth);
		}
		if(fieldWidthType != null)
		{
			columnHash.put("widthType",fieldWidthType);
		}
		if(subFrmsPropHash != null)
		{
			// Example: fieldWidth "20" plus a sub-form map holding width "30" leaves width "30" in
			// the entry.
			columnHash.putAll(subFrmsPropHash);
		}
		colHash.put(columnName,columnHash);
	}
	/**
	 * sortorder is the 1-based position in call order: the first sorted column gets 1, the second
	 * 2, because a duplicate throws before the put and each successful call grows the map by one.
	 */
	public void sortColumn(String columnName,boolean order,int lineNO) throws PopulateException
	{
		validateSortColumn(columnName,lineNO);
		Hashtable sortColumnHash = new Hashtable();
		sortColumnHash.put("columnname",columnName);
		sortColumnHash.put("isasc",new Boolean(order));
		sortColumnHash.put("sortorder",sortColHash.size()+1);
		sortColumnHash.put("lineno",lineNO);
		sortColHash.put(columnName, sortColumnHash);
	}
	/**
	 * Same numbering as sortColumn, kept separately in grouporder, so a field can appear in both
	 * maps.
	 */
	public void groupColumn(String columnName,boolean order,int lineNO) throws PopulateException
	{
		validateGroupColumn(columnName,lineNO);
		Hashtable groupColumnHash = new Hashtable();
		groupColumnHash.put("columnname",columnName);
		groupColumnHash.put("isasc",new Boolean(order));
		groupColumnHash.put("grouporder",groupColHash.size()+1);
		groupColumnHash.put("lineno",lineNO);
		groupColHash.put(columnName, groupColumnHash);
		
	}

	/**
	 * Uses the caller's sequence number instead of nextColumnSeqNO and the stored parser line
	 * instead of a passed one; headerName must be non-null here, since it is put unconditionally
	 * into a Hashtable.
	 */
	public void addColumnInPosition(String columnName, String headerName, int seqNO, boolean total, boolean average) throws PopulateException {
		try {
			validateColumn(columnName,getParser_LineNO());
		} catch (PopulateException e) {
			return;
        }
		Hashtable columnHash = new Hashtable();
		columnHash.put("columnname",columnName);
		columnHash.put("headername",headerName);
		columnHash.put("lineno",getParser_LineNO());
		columnHash.put("sequenceno",seqNO);
		columnHash.put("total",total);
		columnHash.put("average",average);
		colHash.put(columnName,columnHash);
	}

	/**
	 * The remaining columns keep their sequence numbers, leaving a gap that nextColumnSeqNO steps
	 * over.
	 */
	public void deleteColumn(String columnName) {
		colHash.remove(columnName);
	}

	/**
	 * Example: held numbers 1, 2 and 5 give 6; an empty map gives 1; non-Integer values are
	 * ignored.
	 */
	private int nextColumnSeqNO() {
		int max = 0;
		for (Iterator it = colHash.values().iterator(); it.hasNext(); ) {
			Object seq = ((Hashtable)it.next()).get("sequenceno");
			if (seq instanceof Integer && ((Integer)seq).intValue() > max) {
				max = ((Integer)seq).intValue();
			}
		}
		return max + 1;
	}

	/**
	 * The column must already be in colHash; otherwise the lookup yields null and the put throws
	 * NullPointerException.
	 */
	public void updateSeqNO(String columnName, int seqNO) {
		Hashtable columnHash = (Hashtable)colHash.get(columnName);
		columnHash.put("sequenceno",seqNO);
	}

	public ArrayList getCriteriaList() {
		return criteriaList;
	}

	/**
	 * cr must have the shape built by addCriteria or setBaseCriteria, with criteriaLineNO an
	 * Integer. A SymbolAliasImpl for that line collects referenced form components while
	 * AppScriptUtil.createCriteriaExpression builds the expression; those components then replace
	 * criteriaComponentList, and the expression Hashtable is returned.
	 */
	public Object getEvaluatedCriteria(String nViewName, Hashtable cr, Long appId, boolean isBaseCr, CreatorRequest populateRequest) throws Exception {
		SymbolAliasImpl sym = new SymbolAliasImpl(((Integer)cr.get("criteriaLineNO")).intValue());
		Hashtable expidHash = AppScriptUtil.createCriteriaExpression(cr.get("criteriaExpression"), nViewName, sym, (Integer)cr.get("criteriaLineNO"), appId,populateRequest);
		expidHash.get("expid");
		this.criteriaComponentList = sym.getCriteriaFormComponentList();
		return expidHash;
	}
	/**
	 * Replaces any earlier base criterion; the int line number is autoboxed to Integer, matching
	 * the cast in getEvaluatedCriteria.
	 */
	public void setBaseCriteria(Object criteria, int criteriaLineNO) {
		baseCriteriaHash = new Hashtable();
		baseCriteriaHash.put("criteriaExpression",criteria);
		baseCriteriaHash.put("criteriaLineNO",criteriaLineNO);
	}


	public Hashtable getBaseCriteriaHash() {
		return baseCriteriaHash;
	}

	public void addCriteria(String cName, Object criteriaExp, int criteriaLineNO) throws PopulateException {
		Hashtable cr = new Hashtable();
		Hashtable old;
		for(Iterator it = criteriaList.iterator();it.hasNext();){
			old = (Hashtable)it.next();
			if (old.get("criteriaName").equals(cName)) {
				throw new com.adventnet.appcreator.populate.PopulateException("Error at line : " + criteriaLineNO + "\n" + cName +
										" is already present in the filters list at line no " + old.get("criteriaLineNO"));
			}
		}
		cr.put("criteriaName",cName);
		cr.put("criteriaExpression",criteriaExp);
		cr.put("criteriaLineNO",criteriaLineNO);
		criteriaList.add(cr);
	}

	// getters & setters

	public String getFormName() {
		return formName;
	}

	public void setFormName(String formName) {
		this.formName = formName;
	}

	public String getOldName()
	{
		return oldName;
	}

	public void setOldName(String name)
	{
		oldName = name;
	}

	public String getViewName()
	{
		return viewName;
	}

	public void setViewName(String viewNewName)
	{
		viewName = viewNewName;
	}

	public String getViewCompName() {
		return viewCompName;
	}

	public void setViewCompName(String viewCompName) {
		this.viewCompName = viewCompName;
	}

	public void setShowCalendar(String showCalendar)
	{
		this.showCalendar = showCalendar;
	}
	public void setEndDate(String endDate)
	{
		this.endDate = endDate;
	}

	public String getEndDate()
	{
		return endDate;
	}

	public void setDisplayField(String displayField)
	{
		this.displayField = displayField;
	}
	public String getDisplayField()
	{
		return displayField;
	}

	public void setDisplayType(String displayType)
	{
		this.displayType = displayType;
	}
	public String getDisplayType()
	{
		return displayType;
	}

	public void setWeekStartsOn(String weekStartsOn)
	{
		this.weekStartsOn = weekStartsOn;
	}
	public String getWeekStartsOn()
	{
		return weekStartsOn;
	}

	public String getShowCalendar()
	{
		return showCalendar;
	}

	public void setRecordsPerRow(int recordsPerRow)
	{
		this.recordsPerRow = recordsPerRow;
	}

	public int getRecordsPerRow()
	{
		return recordsPerRow;
	}

	public void setLabelWidthVal(int labelWidthVal)
	{
		widthVal = labelWidthVal;
	}
	public int getLabelWidthVal()
	{
		return widthVal;
	}

	public void setLabelWidthSel(int labelWidthSel)
	{
		widthSel = labelWidthSel;
	}
	public int getLabelWidthSel()
	{
		return widthSel;
	}
	public void setRowLimit(int rowLimit)
	{
		this.rowLimit = rowLimit;
	}

	public int getRowLimit()
	{
		return rowLimit;
	}

	public void setAdd(boolean allowAdd)
	{
		this.allowAdd = allowAdd;
	}

	public boolean getAdd()
	{
		return allowAdd;
	}

	public void setEditable(boolean allowEdit)
	{
		this.allowEdit = allowEdit;
	}

	public boolean getEditable()
	{
		return allowEdit;
	}

	public void setDelete(boolean allowDelete)
	{
		this.allowDelete = allowDelete;
	}

	public boolean getDelete()
	{
		return allowDelete;
	}

	public void setDuplicate(boolean allowDuplicate)
	{
		this.allowDuplicate = allowDuplicate;

	}

	public boolean getDuplicate()
	{
		return allowDuplicate;

	}
	public void setBulkEdit(boolean allowBulkEdit)
	{
		this.allowBulkEdit = allowBulkEdit;
	}
	public boolean getBulkEdit()
	{
		return allowBulkEdit;
	}
	

	public boolean isIncludeAll() {
		return includeAll;
	}

	public void setIncludeAll(boolean includeAll) {
		this.includeAll = includeAll;
	}

	public int getSeqNO() {
		return seqNO;
	}

	public void setSeqNO(int seqNO) {
		this.seqNO = seqNO;
	}

	public Integer getParser_LineNO() {
		return parser_LineNO;
	}

	public void setParser_LineNO(Integer parser_LineNO) {
		this.parser_LineNO = parser_LineNO;
	}

	/**
	 * Prints oldName, not viewName, plus criteria, form name, raw column map and includeAll; sort,
	 * group and chart settings are not included.
	 */
	public String toString()
	{
		StringBuffer sb = new StringBuffer();

		sb.append("\nview "+this.oldName+"\n{");

		Hashtable vc;
		for (Iterator it = criteriaList.listIterator(); it.hasNext(); ) {
			vc = (Hashtable)it.next();
			sb.append("\nCriteria:->"+vc.get("criteriaName")+" --> "+vc.get("criteriaExpression"));
		}

		sb.append("\nFormName:->"+this.formName);
		sb.append("\nColList:->"+this.colHash);
		sb.append("\nIncludeAll:->"+this.includeAll+"\n}\n");

		return sb.toString();
	}

	public List getCriteriaComponentList() {
		return criteriaComponentList;
	}
	
	public int getViewType() {
		return viewType;
	}

	public void setViewType(int viewType) {
		this.viewType = viewType;
	}
	
	/**
	 * Unknown names make getChartTypeInt return -1, which throws here and leaves the previous
	 * chart type in place.
	 */
	public void setChartType(String chartType,int lineNo) throws PopulateException {
		int chart_type = DataModelConstants.getChartTypeInt(chartType);
		if(chart_type ==-1) {
			throw new PopulateException("Error at line : "+lineNo+".\n"+"Chart Type '"+ chartType+"' is not valid.");
		}
		this.chartType=chart_type;
	}
	
	public int getChartType() {
		return chartType;
	}

	public void setChartTitle(String chartTitle) {
		this.chartTitle = chartTitle;
	}

	public String getChartTitle() {
		return chartTitle;
	}

	public void setChartHeight(int chartHeight) {
		this.chartHeight = chartHeight;
	}
	public int getChartHeight() {
		return chartHeight;
	}

	public void setChartWidth(int chartWidth) {
		this.chartWidth = chartWidth;
	}

	public int getChartWidth() {
		return chartWidth;
	}

	/**
	 * Unboxed into the primitive field, so a null argument throws NullPointerException.
	 */
	public void setLegend(Boolean legend) {
		this.legend = legend;
	}

	public Boolean getLegend() {
		return legend;
	}
	
	public void setTitleX(String TitleX) {
		this.TitleX = TitleX;
	}

	public String getTitleX() {
		return TitleX;
	}
	
	/**
	 * No duplicate check here: a repeated X field replaces its entry, with the later line number.
	 */
	public void setFieldHashX(String FieldX ,int lineNo) {
		Hashtable colX = new Hashtable();
		colX.put("columnname",FieldX);
		colX.put("lineno",lineNo);
		chartColX.put(FieldX,colX);
	}

	public Hashtable getFieldHashX() {
		return chartColX;
	}
	
	public void setTitleY(String TitleY) {
		this.TitleY = TitleY;
	}

	public String getTitleY() {
		return TitleY;
	}
	
	/**
	 * Checks both axes first, so a field already used on the X axis or the Y axis is rejected.
	 */
	public void setFieldHashY(String FieldY ,int lineNo) throws PopulateException {
		validateChartColumn(FieldY,lineNo);
		Hashtable colY = new Hashtable();
		colY.put("columnname",FieldY);
		colY.put("lineno",lineNo);
		chartColY.put(FieldY,colY);
	}

	public Hashtable getFieldHashY() {
		return chartColY;
	}
	
	/**
	 * Returns the axis label used in the error text, checking the X axis first, or null when the
	 * field is on neither.
	 */
	public String doesChartColumnExistsInView(String columnName) {
		if (chartColX.get(columnName) != null) {
			return "x-axis";
		}
		if (chartColY.get(columnName) != null) {
			return "y-axis";
		}
		return null;
	}

	public void validateChartColumn(String columnName, int lineNO) throws PopulateException {
		String Validation = doesChartColumnExistsInView(columnName) ;
		if (Validation != null) {				
			throw new PopulateException("Error at line : " + lineNO + ".\n" + "Field "
					+ columnName + " is already specified in '"+Validation+"'");
		}
	}
	
	/**
	 * functionHash must carry a String displayname and an Integer lineno; the lineno is both
	 * passed to the exception and printed in its message.
	 */
	public void addFunctionConfig(Hashtable functionHash) throws PopulateException{
		if(!checkDisplayNameAlreadyExist((String)functionHash.get("displayname"))){
			fnConfigList.add(functionHash);
		}else{
			throw new PopulateException(((Integer)functionHash.get("lineno")).intValue(), ("Error at line : "+functionHash.get("lineno") +".\n Already you have this("+functionHash.get("displayname")+") custom action"));
		}
	}
	public List getFunctionConfig(){
		return  fnConfigList;
	}

	public List getFunctionColumnList() {
		return functionColumnList;
	}

	/**
	 * Appends to the existing list, so repeated calls accumulate entries rather than replace them.
	 */
	public void setFunctionColumnList(List functionist) {
		this.functionColumnList.addAll(functionist);
	}

	/**
	 * Only the argument is trimmed; stored names are compared as held, and a null argument throws
	 * NullPointerException when the list is non-empty.
	 */
	public boolean checkDisplayNameAlreadyExist(String displayname){
		for(int i=0; i<fnConfigList.size(); i++){
			Hashtable fnHash = (Hashtable)fnConfigList.get(i);
			if(displayname.trim().equals(fnHash.get("displayname"))) return true;
		}
		return false;
	}

	public void setViewWidth(String viewWidth) {
		this.viewWidth = viewWidth;
	}
	
	public String getViewWidth() {
		return viewWidth;
	}
	
	/**
	 * Defaults to "%", the unit paired with viewWidth.
	 */
	public void setViewWidthType(String viewWidthType) {
		this.viewWidthType = viewWidthType;
	}
	
	public String getViewWidthType() {
		return viewWidthType;
	}
}
