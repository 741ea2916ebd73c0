/*
 * Serves an XML RPC API request in two phases that pass data through request attributes. First it
 * resolves who shared the resource: a personal sharer is replaced by their default workspace id,
 * and org mode is flagged. Errors in this phase are logged and ignored, so the second phase reads
 * whatever attributes were set. The second phase builds a BaseContext with the login user, admin
 * user, IP address and login user id, runs the CRUD operations and writes the XML result as a
 * download. Failures there send a 500 if the response is not yet committed.
 */
package com.zoho.creator.api;

import com.adventnet.appcreator.bean.ZohoCreatorBean;
import com.adventnet.appcreator.security.AppCreatorAuthUtil;
import com.adventnet.appcreator.user.CreatorUser;
import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.CreatorIAMUtil;
import com.adventnet.appcreator.util.SpaceUtil;
import com.adventnet.mfw.bean.BeanUtil;
import com.zoho.creator.api.bean.Api;
import com.zoho.creator.chain.context.BaseContext;
import com.zoho.creator.metaobject.PublicUserMetaManagerBean;
import com.zoho.creator.metaobject.PublicUserMetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCUsers;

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

public class XMLRPCApiAction extends Action {
    private static Logger logger = Logger.getLogger(XMLRPCApiAction.class.getName());

    @Override
    public ActionForward execute(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) throws IOException, ServletException {
        // The portal flag defaults to false when no upstream code set the attribute.
        boolean isPortal = request.getAttribute("isPortal") != null ? (Boolean) request.getAttribute("isPortal") : Boolean.FALSE; //No I18N
        try {
            String sharedBy = (String) request.getAttribute("sharedBy"); //No I18N
            boolean isOrg = false;
            if(sharedBy != null) {
                PublicUserMetaManagerBean pMmbi = PublicUserMetaManagerBeanImpl.getInstance();
                // The sharer attribute must hold a numeric zuid; a non-numeric value throws here
                // and is caught below.
                ZCUsers pUser = pMmbi.getZCUsersByZuid(Long.parseLong(sharedBy));
                // For a non-org sharer with no default workspace, sharedBy keeps its original
                // value and org mode stays off.
                if(!pUser.getIsOrg()) {
                    Long defaultWorkspace = SpaceUtil.getDefaultWorkspace(sharedBy);
                    if(defaultWorkspace != null) {
                        sharedBy = defaultWorkspace.toString();
                        request.setAttribute("sharedBy", sharedBy); //No I18N
                        request.setAttribute("sharedByDisp", SpaceUtil.getScreenNameFromZid(sharedBy));
                        request.setAttribute("isOrg", true);
                        isOrg = true;
                    }
                }
                else {
                    request.setAttribute("isOrg", true);
                    isOrg = true;
                }
            }
            // The login user's display name is looked up only for org requests outside the portal,
            // using a bean looked up with the resolved sharer id.
            if(isOrg && !isPortal) {
                ZohoCreatorBean zohoCreatorBean = (ZohoCreatorBean) BeanUtil.lookup("ZohoCreatorBeanST", sharedBy); //No I18N
                String loginUserDisp = zohoCreatorBean.getScreenName((String) request.getAttribute("loginUserEmail")); //No I18N
                request.setAttribute("loginUserDisp", loginUserDisp);
            }
        } catch (Exception e) {
            logger.log(Level.SEVERE, "Exception", e);
        }
        BaseContext baseContext = new BaseContext();
        String loginUserName = null;
        CreatorUser user = CreatorIAMUtil.getCurrentUser();
        if(user != null)
        {
            loginUserName = Long.toString(user.getZUID());
        }
        // Unlike the block above, this parse is not inside a try, so a non-numeric zuid propagates
        // out of execute.
        Long loginUserZuid = Long.parseLong(AppCreatorUtil.getLoginUserZuid(request));
        String loginUserEmail = request.getAttribute("loginUserEmail") != null ? (String) request.getAttribute("loginUserEmail") : AppCreatorUtil.getEmailFromUserName(loginUserZuid.toString());
        BaseContext.ZCUser loginUser = baseContext.new ZCUser(loginUserZuid, (String)request.getAttribute("loginUserDisp"), loginUserEmail);
        // The flag is re-read from the request because the local isOrg above is scoped to the try
        // block; it also picks up a value set earlier in the request.
        boolean isOrg = request.getAttribute("isOrg") == null ? false : ((Boolean)request.getAttribute("isOrg")).booleanValue();
        if(isOrg) {
            baseContext.setIsOrg(true);
        }
        // Org mode takes precedence, so the portal flag is set only for non-org requests.
        if(isPortal && !isOrg) {
            baseContext.setIsPortal(isPortal);
        }
        String sharedBy = (String) request.getAttribute("sharedBy"); //No I18N
        // Without a sharer, the current user acts as admin; if both are absent, the parse below
        // throws outside any try.
        if(loginUserName != null && sharedBy == null) {
            sharedBy = loginUserName;
        }
        String appOwnerEmail = request.getAttribute("sharedByEmailID") != null ? (String) request.getAttribute("sharedByEmailID") : AppCreatorUtil.getEmailFromUserName(sharedBy); //No I18N
        BaseContext.ZCUser adminUser = baseContext.new ZCUser(Long.parseLong(sharedBy), (String)request.getAttribute("sharedByDisp"), appOwnerEmail);
        baseContext.setAdminUser(adminUser);
        baseContext.setLoginUser(loginUser);
        String ipAddress = request != null ? request.getRemoteAddr() : "";
        baseContext.setIpAddress(ipAddress);
        try {
            Long loginUserId = (Long) request.getAttribute("loginUserID"); //No I18N
            // For org requests without a preset id, the id is resolved from the zuid, except when
            // the zuid is -100.
            if(isOrg && loginUserId == null && !loginUserZuid.equals(-100L)) {
                loginUserId = AppCreatorAuthUtil.getUserID(String.valueOf(loginUserZuid));
            }
            // Public forms and views fall back to the public user id when no login id was found.
            if(loginUserId == null && ((request.getAttribute("isFormPublic") != null && (Boolean) request.getAttribute("isFormPublic")) || (request.getAttribute("isViewPublic") != null && (Boolean) request.getAttribute("isViewPublic")))) {//No I18N
                loginUserId = (Long) request.getAttribute("publicUserID"); //No I18N
            }
            baseContext.setLoginUserId(loginUserId);
            XMLRPCApiProcessor processor = Api.executeXMLCRUDOperations(request, baseContext);
            ConstructApiResponse responseConstructor = new ConstructApiResponse(request, response, processor, "xml");
            String result = responseConstructor.getResponse();
            // The header makes clients save the body as a file named XMLRpcApi.xml.
            response.setHeader("Content-disposition", "attachment;filename=\"XMLRpcApi.xml\""); //No I18N
            PrintWriter pw = response.getWriter();
            pw.println(result);
        } catch (Exception e) {
            logger.log(Level.INFO, e.getMessage(), e);
            // Sending an error after the response is committed would throw IllegalStateException,
            // so it is skipped then.
            if(!response.isCommitted()) {
                response.sendError(HttpServletResponse.SC_INTERNAL_SERVER_ERROR);
            }
        }
        // Returning null tells Struts that the response has already been written and no forward
        // follows.
        return null;
    }
}
