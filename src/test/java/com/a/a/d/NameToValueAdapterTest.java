/*
 * Checks NameToValueAdapter in two cases: on an h tree it moves the pending name into value, and
 * on an a reader it leaves a code in i that differs by how the next name is quoted. Any other
 * token makes it throw with the line, column and path.
 */
package com.a.a.d;

import static org.junit.Assert.*;

import com.a.a.b.a.h;
import org.junit.Test;

public class NameToValueAdapterTest {
    private final NameToValueAdapter adapter = new NameToValueAdapter();

    @Test
    public void promotesPendingNameToValue() throws Exception {
        h tree = new h("key");
        adapter.a(tree);
        assertEquals("key", tree.value);
        assertNull(tree.pendingName);
        String[] texts = {" \"k\"", ", 'k'", "k"};
        int[] codes = {9, 8, 10};
        for (int i = 0; i < texts.length; i++) {
            a r = new a(texts[i]);
            adapter.a(r);
            assertEquals(texts[i], codes[i], r.i);
        }
        a stored = new a("{");
        // A preset code of 12 is changed to 8.
        stored.i = 12;
        adapter.a(stored);
        assertEquals(8, stored.i);
    }

    @Test
    public void otherTokenThrowsWithPosition() throws Exception {
        try {
            adapter.a(new a("\n  {"));
            fail();
        } catch (IllegalStateException e) {
            assertTrue(e.getMessage(), e.getMessage().matches("Expected a name but was BEGIN_OBJECT +at line 2 column 3 path \\$"));
        }
    }
}
