/*
 * Shows a bill's details screen with a toolbar titled Bill Details and an up arrow that closes the
 * activity. onCreate must set the layout before injection so that the annotated views can be
 * found.
 */
package com.alvemex.national500appsstore;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

public class Details extends AppCompatActivity{
	int position;
	@InjectView(R.id.tarrifrate)	TextView tariffRate;
	@InjectView(R.id.accountno)		TextView accountNo;
	@InjectView(R.id.billmonth)		TextView billMonth;
	@InjectView(R.id.issuedate)		TextView issueDate;
	@InjectView(R.id.billamount)	TextView billAmount;
	@InjectView(R.id.lastpaymentdate)TextView lastPaymentDate;
	@InjectView(R.id.paymentstatus)	TextView paymentstatus;
	@InjectView(R.id.billyear)	    TextView year;
	@InjectView(R.id.latepayemntcharge)	TextView latepaymentcharge;
	@InjectView(R.id.toolbar)	Toolbar toolbar;
	TextView previousDate;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.details);

		ButterKnife.inject(this);
		setSupportActionBar(toolbar);
		getSupportActionBar().setTitle("Bill Details");
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
	
		// The position extra must be a decimal string; a missing or non-numeric extra makes
		// Integer.valueOf throw inside onCreate.
		position=Integer.valueOf(getIntent().getStringExtra("position"));
		
		
	}
		
		@Override
		public boolean onOptionsItemSelected(MenuItem item) {
			switch(item.getItemId())
			{
			// Only the home button is handled here; every item, home included, is still passed on
			// to the superclass.
			case android.R.id.home:finish();break;
			}
			return super.onOptionsItemSelected(item);
		}
		
	}
