// Stands in for datatransport's Encoding (shrunk to zi): a payload encoding named by a string such as "proto".
package unnamed;

public final class zi {
    public final String name;

    public zi(String name) {
        if (name == null) {
            throw new NullPointerException("name is null");
        }
        this.name = name;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof zi && name.equals(((zi) o).name);
    }

    @Override
    public int hashCode() {
        return name.hashCode() ^ 1000003;
    }

    @Override
    public String toString() {
        return "Encoding{name=\"" + name + "\"}";
    }
}
