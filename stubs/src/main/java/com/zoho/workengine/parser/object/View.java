// Stand-in for the script/workflow engine: View (plain replacement written from its callers).
package com.zoho.workengine.parser.object;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import org.antlr.runtime.tree.CommonTree;

public class View {
	private Object[] ctorArgs;

	private Boolean allowadd;
	private Boolean allowbulkedit;
	private Boolean allowdelete;
	private Boolean allowduplicate;
	private Boolean allowedit;
	private HashMap attri = new java.util.HashMap();
	private String calendardisp;
	private String chartType;
	private List chartoptions = new java.util.ArrayList();
	private String charttitle;
	private List colList = new java.util.ArrayList();
	private HashMap coldisplayname = new java.util.HashMap();
	private String criteria;
	private List custAction = new java.util.ArrayList();
	private HashMap customfilter = new java.util.HashMap();
	private String displayRecord;
	private String displayRow;
	private List filters = new java.util.ArrayList();
	private String formName;
	private List group = new java.util.ArrayList();
	private List sort = new java.util.ArrayList();
	private String viewLinkName;
	private String viewName;
	private String viewType;
	private List xAxis = new java.util.ArrayList();
	private List yAxis = new java.util.ArrayList();

	public View() {
	}

	public View(CommonTree a0) {
		this.ctorArgs = new Object[] {a0};
	}

	public void setCustomfilter(HashMap a0) {
		this.customfilter = a0;
	}

	public void setFilters(List a0) {
		this.filters = a0;
	}

	public void setViewLinkName(String a0) {
		this.viewLinkName = a0;
	}

	public void setViewType(String a0) {
		this.viewType = a0;
	}

	public void setChartType(String a0) {
		this.chartType = a0;
	}

	public void setViewName(String a0) {
		this.viewName = a0;
	}

	public void setCharttitle(String a0) {
		this.charttitle = a0;
	}

	public void setFormName(String a0) {
		this.formName = a0;
	}

	public void setCriteria(String a0) {
		this.criteria = a0;
	}

	public void setColList(List a0) {
		this.colList = a0;
	}

	public void setAttri(HashMap a0) {
		this.attri = a0;
	}

	public void setColdisplayname(HashMap a0) {
		this.coldisplayname = a0;
	}

	public void setxAxis(List a0) {
		this.xAxis = a0;
	}

	public void setyAxis(List a0) {
		this.yAxis = a0;
	}

	public void setCustAction(List a0) {
		this.custAction = a0;
	}

	public void setCalendardisp(String a0) {
		this.calendardisp = a0;
	}

	public void setDisplayRow(String a0) {
		this.displayRow = a0;
	}

	public void setDisplayRecord(String a0) {
		this.displayRecord = a0;
	}

	public void setChartoptions(List a0) {
		this.chartoptions = a0;
	}

	public void setSort(List a0) {
		this.sort = a0;
	}

	public void setGroup(List a0) {
		this.group = a0;
	}

	public void setAllowadd(Boolean a0) {
		this.allowadd = a0;
	}

	public void setAllowedit(Boolean a0) {
		this.allowedit = a0;
	}

	public void setAllowbulkedit(Boolean a0) {
		this.allowbulkedit = a0;
	}

	public void setAllowduplicate(Boolean a0) {
		this.allowduplicate = a0;
	}

	public void setAllowdelete(Boolean a0) {
		this.allowdelete = a0;
	}

	public void updateCustomLayoutTemplateId() {
		throw new UnsupportedOperationException("updateCustomLayoutTemplateId is not provided by the stand-in engine");
	}

	public void populateLayoutInfo() {
		throw new UnsupportedOperationException("populateLayoutInfo is not provided by the stand-in engine");
	}

	public void commitToDB() {
		throw new UnsupportedOperationException("commitToDB is not provided by the stand-in engine");
	}

	public void updateLayoutInfo() {
		throw new UnsupportedOperationException("updateLayoutInfo is not provided by the stand-in engine");
	}

	public void add() {
		throw new UnsupportedOperationException("add is not provided by the stand-in engine");
	}

	public void update() {
		throw new UnsupportedOperationException("update is not provided by the stand-in engine");
	}

	public void populateLazyComponentsOnUpdate(List a0) {
		throw new UnsupportedOperationException("populateLazyComponentsOnUpdate is not provided by the stand-in engine");
	}

	public void populateLazyComponents(List a0) {
		throw new UnsupportedOperationException("populateLazyComponents is not provided by the stand-in engine");
	}

	public static void deleteCustomActionInC4andC5(Object a0, Long a1, Long a2) {
		throw new UnsupportedOperationException("deleteCustomActionInC4andC5 is not provided by the stand-in engine");
	}
}
