/*
 * Writes the developer-side account records for a client workspace. On creation, it inserts a
 * placeholder Account plus linked Service_Account, Contact, Service_Contact and
 * Service_Account_Contact rows, all keyed to the client scope. On mapping, it inserts a confirmed
 * Service_Client row. It then loads those records by scope and fills in the client's real name,
 * email, link name, ZUID and status. Mapping therefore needs an earlier creation run for the same
 * scope.
 */
package com.zoho.creator.verticals.space.core;

import com.adventnet.appcreator.util.SpaceUtil;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.persistence.DataAccess;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;
import com.zoho.creator.edit.util.ZohoCreatorUtil;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.service.util.ServiceConstants;
import com.zoho.creator.verticals.space.DataSpaceInfo;
import com.zoho.creator.verticals.space.context.ClientSpaceContext;

import java.sql.Timestamp;

import org.apache.commons.chain.Command;
import org.apache.commons.chain.Context;

public class HandleDeveloperSpace implements Command
{
    @Override
    public boolean execute(Context dataSpaceContext) throws Exception
    {
        ClientSpaceContext spaceContext = (ClientSpaceContext)dataSpaceContext;
        DataSpaceInfo spaceInfo = spaceContext.getSpaceInfo();
        switch (spaceInfo.getActionType())
        {
            case  CREATE_CREATOR_SOLUTIONS_CLIENT_WORKSPACE :
                DataObject dobj = DataAccess.constructDataObject();
                // NAME, SUPER_ADMIN_EMAIL and LINK_NAME get fixed placeholder text here; the
                // mapping branch overwrites all three with the client's details.
                Row accountRow = new Row("Account");
                accountRow.set("NAME","zcp_name");
                accountRow.set("CREATION_DATE",new Timestamp(System.currentTimeMillis()));
                accountRow.set("SUPER_ADMIN_EMAIL","zcp_email");
                // SCOPE_ZAID is the column the mapping branch later filters on to find this
                // account again.
                accountRow.set("SCOPE_ZAID",spaceInfo.getClientScopeId());
                accountRow.set("LINK_NAME","zcp_link");
                accountRow.set("ZC_ACCOUNT_ID",MetaManagerBeanImpl.getInstance().getAccount().getAccountId());
                dobj.addRow(accountRow);
                Row serviceAccountRow = new Row("Service_Account");
                serviceAccountRow.set("SERVICE_ID",spaceInfo.getZCService().getServiceId());
                // The Account row's ID is read before anything is saved, so the child rows can
                // reference it inside the same DataObject. Later rows link to their parents the
                // same way.
                serviceAccountRow.set("ACCOUNT_ID",accountRow.get("ACCOUNT_ID"));
                serviceAccountRow.set("CLIENT_APPLICATION_ID",spaceInfo.getClientAppId());
                dobj.addRow(serviceAccountRow);
                Row contactRow = new Row("Contact");
                contactRow.set("ACCOUNT_ID",accountRow.get("ACCOUNT_ID"));
                contactRow.set("EMAIL_ID","zcp_email");
                dobj.addRow(contactRow);
                Row serviceContactRow = new Row("Service_Contact");
                serviceContactRow.set("SERVICE_ID",spaceInfo.getZCService().getServiceId());
                serviceContactRow.set("SERVICE_ACCOUNT_ID",serviceAccountRow.get("SERVICE_ACCOUNT_ID"));
                serviceContactRow.set("CONTACT_ID",contactRow.get("CONTACT_ID"));
                dobj.addRow(serviceContactRow);
                Row serviceAccountContactRow = new Row("Service_Account_Contact");
                serviceAccountContactRow.set("SERVICE_ACCOUNT_ID",serviceAccountRow.get("SERVICE_ACCOUNT_ID"));
                serviceAccountContactRow.set("SERVICE_CONTACT_ID",serviceContactRow.get("SERVICE_CONTACT_ID"));
                // ZUID 0 and STATUS 0 are placeholders; mapping later sets ZUID to the client's
                // ZUID and STATUS to 1.
                serviceAccountContactRow.set("ZUID",0l);
                serviceAccountContactRow.set("STATUS",0);
                dobj.addRow(serviceAccountContactRow);
                // All five rows are added in one call, so the linked IDs are resolved together.
                ZohoCreatorUtil.getPersistence().add(dobj);
                // Returning true ends the chain, so no later command runs after a creation.
                return true;
                
            case MAP_CREATOR_SOLUTIONS_CLIENT_WORKSPACE :
                // The service ID, email and ZUID all come from the space info, so
                // AssociateWorkspace must have run first.
                Row serviceClientRow = new Row("Service_Client");
                serviceClientRow.set("SERVICE_ID",spaceInfo.getZCService().getServiceId());
                serviceClientRow.set("EMAIL_ID",spaceInfo.getClientEmail());
                serviceClientRow.set("UPDATED_TIME",System.currentTimeMillis());
                serviceClientRow.set("STATUS",ServiceConstants.CreatorPlatformClientStatus.CONFIRMED.getIntValue());
                serviceClientRow.set("ZUID",spaceInfo.getClientZuid());
                dobj = DataAccess.constructDataObject();
                dobj.addRow(serviceClientRow);
                ZohoCreatorUtil.getPersistence().add(dobj) ;
                // The generated SERVICE_CLIENT_ID can be read only after the add above; it is
                // later written onto the account.
                long serviceClientId = (Long)serviceClientRow.get("SERVICE_CLIENT_ID");
                SelectQuery devSQ = new SelectQueryImpl(new Table("Account"));
                // These joins link Account to Contact and Service_Account on ACCOUNT_ID, and
                // Service_Account to Service_Account_Contact on SERVICE_ACCOUNT_ID. One query then
                // returns the whole set of records made at creation.
                devSQ.addJoin( new Join(new Table("Account"), new Table("Contact"), new String[] {"ACCOUNT_ID"}, new String[] {"ACCOUNT_ID"}, 2)) ;
                devSQ.addJoin( new Join(new Table("Account"), new Table("Service_Account"), new String[] {"ACCOUNT_ID"}, new String[] {"ACCOUNT_ID"}, 2)) ;
                devSQ.addJoin( new Join(new Table("Service_Account"), new Table("Service_Account_Contact"), new String[] {"SERVICE_ACCOUNT_ID"}, new String[] {"SERVICE_ACCOUNT_ID"}, 2)) ;
                // Only records whose SCOPE_ZAID equals the client scope are returned, which
                // matches the value stored by the creation branch.
                devSQ.setCriteria(ZCCriteria.get(new Column("Account", "SCOPE_ZAID"), spaceInfo.getClientScopeId(), 0)) ;
                devSQ.addSelectColumn(new Column("Account", "ACCOUNT_ID"));
                devSQ.addSelectColumn(new Column("Account", "NAME"));
                devSQ.addSelectColumn(new Column("Account", "SUPER_ADMIN_EMAIL"));
                devSQ.addSelectColumn(new Column("Account", "LINK_NAME"));
                devSQ.addSelectColumn(new Column("Account", "SERVICE_CLIENT_ID"));
                devSQ.addSelectColumn(new Column("Contact", "CONTACT_ID"));
                devSQ.addSelectColumn(new Column("Contact", "EMAIL_ID"));
                devSQ.addSelectColumn(new Column("Service_Account", "SERVICE_ACCOUNT_ID"));
    			devSQ.addSelectColumn(new Column("Service_Account", "ACCOUNT_CREATION_DATE"));
    			devSQ.addSelectColumn(new Column("Service_Account_Contact", "SERVICE_CONTACT_ID"));
    			devSQ.addSelectColumn(new Column("Service_Account_Contact", "SERVICE_ACCOUNT_ID"));
    			devSQ.addSelectColumn(new Column("Service_Account_Contact", "ZUID"));
    			devSQ.addSelectColumn(new Column("Service_Account_Contact", "STATUS"));
    			DataObject devDObj = DataAccess.get(devSQ);
    			// getRow takes one Account row, so this expects the single account made at
    			// creation for this scope.
    			Row accountRow1 = devDObj.getRow("Account");
    			accountRow1.set("NAME",spaceInfo.getClientName());
    			accountRow1.set("SUPER_ADMIN_EMAIL",spaceInfo.getClientEmail());
    			// The link name is derived from the client scope ID, replacing the placeholder
    			// link.
    			accountRow1.set("LINK_NAME", SpaceUtil.getScreenNameFromZid(Long.valueOf(spaceInfo.getClientScopeId())));
    			// This links the developer account to the Service_Client row inserted above.
    			accountRow1.set("SERVICE_CLIENT_ID",serviceClientId);
    			devDObj.updateRow(accountRow1);
    			Row contactRow1 = devDObj.getRow("Contact");
    			contactRow1.set("EMAIL_ID",spaceInfo.getClientEmail());
    			devDObj.updateRow(contactRow1);
                Row serviceAccountRow1 = devDObj.getRow("Service_Account");
    			serviceAccountRow1.set("ACCOUNT_CREATION_DATE",new Timestamp(System.currentTimeMillis()));
    			devDObj.updateRow(serviceAccountRow1);
    			Row serviceContactRow1 = devDObj.getRow("Service_Account_Contact");
    			serviceContactRow1.set("ZUID",spaceInfo.getClientZuid());
    			// STATUS moves from the placeholder 0 to 1 once the real client ZUID is set.
    			serviceContactRow1.set("STATUS", 1);
    			devDObj.updateRow(serviceContactRow1);
    			// One update persists all four changed rows.
    			ZohoCreatorUtil.getPersistence().update(devDObj);
        }
        // Mapping and any other action type fall through to here, and returning false lets the
        // chain continue.
        return false;
    }
    
}
