/*
 * Value object around a required encoding name; equality and hashing depend on that string alone.
 */
package unnamed;

public final class EncodingName
{
    public final String name;

    public EncodingName(String name)
    {
        if (name == null)
        {
            // Rejecting null here lets equals and hashCode use name without checks.
            throw new NullPointerException("name is null");
        }

        this.name = name;
    }

    @Override
    public final boolean equals(Object obj)
    {
        if (this == obj)
        {
            return true;
        }
        else if (!(obj instanceof EncodingName))
        {
            return false;
        }
        else
        {
            String name2 = ((EncodingName)obj).name;
            return this.name.equals(name2);
        }
    }

    @Override
    public final int hashCode()
    {
        // XOR with the constant keeps equal names at equal hashes.
        return this.name.hashCode() ^ 1000003;
    }

    @Override
    public final String toString()
    {
        // For the name UTF-8 this yields Encoding{name="UTF-8"}.
        StringBuilder sb = new StringBuilder("Encoding{name=\"");
        sb.append(this.name);
        sb.append("\"}");
        return sb.toString();
    }
}
