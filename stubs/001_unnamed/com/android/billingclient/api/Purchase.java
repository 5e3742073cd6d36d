// Stands in for Play Billing's Purchase: one purchase as the store reports it, parsed from its JSON.
package com.android.billingclient.api;

import org.json.JSONException;
import org.json.JSONObject;

public final class Purchase {
    // the parsed purchase JSON (the field keeps its shrunk name c, as the app reads it)
    public final JSONObject c;

    public Purchase(String originalJson) throws JSONException {
        this.c = new JSONObject(originalJson);
    }
}
