/*
 * Turns a reader's pending token code into another code, delegating to o() when the reader is an
 * h; codes 13, 12 and 14 become 9, 8 and 10, and anything else throws.
 */
package com.a.a.d;

import com.a.a.b.a.h;
import com.a.a.b.u;

final class NameToValueAdapter extends u {

    // Makes the reader return the next property name as a string value.
    @Override
    public void a(a reader) {
        if (reader instanceof h) {
            ((h) reader).o();
            return;
        }
        int peeked = reader.i;
        // A stored code of 0 is first replaced by the result of access$3300 on the reader; only
        // then is it matched.
        if (peeked == 0) {
            peeked = a.access$3300(reader);
        }
        if (peeked == 13) {
            reader.i = 9;
        } else if (peeked == 12) {
            reader.i = 8;
        } else if (peeked == 14) {
            reader.i = 10;
        } else {
            throw new IllegalStateException("Expected a name but was " + reader.f() + "  at line " + reader.v() + " column " + reader.w() + " path " + reader.q());
        }
    }
}
