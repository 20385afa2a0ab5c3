package app.util;

/** Version number with major, minor and patch components. */
public final class Version implements Comparable<Version> {

    /**
     * CURRENT is built by the no-argument constructor, so it always holds 1.8.22.
     */
    public static final Version CURRENT = new Version();

    
    public final int major = 1;
    
    public final int minor = 8;
    
    public final int patch = 22;

    /** Numeric version code (used when comparing). */
    public final int code = (major << 16) + (minor << 8) + patch;

    /**
     * All three components are fixed constants within range, so this check never throws as
     * written. It guards against a component above 255 spilling into the neighbouring byte of
     * code.
     */
    public Version() {
        // Each component must not exceed 255.
        if (!(major <= 255 && minor <= 255 && patch <= 255)) {
            throw new IllegalArgumentException("Version components are out of range: 1.8.22");
        }
    }

    /** Compare based on the numeric version code. */
    @Override
    public int compareTo(Version other) {
        // With each component at most 255, code never exceeds 0xFFFFFF, so the subtraction cannot
        // overflow. For example, 1.8.22 gives 65536 + 2048 + 22 = 67606.
        return this.code - other.code;
    }

    /** Equality based on the numeric version code. */
    @Override
    public boolean equals(Object obj) {
        if (this == obj) return true;
        if (!(obj instanceof Version)) return false;
        return this.code == ((Version) obj).code;
    }

    /** Hash code based on the numeric version code. */
    @Override
    public int hashCode() {
        return code;
    }

    /** Human-readable representation "1.8.22". */
    @Override
    public String toString() {
        return major + "." + minor + "." + patch;
    }
}
