/*
 * Contract for an object that can be started, stopped and reset.
 */
package unnamed;

public interface Controllable {

    void start();

    void stop();

    void reset();
}
