/*
 * Builds per-request validation rules for request parameters and uploaded files whose names come
 * from stored app data: form field labels, view columns and workflow variables.
 * getDynamicParameterRules picks a branch by request URI, loads the matching form, view or
 * workflow metadata, and adds one ParameterRule for each expected name that the wrapper has not
 * already validated. The form branches pass a joined form DataObject to addFormCompsToParamList,
 * which may recurse once into a subform. It calls addRelativeParamRules for companion names, which
 * getDynamicLabelName builds. getDynamicFileRule is separate and returns an upload rule only for
 * file fields on upload URIs.
 */
package com.adventnet.appcreator.bean;

import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.AppScriptUtil;
import com.adventnet.appcreator.util.CreatorCacheUtil;
import com.adventnet.appcreator.util.FormUtil;
import com.adventnet.appcreator.util.ViewUtil;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.iam.security.ParameterRule;
import com.adventnet.iam.security.SecurityRequestWrapper;
import com.adventnet.iam.security.UploadFileRule;
import com.adventnet.iam.security.UploadedFileItem;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;

import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;

/**
 * Stateless apart from the shared logger, so one instance can serve concurrent requests; each call
 * builds its own rule list.
 */
public class SecurityBeanImpl implements SecurityBean
{
	/**
	 * Used only to record exceptions that the rule builders swallow, so a failed lookup shows up
	 * in logs instead of failing the request here.
	 */
	private static Logger logger = Logger.getLogger(SecurityBeanImpl.class.getName());
	/**
	 * Returns a fresh list on every call, and it is empty for any URI not named below. Any
	 * exception in a branch is logged and the rules gathered up to that point are returned, so a
	 * missing parameter such as recLinkIDs or workflowid gives a partial or empty list rather than
	 * an error.
	 */
	public List getDynamicParameterRules(HttpServletRequest request) throws Exception
	{
		List<ParameterRule> paramRuleList = new ArrayList<ParameterRule>();
		String requestURI = request.getRequestURI();
		// Parameters are read through the security wrapper rather than the raw request, because
		// isValidated is asked of the same object to skip names that already have a rule.
		SecurityRequestWrapper requestObj = SecurityRequestWrapper.getInstance(request);
		String sharedBy = requestObj.getParameter("sharedBy");
		String appLinkName = (String)requestObj.getParameter("appLinkName");
		try
		{
			if("/liveFormHeader.do".equals(requestURI) || "/showForm.do".equals(requestURI) || "/showEmbeddedFormHeader.do".equals(requestURI) ||
				"/showEmbeddedForm.do".equals(requestURI) || "/showPermaFormHeader.do".equals(requestURI) || "/showPermaForm.do".equals(requestURI)||
				"/showFormJson.do".equals(requestURI) || "/showFormLive.do".equals(requestURI) || "/mobileForm.do".equals(requestURI) || "/mobileShowForm.do".equals(requestURI)
				||"/generateJS.do".equals(requestURI) || "/newGenerateJS.do".equals(requestURI) || "/triggerWorkflow.do".equals(requestURI) || "/generateJSAPI.do".equals(requestURI) || "/LoadLookupValues.do".equals(requestURI) ||
			 	"/addRecordValidate.do".equals(requestURI) || "/addRecordValidateNew.do".equals(requestURI) || "/addNewRecord.do".equals(requestURI)
						|| "/addrecord.do".equals(requestURI) || "/editrecord.do".equals(requestURI) || "/editbulkrecord.do".equals(requestURI)
						|| "/CalculateFormula.do".equals(requestURI) || "/newCalculateFormula.do".equals(requestURI) || "/calculateFormulaAPI.do".equals(requestURI))
			{
				String formLinkName = (String)requestObj.getParameter("formLinkName");
				// The loaded app details must contain a Form row. Its FORM_ID scopes the component
				// query below, whatever formLinkName holds.
				DataObject appDetailsDO = AppCreatorUtil.getAppDetails(request,appLinkName,2);
				Row formRow = appDetailsDO.getRow("Form");
				Long formID = (Long)formRow.get("FORM_ID");
				SelectQuery sq = new SelectQueryImpl(new Table("Form_Component"));
				sq.addSelectColumn(new Column(null, "*"));
				// The joins pull every table addFormCompsToParamList later reads from the single
				// cached result: multi-select and system-select settings, select options, the
				// component each option refers to (aliased ReferenceFormComponent), and every
				// component of that referenced form (aliased RelatedFormComponent). Without the
				// last two joins, subform recursion would find no rows.
				sq.addJoin(new Join("Form_Component", "Form_Multi_Select", new String[]{"FORM_COMPONENT_ID"}, new String[]{"FORM_COMPONENT_ID"},1));
	            sq.addJoin(new Join("Form_Component", "Form_Select_Option", new String[]{"FORM_COMPONENT_ID"}, new String[]{"FORM_COMPONENT_ID"},1));
	            sq.addJoin(new Join(new Table("Form_Select_Option"), new Table("Form_Component","ReferenceFormComponent"), new String[]{"REF_FORM_COMPONENT_ID"}, new String[]{"FORM_COMPONENT_ID"}, 1));
	            sq.addJoin(new Join(new Table("ReferenceFormComponent"), new Table("Form_Component","RelatedFormComponent"), new String[]{"FORM_ID"}, new String[]{"FORM_ID"}, 1));
	            sq.addJoin(new Join("Form_Component", "Form_System_Select", new String[]{"FORM_COMPONENT_ID"}, new String[] {"FORM_COMPONENT_ID"}, 1));
			       
				sq.setCriteria(new Criteria(new Column("Form_Component","FORM_ID"), formID,0));
				// Read through the cached persistence accessor, so repeated requests for the same
				// form avoid rebuilding the result.
				DataObject formDetailsDO = AppCreatorUtil.getCachedPer().get(sq);
				String printStr = "";
				// Top-level call with no subform label and isSubForm false; the recursion into
				// subforms starts from inside this call.
				addFormCompsToParamList(formDetailsDO, formID, paramRuleList, requestObj, requestURI, null, false);
			}
			else if("/gridRecordAction.do".equals(requestURI))
			{
				// Record ids arrive as one ';'-separated value, e.g. "a;b;c" gives three names,
				// each allowed as an unbounded String parameter.
				String recLinkIDs[] = ((String)requestObj.getParameter("recLinkIDs")).split(";");
				int recLength = recLinkIDs.length;
				for(int recCount = 0; recCount < recLength; recCount++)
				{
					if(requestObj.isValidated(recLinkIDs[recCount]))
					{
						continue;
					}
					ParameterRule recLinkIDRule = new ParameterRule(recLinkIDs[recCount], null);
					recLinkIDRule.setDataType("String");
					recLinkIDRule.setMaxLength(-1);
					paramRuleList.add(recLinkIDRule);
				}
			}
			else if("/liveViewHeader.do".equals(requestURI) || "/showViewLinkAlone.do".equals(requestURI) || "/showEmbeddedViewHeader.do".equals(requestURI)||
					"/showEmbeddedView.do".equals(requestURI) || "/showPermaViewHeader.do".equals(requestURI) || "/showPermaView.do".equals(requestURI)||
					"/showViewLive.do".equals(requestURI) || "/showView.do".equals(requestURI) || "/mobileView.do".equals(requestURI) || "/showViewRecord.do".equals(requestURI) ||
					"/jsEmbed.do".equals(requestURI) || "/scriptview.jsp".equals(requestURI) || "/showJson.do".equals(requestURI) || "/showRss.do".equals(requestURI)
					|| "/saveNewView.do".equals(requestURI) || "/exportData.do".equals(requestURI) || "/downloadExportData.do".equals(requestURI) || "/downloadExportDataApi.do".equals(requestURI)
					||	"/downloadPermaViewHeader.do".equals(requestURI) || "/downloadRss.do".equals(requestURI) || "/downloadJson.do".equals(requestURI) || "/viewAsPdfAttachment.do".equals(requestURI)
					|| "/exportPermaViewHeader.do".equals(requestURI) || "/exportPermaViewApiHeader.do".equals(requestURI) || "/exportViewLinkAlone.do".equals(requestURI))
			{
				String viewName = (String)requestObj.getParameter("viewLinkName");
				
				DataObject appDetailsDO = AppCreatorUtil.getAppDetails(request,appLinkName,3);
				// The loaded details and the view and form objects below are also stored as
				// request attributes, so they stay available on the request after rule building.
				request.setAttribute("appDetails", appDetailsDO);
				
				Row appViewRow = appDetailsDO.getRow("AppCreator_Views");
				// A link with no view row may name an HTML page; its workflow's variables then
				// decide which parameters are accepted. If neither row exists, no rules are added.
				if(appViewRow==null){
					Row htmlViewRow = appDetailsDO.getRow("Html_Page");
					if(htmlViewRow!=null){
						setDynamicParameterRuleForHtmlView((Long) htmlViewRow.get("WORKFLOW_ID"), requestObj, paramRuleList);
					}
				}else{
					Long viewID = (Long)appViewRow.get("VIEW_ID");
					DataObject viewDetailsDO = CreatorCacheUtil.getActualViewComponents(viewID);
					request.setAttribute("viewDetailsDO", viewDetailsDO);
					// The form is resolved from the view's own details, so the field rules below
					// follow the view's underlying form.
					Long formID = ViewUtil.getFormIDFromViewDetails(viewDetailsDO,viewID);
					DataObject formDetailsDO = FormUtil.getFormDetailsForView(formID, viewDetailsDO);
					request.setAttribute("formDetailsDO", formDetailsDO);
	
					// Each view column gets four rules: its deluge name and its numeric component
					// id as Strings, each with an "_op" twin typed int. For example, component 42
					// named Amount yields Amount, Amount_op, 42 and 42_op.
					Iterator iter = viewDetailsDO.getRows("SubView_Components");
					while(iter.hasNext())
					{
						Row subViewCompRow = (Row) iter.next();
						// Matches the column row to its form component row using the column row's
						// values; the id and deluge name both come from that component.
						Row formCompRow = formDetailsDO.getRow("Form_Component", subViewCompRow);
						String formCompIDStr = ""+formCompRow.get("FORM_COMPONENT_ID");
						String delugeName = ViewUtil.getDelugeName(formDetailsDO, viewDetailsDO, formCompRow, subViewCompRow);
						String formCompOper = formCompIDStr+"_op";
						String delugeNameOper = delugeName+"_op";

						if(!requestObj.isValidated(delugeName))
						{
							ParameterRule paramRule = new ParameterRule(delugeName, null);
							paramRule.setDataType("String");
							paramRule.setMaxLength(-1);
							paramRuleList.add(paramRule);
						}
						if(!requestObj.isValidated(delugeNameOper))
						{
							ParameterRule paramRule = new ParameterRule(delugeNameOper, null);
							paramRule.setDataType("int");
							paramRule.setMaxLength(-1);
							paramRuleList.add(paramRule);
						}
						if(!requestObj.isValidated(formCompIDStr))
						{
							ParameterRule paramRule = new ParameterRule(formCompIDStr, null);
							paramRule.setDataType("String");
							paramRule.setMaxLength(-1);
							paramRuleList.add(paramRule);
						}
						if(!requestObj.isValidated(formCompOper))
						{
							ParameterRule paramRule = new ParameterRule(formCompOper, null);
							paramRule.setDataType("int");
							paramRule.setMaxLength(-1);
							paramRuleList.add(paramRule);
						}
					}
				}
			}
			else if("/workflowPopulateXML.do".equals(requestURI) || "/scriptPopulateXML.do".equals(requestURI))
			{
				if(requestObj.getParameter("insRecFormID")!=null){
					// Only runs when insRecFormID is present, and it must parse as a Long; a
					// non-numeric value throws and is caught below.
					Long formID = new Long((String)requestObj.getParameter("insRecFormID"));
					DataObject formDetailsDO = FormUtil.getFormDetails(formID, false, false, true, false, false, false);
					// Unlike the form branch, this walks the parameters actually sent and keeps
					// only those whose name, without any "-exprtype" part, is a field label of
					// that form.
					Enumeration<String> paramNames = requestObj.getParameterNames();
					while(paramNames.hasMoreElements())
					{
						String paramName = paramNames.nextElement();
						boolean isValidated = requestObj.isValidated(paramName);
						boolean isValidParam = true;
						String exactParamName = paramName;
						// Cuts at the first "-exprtype", so "Amount-exprtype" is looked up as
						// Amount while still being registered under its full name.
						if(paramName.contains("-exprtype")){
							exactParamName = paramName.substring(0, paramName.indexOf("-exprtype"));
						}
						
						Row formCompRow = formDetailsDO.getRow("Form_Component", new Criteria(new Column("Form_Component","LABEL_NAME"), exactParamName, 0));
						if(formCompRow == null){
							isValidParam = false;
						}
						if(!isValidated && isValidParam)
						{
							ParameterRule paramRule = new ParameterRule(paramName, null);
							// Expression-type companions are limited to the "only_alphabets"
							// pattern; the plain field value is typed String instead.
							if(paramName.endsWith("-exprtype")){
								paramRule.setAllowedValueRegex("only_alphabets");
							}else{
								paramRule.setDataType("String");
							}
							
							paramRule.setMaxLength(-1);
							paramRuleList.add(paramRule);
						}
					}
				}
			}
			else if("/executeHtmlPageWorkflow.do".equals(requestURI)){
				// The workflow id comes straight from the request and must parse as a Long; the
				// variables of that workflow then gate the accepted parameter names.
				Long workflowID = new Long((String)requestObj.getParameter("workflowid"));
				setDynamicParameterRuleForHtmlView(workflowID, requestObj, paramRuleList);
			}
		}
		catch(Exception excp)
		{
			logger.log(Level.SEVERE,excp.getMessage(),excp);
		}
		return paramRuleList;
	}

	/**
	 * Adds rules to paramRuleList in place for every component of formID that is not already
	 * validated. For a top-level form it reads Form_Component rows; for a subform (isSubForm true)
	 * it reads the RelatedFormComponent rows of the same DataObject, so the caller must pass the
	 * joined result built in getDynamicParameterRules. Recursion goes at most one level, because
	 * the subform branch never calls back in. A DataAccessException stops the scan but keeps the
	 * rules already added.
	 */
	public void addFormCompsToParamList(DataObject formDetailsDO,Long formID,List paramRuleList,SecurityRequestWrapper requestObj, String requestURI, String subFormLabelName, boolean isSubForm)
	{
		String printStr = "";
		try{
		String tableName = "";
		if(isSubForm)
			tableName = "RelatedFormComponent";
		else
			tableName = "Form_Component";
		Criteria crit = new Criteria(new Column(tableName, "FORM_ID"), formID, 0);
		// Rows are filtered by FORM_ID because the joined result holds components of the main form
		// and of all referenced forms together.
		Iterator<Row> formCompItr = formDetailsDO.getRows(tableName,crit);
		while(formCompItr.hasNext())
		{
			Row formCompRow = formCompItr.next();
			String labelName = (String)formCompRow.get("LABEL_NAME");
			int formCompType = (Integer)formCompRow.get("COMPONENT_TYPE");
			Long fcid = (Long)formCompRow.get("FORM_COMPONENT_ID");
			boolean isValidated = requestObj.isValidated(labelName);
			printStr = printStr + "\n" + labelName + "\t" + isValidated;
			if(!isValidated)
			{
				if(isSubForm)
				{
					// Subform fields are accepted under every request name that starts with
					// "SF(<subform label>)" and ends with "MV(<label>)" for type 13 or
					// "SV(<label>)" otherwise. Each row instance is therefore matched by name
					// pattern rather than by a fixed name.
					Enumeration paramsEnum = requestObj.getParameterNames();
					while(paramsEnum.hasMoreElements())
					{
						String eachParam = (String)paramsEnum.nextElement();
						String subFormStringFormat = "";
						if(formCompType == 13)
							subFormStringFormat = "MV("+labelName+")";
						else
							subFormStringFormat = "SV("+labelName+")";
						if(eachParam.startsWith("SF("+subFormLabelName+")") && eachParam.endsWith(subFormStringFormat))
						{
							ParameterRule paramRule = new ParameterRule(eachParam, null);
							// Types 13 and 9 may repeat up to 1500 times in one request; other
							// types keep the rule's default occurrence limit.
							if(formCompType == 13 || formCompType == 9)
								paramRule.setMaxOccurrences(1500);
							paramRule.setDataType("String");
							paramRule.setMaxLength(-1);
							paramRuleList.add(paramRule);
							addRelativeParamRules(paramRuleList, paramRule, formCompType, labelName, isSubForm, requestURI);
						}
					}
				}
				else
				{
					boolean subFormComp = false;
					if(formCompType == 13)
					{
						Row mulSelRow = formDetailsDO.getRow("Form_Multi_Select", new Criteria(new Column("Form_Multi_Select","FORM_COMPONENT_ID"),fcid,0));
						if(mulSelRow != null)
						{
							int disType = (Integer)mulSelRow.get("DISPLAY_TYPE");
							// A type 13 component with display type 99 or 97 is handled as an
							// embedded subform: its record-status parameters are allowed, its
							// referenced form's fields are added recursively, and no plain rule is
							// added for the component itself.
							if(disType == 99 || disType == 97)
							{
								Enumeration paramsEnum = requestObj.getParameterNames();
								while(paramsEnum.hasMoreElements())
								{
									String eachParam = (String)paramsEnum.nextElement();
									if(eachParam.startsWith("SF("+labelName+")") && eachParam.endsWith("SV(record::status)"))
									{
										ParameterRule paramRule = new ParameterRule(eachParam, null);
										paramRule.setAllowedValueRegex("recordstatus");
										// A max occurrence of -1 is passed for the record-status
										// rule, which the rule class uses as its own setting. The
										// value is limited to the "recordstatus" pattern.
										paramRule.setMaxOccurrences(-1);
										paramRuleList.add(paramRule);
									}
								}
								// Follows the chain option row → referenced component → that
								// component's form, to find which form supplies the subform's
								// fields. All three rows must be in the joined result.
								Row fsoRow = formDetailsDO.getRow("Form_Select_Option", new Criteria(new Column("Form_Select_Option","FORM_COMPONENT_ID"),fcid,0));
								Long refFormCompId = (Long)fsoRow.get("REF_FORM_COMPONENT_ID");
								Row refFormCompRow = formDetailsDO.getRow("ReferenceFormComponent", new Criteria(new Column("ReferenceFormComponent","FORM_COMPONENT_ID"),refFormCompId,0));
								Long refFormId = (Long)refFormCompRow.get("FORM_ID");
								// Passes this component's label as the subform label, so the
								// nested scan matches parameters prefixed "SF(<label>)".
								addFormCompsToParamList(formDetailsDO, refFormId, paramRuleList, requestObj, requestURI, labelName, true);
								subFormComp = true;
							}
						}
					}
					if(!subFormComp)
					{
						ParameterRule paramRule = new ParameterRule(labelName, null);
						// Types 13 and 9 always allow up to 1500 occurrences. Type 30 allows the
						// same only when its system-select display type is 101.
						if(formCompType == 13 || formCompType == 9)
							paramRule.setMaxOccurrences(1500);
						else if(formCompType == 30)
						{
							Row formselRow = formDetailsDO.getRow("Form_System_Select", new Criteria(new Column("Form_System_Select","FORM_COMPONENT_ID"),fcid,0));
							if(formselRow != null)
							{
								Integer displayType = (Integer)formselRow.get("DISPLAY_TYPE");
								if(displayType.intValue() == 101)
								{
									paramRule.setMaxOccurrences(1500);
								}
							}
						}
						paramRule.setDataType("String");
						paramRule.setMaxLength(-1);
						paramRuleList.add(paramRule);
						// Type 29 gets a companion keyed by component id, e.g. othersVal1234.
						// addRelativeParamRules below adds a second, label-based othersVal name
						// for the same type.
						if(formCompType == 29){
							ParameterRule zcOtherValParamRule = new ParameterRule("othersVal"+fcid, null);
							zcOtherValParamRule.setDataType("String");
							zcOtherValParamRule.setMaxLength(-1);
							paramRuleList.add(zcOtherValParamRule);
						}
						addRelativeParamRules(paramRuleList, paramRule, formCompType, labelName, isSubForm, requestURI);
					}
				}
			}
		}
		}catch(DataAccessException dae){
			logger.log(Level.SEVERE, "Exception", dae);
		}
	}
	
	/**
	 * Builds a companion parameter name. For top-level fields it is simply prefix + label +
	 * suffix, e.g. "zcurl-" and "" around Website give zcurl-Website. For subform fields it
	 * rewrites the last occurrence of the label inside the full parameter name and keeps that
	 * name's final character. For example, SF(Sub).SV(City) with "" and "_envalue" gives
	 * SF(Sub).SV(City_envalue). This relies on the name ending in the label plus one closing
	 * character, which the subform match guarantees.
	 */
	public String getDynamicLabelName(ParameterRule paramRule, String appendString1, String appendString2, String labelName, boolean isSubForm){
		if(isSubForm){
			StringBuilder paramStr = new StringBuilder(paramRule.getParamName());
			return paramStr.replace(paramStr.lastIndexOf(labelName), paramStr.length()-1, appendString1+labelName+appendString2).toString();
		}
		return appendString1+labelName+appendString2;
	}
	/**
	 * Adds the extra parameter names a field of a given type may send alongside its value, then
	 * adds URI-specific extras. Every name goes through getDynamicLabelName so subform fields keep
	 * their SF/SV wrapping. Both paramRule and labelName must describe the same field.
	 */
	public void addRelativeParamRules(List paramRuleList, ParameterRule paramRule, int formCompType, String labelName, boolean isSubForm, String requestURI){
		{
			// Type 20 accepts six attributes (source, alt text, field link, title, target, image
			// type) and an _envalue twin of each. Target is limited to the zc_urlLinkTarget
			// pattern and image type is typed int, while their _envalue twins are plain Strings.
			if(formCompType == 20)
			{
				ParameterRule zcSrcParamRule = new ParameterRule(getDynamicLabelName(paramRule,"zcsource-","",labelName, isSubForm), null);
				zcSrcParamRule.setDataType("String");
				zcSrcParamRule.setMaxLength(-1);
				paramRuleList.add(zcSrcParamRule);

				ParameterRule zcAltTxtParamRule = new ParameterRule(getDynamicLabelName(paramRule,"zcalttext-","",labelName, isSubForm), null);
				zcAltTxtParamRule.setDataType("String");
				zcAltTxtParamRule.setMaxLength(-1);
				paramRuleList.add(zcAltTxtParamRule);

				ParameterRule zcFldLnkParamRule = new ParameterRule(getDynamicLabelName(paramRule,"zcfieldlink-","",labelName, isSubForm), null);
				zcFldLnkParamRule.setDataType("String");
				zcFldLnkParamRule.setMaxLength(-1);
				paramRuleList.add(zcFldLnkParamRule);

				ParameterRule zcTitleParamRule = new ParameterRule(getDynamicLabelName(paramRule,"zctitle-","",labelName, isSubForm), null);
				zcTitleParamRule.setDataType("String");
				zcTitleParamRule.setMaxLength(-1);
				paramRuleList.add(zcTitleParamRule);

				ParameterRule zcTargetParamRule =new ParameterRule(getDynamicLabelName(paramRule,"zctarget-","",labelName, isSubForm), null);
				zcTargetParamRule.setAllowedValueRegex("zc_urlLinkTarget");
				zcTargetParamRule.setMaxLength(-1);
				paramRuleList.add(zcTargetParamRule);

				ParameterRule zcImageTypeParamRule = new ParameterRule(getDynamicLabelName(paramRule,"zcimagetype-","",labelName, isSubForm), null);
				zcImageTypeParamRule.setDataType("int");
				zcImageTypeParamRule.setMaxLength(-1);
				paramRuleList.add(zcImageTypeParamRule);

				ParameterRule zcSrcEnvalueParamRule = new ParameterRule(getDynamicLabelName(paramRule,"zcsource-","_envalue",labelName, isSubForm), null);
				zcSrcEnvalueParamRule.setDataType("String");
				zcSrcEnvalueParamRule.setMaxLength(-1);
				paramRuleList.add(zcSrcEnvalueParamRule);

				ParameterRule zcAltTxtEnvalueParamRule = new ParameterRule(getDynamicLabelName(paramRule,"zcalttext-","_envalue",labelName, isSubForm), null);
				zcAltTxtEnvalueParamRule.setDataType("String");
				zcAltTxtEnvalueParamRule.setMaxLength(-1);
				paramRuleList.add(zcAltTxtEnvalueParamRule);

				ParameterRule zcFldLnkEnvalueParamRule = new ParameterRule(getDynamicLabelName(paramRule,"zcfieldlink-","_envalue",labelName, isSubForm), null);
				zcFldLnkEnvalueParamRule.setDataType("String");
				zcFldLnkEnvalueParamRule.setMaxLength(-1);
				paramRuleList.add(zcFldLnkEnvalueParamRule);

				ParameterRule zcTitleEnvalueParamRule = new ParameterRule(getDynamicLabelName(paramRule,"zctitle-","_envalue",labelName, isSubForm), null);
				zcTitleEnvalueParamRule.setDataType("String");
				zcTitleEnvalueParamRule.setMaxLength(-1);
				paramRuleList.add(zcTitleEnvalueParamRule);

				ParameterRule zcTargetEnvalueParamRule =new ParameterRule(getDynamicLabelName(paramRule,"zctarget-","_envalue",labelName, isSubForm), null);
				zcTargetEnvalueParamRule.setDataType("String");
				zcTargetEnvalueParamRule.setMaxLength(-1);
				paramRuleList.add(zcTargetEnvalueParamRule);

				ParameterRule zcImageTypeEnvalueParamRule = new ParameterRule(getDynamicLabelName(paramRule,"zcimagetype-","_envalue",labelName, isSubForm), null);
				zcImageTypeEnvalueParamRule.setDataType("String");
				zcImageTypeEnvalueParamRule.setMaxLength(-1);
				paramRuleList.add(zcImageTypeEnvalueParamRule);
			}
			else if(formCompType == 21)
			{
				ParameterRule zcUrlParamRule = new ParameterRule(getDynamicLabelName(paramRule,"zcurl-","",labelName, isSubForm), null); 
				zcUrlParamRule.setDataType("String");
				zcUrlParamRule.setMaxLength(-1);
				paramRuleList.add(zcUrlParamRule);

				ParameterRule zcLnkNameParamRule = new ParameterRule(getDynamicLabelName(paramRule,"zclnkname-","",labelName, isSubForm), null); 
				zcLnkNameParamRule.setDataType("String");
				zcLnkNameParamRule.setMaxLength(-1);
				paramRuleList.add(zcLnkNameParamRule);

				ParameterRule zcTitleParamRule = new ParameterRule(getDynamicLabelName(paramRule,"zctitle-","",labelName, isSubForm), null); 
				zcTitleParamRule.setDataType("String");
				zcTitleParamRule.setMaxLength(-1);
				paramRuleList.add(zcTitleParamRule);

				ParameterRule zcTargetParamRule = new ParameterRule(getDynamicLabelName(paramRule,"zctarg-","",labelName, isSubForm), null); 
				zcTargetParamRule.setAllowedValueRegex("zc_urlLinkTarget");
				zcTargetParamRule.setMaxLength(-1);
				paramRuleList.add(zcTargetParamRule);

				ParameterRule zcUrlEnvalueParamRule = new ParameterRule(getDynamicLabelName(paramRule,"zcurl-","_envalue",labelName, isSubForm), null); 
				zcUrlEnvalueParamRule.setDataType("String");
				zcUrlEnvalueParamRule.setMaxLength(-1);
				paramRuleList.add(zcUrlEnvalueParamRule);

				ParameterRule zcLnkNameEnvalueParamRule = new ParameterRule(getDynamicLabelName(paramRule,"zclnkname-","_envalue",labelName, isSubForm), null); 
				zcLnkNameEnvalueParamRule.setDataType("String");
				zcLnkNameEnvalueParamRule.setMaxLength(-1);
				paramRuleList.add(zcLnkNameEnvalueParamRule);

				ParameterRule zcTitleEnvalueParamRule = new ParameterRule(getDynamicLabelName(paramRule,"zctitle-","_envalue",labelName, isSubForm), null); 
				zcTitleEnvalueParamRule.setDataType("String");
				zcTitleEnvalueParamRule.setMaxLength(-1);
				paramRuleList.add(zcTitleEnvalueParamRule);

				ParameterRule zcTargetEnvalueParamRule = new ParameterRule(getDynamicLabelName(paramRule,"zctarg-","_envalue",labelName, isSubForm), null); 
				zcTargetEnvalueParamRule.setDataType("String");
				zcTargetEnvalueParamRule.setMaxLength(-1);
				paramRuleList.add(zcTargetEnvalueParamRule);
			} 
			else if(formCompType == 18)
			{
				// This name is fixed rather than built from the label, so every type 18 field adds
				// the same uploadFile_envalue rule. This includes fields inside a subform.
				ParameterRule updFileEnvalueParamRule = new ParameterRule("uploadFile_envalue", null); 
				updFileEnvalueParamRule.setDataType("String");
				updFileEnvalueParamRule.setMaxLength(-1);
				paramRuleList.add(updFileEnvalueParamRule);
			}
			else if(formCompType == 29){
				ParameterRule singleSelectOtherValParamRule = new ParameterRule(getDynamicLabelName(paramRule,"othersVal","",labelName, isSubForm), null); 
				singleSelectOtherValParamRule.setDataType("String");
				singleSelectOtherValParamRule.setMaxLength(-1);
				paramRuleList.add(singleSelectOtherValParamRule);
			}
			// The _envalue rule is added only for the record add/edit and script-generation URIs
			// listed here; other form URIs, such as the formula ones, get only the type-based
			// rules above.
			if("/addRecordValidate.do".equals(requestURI) || "/addRecordValidateNew.do".equals(requestURI) || "/addNewRecord.do".equals(requestURI)
					|| "/addrecord.do".equals(requestURI) || "/editrecord.do".equals(requestURI) || "/generateJS.do".equals(requestURI)
					|| "/newGenerateJS.do".equals(requestURI) || "/triggerWorkflow.do".equals(requestURI) || "/generateJSAPI.do".equals(requestURI))
			{
				ParameterRule envalueParamRule = new ParameterRule(getDynamicLabelName(paramRule,"","_envalue",labelName, isSubForm), null);
				envalueParamRule.setDataType("String");
				envalueParamRule.setMaxLength(-1);
				paramRuleList.add(envalueParamRule);
				
				// _delugetype names are accepted only on the script-generation and
				// workflow-trigger URIs, a subset of the URIs above.
				if("/generateJS.do".equals(requestURI) || "/newGenerateJS.do".equals(requestURI) || "/triggerWorkflow.do".equals(requestURI) || "/generateJSAPI.do".equals(requestURI))
				{
					ParameterRule delugetypeParamRule = new ParameterRule(getDynamicLabelName(paramRule,"","_delugetype",labelName, isSubForm), null);
					delugetypeParamRule.setDataType("String");
					delugetypeParamRule.setMaxLength(-1);
					paramRuleList.add(delugetypeParamRule);
					if(formCompType == 9 || formCompType == 13)
					{
						// The rule is already in the list, but the list holds the same object, so
						// raising its occurrence limit here still applies.
						delugetypeParamRule.setMaxOccurrences(1500);
					}
					else if(formCompType == 20){
						ParameterRule zcsourceDelugetypeParamRule = new ParameterRule(getDynamicLabelName(paramRule,"zcsource-","_delugetype",labelName, isSubForm), null); 
						zcsourceDelugetypeParamRule.setDataType("String");
						zcsourceDelugetypeParamRule.setMaxLength(-1);
						paramRuleList.add(zcsourceDelugetypeParamRule);
						
						ParameterRule zcalttextDelugetypeParamRule = new ParameterRule(getDynamicLabelName(paramRule,"zcalttext-","_delugetype",labelName, isSubForm), null); 
						zcalttextDelugetypeParamRule.setDataType("String");
						zcalttextDelugetypeParamRule.setMaxLength(-1);
						paramRuleList.add(zcalttextDelugetypeParamRule);
						
						ParameterRule zcfieldlinkDelugetypeParamRule = new ParameterRule(getDynamicLabelName(paramRule,"zcfieldlink-","_delugetype",labelName, isSubForm), null); 
						zcfieldlinkDelugetypeParamRule.setDataType("String");
						zcfieldlinkDelugetypeParamRule.setMaxLength(-1);
						paramRuleList.add(zcfieldlinkDelugetypeParamRule);
						
						ParameterRule zctitleDelugetypeParamRule = new ParameterRule(getDynamicLabelName(paramRule,"zctitle-","_delugetype",labelName, isSubForm), null); 
						zctitleDelugetypeParamRule.setDataType("String");
						zctitleDelugetypeParamRule.setMaxLength(-1);
						paramRuleList.add(zctitleDelugetypeParamRule);
						
						ParameterRule zctargetDelugetypeParamRule = new ParameterRule(getDynamicLabelName(paramRule,"zctarget-","_delugetype",labelName, isSubForm), null); 
						zctargetDelugetypeParamRule.setDataType("String");
						zctargetDelugetypeParamRule.setMaxLength(-1);
						paramRuleList.add(zctargetDelugetypeParamRule);
					} 
					else if(formCompType == 21)
					{
						ParameterRule zcurlDelugetypeParamRule = new ParameterRule(getDynamicLabelName(paramRule,"zcurl-","_delugetype",labelName, isSubForm), null); 
						zcurlDelugetypeParamRule.setDataType("String");
						zcurlDelugetypeParamRule.setMaxLength(-1);
						paramRuleList.add(zcurlDelugetypeParamRule);
						
						ParameterRule zclnknameDelugetypeParamRule = new ParameterRule(getDynamicLabelName(paramRule,"zclnkname-","_delugetype",labelName, isSubForm), null); 
						zclnknameDelugetypeParamRule.setDataType("String");
						zclnknameDelugetypeParamRule.setMaxLength(-1);
						paramRuleList.add(zclnknameDelugetypeParamRule);
						
						ParameterRule zctitleDelugetypeParamRule = new ParameterRule(getDynamicLabelName(paramRule,"zctitle-","_delugetype",labelName, isSubForm), null); 
						zctitleDelugetypeParamRule.setDataType("String");
						zctitleDelugetypeParamRule.setMaxLength(-1);
						paramRuleList.add(zctitleDelugetypeParamRule);
						
						ParameterRule zctargDelugetypeParamRule = new ParameterRule(getDynamicLabelName(paramRule,"zctarg-","_delugetype",labelName, isSubForm), null); 
						zctargDelugetypeParamRule.setDataType("String");
						zctargDelugetypeParamRule.setMaxLength(-1);
						paramRuleList.add(zctargDelugetypeParamRule);
					}
				}
				
				// Types 101 and 12 add _comenvalue and _lsenvalue names, on the same URIs as
				// _envalue.
				if(formCompType == 101 || formCompType == 12)
				{
					ParameterRule comenvalueParamRule = new ParameterRule(getDynamicLabelName(paramRule,"","_comenvalue",labelName, isSubForm), null);
					comenvalueParamRule.setDataType("String");
					comenvalueParamRule.setMaxLength(-1);
					paramRuleList.add(comenvalueParamRule);

					ParameterRule lsenvalueParamRule = new ParameterRule(getDynamicLabelName(paramRule,"","_lsenvalue",labelName, isSubForm), null);
					lsenvalueParamRule.setDataType("String");
					lsenvalueParamRule.setMaxLength(-1);
					paramRuleList.add(lsenvalueParamRule);
				}
			}
		}
	}

	/**
	 * Returns an upload rule only for an item not yet validated that arrives on one of the three
	 * upload URIs; otherwise it returns null and no dynamic rule applies. The rule keeps the
	 * item's own field name, allows any content type, caps size at 102400 KB (100 MB) and asks for
	 * a virus check.
	 */
	public UploadFileRule getDynamicFileRule(HttpServletRequest request, UploadedFileItem fileItem)
	{
		UploadFileRule fileRule = null;
		String requestURI = request.getRequestURI();
		// One file-name rule is shared by whichever branch builds the upload rule: names must
		// match the zcfilename pattern and be at most 170 characters.
		ParameterRule fileNameRule = new ParameterRule();
		fileNameRule.setAllowedValueRegex("zcfilename");
		fileNameRule.setMaxLength(170);
		if(("/uploadFile.do".equals(requestURI) || "/mfileupload.do".equals(requestURI)) && !fileItem.isValidated())
		{
			String fieldName = fileItem.getFieldName();
			String contentTypeName = "all";
			long maxSizeInKB = 102400;
			fileRule = new UploadFileRule(fieldName, contentTypeName, maxSizeInKB);
			fileRule.setFileNameRule(fileNameRule);
		}
		// Uses the same limits as the upload URIs. The conditions are separate ifs, but only one
		// URI can match, so at most one rule is built.
		if("/restapiaction.do".equals(requestURI) && !fileItem.isValidated())
		{
			String fieldName = fileItem.getFieldName();
			String contentTypeName = "all";
			long maxSizeInKB = 102400;
			fileRule = new UploadFileRule(fieldName, contentTypeName, maxSizeInKB);
			fileRule.setFileNameRule(fileNameRule);
		}
		if(fileRule != null)
		{
			fileRule.checkForVirus(true);
		}
		return fileRule;
	}
	
	/**
	 * Accepts a sent parameter only if its name, or the part after an "args-" prefix, is a
	 * variable of the given workflow, e.g. args-city is checked as city. Names already validated
	 * are skipped. A DataAccessException from loading the variables propagates to the caller,
	 * whose catch logs it.
	 */
	private void setDynamicParameterRuleForHtmlView(Long workflowID, SecurityRequestWrapper requestObj,List paramRuleList) throws DataAccessException{
		DataObject dataObject = AppScriptUtil.getWorkflowVariablesObject(workflowID);
		Enumeration<String> paramNames = requestObj.getParameterNames();
		while(paramNames.hasMoreElements())
		{
			String paramName = paramNames.nextElement();
			boolean isValidated = requestObj.isValidated(paramName);
			boolean isValidParam = true;
			String exactParamName = paramName;
			if(paramName.contains("args-")){
				// Always drops the first five characters, the length of "args-", so the name is
				// expected to start with that prefix.
				exactParamName = paramName.substring(5, paramName.length());
			}
			// Lookup failure just marks the name invalid, so any parameter that is not a workflow
			// variable gets no dynamic rule.
			Row argRow = dataObject.getRow("Template_Data", new Criteria(new Column("Template_Data", "VARIABLE_NAME"), exactParamName, 0));
			if(argRow == null){
				isValidParam = false;
			}
			if(!isValidated && isValidParam)
			{
				ParameterRule paramRule = new ParameterRule(paramName, null);
				paramRule.setDataType("String");
				paramRule.setMaxLength(-1);
				paramRuleList.add(paramRule);
			}
		}
	}
}
