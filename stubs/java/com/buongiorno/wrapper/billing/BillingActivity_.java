package com.buongiorno.wrapper.billing;

import android.app.Activity;
import android.os.Bundle;

/**
 * Stand-in for the billing wrapper's purchase screen. Nothing can be bought here: it answers at
 * once that the purchase was cancelled, and no purchase is added.
 */
public class BillingActivity_ extends Activity
{
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setResult(RESULT_CANCELED);
        finish();
    }
}
