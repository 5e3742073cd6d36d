/*
 * Profile with an id, name, creation time and two parallel arrays: dictionaryIds and, at the same
 * index, whether that dictionary is enabled. load fills every field from Properties keys under a
 * prefix. getEnabledDictionaryIds filters the ids by the flags, and removeDictionary shrinks both
 * arrays together. The methods rely on the two arrays keeping equal length.
 */
package unnamed;

import java.util.Properties;

public final class Profile {
    public long id;
    public String name;
    public long[] dictionaryIds;
    public boolean[] dictionaryEnabled;
    public long createdOn;

    public long[] getEnabledDictionaryIds() {
        // The first pass counts the enabled flags so the result is sized exactly; ids {5,7,9} with
        // flags {true,false,true} give {5,9}.
        int count = 0;
        for (boolean enabled : this.dictionaryEnabled) {
            if (enabled) {
                count++;
            }
        }
        long[] output = new long[count];
        int j = 0;
        for (int i = 0; i < this.dictionaryIds.length; i++) {
            if (this.dictionaryEnabled[i]) {
                output[j++] = this.dictionaryIds[i];
            }
        }
        return output;
    }

    public void load(Properties properties, String prefix) {
        // Missing keys fall back to -1, "A Profile" and 0 dictionaries. Non-numeric values throw
        // NumberFormatException, and a negative dictCount throws NegativeArraySizeException.
        this.id = Long.parseLong(properties.getProperty(prefix.concat("id"), "-1"));
        this.name = properties.getProperty(prefix.concat("name"), "A Profile");
        int dictCount = Integer.parseInt(properties.getProperty(prefix.concat("dictCount"), "0"));
        this.dictionaryIds = new long[dictCount];
        this.dictionaryEnabled = new boolean[dictCount];
        for (int i = 0; i < this.dictionaryIds.length; i++) {
            // Each entry i uses keys prefix+"d_"+i and prefix+"e_"+i; with prefix "p1." these are
            // "p1.d_0" and "p1.e_0". A dictionary is enabled only when its value is exactly "yes".
            this.dictionaryIds[i] = Long.parseLong(properties.getProperty(prefix + "d_" + i, "-1"));
            this.dictionaryEnabled[i] = properties.getProperty(prefix + "e_" + i, "no").equals("yes");
        }
        this.createdOn = Long.parseLong(properties.getProperty(prefix.concat("createdOn"), "-1"));
    }

    public void removeDictionary(long dictionaryId) {
        int originalLength;
        // Each pass removes the last index holding the id from both arrays. The loop repeats until
        // a pass changes nothing, so every duplicate goes. For {4,8,4}, removing 4 gives {4,8},
        // then {8}, and a third pass finds none and stops.
        do {
            originalLength = this.dictionaryIds.length;
            int index = -1;
            for (int i = 0; i < this.dictionaryIds.length; i++) {
                if (this.dictionaryIds[i] == dictionaryId) {
                    index = i;
                }
            }
            if (index != -1) {
                {
                    long[] dictionaryIds = new long[this.dictionaryIds.length - 1];
                    System.arraycopy(this.dictionaryIds, 0, dictionaryIds, 0, index);
                    System.arraycopy(this.dictionaryIds, index + 1, dictionaryIds, index, this.dictionaryIds.length - index - 1);
                    this.dictionaryIds = dictionaryIds;
                }
                {
                    boolean[] dictionaryEnabled = new boolean[this.dictionaryEnabled.length - 1];
                    System.arraycopy(this.dictionaryEnabled, 0, dictionaryEnabled, 0, index);
                    System.arraycopy(this.dictionaryEnabled, index + 1, dictionaryEnabled, index, this.dictionaryEnabled.length - index - 1);
                    this.dictionaryEnabled = dictionaryEnabled;
                }
            }
        } while(originalLength != this.dictionaryIds.length);
    }
}
