// Stands in for recyclerview's ViewBoundsCheck.Callback as the shrunk code names it (yg0).
package unnamed;

import android.view.View;

public interface yg0 {
    // parent start
    int d();

    // parent end
    int a();

    // child start
    int b(View view);

    // child end
    int e(View view);

    View c(int index);
}
