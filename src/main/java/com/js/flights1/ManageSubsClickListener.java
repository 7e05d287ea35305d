/*
 * Click handler that forwards to PIDFullMainActivity.manageSubs, which opens the store's
 * subscriptions page.
 */
package com.js.flights1;

import android.view.View;

class ManageSubsClickListener implements View.OnClickListener {
    final PIDFullMainActivity activity;

    ManageSubsClickListener(PIDFullMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.manageSubs();
    }
}
