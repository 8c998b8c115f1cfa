/*
 * Stand-in for the app's backend server (not available): a small working replacement, state in memory.
 * This file: the minimal JSON reader/writer it uses (objects, arrays, strings, numbers, booleans, null),
 * so the server needs no JSON library on the class path.
 */
package laundryserver;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class Json {

    private final String s;
    private int i;

    private Json(String s) {
        this.s = s;
    }

    /** Objects become LinkedHashMap, arrays ArrayList, integers Long, other numbers Double, null null. */
    static Object parse(String text) {
        Json p = new Json(text);
        Object v = p.value();
        p.ws();
        if (p.i != p.s.length()) {
            throw p.err("text after the value");
        }
        return v;
    }

    private Object value() {
        ws();
        char c = i < s.length() ? s.charAt(i) : ' ';
        if (c == '{' || c == '[') {
            i++;
            Map<String, Object> m = new LinkedHashMap<String, Object>();
            List<Object> l = new ArrayList<Object>();
            char end = c == '{' ? '}' : ']';
            ws();
            boolean more = !at(end);
            while (more) {
                ws();
                if (c == '{') {
                    if (!at('"')) {
                        throw err("key expected");
                    }
                    String k = string();
                    ws();
                    expect(':');
                    m.put(k, value());
                } else {
                    l.add(value());
                }
                ws();
                more = at(',');
                if (more) {
                    i++;
                }
            }
            expect(end);
            return c == '{' ? m : l;
        }
        if (c == '"') {
            return string();
        }
        for (Object w : new Object[]{true, false, null}) {
            if (s.startsWith(String.valueOf(w), i)) {
                i += String.valueOf(w).length();
                return w;
            }
        }
        int start = i;
        // Unlike standard JSON, a leading '+' and leading zeros are accepted, because any run of
        // these characters is read as one number: "+5" gives Double 5.0 and "007" gives Long 7.
        while (i < s.length() && "+-0123456789.eE".indexOf(s.charAt(i)) >= 0) {
            i++;
        }
        String t = s.substring(start, i);
        try {
            return t.matches("-?\\d{1,18}") ? (Object) Long.parseLong(t) : (Object) Double.parseDouble(t);
        } catch (NumberFormatException e) {
            throw err("unexpected character");
        }
    }

    private String string() {
        i++;
        StringBuilder b = new StringBuilder();
        while (true) {
            if (i >= s.length()) {
                throw err("unterminated string");
            }
            char c = s.charAt(i++);
            if (c == '"') {
                return b.toString();
            } else if (c != '\\' || i >= s.length()) {
                // Raw control characters inside a string are kept as they are, though standard
                // JSON requires them to be escaped.
                b.append(c);
            } else if (s.charAt(i) == 'u' && i + 5 <= s.length()) {
                b.append((char) Integer.parseInt(s.substring(i + 1, i + 5), 16));
                i += 5;
            } else {
                char e = s.charAt(i++);
                int k = "ntrbf".indexOf(e);
                // An unknown escape such as \x yields the bare character, where standard JSON
                // rejects it.
                b.append(k < 0 ? e : "\n\t\r\b\f".charAt(k));
            }
        }
    }

    private boolean at(char c) {
        return i < s.length() && s.charAt(i) == c;
    }

    private void expect(char c) {
        if (!at(c)) {
            throw err("'" + c + "' expected");
        }
        i++;
    }

    private void ws() {
        while (i < s.length() && Character.isWhitespace(s.charAt(i))) {
            i++;
        }
    }

    private IllegalArgumentException err(String what) {
        return new IllegalArgumentException("bad JSON at " + i + ": " + what);
    }

    /** Maps, lists, strings, numbers, booleans and null; anything else is written as its toString() text. */
    static String write(Object v) {
        StringBuilder b = new StringBuilder();
        write(v, b);
        return b.toString();
    }

    private static void write(Object v, StringBuilder b) {
        if (v instanceof Map || v instanceof List) {
            boolean map = v instanceof Map;
            b.append(map ? '{' : '[');
            int n = 0;
            for (Object o : map ? ((Map<?, ?>) v).entrySet() : (List<?>) v) {
                b.append(n++ > 0 ? "," : "");
                if (map) {
                    quote(String.valueOf(((Map.Entry<?, ?>) o).getKey()), b);
                    b.append(':');
                    o = ((Map.Entry<?, ?>) o).getValue();
                }
                write(o, b);
            }
            b.append(map ? '}' : ']');
        } else if (v == null || v instanceof Number || v instanceof Boolean) {
            // A Double NaN or infinity is written as NaN or Infinity, which standard JSON has no
            // form for.
            b.append(v);
        } else {
            quote(v.toString(), b);
        }
    }

    private static void quote(String t, StringBuilder b) {
        b.append('"');
        for (char c : t.toCharArray()) {
            if (c == '"' || c == '\\') {
                b.append('\\').append(c);
            } else if (c < 0x20) {
                b.append(String.format("\\u%04x", (int) c));
            } else {
                b.append(c);
            }
        }
        b.append('"');
    }
}
