/*
 * Reacts to a school chosen in the BelnoLorFragment2 spinner. It looks up the id for that position
 * in spinnerIds and starts a by-school request, reaching the fragment through the
 * SchoolSpinnerCallback it holds.
 */
package belnolor;

import android.view.View;
import android.widget.AdapterView;

class SpinnerSelectionListener implements AdapterView.OnItemSelectedListener {
    private final SchoolSpinnerCallback callback;

    SpinnerSelectionListener(SchoolSpinnerCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onItemSelected(AdapterView<?> adapterView, View view, int position, long l) {
        // Detaching the adapter and clearing items first makes the new school's response start
        // from an empty list.
        callback.fragment.recyclerView.setAdapter(null);
        callback.fragment.items.clear();
        callback.fragment.selectedId = callback.fragment.spinnerIds.get(position);
        callback.fragment.loadItemsBySchool(callback.fragment.email, callback.fragment.md5Password,
                callback.userId, callback.fragment.role, callback.fragment.selectedId);
    }

    @Override
    public void onNothingSelected(AdapterView<?> adapterView) {
    }
}
