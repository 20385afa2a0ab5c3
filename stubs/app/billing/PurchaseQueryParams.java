// Stand-in for Google Play Billing, which is not served here: the parameters of a purchase
// query (the product type), and their builder.
package app.billing;

public final class PurchaseQueryParams {
    public final String productType;

    public PurchaseQueryParams(Builder builder) {
        this.productType = builder.productType;
    }

    public static final class Builder {
        public String productType;

        public final PurchaseQueryParams build() {
            return new PurchaseQueryParams(this);
        }
    }
}
