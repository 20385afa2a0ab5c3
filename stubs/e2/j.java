// Stand-in for Google Play Billing, which is not served here: the parameters of a product
// query (a: the products), their builder (a_2), a product (b_2: a id, b type) and its builder.
package e2;

import com.google.android.gms.internal.play_billing.g_2;

public final class j {
    public final g_2 a;

    public j(a_2 builder) {
        this.a = builder.a;
    }

    public static final class a_2 {
        public g_2 a;
    }

    public static final class b_2 {
        public final String a;
        public final String b;

        public b_2(a_2 builder) {
            this.a = builder.a;
            this.b = builder.b;
        }

        public static final class a_2 {
            public String a;
            public String b;
        }
    }
}
