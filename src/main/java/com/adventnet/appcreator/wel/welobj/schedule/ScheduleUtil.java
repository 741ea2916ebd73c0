/*
 * Defines only an empty constructor and two loggers, and getLogger with the same name returns one
 * shared Logger.
 */
package com.adventnet.appcreator.wel.welobj.schedule;

import java.util.logging.Logger;

public class ScheduleUtil{

        private static String className = ScheduleUtil.class.getName();
        private static Logger out = Logger.getLogger(className);
        private static Logger err = Logger.getLogger(className);

        public ScheduleUtil(){
        }
}
