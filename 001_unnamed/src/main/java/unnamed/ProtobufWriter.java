/*
 * Serializes objects into the protobuf wire format on a stream. Every add call goes to
 * encodeObject, which dispatches on the value's runtime type. Strings, byte arrays, doubles and
 * floats are written directly. Integers and booleans go through encodeLong or encodeInt,
 * collections repeat the field, and map entries and registered or fallback encoders become
 * length-prefixed nested messages. Nested messages are encoded twice: first into a counting stream
 * to learn the length, then for real. The shared output field is swapped during that first pass.
 */
package unnamed;

import com.google.firebase.encoders.EncodingException;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.Charset;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * ObjectEncoderContext that encodes data in ProtoBuf.
 */
public final class ProtobufWriter implements ObjectEncoderContext {
  public static final Charset UTF8 = Charset.forName("UTF-8");

  /**
   * Tags 1 and 2 follow the protobuf convention for the key and value fields of a map entry.
   */
  public static final FieldDescriptor KEY_FIELD;
  public static final FieldDescriptor VALUE_FIELD;

  public static final MapEntryEncoder MAP_ENTRY_ENCODER;

  static {
      ProtobufAnnotation keyTag = new ProtobufAnnotation(1);
      HashMap keyProperties = new HashMap<>();
      keyProperties.put(Protobuf.class, keyTag);
      KEY_FIELD = new FieldDescriptor("key", Collections.unmodifiableMap(new HashMap<>(keyProperties)));
      ProtobufAnnotation valueTag = new ProtobufAnnotation(2);
      HashMap valueProperties = new HashMap<>();
      valueProperties.put(Protobuf.class, valueTag);
      VALUE_FIELD = new FieldDescriptor("value", Collections.unmodifiableMap(new HashMap<>(valueProperties)));
      MAP_ENTRY_ENCODER = new MapEntryEncoder(1);
  }

  public OutputStream output;
  public final HashMap objectEncoders;
  public final HashMap valueEncoders;
  public final ObjectEncoder fallbackEncoder;
  /**
   * One context is reused for every value encoder call; encodeObject resets its encoded, field and
   * skipDefault state before each use.
   */
  public final ProtobufValueContext valueEncoderContext = new ProtobufValueContext(this);

  public ProtobufWriter(ByteArrayOutputStream output,
          HashMap objectEncoders, HashMap valueEncoders,
          ObjectEncoder fallbackEncoder) {
      this.output = output;
      this.objectEncoders = objectEncoders;
      this.valueEncoders = valueEncoders;
      this.fallbackEncoder = fallbackEncoder;
  }
  
  @Override
  public final ObjectEncoderContext add(FieldDescriptor field, Object obj)
          throws IOException {
      encodeObject(field, obj, true);
      return this;
  }

  /**
   * Reads the Protobuf annotation from the field's property map and throws EncodingException when
   * it is absent.
   */
  public static int getTag(FieldDescriptor field) {
    Protobuf protobuf = (Protobuf) field.b.get(Protobuf.class);
    if (protobuf != null) {
      return protobuf.tag();
    }
    throw new EncodingException("Field has no @Protobuf config");
  }
  
  public final void encodeInt(FieldDescriptor field, int i, boolean skipDefault)
          throws IOException {
      if (skipDefault && i == 0) return;
      final Protobuf protobuf = (Protobuf) field.b.get(Protobuf.class);
      if (protobuf != null) {
          // 0: varint, 1: zigzag varint, 2: fixed-width little-endian
          final int ordinal = protobuf.intEncoding().ordinal();
          if (ordinal == 0) {
              // Wire type 0 adds nothing to the shifted tag, so tag 1 gives the byte 0x08.
              // Negative values are treated as unsigned 32-bit by writeVarint32, so -1 takes five
              // bytes.
              writeVarint32(protobuf.tag() << 3);
              writeVarint32(i);
          } else if (ordinal == 1) {
              writeVarint32(protobuf.tag() << 3);
              // Zigzag maps small signed values to small unsigned ones: 0 to 0, -1 to 1, 1 to 2,
              // -2 to 3. For example, -1 gives (-2) ^ (-1) = 1.
              writeVarint32((i << 1) ^ (i >> 31));
          } else if (ordinal == 2) {
              // Wire type 5 marks four fixed bytes, written little-endian as protobuf requires.
              writeVarint32((protobuf.tag() << 3) | 5);
              output.write(ByteBuffer.allocate(4).order(ByteOrder.LITTLE_ENDIAN).putInt(i).array());
          }
      } else {
          throw new EncodingException("Field has no @Protobuf config");
      }
  }
  
  public final void encodeLong(FieldDescriptor field, long l, boolean skipDefault)
          throws IOException {
      if (skipDefault && l == 0) return;
      final Protobuf protobuf = (Protobuf) field.b.get(Protobuf.class);
      if (protobuf != null) {
          // 0: varint, 1: zigzag varint, 2: fixed-width little-endian
          final int ordinal = protobuf.intEncoding().ordinal();
          if (ordinal == 0) {
              writeVarint32(protobuf.tag() << 3);
              writeVarint64(l);
          } else if (ordinal == 1) {
              writeVarint32(protobuf.tag() << 3);
              writeVarint64((l << 1) ^ (l >> 63));
          } else if (ordinal == 2) {
              // Wire type 1 marks eight fixed little-endian bytes.
              writeVarint32((protobuf.tag() << 3) | 1);
              output.write(ByteBuffer.allocate(8).order(ByteOrder.LITTLE_ENDIAN).putLong(l).array());
          }
      } else {
          throw new EncodingException("Field has no @Protobuf config");
      }
  }
  
  @Override
  public final ObjectEncoderContext add(FieldDescriptor field, long l)
          throws IOException {
      encodeLong(field, l, true);
      return this;
  }
  
  public final void encodeObject(FieldDescriptor field, Object obj, boolean skipDefault)
          throws IOException {
      // A null value is skipped even when skipDefault is false.
      if (null == obj) return;
      if (obj instanceof CharSequence) {
          CharSequence string = (CharSequence) obj;
          if (skipDefault && string.length() == 0) return;
          // Wire type 2 is length-delimited, and the length counts UTF-8 bytes, not chars, so "é"
          // is one char but a length of 2.
          writeVarint32((getTag(field) << 3) | 2);
          byte[] bytes = string.toString().getBytes(UTF8);
          writeVarint32(bytes.length);
          output.write(bytes);
      } else if (obj instanceof Collection) {
          Collection c = (Collection) obj;
          for (Object value : c) {
              // Each element is written as its own occurrence of the same field. skipDefault is
              // false, so zero or empty elements are kept.
              encodeObject(field, value, false);
          }
      } else if (obj instanceof Map) {
          Map m = (Map) obj;
          for (Map.Entry entry : ((Map<Object, Object>) m).entrySet()) {
              // Each entry becomes a nested message built by the shared map-entry encoder.
              encodeNested(MAP_ENTRY_ENCODER, field, entry, false);
          }
      } else if (obj instanceof Double) {
          double d = (double) obj;
          // The == test is also true for -0.0, so negative zero is omitted as well.
          if (skipDefault && d == 0) return;
          writeVarint32((getTag(field) << 3) | 1);
          output.write(ByteBuffer.allocate(8).order(ByteOrder.LITTLE_ENDIAN).putDouble(d).array());
      } else if (obj instanceof Float) {
          float f = (float) obj;
          if (skipDefault && f == 0) return;
          writeVarint32((getTag(field) << 3) | 5);
          output.write(ByteBuffer.allocate(4).order(ByteOrder.LITTLE_ENDIAN).putFloat(f).array());
      } else if (obj instanceof Number) {
          // Any other Number, such as Integer or Short, is widened to long, and the field's
          // intEncoding then chooses the wire form.
          encodeLong(field, ((Number) obj).longValue(), skipDefault);
      } else if (obj instanceof Boolean) {
          boolean b = (boolean) obj;
          encodeInt(field, b ? 1 : 0, skipDefault);
      } else if (obj instanceof byte[]) {
          byte[] bytes = (byte[]) obj;
          if (skipDefault && bytes.length == 0) return;
          writeVarint32((getTag(field) << 3) | 2);
          writeVarint32(bytes.length);
          output.write(bytes);
      } else {
          // The lookup uses the exact runtime class, so a subclass does not find its parent's
          // encoder.
          ObjectEncoder encoder = (ObjectEncoder) objectEncoders.get(obj.getClass());
          if (encoder != null) {
              encodeNested(encoder, field, obj, skipDefault);
          } else {
              ItemSource single =
                      (ItemSource) valueEncoders.get(obj.getClass());
              if (single != null) {
                  ProtobufValueContext ctx = valueEncoderContext;
                  ctx.encoded = false;
                  ctx.field = field;
                  ctx.skipDefault = skipDefault;
                  single.encode(obj, ctx);
              } else if (obj instanceof DropReason) {
                  // These branches pass skipDefault as true whatever the caller asked, so number 0
                  // and an enum's first constant are never written.
                  encodeInt(field, ((DropReason) obj).number, true);
              } else if (obj instanceof Enum) {
                  encodeInt(field, ((Enum) obj).ordinal(), true);
              } else {
                  encodeNested(fallbackEncoder, field, obj, skipDefault);
              }
          }
      }
  }
  
  public final void encodeNested(ObjectEncoder encoder, FieldDescriptor field, Object obj, boolean skipDefault)
          throws IOException {
      // measure the encoded length by first writing to a counting stream
      final long length;
      // The real stream is restored in finally, so it comes back even if the encoder throws. The
      // encoder must write the same bytes on both passes, or the length prefix will be wrong.
      try (final CountingOutputStream cs = new CountingOutputStream()) {
          cs.count = 0L;
          final OutputStream output = this.output;
          this.output = cs;
          try {
              encoder.encode(obj, this);
          } finally {
              this.output = output;
          }
          length = cs.count;
      }
      // A nested message that writes nothing is omitted when defaults are skipped.
      if (skipDefault && length == 0) return;
      // write nested structure to real buffer
      writeVarint32((getTag(field) << 3) | 2);
      writeVarint64(length);
      encoder.encode(obj, this);
  }
  
  /**
   * Writes seven bits per byte, low bits first, and sets 0x80 while more bits remain. For 300 this
   * gives 0xAC then 0x02. The unsigned shift makes negative input end after five bytes.
   */
  public final void writeVarint32(int x)
          throws IOException {
      while ((x & ~0x7f) != 0) {
          output.write((x & 0x7f) | 0x80);
          x >>>= 7;
      }
      output.write(x & 0x7f);
  }
  
  /**
   * The same scheme for 64 bits, taking at most ten bytes.
   */
  public final void writeVarint64(long x)
          throws IOException {
      while ((x & ~0x7fL) != 0) {
          output.write(((int) x & 0x7f) | 0x80);
          x >>>= 7;
      }
      output.write(((int) x & 0x7f));
  }
}
