/*
 * Finishes an organization user's confirmation and then redirects. It clears the cached login
 * ticket and reloads the current user by ZUID. For org spaces it finds the user's MyUsers row by
 * primary email and logs a warning when the stored user name differs from the computed screen
 * name; nothing is updated. It then redirects to the redirectUrl parameter only when that URL's
 * host matches the configured server name or a live domain; any other case goes to "/". Any
 * exception is logged, and the "success" forward is returned instead of a redirect.
 */
package com.adventnet.appcreator.action;

import com.adventnet.appcreator.user.CreatorUser;
import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.BusinessUtil;
import com.adventnet.appcreator.util.CreatorIAMUtil;
import com.adventnet.appcreator.util.DomainUtil;
import com.adventnet.appcreator.util.SpaceUtil;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.iam.IAMUtil;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;

import java.io.IOException;
import java.net.URL;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import org.apache.struts.actions.DispatchAction;

public class ConfirmUser extends DispatchAction {

	private static Logger logger = Logger.getLogger(ConfirmUser.class.getName());

	@Override
	public ActionForward execute(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException {
		try {
			IAMUtil.clearTicketCache(request,"ZohoCreator");
			CreatorUser user = CreatorIAMUtil.getCurrentUser();

			Long loginZuid = user.getZUID();
			// Swaps the session user for the stored record with the same ZUID. A null result skips
			// the org check below.
			user = CreatorUser.getUserByZuid(loginZuid);

			Long ownerZuid = AppCreatorUtil.getOwnerZuid();

			CreatorUser.getUserByZuid(ownerZuid);

			boolean isOrg = (request.getAttribute("isOrg") == null) ? false : (Boolean) request.getAttribute("isOrg");
			// The sharedBy attribute must hold a numeric string here. A missing or non-numeric
			// value throws, which ends in the catch and its "success" forward.
			Long spaceId = Long.parseLong((String) request.getAttribute("sharedBy"));
			// The lookup runs only for a confirmed org user who has an organization ID other than
			// -1, or whose space has a service org.
			if(isOrg && user != null && user.isConfirmed() && (user.getZOID() != -1L || SpaceUtil.isServiceOrgExists(spaceId))){
				SelectQuery query = new SelectQueryImpl(new Table("MyUsers"));
				query.addSelectColumn(new Column(null, "*"));
				Criteria cri = new Criteria(new Column("MyUsers", "EMAIL_ID"), user.getPrimaryEmail(), 0);
				// Rows are matched on email plus two further ROLE conditions. Only the first
				// matching row's USER_NAME is compared.
				cri = cri.and(new Criteria(new Column("MyUsers", "ROLE"), "4", 6)).and(new Criteria(new Column("MyUsers", "ROLE"), "1", 1));
				query.setCriteria(cri);
				DataObject dobj = AppCreatorUtil.getPersistence().get(query);
				if(!dobj.isEmpty()){
					String screenName = CreatorIAMUtil.getUserName(user, user.getPrimaryEmail());
					Row row = dobj.getRow("MyUsers");
					String userName = (String) row.get("USER_NAME");
					if(!screenName.equals(userName)){
						logger.log(Level.SEVERE, "CONFIRMUSER.DO DEPRECATION :: USERNAME_MISMTACH - ZUID_SCREENNAME :: {0,e} MYUSERS_USERNAME :: {1,e} ZUID :: {2} SPACEID :: {3} ",new Object[]{screenName,userName,user.getZUID(),spaceId});
					}
				}
			}
			
			if(request.getParameter("redirectUrl") != null) {
				URL url = new URL(request.getParameter("redirectUrl"));
				String host = url.toURI().getHost();
				// The redirect host must appear on an allow list. For example, a redirectUrl
				// pointing at any other host is replaced by "/". A URL that cannot be parsed
				// throws and falls into the catch.
				if (host.equals(BusinessUtil.getRebrandValForKey("creatorservername")) || DomainUtil.isNewLiveDomain(host)) {
				String redirectURL = request.getParameter("redirectUrl");
				response.sendRedirect(redirectURL);
				return null;
				}else {
					response.sendRedirect("/");
					return null;
				}
			}else {
					response.sendRedirect("/");
					return null;
			}
			
			
		} catch (Exception e) {
			logger.log(Level.SEVERE,"Error Occured while confirming Org User"+e.getMessage());
			ActionForward forward = mapping.findForward("success");
			return forward;
		}
	}
}
