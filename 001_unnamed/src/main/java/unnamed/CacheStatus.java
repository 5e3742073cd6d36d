/*
 * Three cache outcomes: not cached, cached and available, cached but unavailable.
 */
package unnamed;

public enum CacheStatus {
  DONT_CACHE,
  CACHED_AVAILABLE,
  CACHED_UNAVAILABLE
}
