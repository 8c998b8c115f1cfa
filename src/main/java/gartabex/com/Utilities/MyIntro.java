package gartabex.com.Utilities;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;

import com.github.paolorotolo.appintro.AppIntro;

import gartabex.com.SignIn.SignInPage;
import gartabex.com.washapp.R;

/**
 * Onboarding shown before sign-in. Slides appear in the order they are added: schedule, pickup,
 * washing, delivery.
 */
public class MyIntro extends AppIntro {

    // Please DO NOT override onCreate. Use init
    @Override
    public final void init(Bundle savedInstanceState) {
        addSlide(SampleSlide.newInstance(R.layout.schedule_slide));
        addSlide(SampleSlide.newInstance(R.layout.pickup_slide));
        addSlide(SampleSlide.newInstance(R.layout.washing_slide));
        addSlide(SampleSlide.newInstance(R.layout.delivery_slide));

        // OPTIONAL METHODS
        // Override bar/separator color.
        setBarColor(Color.parseColor("#1976d2"));
        setSeparatorColor(Color.parseColor("#1976d2"));

        // Show Skip button and enable vibration.
        showSkipButton(true);
        setVibrate(true);
        setVibrateIntensity(30);
    }

    /**
     * Skip does not navigate anywhere; only Done leads on to sign-in.
     */
    @Override
    public final void onSkipPressed() {
        // Do something when users tap on Skip button.
    }

    @Override
    public final void onDonePressed() {
        // Do something when users tap on Done button.
        Intent intent=new Intent(this.getApplicationContext(),SignInPage.class);
        startActivity(intent);
        // Finishing removes the intro from the back stack, so back from sign-in does not return to
        // it.
        finish();
    }

    @Override
    public final void onSlideChanged() {
        // Do something when slide is changed
    }

    @Override
    public final void onNextPressed() {
        // Do something when users tap on Next button.
    }
}
