/*
 * Converts an item according to kind. Kind 0 casts a jsoup Node to targetType, and any other kind
 * passes targetType and the item, as a Class, to Structure.a.
 */
package unnamed;

import com.sun.jna.Structure;

import java.util.function.Function;

import org.jsoup.nodes.Node;

public final class TypeConverter implements Function {

    public final int kind;
    public final Class targetType;

    public TypeConverter(Class targetType, int kind) {
        this.targetType = targetType;
        this.kind = kind;
    }

    @Override
    public final Object apply(Object item) {
        switch (kind) {
            case 0:
                return targetType.cast((Node) item);
            case 1:
            default:
                return Structure.a(targetType, (Class) item);
        }
    }
}
