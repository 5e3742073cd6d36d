// Stands in for Play services' IObjectWrapper binder interface (an object passed across processes).
package unnamed;

import android.os.IInterface;

public interface ObjectWrapper extends IInterface {
}
