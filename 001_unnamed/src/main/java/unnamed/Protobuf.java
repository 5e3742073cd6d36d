/*
 * Annotation that carries a field tag and an integer encoding, which defaults to
 * IntEncoding.DEFAULT.
 */
package unnamed;

public @interface Protobuf {
  int tag();

  IntEncoding intEncoding() default IntEncoding.DEFAULT;
}
