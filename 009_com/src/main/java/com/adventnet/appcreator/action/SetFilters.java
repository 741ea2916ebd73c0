/*
 * Struts action that saves one view's filter settings from a single request and answers with no
 * forward, writing a plain-text body only when something failed. It first syncs the view's
 * View_To_AutoCriteria rows with the colon-separated "auto" list, where list order gives 1-based
 * sequence numbers. Then each "customfilter:" parameter either builds a new criteria expression,
 * queued in toAdd, or re-sequences an existing advanced filter. Next it deletes the view's other
 * View_To_Criteria rows and only then adds the queued rows. Each failure is logged and leaves its
 * text in msg, and processing goes on, so the last error wins.
 */
package com.adventnet.appcreator.action;

import com.adventnet.appcreator.alias.CriteriaException;
import com.adventnet.appcreator.objects.CreatorRequest;
import com.adventnet.appcreator.populate.ConstrainedPopulation;
import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.AppScriptUtil;
import com.adventnet.appcreator.util.DataModelConstants;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;

import java.io.IOException;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import org.apache.struts.actions.DispatchAction;

public class SetFilters extends DispatchAction {

	private static Logger logger = Logger.getLogger(SetFilters.class.getName());

	/**
	 * Overriding execute replaces DispatchAction's method dispatch. "auto", "viewid" and "formid"
	 * must be present, and both ids must parse as longs, or the method throws before any work.
	 */
	public ActionForward execute(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response)throws ServletException, IOException
	{
		String auto = request.getParameter("auto");
		Long viewid = Long.parseLong(request.getParameter("viewid"));
		Long formid = Long.parseLong(request.getParameter("formid"));
		String msg = "";
		String[] autovals = auto.split(":");
		// autoListMain keeps the full submitted order for sequence numbers, while autoList is a
		// working set from which stored ids are removed, leaving only ids to insert. Non-numeric
		// tokens are skipped and take no position: "5:x:7" gives [5, 7], so 7 gets sequence 2.
		List<Long> autoList = new ArrayList<Long>();
		List<Long> autoListMain = new ArrayList<Long>();
		String ipAddress = request.getRemoteAddr();
		String loginZuid = (String)request.getAttribute("loginUser");
		CreatorRequest populateRequest = new CreatorRequest(ipAddress,loginZuid);
		for(int i=0;i<autovals.length;i++){
			try{
				autoList.add(Long.parseLong(autovals[i]));
				autoListMain.add(Long.parseLong(autovals[i]));
			}catch(Exception e){
			}
		}
		// comparator 0: equal
		Criteria autoct = new Criteria(new Column("View_To_AutoCriteria", "VIEW_ID" ), viewid, 0);
		DataObject tempDob = null;
		try {
			tempDob = AppCreatorUtil.getPersistence().get("View_To_AutoCriteria", autoct);
		} catch (DataAccessException dae) {
			logger.log(Level.SEVERE, "Exception", dae);
			msg = dae.getMessage();
		}
		// If the fetch failed, tempDob is null and the whole auto-filter sync is skipped.
		if(tempDob != null) 
		{
			Criteria delCriteria = null;
			Iterator<Row> fcids = null;
			try {
				fcids = tempDob.getRows("View_To_AutoCriteria");
			} catch (DataAccessException dae) {
				logger.log(Level.SEVERE, "Exception", dae);
			}

			if(fcids != null) {
				while(fcids.hasNext()) {
					Row fcRow = fcids.next();
					Long fcid = (Long)fcRow.get("FORM_COMPONENT_ID");
					int seqNo = (Integer)fcRow.get("SEQUENCE_NUMBER");
					// Position in the submitted list, 1-based; it is 0 for an unsubmitted id, but
					// it is only used when the id is still in autoList.
					int oldseqNo = autoListMain.indexOf(fcid)+1;
					if(autoList.contains(fcid)) {
						if(seqNo != oldseqNo)
						{
							try{
							// fcid is a Long, so remove(Object) drops the value rather than an
							// index. The changed row is written at once with update.
							autoList.remove(fcid);
								fcRow.set("SEQUENCE_NUMBER", oldseqNo);
								tempDob.updateRow(fcRow);
								AppCreatorUtil.getPersistence().update(tempDob);
							}
							catch(DataAccessException e)
							{
								logger.log(Level.SEVERE, "Exception", e);
								msg = e.getMessage();
								}
						
						}
						// Also covers rows whose sequence already matched, so autoList ends up
						// holding only ids not yet stored.
						autoList.remove(fcid);
					} else {
						// Stored ids missing from the submission are ORed into one criteria so a
						// single delete removes them all.
						Criteria tempCriteria = new Criteria(new Column("View_To_AutoCriteria","FORM_COMPONENT_ID"), fcid, 0);
						if(delCriteria == null)
							delCriteria = tempCriteria;
						else
							delCriteria = delCriteria.or(tempCriteria);
					}
				}
				try {
					if(delCriteria != null)
					AppCreatorUtil.getPersistence().delete(delCriteria);
					DataObject toAdd = AppCreatorUtil.getPersistence().constructDataObject();
					// Whatever remains in autoList is new, and each new row gets its sequence from
					// its place in the full submitted list.
					for(int i=0;i<autoList.size();i++) {
						Row rw = new Row("View_To_AutoCriteria");
						int seqNo = autoListMain.indexOf(autoList.get(i))+1;
						rw.set("FORM_COMPONENT_ID",autoList.get(i));
						rw.set("VIEW_ID",viewid);
						rw.set("SEQUENCE_NUMBER",seqNo);
						toAdd.addRow(rw);
					}
					AppCreatorUtil.getPersistence().add(toAdd);
				} catch (DataAccessException dae){
					logger.log(Level.SEVERE, "Exception", dae);
					msg = dae.getMessage();
				}
				catch(Exception e){
					logger.log(Level.SEVERE, "Exception", e);
					msg = "Setting Filters failed.\n Please try after some time or refresh the page and try again";
				}
			}
		}

		String nViewName=null;
		DataObject toAdd=null;
		try
		{
			// The view name is needed by populateGuiCriteria. toAdd collects new criteria rows and
			// is persisted only after the delete step below.
			nViewName=AppCreatorUtil.getNViewName(formid);
			toAdd = AppCreatorUtil.getPersistence().constructDataObject();
		}
		catch(DataAccessException dae)
		{
			logger.log(Level.SEVERE, "Exception", dae);
			msg=dae.getMessage();
		}
		catch(Exception e){
			logger.log(Level.SEVERE, "Exception", e);
			msg = "Setting Filters failed.\n Please try after some time or refresh the page and try again";
		}
		List<Long> exprIdList = new ArrayList<Long>();
		Enumeration parameterNames = request.getParameterNames();
		while(parameterNames.hasMoreElements()){
			String labelname = (String)parameterNames.nextElement();
			if(!labelname.startsWith("customfilter:"))
				continue;

			// The 13-character "customfilter:" prefix is stripped to leave the criteria name.
			String cname = AppCreatorUtil.detectAndFilterXSS(request,labelname.substring(13));
			// The value is "criteria:sequence:isAdvanced". Colons inside the criteria arrive as
			// ZC_COLON_CONSTANT and are restored after the split. A value with fewer than three
			// parts throws out of execute, because these lines sit outside the try.
			String[] cusFilterVal = ((String)request.getParameter(labelname)).split(":");
			int seqNo = Integer.parseInt(cusFilterVal[1]);
			boolean isAdvFilter =  Boolean.valueOf(cusFilterVal[2]);
			String repCusFilterVal = cusFilterVal[0];
			if((cusFilterVal[0].contains(DataModelConstants.ZC_COLON_CONSTANT))){
				repCusFilterVal=cusFilterVal[0].replaceAll(DataModelConstants.ZC_COLON_CONSTANT,":");
			}
			String crit = AppCreatorUtil.detectAndFilterXSS(request,repCusFilterVal);
			try{
				Long exprId = null;
				// hasLiveVariable is only read when exprId is set, which means populateGuiCriteria
				// has run and replaced this default.
				boolean hasLiveVariable = true;
				Hashtable expidHash = new Hashtable();
				if((crit != null) && !crit.equals("") && !isAdvFilter){					
					// The returned table carries "expid", "hasLiveVariable" and "dataObject", the
					// expression rows that are added to the view below.
					expidHash = ConstrainedPopulation.populateGuiCriteria(nViewName,viewid,cname,crit,populateRequest);
					exprId =(Long)expidHash.get("expid");
					hasLiveVariable =(Boolean)expidHash.get("hasLiveVariable");
				}
							
				if(exprId != null){
					Row viewToCriteria = new Row("View_To_Criteria");
					viewToCriteria.set("VIEW_ID",viewid);
					viewToCriteria.set("CRITERIA_EXPRESSION_ID",exprId);
					viewToCriteria.set("CRITERIA_NAME",cname);
					viewToCriteria.set("SEQUENCE_NUMBER",seqNo);
					AppScriptUtil.addLiveVariableColumn(viewToCriteria, "HAS_LIVE_VARIABLE", hasLiveVariable);
					toAdd.addRow(viewToCriteria);
					DataObject exprObj = (DataObject) expidHash.get("dataObject");
					AppScriptUtil.addWorkFlowExprToViewTable(toAdd,viewid, exprObj,2);
				}
				else if(isAdvFilter)
				{
					// For an advanced filter, crit is an existing expression id. Recording it in
					// exprIdList protects it from the not-in delete; only its sequence number
					// changes, on the first matching row.
					exprIdList.add(Long.parseLong(crit));
					Criteria cri = new Criteria(new Column("View_To_Criteria","CRITERIA_EXPRESSION_ID"), Long.parseLong(crit), 0);
					DataObject updateDO= AppCreatorUtil.getPersistence().get("View_To_Criteria",cri);
					Row rw = updateDO.getRow("View_To_Criteria");
					rw.set("SEQUENCE_NUMBER",seqNo);
					updateDO.updateRow(rw);
					AppCreatorUtil.getPersistence().update(updateDO);

				}
			}catch(CriteriaException ce){
				logger.log(Level.SEVERE, "Exception", ce);
				msg = ce.getMessage();
				}
			catch(DataAccessException dae)
			{
				logger.log(Level.SEVERE, "Exception", dae);
				msg =dae.getMessage();
			}
			catch(Exception e){
				logger.log(Level.SEVERE, "Exception", e);
				msg = "Setting Filters failed.\n Please try after some time or refresh the page and try again";
			}
		}
		try
		{
			// comparator 9: not in
			Criteria ct = new Criteria(new Column("View_To_Criteria","VIEW_ID"),viewid,0);
			// This deletes every criteria row of the view except the advanced ones kept above. The
			// rows are read first so that their expressions can be removed afterwards.
			ct = ct.and(new Criteria(new Column("View_To_Criteria","CRITERIA_EXPRESSION_ID"),AppCreatorUtil.getPrimitiveLongArray(exprIdList),9));
			DataObject delViewCR = AppCreatorUtil.getCachedPer().get("View_To_Criteria",ct);
			AppCreatorUtil.getPersistence().delete(ct);
			AppScriptUtil.deleteExpressionsFromViewToCriteria(delViewCR.getRows("View_To_Criteria"));
		}
		catch(DataAccessException dae)
		{
			logger.log(Level.SEVERE, "Exception", dae);
			msg = dae.getMessage();
		}
		catch(Exception e){
			logger.log(Level.SEVERE, "Exception", e);
			msg = "Setting Fileters failed.\n Please try after some time or refresh the page and try again";
		}

		try
		{
			// New rows are added after the delete because their expression ids are not in
			// exprIdList, so the not-in delete would otherwise remove them.
			AppCreatorUtil.getPersistence().add(toAdd);
		}
		catch(DataAccessException dae)
		{
			logger.log(Level.SEVERE, "Exception", dae);
			msg = dae.getMessage();
		}
		catch(Exception e){
			logger.log(Level.SEVERE, "Exception", e);
			msg = "Setting Fileters failed.\n Please try after some time or refresh the page and try again";
		}
		// An empty msg means success and an empty body; returning null tells Struts not to
		// forward, so this text is the whole response.
		if(!msg.equals(""))
		{
			response.setContentType("text");
			response.setCharacterEncoding("UTF-8");
			PrintWriter out = response.getWriter();
			out.print(msg);
		}
		return null;
	}

}
