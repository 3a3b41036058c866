/*
 * Stand-in for the obfuscated JSON library's name-to-value step that NameToValueAdapter extends.
 */
package com.a.a.b;

public abstract class u {
    public abstract void a(com.a.a.d.a reader) throws java.io.IOException;
}
