/*
 * Implements the Deluge ConnectionInterface for a single app id. It resolves connection link names
 * to ZCConnection objects, validates them, and hands back their authentication header maps.
 * System-service connections are looked up through a static map that is filled once at class load.
 * The map is keyed by each service's connection link name with underscores turned into "--";
 * validateSystemConnection and getInternalAuthenticationMap read it. The appId from the
 * constructor scopes the lookups and validation in getAuthenticationMap and
 * getInternalAuthenticationMap. Several interface methods return fixed values (null, true or
 * false) without any lookup.
 */
package com.zoho.creator.connections;

import com.zoho.creator.edit.application.deluge.DelugeAppBean;
import com.zoho.creator.iengine.constants.Connections;
import com.zoho.creator.iengine.dao.connection.ZCConnection;
import com.zoho.creator.iengine.dto.connection.ConnectionInfo;
import com.zoho.creator.iengine.exception.ValidationException;
import com.zoho.creator.iengine.factory.IEClientFactory;
import com.zoho.creator.iengine.util.IntegrationUtil;
import com.zoho.deluge.connections.IConnections;
import com.zoho.deluge.error.ExecutionException;
import com.zoho.deluge.v2.core.engine.connection.ConnectionInterface;
import com.zoho.workengine.parser.exception.PopulateException;
import com.zoho.workengine.parser.external.ClientInterface;
import com.zoho.workengine.parser.symbolTable.SymbolTable;
import com.zoho.workengine.parser.symbolTable.VariableDataType;

import java.util.HashMap;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

public class ConnectionInterfaceImpl implements ConnectionInterface {
    /**
     * Compared with dataType.getDataType() to tell when a Platform_RunTime_Connection reference is
     * typed as a string.
     */
    public static final String STRING_TYPE="STRING";
    private Long appId;
    public ConnectionInterfaceImpl(Long appId) {
        this.appId = appId;
    }
    private static final Logger LOGGER = Logger.getLogger(ConnectionInterfaceImpl.class.getName());

    /**
     * Keys use "--" where the link name had "_", so a link name "a_b" is stored under "a--b" and
     * callers must pass the dashed form. If two services map to the same key, the constant that
     * comes later in values() replaces the earlier one.
     */
    private static Map<String,Connections.SystemService> internalConnectionSystemServiceMap = new HashMap<>();
	
    static{
		for (Connections.SystemService systemService : Connections.SystemService.values()) {
			internalConnectionSystemServiceMap.put(systemService.getConnectionLinkName().replace("_", "--"), systemService);
		}
	}
	
    /**
     * Only connectionName and url are used. A ValidationException becomes ExecutionException code
     * 123; any other failure is logged and rethrown.
     */
    public Map<String, Object> getAuthenticationMap(String url, Map<Object, Object> requestMap, String connectionName, String typeString, Boolean availInCache, Boolean isHardRefreshNeeded, String serviceName) throws Exception {
        Map<String, Object> authMap = new HashMap<String, Object>();
        try {
        	// The named connection is resolved within this app's id, and it must pass
        	// validateConnection before its header map is read.
        	ZCConnection connection = ZCConnection.getInstance(connectionName,appId);
        	IntegrationUtil.validateConnection(appId,connection);
            authMap.put("headerMap", connection.getAuthInfo().getHeaderMap());
            authMap.put("urlString", url);
        } catch (ValidationException exception) {
            ExecutionException excep = ExecutionException.getInstance(123, "Invalid Connection", "Invalid Connection", 0);
            // The validation failure's log details ride along as the trace of the code-123 error.
            excep.setTrace(exception.getLogDetails());
            throw excep;
        }catch(Exception e) {
        	LOGGER.log(Level.SEVERE, " Integration task ------exception while connectining--------", e);
        	throw e;
        }
        return authMap;
    }

    public void validateConnectionLinkName(String connectionLinkName, ClientInterface clientInterface, SymbolTable symbolTable, VariableDataType dataType) throws Exception {
        // The name is matched ignoring case, but the skip applies only for STRING type.
        // "platform_runtime_connection" typed STRING skips every check, while the same name with
        // another type is validated.
        boolean isPlatformRuntimeConnection = connectionLinkName.equalsIgnoreCase("Platform_RunTime_Connection")&&dataType != null&&STRING_TYPE.equals(dataType.getDataType());
        // If clientInterface, symbolTable or dataType is null, nothing is validated and the method
        // returns normally.
        if(!isPlatformRuntimeConnection && clientInterface != null && symbolTable != null && dataType != null) {
               // Availability is checked first; a missing connection fails with "connectionError"
               // and the link name before validateConnection is called.
               if(!clientInterface.validateConnectionAvailability(symbolTable, connectionLinkName)) {
                    PopulateException excep = new PopulateException("connectionError", connectionLinkName, 0);
                    throw excep;
               }
               clientInterface.validateConnection(symbolTable, connectionLinkName);
        }
    }

    public Boolean getUserDefined(String connectionLinkName) throws Exception {
        return null;
    }

    public Long getConnectionServiceId(SymbolTable symbolTable, String connectionLinkName) throws Exception {
        Long connectionId = null;
        // The symbol table must be a DelugeAppBean; any other type throws ClassCastException to
        // the caller.
        DelugeAppBean appBean = (DelugeAppBean) symbolTable;
        if (appBean.getConnections() != null) {
            // When the app bean carries a connections map, the id comes only from that map and the
            // client-service lookup below is not tried.
            connectionId = ((ConnectionInfo) appBean.getConnections().get(connectionLinkName)).getConnectionId();
        }
        else {
            try
            {
                // The fallback returns null when the client service reports the link name
                // unavailable. Any exception is logged and also ends in null.
                connectionId = IEClientFactory.getInstance().getClientServiceInfo().isConnectionAvailable(connectionLinkName) ? ZCConnection.getInstance(connectionLinkName).getConnectionId() : null;
            }
            catch (Exception ex)
            {
                LOGGER.log(Level.SEVERE, "Connection not found for provided link name : {0} ; Process initiated for connection used in deluge statments.",connectionLinkName); 
            }
        }
        return connectionId;
    }

    public void validateSystemConnection(String connectionLinkName, ClientInterface clientInterface, SymbolTable symbolTable) throws PopulateException {
    	// An unknown or undashed name yields null here, and the method then returns without
    	// validating anything.
    	Connections.SystemService systemService = internalConnectionSystemServiceMap.get(connectionLinkName);
    	String connectorName = null;
    	try {
		    if(systemService!=null) {
				com.zoho.creator.iengine.dao.connection.ZCConnection systemConnection = ZCConnection.getInstance(systemService);
		    		if(systemConnection!=null) {
		    			String systemConnectionLinkName = systemConnection.getConnectionLinkName();
		    			connectorName = systemConnection.getConnector().getDisplayName();
		                clientInterface.validateConnection(symbolTable, systemConnectionLinkName);
		    		}
		    }
       }
		catch (PopulateException ex) 
		{ 
            // The message key is kept, but the link name is replaced by the connector's display
            // name. That name is null if the failure came before it was read.
            PopulateException excep = new PopulateException(ex.getMessageKey(), connectorName, 0);
            throw excep;
        }catch(Exception exception) {
        	LOGGER.log(Level.SEVERE, "Error Occured in Validating System Connection.",exception);
        	// Every other failure is logged and turned into a "connectionError" PopulateException
        	// that names the original link name.
        	throw new PopulateException("connectionError", connectionLinkName, 0);
        }
    }  
    
    /**
     * This method and the other stubs below return fixed values without consulting any connection.
     */
    public String getConnectionLinkName(String connectionLinkName) throws Exception {
        return null;
    }

    public String getConnectorLinkName(String connectionLinkName) throws Exception {
        return null;
    }
    
    public String getMultiDCUrl(String urlString, String connectionLinkName) throws Exception {
        // To do
        return null;
    }

    public Boolean isValidDomainUrl(String url, String connectionLinkName) throws Exception {
        //To Do
        return true;
    }

    public boolean isConnected(String connectionLinkName) throws Exception {
        //To Do
        return false;
    }

    public void generateAuthentication(String connectionLinkName, String userTicket) throws Exception  {
    }
    
    public boolean isZohoConnection(String connectionLinkName) throws Exception {
        //TO DO
        return false;
    }

    public boolean isFlowConnection(String connectionLinkName) throws Exception {
        return false;
    }
    
    public Map<String, String> getInternalAuthenticationMap(String serviceName, String connectionLinkName) throws Exception {
    	try {
    		ZCConnection systemConnection = ZCConnection.getInstance(internalConnectionSystemServiceMap.get(connectionLinkName));
    		if(systemConnection!=null) {
 	        	// Validation against this app's id happens before the headers are released, as in
 	        	// getAuthenticationMap.
 	        	IntegrationUtil.validateConnection(appId,systemConnection);
 	            return systemConnection.getAuthInfo().getHeaderMap();
    		}
         } catch (ValidationException exception) {
             // Unlike getAuthenticationMap, the ValidationException is attached as the cause;
             // other exceptions propagate without being logged.
             ExecutionException excep = ExecutionException.getInstance(123, "Invalid Connection", "Invalid Connection", 0,exception);
             excep.setTrace(exception.getLogDetails());
             throw excep;
         }
		 // An empty map, not null, is returned when no system connection instance exists.
		 return new HashMap<>();
    }
    
    public IConnections getConnection(String connectionLinkName) throws Exception {
        //To Do;
        return null;
    }

    public IConnections getConnection(Long connectedServiceId) throws Exception {
        //To Do;
        return null;
    }

    /**
     * Returns the connection id of the system connection for the given
     * service link name, or null if it cannot be fetched.
     */
	public Long getSystemConnectionId(String connectionname) {
		try {
	        // The name is resolved with fromServiceLinkName rather than through the dashed map.
	        // Any exception, including one from a null connection, is logged and gives null.
	        Connections.SystemService systemService = Connections.SystemService.fromServiceLinkName(connectionname);
			ZCConnection systemConnection = ZCConnection.getInstance(systemService);
			return systemConnection.getConnectionId();
		}
		catch (Exception e){
			LOGGER.log(Level.SEVERE,"Exception Occured while fetching system connection");
		}
		return null;
	}

	/**
	 * This overload ignores isMoreDataNeeded and returns null rather than a header map.
	 */
	public Map<String, String> getInternalAuthenticationMap(String serviceName, String connectionLinkName, boolean isMoreDataNeeded) throws Exception
	{
		return null;
	}
}
