package com.pritalor.kfitapp.network.pojo.request;

/**
 * 
 * Request body creator class that wraps the payment information in the nested format expected by the backend
 * API.
 * 
 */
public class AddPaymentMethodRequest {

    /**
     * Null unless the instance was built by newInstance.
     */
    public Payment payment;
    
    /**
     * Private, so every body comes from newInstance with payment already set.
     */
    private AddPaymentMethodRequest() {}
    
    /**
     * Neither argument is checked, so a null nonce or gateway is passed on into the body as given.
     */
    public static AddPaymentMethodRequest newInstance(final String paymentMethodNonce, final String paymentGatewayName) {
        AddPaymentMethodRequest bodyCreator = new AddPaymentMethodRequest();
        
        bodyCreator.payment = new Payment(paymentMethodNonce, paymentGatewayName);
        
        return bodyCreator;
    }
    
    public static final class Payment {
        public String nonce;
        public String gateway;

        private Payment(final String nonce, final String gateway) {
            this.nonce = nonce;
            this.gateway = gateway;
        }
    }

}
