// Stand-in for the script/workflow engine: IConnections (plain replacement written from its callers).
package com.zoho.deluge.connections;


public class IConnections {

}
