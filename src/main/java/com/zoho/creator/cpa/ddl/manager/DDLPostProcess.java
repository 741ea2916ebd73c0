package com.zoho.creator.cpa.ddl.manager;

import java.util.UUID;

/**
 * <code>DDLPostProcess</code> interface realizes the possibility of finding the
 * status of a particular transaction id. By implementing this {@code process}
 * interface we can abstract the status of particular DDL transaction item.
 * <p>
 * <b>Available Methods</b>
 * <li>onSuccess - Executes if the particular transaction is done with success</li>
 * <li>onFailure - Executes if the particular transaction fails</li>
 * </p>
 * <p>
 * <b>Order of Executing post process implementation</b>
 * <li>The registered <code>DDLPostProcess</code> instance will be executed in the order 
 * of registration.</li>
 * <li>If the process execution is done and if any exception occurs it will
 * notify the corresponding plugins.</li>
 * </p>
 */
public interface DDLPostProcess {

    /**
     * This method {@code onSuccess} is used to implement the process needs to be
     * done after the DDL operations of the transaction are executed successfully.
     * The given transaction id is used to identify the specific transaction.
     *
     * @param transactionId The given transaction Id for which the posts operations
     * needs to be executed
     *
     * @throws Exception This methods throws a generic exception handled by external
     * code.
     */
    public void onSuccess(UUID transactionId) throws Exception;
    
    /**
     * This method {@code onFailure} is used to implement the process needs to be
     * done when the DDL operations of the transaction fail. The given
     * transaction id is used to identify the specific transaction.
     *
     * @param transactionId The given transaction Id for which the posts operations
     * needs to be executed
     */
    public void onFailure(UUID transactionId);
}
