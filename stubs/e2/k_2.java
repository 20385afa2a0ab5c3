// Stand-in for Google Play Billing, which is not served here: the parameters of a purchase
// query (a: the product type), and their builder.
package e2;

public final class k_2 {
    public final String a;

    public k_2(String productType) {
        this.a = productType;
    }

    public static final class a_2 {
        public String a;

        public final k_2 a() {
            return new k_2(a);
        }
    }
}
