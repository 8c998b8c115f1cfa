/*
 * Stand-in for Razorpay checkout (billing service, not rebuilt): there is no payment to take, so
 * open() answers unpaid. As old SDKs did, it finds the activity's public
 * onPaymentError(int code, String description) by reflection and calls it, posted to the main
 * looper, with code 0 and "Payment cancelled: billing not available". Nothing here ever calls
 * onPaymentSuccess; the key and the options are accepted and not used.
 */
package com.razorpay;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONObject;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class Checkout {

    public void setPublicKey(String key) {
    }

    public void open(final Activity activity, JSONObject options) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                try {
                    Method onError = activity.getClass().getMethod("onPaymentError", int.class, String.class);
                    onError.invoke(activity, 0, "Payment cancelled: billing not available");
                } catch (NoSuchMethodException e) {
                    // the activity takes no payment callbacks
                } catch (IllegalAccessException e) {
                    throw new RuntimeException(e);
                } catch (InvocationTargetException e) {
                    throw new RuntimeException(e.getCause());
                }
            }
        });
    }
}
