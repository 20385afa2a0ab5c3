// Stand-in for Google Mobile Ads, which is not served here: why an ad did not load.
package app.callbacks;

public final class LoadError {
    public final int code;
    public final String message;

    public LoadError(int code, String message) {
        this.code = code;
        this.message = message;
    }
}
