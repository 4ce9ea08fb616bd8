/*
 * Binds the empty collection tabs contract to RxPresenter without adding behavior.
 */
package com.velmerex.mmxiang.presentation.mine;

import com.velmerex.mmxiang.app.RxPresenter;

public class CollectionTabsPresenter extends RxPresenter<CollectionTabsContract.View2>
        implements CollectionTabsContract.Presenter {

}
