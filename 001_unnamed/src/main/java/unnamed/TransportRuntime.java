/*
 * A process-wide instance is reached through a static holder that initialize fills at most once,
 * using double-checked locking on the volatile field. getInstance returns null with a warning
 * until then, and otherwise asks the holder's provider on each call. The constructor hands a task
 * to the executor stored in the given FragmentHost.
 */
package unnamed;

import android.content.Context;

import java.nio.charset.Charset;
import java.util.Collections;
import java.util.Objects;
import java.util.Set;
import java.util.concurrent.Executor;

/**
 * Holds the clocks, the storage and the config, and builds transport jobs.
 */
public final class TransportRuntime {

  public final Clock wallClock;
  public final Clock uptimeClock;
  public final ServiceBundle storage;
  public final Config config;
  public static volatile RuntimeHolder instance = null;

  public TransportRuntime(
          Clock wallClock,
          Clock uptimeClock,
          ServiceBundle storage,
          Config config,
          FragmentHost executorFragment) {
    this.wallClock = wallClock;
    this.uptimeClock = uptimeClock;
    this.storage = storage;
    this.config = config;

    ((Executor) executorFragment.activeFragments).execute(
        new IndexedTask(6, executorFragment));
  }

  public static TransportRuntime getInstance() {
    RuntimeHolder holder = instance;
    if (holder != null) {
      return (TransportRuntime) holder.runtimeProvider.get();
    }
    Log2.warn("Not initialized!");
    return null;
  }

  public static void initialize(Context appContext) {
    if (instance == null) {
      synchronized (TransportRuntime.class) {
        // The second check inside the lock stops two threads that both saw null from each building
        // a holder.
        if (instance == null) {
          RuntimeBuilder builder = new RuntimeBuilder();
          builder.applicationContext = Objects.requireNonNull(appContext);
          instance = builder.build();
        }
      }
    }
  }

  /**
   * Builds a "cct" job for the given event; the extras are "1$", the event name,
   * a backslash and the optional suffix.
   */
  public ChoiceListener buildJob(Event event) {
    // Since event is typed Event, this check passes for any non-null event; a null event gets the
    // proto set, and requireNonNull below then throws.
    Set<EncodingName> encodings = event instanceof Event
        ? Collections.unmodifiableSet(Event.supportedEncodings)
        : Collections.singleton(new EncodingName("proto"));
    ChoiceListener builder = JobBuilder.newBuilder();
    Objects.requireNonNull(event);
    builder.transportName = "cct";
    String name = event.name;
    String suffix = event.suffix;
    builder.extras = ("1$" + name + "\\" + (suffix == null ? "" : suffix))
        .getBytes(Charset.forName("UTF-8"));
    JobBuilder job = builder.build();
    return new ChoiceListener(encodings, job, this, 27);
  }

}
