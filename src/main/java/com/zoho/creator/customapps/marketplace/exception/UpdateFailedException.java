/*
 * An unchecked exception that reports the actual row count; for example, 0 gives "No of updated
 * rows: 0 is not as expected."
 */
package com.zoho.creator.customapps.marketplace.exception;

public class UpdateFailedException extends RuntimeException{

    public UpdateFailedException(int rowsUpdated){
        super("No of updated rows: "+rowsUpdated+" is not as expected.");
    }

}
