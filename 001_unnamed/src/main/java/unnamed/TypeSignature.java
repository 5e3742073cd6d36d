/*
 * Holds a name and parameter type names normalized by StringCodec, and prints them as a signature.
 */
package unnamed;

public final class TypeSignature implements TypeDescriptor {
    public final String name;
    public final String[] params;


    public TypeSignature(String iface, String[] typeNames, int v) {
        this.name = iface;
        this.params = new String[typeNames.length];
        for (int i = 0; i < typeNames.length; i++) {
            // Names are normalized once here, so toString prints the normalized forms.
            this.params[i] = StringCodec.normalize(typeNames[i]);
        }
    }

    @Override
    public final String toString() {
        StringBuilder builder = new StringBuilder();
        builder.append(this.name);
        builder.append(" (");
        // Each parameter gets an asterisk and the last one closes the parenthesis, so name f with
        // params a and b gives "f (*a, *b)"; with no params the output is "f (".
        for (int i = 0; i < this.params.length; i++) {
            builder.append("*");
            builder.append(this.params[i]);
            builder.append(i == this.params.length - 1 ? ")" : ", ");
        }
        return builder.toString();
    }
}
