/*
 * Lists the used accounts of an org. A UsedAccountBean filter carries the org id taken from the
 * parent URI, the fixed account type and the include list, and UsedAccountIntegrator runs the
 * query. Each returned bean becomes one resource object built from its complete JSON, in the order
 * returned.
 */
package com.zoho.creator.framework.handlers.orgs;

import com.zoho.creator.iengine.dto.directory.UsedAccountBean;
import com.zoho.creator.iengine.integrator.directory.UsedAccountIntegrator;
import com.zoho.iam.rest.ICRESTResourceHandler;
import com.zoho.iam.rest.ICRESTUri;
import com.zoho.iam.rest.exception.ICRESTErrorCode;
import com.zoho.iam.rest.exception.ICRESTException;
import com.zoho.iam.rest.representation.DefaultResourceObject;
import com.zoho.iam.rest.representation.ResourceObject;

import java.util.ArrayList;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

public class UsedAppAccountsResource extends ICRESTResourceHandler{
    private static final String CREATOR_PLUS = "creatorplus"; 
    private static final String INCLUDE_VALUE = "members,portal,softlink,members.profile_info"; //No I18N
    private static final Logger LOGGER = Logger.getLogger(UsedAppAccountsResource.class.getName());

    @Override
    public List<ResourceObject> fetchAll(ICRESTUri uri) throws ICRESTException {
        // Evaluated before the try, so a failure while reading the parent identifier is not mapped
        // to GENERAL_ERROR.
        String orgId = uri.getParentIdentifier().toString(); 
        List<ResourceObject> usedAccountsResponseList = new ArrayList<>();
        try{
            UsedAccountBean usedAccBean = new UsedAccountBean();
            usedAccBean.setFilter_org_id(orgId);
            usedAccBean.setFilterAccountType(CREATOR_PLUS); 
            // Passes the fixed comma-separated include list along with each query.
            usedAccBean.setInclude(INCLUDE_VALUE); 

            List<UsedAccountBean> usedAccountsList = new UsedAccountIntegrator(usedAccBean).fetchUsedAppAccounts();
            usedAccountsList.forEach(usedAppAcc -> {
                usedAccountsResponseList.add(new DefaultResourceObject(usedAppAcc.getCompleteJSON()));
            }); 
            return usedAccountsResponseList;
        }catch(Exception ex){
            LOGGER.log(Level.SEVERE,"Exception while fetching UsedAppAcccounts :: ",ex);
          throw new ICRESTException(ICRESTErrorCode.GENERAL_ERROR);
        }
    }
}
