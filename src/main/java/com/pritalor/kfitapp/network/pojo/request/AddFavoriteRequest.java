/*
 * Builds a request body that nests one company id inside a favorite object, so it serializes as
 * favorite holding company_id. The inner Favorite constructor is private, so newInstance is the
 * only code here that creates one.
 */
package com.pritalor.kfitapp.network.pojo.request;

public class AddFavoriteRequest {
    public Favorite favorite;
    
    public static final class Favorite{
        public int company_id;

        private Favorite(int company_id) {
            super();
            this.company_id = company_id;
        }
    }

    public static AddFavoriteRequest newInstance(final int companyId) {
        AddFavoriteRequest addFavoriteRequestBody = new AddFavoriteRequest();
        
        addFavoriteRequestBody.favorite = new Favorite(companyId);
        
        return addFavoriteRequestBody;
    }
}
