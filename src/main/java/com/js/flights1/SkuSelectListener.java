/*
 * Row-click handler that marks the tapped row as selected and stores its item as the activity's
 * selectedSku, which the buy and consume listeners later read. The cast requires every row to hold
 * a SkuDetail.
 */
package com.js.flights1;

import android.view.View;
import android.widget.AdapterView;

import com.buongiorno.wrapper.billing.SkuDetail;

class SkuSelectListener implements AdapterView.OnItemClickListener
{
    final PIDFullMainActivity activity;

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id)
    {
        view.setSelected(true);
        activity.selectedSku = (SkuDetail) parent.getItemAtPosition(position);
    }

    SkuSelectListener(PIDFullMainActivity activity)
    {
        this.activity = activity;
    }
}
