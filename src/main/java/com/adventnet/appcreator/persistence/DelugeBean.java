/*
 * Persistence bean that tells listeners on the "Deluge" topic about add and update writes. Each
 * write asks Messenger for listeners matching the data object. Only when there are some does it
 * snapshot the object's pending actions into a DelugeOperInfo. It then performs the write through
 * PersistenceBean and hands that snapshot to each listener in list order.
 */
package com.adventnet.appcreator.persistence;

import com.adventnet.mfw.bean.Initializable;
import com.adventnet.mfw.message.MessageListener;
import com.adventnet.mfw.message.Messenger;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Persistence;
import com.adventnet.persistence.PersistenceBean;
import com.adventnet.persistence.ReadOnlyPersistence;
import com.adventnet.persistence.WritableDataObject;

import java.util.List;

public class DelugeBean extends PersistenceBean implements Initializable, Persistence, ReadOnlyPersistence {

  public DelugeBean() {
  }
  public static final String topic = "Deluge";
  


  @Override
  public DataObject add(DataObject dataObject) throws DataAccessException{
     DelugeOperInfo operInfo = null;
    List listeners = Messenger.getListners(topic,dataObject);
    // The snapshot is built before the parent write, so it holds the actions recorded on the
    // object beforehand; with no listeners nothing is copied, and a non-WritableDataObject would
    // fail the cast here.
    if (!listeners.isEmpty ()) {
      operInfo = new DelugeOperInfo((WritableDataObject)dataObject);
    }
    DataObject temp = super.add(dataObject);
        // Listeners run only after the write returns, so a DataAccessException from super.add
        // skips notification entirely.
        publishOperInfo(operInfo, listeners);
    return temp;

  }

  @Override
  public DataObject update(DataObject dataObject) throws DataAccessException {
    DelugeOperInfo operInfo = null;
    List listeners = Messenger.getListners(topic, dataObject);
    if (!listeners.isEmpty()) {
      operInfo = new DelugeOperInfo((WritableDataObject)dataObject);
    }
    DataObject temp = super.update(dataObject);
    publishOperInfo(operInfo, listeners);
    return temp;

  }
  private void publishOperInfo(DelugeOperInfo operInfo,List listeners) throws DataAccessException {
    // A null snapshot means the listener list was empty when the write began, so there is nothing
    // to deliver.
    if(operInfo == null) {
      return;
    }
    MessageListener messageListener = null;
    for (int i =0; i < listeners.size(); i++) {
      messageListener = (MessageListener)listeners.get(i);
      messageListener.onMessage(operInfo);
    }

  }


}
