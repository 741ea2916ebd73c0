// Stand-in for the script/workflow engine: CalendarRowConfig (plain replacement written from its callers).
package com.adventnet.taskengine.util;


public class CalendarRowConfig {

}
