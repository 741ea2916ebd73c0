// Stand-in for the script/workflow engine: ClientXMLResponse (plain replacement written from its callers).
package com.adventnet.workengine.util;


public class ClientXMLResponse {

}
