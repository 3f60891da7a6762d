/*
 * Contract for reporting whether an ad finished successfully.
 */
package android.youda.com.adv;

public interface AdvCallback {
    public void onAdvResult(boolean isSucc);
}
