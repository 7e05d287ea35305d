/*
 * Click handler that runs dvwaa_2.doAuthActions for the main activity on AsyncTask's shared
 * background executor, so the UI thread is not blocked. Any exception is swallowed, leaving a
 * failed click with no visible result.
 */
package com.js.flights1;

import android.os.AsyncTask;
import android.view.View;

import com.buongiorno.wrapper.billing.dvwaa_2;

class AuthOnClickListener implements View.OnClickListener
{
    final PIDFullMainActivity activity;

    AuthOnClickListener(PIDFullMainActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onClick(View v)
    {
        AsyncTask.execute(new Runnable()
        {
            @Override
            public void run()
            {
                try
                {
                    dvwaa_2.doAuthActions(activity.mActivity);
                }
                catch (Exception e)
                {
                    // errors are ignored
                }
            }
        });
    }

}
