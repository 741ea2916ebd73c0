package com.adventnet.appcreator.util;
import com.adventnet.appcreator.parser.urlex.TokenMgrError;
import com.adventnet.appcreator.parser.urlex.URLExpressionParser;
import com.adventnet.appcreator.wel.execute.ClientInterfaceImpl;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.iam.xss.IAMEncoder;
import com.adventnet.persistence.DataObject;
import com.adventnet.workengine.util.WorkEngineUtil;
import com.zoho.creator.authorization.util.AuthUtil;
import com.zoho.creator.connections.ConnectionInterfaceImpl;
import com.zoho.creator.cpa.query.criteria.FieldCriteria;
import com.zoho.creator.deluge.execute.DelugeCriteria;
import com.zoho.creator.edit.util.PopulationUtil;
import com.zoho.creator.edit.util.ZohoCreatorUtil;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.metaobject.ZCView;
import com.zoho.creator.metaobject.instance.ZCForm;
import com.zoho.creator.metaobject.instance.ZCFormField;
import com.zoho.creator.pricing.util.FeatureStatusUtil;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;
import org.apache.commons.lang.StringUtils;
import org.json.JSONObject;

public class ViewUtil {
    private static Logger logger =Logger.getLogger(ViewUtil.class.getName());

    /**
     * This rewrites an image field value that points at a "/sharedBy/" image through
     * ZohoCreatorUtil, except for PDF attachments, and then adds the configured width and height.
     */
    public static String getImageFieldValue(String value,String appLinkName,String viewLinkName,String sharedByDisp,String delugeName,String pvtLinkfromReq,HashMap viewCompPropsMap,HttpServletRequest request,Integer viewType)throws Exception{

        if(value.indexOf("<img")!=-1 && value.indexOf("src")!=-1 && value.indexOf("/sharedBy/")!= -1){
            JSONObject fieldMeta= new JSONObject();                          
            Boolean showHTMLOnly = (Boolean)request.getAttribute("showHTMLOnly");                                                              
            boolean formatUploadFields = Boolean.parseBoolean(request.getParameter("formatUploadFields"));
            if(showHTMLOnly || viewType.intValue() == 6) {
                  fieldMeta.put("serverName",DataModelConstants.CREATORURL);
            }
            if(!StringUtils.isEmpty(pvtLinkfromReq)) {
                fieldMeta.put("privateLink",pvtLinkfromReq);
            }
            String recordLinkID = (String) request.getAttribute("recordLinkID");
            fieldMeta.put("value",value);
            fieldMeta.put("recordID",recordLinkID);
            fieldMeta.put("scopeName",sharedByDisp);
            fieldMeta.put("appLinkName",appLinkName);
            fieldMeta.put("fieldLinkName",delugeName);
            fieldMeta.put("componentLinkName",viewLinkName);
            String linkedViewParams=null;
            if(request.getParameter("linkedViewLinkName")!=null)
            {
               linkedViewParams="recLinkID="+request.getParameter("ZC_REC_ID")+"&linkSubViewCompId="+request.getParameter("linkSubViewCompId")+"&linkedViewAppLinkName="+request.getParameter("linkedViewAppLinkName")
                                                      +"&linkedViewLinkName="+request.getParameter("linkedViewLinkName");
            }
            // When there is no linked view, linkedViewParams is null, and org.json's put with a
            // null value removes the key rather than storing null.
            fieldMeta.put("queryParams",linkedViewParams);
            Boolean isPDFAttachment = Boolean.parseBoolean(request.getParameter("isPDFAttachment"));
            // For PDF attachments the stored value is kept, apart from the size attributes added
            // below.
            if(!isPDFAttachment){
                if(formatUploadFields){
                    fieldMeta.put("scheme",request.getScheme());
                    fieldMeta.put("fieldType", 20);
                    // This overwrites any serverName set above for HTML-only or type 6 views, so
                    // upload-field formatting always uses the current request's host and scheme.
                    fieldMeta.put("serverName",request.getServerName());
                    value = ZohoCreatorUtil.formatOldAPIUploadField(fieldMeta);
                }else{
                    value = ZohoCreatorUtil.formatImageURL(fieldMeta);
                }                
            }          
        }
        String image_Width=(String)viewCompPropsMap.get("IMAGE_WIDTH");
        String image_Height=(String)viewCompPropsMap.get("IMAGE_HEIGHT");
        String image_Value = "";
        // View type 6 always gets 100px for both width and height, overriding any IMAGE_WIDTH or
        // IMAGE_HEIGHT set on the component.
        if(image_Width!=null || viewType.intValue() == 6)
        {
            if(viewType.intValue() == 6) {
            	image_Width = "100";
            }
            image_Value +=" width="+image_Width+"px ";
        }
        if(image_Height!=null || viewType.intValue() == 6)
        {
            if(viewType.intValue() == 6) {
                image_Height = "100";
            }
            image_Value +=" height="+image_Height+"px ";
        }
        // The size attributes go in front of the first "></img>". For example, `<img
        // src="a"></img>` with width 100 becomes `<img src="a" width=100px ></img>`. Values
        // without that marker are returned unsized.
        if(!value.equals("&nbsp;") && value.indexOf("></img>")!=-1)
        {
          String Valuepfix = value.substring(0,value.indexOf("></img>"));
          String Valuesfix = value.substring(value.indexOf("></img>"),value.length());
          value = Valuepfix+image_Value+Valuesfix;
        }
     return value;
    }

    /**
     * This rebuilds an image field's markup from the parts found by URLExpressionParser,
     * optionally wrapped in a link. The whole result passes through filterXssContent.
     */
    public static String encodeImgString(String value) throws Exception{
        Hashtable splitHash=new Hashtable();
        String modImgString = value;
        boolean isCompressed = false;
        String sourceVal = "";
        if(value.contains("downqual") && value.contains("medqual") && value.contains("lowqual")) {
            isCompressed = true;
            // The offset of 7 skips the seven characters of `src = "`, and the end stops two
            // characters before "lowqual". This only lines up when the markup uses exactly that
            // spacing and quoting.
            sourceVal =  value.substring(value.indexOf("src")+7, value.indexOf("lowqual")-2);
            modImgString = "<img src = \""+IAMEncoder.encodeHTMLAttribute(sourceVal)+"\" rel=\"noreferrer\" border = \"0\"></img>";
        }
        try{
            logger.log(Level.SEVERE, "#JJ - URL Expression Parser in ViewUtil encodeImgString");
            URLExpressionParser urlpa = new URLExpressionParser(new java.io.StringReader(modImgString));
            splitHash = urlpa.Input(true);
        }catch(com.adventnet.appcreator.parser.urlex.ParseException pe){
            logger.log(Level.FINE,"EncodeImage Error", pe);
        }catch(TokenMgrError tme){
            logger.log(Level.FINE,"EncodeImage Error", tme);
        }
        // If parsing failed, splitHash stays empty, source is null and both branches are skipped.
        // The method then returns the filtered empty string.
        StringBuffer urlBuff = new StringBuffer();
        String target = (String)splitHash.get("zctarget-");
        String urllink = (String)splitHash.get("zcfieldlink-");
        String title= (String)splitHash.get("zctitle-");
        String alttext = (String)splitHash.get("zcalttext-");
        String source = (String)splitHash.get("zcsource-");
        if(StringUtils.isNotBlank(source)){
        	source = AppScriptUtil.filterXssContent(source,"htmlfilter_excludes_image");
        	source = AppScriptUtil.filterXssContent(source,"htmlfilter_excludes_image");
        }
        if(StringUtils.isNotBlank(urllink) && StringUtils.isNotBlank(source)){
            if(!urllink.startsWith("http://") && !urllink.startsWith("https://"))
            {
                urlBuff.append("<a href= \"http://");
            }
            else
            {  
                 urlBuff.append("<a href= \"");          	
            }  
            urlBuff.append(IAMEncoder.encodeHTMLAttribute(urllink)); 
            urlBuff.append("\"");                     
            if(StringUtils.isNotBlank(title)) {
                urlBuff.append(" title =\"");
                urlBuff.append(IAMEncoder.encodeHTMLAttribute(title));
                urlBuff.append("\"");
            }
            // Only the exact value "new" opens the link in a new window; any other target is
            // ignored.
            if("new".equals(target)){
                urlBuff.append(" target = \"");
                urlBuff.append("_blank");
                urlBuff.append("\"");
            }
            urlBuff.append(" rel=\"noreferrer\" ");
            urlBuff.append(">");
            urlBuff.append("<img src = \"");
            // source is appended as returned by filterXssContent above, without attribute
            // encoding.
            urlBuff.append(source);
            urlBuff.append("\"");
            if(StringUtils.isNotBlank(title)) {
                urlBuff.append(" title =\"");
                urlBuff.append(IAMEncoder.encodeHTMLAttribute(title));
                urlBuff.append("\"");
            }
            if(StringUtils.isNotBlank(alttext)) {
                urlBuff.append(" alt = \"");
                urlBuff.append(IAMEncoder.encodeHTMLAttribute(alttext));
                urlBuff.append("\"");
            }
            urlBuff.append(" border = \"0\"");
            urlBuff.append("></img>");
            urlBuff.append("</a>");
        }else if(StringUtils.isNotBlank(source)){
            urlBuff.append("<img src = \"");
            urlBuff.append(source);
            urlBuff.append("\"");
            if(StringUtils.isNotBlank(title)) {
                urlBuff.append(" title =\"");
                urlBuff.append(IAMEncoder.encodeHTMLAttribute(title));
                urlBuff.append("\"");
            }
            if(StringUtils.isNotBlank(alttext)) {
                urlBuff.append(" alt = \"");
                urlBuff.append(IAMEncoder.encodeHTMLAttribute(alttext));
                urlBuff.append("\"");
            }
            urlBuff.append(" rel=\"noreferrer\" ");
            urlBuff.append(" border = \"0\"");
            urlBuff.append("></img>");
        }
        if(isCompressed) {
            // For compressed markup the parsed link, title and alt text built in urlBuff are
            // discarded. Only the rebuilt single-source img tag is returned.
            return AppScriptUtil.filterXssContent(modImgString);
        }
	return AppScriptUtil.filterXssContent(urlBuff.toString());
    }

    private static String getCurrentURL(HttpServletRequest request) {
		String url = "";
        try {
        	url = request.getRequestURI();
		} catch (Exception ee) {
			url = "";
		}
		return url;
	}

	
    /**
     * This works like getImageFieldValue but tolerates a null value, skips the server name for
     * portals, and adds subform and scheduled-PDF parameters.
     */
    public static String getEncodedImageFieldValue(String value,String appLinkName,String viewLinkName,String sharedByDisp,String delugeName,String pvtLinkfromReq,HashMap viewCompPropsMap,HttpServletRequest request,Integer viewType)throws Exception{
        if(value != null && value.indexOf("<img")!=-1 && value.indexOf("src")!=-1 && value.indexOf("/sharedBy/")!= -1){
            JSONObject fieldMeta= new JSONObject();   
            String isSchedulePdf = request.getParameter("isSchedulePdf");
            String recordLinkID = (String) request.getAttribute("recordLinkID");
            Boolean showHTMLOnly = (Boolean)request.getAttribute("showHTMLOnly");          
            if(showHTMLOnly || viewType.intValue() == 6) {
                // A missing isPortal attribute counts as false. Portal requests never get the
                // fixed server name.
                boolean isPortal=request.getAttribute("isPortal") != null ? (Boolean) request.getAttribute("isPortal") : Boolean.FALSE;
            	if(!isPortal) {
                    fieldMeta.put("serverName",DataModelConstants.CREATORURL);
                }
            }
            if(!StringUtils.isEmpty(pvtLinkfromReq)) {
                fieldMeta.put("privateLink",pvtLinkfromReq);
             }
            fieldMeta.put("value",value);
            fieldMeta.put("recordID",recordLinkID);
            fieldMeta.put("scopeName",sharedByDisp);
            fieldMeta.put("appLinkName",appLinkName);
            fieldMeta.put("fieldLinkName",delugeName);
            fieldMeta.put("componentLinkName",viewLinkName);
            String queryParams = new String();
            if(request.getParameter("linkedViewLinkName")!=null){
               if(request.getAttribute("subFormLinkedViewId")!=null)
               {        
               queryParams="linkSubViewCompId="+request.getParameter("linkSubViewCompId")+"&linkedViewAppLinkName="+request.getParameter("linkedViewAppLinkName")+"&linkedViewLinkName="+request.getParameter("linkedViewLinkName")+"&subFormLinkedViewId="+request.getAttribute("subFormLinkedViewId");
               }else
               {               
                   queryParams="linkSubViewCompId="+request.getParameter("linkSubViewCompId")+"&linkedViewAppLinkName="+request.getParameter("linkedViewAppLinkName")+"&linkedViewLinkName="+request.getParameter("linkedViewLinkName");
               }
            }
            //add isSchedulePdf if schedule request
            if("true".equals(isSchedulePdf)) {
            	// The separator is added only when something precedes it. Without linked-view
            	// parameters the result is just "isSchedulePdf=true".
            	queryParams = queryParams+(StringUtils.isEmpty(queryParams) ? "isSchedulePdf=true":"&isSchedulePdf=true");
            }
            fieldMeta.put("queryParams",queryParams);            
            Boolean isPDFAttachment = Boolean.parseBoolean(request.getParameter("isPDFAttachment"));
            if(!isPDFAttachment){
                value = ZohoCreatorUtil.formatImageURL(fieldMeta);   
            }
        }
        String image_Width=(String)viewCompPropsMap.get("IMAGE_WIDTH");
        String image_Height=(String)viewCompPropsMap.get("IMAGE_HEIGHT");
        String image_Value = "";
        if(image_Width!=null || viewType.intValue() == 6)
        {
            if(viewType.intValue() == 6) {
            	image_Width = "100";
            }
            image_Value +=" width="+image_Width+"px ";
        }
        if(image_Height!=null || viewType.intValue() == 6)
        {
            if(viewType.intValue() == 6) {
                image_Height = "100";
            }
            image_Value +=" height="+image_Height+"px ";
        }
        // This variant inserts the size attributes before the first "/>", not "></img>", so it
        // only sizes markup ending in a self-closing tag.
        if(value != null && !value.equals("&nbsp;") && value.indexOf("/>")!=-1)
        {
          String Valuepfix = value.substring(0,value.indexOf("/>"));
          String Valuesfix = value.substring(value.indexOf("/>"),value.length());
          value = Valuepfix+image_Value+Valuesfix;
        }
     return value;
    }

    /**
     * This builds an anchor tag from the URL, link name, title and target parsed out of a URL
     * field value.
     */
    public static String encodeUrlField(String value) throws Exception{
        StringBuffer urlLinkbuff=new StringBuffer();
        Hashtable splitHash=new Hashtable();
        try{
            logger.log(Level.SEVERE, "#JJ - URL Expression Parser in ViewUtil encodeUrlField");
            URLExpressionParser urlpa = new URLExpressionParser(new java.io.StringReader(value));
            splitHash = urlpa.Input(false);
        }catch(com.adventnet.appcreator.parser.urlex.ParseException pe){
            logger.log(Level.FINE,"encodeUrlField Error", pe);
        }catch(TokenMgrError tme){
            logger.log(Level.FINE,"encodeUrlField Error", tme);
        }
        String urllink = (String)splitHash.get("zcurl-");
        String lnkname = (String)splitHash.get("zclnkname-");
        String title= (String)splitHash.get("zctitle-");
        String target = (String)splitHash.get("zctarg-");
        if(StringUtils.isNotBlank(urllink)){
            if(urllink.toLowerCase().startsWith("http://") || urllink.toLowerCase().startsWith("https://") || urllink.startsWith("#"))
            {
                urlLinkbuff.append("<a href= \"");
            } 
            else
            {
                urlLinkbuff.append("<a href= \"http://");            	          
            }
	    urlLinkbuff.append(IAMEncoder.encodeHTMLAttribute(urllink));                      
            urlLinkbuff.append("\"");
            if(StringUtils.isNotBlank(title)) {
                urlLinkbuff.append(" title = \"");
                urlLinkbuff.append(IAMEncoder.encodeHTMLAttribute(title));
                urlLinkbuff.append("\"");
            }
            if("new".equals(target)){
                urlLinkbuff.append(" target = \"");
                urlLinkbuff.append("_blank");
                urlLinkbuff.append("\"");            
            }
            urlLinkbuff.append(" rel='noreferrer' ");
            urlLinkbuff.append(">");
            // The visible text is the link name, or the URL itself when no name was parsed; either
            // way it is HTML-encoded.
            if(StringUtils.isNotBlank(lnkname)) {
                urlLinkbuff.append(IAMEncoder.encodeHTML(lnkname));
            }else{
                urlLinkbuff.append(IAMEncoder.encodeHTML(urllink));
            }
            urlLinkbuff.append("</a>");
        }
        // This returns an empty string when parsing failed or no URL was found.
        return urlLinkbuff.toString();
    }
	
    /**
     * getBaseCPACriteria - 
     * This method will return the base CPA criteria for the view mentioned in the ZCView object.
     */
    public static FieldCriteria getBaseCPACriteria(ZCApplication app, ZCView view) throws Exception{

            view.getCriteriaExpressionId();
            view.hasLiveVariable();
            Long sharedBy = AppCreatorUtil.getZohoSpaceId();
            ClientInterfaceImpl clientObject = new ClientInterfaceImpl(app.getApplicationId(),null,sharedBy,null);
            clientObject.setViewDetails(true, view.getViewId());
            Hashtable workflowTempHash = getWorkflowTempHash(app);
            boolean isNewPopulation = BusinessUtil.isNewPopulation();
            if(isNewPopulation){
                // This method returns null both when the view has no base criteria file and under
                // old population, so callers must handle null.
                if(view.getBaseCriteriaFileID() == null) return null;
                Long criteriaFileID = view.getBaseCriteriaFileID();
                logger.log(Level.INFO, "NewPopulation workflowTempHash "+workflowTempHash+" :criteriaFileID: "+criteriaFileID);
                ZCForm zcForm = view.getBaseForm();
                if(zcForm == null){
                    // When the view has no base form, the form is taken from the parent view
                    // recorded in Saved_Views for this child view. If no row exists, zcForm stays
                    // null and is passed on as is.
                    DataObject Dobj = PopulationUtil.getPersistence().get("Saved_Views", new Criteria(Column.getColumn("Saved_Views", "CHILD_VIEW_ID"), view.getViewId(), 0));
                    if(Dobj.containsTable("Saved_Views")){
                        Long parentViewId = (Long) Dobj.getFirstValue("Saved_Views", "PARENT_VIEW_ID");
                        zcForm = app.getView(parentViewId).getBaseForm();
                    }
                }
                if(view.isSystemComponent()){
                    return DelugeCriteria.getFieldCriteriaForAutoViewForm(criteriaFileID, app, zcForm, workflowTempHash);
                }
                else
                    return DelugeCriteria.getFieldCriteria(criteriaFileID, app, zcForm, workflowTempHash);
            }
            return null;
    }
    
    /**
     * This returns the view's base Criteria, from the criteria file under new population or from
     * the criteria expression otherwise.
     */
    public static Criteria getBaseCriteria(ZCApplication app,ZCView view)throws Exception{

            Long criteriaExpressionId= view.getCriteriaExpressionId();
            boolean hasLiveVariable = view.hasLiveVariable();
            Long sharedBy = AppCreatorUtil.getZohoSpaceId();
            ClientInterfaceImpl clientObject=new ClientInterfaceImpl(app.getApplicationId(),null,sharedBy,null);
            clientObject.setViewDetails(true, view.getViewId());
            // Internal PDF rendering for new live users builds its workflow hash with the
            // PDF-specific helper. The null check on AuthUtil.variables comes before isInternalPDF
            // is called.
            boolean isNewlivePDF =  FeatureStatusUtil.isNewLiveUser(sharedBy.toString()) && AuthUtil.variables.get() != null && AuthUtil.variables.get().isInternalPDF();
            Hashtable workflowTempHash = isNewlivePDF ? getWorkflowTempHashForPDF(app) : getWorkflowTempHash(app);
            boolean isNewPopulation = BusinessUtil.isNewPopulation();
            if(isNewPopulation){
                if(view.getBaseCriteriaFileID() == null) return null;
                Long criteriaFileID = view.getBaseCriteriaFileID();
                logger.log(Level.INFO, "NewPopulation workflowTempHash "+workflowTempHash+" :criteriaFileID: "+criteriaFileID);
                ZCForm zcForm = view.getBaseForm();
                if(zcForm == null){
                    DataObject Dobj = PopulationUtil.getPersistence().get("Saved_Views", new Criteria(Column.getColumn("Saved_Views", "CHILD_VIEW_ID"), view.getViewId(), 0));
                    if(Dobj.containsTable("Saved_Views")){
                        Long parentViewId = (Long) Dobj.getFirstValue("Saved_Views", "PARENT_VIEW_ID");
                        zcForm = app.getView(parentViewId).getBaseForm();
                    }
                }
                // System components go through the auto-view criteria builder; all other views use
                // the render-script variant.
                if(view.isSystemComponent()){
                    return DelugeCriteria.getCriteriaForAutoViewForm(criteriaFileID, app, zcForm, workflowTempHash);
                }
                else
                    return DelugeCriteria.getCriteriaWithRenderScript(criteriaFileID, app, zcForm, workflowTempHash);                
            }
           
            logger.log(Level.INFO, "OldPopulation workflowTempHash "+workflowTempHash+" :criteriaExpressionId: "+criteriaExpressionId);
            // Old population evaluates the view's criteria expression id through the work engine
            // cache instead of a criteria file.
            return WorkEngineUtil.getCachedCriteriaForBooleanExp(criteriaExpressionId, workflowTempHash,clientObject,hasLiveVariable,new ConnectionInterfaceImpl(clientObject.getAppId()));

    }
   
    
     public static Criteria getKanbanGrpFieldLookupCriteria(ZCApplication app,ZCView view,ZCFormField kanbanGrpFormField, Long kanbanRefFilterFileId)throws Exception{
        Long sharedBy = AppCreatorUtil.getZohoSpaceId();
        ClientInterfaceImpl clientObject=new ClientInterfaceImpl(app.getApplicationId(),null,sharedBy,null);
        clientObject.setViewDetails(true, view.getViewId());
        Hashtable workflowTempHash = getWorkflowTempHash(app);
        // A null filter file id yields null, but only after the client object and workflow hash
        // have been built.
        if(kanbanRefFilterFileId == null) return null;        
	// The criteria is built against the referenced form and its own application, not the app
	// passed in.
	return DelugeCriteria.getCriteriaWithRenderScript(kanbanRefFilterFileId, kanbanGrpFormField.getRefForm().getApplication(), kanbanGrpFormField.getRefForm(), workflowTempHash); 
    }
    

}
