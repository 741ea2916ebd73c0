/*
 * Runs a REST create, read, update or delete request and writes the formatted result as a
 * downloadable file. A request whose URI is exactly "/ZIRestApiAction.do" first acts as the admin
 * user. Its login user ID comes from the MyUsers row chosen by a ROLE criterion of "1". The
 * processor returned by Api.executeCRUDOperations is turned into text by ConstructApiResponse in
 * the requested format, which defaults to xml.
 */
package com.zoho.creator.api;

import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Persistence;
import com.adventnet.persistence.Row;
import com.zoho.creator.api.bean.Api;
import com.zoho.creator.chain.context.BaseContext;
import com.zoho.creator.chain.liveupdate.util.CommonUtil;

import java.io.IOException;
import java.io.PrintWriter;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class RestApiAction extends Action {
	
	
	private static Logger logger = Logger.getLogger(RestApiAction.class.getName());

	@Override
	public ActionForward execute(ActionMapping mapping, ActionForm form,
			HttpServletRequest request, HttpServletResponse response)
			throws IOException, ServletException, Exception {
		BaseContext baseContext=CommonUtil.getBaseContextFromRequest(request);
		// getRequestURI includes any context path, so this matches only that exact string.
		if("/ZIRestApiAction.do".equals(request.getRequestURI())){
            // The admin user is set before the ID lookup, so both describe the same acting user.
            baseContext.setLoginUser(baseContext.getAdminUser());
            try{
                // Users are read from the persistence of the user given by getSharedBy.
                Persistence pers=AppCreatorUtil.getPersistence(baseContext.getSharedBy());
        		SelectQuery myUsersQuery=new SelectQueryImpl(new Table("MyUsers"));
        		myUsersQuery.addSelectColumn(new Column(null, "*"));
        		Criteria cri=new Criteria(new Column("MyUsers","ROLE"),"1",0);
        		myUsersQuery.setCriteria(cri);
        		DataObject dObj=pers.get(myUsersQuery);
        		// If this lookup fails, the failure is logged at INFO and the request fails with
        		// the same error.
        		Row row=dObj.getRow("MyUsers");
        		Long loginUserId=(Long)row.get("USER_ID");
                baseContext.setLoginUserId(loginUserId);
            }catch(Exception ex){logger.log(Level.INFO,ex.getMessage(),ex); throw ex;}
        }
		String type=request.getParameter("type")!=null?request.getParameter("type"):"xml";
		// Boolean.valueOf is true only for "true" in any case; any other value, or none, turns the
		// upload mode off.
		boolean isFileUplaodApi=request.getParameter("fileuploadapi")!=null?(Boolean.valueOf(request.getParameter("fileuploadapi"))):false;
		try{
			// Failures are logged and reported to the client as a server error.
			RestApiProcessor processor=Api.executeCRUDOperations(request,baseContext,isFileUplaodApi);
			// The format name sets the download file's extension, for example "RestApi.json" for
			// type=json.
			response.setHeader("Content-disposition","attachment;filename=\"RestApi."+type+"\"");
			ConstructApiResponse responseConstructor=new ConstructApiResponse(request, response, processor, type);
			// Set before getResponse so the flag is applied when the text is built.
			responseConstructor.setFileUploadApi(isFileUplaodApi);
			String result = responseConstructor.getResponse();
			PrintWriter pw = response.getWriter();
			pw.println(result);
		}catch(Exception ex){
			logger.log(Level.SEVERE,ex.getMessage(),ex);
			// sendError is only allowed before the response is committed.
			if(!response.isCommitted()){
				response.sendError(HttpServletResponse.SC_INTERNAL_SERVER_ERROR);
			}
		}
		return null;
	}
}
