// Stands in for datatransport-cct's CctBackendFactory. Its backend never uploads: this app sends no telemetry.
package com.google.android.datatransport.cct;

import android.content.Context;

import unnamed.DefaultTransportBackend;
import unnamed.TransportBackend;

public class CctBackendFactory {
    public CctBackendFactory() {
    }

    public TransportBackend create(Context context) {
        return new DefaultTransportBackend();
    }
}
