/*
 * Strips permission bits that the application does not support from each form's profile component,
 * as one command in a chain. For every form pair in the parent update context, it finds the
 * matching component in the profile context and reads its hex permission string. It clears the
 * comment bits when record comments are off, and the report-creation bit when shared analytics is
 * off or access is missing. It then writes the string back to the component.
 */
package com.zoho.creator.chain.edit.command;

import com.adventnet.appcreator.util.BusinessUtil;
import com.adventnet.appcreator.util.ProfileConstants;
import com.zoho.commons.ds.collection.Pair;
import com.zoho.creator.chain.edit.context.ProfileContext;
import com.zoho.creator.chain.edit.context.ProfilesUpdateContext;
import com.zoho.creator.chain.edit.objects.ProfileComponents;

import java.util.logging.Level;
import java.util.logging.Logger;

import org.apache.commons.chain.Context;
import org.apache.commons.chain.Filter;

public class ValidateProfileComponentsPermissions implements Filter {
	private static Logger logger = Logger.getLogger(ValidateProfileComponentsPermissions.class.getName());

	@Override
	public boolean execute(Context context) throws Exception {
		logger.log(Level.INFO, "executing - {0}",this.getClass().getName());
        ProfileContext profileContext = (ProfileContext) context;
        ProfilesUpdateContext parentContext = profileContext.getParentContext();
		
		
        if(!parentContext.getForms().isEmpty()) {
		
			for (Pair form : parentContext.getForms()) {
	            ProfileComponents profileComponentObj = profileContext.getProfileComponent((Long)form.getLeft());
	            // Components are looked up by the pair's numeric left value first, then by its
	            // right value as a string.
	            if(profileComponentObj == null) {
	                profileComponentObj = profileContext.getProfileComponent(String.valueOf(form.getRight()));
	            }
	            // A missing component is treated as "0", which skips it, so setPermissions below
	            // is only reached with a non-null component.
	            String permissions = profileComponentObj==null?"0":profileComponentObj.getPermissions();
	            if(!permissions.equals("0")){
	            	Long applicationId = profileContext.getAppId();
	            	if(applicationId != null){
	            		if(!BusinessUtil.isRecordCommentsEnabled(applicationId)){
	            			//isReadCommentsAllowed
	            			boolean isReadCommAllowed = (Integer.parseInt(permissions, 16) & ProfileConstants.READ_COMMENTS) == ProfileConstants.READ_COMMENTS;
	            			if(isReadCommAllowed){
	            				// Integer.toHexString gives lowercase hex with no leading zeros,
	            				// so clearing the last set bit leaves "0".
	            				permissions = Integer.toHexString(Integer.parseInt(permissions, 16) & (~ProfileConstants.READ_COMMENTS) );
	            			}
	            			//isReadWriteCommentsAllowed
	            			boolean isReadWriteCommAllowed = (Integer.parseInt(permissions, 16) & ProfileConstants.WRITE_COMMENTS) == ProfileConstants.WRITE_COMMENTS;
	            			if(isReadWriteCommAllowed){
		            			permissions = Integer.toHexString((Integer.parseInt(permissions, 16) & (~ProfileConstants.WRITE_COMMENTS)));
		            		}
	            		}
	            		//isCreateReportAllowed
	            		boolean isLiveReportCreationAllowed = (Integer.parseInt(permissions, 16) & ProfileConstants.CREATE_NEW_REPORT) == ProfileConstants.CREATE_NEW_REPORT;
            			if(isLiveReportCreationAllowed){
            				// Report creation stays only when shared analytics is enabled and the
            				// ACCESS bit is also set.
            				if(!BusinessUtil.isSharedAnalyticsEnabled(applicationId) || (Integer.parseInt(permissions, 16) & ProfileConstants.ACCESS) != ProfileConstants.ACCESS){
	            				permissions = Integer.toHexString((Integer.parseInt(permissions, 16) & (~ProfileConstants.CREATE_NEW_REPORT)));
	            			}
	            		}
	            		profileComponentObj.setPermissions(permissions);
	            	}
	            }
	        }
		
		}
		// Returning false lets the chain go on to the next command.
		return false;
	}

	@Override
	public boolean postprocess(Context context, Exception exception) {
		return false;
	}

}
