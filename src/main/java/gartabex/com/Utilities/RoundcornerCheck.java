/*
 * Shows a screen with a toolbar as the action bar and an image view. The image holds a red
 * rectangle drawable with the letter A, built by the TextDrawable library. The floating action
 * button only shows a long snackbar, and its Action label has no click handler.
 */
package gartabex.com.Utilities;

import android.graphics.Color;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.design.widget.Snackbar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;

import com.amulyakhare.textdrawable.TextDrawable;

import gartabex.com.washapp.R;

public class RoundcornerCheck extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_roundcorner_check);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        // After this call, the toolbar takes the title and menu items that would go to the action
        // bar.
        setSupportActionBar(toolbar);


        TextDrawable drawable1 = TextDrawable.builder()
                .buildRect("A", Color.RED);

        ImageView image_view = (ImageView) findViewById(R.id.image_view);
        image_view.setImageDrawable(drawable1);

        FloatingActionButton fab = (FloatingActionButton) findViewById(R.id.fab);
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Snackbar.make(view, "Replace with your own action", Snackbar.LENGTH_LONG)
                        .setAction("Action", null).show();
            }
        });


    }
}
