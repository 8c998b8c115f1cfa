/*
 * Activity whose whole content is a MyView, so it shows that fixed arc and uses no layout file.
 */
package gartabex.com.Utilities;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

public class OrderTestActivity extends AppCompatActivity {
    @Override
    protected void onCreate (Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(new MyView(this));
    }
}
