/*
 * Wraps one predict event, a name plus comment text, as an asynchronous task whose execute()
 * passes both fields straight to PredictUtil.risePredictEvent.
 */
package com.adventnet.appcreator.monitor;

import com.zoho.creator.asynctask.AsyncMethod;

public class PredictEventTask extends AsyncMethod {

     String eventName;
     String comment;

    public PredictEventTask(String eventName,String comment){
        this.eventName = eventName;
        this.comment = comment;
    }

    @Override
    public void execute() {
        PredictUtil.risePredictEvent(eventName,comment);
    }


    @Override
    public long getTimeout() {
        return 0;
    }
}
