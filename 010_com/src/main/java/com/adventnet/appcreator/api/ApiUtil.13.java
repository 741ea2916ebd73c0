package com.adventnet.appcreator.api;
import com.adventnet.appcreator.security.AppCreatorAuthUtil;
import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.CachedPersistenceWrapper;
import com.adventnet.appcreator.util.ZohoCreatorException;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.Range;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.SortColumn;
import com.adventnet.ds.query.Table;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Persistence;
import com.adventnet.persistence.Row;
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;
import org.json.JSONArray;
import org.json.JSONObject;

public class ApiUtil {

	private static final Logger LOGGER = Logger.getLogger(ApiUtil.class.getName());

    private static String escapeXml(Object value) {
        String text = String.valueOf(value);
        StringBuilder sb = new StringBuilder(text.length());
        for (int i = 0; i < text.length(); i++) {
            char ch = text.charAt(i);
            switch (ch) {
                case '&': sb.append("&amp;"); break;     //no i18n
                case '<': sb.append("&lt;"); break;     //no i18n
                case '>': sb.append("&gt;"); break;     //no i18n
                case '"': sb.append("&quot;"); break;     //no i18n
                case '\'': sb.append("&apos;"); break;     //no i18n
                default: sb.append(ch);
            }
        }
        return sb.toString();
    }

    private static String toCData(Object value) {
        return "<![CDATA[" + String.valueOf(value).replace("]]>", "]]]]><![CDATA[>") + "]]>";     //no i18n
    }




    public static String getViewXMLResponseForMashup(Hashtable errList, Hashtable successMsg, Hashtable headerList){     //no i18n
        String errMessage = "";     //no i18n
        String successMessage = "";     //no i18n
        String finalOutput = "";     //no i18n
        if(errList != null){
            for(Iterator errIt = errList.keySet().iterator();errIt.hasNext();){
                int code = (Integer)errIt.next();
                errMessage = errMessage+"<error>";     //no i18n
                errMessage = errMessage+"<code>"+code+"</code>";     //no i18n
                String msg = "";     //no i18n
                msg = (String)errList.get(code);
                msg = msg.replace("<","&lt;");     //no i18n
                msg = msg.replace(">","&gt;");     //no i18n
                msg = msg.replace("/","\\/");     //no i18n
                msg = msg.replace("\\", " ");     //no i18n
                msg = msg.replace("\"", "&quot;");     //no i18n
                errMessage = errMessage+"<message>"+msg+"</message>";     //no i18n
                errMessage = errMessage+"</error>";     //no i18n
            }
        }
        if(successMsg != null){
            for(Iterator msgIt = successMsg.keySet().iterator(); msgIt.hasNext();){
                String formName = (String)msgIt.next();
                
                successMessage = successMessage+"<"+formName+">";     //no i18n
                for(Iterator opIt = ((ArrayList)successMsg.get(formName)).iterator(); opIt.hasNext();){
                    String opName = (String)opIt.next();
                    String values = (String)opIt.next();
                    String status = (String)opIt.next();
                    successMessage = successMessage+"<criteria>"+escapeXml(values)+"</criteria>";     //no i18n
                    successMessage = successMessage+"<records>";     //no i18n
                    if(!status.equalsIgnoreCase("Failure")){     //no i18n
                    if(headerList != null){
                        for(Iterator keyIt = headerList.keySet().iterator(); keyIt.hasNext();){
                           Iterator headerIt =  ((ArrayList)headerList.get("header")).iterator();     //no i18n
                            String keyValue = (String)keyIt.next();
                            String colName = "";     //no i18n
                            String colValue = "";     //no i18n
                            if(!keyValue.equals("header")){     //no i18n
                                successMessage = successMessage+"<record>";    //no i18n
                                while(headerIt.hasNext()){
                                    for(Iterator valIt=((ArrayList)headerList.get(keyValue)).iterator();valIt.hasNext();){
                                        if(valIt.hasNext())          {
                                            colName = (String)headerIt.next();
                                            try{
                                            	successMessage = successMessage+"<"+colName+">";
                                            	successMessage = successMessage+toCData(valIt.next());
                                            } 
                                            catch(NullPointerException npe){
                                            	successMessage = successMessage+"<"+colName+">";
                                            }
                                            successMessage = successMessage+"</"+colName+">";
                                        }
                                        }
                                 }
                                successMessage = successMessage+"</record>"; 
                                }
                            }
                        } 
                    }
                    successMessage = successMessage+"</records>"; 
                    successMessage = successMessage+"<status>"+status+"</status>"; 
                    successMessage = successMessage+"</"+formName+">";      //no i18n

                }
            }
        }
        if(!successMessage.equals("")){   
            finalOutput += successMessage;
        }
        if(!errMessage.equals("")){       
            finalOutput += "<errorlist>"+errMessage+"</errorlist>";     //no i18n
        }
        
        return finalOutput;
    }

    public static DataObject getPageCompDetailsForLinkID(Long formLinkId)
	{
		Long pageId = null;
		DataObject dobj = null;
		Table table = new Table("Page_Component");
		SelectQueryImpl selectQuery = new SelectQueryImpl(table);
		Column allColumns = new Column(null, "*");
		selectQuery.addSelectColumn(allColumns);
		Join join = new Join("Page_Component", "Form", new String[]{"PAGE_COMPONENT_ID"},new String[]{"FORM_ID"},2);
		selectQuery.addJoin(join);
		Criteria c = new Criteria(new Column("Form","FORM_LINK_ID"), formLinkId, 0);
		selectQuery.setCriteria(c);
		try
		{
			dobj = CachedPersistenceWrapper.get(selectQuery,null);
		}
		catch(DataAccessException dae)
		{
            LOGGER.log( Level.SEVERE, "Exception", dae);

		}
		return dobj;
	}
	
	public static boolean isFormLinkIdPresent(Long formLinkId)
	{
		DataObject dobj = getPageCompDetailsForLinkID(formLinkId);
		Long linkId = null;
		try
		{
			
			Row formRow = dobj.getFirstRow("Form");
			linkId = (Long)formRow.get("FORM_LINK_ID");
		}
		catch(DataAccessException dae)
		{
            LOGGER.log( Level.SEVERE, "Exception", dae);

		}


			
		if(formLinkId.equals(linkId))
		{
			return true;
		}
		
		return false;
	}
	public static boolean isEmailIdPresent(String loginUser, String emailId)
	{
		try
		{
			Persistence persistence = AppCreatorUtil.getPersistence(loginUser);
			SelectQuery query = new SelectQueryImpl(new Table("MyUsers"));
			query.addSelectColumn(new Column("MyUsers", "*"));     //no i18n
			Criteria cc = new Criteria(new Column("MyUsers", "EMAIL_ID"),emailId,0);     //no i18n
			query.setCriteria(cc);
			DataObject dobj = persistence.get(query);
			if(!dobj.containsTable("MyUsers"))
			{
				return false;
			}
		}
		catch(Exception isEmailIdPresentExp)
		{
            LOGGER.log( Level.SEVERE, "Exception", isEmailIdPresentExp);

			return false;
		}
			
		
		return true;
	}


 //View Xml Response
    public static String getViewXmlResponse(String appOwner, String loginUser, String appName, LinkedHashMap viewList, int viewCnt , Hashtable errList){ 
        
        String errMessage = "";     //no i18n
        String successMessage = "";     //no i18n
        String finalOutput = "";     //no i18n
        
        if(errList.size() > 0){

            for(Iterator itErr = errList.keySet().iterator(); itErr.hasNext();){

                int code = (Integer)itErr.next();

                errMessage += "<error>";     //no i18n
                errMessage += "<code>"+code+"</code>";     //no i18n
                errMessage += "<message>"+escapeXml(errList.get(code))+"</message>";     //no i18n
                errMessage += "</error>";     //no i18n
            }
        }           
            if(errMessage.equals("")){
                
                
                successMessage += "<application name = \""+escapeXml(appName)+"\">";     //no i18n
                
                Iterator itView = viewList.keySet().iterator();                     //no i18n 
                successMessage += "<viewlist>";
                successMessage += "<viewcount>"+viewCnt+"</viewcount>";
                while(itView.hasNext()) {
                    String viewKey = (String)itView.next();
                    successMessage += "<view>"; 
                    successMessage += "<componentname>"+escapeXml(viewKey)+"</componentname>";     //no i18n
                    List dummy = (List)viewList.get(viewKey);
                    Iterator itViewList = dummy.iterator();
                    successMessage += "<displayname>"+toCData(itViewList.next())+"</displayname>";     //no i18n
                    successMessage += "<linkid>"+itViewList.next()+"</linkid>";     //no i18n
                    if(itViewList.hasNext()){
                        successMessage += "<componentid>"+itViewList.next()+"</componentid>";     //no i18n
                    }
                    successMessage += "</view>"; 
                }  
                successMessage += "</viewlist>";
                successMessage += "</application>";
            }
            
      if(!successMessage.equals("")){

            finalOutput += successMessage;
        }
        if( !errMessage.equals("")){

            finalOutput += "<errorlist>"+errMessage+"</errorlist>";     //no i18n
        }
        
        return finalOutput;
    }




//Form Xml Response
    public static String getFormsXmlResponse(String appOwner, String loginUser, String appName, LinkedHashMap frmList, int formCnt, Hashtable errList){

        String errMessage = "";     //no i18n
        String successMessage = "";     //no i18n
        String finalOutput = "";     //no i18n

        if(errList.size() > 0){

            for(Iterator itErr = errList.keySet().iterator(); itErr.hasNext();){

                int code = (Integer)itErr.next();

                errMessage += "<error>";     //no i18n
                errMessage += "<code>"+code+"</code>";     //no i18n
                errMessage += "<message>"+escapeXml(errList.get(code))+"</message>";     //no i18n
                errMessage += "</error>";     //no i18n
            }
        }
        if(errMessage.equals("")){

            successMessage += "<application name = \""+escapeXml(appName)+"\">";     //no i18n
            
            successMessage += "<formlist>";
            successMessage += "<formcount>"+formCnt+"</formcount>";
            
            
            for(Iterator it = frmList.keySet().iterator();it.hasNext();)    
            {
                String key = (String)it.next();
                successMessage += "<form>";
                
                List dummyList = (List)frmList.get(key);
                Iterator itList = dummyList.iterator();
                successMessage += "<displayname>"+toCData(itList.next())+"</displayname>";     //no i18n
                successMessage += "<componentname>"+escapeXml(key)+"</componentname>";     //no i18n
                successMessage += "<linkid>"+itList.next()+"</linkid>";     //no i18n
                
                successMessage += "<type>"+itList.next()+"</type>";     //no i18n
                if(itList.hasNext()){
                    successMessage +="<componentid>"+itList.next()+"</componentid>";     //no i18n
                }

                successMessage += "</form>";
                
            }
            successMessage += "</formlist>";
            successMessage += "</application>";      
        } 
        if(!successMessage.equals("")){

            finalOutput += successMessage;
        }
        if( !errMessage.equals("")){

            finalOutput += "<errorlist>"+errMessage+"</errorlist>";     //no i18n
        }

        return finalOutput;
    }
public static String getViewJsonResponse(String appOwner, String loginUser, String appName, LinkedHashMap viewList, int viewCnt ,Hashtable errList) {
        
        String finalOutput= "";     //no i18n
        String errMessage = "";     //no i18n
        String successMessage = "";     //no i18n
         
              try{

                JSONObject errListJson = new JSONObject();        

                if((errList.size() > 0)) {

                    JSONArray errListArray = new JSONArray();
                    errListJson.put("errorlist", errListArray);         //no i18n
                    for(Iterator itErr = errList.keySet().iterator(); itErr.hasNext();) {

                        JSONObject errJson = new JSONObject();
                        errListArray.put(errJson);

                        JSONArray errArray = new JSONArray();
                        errJson.put("error",errArray);     //no i18n
                        Integer keyErr = (Integer)itErr.next();
                        errArray.put(keyErr);
                        errArray.put(errList.get(keyErr));

                    }        
                }

                errMessage += errListJson.toString();
                
                JSONObject appObj = new JSONObject();
               if((errMessage.equals("{}"))||(errMessage.equals("")))
               {
                
                JSONArray appNameArray = new JSONArray();
                appObj.put("application-name", appNameArray);
                appNameArray.put(appName);
                
                JSONObject frmListObj = new JSONObject();
                appNameArray.put(frmListObj);

                JSONArray viewListArr1 = new JSONArray();
                frmListObj.put("viewList", viewListArr1);        
                    
                JSONObject vcount = new JSONObject();
                viewListArr1.put(vcount);
                JSONArray viewLen = new JSONArray();     
                vcount.put("viewCount", viewCnt);
                
                Iterator itView = viewList.keySet().iterator();                     //no i18n 
               
                while(itView.hasNext()) {

                    JSONObject view = new JSONObject();
                    viewListArr1.put(view); 
                    String viewKey = (String)itView.next();


                    view.put("componentname", viewKey);     //no i18n


                    List dummy = (List)viewList.get(viewKey);


                    Iterator itViewList = dummy.iterator();


                    view.put("displayname", itViewList.next());     //no i18n


                    view.put("linkid", itViewList.next());     //no i18n

                    if(itViewList.hasNext()){

                        view.put("viewtype", itViewList.next());     //no i18n
                    }

                    if(itViewList.hasNext()){

                        view.put("componentid", itViewList.next());     //no i18n
                    }                 
                }   
               }
                successMessage += appObj.toString();    
          
        }            
        catch(Exception jsonExp) {
            
                LOGGER.log( Level.SEVERE, "Exception", jsonExp);
        }
        
                if(errMessage.equals("{}")) {
                    
                    finalOutput += successMessage;

                }
                if( (successMessage == null) || (successMessage.equals("{}")) || (successMessage.equals("")) ) {
                    
                    finalOutput += errMessage;
                }
            return finalOutput;
    }

public static String getFormJsonResponse(String appOwner, String loginUser, String appName, LinkedHashMap frmList, int formCnt, Hashtable errList) {     //no i18n
        
        String finalOutput= "";     //no i18n
        String errMessage = "";     //no i18n
        String successMessage = "";     //no i18n
        
              try{

                JSONObject errListJson = new JSONObject();        

                if((errList.size() > 0)) {

                    JSONArray errListArray = new JSONArray();
                    errListJson.put("errorlist", errListArray);         //no i18n
                    for(Iterator itErr = errList.keySet().iterator(); itErr.hasNext();) {

                        JSONObject errJson = new JSONObject();
                        errListArray.put(errJson);

                        JSONArray errArray = new JSONArray();
                        errJson.put("error",errArray);     //no i18n
                        Integer keyErr = (Integer)itErr.next();
                        errArray.put(keyErr);
                        errArray.put(errList.get(keyErr));

                    }        
                }

                errMessage += errListJson.toString();        //no i18n
                
                JSONObject appObj = new JSONObject();
                
                   if((errMessage.equals("{}"))||(errMessage.equals("")))
               {
                
                JSONArray appNameArray = new JSONArray();
                appObj.put("application-name", appNameArray);
                appNameArray.put(appName);
                
                JSONObject frmListObj = new JSONObject();
                appNameArray.put(frmListObj);

                JSONArray frmListArr1 = new JSONArray();
                frmListObj.put("formList", frmListArr1);        //no i18n
                    
                JSONObject fcount = new JSONObject();
                frmListArr1.put(fcount);
                JSONArray formLen = new JSONArray();     
                fcount.put("formCount", formCnt);
                
                Iterator itFrm = frmList.keySet().iterator();

                while(itFrm.hasNext()) {

                    JSONObject frm = new JSONObject();
                    frmListArr1.put(frm); 
                    String frmKey = (String)itFrm.next();


                    frm.put("displayname", frmKey);     //no i18n


                    List dummyList = (List)frmList.get(frmKey);


                   Iterator itList = dummyList.iterator();


                    frm.put("componentname", itList.next());     //no i18n


                    frm.put("linkid", itList.next());     //no i18n


                    frm.put("type", itList.next());     //no i18n

                    if(itList.hasNext()){

                        frm.put("componentid", itList.next());     //no i18n 
                    }
               }
               }
                successMessage += appObj.toString();    
          
        }            
        catch(Exception jsonExp) {
            
                LOGGER.log( Level.SEVERE, "Exception", jsonExp);        // no i18n  
        }
        
                if(errMessage.equals("{}")) {
                    
                    finalOutput += successMessage;

                }
                if( (successMessage == null) || (successMessage.equals("{}")) || (successMessage.equals("")) ) {
                    
                    finalOutput += errMessage;
                }
            return finalOutput;
    }


    public static DataObject getFormDetailsForAnAppln( Long appid, String owner, int startIndex, int limit ) throws DataAccessException {
                Table table = new Table("WebApplication");
                SelectQueryImpl selectQuery = new SelectQueryImpl(table);
                Column allColumns = new Column(null,"*");
                selectQuery.addSelectColumn(allColumns);
                String baseTableColumns[] = {"APPLICATION_ID"};
                String referencedTableColumns[] = {"APPLICATION_ID"};
                Join join = new Join("WebApplication","Page_Component",baseTableColumns,referencedTableColumns,2);
                selectQuery.addJoin(join);
                baseTableColumns = new String[] {"PAGE_COMPONENT_ID"};
                referencedTableColumns = new String[] {"FORM_ID"};
                join = new Join("Page_Component","Form",baseTableColumns,referencedTableColumns,2);
                selectQuery.addJoin(join);
                baseTableColumns = new String[] {"FORM_ID"};
                referencedTableColumns = new String[] {"THIRD_PARTY_FORM_ID"};
                join = new Join("Form","Third_Party_Form",baseTableColumns,referencedTableColumns,1);
                selectQuery.addJoin(join);
                Criteria criteria = ZCCriteria.get(new Column("WebApplication","APPLICATION_ID"), appid, 0);
                criteria = criteria.and(ZCCriteria.get(new Column("Page_Component","IS_SYSTEM_COMPONENT"), Boolean.valueOf(false), 0));
                selectQuery.setCriteria(criteria);
                SortColumn sortCol = new SortColumn("Page_Component","CREATION_TIME",false);
                selectQuery.addSortColumn(sortCol);
                Range currRange = new Range(startIndex, limit);
                selectQuery.setRange(currRange);
                
                if(owner != null) {
                    return AppCreatorUtil.getCachedPer(owner).get(selectQuery);
                }
                else {
                    return AppCreatorUtil.getCachedPer().get(selectQuery);
                }
	    }  // To get the forms present and its details in an application


    public static DataObject getViewDetailsForAnAppln( Long appid, String owner, int startIndex, int limit ) throws DataAccessException    {
                Table table = new Table("WebApplication");
                SelectQueryImpl selectQuery = new SelectQueryImpl(table);
                Column allColumns = new Column(null,"*");
                selectQuery.addSelectColumn(allColumns);
                String baseTableColumns[] = {"APPLICATION_ID"};
                String referencedTableColumns[] = {"APPLICATION_ID"};
                Join join = new Join("WebApplication","Page_Component",baseTableColumns,referencedTableColumns,2);
                selectQuery.addJoin(join);
                baseTableColumns = new String[] {"PAGE_COMPONENT_ID"};
                referencedTableColumns = new String[] {"VIEW_ID"};
                join = new Join("Page_Component","AppCreator_Views",baseTableColumns,referencedTableColumns,2);
                selectQuery.addJoin(join);

                Criteria criteria = ZCCriteria.get(new Column("Page_Component","IS_SYSTEM_COMPONENT"), false, 0);
                criteria = criteria.and(ZCCriteria.get(new Column("WebApplication","APPLICATION_ID"), appid ,0));
                selectQuery.setCriteria(criteria);
                SortColumn sortCol = new SortColumn("Page_Component","CREATION_TIME",false);
                selectQuery.addSortColumn(sortCol);
                Range currRange = new Range(startIndex, limit);
                selectQuery.setRange(currRange);
                if(owner != null) {
                    return AppCreatorUtil.getCachedPer(owner).get(selectQuery);
                }
                else {
                    return AppCreatorUtil.getCachedPer().get(selectQuery);
                }
}
 public static String userCheck( final String appOwner , List ids) throws Exception
 {
                try{
                DataObject adUser = AppCreatorAuthUtil.addUser( ids, appOwner, "InActive" );
                if( adUser == null ){
                    return "limitExceed";
                }
                else{
                    Row myUsrRow =  adUser.getRow("MyUsers", new Criteria(new Column("MyUsers", "STATUS"), "InActive", 0));     //no i18n
                    if( myUsrRow == null ) {
                        return "success";
                    }else{
                        return "inActive";
                    }
                }
                }catch(ZohoCreatorException ze){
                   LOGGER.log( Level.SEVERE, "Exception", ze);
                    return "limitExceed";
                }
                catch(DataAccessException ex)
                 {
                       LOGGER.log( Level.SEVERE, "Exception", ex);
                    return "success";
                 }
                         
       
      }
     
}
