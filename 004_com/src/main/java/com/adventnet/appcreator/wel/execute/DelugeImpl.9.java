package com.adventnet.appcreator.wel.execute;

import com.adventnet.appcreator.util.DataModelConstants;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.persistence.DataAccess;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Persistence;
import com.adventnet.persistence.Row;
import com.zoho.creator.edit.util.PopulationUtil;
import com.zoho.deluge.livedata.ExternalInterface;
import com.zoho.workengine.parser.symbolTable.NView;
import com.zoho.workengine.parser.symbolTable.NViewComponent;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

public class DelugeImpl implements ExternalInterface
{
    private static Logger logger = Logger.getLogger(DelugeImpl.class.getName());
    
    /**
     * Replaces every relation row of record pk for this component with rows built from val.
     */
    @Override
    public void addRecordIntoRelComponent(NView form, NViewComponent formComponent, Long pk, Object val , int line )throws DataAccessException
    {
        try {
            Persistence pers = PopulationUtil.getPersistence();

            // clear the existing relation rows of this record (0 = equal comparison)
            pers.delete(new Criteria(new Column(formComponent.getRelTableName(), form.getPk()), pk, 0));
            // A null val ends with the record having no relation rows, because the delete above
            // still runs.
            if(val != null) {
                pers = PopulationUtil.getPersistence();
                DataObject dobj = DataAccess.constructDataObject();
                
                if(formComponent.isRefCompSingleSelect()) {
                    // Only single-select components go through this check, and it runs before any
                    // new row is built.
                    restrictOneToOneDuplicateEntries(formComponent, val);
                }
                String relPKColumn = formComponent.getRefNViewPK();
                // Self lookups write the referenced key into their own relation column.
                if(formComponent.isSelfLookUp()){
                	relPKColumn = formComponent.getSelfLookUpRelPK();
                }
                // A List adds one relation row per element, so pk 5 with [7, 9] gives rows (5, 7)
                // and (5, 9); an empty list leaves no rows.
                if((val != null) && (val instanceof java.util.List)){
                    List<Long> valList = (List)val;
                        for(int valInd=0; valInd<valList.size(); valInd++) {
                            Row lkpRow = new Row(formComponent.getRelTableName());
                            lkpRow.set(form.getPk(), pk);
                            lkpRow.set(relPKColumn, valList.get(valInd));
                            dobj.addRow(lkpRow);
                        }
                }
                else {
                    Row lkpRow = new Row(formComponent.getRelTableName());
                    lkpRow.set(form.getPk(), pk);
                    lkpRow.set(relPKColumn, val);
                    dobj.addRow(lkpRow);
                }
                pers.add(dobj);                
            }
        }
        catch (DataAccessException ex) {
            // The exception is logged and then rethrown, so callers still see the failure.
            logger.log(Level.INFO, "Not able to add record incase of lookup" + ex.getMessage());
            throw ex;
        }
    }
    
    public String getSendMailServerAddr(){
    	return DataModelConstants.SEND_MAIL_SERVER;
    }
    
    public String getSendMailPort(){
        return DataModelConstants.SEND_MAIL_PORT;
    }

}
