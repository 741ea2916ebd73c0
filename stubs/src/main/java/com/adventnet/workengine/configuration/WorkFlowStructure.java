// Stand-in for the script/workflow engine: WorkFlowStructure (plain replacement written from its callers).
package com.adventnet.workengine.configuration;


public class WorkFlowStructure {

}
