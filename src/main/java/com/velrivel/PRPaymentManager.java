/*
 * Sells the engine's products through Billing. CPBackupDelayStaticNumberStr registers ids and
 * replies with each known product's name and price, and startPayment buys only a registered id.
 * Each paid order stays in pending and is sent again on every checkState until removeOrder
 * consumes it. login stores the signed-in account, which is sent with every later order and is
 * empty before login.
 */
package com.velrivel;

import android.content.Intent;
import android.net.Uri;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import stubs.Analytics;
import stubs.Billing;
import stubs.SignIn;

/** Payments and sign-in for the engine, through the store's billing and the sign-in service. */
public class PRPaymentManager {
    /** The store's page that lists more games. */
    static final String MORE_GAMES_URL = "https://play.google.com/store/search?q=games&c=apps";

    public static final PRPaymentManager instance = new PRPaymentManager();

    public static PRPaymentManager getInstance() {
        return instance;
    }

    /**
     * The registered product ids, replaced on each registration.
     */
    private final List<String> items = new ArrayList<>();
    /** Paid orders that the engine has not yet removed. */
    private final Map<String, Billing.Purchase> pending = new LinkedHashMap<>();
    private String account = "";

    /**
     * Registers the engine's item list: product ids separated by commas, as in "gold100,gold500".
     * Each product that the store knows goes back to the engine with its name and price.
     */
    public void CPBackupDelayStaticNumberStr(String items) {
        this.items.clear();
        // " gold100, ,gold500" registers gold100 and gold500; blank entries are skipped. A
        // repeated id is added twice and gets two replies.
        for (String id : items.split(",")) {
            id = id.trim();
            if (id.isEmpty()) {
                continue;
            }
            this.items.add(id);
            // A null result means the store does not know the id. The id stays registered, but the
            // engine gets no reply for it.
            String[] details = Billing.getInstance().details(id);
            if (details != null) {
                // (product, name, price): a registered product's reply
                CRCZoomConnectionLockCastVersion.CPMemorySoftDefinedHomeExcel(id, details[0], details[1]);
            }
        }
    }

    /** Buys a registered product; only a paid purchase's order reaches the engine. */
    public void startPayment(String productId, String name, float price) {
        // An unregistered id is dropped silently. The name and price arguments are never used.
        if (!items.contains(productId)) {
            return;
        }
        Billing.Purchase purchase = Billing.getInstance().purchase(productId);
        // A null purchase, meaning nothing was paid, reaches neither pending nor the engine.
        if (purchase != null) {
            // Keyed by order id, so a repeated order replaces its entry. Insertion order makes
            // checkState resend the oldest order first.
            pending.put(purchase.orderId, purchase);
            deliver(purchase);
        }
    }

    /** Owned purchases reach the engine again. */
    public void onRestoreIab() {
        for (Billing.Purchase p : Billing.getInstance().ownedPurchases()) {
            // (product, order, accID, zoneID, userID, sign1, sign2), the second: a restored order
            CRCZoomConnectionLockCastVersion.CParseFinalSignMethodTop(p.productId, p.orderId, account, 0, 0,
                    p.data, p.signature);
        }
    }

    /** The engine has the order: it is consumed. */
    public void removeOrder(String order) {
        // The order is consumed first, then dropped from pending. Removing an unknown order leaves
        // pending unchanged.
        Billing.getInstance().consume(order);
        pending.remove(order);
    }

    /** Delivers the orders that the engine has not removed yet. */
    public void checkState() {
        // Iterates over a copy, so a removeOrder triggered during delivery cannot break the loop
        // over the map.
        for (Billing.Purchase p : new ArrayList<>(pending.values())) {
            deliver(p);
        }
    }

    private void deliver(Billing.Purchase p) {
        // (product, order, accID, zoneID, userID, sign1, sign2), the first: a paid order
        CRCZoomConnectionLockCastVersion.CCaptionDataDockerWallpaperEluna(p.productId, p.orderId, account, 0, 0,
                p.data, p.signature);
    }

    public void onPaymentEvent(String event, String value) {
        Analytics.onEvent(event, value);
    }

    public void moreGames() {
        // Needs mainActivity to be set. The intent names no package, so any handler can open the
        // page.
        VelriVel.instance.mainActivity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(MORE_GAMES_URL)));
    }

    /** Whether the payment service showed an exit dialog of its own: the store's billing has none. */
    public boolean showExitDialog() {
        return false;
    }

    public void login(int idx) {
        // The account is kept for later orders as well as sent now.
        account = SignIn.signIn(idx);
        // (name, channel), the first: the signed-in account
        CRCZoomConnectionLockCastVersion.CPPoolVector2AccumStrShort(account, VelriVel.channelID);
    }
}
