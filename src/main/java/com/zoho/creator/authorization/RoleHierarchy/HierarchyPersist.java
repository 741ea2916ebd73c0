/*
 * Sets the role-hierarchy flag in the cached Component_Settings rows for one update. For a row
 * whose component is an enabled form, the flag is cleared when its bit 8 matches the flag; for a
 * row of any other mapped component, the flag is set. Enabled forms that have no row get a new row
 * with settings "0". Nothing is saved here; UpdateHierarchysInDB writes the edited object later.
 */
package com.zoho.creator.authorization.RoleHierarchy;

import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Persistence;
import com.adventnet.persistence.Row;
import com.zoho.creator.authorization.UserConstants;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.apache.commons.chain.Context;
import org.apache.commons.chain.Filter;

public class HierarchyPersist  implements Filter{
	private static Logger logger = Logger.getLogger(HierarchyPersist.class.getName());
	Persistence pers = AppCreatorUtil.getPersistence();
	/**
	 * The same object that the context caches, so changes made here are what UpdateHierarchysInDB
	 * later saves.
	 */
	DataObject dobj;

	public boolean execute(Context context) throws Exception {
		HiearchyUpdateContext mainContext = (HiearchyUpdateContext)context;
		dobj = mainContext.getDataObject();
		logger.log(Level.INFO, "executing {0} " ,this.getClass().getName());  
		switch(mainContext.getAction()) {
		  case CREATE:
		    List<Long> enableFormIds =  mainContext.getEnabledFormEntities();
		    List<Long> formsAlreadyPresent= new ArrayList<>();
		    if(dobj != null && !dobj.isEmpty()) {
		    	  Iterator<Row> compSetItr = dobj.getRows("Component_Settings");
		    	  while(compSetItr.hasNext()) {
		    		  Row row = compSetItr.next();
		    		  Long pageCompId = (Long) row.get("PAGE_COMPONENT_ID");
		    		  String perm = (String) row.get("SETTINGS");
		    		  if (enableFormIds.contains(pageCompId)) {
		    			  // SETTINGS is read as hex, so a value that is not hex throws
		    			  // NumberFormatException. An enabled form counts as present whether or
		    			  // not its flag changed.
		    			  if ((Integer.parseInt(perm, 16) & 8) == UserConstants.ROLE_HIERARCHY) {
		    				  perm = Integer.toHexString(Integer.parseInt(perm, 16) & ~UserConstants.ROLE_HIERARCHY);
		    				  row.set("SETTINGS", perm);
		    				  dobj.updateRow(row);
		    			  }
		    			  formsAlreadyPresent.add(pageCompId);
		    		  }
		    		  else {
		    			  // Components in the map but not in the chosen forms get the flag turned
		    			  // on.
		    			  perm = Integer.toHexString(Integer.parseInt(perm, 16) | UserConstants.ROLE_HIERARCHY);
		    			  row.set("SETTINGS", perm);
		    			  dobj.updateRow(row);
		    		  }
		    	  }
		      }
		    // What remains are enabled forms with no settings row. For example, enabled [1, 2]
		    // with rows for 1 and 3 clears row 1, flags row 3 and adds a row for 2.
		    enableFormIds.removeAll(formsAlreadyPresent);
		    if(!enableFormIds.isEmpty()) {
		    	String permissions = "0";
		    	for (Long formId : enableFormIds) {
		    		Row newRow = new Row("Component_Settings");
		    		newRow.set("PAGE_COMPONENT_ID", formId);
		    		newRow.set("SETTINGS", permissions);
		    		dobj.addRow(newRow);
		    	}
		    }
		    break;
		  default:
		    break;
		  }
	    // Returning false lets the chain go on to the next command.
	    return false;
	  }
	
	 public boolean postprocess(Context context, Exception exception) {
		  logger.log(Level.INFO, "executing postprocess in  {0}",this.getClass().getName());
	    return false;
	  }
}
