/*
 * Android client for the remote service named by the IClientTelemetryService descriptor. The
 * constructor passes its context, looper, settings and two connection listeners to the base class
 * along with the fixed value 270, and keeps the telemetry config for later use. The overrides
 * return constants: the descriptor, the start action, the FileUtils feature array, an empty Bundle
 * and a fixed number.
 */
package unnamed;

import android.content.Context;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Looper;

public final class ClientTelemetryClient
extends com.google.android.gms.common.internal.a
{
	public final TelemetryConfig config;

	public ClientTelemetryClient(Context context, Looper looper, ClientSettings clientSettings,
		TelemetryConfig telemetryConfig, ConnectionListener connectedListener, ConnectionListener failedListener)
	{
		super(context, looper, 270,
			clientSettings, connectedListener, failedListener);
		this.config = telemetryConfig;
	}

	@Override
	public int d()
	{
		return 203400000;
	}

	@Override
	public IInterface m(IBinder binder)
	{
		// A null binder yields null rather than a wrapper.
		if (binder == null) {
			return null;
		}
		// When the service runs in the same process, queryLocalInterface returns its BinderHandle
		// and that is reused. Otherwise the remote binder is wrapped in a new BinderHandle with
		// the same descriptor.
		IInterface iface = binder.queryLocalInterface(
			"com.google.android.gms.common.internal.service.IClientTelemetryService");
		if (iface instanceof BinderHandle) {
			return (BinderHandle) iface;
		}
		return new BinderHandle(binder, "com.google.android.gms.common.internal.service.IClientTelemetryService", 0);
	}

	@Override
	public String r()
	{
		return "com.google.android.gms.common.internal.service.IClientTelemetryService";
	}

	@Override
	public String s()
	{
		return "com.google.android.gms.common.telemetry.service.START";
	}

	@Override
	public ModuleVersion[] o()
	{
		return FileUtils.features;
	}

	@Override
	public Bundle p()
	{
		return new Bundle();
	}

	@Override
	public boolean t()
	{
		return true;
	}
}
