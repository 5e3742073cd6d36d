/*
 * Lite message type with two FieldDescriptor2 fields, a count and a bit field, whose
 * dispatchMethod answers numbered requests from the LiteMessage machinery.
 */
package unnamed;

/**
 * Message whose default instance is registered when the class is loaded.
 */
public final class DictionaryEntryMessage extends
        LiteMessage
         {
    private static final DictionaryEntryMessage DEFAULT_INSTANCE = new DictionaryEntryMessage();

    private int bitField;

    private FieldDescriptor2 firstItem;

    private FieldDescriptor2 secondItem;

    private int count;

    static {
        // Registering in the static block makes the default instance known to LiteMessage as soon
        // as this class is initialized.
        LiteMessage.registerDefault(DictionaryEntryMessage.class, DEFAULT_INSTANCE);
    }

    @Override
    public final Object dispatchMethod(int methodToInvoke) {
        // Requests are numbered from 1: 1 returns the byte 1, 3 the schema info, 4 a new instance,
        // 5 a factory over the default instance and 6 the default itself, while 2 and any other
        // number throw NullPointerException through throw null.
        switch (methodToInvoke - 1) {
            case 0:
                return (byte) 1;
            case 2:
                Object[] objects = {"", "", "", "", FieldName.SCHEMA_ENTRY};
                return new MessageSchemaInfo(DictionaryEntryMessage.DEFAULT_INSTANCE, "", objects);
            case 3:
                return new DictionaryEntryMessage();
            case 4:
                return new DefaultMessageFactory(DEFAULT_INSTANCE);
            case 5:
                return DEFAULT_INSTANCE;
            default:
                throw null;
        }
    }

}
