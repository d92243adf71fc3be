/*
 * Binds App_Fragment's list view and its two progress bars to the views with ids lv, mainprog and
 * ldmore in the given source, and sets those fields back to null in reset. Each lookup is
 * required, so a layout lacking one of these ids makes inject fail.
 */
package com.alvemex.national500appsstore;

import android.view.View;
import android.widget.ListView;
import android.widget.ProgressBar;

import butterknife.ButterKnife;

public class App_Fragment$$ViewInjector<T extends App_Fragment> implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.lv, "field 'listView'");
    target.listView = finder.castView(view, R.id.lv, "field 'listView'");
    view = finder.findRequiredView(source, R.id.mainprog, "field 'pb'");
    target.pb = finder.castView(view, R.id.mainprog, "field 'pb'");
    view = finder.findRequiredView(source, R.id.ldmore, "field 'ldmore'");
    target.ldmore = finder.castView(view, R.id.ldmore, "field 'ldmore'");
  }

  @Override public void reset(T target) {
    target.listView = null;
    target.pb = null;
    target.ldmore = null;
  }
}
