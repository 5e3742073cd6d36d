/*
 * Lite message type with a shared default instance that is registered with LiteMessage at class
 * load. dynamicMethod answers requests chosen by an index: it returns a byte flag, schema info, a
 * new instance, a builder or the default.
 */
package unnamed;

public final class SettingsMessage extends LiteMessage {
    private static final SettingsMessage DEFAULT_INSTANCE = new SettingsMessage();
    private int bitField;
    private boolean enabled;
    private String label = "";
    private ProtoList items = ProtoLists.EMPTY;

    static {
        // Runs after DEFAULT_INSTANCE is assigned, because static initialisers execute in textual
        // order, so a non-null instance is registered.
        LiteMessage.registerDefaultInstance(SettingsMessage.class, DEFAULT_INSTANCE);
    }

    public static SettingsMessage getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    public static void setEnabled(SettingsMessage instance, boolean enabled) {
        // ORs bit value 2 into bitField along with storing the value, so the bit stays set even
        // when enabled is false.
        instance.bitField |= 2;
        instance.enabled = enabled;
    }

    public final Object dynamicMethod(int i) {
        // The index is shifted down by one. So i = 1 returns the byte 1, i = 4 returns a new
        // instance and i = 6 returns the default; i = 2, and any value outside 1 and 3 to 6,
        // reaches default.
        switch (i - 1) {
            case 0:
                return (byte) 1;
            case 2:
                Object[] fieldInfo = new Object[]{"", "", ItemMessage.class, "", ""};
                SettingsMessage defaultInstance = DEFAULT_INSTANCE;
                return new SchemaInfo(defaultInstance,
                        "", fieldInfo);
            case 3:
                return new SettingsMessage();
            case 4:
                return new DefaultInstanceBuilder(DEFAULT_INSTANCE);
            case 5:
                return DEFAULT_INSTANCE;
            default:
                throw null;
        }
    }
}
