/*
 * Struts action that ensures the login user's ZC_Account data exists and reports the outcome as
 * plain text. It reads all ZC_Account rows through the user's persistence and, if none is
 * returned, builds a new account config DataObject through BusinessUtil. It then updates the
 * DataObject and writes "success". Any failure is logged and answered with "error" when a writer
 * was already obtained.
 */
package com.adventnet.appcreator.action;

import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.BusinessUtil;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Persistence;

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

public class SwitchToNewBuilder extends Action {

    private static Logger log = Logger.getLogger(SwitchToNewBuilder.class.getName());
    
    public ActionForward execute(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException {
        PrintWriter out = null;
        String loginUser = AppCreatorUtil.getLoginUserZuid();
        try {
            // A missing enable parameter throws a NullPointerException here, before the writer
            // exists, so the response body stays empty.
            int usageMode = request.getParameter("enable").equals("1") ? 1:0 ;
            out = response.getWriter();
            // The persistence is obtained for the login user, so the query below reads that user's
            // ZC_Account data.
            Persistence pers = AppCreatorUtil.getPersistence(loginUser);
            
            SelectQuery zcAccount = new SelectQueryImpl(new Table("ZC_Account"));
            zcAccount.addSelectColumn(new Column(null, "*"));
            DataObject dob = pers.get(zcAccount);
            // A null row means the query returned no ZC_Account row; Long.valueOf then requires
            // the login user id to be numeric, or the catch handles the NumberFormatException.
            if(dob.getRow("ZC_Account") == null){
                dob = BusinessUtil.addZCAccountConfigDO(Long.valueOf(loginUser));
            }
            pers.update(dob);
            out.print("success");
            return null;
        } catch (Exception e) {
            log.log(Level.SEVERE, e.getMessage(), e);
            // "error" is written only if getWriter succeeded before the failure.
            if (out != null) {
                out.print("error");
            }
            return null;
        }
    } 
}
