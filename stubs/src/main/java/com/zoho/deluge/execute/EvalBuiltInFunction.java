// Stand-in for the script/workflow engine: EvalBuiltInFunction (built-in date functions of the script language).
package com.zoho.deluge.execute;

import java.sql.Timestamp;
import java.util.Calendar;
import java.util.Map;

public class EvalBuiltInFunction {
	private Object[] ctorArgs;

	public EvalBuiltInFunction() {
	}

	public EvalBuiltInFunction(String a0, String a1, String a2, boolean a3, Map a4) {
		this.ctorArgs = new Object[] { a0, a1, a2, a3, a4 };
	}

	private static Calendar cal(Timestamp t) {
		Calendar c = Calendar.getInstance();
		c.setTimeInMillis(t.getTime());
		return c;
	}

	private static Timestamp add(Timestamp t, int field, Long amount) {
		if (t == null || amount == null) {
			return t;
		}
		Calendar c = cal(t);
		c.add(field, amount.intValue());
		return new Timestamp(c.getTimeInMillis());
	}

	private static void clearTime(Calendar c) {
		c.set(Calendar.HOUR_OF_DAY, 0);
		c.set(Calendar.MINUTE, 0);
		c.set(Calendar.SECOND, 0);
		c.set(Calendar.MILLISECOND, 0);
	}

	public Timestamp setTimeToZero(Timestamp t) {
		if (t == null) {
			return null;
		}
		Calendar c = cal(t);
		clearTime(c);
		return new Timestamp(c.getTimeInMillis());
	}

	public Timestamp tostartofweek(Timestamp t) {
		if (t == null) {
			return null;
		}
		Calendar c = cal(t);
		clearTime(c);
		c.set(Calendar.DAY_OF_WEEK, c.getFirstDayOfWeek());
		return new Timestamp(c.getTimeInMillis());
	}

	public Timestamp tostartofmonth(Timestamp t) {
		if (t == null) {
			return null;
		}
		Calendar c = cal(t);
		clearTime(c);
		c.set(Calendar.DAY_OF_MONTH, 1);
		return new Timestamp(c.getTimeInMillis());
	}

	public Timestamp tostartofyear(Timestamp t) {
		if (t == null) {
			return null;
		}
		Calendar c = cal(t);
		clearTime(c);
		c.set(Calendar.DAY_OF_YEAR, 1);
		return new Timestamp(c.getTimeInMillis());
	}

	public Timestamp addday(Timestamp t, Long n) {
		return add(t, Calendar.DAY_OF_MONTH, n);
	}

	public Timestamp subday(Timestamp t, Long n) {
		return add(t, Calendar.DAY_OF_MONTH, n == null ? null : -n);
	}

	public Timestamp addweek(Timestamp t, Long n) {
		return add(t, Calendar.WEEK_OF_YEAR, n);
	}

	public Timestamp subweek(Timestamp t, Long n) {
		return add(t, Calendar.WEEK_OF_YEAR, n == null ? null : -n);
	}

	public Timestamp addmonth(Timestamp t, Long n) {
		return add(t, Calendar.MONTH, n);
	}

	public Timestamp submonth(Timestamp t, Long n) {
		return add(t, Calendar.MONTH, n == null ? null : -n);
	}

	public Timestamp addyear(Timestamp t, Long n) {
		return add(t, Calendar.YEAR, n);
	}

	public Timestamp subyear(Timestamp t, Long n) {
		return add(t, Calendar.YEAR, n == null ? null : -n);
	}
}
