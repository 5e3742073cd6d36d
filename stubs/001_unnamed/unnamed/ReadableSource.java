// Stands in for an interface R8 merged into ForaDispatcher's implements list; no member of it is called.
package unnamed;

public interface ReadableSource {
}
