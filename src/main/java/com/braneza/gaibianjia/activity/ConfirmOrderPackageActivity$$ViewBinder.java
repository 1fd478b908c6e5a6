/*
 * Binds the list view and title of ConfirmOrderPackageActivity from the given source onto its
 * fields, and makes a tap on the close view call back() through a debouncing click listener;
 * unbind clears the two fields again.
 */
package com.braneza.gaibianjia.activity;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.braneza.gaibianjia.R;

public class ConfirmOrderPackageActivity$$ViewBinder<T extends ConfirmOrderPackageActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.listView, "field 'listView'");
    target.listView = finder.castView(view, R.id.listView, "field 'listView'");
    view = finder.findRequiredView(source, R.id.title, "field 'title'");
    target.title = finder.castView(view, R.id.title, "field 'title'");
    // The close view is looked up only to attach its click handler and is not stored;
    // findRequiredView fails the bind if it is absent.
    view = finder.findRequiredView(source, R.id.close, "method 'back'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.back();
        }
      });
  }

  /**
   * Only the two fields are nulled; the click listener stays on the close view.
   */
  @Override public void unbind(T target) {
    target.listView = null;
    target.title = null;
  }
}
