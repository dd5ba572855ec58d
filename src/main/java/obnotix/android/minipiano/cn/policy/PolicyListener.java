/*
 * Receives the outcome of the policy prompt: one call for agreement or one for refusal.
 */
package obnotix.android.minipiano.cn.policy;

public interface PolicyListener {

    public void onAgree();

    public void onDecline();
}
