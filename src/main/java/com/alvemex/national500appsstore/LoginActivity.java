/*
 * Login screen that takes an account number, checks that it is exactly eight characters long and
 * that ConnectionDetector reports an internet connection, then opens InfoActivity with the number
 * in the "accountno" extra and closes itself. After it launches the next screen, it clears the
 * stored menus and submenus through DatabaseConnector. When the device is offline it shows an
 * error dialog and stays on this screen.
 */
package com.alvemex.national500appsstore;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

public class LoginActivity extends AppCompatActivity {
    Button submit;
    EditText accountno;
    ConnectionDetector cd;
    DatabaseConnector dc;// database and menu delete

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        cd = new ConnectionDetector(LoginActivity.this);
        setContentView(R.layout.activity_main);
        submit = (Button) findViewById(R.id.submit);
        accountno = (EditText) findViewById(R.id.accountno);


        dc=new DatabaseConnector (this);
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Only text of exactly eight characters gets past this check; an empty field, or
                // one like "1234567" with seven characters, shows the toast and nothing else
                // happens.
                if ((accountno.getText().toString().matches(""))||(accountno.getText().toString().length() !=8))
                    Toast.makeText(getApplicationContext(), "Please enter valid account number to proceed", Toast.LENGTH_SHORT).show();
                else {
                    if (cd.isConnectingToInternet()) {
                        Intent in = new Intent(getApplicationContext(), InfoActivity.class);
                        in.putExtra("accountno", accountno.getText().toString());
                        startActivity(in);
                        finish();
                        // finish() only schedules the activity to close, so these deletes still
                        // run after InfoActivity has been started.
                        dc.deleteMenus ();
                        dc.deleteSubMenus ();
                        accountno.setOnEditorActionListener(new EditText.OnEditorActionListener() {
                            @Override
                            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                                if (actionId == EditorInfo.IME_ACTION_DONE) {
                                    Intent in = new Intent(getApplicationContext(), InfoActivity.class);
                                    in.putExtra("accountno", accountno.getText().toString());
                                    startActivity(in);
                                    finish();
                                    dc.deleteMenus ();
                                    dc.deleteSubMenus ();

                                }

                                // Returning false lets the keyboard's default handling of the
                                // action run as well.
                                return false;
                            }
                        });
                    } else {
                        cd.showAlertDialog(LoginActivity.this, "ERROR", "Please connect internet to proceed", true);
                    }

                }

            }
        });
    }

}
