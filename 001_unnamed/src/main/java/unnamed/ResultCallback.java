package unnamed;

/**
 * Single-method callback that is handed a FileUtils value.
 */
public interface ResultCallback {
  void onResult(FileUtils result);
}
