/*
 * Renders the records a user picked in a view through the view's selected template and joins them
 * into one printable HTML page. execute reads the application, view and comma-separated record ids
 * from the request and builds one shared context map. When the view has a criteria expression, it
 * asks checkCriteriaRange to query which of those ids still match it, and renders only those;
 * otherwise it renders every id in request order. It stores the joined HTML and the view as
 * request attributes and forwards to "success", and any lookup or rendering failure forwards to
 * "noaccess".
 */
package com.adventnet.appcreator.action;

import com.adventnet.appcreator.bean.ZohoCreatorBean;
import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.AppScriptUtil;
import com.adventnet.appcreator.wel.execute.ClientInterfaceImpl;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.mfw.bean.BeanUtil;
import com.adventnet.persistence.DataObject;
import com.adventnet.workengine.join.JoinDetail;
import com.adventnet.workengine.join.JoinUtil;
import com.adventnet.workengine.util.WorkEngineUtil;
import com.zoho.creator.chain.context.BaseContext;
import com.zoho.creator.chain.liveupdate.util.CommonUtil;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.metaobject.instance.ZCForm;
import com.zoho.creator.metaobject.ZCTemplate;
import com.zoho.creator.metaobject.ZCView;

import java.io.IOException;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import org.apache.struts.actions.DispatchAction;

public class RecordSummaryPrint extends DispatchAction {
    private static Logger _logger = Logger.getLogger(LiveViewHeader.class.getName());
    /**
     * Each rendered record is separated from the next by a page-break div, so the browser prints
     * each record on its own page.
     */
    public ActionForward execute( ActionMapping mapping, ActionForm form, HttpServletRequest request,
                                 HttpServletResponse response ) throws ServletException, IOException, Exception {
        String sharedBy = request.getParameter("sharedBy");
        String appLinkName = request.getParameter("appLinkName");
        String viewLinkName = request.getParameter("viewLinkName");
        // A missing id list is refused before any bean or application lookup happens.
        if(request.getParameter("zc_SelectedRecId") == null)
            return mapping.findForward("noaccess");
        // An empty parameter still splits into one empty element, so the no-criteria branch runs
        // and Long.valueOf("") throws into the catch, which logs it and forwards to noaccess.
        String []selectedRecords = request.getParameter("zc_SelectedRecId").split(",");
        String sharedByDisp = (String) request.getAttribute("sharedByDisp");
        try{
            // The bean is looked up under its simple class name with "ST" appended.
            ZohoCreatorBean zohoCreatorBean = (ZohoCreatorBean) BeanUtil.lookup(ZohoCreatorBean.class.getSimpleName() + "ST");
            ZCApplication application = zohoCreatorBean.getApplication(appLinkName);
            ZCView view = application.getView(viewLinkName);
            StringBuffer finalTemplate = new StringBuffer();
            // Every record is rendered with this one template, so all printed pages share the same
            // layout.
            ZCTemplate zcTemplate = view.getSelectedTemplate();
            // Hashtable throws NullPointerException on a null value, so the sharedByDisp attribute
            // and sharedBy parameter are added only when present.
            Map<String, Object> contextMap = new Hashtable();
            contextMap.put("serverURL", AppCreatorUtil.getServerPrefix(request));
            if(sharedByDisp != null)
                contextMap.put("sharedBy", sharedByDisp);
            if(sharedBy != null)
                contextMap.put("sharedByZUID", sharedBy);
            contextMap.put("appLinkName", appLinkName);
            contextMap.put("viewLinkName", viewLinkName);
            contextMap.put("viewId", view.getViewId());
            contextMap.put("templateLinkName", zcTemplate.getLinkName());
            contextMap.put("locale", request.getLocale());
            if(request.getParameter("privateLink") != null){
                contextMap.put("privateLink", request.getParameter("privateLink"));
            }
            // Both spellings of the private link parameter are accepted; when both are sent, the
            // lowercase one is put last and overwrites the other.
            if(request.getParameter("privatelink") != null){
                contextMap.put("privateLink", request.getParameter("privatelink"));
            }
            if(view.getCriteriaExpressionId() != null){
                BaseContext context = CommonUtil.getBaseContextFromRequest(request);
                // only records that also match the view's criteria are printed
                DataObject dobj=checkCriteriaRange(view.getBaseForm(), context ,new Criteria(new Column(view.getBaseForm().getTableName(),"RECORD_LINK_ID"),selectedRecords,8),view.getCriteriaExpressionId());
                // A null result means the criteria query threw, and it is treated as no access
                // rather than an empty page.
                if(dobj == null)
                    return mapping.findForward("noaccess");
                // Ids the query did not return are dropped, and the output follows the order in
                // which the query returned the ids, not the request order.
                Iterator recordsIterator = dobj.get(view.getBaseForm().getTableName(), "RECORD_LINK_ID");
                int counter = 0;
                while(recordsIterator.hasNext()){
                    Long record = (Long) recordsIterator.next();
                    // The break goes before every record except the first, so three matching
                    // records produce two page breaks.
                    if(counter > 0)
                        finalTemplate.append("<div class = \"page-break\"></div>");
                    // The same map is reused for each record, so recordLinkId is overwritten each
                    // time, and the template only sees the current record's id.
                    contextMap.put("recordLinkId", String.valueOf(record));
                    contextMap.put("isLiveTemplate", Boolean.TRUE);
                    finalTemplate.append(zcTemplate.getLiveHTMLTemplate(record, contextMap));
                    counter++;
                }
            }else if(selectedRecords.length > 0){
                contextMap.put("recordLinkId", String.valueOf(selectedRecords[0]));
                contextMap.put("isLiveTemplate", Boolean.TRUE);
                finalTemplate.append(zcTemplate.getLiveHTMLTemplate(Long.valueOf(selectedRecords[0]), contextMap));
                // Starting at index 1 keeps the first record free of a leading page break,
                // matching the criteria branch.
                for(int j = 1 ; j < selectedRecords.length ; j++){
                    contextMap.put("recordLinkId", String.valueOf(selectedRecords[j]));
                    contextMap.put("isLiveTemplate", Boolean.TRUE);
                    finalTemplate.append("<div class = \"page-break\"></div>" + zcTemplate.getLiveHTMLTemplate(Long.valueOf(selectedRecords[j]), contextMap));
                }
            }
            // These attributes are set only when rendering finishes; an exception is logged and
            // forwards to noaccess instead of success.
            request.setAttribute("template", finalTemplate.toString());
            request.setAttribute("newWindow", Boolean.TRUE);
            request.setAttribute("printRecMul", "true");
            request.setAttribute("view", view);
        }catch(Exception e){
            _logger.log(Level.SEVERE, "Exception",e);
            return mapping.findForward("noaccess");
        }
        return mapping.findForward("success");
    }

    /**
     * Builds a query on the form's table that selects the primary key and RECORD_LINK_ID. It adds
     * the joins and criteria resolved from the criteria expression and ANDs them with the caller's
     * criteria. It returns the persisted rows, or null when there is no expression id or anything
     * fails.
     */
    public static DataObject checkCriteriaRange(ZCForm form, BaseContext mainContext ,Criteria criteria , Long criteriaExpressionId)
    {
        if(criteriaExpressionId==null)
            return null;

        try
        {   Criteria baseCriteria=null;
            SelectQuery baseQuery =new SelectQueryImpl(new Table(form.getTableName()));
            baseQuery.addSelectColumn(new Column(form.getTableName(),form.getPKColumnName()));
            baseQuery.addSelectColumn(new Column(form.getTableName(),"RECORD_LINK_ID"));
            if(criteriaExpressionId!=null)
            {
                // The criteria is resolved as the user who shared the view and in the
                // application's time zone, so date and user-based conditions are evaluated from
                // that user's point of view.
                ClientInterfaceImpl empObject=new ClientInterfaceImpl( form.getApplicationId() , null, new Long(mainContext.getSharedBy()));
                empObject.setUserTimeZone(form.getWebApplicationEntity().getTimeZone());
                Hashtable workflowTempHash=new Hashtable();
                AppScriptUtil.setWEDirectAdminAndLoginDetails(workflowTempHash,mainContext.getSharedByDisp() ,mainContext.getAdminUserMailId(),mainContext.getLoginUserName(),mainContext.getLoginUserMailId(),mainContext.getIpAddress());
                HashMap criteriaDetails=WorkEngineUtil.getCriteriaAndJoinDetails(criteriaExpressionId,workflowTempHash,empObject);
                JoinDetail joinDetail = (JoinDetail)criteriaDetails.get("joindetails");
                baseCriteria = (Criteria)criteriaDetails.get("criteria");
                // The join list is built relative to this form's id, so criteria on related forms
                // can reach their tables through these joins.
                HashMap joinMap=JoinUtil.addJoinDetails(null,form.getFormId().toString() , joinDetail);
                List joinList = (List)joinMap.get("joinlist");
                for(int i=0; i < joinList.size(); i++){
                    Join join = (Join)joinList.get(i);
                    baseQuery.addJoin(join);
                }
            }
            // The expression's criteria goes first, with the caller's id filter ANDed onto it; if
            // the expression yields no criteria, the id filter alone is used.
            criteria = baseCriteria!=null?baseCriteria.and(criteria):criteria;
            baseQuery.setCriteria(criteria);
            DataObject dobj= AppCreatorUtil.getPersistence().get(baseQuery);
            return dobj;
        }catch(Exception e)
        {
            // Failures are logged only at INFO level and reported as null, which execute turns
            // into a noaccess forward.
            _logger.log(Level.INFO, e.getMessage(), e);
            return null;
        }
    }
}
