package com.pritalor.kfitapp.network.pojo.response;

/**
 * Generic error response mapping for standard API HTTP error codes.
 * 
 */
public class StandardErrorResponse{

    /**
     * Parameterized constructor.
     * 
     * @param statusCode the error code.
     */
    public StandardErrorResponse(int statusCode) {
        // The -1 initializer runs before this body, so a constructed instance always holds the
        // given code.
        this.statusCode = statusCode;
    }
    
    /**
     * HTTP status code of the response.
     */
    public int statusCode = -1;
    
    public String error;
    public String message;

    public String[] errors;

}
