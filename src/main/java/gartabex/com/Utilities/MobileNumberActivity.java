/*
 * Reads the typed number when the button is pressed, rejects it with a toast when it is too short,
 * and otherwise starts OtpActivity with it.
 */
package gartabex.com.Utilities;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import gartabex.com.washapp.R;

/**
 * Asks for the mobile number and hands it to OtpActivity in the "mobilenumber" extra.
 */
public class MobileNumberActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mobile_number);
        final EditText input = (EditText) findViewById(R.id.mobilenumber_input);
        Button next = (Button) findViewById(R.id.mobilenumber_next);
        next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Trimming drops leading and trailing spaces before the length check, so "
                // 12345" counts as 5 characters and is rejected.
                String mobile = input.getText().toString().trim();
                // Same check as SmsActivity: at least 10 characters.
                if (mobile.length() < 10) {
                    Toast.makeText(getApplicationContext(), "Enter Mobile Number", Toast.LENGTH_SHORT).show();
                } else {
                    Intent intent = new Intent(getApplicationContext(), OtpActivity.class);
                    intent.putExtra("mobilenumber", mobile);
                    // This activity stays on the back stack, so going back returns to the entry
                    // field.
                    startActivity(intent);
                }
            }
        });
    }
}
