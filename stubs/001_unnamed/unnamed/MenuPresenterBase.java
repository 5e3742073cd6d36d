// Stands in for appcompat's BaseMenuPresenter state: the menu it presents and its callback.
package unnamed;

import androidx.appcompat.view.menu.MenuBuilder;
import androidx.appcompat.view.menu.MenuPresenter;

public class MenuPresenterBase {
    public MenuBuilder menu;
    public MenuPresenter.Callback callback;
}
