/*
 * Holds the parameters of one schedule: a single run date and time, a from/to window, an end date,
 * a repeat period with its unit, and calendar fields for day, week, date and month. Every date and
 * time setter drops the first and last character of its argument, so each value is expected
 * wrapped in one delimiter at each end. The getters return the stripped text. The other setters
 * store their arguments unchanged, and no field is checked against another.
 */
package com.adventnet.appcreator.wel.welobj.schedule;

public class Schedule {

        /**
         * Date and time fields start at all-zero placeholders, so a getter called before its
         * setter returns that placeholder rather than null or empty.
         */
        String onDate                     = "0000-00-00";
        String onTime                     = "00:00:00";
        String fromDate                   = "0000-00-00";
        String fromTime                   = "00:00:00";
        String toDate                     = "0000-00-00";
        String toTime                     = "00:00:00";
        String tillDate                   = "0000-00-00";
        /**
         * The period is a bare count. Its unit is held separately in unitOfTime, which starts
         * empty.
         */
        long timePeriod                   = 0;
        String unitOfTime                 = "";
        boolean executeNow                = false;
        boolean isRepeat                  = false;
        String atTime                     = "00:00:00";
        String repeatFrequency            = "";
        String day_of_week                = "";
        /**
         * Week and date of month default to zero, while day of week and month of year are strings
         * that default to empty.
         */
        int week_of_month                 = 0;
        int date_of_month                 = 0;
        String month_of_year              = "";

        public Schedule(){
        }

        public void setOnDate( String onDate ){
                // Keeps characters 1 through length-2, so a 12-character input yields its 10 inner
                // characters and a 2-character input yields an empty string. Shorter input throws
                // StringIndexOutOfBoundsException, and null throws NullPointerException.
                this.onDate = onDate.substring( 1, onDate.length() - 1 );
        }

        public String getOnDate(){
                return ( this.onDate );
        }

        public void setOnTime( String onTime ){
                // Same stripping as setOnDate: a quoted time such as '09:30:00' is stored as
                // 09:30:00.
                this.onTime = onTime.substring( 1, onTime.length() - 1 );
        }

        public String getOnTime(){
                return ( this.onTime );
        }

        public void setFromDate( String fromDate ){
                this.fromDate = fromDate.substring( 1, fromDate.length() - 1 );
        }

        public String getFromDate(){
                return ( this.fromDate );
        }

        public void setFromTime( String fromTime ){
                this.fromTime = fromTime.substring( 1, fromTime.length() - 1 );
        }

        public String getFromTime(){
                return ( this.fromTime );
        }

        public void setTimePeriod( long timePeriod ){
                this.timePeriod = timePeriod;
        }

        public long getTimePeriod(){
                return ( this.timePeriod );
        }

        public String getUnitOfTime(){
                return ( this.unitOfTime );
        }

        public void setUnitOfTime( String unitOfTime ){
                this.unitOfTime = unitOfTime;
        }

        public void setToDate( String toDate ){
                this.toDate = toDate.substring( 1, toDate.length() - 1 );
        }

        public String getToDate(){
                return ( this.toDate );
        }

        public void setToTime( String toTime ){
                this.toTime = toTime.substring( 1, toTime.length() - 1 );
        }

        public String getToTime(){
                return ( this.toTime );
        }

        public void setExecuteNow( boolean executeNow ){
                this.executeNow = executeNow;
        }

        public boolean getExecuteNow(){
                return ( this.executeNow );
        }

        public void setAtTime( String atTime ){
                // Stripped like the other time fields. The repeat settings below it are stored
                // without change.
                this.atTime = atTime.substring( 1, atTime.length() - 1 );
        }

        public String getAtTime(){
                return ( this.atTime );
        }

        public void setRepeatFrequency( String repeatFrequency ){
                this.repeatFrequency = repeatFrequency;
        }

        public String getRepeatFrequency(){
                return ( this.repeatFrequency );
        }

        public void setDayOfWeek( String day_of_week ){
                this.day_of_week = day_of_week;
        }

        public String getDayOfWeek(){
                return ( this.day_of_week );
        }

        public void setWeekOfMonth( int week_of_month ){
                this.week_of_month = week_of_month;
        }

        public int getWeekOfMonth(){
                return ( this.week_of_month );
        }

        public void setDateOfMonth( int date_of_month ){
                this.date_of_month = date_of_month;
        }

        public int getDateOfMonth(){
                return ( this.date_of_month );
        }

        public void setMonthOfYear( String month_of_year ){
                this.month_of_year = month_of_year;
        }

        public String getMonthOfYear(){
                return ( this.month_of_year );
        }

        public void setTillDate( String tillDate ){
                // Also strips one character from each end, so tillDate takes the same input format
                // as onDate.
                this.tillDate = tillDate.substring( 1, tillDate.length() - 1 );
        }

        public String getTillDate(){
                return ( this.tillDate );
        }

        public boolean getIsRepeat(){
                return ( this.isRepeat );
        }

        public void setIsRepeat( boolean isRepeat ){
                this.isRepeat = isRepeat;
        }

        public static void main( String args[] ){
        }
}
