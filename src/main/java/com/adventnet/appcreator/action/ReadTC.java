/*
 * Records that the current user has accepted the terms and conditions. It looks for a
 * USER_PROPERTY row named "Terms and Conditions" for the current ZUID and inserts one with value 1
 * only when none exists. An existing row is left as it is, so repeated calls add no duplicates.
 * Failures are logged, and the method always returns null, so Struts does no forward.
 */
package com.adventnet.appcreator.action;

import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.CreatorIAMUtil;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.QueryConstants;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;

import java.io.IOException;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import org.apache.struts.actions.DispatchAction;

public class ReadTC extends DispatchAction
{
	private static Logger logger = Logger.getLogger(ReadTC.class.getName());

	@SuppressWarnings("unused")
	public ActionForward execute(ActionMapping mapping, ActionForm actionForm, HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException 
	{
		try
		{
			Long zuID = CreatorIAMUtil.getCurrentZuid();
			SelectQuery termsQuery = new SelectQueryImpl(new Table("USER_PROPERTY"));
			termsQuery.addSelectColumn(new Column(null, "*"));
			Criteria termsCrit = new Criteria(new Column("USER_PROPERTY", "PROP_NAME"), "Terms and Conditions", QueryConstants.EQUAL);
			termsCrit = termsCrit.and(new Criteria(new Column("USER_PROPERTY", "ZUID"), zuID, QueryConstants.EQUAL));
			termsQuery.setCriteria(termsCrit);
			DataObject termsDO = AppCreatorUtil.getPersistence().get(termsQuery);
			// getRow gives the first USER_PROPERTY row in the result, or null when the query
			// matched none.
			Row termsUserPropRow = termsDO.getRow("USER_PROPERTY");
			if(termsUserPropRow == null)
			{
				Row termsRow = new Row("USER_PROPERTY");
				termsRow.set("ZUID", zuID);
				termsRow.set("PROP_NAME", "Terms and Conditions");
				termsRow.set("PROP_VALUE", 1);
				termsDO.addRow(termsRow);
				// The new row is written only by this update call; adding it to the DataObject
				// alone does not store it.
				termsDO = AppCreatorUtil.getPersistence().update(termsDO);
			}
		}
		catch (Exception ee)
		{
			logger.log(Level.SEVERE, "Exception", ee);
		}
		// A null forward means Struts renders no page, and this method writes no response body of
		// its own.
		return null;
	}
}
