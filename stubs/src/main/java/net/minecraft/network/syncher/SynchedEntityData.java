// Stand-in for Minecraft 1.20.1 (not the game's code): an entity's synced data values.
package net.minecraft.network.syncher;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class SynchedEntityData {
    private static final Map<Class<?>, Integer> NEXT_ID = new HashMap<>();

    private final Map<Integer, Object> values = new ConcurrentHashMap<>();

    public SynchedEntityData() {
    }

    /**
     * Ids have no upper limit here, whereas the game throws once an id passes 254.
     */
    public static <T> EntityDataAccessor<T> m_135353_(Class<?> owner, EntityDataSerializer<T> serializer) {
        int id;
        synchronized (NEXT_ID) {
            Integer next = NEXT_ID.get(owner);
            if (next == null) {
                next = 0;
                for (Class<?> c = owner.getSuperclass(); c != null; c = c.getSuperclass()) {
                    Integer inherited = NEXT_ID.get(c);
                    if (inherited != null) {
                        next = inherited;
                        break;
                    }
                }
            }
            id = next;
            NEXT_ID.put(owner, id + 1);
        }
        return new EntityDataAccessor<>(id, serializer);
    }

    public <T> void m_135372_(EntityDataAccessor<T> key, T value) {
        if (values.putIfAbsent(key.getId(), value) != null) {
            throw new IllegalArgumentException("Duplicate id value for " + key.getId() + "!");
        }
    }

    @SuppressWarnings("unchecked")
    public <T> T m_135370_(EntityDataAccessor<T> key) {
        Object value = values.get(key.getId());
        if (value == null) {
            throw new IllegalArgumentException("Unknown data id " + key.getId());
        }
        return (T) value;
    }

    public <T> void m_135381_(EntityDataAccessor<T> key, T value) {
        // Only stores the value, whereas the game also marks it dirty for sending and calls the
        // entity's onSyncedDataUpdated when the value changes.
        if (values.replace(key.getId(), value) == null) {
            throw new IllegalArgumentException("Unknown data id " + key.getId());
        }
    }
}
