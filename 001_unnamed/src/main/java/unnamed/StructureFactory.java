/*
 * Adapts a JNA Structure to java.util.function.Function: apply takes a Class and passes it,
 * together with the stored structure, to one of two static Structure methods chosen by kind.
 */
package unnamed;

import com.sun.jna.Structure;

import java.util.function.Function;

public final class StructureFactory implements Function {

    /**
     *  0 = Structure.b, otherwise Structure.c
     */
    public final int kind;

    public final com.sun.jna.Structure structure;

    public StructureFactory(com.sun.jna.Structure structure, int kind) {
        this.kind = kind;
        this.structure = structure;
    }

    @Override
    public final Object apply(Object structureType) {
        int kind = this.kind;
        com.sun.jna.Structure structure = this.structure;
        final Class cls = (Class) structureType;

        // Any nonzero kind selects c; only 0 selects b.
        if (kind != 0)
            return Structure.c(cls, structure);

        return Structure.b(cls, structure);
    }
}
