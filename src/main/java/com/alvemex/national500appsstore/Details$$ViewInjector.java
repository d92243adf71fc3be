/*
 * Binds Details' toolbar and nine TextView fields to views in the given source, and sets them all
 * back to null in reset. The id names differ from the field names in places, such as tarrifrate
 * for tariffRate, latepayemntcharge for latepaymentcharge and billyear for year. Renaming an id
 * therefore means changing both the annotation in Details and this binding.
 */
package com.alvemex.national500appsstore;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

public class Details$$ViewInjector<T extends Details> implements ButterKnife.Injector<T> {
  /**
   * Every lookup uses findRequiredView, so one missing id stops injection with an error naming the
   * quoted field; castView then casts to the field's declared type.
   */
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'");
    target.toolbar = finder.castView(view, R.id.toolbar, "field 'toolbar'");
    view = finder.findRequiredView(source, R.id.tarrifrate, "field 'tariffRate'");
    target.tariffRate = finder.castView(view, R.id.tarrifrate, "field 'tariffRate'");
    view = finder.findRequiredView(source, R.id.accountno, "field 'accountNo'");
    target.accountNo = finder.castView(view, R.id.accountno, "field 'accountNo'");
    view = finder.findRequiredView(source, R.id.billmonth, "field 'billMonth'");
    target.billMonth = finder.castView(view, R.id.billmonth, "field 'billMonth'");
    view = finder.findRequiredView(source, R.id.issuedate, "field 'issueDate'");
    target.issueDate = finder.castView(view, R.id.issuedate, "field 'issueDate'");
    view = finder.findRequiredView(source, R.id.billamount, "field 'billAmount'");
    target.billAmount = finder.castView(view, R.id.billamount, "field 'billAmount'");
    view = finder.findRequiredView(source, R.id.lastpaymentdate, "field 'lastPaymentDate'");
    target.lastPaymentDate = finder.castView(view, R.id.lastpaymentdate, "field 'lastPaymentDate'");
    view = finder.findRequiredView(source, R.id.paymentstatus, "field 'paymentstatus'");
    target.paymentstatus = finder.castView(view, R.id.paymentstatus, "field 'paymentstatus'");
    view = finder.findRequiredView(source, R.id.billyear, "field 'year'");
    target.year = finder.castView(view, R.id.billyear, "field 'year'");
    view = finder.findRequiredView(source, R.id.latepayemntcharge, "field 'latepaymentcharge'");
    target.latepaymentcharge = finder.castView(view, R.id.latepayemntcharge, "field 'latepaymentcharge'");
  }

  /**
   * Clearing the fields drops the references to the views, which must not be used afterward.
   */
  @Override public void reset(T target) {
    target.toolbar = null;
    target.tariffRate = null;
    target.accountNo = null;
    target.billMonth = null;
    target.issueDate = null;
    target.billAmount = null;
    target.lastPaymentDate = null;
    target.paymentstatus = null;
    target.year = null;
    target.latepaymentcharge = null;
  }
}
