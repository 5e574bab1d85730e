/*
 * Resolves a spoken place into address labels and applies them to the event being edited.
 * processInBackground geocodes the first recognition result into formatted labels. handleResult
 * then stores them on the event and either takes a single match, falls back to the spoken text, or
 * shows a choice dialog. onStarted and onStopped drive the presenter's location progress
 * indicator, which applyLocations also hides.
 */
package de.torsatec.android.sdt;

import android.location.Address;
import android.text.TextUtils;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

import de.torsatec.android.sdt.event.EventWrapper;
import de.torsatec.android.sdt.calendar.AddressFormatter;
import de.torsatec.android.sdt.speech.VoiceController;
import de.torsatec.android.util.pausing.LocationGeocoder;
import de.torsatec.android.vactions.core.ActionTarget;
import de.torsatec.android.vactions.core.ActionTask;
import de.torsatec.locale.ActionResult;

class LocationSearchTask extends ActionTask
{
	private static final long serialVersionUID = -159556634643502472L;
	final MainPresenter owner;
	final VoiceController request;

	LocationSearchTask(MainPresenter owner, VoiceController request)
	{
		this.owner = owner;
		this.request = request;
	}

	@Override
	public void handleResult(ActionTarget target, Object obj)
	{
		applyLocations(target, (List) obj);
	}

	@Override
	public Object processInBackground(ActionTarget target, String[] texts)
	{
		return resolveLocations(target, texts);
	}

	@Override
	protected void onStarted(ActionTarget target)
	{
		owner.sdtHolder.showLocationsProgress(true);
	}

	public List resolveLocations(ActionTarget target, String[] texts)
	{
		List list = null;
		EventWrapper event = (EventWrapper) target.message.payload;
		String s;
		// Only the first hypothesis is used, and it is stored on the event so later steps can fall
		// back to the raw spoken text.
		if (texts != null)
			s = texts[0];
		else
			s = null;
		event.locationSpokenByUser = s;
		boolean flag = owner.settingsHolder.settings.addressSearch;
		try
		{
			List addresses = new ArrayList();
			// The lookup runs only when text was spoken, address search is enabled in settings and
			// a platform geocoder is present; otherwise labels stay empty.
			if (!TextUtils.isEmpty(s) && flag &&
					android.location.Geocoder.isPresent())
			{
				try
				{
					addresses = (new LocationGeocoder(owner.activity,
							owner.settingsHolder.settings.locale)).findLocations(s);
				} catch (Exception exception)
				{
					// A failed lookup is logged at error level and treated as no match.
					if (Log.isLoggable("VSDT_APMI", Log.ERROR))
						Log.e("VSDT_APMI", "startSearchEventLocationTask - doInBackground - resolve event location", exception);
				}
			}
			List labels = new ArrayList();
			if (addresses != null && !addresses.isEmpty())
			{
				// Null addresses and addresses that format to an empty label are skipped, so there
				// can be fewer labels than addresses.
				for (Address address : (List<Address>) addresses)
					if (address != null)
					{
						String label = AddressFormatter.formatAddress(address, false);
						if (!TextUtils.isEmpty(label))
							labels.add(label);
					}
			}
			list = labels;
		} catch (Exception exception1)
		{
			// On any other exception list stays null, which applyLocations treats as no matches.
			exception1.printStackTrace();
		}
		return list;
	}

	public void applyLocations(ActionTarget target, List list)
	{
		owner.sdtHolder.showLocationsProgress(false);
		EventWrapper event = (EventWrapper) target.message.payload;
		if (list == null)
		{
			list = new ArrayList();
		}
		// Each time results arrive, the event's location list is replaced rather than merged.
		event.locations.clear();
		event.locations.addAll(list);


		// With no match, the spoken text becomes the location; if nothing was spoken, the event
		// keeps no location and no follow-up is posted.
		if (list.isEmpty())
		{
			if (!TextUtils.isEmpty(event.locationSpokenByUser))
			{
				event.setLocationByUser(new ActionResult(event.locationSpokenByUser));
				owner.updateBottomBar();
				boolean flag =  event.isValid();

				owner.adapter.notifyDataSetChanged();
				// A valid event completes the session; otherwise the runnable from
				// createEventRunnable is posted.
				if (flag)
				{
					owner.navigator.onEventComplete(target);
				} else
				{
					owner.post(MainPresenter.createEventRunnable(owner, event));
				}
			}
		}
		else if (list.size() == 1)
		{
			String s = (String) list.get(0);

			event.setLocationByUser(new ActionResult(s));
			owner.updateBottomBar();
			boolean flag = event.isValid();

			owner.adapter.notifyDataSetChanged();
			if (flag)
			{
				owner.navigator.onEventComplete(target);
			} else
			{
				owner.post(MainPresenter.createEventRunnable(owner, event));
			}
		}
		else
		{
			// With several matches, the spoken text is put first: spoken "x" with labels A and B
			// gives x, A, B, and the dialog runs PostLocationRunnable after a choice.
			if(!TextUtils.isEmpty(event.locationSpokenByUser))
			{
				event.locations.add(0, event.locationSpokenByUser);
			}
			PostLocationRunnable r = new PostLocationRunnable(this, event, target);
			owner.navigator.showAddressDialog(event,  null, false, r);
		}

	}

	@Override
	protected void onStopped(ActionTarget target)
	{
		owner.sdtHolder.showLocationsProgress(false);
	}
}
