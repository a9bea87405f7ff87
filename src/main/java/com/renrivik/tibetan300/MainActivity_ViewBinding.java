/*
 * Assigns MainActivity's toolbar, search view, list, drawer and side-menu fields from views found
 * by ID under a source view, and clears them again on unbind. unbind may run only once: a second
 * call finds target null and throws IllegalStateException.
 */
package com.renrivik.tibetan300;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ListView;

import butterknife.Unbinder;

import com.miguelcatalan.materialsearchview.MaterialSearchView;

public class MainActivity_ViewBinding<T extends MainActivity> implements Unbinder {
  protected T target;

  @UiThread
  public MainActivity_ViewBinding(T target, View source) {
    this.target = target;

    // findRequiredViewAsType fails with a message naming the field when the ID is absent or the
    // view has another type.
    target.toolbar = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.searchView = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.searchView, "field 'searchView'", MaterialSearchView.class);
    target.recyclerView = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.drawerLayout = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.drawerLayout, "field 'drawerLayout'", DrawerLayout.class);
    target.lv_left_menu = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.lv_left_menu, "field 'lv_left_menu'", ListView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.toolbar = null;
    target.searchView = null;
    target.recyclerView = null;
    target.drawerLayout = null;
    target.lv_left_menu = null;

    // Dropping the target marks the bindings as cleared for the check at the top.
    this.target = null;
  }
}
