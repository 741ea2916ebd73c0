package com.zoho.creator.cpaimpl.tmodel.adapter;

import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.zoho.creator.cpa.clib.Pair;
import com.zoho.creator.metaobject.ZCView;
import com.zoho.creator.metaobject.instance.ZCFormField;

import java.util.List;
import java.util.Map;

/**
 * <p> This <code>FieldOptionsAdapter</code> interface is abstraction 
 * for getting some of the Field Options and its underlying domain details.   
 * Also which act as adapter for fetching the details from Edit Domain and Provide 
 * them in T model. This is followed by Adapter Pattern. </p>
 *
 */

public interface FieldOptionsAdapter {

	/**
	 * <p> This method is used for get the FieldOptionsAdapter instance.
	 * @return FieldOptionsAdapter -Instance of this Class.
	 */
	
	public static FieldOptionsAdapter getInstance(){
		// Every call returns the same shared FieldOptionsAdapterImpl, so the implementation must
		// not keep per-call state in fields. Callers reach it only through this interface, because
		// the implementation's own getInstance is package-private.
		return FieldOptionsAdapterImpl.getInstance();
	}
	
	/**
	 * <p>This method is used for getting the Criteria and Join Details
	 * for the Given Lookup Field.</p>
	 * @param lookupField - Lookup Field.
	 * @param workFlowTempHash - Criteria needs to be converted based on Temporary Data 
	 * stored in the Hash Map. 
	 * @return Pair<Criteria,List<Join>> - Criteria and list of Join is given.
	 * @throws Exception
	 */
	
	public Pair<Criteria, List<Join>> getLookupFilterCriteriaAndJoins(ZCFormField lookupField, Map<String, Object> workFlowTempHash) throws Exception;
	
	/**
	 * <p>This method is used for getting the Criteria and Join Details
	 * for the Given KanBan Lookup Field.</p>
	 * @param kanBannLkField - KanBan Lookup Field.
	 * @param view - ZCView.
	 * @param workFlowTempHash - Criteria needs to be converted based on Temporary Data 
	 * stored in the Hash Map. 
	 * @return Pair<Criteria,List<Join>> - Criteria and list of Join is given.
	 * @throws Exception
	 */
	
	public Pair<Criteria, List<Join>> getKanbanFilterCriteriaAndJoins(ZCFormField kanBannLkField, ZCView view, Map<String, Object> workFlowTempHash) throws Exception;
	
}
