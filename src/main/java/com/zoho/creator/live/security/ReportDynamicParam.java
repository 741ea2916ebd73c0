/*
 * Builds the parameter validation rules for a report request: three rules for each view field,
 * named after the field's label, and one rule for each constant of the nested parameter table.
 * getRules walks the view's fields and builds a dotted name for each field from its group and
 * mapping-select labels. It passes that name to addParamRules, which appends a value rule, an
 * integer "_op" rule and a "_display" rule for each name that isValidated does not already report.
 * getRules then appends one rule per table constant, picking either a named regex or a data type,
 * plus a template for JSON types. Both methods append to the shared paramRules list, and getRules
 * returns that same list.
 */
package com.zoho.creator.live.security;

import com.adventnet.iam.security.ParameterRule;
import com.adventnet.iam.security.SecurityRequestWrapper;
import com.zoho.creator.metaobject.ZCView;
import com.zoho.creator.metaobject.ZCViewField;
import com.zoho.creator.metaobject.instance.ZCFormField;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

public class ReportDynamicParam extends LiveDynamicParam {
		/**
		 * Report whose fields getRules reads; it is set once in the constructor and never
		 * reassigned.
		 */
		private ZCView view;
		/**
		 * Shared output list: addParamRules and the table loop in getRules both append to it, and
		 * getRules returns this very list object rather than a copy.
		 */
		List<ParameterRule> paramRules = new ArrayList<>();

		/**
		 * Only stores the request (through the superclass) and the view; no rules are built until
		 * getRules is called.
		 */
		public ReportDynamicParam(SecurityRequestWrapper request, ZCView view) throws Exception {
			super(request);
			this.view = view;
		}

		/**
		 * Field rules come first, in the order the view's field collection iterates, and table
		 * rules follow in enum declaration order. For a composite component labelled "First_Name"
		 * in group "Name", mapped through a select field labelled "Customer", the rules cover
		 * "First_Name", "Customer.Name.First_Name" and "Customer.Name", each with its "_op" and
		 * "_display" companions.
		 */
		@Override
		public List<ParameterRule> getRules() throws Exception {
			// An empty collection skips the whole field section, but the table rules below are
			// still added.
			Collection<ZCViewField> fields = view.getViewFields();
			HashSet<String> addedCompositeFields = new HashSet<>();
			if (!fields.isEmpty()) {
				Iterator<ZCViewField> fieldsItr = fields.iterator();
				while (fieldsItr.hasNext()) {
					ZCViewField viewField = fieldsItr.next();
					// Null entries and custom-action columns yield no rules at all.
					if (viewField != null && !viewField.isCustomAction()) {
						ZCFormField formField = viewField.getFormField();
						// Without composite or mapping prefixes, this plain label is the parameter
						// name.
						String labelName = formField.getLabelName();
						String compositeFieldLabelName = null;
						// Composite components are named "group.label". For example, "Name" and
						// "First_Name" become "Name.First_Name", and the group label is remembered
						// so that the group itself gets rules further down.
						if (formField.isCompositeComponent()) {
							// Subform merge fields skip both the bare-label rules and the
							// group-name rules, yet their labelName is still prefixed with the
							// group below.
							if (!viewField.isSubformMergeField()) {
								addParamRules(formField.getLabelName());
								compositeFieldLabelName = formField.getGroupField().getLabelName();
							}
							labelName =  formField.getGroupField().getLabelName()+"."+formField.getLabelName();
						}
						String delugeName = labelName;
						// Fields outside the local subview are reached through a mapping select
						// field, so both names gain its label as a prefix. For example,
						// "Name.First_Name" becomes "Customer.Name.First_Name" and "Name" becomes
						// "Customer.Name".
						if (!viewField.isInLocalSubView()) {
							ZCFormField mappingSelectField = viewField.getMappingSelectField();
							delugeName = mappingSelectField.getLabelName()+"."+labelName;
							// The group name is prefixed only when the composite branch set it; a
							// null value stays null, so no group rule is added later.
							compositeFieldLabelName = compositeFieldLabelName != null ? mappingSelectField.getLabelName()+"."+compositeFieldLabelName : null;
						}
						addParamRules(delugeName);
						// Several components of one group share the same group name, and the set
						// makes sure that name gets its rules only once per getRules call.
						if (compositeFieldLabelName != null && !addedCompositeFields.contains(compositeFieldLabelName)) {
							addParamRules(compositeFieldLabelName);
							addedCompositeFields.add(compositeFieldLabelName);
						}
					}
				}
			}
			// Every constant produces exactly one rule; there is no filtering by view type or
			// request.
			for (ReportFunctionalParams report : ReportFunctionalParams.values()) {
				ParameterRule paramRule = new ParameterRule();
				paramRule.setParamName(report.paramName);
				// For regex entries, paramRegex is passed as the name of the allowed-value regex,
				// and no data type is set on the rule.
				if (report.paramType.equals("regex")) {
					paramRule.setAllowedValueRegex(report.paramRegex);
				} else {
					paramRule.setDataType(report.paramType);
					// Both JSONObject entries in the table get a template: "dateJSONObj" gets the
					// date template, and "urlParams" falls through to the string-object template.
					if ("JSONObject".equals(paramRule.getDataType())) {
						if ("dateJSONObj".equals(paramRule.getParamName())) {
							paramRule.setJSONTemplate("dateObjJson");
						} else {
							paramRule.setJSONTemplate("reportStringObjJson");
						}
					}
					// For JSONArray entries, "kanbanValList" gets its own template, any other
					// JSONArray name gets the string-object template, and every JSONArray rule is
					// limited to the "0-1000" array size range.
					if ("JSONArray".equals(paramRule.getDataType())) {
						if ("kanbanValList".equals(paramRule.getParamName())) {
							paramRule.setJSONTemplate("kanbanValListJson");
						} else {
							paramRule.setJSONTemplate("reportStringObjJson");
						}
						paramRule.setArraySize("0-1000");
					}
				}
				// The table stores limits as numeric strings, so parseInt turns them into ints;
				// "-1" becomes -1 and "10000" becomes 10000. A null string leaves that limit unset
				// on the rule.
				if (report.paramMaxoccurrences != null) {
					paramRule.setMaxOccurrences(Integer.parseInt(report.paramMaxoccurrences));
				}
				// Every constant passes null for minimum occurrences and minimum length, so with
				// the current table this branch and the minimum-length one never run.
				if (report.paramMinoccurrences != null) {
					paramRule.setMinOccurrences(Integer.parseInt(report.paramMinoccurrences));
				}
				if (report.paramMaxLength != null) {
					paramRule.setMaxLength(Integer.parseInt(report.paramMaxLength));
				}
				if (report.paramMinLength != null) {
					paramRule.setMinLength(Integer.parseInt(report.paramMinLength));
				}
				// The rule is appended after all the field rules that were added above.
				paramRules.add(paramRule);
			}
			return paramRules;
		}
		// Adds rules for the field value, its operator (_op) and its display value (_display) unless already validated
		public void addParamRules(String delugeName) {
			// Each of the three names is checked on its own, so one companion can be added while
			// another is skipped. For "Customer.Name" the candidates are "Customer.Name",
			// "Customer.Name_op" and "Customer.Name_display", and the value and display rules use
			// the "zc_string" regex name while "_op" is typed as int.
			if(!isValidated(delugeName)) {
				ParameterRule paramRule = new ParameterRule();
				paramRule.setAllowedValueRegex("zc_string");
				paramRule.setParamName(delugeName);
				paramRule.setMaxLength(-1);
				paramRules.add(paramRule);
			}
			if(!isValidated(delugeName+"_op")) {
				ParameterRule paramRule = new ParameterRule();
				paramRule.setDataType("int");
				paramRule.setParamName(delugeName+"_op");
				paramRule.setMaxLength(-1);
				paramRules.add(paramRule);
			}
			if(!isValidated(delugeName+"_display")) {
				ParameterRule paramRule = new ParameterRule();
				paramRule.setAllowedValueRegex("zc_string");
				paramRule.setParamName(delugeName+"_display");
				paramRule.setMaxLength(-1);
				paramRules.add(paramRule);
			}
		}
		/**
		 * Table of fixed request parameters. The constructor arguments, in order, are name, type
		 * ("regex" or a data type name), regex name, max occurrences, min occurrences, max length
		 * and min length, all kept as strings and converted in getRules.
		 */
		private enum ReportFunctionalParams {
			APPID("appID", "long", null, "1", null, null, null),
			VIEWID("viewID", "long", null, "1", null, null, null),
			VIEWFORMID("viewFormID", "long", null, "1", null, null, null),
			VIEWFORMNAME("viewFormName","regex","linkname","1",null,null,null),
			VIEWLINKNAME("viewLinkName", "regex", "linkname", "1", null, null, null),
			BASEVIEWLINKNAME("baseViewLinkName", "regex", "linkname", "1", null, null, null),
			VIEWDISPNAME("viewDispName", "regex", "displayname", "1", null, null, null),
			FORMDISPLAYNAME("formDisplayName", "regex", "displayname", "1", null, null, null),
			RECLINKID("recLinkID", "long", null, "1", null, null, null),
			ALLOWADD("allowAdd", "boolean", null, "1", null, null, null),
			ALLOWEDIT("allowEdit", "boolean", null, "1", null, null, null),
			ALLOWDELETE("allowDelete", "boolean", null, "1", null, null, null),
			ALLOWBULKEDIT("allowBulkEdit", "boolean", null, "1", null, null, null),
			ALLOWDUPLICATE("allowDuplicate", "boolean", null, "1", null, null, null),
			TABLENAME("tableName", "regex", "tableName", "1", null, null, null),
			VIEWTYPE("viewType", "int", null, "1", null, null, null),
			VIEWLINKID("viewLinkID", "long", null, "1", null, null, null),
			PAGESIZE("pageSize", "int", null, "1", null, null, null),
			AGGRCOLSIZE("aggrColSize", "int", null, "1", null, null, null),
			FROMIDX("fromIDX", "int", null, "1", null, null, null),
			TOIDX("toIDX", "int", null, "1", null, null, null),
			TOTALRECORDS("totalRecords", "int", null, "1", null, null, null),
			/**
			 * These two constants carry names that differ only in letter case, and each one gets
			 * its own rule from the loop in getRules.
			 */
			PRIVATELINK("privateLink", "regex", "privatelink", "1", null, "-1",
					null),
			PRIVATELINKDUP("privatelink", "regex", "privatelink", "1", null, "-1",
					null),
			LINKEDVIEW("linkedView", "regex", "linkname", "1", null, null, null),
			HIDECOLUMNS("hideColumns", "regex", "hidecolumn", "1", null, "10000",
					null),
			SHOWCOLUMNS("showColumns", "regex", "showcolumn", "1", null, "10000",
					null),
			GROUPBY("groupBy", "regex", "groupby", "1", null, "10000", null),
			SORTBY("sortBy", "regex", "sortby", "1", null, "10000", null),
			COLUMNWIDTH("columnWidth", "regex", "zc_string", "1", null, "10000",
					null),
			YEAR("year", "int", null, "1", null, null, null),
			MONTH("month", "int", null, "1", null, null, null),
			PREVMONTH("prevMonth", "int", null, "1", null, null, null),
			CURRMONTH("currMonth", "int", null, "1", null, null, null),
			NEXTMONTH("nextMonth", "int", null, "1", null, null, null),
			PREVYEAR("prevYear", "int", null, "1", null, null, null),
			NEXTYEAR("nextYear", "int", null, "1", null, null, null),
			CURRYEAR("currYear", "int", null, "1", null, null, null),
			ZC_CALBASEDON("zc_calBasedOn", "long", null, "1", null, null, null),
			ZC_ENDDATECOMPID("zc_endDateCompID", "long", null, "1", null, null, null),
			ZC_CALFORMCOMPID("zc_calFormCompID", "long", null, "1", null, null, null),
			OPENSEARCH("openSearch", "boolean", null, "1", null, null, null),
			SEARCHCRIT("searchCrit", "boolean", null, "1", null, null, null),
			NEWCODEBASE("newcodebase", "boolean", null, "1", null, null, null),
			NEWCODEBASEENABLED("newCodeBaseEnabled", "boolean", null, "1", null, null, null),
			SHOWPAGE("showPage", "regex", "showPage", "1", null, null, null),
			ZC_SUMMARY("zc_Summary", "boolean", null, "1", null, null, null),
			SHOWHTMLONLY("showHTMLOnly", "boolean", null, "1", null, null, null),
			ISHTML("isHTML", "boolean", null, "1", null, null, null),
			ISSUBFORMVIEW("isSubFormView", "boolean", null, "1", null, null, null),
			ZC_REMOVECRIT("zc_RemoveCrit","boolean", null, "1", null, null, null),
			REFTABLENAME("refTableName", "regex", "tableName", "1", null, null, null),
			FILTERVAL("filterVal", "regex", "filterval", "1", null, "10000", null),
			ISRESET("isReset","boolean", null, "1", null, null, null),
			REMOVECHANGES("removeChanges","boolean", null, "1", null, null, null),
			ISPRINT("isPrint","boolean", null, "1", null, null, null),
			FILTERCRITEXPRID("filterCritExprID","long", null, "1", null, null, null),
			ZC_ONERECORDPERPAGE("zc_OneRecordPerPage", "boolean", null, "1", null, null, null),
			SAVETYPE("saveType", "regex", "zc_string", "1", null, null, null),
			ISNEWVIEW("isNewView", "boolean", null, "1", null, null, null),
			NEWVIEWNAME("newViewName", "regex", "displayname", "1", null, "50", null),
			ISUPDATERECORDS("isUpdateRecords", "boolean", null, "1", null, null, null),
			ZC_SELECTEDRECID("zc_SelectedRecId", "regex", "zc_string", "1", null, "20000", null),
			ISLASTPAGE("isLastPage", "boolean", null, "1", null, null, null),
			ISGROUP("isGroup", "boolean", null, "1", null, null, null),
			NVIEWNAME("nViewName", "long", null, "1", null, null, null),
			COLSIZE("colSize", "int", null, "1", null, null, null),
			TDWIDTH("tdwidth", "int", null, "1", null, null, null),
			DISABLEDRAGGING("disableDragging", "boolean", null, "1", null, null, null),
			DISABLERESIZING("disableResizing", "boolean", null, "1", null, null, null),
			CALWEEKSTARTSON("calWeekStartsOn", "int", null, "1", null, null, null),
			CALVIEWTYPE("calViewType", "int", null, "1", null, null, null),
			COLUMNFORMAT("columnFormat", "regex", "zc_string", "1", null, null, null),
			ZC_SCROLLLEFT("zc_ScrollLeft", "int", null,"1",null,null,null),	
			ZC_SCROLLTOP("zc_ScrollTop", "int", null,"1", null, null, null),
			SAVEDVIEWLINKNAME("savedViewLinkName", "regex", "linkname", "1", null, null, null),
			ISPERMAOREMBED("isPermaOrEmbed", "boolean", null,"1", null, null, null),
			isPerma("isPerma", "boolean", null, "1", null, null, null), 
			isEmbed("isEmbed", "boolean", null, "1", null, null, null), 
			isFirstPage("isFirstPage", "boolean", null, "1", null, null, null), 
			isReportsSaveChanges("isReportsSaveChanges", "boolean", null, "1", null, null, null),
			DATASIZE("dataSize", "int", null,"1", null, null, null),
			ISSELECTALLRECORD("isSelectAllRecord", "boolean", null, "1", null, null, null),
			ISREMOVEFILTER("isRemoveFilter", "boolean", null, "1", null, null, null),
			ISAUTOFILTERAPPLIED("isAutoFilterApplied", "boolean", null,"1", null, null, null),
			ISCUSTOMFILTERAPPLIED("isCustomFilterApplied", "boolean", null,"1", null, null, null),
			ISRECORDSUMMARYURL("isRecordSummaryUrl", "boolean", null,"1", null, null, null),
			ISDETAILEDVIEW("isDetailedView", "boolean", null,"1", null, null, null),
			ISNOTDATEFIELDINAUTOFILTER("isNotDateFieldInAutoFilter", "boolean", null,"1", null, null, null),
			ISCREATORFIVE("isCreatorFive","boolean",null,"1",null,null,null),
			ISWEEKPREVNAVIGATION("isWeekPrevNavigation","boolean",null,"1",null,null,null),
			ISAJAXSEND("isAjaxSend","boolean",null,"1",null,null,null),
			ISNEXTRECORD("isNextRecord","boolean", null, "1", null, null, null),
			ISPREVIOUSRECORD("isPreviousRecord","boolean", null, "1", null, null, null),
			PREVIOUSFROMIDX("previousfromIDX", "int", null, "1", null, null, null),
			PREVIOUSTOIDX("previoustoIDX", "int", null, "1", null, null, null),
			ZC_HEADER("zc_Header", "boolean", null, "1", null, null, null),
			ZC_FOOTER("zc_Footer", "boolean", null, "1", null, null, null),
			ZC_SECHEADER("zc_SecHeader", "boolean", null, "1", null, null, null),
			ZC_ADDREC("zc_AddRec", "boolean", null, "1", null, null, null),
			ZC_EDITREC("zc_EditRec", "boolean", null, "1", null, null, null),
			ZC_DELREC("zc_DelRec", "boolean", null, "1", null, null, null),
			ZC_DUPLREC("zc_DuplRec", "boolean", null, "1", null, null, null),
			ZC_EDITBULKREC("zc_EditBulkRec", "boolean", null, "1", null, null, null),
			ZC_FILTER("zc_Filter", "boolean", null, "1", null, null, null),
			ZC_SEARCH("zc_Search", "boolean", null, "1", null, null, null),
			ZC_PAGING("zc_Paging", "boolean", null, "1", null, null, null),
			ZC_RECORDSCROLL("zc_RecordScroll", "boolean", null, "1", null, null, null),
			ZC_SUMROW("zc_SumRow", "boolean", null, "1", null, null, null),
			ZC_COLMENU("zc_ColMenu", "boolean", null, "1", null, null, null),
			ZC_RECSELECT("zc_RecSelect", "boolean", null, "1", null, null, null),
			ZC_ALTROWCLR("zc_AltRowClr", "boolean", null, "1", null, null, null),
			ZC_SAVEREC("zc_SaveRec", "boolean", null, "1", null, null, null),
			ZC_PDF("zc_Pdf", "boolean", null, "1", null, null, null),
			ZC_ELLIPSE("zc_ellipse", "boolean", null, "1", null, null, null),
			ZC_FILENAME("zc_FileName", "regex", "zc_string", "1", null, null, null),
			ZC_IMPORT("zc_Import", "boolean", null, "1", null, null, null),
			ZC_BULKDELETE("zc_BulkDelete", "boolean", null, "1", null, null, null),
			ZC_BULKDUPLICATE("zc_BulkDuplicate", "boolean", null, "1", null, null, null),
			ZC_REPORTNAME("zc_ReportName", "boolean", null, "1", null, null, null),
			ZC_SHOWAS("zc_ShowAs", "boolean", null, "1", null, null, null),
			RECORDINDEX("recordIndex", "int", null, "1", null, null, null),
			ZC_HDRCLR("zc_HdrClr", "regex", "csscolor", "1", null, null, null),
			ZC_BDRCLR("zc_BdrClr", "regex",  "csscolor", "1", null, null, null),
			ZC_GRPHDRCLR("zc_GrpHdrClr", "regex",  "csscolor", "1", null, null, null),
			ZC_CALFIELD("zc_CalField", "regex", "linkname", "1", null, null, null),
			ZC_EXPORT("zc_Export", "boolean", null, "1", null, null, null),
			ZC_LOADIN("zc_LoadIn", "regex", "zc_string", "1", null, null, null),
			ZC_PRINT("zc_Print", "boolean", null, "1", null, null, null),
			ZC_RECPRINT("zc_RecPrint", "boolean", null, "1", null, null, null),
			BGCOLOR("zc_BgClr", "regex",  "csscolor", "1", null, null, null),
			ZC_MOREACTION("zc_MoreAction", "boolean", null, "1", null, null, null),
			FORMATTEDTOTALRECORDS("formattedTotalRecords","int",null,"1",null,null,null),
			ISNODATEFIELDINAUTOFILTER("isNotDateFieldInAutoFilter", "boolean", null, "1", null, null, null),
			PARENTVIEWTYPE("parentViewType", "int", null,"1", null, null, null),
			NEEDTOSETDATE("needToSetDate", "boolean", null,"1", null, null, null),
			/**
			 * The JSONObject type sends these through the template branch in getRules, and their
			 * max length of "-1" is passed on as -1.
			 */
			URLPARAMS("urlParams", "JSONObject", null, "1", null, "-1", null),
			DATEJSONOBJ("dateJSONObj", "JSONObject", null, "1", null, "-1", null),
			CALPROPS("calProps", "regex", "zc_string", "1", null, "-1", null), 
			GRPFIELD("grpField", "long", null, "1", null, null, null),
			ZC_GROUPHEADERCOLOR("zc_GroupHeaderColor", "regex", "zc_string", "1", null, null, null),
			WHSTART("whStart", "int", null, "1", null, null, null),
			WHEND("whEnd", "int", null, "1", null, null, null),
			ZC_ADD("zc_Add", "boolean", null, "1", null, null, null),
			ISRECSUMMARYURL("isRecSummaryUrl", "boolean", null,"1", null, null, null),
			BASEVIEWTYPE("baseViewType", "int", null,"1", null, null, null),
			SAVEDVIEWTYPE("savedViewType", "int", null,"1", null, null, null),
			SUMMARY_LAYOUTTYPE("SUMMARY_LAYOUTTYPE", "int", null,"1", null, null, null),
			DISPLAYDATEVAL("displayDateVal", "int", null,"1", null, null, null),
			ZC_BORERCOLOR("zc_BoderColor", "regex", "zc_string", "1", null, null, null),
			LASTGRPINFO("lastGrpInfo", "regex", "zc_string", "1", null, "-1", null),
			FIRSTGRPINFO("firstGrpInfo", "regex", "zc_string", "1", null, "-1", null),
			ZC_HEADERCOLOR("zc_HeaderColor",  "regex", "zc_string", "1", null, null, null),
			/**
			 * This is the one JSONArray entry, so it is the only rule that gets the kanban
			 * template and the "0-1000" array size.
			 */
			KANBANVALLIST("kanbanValList", "JSONArray", null, "1", null, "-1", null),
			WORKWEEK("workWeek", "regex", "zc_string", "1", null, "-1", null),
			WEEKSTARTDATE("weekStartDate", "regex", "zc_string", "1", null, "-1", null),
			ISMAPDRAGORZOOM("isMapDragOrZoom", "boolean", null, "1", null, null, null),
			ISTHIRDPARTYREPORT("isThirdpartyReport", "boolean", null, "1", null, null, null),
			SHOWREPORTWARNING("showReportWarning", "boolean", null, "1", null, null, null),
			PRINTFOOTERCLASSNAME("printFooterClassName", "regex", "zc_string", "1", null, null, null),
			REPORTPRINTCLASSNAME("reportPrintClassName", "regex", "zc_string", "1", null, null, null),
			FOOTERCLASS("footerClass", "regex", "zc_string", "1", null, null, null),
			/**
			 * Names with hyphens are used unchanged as parameter names, and "double" is passed
			 * through as the rule's data type.
			 */
			ZCDISTANCE("zc-distance", "double", null, "1", null, null, null),
			ZCLATITUDE("zc-latitude", "double", null, "1", null, null, null),
			ZCLONGITUDE("zc-longitude", "double", null, "1", null, null, null),
			PAGEPARAMETER("pageParameters", "regex", "zc_string", "1", null, "-1", null),
			ZCPAGESEARCHTEXT("ZCPageSearchText", "regex", "zc_string", "1", null, "-1", null),
			ISPDFGENERATE("isPDFGenerate", "boolean", null, "1", null, null, null),
			ISSHAREDANALYTICS("isSharedAnalyticsReport", "boolean", null, "1", null, null, null),
			PARENTVIEWID("parentViewID", "long", null, "1", null, null, null),
			HASCOMPOSITEFIELDS("hasCompositeFields", "boolean", null, "1", null, null, null),
			PAGEID("pageId", "long", null, "1", null, null, null),
			ELEMENTID("elementId", "regex", "linkname", "1", null, "-1", null);
			/**
			 * Plain package-private fields set only by the constructor; getRules reads them
			 * directly, and null means "not set" for the regex and limit values.
			 */
			String paramName;
			String paramType;
			String paramRegex;
			String paramMaxoccurrences;
			String paramMinoccurrences;
			String paramMaxLength;
			String paramMinLength;

			/**
			 * Arguments are stored unchecked; a limit string that is not numeric would only fail
			 * later, when parseInt runs in getRules.
			 */
			private ReportFunctionalParams(String paramName, String paramType, String paramRegex, String paramMaxoccurrences, String paramMinoccurrences, String paramMaxLength, String paramMinLength) {
				this.paramName = paramName;
				this.paramType = paramType;
				this.paramRegex = paramRegex;
				this.paramMaxoccurrences = paramMaxoccurrences;
				this.paramMinoccurrences = paramMinoccurrences;
				this.paramMaxLength = paramMaxLength;
				this.paramMinLength = paramMinLength;
			}

		}
	}
