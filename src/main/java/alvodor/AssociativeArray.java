/*
 * Stores key/value pairs in a fixed-capacity array that get searches linearly. put appends without
 * checking for duplicates, so get returns the first match. A key that is not stored comes back as
 * itself, which gives getString the key text as its fallback.
 */
package alvodor;

public class AssociativeArray {
    public static CsvUtil doc = null;
    private Object[][] entries;
    private int count;
    
    public AssociativeArray(int size) {
        entries = new Object[size][2];
    }
    
    public void put(Object key, Object val) {
        // We don't resize...we'll just get an OutOfBoundsException
        // if we exceed the table's size.
        
        if (count < entries.length) {
            entries[count++] = new Object[]{key, val};
        } else {
            throw new ArrayIndexOutOfBoundsException();
        }
    }

    public Object get(Object key) {
        for (int i = 0; i < count; i++) {
            if (key.equals(entries[i][0])) {
                return entries[i][1];
            }
        }

        // A missing key maps to itself, e.g. getString("Save") returns "Save" when no "Save" entry
        // exists.
        return key;
    }

    public String getString(Object key) {
        return get(key).toString();
    }

    @Override
    public final String toString() {
        String retStr = "";

        for (int i = 0; i < count; i++) {
            retStr += entries[i][0] + " : " + entries[i][1];
            if (i < count - 1) {
                retStr += "\n";
            }
        }

        return retStr;
    }
}
