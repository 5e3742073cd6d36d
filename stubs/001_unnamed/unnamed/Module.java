// Stands in for protobuf-lite's MessageInfoFactory (the schema source of lite messages), as carried by Play Billing; no member of it is called here.
package unnamed;

public interface Module {
}
