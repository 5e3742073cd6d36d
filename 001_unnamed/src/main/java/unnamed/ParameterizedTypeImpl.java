/*
 * Provides an immutable ParameterizedType built from an owner, a raw class and type arguments. The
 * argument array is cloned on the way in and on every read, so no caller can change the stored
 * types. equals accepts any ParameterizedType by way of TypeUtils.b, and toString uses
 * TypeUtils.toString.
 */
package unnamed;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.Arrays;

import org.apache.commons.lang3.ObjectUtils;
import org.apache.commons.lang3.reflect.TypeUtils;

public final class ParameterizedTypeImpl implements ParameterizedType {
  public final Class rawType;
  public final Type ownerType;
  public final Type[] typeArguments;

  public ParameterizedTypeImpl(Type ownerType, Class rawClass, Type[] actualTypeArguments) {
    this.rawType = rawClass;
    this.ownerType = ownerType;
    // A null argument array throws here, so the type always holds an array.
    this.typeArguments = (Type[])actualTypeArguments.clone();
  }

  @Override
  public final boolean equals(Object other) {
    return other == this || other instanceof ParameterizedType && TypeUtils.b(this, (ParameterizedType)other);
  }

  @Override
  public final Type[] getActualTypeArguments() {
    return (Type[])this.typeArguments.clone();
  }

  @Override
  public final Type getOwnerType() {
    return this.ownerType;
  }

  @Override
  public final Type getRawType() {
    return this.rawType;
  }

  @Override
  public final int hashCode() {
    // 0x470 is ORed into the raw class hash and shifted left 4, then the owner hash is ORed in;
    // ObjectUtils.hashCode gives 0 for a null owner. The result is shifted left 8 more and ORed
    // with the argument hash. Because OR merges overlapping bits, different types can share a
    // hash; equal types still get equal hashes.
    int code = 0x470;
    int part1 = (code | this.rawType.hashCode()) << 4 | ObjectUtils.hashCode(this.ownerType);
    int part2 = Arrays.hashCode(this.typeArguments);
    part1 <<= 8;
    return part1 | part2;
  }

  @Override
  public final String toString() {
    return TypeUtils.toString(this);
  }
}
