/*
 * Clears the stored favicon for the current user and, when the client names the same file, removes
 * that file from storage. execute sets FAV_ICON to null in the UserSettings row, sets the favIcon
 * domain property to an empty string, then lowers the file count and deletes the old file. The
 * body is the text success, or failure when any step throws.
 */
package com.adventnet.appcreator.action;

import com.adventnet.appcreator.user.CreatorUser;
import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.BusinessUtil;
import com.adventnet.appcreator.util.CreatorIAMUtil;
import com.adventnet.appcreator.util.DomainUtil;
import com.adventnet.appcreator.util.ShareUtil;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Persistence;
import com.adventnet.persistence.Row;

import java.io.IOException;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.HashMap;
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

public class DeleteFavIcon extends DispatchAction {
	
    private static Logger logger = Logger.getLogger(DeleteFavIcon.class.getName());

    public ActionForward execute(ActionMapping mapping, ActionForm form, 
						  HttpServletRequest request, HttpServletResponse response)
														throws ServletException, IOException
	{
            List<String> fstorePaths = new ArrayList();
            response.setContentType("text/html");
            response.setCharacterEncoding("UTF-8");
            PrintWriter pw =  response.getWriter(); 
            try
            {
                    String loginUser = "";
                    // Without a current user loginUser stays the empty string and is still used as
                    // the persistence key below.
                    CreatorUser user = CreatorIAMUtil.getCurrentUser();
                    if (user != null) {
                        loginUser = Long.toString(user.getZUID());
                    }
                    if (loginUser != null) {

                        String domain = request.getParameter("domain");
                        // The domain given to the custom-domain update is derived from the
                        // loginUserEmail attribute by ShareUtil.
                        domain = ShareUtil.getDomainName ( (String) request.getAttribute("loginUserEmail"));

                        String subDomain = request.getParameter("subDomain");

                        HashMap map = new HashMap();
                        map.put("favIcon", "");
                        Persistence persis =  AppCreatorUtil.getPersistence(loginUser);
                        DataObject userSetDObj = persis.get("UserSettings", new Criteria(new Column("UserSettings","USER_ID"),"-1",1));
                        // getRow yields the first matched UserSettings row; its FAV_ICON value is
                        // kept before clearing so the file can be removed afterwards.
                        Row userRow = userSetDObj.getRow("UserSettings");
                        String storedFavIcon = null;
                        if(userRow != null)
                        {
                            Object storedIcon = userRow.get("FAV_ICON");
                            storedFavIcon = storedIcon != null ? storedIcon.toString() : null;
                            userRow.set("FAV_ICON", null);
                        }
                        userSetDObj.updateRow(userRow);
                        // The cleared column reaches storage only through this update of the whole
                        // data object.
                        persis.update(userSetDObj);
                        // The map sets favIcon to an empty string in the domain properties for the
                        // given domain and subDomain.
                        DomainUtil.updateCustomDomainProperties(loginUser, domain, subDomain, map);
                        
                        List<String> oldLogoList = new ArrayList<String>();
                        String oldFavIcon = request.getParameter("oldFavIcon");
                        // The file is removed only when oldFavIcon equals the stored value with a
                        // leading slash, e.g. stored "icons/fav.ico" matches "/icons/fav.ico";
                        // otherwise the setting is cleared but the file stays.
                        if (storedFavIcon != null && ("/" + storedFavIcon).equals(oldFavIcon)) {
                            oldLogoList.add(oldFavIcon);
                            // The file count is lowered before the file is deleted from the store.
                            BusinessUtil.updateFileCnt(loginUser, oldLogoList, false);
                            AppCreatorUtil.getZohoCreatorBean(loginUser).DeleteFilesFromStore(loginUser, oldLogoList);
                        }
                        pw.write("success");
                    }
            }
            catch (Exception e) {
                    logger.log(Level.SEVERE,"Error",e);
                    pw.write("failure");
            }
            
	    return null;


       } 
	
}
