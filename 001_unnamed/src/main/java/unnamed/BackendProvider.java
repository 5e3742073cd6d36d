package unnamed;

import android.content.Context;

import com.google.android.datatransport.cct.CctBackendFactory;

import java.util.HashMap;

public final class BackendProvider
{
  public final HashMap backends;

  public final TaggedHolder factoryRegistry;

  public final ChoiceListener backendConfig;

  /**
   * @param context application context used to look up backend factories.
   * @param item    configuration handed to created backends
   */
  public BackendProvider(final Context context, final ChoiceListener item)
  {
    this.backends = new HashMap();
    this.factoryRegistry = new TaggedHolder(context);
    this.backendConfig = item;
  }

  /**
   * Returns the backend cached under the given name, or creates and caches a
   * new one.
   *
   * @param backendName name of the backend
   * @return the backend, or null when no factory is known for the name
   */
  public final Backend getBackend(final String backendName)
  {
    synchronized (this)
    {
      Backend backend = null;
      if (!backends.containsKey(backendName))
      {
        backend = createBackend(backendName);
        if (backend == null)
        {
          return null;
        }
        backends.put(backendName, backend);
      }
      else
      {
        backend = (Backend) backends.get(backendName);
      }
      return backend;
    }
  }

  private Backend createBackend(final String backendName)
  {
    final CctBackendFactory factory = this.factoryRegistry.createBackend(backendName);
    if (factory == null)
    {
      return null;
    }
    final ChoiceListener config = this.backendConfig;
    return factory.create(new BackendCreationContext(
        (Context) config.context,
        (TimeSource) config.timeSource,
        (TimeSource) config.otherTimeSource,
        backendName));
  }
}
