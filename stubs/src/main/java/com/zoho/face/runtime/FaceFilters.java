package com.zoho.face.runtime;

// Stand-in for the template runtime's filter chain: comparisons and text filters applied to one FaceValue,
// as compiled templates call them (new FaceFilters(v).escHtml().trim().toFaceValue()).

import java.math.BigDecimal;
import java.util.List;

public class FaceFilters {

    private FaceValue value;

    public FaceFilters(FaceValue value) {
        this.value = value == null ? new FaceValue(null) : value;
    }

    public FaceValue toFaceValue() {
        return value;
    }

    public boolean parseBooleanValue() {
        return value.parseBooleanValue();
    }

    public boolean equalExp(FaceValue other) {
        return compare(other) == 0;
    }

    public boolean notEqualExp(FaceValue other) {
        return compare(other) != 0;
    }

    public boolean ltExp(FaceValue other) {
        return compare(other) < 0;
    }

    public boolean ltEqExp(FaceValue other) {
        return compare(other) <= 0;
    }

    public boolean gtExp(FaceValue other) {
        return compare(other) > 0;
    }

    public boolean gtEqExp(FaceValue other) {
        return compare(other) >= 0;
    }

    private int compare(FaceValue other) {
        Object a = value.toObject();
        Object b = other == null ? null : other.toObject();
        if (a == null && b == null) {
            return 0;
        }
        BigDecimal na = number(a);
        BigDecimal nb = number(b);
        if (na != null && nb != null && (a instanceof Number || b instanceof Number)) {
            return na.compareTo(nb);
        }
        if (a instanceof Boolean || b instanceof Boolean) {
            return Boolean.compare(value.parseBooleanValue(), other != null && other.parseBooleanValue());
        }
        return value.toString().compareTo(other == null ? "" : other.toString());
    }

    private static BigDecimal number(Object o) {
        if (o instanceof Number) {
            return new BigDecimal(o.toString());
        }
        if (o instanceof CharSequence) {
            try {
                return new BigDecimal(o.toString().trim());
            } catch (NumberFormatException e) {
                return null;
            }
        }
        return null;
    }

    public FaceFilters escHtml(FaceValue... args) {
        String s = value.toString();
        StringBuilder sb = new StringBuilder(s.length() + 16);
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            switch (c) {
                case '&': sb.append("&amp;"); break;
                case '<': sb.append("&lt;"); break;
                case '>': sb.append("&gt;"); break;
                case '"': sb.append("&quot;"); break;
                case '\'': sb.append("&#39;"); break;
                default: sb.append(c);
            }
        }
        value = new FaceValue(sb.toString());
        return this;
    }

    public FaceFilters trim(FaceValue... args) {
        value = new FaceValue(value.toString().trim());
        return this;
    }

    /** replace(target, replacement): replaces every occurrence of the target text. */
    public FaceFilters replace(FaceValue... args) {
        if (args.length < 2) {
            throw new IllegalArgumentException("replace needs a target and a replacement");
        }
        value = new FaceValue(value.toString().replace(args[0].toString(), args[1].toString()));
        return this;
    }

    /** plus(x): numeric sum when both sides are numbers, otherwise text joined. */
    public FaceFilters plus(FaceValue... args) {
        for (FaceValue arg : args) {
            Object a = value.toObject();
            Object b = arg == null ? null : arg.toObject();
            if (a instanceof Number && b instanceof Number) {
                BigDecimal sum = new BigDecimal(a.toString()).add(new BigDecimal(b.toString()));
                value = new FaceValue(sum.stripTrailingZeros().scale() <= 0 ? (Object) sum.longValue() : (Object) sum.doubleValue());
            } else {
                value = new FaceValue(value.toString() + (arg == null ? "" : arg.toString()));
            }
        }
        return this;
    }

    /** modulo(n): integer remainder of this value divided by n. */
    public FaceFilters modulo(FaceValue... args) {
        BigDecimal a = number(value.toObject());
        BigDecimal b = args.length == 0 ? null : number(args[0].toObject());
        if (a == null || b == null || b.signum() == 0) {
            throw new IllegalArgumentException("modulo needs two numbers and a non-zero divisor");
        }
        value = new FaceValue(a.remainder(b).longValue());
        return this;
    }

    public FaceFilters length(FaceValue... args) {
        Object o = value.toObject();
        int n;
        if (value.isList()) {
            n = value.toList().size();
        } else if (o instanceof java.util.Map) {
            n = ((java.util.Map<?, ?>) o).size();
        } else if (o instanceof org.json.JSONObject) {
            n = ((org.json.JSONObject) o).length();
        } else {
            n = value.toString().length();
        }
        value = new FaceValue(n);
        return this;
    }

    public FaceFilters first(FaceValue... args) {
        if (value.isList()) {
            List<Object> list = value.toList();
            value = new FaceValue(list.isEmpty() ? null : list.get(0));
        } else {
            String s = value.toString();
            value = new FaceValue(s.isEmpty() ? "" : s.substring(0, 1));
        }
        return this;
    }

    public FaceFilters toJSONString(FaceValue... args) {
        Object o = value.toObject();
        String json;
        if (o instanceof org.json.JSONObject || o instanceof org.json.JSONArray) {
            json = o.toString();
        } else {
            json = org.json.simple.JSONValue.toJSONString(o);
        }
        value = new FaceValue(json);
        return this;
    }

    @Override
    public String toString() {
        return value.toString();
    }
}
