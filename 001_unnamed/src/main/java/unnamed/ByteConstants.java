package unnamed;

/**
 * Fixed byte sequences used by the program.
 */
public interface ByteConstants {

    // Four-byte marker "%RDX"
    byte[] DATA = new byte[]{0x25, 0x52, 0x44, 0x58};
}
