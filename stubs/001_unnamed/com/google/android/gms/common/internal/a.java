// Stands in for Play services' BaseGmsClient (shrunk to a): o holds the connection-failed listener, w the scopes to bind with.
package com.google.android.gms.common.internal;

import java.util.Set;

import unnamed.ApiClient;
import unnamed.Holder;

public abstract class a implements ApiClient {
    public Holder o;
    public Set w;
}
