package unnamed;

/**
 * Conditions a scheduled job can require before it runs.
 */
public enum JobConstraint
{
  /**
   * Job should run only when the device is on an unmetered network.
   */
  NETWORK_UNMETERED,
  /**
   * Job should run only when the device is idle.
   */
  DEVICE_IDLE,
  /**
   * Job should run only when the device is charging.
   */
  DEVICE_CHARGING
}
