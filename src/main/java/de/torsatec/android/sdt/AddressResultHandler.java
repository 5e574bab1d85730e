/*
 * Receives geocoded addresses, formats them into strings on the event, and decides whether the
 * save can go ahead at once or the user must pick an address first.
 */
package de.torsatec.android.sdt;

import android.location.Address;
import android.text.TextUtils;

import de.torsatec.android.sdt.event.EventWrapper;
import de.torsatec.android.sdt.calendar.AddressFormatter;
import de.torsatec.android.util.task.ResultCallback;

import java.util.ArrayList;
import java.util.List;

class AddressResultHandler implements ResultCallback {

    final ActionDispatcher owner;
    final EventWrapper event;
    final ResultCallback callback;

    AddressResultHandler(ActionDispatcher owner, EventWrapper event, ResultCallback callback) {
        this.owner = owner;
        this.event = event;
        this.callback = callback;
    }

    @Override
    public void onResult(Object result, boolean canceled) {
        List addresses = (List) result;
        handleAddresses(addresses, canceled);
    }

    /**
     * A canceled lookup leaves the event untouched. A null list, null entries and addresses that
     * format to an empty string all add nothing, and the event's old locations are replaced even
     * when the new list is empty.
     */
    public void handleAddresses(List addresses, boolean canceled) {
        if (canceled) {
            return;
        }
        List<String> formatted = new ArrayList<String>();
        if (addresses != null) {
            for (Address address : (List<Address>) addresses) {
                if (address != null) {
                    String format = AddressFormatter.formatAddress(address, false);
                    if (!TextUtils.isEmpty(format)) {
                        formatted.add(format);
                    }
                }
            }
        }

        event.locations.clear();
        event.locations.addAll(formatted);

        // Zero or one formatted address saves at once; two or more open the address dialog.
        // Example: three results, one null and one formatting empty, leave one string, so
        // startSave runs.
        if (formatted.isEmpty() || formatted.size() == 1) {
            owner.startSave(event, callback);
        } else {
            owner.showAddressDialog(event, callback, true, null);
        }
    }

}
