package kfitserver;

/**
 * Stand-in for the payment service behind the app's backend: it answers unpaid (no payment form,
 * no card on file, every charge declined). Only tests install another one, through
 * {@link KfitServer#setBilling(Billing)}.
 */
public class Billing {

    /**
     * Token for the app's payment form, or null when payments are unavailable.
     */
    public String clientToken(String email) {
        return null;
    }

    /**
     * Stores the payment method a nonce stands for and returns its identifier (last four digits of
     * a card, or a PayPal e-mail), or null when it is refused.
     */
    public String vault(String email, String nonce) {
        return null;
    }

    /**
     * Whether charging amount (a display price such as "RM25.00") to the stored method succeeds.
     */
    public boolean charge(String email, String identifier, String amount) {
        return false;
    }
}
