// Stand-in for the script/workflow engine: TaskManagerImpl (plain replacement written from its callers).
package com.adventnet.workengine.task.internal;


public class TaskManagerImpl {

}
