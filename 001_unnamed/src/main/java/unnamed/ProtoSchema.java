/*
 * A message schema that works only on a message's unknown-field set. Equality, hashing and
 * serialized size are taken from GeneratedMessageLite.unknownFields, and merging is delegated to
 * FieldMerger. newInstance builds a message from the stored default message, and getSerializedSize
 * caches its result in the field set.
 */
package unnamed;

public final class ProtoSchema implements Schema {
    public final MessageInfo messageInfo;
    public final MessageLite unknownFields;

    public ProtoSchema(MessageInfo messageInfo, MessageLite unknownFields) {
        super();
        Clock clock = ClockHolder.clock;
        this.messageInfo = messageInfo;
        this.unknownFields = unknownFields;
    }

    @Override
    public void checkMessage(Object message) {
        this.messageInfo.getClass();
        UnknownFieldSet fields = ((GeneratedMessageLite)message).unknownFields;
        // Marks the unknown-field set as no longer mutable.
        if(fields.mutable) {
            fields.mutable = false;
        }

        Clock clock = ClockHolder.clock;
        message.getClass();
        throw new ClassCastException();
    }

    @Override
    public void mergeFrom(Object target, Object source) {
        FieldMerger.merge(target, source);
    }

    @Override
    public GeneratedMessageLite newInstance() {
        MessageLite defaultInstance = this.unknownFields;
        if((defaultInstance instanceof GeneratedMessageLite)) {
            return ((GeneratedMessageLite)defaultInstance).defaultInstance();
        }

        MessageBuilder builder = (MessageBuilder)((GeneratedMessageLite)defaultInstance).invokeMethod(5);
        boolean mutable = builder.instance.isInitialized();
        GeneratedMessageLite instance = builder.instance;
        if(!mutable) {
            return instance;
        }

        instance.getClass();
        SchemaRegistry.instance.schemaFor(instance.getClass()).finish(instance);
        instance.makeImmutable();
        return builder.instance;
    }

    @Override
    public int hashCode(GeneratedMessageLite message) {
        return message.unknownFields.hashCode();
    }

    @Override
    public void parseFrom(Object message, byte[] data, int offset, int limit, ExtensionRegistryLite registry) {
        GeneratedMessageLite generated = (GeneratedMessageLite)message;
        // The shared EMPTY set is swapped for a fresh set before parsing, so the shared singleton
        // is never changed.
        if(generated.unknownFields == UnknownFieldSet.EMPTY) {
            generated.unknownFields = UnknownFieldSet.newInstance();
        }

        message.getClass();
        throw new ClassCastException();
    }

    @Override
    public void writeTo(Object message, Holder writer) {
        message.getClass();
        throw new ClassCastException();
    }

    @Override
    public boolean equals(GeneratedMessageLite first, GeneratedMessageLite second) {
        // Two messages are equal exactly when their unknown-field sets are equal.
        return !first.unknownFields.equals(second.unknownFields) ? false : true;
    }

    @Override
    public int getSerializedSize(MessageLite message) {
        UnknownFieldSet fields = ((GeneratedMessageLite)message).unknownFields;
        int size = fields.memoizedSize;
        // A memoizedSize of -1 means the size has not been computed yet. After the first
        // computation, later calls return the cached value, and an empty set caches 0.
        if(size == -1) {
            size = 0;
            for(int index = 0; index < fields.count; ++index) {
                // A tag's low three bits hold the wire type, so shifting right by 3 gives the
                // field number. For example, tag 0x2A gives field 5.
                int fieldNumber = fields.tags[index] >>> 3;
                FieldSchema value = ((FieldSchema)fields.values[index]);
                // Tags 8, 16 and 24 each fit in one varint byte. A field number of 5 therefore
                // gives a numberSize of 1 + 1 = 2.
                int groupTagSize = CodedOutputWriter.varintSize(8);
                int numberTagSize = CodedOutputWriter.varintSize(16);
                int numberSize = CodedOutputWriter.varintSize(fieldNumber) + numberTagSize;
                int valueTagSize = CodedOutputWriter.varintSize(24);
                int valueSize = value.valueSize();
                size += groupTagSize + groupTagSize + numberSize + MathUtils.sizeOf(valueSize, valueSize, valueTagSize);
            }

            fields.memoizedSize = size;
            return size;
        }

        return size;
    }

    @Override
    public boolean isInitialized(Object message) {
        message.getClass();
        throw new ClassCastException();
    }
}
