/*
 * Stand-in for the obfuscated JSON library's tree reader: o() turns its pending name into a value.
 */
package com.a.a.b.a;

public class h extends com.a.a.d.a {
    public String pendingName;
    public Object value;

    public h(String pendingName) {
        super("");
        this.pendingName = pendingName;
    }

    public void o() {
        value = pendingName;
        pendingName = null;
    }
}
