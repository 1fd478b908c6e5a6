/*
 * Connects OrnamentListAcitivty's annotated fields and handlers to its inflated layout. bind looks
 * up each required view by id and casts it into the matching field. It forwards check changes on
 * the all box to all() and clicks on the back view to back(). unbind clears the four fields but
 * leaves the listeners on the views.
 */
package com.braneza.gaibianjia.showroom.activity;

import android.view.View;
import android.widget.CompoundButton;

import com.braneza.gaibianjia.R;

public class OrnamentListAcitivty$$ViewBinder<T extends com.braneza.gaibianjia.showroom.activity.OrnamentListAcitivty> implements butterknife.ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final butterknife.ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // findRequiredView fails with the description string naming the field or method when the
        // layout lacks the id, so renaming an id breaks binding as soon as bind runs.
        view = finder.findRequiredView(source, R.id.listView, "field 'listView'");
        target.listView = finder.castView(view, R.id.listView, "field 'listView'");
        view = finder.findRequiredView(source, R.id.all, "field 'all' and method 'all'");
        target.all = finder.castView(view, R.id.all, "field 'all'");
        ((CompoundButton) view).setOnCheckedChangeListener(
                new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(
                            CompoundButton p0,
                            boolean p1
                    ) {
                        // Fires on every state change, including setChecked calls made from code,
                        // so all() also runs when onCreate checks the box itself, not only on
                        // taps.
                        target.all();
                    }
                });
        view = finder.findRequiredView(source, R.id.tip, "field 'tip'");
        target.tip = finder.castView(view, R.id.tip, "field 'tip'");
        view = finder.findRequiredView(source, R.id.confirm, "field 'mConfirm'");
        target.mConfirm = finder.castView(view, R.id.confirm, "field 'mConfirm'");
        view = finder.findRequiredView(source, R.id.top_view_back, "method 'back'");
        // The debouncing listener suppresses rapid repeat clicks, so back() is not triggered twice
        // by a double tap.
        view.setOnClickListener(
                new butterknife.internal.DebouncingOnClickListener() {
                    @Override
                    public void doClick(
                            android.view.View p0
                    ) {
                        target.back();
                    }
                });
    }

    @Override
    public void unbind(T target) {
        // Only the fields are cleared; the check-change and click listeners still hold the target
        // until the views themselves are released.
        target.listView = null;
        target.all = null;
        target.tip = null;
        target.mConfirm = null;

    }
}
