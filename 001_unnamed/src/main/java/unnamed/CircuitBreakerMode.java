/*
 * Picks, by mode, which interval and which state-change test an EventCountCircuitBreaker uses.
 * Mode 0 tests whether the breaker should open, and any other mode tests whether it should close.
 * An instance holds only its final mode, so one instance can serve any number of breakers.
 */
package unnamed;

import org.apache.commons.lang3.concurrent.EventCountCircuitBreaker;

public final class CircuitBreakerMode extends CircuitBreakerStrategy
{
    public final int mode;
    
    public CircuitBreakerMode(final int mode) {
        super();
        this.mode = mode;
    }
    
    /**
     * Mode 0 returns the breaker's opening interval, and every other mode returns its closing
     * interval.
     */
    @Override
    public final long getOpeningThreshold(final EventCountCircuitBreaker eventCountCircuitBreaker) {
        switch (this.mode) {
            default: {
                return eventCountCircuitBreaker.getClosingInterval();
            }
            case 0: {
                return eventCountCircuitBreaker.getOpeningInterval();
            }
        }
    }
    
    /**
     * In mode 0 the result is true once the next interval's event count exceeds the opening
     * threshold, for example 11 events against a threshold of 10. Other modes return true only
     * when a new interval has begun (the start times differ) and the finished interval counted
     * fewer events than the closing threshold. Within the same interval they return false.
     */
    @Override
    public final boolean changeState(final EventCountCircuitBreaker eventCountCircuitBreaker, final IntervalData currentData, final IntervalData nextData) {
        boolean result;
        final boolean fallback = result = false;
        switch (this.mode) {
            default: {
                final boolean closedDefault = fallback;
                if (nextData.intervalStart != currentData.intervalStart) {
                    boolean closedResult = closedDefault;
                    if (currentData.eventCount < eventCountCircuitBreaker.getClosingThreshold()) {
                        closedResult = true;
                    }
                    return closedResult;
                }
                result = closedDefault;
                break;
            }
            case 0: {
                boolean openResult = fallback;
                if (nextData.eventCount > eventCountCircuitBreaker.getOpeningThreshold()) {
                    openResult = true;
                }
                return openResult;
            }
        }
        return result;
    }
}
