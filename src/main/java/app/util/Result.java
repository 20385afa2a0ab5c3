package app.util;

import java.io.Serializable;

/**
 * Helpers for values that are either a result or a {@link Failure}.
 */
public final class Result<T> implements Serializable {

    /** Marker class representing a failed computation. */
    public static final class Failure implements Serializable {

        /** Throwable describing the failure. */
        public final Throwable exception;

        /**
         * equals and hashCode dereference exception, so it must not be null.
         */
        public Failure(Throwable exception) {
            this.exception = exception;
        }

        @Override
        public boolean equals(Object other) {
            if (other instanceof Failure) {
                // Throwable does not override equals, so two failures match only when they share
                // one exception instance, unless its class overrides equals.
                return this.exception.equals(((Failure) other).exception);
            }
            return false;
        }

        @Override
        public int hashCode() {
            return exception.hashCode();
        }

        @Override
        public String toString() {
            return "Failure(" + exception + ")";
        }
    }

    /** Returns the throwable of a {@link Failure}, or null if the value is not a failure. */
    public static Throwable exceptionOrNull(Object value) {
        // A null value, or any value that is not a Failure, yields null.
        return value instanceof Failure ? ((Failure) value).exception : null;
    }

}
