/*
 * Builds Protobuf annotation values in code from a tag alone, with the encoding fixed at
 * IntEncoding.DEFAULT. equals accepts any Protobuf implementation, so a matching value from
 * another implementation compares equal.
 */
package unnamed;

import java.lang.annotation.Annotation;

public final class ProtobufAnnotation implements Protobuf {
  public final int tag;

  public ProtobufAnnotation(int tag) {
    this.tag = tag;
  }

  // Annotation boilerplate:

  @Override
  public Class<? extends Annotation> annotationType() {
    return Protobuf.class;
  }

  @Override
  public int tag() {
    return tag;
  }

  @Override
  public IntEncoding intEncoding() {
    return IntEncoding.DEFAULT;
  }

  @Override
  public String toString() {
    return "@com.google.firebase.encoders.proto.Protobuf"
        + "("
        + "tag="
        + tag
        + "intEncoding="
        + IntEncoding.DEFAULT
        + ")";
  }

  @Override
  public boolean equals(Object obj) {
    if (this == obj) {
      return true;
    }
    if (!(obj instanceof Protobuf)) {
      return false;
    }
    Protobuf other = (Protobuf) obj;
    return tag == other.tag()
        && IntEncoding.DEFAULT.equals(other.intEncoding());
  }

  @Override
  public int hashCode() {
    // Follows the annotation hash shape: for each member, 127 times the hash of its name, XOR the
    // hash of its value, with the results summed.
    return ((127 * "tag".hashCode()) ^ tag)
        +
        ((127 * "intEncoding".hashCode()) ^ IntEncoding.DEFAULT.hashCode());
  }
}
