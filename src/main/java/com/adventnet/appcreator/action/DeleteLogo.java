/*
 * Removes either the user's logo or favicon, as chosen by the isFavIconDeleted parameter. The
 * method reads the UserSettings row, collects the stored file name of each image as a store path,
 * clears one column and keeps the other, and refreshes IMAGE_URL. It then lowers the file count
 * and deletes the matching file from the store. The reply is "success" or "failure".
 */
package com.adventnet.appcreator.action;

import com.adventnet.appcreator.bean.ZohoCreatorBean;
import com.adventnet.appcreator.user.CreatorUser;
import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.BusinessUtil;
import com.adventnet.appcreator.util.CreatorIAMUtil;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Persistence;
import com.adventnet.persistence.Row;

import java.io.IOException;
import java.io.PrintWriter;
import java.util.ArrayList;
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

public class DeleteLogo extends DispatchAction
{
	private static Logger logger = Logger.getLogger(DeleteLogo.class.getName());

	public ActionForward execute(ActionMapping mapping, ActionForm form, 
						  HttpServletRequest request, HttpServletResponse response)
														throws ServletException, IOException
	{
            List<String> fstorePaths = new ArrayList<String>();
            List<String> fstorePathsFavIcon = new ArrayList<String>();

            response.setContentType("text/html");
            response.setCharacterEncoding("UTF-8");
            PrintWriter pw = response.getWriter();
            // An absent parameter, or any value other than "true" in any letter case, gives false,
            // which selects logo removal.
            boolean isFavIconDeleted =  new Boolean(request.getParameter("isFavIconDeleted"));
            try{
                    String loginUser = "";
                    CreatorUser user = CreatorIAMUtil.getCurrentUser(); 
                    if(user != null)
                    {
                    	loginUser=Long.toString(user.getZUID());
                    }
                    
                    // In an organisation the work is done for the account in the "sharedBy"
                    // attribute, not for the logged-in user.
                    boolean isOrg = (request.getAttribute("isOrg")==null) ? false : (Boolean)request.getAttribute("isOrg");
    				if(isOrg) {
    					loginUser = (String)request.getAttribute("sharedBy");
    				}


                    // The image URL is recomputed and written to IMAGE_URL on every call,
                    // whichever image is removed.
                    String imgUrl= BusinessUtil.getImageURL(loginUser);
                    Persistence persistence1=AppCreatorUtil.getPersistence(loginUser);
                            
                    SelectQuery query2 =new SelectQueryImpl(new Table("UserSettings"));				    
                    query2.addSelectColumn(new Column("UserSettings","*"));	
                    Criteria c=new Criteria(new Column("UserSettings","USER_ID"),"-1",1);
                    query2.setCriteria(new Criteria(new Column("UserSettings","USER_ID"),"-1",1));
                    // Only the first UserSettings row returned is read and updated.
                    DataObject dobj= persistence1.get(query2);
                    
                    if( dobj.containsTable("UserSettings") )
                    {    
                        Row r= dobj.getRow("UserSettings");
                        if( r!= null )  
                        {   
                            String dummyFile = (String)r.get("LOGO");
                            String dummyFileFavIcon = (String)r.get("FAV_ICON");
                            // Stored names become store paths by prefixing a slash, so "a.png"
                            // becomes "/a.png". A null or empty name adds nothing.
                            if(dummyFile!=null && dummyFile.length()>0)
                            {
                                fstorePaths.add("/"+dummyFile); 
                            }
                            if(dummyFileFavIcon!=null && dummyFileFavIcon.length()>0)
                            {
                                fstorePathsFavIcon.add("/"+dummyFileFavIcon); 
                            }
                            // Exactly one column is cleared, and the other is written back with
                            // the value just read so it stays as it was. Example: with
                            // isFavIconDeleted false, LOGO "a.png" becomes null and FAV_ICON keeps
                            // its value.
                            if(!isFavIconDeleted){
                                r.set("LOGO",null);
                                r.set("FAV_ICON",dummyFileFavIcon);
                            }
                            else{
                                r.set("LOGO",dummyFile);
                                r.set("FAV_ICON",null);
                            }
                            r.set("IMAGE_URL",imgUrl);
                            dobj.updateRow(r);
                            persistence1.update(dobj);
                        } //Row null check
                        
                    } // UserSettings check
                    // File removal mirrors the column choice above: the count update runs first,
                    // then the store deletion, both with the same path list. Without a settings
                    // row both lists stay empty and only "success" is written.
                    if(fstorePaths.size()>0 && !isFavIconDeleted){
                        BusinessUtil.updateFileCnt(loginUser, fstorePaths, false);
                        ZohoCreatorBean bean = AppCreatorUtil.getZohoCreatorBean(loginUser);
                        bean.DeleteFilesFromStore(loginUser, fstorePaths);
                    }
                    if(fstorePathsFavIcon.size()>0 && isFavIconDeleted){
                        BusinessUtil.updateFileCnt(loginUser, fstorePathsFavIcon, false);
                        ZohoCreatorBean bean = AppCreatorUtil.getZohoCreatorBean(loginUser);
                        bean.DeleteFilesFromStore(loginUser, fstorePathsFavIcon);
                    }
                    pw.print("success");

            }
            catch(Exception dae)
            {
                logger.log(Level.SEVERE,"Exception",dae);
                // Work done before the exception stays in effect. For example, if the row update
                // succeeded and the store deletion threw, the column is already cleared and the
                // reply is still "failure".
                pw.print("failure");
            }
            
	    return null;

        }
}
