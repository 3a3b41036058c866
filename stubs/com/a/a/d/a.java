/*
 * Stand-in for the obfuscated JSON library's reader: only peeks the code of the next token of its
 * text and names a token and a position, as NameToValueAdapter needs.
 */
package com.a.a.d;

public class a {
    private final String json;
    /** Peeked token code, 0 when none yet. */
    public int i;
    public int pos;

    public a(String json) {
        this.json = json;
    }

    public static int access$3300(a reader) {
        String s = reader.json;
        while (reader.pos < s.length() && (Character.isWhitespace(s.charAt(reader.pos)) || ",:".indexOf(s.charAt(reader.pos)) >= 0)) {
            reader.pos++;
        }
        if (reader.pos >= s.length()) {
            return reader.i = 17;
        }
        switch (s.charAt(reader.pos)) {
            case '"': return reader.i = 13;
            case '\'': return reader.i = 12;
            case '{': return reader.i = 1;
            case '}': return reader.i = 2;
            case '[': return reader.i = 3;
            case ']': return reader.i = 4;
            default: return reader.i = 14;
        }
    }

    public String f() {
        switch (i) {
            case 1: return "BEGIN_OBJECT";
            case 2: return "END_OBJECT";
            case 3: return "BEGIN_ARRAY";
            case 4: return "END_ARRAY";
            case 8: case 9: case 10: return "STRING";
            case 12: case 13: case 14: return "NAME";
            case 17: return "END_DOCUMENT";
            default: return "UNKNOWN";
        }
    }

    public int v() {
        int line = 1;
        for (int k = 0; k < pos && k < json.length(); k++) {
            line += json.charAt(k) == '\n' ? 1 : 0;
        }
        return line;
    }

    public int w() {
        int k = Math.min(pos, json.length());
        return k - json.lastIndexOf('\n', k - 1);
    }

    public String q() {
        return "$";
    }
}
