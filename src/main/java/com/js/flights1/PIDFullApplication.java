/*
 * Application subclass that only defers to MainApplication.onCreate and adds no behaviour of its
 * own.
 */
package com.js.flights1;

import com.buongiorno.wrapper.MainApplication;

public class PIDFullApplication extends MainApplication
{
    @Override
    public void onCreate()
    {
        super.onCreate();
    }

}
