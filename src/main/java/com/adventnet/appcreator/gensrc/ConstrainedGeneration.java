/*
 * Reads form, workflow and page records through the persistence layer and turns them into script
 * source text or small lookup tables. The form methods return a Hashtable holding the form's name
 * and its field labels. The workflow methods have a GenerateWorkFlow build a Vector of lines,
 * flatten it with GenerationUtil and then trim or patch the text. The html page methods build a
 * header of the shape "htmlpage name(args)" with optional displayname, print and pdf lines and a
 * "content" line. All methods are static and share no state except the logger.
 */
package com.adventnet.appcreator.gensrc;

import com.adventnet.appcreator.action.GenerateWorkflowUI;
import com.adventnet.appcreator.alias.SymbolAliasImpl;
import com.adventnet.appcreator.gensrc.util.GenerationUtil;
import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.AppScriptUtil;
import com.adventnet.appcreator.util.BusinessUtil;
import com.adventnet.appcreator.util.CreatorWorkflowMapper;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.QueryConstants;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.SortColumn;
import com.adventnet.ds.query.Table;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.zoho.creator.deluge.populate.FilePopulationUtil;
import com.zoho.creator.edit.util.PopulationUtil;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Vector;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.servlet.http.HttpServletRequest;

/**
 * Each method stands alone and runs its own queries, so the methods can be called in any order.
 */
public class ConstrainedGeneration {
	private static Logger logger = Logger.getLogger(ConstrainedGeneration.class.getName());

	/**
	 * Percent-encodes the string as UTF-8; for example "a b&c" becomes "a+b%26c".
	 */
	public static String encode(String string) {
		try {
			return URLEncoder.encode(string, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			logger.log(Level.SEVERE, "Exception", e);
			// Falls back to the single-argument encoder, which uses the platform default charset,
			// so the result may differ from UTF-8 for non-ASCII input.
			return URLEncoder.encode(string);
		}
	}

	/**
	 * Fetches the Form row joined to the given Form_Component row, then delegates with that form's
	 * FORM_ID. The result therefore covers the whole form that owns the component, not just the
	 * one field.
	 */
	public static Hashtable getFormDetailsHashFromField(Long formComponentID) throws DataAccessException {
		//get the FormID
		List queryList = new ArrayList();
		queryList.add("Form");
		queryList.add("Form_Component");
		Criteria cr = new Criteria(new Column("Form_Component","FORM_COMPONENT_ID"),formComponentID,QueryConstants.EQUAL);
		DataObject dataObject = (DataObject) AppCreatorUtil.getPersistence().get(queryList, cr);
		// getRow returns the single Form row that owns the component, and its FORM_ID is read from
		// that row.
		Row formRow = dataObject.getRow("Form");
		return ConstrainedGeneration.getFormDetailsHash((Long)formRow.get("FORM_ID"));
	}

	/**
	 * Same lookup as getFormDetailsHashFromField, but it delegates to the variant that also keeps
	 * component type 14.
	 */
	public static Hashtable getFormDetailsHashFromField_IncludingPlainText(Long formComponentID) throws DataAccessException {
		//get the FormID
		List queryList = new ArrayList();
		queryList.add("Form");
		queryList.add("Form_Component");
		Criteria cr = new Criteria(new Column("Form_Component","FORM_COMPONENT_ID"),formComponentID,QueryConstants.EQUAL);
		DataObject dataObject = (DataObject) AppCreatorUtil.getPersistence().get(queryList, cr);
		Row formRow = dataObject.getRow("Form");
		return ConstrainedGeneration.getFormDetailsHash_IncludingPlainText((Long)formRow.get("FORM_ID"));
	}

	//for constrained generation
	public static Hashtable getFormDetailsHash(Long formID) throws DataAccessException {
		// Because Form_Component is listed as optional, a form with no components still returns
		// its name with an empty field list.
		logger.log(Level.SEVERE, "Method Usage Tracking Log for CompositeSubField CommonLinkName Changes in ConstrainedGeneration.getFormDetailsHash");
		/*
		 * Collects only the label names of the form's fields
		 */
		List queryList = new ArrayList();
		queryList.add("Page_Component");
		queryList.add("Form");
		queryList.add("Form_Component");
		List optionalTableList = new ArrayList(); 
		optionalTableList.add("Form_Component");
		Criteria cr = new Criteria(new Column("Form","FORM_ID"),formID,QueryConstants.EQUAL);
		DataObject dataObject = (DataObject) AppCreatorUtil.getPersistence().get(queryList, optionalTableList,cr);
		Row pageComponentRow = dataObject.getRow("Page_Component");
		Hashtable returnHash = new Hashtable();
		// The "formname" key holds the page component's COMPONENT_NAME, not a display label.
		returnHash.put("formname",pageComponentRow.get("COMPONENT_NAME"));
		List fieldList = new ArrayList();
		// The list is stored before it is filled; later adds still show up because the map holds
		// the same list reference.
		returnHash.put("fieldlist",fieldList);
		Iterator<Row> itr = dataObject.getRows("Form_Component");
		while(itr.hasNext()){
			Row formComponentRow = itr.next();
			// Component types 14, 102 and 103 are left out. Every other component adds its
			// LABEL_NAME in the order the rows come back.
			if(((Integer)formComponentRow.get("COMPONENT_TYPE")).intValue() != 14 && ((Integer)formComponentRow.get("COMPONENT_TYPE")).intValue() != 102 && ((Integer)formComponentRow.get("COMPONENT_TYPE")).intValue() != 103){
				// check field type here and get label name here
				fieldList.add(formComponentRow.get("LABEL_NAME"));
			}
		}
		return returnHash;
	}

	//for constrained generation
	public static Hashtable getFormDetailsHash_IncludingPlainText(Long formID) throws DataAccessException {
		// This method differs from getFormDetailsHash only in its filter: just types 102 and 103
		// are excluded, so type 14 labels appear here.
		logger.log(Level.SEVERE, "Method Usage Tracking Log for CompositeSubField CommonLinkName Changes in ConstrainedGeneration.getFormDetailsHash_IncludingPlainText");
		List queryList = new ArrayList();
		queryList.add("Page_Component");
		queryList.add("Form");
		queryList.add("Form_Component");
		List optionalTableList = new ArrayList(); 
		optionalTableList.add("Form_Component");
		Criteria cr = new Criteria(new Column("Form","FORM_ID"),formID,QueryConstants.EQUAL);
		DataObject dataObject = (DataObject) AppCreatorUtil.getPersistence().get(queryList, optionalTableList,cr);
		Row pageComponentRow = dataObject.getRow("Page_Component");
		Hashtable returnHash = new Hashtable();
		returnHash.put("formname",pageComponentRow.get("COMPONENT_NAME"));
		List fieldList = new ArrayList();
		returnHash.put("fieldlist",fieldList);
		Iterator<Row> itr = dataObject.getRows("Form_Component");
		while(itr.hasNext()){
			Row formComponentRow = itr.next();
			if(((Integer)formComponentRow.get("COMPONENT_TYPE")).intValue() != 102 && ((Integer)formComponentRow.get("COMPONENT_TYPE")).intValue() != 103){
				// check field type here and get label name here
				fieldList.add(formComponentRow.get("LABEL_NAME"));
			}
		}
		return returnHash;
	}

	/**
	 * Delegates with a tab length of 0, so the generated lines get no extra leading indent.
	 */
	public static String generateScheduleActionScript(Long appID, Long workflowID) throws DataAccessException, GenerationException {
		return generateScheduleActionScript(appID,workflowID,0);
	}

	public static String generateScheduleActionScript(Long appID, Long workflowID,int tabLength) throws DataAccessException, GenerationException {
		String thisForm = null;
		String operation = "scheduler";
		GenerateWorkFlow gen = new GenerateWorkFlow();
		// The header is turned off, so only the workflow body is produced. Any generation
		// exception is logged and rethrown as a GenerationException that carries just the message.
		gen.setHeaderShow(false);
		try {
			Vector v = gen.generateUserWorkflow(appID,workflowID);
			StringBuffer sb = new StringBuffer();
			GenerationUtil.generateBufferFromVector(sb,v,tabLength);
			return sb.toString();
		} catch (Exception e) {
			logger.log(Level.SEVERE, "Exception", e);
			throw new GenerationException(e.getMessage());
		}
	}

	/**
	 * Takes the tables for one view row out of the page DataObject. It uses the form's
	 * NviewConfiguration VIEWNAME as the name the expression is written against. It then renders
	 * the criteria expression named by CRITERIA_EXPRESSION_ID as boolean expression text.
	 */
	public static String getViewCriteria(DataObject pageDataObject, Row viewCriteriaRow) throws Exception {
		List tableList = new ArrayList();
		tableList.add("AppCreator_Views");
		tableList.add("Sub_View");
		tableList.add("SubView_Components");
		tableList.add("Form_To_View");
		DataObject dataObject = pageDataObject.getDataObject(tableList,viewCriteriaRow);
		DataObject formObject = GenerateView.getFormDetails(dataObject);
		Row superDORow = formObject.getRow("NviewConfiguration");
		String superDOName = (String)superDORow.get("VIEWNAME");
		SymbolAliasImpl sym = new SymbolAliasImpl();
		return AppScriptUtil.getBooleanExpressionString(CreatorWorkflowMapper.createFromViewID((Long)viewCriteriaRow.get("VIEW_ID"),pageDataObject),(Long)viewCriteriaRow.get("CRITERIA_EXPRESSION_ID"),superDOName,sym);
	}

	public static String generateUserDefinedScript(Long appID, Long workflowID) throws DataAccessException, GenerationException {
		return generateUserDefinedScript(appID, workflowID, 0,true);
	}

	public static String generateUserDefinedScript(Long appID, Long workflowID,boolean showHeader) throws DataAccessException, GenerationException {
		return generateUserDefinedScript(appID, workflowID, 0,showHeader);
	}

	/**
	 * Requires an Application_Workflows row matching both the application and workflow IDs;
	 * without one it logs the ID and throws GenerationException.
	 */
	public static String generateUserDefinedScript(Long appID, Long workflowID, int tabLength,boolean showHeader) throws DataAccessException, GenerationException {
		Criteria cr = new Criteria(new Column("Application_Workflows", "APPLICATION_ID"), appID, QueryConstants.EQUAL);
		cr = cr.and(new Criteria(new Column("Application_Workflows","WORKFLOW_ID"), workflowID, QueryConstants.EQUAL));
		DataObject dataObject = AppCreatorUtil.getCachedPer().get("Application_Workflows",cr);
		if (!dataObject.isEmpty()) {
			String thisForm = null;
			String operation = "userdefined";
			GenerateWorkFlow gen = new GenerateWorkFlow();
			gen.setHeaderShow(showHeader);   
			try {
				Vector v = gen.generateUserWorkflow(appID,workflowID);
				StringBuffer sb = new StringBuffer();
				GenerationUtil.generateBufferFromVector(sb, v,tabLength);
				String content = sb.toString();
				// When the header is hidden, the outer braces are removed. For example,
				// "f()\n{\nx=1;\n}" has its last "}" at index 11, so substring(0,10) gives
				// "f()\n{\nx=1;". Cutting after the first "{" then leaves "\nx=1;". The character
				// just before the last "}" is dropped too.
				if(!showHeader){
					content = content.trim();
					content = content.substring(0,content.lastIndexOf("}")-1);
					content = content.substring(content.indexOf("{")+1);
				}
				return content;
			} catch (Exception e) {
				logger.log(Level.SEVERE, "Exception", e);
				throw new GenerationException(e.getMessage());
			}
		}
		logger.log(Level.INFO, "Workflow id of userdefined function ::: "+workflowID);
		throw new GenerationException("No such user defined workflow exists"); 
	}


	/**
	 * The ID is checked against Workflow_Templates. workflowName only names the "htmlpage" line
	 * that is passed to the generator, and no header text is supplied.
	 */
	public static String generateWorkflowScript(Long appID, Long workflowID,String workflowName) throws DataAccessException, GenerationException {
		Criteria cr = new Criteria(new Column("Workflow_Templates","WORKFLOW_TEMPLATE_ID"), workflowID, QueryConstants.EQUAL);
		DataObject dataObject = AppCreatorUtil.getCachedPer().get("Workflow_Templates", cr);
		if (!dataObject.isEmpty()) {
			GenerateWorkFlow gen = new GenerateWorkFlow();
			try {
				String htmlPageStr = "htmlpage "+workflowName;
				gen.setHeaderShow(false);
				gen.setTypeShow(false);
				Vector sbVector = new Vector();
				StringBuffer sb = new StringBuffer();
				sbVector.addAll(gen.generateHtmlPageWorkflow(appID,workflowID,htmlPageStr,""));
				GenerationUtil.generateBufferFromVector(sb,sbVector,0);
				String sb1Str = sb.toString();
				// Removes every empty "<%%>" tag that the generator leaves in the text.
				sb1Str = sb1Str.replaceAll("<%%>", "");
				// tempStr is everything after the first line. If the body is only an empty block
				// "<%{\n}%>\n", it is rewritten as "<%{%>\n<%}%>" so that each brace sits in its
				// own tag.
				String tempStr = sb1Str.substring(sb1Str.indexOf("\n") + 1,sb1Str.length());
				if("<%{\n}%>\n".equals(tempStr)){
					sb1Str = sb1Str.replace("<%{\n}%>", "<%{%>\n<%}%>");
				}
				return sb1Str.toString();
			} catch (Exception e) {
				logger.log(Level.SEVERE, "Exception occurred when generating workflow script",e);
				throw new GenerationException(e.getMessage());
			}
		}
		throw new GenerationException("No such workflow exists");
	}

	/**
	 * Renders criteria expression critExpId as text against the form's NView name, using a fresh
	 * symbol alias table for each call.
	 */
	public static String getPickListCriteria(Long formId, Long critExpId) throws Exception {
		String nviewName = AppCreatorUtil.getNViewName(formId);
		SymbolAliasImpl sym = new SymbolAliasImpl(); 
		return AppScriptUtil.getBooleanExpressionString(CreatorWorkflowMapper.createFromFormID(formId, null), critExpId,nviewName,sym);
	}

	/**
	 * nviewList is given to processWorkflowForXml and then read to collect unique form IDs. The
	 * reply wraps the workflow XML, the application XML, those forms' variables under
	 * "allvariables", and the form names, all inside one "mixeddata" element.
	 */
	public static String getFunctionXml(Long appid, Long workflowid,HttpServletRequest request) throws Exception {
		List nviewList = new ArrayList();
		List shareList = new ArrayList();
		String subXml = GenerateWorkflowUI.processWorkflowForXml(appid,workflowid,nviewList,shareList,request);
		List formIDList = AppScriptUtil.getUniqueFormIDFromNview(nviewList);
		String funXml = AppScriptUtil.getXmlAppWithNameSpace(appid,true,"",true);
		subXml = "<mixeddata>"+subXml+funXml +"<allvariables>"+AppScriptUtil.getFormsXml(formIDList)+"</allvariables>"+AppScriptUtil.getFormNamesXml(appid)+"</mixeddata>";
		return subXml;
	}

	public static HashMap generateWFPageScript(Long appid, Long fileID, Long htmlViewID, String sharedBy) throws Exception{
		return generateWFPageScript(appid, fileID, htmlViewID, sharedBy, false);
	}

	/**
	 * The sandbox flag picks which script generator overload runs. sharedBy must be a numeric
	 * string, or Long.valueOf throws NumberFormatException.
	 */
	public static HashMap generateWFPageScript(Long appid, Long fileID, Long htmlViewID, String sharedBy, boolean isSandBox) throws Exception{
		HashMap returnHash = new HashMap();
		String script = null;
		if(isSandBox)
		{
			script = FilePopulationUtil.generateScript(fileID, Long.valueOf(sharedBy), appid, "", isSandBox);
		}
		else
		{
			script = FilePopulationUtil.generateScript(fileID, Long.valueOf(sharedBy), appid);
		}
		
		SelectQueryImpl sq = new SelectQueryImpl(new Table("Page_Component"));
		sq.addSelectColumn(new Column(null,"*"));
		sq.setCriteria(new Criteria(new Column("Page_Component","PAGE_COMPONENT_ID"),htmlViewID,QueryConstants.EQUAL));
		
		// The inner join requires a Workflow_Page row with the same ID. The left joins still
		// return the page when it has no parameters.
		sq.addJoin(new Join("Page_Component", "Workflow_Page", new String[] {"PAGE_COMPONENT_ID"}, new String[] {"WORKFLOW_PAGE_ID"}, Join.INNER_JOIN));
		sq.addJoin(new Join("Workflow_Page", "ParameterListValue", new String[] {"PARAM_LIST_ID"}, new String[] {"PARAM_LIST_ID"}, Join.LEFT_JOIN));
		sq.addJoin(new Join("ParameterListValue", "Parameter", new String[] {"PARAM_ID"}, new String[] {"PARAM_ID"}, Join.LEFT_JOIN));

		// Sorting by SEQUENCE_NO makes the Parameter rows, and so the argument list, come back in
		// their defined order.
		sq.addSortColumn(new SortColumn(Column.getColumn("ParameterListValue" ,  "SEQUENCE_NO"), true));
		
		DataObject wfPageObject = PopulationUtil.getPersistence().get(sq);
		
		Row pageCompRow = wfPageObject.getRow("Page_Component");	
		Row wfPageRow = wfPageObject.getRow("Workflow_Page");	
		String linkName = (String)pageCompRow.get("COMPONENT_NAME");
		String displayName = (String)pageCompRow.get("DISPLAY_NAME");
		// Both option columns are unboxed, so they must be non-null; a value of 1 turns on the
		// matching header line.
		int printOpt = (Integer)wfPageRow.get("HEADER_OPTIONS");
		int pdfOpt = (Integer)wfPageRow.get("PDF_OPTIONS");	
		returnHash.put("printopt", printOpt);
		returnHash.put("pdfopt", pdfOpt);
		
		//Find the "content" keyword that opens a script block
		Pattern p = Pattern.compile("(content)(\\s*)<%");
		Matcher m = p.matcher(script);
		int startIndexForContent=0;
		if (m.find()) { 
			startIndexForContent=m.start(); 
		}
		int splitInd = script.indexOf("content",startIndexForContent);
		// Everything from "content" to the end is kept, and the header before it is rebuilt below.
		// The script must contain "content", or indexOf returns -1 and substring throws.
		String otherStr = script.substring(splitInd, script.length());
		String argDetail = script.substring(script.indexOf("("), script.indexOf(")")+1);
		// Parameter names are joined with a comma and no space. For example, parameters a and b in
		// sequence order give "(a,b)"; with no Parameter table the result is "()".
		if(wfPageObject.containsTable("Parameter"))
		{
			argDetail = "";
			Iterator<Row> itr = wfPageObject.getRows("Parameter");
			while (itr.hasNext())
			{
				Row eachRow  = itr.next();	
				String paramName = (String)eachRow.get("PARAM_NAME");
				argDetail += paramName;
				if(itr.hasNext())
				{
					argDetail +=",";
				}
			}
			argDetail ="("+argDetail+")";
		}
		else
		{
			argDetail ="()";
		}	
		
		
		String htmlPageString = "htmlpage "+linkName +argDetail+"\n";
		// The name comparison is case-sensitive here. Link "order" with display name "Order"
		// therefore still gets a displayname line.
		if(!displayName.equals(linkName))
		{
			htmlPageString += "displayname = "+GenerationUtil.addQuotes(displayName)+"\n";
		}
		if(printOpt == 1)
		{
			htmlPageString += "print = true\n";
		}
		if(pdfOpt == 1)
		{
			htmlPageString += "pdf = true\n";
		}
		// The result is the rebuilt header lines followed by the generated text from "content"
		// onward, for example "htmlpage p(a)\nprint = true\ncontent <%...".
		htmlPageString +=  otherStr ; 
		returnHash.put("htmlstr", htmlPageString);
		returnHash.put("linkName", linkName);
		return returnHash;
	}

	/**
	 * argMap must map "isNewPageBuilder" to a non-null Boolean, because it is unboxed in the if
	 * below.
	 */
	public static HashMap generateHtmlPageScript(Long appid, Long workflowid,Long viewid, Map<String, Boolean> argMap) throws Exception {
		
		Criteria cr = new Criteria(new Column("Page_Component","PAGE_COMPONENT_ID"), viewid, QueryConstants.EQUAL);
		DataObject dataObject = AppCreatorUtil.getCachedPer().get("Page_Component",cr);
		Row pagecompRow = dataObject.getRow("Page_Component");
		String dispName = (String)pagecompRow.get("DISPLAY_NAME");
		String compName = (String)pagecompRow.get("COMPONENT_NAME");
		
		// Html_Page shares its ID with the page component, so the same viewid selects the print
		// and pdf options.
		Criteria htmlPageCr = new Criteria(new Column("Html_Page","HTML_PAGE_ID"), viewid, QueryConstants.EQUAL);
		DataObject htmlPageObject = AppCreatorUtil.getCachedPer().get("Html_Page",htmlPageCr);
		Row htmlPageRow = htmlPageObject.getRow("Html_Page");
		int printOpt = (Integer)htmlPageRow.get("HEADER_OPTIONS");
		int pdfOpt = (Integer)htmlPageRow.get("PDF_OPTIONS");	
		String htmlPageStr = "htmlpage "+compName;
		
		//Header lines placed before the content block
		String headerStr = "";
		if(!dispName.equals(compName))
		{
			headerStr = "displayname = "+GenerationUtil.addQuotes(dispName)+"\n";
		}
		if(printOpt == 1)
		{
			headerStr += "print = true\n";
		}
		if(pdfOpt == 1)
		{
			headerStr += "pdf = true\n";
		}
		// "content" is added only when there is at least one header line. A page whose display
		// name equals its link name and has both options off gets no header at all.
		if(!headerStr.equalsIgnoreCase("")){
			headerStr += "content\n";
		}
		
		GenerateWorkFlow genWFlow = new GenerateWorkFlow();
		genWFlow.setHeaderShow(false);
		genWFlow.setTypeShow(false);
		Vector sbVector = new Vector();
		StringBuffer sb1 = new StringBuffer();
		sbVector.addAll(genWFlow.generateHtmlPageWorkflow(appid,workflowid,htmlPageStr,headerStr));
		String headerString = "";
		// The generator's first element is kept as the header string and returned to the caller.
		headerString = ""+sbVector.get(0);
		GenerationUtil.generateBufferFromVector(sb1,sbVector,0);
		String sb1Str = sb1.toString();
		sb1Str = sb1Str.replaceAll("<%%>", "");
		String tempStr = sb1Str.substring(sb1Str.indexOf("\n") + 1,sb1Str.length());
		if("<%{\n}%>\n".equals(tempStr)){
			sb1Str = sb1Str.replace("<%{\n}%>", "<%{%>\n<%}%>");
		}
		Boolean isNewPageBuilder = (Boolean) argMap.get("isNewPageBuilder");
		// For the new page builder, every occurrence of that first element is removed from the
		// text, while it is still returned under "headerString".
		if(isNewPageBuilder )
		{
			sb1Str = sb1Str.replace(headerString, "");
		}	
		HashMap returnHash = new HashMap();
		returnHash.put("headerString", headerString);
		returnHash.put("htmlstr", sb1Str);
		returnHash.put("printopt", printOpt);
		returnHash.put("pdfopt", pdfOpt);
		returnHash.put("linkName", compName);
		return returnHash;
	}

	/**
	 * Builds only the signature and header block, ending with "content\n", and never the page
	 * body. The source of both the options and the parameter names depends on
	 * BusinessUtil.isNewPopulation.
	 */
	public static String constructHTMLSignature(Long htmlPageID) throws Exception
	{
		String htmlString = null;
		List<String> paramList = new ArrayList<String>();
		SelectQueryImpl selectQuery = new SelectQueryImpl(new Table("Page_Component"));
		selectQuery.addSelectColumn(new Column(null,"*"));
		String[] baseTableColumns = {"PAGE_COMPONENT_ID"};
		
		boolean isNewPopulation = BusinessUtil.isNewPopulation();
		// The new population reads options from Workflow_Page; the older one reads them from
		// Html_Page. Both are inner joins on the page component ID.
		if(isNewPopulation)
		{
			String[] refTableColumns = {"WORKFLOW_PAGE_ID"};
			Join join1 = new Join("Page_Component", "Workflow_Page",baseTableColumns, refTableColumns, Join.INNER_JOIN);
			selectQuery.addJoin(join1);
		}
		else
		{
			String[] referencedTableColumns = {"HTML_PAGE_ID"};
			Join join  = new Join("Page_Component", "Html_Page",baseTableColumns, referencedTableColumns, Join.INNER_JOIN);
			selectQuery.addJoin(join);
		}
		Criteria c = new Criteria(new Column("Page_Component", "PAGE_COMPONENT_ID"), htmlPageID, QueryConstants.EQUAL);
		selectQuery.setCriteria(c);
		DataObject dataObject =  AppCreatorUtil.getCachedPer().get(selectQuery);
		Row pageCompRow = dataObject.getRow("Page_Component");
		String linkName = (String)pageCompRow.get("COMPONENT_NAME");
		String dispName = (String)pageCompRow.get("DISPLAY_NAME");
		
		int isPrintEnabled = 0;
		int isPdfEnabled = 0;
		
		if(isNewPopulation)
		{
			Row workflowPageRow = dataObject.getRow("Workflow_Page");
			// When the page has no Workflow_Page row, print and pdf stay 0 and the signature has
			// no parameters.
			if(workflowPageRow != null)
			{
				isPrintEnabled = (Integer)workflowPageRow.get("HEADER_OPTIONS");
				isPdfEnabled = (Integer)workflowPageRow.get("PDF_OPTIONS"); 
				Long paramListId = (Long)workflowPageRow.get("PARAM_LIST_ID");
				SelectQueryImpl paramListQry = new SelectQueryImpl(new Table("ParameterList"));
				paramListQry.addSelectColumn(new Column(null,"*"));
				paramListQry.setCriteria(new Criteria(new Column("ParameterList","PARAM_LIST_ID"),(Object)paramListId,QueryConstants.EQUAL));
				paramListQry.addJoin(new Join("ParameterList", "ParameterListValue", new String[] {"PARAM_LIST_ID"}, new String[] {"PARAM_LIST_ID"}, Join.LEFT_JOIN));
				paramListQry.addJoin(new Join("ParameterListValue", "Parameter", new String[] {"PARAM_ID"}, new String[] {"PARAM_ID"}, Join.LEFT_JOIN));
				paramListQry.addSortColumn(new SortColumn(Column.getColumn("ParameterListValue" ,  "SEQUENCE_NO"), true));
				// Parameters come through the ParameterList left joins, sorted by SEQUENCE_NO, and
				// only their PARAM_NAME values are kept.
				DataObject paramDO = PopulationUtil.getPersistence().get(paramListQry);
				Iterator<Row> paramRows = paramDO.getRows("Parameter");
				while(paramRows.hasNext())
				{
					Row paramRow = paramRows.next();
					paramList.add((String)paramRow.get("PARAM_NAME"));
				}
			}
		}
		else
		{
			Row htmlPageRow = dataObject.getRow("Html_Page");
			isPrintEnabled = (Integer)htmlPageRow.get("HEADER_OPTIONS");
			isPdfEnabled = (Integer)htmlPageRow.get("PDF_OPTIONS");
			Long workflowid = (Long)htmlPageRow.get("WORKFLOW_ID");
			selectQuery = new SelectQueryImpl(new Table("Template_Variables"));
			selectQuery.addSelectColumn(new Column(null,"*"));
			c = new Criteria(new Column("Template_Variables", "TEMPLATE_ID"), workflowid, QueryConstants.EQUAL);
			// Template variables with SEQUENCE_ID -1 are excluded. The rest are sorted ascending,
			// so their position sets the argument order.
			c = c.and(new Criteria(new Column("Template_Variables","SEQUENCE_ID"), -1L, QueryConstants.NOT_EQUAL));
			selectQuery.addSortColumn(new SortColumn("Template_Variables",  "SEQUENCE_ID", true));
			selectQuery.setCriteria(c);
			dataObject =  AppCreatorUtil.getCachedPer().get(selectQuery);
			Iterator<Row> it = dataObject.getRows("Template_Variables");
			while(it.hasNext())
			{
				Row templateDataRow = it.next();
				paramList.add((String)templateDataRow.get("VARIABLE_NAME"));
			}
		}
		htmlString = "htmlpage "+linkName+"(" ;
		if(paramList.size() > 0)
		{
			// Names are separated by ", ", so ["a","b"] gives "htmlpage p(a, b)".
			// generateWFPageScript writes "(a,b)" instead.
			for(int i = 0;i < paramList.size();i++)
			{
				htmlString += (String)paramList.get(i);
				if(paramList.size() > 1 && i < paramList.size()-1)
				{
					htmlString += ", ";
				}
			}
		}
		htmlString += ")\n";
		// The comparison ignores case here, so link "order" with display name "Order" produces no
		// displayname line in this method.
		if(!linkName.equalsIgnoreCase(dispName))
		{
			htmlString +="displayname = "+GenerationUtil.addQuotes(dispName)+"\n";
		}
		if(isPrintEnabled == 1 )
		{
			htmlString +="print = true\n";
		}
		if(isPdfEnabled == 1)
		{
			htmlString +="pdf = true\n";
		}
		htmlString += "content\n";
		return htmlString;
	}
}
