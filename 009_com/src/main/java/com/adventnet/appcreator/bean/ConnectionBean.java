/*
 * Declares the connection operations (reading, updating and creating stored connections, reading
 * the ZLABS system service's auth details and token, and fetching the super-admin zuid) together
 * with database copy and column and table deletion calls. ConnectionBeanImpl implements every
 * method by delegating to singleton helpers.
 */
package com.adventnet.appcreator.bean;

import com.adventnet.persistence.DataAccessException;
import com.zoho.creator.iengine.dto.connection.ConnectionInfo;
import com.zoho.creator.metaobject.MissingMetaObjectException;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public interface ConnectionBean {

    JSONObject getZlabsConnectionProperties() throws Exception;

    String getZLabsOAuthAccessToken() throws Exception;

    Long getSuperAdminZuid() throws DataAccessException, MissingMetaObjectException, Exception;

    JSONObject getConnection(String connectionName);

    void updateConnection(String connectionName, JSONObject authInfo);

    void createConnection(ConnectionInfo connectionInfo);

    String getCopyDBkey(Long zrDBID, Map copyDBKeyConfigMap) throws Exception;

    /**
     * Overloaded with the method below, and the two differ only by the copydbkey string;
     * ConnectionBeanImpl forwards each one to the matching DatabaseIntegrator overload.
     */
    HashMap copyDatabase(Long zrDBID, String zrDBName, String copydbkey, Map copyDBConfigMap) throws Exception;

    HashMap copyDatabase(Long zrDBID, String zrDBName, Map copyDBConfigMap) throws Exception;

    List deleteColumn(Long zrReportParentID, String columnName, Map configMap) throws Exception;

    void deleteTblorView(Long zrTableID, Map config) throws Exception;
}
