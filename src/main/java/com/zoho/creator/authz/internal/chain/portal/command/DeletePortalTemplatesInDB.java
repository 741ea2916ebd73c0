/*
 * Deletes the portal's templates with two joined delete queries, each filtered by the portal id.
 * The first removes ZCTemplates rows linked through Portal_Templates, and the second removes
 * Email_Templates rows linked through Customer_Portal_Templates. The portal filter sits on the
 * mapping tables, so template rows not mapped to this portal are untouched.
 */
package com.zoho.creator.authz.internal.chain.portal.command;

import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.DeleteQuery;
import com.adventnet.ds.query.DeleteQueryImpl;
import com.adventnet.ds.query.Join;
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;
import com.zoho.creator.authz.internal.chain.portal.context.PortalContext;
import com.zoho.creator.authz.internal.chain.portal.context.PortalContextBase;

import org.apache.commons.chain.Command;
import org.apache.commons.chain.Context;

public class DeletePortalTemplatesInDB implements Command{

	@Override
	public boolean execute(Context ctx) throws Exception {
		PortalContext portalCtx = ((PortalContextBase)ctx).getPortal();
		Long portalId = portalCtx.getPortal().getPortalId();
		DeleteQuery deleteQuery;
		deleteQuery = new DeleteQueryImpl("ZCTemplates");
		// The join on TEMPLATE_ID limits the delete to templates mapped to this portal.
		deleteQuery.addJoin(new Join("ZCTemplates", "Portal_Templates",new
				String[]{"TEMPLATE_ID"},new String[]{"TEMPLATE_ID"},2));
		deleteQuery.setCriteria(ZCCriteria.get(new Column("Portal_Templates", "PORTAL_ID"), portalId, 0));
		AppCreatorUtil.getPersistence().delete(deleteQuery);
		deleteQuery = new DeleteQueryImpl("Email_Templates");
		// Here the email template's EMAIL_TEMPLATE_ID is matched to the mapping table's
		// TEMPLATE_ID, because the column names differ between the two tables.
		deleteQuery.addJoin(new Join("Email_Templates", "Customer_Portal_Templates",new
				String[]{"EMAIL_TEMPLATE_ID"},new String[]{"TEMPLATE_ID"},2));
		deleteQuery.setCriteria(ZCCriteria.get(new Column("Customer_Portal_Templates", "PORTAL_ID"), portalId, 0));
		AppCreatorUtil.getPersistence().delete(deleteQuery);
		return false;
	}

}
