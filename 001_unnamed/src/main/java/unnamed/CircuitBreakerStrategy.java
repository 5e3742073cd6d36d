/*
 * Declares two hooks for an EventCountCircuitBreaker: a state transition that reports a boolean,
 * and a long threshold read from the breaker.
 */
package unnamed;

import org.apache.commons.lang3.concurrent.EventCountCircuitBreaker;

public abstract class CircuitBreakerStrategy {

  public abstract boolean changeState(
      EventCountCircuitBreaker breaker, CircuitState from, CircuitState to);

  public abstract long getOpeningThreshold(EventCountCircuitBreaker breaker);
}
