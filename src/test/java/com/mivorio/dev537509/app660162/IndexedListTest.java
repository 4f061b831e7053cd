/*
 * Unit tests for IndexedList's bounds, growth, string form and equality. Each test builds lists
 * from anonymous Item objects whose toString is their name, so the expected strings can be read
 * off directly.
 */
package com.mivorio.dev537509.app660162;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import org.junit.Test;

public class IndexedListTest {

    /**
     * Each call makes a distinct object, so two items with the same name are not equal; the tests
     * reuse one instance where equality matters.
     */
    private static Item item(final String name) {
        return new Item() {
            @Override
            public String toString() {
                return name;
            }
        };
    }

    @Test
    public void setIgnoresIndexesOutsideTheCapacity() {
        IndexedList list = new IndexedList(3);
        // With a capacity of 3 the valid indexes are 0 to 2, so sets at -1 and 3 store nothing and
        // the list prints as the class name followed by {}.
        list.set(-1, item("a"));
        list.set(3, item("b"));
        assertNull(list.get(-1));
        assertNull(list.get(3));
        assertEquals(IndexedList.class.getName() + "{}", list.toString());
        // A list built with no capacity returns null for index 0 rather than throwing.
        assertNull(new IndexedList().get(0));
    }

    @Test
    public void sizeIsOnePastTheHighestItemAndNullNeverShrinksIt() {
        IndexedList list = new IndexedList();
        Item x = item("x");
        list.set(4, x);
        assertSame(x, list.get(4));
        assertNull(list.get(3));
        // Clearing index 4 keeps the size at 5, so the string still lists slots 0 through 4 with
        // null at 4; index 5 lies past the end and reads as null.
        list.set(4, null);
        list.set(1, item("y"));
        assertNull(list.get(4));
        assertEquals(IndexedList.class.getName() + "{0:null, 1:y, 2:null, 3:null, 4:null}", list.toString());
        assertNull(list.get(5));
    }

    @Test
    public void equalsAndHashCodeAgree() {
        Item x = item("x");
        IndexedList first = new IndexedList();
        IndexedList second = new IndexedList();
        first.set(2, x);
        second.set(2, x);
        assertEquals(first, second);
        assertEquals(first.hashCode(), second.hashCode());

        // Different contents at slot 2 make the lists unequal. Once both hold null there, they
        // compare equal and share a hash. Both still differ from an empty list because their size
        // of 3 remains.
        second.set(2, null);
        assertNotEquals(first, second);
        first.set(2, null);
        assertEquals(first, second);
        assertEquals(first.hashCode(), second.hashCode());
        assertNotEquals(first, new IndexedList());
    }
}
