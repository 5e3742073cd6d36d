/*
 * LinkedHashMap with a mutability flag, whose shared EMPTY_MAP is frozen at class load. clear,
 * put, putAll and remove each call checkMutable first and throw UnsupportedOperationException on a
 * frozen map; put and putAll also reject null keys and values. equals and hashCode compare
 * byte-array values by content, so two maps holding equal bytes in different array objects are
 * equal and hash alike.
 */
package unnamed;

import java.nio.charset.Charset;
import java.util.Arrays;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

public final class ProtoMap
extends LinkedHashMap {
    public static final ProtoMap EMPTY_MAP = new ProtoMap();
    public boolean mutable;

    static {
        // Runs after the field initializer, so the instance built with mutable true by the
        // no-argument constructor is frozen before class initialization completes.
        EMPTY_MAP.mutable = false;
    }

    public ProtoMap(Map map) {
        super(map);
        this.mutable = true;
    }

    public ProtoMap() {
        this.mutable = true;
    }

    public static int hashCodeOf(Object object) {
        // Byte arrays hash by content through ProtoInternal.partialHash, and a content hash of 0
        // is replaced by 1.
        if (object instanceof byte[]) {
            byte[] bytes = (byte[])object;
            int length = bytes.length;
            int hash = ProtoInternal.partialHash(bytes, length, 0, length);
            if (hash == 0) {
                return 1;
            }
            return hash;
        }
        // A BillingConstants key or value cannot be hashed here and throws.
        if (object instanceof BillingConstants) {
            throw new UnsupportedOperationException();
        }
        return object.hashCode();
    }

    public final void checkMutable() {
        if (!this.mutable) {
            throw new UnsupportedOperationException();
        }
    }

    public final void clear() {
        this.checkMutable();
        super.clear();
    }

    public final Set entrySet() {
        // An empty map returns Collections.emptySet rather than the backing entry view.
        if (this.isEmpty()) {
            return Collections.emptySet();
        }
        return super.entrySet();
    }

    public final boolean equals(Object object) {
        if (object instanceof Map) {
            Map map = (Map)object;
            if (this == map) {
                return true;
            }
            // Because sizes match, finding each entry of this map in the other with an equal value
            // proves the two maps equal.
            if (this.size() != map.size()) {
                return false;
            }
            Iterator iterator = this.entrySet().iterator();
            while (iterator.hasNext()) {
                Map.Entry entry = (Map.Entry)iterator.next();
                if (!map.containsKey(entry.getKey())) {
                    return false;
                }
                Object value = entry.getValue();
                Object otherValue = map.get(entry.getKey());
                // Byte arrays are compared by content.
                if (!(value instanceof byte[] && otherValue instanceof byte[] ? Arrays.equals((byte[])value, (byte[])otherValue) : value.equals(otherValue))) {
                    return false;
                }
            }
            return true;
        }
        return false;
    }

    public final int hashCode() {
        int hash = 0;
        Set<Map.Entry> set = this.entrySet();
        // Sums key hash XOR value hash for each entry, so the result does not depend on iteration
        // order: one entry whose key hashes to 3 and value to 5 gives 6.
        for (Map.Entry entry : set) {
            int keyHash = ProtoMap.hashCodeOf(entry.getKey());
            hash += keyHash ^ ProtoMap.hashCodeOf(entry.getValue());
        }
        return hash;
    }

    public final Object put(Object object, Object object2) {
        this.checkMutable();
        Charset charset = ProtoInternal.CHARSET;
        // getClass throws NullPointerException for a null key or value before anything is stored.
        object.getClass();
        object2.getClass();
        return super.put(object, object2);
    }

    public final void putAll(Map map) {
        this.checkMutable();
        // Checks every key and value for null before super.putAll, so a null anywhere leaves this
        // map unchanged.
        for (Object key : map.keySet()) {
            Charset charset = ProtoInternal.CHARSET;
            key.getClass();
            map.get(key).getClass();
        }
        super.putAll(map);
    }

    public final Object remove(Object object) {
        this.checkMutable();
        return super.remove(object);
    }
}
