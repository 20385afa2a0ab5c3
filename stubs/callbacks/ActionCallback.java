// Stand-in for the Google Mobile Ads start-up listener, which is not served here: told once the
// start-up is complete.
package callbacks;

public interface ActionCallback {
    void onAction();
}
