/*
 * Supplies a Random on each call by returning whatever threadLocalRandom's get yields, cast to
 * Random.
 */
package unnamed;

import java.util.Random;

public final class RandomProvider extends RandomSource {
    public final RandomThreadLocal threadLocalRandom;

    public RandomProvider() {
        this.threadLocalRandom = new RandomThreadLocal();
    }

    @Override
    public final Random get() {
        return (Random)this.threadLocalRandom.get();
    }
}
