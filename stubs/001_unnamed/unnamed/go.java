// Stands in for a shrunk library interface in TaggedHolder's implements list; no member of it is called.
package unnamed;

public interface go {
}
