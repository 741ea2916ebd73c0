/*
 * Wraps one loaded model bean and reaches its version row, and that version's OD info rows, as
 * child entities.
 */
package com.zoho.creator.metaobject.account.ai;

import com.zoho.creator.entitymodel.appcreator.OD_Version_Info;
import com.zoho.creator.entitymodel.appcreator.Zia_Model;
import com.zoho.creator.entitymodel.appcreator.Zia_Model_Version;

import java.util.Iterator;

public class ZiaODModelImpl implements ZiaODModel {

    private Zia_Model ziaModel;

    ZiaODModelImpl(Zia_Model ziaModel){
        this.ziaModel = ziaModel;
    }

    @Override
    public Zia_Model_Version getActiveModelVersionEntity(){
        // First version child only; a model without one makes next() fail instead of yielding
        // null.
        return (Zia_Model_Version) ziaModel.getChildEntities("Zia_Model_Version",new String[]{"ZIA_MODEL_ID"}).next();
    }

    @Override
    public Iterator<OD_Version_Info> getVersionInfoEntities() {
        // Info rows are linked to the active version's id, not to the model.
        Zia_Model_Version ziaModelVersion = getActiveModelVersionEntity();
        return ziaModelVersion.getChildEntities("OD_Version_Info",new String[]{"ZIA_MODEL_VERSION_ID"});
    }

}
