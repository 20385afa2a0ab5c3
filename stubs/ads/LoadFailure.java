// Stand-in for Google Mobile Ads, which is not served here: why an ad did not load.
package ads;

public final class LoadFailure {
    public final int code;
    public final String message;

    public LoadFailure(int code, String message) {
        this.code = code;
        this.message = message;
    }
}
