package stubs;

import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;

/**
 * Stand-in for the store's billing service, which can't be had here. It knows the products in
 * billing.properties and keeps the purchases made while the app runs. It answers unpaid: only a
 * test's own call to payNextPurchase() makes the next purchase paid.
 */
public final class Billing {
    /** A paid purchase; the stand-in holds no key, so its signature is empty. */
    public static final class Purchase {
        public final String orderId;
        public final String productId;
        public final String data;
        public final String signature = "";

        Purchase(String orderId, String productId) {
            this.orderId = orderId;
            this.productId = productId;
            this.data = "{\"orderId\":\"" + orderId + "\",\"productId\":\"" + productId + "\"}";
        }
    }

    private static final Billing instance = new Billing();

    public static Billing getInstance() {
        return instance;
    }

    private final Properties products = new Properties();
    private final Map<String, Purchase> owned = new LinkedHashMap<>();
    private int orders;
    private boolean payNext;

    private Billing() {
        try (InputStream in = Billing.class.getResourceAsStream("/billing.properties")) {
            products.load(in);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** The product's name and price as the store lists them, or null for a product it doesn't know. */
    public String[] details(String productId) {
        String name = products.getProperty(productId + ".name");
        return name == null ? null : new String[] {name, products.getProperty(productId + ".price")};
    }

    /** Buys a product the store knows: the purchase once it is paid, or null while unpaid. */
    public Purchase purchase(String productId) {
        boolean paid = payNext;
        payNext = false;
        if (!paid || details(productId) == null) {
            return null;
        }
        Purchase purchase = new Purchase("order-" + ++orders, productId);
        owned.put(purchase.orderId, purchase);
        return purchase;
    }

    /** The purchases owned and not yet consumed. */
    public List<Purchase> ownedPurchases() {
        return new ArrayList<>(owned.values());
    }

    public void consume(String orderId) {
        owned.remove(orderId);
    }

    /** For tests alone: the next purchase is paid. */
    public void payNextPurchase() {
        payNext = true;
    }
}
