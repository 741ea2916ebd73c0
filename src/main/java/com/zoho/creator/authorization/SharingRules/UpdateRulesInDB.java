/*
 * Final chain step that writes the batch to the database, but only when no errors were recorded.
 * CREATE, UPDATE and UPDATENAME persist the shared DataObject staged by RulePersist, while DELETE
 * removes Sharing_Rules rows directly by the batch's rule ids. Afterwards the modified time of
 * each affected page component is refreshed.
 */
package com.zoho.creator.authorization.SharingRules;

import com.adventnet.appcreator.cache.manager.TableUpdateManager;
import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.ds.query.Column;
import com.adventnet.persistence.Persistence;
import com.zoho.creator.cda.access.db.CDACriteria;

import java.util.logging.Level;
import java.util.logging.Logger;

import org.apache.commons.chain.Context;
import org.apache.commons.chain.Filter;

public class UpdateRulesInDB implements Filter
{

	
	private static Logger logger = Logger.getLogger(UpdateRulesInDB.class.getName());
	
	@Override
	public boolean execute(Context context) throws Exception 
	{
		logger.log(Level.INFO,"executing {0}", this.getClass().getName());
		SharingRulesUpdateContext mainContext = (SharingRulesUpdateContext) context;
		if(mainContext.getErrors().isEmpty())
		{
			Persistence pers = AppCreatorUtil.getPersistence();
			switch(mainContext.getAction())
			{
				// CREATE falls through to the same update call as UPDATE and UPDATENAME.
				case CREATE:
	
				case UPDATE:
				case UPDATENAME:
					
					pers.update(mainContext.getDataObject());
					
					break;
				case DELETE:
					
					pers.delete(CDACriteria.get(new Column("Sharing_Rules", "SHARING_RULE_ID"), mainContext.getRuleIdsList().toArray(), 8));
					
					break;
			}
			// Runs after a delete as well, once for each page component in the context's list.
			for(Long pageCompId :  mainContext.getPageCompIds()) 
			{
				TableUpdateManager.getInstance().updateModifiedTime(pageCompId);
			}
		}
		return false;
	}
	
	
	@Override
	public boolean postprocess(Context context, Exception exception)
	{
		logger.log(Level.INFO,"executing postprocess in {0}", this.getClass().getName());
		return false;
	}

}
