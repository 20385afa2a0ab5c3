package app.util;

import java.io.Serializable;
import java.util.Objects;

/** Simple pair storing two components. */
public final class Pair2<A, B> implements Serializable {
    public final A component1;
    public final B component2;

    /**
     * The arguments are cast to A and B without a check, so a wrong type only fails later, where a
     * component is read as its declared type.
     */
    public Pair2(Serializable component1, Serializable component2) {
        this.component1 = (A) component1;
        this.component2 = (B) component2;
    }

    /** Provides equality semantics comparing both components. */
    public boolean equals(Object other) {
        if (this == other) return true;
        // Any Pair2 can match, whatever its type arguments. Objects.equals makes two null
        // components equal.
        if (!(other instanceof Pair2)) return false;

        Pair2<?, ?> pair = (Pair2<?, ?>) other;
        return Objects.equals(component1, pair.component1) && Objects.equals(component2, pair.component2);
    }

    /** Combines hash codes of both components. */
    public int hashCode() {
        // Null components hash as 0, which keeps hashCode consistent with equals.
        int result = component1 == null ? 0 : component1.hashCode();
        result = 31 * result + (component2 == null ? 0 : component2.hashCode());
        return result;
    }

    /** Returns a string representation of the pair contents. */
    public String toString() {
        return "(" + component1 + ", " + component2 + ")";
    }
}
